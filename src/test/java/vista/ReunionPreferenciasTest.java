/*
 * Tests a meeting with its participant selectors, the preferences window and the about window, all
 * through the home window. The meeting test creates two participants and uses the author, source
 * and attendee selectors. It then checks the model, the tree node, the HTML and the edit form's
 * lists. Since lists and windows may update after a button press, the helpers poll with
 * esperarHasta before asserting. The preferences test writes a small XSL sheet into a JUnit
 * temporary folder and checks that both the home view and the saved file use it.
 */
package vista;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static vista.UtilPruebas.*;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Date;
import java.util.function.BooleanSupplier;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.toedter.calendar.JDateChooser;

import modelo.Reunion;

/**
 * Reunión con los selectores de participantes (jfAddAutor, jfAddFuente, jfAddAsistente),
 * preferencias y "Acerca de", por jfHome como lo haría el usuario.
 */
class ReunionPreferenciasTest {

    /**
     * Label of the root node, selected before each toolbar creation.
     */
    private static final String RAIZ = "Documento de Requisitos";

    /**
     * JUnit provides a new temporary directory for each test and removes it afterwards.
     */
    @TempDir
    Path carpeta;

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    @Test
    void reunionConAutoresFuentesYAsistentesYSuEdicion() {
        jfHome home = abrirHome();
        // Created in this order, Ana is STK-0001 and row 0 in the selectors, and Luis is STK-0002
        // and row 1.
        anadirParticipante(home, "Ana Ruiz");
        anadirParticipante(home, "Luis Gil");

        seleccionar(home, RAIZ);
        pulsar(home, "jButton_nuevaReunion");
        jfReunion reunion = ventana(jfReunion.class);
        escribir(reunion, "jTextField_nombre", "Arranque");
        // Ana becomes author, Luis source, and both become attendees.
        elegir(reunion, "jButton_anadirAutor", 0);
        elegir(reunion, "jButton_anadirFuente", 1);
        elegir(reunion, "jButton_anadirAsistente", 0);
        elegir(reunion, "jButton_anadirAsistente", 1);

        // Se quita a Ana de los asistentes.
        JList<?> asistentes = campo(reunion, "jList_asistentes");
        // Waits until both attendees are listed, so row 0 is really Ana when it is selected.
        esperarHasta(() -> asistentes.getModel().getSize() == 2);
        enEdt(() -> asistentes.setSelectedIndex(0));
        pulsar(reunion, "jButton_eliminarAsistente");
        assertEquals(1, asistentes.getModel().getSize());

        escribir(reunion, "jTextField_lugar", "Sala Norte");
        JDateChooser fechaReunion = campo(reunion, "jDateChooserFechaHora");
        // Today's date is set only so the form has a date; the test never checks it.
        enEdt(() -> fechaReunion.setDate(new Date()));
        escribir(reunion, "jTextField_hora", "10:30");
        pulsar(reunion, "jButton_aceptar");

        assertFalse(abierta(jfReunion.class));
        assertNotNull(nodo(home, "Arranque (MET-0001)"));
        Reunion r = home.documentoRequisitos.getReuniones().get(0);
        assertEquals("Ana Ruiz", r.getAutores().get(0).getNombre());
        assertEquals("Luis Gil", r.getFuentes().get(0).getNombre());
        assertEquals(1, r.getAsistentes().size());
        assertEquals("Luis Gil", r.getAsistentes().get(0).getNombre());
        assertEquals("10:30", r.getHora());
        // Only the page from the meeting's identifier onward is searched, so text before it does
        // not count.
        String reunionHtml = html().substring(html().indexOf("MET-0001"));
        assertTrue(reunionHtml.contains("Ana Ruiz") && reunionHtml.contains("Luis Gil")
                && reunionHtml.contains("Sala Norte"), reunionHtml);

        // Editar propiedades muestra las mismas listas y guarda el cambio.
        seleccionar(home, "MET-0001");
        pulsar(home, "jMenuItem_editarPropiedades");
        jfReunion edicion = ventana(jfReunion.class);
        JList<?> autores = campo(edicion, "jList_autores");
        JList<?> asistentesEdicion = campo(edicion, "jList_asistentes");
        // Waits until the edit form has filled its lists. These rows read "(STK-0001) Ana Ruiz", a
        // different format from the tree labels.
        esperarHasta(() -> autores.getModel().getSize() == 1);
        assertEquals("(STK-0001) Ana Ruiz", autores.getModel().getElementAt(0));
        assertEquals("(STK-0002) Luis Gil", asistentesEdicion.getModel().getElementAt(0));
        escribir(edicion, "jTextField_lugar", "Sala Sur");
        // Entrar en el campo de la hora no borra la hora guardada.
        JTextField hora = campo(edicion, "jTextField_hora");
        // Calls each focus listener directly with a FOCUS_GAINED event, so the check does not
        // depend on the window actually receiving focus.
        enEdt(() -> {
            for (FocusListener l : hora.getFocusListeners()) {
                l.focusGained(new FocusEvent(hora, FocusEvent.FOCUS_GAINED));
            }
        });
        pulsar(edicion, "jButton_aceptar");

        assertEquals("Sala Sur", home.documentoRequisitos.getReuniones().get(0).getLugar());
        assertEquals("10:30", home.documentoRequisitos.getReuniones().get(0).getHora());
        assertEquals("Luis Gil", home.documentoRequisitos.getReuniones().get(0).getAsistentes().get(0).getNombre());
        assertTrue(html().contains("Sala Sur"));
        // The home window must be enabled again once the edit form has closed.
        assertTrue(home.isEnabled());
    }

    @Test
    void reunionSinNombreSeMarcaYSigueAbierta() {
        jfHome home = abrirHome();
        seleccionar(home, RAIZ);
        pulsar(home, "jButton_nuevaReunion");
        jfReunion reunion = ventana(jfReunion.class);
        pulsar(reunion, "jButton_aceptar");

        JTextField nombre = campo(reunion, "jTextField_nombre");
        // The same highlight colour as the other forms' empty-name check.
        assertEquals(new Color(255, 255, 102), nombre.getBackground());
        assertTrue(abierta(jfReunion.class));
        assertTrue(home.documentoRequisitos.getReuniones().isEmpty());

        // Cancelada, la reunión rechazada no llega al árbol con el siguiente cambio del documento.
        pulsar(reunion, "jButton_cancelar");
        anadirParticipante(home, "Ana Ruiz");
        assertNull(nodo(home, "MET-0001"));
    }

    @Test
    void selectorSinParticipantesAvisa() {
        jfHome home = abrirHome();
        seleccionar(home, RAIZ);
        pulsar(home, "jButton_nuevaReunion");
        jfReunion reunion = ventana(jfReunion.class);
        pulsar(reunion, "jButton_anadirAutor");
        jfAddAutor selector = ventana(jfAddAutor.class);
        JList<?> lista = campo(selector, "jList_participantes");
        // With no participants created, the selector's list is empty.
        assertEquals(0, lista.getModel().getSize());

        // Accept is pressed with pulsarSinEsperar, so the warning it raises can then be closed
        // with cerrarAviso, whose text must mention a participant.
        pulsarSinEsperar(selector, "jButton_aceptar");
        assertTrue(cerrarAviso().contains("participante"));
        assertTrue(abierta(jfAddAutor.class));

        pulsar(selector, "jButton_cancelar");
        assertFalse(abierta(jfAddAutor.class));
        assertTrue(reunion.isEnabled());
        // The meeting form's utilidades field is cast to controlador.Utilidades to confirm that
        // the refused selection added no author.
        assertTrue(((controlador.Utilidades) campo(reunion, "utilidades")).getArrayAutor().isEmpty());
    }

    @Test
    void preferenciasCambianElHtmlYLaHojaDeEstilo() throws Exception {
        // The sheet's only template outputs "Hoja propia" whatever the input, so finding that text
        // proves the chosen sheet was applied.
        File hoja = carpeta.resolve("propia.xsl").toFile();
        Files.write(hoja.toPath(), Arrays.asList(
                "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">",
                "<xsl:template match=\"/\"><html><body><p>Hoja propia</p></body></html></xsl:template>",
                "</xsl:stylesheet>"), StandardCharsets.UTF_8);
        File salida = carpeta.resolve("salida.html").toFile();

        jfHome home = abrirHome();
        pulsar(home, "mItem_preferencias");
        jfPreferencias preferencias = ventana(jfPreferencias.class);
        // The file chooser is opened without waiting, a file is picked with elegirFichero, and the
        // test then waits until the path appears in the field.
        pulsarSinEsperar(preferencias, "jButton_examinarHtml");
        elegirFichero(salida);
        JTextField rutaHtml = campo(preferencias, "jTextField_rutaHtml");
        esperarHasta(() -> rutaHtml.getText().equals(salida.getPath()));
        pulsarSinEsperar(preferencias, "jButton_examinarHojaEstilo");
        elegirFichero(hoja);
        JTextField rutaHoja = campo(preferencias, "jTextField_rutaHojaEstilo");
        esperarHasta(() -> rutaHoja.getText().equals(hoja.getPath()));
        pulsar(preferencias, "jButton_aceptar");

        assertFalse(abierta(jfPreferencias.class));
        assertTrue(home.isEnabled());
        // Accepting stores both paths in the home window's fields.
        assertEquals(hoja.getPath(), home.rutaHojaEstilo);
        assertEquals(salida.getPath(), home.rutaHtml);
        JTextPane vista = campo(home, "jTextPane");
        assertTrue(vista.getText().contains("Hoja propia"));

        // Guardar escribe en la ruta elegida.
        assertTrue(salida.delete());
        pulsar(home, "jButton_guardar");
        assertTrue(leer(salida.getPath()).contains("Hoja propia"));
    }

    @Test
    void acercaDeSeAbreYSeCierra() {
        jfHome home = abrirHome();
        pulsar(home, "mItem_acercaDe");
        jfAcercaDe acercaDe = ventana(jfAcercaDe.class);
        // The home window stays disabled while the about window is open.
        assertFalse(home.isEnabled());
        assertEquals("AZETA Requirements Management", ((JLabel) campo(acercaDe, "jLabel_titulo")).getText());
        assertNotNull(((JLabel) campo(acercaDe, "jLabel_icono")).getIcon());

        pulsar(acercaDe, "jButton_cerrar");
        assertFalse(abierta(jfAcercaDe.class));
        assertTrue(home.isEnabled());
    }

    /** Abre el selector con el botón dado, elige el participante de la fila indicada y acepta. */
    private static void elegir(jfReunion reunion, String boton, int fila) {
        // The selector is looked up as jfAddAutor for every button, and its row is chosen by
        // index.
        pulsar(reunion, boton);
        jfAddAutor selector = ventana(jfAddAutor.class);
        JList<?> lista = campo(selector, "jList_participantes");
        enEdt(() -> lista.setSelectedIndex(fila));
        pulsar(selector, "jButton_aceptar");
        // Waits until the selector has closed, so the next call finds a new one.
        esperarHasta(() -> !abierta(jfAddAutor.class));
    }

    /** Crea un participante con el botón "Nuevo participante" de la barra de herramientas. */
    private static void anadirParticipante(jfHome home, String nombre) {
        seleccionar(home, RAIZ);
        pulsar(home, "jButton_nuevoParticipante");
        jfParticipante participante = ventana(jfParticipante.class);
        escribir(participante, "jTextField_nombre", nombre);
        pulsar(participante, "jButton_aceptar");
        // Waits for a tree node starting with "name (STK-", the sign that the participant was
        // stored.
        esperarHasta(() -> nodo(home, nombre + " (STK-") != null);
    }

    private static void esperarHasta(BooleanSupplier condicion) {
        // Checks at most 300 times with esperar(50) between checks, stopping as soon as the
        // condition holds. The final assertTrue checks once more, so a condition that never holds
        // fails the test.
        for (int i = 0; i < 300 && !condicion.getAsBoolean(); i++) {
            esperar(50);
        }
        assertTrue(condicion.getAsBoolean());
    }
}
