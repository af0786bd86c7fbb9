/*
 * Holds a feature's display settings as raw strings, each defaulting to the empty string, with
 * plain getters and setters and a one-line text dump. FeatureDisplay reads these strings and
 * parses them into colors, numbers and flags, so each value must already be in the form that
 * parser expects.
 */
package ca.talralix.sockeye.config;

import java.io.Serializable;

/**
 * Contains the display settings of a Feature
 */

public class Display implements Serializable{
    /**
     * Expected as three space-separated integers for red, green and blue, such as "255 0 0";
     * FeatureDisplay splits on single spaces, so a double space yields an empty token that fails
     * to parse.
     */
    protected String color = "";
    /**
     * Same "r g b" form as color; when left empty, FeatureDisplay skips it and keeps its highlight
     * color null.
     */
    protected String hcolor = "";
    protected String shape = "";
    /**
     * FeatureDisplay parses transparency, zoffset, yoffset, width and thickness with
     * Double.valueOf and orientation with Integer.valueOf, so leaving any of them at the empty
     * default makes it throw NumberFormatException. It parses halfheight and strandoffset with
     * Boolean.valueOf, where anything but "true" in any case reads as false.
     */
    protected String transparency = "";
    protected String zoffset = "";
    protected String halfheight = "";
    protected String yoffset = "";
    protected String strandoffset = "";
    protected String width = "";
    protected String thickness = "";
    protected String orientation = "";

    public String getColor(){
        return this.color;
    }

    public void setColor(String color){
        this.color = color;
    }

    public String getHcolor(){
        return this.hcolor;
    }

    public void setHcolor(String hcolor){
        this.hcolor = hcolor;
    }

    public String getShape(){
        return this.shape;
    }

    public void setShape(String shape){
        this.shape = shape;
    }

    public String getTransparency(){
        return this.transparency;
    }

    public void setTransparency(String transparency){
        this.transparency = transparency;
    }

    public String getZoffset(){
        return this.zoffset;
    }

    public void setZoffset(String zoffset){
        this.zoffset = zoffset;
    }

   public String getHalfHeight(){
        return this.halfheight;
    }

    public void setHalfHeight(String halfheight){
        this.halfheight = halfheight;
    }

    public String getYoffset(){
        return this.yoffset;
    }

    public void setYoffset(String yoffset){
        this.yoffset = yoffset;
    }

    public String getStrandoffset(){
        return this.strandoffset;
    }

    public void setStrandoffset(String strandoffset){
        this.strandoffset = strandoffset;
    }

    public String getWidth(){
        return this.width;
    }

    public void setWidth(String width){
        this.width = width;
    }

    public String getThickness(){
        return this.thickness;
    }

    public void setThickness(String thickness){
        this.thickness = thickness;
    }

    public String getOrientation(){
        return this.orientation;
    }

    public void setOrientation(String orientation){
        this.orientation = orientation;
    }

    /**
     * create a string with the contents of the object's fields
     * @return String
     */
    public String toString(){
        StringBuffer ret = new StringBuffer();

        // Writes every field except hcolor as name=value pairs on one line; with the newline
        // appended after it, the result ends in a blank line.
        ret.append("display: "+
                   "color="+this.color+" "+
                   "shape="+this.shape+" "+
                   "transparency="+this.transparency+" "+
                   "z_offset="+this.zoffset+" "+
                   "half_height="+this.halfheight+" "+
                   "y_offset="+this.yoffset+" "+
                   "strand_offset="+this.strandoffset+" "+
                   "width="+this.width+" "+
                   "thickness="+this.thickness+" "+
                   "orientation="+this.orientation+"\n");

        ret.append("\n");

        return ret.toString();
    }
}
