/*
 * Wraps one Ensembl Exon as a TrackFeature: location and the raw object come straight from the
 * exon, the display id starts at -1 and can be set, and both sub feature queries return null
 * because exons carry none.
 */
package ca.talralix.sockeye.ds;

import java.util.List;
import java.util.Map;

import org.ensembl.datamodel.Exon;
import org.ensembl.datamodel.Location;

/**
 *  Exon feature wrapper. Has no sub features.
 */
public class TrackExon implements TrackFeature {
    protected Exon exon;
    protected int display;
    
    public TrackExon(Exon exon_) {
        exon = exon_;
        display = -1;
    }
    
    public Location getLocation() {
        return( exon.getLocation() );
    }
    
    public int getDisplay() { return( display ); }
    public void setDisplay(int display_) { display = display_; }
    public Object getENSJFeature() { return( exon ); }
    /**
     * Null here, rather than an empty list, so callers must check before iterating.
     */
    public List getSubFeatureTypeList() { return( null ); }
    public Map getSubFeatureMap(String subfeature_name) { return( null ); }
    
    /**
     *  toString()
     */
    public String toString() {
        StringBuffer ret = new StringBuffer();
        ret.append(exon.toString() + "\n");
        ret.append("display id=" + display + "\n");
        return( ret.toString() );
    }
}
