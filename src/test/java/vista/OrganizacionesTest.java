/*
 * Drives the requirements editor through its home window to check organizations, participants and
 * actors from start to finish. Each test opens a home window with abrirHome and creates elements
 * through the toolbar buttons and their forms. It then checks the same data in three places: the
 * model lists in home.documentoRequisitos, the tree node labelled "name (ID)", and the element's
 * own table in the generated HTML. The private helpers at the end build the shared fixtures (the
 * organization Acme and the participants linked to it) and cut the HTML into per-element pieces,
 * so each assertion only looks at one element. Identifiers depend on creation order (ORG-0001,
 * STK-0001, STK-0002, ACT-0001), and cerrarTodo runs after every test.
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
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import modelo.Actor;
import modelo.Organizacion;
import modelo.Participante;

/** Organizaciones, participantes y actores, a través de jfHome. */
class OrganizacionesTest {

    /**
     * JUnit runs this after every test, including failed ones, so a test that stops midway still
     * has cerrarTodo called on the windows it opened.
     */
    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    @Test
    void organizacionConDireccionTelefonoYFaxSeEditaYSeBorra() {
        jfHome home = abrirHome();
        crearOrganizacion(home);

        // The document starts empty, so the first organization is at index 0. Its identifier is
        // the "ORG-" prefix shown in the form plus the number 0001.
        Organizacion org = home.documentoRequisitos.getOrganizacion().get(0);
        assertEquals("ORG-0001", org.getIdentificacion());
        assertEquals("Calle Mayor 1", org.getDireccion());
        assertEquals("111", org.getTelefono());
        assertEquals("222", org.getFax());
        // Tree labels join the name and the identifier in parentheses, e.g. "Acme (ORG-0001)".
        assertNotNull(nodo(home, "Acme (ORG-0001)"));
        String ficha = ficha("ORG-0001");
        // ficha returns only this organization's piece of the HTML, so text from another element
        // cannot satisfy the check. The piece is also the failure message.
        assertTrue(ficha.contains("Acme") && ficha.contains("Calle Mayor 1") && ficha.contains("222"), ficha);

        seleccionar(home, "(ORG-0001)");
        pulsar(home, "jMenuItem_editarPropiedades");
        jfOrganizacion edicion = ventana(jfOrganizacion.class);
        // While editing, the name is read-only, so only address, phone and fax can change.
        assertFalse(UtilPruebas.<JTextField>campo(edicion, "jTextField_nombre").isEditable());
        assertEquals("Calle Mayor 1", UtilPruebas.<JTextField>campo(edicion, "jTextField_direccion").getText());
        escribir(edicion, "jTextField_telefono", "333");
        pulsar(edicion, "jButton_aceptar");

        // A size of 1 shows that accepting the edit replaced the organization rather than adding a
        // second one.
        assertEquals(1, home.documentoRequisitos.getOrganizacion().size());
        assertEquals("333", home.documentoRequisitos.getOrganizacion().get(0).getTelefono());
        assertTrue(ficha("ORG-0001").contains("333"), html());

        seleccionar(home, "(ORG-0001)");
        pulsar(home, "jMenuItem_eliminar");
        assertTrue(home.documentoRequisitos.getOrganizacion().isEmpty());
        // After deletion, neither a tree node nor any mention of the identifier in the HTML may
        // remain.
        assertNull(nodo(home, "ORG-0001"));
        assertFalse(html().contains("ORG-0001"), html());
    }

    @Test
    void dosParticipantesDeLaOrganizacionSeEditanYSeBorran() {
        jfHome home = abrirHome();
        crearOrganizacion(home);
        // Ana gets two flags and Luis one, so the flag checks below can tell the three checkboxes
        // apart.
        crearParticipante(home, "Ana", "Jefa de proyecto", "jCheckBox_esCliente", "jCheckBox_esDesarrollador");
        crearParticipante(home, "Luis", "Operador", "jCheckBox_esUsuario");

        Organizacion org = home.documentoRequisitos.getOrganizacion().get(0);
        // Participants keep creation order: index 0 is Ana (STK-0001) and index 1 is Luis
        // (STK-0002).
        Participante ana = home.documentoRequisitos.getParticipante().get(0);
        Participante luis = home.documentoRequisitos.getParticipante().get(1);
        assertEquals("STK-0001", ana.getIdentificacion());
        assertEquals("STK-0002", luis.getIdentificacion());
        // assertSame requires each participant to hold the very Organizacion instance stored in
        // the document, not an equal copy.
        assertSame(org, ana.getOrganizacion());
        assertSame(org, luis.getOrganizacion());
        // The flag order is cliente, desarrollador, usuario, the same order banderas reads from
        // the HTML.
        assertEquals(List.of(true, true, false), List.of(ana.getEsCliente(), ana.getEsDesarrollador(), ana.getEsUsuario()));
        assertEquals(List.of(false, false, true), List.of(luis.getEsCliente(), luis.getEsDesarrollador(), luis.getEsUsuario()));
        String fichaAna = ficha("STK-0001");
        assertTrue(fichaAna.contains("Jefa de proyecto") && fichaAna.contains("ORG-0001") && fichaAna.contains("Acme"), fichaAna);
        // Ana ticked cliente and desarrollador, so her three HTML rows read Sí, Sí, No.
        assertEquals(List.of("Sí", "Sí", "No"), banderas(fichaAna));
        String fichaLuis = ficha("STK-0002");
        assertTrue(fichaLuis.contains("Operador") && fichaLuis.contains("ORG-0001"), fichaLuis);
        assertEquals(List.of("No", "No", "Sí"), banderas(fichaLuis));

        seleccionar(home, "(STK-0002)");
        pulsar(home, "jMenuItem_editarPropiedades");
        jfParticipante edicion = ventana(jfParticipante.class);
        // The edit form preselects the organization by the same "name (ID)" label that
        // crearParticipante chose when creating it.
        assertEquals("Acme (ORG-0001)", UtilPruebas.<JComboBox<?>>campo(edicion, "jComboBox_organizacion").getSelectedItem());
        assertTrue(UtilPruebas.<JCheckBox>campo(edicion, "jCheckBox_esUsuario").isSelected());
        escribir(edicion, "jTextField_rol", "Supervisor");
        pulsar(edicion, "jButton_aceptar");
        assertEquals("Supervisor", home.documentoRequisitos.getParticipante().get(1).getRol());
        // After the edit the participant still points to the same organization instance, so the
        // combo selection maps back to the existing object.
        assertSame(org, home.documentoRequisitos.getParticipante().get(1).getOrganizacion());
        assertTrue(ficha("STK-0002").contains("Supervisor"), html());

        seleccionar(home, "(STK-0002)");
        pulsar(home, "jMenuItem_eliminar");
        // Only Luis is removed, and Ana remains.
        assertEquals(1, home.documentoRequisitos.getParticipante().size());
        assertNull(nodo(home, "STK-0002"));
        assertFalse(html().contains("STK-0002"), html());
    }

    /**
     * Borrar la organización se la quita a todos sus participantes, aunque
     * otro participante no tenga organización.
     */
    @Test
    void borrarLaOrganizacionLaQuitaDeAmbosParticipantes() {
        // Fixture: Ana and Luis belong to Acme, and Iker is created below with no organization.
        jfHome home = abrirHome();
        crearOrganizacion(home);
        crearParticipante(home, "Ana", "Jefa de proyecto", "jCheckBox_esCliente");
        crearParticipante(home, "Luis", "Operador", "jCheckBox_esUsuario");
        // Iker deja la organización en la opción vacía.
        seleccionar(home, "Documento de Requisitos");
        pulsar(home, "jButton_nuevoParticipante");
        jfParticipante sinOrganizacion = ventana(jfParticipante.class);
        escribir(sinOrganizacion, "jTextField_nombre", "Iker");
        pulsar(sinOrganizacion, "jButton_aceptar");

        seleccionar(home, "(ORG-0001)");
        pulsar(home, "jMenuItem_eliminar");
        assertNull(nodo(home, "ORG-0001"));
        assertFalse(html().contains("ORG-0001"), html());

        for (Participante p : home.documentoRequisitos.getParticipante()) {
            // A participant may end up with either a null organization or one whose identification
            // is null. The check accepts both as "no organization", and Iker needs the null-safe
            // form.
            assertTrue(p.getOrganizacion() == null || p.getOrganizacion().getIdentificacion() == null, p.getNombre());
        }
        // Only Ana and Luis are checked in the HTML, since only their tables ever showed Acme.
        for (String stk : List.of("STK-0001", "STK-0002")) {
            String ficha = ficha(stk);
            assertFalse(ficha.contains("ORG-0001") || ficha.contains("Acme"), ficha);
        }
        // El participante sin organización se vuelve a abrir con "" elegido.
        seleccionar(home, "(STK-0002)");
        pulsar(home, "jMenuItem_editarPropiedades");
        assertEquals("", UtilPruebas.<JComboBox<?>>campo(ventana(jfParticipante.class), "jComboBox_organizacion").getSelectedItem());
    }

    /** Borrar un participante lo quita de los autores de todas las secciones, no solo de la primera. */
    @Test
    void borrarElParticipanteLoQuitaDeLosAutoresDeCadaSeccion() {
        // There is one participant, so each section's author selector has exactly one row for
        // elegirParticipante to pick.
        jfHome home = abrirHome();
        crearParticipante(home, "Ana", "Redactora");
        for (String nombre : List.of("Uno", "Dos")) {
            seleccionar(home, "Documento de Requisitos");
            pulsar(home, "jButton_nuevaSeccionApendice");
            jfSeccion_Apendice seccion = ventana(jfSeccion_Apendice.class);
            escribir(seccion, "jTextField_nombre", nombre);
            // Adds Ana as author of the section being created, through the jfAddAutor selector.
            elegirParticipante(seccion, "jButton_anadirAutor", jfAddAutor.class);
            pulsar(seccion, "jButton_aceptar");
        }
        // This precondition makes sure the later section really lists Ana before deletion; without
        // it, the empty-authors check below could pass trivially.
        assertEquals(1, home.documentoRequisitos.getSeccion().get(1).getAutores().size());

        seleccionar(home, "(STK-0001)");
        pulsar(home, "jMenuItem_eliminar");

        // Every section is checked, not just the first.
        for (modelo.Seccion s : home.documentoRequisitos.getSeccion()) {
            assertTrue(s.getAutores().isEmpty(), s.getNombre());
        }
    }

    /** También la única prueba de autores y fuentes de la pestaña General (jpGeneral) en un elemento. */
    @Test
    void actorConDescripcionAutorYFuenteSeEditaApareceEnElPasoYSeBorra() {
        jfHome home = abrirHome();
        crearParticipante(home, "Ana", "Compradora");
        seleccionar(home, "Documento de Requisitos");
        pulsar(home, "jButton_nuevoActor");
        jfActor alta = ventana(jfActor.class);
        // Before acceptance the label shows only the "ACT-" prefix; the full ACT-0001 is checked
        // once the actor is stored.
        assertEquals("ACT-", UtilPruebas.<JLabel>campo(alta, "jLabel_identificador").getText());
        escribir(alta, "jTextField_nombre", "Cliente");
        escribir(alta, "jTextArea_texto", "Persona que compra");
        // The same participant becomes both author and source. elegirParticipante accepts
        // jfAddFuente because its parameter is Class<? extends jfAddAutor>, which makes
        // jfAddFuente a subtype of jfAddAutor.
        elegirParticipante(alta, "jButton_anadirAutor", jfAddAutor.class);
        elegirParticipante(alta, "jButton_anadirFuente", jfAddFuente.class);
        pulsar(alta, "jButton_aceptar");

        Actor actor = home.documentoRequisitos.getActores().get(0);
        Participante ana = home.documentoRequisitos.getParticipante().get(0);
        assertEquals("ACT-0001", actor.getIdentificacion());
        assertEquals("Persona que compra", actor.getTexto());
        // List.of(ana) is compared by element equality, so any List implementation returned by
        // getAutores passes if it holds exactly Ana.
        assertEquals(List.of(ana), actor.getAutores());
        assertEquals(List.of(ana), actor.getFuentes());
        assertNotNull(nodo(home, "Cliente (ACT-0001)"));
        String ficha = ficha("ACT-0001");
        assertTrue(ficha.contains("Persona que compra"), ficha);
        // valor reads the cell after the bold "Autores" label; with one author that cell is
        // exactly "Ana".
        assertEquals("Ana", valor(ficha, "Autores"), ficha);
        assertEquals("Ana", valor(ficha, "Fuentes"), ficha);

        seleccionar(home, "(ACT-0001)");
        pulsar(home, "jMenuItem_editarPropiedades");
        jfActor edicion = ventana(jfActor.class);
        escribir(edicion, "jTextArea_texto", "Persona que compra en la tienda");
        pulsar(edicion, "jButton_aceptar");
        assertEquals(1, home.documentoRequisitos.getActores().size());
        // La edición conserva el autor y la fuente.
        assertEquals(List.of(ana), home.documentoRequisitos.getActores().get(0).getAutores());
        assertEquals(List.of(ana), home.documentoRequisitos.getActores().get(0).getFuentes());
        assertTrue(ficha("ACT-0001").contains("en la tienda"), html());

        // This runs after the edit and before the deletion: the stored actor must be offered in a
        // use case step's actor combo.
        assertTrue(actoresDelPaso(home).contains("Cliente (ACT-0001)"));

        seleccionar(home, "(ACT-0001)");
        pulsar(home, "jMenuItem_eliminar");
        assertTrue(home.documentoRequisitos.getActores().isEmpty());
        assertNull(nodo(home, "ACT-0001"));
        assertFalse(html().contains("ACT-0001"), html());
    }

    @Test
    void nombreVacioSePoneAmarilloYLaVentanaSigueAbierta() {
        jfHome home = abrirHome();
        // The array and the list are parallel: button i opens a frame of class marcos.get(i).
        String[] botones = {"jButton_nuevaOrganizacion", "jButton_nuevoParticipante", "jButton_nuevoActor"};
        List<Class<? extends JFrame>> marcos = List.of(jfOrganizacion.class, jfParticipante.class, jfActor.class);
        for (int i = 0; i < botones.length; i++) {
            seleccionar(home, "Documento de Requisitos");
            pulsar(home, botones[i]);
            JFrame marco = ventana(marcos.get(i));
            pulsar(marco, "jButton_aceptar");
            // With an empty name, Accept paints the name field with RGB (255, 255, 102) and leaves
            // the form showing. botones[i] names the form that failed.
            assertEquals(new Color(255, 255, 102), UtilPruebas.<JTextField>campo(marco, "jTextField_nombre").getBackground(), botones[i]);
            assertTrue(marco.isShowing(), botones[i]);
            // Cancelling discards the rejected form before the next iteration opens another one.
            pulsar(marco, "jButton_cancelar");
        }
        assertTrue(home.documentoRequisitos.getOrganizacion().isEmpty());
        assertTrue(home.documentoRequisitos.getParticipante().isEmpty());
        assertTrue(home.documentoRequisitos.getActores().isEmpty());
        // The root has zero children, so the rejected forms left no tree nodes either.
        assertEquals(0, home.getJTree().getModel().getChildCount(home.getJTree().getModel().getRoot()));
    }

    // ---------------------------------------------------------------------------------------

    private static void crearOrganizacion(jfHome home) {
        // Builds the single organization the tests share, with the exact name, address, phone and
        // fax that the first test asserts.
        seleccionar(home, "Documento de Requisitos");
        pulsar(home, "jButton_nuevaOrganizacion");
        jfOrganizacion alta = ventana(jfOrganizacion.class);
        assertEquals("ORG-", UtilPruebas.<JLabel>campo(alta, "jLabel_identificador").getText());
        escribir(alta, "jTextField_nombre", "Acme");
        escribir(alta, "jTextField_direccion", "Calle Mayor 1");
        escribir(alta, "jTextField_telefono", "111");
        escribir(alta, "jTextField_fax", "222");
        pulsar(alta, "jButton_aceptar");
    }

    /**
     * Creates a participant with the given name and role, picks Acme in the organization combo,
     * and ticks each checkbox named in casillas. casillas may be empty, which leaves every flag
     * false. The organization is chosen by its label, so Acme must already exist for the link to
     * be made.
     */
    private static void crearParticipante(jfHome home, String nombre, String rol, String... casillas) {
        seleccionar(home, "Documento de Requisitos");
        pulsar(home, "jButton_nuevoParticipante");
        jfParticipante alta = ventana(jfParticipante.class);
        escribir(alta, "jTextField_nombre", nombre);
        escribir(alta, "jTextField_rol", rol);
        JComboBox<?> combo = campo(alta, "jComboBox_organizacion");
        // Direct component changes are wrapped in enEdt here, as everywhere else in these tests,
        // rather than made from the test thread.
        enEdt(() -> combo.setSelectedItem("Acme (ORG-0001)"));
        for (String casilla : casillas) {
            // campo is generic, so the JCheckBox type comes from the assignment target.
            JCheckBox c = campo(alta, casilla);
            enEdt(() -> c.setSelected(true));
        }
        pulsar(alta, "jButton_aceptar");
    }

    /** Abre el selector con el botón de la pestaña General, elige el primer participante y acepta. */
    private static void elegirParticipante(JFrame marco, String boton, Class<? extends jfAddAutor> clase) {
        pulsar(marco, boton);
        jfAddAutor selector = ventana(clase);
        JList<?> lista = campo(selector, "jList_participantes");
        // Index 0 is the first participant; every caller has exactly one participant.
        enEdt(() -> lista.setSelectedIndex(0));
        pulsar(selector, "jButton_aceptar");
    }

    /**
     * Elementos del combo de actores de un paso: crea el caso de uso "Comprar" con la barra de
     * herramientas y abre "Añadir paso" en su menú contextual.
     */
    private static List<String> actoresDelPaso(jfHome home) {
        // Creates a use case named "Comprar" each time it is called, so calling it twice would
        // leave two use cases.
        seleccionar(home, "Documento de Requisitos");
        pulsar(home, "jButton_nuevoCasoUso");
        jfCasoUso casoUso = ventana(jfCasoUso.class);
        escribir(casoUso, "jTextField_nombre", "Comprar");
        pulsar(casoUso, "jButton_aceptar");
        // The node is matched by the "Comprar (UC-" prefix because the use case number is never
        // asserted.
        seleccionar(home, "Comprar (UC-");
        pulsar(home, "jMenuItem_anadirPaso");
        jfCasoUso_Paso paso = ventana(jfCasoUso_Paso.class);
        JComboBox<?> combo = campo(paso, "jComboBox_accionActor");
        List<String> items = new ArrayList<>();
        for (int i = 0; i < combo.getItemCount(); i++) {
            // String.valueOf turns each item, even a null one, into text without failing.
            items.add(String.valueOf(combo.getItemAt(i)));
        }
        // Cancelling closes the step form without adding a step to the use case.
        pulsar(paso, "jButton_cancelar");
        return items;
    }

    /** La tabla de resultado.html del elemento con ese identificador. */
    private static String ficha(String ident) {
        // Splits the page on "<br>" and returns the first piece containing the identifier followed
        // by a colon. A piece that only mentions the identifier, such as a participant table
        // naming ORG-0001, does not match.
        for (String trozo : html().split("<br>")) {
            if (trozo.contains(ident + ":")) {
                return trozo;
            }
        }
        // A missing table fails the test and shows the whole page.
        throw new AssertionError("No hay ficha de " + ident + " en " + html());
    }

    /** El texto de la celda que sigue a la etiqueta en una ficha, o null si no tiene esa fila. */
    private static String valor(String ficha, String etiqueta) {
        // Example: in "...<b>Autores</b></td><td>Ana</td>...", this finds the label, skips past
        // the next "<td>" (4 characters) and cuts at the next "<", giving "Ana".
        int fila = ficha.indexOf("<b>" + etiqueta + "</b>");
        if (fila == -1) {
            return null;
        }
        String resto = ficha.substring(fila);
        resto = resto.substring(resto.indexOf("<td>") + 4);
        return resto.substring(0, resto.indexOf("<")).trim();
    }

    /** Es cliente, Es desarrollador y Es usuario de una ficha de participante, como Sí/No. */
    private static List<String> banderas(String ficha) {
        List<String> valores = new ArrayList<>();
        for (String etiqueta : List.of("Es cliente", "Es desarrollador", "Es usuario")) {
            // Unlike valor, this assumes every label is present: a missing one makes indexOf
            // return -1, and substring(-1) throws.
            String resto = ficha.substring(ficha.indexOf(etiqueta));
            resto = resto.substring(resto.indexOf("<td>") + 4);
            // El HTML escribe "Sí" como "S&iacute;".
            valores.add(resto.substring(0, resto.indexOf("<")).replace("&iacute;", "í").trim());
        }
        return valores;
    }
}
