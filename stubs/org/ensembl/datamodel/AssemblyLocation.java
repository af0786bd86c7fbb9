/*
 * Stand-in for the ensj API (Ensembl's Java API), written for Sockeye: the real library cannot be
 * had. Only the members the program calls are here.
 */
package org.ensembl.datamodel;

/**
 * A location on a named chromosome of the assembly, e.g. chromosome "1", 1000..2000, strand 1.
 */
public class AssemblyLocation extends Location {

    private String chromosome;

    public AssemblyLocation(String chromosome, int start, int end, int strand) {
        super(start, end, strand);
        this.chromosome = chromosome;
    }

    public String getChromosome() {
        return chromosome;
    }

    public Location copy() {
        return new AssemblyLocation(chromosome, getStart(), getEnd(), getStrand());
    }

    public String toString() {
        return "chromosome " + chromosome + ":" + super.toString();
    }
}
