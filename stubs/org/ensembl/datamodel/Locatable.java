/*
 * Stand-in for the ensj API (Ensembl's Java API), written for Sockeye: the real library cannot be
 * had. Only the members the program calls are here.
 */
package org.ensembl.datamodel;

/**
 * Anything placed on a chromosome. Every feature type that Sockeye wraps in a TrackFeature
 * implements this.
 */
public interface Locatable {

    Location getLocation();
}
