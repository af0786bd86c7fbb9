package ca.talralix.sockeye.ds;

import java.util.List;
import java.util.Map;

import org.ensembl.datamodel.Exon;
import org.ensembl.datamodel.Location;

/**
 * Object to hold Exon object from EnsEMBL
 **/

public class TrackExon extends TrackFeature{
    protected Exon exon;               // underlying EnsEMBL exon
    /**
     * display is held per exon, so setDisplay changes only the value of this exon. It
     * is -1 until set.
     */
    protected int display = -1;
    protected String _track_name;
    protected String _feature_name = "exon";

    // constructor
    public TrackExon(Exon exon_, String track_name){
        this.exon = exon_;
        this._track_name = track_name;
    }

    /**
     * get location of the underlying data object
     * @return the location of the DB object
     */
    public Location getLocation(){
        return this.exon.getLocation();
    }

    /**
     * get display unique ID
     */
    public int getDisplay(){
        return this.display;
    }

    /**
     * get the parent name of a feature
     * use "" to represent no parent
     */
    public String getParentName(){
	// A fixed "gene" parent keeps any "exon" map out of Track.getFeatureTypeList.
	return "gene";
    }

    /**
     * set display unique ID
     */
    public void setDisplay(int display_){
        this.display = display_;
    }

    /**
     * return corresponding EnsEMBL java object
     */
    public Object getENSJFeature(){
        return this.exon;
    }


    /**
     * get whether a feature has subfeatures
     * not implemented
     */
    public List getSubFeatureTypeList(){
        // This returns null rather than an empty list, so callers must check for null.
        return null;
    }

    /**
     * get a reference to the list of subfeatures of this feature
     * not implemented
     */
    public Map getSubFeatureMap(String subfeature_name){
        // This returns null rather than an empty map. Track.getTrackSubFeature checks for null
        // before using it.
        return null;
    }

    /**
     * create a string with the contents of the object's fields
     * @return String
     */
    public String toString(){
        StringBuffer ret = new StringBuffer();

        ret.append(this.exon.toString()+"\n");
        ret.append("display id="+this.display+"\n");

        return ret.toString();
    }

    /**
     * return the name of the track that this feature traces back to
     */
    public String getTrackName(){
        return this._track_name;
    }

    /**
     * return the height modifier of this feature
     * not implemented
     */
    public int getHeight(){
        // Exons have no height modifier and always report 0.
        return 0;
    }

    /**
     * return the end of this feature
     */
    public int getEnd(){
        // Start, end and strand are read from the exon's location on every call, not copied.
        return this.exon.getLocation().getEnd();
    }

    /**
     * return the start of this feature
     */
    public int getStart(){
        return this.exon.getLocation().getStart();
    }


    /**
     * return the accession id of this feature (if applicable)
     */
    public String getAccessionId(){
        return this.exon.getAccessionID();
    }

    /**
     * return the strand of this feature
     */
    public int getStrand(){
        return this.exon.getLocation().getStrand();
    }

    /**
     * return the name of this feature
     */
    public String getFeatureName(){
        return this._feature_name;
    }

    /**
     * return the type of this feature
     */
    public String getFeatureType(){
        // "EnsEMBL" tells these apart from "GFF" features.
        return "EnsEMBL";
    }
}
