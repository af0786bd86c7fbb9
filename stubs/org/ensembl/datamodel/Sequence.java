/*
 * Stand-in for the ensj API (Ensembl's Java API), written for Sockeye: the real library cannot be
 * had. Only the members the program calls are here.
 */
package org.ensembl.datamodel;

/**
 * DNA of a region; the internal id is the chromosome's id.
 */
public class Sequence implements Locatable {

    private long internalID;
    private String string;
    private Location location;

    public Sequence(long internalID, String string, Location location) {
        this.internalID = internalID;
        this.string = string;
        this.location = location;
    }

    public long getInternalID() {
        return internalID;
    }

    /** The bases, upper case, 5' to 3' on the location's strand. */
    public String getString() {
        return string;
    }

    public Location getLocation() {
        return location;
    }

    public String toString() {
        return string;
    }
}
