/*
 * Implements a Swing form for creating or editing a Participante. The form has General, Detalle
 * (role, organization, client/developer/user flags) and Comentarios tabs. The constructor captures
 * the tree insertion point, seeds jpGeneral with a "STK-" identifier and fills the organization
 * combo from the document. inicializarModificacion switches to edit mode and preselects the
 * participant's organization. Aceptar maps the chosen combo label back to a document Organizacion,
 * adds or modifies the participant once the name is valid, and closes. update later inserts the
 * tree node from the participante field.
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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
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
import modelo.Participante;


public class jfParticipante extends JFrame implements Observer{

    /**
     * Main window that opened this form. Its document supplies both the participant identifier and
     * the organization list.
     */
    jfHome home;
    /**
     * Set by inicializarModificacion. It chooses modifyParticipante and suppresses node insertion
     * in actualizarJTree.
     */
    boolean modificado = false;
    Utilidades utilidades = new Utilidades();

    /**
     * Fixed at construction, so later selection changes in the tree do not move the insertion
     * point.
     */
    MutableTreeNode insertNode;
    int insertIndex;

    /**
     * update acts only while this is 0.
     */
    private int vecesActualizo = 0;
    /**
     * Null until Aceptar accepts a valid name. update reads it to build the tree node.
     */
    private Participante participante;
    private JButton jButton_aceptar;
    private JButton jButton_cancelar;
    private JLabel jLabel_rol;
    private JLabel jLabel_organizacion;
    private jpGeneral jPanel_general;
    private JPanel jPanel_detalle;
    private JPanel jPanel_comentarios;
    private JScrollPane jScrollPane_comentarios;
    private JTabbedPane jTabbedPane1;
    private JTextArea jTextArea_comentarios;
    private JTextField jTextField_rol;
    /**
     * Its items are display labels. Aceptar maps the selected label back to an Organizacion by
     * rebuilding each label and comparing strings.
     */
    private JComboBox<String> jComboBox_organizacion;
    private JCheckBox jCheckBox_esCliente;
    private JCheckBox jCheckBox_esDesarrollador;
    private JCheckBox jCheckBox_esUsuario;

    public jfParticipante(jfHome home){
        // Widgets, including the combo filled below, must exist before home is used.
        initComponents();
        this.home = home;

        // El nodo se insertará bajo el nodo seleccionado al abrir, tras su último hijo.
        insertNode = home.getInsertNode();
        insertIndex = home.getInsertIndex(insertNode);

        // Seeds the General tab with the "STK-" prefix and the next participant identifier.
        jPanel_general.inicializar(home, this, utilidades, "STK-", home.documentoRequisitos.getNuevoIdentificadorParticipante());

        // El primer elemento vacío es "sin organización"; después, "Nombre (ORG-0001)".
        jComboBox_organizacion.addItem("");
        // The list is read once here. Organizations added to the document while the form is open
        // will not appear in the combo.
        for (Organizacion organizacion : home.documentoRequisitos.getOrganizacion()){
            jComboBox_organizacion.addItem(organizacion.getNombre()+" ("+organizacion.getIdentificacion()+")");
        }
    }

    /**
     * Pasa el formulario a modo edición: Aceptar llamará a modifyParticipante, que busca por el
     * identificador.
     */
    public void inicializarModificacion(Participante participante){
        modificado = true;
        // Must run after the constructor so the combo already holds the organization labels that
        // the selection below refers to.
        jPanel_general.inicializarModificacion(participante.getIdentificacion(), participante.getNombre(), participante.getVersion(),
                participante.getFecha(), participante.getAutores(), participante.getFuentes());
        jTextField_rol.setText(participante.getRol());
        // Sin organización (null tras borrarla, o la vacía por defecto) queda elegido "".
        Organizacion organizacion = participante.getOrganizacion();
        // Both checks avoid building a label from a missing organization or one without an
        // identifier.
        if(organizacion != null && organizacion.getIdentificacion() != null){
            // On a non-editable JComboBox, a label that is not in the list is ignored and "" stays
            // selected. For example, an organization renamed after the combo was filled will not
            // be preselected.
            jComboBox_organizacion.setSelectedItem(organizacion.getNombre()+" ("+organizacion.getIdentificacion()+")");
        }
        // Boolean.TRUE.equals maps a null flag to unchecked without an unboxing failure.
        jCheckBox_esCliente.setSelected(Boolean.TRUE.equals(participante.getEsCliente()));
        jCheckBox_esDesarrollador.setSelected(Boolean.TRUE.equals(participante.getEsDesarrollador()));
        jCheckBox_esUsuario.setSelected(Boolean.TRUE.equals(participante.getEsUsuario()));
        jTextArea_comentarios.setText(participante.getComentario());
    }

    private void initComponents() {

        jTabbedPane1 = new JTabbedPane();
        jPanel_general = new jpGeneral();
        jPanel_detalle = new JPanel();
        jLabel_rol = new JLabel();
        jTextField_rol = new JTextField();
        jLabel_organizacion = new JLabel();
        jComboBox_organizacion = new JComboBox<>();
        jCheckBox_esCliente = new JCheckBox();
        jCheckBox_esDesarrollador = new JCheckBox();
        jCheckBox_esUsuario = new JCheckBox();
        jPanel_comentarios = new JPanel();
        jScrollPane_comentarios = new JScrollPane();
        jTextArea_comentarios = new JTextArea();
        jButton_aceptar = new JButton();
        jButton_cancelar = new JButton();

        // DISPOSE_ON_CLOSE fires windowClosed, so formWindowClosed follows every dispose call as
        // well.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Participante");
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

        // Pestaña Detalle: rol, organización y tipo de participante
        jLabel_rol.setText("Rol:");
        jLabel_organizacion.setText("Organizaci\u00f3n:");
        jCheckBox_esCliente.setText("Es cliente");
        jCheckBox_esDesarrollador.setText("Es desarrollador");
        jCheckBox_esUsuario.setText("Es usuario");

        GroupLayout jPanel_detalleLayout = new GroupLayout(jPanel_detalle);
        jPanel_detalle.setLayout(jPanel_detalleLayout);
        jPanel_detalleLayout.setAutoCreateContainerGaps(true);
        jPanel_detalleLayout.setAutoCreateGaps(true);
        // The label and field columns sit above a row of three check boxes. Rol stretches, while
        // the combo keeps a fixed preferred width of 250 pixels.
        jPanel_detalleLayout.setHorizontalGroup(jPanel_detalleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel_detalleLayout.createSequentialGroup()
                .addGroup(jPanel_detalleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel_rol)
                    .addComponent(jLabel_organizacion))
                .addGroup(jPanel_detalleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jTextField_rol)
                    .addComponent(jComboBox_organizacion, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)))
            .addGroup(jPanel_detalleLayout.createSequentialGroup()
                .addComponent(jCheckBox_esCliente)
                .addComponent(jCheckBox_esDesarrollador)
                .addComponent(jCheckBox_esUsuario)));
        // There are three rows: Rol, Organización and the check boxes, each aligned on its
        // baseline.
        jPanel_detalleLayout.setVerticalGroup(jPanel_detalleLayout.createSequentialGroup()
            .addGroup(jPanel_detalleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel_rol)
                .addComponent(jTextField_rol, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(jPanel_detalleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel_organizacion)
                .addComponent(jComboBox_organizacion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(jPanel_detalleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jCheckBox_esCliente)
                .addComponent(jCheckBox_esDesarrollador)
                .addComponent(jCheckBox_esUsuario)));

        jTabbedPane1.addTab("Detalle", jPanel_detalle);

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
        // The tab pane prefers 565 by 286 pixels and grows. The two buttons stay right-aligned
        // beneath it.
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
     * Leaves the document and tree untouched.
     */
    private void jButton_cancelarActionPerformed(ActionEvent evt) {
        home.setEnabled(true);
        dispose();
    }

    /**
     * Reached after every dispose, so the main window is re-enabled however the form closes.
     */
    private void formWindowClosed(WindowEvent evt) {
        home.setEnabled(true);
        dispose();
    }

    /**
     * Construye un Participante nuevo con el formulario. Con el nombre vacío el campo se pone
     * amarillo y la ventana sigue abierta; si no, se añade o se modifica en el documento.
     */
    private void jButton_aceptarActionPerformed(ActionEvent evt) {
        // Built on every click, even with an invalid name. Only the puedoCerrar branch keeps it.
        Participante participante = new Participante();
        // Read first, but the object is still filled in before the check is applied.
        boolean puedoCerrar = jPanel_general.nombreValido();

        participante.setIdentificacion(jPanel_general.getIdentificacion());
        participante.setNombre(jPanel_general.getNombre());
        participante.setVersion(jPanel_general.getVersion());
        participante.setFecha(jPanel_general.getFecha());
        participante.setAutores(jPanel_general.getAutores());
        participante.setFuentes(jPanel_general.getFuentes());

        // Empty text is stored as the empty string.
        participante.setRol(jTextField_rol.getText());
        // Se enlaza la misma Organizacion del documento, así sus cambios se ven aquí.
        // Con "" elegido queda la organización vacía por defecto.
        for (Organizacion organizacion : home.documentoRequisitos.getOrganizacion()){
            if((organizacion.getNombre()+" ("+organizacion.getIdentificacion()+")").equals(jComboBox_organizacion.getSelectedItem())){
                participante.setOrganizacion(organizacion);
            }
        }
        // El XML llama a toString() sobre los tres: siempre se fijan.
        participante.setEsCliente(jCheckBox_esCliente.isSelected());
        participante.setEsDesarrollador(jCheckBox_esDesarrollador.isSelected());
        participante.setEsUsuario(jCheckBox_esUsuario.isSelected());
        participante.setComentario(jTextArea_comentarios.getText());

        // With an invalid name nothing is stored and the window stays open for another try.
        if(puedoCerrar){
            // Solo lo aceptado pasa al campo que update lleva al árbol; un intento fallido y
            // luego Cancelar no deja ningún nodo pendiente.
            this.participante = participante;
            // An edit stores this new instance in place of the one passed to
            // inicializarModificacion.
            if(modificado){
                home.documentoRequisitos.modifyParticipante(participante);
            }
            else{
                home.documentoRequisitos.addParticipante(participante);
            }
            home.setEnabled(true);
            dispose();
        }
    }

    /**
     * A null participante makes this a no-op. In edit mode it only expands the tree and clears the
     * selection.
     */
    private void actualizarJTree(Participante participante){
        if(participante != null) {
            DefaultTreeModel model = (DefaultTreeModel) home.getJTree().getModel();
            // Al editar, el nodo existente se queda como está (el nombre no cambia).
            if(!modificado){
                MutableTreeNode node = new DefaultMutableTreeNode(participante.getNombre()+" ("+participante.getIdentificacion()+")");
                // insertNodeInto notifies tree listeners, so the node shows at once. The label has
                // the form "name (identifier)".
                model.insertNodeInto(node, insertNode, insertIndex);
            }
            // The bound is the tree's pixel height. Row indices past the last row give null paths,
            // which expandPath ignores. Rows revealed by expanding row j come after j, so one pass
            // opens every level.
            for(int j=0;j<home.getJTree().getSize().height;j++){
                home.getJTree().expandPath(home.getJTree().getPathForRow(j));
            }
            // Clears the selection, so the next form does not reuse this row as its parent.
            home.getJTree().setSelectionPath(null);
        }
    }

    /** Rehace las listas de autores y fuentes en cada activación. */
    private void formWindowActivated(WindowEvent evt) {
        // The combo of organizations is not refreshed here, only the lists in jPanel_general.
        jPanel_general.actualizarListas();
    }

    /** Solo la primera notificación (la de su propio Aceptar) actualiza el árbol y la vista. */
    @Override
    public void update(Observable o, Object arg) {
        // The counter rises whether or not a node was inserted, so every later notification is
        // ignored by this form.
        if(vecesActualizo == 0){
            actualizarJTree(participante);
            home.actualizarTextPane();
            vecesActualizo++;
        }
    }
}
