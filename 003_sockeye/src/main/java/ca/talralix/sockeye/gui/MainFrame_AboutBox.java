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

/**
 * The about dialog built in MainMenu of SockEye.
 */
public class MainFrame_AboutBox extends JDialog
{
  private JPanel p_center = new JPanel();
  private JPanel p_buttons = new JPanel();
  private JPanel insetsPanel1 = new JPanel();
  private JButton b_ok = new JButton("Ok");
  private BorderLayout borderLayout1 = new BorderLayout();
  private String comments = "";

  JLabel labTitleVersion = new JLabel();
  JLabel labCopyright = new JLabel();
  JLabel labLIcensing = new JLabel();

  public MainFrame_AboutBox(JFrame parent)
  {
    // This JDialog constructor makes a non-modal dialog, so show() in jbInit returns at once.
    super(parent, "About");
    try {
      jbInit();
    }
    catch (Exception e)  {
      e.printStackTrace(Sockeye.__log);
    }
  }
  private void jbInit() throws Exception  {

    // Blocks input to the main window. Only close_dialog enables it again.
    Sockeye.__frame.setEnabled(false);
    this.setSize(325,175);
    this.setLocationRelativeTo(null);
    p_center.setLayout(borderLayout1);
    // With a null layout, the labels appear only where their absolute bounds below place them.
    p_buttons.setLayout(null);

    labTitleVersion.setText("Sockeye 0.8.2");
    labTitleVersion.setBounds(new Rectangle(30, 20, 270, 20));
    labCopyright.setText("(c) 2003 Example Research Institute");
    labCopyright.setBounds(new Rectangle(30, 40, 270, 20));
    labLIcensing.setText("All rights reserved");
    labLIcensing.setBounds(new Rectangle(30, 60, 300, 20));

    p_center.add(p_buttons, java.awt.BorderLayout.CENTER);
    p_buttons.add(labTitleVersion, null);
    p_buttons.add(labCopyright, null);
    p_buttons.add(labLIcensing, null);
    p_center.add(insetsPanel1, java.awt.BorderLayout.SOUTH);
    insetsPanel1.add(b_ok, null);
    this.getContentPane().add(p_center, java.awt.BorderLayout.CENTER);
    this.setResizable(true);
    this.show();

    // Events
    b_ok.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        b_ok_actionPerformed(e);
      }
    });
  }

  void cancel()
  {
    close_dialog();
  }

  /**
   * When Ok is clicked, the dialog is closed.
   */
  public void b_ok_actionPerformed(ActionEvent e)
  {
    // Acts only on events whose source is b_ok.
    if (e.getSource() == b_ok)
      close_dialog();
  }

  void close_dialog()
  {
    Sockeye.__frame.setVisible(true);
    Sockeye.__frame.setEnabled(true);
    this.dispose();
  }

  protected void processWindowEvent(WindowEvent e)
  {
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
    {
      close_dialog();
    }
    // The superclass still runs after close_dialog, so the dialog's normal window handling is
    // kept.
    super.processWindowEvent(e);
  }
}
