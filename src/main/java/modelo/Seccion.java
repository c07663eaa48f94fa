/*
 * Describes a document section with an identification, a name, a numbering string, version and
 * date, author and source lists, an ordering flag and a comment. Unlike the requirement and
 * meeting classes, it does not extend ElementosTrazas and has no trace lists. Getters and setters
 * pass the stored objects through unchanged.
 */
package modelo;

import java.util.ArrayList;
import java.util.Date;

public class Seccion {
    private String identificacion;
    private String nombre;
    /**
     * Kept as free text rather than a number, so no numbering format is checked.
     */
    private String numeracion;
    private String version;
    /**
     * Defaults to the construction time.
     */
    private Date fecha = new Date();
    private ArrayList<Participante> autores = new ArrayList<Participante>();
    private ArrayList<Participante> fuentes = new ArrayList<Participante>();
    /**
     * A wrapper Boolean, so it is null until set and unboxing it before a setter has been called
     * throws NullPointerException.
     */
    private Boolean ordenar;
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

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String val) {
        this.nombre = val;
    }

    public Boolean getOrdenar() {
        return ordenar;
    }

    public void setOrdenar(Boolean val) {
        this.ordenar = val;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String val) {
        this.version = val;
    }

    public String getNumeracion() {
        return numeracion;
    }

    public void setNumeracion(String val) {
        this.numeracion = val;
    }

}
