/*
 * Holds one configured source entry: a type, a name, a current flag, and ordered lists of Server
 * and Species entries. The setters replace the lists whole, and the getters copy them out as
 * arrays. Lookups select a current server when the type matches, or a species by name, and
 * toString nests each server's and species' text under the source line.
 */
package ca.talralix.sockeye.config;

import java.io.Serializable;
import java.util.Objects;
import java.util.Vector;

/**
 * Source
 *  container for one source entry
 */
public class Source implements Serializable {

  protected String type = "";
  protected String name = "";
  protected boolean current;
  protected Vector server = new Vector();
  protected Vector species = new Vector();

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public boolean getCurrent() {
    return current;
  }

  public void setCurrent(boolean current) {
    this.current = current;
  }

  public Server[] getServer() {
    Server[] retServer = new Server[server.size()];
    if (server.size() > 0) {
      server.copyInto(retServer);
    }
    return retServer;
  }

  /**
   * Replaces the list rather than appending; a null array throws NullPointerException.
   */
  public void setServer(Server[] newServer) {
    server = new Vector(newServer.length);
    for (int i = 0; i < newServer.length; i++) {
      server.addElement(newServer[i]);
    }
  }

  /**
   * Returns null when source_type differs from this source's type or the list is empty, otherwise
   * the first server flagged current. If none is current, the last server is returned, since
   * a_server still holds it after the loop; for example, servers A and B both not current give B.
   * A null source_type throws NullPointerException on equals.
   */
  public Server getServer(String source_type) {
    Server a_server = null;
    if (source_type.equals(type)) {
        for(int i=0;i<server.size();i++) {
            a_server = (Server)server.elementAt(i);
            if (a_server.current)
                return a_server;
        }
   }
   return a_server;
  }

  public Species[] getSpecies() {
    Species[] retSpecies = new Species[species.size()];
    if (species.size() > 0) {
      species.copyInto(retSpecies);
    }
    return retSpecies;
  }


  /**
   * Returns the first species whose name matches under Objects.equals, so null matches null, or
   * null when none match.
   */
  public Species getSpecies(String species_name) {
    Species a_species = null;
    for(int i=0;i<species.size();i++) {
        a_species = (Species)species.get(i);
        if (Objects.equals(species_name, a_species.name))
            return a_species;
    }
    return null;
  }

  public void setSpecies(Species[] newSpecies) {
    species = new Vector(newSpecies.length);
    for (int i = 0; i < newSpecies.length; i++) {
      species.addElement(newSpecies[i]);
    }
  }

  public String toString() {
    StringBuffer ret = new StringBuffer();
    ret.append("source: type="
        + type + " name="
        + name + " current="
        + current + "\n");
    for (int i = 0; i < server.size(); i++) {
      ret.append("    " + server.elementAt(i).toString());
    }
    for (int j = 0; j < species.size(); j++) {
      ret.append("    " + species.elementAt(j).toString());
    }
    // The trailing blank lines separate this source from the next when several are printed one
    // after another.
    ret.append("\n\n");
    return ( ret.toString());
  }
}
