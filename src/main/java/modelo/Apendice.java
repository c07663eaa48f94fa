/*
 * Holds one appendix of the document as a plain bean: identifier, name, numbering, version, date,
 * comment, and the participants credited as authors and sources. Unlike the actor and use case
 * classes, it does not extend ElementosTrazas, so it cannot be placed in a trace list.
 */
package modelo;

import java.util.ArrayList;
import java.util.Date;

public class Apendice {
    private String identificacion;
    private String nombre;
    private String numeracion;
    private String version;
    /**
     * Defaults to the creation time of the object.
     */
    private Date fecha = new Date();
    //creamos un ArrayList para establecer una referencia al participante que puede ser más de 1
    private ArrayList<Participante> autores = new ArrayList<Participante>();
    /**
     * Both lists start empty, and the getters return them directly, so callers add participants in
     * place.
     */
    private ArrayList<Participante> fuentes = new ArrayList<Participante>();
    
    /**
     * A Boolean object, so it stays null until setOrdenar is called; unboxing it before then
     * throws.
     */
    private Boolean ordenar;
        
    private String comentario;

    public ArrayList<Participante> getAutores() {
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

    public Boolean getOrdenar() {
        return ordenar;
    }

    public void setOrdenar(Boolean val) {
        ordenar = val;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String val) {
        version = val;
    }

    public String getNumeracion() {
        return numeracion;
    }

    public void setNumeracion(String val) {
        numeracion = val;
    }    

}
