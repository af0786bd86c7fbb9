/*
 * Builds a split pane for viewing data source settings, with a tree of configured sources on the
 * left and a form of labels, text fields and buttons on the right. The tree is built from the data
 * source properties held by Configuration and acts as its own selection listener. When the user
 * picks a node three levels below the root, the listener looks up that server's settings and
 * copies them into the form fields. The buttons are created disabled, and a JavaHelp ID is
 * registered on the form once the layout is built.
 */
package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.config.Configuration;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Hashtable;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class DataSourceOptionPanel extends JSplitPane
{
  TitledBorder titledBorder1;
  JButton b_update = new JButton();
  JLabel l_user = new JLabel();
  JButton b_remove = new JButton();
  JLabel l_pwd = new JLabel();
  JButton b_test = new JButton();
  JPanel pDSConfig = new JPanel();
  JButton b_help = new JButton();
  JLabel l_server = new JLabel();
  JButton b_add = new JButton();
  JLabel l_display = new JLabel();
  JScrollPane spDSTree = new JScrollPane();
  DSTree ds_tree;
  JButton b_reset = new JButton();
  JLabel l_table = new JLabel();

  /**
   * These fields are static, so every instance of the panel shares the same five text fields, and
   * the inner tree writes to them directly. A Swing component can only have one parent, so each
   * new panel moves them into its own form.
   */
  static JTextField tf_table = new JTextField();
  static JTextField tf_display = new JTextField();
  static JTextField tf_server = new JTextField();
  static JTextField tf_user = new JTextField();
  static JTextField tf_pwd = new JTextField();

  public DataSourceOptionPanel() {
    // If jbInit throws, the error is logged to Sockeye.__log and construction goes on, so the
    // layout may be left half built; initHelp runs in either case.
    try  { jbInit();}
    catch (Exception e)
    { e.printStackTrace(Sockeye.__log); }

    initHelp();
  } // DataSourceOptionPanel() constructor ends


  private void jbInit() throws Exception
  {
    titledBorder1 =
        new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
        new Color(148, 145, 140)), "DataSource configuration");

    this.setLeftComponent(spDSTree);

    this.setRightComponent(pDSConfig);

    // In JSplitPane the top slot is the left slot, so this clears spDSTree from the left side; the
    // later add with JSplitPane.LEFT puts it back.
    this.setTopComponent(null);

    // With a null layout, every child is placed only by its setBounds call, in pixels relative to
    // this panel.
    pDSConfig.setLayout(null);

    pDSConfig.setBorder(titledBorder1);

    pDSConfig.setPreferredSize(new Dimension(200, 220));

    b_help.setBounds(new Rectangle(257, 186, 62, 26));
    b_help.setEnabled(false);
    b_help.setText("Help");

    b_add.setText("Add");
    b_add.setBounds(new Rectangle(19, 186, 63, 26));
    b_add.setEnabled(false);

    b_test.setText("Test");
    b_test.setBounds(new Rectangle(19, 219, 63, 26));
    b_test.setEnabled(false);
    b_test.setMargin(new Insets(2, 5, 2, 5));

    b_update.setText("Update");
    b_update.setBounds(new Rectangle(87, 186, 78, 26));
    b_update.setEnabled(false);

    b_remove.setText("Remove");
    b_remove.setBounds(new Rectangle(169, 186, 83, 26));
    b_remove.setEnabled(false);

    l_display.setHorizontalAlignment(SwingConstants.RIGHT);
    l_display.setText("Display");
    l_display.setBounds(new Rectangle(8, 22, 65, 20));

    l_server.setHorizontalAlignment(SwingConstants.RIGHT);
    l_server.setText("Server");
    l_server.setBounds(new Rectangle(22, 52, 51, 20));

    l_user.setHorizontalAlignment(SwingConstants.RIGHT);
    l_user.setText("User");
    l_user.setBounds(new Rectangle(43, 114, 30, 20));

    l_pwd.setHorizontalAlignment(SwingConstants.RIGHT);
    l_pwd.setText("Pwd");
    l_pwd.setBounds(new Rectangle(43, 145, 30, 20));

    tf_display.setText("");
    tf_display.setBounds(new Rectangle(83, 22, 213, 20));

    tf_server.setText("");
    tf_server.setBounds(new Rectangle(83, 52, 213, 20));

    tf_user.setText("");
    tf_user.setBounds(new Rectangle(83, 114, 213, 20));

    tf_pwd.setText("");
    tf_pwd.setBounds(new Rectangle(83, 145, 213, 20));

    b_reset.setBounds(new Rectangle(87, 219, 110, 26));
    b_reset.setEnabled(false);
    b_reset.setMargin(new Insets(2, 5, 2, 5));
    b_reset.setText("Reset defaults");

    // The table label is shown disabled and its field is read-only, so the table name can only be
    // filled in from a tree selection.
    l_table.setEnabled(false);
    l_table.setHorizontalAlignment(SwingConstants.RIGHT);
    l_table.setText("Table");
    l_table.setBounds(new Rectangle(31, 83, 42, 21));

    tf_table.setEditable(false);
    tf_table.setText("");
    tf_table.setBounds(new Rectangle(83, 83, 213, 20));
    this.add(pDSConfig, JSplitPane.RIGHT);

    pDSConfig.add(tf_display, null);
    pDSConfig.add(tf_server, null);
    pDSConfig.add(tf_user, null);
    pDSConfig.add(l_pwd, null);
    pDSConfig.add(tf_pwd, null);
    pDSConfig.add(l_user, null);
    pDSConfig.add(l_table, null);

    this.add(spDSTree, JSplitPane.LEFT);
    // JTree's Hashtable constructor adds each key as a child of a hidden root, and nested
    // Hashtable values become subtrees, which gives the source/server/display levels that
    // valueChanged reads.
    ds_tree = new DSTree(Configuration.getDataSourcesProperties());
    ds_tree.setPreferredSize(new Dimension(300, 64));
    ds_tree.addTreeSelectionListener(ds_tree);  // the tree listens to its own selection
    spDSTree.getViewport().add(ds_tree, null);

    pDSConfig.add(tf_table, null);
    pDSConfig.add(b_reset, null);
    pDSConfig.add(b_add, null);
    pDSConfig.add(b_test, null);
    pDSConfig.add(b_update, null);
    pDSConfig.add(b_remove, null);
    pDSConfig.add(l_display, null);
    pDSConfig.add(l_server, null);
    pDSConfig.add(b_help, null);
  } // jbInit() method ends


  class DSTree
      extends JTree
      implements TreeSelectionListener
  {

    DSTree(Hashtable source)
    {
      super(source);
    }


    /**
     * Expects display names three levels below the root, for example root/A/B/C gives cnt 4 and
     * path_value {A, B, C}. Shallower selections leave the fields unchanged.
     */
    public void valueChanged(TreeSelectionEvent e)
    {
      TreePath path = e.getPath();
      int cnt = path.getPathCount();
      // The array is filled before the depth check, so a selection of the root alone gives cnt 1
      // and an empty array.
      String[] path_value = new String[cnt - 1];

      // exclude the Root folder
      for(int i = 1 ; i < cnt ; i++)
      {
        path_value[i - 1] = path.getPathComponent(i).toString();
      }
      // Deeper paths still use only the first three names. For root/A/B/C/D, cnt is 5 and D is
      // ignored.
      if(cnt < 4) return;

      try
      {
        // The returned array is read as server, table, user and password in that order. A shorter
        // array throws inside this try, and any fields already set keep their new text.
        String[] conf_str = Configuration.getServerConfig(path_value[0], path_value[1], path_value[2]);

        tf_display.setText(path_value[2]);
        tf_server.setText(conf_str[0]);
        tf_table.setText(conf_str[1]);
        tf_user.setText(conf_str[2]);
        tf_pwd.setText(conf_str[3]);
      }
      catch (Exception ex)
      {
        ex.printStackTrace(Sockeye.__log);
        // The dialog has no parent frame, and its text names user_config.xml whatever caused the
        // exception.
        JOptionPane.showMessageDialog(null, "Error while reading 'user_config.xml' file.", "Warning", JOptionPane.ERROR_MESSAGE);
      }

    } // valueChanged() method ends

  } // DSTree class ends


  /**
   * JavaHelp's context-sensitive help uses the ID "options1" to open the matching topic for the
   * form panel.
   */
  protected void initHelp()
  { CSH.setHelpIDString(pDSConfig, "options1"); } // initHelp() method ends


} // DataSourceOptionPanel class ends
