/*
 * Shows a fixed-size, always-on-top about window with the application icon, the main window's
 * title in bold and a one-line description, and re-enables the main window when it goes away. The
 * constructor builds the components first and only then copies the title from home, so the title
 * text is set after initComponents and the window is packed a second time. The Close button and
 * the window's own close both end in the same two steps: re-enable home and dispose. update does
 * nothing, so notifications from the document leave this window unchanged.
 */
package vista;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Acerca de: el título de la ventana principal y el icono de la aplicación. Cerrar devuelve la
 * ventana principal.
 */
public class jfAcercaDe extends JFrame implements Observer {

    /**
     * Main window whose title is displayed here and which is re-enabled whenever this window
     * closes.
     */
    jfHome home;

    private JButton jButton_cerrar;
    private JLabel jLabel_descripcion;
    private JLabel jLabel_icono;
    private JLabel jLabel_titulo;

    public jfAcercaDe(jfHome home) {
        initComponents();
        this.home = home;
        // El mismo título que lleva la ventana principal ("AZETA Requirements Management").
        jLabel_titulo.setText(home.getTitle());
        // Replaces the plain title set in initComponents with one built from the same home title.
        setTitle("Acerca de " + home.getTitle());
        // Packs again because the title label's new text changes its preferred size, and the
        // window cannot be resized by the user.
        pack();
    }

    private void initComponents() {

        jLabel_icono = new JLabel();
        jLabel_titulo = new JLabel();
        jLabel_descripcion = new JLabel();
        jButton_cerrar = new JButton();

        // With DISPOSE_ON_CLOSE the close box disposes the frame, and that is what fires the
        // windowClosed handler added below.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Acerca de");
        setAlwaysOnTop(true);
        setResizable(false);
        // One image is loaded and used both as the frame icon and as the large picture in the icon
        // label.
        ImageIcon icono = new ImageIcon(getClass().getResource("/vista/icons/IconoAplicacion.png"));
        setIconImage(icono.getImage());
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        jLabel_icono.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel_icono.setIcon(icono);

        // Keeps the label's current font family and only switches it to bold at 16 points.
        jLabel_titulo.setFont(jLabel_titulo.getFont().deriveFont(Font.BOLD, 16f));
        jLabel_titulo.setHorizontalAlignment(SwingConstants.CENTER);

        jLabel_descripcion.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel_descripcion.setText("Gesti\u00f3n de documentos de requisitos");

        jButton_cerrar.setText("Cerrar");
        jButton_cerrar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_cerrarActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Every component is centred in a single column; the title's preferred width of 300 sets
        // the width of the packed window.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel_icono, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel_titulo, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(jLabel_descripcion, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton_cerrar))
                .addContainerGap())
        );
        // Stacks icon, title, description and button top to bottom, with wider unrelated gaps
        // before the title and before the button.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel_icono)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel_titulo)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel_descripcion)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButton_cerrar)
                .addContainerGap())
        );

        pack();
    }

    /**
     * Re-enables home before disposing; dispose then fires windowClosed, so formWindowClosed
     * repeats both steps.
     */
    private void jButton_cerrarActionPerformed(ActionEvent evt) {
        home.setEnabled(true);
        dispose();
    }

    /**
     * Covers the close box as well as Close, so home is re-enabled whichever way this window is
     * closed.
     */
    private void formWindowClosed(WindowEvent evt) {
        home.setEnabled(true);
        dispose();
    }

    /**
     * Nada de lo que muestra depende del documento.
     */
    @Override
    public void update(Observable o, Object arg) {
    }
}
