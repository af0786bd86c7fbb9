/*
 * Wraps an Ensembl FeaturePair that describes a homology as a TrackFeature, together with the name
 * of the species the hit lies in. It has no sub features, and its display id starts at -1.
 */
package ca.talralix.sockeye.ds;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.ensembl.datamodel.FeaturePair;
import org.ensembl.datamodel.Location;

/**
 *  Homology feature wrapper. Has no sub features.
 */
public class TrackHomology implements TrackFeature {
    protected FeaturePair homology_obj;
    protected int display;
    /**
     * Kept when the one-argument constructor is used; Track.addGene uses the two-argument form and
     * passes the species it queried.
     */
    protected String hit_species = "Mus_musculus";
    
    public TrackHomology(FeaturePair homology_obj_) {
        homology_obj = homology_obj_;
        display = -1;
    }
    
    public TrackHomology(String hit_species_,FeaturePair homology_obj_) {
        hit_species = hit_species_;
        homology_obj = homology_obj_;
        display = -1;
    }
    
    public String getSpecies() { return( hit_species ); }
    
    public Location getLocation() {
        return( homology_obj.getLocation() );
    }
    
    public int getDisplay() { return( display ); }
    public void setDisplay(int display_) { display = display_; }
    public Object getENSJFeature() { return( homology_obj ); }
    /**
     * Returns null like the sub feature methods; this method is not declared by TrackFeature.
     */
    public Hashtable getTrackSubfeature(String subfeature_name) { return( null ); }
    public List getSubFeatureTypeList() { return( null ); }
    public Map getSubFeatureMap(String subfeature_name) { return( null ); }
    
    /**
     *  toString()
     */
    public String toString() {
        StringBuffer ret = new StringBuffer();
        ret.append(homology_obj.toString() + "\n");
        ret.append("Hit species: " + hit_species + "\n");
        ret.append("display id=" + display + "\n");
        return( ret.toString() );
    }
}
