/*
 * Marks a gene that has several transcripts as a single one-base feature at the gene's start,
 * keeping the gene's accession ID and its transcript count for labels. The constructor reads
 * everything it needs from the gene once, so later changes to the gene are not seen here. The
 * display value is static, so it is shared by every instance of this class.
 */
package ca.talralix.sockeye.ds;

import org.ensembl.datamodel.Gene;
import org.ensembl.datamodel.Location;

/* This is an object to store information for marked multi-transcript
 * genes
 */
public class TrackMultiTranscript
	extends TrackFeature {

    protected String _track_name;
    protected int _start, _end, _strand, _number_of_transcripts;
    protected Location _location;
    protected static int _display = -1;
    protected String _type, _feature_name = "multitranscript";
    protected String _gene_accession_id;
    
    public TrackMultiTranscript (Gene gene, String track_name, int number_of_transcripts) {
 	Location g_loc = gene.getLocation();
    	_start = g_loc.getStart();
    	// The marker covers one base: a gene starting at 1000 gets start 1000 and end 1001.
    	_end = _start + 1;
    	_location = g_loc.copy();
	_location.setEnd(_end);
	_track_name = track_name;
	_number_of_transcripts = number_of_transcripts;
	// Paired with the count, an accession "ACC" with 3 transcripts yields "ACC:3" from both
	// toString and getAccessionId.
	_gene_accession_id = gene.getAccessionID();    	
	_strand = g_loc.getStrand();
	_type = "";
    }
    
    
    public Location getLocation () {
    	return _location;
    }
    
    public int getDisplay () {
    	return _display;
    }
    /**
     * sets the feature display
     */
    public void setDisplay (int display) {
    	// Writes the static field, so the change applies to all multi-transcript features at once.
    	_display = display;
    }
    
    public String getParentName () {
    	return "gene";
    }
    
    public Object getFeatureObject () {
	    // No backing feature object is kept, so callers get null here.
	    return null;
    }
    
    public String toString () {
    	Integer num = new Integer (_number_of_transcripts);
    	return _gene_accession_id + ":" + num.toString();
    }

    public String getTrackName () {
	return _track_name;
    }
    
    public String getFeatureName () {
 	return _feature_name;
    }
    
    public String getFeatureType () {
    	return "EnsEMBL";
    }

    public String getAccessionId () {
    	Integer num = new Integer (_number_of_transcripts);
    	return _gene_accession_id + ":" + num.toString();
    }

    public String getType () {
    	return _type;
    }
    
    public String getVisName () {
    	return _feature_name;
    }

    public void setType (String type) {
    	_type = type;
    }
    
    public int getStart () {
	return _start;
    }
    public int getEnd () {
	return _end;
    }
    public int getHeight () {
	return 0;
    }
    public int getStrand () {
	return _strand;
    }
}
