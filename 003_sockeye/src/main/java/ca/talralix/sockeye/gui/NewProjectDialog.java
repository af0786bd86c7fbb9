package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.config.Configuration;
import ca.talralix.sockeye.gui.config.session.SessionConfiguration;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * Provides an interface to a <code>JDialog</code>.
 *
 * This class asks for the name and the directory of a new session and creates
 * the session directory and its configuration file.
 *
 */
public class NewProjectDialog extends JDialog {

  /**
   * Components use absolute bounds because p_center has a null layout; moving one means editing
   * its Rectangle by hand.
   */
  JPanel p_center=new JPanel();
  JPanel p_buttons=new JPanel();
  BorderLayout main_layout=new BorderLayout();
  ImageIcon help_icon=new ImageIcon(Configuration.getImagePath().concat("Help24.gif"));

  JLabel l_name=new JLabel("Name:");
  JTextField tf_name=new JTextField("MySession");
  JLabel l_directory=new JLabel();
  JTextField tf_directory=new JTextField();
  JButton b_browser=new JButton("...");

  JTextPane tp_info=new JTextPane();

  String work_dir=new String();
  /**
   * Sessions default to a "sessions" folder under this directory, and isDirExist looks only at its
   * direct children.
   */
  String user_dir=ca.talralix.sockeye.gui.config.Configuration.__USER_DIR;
  String file_sep=ca.talralix.sockeye.gui.config.Configuration.__FILE_SEP;

  /**
   * If set to <code>true</code> then the <i>create</i> button name is being changed
   * to <i>Save data</i>. Clicking on this button creates the new session and
   * saves it.
   *
   * <p>The default value: <code>false</code>
   *
   */
  static boolean _save_data=false;

  /**
   * Defines if a user wants to exit the application or not
   *
   * <p>The default value: <code>false</code>
   *
   */
  static boolean _close_application=false;

  BorderLayout buttons_borderLayout=new BorderLayout();
  JPanel p_bcenter=new JPanel();
  JButton b_cancel=new JButton("Cancel");
  JButton b_create=new JButton("Create");
  JPanel p_help=new JPanel();
  JButton b_help=new JButton(help_icon);

  /**
   * Creates all the relevant components of this dialog in the appropriate
   * configuration.
   *
   * @param parent the parent <code>JFrame</code> of the dialog
   * @param save_data to save or create the data
   * @param close_application to exit the applicaion or not
   *
   * @see #jbInit()
   *
   */
  public NewProjectDialog( JFrame parent, boolean save_data, boolean close_application ) {
    super(parent, "New Sockeye session");
    _save_data=save_data;
    _close_application=close_application;
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }//end of Constructor

  /**
   * Creates all the relevant components in the appropriate frame.
   *
   * @exception Exception if an error occurs
   *
   */
  private void jbInit() throws Exception {
    // The main frame stays disabled until close_dialog runs, so every way out of this dialog must
    // go through close_dialog.
    Sockeye.__frame.setEnabled(false);
    setSize(new Dimension(495,185));
    setLocationRelativeTo(null);
    getContentPane().setLayout(main_layout);

    l_directory.setHorizontalAlignment(SwingConstants.RIGHT);
    l_name.setHorizontalAlignment(SwingConstants.RIGHT);
    l_name.setText("Name");
    b_cancel.addActionListener(
      new java.awt.event.ActionListener() {
        public void actionPerformed( ActionEvent e ) {
          b_cancel_actionPerformed( e );
        }
      }
    );

    b_create.addActionListener(
      new java.awt.event.ActionListener() {
        public void actionPerformed( ActionEvent e ) {
          b_create_actionPerformed( e );
        }
      }
    );
    // Pressing Enter anywhere in the dialog triggers Create.
    getRootPane().setDefaultButton( b_create );

    b_help.setMaximumSize(new Dimension(25,25));
    b_help.setMinimumSize(new Dimension(25,25));
    b_help.setPreferredSize(new Dimension(25,25));
    getContentPane().add(p_center, BorderLayout.CENTER);
    getContentPane().add(p_buttons, BorderLayout.SOUTH);
    p_buttons.setLayout(buttons_borderLayout);
    l_name.setBounds(new Rectangle(17, 60, 63, 25));
    tf_name.setPreferredSize(new Dimension(6, 25));
    tf_name.setBounds(new Rectangle(90, 62, 345, 20));
    l_directory.setText("Directory");
    l_directory.setBounds(new Rectangle(1, 86, 79, 25));
    tf_directory.setPreferredSize(new Dimension(6, 25));
    // With user_dir "/home/u" and file_sep "/", this gives "/home/u/sessions".
    work_dir=new StringBuffer(String.valueOf(user_dir)).append(file_sep).append("sessions").toString();
    tf_directory.setText(work_dir);
    tf_directory.setBounds(new Rectangle(90, 89, 346, 20));
    b_browser.setBounds(new Rectangle(440, 89, 40, 20));
    tp_info.setBackground(UIManager.getColor("Label.background"));
    tp_info.setEditable(false);
    tp_info.setText("Enter a name for your new Sockeye session and the path to the directory where it is to be saved.");
    tp_info.setBounds(new Rectangle(10, 14, 471, 41));
    if(_save_data)
      b_create.setText("Save data...");

    p_buttons.add(p_bcenter, BorderLayout.CENTER);
    // With no layout manager, the setBounds calls above are the only thing that places these
    // components.
    p_center.setLayout(null);
    p_center.add(tf_name, null);
    p_center.add(l_name, null);
    p_center.add(l_directory, null);
    p_center.add(tf_directory, null);
    p_center.add(b_browser, null);
    p_center.add(tp_info, null);
    p_bcenter.add(b_create, null);
    p_bcenter.add(b_cancel, null);
    p_buttons.add(p_help, BorderLayout.EAST);
    p_help.add(b_help, null);
    // The dialog is not modal, so show returns at once and the listeners below are attached while
    // it is already visible.
    show();

    b_browser.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed( ActionEvent e ) {
        b_browser_actionPerformed( e );
      }
    });

    // the create button is enabled only for names of at least two characters
    tf_name.addKeyListener(new java.awt.event.KeyAdapter() {
          public void keyReleased(KeyEvent e) {
            if(tf_name.getText().length()<2)
              b_create.setEnabled(false);
            else
              b_create.setEnabled(true);
          }
        });

  }//end of jbInit

  /**
   * Performs an action when it happens.
   *
   * @param e actionEvent
   *
   */
  void b_cancel_actionPerformed( ActionEvent e ) {
    // Clearing the flag keeps close_dialog from exiting the application on Cancel.
    _close_application=false;
    close_dialog();
  }

  /**
   * Performs an action when it happens.
   *
   * @param e actionEvent
   * @see SessionConfiguration#saveSession
   *
   */
  void b_create_actionPerformed( ActionEvent e ) {
    String dir_path=tf_directory.getText();
    // Only a direct child of user_dir whose path string matches exactly counts as existing; any
    // other path reaches createDirectory, which skips directories already on disk.
    if( !isDirExist(user_dir, dir_path) )
      createDirectory(dir_path);
    String session_name=tf_name.getText();
    // For example, "/home/u/sessions" and "MySession" give "/home/u/sessions/MySession".
    String session_path=new StringBuffer(dir_path).append(file_sep).append(session_name).toString();
    // An existing session directory is rejected and the dialog stays open so another name can be
    // entered.
    if( !isDirExist(dir_path, session_path) ) {
      createDirectory(session_path);
      try {
        // The configuration file is named after the session inside its own directory, for example
        // ".../MySession/MySession.sks".
        String session_conf_path=new StringBuffer(session_path).append(file_sep).append(session_name).append(".sks").toString();
        File session_config_file=new File(session_conf_path);
        if( !session_config_file.exists() )
          session_config_file.createNewFile();

        Sockeye.__frame.setTitle((new StringBuffer("Sockeye - ")).append(session_conf_path).toString());
        MainFrame.__session_config=new SessionConfiguration(session_config_file, session_name, session_path);
      }
      catch(Exception ioe) {
        // After an error the dialog stays open and nothing is saved.
        ioe.printStackTrace();
        JOptionPane.showMessageDialog(this, "Error occurs to create new session.", "Error", JOptionPane.ERROR_MESSAGE);
        return;
      }

      if(_save_data){
        // The session is saved before any exit, so data is written when the application is
        // closing.
        SessionConfiguration.saveSession();
        if(_close_application)
          System.exit(0);  
      }
      close_dialog();
    }
    else
      JOptionPane.showMessageDialog(this, "This session name exists already. Specify another name.","Message", JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Performs an action when it happens.
   *
   * @param e actionEvent
   * @see DirectoriesChooser
   *
   */
  void b_browser_actionPerformed( ActionEvent e ) {
    // The folder is created first so the chooser can open inside it.
    if( !isDirExist(user_dir, work_dir) )
      createDirectory(work_dir);
    JFileChooser fc=new JFileChooser(work_dir);
    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    fc.addChoosableFileFilter(new DirectoriesChooser());
    // Zero is JFileChooser.APPROVE_OPTION; if the chooser is cancelled, the field is left
    // unchanged.
    if( fc.showDialog(this, "Save session to")==0 )
      tf_directory.setText(fc.getSelectedFile().getPath());
  }

  /**
   * Checks if a directory exists inside its parent.
   *
   * @param location parent path
   * @param dir_path a directory path to be checked
   * @return a boolean result
   *
   */
  boolean isDirExist(String location, String dir_path) {
    // Returns false when location cannot be listed (listFiles gives null) and on any error. The
    // match compares path strings, so a trailing separator or a relative form of the same folder
    // does not match.
    try {
      File dir=new File(location);
      File dirs[]=dir.listFiles();
      if(dirs!=null) {
        for( int i=0; i<dirs.length; i++ )
          if ( dirs[i].isDirectory() && dirs[i].getPath().equals(dir_path) )
            return true;
      }
    }
    catch(Exception ioe) {
      ioe.printStackTrace();
      JOptionPane.showMessageDialog(this, "Error occurs to create new directory.", "Error", JOptionPane.ERROR_MESSAGE);
    }
    return false;
  }

  /**
   * Create a new directory
   *
   * @param path a path of a directory that must be created
   *
   */
  void createDirectory(String path){
    try {
      File f=new File(path);
      // mkdir creates only the last path element. If the parent is missing it returns false
      // without throwing, so no message is shown.
      if(!f.exists())
        f.mkdir();
    }
    catch(Exception ioe) {
      ioe.printStackTrace();
      JOptionPane.showMessageDialog(this, "Error occurs to create new directory.", "Error", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Closes this dialog and shows <code>Sockeye.__frame</code> again
   *
   * @see #processWindowEvent
   *
   */
  void close_dialog() {
    Sockeye.__frame.setVisible(true);
    Sockeye.__frame.setEnabled(true);
    dispose();
    // The exit comes after the main frame is restored and the dialog disposed.
    if(_close_application)  System.exit(0);
  }

  /**
   * Performs on a process when a window has an event.
   *
   * @param e windowEvent
   * @see #close_dialog
   *
   */
  protected void processWindowEvent( WindowEvent e ) {
    // Closing the window goes through close_dialog so the main frame is re-enabled, and the
    // application exits if the flag is set.
    if ( e.getID()==WindowEvent.WINDOW_CLOSING )
      close_dialog();
    super.processWindowEvent(e);
  }

  /**
   * Displays just directories in the appropriate file selection window
   *
   * @see FileFilter
   *
   */
  class DirectoriesChooser extends FileFilter {
    public boolean accept(File file) {
      return file.isDirectory();
    }
    public String getDescription() {
      return "Directories";
    }
  }
}
