/*
 * Shows a small About dialog with three fixed text labels and an Ok button, placed over the
 * application's main frame. Opening it disables Sockeye.__frame. The Ok button, cancel() and the
 * window's close box all go through close_dialog, which shows and re-enables that frame before
 * disposing the dialog.
 */
package ca.talralix.sockeye.gui;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MainFrame_AboutBox extends JDialog {
    private JPanel p_center = new JPanel();
    private JPanel p_buttons = new JPanel();
    private JPanel insetsPanel1 = new JPanel();
    private JButton b_ok = new JButton("Ok");
    private BorderLayout borderLayout1 = new BorderLayout();
    private String comments = "";
    JLabel labTitleVersion = new JLabel();
    JLabel labCopyright = new JLabel();
    JLabel labLIcensing = new JLabel();

    public MainFrame_AboutBox(JFrame parent) {
        super(parent, "About");
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace(Sockeye.__log);
        }
    }

    //Component initialization
    private void jbInit() throws Exception {

        // make parent frame disable
        Sockeye.__frame.setEnabled(false);
        // disabled

        this.setSize(325, 175);
        // A null argument centres the dialog on the screen, not on the parent frame.
        this.setLocationRelativeTo(null);

        p_center.setLayout(borderLayout1);
        // With no layout manager, the labels are placed only by the setBounds rectangles below.
        // Each label sits at x 30, 20 pixels below the previous one.
        p_buttons.setLayout(null);
        labTitleVersion.setText("Sockeye 0.8.4");
        labTitleVersion.setBounds(new Rectangle(30, 20, 270, 20));
        labCopyright.setText("(c) 2003 Sample Lab Institute");
        labCopyright.setBounds(new Rectangle(30, 40, 270, 20));
        labLIcensing.setText("All rights reserved");
        labLIcensing.setBounds(new Rectangle(30, 60, 300, 20));
        p_center.add(p_buttons, BorderLayout.CENTER);
        p_buttons.add(labTitleVersion, null);
        p_buttons.add(labCopyright, null);
        p_buttons.add(labLIcensing, null);


        p_center.add(insetsPanel1, BorderLayout.SOUTH);
        insetsPanel1.add(b_ok, null);
        this.getContentPane().add(p_center, BorderLayout.CENTER);

        setResizable(true); // make the aboutbox resizable
        show();

        b_ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                b_ok_actionPerformed(e);
            }
        });

    }

    void cancel() {
        close_dialog();
    }

    public void b_ok_actionPerformed(ActionEvent e) {
        // Only clicks that come from b_ok close the dialog; events from any other source are
        // ignored.
        if (e.getSource() == b_ok) {
            close_dialog();
        }
    }

    void close_dialog() {
        Sockeye.__frame.setVisible(true);
        Sockeye.__frame.setEnabled(true);
        dispose();
    }

    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            close_dialog();
        }
        // The closing event is still passed on, so JDialog's default close handling runs after the
        // main frame has been restored.
        super.processWindowEvent(e);
    }
}
