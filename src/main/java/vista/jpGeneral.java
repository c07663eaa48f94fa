/*
 * This panel collects the general data of an element form: identifier, name, version, date, and
 * two lists of participants, one of authors and one of sources. The form must call inicializar
 * first, because getAutores, getFuentes, actualizarListas and the button handlers all dereference
 * the home and utilidades fields it sets. When editing, inicializarModificacion fills the fields
 * and loads the participant strings into utilidades; the lists show them only after
 * actualizarListas rebuilds the models. The Add buttons open jfAddAutor or jfAddFuente, which
 * share the same Utilidades. The Remove buttons delete the selected entry from both utilidades and
 * the visible model, and the getters read the current values back for saving.
 */
package vista;

import com.toedter.calendar.JDateChooser;

import controlador.Utilidades;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;

import modelo.Participante;

/**
 * Pestaña General de los formularios de elementos: identificación (prefijo, número y nombre),
 * versión y fecha, y las listas de autores y fuentes con sus botones Añadir y Eliminar. Las listas
 * viven en el Utilidades del formulario, que comparte con jfAddAutor y jfAddFuente.
 */
public class jpGeneral extends JPanel {

    /**
     * Gives access to documentoRequisitos, whose participants resolve the stored strings and which
     * observes the add dialogs; it stays null until inicializar runs.
     */
    jfHome home;
    /**
     * The form frame: it is disabled while an add dialog is open and is the reference for the
     * dialog's position.
     */
    JFrame padre;
    /**
     * Holds the author and source strings that the lists display; the same instance is passed to
     * the add dialogs, so their changes land here.
     */
    Utilidades utilidades;
    /**
     * White marks a valid name and yellow an empty one; the tests compare against the yellow value
     * 255,255,102.
     */
    Color colorBlanco = new Color(255,255,255), colorAmarillo = new Color(255,255,102);

    /**
     * The models are created only by actualizarListas, and each call replaces them; the remove
     * handlers edit whichever model was installed last.
     */
    private DefaultListModel<String> modeloListaAutores, modeloListaFuentes;
    private JButton jButton_anadirAutor;
    private JButton jButton_anadirFuente;
    private JButton jButton_eliminarAutor;
    private JButton jButton_eliminarFuente;
    private JDateChooser jDateChooserFecha;
    private JLabel jLabel_identificador;
    private JLabel jLabel_nombre;
    private JLabel jLabel_numero;
    private JLabel jLabel_fecha;
    private JLabel jLabel_punto;
    private JList<String> jList_autores;
    private JList<String> jList_fuentes;
    private JPanel jPanel_identificacion;
    private JPanel jPanel_version;
    private JPanel jPanel_autores;
    private JPanel jPanel_fuentes;
    private JScrollPane jScrollPane_autores;
    private JScrollPane jScrollPane_fuentes;
    private JTextField jTextField_identificacion;
    private JTextField jTextField_nombre;
    private JTextField jTextField_versionIzq;
    private JTextField jTextField_versionDer;

    /**
     * Builds the components only; home, padre and utilidades remain null until inicializar is
     * called.
     */
    public jpGeneral() {
        initComponents();
    }

    /**
     * Enlaza el panel con su formulario y muestra el identificador nuevo (solo la parte
     * numérica; el prefijo, por ejemplo "ACT-", va en la etiqueta) y la fecha de hoy.
     */
    public void inicializar(jfHome home, JFrame padre, Utilidades utilidades, String prefijo, String numero){
        // Must run before any method that uses utilidades or home, because those fields are read
        // without checks.
        this.home = home;
        this.padre = padre;
        this.utilidades = utilidades;
        jLabel_identificador.setText(prefijo);
        jTextField_identificacion.setText(numero);
        // Today's date is the default; if the user clears it, getFecha still returns the current
        // moment.
        jDateChooserFecha.setDate(new Date());
    }

    /**
     * Rellena el panel con un elemento guardado. El nombre no se puede cambiar: los métodos
     * modify del documento buscan el elemento por su identificador y el nodo del árbol se queda.
     */
    public void inicializarModificacion(String identificacion, String nombre, String version, Date fecha,
            ArrayList<Participante> autores, ArrayList<Participante> fuentes){
        // The stored identifier is passed through utilidades to get the numeric part for the
        // field, while the label keeps the prefix that inicializar set.
        jTextField_identificacion.setText(utilidades.getIdentificadorNumerico(identificacion));
        jTextField_nombre.setText(nombre);
        jTextField_nombre.setEditable(false);
        // Una versión "." se guardó con las dos partes vacías: se quedan "1" y "0".
        if(version != null && version.contains(".") && !version.equals(".")){
            jTextField_versionIzq.setText(version.substring(0, version.indexOf(".")));
            jTextField_versionDer.setText(version.substring(version.indexOf(".")+1));
        }
        // A null date is accepted here; getFecha then falls back to the current time.
        jDateChooserFecha.setDate(fecha);
        // Replaces the author and source strings held in utilidades, but the JLists keep their old
        // models until actualizarListas runs.
        utilidades.setArrayAutor(utilidades.getCadenasParticipantes(autores));
        utilidades.setArrayFuente(utilidades.getCadenasParticipantes(fuentes));
    }

    /** Cambia el prefijo y el número mostrados (Sección/Apéndice). */
    public void setIdentificador(String prefijo, String numero){
        jLabel_identificador.setText(prefijo);
        jTextField_identificacion.setText(numero);
    }

    /** Por ejemplo "ACT-" más "0001" da "ACT-0001". */
    public String getIdentificacion(){
        // Concatenates the label text and the field text; it does no validation.
        return jLabel_identificador.getText() + jTextField_identificacion.getText();
    }

    public String getNombre(){
        return jTextField_nombre.getText();
    }

    /**
     * El nombre es obligatorio: vacío, el campo se pone amarillo y el formulario no se cierra.
     */
    public boolean nombreValido(){
        // Only the exact empty string is rejected, so a name of spaces passes. A valid name resets
        // the background to white, which clears an earlier yellow mark.
        boolean valido = !jTextField_nombre.getText().equals("");
        jTextField_nombre.setBackground(valido ? colorBlanco : colorAmarillo);
        return valido;
    }

    public String getVersion(){
        // The parts are joined with no checks: "2" and "0" give "2.0", and two empty parts give
        // ".", which inicializarModificacion later ignores.
        return jTextField_versionIzq.getText() + "." + jTextField_versionDer.getText();
    }

    /** Sin fecha elegida se guarda la de ahora: el XML siempre la formatea. */
    public Date getFecha(){
        Date fecha = jDateChooserFecha.getDate();
        return fecha == null ? new Date() : fecha;
    }

    public ArrayList<Participante> getAutores(){
        // utilidades turns the stored strings back into Participante objects by combining them
        // with the document's current participant list.
        return utilidades.getParticipantes(utilidades.getArrayAutor(), home.documentoRequisitos.getParticipante());
    }

    public ArrayList<Participante> getFuentes(){
        return utilidades.getParticipantes(utilidades.getArrayFuente(), home.documentoRequisitos.getParticipante());
    }

    /**
     * Rehace los modelos de las listas desde utilidades. El formulario lo llama en cada
     * activación, que llega también al cerrarse jfAddAutor o jfAddFuente.
     */
    public void actualizarListas(){
        // A fresh model is filled each time, so entries added by the dialogs or removed here
        // appear in the order utilidades holds them.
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

    /**
     * Creates every widget and lays it out with GroupLayout; the button listeners are attached
     * here, so no handler runs before construction ends.
     */
    private void initComponents() {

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

        jPanel_identificacion.setBorder(BorderFactory.createTitledBorder("Identificaci\u00f3n"));
        // El identificador lo da el documento o el elemento guardado: no se edita a mano.
        jTextField_identificacion.setEditable(false);
        // A 45-pixel preferred width fits the short numeric part; the prefix is in the label
        // beside it.
        jTextField_identificacion.setPreferredSize(new Dimension(45, 20));
        jLabel_nombre.setText("Nombre:");
        jTextField_nombre.setPreferredSize(new Dimension(300, 20));

        GroupLayout jPanel_identificacionLayout = new GroupLayout(jPanel_identificacion);
        jPanel_identificacion.setLayout(jPanel_identificacionLayout);
        // The gap before the name label starts at 40 and can grow without limit, so extra width
        // pushes the name block to the right.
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

        // The version is shown as two small fields with a dot label between them, next to the date
        // chooser.
        jPanel_version.setBorder(BorderFactory.createTitledBorder("Versi\u00f3n"));
        jLabel_numero.setText("N\u00famero:");
        // Las partes por defecto dan la versión "1.0".
        jTextField_versionIzq.setText("1");
        jTextField_versionIzq.setPreferredSize(new Dimension(20, 20));
        jLabel_punto.setText(".");
        jTextField_versionDer.setText("0");
        jTextField_versionDer.setPreferredSize(new Dimension(20, 20));
        jLabel_fecha.setText("Fecha:");
        // The chooser shows and parses dates as day/month/four-digit year.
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
        // Single selection lets each remove handler delete exactly one entry.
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
        // The authors and sources panels share the same arrangement through disponerLista.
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

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The identification and version panels span the full width, and the author and source
        // panels sit side by side, each with a preferred width of 265 and room to grow.
        layout.setHorizontalGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel_identificacion, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel_version, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(jPanel_autores, GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jPanel_fuentes, GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE)))
            .addContainerGap());
        // Only the author and source panels stretch vertically; the two upper panels stay at their
        // preferred height.
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jPanel_identificacion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jPanel_version, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel_autores, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE)
                .addComponent(jPanel_fuentes, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE))
            .addContainerGap());
    }

    /** Panel de autores o fuentes: la lista arriba y los botones Añadir y Eliminar debajo. */
    private void disponerLista(JPanel panel, JScrollPane lista, JButton anadir, JButton eliminar){
        GroupLayout panelLayout = new GroupLayout(panel);
        panel.setLayout(panelLayout);
        // Automatic container gaps set the margin inside the titled border, so no explicit
        // container gaps are needed in the groups.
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

    /**
     * El formulario queda deshabilitado mientras el selector está abierto; el selector lo
     * habilita al cerrarse y su activación rehace las listas.
     */
    private void jButton_anadirAutorActionPerformed(ActionEvent evt) {
        // A new dialog is created on every click, sharing this form's Utilidades.
        jfAddAutor jfAddAutor1 = new jfAddAutor(home, padre, utilidades);
        jfAddAutor1.setVisible(true);
        // The form is disabled after the dialog is shown; the dialog is what re-enables it when it
        // closes.
        padre.setEnabled(false);
        jfAddAutor1.setLocationRelativeTo(padre);
        // Registered as an observer of the document, so the dialog is notified when the document
        // changes.
        home.documentoRequisitos.addObserver(jfAddAutor1);
    }

    private void jButton_eliminarAutorActionPerformed(ActionEvent evt) {
        // An index of -1 means nothing is selected, and then the click does nothing. The entry is
        // removed by value from utilidades and by index from the model, which keeps the list and
        // the store in step without a rebuild.
        if (jList_autores.getSelectedIndex()!=-1){
            utilidades.removeArrayAutor(jList_autores.getSelectedValue());
            modeloListaAutores.remove(jList_autores.getSelectedIndex());
        }
    }

    private void jButton_anadirFuenteActionPerformed(ActionEvent evt) {
        jfAddFuente jfAddFuente1 = new jfAddFuente(home, padre, utilidades);
        jfAddFuente1.setVisible(true);
        padre.setEnabled(false);
        jfAddFuente1.setLocationRelativeTo(padre);
        home.documentoRequisitos.addObserver(jfAddFuente1);
    }

    private void jButton_eliminarFuenteActionPerformed(ActionEvent evt) {
        // Same rule as for authors: without a selection nothing changes, and otherwise both the
        // source store and its model lose the selected entry.
        if (jList_fuentes.getSelectedIndex()!=-1){
            utilidades.removeArrayFuente(jList_fuentes.getSelectedValue());
            modeloListaFuentes.remove(jList_fuentes.getSelectedIndex());
        }
    }
}
