/*
 * Keeps a requirements document in memory and reports every change to its observers. The public
 * add, remove and modify methods end, unless an exception escapes, with setChanged and
 * notifyObservers. Use cases, their steps and their exceptions are also stored through JPA, using
 * one shared factory from which each database method opens its own EntityManager. The
 * getNuevoIdentificador methods derive the next identifier from the last stored one by adding one
 * and zero-padding it to four digits. toXML appends the element for one tree node under a
 * caller-given root and then serialises the whole DOM document to a result and to standard output.
 */
package modelo;

import controlador.Utilidades;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class DocumentoRequisitos extends Observable{
	
	/**
	 * Shared helper object. eliminarTodo uses it to read an identifier's type prefix, toXML uses
	 * it to read a tree node's prefix and identifier, and removeParticipante calls it once for
	 * each section that loses the removed author.
	 */
	Utilidades utilidades = new Utilidades();
	
	//Factoría de la unidad AZETA_REMPU, una para todo el programa, creada en su primer uso y no al
	//arrancar; cada método cierra su EntityManager.
	private static EntityManagerFactory factoria;
	
	/**
	 * The method is synchronized so that two threads making the first call cannot each build a
	 * factory. Every later call only returns the stored instance, so all EntityManagers in this
	 * class come from the same factory.
	 */
	static synchronized EntityManagerFactory factoria(){
		if(factoria == null){
			factoria = Persistence.createEntityManagerFactory("AZETA_REMPU");
		}
		return factoria;
	}
	
	//Atributos de la clase DocumentoRequisitos
	private ElementosTrazas mElementosTrazas = new ElementosTrazas();
	/**
	 * These lists, together with mElementosTrazas, are the whole in-memory state of the document.
	 * The getters below hand out the live lists rather than copies, so a caller that edits a
	 * returned list changes the document without any observer being told. The setters replace a
	 * list outright, and they do not notify observers either.
	 */
	private ArrayList<Participante> mParticipante = new ArrayList<Participante>();
	private ArrayList<Apendice> mApendice = new ArrayList<Apendice>();
	private ArrayList<Seccion> mSeccion = new ArrayList<Seccion>();
	private ArrayList<Organizacion> mOrganizacion = new ArrayList<Organizacion>();
	private ArrayList<MatrizRastreabilidad> mMatrizRastreabilidad = new ArrayList<MatrizRastreabilidad>();
	
	public ArrayList<Apendice> getApendice() {
		return mApendice;
	}
	
	public void setApendice(ArrayList<Apendice> val) {
		mApendice = val;
	}

	/**
	 * mElementosTrazas holds the traceable element kinds: use cases, the four requirement kinds,
	 * reunions, objectives, actors, paragraphs and images each live in one of its lists. Almost
	 * every method below reaches its data through this getter.
	 */
	public ElementosTrazas getElementosTrazas() {
		return mElementosTrazas;
	}

	/**
	 * Replacing the ElementosTrazas object swaps every list reached through it in a single step,
	 * and observers are not notified.
	 */
	public void setElementosTrazas(ElementosTrazas val) {
		mElementosTrazas = val;
	}

	public ArrayList<MatrizRastreabilidad> getMatrizRastreabilidad() {
		return mMatrizRastreabilidad;
	}

	public void setMatrizRastreabilidad(ArrayList<MatrizRastreabilidad> val) {
		mMatrizRastreabilidad = val;
	}

	public ArrayList<Organizacion> getOrganizacion() {
		return mOrganizacion;
	}

	public void setOrganizacion(ArrayList<Organizacion> val) {
		mOrganizacion = val;
	}

	public ArrayList<Participante> getParticipante() {
		return mParticipante;
	}

	public void setParticipante(ArrayList<Participante> val) {
		mParticipante = val;
	}

	public ArrayList<Seccion> getSeccion() {
		return mSeccion;
	}

	public void setSeccion(ArrayList<Seccion> val) {
		mSeccion = val;
	}
	
	//Devuelve una lista con todos los casos de usos.
	public ArrayList<CasoUso> getCasosUso(){
		// Returns the live use case list held in ElementosTrazas. Adding to it directly neither
		// persists the use case nor notifies observers; addCasoUso does both.
		return getElementosTrazas().getCasoUso();
	}
	
	//Devuelve el caso de uso cuyo identificador se pasa como parametro.
	public CasoUso getCasoUso(String ident){
		// Linear search by identifier that stops at the first match. When nothing matches, the
		// result is the fresh CasoUso built below, which is in no list. removeCasoUso and the UC
		// branch of toXML both go on to use whatever this method returns.
		boolean encontrado = false;
		int i = 0;
		CasoUso cu = new CasoUso();
		// Example: with identifiers X, Y and Z stored in that order and ident equal to Y, the loop
		// checks X, then stores Y and sets encontrado, so it stops before reaching Z.
		while(!encontrado && i<getCasosUso().size()){
			if (getCasosUso().get(i).getIdentificacion().equals(ident)){
				cu = getCasosUso().get(i);
				encontrado = true;
			}
			i++;
		}
		return cu;
	}
	
	//Devuelve el paso cuyo identificador se pasa como parametro.
		public Paso getPaso(String identCasoUso, String identPaso){
			EntityManagerFactory emf = factoria();
			EntityManager em = emf.createEntityManager();
			em.getTransaction().begin();
			//Buscamos el paso identPaso del caso de uso identCasoUso.
			Query q = em.createQuery("SELECT p FROM Paso p WHERE p.identificacion = :identPaso AND p.mCasoUso.identificacion = :identCasoUso");
			// The step is matched on its own identifier and on its use case's identifier, because
			// step identifiers are numbered per use case and repeat across use cases.
			q.setParameter("identPaso", identPaso);
			q.setParameter("identCasoUso", identCasoUso);
			try{
				// getSingleResult throws NoResultException when no step matches and
				// NonUniqueResultException when several do. Either one reaches the caller after
				// the finally block has run.
				Paso p = (Paso)q.getSingleResult();
				return p;
			}finally{
				// The transaction was only begun so that it could be rolled back here, since the
				// lookup writes nothing. After close the returned Paso is detached, so later
				// changes to it do not reach the database without another EntityManager.
				em.getTransaction().rollback();
				em.close();
			}
		}
	
	//Devuelve la excepción cuyo identificador se pasa como parametro.
		public Excepcion getExcepcion(String identCasoUso, String identPaso, String identExcepcion){
			// Same read-only pattern as getPaso, one level deeper in the hierarchy. The
			// transaction is opened, used for a single query and always rolled back in the finally
			// block.
			EntityManagerFactory emf = factoria();
			EntityManager em = emf.createEntityManager();
			em.getTransaction().begin();
			//Buscamos la excepción identExcepcion del paso identPaso del caso de uso identCasoUso.
			Query q = em.createQuery("SELECT e FROM Excepcion e WHERE e.identificacion = :identExcepcion AND e.mPaso.identificacion = :identPaso AND e.mPaso.mCasoUso.identificacion = :identCasoUso");
			// All three parameters are needed. getNuevoIdentificadorExcepcion numbers exceptions
			// per step, starting again from 0001, so an exception identifier alone can match rows
			// under many steps.
			q.setParameter("identExcepcion", identExcepcion);
			q.setParameter("identPaso", identPaso);
			q.setParameter("identCasoUso", identCasoUso);
			try{
				// A missing or duplicated match throws from getSingleResult, and
				// removeCasoUso_Excepcion then stops before it notifies any observer.
				Excepcion e = (Excepcion)q.getSingleResult();
				return e;
			}finally{
				em.getTransaction().rollback();
				em.close();
			}
		}
	
	//Añade un caso de uso al array.
	public void addCasoUso(CasoUso casoUso){
		//Persistimos el casoUso en la base de datos.
		persist(casoUso);
		//Introducimos el caso de uso nuevo.
		getElementosTrazas().getCasoUso().add(casoUso);
		// java.util.Observable delivers notifyObservers only after setChanged has been called, so
		// every mutator pairs the two. Because persist runs before the list add and rethrows on
		// failure, a failed insert leaves the list unchanged and sends no notification.
		setChanged();
		notifyObservers();
	}
	
	//Elimina un caso de uso del array.
	public void removeCasoUso(String identificador){
		// Deletion runs from children to parent. Each step is removed through removeCasoUso_Paso,
		// which first deletes that step's exceptions, and only after that is the use case row
		// deleted. This EntityManager runs only the step query. Every removal happens in
		// removeCasoUso_Paso's own EntityManagers and transactions, so the commit below writes
		// nothing of its own.
		EntityManagerFactory emf = factoria();
		EntityManager em = emf.createEntityManager();
		em.getTransaction().begin();
		//Buscamos de la tabla Paso todas las entradas que tengan como MCasoUso identificador del parametro.
		//Eliminamos los pasos al eliminar un caso de uso (Excepciones se eliminan en bucle del método removeCasoUso_Paso(...)).
		try{
			//Realizamos la query...
			Query q = em.createQuery("SELECT p FROM Paso p WHERE p.mCasoUso.identificacion = :identificador");
			// The query selects every step whose parent use case carries this identifier. An
			// unknown identifier yields an empty list, and the loop below then does nothing.
			q.setParameter("identificador", identificador);
			//Obtenemos los resultados...
			List<Paso> listaPasos = q.getResultList();
			//Los eliminamos.
			for (int i = 0; i<listaPasos.size(); i++){
				// Each step's identifier is read and passed on as text, because removeCasoUso_Paso
				// looks the step up again by the pair of identifiers in a different EntityManager.
				removeCasoUso_Paso(identificador,listaPasos.get(i).getIdentificacion());
			}
			// The commit closes the read transaction. The step deletions have already been
			// committed one by one inside removeCasoUso_Paso.
			em.getTransaction().commit();
		}catch(Exception e){
			// A failed step removal is printed and this transaction is rolled back. The method
			// still continues below to delete the use case itself.
			e.printStackTrace();
			em.getTransaction().rollback();
		}finally{
			em.close();
		}
		//Obtenemos el CasoUso para ser borrado.
		CasoUso cu = getCasoUso(identificador);
		// The database row is deleted before the in-memory list is updated. If the deletion fails,
		// the exception reaches the caller and the list entry stays.
		refreshRemoveCasoUso(2, cu);
		// cu is the very object getCasoUso took from this list, so remove(Object) matches it. This
		// line is reached only after refreshRemoveCasoUso returned normally.
		getElementosTrazas().getCasoUso().remove(cu);
		setChanged();
		notifyObservers();
	}
	
	//Modifica un caso de uso existente
	public void modifyCasoUso(CasoUso casoUso){
		//Actualización del CU, antes que la del array: si falla, el array no cambia.
		refreshRemoveCasoUso(1, casoUso);
		// The stored object is updated field by field rather than replaced, so any other holder of
		// that same instance sees the new values. Only the first entry whose identifier matches is
		// changed. If none matches, only the database row has changed, and observers are still
		// notified.
		boolean encontrado=false;
		String ident = casoUso.getIdentificacion();
		ArrayList<CasoUso> casosUso = getCasosUso();
		int i = 0;
		while(!encontrado && i<casosUso.size()){
			if (casosUso.get(i).getIdentificacion().equals(ident)){
				casosUso.get(i).setVersion(casoUso.getVersion());
				casosUso.get(i).setFecha(casoUso.getFecha());
				// Authors and sources here, and destination, origin and the casoUso value further
				// down, are copied into the in-memory object only. refreshRemoveCasoUso does not
				// set any of them on the database row.
				casosUso.get(i).setAutores(casoUso.getAutores());
				casosUso.get(i).setFuentes(casoUso.getFuentes());
				casosUso.get(i).setEsAbstracto(casoUso.getEsAbstracto());
				casosUso.get(i).setEventoActivacion(casoUso.getEventoActivacion());
				casosUso.get(i).setVeces(casoUso.getVeces());
				casosUso.get(i).setUnidad(casoUso.getUnidad());
				casosUso.get(i).setPrecondicion(casoUso.getPrecondicion());
				casosUso.get(i).setPostcondicion(casoUso.getPostcondicion());
				casosUso.get(i).setImportancia(casoUso.getImportancia());
				casosUso.get(i).setUrgencia(casoUso.getUrgencia());
				casosUso.get(i).setEstadoDesarrollo(casoUso.getEstadoDesarrollo());
				casosUso.get(i).setEstabilidad(casoUso.getEstabilidad());
				casosUso.get(i).setDestino(casoUso.getDestino());
				casosUso.get(i).setOrigen(casoUso.getOrigen());
				casosUso.get(i).setComentario(casoUso.getComentario());
				casosUso.get(i).setCasoUso(casoUso.getCasoUso());
				encontrado=true;
			}
			i++;
		}
		setChanged();
		notifyObservers();
	}
	
	//Añade un paso a un caso de uso.
	public void addCasoUso_Paso(Paso paso){
		//Persistimos el paso en la base de datos.
		persist(paso);		
		// A step is only persisted. No in-memory list is touched, and steps are read back through
		// the queries in getPaso, getNuevoIdentificadorPaso and the UC branch of toXML. If persist
		// throws, the exception passes on and observers are not notified.
		setChanged();
		notifyObservers();
	}
	
	//Elimina un paso de un caso de uso.
	public void removeCasoUso_Paso(String identCasoUso, String identPaso){
		//Primero eliminamos las posibles excepciones existentes en el paso.
		EntityManagerFactory emf = factoria();
		// The step's exceptions are deleted in a first transaction here. The step itself is
		// deleted in a second transaction inside refreshRemoveCasoUsoPaso, so children go before
		// their parent.
		EntityManager em = emf.createEntityManager();
		em.getTransaction().begin();
		try{
			//Realizamos la query...			
			Query q = em.createQuery("SELECT e FROM Excepcion e WHERE e.mPaso.identificacion = :identPaso AND e.mPaso.mCasoUso.identificacion = :identCasoUso");
			// Both identifiers are needed to scope the query to one step, because step identifiers
			// repeat across use cases.
			q.setParameter("identPaso", identPaso);
			q.setParameter("identCasoUso", identCasoUso);
			//Obtenemos los resultados...
			List<Excepcion> listaExc = q.getResultList();
			//Los eliminamos.
			for (int i = 0; i<listaExc.size(); i++){
				// em.remove works here because each exception was loaded by this same
				// EntityManager's query and is therefore managed. The deletions reach the database
				// at the commit below.
				em.remove(listaExc.get(i));
			}
			// Committing before the step is looked up makes the exception deletions permanent,
			// even if deleting the step afterwards fails.
			em.getTransaction().commit();
		}catch(Exception e){
			e.printStackTrace();
			// A failed exception delete is only printed and rolled back. The method does not stop
			// here and still goes on to remove the step.
			em.getTransaction().rollback();
		}finally{
			em.close();
		}
		//A continuación buscamos el paso.
		Paso p = getPaso(identCasoUso, identPaso);
		//Eliminamos finalmente el paso.
		refreshRemoveCasoUsoPaso(2, p);
		setChanged();
		notifyObservers();
	}
	
	//Modifica un paso de un caso de uso existente
	public void modifyCasoUso_Paso(Paso paso){
		//Actualización del paso.
		refreshRemoveCasoUsoPaso(1, paso);
		// A step change is written only to the database. There is no in-memory step list here to
		// update, and the caller's Paso must carry its use case, because refreshRemoveCasoUsoPaso
		// reads that use case's identifier.
		setChanged();
		notifyObservers();
	}
	
	//Añade una excepcion a un paso
	public void addCasoUso_Excepcion(Excepcion excepcion){
		//Persistimos la excepción en la base de datos.
		persist(excepcion);
		// Exceptions, like steps, live only in the database. A failed insert propagates out of
		// persist before observers are notified.
		setChanged();
		notifyObservers();
	}
	
	//Elimina una excepción de su paso correspondiente.
	public void removeCasoUso_Excepcion(String identCasoUso, String identPaso, String identExcepcion){
		//La buscamos la excepcion para eliminarla.
		Excepcion e = getExcepcion(identCasoUso, identPaso, identExcepcion);
		//y la eliminamos.
		refreshRemoveCasoUsoExcepcion(2, e);
		// Lookup and deletion use two separate EntityManagers. getExcepcion returns a detached
		// object, and refreshRemoveCasoUsoExcepcion finds the row again from the three identifiers
		// before removing it.
		setChanged();
		notifyObservers();
	}
	
	//Modifica la excepcion seleccionada.
	public void modifyCasoUso_Excepcion(Excepcion excepcion){
		//Actualización de la excepción.
		refreshRemoveCasoUsoExcepcion(1, excepcion);
		// Only the database row changes. The caller's object must carry its step and that step's
		// use case, because refreshRemoveCasoUsoExcepcion reads both identifiers from it.
		setChanged();
		notifyObservers();
	}
	
	//Devuelve una lista con todos los requisitos funcionales.
	public ArrayList<RequisitoFuncional> getRequisitosFuncionales(){
		// Returns the live list. Functional requirements, like the other requirement kinds,
		// reunions, objectives, actors, paragraphs and images below, exist only in memory and are
		// never persisted by this class.
		return getElementosTrazas().getRequisitoFuncional();
	}

	//Añade un requisito funcional al array
	public void addReqFuncional(RequisitoFuncional reqFuncional){
		// Appends without any duplicate check, so the same identifier can be added twice. The
		// position at the end matters, because getNuevoIdentificadorReqFuncional derives the next
		// number from the last entry.
		getElementosTrazas().getRequisitoFuncional().add(reqFuncional);
		setChanged();
		notifyObservers();
	}
	
	//Elimina el requisito funcional del array.
	public void removeReqFuncional(String identificador){
		// The scan removes the first entry with a matching identifier and stops there. Entries
		// after it with the same identifier stay in the list.
		boolean encontrado=false;
		int i = 0;
		ArrayList<RequisitoFuncional> reqFuncionales = getElementosTrazas().getRequisitoFuncional();
		while(!encontrado && i<reqFuncionales.size()){
			if (reqFuncionales.get(i).getIdentificacion().equals(identificador)){
				// remove(i) shifts every later entry down by one. The loop does not need to adjust
				// i, because encontrado ends it at the next test.
				getElementosTrazas().getRequisitoFuncional().remove(i);
				encontrado=true;
			}
			i=i+1;
		}

		// Observers are notified even when nothing was removed, so an unknown identifier still
		// triggers a refresh.
		setChanged();
		notifyObservers();
	}
	
	//Modifica un requisito funcional en el array.
	public void modifyReqFuncional(RequisitoFuncional requisito){
		// The incoming object is matched by identifier, and its values are copied onto the stored
		// instance rather than replacing it. References held elsewhere therefore see the change.
		// If nothing matches, the list is unchanged.
		boolean encontrado = false;
		String ident = requisito.getIdentificacion();
		ArrayList<RequisitoFuncional> requisitos = getRequisitosFuncionales();
		int i=0;
		while(!encontrado && i<requisitos.size()){
			if (requisitos.get(i).getIdentificacion().equals(ident)){
				// setIdentificacion copies the same identifier that the match was made on, so it
				// never renames the entry.
				requisitos.get(i).setIdentificacion(requisito.getIdentificacion());
				requisitos.get(i).setNombre(requisito.getNombre());
				requisitos.get(i).setVersion(requisito.getVersion());
				requisitos.get(i).setFecha(requisito.getFecha());
				requisitos.get(i).setAutores(requisito.getAutores());
				requisitos.get(i).setFuentes(requisito.getFuentes());
				requisitos.get(i).setTexto(requisito.getTexto());
				requisitos.get(i).setImportancia(requisito.getImportancia());
				requisitos.get(i).setUrgencia(requisito.getUrgencia());
				requisitos.get(i).setEstadoDesarrollo(requisito.getEstadoDesarrollo());
				requisitos.get(i).setEstabilidad(requisito.getEstabilidad());
				requisitos.get(i).setDestino(requisito.getDestino());
				requisitos.get(i).setOrigen(requisito.getOrigen());
				requisitos.get(i).setComentario(requisito.getComentario());

				encontrado=true;
			}
			i++;
		}
		setChanged();
		notifyObservers();
	}
	
	//Devuelve una lista con todos los requisitos no funcionales.
	public ArrayList<RequisitoNoFuncional> getRequisitosNoFuncionales(){
		// Live list of non-functional requirements, with the same in-memory-only handling as the
		// functional ones.
		return getElementosTrazas().getRequisitoNoFuncional();
	}

	//Añade un requisito no funcional al array
	public void addReqNoFuncional(RequisitoNoFuncional reqNoFuncional){
		// Appends at the end without checks. The next generated identifier depends on this entry
		// if it stays last.
		getElementosTrazas().getRequisitoNoFuncional().add(reqNoFuncional);
		setChanged();
		notifyObservers();
	}
	
	//Elimina el requisito no funcional del array.
	public void removeReqNoFuncional(String identificador){
		// Same first-match removal as removeReqFuncional. Example: with identifiers A, B, B,
		// removing B deletes index 1 and leaves the second B, which has moved to index 1.
		boolean encontrado=false;
		int i = 0;
		ArrayList<RequisitoNoFuncional> reqNoFuncionales = getElementosTrazas().getRequisitoNoFuncional();
		while(!encontrado && i<reqNoFuncionales.size()){
			if (reqNoFuncionales.get(i).getIdentificacion().equals(identificador)){
				getElementosTrazas().getRequisitoNoFuncional().remove(i);
				encontrado = true;
			}
			i++;
		}
		setChanged();
		notifyObservers();
	}
	
	//Modifica un requisito no funcional en el array.
	public void modifyReqNoFuncional(RequisitoNoFuncional requisito){
		// Copies texto, priorities, status and trace fields onto the stored instance that matches
		// the identifier, exactly as modifyReqFuncional does for its kind.
		boolean encontrado = false;
		String ident = requisito.getIdentificacion();
		ArrayList<RequisitoNoFuncional> requisitos = getRequisitosNoFuncionales();
		int i=0;
		while(!encontrado && i<requisitos.size()){
			if (requisitos.get(i).getIdentificacion().equals(ident)){
				requisitos.get(i).setIdentificacion(requisito.getIdentificacion());
				requisitos.get(i).setNombre(requisito.getNombre());
				requisitos.get(i).setVersion(requisito.getVersion());
				requisitos.get(i).setFecha(requisito.getFecha());
				requisitos.get(i).setAutores(requisito.getAutores());
				requisitos.get(i).setFuentes(requisito.getFuentes());
				requisitos.get(i).setTexto(requisito.getTexto());
				requisitos.get(i).setImportancia(requisito.getImportancia());
				requisitos.get(i).setUrgencia(requisito.getUrgencia());
				requisitos.get(i).setEstadoDesarrollo(requisito.getEstadoDesarrollo());
				requisitos.get(i).setEstabilidad(requisito.getEstabilidad());
				requisitos.get(i).setDestino(requisito.getDestino());
				requisitos.get(i).setOrigen(requisito.getOrigen());
				requisitos.get(i).setComentario(requisito.getComentario());
				
				encontrado=true;
			}
			i++;
		}
		setChanged();
		notifyObservers();
	}

	//Devuelve una lista con todos los requisitos de informacion.
	public ArrayList<RequisitoInformacion> getRequisitosInformacion(){
		// Live list of information requirements. Each one carries its own list of specific data
		// items.
		return getElementosTrazas().getRequisitoInformacion();
	}
	
	//Añade un requisito de información al array
	public void addReqInformacion(RequisitoInformacion reqInformacion){
		// Appends the requirement together with whatever DatoEspecifico list it already holds.
		// Later items are added through addDatoEspecifico.
		getElementosTrazas().getRequisitoInformacion().add(reqInformacion);
		setChanged();
		notifyObservers();
	}
	
	//Elimina el requisito de información del array.
	public void removeReqInformacion(String identificador){
		// The requirement's DatoEspecifico list is held by the requirement object itself, so
		// removing the requirement drops its items from the document too.
		boolean encontrado=false;
		int i = 0;
		ArrayList<RequisitoInformacion> reqsInformacion = getElementosTrazas().getRequisitoInformacion();
		while(!encontrado && i<reqsInformacion.size()){
			if (reqsInformacion.get(i).getIdentificacion().equals(identificador)){
				getElementosTrazas().getRequisitoInformacion().remove(i);
				encontrado = true;
			}
			i++;
		}		
		setChanged();
		notifyObservers();
	}
	
	//Modifica un requisito de informacion en el array.
	public void modifyReqInformacion(RequisitoInformacion requisito){
		// The DatoEspecifico list is not copied here. Items change only through addDatoEspecifico,
		// removeDatoEspecifico and modifyDatoEspecifico.
		boolean encontrado = false;
		String ident = requisito.getIdentificacion();
		ArrayList<RequisitoInformacion> requisitos = getRequisitosInformacion();
		int i=0;
		while(!encontrado && i<requisitos.size()){
			if (requisitos.get(i).getIdentificacion().equals(ident)){
				requisitos.get(i).setIdentificacion(requisito.getIdentificacion());
				requisitos.get(i).setNombre(requisito.getNombre());
				requisitos.get(i).setVersion(requisito.getVersion());
				requisitos.get(i).setFecha(requisito.getFecha());
				requisitos.get(i).setAutores(requisito.getAutores());
				requisitos.get(i).setFuentes(requisito.getFuentes());
				// Besides the shared fields, this kind carries a relevant concept, maximum and
				// average lifetimes with their time units, and maximum and average occurrence
				// counts.
				requisitos.get(i).setConceptoRelevante(requisito.getConceptoRelevante());
				requisitos.get(i).setValorMaxVida(requisito.getValorMaxVida());
				requisitos.get(i).setUnidadTiempoMaxVida(requisito.getUnidadTiempoMaxVida());
				requisitos.get(i).setValorMedioVida(requisito.getValorMedioVida());
				requisitos.get(i).setUnidadTiempoMedioVida(requisito.getUnidadTiempoMedioVida());
				requisitos.get(i).setOcurrenciasMaxima(requisito.getOcurrenciasMaxima());
				requisitos.get(i).setOcurrenciasMedia(requisito.getOcurrenciasMedia());
				requisitos.get(i).setImportancia(requisito.getImportancia());
				requisitos.get(i).setUrgencia(requisito.getUrgencia());
				requisitos.get(i).setEstadoDesarrollo(requisito.getEstadoDesarrollo());
				requisitos.get(i).setEstabilidad(requisito.getEstabilidad());
				requisitos.get(i).setDestino(requisito.getDestino());
				requisitos.get(i).setOrigen(requisito.getOrigen());
				requisitos.get(i).setComentario(requisito.getComentario());
				
				encontrado=true;
			}
			i++;
		}
		
		setChanged();
		notifyObservers();
	}
	
	//Devuelve una lista con todos los requisitos de restriccion.
	public ArrayList<RequisitoRestriccion> getRequisitosRestriccion(){
		// Live list of restriction requirements, kept in memory only.
		return getElementosTrazas().getRequisitoRestriccion();
	}
	
	//Añade un requisito de restriccion al array
	public void addReqRestriccion(RequisitoRestriccion reqRestriccion){
		// Appends without a duplicate check. getNuevoIdentificadorReqRestriccion reads the last
		// entry of this list.
		getElementosTrazas().getRequisitoRestriccion().add(reqRestriccion);
		setChanged();
		notifyObservers();
	}
	
	//Elimina el requisito de restriccion del array.
			public void removeReqRestriccion(String identificador){
				// First-match removal. Observers are notified whether or not an entry was found.
				boolean encontrado=false;
				int i = 0;
				ArrayList<RequisitoRestriccion> reqsRestriccion = getElementosTrazas().getRequisitoRestriccion();
				while(!encontrado && i<reqsRestriccion.size()){
					if (reqsRestriccion.get(i).getIdentificacion().equals(identificador)){
						getElementosTrazas().getRequisitoRestriccion().remove(i);
						encontrado = true;
					}
					i++;
				}		
				setChanged();
				notifyObservers();
			}
	
	//Modifica un requisito de restriccion en el array.
	public void modifyReqRestriccion(RequisitoRestriccion requisito){
		// Restriction requirements carry a description where the other requirement kinds carry
		// texto. The remaining copied fields match those of the functional kind.
		boolean encontrado=false;
		String ident = requisito.getIdentificacion();
		ArrayList<RequisitoRestriccion> requisitos = getRequisitosRestriccion();
		int i=0;
		while(!encontrado && i<requisitos.size()){
			if (requisitos.get(i).getIdentificacion().equals(ident)){
				requisitos.get(i).setIdentificacion(requisito.getIdentificacion());
				requisitos.get(i).setNombre(requisito.getNombre());
				requisitos.get(i).setVersion(requisito.getVersion());
				requisitos.get(i).setFecha(requisito.getFecha());
				requisitos.get(i).setAutores(requisito.getAutores());
				requisitos.get(i).setFuentes(requisito.getFuentes());
				// The description is the only content field of this kind. toXML writes it as
				// descripcion.
				requisitos.get(i).setDescripcion(requisito.getDescripcion());
				requisitos.get(i).setImportancia(requisito.getImportancia());
				requisitos.get(i).setUrgencia(requisito.getUrgencia());
				requisitos.get(i).setEstadoDesarrollo(requisito.getEstadoDesarrollo());
				requisitos.get(i).setEstabilidad(requisito.getEstabilidad());
				requisitos.get(i).setDestino(requisito.getDestino());
				requisitos.get(i).setOrigen(requisito.getOrigen());
				requisitos.get(i).setComentario(requisito.getComentario());
				
				encontrado=true;
			}
			i++;
		}
		setChanged();
		notifyObservers();
	}
	
	//Añade un participante al array
	public void addParticipante(Participante participante){
		// Participants live in the document's own list rather than in ElementosTrazas. Other
		// elements refer to them as authors, sources or attendees.
		getParticipante().add(participante);
		setChanged();
		notifyObservers();
	}
	
	//Elimina el participante del array.
	public void removeParticipante(String identificador){
		boolean encontrado = false;
		boolean encontSeccion = false;
		boolean encontApendice = false;
		boolean encontParrafo = false;
		boolean encontImagen = false;
		boolean encontOrganizacion = false;
		boolean encontReunion = false;
		boolean encontObjetivo = false;
		boolean encontActor = false;
		boolean encontReqInfo = false;
		boolean encontReqRest = false;
		boolean encontCasoUso = false;
		boolean encontReqFunc = false;
		boolean encontReqNoFunc = false;
		boolean encontMatriz = false;
		int i = 0;
		int j = 0;
		int k = 0;
		int l = 0;
		int m = 0;
		int n = 0;
		int o = 0;
		int p = 0;
		int q = 0;
		int r = 0;
		int s = 0;
		int t = 0;
		int u = 0;
		int v = 0;
		int w = 0;
		// The participant is matched by identifier and is first stripped from every section's
		// author list. Only after that is it removed from this list. Authors, sources and
		// attendees held by other element kinds are not touched by this method.
		ArrayList<Participante> participante = getParticipante();
		//Buscamos el participante con ese identificador en el array de Participantes
		while(!encontrado && i<participante.size()){
			if (participante.get(i).getIdentificacion().equals(identificador)){
				final String participanteSelec = participante.get(i).getIdentificacion();
				//Busqueda de este Participante por todo el documento en:
				//SECCIONES --------------------------------------------------
				ArrayList<Seccion> seccion = getSeccion();
				for (int indiceSeccion=0;indiceSeccion<seccion.size();indiceSeccion++){
					final ArrayList<Participante> autores = seccion.get(indiceSeccion).getAutores();
					// j and encontSeccion start again for each section, so every section loses
					// the author.
					j = 0;
					encontSeccion = false;
					while(!encontSeccion && j<autores.size()){
						// Within one section only the first matching author is removed, because
						// encontSeccion stops the inner loop at that point.
						if (autores.get(j).getIdentificacion().equals(participanteSelec)){
							autores.remove(j);
							// utilidades.removeArrayAutor runs once for each section that lost the
							// author, so three sections listing the participant lead to three
							// calls.
							utilidades.removeArrayAutor(participanteSelec);
							encontSeccion = true;
						}
						j++;
					}
				}

				// The index i is still valid here, because only section author lists have changed
				// since the match. encontrado then ends the outer loop.
				getParticipante().remove(i);
				encontrado=true;
				
			}
			i++;
		}
		setChanged();
		notifyObservers();
	}
	
	//Modifica los datos del participante seleccionado.
	public void modifyParticipante(Participante participante){
		// Values are copied onto the stored instance, so any element that holds that same instance
		// as author, source or attendee sees the new name and role. toXML writes authors, sources
		// and attendees by name.
		boolean encontrado=false;
		String ident = participante.getIdentificacion();
		ArrayList<Participante> participantes = getParticipante();
		int i = 0;
		while(!encontrado && i<participantes.size()){
			if (participantes.get(i).getIdentificacion().equals(ident)){
				participantes.get(i).setIdentificacion(participante.getIdentificacion());
				participantes.get(i).setNombre(participante.getNombre());
				participantes.get(i).setVersion(participante.getVersion());
				participantes.get(i).setFecha(participante.getFecha());
				participantes.get(i).setAutores(participante.getAutores());
				participantes.get(i).setFuentes(participante.getFuentes());
				participantes.get(i).setRol(participante.getRol());
				// The organization reference is copied as given. toXML later writes its identifier
				// and name only when both the reference and its identifier are non-null.
				participantes.get(i).setOrganizacion(participante.getOrganizacion());
				participantes.get(i).setEsCliente(participante.getEsCliente());
				participantes.get(i).setEsDesarrollador(participante.getEsDesarrollador());
				participantes.get(i).setEsUsuario(participante.getEsUsuario());
				participantes.get(i).setComentario(participante.getComentario());
				encontrado=true;
			}
			i++;
		}
		setChanged();
		notifyObservers();
	}
	
	//Devuelve una lista con todos las reuniones.
	public ArrayList<Reunion> getReuniones(){
		// Reunions are reached through ElementosTrazas, like the other traceable kinds.
		return getElementosTrazas().getReunion();
	}
	
	//Añade una reunión al array
	public void addReunion(Reunion reunion){
		// Appends without checks. The last entry drives getNuevoIdentificadorReunion.
		getElementosTrazas().getReunion().add(reunion);
		setChanged();
		notifyObservers();
	}
	
	//Elimina la reunion del array.
	public void removeReunion(String identificador){
		// First-match removal through getReuniones, which returns the same list that is scanned
		// here.
		boolean encontrado=false;
		int i = 0;
		ArrayList<Reunion> reunion = getReuniones();
		while(!encontrado && i<reunion.size()){
			if (reunion.get(i).getIdentificacion().equals(identificador)){
				getReuniones().remove(i);
				encontrado = true;
			}
			i++;
		}		
		setChanged();
		notifyObservers();
	}
	
	//Modifica una reunión en el array.
	public void modifyReunion(Reunion reunion){
		// A reunion carries the document date fecha as well as the meeting's own date, hour and
		// attendee list. All of them are replaced on the stored instance.
		boolean encontrado=false;
		String ident = reunion.getIdentificacion();
		ArrayList<Reunion> reuniones = getReuniones();
		int i=0;
		while(!encontrado && i<reuniones.size()){
			if (reuniones.get(i).getIdentificacion().equals(ident)){
				reuniones.get(i).setIdentificacion(reunion.getIdentificacion());
				reuniones.get(i).setNombre(reunion.getNombre());
				reuniones.get(i).setVersion(reunion.getVersion());
				reuniones.get(i).setFecha(reunion.getFecha());
				reuniones.get(i).setAutores(reunion.getAutores());
				reuniones.get(i).setFuentes(reunion.getFuentes());
				reuniones.get(i).setLugar(reunion.getLugar());
				// fechaReunion is a date that toXML formats with formatearFecha, so it must be set
				// before an export. The hour is kept as text.
				reuniones.get(i).setFechaReunion(reunion.getFechaReunion());
				reuniones.get(i).setHora(reunion.getHora());
				reuniones.get(i).setAsistentes(reunion.getAsistentes());
				reuniones.get(i).setResultados(reunion.getResultados());
				reuniones.get(i).setDestino(reunion.getDestino());
				reuniones.get(i).setOrigen(reunion.getOrigen());
				reuniones.get(i).setComentario(reunion.getComentario());
				encontrado=true;
			}
			i++;
		}
		setChanged();
		notifyObservers();
	}
	
	//Devuelve una lista con todos los objetivos.
	public ArrayList<Objetivo> getObjetivos(){
		// Returns the live objective list from ElementosTrazas.
		return getElementosTrazas().getObjetivo();
	}
	
	//Añade un objetivo al array
		public void addObjetivo(Objetivo objetivo){
			// Appends without checks. getNuevoIdentificadorObjetivo numbers from the last entry of
			// this list.
			getElementosTrazas().getObjetivo().add(objetivo);
			setChanged();
			notifyObservers();
		}
		
		//Elimina un objetivo del array.
		public void removeObjetivo(String identificador){
			// Only entries of the objective list are scanned. The first one with a matching
			// identifier is removed.
			boolean encontrado=false;
			int i = 0;
			ArrayList<Objetivo> objetivo = getObjetivos();
			while(!encontrado && i<objetivo.size()){
				if (objetivo.get(i).getIdentificacion().equals(identificador)){
					getObjetivos().remove(i);
					encontrado = true;
				}
				i++;
			}		
			setChanged();
			notifyObservers();
		}
		
		//Modifica un objetivo en el array.
		public void modifyObjetivo(Objetivo objetivo){
			// The subobjective list and the esSubObjetivo flag are not among the copied values, so
			// an objective keeps its place in the hierarchy when it is modified.
			boolean encontrado=false;
			String ident = objetivo.getIdentificacion();
			ArrayList<Objetivo> objetivos = getObjetivos();
			int i=0;
			while(!encontrado && i<objetivos.size()){
				if (objetivos.get(i).getIdentificacion().equals(ident)){
					objetivos.get(i).setIdentificacion(objetivo.getIdentificacion());
					objetivos.get(i).setNombre(objetivo.getNombre());
					objetivos.get(i).setVersion(objetivo.getVersion());
					objetivos.get(i).setFecha(objetivo.getFecha());
					objetivos.get(i).setAutores(objetivo.getAutores());
					objetivos.get(i).setFuentes(objetivo.getFuentes());
					objetivos.get(i).setTexto(objetivo.getTexto());
					objetivos.get(i).setImportancia(objetivo.getImportancia());
					objetivos.get(i).setUrgencia(objetivo.getUrgencia());
					objetivos.get(i).setEstadoDesarrollo(objetivo.getEstadoDesarrollo());
					objetivos.get(i).setEstabilidad(objetivo.getEstabilidad());
					objetivos.get(i).setDestino(objetivo.getDestino());
					objetivos.get(i).setOrigen(objetivo.getOrigen());
					objetivos.get(i).setComentario(objetivo.getComentario());
					encontrado=true;
				}
				i++;
			}
			setChanged();
			notifyObservers();
		}
		
		//Devuelve una lista con todos los actores.
		public ArrayList<Actor> getActores(){
			// Returns the live actor list from ElementosTrazas.
			return getElementosTrazas().getActor();
		}
		
		//Añade un actor al array
		public void addActor(Actor actor){
			// Appends without checks. The actor identifier series follows the last entry.
			getElementosTrazas().getActor().add(actor);
			setChanged();
			notifyObservers();
		}
		
		//Elimina un actor del array.
		public void removeActor(String identificador){
			// First-match removal. Observers are notified whether or not an entry matched.
			boolean encontrado=false;
			int i = 0;
			ArrayList<Actor> actor = getElementosTrazas().getActor();

			while(!encontrado && i<actor.size()){
				if (actor.get(i).getIdentificacion().equals(identificador)){
					getElementosTrazas().getActor().remove(i);
					encontrado = true;
				}
				i++;
			}		
			
			setChanged();
			notifyObservers();
		}
		
		//Modifica un actor en el array.
		public void modifyActor(Actor actor){
			// Actors carry texto and trace fields but no priority or status values, so only these
			// fields are copied.
			boolean encontrado=false;
			String ident = actor.getIdentificacion();
			ArrayList<Actor> actores = getActores();
			int i=0;
			while(!encontrado && i<actores.size()){
				if (actores.get(i).getIdentificacion().equals(ident)){
					actores.get(i).setIdentificacion(actor.getIdentificacion());
					actores.get(i).setNombre(actor.getNombre());
					actores.get(i).setVersion(actor.getVersion());
					actores.get(i).setFecha(actor.getFecha());
					actores.get(i).setAutores(actor.getAutores());
					actores.get(i).setFuentes(actor.getFuentes());
					actores.get(i).setTexto(actor.getTexto());
					actores.get(i).setDestino(actor.getDestino());
					actores.get(i).setOrigen(actor.getOrigen());
					actores.get(i).setComentario(actor.getComentario());
					encontrado=true;
				}
				i++;
			}
			setChanged();
			notifyObservers();
		}
		
	//Añade una organización al array
	public void addOrganizacion(Organizacion organizacion){
		// Organizations live in the document's own list, next to the participants that point at
		// them.
		getOrganizacion().add(organizacion);
		setChanged();
		notifyObservers();
	}
	
	//Elimina la organizacion del array.
	public void removeOrganizacion(String identificador){
		// The organization is removed by first match, and participants that point at it are then
		// cleared below. That cleanup also runs when no list entry matched the identifier.
		boolean encontrado=false;
		int i = 0;
		ArrayList<Organizacion> organizacion = getOrganizacion();
		while(!encontrado && i<organizacion.size()){
			if (organizacion.get(i).getIdentificacion().equals(identificador)){
				getOrganizacion().remove(i);
				encontrado = true;
			}
			i++;
		}
		//Actualizar las organizaciones de todos los participantes que la tenían
		i = 0;
		ArrayList<Participante> participantes = getParticipante();
		while(i<participantes.size()){
			// This loop has no early exit, so every participant that referenced the organization
			// loses it. The null check comes first because a participant may have no organization,
			// and identificador.equals returns false for a null organization identifier.
			if (participantes.get(i).getOrganizacion()!=null && identificador.equals(participantes.get(i).getOrganizacion().getIdentificacion())){
				getParticipante().get(i).setOrganizacion(null);
			}
			i++;
		}
		setChanged();
		notifyObservers();
	}
	
	//Modifica una organización en el array.
	public void modifyOrganizacion(Organizacion organizacion){
		// A participant whose organization is this stored instance shows the new name in toXML,
		// which reads the name through that reference.
		boolean encontrado=false;
		String ident = organizacion.getIdentificacion();
		ArrayList<Organizacion> organizaciones = getOrganizacion();
		int i=0;
		while(!encontrado && i<organizaciones.size()){
			if (organizaciones.get(i).getIdentificacion().equals(ident)){
				organizaciones.get(i).setIdentificacion(organizacion.getIdentificacion());
				organizaciones.get(i).setNombre(organizacion.getNombre());
				organizaciones.get(i).setVersion(organizacion.getVersion());				
				organizaciones.get(i).setFecha(organizacion.getFecha());
				organizaciones.get(i).setAutores(organizacion.getAutores());
				organizaciones.get(i).setFuentes(organizacion.getFuentes());
				organizaciones.get(i).setDireccion(organizacion.getDireccion());
				organizaciones.get(i).setTelefono(organizacion.getTelefono());
				organizaciones.get(i).setFax(organizacion.getFax());
				organizaciones.get(i).setComentario(organizacion.getComentario());
				encontrado=true;
			}
			i++;
		}
		setChanged();
		notifyObservers();
	}
	
/**
 * Appends without a duplicate check. The list order is what getNuevoIdentificadorSeccion reads,
 * since it takes the last entry.
 */
public void addSeccion(Seccion seccion){
		getSeccion().add(seccion);
		setChanged();
		notifyObservers();
	}
	
	//Elimina la seccion del array.
	public void removeSeccion(String identificador){
		// Removing a section leaves the participants it listed as authors in the participant list.
		boolean encontrado=false;
		int i = 0;
		ArrayList<Seccion> seccion = getSeccion();
		while(!encontrado && i<seccion.size()){
			if (seccion.get(i).getIdentificacion().equals(identificador)){
				getSeccion().remove(i);
				encontrado = true;
			}
			i++;
		}	
	
		setChanged();
		notifyObservers();
	}
	
	//Modifica una seccion en el array.
	public void modifySeccion(Seccion seccion){
		// Besides the shared fields, numeracion and ordenar are copied. toXML writes a section
		// with only its numbering and name.
		boolean encontrado=false;
		String ident = seccion.getIdentificacion();
		ArrayList<Seccion> secciones = getSeccion();
		int i=0;
		while(!encontrado && i<secciones.size()){
			if (secciones.get(i).getIdentificacion().equals(ident)){
				secciones.get(i).setIdentificacion(seccion.getIdentificacion());
				secciones.get(i).setNombre(seccion.getNombre());
				secciones.get(i).setNumeracion(seccion.getNumeracion());
				secciones.get(i).setVersion(seccion.getVersion());
				secciones.get(i).setFecha(seccion.getFecha());
				secciones.get(i).setAutores(seccion.getAutores());
				secciones.get(i).setFuentes(seccion.getFuentes());
				// ordenar is copied as stored. Nothing in this class reads it back.
				secciones.get(i).setOrdenar(seccion.getOrdenar());
				secciones.get(i).setComentario(seccion.getComentario());

				encontrado=true;
			}
			i++;
		}
		setChanged();
		notifyObservers();
	}
	
/**
 * Appends without checks. Appendices share the section layout, with numbering and ordering fields.
 */
public void addApendice(Apendice apendice){
		
		getApendice().add(apendice);
		setChanged();
		notifyObservers();
	}
	
	//Elimina el apendice del array.
	public void removeApendice(String identificador){
		// First-match removal from the appendix list, with a notification even when nothing was
		// removed.
		boolean encontrado = false;
		int i = 0;
		ArrayList<Apendice> apendice = getApendice();
		while(!encontrado && i<apendice.size()){
			if (apendice.get(i).getIdentificacion().equals(identificador)){
				getApendice().remove(i);
				encontrado = true;
			}
			i++;
		}
		setChanged();
		notifyObservers();
	}
	
	//Modifica un apendice en el array.
	public void modifyApendice(Apendice apendice){
		// Copies the same field set as modifySeccion, including numeracion and ordenar, onto the
		// matching stored appendix.
		boolean encontrado=false;
		String ident = apendice.getIdentificacion();
		ArrayList<Apendice> apendices = getApendice();
		int i=0;
		while(!encontrado && i<apendices.size()){
			if (apendices.get(i).getIdentificacion().equals(ident)){
				apendices.get(i).setIdentificacion(apendice.getIdentificacion());
				apendices.get(i).setNombre(apendice.getNombre());
				apendices.get(i).setNumeracion(apendice.getNumeracion());
				apendices.get(i).setVersion(apendice.getVersion());
				apendices.get(i).setFecha(apendice.getFecha());
				apendices.get(i).setAutores(apendice.getAutores());
				apendices.get(i).setFuentes(apendice.getFuentes());
				apendices.get(i).setOrdenar(apendice.getOrdenar());
				apendices.get(i).setComentario(apendice.getComentario());

				encontrado=true;
			}
			i++;
		}
		setChanged();
		notifyObservers();
	}
	
	//Devuelve una lista con todos los parrafos.
	public ArrayList<Parrafo> getParrafos(){
		return getElementosTrazas().getParrafo();
	}
	
	//Añade un párrafo al array
	public void addParrafo(Parrafo parrafo){
		// Paragraphs and glossary elements share this list and therefore one identifier series.
		getElementosTrazas().getParrafo().add(parrafo);
		setChanged();
		notifyObservers();
	}
	
	//Elimina el párrafo del array.
	public void removeParrafo(String identificador){
		// First-match removal. Because glossary elements live here too, they are removed the same
		// way.
		boolean encontrado = false;
		int i = 0;
		ArrayList<Parrafo> parrafo = getElementosTrazas().getParrafo();
			while(!encontrado && i<parrafo.size()){
				if (parrafo.get(i).getIdentificacion().equals(identificador)){
					getElementosTrazas().getParrafo().remove(i);
					encontrado = true;
				}
				i++;
			}
		
		
		setChanged();
		notifyObservers();
	}
	
	//Modifica un párrafo en el array.
	public void modifyParrafo(Parrafo parrafo){
		// The stored paragraph is updated field by field, including texto and the trace lists.
		boolean encontrado = false;
		String ident = parrafo.getIdentificacion();
		ArrayList<Parrafo> parrafos = getParrafos();
		int i=0;

		while(!encontrado && i<parrafos.size()){
			if (parrafos.get(i).getIdentificacion().equals(ident)){
				parrafos.get(i).setIdentificacion(parrafo.getIdentificacion());
				parrafos.get(i).setNombre(parrafo.getNombre());
				parrafos.get(i).setVersion(parrafo.getVersion());
				parrafos.get(i).setFecha(parrafo.getFecha());
				parrafos.get(i).setAutores(parrafo.getAutores());
				parrafos.get(i).setFuentes(parrafo.getFuentes());
				parrafos.get(i).setTexto(parrafo.getTexto());
				parrafos.get(i).setDestino(parrafo.getDestino());
				parrafos.get(i).setOrigen(parrafo.getOrigen());
				parrafos.get(i).setComentario(parrafo.getComentario());
				// The glossary flag is copied as well. toXML uses it to label the entry as
				// ElementoGlosario instead of Parrafo.
				parrafos.get(i).setesElementoGlosario(parrafo.getesElementoGlosario());
				
				encontrado=true;
			}
			i++;
		}
		setChanged();
		notifyObservers();
	}
	
	//Devuelve una lista con todos las imagenes.
	public ArrayList<Imagen> getImagenes(){
		return getElementosTrazas().getImagen();
	}
	
	//Añade una imagen al array
	public void addImagen(Imagen imagen){
		// Appends without checks. The FicheroGrafico identifier series follows the last image.
		getElementosTrazas().getImagen().add(imagen);
		setChanged();
		notifyObservers();
	}
	
	//Elimina la imagen del array.
	public void removeImagen(String identificador){
		// First-match removal from the image list, with a notification in every case.
		boolean encontrado = false;
		int i = 0;
		ArrayList<Imagen> imagen = getElementosTrazas().getImagen();
			while(!encontrado && i<imagen.size()){
				if (imagen.get(i).getIdentificacion().equals(identificador)){
					getElementosTrazas().getImagen().remove(i);
					encontrado = true;
				}
				i++;
			}
		setChanged();
		notifyObservers();
	}
	
	//Modifica una imagen en el array.
	public void modifyImagen(Imagen imagen){
		// Copies the descriptive and trace fields onto the stored image.
		boolean encontrado=false;
		String ident = imagen.getIdentificacion();
		ArrayList<Imagen> imagenes = getImagenes();
		int i=0;
		while(!encontrado && i<imagenes.size()){
			if (imagenes.get(i).getIdentificacion().equals(ident)){
				imagenes.get(i).setIdentificacion(imagen.getIdentificacion());
				imagenes.get(i).setNombre(imagen.getNombre());
				imagenes.get(i).setVersion(imagen.getVersion());
				imagenes.get(i).setFecha(imagen.getFecha());
				imagenes.get(i).setAutores(imagen.getAutores());
				imagenes.get(i).setFuentes(imagen.getFuentes());
				// Only the stored path string is replaced. No file at rutaImagen is read or
				// checked here.
				imagenes.get(i).setRutaImagen(imagen.getRutaImagen());
				imagenes.get(i).setDestino(imagen.getDestino());
				imagenes.get(i).setOrigen(imagen.getOrigen());
				imagenes.get(i).setComentario(imagen.getComentario());
				encontrado=true;
			}
			i++;
		}
		setChanged();
		notifyObservers();
	}
	
/**
 * Matrices live in the document's own list. Appending without checks makes this entry the base for
 * the next generated identifier.
 */
public void addMatrizRastreabilidad(MatrizRastreabilidad matrizRastreabilidad){
		getMatrizRastreabilidad().add(matrizRastreabilidad);
		setChanged();
		notifyObservers();
	}
	
	//Elimina la matriz de rastreabilidad del array.
	public void removeMatrizRastreabilidad(String identificador){
		// First-match removal from the matrix list.
		boolean encontrado = false;
		int i = 0;
		ArrayList<MatrizRastreabilidad> matrizRastreabilidad = getMatrizRastreabilidad();
			while(!encontrado && i<matrizRastreabilidad.size()){
				if (matrizRastreabilidad.get(i).getIdentificacion().equals(identificador)){
					getMatrizRastreabilidad().remove(i);
					encontrado = true;
				}
				i++;
			}
		setChanged();
		notifyObservers();
	}
	
	//Modifica una matriz de rastreabilidad en el array.
	public void modifyMatrizRastreabilidad(MatrizRastreabilidad matriz){
		// The descriptive fields, together with the row and column settings, are copied onto the
		// stored matrix.
		boolean encontrado=false;
		String ident = matriz.getIdentificacion();
		ArrayList<MatrizRastreabilidad> matrices = getMatrizRastreabilidad();
		int i=0;
		while(!encontrado && i<matrices.size()){
			if (matrices.get(i).getIdentificacion().equals(ident)){
				matrices.get(i).setIdentificacion(matriz.getIdentificacion());
				matrices.get(i).setNombre(matriz.getNombre());
				matrices.get(i).setVersion(matriz.getVersion());
				matrices.get(i).setFecha(matriz.getFecha());
				matrices.get(i).setAutores(matriz.getAutores());
				matrices.get(i).setFuentes(matriz.getFuentes());
				// The row and column settings are replaced together. toXML writes neither of them.
				matrices.get(i).setMatrizFila(matriz.getMatrizFila());
				matrices.get(i).setMatrizColumna(matriz.getMatrizColumna());
				matrices.get(i).setComentario(matriz.getComentario());

				encontrado=true;
			}
			i++;
		}
		setChanged();
		notifyObservers();
	}

/**
 * The loop has no early exit, so the item is appended to every requirement whose identifier
 * matches. If none matches, the item is dropped and observers are still notified.
 */
public void addDatoEspecifico(String identReqInformacion, DatoEspecifico datoEspecifico){
	ArrayList<RequisitoInformacion> reqInformacion = getElementosTrazas().getRequisitoInformacion();

	for (int i = 0; i< reqInformacion.size(); i++){
		if (reqInformacion.get(i).getIdentificacion().equals(identReqInformacion)){
			// The same DatoEspecifico instance is added to the list of each matching requirement.
			reqInformacion.get(i).getDatoEspecifico().add(datoEspecifico);
		}
	}
	setChanged();
	notifyObservers();
}

//Elimina un Datos específico de su correspondiente Requisito de Información del array.
public void removeDatoEspecifico(String identReqInformacion, String identDatoEspecifico){
	// Both loops stop at their first match. j is set only once, before the outer loop, and that is
	// enough because only one requirement's item list is ever scanned.
	boolean encontReqInformacion=false;
	boolean encontDatoEspecifico=false;
	int i = 0;
	int j = 0;
	ArrayList<RequisitoInformacion> reqInformacion = getElementosTrazas().getRequisitoInformacion();

	//Buscamos el requisito de información.
	while(!encontReqInformacion && i<reqInformacion.size()){
		if (reqInformacion.get(i).getIdentificacion().equals(identReqInformacion)){
			ArrayList<DatoEspecifico> datoEspecifico = reqInformacion.get(i).getDatoEspecifico();
			// Only the first item whose identifier matches is removed. Later duplicates stay.
			while(!encontDatoEspecifico && j<datoEspecifico.size()){		
				if (datoEspecifico.get(j).getIdentificacion().equals(identDatoEspecifico)){
					getElementosTrazas().getRequisitoInformacion().get(i).getDatoEspecifico().remove(j);
					encontDatoEspecifico = true;
				}
				j++;
			}
			// encontReqInformacion is set whether or not the item was found, so only the first
			// requirement with that identifier is searched.
			encontReqInformacion=true;
		}
		i++;
	}	
	setChanged();
	notifyObservers();
}

//Modifica un Dato Especifico de su correspondiente ReqInformacion en el array.
public void modifyDatoEspecifico(String identReqInformacion, DatoEspecifico datoEspecifico){
	// Two-stage lookup: first the requirement by identifier, then the item inside it.
	// identReqInformacion.equals is called on the parameter, so the parameter must not be null.
	boolean encontrado = false;
	int i = 0;
	//Buscamos en Documento el requisito de informacion que tenga los datos específicos que queremos modificar.
	RequisitoInformacion miReqInf = new RequisitoInformacion();
	// miReqInf starts as a new requirement that is in no list. If the search finds nothing, the
	// item search below runs over that object's list, and nothing held by the document changes.
	ArrayList<RequisitoInformacion> reqInf = getRequisitosInformacion();
	while (!encontrado && i<reqInf.size()){
		if (identReqInformacion.equals(reqInf.get(i).getIdentificacion())){
			encontrado = true;
			miReqInf = reqInf.get(i);
		}
		i++;
	}
	//Una vez encontrado el requsito de información, buscamos los datos especificos.
	String ident = datoEspecifico.getIdentificacion();
	//Sustituimos los valores del datoEspecifico.
	ArrayList<DatoEspecifico> datosEspecificos = miReqInf.getDatoEspecifico();
	// encontrado is reused, so it is reset here before the second search.
	encontrado = false;
	for (i=0; !encontrado && i<datosEspecificos.size(); i++){
		if (datosEspecificos.get(i).getIdentificacion().equals(ident)){
			// Apart from the identifier, which equals the one matched on, only description and
			// comment are copied.
			datosEspecificos.get(i).setIdentificacion(datoEspecifico.getIdentificacion());
			datosEspecificos.get(i).setDescripcion(datoEspecifico.getDescripcion());
			datosEspecificos.get(i).setComentario(datoEspecifico.getComentario());
			encontrado = true;
		}
	}
	setChanged();
	notifyObservers();
}

	//Eliminación de todos los elementos selecionados de su array correspondiente.
	public void eliminarTodo(ArrayList<String> listadoObjetos, MutableTreeNode nodoSeleccionado){
		//Listado de todos los identificadores.
		for(int i = 0;i<listadoObjetos.size();i++){
			//Cogemos el identificador
			String identificador = listadoObjetos.get(i);
			//Cogemos el prefijo
			String preIdentificador = utilidades.getPreIdentificador(identificador);

			//Borramos el primer tipo de elementos.
			if(preIdentificador.equals("SEC"))removeSeccion(identificador);
			// Each identifier is routed by the prefix that utilidades.getPreIdentificador returns,
			// and the matching remove method runs once per identifier. Observers are therefore
			// notified once for every deleted element rather than once for the batch. A prefix
			// that matches none of these checks removes nothing.
			if(preIdentificador.equals("APE"))removeApendice(identificador);
			if(preIdentificador.equals("PRG"))removeParrafo(identificador);
			if(preIdentificador.equals("GRF"))removeImagen(identificador);
			if(preIdentificador.equals("ORG"))removeOrganizacion(identificador);
			// Removing a participant also strips it from section author lists. Removing an
			// organization, one line earlier, clears it on participants.
			if(preIdentificador.equals("STK"))removeParticipante(identificador);
			if(preIdentificador.equals("MET"))removeReunion(identificador);
			if(preIdentificador.equals("OBJ"))removeObjetivo(identificador);
			if(preIdentificador.equals("ACT"))removeActor(identificador);			
			//Borramos el segundo tipo de elementos.
			if(preIdentificador.equals("IRQ"))removeReqInformacion(identificador);
			// The UC test is the else branch of the CRQ test. Because a prefix cannot equal both
			// strings, a UC identifier still reaches removeCasoUso, which deletes database rows
			// and rethrows any failure of the final row delete. Such a failure ends the loop and
			// leaves later identifiers untouched.
			if(preIdentificador.equals("CRQ"))removeReqRestriccion(identificador);
			else if (preIdentificador.equals("UC"))removeCasoUso(identificador);
			if(preIdentificador.equals("FRQ"))removeReqFuncional(identificador);
			if(preIdentificador.equals("NFR"))removeReqNoFuncional(identificador);
			//Borramos el tercer tipo.
			if(preIdentificador.equals("TRM"))removeMatrizRastreabilidad(identificador);
			if(preIdentificador.equals("DTE")){}

		}
	}
	
	//Nuevo Identificador para CU.
	public String getNuevoIdentificadorCasoUso(){
		// Unlike the in-memory generators, this one asks the database. It loads every use case
		// ordered by identifier and takes the last one. The ordering compares strings, which
		// matches numeric order only while identifiers share one prefix length and four
		// zero-padded digits.
		String nuevoIdentificador = "";
		//Buscamos en la base de datos el ultimo CU metido y cogemos su identificador para aumentarlo.
		EntityManagerFactory emf = factoria();
		EntityManager em = emf.createEntityManager();
		//Query para coger todos los casos de uso.
		Query q = em.createQuery("SELECT cu FROM CasoUso cu ORDER BY cu.identificacion");
		// getResultList runs the query here and again two lines below, so the use case table is
		// read twice.
		int size = q.getResultList().size();
		// With no use cases stored, the first number handed out is 0001.
		if (size == 0){
			nuevoIdentificador = "0001";
		}
		else {
			//Cogemos el último Identificador, ...
			nuevoIdentificador = ((CasoUso)q.getResultList().get(size-1)).getIdentificacion();
			//... lo pasamos a entero y le sumamos 1...
			int identificadorInt = Integer.valueOf(nuevoIdentificador.substring(3))+1;
			//...pasamos de entero a String.
			if (identificadorInt<10){
				// The first three characters of the last identifier are dropped and the rest is
				// parsed, so everything after them must be digits or valueOf throws
				// NumberFormatException. Example: a tail of 0041 parses to 41, becomes 42, falls
				// into the under-100 branch and yields 0042.
				nuevoIdentificador = "000" + Integer.toString(identificadorInt);
			} 
			else if(identificadorInt<100){
				nuevoIdentificador = "00" + Integer.toString(identificadorInt);
			}
			else if(identificadorInt<1000){
				nuevoIdentificador = "0" + Integer.toString(identificadorInt);
			}
			else if(identificadorInt<10000){
				nuevoIdentificador = Integer.toString(identificadorInt);
			}
		}
		// At 10000 or more no branch runs, so nuevoIdentificador still holds the last stored
		// identifier with its prefix. Unlike getNuevoIdentificadorPaso, no prefix is added to the
		// result here.
		em.close();
		return nuevoIdentificador;
	}
	
	//Nuevo Identificador para Paso.
		public String getNuevoIdentificadorPaso(String identCasoUso){
			// Steps are numbered per use case. Only the steps of identCasoUso are loaded, ordered
			// by identifier, and the last one's final four characters are parsed.
			String nuevoIdentificador = "";
			//Buscamos en la base de datos el ultimo Paso del determinado CU y cogemos su identificador para aumentarlo.
			EntityManagerFactory emf = factoria();
			EntityManager em = emf.createEntityManager();
			int identificadorInt=0;
			//Query para coger todos los pasos del caso de uso pasado como parámetro.
			Query q = em.createQuery("SELECT p FROM Paso p WHERE p.mCasoUso.identificacion = :identCasoUso ORDER BY p.identificacion");
			q.setParameter("identCasoUso", identCasoUso);
			// An unknown use case or one without steps gives size 0, so its first step becomes
			// UCP-0001.
			int size = q.getResultList().size();
			if (size == 0){
				nuevoIdentificador = "0001";
			}
			else {
				//Cogemos el último Identificador del Paso de ese CU, ...
				nuevoIdentificador = ((Paso)q.getResultList().get(size-1)).getIdentificacion();
				//... lo pasamos a entero y le sumamos 1...
				int sizeIdent = nuevoIdentificador.length();
				// substring(sizeIdent-4, sizeIdent) takes the last four characters, so the number
				// is read whatever the prefix is. An identifier shorter than four characters
				// throws StringIndexOutOfBoundsException. Example: a last step ending in 0009
				// gives 10, which is padded to 0010.
				identificadorInt = Integer.valueOf(nuevoIdentificador.substring(sizeIdent-4,sizeIdent))+1;
				//...pasamos de entero a String.
				if (identificadorInt<10){
					nuevoIdentificador = "000" + Integer.toString(identificadorInt);
				} 
				else if(identificadorInt<100){
					nuevoIdentificador = "00" + Integer.toString(identificadorInt);
				}
				else if(identificadorInt<1000){
					nuevoIdentificador = "0" + Integer.toString(identificadorInt);
				}
				else if(identificadorInt<10000){
					nuevoIdentificador = Integer.toString(identificadorInt);
				}
			}
			// The prefix is added in both branches. At 10000 or more no padding branch runs, so
			// the last identifier, already prefixed, gets a second prefix.
			nuevoIdentificador = "UCP-"+nuevoIdentificador;
			em.close();
			return nuevoIdentificador;
		}
		
		//Nuevo Identificador para Excepción.
				public String getNuevoIdentificadorExcepcion(String identCasoUso, String identPaso){
					// Same scheme as the step generator, one level down. Exceptions are numbered
					// per step of a given use case, so 0001 starts again under each step, and the
					// result carries the UCE- prefix.
					String nuevoIdentificador = "";
					//Buscamos en la base de datos la ultima Excepción del determinado Paso y cogemos su identificador para aumentarlo.
					EntityManagerFactory emf = factoria();
					EntityManager em = emf.createEntityManager();
					int identificadorInt=0;
					//Query para coger todas las excepciones del determinado paso y del determinado caso de uso indicado como parámetro.
					Query q = em.createQuery("SELECT e FROM Excepcion e WHERE e.mPaso.identificacion = :identPaso AND e.mPaso.mCasoUso.identificacion = :identCasoUso ORDER BY e.identificacion");
					q.setParameter("identPaso", identPaso);
					q.setParameter("identCasoUso", identCasoUso);
					// The query is scoped by both step and use case identifiers, so steps with
					// equal identifiers under different use cases are counted separately.
					int size = q.getResultList().size();
					if (size == 0){
						nuevoIdentificador = "0001";
					}
					else {
						//Cogemos el último Identificador de la Excepción de ese Paso, ...
						nuevoIdentificador = ((Excepcion)q.getResultList().get(size-1)).getIdentificacion();
						//... lo pasamos a entero y le sumamos 1...
						int sizeIdent = nuevoIdentificador.length();
						// Example: if the last exception ends in 0099, the parsed 99 becomes 100,
						// the under-1000 branch pads it to 0100, and the method returns UCE-0100.
						identificadorInt = Integer.valueOf(nuevoIdentificador.substring(sizeIdent-4,sizeIdent))+1;
						//...pasamos de entero a String.
						if (identificadorInt<10){
							nuevoIdentificador = "000" + Integer.toString(identificadorInt);
						} 
						else if(identificadorInt<100){
							nuevoIdentificador = "00" + Integer.toString(identificadorInt);
						}
						else if(identificadorInt<1000){
							nuevoIdentificador = "0" + Integer.toString(identificadorInt);
						}
						else if(identificadorInt<10000){
							nuevoIdentificador = Integer.toString(identificadorInt);
						}
					}
					// The UCE- prefix is always added, including to the 0001 of a step that has no
					// exceptions yet.
					nuevoIdentificador = "UCE-"+nuevoIdentificador;
					em.close();
					return nuevoIdentificador;
				}
		
		//Nuevo Identificador Requisito Funcional.
		public String getNuevoIdentificadorReqFuncional(){
			// In-memory generator. The next number follows the last list entry, not the largest
			// number in the list, so list order matters. If the entry with the highest number is
			// removed from the end, that number is handed out again.
			String nuevoIdentificador = "";
			int size = getElementosTrazas().getRequisitoFuncional().size();

			if (size==0){
				nuevoIdentificador = "0001";
			}
			else {
				// The last entry's identifier is read. Its final four characters must be digits.
				nuevoIdentificador = getElementosTrazas().getRequisitoFuncional().get(size-1).getIdentificacion();

				int sizeIdent = nuevoIdentificador.length();
				// Example: a last identifier ending in 0009 gives 9 + 1 = 10 and the result 0010,
				// with no prefix.
				int identificadorInt = Integer.valueOf(nuevoIdentificador.substring(sizeIdent-4,sizeIdent))+1;
				
				//...pasamos de entero a String.
				if (identificadorInt<10){
					nuevoIdentificador = "000" + Integer.toString(identificadorInt);
				} 
				else if(identificadorInt<100){
					nuevoIdentificador = "00" + Integer.toString(identificadorInt);
				}
				else if(identificadorInt<1000){
					nuevoIdentificador = "0" + Integer.toString(identificadorInt);
				}
				else if(identificadorInt<10000){
					nuevoIdentificador = Integer.toString(identificadorInt);
				}
			}
			// At 10000 or more no branch runs, and the last identifier is returned as it was,
			// prefix included.
			return nuevoIdentificador;
		}
		
		//Nuevo Identificador Requisito No Funcional.
		public String getNuevoIdentificadorReqNoFuncional(){
			// Reads the last non-functional requirement. An empty list gives 0001.
			String nuevoIdentificador = "";
			int size = getElementosTrazas().getRequisitoNoFuncional().size();

			if (size==0){
				nuevoIdentificador = "0001";
			}
			else {
				nuevoIdentificador = getElementosTrazas().getRequisitoNoFuncional().get(size-1).getIdentificacion();

				int sizeIdent = nuevoIdentificador.length();
				// Example: a last identifier ending in 0999 becomes 1000, which only the final
				// branch accepts, so it is returned as 1000 without padding.
				int identificadorInt = Integer.valueOf(nuevoIdentificador.substring(sizeIdent-4,sizeIdent))+1;
				//...pasamos de entero a String.
				if (identificadorInt<10){
					nuevoIdentificador = "000" + Integer.toString(identificadorInt);
				} 
				else if(identificadorInt<100){
					nuevoIdentificador = "00" + Integer.toString(identificadorInt);
				}
				else if(identificadorInt<1000){
					nuevoIdentificador = "0" + Integer.toString(identificadorInt);
				}
				else if(identificadorInt<10000){
					nuevoIdentificador = Integer.toString(identificadorInt);
				}
			}
			return nuevoIdentificador;
		}
		
		//Nuevo Identificador Requisito de Información.
		public String getNuevoIdentificadorReqInformacion(){
			// Each generator reads only its own list, so the numbers form one series per kind, and
			// two kinds can both hand out 0001.
			String nuevoIdentificador = "";
			int size = getElementosTrazas().getRequisitoInformacion().size();

			if (size==0){
				nuevoIdentificador = "0001";
			}
			else {
				nuevoIdentificador = getElementosTrazas().getRequisitoInformacion().get(size-1).getIdentificacion();

				int sizeIdent = nuevoIdentificador.length();
				// Example: a last information requirement ending in 0004 yields 0005 through the
				// under-10 branch.
				int identificadorInt = Integer.valueOf(nuevoIdentificador.substring(sizeIdent-4,sizeIdent))+1;
				//...pasamos de entero a String.
				if (identificadorInt<10){
					nuevoIdentificador = "000" + Integer.toString(identificadorInt);
				} 
				else if(identificadorInt<100){
					nuevoIdentificador = "00" + Integer.toString(identificadorInt);
				}
				else if(identificadorInt<1000){
					nuevoIdentificador = "0" + Integer.toString(identificadorInt);
				}
				else if(identificadorInt<10000){
					nuevoIdentificador = Integer.toString(identificadorInt);
				}
			}
			return nuevoIdentificador;
		}
		
		//Nuevo Identificador Requisito de Restriccion.
		public String getNuevoIdentificadorReqRestriccion(){
			// Reads the last restriction requirement. An empty list gives 0001.
			String nuevoIdentificador = "";
			int size = getElementosTrazas().getRequisitoRestriccion().size();

			if (size==0){
				nuevoIdentificador = "0001";
			}
			else {
				nuevoIdentificador = getElementosTrazas().getRequisitoRestriccion().get(size-1).getIdentificacion();

				int sizeIdent = nuevoIdentificador.length();
				// Example: a tail of 0010 parses to 10, becomes 11 and is padded by the under-100
				// branch to 0011.
				int identificadorInt = Integer.valueOf(nuevoIdentificador.substring(sizeIdent-4,sizeIdent))+1;
				//...pasamos de entero a String.
				if (identificadorInt<10){
					nuevoIdentificador = "000" + Integer.toString(identificadorInt);
				} 
				else if(identificadorInt<100){
					nuevoIdentificador = "00" + Integer.toString(identificadorInt);
				}
				else if(identificadorInt<1000){
					nuevoIdentificador = "0" + Integer.toString(identificadorInt);
				}
				else if(identificadorInt<10000){
					nuevoIdentificador = Integer.toString(identificadorInt);
				}
			}
			return nuevoIdentificador;
		}

		//Nuevo Identificador Reunion.
		public String getNuevoIdentificadorReunion(){
			// Reunions are numbered from the last entry of the reunion list.
			String nuevoIdentificador = "";
			int size = getElementosTrazas().getReunion().size();

			if (size==0){
				nuevoIdentificador = "0001";
			}
			else {
				nuevoIdentificador = getElementosTrazas().getReunion().get(size-1).getIdentificacion();

				int sizeIdent = nuevoIdentificador.length();
				// Example: a last reunion ending in 0123 yields 124, which the under-1000 branch
				// pads to 0124.
				int identificadorInt = Integer.valueOf(nuevoIdentificador.substring(sizeIdent-4,sizeIdent))+1;
				//...pasamos de entero a String.
				if (identificadorInt<10){
					nuevoIdentificador = "000" + Integer.toString(identificadorInt);
				} 
				else if(identificadorInt<100){
					nuevoIdentificador = "00" + Integer.toString(identificadorInt);
				}
				else if(identificadorInt<1000){
					nuevoIdentificador = "0" + Integer.toString(identificadorInt);
				}
				else if(identificadorInt<10000){
					nuevoIdentificador = Integer.toString(identificadorInt);
				}
			}
			return nuevoIdentificador;
		}

		//Nuevo Identificador Objetivo.
		public String getNuevoIdentificadorObjetivo(){
			// Reads the last entry of getObjetivo(). The number follows whatever objective was
			// appended last.
			String nuevoIdentificador = "";
			int size = getElementosTrazas().getObjetivo().size();

			if (size==0){
				nuevoIdentificador = "0001";
			}
			else {
				nuevoIdentificador = getElementosTrazas().getObjetivo().get(size-1).getIdentificacion();

				int sizeIdent = nuevoIdentificador.length();
				// Example: a tail of 0001 gives 0002. The result carries no prefix.
				int identificadorInt = Integer.valueOf(nuevoIdentificador.substring(sizeIdent-4,sizeIdent))+1;
				//...pasamos de entero a String.
				if (identificadorInt<10){
					nuevoIdentificador = "000" + Integer.toString(identificadorInt);
				} 
				else if(identificadorInt<100){
					nuevoIdentificador = "00" + Integer.toString(identificadorInt);
				}
				else if(identificadorInt<1000){
					nuevoIdentificador = "0" + Integer.toString(identificadorInt);
				}
				else if(identificadorInt<10000){
					nuevoIdentificador = Integer.toString(identificadorInt);
				}
			}
			return nuevoIdentificador;
		}
		
		//Nuevo Identificador Participante.
				public String getNuevoIdentificadorParticipante(){
					// Reads the document's own participant list, not one inside ElementosTrazas.
					String nuevoIdentificador = "";
					int size = getParticipante().size();

					if (size==0){
						nuevoIdentificador = "0001";
					}
					else {
						nuevoIdentificador = getParticipante().get(size-1).getIdentificacion();

						int sizeIdent = nuevoIdentificador.length();
						// Example: a last participant ending in 0019 yields 20, padded to 0020.
						int identificadorInt = Integer.valueOf(nuevoIdentificador.substring(sizeIdent-4,sizeIdent))+1;
						//...pasamos de entero a String.
						if (identificadorInt<10){
							nuevoIdentificador = "000" + Integer.toString(identificadorInt);
						} 
						else if(identificadorInt<100){
							nuevoIdentificador = "00" + Integer.toString(identificadorInt);
						}
						else if(identificadorInt<1000){
							nuevoIdentificador = "0" + Integer.toString(identificadorInt);
						}
						else if(identificadorInt<10000){
							nuevoIdentificador = Integer.toString(identificadorInt);
						}
					}
					return nuevoIdentificador;
				}
				
				//Nuevo Identificador Actor.
				public String getNuevoIdentificadorActor(){
					// Actors are numbered from the last entry of the actor list.
					String nuevoIdentificador = "";
					int size = getElementosTrazas().getActor().size();

					if (size==0){
						nuevoIdentificador = "0001";
					}
					else {
						nuevoIdentificador = getElementosTrazas().getActor().get(size-1).getIdentificacion();

						int sizeIdent = nuevoIdentificador.length();
						// Example: a last actor ending in 0099 yields 100, padded by the
						// under-1000 branch to 0100.
						int identificadorInt = Integer.valueOf(nuevoIdentificador.substring(sizeIdent-4,sizeIdent))+1;
						//...pasamos de entero a String.
						if (identificadorInt<10){
							nuevoIdentificador = "000" + Integer.toString(identificadorInt);
						} 
						else if(identificadorInt<100){
							nuevoIdentificador = "00" + Integer.toString(identificadorInt);
						}
						else if(identificadorInt<1000){
							nuevoIdentificador = "0" + Integer.toString(identificadorInt);
						}
						else if(identificadorInt<10000){
							nuevoIdentificador = Integer.toString(identificadorInt);
						}
					}
					return nuevoIdentificador;
				}
				
				//Nuevo Identificador Organización.
				public String getNuevoIdentificadorOrganizacion(){
					// Reads the document's own organization list.
					String nuevoIdentificador = "";
					int size = getOrganizacion().size();

					if (size==0){
						nuevoIdentificador = "0001";
					}
					else {
						nuevoIdentificador = getOrganizacion().get(size-1).getIdentificacion();

						int sizeIdent = nuevoIdentificador.length();
						// Example: a tail of 0007 gives 8, padded to 0008.
						int identificadorInt = Integer.valueOf(nuevoIdentificador.substring(sizeIdent-4,sizeIdent))+1;
						//...pasamos de entero a String.
						if (identificadorInt<10){
							nuevoIdentificador = "000" + Integer.toString(identificadorInt);
						} 
						else if(identificadorInt<100){
							nuevoIdentificador = "00" + Integer.toString(identificadorInt);
						}
						else if(identificadorInt<1000){
							nuevoIdentificador = "0" + Integer.toString(identificadorInt);
						}
						else if(identificadorInt<10000){
							nuevoIdentificador = Integer.toString(identificadorInt);
						}
					}
					return nuevoIdentificador;
				}				

				//Nuevo Identificador Sección.
				public String getNuevoIdentificadorSeccion(){
					// Sections are numbered from the last entry of the section list. Removing that
					// last section lets its number be handed out again.
					String nuevoIdentificador = "";
					int size = getSeccion().size();

					if (size==0){
						nuevoIdentificador = "0001";
					}
					else {
						nuevoIdentificador = getSeccion().get(size-1).getIdentificacion();

						int sizeIdent = nuevoIdentificador.length();
						// Example: a last section ending in 0002 yields 0003.
						int identificadorInt = Integer.valueOf(nuevoIdentificador.substring(sizeIdent-4,sizeIdent))+1;
						//...pasamos de entero a String.
						if (identificadorInt<10){
							nuevoIdentificador = "000" + Integer.toString(identificadorInt);
						} 
						else if(identificadorInt<100){
							nuevoIdentificador = "00" + Integer.toString(identificadorInt);
						}
						else if(identificadorInt<1000){
							nuevoIdentificador = "0" + Integer.toString(identificadorInt);
						}
						else if(identificadorInt<10000){
							nuevoIdentificador = Integer.toString(identificadorInt);
						}
					}
					return nuevoIdentificador;
				}
				
				//Nuevo Identificador Apendice.
				public String getNuevoIdentificadorApendice(){
					// Appendices are numbered from the last entry of the appendix list.
					String nuevoIdentificador = "";
					int size = getApendice().size();

					if (size==0){
						nuevoIdentificador = "0001";
					}
					else {
						nuevoIdentificador = getApendice().get(size-1).getIdentificacion();

						int sizeIdent = nuevoIdentificador.length();
						// Example: a tail of 0009 becomes 0010 through the under-100 branch.
						int identificadorInt = Integer.valueOf(nuevoIdentificador.substring(sizeIdent-4,sizeIdent))+1;
						//...pasamos de entero a String.
						if (identificadorInt<10){
							nuevoIdentificador = "000" + Integer.toString(identificadorInt);
						} 
						else if(identificadorInt<100){
							nuevoIdentificador = "00" + Integer.toString(identificadorInt);
						}
						else if(identificadorInt<1000){
							nuevoIdentificador = "0" + Integer.toString(identificadorInt);
						}
						else if(identificadorInt<10000){
							nuevoIdentificador = Integer.toString(identificadorInt);
						}
					}
					return nuevoIdentificador;
				}
				
				//Nuevo Identificador Parrafo.
				public String getNuevoIdentificadorParrafo(){
					// Paragraphs and glossary elements share this list, and therefore this number
					// series.
					String nuevoIdentificador = "";
					int size = getElementosTrazas().getParrafo().size();

					if (size==0){
						nuevoIdentificador = "0001";
					}
					else {
						nuevoIdentificador = getElementosTrazas().getParrafo().get(size-1).getIdentificacion();

						int sizeIdent = nuevoIdentificador.length();
						// Example: a last paragraph ending in 0049 yields 0050.
						int identificadorInt = Integer.valueOf(nuevoIdentificador.substring(sizeIdent-4,sizeIdent))+1;
						//...pasamos de entero a String.
						if (identificadorInt<10){
							nuevoIdentificador = "000" + Integer.toString(identificadorInt);
						} 
						else if(identificadorInt<100){
							nuevoIdentificador = "00" + Integer.toString(identificadorInt);
						}
						else if(identificadorInt<1000){
							nuevoIdentificador = "0" + Integer.toString(identificadorInt);
						}
						else if(identificadorInt<10000){
							nuevoIdentificador = Integer.toString(identificadorInt);
						}
					}
					return nuevoIdentificador;
				}
				
				//Nuevo Identificador FicheroGrafico.
				public String getNuevoIdentificadorFicheroGrafico(){
					// Images form the series behind this generator, read from the image list in
					// ElementosTrazas.
					String nuevoIdentificador = "";
					int size = getElementosTrazas().getImagen().size();
					if (size==0){
						nuevoIdentificador = "0001";
					}
					else {
						nuevoIdentificador = getElementosTrazas().getImagen().get(size-1).getIdentificacion();
						int sizeIdent = nuevoIdentificador.length();
						// Example: a tail of 0999 yields 1000, returned without padding.
						int identificadorInt = Integer.valueOf(nuevoIdentificador.substring(sizeIdent-4,sizeIdent))+1;
						//...pasamos de entero a String.
						if (identificadorInt<10){
							nuevoIdentificador = "000" + Integer.toString(identificadorInt);
						} 
						else if(identificadorInt<100){
							nuevoIdentificador = "00" + Integer.toString(identificadorInt);
						}
						else if(identificadorInt<1000){
							nuevoIdentificador = "0" + Integer.toString(identificadorInt);
						}
						else if(identificadorInt<10000){
							nuevoIdentificador = Integer.toString(identificadorInt);
						}
					}
					return nuevoIdentificador;
				}
				
				//Nuevo Identificador MatrizRastreabilidad.
				public String getNuevoIdentificadorMatrizRastreabilidad(){
					// Reads the document's own matrix list. An empty list gives 0001.
					String nuevoIdentificador = "";
					int size = getMatrizRastreabilidad().size();
					if (size==0){
						nuevoIdentificador = "0001";
					}
					else {
						nuevoIdentificador = getMatrizRastreabilidad().get(size-1).getIdentificacion();

						int sizeIdent = nuevoIdentificador.length();
						// Example: a last matrix ending in 0003 yields 0004.
						int identificadorInt = Integer.valueOf(nuevoIdentificador.substring(sizeIdent-4,sizeIdent))+1;
						//...pasamos de entero a String.
						if (identificadorInt<10){
							nuevoIdentificador = "000" + Integer.toString(identificadorInt);
						} 
						else if(identificadorInt<100){
							nuevoIdentificador = "00" + Integer.toString(identificadorInt);
						}
						else if(identificadorInt<1000){
							nuevoIdentificador = "0" + Integer.toString(identificadorInt);
						}
						else if(identificadorInt<10000){
							nuevoIdentificador = Integer.toString(identificadorInt);
						}
					}
					return nuevoIdentificador;
				}
				
				//Nuevo Identificador de Dato Específico.
				public String getNuevoIdentificadorDatoEspecifico(String identReqInformacion){
					// Items are numbered per requirement. Each requirement's own list supplies the
					// last identifier, so 0001 can appear under every requirement.
					ArrayList<RequisitoInformacion> reqInformacion = getElementosTrazas().getRequisitoInformacion();

					String nuevoIdentificador = "";
					int size = 0;
					//Buscamos el requisito de información.
					for (int i = 0; i<reqInformacion.size(); i++){
						// The loop has no early exit, so if several requirements share
						// identReqInformacion, the last one decides. If none matches, size stays
						// 0.
						if (reqInformacion.get(i).getIdentificacion().equals(identReqInformacion)){
							ArrayList<DatoEspecifico> datoEspecifico = reqInformacion.get(i).getDatoEspecifico();
							size = datoEspecifico.size();
							if (size!=0){
								nuevoIdentificador = datoEspecifico.get(size-1).getIdentificacion();
							}
						}
					}
					
					// size is 0 both for an unknown requirement and for one without items, and
					// both cases give 0001.
					if (size==0){
								nuevoIdentificador = "0001";
							}
							else {
								int sizeIdent = nuevoIdentificador.length();
								// Example: a last item ending in 0005 yields 0006.
								int identificadorInt = Integer.valueOf(nuevoIdentificador.substring(sizeIdent-4,sizeIdent))+1;
								//...pasamos de entero a String.
								if (identificadorInt<10){
									nuevoIdentificador = "000" + Integer.toString(identificadorInt);
								} 
								else if(identificadorInt<100){
									nuevoIdentificador = "00" + Integer.toString(identificadorInt);
								}
								else if(identificadorInt<1000){
									nuevoIdentificador = "0" + Integer.toString(identificadorInt);
								}
								else if(identificadorInt<10000){
									nuevoIdentificador = Integer.toString(identificadorInt);
								}
							}
					return nuevoIdentificador;
				}
				
				/**
				 * Método toXML. Genera el codigo fuente XML de la aplicacion.
				 */
				public void toXML(DefaultMutableTreeNode nodo, Result result, Document document, Element raiz){
					// The kind is the prefix of the node's own identifier (its last parenthesis),
					// so a step whose label names an actor or a use case is not written as them.
					final String preIdent = utilidades.getPreIdentificadorNodo(nodo);
					// Each kind is handled by its own if block, and a prefix matches at most one
					// of them, so a call appends at most one Objeto element to raiz. An unknown
					// prefix appends nothing, but the document is still transformed at the end.
					if(preIdent.equals("SEC")){
						final ArrayList<Seccion> seccion = getSeccion();
						final String id = utilidades.getIdentificadorNodo(nodo);		
						// sec starts as a new Seccion, so a node whose identifier is not in the
						// list still produces an Objeto, filled from a blank section.
						Seccion sec = new Seccion();
						int i = 0;
						boolean encontrado = false;
						while(!encontrado && i<seccion.size()){
							if (id.equals(seccion.get(i).getIdentificacion())){
								sec = seccion.get(i);
								encontrado = true;
							}
							i++;
						}
						// A section is written with only tipo, numeracion and nombre. It has no
						// identifier, authors or date.
						final Element elemObjeto = document.createElement("Objeto");
						Element tipo = document.createElement("tipo");
						tipo.appendChild(document.createTextNode("Seccion"));
						elemObjeto.appendChild(tipo);
						Element numeracion = document.createElement("numeracion");
						Text textNumeracion = document.createTextNode(sec.getNumeracion());
						numeracion.appendChild(textNumeracion);
						elemObjeto.appendChild(numeracion);
						Element nombre = document.createElement("nombre");
						Text textNombre = document.createTextNode(sec.getNombre());
						nombre.appendChild(textNombre);
						elemObjeto.appendChild(nombre);
						
						// raiz is the caller's element, and the new Objeto becomes its last child,
						// so calling toXML once per node in tree order keeps that order in the
						// output.
						raiz.appendChild(elemObjeto);
				    }	
			
					// Appendices are written exactly like sections. Only the tipo text differs.
					if(preIdent.equals("APE")){
						final ArrayList<Apendice> apendice = getApendice();
						final String id = utilidades.getIdentificadorNodo(nodo);		
						Apendice ape = new Apendice();
						int i = 0;
						boolean encontrado = false;
						while(!encontrado && i<apendice.size()){
							if (id.equals(apendice.get(i).getIdentificacion())){
								ape = apendice.get(i);
								encontrado = true;
							}
							i++;
						}
						final Element elemObjeto = document.createElement("Objeto");
						Element tipo = document.createElement("tipo");
						tipo.appendChild(document.createTextNode("Apendice"));
						elemObjeto.appendChild(tipo);
						Element numeracion = document.createElement("numeracion");
						Text textNumeracion = document.createTextNode(ape.getNumeracion());
						numeracion.appendChild(textNumeracion);
						elemObjeto.appendChild(numeracion);
						Element nombre = document.createElement("nombre");
						Text textNombre = document.createTextNode(ape.getNombre());
						nombre.appendChild(textNombre);
						elemObjeto.appendChild(nombre);

						raiz.appendChild(elemObjeto);
				    }
					
					// Paragraphs write the full common set: identifier, name, version, date,
					// authors, sources, text, destination, origin and comment.
					if(preIdent.equals("PRG")){
						final ArrayList<Parrafo> parrafo = getElementosTrazas().getParrafo();
						final String id = utilidades.getIdentificadorNodo(nodo);		
						Parrafo par = new Parrafo();
						int i = 0;
						boolean encontrado = false;
						while(!encontrado && i<parrafo.size()){
							if (id.equals(parrafo.get(i).getIdentificacion())){
								par = parrafo.get(i);
								encontrado = true;
							}
							i++;
						}
						final Element elemObjeto = document.createElement("Objeto");
						Element tipo = document.createElement("tipo");

						//Comprobar si es elemento glosario o no
						if(par.getesElementoGlosario()){
							// The glossary flag switches only the tipo text. The remaining fields
							// are written the same way for both kinds.
							tipo.appendChild(document.createTextNode("ElementoGlosario"));
						}
						else{
							tipo.appendChild(document.createTextNode("Parrafo"));
						}
						elemObjeto.appendChild(tipo);
						// Unlike sections, paragraphs carry their identifier in the output.
						Element identificacion = document.createElement("identificacion");
						Text textIdentificacion = document.createTextNode(par.getIdentificacion());
						identificacion.appendChild(textIdentificacion);
						elemObjeto.appendChild(identificacion);
						Element nombre = document.createElement("nombre");
						Text textNombre = document.createTextNode(par.getNombre());
						nombre.appendChild(textNombre);
						elemObjeto.appendChild(nombre);
						Element version = document.createElement("version");
						Text textVersion = document.createTextNode(par.getVersion());
						version.appendChild(textVersion);
						elemObjeto.appendChild(version);
						Element fecha = document.createElement("fecha");
						
						// formatearFecha needs a non-null date, because SimpleDateFormat.format
						// throws NullPointerException on null. Every branch that writes a date
						// depends on this.
						String cadFecha = formatearFecha(par.getFecha());
						
						Text textFecha = document.createTextNode(cadFecha);
						fecha.appendChild(textFecha);	
						elemObjeto.appendChild(fecha);					
						
						final ArrayList<Participante> autores = par.getAutores();
						// Each author becomes its own Autor element wrapping a nombre child, so
						// the output lists authors by name, not by identifier. Sources follow the
						// same shape, under Fuente.
						for(int j=0;j<autores.size();j++){
							final Element elemAutores = document.createElement("Autor");
							final Element elemIdentificacionAutor = document.createElement("nombre");
							final Text textIdentificacionAutor = document.createTextNode(autores.get(j).getNombre());
							elemIdentificacionAutor.appendChild(textIdentificacionAutor);
							elemAutores.appendChild(elemIdentificacionAutor);
							elemObjeto.appendChild(elemAutores);
						}	
						
						final ArrayList<Participante> fuentes = par.getFuentes();
						for(int j=0;j<fuentes.size();j++){
							final Element elemFuentes = document.createElement("Fuente");
							final Element elemIdentificacionFuente = document.createElement("nombre");
							final Text textIdentificacionFuente = document.createTextNode(fuentes.get(j).getNombre());
							elemIdentificacionFuente.appendChild(textIdentificacionFuente);
							elemFuentes.appendChild(elemIdentificacionFuente);
							elemObjeto.appendChild(elemFuentes);
						}		
						Element texto = document.createElement("texto");
						Text textTexto = document.createTextNode(par.getTexto());
						texto.appendChild(textTexto);
						elemObjeto.appendChild(texto);
						final ArrayList<ElementosTrazas> destino = par.getDestino();
						Element elemDestino = document.createElement("destino");
						// One destino element is created before the loop and appended on every
						// pass. appendChild on a node already in the tree moves it rather than
						// copying it, so the output holds a single destino whose text is the word
						// Destino repeated once per target. Three targets give
						// DestinoDestinoDestino, and none gives no element at all. origen works
						// the same way.
						for(int j=0;j<destino.size();j++){				
							Text textDestino = document.createTextNode("Destino");
							elemDestino.appendChild(textDestino);
							elemObjeto.appendChild(elemDestino);
						}
						final ArrayList<ElementosTrazas> origen = par.getOrigen();
						Element elemOrigen = document.createElement("origen");
						for(int j=0;j<origen.size();j++){
							final Text textOrigen = document.createTextNode("Origen");
							elemOrigen.appendChild(textOrigen);
							elemObjeto.appendChild(elemOrigen);
						}
						
						Element comentario = document.createElement("comentario");
						Text textComentario = document.createTextNode(par.getComentario());
						comentario.appendChild(textComentario);
						elemObjeto.appendChild(comentario);
						
						raiz.appendChild(elemObjeto);
				    }
					
					// Images follow the paragraph layout and add rutaImagen between the sources
					// and the destination block.
					if(preIdent.equals("GRF")){
						final ArrayList<Imagen> imagen = getElementosTrazas().getImagen();
						final String id = utilidades.getIdentificadorNodo(nodo);		
						Imagen img = new Imagen();
						int i = 0;
						boolean encontrado = false;
						while(!encontrado && i<imagen.size()){
							if (id.equals(imagen.get(i).getIdentificacion())){
								img = imagen.get(i);
								encontrado = true;
							}
							i++;
						}
						final Element elemObjeto = document.createElement("Objeto");
						Element tipo = document.createElement("tipo");
						tipo.appendChild(document.createTextNode("Imagen"));
						elemObjeto.appendChild(tipo);
						Element identificacion = document.createElement("identificacion");
						Text textIdentificacion = document.createTextNode(img.getIdentificacion());
						identificacion.appendChild(textIdentificacion);
						elemObjeto.appendChild(identificacion);
						Element nombre = document.createElement("nombre");
						Text textNombre = document.createTextNode(img.getNombre());
						nombre.appendChild(textNombre);
						elemObjeto.appendChild(nombre);
						Element version = document.createElement("version");
						Text textVersion = document.createTextNode(img.getVersion());
						version.appendChild(textVersion);
						elemObjeto.appendChild(version);
						Element fecha = document.createElement("fecha");
						
						String cadFecha = formatearFecha(img.getFecha());
						
						Text textFecha = document.createTextNode(cadFecha);
						fecha.appendChild(textFecha);	
						elemObjeto.appendChild(fecha);					
						
						final ArrayList<Participante> autores = img.getAutores();
						for(int j=0;j<autores.size();j++){
							final Element elemAutores = document.createElement("Autor");
							final Element elemIdentificacionAutor = document.createElement("nombre");
							final Text textIdentificacionAutor = document.createTextNode(autores.get(j).getNombre());
							elemIdentificacionAutor.appendChild(textIdentificacionAutor);
							elemAutores.appendChild(elemIdentificacionAutor);
							elemObjeto.appendChild(elemAutores);
						}	
						
						final ArrayList<Participante> fuentes = img.getFuentes();
						for(int j=0;j<fuentes.size();j++){
							final Element elemFuentes = document.createElement("Fuente");
							final Element elemIdentificacionFuente = document.createElement("nombre");
							final Text textIdentificacionFuente = document.createTextNode(fuentes.get(j).getNombre());
							elemIdentificacionFuente.appendChild(textIdentificacionFuente);
							elemFuentes.appendChild(elemIdentificacionFuente);
							elemObjeto.appendChild(elemFuentes);
						}
						
						// The path is written as stored text. No file is opened.
						Element rutaImagen = document.createElement("rutaImagen");
						Text textRutaImagen = document.createTextNode(img.getRutaImagen());
						rutaImagen.appendChild(textRutaImagen);
						elemObjeto.appendChild(rutaImagen);
						
						final ArrayList<ElementosTrazas> destino = img.getDestino();
						Element elemDestino = document.createElement("destino");
						for(int j=0;j<destino.size();j++){				
							Text textDestino = document.createTextNode("Destino");
							elemDestino.appendChild(textDestino);
							elemObjeto.appendChild(elemDestino);
						}
						final ArrayList<ElementosTrazas> origen = img.getOrigen();
						Element elemOrigen = document.createElement("origen");
						for(int j=0;j<origen.size();j++){
							final Text textOrigen = document.createTextNode("Origen");
							elemOrigen.appendChild(textOrigen);
							elemObjeto.appendChild(elemOrigen);
						}							
						Element comentario = document.createElement("comentario");
						Text textComentario = document.createTextNode(img.getComentario());
						comentario.appendChild(textComentario);
						elemObjeto.appendChild(comentario);						
						
						raiz.appendChild(elemObjeto);
				    }
					
					// Organizations add direccion, telefono and fax, and have no destination or
					// origin block.
					if(preIdent.equals("ORG")){
						final ArrayList<Organizacion> organizacion = getOrganizacion();
						final String id = utilidades.getIdentificadorNodo(nodo);		
						Organizacion org = new Organizacion();
						int i = 0;
						boolean encontrado = false;
						while(!encontrado && i<organizacion.size()){
							if (id.equals(organizacion.get(i).getIdentificacion())){
								org = organizacion.get(i);
								encontrado = true;
							}
							i++;
						}
						final Element elemObjeto = document.createElement("Objeto");
						Element tipo = document.createElement("tipo");
						tipo.appendChild(document.createTextNode("Organizacion"));
						elemObjeto.appendChild(tipo);
						Element identificacion = document.createElement("identificacion");
						Text textIdentificacion = document.createTextNode(org.getIdentificacion());
						identificacion.appendChild(textIdentificacion);
						elemObjeto.appendChild(identificacion);
						Element nombre = document.createElement("nombre");
						Text textNombre = document.createTextNode(org.getNombre());
						nombre.appendChild(textNombre);
						elemObjeto.appendChild(nombre);
						Element version = document.createElement("version");
						Text textVersion = document.createTextNode(org.getVersion());
						version.appendChild(textVersion);
						elemObjeto.appendChild(version);
						Element fecha = document.createElement("fecha");
						
						String cadFecha = formatearFecha(org.getFecha());
						
						Text textFecha = document.createTextNode(cadFecha);
						fecha.appendChild(textFecha);	
						elemObjeto.appendChild(fecha);					
						
						final ArrayList<Participante> autores = org.getAutores();
						for(int j=0;j<autores.size();j++){
							final Element elemAutores = document.createElement("Autor");
							final Element elemIdentificacionAutor = document.createElement("nombre");
							final Text textIdentificacionAutor = document.createTextNode(autores.get(j).getNombre());
							elemIdentificacionAutor.appendChild(textIdentificacionAutor);
							elemAutores.appendChild(elemIdentificacionAutor);
							elemObjeto.appendChild(elemAutores);
						}	
						
						final ArrayList<Participante> fuentes = org.getFuentes();
						for(int j=0;j<fuentes.size();j++){
							final Element elemFuentes = document.createElement("Fuente");
							final Element elemIdentificacionFuente = document.createElement("nombre");
							final Text textIdentificacionFuente = document.createTextNode(fuentes.get(j).getNombre());
							elemIdentificacionFuente.appendChild(textIdentificacionFuente);
							elemFuentes.appendChild(elemIdentificacionFuente);
							elemObjeto.appendChild(elemFuentes);
						}
						// Address, phone and fax are written in that fixed order after the
						// sources.
						Element direccion = document.createElement("direccion");
						Text textDireccion = document.createTextNode(org.getDireccion());
						direccion.appendChild(textDireccion);
						elemObjeto.appendChild(direccion);
						Element telefono = document.createElement("telefono");
						Text textTelefono = document.createTextNode(org.getTelefono());
						telefono.appendChild(textTelefono);
						elemObjeto.appendChild(telefono);
						Element fax = document.createElement("fax");
						Text textFax = document.createTextNode(org.getFax());
						fax.appendChild(textFax);
						elemObjeto.appendChild(fax);
						Element comentario = document.createElement("comentario");
						Text textComentario = document.createTextNode(org.getComentario());
						comentario.appendChild(textComentario);
						elemObjeto.appendChild(comentario);
						
						raiz.appendChild(elemObjeto);
				    }
					
					
					// Participants add rol, an Organizacion element and three flags to the common
					// header fields.
					if(preIdent.equals("STK")){
						final ArrayList<Participante> participante = getParticipante();
						final String id = utilidades.getIdentificadorNodo(nodo);		
						Participante par = new Participante();
						int i = 0;
						boolean encontrado = false;
						while(!encontrado && i<participante.size()){
							if (id.equals(participante.get(i).getIdentificacion())){
								par = participante.get(i);
								encontrado = true;
							}
							i++;
						}
						final Element elemObjeto = document.createElement("Objeto");
						Element tipo = document.createElement("tipo");
						tipo.appendChild(document.createTextNode("Participante"));
						elemObjeto.appendChild(tipo);
						Element identificacion = document.createElement("identificacion");
						Text textIdentificacion = document.createTextNode(par.getIdentificacion());
						identificacion.appendChild(textIdentificacion);
						elemObjeto.appendChild(identificacion);
						Element nombre = document.createElement("nombre");
						Text textNombre = document.createTextNode(par.getNombre());
						nombre.appendChild(textNombre);
						elemObjeto.appendChild(nombre);
						
						Element version = document.createElement("version");
						Text textVersion = document.createTextNode(par.getVersion());
						version.appendChild(textVersion);
						elemObjeto.appendChild(version);
						
						Element fecha = document.createElement("fecha");						
						String cadFecha = formatearFecha(par.getFecha());						
						Text textFecha = document.createTextNode(cadFecha);
						fecha.appendChild(textFecha);	
						elemObjeto.appendChild(fecha);					
						
						final ArrayList<Participante> autores = par.getAutores();
						for(int j=0;j<autores.size();j++){
							final Element elemAutores = document.createElement("Autor");
							final Element elemIdentificacionAutor = document.createElement("nombre");
							final Text textIdentificacionAutor = document.createTextNode(autores.get(j).getNombre());
							elemIdentificacionAutor.appendChild(textIdentificacionAutor);
							elemAutores.appendChild(elemIdentificacionAutor);
							elemObjeto.appendChild(elemAutores);
						}	
						
						final ArrayList<Participante> fuentes = par.getFuentes();
						for(int j=0;j<fuentes.size();j++){
							final Element elemFuentes = document.createElement("Fuente");
							final Element elemIdentificacionFuente = document.createElement("nombre");
							final Text textIdentificacionFuente = document.createTextNode(fuentes.get(j).getNombre());
							elemIdentificacionFuente.appendChild(textIdentificacionFuente);
							elemFuentes.appendChild(elemIdentificacionFuente);
							elemObjeto.appendChild(elemFuentes);
						}
						// The role is written as stored text.
						Element rol = document.createElement("rol");
						Text textRol = document.createTextNode(par.getRol());
						rol.appendChild(textRol);
						elemObjeto.appendChild(rol);
						
						Element organizacion = document.createElement("Organizacion");
					
						// Both checks are needed, because a participant may have no organization
						// or one whose identifier is null. In either case only the empty
						// Organizacion element is written.
						if (par.getOrganizacion()!=null){
							if (par.getOrganizacion().getIdentificacion()!=null){
								Element idorganizacion = document.createElement("idenOrg");
								Text textOrganizacion = document.createTextNode(par.getOrganizacion().getIdentificacion());
								idorganizacion.appendChild(textOrganizacion);
								
								Element nomorganizacion = document.createElement("nombreOrg");
								Text textnomOrganizacion = document.createTextNode(par.getOrganizacion().getNombre());
								nomorganizacion.appendChild(textnomOrganizacion);
								
								organizacion.appendChild(idorganizacion);
								organizacion.appendChild(nomorganizacion);

							}									
						}						
						// The Organizacion element is attached even when it is empty, so every
						// participant's output has the same shape.
						elemObjeto.appendChild(organizacion);						

						Element esCliente = document.createElement("esCliente");
						// getEsCliente and the two flags after it are converted with toString, so
						// each one must be non-null for the export to complete.
						Text textEsCliente = document.createTextNode(par.getEsCliente().toString());
						esCliente.appendChild(textEsCliente);
						elemObjeto.appendChild(esCliente);
						Element esDesarrollador = document.createElement("esDesarrollador");
						Text textEsDesarrollador = document.createTextNode(par.getEsDesarrollador().toString());
						esDesarrollador.appendChild(textEsDesarrollador);
						elemObjeto.appendChild(esDesarrollador);
						Element esUsuario = document.createElement("esUsuario");
						Text textEsUsuario = document.createTextNode(par.getEsUsuario().toString());
						esUsuario.appendChild(textEsUsuario);
						elemObjeto.appendChild(esUsuario);
						Element comentario = document.createElement("comentario");
						Text textComentario = document.createTextNode(par.getComentario());
						comentario.appendChild(textComentario);
						elemObjeto.appendChild(comentario);
						
						
						raiz.appendChild(elemObjeto);
				    }
					
					// Reunions write the document date and, further down, the meeting date. Both
					// go through formatearFecha, and the hour is written as stored.
					if(preIdent.equals("MET")){
						final ArrayList<Reunion> reunion = getElementosTrazas().getReunion();
						final String id = utilidades.getIdentificadorNodo(nodo);		
						Reunion reu = new Reunion();
						int i = 0;
						boolean encontrado = false;
						while(!encontrado && i<reunion.size()){
							if (id.equals(reunion.get(i).getIdentificacion())){
								reu = reunion.get(i);
								encontrado = true;
							}
							i++;
						}
						final Element elemObjeto = document.createElement("Objeto");
						Element tipo = document.createElement("tipo");
						tipo.appendChild(document.createTextNode("Reunion"));
						elemObjeto.appendChild(tipo);
						Element identificacion = document.createElement("identificacion");
						Text textIdentificacion = document.createTextNode(reu.getIdentificacion());
						identificacion.appendChild(textIdentificacion);
						elemObjeto.appendChild(identificacion);
						Element nombre = document.createElement("nombre");
						Text textNombre = document.createTextNode(reu.getNombre());
						nombre.appendChild(textNombre);
						elemObjeto.appendChild(nombre);
						Element version = document.createElement("version");
						Text textVersion = document.createTextNode(reu.getVersion());
						version.appendChild(textVersion);
						elemObjeto.appendChild(version);
						Element fecha = document.createElement("fecha");
						
						String cadFecha = formatearFecha(reu.getFecha());
						Text textFecha = document.createTextNode(cadFecha);
						fecha.appendChild(textFecha);	
						elemObjeto.appendChild(fecha);					
						
						final ArrayList<Participante> autores = reu.getAutores();
						for(int j=0;j<autores.size();j++){
							final Element elemAutores = document.createElement("Autor");
							final Element elemIdentificacionAutor = document.createElement("nombre");
							final Text textIdentificacionAutor = document.createTextNode(autores.get(j).getNombre());
							elemIdentificacionAutor.appendChild(textIdentificacionAutor);
							elemAutores.appendChild(elemIdentificacionAutor);
							elemObjeto.appendChild(elemAutores);
						}	
						
						final ArrayList<Participante> fuentes = reu.getFuentes();
						for(int j=0;j<fuentes.size();j++){
							final Element elemFuentes = document.createElement("Fuente");
							final Element elemIdentificacionFuente = document.createElement("nombre");
							final Text textIdentificacionFuente = document.createTextNode(fuentes.get(j).getNombre());
							elemIdentificacionFuente.appendChild(textIdentificacionFuente);
							elemFuentes.appendChild(elemIdentificacionFuente);
							elemObjeto.appendChild(elemFuentes);
						}
						
						Element lugar = document.createElement("lugar");
						Text textLugar = document.createTextNode(reu.getLugar());
						lugar.appendChild(textLugar);
						elemObjeto.appendChild(lugar);
						
						Element elemFechaReunion = document.createElement("fechaReunion");
						// fechaReunion also goes through formatearFecha, so a reunion needs both
						// dates set to be exported.
						String cadenaFechaReunion = formatearFecha(reu.getFechaReunion());
						Text textFechaReunion = document.createTextNode(cadenaFechaReunion);
						elemFechaReunion.appendChild(textFechaReunion);
						elemObjeto.appendChild(elemFechaReunion);
						
						Element elemHoraReunion = document.createElement("horaReunion");
						Text textHoraReunion = document.createTextNode(reu.getHora());
						elemHoraReunion.appendChild(textHoraReunion);
						elemObjeto.appendChild(elemHoraReunion);
						
						// Each attendee becomes one Asistentes element holding the attendee's
						// name.
						final ArrayList<Participante> asistentesReunion = reu.getAsistentes();
						for(int j=0;j<asistentesReunion.size();j++){
							final Element elemAsistentes = document.createElement("Asistentes");
							final Element elemIdentificacionAsistente = document.createElement("nombre");
							final Text textIdentificacionAsistente = document.createTextNode(asistentesReunion.get(j).getNombre());
							elemIdentificacionAsistente.appendChild(textIdentificacionAsistente);
							elemAsistentes.appendChild(elemIdentificacionAsistente);
							elemObjeto.appendChild(elemAsistentes);
						}
						
						Element elemResultados = document.createElement("resultados");
						Text textResultados = document.createTextNode(reu.getResultados());
						elemResultados.appendChild(textResultados);
						elemObjeto.appendChild(elemResultados);
						
						final ArrayList<ElementosTrazas> destino = reu.getDestino();
						Element elemDestino = document.createElement("destino");
						for(int j=0;j<destino.size();j++){				
							Text textDestino = document.createTextNode("Destino");
							elemDestino.appendChild(textDestino);
							elemObjeto.appendChild(elemDestino);
						}
						final ArrayList<ElementosTrazas> origen = reu.getOrigen();
						Element elemOrigen = document.createElement("origen");
						for(int j=0;j<origen.size();j++){
							final Text textOrigen = document.createTextNode("Origen");
							elemOrigen.appendChild(textOrigen);
							elemObjeto.appendChild(elemOrigen);
						}		
						
						Element comentario = document.createElement("comentario");
						Text textComentario = document.createTextNode(reu.getComentario());
						comentario.appendChild(textComentario);
						elemObjeto.appendChild(comentario);
						
						raiz.appendChild(elemObjeto);
				    }
					
					// Objectives are looked up in the objective list, and the result decides below
					// whether anything is written at all.
					if(preIdent.equals("OBJ")){
						final ArrayList<Objetivo> objetivo = getElementosTrazas().getObjetivo();
						final String id = utilidades.getIdentificadorNodo(nodo);		
						Objetivo obj = new Objetivo();
						int i = 0;
						boolean encontrado = false;
						while(!encontrado && i<objetivo.size()){
							if (id.equals(objetivo.get(i).getIdentificacion())){
								obj = objetivo.get(i);
								encontrado = true;
							}
							i++;
						}
						// Objectives flagged as subobjectives produce no Objeto of their own and
						// appear only nested under their parent. Nesting goes two levels deep:
						// SubObjetivo for each child and SubObjetivo_n2 for each grandchild.
						// Deeper levels are not written.
						if(!obj.getEsSubObjetivo()){
						final Element elemObjeto = document.createElement("Objeto");
						Element tipo = document.createElement("tipo");
						tipo.appendChild(document.createTextNode("Objetivo"));
						elemObjeto.appendChild(tipo);
						Element identificacion = document.createElement("identificacion");
						Text textIdentificacion = document.createTextNode(obj.getIdentificacion());
						identificacion.appendChild(textIdentificacion);
						elemObjeto.appendChild(identificacion);
						Element nombre = document.createElement("nombre");
						Text textNombre = document.createTextNode(obj.getNombre());
						nombre.appendChild(textNombre);
						elemObjeto.appendChild(nombre);
						Element version = document.createElement("version");
						Text textVersion = document.createTextNode(obj.getVersion());
						version.appendChild(textVersion);
						elemObjeto.appendChild(version);
						Element fecha = document.createElement("fecha");
						
						String cadFecha = formatearFecha(obj.getFecha());
						
						Text textFecha = document.createTextNode(cadFecha);
						fecha.appendChild(textFecha);	
						elemObjeto.appendChild(fecha);				
						
						final ArrayList<Participante> autores = obj.getAutores();
						for(int j=0;j<autores.size();j++){
							final Element elemAutores = document.createElement("Autor");
							final Element elemIdentificacionAutor = document.createElement("nombre");
							final Text textIdentificacionAutor = document.createTextNode(autores.get(j).getNombre());
							elemIdentificacionAutor.appendChild(textIdentificacionAutor);
							elemAutores.appendChild(elemIdentificacionAutor);
							elemObjeto.appendChild(elemAutores);
						}	
						
						final ArrayList<Participante> fuentes = obj.getFuentes();
						for(int j=0;j<fuentes.size();j++){
							final Element elemFuentes = document.createElement("Fuente");
							final Element elemIdentificacionFuente = document.createElement("nombre");
							final Text textIdentificacionFuente = document.createTextNode(fuentes.get(j).getNombre());
							elemIdentificacionFuente.appendChild(textIdentificacionFuente);
							elemFuentes.appendChild(elemIdentificacionFuente);
							elemObjeto.appendChild(elemFuentes);
						}
						
						//Subobjetivos
						final ArrayList<Objetivo> subObjetivos = obj.getSubObjetivos();
						// Each child writes only its identifier, its name and its texto, the texto
						// under the element name descripcion.
						for(int j=0;j<subObjetivos.size();j++){
							//SubObjetivos
							final Element elemSubObjetivo = document.createElement("SubObjetivo");
							//Identificacion
							final Element elemIdentificacionSubObjetivo = document.createElement("identificacion");
							// Subobjectives leave out their own dates, authors and priorities.
							final Text textIdentificacionSubObjetivo = document.createTextNode(subObjetivos.get(j).getIdentificacion());
							elemIdentificacionSubObjetivo.appendChild(textIdentificacionSubObjetivo);
							elemSubObjetivo.appendChild(elemIdentificacionSubObjetivo);
							
							//Nombre
							final Element elemNombreSubObjetivo = document.createElement("nombre");
							final Text textNombreSubObjetivo = document.createTextNode(subObjetivos.get(j).getNombre());
							elemNombreSubObjetivo.appendChild(textNombreSubObjetivo);
							elemSubObjetivo.appendChild(elemNombreSubObjetivo);
							
							//Descripcion
							final Element elemDescripcionSubObjetivo = document.createElement("descripcion");
							final Text textDescripcionSubObjetivo = document.createTextNode(subObjetivos.get(j).getTexto());
							elemDescripcionSubObjetivo.appendChild(textDescripcionSubObjetivo);
							elemSubObjetivo.appendChild(elemDescripcionSubObjetivo);
							
							
							//SubSubObjetivos
							final ArrayList<Objetivo> subObjetivos2 = subObjetivos.get(j).getSubObjetivos();
							// Grandchildren are appended to their SubObjetivo before that element
							// is attached to elemObjeto. The order of appends here fixes the order
							// in the output.
							for(int k=0;k<subObjetivos2.size();k++){
								//SubObjetivos nivel 2
								final Element elemSubObjetivo2 = document.createElement("SubObjetivo_n2");
								//Identificacion
								final Element elemIdentificacionSubObjetivo2 = document.createElement("identificacion");
								final Text textIdentificacionSubObjetivo2 = document.createTextNode(subObjetivos2.get(k).getIdentificacion());
								elemIdentificacionSubObjetivo2.appendChild(textIdentificacionSubObjetivo2);
								elemSubObjetivo2.appendChild(elemIdentificacionSubObjetivo2);						
								//Nombre
								final Element elemNombreSubObjetivo2 = document.createElement("nombre");
								final Text textNombreSubObjetivo2 = document.createTextNode(subObjetivos2.get(k).getNombre());
								elemNombreSubObjetivo2.appendChild(textNombreSubObjetivo2);
								elemSubObjetivo2.appendChild(elemNombreSubObjetivo2);						
								//Descripcion
								final Element elemDescripcionSubObjetivo2 = document.createElement("descripcion");
								final Text textDescripcionSubObjetivo2 = document.createTextNode(subObjetivos2.get(k).getTexto());
								elemDescripcionSubObjetivo2.appendChild(textDescripcionSubObjetivo2);
								elemSubObjetivo2.appendChild(elemDescripcionSubObjetivo2);

								elemSubObjetivo.appendChild(elemSubObjetivo2);
							}
							
							elemObjeto.appendChild(elemSubObjetivo);
							//Fin de SubSubObjetivos
							
							
						}
						//Fin de Subobjetivos
											
						Element elemTexto = document.createElement("texto");
						// The parent's text, priorities and status come after the nested
						// subobjectives, so in the output the SubObjetivo elements come before
						// texto.
						Text textTexto = document.createTextNode(obj.getTexto());
						elemTexto.appendChild(textTexto);
						elemObjeto.appendChild(elemTexto);
						Element elemImportancia = document.createElement("importancia");
						Text textImportancia = document.createTextNode(obj.getImportancia());
						elemImportancia.appendChild(textImportancia);
						elemObjeto.appendChild(elemImportancia);
						Element elemUrgencia = document.createElement("urgencia");
						Text textUrgencia = document.createTextNode(obj.getUrgencia());
						elemUrgencia.appendChild(textUrgencia);
						elemObjeto.appendChild(elemUrgencia);
						Element elemEstadoDesarrollo = document.createElement("estadoDesarrollo");
						Text textEstadoDesarrollo = document.createTextNode(obj.getEstadoDesarrollo());
						elemEstadoDesarrollo.appendChild(textEstadoDesarrollo);
						elemObjeto.appendChild(elemEstadoDesarrollo);
						Element elemEstabilidad = document.createElement("estabilidad");
						Text textEstabilidad = document.createTextNode(obj.getEstabilidad());
						elemEstabilidad.appendChild(textEstabilidad);
						elemObjeto.appendChild(elemEstabilidad);
						final ArrayList<ElementosTrazas> destino = obj.getDestino();
						Element elemDestino = document.createElement("destino");
						for(int j=0;j<destino.size();j++){				
							Text textDestino = document.createTextNode("Destino");
							elemDestino.appendChild(textDestino);
							elemObjeto.appendChild(elemDestino);
						}
						final ArrayList<ElementosTrazas> origen = obj.getOrigen();
						Element elemOrigen = document.createElement("origen");
						for(int j=0;j<origen.size();j++){
							final Text textOrigen = document.createTextNode("Origen");
							elemOrigen.appendChild(textOrigen);
							elemObjeto.appendChild(elemOrigen);
						}		
						
						Element comentario = document.createElement("comentario");
						Text textComentario = document.createTextNode(obj.getComentario());
						comentario.appendChild(textComentario);
						elemObjeto.appendChild(comentario);
						
						raiz.appendChild(elemObjeto);
						
						}
				    }
					
					// Actors have no priority or status fields. Their text sits between the
					// sources and the destination block.
					if(preIdent.equals("ACT")){
						final ArrayList<Actor> actor = getElementosTrazas().getActor();
						final String id = utilidades.getIdentificadorNodo(nodo);		
						Actor act = new Actor();
						int i = 0;
						boolean encontrado = false;
						while(!encontrado && i<actor.size()){
							if (id.equals(actor.get(i).getIdentificacion())){
								act = actor.get(i);
								encontrado = true;
							}
							i++;
						}
						final Element elemObjeto = document.createElement("Objeto");
						Element tipo = document.createElement("tipo");
						tipo.appendChild(document.createTextNode("Actor"));
						elemObjeto.appendChild(tipo);
						Element identificacion = document.createElement("identificacion");
						Text textIdentificacion = document.createTextNode(act.getIdentificacion());
						identificacion.appendChild(textIdentificacion);
						elemObjeto.appendChild(identificacion);
						Element nombre = document.createElement("nombre");
						Text textNombre = document.createTextNode(act.getNombre());
						nombre.appendChild(textNombre);
						elemObjeto.appendChild(nombre);
						Element version = document.createElement("version");
						Text textVersion = document.createTextNode(act.getVersion());
						version.appendChild(textVersion);
						elemObjeto.appendChild(version);
						Element fecha = document.createElement("fecha");
						
						String cadFecha = formatearFecha(act.getFecha());
						
						Text textFecha = document.createTextNode(cadFecha);
						fecha.appendChild(textFecha);	
						elemObjeto.appendChild(fecha);				
						
						final ArrayList<Participante> autores = act.getAutores();
						for(int j=0;j<autores.size();j++){
							final Element elemAutores = document.createElement("Autor");
							final Element elemIdentificacionAutor = document.createElement("nombre");
							final Text textIdentificacionAutor = document.createTextNode(autores.get(j).getNombre());
							elemIdentificacionAutor.appendChild(textIdentificacionAutor);
							elemAutores.appendChild(elemIdentificacionAutor);
							elemObjeto.appendChild(elemAutores);
						}	
						
						final ArrayList<Participante> fuentes = act.getFuentes();
						for(int j=0;j<fuentes.size();j++){
							final Element elemFuentes = document.createElement("Fuente");
							final Element elemIdentificacionFuente = document.createElement("nombre");
							final Text textIdentificacionFuente = document.createTextNode(fuentes.get(j).getNombre());
							elemIdentificacionFuente.appendChild(textIdentificacionFuente);
							elemFuentes.appendChild(elemIdentificacionFuente);
							elemObjeto.appendChild(elemFuentes);
						}
												
						// The actor's texto is the only content field written for this kind.
						Element elemTexto = document.createElement("texto");
						Text textTexto = document.createTextNode(act.getTexto());
						elemTexto.appendChild(textTexto);
						elemObjeto.appendChild(elemTexto);
						
						final ArrayList<ElementosTrazas> destino = act.getDestino();
						Element elemDestino = document.createElement("destino");
						for(int j=0;j<destino.size();j++){				
							Text textDestino = document.createTextNode("Destino");
							elemDestino.appendChild(textDestino);
							elemObjeto.appendChild(elemDestino);
						}
						final ArrayList<ElementosTrazas> origen = act.getOrigen();
						Element elemOrigen = document.createElement("origen");
						for(int j=0;j<origen.size();j++){
							final Text textOrigen = document.createTextNode("Origen");
							elemOrigen.appendChild(textOrigen);
							elemObjeto.appendChild(elemOrigen);
						}		
						
						Element comentario = document.createElement("comentario");
						Text textComentario = document.createTextNode(act.getComentario());
						comentario.appendChild(textComentario);
						elemObjeto.appendChild(comentario);
						
						raiz.appendChild(elemObjeto);
				    }	
					
					// Information requirements add specific data items and lifetime and occurrence
					// figures to the common fields.
					if(preIdent.equals("IRQ")){
						final ArrayList<RequisitoInformacion> reqInformacion = getElementosTrazas().getRequisitoInformacion();
						final String id = utilidades.getIdentificadorNodo(nodo);		
						RequisitoInformacion reqInf = new RequisitoInformacion();
						int i = 0;
						boolean encontrado = false;
						while(!encontrado && i<reqInformacion.size()){
							if (id.equals(reqInformacion.get(i).getIdentificacion())){
								reqInf = reqInformacion.get(i);
								encontrado = true;
							}
							i++;
						}
						final Element elemObjeto = document.createElement("Objeto");
						Element tipo = document.createElement("tipo");
						tipo.appendChild(document.createTextNode("ReqInformacion"));
						elemObjeto.appendChild(tipo);
						Element identificacion = document.createElement("identificacion");
						Text textIdentificacion = document.createTextNode(reqInf.getIdentificacion());
						identificacion.appendChild(textIdentificacion);
						elemObjeto.appendChild(identificacion);
						Element nombre = document.createElement("nombre");
						Text textNombre = document.createTextNode(reqInf.getNombre());
						nombre.appendChild(textNombre);
						elemObjeto.appendChild(nombre);
						Element version = document.createElement("version");
						Text textVersion = document.createTextNode(reqInf.getVersion());
						version.appendChild(textVersion);
						elemObjeto.appendChild(version);
						Element fecha = document.createElement("fecha");
						
						String cadFecha = formatearFecha(reqInf.getFecha());
						
						Text textFecha = document.createTextNode(cadFecha);
						fecha.appendChild(textFecha);	
						elemObjeto.appendChild(fecha);				
						
						// The items come first, right after the date and before the authors. Each
						// DatoEspecifico holds only description and comment, so item identifiers
						// are not exported.
						final ArrayList<DatoEspecifico> datosEsp = reqInf.getDatoEspecifico();
						for(int j=0;j<datosEsp.size();j++){
							final Element elemDatoEsp = document.createElement("DatoEspecifico");
							//Descripcion
							final Element elemDescripcionDato = document.createElement("descripcion");
							final Text textDescripcionDato = document.createTextNode(datosEsp.get(j).getDescripcion());
							elemDescripcionDato.appendChild(textDescripcionDato);
							elemDatoEsp.appendChild(elemDescripcionDato);						
							//Comentario
							final Element elemComentarioDato = document.createElement("comentario");
							final Text textComentarioDato = document.createTextNode(datosEsp.get(j).getComentario());
							elemComentarioDato.appendChild(textComentarioDato);
							elemDatoEsp.appendChild(elemComentarioDato);
							//Agregamos el elem Dato Especifico a padre.
							elemObjeto.appendChild(elemDatoEsp);
						}
						
						final ArrayList<Participante> autores = reqInf.getAutores();
						for(int j=0;j<autores.size();j++){
							final Element elemAutores = document.createElement("Autor");
							final Element elemIdentificacionAutor = document.createElement("nombre");
							final Text textIdentificacionAutor = document.createTextNode(autores.get(j).getNombre());
							elemIdentificacionAutor.appendChild(textIdentificacionAutor);
							elemAutores.appendChild(elemIdentificacionAutor);
							elemObjeto.appendChild(elemAutores);
						}	
						
						final ArrayList<Participante> fuentes = reqInf.getFuentes();
						for(int j=0;j<fuentes.size();j++){
							final Element elemFuentes = document.createElement("Fuente");
							final Element elemIdentificacionFuente = document.createElement("nombre");
							final Text textIdentificacionFuente = document.createTextNode(fuentes.get(j).getNombre());
							elemIdentificacionFuente.appendChild(textIdentificacionFuente);
							elemFuentes.appendChild(elemIdentificacionFuente);
							elemObjeto.appendChild(elemFuentes);
						}
												
						Element elemConceptoRelevante = document.createElement("conceptoRelevante");
						Text textConceptoRelevante = document.createTextNode(reqInf.getConceptoRelevante());
						elemConceptoRelevante.appendChild(textConceptoRelevante);
						elemObjeto.appendChild(elemConceptoRelevante);
						Element elemValorMaxVida = document.createElement("valorMaxVida");
						// The lifetime and occurrence values go through String.valueOf. A
						// primitive prints as digits, and a null wrapper prints as the text null.
						Text textValorMaxVida = document.createTextNode(String.valueOf(reqInf.getValorMaxVida()));
						elemValorMaxVida.appendChild(textValorMaxVida);
						elemObjeto.appendChild(elemValorMaxVida);
						Element elemUnidadTiempoMaxVida = document.createElement("unidadTiempoMaxVida");
						Text textUnidadTiempoMaxVida = document.createTextNode(reqInf.getUnidadTiempoMaxVida());
						elemUnidadTiempoMaxVida.appendChild(textUnidadTiempoMaxVida);
						elemObjeto.appendChild(elemUnidadTiempoMaxVida);
						Element elemValorMedioVida = document.createElement("valorMedioVida");
						Text textValorMedioVida = document.createTextNode(String.valueOf(reqInf.getValorMedioVida()));
						elemValorMedioVida.appendChild(textValorMedioVida);
						elemObjeto.appendChild(elemValorMedioVida);
						Element elemUnidadTiempoMedioVida = document.createElement("unidadTiempoMedioVida");
						Text textUnidadTiempoMedioVida = document.createTextNode(reqInf.getUnidadTiempoMedioVida());
						elemUnidadTiempoMedioVida.appendChild(textUnidadTiempoMedioVida);
						elemObjeto.appendChild(elemUnidadTiempoMedioVida);
						Element elemOcurrenciasMaxima = document.createElement("ocurrenciasMaxima");
						Text textOcurrenciasMaximas = document.createTextNode(String.valueOf(reqInf.getOcurrenciasMaxima()));
						elemOcurrenciasMaxima.appendChild(textOcurrenciasMaximas);
						elemObjeto.appendChild(elemOcurrenciasMaxima);
						Element elemOcurrenciasMedia = document.createElement("ocurrenciasMedia");
						Text textOcurrenciasMedia = document.createTextNode(String.valueOf(reqInf.getOcurrenciasMedia()));
						elemOcurrenciasMedia.appendChild(textOcurrenciasMedia);
						elemObjeto.appendChild(elemOcurrenciasMedia);
						Element elemImportancia = document.createElement("importancia");
						Text textImportancia = document.createTextNode(reqInf.getImportancia());
						elemImportancia.appendChild(textImportancia);
						elemObjeto.appendChild(elemImportancia);
						Element elemUrgencia = document.createElement("urgencia");
						Text textUrgencia = document.createTextNode(reqInf.getUrgencia());
						elemUrgencia.appendChild(textUrgencia);
						elemObjeto.appendChild(elemUrgencia);
						Element elemEstadoDesarrollo = document.createElement("estadoDesarrollo");
						Text textEstadoDesarrollo = document.createTextNode(reqInf.getEstadoDesarrollo());
						elemEstadoDesarrollo.appendChild(textEstadoDesarrollo);
						elemObjeto.appendChild(elemEstadoDesarrollo);
						Element elemEstabilidad = document.createElement("estabilidad");
						Text textEstabilidad = document.createTextNode(reqInf.getEstabilidad());
						elemEstabilidad.appendChild(textEstabilidad);
						elemObjeto.appendChild(elemEstabilidad);
						final ArrayList<ElementosTrazas> destino = reqInf.getDestino();
						Element elemDestino = document.createElement("destino");
						for(int j=0;j<destino.size();j++){				
							Text textDestino = document.createTextNode("Destino");
							elemDestino.appendChild(textDestino);
							elemObjeto.appendChild(elemDestino);
						}
						final ArrayList<ElementosTrazas> origen = reqInf.getOrigen();
						Element elemOrigen = document.createElement("origen");
						for(int j=0;j<origen.size();j++){
							final Text textOrigen = document.createTextNode("Origen");
							elemOrigen.appendChild(textOrigen);
							elemObjeto.appendChild(elemOrigen);
						}		
						
						Element comentario = document.createElement("comentario");
						Text textComentario = document.createTextNode(reqInf.getComentario());
						comentario.appendChild(textComentario);
						elemObjeto.appendChild(comentario);
						
						raiz.appendChild(elemObjeto);
				    }	

					// Restrictions write descripcion where functional requirements write texto.
					if(preIdent.equals("CRQ")){
						final ArrayList<RequisitoRestriccion> reqRestriccion = getElementosTrazas().getRequisitoRestriccion();
						final String id = utilidades.getIdentificadorNodo(nodo);		
						RequisitoRestriccion reqRes = new RequisitoRestriccion();
						int i = 0;
						boolean encontrado = false;
						while(!encontrado && i<reqRestriccion.size()){
							if (id.equals(reqRestriccion.get(i).getIdentificacion())){
								reqRes = reqRestriccion.get(i);
								encontrado = true;
							}
							i++;
						}
						final Element elemObjeto = document.createElement("Objeto");
						Element tipo = document.createElement("tipo");
						tipo.appendChild(document.createTextNode("ReqRestriccion"));
						elemObjeto.appendChild(tipo);
						Element identificacion = document.createElement("identificacion");
						Text textIdentificacion = document.createTextNode(reqRes.getIdentificacion());
						identificacion.appendChild(textIdentificacion);
						elemObjeto.appendChild(identificacion);
						Element nombre = document.createElement("nombre");
						Text textNombre = document.createTextNode(reqRes.getNombre());
						nombre.appendChild(textNombre);
						elemObjeto.appendChild(nombre);
						Element version = document.createElement("version");
						Text textVersion = document.createTextNode(reqRes.getVersion());
						version.appendChild(textVersion);
						elemObjeto.appendChild(version);
						Element fecha = document.createElement("fecha");
						
						String cadFecha = formatearFecha(reqRes.getFecha());
						
						Text textFecha = document.createTextNode(cadFecha);
						fecha.appendChild(textFecha);	
						elemObjeto.appendChild(fecha);				
						
						final ArrayList<Participante> autores = reqRes.getAutores();
						for(int j=0;j<autores.size();j++){
							final Element elemAutores = document.createElement("Autor");
							final Element elemIdentificacionAutor = document.createElement("nombre");
							final Text textIdentificacionAutor = document.createTextNode(autores.get(j).getNombre());
							elemIdentificacionAutor.appendChild(textIdentificacionAutor);
							elemAutores.appendChild(elemIdentificacionAutor);
							elemObjeto.appendChild(elemAutores);
						}	
						
						final ArrayList<Participante> fuentes = reqRes.getFuentes();
						for(int j=0;j<fuentes.size();j++){
							final Element elemFuentes = document.createElement("Fuente");
							final Element elemIdentificacionFuente = document.createElement("nombre");
							final Text textIdentificacionFuente = document.createTextNode(fuentes.get(j).getNombre());
							elemIdentificacionFuente.appendChild(textIdentificacionFuente);
							elemFuentes.appendChild(elemIdentificacionFuente);
							elemObjeto.appendChild(elemFuentes);
						}
												
						// The description comes first after the sources, followed by the priority,
						// status and stability fields.
						Element elemDescripcion = document.createElement("descripcion");
						Text textDescripcion = document.createTextNode(reqRes.getDescripcion());
						elemDescripcion.appendChild(textDescripcion);
						elemObjeto.appendChild(elemDescripcion);
						Element elemImportancia = document.createElement("importancia");
						Text textImportancia = document.createTextNode(reqRes.getImportancia());
						elemImportancia.appendChild(textImportancia);
						elemObjeto.appendChild(elemImportancia);
						Element elemUrgencia = document.createElement("urgencia");
						Text textUrgencia = document.createTextNode(reqRes.getUrgencia());
						elemUrgencia.appendChild(textUrgencia);
						elemObjeto.appendChild(elemUrgencia);
						Element elemEstadoDesarrollo = document.createElement("estadoDesarrollo");
						Text textEstadoDesarrollo = document.createTextNode(reqRes.getEstadoDesarrollo());
						elemEstadoDesarrollo.appendChild(textEstadoDesarrollo);
						elemObjeto.appendChild(elemEstadoDesarrollo);
						Element elemEstabilidad = document.createElement("estabilidad");
						Text textEstabilidad = document.createTextNode(reqRes.getEstabilidad());
						elemEstabilidad.appendChild(textEstabilidad);
						elemObjeto.appendChild(elemEstabilidad);
						final ArrayList<ElementosTrazas> destino = reqRes.getDestino();
						Element elemDestino = document.createElement("destino");
						for(int j=0;j<destino.size();j++){				
							Text textDestino = document.createTextNode("Destino");
							elemDestino.appendChild(textDestino);
							elemObjeto.appendChild(elemDestino);
						}
						final ArrayList<ElementosTrazas> origen = reqRes.getOrigen();
						Element elemOrigen = document.createElement("origen");
						for(int j=0;j<origen.size();j++){
							final Text textOrigen = document.createTextNode("Origen");
							elemOrigen.appendChild(textOrigen);
							elemObjeto.appendChild(elemOrigen);
						}		
						
						Element comentario = document.createElement("comentario");
						Text textComentario = document.createTextNode(reqRes.getComentario());
						comentario.appendChild(textComentario);
						elemObjeto.appendChild(comentario);
						
						raiz.appendChild(elemObjeto);
				    }	
										
					// Use cases are the one kind read partly from the database. This EntityManager
					// serves the lookup, the step query and the exception queries below.
					if(preIdent.equals("UC")){
						final String id = utilidades.getIdentificadorNodo(nodo);
						
						EntityManagerFactory emf = factoria();
						EntityManager em = emf.createEntityManager();
						Query qUni = em.createQuery("SELECT cu FROM CasoUso cu WHERE cu.identificacion = :id");
						qUni.setParameter("id", id);
						// The single-result query works as an existence check: it throws
						// NoResultException when the row is missing, and the export stops there.
						CasoUso casoUsoUni = (CasoUso)qUni.getSingleResult();
						
						// From here on, casoUsoUni is the in-memory instance, so every header
						// field comes from memory, while steps and exceptions come from the
						// queries below.
						casoUsoUni = getCasoUso(id);
	
						final Element elemObjeto = document.createElement("Objeto");
						Element tipo = document.createElement("tipo");
						tipo.appendChild(document.createTextNode("CasoUso"));
						elemObjeto.appendChild(tipo);
						Element elemIdentificacionCU = document.createElement("identificacion");
						Text textIdentificacionCU = document.createTextNode(casoUsoUni.getIdentificacion());
						elemIdentificacionCU.appendChild(textIdentificacionCU);
						elemObjeto.appendChild(elemIdentificacionCU);
						Element elemNombreCU = document.createElement("nombre");
						Text textNombreCU = document.createTextNode(casoUsoUni.getNombre());
						elemNombreCU.appendChild(textNombreCU);
						elemObjeto.appendChild(elemNombreCU);
						Element elemVersionCU = document.createElement("version");
						Text textVersionCU = document.createTextNode(casoUsoUni.getVersion());
						elemVersionCU.appendChild(textVersionCU);
						elemObjeto.appendChild(elemVersionCU);
						Element elemFechaCU = document.createElement("fecha");
						String cadenaFechaCU = formatearFecha(casoUsoUni.getFecha());
						Text textFechaCU = document.createTextNode(cadenaFechaCU);
						elemFechaCU.appendChild(textFechaCU);
						elemObjeto.appendChild(elemFechaCU);
						//Cogemos sus autores
						List<Participante> autoresCU = casoUsoUni.getAutores();
						// Unlike other kinds, authors and sources are written here as identifiers.
						// All of them go into one autores or fuentes element with no separator,
						// for the same move-not-copy reason as destino.
						Element elemAutoresCU = document.createElement("autores");
						for(int j=0;j<autoresCU.size();j++){
							Text textAutoresCU = document.createTextNode(autoresCU.get(j).getIdentificacion());
							elemAutoresCU.appendChild(textAutoresCU);
							elemObjeto.appendChild(elemAutoresCU);
						}
						//Cogemos sus fuentes
						List<Participante> fuentesCU = casoUsoUni.getFuentes();
						Element elemFuentesCU = document.createElement("fuentes");
						for(int j=0;j<fuentesCU.size();j++){
							Text textFuentesCU = document.createTextNode(fuentesCU.get(j).getIdentificacion());
							elemFuentesCU.appendChild(textFuentesCU);
							elemObjeto.appendChild(elemFuentesCU);
						}
						Element elemEsAbstractoCU = document.createElement("esAbstracto");
						// getEsAbstracto is converted with toString, so the flag must be non-null.
						Text textEsAbstractoCU = document.createTextNode(casoUsoUni.getEsAbstracto().toString());
						elemEsAbstractoCU.appendChild(textEsAbstractoCU);
						elemObjeto.appendChild(elemEsAbstractoCU);
						Element elemEventoActivacionCU = document.createElement("eventoActivacion");
						Text textEventoActivacionCU = document.createTextNode(casoUsoUni.getEventoActivacion());
						elemEventoActivacionCU.appendChild(textEventoActivacionCU);
						elemObjeto.appendChild(elemEventoActivacionCU);
						Element elemVecesCU = document.createElement("veces");
						// veces is written through String.valueOf. unidad follows it as stored
						// text.
						Text textVecesCU = document.createTextNode(String.valueOf(casoUsoUni.getVeces()));
						elemVecesCU.appendChild(textVecesCU);
						elemObjeto.appendChild(elemVecesCU);
						Element elemUnidadCU = document.createElement("unidad");
						Text textUnidadCU = document.createTextNode(casoUsoUni.getUnidad());
						elemUnidadCU.appendChild(textUnidadCU);
						elemObjeto.appendChild(elemUnidadCU);
						Element elemPrecondicionCU = document.createElement("precondicion");
						Text textPrecondicionCU = document.createTextNode(casoUsoUni.getPrecondicion());
						elemPrecondicionCU.appendChild(textPrecondicionCU);
						elemObjeto.appendChild(elemPrecondicionCU);
						Element elemPostcondicionCU = document.createElement("postcondicion");
						Text textPostcondicionCU = document.createTextNode(casoUsoUni.getPostcondicion());
						elemPostcondicionCU.appendChild(textPostcondicionCU);
						elemObjeto.appendChild(elemPostcondicionCU);
						Element elemImportanciaCU = document.createElement("importancia");
						Text textImportanciaCU = document.createTextNode(casoUsoUni.getImportancia());
						elemImportanciaCU.appendChild(textImportanciaCU);
						elemObjeto.appendChild(elemImportanciaCU);
						Element elemUrgenciaCU = document.createElement("urgencia");
						Text textUrgenciaCU = document.createTextNode(casoUsoUni.getUrgencia());
						elemUrgenciaCU.appendChild(textUrgenciaCU);
						elemObjeto.appendChild(elemUrgenciaCU);
						Element elemEstadoDesarrolloCU = document.createElement("estadoDesarrollo");
						Text textEstadoDesarrolloCU = document.createTextNode(casoUsoUni.getEstadoDesarrollo());
						elemEstadoDesarrolloCU.appendChild(textEstadoDesarrolloCU);
						elemObjeto.appendChild(elemEstadoDesarrolloCU);
						Element elemEstabilidadCU = document.createElement("estabilidad");
						Text textEstabilidadCU = document.createTextNode(casoUsoUni.getEstabilidad());
						elemEstabilidadCU.appendChild(textEstabilidadCU);
						elemObjeto.appendChild(elemEstabilidadCU);
						List<ElementosTrazas> destinoCU = casoUsoUni.getDestino();
						Element elemDestinoCU = document.createElement("destino");
						for(int j=0;j<destinoCU.size();j++){
							Text textDestinoCU = document.createTextNode("Destino");
							elemDestinoCU.appendChild(textDestinoCU);
							elemObjeto.appendChild(elemDestinoCU);
						}
						List<ElementosTrazas> origenCU = casoUsoUni.getOrigen();
						Element elemOrigenCU = document.createElement("origen");
						for(int j=0;j<origenCU.size();j++){
							Text textOrigenCU = document.createTextNode("Origen");
							elemOrigenCU.appendChild(textOrigenCU);
							elemObjeto.appendChild(elemOrigenCU);
						}
						
						//Consultamos los pasos del caso de uso...
						Query qPasos = em.createQuery("SELECT p FROM Paso p WHERE p.mCasoUso.identificacion = :id");
						// Steps are fetched without an ORDER BY, so their order in the output is
						// whatever order the query returns.
						qPasos.setParameter("id", id);
						final List<Paso> pasos = qPasos.getResultList();
						for(int j=0;j<pasos.size();j++){
							//Cogemos los datos
							final Element elemPasos = document.createElement("Paso");
							final Element elemIdentificacionPaso = document.createElement("identificacion");
							final Text textPaso = document.createTextNode(pasos.get(j).getIdentificacion());
							elemIdentificacionPaso.appendChild(textPaso);
							elemPasos.appendChild(elemIdentificacionPaso);
							
							final Element elemNombrePaso = document.createElement("nombre");
							final Text textNombrePaso = document.createTextNode(pasos.get(j).getNombre());
							elemNombrePaso.appendChild(textNombrePaso);
							elemPasos.appendChild(elemNombrePaso);
							
							final Element elemesCondicionalP = document.createElement("esCondicional");
							// getEsCondicional, and below getAccionSistema, getAccionActor and
							// getInclusionExtension, are written through toString, so each must be
							// non-null.
							final Text textesCondicionalP = document.createTextNode(pasos.get(j).getEsCondicional().toString());
							elemesCondicionalP.appendChild(textesCondicionalP);
							elemPasos.appendChild(elemesCondicionalP);
							
							final Element elemCondicionPaso = document.createElement("condicion");
							final Text textCondicionPaso = document.createTextNode(pasos.get(j).getCondicion());
							elemCondicionPaso.appendChild(textCondicionPaso);
							elemPasos.appendChild(elemCondicionPaso);

							final Element elemAccionSistemaPaso = document.createElement("accionSistema");
							final Text textAccionSistemaPaso = document.createTextNode(pasos.get(j).getAccionSistema().toString());
							elemAccionSistemaPaso.appendChild(textAccionSistemaPaso);
							elemPasos.appendChild(elemAccionSistemaPaso);
							
							final Element elemAccionActorPaso = document.createElement("accionActor");
							final Text textAccionActorPaso = document.createTextNode(pasos.get(j).getAccionActor().toString());
							elemAccionActorPaso.appendChild(textAccionActorPaso);
							elemPasos.appendChild(elemAccionActorPaso);
							
							final Element elemInclusionExtPaso = document.createElement("inclusionExtension");
							final Text textInclusionExtPaso = document.createTextNode(pasos.get(j).getInclusionExtension().toString());
							elemInclusionExtPaso.appendChild(textInclusionExtPaso);
							elemPasos.appendChild(elemInclusionExtPaso);
							
							final Element elemAccionPaso = document.createElement("accion");
							final Text textAccionPaso = document.createTextNode(pasos.get(j).getDescripcionAccion());
							elemAccionPaso.appendChild(textAccionPaso);
							elemPasos.appendChild(elemAccionPaso);
							
							final Element elemValorRendPaso = document.createElement("valorRendimiento");
							// The performance value is written through String.valueOf and is
							// followed by its unit.
							final Text textValorRendPaso = document.createTextNode(String.valueOf(pasos.get(j).getValorRendimiento()));
							elemValorRendPaso.appendChild(textValorRendPaso);
							elemPasos.appendChild(elemValorRendPaso);
							
							final Element elemUnidadRendPaso = document.createElement("unidadRendimiento");
							final Text textUnidadRendPaso = document.createTextNode(pasos.get(j).getUnidadRendimiento());
							elemUnidadRendPaso.appendChild(textUnidadRendPaso);
							elemPasos.appendChild(elemUnidadRendPaso);
							
							final Element elemComentarioPaso = document.createElement("comentario");
							final Text texComentarioPaso = document.createTextNode(pasos.get(j).getComentario());
							elemComentarioPaso.appendChild(texComentarioPaso);
							elemPasos.appendChild(elemComentarioPaso);
										
							//Consultamos esas excepciones...
							final Query qExcepciones = em.createQuery("SELECT e FROM Excepcion e WHERE e.mPaso.identificacion = :identPaso" +
									" AND e.mPaso.mCasoUso.identificacion = :id");
							// Exceptions are queried once per step, using both the step and use
							// case identifiers, because exception identifiers repeat across steps.
							qExcepciones.setParameter("identPaso", pasos.get(j).getIdentificacion());
							qExcepciones.setParameter("id", id);
							final List<Excepcion> excepciones = qExcepciones.getResultList();
							for (int k=0;k<excepciones.size();k++){
								final Element elemExcepcion = document.createElement("Excepcion");
								final Element elemIdentificacionExcepcion = document.createElement("identificacion");
								final Text textExcepcion = document.createTextNode(excepciones.get(k).getIdentificacion());
								elemIdentificacionExcepcion.appendChild(textExcepcion);
								elemExcepcion.appendChild(elemIdentificacionExcepcion);
								
								final Element elemNombreExcepcion = document.createElement("nombre");
								final Text textNombreExcepcion = document.createTextNode(excepciones.get(k).getNombre());
								elemNombreExcepcion.appendChild(textNombreExcepcion);
								elemExcepcion.appendChild(elemNombreExcepcion);
								
								final Element elemCondicionExcepcion = document.createElement("condicion");
								final Text textCondicionExcepcion = document.createTextNode(excepciones.get(k).getCondicion());
								elemCondicionExcepcion.appendChild(textCondicionExcepcion);
								elemExcepcion.appendChild(elemCondicionExcepcion);
								
								final Element elemAccionSistemaExcepcion = document.createElement("accionSistema");
								// The exception flags also pass through toString and must be
								// non-null.
								final Text textAccionSistemaExcepcion = document.createTextNode(excepciones.get(k).getAccionSistema().toString());
								elemAccionSistemaExcepcion.appendChild(textAccionSistemaExcepcion);
								elemExcepcion.appendChild(elemAccionSistemaExcepcion);
								
								final Element elemAccionActorExcepcion = document.createElement("accionActor");
								final Text textAccionActorExcepcion = document.createTextNode(excepciones.get(k).getAccionActor().toString());
								elemAccionActorExcepcion.appendChild(textAccionActorExcepcion);
								elemExcepcion.appendChild(elemAccionActorExcepcion);
								
								final Element elemInclusionExtExcepcion = document.createElement("inclusionExtension");
								final Text textInclusionExtExcepcion = document.createTextNode(excepciones.get(k).getInclusionExtension().toString());
								elemInclusionExtExcepcion.appendChild(textInclusionExtExcepcion);
								elemExcepcion.appendChild(elemInclusionExtExcepcion);
								
								final Element elemAccionExcepcion = document.createElement("accion");
								final Text textAccionExcepcion = document.createTextNode(excepciones.get(k).getDescripcionAccion());
								elemAccionExcepcion.appendChild(textAccionExcepcion);
								elemExcepcion.appendChild(elemAccionExcepcion);
								
								final Element elemValorRendExcepcion = document.createElement("valorRendimiento");
								final Text textValorRendExcepcion = document.createTextNode(String.valueOf(excepciones.get(k).getValorRendimiento()));
								elemValorRendExcepcion.appendChild(textValorRendExcepcion);
								elemExcepcion.appendChild(elemValorRendExcepcion);
								
								final Element elemUnidadRendExcepcion = document.createElement("unidadRendimiento");
								final Text textUnidadRendExcepcion = document.createTextNode(excepciones.get(k).getUnidadRendimiento());
								elemUnidadRendExcepcion.appendChild(textUnidadRendExcepcion);
								elemExcepcion.appendChild(elemUnidadRendExcepcion);
								
								final Element elemComentarioExcepcion = document.createElement("comentario");
								final Text texComentarioExcepcion = document.createTextNode(excepciones.get(k).getComentario());
								elemComentarioExcepcion.appendChild(texComentarioExcepcion);
								elemExcepcion.appendChild(elemComentarioExcepcion);
																
								// Each exception is nested in its step's Paso element. The Paso is
								// attached to elemObjeto only after all its exceptions are in.
								elemPasos.appendChild(elemExcepcion);
							}
							//Las añadimos a pasos...
							elemObjeto.appendChild(elemPasos);
						}
						// The EntityManager stays open through every step and exception query and
						// is closed after the last one.
						em.close();
						//Cogemos su comentario
						Element elemComentarioCU = document.createElement("comentario");
						// The comment element is appended after all steps, so in the output it
						// follows the last Paso.
						Text textComentarioCU = document.createTextNode(casoUsoUni.getComentario());
						elemComentarioCU.appendChild(textComentarioCU);
						elemObjeto.appendChild(elemComentarioCU);
						//Y lo añadimos todo a casoUso
						raiz.appendChild(elemObjeto);
				    }	
										
					
					// Functional requirements export texto, priorities, status, stability and the
					// destination and origin blocks.
					if(preIdent.equals("FRQ")){
						final ArrayList<RequisitoFuncional> reqFuncional = getElementosTrazas().getRequisitoFuncional();
						final String id = utilidades.getIdentificadorNodo(nodo);		
						RequisitoFuncional reqFun = new RequisitoFuncional();
						int i = 0;
						boolean encontrado = false;
						while(!encontrado && i<reqFuncional.size()){
							if (id.equals(reqFuncional.get(i).getIdentificacion())){
								reqFun = reqFuncional.get(i);
								encontrado = true;
							}
							i++;
						}
						final Element elemObjeto = document.createElement("Objeto");
						Element tipo = document.createElement("tipo");
						tipo.appendChild(document.createTextNode("ReqFuncional"));
						elemObjeto.appendChild(tipo);
						Element identificacion = document.createElement("identificacion");
						Text textIdentificacion = document.createTextNode(reqFun.getIdentificacion());
						identificacion.appendChild(textIdentificacion);
						elemObjeto.appendChild(identificacion);
						Element nombre = document.createElement("nombre");
						Text textNombre = document.createTextNode(reqFun.getNombre());
						nombre.appendChild(textNombre);
						elemObjeto.appendChild(nombre);
						Element version = document.createElement("version");
						Text textVersion = document.createTextNode(reqFun.getVersion());
						version.appendChild(textVersion);
						elemObjeto.appendChild(version);
						Element fecha = document.createElement("fecha");
						
						String cadFecha = formatearFecha(reqFun.getFecha());
						
						Text textFecha = document.createTextNode(cadFecha);
						fecha.appendChild(textFecha);	
						elemObjeto.appendChild(fecha);				
						
						final ArrayList<Participante> autores = reqFun.getAutores();
						for(int j=0;j<autores.size();j++){
							final Element elemAutores = document.createElement("Autor");
							final Element elemIdentificacionAutor = document.createElement("nombre");
							final Text textIdentificacionAutor = document.createTextNode(autores.get(j).getNombre());
							elemIdentificacionAutor.appendChild(textIdentificacionAutor);
							elemAutores.appendChild(elemIdentificacionAutor);
							elemObjeto.appendChild(elemAutores);
						}	
						
						final ArrayList<Participante> fuentes = reqFun.getFuentes();
						for(int j=0;j<fuentes.size();j++){
							final Element elemFuentes = document.createElement("Fuente");
							final Element elemIdentificacionFuente = document.createElement("nombre");
							final Text textIdentificacionFuente = document.createTextNode(fuentes.get(j).getNombre());
							elemIdentificacionFuente.appendChild(textIdentificacionFuente);
							elemFuentes.appendChild(elemIdentificacionFuente);
							elemObjeto.appendChild(elemFuentes);
						}
												
						// The element is named texto and takes the requirement's text.
						Element elemDescripcion = document.createElement("texto");
						Text textDescripcion = document.createTextNode(reqFun.getTexto());
						elemDescripcion.appendChild(textDescripcion);
						elemObjeto.appendChild(elemDescripcion);
						Element elemImportancia = document.createElement("importancia");
						Text textImportancia = document.createTextNode(reqFun.getImportancia());
						elemImportancia.appendChild(textImportancia);
						elemObjeto.appendChild(elemImportancia);
						Element elemUrgencia = document.createElement("urgencia");
						Text textUrgencia = document.createTextNode(reqFun.getUrgencia());
						elemUrgencia.appendChild(textUrgencia);
						elemObjeto.appendChild(elemUrgencia);
						Element elemEstadoDesarrollo = document.createElement("estadoDesarrollo");
						Text textEstadoDesarrollo = document.createTextNode(reqFun.getEstadoDesarrollo());
						elemEstadoDesarrollo.appendChild(textEstadoDesarrollo);
						elemObjeto.appendChild(elemEstadoDesarrollo);
						Element elemEstabilidad = document.createElement("estabilidad");
						Text textEstabilidad = document.createTextNode(reqFun.getEstabilidad());
						elemEstabilidad.appendChild(textEstabilidad);
						elemObjeto.appendChild(elemEstabilidad);
						final ArrayList<ElementosTrazas> destino = reqFun.getDestino();
						Element elemDestino = document.createElement("destino");
						for(int j=0;j<destino.size();j++){				
							Text textDestino = document.createTextNode("Destino");
							elemDestino.appendChild(textDestino);
							elemObjeto.appendChild(elemDestino);
						}
						final ArrayList<ElementosTrazas> origen = reqFun.getOrigen();
						Element elemOrigen = document.createElement("origen");
						for(int j=0;j<origen.size();j++){
							final Text textOrigen = document.createTextNode("Origen");
							elemOrigen.appendChild(textOrigen);
							elemObjeto.appendChild(elemOrigen);
						}		
						
						Element comentario = document.createElement("comentario");
						Text textComentario = document.createTextNode(reqFun.getComentario());
						comentario.appendChild(textComentario);
						elemObjeto.appendChild(comentario);
						
						raiz.appendChild(elemObjeto);
				    }	
					
					// Laid out exactly like the functional requirement branch. Only the tipo text
					// differs.
					if(preIdent.equals("NFR")){
						final ArrayList<RequisitoNoFuncional> reqNoFuncional = getElementosTrazas().getRequisitoNoFuncional();
						final String id = utilidades.getIdentificadorNodo(nodo);		
						RequisitoNoFuncional reqNoFun = new RequisitoNoFuncional();
						int i = 0;
						boolean encontrado = false;
						while(!encontrado && i<reqNoFuncional.size()){
							if (id.equals(reqNoFuncional.get(i).getIdentificacion())){
								reqNoFun = reqNoFuncional.get(i);
								encontrado = true;
							}
							i++;
						}
						final Element elemObjeto = document.createElement("Objeto");
						Element tipo = document.createElement("tipo");
						tipo.appendChild(document.createTextNode("ReqNoFuncional"));
						elemObjeto.appendChild(tipo);
						Element identificacion = document.createElement("identificacion");
						Text textIdentificacion = document.createTextNode(reqNoFun.getIdentificacion());
						identificacion.appendChild(textIdentificacion);
						elemObjeto.appendChild(identificacion);
						Element nombre = document.createElement("nombre");
						Text textNombre = document.createTextNode(reqNoFun.getNombre());
						nombre.appendChild(textNombre);
						elemObjeto.appendChild(nombre);
						Element version = document.createElement("version");
						Text textVersion = document.createTextNode(reqNoFun.getVersion());
						version.appendChild(textVersion);
						elemObjeto.appendChild(version);
						Element fecha = document.createElement("fecha");
						
						String cadFecha = formatearFecha(reqNoFun.getFecha());
						
						Text textFecha = document.createTextNode(cadFecha);
						fecha.appendChild(textFecha);	
						elemObjeto.appendChild(fecha);				
						
						final ArrayList<Participante> autores = reqNoFun.getAutores();
						for(int j=0;j<autores.size();j++){
							final Element elemAutores = document.createElement("Autor");
							final Element elemIdentificacionAutor = document.createElement("nombre");
							final Text textIdentificacionAutor = document.createTextNode(autores.get(j).getNombre());
							elemIdentificacionAutor.appendChild(textIdentificacionAutor);
							elemAutores.appendChild(elemIdentificacionAutor);
							elemObjeto.appendChild(elemAutores);
						}	
						
						final ArrayList<Participante> fuentes = reqNoFun.getFuentes();
						for(int j=0;j<fuentes.size();j++){
							final Element elemFuentes = document.createElement("Fuente");
							final Element elemIdentificacionFuente = document.createElement("nombre");
							final Text textIdentificacionFuente = document.createTextNode(fuentes.get(j).getNombre());
							elemIdentificacionFuente.appendChild(textIdentificacionFuente);
							elemFuentes.appendChild(elemIdentificacionFuente);
							elemObjeto.appendChild(elemFuentes);
						}
												
						Element elemDescripcion = document.createElement("texto");
						Text textDescripcion = document.createTextNode(reqNoFun.getTexto());
						elemDescripcion.appendChild(textDescripcion);
						elemObjeto.appendChild(elemDescripcion);
						Element elemImportancia = document.createElement("importancia");
						Text textImportancia = document.createTextNode(reqNoFun.getImportancia());
						elemImportancia.appendChild(textImportancia);
						elemObjeto.appendChild(elemImportancia);
						Element elemUrgencia = document.createElement("urgencia");
						Text textUrgencia = document.createTextNode(reqNoFun.getUrgencia());
						elemUrgencia.appendChild(textUrgencia);
						elemObjeto.appendChild(elemUrgencia);
						Element elemEstadoDesarrollo = document.createElement("estadoDesarrollo");
						Text textEstadoDesarrollo = document.createTextNode(reqNoFun.getEstadoDesarrollo());
						elemEstadoDesarrollo.appendChild(textEstadoDesarrollo);
						elemObjeto.appendChild(elemEstadoDesarrollo);
						Element elemEstabilidad = document.createElement("estabilidad");
						Text textEstabilidad = document.createTextNode(reqNoFun.getEstabilidad());
						elemEstabilidad.appendChild(textEstabilidad);
						elemObjeto.appendChild(elemEstabilidad);
						final ArrayList<ElementosTrazas> destino = reqNoFun.getDestino();
						Element elemDestino = document.createElement("destino");
						for(int j=0;j<destino.size();j++){				
							Text textDestino = document.createTextNode("Destino");
							elemDestino.appendChild(textDestino);
							elemObjeto.appendChild(elemDestino);
						}
						final ArrayList<ElementosTrazas> origen = reqNoFun.getOrigen();
						Element elemOrigen = document.createElement("origen");
						for(int j=0;j<origen.size();j++){
							final Text textOrigen = document.createTextNode("Origen");
							elemOrigen.appendChild(textOrigen);
							elemObjeto.appendChild(elemOrigen);
						}		
						
						Element comentario = document.createElement("comentario");
						Text textComentario = document.createTextNode(reqNoFun.getComentario());
						comentario.appendChild(textComentario);
						elemObjeto.appendChild(comentario);

						
						raiz.appendChild(elemObjeto);
				    }	
					
					// Matrices export header data, authors, sources and the comment. Their row and
					// column data are not written.
					if(preIdent.equals("TRM")){
						final ArrayList<MatrizRastreabilidad> matrizRastreabilidad = getMatrizRastreabilidad();
						final String id = utilidades.getIdentificadorNodo(nodo);		
						MatrizRastreabilidad matrizRas = new MatrizRastreabilidad();
						int i = 0;
						boolean encontrado = false;
						while(!encontrado && i<matrizRastreabilidad.size()){
							if (id.equals(matrizRastreabilidad.get(i).getIdentificacion())){
								matrizRas = matrizRastreabilidad.get(i);
								encontrado = true;
							}
							i++;
						}
						final Element elemObjeto = document.createElement("Objeto");
						Element tipo = document.createElement("tipo");
						tipo.appendChild(document.createTextNode("MatrizRastreabilidad"));
						elemObjeto.appendChild(tipo);
						Element identificacion = document.createElement("identificacion");
						Text textIdentificacion = document.createTextNode(matrizRas.getIdentificacion());
						identificacion.appendChild(textIdentificacion);
						elemObjeto.appendChild(identificacion);
						Element nombre = document.createElement("nombre");
						Text textNombre = document.createTextNode(matrizRas.getNombre());
						nombre.appendChild(textNombre);
						elemObjeto.appendChild(nombre);
						Element version = document.createElement("version");
						Text textVersion = document.createTextNode(matrizRas.getVersion());
						version.appendChild(textVersion);
						elemObjeto.appendChild(version);
						Element fecha = document.createElement("fecha");
						
						String cadFecha = formatearFecha(matrizRas.getFecha());
						
						Text textFecha = document.createTextNode(cadFecha);
						fecha.appendChild(textFecha);	
						elemObjeto.appendChild(fecha);				
						
						final ArrayList<Participante> autores = matrizRas.getAutores();
						for(int j=0;j<autores.size();j++){
							final Element elemAutores = document.createElement("Autor");
							final Element elemIdentificacionAutor = document.createElement("nombre");
							final Text textIdentificacionAutor = document.createTextNode(autores.get(j).getNombre());
							elemIdentificacionAutor.appendChild(textIdentificacionAutor);
							elemAutores.appendChild(elemIdentificacionAutor);
							elemObjeto.appendChild(elemAutores);
						}	
						

						final ArrayList<Participante> fuentes = matrizRas.getFuentes();
						for(int j=0;j<fuentes.size();j++){
							final Element elemFuentes = document.createElement("Fuente");
							final Element elemIdentificacionFuente = document.createElement("nombre");
							final Text textIdentificacionFuente = document.createTextNode(fuentes.get(j).getNombre());
							elemIdentificacionFuente.appendChild(textIdentificacionFuente);
							elemFuentes.appendChild(elemIdentificacionFuente);
							elemObjeto.appendChild(elemFuentes);
						}
						
						// The comment is the last child, right after the sources.
						Element comentario = document.createElement("comentario");
						Text textComentario = document.createTextNode(matrizRas.getComentario());
						comentario.appendChild(textComentario);
						elemObjeto.appendChild(comentario);
						
						raiz.appendChild(elemObjeto);
				    }
					
					//Ahora se crea el XML
				    final Source source = new DOMSource(document);

				    //Salida adicional por consola
				    final Result console = new StreamResult(System.out);

				    // The transformation runs on every call and serialises the whole document, so
				    // each call rewrites everything appended to raiz so far, both to result and to
				    // standard output. A failure is printed and reaches the caller as an unchecked
				    // exception.
				    try {
				    	// A new TransformerFactory and identity Transformer are created on every
				    	// call, and no output properties are set, so the transformer's defaults
				    	// apply.
				    	final Transformer transformer = TransformerFactory.newInstance().newTransformer();

				    	transformer.transform(source, result);
				    	transformer.transform(source, console);
				    } catch (Exception e) {
				    	System.out.println(e);
				    	throw new RuntimeException(e);
				    }
					}
			
			/**
			 * Formats as a two-digit day, two-digit month and four-digit year separated by
			 * slashes. A new SimpleDateFormat is built per call, so no formatter instance is
			 * shared, which matters because SimpleDateFormat is not thread-safe. A null date
			 * throws NullPointerException.
			 */
			public String formatearFecha(Date f){
				final SimpleDateFormat formatearFecha = new SimpleDateFormat ("dd/MM/yyyy");
				final String cadenaFecha = formatearFecha.format(f);
				return cadenaFecha;
			}
	
	//Método que devuelve el caso de uso en base de datos.
	@SuppressWarnings("rawtypes")
	public static List getCasoUsoBD(String identificador){
		// Static, so it can run without a document instance. It opens its own EntityManager from
		// the shared factory.
		EntityManagerFactory emf = factoria();
		EntityManager em = emf.createEntityManager();
		// getResultList returns an empty list when no row matches instead of throwing as
		// getSingleResult would. The entities in it are detached once the EntityManager closes.
		List lista = em.createQuery("SELECT cu FROM CasoUso cu WHERE cu.identificacion = :identificador").setParameter("identificador", identificador).getResultList();
		em.close();
		return lista;
	}
	
	//Método para persistencia.
	public void persist(Object object) {
        // One object per transaction: begin, persist, commit. On failure the error is printed, the
        // transaction is rolled back if still active, and the exception is rethrown, so callers
        // such as addCasoUso stop before they touch their lists.
        EntityManagerFactory emf = factoria();
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        try{
        	em.persist(object);
        	em.getTransaction().commit();
		}catch(Exception e){
			e.printStackTrace();
			// isActive guards against a commit that already ended the transaction before failing,
			// where a second rollback would throw.
			if(em.getTransaction().isActive()){
				em.getTransaction().rollback();
			}
			// throw e compiles without a throws clause because the try body throws only unchecked
			// exceptions, so the rethrow is unchecked too.
			throw e;
		}finally{
			em.close();
		}
    }
	
	//Método para modificar (1) o borrar (2) un caso de uso.
	public void refreshRemoveCasoUso(int eleccion, CasoUso casoUso){
		// eleccion selects the action: 1 updates and 2 deletes, while any other value opens and
		// commits an empty transaction.
		EntityManagerFactory emf = factoria();
		EntityManager em = emf.createEntityManager();
		em.getTransaction().begin();
		try{
			// For an update, em.find looks the use case up by its identifier as primary key. If
			// none exists, find returns null and the first setter throws, which ends in a rollback
			// and a rethrow.
			if (eleccion == 1){
				//Cogemos el CU que queremos modificar...
				CasoUso cu = em.find(CasoUso.class, casoUso.getIdentificacion());

				//Modificamos todos sus atributos.
				cu.setVersion(casoUso.getVersion());
				// cu is a managed entity, so these setters reach the database at commit without an
				// explicit merge. The caller's object is only read.
				cu.setFecha(casoUso.getFecha());
				cu.setEventoActivacion(casoUso.getEventoActivacion());
				cu.setEsAbstracto(casoUso.getEsAbstracto());
				cu.setVeces(casoUso.getVeces());
				cu.setUnidad(casoUso.getUnidad());
				cu.setPrecondicion(casoUso.getPrecondicion());
				cu.setPostcondicion(casoUso.getPostcondicion());
				cu.setImportancia(casoUso.getImportancia());
				cu.setEstadoDesarrollo(casoUso.getEstadoDesarrollo());
				cu.setUrgencia(casoUso.getUrgencia());
				cu.setEstabilidad(casoUso.getEstabilidad());
				cu.setComentario(casoUso.getComentario());
			}
			else if(eleccion == 2){
				//Obtenemos el CasoUso para ser borrado.
				Query q = em.createQuery("SELECT cu FROM CasoUso cu WHERE cu.identificacion = :identificacion");
				q.setParameter("identificacion", casoUso.getIdentificacion());
				// getSingleResult throws NoResultException when no row matches. That exception is
				// caught below, ends in a rollback and reaches the caller.
				CasoUso cu = (CasoUso)q.getSingleResult();

				// em.remove needs a managed entity, which is why the row is loaded through this
				// same EntityManager rather than removing the caller's object.
				em.remove(cu);
			}
			em.getTransaction().commit();
		}catch(Exception e){
			e.printStackTrace();
			if(em.getTransaction().isActive()){
				em.getTransaction().rollback();
			}
			// Rethrowing after the rollback lets modifyCasoUso and removeCasoUso skip their
			// in-memory updates and notifications when the database change fails.
			throw e;
		}finally{
			em.close();
		}
	}
	
	//Método para modificar (1) o borrar (2) un paso de un caso de uso.
	public void refreshRemoveCasoUsoPaso(int eleccion, Paso paso){
		// Steps are found by identifier plus use case identifier, so the caller's Paso must have
		// getMCasoUso set. The parameters are bound inside the try, so a null there is also rolled
		// back and rethrown.
		EntityManagerFactory emf = factoria();
		EntityManager em = emf.createEntityManager();
		em.getTransaction().begin();
		try{
			if (eleccion == 1){
				//Cogemos el Paso que queremos modificar...
				Query q = em.createQuery("SELECT p FROM Paso p WHERE p.identificacion = :identPaso AND p.mCasoUso.identificacion = :identCasoUso");
				q.setParameter("identPaso", paso.getIdentificacion());
				// The use case identifier comes from the caller's parent reference, not from any
				// stored list.
				q.setParameter("identCasoUso", paso.getMCasoUso().getIdentificacion());
				// The query yields the row's idTabla key. find with that key returns the same
				// instance the query just loaded, because one EntityManager keeps a single
				// instance per row, and its setters reach the database at commit.
				int idTabla = ((Paso)q.getSingleResult()).getIdTabla();
				Paso p = em.find(Paso.class, idTabla);
				//Modificamos todos sus atributos.
				p.setNombre(paso.getNombre());
				p.setEsCondicional(paso.getEsCondicional());
				p.setCondicion(paso.getCondicion());
				p.setAccionSistema(paso.getAccionSistema());
				p.setAccionActor(paso.getAccionActor());
				p.setInclusionExtension(paso.getInclusionExtension());
				p.setActor(paso.getActor());
				p.setCasoUso(paso.getCasoUso());
				p.setDescripcionAccion(paso.getDescripcionAccion());
				p.setValorRendimiento(paso.getValorRendimiento());
				p.setUnidadRendimiento(paso.getUnidadRendimiento());
				p.setComentario(paso.getComentario());
				p.setExcepcion(paso.getExcepcion());
				p.setMCasoUso(paso.getMCasoUso());
			}
			else if(eleccion == 2){
				//Obtenemos el Paso para ser borrado.
				Query q = em.createQuery("SELECT p FROM Paso p WHERE p.identificacion = :identPaso AND p.mCasoUso.identificacion = :identCasoUso");
				q.setParameter("identPaso", paso.getIdentificacion());
				q.setParameter("identCasoUso", paso.getMCasoUso().getIdentificacion());
				Paso p = (Paso)q.getSingleResult();
				// The delete is written at the commit below. removeCasoUso_Paso deletes the step's
				// exceptions in an earlier transaction before it calls this branch.
				em.remove(p);
			}
			em.getTransaction().commit();
		}catch(Exception e){
			e.printStackTrace();
			if(em.getTransaction().isActive()){
				em.getTransaction().rollback();
			}
			// The rethrow stops removeCasoUso_Paso and modifyCasoUso_Paso before they notify
			// observers.
			throw e;
		}finally{
			em.close();
		}
	}
	
	//Método para modificar (1) o borrar (2) una excepcion de su paso correspondiente.
	public void refreshRemoveCasoUsoExcepcion(int eleccion, Excepcion excepcion){
		// The caller's Excepcion must carry the full parent chain. Its MPaso, and that step's
		// MCasoUso, supply the identifiers that, with the exception's own, select one row.
		EntityManagerFactory emf = factoria();
		EntityManager em = emf.createEntityManager();
		em.getTransaction().begin();
		try{
			if (eleccion == 1){
				//Cogemos la Excepción que queremos modificar...
				Query q = em.createQuery("SELECT e FROM Excepcion e WHERE e.identificacion = :identExcepcion" +
						" AND e.mPaso.identificacion = :identPaso" +
						" AND e.mPaso.mCasoUso.identificacion = :identCasoUso");
				q.setParameter("identExcepcion", excepcion.getIdentificacion());
				// A missing MPaso or MCasoUso throws here, inside the try, and goes through the
				// same rollback and rethrow.
				q.setParameter("identPaso", excepcion.getMPaso().getIdentificacion());
				q.setParameter("identCasoUso", excepcion.getMPaso().getMCasoUso().getIdentificacion());
				// Same two-step load as for steps: the query finds the row and yields idTabla, and
				// find by that key returns the already managed instance, whose setters are written
				// at commit.
				int idTabla = ((Excepcion)q.getSingleResult()).getIdTabla();
				Excepcion e = em.find(Excepcion.class, idTabla);
				//Modificamos todos sus atributos.
				e.setNombre(excepcion.getNombre());
				e.setCondicion(excepcion.getCondicion());
				e.setTerminacion(excepcion.getTerminacion());
				e.setAccionSistema(excepcion.getAccionSistema());
				e.setAccionActor(excepcion.getAccionActor());
				e.setInclusionExtension(excepcion.getInclusionExtension());
				e.setActor(excepcion.getActor());
				e.setCasoUso(excepcion.getCasoUso());
				e.setDescripcionAccion(excepcion.getDescripcionAccion());
				e.setValorRendimiento(excepcion.getValorRendimiento());
				e.setUnidadRendimiento(excepcion.getUnidadRendimiento());
				e.setComentario(excepcion.getComentario());
				e.setMPaso(excepcion.getMPaso());
			}
			else if(eleccion == 2){
				//Obtenemos la Excepcion para ser borrada.
				Query q = em.createQuery("SELECT e FROM Excepcion e WHERE e.identificacion = :identExcepcion" +
						" AND e.mPaso.identificacion = :identPaso" +
						" AND e.mPaso.mCasoUso.identificacion = :identCasoUso");
				q.setParameter("identExcepcion", excepcion.getIdentificacion());
				q.setParameter("identPaso", excepcion.getMPaso().getIdentificacion());
				q.setParameter("identCasoUso", excepcion.getMPaso().getMCasoUso().getIdentificacion());
				Excepcion e = (Excepcion)q.getSingleResult();
				// Removing the loaded, managed exception is written at the commit below. On any
				// failure the shared catch rolls back and rethrows.
				em.remove(e);
			}
			em.getTransaction().commit();
		}catch(Exception e){
			e.printStackTrace();
			if(em.getTransaction().isActive()){
				em.getTransaction().rollback();
			}
			// Rethrowing lets removeCasoUso_Excepcion and modifyCasoUso_Excepcion skip their
			// notification when the database change fails.
			throw e;
		}finally{
			em.close();
		}
	}

}
