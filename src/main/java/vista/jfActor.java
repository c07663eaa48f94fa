/*
 * Form for creating or editing an actor: a General tab from jpGeneral for identifier, name,
 * version, date, authors and sources, plus free-text Description and Comments tabs. The
 * constructor captures the tree insertion point from home and gives jpGeneral the prefix ACT- with
 * the document's next actor identifier; calling inicializarModificacion afterwards switches the
 * form to edit mode. Accept builds an Actor and adds or modifies it in home.documentoRequisitos,
 * while the tree node is inserted only when update runs, at the insertion point captured on
 * opening. Each activation of the form rebuilds the author and source lists.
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import modelo.Actor;


public class jfActor extends JFrame implements Observer{

    /**
     * Main window: supplies the document, the tree and the insertion point, and is re-enabled
     * whenever this form closes.
     */
    jfHome home;
    /**
     * False while creating; once set, Accept calls modifyActor and actualizarJTree inserts no new
     * node.
     */
    boolean modificado = false;
    /**
     * A new Utilidades for each form, handed to jpGeneral in the constructor.
     */
    Utilidades utilidades = new Utilidades();

    /**
     * Parent node and child index for the new tree node, read once at construction, so selecting
     * another node while the form is open does not move the insertion.
     */
    MutableTreeNode insertNode;
    int insertIndex;

    /**
     * Number of update calls acted on; after the first, later calls change nothing.
     */
    private int vecesActualizo = 0;
    /**
     * Stays null until Accept succeeds, so an update that arrives earlier leaves the tree
     * untouched.
     */
    private Actor actor;
    private JButton jButton_aceptar;
    private JButton jButton_cancelar;
    private jpGeneral jPanel_general;
    private JPanel jPanel_descripcion;
    private JPanel jPanel_comentarios;
    private JScrollPane jScrollPane_comentarios;
    private JScrollPane jScrollPane_texto;
    private JTabbedPane jTabbedPane1;
    private JTextArea jTextArea_comentarios;
    private JTextArea jTextArea_texto;

    public jfActor(jfHome home){
        initComponents();
        this.home = home;

        // El nodo se insertará bajo el nodo seleccionado al abrir, tras su último hijo.
        insertNode = home.getInsertNode();
        insertIndex = home.getInsertIndex(insertNode);

        // The prefix and the next actor number from the document are passed to jpGeneral as
        // separate arguments.
        jPanel_general.inicializar(home, this, utilidades, "ACT-", home.documentoRequisitos.getNuevoIdentificadorActor());
    }

    /**
     * Pasa el formulario a modo edición: Aceptar llamará a modifyActor, que busca por el
     * identificador.
     */
    public void inicializarModificacion(Actor actor){
        // Switches both the save call and the tree update to the edit path, so it must be called
        // before the user presses Accept.
        modificado = true;
        jPanel_general.inicializarModificacion(actor.getIdentificacion(), actor.getNombre(), actor.getVersion(),
                actor.getFecha(), actor.getAutores(), actor.getFuentes());
        // Text areas are filled straight from the actor, while the general fields and the author
        // and source lists go through jpGeneral.
        jTextArea_texto.setText(actor.getTexto());
        jTextArea_comentarios.setText(actor.getComentario());
    }

    private void initComponents() {

        jTabbedPane1 = new JTabbedPane();
        jPanel_general = new jpGeneral();
        jPanel_descripcion = new JPanel();
        jScrollPane_texto = new JScrollPane();
        jTextArea_texto = new JTextArea();
        jPanel_comentarios = new JPanel();
        jScrollPane_comentarios = new JScrollPane();
        jTextArea_comentarios = new JTextArea();
        jButton_aceptar = new JButton();
        jButton_cancelar = new JButton();

        // DISPOSE_ON_CLOSE together with the windowClosed handler re-enables home whichever way
        // the form is closed.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Actor");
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

        // Pestaña Descripción: el texto del actor
        jTextArea_texto.setColumns(20);
        jTextArea_texto.setLineWrap(true);
        jTextArea_texto.setRows(5);
        jScrollPane_texto.setViewportView(jTextArea_texto);
        jPanel_descripcion.setBorder(BorderFactory.createTitledBorder("Descripci\u00f3n"));
        GroupLayout jPanel_descripcionLayout = new GroupLayout(jPanel_descripcion);
        jPanel_descripcion.setLayout(jPanel_descripcionLayout);
        jPanel_descripcionLayout.setAutoCreateContainerGaps(true);
        jPanel_descripcionLayout.setHorizontalGroup(jPanel_descripcionLayout.createParallelGroup().addComponent(jScrollPane_texto));
        jPanel_descripcionLayout.setVerticalGroup(jPanel_descripcionLayout.createParallelGroup().addComponent(jScrollPane_texto));

        jTabbedPane1.addTab("Descripci\u00f3n", jPanel_descripcion);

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
        // Tabs take the full width, preferring 565 pixels; the buttons sit right-aligned below
        // them.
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

    private void jButton_cancelarActionPerformed(ActionEvent evt) {
        // Cancel saves nothing; dispose also fires windowClosed, which repeats these two steps.
        home.setEnabled(true);
        dispose();
    }

    private void formWindowClosed(WindowEvent evt) {
        home.setEnabled(true);
        dispose();
    }

    /**
     * Construye un Actor nuevo con el formulario. Con el nombre vacío el campo se pone
     * amarillo y la ventana sigue abierta; si no, se añade o se modifica en el documento.
     */
    private void jButton_aceptarActionPerformed(ActionEvent evt) {
        // A fresh Actor is built on every press, so a rejected attempt leaves nothing behind in
        // the actor field.
        Actor actor = new Actor();
        // The name check comes first, but every field is still read; only the final if decides
        // whether to save and close.
        boolean puedoCerrar = jPanel_general.nombreValido();

        actor.setIdentificacion(jPanel_general.getIdentificacion());
        actor.setNombre(jPanel_general.getNombre());
        actor.setVersion(jPanel_general.getVersion());
        actor.setFecha(jPanel_general.getFecha());
        actor.setAutores(jPanel_general.getAutores());
        actor.setFuentes(jPanel_general.getFuentes());

        // El XML escribe estos textos tal cual: vacíos, nunca null.
        actor.setTexto(jTextArea_texto.getText());
        actor.setComentario(jTextArea_comentarios.getText());

        if(puedoCerrar){
            // Solo lo aceptado pasa al campo que update lleva al árbol; un intento fallido y
            // luego Cancelar no deja ningún nodo pendiente.
            this.actor = actor;
            // this.actor is assigned before the document call, so an update raised during that
            // call already sees the accepted actor.
            if(modificado){
                home.documentoRequisitos.modifyActor(actor);
            }
            else{
                home.documentoRequisitos.addActor(actor);
            }
            // The form closes only after a successful save; if the name was invalid it stays open
            // for correction.
            home.setEnabled(true);
            dispose();
        }
    }

    private void actualizarJTree(Actor actor){
        // Null when update runs before any accepted save; then the tree and its selection are left
        // alone.
        if(actor != null) {
            DefaultTreeModel model = (DefaultTreeModel) home.getJTree().getModel();
            // Al editar, el nodo existente se queda como está (el nombre no cambia).
            if(!modificado){
                // The label is the name followed by the identifier in brackets: name Cliente with
                // identifier ACT-0003 gives Cliente (ACT-0003).
                MutableTreeNode node = new DefaultMutableTreeNode(actor.getNombre()+" ("+actor.getIdentificacion()+")");
                // insertNodeInto notifies the model's listeners, so the JTree shows the new child
                // at insertIndex straight away.
                model.insertNodeInto(node, insertNode, insertIndex);
            }
            // Uses the tree's height in pixels as the row bound and expands each row in turn; rows
            // revealed by an expansion get later indices and are reached in the same pass.
            for(int j=0;j<home.getJTree().getSize().height;j++){
                home.getJTree().expandPath(home.getJTree().getPathForRow(j));
            }
            home.getJTree().setSelectionPath(null);
        }
    }

    /** Rehace las listas de autores y fuentes en cada activación. */
    private void formWindowActivated(WindowEvent evt) {
        jPanel_general.actualizarListas();
    }

    /** Solo la primera notificación (la de su propio Aceptar) actualiza el árbol y la vista. */
    @Override
    public void update(Observable o, Object arg) {
        // Without this guard, each later update call would insert the same node into the tree
        // again.
        if(vecesActualizo == 0){
            actualizarJTree(actor);
            // Refreshes the main window's text view after the tree has been updated.
            home.actualizarTextPane();
            vecesActualizo++;
        }
    }
}
