/*
 * These tests drive the main window jfHome the way a user would: select a tree node, press a
 * toolbar button or context-menu item, fill in the frame that opens and press accept. They use the
 * UtilPruebas helpers, which run the actions on the Swing thread and read private fields by name.
 * Each test then checks the same change in three places: the DocumentoRequisitos model held by
 * home, the nodes of the tree, and the HTML read from resultado.html. nuevaSeccion, nuevoParrafo
 * and nuevaImagen chain abrir and aceptar, so the order of creation inside a test fixes each
 * element's identifier and numbering.
 */
package vista;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static vista.UtilPruebas.*;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import modelo.DocumentoRequisitos;
import modelo.Imagen;
import modelo.Parrafo;
import modelo.Seccion;

/**
 * Secciones, apéndices, párrafos (y elementos de glosario) e imágenes, manejados como el usuario:
 * nodo del árbol, botón de la barra o menú contextual, el marco que se abre y Aceptar.
 */
class SeccionesTest {

    /**
     * Root node text. nodo matches by substring in preorder, and the root comes first, so this
     * string always finds the root.
     */
    private static final String RAIZ = "Documento de Requisitos";
    /**
     * Compared with equals against getBackground, so the empty-name highlight must use exactly
     * these RGB values.
     */
    private static final Color AMARILLO = new Color(255, 255, 102);

    @AfterEach
    void cerrar() {
        // Disposes every window after each test, so ventana cannot return a frame left visible by
        // an earlier test.
        cerrarTodo();
    }

    @Test
    void seccionSubseccionYApendice() {
        jfHome home = abrirHome();
        jfSeccion_Apendice f = abrir(home, RAIZ, "jButton_nuevaSeccionApendice", jfSeccion_Apendice.class);
        // A first section opens with label SEC-, identifier 0001 and numbering 1.
        assertEquals("SEC-", UtilPruebas.<JLabel>campo(f, "jLabel_identificador").getText());
        assertEquals("0001", texto(f, "jTextField_identificacion"));
        assertEquals("1", texto(f, "jTextField_numeracion"));
        aceptar(f, "Introducción");

        // Alcance hangs from Introducción, so its numbering is 1.1. The appendix under the root
        // gets 1 because appendices keep their own counter.
        assertEquals("1.1", nuevaSeccion(home, "Introducción", "Alcance", false));
        assertEquals("1", nuevaSeccion(home, RAIZ, "Glosario técnico", true));

        DocumentoRequisitos doc = home.documentoRequisitos;
        // getSeccion holds only sections, not appendices: index 1 is Alcance, the second section
        // created.
        assertEquals("1.1", doc.getSeccion().get(1).getNumeracion());
        assertEquals("APE-0001", doc.getApendice().get(0).getIdentificacion());
        // Node text is the name followed by the identifier in parentheses. Alcance is SEC-0002, so
        // subsections share the section identifier counter.
        assertSame(nodo(home, "Introducción (SEC-0001)"), nodo(home, "Alcance (SEC-0002)").getParent());
        assertSame(nodo(home, RAIZ), nodo(home, "Glosario técnico (APE-0001)").getParent());
        // textoHtml resolves accent entities, so the headings below can be compared with accented
        // text.
        String html = textoHtml();
        assertTrue(html.contains("<h2>1 Introducción</h2>"), html);
        assertTrue(html.contains("<h2>1.1 Alcance</h2>"), html);
        assertTrue(html.contains("<h2>Apéndice 1 Glosario técnico</h2>"), html);
    }

    /** La numeración cuenta solo las secciones hermanas y antepone la de la sección padre. */
    @Test
    void numeracionSegunPadreYHermanas() {
        jfHome home = abrirHome();
        assertEquals("1", nuevaSeccion(home, RAIZ, "Uno", false));
        // Paragraphs are not counted as sibling sections, so the next section is 2, not 3.
        nuevoParrafo(home, RAIZ, "Nota", "Un párrafo entre secciones", false);
        assertEquals("2", nuevaSeccion(home, RAIZ, "Dos", false));
        assertEquals("1.1", nuevaSeccion(home, "Uno", "Alfa", false));
        assertEquals("1.2", nuevaSeccion(home, "Uno", "Beta", false));
        assertEquals("1.1.1", nuevaSeccion(home, "Alfa", "Gamma", false));
        assertEquals("2.1", nuevaSeccion(home, "Dos", "Delta", false));
        // Los apéndices llevan su propio contador
        assertEquals("1", nuevaSeccion(home, RAIZ, "Anexo", true));
        // Sections are listed in creation order (Uno, Dos, Alfa, Beta, Gamma), so index 4 is Gamma
        // with 1.1.1.
        assertEquals("1.1.1", home.documentoRequisitos.getSeccion().get(4).getNumeracion());
    }

    @Test
    void parrafoYElementoDeGlosarioEnLaSeccion() {
        jfHome home = abrirHome();
        nuevaSeccion(home, RAIZ, "Introducción", false);
        // Opened by hand instead of through nuevoParrafo, so the PRG- label can be checked before
        // the fields are filled.
        jfParrafo_ElementoGlosario f = abrir(home, "Introducción", "jButton_nuevoParrafoElementoGlosario",
                jfParrafo_ElementoGlosario.class);
        assertEquals("PRG-", UtilPruebas.<JLabel>campo(f, "jLabel_identificador").getText());
        escribir(f, "jTextArea_texto", "Este documento recoge los requisitos.");
        aceptar(f, "Propósito");
        // true makes this a glossary element. It shares the PRG counter with paragraphs, so it
        // becomes PRG-0002.
        nuevoParrafo(home, "Introducción", "Actor", "Persona que usa el sistema.", true);

        Parrafo parrafo = home.documentoRequisitos.getParrafos().get(0);
        Parrafo glosario = home.documentoRequisitos.getParrafos().get(1);
        assertEquals("PRG-0001", parrafo.getIdentificacion());
        assertFalse(parrafo.getesElementoGlosario());
        assertEquals("PRG-0002", glosario.getIdentificacion());
        assertTrue(glosario.getesElementoGlosario());
        assertSame(nodo(home, "Introducción"), nodo(home, "Actor (PRG-0002)").getParent());
        String html = textoHtml();
        assertTrue(html.contains("<p>Este documento recoge los requisitos.</p>"), html);
        // A glossary element is written as a bold name, a colon and its text, not as a plain
        // paragraph.
        assertTrue(html.contains("<b>Actor</b>: Persona que usa el sistema."), html);
    }

    @Test
    void imagenElegidaConElSelector() throws Exception {
        jfHome home = abrirHome();
        nuevaSeccion(home, RAIZ, "Arquitectura", false);
        // An empty temporary .png is enough, because only its absolute path is stored and written
        // to the HTML.
        File fichero = ficheroTemporal();
        nuevaImagen(home, "Arquitectura", "Diagrama", fichero);

        Imagen imagen = home.documentoRequisitos.getImagenes().get(0);
        assertEquals("GRF-0001", imagen.getIdentificacion());
        assertEquals(fichero.getAbsolutePath(), imagen.getRutaImagen());
        assertSame(nodo(home, "Arquitectura"), nodo(home, "Diagrama (GRF-0001)").getParent());
        assertTrue(html().contains(fichero.getAbsolutePath()));
    }

    @Test
    void editarPropiedadesAbreRellenoYGuardaElCambio() throws Exception {
        jfHome home = abrirHome();
        nuevaSeccion(home, RAIZ, "Introducción", false);
        nuevaSeccion(home, RAIZ, "Anexo", true);
        nuevoParrafo(home, "Introducción", "Propósito", "Texto viejo", false);
        nuevaImagen(home, "Introducción", "Diagrama", ficheroTemporal());
        DocumentoRequisitos doc = home.documentoRequisitos;

        // Editing opens the same frame already filled in. The checks below require the name to be
        // read-only and the appendix option disabled, so an edit cannot change an element's name
        // or type.
        jfSeccion_Apendice s = editar(home, "Introducción", jfSeccion_Apendice.class);
        assertEquals("Introducción", texto(s, "jTextField_nombre"));
        assertFalse(UtilPruebas.<JTextComponent>campo(s, "jTextField_nombre").isEditable());
        assertEquals("1", texto(s, "jTextField_numeracion"));
        assertFalse(UtilPruebas.<AbstractButton>campo(s, "jRadioButton_apendice").isEnabled());
        AbstractButton ordenar = campo(s, "jCheckBox_ordenar");
        // setSelected sets a definite state without the toggle of doClick, so the box ends up
        // checked whatever its state was before.
        enEdt(() -> ordenar.setSelected(true));
        escribir(s, "jTextArea_comentarios", "Revisada");
        pulsar(s, "jButton_aceptar");
        Seccion seccion = doc.getSeccion().get(0);
        assertTrue(seccion.getOrdenar());
        assertEquals("Revisada", seccion.getComentario());
        // Saving an edit keeps the numbering the section already had.
        assertEquals("1", seccion.getNumeracion());

        jfSeccion_Apendice a = editar(home, "Anexo", jfSeccion_Apendice.class);
        assertEquals("APE-", UtilPruebas.<JLabel>campo(a, "jLabel_identificador").getText());
        assertEquals("Anexo", texto(a, "jTextField_nombre"));
        // Only the left part of the version is written, and the stored version comes out as 2.0.
        escribir(a, "jTextField_versionIzq", "2");
        pulsar(a, "jButton_aceptar");
        assertEquals("2.0", doc.getApendice().get(0).getVersion());

        jfParrafo_ElementoGlosario p = editar(home, "Propósito", jfParrafo_ElementoGlosario.class);
        assertEquals("Texto viejo", texto(p, "jTextArea_texto"));
        escribir(p, "jTextArea_texto", "Texto nuevo");
        pulsar(p, "jButton_aceptar");
        assertTrue(textoHtml().contains("<p>Texto nuevo</p>"));

        jfFichero_Grafico g = editar(home, "Diagrama", jfFichero_Grafico.class);
        assertEquals(doc.getImagenes().get(0).getRutaImagen(), texto(g, "jTextField_rutaImagen"));
        File otro = ficheroTemporal();
        // The path is typed straight into the field, skipping the file chooser that nuevaImagen
        // uses.
        escribir(g, "jTextField_rutaImagen", otro.getAbsolutePath());
        pulsar(g, "jButton_aceptar");
        assertEquals(otro.getAbsolutePath(), doc.getImagenes().get(0).getRutaImagen());

        // Modificar no añade elementos ni nodos
        assertEquals(1, doc.getSeccion().size());
        // The root holds Introducción and Anexo, and Introducción holds Propósito and Diagrama. An
        // edit that added nodes would raise these counts.
        assertEquals(2, nodo(home, RAIZ).getChildCount());
        assertEquals(2, nodo(home, "Introducción").getChildCount());
    }

    @Test
    void eliminarCadaElemento() throws Exception {
        jfHome home = abrirHome();
        nuevaSeccion(home, RAIZ, "Introducción", false);
        nuevaSeccion(home, RAIZ, "Anexo", true);
        nuevoParrafo(home, RAIZ, "Nota", "Nota breve", false);
        nuevaImagen(home, RAIZ, "Diagrama", ficheroTemporal());
        DocumentoRequisitos doc = home.documentoRequisitos;
        // A one-slot array lets the observer lambda increment a counter captured from the test.
        int[] avisos = {0};
        doc.addObserver((o, arg) -> avisos[0]++);

        // Each element is checked in the HTML before it is deleted, so the later absence check
        // proves the deletion removed it.
        for (String nombre : new String[] {"Nota", "Diagrama", "Anexo", "Introducción"}) {
            assertTrue(textoHtml().contains(nombre), nombre);
            int antes = avisos[0];
            seleccionar(home, nombre);
            pulsar(home, "jMenuItem_eliminar");
            // Cada borrado avisa a los observadores del documento.
            assertEquals(antes + 1, avisos[0], nombre);
            assertNull(nodo(home, nombre), nombre);
            assertFalse(textoHtml().contains(nombre), nombre);
        }
        assertTrue(doc.getSeccion().isEmpty());
        assertTrue(doc.getApendice().isEmpty());
        assertTrue(doc.getParrafos().isEmpty());
        assertTrue(doc.getImagenes().isEmpty());
    }

    /** Eliminar una sección con hijos quita del documento todo su subárbol (eliminarTodo). */
    @Test
    void eliminarSeccionConHijosQuitaSuSubarbol() throws Exception {
        jfHome home = abrirHome();
        // Un párrafo borrado antes deja libre PRG-0001, que vuelve a tomar "Queda", fuera del subárbol
        nuevoParrafo(home, RAIZ, "Borrado", "Antes", false);
        // Deleting through the context-menu item acts on the node selected just before.
        seleccionar(home, "Borrado");
        pulsar(home, "jMenuItem_eliminar");
        nuevaSeccion(home, RAIZ, "Otra", false);
        nuevoParrafo(home, "Otra", "Queda", "Fuera del subárbol", false);
        nuevaSeccion(home, RAIZ, "Introducción", false);
        nuevaSeccion(home, "Introducción", "Alcance", false);
        nuevoParrafo(home, "Alcance", "Detalle", "Dentro de la subsección", false);
        nuevoParrafo(home, "Introducción", "Propósito", "Dentro de la sección", true);
        nuevaImagen(home, "Introducción", "Diagrama", ficheroTemporal());
        DocumentoRequisitos doc = home.documentoRequisitos;

        seleccionar(home, "Introducción");
        pulsar(home, "jMenuItem_eliminar");

        // Only Otra and its paragraph Queda lie outside the deleted subtree, so they are all that
        // remains in the model.
        assertEquals(1, doc.getSeccion().size());
        assertEquals("Otra", doc.getSeccion().get(0).getNombre());
        assertEquals(1, doc.getParrafos().size());
        assertEquals("Queda", doc.getParrafos().get(0).getNombre());
        assertTrue(doc.getImagenes().isEmpty());
        for (String nombre : new String[] {"Introducción", "Alcance", "Detalle", "Propósito", "Diagrama"}) {
            assertNull(nodo(home, nombre), nombre);
        }
        String html = textoHtml();
        // Only the end of the heading is matched, so the check does not depend on Otra's number.
        assertTrue(html.contains("Otra</h2>") && html.contains("Fuera del subárbol"), html);
        assertFalse(html.contains("Alcance") || html.contains("Dentro de"), html);
    }

    @Test
    void barraRechazaCrearBajoUnParrafoYNombreVacioSePoneAmarillo() {
        jfHome home = abrirHome();
        nuevoParrafo(home, RAIZ, "Nota", "Texto", false);
        // Parallel arrays: index i pairs each creation button with the frame class it opens.
        String[] botones = {"jButton_nuevaSeccionApendice", "jButton_nuevoParrafoElementoGlosario", "jButton_nuevaImagen"};
        Class<?>[] marcos = {jfSeccion_Apendice.class, jfParrafo_ElementoGlosario.class, jfFichero_Grafico.class};
        for (int i = 0; i < botones.length; i++) {
            @SuppressWarnings("unchecked")
            Class<? extends JFrame> clase = (Class<? extends JFrame>) marcos[i];
            seleccionar(home, "Nota");
            pulsar(home, botones[i]);
            // With a paragraph selected, each creation button writes this message to the status
            // bar instead of opening a frame.
            assertEquals("Seleccione un elemento válido. (Documento de Requisitos, Sección o Apéndice)",
                    UtilPruebas.<JLabel>campo(home, "jLabel_barraEstado").getText());
            // abierta waits 100 ms before looking, giving a wrongly opened frame time to appear.
            assertFalse(abierta(clase), botones[i]);

            // Con el nombre vacío el campo se pone amarillo y el marco sigue abierto
            JFrame f = abrir(home, RAIZ, botones[i], clase);
            pulsar(f, "jButton_aceptar");
            assertEquals(AMARILLO, UtilPruebas.<JTextComponent>campo(f, "jTextField_nombre").getBackground());
            assertTrue(f.isShowing());
            pulsar(f, "jButton_cancelar");
            // Home must be enabled again after cancel, or the next iteration could not press its
            // buttons.
            assertTrue(home.isEnabled());
        }
        // After all the rejected and cancelled attempts, the model still holds only the initial
        // paragraph.
        assertTrue(home.documentoRequisitos.getSeccion().isEmpty());
        assertTrue(home.documentoRequisitos.getApendice().isEmpty());
        assertEquals(1, home.documentoRequisitos.getParrafos().size());
        assertTrue(home.documentoRequisitos.getImagenes().isEmpty());
    }

    // ---- Ayudas: cada una recorre el camino del usuario ----

    private static <T extends JFrame> T abrir(jfHome home, String nodo, String boton, Class<T> clase) {
        // The buttons act on the selected node, so the selection must come first. ventana then
        // waits up to 5 s for the frame.
        seleccionar(home, nodo);
        pulsar(home, boton);
        return ventana(clase);
    }

    private static <T extends JFrame> T editar(jfHome home, String nodo, Class<T> clase) {
        // Properties are edited through the context-menu item, which works on the node selected by
        // abrir.
        return abrir(home, nodo, "jMenuItem_editarPropiedades", clase);
    }

    private static void aceptar(JFrame f, String nombre) {
        escribir(f, "jTextField_nombre", nombre);
        pulsar(f, "jButton_aceptar");
        // Fails at once if validation kept the frame open, instead of later in some unrelated
        // assertion.
        assertFalse(f.isShowing(), "el marco sigue abierto");
    }

    /** Crea una sección (o un apéndice) bajo el nodo y devuelve la numeración que mostró. */
    private static String nuevaSeccion(jfHome home, String padre, String nombre, boolean apendice) {
        // For an appendix, the radio button is pressed before the numbering is read, so the
        // returned value comes from the appendix counter.
        jfSeccion_Apendice f = abrir(home, padre, "jButton_nuevaSeccionApendice", jfSeccion_Apendice.class);
        if (apendice) {
            pulsar(f, "jRadioButton_apendice");
            assertEquals("APE-", UtilPruebas.<JLabel>campo(f, "jLabel_identificador").getText());
        }
        // Read before accepting, because aceptar closes the frame.
        String numeracion = texto(f, "jTextField_numeracion");
        aceptar(f, nombre);
        return numeracion;
    }

    private static void nuevoParrafo(jfHome home, String padre, String nombre, String texto, boolean glosario) {
        jfParrafo_ElementoGlosario f = abrir(home, padre, "jButton_nuevoParrafoElementoGlosario",
                jfParrafo_ElementoGlosario.class);
        escribir(f, "jTextArea_texto", texto);
        AbstractButton casilla = campo(f, "jCheckBox_esElementoGlosario");
        // An explicit value rather than a click, so false really leaves the box unchecked.
        enEdt(() -> casilla.setSelected(glosario));
        aceptar(f, nombre);
    }

    /** Crea una imagen eligiendo el fichero con el JFileChooser del marco. */
    private static void nuevaImagen(jfHome home, String padre, String nombre, File fichero) {
        jfFichero_Grafico f = abrir(home, padre, "jButton_nuevaImagen", jfFichero_Grafico.class);
        // The file chooser is modal. invokeAndWait would block the test thread until it closed,
        // and that thread has to choose the file.
        pulsarSinEsperar(f, "jButton_examinar");
        elegirFichero(fichero);
        // Polls every 50 ms, up to 100 times (about 5 s), until the chosen path shows up in the
        // field.
        for (int i = 0; i < 100 && texto(f, "jTextField_rutaImagen").isEmpty(); i++) {
            esperar(50);
        }
        assertEquals(fichero.getAbsolutePath(), texto(f, "jTextField_rutaImagen"));
        aceptar(f, nombre);
    }

    private static File ficheroTemporal() throws Exception {
        // Deleted when the JVM exits. While the tests run, the file must exist so a real path can
        // be chosen.
        File f = Files.createTempFile("grafico", ".png").toFile();
        f.deleteOnExit();
        return f;
    }

    private static String texto(Object o, String campo) {
        // Reads any text component by its field name, also in inner panels, through
        // UtilPruebas.campo.
        return UtilPruebas.<JTextComponent>campo(o, campo).getText();
    }

    /** resultado.html con las entidades que escribe la salida html (espacio duro, vocales con tilde) resueltas. */
    private static String textoHtml() {
        // The three forms of a non-breaking space all become a plain space, so a test string
        // written with ordinary spaces still matches.
        String h = html().replace("&nbsp;", " ").replace("&#160;", " ").replace('\u00a0', ' ');
        // Only the six lowercase entities listed are resolved. For example, Introducci&oacute;n
        // becomes Introducción.
        String[][] entidades = {{"&aacute;", "á"}, {"&eacute;", "é"}, {"&iacute;", "í"}, {"&oacute;", "ó"}, {"&uacute;", "ú"}, {"&ntilde;", "ñ"}};
        for (String[] e : entidades) {
            h = h.replace(e[0], e[1]);
        }
        return h;
    }
}
