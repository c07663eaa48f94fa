/*
 * Creates or edits one information requirement. The constructor records where a new tree node will
 * go and asks the document for a fresh IRQ- identifier; inicializarModificacion switches to edit
 * mode and fills every field from an existing requirement. Aceptar checks the name and four
 * non-negative integers, builds a RequisitoInformacion, adds or modifies it in
 * home.documentoRequisitos, stores it in requisito, then re-enables home and closes. The Observer
 * callback acts once: on its first call it inserts the node for requisito (new requirements only)
 * and refreshes home's text pane. modificado, requisito and vecesActualizo are the state shared
 * between these steps.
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
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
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

import modelo.RequisitoInformacion;

/**
 * Alta y modificación de un requisito de información (IRQ-): concepto relevante, tiempos de vida
 * con su unidad, ocurrencias y las cuatro propiedades. Sus datos específicos se editan aparte
 * (jfDatoEspecifico), desde el menú contextual de su nodo.
 */
public class jfReq_Informacion extends JFrame implements Observer {

    /**
     * Supplies the requirements document, the JTree with its insertion point and the text pane
     * refresh. It is re-enabled on every way out of this window.
     */
    jfHome home;
    /**
     * false means add to the document and insert a tree node; true means modify in place and leave
     * the tree unchanged. Only inicializarModificacion sets it to true.
     */
    boolean modificado = false;
    /**
     * leerNumero paints an invalid numeric field yellow and a valid one white, so fixing a value
     * clears its earlier mark on the next Aceptar.
     */
    Color colorBlanco = new Color(255,255,255), colorAmarillo = new Color(255,255,102);
    /**
     * One instance per window, handed to jPanel_general in the constructor so that both work on
     * the same object.
     */
    Utilidades utilidades = new Utilidades();

    /**
     * Parent node and child index for the new tree node. Both are fixed in the constructor and
     * used unchanged by actualizarJTree.
     */
    MutableTreeNode insertNode;
    int insertIndex;

    /**
     * update acts only while this is 0 and then increments it, so the tree and text pane are
     * touched at most once per window.
     */
    private int vecesActualizo = 0;
    // Solo se asigna cuando Aceptar guarda; update lo inserta en el árbol.
    private RequisitoInformacion requisito;

    /**
     * initComponents must come first: jPanel_general is created there and used below.
     */
    public jfReq_Informacion(jfHome home) {
        initComponents();
        this.home = home;

        // El nodo y el índice se toman ahora, con la selección que abrió la ventana.
        insertNode = home.getInsertNode();
        insertIndex = home.getInsertIndex(insertNode);

        // A fresh identifier is requested even for an edit. inicializarModificacion then passes
        // the requirement's own identifier to jPanel_general.
        jPanel_general.inicializar(home, this, utilidades, "IRQ-", home.documentoRequisitos.getNuevoIdentificadorReqInformacion());
    }

    /**
     * Modo edición: se conserva el identificador y el nombre no se puede cambiar (el nodo del
     * árbol lo muestra y no se reescribe).
     */
    public void inicializarModificacion(RequisitoInformacion req) {
        // Set before anything else so that Aceptar takes the modify path and actualizarJTree adds
        // no node.
        modificado = true;

        jPanel_general.inicializarModificacion(req.getIdentificacion(), req.getNombre(), req.getVersion(),
                req.getFecha(), req.getAutores(), req.getFuentes());

        jTextArea_conceptoRelevante.setText(req.getConceptoRelevante());
        // Integers are shown as text and read back by leerNumero. For example, 30 becomes "30" and
        // parses to 30 again.
        jTextField_valorMaxVida.setText(Integer.toString(req.getValorMaxVida()));
        // On a non-editable combo box, a unit that is not one of the seven listed leaves the
        // current selection unchanged, which at first is the first unit.
        jComboBox_unidadTiempoMaxVida.setSelectedItem(req.getUnidadTiempoMaxVida());
        jTextField_valorMedioVida.setText(Integer.toString(req.getValorMedioVida()));
        jComboBox_unidadTiempoMedioVida.setSelectedItem(req.getUnidadTiempoMedioVida());
        jTextField_ocurrenciasMaxima.setText(Integer.toString(req.getOcurrenciasMaxima()));
        jTextField_ocurrenciasMedia.setText(Integer.toString(req.getOcurrenciasMedia()));

        jPanel_propiedades.inicializarModificacion(req.getImportancia(), req.getUrgencia(),
                req.getEstadoDesarrollo(), req.getEstabilidad());

        jTextArea_comentarios.setText(req.getComentario());
    }

    /**
     * Builds four tabs (General, Información, Propiedades, Comentarios) above a right-aligned
     * Aceptar/Cancelar row.
     */
    private void initComponents() {

        jTabbedPane1 = new JTabbedPane();
        jPanel_general = new jpGeneral();
        jPanel6 = new JPanel();
        jScrollPane3 = new JScrollPane();
        jTextArea_conceptoRelevante = new JTextArea();
        jPanel7 = new JPanel();
        jLabel5 = new JLabel();
        jTextField_valorMaxVida = new JTextField();
        jComboBox_unidadTiempoMaxVida = new JComboBox<>();
        jLabel6 = new JLabel();
        jTextField_valorMedioVida = new JTextField();
        jComboBox_unidadTiempoMedioVida = new JComboBox<>();
        jLabel7 = new JLabel();
        jTextField_ocurrenciasMaxima = new JTextField();
        jLabel8 = new JLabel();
        jTextField_ocurrenciasMedia = new JTextField();
        jPanel8 = new JPanel();
        jPanel_propiedades = new jpPropiedades();
        jPanel9 = new JPanel();
        jPanel10 = new JPanel();
        jScrollPane4 = new JScrollPane();
        jTextArea_comentarios = new JTextArea();
        jButton_aceptar = new JButton();
        jButton_cancelar = new JButton();

        // Closing disposes the window, which fires windowClosed and so re-enables home.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Requisito de informaci\u00f3n");
        // Encima de la ventana principal, que queda deshabilitada mientras tanto.
        setAlwaysOnTop(true);
        // windowActivated vuelve a llegar al cerrarse jfAddAutor/jfAddFuente: así se ven los
        // participantes elegidos.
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

        // Pestaña General: identificación, versión, autores y fuentes.
        jTabbedPane1.addTab("General", jPanel_general);

        // Pestaña Información: concepto relevante, tiempos de vida y ocurrencias.
        jPanel6.setBorder(BorderFactory.createTitledBorder("Concepto relevante"));
        // Four rows give the preferred height; line wrapping keeps long text inside the scroll
        // pane's width.
        jTextArea_conceptoRelevante.setColumns(20);
        jTextArea_conceptoRelevante.setRows(4);
        jTextArea_conceptoRelevante.setLineWrap(true);
        jScrollPane3.setViewportView(jTextArea_conceptoRelevante);
        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setAutoCreateContainerGaps(true);
        jPanel6Layout.setHorizontalGroup(jPanel6Layout.createSequentialGroup().addComponent(jScrollPane3));
        jPanel6Layout.setVerticalGroup(jPanel6Layout.createSequentialGroup().addComponent(jScrollPane3));

        jPanel7.setBorder(BorderFactory.createTitledBorder("Tiempo de vida y ocurrencias"));
        // Las mismas unidades que la frecuencia de un paso de caso de uso.
        String[] unidades = { "a\u00f1o", "mes", "semana", "d\u00eda", "hora", "minuto", "segundo" };
        jLabel5.setText("Vida m\u00e1xima:");
        // Each numeric field starts at "0", which passes leerNumero, so an untouched new form can
        // be accepted once it has a name.
        jTextField_valorMaxVida.setText("0");
        jTextField_valorMaxVida.setColumns(6);
        jComboBox_unidadTiempoMaxVida.setModel(new DefaultComboBoxModel<>(unidades));
        jLabel6.setText("Vida media:");
        jTextField_valorMedioVida.setText("0");
        jTextField_valorMedioVida.setColumns(6);
        jComboBox_unidadTiempoMedioVida.setModel(new DefaultComboBoxModel<>(unidades));
        jLabel7.setText("Ocurrencias m\u00e1ximas:");
        jTextField_ocurrenciasMaxima.setText("0");
        jTextField_ocurrenciasMaxima.setColumns(6);
        jLabel8.setText("Ocurrencias medias:");
        jTextField_ocurrenciasMedia.setText("0");
        jTextField_ocurrenciasMedia.setColumns(6);

        // The first two rows have three components and the last two have two. disponerFilas takes
        // its column count from the first row, so the longest rows must come first.
        disponerFilas(jPanel7, new JComponent[][] {
            { jLabel5, jTextField_valorMaxVida, jComboBox_unidadTiempoMaxVida },
            { jLabel6, jTextField_valorMedioVida, jComboBox_unidadTiempoMedioVida },
            { jLabel7, jTextField_ocurrenciasMaxima },
            { jLabel8, jTextField_ocurrenciasMedia } });

        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setAutoCreateGaps(true);
        jPanel10Layout.setAutoCreateContainerGaps(true);
        jPanel10Layout.setHorizontalGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel6)
            .addComponent(jPanel7)
        );
        // The concept area grows vertically, while the lifetime panel is held at its preferred
        // height.
        jPanel10Layout.setVerticalGroup(jPanel10Layout.createSequentialGroup()
            .addComponent(jPanel6)
            .addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        jTabbedPane1.addTab("Informaci\u00f3n", jPanel10);

        // Pestaña Propiedades: las cuatro elecciones fijas, arriba y a todo el ancho.
        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setAutoCreateContainerGaps(true);
        jPanel8Layout.setHorizontalGroup(jPanel8Layout.createSequentialGroup().addComponent(jPanel_propiedades));
        // The trailing container gap with an unbounded maximum absorbs extra height, keeping the
        // properties panel at the top of the tab.
        jPanel8Layout.setVerticalGroup(jPanel8Layout.createSequentialGroup()
            .addComponent(jPanel_propiedades, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jTabbedPane1.addTab("Propiedades", jPanel8);

        // Pestaña Comentarios.
        jPanel9.setBorder(BorderFactory.createTitledBorder("Comentarios"));
        jTextArea_comentarios.setColumns(20);
        jTextArea_comentarios.setRows(5);
        jTextArea_comentarios.setLineWrap(true);
        jScrollPane4.setViewportView(jTextArea_comentarios);
        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setAutoCreateContainerGaps(true);
        jPanel9Layout.setHorizontalGroup(jPanel9Layout.createSequentialGroup().addComponent(jScrollPane4));
        jPanel9Layout.setVerticalGroup(jPanel9Layout.createSequentialGroup().addComponent(jScrollPane4));
        jTabbedPane1.addTab("Comentarios", jPanel9);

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
        // The tab pane prefers 565 pixels and may grow. The TRAILING parallel group right-aligns
        // the button row under it.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 565, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jButton_aceptar)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButton_cancelar)
                .addContainerGap())
        );
        // The tab pane takes all extra height, keeping the buttons at the bottom.
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jButton_aceptar)
                .addComponent(jButton_cancelar))
            .addContainerGap()
        );

        pack();
    }

    /**
     * Filas de etiqueta y campos, alineadas en columnas: la primera (las etiquetas) a la derecha,
     * las demás a la izquierda.
     */
    private void disponerFilas(JPanel panel, JComponent[][] filas) {
        // filas must not be empty, because filas[0] is read for the column count. No row may be
        // longer than the first: a component beyond that count would join only the vertical group,
        // and GroupLayout requires every component in both.
        GroupLayout l = new GroupLayout(panel);
        panel.setLayout(l);
        l.setAutoCreateGaps(true);
        l.setAutoCreateContainerGaps(true);
        GroupLayout.SequentialGroup horizontal = l.createSequentialGroup();
        GroupLayout.SequentialGroup vertical = l.createSequentialGroup();
        for (int c = 0; c < filas[0].length; c++) {
            // Column 0 holds the labels and is right-aligned against their fields; the other
            // columns are left-aligned.
            GroupLayout.ParallelGroup columna = l.createParallelGroup(c == 0 ? GroupLayout.Alignment.TRAILING : GroupLayout.Alignment.LEADING);
            for (JComponent[] fila : filas) {
                // Short rows leave later columns empty. With rows of 3, 3, 2 and 2, the third
                // column gets only the two unit combos.
                if (c < fila.length) {
                    columna.addComponent(fila[c], GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
                }
            }
            horizontal.addGroup(columna);
        }
        // Components keep their preferred widths, and any spare width is pushed into this
        // right-hand gap.
        horizontal.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
        for (JComponent[] fila : filas) {
            // Each row is one BASELINE group, so its label, field and combo share a text baseline.
            GroupLayout.ParallelGroup grupo = l.createParallelGroup(GroupLayout.Alignment.BASELINE);
            for (JComponent componente : fila) {
                grupo.addComponent(componente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
            }
            vertical.addGroup(grupo);
        }
        vertical.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
        l.setHorizontalGroup(horizontal);
        l.setVerticalGroup(vertical);
    }

    /**
     * The document is never touched and requisito stays null.
     */
    private void jButton_cancelarActionPerformed(ActionEvent evt) {
        home.setEnabled(true);
        dispose();
    }

    /**
     * Runs for the title-bar close and also after the dispose calls in the handlers, because
     * dispose fires windowClosed.
     */
    private void formWindowClosed(WindowEvent evt) {
        home.setEnabled(true);
        dispose();
    }

    /**
     * Lee un entero no negativo del campo. Si no lo es, deja el campo amarillo y devuelve -1.
     */
    private int leerNumero(JTextField campo) {
        // Surrounding spaces are trimmed, so " 12 " gives 12. "-3" parses but fails the check,
        // while "abc", an empty field or "3000000000" (too large for an int) throw
        // NumberFormatException; all three return -1.
        try {
            int valor = Integer.parseInt(campo.getText().trim());
            if (valor >= 0) {
                // Resetting to white clears a yellow mark left by an earlier failed Aceptar.
                campo.setBackground(colorBlanco);
                return valor;
            }
        } catch (NumberFormatException e) {
            // no es un número: se marca abajo
        }
        campo.setBackground(colorAmarillo);
        return -1;
    }

    /**
     * Construye el requisito desde el formulario. Un nombre vacío o un número no válido marcan su
     * campo en amarillo y la ventana sigue abierta sin tocar el documento.
     */
    private void jButton_aceptarActionPerformed(ActionEvent evt) {
        // The requirement is always built, but it only reaches the document when puedoCerrar is
        // still true at the end.
        RequisitoInformacion req = new RequisitoInformacion();
        // The name check gives the starting value; the numeric checks below can only turn it
        // false.
        boolean puedoCerrar = jPanel_general.nombreValido();

        req.setIdentificacion(jPanel_general.getIdentificacion());
        req.setNombre(jPanel_general.getNombre());
        req.setVersion(jPanel_general.getVersion());
        req.setFecha(jPanel_general.getFecha());
        req.setAutores(jPanel_general.getAutores());
        req.setFuentes(jPanel_general.getFuentes());

        req.setConceptoRelevante(jTextArea_conceptoRelevante.getText());
        // Se leen los cuatro para marcar todos los que estén mal, no solo el primero.
        int valorMaxVida = leerNumero(jTextField_valorMaxVida);
        int valorMedioVida = leerNumero(jTextField_valorMedioVida);
        int ocurrenciasMaxima = leerNumero(jTextField_ocurrenciasMaxima);
        int ocurrenciasMedia = leerNumero(jTextField_ocurrenciasMedia);
        // Example: fields "5", "0", "x", "2" give 5, 0, -1, 2, so the third field turns yellow and
        // the window stays open.
        if (valorMaxVida < 0 || valorMedioVida < 0 || ocurrenciasMaxima < 0 || ocurrenciasMedia < 0) {
            puedoCerrar = false;
        }
        req.setValorMaxVida(valorMaxVida);
        // The combo models hold only Strings, so the cast cannot fail.
        req.setUnidadTiempoMaxVida((String) jComboBox_unidadTiempoMaxVida.getSelectedItem());
        req.setValorMedioVida(valorMedioVida);
        req.setUnidadTiempoMedioVida((String) jComboBox_unidadTiempoMedioVida.getSelectedItem());
        req.setOcurrenciasMaxima(ocurrenciasMaxima);
        req.setOcurrenciasMedia(ocurrenciasMedia);

        req.setImportancia(jPanel_propiedades.getImportancia());
        req.setUrgencia(jPanel_propiedades.getUrgencia());
        req.setEstadoDesarrollo(jPanel_propiedades.getEstadoDesarrollo());
        req.setEstabilidad(jPanel_propiedades.getEstabilidad());
        req.setComentario(jTextArea_comentarios.getText());

        if (puedoCerrar) {
            // requisito is assigned before the add or modify call. If the document notifies
            // observers while that call runs, update already sees the new requirement.
            requisito = req;
            if (modificado) {
                home.documentoRequisitos.modifyReqInformacion(requisito);
            } else {
                home.documentoRequisitos.addReqInformacion(requisito);
            }
            home.setEnabled(true);
            dispose();
        }
    }

    /**
     * A null argument changes nothing, so a call made before any successful Aceptar leaves the
     * tree untouched.
     */
    private void actualizarJTree(RequisitoInformacion req) {
        if (req != null) {
            DefaultTreeModel model = (DefaultTreeModel) home.getJTree().getModel();
            // Al modificar, el nodo ya existe con el mismo nombre e identificador.
            if (!modificado) {
                // The label joins name and identifier. For example, name Pedido with identifier
                // IRQ-0002 gives "Pedido (IRQ-0002)".
                MutableTreeNode node = new DefaultMutableTreeNode(req.getNombre() + " (" + req.getIdentificacion() + ")");
                // insertNodeInto notifies the model's listeners, so the JTree shows the new node
                // without a manual reload.
                model.insertNodeInto(node, insertNode, insertIndex);
            }
            // The bound is the tree's height in pixels, not its row count. Rows added by expanding
            // earlier rows are reached by later iterations.
            for (int j = 0; j < home.getJTree().getSize().height; j++) {
                home.getJTree().expandPath(home.getJTree().getPathForRow(j));
            }
            home.getJTree().setSelectionPath(null);
        }
    }

    /** Rehace las listas desde utilidades, donde los selectores dejan lo elegido. */
    private void formWindowActivated(WindowEvent evt) {
        // Runs on every activation, including when this window regains focus after another one
        // closes.
        jPanel_general.actualizarListas();
    }

    /**
     * Solo la primera notificación tras Aceptar pone el nodo en el árbol y refresca la vista;
     * las siguientes son de otras ventanas.
     */
    @Override
    public void update(Observable o, Object arg) {
        // The first notification is used up even when requisito is still null. In that case the
        // tree is left unchanged and only the text pane is refreshed.
        if (vecesActualizo == 0) {
            actualizarJTree(requisito);
            home.actualizarTextPane();
            vecesActualizo++;
        }
    }

    private JButton jButton_aceptar;
    private JButton jButton_cancelar;
    /**
     * Both combo boxes hold the seven unit strings set up in initComponents.
     */
    private JComboBox<String> jComboBox_unidadTiempoMaxVida;
    private JComboBox<String> jComboBox_unidadTiempoMedioVida;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    /**
     * Shared General tab. It holds identifier, name, version, date, authors and sources, and
     * checks the name.
     */
    private jpGeneral jPanel_general;
    private jpPropiedades jPanel_propiedades;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JPanel jPanel10;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JTabbedPane jTabbedPane1;
    private JTextArea jTextArea_comentarios;
    private JTextArea jTextArea_conceptoRelevante;
    /**
     * The four numeric fields are read only through leerNumero, which also sets their background
     * color.
     */
    private JTextField jTextField_ocurrenciasMaxima;
    private JTextField jTextField_ocurrenciasMedia;
    private JTextField jTextField_valorMaxVida;
    private JTextField jTextField_valorMedioVida;
}
