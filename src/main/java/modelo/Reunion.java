package modelo;

import java.util.ArrayList;
import java.util.Date;

/**
 * Records a meeting in memory as an ElementosTrazas subtype, so meetings can take part in the same
 * trace lists as requirements. It keeps where and when the meeting took place, who attended and
 * what came out of it, along with the shared authorship fields and trace lists. Accessors expose
 * the stored objects directly.
 */
public class Reunion extends ElementosTrazas {
    private String identificacion;
    private String nombre;
    private String version;
    /**
     * Creation time of this record, filled at construction; the meeting's own date is kept
     * separately in fechaReunion.
     */
    private Date fecha = new Date();
    private ArrayList<Participante> autores = new ArrayList<Participante>();
    private ArrayList<Participante> fuentes = new ArrayList<Participante>();
    private String lugar;
    /**
     * Null until a setter provides it; the time of day is kept apart in the hora string.
     */
    private Date fechaReunion;
    private String hora;
    /**
     * Unlike the other lists, this one is created in the constructor, so a new meeting starts with
     * no attendees rather than null.
     */
    private ArrayList<Participante> asistentes;
    private String resultados;
    private ArrayList<ElementosTrazas> destino = new ArrayList<ElementosTrazas>();
    private ArrayList<ElementosTrazas> origen = new ArrayList<ElementosTrazas>();
    private String comentario;

    public Reunion() {
        this.asistentes = new ArrayList<Participante>();
    }

    /**
     * Returns the stored list, so adding an attendee here updates the meeting.
     */
    public ArrayList<Participante> getAsistentes() {
        return asistentes;
    }

    /**
     * Replaces the list by reference and may set it to null.
     */
    public void setAsistentes(ArrayList<Participante> val) {
        this.asistentes = val;
    }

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

    public ArrayList<ElementosTrazas> getDestino() {
        return destino;
    }

    public void setDestino(ArrayList<ElementosTrazas> val) {
        this.destino = val;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date val) {
        this.fecha = val;
    }

    public Date getFechaReunion() {
        return fechaReunion;
    }

    public void setFechaReunion(Date val) {
        this.fechaReunion = val;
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

    public String getLugar() {
        return lugar;
    }

    public void setLugar(String val) {
        this.lugar = val;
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

    public String getResultados() {
        return resultados;
    }

    public void setResultados(String val) {
        this.resultados = val;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String val) {
        this.version = val;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String val) {
        this.hora = val;
    }

}
