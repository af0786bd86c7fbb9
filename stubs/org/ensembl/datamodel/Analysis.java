/*
 * Stand-in for the ensj API (Ensembl's Java API), written for Sockeye: the real library cannot be
 * had. Only the members the program calls are here.
 */
package org.ensembl.datamodel;

/**
 * A row of the analysis table: how a set of features was made (e.g. logical name "CpG").
 */
public class Analysis {

    private long internalID;
    private String logicalName;

    public Analysis(long internalID, String logicalName) {
        this.internalID = internalID;
        this.logicalName = logicalName;
    }

    /** The analysis_id, used by the simple feature adaptor to pick this analysis' features. */
    public long getInternalID() {
        return internalID;
    }

    public String toString() {
        return logicalName;
    }
}
