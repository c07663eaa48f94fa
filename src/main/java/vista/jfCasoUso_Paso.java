/*
 * Swing window that creates or edits one step of a use case held in the home window's requirements
 * document. The two-argument constructor reads the tree insertion point and the actor and use-case
 * lists from home, and it reserves a new step identifier. Calling inicializarModificacion
 * afterwards switches the window to edit mode and copies an existing step into the widgets.
 * Aceptar rebuilds a Paso from the widgets, composes its display name, hands it to the document as
 * an addition or a modification, then re-enables home and closes. As an Observer, the window uses
 * only its first notification to put the stored step into home's tree and refresh home's text
 * pane.
 */
package vista;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import modelo.Actor;
import modelo.CasoUso;
import modelo.Paso;

/**
 * The constructor, Aceptar and the tree update share state through fields: modificado chooses add
 * or modify, insertNode and insertIndex choose where the tree changes, and paso carries the built
 * step to update.
 */
public class jfCasoUso_Paso extends javax.swing.JFrame implements Observer {

    jfHome home;
    /**
     * False for a new step and set only by inicializarModificacion. Once true, Aceptar calls
     * modifyCasoUso_Paso instead of addCasoUso_Paso, and the tree node is renamed instead of
     * inserted.
     */
    boolean modificado = false;

    /**
     * Identifier of the use case that owns the step. Aceptar looks the CasoUso up by it, and the
     * new step identifier is requested for it.
     */
    String identCasoUsoPadre;
    /**
     * Starts as the identifier the document reserves for a new step and is overwritten with the
     * existing step's identifier in edit mode. Aceptar stamps it on every Paso it builds.
     */
    String identPaso;
    int contadorEjecuciones = 0;

    MutableTreeNode currentNode;
    /**
     * Tree node taken from home when the window is built. It is the parent of a new node, or the
     * node that gets renamed in edit mode.
     */
    MutableTreeNode insertNode;
    /**
     * Child index under insertNode where a new step's node goes, computed by home at construction
     * time.
     */
    int insertIndex;
    
    /**
     * Step built by the last Aceptar. It is null before Aceptar and after a rejected Aceptar, and
     * update reads it when the document notifies.
     */
    private Paso paso;
    /**
     * Counts the notifications that have done work; update acts only while it is zero.
     */
    private int vecesActualizo;
    
    /**
     * No-argument constructor used by main. It builds the widgets and selects the system action,
     * but leaves home and the identifiers unset and the actor and use-case lists empty.
     */
    public jfCasoUso_Paso() {
        initComponents();

        // The group keeps at most one of the three action types selected, so choosing one
        // deselects the others.
        buttonGroup.add(jRadioButton_accionSistema);
        buttonGroup.add(jRadioButton_accionActor);
        buttonGroup.add(jRadioButton_inclusionExtension);

        // Selecting fires the system-action item listener registered in initComponents, so the
        // enabled state of the action widgets starts out matching this choice.
        jRadioButton_accionSistema.setSelected(true);
    }
    
    /**
     * Builds the window for a new step under the use case identified by identCasoUsoPadre, with
     * home supplying the document and the tree.
     */
    public jfCasoUso_Paso(jfHome home, String identCasoUsoPadre) {
        initComponents();

        buttonGroup.add(jRadioButton_accionSistema);
        buttonGroup.add(jRadioButton_accionActor);
        buttonGroup.add(jRadioButton_inclusionExtension);

        jRadioButton_accionSistema.setSelected(true);

        this.home = home;
        
        // The insertion point is read once here, and insertIndex stays fixed from this moment even
        // if the tree changes before Aceptar.
        insertNode = home.getInsertNode();
        insertIndex = home.getInsertIndex(insertNode);

        this.identCasoUsoPadre = identCasoUsoPadre;

        // Each actor becomes a label of its name followed by its identifier in parentheses, such
        // as "Cliente (ACT-1)". Aceptar stores that whole label on the step and shows it in the
        // step name.
        ArrayList<Actor> actores = home.documentoRequisitos.getActores();
        for (int i = 0; i < actores.size(); i++) {
            jComboBox_accionActor.addItem(
                    actores.get(i).getNombre() + " (" + actores.get(i).getIdentificacion() + ")"
            );
        }

        // Use cases get the same "name (identifier)" label and are listed as the document returns
        // them, with no filtering.
        ArrayList<CasoUso> casosUso = home.documentoRequisitos.getCasosUso();
        for (int i = 0; i < casosUso.size(); i++) {
            jComboBox_inclusionExtension.addItem(
                    casosUso.get(i).getNombre() + " (" + casosUso.get(i).getIdentificacion() + ")"
            );
        }

        // Reserves the identifier for a new step of the parent use case; edit mode replaces it.
        identPaso = this.home.documentoRequisitos.getNuevoIdentificadorPaso(this.identCasoUsoPadre);
        // Zero means the next notification will update the tree.
        vecesActualizo = 0;
    }

    /**
     * Switches to edit mode and fills the widgets from an existing step. Call it after the
     * two-argument constructor and before Aceptar, because insertNode is then taken to be that
     * step's node.
     */
    public void inicializarModificacion(Paso paso) {
        modificado = true;
        identPaso = paso.getIdentificacion();
        
        // Changing the checkbox fires its listener, which clears the condition area when the box
        // is unchecked. The condition text is therefore written after this step so that listener
        // cannot wipe it.
        if (paso.getEsCondicional()) {
            jCheckBox_esCondicional.setSelected(true);
        } else {
            jCheckBox_esCondicional.setSelected(false);
        }

        jTextArea_condicion.setText(paso.getCondicion());

        // Only the first true flag among system, actor and inclusion is applied. If none is set,
        // the system action chosen by the constructor stays selected.
        if (paso.getAccionSistema()) {
            jRadioButton_accionSistema.setSelected(true);
        } else if (paso.getAccionActor()) {
            jRadioButton_accionActor.setSelected(true);
        } else if (paso.getInclusionExtension()) {
            jRadioButton_inclusionExtension.setSelected(true);
        }

        // Aceptar saves the combo label as the actor, so an equal label selects it again.
        // JComboBox leaves the current selection unchanged for a value that is not among its
        // items, such as the empty string.
        if (paso.getActor() == null) {
            jComboBox_accionActor.setSelectedItem("");
        } else {
            jComboBox_accionActor.setSelectedItem(paso.getActor());
        }

        if (paso.getCasoUso() == null) {
            jComboBox_inclusionExtension.setSelectedItem("");
        } else {
            jComboBox_inclusionExtension.setSelectedItem(paso.getCasoUso());
        }

        jTextArea_acciones.setText(paso.getDescripcionAccion());
        // The integer is shown as plain decimal text, which Aceptar parses back.
        jTextField_frecuencia.setText(Integer.toString(paso.getValorRendimiento()));
        // The unit is matched by its text against the fixed unit list built in initComponents.
        jComboBox_frecuencia.setSelectedItem(paso.getUnidadRendimiento());
        jTextArea_comentarios.setText(paso.getComentario());
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        jTabbedPane1 = new JTabbedPane();
        jPanel1 = new JPanel();
        jPanel4 = new JPanel();
        jCheckBox_esCondicional = new JCheckBox();
        jPanel5 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTextArea_condicion = new JTextArea();
        jPanel2 = new JPanel();
        jPanel6 = new JPanel();
        jRadioButton_accionSistema = new JRadioButton();
        jRadioButton_accionActor = new JRadioButton();
        jRadioButton_inclusionExtension = new JRadioButton();
        jComboBox_accionActor = new JComboBox<>();
        jComboBox_inclusionExtension = new JComboBox<>();
        jPanel8 = new JPanel();
        jScrollPane3 = new JScrollPane();
        jTextArea_acciones = new JTextArea();
        jPanel9 = new JPanel();
        jTextField_frecuencia = new JTextField();
        jLabel6 = new JLabel();
        jComboBox_frecuencia = new JComboBox<>();
        jPanel3 = new JPanel();
        jPanel7 = new JPanel();
        jScrollPane2 = new JScrollPane();
        jTextArea_comentarios = new JTextArea();
        jButton_aceptar = new JButton();
        jButton_cancelar = new JButton();

        // Closing disposes the window, and the windowClosed listener below then hands input back
        // to home.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Paso");
        // Keeps this window above the others while it is open.
        setAlwaysOnTop(true);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        jPanel4.setBorder(BorderFactory.createTitledBorder("Tipo de paso"));
        jPanel4.setPreferredSize(new Dimension(207, 54));

        jCheckBox_esCondicional.setText("Paso condicional");
        jCheckBox_esCondicional.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jCheckBox_esCondicionalItemStateChanged(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jCheckBox_esCondicional)
                .addContainerGap(267, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addComponent(jCheckBox_esCondicional)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel5.setBorder(BorderFactory.createTitledBorder("Condición"));

        jTextArea_condicion.setColumns(20);
        jTextArea_condicion.setLineWrap(true);
        jTextArea_condicion.setRows(5);
        // Starts disabled; only the conditional checkbox enables it.
        jTextArea_condicion.setEnabled(false);
        jScrollPane1.setViewportView(jTextArea_condicion);

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 191, Short.MAX_VALUE)
                .addContainerGap())
        );

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel4, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE)
                    .addComponent(jPanel5, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The tabs are condition, action and comments in that order. Aceptar reads the widgets on
        // all three whichever tab is showing.
        jTabbedPane1.addTab("Condición", jPanel1);

        jPanel6.setBorder(BorderFactory.createTitledBorder("Tipo de acción"));

        jRadioButton_accionSistema.setText("Acción del sistema");
        jRadioButton_accionSistema.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jRadioButton_accionSistemaItemStateChanged(evt);
            }
        });

        jRadioButton_accionActor.setText("Acción de un actor");
        jRadioButton_accionActor.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jRadioButton_accionActorItemStateChanged(evt);
            }
        });

        jRadioButton_inclusionExtension.setText("Inclusión / extensión");
        jRadioButton_inclusionExtension.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jRadioButton_inclusionExtensionItemStateChanged(evt);
            }
        });

        // Both lists start disabled, and each is enabled only by the radio button it belongs to.
        jComboBox_accionActor.setEnabled(false);
        jComboBox_accionActor.setPreferredSize(new Dimension(215, 20));

        jComboBox_inclusionExtension.setEnabled(false);
        jComboBox_inclusionExtension.setPreferredSize(new Dimension(215, 20));

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jRadioButton_accionSistema)
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jRadioButton_accionActor, GroupLayout.Alignment.LEADING)
                            .addComponent(jRadioButton_inclusionExtension, GroupLayout.Alignment.LEADING))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jComboBox_accionActor, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jComboBox_inclusionExtension, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(89, Short.MAX_VALUE))
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addComponent(jComboBox_accionActor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jComboBox_inclusionExtension, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addComponent(jRadioButton_accionSistema, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jRadioButton_accionActor)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jRadioButton_inclusionExtension)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel8.setBorder(BorderFactory.createTitledBorder("Acciones realizadas por el sistema / un actor"));

        jTextArea_acciones.setColumns(20);
        jTextArea_acciones.setLineWrap(true);
        jScrollPane3.setViewportView(jTextArea_acciones);

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 71, Short.MAX_VALUE)
                .addContainerGap())
        );

        jPanel9.setBorder(BorderFactory.createTitledBorder("Rendimiento"));
        jPanel9.setPreferredSize(new Dimension(209, 54));

        jTextField_frecuencia.setPreferredSize(new Dimension(30, 20));

        jLabel6.setText("veces al");

        // Fixed units from largest to smallest. The selected string is stored as the step's
        // rendimiento unit and matched back by text in edit mode.
        jComboBox_frecuencia.setModel(new DefaultComboBoxModel<>(new String[] { "año", "mes", "semana", "día", "hora", "minuto", "segundo" }));
        jComboBox_frecuencia.setPreferredSize(new Dimension(100, 20));

        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel9Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTextField_frecuencia, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jLabel6)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jComboBox_frecuencia, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel9Layout.createSequentialGroup()
                .addGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextField_frecuencia, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(jComboBox_frecuencia, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel8, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel6, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel9, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jTabbedPane1.addTab("Acción", jPanel2);

        jPanel7.setBorder(BorderFactory.createTitledBorder("Comentarios"));

        jTextArea_comentarios.setColumns(20);
        jTextArea_comentarios.setLineWrap(true);
        jTextArea_comentarios.setRows(5);
        jScrollPane2.setViewportView(jTextArea_comentarios);

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 251, Short.MAX_VALUE)
                .addContainerGap())
        );

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        jTabbedPane1.addTab("Comentarios", jPanel3);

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
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButton_aceptar)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jButton_cancelar)
                .addContainerGap())
            .addComponent(jTabbedPane1)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jTabbedPane1)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton_cancelar)
                    .addComponent(jButton_aceptar))
                .addContainerGap())
        );

        // Sizes the window to the preferred sizes set above.
        pack();
    }// </editor-fold>                        

    /**
     * Discards all input without touching the document; home regains input and the window closes.
     */
    private void jButton_cancelarActionPerformed(ActionEvent evt) {
        home.setEnabled(true);
        dispose();
    }

    /**
     * Builds a fresh Paso from the widgets on every press, so a rejected attempt leaves nothing
     * behind. identPaso gives it the reserved or the existing identifier.
     */
    private void jButton_aceptarActionPerformed(ActionEvent evt) {
        CasoUso cu = home.documentoRequisitos.getCasoUso(identCasoUsoPadre);
        
        paso = new Paso(cu);
        
        boolean puedoCerrar = true;
        
        paso.setIdentificacion(identPaso);
        
        // Every field is copied before validation, including widgets the chosen action type has
        // disabled. A disabled widget keeps its text, so a frequency typed under an earlier choice
        // is still saved.
        paso.setEsCondicional(jCheckBox_esCondicional.isSelected());
        paso.setCondicion(jTextArea_condicion.getText());
        paso.setAccionSistema(jRadioButton_accionSistema.isSelected());
        paso.setAccionActor(jRadioButton_accionActor.isSelected());
        paso.setInclusionExtension(jRadioButton_inclusionExtension.isSelected());
        // addItem selects the first entry, so a non-empty list always yields a selection. An empty
        // list yields null and leaves the field unset on the step.
        if(jComboBox_accionActor.getSelectedItem() != null){
            paso.setActor(jComboBox_accionActor.getSelectedItem().toString());
        }
        if(jComboBox_inclusionExtension.getSelectedItem() != null){
            paso.setCasoUso(jComboBox_inclusionExtension.getSelectedItem().toString());
        }
        paso.setDescripcionAccion(jTextArea_acciones.getText());
        // An empty field leaves the Paso's own default rendimiento value in place. Any other
        // non-numeric text turns the field yellow, nothing is saved and the window stays open.
        if(jTextField_frecuencia.getText().equals("") == false){
            try{
                paso.setValorRendimiento(Integer.parseInt(jTextField_frecuencia.getText()));
            }catch(NumberFormatException e){
                jTextField_frecuencia.setBackground(new Color(255,255,102));
                puedoCerrar = false;
            }
        }
        // The unit always comes from the list, which starts on its first entry, so it is never
        // empty.
        paso.setUnidadRendimiento((String) jComboBox_frecuencia.getSelectedItem());
        paso.setComentario(jTextArea_comentarios.getText());
        // The name is rebuilt from scratch: an optional condition prefix, then a clause chosen by
        // the action type.
        paso.setNombre("");
        
        if(jCheckBox_esCondicional.isSelected()){
            // With condition "hay stock" and system action "registra el pedido", the name becomes
            // "Si hay stock, el sistema registra el pedido " with a trailing space.
            paso.setNombre("Si " + jTextArea_condicion.getText() + ", ");
        }
        
        if(jRadioButton_accionSistema.isSelected()){
            paso.setNombre(paso.getNombre()+ "el sistema " + jTextArea_acciones.getText() + " ");
        } else {
            if(jRadioButton_accionActor.isSelected()){
                // An index of -1 can only mean the actor list is empty, since the first added
                // actor is selected automatically.
                if(jComboBox_accionActor.getSelectedIndex() != -1){
                    // The actor label ends with ")", and a space separates it from the action text.
                    paso.setNombre(paso.getNombre() + "el actor " + jComboBox_accionActor.getSelectedItem().toString() + " " + jTextArea_acciones.getText() + " ");
                } else {
                    // Falls back to the system action, whose listener re-enables the frequency
                    // widgets. It then warns the user, clears the action text and keeps the window
                    // open so the user can choose again.
                    jRadioButton_accionSistema.setSelected(true);
                    JOptionPane.showMessageDialog(this,
                        "No existe ningún actor, por favor, seleccione otra opción.",
                        "Advertencia",
                        JOptionPane.WARNING_MESSAGE);
                    jTextArea_acciones.setText("");
                    puedoCerrar = false;
                }
            } else {
                if(jRadioButton_inclusionExtension.isSelected()){
                    // This clause ignores the action text. With use case "Pagar (CU-2)", the name
                    // ends "se realiza el Caso de uso Pagar (CU-2)".
                    paso.setNombre(paso.getNombre() + "se realiza el Caso de uso " + jComboBox_inclusionExtension.getSelectedItem().toString());
                }
            }
        }
        
        // Edit mode passes the rebuilt step, which carries the existing identifier, to
        // modifyCasoUso_Paso; otherwise the step is added as new. The window closes only on this
        // path.
        if(puedoCerrar){
            if(modificado){
                home.documentoRequisitos.modifyCasoUso_Paso(paso);
            } else {
                home.documentoRequisitos.addCasoUso_Paso(paso);
            }
            home.setEnabled(true); 
            dispose();
        } else {
            // Un paso rechazado no debe llegar al árbol con la siguiente notificación.
            paso = null;
        }
    }
    
    /**
     * Puts the saved step into the home tree. A new step becomes a fresh node at the position
     * captured when this window was built. A modified step renames its own node, the one selected
     * when this window was built. A null step, before Aceptar has run, does nothing.
     */
    private void actualizarJTree(Paso paso) {
        MutableTreeNode node;

        if (paso != null) {
            // The node label is the composed name followed by the identifier in parentheses. The
            // name's trailing space gives labels such as "el sistema valida  (P3)" with two
            // spaces.
            node = new DefaultMutableTreeNode(paso.getNombre() + " (" + paso.getIdentificacion() + ")");
            DefaultTreeModel model = (DefaultTreeModel) home.getJTree().getModel();
            if (!modificado) {
                // Inserting through the model rather than the node makes the model fire insertion
                // events, so the tree redraws.
                model.insertNodeInto(node, insertNode, insertIndex);
            } else {
                // In edit mode the existing node keeps its place and children and only its label
                // changes. nodeChanged makes the tree repaint it.
                insertNode.setUserObject(paso.getNombre() + " (" + paso.getIdentificacion() + ")");
                model.nodeChanged(insertNode);
            }
            // The loop bound is the tree's height in pixels, not its row count. getPathForRow
            // returns null past the last row and expandPath ignores null, and rows revealed by one
            // expansion are reached by later iterations.
            for (int j = 0; j < home.getJTree().getSize().height; j++) {
                home.getJTree().expandPath(home.getJTree().getPathForRow(j));
            }
            // Clears the tree selection after the change.
            home.getJTree().setSelectionPath(null);
        }
    }

    /**
     * Unchecking wipes the condition text, so a condition survives only while the step is
     * conditional; checking moves focus into the area.
     */
    private void jCheckBox_esCondicionalItemStateChanged(ItemEvent evt) {
        if(jCheckBox_esCondicional.isSelected()){
            jTextArea_condicion.setEnabled(true);
            jTextArea_condicion.grabFocus();
        } else{
            jTextArea_condicion.setText("");
            jTextArea_condicion.setEnabled(false);
        }
    }

    /**
     * Each radio handler ignores whether its event is a selection or a deselection. On a switch
     * Swing deselects the old button before selecting the new one, so the new button's handler
     * runs last and its enabled states win.
     */
    private void jRadioButton_accionSistemaItemStateChanged(ItemEvent evt) {
        jComboBox_accionActor.setEnabled(false);
        jComboBox_inclusionExtension.setEnabled(false);
        jTextArea_acciones.setEnabled(true);
        jTextField_frecuencia.setEnabled(true);
        jComboBox_frecuencia.setEnabled(true);
    }

    /**
     * An actor action uses the actor list and the action text. The frequency widgets are disabled,
     * but Aceptar still reads their contents.
     */
    private void jRadioButton_accionActorItemStateChanged(ItemEvent evt) {
        jComboBox_accionActor.setEnabled(true);
        jComboBox_inclusionExtension.setEnabled(false);
        jTextArea_acciones.setEnabled(true);
        jTextField_frecuencia.setEnabled(false);
        jComboBox_frecuencia.setEnabled(false);
    }

    /**
     * An inclusion or extension uses only the use-case list. The action text is disabled and is
     * left out of the composed name.
     */
    private void jRadioButton_inclusionExtensionItemStateChanged(ItemEvent evt) {
        jComboBox_accionActor.setEnabled(false);
        jComboBox_inclusionExtension.setEnabled(true);
        jTextArea_acciones.setEnabled(false);
        jTextField_frecuencia.setEnabled(false);
        jComboBox_frecuencia.setEnabled(false);
    }

    /**
     * Runs after dispose, whether it comes from either button or the close box, so home is
     * re-enabled however the window ends.
     */
    private void formWindowClosed(WindowEvent evt) {
        home.setEnabled(true);
        dispose();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Create and display the form */
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Uses the no-argument constructor, so the window opens without home or any
                // document data.
                new jfCasoUso_Paso().setVisible(true);
            }
        });
    }

    /**
     * Called by the observed object, and the counter limits the work to the first notification.
     * That call runs even when paso is null: the tree stays unchanged, but home's text pane is
     * still refreshed and the counter still advances, so later notifications are ignored.
     */
    public void update(Observable o, Object arg) {
        if(vecesActualizo == 0){
            actualizarJTree(paso);
            home.actualizarTextPane();
            vecesActualizo++;
        }
    }
    
    // Variables declaration - do not modify                     
    private ButtonGroup buttonGroup;
    private JButton jButton_aceptar;
    private JButton jButton_cancelar;
    private JCheckBox jCheckBox_esCondicional;
    /**
     * Items are the label strings added in the constructor, and Aceptar stores the selected
     * label's text.
     */
    private JComboBox jComboBox_accionActor;
    private JComboBox jComboBox_frecuencia;
    private JComboBox jComboBox_inclusionExtension;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JRadioButton jRadioButton_accionActor;
    private JRadioButton jRadioButton_accionSistema;
    private JRadioButton jRadioButton_inclusionExtension;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JTabbedPane jTabbedPane1;
    /**
     * Action text. It is used in the composed name for system and actor actions.
     */
    private JTextArea jTextArea_acciones;
    private JTextArea jTextArea_comentarios;
    private JTextArea jTextArea_condicion;
    /**
     * Frequency as free text. Aceptar parses it as an int and turns the field yellow when parsing
     * fails.
     */
    private JTextField jTextField_frecuencia;
    // End of variables declaration                   
}
