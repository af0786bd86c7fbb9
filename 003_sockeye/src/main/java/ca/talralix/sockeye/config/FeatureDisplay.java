/*
 * Converts one feature's string-valued Display settings into typed values for Platform3D. All
 * parsing happens once in the constructor, after which the object only hands out the results.
 * Colors become java.awt.Color and flags become booleans. Lengths are scaled by
 * Platform3D.platform_y_width_default, so a config value acts as a fraction of that default width.
 */
package ca.talralix.sockeye.config;

import ca.talralix.sockeye.j3d.Platform3D;

import java.awt.Color;

/**
 * Display information on a feature used by Platform3D
 */

public class FeatureDisplay{
    /** orientation type : X */
    public static int __ORIENT_X = 0;
    /** orientation type : Y */
    public static int __ORIENT_Y = 1;

    private String feature_name;
    private String shape_file;
    private Color color;
    private Color hcolor = null;
    private double transparency;
    private double y_offset;
    private double z_offset;
    /**
     * True only when the half-height setting reads "true" ignoring case; any other text, including
     * empty, gives false. strand_offset is parsed the same way.
     */
    private boolean half_height_z_offset;
    private boolean strand_offset;
    private double width;
    private double thickness;
    /**
     * Parsed as a plain integer, with no check against __ORIENT_X (0) or __ORIENT_Y (1).
     */
    private int orientation;

    /**
     * Any malformed setting aborts construction: a non-numeric value throws NumberFormatException,
     * a color with fewer than three tokens throws ArrayIndexOutOfBoundsException, and a component
     * outside 0 to 255 makes Color throw IllegalArgumentException.
     */
    public FeatureDisplay(String feature_name, Display display){
        this.feature_name = feature_name;

        // shape
        this.shape_file = Configuration.getModelsPath().concat(display.getShape());

        // color
        String c = display.getColor();
        // The color string is split on single spaces into red, green and blue, so "0 128 255"
        // gives Color(0, 128, 255).
        String[] rgb = c.split(" ");
        int red = Integer.valueOf(rgb[0]).intValue();
        int green = Integer.valueOf(rgb[1]).intValue();
        int blue = Integer.valueOf(rgb[2]).intValue();
        this.color = new Color(red, green, blue);

        // An empty hcolor skips parsing and keeps the null default, which getHcolor then returns.
        String hc = display.getHcolor();
        // hcolor
        if (!hc.equals("")){
            rgb = hc.split(" ");
            red = Integer.valueOf(rgb[0]).intValue();
            green = Integer.valueOf(rgb[1]).intValue();
            blue = Integer.valueOf(rgb[2]).intValue();
            this.hcolor = new Color(red, green, blue);
        }

        // transparency
        this.transparency = Double.valueOf(display.getTransparency()).doubleValue();

        // y_offset
        this.y_offset = Double.valueOf(display.getYoffset()).doubleValue();
        // Offsets, width and thickness are relative: a y offset of "0.5" becomes half of
        // Platform3D.platform_y_width_default.
        this.y_offset *= Platform3D.platform_y_width_default;

        // strand_offset
        this.strand_offset = Boolean.valueOf(display.getStrandoffset()).booleanValue();

        // z_offset
        this.z_offset = Double.valueOf(display.getZoffset()).doubleValue();
        this.z_offset *= Platform3D.platform_y_width_default;

        // half_height
        this.half_height_z_offset = Boolean.valueOf(display.getHalfHeight()).booleanValue();

        // width
        this.width = Double.valueOf(display.getWidth()).doubleValue();
        this.width *= Platform3D.platform_y_width_default;

        // thickness
        this.thickness = Double.valueOf(display.getThickness()).doubleValue();
        this.thickness *= Platform3D.platform_y_width_default;

        // orientation
        this.orientation = Integer.valueOf(display.getOrientation()).intValue();
    }

    public String getFeatureName(){
        return this.feature_name;
    }


    public String getShapeFile(){
        return this.shape_file;
    }

    public Color getColor(){
        return this.color;
    }

    public Color getHcolor(){
        return this.hcolor;
    }

    public double getTransparency(){
        return this.transparency;
    }

    public boolean isZOffsetHalfHeight(){
        return this.half_height_z_offset;
    }

    public double getZOffset(){
        return this.z_offset;
    }

    public double getYOffset(){
        return this.y_offset;
    }

    public boolean isYOffsetStranded(){
        return this.strand_offset;
    }

    public double getWidth(){
        return this.width;
    }

    public double getThickness(){
        return this.thickness;
    }

    public int getOrientation(){
        return this.orientation;
    }
}
