package ca.talralix.sockeye.ds;

import java.util.List;
import java.util.Map;

import org.ensembl.datamodel.Location;

/**
 * This class is used to add a feature from GFF file on Track
 * */

public class TrackGFF implements TrackFeature{
    // member field
    private int _start = 0;
    private int _end = 0;  // end location of this feature
    private int _strand = 0;
    private int _height = 0;
    private Location _location = null;
    /**
     * _display is held per feature, so setDisplay changes only the value of this TrackGFF.
     * It is -1 until set.
     */
    protected int _display = -1;
    protected String _feature_name;
    protected String _track_name;
    protected String _accession_id;

    // constructor
    public TrackGFF(String feature_name, String track_name, String accession_id){
        this._feature_name = feature_name;
        this._track_name = track_name;
        this._accession_id = accession_id;
    }


    /**
     * get location of the underlying data object
     * @return the location of the DB object
     */
    public Location getLocation(){
        return this._location;
    }

    /**
     * get display unique ID
     */
    public int getDisplay(){
        return this._display;
    }

    /**
     * get the parent name of a feature
     * use "" to represent no parent
     */
    public String getParentName(){
	// An empty parent makes every GFF feature name top level in Track.getFeatureTypeList.
	return "";
    }

    /**
     * set display unique ID
     */
    public void setDisplay(int display){
        this._display = display;
    }

    /**
     * return corresponding EnsEMBL java object
     */
    public Object getENSJFeature(){
        // No EnsEMBL object stands behind a GFF feature.
        return null;
    }



    /**
     * get a reference to the map of subfeatures
     * not implemented
     */
    public Map getSubFeatureMap(String subfeature_name){
        // This returns null rather than an empty map. Track.getTrackSubFeature checks for null
        // before using it.
        return null;
    }

    /**
     * get a reference to the list of subfeatures
     * not implemented
     */
    public List getSubFeatureTypeList(){
        return null;
    }

    /**
     * create a string with the contents of the object's fields
     * @return String
     */
    public String toString(){
        StringBuffer ret = new StringBuffer();
        // Only the display id is printed.
        ret.append("display id="+this._display+"\n");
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
     */
    public int getHeight(){
        return this._height;
    }

    public void setHeight(int height){
	// Track.addGFF sets this from the GFF score truncated to an int.
	this._height = height;
    }
    
    /**
     * return the end of this feature
     */
    public int getEnd(){
        return this._end;
    }

    /**
     * set end location
     */
    public void setEnd(int end){
        // No check is made that start <= end. Track.addGFF sets both from the file plus its
        // offset.
        this._end = end;
    }

    /**
     * return the start of this feature
     */
    public int getStart(){
        return this._start;
    }

    /**
     * set start location
     */
    public void setStart(int start){
        this._start = start;
    }

    /**
     * return the accession id of this feature
     */
    public String getAccessionId(){
        return this._accession_id;
    }

    /**
     * return the strand of this feature
     */
    public int getStrand(){
        return this._strand;
    }

    /**
     * set strand of this feature
     */
    public void setStrand(int strand){
        this._strand = strand;
    }

    /**
     * return the name of this feature
     */
    public String getFeatureName(){
        return this._feature_name;
    }

    /*
     * return the type of this feature
     * here, GFF
     */
    public String getFeatureType(){
        return "GFF";
    }
}
