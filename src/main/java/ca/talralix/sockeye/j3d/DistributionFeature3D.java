/*
 * A Feature3D subtype that adds no members of its own.
 */
package ca.talralix.sockeye.j3d;

public class DistributionFeature3D extends Feature3D {
}
