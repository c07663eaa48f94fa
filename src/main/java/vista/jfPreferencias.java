/*
 * Lets the user change two paths held on the home window: the stylesheet path and the output HTML
 * path. The constructor copies both values from home into text fields, and the Examinar buttons
 * only rewrite those fields. Aceptar writes both fields back to home and calls home.transformar;
 * if that call throws, the old paths are restored and the window stays open. Cancelar and closing
 * the window leave home's paths untouched, and every exit re-enables home. update is empty, so
 * being an Observer has no effect here.
 */
package vista;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Preferencias: la hoja de estilo con la que se transforma el documento (home.rutaHojaEstilo) y
 * el fichero HTML donde se guarda el resultado (home.rutaHtml; vacío es resultado.html).
 */
public class jfPreferencias extends JFrame implements Observer {

    /**
     * Owner of rutaHojaEstilo and rutaHtml. The constructor reads them, Aceptar overwrites them or
     * rolls them back, and every way out of this window calls setEnabled(true) on it.
     */
    jfHome home;
    /**
     * Yellow marks the stylesheet field after a failed transform. White is set back only when a
     * later Aceptar succeeds.
     */
    Color colorBlanco = new Color(255,255,255), colorAmarillo = new Color(255,255,102);

    private JButton jButton_aceptar;
    private JButton jButton_cancelar;
    private JButton jButton_examinarHojaEstilo;
    private JButton jButton_examinarHtml;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JTextField jTextField_rutaHojaEstilo;
    private JTextField jTextField_rutaHtml;

    /**
     * initComponents must run before the setText calls, because the text fields are created there
     * and would still be null before it.
     */
    public jfPreferencias(jfHome home) {
        initComponents();
        this.home = home;
        jTextField_rutaHojaEstilo.setText(home.rutaHojaEstilo);
        // Sin ruta propia el HTML va a resultado.html: el campo queda vacío.
        jTextField_rutaHtml.setText(home.rutaHtml == null ? "" : home.rutaHtml);
    }

    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jTextField_rutaHojaEstilo = new JTextField();
        jButton_examinarHojaEstilo = new JButton();
        jLabel2 = new JLabel();
        jTextField_rutaHtml = new JTextField();
        jButton_examinarHtml = new JButton();
        jButton_aceptar = new JButton();
        jButton_cancelar = new JButton();

        // Disposing rather than hiding is what produces windowClosed, which the listener below
        // routes to formWindowClosed.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Preferencias");
        setAlwaysOnTop(true);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        jPanel1.setBorder(BorderFactory.createTitledBorder("Rutas"));

        jLabel1.setText("Hoja de estilo:");
        jTextField_rutaHojaEstilo.setColumns(30);

        jButton_examinarHojaEstilo.setText("Examinar...");
        jButton_examinarHojaEstilo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_examinarHojaEstiloActionPerformed(evt);
            }
        });

        jLabel2.setText("Fichero HTML:");
        jTextField_rutaHtml.setColumns(30);

        jButton_examinarHtml.setText("Examinar...");
        jButton_examinarHtml.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_examinarHtmlActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Both text fields share one column with preferred width 300 and no maximum. When the
        // window widens, the fields take the extra space while labels and buttons keep their
        // preferred widths.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jTextField_rutaHojaEstilo, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(jTextField_rutaHtml, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jButton_examinarHojaEstilo)
                    .addComponent(jButton_examinarHtml))
                .addContainerGap())
        );
        // Each row is a BASELINE group, so label, field and button line up on their text baseline.
        // The UNRELATED gap separates the stylesheet row from the HTML row.
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jTextField_rutaHojaEstilo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton_examinarHojaEstilo))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jTextField_rutaHtml, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton_examinarHtml))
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
        // The leading zero-to-maximum gap in the button row takes up all spare width, pushing
        // Aceptar and Cancelar to the right edge.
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
        // The gap between the panel and the buttons has an unbounded maximum. Extra height goes
        // there, so the buttons stay at the bottom.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton_cancelar)
                    .addComponent(jButton_aceptar))
                .addContainerGap())
        );

        pack();
    }

    private void jButton_examinarHojaEstiloActionPerformed(ActionEvent evt) {
        // A new chooser is built on each click and starts in the working directory, so it never
        // remembers the folder picked last time.
        JFileChooser selector = new JFileChooser(new File("."));
        // The filter only limits what the chooser lists. A path typed straight into the field is
        // not checked against it.
        selector.setFileFilter(new FileNameExtensionFilter("Hojas de estilo (*.xsl, *.xslt)", "xsl", "xslt"));
        if (selector.showOpenDialog(this) == JFileChooser.APPROVE_OPTION){
            // Only the field changes here; home keeps its old path until Aceptar.
            jTextField_rutaHojaEstilo.setText(selector.getSelectedFile().getPath());
        }
    }

    private void jButton_examinarHtmlActionPerformed(ActionEvent evt) {
        JFileChooser selector = new JFileChooser(new File("."));
        selector.setFileFilter(new FileNameExtensionFilter("P\u00e1ginas HTML (*.html, *.htm)", "html", "htm"));
        // A save dialog lets the user name a file that does not exist yet. The chosen path is
        // stored exactly as returned, with no extension added.
        if (selector.showSaveDialog(this) == JFileChooser.APPROVE_OPTION){
            jTextField_rutaHtml.setText(selector.getSelectedFile().getPath());
        }
    }

    /**
     * Guarda las dos rutas y vuelve a transformar el documento con ellas. Si la hoja de estilo no
     * sirve, se recuperan las rutas anteriores, el campo se pone amarillo y la ventana sigue
     * abierta.
     */
    private void jButton_aceptarActionPerformed(ActionEvent evt) {
        // Both old values are kept before anything is overwritten, so the catch block can undo the
        // two assignments together.
        String hojaAnterior = home.rutaHojaEstilo;
        String htmlAnterior = home.rutaHtml;

        // The stylesheet text is stored as typed, including an empty string. Unlike the HTML
        // field, it has no empty-to-null rule.
        home.rutaHojaEstilo = jTextField_rutaHojaEstilo.getText();
        // Vacío: el HTML vuelve a resultado.html (transformar con null).
        home.rutaHtml = jTextField_rutaHtml.getText().equals("") ? null : jTextField_rutaHtml.getText();

        try {
            // Both fields of home already hold the new values when this call runs. Any exception
            // it throws, checked or unchecked, leads to the rollback.
            home.transformar(home.rutaHtml);
        } catch (Exception e) {
            // Both paths are rolled back, even though the warning mentions only the stylesheet.
            home.rutaHojaEstilo = hojaAnterior;
            home.rutaHtml = htmlAnterior;
            jTextField_rutaHojaEstilo.setBackground(colorAmarillo);
            // The message shows the field's text, which is the rejected path and not the restored
            // one. The field text itself is kept so it can be corrected.
            JOptionPane.showMessageDialog(this,
                "No se puede aplicar la hoja de estilo " + jTextField_rutaHojaEstilo.getText() + ".",
                "Advertencia",
                JOptionPane.WARNING_MESSAGE);
            // Returning skips setEnabled and dispose, so the window stays open for another
            // attempt.
            return;
        }
        jTextField_rutaHojaEstilo.setBackground(colorBlanco);
        home.setEnabled(true);
        dispose();
    }

    /**
     * Nothing from the fields is written to home, so any edits are lost along with the window.
     */
    private void jButton_cancelarActionPerformed(ActionEvent evt) {
        home.setEnabled(true);
        dispose();
    }

    /**
     * Runs for the title-bar close and also after the dispose calls in the button handlers,
     * because dispose fires windowClosed. On every path, home ends up enabled again.
     */
    private void formWindowClosed(WindowEvent evt) {
        home.setEnabled(true);
        dispose();
    }

    /**
     * Las rutas no dependen del documento: no hay nada que refrescar.
     */
    @Override
    public void update(Observable o, Object arg) {
    }
}
