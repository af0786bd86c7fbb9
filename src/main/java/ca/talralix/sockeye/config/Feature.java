/*
 * Describes one configured feature: its name, whether it is selected, an optional parent feature
 * and optional drawing attributes matching those of Display. Configuration reads these instances
 * from the loaded ConfigContainer. It looks them up by name, collects the selected ones, derives
 * child types from parent names and builds a FeatureDisplay from each.
 */
package ca.talralix.sockeye.config;

import java.io.Serializable;

/*
 * OBS: Implements Serializable but not Cloneable
 */
public class Feature implements Serializable {
	protected String name;
	/**
	 * Kept as text; Configuration.getSelectedFeatures counts a feature as selected only when this
	 * is exactly "true".
	 */
	protected String selected;
	/**
	 * Null marks a top-level feature. A feature that names another one here is listed among that
	 * feature's types by Configuration.getFeatureTypes.
	 */
	protected String parent_name;
	
	// draw info
	protected String color;
	protected String hcolor;
	protected String shape;
	protected String transparency;
	protected String zoffset;
	protected String halfheight;
	protected String yoffset;
	protected String strandoffset;
	protected String width;
	protected String orientation;
	protected String thickness;
	protected String scoredthickness;
	protected String scaleable;
	protected String length;
	protected String alignment;
	protected String text;
	protected String collision;
			

	public Feature(){
		// Defaults to empty. Configuration.getFeature calls equals on the stored name, so a null
		// name set later would throw there.
		name = "";
		selected = "false";
		parent_name = null;
		
		// Drawing attributes start as null, not as empty strings as in Display, so an unset
		// attribute can be told apart from one set to an empty value.
		color = null;
		hcolor = null;
		shape = null;
		transparency = null;
		zoffset = null;	
		halfheight = null;
		yoffset = null;
		strandoffset = null;
		width = null;
		orientation = null;
		thickness = null;
		scoredthickness = null;
		scaleable = null;
		length = null;
		alignment = null;
		text = null;
		collision = null;		
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	
	public String getSelected() { return selected; }
	public void setSelected(String selected) { this.selected = selected; }
	
	public String getParentName() { return parent_name; }
	public void setParentName(String parent_name) { this.parent_name = parent_name; }	
	
	public String getColor() { return color; }
	public void setColor(String color) { this.color = color; }
	
	public String getHcolor() { return hcolor; }
	public void setHcolor(String hcolor) { this.hcolor = hcolor; }
	
	public String getShape() { return shape; }
	public void setShape(String shape) { this.shape = shape; }

	public String getTransparency() { return transparency; }
	public void setTransparency(String transparency) { this.transparency = transparency; }
	
	public String getZoffset() { return zoffset; }
	public void setZoffset(String zoffset) { this.zoffset = zoffset; }
	
	public String getHalfHeight() { return halfheight; }
	public void setHalfHeight(String halfheight) { this.halfheight = halfheight; }
	
	public String getYoffset() { return yoffset; }
	public void setYoffset(String yoffset) { this.yoffset = yoffset; }
	
	public String getStrandoffset() { return strandoffset; }
	public void setStrandoffset(String strandoffset) { this.strandoffset = strandoffset; }

	public String getWidth() { return width; }
	public void setWidth(String width) { this.width = width; }
	
	public String getThickness() { return thickness; }
	public void setThickness(String thickness) { this.thickness = thickness; }
	
	public String getScoredthickness() { return scoredthickness; }
	public void setScoredthickness(String scoredthickness) { this.scoredthickness = scoredthickness; }

	public String getOrientation() { return orientation; }
	public void setOrientation(String orientation) { this.orientation = orientation; }
	
	public String getScaleable() { return scaleable; }
	public void setScaleable(String scaleable) { this.scaleable = scaleable; }		
	
	public String getLength() { return length; }
	public void setLength(String length) { this.length = length; }	
	
	public String getAlignment() { return alignment; }
	public void setAlignment(String alignment) { this.alignment = alignment; }
	
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	
	public String getCollision() { return collision; }
	public void setCollision(String collision) { this.collision = collision; }	

	public String toString(){
		StringBuffer ret = new StringBuffer();
		// Only the name and parent are printed; a missing parent shows as the text null, and the
		// output ends with a blank line.
		ret.append(new StringBuffer("feature: name=").append(name).append("  parent=").append(parent_name).append("\n").toString());
		ret.append("\n");
		return ret.toString();	
	}	
}
