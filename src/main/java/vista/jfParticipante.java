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
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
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

import modelo.Organizacion;
import modelo.Participante;


public class jfParticipante extends JFrame implements Observer{

    jfHome home;
    boolean modificado = false;
    Color colorBlanco = new Color(255,255,255), colorAmarillo = new Color(255,255,102);
    Utilidades utilidades = new Utilidades();

    MutableTreeNode insertNode;
    int insertIndex;

    private int vecesActualizo = 0;
    private Participante participante;
    private DefaultListModel<String> modeloListaAutores, modeloListaFuentes;
    private JButton jButton_aceptar;
    private JButton jButton_anadirAutor;
    private JButton jButton_anadirFuente;
    private JButton jButton_cancelar;
    private JButton jButton_eliminarAutor;
    private JButton jButton_eliminarFuente;
    private JDateChooser jDateChooserFecha;
    private JLabel jLabel_identificador;
    private JLabel jLabel_nombre;
    private JLabel jLabel_numero;
    private JLabel jLabel_fecha;
    private JLabel jLabel_punto;
    private JLabel jLabel_rol;
    private JLabel jLabel_organizacion;
    private JList<String> jList_autores;
    private JList<String> jList_fuentes;
    private JPanel jPanel_general;
    private JPanel jPanel_identificacion;
    private JPanel jPanel_version;
    private JPanel jPanel_autores;
    private JPanel jPanel_fuentes;
    private JPanel jPanel_detalle;
    private JPanel jPanel_comentarios;
    private JScrollPane jScrollPane_autores;
    private JScrollPane jScrollPane_fuentes;
    private JScrollPane jScrollPane_comentarios;
    private JTabbedPane jTabbedPane1;
    private JTextArea jTextArea_comentarios;
    private JTextField jTextField_identificacion;
    private JTextField jTextField_nombre;
    private JTextField jTextField_versionIzq;
    private JTextField jTextField_versionDer;
    private JTextField jTextField_rol;
    private JComboBox<String> jComboBox_organizacion;
    private JCheckBox jCheckBox_esCliente;
    private JCheckBox jCheckBox_esDesarrollador;
    private JCheckBox jCheckBox_esUsuario;

    public jfParticipante(jfHome home){
        initComponents();
        this.home = home;

        // El nodo se insertará bajo el nodo seleccionado al abrir, tras su último hijo.
        insertNode = home.getInsertNode();
        insertIndex = home.getInsertIndex(insertNode);

        // Solo la parte numérica; el prefijo "STK-" está en jLabel_identificador.
        jTextField_identificacion.setText(home.documentoRequisitos.getNuevoIdentificadorParticipante());
        jDateChooserFecha.setDate(new Date());

        // El primer elemento vacío es "sin organización"; después, "Nombre (ORG-0001)".
        jComboBox_organizacion.addItem("");
        for (Organizacion organizacion : home.documentoRequisitos.getOrganizacion()){
            jComboBox_organizacion.addItem(organizacion.getNombre()+" ("+organizacion.getIdentificacion()+")");
        }
    }

    /**
     * Pasa el formulario a modo edición: Aceptar llamará a modifyParticipante, que busca por el
     * identificador. El nombre no se puede cambiar, así el nodo del árbol sigue valiendo.
     */
    public void inicializarModificacion(Participante participante){
        modificado = true;
        jTextField_identificacion.setText(utilidades.getIdentificadorNumerico(participante.getIdentificacion()));
        jTextField_nombre.setText(participante.getNombre());
        jTextField_nombre.setEditable(false);

        String version = participante.getVersion();
        if(version != null && version.contains(".") && !version.equals(".")){
            jTextField_versionIzq.setText(version.substring(0, version.indexOf(".")));
            jTextField_versionDer.setText(version.substring(version.indexOf(".")+1));
        }
        jDateChooserFecha.setDate(participante.getFecha());

        // Las listas viven en utilidades; formWindowActivated las pasa a los JList.
        utilidades.setArrayAutor(utilidades.getCadenasParticipantes(participante.getAutores()));
        utilidades.setArrayFuente(utilidades.getCadenasParticipantes(participante.getFuentes()));

        jTextField_rol.setText(participante.getRol());
        // Sin organización (null tras borrarla, o la vacía por defecto) queda elegido "".
        Organizacion organizacion = participante.getOrganizacion();
        if(organizacion != null && organizacion.getIdentificacion() != null){
            jComboBox_organizacion.setSelectedItem(organizacion.getNombre()+" ("+organizacion.getIdentificacion()+")");
        }
        jCheckBox_esCliente.setSelected(Boolean.TRUE.equals(participante.getEsCliente()));
        jCheckBox_esDesarrollador.setSelected(Boolean.TRUE.equals(participante.getEsDesarrollador()));
        jCheckBox_esUsuario.setSelected(Boolean.TRUE.equals(participante.getEsUsuario()));
        jTextArea_comentarios.setText(participante.getComentario());
    }

    private void initComponents() {

        jTabbedPane1 = new JTabbedPane();
        jPanel_general = new JPanel();
        jPanel_identificacion = new JPanel();
        jLabel_identificador = new JLabel();
        jTextField_identificacion = new JTextField();
        jLabel_nombre = new JLabel();
        jTextField_nombre = new JTextField();
        jPanel_version = new JPanel();
        jLabel_numero = new JLabel();
        jTextField_versionIzq = new JTextField();
        jLabel_punto = new JLabel();
        jTextField_versionDer = new JTextField();
        jLabel_fecha = new JLabel();
        jDateChooserFecha = new JDateChooser();
        jPanel_autores = new JPanel();
        jScrollPane_autores = new JScrollPane();
        jList_autores = new JList<>();
        jButton_anadirAutor = new JButton();
        jButton_eliminarAutor = new JButton();
        jPanel_fuentes = new JPanel();
        jScrollPane_fuentes = new JScrollPane();
        jList_fuentes = new JList<>();
        jButton_anadirFuente = new JButton();
        jButton_eliminarFuente = new JButton();
        jPanel_detalle = new JPanel();
        jLabel_rol = new JLabel();
        jTextField_rol = new JTextField();
        jLabel_organizacion = new JLabel();
        jComboBox_organizacion = new JComboBox<>();
        jCheckBox_esCliente = new JCheckBox();
        jCheckBox_esDesarrollador = new JCheckBox();
        jCheckBox_esUsuario = new JCheckBox();
        jPanel_comentarios = new JPanel();
        jScrollPane_comentarios = new JScrollPane();
        jTextArea_comentarios = new JTextArea();
        jButton_aceptar = new JButton();
        jButton_cancelar = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Participante");
        setAlwaysOnTop(true);
        // windowActivated vuelve a llegar al cerrarse jfAddAutor/jfAddFuente: así se ven sus altas.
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

        // Pestaña General: identificación, versión, autores y fuentes
        jPanel_identificacion.setBorder(BorderFactory.createTitledBorder("Identificaci\u00f3n"));
        jLabel_identificador.setText("STK-");
        jTextField_identificacion.setEditable(false);
        jTextField_identificacion.setPreferredSize(new Dimension(45, 20));
        jLabel_nombre.setText("Nombre:");
        jTextField_nombre.setPreferredSize(new Dimension(300, 20));

        GroupLayout jPanel_identificacionLayout = new GroupLayout(jPanel_identificacion);
        jPanel_identificacion.setLayout(jPanel_identificacionLayout);
        jPanel_identificacionLayout.setHorizontalGroup(jPanel_identificacionLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jLabel_identificador)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jTextField_identificacion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 40, Short.MAX_VALUE)
            .addComponent(jLabel_nombre)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jTextField_nombre, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addContainerGap());
        jPanel_identificacionLayout.setVerticalGroup(jPanel_identificacionLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel_identificador)
            .addComponent(jTextField_identificacion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel_nombre)
            .addComponent(jTextField_nombre, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));

        jPanel_version.setBorder(BorderFactory.createTitledBorder("Versi\u00f3n"));
        jLabel_numero.setText("N\u00famero:");
        jTextField_versionIzq.setText("1");
        jTextField_versionIzq.setPreferredSize(new Dimension(20, 20));
        jLabel_punto.setText(".");
        jTextField_versionDer.setText("0");
        jTextField_versionDer.setPreferredSize(new Dimension(20, 20));
        jLabel_fecha.setText("Fecha:");
        jDateChooserFecha.setDateFormatString("dd/MM/yyyy");

        GroupLayout jPanel_versionLayout = new GroupLayout(jPanel_version);
        jPanel_version.setLayout(jPanel_versionLayout);
        jPanel_versionLayout.setHorizontalGroup(jPanel_versionLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jLabel_numero)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jTextField_versionIzq, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel_punto)
            .addComponent(jTextField_versionDer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addGap(68, 68, 68)
            .addComponent(jLabel_fecha)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(jDateChooserFecha, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        jPanel_versionLayout.setVerticalGroup(jPanel_versionLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
            .addComponent(jLabel_numero)
            .addComponent(jTextField_versionIzq, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel_punto)
            .addComponent(jTextField_versionDer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel_fecha)
            .addComponent(jDateChooserFecha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));

        jPanel_autores.setBorder(BorderFactory.createTitledBorder("Autores"));
        jList_autores.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane_autores.setViewportView(jList_autores);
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
        disponerLista(jPanel_autores, jScrollPane_autores, jButton_anadirAutor, jButton_eliminarAutor);

        jPanel_fuentes.setBorder(BorderFactory.createTitledBorder("Fuentes"));
        jList_fuentes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane_fuentes.setViewportView(jList_fuentes);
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
        disponerLista(jPanel_fuentes, jScrollPane_fuentes, jButton_anadirFuente, jButton_eliminarFuente);

        GroupLayout jPanel_generalLayout = new GroupLayout(jPanel_general);
        jPanel_general.setLayout(jPanel_generalLayout);
        jPanel_generalLayout.setHorizontalGroup(jPanel_generalLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanel_generalLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel_identificacion, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel_version, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel_generalLayout.createSequentialGroup()
                    .addComponent(jPanel_autores, GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jPanel_fuentes, GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE)))
            .addContainerGap());
        jPanel_generalLayout.setVerticalGroup(jPanel_generalLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jPanel_identificacion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jPanel_version, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel_generalLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel_autores, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE)
                .addComponent(jPanel_fuentes, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE))
            .addContainerGap());

        jTabbedPane1.addTab("General", jPanel_general);

        // Pestaña Detalle: rol, organización y tipo de participante
        jLabel_rol.setText("Rol:");
        jLabel_organizacion.setText("Organizaci\u00f3n:");
        jCheckBox_esCliente.setText("Es cliente");
        jCheckBox_esDesarrollador.setText("Es desarrollador");
        jCheckBox_esUsuario.setText("Es usuario");

        GroupLayout jPanel_detalleLayout = new GroupLayout(jPanel_detalle);
        jPanel_detalle.setLayout(jPanel_detalleLayout);
        jPanel_detalleLayout.setAutoCreateContainerGaps(true);
        jPanel_detalleLayout.setAutoCreateGaps(true);
        jPanel_detalleLayout.setHorizontalGroup(jPanel_detalleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel_detalleLayout.createSequentialGroup()
                .addGroup(jPanel_detalleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel_rol)
                    .addComponent(jLabel_organizacion))
                .addGroup(jPanel_detalleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jTextField_rol)
                    .addComponent(jComboBox_organizacion, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)))
            .addGroup(jPanel_detalleLayout.createSequentialGroup()
                .addComponent(jCheckBox_esCliente)
                .addComponent(jCheckBox_esDesarrollador)
                .addComponent(jCheckBox_esUsuario)));
        jPanel_detalleLayout.setVerticalGroup(jPanel_detalleLayout.createSequentialGroup()
            .addGroup(jPanel_detalleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel_rol)
                .addComponent(jTextField_rol, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(jPanel_detalleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel_organizacion)
                .addComponent(jComboBox_organizacion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(jPanel_detalleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jCheckBox_esCliente)
                .addComponent(jCheckBox_esDesarrollador)
                .addComponent(jCheckBox_esUsuario)));

        jTabbedPane1.addTab("Detalle", jPanel_detalle);

        jTextArea_comentarios.setColumns(20);
        jTextArea_comentarios.setLineWrap(true);
        jTextArea_comentarios.setRows(5);
        jScrollPane_comentarios.setViewportView(jTextArea_comentarios);
        jPanel_comentarios.setBorder(BorderFactory.createTitledBorder("Comentarios"));
        GroupLayout jPanel_comentariosLayout = new GroupLayout(jPanel_comentarios);
        jPanel_comentarios.setLayout(jPanel_comentariosLayout);
        jPanel_comentariosLayout.setAutoCreateContainerGaps(true);
        jPanel_comentariosLayout.setHorizontalGroup(jPanel_comentariosLayout.createParallelGroup().addComponent(jScrollPane_comentarios));
        jPanel_comentariosLayout.setVerticalGroup(jPanel_comentariosLayout.createParallelGroup().addComponent(jScrollPane_comentarios));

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
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 565, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jButton_aceptar)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButton_cancelar)
                .addContainerGap()));
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 286, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jButton_aceptar)
                .addComponent(jButton_cancelar))
            .addContainerGap());

        pack();
    }

    /** Panel de autores o fuentes: la lista arriba y los botones Añadir y Eliminar debajo. */
    private void disponerLista(JPanel panel, JScrollPane lista, JButton anadir, JButton eliminar){
        GroupLayout panelLayout = new GroupLayout(panel);
        panel.setLayout(panelLayout);
        panelLayout.setAutoCreateContainerGaps(true);
        panelLayout.setHorizontalGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(lista, GroupLayout.DEFAULT_SIZE, 233, Short.MAX_VALUE)
            .addGroup(panelLayout.createSequentialGroup()
                .addComponent(anadir)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(eliminar)));
        panelLayout.setVerticalGroup(panelLayout.createSequentialGroup()
            .addComponent(lista, GroupLayout.DEFAULT_SIZE, 51, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(anadir)
                .addComponent(eliminar)));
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
     * Construye un Participante nuevo con el formulario. Con el nombre vacío el campo se pone
     * amarillo y la ventana sigue abierta; si no, se añade o se modifica en el documento.
     */
    private void jButton_aceptarActionPerformed(ActionEvent evt) {
        Participante participante = new Participante();
        boolean puedoCerrar = true;

        participante.setIdentificacion(jLabel_identificador.getText()+jTextField_identificacion.getText());

        if(!jTextField_nombre.getText().equals("")) {
            jTextField_nombre.setBackground(colorBlanco);
            participante.setNombre(jTextField_nombre.getText());
        }
        else{
            jTextField_nombre.setBackground(colorAmarillo);
            puedoCerrar = false;
        }

        participante.setVersion(jTextField_versionIzq.getText()+"."+jTextField_versionDer.getText());
        Date fecha = jDateChooserFecha.getDate();
        participante.setFecha(fecha == null ? new Date() : fecha);

        ArrayList<Participante> participantes = home.documentoRequisitos.getParticipante();
        participante.setAutores(utilidades.getParticipantes(utilidades.getArrayAutor(), participantes));
        participante.setFuentes(utilidades.getParticipantes(utilidades.getArrayFuente(), participantes));

        participante.setRol(jTextField_rol.getText());
        // Se enlaza la misma Organizacion del documento, así sus cambios se ven aquí.
        // Con "" elegido queda la organización vacía por defecto.
        for (Organizacion organizacion : home.documentoRequisitos.getOrganizacion()){
            if((organizacion.getNombre()+" ("+organizacion.getIdentificacion()+")").equals(jComboBox_organizacion.getSelectedItem())){
                participante.setOrganizacion(organizacion);
            }
        }
        // El XML llama a toString() sobre los tres: siempre se fijan.
        participante.setEsCliente(jCheckBox_esCliente.isSelected());
        participante.setEsDesarrollador(jCheckBox_esDesarrollador.isSelected());
        participante.setEsUsuario(jCheckBox_esUsuario.isSelected());
        participante.setComentario(jTextArea_comentarios.getText());

        if(puedoCerrar){
            // Solo lo aceptado pasa al campo que update lleva al árbol; un intento fallido y
            // luego Cancelar no deja ningún nodo pendiente.
            this.participante = participante;
            if(modificado){
                home.documentoRequisitos.modifyParticipante(participante);
            }
            else{
                home.documentoRequisitos.addParticipante(participante);
            }
            home.setEnabled(true);
            dispose();
        }
    }

    private void actualizarJTree(Participante participante){
        if(participante != null) {
            DefaultTreeModel model = (DefaultTreeModel) home.getJTree().getModel();
            // Al editar, el nodo existente se queda como está (el nombre no cambia).
            if(!modificado){
                MutableTreeNode node = new DefaultMutableTreeNode(participante.getNombre()+" ("+participante.getIdentificacion()+")");
                model.insertNodeInto(node, insertNode, insertIndex);
            }
            for(int j=0;j<home.getJTree().getSize().height;j++){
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
        if (jList_autores.getSelectedIndex()!=-1){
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
        if (jList_fuentes.getSelectedIndex()!=-1){
            utilidades.removeArrayFuente(jList_fuentes.getSelectedValue());
            modeloListaFuentes.remove(jList_fuentes.getSelectedIndex());
        }
    }

    /** Rehace los modelos de las listas desde utilidades en cada activación. */
    private void formWindowActivated(WindowEvent evt) {
        modeloListaAutores = new DefaultListModel<String>();
        for (String autor : utilidades.getArrayAutor()){
            modeloListaAutores.addElement(autor);
        }
        jList_autores.setModel(modeloListaAutores);

        modeloListaFuentes = new DefaultListModel<String>();
        for (String fuente : utilidades.getArrayFuente()){
            modeloListaFuentes.addElement(fuente);
        }
        jList_fuentes.setModel(modeloListaFuentes);
    }

    /** Solo la primera notificación (la de su propio Aceptar) actualiza el árbol y la vista. */
    @Override
    public void update(Observable o, Object arg) {
        if(vecesActualizo == 0){
            actualizarJTree(participante);
            home.actualizarTextPane();
            vecesActualizo++;
        }
    }
}
