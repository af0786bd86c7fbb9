package ca.talralix.sockeye.config;

import java.io.Serializable;

/**
 * Size and colour of the 3D platform the tracks stand on. Values are kept as text; colour is
 * three integers separated by spaces.
 */
public class Platform implements Serializable {

	protected String width;
	protected String length;
	protected String thickness;
	protected String stick_out;
	protected String color;

	public Platform() {
		width = "";
		length = "";
		thickness = "";
		stick_out = "";
		color = "";
	}

	public String getWidth() { return width; }
	public void setWidth(String width) { this.width = width; }

	public String getLength() { return length; }
	public void setLength(String length) { this.length = length; }

	public String getThickness() { return thickness; }
	public void setThickness(String thickness) { this.thickness = thickness; }

	public String getStickOut() { return stick_out; }
	public void setStickOut(String stick_out) { this.stick_out = stick_out; }

	public String getColor() { return color; }
	public void setColor(String color) { this.color = color; }
}
