package vista;

import com.toedter.calendar.JDateChooser;

import controlador.Utilidades;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import modelo.Apendice;
import modelo.Participante;
import modelo.Seccion;

/**
 * Alta y modificación de una sección o un apéndice. El tipo se elige con los botones de radio; al
 * modificar queda fijo.
 */
public class jfSeccion_Apendice extends JFrame implements Observer {

    jfHome home;
    boolean modificado = false;
    Color colorBlanco = new Color(255,255,255), colorAmarillo = new Color(255,255,102);
    Date fecha;
    Utilidades utilidades = new Utilidades();

    MutableTreeNode insertNode;
    int insertIndex;

    private int vecesActualizo = 0;
    // Solo uno de los dos queda construido tras Aceptar
    private Seccion seccion;
    private Apendice apendice;
    private DefaultListModel<String> modeloListaAutores, modeloListaFuentes;

    private ButtonGroup buttonGroup;
    private JButton jButton_aceptar;
    private JButton jButton_anadirAutor;
    private JButton jButton_anadirFuente;
    private JButton jButton_cancelar;
    private JButton jButton_eliminarAutor;
    private JButton jButton_eliminarFuente;
    private JCheckBox jCheckBox_ordenar;
    private JDateChooser jDateChooserFecha;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel_identificador;
    private JList<String> jList_autores;
    private JList<String> jList_fuentes;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JRadioButton jRadioButton_apendice;
    private JRadioButton jRadioButton_seccion;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JTabbedPane jTabbedPane1;
    private JTextArea jTextArea_comentarios;
    private JTextField jTextField_identificacion;
    private JTextField jTextField_nombre;
    private JTextField jTextField_numeracion;
    private JTextField jTextField_versionDer;
    private JTextField jTextField_versionIzq;

    public jfSeccion_Apendice(jfHome home) {
        initComponents();
        this.home = home;

        // El nodo seleccionado será el padre del nuevo nodo, tras su último hijo.
        insertNode = home.getInsertNode();
        insertIndex = home.getInsertIndex(insertNode);

        // Por defecto se crea una sección.
        jRadioButton_seccion.setSelected(true);
        cambiarTipo();

        fecha = new Date();
        jDateChooserFecha.setDate(fecha);
    }

    public void inicializarModificacionSeccion(Seccion seccion) {
        modificado = true;
        jRadioButton_seccion.setSelected(true);
        jLabel_identificador.setText("SEC-");
        inicializarComun(seccion.getIdentificacion(), seccion.getNombre(), seccion.getNumeracion(),
                seccion.getVersion(), seccion.getFecha(), seccion.getOrdenar(), seccion.getComentario());
        utilidades.setArrayAutor(utilidades.getCadenasParticipantes(seccion.getAutores()));
        utilidades.setArrayFuente(utilidades.getCadenasParticipantes(seccion.getFuentes()));
    }

    public void inicializarModificacionApendice(Apendice apendice) {
        modificado = true;
        jRadioButton_apendice.setSelected(true);
        jLabel_identificador.setText("APE-");
        inicializarComun(apendice.getIdentificacion(), apendice.getNombre(), apendice.getNumeracion(),
                apendice.getVersion(), apendice.getFecha(), apendice.getOrdenar(), apendice.getComentario());
        utilidades.setArrayAutor(utilidades.getCadenasParticipantes(apendice.getAutores()));
        utilidades.setArrayFuente(utilidades.getCadenasParticipantes(apendice.getFuentes()));
    }

    /**
     * Campos comunes a sección y apéndice. El tipo y el nombre no se cambian al modificar: los
     * métodos modify buscan por el identificador.
     */
    private void inicializarComun(String ident, String nombre, String numeracion, String version,
            Date fecha, Boolean ordenar, String comentario) {
        jRadioButton_seccion.setEnabled(false);
        jRadioButton_apendice.setEnabled(false);
        jTextField_identificacion.setText(utilidades.getIdentificadorNumerico(ident));
        jTextField_nombre.setText(nombre);
        jTextField_nombre.setEditable(false);
        jTextField_numeracion.setText(numeracion);
        // "2.13" se parte en "2" y "13"; sin punto se deja el valor por defecto
        if (version != null && version.indexOf(".") > 0) {
            jTextField_versionIzq.setText(version.substring(0, version.indexOf(".")));
            jTextField_versionDer.setText(version.substring(version.indexOf(".") + 1));
        }
        jDateChooserFecha.setDate(fecha);
        jCheckBox_ordenar.setSelected(Boolean.TRUE.equals(ordenar));
        jTextArea_comentarios.setText(comentario);
    }

    /**
     * Pone el prefijo, el siguiente identificador y la numeración del tipo elegido.
     */
    private void cambiarTipo() {
        boolean esSeccion = jRadioButton_seccion.isSelected();
        if (esSeccion) {
            jLabel_identificador.setText("SEC-");
            jTextField_identificacion.setText(home.documentoRequisitos.getNuevoIdentificadorSeccion());
        } else {
            jLabel_identificador.setText("APE-");
            jTextField_identificacion.setText(home.documentoRequisitos.getNuevoIdentificadorApendice());
        }
        jTextField_numeracion.setText(calcularNumeracion(esSeccion));
    }

    /**
     * Número de orden entre los hermanos del mismo tipo; dentro de una sección se antepone su
     * numeración: bajo la sección "1" la primera subsección es "1.1".
     */
    private String calcularNumeracion(boolean esSeccion) {
        int orden = esSeccion ? utilidades.getHijosTipoSeccion(insertNode)
                : utilidades.getHijosTipoApendice(insertNode);
        if (utilidades.getPreIdentificadorNodo(insertNode).equals("SEC")) {
            String identPadre = utilidades.getIdentificadorNodo(insertNode);
            ArrayList<Seccion> secciones = home.documentoRequisitos.getSeccion();
            for (int i = 0; i < secciones.size(); i++) {
                if (secciones.get(i).getIdentificacion().equals(identPadre)) {
                    return secciones.get(i).getNumeracion() + "." + orden;
                }
            }
        }
        return Integer.toString(orden);
    }

    private void initComponents() {
        buttonGroup = new ButtonGroup();
        jPanel1 = new JPanel();
        jTabbedPane1 = new JTabbedPane();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jRadioButton_seccion = new JRadioButton();
        jRadioButton_apendice = new JRadioButton();
        jLabel1 = new JLabel();
        jTextField_numeracion = new JTextField();
        jCheckBox_ordenar = new JCheckBox();
        jPanel4 = new JPanel();
        jLabel_identificador = new JLabel();
        jTextField_identificacion = new JTextField();
        jLabel2 = new JLabel();
        jTextField_nombre = new JTextField();
        jPanel5 = new JPanel();
        jLabel3 = new JLabel();
        jTextField_versionIzq = new JTextField();
        jLabel4 = new JLabel();
        jTextField_versionDer = new JTextField();
        jLabel5 = new JLabel();
        jDateChooserFecha = new JDateChooser();
        jPanel6 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jList_autores = new JList<>();
        jButton_anadirAutor = new JButton();
        jButton_eliminarAutor = new JButton();
        jPanel7 = new JPanel();
        jScrollPane2 = new JScrollPane();
        jList_fuentes = new JList<>();
        jButton_anadirFuente = new JButton();
        jButton_eliminarFuente = new JButton();
        jPanel8 = new JPanel();
        jScrollPane3 = new JScrollPane();
        jTextArea_comentarios = new JTextArea();
        jButton_aceptar = new JButton();
        jButton_cancelar = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Secci\u00f3n / Ap\u00e9ndice");
        setAlwaysOnTop(true);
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

        // Tipo y numeración
        jPanel3.setBorder(BorderFactory.createTitledBorder("Tipo"));
        buttonGroup.add(jRadioButton_seccion);
        buttonGroup.add(jRadioButton_apendice);
        jRadioButton_seccion.setText("Secci\u00f3n");
        jRadioButton_apendice.setText("Ap\u00e9ndice");
        ActionListener alCambiarTipo = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cambiarTipo();
            }
        };
        jRadioButton_seccion.addActionListener(alCambiarTipo);
        jRadioButton_apendice.addActionListener(alCambiarTipo);
        jLabel1.setText("Numeraci\u00f3n:");
        // La numeración se calcula a partir de la posición en el árbol
        jTextField_numeracion.setEditable(false);
        jTextField_numeracion.setPreferredSize(new Dimension(60, 20));
        jCheckBox_ordenar.setText("Ordenar");

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jRadioButton_seccion)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jRadioButton_apendice)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 40, Short.MAX_VALUE)
            .addComponent(jLabel1)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jTextField_numeracion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addGap(30)
            .addComponent(jCheckBox_ordenar)
            .addContainerGap());
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jRadioButton_seccion)
            .addComponent(jRadioButton_apendice)
            .addComponent(jLabel1)
            .addComponent(jTextField_numeracion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jCheckBox_ordenar));

        // Identificación
        jPanel4.setBorder(BorderFactory.createTitledBorder("Identificaci\u00f3n"));
        jLabel_identificador.setText("SEC-");
        jTextField_identificacion.setEditable(false);
        jTextField_identificacion.setPreferredSize(new Dimension(45, 20));
        jLabel2.setText("Nombre:");
        jTextField_nombre.setPreferredSize(new Dimension(300, 20));

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jLabel_identificador)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jTextField_identificacion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 100, Short.MAX_VALUE)
            .addComponent(jLabel2)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jTextField_nombre, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addContainerGap());
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel_identificador)
            .addComponent(jTextField_identificacion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel2)
            .addComponent(jTextField_nombre, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));

        // Versión y fecha
        jPanel5.setBorder(BorderFactory.createTitledBorder("Versi\u00f3n"));
        jLabel3.setText("N\u00famero:");
        jTextField_versionIzq.setText("1");
        jTextField_versionIzq.setPreferredSize(new Dimension(20, 20));
        jLabel4.setText(".");
        jTextField_versionDer.setText("0");
        jTextField_versionDer.setPreferredSize(new Dimension(20, 20));
        jLabel5.setText("Fecha:");
        jDateChooserFecha.setDateFormatString("dd/MM/yyyy");

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(jPanel5Layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jLabel3)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jTextField_versionIzq, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jLabel4)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jTextField_versionDer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addGap(68)
            .addComponent(jLabel5)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(jDateChooserFecha, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
            .addComponent(jLabel3)
            .addComponent(jTextField_versionIzq, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel4)
            .addComponent(jTextField_versionDer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel5)
            .addComponent(jDateChooserFecha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));

        // Autores y fuentes
        jPanel6.setBorder(BorderFactory.createTitledBorder("Autores"));
        jList_autores.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(jList_autores);
        jButton_anadirAutor.setText("A\u00f1adir");
        jButton_anadirAutor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_anadirAutorActionPerformed(evt);
            }
        });
        jButton_eliminarAutor.setText("Eliminar");
        jButton_eliminarAutor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_eliminarAutorActionPerformed(evt);
            }
        });
        disponerLista(jPanel6, jScrollPane1, jButton_anadirAutor, jButton_eliminarAutor);

        jPanel7.setBorder(BorderFactory.createTitledBorder("Fuentes"));
        jList_fuentes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane2.setViewportView(jList_fuentes);
        jButton_anadirFuente.setText("A\u00f1adir");
        jButton_anadirFuente.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_anadirFuenteActionPerformed(evt);
            }
        });
        jButton_eliminarFuente.setText("Eliminar");
        jButton_eliminarFuente.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_eliminarFuenteActionPerformed(evt);
            }
        });
        disponerLista(jPanel7, jScrollPane2, jButton_anadirFuente, jButton_eliminarFuente);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE)))
            .addContainerGap());
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                .addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE))
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        jTabbedPane1.addTab("General", jPanel2);

        // Comentarios
        jTextArea_comentarios.setColumns(20);
        jTextArea_comentarios.setLineWrap(true);
        jTextArea_comentarios.setRows(5);
        jScrollPane3.setViewportView(jTextArea_comentarios);
        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(jPanel8Layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 540, Short.MAX_VALUE)
            .addContainerGap());
        jPanel8Layout.setVerticalGroup(jPanel8Layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
            .addContainerGap());
        jTabbedPane1.addTab("Comentarios", jPanel8);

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

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 580, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jButton_aceptar)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButton_cancelar)
                .addContainerGap()));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createSequentialGroup()
            .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jButton_aceptar)
                .addComponent(jButton_cancelar))
            .addContainerGap());

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

        pack();
    }

    /** Lista con sus botones Añadir y Eliminar debajo (autores y fuentes). */
    private void disponerLista(JPanel panel, JScrollPane lista, JButton anadir, JButton eliminar) {
        GroupLayout l = new GroupLayout(panel);
        panel.setLayout(l);
        l.setHorizontalGroup(l.createSequentialGroup()
            .addContainerGap()
            .addGroup(l.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(lista, GroupLayout.DEFAULT_SIZE, 233, Short.MAX_VALUE)
                .addGroup(l.createSequentialGroup()
                    .addComponent(anadir)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(eliminar)))
            .addContainerGap());
        l.setVerticalGroup(l.createSequentialGroup()
            .addComponent(lista, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(l.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(anadir)
                .addComponent(eliminar))
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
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
     * Construye la sección o el apéndice del formulario. Con el nombre vacío el campo se pone
     * amarillo y el marco sigue abierto.
     */
    private void jButton_aceptarActionPerformed(ActionEvent evt) {
        if (jTextField_nombre.getText().equals("")) {
            jTextField_nombre.setBackground(colorAmarillo);
            return;
        }
        jTextField_nombre.setBackground(colorBlanco);

        String identificacion = jLabel_identificador.getText() + jTextField_identificacion.getText();
        String version = jTextField_versionIzq.getText() + "." + jTextField_versionDer.getText();
        fecha = jDateChooserFecha.getDate();
        if (fecha == null) {
            fecha = new Date();
        }
        ArrayList<Participante> participantes = home.documentoRequisitos.getParticipante();

        if (jRadioButton_seccion.isSelected()) {
            seccion = new Seccion();
            seccion.setIdentificacion(identificacion);
            seccion.setNombre(jTextField_nombre.getText());
            seccion.setNumeracion(jTextField_numeracion.getText());
            seccion.setVersion(version);
            seccion.setFecha(fecha);
            seccion.setAutores(utilidades.getParticipantes(utilidades.getArrayAutor(), participantes));
            seccion.setFuentes(utilidades.getParticipantes(utilidades.getArrayFuente(), participantes));
            seccion.setOrdenar(jCheckBox_ordenar.isSelected());
            seccion.setComentario(jTextArea_comentarios.getText());
            if (modificado) {
                home.documentoRequisitos.modifySeccion(seccion);
            } else {
                home.documentoRequisitos.addSeccion(seccion);
            }
        } else {
            apendice = new Apendice();
            apendice.setIdentificacion(identificacion);
            apendice.setNombre(jTextField_nombre.getText());
            apendice.setNumeracion(jTextField_numeracion.getText());
            apendice.setVersion(version);
            apendice.setFecha(fecha);
            apendice.setAutores(utilidades.getParticipantes(utilidades.getArrayAutor(), participantes));
            apendice.setFuentes(utilidades.getParticipantes(utilidades.getArrayFuente(), participantes));
            apendice.setOrdenar(jCheckBox_ordenar.isSelected());
            apendice.setComentario(jTextArea_comentarios.getText());
            if (modificado) {
                home.documentoRequisitos.modifyApendice(apendice);
            } else {
                home.documentoRequisitos.addApendice(apendice);
            }
        }
        home.setEnabled(true);
        dispose();
    }

    private void actualizarJTree(String nombre, String identificacion) {
        DefaultTreeModel model = (DefaultTreeModel) home.getJTree().getModel();
        if (!modificado) {
            model.insertNodeInto(new DefaultMutableTreeNode(nombre + " (" + identificacion + ")"), insertNode, insertIndex);
        }
        for (int j = 0; j < home.getJTree().getSize().height; j++) {
            home.getJTree().expandPath(home.getJTree().getPathForRow(j));
        }
        home.getJTree().setSelectionPath(null);
    }

    private void jButton_anadirAutorActionPerformed(ActionEvent evt) {
        jfAddAutor jfAddAutor1 = new jfAddAutor(home, this, utilidades);
        jfAddAutor1.setVisible(true);
        setEnabled(false);
        jfAddAutor1.setLocationRelativeTo(this);
        home.documentoRequisitos.addObserver(jfAddAutor1);
    }

    private void jButton_eliminarAutorActionPerformed(ActionEvent evt) {
        if (jList_autores.getSelectedIndex() != -1) {
            utilidades.removeArrayAutor(jList_autores.getSelectedValue());
            modeloListaAutores.remove(jList_autores.getSelectedIndex());
        }
    }

    private void jButton_anadirFuenteActionPerformed(ActionEvent evt) {
        jfAddFuente jfAddFuente1 = new jfAddFuente(home, this, utilidades);
        jfAddFuente1.setVisible(true);
        setEnabled(false);
        jfAddFuente1.setLocationRelativeTo(this);
        home.documentoRequisitos.addObserver(jfAddFuente1);
    }

    private void jButton_eliminarFuenteActionPerformed(ActionEvent evt) {
        if (jList_fuentes.getSelectedIndex() != -1) {
            utilidades.removeArrayFuente(jList_fuentes.getSelectedValue());
            modeloListaFuentes.remove(jList_fuentes.getSelectedIndex());
        }
    }

    /** Las listas se rehacen desde utilidades, que comparten los diálogos de añadir. */
    private void formWindowActivated(WindowEvent evt) {
        modeloListaAutores = new DefaultListModel<>();
        for (String autor : utilidades.getArrayAutor()) {
            modeloListaAutores.addElement(autor);
        }
        jList_autores.setModel(modeloListaAutores);
        modeloListaFuentes = new DefaultListModel<>();
        for (String fuente : utilidades.getArrayFuente()) {
            modeloListaFuentes.addElement(fuente);
        }
        jList_fuentes.setModel(modeloListaFuentes);
    }

    /** Solo el primer aviso tras Aceptar pone el nodo en el árbol y rehace la vista. */
    @Override
    public void update(Observable o, Object arg) {
        if (vecesActualizo == 0) {
            if (seccion != null) {
                actualizarJTree(seccion.getNombre(), seccion.getIdentificacion());
            } else if (apendice != null) {
                actualizarJTree(apendice.getNombre(), apendice.getIdentificacion());
            }
            home.actualizarTextPane();
            vecesActualizo++;
        }
    }
}
