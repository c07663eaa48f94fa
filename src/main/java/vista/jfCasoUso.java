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
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import modelo.CasoUso;

/**
 * Ventana de alta y modificación de un caso de uso. El caso de uso se guarda en la base de datos
 * (addCasoUso/modifyCasoUso); sus pasos se añaden después desde el menú del árbol.
 */
public class jfCasoUso extends JFrame implements Observer {

    jfHome home;
    boolean modificado = false;
    /**
     * Yellow marks a field that failed validation. White clears the mark once the value is
     * accepted.
     */
    Color colorBlanco = new Color(255,255,255), colorAmarillo = new Color(255,255,102);
    /**
     * This frame owns its own Utilidades. The author and source selectors opened from the General
     * tab write their choices here.
     */
    Utilidades utilidades = new Utilidades();

    MutableTreeNode insertNode;
    int insertIndex;

    /**
     * Counts notifications handled, so the tree is updated at most once.
     */
    private int vecesActualizo = 0;
    /**
     * Stays null until Aceptar passes validation. actualizarJTree ignores null.
     */
    private CasoUso casoUso;

    private JButton jButton_aceptar;
    private JButton jButton_cancelar;
    private JCheckBox jCheckBox_esAbstracto;
    private JComboBox jComboBox_unidad;
    private jpGeneral jPanel_general;
    private jpPropiedades jPanel_propiedades;
    private JTabbedPane jTabbedPane1;
    private JTextArea jTextArea_comentarios;
    private JTextArea jTextArea_eventoActivacion;
    private JTextArea jTextArea_postcondicion;
    private JTextArea jTextArea_precondicion;
    private JTextField jTextField_veces;

    public jfCasoUso(jfHome home) {
        // The components must exist before the insertion point and the General panel are set up.
        initComponents();
        this.home = home;

        // El punto de inserción se toma ahora, con el nodo seleccionado al abrir la ventana.
        insertNode = home.getInsertNode();
        insertIndex = home.getInsertIndex(insertNode);

        // El siguiente número se lee de la base de datos ("0001", "0002"...); el prefijo va aparte.
        jPanel_general.inicializar(home, this, utilidades, "UC-", home.documentoRequisitos.getNuevoIdentificadorCasoUso());
    }

    /**
     * Pasa a modo modificación y rellena el formulario con el caso de uso guardado. El nombre no
     * se puede cambiar: modifyCasoUso localiza el caso de uso por su identificador y no copia el
     * nombre.
     */
    public void inicializarModificacion(CasoUso casoUso) {
        modificado = true;
        jPanel_general.inicializarModificacion(casoUso.getIdentificacion(), casoUso.getNombre(), casoUso.getVersion(),
                casoUso.getFecha(), casoUso.getAutores(), casoUso.getFuentes());

        // A null flag leaves the box unchecked instead of failing on unboxing.
        jCheckBox_esAbstracto.setSelected(Boolean.TRUE.equals(casoUso.getEsAbstracto()));
        jTextArea_eventoActivacion.setText(casoUso.getEventoActivacion());
        // Shown as text, and Aceptar parses it back. A stored 12 appears as "12".
        jTextField_veces.setText(Integer.toString(casoUso.getVeces()));
        // If the stored unit is not one of the listed values, the current selection stays as it
        // is, because the combo is not editable.
        jComboBox_unidad.setSelectedItem(casoUso.getUnidad());
        jTextArea_precondicion.setText(casoUso.getPrecondicion());
        jTextArea_postcondicion.setText(casoUso.getPostcondicion());
        jPanel_propiedades.inicializarModificacion(casoUso.getImportancia(), casoUso.getUrgencia(),
                casoUso.getEstadoDesarrollo(), casoUso.getEstabilidad());
        jTextArea_comentarios.setText(casoUso.getComentario());
    }

    private void initComponents() {
        jTabbedPane1 = new JTabbedPane();
        jPanel_general = new jpGeneral();
        jCheckBox_esAbstracto = new JCheckBox("Caso de uso abstracto");
        // 3 rows by 30 columns sets each area's preferred size. The scroll pane shows anything
        // beyond that.
        jTextArea_eventoActivacion = new JTextArea(3, 30);
        jTextArea_precondicion = new JTextArea(3, 30);
        jTextArea_postcondicion = new JTextArea(3, 30);
        // Starts at "0" with room for four digits.
        jTextField_veces = new JTextField("0", 4);
        jComboBox_unidad = new JComboBox();
        jPanel_propiedades = new jpPropiedades();
        jTextArea_comentarios = new JTextArea(8, 30);
        jButton_aceptar = new JButton("Aceptar");
        jButton_cancelar = new JButton("Cancelar");

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Caso de uso");
        setAlwaysOnTop(true);
        // windowActivated vuelve a leer autores y fuentes cuando se cierra jfAddAutor/jfAddFuente.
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

        // Pestaña General: identificación, versión y fecha, autores y fuentes.
        jTabbedPane1.addTab("General", jPanel_general);

        // Pestaña Descripción: abstracto, evento de activación, precondición y postcondición.
        jTabbedPane1.addTab("Descripci\u00f3n", columna(fila("Tipo", jCheckBox_esAbstracto),
            panelTexto("Evento de activaci\u00f3n", jTextArea_eventoActivacion),
            panelTexto("Precondici\u00f3n", jTextArea_precondicion),
            panelTexto("Postcondici\u00f3n", jTextArea_postcondicion)));

        // Pestaña Importancia: frecuencia y las elecciones fijas comunes a todas las ventanas.
        jComboBox_unidad.setModel(new DefaultComboBoxModel(new String[] { "a\u00f1o", "mes", "semana", "d\u00eda", "hora", "minuto", "segundo" }));
        jTabbedPane1.addTab("Importancia", columna(
            fila("Frecuencia", jTextField_veces, new JLabel("veces al"), jComboBox_unidad),
            jPanel_propiedades));

        jTabbedPane1.addTab("Comentarios", columna(panelTexto("Comentarios", jTextArea_comentarios)));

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
        // Automatic gaps replace explicit ones between the tabs and the buttons, and around the
        // edges.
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

    /** Panel con borde y título con los componentes dados en una fila, a su tamaño preferido. */
    private JPanel fila(String titulo, JComponent... componentes) {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder(titulo));
        GroupLayout l = new GroupLayout(panel);
        panel.setLayout(l);
        l.setAutoCreateGaps(true);
        l.setAutoCreateContainerGaps(true);
        GroupLayout.SequentialGroup h = l.createSequentialGroup();
        GroupLayout.ParallelGroup v = l.createParallelGroup(GroupLayout.Alignment.CENTER);
        for (JComponent c : componentes) {
            // Using the preferred size as both minimum and maximum keeps each component at its
            // natural width.
            h.addComponent(c, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
            v.addComponent(c, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
        }
        // This trailing gap, which can stretch from 0 to any width, takes the extra space, so the
        // row stays aligned to the left.
        l.setHorizontalGroup(h.addContainerGap(0, Short.MAX_VALUE));
        l.setVerticalGroup(v);
        return panel;
    }

    /** Panel con borde y título que contiene un área de texto con barra de desplazamiento. */
    private JPanel panelTexto(String titulo, JTextArea area) {
        // Wrapping keeps long text within the panel width.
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

    /** Pestaña con los paneles dados, uno debajo de otro y a todo el ancho. */
    private JPanel columna(JPanel... paneles) {
        JPanel pestana = new JPanel();
        GroupLayout l = new GroupLayout(pestana);
        pestana.setLayout(l);
        l.setAutoCreateGaps(true);
        l.setAutoCreateContainerGaps(true);
        GroupLayout.ParallelGroup h = l.createParallelGroup();
        GroupLayout.SequentialGroup v = l.createSequentialGroup();
        for (JPanel p : paneles) {
            // In a default parallel group each panel can stretch to the width of the widest one.
            h.addComponent(p);
            v.addComponent(p);
        }
        l.setHorizontalGroup(h);
        l.setVerticalGroup(v);
        return pestana;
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
     * Construye un CasoUso nuevo con el formulario. Un nombre vacío o una frecuencia no numérica
     * pone el campo en amarillo y deja la ventana abierta.
     */
    private void jButton_aceptarActionPerformed(ActionEvent evt) {
        CasoUso casoUso = new CasoUso();
        // The later checks can only turn this to false, never back to true.
        boolean puedoCerrar = jPanel_general.nombreValido();

        casoUso.setIdentificacion(jPanel_general.getIdentificacion());
        casoUso.setNombre(jPanel_general.getNombre());
        casoUso.setVersion(jPanel_general.getVersion());
        casoUso.setFecha(jPanel_general.getFecha());
        casoUso.setAutores(jPanel_general.getAutores());
        casoUso.setFuentes(jPanel_general.getFuentes());

        casoUso.setEsAbstracto(jCheckBox_esAbstracto.isSelected());
        casoUso.setEventoActivacion(jTextArea_eventoActivacion.getText());
        // Una frecuencia vacía cuenta como 0.
        String veces = jTextField_veces.getText().trim();
        // For example, " 12 " becomes 12 after trimming. "doce", "1.5" and "3000000000" (outside
        // the int range) all throw, so the field turns yellow.
        try {
            casoUso.setVeces(veces.equals("") ? 0 : Integer.parseInt(veces));
            // This clears the yellow left by an earlier failed attempt.
            jTextField_veces.setBackground(colorBlanco);
        } catch (NumberFormatException e) {
            jTextField_veces.setBackground(colorAmarillo);
            puedoCerrar = false;
        }
        // The combo is not editable, so the selection is always one of the listed strings.
        casoUso.setUnidad((String) jComboBox_unidad.getSelectedItem());
        casoUso.setPrecondicion(jTextArea_precondicion.getText());
        casoUso.setPostcondicion(jTextArea_postcondicion.getText());
        casoUso.setImportancia(jPanel_propiedades.getImportancia());
        casoUso.setUrgencia(jPanel_propiedades.getUrgencia());
        casoUso.setEstadoDesarrollo(jPanel_propiedades.getEstadoDesarrollo());
        casoUso.setEstabilidad(jPanel_propiedades.getEstabilidad());
        casoUso.setComentario(jTextArea_comentarios.getText());

        if (puedoCerrar) {
            // Solo el caso de uso aceptado pasa al campo que update lleva al árbol: uno rechazado
            // no debe llegar al árbol con la siguiente notificación.
            this.casoUso = casoUso;
            if (modificado) {
                home.documentoRequisitos.modifyCasoUso(casoUso);
            } else {
                home.documentoRequisitos.addCasoUso(casoUso);
            }
            // dispose also fires windowClosed, which enables the main window again.
            home.setEnabled(true);
            dispose();
        }
    }

    /** Inserta el nodo "Nombre (UC-0001)" del caso de uso nuevo; al modificar, el nodo no cambia. */
    private void actualizarJTree(CasoUso casoUso) {
        // Does nothing until a case of use has been accepted.
        if (casoUso != null) {
            DefaultTreeModel model = (DefaultTreeModel) home.getJTree().getModel();
            if (!modificado) {
                MutableTreeNode node = new DefaultMutableTreeNode(casoUso.getNombre() + " (" + casoUso.getIdentificacion() + ")");
                model.insertNodeInto(node, insertNode, insertIndex);
            }
            // Expanding a row adds rows below it, and later passes of the loop reach those. Rows
            // past the end give a null path, which expandPath ignores.
            for (int j = 0; j < home.getJTree().getSize().height; j++) {
                home.getJTree().expandPath(home.getJTree().getPathForRow(j));
            }
            home.getJTree().setSelectionPath(null);
        }
    }

    /** Reconstruye las listas de autores y fuentes desde utilidades. */
    private void formWindowActivated(WindowEvent evt) {
        jPanel_general.actualizarListas();
    }

    /** Solo la primera notificación actualiza el árbol y la vista previa. */
    @Override
    public void update(Observable o, Object arg) {
        // Later notifications would insert the same node again.
        if (vecesActualizo == 0) {
            actualizarJTree(casoUso);
            home.actualizarTextPane();
            vecesActualizo++;
        }
    }
}
