/*
 * Window that creates or edits a section or an appendix and places a new one in the main frame's
 * tree. The constructor takes the selected tree node and the insertion index from home, then fills
 * the type-dependent fields through cambiarTipo. Clicking a radio button recomputes the identifier
 * and the numbering. Aceptar builds a Seccion or an Apendice, passes it to the document's add or
 * modify method, re-enables home and disposes the window. As an Observer, only the first update
 * call inserts the node into the tree and refreshes the text pane, using the fields set by Aceptar
 * and the constructor.
 */
package vista;

import controlador.Utilidades;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import modelo.Apendice;
import modelo.Seccion;

/**
 * Alta y modificación de una sección o un apéndice. El tipo se elige con los botones de radio; al
 * modificar queda fijo.
 */
public class jfSeccion_Apendice extends JFrame implements Observer {

    /**
     * Main frame; the source of the document, the tree, the insertion point and the text pane.
     */
    jfHome home;
    /**
     * True only after one of the inicializarModificacion methods; it chooses modify over add and
     * stops actualizarJTree from inserting a node.
     */
    boolean modificado = false;
    Utilidades utilidades = new Utilidades();

    /**
     * Parent for a new node, read once in the constructor; the numbering is computed from its
     * children of each type.
     */
    MutableTreeNode insertNode;
    /**
     * Position under insertNode where actualizarJTree inserts the new node, fixed when the window
     * opens.
     */
    int insertIndex;

    /**
     * Counts handled update calls; it never goes above 1, because update only increments it while
     * it is 0.
     */
    private int vecesActualizo = 0;
    // Solo uno de los dos queda construido tras Aceptar
    private Seccion seccion;
    private Apendice apendice;

    /**
     * Makes the two type buttons mutually exclusive, so cambiarTipo and Aceptar always see exactly
     * one selected.
     */
    private ButtonGroup buttonGroup;
    private JButton jButton_aceptar;
    private JButton jButton_cancelar;
    private JCheckBox jCheckBox_ordenar;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel8;
    private jpGeneral jPanel_general;
    private JRadioButton jRadioButton_apendice;
    private JRadioButton jRadioButton_seccion;
    private JScrollPane jScrollPane3;
    private JTabbedPane jTabbedPane1;
    private JTextArea jTextArea_comentarios;
    private JTextField jTextField_numeracion;

    public jfSeccion_Apendice(jfHome home) {
        initComponents();
        this.home = home;

        // El nodo seleccionado será el padre del nuevo nodo, tras su último hijo.
        insertNode = home.getInsertNode();
        insertIndex = home.getInsertIndex(insertNode);

        // A section identifier is set here, and cambiarTipo sets it again straight away, because
        // the panel has to be initialised before any setIdentificador call.
        jPanel_general.inicializar(home, this, utilidades, "SEC-", home.documentoRequisitos.getNuevoIdentificadorSeccion());

        // Por defecto se crea una sección.
        jRadioButton_seccion.setSelected(true);
        // Calling setSelected from code does not fire the ActionListener, so cambiarTipo has to be
        // called by hand to fill the numbering field.
        cambiarTipo();
    }

    public void inicializarModificacionSeccion(Seccion seccion) {
        modificado = true;
        // As in the constructor, setSelected does not run cambiarTipo here, so the stored
        // identifier and numbering are kept and not replaced by new ones.
        jRadioButton_seccion.setSelected(true);
        // The prefix is fixed and only the numeric part is taken from the stored identifier, so
        // the panel shows the identifier the modify method will look up.
        jPanel_general.setIdentificador("SEC-", utilidades.getIdentificadorNumerico(seccion.getIdentificacion()));
        jPanel_general.inicializarModificacion(seccion.getIdentificacion(), seccion.getNombre(), seccion.getVersion(),
                seccion.getFecha(), seccion.getAutores(), seccion.getFuentes());
        inicializarComun(seccion.getNumeracion(), seccion.getOrdenar(), seccion.getComentario());
    }

    public void inicializarModificacionApendice(Apendice apendice) {
        modificado = true;
        jRadioButton_apendice.setSelected(true);
        jPanel_general.setIdentificador("APE-", utilidades.getIdentificadorNumerico(apendice.getIdentificacion()));
        jPanel_general.inicializarModificacion(apendice.getIdentificacion(), apendice.getNombre(), apendice.getVersion(),
                apendice.getFecha(), apendice.getAutores(), apendice.getFuentes());
        inicializarComun(apendice.getNumeracion(), apendice.getOrdenar(), apendice.getComentario());
    }

    /**
     * Campos propios comunes a sección y apéndice. El tipo (y el nombre, en jpGeneral) no se
     * cambian al modificar: los métodos modify buscan por el identificador.
     */
    private void inicializarComun(String numeracion, Boolean ordenar, String comentario) {
        // The type buttons are disabled because clicking one would run cambiarTipo and swap in a
        // new identifier. modifySeccion and modifyApendice would then find nothing to modify.
        jRadioButton_seccion.setEnabled(false);
        jRadioButton_apendice.setEnabled(false);
        jTextField_numeracion.setText(numeracion);
        // A null ordenar leaves the box unchecked instead of throwing on unboxing.
        jCheckBox_ordenar.setSelected(Boolean.TRUE.equals(ordenar));
        jTextArea_comentarios.setText(comentario);
    }

    /**
     * Pone el prefijo, el siguiente identificador y la numeración del tipo elegido.
     */
    private void cambiarTipo() {
        // Each call asks the document for a new identifier of the chosen type, so switching back
        // and forth shows the current next value each time.
        boolean esSeccion = jRadioButton_seccion.isSelected();
        if (esSeccion) {
            jPanel_general.setIdentificador("SEC-", home.documentoRequisitos.getNuevoIdentificadorSeccion());
        } else {
            jPanel_general.setIdentificador("APE-", home.documentoRequisitos.getNuevoIdentificadorApendice());
        }
        jTextField_numeracion.setText(calcularNumeracion(esSeccion));
    }

    /**
     * Número de orden entre los hermanos del mismo tipo; dentro de una sección se antepone su
     * numeración: bajo la sección "1" la primera subsección es "1.1".
     */
    private String calcularNumeracion(boolean esSeccion) {
        // orden is the count that Utilidades returns for children of the chosen type under
        // insertNode.
        int orden = esSeccion ? utilidades.getHijosTipoSeccion(insertNode)
                : utilidades.getHijosTipoApendice(insertNode);
        // Only a section parent adds a prefix. Example: if insertNode is a section with numbering
        // "2" and orden is 3, the result is "2.3". If insertNode is an appendix, or is not a
        // section node, the result is "3".
        if (utilidades.getPreIdentificadorNodo(insertNode).equals("SEC")) {
            String identPadre = utilidades.getIdentificadorNodo(insertNode);
            ArrayList<Seccion> secciones = home.documentoRequisitos.getSeccion();
            // Linear search by identifier. If no section in the document matches the node's
            // identifier, the loop ends and the plain number is returned.
            for (int i = 0; i < secciones.size(); i++) {
                if (secciones.get(i).getIdentificacion().equals(identPadre)) {
                    return secciones.get(i).getNumeracion() + "." + orden;
                }
            }
        }
        return Integer.toString(orden);
    }

    private void initComponents() {
        buttonGroup = new ButtonGroup();
        jPanel1 = new JPanel();
        jTabbedPane1 = new JTabbedPane();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jRadioButton_seccion = new JRadioButton();
        jRadioButton_apendice = new JRadioButton();
        jLabel1 = new JLabel();
        jTextField_numeracion = new JTextField();
        jCheckBox_ordenar = new JCheckBox();
        jPanel_general = new jpGeneral();
        jPanel8 = new JPanel();
        jScrollPane3 = new JScrollPane();
        jTextArea_comentarios = new JTextArea();
        jButton_aceptar = new JButton();
        jButton_cancelar = new JButton();

        // On close the window is disposed, which fires windowClosed and so runs formWindowClosed.
        // This also happens after Cancel and Aceptar dispose it, and re-enabling home twice has no
        // extra effect.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Secci\u00f3n / Ap\u00e9ndice");
        // Keeps the form above the main frame while the form is open.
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

        // Tipo y numeración
        jPanel3.setBorder(BorderFactory.createTitledBorder("Tipo"));
        buttonGroup.add(jRadioButton_seccion);
        buttonGroup.add(jRadioButton_apendice);
        jRadioButton_seccion.setText("Secci\u00f3n");
        jRadioButton_apendice.setText("Ap\u00e9ndice");
        // One listener serves both buttons. Clicking the button that is already selected also
        // fires it, which recomputes the same values.
        ActionListener alCambiarTipo = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cambiarTipo();
            }
        };
        jRadioButton_seccion.addActionListener(alCambiarTipo);
        jRadioButton_apendice.addActionListener(alCambiarTipo);
        jLabel1.setText("Numeraci\u00f3n:");
        // La numeración se calcula a partir de la posición en el árbol
        jTextField_numeracion.setEditable(false);
        // The field is only wide enough for short numberings such as "1.2.3".
        jTextField_numeracion.setPreferredSize(new Dimension(60, 20));
        jCheckBox_ordenar.setText("Ordenar");

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // The flexible gap of at least 40 pushes the numbering label, field and check box to the
        // right as the window widens.
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jRadioButton_seccion)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jRadioButton_apendice)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 40, Short.MAX_VALUE)
            .addComponent(jLabel1)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jTextField_numeracion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addGap(30)
            .addComponent(jCheckBox_ordenar)
            .addContainerGap());
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jRadioButton_seccion)
            .addComponent(jRadioButton_apendice)
            .addComponent(jLabel1)
            .addComponent(jTextField_numeracion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jCheckBox_ordenar));

        // Pestaña General: el tipo arriba y debajo la identificación, versión, autores y fuentes
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
            .addComponent(jPanel_general, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        // The type panel keeps its preferred height and jPanel_general takes all the extra
        // vertical space.
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jPanel_general, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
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

        // pack sizes the frame from the preferred sizes set above, including the 580 by 250
        // minimum areas of the tabs.
        pack();
    }

    private void jButton_cancelarActionPerformed(ActionEvent evt) {
        // home has to be enabled again before dispose, or the main frame would keep ignoring
        // input.
        home.setEnabled(true);
        dispose();
    }

    private void formWindowClosed(WindowEvent evt) {
        home.setEnabled(true);
        dispose();
    }

    /**
     * Construye la sección o el apéndice del formulario. Con el nombre vacío el campo se pone
     * amarillo y el marco sigue abierto.
     */
    private void jButton_aceptarActionPerformed(ActionEvent evt) {
        // Returning here leaves seccion and apendice null, so an update call would then insert no
        // node.
        if (!jPanel_general.nombreValido()) {
            return;
        }

        // The type comes from the button selected now. In edit mode the buttons are disabled, so
        // it stays the type that was loaded.
        if (jRadioButton_seccion.isSelected()) {
            // The field is assigned before the add or modify call, so an update triggered during
            // that call already sees the new object.
            seccion = new Seccion();
            seccion.setIdentificacion(jPanel_general.getIdentificacion());
            seccion.setNombre(jPanel_general.getNombre());
            // The numbering is copied from the read-only field, so it is the value cambiarTipo
            // computed or the stored one loaded by inicializarComun.
            seccion.setNumeracion(jTextField_numeracion.getText());
            seccion.setVersion(jPanel_general.getVersion());
            seccion.setFecha(jPanel_general.getFecha());
            seccion.setAutores(jPanel_general.getAutores());
            seccion.setFuentes(jPanel_general.getFuentes());
            seccion.setOrdenar(jCheckBox_ordenar.isSelected());
            seccion.setComentario(jTextArea_comentarios.getText());
            if (modificado) {
                home.documentoRequisitos.modifySeccion(seccion);
            } else {
                home.documentoRequisitos.addSeccion(seccion);
            }
        } else {
            apendice = new Apendice();
            apendice.setIdentificacion(jPanel_general.getIdentificacion());
            apendice.setNombre(jPanel_general.getNombre());
            apendice.setNumeracion(jTextField_numeracion.getText());
            apendice.setVersion(jPanel_general.getVersion());
            apendice.setFecha(jPanel_general.getFecha());
            apendice.setAutores(jPanel_general.getAutores());
            apendice.setFuentes(jPanel_general.getFuentes());
            apendice.setOrdenar(jCheckBox_ordenar.isSelected());
            apendice.setComentario(jTextArea_comentarios.getText());
            if (modificado) {
                home.documentoRequisitos.modifyApendice(apendice);
            } else {
                home.documentoRequisitos.addApendice(apendice);
            }
        }
        // Runs after the model call in both branches, so the window closes only once the document
        // has received the object.
        home.setEnabled(true);
        dispose();
    }

    /**
     * Adds the new node labelled "name (identifier)" at the position saved in the constructor,
     * then expands the tree and clears the selection. When editing, nothing is inserted and the
     * existing labels stay as they are.
     */
    private void actualizarJTree(String nombre, String identificacion) {
        DefaultTreeModel model = (DefaultTreeModel) home.getJTree().getModel();
        if (!modificado) {
            // insertNodeInto notifies the tree model's listeners, so the JTree shows the new node
            // without a manual reload.
            model.insertNodeInto(new DefaultMutableTreeNode(nombre + " (" + identificacion + ")"), insertNode, insertIndex);
        }
        // Rows are expanded top to bottom, so children revealed by expanding a row are reached
        // later in the same loop. The bound is the tree's height in pixels, not its row count.
        for (int j = 0; j < home.getJTree().getSize().height; j++) {
            home.getJTree().expandPath(home.getJTree().getPathForRow(j));
        }
        // Clearing the selection means the next form opened from home does not reuse this node as
        // its parent by accident.
        home.getJTree().setSelectionPath(null);
    }

    /** Rehace las listas de autores y fuentes en cada activación. */
    private void formWindowActivated(WindowEvent evt) {
        jPanel_general.actualizarListas();
    }

    /** Solo el primer aviso tras Aceptar pone el nodo en el árbol y rehace la vista. */
    @Override
    public void update(Observable o, Object arg) {
        // Only the first notification is acted on. If neither object has been built when it
        // arrives, only the text pane is refreshed and later notifications are ignored.
        if (vecesActualizo == 0) {
            if (seccion != null) {
                actualizarJTree(seccion.getNombre(), seccion.getIdentificacion());
            } else if (apendice != null) {
                actualizarJTree(apendice.getNombre(), apendice.getIdentificacion());
            }
            // The text pane is refreshed in both create and edit mode, so edited names and
            // numbering show up even though the tree labels are not changed.
            home.actualizarTextPane();
            vecesActualizo++;
        }
    }
}
