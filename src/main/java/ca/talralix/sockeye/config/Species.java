package ca.talralix.sockeye.config;

import java.io.Serializable;
import java.util.Objects;
import java.util.Vector;

/**
 * Contains information on a species and its drivers
 */

public class Species implements Serializable{
    protected String name = "";
    /**
     * Unlike name, display_name has no default and is null until set.
     */
    protected String display_name;
    protected Vector<Driver> driver;

    public Species(){
        super();
        this.driver = new Vector<Driver>();
    }

    public String getName(){
        return this.name;
    }

    public void setName(String name){
        this.name = name;
    }

    public String getDisplayName(){
        return this.display_name;
    }

    public void setDisplayName(String display_name){
        this.display_name = display_name;
    }


    public Driver[] getDriver(){
        // The returned array is new, so changing it leaves this species' list unchanged. The
        // Driver objects in it are the same ones held here.
        Driver[] retDriver = new Driver[this.driver.size()];
        if (this.driver.size()>0){
            this.driver.copyInto(retDriver);
        }
        return retDriver;
    }
    public void setDriver(Driver[] newDriver){
        // The list is replaced, not appended to. A null array throws NullPointerException.
        this.driver = new Vector<Driver>(newDriver.length);
        for( int i=0 ; i<newDriver.length ; i++ ) {
            this.driver.addElement(newDriver[i]);
        }
    }

    /**
     * return the driver with the given name, or null if none matches
     */
    public Driver getDriver(String driver_name){
        // Objects.equals lets a null driver_name match a driver whose name is null.
        Driver a_driver = null;
        for (int i=0; i<this.driver.size(); ++i){
            a_driver = this.driver.get(i);
            if (Objects.equals(driver_name, a_driver.name)) return a_driver;
        }
        return null;
    }


    /**
     * create a string with the contents of the object's fields
     * @return String
     */
    public String toString(){
        StringBuffer ret = new StringBuffer();

        // display_name is not printed.
        ret.append("species: name="+this.name+"\n");
        for( int i=0 ; i<this.driver.size() ; i++ ) {
            ret.append("      "+this.driver.elementAt(i).toString());
        }

        return ret.toString();
    }
}
