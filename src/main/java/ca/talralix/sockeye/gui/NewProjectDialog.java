/*
 * Collects a session name and a parent directory, then creates a session folder, an empty .sks
 * file inside it and a new SessionConfiguration stored on MainFrame. Opening the dialog disables
 * the main frame. Cancel, the close box and a successful Create all restore it through
 * close_dialog. The two constructor flags, kept in static fields, turn Create into a save: once
 * the session is set up, the session is saved, and the program exits if close_application was also
 * set. Before createDirectory runs, isDirExist checks whether the directory already exists by
 * listing its parent folder.
 */
package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.config.Configuration;
import ca.talralix.sockeye.gui.config.session.SessionConfiguration;
import ca.talralix.sockeye.gui.scomponents.SockeyeButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
 * starts a New Sockeye Session.
 */
public class NewProjectDialog extends JDialog {

    JPanel p_center = new JPanel();
    JPanel p_buttons = new JPanel();
    BorderLayout main_layout = new BorderLayout();
    ImageIcon help_icon     = new ImageIcon(Configuration.getImagePath().concat("Help24.gif"));
    JLabel    l_name        = new JLabel("Name:");
    JTextField tf_name      = new JTextField("MySession");
    JLabel    l_directory   = new JLabel();
    JTextField tf_directory = new JTextField();
    JButton   b_browser     = new JButton("...");
    JTextPane tp_info       = new JTextPane();

    String work_dir = new String();
    String user_dir  =  ca.talralix.sockeye.gui.config.Configuration.__USER_DIR;
    String file_sep  =  ca.talralix.sockeye.gui.config.Configuration.__FILE_SEP;

    /**
     * These flags are static, so all instances share them, and b_create_actionPerformed sees the
     * values from the most recently constructed dialog.
     */
    static boolean _save_data = false;
    static boolean _close_application = false;

    BorderLayout buttons_borderLayout = new BorderLayout();
    JPanel p_bcenter = new JPanel();
    JButton b_cancel = new JButton("Cancel");
    JButton b_create = new JButton("Create");
    JPanel p_help = new JPanel();
    SockeyeButton b_help = new SockeyeButton(help_icon);

    public NewProjectDialog(JFrame parent, boolean save_data, boolean close_application) {
        super(parent, "New Sockeye session");

        _save_data = save_data;
        _close_application = close_application;
        try {
            jbInit();
        } catch ( Exception e) {
            e.printStackTrace() ;
        }
    }

    private void jbInit() throws Exception {
        // make parent frame disable
        Sockeye.__frame.setEnabled(false);
        // disabled

        this.setSize(new Dimension(495, 185));
        this.setLocationRelativeTo(null);

        this.getContentPane().setLayout( main_layout);
        l_directory.setHorizontalAlignment(SwingConstants.RIGHT);
        l_name.setHorizontalAlignment(SwingConstants.RIGHT);
        l_name.setText("Name");

        //when cancel button is clicked
        b_cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                b_cancel_actionPerformed(e);
            }
        });

        //when create button is clicked
        b_create.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                b_create_actionPerformed(e);
            }
        });

        this.getRootPane().setDefaultButton(b_create);

        this.getContentPane().add(p_center, BorderLayout.CENTER);
        this.getContentPane().add(p_buttons, BorderLayout.SOUTH);

        p_buttons.setLayout(buttons_borderLayout);

        l_name.setBounds(new Rectangle(17, 60, 63, 25));
        tf_name.setPreferredSize(new Dimension(6, 25));
        tf_name.setBounds(new Rectangle(90, 62, 345, 20));
        l_directory.setText("Directory");
        l_directory.setBounds(new Rectangle(1, 86, 79, 25));
        tf_directory.setPreferredSize(new Dimension(6, 25));
        // Builds the default directory from the user directory. For example, a user directory of
        // /home/u and a separator of / give /home/u/sessions.
        work_dir = String.valueOf(new StringBuffer(String.valueOf(user_dir)).append(file_sep).append("sessions"));
        tf_directory.setText(work_dir);
        tf_directory.setBounds(new Rectangle(90, 89, 346, 20));
        b_browser.setBounds(new Rectangle(440, 89, 40, 20));
        tp_info.setBackground(UIManager.getColor("Label.background"));
        tp_info.setEditable(false);
        tp_info.setText("Enter a name for your new Sockeye session and the path to the directory where it is to be saved.");
        tp_info.setBounds(new Rectangle(10, 14, 471, 41));

        // When the dialog was opened to save data, the Create button gets a new label but still
        // runs the same create handler.
        if (_save_data) { b_create.setText("Save data..."); }

        p_buttons.add(p_bcenter, BorderLayout.CENTER);
        // With no layout manager, the labels, fields, browse button and info pane are positioned
        // only by their setBounds rectangles.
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
        show();

        b_browser.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                b_browser_actionPerformed(e);
            }
        });

        tf_name.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Enter in the name field runs create directly. Consuming the event stops the root
                // pane's default-button binding, which is also Create, from running it a second
                // time. The handler ignores its argument, so passing null works.
                if (KeyEvent.VK_ENTER==e.getKeyCode()) {
                    b_create_actionPerformed(null);
                    e.consume();
                }
            }
        });
    }

    void b_cancel_actionPerformed(ActionEvent e) {
        close_dialog();
    }

    void b_create_actionPerformed(ActionEvent e) {
        // create new directory
        String dir_path = tf_directory.getText();
        // isDirExist only finds dir_path as a direct child of user_dir, so any other path reaches
        // createDirectory. That call does nothing when the folder already exists.
        if (!isDirExist(user_dir, dir_path)) {
            createDirectory(dir_path);
        }
        //create a sub-directory using where the session file to be saved
        String session_name = tf_name.getText();
        String session_path = String.valueOf(new StringBuffer(String.valueOf(dir_path)).append(file_sep).append(session_name));
        // If a folder with the session's name already exists, the name is taken, and the handler
        // stops with an error before touching the session file or the frame title.
        if (!isDirExist(dir_path, session_path)) {
            createDirectory(session_path);
        }
        else {
            JOptionPane.showMessageDialog(this, "This session name exists already. Specify another name.", "Message", JOptionPane.ERROR_MESSAGE);
            return;
        }
        //create and set a new session configuration file
        try {
            // For example, directory /home/u/sessions and name MySession give the folder
            // /home/u/sessions/MySession and the file /home/u/sessions/MySession/MySession.sks.
            String session_conf_path = String.valueOf(new StringBuffer(String.valueOf(session_path)).append(file_sep).append(session_name).append(
                    ".sks"));
            File session_config_file = new File(session_conf_path);
            if (!session_config_file.exists()) {
                session_config_file.createNewFile();
            }
            Sockeye.__frame.setTitle("Sockeye - ".concat(String.valueOf(session_conf_path)));
            // The new configuration replaces MainFrame's shared __session_config. Any exception in
            // this block shows an error and returns, which leaves the dialog open and the main
            // frame still disabled.
            MainFrame.__session_config = new SessionConfiguration(session_config_file, session_name, session_path);
        }
        catch (Exception ioe) {
            ioe.printStackTrace();
            JOptionPane.showMessageDialog(this, "Error occurs to create new session.", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // This runs only if creating the session succeeded above.
        if (_save_data) {
            SessionConfiguration.saveSession();
            // With close_application set, the process exits here and the dialog is never closed.
            if (_close_application) { System.exit(0); }
        }
        close_dialog();
    }

    void b_browser_actionPerformed(ActionEvent e) {
        // Create a FileChooser
        if (!isDirExist(user_dir,work_dir)) {  //set default directory
            createDirectory(work_dir);
        }
        JFileChooser fc = new JFileChooser(work_dir);
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.addChoosableFileFilter(new DirectoriesChooser());
        // Show it.
        int returnVal = fc.showDialog(this,"Save session to");
        // Process the results.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            // put the result in the text field
            File file = fc.getSelectedFile();
            // If the chooser is cancelled, the directory field keeps its previous text.
            tf_directory.setText(file.getPath());
        }
    }

    boolean isDirExist(String location, String dir_path) {
        try {
            File dir = new File(location);
            // listFiles returns null when location is not a readable directory, and the method
            // then returns false.
            File[] dirs = dir.listFiles();
            if (dirs != null) {
                for (int i = 0; i < dirs.length; i++) {
                    // Paths are compared as strings, so the same folder written differently, or
                    // nested more than one level down, does not match.
                    if (dirs[i].isDirectory() && dirs[i].getPath().equals(dir_path)) {
                        return true;
                    }
                }//end of for
            }
        }
        catch (Exception ioe) {
            ioe.printStackTrace();
            // After an exception, the message is shown and the method falls through to return
            // false.
            JOptionPane.showMessageDialog(this, "Error occurs to create new directory.", "Error", JOptionPane.ERROR_MESSAGE);
        }
        return false;
    }

    void createDirectory(String path) {
        try {
            File f = new File(path);
            if (!f.exists()) {
                // mkdir creates only the last element of the path, so the parent directory must
                // already exist.
                f.mkdir();
            }
        }
        catch (Exception ioe) {
            ioe.printStackTrace();
            JOptionPane.showMessageDialog(this, "Error occurs to create new directory.", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Chooser filter that accepts only directories and is listed under the description
     * Directories.
     */
    class DirectoriesChooser extends FileFilter {
        public DirectoriesChooser() {
            super();
        }

        public boolean accept(File file) {
            return file.isDirectory();
        }

        public String getDescription() {
            return "Directories";
        }
    }

    /**
     * Shows and re-enables the main frame that jbInit disabled, then disposes this dialog.
     */
    void close_dialog() {
        Sockeye.__frame.setVisible(true);
        Sockeye.__frame.setEnabled(true); // the main frame is made enabled again
        this.dispose();
    }

    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            close_dialog();
        }
        // The event is still passed to JDialog, so its default close handling runs after the main
        // frame is restored.
        super.processWindowEvent(e);
    }
}
