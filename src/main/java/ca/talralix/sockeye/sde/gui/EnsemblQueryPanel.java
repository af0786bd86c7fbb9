/*
 * Builds a Swing panel that lets a user pick a MySQL server hosting EnsEMBL databases, list and
 * optionally probe its databases, connect to one, fetch a chromosome region and import chosen
 * sequences. The outer panel stacks five inner panels (server, database, query, results, status)
 * and acts as the ActionListener for their buttons, dispatching on the command strings
 * "ConnectToServer", "DBExtract", "ConnectToDB", "QueryEnsemblByLocation" and "ImportSequences".
 * One static JDBC connection is shared and replaced on each connect; the EnsEMBL driver and the
 * chromosome list loaded on DB connect are static too and are read by the location query. The
 * steps depend on order: a server connect enables database extraction, selecting a database
 * enables the DB connect, and the DB connect loads chromosomes and enables querying. Database
 * probing is handed to ProbeDBList, which reports back through probeDBComplete while a Swing timer
 * animates a spinner.
 */
package ca.talralix.sockeye.sde.gui;

import ca.talralix.sockeye.sde.config.SDEConfig;
import ca.talralix.sockeye.sde.ds.Chromosome;
import ca.talralix.sockeye.sde.ds.Contact;
import ca.talralix.sockeye.sde.ds.DefaultChromosome;
import ca.talralix.sockeye.sde.ds.DefaultSequence;
import ca.talralix.sockeye.sde.events.QueryResultModelEvent;
import ca.talralix.sockeye.sde.listeners.ProbeDBListener;
import ca.talralix.sockeye.sde.listeners.QueryResultModelListener;
import ca.talralix.sockeye.sde.models.DefaultQueryResultModel;
import ca.talralix.sockeye.sde.models.DefaultSequenceModel;
import ca.talralix.sockeye.sde.models.QueryResultModel;
import ca.talralix.sockeye.sde.models.SequenceModel;
import ca.talralix.sockeye.sde.widgets.EnsEMBL;
import ca.talralix.sockeye.sde.widgets.ProbeDBList;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

import org.ensembl.datamodel.AssemblyLocation;
import org.ensembl.datamodel.Location;
import org.ensembl.datamodel.Sequence;
import org.ensembl.driver.Adaptor;
import org.ensembl.driver.AdaptorException;
import org.ensembl.driver.ConfigurationException;
import org.ensembl.driver.Driver;
import org.ensembl.driver.DriverManager;

/**
 * EnsEMBL querying GUI
 * Provides user access to EnsEMBL back-end databases for DNA sequence import from various sources and providers.
 * <br>
 * Note: this class follows the Singleton design pattern.
 */
public class EnsemblQueryPanel extends JPanel implements ActionListener, ProbeDBListener {

	/**
	 * Set by the first getEnsemblQueryPanel call and never reset, so only one panel can be created
	 * per class load.
	 */
	private static boolean instantiated = false;
	private static DefaultListModel supportedDBListModel = new DefaultListModel();;
	private static DefaultListModel unsupportedDBListModel = new DefaultListModel();;
	private static ProbeDBList probeList;
	/**
	 * Shared by server listing, the chromosome query and DB connects; replaceConnection keeps at
	 * most one of these open at a time.
	 */
	private static Connection connection;
	/**
	 * Loaded by connectToDB from the same properties as the JDBC connection; the location query
	 * passes it to EnsEMBL.fetchSequenceByLocation, so it stays null until a DB connect has loaded
	 * it.
	 */
	private static Driver driver;
	private static Adaptor queryAdaptor;
	/**
	 * Holds the chromosomes from the latest getChromosomes call, sorted; the caret checks in the
	 * location query look up chromosome lengths here by name. Being static lets the static nested
	 * LocationQuery read it.
	 */
	private static Vector chromosomeVector = new Vector(30);
	
	/**
	 * Sequences the user imports are appended here by the "ImportSequences" action.
	 */
	private SequenceModel sequenceModel = new DefaultSequenceModel();
	
	/**
	 * Created anew for each probing run with a 200 ms period and stopped in probeDBComplete.
	 */
	private Timer infoTimer;
	/**
	 * The sub-panels are built in field initialisers, which run before the constructor body, so
	 * the constructor can fill the server list and add them; the panels given this object register
	 * it as their buttons' listener.
	 */
	private ServerDialog serverDialog = new ServerDialog(this);
	private DatabaseDialog databaseDialog = new DatabaseDialog();
	private SettingsDialog settingsDialog = new SettingsDialog();
	private ResultDialog resultDialog = new ResultDialog(this);
	private QueryDialog queryDialog = new QueryDialog(this);	
	
	private int preferredWidth = 0;

	/**
	 * Synchronized on the class so two threads cannot both see the flag as false; the first call
	 * builds the panel and any later call throws the project's InstantiationException.
	 */
	public static synchronized JPanel getEnsemblQueryPanel() throws ca.talralix.sockeye.sde.throwable.InstantiationException {
		if (EnsemblQueryPanel.instantiated) throw new ca.talralix.sockeye.sde.throwable.InstantiationException();
		EnsemblQueryPanel.instantiated = true;
		return new EnsemblQueryPanel();
	}
	
	/**
	 * Stacks the sub-panels top to bottom as server, database, query, results and status; the
	 * server combo box is filled before the server panel is added.
	 */
	private EnsemblQueryPanel() {
		super();
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		serverDialog.setServerList(retrieveValidServers());
		add(serverDialog);
		add(databaseDialog);
		add(queryDialog);
		add(resultDialog);
		add(settingsDialog);
	}
	
	/**
	 * Returns the fixed server contacts offered in the combo box. The order of addition decides
	 * the default choice, because setServerList stores element 0 and a combo box model built from
	 * a non-empty vector starts with its first element selected.
	 */
	private Vector retrieveValidServers() {
		Vector serverList = new Vector(5);
		Contact gscContact = new Contact("EnsEMBL@Local", "203.0.113.10", "ensembl", "PASSWORD");
		Contact sangerContact = new Contact("EnsEMBL@Sanger", "kaka.sanger.ac.uk", "anonymous", "");
		/* Add contact information as it is required... */
		serverList.add(sangerContact);
		serverList.add(gscContact);
		
		return serverList;
	}
	
	private Connection connectToDB(Properties connectionProperties) throws SQLException,ConfigurationException {
		String serverAddress = connectionProperties.getProperty("host");
		String dbAddress = connectionProperties.getProperty("database");
		String url = "jdbc:mysql://" + serverAddress + "/" + dbAddress;
		// The EnsEMBL driver is loaded before the JDBC connection is opened, so a
		// ConfigurationException here leaves the previous connection in place.
		EnsemblQueryPanel.driver = DriverManager.load(connectionProperties);
		Connection newConnection = java.sql.DriverManager.getConnection(url,connectionProperties.getProperty("user"), connectionProperties.getProperty("password"));
		// From here on every operation, including later database listing, runs on this database
		// connection instead of the server connection.
		replaceConnection(newConnection);
		return EnsemblQueryPanel.connection;
	}
	
	/**
	 * Connects to a server without choosing a database, so the URL ends in a bare slash. It first
	 * loads the contact's JDBC driver class by name and returns null when that class cannot be
	 * found, which actionPerformed turns into an SQLException.
	 */
	private Connection connectToServer(Contact contact) throws SQLException {
		
		String driverName = "com.mysql.jdbc.Driver";
		 try {
	            Class.forName(contact.getDriverName());
	        } catch(ClassNotFoundException e) {
	            return null;
	        }
	
		String url = "jdbc:mysql://" + contact.getServerAddress() + "/";		
		Connection newConnection = java.sql.DriverManager.getConnection(url, contact.getUsername() , contact.getPassword());
		replaceConnection(newConnection);
		return EnsemblQueryPanel.connection;
	}
	
	/**
	 * Closes the previous shared connection before swapping it out, unless the same object is
	 * passed again; a failure to close is only printed and the swap still happens.
	 */
	private static void replaceConnection(Connection newConnection) {
		if (EnsemblQueryPanel.connection != null && EnsemblQueryPanel.connection != newConnection) {
			try {
				EnsemblQueryPanel.connection.close();
			} catch (SQLException exc) {
				exc.printStackTrace();
			}
		}
		EnsemblQueryPanel.connection = newConnection;
	}
	
	/**
	 * Closes the result set before its statement and swallows any SQLException, so cleanup in a
	 * finally block cannot replace the outcome of the try body; either argument may be null.
	 */
	private static void closeQuietly(ResultSet rset, Statement stmt) {
		try { if (rset != null) rset.close(); } catch (SQLException exc) {}
		try { if (stmt != null) stmt.close(); } catch (SQLException exc) {}
	}
	
	/**
	 * Reads every row of the chromosome table and keeps only rows named X or Y or whose name is
	 * shorter than three characters, so "7" and "22" are kept while a six-character name is
	 * dropped. The static chromosomeVector is cleared, refilled and returned itself, so the caller
	 * gets the shared list and not a copy.
	 */
	private Vector getChromosomes() throws SQLException {
		Vector chromosome = new Vector();
		Statement stmt = null;
		ResultSet rset = null;
		
		try {
		// Runs on the shared connection; actionPerformed calls this right after connectToDB has
		// replaced it with the database connection.
		stmt = EnsemblQueryPanel.connection.createStatement();
		rset = stmt.executeQuery("SELECT * FROM chromosome");
		// Cleared only after the query has succeeded, so a failing query leaves the previous list
		// intact.
		EnsemblQueryPanel.chromosomeVector.removeAllElements();
		while(rset.next()) {
			String chromosomeID = rset.getString("chromosome_id");
			String chromosomeName = rset.getString("name");
			String chromosomeLength = rset.getString("length");
			/* Has to comply with our naming convention */
			if((chromosomeName.equals("X") || chromosomeName.equals("Y")) || chromosomeName.length() < 3) {
				// Integer.parseInt throws NumberFormatException on a non-numeric id or length,
				// including a length above Integer.MAX_VALUE; nothing here catches it.
				EnsemblQueryPanel.chromosomeVector.add(new DefaultChromosome(Integer.parseInt(chromosomeID), chromosomeName, Integer.parseInt(chromosomeLength)));
			}
		}
		// Sorting uses the natural ordering of the chromosome objects, so they must be mutually
		// Comparable or sort throws ClassCastException.
		Collections.sort(EnsemblQueryPanel.chromosomeVector);
		return EnsemblQueryPanel.chromosomeVector;
		} finally {
			// Runs on both success and failure, so the statement and result set are released
			// either way.
			closeQuietly(rset, stmt);
		}
	}
	
	/**
	 * Lists every database on the connected server with MySQL's "show databases", taking the first
	 * column of each row. Returns null when the statement cannot be created or the query fails,
	 * while a server with no databases gives an empty vector; both DBExtract paths accept null.
	 */
	private Vector getDBList() {
	    Vector db_names = new Vector();
	    Statement stmt = null;
	    ResultSet rset = null;
	    
	    try {
			stmt = connection.createStatement();
		} catch (SQLException exc) {
			return null;
		}
	    
    	try {
			rset = stmt.executeQuery("show databases");
	    	while (rset.next()){
	        	String name= rset.getString(1);
	        	db_names.add(name);
	      	}
    	  	rset.close();
    	  	stmt.close();
        } catch (SQLException exc) {
    	  	exc.printStackTrace();
    	  	return null;
        } finally {
    	  	closeQuietly(rset, stmt);
        }
	    
	    System.out.println("Returning DB list of size: " + db_names.size());
	    return db_names;
	}
	
	/**
	 * Asks whether to probe which databases the EnsEMBL driver supports; 0 is
	 * JOptionPane.YES_OPTION, so only Yes returns true, and No or closing the dialog returns
	 * false.
	 */
	private boolean obtainSupportedDBList() {
		int choice = JOptionPane.showConfirmDialog(null,"Do you wish to determine the list of driver supported databases?","Question",JOptionPane.YES_NO_OPTION);
		
		if( choice == 0)
			return true;
		else
			return false;
		 
	}
	
    /**
     * Callback from ProbeDBList at the end of probing: each result list that is non-null replaces
     * the matching list in the database panel. It relies on the DBExtract action having set
     * probeList and infoTimer before the probe started.
     */
    public void probeDBComplete() {
    	if(probeList.getSupportedDBList() != null) {
    		databaseDialog.setSupportedDB(probeList.getSupportedDBList());
    		System.out.println("ProbeDB discovered " + probeList.getSupportedDBList().size() + " supported DB");
    	}
    	if(probeList.getUnsupportedDBList() != null) {
    		databaseDialog.setUnsupportedDB(probeList.getUnsupportedDBList());
    		System.out.println("ProbeDB discovered " + probeList.getUnsupportedDBList().size() + " unsupported DB");
    	}
		// The timer is stopped before the status fields are blanked; otherwise its next tick would
		// write "Working" and a spinner character back.
		infoTimer.stop();
    	settingsDialog.setProgressField(null);
    	settingsDialog.setProgressIndicator(null);
	}

	public void probeDBError() {}
	
	/**
	 * Each command string is tested in its own if, but a given event matches at most one branch.
	 */
	public void actionPerformed(ActionEvent evt) {
	
		// Clears the server status fields and connects to the contact chosen in the server panel;
		// on success the address and user are shown and the database panel's extract and list
		// controls are enabled. Any failure, including a missing driver class, disables those
		// controls and empties both database lists.
		if(evt.getActionCommand().equals("ConnectToServer")) {
			
			settingsDialog.clearAll();
			Contact contact = serverDialog.getContact();
			
			try {
				settingsDialog.setConnectStatus("Conecting to Server");
				System.out.println("**************************************************");
				System.out.println("Server Name: " + contact.getServerName());
				System.out.println("Server Address: " + contact.getServerAddress());
				System.out.println("Port: " + contact.getPort());
				System.out.println("Username: " + contact.getUsername());
				System.out.println("Password: ********");
				System.out.println("**************************************************");
				// connectToServer returns null only when the driver class is missing; throwing
				// here sends that case through the same handler as a failed login.
				if (this .connectToServer(contact) == null)
					throw new SQLException("Driver class not found: " + contact.getDriverName());
				settingsDialog.setConnectStatus("Connected to Server");
				settingsDialog.setServerStatus(contact.getServerAddress());
				settingsDialog.setUsernameStatus(contact.getUsername());
				databaseDialog.connectedToServer(true);
			}
			catch (SQLException exc) {
				
				databaseDialog.connectedToServer(false);
				databaseDialog.setSupportedDB(null);
				databaseDialog.setUnsupportedDB(null);
				settingsDialog.setConnectStatus("Error");
				settingsDialog.setServerStatus("");
				settingsDialog.setUsernameStatus("");
				exc.printStackTrace();
			}
		}

		// Fetches the server's database names, then either probes them or shows them all as
		// supported. The probe path starts the spinner timer and hands the names and connection
		// properties to ProbeDBList, which reports through probeDBComplete; these properties carry
		// no database name because the list is passed separately.
		if(evt.getActionCommand().equals("DBExtract")) {
			Vector dbList = getDBList();
			if(obtainSupportedDBList() == true) {
				Properties connectionProperties = new Properties();
				Contact contact = serverDialog.getContact();
					connectionProperties.setProperty("ensembl_driver", "org.ensembl.driver.plugin.standard.MySQLDriver");
					connectionProperties.setProperty("path", "current");
					connectionProperties.setProperty("jdbc_driver", "org.gjt.mm.mysql.Driver");
					connectionProperties.setProperty("host", contact.getServerAddress());
					connectionProperties.setProperty("user", contact.getUsername());
					connectionProperties.setProperty("password", contact.getPassword());
					connectionProperties.setProperty("port", contact.getPort());
				// The timer fires on the Swing event thread every 200 ms, each tick advancing the
				// spinner in the status panel.
				infoTimer = new Timer(200,new IndicativeAction());
				infoTimer.start();
				probeList = new ProbeDBList(dbList,connectionProperties,this);
				probeList.start();
			}
			else {
				// Without probing, every listed name goes into the supported list and the
				// unsupported list is emptied.
				System.out.println("Removing all unsupported entries");
				databaseDialog.setUnsupportedDB(null);
				databaseDialog.setSupportedDB(dbList);
			}
		}

		// Builds EnsEMBL driver properties plus host, user, password and port from the current
		// server contact and the selected database, then connects. On success the chromosome list
		// is loaded and the location tab enabled; a connection failure disables the query tab and
		// returns early, while a chromosome failure is only reported and the tab keeps its
		// previous state.
		if(evt.getActionCommand().equals("ConnectToDB")) {
			
			settingsDialog.setDBConnectStatus("Connecting to DB...");
			Properties connectionProperties = new Properties();
			Contact contact = serverDialog.getContact();
				connectionProperties.setProperty("ensembl_driver", "org.ensembl.driver.plugin.standard.MySQLDriver");
				connectionProperties.setProperty("path", "current");
				connectionProperties.setProperty("jdbc_driver", "org.gjt.mm.mysql.Driver");
				// getSelectedDB is null when no list entry is selected, and Properties.setProperty
				// throws NullPointerException on a null value; the connect button is enabled only
				// while an entry is selected.
				connectionProperties.setProperty("database", databaseDialog.getSelectedDB());
				connectionProperties.setProperty("host", contact.getServerAddress());
				connectionProperties.setProperty("user", contact.getUsername());
				connectionProperties.setProperty("password", contact.getPassword());
				connectionProperties.setProperty("port", contact.getPort());
				
		    try {
			    connectToDB(connectionProperties);
			    settingsDialog.setDBConnectStatus("Connected to DB");
			    settingsDialog.setDBAddressStatus((String)connectionProperties.get("database"));
		    }
			catch(ConfigurationException exc) {
				settingsDialog.setDBConnectStatus("Error");
				settingsDialog.setDBAddressStatus("Failed Connecting to DB");
				exc.printStackTrace();
				queryDialog.connectedToDB(false);
				return;
		    }
		    catch(java.sql.SQLException  exc) {
				settingsDialog.setDBConnectStatus("Error");
				settingsDialog.setDBAddressStatus("Failed Connecting to DB");
				exc.printStackTrace();
				queryDialog.connectedToDB(false);
				return;
		    }
			try {
				// Runs on the connection connectToDB has just opened, and fills the chromosome box
				// of the location tab.
				queryDialog.setChromosomes(getChromosomes());
				queryDialog.connectedToDB(true);
			}
		    catch(java.sql.SQLException exc) {
				settingsDialog.setDBConnectStatus("Error");
				settingsDialog.setDBAddressStatus("Failed Obtaining Chromosome Listing");
				exc.printStackTrace();		    	
		    }
		}
		
		// Fetches the sequence for the chromosome, start, stop and strand in the location tab
		// using the static EnsEMBL driver, then adds it to the result model, whose listener
		// inserts it as the top row of the results table.
		if(evt.getActionCommand().equals("QueryEnsemblByLocation")) {
			try {
				Sequence seq = EnsEMBL.fetchSequenceByLocation(queryDialog.getSelectedLocation(), driver);
				resultDialog.addResult(new DefaultSequence(seq));
			} catch (AdaptorException exc) {
				exc.printStackTrace();
				settingsDialog.setProgressField("Error Retrieving Sequence from DB");
			}
		}
		// Copies the checked results, carrying their edited sequence IDs, into the sequence model
		// in table order from top to bottom.
		if(evt.getActionCommand().equals("ImportSequences")) {
			Vector sequences = resultDialog.getSelectedSequences();
			for(int i = 0; i < sequences.size(); i++) {
				sequenceModel.addUserSequence((DefaultSequence)sequences.get(i));
			}
		}
	}
		

	/**
	 * Shows the server's databases as two lists, supported and unsupported, in a card layout
	 * switched by radio buttons, and records the selected name for the DB connect. The radio and
	 * extract buttons stay disabled until connectedToServer(true), and the connect button follows
	 * list selection.
	 */
	class DatabaseDialog extends JPanel implements ListSelectionListener {

		private final String SUPPORTED = "supported";
		private final String UNSUPPORTED = "unsupported";

		private JRadioButton supportedDBButton;
		private JRadioButton unsupportedDBButton;
		private ButtonGroup buttonGroup;
		private JList supportedDBList;
		private JList unsupportedDBList;
		private DefaultListModel supportedDBListModel;
		private DefaultListModel unsupportedDBListModel;
		private JButton extractDBButton;
		private JButton connectButton;
		/**
		 * The last name chosen in either list; null when the list that reported last has no
		 * selection.
		 */
		private String selectedDB;
		

		public DatabaseDialog() {
			super();
			
			this.supportedDBButton = new JRadioButton("Supported DB's");
			this.unsupportedDBButton = new JRadioButton("Unsupported DB's");
			this.buttonGroup = new ButtonGroup();
			this.supportedDBList = new JList();
			this.unsupportedDBList = new JList();
			this.supportedDBListModel = new DefaultListModel();
			this.unsupportedDBListModel = new DefaultListModel();
			this.extractDBButton = new JButton("Extract DB's",new ImageIcon( SDEConfig.Path.imagePath.concat("ExtractDBs.gif")));
			this.connectButton = new JButton("Connect To DB", new ImageIcon(SDEConfig.Path.imagePath.concat("Connect.gif")));
			this.selectedDB = null;
			
			setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"DB Information"));
			setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));

			supportedDBButton.setSelected(true);
			buttonGroup.add(supportedDBButton);
			buttonGroup.add(unsupportedDBButton);
			supportedDBButton.setEnabled(false);
			unsupportedDBButton.setEnabled(false);

			supportedDBList.setSelectedIndex(0);
			supportedDBList.setModel(supportedDBListModel);
			supportedDBList.setVisibleRowCount(4);
			supportedDBList.addListSelectionListener(this);
			
			unsupportedDBList.setSelectedIndex(0);
			unsupportedDBList.setModel(unsupportedDBListModel);
			unsupportedDBList.setVisibleRowCount(4);
			unsupportedDBList.addListSelectionListener(this);
			
			extractDBButton.setSize(50, 15);
			// These command strings tie the buttons to the matching branches of
			// EnsemblQueryPanel.actionPerformed.
			extractDBButton.setActionCommand("DBExtract");
			extractDBButton.setToolTipText("Extract DB's from server");
			extractDBButton.setEnabled(false);
			extractDBButton.addActionListener(EnsemblQueryPanel.this);
			
			connectButton.setSize(50,15);
			connectButton.setActionCommand("ConnectToDB");
			connectButton.setToolTipText("Connect to selected DB");
			connectButton.setEnabled(false);
			connectButton.addActionListener(EnsemblQueryPanel.this);
			
			final JScrollPane scrollPane1 = new JScrollPane();
			final JScrollPane scrollPane2 = new JScrollPane();			

			scrollPane1.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			scrollPane1.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scrollPane2.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			scrollPane2.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			// The names SUPPORTED and UNSUPPORTED used when adding the scroll panes are the keys
			// the radio buttons show.
			final JPanel dbPanel = new JPanel(new SockeyeCardLayout(5,5));

			buttonPanel.add(supportedDBButton);
			buttonPanel.add(unsupportedDBButton);
			scrollPane1.setViewportView(supportedDBList);
			scrollPane2.setViewportView(unsupportedDBList);
			dbPanel.add(scrollPane1, SUPPORTED);
			dbPanel.add(scrollPane2, UNSUPPORTED);

			JPanel extractPanel = new JPanel();
			extractPanel.setLayout(new BoxLayout(extractPanel, BoxLayout.X_AXIS));
			extractPanel.add(Box.createHorizontalGlue());
			extractPanel.add(connectButton);
			extractPanel.add(extractDBButton);
			
			// Each button shows the card of its own list.
			supportedDBButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					((CardLayout)dbPanel.getLayout()).show(dbPanel, SUPPORTED);
				}
			});
			
			unsupportedDBButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					((CardLayout)dbPanel.getLayout()).show(dbPanel, UNSUPPORTED);
					}
			});

			
			add(buttonPanel);
			add(dbPanel);
			add(extractPanel);
		}
		
		/**
		 * Enables only the list switch and extract controls; the connect button is left to
		 * valueChanged.
		 */
		public void connectedToServer(boolean value) {
			
			supportedDBButton.setEnabled(value);
			unsupportedDBButton.setEnabled(value);
			extractDBButton.setEnabled(value);
		}
		/**
		 * Maximum and minimum both equal the preferred size, so the outer vertical BoxLayout
		 * neither stretches nor shrinks this panel.
		 */
		public Dimension getMaximumSize() {
			return new Dimension((int)super.getPreferredSize().getWidth(),(int) super.getPreferredSize().getHeight());
		}
		public Dimension getMinimumSize() {
			return new Dimension((int)super.getPreferredSize().getWidth(),(int) super.getPreferredSize().getHeight());
		}
		/**
		 * Replaces the supported list with the given names in order; null leaves the list empty,
		 * as after a failed server connect.
		 */
		public void setSupportedDB(Vector supportedList) {
			supportedDBListModel.clear();
	    	if(supportedList != null) {
    			System.out.println("SupportedList size: " + supportedList.size());    		
	    		for(int i = 0; i < supportedList.size(); i ++) {
	    			supportedDBListModel.addElement(supportedList.get(i));
	    		}
	    	}
		}
		public String getSelectedDB() {
			return selectedDB;
		}
		/**
		 * Replaces the unsupported list with the given names in order; null leaves it empty, as
		 * after a server failure or when probing is declined.
		 */
		public void setUnsupportedDB(Vector unsupportedList) {
			unsupportedDBListModel.clear();
	    	if(unsupportedList != null) {
    			System.out.println("UnsupportedList size: " + unsupportedList.size());
	    		unsupportedDBListModel.clear();
	    		System.out.println("Adding elements");
	    		for(int i = 0 ; i < unsupportedList.size(); i ++) {
	    			unsupportedDBListModel.addElement(unsupportedList.get(i));
	    		}
	    	}
		}
		/**
		 * Both lists report here, and the event source decides which list is read. A selection
		 * stores that list's string and enables connecting; an empty selection clears the stored
		 * name and disables the button.
		 */
		public void valueChanged(ListSelectionEvent evt) {
			if(((JList)evt.getSource()).getSelectedIndex() >= 0) {
				selectedDB = (String)((JList)evt.getSource()).getSelectedValue();
				connectButton.setEnabled(true);
			}
			else { 
				connectButton.setEnabled(false);
				selectedDB = null;
			}
		}
	}

	/**
	 * Lets the user choose a server contact from a fixed combo box or type an address, with a
	 * checkbox flipping a card layout between the two. getContact returns whichever source the
	 * checkbox selects; a typed address builds userSpecifiedContact, whose port, user and password
	 * can be edited in the preferences dialog.
	 */
	static class ServerDialog extends JPanel {
		
		private Vector serverList;
		private JCheckBox specifyServerCheckBox;
		JTextField serverAddressField;
		private JComboBox serverAddressList;
		JButton connectButton;
		JButton preferencesButton;
		private ServerContactDialog serverContactDialog;
		/**
		 * Filled from the typed address and the preferences dialog, and returned by getContact
		 * while the checkbox is selected.
		 */
		Contact userSpecifiedContact;
		private Contact contact;
		final EnsemblQueryPanel panel;
		
		public ServerDialog(EnsemblQueryPanel panel) {
			super();
			
			this.panel = panel;
			this.specifyServerCheckBox = new JCheckBox("Specify Address");
			this.serverAddressField = new JTextField(25);
			this.serverAddressList = new JComboBox();
			this.connectButton = new JButton("Connect", new ImageIcon(SDEConfig.Path.imagePath.concat("Down20.gif")));
			this.preferencesButton = new JButton(new ImageIcon(SDEConfig.Path.imagePath.concat("Preferences.gif")));
			this.userSpecifiedContact = new Contact();
			this.contact = new Contact();

			BoxLayout serverDialogLayout = new BoxLayout(this,BoxLayout.Y_AXIS);
			setLayout(serverDialogLayout);
			setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Server Information"));
			final JPanel checkboxPanel = new JPanel();
			checkboxPanel.setLayout(new BoxLayout(checkboxPanel, BoxLayout.X_AXIS));
			checkboxPanel.add(specifyServerCheckBox);
			checkboxPanel.add(Box.createHorizontalGlue());
			checkboxPanel.add(preferencesButton);
			final JPanel serverPanel = new JPanel();
			serverPanel.setLayout(new SockeyeCardLayout(5,5));
			serverPanel.add(serverAddressList,"List");
			serverPanel.add(serverAddressField,"Field");
			
			final JPanel buttonPanel = new JPanel();
				buttonPanel.setLayout(new BoxLayout(buttonPanel,BoxLayout.X_AXIS));
				buttonPanel.add(Box.createHorizontalGlue());
				buttonPanel.add(connectButton);
			preferencesButton.setMargin(new Insets(0,0,0,0));
			preferencesButton.setToolTipText("Server Properties");
			preferencesButton.setEnabled(false);
			preferencesButton.setActionCommand("Server Properties");
			// Climbs the parents of the outer panel until a JFrame is found, which requires the
			// panel to sit inside a JFrame. The dialog is pre-filled from the typed contact's
			// port, user and password, and its values are copied back only when
			// showServerContactDialog returns true.
			preferencesButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {

					Component parentComponent = panel.getParent();
					
					while((parentComponent instanceof JFrame) == false) {
						parentComponent = parentComponent.getParent();
					}
					ServerContactDialog serverContactDialog = new ServerContactDialog((JFrame)parentComponent);
					serverContactDialog.setPort(userSpecifiedContact.getPort());
					serverContactDialog.setUsername(userSpecifiedContact.getUsername());
					serverContactDialog.setPassword(userSpecifiedContact.getPassword());
					if(serverContactDialog.showServerContactDialog()) {
						userSpecifiedContact.setPort(serverContactDialog.getPort());
						userSpecifiedContact.setUsername(serverContactDialog.getUsername());
						userSpecifiedContact.setPassword(serverContactDialog.getPassword());
					}
				}
			});
			connectButton.setSize(50,15);
			connectButton.setActionCommand("ConnectToServer");
			connectButton.setToolTipText("Connect to Server");
			// The outer panel handles the "ConnectToServer" command.
			connectButton.addActionListener(panel);
			
			serverAddressList.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {}
			});
			
			// Each toggle moves the two-card layout to the other card, then sets the buttons from
			// the card now showing: on the text field, connect is enabled only if text has been
			// typed and preferences are enabled; on the combo box, connect is enabled and
			// preferences disabled.
			specifyServerCheckBox.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {
					
					((CardLayout)serverPanel.getLayout()).next(serverPanel);
					connectButton.setEnabled(false);
					preferencesButton.setEnabled(true);					
					if((((SockeyeCardLayout)serverPanel.getLayout()).current(serverPanel)) instanceof JTextField && serverAddressField.getDocument().getLength() != 0)
						connectButton.setEnabled(true);
					if((((SockeyeCardLayout)serverPanel.getLayout()).current(serverPanel)) instanceof JComboBox) {
						connectButton.setEnabled(true);
						preferencesButton.setEnabled(false);
					}
			}});
			
			// Each insertion copies the whole text into the typed contact as its address, names it
			// "User Specified", blanks its user and password and enables connecting; so values set
			// in the preferences dialog are reset by any further typing.
			serverAddressField.getDocument().addDocumentListener(new DocumentListener() {
			
				public void changedUpdate(DocumentEvent evt) {}
				public void insertUpdate(DocumentEvent evt) {
					try {
						if(connectButton.isEnabled() == false) 
								connectButton.setEnabled(true);
						userSpecifiedContact.setServerName("User Specified");
						userSpecifiedContact.setServerAddress(serverAddressField.getDocument().getText(0,serverAddressField.getDocument().getLength()));							
						userSpecifiedContact.setUsername("");
						userSpecifiedContact.setPassword("");
					}
					catch(BadLocationException exc) {
						exc.printStackTrace();
					}
					
				}
				// Keeps the address in step with the text after a deletion and disables connecting
				// once the field is empty; user and password are left as they were.
				public void removeUpdate(DocumentEvent evt) {
					try {
						// This next conditional will be forfilled if all has been deleted
						if(evt.getDocument().getLength() == 0) 
							connectButton.setEnabled(false);
						userSpecifiedContact.setServerAddress(serverAddressField.getDocument().getText(0,evt.getDocument().getLength()));
					}
					catch(BadLocationException exc) {
						exc.printStackTrace();
					}
				}
			});

			add(checkboxPanel);
			add(serverPanel);			
			add(buttonPanel);
		}

		/**
		 * The first contact is stored and the vector becomes the combo box model, whose first
		 * element starts selected when the vector is non-empty.
		 */
		protected void setServerList(Vector serverList) {
			if(serverList.size() > 0)
				this.contact = (Contact)serverList.get(0);
			serverAddressList.setModel(new DefaultComboBoxModel(serverList));
		}
		
		/**
		 * Chooses by the checkbox state, which changes together with the visible card.
		 */
		public Contact getContact() {
			if(specifyServerCheckBox.isSelected())
				return userSpecifiedContact;
			else
				return (Contact)serverAddressList.getSelectedItem();
		}
		
		/**
		 * Caps growth at the preferred size so the outer vertical BoxLayout does not stretch the
		 * panel.
		 */
		public Dimension getMaximumSize() {
			return super.getPreferredSize();
		}
	}

	/**
	 * Read-only status lines for server connection, user, server address, DB connection, DB name
	 * and probe progress, drawn two points smaller than the default font. Each setter replaces one
	 * field's text; clearAll blanks only the three server fields.
	 */
	private class SettingsDialog extends JPanel {
		
		private JTextField connectField;
		private JTextField usernameField;
		private JTextField serverAddressField;
		private JTextField dbConnectField;
		private JTextField dbAddressField;
		private JTextField progressField;
		private JTextField progressIndicator;
		
		public SettingsDialog() {
			super();
			
			// The column counts set each field's preferred width, and so the widths of the status
			// rows.
			this.connectField = new JTextField(15); 
			this.usernameField = new JTextField(18);
			this.serverAddressField = new JTextField(33);
			this.dbConnectField = new JTextField(11);
			this.dbAddressField= new JTextField(22);
			this.progressField = new JTextField(31);
			this.progressIndicator = new JTextField(2);

			setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
			
			connectField.setEditable(false);
			connectField.setBorder(BorderFactory.createLoweredBevelBorder());			
			connectField.setFont(new Font(connectField.getFont().getName(),connectField.getFont().getStyle(),connectField.getFont().getSize() - 2));
			
			serverAddressField.setEditable(false);
			serverAddressField.setBorder(BorderFactory.createLoweredBevelBorder());
			serverAddressField.setFont(new Font(serverAddressField.getFont().getName(),serverAddressField.getFont().getStyle(),serverAddressField.getFont().getSize() - 2));
			
			usernameField.setEditable(false);
			usernameField.setBorder(BorderFactory.createLoweredBevelBorder());
			usernameField.setFont(new Font(usernameField.getFont().getName(),usernameField.getFont().getStyle(),usernameField.getFont().getSize() - 2));	

			dbConnectField.setEditable(false);
			dbConnectField.setBorder(BorderFactory.createLoweredBevelBorder());
			dbConnectField.setFont(new Font(dbConnectField.getFont().getName(),dbConnectField.getFont().getStyle(),dbConnectField.getFont().getSize() - 2));

			dbAddressField.setEditable(false);
			dbAddressField.setBorder(BorderFactory.createLoweredBevelBorder());
			dbAddressField.setFont(new Font(dbAddressField.getFont().getName(),dbAddressField.getFont().getStyle(),dbAddressField.getFont().getSize() - 2));

			progressField.setEditable(false);
			progressField.setBorder(BorderFactory.createLoweredBevelBorder());
			progressField.setFont(new Font(progressField.getFont().getName(), progressField.getFont().getStyle(),progressField.getFont().getSize() -2));
			
			progressIndicator.setEditable(false);
			progressIndicator.setBorder(BorderFactory.createLoweredBevelBorder());
			progressIndicator.setFont(new Font(progressIndicator.getFont().getName(), progressIndicator.getFont().getStyle(), progressIndicator.getFont().getSize() - 2));
			
			final JPanel serverAddressPanel = new JPanel();
			serverAddressPanel.setLayout(new BoxLayout(serverAddressPanel,BoxLayout.X_AXIS));
			serverAddressPanel.add(connectField);
			serverAddressPanel.add(Box.createHorizontalGlue());
			serverAddressPanel.add(usernameField);

			final JPanel connectionInfoPanel = new JPanel();
			connectionInfoPanel.setLayout(new BoxLayout(connectionInfoPanel,BoxLayout.X_AXIS));
			connectionInfoPanel.add(serverAddressField);

			final JPanel dbInfoPanel = new JPanel();
			dbInfoPanel.setLayout(new BoxLayout(dbInfoPanel,BoxLayout.X_AXIS));						
			dbInfoPanel.add(dbConnectField);
			dbInfoPanel.add(Box.createHorizontalGlue());
			dbInfoPanel.add(dbAddressField);
			
			final JPanel progressPanel = new JPanel();
			progressPanel.setLayout(new BoxLayout(progressPanel, BoxLayout.X_AXIS));
			progressPanel.add(progressField);
			progressPanel.add(Box.createHorizontalGlue());
			progressPanel.add(progressIndicator);
						
			add(serverAddressPanel);
			add(connectionInfoPanel);
			add(dbInfoPanel);
			add(progressPanel);
		}
		
		public Dimension getMaximumSize() {
			return super.getPreferredSize();
		}
		
		public void setConnectStatus(String status) {
			connectField.setText(status);
		}
		public void setUsernameStatus(String status) {
			usernameField.setText(status);
		}
		public void setServerStatus(String status) {
			serverAddressField.setText(status);
		}
		public void setDBConnectStatus(String status) {
			dbConnectField.setText(status);
		}
		public void setDBAddressStatus(String status) {
			dbAddressField.setText(status);
		}
		public void setProgressIndicator(String status) {
			progressIndicator.setText(status);
		}
		public void setProgressField(String status) {
			progressField.setText(status);
		}
		/**
		 * The DB and progress fields are left alone, so they keep showing the last database state
		 * after a new server connect.
		 */
		public void clearAll() {
			connectField.setText(null);
			usernameField.setText(null);
			serverAddressField.setText(null);
		}		
	}
	
	/**
	 * Shows query results in a table that mirrors the QueryResultModel: each retrieved sequence is
	 * inserted as row 0 behind an unchecked box, and a removal deletes the row at the event's
	 * index. The user edits a sequence ID and checks rows; the import button is enabled while any
	 * row is checked, and getSelectedSequences returns the checked sequences with their edited
	 * IDs.
	 */
	private static class ResultDialog extends JPanel implements TableModelListener, QueryResultModelListener {
		
		/**
		 * Column indexes counted from the checkbox: 0 checkbox, 1 chromosome, 2 strand, 3 start, 4
		 * stop, 5 sequence ID, matching the headers below.
		 */
		private final int CHECKBOX = 0;
		private final int CHROMOSOME = CHECKBOX + 1;
		private final int STRAND = CHROMOSOME + 1;
		private final int START = STRAND + 1;
		private final int STOP = START + 1;
		private final int SEQ_ID = STOP + 1;
		
		private QueryResultModel queryResultModel;
		private Vector columnNames;
		private JTable queryResultsTable;
		private DefaultTableModel queryResultsTableModel;
		private JButton importButton;
		
		public ResultDialog(EnsemblQueryPanel panel) {
			super();
			
			this.queryResultModel = new DefaultQueryResultModel();
			// The first header is empty because column 0 holds only check boxes.
			this.columnNames = new Vector(Arrays.asList(new String[] { "", "Chromosome", "Strand","Start","Stop", "Sequence ID" }));
			this.queryResultsTable = new ResultTable();
			this.queryResultsTableModel = new DefaultTableModel(null,columnNames);
			this.importButton = new JButton("Import",new ImageIcon(SDEConfig.Path.imagePath.concat("Import.gif")));
			
			setLayout(new BorderLayout());
			setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Query Results"));
			queryResultModel.addQueryResultModelListener(this);
			queryResultsTable.setModel(queryResultsTableModel);
			// With auto-resize off the preferred widths below are kept and the horizontal scroll
			// bar takes any overflow.
			queryResultsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			queryResultsTable.getColumnModel().getColumn(0).setPreferredWidth(2);
			queryResultsTable.getColumnModel().getColumn(1).setPreferredWidth(100);
			queryResultsTable.getColumnModel().getColumn(2).setPreferredWidth(50);
			queryResultsTable.getColumnModel().getColumn(3).setPreferredWidth(100);
			queryResultsTable.getColumnModel().getColumn(4).setPreferredWidth(100);
			queryResultsTable.getColumnModel().getColumn(5).setPreferredWidth(120);
			
			queryResultsTableModel.addTableModelListener(this);
			importButton.setToolTipText("Import checked sequences to SDE");
			importButton.setActionCommand("ImportSequences");
			importButton.setEnabled(false);
			importButton.addActionListener(panel);
			
			final JScrollPane resultsScrollPanel = new JScrollPane(queryResultsTable);
			final JPanel buttonPanel = new JPanel();
			
			resultsScrollPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			resultsScrollPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);			
			buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
			buttonPanel.add(Box.createHorizontalGlue());
			buttonPanel.add(importButton);

			add(resultsScrollPanel,BorderLayout.CENTER);
			add(buttonPanel,BorderLayout.SOUTH);
		}
		
		/**
		 * A fixed preferred size of 305 by 200 pixels, whatever the table holds.
		 */
		public Dimension getPreferredSize() {
			return new Dimension(305,200); 
		}
		/**
		 * Walks rows from last to first and inserts each checked sequence at the front, so the
		 * result keeps table order. Row i is taken as element i of the result model, which
		 * requires the model and the table to share one order; the sequence's ID is overwritten
		 * with the edited cell text.
		 */
		protected Vector getSelectedSequences() {
			// Only an initial capacity; the vector grows if more rows are checked.
			Vector sequences = new Vector(queryResultModel.getMaxQueryCapacity());
			int i = queryResultsTable.getRowCount() - 1;
			while(i >= 0) {
				if(((Boolean)((DefaultTableModel)queryResultsTable.getModel()).getValueAt(i,0)).booleanValue() == true) {
					ca.talralix.sockeye.sde.ds.Sequence sequence = (ca.talralix.sockeye.sde.ds.Sequence)queryResultModel.elementAt(i);
					
					sequence.setSequenceID((String)((DefaultTableModel)queryResultsTable.getModel()).getValueAt(i, 5));
					sequences.add(0,sequence);
				}
				i --;
			}
			return sequences;
		}
		protected void addResult(ca.talralix.sockeye.sde.ds.Sequence sequence) {
			queryResultModel.addSequence(sequence);
		}
		
		public void sequenceRetrieved(QueryResultModelEvent evt) {
			// The row is the sequence's own vector form with a Boolean false prepended for the
			// checkbox column, inserted at the top so the newest result is row 0.
			Vector vector = new Vector(((DefaultSequence)evt.getSequence()).toVector());
			vector.insertElementAt(new Boolean(false), 0);
			((DefaultTableModel)queryResultsTable.getModel()).insertRow(0,vector);
		}
		
		public void sequenceRemoved(QueryResultModelEvent evt) {
			((DefaultTableModel)queryResultsTable.getModel()).removeRow(evt.getIndex());
		}

		/**
		 * Runs after every table change, including row inserts and its own reset. A row cannot
		 * stay checked without a sequence ID: if the changed row is checked and its ID is null or
		 * empty it is unchecked, which calls this method again. A scan for any checked row then
		 * sets the import button.
		 */
		public void tableChanged(TableModelEvent evt) {
			String seqID = null;
			Boolean selected = null;
						
			// Whole-row events such as inserts carry a column of -1, so only single-cell edits
			// reach the ID check.
			if(evt.getFirstRow() >= 0 && evt.getColumn() >= 0) {
				seqID = (String)((DefaultTableModel)queryResultsTable.getModel()).getValueAt(evt.getFirstRow(), SEQ_ID);
				selected = (Boolean)((DefaultTableModel)queryResultsTable.getModel()).getValueAt(evt.getFirstRow(), CHECKBOX);
				if((seqID == null || seqID.length() == 0) && selected.booleanValue()) {
					((DefaultTableModel)queryResultsTable.getModel()).setValueAt(new Boolean(false), evt.getFirstRow(), 0);
				}
			}
			// Stops at the first checked row, e.g. with rows false, true, false it stops at row 1
			// and the button is enabled; with no rows and no cell edit, selected stays null and
			// the button is disabled.
			for(int i = 0; i < queryResultsTable.getRowCount(); i ++) {
				selected = (Boolean)((DefaultTableModel)queryResultsTable.getModel()).getValueAt(i,CHECKBOX);
				if(selected.booleanValue() == true)
					break;
			}
			importButton.setEnabled(selected != null && selected.booleanValue());
		}
		private class ResultTable extends JTable {
			
			/**
			 * Column 0 reports Boolean so JTable draws and edits it as a check box; the other
			 * columns are plain objects.
			 */
			public Class getColumnClass(int column) {
				if(column == CHECKBOX)
					return classForName("java.lang.Boolean");
				else
					return classForName("java.lang.Object");
			}
			/**
			 * The sequence ID column is always editable, and the check box only once the row has a
			 * non-empty ID, the same rule tableChanged enforces.
			 */
			public boolean isCellEditable(int row, int col) {
				String seqID = (String)((DefaultTableModel)getModel()).getValueAt(row,SEQ_ID);
				if(col == SEQ_ID)
					return true;
				if(col == CHECKBOX && seqID != null && seqID.length() > 0)
					return true;
				return false;						
			}
		}
	}

	/**
	 * A tabbed pane holding the location query tab, starting disabled and toggled by
	 * connectedToDB. It turns the tab's chromosome, start, stop and strand into an EnsEMBL
	 * AssemblyLocation for the outer panel.
	 */
	private static class QueryDialog extends JTabbedPane {
		
		private final String LOCATION_TAB;
		private LocationQuery locationTab;
		private JPanel accessionIDTab;
		private final EnsemblQueryPanel panel;
		
		public QueryDialog(EnsemblQueryPanel panel) {
			super(JTabbedPane.TOP);
			this.panel = panel;
			this.LOCATION_TAB = "Location";
			
			locationTab = new LocationQuery(this);
			accessionIDTab = new JPanel();
			setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Query EnsEMBL"));
			addTab(LOCATION_TAB,locationTab);
			connectedToDB(false);
		}
		
		/**
		 * Enables or disables the tab header and passes the state on to the tab's own controls.
		 */
		protected void connectedToDB(boolean value) {
			if(value) {
				super.setEnabledAt(super.indexOfTab(LOCATION_TAB),true);
				locationTab.connectedToDB(true);
			}
			else {
				super.setEnabledAt(super.indexOfTab(LOCATION_TAB),false);
				locationTab.connectedToDB(false);
			}
		}
		
		/**
		 * Maximum and minimum are both the preferred width plus 120 pixels at the preferred
		 * height, so the outer BoxLayout gives this panel a fixed size wider than its content asks
		 * for.
		 */
		public Dimension getMaximumSize() {
			return new Dimension((int)super.getPreferredSize().getWidth() + 120, (int) super.getPreferredSize().getHeight());
		}
		public Dimension getMinimumSize() {
			return new Dimension((int)super.getPreferredSize().getWidth() + 120, (int) super.getPreferredSize().getHeight());
		}
		protected void setChromosomes(Vector chromosomes) {
			locationTab.setChromosomeList(chromosomes);
		}
		/**
		 * Start and stop are 0 when their fields hold no parseable number; strand is 1 for "+", -1
		 * for "-" and 0 for "+/-".
		 */
		protected Location getSelectedLocation() {
			String chromosome = locationTab.getChromosome();
			int start = locationTab.getStart();
			int stop = locationTab.getStop();
			int strand = locationTab.getStrand();
			
			Location location = new AssemblyLocation(chromosome,start,stop,strand);
			return location;
		}
		/**
		 * Form for chromosome, orientation, start and stop. The start and stop fields use
		 * QueryTextDocument, which groups digits in threes; every caret move revalidates both
		 * fields and enables the query button only when both are in range.
		 */
		private static class LocationQuery extends JPanel implements CaretListener {

			private JLabel startLabel;
			private JLabel stopLabel;
			private JLabel orientationLabel;
			private JLabel chromosomeLabel;
			private JTextField startField;
			private JTextField stopField;
			private JComboBox chromosomeBox;
			private JComboBox orientationBox;
			private JButton queryButton;
			private int startLocation;
			private int stopLocation;
			private final QueryDialog queryDialog;
			
			public LocationQuery(QueryDialog queryDialog) {
				super();
				
				this.queryDialog = queryDialog;
				
				this.startLabel = new JLabel("Start: ");
				this.stopLabel = new JLabel("Stop: ");
				this.orientationLabel = new JLabel("Orientation: ");
				this.chromosomeLabel = new JLabel("Chromosome: ");
				this.startField = new JTextField(12);
				this.stopField = new JTextField(12);
				this.chromosomeBox = new JComboBox();
				this.orientationBox = new JComboBox(new String[]{"+","-","+/-"});
				this.queryButton = new JButton("Query",new ImageIcon(SDEConfig.Path.imagePath.concat("Play.gif")));
				
				setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
				
				startLabel.setAlignmentX(JLabel.RIGHT);
				stopLabel.setAlignmentX(JLabel.RIGHT);
				chromosomeLabel.setAlignmentX(JLabel.RIGHT);
				// QueryTextDocument is an inner class of QueryDialog, so it is created through
				// that instance.
				startField.setDocument(queryDialog.new QueryTextDocument(startField)); 
				stopField.setDocument(queryDialog.new QueryTextDocument(stopField));
				
				orientationBox.setMaximumSize(new Dimension(4, orientationBox.getPreferredSize().height));
				chromosomeBox.setMaximumSize(new Dimension(chromosomeBox.getPreferredSize().width, chromosomeBox.getPreferredSize().height));			
				queryButton.setActionCommand("QueryEnsemblByLocation");
				// The query button reports to the outer panel through the QueryDialog's reference
				// to it.
				queryButton.addActionListener(queryDialog.panel);
				startField.addCaretListener(this);
				startField.setToolTipText("Query Start Position");
				stopField.addCaretListener(this);
				stopField.setToolTipText("Query Stop Position");
				queryButton.setEnabled(false);
				
				JPanel chromosomePanel = new JPanel();
					chromosomePanel.setLayout(new BoxLayout(chromosomePanel,BoxLayout.X_AXIS));
					
				JPanel orientationPanel = new JPanel();
					orientationPanel.setLayout(new BoxLayout(orientationPanel,BoxLayout.X_AXIS));
					
				JPanel startPanel = new JPanel();
					startPanel.setLayout(new BoxLayout(startPanel,BoxLayout.X_AXIS));
					
				JPanel stopPanel = new JPanel();
					stopPanel.setLayout(new BoxLayout(stopPanel,BoxLayout.X_AXIS));
					
				JPanel buttonPanel = new JPanel();
					buttonPanel.setLayout(new BoxLayout(buttonPanel,BoxLayout.X_AXIS));
					
				/* Fill up the panels and go through the panels to add to 'this' */
				chromosomePanel.add(chromosomeLabel);
				chromosomePanel.add(Box.createHorizontalGlue());
				chromosomePanel.add(chromosomeBox);
					
				orientationPanel.add(orientationLabel);
				orientationPanel.add(Box.createHorizontalGlue());
				orientationPanel.add(orientationBox);
									
				startPanel.add(startLabel);
				startPanel.add(Box.createHorizontalGlue());
				startPanel.add(startField);
					
				stopPanel.add(stopLabel);
				stopPanel.add(Box.createHorizontalGlue());
				stopPanel.add(Box.createHorizontalStrut(1));
				stopPanel.add(stopField);
					
					
				/* Ensure the buttonPanel's button is right justified */
				buttonPanel.add(Box.createHorizontalGlue());
				buttonPanel.add(queryButton);
					
				add(chromosomePanel);
				add(orientationPanel);
				add(startPanel);
				add(stopPanel);
				add(buttonPanel);
			}
			
			/**
			 * Replaces the combo entries with the chromosome names in the given order, which
			 * getChromosomes has sorted; null leaves the box empty. The cast holds because a
			 * JComboBox built without arguments uses a DefaultComboBoxModel, and updateUI
			 * reapplies the look and feel to redraw the panel.
			 */
			protected void setChromosomeList(Vector chromosomes) {
				((DefaultComboBoxModel)chromosomeBox.getModel()).removeAllElements();
				if(chromosomes != null) {
					Iterator iterator = chromosomes.iterator();
					while(iterator.hasNext()) {
						chromosomeBox.addItem(((Chromosome)iterator.next()).getChromosomeName());
					}
				}
				updateUI();
			}
			protected String getChromosome() {
				return (String)chromosomeBox.getSelectedItem();
			} 
			protected int getStart() {
				return ((QueryTextDocument)startField.getDocument()).getTextValue();
			}
			protected int getStop() {
				 return ((QueryTextDocument)stopField.getDocument()).getTextValue();
			} 
			/**
			 * Any other choice, here "+/-", gives 0.
			 */
			protected int getStrand() {
				if(((String)orientationBox.getSelectedItem()).equals("-"))
					return -1;
				else if(((String)orientationBox.getSelectedItem()).equals("+"))
					return 1;
				return 0;
			}
			
			/**
			 * Both branches set the same labels, fields and boxes; only disabling also turns off
			 * the query button, which is otherwise set by caretUpdate.
			 */
			protected void connectedToDB(boolean value) {
				if(value) {
					startLabel.setEnabled(value);
					stopLabel.setEnabled(value);
					orientationLabel.setEnabled(value);
					chromosomeLabel.setEnabled(value);
					startField.setEnabled(value);
					stopField.setEnabled(value);
					chromosomeBox.setEnabled(value);
					orientationBox.setEnabled(value);
				}
				else {
					startLabel.setEnabled(value);
					stopLabel.setEnabled(value);
					orientationLabel.setEnabled(value);
					chromosomeLabel.setEnabled(value);
					startField.setEnabled(value);
					stopField.setEnabled(value);
					chromosomeBox.setEnabled(value);
					orientationBox.setEnabled(value);	
					queryButton.setEnabled(value);
				}
			}
			
			/**
			 * On every caret move in either field, checks that 1 <= start <= stop and that each
			 * value is at most the selected chromosome's length from the shared static list.
			 * Invalid fields turn cyan and the query button is disabled while either is cyan; on a
			 * chromosome of length 1000, start 200 with stop 150 marks both cyan, while start 200
			 * with stop 900 leaves both white.
			 */
			public void caretUpdate(CaretEvent evt) {
				int i = 0;
				String chromosome = getChromosome();
				// Linear search by name; the same search is repeated before the stop check.
				while(i < chromosomeVector.size()) {
					if(((Chromosome)chromosomeVector.get(i)).getChromosomeName().equals(chromosome))
						break;
					i ++;
				}
				// The length is read at index i, so this relies on the selected name being present
				// in chromosomeVector.
				if(getStart() >= 1 && getStart() <= getStop() && getStart() <= ((Chromosome)chromosomeVector.get(i)).getChromosomeLength()) 
					startField.setBackground(Color.WHITE);
				else {
					startField.setBackground(Color.CYAN);
				}
				i = 0;
				while(i < chromosomeVector.size()) {
					if(((Chromosome)chromosomeVector.get(i)).getChromosomeName().equals(chromosome))
						break;
					i ++;
				}
				if(getStop() >= 1 && getStart() <= getStop() && getStop() <= ((Chromosome)chromosomeVector.get(i)).getChromosomeLength())
					stopField.setBackground(Color.WHITE);
				else {
					stopField.setBackground(Color.CYAN);
				}
				// Comparing by reference works because both backgrounds have just been set to one
				// of the two Color constants above.
				if(stopField.getBackground() == Color.CYAN || startField.getBackground() == Color.CYAN)
					queryButton.setEnabled(false);
				else
					queryButton.setEnabled(true);
			}
		
		}
		
		/**
		 * Keeps the field's text as digits grouped in threes from the right with single spaces, so
		 * 1234567 shows as "1 234 567". Each insert or remove applies the edit to the current
		 * text, strips all spaces, regroups and replaces the whole document content. getTextValue
		 * parses the spaceless text and returns 0 when it is not a valid int.
		 */
		private class QueryTextDocument extends DefaultStyledDocument {
			
			private JTextField parentComponent;
	
			public QueryTextDocument(JTextField parentTextField){
				parentComponent = parentTextField;
			}
	
			/**
			 * Example: with "123" in the field, typing "4" at offset 3 gives "1234", regrouped as
			 * "1 234"; the caret offset then becomes 5, the end of the new text.
			 */
			public void insertString(int offset, String str, AttributeSet a) {
				try {
					StringBuffer buffer = new StringBuffer(super.getText(0,super.getLength()));
					buffer.insert(offset, str);
								
					String[] text = buffer.toString().split(" ");
					str = new String();
					for(int i = 0; i < text.length; i ++)
						str = str.concat(text[i]);
					
					buffer = new StringBuffer(str);
					// Position i has str.length() - i digits to its right, and a space goes in
					// when that count is a multiple of three; working from the right keeps lower
					// indexes valid. For "1234567" spaces go in at 4 and then 1.
					for(int i = str.length() - 1 ; i > 0; i --) {
						if(((str.length() - i) % 3) == 0)
							buffer.insert(i, " ");
					}
					
					/* Writing to the text field that has this document as its model also
					 * moves its caret. If the caret position exceeds the document length,
					 * it is reverted back to the document length.
					 */
					/* One space is placed for every three digits typed. The spaces count
					 * as characters themselves, so the caret offset is adjusted for them.
					 */
					if((((offset) - ((offset - 1) / 4) ) / 3) > (((offset - 1) - ((offset - 1) / 4)) / 3))
						offset += 1;

					// This step passes the typed character; in the example offset 3 first gains
					// one for the new space, then one here, reaching 5.
					offset += 1;
					// Calling the superclass methods replaces the content without re-entering
					// these overrides, which would regroup the text again.
					super.remove(0,super.getLength());
					super.insertString(0,buffer.toString(), a);
					
					// An offset past the new text puts the caret at its end; with offset 5 and
					// length 5 the caret goes to 5.
					if(offset + 1 > super.getLength())
						parentComponent.setCaretPosition(super.getLength());
					else 
						parentComponent.setCaretPosition(offset);
					
				}
				catch(BadLocationException evt) {
					
				}
			}
			
			/**
			 * Same rebuild for deletions: removing the first digit of "1 234 567" leaves " 234
			 * 567", stripped to "234567" and regrouped as "234 567". The caret is not repositioned
			 * here and the text is inserted with no attributes.
			 */
			public void remove(int offset, int length) {
				try {
					StringBuffer buffer = new StringBuffer(super.getText(0,super.getLength()));
					buffer.replace(offset,offset + length,"");

					String[] text = buffer.toString().split(" ");
					String str = new String();
					for(int i = 0; i < text.length; i ++)
						str = str.concat(text[i]);
					
					buffer = new StringBuffer(str);
					for(int i = str.length() - 1 ; i > 0; i --) {
						if(((str.length() - i) % 3) == 0)
							buffer.insert(i, " ");
					}
					
					super.remove(0, super.getLength());
					super.insertString(0,buffer.toString(),null);
				}
				catch(BadLocationException evt) {
					
				}
			}
			/**
			 * Removes the grouping spaces and parses what remains; empty text, other characters or
			 * a value above Integer.MAX_VALUE give 0, which the range checks in caretUpdate treat
			 * as invalid.
			 */
			public int getTextValue() {
				StringBuffer buffer = new StringBuffer();
				try {
					buffer = new StringBuffer(super.getText(0, super.getLength()));
					/*
					 * Here we need to parse and reparse the buffer as we would in an insert or remove operation
					 */
					String[] text = buffer.toString().split(" ");
					buffer.delete(0, buffer.length());
					for(int i = 0; i < text.length; i ++)
						buffer.append(text[i]);
				}
				catch(BadLocationException exc) {
					exc.printStackTrace();
				}	
				try { Integer.parseInt(buffer.toString()); return Integer.parseInt(buffer.toString());}
				catch(NumberFormatException exc) {}
				return 0;
			}
		}
	}

	/**
	 * Spinner for the probe timer: each tick shows "Working" and advances the indicator through |,
	 * /, -, \ and back to |. The state lives in current_char, so a fresh instance shows / on its
	 * first tick.
	 */
	private class IndicativeAction implements ActionListener {
		
		private char current_char = '|';
		
		public IndicativeAction() {
			super();
		}
		public void actionPerformed(ActionEvent evt) {
			settingsDialog.setProgressField("Working");
			if(current_char == '|') {
				current_char = '/';
				settingsDialog.setProgressIndicator(String.valueOf(current_char));
			}
			else if(current_char == '/') {
				current_char = '-';
				settingsDialog.setProgressIndicator(String.valueOf(current_char));
			}
			else if(current_char == '-') {
				current_char = '\\';
				settingsDialog.setProgressIndicator(String.valueOf(current_char));
			}
			else if(current_char == '\\') {
				current_char = '|';
				settingsDialog.setProgressIndicator(String.valueOf(current_char));				
			}
		}
	}

	/**
	 * A CardLayout that can also report which card is showing, something plain CardLayout has no
	 * method for.
	 */
	public static class SockeyeCardLayout extends CardLayout {
		public SockeyeCardLayout(int hgap, int vgap) {
			super(hgap,vgap);
		}
		public SockeyeCardLayout() {}
		/**
		 * Scans children from last to first and returns the first visible one, or null when none
		 * is visible; CardLayout shows one card at a time. Throws IllegalArgumentException when
		 * parent is not laid out by this instance, and holds the tree lock so the child list
		 * cannot change during the scan.
		 */
		public  Component current(Container parent) throws IllegalArgumentException {
			
			if(parent.getLayout() != this)
				throw new IllegalArgumentException();
			
			synchronized(parent.getTreeLock()) {
				for(int i = parent.getComponentCount() - 1; i >= 0; i --) {
					if(parent.getComponent(i).isVisible() == true)
						return parent.getComponent(i);
				}
			return null;
			}
		}
	}
	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError so callers such as
	 * getColumnClass need no throws clause; for java.lang classes the lookup succeeds.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch(ClassNotFoundException exc) {
			throw new NoClassDefFoundError(exc.getMessage());
		}
	}
	interface Placeholder{}
}
