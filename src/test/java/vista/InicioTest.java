/*
 * Checks the main window right after start-up and what the Guardar button writes. After each test,
 * cerrarTodo runs so that later tests begin from their own abrirHome.
 */
package vista;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static vista.UtilPruebas.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.JTextPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Arranque del programa y Guardar. */
class InicioTest {

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    @Test
    void arrancaConLaRaizYUnaVistaPreviaVacia() {
        // The output file is removed before start-up, so any resultado.html present afterwards
        // came from this start.
        new File("resultado.html").delete();
        jfHome home = abrirHome();

        assertEquals("Documento de Requisitos", home.getJTree().getModel().getRoot().toString());
        // A fresh document has no elements under the root, so the preview has a body but no table.
        assertEquals(0, home.getJTree().getModel().getChildCount(home.getJTree().getModel().getRoot()));
        String html = html();
        assertTrue(html.contains("<body>"), html);
        assertFalse(html.contains("<table"), html);
        assertEquals("<xml><Documento></Documento></xml>", leer("resultado.xml"));
        JTextPane vista = campo(home, "jTextPane");
        assertEquals("text/html", vista.getContentType());
    }

    @Test
    void guardarEscribeElHtmlEnRutaHtml() throws Exception {
        jfHome home = abrirHome();
        // Creating and then deleting a temporary file gives an unused path, so the exists check
        // proves that Guardar made the file.
        File destino = File.createTempFile("documento", ".html");
        destino.delete();
        home.rutaHtml = destino.getPath();

        pulsar(home, "jButton_guardar");

        assertTrue(destino.exists());
        assertEquals(html(), new String(Files.readAllBytes(destino.toPath()), "UTF-8"));
        destino.delete();

        // Una carpeta que no existe: Guardar lo dice en la barra de estado.
        home.rutaHtml = new File(destino.getPath(), "documento.html").getPath();
        // The new path lies inside the deleted file's path, whose folder no longer exists, so
        // writing there must fail.
        pulsar(home, "jButton_guardar");
        assertEquals("Error: no se ha podido guardar el documento", UtilPruebas.<JLabel>campo(home, "jLabel_barraEstado").getText());
    }
}
