/*
 * Stand-in for the ensj API (Ensembl's Java API), written for Sockeye: the real library cannot be
 * had. Only the members the program calls are here.
 */
package org.ensembl.datamodel;

/**
 * The protein product of a coding transcript, known here by its stable id (e.g. ENSP...).
 */
public class Translation {

    private String accessionID;

    public Translation(String accessionID) {
        this.accessionID = accessionID;
    }

    public String getAccessionID() {
        return accessionID;
    }

    public String toString() {
        return accessionID;
    }
}
