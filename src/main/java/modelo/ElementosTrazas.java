/*
 * Holds ten typed lists, one for each kind of traceable element: use cases, restrictions, images,
 * actors, information, functional and non-functional requirements, objectives, meetings and
 * paragraphs. Each list has a getter and setter pair. Getters return the stored list itself, not a
 * copy, so a caller that adds to a returned list changes this object directly. Setters replace the
 * whole list reference, and storing null makes the matching getter return null afterwards. Imagen,
 * Objetivo and Parrafo extend this class, so each of them also carries all ten lists.
 */
package modelo;

import java.util.ArrayList;

public class ElementosTrazas{
	/**
	 * Every list is created when the object is built, so a new instance returns an empty list, not
	 * null, until a setter stores something else.
	 */
	private ArrayList<CasoUso> mCasoUso = new ArrayList<CasoUso>();
	private ArrayList<RequisitoRestriccion> mRequisitoRestriccion = new ArrayList<RequisitoRestriccion>();
	private ArrayList<Imagen> mImagen = new ArrayList<Imagen>();
	private ArrayList<Actor> mActor = new ArrayList<Actor>();
	private ArrayList<RequisitoInformacion> mRequisitoInformacion = new ArrayList<RequisitoInformacion>();
	private ArrayList<RequisitoFuncional> mRequisitoFuncional = new ArrayList<RequisitoFuncional>();
	private ArrayList<RequisitoNoFuncional> mRequisitoNoFuncional = new ArrayList<RequisitoNoFuncional>();
	private ArrayList<Objetivo> mObjetivo = new ArrayList<Objetivo>();
	private ArrayList<Reunion> mReunion = new ArrayList<Reunion>();
	private ArrayList<Parrafo> mParrafo = new ArrayList<Parrafo>();
	
	public ArrayList<Actor> getActor() {
		return mActor;
	}


	/**
	 * The setter keeps the caller's list object, so later changes the caller makes to that list
	 * are visible through getActor; the other setters behave the same way.
	 */
	public void setActor(ArrayList<Actor> val) {
		mActor = val;
	}


	public ArrayList<CasoUso> getCasoUso() {
		return mCasoUso;
	}


	public void setCasoUso(ArrayList<CasoUso> val) {
		mCasoUso = val;
	}


	public ArrayList<Imagen> getImagen() {
		return mImagen;
	}


	public void setImagen(ArrayList<Imagen> val) {
		mImagen = val;
	}


	public ArrayList<Objetivo> getObjetivo() {
		return mObjetivo;
	}


	public void setObjetivo(ArrayList<Objetivo> val) {
		mObjetivo = val;
	}


	public ArrayList<Parrafo> getParrafo() {
		return mParrafo;
	}


	public void setParrafo(ArrayList<Parrafo> val) {
		mParrafo = val;
	}


	public ArrayList<RequisitoFuncional> getRequisitoFuncional() {
		return mRequisitoFuncional;
	}


	public void setRequisitoFuncional(ArrayList<RequisitoFuncional> val) {
		mRequisitoFuncional = val;
	}


	public ArrayList<RequisitoInformacion> getRequisitoInformacion() {
		return mRequisitoInformacion;
	}


	public void setRequisitoInformacion(ArrayList<RequisitoInformacion> val) {
		mRequisitoInformacion = val;
	}


	public ArrayList<RequisitoNoFuncional> getRequisitoNoFuncional() {
		return mRequisitoNoFuncional;
	}


	public void setRequisitoNoFuncional(ArrayList<RequisitoNoFuncional> val) {
		mRequisitoNoFuncional = val;
	}


	public ArrayList<RequisitoRestriccion> getRequisitoRestriccion() {
		return mRequisitoRestriccion;
	}


	public void setRequisitoRestriccion(ArrayList<RequisitoRestriccion> val) {
		mRequisitoRestriccion = val;
	}


	public ArrayList<Reunion> getReunion() {
		return mReunion;
	}


	public void setReunion(ArrayList<Reunion> val) {
		mReunion = val;
	}
	
	
}
