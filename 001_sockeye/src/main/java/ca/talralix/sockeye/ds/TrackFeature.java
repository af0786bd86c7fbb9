package ca.talralix.sockeye.ds;

import java.util.List;
import java.util.Map;

import org.ensembl.datamodel.Location;

/**
 *  Defines the operations/support for Track feature wrapper objects.
 */
public interface TrackFeature {

    // Required operations
    public Location getLocation();
    public int getDisplay();
    public void setDisplay(int display_);
    public Object getENSJFeature();
    
    // Sub feature support (may have none)
    public Map getSubFeatureMap(String subfeature_name);
    /**
     * May also return null when the feature has no sub features at all.
     */
    public List getSubFeatureTypeList();  //returns list of strings
    
    // Display support
    public String toString();
}
