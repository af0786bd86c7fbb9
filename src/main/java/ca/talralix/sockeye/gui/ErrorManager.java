package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.config.Configuration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * ErrorManager
 *
 * A class to manage the log file or standard output
 */
public class ErrorManager {

    /**
     * Log stream
     *
     */
    private static PrintStream log = null;

    /**
     * Log file name
     */
    private static final String LOG_FILE = new String(Configuration.USER_DIR + "sockeye.log");

    /**
     * Log accessor that will return the correct PrintStream for
     * writing either to standard output or the log file.
     *
     */
    public static PrintStream log() {
        // The stream is created on first use: the log file is used only if it already exists, and
        // opening it without append empties it; otherwise output goes to System.out.
        if (log == null) {
			try {
				File log_file = new File(LOG_FILE);
				if (log_file.exists()) {
					log = new PrintStream(new FileOutputStream(log_file));
				} else {
					log = System.out;
				}
				return log;
			} catch (Exception lfe) {
				// log is set before calling log(), so the nested call returns System.out instead
				// of recursing.
				log = System.out;
				lfe.printStackTrace(ca.talralix.sockeye.gui.ErrorManager.log());
				return log;
			}
		} else {
			return log;
		}
    }
	
	/**
	* Log an Exception
	* @param e Exception to log
	*/
	public static void logException(Exception e) {
		// Same lazy set-up as log().
		if (log == null) {
			try {
				File log_file = new File(LOG_FILE);
				if (log_file.exists()) {
					log = new PrintStream(new FileOutputStream(log_file));
				} else {
					log = System.out;
				}
				log.println(e);
			} catch (Exception lfe) {
				log = System.out;
				lfe.printStackTrace(ca.talralix.sockeye.gui.ErrorManager.log());
			}
		} else {
			log.println(e);
		}
	}

	/**
	* Log a message
	* @param message an error message
	*/
	public static void logMessage(String message) {
		if (log == null) {
			try {
				File log_file = new File(LOG_FILE);
				if (log_file.exists()) {
					log = new PrintStream(new FileOutputStream(log_file));
				} else {
					log = System.out;
				}
				log.println(message);
			} catch (Exception lfe) {
				log = System.out;
				lfe.printStackTrace(ca.talralix.sockeye.gui.ErrorManager.log());
			}
		} else {
			log.println(message);
		}
	}


    /**
     * Closes the log if it is set
     *
     */
    protected void finalize() throws Throwable {
        // Closes the shared static stream, which may be System.out.
        super.finalize();
        // Release the log stream
        if(log!=null) {
            log.close();
        }
    }

}
