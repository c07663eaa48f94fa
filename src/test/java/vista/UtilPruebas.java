package vista;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Ayuda de las pruebas: maneja las ventanas como lo haría el usuario (seleccionar un nodo, pulsar
 * un botón, escribir en un campo) en el hilo de Swing, y lee sus componentes por el nombre del
 * campo.
 */
final class UtilPruebas {

    private UtilPruebas() {
    }

    /** Abre la ventana principal como su main. */
    static jfHome abrirHome() {
        // The array lets the EDT lambda hand the frame back. invokeAndWait guarantees it is built
        // and shown before return.
        jfHome[] home = new jfHome[1];
        enEdt(() -> {
            home[0] = new jfHome();
            home[0].setVisible(true);
        });
        return home[0];
    }

    /** Cierra todas las ventanas abiertas por una prueba. */
    static void cerrarTodo() {
        enEdt(() -> {
            // getWindows also lists windows that are already hidden. Disposing all of them leaves
            // none visible to the next test.
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    static void enEdt(Runnable r) {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            // invokeAndWait wraps what the task threw in InvocationTargetException. Its cause is
            // rethrown so the real assertion or exception is reported.
            throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
        }
    }

    /**
     * Valor del campo (también privado) de un objeto, buscado en su clase y en las superiores, y
     * si no está, en sus paneles propios (como jpGeneral).
     */
    @SuppressWarnings("unchecked")
    static <T> T campo(Object o, String nombre) {
        try {
            // A field of the object itself, in any superclass, wins over a field of the same name
            // in one of its panels.
            for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getName().equals(nombre)) {
                        f.setAccessible(true);
                        return (T) f.get(o);
                    }
                }
            }
            for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    // Only panels whose type is declared in this package are searched; plain Swing
                    // panels are skipped.
                    if (JPanel.class.isAssignableFrom(f.getType()) && f.getType().getPackage() == UtilPruebas.class.getPackage()) {
                        f.setAccessible(true);
                        Object panel = f.get(o);
                        if (panel != null) {
                            try {
                                // Recursion continues into nested panels. A panel without the
                                // field throws IllegalArgumentException and the next panel is
                                // tried; the first match wins.
                                return campo(panel, nombre);
                            } catch (IllegalArgumentException e) {
                                // se busca en el siguiente panel
                            }
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        // The recursive search above relies on exactly this exception type.
        throw new IllegalArgumentException("No existe el campo " + nombre + " en " + o.getClass());
    }

    /** Pulsa un botón, casilla o elemento de menú y espera a que termine su acción. */
    static void pulsar(Object o, String boton) {
        AbstractButton b = campo(o, boton);
        // doClick runs on the EDT and returns after every listener has finished. Non-modal windows
        // it opens are already visible.
        enEdt(b::doClick);
    }

    /** Pulsa sin esperar: para acciones que abren un diálogo modal. */
    static void pulsarSinEsperar(Object o, String boton) {
        AbstractButton b = campo(o, boton);
        // This returns at once, because a click that opens a modal dialog would not finish until
        // the dialog closed.
        SwingUtilities.invokeLater(b::doClick);
    }

    static void escribir(Object o, String campo, String texto) {
        JTextComponent t = campo(o, campo);
        enEdt(() -> t.setText(texto));
    }

    /** Devuelve la última ventana visible de la clase dada, esperando hasta 5 s a que aparezca. */
    static <T extends Window> T ventana(Class<T> clase) {
        // Retries every 50 ms, 100 times. When several windows match, the last one in getWindows
        // order is returned.
        for (int i = 0; i < 100; i++) {
            T encontrada = null;
            for (Window w : Window.getWindows()) {
                if (clase.isInstance(w) && w.isShowing()) {
                    encontrada = clase.cast(w);
                }
            }
            if (encontrada != null) {
                return encontrada;
            }
            esperar(50);
        }
        throw new AssertionError("No se abrió ninguna ventana " + clase.getSimpleName());
    }

    /** Indica si hay alguna ventana visible de la clase dada. */
    static boolean abierta(Class<? extends Window> clase) {
        // There is a single fixed 100 ms wait with no polling. This is meant for asserting that a
        // window did not open.
        esperar(100);
        for (Window w : Window.getWindows()) {
            if (clase.isInstance(w) && w.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Cierra el aviso modal (JOptionPane) abierto y devuelve su mensaje. */
    static String cerrarAviso() {
        // This takes the last visible JDialog found, so it assumes the notice is the only dialog
        // open.
        JDialog dialogo = ventana(JDialog.class);
        JOptionPane panel = buscar(dialogo, JOptionPane.class);
        // valueOf also accepts a message that is not a String.
        String mensaje = String.valueOf(panel.getMessage());
        enEdt(dialogo::dispose);
        return mensaje;
    }

    /** Elige el fichero en el JFileChooser modal abierto. */
    static void elegirFichero(File fichero) {
        JDialog dialogo = ventana(JDialog.class);
        JFileChooser selector = buscar(dialogo, JFileChooser.class);
        enEdt(() -> {
            selector.setSelectedFile(fichero);
            // approveSelection closes the chooser and lets the frame's own code continue as if the
            // user had chosen the file.
            selector.approveSelection();
        });
    }

    /**
     * Depth-first search that returns the first component of the class, or null if there is none.
     */
    static <T extends Component> T buscar(Container c, Class<T> clase) {
        for (Component hijo : c.getComponents()) {
            if (clase.isInstance(hijo)) {
                return clase.cast(hijo);
            }
            if (hijo instanceof Container) {
                T t = buscar((Container) hijo, clase);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** El primer nodo del árbol cuyo texto contiene el dado, o null. */
    static DefaultMutableTreeNode nodo(jfHome home, String texto) {
        DefaultMutableTreeNode raiz = (DefaultMutableTreeNode) home.getJTree().getModel().getRoot();
        Enumeration<?> e = raiz.preorderEnumeration();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
            // Matching is by containment in preorder, so a parent is found before its children. A
            // text contained in several nodes selects the first of them.
            if (n.toString().contains(texto)) {
                return n;
            }
        }
        return null;
    }

    /** Selecciona en el árbol el nodo cuyo texto contiene el dado. */
    static void seleccionar(jfHome home, String texto) {
        DefaultMutableTreeNode n = nodo(home, texto);
        if (n == null) {
            throw new AssertionError("No hay nodo con " + texto);
        }
        enEdt(() -> home.getJTree().setSelectionPath(new TreePath(n.getPath())));
    }

    /** Abre el menú contextual del árbol sobre el nodo seleccionado y devuelve sus elementos. */
    static List<String> menuContextual(jfHome home) {
        JPopupMenu menu = campo(home, "jPopupMenu");
        List<String> elementos = new ArrayList<>();
        enEdt(() -> {
            // The menu is shown, read and hidden in the same EDT task.
            menu.show(home.getJTree(), 10, 10);
            for (Component c : menu.getComponents()) {
                if (c instanceof AbstractButton) {
                    elementos.add(((AbstractButton) c).getText());
                }
            }
            menu.setVisible(false);
        });
        return elementos;
    }

    static String leer(String fichero) {
        try {
            // Relative paths resolve against the working directory. The content is decoded as
            // UTF-8.
            return new String(Files.readAllBytes(new File(fichero).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** El HTML que el programa ha escrito en resultado.html. */
    static String html() {
        return leer("resultado.html");
    }

    static void esperar(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so callers can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
