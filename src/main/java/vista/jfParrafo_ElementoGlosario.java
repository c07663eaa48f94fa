/*
 * Implements a Swing form for creating or editing a Parrafo, with General, Texto and Comentarios
 * tabs. The Texto tab holds a check box that marks the paragraph as a glossary element. The
 * constructor captures the tree insertion point and seeds the shared jpGeneral panel with a "PRG-"
 * identifier, and inicializarModificacion switches to edit mode. Aceptar returns early on an
 * invalid name; otherwise it builds the Parrafo, adds or modifies it in the document and closes.
 * update later inserts the tree node from the parrafo field.
 */
package vista;

import controlador.Utilidades;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import modelo.Parrafo;

/**
 * Alta y modificación de un párrafo. Marcado como elemento de glosario, su nombre es el término y
 * su texto la definición.
 */
public class jfParrafo_ElementoGlosario extends JFrame implements Observer {

    /**
     * Main window that opened this form, used for the document, tree, insert position and
     * re-enabling.
     */
    jfHome home;
    /**
     * Set only by inicializarModificacion. It selects modifyParrafo over addParrafo and stops
     * actualizarJTree from inserting a duplicate node.
     */
    boolean modificado = false;
    Utilidades utilidades = new Utilidades();

    /**
     * Captured once at construction, so the node goes under whatever was selected when the form
     * opened, even if the selection changes afterwards.
     */
    MutableTreeNode insertNode;
    int insertIndex;

    /**
     * update acts only while this is 0.
     */
    private int vecesActualizo = 0;
    /**
     * Assigned only by a successful Aceptar. While it is null, actualizarJTree inserts nothing.
     */
    private Parrafo parrafo;

    private JButton jButton_aceptar;
    private JButton jButton_cancelar;
    private JCheckBox jCheckBox_esElementoGlosario;
    private JPanel jPanel1;
    private jpGeneral jPanel_general;
    private JPanel jPanel3;
    private JPanel jPanel8;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JTabbedPane jTabbedPane1;
    private JTextArea jTextArea_comentarios;
    private JTextArea jTextArea_texto;

    public jfParrafo_ElementoGlosario(jfHome home) {
        // Widgets must exist before jPanel_general.inicializar is called below.
        initComponents();
        this.home = home;

        // El nodo seleccionado será el padre del nuevo nodo, tras su último hijo.
        insertNode = home.getInsertNode();
        insertIndex = home.getInsertIndex(insertNode);

        // Seeds the General tab with the "PRG-" prefix and the next paragraph identifier from the
        // document.
        jPanel_general.inicializar(home, this, utilidades, "PRG-", home.documentoRequisitos.getNuevoIdentificadorParrafo());
    }

    /** Modo modificación: el nombre no se cambia, modifyParrafo busca por el identificador. */
    public void inicializarModificacion(Parrafo p) {
        modificado = true;
        jPanel_general.inicializarModificacion(p.getIdentificacion(), p.getNombre(), p.getVersion(),
                p.getFecha(), p.getAutores(), p.getFuentes());
        // Boolean.TRUE.equals treats a null flag as unchecked instead of failing on unboxing.
        jCheckBox_esElementoGlosario.setSelected(Boolean.TRUE.equals(p.getesElementoGlosario()));
        jTextArea_texto.setText(p.getTexto());
        jTextArea_comentarios.setText(p.getComentario());
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jTabbedPane1 = new JTabbedPane();
        jPanel_general = new jpGeneral();
        jPanel3 = new JPanel();
        jCheckBox_esElementoGlosario = new JCheckBox();
        jScrollPane4 = new JScrollPane();
        jTextArea_texto = new JTextArea();
        jPanel8 = new JPanel();
        jScrollPane3 = new JScrollPane();
        jTextArea_comentarios = new JTextArea();
        jButton_aceptar = new JButton();
        jButton_cancelar = new JButton();

        // DISPOSE_ON_CLOSE fires windowClosed, so formWindowClosed also runs after the dispose
        // calls in Cancelar and Aceptar.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("P\u00e1rrafo / Elemento de glosario");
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

        jTabbedPane1.addTab("General", jPanel_general);

        // Texto y marca de glosario
        jCheckBox_esElementoGlosario.setText("Elemento de glosario");
        jTextArea_texto.setColumns(20);
        jTextArea_texto.setLineWrap(true);
        jTextArea_texto.setRows(5);
        jScrollPane4.setViewportView(jTextArea_texto);
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // The check box sits above the text area. The text area prefers 540 by 220 pixels and
        // absorbs any extra space.
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jCheckBox_esElementoGlosario)
                .addComponent(jScrollPane4, GroupLayout.DEFAULT_SIZE, 540, Short.MAX_VALUE))
            .addContainerGap());
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jCheckBox_esElementoGlosario)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jScrollPane4, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
            .addContainerGap());
        // The Texto tab carries both the body text and the glossary flag.
        jTabbedPane1.addTab("Texto", jPanel3);

        // Comentarios
        jTextArea_comentarios.setColumns(20);
        jTextArea_comentarios.setLineWrap(true);
        jTextArea_comentarios.setRows(5);
        jScrollPane3.setViewportView(jTextArea_comentarios);
        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        // The comment area fills the tab, with a preferred size of 540 by 250 pixels.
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
        // The tab pane is wrapped in jPanel1 together with the buttons, and TRAILING alignment
        // keeps the buttons on the right.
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

        // The content pane holds only jPanel1, stretched in both directions.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

        pack();
    }

    /**
     * Closes without changing the document or the tree.
     */
    private void jButton_cancelarActionPerformed(ActionEvent evt) {
        home.setEnabled(true);
        dispose();
    }

    /**
     * Runs after every dispose, so the main window is re-enabled on every exit path.
     */
    private void formWindowClosed(WindowEvent evt) {
        home.setEnabled(true);
        dispose();
    }

    /**
     * Construye el párrafo del formulario. Con el nombre vacío el campo se pone amarillo y el
     * marco sigue abierto.
     */
    private void jButton_aceptarActionPerformed(ActionEvent evt) {
        // Checked before anything is built, so an invalid name leaves parrafo untouched and the
        // window open.
        if (!jPanel_general.nombreValido()) {
            return;
        }

        // A new instance on every accepted click. In edit mode the document receives this object
        // rather than the one passed to inicializarModificacion.
        parrafo = new Parrafo();
        parrafo.setIdentificacion(jPanel_general.getIdentificacion());
        parrafo.setNombre(jPanel_general.getNombre());
        parrafo.setVersion(jPanel_general.getVersion());
        parrafo.setFecha(jPanel_general.getFecha());
        parrafo.setAutores(jPanel_general.getAutores());
        parrafo.setFuentes(jPanel_general.getFuentes());
        // The check box state is always written, so the stored flag is true or false, never null.
        parrafo.setesElementoGlosario(jCheckBox_esElementoGlosario.isSelected());
        parrafo.setTexto(jTextArea_texto.getText());
        parrafo.setComentario(jTextArea_comentarios.getText());

        // Relies on inicializarModificacion having run first. Without it, an edit would be added
        // as a second paragraph with the same identifier.
        if (modificado) {
            home.documentoRequisitos.modifyParrafo(parrafo);
        } else {
            home.documentoRequisitos.addParrafo(parrafo);
        }
        home.setEnabled(true);
        dispose();
    }

    /**
     * With modificado true, only the expand and clear-selection steps run.
     */
    private void actualizarJTree(Parrafo parrafo) {
        if (parrafo != null) {
            DefaultTreeModel model = (DefaultTreeModel) home.getJTree().getModel();
            if (!modificado) {
                // insertNodeInto notifies the model's listeners, so the node appears without a
                // manual reload. The label has the form "name (identifier)".
                model.insertNodeInto(new DefaultMutableTreeNode(parrafo.getNombre() + " (" + parrafo.getIdentificacion() + ")"), insertNode, insertIndex);
            }
            // Iterates up to the tree's pixel height. Rows past the last one yield null paths,
            // which expandPath ignores. Because rows revealed by expanding row j come after j,
            // this single pass expands nested levels too.
            for (int j = 0; j < home.getJTree().getSize().height; j++) {
                home.getJTree().expandPath(home.getJTree().getPathForRow(j));
            }
            // Leaves nothing selected in the main tree.
            home.getJTree().setSelectionPath(null);
        }
    }

    /** Rehace las listas de autores y fuentes en cada activación. */
    private void formWindowActivated(WindowEvent evt) {
        // Also runs on first display, when the form is activated for the first time.
        jPanel_general.actualizarListas();
    }

    /** Solo el primer aviso tras Aceptar pone el nodo en el árbol y rehace la vista. */
    @Override
    public void update(Observable o, Object arg) {
        // The counter increases even when parrafo is still null, so only the first notification
        // ever reaches the tree.
        if (vecesActualizo == 0) {
            actualizarJTree(parrafo);
            home.actualizarTextPane();
            vecesActualizo++;
        }
    }
}
