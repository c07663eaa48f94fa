package vista;

import com.toedter.calendar.JDateChooser;

import controlador.Utilidades;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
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
    Color colorBlanco = new Color(255,255,255), colorAmarillo = new Color(255,255,102);
    Utilidades utilidades = new Utilidades();

    MutableTreeNode insertNode;
    int insertIndex;

    private int vecesActualizo = 0;
    private CasoUso casoUso;
    private DefaultListModel modeloListaAutores, modeloListaFuentes;

    private JButton jButton_aceptar;
    private JButton jButton_anadirAutor;
    private JButton jButton_anadirFuente;
    private JButton jButton_cancelar;
    private JButton jButton_eliminarAutor;
    private JButton jButton_eliminarFuente;
    private JCheckBox jCheckBox_esAbstracto;
    private JComboBox jComboBox_estabilidad;
    private JComboBox jComboBox_estadoDesarrollo;
    private JComboBox jComboBox_importancia;
    private JComboBox jComboBox_unidad;
    private JComboBox jComboBox_urgencia;
    private JDateChooser jDateChooserFecha;
    private JLabel jLabel_identificador;
    private JList jList_autores;
    private JList jList_fuentes;
    private JTabbedPane jTabbedPane1;
    private JTextArea jTextArea_comentarios;
    private JTextArea jTextArea_eventoActivacion;
    private JTextArea jTextArea_postcondicion;
    private JTextArea jTextArea_precondicion;
    private JTextField jTextField_identificacion;
    private JTextField jTextField_nombre;
    private JTextField jTextField_veces;
    private JTextField jTextField_versionDer;
    private JTextField jTextField_versionIzq;

    public jfCasoUso(jfHome home) {
        initComponents();
        this.home = home;

        // El punto de inserción se toma ahora, con el nodo seleccionado al abrir la ventana.
        insertNode = home.getInsertNode();
        insertIndex = home.getInsertIndex(insertNode);

        // El siguiente número se lee de la base de datos ("0001", "0002"...); el prefijo está en
        // jLabel_identificador.
        jTextField_identificacion.setText(home.documentoRequisitos.getNuevoIdentificadorCasoUso());
        jDateChooserFecha.setDate(new Date());
    }

    /**
     * Pasa a modo modificación y rellena el formulario con el caso de uso guardado. El nombre no
     * se puede cambiar: modifyCasoUso localiza el caso de uso por su identificador y no copia el
     * nombre.
     */
    public void inicializarModificacion(CasoUso casoUso) {
        modificado = true;
        jTextField_identificacion.setText(utilidades.getIdentificadorNumerico(casoUso.getIdentificacion()));
        jTextField_nombre.setText(casoUso.getNombre());
        jTextField_nombre.setEditable(false);

        String version = casoUso.getVersion();
        if (version != null && version.contains(".") && !version.equals(".")) {
            jTextField_versionIzq.setText(version.substring(0, version.indexOf(".")));
            jTextField_versionDer.setText(version.substring(version.indexOf(".") + 1));
        }
        jDateChooserFecha.setDate(casoUso.getFecha());

        utilidades.setArrayAutor(utilidades.getCadenasParticipantes(casoUso.getAutores()));
        utilidades.setArrayFuente(utilidades.getCadenasParticipantes(casoUso.getFuentes()));

        jCheckBox_esAbstracto.setSelected(Boolean.TRUE.equals(casoUso.getEsAbstracto()));
        jTextArea_eventoActivacion.setText(casoUso.getEventoActivacion());
        jTextField_veces.setText(Integer.toString(casoUso.getVeces()));
        jComboBox_unidad.setSelectedItem(casoUso.getUnidad());
        jTextArea_precondicion.setText(casoUso.getPrecondicion());
        jTextArea_postcondicion.setText(casoUso.getPostcondicion());
        jComboBox_importancia.setSelectedItem(casoUso.getImportancia());
        jComboBox_urgencia.setSelectedItem(casoUso.getUrgencia());
        jComboBox_estadoDesarrollo.setSelectedItem(casoUso.getEstadoDesarrollo());
        jComboBox_estabilidad.setSelectedItem(casoUso.getEstabilidad());
        jTextArea_comentarios.setText(casoUso.getComentario());
    }

    private void initComponents() {
        jTabbedPane1 = new JTabbedPane();
        jLabel_identificador = new JLabel("UC-");
        jTextField_identificacion = new JTextField(4);
        jTextField_nombre = new JTextField(25);
        jTextField_versionIzq = new JTextField("1", 2);
        jTextField_versionDer = new JTextField("0", 2);
        jDateChooserFecha = new JDateChooser();
        jList_autores = new JList();
        jList_fuentes = new JList();
        jButton_anadirAutor = new JButton("A\u00f1adir");
        jButton_eliminarAutor = new JButton("Eliminar");
        jButton_anadirFuente = new JButton("A\u00f1adir");
        jButton_eliminarFuente = new JButton("Eliminar");
        jCheckBox_esAbstracto = new JCheckBox("Caso de uso abstracto");
        jTextArea_eventoActivacion = new JTextArea(3, 30);
        jTextArea_precondicion = new JTextArea(3, 30);
        jTextArea_postcondicion = new JTextArea(3, 30);
        jTextField_veces = new JTextField("0", 4);
        jComboBox_unidad = new JComboBox();
        jComboBox_importancia = new JComboBox();
        jComboBox_urgencia = new JComboBox();
        jComboBox_estadoDesarrollo = new JComboBox();
        jComboBox_estabilidad = new JComboBox();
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
        jTextField_identificacion.setEditable(false);
        jDateChooserFecha.setDateFormatString("dd/MM/yyyy");
        jDateChooserFecha.setPreferredSize(new Dimension(120, 20));
        JPanel jPanel_identificacion = fila("Identificaci\u00f3n", jLabel_identificador, jTextField_identificacion,
            new JLabel("Nombre:"), jTextField_nombre);
        JPanel jPanel_version = fila("Versi\u00f3n", new JLabel("N\u00famero:"), jTextField_versionIzq, new JLabel("."),
            jTextField_versionDer, new JLabel("Fecha:"), jDateChooserFecha);

        jList_autores.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jList_fuentes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jButton_anadirAutor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_anadirAutorActionPerformed(evt);
            }
        });
        jButton_eliminarAutor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_eliminarAutorActionPerformed(evt);
            }
        });
        jButton_anadirFuente.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_anadirFuenteActionPerformed(evt);
            }
        });
        jButton_eliminarFuente.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_eliminarFuenteActionPerformed(evt);
            }
        });
        JPanel jPanel_listas = new JPanel(new GridLayout(1, 2, 6, 0));
        jPanel_listas.add(panelLista("Autores", jList_autores, jButton_anadirAutor, jButton_eliminarAutor));
        jPanel_listas.add(panelLista("Fuentes", jList_fuentes, jButton_anadirFuente, jButton_eliminarFuente));
        jTabbedPane1.addTab("General", columna(jPanel_identificacion, jPanel_version, jPanel_listas));

        // Pestaña Descripción: abstracto, evento de activación, precondición y postcondición.
        jTabbedPane1.addTab("Descripci\u00f3n", columna(fila("Tipo", jCheckBox_esAbstracto),
            panelTexto("Evento de activaci\u00f3n", jTextArea_eventoActivacion),
            panelTexto("Precondici\u00f3n", jTextArea_precondicion),
            panelTexto("Postcondici\u00f3n", jTextArea_postcondicion)));

        // Pestaña Importancia: frecuencia y las elecciones fijas comunes a todas las ventanas.
        jComboBox_unidad.setModel(new DefaultComboBoxModel(new String[] { "a\u00f1o", "mes", "semana", "d\u00eda", "hora", "minuto", "segundo" }));
        jComboBox_importancia.setModel(new DefaultComboBoxModel(new String[] { "alta", "media", "baja" }));
        jComboBox_urgencia.setModel(new DefaultComboBoxModel(new String[] { "alta", "media", "baja" }));
        jComboBox_estadoDesarrollo.setModel(new DefaultComboBoxModel(new String[] { "pendiente", "en curso", "terminado" }));
        jComboBox_estabilidad.setModel(new DefaultComboBoxModel(new String[] { "alta", "media", "baja" }));
        jTabbedPane1.addTab("Importancia", columna(
            fila("Frecuencia", jTextField_veces, new JLabel("veces al"), jComboBox_unidad),
            fila("Importancia", jComboBox_importancia),
            fila("Urgencia", jComboBox_urgencia),
            fila("Estado de desarrollo", jComboBox_estadoDesarrollo),
            fila("Estabilidad", jComboBox_estabilidad)));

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
            h.addComponent(c, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
            v.addComponent(c, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
        }
        l.setHorizontalGroup(h.addContainerGap(0, Short.MAX_VALUE));
        l.setVerticalGroup(v);
        return panel;
    }

    /** Panel con borde y título que contiene un área de texto con barra de desplazamiento. */
    private JPanel panelTexto(String titulo, JTextArea area) {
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

    /** Panel de autores o de fuentes: la lista y sus botones Añadir y Eliminar. */
    private JPanel panelLista(String titulo, JList lista, JButton anadir, JButton eliminar) {
        JScrollPane scroll = new JScrollPane(lista);
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder(titulo));
        GroupLayout l = new GroupLayout(panel);
        panel.setLayout(l);
        l.setAutoCreateGaps(true);
        l.setAutoCreateContainerGaps(true);
        l.setHorizontalGroup(l.createParallelGroup()
            .addComponent(scroll, 200, 230, Short.MAX_VALUE)
            .addGroup(l.createSequentialGroup().addComponent(anadir).addComponent(eliminar)));
        l.setVerticalGroup(l.createSequentialGroup()
            .addComponent(scroll, 60, 60, Short.MAX_VALUE)
            .addGroup(l.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(anadir).addComponent(eliminar)));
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
        casoUso = new CasoUso();
        boolean puedoCerrar = true;

        casoUso.setIdentificacion(jLabel_identificador.getText() + jTextField_identificacion.getText());

        if (!jTextField_nombre.getText().equals("")) {
            jTextField_nombre.setBackground(colorBlanco);
            casoUso.setNombre(jTextField_nombre.getText());
        } else {
            jTextField_nombre.setBackground(colorAmarillo);
            puedoCerrar = false;
        }

        casoUso.setVersion(jTextField_versionIzq.getText() + "." + jTextField_versionDer.getText());
        Date fecha = jDateChooserFecha.getDate();
        casoUso.setFecha(fecha == null ? new Date() : fecha);
        casoUso.setAutores(utilidades.getParticipantes(utilidades.getArrayAutor(), home.documentoRequisitos.getParticipante()));
        casoUso.setFuentes(utilidades.getParticipantes(utilidades.getArrayFuente(), home.documentoRequisitos.getParticipante()));

        casoUso.setEsAbstracto(jCheckBox_esAbstracto.isSelected());
        casoUso.setEventoActivacion(jTextArea_eventoActivacion.getText());
        // Una frecuencia vacía cuenta como 0.
        String veces = jTextField_veces.getText().trim();
        try {
            casoUso.setVeces(veces.equals("") ? 0 : Integer.parseInt(veces));
            jTextField_veces.setBackground(colorBlanco);
        } catch (NumberFormatException e) {
            jTextField_veces.setBackground(colorAmarillo);
            puedoCerrar = false;
        }
        casoUso.setUnidad((String) jComboBox_unidad.getSelectedItem());
        casoUso.setPrecondicion(jTextArea_precondicion.getText());
        casoUso.setPostcondicion(jTextArea_postcondicion.getText());
        casoUso.setImportancia((String) jComboBox_importancia.getSelectedItem());
        casoUso.setUrgencia((String) jComboBox_urgencia.getSelectedItem());
        casoUso.setEstadoDesarrollo((String) jComboBox_estadoDesarrollo.getSelectedItem());
        casoUso.setEstabilidad((String) jComboBox_estabilidad.getSelectedItem());
        casoUso.setComentario(jTextArea_comentarios.getText());

        if (puedoCerrar) {
            if (modificado) {
                home.documentoRequisitos.modifyCasoUso(casoUso);
            } else {
                home.documentoRequisitos.addCasoUso(casoUso);
            }
            home.setEnabled(true);
            dispose();
        } else {
            // Un caso de uso rechazado no debe llegar al árbol con la siguiente notificación.
            casoUso = null;
        }
    }

    /** Inserta el nodo "Nombre (UC-0001)" del caso de uso nuevo; al modificar, el nodo no cambia. */
    private void actualizarJTree(CasoUso casoUso) {
        if (casoUso != null) {
            DefaultTreeModel model = (DefaultTreeModel) home.getJTree().getModel();
            if (!modificado) {
                MutableTreeNode node = new DefaultMutableTreeNode(casoUso.getNombre() + " (" + casoUso.getIdentificacion() + ")");
                model.insertNodeInto(node, insertNode, insertIndex);
            }
            for (int j = 0; j < home.getJTree().getSize().height; j++) {
                home.getJTree().expandPath(home.getJTree().getPathForRow(j));
            }
            home.getJTree().setSelectionPath(null);
        }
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
            utilidades.removeArrayAutor(jList_autores.getSelectedValue().toString());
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
            utilidades.removeArrayFuente(jList_fuentes.getSelectedValue().toString());
            modeloListaFuentes.remove(jList_fuentes.getSelectedIndex());
        }
    }

    /** Reconstruye las listas de autores y fuentes desde utilidades. */
    private void formWindowActivated(WindowEvent evt) {
        modeloListaAutores = new DefaultListModel();
        for (String autor : utilidades.getArrayAutor()) {
            modeloListaAutores.addElement(autor);
        }
        jList_autores.setModel(modeloListaAutores);
        modeloListaFuentes = new DefaultListModel();
        for (String fuente : utilidades.getArrayFuente()) {
            modeloListaFuentes.addElement(fuente);
        }
        jList_fuentes.setModel(modeloListaFuentes);
    }

    /** Solo la primera notificación actualiza el árbol y la vista previa. */
    @Override
    public void update(Observable o, Object arg) {
        if (vecesActualizo == 0) {
            actualizarJTree(casoUso);
            home.actualizarTextPane();
            vecesActualizo++;
        }
    }
}
