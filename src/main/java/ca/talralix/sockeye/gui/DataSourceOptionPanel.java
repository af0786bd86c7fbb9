/*
 * Split pane with the Ensembl connection tree on the left and an absolute-positioned form on the
 * right. Selecting a connection in the tree copies its settings into the form fields. Add and
 * Remove build a Connection from those fields with type "Ensembl" and pass it to
 * ConnectionManager. When that succeeds they rebuild the tree model from the same root node and
 * update EnsemblPanel's server combo box to match. The Test, Update, Reset and help buttons are
 * created disabled, and the port field cannot be edited.
 */
package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.config.Configuration;
import ca.talralix.sockeye.config.Connection;
import ca.talralix.sockeye.config.ConnectionManager;
import ca.talralix.sockeye.gui.scomponents.SockeyeButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The <code>DataSourceOptionPanel</code> class is the panel where the user can add
 * or remove Ensembl connections, which are listed in a tree.
 */
public class DataSourceOptionPanel extends JSplitPane {
    JButton b_update = new JButton();
    JLabel l_user = new JLabel();
    JButton b_remove = new JButton();
    JLabel l_pwd = new JLabel();
    JButton b_test = new JButton();
    JPanel pDSConfig = new JPanel();
    /**
     * Help button built from the shared help icon; initHelp attaches a help topic to it.
     */
    SockeyeButton b_help = new SockeyeButton (Configuration.help_icon);
    JLabel l_server = new JLabel();
    JButton b_add = new JButton();
    JLabel l_display = new JLabel();
    JScrollPane spDSTree = new JScrollPane();
    DSTree ds_tree;
    /**
     * Root node handed to ConnectionManager each time the tree model is rebuilt, so the tree
     * always shows the manager's current connections under "Connections".
     */
    DefaultMutableTreeNode root = new DefaultMutableTreeNode ("Connections");
    TitledBorder titledBorder1;
    JButton b_reset = new JButton();
    JLabel l_port = new JLabel();
    /**
     * The form fields are static, so the tree listener and the button handlers reach them
     * directly. Every instance of the panel shares them, and because a Swing component has only
     * one parent, a later panel would take them over.
     */
    static JTextField tf_port = new JTextField();
    static JTextField tf_display = new JTextField();
    static JTextField tf_server = new JTextField();
    static JTextField tf_user = new JTextField();
    static JTextField tf_pwd = new JTextField();

    /**
     * If jbInit throws, the error is logged and the panel is still created, partly built; the help
     * ID is set in either case.
     */
    public DataSourceOptionPanel() {
	super();
	try {
	    jbInit();
	}catch(Exception e) {
	    e.printStackTrace( Sockeye.__log );
	}
     initHelp();
    }
    private void jbInit() throws Exception {

	titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"DataSource configuration");
	this.setLeftComponent(spDSTree);
	this.setRightComponent(pDSConfig);
	this.setTopComponent(null);
	// A null layout means every component below is placed only by its setBounds rectangle, in
	// pixels.
	pDSConfig.setLayout(null);
	pDSConfig.setBorder(titledBorder1);
	pDSConfig.setPreferredSize(new Dimension(200, 220));
	// The help button keeps whatever width and height it already has; only its position is set
	// here.
	b_help.setBounds(new Rectangle(257, 186, b_help.getWidth(), b_help.getHeight()));
	b_help.setEnabled(false);
	b_add.setText("Add");
	b_add.setBounds(new Rectangle(19, 186, 63, 26));
	b_add.setEnabled(true);
	b_add.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e) {
		    // The port field is not editable, so the port comes from the last tree selection, or
		    // is empty if nothing was selected.
		    Connection conn = new Connection ( tf_display.getText(), tf_server.getText(), tf_port.getText(), tf_user.getText(), tf_pwd.getText(), "Ensembl" );
		    // On a false result nothing changes and no message is shown.
		    boolean is_added = ConnectionManager.addConnection( conn );
		    if ( is_added ) {
			// Rebuilding the model makes the new connection appear in the tree.
			ds_tree.setModel( ConnectionManager.getCurrentDataStructureTreeModel( root ) );
			EnsemblPanel.cb_select_server.addItem( conn.getName() );
			// Enables EnsemblPanel's submit button now that at least one server can be picked.
			EnsemblPanel.b_submit_between.setEnabled( true );
		    }
		}
	    }
	    );
	b_test.setText("Test");
	b_test.setBounds(new Rectangle(19, 219, 63, 26));
	b_test.setEnabled(false);
	b_test.setMargin(new Insets(2, 5, 2, 5));
	b_update.setText("Update");
	b_update.setBounds(new Rectangle(87, 186, 78, 26));
	b_update.setEnabled(false);
	b_remove.setText("Remove");
	b_remove.setBounds(new Rectangle(169, 186, 83, 26));
	b_remove.setEnabled(true);
	b_remove.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e) {
		    // The Connection is rebuilt from the fields, so they must describe the connection to
		    // remove. Selecting it in the tree first fills them in.
		    Connection conn = new Connection ( tf_display.getText(), tf_server.getText(), tf_port.getText(), tf_user.getText(), tf_pwd.getText(), "Ensembl" );
		    boolean removed = ConnectionManager.removeConnection( conn );
		    if ( removed ){
			ds_tree.setModel( ConnectionManager.getCurrentDataStructureTreeModel( root ) );
			// The combo box entry is removed by display name, matching how Add inserted it.
			EnsemblPanel.cb_select_server.removeItem( conn.getName() );
		    }
		    else{
			JOptionPane.showMessageDialog(null, "Connection doesn't exist for removal", "Warning", JOptionPane.ERROR_MESSAGE);
		    }
		}
	    }
	    );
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
	l_port.setEnabled(false);
	l_port.setHorizontalAlignment(SwingConstants.RIGHT);
	l_port.setText("Port");
	l_port.setBounds(new Rectangle(31, 83, 42, 21));
	tf_port.setEditable(false);
	tf_port.setText("");
	tf_port.setBounds(new Rectangle(83, 83, 213, 20));
	// The RIGHT constraint puts the form in the split pane's right slot, the same slot
	// setRightComponent filled.
	this.add(pDSConfig, JSplitPane.RIGHT);
	pDSConfig.add(tf_display, null);
	pDSConfig.add(tf_server, null);
	pDSConfig.add(tf_user, null);
	pDSConfig.add(l_pwd, null);
	pDSConfig.add(tf_pwd, null);
	pDSConfig.add(l_user, null);
	pDSConfig.add(l_port, null);
	// In JSplitPane, setTopComponent is the same slot as setLeftComponent, so the earlier
	// setTopComponent(null) emptied the left side. This call puts the tree's scroll pane back
	// there.
	this.add(spDSTree, JSplitPane.LEFT);
	// The tree is built after the form fields are configured, because its selection listener
	// writes into them.
	ds_tree = new DSTree ( ConnectionManager.getCurrentDataStructureTreeModel( root ) );
	ds_tree .setPreferredSize(new Dimension(300, 64));
	// The tree listens to its own selection changes.
	ds_tree.addTreeSelectionListener(ds_tree);	 
	spDSTree.getViewport().add(ds_tree, null);
	pDSConfig.add(tf_port, null);
	pDSConfig.add(b_reset, null);
	pDSConfig.add(b_add, null);
	pDSConfig.add(b_test, null);
	pDSConfig.add(b_update, null);
	pDSConfig.add(b_remove, null);
	pDSConfig.add(l_display, null);
	pDSConfig.add(l_server, null);
	pDSConfig.add(b_help, null);
    }

    /**
     * JTree that is its own selection listener and copies the chosen connection's settings into
     * the form fields.
     */
    class DSTree extends JTree implements TreeSelectionListener{

	DSTree(Hashtable source){
	    super(source);
	}

	DSTree(DefaultTreeModel tm){
	    super(tm);
	}

	/**
	 * The path runs from the root, and element 2, the third level, is taken as the connection's
	 * display name. For example, a path of three nodes ending in "local" gives cnt 3 and fills the
	 * fields for "local". Selecting the root or a second-level node (cnt below 3) leaves the
	 * fields unchanged.
	 */
	public void valueChanged (TreeSelectionEvent event){
	    TreePath path = event.getPath();
	    int cnt = path.getPathCount();
	    String [] path_value = new String[cnt];
	    for (int i=0; i<cnt; i++) {
		path_value[i] = path.getPathComponent(i).toString();
	    }

	    try {
		if (cnt >=3) {
		    tf_display.setText (path_value[2]);
		    Connection selected_conn = ConnectionManager.getConnectionForName(path_value[2]);
		    tf_server.setText(selected_conn.getHost());
		    tf_port.setText(selected_conn.getPort());
		    tf_user.setText(selected_conn.getUser());
		    tf_pwd.setText(selected_conn.getPass());
		}
	    }catch (Exception e) {
		tf_display.setText ("");
		tf_server.setText("");
		tf_port.setText("");
		tf_user.setText("");
		tf_pwd.setText("");
	    }
	}

    }
    protected void initHelp(){
	// Registers the "options_overview" JavaHelp topic for the help button.
	CSH.setHelpIDString(b_help, "options_overview");
    }
}
