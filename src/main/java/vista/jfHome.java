/*
 * Runs the main editor window: a JTree mirrors the document's structure, and the prefix that
 * Utilidades reads from the selected node decides which dialog, which popup items and which
 * DocumentoRequisitos removal call apply. Create and edit actions open a jf* dialog, disable this
 * frame and register the dialog on the shared DocumentoRequisitos through addObserver. After a
 * deletion, actualizarTextPane walks the tree and hands each node to DocumentoRequisitos.toXML.
 * transformar then applies the XSL stylesheet to resultado.xml, shows the HTML in the read-only
 * pane and writes it to resultado.html or rutaHtml. limpiezaFicheros resets resultado.xml to an
 * empty skeleton at startup and when a deletion leaves the root childless.
 */
package vista;

import controlador.RendererArbol;
import controlador.Utilidades;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import modelo.Actor;
import modelo.Apendice;
import modelo.CasoUso;
import modelo.DatoEspecifico;
import modelo.DocumentoRequisitos;
import modelo.Excepcion;
import modelo.Imagen;
import modelo.MatrizRastreabilidad;
import modelo.Objetivo;
import modelo.Organizacion;
import modelo.Parrafo;
import modelo.Participante;
import modelo.Paso;
import modelo.RequisitoFuncional;
import modelo.RequisitoInformacion;
import modelo.RequisitoNoFuncional;
import modelo.RequisitoRestriccion;
import modelo.Reunion;
import modelo.Seccion;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Everything here runs from Swing listeners. The tree, the model object and the two files
 * resultado.xml and resultado.html in the working directory are shared by all handlers with no
 * locking. Dialogs opened from here receive this frame in their constructor; the public members
 * below are the ones reachable through such a reference.
 */
public class jfHome extends javax.swing.JFrame {
    
    /**
     * The single model instance for the session. Creation and edit dialogs are registered on it,
     * deletions call its remove methods, and crearNodos asks it to serialise each tree node. If
     * this reference were replaced, dialogs registered earlier would stay registered on the old
     * instance.
     */
    DocumentoRequisitos documentoRequisitos = new DocumentoRequisitos();
    /**
     * Reads identifiers from tree nodes. getPreIdentificadorNodo gives the prefix string that
     * every handler compares against codes such as SEC, APE or UC. getIdentificadorNodo gives the
     * full identifier used to find the matching model object.
     */
    Utilidades utilidades = new Utilidades();
    /**
     * Target path for the generated HTML. Nothing in this class assigns it, so unless other code
     * sets it, it stays null and transformar writes to resultado.html; every call site in this
     * class passes this field.
     */
    public String rutaHtml;
    /**
     * Stylesheet path, resolved against the working directory when relative. transformar reads it
     * on each call, so a change takes effect at the next transformation.
     */
    public String rutaHojaEstilo;
    /**
     * Scratch list of identifiers for the node being deleted and all its descendants. It is reused
     * across deletions, so jMenuItem_eliminarActionPerformed clears it before filling it.
     */
    private ArrayList<String> subArbol = new ArrayList<>();
    
    /**
     * Creates new form jfHome
     */
    public jfHome() {
        // The look and feel is set before initComponents creates any component, so everything
        // built there picks it up. If the system look and feel can't be loaded, the stack trace is
        // printed and the default one stays in place.
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Must be set before the transformar call at the end of the constructor, which builds its
        // stylesheet source from this field.
        rutaHojaEstilo = "HojaEstiloEspanol.xsl";
        
        /* Maximizar la ventana inicial */
        setExtendedState(MAXIMIZED_BOTH);
                
        /* Cambiar el icono de la ventana */
        setIconImage((new ImageIcon(getClass().getResource("/vista/icons/IconoAplicacion.png"))).getImage());
        // initComponents creates jTree, jTextPane and the popup. Every statement below that
        // touches them must stay after this call, because until then those fields are null.
        initComponents();
        // With single selection, getSelectionPath returns the one selected path, and that path is
        // all the handlers read. With multiple selection they would act only on the first selected
        // path.
        this.jTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        this.setLocationRelativeTo(null);
        // The cast assumes the tree still has its default renderer; a renderer of another type
        // would throw ClassCastException here. actualizarTextPane later installs RendererArbol, so
        // the icons set below apply only until the first refresh.
        DefaultTreeCellRenderer render = (DefaultTreeCellRenderer) this.jTree.getCellRenderer();
        
        // One icon for leaves, open nodes and closed nodes, so until the renderer is replaced
        // every node is drawn alike whatever its state.
        ImageIcon iconoJTree = new ImageIcon(getClass().getResource("/vista/icons/Seccion.png"));
        render.setLeafIcon(iconoJTree);
        render.setOpenIcon(iconoJTree);
        render.setClosedIcon(iconoJTree);
        
        // Runs before the first transformar below, so the first preview is built from the empty
        // skeleton and not from a resultado.xml left over from an earlier run.
        limpiezaFicheros();
                        
        // Expands the rows present right after initComponents, when the model holds only the root.
        // The loop bound is the tree's height in pixels, not its row count, and getPathForRow
        // returns null for rows past the last one.
        for (int i=0; i < jTree.getSize().height; i++) {
            jTree.expandPath(this.getJTree().getPathForRow(i));
        }
        // The content type must be HTML before transformar calls setText; otherwise the pane would
        // show the markup as plain text.
        jTextPane.setContentType("text/html");
        
        // rutaHtml is null here, so the output goes to resultado.html. Any failure, such as a
        // stylesheet file that can't be read, is swallowed and the window still opens. The pane
        // stays unfilled if the failure happened before setText.
        try{
            transformar(rutaHtml);
        }catch(Exception e){    }        
    }
    
    /**
     * Reinicia los ficheros intermedios: deja resultado.xml con un documento
     * vacío y borra resultado.html
     */
    private void limpiezaFicheros() {
        // File.delete returns false when there is nothing to delete. The result is ignored, and
        // the FileWriter below truncates the file in any case.
        File fichero = new File("resultado.xml");
        
        // Eliminar el fichero intermedio xml, si existe
        fichero.delete();
        
        // Crear el fichero xml
        fichero = new File("resultado.xml");
        // Rellenar el fichero xml con un documento vacío
        BufferedWriter bw;
        // FileWriter creates or truncates resultado.xml. The skeleton has the same xml root and
        // Documento child that actualizarTextPane builds, so the stylesheet sees the same shape
        // for an empty document as for a filled one. An IOException here is ignored.
        try{
            bw = new BufferedWriter(new FileWriter("resultado.xml"));
            bw.write("<xml><Documento></Documento></xml>");
            bw.close();
        }catch(Exception e){    }

        // Eliminar el fichero resultado de la transformacion
        fichero = new File("resultado.html");
        // With the old HTML removed, the next transformar writes resultado.html afresh; nothing in
        // this class reads that file back.
        fichero.delete();
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // All components are created first and configured afterwards. The order of the add calls
        // below is the order in which items appear in the popup, the toolbars and the menus.
        jPopupMenu = new javax.swing.JPopupMenu();
        jMenuItem_subir = new javax.swing.JMenuItem();
        jMenuItem_bajar = new javax.swing.JMenuItem();
        jSeparator6 = new javax.swing.JSeparator();
        jMenuItem_anadirPaso = new javax.swing.JMenuItem();
        jMenuItem_anadirExcepcion = new javax.swing.JMenuItem();
        jMenuItem_anadirSubObjetivo = new javax.swing.JMenuItem();
        jMenuItem_anadirDatoEspecifico = new javax.swing.JMenuItem();
        jMenuItem_editarPropiedades = new javax.swing.JMenuItem();
        jSeparator7 = new javax.swing.JSeparator();
        jMenuItem_eliminar = new javax.swing.JMenuItem();
        jToolBar1 = new javax.swing.JToolBar();
        jButton_nuevo = new javax.swing.JButton();
        jButton_abrir = new javax.swing.JButton();
        jButton_guardar = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JToolBar.Separator();
        jButton_cortar = new javax.swing.JButton();
        jButton_copiar = new javax.swing.JButton();
        jButton_pegar = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jButton_nuevaSeccionApendice = new javax.swing.JButton();
        jButton_nuevoParrafoElementoGlosario = new javax.swing.JButton();
        jButton_nuevaImagen = new javax.swing.JButton();
        jSeparator2 = new javax.swing.JToolBar.Separator();
        jButton_nuevaOrganizacion = new javax.swing.JButton();
        jButton_nuevoParticipante = new javax.swing.JButton();
        jButton_nuevaReunion = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JToolBar.Separator();
        jButton_nuevoObjetivo = new javax.swing.JButton();
        jButton_nuevoActor = new javax.swing.JButton();
        jButton_nuevoReqInformacion = new javax.swing.JButton();
        jButton_nuevoReqRestriccion = new javax.swing.JButton();
        jButton_nuevoCasoUso = new javax.swing.JButton();
        jButton_nuevoReqFuncional = new javax.swing.JButton();
        jButton_nuevoReqNoFuncional = new javax.swing.JButton();
        jButton_nuevaMatrizRastreabilidad = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTree = new javax.swing.JTree();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTextPane = new javax.swing.JTextPane();
        jToolBar_barraEstado = new javax.swing.JToolBar();
        jLabel_barraEstado = new javax.swing.JLabel();
        menuBar = new javax.swing.JMenuBar();
        jMenu_archivo = new javax.swing.JMenu();
        mItem_nuevo = new javax.swing.JMenuItem();
        mItem_abrir = new javax.swing.JMenuItem();
        mItem_cerrar = new javax.swing.JMenuItem();
        jSeparator5 = new javax.swing.JSeparator();
        mItem_guardar = new javax.swing.JMenuItem();
        mItem_guardarComo = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JSeparator();
        mItem_salir = new javax.swing.JMenuItem();
        jMenu_editar = new javax.swing.JMenu();
        mItem_cortar = new javax.swing.JMenuItem();
        mItem_copiar = new javax.swing.JMenuItem();
        mItem_pegar = new javax.swing.JMenuItem();
        jMenu_ver = new javax.swing.JMenu();
        mItem_barraHerramientas = new javax.swing.JMenuItem();
        mItem_barraEstado = new javax.swing.JMenuItem();
        mItem_barraCreacion = new javax.swing.JMenuItem();
        jMenu_herramientas = new javax.swing.JMenu();
        mItem_preferencias = new javax.swing.JMenuItem();
        jMenu_ventana = new javax.swing.JMenu();
        jMenu_ayuda = new javax.swing.JMenu();
        mItem_ayuda = new javax.swing.JMenuItem();
        mItem_acercaDe = new javax.swing.JMenuItem();

        jPopupMenu.setComponentPopupMenu(jPopupMenu);
        // generarMenuPopup rebuilds the popup from the current selection each time it is about to
        // show. The items added to it below are therefore only its initial content.
        jPopupMenu.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
            public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
                jPopupMenuPopupMenuWillBecomeVisible(evt);
            }
        });

        jMenuItem_subir.setText("Subir");
        jPopupMenu.add(jMenuItem_subir);

        jMenuItem_bajar.setText("Bajar");
        jPopupMenu.add(jMenuItem_bajar);
        jPopupMenu.add(jSeparator6);

        jMenuItem_anadirPaso.setText("Añadir paso");
        jMenuItem_anadirPaso.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem_anadirPasoActionPerformed(evt);
            }
        });
        jPopupMenu.add(jMenuItem_anadirPaso);

        jMenuItem_anadirExcepcion.setText("Añadir excepción");
        jMenuItem_anadirExcepcion.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem_anadirExcepcionActionPerformed(evt);
            }
        });
        jPopupMenu.add(jMenuItem_anadirExcepcion);

        jMenuItem_anadirSubObjetivo.setText("Añadir Subobjetivo");
        jMenuItem_anadirSubObjetivo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem_anadirSubObjetivoActionPerformed(evt);
            }
        });
        jPopupMenu.add(jMenuItem_anadirSubObjetivo);

        jMenuItem_anadirDatoEspecifico.setText("Añadir nuevo dato específico");
        jMenuItem_anadirDatoEspecifico.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem_anadirDatoEspecificoActionPerformed(evt);
            }
        });
        jPopupMenu.add(jMenuItem_anadirDatoEspecifico);

        // Dispatches on the selected node's prefix to the matching edit dialog, prefilled from the
        // model object that has the same identifier.
        jMenuItem_editarPropiedades.setText("Editar propiedades");
        jMenuItem_editarPropiedades.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem_editarPropiedadesActionPerformed(evt);
            }
        });
        jPopupMenu.add(jMenuItem_editarPropiedades);
        jPopupMenu.add(jSeparator7);

        // Removes the selected node from the model and from the tree, then regenerates the XML and
        // the preview.
        jMenuItem_eliminar.setText("Eliminar");
        jMenuItem_eliminar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem_eliminarActionPerformed(evt);
            }
        });
        jPopupMenu.add(jMenuItem_eliminar);

        // Closing the window ends the JVM, just as the Salir menu item does.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("AZETA Requirements Management");
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));

        // A non-floatable bar with a fixed preferred height of 33 px, the same height the vertical
        // layout group gives it below.
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setPreferredSize(new java.awt.Dimension(696, 33));

        // Icons load from the classpath through the absolute resource path /vista/icons, so the
        // image files must be on the classpath under vista/icons.
        jButton_nuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vista/icons/Nuevo.png"))); // NOI18N
        jButton_nuevo.setToolTipText("Nuevo");
        jButton_nuevo.setFocusable(false);
        jButton_nuevo.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton_nuevo.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(jButton_nuevo);

        jButton_abrir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vista/icons/Abrir.png"))); // NOI18N
        jButton_abrir.setToolTipText("Abrir");
        jButton_abrir.setFocusable(false);
        jButton_abrir.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton_abrir.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(jButton_abrir);

        jButton_guardar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vista/icons/Guardar.png"))); // NOI18N
        jButton_guardar.setToolTipText("Guardar");
        jButton_guardar.setFocusable(false);
        jButton_guardar.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton_guardar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // The toolbar save button and the Archivo menu's Guardar item share this handler.
        jButton_guardar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_guardarActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton_guardar);
        jToolBar1.add(jSeparator1);

        jButton_cortar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vista/icons/Cortar.png"))); // NOI18N
        jButton_cortar.setToolTipText("Cortar");
        jButton_cortar.setFocusable(false);
        jButton_cortar.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton_cortar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(jButton_cortar);

        jButton_copiar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vista/icons/Copiar.png"))); // NOI18N
        jButton_copiar.setToolTipText("Copiar");
        jButton_copiar.setFocusable(false);
        jButton_copiar.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton_copiar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(jButton_copiar);

        jButton_pegar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vista/icons/Pegar.png"))); // NOI18N
        jButton_pegar.setToolTipText("Pegar");
        jButton_pegar.setFocusable(false);
        jButton_pegar.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton_pegar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(jButton_pegar);

        // An empty panel used as a spacer. Its layout holds a gap from 0 to 150 px wide and 23 px
        // tall, which separates the creation buttons from the file and edit buttons.
        jPanel1.setMaximumSize(new java.awt.Dimension(150, 23));
        jPanel1.setPreferredSize(new java.awt.Dimension(50, 23));

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 150, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 23, Short.MAX_VALUE)
        );

        jToolBar1.add(jPanel1);

        // Creation buttons prefer a 31 px square and are at most 33 px wide. Nothing here disables
        // them; each handler checks the selection itself and explains a bad one in the status bar.
        jButton_nuevaSeccionApendice.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vista/icons/SeccionNueva.png"))); // NOI18N
        jButton_nuevaSeccionApendice.setToolTipText("Nueva sección/apéndice");
        jButton_nuevaSeccionApendice.setFocusable(false);
        jButton_nuevaSeccionApendice.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton_nuevaSeccionApendice.setMaximumSize(new java.awt.Dimension(33, 31));
        jButton_nuevaSeccionApendice.setMinimumSize(new java.awt.Dimension(31, 31));
        jButton_nuevaSeccionApendice.setPreferredSize(new java.awt.Dimension(31, 31));
        jButton_nuevaSeccionApendice.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton_nuevaSeccionApendice.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_nuevaSeccionApendiceActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton_nuevaSeccionApendice);
        jButton_nuevaSeccionApendice.getAccessibleContext().setAccessibleDescription("");

        jButton_nuevoParrafoElementoGlosario.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vista/icons/ParrafoNuevo.png"))); // NOI18N
        jButton_nuevoParrafoElementoGlosario.setToolTipText("Nuevo párrafo/elemento del glosario");
        jButton_nuevoParrafoElementoGlosario.setFocusable(false);
        jButton_nuevoParrafoElementoGlosario.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton_nuevoParrafoElementoGlosario.setMaximumSize(new java.awt.Dimension(33, 31));
        jButton_nuevoParrafoElementoGlosario.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton_nuevoParrafoElementoGlosario.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_nuevoParrafoElementoGlosarioActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton_nuevoParrafoElementoGlosario);

        jButton_nuevaImagen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vista/icons/ImagenNueva.png"))); // NOI18N
        jButton_nuevaImagen.setToolTipText("Nueva imagen");
        jButton_nuevaImagen.setFocusable(false);
        jButton_nuevaImagen.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton_nuevaImagen.setMaximumSize(new java.awt.Dimension(33, 31));
        jButton_nuevaImagen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton_nuevaImagen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_nuevaImagenActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton_nuevaImagen);

        // Separators capped at 25 px wide split the creation buttons into three groups.
        jSeparator2.setMaximumSize(new java.awt.Dimension(25, 32767));
        jToolBar1.add(jSeparator2);

        jButton_nuevaOrganizacion.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vista/icons/OrganizacionNueva.png"))); // NOI18N
        jButton_nuevaOrganizacion.setToolTipText("Nueva organización");
        jButton_nuevaOrganizacion.setFocusable(false);
        jButton_nuevaOrganizacion.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton_nuevaOrganizacion.setMaximumSize(new java.awt.Dimension(33, 31));
        jButton_nuevaOrganizacion.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton_nuevaOrganizacion.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_nuevaOrganizacionActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton_nuevaOrganizacion);

        jButton_nuevoParticipante.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vista/icons/ParticipanteNuevo.png"))); // NOI18N
        jButton_nuevoParticipante.setToolTipText("Nuevo participante");
        jButton_nuevoParticipante.setFocusable(false);
        jButton_nuevoParticipante.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton_nuevoParticipante.setMaximumSize(new java.awt.Dimension(33, 31));
        jButton_nuevoParticipante.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton_nuevoParticipante.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_nuevoParticipanteActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton_nuevoParticipante);

        jButton_nuevaReunion.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vista/icons/ReunionNueva.png"))); // NOI18N
        jButton_nuevaReunion.setToolTipText("Nueva reunión");
        jButton_nuevaReunion.setFocusable(false);
        jButton_nuevaReunion.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton_nuevaReunion.setMaximumSize(new java.awt.Dimension(33, 31));
        jButton_nuevaReunion.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton_nuevaReunion.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_nuevaReunionActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton_nuevaReunion);

        jSeparator3.setMaximumSize(new java.awt.Dimension(25, 32767));
        jToolBar1.add(jSeparator3);

        jButton_nuevoObjetivo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vista/icons/ObjetivoNuevo.png"))); // NOI18N
        jButton_nuevoObjetivo.setToolTipText("Nuevo objetivo");
        jButton_nuevoObjetivo.setFocusable(false);
        jButton_nuevoObjetivo.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton_nuevoObjetivo.setMaximumSize(new java.awt.Dimension(33, 31));
        jButton_nuevoObjetivo.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton_nuevoObjetivo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_nuevoObjetivoActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton_nuevoObjetivo);

        jButton_nuevoActor.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vista/icons/ActorNuevo.png"))); // NOI18N
        jButton_nuevoActor.setToolTipText("Nuevo actor");
        jButton_nuevoActor.setFocusable(false);
        jButton_nuevoActor.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton_nuevoActor.setMaximumSize(new java.awt.Dimension(33, 31));
        jButton_nuevoActor.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton_nuevoActor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_nuevoActorActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton_nuevoActor);

        jButton_nuevoReqInformacion.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vista/icons/ReqInformacionNuevo.png"))); // NOI18N
        jButton_nuevoReqInformacion.setToolTipText("Nuevo requisito de información");
        jButton_nuevoReqInformacion.setFocusable(false);
        jButton_nuevoReqInformacion.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton_nuevoReqInformacion.setMaximumSize(new java.awt.Dimension(33, 31));
        jButton_nuevoReqInformacion.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton_nuevoReqInformacion.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_nuevoReqInformacionActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton_nuevoReqInformacion);

        jButton_nuevoReqRestriccion.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vista/icons/ReqRestriccionNuevo.png"))); // NOI18N
        jButton_nuevoReqRestriccion.setToolTipText("Nuevo requisito de restricción");
        jButton_nuevoReqRestriccion.setFocusable(false);
        jButton_nuevoReqRestriccion.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton_nuevoReqRestriccion.setMaximumSize(new java.awt.Dimension(33, 31));
        jButton_nuevoReqRestriccion.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton_nuevoReqRestriccion.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_nuevoReqRestriccionActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton_nuevoReqRestriccion);

        jButton_nuevoCasoUso.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vista/icons/CasoUsoNuevo.png"))); // NOI18N
        jButton_nuevoCasoUso.setToolTipText("Nuevo caso de uso");
        jButton_nuevoCasoUso.setFocusable(false);
        jButton_nuevoCasoUso.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton_nuevoCasoUso.setMaximumSize(new java.awt.Dimension(33, 31));
        jButton_nuevoCasoUso.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton_nuevoCasoUso.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_nuevoCasoUsoActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton_nuevoCasoUso);

        jButton_nuevoReqFuncional.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vista/icons/ReqFuncionalNuevo.png"))); // NOI18N
        jButton_nuevoReqFuncional.setToolTipText("Nuevo requisito funcional");
        jButton_nuevoReqFuncional.setFocusable(false);
        jButton_nuevoReqFuncional.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton_nuevoReqFuncional.setMaximumSize(new java.awt.Dimension(33, 31));
        jButton_nuevoReqFuncional.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton_nuevoReqFuncional.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_nuevoReqFuncionalActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton_nuevoReqFuncional);

        jButton_nuevoReqNoFuncional.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vista/icons/ReqNoFuncionalNuevo.png"))); // NOI18N
        jButton_nuevoReqNoFuncional.setToolTipText("Nuevo requisito no funcional");
        jButton_nuevoReqNoFuncional.setFocusable(false);
        jButton_nuevoReqNoFuncional.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton_nuevoReqNoFuncional.setMaximumSize(new java.awt.Dimension(33, 31));
        jButton_nuevoReqNoFuncional.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton_nuevoReqNoFuncional.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_nuevoReqNoFuncionalActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton_nuevoReqNoFuncional);

        jButton_nuevaMatrizRastreabilidad.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vista/icons/MatrizRastreabilidadNueva.png"))); // NOI18N
        jButton_nuevaMatrizRastreabilidad.setToolTipText("Nueva matriz de rastreabilidad");
        jButton_nuevaMatrizRastreabilidad.setFocusable(false);
        jButton_nuevaMatrizRastreabilidad.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton_nuevaMatrizRastreabilidad.setMaximumSize(new java.awt.Dimension(33, 31));
        jButton_nuevaMatrizRastreabilidad.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton_nuevaMatrizRastreabilidad.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_nuevaMatrizRastreabilidadActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton_nuevaMatrizRastreabilidad);

        // Root label only. Handlers recognise the root by comparing the selected node with the
        // model's root, not by this text.
        javax.swing.tree.DefaultMutableTreeNode treeNode1 = new javax.swing.tree.DefaultMutableTreeNode("Documento de Requisitos");
        // A DefaultTreeModel is required, because jMenuItem_eliminarActionPerformed and
        // actualizarTextPane cast getModel() to that type.
        jTree.setModel(new javax.swing.tree.DefaultTreeModel(treeNode1));
        // Right-clicking the tree shows jPopupMenu, whose items the PopupMenuListener rebuilds
        // just before it appears.
        jTree.setComponentPopupMenu(jPopupMenu);
        jScrollPane1.setViewportView(jTree);

        // Read-only preview; its only content is the HTML that transformar sets.
        jTextPane.setEditable(false);
        jScrollPane2.setViewportView(jTextPane);

        jToolBar_barraEstado.setFloatable(false);
        jToolBar_barraEstado.setRollover(true);
        jToolBar_barraEstado.add(jLabel_barraEstado);

        jMenu_archivo.setText("Archivo");

        mItem_nuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vista/icons/Nuevo.png"))); // NOI18N
        mItem_nuevo.setText("Nuevo");
        jMenu_archivo.add(mItem_nuevo);

        mItem_abrir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vista/icons/Abrir.png"))); // NOI18N
        mItem_abrir.setText("Abrir");
        jMenu_archivo.add(mItem_abrir);

        mItem_cerrar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vista/icons/Cerrar.png"))); // NOI18N
        mItem_cerrar.setText("Cerrar");
        jMenu_archivo.add(mItem_cerrar);
        jMenu_archivo.add(jSeparator5);

        mItem_guardar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vista/icons/Guardar.png"))); // NOI18N
        mItem_guardar.setText("Guardar");
        // Shares the toolbar's save handler, so both run transformar with rutaHtml.
        mItem_guardar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_guardarActionPerformed(evt);
            }
        });
        jMenu_archivo.add(mItem_guardar);

        mItem_guardarComo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vista/icons/GuardarComo.png"))); // NOI18N
        mItem_guardarComo.setText("Guardar como...");
        jMenu_archivo.add(mItem_guardarComo);
        jMenu_archivo.add(jSeparator4);

        mItem_salir.setText("Salir");
        // The Salir item ends the process through the handler below.
        mItem_salir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mItem_salirActionPerformed(evt);
            }
        });
        jMenu_archivo.add(mItem_salir);

        menuBar.add(jMenu_archivo);

        jMenu_editar.setText("Editar");

        mItem_cortar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vista/icons/Cortar.png"))); // NOI18N
        mItem_cortar.setText("Cortar");
        jMenu_editar.add(mItem_cortar);

        mItem_copiar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vista/icons/Copiar.png"))); // NOI18N
        mItem_copiar.setText("Copiar");
        jMenu_editar.add(mItem_copiar);

        mItem_pegar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vista/icons/Pegar.png"))); // NOI18N
        mItem_pegar.setText("Pegar");
        jMenu_editar.add(mItem_pegar);

        menuBar.add(jMenu_editar);

        jMenu_ver.setText("Ver");

        mItem_barraHerramientas.setText("Barra de herramientas");
        jMenu_ver.add(mItem_barraHerramientas);

        mItem_barraEstado.setText("Barra de estado");
        jMenu_ver.add(mItem_barraEstado);

        mItem_barraCreacion.setText("Barra de creación");
        jMenu_ver.add(mItem_barraCreacion);

        menuBar.add(jMenu_ver);

        jMenu_herramientas.setText("Herramientas");

        mItem_preferencias.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vista/icons/Preferencias.png"))); // NOI18N
        mItem_preferencias.setText("Preferencias");
        mItem_preferencias.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mItem_preferenciasActionPerformed(evt);
            }
        });
        jMenu_herramientas.add(mItem_preferencias);

        menuBar.add(jMenu_herramientas);

        jMenu_ventana.setText("Ventana");
        menuBar.add(jMenu_ventana);

        jMenu_ayuda.setText("Ayuda");

        mItem_ayuda.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vista/icons/Ayuda.png"))); // NOI18N
        mItem_ayuda.setText("Ayuda");
        jMenu_ayuda.add(mItem_ayuda);

        mItem_acercaDe.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vista/icons/AcercaDe.png"))); // NOI18N
        mItem_acercaDe.setText("Acerca de");
        mItem_acercaDe.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mItem_acercaDeActionPerformed(evt);
            }
        });
        jMenu_ayuda.add(mItem_acercaDe);

        menuBar.add(jMenu_ayuda);

        setJMenuBar(menuBar);

        // Horizontally, the tree's scroll pane is fixed at 266 px, followed by an 18 px gap and
        // the preview, which grows from 626 px; the toolbars span the whole width. Vertically, the
        // toolbar takes 33 px, the tree and the preview share a row that grows from 444 px, and
        // the status bar takes 25 px.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(jToolBar_barraEstado, javax.swing.GroupLayout.DEFAULT_SIZE, 910, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 266, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 626, Short.MAX_VALUE)
                        .addGap(10, 10, 10))
                    .addComponent(jToolBar1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 920, Short.MAX_VALUE)))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jToolBar1, javax.swing.GroupLayout.PREFERRED_SIZE, 33, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 444, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 444, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jToolBar_barraEstado, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents
    /*****************************************************************************/
    
    
    
    private void mItem_salirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mItem_salirActionPerformed
        // Ends the JVM with status 0 and no prompt. transformar is not called first, so model
        // changes are not written to HTML on exit.
        System.exit(0);
    }//GEN-LAST:event_mItem_salirActionPerformed

    /**
     * Each creation handler follows this pattern. It needs a selected node that is a SEC node, an
     * APE node or the root; otherwise it only writes a hint to the status bar. On success it
     * clears the status bar, opens the dialog, disables this frame and registers the dialog on
     * documentoRequisitos.
     */
    private void jButton_nuevoCasoUsoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_nuevoCasoUsoActionPerformed
        TreePath tp = this.getJTree().getSelectionPath();
        
        // No selection: nothing opens, and the status bar asks for one.
        if(tp == null){
            this.jLabel_barraEstado.setText("Seleccione un elemento");
        }else{
            TreeNode nodoSeleccionado = (TreeNode) (tp.getLastPathComponent());
            String preIdent = utilidades.getPreIdentificadorNodo(nodoSeleccionado);
            // The root is matched with equals against the model root, not by prefix. Example: with
            // a UC node selected, none of the three tests holds, so the status bar asks for a
            // valid element.
            if((preIdent.equals("SEC") || preIdent.equals("APE") || (nodoSeleccionado.equals(this.jTree.getModel().getRoot())))){
                this.jLabel_barraEstado.setText("");
                // The dialog receives this frame; nothing in this class calls setEnabled(true) on
                // the frame afterwards. setVisible runs before setLocationRelativeTo, so the
                // dialog is shown first and then moved over this frame.
                jfCasoUso jfCasoUso = new jfCasoUso(this);
                jfCasoUso.setVisible(true);
                this.setEnabled(false);
                jfCasoUso.setLocationRelativeTo(this);
                // A dialog is registered each time one opens, and no registration is removed
                // anywhere in this class.
                documentoRequisitos.addObserver(jfCasoUso);
            }else{
                this.jLabel_barraEstado.setText("Seleccione un elemento válido. (Documento de Requisitos, Sección o Apéndice)");
            }
        }
    }//GEN-LAST:event_jButton_nuevoCasoUsoActionPerformed

    /**
     * Runs just before the popup shows. It picks the item set from the selected node's prefix and
     * leaves the rebuilding to generarMenuPopup.
     */
    private void jPopupMenuPopupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {//GEN-FIRST:event_jPopupMenuPopupMenuWillBecomeVisible
        TreePath tp = this.jTree.getSelectionPath();
        
        // -1 empties the menu, so with no selection the popup has no items.
        if (tp == null){
            generarMenuPopup(-1, "", -1);
        } else {
            //Recuperamos el nodo seleccionado
            MutableTreeNode nodoSeleccionado = (MutableTreeNode)(tp.getLastPathComponent());
            //Recuperamos el identificador del nodo
            String preIdent = utilidades.getPreIdentificadorNodo(nodoSeleccionado);
            
            // Order matters: UC, UCP, UCE, OBJ, IRQ and DTE are tested before the general list
            // below, so they get their own menus. equals keeps UC from matching UCP or UCE.
            if (preIdent.equals("UC")){
                generarMenuPopup(1, "UC", -1);
            } else if(preIdent.equals("UCP"))  {
                generarMenuPopup(1, "UCP", -1);
            } else if(preIdent.equals("UCE"))  {
                generarMenuPopup(1, "UCE", -1);
            } else if(preIdent.equals("OBJ"))  {
                // Objective depth is counted by walking up to three ancestors and checking whether
                // each one's text contains OBJ. Example: an objective whose parent is an objective
                // and whose grandparent is a section gives nivel 2; three objective ancestors in a
                // row give 4.
                int nivel = 1;
                MutableTreeNode nodoPadre = (MutableTreeNode)nodoSeleccionado.getParent();
                // The null checks stop the walk at the root, whose parent is null. The test is on
                // the node's text, so an ancestor with OBJ anywhere in its label counts as an
                // objective.
                if((nodoPadre != null) && nodoPadre.toString().contains("OBJ")){
                    nivel = 2;
                    MutableTreeNode nodoAbuelo = (MutableTreeNode)nodoPadre.getParent();
                    if((nodoAbuelo != null) && nodoAbuelo.toString().contains("OBJ")){
                        nivel = 3;
                        MutableTreeNode nodoBisabuelo = (MutableTreeNode)nodoAbuelo.getParent();
                        if((nodoBisabuelo != null) && nodoBisabuelo.toString().contains("OBJ")){
                            nivel = 4;
                        }
                    }
                }
                // generarMenuPopup offers the add-subobjective item only for nivel 1 and 2.
                // Objectives at depth 3 or 4 therefore can't get children from the popup.
                generarMenuPopup(1, "OBJ", nivel);
            } else if(preIdent.equals("IRQ"))  {
                generarMenuPopup(1, "IRQ", -1);
            } else if(preIdent.equals("DTE"))  {
                generarMenuPopup(1, "DTE", -1);
            } else if ((preIdent.equals("SEC") || preIdent.equals("APE") || preIdent.equals("PRG") || preIdent.equals("GRF") || 
                        preIdent.equals("ORG") || preIdent.equals("STK") || preIdent.equals("MET") || preIdent.equals("ACT") 
                        || preIdent.equals("IRQ") || preIdent.equals("CRQ") || preIdent.equals("FRQ") || preIdent.equals("NFR") 
                        || preIdent.equals("TRM"))){
                // Every other listed prefix gets the common menu of move, edit and delete items.
                generarMenuPopup(1, "", -1);
            } else {
                // Prefixes not listed get an empty menu, so the edit and delete handlers can't be
                // reached for such nodes.
                generarMenuPopup(-1, "", -1);
            }
        }
    }//GEN-LAST:event_jPopupMenuPopupMenuWillBecomeVisible

    /**
     * Same guard and dialog sequence as jButton_nuevoCasoUsoActionPerformed, opening
     * jfReq_Funcional under a SEC, APE or root selection.
     */
    private void jButton_nuevoReqFuncionalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_nuevoReqFuncionalActionPerformed
        TreePath tp = this.getJTree().getSelectionPath();
        
        if(tp == null){
            this.jLabel_barraEstado.setText("Seleccione un elemento");
        }else{
            TreeNode nodoSeleccionado = (TreeNode) (tp.getLastPathComponent());
            String preIdent = utilidades.getPreIdentificadorNodo(nodoSeleccionado);
            if((preIdent.equals("SEC") || preIdent.equals("APE") || (nodoSeleccionado.equals(this.jTree.getModel().getRoot())))){
                this.jLabel_barraEstado.setText("");
                jfReq_Funcional jfReq_Funcional = new jfReq_Funcional(this);
                jfReq_Funcional.setVisible(true);
                this.setEnabled(false);
                jfReq_Funcional.setLocationRelativeTo(this);
                documentoRequisitos.addObserver(jfReq_Funcional);
            }else{
                this.jLabel_barraEstado.setText("Seleccione un elemento válido. (Documento de Requisitos, Sección o Apéndice)");
            }
        }
    }//GEN-LAST:event_jButton_nuevoReqFuncionalActionPerformed

    /**
     * Same guard as the other creation handlers; opens jfReq_NoFuncional when a SEC, APE or root
     * node is selected.
     */
    private void jButton_nuevoReqNoFuncionalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_nuevoReqNoFuncionalActionPerformed
        TreePath tp = this.getJTree().getSelectionPath();
        
        if(tp == null){
            this.jLabel_barraEstado.setText("Seleccione un elemento");
        }else{
            TreeNode nodoSeleccionado = (TreeNode) (tp.getLastPathComponent());
            // Recuperamos el identificador del nodo
            String preIdent = utilidades.getPreIdentificadorNodo(nodoSeleccionado);
            if((preIdent.equals("SEC") || preIdent.equals("APE") || (nodoSeleccionado.equals(this.jTree.getModel().getRoot())))){
                this.jLabel_barraEstado.setText("");
                jfReq_NoFuncional jfReq_NoFuncional = new jfReq_NoFuncional(this);
                jfReq_NoFuncional.setVisible(true);
                this.setEnabled(false);
                jfReq_NoFuncional.setLocationRelativeTo(this);
                documentoRequisitos.addObserver(jfReq_NoFuncional);
            }else{
                this.jLabel_barraEstado.setText("Seleccione un elemento válido. (Documento de Requisitos, Sección o Apéndice)");
            }
        }
    }//GEN-LAST:event_jButton_nuevoReqNoFuncionalActionPerformed

    /**
     * Same guard; opens jfReq_Restriccion, and the status bar explains an invalid selection.
     */
    private void jButton_nuevoReqRestriccionActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_nuevoReqRestriccionActionPerformed
        TreePath tp = this.getJTree().getSelectionPath();
        
        if(tp == null){
            this.jLabel_barraEstado.setText("Seleccione un elemento");
        }else{
            // Recuperamos el nodo seleccionado
            TreeNode nodoSeleccionado = (TreeNode) (tp.getLastPathComponent());
            String preIdent = utilidades.getPreIdentificadorNodo(nodoSeleccionado);
            if((preIdent.equals("SEC") || preIdent.equals("APE") || (nodoSeleccionado.equals(this.jTree.getModel().getRoot())))){
                this.jLabel_barraEstado.setText("");
                jfReq_Restriccion jfReq_Restriccion = new jfReq_Restriccion(this);
                jfReq_Restriccion.setVisible(true);
                this.setEnabled(false);
                jfReq_Restriccion.setLocationRelativeTo(this);
                documentoRequisitos.addObserver(jfReq_Restriccion);
            }else{
                this.jLabel_barraEstado.setText("Seleccione un elemento válido. (Documento de Requisitos, Sección o Apéndice)");
            }
        }
    }//GEN-LAST:event_jButton_nuevoReqRestriccionActionPerformed

    /**
     * Same guard; opens jfReq_Informacion. DTE items are added later under the resulting IRQ node
     * through the popup, not from here.
     */
    private void jButton_nuevoReqInformacionActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_nuevoReqInformacionActionPerformed
        TreePath tp = this.getJTree().getSelectionPath();
        
        if(tp == null){
            this.jLabel_barraEstado.setText("Seleccione un elemento");
        }else{
            // Recuperamos el nodo seleccionado
            TreeNode nodoSeleccionado = (TreeNode) (tp.getLastPathComponent());
            String preIdent = utilidades.getPreIdentificadorNodo(nodoSeleccionado);
            if((preIdent.equals("SEC") || preIdent.equals("APE") || (nodoSeleccionado.equals(this.jTree.getModel().getRoot())))){
                this.jLabel_barraEstado.setText("");
                jfReq_Informacion jfReq_Informacion = new jfReq_Informacion(this);
                jfReq_Informacion.setVisible(true);
                this.setEnabled(false);
                jfReq_Informacion.setLocationRelativeTo(this);
                documentoRequisitos.addObserver(jfReq_Informacion);
            }else{
                this.jLabel_barraEstado.setText("Seleccione un elemento válido. (Documento de Requisitos, Sección o Apéndice)");
            }
        }
    }//GEN-LAST:event_jButton_nuevoReqInformacionActionPerformed

    /**
     * Adds a step under the selected node, which must have the prefix UC. Its full identifier goes
     * to jfCasoUso_Paso as the parent identifier argument.
     */
    private void jMenuItem_anadirPasoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem_anadirPasoActionPerformed
        TreePath tp = this.getJTree().getSelectionPath();
        
        if(tp == null){
            this.jLabel_barraEstado.setText("Seleccione un Caso de uso");
        }else{
            // The status bar is cleared first and rewritten below if the selection is not a UC
            // node.
            this.jLabel_barraEstado.setText("");
            // Recuperamos el nodo seleccionado
            MutableTreeNode nodoSeleccionado = (MutableTreeNode) (tp.getLastPathComponent());
            String preIdentCasoUsoPadre = utilidades.getPreIdentificadorNodo(nodoSeleccionado);
            if(preIdentCasoUsoPadre.equals("UC")){
                String identCasoUsoPadre = utilidades.getIdentificadorNodo(nodoSeleccionado);
                jfCasoUso_Paso jfCasoUso_Paso = new jfCasoUso_Paso(this, identCasoUsoPadre);
                jfCasoUso_Paso.setVisible(true);
                this.setEnabled(false);
                jfCasoUso_Paso.setLocationRelativeTo(this);
                this.documentoRequisitos.addObserver(jfCasoUso_Paso);
            }else{
                this.jLabel_barraEstado.setText("Seleccione un Caso de uso");
            }            
        }
    }//GEN-LAST:event_jMenuItem_anadirPasoActionPerformed

    /**
     * Adds an exception under the selected UCP node. The UCP's parent supplies the UC identifier,
     * so the dialog receives the UC identifier and then the step identifier.
     */
    private void jMenuItem_anadirExcepcionActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem_anadirExcepcionActionPerformed
        TreePath tp = this.getJTree().getSelectionPath();
        
        if(tp == null){
            this.jLabel_barraEstado.setText("Seleccione un Paso de un Caso de Uso");
        }else{
            this.jLabel_barraEstado.setText("");
            // Recuperamos el nodo seleccionado
            MutableTreeNode nodoSeleccionado = (MutableTreeNode) (tp.getLastPathComponent());
            String preIdentPasoPadre = utilidades.getPreIdentificadorNodo(nodoSeleccionado);
            if(preIdentPasoPadre.equals("UCP")){
                // The parent of a UCP node is taken to be its UC node; its identifier is read
                // without checking its prefix.
                MutableTreeNode nodoPadre = (MutableTreeNode)nodoSeleccionado.getParent();
                String identCasoUsoPadre = utilidades.getIdentificadorNodo(nodoPadre);
                String identPasoPadre = utilidades.getIdentificadorNodo(nodoSeleccionado);
                jfCasoUso_Excepcion jfCasoUso_Excepcion = new jfCasoUso_Excepcion(this, identCasoUsoPadre, identPasoPadre);
                jfCasoUso_Excepcion.setVisible(true);
                this.setEnabled(false);
                jfCasoUso_Excepcion.setLocationRelativeTo(this);
                this.documentoRequisitos.addObserver(jfCasoUso_Excepcion);
            }else{
                this.jLabel_barraEstado.setText("Seleccione un Paso de un Caso de Uso");
            }            
        }
    }//GEN-LAST:event_jMenuItem_anadirExcepcionActionPerformed

    /**
     * Same guard; opens jfObjetivo with only this frame. Subobjectives go through
     * jMenuItem_anadirSubObjetivoActionPerformed, which also passes a parent identifier and a
     * level.
     */
    private void jButton_nuevoObjetivoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_nuevoObjetivoActionPerformed
        TreePath tp = this.getJTree().getSelectionPath();
        
        if(tp == null){
            this.jLabel_barraEstado.setText("Seleccione un elemento");
        }else{
            // Recuperamos el nodo seleccionado
            TreeNode nodoSeleccionado = (TreeNode) (tp.getLastPathComponent());
            // Recuperamos el identificador del nodo
            String preIdent = utilidades.getPreIdentificadorNodo(nodoSeleccionado);
            if((preIdent.equals("SEC") || preIdent.equals("APE") || (nodoSeleccionado.equals(this.jTree.getModel().getRoot())))){
                this.jLabel_barraEstado.setText("");
                jfObjetivo jfObjetivo = new jfObjetivo(this);
                jfObjetivo.setVisible(true);
                this.setEnabled(false);
                jfObjetivo.setLocationRelativeTo(this);
                documentoRequisitos.addObserver(jfObjetivo);
            }else{
                this.jLabel_barraEstado.setText("Seleccione un elemento válido. (Documento de Requisitos, Sección o Apéndice)");
            }
        }
    }//GEN-LAST:event_jButton_nuevoObjetivoActionPerformed

    /**
     * Same guard; opens jfReunion for a new MET element.
     */
    private void jButton_nuevaReunionActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_nuevaReunionActionPerformed
        TreePath tp = this.getJTree().getSelectionPath();
        
        if(tp == null){
            this.jLabel_barraEstado.setText("Seleccione un elemento");
        }else{
            // Recuperamos el nodo seleccionado
            TreeNode nodoSeleccionado = (TreeNode) (tp.getLastPathComponent());
            // Recuperamos el identificador del nodo
            String preIdent = utilidades.getPreIdentificadorNodo(nodoSeleccionado);
            if((preIdent.equals("SEC") || preIdent.equals("APE") || (nodoSeleccionado.equals(this.jTree.getModel().getRoot())))){
                this.jLabel_barraEstado.setText("");
                jfReunion jfReunion = new jfReunion(this);
                jfReunion.setVisible(true);
                this.setEnabled(false);
                jfReunion.setLocationRelativeTo(this);
                documentoRequisitos.addObserver(jfReunion);
            }else{
                this.jLabel_barraEstado.setText("Seleccione un elemento válido. (Documento de Requisitos, Sección o Apéndice)");
            }
        }    
    }//GEN-LAST:event_jButton_nuevaReunionActionPerformed

    /**
     * Same guard; opens jfParticipante for a new STK element.
     */
    private void jButton_nuevoParticipanteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_nuevoParticipanteActionPerformed
        TreePath tp = this.getJTree().getSelectionPath();
        
        if(tp == null){
            this.jLabel_barraEstado.setText("Seleccione un elemento");
        }else{
            // Recuperamos el nodo seleccionado
            TreeNode nodoSeleccionado = (TreeNode) (tp.getLastPathComponent());
            // Recuperamos el identificador del nodo
            String preIdent = utilidades.getPreIdentificadorNodo(nodoSeleccionado);
            if((preIdent.equals("SEC") || preIdent.equals("APE") || (nodoSeleccionado.equals(this.jTree.getModel().getRoot())))){
                this.jLabel_barraEstado.setText("");
                jfParticipante jfParticipante = new jfParticipante(this);
                jfParticipante.setVisible(true);
                this.setEnabled(false);
                jfParticipante.setLocationRelativeTo(this);
                documentoRequisitos.addObserver(jfParticipante);
            }else{
                this.jLabel_barraEstado.setText("Seleccione un elemento válido. (Documento de Requisitos, Sección o Apéndice)");
            }
        }       
    }//GEN-LAST:event_jButton_nuevoParticipanteActionPerformed

    /**
     * Same guard; opens jfOrganizacion for a new ORG element.
     */
    private void jButton_nuevaOrganizacionActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_nuevaOrganizacionActionPerformed
        TreePath tp = this.getJTree().getSelectionPath();
        
        if(tp == null){
            this.jLabel_barraEstado.setText("Seleccione un elemento");
        }else{
            // Recuperamos el nodo seleccionado
            TreeNode nodoSeleccionado = (TreeNode) (tp.getLastPathComponent());
            // Recuperamos el identificador del nodo
            String preIdent = utilidades.getPreIdentificadorNodo(nodoSeleccionado);
            if((preIdent.equals("SEC") || preIdent.equals("APE") || (nodoSeleccionado.equals(this.jTree.getModel().getRoot())))){
                this.jLabel_barraEstado.setText("");
                jfOrganizacion organizacion = new jfOrganizacion(this);
                organizacion.setVisible(true);
                this.setEnabled(false);
                organizacion.setLocationRelativeTo(this);
                documentoRequisitos.addObserver(organizacion);
            }else{
                this.jLabel_barraEstado.setText("Seleccione un elemento válido. (Documento de Requisitos, Sección o Apéndice)");
            }
        }       
    }//GEN-LAST:event_jButton_nuevaOrganizacionActionPerformed

    /**
     * A long if-else chain keyed on the prefix. Most branches search a model list linearly for the
     * selected identifier, stop at the first match, prefill the dialog through an initialiser and
     * show it. UC, UCP and UCE instead load their object through a static getData call.
     */
    private void jMenuItem_editarPropiedadesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem_editarPropiedadesActionPerformed
        // Assumes a selection. The popup holding this item is emptied when nothing is selected,
        // and a null path here would throw NullPointerException.
        TreePath tp = this.jTree.getSelectionPath();
        MutableTreeNode nodoSeleccionado = (MutableTreeNode)(tp.getLastPathComponent());
        String preIdent = utilidades.getPreIdentificadorNodo(nodoSeleccionado);
        // identCompleto is compared with getIdentificacion of model objects, so the identifier the
        // tree node yields must equal the one stored in the model.
        String identCompleto = utilidades.getIdentificadorNodo(nodoSeleccionado);
        
        // When no section has this identifier, the loop ends with encontrado false and nothing
        // opens, with no status message.
        if (preIdent.equals("SEC")){
            ArrayList<Seccion> seccion = documentoRequisitos.getSeccion();
            boolean encontrado = false;
            for(int i=0; ((i<seccion.size()) && (!encontrado)); i++){
                if(seccion.get(i).getIdentificacion().equals(identCompleto)){
                    encontrado = true;
                    // inicializarModificacionSeccion runs before setVisible, so the dialog is
                    // already filled when it appears.
                    jfSeccion_Apendice jfSeccion_Apendice = new jfSeccion_Apendice(this);
                    jfSeccion_Apendice.inicializarModificacionSeccion(seccion.get(i));
                    jfSeccion_Apendice.setVisible(true);
                    this.setEnabled(false);
                    jfSeccion_Apendice.setLocationRelativeTo(this);
                    documentoRequisitos.addObserver(jfSeccion_Apendice);
                }
            }
        }else{
            // Appendices reuse jfSeccion_Apendice, filled through its appendix initialiser instead
            // of the section one.
            if(preIdent.equals("APE")){
                ArrayList<Apendice> apendice = documentoRequisitos.getApendice();
                boolean encontrado = false;
                for(int i=0; ((i<apendice.size()) && (!encontrado)); i++){
                    if(apendice.get(i).getIdentificacion().equals(identCompleto)){
                        encontrado = true;
                        jfSeccion_Apendice jfSeccion_Apendice = new jfSeccion_Apendice(this);
                        jfSeccion_Apendice.inicializarModificacionApendice(apendice.get(i));
                        jfSeccion_Apendice.setVisible(true);
                        this.setEnabled(false);
                        jfSeccion_Apendice.setLocationRelativeTo(this);
                        documentoRequisitos.addObserver(jfSeccion_Apendice);
                    }
                }
            }else{
                // Paragraphs come from getParrafos and open jfParrafo_ElementoGlosario, the same
                // dialog the creation button uses.
                if(preIdent.equals("PRG")){
                    ArrayList<Parrafo> parrafo = documentoRequisitos.getParrafos();
                    boolean encontrado = false;
                    for(int i=0; ((i<parrafo.size()) && (!encontrado)); i++){
                        if(parrafo.get(i).getIdentificacion().equals(identCompleto)){
                            encontrado = true;
                            jfParrafo_ElementoGlosario jfParrafo_ElementoGlosario = new jfParrafo_ElementoGlosario(this);
                            jfParrafo_ElementoGlosario.inicializarModificacion(parrafo.get(i));
                            jfParrafo_ElementoGlosario.setVisible(true);
                            this.setEnabled(false);
                            jfParrafo_ElementoGlosario.setLocationRelativeTo(this);
                            documentoRequisitos.addObserver(jfParrafo_ElementoGlosario);
                        }
                    }
                }else{
                    // Images are listed by getImagenes and edited in jfFichero_Grafico.
                    if(preIdent.equals("GRF")){
                        ArrayList<Imagen> imagen = documentoRequisitos.getImagenes();
                        boolean encontrado = false;
                        for(int i=0; ((i<imagen.size()) && (!encontrado)); i++){
                            if(imagen.get(i).getIdentificacion().equals(identCompleto)){
                                encontrado = true;
                                jfFichero_Grafico jfFichero_Grafico = new jfFichero_Grafico(this);
                                jfFichero_Grafico.inicializarModificacion(imagen.get(i));
                                jfFichero_Grafico.setVisible(true);
                                this.setEnabled(false);
                                jfFichero_Grafico.setLocationRelativeTo(this);
                                documentoRequisitos.addObserver(jfFichero_Grafico);
                            }
                        }
                    }else{
                        // Same search over getOrganizacion. With duplicate identifiers, only the
                        // first matching entry is edited.
                        if(preIdent.equals("ORG")){
                            ArrayList<Organizacion> organizacion = documentoRequisitos.getOrganizacion();
                            boolean encontrado = false;
                            for(int i=0; ((i<organizacion.size()) && (!encontrado)); i++){
                                if(organizacion.get(i).getIdentificacion().equals(identCompleto)){
                                    encontrado = true;
                                    jfOrganizacion jfOrganizacion = new jfOrganizacion(this);
                                    jfOrganizacion.inicializarModificacion(organizacion.get(i));
                                    jfOrganizacion.setVisible(true);
                                    this.setEnabled(false);
                                    jfOrganizacion.setLocationRelativeTo(this);
                                    documentoRequisitos.addObserver(jfOrganizacion);
                                }
                            }
                        }else{
                            // STK nodes are matched against getParticipante and edited in
                            // jfParticipante.
                            if(preIdent.equals("STK")){
                                ArrayList<Participante> participantes = documentoRequisitos.getParticipante();
                                boolean encontrado = false;
                                for(int i=0; ((i<participantes.size()) && (!encontrado)); i++){
                                    if(participantes.get(i).getIdentificacion().equals(identCompleto)){
                                        encontrado = true;
                                        jfParticipante jfParticipante = new jfParticipante(this);
                                        jfParticipante.inicializarModificacion(participantes.get(i));
                                        jfParticipante.setVisible(true);
                                        this.setEnabled(false);
                                        jfParticipante.setLocationRelativeTo(this);
                                        documentoRequisitos.addObserver(jfParticipante);
                                    }
                                }
                            }else{
                                // MET nodes are matched against getReuniones and edited in
                                // jfReunion.
                                if(preIdent.equals("MET")){
                                    ArrayList<Reunion> reuniones =  documentoRequisitos.getReuniones();
                                    boolean encontrado = false;
                                    for(int i=0; ((i<reuniones.size()) && (!encontrado)); i++){
                                        if(reuniones.get(i).getIdentificacion().equals(identCompleto)){
                                            encontrado = true;
                                            jfReunion jfReunion = new jfReunion(this);
                                            jfReunion.inicializarModificacion(reuniones.get(i));
                                            jfReunion.setVisible(true);
                                            this.setEnabled(false);
                                            jfReunion.setLocationRelativeTo(this);
                                            documentoRequisitos.addObserver(jfReunion);
                                        }
                                    }
                                }else{
                                    // OBJ nodes are matched against getObjetivos and edited
                                    // through the one-argument jfObjetivo constructor, so no level
                                    // is passed when editing.
                                    if(preIdent.equals("OBJ")){
                                        ArrayList<Objetivo> objetivo = documentoRequisitos.getObjetivos();
                                        boolean encontrado = false;
                                        for(int i=0; ((i<objetivo.size()) && (!encontrado)); i++){
                                            if(objetivo.get(i).getIdentificacion().equals(identCompleto)){
                                                encontrado = true;
                                                jfObjetivo jfObjetivo = new jfObjetivo(this);
                                                jfObjetivo.inicializarModificacion(objetivo.get(i));
                                                jfObjetivo.setVisible(true);
                                                this.setEnabled(false);
                                                jfObjetivo.setLocationRelativeTo(this);
                                                documentoRequisitos.addObserver(jfObjetivo);
                                            }
                                        }   
                                    }else{
                                        // ACT nodes are matched against getActores and edited in
                                        // jfActor.
                                        if (preIdent.equals("ACT")){
                                            ArrayList<Actor> actor = documentoRequisitos.getActores();
                                            boolean encontrado = false;
                                            for(int i=0; ((i<actor.size()) && (!encontrado)); i++){
                                                if(actor.get(i).getIdentificacion().equals(identCompleto)){
                                                    encontrado = true;
                                                    jfActor jfActor = new jfActor(this);
                                                    jfActor.inicializarModificacion(actor.get(i));
                                                    jfActor.setVisible(true);
                                                    this.setEnabled(false);
                                                    jfActor.setLocationRelativeTo(this);
                                                    documentoRequisitos.addObserver(jfActor);
                                                }
                                            }
                                        }else{
                                            // IRQ nodes are matched against
                                            // getRequisitosInformacion and edited in
                                            // jfReq_Informacion.
                                            if(preIdent.equals("IRQ")){
                                                ArrayList<RequisitoInformacion> reqInformacion = documentoRequisitos.getRequisitosInformacion();
                                                boolean encontrado = false;
                                                for(int i=0; ((i < reqInformacion.size()) && (!encontrado)); i++){
                                                    if(reqInformacion.get(i).getIdentificacion().equals(identCompleto)){
                                                        encontrado = true;
                                                        jfReq_Informacion jfReq_Informacion = new jfReq_Informacion(this);
                                                        jfReq_Informacion.inicializarModificacion(reqInformacion.get(i));
                                                        jfReq_Informacion.setVisible(true);
                                                        this.setEnabled(false);
                                                        jfReq_Informacion.setLocationRelativeTo(this);
                                                        documentoRequisitos.addObserver(jfReq_Informacion);
                                                    }
                                                }
                                            }else{
                                                // CRQ nodes are matched against
                                                // getRequisitosRestriccion and edited in
                                                // jfReq_Restriccion.
                                                if(preIdent.equals("CRQ")){
                                                    ArrayList<RequisitoRestriccion> requisitoRestriccion = documentoRequisitos.getRequisitosRestriccion();
                                                    boolean encontrado = false;
                                                    for(int i=0; ((i < requisitoRestriccion.size()) && (!encontrado)); i++){
                                                        if(requisitoRestriccion.get(i).getIdentificacion().equals(identCompleto)){
                                                            encontrado = true;
                                                            jfReq_Restriccion jfReq_Restriccion = new jfReq_Restriccion(this);
                                                            jfReq_Restriccion.inicializarModificacion(requisitoRestriccion.get(i));
                                                            jfReq_Restriccion.setVisible(true);
                                                            this.setEnabled(false);
                                                            jfReq_Restriccion.setLocationRelativeTo(this);
                                                            documentoRequisitos.addObserver(jfReq_Restriccion);
                                                        }
                                                    }
                                                }else{
                                                    // UC objects are loaded through CasoUso.getData. A
                                                    // null result means the lookup found nothing, and
                                                    // the status bar reports it instead of opening a
                                                    // dialog.
                                                    if(preIdent.equals("UC")){
                                                        CasoUso casoUso = CasoUso.getData(identCompleto);
                                                        if(casoUso != null){
                                                            // Hacer busqueda del CasoUso, recuperar Autores y Fuentes y meterlas en casoUso
                                                            ArrayList<CasoUso> casosUso = documentoRequisitos.getCasosUso();
                                                            boolean encontrado = false;
                                                            // If no model instance has the same identifier,
                                                            // casoUso keeps whatever authors and sources getData
                                                            // gave it.
                                                            for(int i=0; ((i < casosUso.size()) && (!encontrado)); i++){
                                                                if(casosUso.get(i).getIdentificacion().equals(identCompleto)){
                                                                    encontrado = true;
                                                                    casoUso.setAutores(casosUso.get(i).getAutores());
                                                                    casoUso.setFuentes(casosUso.get(i).getFuentes());
                                                                }
                                                            }
                                                            // The dialog opens whether or not the model search
                                                            // found a match.
                                                            jfCasoUso jfCasoUso = new jfCasoUso(this);
                                                            jfCasoUso.inicializarModificacion(casoUso);
                                                            jfCasoUso.setVisible(true);
                                                            this.setEnabled(false);
                                                            jfCasoUso.setLocationRelativeTo(this);
                                                            documentoRequisitos.addObserver(jfCasoUso);
                                                        }else{
                                                            // El CasoUso es nulo, el CasoUso seleccionado NO existe en la Base de Datos
                                                            jLabel_barraEstado.setText("Error: el CasoUso seleccionado parece no existir en la Base de datos");
                                                        }
                                                    }else{
                                                        // A UCP node's parent is its UC node; the step
                                                        // identifier together with that UC identifier
                                                        // selects the step in Paso.getData.
                                                        if(preIdent.equals("UCP")){
                                                            // Edicion de UCPaso
                                                            MutableTreeNode nodoPadreSeleccionado = (MutableTreeNode)nodoSeleccionado.getParent();
                                                            String identPadre = utilidades.getIdentificadorNodo(nodoPadreSeleccionado);
                                                            Paso paso = Paso.getData(identCompleto, identPadre);
                                                            if(paso != null){
                                                                // The parent UC identifier goes to the constructor,
                                                                // just as when a step is added.
                                                                jfCasoUso_Paso jfCasoUso_Paso = new jfCasoUso_Paso(this, identPadre);
                                                                jfCasoUso_Paso.inicializarModificacion(paso);
                                                                jfCasoUso_Paso.setVisible(true);
                                                                this.setEnabled(false);
                                                                jfCasoUso_Paso.setLocationRelativeTo(this);
                                                                documentoRequisitos.addObserver(jfCasoUso_Paso);
                                                            }else{
                                                                // El Paso es nulo === Paso seleccionado NO existe en la Base de Datos
                                                                jLabel_barraEstado.setText("Error: el Paso seleccionado parece no existir en la Base de datos");
                                                            }
                                                        }else{
                                                            // A UCE node sits two levels under its UC node: the
                                                            // parent is the UCP node and the grandparent the UC
                                                            // node.
                                                            if(preIdent.equals("UCE")){
                                                                // Edicion de Excepcion del UCPaso
                                                                MutableTreeNode nodoPadreSeleccionado = (MutableTreeNode)nodoSeleccionado.getParent();
                                                                String identPadreCompleto = utilidades.getIdentificadorNodo(nodoPadreSeleccionado);
                                                                MutableTreeNode nodoAbueloSeleccionado = (MutableTreeNode)nodoPadreSeleccionado.getParent(); // Recupero el CasoUso que contiene al UCPaso que contiene a la UCException
                                                                String identAbueloCompleto =  utilidades.getIdentificadorNodo(nodoAbueloSeleccionado);
                                                                // Argument order is exception, UC, UCP; the dialog
                                                                // constructor below takes UC and then UCP.
                                                                Excepcion excepcion = Excepcion.getData(identCompleto, identAbueloCompleto, identPadreCompleto);
                                                                if(excepcion != null){
                                                                    jfCasoUso_Excepcion jfCasoUso_Excepcion = new jfCasoUso_Excepcion(this, identAbueloCompleto, identPadreCompleto);
                                                                    jfCasoUso_Excepcion.inicializarModificacion(excepcion);
                                                                    jfCasoUso_Excepcion.setVisible(true);
                                                                    this.setEnabled(false);
                                                                    jfCasoUso_Excepcion.setLocationRelativeTo(this);
                                                                    documentoRequisitos.addObserver(jfCasoUso_Excepcion);
                                                                }else{
                                                                    // La Excepcion es nula === Excepcion seleccionada NO existe en la Base de Datos
                                                                    jLabel_barraEstado.setText("Error: la Excepción seleccionada parece no existir en la Base de datos");
                                                                }
                                                            }else{
                                                                // FRQ nodes are matched against
                                                                // getRequisitosFuncionales and edited in
                                                                // jfReq_Funcional.
                                                                if(preIdent.equals("FRQ")){
                                                                    ArrayList<RequisitoFuncional> requisitoFuncional = documentoRequisitos.getRequisitosFuncionales();
                                                                    boolean encontrado = false;
                                                                    for(int i=0; ((i < requisitoFuncional.size()) && (!encontrado)); i++){
                                                                        if(requisitoFuncional.get(i).getIdentificacion().equals(identCompleto)){
                                                                            encontrado = true;
                                                                            jfReq_Funcional jfReq_Funcional = new jfReq_Funcional(this);
                                                                            jfReq_Funcional.inicializarModificacion(requisitoFuncional.get(i));
                                                                            jfReq_Funcional.setVisible(true);
                                                                            this.setEnabled(false);
                                                                            jfReq_Funcional.setLocationRelativeTo(this);
                                                                            documentoRequisitos.addObserver(jfReq_Funcional);
                                                                        }
                                                                    }
                                                                }else{
                                                                    // NFR nodes are matched against
                                                                    // getRequisitosNoFuncionales and edited in
                                                                    // jfReq_NoFuncional.
                                                                    if(preIdent.equals("NFR")){
                                                                        ArrayList<RequisitoNoFuncional> reqNoFuncionales = documentoRequisitos.getRequisitosNoFuncionales();
                                                                        boolean encontrado = false;
                                                                        for(int i=0; ((i < reqNoFuncionales.size()) && (!encontrado)); i++){
                                                                            if(reqNoFuncionales.get(i).getIdentificacion().equals(identCompleto)){
                                                                                encontrado = true;
                                                                                jfReq_NoFuncional jfReq_NoFuncional = new jfReq_NoFuncional(this);
                                                                                jfReq_NoFuncional.inicializarModificacion(reqNoFuncionales.get(i));
                                                                                jfReq_NoFuncional.setVisible(true);
                                                                                this.setEnabled(false);
                                                                                jfReq_NoFuncional.setLocationRelativeTo(this);
                                                                                documentoRequisitos.addObserver(jfReq_NoFuncional);                                                                                
                                                                            }
                                                                        }
                                                                    }else{
                                                                        // TRM nodes are matched against
                                                                        // getMatrizRastreabilidad and edited in
                                                                        // jfMatriz_Rastreabilidad.
                                                                        if(preIdent.equals("TRM")){
                                                                            ArrayList<MatrizRastreabilidad> matrizRastreabilidad = documentoRequisitos.getMatrizRastreabilidad();
                                                                            boolean encontrado = false;
                                                                            for(int i=0; ((i < matrizRastreabilidad.size()) && (!encontrado)); i++){
                                                                                if(matrizRastreabilidad.get(i).getIdentificacion().equals(identCompleto)){
                                                                                    encontrado = true;
                                                                                    jfMatriz_Rastreabilidad jfMatriz_Rastreabilidad = new jfMatriz_Rastreabilidad(this);
                                                                                    jfMatriz_Rastreabilidad.inicializarModificacion(matrizRastreabilidad.get(i));
                                                                                    jfMatriz_Rastreabilidad.setVisible(true);
                                                                                    this.setEnabled(false);
                                                                                    jfMatriz_Rastreabilidad.setLocationRelativeTo(this);
                                                                                    documentoRequisitos.addObserver(jfMatriz_Rastreabilidad);
                                                                                }
                                                                            }
                                                                        }else{
                                                                            // DTE nodes hang under an IRQ node. The parent's
                                                                            // identifier finds the RequisitoInformacion, and
                                                                            // that object's getDatoEspecifico list is then
                                                                            // searched for the selected item.
                                                                            if(preIdent.equals("DTE")){
                                                                                // Editar Dato Especifico (DTE)
                                                                                MutableTreeNode nodoPadreSeleccionado = (MutableTreeNode)nodoSeleccionado.getParent();
                                                                                String identPadreCompleto = utilidades.getIdentificadorNodo(nodoPadreSeleccionado);
                                                                                String ident = utilidades.getIdentificadorNodo(nodoSeleccionado);
                                                                                ArrayList<RequisitoInformacion> reqInf = documentoRequisitos.getRequisitosInformacion();
                                                                                // If no requirement matches, the search below runs
                                                                                // over the list of this fresh RequisitoInformacion
                                                                                // instead.
                                                                                RequisitoInformacion miReqInf = new RequisitoInformacion();
                                                                                boolean encontrado = false;
                                                                                for(int i = 0; !encontrado && (i < reqInf.size()); i++){
                                                                                     if(identPadreCompleto.equals(reqInf.get(i).getIdentificacion())){
                                                                                        encontrado = true;
                                                                                        miReqInf = reqInf.get(i);
                                                                                    }
                                                                                }
                                                                                ArrayList<DatoEspecifico> datoEsp = miReqInf.getDatoEspecifico();
                                                                                encontrado = false;
                                                                                for(int i = 0; !encontrado && (i < datoEsp.size()); i++){
                                                                                    if(ident.equals(datoEsp.get(i).getIdentificacion())){
                                                                                        encontrado = true;
                                                                                        // The dialog receives the owning requirement's
                                                                                        // identification, read from the model object found
                                                                                        // above rather than from the tree.
                                                                                        jfDatoEspecifico jfDatoEspecifico = new jfDatoEspecifico(this, miReqInf.getIdentificacion());
                                                                                        jfDatoEspecifico.inicializarModificacion(datoEsp.get(i));
                                                                                        jfDatoEspecifico.setVisible(true);
                                                                                        this.setEnabled(false);
                                                                                        jfDatoEspecifico.setLocationRelativeTo(this);
                                                                                        documentoRequisitos.addObserver(jfDatoEspecifico);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }//GEN-LAST:event_jMenuItem_editarPropiedadesActionPerformed

    /**
     * Deletes the selected node in three stages. First the model is updated through the remove
     * method for the prefix, then the node leaves the tree model, then the XML and the preview are
     * regenerated from what remains.
     */
    private void jMenuItem_eliminarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem_eliminarActionPerformed
        // Reached from the popup, which is empty when nothing is selected.
        TreePath tp = this.jTree.getSelectionPath();

        //Recuperamos el nodo seleccionado
        MutableTreeNode nodoSeleccionado = (MutableTreeNode)(tp.getLastPathComponent());

        //Recuperamos el identificador del nodo
        String preIdent = utilidades.getPreIdentificadorNodo(nodoSeleccionado);
        String identCompleto = utilidades.getIdentificadorNodo(nodoSeleccionado);

        //Recuperamos los hijos del nodo seleccionado, sin lo que quedó de otros borrados
        subArbol.clear();
        // After this call, subArbol lists the descendants depth-first, each before its own
        // children, and the selected identifier is appended last. Example: a SEC node with a PRG
        // child and a GRF child gives PRG id, GRF id, SEC id.
        nodos_a_eliminar(subArbol, nodoSeleccionado);

        //Añadimos también el propio nodo seleccionado
        subArbol.add(identCompleto);
        // Sections and appendices are the only branches that use subArbol. The container is
        // removed by identifier, and when it has children eliminarTodo also receives the whole
        // list and the node.
        if(preIdent.equals("SEC")){
            documentoRequisitos.removeSeccion(identCompleto);
            //Si la sección tenía párrafos o imágenes...
            if(nodoSeleccionado.getChildCount() > 0){
                //Eliminamos la sección y todo lo que colgaba de ella
                documentoRequisitos.eliminarTodo(subArbol, nodoSeleccionado);
                // Calling removeAll with the list itself empties it. When the section had no
                // children, the list stays filled until the next deletion clears it.
                subArbol.removeAll(subArbol);
            }
        }
        else{
            if(preIdent.equals("APE")){
                documentoRequisitos.removeApendice(identCompleto);
                //Si el apéndice tenía párrafos o imágenes...
                if(nodoSeleccionado.getChildCount() > 0){
                    //Eliminamos el apéndice y todo lo que colgaba de él
                    documentoRequisitos.eliminarTodo(subArbol, nodoSeleccionado);
                    subArbol.removeAll(subArbol);
                }
            }
            else{
                // Paragraphs, images, organisations, participants and meetings are removed by
                // identifier alone. Any tree children they have leave only with the tree node.
                if(preIdent.equals("PRG")){
                    documentoRequisitos.removeParrafo(identCompleto);
                }
                else{
                    if(preIdent.equals("GRF")){
                        documentoRequisitos.removeImagen(identCompleto);
                    }else{
                        if(preIdent.equals("ORG")){
                            documentoRequisitos.removeOrganizacion(identCompleto);
                        } else{
                            if(preIdent.equals("STK")){
                                documentoRequisitos.removeParticipante(identCompleto);
                            } else{
                                if(preIdent.equals("MET")){
                                    documentoRequisitos.removeReunion(identCompleto);
                                } else {
                                    // Objectives are removed by hand from the list that
                                    // getObjetivos returns, which also holds lower-level
                                    // objectives, as the removals of their entries from that same
                                    // list show. The branch taken depends on the level stored in
                                    // the objective.
                                    if(preIdent.equals("OBJ")){
                                        ArrayList<Objetivo> objetivosPpal = documentoRequisitos.getObjetivos();
                                        boolean encontrado = false, encontrado2 = false;
                                        //Recuperamos el nodo padre
                                        MutableTreeNode nodoPadre = (MutableTreeNode)nodoSeleccionado.getParent();
                                        // The outer loop finds the selected objective by
                                        // identifier and stops after handling it.
                                        for(int i=0; ((i < objetivosPpal.size()) && (!encontrado)); i++){
                                            if(objetivosPpal.get(i).getIdentificacion().equals(identCompleto)){
                                                Objetivo objetivo = objetivosPpal.get(i);
                                                int nivel = objetivo.getNivel();
                                                // Level-3 objectives can't be given children from
                                                // the popup, so a level-3 objective is only detached
                                                // from its parent's subobjective list. The parent is
                                                // found through the identifier of the parent tree
                                                // node.
                                                if(nivel == 3){
                                                    String identNodoPadre = utilidades.getIdentificadorNodo(nodoPadre);
                                                    // Matches the parent objective by identifier in the
                                                    // same list and removes the child object from its
                                                    // subobjective list.
                                                    for(int j=0; ((j < objetivosPpal.size()) && (!encontrado2)); j++){
                                                        if(objetivosPpal.get(j).getIdentificacion().equals(identNodoPadre)){
                                                            documentoRequisitos.getObjetivos().get(j).getSubObjetivos().remove(objetivo);
                                                        }
                                                    }
                                                }else{
                                                    // A level-2 objective first loses its level-3
                                                    // children. Each is taken from position 0 and
                                                    // removed from the main list and from the
                                                    // subobjective list until none remain; the objective
                                                    // is then detached from its parent as in the level-3
                                                    // case.
                                                    if(nivel == 2){
                                                        // Eliminar las referencias a los subobjetivos nivel3
                                                        while(!objetivo.getSubObjetivos().isEmpty()){
                                                            documentoRequisitos.getObjetivos().remove(objetivo.getSubObjetivos().get(0));
                                                            documentoRequisitos.getObjetivos().get(i).getSubObjetivos().remove(0);
                                                        }
                                                        String identNodoPadre = utilidades.getIdentificadorNodo(nodoPadre);
                                                        for(int j=0; ((j < objetivosPpal.size()) && (!encontrado2)); j++){
                                                            if(objetivosPpal.get(j).getIdentificacion().equals(identNodoPadre)){
                                                                documentoRequisitos.getObjetivos().get(j).getSubObjetivos().remove(objetivo);
                                                            }
                                                        }                                                        
                                                    }else{
                                                        // A level-1 objective clears two levels. For each
                                                        // child, the grandchildren are removed first, from
                                                        // the main list and from that child's list, and then
                                                        // the child itself. Example: children A and B, where
                                                        // A holds A1, are removed as A1, then A, then B.
                                                        if(nivel == 1){
                                                            // Eliminar las referencias de los subobjetivos niveles 3 y 2
                                                            while(!objetivo.getSubObjetivos().isEmpty()){
                                                                Objetivo objetivoAux = objetivo.getSubObjetivos().get(0);
                                                                while(!objetivoAux.getSubObjetivos().isEmpty()){
                                                                    Objetivo objetivoN3 = objetivoAux.getSubObjetivos().get(0);
                                                                    documentoRequisitos.getObjetivos().remove(objetivoN3);
                                                                    documentoRequisitos.getObjetivos().get(i).getSubObjetivos().get(0).getSubObjetivos().remove(objetivoN3);
                                                                }
                                                                documentoRequisitos.getObjetivos().remove(objetivo.getSubObjetivos().get(0));
                                                                documentoRequisitos.getObjetivos().get(i).getSubObjetivos().remove(0);
                                                            }
                                                        }
                                                    }
                                                }
                                                
                                                // Finally the entry at index i is removed from the
                                                // main list.
                                                documentoRequisitos.getObjetivos().remove(i);
                                                encontrado = true;
                                            }                                            
                                        }
                                    } else{
                                        if(preIdent.equals("ACT")){
                                            documentoRequisitos.removeActor(identCompleto);
                                        } else{
                                            if(preIdent.equals("IRQ")){
                                                documentoRequisitos.removeReqInformacion(identCompleto);
                                            } else{
                                                // A DTE is removed from its parent IRQ, whose
                                                // identifier comes from the parent tree node.
                                                if(preIdent.equals("DTE")){
                                                    // Eliminar un DatoEspecifico
                                                    MutableTreeNode nodoPadreSeleccionado = (MutableTreeNode)nodoSeleccionado.getParent();
                                                    String identPadreCompleto = utilidades.getIdentificadorNodo(nodoPadreSeleccionado);
                                                    documentoRequisitos.removeDatoEspecifico(identPadreCompleto, identCompleto);
                                                }else{
                                                    if(preIdent.equals("CRQ")){
                                                        documentoRequisitos.removeReqRestriccion(identCompleto);
                                                    }else{
                                                        // UC removal needs only its identifier. UCP removal
                                                        // also needs the parent UC, and UCE removal needs
                                                        // the UC and the UCP, read from the grandparent and
                                                        // parent nodes.
                                                        if(preIdent.equals("UC")){
                                                            documentoRequisitos.removeCasoUso(identCompleto);
                                                        }else{
                                                            if(preIdent.equals("UCP")){
                                                                MutableTreeNode nodoPadreSeleccionado = (MutableTreeNode)nodoSeleccionado.getParent();
                                                                String identPadreCompleto = utilidades.getIdentificadorNodo(nodoPadreSeleccionado);
                                                                documentoRequisitos.removeCasoUso_Paso(identPadreCompleto, identCompleto);
                                                            }else{
                                                                if(preIdent.equals("UCE")){
                                                                    // Eliminar excepcion del documentoRequisitos
                                                                    MutableTreeNode nodoPadreSeleccionado = (MutableTreeNode)nodoSeleccionado.getParent();
                                                                    String identPadreCompleto = utilidades.getIdentificadorNodo(nodoPadreSeleccionado);
                                                                    MutableTreeNode nodoAbueloSeleccionado = (MutableTreeNode)nodoPadreSeleccionado.getParent(); // Recupero el CasoUso que contiene al UCPaso que contiene a la UCException
                                                                    String identAbueloCompleto =  utilidades.getIdentificadorNodo(nodoAbueloSeleccionado);
                                                                    documentoRequisitos.removeCasoUso_Excepcion(identAbueloCompleto, identPadreCompleto, identCompleto);
                                                                }else{
                                                                    // Functional, non-functional and TRM entries are
                                                                    // removed by identifier alone.
                                                                    if(preIdent.equals("FRQ")){
                                                                        documentoRequisitos.removeReqFuncional(identCompleto);
                                                                    }else{
                                                                        if(preIdent.equals("NFR")){
                                                                            documentoRequisitos.removeReqNoFuncional(identCompleto);
                                                                        }else{
                                                                            if(preIdent.equals("TRM")){
                                                                                documentoRequisitos.removeMatrizRastreabilidad(identCompleto);
                                                                            }else{
                                                                                if(preIdent.equals("UC")){
                                                                                    documentoRequisitos.removeCasoUso(identCompleto);
                                                                                }else{
                                                                                    if(preIdent.equals("UCP")){
                                                                                        MutableTreeNode nodoPadreSeleccionado = (MutableTreeNode)nodoSeleccionado.getParent();
                                                                                        String identPadreCompleto = utilidades.getIdentificadorNodo(nodoPadreSeleccionado);
                                                                                        documentoRequisitos.removeCasoUso_Paso(identPadreCompleto, identCompleto);
                                                                                    }else{
                                                                                        if(preIdent.equals("UCE")){
                                                                                            // Eliminar excepcion del documentoRequisitos
                                                                                            MutableTreeNode nodoPadreSeleccionado = (MutableTreeNode)nodoSeleccionado.getParent();
                                                                                            String identPadreCompleto = utilidades.getIdentificadorNodo(nodoPadreSeleccionado);
                                                                                            MutableTreeNode nodoAbueloSeleccionado = (MutableTreeNode)nodoPadreSeleccionado.getParent(); // Recupero el CasoUso que contiene al UCPaso que contiene a la UCException
                                                                                            String identAbueloCompleto =  utilidades.getIdentificadorNodo(nodoAbueloSeleccionado);
                                                                                            documentoRequisitos.removeCasoUso_Excepcion(identAbueloCompleto, identPadreCompleto, identCompleto);
                                                                                        }                                                                                    
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }                                                                                                     
                                                }                                       
                                            }
                                        }
                                    }   
                                }
                            }
                        }
                    }                    
                }
            }            
        }
        // Read again from the same path, so this is the node handled above. removeNodeFromParent
        // notifies the tree's listeners, so the view drops the node.
        MutableTreeNode nodoAeliminar = (MutableTreeNode)(tp.getLastPathComponent());
        //Con el padre del nodo seleccionado eliminamos, del modelo, el nodo seleccionado
        ((DefaultTreeModel)this.jTree.getModel()).removeNodeFromParent(nodoAeliminar);
        
        // Child count of the root after the removal.
        int hijosRaiz = this.jTree.getModel().getChildCount(this.jTree.getModel().getRoot());
        
        // With an empty tree crearNodos does nothing, so resultado.xml would still hold the
        // deleted content. Resetting it to the skeleton gives an empty preview.
        if(hijosRaiz == 0){
            limpiezaFicheros();
        }
        // Rebuilds the XML from the remaining tree. When the root still has children, this already
        // runs transformar.
        actualizarTextPane();
        try{
            // This extra transformar refreshes the preview when the tree has become empty, since
            // crearNodos skips it in that case. Errors are ignored.
            transformar(rutaHtml);
        }catch(Exception e){ }
    }//GEN-LAST:event_jMenuItem_eliminarActionPerformed

    /**
     * Same guard; opens jfActor for a new ACT element.
     */
    private void jButton_nuevoActorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_nuevoActorActionPerformed
        TreePath tp = this.getJTree().getSelectionPath();
        
        if(tp == null){
            this.jLabel_barraEstado.setText("Seleccione un elemento");
        }else{
            // Recuperamos el nodo seleccionado
            TreeNode nodoSeleccionado = (TreeNode) (tp.getLastPathComponent());
            // Recuperamos el identificador del nodo
            String preIdent = utilidades.getPreIdentificadorNodo(nodoSeleccionado);
            if((preIdent.equals("SEC") || preIdent.equals("APE") || (nodoSeleccionado.equals(this.jTree.getModel().getRoot())))){
                this.jLabel_barraEstado.setText("");
                jfActor jfActor = new jfActor(this);
                jfActor.setVisible(true);
                this.setEnabled(false);
                jfActor.setLocationRelativeTo(this);
                documentoRequisitos.addObserver(jfActor);
            }else{
                this.jLabel_barraEstado.setText("Seleccione un elemento válido. (Documento de Requisitos, Sección o Apéndice)");
            }
        }       
    }//GEN-LAST:event_jButton_nuevoActorActionPerformed

    /**
     * Same guard, so a new section or appendix can be placed under the root or nested under an
     * existing SEC or APE node.
     */
    private void jButton_nuevaSeccionApendiceActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_nuevaSeccionApendiceActionPerformed
        TreePath tp = this.getJTree().getSelectionPath();
        
        if(tp == null){
            this.jLabel_barraEstado.setText("Seleccione un elemento");
        }else{
            // Recuperamos el nodo seleccionado
            TreeNode nodoSeleccionado = (TreeNode) (tp.getLastPathComponent());
            // Recuperamos el identificador del nodo
            String preIdent = utilidades.getPreIdentificadorNodo(nodoSeleccionado);
            if((preIdent.equals("SEC") || preIdent.equals("APE") || (nodoSeleccionado.equals(this.jTree.getModel().getRoot())))){
                this.jLabel_barraEstado.setText("");
                jfSeccion_Apendice jfSeccion_Apendice = new jfSeccion_Apendice(this);
                jfSeccion_Apendice.setVisible(true);
                this.setEnabled(false);
                jfSeccion_Apendice.setLocationRelativeTo(this);
                documentoRequisitos.addObserver(jfSeccion_Apendice);
            }else{
                this.jLabel_barraEstado.setText("Seleccione un elemento válido. (Documento de Requisitos, Sección o Apéndice)");
            }
        }
    }//GEN-LAST:event_jButton_nuevaSeccionApendiceActionPerformed

    /**
     * Same guard; opens jfParrafo_ElementoGlosario for a new PRG element.
     */
    private void jButton_nuevoParrafoElementoGlosarioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_nuevoParrafoElementoGlosarioActionPerformed
        TreePath tp = this.getJTree().getSelectionPath();
        
        if(tp == null){
            this.jLabel_barraEstado.setText("Seleccione un elemento");
        }else{
            // Recuperamos el nodo seleccionado
            TreeNode nodoSeleccionado = (TreeNode) (tp.getLastPathComponent());
            // Recuperamos el identificador del nodo
            String preIdent = utilidades.getPreIdentificadorNodo(nodoSeleccionado);
            if((preIdent.equals("SEC") || preIdent.equals("APE") || (nodoSeleccionado.equals(this.jTree.getModel().getRoot())))){
                this.jLabel_barraEstado.setText("");
                jfParrafo_ElementoGlosario jfParrafo_ElementoGlosario = new jfParrafo_ElementoGlosario(this);
                jfParrafo_ElementoGlosario.setVisible(true);
                this.setEnabled(false);
                jfParrafo_ElementoGlosario.setLocationRelativeTo(this);
                documentoRequisitos.addObserver(jfParrafo_ElementoGlosario);
            }else{
                this.jLabel_barraEstado.setText("Seleccione un elemento válido. (Documento de Requisitos, Sección o Apéndice)");
            }
        }       
    }//GEN-LAST:event_jButton_nuevoParrafoElementoGlosarioActionPerformed

    /**
     * Same guard; opens jfFichero_Grafico for a new GRF element.
     */
    private void jButton_nuevaImagenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_nuevaImagenActionPerformed
        TreePath tp = this.getJTree().getSelectionPath();
        
        if(tp == null){
            this.jLabel_barraEstado.setText("Seleccione un elemento");
        }else{
            // Recuperamos el nodo seleccionado
            TreeNode nodoSeleccionado = (TreeNode) (tp.getLastPathComponent());
            // Recuperamos el identificador del nodo
            String preIdent = utilidades.getPreIdentificadorNodo(nodoSeleccionado);
            if((preIdent.equals("SEC") || preIdent.equals("APE") || (nodoSeleccionado.equals(this.jTree.getModel().getRoot())))){
                this.jLabel_barraEstado.setText("");
                jfFichero_Grafico jfFichero_Grafico = new jfFichero_Grafico(this);
                jfFichero_Grafico.setVisible(true);
                this.setEnabled(false);
                jfFichero_Grafico.setLocationRelativeTo(this);
                documentoRequisitos.addObserver(jfFichero_Grafico);
            }else{
                this.jLabel_barraEstado.setText("Seleccione un elemento válido. (Documento de Requisitos, Sección o Apéndice)");
            }
        }       
    }//GEN-LAST:event_jButton_nuevaImagenActionPerformed

    /**
     * Same guard; opens jfMatriz_Rastreabilidad for a new TRM element.
     */
    private void jButton_nuevaMatrizRastreabilidadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_nuevaMatrizRastreabilidadActionPerformed
        TreePath tp = this.getJTree().getSelectionPath();
        
        if(tp == null){
            this.jLabel_barraEstado.setText("Seleccione un elemento");
        }else{
            // Recuperamos el nodo seleccionado
            TreeNode nodoSeleccionado = (TreeNode) (tp.getLastPathComponent());
            // Recuperamos el identificador del nodo
            String preIdent = utilidades.getPreIdentificadorNodo(nodoSeleccionado);
            if((preIdent.equals("SEC") || preIdent.equals("APE") || (nodoSeleccionado.equals(this.jTree.getModel().getRoot())))){
                this.jLabel_barraEstado.setText("");
                jfMatriz_Rastreabilidad jfMatriz_Rastreabilidad = new jfMatriz_Rastreabilidad(this);
                jfMatriz_Rastreabilidad.setVisible(true);
                this.setEnabled(false);
                jfMatriz_Rastreabilidad.setLocationRelativeTo(this);
                documentoRequisitos.addObserver(jfMatriz_Rastreabilidad);
            }else{
                this.jLabel_barraEstado.setText("Seleccione un elemento válido. (Documento de Requisitos, Sección o Apéndice)");
            }
        }       
    }//GEN-LAST:event_jButton_nuevaMatrizRastreabilidadActionPerformed

    /**
     * Saving re-runs transformar on the current resultado.xml. The preview is refreshed and the
     * HTML is written to rutaHtml, or to resultado.html when that is null. The XML is not
     * regenerated from the tree first.
     */
    private void jButton_guardarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_guardarActionPerformed
        try {
            transformar(rutaHtml);
            this.jLabel_barraEstado.setText("");
        } catch (Exception ex) {
            // Failure is logged at SEVERE and reported in the status bar. If the failure came from
            // writing the file, the preview has already been updated.
            Logger.getLogger(jfHome.class.getName()).log(Level.SEVERE, null, ex);
            this.jLabel_barraEstado.setText("Error: no se ha podido guardar el documento");
        }
    }//GEN-LAST:event_jButton_guardarActionPerformed

    /**
     * Reached from the popup only for objectives the popup listener counted at depth 1 or 2.
     */
    private void jMenuItem_anadirSubObjetivoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem_anadirSubObjetivoActionPerformed
        TreePath tp = this.getJTree().getSelectionPath();
        // Subobjectives default to level 2. They become level 3 when the parent of the selected
        // node is itself an objective, that is, when the selected node is already a level-2
        // objective.
        int nivel = 2;
        MutableTreeNode nodoSeleccionado = (MutableTreeNode) (tp.getLastPathComponent());
        MutableTreeNode nodoPadre = (MutableTreeNode)nodoSeleccionado.getParent();
        if(nodoPadre.toString().contains("OBJ")){
            nivel = 3;
        }
        if(tp == null){
            this.jLabel_barraEstado.setText("Seleccione un Objetivo");
        }else{
            this.jLabel_barraEstado.setText("");
            // Recuperamos el identificador del nodo
            String preIdentObjetivoPadre = utilidades.getPreIdentificadorNodo(nodoSeleccionado);
            // Only an OBJ selection goes further. Its identifier, true and the computed level go
            // to the four-argument jfObjetivo constructor.
            if(preIdentObjetivoPadre.equals("OBJ")){
                String identObjetivoPadre = utilidades.getIdentificadorNodo(nodoSeleccionado);
                jfObjetivo jfObjetivo = new jfObjetivo(this, identObjetivoPadre, true, nivel);
                jfObjetivo.setVisible(true);
                this.setEnabled(false);
                jfObjetivo.setLocationRelativeTo(this);
                this.documentoRequisitos.addObserver(jfObjetivo);
            }else{
                this.jLabel_barraEstado.setText("Seleccione un Objetivo");
            }            
        }
    }//GEN-LAST:event_jMenuItem_anadirSubObjetivoActionPerformed

    /**
     * Adds a DTE under the selected IRQ node; the IRQ's identifier is passed to jfDatoEspecifico
     * as the owner.
     */
    private void jMenuItem_anadirDatoEspecificoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem_anadirDatoEspecificoActionPerformed
        TreePath tp = this.getJTree().getSelectionPath();
        
        if(tp == null){
            this.jLabel_barraEstado.setText("Seleccione un Requisito de Información");
        }else{
            this.jLabel_barraEstado.setText("");
            // Recuperamos el nodo seleccionado
            MutableTreeNode nodoSeleccionado = (MutableTreeNode) (tp.getLastPathComponent());
            String preIdentReqInformacionPadre = utilidades.getPreIdentificadorNodo(nodoSeleccionado);
            if(preIdentReqInformacionPadre.equals("IRQ")){
                String identReqInformacionPadre = utilidades.getIdentificadorNodo(nodoSeleccionado);
                jfDatoEspecifico jfDatoEspecifico = new jfDatoEspecifico(this, identReqInformacionPadre);
                jfDatoEspecifico.setVisible(true);
                this.setEnabled(false);
                jfDatoEspecifico.setLocationRelativeTo(this);
                this.documentoRequisitos.addObserver(jfDatoEspecifico);
            }else{
                this.jLabel_barraEstado.setText("Seleccione un Requisito de Información");
            }            
        }
    }//GEN-LAST:event_jMenuItem_anadirDatoEspecificoActionPerformed

    /**
     * Needs no selection. Like the creation dialogs, it disables this frame and is registered on
     * documentoRequisitos.
     */
    private void mItem_preferenciasActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mItem_preferenciasActionPerformed
        jfPreferencias jfPreferencias = new jfPreferencias(this);
        jfPreferencias.setVisible(true);
        this.setEnabled(false);
        jfPreferencias.setLocationRelativeTo(this);
        documentoRequisitos.addObserver(jfPreferencias);
    }//GEN-LAST:event_mItem_preferenciasActionPerformed

    /**
     * Needs no selection; follows the same open, disable and register sequence as the preferences
     * dialog.
     */
    private void mItem_acercaDeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mItem_acercaDeActionPerformed
        jfAcercaDe jfAcercaDe = new jfAcercaDe(this);
        jfAcercaDe.setVisible(true);
        this.setEnabled(false);
        jfAcercaDe.setLocationRelativeTo(this);
        documentoRequisitos.addObserver(jfAcercaDe);
    }//GEN-LAST:event_mItem_acercaDeActionPerformed

    /* VARIABLES */
    private javax.swing.JButton jButton_abrir;
    private javax.swing.JButton jButton_copiar;
    private javax.swing.JButton jButton_cortar;
    private javax.swing.JButton jButton_guardar;
    private javax.swing.JButton jButton_nuevaImagen;
    private javax.swing.JButton jButton_nuevaMatrizRastreabilidad;
    private javax.swing.JButton jButton_nuevaOrganizacion;
    private javax.swing.JButton jButton_nuevaReunion;
    private javax.swing.JButton jButton_nuevaSeccionApendice;
    private javax.swing.JButton jButton_nuevo;
    private javax.swing.JButton jButton_nuevoActor;
    private javax.swing.JButton jButton_nuevoCasoUso;
    private javax.swing.JButton jButton_nuevoObjetivo;
    private javax.swing.JButton jButton_nuevoParrafoElementoGlosario;
    private javax.swing.JButton jButton_nuevoParticipante;
    private javax.swing.JButton jButton_nuevoReqFuncional;
    private javax.swing.JButton jButton_nuevoReqInformacion;
    private javax.swing.JButton jButton_nuevoReqNoFuncional;
    private javax.swing.JButton jButton_nuevoReqRestriccion;
    private javax.swing.JButton jButton_pegar;
    /**
     * Status bar text. It is the only feedback for missing or invalid selections, failed lookups
     * and failed saves.
     */
    private javax.swing.JLabel jLabel_barraEstado;
    private javax.swing.JMenuItem jMenuItem_anadirDatoEspecifico;
    private javax.swing.JMenuItem jMenuItem_anadirExcepcion;
    private javax.swing.JMenuItem jMenuItem_anadirPaso;
    private javax.swing.JMenuItem jMenuItem_anadirSubObjetivo;
    private javax.swing.JMenuItem jMenuItem_bajar;
    private javax.swing.JMenuItem jMenuItem_editarPropiedades;
    private javax.swing.JMenuItem jMenuItem_eliminar;
    private javax.swing.JMenuItem jMenuItem_subir;
    private javax.swing.JMenu jMenu_archivo;
    private javax.swing.JMenu jMenu_ayuda;
    private javax.swing.JMenu jMenu_editar;
    private javax.swing.JMenu jMenu_herramientas;
    private javax.swing.JMenu jMenu_ventana;
    private javax.swing.JMenu jMenu_ver;
    private javax.swing.JPanel jPanel1;
    /**
     * Rebuilt before each display by generarMenuPopup; the item objects themselves are created
     * once in initComponents.
     */
    private javax.swing.JPopupMenu jPopupMenu;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JToolBar.Separator jSeparator1;
    private javax.swing.JToolBar.Separator jSeparator2;
    private javax.swing.JToolBar.Separator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JSeparator jSeparator7;
    /**
     * HTML preview; its content type is set in the constructor, and transformar fills it.
     */
    private javax.swing.JTextPane jTextPane;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar_barraEstado;
    /**
     * Document structure. Every handler reads its selection, and actualizarTextPane serialises it.
     */
    private javax.swing.JTree jTree;
    private javax.swing.JMenuItem mItem_abrir;
    private javax.swing.JMenuItem mItem_acercaDe;
    private javax.swing.JMenuItem mItem_ayuda;
    private javax.swing.JMenuItem mItem_barraCreacion;
    private javax.swing.JMenuItem mItem_barraEstado;
    private javax.swing.JMenuItem mItem_barraHerramientas;
    private javax.swing.JMenuItem mItem_cerrar;
    private javax.swing.JMenuItem mItem_copiar;
    private javax.swing.JMenuItem mItem_cortar;
    private javax.swing.JMenuItem mItem_guardar;
    private javax.swing.JMenuItem mItem_guardarComo;
    private javax.swing.JMenuItem mItem_nuevo;
    private javax.swing.JMenuItem mItem_pegar;
    private javax.swing.JMenuItem mItem_preferencias;
    private javax.swing.JMenuItem mItem_salir;
    private javax.swing.JMenuBar menuBar;
    // End of variables declaration//GEN-END:variables
    /**************************************************************************/

    /*Creamos el menu popup*/
    public void generarMenuPopup(int instruccion, String preIdent, int nivel){
        
        // instruccion -1 empties the menu and ignores the other arguments. Any other value selects
        // the item set by preIdent, with nivel read only for OBJ.
        if (instruccion == -1){
            this.jPopupMenu.removeAll();
        } else if(preIdent.equals("UC")) {
            // removeAll comes before re-adding so items are not duplicated when the same JMenuItem
            // objects are added again on every show.
            this.jPopupMenu.removeAll();
            this.jPopupMenu.add(jMenuItem_subir);
            this.jPopupMenu.add(jMenuItem_bajar);
            // addSeparator creates a new separator each time, so jSeparator6 and jSeparator7 from
            // initComponents are dropped after the first rebuild.
            this.jPopupMenu.addSeparator();
            this.jPopupMenu.add(jMenuItem_anadirPaso);
            this.jPopupMenu.add(jMenuItem_editarPropiedades);
            this.jPopupMenu.addSeparator();
            this.jPopupMenu.add(jMenuItem_eliminar);
        } else if(preIdent.equals("UCP")) {
            // UCP nodes also get the add-exception item.
            this.jPopupMenu.removeAll();
            this.jPopupMenu.add(jMenuItem_subir);
            this.jPopupMenu.add(jMenuItem_bajar);
            this.jPopupMenu.addSeparator();
            this.jPopupMenu.add(jMenuItem_anadirExcepcion);
            this.jPopupMenu.add(jMenuItem_editarPropiedades);
            this.jPopupMenu.addSeparator();
            this.jPopupMenu.add(jMenuItem_eliminar);
        } else if(preIdent.equals("UCE")) {
            // UCE nodes get no add item, only move, edit and delete.
            this.jPopupMenu.removeAll();
            this.jPopupMenu.add(jMenuItem_subir);
            this.jPopupMenu.add(jMenuItem_bajar);
            this.jPopupMenu.addSeparator();
            this.jPopupMenu.add(jMenuItem_editarPropiedades);
            this.jPopupMenu.addSeparator();
            this.jPopupMenu.add(jMenuItem_eliminar);
        } else if(preIdent.equals("OBJ")) {
            // Levels 1 and 2 can add subobjectives. Any other level, such as 3 or 4 from the popup
            // listener, gets only move, edit and delete.
            if((nivel >= 1) && (nivel <= 2)){
                this.jPopupMenu.removeAll();
                this.jPopupMenu.add(jMenuItem_subir);
                this.jPopupMenu.add(jMenuItem_bajar);
                this.jPopupMenu.addSeparator();
                this.jPopupMenu.add(jMenuItem_anadirSubObjetivo);
                this.jPopupMenu.add(jMenuItem_editarPropiedades);
                this.jPopupMenu.addSeparator();
                this.jPopupMenu.add(jMenuItem_eliminar);
            }else{
                this.jPopupMenu.removeAll();
                this.jPopupMenu.add(jMenuItem_subir);
                this.jPopupMenu.add(jMenuItem_bajar);
                this.jPopupMenu.addSeparator();
                this.jPopupMenu.add(jMenuItem_editarPropiedades);
                this.jPopupMenu.addSeparator();
                this.jPopupMenu.add(jMenuItem_eliminar);
            }            
        } else if(preIdent.equals("IRQ")) {
            // IRQ nodes also get the add-DTE item.
            this.jPopupMenu.removeAll();
            this.jPopupMenu.add(jMenuItem_subir);
            this.jPopupMenu.add(jMenuItem_bajar);
            this.jPopupMenu.addSeparator();
            this.jPopupMenu.add(jMenuItem_anadirDatoEspecifico);
            this.jPopupMenu.add(jMenuItem_editarPropiedades);
            this.jPopupMenu.addSeparator();
            this.jPopupMenu.add(jMenuItem_eliminar);
        } else if(preIdent.equals("DTE")) {
            // DTE nodes get no add item.
            this.jPopupMenu.removeAll();
            this.jPopupMenu.add(jMenuItem_subir);
            this.jPopupMenu.add(jMenuItem_bajar);
            this.jPopupMenu.addSeparator();
            this.jPopupMenu.add(jMenuItem_editarPropiedades);
            this.jPopupMenu.addSeparator();
            this.jPopupMenu.add(jMenuItem_eliminar);
        } else {
            // Every other prefix, including the empty string the listener passes for the general
            // list, gets move, edit and delete.
            this.jPopupMenu.removeAll();
            this.jPopupMenu.add(jMenuItem_subir);
            this.jPopupMenu.add(jMenuItem_bajar);
            this.jPopupMenu.addSeparator();
            this.jPopupMenu.add(jMenuItem_editarPropiedades);
            this.jPopupMenu.addSeparator();
            this.jPopupMenu.add(jMenuItem_eliminar);
        }
    }
    
    /**
     * Metodo que se encarga de transformar el fichero xml con la hoja de
     * estilo indicada previamente
     *
     * @param ruta Ruta en la que se guardará el documento en formato
     * HTML
     * @return String resultado
     * @throws Exception
     */
    public String transformar(final String ruta)
            throws Exception {
        // Generamos un StreamSource a partir del fichero xml
        final String xmlOrigen = "resultado.xml";
        // Both inputs are read from files on each call: the XML written by actualizarTextPane or
        // limpiezaFicheros, and the stylesheet named by rutaHojaEstilo. Relative paths resolve
        // against the working directory.
        final String xslOrigen = rutaHojaEstilo;
        Source xmlSource = new StreamSource(new File(xmlOrigen));
        Source xsltSource = new StreamSource(new File(xslOrigen));
        //Buffer para almacenar el resultado
        StringWriter cadenaSalida = new StringWriter();
        // The result is collected in memory first, so the same string can go to the preview, to
        // the file and to the return value.
        Result bufferResultado = new StreamResult(cadenaSalida);
        // Obtener la factoria
        TransformerFactory factoriaTrans = TransformerFactory.newInstance();
        // Procesador de la transformacion, con la hoja de estilo indicada
        Transformer transformador
                = factoriaTrans.newTransformer(xsltSource);
        //Transformar el fichero. Resultado se guarda en el "buffer"
        transformador.transform(xmlSource, bufferResultado);
        //Mostrar resultado en pantalla
        this.jTextPane.setText(cadenaSalida.toString());
                
        // With no target path the HTML goes to resultado.html. Otherwise it is written to the
        // given path, overwriting any existing content. A write error reaches the caller, after
        // the preview has been updated; the file is closed either way.
        if(ruta==null){
            // Guardar el resultado en un fichero html
            File fichHTML = new File("resultado.html");                
            // createNewFile has no effect when the file exists; the FileWriter below truncates it
            // either way.
            fichHTML.createNewFile();
            fichHTML.setWritable(true);               
            try (FileWriter fr = new FileWriter(fichHTML)) {
                fr.write(cadenaSalida.toString());
                fr.flush();
            }
        }else{
            // Guardar el resultado en un fichero html
            File fichHTML = new File(ruta);
            fichHTML.createNewFile();
            fichHTML.setWritable(true);                
            try (FileWriter fr = new FileWriter(fichHTML)) {
                fr.write(cadenaSalida.toString());
                fr.flush();
            }
        }
        // Returns the same HTML that was shown and written; callers in this class ignore it.
        return cadenaSalida.toString();
    }
    /*************************************************************************/
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Builds and shows the frame on the event dispatch thread, where invokeLater
                // schedules it; the constructor runs the first transformation.
                new jfHome().setVisible(true);
            }
        });
    }
   /**************************************************************************/
    
    /**
     * @return the jTree
     */
    public JTree getJTree() {
        return jTree;
    }

    /**
     * @param jTree the jTree to set
     */
    public void setJTree(JTree jTree) {
        // Replacing the tree only swaps this field. The popup and renderer configured during
        // construction stay on the old tree, while every handler reads the new one.
        this.jTree = jTree;
    }
    
    /**
     * @return el padre del nodo seleccionado en el árbol
     */    
    public MutableTreeNode getCurrentNode() {
        // obtener información de la ruta seleccionada del árbol
        TreePath tp = this.jTree.getSelectionPath();
        // Parent of the selected node. Needs a selection; otherwise tp is null and the call throws
        // NullPointerException. For the root the result is null.
        return (MutableTreeNode) ((MutableTreeNode) tp.getLastPathComponent()).getParent();
    }
    
    /**
     * @return el nodo seleccionado en el árbol
     */
    public MutableTreeNode getInsertNode() {
        // obtener información de la ruta seleccionada del árbol
        TreePath tp = this.jTree.getSelectionPath();
        // The selected node itself, used as the insertion parent; it has the same selection
        // requirement.
        return (MutableTreeNode) tp.getLastPathComponent();
    }
    
    /**
     * @return la posición de inserción tras el último hijo del nodo
     */
    public int getInsertIndex(MutableTreeNode node) {
        // Append position: a node with three children gives 3, which places a new child after the
        // last one.
        return node.getChildCount();
    }

    /**
     * Método que crea los nodos hijos del nodo root.
     * Para cada uno comprueba si tiene hijos y si así es, se crean sus hijos
     */
    public void crearNodos(DefaultMutableTreeNode root, Result result, Document document, Element raiz){ 
        // Recursive pre-order walk below root. Each descendant is passed to toXML before its own
        // children, while root itself is not. A node with no children returns at once, with no
        // transformar call.
        if(root.getChildCount() > 0){
            Enumeration e = root.children();
            while(e.hasMoreElements()){
                // Requires every child to be a DefaultMutableTreeNode, or the cast throws
                // ClassCastException.
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
                documentoRequisitos.toXML(node, result, document, raiz);
                crearNodos(node, result, document, raiz);
            }
            // transformar runs once per node that has children, after its whole subtree is
            // serialised. Example: a root holding SEC1, which has one PRG, and an empty SEC2 calls
            // toXML for SEC1, PRG and SEC2 and transforms twice, the last time after all three.
            try{
                transformar(rutaHtml);
            } catch (Exception ex) {
                // A failed transformation is logged and the walk continues with the remaining
                // siblings.
                Logger.getLogger(jfHome.class.getName()).log(Level.SEVERE, null, ex);
            }   
        }
    }
   
    /*************************************************************************/
    /* Regenera el xml a partir del árbol y actualiza la vista del documento */
    public void actualizarTextPane(){        
        
        // A new RendererArbol is installed on every refresh, replacing the renderer and icons set
        // in the constructor.
        getJTree().setCellRenderer(new RendererArbol());
        DefaultTreeModel model = (DefaultTreeModel) getJTree().getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();
        
        // Obtenemos una instancia de la factoría del parseador
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // Obtener un parseador
            DocumentBuilder builder = factory.newDocumentBuilder();
            // Implementacion para crear un DOM
            DOMImplementation implementation = builder.getDOMImplementation();
            // Creación de un documento XML        
            Document document = implementation.createDocument(null, "xml", null);
            Element raiz = document.createElement("Documento");
            document.setXmlVersion("1.0"); // Cabecera <?xml version="1.0"?>
            document.getDocumentElement().appendChild(raiz);
            //Fichero intermedio para guardar el xml generado
            Result result = new StreamResult(new File("resultado.xml"));
            // crearNodos does the rest, including the final transformar when the root has
            // children.
            crearNodos(root, result, document, raiz);
            
        } catch (Exception e) {
            // Parser configuration errors and other exceptions end the refresh with a message on
            // standard error.
            System.err.println("Error: " + e);
        }
    }
    /***********************************************************************************************/
    public void nodos_a_eliminar(ArrayList<String> subArbol, MutableTreeNode nodoSeleccionado){
        // Collects descendant identifiers into subArbol in pre-order. The node passed in is not
        // added, which is why the delete handler appends it afterwards. Example: children A,
        // holding A1, and B give A, A1, B.
        if(nodoSeleccionado.getChildCount() > 0){
            Enumeration e = nodoSeleccionado.children();
            while(e.hasMoreElements()){
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
                // Identifiers are read through utilidades the same way identCompleto is for the
                // selected node, so the list given to eliminarTodo has one kind of string
                // throughout.
                subArbol.add(utilidades.getIdentificadorNodo(node));
                nodos_a_eliminar(subArbol, node);
            }
        }
    }
    /***********************************************************************************************/
}
