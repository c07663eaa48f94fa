/*
 * Drives the traceability-matrix window through the main window as a user would, then checks the
 * document model, the tree and the HTML preview after a matrix is created, edited, deleted or
 * rejected. Each test builds its data with crearMatriz, which first uses nuevo to add two
 * functional requirements and a use case under the root and only then opens the matrix window.
 * That order matters because the matrix rows and columns hold those existing elements.
 */
package vista;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static vista.UtilPruebas.*;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import modelo.ElementosTrazas;
import modelo.MatrizRastreabilidad;

/**
 * Matrices de rastreabilidad (jfMatriz_Rastreabilidad) por jfHome como lo haría el
 * usuario: dos requisitos funcionales y un caso de uso, y una matriz de filas "Requisito
 * funcional" y columnas "Caso de Uso".
 */
class MatrizTest {

    /**
     * Label of the tree root; selecting it before pressing a creation button places the new
     * element directly under the root.
     */
    private static final String RAIZ = "Documento de Requisitos";

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    @Test
    void matrizConRequisitosFuncionalesYCasosDeUsoSeMuestraComoMatriz() {
        jfHome home = abrirHome();
        MatrizRastreabilidad m = crearMatriz(home);

        assertEquals(1, home.documentoRequisitos.getMatrizRastreabilidad().size());
        // The first matrix in a document gets the identifier TRM-0001.
        assertEquals("TRM-0001", m.getIdentificacion());
        ArrayList<ElementosTrazas> filas = m.getMatrizFila();
        assertEquals(2, filas.size());
        // assertSame checks identity: the rows are the very requirement objects held by the
        // document, in creation order.
        assertSame(home.documentoRequisitos.getRequisitosFuncionales().get(0), filas.get(0));
        assertSame(home.documentoRequisitos.getRequisitosFuncionales().get(1), filas.get(1));
        assertEquals(1, m.getMatrizColumna().size());
        assertSame(home.documentoRequisitos.getCasosUso().get(0), m.getMatrizColumna().get(0));
        // The tree label joins the chosen name with the identifier in parentheses.
        assertNotNull(nodo(home, "Trazas (TRM-0001)"));
        String html = html();
        assertTrue(html.contains("Matriz de rastreabilidad TRM-0001"), html);
        // Only the two chosen kinds appear, so the information-requirement kind stays out of the
        // table.
        assertFalse(html.contains("Requisito de informaci\u00f3n"), html);
        // The main window is left enabled once the matrix window has closed.
        assertTrue(home.isEnabled());
    }

    @Test
    void editarMuestraLosTiposElegidosYGuardaElCambio() {
        jfHome home = abrirHome();
        crearMatriz(home);

        // Selecting by the identifier alone is enough to reach the node labelled Trazas
        // (TRM-0001).
        seleccionar(home, "TRM-0001");
        pulsar(home, "jMenuItem_editarPropiedades");
        jfMatriz_Rastreabilidad edicion = ventana(jfMatriz_Rastreabilidad.class);
        JComboBox<?> filas = campo(edicion, "jComboBox_matrizFila");
        JComboBox<?> columnas = campo(edicion, "jComboBox_matrizColumna");
        assertEquals("Requisito funcional", filas.getSelectedItem());
        assertEquals("Caso de Uso", columnas.getSelectedItem());
        // When editing, the name cannot be changed.
        assertFalse(((JTextField) campo(edicion, "jTextField_nombre")).isEditable());

        // The combo change runs on the Swing event thread, as Swing components expect.
        enEdt(() -> columnas.setSelectedItem("Requisito funcional"));
        pulsar(edicion, "jButton_aceptar");

        assertFalse(abierta(jfMatriz_Rastreabilidad.class));
        MatrizRastreabilidad m = home.documentoRequisitos.getMatrizRastreabilidad().get(0);
        // After the change both axes are functional requirements, so the columns equal the
        // document's requirement list.
        assertEquals(home.documentoRequisitos.getRequisitosFuncionales(), m.getMatrizColumna());
        assertEquals(1, home.documentoRequisitos.getMatrizRastreabilidad().size());
        // Sin nodo nuevo: dos requisitos, el caso de uso y la matriz.
        assertEquals(4, nodo(home, RAIZ).getChildCount());
    }

    @Test
    void eliminarQuitaLaMatrizDelDocumentoDelArbolYDelHtml() {
        jfHome home = abrirHome();
        crearMatriz(home);
        // A one-element array lets the observer lambda increment a counter that it captures.
        int[] avisos = {0};
        // The observer is registered after crearMatriz, so only notifications from the deletion
        // are counted.
        home.documentoRequisitos.addObserver((o, arg) -> avisos[0]++);

        seleccionar(home, "TRM-0001");
        pulsar(home, "jMenuItem_eliminar");

        // One deletion fires exactly one notification.
        assertEquals(1, avisos[0]);
        assertTrue(home.documentoRequisitos.getMatrizRastreabilidad().isEmpty());
        assertNull(nodo(home, "TRM-0001"));
        assertFalse(html().contains("Matriz de rastreabilidad"));
        // Deleting the matrix leaves the requirements it referred to in the document.
        assertEquals(2, home.documentoRequisitos.getRequisitosFuncionales().size());
    }

    @Test
    void nombreVacioSeMarcaEnAmarilloYSigueAbierta() {
        jfHome home = abrirHome();
        seleccionar(home, RAIZ);
        pulsar(home, "jButton_nuevaMatrizRastreabilidad");
        jfMatriz_Rastreabilidad matriz = ventana(jfMatriz_Rastreabilidad.class);
        // Aceptar is pressed while the name field is still empty.
        pulsar(matriz, "jButton_aceptar");

        JTextField nombre = campo(matriz, "jTextField_nombre");
        // The empty name field turns this yellow, the window stays open and nothing is added to
        // the document.
        assertEquals(new Color(255, 255, 102), nombre.getBackground());
        assertTrue(abierta(jfMatriz_Rastreabilidad.class));
        assertTrue(home.documentoRequisitos.getMatrizRastreabilidad().isEmpty());
    }

    /**
     * Dos requisitos funcionales y un caso de uso con sus ventanas, y la matriz "Trazas" de filas
     * "Requisito funcional" y columnas "Caso de Uso", todo bajo la raíz.
     */
    private MatrizRastreabilidad crearMatriz(jfHome home) {
        nuevo(home, "jButton_nuevoReqFuncional", jfReq_Funcional.class, "Alta de pedidos");
        nuevo(home, "jButton_nuevoReqFuncional", jfReq_Funcional.class, "Baja de pedidos");
        nuevo(home, "jButton_nuevoCasoUso", jfCasoUso.class, "Gestionar pedidos");
        // Each nuevo call adds exactly one element, so two requirements and one use case exist
        // before the matrix is made.
        assertEquals(2, home.documentoRequisitos.getRequisitosFuncionales().size());
        assertEquals(1, home.documentoRequisitos.getCasosUso().size());

        seleccionar(home, RAIZ);
        pulsar(home, "jButton_nuevaMatrizRastreabilidad");
        jfMatriz_Rastreabilidad matriz = ventana(jfMatriz_Rastreabilidad.class);
        escribir(matriz, "jTextField_nombre", "Trazas");
        JComboBox<?> filas = campo(matriz, "jComboBox_matrizFila");
        JComboBox<?> columnas = campo(matriz, "jComboBox_matrizColumna");
        // Both choices are made in one task on the event thread before Aceptar is pressed.
        enEdt(() -> {
            filas.setSelectedItem("Requisito funcional");
            columnas.setSelectedItem("Caso de Uso");
        });
        pulsar(matriz, "jButton_aceptar");
        // A closed window shows the matrix was accepted. The returned matrix is the first one,
        // since the document had none before.
        assertFalse(abierta(jfMatriz_Rastreabilidad.class));
        return home.documentoRequisitos.getMatrizRastreabilidad().get(0);
    }

    /** Abre desde la barra la ventana del elemento bajo la raíz, le da nombre y acepta. */
    private void nuevo(jfHome home, String boton, Class<? extends JFrame> clase, String nombre) {
        // Every element is created under the root, so the root is selected before each button.
        seleccionar(home, RAIZ);
        pulsar(home, boton);
        JFrame ventana = ventana(clase);
        escribir(ventana, "jTextField_nombre", nombre);
        pulsar(ventana, "jButton_aceptar");
        // The window closing confirms that the named element was accepted.
        assertFalse(abierta(clase));
    }
}
