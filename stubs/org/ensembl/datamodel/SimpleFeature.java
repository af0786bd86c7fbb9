/*
 * Stand-in for the ensj API (Ensembl's Java API), written for Sockeye: the real library cannot be
 * had. Only the members the program calls are here.
 */
package org.ensembl.datamodel;

/**
 * A plain scored feature of one analysis, e.g. a CpG island.
 */
public class SimpleFeature implements Locatable {

    private long internalID;
    private Location location;
    private double score;

    public SimpleFeature(long internalID, Location location, double score) {
        this.internalID = internalID;
        this.location = location;
        this.score = score;
    }

    public long getInternalID() {
        return internalID;
    }

    public Location getLocation() {
        return location;
    }

    public double getScore() {
        return score;
    }

    public String toString() {
        return "SimpleFeature " + internalID + " " + location + " score " + score;
    }
}
