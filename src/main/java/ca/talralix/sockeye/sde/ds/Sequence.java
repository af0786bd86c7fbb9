/*
 * Defines what a sequence entry carries: an ID, a sequence string and an Ensembl Location, each
 * readable and settable, plus a conversion into a Vector row.
 */
package ca.talralix.sockeye.sde.ds;

import java.util.Vector;

import org.ensembl.datamodel.Location;

public interface Sequence {
	
	public Location getLocation();
	public void setLocation(Location location);
	public String getSequence();
	public void setSequence(String sequence);
	public String getSequenceID();
	public void setSequenceID(String sequence);
	
	/**
	 * Returns the sequence's ID
	 */
	public String toString();
	
	public Vector toVector();
}
