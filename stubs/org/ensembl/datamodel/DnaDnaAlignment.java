/*
 * Stand-in for the ensj API (Ensembl's Java API), written for Sockeye: the real library cannot be
 * had. Only the members the program calls are here.
 */
package org.ensembl.datamodel;

/**
 * A DNA sequence (here an EST) aligned to the chromosome, named by its hit name.
 */
public class DnaDnaAlignment implements Locatable {

    private String displayName;
    private Location location;

    public DnaDnaAlignment(String displayName, Location location) {
        this.displayName = displayName;
        this.location = location;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Location getLocation() {
        return location;
    }

    public String toString() {
        return displayName + " " + location;
    }
}
