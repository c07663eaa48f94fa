/*
 * JPA entity mapped to the Excepcion table that describes an exception belonging to one step
 * (Paso) through a many-to-one link. Each field maps to one column, with idTabla as a generated
 * key, while equals and hashCode depend only on identificacion. The static getData runs a JPQL
 * lookup through a manager from the shared factory. It matches the exception's own identification
 * together with the identification of its step and of that step's use case, and it closes the
 * manager before returning, so the caller receives a detached entity.
 */
package modelo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Query;
import javax.persistence.Table;

@Entity
@Table(name = "Excepcion")
public class Excepcion implements Serializable {
	/**
	 * The persistence provider assigns this key with the AUTO strategy; equals ignores it, so two
	 * rows with different keys but the same identificacion compare equal.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private int idTabla;
	
    @Column(name = "identificacion")
    private String identificacion;
    
    @Column(name = "nombre")
    private String nombre;
    
    @Column(name = "condicion")
    private String condicion;
    
    @Column(name = "terminacion")
    private String terminacion;
    
    @Column(name = "accionSistema")
    private Boolean accionSistema;
    
    @Column(name = "accionActor")
    private Boolean accionActor;
    
    @Column(name = "inclusionExtension")
    private Boolean inclusionExtension;
    
    @Column(name = "actor")
    private String actor;
    
    @Column(name = "casoUso")
    private String casoUso;
    
    @Column(name = "descripcionAccion")
    private String descripcionAccion;
    
    /**
     * A primitive int, so an unset value reads as 0 rather than null, unlike the Boolean and
     * String columns around it.
     */
    @Column(name = "valorRendimiento")
    private int valorRendimiento;
    
    @Column(name = "unidadRendimiento")
    private String unidadRendimiento;
    
    @Column(name = "comentario")
    private String comentario;
    
    /**
     * Many exceptions can point to one step. getData navigates this field as e.mPaso and then
     * e.mPaso.mCasoUso, so renaming it or Paso's mCasoUso breaks the query string.
     */
    @ManyToOne
    private Paso mPaso;
	
    /**
     * JPA needs this no-argument constructor to create instances when it loads rows.
     */
    public Excepcion(){ 
	}
    
    /**
     * Links the exception to its step at creation time; every other field stays null, or 0 for
     * valorRendimiento.
     */
    public Excepcion(Paso paso) { 
    	this.mPaso = paso;
    }
    
	public String getNombre() {
		return nombre;
	}

	/**
	 * @return the idTabla
	 */
	public int getIdTabla() {
		return idTabla;
	}

	/**
	 * @param idTabla the idTabla to set
	 */
	public void setIdTabla(int idTabla) {
		this.idTabla = idTabla;
	}

	public void setNombre(String val) {
		nombre = val;
	}


	public Boolean getAccionActor() {
		return accionActor;
	}


	public void setAccionActor(Boolean val) {
		accionActor = val;
	}


	public Boolean getAccionSistema() {
		return accionSistema;
	}


	public void setAccionSistema(Boolean val) {
		accionSistema = val;
	}


	public String getComentario() {
		return comentario;
	}


	public void setComentario(String val) {
		comentario = val;
	}


	public String getCondicion() {
		return condicion;
	}


	public void setCondicion(String val) {
		condicion = val;
	}


	public String getDescripcionAccion() {
		return descripcionAccion;
	}


	public void setDescripcionAccion(String val) {
		descripcionAccion = val;
	}


	public Boolean getInclusionExtension() {
		return inclusionExtension;
	}


	public void setInclusionExtension(Boolean val) {
		inclusionExtension = val;
	}

	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public String getCasoUso() {
		return casoUso;
	}


	public void setCasoUso(String casoUso) {
		this.casoUso = casoUso;
	}


	public String getTerminacion() {
		return terminacion;
	}


	public void setTerminacion(String val) {
		terminacion = val;
	}


	public String getUnidadRendimiento() {
		return unidadRendimiento;
	}


	public void setUnidadRendimiento(String val) {
		unidadRendimiento = val;
	}


	public int getValorRendimiento() {
		return valorRendimiento;
	}


	public void setValorRendimiento(int val) {
		valorRendimiento = val;
	}


	public String getIdentificacion() {
		return identificacion;
	}


	public void setIdentificacion(String identificacion) {
		this.identificacion = identificacion;
	}
	
	

	public Paso getMPaso() {
		return mPaso;
	}

	public void setMPaso(Paso mPaso) {
		this.mPaso = mPaso;
	}

	/**
	 * The text includes mPaso, so its output depends on Paso's own toString; actor and casoUso are
	 * not included.
	 */
	@Override
	public String toString() {
		return "Excepcion{" + "idTabla=" + idTabla + ", identificacion=" + identificacion + ", nombre=" + nombre + ", condicion=" + condicion + ", terminacion=" + terminacion + ", accionSistema=" + accionSistema + ", accionActor=" + accionActor + ", inclusionExtension=" + inclusionExtension + ", descripcionAccion=" + descripcionAccion + ", valorRendimiento=" + valorRendimiento + ", unidadRendimiento=" + unidadRendimiento + ", comentario=" + comentario + ", mPaso=" + mPaso + '}';
	}

	/**
	 * Equality uses identificacion alone: two instances whose identificacion is null are equal,
	 * and the step is not compared, so exceptions with the same identification under different
	 * steps are equal. The getClass check means an instance of a subclass never equals an
	 * Excepcion.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final Excepcion other = (Excepcion) obj;
		if ((this.identificacion == null) ? (other.identificacion != null) : !this.identificacion.equals(other.identificacion)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// The hash depends only on identificacion, which keeps it consistent with equals; for a
		// null identificacion the result is 83 * 5 + 0 = 415.
		int hash = 5;
		hash = 83 * hash + (this.identificacion != null ? this.identificacion.hashCode() : 0);
		return hash;
	}
	
	/**
	 * Returns the single exception whose identificacion is id, whose step's identification is
	 * idPadre and whose step's use case has identification idAbuelo. getSingleResult throws
	 * NoResultException when no row matches and NonUniqueResultException when several rows match;
	 * either exception reaches the caller after the finally block runs.
	 */
	public static Excepcion getData(String id, String idAbuelo, String idPadre) {
        // The shared factory gives a new manager, closed before returning.
        EntityManagerFactory emf = DocumentoRequisitos.factoria();
        EntityManager em = emf.createEntityManager();
        // The three values are bound as named parameters, not concatenated into the JPQL text.
        Query q = em.createQuery("SELECT e FROM Excepcion e WHERE e.identificacion = :id AND e.mPaso.identificacion = :idPadre AND e.mPaso.mCasoUso.identificacion = :idAbuelo");
        q.setParameter("id", id);
        q.setParameter("idPadre", idPadre);
        q.setParameter("idAbuelo", idAbuelo);
        try {
            Excepcion excepcion = (Excepcion) q.getSingleResult();
            return excepcion;
        } finally {
            em.close();
        }
    }

}
