/*
 * Exercises objectives and the three requirement kinds through the main window, checking the
 * model, the tree and the HTML preview after each step. The helper aceptar fills in and accepts
 * any open element window, and nuevoObjetivo builds on it. tresNiveles chains three nuevoObjetivo
 * calls into a three-level objective tree that four of the tests start from. crearEditarEliminar
 * runs one create, edit and delete cycle for a requirement kind. It is parameterised by the
 * button, window class, expected identifier, HTML label, text area and two functions that read the
 * model, so each requirement test is a single call.
 */
package vista;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static vista.UtilPruebas.*;

import java.awt.Color;
import java.util.List;
import java.util.function.Function;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

import modelo.Objetivo;
import modelo.RequisitoFuncional;
import modelo.RequisitoNoFuncional;
import modelo.RequisitoRestriccion;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Objetivos con sus subobjetivos y requisitos funcionales, no funcionales y de restricción. */
class ObjetivosRequisitosTest {

    /**
     * Context-menu label for adding a subobjective; whether it is present shows whether a node
     * allows another level.
     */
    private static final String SUBOBJETIVO = "A\u00f1adir Subobjetivo";

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Rellena nombre, texto y las cuatro elecciones del marco abierto y pulsa Aceptar. */
    private static void aceptar(JFrame f, String nombre, String areaTexto, String texto, String importancia) {
        // The caller names the text area because objectives and most requirements use
        // jTextArea_texto, while restriction requirements use jTextArea_descripcion.
        escribir(f, "jTextField_nombre", nombre);
        escribir(f, areaTexto, texto);
        JComboBox<?> imp = campo(f, "jComboBox_importancia");
        JComboBox<?> urg = campo(f, "jComboBox_urgencia");
        JComboBox<?> est = campo(f, "jComboBox_estadoDesarrollo");
        JComboBox<?> esta = campo(f, "jComboBox_estabilidad");
        // Only importance varies by caller. Urgency, development state and stability are fixed at
        // baja, en curso and media, and later assertions rely on those values.
        enEdt(() -> {
            imp.setSelectedItem(importancia);
            urg.setSelectedItem("baja");
            est.setSelectedItem("en curso");
            esta.setSelectedItem("media");
        });
        pulsar(f, "jButton_aceptar");
    }

    /** Crea un objetivo desde la barra (nivel 1) o un subobjetivo desde el menú del nodo seleccionado. */
    private static void nuevoObjetivo(jfHome home, String boton, String nombre) {
        pulsar(home, boton);
        // Every objective gets the text "Texto de " plus its name and the importance alta, values
        // that the tests read back.
        aceptar(ventana(jfObjetivo.class), nombre, "jTextArea_texto", "Texto de " + nombre, "alta");
    }

    /** Documento con Meta (OBJ-0001), bajo ella Parcial (OBJ-0002) y bajo esta Paso (OBJ-0003). */
    private static jfHome tresNiveles() {
        jfHome home = abrirHome();
        seleccionar(home, "Documento de Requisitos");
        nuevoObjetivo(home, "jButton_nuevoObjetivo", "Meta");
        // Identifiers follow creation order, so the first objective is OBJ-0001; the parenthesised
        // form matches its tree label.
        seleccionar(home, "(OBJ-0001)");
        // The menu item must be offered before it is pressed, so its presence is asserted first.
        assertTrue(menuContextual(home).contains(SUBOBJETIVO));
        nuevoObjetivo(home, "jMenuItem_anadirSubObjetivo", "Parcial");
        seleccionar(home, "(OBJ-0002)");
        assertTrue(menuContextual(home).contains(SUBOBJETIVO));
        nuevoObjetivo(home, "jMenuItem_anadirSubObjetivo", "Paso");
        return home;
    }

    @Test
    void objetivoConSubobjetivosHastaElNivelTres() {
        jfHome home = tresNiveles();

        List<Objetivo> objetivos = home.documentoRequisitos.getObjetivos();
        // getObjetivos is flat: it holds all three levels in creation order, while the nesting
        // lives in getSubObjetivos.
        assertEquals(3, objetivos.size());
        Objetivo meta = objetivos.get(0), parcial = objetivos.get(1), paso = objetivos.get(2);
        assertEquals("OBJ-0001", meta.getIdentificacion());
        assertEquals("Texto de Meta", meta.getTexto());
        assertEquals("alta", meta.getImportancia());
        assertEquals("baja", meta.getUrgencia());
        assertEquals("en curso", meta.getEstadoDesarrollo());
        assertEquals("media", meta.getEstabilidad());
        // Levels count from 1 at the top; the top objective is not flagged as a subobjective,
        // while Parcial is.
        assertEquals(1, meta.getNivel());
        assertFalse(meta.getEsSubObjetivo());
        assertEquals(2, parcial.getNivel());
        assertTrue(parcial.getEsSubObjetivo());
        assertEquals(3, paso.getNivel());
        assertEquals(List.of(parcial), meta.getSubObjetivos());
        assertEquals(List.of(paso), parcial.getSubObjetivos());
        // En el árbol, cada subobjetivo cuelga de su padre
        assertSame(nodo(home, "(OBJ-0001)"), nodo(home, "(OBJ-0002)").getParent());
        assertSame(nodo(home, "(OBJ-0002)"), nodo(home, "(OBJ-0003)").getParent());
        // El nivel 3 ya no ofrece otro nivel
        seleccionar(home, "(OBJ-0003)");
        List<String> menu = menuContextual(home);
        assertFalse(menu.contains(SUBOBJETIVO), menu.toString());
        assertTrue(menu.contains("Editar propiedades"), menu.toString());

        // El objetivo lleva dentro sus subobjetivos; ninguno sale por su cuenta
        String html = html();
        assertTrue(html.contains("Objetivo OBJ-0001: Meta"), html);
        assertTrue(html.contains("Subobjetivo"), html);
        assertTrue(html.contains("Texto de Parcial") && html.contains("Texto de Paso"), html);
        // Subobjectives have no "OBJ-000n:" heading of their own, yet they appear in creation
        // order.
        assertFalse(html.contains("OBJ-0002:") || html.contains("OBJ-0003:"), html);
        assertTrue(html.indexOf("OBJ-0002") < html.indexOf("OBJ-0003"), html);
        // Counts occurrences of "<th": one occurrence splits the page into two pieces, and 2 - 1 =
        // 1, so the page has a single table header.
        assertEquals(1, html.split("<th").length - 1, html);
    }

    @Test
    void editarUnObjetivoYUnSubobjetivo() {
        jfHome home = tresNiveles();

        seleccionar(home, "(OBJ-0001)");
        pulsar(home, "jMenuItem_editarPropiedades");
        jfObjetivo f = ventana(jfObjetivo.class);
        // The identifier field shows the number without the OBJ- prefix.
        assertEquals("0001", ((JTextField) campo(f, "jTextField_identificacion")).getText());
        assertEquals("Texto de Meta", ((JTextArea) campo(f, "jTextArea_texto")).getText());
        assertEquals("en curso", ((JComboBox<?>) campo(f, "jComboBox_estadoDesarrollo")).getSelectedItem());
        // The name is read-only when editing; aceptar passes the same name, so only the text and
        // the choices change.
        assertFalse(((JTextField) campo(f, "jTextField_nombre")).isEditable());
        aceptar(f, "Meta", "jTextArea_texto", "Meta revisada", "baja");

        seleccionar(home, "(OBJ-0002)");
        pulsar(home, "jMenuItem_editarPropiedades");
        // Editing a level-2 objective uses the same window class as editing a top-level one.
        aceptar(ventana(jfObjetivo.class), "Parcial", "jTextArea_texto", "Parcial revisado", "media");

        List<Objetivo> objetivos = home.documentoRequisitos.getObjetivos();
        assertEquals(3, objetivos.size());
        assertEquals("Meta revisada", objetivos.get(0).getTexto());
        assertEquals("baja", objetivos.get(0).getImportancia());
        assertEquals("Parcial revisado", objetivos.get(1).getTexto());
        assertEquals("media", objetivos.get(1).getImportancia());
        // La edición no toca el nivel ni la anidación, ni añade nodos
        assertEquals(2, objetivos.get(1).getNivel());
        // Identity check: the edited objective in the flat list is the very object nested under
        // Meta.
        assertSame(objetivos.get(1), objetivos.get(0).getSubObjetivos().get(0));
        assertEquals(1, nodo(home, "(OBJ-0001)").getChildCount());
        String html = html();
        assertTrue(html.contains("Meta revisada") && html.contains("Parcial revisado"), html);
    }

    @Test
    void eliminarElObjetivoDeNivelUnoQuitaSusSubobjetivos() {
        jfHome home = tresNiveles();

        seleccionar(home, "(OBJ-0001)");
        pulsar(home, "jMenuItem_eliminar");

        // Deleting Meta also removes Parcial and Paso from the flat list, so the list is empty.
        assertTrue(home.documentoRequisitos.getObjetivos().isEmpty());
        // nodo matches part of a label here, so null for "OBJ-" means that no objective node
        // remains.
        assertNull(nodo(home, "OBJ-"));
        assertFalse(html().contains("OBJ-"), html());
    }

    @Test
    void eliminarUnSubobjetivoDeNivelDosQuitaTodosSusHijos() {
        jfHome home = tresNiveles();
        // Un segundo hijo de nivel 3 (OBJ-0004): no ha de quedarse uno de cada dos
        seleccionar(home, "(OBJ-0002)");
        nuevoObjetivo(home, "jMenuItem_anadirSubObjetivo", "Otro paso");
        // Index 1 is Parcial, which now has Paso and Otro paso as children.
        assertEquals(2, home.documentoRequisitos.getObjetivos().get(1).getSubObjetivos().size());

        seleccionar(home, "(OBJ-0002)");
        pulsar(home, "jMenuItem_eliminar");

        List<Objetivo> objetivos = home.documentoRequisitos.getObjetivos();
        // Removing Parcial together with both its children leaves only Meta, with no subobjectives
        // and no child node.
        assertEquals(1, objetivos.size());
        assertEquals("OBJ-0001", objetivos.get(0).getIdentificacion());
        assertTrue(objetivos.get(0).getSubObjetivos().isEmpty());
        assertEquals(0, nodo(home, "(OBJ-0001)").getChildCount());
        String html = html();
        assertTrue(html.contains("Objetivo OBJ-0001: Meta"), html);
        // None of the removed identifiers, 0002 to 0004, survives in the preview.
        assertFalse(html.contains("OBJ-0002") || html.contains("OBJ-0003") || html.contains("OBJ-0004"), html);
    }

    /**
     * Crea, edita y elimina un requisito desde el árbol: alta con la barra, "Editar propiedades"
     * y "Eliminar" en el menú del nodo.
     */
    private static void crearEditarEliminar(String boton, Class<? extends JFrame> clase, String ident,
            String etiqueta, String areaTexto, Function<jfHome, List<?>> lista, Function<Object, String> texto) {
        // Each call starts a new main window, and the expected identifier is that of the first
        // element of its kind.
        jfHome home = abrirHome();
        seleccionar(home, "Documento de Requisitos");
        pulsar(home, boton);
        aceptar(ventana(clase), "Requisito", areaTexto, "Primera version", "alta");
        // lista reads the model list for the kind under test, so the same checks serve all three
        // kinds.
        assertEquals(1, lista.apply(home).size());
        // The tree label is the name followed by the identifier in parentheses, and the node sits
        // directly under the root.
        DefaultMutableTreeNode n = nodo(home, "Requisito (" + ident + ")");
        assertSame(home.getJTree().getModel().getRoot(), n.getParent());
        String html = html();
        // The preview heading has the form label, identifier, colon, name.
        assertTrue(html.contains(etiqueta + " " + ident + ": Requisito"), html);
        // "en curso" comes from the fixed development state that aceptar sets.
        assertTrue(html.contains("Primera version") && html.contains("en curso"), html);

        seleccionar(home, "(" + ident + ")");
        pulsar(home, "jMenuItem_editarPropiedades");
        JFrame f = ventana(clase);
        assertEquals("Primera version", ((JTextArea) campo(f, areaTexto)).getText());
        // Editing replaces the text and the importance, and the element count must stay at one.
        aceptar(f, "Requisito", areaTexto, "Segunda version", "baja");
        assertEquals(1, lista.apply(home).size());
        assertEquals("Segunda version", texto.apply(lista.apply(home).get(0)));
        html = html();
        assertTrue(html.contains("Segunda version"), html);
        // The old text must be gone from the preview, not merely joined by the new text.
        assertFalse(html.contains("Primera version"), html);

        seleccionar(home, "(" + ident + ")");
        pulsar(home, "jMenuItem_eliminar");
        assertTrue(lista.apply(home).isEmpty());
        // When searching by the identifier alone, no node may remain after deletion.
        assertNull(nodo(home, ident));
        assertFalse(html().contains(ident), html());
    }

    @Test
    void requisitoFuncional() {
        crearEditarEliminar("jButton_nuevoReqFuncional", jfReq_Funcional.class, "FRQ-0001",
                "Requisito funcional", "jTextArea_texto",
                h -> h.documentoRequisitos.getRequisitosFuncionales(), r -> ((RequisitoFuncional) r).getTexto());
    }

    @Test
    void requisitoNoFuncional() {
        crearEditarEliminar("jButton_nuevoReqNoFuncional", jfReq_NoFuncional.class, "NFR-0001",
                "Requisito no funcional", "jTextArea_texto",
                h -> h.documentoRequisitos.getRequisitosNoFuncionales(), r -> ((RequisitoNoFuncional) r).getTexto());
    }

    @Test
    void requisitoDeRestriccionConSuDescripcion() {
        // The label uses the HTML entity form because the check runs on the raw preview HTML.
        crearEditarEliminar("jButton_nuevoReqRestriccion", jfReq_Restriccion.class, "CRQ-0001",
                "Requisito de restricci&oacute;n", "jTextArea_descripcion",
                h -> h.documentoRequisitos.getRequisitosRestriccion(), r -> ((RequisitoRestriccion) r).getDescripcion());
    }

    @Test
    void nombreVacioSePoneAmarilloYNoCierra() {
        jfHome home = abrirHome();
        seleccionar(home, "Documento de Requisitos");
        String[] botones = { "jButton_nuevoObjetivo", "jButton_nuevoReqFuncional", "jButton_nuevoReqNoFuncional",
                "jButton_nuevoReqRestriccion" };
        List<Class<? extends JFrame>> clases = List.of(jfObjetivo.class, jfReq_Funcional.class,
                jfReq_NoFuncional.class, jfReq_Restriccion.class);
        // botones and clases are parallel lists: index i pairs each bar button with the window it
        // opens.
        for (int i = 0; i < botones.length; i++) {
            pulsar(home, botones[i]);
            JFrame f = ventana(clases.get(i));
            // Accepting with an empty name must mark the field yellow and keep the window open;
            // Cancelar then closes it without adding anything.
            pulsar(f, "jButton_aceptar");
            assertEquals(new Color(255, 255, 102), ((JTextField) campo(f, "jTextField_nombre")).getBackground());
            assertTrue(abierta(clases.get(i)));
            pulsar(f, "jButton_cancelar");
            assertFalse(abierta(clases.get(i)));
        }
        // After all four attempts every list is empty and the root has no children.
        assertTrue(home.documentoRequisitos.getObjetivos().isEmpty());
        assertTrue(home.documentoRequisitos.getRequisitosFuncionales().isEmpty());
        assertTrue(home.documentoRequisitos.getRequisitosNoFuncionales().isEmpty());
        assertTrue(home.documentoRequisitos.getRequisitosRestriccion().isEmpty());
        assertEquals(0, home.getJTree().getModel().getChildCount(home.getJTree().getModel().getRoot()));
    }
}
