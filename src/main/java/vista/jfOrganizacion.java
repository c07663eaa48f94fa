/*
 * Implements a Swing form for creating or editing an Organizacion, with General, Contacto and
 * Comentarios tabs. The constructor records where a new tree node will go and gives the shared
 * jpGeneral panel an "ORG-" identifier. Calling inicializarModificacion switches the form to edit
 * mode. Aceptar builds the object and, once the name is valid, adds it to or modifies it in
 * home.documentoRequisitos, then closes. The tree node is inserted later, in update, from the
 * organizacion field that Aceptar set. Cancelar and closing the window both re-enable the main
 * window.
 */
package vista;

import controlador.Utilidades;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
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

import modelo.Organizacion;


public class jfOrganizacion extends JFrame implements Observer{

    /**
     * Main window that opened this form. Its document, tree, insert position and enabled state are
     * all read or changed here.
     */
    jfHome home;
    /**
     * False for a new organization, true after inicializarModificacion. It decides both the
     * add/modify call on Aceptar and whether actualizarJTree inserts a node.
     */
    boolean modificado = false;
    /**
     * Handed to jPanel_general in the constructor. This class never uses it directly.
     */
    Utilidades utilidades = new Utilidades();

    /**
     * Parent node and child index for the new tree node. They are captured once in the
     * constructor, so selecting something else in the tree while the form is open does not move
     * the insertion point.
     */
    MutableTreeNode insertNode;
    int insertIndex;

    /**
     * Counts handled notifications. update acts only while this is 0.
     */
    private int vecesActualizo = 0;
    /**
     * Stays null until Aceptar succeeds, so actualizarJTree has nothing to insert before then.
     */
    private Organizacion organizacion;
    private JButton jButton_aceptar;
    private JButton jButton_cancelar;
    private JLabel jLabel_direccion;
    private JLabel jLabel_telefono;
    private JLabel jLabel_fax;
    private jpGeneral jPanel_general;
    private JPanel jPanel_contacto;
    private JPanel jPanel_comentarios;
    private JScrollPane jScrollPane_comentarios;
    private JTabbedPane jTabbedPane1;
    private JTextArea jTextArea_comentarios;
    private JTextField jTextField_direccion;
    private JTextField jTextField_telefono;
    private JTextField jTextField_fax;

    public jfOrganizacion(jfHome home){
        // Runs before home is stored because it only builds widgets. jPanel_general must exist
        // before inicializar is called below.
        initComponents();
        this.home = home;

        // El nodo se insertará bajo el nodo seleccionado al abrir, tras su último hijo.
        insertNode = home.getInsertNode();
        // The index is computed for the parent just captured, so both values describe the same
        // position.
        insertIndex = home.getInsertIndex(insertNode);

        // Seeds the General tab with the "ORG-" prefix and the next free organization identifier
        // from the document.
        jPanel_general.inicializar(home, this, utilidades, "ORG-", home.documentoRequisitos.getNuevoIdentificadorOrganizacion());
    }

    /**
     * Pasa el formulario a modo edición: Aceptar llamará a modifyOrganizacion, que busca por el
     * identificador.
     */
    public void inicializarModificacion(Organizacion organizacion){
        // Must be set before Aceptar. Otherwise a second organization with the same identifier
        // would be added instead of the existing one being modified.
        modificado = true;
        jPanel_general.inicializarModificacion(organizacion.getIdentificacion(), organizacion.getNombre(), organizacion.getVersion(),
                organizacion.getFecha(), organizacion.getAutores(), organizacion.getFuentes());
        // These fields are only filled here. A new organization starts with empty contact and
        // comment fields.
        jTextField_direccion.setText(organizacion.getDireccion());
        jTextField_telefono.setText(organizacion.getTelefono());
        jTextField_fax.setText(organizacion.getFax());
        jTextArea_comentarios.setText(organizacion.getComentario());
    }

    private void initComponents() {

        jTabbedPane1 = new JTabbedPane();
        jPanel_general = new jpGeneral();
        jPanel_contacto = new JPanel();
        jLabel_direccion = new JLabel();
        jTextField_direccion = new JTextField();
        jLabel_telefono = new JLabel();
        jTextField_telefono = new JTextField();
        jLabel_fax = new JLabel();
        jTextField_fax = new JTextField();
        jPanel_comentarios = new JPanel();
        jScrollPane_comentarios = new JScrollPane();
        jTextArea_comentarios = new JTextArea();
        jButton_aceptar = new JButton();
        jButton_cancelar = new JButton();

        // Disposing the frame fires windowClosed, so formWindowClosed also runs after Cancelar and
        // Aceptar, not only when the title bar close button is used.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Organizaci\u00f3n");
        // Keeps the form above the main window.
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

        jTabbedPane1.addTab("General", jPanel_general);

        // Pestaña Contacto: dirección, teléfono y fax, texto libre sin comprobación de formato
        jLabel_direccion.setText("Direcci\u00f3n:");
        jLabel_telefono.setText("Tel\u00e9fono:");
        jLabel_fax.setText("Fax:");

        GroupLayout jPanel_contactoLayout = new GroupLayout(jPanel_contacto);
        jPanel_contacto.setLayout(jPanel_contactoLayout);
        jPanel_contactoLayout.setAutoCreateContainerGaps(true);
        jPanel_contactoLayout.setAutoCreateGaps(true);
        // There are two columns: labels on the left, fields on the right. Dirección stretches with
        // the panel, while Teléfono and Fax keep a fixed preferred width of 150 pixels.
        jPanel_contactoLayout.setHorizontalGroup(jPanel_contactoLayout.createSequentialGroup()
            .addGroup(jPanel_contactoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel_direccion)
                .addComponent(jLabel_telefono)
                .addComponent(jLabel_fax))
            .addGroup(jPanel_contactoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jTextField_direccion)
                .addComponent(jTextField_telefono, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                .addComponent(jTextField_fax, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)));
        // Each label shares a baseline row with its field. Fields are held at their preferred
        // height so they do not grow vertically.
        jPanel_contactoLayout.setVerticalGroup(jPanel_contactoLayout.createSequentialGroup()
            .addGroup(jPanel_contactoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel_direccion)
                .addComponent(jTextField_direccion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(jPanel_contactoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel_telefono)
                .addComponent(jTextField_telefono, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(jPanel_contactoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel_fax)
                .addComponent(jTextField_fax, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

        jTabbedPane1.addTab("Contacto", jPanel_contacto);

        jTextArea_comentarios.setColumns(20);
        jTextArea_comentarios.setLineWrap(true);
        jTextArea_comentarios.setRows(5);
        jScrollPane_comentarios.setViewportView(jTextArea_comentarios);
        jPanel_comentarios.setBorder(BorderFactory.createTitledBorder("Comentarios"));
        GroupLayout jPanel_comentariosLayout = new GroupLayout(jPanel_comentarios);
        jPanel_comentarios.setLayout(jPanel_comentariosLayout);
        jPanel_comentariosLayout.setAutoCreateContainerGaps(true);
        jPanel_comentariosLayout.setHorizontalGroup(jPanel_comentariosLayout.createParallelGroup().addComponent(jScrollPane_comentarios));
        jPanel_comentariosLayout.setVerticalGroup(jPanel_comentariosLayout.createParallelGroup().addComponent(jScrollPane_comentarios));

        jTabbedPane1.addTab("Comentarios", jPanel_comentarios);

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

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The tab pane prefers 565 by 286 pixels and can grow without limit. TRAILING alignment
        // pushes the Aceptar and Cancelar pair to the right edge.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 565, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jButton_aceptar)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButton_cancelar)
                .addContainerGap()));
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 286, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jButton_aceptar)
                .addComponent(jButton_cancelar))
            .addContainerGap());

        pack();
    }

    /**
     * Discards the form without touching the document or the tree.
     */
    private void jButton_cancelarActionPerformed(ActionEvent evt) {
        home.setEnabled(true);
        dispose();
    }

    /**
     * Reached after every dispose, so the main window is re-enabled however this form goes away.
     */
    private void formWindowClosed(WindowEvent evt) {
        home.setEnabled(true);
        dispose();
    }

    /**
     * Construye una Organizacion nueva con el formulario. Con el nombre vacío el campo se pone
     * amarillo y la ventana sigue abierta; si no, se añade o se modifica en el documento.
     */
    private void jButton_aceptarActionPerformed(ActionEvent evt) {
        // A fresh object is built on every click, even when the name is invalid. An edit therefore
        // replaces the stored organization with a new instance rather than mutating the old one.
        Organizacion organizacion = new Organizacion();
        // Validity is read first, but the object is still filled in so the branch below can decide
        // whether to keep it.
        boolean puedoCerrar = jPanel_general.nombreValido();

        organizacion.setIdentificacion(jPanel_general.getIdentificacion());
        organizacion.setNombre(jPanel_general.getNombre());
        organizacion.setVersion(jPanel_general.getVersion());
        organizacion.setFecha(jPanel_general.getFecha());
        organizacion.setAutores(jPanel_general.getAutores());
        organizacion.setFuentes(jPanel_general.getFuentes());

        // El XML escribe estos textos tal cual: vacíos, nunca null.
        organizacion.setDireccion(jTextField_direccion.getText());
        organizacion.setTelefono(jTextField_telefono.getText());
        organizacion.setFax(jTextField_fax.getText());
        organizacion.setComentario(jTextArea_comentarios.getText());

        // With an invalid name nothing is stored, the window stays open, and the user can correct
        // the name and press Aceptar again.
        if(puedoCerrar){
            // Solo lo aceptado pasa al campo que update lleva al árbol; un intento fallido y
            // luego Cancelar no deja ningún nodo pendiente.
            this.organizacion = organizacion;
            if(modificado){
                home.documentoRequisitos.modifyOrganizacion(organizacion);
            }
            else{
                home.documentoRequisitos.addOrganizacion(organizacion);
            }
            home.setEnabled(true);
            dispose();
        }
    }

    /**
     * Does nothing while organizacion is null. In edit mode it only expands the tree and clears
     * the selection.
     */
    private void actualizarJTree(Organizacion organizacion){
        if(organizacion != null) {
            DefaultTreeModel model = (DefaultTreeModel) home.getJTree().getModel();
            // Al editar, el nodo existente se queda como está (el nombre no cambia).
            if(!modificado){
                MutableTreeNode node = new DefaultMutableTreeNode(organizacion.getNombre()+" ("+organizacion.getIdentificacion()+")");
                // Uses the DefaultTreeModel method so tree listeners are notified and the JTree
                // repaints the new node.
                model.insertNodeInto(node, insertNode, insertIndex);
            }
            // The bound is the tree's height in pixels, not its row count. getPathForRow returns
            // null past the last row and expandPath ignores null, so those extra iterations do
            // nothing. Expanding row j adds rows after j, so the same pass also reaches and
            // expands the newly shown children.
            for(int j=0;j<home.getJTree().getSize().height;j++){
                home.getJTree().expandPath(home.getJTree().getPathForRow(j));
            }
            // Clears the selection, so the next form's insert position is not taken from the row
            // left selected here.
            home.getJTree().setSelectionPath(null);
        }
    }

    /** Rehace las listas de autores y fuentes en cada activación. */
    private void formWindowActivated(WindowEvent evt) {
        // Called on every activation, including the first time the form is shown.
        jPanel_general.actualizarListas();
    }

    /** Solo la primera notificación (la de su propio Aceptar) actualiza el árbol y la vista. */
    @Override
    public void update(Observable o, Object arg) {
        // The counter rises whether or not a node was inserted, so every notification after the
        // first is ignored by this form.
        if(vecesActualizo == 0){
            actualizarJTree(organizacion);
            home.actualizarTextPane();
            vecesActualizo++;
        }
    }
}
