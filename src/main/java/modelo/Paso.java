/*
 * Maps a use-case step to the Paso table through JPA and adds a few helpers for reading and
 * writing steps and their exceptions. getData finds one step by its own identificacion together
 * with the identificacion of its linked CasoUso. guardarEnBaseDatos persists any entity in a
 * short-lived EntityManager from DocumentoRequisitos.factoria(). nuevaExcepcion builds on it: it
 * saves first and then appends to the in-memory list. Equality and hashing use identificacion
 * alone, so steps with the same identificacion compare equal even when they belong to different
 * use cases.
 */
package modelo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Query;
import javax.persistence.Table;

@Entity
@Table(name="Paso")
public class Paso implements Serializable {
    /**
     * The provider assigns this key on persist, so a Paso built in memory holds 0 until it is
     * saved; equals and hashCode ignore it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private int idTabla;
    @Column(name = "identificacion")
    private String identificacion;
    @Column(name = "nombre")
    private String nombre;
    @Column(name = "esCondicional")
    private Boolean esCondicional;
    @Column(name = "condicion")
    private String condicion;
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
    private String descripcionAccion; // Descripción de lo que se debe hacer
    /**
     * As a primitive int it reads 0 when never set, and an absent value cannot be told apart from
     * a real zero; the meaning comes from the unit string in unidadRendimiento.
     */
    @Column(name = "valorRendimiento")
    private int valorRendimiento;
    @Column(name = "unidadRendimiento")
    private String unidadRendimiento;
    @Column(name = "comentario")
    private String comentario;
    /**
     * Inverse side of the relation: the foreign key is written from Excepcion.mPaso, so adding to
     * this list alone does not link an exception in the database.
     */
    @OneToMany(mappedBy="mPaso")
    private List<Excepcion> mExcepcion = new ArrayList<Excepcion>();
    /**
     * Owning side: the reference to the use case is stored on the Paso row, and getData filters on
     * this link's identificacion.
     */
    @ManyToOne
    private CasoUso mCasoUso;

    public Paso() {
    }

    /**
     * Only sets the object link; the separate casoUso string column stays null.
     */
    public Paso(CasoUso cu) {
        super();
        mCasoUso = cu;
    }

    public int getIdTabla() {
        return idTabla;
    }

    public void setIdTabla(int idTabla) {
        this.idTabla = idTabla;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String val) {
        this.nombre = val;
    }

    public Boolean getAccionActor() {
        return accionActor;
    }

    public void setAccionActor(Boolean val) {
        this.accionActor = val;
    }

    public Boolean getAccionSistema() {
        return accionSistema;
    }

    public void setAccionSistema(Boolean val) {
        this.accionSistema = val;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String val) {
        this.comentario = val;
    }

    public String getCondicion() {
        return condicion;
    }

    public void setCondicion(String val) {
        this.condicion = val;
    }

    public String getDescripcionAccion() {
        return descripcionAccion;
    }

    public void setDescripcionAccion(String val) {
        this.descripcionAccion = val;
    }

    public Boolean getEsCondicional() {
        return esCondicional;
    }

    public void setEsCondicional(Boolean val) {
        this.esCondicional = val;
    }

    public Boolean getInclusionExtension() {
        return inclusionExtension;
    }

    public void setInclusionExtension(Boolean val) {
        this.inclusionExtension = val;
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

    /**
     * Returns mExcepcion as an ArrayList; the list the persistence provider loads is copied into
     * one.
     */
    public ArrayList<Excepcion> getExcepcion() {
        if (!(mExcepcion instanceof ArrayList)) {
            mExcepcion = new ArrayList<Excepcion>(mExcepcion);
        }
        // Unchecked raw cast, valid because the branch above guarantees an ArrayList. The same
        // instance is returned, so a caller's add or remove changes this step's list directly.
        return (ArrayList)mExcepcion;
    }

    /**
     * Keeps the caller's list by reference, and a null here makes getExcepcion's copy throw.
     */
    public void setExcepcion(ArrayList<Excepcion> val) {
        this.mExcepcion = val;
    }

    public String getUnidadRendimiento() {
        return unidadRendimiento;
    }

    public void setUnidadRendimiento(String val) {
        this.unidadRendimiento = val;
    }

    public int getValorRendimiento() {
        return valorRendimiento;
    }

    public void setValorRendimiento(int val) {
        this.valorRendimiento = val;
    }

    public String getIdentificacion() {
        return identificacion;
    }

    public void setIdentificacion(String identificador) {
        this.identificacion = identificador;
    }

    public CasoUso getMCasoUso() {
        return mCasoUso;
    }

    public void setMCasoUso(CasoUso mCasoUso) {
        this.mCasoUso = mCasoUso;
    }

    /**
     * Persists the exception in a separate transaction, then adds it to the in-memory list. A
     * failed save reaches the caller and adds nothing.
     */
    public Excepcion nuevaExcepcion(Excepcion excepcion){
        // Saving comes first so that an exception thrown by the database leaves the list
        // untouched.
        this.guardarEnBaseDatos(excepcion);
        this.getExcepcion().add(excepcion);
        return excepcion;
    }

    @Override
    public String toString() {
        // Concatenates every field, including the exception list and the owning use case, so their
        // own toString methods run as part of this one.
        return "Paso{" + "idTabla=" + idTabla + ", identificacion=" + identificacion + ", nombre=" + nombre + ", esCondicional=" + esCondicional + ", condicion=" + condicion + ", accionSistema=" + accionSistema + ", accionActor=" + accionActor + ", inclusionExtension=" + inclusionExtension + ", actor=" + actor + ", casoUso=" + casoUso + ", descripcionAccion=" + descripcionAccion + ", valorRendimiento=" + valorRendimiento + ", unidadRendimiento=" + unidadRendimiento + ", comentario=" + comentario + ", mExcepcion=" + mExcepcion + ", mCasoUso=" + mCasoUso + '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Comparing getClass rather than instanceof means an instance of any subclass never equals
        // a plain Paso.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Paso other = (Paso) obj;
        // Two steps whose identificacion values are both null count as equal.
        if ((this.identificacion == null) ? (other.identificacion != null) : !this.identificacion.equals(other.identificacion)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, which keeps the two consistent; for a null
        // identificacion the result is 47 * 5 + 0 = 235.
        int hash = 5;
        hash = 47 * hash + (this.identificacion != null ? this.identificacion.hashCode() : 0);
        return hash;
    }
    
    
 public static Paso getData(String id,String idCasoUso){
        // The shared factory gives a new entity manager, closed before returning.
        EntityManagerFactory emf =DocumentoRequisitos.factoria(); 
        EntityManager em =emf.createEntityManager();

        // Both parameters must match; the path through mCasoUso joins to the linked use case's
        // identificacion.
        Query q = em.createQuery ("SELECT p FROM Paso p WHERE p.identificacion = :id AND p.mCasoUso.identificacion = :idCasoUso");
        q.setParameter("id", id);
        q.setParameter("idCasoUso", idCasoUso);
        try {
            // getSingleResult throws NoResultException when no row matches and
            // NonUniqueResultException when more than one does; neither is caught here.
            Paso paso = (Paso) q.getSingleResult();
            return paso;
        } finally {
            // Once the manager is closed, the returned Paso is detached from any persistence
            // context.
            em.close();
        }
    }     

    /**
     * Persists any entity in its own transaction. On failure the stack trace is printed, the
     * transaction rolled back and the exception rethrown to the caller.
     */
    public void guardarEnBaseDatos(Object object) {
        EntityManagerFactory emf = DocumentoRequisitos.factoria();
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        try {
            em.persist(object);
            em.getTransaction().commit();
        } catch (Exception e) {
            e.printStackTrace();
            // The check is needed because a failed commit can already have ended the transaction,
            // and rolling back an inactive one throws IllegalStateException.
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            // This compiles without a throws clause because the try body throws only unchecked
            // exceptions, so the caller receives the original runtime exception.
            throw e;
        } finally {
            // Closes the entity manager even when commit or rollback throws; the shared factory
            // stays open.
            em.close();
        }
    }
}
