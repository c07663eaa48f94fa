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

import modelo.Objetivo;


/**
 * Form to create or edit an objective or a subobjective: general data, text, four properties and
 * comments.
 */
public class jfObjetivo extends JFrame implements Observer{
    
    jfHome home;
    boolean modificado = false;
    Utilidades utilidades = new Utilidades();
    
    MutableTreeNode insertNode;
    int insertIndex;
    
    // Un objetivo de la barra es de nivel 1; un subobjetivo (nivel 2 o 3) cuelga de identObjetivoPadre.
    String identObjetivoPadre;
    /**
     * Defaults used by the one-argument constructor: no parent and level 1.
     */
    boolean esSubObjetivo = false;
    int nivel = 1;
    
    private int vecesActualizo = 0;
    private Objetivo objetivo;
    private JButton jButton_aceptar;
    private JButton jButton_cancelar;
    private jpGeneral jPanel_general;
    private jpPropiedades jPanel_propiedades;
    private JTabbedPane jTabbedPane1;
    private JTextArea jTextArea_comentarios;
    private JTextArea jTextArea_texto;
    
    public jfObjetivo(jfHome home){
        // Top-level objective: no parent, not a subobjective, level 1.
        this(home, null, false, 1);
    }
    
    /**
     * Subobjetivo de identObjetivoPadre (el nodo seleccionado); jfHome calcula su nivel, 2 o 3,
     * por los objetivos que hay sobre ese nodo.
     */
    public jfObjetivo(jfHome home, String identObjetivoPadre, boolean esSubObjetivo, int nivel){
        initComponents();
        this.home = home;
        this.identObjetivoPadre = identObjetivoPadre;
        this.esSubObjetivo = esSubObjetivo;
        this.nivel = nivel;
        // Must come after initComponents, which sets the title "Objetivo" and would otherwise
        // overwrite this one.
        if(esSubObjetivo){
            setTitle("Subobjetivo de " + identObjetivoPadre);
        }
        
        // El nodo se insertará bajo el nodo seleccionado al abrir la ventana, tras su último hijo.
        insertNode = home.getInsertNode();
        insertIndex = home.getInsertIndex(insertNode);
        
        // New identifiers get the "OBJ-" prefix, also for subobjectives.
        jPanel_general.inicializar(home, this, utilidades, "OBJ-", home.documentoRequisitos.getNuevoIdentificadorObjetivo());
    }
    
    /**
     * Pasa el formulario a modo edición: Aceptar llamará a modifyObjetivo, que localiza el
     * objetivo por su identificador y no cambia su nivel ni sus subobjetivos.
     */
    public void inicializarModificacion(Objetivo objetivo){
        modificado = true;
        // Replaces the constructor values with the stored ones, so Aceptar writes back the same
        // level and subobjective flag.
        esSubObjetivo = objetivo.getEsSubObjetivo();
        nivel = objetivo.getNivel();
        
        jPanel_general.inicializarModificacion(objetivo.getIdentificacion(), objetivo.getNombre(), objetivo.getVersion(),
                objetivo.getFecha(), objetivo.getAutores(), objetivo.getFuentes());
        jTextArea_texto.setText(objetivo.getTexto());
        jPanel_propiedades.inicializarModificacion(objetivo.getImportancia(), objetivo.getUrgencia(),
                objetivo.getEstadoDesarrollo(), objetivo.getEstabilidad());
        jTextArea_comentarios.setText(objetivo.getComentario());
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
        setTitle("Objetivo");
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

        // Pestaña Descripción: texto y las cuatro elecciones fijas
        JPanel jPanel_texto = panelTexto("Descripci\u00f3n", jTextArea_texto);
        JPanel jPanel_descripcion = new JPanel();
        GroupLayout jPanel_descripcionLayout = new GroupLayout(jPanel_descripcion);
        jPanel_descripcion.setLayout(jPanel_descripcionLayout);
        // Adds the standard margin around both panels without explicit gaps.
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
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 565, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jButton_aceptar)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButton_cancelar)
                .addContainerGap()));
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
        // Configures the area that is passed in, so both text areas get the same size and
        // wrapping.
        area.setColumns(20);
        area.setRows(5);
        area.setLineWrap(true);
        JScrollPane scroll = new JScrollPane(area);
        GroupLayout l = new GroupLayout(panel);
        panel.setLayout(l);
        l.setAutoCreateContainerGaps(true);
        // Preferred size is 508 by 100 pixels, and the area can grow without limit in both
        // directions.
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
     * Construye un objetivo nuevo con el formulario. Con el nombre vacío el campo se pone
     * amarillo y la ventana sigue abierta. El campo objetivo solo guarda el que se ha grabado,
     * para que update no inserte nunca un nodo de un intento fallido.
     */
    private void jButton_aceptarActionPerformed(ActionEvent evt) {
        Objetivo objetivo = new Objetivo();
        // The object is built even when the name is invalid, but it is only stored when
        // puedoCerrar is true.
        boolean puedoCerrar = jPanel_general.nombreValido();
        
        objetivo.setIdentificacion(jPanel_general.getIdentificacion());
        objetivo.setNombre(jPanel_general.getNombre());
        objetivo.setVersion(jPanel_general.getVersion());
        objetivo.setFecha(jPanel_general.getFecha());
        objetivo.setAutores(jPanel_general.getAutores());
        objetivo.setFuentes(jPanel_general.getFuentes());
        
        objetivo.setTexto(jTextArea_texto.getText());
        objetivo.setImportancia(jPanel_propiedades.getImportancia());
        objetivo.setUrgencia(jPanel_propiedades.getUrgencia());
        objetivo.setEstadoDesarrollo(jPanel_propiedades.getEstadoDesarrollo());
        objetivo.setEstabilidad(jPanel_propiedades.getEstabilidad());
        objetivo.setComentario(jTextArea_comentarios.getText());
        objetivo.setEsSubObjetivo(esSubObjetivo);
        objetivo.setNivel(nivel);
        
        // La notificación del documento llega a update, que actualiza el árbol y la vista previa.
        if(puedoCerrar){
            this.objetivo = objetivo;
            if(modificado){
                home.documentoRequisitos.modifyObjetivo(objetivo);
            }
            else{
                // El subobjetivo entra en la lista de su padre antes de addObjetivo, que avisa a
                // los observadores: así el XML ya lo escribe anidado.
                if(esSubObjetivo){
                    // The search stops at the first objective with the parent's identifier. If
                    // none matches, the subobjective is still added through addObjetivo, with no
                    // parent list holding it.
                    for(Objetivo padre : home.documentoRequisitos.getObjetivos()){
                        if(padre.getIdentificacion().equals(identObjetivoPadre)){
                            // The same object ends up both in the parent's list and in the
                            // document through addObjetivo.
                            padre.getSubObjetivos().add(objetivo);
                            break;
                        }
                    }
                }
                home.documentoRequisitos.addObjetivo(objetivo);
            }
            home.setEnabled(true);
            dispose();
        }
    }
    
    private void actualizarJTree(Objetivo objetivo){
        if(objetivo != null) {
            DefaultTreeModel model = (DefaultTreeModel) home.getJTree().getModel();
            // Al modificar, el nodo existente se queda como está (el nombre no cambia).
            if(!modificado){
                // Label "nombre (identificación)", the same format the other forms use for their
                // nodes.
                MutableTreeNode node = new DefaultMutableTreeNode(objetivo.getNombre()+" ("+objetivo.getIdentificacion()+")");
                model.insertNodeInto(node, insertNode, insertIndex);
            }
            // The loop bound is the tree's pixel height. Rows revealed by an expansion are visited
            // later in the loop, and rows past the end give a null path, which expandPath ignores.
            for(int j=0;j<home.getJTree().getSize().height;j++){
                home.getJTree().expandPath(home.getJTree().getPathForRow(j));
            }
            // Leaves no node selected after the refresh.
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
        // vecesActualizo never goes back to 0, so a second save from this frame would not refresh
        // the tree again.
        if(vecesActualizo == 0 && objetivo != null){
            actualizarJTree(objetivo);
            home.actualizarTextPane();
            vecesActualizo++;
        }
    }    
}
