package ca.talralix.sockeye.gui.config.session;

import ca.talralix.sockeye.gui.MainFrame;
import ca.talralix.sockeye.gui.Sockeye;
import ca.talralix.sockeye.gui.TrackListPanel;
import ca.talralix.sockeye.gui.config.Configuration;
import ca.talralix.sockeye.gui.config.ds.DatastructureConfiguration;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;

/**
 * This class provides methods that allow to control the Session manager.  A
 * session controls the configuration for the on going work in Sockeye.
 */

public class SessionConfiguration {

	/** DTD file name.*/
	final static String SESSION_DTD_FILE = "Session.dtd";
	
	/** XML based Model for storing session data. */
	Session s = new Session();
	
	/** The actual data structure file.*/
	static java.io.File _file_ds;
	
	/** The actual session file.*/
	static java.io.File _file_session;
	
	/** Datastructure configuration.*/
	static DatastructureConfiguration dsc;
	
	/**
	* Constructor for Loading the session configuration file
	*/
	public SessionConfiguration(java.io.File session){
		// All fields other than s are static, so each new instance replaces the files and
		// datastructure that saveSession works on.
		_file_session = session;
		openSession();
	}

	/**
	* Constructor for creating the session configuration file
	*/
	public SessionConfiguration(java.io.File session, String name, String path) {
		try {

			// An empty session is written first so the file exists before createSession fills it.
			// _file_session is set only after that write succeeds.
			FileOutputStream fos = new FileOutputStream(session);

			try {
				s.marshal(fos);
			} finally {
				fos.close();
			}
			_file_session = session;
			createSession(name, path);

		} catch(Exception e) {
			e.printStackTrace();
			e.printStackTrace(Sockeye.__log);
		}
	}

	/**
	* Returns the path of the session
	*
	* @return string with session path.
	*/
	public String getSessionPath() {
		return _file_session.getPath();
	}
  
	/**
	* Opens an existing session.
	*/
	void openSession() {
	  try {
	    FileInputStream fis = new FileInputStream(_file_session.getPath());
	    try {
	      s = Session.unmarshal(fis);
	    } finally {
	      fis.close();
	    }
	    // Pins the document type's system id to SESSION_DTD_FILE for later writes of this session.
	    s.setSystemId(SESSION_DTD_FILE);    
	    loadSession(s); // Open data structure using this session.    
	  } 	catch(Throwable t) {
	    t.printStackTrace();
	    t.printStackTrace(Sockeye.__log);
	  }
	}

	/**
	* Creates a new session.
	*
	* @param name new session name.
	* @param path path for the new session.
	*/
	void createSession(String name, String path) {

		try {
			// Creates PROPERTIES of session file.
			s.setProperties(new Properties());
			// Properties must be set first because addProperty appends to them. Each addProperty
			// call rewrites the whole session file, so the file is saved five times here with
			// growing content.
			addProperty(_file_session, "name", name);
			addProperty(_file_session, "path", path);
			addProperty(_file_session, "version", "0.8");
			Date d = new Date();
			addProperty(_file_session, "creation", d.toString());
			addProperty(_file_session, "modification", d.toString());	

			// Creates the images based on the session file.
			s.setImages(new Images());
			// Folders are created beside the session file, in its parent directory.
			createFolder(_file_session.getParentFile(), "Images");	// creates images folder

			s.setDsconfig(new Dsconfig());

			// Creates sequences folder under session name parent folder
			s.setSequences(new Sequences());
			createFolder(_file_session.getParentFile(), "Sequences");	// creates sequence folder
			
			createFolder(_file_session.getParentFile(), "GFF");	// creates GFF folder

			// Create data structure file navigation
			// 1. Creates data structure file
			_file_ds = createFile(_file_session.getParentFile(), name+".skd");
			
			// Add files to LIST
			File f = new File();
			f.name.setValue(_file_ds.getPath());
			s.getDsconfig().addFile(f);

			// 2. Open the datastructure to add data into it.
			dsc = new DatastructureConfiguration(_file_ds);
			
			// 3. Create the session file.
			s.marshal(_file_session);
		
		} catch(Exception e) {
			e.printStackTrace();
			e.printStackTrace(Sockeye.__log);
		}
	}
	
	/**
	* Loads an xml session file and trigger the opening of the data structure instance using using
	* the path from session
	*
	* @param s an in memory representation of an xml based session.
	*/
	void loadSession(Session s) {
		// Tracks from the previous session are cleared before this session's datastructure is
		// loaded.
		TrackListPanel.__track_list.clear();
		// Load data structure tree for this session file.
		_file_ds = new java.io.File(s.getDsconfig().getFile(0).name.getValue());
		dsc = new DatastructureConfiguration();
		dsc.loadDatastructure(_file_ds);
	}	
	/**
	* Creates a sub-folder of the given directory if it does not exist yet
	*
	* @param dir parent directory.
	* @param name folder name.
	*/
	void createFolder(java.io.File dir, String name){

		// mkdir creates only the last path level, so dir must already exist.
		java.io.File folder = new java.io.File(dir.getPath()+Configuration.__FILE_SEP+name);
		if(!folder.exists())
			folder.mkdir();
	}

	/**
	* Creates a file in the given directory if it does not exist yet
	*
	* @param dir parent directory.
	* @param name file name.
	* @return the file, or null if it could not be created
	*/
	java.io.File createFile(java.io.File dir, String name){
		java.io.File f = null;
		String fname = dir.getPath()+Configuration.__FILE_SEP+name;
		try {
		
			f = new java.io.File(fname);
			// An existing file is kept as it is, not truncated.
			if(!f.exists())
				f.createNewFile();

		} catch(Exception e) {
			e.printStackTrace();
			e.printStackTrace(Sockeye.__log);
			return null;
		}
		return f;
	}
	
	/**
	* A method to insert a new property in the session.
	*
	* @param file the session file to write.
	*/
	void addProperty(java.io.File file, String name, String value) {
		
		try {
			
			Property p = new Property();
			p.setName(name);
			p.setValue(value);
			s.getProperties().addProperty(p);
			// Saves the session after every added property, so the file holds all properties added
			// so far.
			s.marshal(file);		
			
		} catch(Exception e) {
			
			e.printStackTrace();
			e.printStackTrace(Sockeye.__log);
		}
	}
	
	/**
	* Saves the data structure of the current session and clears the saving flag.
	*/
	public static void saveSession(){
		// The saving flag is cleared even when there is no datastructure to save.
		if(dsc!=null) dsc.saveDatastructure();	
		MainFrame.__saving_flag = false;
	}
	
	/**
	* Currently does nothing.
	*/
	void updateSession() {
		
		
	}
	
}	// end of SessionConfiguration class
