/*
 * Holds a sequence's ID, its sequence string and its Ensembl Location, and can turn that location
 * into a four-value row of chromosome, strand, start and end.
 */
package ca.talralix.sockeye.sde.ds;

import java.util.Vector;

import org.ensembl.datamodel.AssemblyLocation;
import org.ensembl.datamodel.Location;

public class DefaultSequence implements Sequence{
	
	private String sequenceID;
	
	private String sequence;
	
	private Location location;
	
	public DefaultSequence(){
		sequenceID = null;
		sequence = null;
		location = null;
	}
	
	public DefaultSequence(String sequenceID, String sequence, Location location){
		this.sequenceID = sequenceID;
		this.sequence = sequence;
		this.location = location;
	}
	
	// Copies the ID, the sequence string and the location of an Ensembl sequence
	public DefaultSequence(org.ensembl.datamodel.Sequence sequence){
		
		// The ID is the Ensembl internal ID as text, so an internal ID of 42 becomes "42".
		sequenceID = String.valueOf(sequence.getInternalID());
		this.sequence = sequence.getString();
		location = sequence.getLocation();
	}
	
	public Location getLocation(){
		return location;
	}
	
	public void setLocation(Location location){
		this.location = location;
	}
	
	public String getSequence(){
		return sequence;
	}
	
	public void setSequence(String sequence){
		this.sequence = sequence;
	}
	
	public String getSequenceID(){
		return sequenceID;
	}
	
	public void setSequenceID(String sequenceID){
		this.sequenceID = sequenceID;
	}
	
	public String toString(){
		return getSequenceID();
	}
	
	@SuppressWarnings("unchecked")
	public Vector toVector(){
		Vector sequenceVector = new Vector();
		// Only an AssemblyLocation carries a chromosome; any other location type puts "NA" in the
		// first slot so the row always has four entries.
		if(location instanceof AssemblyLocation){
			sequenceVector.add(((AssemblyLocation)location).getChromosome());
		}
		else{
			sequenceVector.add("NA");
		}
		// Strand, start and end are boxed as Integer; location must be non-null here, which does
		// not hold after the no-argument constructor.
		sequenceVector.add(new Integer(location.getStrand()));
		sequenceVector.add(new Integer(location.getStart()));
		sequenceVector.add(new Integer(location.getEnd()));
		
		return sequenceVector;
	}

}
