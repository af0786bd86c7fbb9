/*
 * Stand-in for the ensj API (Ensembl's Java API), written for Sockeye: the real library cannot be
 * had. Only the members the program calls are here.
 */
package org.ensembl.datamodel;

/**
 * The consensus a repeat was matched to. Sockeye groups repeats by its type (e.g. "SINE").
 */
public class RepeatConsensus {

    private String name;
    private String type;

    public RepeatConsensus(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String toString() {
        return name + " (" + type + ")";
    }
}
