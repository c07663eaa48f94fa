/*
 * Swing window that creates or edits one meeting record (Reunion) in the requirements document
 * held by the jfHome window it receives. The constructor that takes home prepares a new meeting:
 * it reserves an identifier and records where the meeting's node will go in home's tree.
 * inicializarModificacion instead loads an existing Reunion and switches the accept path to
 * modification. Author, source and attendee lists are kept as "(identifier) name" strings in a
 * Utilidades object shared with the add dialogs, and they are copied into the visible lists
 * whenever the window is activated. Accept turns those strings back into Participante objects,
 * builds a new Reunion, and adds or modifies it in home.documentoRequisitos. The first update call
 * then refreshes home's tree and text pane.
 */
package vista;

import com.toedter.calendar.JDateChooser;

import controlador.Utilidades;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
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

import modelo.Participante;
import modelo.Reunion;


/**
 * Implements Observer so that update can refresh home after the meeting is stored. This class
 * never registers itself with an Observable. The add dialogs it opens are the ones it registers on
 * the document.
 */
public class jfReunion extends JFrame implements Observer{
    
    /**
     * Owning main window. It supplies the requirements document, the tree and the insert position,
     * and it is re-enabled whenever this frame goes away. It stays null when the frame is built by
     * the no-argument constructor, as main does.
     */
    jfHome home;
    /**
     * Becomes true once inicializarModificacion runs. On accept it selects modifyReunion over
     * addReunion. It also stops actualizarJTree from inserting a second node for a meeting that
     * already has one.
     */
    boolean modificado = false;
    /**
     * White marks a field as acceptable and yellow marks the required name as missing. Accept
     * resets the name field to white when it is filled, and resets the hour field to white when an
     * hour is stored.
     */
    Color colorBlanco = new Color(255,255,255), colorAmarillo = new Color(255,255,102);
    /**
     * Document date and meeting date, read from the two date choosers on accept. Each falls back
     * to the current time when its chooser holds no date.
     */
    Date fecha, fechaHora;
    /**
     * Holds the author, source and attendee display strings. The same instance is passed to
     * jfAddAutor, jfAddFuente and jfAddAsistente, so entries they add appear here the next time
     * formWindowActivated copies them into the list models.
     */
    Utilidades utilidades = new Utilidades();
    
    /**
     * insertNode is the parent under which a new meeting's node is inserted, and insertIndex is
     * its child position. Both are read from home once, in the constructor, and later tree
     * selection changes in home do not alter them.
     */
    MutableTreeNode currentNode, insertNode;
    int insertIndex;
    
    /**
     * Counts the update calls that have been handled. Only the call made while it is still zero
     * refreshes the tree and the text pane.
     */
    private int vecesActualizo = 0;
    /**
     * Meeting built by the most recent accept, later read by update. It is null until accept runs,
     * and it is set back to null when accept rejects the form.
     */
    private Reunion reunion;
    /**
     * Models behind the three participant lists. They are replaced with new instances on every
     * window activation, so the delete handlers always work on the model currently attached to
     * each list. They are null before the first activation.
     */
    private DefaultListModel modeloListaAutores, modeloListaFuentes, modeloListaAsistentes;
    private JButton jButton_aceptar;
    private JButton jButton_anadirAsistente;
    private JButton jButton_anadirAutor;
    private JButton jButton_anadirFuente;
    private JButton jButton_anadirTrazaDestino;
    private JButton jButton_anadirTrazaOrigen;
    private JButton jButton_cancelar;
    private JButton jButton_eliminarAsistente;
    private JButton jButton_eliminarAutor;
    private JButton jButton_eliminarFuente;
    private JButton jButton_eliminarTrazaDestino;
    private JButton jButton_eliminarTrazaOrigen;
    private JDateChooser jDateChooserFecha;
    private JDateChooser jDateChooserFechaHora;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel_identificador;
    private JList jList1;
    private JList jList_asistentes;
    private JList jList_autores;
    private JList jList_fuentes;
    private JList jList_trazasDestino;
    private JList jList_trazasOrigen;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel12;
    private JPanel jPanel13;
    private JPanel jPanel14;
    private JPanel jPanel15;
    private JPanel jPanel2;
    private JPanel jPanel21;
    private JPanel jPanel22;
    private JPanel jPanel23;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane4;
    private JScrollPane jScrollPane5;
    private JScrollPane jScrollPane6;
    private JScrollPane jScrollPane7;
    private JScrollPane jScrollPane8;
    private JScrollPane jScrollPane9;
    private JTabbedPane jTabbedPane1;
    private JTextArea jTextArea_comentarios;
    private JTextArea jTextArea_resultados;
    private JTextField jTextField_hora;
    private JTextField jTextField_identificacion;
    private JTextField jTextField_lugar;
    private JTextField jTextField_nombre;
    private JTextField jTextField_versionDer;
    private JTextField jTextField_versionIzq;
    
    /**
     * Builds only the form and leaves home null. Used by main.
     */
    public jfReunion() {
        initComponents();
    }
    
    /**
     * Prepares the frame for a new meeting. initComponents must run first because every field
     * touched below is created there. Then come the insert target, a fresh identifier from the
     * document and today's date as the document date.
     */
    public jfReunion(jfHome home){
        initComponents();
        this.home = home;
        
        // getInsertIndex receives the node just read, so the index always refers to a position
        // among that node's children.
        insertNode = home.getInsertNode();
        insertIndex = home.getInsertIndex(insertNode);
        
        // The document supplies the text for the number field. Accept later prefixes it with the
        // "MET-" label text to form the stored identifier.
        String ident = this.home.documentoRequisitos.getNuevoIdentificadorReunion();
        jTextField_identificacion.setText(ident);
        
        fecha = new Date();
        jDateChooserFecha.setDate(fecha);
        // Places the cursor in the name field, the only field that accept requires.
        jTextField_nombre.requestFocus();
    }
    
    /**
     * Loads an existing meeting into the form and marks the frame as editing. It is meant to
     * follow the home constructor, and it overwrites the identifier and date defaults that
     * constructor set. Participant lists go into utilidades rather than into the list models;
     * those models are filled on the next windowActivated, which also happens when the frame is
     * first shown.
     */
    public void inicializarModificacion(Reunion reunion){
        modificado = true;
        
        // Shows getIdentificadorNumerico's result for the stored identifier. Accept joins the
        // "MET-" label text to this field again, so the label plus this field must reproduce the
        // identifier the document expects.
        jTextField_identificacion.setText(utilidades.getIdentificadorNumerico(reunion.getIdentificacion()));
        
        jTextField_nombre.setText(reunion.getNombre());
        // The name is read-only while editing, so accept stores the loaded name unchanged. It also
        // passes the non-empty check as long as the loaded name is non-empty.
        jTextField_nombre.setEditable(false);
        
        // Versions are stored as left + "." + right, so "." means both parts were empty; in that
        // case the defaults 1 and 0 stay in the fields. Otherwise the text is split at the first
        // dot: "2.13" gives "2" and "13", and "1.2.3" gives "1" and "2.3".
        String version = reunion.getVersion();
        if(!version.equals(".")){
            String versIzq=version.substring(0, version.indexOf("."));
            String versDer=version.substring(version.indexOf(".")+1, version.length());

            jTextField_versionIzq.setText(versIzq);
            jTextField_versionDer.setText(versDer);
        }
        
        jDateChooserFecha.setDate(reunion.getFecha());
        
        // Each author becomes "(identificacion) nombre", the same shape that accept parses back
        // with substring(1, 9).
        ArrayList<Participante> autores = reunion.getAutores();
        ArrayList<String> miArrayAutor = new ArrayList<String>();
        for (int j=0; j<autores.size(); j++){
            miArrayAutor.add("(" + autores.get(j).getIdentificacion() + ") " + autores.get(j).getNombre());
        }
        // The authors list shows these strings only after formWindowActivated rebuilds its model
        // from utilidades.
        utilidades.setArrayAutor(miArrayAutor);
        
        // Sources use the same "(identificacion) nombre" format, so they parse the same way on
        // accept.
        ArrayList<Participante> fuentes = reunion.getFuentes();
        ArrayList<String> miArrayFuentes = new ArrayList<String>();
        for (int j=0; j<fuentes.size(); j++){
            miArrayFuentes.add("(" + fuentes.get(j).getIdentificacion() + ") " + fuentes.get(j).getNombre());
        }
        utilidades.setArrayFuente(miArrayFuentes);
        
        // Attendees use the same "(identificacion) nombre" format and lookup on accept.
        ArrayList<Participante> asistentes = reunion.getAsistentes();
        ArrayList<String> miArrayAsistentes = new ArrayList<String>();
        for (int j=0; j<asistentes.size(); j++){
            miArrayAsistentes.add("(" + asistentes.get(j).getIdentificacion() + ") " + asistentes.get(j).getNombre());
        }
        utilidades.setArrayAsistente(miArrayAsistentes);
        
        
        jTextField_lugar.setText(reunion.getLugar());
        // The meeting date and the hour are kept apart: the hour is stored as free text, not
        // inside the date.
        jDateChooserFechaHora.setDate(reunion.getFechaReunion());
        jTextField_hora.setText(reunion.getHora());
        jTextArea_resultados.setText(reunion.getResultados());
        jTextArea_comentarios.setText(reunion.getComentario());
    }
    
    /**
     * Creates every component, attaches the handlers and nests the GroupLayouts. The result is
     * five tabs (General, Detalle, Resultados, Rastreabilidad, Comentarios) above a row with
     * Aceptar and Cancelar, after which the frame is packed. Both constructors call it first,
     * because all other methods read the fields it assigns.
     */
    private void initComponents() {

        jScrollPane5 = new JScrollPane();
        jList1 = new JList<>();
        jPanel1 = new JPanel();
        jTabbedPane1 = new JTabbedPane();
        jPanel2 = new JPanel();
        jPanel8 = new JPanel();
        jLabel_identificador = new JLabel();
        jTextField_identificacion = new JTextField();
        jLabel2 = new JLabel();
        jTextField_nombre = new JTextField();
        jPanel9 = new JPanel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jTextField_versionIzq = new JTextField();
        jLabel5 = new JLabel();
        jTextField_versionDer = new JTextField();
        jDateChooserFecha = new JDateChooser();
        jPanel10 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jList_autores = new JList<>();
        jButton_anadirAutor = new JButton();
        jButton_eliminarAutor = new JButton();
        jPanel11 = new JPanel();
        jScrollPane2 = new JScrollPane();
        jList_fuentes = new JList<>();
        jButton_eliminarFuente = new JButton();
        jButton_anadirFuente = new JButton();
        jPanel3 = new JPanel();
        jPanel12 = new JPanel();
        jDateChooserFechaHora = new JDateChooser();
        jTextField_hora = new JTextField();
        jLabel1 = new JLabel();
        jLabel6 = new JLabel();
        jPanel13 = new JPanel();
        jButton_anadirAsistente = new JButton();
        jButton_eliminarAsistente = new JButton();
        jScrollPane7 = new JScrollPane();
        jList_asistentes = new JList<>();
        jPanel14 = new JPanel();
        jTextField_lugar = new JTextField();
        jPanel4 = new JPanel();
        jPanel15 = new JPanel();
        jScrollPane4 = new JScrollPane();
        jTextArea_resultados = new JTextArea();
        jPanel6 = new JPanel();
        jPanel21 = new JPanel();
        jButton_eliminarTrazaOrigen = new JButton();
        jButton_anadirTrazaOrigen = new JButton();
        jScrollPane8 = new JScrollPane();
        jList_trazasOrigen = new JList<>();
        jPanel22 = new JPanel();
        jButton_eliminarTrazaDestino = new JButton();
        jButton_anadirTrazaDestino = new JButton();
        jScrollPane9 = new JScrollPane();
        jList_trazasDestino = new JList<>();
        jPanel7 = new JPanel();
        jPanel23 = new JPanel();
        jScrollPane6 = new JScrollPane();
        jTextArea_comentarios = new JTextArea();
        jButton_aceptar = new JButton();
        jButton_cancelar = new JButton();

        jList1.setModel(new AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        jScrollPane5.setViewportView(jList1);

        // Closing from the title bar disposes the frame. That fires windowClosed, whose handler
        // re-enables home.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Reuni\u00f3n");
        // Keeps this frame above other windows, including home.
        setAlwaysOnTop(true);
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        // windowActivated reloads the participant lists every time the frame becomes active,
        // including the first show and every return after an add dialog. windowClosed re-enables
        // home.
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

        jPanel1.setPreferredSize(new Dimension(563, 306));

        jTabbedPane1.setPreferredSize(new Dimension(564, 262));

        jPanel8.setBorder(BorderFactory.createTitledBorder("Identificaci\u00f3n"));
        jPanel8.setToolTipText("");
        jPanel8.setName("");

        // "MET-" is the identifier prefix. Accept concatenates this label's text with the number
        // field, so changing the label text changes every identifier stored from this form.
        jLabel_identificador.setText("MET-");

        // The number is set only by code, from the document or from the loaded meeting. The user
        // cannot edit it.
        jTextField_identificacion.setEditable(false);
        jTextField_identificacion.setMinimumSize(new Dimension(6, 15));
        jTextField_identificacion.setPreferredSize(new Dimension(35, 20));

        jLabel2.setText("Nombre:");

        jTextField_nombre.setPreferredSize(new Dimension(300, 20));

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel_identificador)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTextField_identificacion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 100, Short.MAX_VALUE)
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTextField_nombre, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel8Layout.setVerticalGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel_identificador)
                .addComponent(jTextField_identificacion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel2)
                .addComponent(jTextField_nombre, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        jPanel9.setBorder(BorderFactory.createTitledBorder("Versi\u00f3n"));
        jPanel9.setPreferredSize(new Dimension(525, 43));

        jLabel3.setText("N\u00famero:");

        jLabel4.setText("Fecha:");

        // These defaults give version "1.0" for a new meeting. Accept joins the two fields with a
        // dot as typed, without checking that they are numeric.
        jTextField_versionIzq.setText("1");
        jTextField_versionIzq.setPreferredSize(new Dimension(20, 20));

        jLabel5.setText(".");

        jTextField_versionDer.setText("0");
        jTextField_versionDer.setPreferredSize(new Dimension(20, 20));

        // The document date is shown as day/month/year. The chooser's Date value is what accept
        // reads, not the text.
        jDateChooserFecha.setDateFormatString("dd/MM/yyyy");

        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel9Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTextField_versionIzq, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel5)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTextField_versionDer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(68, 68, 68)
                .addComponent(jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jDateChooserFecha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(223, Short.MAX_VALUE))
        );
        jPanel9Layout.setVerticalGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel9Layout.createSequentialGroup()
                .addGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel3)
                        .addComponent(jTextField_versionIzq, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel5)
                        .addComponent(jTextField_versionDer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel4))
                    .addComponent(jDateChooserFecha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel10.setBorder(BorderFactory.createTitledBorder("Autores"));
        jPanel10.setPreferredSize(new Dimension(265, 114));

        // Single selection keeps the delete handler's selected index and selected value on the
        // same author.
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

        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel10Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 233, Short.MAX_VALUE)
                    .addGroup(jPanel10Layout.createSequentialGroup()
                        .addComponent(jButton_anadirAutor)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton_eliminarAutor)))
                .addContainerGap())
        );
        jPanel10Layout.setVerticalGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel10Layout.createSequentialGroup()
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton_eliminarAutor)
                    .addComponent(jButton_anadirAutor))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel11.setBorder(BorderFactory.createTitledBorder("Fuentes"));
        jPanel11.setPreferredSize(new Dimension(265, 78));

        // Single selection ties the delete handler's index and value to one source.
        jList_fuentes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane2.setViewportView(jList_fuentes);

        jButton_eliminarFuente.setText("Eliminar");
        jButton_eliminarFuente.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_eliminarFuenteActionPerformed(evt);
            }
        });

        jButton_anadirFuente.setText("A\u00f1adir");
        jButton_anadirFuente.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_anadirFuenteActionPerformed(evt);
            }
        });

        GroupLayout jPanel11Layout = new GroupLayout(jPanel11);
        jPanel11.setLayout(jPanel11Layout);
        jPanel11Layout.setHorizontalGroup(jPanel11Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel11Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel11Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 233, Short.MAX_VALUE)
                    .addGroup(jPanel11Layout.createSequentialGroup()
                        .addComponent(jButton_anadirFuente)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton_eliminarFuente)))
                .addContainerGap())
        );
        jPanel11Layout.setVerticalGroup(jPanel11Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel11Layout.createSequentialGroup()
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel11Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton_eliminarFuente)
                    .addComponent(jButton_anadirFuente))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel9, GroupLayout.DEFAULT_SIZE, 540, Short.MAX_VALUE)
                    .addComponent(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jPanel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 10, Short.MAX_VALUE)
                        .addComponent(jPanel11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jPanel11, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE)
                    .addComponent(jPanel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(31, Short.MAX_VALUE))
        );

        // The General tab groups identification, version, document date, authors and sources.
        jTabbedPane1.addTab("General", jPanel2);

        jPanel12.setBorder(BorderFactory.createTitledBorder("Fecha y hora"));

        // "HH:mm" is hint text, not a format mask. The focus handler clears it, and accept treats
        // it as no hour.
        jTextField_hora.setText("HH:mm");
        jTextField_hora.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                jTextField_horaFocusGained(evt);
            }
        });

        jLabel1.setText("Fecha:");

        jLabel6.setText("Hora:");

        GroupLayout jPanel12Layout = new GroupLayout(jPanel12);
        jPanel12.setLayout(jPanel12Layout);
        jPanel12Layout.setHorizontalGroup(jPanel12Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel12Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addGap(10, 10, 10)
                .addComponent(jDateChooserFechaHora, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(37, 37, 37)
                .addComponent(jLabel6)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTextField_hora, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel12Layout.setVerticalGroup(jPanel12Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jDateChooserFechaHora, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel1)
            .addGroup(jPanel12Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel6)
                .addComponent(jTextField_hora, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        );

        jPanel13.setBorder(BorderFactory.createTitledBorder("Asistentes"));

        jButton_anadirAsistente.setText("A\u00f1adir asistente");
        jButton_anadirAsistente.setMaximumSize(new Dimension(115, 23));
        jButton_anadirAsistente.setMinimumSize(new Dimension(115, 23));
        jButton_anadirAsistente.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_anadirAsistenteActionPerformed(evt);
            }
        });

        jButton_eliminarAsistente.setText("Eliminar asistente");
        jButton_eliminarAsistente.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_eliminarAsistenteActionPerformed(evt);
            }
        });

        // No selection mode is set, so several attendees may be selected at once. The delete
        // handler then removes only the first selected entry, which both getSelectedIndex and
        // getSelectedValue report.
        jScrollPane7.setViewportView(jList_asistentes);

        GroupLayout jPanel13Layout = new GroupLayout(jPanel13);
        jPanel13.setLayout(jPanel13Layout);
        jPanel13Layout.setHorizontalGroup(jPanel13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel13Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane7, GroupLayout.PREFERRED_SIZE, 375, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(jPanel13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jButton_anadirAsistente, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton_eliminarAsistente, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel13Layout.setVerticalGroup(jPanel13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel13Layout.createSequentialGroup()
                .addGroup(jPanel13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel13Layout.createSequentialGroup()
                        .addComponent(jButton_anadirAsistente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButton_eliminarAsistente)
                        .addGap(0, 35, Short.MAX_VALUE))
                    .addComponent(jScrollPane7, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel14.setBorder(BorderFactory.createTitledBorder("Lugar"));

        GroupLayout jPanel14Layout = new GroupLayout(jPanel14);
        jPanel14.setLayout(jPanel14Layout);
        jPanel14Layout.setHorizontalGroup(jPanel14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel14Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTextField_lugar)
                .addContainerGap())
        );
        jPanel14Layout.setVerticalGroup(jPanel14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel14Layout.createSequentialGroup()
                .addComponent(jTextField_lugar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel13, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel14, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel14, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(1, 1, 1)
                .addComponent(jPanel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel13, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(66, 66, 66))
        );

        // The Detalle tab holds place, meeting date and hour, and the attendee list, stacked in
        // that order.
        jTabbedPane1.addTab("Detalle", jPanel3);

        jPanel15.setBorder(BorderFactory.createTitledBorder("Resultados"));
        jPanel15.setPreferredSize(new Dimension(265, 212));

        jTextArea_resultados.setColumns(20);
        jTextArea_resultados.setLineWrap(true);
        jTextArea_resultados.setRows(5);
        jScrollPane4.setViewportView(jTextArea_resultados);

        GroupLayout jPanel15Layout = new GroupLayout(jPanel15);
        jPanel15.setLayout(jPanel15Layout);
        jPanel15Layout.setHorizontalGroup(jPanel15Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel15Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane4, GroupLayout.DEFAULT_SIZE, 508, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel15Layout.setVerticalGroup(jPanel15Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel15Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane4, GroupLayout.DEFAULT_SIZE, 187, Short.MAX_VALUE)
                .addContainerGap())
        );

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel15, GroupLayout.DEFAULT_SIZE, 540, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel15, GroupLayout.DEFAULT_SIZE, 236, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Results text wraps at the area's width and scrolls vertically.
        jTabbedPane1.addTab("Resultados", jPanel4);

        jPanel21.setBorder(BorderFactory.createTitledBorder("Trazas origen"));
        jPanel21.setPreferredSize(new Dimension(265, 212));

        jButton_eliminarTrazaOrigen.setText("Eliminar");

        jButton_anadirTrazaOrigen.setText("A\u00f1adir");
        jButton_anadirTrazaOrigen.setPreferredSize(new Dimension(69, 23));

        jScrollPane8.setViewportView(jList_trazasOrigen);

        GroupLayout jPanel21Layout = new GroupLayout(jPanel21);
        jPanel21.setLayout(jPanel21Layout);
        jPanel21Layout.setHorizontalGroup(jPanel21Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel21Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel21Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane8, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 233, Short.MAX_VALUE)
                    .addGroup(jPanel21Layout.createSequentialGroup()
                        .addComponent(jButton_anadirTrazaOrigen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton_eliminarTrazaOrigen)))
                .addContainerGap())
        );
        jPanel21Layout.setVerticalGroup(jPanel21Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel21Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 10, Short.MAX_VALUE)
                .addGroup(jPanel21Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton_eliminarTrazaOrigen)
                    .addComponent(jButton_anadirTrazaOrigen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanel22.setBorder(BorderFactory.createTitledBorder("Trazas destino"));
        jPanel22.setPreferredSize(new Dimension(265, 212));

        jButton_eliminarTrazaDestino.setText("Eliminar");

        jButton_anadirTrazaDestino.setText("A\u00f1adir");
        jButton_anadirTrazaDestino.setPreferredSize(new Dimension(69, 23));

        jScrollPane9.setViewportView(jList_trazasDestino);

        GroupLayout jPanel22Layout = new GroupLayout(jPanel22);
        jPanel22.setLayout(jPanel22Layout);
        jPanel22Layout.setHorizontalGroup(jPanel22Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel22Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel22Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane9, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 233, Short.MAX_VALUE)
                    .addGroup(jPanel22Layout.createSequentialGroup()
                        .addComponent(jButton_anadirTrazaDestino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton_eliminarTrazaDestino)))
                .addContainerGap())
        );
        jPanel22Layout.setVerticalGroup(jPanel22Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel22Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 10, Short.MAX_VALUE)
                .addGroup(jPanel22Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton_eliminarTrazaDestino)
                    .addComponent(jButton_anadirTrazaDestino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel21, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 10, Short.MAX_VALUE)
                .addComponent(jPanel22, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel6Layout.setVerticalGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel22, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel21, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(35, Short.MAX_VALUE))
        );

        // The Rastreabilidad tab holds the origin and destination trace lists side by side.
        jTabbedPane1.addTab("Rastreabilidad", jPanel6);

        jPanel23.setBorder(BorderFactory.createTitledBorder("Comentarios"));

        jTextArea_comentarios.setColumns(20);
        jTextArea_comentarios.setLineWrap(true);
        jTextArea_comentarios.setRows(5);
        jScrollPane6.setViewportView(jTextArea_comentarios);

        GroupLayout jPanel23Layout = new GroupLayout(jPanel23);
        jPanel23.setLayout(jPanel23Layout);
        jPanel23Layout.setHorizontalGroup(jPanel23Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel23Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane6, GroupLayout.DEFAULT_SIZE, 508, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel23Layout.setVerticalGroup(jPanel23Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel23Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane6, GroupLayout.DEFAULT_SIZE, 156, Short.MAX_VALUE)
                .addGap(42, 42, 42))
        );

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel23, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel7Layout.setVerticalGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel23, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The Comentarios tab holds the free-text comment area, stored as typed.
        jTabbedPane1.addTab("Comentarios", jPanel7);

        // Aceptar validates the form and stores it. Cancelar discards it.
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
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jTabbedPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 565, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(399, Short.MAX_VALUE)
                .addComponent(jButton_aceptar)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButton_cancelar)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jTabbedPane1, GroupLayout.PREFERRED_SIZE, 286, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton_cancelar)
                    .addComponent(jButton_aceptar))
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 565, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 326, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Sizes the frame from the preferred sizes given above; nothing sets an explicit frame
        // size.
        pack();
    }

    /**
     * Discards the form without touching the document. dispose fires windowClosed, so
     * formWindowClosed also runs and enables home a second time.
     */
    private void jButton_cancelarActionPerformed(ActionEvent evt) {
        home.setEnabled(true);        
        dispose();
    }

    /**
     * Runs for the title-bar close and after every dispose from this class, so home is re-enabled
     * however the frame goes away. By then the frame is no longer displayable, so this second
     * dispose does not fire windowClosed again.
     */
    private void formWindowClosed(WindowEvent evt) {
        home.setEnabled(true);        
        dispose();
    }

    /**
     * Builds a new Reunion from every field, even when validation then fails. The meeting is
     * stored and the frame closed only when the name is filled in. The object passed to the
     * document is always a fresh instance; in edit mode it carries the identifier rebuilt from the
     * form.
     */
    private void jButton_aceptarActionPerformed(ActionEvent evt) {
        reunion = new Reunion();
        boolean puedoCerrar = true;
        
        // Example: label "MET-" and field "07" give "MET-07".
        reunion.setIdentificacion(jLabel_identificador.getText()+jTextField_identificacion.getText());
        
        // An empty name is the only condition that keeps the frame open. The field turns yellow
        // and the user can correct it and press Aceptar again. A name made only of spaces passes.
        if(!jTextField_nombre.getText().equals("")) {
            jTextField_nombre.setBackground(colorBlanco);
            reunion.setNombre(jTextField_nombre.getText());
        }
        else{
            jTextField_nombre.setBackground(colorAmarillo);
            puedoCerrar = false;
        }
        
        // Empty version fields give ".", which inicializarModificacion recognises when the meeting
        // is opened again.
        reunion.setVersion(jTextField_versionIzq.getText()+"."+jTextField_versionDer.getText());
        
        // Each string "(id) name" is mapped back to a document participant by comparing the
        // participant identifier with characters 1 to 8 of the string. Example: "(ABCD-001) Ana"
        // yields "ABCD-001". Only identifiers exactly eight characters long can match. The first
        // match is used, and a string that matches nobody is dropped. With an empty list
        // setAutores is never called.
        ArrayList<String> listaAutores = utilidades.getArrayAutor();
        if(!listaAutores.isEmpty()){
            ArrayList<Participante> autores = new ArrayList<Participante>();
            for (int i =0;i<listaAutores.size();i++) {
                // The participant list is fetched again for each entry. It is only read here,
                // never changed.
                ArrayList<Participante> participantes = home.documentoRequisitos.getParticipante();
                String elemento = listaAutores.get(i);
                for (int j=0; j<participantes.size();j++){
                    if(participantes.get(j).getIdentificacion().equals(elemento.substring(1, 9))){
                        autores.add(participantes.get(j));
                        break;
                    }
                }
            }
            reunion.setAutores(autores);
        }
        
        // Sources use the author lookup unchanged: the same eight-character comparison against the
        // same document participant list.
        ArrayList<String> listaFuentes = utilidades.getArrayFuente();
        if(!listaFuentes.isEmpty()){
            ArrayList<Participante> fuentes = new ArrayList<Participante>();
            for (int i =0;i<listaFuentes.size();i++) {
                ArrayList<Participante> participantes = home.documentoRequisitos.getParticipante();
                String elemento = listaFuentes.get(i);
                for (int j=0; j<participantes.size();j++){
                    if(participantes.get(j).getIdentificacion().equals(elemento.substring(1, 9))){
                        fuentes.add(participantes.get(j));
                        break;
                    }
                }
            }
            reunion.setFuentes(fuentes);
        } 
        
        // The place is stored exactly as typed, including an empty string.
        reunion.setLugar(jTextField_lugar.getText());
        
        // A cleared meeting-date chooser falls back to the moment Aceptar was pressed.
        fechaHora = jDateChooserFechaHora.getDate();
        if(fechaHora==null){
            fechaHora=new Date();
        }
        reunion.setFechaReunion(fechaHora);
        
        
        // The hour is kept only when it is neither the hint nor empty and contains a colon. For
        // example, "10:30" is stored, while "1030" and "HH:mm" become "". Nothing beyond the colon
        // is checked. A rejected hour neither colours the field nor keeps the frame open.
        if(jTextField_hora.getText().equals("HH:mm") || jTextField_hora.getText().equals("") || !jTextField_hora.getText().contains(":")){
            reunion.setHora("");
        }
        else{
            // Only this branch resets the hour field's background, turning it white.
            jTextField_hora.setBackground(colorBlanco);
            reunion.setHora(jTextField_hora.getText());
        }
        
        // Attendees use the same lookup as authors and sources, with the same eight-character
        // comparison.
        ArrayList<String> listaAsistentes = utilidades.getArrayAsistente();
        if(!listaAsistentes.isEmpty()){
            ArrayList<Participante> asistentes = new ArrayList<Participante>();
            for (int i =0;i<listaAsistentes.size();i++) {
                ArrayList<Participante> participantes = home.documentoRequisitos.getParticipante();
                String elemento = listaAsistentes.get(i);
                for (int j=0; j<participantes.size();j++){
                    if(participantes.get(j).getIdentificacion().equals(elemento.substring(1, 9))){
                        asistentes.add(participantes.get(j));
                        break;
                    }
                }
            }
            reunion.setAsistentes(asistentes);
        }  
        
        reunion.setResultados(jTextArea_resultados.getText());
        
        // The document date falls back to now when its chooser was cleared, matching the
        // meeting-date rule above.
        fecha = jDateChooserFecha.getDate();
        if(fecha==null){
            fecha=new Date();
        }
        reunion.setFecha(fecha);
        
        reunion.setComentario(jTextArea_comentarios.getText());
        
        // On a valid form the meeting goes to the document, home is re-enabled and the frame
        // disposed. reunion keeps the stored meeting so that a later update call can read it.
        if(puedoCerrar){
            // modificado chooses between replacing an existing meeting and adding a new one.
            if(modificado){
                home.documentoRequisitos.modifyReunion(reunion);
            }
            else{
                home.documentoRequisitos.addReunion(reunion);
            }           
            home.setEnabled(true);
            dispose();
        }
        else{
            // Una reunión rechazada no debe llegar al árbol con la siguiente notificación.
            reunion = null;
        }
    }
    
    /**
     * Mirrors a stored meeting in home's tree. For a new meeting it inserts a node labelled "name
     * (identifier)", for example "Inicio (MET-07)", under insertNode through the model, so the
     * view is notified. An edited meeting gets no new node. Rows are then expanded and the
     * selection cleared. A null reunion does nothing.
     */
    private void actualizarJTree(Reunion reunion){
        if(reunion != null) {
            MutableTreeNode node = new DefaultMutableTreeNode(reunion.getNombre()+" ("+reunion.getIdentificacion()+")");
            // insertNodeInto belongs to DefaultTreeModel, so the cast requires home's tree to use
            // that model class.
            DefaultTreeModel model = (DefaultTreeModel) home.getJTree().getModel();
            
            if(!modificado){
                // insertIndex must lie between 0 and insertNode's current child count, since
                // insertNodeInto places the node at exactly that position.
                model.insertNodeInto(node, insertNode, insertIndex);
            }
            
            // The loop bound is the tree's height in pixels, not its row count. Rows added below
            // by expanding earlier rows are reached in the same pass, and indexes past the last
            // row give a null path, which expandPath ignores.
            for(int j=0;j<home.getJTree().getSize().height;j++){
                home.getJTree().expandPath(home.getJTree().getPathForRow(j));
            }
            
            // Leaves nothing selected in home's tree once the node is in place.
            home.getJTree().setSelectionPath(null);
        }
    }

    /**
     * Opens the attendee picker with this frame and the shared utilidades, then disables this
     * frame so the picker takes the input. The picker is registered as an observer of the
     * document. Attendees it adds to utilidades appear here on the next windowActivated.
     */
    private void jButton_anadirAsistenteActionPerformed(ActionEvent evt) {
        jfAddAsistente jfAddAsistente1 = new jfAddAsistente(home, this, utilidades);
        jfAddAsistente1.setVisible(true);
        setEnabled(false);
        jfAddAsistente1.setLocationRelativeTo(this); 
        home.documentoRequisitos.addObserver(jfAddAsistente1);
    }

    /**
     * Removes the selected entry from utilidades by its text and from the visible model by its
     * index. Both removals are needed, because the model is rebuilt from utilidades on every
     * activation. With no selection the index is -1 and nothing happens.
     */
    private void jButton_eliminarAsistenteActionPerformed(ActionEvent evt) {
        if (jList_asistentes.getSelectedIndex()!=-1){
            utilidades.removeArrayAsistente(jList_asistentes.getSelectedValue().toString());
            modeloListaAsistentes.remove(jList_asistentes.getSelectedIndex());
        }
    }

    /**
     * Only the "HH:mm" placeholder is erased when the hour field gains focus; a typed or loaded
     * hour stays.
     */
    private void jTextField_horaFocusGained(FocusEvent evt) {
        if(jTextField_hora.getText().equals("HH:mm")){
            jTextField_hora.setText("");
        }
    }

    /**
     * Opens the author picker with the shared utilidades and disables this frame. It mirrors the
     * attendee handler, including registering the picker as an observer of the document.
     */
    private void jButton_anadirAutorActionPerformed(ActionEvent evt) {
        jfAddAutor jfAddAutor1 = new jfAddAutor(home, this, utilidades);
        jfAddAutor1.setVisible(true);
        setEnabled(false);
        jfAddAutor1.setLocationRelativeTo(this); 
        home.documentoRequisitos.addObserver(jfAddAutor1);
    }

    /**
     * Removes the selected author from utilidades by text and from the model by index. With
     * nothing selected the index is -1 and nothing changes.
     */
    private void jButton_eliminarAutorActionPerformed(ActionEvent evt) {
        if (jList_autores.getSelectedIndex()!=-1){
            utilidades.removeArrayAutor(jList_autores.getSelectedValue().toString());
            modeloListaAutores.remove(jList_autores.getSelectedIndex());
        }
    }

    /**
     * Opens the source picker with the shared utilidades and disables this frame. It mirrors the
     * author and attendee handlers.
     */
    private void jButton_anadirFuenteActionPerformed(ActionEvent evt) {
        jfAddFuente jfAddFuente1 = new jfAddFuente(home, this, utilidades);
        jfAddFuente1.setVisible(true);
        setEnabled(false);
        jfAddFuente1.setLocationRelativeTo(this); 
        home.documentoRequisitos.addObserver(jfAddFuente1);
    }

    /**
     * Removes the selected source from utilidades and from the model, or does nothing when no
     * source is selected.
     */
    private void jButton_eliminarFuenteActionPerformed(ActionEvent evt) {
        if (jList_fuentes.getSelectedIndex()!=-1){
            utilidades.removeArrayFuente(jList_fuentes.getSelectedValue().toString());
            modeloListaFuentes.remove(jList_fuentes.getSelectedIndex());
        }
    }

    /**
     * Rebuilds the three list models from utilidades every time the frame activates. Each list
     * therefore shows exactly the strings held there, in their order, whatever the dialogs added
     * or the delete handlers removed. New models replace the old ones instead of being cleared,
     * and the fields always refer to the model now attached.
     */
    private void formWindowActivated(WindowEvent evt) {
        modeloListaAutores = new DefaultListModel();
        jList_autores.setModel(modeloListaAutores);
        ArrayList<String> arrayAutor = utilidades.getArrayAutor();
        for (int i=0; i<arrayAutor.size(); i++){
            modeloListaAutores.addElement(arrayAutor.get(i));
        }
        
        modeloListaFuentes = new DefaultListModel();
        jList_fuentes.setModel(modeloListaFuentes);
        ArrayList<String> arrayFuente = utilidades.getArrayFuente();
        for (int i=0; i<arrayFuente.size(); i++){
            modeloListaFuentes.addElement(arrayFuente.get(i));
        }
        
        modeloListaAsistentes = new DefaultListModel();
        jList_asistentes.setModel(modeloListaAsistentes);
        ArrayList<String> arrayAsistentes = utilidades.getArrayAsistente();
        for (int i=0; i<arrayAsistentes.size(); i++){
            modeloListaAsistentes.addElement(arrayAsistentes.get(i));
        }
    }

    /**
     * Shows the form alone on the event dispatch thread, built by the no-argument constructor, so
     * home is null.
     */
    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new jfReunion().setVisible(true);
            }
        });
    }
    
    /**
     * Acts only on the first call. It inserts the tree node for reunion, if there is one, and
     * refreshes home's text pane, then raises the counter so later notifications are ignored. The
     * counter rises even when reunion is still null, in which case only the text pane is refreshed
     * and that first call uses up the refresh.
     */
    @Override
    public void update(Observable o, Object arg) { 
        if(vecesActualizo == 0){
            actualizarJTree(reunion);
            home.actualizarTextPane();
            vecesActualizo++;
        }
    }    
}
