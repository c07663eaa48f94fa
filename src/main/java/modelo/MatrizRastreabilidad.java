/*
 * Holds a traceability matrix as metadata (identification, name, version, date, authors, sources
 * and comment) plus two lists of ElementosTrazas, one for rows and one for columns. It stores no
 * cell values, only the two axis lists. It does not extend ElementosTrazas, so a matrix cannot
 * itself be placed in the rows or columns of another matrix.
 */
package modelo;

import java.util.ArrayList;
import java.util.Date;

public class MatrizRastreabilidad{
	private String identificacion;
	private String nombre;
	private String version;
	private Date fecha = new Date();
	private ArrayList<Participante> autores = new ArrayList<Participante>();
	private ArrayList<Participante> fuentes = new ArrayList<Participante>();
	/**
	 * The row and column lists are independent, with no size relation enforced between them, and
	 * either may be empty.
	 */
	private ArrayList<ElementosTrazas> matrizFila = new ArrayList<ElementosTrazas>();
	private ArrayList<ElementosTrazas> matrizColumna = new ArrayList<ElementosTrazas>();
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
	public ArrayList<ElementosTrazas> getMatrizColumna() {
		return matrizColumna;
	}
	public void setMatrizColumna(ArrayList<ElementosTrazas> val) {
		matrizColumna = val;
	}
	public ArrayList<ElementosTrazas> getMatrizFila() {
		return matrizFila;
	}
	public void setMatrizFila(ArrayList<ElementosTrazas> val) {
		matrizFila = val;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String val) {
		nombre = val;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String val) {
		version = val;
	}
}
