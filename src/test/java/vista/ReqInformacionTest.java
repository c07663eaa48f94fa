/*
 * Tests information requirements (IRQ) and their specific data items (DTE) through the home
 * window. Forms are opened from the toolbar or from a node's context menu. Results are checked in
 * the model list, in the tree, and in the requirement's table in the generated HTML. A new home
 * window is opened before each test and stored in home, which every helper uses, and cerrarTodo
 * runs after each test. Requirements are numbered in creation order, while data items are numbered
 * separately within each requirement, as the last test checks.
 */
package vista;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static vista.UtilPruebas.*;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import modelo.RequisitoInformacion;

/** Requisitos de información (IRQ) y sus datos específicos (DTE), manejados desde jfHome. */
class ReqInformacionTest {

    private jfHome home;

    @BeforeEach
    void abrir() {
        home = abrirHome();
    }

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Abre el marco de un requisito nuevo con la raíz seleccionada y el botón de la barra. */
    private jfReq_Informacion abrirNuevoRequisito() {
        seleccionar(home, "Documento de Requisitos");
        pulsar(home, "jButton_nuevoReqInformacion");
        return ventana(jfReq_Informacion.class);
    }

    /**
     * Fills only the name and leaves every other field as the form presents it.
     */
    private void nuevoRequisito(String nombre) {
        jfReq_Informacion f = abrirNuevoRequisito();
        escribir(f, "jTextField_nombre", nombre);
        pulsar(f, "jButton_aceptar");
    }

    /** Añade un dato al requisito cuyo nodo contiene el texto, por su menú contextual. */
    private void nuevoDato(String nodoRequisito, String descripcion, String comentario) {
        // nodoRequisito is a piece of a node label, such as "(IRQ-0001)", and the data item is
        // added to the requirement whose node matches it.
        seleccionar(home, nodoRequisito);
        pulsar(home, "jMenuItem_anadirDatoEspecifico");
        jfDatoEspecifico f = ventana(jfDatoEspecifico.class);
        escribir(f, "jTextField_descripcion", descripcion);
        escribir(f, "jTextArea_comentarios", comentario);
        pulsar(f, "jButton_aceptar");
    }

    private RequisitoInformacion requisito(int i) {
        // Index i follows creation order: 0 is IRQ-0001, 1 is IRQ-0002.
        return home.documentoRequisitos.getRequisitosInformacion().get(i);
    }

    private List<String> identificadoresDatos(int i) {
        // Returns the data item identifiers in list order, e.g. ["DTE-0001", "DTE-0002"].
        return requisito(i).getDatoEspecifico().stream().map(d -> d.getIdentificacion()).collect(Collectors.toList());
    }

    /** La tabla del elemento en resultado.html: de su identificador al <br> que la sigue. */
    private static String tabla(String ident) {
        // Takes the page from the first occurrence of the identifier up to the next "<br". Because
        // the closing ">" is left out, either "<br>" or "<br/>" ends the piece.
        String html = html();
        int inicio = html.indexOf(ident);
        // The identifier must be present; otherwise indexOf returns -1 and the slicing below would
        // be meaningless.
        assertTrue(inicio >= 0, html);
        return html.substring(inicio, html.indexOf("<br", inicio));
    }

    private static void elegir(Object marco, String combo, String valor) {
        JComboBox<?> c = campo(marco, combo);
        // The combo item is chosen by its text, e.g. "año" or "alta".
        enEdt(() -> c.setSelectedItem(valor));
    }

    @Test
    void requisitoConTodosSusCamposEnElHtml() {
        jfReq_Informacion f = abrirNuevoRequisito();
        // These calls give campo no target type, so the results are cast to read the label and the
        // text field.
        assertEquals("IRQ-", ((JLabel) campo(f, "jLabel_identificador")).getText());
        // A new form proposes the number "0001" in its own field, separate from the "IRQ-" prefix
        // label.
        assertEquals("0001", ((JTextField) campo(f, "jTextField_identificacion")).getText());
        escribir(f, "jTextField_nombre", "Clientes");
        escribir(f, "jTextArea_conceptoRelevante", "Persona que compra en la tienda");
        escribir(f, "jTextField_valorMaxVida", "10");
        elegir(f, "jComboBox_unidadTiempoMaxVida", "año");
        escribir(f, "jTextField_valorMedioVida", "6");
        elegir(f, "jComboBox_unidadTiempoMedioVida", "mes");
        escribir(f, "jTextField_ocurrenciasMaxima", "5000");
        escribir(f, "jTextField_ocurrenciasMedia", "1200");
        elegir(f, "jComboBox_importancia", "alta");
        elegir(f, "jComboBox_urgencia", "baja");
        elegir(f, "jComboBox_estadoDesarrollo", "en curso");
        elegir(f, "jComboBox_estabilidad", "media");
        pulsar(f, "jButton_aceptar");

        // Accepting a valid form closes it.
        assertFalse(abierta(jfReq_Informacion.class));
        RequisitoInformacion r = requisito(0);
        assertEquals("IRQ-0001", r.getIdentificacion());
        assertEquals("Clientes", r.getNombre());
        // The test never sets a version, so "1.0" is what a new requirement gets.
        assertEquals("1.0", r.getVersion());
        assertEquals("Persona que compra en la tienda", r.getConceptoRelevante());
        // The four occurrence and lifetime fields, typed as text, must come back as the numbers
        // 10, 6, 5000 and 1200.
        assertEquals(Arrays.asList(10, 6, 5000, 1200),
                Arrays.asList(r.getValorMaxVida(), r.getValorMedioVida(), r.getOcurrenciasMaxima(), r.getOcurrenciasMedia()));
        assertEquals(Arrays.asList("año", "mes", "alta", "baja", "en curso", "media"),
                Arrays.asList(r.getUnidadTiempoMaxVida(), r.getUnidadTiempoMedioVida(), r.getImportancia(),
                        r.getUrgencia(), r.getEstadoDesarrollo(), r.getEstabilidad()));
        DefaultMutableTreeNode nodo = nodo(home, "Clientes (IRQ-0001)");
        // A new requirement hangs directly under the root node.
        assertSame(home.getJTree().getModel().getRoot(), nodo.getParent());
        String tabla = tabla("IRQ-0001");
        // Numbers are matched together with their cell tags, so "6" cannot match inside another
        // value. "año" appears in the HTML as "a&ntilde;o".
        for (String texto : new String[] { "Clientes", "Persona que compra en la tienda", "<td>10</td>", "<td>6</td>",
                "<td>5000</td>", "<td>1200</td>", "<td>a&ntilde;o</td>", "<td>mes</td>", "<td>alta</td>", "<td>baja</td>",
                "<td>en curso</td>", "<td>media</td>" }) {
            assertTrue(tabla.contains(texto), texto + " en " + tabla);
        }
    }

    @Test
    void datosEspecificosPorElMenuContextual() {
        nuevoRequisito("Clientes");
        seleccionar(home, "(IRQ-0001)");
        // The requirement's context menu must offer the data item entry before nuevoDato uses it.
        assertTrue(menuContextual(home).contains("Añadir nuevo dato específico"));

        nuevoDato("(IRQ-0001)", "DNI", "Ocho cifras y letra");
        // An empty comment is accepted.
        nuevoDato("(IRQ-0001)", "Nombre completo", "");

        assertEquals(Arrays.asList("DTE-0001", "DTE-0002"), identificadoresDatos(0));
        assertEquals("DNI", requisito(0).getDatoEspecifico().get(0).getDescripcion());
        DefaultMutableTreeNode req = nodo(home, "(IRQ-0001)");
        // Data items become children of the requirement node in creation order, labelled
        // "description (ID)".
        assertEquals(2, req.getChildCount());
        assertEquals("DNI (DTE-0001)", req.getChildAt(0).toString());
        assertEquals("Nombre completo (DTE-0002)", req.getChildAt(1).toString());
        String tabla = tabla("IRQ-0001");
        // Data items appear inside their requirement's table, not as separate tables.
        assertTrue(tabla.contains("DNI") && tabla.contains("Ocho cifras y letra") && tabla.contains("Nombre completo"), tabla);
    }

    @Test
    void editarYEliminarUnDatoEspecifico() {
        nuevoRequisito("Clientes");
        nuevoDato("(IRQ-0001)", "DNI", "Ocho cifras");
        nuevoDato("(IRQ-0001)", "Nombre completo", "");

        seleccionar(home, "(DTE-0001)");
        pulsar(home, "jMenuItem_editarPropiedades");
        jfDatoEspecifico f = ventana(jfDatoEspecifico.class);
        JTextField descripcion = campo(f, "jTextField_descripcion");
        assertEquals("DNI", descripcion.getText());
        // While editing a data item, its description is read-only.
        assertFalse(descripcion.isEditable());
        escribir(f, "jTextArea_comentarios", "Ocho cifras y una letra de control");
        pulsar(f, "jButton_aceptar");

        assertFalse(abierta(jfDatoEspecifico.class));
        assertEquals("Ocho cifras y una letra de control", requisito(0).getDatoEspecifico().get(0).getComentario());
        // There are still two children, so accepting the edit replaced the item rather than adding
        // one.
        assertEquals(2, nodo(home, "(IRQ-0001)").getChildCount());
        assertTrue(tabla("IRQ-0001").contains("Ocho cifras y una letra de control"));

        seleccionar(home, "(DTE-0002)");
        pulsar(home, "jMenuItem_eliminar");

        // Deleting DTE-0002 leaves DTE-0001 in place.
        assertEquals(Arrays.asList("DTE-0001"), identificadoresDatos(0));
        assertNull(nodo(home, "(DTE-0002)"));
        String tabla = tabla("IRQ-0001");
        assertTrue(tabla.contains("DNI") && !tabla.contains("Nombre completo"), tabla);
    }

    @Test
    void editarYEliminarElRequisito() {
        jfReq_Informacion nuevo = abrirNuevoRequisito();
        escribir(nuevo, "jTextField_nombre", "Clientes");
        // Only the name and the average occurrences are set, so the edit form can later be checked
        // to show "40".
        escribir(nuevo, "jTextField_ocurrenciasMedia", "40");
        pulsar(nuevo, "jButton_aceptar");
        nuevoDato("(IRQ-0001)", "DNI", "");

        seleccionar(home, "(IRQ-0001)");
        pulsar(home, "jMenuItem_editarPropiedades");
        jfReq_Informacion f = ventana(jfReq_Informacion.class);
        JTextField nombre = campo(f, "jTextField_nombre");
        assertEquals("Clientes", nombre.getText());
        // While editing a requirement, its name is read-only.
        assertFalse(nombre.isEditable());
        assertEquals("40", ((JTextField) campo(f, "jTextField_ocurrenciasMedia")).getText());
        escribir(f, "jTextField_ocurrenciasMaxima", "500");
        elegir(f, "jComboBox_importancia", "baja");
        pulsar(f, "jButton_aceptar");

        assertFalse(abierta(jfReq_Informacion.class));
        assertEquals(1, home.documentoRequisitos.getRequisitosInformacion().size());
        assertEquals(500, requisito(0).getOcurrenciasMaxima());
        assertEquals("baja", requisito(0).getImportancia());
        // Editing the requirement keeps its data item.
        assertEquals(Arrays.asList("DTE-0001"), identificadoresDatos(0));
        // The root still has one child, so the edited requirement replaced its old node.
        assertEquals(1, home.getJTree().getModel().getChildCount(home.getJTree().getModel().getRoot()));
        String tabla = tabla("IRQ-0001");
        assertTrue(tabla.contains("<td>500</td>") && tabla.contains("<td>baja</td>") && tabla.contains("DNI"), tabla);

        seleccionar(home, "(IRQ-0001)");
        pulsar(home, "jMenuItem_eliminar");

        assertTrue(home.documentoRequisitos.getRequisitosInformacion().isEmpty());
        assertNull(nodo(home, "IRQ-0001"));
        // Deleting the requirement also removes its data item's node.
        assertNull(nodo(home, "DTE-0001"));
        assertFalse(html().contains("IRQ-0001"));
    }

    @Test
    void rechazaOcurrenciasNoNumericasYNombreVacio() {
        jfReq_Informacion f = abrirNuevoRequisito();
        // The highlight colour is read from the form's own colorAmarillo field rather than written
        // into the test.
        Color amarillo = campo(f, "colorAmarillo");
        JTextField nombre = campo(f, "jTextField_nombre");
        JTextField ocurrencias = campo(f, "jTextField_ocurrenciasMaxima");

        // With an empty name, Accept marks the name field and keeps the form open.
        pulsar(f, "jButton_aceptar");
        assertEquals(amarillo, nombre.getBackground());
        assertTrue(abierta(jfReq_Informacion.class));

        escribir(f, "jTextField_nombre", "Clientes");
        escribir(f, "jTextField_ocurrenciasMaxima", "muchas");
        pulsar(f, "jButton_aceptar");
        // Once the name is filled in, its mark is cleared, and the non-numeric "muchas" marks the
        // occurrences field instead.
        assertNotEquals(amarillo, nombre.getBackground());
        assertEquals(amarillo, ocurrencias.getBackground());
        assertTrue(abierta(jfReq_Informacion.class));
        // A rejected accept changes neither the model nor the tree.
        assertTrue(home.documentoRequisitos.getRequisitosInformacion().isEmpty());
        assertNull(nodo(home, "IRQ-0001"));

        // The same form, retried with a number, is accepted and closes.
        escribir(f, "jTextField_ocurrenciasMaxima", "300");
        pulsar(f, "jButton_aceptar");
        assertFalse(abierta(jfReq_Informacion.class));
        assertEquals(300, requisito(0).getOcurrenciasMaxima());
    }

    @Test
    void losDatosSeNumeranPorRequisito() {
        nuevoRequisito("Clientes");
        nuevoRequisito("Pedidos");
        // Two items go to Clientes and one to Pedidos, so the Pedidos item starts again at
        // DTE-0001.
        nuevoDato("(IRQ-0001)", "DNI", "");
        nuevoDato("(IRQ-0001)", "Nombre completo", "");
        nuevoDato("(IRQ-0002)", "Fecha del pedido", "");

        assertEquals(Arrays.asList("DTE-0001", "DTE-0002"), identificadoresDatos(0));
        assertEquals(Arrays.asList("DTE-0001"), identificadoresDatos(1));
        // Two items are called DTE-0001, so the full label "Fecha del pedido (DTE-0001)" is used
        // to pick the one under Pedidos.
        assertSame(nodo(home, "(IRQ-0002)"), nodo(home, "Fecha del pedido (DTE-0001)").getParent());

        // Borrar el DTE-0001 de Pedidos deja intacto el DTE-0001 de Clientes.
        seleccionar(home, "Fecha del pedido (DTE-0001)");
        pulsar(home, "jMenuItem_eliminar");
        assertTrue(identificadoresDatos(1).isEmpty());
        assertEquals(Arrays.asList("DTE-0001", "DTE-0002"), identificadoresDatos(0));
        assertEquals(2, nodo(home, "(IRQ-0001)").getChildCount());
    }
}
