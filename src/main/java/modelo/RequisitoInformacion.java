/*
 * Holds an information requirement in memory as an ElementosTrazas subtype. Beyond the shared
 * identification, authorship and status fields, it describes a relevant concept by lifetimes, each
 * an int value paired with a time-unit string, and by occurrence counts. It also keeps a list of
 * DatoEspecifico entries. Accessors expose the stored objects directly, and setters replace them
 * by reference.
 */
package modelo;

import java.util.ArrayList;
import java.util.Date;

public class RequisitoInformacion extends ElementosTrazas {
    private String identificacion;
    private String nombre;
    private String version;
    /**
     * Set to the construction time by default.
     */
    private Date fecha = new Date();
    private ArrayList<Participante> autores = new ArrayList<Participante>();
    private ArrayList<Participante> fuentes = new ArrayList<Participante>();
    private String conceptoRelevante;
    /**
     * The number only has meaning together with unidadTiempoMaxVida; as an int it reads 0 when
     * never set.
     */
    private int valorMaxVida;
    private String unidadTiempoMaxVida;
    /**
     * Paired with unidadTiempoMedioVida in the same way the maximum lifetime is paired with its
     * unit.
     */
    private int valorMedioVida;
    private String unidadTiempoMedioVida;
    /**
     * A primitive, so an unset maximum and a real zero look the same; ocurrenciasMedia below
     * behaves the same way.
     */
    private int ocurrenciasMaxima;
    private int ocurrenciasMedia;
    private String importancia;
    private String urgencia;
    private String estadoDesarrollo;
    private String estabilidad;
    /**
     * Trace targets of any ElementosTrazas subtype; origen holds the reverse links.
     */
    private ArrayList<ElementosTrazas> destino = new ArrayList<ElementosTrazas>();
    private ArrayList<ElementosTrazas> origen = new ArrayList<ElementosTrazas>();
    private String comentario;
    /**
     * Starts empty; getDatoEspecifico hands out this same list, so changes made by callers are
     * kept.
     */
    private ArrayList<DatoEspecifico> datoEspecifico = new ArrayList<DatoEspecifico>();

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

    public String getConceptoRelevante() {
        return conceptoRelevante;
    }

    public void setConceptoRelevante(String val) {
        this.conceptoRelevante = val;
    }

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

    public int getOcurrenciasMaxima() {
        return ocurrenciasMaxima;
    }

    public void setOcurrenciasMaxima(int val) {
        this.ocurrenciasMaxima = val;
    }

    public int getOcurrenciasMedia() {
        return ocurrenciasMedia;
    }

    public void setOcurrenciasMedia(int val) {
        this.ocurrenciasMedia = val;
    }

    public ArrayList<ElementosTrazas> getOrigen() {
        return origen;
    }

    public void setOrigen(ArrayList<ElementosTrazas> val) {
        this.origen = val;
    }

    public String getUnidadTiempoMaxVida() {
        return unidadTiempoMaxVida;
    }

    public void setUnidadTiempoMaxVida(String val) {
        this.unidadTiempoMaxVida = val;
    }

    public String getUnidadTiempoMedioVida() {
        return unidadTiempoMedioVida;
    }

    public void setUnidadTiempoMedioVida(String val) {
        this.unidadTiempoMedioVida = val;
    }

    public String getUrgencia() {
        return urgencia;
    }

    public void setUrgencia(String val) {
        this.urgencia = val;
    }

    /**
     * Returns the value without its unit; read getUnidadTiempoMaxVida alongside it.
     */
    public int getValorMaxVida() {
        return valorMaxVida;
    }

    public void setValorMaxVida(int val) {
        this.valorMaxVida = val;
    }

    public int getValorMedioVida() {
        return valorMedioVida;
    }

    public void setValorMedioVida(int val) {
        this.valorMedioVida = val;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String val) {
        this.version = val;
    }

    public ArrayList<DatoEspecifico> getDatoEspecifico() {
        return datoEspecifico;
    }

    /**
     * Stores the given list itself, which may be null.
     */
    public void setDatoEspecifico(ArrayList<DatoEspecifico> val) {
        this.datoEspecifico = val;
    }
}
