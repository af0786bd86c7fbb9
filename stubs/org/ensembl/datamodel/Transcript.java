/*
 * Stand-in for the ensj API (Ensembl's Java API), written for Sockeye: the real library cannot be
 * had. Only the members the program calls are here.
 */
package org.ensembl.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A transcript of a gene: its exons in transcript order and its translation (null when it has
 * none).
 */
public class Transcript {

    private String accessionID;
    private Translation translation;
    private List exons = new ArrayList();

    public Transcript(String accessionID, Translation translation) {
        this.accessionID = accessionID;
        this.translation = translation;
    }

    public String getAccessionID() {
        return accessionID;
    }

    /** The exons (Exon) in transcript order (exon_transcript.rank). */
    public List getExons() {
        return exons;
    }

    public Translation getTranslation() {
        return translation;
    }

    public String toString() {
        return accessionID;
    }
}
