/*
 * In-memory description of an image element: identification, name, version, date, authors and
 * sources, the path of the image, a comment, and two lists of linked traceable elements named
 * destino and origen. It extends ElementosTrazas and has no persistence annotations. Every member
 * is a stored field reached through a getter that returns the live reference and a setter that
 * replaces it.
 */
package modelo;

import java.util.ArrayList;
import java.util.Date;

public class Imagen extends ElementosTrazas{
	private String identificacion;
	private String nombre;
	private String version;
	/**
	 * Defaults to the moment of construction. getFecha returns this same mutable Date, so a caller
	 * that changes it changes this image.
	 */
	private Date fecha = new Date();
	private ArrayList<Participante> autores = new ArrayList<Participante>();
	private ArrayList<Participante> fuentes = new ArrayList<Participante>();
	private String rutaImagen;
	/**
	 * Both lists are typed as ElementosTrazas, so they can hold any subclass, such as Objetivo or
	 * Parrafo. Nothing here adds the matching reverse link on the other element.
	 */
	private ArrayList<ElementosTrazas> destino = new ArrayList<ElementosTrazas>();
	private ArrayList<ElementosTrazas> origen = new ArrayList<ElementosTrazas>();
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
	public String getRutaImagen() {
		return rutaImagen;
	}
	public void setRutaImagen(String val) {
		rutaImagen = val;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String val) {
		version = val;
	}
}
