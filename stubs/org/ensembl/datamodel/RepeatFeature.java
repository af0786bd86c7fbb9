/*
 * Stand-in for the ensj API (Ensembl's Java API), written for Sockeye: the real library cannot be
 * had. Only the members the program calls are here.
 */
package org.ensembl.datamodel;

/**
 * A repeat on the chromosome and the consensus it matches.
 */
public class RepeatFeature implements Locatable {

    private long internalID;
    private Location location;
    private long repeatConsensusInternalID;
    private RepeatConsensus repeatConsensus;

    public RepeatFeature(long internalID, Location location, long repeatConsensusInternalID, RepeatConsensus repeatConsensus) {
        this.internalID = internalID;
        this.location = location;
        this.repeatConsensusInternalID = repeatConsensusInternalID;
        this.repeatConsensus = repeatConsensus;
    }

    public long getInternalID() {
        return internalID;
    }

    public Location getLocation() {
        return location;
    }

    public long getRepeatConsensusInternalID() {
        return repeatConsensusInternalID;
    }

    public RepeatConsensus getRepeatConsensus() {
        return repeatConsensus;
    }

    public String toString() {
        return "Repeat " + repeatConsensus + " " + location;
    }
}
