/*
 * Turns one feature's string display settings into typed values, once, in the constructor, and
 * exposes them read-only. Configuration builds one per feature and caches it by name.
 */
package ca.talralix.sockeye.config;

import java.awt.Color;

/**
 *
 * Internal class for storing information <BR>
 * about advanced visual display options
 * for different features of displayed data sources
 *
 *
 */
public class FeatureDisplay {

	public static int __ORIENT_X = 0;
	public static int __ORIENT_Y = 1;

	private String feature_name;
	private String shape_file;
	private Color color;
	private double transparency;
	private double y_offset;
	private double z_offset;
	private double width;
	private double thickness;
	private int orientation;

	public FeatureDisplay(String feature_name,
		Display display) {
		super();
		this.feature_name = feature_name;
		// For example, shape "gene.obj" becomes "/home/u/models/gene.obj" when the models path
		// resolves to "/home/u/models/".
		shape_file = Configuration.getModelsPath().concat(display.getShape());
		String c = display.getColor();
		// Splits on single spaces, so "255 128 0" gives red 255, green 128 and blue 0. Fewer than
		// three tokens or a double space makes the parsing throw.
		String [] rgb = c.split(" ");
		int red = Integer.valueOf(rgb[0]).intValue();
		int green = Integer.valueOf(rgb[1]).intValue();
		int blue = Integer.valueOf(rgb[2]).intValue();
		// Color rejects any component outside 0 to 255 with IllegalArgumentException.
		color = new Color(red, green, blue);
		// Double.valueOf throws NumberFormatException on the empty-string defaults Display starts
		// with.
		transparency = Double.valueOf(display.getTransparency()).doubleValue();
		y_offset = Double.valueOf(display.getYoffset()).doubleValue();
		z_offset = Double.valueOf(display.getZoffset()).doubleValue();
		width = Double.valueOf(display.getWidth()).doubleValue();
		thickness = Double.valueOf(display.getThickness()).doubleValue();
		// Stored as parsed, whatever integer it is; __ORIENT_X and __ORIENT_Y name the values 0
		// and 1.
		orientation = Integer.valueOf(display.getOrientation()).intValue();
	}

	public String getFeatureName() { return feature_name; }
	public String getShapeFile() { return shape_file; }
	public Color getColor() { return color; }
	public double getTransparency() { return transparency; }
	public double getZOffset() { return z_offset; }
	public double getYOffset() { return y_offset; }
	public double getWidth() { return width; }
	public double getThickness() { return thickness; }
	public int getOrientation() { return orientation; }
}
