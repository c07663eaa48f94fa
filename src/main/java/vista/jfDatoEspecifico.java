/*
 * Swing form that adds a specific data item to an information requirement, or edits the comment of
 * an existing one. The constructor records the selected tree node and asks
 * home.documentoRequisitos for the next number. inicializarModificacion loads a stored
 * DatoEspecifico and locks its description. Aceptar rejects an empty description; otherwise it
 * builds a DatoEspecifico, adds or modifies it under identReqInformacion, re-enables home and
 * closes. The first update call then adds the tree node, only when creating, and refreshes home's
 * text pane.
 */
package vista;

import controlador.Utilidades;

import java.awt.Color;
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
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import modelo.DatoEspecifico;

/**
 * Alta y modificación de un dato específico de un requisito de información. Su identificador
 * ("DTE-0001") se numera dentro de su requisito, y su nodo cuelga del nodo de ese requisito:
 * jfHome edita y borra el dato con el identificador del nodo padre y el del propio nodo.
 */
public class jfDatoEspecifico extends JFrame implements Observer {

    jfHome home;
    /**
     * False when creating. inicializarModificacion sets it, so Aceptar calls modifyDatoEspecifico
     * and no new tree node is added.
     */
    boolean modificado = false;
    /**
     * Yellow marks an empty description on Aceptar; white restores the field once it passes.
     */
    Color colorBlanco = new Color(255,255,255), colorAmarillo = new Color(255,255,102);
    Utilidades utilidades = new Utilidades();

    String identReqInformacion;
    /**
     * Node selected in home when the window opened; it becomes the parent of the new node.
     */
    MutableTreeNode insertNode;
    /**
     * Position passed to insertNodeInto when creating.
     */
    int insertIndex;

    /**
     * Counts handled notifications; update acts only while it is 0.
     */
    private int vecesActualizo = 0;
    // Solo se asigna cuando Aceptar guarda; update lo inserta en el árbol.
    private DatoEspecifico datoEspecifico;

    /**
     * identReqInformacion es el identificador completo del requisito ("IRQ-0001"), cuyo nodo es
     * el seleccionado al abrir la ventana.
     */
    public jfDatoEspecifico(jfHome home, String identReqInformacion) {
        initComponents();
        this.home = home;
        this.identReqInformacion = identReqInformacion;

        insertNode = home.getInsertNode();
        insertIndex = home.getInsertIndex(insertNode);

        // Aceptar prefixes this field's text with the "DTE-" label, so the field must hold only
        // the number.
        jTextField_identificacion.setText(home.documentoRequisitos.getNuevoIdentificadorDatoEspecifico(identReqInformacion));
    }

    /**
     * Modo edición: se conserva el identificador y la descripción, que es el texto del nodo, no
     * se puede cambiar.
     */
    public void inicializarModificacion(DatoEspecifico dato) {
        modificado = true;
        // Follows the same rule as the constructor: the field gets the stored identifier through
        // getIdentificadorNumerico, and Aceptar adds the "DTE-" label again.
        jTextField_identificacion.setText(utilidades.getIdentificadorNumerico(dato.getIdentificacion()));
        jTextField_descripcion.setText(dato.getDescripcion());
        // The locked field is still read by Aceptar, so the same description is saved again.
        jTextField_descripcion.setEditable(false);
        jTextArea_comentarios.setText(dato.getComentario());
    }

    /**
     * Builds the identification panel and the comments panel, stacked above Aceptar and Cancelar,
     * and wires their listeners.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel_identificador = new JLabel();
        jTextField_identificacion = new JTextField();
        jLabel1 = new JLabel();
        jTextField_descripcion = new JTextField();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTextArea_comentarios = new JTextArea();
        jButton_aceptar = new JButton();
        jButton_cancelar = new JButton();

        // Closing the frame disposes it, and windowClosed re-enables home just as Cancelar does.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Dato espec\u00edfico");
        setAlwaysOnTop(true);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        jPanel1.setBorder(BorderFactory.createTitledBorder("Identificaci\u00f3n"));
        jLabel_identificador.setText("DTE-");
        // The number is never typed; it comes from the document or from the stored item.
        jTextField_identificacion.setEditable(false);
        jTextField_identificacion.setColumns(4);
        jLabel1.setText("Descripci\u00f3n:");
        jTextField_descripcion.setColumns(25);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setAutoCreateGaps(true);
        jPanel1Layout.setAutoCreateContainerGaps(true);
        // Label and number stay at their preferred size. The gap prefers 30 pixels and, like the
        // description field, can grow to take extra width.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createSequentialGroup()
            .addComponent(jLabel_identificador)
            .addComponent(jTextField_identificacion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, 30, Short.MAX_VALUE)
            .addComponent(jLabel1)
            .addComponent(jTextField_descripcion, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel_identificador)
            .addComponent(jTextField_identificacion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel1)
            .addComponent(jTextField_descripcion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        jPanel2.setBorder(BorderFactory.createTitledBorder("Comentarios"));
        jTextArea_comentarios.setColumns(20);
        jTextArea_comentarios.setRows(5);
        // Line wrapping keeps long comments within the area's width.
        jTextArea_comentarios.setLineWrap(true);
        jScrollPane1.setViewportView(jTextArea_comentarios);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setAutoCreateContainerGaps(true);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createSequentialGroup().addComponent(jScrollPane1));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createSequentialGroup().addComponent(jScrollPane1));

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
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // Both panels prefer a width of 450 pixels. Vertically, the comments panel prefers 150
        // pixels and takes any extra height.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jButton_aceptar)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButton_cancelar))
        );
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jButton_aceptar)
                .addComponent(jButton_cancelar))
        );

        pack();
    }

    private void jButton_cancelarActionPerformed(ActionEvent evt) {
        // dispose then fires windowClosed, which re-enables home again.
        home.setEnabled(true);
        dispose();
    }

    private void formWindowClosed(WindowEvent evt) {
        home.setEnabled(true);
        dispose();
    }

    /**
     * Una descripción vacía marca el campo en amarillo y la ventana sigue abierta. El
     * identificador es "DTE-" más el número, sin el del requisito: así es el último paréntesis
     * del nodo, que jfHome usa para editarlo y borrarlo.
     */
    private void jButton_aceptarActionPerformed(ActionEvent evt) {
        // Only an exactly empty text is rejected; a description of spaces alone passes.
        if (jTextField_descripcion.getText().equals("")) {
            jTextField_descripcion.setBackground(colorAmarillo);
            return;
        }
        // Clears the yellow mark left by an earlier rejected attempt.
        jTextField_descripcion.setBackground(colorBlanco);

        // A new object is built even when modifying; it carries the same identifier, rebuilt as
        // "DTE-" plus the number field.
        datoEspecifico = new DatoEspecifico();
        datoEspecifico.setIdentificacion(jLabel_identificador.getText() + jTextField_identificacion.getText());
        datoEspecifico.setDescripcion(jTextField_descripcion.getText());
        datoEspecifico.setComentario(jTextArea_comentarios.getText());

        // The document is saved before dispose. The tree changes later, in update, using the
        // datoEspecifico field set here.
        if (modificado) {
            home.documentoRequisitos.modifyDatoEspecifico(identReqInformacion, datoEspecifico);
        } else {
            home.documentoRequisitos.addDatoEspecifico(identReqInformacion, datoEspecifico);
        }
        home.setEnabled(true);
        dispose();
    }

    /** Un dato nuevo cuelga como último hijo del nodo de su requisito. */
    private void actualizarJTree(DatoEspecifico dato) {
        // Null when update runs before a successful Aceptar; the tree is then left unchanged.
        if (dato != null) {
            DefaultTreeModel model = (DefaultTreeModel) home.getJTree().getModel();
            // When modifying no node is touched: its text is built from the description and the
            // identifier, and the form can change neither.
            if (!modificado) {
                // Label example: "Nombre del cliente (DTE-0003)".
                MutableTreeNode node = new DefaultMutableTreeNode(dato.getDescripcion() + " (" + dato.getIdentificacion() + ")");
                model.insertNodeInto(node, insertNode, insertIndex);
            }
            // Walks rows from 0 up to the tree's height in pixels. Expanding a row adds its
            // children after it, so those rows are visited later in the same loop.
            for (int j = 0; j < home.getJTree().getSize().height; j++) {
                home.getJTree().expandPath(home.getJTree().getPathForRow(j));
            }
            // Leaves no node selected in the tree.
            home.getJTree().setSelectionPath(null);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Any first notification uses up the counter, even one that arrives while datoEspecifico
        // is null; the text pane is refreshed in either case.
        if (vecesActualizo == 0) {
            actualizarJTree(datoEspecifico);
            home.actualizarTextPane();
            vecesActualizo++;
        }
    }

    private JButton jButton_aceptar;
    private JButton jButton_cancelar;
    private JLabel jLabel1;
    private JLabel jLabel_identificador;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JTextArea jTextArea_comentarios;
    private JTextField jTextField_descripcion;
    private JTextField jTextField_identificacion;
}
