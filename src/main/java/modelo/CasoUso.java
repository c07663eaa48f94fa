/*
 * Maps a use case to the CasoUso table through JPA and also loads and stores rows itself. getData
 * reads one use case by identifier. nuevoPaso first persists a new Paso through
 * guardarEnBaseDatos, then appends it to the in-memory step list. Both obtain their
 * EntityManagerFactory from DocumentoRequisitos.factoria and open and close a short-lived
 * EntityManager per call. Authors, sources and trace links are transient, so they live only in
 * memory and are rebuilt empty each time a row is loaded.
 */
package modelo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Query;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name="CasoUso")
public class CasoUso extends ElementosTrazas implements Serializable {
    
    /**
     * The identifier is the primary key and also the only field that equals and hashCode compare.
     */
    @Id
    @Column(name = "identificacion")
    private String identificacion;
   
    @Column(name = "nombre")
    private String nombre;
    @Column(name = "version")
    private String version;
    /**
     * Stores only the date part; the time of day is lost when saved.
     */
    @Temporal(TemporalType.DATE)
    private Date fecha;
    /**
     * Transient fields are neither saved nor loaded. The provider instantiates loaded rows through
     * the no-argument constructor, so these fields come back as empty lists.
     */
    @Transient
    private List<Participante> autores;
    @Transient
    private List<Participante> fuentes;
    
    @Column(name = "esAbstracto")
    private Boolean esAbstracto;
    @Column(name = "eventoActivacion")
    private String eventoActivacion;
    /**
     * A primitive int, so it is 0 when not set, unlike the Boolean and String columns, which stay
     * null.
     */
    @Column(name = "veces")
    private int veces;
    @Column(name = "unidad")
    private String unidad;
    @Column(name = "precondicion")
    private String precondicion;
    @Column(name = "postcondicion")
    private String postcondicion;
    @Column(name = "importancia")
    private String importancia;
    @Column(name = "urgencia")
    private String urgencia;
    @Column(name = "estadoDesarrollo")
    private String estadoDesarrollo;
    @Column(name = "estabilidad")
    private String estabilidad;
    @Transient
    private List <ElementosTrazas> destino;
    @Transient
    private List <ElementosTrazas> origen;
    @Column(name = "comentario")
    private String comentario;
    
    //establecemos la referencia del padre y del hijo
    @OneToMany(mappedBy = "mCasoUso")
    private List <Paso> mPaso;
    
    /**
     * Initializes every list so the getters' casts to ArrayList hold and no list is null, both for
     * new objects and for rows the provider loads.
     */
    public CasoUso(){
        fecha = new Date();
        destino = new ArrayList<ElementosTrazas>();
        origen = new ArrayList<ElementosTrazas>();
        autores = new ArrayList<Participante>();
        fuentes = new ArrayList<Participante>();
        mPaso = new ArrayList<Paso>();
    }

    /**
     * The cast holds for lists set by this class.
     */
    public ArrayList<Participante> getAutores() {
        return (ArrayList<Participante>) autores;
    }

    /**
     * Takes ArrayList rather than List, so the casts in the getters hold for whatever is stored
     * here.
     */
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
        return (ArrayList<ElementosTrazas>) destino;
    }

    public void setDestino(ArrayList<ElementosTrazas> val) {
        destino = val;
    }

    public Boolean getEsAbstracto() {
        return esAbstracto;
    }

    public void setEsAbstracto(Boolean val) {
        esAbstracto = val;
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

    public String getEventoActivacion() {
        return eventoActivacion;
    }

    public void setEventoActivacion(String val) {
        eventoActivacion = val;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date val) {
        fecha = val;
    }

    public ArrayList<Participante> getFuentes() {
        return (ArrayList<Participante>) fuentes;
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

    /**
     * Returns mPaso as an ArrayList; the list the persistence provider loads is copied into one.
     */
    public ArrayList<Paso> getPaso() {
        // After a load, the provider may hold its own List implementation here, which the cast
        // below would reject.
        if (!(mPaso instanceof ArrayList)) {
            // The copy replaces the field, so later calls return the same ArrayList and additions
            // are kept. The relation itself is owned by the mCasoUso field of Paso, as mappedBy
            // declares.
            mPaso = new ArrayList<Paso>(mPaso);
        }
        return (ArrayList<Paso>)mPaso;
    }

    public void setPaso(ArrayList<Paso> val) {
        this.mPaso = val;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String val) {
        nombre = val;
    }

    public ArrayList<ElementosTrazas> getOrigen() {
        return (ArrayList<ElementosTrazas>)origen;
    }

    public void setOrigen(ArrayList<ElementosTrazas> val) {
        origen = val;
    }

    public String getPostcondicion() {
        return postcondicion;
    }

    public void setPostcondicion(String val) {
        postcondicion = val;
    }

    public String getPrecondicion() {
        return precondicion;
    }

    public void setPrecondicion(String val) {
        precondicion = val;
    }

    public String getUnidad() {
        return unidad;
    }

    public void setUnidad(String val) {
        unidad = val;
    }

    public String getUrgencia() {
        return urgencia;
    }

    public void setUrgencia(String val) {
        urgencia = val;
    }

    public int getVeces() {
        return veces;
    }

    public void setVeces(int val) {
        veces = val;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String val) {
        version = val;
    }
    
    //añade un nuevo paso y lo devuelve a la clase que lo ha llamado
    public Paso nuevoPaso(Paso paso){
        //guardamos la informacion en base de datos
        guardarEnBaseDatos(paso);
        //añadimos el paso nuevo
        getPaso().add(paso); 
        //devolvemos el objeto
        return paso;
    }

    @Override
    public String toString() {
        // Includes mPaso, so the text lists every step through its own toString.
        return "CasoUso{" + "identificacion=" + identificacion + ", nombre=" + nombre + ", version=" + version + ", fecha=" + fecha + ", esAbstracto=" + esAbstracto + ", eventoActivacion=" + eventoActivacion + ", veces=" + veces + ", unidad=" + unidad + ", precondicion=" + precondicion + ", postcondicion=" + postcondicion + ", importancia=" + importancia + ", urgencia=" + urgencia + ", estadoDesarrollo=" + estadoDesarrollo + ", estabilidad=" + estabilidad + ", comentario=" + comentario + ", mPaso=" + mPaso + '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Compares exact classes, so an instance of a subclass never equals a CasoUso.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final CasoUso other = (CasoUso) obj;
        // Two use cases with null identifiers count as equal; otherwise the identifiers must match
        // exactly.
        if ((this.identificacion == null) ? (other.identificacion != null) : !this.identificacion.equals(other.identificacion)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // Mixes in only the identifier, matching equals; a null identifier gives 83 * 7 + 0 = 581.
        hash = 83 * hash + (this.identificacion != null ? this.identificacion.hashCode() : 0);
        return hash;
    }
    
        ///// CONEXION BASE DE DATOS //////
    public static CasoUso getData (String id) {
        //SE CONECTA A LA BASE DE DATOS
        EntityManagerFactory emf = DocumentoRequisitos.factoria();
        // getSingleResult throws when no row or more than one row matches.
        EntityManager em = emf.createEntityManager();
        
        //CONSULTA PARA OBTENER EL CASO DE USO CON ESE IDENTIFICADOR
        Query q = em.createQuery ("SELECT cu FROM CasoUso cu WHERE cu.identificacion = :id");
        // Binds the identifier as a parameter rather than joining it into the query text.
        q.setParameter("id", id);
        
        //SE INICIALIZA UN OBJETO CASO DE USO
        try {
            CasoUso casoUso = (CasoUso)q.getSingleResult ();
            // The returned object is detached once the manager closes in finally.
            return casoUso;
        } finally {
            // Closes the manager whether the query returns or throws.
            em.close();
        }
    }
    
    //GUARDAR LOS DATOS EN BASE DE DATOS
    public void guardarEnBaseDatos (Object object) {
        //ENTIDAD DE CONEXION A BASE DE DATOS
        EntityManagerFactory emf = DocumentoRequisitos.factoria();
        // Each save opens its own manager and transaction, so the saved object is not managed by
        // any other manager.
        EntityManager em = emf.createEntityManager();
        // The object is inserted only when the commit succeeds.
        em.getTransaction().begin();
        
        //SE GUARDA EL OBJETO
        try {
            // On failure the exception is printed, the transaction rolled back and the exception
            // reaches the caller, so nuevoPaso adds no step to the list.
            em.persist(object);
            // If commit fails, the catch below still runs, since commit is inside the try.
            em.getTransaction().commit();
        } catch(Exception e) {
            e.printStackTrace();
            // The failure may have ended the transaction already, for instance during commit.
            // Rolling back an inactive transaction would throw and hide the original exception.
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            throw e;
        } finally {
            em.close();
        }
    }
    
    
}
