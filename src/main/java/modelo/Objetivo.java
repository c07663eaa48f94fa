/*
 * Describes an objective element that extends ElementosTrazas: metadata, free text, importance,
 * urgency, development status and stability as plain strings, trace lists, and a list of nested
 * sub-objectives. The hierarchy is recorded in three separate places: the subObjetivos list, the
 * esSubObjetivo flag and the nivel number. No setter updates one of these from another, so code
 * that builds the tree has to set all three itself.
 */
package modelo;

import java.util.ArrayList;
import java.util.Date;

public class Objetivo extends ElementosTrazas{
	private String identificacion;
	private String nombre;
	private String version;
	private Date fecha = new Date();
	private ArrayList<Participante> autores = new ArrayList<Participante>();
	private ArrayList<Participante> fuentes = new ArrayList<Participante>();
	private String texto;
	/**
	 * importancia, urgencia, estadoDesarrollo and estabilidad are unchecked strings, so any value,
	 * including null, is accepted.
	 */
	private String importancia;
	private String urgencia;
	private String estadoDesarrollo;
	private String estabilidad;
	private ArrayList<ElementosTrazas> destino = new ArrayList<ElementosTrazas>();
	private ArrayList<ElementosTrazas> origen = new ArrayList<ElementosTrazas>();
	private String comentario;
	/**
	 * Adding a child to the list returned by getSubObjetivos does not set that child's
	 * esSubObjetivo or nivel.
	 */
	private ArrayList<Objetivo> subObjetivos = new ArrayList<Objetivo>();	
	/**
	 * Starts false, so a new objective counts as top-level until a caller marks it otherwise.
	 */
	private Boolean esSubObjetivo = false;
	/**
	 * A primitive int that defaults to 0; nothing here derives it from how deeply the objective is
	 * nested in subObjetivos.
	 */
	private int nivel;
	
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
	public String getEstabilidad() {
		return estabilidad;
	}
	public void setEstabilidad(String val) {
		estabilidad = val;
	}
	public String getEstadoDesarrollo() {
		return estadoDesarrollo;
	}
	public void setEstadoDesarrollo(String val) {
		estadoDesarrollo = val;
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
	public String getImportancia() {
		return importancia;
	}
	public void setImportancia(String val) {
		importancia = val;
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
	public String getUrgencia() {
		return urgencia;
	}
	public void setUrgencia(String val) {
		urgencia = val;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String val) {
		version = val;
	}
	public ArrayList<Objetivo> getSubObjetivos() {
		return subObjetivos;
	}
	public void setSubObjetivos(ArrayList<Objetivo> val) {
		subObjetivos = val;
	}
	/**
	 * Returns the Boolean object; if setEsSubObjetivo stored null, unboxing the result in a
	 * condition throws NullPointerException.
	 */
	public Boolean getEsSubObjetivo() {
		return esSubObjetivo;
	}
	public void setEsSubObjetivo(Boolean val) {
		esSubObjetivo = val;
	}
	public int getNivel() {
		return nivel;
	}
	public void setNivel(int nivel) {
		this.nivel = nivel;
	}
}
