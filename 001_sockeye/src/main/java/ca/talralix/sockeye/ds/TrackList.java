/*
 * Declares an empty interface with no methods.
 */
package ca.talralix.sockeye.ds;

public interface TrackList {
}
