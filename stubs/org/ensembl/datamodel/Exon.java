/*
 * Stand-in for the ensj API (Ensembl's Java API), written for Sockeye: the real library cannot be
 * had. Only the members the program calls are here.
 */
package org.ensembl.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * An exon of a gene, with the transcripts of that gene that use it.
 */
public class Exon implements Locatable {

    private String accessionID;
    private Location location;
    private Gene gene;
    private List transcripts = new ArrayList();

    public Exon(String accessionID, Location location, Gene gene) {
        this.accessionID = accessionID;
        this.location = location;
        this.gene = gene;
    }

    public String getAccessionID() {
        return accessionID;
    }

    public Location getLocation() {
        return location;
    }

    public Gene getGene() {
        return gene;
    }

    /** The transcripts (Transcript) that contain this exon. */
    public List getTranscripts() {
        return transcripts;
    }

    public String toString() {
        return "Exon " + accessionID + " " + location;
    }
}
