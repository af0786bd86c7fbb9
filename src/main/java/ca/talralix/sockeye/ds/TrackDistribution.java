/*
 * Wraps a list of distribution entries as a TrackFeature, keeping the list, a track name and an
 * identifier, and answers the feature accessors from these fields or with fixed values such as
 * type "distribution" and strand 0.
 */
package ca.talralix.sockeye.ds;

import java.util.ArrayList;
import java.util.Iterator;

import org.ensembl.datamodel.Location;

/**
 * A grouped distribution of genomic data (e.g.
 * histograms of RNA expression).
 */
public class TrackDistribution extends TrackFeature {

    private String _feature_name = "distribution";
    private Location _location = null;

    private ArrayList _distribution_info;
    private String _track_name;
    private String _accession_id;
    /**
     * Static, so one display flag is shared by every TrackDistribution: setDisplay on any instance
     * changes what getDisplay returns on all of them.
     */
    protected static boolean _display = false;
    private int _start, _end;
    private double _max_score;
 
    /**
     * Constructor
     * 
     * @param distribution_info Distribution info.
     * @param track_name Distribution track name.
     * @param feature_id Unique identifier for Distribution.
     */
    public TrackDistribution(ArrayList distribution_info, String track_name, String feature_id) {
        _distribution_info = distribution_info;
        _track_name = track_name;
        _accession_id = feature_id;
        // Start and end begin at -1 and the maximum score at 0; the loop below reads the entries
        // without changing them, so getEnd returns -1 and getMaxScore returns 0.
        int min_start=-1, max_end=-1;
        _max_score = 0;
        Iterator i = distribution_info.iterator();
        while(i.hasNext()){
            i.next();
            
        }
        _start = min_start;
        _end = max_end;
    }

    public Location getLocation() {
        throw new UnsupportedOperationException("Method getLocation() not yet implemented.");   
    }

    public boolean getDisplay() {
        return _display; 
    }

    public void setDisplay(boolean display) {
        _display = display;
    }

    public String getParentName() {
        return "";
    }

    public Object getFeatureObject() {
        return null;
    }

    public String toString() {
        StringBuffer ret = new StringBuffer();
        // Reports only the shared display flag, not the track name or entries.
        ret.append("display id=" + _display + "\n");
        return ret.toString();
    }

    public String getTrackName() {
        return _track_name; 
    }

    public String getFeatureName() {
        return _feature_name; 
    }

    public String getFeatureType() { 
        return "distribution";
    }

    public String getAccessionId() {
        throw new UnsupportedOperationException("Method getAccessionId() not yet implemented.");   
    }
    
    public int getStart() {
        throw new UnsupportedOperationException("Method getStart() not yet implemented.");   
    }
    
    /**
     * Returns the same list object given to the constructor, so changes made through it are seen
     * by this feature.
     */
    public ArrayList getDistributionInfo() {
        return _distribution_info;
    }

    public int getEnd() { 
        return _end; 
    }

    public double getMaxScore() {
        return _max_score;
    }
    
    public int getHeight() {
        throw new UnsupportedOperationException("Method getHeight() not yet implemented.");   
    }
    
    public int getStrand() {
        return 0;
    }
}
