/*
 * Holds a feature's display settings as raw strings bound from the XML config, each defaulting to
 * empty. FeatureDisplay later parses them into a colour, numbers and a shape file path.
 */
package ca.talralix.sockeye.config;

/**
 *
 * Display nested configuration container<BR>
 * contains specific advanced graphics options
 * for features
 *
 *
 */
public class Display implements java.io.Serializable {

	/**
	 * FeatureDisplay reads this as three integers, red green blue, separated by single spaces,
	 * e.g. "255 0 0".
	 */
	protected String color;
	/**
	 * A file name that FeatureDisplay appends to the resolved models path.
	 */
	protected String shape;
	/**
	 * FeatureDisplay parses this as a double, and likewise the offsets, width and thickness.
	 */
	protected String transparency;
	protected String zoffset;
	protected String yoffset;
	protected String width;
	protected String thickness;
	/**
	 * Parsed as an integer; FeatureDisplay names 0 as X and 1 as Y.
	 */
	protected String orientation;

	public Display() {

		// FeatureDisplay's number parsing rejects these empty defaults, so every field must be set
		// in the config before one is built.
		this.color = "";
		this.shape = "";
		this.transparency = "";
		this.zoffset = "";
		this.yoffset = "";
		this.width = "";
		this.thickness = "";
		this.orientation = "";
	}

	public String getColor() { return this.color; }
	public void setColor(String c) { this.color = c; }	

	public String getShape() { return this.shape; }
	public void setShape(String n) { this.shape = n; }	

	public String getTransparency() { return this.transparency; }
	public void setTransparency(String t) { this.transparency = t; }	

	public String getZoffset() { return this.zoffset; }
	public void setZoffset(String z) { this.zoffset = z; }	

	public String getYoffset() { return this.yoffset; }
	public void setYoffset(String y) { this.yoffset = y; }	

	public String getWidth() { return this.width; }
	public void setWidth(String w) { this.width = w; }	

	public String getThickness() { return this.thickness; }
	public void setThickness(String t) { this.thickness = t; }	

	public String getOrientation() { return this.orientation; }
	public void setOrientation(String o) { this.orientation = o; }	

	/** @return string representation of Display object content
	 */
	public String toString() {
		StringBuffer ret = new StringBuffer();

		ret.append(new StringBuffer("display: color=")
			.append(this.color)
			.append(" shape=")
			.append(this.shape)
			.append(" transparency=")
			.append(this.transparency)
			.append(" z_offset=")
			.append(this.zoffset)
			.append(" y_offset=")
			.append(this.yoffset)
			.append(" width=")
			.append(this.width)
			.append(" thickness=")
			.append(this.thickness)
			.append(" orientation=")
			.append(this.orientation)
			.append("\n")
			);
		// The output ends with two newlines, the first coming from the chained buffer.
		ret.append("\n");
		return ret.toString();
	}
}
