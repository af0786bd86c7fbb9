/*
 * Loads the application's configuration with JOX from an XML file into one shared static
 * ConfigContainer and answers lookups against it: source types and names, servers and their config
 * files, species, drivers, popups, features and resolved paths. read() must run before the lookups
 * can see the user file; until then the container is the empty one made in the static block. Paths
 * are stored with '|' separators and source_type/source_name placeholders, and getDataPath
 * resolves them against the working directory for the driver and server lookups. Ensembl drivers
 * and feature display settings are built lazily and cached in static tables that read() does not
 * clear.
 */
package ca.talralix.sockeye.config;

import ca.talralix.sockeye.gui.Sockeye;

import com.wutka.jox.JOXBeanInputStream;
import com.wutka.jox.JOXBeanOutputStream;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JOptionPane;

import org.ensembl.driver.ConfigurationException;
import org.ensembl.driver.DriverManager;

/**
 * Configuration initializer, reads <BR>
 * XML config file tree into memory and <BR>
 * configures private variables as well<BR>
 * as other domain classes
 *
 */
public class Configuration {


	/**
	 * First character of the platform's file.separator property; it replaces every '|' in stored
	 * paths.
	 */
	public static final char SEP
		= System.getProperty("file.separator").charAt(0);

	/**
	 * Working directory at class-load time. Every resolved path is this string with the stored
	 * path appended directly, so a stored path needs a leading '|' to get a separator after it.
	 */
	public static final String USER_DIR
		= System.getProperty("user.dir");

	public static final String DEFAULT_CONFIG
		= "default_config.xml";
	/**
	 * Opened by read() and written by write() relative to the working directory.
	 */
	public static final String USER_CONFIG
		= "user_config.xml";

	/**
	 * Shared by all static methods and replaced as a whole by read().
	 */
	protected static ConfigContainer config_container;
   /**
    * Cache of loaded drivers keyed by driver name, filled by initEnsemblDriver.
    */
   protected static Hashtable ensembl_drivers;

	/**
	 * Maps feature name to FeatureDisplay; stays null until the first getFeatureDisplay call
	 * builds it.
	 */
	protected static Hashtable feature_display = null;

	static {
		config_container = new ConfigContainer();
		ensembl_drivers = new Hashtable();
	}

	public static void read() {

		FileInputStream in = null;
		try {
			in = new FileInputStream(USER_CONFIG);
			JOXBeanInputStream jox_in = new JOXBeanInputStream(in);
         
			// If anything throws, this assignment is skipped and the previous container stays in
			// use.
			config_container = (ConfigContainer) jox_in.readObject(ConfigContainer.class);

			// validate
			if (!validate()) {
				// An invalid configuration is only reported; it is still kept as the current one.
				System.out.println("Configuration.validate() : Configuration is not valid");
			}
		} catch (Exception exc) {
			exc.printStackTrace(Sockeye.__log);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ce) {
					ce.printStackTrace(Sockeye.__log);
				}
			}
		}
	}

	public static void write() {
		write(Configuration.USER_CONFIG);
	}

	public static void write(String XML_file_name) {

		try {
			// Builds a new default container rather than writing config_container, so in-memory
			// settings are not what gets saved.
			ConfigContainer _sc = new ConfigContainer();
			_sc.data_path = "|data|source_type|source_name|";
			_sc.images_path = "|images|";
			_sc.models_path = "|models|";

			// genome Source
			Source _seq = new Source();
			_seq.type = "Genome";
			_seq.name = "Ensembl";
			_seq.current = true;
			// server1
			Server _sserv1 = new Server();
			_sserv1.name = "TALRALIX mirror";
			_sserv1.config = "local_mysql_server.conf";
			_sserv1.current = true;
			_seq.server.add(_sserv1);
			// server2
			Server _sserv2 = new Server();
			_sserv2.name = "EBI Sanger";
			_sserv2.config = "kaka_mysql_server.conf";
			_sserv2.current = false;
			_seq.server.add(_sserv2);
			// species
			Species _hs = new Species();
			_hs.name = "Homo_sapiens";
			// driver 1
			Driver core = new Driver();
			core.name = "CORE";
			core.config = "homo_sapiens_core_9_30_driver.conf";
			_hs.driver.add(core);
			// driver 2
			Driver transfac = new Driver();
			transfac.name = "HOMOLOGY";
			transfac.config = "homology_driver.conf";
			_hs.driver.add(transfac);
			// popups
			Popup gp1 = new Popup();
			gp1.label = "EnsEMBL: GeneView";
			gp1.url = "http://www.ensembl.org/Homo_sapiens/geneview?gene=";
			_sc.popup.add(gp1);
			Popup gp2 = new Popup();
			gp2.label = "EnsEMBL: TransView";
			gp2.url = "http://www.ensembl.org/Homo_sapiens/transview?transcript=";
			_sc.popup.add(gp2);
			Popup gp3 = new Popup();
			gp3.label = "EnsEMBL: ProteinView";
			gp3.url = "http://www.ensembl.org/Homo_sapiens/protview?peptide=";
			_sc.popup.add(gp3);
			Popup gp4 = new Popup();
			gp4.label = "NCBI: LocusLink";
			gp4.url = "http://www.ncbi.nlm.nih.gov/LocusLink/LocRpt.cgi?l=";
			_sc.popup.add(gp4);

			// gene feature
			Feature g = new Feature();
			g.name = "gene";
			_sc.feature.add(g);
			// exon feature
			Feature e = new Feature();
			e.name = "exon";
			_sc.feature.add(e);

			_seq.species.add(_hs);

			// putative TFBS Source
			Source _tfbs = new Source();
			_tfbs.setType("TFBS");
			_tfbs.setName("TRANSFAC");
			_tfbs.current = true;
			// tfbs server
			Server _tserv = new Server();
			_tserv.name = "TRANSFAC srvr";
			_tserv.config = "transfac_mysql_server.conf";
			_tserv.current = true;
			_tfbs.server.add(_tserv);

			// Expressn Source
			Source _expr = new Source();
			_expr.type = "Expressn";
			_expr.name = "Expressn db";
			_expr.current = true;
			// expressn server
			Server _eserv = new Server();
			_eserv.name = "Expressn srvr";
			_eserv.config = "unknownDB_mysql_server.conf";
			_eserv.current = true;
			_expr.server.add(_eserv);

			_sc.source.add(_seq);
			_sc.source.add(_tfbs);
			_sc.source.add(_expr);

			/*
			 *
			 * we are done building the fake ConfigContainer Bean;
			 * Write it to XML.
			 */

			FileOutputStream file_out = new FileOutputStream(XML_file_name);
			JOXBeanOutputStream jox_out = new JOXBeanOutputStream(file_out);
			// "Sockeye" becomes the root element of the written XML.
			jox_out.writeObject("Sockeye", _sc);

			jox_out.close();

		} catch(Exception exc) {
			exc.printStackTrace(Sockeye.__log);
		}
	}

	/** 
	 * validates parsed configuration.<BR>
	 * currently checks for multiple same <BR>
	 * data source types (e.g. - multiple Genome data sources),<BR>
	 * multiple same current servers
	 * @return the status of <BR>
	 * internal validity of configuration <BR>
	 * However, more domain-specific <BR>
	 * validation methods could be <BR>
	 * built on top of this, like <BR>
	 * public static boolean validate(String server_type) {...} 
	 */
	public static boolean validate() {
		// Once ret is false it is never reset, so the result is false if any check fails.
		boolean ret = true;
		
		Source[] so = config_container.getSource();
		// One key set serves both checks. A type key records a current source of that type, and
		// type plus name records a current server of that source. For example, two current servers
		// under Genome/Ensembl both give "GenomeEnsembl", so the second one makes the result
		// false.
		Hashtable check = new Hashtable();

		for (int i = 0; i < so.length; i++) {
			String source_type = so[i].getType();
			if (so[i].current == true) {
				if (check.get(source_type) != null) {
					ret = false;
					break;
				}
				else {
					check.put(source_type, new Integer(1));
				}
			}
			Server[] se = so[i].getServer();
			String source_name = so[i].getName();
			for (int j = 0; j < se.length; j++) {
				if (se[j].current == true) {
					String full_source_name = source_type.concat(source_name);
					if (check.get(full_source_name) != null) {
						ret = false;
						break;
					}
					else {
						check.put(full_source_name, new Integer(1));
					}
				}
			}
		}
			
		return ret;
	}

	/** 
	 *
	 * travels one config. container tree and gets<BR>
	 * driver configuration info
	 * @return hash table of driver configurations<BR>
	 * and their names as keys. 
	 */
	public static Hashtable getDriverConfiguration(String source_type) {
		Hashtable driver_configuration = new Hashtable();

		// A source of this type must be marked current, because getSource returns null otherwise.
		Source source = config_container.getSource(source_type);
		String source_name = source.name;
		String data_path = getDataPath(source_type, source_name);
		String server_config = source.getServer(source_type).config;
		// With SEP '/' and USER_DIR "/home/u", server config "local.conf" becomes
		// "/home/u/data/Genome/Ensembl/local.conf".
		server_config = data_path.concat(server_config);

		Species [] all_species = source.getSpecies();

		for (int i = 0; i < all_species.length; i++) {
			Driver [] all_drivers = all_species[i].getDriver();

			for (int j = 0; j < all_drivers.length; j++) {
				String driver_name = all_drivers[j].name;
				String driver_config = all_drivers[j].config;
				driver_config = data_path.concat(driver_config);
				// Each value is the server file path, '|', then the driver file path. A driver
				// name repeated in another species overwrites the earlier entry.
				driver_configuration.put(driver_name, server_config.concat("|")
					.concat(driver_config)
					);
			}
		}

		return driver_configuration;
	}

	/*
	 * Loads the Genome driver of the given name and caches it;
	 * failures are logged and reported in an error dialog.
	 */
	private static void initEnsemblDriver(String name) throws ConfigurationException {
		org.ensembl.driver.Driver driver;

		try {

			// The key is a driver name such as "CORE", and only the current Genome source's
			// drivers are searched.
			driver = DriverManager.load((String)getDriverConfiguration("Genome").get(name));
			ensembl_drivers.put(name, driver);

		} catch (Exception ee) {
			ee.printStackTrace(Sockeye.__log);
			// The dialog names the current server of the source named "Ensembl", or shows an empty
			// name if none is current.
			String server_name = getServerName("Ensembl");
			JOptionPane.showMessageDialog(null,
				"Cannot connect to EnsEMBL"
				+" server ("
				+server_name+")",
				"Error",
				JOptionPane.ERROR_MESSAGE
			);

		}

	}

	/**
	 * @return Ensembl driver for requested dbname<BR>
	 * or null if database of this type is not known
	 */
	public static org.ensembl.driver.Driver getEnsemblDriver(String name) {

		// A failed load leaves no entry, so every later call retries and shows the dialog again
		// before returning null.
		if (ensembl_drivers.get(name) == null) {
			try {
				initEnsemblDriver(name);
			} catch (ConfigurationException e) {
				e.printStackTrace(Sockeye.__log);
			}
		}

		return (org.ensembl.driver.Driver)ensembl_drivers.get(name);
	}

	public static final Hashtable getDataSourcesProperties() {

		Hashtable ds_properties = new Hashtable();

		Source[] so = config_container.getSource();

		// Builds a map from type to source name to server name to config file name. A repeated
		// source name within a type replaces the earlier entry.
		for (int i = 0; i < so.length; i++) {
			String source_type = so[i].getType();
			if (ds_properties.get(source_type) == null) {
				Hashtable ds_name = new Hashtable();
				ds_properties.put(source_type, ds_name);
			}
			String name = so[i].getName();
			Hashtable ds_server = new Hashtable();
			Server[] se = so[i].getServer();
			for (int j = 0; j < se.length; j++) {
				String server_name = se[j].getName();
				String server_config = se[j].getConfig();
				ds_server.put(server_name, server_config);
			}
			((Hashtable)ds_properties.get(source_type))
				.put(name, ds_server);
		}

		return ds_properties;
	}

	/**
	 * Matches on source name, not type. Scanning sources in order, it returns the first current
	 * server found, or "" if there is none.
	 */
	public static String getServerName(String source_name) {
		Source[] so = config_container.getSource();

		for (int i = 0; i < so.length; i++) {
			String source_name_ = so[i].getName();
			if (source_name_.equals(source_name)) {
				Server[] sv = so[i].getServer();
				for (int j = 0; j < sv.length; j++) {
					if (sv[j].getCurrent()) {
						return sv[j].getName();
					}
				}
			}
		}
		return new String("");
	}

	public static final String[] getServerConfig(String source_type, String source_name, String server_name) {
		// Slot 0 holds the host, slot 2 the user and slot 3 the password; slot 1 is set to "" only
		// after a complete read. Keys missing from the file leave their slots null.
		String[] server_config_ret = new String[4];
		Hashtable ds_properties = getDataSourcesProperties();
		// The type, source name and server name must all be configured; otherwise these lookups or
		// the concat below throw NullPointerException outside the try.
		String source_config = (String)((Hashtable)((Hashtable)
			ds_properties.get(source_type)
			).get(source_name)).get(server_name);

		source_config = getDataPath(source_type, source_name).concat(source_config);

		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(source_config));

			// Reads while the reader reports buffered input. Unrecognised keys are ignored, and a
			// repeated key keeps its last value.
			while (in.ready()) {
				// Splits on the first '=' only, so a value may be empty or itself contain '='.
				String[] line = in.readLine().split("=", 2);
				if (line[0].equals("host")) {
					server_config_ret[0] = line[1];
				} else if (line[0].equals("user")) {
					server_config_ret[2] = line[1];
				} else if (line[0].equals("password")) {
					server_config_ret[3] = line[1];
				}
			}
			server_config_ret[1] = "";
		} catch (Exception ioe) {
			ioe.printStackTrace(Sockeye.__log);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ce) {
					ce.printStackTrace(Sockeye.__log);
				}
			}
		}

		return server_config_ret;
	}

	public static final List getDataSources(String source_type) {

		List data_source_names = new ArrayList();

		Source[] so = config_container.getSource();

		for (int i = 0; i < so.length; i++) {
			// Names keep config order, duplicates included.
			if (so[i].getType().equals(source_type))
				data_source_names.add(so[i].getName());
		}

		return data_source_names;
	}

	public static List getDataSourcesChosenServer(String source_type) {

		List data_source_names = new ArrayList();

		Source[] so = config_container.getSource();

		for (int i = 0; i < so.length; i++) {
			if (so[i].getType().equals(source_type)) {
				Server[] sv = so[i].getServer();
				// Entries read like "Ensembl (TALRALIX mirror)", or "Ensembl (...)" when no server is
				// current.
				String chosen_server = "...";
				for (int j = 0; j < sv.length; j++) {
					if (sv[j].getCurrent()) {
						chosen_server = sv[j].getName();
						break;
					}
				}
				String source_name = so[i].getName();
				data_source_names.add(new String(source_name+" ("+chosen_server+")"));
			}
		}

		return data_source_names;
	}

	/**
	 * Adds one entry per source, so a type appears once for each source of that type.
	 */
	public static final List getDataSourceTypes() {
		List data_source_types = new ArrayList();
		Source[] so = config_container.getSource();

		for (int i = 0; i < so.length; i++) {
			data_source_types.add(so[i].getType());
		}

		return data_source_types;
	}

	public static final Hashtable getPopupConfiguration() {
		Hashtable p_base = new Hashtable();
		Popup[] p = config_container.getPopup();

		for (int l = 0; l < p.length; l++) {
			// A repeated label keeps only the last URL, and Hashtable does not keep config order.
			p_base.put(p[l].getLabel(), p[l].getURL());
		}

		return p_base;
	}

	/**
	 * Example: data_path "|data|source_type|source_name|" with type "Genome", name "Ensembl", SEP
	 * '/' and USER_DIR "/home/u" gives "/home/u/data/Genome/Ensembl/".
	 */
	private static String getDataPath(String source_type, String source_name) {
		String data_path = config_container.data_path;
		// replaceAll treats its replacement as a regex replacement string, so a '$' or '\' in a
		// type or name is interpreted rather than copied.
		data_path = data_path.replaceAll("source_type", source_type);
		data_path = data_path.replaceAll("source_name", source_name);
		data_path = data_path.replace('|', SEP);
		data_path = USER_DIR.concat(data_path);
		return data_path;
	}

	public static String getModelsPath() {
		String models_path = config_container.models_path;
		// For example, "|models|" becomes "/home/u/models/"; FeatureDisplay appends shape file
		// names to this.
		models_path = models_path.replace('|', SEP);
		models_path = USER_DIR.concat(models_path);
		return models_path;
	}

	public static String getImagePath() {
		String images_path = config_container.images_path;
		images_path = images_path.replace('|', SEP);
		images_path = USER_DIR.concat(images_path);
		return images_path;
	}

	public static final Hashtable getFeatureConfiguration() {
		Hashtable f_base = new Hashtable();
		Feature[] ft = config_container.getFeature();
		for (int k = 0; k < ft.length; k++) {
			// A repeated feature name keeps the last Feature.
			String feature_name = (String)ft[k].getName();
			f_base.put(feature_name, ft[k]);
		}
		return f_base;
	}

	public static String[] getSpecies(String source_name) {

		String[] species_name = new String[0];

		Source[] so = config_container.getSource();

		// The loop does not stop at a match, so with duplicate source names the last one's species
		// are returned. An unknown name gives an empty array.
		for (int i = 0; i < so.length; i++) {
			String name = (String)so[i].getName();
			if (source_name.equals(name)) {
				Species[] sp = so[i].getSpecies();
				species_name = new String[sp.length];
				for (int k = 0; k < sp.length; k++) {
					species_name[k] = sp[k].getName();
				}
			}
		}

		return species_name;
	}

	private static void setFeatureDisplay() {
		Feature[] features = config_container.getFeature();
		for (int i = 0; i < features.length; i++) {
			String feature_name = features[i].getName();
			Display display = features[i].getDisplay();
			// Each constructor parses the display strings, so a malformed value throws here and
			// ends the loop.
			feature_display.put(feature_name, new FeatureDisplay(feature_name, display));
		}
	}

	public static FeatureDisplay getFeatureDisplay(String feature_name) {
		// Built only once, so a later read() does not refresh it. Unknown names return null.
		if (feature_display == null) {
			feature_display = new Hashtable();
			setFeatureDisplay();
		}

		FeatureDisplay fd = (FeatureDisplay) feature_display.get(feature_name);
		return fd;
	}
}
