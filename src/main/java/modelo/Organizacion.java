/*
 * Holds an organization's data: identification, name, version, date, authors and sources, address,
 * telephone and fax as plain strings, and a comment. It does not extend ElementosTrazas.
 * Participante creates a fresh instance of it by default for each participant.
 */
package modelo;

import java.util.ArrayList;
import java.util.Date;

public class Organizacion{
	private String identificacion;
	private String nombre;
	private String version;
	/**
	 * Set to the moment of construction; setFecha can replace it with any Date, including null.
	 */
	private Date fecha = new Date();
	private ArrayList<Participante> autores = new ArrayList<Participante>();
	private ArrayList<Participante> fuentes = new ArrayList<Participante>();
	/**
	 * Address, telephone and fax are free-form strings with no format checks, so any text or null
	 * is stored as given.
	 */
	private String direccion;
	private String telefono;
	private String fax;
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
	public String getDireccion() {
		return direccion;
	}
	public void setDireccion(String val) {
		direccion = val;
	}
	public String getFax() {
		return fax;
	}
	public void setFax(String val) {
		fax = val;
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
	public String getTelefono() {
		return telefono;
	}
	public void setTelefono(String val) {
		telefono = val;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String val) {
		version = val;
	}
}
