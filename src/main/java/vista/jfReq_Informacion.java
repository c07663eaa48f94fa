package vista;

import com.toedter.calendar.JDateChooser;

import controlador.Utilidades;

import java.awt.Color;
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
import javax.swing.JComponent;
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

import modelo.RequisitoInformacion;

/**
 * Alta y modificación de un requisito de información (IRQ-): concepto relevante, tiempos de vida
 * con su unidad, ocurrencias y las cuatro propiedades. Sus datos específicos se editan aparte
 * (jfDatoEspecifico), desde el menú contextual de su nodo.
 */
public class jfReq_Informacion extends JFrame implements Observer {

    jfHome home;
    boolean modificado = false;
    Color colorBlanco = new Color(255,255,255), colorAmarillo = new Color(255,255,102);
    Utilidades utilidades = new Utilidades();

    MutableTreeNode insertNode;
    int insertIndex;

    private int vecesActualizo = 0;
    // Solo se asigna cuando Aceptar guarda; update lo inserta en el árbol.
    private RequisitoInformacion requisito;
    private DefaultListModel<String> modeloListaAutores, modeloListaFuentes;

    public jfReq_Informacion(jfHome home) {
        initComponents();
        this.home = home;

        // El nodo y el índice se toman ahora, con la selección que abrió la ventana.
        insertNode = home.getInsertNode();
        insertIndex = home.getInsertIndex(insertNode);

        jTextField_identificacion.setText(home.documentoRequisitos.getNuevoIdentificadorReqInformacion());
        jDateChooserFecha.setDate(new Date());
    }

    /**
     * Modo edición: se conserva el identificador y el nombre no se puede cambiar (el nodo del
     * árbol lo muestra y no se reescribe).
     */
    public void inicializarModificacion(RequisitoInformacion req) {
        modificado = true;

        jTextField_identificacion.setText(utilidades.getIdentificadorNumerico(req.getIdentificacion()));
        jTextField_nombre.setText(req.getNombre());
        jTextField_nombre.setEditable(false);

        // "2.13" se parte en "2" y "13"; sin punto quedan los valores por defecto.
        String version = req.getVersion();
        if (version != null && version.contains(".") && !version.equals(".")) {
            jTextField_versionIzq.setText(version.substring(0, version.indexOf(".")));
            jTextField_versionDer.setText(version.substring(version.indexOf(".") + 1));
        }
        jDateChooserFecha.setDate(req.getFecha());

        utilidades.setArrayAutor(utilidades.getCadenasParticipantes(req.getAutores()));
        utilidades.setArrayFuente(utilidades.getCadenasParticipantes(req.getFuentes()));

        jTextArea_conceptoRelevante.setText(req.getConceptoRelevante());
        jTextField_valorMaxVida.setText(Integer.toString(req.getValorMaxVida()));
        jComboBox_unidadTiempoMaxVida.setSelectedItem(req.getUnidadTiempoMaxVida());
        jTextField_valorMedioVida.setText(Integer.toString(req.getValorMedioVida()));
        jComboBox_unidadTiempoMedioVida.setSelectedItem(req.getUnidadTiempoMedioVida());
        jTextField_ocurrenciasMaxima.setText(Integer.toString(req.getOcurrenciasMaxima()));
        jTextField_ocurrenciasMedia.setText(Integer.toString(req.getOcurrenciasMedia()));

        jComboBox_importancia.setSelectedItem(req.getImportancia());
        jComboBox_urgencia.setSelectedItem(req.getUrgencia());
        jComboBox_estadoDesarrollo.setSelectedItem(req.getEstadoDesarrollo());
        jComboBox_estabilidad.setSelectedItem(req.getEstabilidad());

        jTextArea_comentarios.setText(req.getComentario());
    }

    private void initComponents() {

        jTabbedPane1 = new JTabbedPane();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jLabel_identificador = new JLabel();
        jTextField_identificacion = new JTextField();
        jLabel1 = new JLabel();
        jTextField_nombre = new JTextField();
        jPanel3 = new JPanel();
        jLabel2 = new JLabel();
        jTextField_versionIzq = new JTextField();
        jLabel3 = new JLabel();
        jTextField_versionDer = new JTextField();
        jLabel4 = new JLabel();
        jDateChooserFecha = new JDateChooser();
        jPanel4 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jList_autores = new JList<>();
        jButton_anadirAutor = new JButton();
        jButton_eliminarAutor = new JButton();
        jPanel5 = new JPanel();
        jScrollPane2 = new JScrollPane();
        jList_fuentes = new JList<>();
        jButton_anadirFuente = new JButton();
        jButton_eliminarFuente = new JButton();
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
        jLabel9 = new JLabel();
        jComboBox_importancia = new JComboBox<>();
        jLabel10 = new JLabel();
        jComboBox_urgencia = new JComboBox<>();
        jLabel11 = new JLabel();
        jComboBox_estadoDesarrollo = new JComboBox<>();
        jLabel12 = new JLabel();
        jComboBox_estabilidad = new JComboBox<>();
        jPanel9 = new JPanel();
        jPanel10 = new JPanel();
        jScrollPane4 = new JScrollPane();
        jTextArea_comentarios = new JTextArea();
        jButton_aceptar = new JButton();
        jButton_cancelar = new JButton();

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
        jPanel2.setBorder(BorderFactory.createTitledBorder("Identificaci\u00f3n"));
        jLabel_identificador.setText("IRQ-");
        jTextField_identificacion.setEditable(false);
        jTextField_identificacion.setColumns(4);
        jLabel1.setText("Nombre:");
        jTextField_nombre.setColumns(25);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setAutoCreateGaps(true);
        jPanel2Layout.setAutoCreateContainerGaps(true);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createSequentialGroup()
            .addComponent(jLabel_identificador)
            .addComponent(jTextField_identificacion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, 30, Short.MAX_VALUE)
            .addComponent(jLabel1)
            .addComponent(jTextField_nombre, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel_identificador)
            .addComponent(jTextField_identificacion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel1)
            .addComponent(jTextField_nombre, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        jPanel3.setBorder(BorderFactory.createTitledBorder("Versi\u00f3n"));
        jLabel2.setText("N\u00famero:");
        // Versión por defecto "1.0".
        jTextField_versionIzq.setText("1");
        jTextField_versionIzq.setColumns(2);
        jLabel3.setText(".");
        jTextField_versionDer.setText("0");
        jTextField_versionDer.setColumns(2);
        jLabel4.setText("Fecha:");
        jDateChooserFecha.setDateFormatString("dd/MM/yyyy");

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setAutoCreateGaps(true);
        jPanel3Layout.setAutoCreateContainerGaps(true);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createSequentialGroup()
            .addComponent(jLabel2)
            .addComponent(jTextField_versionIzq, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel3)
            .addComponent(jTextField_versionDer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addGap(60)
            .addComponent(jLabel4)
            .addComponent(jDateChooserFecha, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
            .addComponent(jLabel2)
            .addComponent(jTextField_versionIzq, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel3)
            .addComponent(jTextField_versionDer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel4)
            .addComponent(jDateChooserFecha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        jPanel4.setBorder(BorderFactory.createTitledBorder("Autores"));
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
        disponerLista(jPanel4, jScrollPane1, jButton_anadirAutor, jButton_eliminarAutor);

        jPanel5.setBorder(BorderFactory.createTitledBorder("Fuentes"));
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
        disponerLista(jPanel5, jScrollPane2, jButton_anadirFuente, jButton_eliminarFuente);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setAutoCreateGaps(true);
        jPanel1Layout.setAutoCreateContainerGaps(true);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel2)
            .addComponent(jPanel3)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jPanel4)
                .addComponent(jPanel5))
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createSequentialGroup()
            .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel4)
                .addComponent(jPanel5))
        );

        jTabbedPane1.addTab("General", jPanel1);

        // Pestaña Información: concepto relevante, tiempos de vida y ocurrencias.
        jPanel6.setBorder(BorderFactory.createTitledBorder("Concepto relevante"));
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
        jPanel10Layout.setVerticalGroup(jPanel10Layout.createSequentialGroup()
            .addComponent(jPanel6)
            .addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        jTabbedPane1.addTab("Informaci\u00f3n", jPanel10);

        // Pestaña Propiedades: las cuatro elecciones fijas.
        jPanel8.setBorder(BorderFactory.createTitledBorder("Propiedades"));
        jLabel9.setText("Importancia:");
        jComboBox_importancia.setModel(new DefaultComboBoxModel<>(new String[] { "alta", "media", "baja" }));
        jLabel10.setText("Urgencia:");
        jComboBox_urgencia.setModel(new DefaultComboBoxModel<>(new String[] { "alta", "media", "baja" }));
        jLabel11.setText("Estado de desarrollo:");
        jComboBox_estadoDesarrollo.setModel(new DefaultComboBoxModel<>(new String[] { "pendiente", "en curso", "terminado" }));
        jLabel12.setText("Estabilidad:");
        jComboBox_estabilidad.setModel(new DefaultComboBoxModel<>(new String[] { "alta", "media", "baja" }));

        disponerFilas(jPanel8, new JComponent[][] {
            { jLabel9, jComboBox_importancia },
            { jLabel10, jComboBox_urgencia },
            { jLabel11, jComboBox_estadoDesarrollo },
            { jLabel12, jComboBox_estabilidad } });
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
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 565, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jButton_aceptar)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButton_cancelar)
                .addContainerGap())
        );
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

    /** Lista de participantes con sus botones Añadir y Eliminar debajo (autores y fuentes). */
    private void disponerLista(JPanel panel, JScrollPane lista, JButton anadir, JButton eliminar) {
        GroupLayout l = new GroupLayout(panel);
        panel.setLayout(l);
        l.setAutoCreateGaps(true);
        l.setAutoCreateContainerGaps(true);
        l.setHorizontalGroup(l.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(lista, GroupLayout.DEFAULT_SIZE, 233, Short.MAX_VALUE)
            .addGroup(l.createSequentialGroup().addComponent(anadir).addComponent(eliminar))
        );
        l.setVerticalGroup(l.createSequentialGroup()
            .addComponent(lista, GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE)
            .addGroup(l.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(anadir).addComponent(eliminar))
        );
    }

    /**
     * Filas de etiqueta y campos, alineadas en columnas: la primera (las etiquetas) a la derecha,
     * las demás a la izquierda.
     */
    private void disponerFilas(JPanel panel, JComponent[][] filas) {
        GroupLayout l = new GroupLayout(panel);
        panel.setLayout(l);
        l.setAutoCreateGaps(true);
        l.setAutoCreateContainerGaps(true);
        GroupLayout.SequentialGroup horizontal = l.createSequentialGroup();
        GroupLayout.SequentialGroup vertical = l.createSequentialGroup();
        for (int c = 0; c < filas[0].length; c++) {
            GroupLayout.ParallelGroup columna = l.createParallelGroup(c == 0 ? GroupLayout.Alignment.TRAILING : GroupLayout.Alignment.LEADING);
            for (JComponent[] fila : filas) {
                if (c < fila.length) {
                    columna.addComponent(fila[c], GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
                }
            }
            horizontal.addGroup(columna);
        }
        horizontal.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
        for (JComponent[] fila : filas) {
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

    private void jButton_cancelarActionPerformed(ActionEvent evt) {
        home.setEnabled(true);
        dispose();
    }

    private void formWindowClosed(WindowEvent evt) {
        home.setEnabled(true);
        dispose();
    }

    /**
     * Lee un entero no negativo del campo. Si no lo es, deja el campo amarillo y devuelve -1.
     */
    private int leerNumero(JTextField campo) {
        try {
            int valor = Integer.parseInt(campo.getText().trim());
            if (valor >= 0) {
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
        RequisitoInformacion req = new RequisitoInformacion();
        boolean puedoCerrar = true;

        req.setIdentificacion(jLabel_identificador.getText() + jTextField_identificacion.getText());

        if (!jTextField_nombre.getText().equals("")) {
            jTextField_nombre.setBackground(colorBlanco);
            req.setNombre(jTextField_nombre.getText());
        } else {
            jTextField_nombre.setBackground(colorAmarillo);
            puedoCerrar = false;
        }

        req.setVersion(jTextField_versionIzq.getText() + "." + jTextField_versionDer.getText());
        Date fecha = jDateChooserFecha.getDate();
        req.setFecha(fecha == null ? new Date() : fecha);

        req.setAutores(utilidades.getParticipantes(utilidades.getArrayAutor(), home.documentoRequisitos.getParticipante()));
        req.setFuentes(utilidades.getParticipantes(utilidades.getArrayFuente(), home.documentoRequisitos.getParticipante()));

        req.setConceptoRelevante(jTextArea_conceptoRelevante.getText());
        // Se leen los cuatro para marcar todos los que estén mal, no solo el primero.
        int valorMaxVida = leerNumero(jTextField_valorMaxVida);
        int valorMedioVida = leerNumero(jTextField_valorMedioVida);
        int ocurrenciasMaxima = leerNumero(jTextField_ocurrenciasMaxima);
        int ocurrenciasMedia = leerNumero(jTextField_ocurrenciasMedia);
        if (valorMaxVida < 0 || valorMedioVida < 0 || ocurrenciasMaxima < 0 || ocurrenciasMedia < 0) {
            puedoCerrar = false;
        }
        req.setValorMaxVida(valorMaxVida);
        req.setUnidadTiempoMaxVida((String) jComboBox_unidadTiempoMaxVida.getSelectedItem());
        req.setValorMedioVida(valorMedioVida);
        req.setUnidadTiempoMedioVida((String) jComboBox_unidadTiempoMedioVida.getSelectedItem());
        req.setOcurrenciasMaxima(ocurrenciasMaxima);
        req.setOcurrenciasMedia(ocurrenciasMedia);

        req.setImportancia((String) jComboBox_importancia.getSelectedItem());
        req.setUrgencia((String) jComboBox_urgencia.getSelectedItem());
        req.setEstadoDesarrollo((String) jComboBox_estadoDesarrollo.getSelectedItem());
        req.setEstabilidad((String) jComboBox_estabilidad.getSelectedItem());
        req.setComentario(jTextArea_comentarios.getText());

        if (puedoCerrar) {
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

    private void actualizarJTree(RequisitoInformacion req) {
        if (req != null) {
            DefaultTreeModel model = (DefaultTreeModel) home.getJTree().getModel();
            // Al modificar, el nodo ya existe con el mismo nombre e identificador.
            if (!modificado) {
                MutableTreeNode node = new DefaultMutableTreeNode(req.getNombre() + " (" + req.getIdentificacion() + ")");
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

    /** Rehace las listas desde utilidades, donde los selectores dejan lo elegido. */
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

    /**
     * Solo la primera notificación tras Aceptar pone el nodo en el árbol y refresca la vista;
     * las siguientes son de otras ventanas.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (vecesActualizo == 0) {
            actualizarJTree(requisito);
            home.actualizarTextPane();
            vecesActualizo++;
        }
    }

    private JButton jButton_aceptar;
    private JButton jButton_anadirAutor;
    private JButton jButton_anadirFuente;
    private JButton jButton_cancelar;
    private JButton jButton_eliminarAutor;
    private JButton jButton_eliminarFuente;
    private JComboBox<String> jComboBox_estabilidad;
    private JComboBox<String> jComboBox_estadoDesarrollo;
    private JComboBox<String> jComboBox_importancia;
    private JComboBox<String> jComboBox_unidadTiempoMaxVida;
    private JComboBox<String> jComboBox_unidadTiempoMedioVida;
    private JComboBox<String> jComboBox_urgencia;
    private JDateChooser jDateChooserFecha;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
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
    private JPanel jPanel9;
    private JPanel jPanel10;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JTabbedPane jTabbedPane1;
    private JTextArea jTextArea_comentarios;
    private JTextArea jTextArea_conceptoRelevante;
    private JTextField jTextField_identificacion;
    private JTextField jTextField_nombre;
    private JTextField jTextField_ocurrenciasMaxima;
    private JTextField jTextField_ocurrenciasMedia;
    private JTextField jTextField_valorMaxVida;
    private JTextField jTextField_valorMedioVida;
    private JTextField jTextField_versionDer;
    private JTextField jTextField_versionIzq;
}
