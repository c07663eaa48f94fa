/*
 * Holds one specific data item as a plain bean with an identifier, a description and a comment,
 * all null until set; it has no lists, date or trace links.
 */
package modelo;

public class DatoEspecifico {
    private String identificacion;
    private String descripcion;
    private String comentario;

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String val) {
        comentario = val;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String val) {
        descripcion = val;
    }

    public String getIdentificacion() {
        return identificacion;
    }

    public void setIdentificacion(String val) {
        identificacion = val;
    }    
}
