/*
 * Swing form that creates or edits an exception of a use-case step and saves it in the
 * requirements document held by jfHome. The constructor records the tree node selected in home and
 * a fresh identifier. inicializarModificacion, called on a built window, switches to edit mode and
 * loads a stored Excepcion. Aceptar builds a new Excepcion from the three tabs, composes its
 * display name, adds or modifies it in home.documentoRequisitos, then re-enables home and closes.
 * As an Observer, the first update call inserts or renames the tree node using the excepcion kept
 * from Aceptar, and refreshes home's text pane; later calls do nothing.
 */
package vista;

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
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import modelo.Actor;
import modelo.CasoUso;
import modelo.Excepcion;

/**
 * Ventana de alta y modificación de una excepción de un paso, con la forma de jfCasoUso_Paso: en
 * lugar de la casilla de paso condicional tiene la condición, siempre presente, y la terminación.
 */
public class jfCasoUso_Excepcion extends JFrame implements Observer {

    /**
     * Owner window: it supplies the document, the selected tree node and the tree, and it is
     * re-enabled when this window closes.
     */
    jfHome home;
    /**
     * False while creating. inicializarModificacion sets it, so Aceptar calls
     * modifyCasoUso_Excepcion and the tree update renames insertNode instead of adding a child.
     */
    boolean modificado = false;

    String identCasoUso;
    String identPaso;
    /**
     * Identifier given to the built Excepcion: the document's next free one, or the stored one
     * once inicializarModificacion replaces it.
     */
    String identExcepcion;

    /**
     * Node selected in home when the window opened. When creating it is the parent of the new
     * node; when modifying it is the exception's own node.
     */
    MutableTreeNode insertNode;
    /**
     * Child position for the new node; it is not used when modifying.
     */
    int insertIndex;

    /**
     * Null until Aceptar builds it, and set back to null when Aceptar rejects the form, so the
     * tree update only sees an exception that was saved.
     */
    private Excepcion excepcion;
    /**
     * Counts handled notifications; update acts only while it is 0.
     */
    private int vecesActualizo = 0;

    private ButtonGroup buttonGroup;
    private JButton jButton_aceptar;
    private JButton jButton_cancelar;
    private JComboBox jComboBox_accionActor;
    private JComboBox jComboBox_frecuencia;
    private JComboBox jComboBox_inclusionExtension;
    private JComboBox jComboBox_terminacion;
    private JRadioButton jRadioButton_accionActor;
    private JRadioButton jRadioButton_accionSistema;
    private JRadioButton jRadioButton_inclusionExtension;
    private JTabbedPane jTabbedPane1;
    private JTextArea jTextArea_acciones;
    private JTextArea jTextArea_comentarios;
    private JTextArea jTextArea_condicion;
    private JTextField jTextField_frecuencia;

    /**
     * Ventana para crear una excepción del paso identPaso del caso de uso identCasoUso. El nodo
     * de inserción (el paso seleccionado) se toma de home ahora.
     */
    public jfCasoUso_Excepcion(jfHome home, String identCasoUso, String identPaso) {
        // Components are built before home is assigned. No listener reads home until an event
        // fires, and the call to tipoAccionItemStateChanged inside initComponents does not use
        // home.
        initComponents();
        this.home = home;
        this.identCasoUso = identCasoUso;
        this.identPaso = identPaso;

        insertNode = home.getInsertNode();
        // The index is asked for under the node just read, so node and position come from the same
        // selection.
        insertIndex = home.getInsertIndex(insertNode);

        // Las etiquetas "Nombre (ID)" son las que se guardan como actor o caso de uso incluido.
        ArrayList<Actor> actores = home.documentoRequisitos.getActores();
        for (int i = 0; i < actores.size(); i++) {
            jComboBox_accionActor.addItem(actores.get(i).getNombre() + " (" + actores.get(i).getIdentificacion() + ")");
        }
        ArrayList<CasoUso> casosUso = home.documentoRequisitos.getCasosUso();
        for (int i = 0; i < casosUso.size(); i++) {
            jComboBox_inclusionExtension.addItem(casosUso.get(i).getNombre() + " (" + casosUso.get(i).getIdentificacion() + ")");
        }

        // "UCE-0001", "UCE-0002"... dentro de este paso; al modificar se sustituye.
        identExcepcion = home.documentoRequisitos.getNuevoIdentificadorExcepcion(identCasoUso, identPaso);
    }

    /** Pasa a modo modificación y rellena el formulario con la excepción guardada. */
    public void inicializarModificacion(Excepcion excepcion) {
        modificado = true;
        identExcepcion = excepcion.getIdentificacion();
        jTextArea_condicion.setText(excepcion.getCondicion());
        // These combos are not editable, so setSelectedItem keeps the current choice when the
        // stored string is not in the list.
        jComboBox_terminacion.setSelectedItem(excepcion.getTerminacion());
        // At most one button is set here. If neither flag is TRUE (false or null), the system
        // action chosen in initComponents stays. Selecting a button fires its ItemListener, so the
        // enabled fields follow the choice.
        if (Boolean.TRUE.equals(excepcion.getAccionActor())) {
            jRadioButton_accionActor.setSelected(true);
        } else if (Boolean.TRUE.equals(excepcion.getInclusionExtension())) {
            jRadioButton_inclusionExtension.setSelected(true);
        }
        // Stored labels have the "Nombre (ID)" form built in the constructor, so they match a
        // combo entry only while that actor or use case keeps the same name and identifier.
        if (excepcion.getActor() != null) {
            jComboBox_accionActor.setSelectedItem(excepcion.getActor());
        }
        if (excepcion.getCasoUso() != null) {
            jComboBox_inclusionExtension.setSelectedItem(excepcion.getCasoUso());
        }
        jTextArea_acciones.setText(excepcion.getDescripcionAccion());
        // The stored number is shown even when it is 0 because the entry was empty or invalid.
        jTextField_frecuencia.setText(Integer.toString(excepcion.getValorRendimiento()));
        jComboBox_frecuencia.setSelectedItem(excepcion.getUnidadRendimiento());
        jTextArea_comentarios.setText(excepcion.getComentario());
    }

    /**
     * Builds three tabs (Condición, Acción, Comentarios) above the Aceptar and Cancelar buttons
     * and wires their listeners; it must run before the constructor fills the combos.
     */
    private void initComponents() {
        buttonGroup = new ButtonGroup();
        jTabbedPane1 = new JTabbedPane();
        jTextArea_condicion = new JTextArea(5, 30);
        jComboBox_terminacion = new JComboBox();
        jRadioButton_accionSistema = new JRadioButton("Acci\u00f3n del sistema");
        jRadioButton_accionActor = new JRadioButton("Acci\u00f3n de un actor");
        jRadioButton_inclusionExtension = new JRadioButton("Inclusi\u00f3n / extensi\u00f3n");
        jComboBox_accionActor = new JComboBox();
        jComboBox_inclusionExtension = new JComboBox();
        jTextArea_acciones = new JTextArea(3, 30);
        jTextField_frecuencia = new JTextField(4);
        jComboBox_frecuencia = new JComboBox();
        jTextArea_comentarios = new JTextArea(8, 30);
        jButton_aceptar = new JButton("Aceptar");
        jButton_cancelar = new JButton("Cancelar");

        // Closing from the title bar disposes the window, and the windowClosed listener below
        // re-enables home just as Cancelar does.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Excepci\u00f3n");
        setAlwaysOnTop(true);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        // Pestaña Condición: la condición y cómo sigue el caso de uso tras la excepción.
        jComboBox_terminacion.setModel(new DefaultComboBoxModel(new String[] { "contin\u00faa", "queda sin efecto" }));
        // The terminación combo holds the two values Aceptar can store, "continúa" or "queda sin
        // efecto", and starts on the first.
        JPanel jPanel_terminacion = new JPanel();
        jPanel_terminacion.setBorder(BorderFactory.createTitledBorder("Terminaci\u00f3n"));
        JLabel jLabel_terminacion = new JLabel("A continuaci\u00f3n este caso de uso");
        GroupLayout lTerminacion = new GroupLayout(jPanel_terminacion);
        jPanel_terminacion.setLayout(lTerminacion);
        lTerminacion.setAutoCreateGaps(true);
        lTerminacion.setAutoCreateContainerGaps(true);
        lTerminacion.setHorizontalGroup(lTerminacion.createSequentialGroup()
            .addComponent(jLabel_terminacion)
            .addComponent(jComboBox_terminacion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        lTerminacion.setVerticalGroup(lTerminacion.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel_terminacion)
            .addComponent(jComboBox_terminacion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        jTabbedPane1.addTab("Condici\u00f3n", columna(panelTexto("Condici\u00f3n", jTextArea_condicion), jPanel_terminacion));

        // Pestaña Acción: tipo de acción, su texto y su rendimiento, como en jfCasoUso_Paso.
        buttonGroup.add(jRadioButton_accionSistema);
        // Once one button is set, the ButtonGroup keeps exactly one of the three selected.
        buttonGroup.add(jRadioButton_accionActor);
        buttonGroup.add(jRadioButton_inclusionExtension);
        // One listener serves all three buttons. It fires for both the deselected and the selected
        // button, which is harmless because it recomputes every field from the current selection.
        ItemListener tipoAccion = new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                tipoAccionItemStateChanged(evt);
            }
        };
        jRadioButton_accionSistema.addItemListener(tipoAccion);
        jRadioButton_accionActor.addItemListener(tipoAccion);
        jRadioButton_inclusionExtension.addItemListener(tipoAccion);
        JPanel jPanel_tipo = new JPanel();
        jPanel_tipo.setBorder(BorderFactory.createTitledBorder("Tipo de acci\u00f3n"));
        GroupLayout lTipo = new GroupLayout(jPanel_tipo);
        jPanel_tipo.setLayout(lTipo);
        lTipo.setAutoCreateGaps(true);
        lTipo.setAutoCreateContainerGaps(true);
        // The actor and use-case combos share a column at least 215 pixels wide that may grow, and
        // each sits on the baseline of its radio button.
        lTipo.setHorizontalGroup(lTipo.createSequentialGroup()
            .addGroup(lTipo.createParallelGroup()
                .addComponent(jRadioButton_accionSistema)
                .addComponent(jRadioButton_accionActor)
                .addComponent(jRadioButton_inclusionExtension))
            .addGroup(lTipo.createParallelGroup()
                .addComponent(jComboBox_accionActor, 215, 215, Short.MAX_VALUE)
                .addComponent(jComboBox_inclusionExtension, 215, 215, Short.MAX_VALUE)));
        lTipo.setVerticalGroup(lTipo.createSequentialGroup()
            .addComponent(jRadioButton_accionSistema)
            .addGroup(lTipo.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jRadioButton_accionActor)
                .addComponent(jComboBox_accionActor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(lTipo.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jRadioButton_inclusionExtension)
                .addComponent(jComboBox_inclusionExtension, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

        // Unit of the performance rate, read as "N veces al <unidad>", for example 3 veces al día.
        jComboBox_frecuencia.setModel(new DefaultComboBoxModel(new String[] { "a\u00f1o", "mes", "semana", "d\u00eda", "hora", "minuto", "segundo" }));
        JPanel jPanel_rendimiento = new JPanel();
        jPanel_rendimiento.setBorder(BorderFactory.createTitledBorder("Rendimiento"));
        JLabel jLabel_veces = new JLabel("veces al");
        GroupLayout lRendimiento = new GroupLayout(jPanel_rendimiento);
        jPanel_rendimiento.setLayout(lRendimiento);
        lRendimiento.setAutoCreateGaps(true);
        lRendimiento.setAutoCreateContainerGaps(true);
        lRendimiento.setHorizontalGroup(lRendimiento.createSequentialGroup()
            .addComponent(jTextField_frecuencia, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel_veces)
            .addComponent(jComboBox_frecuencia, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        lRendimiento.setVerticalGroup(lRendimiento.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jTextField_frecuencia, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel_veces)
            .addComponent(jComboBox_frecuencia, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        jTabbedPane1.addTab("Acci\u00f3n", columna(jPanel_tipo,
            panelTexto("Acciones realizadas por el sistema / un actor", jTextArea_acciones), jPanel_rendimiento));

        jTabbedPane1.addTab("Comentarios", columna(panelTexto("Comentarios", jTextArea_comentarios)));

        // La acción del sistema es la opción inicial; su selección fija el estado de los campos.
        jRadioButton_accionSistema.setSelected(true);
        // The event argument is ignored, so passing null applies the initial state: actor and
        // use-case combos disabled, actions text and performance enabled.
        tipoAccionItemStateChanged(null);

        jButton_aceptar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_aceptarActionPerformed(evt);
            }
        });
        jButton_cancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_cancelarActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addComponent(jTabbedPane1)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jButton_aceptar)
                .addComponent(jButton_cancelar)));
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addComponent(jTabbedPane1)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jButton_aceptar)
                .addComponent(jButton_cancelar)));

        pack();
    }

    /** Panel con borde y título que contiene un área de texto con barra de desplazamiento. */
    private JPanel panelTexto(String titulo, JTextArea area) {
        // Line wrapping keeps long text within the area's width, so the scroll pane only needs to
        // scroll vertically.
        area.setLineWrap(true);
        JScrollPane scroll = new JScrollPane(area);
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder(titulo));
        GroupLayout l = new GroupLayout(panel);
        panel.setLayout(l);
        l.setAutoCreateContainerGaps(true);
        l.setHorizontalGroup(l.createParallelGroup().addComponent(scroll));
        l.setVerticalGroup(l.createSequentialGroup().addComponent(scroll));
        return panel;
    }

    /** Pestaña con los paneles dados, uno debajo de otro. */
    private JPanel columna(JPanel... paneles) {
        // All panels share one parallel horizontal group, so each spans the tab's width. In the
        // vertical sequence they follow one another in argument order.
        JPanel pestana = new JPanel();
        GroupLayout l = new GroupLayout(pestana);
        pestana.setLayout(l);
        l.setAutoCreateGaps(true);
        l.setAutoCreateContainerGaps(true);
        GroupLayout.ParallelGroup h = l.createParallelGroup();
        GroupLayout.SequentialGroup v = l.createSequentialGroup();
        for (JPanel p : paneles) {
            h.addComponent(p);
            v.addComponent(p);
        }
        l.setHorizontalGroup(h);
        l.setVerticalGroup(v);
        return pestana;
    }

    /** Activa solo los campos que usa el tipo de acción elegido. */
    private void tipoAccionItemStateChanged(ItemEvent evt) {
        // Per choice: system enables the actions text and performance; actor enables the actor
        // combo and the actions text; inclusión enables only the use-case combo.
        boolean sistema = jRadioButton_accionSistema.isSelected();
        jComboBox_accionActor.setEnabled(jRadioButton_accionActor.isSelected());
        jComboBox_inclusionExtension.setEnabled(jRadioButton_inclusionExtension.isSelected());
        jTextArea_acciones.setEnabled(!jRadioButton_inclusionExtension.isSelected());
        jTextField_frecuencia.setEnabled(sistema);
        jComboBox_frecuencia.setEnabled(sistema);
    }

    private void jButton_cancelarActionPerformed(ActionEvent evt) {
        // dispose then fires windowClosed, which runs formWindowClosed and re-enables home again.
        home.setEnabled(true);
        dispose();
    }

    private void formWindowClosed(WindowEvent evt) {
        // Reached after any dispose of this window, including those done by Cancelar and Aceptar.
        home.setEnabled(true);
        dispose();
    }

    /**
     * Construye una Excepcion nueva con el formulario, ligada al paso guardado. El nombre se
     * compone como el de un paso: "Si <condición>, el sistema <acción> ".
     */
    private void jButton_aceptarActionPerformed(ActionEvent evt) {
        // Only the missing-actor case sets this to false; then nothing is saved and the window
        // stays open.
        boolean puedoCerrar = true;
        // A new object is built even when modifying; it carries the stored identifier that
        // inicializarModificacion put in identExcepcion.
        excepcion = new Excepcion(home.documentoRequisitos.getPaso(identCasoUso, identPaso));
        excepcion.setIdentificacion(identExcepcion);
        excepcion.setCondicion(jTextArea_condicion.getText());
        excepcion.setTerminacion((String) jComboBox_terminacion.getSelectedItem());
        // All three flags are stored, and exactly one is true, matching the selected button.
        excepcion.setAccionSistema(jRadioButton_accionSistema.isSelected());
        excepcion.setAccionActor(jRadioButton_accionActor.isSelected());
        excepcion.setInclusionExtension(jRadioButton_inclusionExtension.isSelected());
        // Actor and use case are taken from whatever the combos show, whichever action type is
        // selected; an empty combo gives null and that field is left unset.
        if (jComboBox_accionActor.getSelectedItem() != null) {
            excepcion.setActor(jComboBox_accionActor.getSelectedItem().toString());
        }
        if (jComboBox_inclusionExtension.getSelectedItem() != null) {
            excepcion.setCasoUso(jComboBox_inclusionExtension.getSelectedItem().toString());
        }
        excepcion.setDescripcionAccion(jTextArea_acciones.getText());
        // Una frecuencia vacía o no numérica deja el valor 0.
        try {
            // The text is trimmed first, so " 12 " gives 12. A value beyond int range also throws
            // and stores 0. The field is read even when it is disabled for actor or inclusión
            // actions.
            excepcion.setValorRendimiento(Integer.parseInt(jTextField_frecuencia.getText().trim()));
        } catch (NumberFormatException e) {
            excepcion.setValorRendimiento(0);
        }
        excepcion.setUnidadRendimiento((String) jComboBox_frecuencia.getSelectedItem());
        excepcion.setComentario(jTextArea_comentarios.getText());

        // Example: condition "el pago falla" with system action "reintenta el cobro" gives "Si el
        // pago falla, el sistema reintenta el cobro ". The actor form puts "el actor Nombre (ID)"
        // before the actions; the inclusión form ends with the use-case label and no trailing
        // space.
        String nombre = "Si " + jTextArea_condicion.getText() + ", ";
        if (jRadioButton_accionSistema.isSelected()) {
            nombre += "el sistema " + jTextArea_acciones.getText() + " ";
        } else if (jRadioButton_accionActor.isSelected()) {
            // Index -1 means the actor combo has no entries: the constructor adds the actors, and
            // a filled combo starts on its first item.
            if (jComboBox_accionActor.getSelectedIndex() != -1) {
                nombre += "el actor " + jComboBox_accionActor.getSelectedItem().toString() + " " + jTextArea_acciones.getText() + " ";
            } else {
                // Sin actores en el documento se avisa y la ventana sigue abierta.
                jRadioButton_accionSistema.setSelected(true);
                // Selecting the system button fires the listener, so the system-action fields are
                // already enabled when the warning appears.
                JOptionPane.showMessageDialog(this,
                    "No existe ning\u00fan actor, por favor, seleccione otra opci\u00f3n.",
                    "Advertencia",
                    JOptionPane.WARNING_MESSAGE);
                puedoCerrar = false;
            }
        } else {
            nombre += "se realiza el Caso de uso " + jComboBox_inclusionExtension.getSelectedItem();
        }
        // The name is also set in the rejected case, but that object is discarded below.
        excepcion.setNombre(nombre);

        if (puedoCerrar) {
            // The document is updated here. The tree is only changed later in update, which uses
            // the excepcion field kept from this call.
            if (modificado) {
                home.documentoRequisitos.modifyCasoUso_Excepcion(excepcion);
            } else {
                home.documentoRequisitos.addCasoUso_Excepcion(excepcion);
            }
            home.setEnabled(true);
            dispose();
        } else {
            // Una excepción rechazada no debe llegar al árbol con la siguiente notificación.
            excepcion = null;
        }
    }

    /** Inserta el nodo de la excepción nueva bajo su paso; al modificar, renombra su nodo. */
    private void actualizarJTree(Excepcion excepcion) {
        // Null when no exception was saved, for example after a rejected Aceptar; the tree is then
        // left unchanged.
        if (excepcion != null) {
            DefaultTreeModel model = (DefaultTreeModel) home.getJTree().getModel();
            if (!modificado) {
                // Node text is "nombre (identificación)", the same label form as the combo
                // entries.
                MutableTreeNode node = new DefaultMutableTreeNode(excepcion.getNombre() + " (" + excepcion.getIdentificacion() + ")");
                model.insertNodeInto(node, insertNode, insertIndex);
            } else {
                // When modifying, insertNode is the exception's own node, so its label is replaced
                // in place and nodeChanged repaints it.
                insertNode.setUserObject(excepcion.getNombre() + " (" + excepcion.getIdentificacion() + ")");
                model.nodeChanged(insertNode);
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

    /** Solo la primera notificación actualiza el árbol y la vista previa. */
    @Override
    public void update(Observable o, Object arg) {
        // Any first notification uses up the counter, even one that arrives while excepcion is
        // null; the text pane is refreshed in either case.
        if (vecesActualizo == 0) {
            actualizarJTree(excepcion);
            home.actualizarTextPane();
            vecesActualizo++;
        }
    }
}
