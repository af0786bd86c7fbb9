package ca.talralix.sockeye.gui.config;

/**
 * current configurable setting includes user_dir (working folder) & file
 * separator (Windows/UNIX)
 * 
 * 
 */

public class Configuration {

	/**
	 * Read once at class load; later property changes are not seen.
	 */
	public static final String __USER_DIR = System.getProperty("user.dir"); // get
																			// user_dir
	public static final String __FILE_SEP = System.getProperty("file.separator");

}
