/*
 * Holds one set of drawing attributes as plain strings with bean getters and setters: colour,
 * highlight colour, shape, transparency, offsets, sizes, orientation, scaling, alignment, text and
 * collision. Every attribute starts as an empty string except scoredthickness, which starts as
 * "true", so a fresh instance never returns null. Feature carries the same attributes, but there
 * they start as null.
 */
package ca.talralix.sockeye.config;

import java.io.Serializable;

/*
 * OBS: Implements Serializable but not Cloneable
 */
public class Display implements Serializable {
	/**
	 * Values are kept as text and are not parsed or checked here; number and colour formats are
	 * left to whatever code reads them.
	 */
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
	

	/**
	 * Every getter returns a non-null string on a fresh Display, so callers can compare values
	 * without a null check. An empty value still fails any numeric parse.
	 */
	public Display(){
		color = "";
		hcolor = "";
		shape = "";
		transparency = "";
		zoffset = "";	
		halfheight = "";
		yoffset = "";
		strandoffset = "";
		width = "";
		orientation = "";
		thickness = "";
		scoredthickness = "true";
		scaleable = "";
		length = "";
		alignment = "";
		text = "";
		collision = "";
	}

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
	
	/**
	 * The accessor pair names the bean property halfHeight, not halfheight as the field is
	 * spelled; bean introspection maps by the accessor names.
	 */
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

	/**
	 * Prints most attributes on one line, as stored, so empty values show nothing after '='.
	 * hcolor, scoredthickness and collision are not printed. A newline is appended twice, which
	 * leaves a blank line after the entry.
	 */
	public String toString(){
		StringBuffer ret = new StringBuffer();
		ret.append(new StringBuffer("display: color=").append(color).append(" shape=").append(shape).append(" transparency=").append(transparency).append(" z_offset=").append(zoffset).append(" half_height=").append(halfheight).append(" y_offset=").append(yoffset).append(" strand_offset=").append(strandoffset).append(" width=").append(width).append(" thickness=").append(thickness).append(" orientation=").append(orientation).append(" scaleable=").append(scaleable).append(" length=").append(length).append(" alignment=").append(alignment).append(" text=").append(text).append("\n").toString());
		ret.append("\n");
		return ret.toString();	
	}
}
