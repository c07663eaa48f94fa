package vista;

import com.toedter.calendar.JDateChooser;

import controlador.Utilidades;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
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

import modelo.RequisitoRestriccion;


public class jfReq_Restriccion extends JFrame implements Observer{
    
    jfHome home;
    boolean modificado = false;
    Color colorBlanco = new Color(255,255,255), colorAmarillo = new Color(255,255,102);
    Date fecha;
    Utilidades utilidades = new Utilidades();
    
    MutableTreeNode insertNode;
    int insertIndex;
    
    private int vecesActualizo = 0;
    private RequisitoRestriccion requisito;
    private DefaultListModel modeloListaAutores, modeloListaFuentes;
    private JButton jButton_aceptar;
    private JButton jButton_anadirAutor;
    private JButton jButton_anadirFuente;
    private JButton jButton_cancelar;
    private JButton jButton_eliminarAutor;
    private JButton jButton_eliminarFuente;
    private JComboBox jComboBox_estabilidad;
    private JComboBox jComboBox_estadoDesarrollo;
    private JComboBox jComboBox_importancia;
    private JComboBox jComboBox_urgencia;
    private JDateChooser jDateChooserFecha;
    private JLabel jLabel_identificador;
    private JList jList_autores;
    private JList jList_fuentes;
    private JTabbedPane jTabbedPane1;
    private JTextArea jTextArea_comentarios;
    private JTextArea jTextArea_descripcion;
    private JTextField jTextField_identificacion;
    private JTextField jTextField_nombre;
    private JTextField jTextField_versionDer;
    private JTextField jTextField_versionIzq;
    
    public jfReq_Restriccion(jfHome home){
        initComponents();
        this.home = home;
        
        // El nodo se insertará bajo el nodo seleccionado al abrir la ventana, tras su último hijo.
        insertNode = home.getInsertNode();
        insertIndex = home.getInsertIndex(insertNode);
        
        jTextField_identificacion.setText(home.documentoRequisitos.getNuevoIdentificadorReqRestriccion());
        
        fecha = new Date();
        jDateChooserFecha.setDate(fecha);
        jTextField_nombre.requestFocus();
    }
    
    /**
     * Pasa el formulario a modo edición: Aceptar llamará a modifyReqRestriccion, que localiza el
     * requisito por su identificador. El nombre no se puede cambiar.
     */
    public void inicializarModificacion(RequisitoRestriccion requisito){
        modificado = true;
        
        jTextField_identificacion.setText(utilidades.getIdentificadorNumerico(requisito.getIdentificacion()));
        jTextField_nombre.setText(requisito.getNombre());
        jTextField_nombre.setEditable(false);
        
        // "2.13" se parte en "2" y "13"; una versión "." deja los valores por defecto.
        String version = requisito.getVersion();
        if(version != null && version.contains(".") && !version.equals(".")){
            jTextField_versionIzq.setText(version.substring(0, version.indexOf(".")));
            jTextField_versionDer.setText(version.substring(version.indexOf(".")+1));
        }
        jDateChooserFecha.setDate(requisito.getFecha());
        
        utilidades.setArrayAutor(utilidades.getCadenasParticipantes(requisito.getAutores()));
        utilidades.setArrayFuente(utilidades.getCadenasParticipantes(requisito.getFuentes()));
        
        jTextArea_descripcion.setText(requisito.getDescripcion());
        jComboBox_importancia.setSelectedItem(requisito.getImportancia());
        jComboBox_urgencia.setSelectedItem(requisito.getUrgencia());
        jComboBox_estadoDesarrollo.setSelectedItem(requisito.getEstadoDesarrollo());
        jComboBox_estabilidad.setSelectedItem(requisito.getEstabilidad());
        jTextArea_comentarios.setText(requisito.getComentario());
    }
    
    private void initComponents() {
        jTabbedPane1 = new JTabbedPane();
        jLabel_identificador = new JLabel();
        jTextField_identificacion = new JTextField();
        jTextField_nombre = new JTextField();
        jTextField_versionIzq = new JTextField();
        jTextField_versionDer = new JTextField();
        jDateChooserFecha = new JDateChooser();
        jList_autores = new JList<>();
        jList_fuentes = new JList<>();
        jButton_anadirAutor = new JButton();
        jButton_eliminarAutor = new JButton();
        jButton_anadirFuente = new JButton();
        jButton_eliminarFuente = new JButton();
        jTextArea_descripcion = new JTextArea();
        jComboBox_importancia = new JComboBox<>();
        jComboBox_urgencia = new JComboBox<>();
        jComboBox_estadoDesarrollo = new JComboBox<>();
        jComboBox_estabilidad = new JComboBox<>();
        jTextArea_comentarios = new JTextArea();
        jButton_aceptar = new JButton();
        jButton_cancelar = new JButton();

        // Cerrar con el botón de la ventana pasa por windowClosed, que vuelve a habilitar home.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Requisito de restricci\u00f3n");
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

        // Pestaña General: identificación, versión, autores y fuentes
        JPanel jPanel_identificacion = new JPanel();
        jPanel_identificacion.setBorder(BorderFactory.createTitledBorder("Identificaci\u00f3n"));
        jLabel_identificador.setText("CRQ-");
        jTextField_identificacion.setEditable(false);
        jTextField_identificacion.setPreferredSize(new Dimension(40, 20));
        JLabel jLabel_nombre = new JLabel("Nombre:");
        jTextField_nombre.setPreferredSize(new Dimension(300, 20));
        GroupLayout l1 = new GroupLayout(jPanel_identificacion);
        jPanel_identificacion.setLayout(l1);
        l1.setHorizontalGroup(l1.createSequentialGroup()
            .addContainerGap()
            .addComponent(jLabel_identificador)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jTextField_identificacion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 40, Short.MAX_VALUE)
            .addComponent(jLabel_nombre)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jTextField_nombre, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addContainerGap());
        l1.setVerticalGroup(l1.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel_identificador)
            .addComponent(jTextField_identificacion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel_nombre)
            .addComponent(jTextField_nombre, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));

        JPanel jPanel_version = new JPanel();
        jPanel_version.setBorder(BorderFactory.createTitledBorder("Versi\u00f3n"));
        JLabel jLabel_numero = new JLabel("N\u00famero:");
        JLabel jLabel_punto = new JLabel(".");
        JLabel jLabel_fecha = new JLabel("Fecha:");
        // Versión por defecto "1.0"
        jTextField_versionIzq.setText("1");
        jTextField_versionIzq.setPreferredSize(new Dimension(20, 20));
        jTextField_versionDer.setText("0");
        jTextField_versionDer.setPreferredSize(new Dimension(20, 20));
        jDateChooserFecha.setDateFormatString("dd/MM/yyyy");
        GroupLayout l2 = new GroupLayout(jPanel_version);
        jPanel_version.setLayout(l2);
        l2.setHorizontalGroup(l2.createSequentialGroup()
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
        l2.setVerticalGroup(l2.createParallelGroup(GroupLayout.Alignment.CENTER)
            .addComponent(jLabel_numero)
            .addComponent(jTextField_versionIzq, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel_punto)
            .addComponent(jTextField_versionDer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel_fecha)
            .addComponent(jDateChooserFecha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));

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
        JPanel jPanel_autores = panelLista("Autores", jList_autores, jButton_anadirAutor, jButton_eliminarAutor);
        JPanel jPanel_fuentes = panelLista("Fuentes", jList_fuentes, jButton_anadirFuente, jButton_eliminarFuente);

        JPanel jPanel_general = new JPanel();
        GroupLayout l3 = new GroupLayout(jPanel_general);
        jPanel_general.setLayout(l3);
        l3.setHorizontalGroup(l3.createSequentialGroup()
            .addContainerGap()
            .addGroup(l3.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel_identificacion, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel_version, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(l3.createSequentialGroup()
                    .addComponent(jPanel_autores, GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jPanel_fuentes, GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE)))
            .addContainerGap());
        l3.setVerticalGroup(l3.createSequentialGroup()
            .addContainerGap()
            .addComponent(jPanel_identificacion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jPanel_version, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(l3.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel_autores, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE)
                .addComponent(jPanel_fuentes, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE))
            .addContainerGap());
        jTabbedPane1.addTab("General", jPanel_general);

        // Pestaña Descripción: descripción y las cuatro elecciones fijas
        JPanel jPanel_texto = panelTexto("Descripci\u00f3n", jTextArea_descripcion);
        JPanel jPanel_elecciones = panelElecciones();
        JPanel jPanel_descripcion = new JPanel();
        GroupLayout l4 = new GroupLayout(jPanel_descripcion);
        jPanel_descripcion.setLayout(l4);
        l4.setAutoCreateContainerGaps(true);
        l4.setHorizontalGroup(l4.createParallelGroup()
            .addComponent(jPanel_texto)
            .addComponent(jPanel_elecciones));
        l4.setVerticalGroup(l4.createSequentialGroup()
            .addComponent(jPanel_texto)
            .addComponent(jPanel_elecciones, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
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

    /** Panel con borde de título, una lista y sus botones Añadir y Eliminar (autores, fuentes). */
    private JPanel panelLista(String titulo, JList lista, JButton anadir, JButton eliminar) {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder(titulo));
        lista.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane scroll = new JScrollPane(lista);
        GroupLayout l = new GroupLayout(panel);
        panel.setLayout(l);
        l.setHorizontalGroup(l.createSequentialGroup()
            .addContainerGap()
            .addGroup(l.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(scroll, GroupLayout.DEFAULT_SIZE, 233, Short.MAX_VALUE)
                .addGroup(l.createSequentialGroup()
                    .addComponent(anadir)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(eliminar)))
            .addContainerGap());
        l.setVerticalGroup(l.createSequentialGroup()
            .addComponent(scroll, GroupLayout.DEFAULT_SIZE, 51, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(l.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(anadir)
                .addComponent(eliminar))
            .addContainerGap());
        return panel;
    }

    /** Panel con borde de título y un área de texto que lo ocupa entero. */
    private JPanel panelTexto(String titulo, JTextArea area) {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder(titulo));
        area.setColumns(20);
        area.setRows(5);
        area.setLineWrap(true);
        JScrollPane scroll = new JScrollPane(area);
        GroupLayout l = new GroupLayout(panel);
        panel.setLayout(l);
        l.setAutoCreateContainerGaps(true);
        l.setHorizontalGroup(l.createParallelGroup().addComponent(scroll, GroupLayout.DEFAULT_SIZE, 508, Short.MAX_VALUE));
        l.setVerticalGroup(l.createParallelGroup().addComponent(scroll, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE));
        return panel;
    }

    /** Importancia, urgencia, estado de desarrollo y estabilidad, con sus valores fijos. */
    private JPanel panelElecciones() {
        jComboBox_importancia.setModel(new DefaultComboBoxModel<>(new String[] { "alta", "media", "baja" }));
        jComboBox_urgencia.setModel(new DefaultComboBoxModel<>(new String[] { "alta", "media", "baja" }));
        jComboBox_estadoDesarrollo.setModel(new DefaultComboBoxModel<>(new String[] { "pendiente", "en curso", "terminado" }));
        jComboBox_estabilidad.setModel(new DefaultComboBoxModel<>(new String[] { "alta", "media", "baja" }));
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder("Caracter\u00edsticas"));
        JLabel jLabel_importancia = new JLabel("Importancia:");
        JLabel jLabel_urgencia = new JLabel("Urgencia:");
        JLabel jLabel_estadoDesarrollo = new JLabel("Estado de desarrollo:");
        JLabel jLabel_estabilidad = new JLabel("Estabilidad:");
        GroupLayout l = new GroupLayout(panel);
        panel.setLayout(l);
        l.setAutoCreateGaps(true);
        l.setAutoCreateContainerGaps(true);
        l.setHorizontalGroup(l.createSequentialGroup()
            .addGroup(l.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(jLabel_importancia)
                .addComponent(jLabel_urgencia))
            .addGroup(l.createParallelGroup()
                .addComponent(jComboBox_importancia, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                .addComponent(jComboBox_urgencia, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
            .addGap(30, 30, Short.MAX_VALUE)
            .addGroup(l.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(jLabel_estadoDesarrollo)
                .addComponent(jLabel_estabilidad))
            .addGroup(l.createParallelGroup()
                .addComponent(jComboBox_estadoDesarrollo, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                .addComponent(jComboBox_estabilidad, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)));
        l.setVerticalGroup(l.createSequentialGroup()
            .addGroup(l.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel_importancia)
                .addComponent(jComboBox_importancia, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel_estadoDesarrollo)
                .addComponent(jComboBox_estadoDesarrollo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(l.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel_urgencia)
                .addComponent(jComboBox_urgencia, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel_estabilidad)
                .addComponent(jComboBox_estabilidad, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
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
     * Construye un requisito nuevo con el formulario. Con el nombre vacío el campo se pone
     * amarillo y la ventana sigue abierta. El campo requisito solo guarda el que se ha grabado,
     * para que update no inserte nunca un nodo de un intento fallido.
     */
    private void jButton_aceptarActionPerformed(ActionEvent evt) {
        RequisitoRestriccion requisito = new RequisitoRestriccion();
        boolean puedoCerrar = true;
        
        requisito.setIdentificacion(jLabel_identificador.getText()+jTextField_identificacion.getText());
        
        if(!jTextField_nombre.getText().equals("")) {
            jTextField_nombre.setBackground(colorBlanco);
            requisito.setNombre(jTextField_nombre.getText());
        }
        else{
            jTextField_nombre.setBackground(colorAmarillo);
            puedoCerrar = false;
        }
        
        requisito.setVersion(jTextField_versionIzq.getText()+"."+jTextField_versionDer.getText());
        fecha = jDateChooserFecha.getDate();
        if(fecha==null){
            fecha=new Date();
        }
        requisito.setFecha(fecha);
        
        // Las cadenas "(STK-0001) Nombre" de las listas se convierten en los participantes del documento.
        requisito.setAutores(utilidades.getParticipantes(utilidades.getArrayAutor(), home.documentoRequisitos.getParticipante()));
        requisito.setFuentes(utilidades.getParticipantes(utilidades.getArrayFuente(), home.documentoRequisitos.getParticipante()));
        
        requisito.setDescripcion(jTextArea_descripcion.getText());
        requisito.setImportancia((String) jComboBox_importancia.getSelectedItem());
        requisito.setUrgencia((String) jComboBox_urgencia.getSelectedItem());
        requisito.setEstadoDesarrollo((String) jComboBox_estadoDesarrollo.getSelectedItem());
        requisito.setEstabilidad((String) jComboBox_estabilidad.getSelectedItem());
        requisito.setComentario(jTextArea_comentarios.getText());
        
        // La notificación del documento llega a update, que actualiza el árbol y la vista previa.
        if(puedoCerrar){
            this.requisito = requisito;
            if(modificado){
                home.documentoRequisitos.modifyReqRestriccion(requisito);
            }
            else{
                home.documentoRequisitos.addReqRestriccion(requisito);
            }
            home.setEnabled(true);
            dispose();
        }
    }
    
    private void actualizarJTree(RequisitoRestriccion requisito){
        if(requisito != null) {
            DefaultTreeModel model = (DefaultTreeModel) home.getJTree().getModel();
            // Al modificar, el nodo existente se queda como está (el nombre no cambia).
            if(!modificado){
                MutableTreeNode node = new DefaultMutableTreeNode(requisito.getNombre()+" ("+requisito.getIdentificacion()+")");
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
        if (jList_fuentes.getSelectedIndex()!=-1){
            utilidades.removeArrayFuente(jList_fuentes.getSelectedValue().toString());
            modeloListaFuentes.remove(jList_fuentes.getSelectedIndex());
        }
    }

    /** Rehace las listas de autores y fuentes desde utilidades en cada activación. */
    private void formWindowActivated(WindowEvent evt) {
        modeloListaAutores = new DefaultListModel();
        for (String autor : utilidades.getArrayAutor()){
            modeloListaAutores.addElement(autor);
        }
        jList_autores.setModel(modeloListaAutores);
        
        modeloListaFuentes = new DefaultListModel();
        for (String fuente : utilidades.getArrayFuente()){
            modeloListaFuentes.addElement(fuente);
        }
        jList_fuentes.setModel(modeloListaFuentes);
    }

    /**
     * Solo la primera notificación tras grabar actualiza el árbol y la vista previa; las demás
     * (de otras ventanas, después) se ignoran.
     */
    @Override
    public void update(Observable o, Object arg) { 
        if(vecesActualizo == 0 && requisito != null){
            actualizarJTree(requisito);
            home.actualizarTextPane();
            vecesActualizo++;
        }
    }    
}
