/*
 * Shows a small About dialog holding three labels at fixed positions and an Ok button. The dialog
 * listens to its own button, and both Ok and the window close box dispose of it.
 */
package ca.talralix.sockeye.gui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MainFrame_AboutBox extends JDialog implements ActionListener {

  private JPanel panel1 = new JPanel();
  private JPanel panel2 = new JPanel();
  private JPanel insetsPanel1 = new JPanel();
  private JButton button1 = new JButton();
  private BorderLayout borderLayout1 = new BorderLayout();

  private String comments = "";

  JLabel labTitleVersion = new JLabel();
  JLabel labCopyright = new JLabel();
  JLabel labLIcensing = new JLabel();

  public MainFrame_AboutBox() {
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace(Sockeye.__log);
    }
  }
  
  private void jbInit() throws Exception {
    this.setSize(325, 175);
    this.setTitle("About");
    panel1.setLayout(borderLayout1);
    // A null layout means the labels appear only where their setBounds rectangles place them, and
    // those positions do not change when the dialog is resized.
    panel2.setLayout(null);
    button1.setText("Ok");
    button1.addActionListener(this);
    labTitleVersion.setText("Sockeye 0.8");
    labTitleVersion.setBounds(new Rectangle(30, 20, 270, 20));
    labCopyright.setText("(c) 2003 Example Research Institute");
    labCopyright.setBounds(new Rectangle(30, 40, 270, 20));
    labLIcensing.setText("All rights reserved");
    labLIcensing.setBounds(new Rectangle(30, 60, 300, 20));
    panel1.add(panel2, BorderLayout.CENTER);
    panel2.add(labTitleVersion, null);
    panel2.add(labCopyright, null);
    panel2.add(labLIcensing, null);
    panel1.add(insetsPanel1, BorderLayout.SOUTH);
    insetsPanel1.add(button1, null);
    this.getContentPane().add(panel1, BorderLayout.CENTER);
    setResizable(true);
  }

  //Overridden so we can close the dialog when window is closed
  protected void processWindowEvent(WindowEvent e) {
    // The dialog is disposed before the default processing runs, so closing it through the window
    // frame behaves the same as pressing Ok.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      cancel();
    }
    super.processWindowEvent(e);
  }

  //Close the dialog
  void cancel() {
    dispose();
  }

  //Close the dialog on a button event
  public void actionPerformed(ActionEvent e) {
    // The dialog is registered as its own listener, so the event source is checked to make sure
    // only button1 closes it.
    if (e.getSource() == button1) {
      cancel();
    }
  }
}
