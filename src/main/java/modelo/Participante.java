/*
 * Describes a person who takes part in the project: metadata, a free-text role, the organization
 * the person belongs to, three flags for client, developer and user, and a comment. The authors
 * and sources lists hold other Participante objects, so participants can refer to each other. It
 * does not extend ElementosTrazas.
 */
package modelo;

import java.util.ArrayList;
import java.util.Date;

public class Participante {
	private String identificacion;
	private String nombre;
	private String version;
	private Date fecha = new Date();
	private ArrayList<Participante> autores = new ArrayList<Participante>();
	private ArrayList<Participante> fuentes = new ArrayList<Participante>();
	private String rol;
	/**
	 * Each participant gets its own new Organizacion, so getOrganizacion returns non-null until a
	 * setter stores null. Two participants share one Organizacion instance only if a caller sets
	 * the same object on both.
	 */
	private Organizacion organizacion = new Organizacion();
	/**
	 * esCliente, esDesarrollador and esUsuario start null, not false, and are independent of each
	 * other, so any combination is possible. Unboxing an unset flag in a condition throws
	 * NullPointerException.
	 */
	private Boolean esCliente;
	private Boolean esDesarrollador;
	private Boolean esUsuario;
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
	public Boolean getEsCliente() {
		return esCliente;
	}
	public void setEsCliente(Boolean val) {
		esCliente = val;
	}
	public Boolean getEsDesarrollador() {
		return esDesarrollador;
	}
	public void setEsDesarrollador(Boolean val) {
		esDesarrollador = val;
	}
	public Boolean getEsUsuario() {
		return esUsuario;
	}
	public void setEsUsuario(Boolean val) {
		esUsuario = val;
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
	public Organizacion getOrganizacion() {
		return organizacion;
	}
	public void setOrganizacion(Organizacion val) {
		organizacion = val;
	}
	public String getRol() {
		return rol;
	}
	public void setRol(String val) {
		rol = val;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String val) {
		version = val;
	}
}
