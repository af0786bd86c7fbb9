/*
 * Holds a species name and an ordered list of Driver entries that can be replaced whole, copied
 * out as an array or searched by name; toString prints the name line followed by each driver's own
 * text, indented.
 */
package ca.talralix.sockeye.config;

import java.io.Serializable;
import java.util.Objects;
import java.util.Vector;

/**
 * Species
 *  container for Species
 */
public class Species implements Serializable {
  protected String name = "";
  protected Vector driver = new Vector();

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Driver[] getDriver() {
    Driver[] retDriver = new Driver[driver.size()];
    if (driver.size() > 0) {
      driver.copyInto(retDriver);
    }
    return retDriver;
  }

  /**
   * Replaces the whole list rather than appending; a null array throws NullPointerException when
   * its length is read.
   */
  public void setDriver(Driver[] newDriver) {
    driver = new Vector(newDriver.length);
    for (int i = 0; i < newDriver.length; i++) {
      driver.addElement(newDriver[i]);
    }
  }

  /**
   * Returns the first driver whose name matches, compared with Objects.equals so a null name
   * matches a driver whose name is null; returns null when nothing matches or the list is empty.
   */
  public Driver getDriver(String driver_name) {
    Driver a_driver = null;
    for(int i=0;i<driver.size();i++) {
        a_driver = (Driver)driver.get(i);
        if (Objects.equals(driver_name, a_driver.name))
            return a_driver;
    }
    return null;
  }

  public String toString() {
    StringBuffer ret = new StringBuffer();
    ret.append("species: name="
        + name + "\n");
    for (int i = 0; i < driver.size(); i++) {
      ret.append("      " + driver.elementAt(i).toString());
    }
    return ( ret.toString());
  }

 }
