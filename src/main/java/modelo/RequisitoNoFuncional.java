/*
 * Holds a non-functional requirement in memory as an ElementosTrazas subtype, with the same field
 * set as the functional requirement: descriptive text, importance, urgency, development status,
 * stability and a comment. Participant lists and trace lists start empty. Getters return the live
 * objects and setters replace them by reference, with no validation or copying.
 */
package modelo;

import java.util.ArrayList;
import java.util.Date;

public class RequisitoNoFuncional extends ElementosTrazas {
    private String identificacion;
    private String nombre;
    private String version;
    /**
     * Captures the construction time unless replaced.
     */
    private Date fecha = new Date();
    /**
     * Initialised empty so that callers can add to it right away; a setter may still leave it
     * null.
     */
    private ArrayList<Participante> autores = new ArrayList<Participante>();
    private ArrayList<Participante> fuentes = new ArrayList<Participante>();
    private String texto;
    private String importancia;
    private String urgencia;
    private String estadoDesarrollo;
    private String estabilidad;
    /**
     * Can hold any ElementosTrazas subtype as a trace target; origen keeps the incoming direction.
     */
    private ArrayList<ElementosTrazas> destino = new ArrayList<ElementosTrazas>();
    private ArrayList<ElementosTrazas> origen = new ArrayList<ElementosTrazas>();
    private String comentario;

    public ArrayList<Participante> getAutores() {
        return autores;
    }

    public void setAutores(ArrayList<Participante> val) {
        this.autores = val;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String val) {
        this.comentario = val;
    }

    /**
     * The returned list is the stored one, so any edit made through it changes this requirement.
     */
    public ArrayList<ElementosTrazas> getDestino() {
        return destino;
    }

    public void setDestino(ArrayList<ElementosTrazas> val) {
        this.destino = val;
    }

    public String getEstabilidad() {
        return estabilidad;
    }

    public void setEstabilidad(String val) {
        this.estabilidad = val;
    }

    public String getEstadoDesarrollo() {
        return estadoDesarrollo;
    }

    public void setEstadoDesarrollo(String val) {
        this.estadoDesarrollo = val;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date val) {
        this.fecha = val;
    }

    public ArrayList<Participante> getFuentes() {
        return fuentes;
    }

    public void setFuentes(ArrayList<Participante> val) {
        this.fuentes = val;
    }

    public String getIdentificacion() {
        return identificacion;
    }

    public void setIdentificacion(String val) {
        this.identificacion = val;
    }

    public String getImportancia() {
        return importancia;
    }

    public void setImportancia(String val) {
        this.importancia = val;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String val) {
        this.nombre = val;
    }

    public ArrayList<ElementosTrazas> getOrigen() {
        return origen;
    }

    public void setOrigen(ArrayList<ElementosTrazas> val) {
        this.origen = val;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String val) {
        this.texto = val;
    }

    public String getUrgencia() {
        return urgencia;
    }

    public void setUrgencia(String val) {
        this.urgencia = val;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String val) {
        this.version = val;
    }
}
