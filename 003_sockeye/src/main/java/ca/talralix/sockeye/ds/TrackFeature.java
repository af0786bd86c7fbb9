package ca.talralix.sockeye.ds;

import java.util.List;
import java.util.Map;

import org.ensembl.datamodel.Location;

/**
 * This class is used by Track and all its subfeatures to provide abstraction
 * layer on biological data
 */
public interface TrackFeature{

    /**
     * get location of the underlying data object
     * @return the location of the DB object
     */
    public Location getLocation();

    /**
     * get display unique ID
     */
    public int getDisplay();

    /**
     * set display unique ID
     */
    public void setDisplay(int display);

    /**
     * get the parent name of a feature
     * use "" to represent no parent
     */
    public String getParentName();

    /**
     * return corresponding EnsEMBL java object
     */
    public Object getENSJFeature();

    /**
     * get a reference to the map of subfeatures with the given name
     * (for a gene, e.g. its homologous genes)
     */
    public Map getSubFeatureMap(String subfeature_name);


    /**
     * get whether a feature has subfeatures
     */
    public List getSubFeatureTypeList();

    /**
     * create a string with the contents of the object's fields
     * @return String
     */
    public String toString();

    /**
     * return the name of the track that this feature traces back to
     */
    public String getTrackName();

    /**
     * return the name of this feature
     */
    public String getFeatureName();

    /*
     * return the type of this feature
     */
    public String getFeatureType();

    /**
     * return the accession id of this feature (if applicable)
     */
    public String getAccessionId();

    /**
     * return the start of this feature
     */
    public int getStart();

    /**
     * return the end of this feature
     */
    public int getEnd();

    /**
     * return the height modifier of this feature
     */
    public int getHeight();

    /**
     * return the strand of this feature
     */
    public int getStrand();
}
