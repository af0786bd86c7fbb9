package ca.talralix.sockeye.config;

import ca.talralix.sockeye.gui.FeedbackDialog;
import ca.talralix.sockeye.gui.Sockeye;

import com.wutka.jox.JOXBeanInputStream;
import com.wutka.jox.JOXBeanOutputStream;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.border.Border;

import org.ensembl.driver.ConfigurationException;
import org.ensembl.driver.DriverManager;

/**
 * The class provide main configuration useful for an application - from
 * XML file to vector of Source objects
 * 
 */

public class Configuration {
	
	/**
	 * Only the first character of file.separator is kept, because '|' in stored paths is swapped
	 * one char for one char.
	 */
	public final static  char SEP			= System.getProperty("file.separator").charAt(0);
	public final static  String USER_DIR	= System.getProperty("user.dir");

	public final static String DEFAULT_CONFIG	= "default_config.xml";
	public final static String USER_CONFIG		= "user_config.xml";
	public final static String QUICK_LOAD	= "quick_load.xml";
	public static ImageIcon submit_icon;
	public static ImageIcon help_icon;
	public static ImageIcon ensembl_icon;
	public static ImageIcon delete_icon;
	public static Color gui_blue;
	public static Border gui_blue_border;
	
	/**
	 * Shared by every static accessor. read() assigns a new one only after a successful parse, so
	 * a failed parse keeps the previous container.
	 */
	protected static ConfigContainer config_container = new ConfigContainer();
	protected static QuickContainer quick_container = new QuickContainer();
	
/* models(Driver objects) for biodatabase access
 */
	protected static Hashtable ensembl_drivers 	= new Hashtable();
	/**
	 * Stays null until the first getFeatureDisplay call builds it. Later calls to read() do not
	 * rebuild it.
	 */
	protected static Hashtable feature_display 	= null;
	
	
	
/**
 * Empty constructor
 */
	public Configuration() {}

	
/** 
 * Read configuration file ( JOX )
 */
	public static void read()
	{
		FileInputStream in = null;
		try {
			// A relative name, so the file is looked up in the working directory.
			in = new FileInputStream( USER_CONFIG );
			JOXBeanInputStream jox_in = new JOXBeanInputStream( in );
			// The class is loaded by name once and cached. loadClass turns a missing class into
			// NoClassDefFoundError, an Error that the catch below does not handle.
			config_container = (ConfigContainer) jox_in.readObject( configContainerClass == null ? configContainerClass = loadClass( "ca.talralix.sockeye.config.ConfigContainer" ) : configContainerClass );
			// init needs the new images path and gui_blue, so it must come after the assignment.
			// If init throws, the new container is already in place.
			init();
			// An invalid configuration is only reported and stays loaded.
			if ( !validate() ) {
				System.out.println("Configuration.validate() : Configuration is not valid");
			}
		}
		catch ( Exception exc ) {
			exc.printStackTrace( Sockeye.__log );
		}
		finally {
			if ( in != null ) {
				try { in.close(); } catch ( Exception ce ) { ce.printStackTrace( Sockeye.__log ); }
			}
		}
	}
	
	
/**
 * Read quick_load.xml
 */
	public static void quick_read()
	{
		FileInputStream in = null;
		try {
			in = new FileInputStream( QUICK_LOAD );
			JOXBeanInputStream jox_in = new JOXBeanInputStream( in );
			quick_container = (QuickContainer) jox_in.readObject( quickContainerClass == null ? quickContainerClass = loadClass( "ca.talralix.sockeye.config.QuickContainer" ) : quickContainerClass );
		}
		catch ( Exception exc ) {
			exc.printStackTrace( Sockeye.__log );
		}
		finally {
			if ( in != null ) {
				try { in.close(); } catch ( Exception ce ) { ce.printStackTrace( Sockeye.__log ); }
			}
		}
	}


/**
 * Initialize images and colors which are prerequisite for GUI
 */
	private static void init() {
		submit_icon = new ImageIcon( getImagePath().concat("submit.gif") );
		help_icon = new ImageIcon( getImagePath().concat("Help24.gif") );
		ensembl_icon = new ImageIcon( getImagePath().concat("e!.gif") );
		delete_icon = new ImageIcon( getImagePath().concat("RowDelete24.gif") );
		String gb = config_container.getGuiBlue();
		// gui_blue holds three space-separated integers, e.g. "120 150 200". Fewer than three
		// parts, or parts that are not numbers, throw, and read() logs the exception.
		String[] rgb = gb.split(" ");
		
		rgb = gb.split(" ");
		int red = Integer.valueOf(rgb[0]).intValue();
		int green = Integer.valueOf(rgb[1]).intValue();
		int blue = Integer.valueOf(rgb[2]).intValue();
		gui_blue = new Color( red, green, blue );		
		int s =  80;
		int h =  20;
		// The highlight adds 20 to each channel, and the shadow is a grey made from red minus 80.
		// For "120 150 200" the highlight is (140,170,220) and the shadow (40,40,40). Color
		// rejects channels outside 0-255, so red must be at least 80 and every channel at most
		// 235.
		gui_blue_border = BorderFactory.createEtchedBorder( new Color( red+h, green+h, blue+h ), new Color( red-s, red-s, red-s ) );		
	}
	
	
/** 
 * Write configuration file ( JOX )
 */
	public static void write() {
		// Writes the built-in sample from write(String), not the loaded configuration, so
		// user_config.xml is overwritten with defaults.
		write( USER_CONFIG );
	}

	
/** 
 * Write a default configuration file ( JOX )
 */
	public static void write( String XML_file_name) {
		try {
// build Configuration object
			ConfigContainer sc = new ConfigContainer();
			// '|' stands for the file separator. source_type and source_name are placeholders that
			// getDataPath fills in.
			sc.data_path 	= "|data|source_type|source_name|";
			sc.images_path 	= "|images|";
			sc.models_path 	= "|models|";

/* Source objects */
			Source seq = new Source();
			seq.type = "Genome";
			seq.name = "Ensembl";
			seq.current = true;

/* specific Server object */
			Server sserv1 = new Server();
			sserv1.name = "Acme Lab mirror";
			sserv1.config = "local_mysql_server.conf";
			sserv1.current = true;
			seq.server.add(sserv1);
			Server sserv2 = new Server();
			sserv2.name = "EBI Sanger";
			sserv2.config = "kaka_mysql_server.conf";
			sserv2.current = false;
			seq.server.add(sserv2);
			
/* specific Species object */
			Species hs = new Species();
			hs.name = "Homo_sapiens";

/* specific Driver object */
			Driver core = new Driver();
			core.name = "CORE";
			core.config = "homo_sapiens_core_9_30_driver.conf";
			hs.driver.add(core);
			Driver homology = new Driver();
			homology.name = "HOMOLOGY";
			homology.config = "homology_driver.conf";
			hs.driver.add(homology);
			
/* specific Popup objects */
			Popup gp1 = new Popup();
			gp1.label="EnsEMBL: GeneView";
			gp1.url="http://www.ensembl.org/Homo_sapiens/geneview?gene=";
			sc.popup.add( gp1 );
			Popup gp2 = new Popup();
			gp2.label="EnsEMBL: TransView";
			gp2.url="http://www.ensembl.org/Homo_sapiens/transview?transcript=";
			sc.popup.add( gp2 );
			Popup gp3 = new Popup();
			gp3.label="EnsEMBL: ProteinView";
			gp3.url="http://www.ensembl.org/Homo_sapiens/protview?peptide=";
			sc.popup.add( gp3 );
			Popup gp4 = new Popup();
			gp4.label="NCBI: LocusLink";
			gp4.url="http://www.ncbi.nlm.nih.gov/LocusLink/LocRpt.cgi?l=";
			sc.popup.add( gp4 );
			
			
			
/* specific Feature objects */
			Feature g = new Feature();
			g.name = "gene";
			sc.feature.add( g );
			Feature e = new Feature();
			e.name = "exon";
			sc.feature.add( e );
			
			// Only the Genome source gets a species. The TFBS and expression sources carry servers
			// only.
			seq.species.add( hs );

/* TFBS source */
			Source tfbs = new Source();
			tfbs.setType("TFBS");
			tfbs.setName("TRANSFAC");
			tfbs.current = true;
			Server tserv = new Server();
			tserv.name = "TRANSFAC srvr";
			tserv.config = "transfac_mysql_server.conf";
			tserv.current = true;
			tfbs.server.add( tserv );

			
/* Expression source */
			Source expr = new Source();		
			expr.type = "Expressn";
			expr.name = "Expressn db";
			expr.current = true;
			Server eserv = new Server();
			eserv.name = "Expressn srvr";
			eserv.config = "unknownDB_mysql_server.conf";
			eserv.current = true;
			expr.server.add( eserv );

			sc.source.add( seq );
			sc.source.add( tfbs );
			sc.source.add( expr );

			FileOutputStream file_out = new FileOutputStream( XML_file_name );
			JOXBeanOutputStream jox_out = new JOXBeanOutputStream( file_out );
			// The root element is named Sockeye.
			jox_out.writeObject( "Sockeye", sc );
		    jox_out.close();
		}
		catch ( Exception exc ) {
			exc.printStackTrace( Sockeye.__log );
		}
	}
	
	
/**
 * Validate configuration file
 * Not more then ONE source_type can be active
 * Not more then ONE server can be active ( per source_type and name )
 * @return boolean 
 */
	public static boolean validate() {
		// Source types and type+name keys share one table. A second current source of the same
		// type fails the check. A second current server also fails when another source has the
		// same type and name, because the key omits the server name: two current servers under
		// Genome/Ensembl both map to "GenomeEnsembl".
		boolean ret = true;
		
/* make array of sources */
		Source[] so = config_container.getSource();
		
/* define HashTable for validation */
		Hashtable check = new Hashtable();
		
/* looping through all sources( type AND name )*/
		for ( int i=0; i<so.length; i++ ) {
			String source_type = so[i].getType();
			
/* check if have two entries for active source type */
			if ( so[i].current ) {
				if ( check.get(source_type) != null ) {
					ret = false;
					break;
				}
				else {
					check.put( source_type, new Integer(1) );
				}
			}
			// Servers are checked for every source, whether or not the source is current.
			Server[] se = so[i].getServer();
			String source_name = so[i].getName();

/* check if have two entries for active server */
			for ( int j=0; j<se.length; j++ ) {
				if ( se[j].current ) {
					String full_source_name = source_type.concat( source_name );
					if ( check.get(full_source_name) != null ) {
						ret = false;
						// This break leaves only the server loop. The source loop carries on, but
						// the result stays false.
						break;
					}
					else {
						check.put( full_source_name, new Integer(1) );
					}
				}
			}
		}
		return ret;
	}
	
	
/**
 * Get sockeye version
 * @return version as String type
 */
	public static String getVersion() {
		return config_container.getVersion();
	}

	
/**
 * Get driver configuration
 * @param source_type
 * @return Hashtable
 */
	public static Hashtable getDriverConfiguration( String source_type ) {
		// The result maps each species name to a table of driver name ->
		// "serverConfigPath|driverConfigPath". Both paths are resolved under the data path of the
		// current source of that type.
		Hashtable driver_configuration = new Hashtable();
		
/* structure data_path="|data|source_type|source_name|" from *.XML config file */
		Source source = config_container.getSource( source_type );		
		// getSource returns null when no current source has this type, and that throws here.
		String source_name = source.name;
		
/* get current data path from configuration file */
		String data_path 	= getDataPath( source_type, source_name );
		
		String server_config = source.getServer( source_type ).config;
		
/* complete path to server_config file */
		server_config = data_path.concat( server_config );
		
		Species[] all_species = source.getSpecies();
		for ( int i=0; i<all_species.length; i++ ) {		
			Driver[] all_drivers = all_species[i].getDriver();
			Hashtable species_driver_configuration = new Hashtable();
			for ( int j=0; j<all_drivers.length; j++ ) {
				String driver_name = all_drivers[j].name;
				String driver_config = all_drivers[j].config;
/* complete path to driver_config file */
				driver_config = data_path.concat( driver_config );
				// On a '/' system the Genome/Ensembl CORE entry becomes "<user
				// dir>/data/Genome/Ensembl/<server conf>|<user
				// dir>/data/Genome/Ensembl/homo_sapiens_core_9_30_driver.conf"; the '|' added here
				// is the only one left in the string.
				species_driver_configuration.put( driver_name, server_config.concat( "|" ).concat( driver_config ) );
			}
			driver_configuration.put( all_species[i].getName(), species_driver_configuration );
		}
		return driver_configuration;
	}
	
	
/**
 * Load an Ensembl Driver object and cache it
 * @param species
 * @param name
 */
	private static void initEnsemblDriver( String species, String name ) throws ConfigurationException
	{
		try {
			// Any failure here, including an unknown species or driver name, is caught below.
			// Nothing is cached and a connection dialog is shown.
			String driver_config = (String) ((Hashtable) getDriverConfiguration( "Genome" ).get( species ) ).get( name );
			org.ensembl.driver.Driver driver = DriverManager.load( driver_config );
			// The key is species and name joined with no separator, matching the lookup in
			// getEnsemblDriver.
			ensembl_drivers.put( species.concat( name ), driver );
		}
		catch ( Exception ee ) {
			ee.printStackTrace( Sockeye.__log );
			// The server name is looked up by the source name "Ensembl", not by type.
			String server_name = getServerName( "Ensembl" );
			Object[] options = { "Yes", "No" };
			int n = JOptionPane.showOptionDialog( null, "Cannot connect to EnsEMBL server (" + server_name + ").\n\n" + "Send feedback to Acme Lab ?",
							   "Connection Error",
							   JOptionPane.YES_NO_OPTION,
							   JOptionPane.QUESTION_MESSAGE, null, options, options[0] );
			if ( n == JOptionPane.YES_OPTION ) {
				FeedbackDialog.show( new JOptionPane(), ee.toString() );
			}
		}
	}
	
/**
 * Get Ensembl database driver
 * @param species
 * @param name
 * @return Driver
 */
	public static org.ensembl.driver.Driver getEnsemblDriver( String species, String name )
	{
			// A failed load caches nothing, so this returns null and each later call retries,
			// possibly showing the dialog again.
			if ( ensembl_drivers.get( species.concat( name ) ) == null ) {
				try {
					initEnsemblDriver( species, name );
				}
				catch ( ConfigurationException e ) {
					e.printStackTrace( Sockeye.__log );
				}
			}
		
		return (org.ensembl.driver.Driver) ensembl_drivers.get( species.concat( name ) );
	}
	
	
/**
 * Get all database source properties
 * @return Hashtable
 */
	public final static Hashtable getDataSourcesProperties(){
		// Result: type -> source name -> (server name -> config file name). A later source with
		// the same type and name replaces the earlier one's server table. Duplicate server names
		// keep the last config.
		Hashtable ds_properties = new Hashtable();
/* get all the sources */
		Source[] so = config_container.getSource();
		
		for ( int i=0; i<so.length; i++ ) {
			
/* get the source type */		
			String source_type = so[i].getType();
			
			Hashtable ds_name;
/* create the table for this source type if missing */
			if ( ds_properties.get( source_type ) == null ) {
/* define source property */
				ds_name = new Hashtable();
				ds_properties.put( source_type, ds_name );
			}
			
/* get the source name */
			String name = so[i].getName();
			Hashtable ds_server;


/* define source servers */
			ds_server = new Hashtable();
			Server[] se = so[i].getServer();
			for ( int j=0; j<se.length; j++ ) {
				String server_name = se[j].getName();
				String server_config = se[j].getConfig();
				ds_server.put( server_name, server_config );					
			}
			( (Hashtable) ds_properties.get( source_type ) ).put( name, ds_server );
		}	
		return ds_properties;
	}
	
	
/**
 * Get server name
 * @param source name
 * @return String
 */
	public static String getServerName( String source_name ) {
		// Matches on source name only. Returns the first current server of any matching source, or
		// an empty string.
		Source[] so = config_container.getSource();
		for ( int i=0; i<so.length; i++ ) {			
			String source_name_ = so[i].getName();
			if( source_name_.equals( source_name ) ) {
				Server[] sv = so[i].getServer();
				for ( int j=0; j<sv.length; j++ ) {
					if ( sv[j].getCurrent() )
						return sv[j].getName();
				}
			}
		}
		return new String("");
	}
	
	
/**
 * Get a particular server's configuration
 * @param source_type
 * @param source_name
 * @param server_name
 * @return String[] String[0] is host, String[1] contains port, String[2] contains user, String[3] contains password
 */
	public final static String[] getServerConfig( String source_type, String source_name, String server_name ) {
		// An unknown type, name or server throws NullPointerException in the lookup below, which
		// is outside the try. Inside the try, errors are logged and whatever was filled so far is
		// returned. Keys that are not found stay null, and the port slot is always "".
		String[] server_config_ret 	= new String[4];
/* get Hashtable of source properties */
		Hashtable ds_properties = getDataSourcesProperties();
/* get server config file name */
		String source_config = (String) ((Hashtable) ((Hashtable) ds_properties.get( source_type ) ).get( source_name ) ).get( server_name );
/* get data path */
		source_config = getDataPath( source_type, source_name ).concat( source_config );
		
		BufferedReader in = null;
		try {
			in = new BufferedReader( new FileReader(source_config) );
			// ready() is used as the end-of-file test.
			while ( in.ready() ) {
				// Splits on the first '=' only, so a value may itself contain '='. A host, user
				// or password line with no '=' throws and ends reading.
				String[] line = in.readLine().split("=", 2);
				if(line[0].equals("host")) {
					server_config_ret[0] = line[1];	
				}
				else if(line[0].equals("user")) {
					server_config_ret[2] = line[1];	
				}	
				else if(line[0].equals("password")) {
					server_config_ret[3] = line[1];	
				}	
			}
			server_config_ret[1] = "";
		}
		catch ( Exception ioe ) {
			ioe.printStackTrace( Sockeye.__log );
		}	
		finally {
			if ( in != null ) {
				try { in.close(); } catch ( Exception ce ) { ce.printStackTrace( Sockeye.__log ); }
			}
		}
		return server_config_ret;
	}

	
/**
 * Get all the data source names for a given data source type
 * @param source_type
 * @return List
 */
	public final static List getDataSources( String source_type ) {
		List data_source_names = new ArrayList();
/* get all the sources */
		Source[] so = config_container.getSource();
		for ( int i=0; i<so.length; i++ ) {			
			if ( so[i].getType().equals( source_type ) )
				data_source_names.add( so[i].getName() );
		}
		return data_source_names;
	}

	
/**
 * Get all the data source and active servers for a given data source type
 * @param source_type
 * @return List
 */
	public static List getDataSourcesChosenServer( String source_type ) {
		List data_source_names = new ArrayList();
/* get all the sources */
		Source[] so = config_container.getSource();
		for ( int i=0; i<so.length; i++ ) {			
			if ( so[i].getType().equals( source_type ) ) {
				Server[] sv = so[i].getServer();
				// Shown when the source has no current server, giving e.g. "Ensembl (...)";
				// otherwise the first current server's name is used.
				String chosen_server = "...";
				for ( int j=0; j<sv.length; j++ ) {
					if ( sv[j].getCurrent() ) {
						chosen_server = sv[j].getName();
						break;
					}
				}
				String source_name = so[i].getName();
				data_source_names.add( new String( source_name + " (" + chosen_server + ")") );
			}
		}
		return data_source_names;
	}

	
/**
 * Get all the data source type
 * @return List
 */
	public final static List getDataSourceTypes() {
		List data_source_types = new ArrayList();
/* get all the sources */
		Source[] so = config_container.getSource();
		for ( int i=0; i<so.length; i++ ) {			
			// One entry per source, so a type appears once for each of its sources.
			data_source_types.add( so[i].getType() );
		}
		return data_source_types;
	}


/**
 * Get the Popup configuration. Popup is a right click menu command
 * @return Hashtable   label => url
 */
	public final static Hashtable getPopupConfiguration() {
		Hashtable p_base = new Hashtable();
		Popup[] p = config_container.getPopup();
		for ( int l=0; l<p.length; l++ ) {
			// Duplicate labels keep the last URL. A null label or URL throws, because Hashtable
			// rejects nulls.
			p_base.put(p[l].getLabel(), p[l].getURL());
		}
		return p_base;
	}
	
	
/**
 * Get the data path
 * @param source_type
 * @param source_name
 * @return String
 */
	private static String getDataPath( String source_type, String source_name ) {
/* structure data_path="|data|source_type|source_name|" from *.XML config file */
		String data_path = config_container.data_path;
		// "|data|source_type|source_name|" with Genome/Ensembl becomes "/data/Genome/Ensembl/" on
		// a '/' system, then gets USER_DIR prefixed. The template needs a leading '|' so that
		// USER_DIR is joined with a separator. replaceAll treats its pattern as a regex and gives
		// '$' and '\' in the replacement special meaning.
		data_path = data_path.replaceAll( "source_type", source_type );
		// Runs after the type is inserted, so a type containing the text source_name is rewritten
		// too.
		data_path = data_path.replaceAll( "source_name", source_name );
/* replace separator */
		data_path = data_path.replace( '|', SEP );
/* prefix with the user directory */
		data_path = 	USER_DIR 
		+ data_path;
		return data_path;
	}

	
/**
 * Get the model path
 * @return String
 */
	public static String getModelsPath() {
		String models_path = config_container.models_path;
		// Same convention as getDataPath: '|' becomes the separator and USER_DIR is prefixed, so
		// the stored value should begin with '|'.
		models_path = models_path.replace( '|', SEP );
		models_path = 	USER_DIR 
		+ models_path;
		return models_path;
	}


/**
 * Get the main images path
 * @return String
 */
	public static String getImagePath() {
		String images_path = config_container.images_path;
		images_path = images_path.replace( '|', SEP );
		images_path = USER_DIR
		 + images_path;
		return images_path;
	}

	
/**
 * Get the quick_load images path
 * @return String
 */
	public static String getQuickImagePath() {
		String images_path = quick_container.images_path;
		images_path = images_path.replace( '|', SEP );
		images_path = USER_DIR
		 + images_path;
		return images_path;
	}
	
	
/**
 * Get the splash screen image
 * @return String
 */
	public static String getSplashImage() {
		// Returned as stored, with no separator conversion and no USER_DIR prefix.
		String splash_image = quick_container.splash_image;
		return splash_image;
	}
	
	
/**
 * Get the flat file path
 * @return String
 */
	public static String getGFFPath() {
		String gff_path = config_container.gff_path;
		gff_path = gff_path.replace( '|', SEP );
		gff_path = USER_DIR
		+ gff_path;
		return gff_path;
	}

	
/**
 * Get the Hashtable of feature names
 * ( populates the values in right click menu )
 * @return Hashtable     gene =======> exon
 */
	public final static Hashtable getFeatureConfiguration() {
		Hashtable f_base = new Hashtable();
		
/* get configuration for each feature as Array of Feature objects */
		Feature[] ft = config_container.getFeature();
		
// ***** deal with features without parent features
		for ( int k=0; k<ft.length; k++ ) {
			// The first pass makes a list for every root feature, so the second pass can append
			// regardless of array order.
			if ( ft[k].getParentName() == null ) {
				ArrayList sf_base = new ArrayList();
/* get feature name (e.g. "gene") */
				String feature_name = ft[k].getName();
				f_base.put( feature_name, sf_base );
			}
		}
//****** deal with features with parent features
		for ( int k=0; k<ft.length; k++ ) {
/* get parent feature name (e.g. "gene") */
			String feature_name = ft[k].getParentName();
			// Only roots have lists, so a parent name that is missing, or that itself has a
			// parent, throws NullPointerException.
			if ( feature_name != null ) {
				String subfeature_name = ft[k].getName();	
				((ArrayList) f_base.get( feature_name ) ).add( subfeature_name );			
			}			
		}
		return f_base;
	}

	
/**
 * Get the list of species names for a particular source name
 * @param source_name
 * @return String[] 
 */
	public static String[] getSpecies( String source_name ) {
		// An empty array when no source matches. If several sources match, the last one wins.
		String species_name[] = new String[0];
		
/* get all data sources as array */
		Source[] so = config_container.getSource();
		
/* look for the matching source */
		for ( int i=0; i<so.length; i++ ) {
			String name = so[i].getName();
/* according to selection pick species list */
			if ( source_name.equals( name ) ) {
				Species[] sp = so[i].getSpecies();
				species_name = new String[sp.length];
				for ( int k=0; k<sp.length; k++ ) {
					species_name[k] = sp[k].getName();
				}

			}
		}
		return species_name;
	}
	
	
/**
 * Set Feature Display
 */
	private static void setFeatureDisplay() {
		Feature[] features = config_container.getFeature();
		for ( int i=0; i<features.length; i++ ) {
			String feature_name = features[i].getName();
			Display display = features[i].getDisplay();
			// feature_display must be non-null here. Only getFeatureDisplay calls this, and it
			// creates the table first.
			feature_display.put( feature_name, new FeatureDisplay( feature_name, display ) );
		}
	}

	
/**
 * Get Feature Display
 * @param feature name
 * @return FeatureDisplay 
 */
	public static FeatureDisplay getFeatureDisplay( String feature_name ){
/* check if already initialized */
		if ( feature_display == null ) {
			feature_display = new Hashtable();
			setFeatureDisplay();
		}
		FeatureDisplay fd = (FeatureDisplay) feature_display.get( feature_name );
		return fd;
	}
	
	
/**
 * Get platform(stage) width
 * @return float 
 */
	public static float getPlatformWidth(){
		return Float.valueOf( config_container.getPlatform().getWidth() ).floatValue();
	}

	
/**
 * Get platform(stage) length
 * @return float 
 */
	public static float getPlatformLength(){
		return Float.valueOf( config_container.getPlatform().getLength() ).floatValue();
	}

	
/**
 * Get platform(stage) thickness
 * @return float 
 */
	public static float getPlatformThickness(){
		return Float.valueOf( config_container.getPlatform().getThickness() ).floatValue();
	}

	
/**
 * Get platform(stage) stickout
 * @return float 
 */
	public static float getPlatformStickOut(){
		return Float.valueOf( config_container.getPlatform().getStickOut() ).floatValue();
	}

	
/**
 * Get species name to be displayed on the UI (e.g. 'Mus_musculus' versus 'house mouse')
 * @param source_name
 * @param species_name 
 * @return String
 */
	public static String getSpeciesDisplayName( String source_name, String species_name ) {
/* get all data sources as array */
		Source[] so = config_container.getSource();
		
/* look for the matching source */
		for ( int i=0; i<so.length; i++ ) {
			String son = so[i].getName();
/* according to selection pick species list */
			if ( source_name.equals( son ) ) {
				Species[] sp = so[i].getSpecies();
				for ( int k=0; k<sp.length; k++ ) {
					String spn = sp[k].getName();
					if( species_name.equals( spn ) ) {
						// The first match wins. An empty string means no match.
						return sp[k].getDisplayName();
					}
				}
			}
		}
		return "";
	}

	
/**
 * Cached classes for the JOX readers, loaded by name
 */
	static Class configContainerClass, quickContainerClass;
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Rethrown as NoClassDefFoundError, which is unchecked and is not caught by catch
			// (Exception).
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
