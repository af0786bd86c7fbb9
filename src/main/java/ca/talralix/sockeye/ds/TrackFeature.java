package ca.talralix.sockeye.ds;

import java.io.PrintStream;

import org.biojava.bio.program.gff.SimpleGFFRecord;
import org.ensembl.datamodel.Locatable;
import org.ensembl.datamodel.Location;

/**
 * A feature is a generic representation of objects to be
 * displayed on the CircularView track. 
 *
 * It wraps either a located database object (e.g. an Ensembl gene)
 * or a GFF record.
 */
public class TrackFeature {

    // Member variables
    protected String track_name = "";
    protected String parent_name = "";
    protected String feature_name = "";
    protected String accession_id = "";
    protected String display_string = "";
    protected int start = 0;
    protected int end = 0;
    protected int height = 0;
    protected int strand = 0;
    protected Location location;
    protected Object feature = null;

    /**
     * Default Constructor.
     */
    public TrackFeature() {
    }

    /**
     * Copy constructor. Track and parent names are reset to empty rather than copied. Location and
     * the wrapped object are shared references, so both copies see changes made to them.
     */
    public TrackFeature(TrackFeature track_feature) {
        track_name = ""; // our local track name
        parent_name = "";
        feature_name = track_feature.feature_name;
        accession_id = track_feature.accession_id;
        display_string = track_feature.display_string;
        start = track_feature.start;
        end = track_feature.end;
        height = track_feature.height;
        strand = track_feature.strand;
        location = track_feature.location;
        feature = track_feature.feature;
    }
    
    /**
     * GFF constructor. The feature must be a SimpleGFFRecord, or every cast below throws
     * ClassCastException. The record's coordinates are shifted by abs_start: abs_start 1000 and a
     * record spanning 5..40 give start 1005 and end 1040. No Location is set, so getLocation
     * returns null.
     */
    public TrackFeature(Object feature, String track_name, int abs_start, double max_score, String accession_id) {

        // A TrackFeature is always an Object.
        this.feature = (Object) feature;

        // feature locations are relative to the track start
        this.track_name = track_name;
        this.feature_name = feature_name;
        this.accession_id = accession_id;

        // Update start / end based on feature's start / end
        this.feature_name = ((SimpleGFFRecord)feature).getFeature();
        start = abs_start + ((SimpleGFFRecord)feature).getStart();
        end   = abs_start + ((SimpleGFFRecord)feature).getEnd();
        // The strand value is later written by toGFF as "+", "-" or "." by its sign only.
        strand = ((SimpleGFFRecord)feature).getStrand().getValue();
        // figure out if numeric score available
        double score = ((SimpleGFFRecord)feature).getScore();
        // Every feature built from a GFF record reports "gff" as its parent name.
        parent_name = "gff";
        // Negative infinity is taken as "no score". Otherwise height is the score as a truncated
        // percentage of max_score: score 3 with max_score 12 gives 25. max_score 0 with a positive
        // score casts infinity to Integer.MAX_VALUE, and 0/0 casts NaN to 0.
        if(score != Double.NEGATIVE_INFINITY){
          // have a numeric score
          height=(int)((score/max_score)*100);
        } else if(feature_name.equals("generic")){
          // Unscored records whose GFF feature type is "generic" get a fixed height of 20. Other
          // unscored records keep height 0.
          height = 20;
        }
    }
    
    /**
     * The feature must implement Locatable and return a non-null Location. Coordinates are taken
     * as they stand, with no offset, unlike the GFF constructor.
     */
    public TrackFeature(Object feature, String track_name, String parent_name, String feature_name, String accession_id) {

        // A TrackFeature is always an Object.
        this.feature = (Object) feature;
        this.parent_name = parent_name;

        this.track_name = track_name;
        this.feature_name = feature_name;
        this.accession_id = accession_id;

        // Update start / end based on feature's start / end
        location = ((Locatable) feature).getLocation();
        start = location.getStart();
        end = location.getEnd();
        strand = location.getStrand();
    }

    /**
     * Placeholder with no wrapped object. Start and end are -1, location and feature are null,
     * parent name stays empty.
     */
    public TrackFeature(String feature_name) {
            feature = null;
            this.track_name = "";
            this.feature_name = feature_name;
            this.accession_id = "";
            this.location = null;
            this.start = -1;
            this.end = -1;
            this.strand = 0;
    } // end TrackFeature

    /**
     * Constructor.
     *
     * @param feature  The located object being wrapped.
     * @param track_name  The parent track's name.
     * @param feature_name   The Feature's type (e.g. "gene").
     * @param accession_id  Feature's unique identifier
     *                   (e.g. Ensembl ID, not display id)
     */
    public TrackFeature(Object feature, String track_name, String feature_name,
		    String accession_id) {

        // A TrackFeature is always an Object.
        this.feature = (Object) feature;

        // Unlike the five-argument variant, this constructor leaves parent_name empty.
        this.track_name = track_name;
        this.feature_name = feature_name;
        this.accession_id = accession_id;

        // Update start / end based on feature's start / end
        location = ((Locatable) feature).getLocation();
        start = location.getStart();
        end = location.getEnd();
        strand = location.getStrand();

    } // end TrackFeature

    /**
     * Returns the location associated with this feature,
     *
     * @return The location associate.
     */
    public Location getLocation() {
        return location;
    }

    
    /**
     * Returns the object associated with this feature,
     *
     * @return The feature's implementation object.
     */
    public Object getFeatureObject() {
        return feature;
    }

    /**
     * Returns the track name associated with this feature (e.g. human, chimp, mouse).
     *
     * @return The feature's parent track name.
     */
    public String getTrackName() {
        return track_name;
    }
    
    /**
     * Resets the track name associated with this feature.
     * @param track_name 
     */
    public void setTrackName(String track_name) {
        this.track_name = track_name;
    }

    /**
     * Returns the parent name associated with this feature.
     *
     * @return The feature's parent name. 
     */
    public String getParentName() {
        return parent_name;
    }

    /**
     * Returns the feature name associated with this feature (e.g. gene, est, repeat).
     *
     * @return A string that describes the feature type. 
     */
    public String getFeatureName() {
        return feature_name;
    }

    /**
     * Returns the type of this feature: its feature name (e.g. the repeat type of a repeat, the
     * GFF feature of a GFF record kept with the generic features).
     *
     * @return The feature's type.
     */
    public String getType() {
        return feature_name;
    }

    /**
     * Returns the accession id associated with this feature.
     *
     * @return A string representing the feature (e.g. NM_1234).
     */
    public String getAccessionId() {
        return accession_id;
    }

    /**
     * Returns the position position associated with this feature.
     *
     * @return A int describing the leftmost locus of the feature.
     */
    public int getStart() {
        return start;
    }

    /**
     * Sets the position associated with this feature.
     * @param start  The new start. 
     */
    public void setStart(int start) {
        this.start = start;
    }

    /**
     * Returns the position position associated with this feature.
     *
     * @return A int describing the rightmost locus of the feature.
     */
    public int getEnd() {
        return end;
    }

    /**
     * Sets the position associated with this feature.
     * @param end   The new end.
     */
    public void setEnd(int end) {
        this.end = end;
    }
    
    public int getHeight() {
       return height;
    }

    /**
     * Returns the strand position associated with this feature.
     *
     * @return A int describing the strand of the feature.
     */
    public int getStrand() {
        return strand;
    }
    
    /**
     * Set the one line desc. associated with this feature.
     *
     * @param display_string  The new description.
     */
    public void setDisplayString(String display_string) {
        this.display_string = display_string;
    }

    /**
     * Get the one line desc. associated with this feature.
     *
     * @return the feature one line desc.
     */
    public String getDisplayString() {
        return display_string;
    }

    /** 
     * Writes the GFF representation of the feature to the given stream.  
     * 
     * @param print_stream  Open output stream. 
     */
    public void toGFF(PrintStream print_stream) {

	// Writes one tab-separated line with source, track name, feature name, start, end, height as
	// score, strand and frame. No attribute column follows the frame.
	StringBuffer gff_line = new StringBuffer();

        // Tentatively associate all features to Ensembl db …
	gff_line.append("Ensembl \t");

	// The feature's track name.
	gff_line.append(track_name + "\t");

	// The feature's name.
	gff_line.append(feature_name + "\t");

	// The feature's start and end coordinates in the contig.
	gff_line.append(start + "\t" + end + "\t" +
			// The feature's score (its height).
			height + "\t");

    // The feature's strand ("." means no strand)
	if (strand > 0) {
            // Any positive strand value prints "+", not just 1.
            gff_line.append("+\t");
        } else if (strand < 0) {
            gff_line.append("-\t");
        } else {
            gff_line.append(".\t");
        }

    // The feature's frame (left blank). 
	gff_line.append(".\t");
    
    // Start and end are written as stored, so features built from GFF records carry the abs_start
    // offset in their output.
    print_stream.println(gff_line.toString());

    } // end toGFF

} // end Class TrackFeature
