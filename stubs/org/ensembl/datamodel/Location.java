/*
 * Stand-in for the ensj API (Ensembl's Java API), written for Sockeye: the real library cannot be
 * had. Only the members the program calls are here.
 */
package org.ensembl.datamodel;

/**
 * A 1-based, inclusive range with a strand: 1 forward, -1 reverse, 0 either.
 */
public class Location {

    private int start;
    private int end;
    private int strand;

    public Location(int start, int end, int strand) {
        this.start = start;
        this.end = end;
        this.strand = strand;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getStrand() {
        return strand;
    }

    public Location copy() {
        return new Location(start, end, strand);
    }

    public String toString() {
        return start + "-" + end + ":" + strand;
    }
}
