/*
 * This panel holds four drop-down properties of an element, each with a fixed list of lowercase
 * values. A new panel shows the first value of each list. When editing, the form calls
 * inicializarModificacion to select the stored values, and it reads the choices back through the
 * four getters when saving.
 */
package vista;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Importancia, urgencia, estado de desarrollo y estabilidad, con los mismos valores fijos en
 * todos los formularios que los tienen.
 */
public class jpPropiedades extends JPanel {

    /**
     * The four combo boxes are not editable, so the getters can only return one of the values
     * listed in initComponents.
     */
    private JComboBox<String> jComboBox_importancia;
    private JComboBox<String> jComboBox_urgencia;
    private JComboBox<String> jComboBox_estadoDesarrollo;
    private JComboBox<String> jComboBox_estabilidad;

    public jpPropiedades() {
        initComponents();
    }

    /** Muestra los valores guardados; uno que no está entre los fijos deja el primero. */
    public void inicializarModificacion(String importancia, String urgencia, String estadoDesarrollo, String estabilidad){
        // Matching uses equals on the exact string, so "Alta" does not select "alta" and the
        // previous choice stays.
        jComboBox_importancia.setSelectedItem(importancia);
        jComboBox_urgencia.setSelectedItem(urgencia);
        jComboBox_estadoDesarrollo.setSelectedItem(estadoDesarrollo);
        jComboBox_estabilidad.setSelectedItem(estabilidad);
    }

    public String getImportancia(){
        // The cast holds because every model is built from String arrays only.
        return (String) jComboBox_importancia.getSelectedItem();
    }

    public String getUrgencia(){
        return (String) jComboBox_urgencia.getSelectedItem();
    }

    public String getEstadoDesarrollo(){
        return (String) jComboBox_estadoDesarrollo.getSelectedItem();
    }

    public String getEstabilidad(){
        return (String) jComboBox_estabilidad.getSelectedItem();
    }

    private void initComponents() {
        // These strings are stored unchanged as the property values, and the tests select them by
        // the same text, for example "en curso".
        jComboBox_importancia = new JComboBox<>(new DefaultComboBoxModel<>(new String[] { "alta", "media", "baja" }));
        jComboBox_urgencia = new JComboBox<>(new DefaultComboBoxModel<>(new String[] { "alta", "media", "baja" }));
        jComboBox_estadoDesarrollo = new JComboBox<>(new DefaultComboBoxModel<>(new String[] { "pendiente", "en curso", "terminado" }));
        jComboBox_estabilidad = new JComboBox<>(new DefaultComboBoxModel<>(new String[] { "alta", "media", "baja" }));
        setBorder(BorderFactory.createTitledBorder("Caracter\u00edsticas"));
        JLabel jLabel_importancia = new JLabel("Importancia:");
        JLabel jLabel_urgencia = new JLabel("Urgencia:");
        JLabel jLabel_estadoDesarrollo = new JLabel("Estado de desarrollo:");
        JLabel jLabel_estabilidad = new JLabel("Estabilidad:");

        // Two label-and-combo columns, with importance and urgency on the left and development
        // state and stability on the right, separated by a gap of at least 30 that can grow.
        GroupLayout l = new GroupLayout(this);
        setLayout(l);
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
        // Each row is baseline-aligned, pairing importance with development state and urgency with
        // stability.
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
    }
}
