/*
 * Pairs a feature name and an optional parent feature name with its Display settings, and renders
 * all three as text.
 */
package ca.talralix.sockeye.config;

import java.io.Serializable;

/**
 * Contains information on a feature and its display settings
 */
public class Feature implements Serializable{
    protected String name = "";
    /**
     * Null, not empty, means no parent; toString then prints "parent=null".
     */
    protected String parent_name = null;
    protected Display display;

    /**
     * Every new Feature starts with its own empty Display, so getDisplay returns null only after
     * setDisplay(null); toString relies on this when it calls display.toString.
     */
    public Feature(){
        super();
        this.display = new Display();
    }

    public String getName(){
        return this.name;
    }

    public void setName(String name){
        this.name = name;
    }

    public String getParentName(){
	return this.parent_name;
    }
    
    public void setParentName(String parent_name){
	this.parent_name = parent_name;
    }

    public Display getDisplay(){
        return this.display;
    }

    public void setDisplay(Display display){
        this.display = display;
    }


    /**
     * create a string with the contents of the object's fields
     * @return String
     */
    public String toString(){
        StringBuffer ret = new StringBuffer();

        ret.append("feature: "+
                   "name="+this.name+"  "+
		   "parent="+this.parent_name+"\n");
        ret.append("              "+this.display.toString());

        ret.append("\n");

        return ret.toString();
    }
}
