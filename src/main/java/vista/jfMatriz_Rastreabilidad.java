/*
 * A Swing form that creates or edits a traceability matrix in the requirements document held by
 * the main window home. The user picks one element type for the rows and one for the columns; on
 * Aceptar each choice becomes a fresh copy of the document's list of elements of that type. In
 * edit mode the selected types are worked out again from the first element stored on each axis. A
 * valid Aceptar stores the matrix with addMatrizRastreabilidad or modifyMatrizRastreabilidad and
 * closes the form. The first notification after that inserts the tree node (new matrices only) and
 * refreshes the main text view.
 */
package vista;

import controlador.Utilidades;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import modelo.ElementosTrazas;
import modelo.MatrizRastreabilidad;

/**
 * Observer so the document's change notification can trigger the single tree and text update done
 * in update.
 */
public class jfMatriz_Rastreabilidad extends JFrame implements Observer{
    
    jfHome home;
    boolean modificado = false;
    Utilidades utilidades = new Utilidades();
    
    /**
     * Parent node for a new matrix, read when the form opens, so later selection changes in home
     * do not move it.
     */
    MutableTreeNode insertNode;
    int insertIndex;
    
    private int vecesActualizo = 0;
    /**
     * Holds only a matrix that has been stored. update does nothing while this is null.
     */
    private MatrizRastreabilidad matriz;
    private JButton jButton_aceptar;
    private JButton jButton_cancelar;
    /**
     * The items are the type texts from utilidades.getTipos. The selected text is passed to
     * getElementosTipo, so it must match one of the branches there exactly.
     */
    private JComboBox jComboBox_matrizFila;
    private JComboBox jComboBox_matrizColumna;
    private JLabel jLabel_filas;
    private JLabel jLabel_columnas;
    private jpGeneral jPanel_general;
    private JPanel jPanel_matriz;
    private JPanel jPanel_comentarios;
    private JScrollPane jScrollPane_comentarios;
    private JTabbedPane jTabbedPane1;
    private JTextArea jTextArea_comentarios;
    
    /**
     * initComponents runs first because it creates jPanel_general and fills both combos, and both
     * are needed straight away.
     */
    public jfMatriz_Rastreabilidad(jfHome home){
        initComponents();
        this.home = home;
        
        // El nodo se insertará como último hijo del nodo seleccionado al abrir la ventana.
        insertNode = home.getInsertNode();
        insertIndex = home.getInsertIndex(insertNode);
        
        // The "TRM-" prefix and the next free matrix identifier from the document set up the
        // General tab for a new entry.
        jPanel_general.inicializar(home, this, utilidades, "TRM-", home.documentoRequisitos.getNuevoIdentificadorMatrizRastreabilidad());
    }
    
    /**
     * Pasa a modo edición: Aceptar llamará a modifyMatrizRastreabilidad y el nombre no se puede
     * cambiar. Los tipos de filas y columnas se deducen de los elementos que guarda la matriz.
     */
    public void inicializarModificacion(MatrizRastreabilidad matriz){
        modificado = true;
        
        // Reusing the stored identifier means the rebuilt matrix on Aceptar carries the same one,
        // which modifyMatrizRastreabilidad uses to find it.
        jPanel_general.inicializarModificacion(matriz.getIdentificacion(), matriz.getNombre(), matriz.getVersion(),
                matriz.getFecha(), matriz.getAutores(), matriz.getFuentes());
        
        // The matrix keeps element lists, not type names, so each combo's selection is recovered
        // from the elements.
        seleccionarTipo(jComboBox_matrizFila, matriz.getMatrizFila());
        seleccionarTipo(jComboBox_matrizColumna, matriz.getMatrizColumna());
        
        jTextArea_comentarios.setText(matriz.getComentario());
    }
    
    /**
     * Elige en el combo el tipo cuya lista del documento contiene el primer elemento. Una lista
     * vacía deja el tipo por defecto (la matriz no guarda el tipo elegido).
     */
    private void seleccionarTipo(JComboBox combo, ArrayList<ElementosTrazas> elementos){
        // With a null or empty list the combo keeps whatever it already shows.
        if(elementos == null || elementos.isEmpty()){
            return;
        }
        // Types are tried in getTipos order, and the first whose document list contains the first
        // element wins. For example, if that element is in getObjetivos, "Objetivo" is selected.
        // Nothing changes if no list contains it.
        ArrayList<String> tipos = utilidades.getTipos();
        for (int i=0; i<tipos.size(); i++){
            // contains compares with the elements' equals. getElementosTipo builds a new list on
            // each pass of the loop.
            if(getElementosTipo(tipos.get(i)).contains(elementos.get(0))){
                combo.setSelectedItem(tipos.get(i));
                return;
            }
        }
    }
    
    /**
     * Los elementos del documento del tipo dado (un texto de utilidades.getTipos()), en una
     * lista nueva para que la matriz no comparta la del documento.
     */
    private ArrayList<ElementosTrazas> getElementosTipo(String tipo){
        // An unrecognised type text falls through every branch and returns this list empty.
        ArrayList<ElementosTrazas> elementos = new ArrayList<ElementosTrazas>();
        // The comparisons use literal texts, so they must stay identical to the ones in
        // utilidades.getTipos. A type renamed there alone would yield an empty list.
        if(tipo.equals("P\u00e1rrafo/Elemento de glosario")){
            elementos.addAll(home.documentoRequisitos.getParrafos());
        } else if(tipo.equals("Fichero gr\u00e1fico")){
            elementos.addAll(home.documentoRequisitos.getImagenes());
        } else if(tipo.equals("Objetivo")){
            elementos.addAll(home.documentoRequisitos.getObjetivos());
        } else if(tipo.equals("Requisito de informaci\u00f3n")){
            elementos.addAll(home.documentoRequisitos.getRequisitosInformacion());
        } else if(tipo.equals("Requisito de restricci\u00f3n")){
            elementos.addAll(home.documentoRequisitos.getRequisitosRestriccion());
        } else if(tipo.equals("Caso de Uso")){
            elementos.addAll(home.documentoRequisitos.getCasosUso());
        } else if(tipo.equals("Requisito funcional")){
            elementos.addAll(home.documentoRequisitos.getRequisitosFuncionales());
        } else if(tipo.equals("Requisito no funcional")){
            elementos.addAll(home.documentoRequisitos.getRequisitosNoFuncionales());
        }
        return elementos;
    }
    
    private void initComponents() {

        jTabbedPane1 = new JTabbedPane();
        jPanel_general = new jpGeneral();
        jPanel_matriz = new JPanel();
        jLabel_filas = new JLabel();
        jComboBox_matrizFila = new JComboBox<>();
        jLabel_columnas = new JLabel();
        jComboBox_matrizColumna = new JComboBox<>();
        jPanel_comentarios = new JPanel();
        jScrollPane_comentarios = new JScrollPane();
        jTextArea_comentarios = new JTextArea();
        jButton_aceptar = new JButton();
        jButton_cancelar = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Matriz de rastreabilidad");
        setAlwaysOnTop(true);
        // Al volver de jfAddAutor/jfAddFuente se reconstruyen las listas.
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

        // Identificación, versión y fecha, autores y fuentes
        jTabbedPane1.addTab("General", jPanel_general);

        // Matriz: tipo de los elementos de las filas y de las columnas
        jPanel_matriz.setBorder(BorderFactory.createTitledBorder("Elementos de la matriz"));
        // Must come before the two getTipos calls below, which build the combo models from its
        // result.
        utilidades.inicializarTipos();
        jLabel_filas.setText("Filas:");
        // Each combo gets its own model built from the same array, so the row and column
        // selections are independent.
        jComboBox_matrizFila.setModel(new DefaultComboBoxModel(utilidades.getTipos().toArray()));
        jLabel_columnas.setText("Columnas:");
        jComboBox_matrizColumna.setModel(new DefaultComboBoxModel(utilidades.getTipos().toArray()));

        GroupLayout matrizLayout = new GroupLayout(jPanel_matriz);
        jPanel_matriz.setLayout(matrizLayout);
        // Labels are right-aligned in one column and both combos are fixed at 250 pixels. The
        // trailing gap takes up the spare width.
        matrizLayout.setHorizontalGroup(matrizLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(matrizLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(jLabel_filas)
                .addComponent(jLabel_columnas))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(matrizLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jComboBox_matrizFila, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                .addComponent(jComboBox_matrizColumna, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE))
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        // Each label sits on the baseline of its combo, with an unrelated gap between the
        // rows-line and the columns-line.
        matrizLayout.setVerticalGroup(matrizLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(matrizLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel_filas)
                .addComponent(jComboBox_matrizFila, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(matrizLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel_columnas)
                .addComponent(jComboBox_matrizColumna, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

        jTabbedPane1.addTab("Matriz", jPanel_matriz);

        // Comentarios
        jPanel_comentarios.setBorder(BorderFactory.createTitledBorder("Comentarios"));
        jTextArea_comentarios.setColumns(20);
        jTextArea_comentarios.setLineWrap(true);
        jTextArea_comentarios.setRows(5);
        jScrollPane_comentarios.setViewportView(jTextArea_comentarios);

        GroupLayout comentariosLayout = new GroupLayout(jPanel_comentarios);
        jPanel_comentarios.setLayout(comentariosLayout);
        comentariosLayout.setHorizontalGroup(comentariosLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jScrollPane_comentarios, GroupLayout.DEFAULT_SIZE, 520, Short.MAX_VALUE)
            .addContainerGap());
        // The comments area starts at 520 by 200 pixels and grows with the tab.
        comentariosLayout.setVerticalGroup(comentariosLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jScrollPane_comentarios, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
            .addContainerGap());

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
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 565, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButton_aceptar)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButton_cancelar)
                .addContainerGap())
        );
        // The tabs are held at a fixed 286-pixel height, so the buttons always sit right below
        // them.
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addComponent(jTabbedPane1, GroupLayout.PREFERRED_SIZE, 286, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jButton_aceptar)
                .addComponent(jButton_cancelar))
            .addContainerGap()
        );

        // pack sizes the frame to the preferred sizes set above.
        pack();
    }

    /**
     * Nothing is written to the document. Closing with dispose then triggers formWindowClosed as
     * well.
     */
    private void jButton_cancelarActionPerformed(ActionEvent evt) {
        home.setEnabled(true);
        dispose();
    }

    /**
     * Handles every close, both from buttons and from the window control, so home is always
     * re-enabled.
     */
    private void formWindowClosed(WindowEvent evt) {
        home.setEnabled(true);
        dispose();
    }

    /**
     * Construye la matriz con los datos del formulario; las filas y columnas son los elementos
     * del documento de los tipos elegidos.
     */
    private void jButton_aceptarActionPerformed(ActionEvent evt) {
        // The whole matrix is built before the name is checked. When the check fails the object is
        // simply dropped, and this.matriz stays as it was.
        MatrizRastreabilidad matriz = new MatrizRastreabilidad();
        // El nombre es obligatorio: vacío se marca en amarillo y la ventana sigue abierta.
        boolean puedoCerrar = jPanel_general.nombreValido();
        
        matriz.setIdentificacion(jPanel_general.getIdentificacion());
        matriz.setNombre(jPanel_general.getNombre());
        matriz.setVersion(jPanel_general.getVersion());
        matriz.setFecha(jPanel_general.getFecha());
        matriz.setAutores(jPanel_general.getAutores());
        matriz.setFuentes(jPanel_general.getFuentes());
        
        // The rows and columns are a snapshot of the document's elements at the moment of the
        // click. Elements added to the document later do not appear in this matrix.
        matriz.setMatrizFila(getElementosTipo(jComboBox_matrizFila.getSelectedItem().toString()));
        matriz.setMatrizColumna(getElementosTipo(jComboBox_matrizColumna.getSelectedItem().toString()));
        
        matriz.setComentario(jTextArea_comentarios.getText());
        
        if(puedoCerrar){
            // Solo la matriz guardada llega al árbol (update).
            this.matriz = matriz;
            // Edit mode replaces the stored matrix found by identifier; otherwise the matrix is
            // added as a new entry.
            if(modificado){
                home.documentoRequisitos.modifyMatrizRastreabilidad(matriz);
            }
            else{
                home.documentoRequisitos.addMatrizRastreabilidad(matriz);
            }
            // home is re-enabled and the form closed only after the document has been updated.
            home.setEnabled(true);
            dispose();
        }
    }
    
    /**
     * A null matrix is ignored. In edit mode the node is built but not inserted, so the existing
     * tree entry keeps its label and position.
     */
    private void actualizarJTree(MatrizRastreabilidad matriz){
        if(matriz != null) {
            MutableTreeNode node = new DefaultMutableTreeNode(matriz.getNombre()+" ("+matriz.getIdentificacion()+")");
            DefaultTreeModel model = (DefaultTreeModel) home.getJTree().getModel();
            
            // Al editar, el nodo existente se queda donde está.
            if(!modificado){
                // Puts the node at the index captured at construction under insertNode.
                // insertNodeInto notifies the JTree.
                model.insertNodeInto(node, insertNode, insertIndex);
            }
            
            // Expands rows from the top, with the loop bounded by the tree's height in pixels.
            for(int j=0;j<home.getJTree().getSize().height;j++){
                home.getJTree().expandPath(home.getJTree().getPathForRow(j));
            }
            
            // Clearing the selection leaves no node highlighted after the change.
            home.getJTree().setSelectionPath(null);
        }
    }

    /** Reconstruye las listas de autores y fuentes desde utilidades. */
    private void formWindowActivated(WindowEvent evt) {
        jPanel_general.actualizarListas();
    }
    
    /** Solo la primera notificación tras guardar actualiza el árbol y la vista previa. */
    @Override
    public void update(Observable o, Object arg) { 
        // A notification that arrives before anything is stored finds matriz null and leaves the
        // counter at 0, so a later notification can still do the update.
        if(vecesActualizo == 0 && matriz != null){
            actualizarJTree(matriz);
            home.actualizarTextPane();
            vecesActualizo++;
        }
    }    
}
