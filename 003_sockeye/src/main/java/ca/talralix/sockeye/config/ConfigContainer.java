package ca.talralix.sockeye.config;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

/**
 * 
 * The class mirrors the XML structure for 'configuration' tag
 * 
 */

public class ConfigContainer implements Serializable {
	
/* the date and time when file was changed */
	protected static Date date;
	protected String version;

/* paths to the data, images, models and GFF files */
	protected String data_path;
	protected String images_path;
	protected String models_path;
	protected String gff_path;
	protected String gui_blue;
	
/* Vectors of Source, Popup and Feature objects */
	protected Vector source;
	protected Vector popup;
	protected Vector feature;
	protected Platform platform;
	
	
/**
 * the constructor
 */
	public ConfigContainer() {
		// date is static, so every new container resets the date shared by all instances, and
		// setDate changes it for all of them.
		date = new Date();
		version = "";
		data_path = "";
		images_path = "";
		models_path = "";
		gff_path = "";
		gui_blue = "";
		// The three lists start empty rather than null, so the array getters and toString can size
		// and loop over them without checks.
		source = new Vector();
		feature = new Vector();
		popup = new Vector();
		platform = new Platform();
	}

	
/**
 * Get the configuration file update date
 * @return date as Date type
 */
	public Date getDate() 
	{
		return date;
	}

	
/**
 * Set the configuration file update date
 * @param date_ as Date type
 */
	public void setDate( Date date_ ) 
	{
		date = date_;
	}


/**
 * Get platform(3D stage) dimensions and stickOut
 * @return Platform object
 */
	public Platform getPlatform() 
	{
		return platform;
	}


/**
 * Set platform dimensions and stickOut
 * @param platform_ 
 */
	public void setPlatform( Platform platform_ ) 
	{
		platform = platform_;
	}


/**
 * Get Sockeye version
 * @return version as String type
 */
	public String getVersion()
	{
		return version;
	}
	
	
/**
 * Set Sockeye version
 * @param version as String type
 */
	public void setVersion( String version ) 
	{
		this.version = version;
	}
	
	
/**
 * Get the data path
 * @return data_path as String type
 */
	public String getDataPath() 
	{
		return data_path;
	}

	
/**
 * Set the data path
 * @param data_path as String type
 */
	public void setDataPath( String data_path ) 
	{
		this.data_path = data_path;
	}

	
/**
 * Get the images path
 * @return images_path as String object
 */
	public String getImagesPath() 
	{
		return images_path;
	}
	
	
/**
 * Set the images path
 * @param images_path as String type
 */
	public void setImagesPath( String images_path ) 
	{
		this.images_path = images_path;
	}
	
	
/**
 * Get the models path
 * @return models_path as String object
 */
	public String getModelsPath() 
	{
		return models_path;
	}
	
	
/**
 * Set the models path
 * @param models_path as String type
 */
	public void setModelsPath( String models_path ) 
	{
		this.models_path = models_path;
	}

	
/**
 * Get the GFF path
 * @return gff_path as String type
 */
	public String getGffPath() 
	{
		return gff_path;
	}

	
/**
 * Set the GFF path
 * @param gff_path as String type
 */
	public void setGffPath( String gff_path ) 
	{
		this.gff_path = gff_path;
	}
	
	
/**
 * Get the Sockeye blue color string
 * @return gui_blue as String type
 */
	public String getGuiBlue() 
	{
		return gui_blue;
	}


/**
 * Set the Sockeye blue color string
 * @param gui_blue as String type
 */
	public void setGuiBlue( String gui_blue ) 
	{
		this.gui_blue = gui_blue;
	}

	
/**
 * Get the source
 * @return Source[] object
 */
	public Source[] getSource() 
	{
		// Returns a new array on each call, but it holds the same Source objects kept here, so
		// changing them changes the configuration. An empty list gives a zero-length array.
		Source[] retSource = new Source[source.size()];
		if ( source.size() > 0 )
			source.copyInto( retSource );
		return retSource;
	}
	
	
/**
 * Set the source( Array of Source objects passed )
 * @param newSource as Source[] object
 */
	public void setSource( Source[] newSource ) 
	{
		// Replaces the list rather than clearing it, so arrays handed out earlier keep their
		// contents. A null argument throws NullPointerException.
		source = new Vector( newSource.length );
		for ( int i=0; i<newSource.length; i++ )
			source.addElement( newSource[i] );
	}


/**
 * Get a particular source - based on source_type
 * @param source_type 
 * @return Source object corresponding to source_type
 */
	public Source getSource( String source_type ) 
	{
		// A match needs both an equal type and current set. If nothing matches, null comes back.
		Source a_source = null;
		for ( int i=0; i<source.size(); i++ ) {
			a_source = (Source) source.elementAt(i);
			if ( a_source.type.equals(source_type) && a_source.current )
				return a_source;
		}
		return null;
	}


/**
 * Get the features
 * @return Feature[] object
 */
	public Feature[] getFeature() 
	{
		Feature[] ret_feature = new Feature[feature.size()];
		if ( feature.size() > 0 )
			feature.copyInto( ret_feature );
		
		return ret_feature;
	}

	
/**
 * Set a feature( Array of Feature objects passed )
 * @param new_feature as Feature[] object to be set
 */
	public void setFeature( Feature[] new_feature ) 
	{
		// Same replacement rule as setSource: a new list, and null throws.
		feature = new Vector( new_feature.length );
		for ( int i=0; i<new_feature.length; i++ ) {
			feature.addElement( new_feature[i] );
		}
	}

	
/**
 * Get the Popup menu objects
 * @return Popup[] object
 */
	public Popup[] getPopup() 
	{
		Popup[] retPopup = new Popup[popup.size()];
		if ( popup.size() > 0 )
			popup.copyInto( retPopup );
		
		return retPopup;
	}
	

/**
 * Set a Popup menu object( Array of Popup objects passed )
 * @param new_popup as Popup[] object to be set
 */
	public void setPopup( Popup[] new_popup ) 
	{
		// Same replacement rule as setSource: a new list, and null throws.
		popup = new Vector( new_popup.length );
		for ( int i=0; i<new_popup.length; i++ ) {
			popup.addElement( new_popup[i] );
		}
	}

		
/**
 * Print configuration
 * @return String object
 */
	public String toString() 
	{
		// Prints the date, three of the paths, then sources, features and popups indented by two,
		// six and eight spaces. version, gff_path, gui_blue and platform are left out. A null date
		// throws NullPointerException.
		StringBuffer ret = new StringBuffer();
		ret.append( date.toString() + "\n" );
		ret.append( new StringBuffer("data_path=").append(data_path).append("\n") );
		ret.append( new StringBuffer("images_path=").append(images_path).append("\n") );
		ret.append( new StringBuffer("models_path=").append(models_path).append("\n") );
		
		for (int i=0; i<source.size(); i++) {
			ret.append( "  " + source.elementAt(i).toString() ); 
		}
		
		for (int i=0; i<feature.size(); i++) {
			ret.append( "      " + feature.elementAt(i).toString() ); 
		}
		
		for (int i=0; i<popup.size(); i++) {
			ret.append( "        " + popup.elementAt(i).toString() ); 
		}
		return ret.toString();
	}
}
