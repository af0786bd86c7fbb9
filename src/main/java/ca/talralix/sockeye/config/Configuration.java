/*
 * Holds the program's settings in static state. read() parses user_config.xml into a
 * ConfigContainer and then builds icons and the gui colour from it, while quick_read() parses
 * quick_load.xml into a separate QuickContainer. Getters read whichever container is current, so
 * they see the last parse that succeeded, or the empty containers created at class load. Path
 * getters turn the '|'-delimited paths from the XML into platform paths under the working
 * directory. Feature lookups scan the container's Feature array on each call, except
 * getFeatureDisplay, which caches a name-to-FeatureDisplay table on first use.
 */
package ca.talralix.sockeye.config;

import ca.talralix.sockeye.gui.Sockeye;

import com.wutka.jox.JOXBeanInputStream;
import com.wutka.jox.JOXBeanOutputStream;

import java.awt.Color;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.border.Border;

/* Static access to the settings read from the XML configuration files.
 */
public class Configuration {
    public static final char SEP = System.getProperty("file.separator").charAt(0);
	/**
	 * Working directory captured at class load. The sample paths written by write() start with
	 * '|', which becomes a separator, so "/home/u" plus "|images|" gives "/home/u/images/".
	 */
	public static final String USER_DIR = System.getProperty("user.dir");

	/* default configuration */
	public static final String DEFAULT_CONFIG = "default_config.xml";

	/* loading user configuration */
	public static final String USER_CONFIG = "user_config.xml";

	/* quick loading data */
	public static final String QUICK_LOAD = "quick_load.xml";

	/* score format pattern */
	public final static String SCORE_FORMAT_PATTERN = "###.##";

	/* Images */
	public static ImageIcon submit_icon;
	public static ImageIcon help_icon;
	public static ImageIcon ensembl_icon;
	public static ImageIcon all_delete_icon;
	public static ImageIcon delete_icon;
	public static ImageIcon back_icon;
	public static ImageIcon forward_icon;
	public static ImageIcon export_icon;
	public static ImageIcon connect_data_icon;
	public static ImageIcon open_icon;
	public static ImageIcon info_icon;
	public static ImageIcon stop_icon;

	public static Color gui_blue;
	public static Border gui_blue_border;

	/**
	 * Replaced wholesale by read(); until then the getters see a freshly constructed
	 * ConfigContainer.
	 */
	protected static ConfigContainer config_container = new ConfigContainer();
	/**
	 * Replaced by quick_read(); only getQuickImagePath and getSplashImage read it.
	 */
	protected static QuickContainer  quick_container = new QuickContainer();

    protected static Hashtable ensembl_drivers = new Hashtable();

	/* lazily built table of display information for the various features */
	protected static Hashtable feature_display = null;

	/**
	 * Loads user_config.xml from the working directory, then sets the icons and colours from it.
	 * Returns 0 on success, or -1 after logging and showing a dialog. The container is replaced
	 * before init runs, so if init fails the new values still stay in place. Caught failures
	 * include a missing file, bad XML and a malformed gui colour.
	 */
	public static int read() {
		FileInputStream in=null;
		try {
			// A relative name, so FileInputStream resolves it against the working directory, the
			// same one USER_DIR records.
			in=new FileInputStream(USER_CONFIG);
			JOXBeanInputStream jox_in=new JOXBeanInputStream(in);
			// Assigned before init() because init takes its image path and gui colour from
			// config_container.
			config_container = (ConfigContainer)jox_in.readObject(ConfigContainer.class);
			init();
			return 0;
		}
		catch(Exception exc) {
			exc.printStackTrace(Sockeye.__log);
			JOptionPane.showMessageDialog(null, exc.toString()+"\n Please check "+USER_CONFIG+".", "Error", JOptionPane.ERROR_MESSAGE);
			return -1;
		}
		finally {
			// Close failures are swallowed so they cannot override the value already returned.
			if (in!=null) try { in.close(); } catch(IOException ignored) {}
		}
	}


	/**
	 * Loads quick_load.xml the same way read() loads the user configuration, but builds no icons
	 * or colours. Returns 0 or -1; on failure the previous quick_container stays in place, because
	 * the assignment only happens after readObject returns.
	 */
	public static int quick_read() {
		FileInputStream in=null;
		try {
			in=new FileInputStream(QUICK_LOAD);
			JOXBeanInputStream jox_in=new JOXBeanInputStream(in);
			quick_container = (QuickContainer)jox_in.readObject(QuickContainer.class);
			return 0;
		}
		catch(Exception exc) {
			exc.printStackTrace(Sockeye.__log);
			JOptionPane.showMessageDialog(null, exc.toString()+"\n Please check "+QUICK_LOAD+".", "Error", JOptionPane.ERROR_MESSAGE);
			return -1;
		}
		finally {
			if (in!=null) try { in.close(); } catch(IOException ignored) {}
		}
	}


	private static void init() {
		Configuration.submit_icon = new ImageIcon(getImagePath()+"Forward20.gif");
		Configuration.help_icon = new ImageIcon(getImagePath()+"Help20.gif");
		Configuration.ensembl_icon = new ImageIcon(getImagePath()+"e!16.gif");
		Configuration.delete_icon = new ImageIcon(getImagePath()+"RowDelete16.gif");
		Configuration.all_delete_icon = new ImageIcon(getImagePath()+"AllRowsDelete16.gif");

		Configuration.back_icon = new ImageIcon(getImagePath()+"back.gif");
		Configuration.forward_icon = new ImageIcon(getImagePath()+"Forward16.gif");
		Configuration.export_icon = new ImageIcon(getImagePath()+"Export16.gif");

		Configuration.info_icon = new ImageIcon(getImagePath()+"Information16.gif");

		Configuration.open_icon = new ImageIcon(getImagePath()+"Open16.gif");
		Configuration.connect_data_icon = new ImageIcon(getImagePath()+"Down20.gif");

		Configuration.stop_icon = new ImageIcon(getImagePath()+"Stop16.gif");

		String gb = config_container.getGuiBlue();
		// The setting must be three integers separated by single spaces; doubled spaces produce an
		// empty element, and Integer.valueOf then throws NumberFormatException, which read()
		// catches.
		String[] rgb = gb.split(" ");
		int red;
		int green;
		int blue;
		rgb = gb.split(" ");
		red = Integer.valueOf(rgb[0]).intValue();
		green = Integer.valueOf(rgb[1]).intValue();
		blue = Integer.valueOf(rgb[2]).intValue();
		gui_blue = new Color(red, green, blue);
		// Example "200 120 40": highlight (220,140,60), shadow (120,120,120). Components above
		// 235 fall outside 0..255, and new Color then throws IllegalArgumentException; the
		// shadow stops at 0.
		int s = 80;
		int h = 20;
		gui_blue_border = BorderFactory.createEtchedBorder(new Color(red+h, green+h, blue+h), new Color(Math.max(red-s, 0), Math.max(red-s, 0), Math.max(red-s, 0)));
	}


	public static void write() {
		write(USER_CONFIG);
	}


	/* write a configuration built from hard-coded sample values */
	public static void write(String XML_file_name) {
		// Builds a sample configuration (bar-delimited path templates, four popups and two
		// features) and writes it under the name Sockeye. Failures are only logged, with no dialog
		// and no return code.
		try {
			  ConfigContainer sc = new ConfigContainer();
			  Popup gp1;
			  Popup gp2;
			  Popup gp3;
			  Popup gp4;
			  Feature g;
			  Feature e;
			  // source_type and source_name are the placeholders that getDataPath replaces.
			  sc.data_path = "|data|source_type|source_name|";
			  sc.images_path = "|images|";
			  sc.models_path = "|models|";

			  gp1 = new Popup();
			  gp1.label = "EnsEMBL: GeneView";
			  gp1.url = "http://www.ensembl.org/Homo_sapiens/geneview?gene=";
			  sc.popup.add(gp1);

			  gp2 = new Popup();
			  gp2.label = "EnsEMBL: TransView";
			  gp2.url = "http://www.ensembl.org/Homo_sapiens/transview?transcript=";
			  sc.popup.add(gp2);

			  gp3 = new Popup();
			  gp3.label = "EnsEMBL: ProteinView";
			  gp3.url = "http://www.ensembl.org/Homo_sapiens/protview?peptide=";
			  sc.popup.add(gp3);

			  gp4 = new Popup();
			  gp4.label = "NCBI: LocusLink";
			  gp4.url = "http://www.ncbi.nlm.nih.gov/LocusLink/LocRpt.cgi?l=";
			  sc.popup.add(gp4);

			  g = new Feature();
			  g.name = "gene";
			  sc.feature.add(g);

			  e = new Feature();
			  e.name = "exon";
			  sc.feature.add(e);
			  FileOutputStream file_out=new FileOutputStream(XML_file_name);
			  JOXBeanOutputStream jox_out=new JOXBeanOutputStream(file_out);
			  jox_out.writeObject("Sockeye", sc);
			  jox_out.close();
		}
		catch(Exception exc) {
			exc.printStackTrace(Sockeye.__log);
		}
	}


	public static String getVersion() {
		return config_container.getVersion();
	}


	public static int getFeaturesLimit() {
		// Stored as text; a non-integer value throws NumberFormatException to the caller.
		int limit = Integer.valueOf(config_container.getFeaturesLimit()).intValue();
		return limit;
	}


	/* return the (label)-> (url) popups (base configuration)  */
	public final static Hashtable getPopupConfiguration() {
		// A later popup with the same label replaces an earlier one's URL. Hashtable rejects a
		// null label or URL with NullPointerException.
		Hashtable p_base = new Hashtable();
		Popup[] p = config_container.getPopup();
		for(int l=0;l<p.length;l++) p_base.put(p[l].getLabel(), p[l].getURL());
		return p_base;
	}


	/**
	 * Example: template "|data|source_type|source_name|", arguments "gff" and "human", '/'
	 * separator, working directory "/home/u". Token replacement gives "|data|gff|human|", the bars
	 * become "/data/gff/human/", and the result is "/home/u/data/gff/human/". replaceAll treats
	 * its arguments as a regex and a replacement pattern, so '$' or '\' in an argument is not
	 * copied literally.
	 */
	private static String getDataPath(String source_type, String source_name) {
		String data_path = config_container.data_path;
		data_path = data_path.replaceAll("source_type", source_type);
		data_path = data_path.replaceAll("source_name", source_name);
		data_path = data_path.replace('|', SEP);
		data_path = USER_DIR+data_path;
		return data_path;
	}


	public static String getModelsPath() {
		String models_path = config_container.models_path;
		models_path = models_path.replace('|', SEP);
		models_path = USER_DIR+models_path;
		return models_path;
	}


	public static String getImagePath() {
		String images_path = config_container.images_path;
		images_path = images_path.replace('|', SEP);
		images_path = USER_DIR+images_path;
		return images_path;
	}


	public static String getUserPath() {
		String user_path = config_container.user_path;
		user_path = user_path.replace('|', SEP);
		user_path = USER_DIR+user_path;
		return user_path;
	}


	/**
	 * Depends only on quick_container, so it works after quick_read() even if read() has not run.
	 */
	public static String getQuickImagePath() {
		String images_path = quick_container.images_path;
		images_path = images_path.replace('|', SEP);
		images_path = USER_DIR+images_path;
		return images_path;
	}


	public static String getSplashImage() {
		// Returned as stored, with no separator conversion or directory prefix, unlike the path
		// getters.
		String splash_image = quick_container.splash_image;
		return splash_image;
	}


	public static String getGFFPath() {
		String gff_path = config_container.gff_path;
		gff_path = gff_path.replace('|', SEP);
		gff_path = USER_DIR+gff_path;
		return gff_path;
	}


	/* return the HashSet of feature names (base configuration) */
	public final static HashSet getFeatureConfiguration() {
		// Duplicate feature names collapse to one entry.
		HashSet f_base = new HashSet();
		Feature[] ft = config_container.getFeature();
       	for(int k=0;k<ft.length;k++) {
       		String feature_name = ft[k].getName();
       		f_base.add(feature_name);
       	}
       	return f_base;
	}


	/* return the feature names from the config file */
	public static String[] getFeatureNames() {
		// Keeps configuration order and any duplicates.
		Feature[] ft = config_container.getFeature();
		String[] feature_names = new String[ft.length];

		for(int k=0;k<ft.length;k++) {
			feature_names[k] = ft[k].getName();
		}
		return feature_names;
	}


	/* return the name of the parent of a feature, null if it has none */
	public static String getParent(String feature_name) {
		// Returns null both for an unknown feature and for one without a parent, so the result
		// cannot tell these apart.
		Feature feature = getFeature(feature_name);
		if (feature == null) return null;
		return feature.getParentName();
	}


	/* return the names of the types of a feature: the features that name it as their parent */
	public static String[] getFeatureTypes(String feature_name) {
		Feature[] features = config_container.getFeature();
		List types = new ArrayList();
		for(int i=0;i<features.length;i++) {
			// equals is called on the argument, so features with a null parent never match, and a
			// null argument throws NullPointerException.
			if (feature_name.equals(features[i].getParentName())) types.add(features[i].getName());
		}
		return (String[]) types.toArray(new String[types.size()]);
	}


	/* return the number of features plus the number of all their types */
	public static int getFeatureAndTypeCount() {
		// Example: gene, plus exon naming gene as its parent. That is 2 names, plus 1 type of gene
		// and 0 of exon, giving 3; a child is counted once as a feature and again as a type.
		String[] feature_names = getFeatureNames();
		int count = feature_names.length;
		for(int i=0;i<feature_names.length;i++) {
			count += getFeatureTypes(feature_names[i]).length;
		}
		return count;
	}


	/* return a list of the names of the selected features */
	public static List getSelectedFeatures() {
		List selected_features = new ArrayList();
		Feature[] features = config_container.getFeature();

		for(int i=0;i<features.length;i++) {
			// Exact, case-sensitive match on "true"; Feature defaults selected to "false", so
			// features without the setting are excluded.
			if ((features[i].getSelected()).equals("true")) selected_features.add(features[i].getName());
		}
		return selected_features;
	}


	/* fill the FeatureDisplay table */
	private static void setFeatureDisplay() {
		Feature[] features = config_container.getFeature();
		for(int i=0;i<features.length;i++) {
   			String feature_name = features[i].getName();
   			// A later feature with the same name overwrites the earlier entry.
   			feature_display.put(feature_name, new FeatureDisplay(features[i]));
		}
	}


	/* return the FeatureDisplay instance or the generic feature */
	public static FeatureDisplay getFeatureDisplay(String feature_name) {
		// Built on the first call from whatever config_container holds at that time; later calls,
		// even after another read(), reuse the same table.
		if (feature_display==null) {
			feature_display = new Hashtable();
			setFeatureDisplay();
		}
		FeatureDisplay fd = (FeatureDisplay) feature_display.get(feature_name);
		// Unknown names fall back to the generic entry; the result is null if that entry is absent
		// too.
		if (fd==null) fd = (FeatureDisplay) feature_display.get("generic");
		return fd;
	}


    public static float getPlatformWidth() {
		// Platform dimensions are stored as text; a non-numeric value throws
		// NumberFormatException.
		return Float.valueOf(config_container.getPlatform().getWidth()).floatValue();
	}


    public static float getPlatformLength() {
		return Float.valueOf(config_container.getPlatform().getLength()).floatValue();
	}


    public static float getPlatformThickness() {
		return Float.valueOf(config_container.getPlatform().getThickness()).floatValue();
	}


    public static float getPlatformStickOut() {
		return Float.valueOf(config_container.getPlatform().getStickOut()).floatValue();
	}


	public static float[] getPlatformColor() {
		String c = config_container.getPlatform().getColor();
		String[] rgb = c.split(" ");
		// Each integer is cast to float before dividing, giving a value in 0..1: "255 128 0"
		// yields 1.0, about 0.502 and 0.0.
		float red = (float)Integer.valueOf(rgb[0]).intValue()/255;
		float green = (float)Integer.valueOf(rgb[1]).intValue()/255;
		float blue = (float)Integer.valueOf(rgb[2]).intValue()/255;

		float[] color = { red,  green, blue};
		return color;
	}


	public static List getFeatures() {
		Feature[] f = config_container.getFeature();
		// A new list on each call: adding or removing entries leaves the configuration's array
		// unchanged, but the Feature objects are shared.
		List features = new ArrayList(f.length);
		for(int i=0;i<f.length;i++) features.add(f[i]);
		return features;
	}


	public static Feature getFeature(String feature_name) {
		List features = getFeatures();
		for(int i=0;i<features.size();i++) {
			// Returns the first feature whose name matches, or null; each call copies the feature
			// list again.
			if (((Feature) features.get(i)).getName().equals(feature_name)) return (Feature) features.get(i);
		}
		return null;
	}


	public static Connection[] getConnections() {
		return config_container.getConnection();
	}


	public static String getBrowser() {
		return config_container.getBrowser();
	}
}
