package ca.talralix.sockeye.config;

import java.util.Date;
import java.util.Vector;

/**
 * Container class for configuration, which is a
 * basically some bean that holds configuration parameters
 *
 *
 */
public class ConfigContainer implements java.io.Serializable {

	/**
	 * Bean read and written by JOX in Configuration. The three vectors hold Source, Feature and
	 * Popup objects, and the getters and setters convert them to and from arrays.
	 */
	protected static Date date;

	/**
	 * These paths use '|' in place of the file separator. Configuration swaps it for the platform
	 * separator and prepends the working directory.
	 */
	protected String data_path;
	protected String images_path;
	protected String models_path;

	protected Vector source;
	protected Vector popup;
	protected Vector feature;

	public ConfigContainer() {
		__GEN_CONFIG__();
	}

	private void __GEN_CONFIG__() {

		this.date = new Date();

		this.data_path = "";
		this.images_path = "";
		this.models_path = "";

		this.source = new Vector();
		this.feature = new Vector();
		this.popup = new Vector();
	}

	public Date getDate() { return this.date; }
	public void setDate(Date d) { this.date = d; }	

	public String getDataPath() { return this.data_path; }
	public void setDataPath(String dp) { this.data_path = dp; }	

	public String getImagesPath() { return this.images_path; }
	public void setImagesPath(String ip) { this.images_path = ip; }	

	public String getModelsPath() { return this.models_path; }
	public void setModelsPath(String mp) { this.models_path = mp; }	

	/** Gets vector of Sources(data sources) 
	 * @return vector of data sources enclosed in an array
	 */
	public Source[] getSource() { 

		// Returns a new array, so resizing or reassigning its slots leaves the stored vector
		// alone, though the elements are shared. An empty vector gives a zero-length array.
		Source[] retSource = new Source[this.source.size()];
		if (this.source.size() > 0) {

			this.source.copyInto(retSource);
		}
		return retSource;
	}

	/** Sets a vector of Sources(data sources) under ambient <sources> tag
	 * @param newSource - array of Sources(data sources)
	 */
	public void setSource(Source[] newSource) { 
		// Replaces the whole list. A null array throws NullPointerException, and null elements are
		// stored as given.
		this.source = new Vector(newSource.length);
		for (int i = 0; i < newSource.length; i++) {
			this.source.addElement(newSource[i]);
		}
	}

	/**
	 * @param source_type - key value of data source type to look for
	 * @return data source type for given key
	 */
	public Source getSource(String source_type) {

		Source a_source = null;
		
		// Returns the first source whose type matches and that is marked current, else null.
		for (int i = 0; i < source.size(); i++) {
			a_source = (Source)source.elementAt(i);
			if (a_source.type.equals(source_type) && a_source.current == true) {
				return a_source;
			}
		}
		
		return null;
	}

	/** Gets vector of Features - putative features from biological
	 *                                                point of view
	 * @return vector of features from ambient <features> tag
	 */
	public Feature[] getFeature() { 
		Feature[] ret_feature = new Feature[this.feature.size()];
		
		if (this.feature.size() > 0) {

			this.feature.copyInto(ret_feature);
		}
		return ret_feature;
	}

	/** Sets a vector of Features - putative features from biological
	 *                                                point of view
	 *                                                to ambient <features> tag
	 * @param new_feature - array of putative biological features 
	 */
	public void setFeature(Feature[] new_feature) { 
		this.feature = new Vector(new_feature.length);
		for (int i = 0; i < new_feature.length; i++) {
			this.feature.addElement(new_feature[i]);
		}
	}

	/** Get popup URL vector from ambient <popups> tag
	 * @return Vector of Popup from <popups> tag
	 */
	public Popup[] getPopup() { 
		Popup[] retPopup = new Popup[this.popup.size()];
		if (this.popup.size() > 0) {

			this.popup.copyInto(retPopup);
		}
		return retPopup;
	}

	/** Set popup URL vector to ambient <popups> tag
	 * @param new_popup - array of Popup(s) from <popups> tag
	 */
	public void setPopup(Popup[] new_popup) { 
		this.popup = new Vector(new_popup.length);
		for (int i = 0; i < new_popup.length; i++) {
			this.popup.addElement(new_popup[i]);
		}
	}

	/** @return string representation of Configuration object content
	 */
	public String toString() {
		StringBuffer ret = new StringBuffer();

		ret.append(date.toString()+"\n");
		ret.append(new StringBuffer("data_path=")
			.append(this.data_path).append("\n")
			);
		ret.append(new StringBuffer("images_path=")
			.append(this.images_path).append("\n")
			);
		ret.append(new StringBuffer("models_path=")
			.append(this.models_path).append("\n")
			);
		// Sources, features and popups are indented by increasing amounts so the nesting shows in
		// the dump.
		for (int i = 0; i < this.source.size(); i++) {
			ret.append("  "+this.source.elementAt(i).toString());
		}
		for (int i = 0; i < this.feature.size(); i++) {
			ret.append("      "+this.feature.elementAt(i).toString());
		}
		for (int i = 0; i < this.popup.size(); i++) {
			ret.append("        "+this.popup.elementAt(i).toString());
		}
		return ret.toString();
	}
}
