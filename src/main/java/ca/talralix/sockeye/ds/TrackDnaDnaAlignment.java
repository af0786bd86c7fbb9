/*
 * Adapts an Ensembl DNA-DNA alignment to the track feature interface, reading location, strand and
 * accession from the wrapped alignment. The constructor resolves the named track through the
 * shared TrackListPanel track list into a track id, then a database, then a species, so that list
 * must already hold the track when these features are built. Unlike the exon and GFF wrappers, the
 * display id here is a static field shared by every instance of this class.
 */
package ca.talralix.sockeye.ds;

import ca.talralix.sockeye.config.ConnectionManager;
import ca.talralix.sockeye.gui.TrackListPanel;

import org.ensembl.datamodel.DnaDnaAlignment;
import org.ensembl.datamodel.Location;

public class TrackDnaDnaAlignment extends TrackFeature {

    protected DnaDnaAlignment align_feature;
    /**
     * Because this field is static, calling setDisplay on any alignment changes what getDisplay
     * returns for all of them.
     */
    protected static int display = -1;
    protected String type; // a subtype of experiment used in ads
    protected String name;
    protected String track_name;
    protected String feature_name = "ests";
    private int track_id;
    private String species;
    private String database;
    
    
    public TrackDnaDnaAlignment(DnaDnaAlignment dna_align_feature_, String _track_name_){
	align_feature = dna_align_feature_;
	type = "";
	// The track id has to be looked up first because the database is found by id, not by name. The
	// species is then derived from the database name.
	track_id = TrackListPanel.__track_list.getTrackId(_track_name_);
	track_name = _track_name_;	
	database = TrackListPanel.__track_list.getDatabase(track_id);
	species = ConnectionManager.convertEnsemblDatabaseNameToSpeciesName(database);
    }
    
    public Location getLocation(){
	return align_feature.getLocation();
    }
    
    public int getDisplay(){
	return display;
    }

    public void setDisplay(int display){
	TrackDnaDnaAlignment.display = display;
    }
    
    
    public String getParentName(){
	return "";
    }
    
    
    public String getVisName(){
	return feature_name + type;
    }
    
    
    public String getType(){
	return type;
    }
    
    
    public void setType(String type){
	this.type = type;
    }
    
    
    public Object getFeatureObject(){
	return align_feature;
    }
   
    
    // *****************
    //    output methods
    // *****************
    
    public String toString(){
	StringBuffer ret = new StringBuffer();
	ret.append(align_feature.toString() + "\n");
	// No newline follows the display id, unlike the exon's text.
	ret.append("display_id=" + display);
	return ret.toString();
    }
    
    
    public String getTrackName(){
	return track_name;
    }

    public String getFeatureName(){
	return feature_name;
    }
    
    public String getFeatureType(){
	return "EnsEMBL";
    }
    
    public String getAccessionId(){
	// The accession reported is the alignment's display name.
	return align_feature.getDisplayName();
    }
    
    public int getStart(){
	return align_feature.getLocation().getStart();
    }

    public int getEnd(){
	return align_feature.getLocation().getEnd();
    }
    
    public int getHeight(){
	return 0;
    }
       
    public int getStrand(){
	return align_feature.getLocation().getStrand();
    }

}
