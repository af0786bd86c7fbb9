/*
 * Resolves every display setting for one Feature by walking up its parent chain in Configuration
 * until some feature defines that setting, going to the feature named "default" whenever a parent
 * name is null. The constructor does all the resolution once and stores parsed values, so the
 * getters only return fields. Colours are parsed from space-separated RGB strings. Sizes and
 * offsets are multiplied by Platform3D.platform_y_width_default. The text setting is either "none"
 * or a font specification.
 */
package ca.talralix.sockeye.config;

import ca.talralix.sockeye.j3d.Platform3D;

import java.awt.Color;
import java.awt.Font;

public class FeatureDisplay {
	/**
	 * Orientation codes; the constructor stores whatever integer it parses and does not check it
	 * against these.
	 */
	public static int __ORIENT_NORMAL = 0;
	public static int __ORIENT_SWITCH_XY = 1;
	public static int __ORIENT_SWITCH_YZ = 2;
	public static int __ORIENT_SWITCH_YZ_DOWN = 3;
	
	private String feature_name;
	private String shape_file;
	private Color color;
	private Color hcolor;
	private double transparency;
	private double y_offset;
	private double z_offset;
	private boolean half_height_z_offset;
	private boolean strand_offset;
	private double width;
	private double thickness;
	private boolean scoredthickness;
	private int orientation;
	private boolean scaleable;
	private double length;
	private int alignment;
	private String text;
	/**
	 * Lookup cursor shared by every inheritance walk in the constructor; it is reset to the
	 * feature before each walk and left pointing at the feature that supplied the text setting.
	 */
	private Feature temp;
	private boolean detects_collisions;
		
	public FeatureDisplay (Feature feature) {
		hcolor = null;	
		feature_name = feature.getName(); 
		temp = feature;
		// The walk stops only when some feature in the chain defines the value, so the "default"
		// feature must define every setting; otherwise the lookup keeps returning to "default" and
		// never ends.
		while (temp.getShape() == null) {
			String parent_name = temp.getParentName();
			if (parent_name == null) {
				parent_name = "default";
			}
			temp = Configuration.getFeature(parent_name);
		}
		// The models path and shape name are joined with nothing between them, so any separator
		// must already be in one of them.
		shape_file = Configuration.getModelsPath().concat(temp.getShape());
		
		temp = feature;
		while (temp.getColor() == null) {
			String parent_name = temp.getParentName();
			if (parent_name == null) {
				parent_name = "default";
			}
			temp = Configuration.getFeature(parent_name);
		}
		int red, green, blue;
		String c = temp.getColor();
		// A value such as "255 128 0" gives Color(255, 128, 0); fewer than three tokens or
		// non-integers throw, and Color rejects components outside 0-255.
		String[] rgb = c.split(" ");
		red = Integer.valueOf(rgb[0]);
		green = Integer.valueOf(rgb[1]);
		blue = Integer.valueOf(rgb[2]);
		color = new Color(red, green, blue);
		
		temp = feature;
		while (temp.getHcolor() == null) {
			String parent_name = temp.getParentName();
			if (parent_name == null) {
				parent_name = "default";
			}
			temp = Configuration.getFeature(parent_name);
		}
		String hc = temp.getHcolor();
		// An empty highlight string means no highlight colour, leaving hcolor null as set at the
		// top.
		if (!hc.equals("")) {
			rgb = hc.split(" ");
			red = Integer.valueOf(rgb[0]);
			green = Integer.valueOf(rgb[1]);
			blue = Integer.valueOf(rgb[2]);
			hcolor = new Color(red, green, blue);
		}
		
		temp = feature;
		while (temp.getTransparency() == null) {
			String parent_name = temp.getParentName();
			if (parent_name == null) {
				parent_name = "default";
			}
			temp = Configuration.getFeature(parent_name);
		}
		transparency = Double.valueOf(temp.getTransparency());

		temp = feature;
		while (temp.getYoffset() == null) {
			String parent_name = temp.getParentName();
			if (parent_name == null) {
				parent_name = "default";
			}
			temp = Configuration.getFeature(parent_name);
		}
		y_offset = Double.valueOf(temp.getYoffset());
		// Offsets, width, thickness and length are configured as fractions of the default platform
		// width, e.g. a y offset of 0.5 becomes half that width.
		y_offset*=Platform3D.platform_y_width_default;
		
		temp = feature;
		while (temp.getStrandoffset() == null) {
			String parent_name = temp.getParentName();
			if (parent_name == null) {
				parent_name = "default";
			}
			temp = Configuration.getFeature(parent_name);
		}
		// Boolean.valueOf yields true only for "true" in any letter case; any other text becomes
		// false.
		strand_offset = Boolean.valueOf(temp.getStrandoffset());
		
		temp = feature;
		while (temp.getZoffset() == null) {
			String parent_name = temp.getParentName();
			if (parent_name == null) {
				parent_name = "default";
			}
			temp = Configuration.getFeature(parent_name);
		}
		z_offset = Double.valueOf(temp.getZoffset());
		z_offset*=Platform3D.platform_y_width_default;
		
		temp = feature;
		while (temp.getHalfHeight() == null) {
			String parent_name = temp.getParentName();
			if (parent_name == null) {
				parent_name = "default";
			}
			temp = Configuration.getFeature(parent_name);
		}
		half_height_z_offset = Boolean.valueOf(temp.getHalfHeight());
		
		temp = feature;
		while (temp.getWidth() == null) {
			String parent_name = temp.getParentName();
			if (parent_name == null) {
				parent_name = "default";
			}
			temp = Configuration.getFeature(parent_name);
		}
		width = Double.valueOf(temp.getWidth());
		width*=Platform3D.platform_y_width_default;
		
		temp = feature;
		while (temp.getThickness() == null) {
			String parent_name = temp.getParentName();
			if (parent_name == null) {
				parent_name = "default";
			}
			temp = Configuration.getFeature(parent_name);
		}
		thickness = Double.valueOf(temp.getThickness());
		thickness*=Platform3D.platform_y_width_default;
		
		temp = feature;
		while (temp.getScoredthickness() == null) {
			String parent_name = temp.getParentName();
			if (parent_name == null) {
				parent_name = "default";
			}
			temp = Configuration.getFeature(parent_name);
		}
		scoredthickness = Boolean.valueOf(temp.getScoredthickness());
		
		temp = feature;
		while (temp.getOrientation() == null) {
			String parent_name = temp.getParentName();
			if (parent_name == null) {
				parent_name = "default";
			}
			temp = Configuration.getFeature(parent_name);
		}
		// A non-integer orientation throws NumberFormatException from the constructor.
		orientation = Integer.valueOf(temp.getOrientation());
		
		temp = feature;
		while (temp.getScaleable() == null) {
			String parent_name = temp.getParentName();
			if (parent_name == null) {
				parent_name = "default";
			}
			temp = Configuration.getFeature(parent_name);
		}
		scaleable = Boolean.valueOf(temp.getScaleable());
		
		temp = feature;
		while (temp.getLength() == null) {
			String parent_name = temp.getParentName();
			if (parent_name == null) {
				parent_name = "default";
			}
			temp = Configuration.getFeature(parent_name);
		}
		length = Double.valueOf(temp.getLength());
		length*=Platform3D.platform_y_width_default;
		
		temp = feature;
		while (temp.getCollision() == null) {
			String parent_name = temp.getParentName();
			if (parent_name == null) {
				parent_name = "default";
			}
			temp = Configuration.getFeature(parent_name);
		}
		detects_collisions = Boolean.valueOf(temp.getCollision());
		
		temp = feature;
		while (temp.getAlignment() == null) {
			String parent_name = temp.getParentName();
			if (parent_name == null) {
				parent_name = "default";
			}
			temp = Configuration.getFeature(parent_name);
		}
		String a = temp.getAlignment();
		// Maps "start" to -1, "center" to 0 and "end" to 1; any other word is treated as center.
		if (a.equals("center")) {
			alignment = 0;
		}
		else if (a.equals("start")) {
			alignment = -1;
		}
		else if (a.equals("end")) {
			alignment = 1;
		}
		else {
			alignment = 0;
		}

		temp = feature;
		while (temp.getText() == null) {
			String parent_name = temp.getParentName();
			if (parent_name == null) {
				parent_name = "default";
			}
			temp = Configuration.getFeature(parent_name);
		}
		// The text value is either "none" or a font spec of the form name_size, read by isText and
		// getFont.
		text =  temp.getText();
	}

	public String getFeatureName () {
		return feature_name;
	}
	
	public String getShapeFile () {
		return shape_file;
	}
	
	public Color getColor () {
		return color;
	}
	
	/**
	 * Returns null when the resolved highlight colour was empty.
	 */
	public Color getHcolor () {
		return hcolor;
	}
	
	public double getTransparency () {
		return transparency;
	}
	
	public boolean isZOffsetHalfHeight () {
		return half_height_z_offset;
	}
	
	public double getZOffset () {
		return z_offset;	
	}

	public double getYOffset () {
		return y_offset;
	}
	
	public boolean isYOffsetStranded() {
		return strand_offset;
	}
	
	public boolean isThicknessScored () {
		return scoredthickness;
	}
	
	public double getWidth () {
		return width;
	}
	
	public double getThickness () {
		return thickness;
	}
	
	public int getOrientation () {
		return orientation;
	}
	
	public boolean getScaleable () {
		return scaleable;
	}
	
	public double getLength () {
		return length;
	}
	
	public boolean canDetectCollisions() {
		return detects_collisions;
	}
	
	public int getAlignment () {
		return alignment;
	}
	
	public boolean isText () {
		// Only the exact lowercase string "none" disables text.
		if (text.equals("none")) {
			return false;
		}
		return true;
	}
	
	public Font getFont () {
		if (!isText()) {
			return null;
		}
		// "Serif_12" splits into ["Serif", "12"], giving a plain 12-point Serif font; only the
		// first two pieces are used, and a value with no underscore throws
		// ArrayIndexOutOfBoundsException.
		String [] font = text.split("_");
		return new Font(font[0], Font.PLAIN, Integer.valueOf(font[1]));
	}
}
