/*
 * A Swing form that creates or edits an image entry (identification, authors, sources, file path
 * and comments) in the requirements document held by the main window home. The constructor records
 * where a new tree node will go and fills the shared general panel with the "GRF-" prefix and a
 * fresh identifier. inicializarModificacion puts the form in edit mode. Aceptar checks the name,
 * builds a new Imagen and passes it to addImagen or modifyImagen before closing. When notified as
 * an Observer, update inserts the tree node (new entries only) and refreshes the main text view,
 * but it acts only on its first call.
 */
package vista;

import controlador.Utilidades;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import modelo.Imagen;

/**
 * Alta y modificación de un fichero gráfico (imagen): se guarda la ruta del fichero elegido.
 */
public class jfFichero_Grafico extends JFrame implements Observer {

    /**
     * Main window; its document and JTree are read and changed here, and every way of closing this
     * form re-enables it.
     */
    jfHome home;
    /**
     * Starts false for a new entry and is set true only by inicializarModificacion. It chooses
     * modifyImagen over addImagen and stops actualizarJTree from inserting a node.
     */
    boolean modificado = false;
    Utilidades utilidades = new Utilidades();

    /**
     * Parent node for the new entry, read once in the constructor, so selection changes made while
     * the form is open do not move it.
     */
    MutableTreeNode insertNode;
    int insertIndex;

    /**
     * Counts handled notifications. update acts only while this is 0 and then raises it to 1, so
     * every later notification is ignored.
     */
    private int vecesActualizo = 0;
    /**
     * Stays null until Aceptar passes the name check. update hands it to actualizarJTree, which
     * does nothing for null.
     */
    private Imagen imagen;

    private JButton jButton_aceptar;
    private JButton jButton_cancelar;
    private JButton jButton_examinar;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel8;
    private jpGeneral jPanel_general;
    private JScrollPane jScrollPane3;
    private JTabbedPane jTabbedPane1;
    private JTextArea jTextArea_comentarios;
    private JTextField jTextField_rutaImagen;

    /**
     * initComponents must run before jPanel_general is used below, because that method is what
     * creates the panel.
     */
    public jfFichero_Grafico(jfHome home) {
        initComponents();
        this.home = home;

        // El nodo seleccionado será el padre del nuevo nodo, tras su último hijo.
        insertNode = home.getInsertNode();
        // Index under insertNode where the new node goes, as computed by home from the node taken
        // on the line above.
        insertIndex = home.getInsertIndex(insertNode);

        // The panel receives home, this frame, the shared utilidades, the "GRF-" prefix and the
        // next free image identifier from the document.
        jPanel_general.inicializar(home, this, utilidades, "GRF-", home.documentoRequisitos.getNuevoIdentificadorFicheroGrafico());
    }

    /** Modo modificación: el nombre no se cambia, modifyImagen busca por el identificador. */
    public void inicializarModificacion(Imagen imagen) {
        modificado = true;
        // The identifier comes from the existing image. Aceptar reads it back unchanged, so
        // modifyImagen can find the stored entry by it.
        jPanel_general.inicializarModificacion(imagen.getIdentificacion(), imagen.getNombre(), imagen.getVersion(),
                imagen.getFecha(), imagen.getAutores(), imagen.getFuentes());
        // Restores the saved path. Examinar then opens the chooser on this file.
        jTextField_rutaImagen.setText(imagen.getRutaImagen());
        jTextArea_comentarios.setText(imagen.getComentario());
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jTabbedPane1 = new JTabbedPane();
        jPanel2 = new JPanel();
        jPanel_general = new jpGeneral();
        jPanel3 = new JPanel();
        jLabel6 = new JLabel();
        jTextField_rutaImagen = new JTextField();
        jButton_examinar = new JButton();
        jPanel8 = new JPanel();
        jScrollPane3 = new JScrollPane();
        jTextArea_comentarios = new JTextArea();
        jButton_aceptar = new JButton();
        jButton_cancelar = new JButton();

        // DISPOSE_ON_CLOSE makes the window button raise windowClosed, which reaches
        // formWindowClosed and re-enables home.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Fichero gr\u00e1fico");
        setAlwaysOnTop(true);
        // windowActivated vuelve a llegar al cerrarse jfAddAutor/jfAddFuente: así se ven sus altas.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowActivated(WindowEvent evt) {
                formWindowActivated(evt);
            }
            @Override
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        // Fichero: la ruta se elige con el selector de ficheros
        jPanel3.setBorder(BorderFactory.createTitledBorder("Fichero"));
        jLabel6.setText("Ruta:");
        // The preferred size gives the path field a 350-pixel starting width. The horizontal group
        // below lets it grow to fill the row.
        jTextField_rutaImagen.setPreferredSize(new Dimension(350, 20));
        jButton_examinar.setText("Examinar...");
        jButton_examinar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_examinarActionPerformed(evt);
            }
        });
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jLabel6)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jTextField_rutaImagen, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jButton_examinar)
            .addContainerGap());
        // Baseline alignment keeps the label, field and button text on one line.
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel6)
            .addComponent(jTextField_rutaImagen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jButton_examinar));

        // Pestaña General: identificación, versión, autores y fuentes, y debajo el fichero
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The general panel spans the full tab width. The file panel is inset by container gaps on
        // both sides.
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel_general, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap()));
        // Extra height goes to the general panel. The file panel keeps its preferred height at the
        // bottom.
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createSequentialGroup()
            .addComponent(jPanel_general, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addContainerGap());
        jTabbedPane1.addTab("General", jPanel2);

        // Comentarios
        jTextArea_comentarios.setColumns(20);
        jTextArea_comentarios.setLineWrap(true);
        jTextArea_comentarios.setRows(5);
        jScrollPane3.setViewportView(jTextArea_comentarios);
        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(jPanel8Layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 540, Short.MAX_VALUE)
            .addContainerGap());
        jPanel8Layout.setVerticalGroup(jPanel8Layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
            .addContainerGap());
        jTabbedPane1.addTab("Comentarios", jPanel8);

        jButton_aceptar.setText("Aceptar");
        jButton_aceptar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_aceptarActionPerformed(evt);
            }
        });
        jButton_cancelar.setText("Cancelar");
        jButton_cancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_cancelarActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Trailing alignment puts the Aceptar and Cancelar buttons at the right edge, under the
        // tabs.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 580, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jButton_aceptar)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButton_cancelar)
                .addContainerGap()));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createSequentialGroup()
            .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jButton_aceptar)
                .addComponent(jButton_cancelar))
            .addContainerGap());

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

        // pack sizes the frame from the preferred sizes given in the layouts above.
        pack();
    }

    /**
     * Writes nothing to the document and leaves imagen as it was.
     */
    private void jButton_cancelarActionPerformed(ActionEvent evt) {
        home.setEnabled(true);
        dispose();
    }

    /**
     * Runs after every dispose, including the ones done by the buttons, so home is re-enabled
     * however the frame is closed.
     */
    private void formWindowClosed(WindowEvent evt) {
        home.setEnabled(true);
        dispose();
    }

    /**
     * Construye la imagen del formulario. Con el nombre vacío el campo se pone amarillo y el
     * marco sigue abierto.
     */
    private void jButton_aceptarActionPerformed(ActionEvent evt) {
        // With an invalid name the method returns before anything is built or stored, so the frame
        // stays open and imagen is unchanged.
        if (!jPanel_general.nombreValido()) {
            return;
        }

        // A new object is built on every accepted click, even in edit mode. The stored image is
        // therefore replaced through modifyImagen rather than edited in place.
        imagen = new Imagen();
        imagen.setIdentificacion(jPanel_general.getIdentificacion());
        imagen.setNombre(jPanel_general.getNombre());
        imagen.setVersion(jPanel_general.getVersion());
        imagen.setFecha(jPanel_general.getFecha());
        imagen.setAutores(jPanel_general.getAutores());
        imagen.setFuentes(jPanel_general.getFuentes());
        // The path is stored exactly as typed or chosen. An empty field is accepted.
        imagen.setRutaImagen(jTextField_rutaImagen.getText());
        imagen.setComentario(jTextArea_comentarios.getText());

        if (modificado) {
            home.documentoRequisitos.modifyImagen(imagen);
        } else {
            home.documentoRequisitos.addImagen(imagen);
        }
        home.setEnabled(true);
        dispose();
    }

    /** Elige el fichero gráfico; se guarda su ruta absoluta. */
    private void jButton_examinarActionPerformed(ActionEvent evt) {
        // Preselects the file named in the field, if there is one. The field is overwritten only
        // when the user approves a choice, so cancelling the chooser keeps the old path.
        JFileChooser selector = new JFileChooser();
        if (!jTextField_rutaImagen.getText().equals("")) {
            selector.setSelectedFile(new File(jTextField_rutaImagen.getText()));
        }
        if (selector.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            jTextField_rutaImagen.setText(selector.getSelectedFile().getAbsolutePath());
        }
    }

    /**
     * For a non-null image, adds a node labelled as name followed by identifier in brackets: name
     * Logo with identifier X gives "Logo (X)". It then expands the tree and clears the selection.
     */
    private void actualizarJTree(Imagen imagen) {
        if (imagen != null) {
            DefaultTreeModel model = (DefaultTreeModel) home.getJTree().getModel();
            if (!modificado) {
                // insertNodeInto fires model events, so the JTree shows the new node without a
                // reload.
                model.insertNodeInto(new DefaultMutableTreeNode(imagen.getNombre() + " (" + imagen.getIdentificacion() + ")"), insertNode, insertIndex);
            }
            // Walks the rows from the top and expands each one. The loop bound is the tree's
            // height in pixels, not its row count.
            for (int j = 0; j < home.getJTree().getSize().height; j++) {
                home.getJTree().expandPath(home.getJTree().getPathForRow(j));
            }
            home.getJTree().setSelectionPath(null);
        }
    }

    /** Rehace las listas de autores y fuentes en cada activación. */
    private void formWindowActivated(WindowEvent evt) {
        jPanel_general.actualizarListas();
    }

    /** Solo el primer aviso tras Aceptar pone el nodo en el árbol y rehace la vista. */
    @Override
    public void update(Observable o, Object arg) {
        // The counter limits the tree update and text refresh to a single pass for the lifetime of
        // this frame.
        if (vecesActualizo == 0) {
            actualizarJTree(imagen);
            home.actualizarTextPane();
            vecesActualizo++;
        }
    }
}
