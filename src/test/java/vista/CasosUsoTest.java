/*
 * These are end-to-end UI tests for use cases, their steps and their exceptions. Each test opens
 * the home window, drives forms by their field names through the UtilPruebas helpers, and presses
 * buttons and menu items. It then checks the stored rows, the tree nodes and the generated HTML.
 * The helpers at the bottom chain together: crearCasoUso, anadirPaso and anadirExcepcion each
 * select a tree node, open a form, fill it, read its identifier before accepting, and return it.
 * Later steps locate nodes by those identifiers, because the database keeps earlier tests' data.
 */
package vista;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static vista.UtilPruebas.*;

import java.awt.Color;
import java.util.List;
import java.util.function.Consumer;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import modelo.CasoUso;
import modelo.Excepcion;
import modelo.Paso;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Casos de uso, pasos y excepciones, guardados en la base de datos. La base dura toda la
 * clase: los identificadores se leen de las ventanas, no se suponen entre pruebas.
 */
class CasosUsoTest {

    /**
     * Counts the steps of one use case, bound through :a; the callers pass null for b, so :b is
     * never set.
     */
    private static final String PASOS = "SELECT COUNT(p) FROM Paso p WHERE p.mCasoUso.identificacion = :a";

    /**
     * Runs after every test, failed ones included, so cerrarTodo gets its chance to close the
     * windows.
     */
    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    @Test
    void casoDeUsoConLosCamposDelFormulario() {
        jfHome home = abrirHome();
        // The version's right part keeps its default "0", so writing "2" on the left must yield
        // "2.0". The text "20" for veces must come back as the integer 20.
        String uc = crearCasoUso(home, "Comprar billete", f -> {
            escribir(f, "jTextField_versionIzq", "2");
            escribir(f, "jTextArea_eventoActivacion", "El cliente pide un billete");
            escribir(f, "jTextField_veces", "20");
            escribir(f, "jTextArea_precondicion", "Hay plazas");
            escribir(f, "jTextArea_postcondicion", "Billete emitido");
            escribir(f, "jTextArea_comentarios", "Caso principal");
            enEdt(() -> {
                UtilPruebas.<JCheckBox>campo(f, "jCheckBox_esAbstracto").setSelected(true);
                combo(f, "jComboBox_unidad").setSelectedItem("d\u00eda");
                combo(f, "jComboBox_importancia").setSelectedItem("alta");
                combo(f, "jComboBox_urgencia").setSelectedItem("baja");
                combo(f, "jComboBox_estadoDesarrollo").setSelectedItem("en curso");
                combo(f, "jComboBox_estabilidad").setSelectedItem("media");
            });
        });

        CasoUso cu = CasoUso.getData(uc);
        // List.of compares element by element and by type, so the getters must return a Boolean
        // and an Integer where true and 20 appear.
        assertEquals(List.of("Comprar billete", "2.0", true, "El cliente pide un billete", 20, "d\u00eda", "Hay plazas",
                "Billete emitido", "alta", "baja", "en curso", "media", "Caso principal"),
            List.of(cu.getNombre(), cu.getVersion(), cu.getEsAbstracto(), cu.getEventoActivacion(), cu.getVeces(),
                cu.getUnidad(), cu.getPrecondicion(), cu.getPostcondicion(), cu.getImportancia(), cu.getUrgencia(),
                cu.getEstadoDesarrollo(), cu.getEstabilidad(), cu.getComentario()));
        // A use case node is labelled as its name followed by its identifier in parentheses.
        assertNotNull(nodo(home, "Comprar billete (" + uc + ")"));
        String html = html();
        assertTrue(html.contains("Caso de uso " + uc + ": Comprar billete"), html);
        assertTrue(html.contains("El cliente pide un billete"), html);
    }

    @Test
    void pasosDeCadaTipoBajoElCasoDeUso() {
        jfHome home = abrirHome();
        // The actor is created first so that its "name (id)" entry exists in the step form's actor
        // combo.
        String act = anadirActor(home, "Cliente");
        String incluido = crearCasoUso(home, "Pagar", f -> { });
        String uc = crearCasoUso(home, "Comprar", f -> { });
        // Pressing no radio button leaves the default step type, which the assertion below expects
        // to be a system action.
        String sistema = anadirPaso(home, uc, f -> escribir(f, "jTextArea_acciones", "muestra los trayectos"));
        String actor = anadirPaso(home, uc, f -> {
            pulsar(f, "jRadioButton_accionActor");
            enEdt(() -> combo(f, "jComboBox_accionActor").setSelectedItem("Cliente (" + act + ")"));
            escribir(f, "jTextArea_acciones", "elige un trayecto");
        });
        String condicional = anadirPaso(home, uc, f -> {
            pulsar(f, "jCheckBox_esCondicional");
            escribir(f, "jTextArea_condicion", "no hay plazas");
            escribir(f, "jTextArea_acciones", "avisa al cliente");
        });
        String inclusion = anadirPaso(home, uc, f -> {
            pulsar(f, "jRadioButton_inclusionExtension");
            enEdt(() -> combo(f, "jComboBox_inclusionExtension").setSelectedItem("Pagar (" + incluido + ")"));
        });

        assertTrue(Paso.getData(sistema, uc).getAccionSistema());
        assertTrue(Paso.getData(actor, uc).getAccionActor());
        assertEquals("no hay plazas", Paso.getData(condicional, uc).getCondicion());
        assertTrue(Paso.getData(inclusion, uc).getInclusionExtension());
        DefaultMutableTreeNode nodoUc = nodo(home, "(" + uc + ")");
        List<String> pasos = List.of(sistema, actor, condicional, inclusion);
        // Exactly four children: one node per step, and no extra node for the included use case.
        assertEquals(pasos.size(), nodoUc.getChildCount());
        for (String paso : pasos) {
            assertNotNull(hijo(nodoUc, paso), paso);
        }
        String html = html();
        // Each step text must appear after the use case heading; the cabecera >= 0 check keeps a
        // missing heading from passing.
        int cabecera = html.indexOf("Caso de uso " + uc + ": Comprar");
        for (String nombre : List.of("el sistema muestra los trayectos", "el actor Cliente (" + act + ") elige un trayecto",
                "Si no hay plazas, el sistema avisa al cliente", "se realiza el Caso de uso Pagar (" + incluido + ")")) {
            assertTrue(cabecera >= 0 && html.indexOf(nombre) > cabecera, nombre + "\n" + html);
        }
        // El paso que incluye otro caso de uso no lo repite en el documento.
        assertEquals(1, veces(html, "Caso de uso " + incluido + ":"), html);
    }

    @Test
    void dosExcepcionesBajoSuPaso() {
        jfHome home = abrirHome();
        String uc = crearCasoUso(home, "Reservar", f -> { });
        String paso = anadirPaso(home, uc, f -> escribir(f, "jTextArea_acciones", "reserva la plaza"));
        String e1 = anadirExcepcion(home, uc, paso, "no hay plazas", "avisa al cliente");
        String e2 = anadirExcepcion(home, uc, paso, "falla el pago", "anula la reserva");

        // The test expects the first two exceptions created under a fresh step to receive these
        // fixed identifiers.
        assertEquals(List.of("UCE-0001", "UCE-0002"), List.of(e1, e2));
        Excepcion x1 = Excepcion.getData(e1, uc, paso);
        assertEquals("no hay plazas", x1.getCondicion());
        assertTrue(x1.getAccionSistema());
        // The exception name is built as "Si <condition>, el sistema <action>" and ends with a
        // trailing space.
        assertEquals("Si no hay plazas, el sistema avisa al cliente ", x1.getNombre());
        assertEquals("anula la reserva", Excepcion.getData(e2, uc, paso).getDescripcionAccion());
        DefaultMutableTreeNode nodoPaso = hijo(nodo(home, "(" + uc + ")"), paso);
        assertEquals(2, nodoPaso.getChildCount());
        assertNotNull(hijo(nodoPaso, e1));
        assertNotNull(hijo(nodoPaso, e2));
        String html = html();
        int iPaso = html.indexOf("el sistema reserva la plaza");
        int i1 = html.indexOf("Si no hay plazas, el sistema avisa al cliente");
        int i2 = html.indexOf("Si falla el pago, el sistema anula la reserva");
        // The step comes before its exceptions in the HTML, and the exceptions follow in creation
        // order.
        assertTrue(iPaso >= 0 && iPaso < i1 && i1 < i2, html);
    }

    @Test
    void editarPropiedadesAbreLoGuardadoYGuardaElCambio() {
        jfHome home = abrirHome();
        String uc = crearCasoUso(home, "Devolver", f -> escribir(f, "jTextArea_precondicion", "Billete pagado"));
        String paso = anadirPaso(home, uc, f -> escribir(f, "jTextArea_acciones", "devuelve el importe"));
        String exc = anadirExcepcion(home, uc, paso, "billete usado", "rechaza la devolucion");

        // The use case is chosen by the label substring, while the step and exception below are
        // chosen as tree nodes through hijo and elegir.
        seleccionar(home, "(" + uc + ")");
        jfCasoUso fUc = editar(home, jfCasoUso.class);
        assertEquals("Devolver", texto(fUc, "jTextField_nombre"));
        // In edit mode the name field is read-only, so the form can only change the other fields.
        assertFalse(UtilPruebas.<JTextField>campo(fUc, "jTextField_nombre").isEditable());
        assertEquals("Billete pagado", texto(fUc, "jTextArea_precondicion"));
        escribir(fUc, "jTextArea_precondicion", "Billete sin usar");
        pulsar(fUc, "jButton_aceptar");
        assertEquals("Billete sin usar", CasoUso.getData(uc).getPrecondicion());
        assertTrue(html().contains("Billete sin usar"));

        elegir(home, hijo(nodo(home, "(" + uc + ")"), paso));
        jfCasoUso_Paso fPaso = editar(home, jfCasoUso_Paso.class);
        assertEquals("devuelve el importe", texto(fPaso, "jTextArea_acciones"));
        escribir(fPaso, "jTextArea_comentarios", "Solo en taquilla");
        escribir(fPaso, "jTextArea_acciones", "devuelve el importe integro");
        pulsar(fPaso, "jButton_aceptar");
        assertEquals("Solo en taquilla", Paso.getData(paso, uc).getComentario());
        assertTrue(html().contains("Solo en taquilla"));
        // El nombre nuevo del paso llega a su nodo y al documento.
        assertTrue(hijo(nodo(home, "(" + uc + ")"), paso).toString().startsWith("el sistema devuelve el importe integro"));
        assertTrue(html().contains("el sistema devuelve el importe integro"), html());

        elegir(home, hijo(hijo(nodo(home, "(" + uc + ")"), paso), exc));
        jfCasoUso_Excepcion fExc = editar(home, jfCasoUso_Excepcion.class);
        assertEquals("billete usado", texto(fExc, "jTextArea_condicion"));
        assertEquals("rechaza la devolucion", texto(fExc, "jTextArea_acciones"));
        escribir(fExc, "jTextArea_comentarios", "Se avisa al revisor");
        escribir(fExc, "jTextArea_acciones", "rechaza el cambio");
        pulsar(fExc, "jButton_aceptar");
        assertEquals("Se avisa al revisor", Excepcion.getData(exc, uc, paso).getComentario());
        assertTrue(html().contains("Se avisa al revisor"));
        assertTrue(hijo(hijo(nodo(home, "(" + uc + ")"), paso), exc).toString().startsWith("Si billete usado, el sistema rechaza el cambio"));
        assertTrue(html().contains("Si billete usado, el sistema rechaza el cambio"), html());
        // Modificar no añade nodos.
        assertEquals(1, nodo(home, "(" + uc + ")").getChildCount());
    }

    @Test
    void eliminarExcepcionPasoYCasoDeUso() {
        jfHome home = abrirHome();
        String uc = crearCasoUso(home, "Anular viaje", f -> { });
        String p1 = anadirPaso(home, uc, f -> escribir(f, "jTextArea_acciones", "busca la reserva"));
        anadirPaso(home, uc, f -> escribir(f, "jTextArea_acciones", "devuelve el dinero"));
        String e1 = anadirExcepcion(home, uc, p1, "no hay reserva", "avisa");
        anadirExcepcion(home, uc, p1, "reserva caducada", "avisa");
        // Counts the exceptions of one step, identified by both the step and its use case, because
        // step identifiers may repeat across use cases.
        String excepcionesP1 = "SELECT COUNT(e) FROM Excepcion e WHERE e.mPaso.identificacion = :a"
            + " AND e.mPaso.mCasoUso.identificacion = :b";

        elegir(home, hijo(hijo(nodo(home, "(" + uc + ")"), p1), e1));
        pulsar(home, "jMenuItem_eliminar");
        // Only the selected exception disappears; its sibling on the same step remains.
        assertEquals(1, contar(excepcionesP1, p1, uc));
        assertEquals(1, hijo(nodo(home, "(" + uc + ")"), p1).getChildCount());
        assertFalse(html().contains("Si no hay reserva"));

        // El paso se lleva su otra excepción.
        elegir(home, hijo(nodo(home, "(" + uc + ")"), p1));
        pulsar(home, "jMenuItem_eliminar");
        assertEquals(0, contar(excepcionesP1, p1, uc));
        // One step remains, the one that was not deleted.
        assertEquals(1, contar(PASOS, uc, null));
        assertEquals(1, nodo(home, "(" + uc + ")").getChildCount());
        assertFalse(html().contains("busca la reserva"));
        assertTrue(html().contains("devuelve el dinero"));

        // El caso de uso se lleva su otro paso.
        seleccionar(home, "(" + uc + ")");
        pulsar(home, "jMenuItem_eliminar");
        assertEquals(0, contar(PASOS, uc, null));
        assertEquals(0, contar("SELECT COUNT(cu) FROM CasoUso cu WHERE cu.identificacion = :a", uc, null));
        // Deletion also empties the document's in-memory list, not only the database rows.
        assertTrue(home.documentoRequisitos.getCasosUso().isEmpty());
        assertNull(nodo(home, "(" + uc + ")"));
        assertFalse(html().contains("Caso de uso " + uc));
    }

    @Test
    void nombreVacioSeMarcaYLaVentanaSigueAbierta() {
        jfHome home = abrirHome();
        seleccionar(home, "Documento de Requisitos");
        // Accepting with the name left empty must keep the form open.
        pulsar(home, "jButton_nuevoCasoUso");
        jfCasoUso f = ventana(jfCasoUso.class);
        pulsar(f, "jButton_aceptar");

        // This is the yellow that jpGeneral.nombreValido sets on an empty name.
        assertEquals(new Color(255, 255, 102), UtilPruebas.<JTextField>campo(f, "jTextField_nombre").getBackground());
        assertTrue(f.isShowing());
        // The identifier is read from the form, which is still open, and no row may exist for it.
        assertEquals(0, contar("SELECT COUNT(cu) FROM CasoUso cu WHERE cu.identificacion = :a", identificador(f), null));
        assertTrue(home.documentoRequisitos.getCasosUso().isEmpty());
    }

    /** Regla del identificador de nodo: el de un paso que nombra un actor es su último paréntesis. */
    @Test
    void pasoQueNombraUnActorSeTrataComoPaso() {
        jfHome home = abrirHome();
        String act = anadirActor(home, "Viajero");
        String uc = crearCasoUso(home, "Embarcar", f -> { });
        String paso = anadirPaso(home, uc, f -> {
            pulsar(f, "jRadioButton_accionActor");
            enEdt(() -> combo(f, "jComboBox_accionActor").setSelectedItem("Viajero (" + act + ")"));
            escribir(f, "jTextArea_acciones", "muestra la tarjeta");
        });
        DefaultMutableTreeNode nodoPaso = hijo(nodo(home, "(" + uc + ")"), paso);
        // The step label contains the actor's identifier in parentheses as well as its own at the
        // end, which is why hijo matches on the suffix.
        assertTrue(nodoPaso.toString().contains("(" + act + ")"), nodoPaso.toString());
        assertEquals(1, veces(html(), "Actor " + act + ":"), html());

        elegir(home, nodoPaso);
        jfCasoUso_Paso f = editar(home, jfCasoUso_Paso.class);
        // Editing opens the step form with the step's own identifier, not the actor form.
        assertEquals(paso, campo(f, "identPaso"));
        assertFalse(abierta(jfActor.class));
        pulsar(f, "jButton_cancelar");

        elegir(home, nodoPaso);
        pulsar(home, "jMenuItem_eliminar");
        // Deleting the step removes only the step; the actor, its node and its single HTML section
        // remain.
        assertEquals(0, contar(PASOS, uc, null));
        assertEquals(1, home.documentoRequisitos.getActores().size());
        assertNotNull(nodo(home, "Viajero (" + act + ")"));
        assertEquals(1, veces(html(), "Actor " + act + ": Viajero"), html());
    }

    // ---- Ayudas ----

    /** Crea un caso de uso con el botón de la barra y la raíz seleccionada; da su identificador. */
    private static String crearCasoUso(jfHome home, String nombre, Consumer<jfCasoUso> rellenar) {
        // Selecting the root makes the toolbar button create a top-level use case.
        seleccionar(home, "Documento de Requisitos");
        pulsar(home, "jButton_nuevoCasoUso");
        jfCasoUso f = ventana(jfCasoUso.class);
        escribir(f, "jTextField_nombre", nombre);
        rellenar.accept(f);
        // The identifier is read before accepting because the form then closes.
        String uc = identificador(f);
        pulsar(f, "jButton_aceptar");
        return uc;
    }

    /** Añade un paso con "Añadir paso" sobre el caso de uso. */
    private static String anadirPaso(jfHome home, String uc, Consumer<jfCasoUso_Paso> rellenar) {
        // The step is added from the use case's node, and its identifier is read from the form's
        // identPaso field before accepting.
        seleccionar(home, "(" + uc + ")");
        pulsar(home, "jMenuItem_anadirPaso");
        jfCasoUso_Paso f = ventana(jfCasoUso_Paso.class);
        rellenar.accept(f);
        String paso = campo(f, "identPaso");
        pulsar(f, "jButton_aceptar");
        return paso;
    }

    /** Añade una excepción (acción del sistema) con "Añadir excepción" sobre el paso. */
    private static String anadirExcepcion(jfHome home, String uc, String paso, String condicion, String accion) {
        // The exception is added from the step's node; the condition and action texts are written
        // into the form before it is accepted.
        elegir(home, hijo(nodo(home, "(" + uc + ")"), paso));
        pulsar(home, "jMenuItem_anadirExcepcion");
        jfCasoUso_Excepcion f = ventana(jfCasoUso_Excepcion.class);
        escribir(f, "jTextArea_condicion", condicion);
        escribir(f, "jTextArea_acciones", accion);
        String exc = campo(f, "identExcepcion");
        pulsar(f, "jButton_aceptar");
        return exc;
    }

    /** Crea un actor con el botón de la barra (jfActor) y la raíz seleccionada. */
    private static String anadirActor(jfHome home, String nombre) {
        seleccionar(home, "Documento de Requisitos");
        pulsar(home, "jButton_nuevoActor");
        jfActor f = ventana(jfActor.class);
        escribir(f, "jTextField_nombre", nombre);
        String act = identificador(f);
        pulsar(f, "jButton_aceptar");
        return act;
    }

    /**
     * Opens the properties form of whatever node is currently selected, then returns the new
     * window of the given class.
     */
    private static <T extends java.awt.Window> T editar(jfHome home, Class<T> clase) {
        pulsar(home, "jMenuItem_editarPropiedades");
        return ventana(clase);
    }

    /** El hijo del nodo cuyo último paréntesis es el identificador dado, o null. */
    private static DefaultMutableTreeNode hijo(DefaultMutableTreeNode padre, String ident) {
        // Matching on the suffix "(id)" finds a step even when its label names an actor's
        // identifier earlier in the text.
        for (int i = 0; i < padre.getChildCount(); i++) {
            if (padre.getChildAt(i).toString().endsWith("(" + ident + ")")) {
                return (DefaultMutableTreeNode) padre.getChildAt(i);
            }
        }
        return null;
    }

    private static void elegir(jfHome home, DefaultMutableTreeNode n) {
        // The selection is set on the event thread, like every other change the tests make to
        // Swing components.
        enEdt(() -> home.getJTree().setSelectionPath(new TreePath(n.getPath())));
    }

    private static String identificador(Object f) {
        // Rebuilds the full identifier the same way jpGeneral.getIdentificacion does: label text
        // plus field text.
        return UtilPruebas.<JLabel>campo(f, "jLabel_identificador").getText() + texto(f, "jTextField_identificacion");
    }

    private static String texto(Object ventana, String campo) {
        return UtilPruebas.<JTextComponent>campo(ventana, campo).getText();
    }

    private static JComboBox<?> combo(Object ventana, String campo) {
        return campo(ventana, campo);
    }

    private static int veces(String texto, String buscado) {
        // Pattern.quote makes the search text literal, and the limit -1 keeps trailing empty
        // pieces. For example, "a:b:" split on ":" gives three pieces, so the count is 2.
        return texto.split(java.util.regex.Pattern.quote(buscado), -1).length - 1;
    }

    /** Cuenta en la base de datos con una consulta JPQL de parámetros :a y, si se da, :b. */
    private static long contar(String jpql, String a, String b) {
        // A new EntityManager on the AZETA_REMPU unit is used for each count and closed in the
        // finally block, so each query sees what the forms have committed.
        EntityManager em = Persistence.createEntityManagerFactory("AZETA_REMPU").createEntityManager();
        try {
            javax.persistence.Query q = em.createQuery(jpql).setParameter("a", a);
            // COUNT yields a Long, and :b is bound only when b is not null.
            return (Long) (b == null ? q : q.setParameter("b", b)).getSingleResult();
        } finally {
            em.close();
        }
    }
}
