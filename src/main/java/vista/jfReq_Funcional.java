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

import modelo.RequisitoFuncional;


/**
 * Formulario de un requisito funcional. jfReq_NoFuncional y jfReq_Restriccion son el mismo
 * formulario con otra clase de requisito: heredan de él, pasan su título, prefijo y número al
 * constructor protegido, y solo cambian su inicializarModificacion y guardarRequisito.
 */
public class jfReq_Funcional extends JFrame implements Observer{
    
    jfHome home;
    /**
     * False for a new requirement. inicializarModificacion sets it, and it then picks
     * modifyReqFuncional and stops a second tree node being inserted.
     */
    boolean modificado = false;
    /**
     * Passed to jPanel_general when the frame is built.
     */
    Utilidades utilidades = new Utilidades();
    
    /**
     * Parent node and position for the new tree node, fixed when the frame opens.
     */
    MutableTreeNode insertNode;
    int insertIndex;
    
    /**
     * Counts tree updates; once it is above zero, later notifications do nothing.
     */
    private int vecesActualizo = 0;
    // "Nombre (FRQ-0001)" del requisito grabado: solo se fija cuando Aceptar lo guarda, para que
    // update no inserte nunca un nodo de un intento fallido.
    private String nodoAceptado;
    private JButton jButton_aceptar;
    private JButton jButton_cancelar;
    protected jpGeneral jPanel_general;
    protected jpPropiedades jPanel_propiedades;
    private JTabbedPane jTabbedPane1;
    protected JTextArea jTextArea_comentarios;
    protected JTextArea jTextArea_texto;
    
    public jfReq_Funcional(jfHome home){
        // A new identifier is drawn even when editing; inicializarModificacion then gives the
        // panel the stored identifier.
        this(home, "Requisito funcional", "FRQ-", home.documentoRequisitos.getNuevoIdentificadorReqFuncional());
    }
    
    /** Para las otras clases de requisito: su título, su prefijo y el número de uno nuevo. */
    protected jfReq_Funcional(jfHome home, String titulo, String prefijo, String numero){
        // initComponents must run first, because inicializar below works on the jPanel_general it
        // creates.
        initComponents();
        setTitle(titulo);
        this.home = home;
        
        // El nodo se insertará bajo el nodo seleccionado al abrir la ventana, tras su último hijo.
        insertNode = home.getInsertNode();
        insertIndex = home.getInsertIndex(insertNode);
        
        jPanel_general.inicializar(home, this, utilidades, prefijo, numero);
    }
    
    /**
     * Pasa el formulario a modo edición: Aceptar llamará a modifyReqFuncional, que localiza el
     * requisito por su identificador.
     */
    public void inicializarModificacion(RequisitoFuncional requisito){
        modificado = true;
        jPanel_general.inicializarModificacion(requisito.getIdentificacion(), requisito.getNombre(), requisito.getVersion(),
                requisito.getFecha(), requisito.getAutores(), requisito.getFuentes());
        jTextArea_texto.setText(requisito.getTexto());
        jPanel_propiedades.inicializarModificacion(requisito.getImportancia(), requisito.getUrgencia(),
                requisito.getEstadoDesarrollo(), requisito.getEstabilidad());
        jTextArea_comentarios.setText(requisito.getComentario());
    }
    
    private void initComponents() {
        jTabbedPane1 = new JTabbedPane();
        jPanel_general = new jpGeneral();
        jPanel_propiedades = new jpPropiedades();
        jTextArea_texto = new JTextArea();
        jTextArea_comentarios = new JTextArea();
        jButton_aceptar = new JButton();
        jButton_cancelar = new JButton();

        // Cerrar con el botón de la ventana pasa por windowClosed, que vuelve a habilitar home.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setAlwaysOnTop(true);
        // windowActivated se repite al cerrarse jfAddAutor/jfAddFuente: así las listas se refrescan.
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

        // Pestaña Descripción: texto (descripción en la restricción) y las cuatro elecciones fijas
        JPanel jPanel_texto = panelTexto("Descripci\u00f3n", jTextArea_texto);
        JPanel jPanel_descripcion = new JPanel();
        GroupLayout jPanel_descripcionLayout = new GroupLayout(jPanel_descripcion);
        jPanel_descripcion.setLayout(jPanel_descripcionLayout);
        jPanel_descripcionLayout.setAutoCreateContainerGaps(true);
        jPanel_descripcionLayout.setHorizontalGroup(jPanel_descripcionLayout.createParallelGroup()
            .addComponent(jPanel_texto)
            .addComponent(jPanel_propiedades));
        jPanel_descripcionLayout.setVerticalGroup(jPanel_descripcionLayout.createSequentialGroup()
            .addComponent(jPanel_texto)
            .addComponent(jPanel_propiedades, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        jTabbedPane1.addTab("Descripci\u00f3n", jPanel_descripcion);

        jTabbedPane1.addTab("Comentarios", panelTexto("Comentarios", jTextArea_comentarios));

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
        // Trailing alignment keeps the two buttons at the right edge, under the tabs.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 565, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jButton_aceptar)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButton_cancelar)
                .addContainerGap()));
        // The tabs take all the extra height; the buttons keep their own height.
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 286, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jButton_aceptar)
                .addComponent(jButton_cancelar))
            .addContainerGap());

        pack();
    }

    /** Panel con borde de título y un área de texto que lo ocupa entero. */
    private JPanel panelTexto(String titulo, JTextArea area) {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder(titulo));
        // Columns and rows only set the preferred size; the layout below stretches the area, and
        // long lines wrap instead of scrolling sideways.
        area.setColumns(20);
        area.setRows(5);
        area.setLineWrap(true);
        JScrollPane scroll = new JScrollPane(area);
        GroupLayout l = new GroupLayout(panel);
        panel.setLayout(l);
        l.setAutoCreateContainerGaps(true);
        // Starts at 508 by 100 pixels and can grow to fill its tab.
        l.setHorizontalGroup(l.createParallelGroup().addComponent(scroll, GroupLayout.DEFAULT_SIZE, 508, Short.MAX_VALUE));
        l.setVerticalGroup(l.createParallelGroup().addComponent(scroll, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE));
        return panel;
    }

    private void jButton_cancelarActionPerformed(ActionEvent evt) {
        home.setEnabled(true);
        dispose();
    }

    private void formWindowClosed(WindowEvent evt) {
        home.setEnabled(true);
        dispose();
    }

    /**
     * Con el nombre vacío el campo se pone amarillo y la ventana sigue abierta; si no, el
     * requisito se graba y la ventana se cierra.
     */
    private void jButton_aceptarActionPerformed(ActionEvent evt) {
        // nombreValido marks an empty name itself; when it returns false nothing is saved and the
        // frame stays open.
        if(jPanel_general.nombreValido()){
            // Antes de grabar: la notificación del documento llega enseguida a update, que
            // inserta este nodo en el árbol y actualiza la vista previa.
            nodoAceptado = jPanel_general.getNombre()+" ("+jPanel_general.getIdentificacion()+")";
            guardarRequisito();
            // dispose also fires windowClosed, which enables home again; doing it twice changes
            // nothing.
            home.setEnabled(true);
            dispose();
        }
    }
    
    /**
     * Construye el requisito con el formulario y lo añade al documento o, en modo edición, lo
     * modifica. Cada clase de requisito guarda el suyo.
     */
    protected void guardarRequisito(){
        RequisitoFuncional requisito = new RequisitoFuncional();
        requisito.setIdentificacion(jPanel_general.getIdentificacion());
        requisito.setNombre(jPanel_general.getNombre());
        requisito.setVersion(jPanel_general.getVersion());
        requisito.setFecha(jPanel_general.getFecha());
        requisito.setAutores(jPanel_general.getAutores());
        requisito.setFuentes(jPanel_general.getFuentes());
        requisito.setTexto(jTextArea_texto.getText());
        requisito.setImportancia(jPanel_propiedades.getImportancia());
        requisito.setUrgencia(jPanel_propiedades.getUrgencia());
        requisito.setEstadoDesarrollo(jPanel_propiedades.getEstadoDesarrollo());
        requisito.setEstabilidad(jPanel_propiedades.getEstabilidad());
        requisito.setComentario(jTextArea_comentarios.getText());
        // In edit mode the stored requirement with this identifier is replaced, not added a second
        // time.
        if(modificado){
            home.documentoRequisitos.modifyReqFuncional(requisito);
        }
        else{
            home.documentoRequisitos.addReqFuncional(requisito);
        }
    }
    
    private void actualizarJTree(String nodoAceptado){
        // null means Aceptar never saved, so the tree is left as it is.
        if(nodoAceptado != null) {
            DefaultTreeModel model = (DefaultTreeModel) home.getJTree().getModel();
            // Al modificar, el nodo existente se queda como está (el nombre no cambia).
            if(!modificado){
                // insertIndex was taken when the frame opened, so the node goes after the children
                // the parent had at that moment.
                model.insertNodeInto(new DefaultMutableTreeNode(nodoAceptado), insertNode, insertIndex);
            }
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

    /**
     * Solo la primera notificación tras grabar actualiza el árbol y la vista previa; las demás
     * (de otras ventanas, después) se ignoran.
     */
    @Override
    public void update(Observable o, Object arg) { 
        // Both checks are needed: with nothing saved there is nothing to insert, and a count above
        // zero means the node is already in the tree.
        if(vecesActualizo == 0 && nodoAceptado != null){
            actualizarJTree(nodoAceptado);
            home.actualizarTextPane();
            vecesActualizo++;
        }
    }    
}
