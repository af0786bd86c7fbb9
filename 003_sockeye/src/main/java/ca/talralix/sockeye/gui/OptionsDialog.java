package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.config.Configuration;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.help.CSH;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Provides an interface to a <code>JDialog</code> for setting different
 * options.
 *
 * <code>OptionsDialog</code> consists of:<br>
 * <ul>
 * <li><code>JTabbedPane</code>
 * <li><code>JPanel</code>
 * <li><code>JButton</code> having <i>Help</i> icon
 * <li><code>JButton</code> having <i>Reset all defaults</i> label
 * <li><code>JButton</code> having <i>OK</i> label
 * <li><code>JButton</code> having <i>Cancel</i> label
 *
 * </ul>
 *
 * <code>JButton</code> with <i>Help</i> icon is to display a help file related
 * to this dialog.<br>
 * <code>JButton</code> with <i>OK</i> label is to apply the made changes.<br>
 * <code>JButton</code> with <i>Cancel</i> label is to close this dialog.
 *
 */
public class OptionsDialog extends JDialog {

  JTabbedPane tp_options=new JTabbedPane();
  BorderLayout option_dlg_layout=new BorderLayout();
  JPanel p_buttons=new JPanel();

  /**
   * Holds the last anti-aliasing choice applied with OK; it is static, so every dialog instance
   * shares it.
   */
  public static boolean __setAntiAliasing=false;
  GraphicOptionPanel GOP=new GraphicOptionPanel();

  JPanel p_buttons_center=new JPanel();
  JButton b_OK=new JButton();
  JButton b_reset=new JButton();
  JButton b_cancel=new JButton();

  JPanel p_buttons_right=new JPanel();
  JButton b_help = new JButton(new ImageIcon(Configuration.getImagePath().concat("Help24.gif")));

  BorderLayout borderLayout1=new BorderLayout();

  /**
   * Creates all the relevant components of this dialog in the appropriate
   * configuration.
   *
   * @param parent the parent <code>JFrame</code> of the dialog
   *
   * @see #jbInit()
   * @see #initHelp()
   *
   */
  public OptionsDialog( JFrame parent ) {
    super(parent, "Options");
    try {
      jbInit();
    }
    catch( Exception e ) {
      // Sockeye.main sets __log before any dialog can be built.
      e.printStackTrace( Sockeye.__log );
    }
    // The help ID is set after the button's listener, which is fine because CSH reads the ID from
    // the source only when the button is clicked.
    initHelp();
  }

  /**
   * Creates all the relevant components in the appropriate frame.
   *
   * @exception Exception if an error occurs
   *
   */
  private void jbInit() throws Exception {
    // Re-enabled only in close_dialog, which both the buttons and window closing reach.
    Sockeye.__frame.setEnabled(false);
    setSize(660,360);
    setLocationRelativeTo(null);
    getContentPane().setLayout(option_dlg_layout);

    b_OK.setText("OK");
    b_reset.setMargin(new Insets(2, 5, 2, 5));
    b_reset.setText("Reset all defaults");
    b_cancel.setText("Cancel");

    b_help.setPreferredSize(new Dimension(25,25));
    b_help.setMargin(new Insets(1, 1, 1, 1));
    b_help.setMnemonic('0');
    b_help.setText("");
    b_help.addActionListener( new CSH.DisplayHelpFromSource( Sockeye.getHelpBroker() ) );

    p_buttons.setLayout(borderLayout1);
    getContentPane().add(tp_options, BorderLayout.CENTER);
    getContentPane().add(p_buttons, BorderLayout.SOUTH);

    p_buttons.add(p_buttons_right, BorderLayout.EAST);
    p_buttons_right.add(b_help, null);

    p_buttons.add(p_buttons_center, BorderLayout.CENTER);
    p_buttons_center.add(b_OK, null);
    p_buttons_center.add(b_reset, null);
    p_buttons_center.add(b_cancel, null);

    tp_options.add(new DataSourceOptionPanel(), "DataSources");
    tp_options.add(GOP, "Graphic Settings");
    tp_options.add(new JavaSettingsOptionPanel(), "Java Settings");
    tp_options.add(new LanguageOptionPanel(), "Language");

    // The dialog is not modal, so the OK and Cancel listeners are attached after it is shown.
    show();

    b_OK.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( ActionEvent e ) {
        b_OK_actionPerformed( e );
      }
    });

    b_cancel.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( ActionEvent e ) {
        b_cancel_actionPerformed( e );
      }
    });

  }

  /**
   * Performs an action when it happens.
   *
   * @param e actionEvent
   *
   */
  void b_cancel_actionPerformed( ActionEvent e ) {
    close_dialog();
  }

  /**
   * Applies the changes and closes the dialog
   *
   * @param e actionEvent
   *
   */
  void b_OK_actionPerformed( ActionEvent e ) {
    // Only the graphic tab is read on OK; the other tabs are not consulted here.
    __setAntiAliasing=GOP.isSelected();
    MainFrame.__vis.setAntiAliasing(__setAntiAliasing);
    close_dialog();
  }

  /**
   * Closes the dialog and shows <code>Sockeye.__frame</code> again.
   *
   * @see #processWindowEvent
   *
   */
  void close_dialog() {
    Sockeye.__frame.setVisible(true);
    Sockeye.__frame.setEnabled(true);
    dispose();
  }

  /**
   * Performs on a process when a window has an event.
   *
   * @param e windowEvent
   * @see #close_dialog
   *
   */
  protected void processWindowEvent( WindowEvent e ) {
    // Window closing goes through close_dialog so the main frame is not left disabled.
    if (e.getID()==WindowEvent.WINDOW_CLOSING)
      close_dialog();
    super.processWindowEvent(e);
  }

  /**
   * Sets the help ID of the <i>Help</i> button of this dialog.
   *
   */
  protected void initHelp() {
    CSH.setHelpIDString(b_help, "options1");
  }

}//end of OptionsDialog class
