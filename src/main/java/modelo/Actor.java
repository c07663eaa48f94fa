/*
 * Holds the data of one actor as a plain bean: identity, name, version, date, text, comment, the
 * participants credited as authors and sources, and the trace elements it links to and from. It
 * extends ElementosTrazas, so it can itself sit in another element's destino or origen list.
 */
package modelo;

import java.util.ArrayList;
import java.util.Date;

public class Actor extends ElementosTrazas {
    //creamos los atributos
    private String identificacion;
    private String nombre;
    private String version;
    /**
     * Defaults to the moment the actor object is created, until setFecha replaces it.
     */
    private Date fecha = new Date();
    //creamos un ArrayList para establecer una referencia al participante que puede ser más de 1
    private ArrayList<Participante> autores = new ArrayList<Participante>();
    private ArrayList<Participante> fuentes = new ArrayList<Participante>();
    private String texto;
    /**
     * All four lists start empty, never null, until a setter stores another reference.
     */
    private ArrayList <ElementosTrazas> destino = new ArrayList<ElementosTrazas>();
    private ArrayList <ElementosTrazas> origen = new ArrayList<ElementosTrazas>();
    private String comentario;

    public ArrayList<Participante> getAutores() {
        // Returns the stored list itself, so adding to it changes this actor's authors.
        return autores;
    }

    public void setAutores(ArrayList<Participante> val) {
        autores = val;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String val) {
        comentario = val;
    }

    public ArrayList<ElementosTrazas> getDestino() {
        return destino;
    }

    public void setDestino(ArrayList<ElementosTrazas> val) {
        destino = val;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date val) {
        fecha = val;
    }

    public ArrayList<Participante> getFuentes() {
        return fuentes;
    }

    public void setFuentes(ArrayList<Participante> val) {
        fuentes = val;
    }

    public String getIdentificacion() {
        return identificacion;
    }

    public void setIdentificacion(String val) {
        identificacion = val;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String val) {
        nombre = val;
    }

    public ArrayList<ElementosTrazas> getOrigen() {
        return origen;
    }

    public void setOrigen(ArrayList<ElementosTrazas> val) {
        origen = val;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String val) {
        texto = val;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String val) {
        version = val;
    }



    
}
