package vista;

import controlador.Utilidades;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

/**
 * Selector de participantes: lista "(STK-0001) Nombre" de cada participante del documento y
 * guarda el elegido en la lista de autores de la Utilidades del marco que lo abre. jfAddFuente y
 * jfAddAsistente heredan de él y solo cambian dónde se guarda la elección (guardarEleccion).
 */
public class jfAddAutor extends JFrame implements Observer {

    /**
     * Frame that opened the selector. It stays disabled until the selector closes, and every exit
     * enables it again.
     */
    jfHome home;
    JFrame padre;
    protected Utilidades utilidades;
    Color colorBlanco = new Color(255,255,255);

    /**
     * Holds the participant strings in the order getCadenasParticipantes returns them.
     */
    private DefaultListModel modeloListaParticipantes;
    private JButton jButton_aceptar;
    private JButton jButton_cancelar;
    private JList jList_participantes;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;

    /**
     * utilidades es la del marco que abre el selector: lo elegido queda en sus listas y el marco
     * lo muestra al reactivarse (formWindowActivated).
     */
    public jfAddAutor(jfHome home, JFrame padre, Utilidades utilidades) {
        // Components are built before the fields are set. The participant list then needs home and
        // its document to be non-null.
        initComponents();
        this.home = home;
        this.padre = padre;
        this.utilidades = utilidades;

        modeloListaParticipantes = new DefaultListModel();
        // Produces one display line per participant in the document. An empty document gives an
        // empty list, and Aceptar then shows a warning.
        ArrayList<String> cadenas = utilidades.getCadenasParticipantes(home.documentoRequisitos.getParticipante());
        for (int i=0; i<cadenas.size(); i++){
            modeloListaParticipantes.addElement(cadenas.get(i));
        }
        jList_participantes.setModel(modeloListaParticipantes);
        // El primero queda elegido para que Aceptar siempre tenga uno, si lo hay.
        if (!cadenas.isEmpty()){
            jList_participantes.setSelectedIndex(0);
        }
    }

    private void initComponents() {

        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jList_participantes = new JList<>();
        jButton_aceptar = new JButton();
        jButton_cancelar = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("A\u00f1adir participante");
        setAlwaysOnTop(true);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        jPanel1.setBorder(BorderFactory.createTitledBorder("Participantes"));

        // Single selection makes getSelectedValue the whole choice.
        jList_participantes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jList_participantes.setBackground(colorBlanco);
        jScrollPane1.setViewportView(jList_participantes);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)
                .addContainerGap())
        );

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
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jButton_aceptar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButton_cancelar)))
                .addContainerGap())
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton_cancelar)
                    .addComponent(jButton_aceptar))
                .addContainerGap())
        );

        pack();
    }

    /**
     * Guarda la cadena elegida, una sola vez, en la lista de autores. Las subclases la guardan
     * en la suya.
     */
    protected void guardarEleccion(String cadena) {
        if (!utilidades.getArrayAutor().contains(cadena)){
            utilidades.addArrayAutor(cadena);
        }
    }

    private void jButton_aceptarActionPerformed(ActionEvent evt) {
        // Sin participantes no hay nada que elegir: se avisa y el selector sigue abierto.
        if (modeloListaParticipantes.isEmpty()){
            JOptionPane.showMessageDialog(this,
                "No existe ning\u00fan participante, por favor, cree uno antes.",
                "Advertencia",
                JOptionPane.WARNING_MESSAGE);
            return;
        }
        // The user can still clear the preselected row, which leaves no selection.
        if (jList_participantes.getSelectedIndex() == -1){
            JOptionPane.showMessageDialog(this,
                "Seleccione un participante.",
                "Advertencia",
                JOptionPane.WARNING_MESSAGE);
            return;
        }
        // The whole display line, for example "(STK-0001) Nombre", is what gets stored. Duplicates
        // are dropped inside guardarEleccion.
        guardarEleccion(jList_participantes.getSelectedValue().toString());
        // dispose fires windowClosed, which also brings the opening frame to the front.
        padre.setEnabled(true);
        dispose();
    }

    /**
     * Nothing is stored. The opening frame is enabled again as it was.
     */
    private void jButton_cancelarActionPerformed(ActionEvent evt) {
        padre.setEnabled(true);
        dispose();
    }

    /**
     * Devuelve el foco al marco que lo abrió: al activarse (formWindowActivated) muestra lo
     * elegido. Sin pedirlo, el sistema de ventanas puede no activarlo.
     */
    private void formWindowClosed(WindowEvent evt) {
        padre.setEnabled(true);
        padre.toFront();
        padre.requestFocus();
    }

    /**
     * El documento no cambia mientras el selector está abierto (la ventana principal está
     * deshabilitada), así que no hay nada que refrescar.
     */
    @Override
    public void update(Observable o, Object arg) {
    }
}
