/*
 * Pairs a feature name with its Display settings for XML binding. Configuration keys both Feature
 * objects and their FeatureDisplay by this name.
 */
package ca.talralix.sockeye.config;

/**
 * Feature nested configuration container
 *
 *
 */
public class Feature implements java.io.Serializable {

	/*
	 * input container for configuration
	 * information. 
	 */

	protected String name;
	protected Display display;

	public Feature() {
		__GEN_CONFIG__();
	}

	private void __GEN_CONFIG__() {

		this.name = "";
		// A fresh Display, so display settings can be read even when the config gives none.
		this.display = new Display();
	}

	public String getName() { return this.name; }
	public void setName(String n) { this.name = n; }	

	public Display getDisplay() { return this.display; }
	public void setDisplay(Display d) { this.display = d; }	

	/** @return string representation of Feature object content
	 */
	public String toString() {
		StringBuffer ret = new StringBuffer();

		ret.append(new StringBuffer("feature: name=")
			.append(this.name)
			.append("\n")
			);
		// The indent nests the display line under its feature in the container's dump.
		ret.append("              "+this.display.toString());
		ret.append("\n");
		return ret.toString();
	}
}
