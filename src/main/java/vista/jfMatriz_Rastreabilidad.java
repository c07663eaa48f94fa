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

import modelo.ElementosTrazas;
import modelo.MatrizRastreabilidad;
import modelo.Participante;


public class jfMatriz_Rastreabilidad extends JFrame implements Observer{
    
    jfHome home;
    boolean modificado = false;
    Color colorBlanco = new Color(255,255,255), colorAmarillo = new Color(255,255,102);
    Date fecha;
    Utilidades utilidades = new Utilidades();
    
    MutableTreeNode insertNode;
    int insertIndex;
    
    private int vecesActualizo = 0;
    private MatrizRastreabilidad matriz;
    private DefaultListModel modeloListaAutores, modeloListaFuentes;
    private JButton jButton_aceptar;
    private JButton jButton_anadirAutor;
    private JButton jButton_anadirFuente;
    private JButton jButton_cancelar;
    private JButton jButton_eliminarAutor;
    private JButton jButton_eliminarFuente;
    private JComboBox jComboBox_matrizFila;
    private JComboBox jComboBox_matrizColumna;
    private JDateChooser jDateChooserFecha;
    private JLabel jLabel_identificador;
    private JLabel jLabel_nombre;
    private JLabel jLabel_numero;
    private JLabel jLabel_fecha;
    private JLabel jLabel_punto;
    private JLabel jLabel_filas;
    private JLabel jLabel_columnas;
    private JList jList_autores;
    private JList jList_fuentes;
    private JPanel jPanel_general;
    private JPanel jPanel_identificacion;
    private JPanel jPanel_version;
    private JPanel jPanel_autores;
    private JPanel jPanel_fuentes;
    private JPanel jPanel_matriz;
    private JPanel jPanel_comentarios;
    private JScrollPane jScrollPane_autores;
    private JScrollPane jScrollPane_fuentes;
    private JScrollPane jScrollPane_comentarios;
    private JTabbedPane jTabbedPane1;
    private JTextArea jTextArea_comentarios;
    private JTextField jTextField_identificacion;
    private JTextField jTextField_nombre;
    private JTextField jTextField_versionDer;
    private JTextField jTextField_versionIzq;
    
    public jfMatriz_Rastreabilidad(jfHome home){
        initComponents();
        this.home = home;
        
        // El nodo se insertará como último hijo del nodo seleccionado al abrir la ventana.
        insertNode = home.getInsertNode();
        insertIndex = home.getInsertIndex(insertNode);
        
        jTextField_identificacion.setText(this.home.documentoRequisitos.getNuevoIdentificadorMatrizRastreabilidad());
        
        fecha = new Date();
        jDateChooserFecha.setDate(fecha);
        jTextField_nombre.requestFocus();
    }
    
    /**
     * Pasa a modo edición: Aceptar llamará a modifyMatrizRastreabilidad y el nombre no se puede
     * cambiar. Los tipos de filas y columnas se deducen de los elementos que guarda la matriz.
     */
    public void inicializarModificacion(MatrizRastreabilidad matriz){
        modificado = true;
        
        jTextField_identificacion.setText(utilidades.getIdentificadorNumerico(matriz.getIdentificacion()));
        jTextField_nombre.setText(matriz.getNombre());
        jTextField_nombre.setEditable(false);
        
        String version = matriz.getVersion();
        // "." significa versión vacía: se quedan los valores por defecto.
        if(version != null && version.contains(".") && !version.equals(".")){
            jTextField_versionIzq.setText(version.substring(0, version.indexOf(".")));
            jTextField_versionDer.setText(version.substring(version.indexOf(".")+1));
        }
        
        jDateChooserFecha.setDate(matriz.getFecha());
        
        utilidades.setArrayAutor(utilidades.getCadenasParticipantes(matriz.getAutores()));
        utilidades.setArrayFuente(utilidades.getCadenasParticipantes(matriz.getFuentes()));
        
        seleccionarTipo(jComboBox_matrizFila, matriz.getMatrizFila());
        seleccionarTipo(jComboBox_matrizColumna, matriz.getMatrizColumna());
        
        jTextArea_comentarios.setText(matriz.getComentario());
    }
    
    /**
     * Elige en el combo el tipo cuya lista del documento contiene el primer elemento. Una lista
     * vacía deja el tipo por defecto (la matriz no guarda el tipo elegido).
     */
    private void seleccionarTipo(JComboBox combo, ArrayList<ElementosTrazas> elementos){
        if(elementos == null || elementos.isEmpty()){
            return;
        }
        ArrayList<String> tipos = utilidades.getTipos();
        for (int i=0; i<tipos.size(); i++){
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
        ArrayList<ElementosTrazas> elementos = new ArrayList<ElementosTrazas>();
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

        jPanel_general = new JPanel();
        jTabbedPane1 = new JTabbedPane();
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

        // Identificación
        jPanel_identificacion.setBorder(BorderFactory.createTitledBorder("Identificaci\u00f3n"));
        jLabel_identificador.setText("TRM-");
        jTextField_identificacion.setEditable(false);
        jTextField_identificacion.setPreferredSize(new Dimension(35, 20));
        jLabel_nombre.setText("Nombre:");
        jTextField_nombre.setPreferredSize(new Dimension(300, 20));

        GroupLayout identLayout = new GroupLayout(jPanel_identificacion);
        jPanel_identificacion.setLayout(identLayout);
        identLayout.setHorizontalGroup(identLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jLabel_identificador)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jTextField_identificacion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 60, Short.MAX_VALUE)
            .addComponent(jLabel_nombre)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jTextField_nombre, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addContainerGap());
        identLayout.setVerticalGroup(identLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel_identificador)
            .addComponent(jTextField_identificacion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel_nombre)
            .addComponent(jTextField_nombre, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));

        // Versión y fecha
        jPanel_version.setBorder(BorderFactory.createTitledBorder("Versi\u00f3n"));
        jLabel_numero.setText("N\u00famero:");
        jTextField_versionIzq.setText("1");
        jTextField_versionIzq.setPreferredSize(new Dimension(20, 20));
        jLabel_punto.setText(".");
        jTextField_versionDer.setText("0");
        jTextField_versionDer.setPreferredSize(new Dimension(20, 20));
        jLabel_fecha.setText("Fecha:");
        jDateChooserFecha.setDateFormatString("dd/MM/yyyy");

        GroupLayout versionLayout = new GroupLayout(jPanel_version);
        jPanel_version.setLayout(versionLayout);
        versionLayout.setHorizontalGroup(versionLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jLabel_numero)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jTextField_versionIzq, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jLabel_punto)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jTextField_versionDer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addGap(68, 68, 68)
            .addComponent(jLabel_fecha)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(jDateChooserFecha, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        versionLayout.setVerticalGroup(versionLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
            .addComponent(jLabel_numero)
            .addComponent(jTextField_versionIzq, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel_punto)
            .addComponent(jTextField_versionDer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel_fecha)
            .addComponent(jDateChooserFecha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));

        // Autores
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

        // Fuentes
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

        GroupLayout generalLayout = new GroupLayout(jPanel_general);
        jPanel_general.setLayout(generalLayout);
        generalLayout.setHorizontalGroup(generalLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(generalLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel_identificacion, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel_version, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(generalLayout.createSequentialGroup()
                    .addComponent(jPanel_autores, GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jPanel_fuentes, GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE)))
            .addContainerGap());
        generalLayout.setVerticalGroup(generalLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jPanel_identificacion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jPanel_version, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(generalLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel_autores, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE)
                .addComponent(jPanel_fuentes, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE))
            .addContainerGap());

        jTabbedPane1.addTab("General", jPanel_general);

        // Matriz: tipo de los elementos de las filas y de las columnas
        jPanel_matriz.setBorder(BorderFactory.createTitledBorder("Elementos de la matriz"));
        utilidades.inicializarTipos();
        jLabel_filas.setText("Filas:");
        jComboBox_matrizFila.setModel(new DefaultComboBoxModel(utilidades.getTipos().toArray()));
        jLabel_columnas.setText("Columnas:");
        jComboBox_matrizColumna.setModel(new DefaultComboBoxModel(utilidades.getTipos().toArray()));

        GroupLayout matrizLayout = new GroupLayout(jPanel_matriz);
        jPanel_matriz.setLayout(matrizLayout);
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
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addComponent(jTabbedPane1, GroupLayout.PREFERRED_SIZE, 286, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jButton_aceptar)
                .addComponent(jButton_cancelar))
            .addContainerGap()
        );

        pack();
    }

    /** Lista con sus botones Añadir y Eliminar debajo (paneles de autores y fuentes). */
    private void disponerLista(JPanel panel, JScrollPane lista, JButton anadir, JButton eliminar){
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
     * Construye la matriz con los datos del formulario; las filas y columnas son los elementos
     * del documento de los tipos elegidos.
     */
    private void jButton_aceptarActionPerformed(ActionEvent evt) {
        MatrizRastreabilidad matriz = new MatrizRastreabilidad();
        boolean puedoCerrar = true;
        
        matriz.setIdentificacion(jLabel_identificador.getText()+jTextField_identificacion.getText());
        
        // El nombre es obligatorio: vacío se marca en amarillo y la ventana sigue abierta.
        if(!jTextField_nombre.getText().equals("")) {
            jTextField_nombre.setBackground(colorBlanco);
            matriz.setNombre(jTextField_nombre.getText());
        }
        else{
            jTextField_nombre.setBackground(colorAmarillo);
            puedoCerrar = false;
        }
        
        matriz.setVersion(jTextField_versionIzq.getText()+"."+jTextField_versionDer.getText());
        
        fecha = jDateChooserFecha.getDate();
        if(fecha==null){
            fecha=new Date();
        }
        matriz.setFecha(fecha);
        
        matriz.setAutores(utilidades.getParticipantes(utilidades.getArrayAutor(), home.documentoRequisitos.getParticipante()));
        matriz.setFuentes(utilidades.getParticipantes(utilidades.getArrayFuente(), home.documentoRequisitos.getParticipante()));
        
        matriz.setMatrizFila(getElementosTipo(jComboBox_matrizFila.getSelectedItem().toString()));
        matriz.setMatrizColumna(getElementosTipo(jComboBox_matrizColumna.getSelectedItem().toString()));
        
        matriz.setComentario(jTextArea_comentarios.getText());
        
        if(puedoCerrar){
            // Solo la matriz guardada llega al árbol (update).
            this.matriz = matriz;
            if(modificado){
                home.documentoRequisitos.modifyMatrizRastreabilidad(matriz);
            }
            else{
                home.documentoRequisitos.addMatrizRastreabilidad(matriz);
            }
            home.setEnabled(true);
            dispose();
        }
    }
    
    private void actualizarJTree(MatrizRastreabilidad matriz){
        if(matriz != null) {
            MutableTreeNode node = new DefaultMutableTreeNode(matriz.getNombre()+" ("+matriz.getIdentificacion()+")");
            DefaultTreeModel model = (DefaultTreeModel) home.getJTree().getModel();
            
            // Al editar, el nodo existente se queda donde está.
            if(!modificado){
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

    /** Reconstruye las listas de autores y fuentes desde utilidades. */
    private void formWindowActivated(WindowEvent evt) {
        modeloListaAutores = new DefaultListModel();
        jList_autores.setModel(modeloListaAutores);
        for (String autor : utilidades.getArrayAutor()){
            modeloListaAutores.addElement(autor);
        }
        
        modeloListaFuentes = new DefaultListModel();
        jList_fuentes.setModel(modeloListaFuentes);
        for (String fuente : utilidades.getArrayFuente()){
            modeloListaFuentes.addElement(fuente);
        }
    }
    
    /** Solo la primera notificación tras guardar actualiza el árbol y la vista previa. */
    @Override
    public void update(Observable o, Object arg) { 
        if(vecesActualizo == 0 && matriz != null){
            actualizarJTree(matriz);
            home.actualizarTextPane();
            vecesActualizo++;
        }
    }    
}
