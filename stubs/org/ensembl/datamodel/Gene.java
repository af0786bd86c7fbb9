/*
 * Stand-in for the ensj API (Ensembl's Java API), written for Sockeye: the real library cannot be
 * had. Only the members the program calls are here.
 */
package org.ensembl.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A gene with its transcripts and its exons (each exon once, even when several transcripts share
 * it). The gene adaptor fills both lists.
 */
public class Gene implements Locatable {

    private String accessionID;
    private Location location;
    private String description;
    private List transcripts = new ArrayList();
    private List exons = new ArrayList();

    public Gene(String accessionID, Location location, String description) {
        this.accessionID = accessionID;
        this.location = location;
        this.description = description;
    }

    public String getAccessionID() {
        return accessionID;
    }

    public Location getLocation() {
        return location;
    }

    /** The gene_description text, or null when the gene has none. */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The transcripts (Transcript), in the order the adaptor added them. */
    public List getTranscripts() {
        return transcripts;
    }

    /** The distinct exons (Exon) of all transcripts, by start position. */
    public List getExons() {
        return exons;
    }

    public String toString() {
        return "Gene " + accessionID + " " + location + " (" + transcripts.size() + " transcript(s), "
            + exons.size() + " exon(s))" + (description == null ? "" : " " + description);
    }
}
