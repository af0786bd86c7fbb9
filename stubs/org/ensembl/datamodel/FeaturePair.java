/*
 * Stand-in for the ensj API (Ensembl's Java API), written for Sockeye: the real library cannot be
 * had. Only the members the program calls are here.
 */
package org.ensembl.datamodel;

/**
 * A pair of matching features in two genomes. The compara homology adaptor makes one per
 * homology: the location and description (gene stable id) are this species' gene, the hit
 * description is the other species' gene, and the internal id is the homology's id.
 */
public class FeaturePair implements Locatable {

    private long internalID;
    private Location location;
    private String description;
    private String hitDescription;

    public FeaturePair(long internalID, Location location, String description, String hitDescription) {
        this.internalID = internalID;
        this.location = location;
        this.description = description;
        this.hitDescription = hitDescription;
    }

    public long getInternalID() {
        return internalID;
    }

    public Location getLocation() {
        return location;
    }

    public String getDescription() {
        return description;
    }

    public String getHitDescription() {
        return hitDescription;
    }

    public String toString() {
        return description + " ~ " + hitDescription + " " + location;
    }
}
