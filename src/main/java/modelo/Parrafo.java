/*
 * Describes a paragraph of text as a traceable element extending ElementosTrazas: metadata, the
 * text itself, a comment, origin and destination trace lists, and a flag that marks the paragraph
 * as a glossary entry. Every member is a stored field with a getter and setter pair, and nothing
 * is computed.
 */
package modelo;

import java.util.ArrayList;
import java.util.Date;

public class Parrafo extends ElementosTrazas{
	private String identificacion;
	private String nombre;
	private String version;
	private Date fecha = new Date();
	private ArrayList<Participante> autores = new ArrayList<Participante>();
	private ArrayList<Participante> fuentes = new ArrayList<Participante>();
	private String texto;
	private ArrayList<ElementosTrazas> destino = new ArrayList<ElementosTrazas>();
	private ArrayList<ElementosTrazas> origen = new ArrayList<ElementosTrazas>();
	private String comentario;
	/**
	 * Starts false, so a paragraph counts as ordinary text until a caller marks it as a glossary
	 * entry; because the type is Boolean, null can also be stored.
	 */
	private Boolean esElementoGlosario = false;
	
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
	/**
	 * The accessors use a lowercase "es" after get and set, so callers must use these exact method
	 * names rather than getEsElementoGlosario.
	 */
	public Boolean getesElementoGlosario() {
		return esElementoGlosario;
	}
	public void setesElementoGlosario(Boolean val) {
		esElementoGlosario = val;
	}
}
