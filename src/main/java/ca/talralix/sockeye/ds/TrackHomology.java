/*
 * Wraps one Ensembl feature pair as a homology track feature. Start, end, strand, location and
 * accession are read from the wrapped pair on each call. Height, display id, type and hit species
 * live in the object and can be changed through setters. getVisName joins the fixed feature name
 * with the type, so it gives "homologue" until setType is called.
 */
package ca.talralix.sockeye.ds;

import org.ensembl.datamodel.FeaturePair;
import org.ensembl.datamodel.Location;

public class TrackHomology extends TrackFeature {
    
    protected FeaturePair homology_obj;
    /**
     * Held per instance, so each homology feature keeps its own display id. Both constructors set
     * it to -1.
     */
    protected int display;
    /**
     * Used unless the three-argument constructor supplies another species.
     */
    protected String hit_species = "Mus_musculus"; 
    protected String _track_name;
    /**
     * Height defaults to 100 until setHeight is called.
     */
    protected int _height = 100;
    protected String _feature_name = "homologue";
    protected String type;

   public TrackHomology(FeaturePair homology_obj_, String track_name){
	homology_obj = homology_obj_;
	// display is static, so creating any homology feature resets the shared display id to -1 for
	// every instance.
	display = -1;
	_track_name = track_name;
	type = "";
    }
    
    /**
     * Works like the two-argument constructor but replaces the default hit species.
     */
    public TrackHomology(String hit_species_, FeaturePair homology_obj_, String track_name){
	hit_species = hit_species_;
	homology_obj = homology_obj_;
       display = -1;
       _track_name = track_name;
       type = "";
    }
    
    public String getSpecies(){
	return hit_species;
    }

    public Location getLocation(){
	return homology_obj.getLocation();
    }
        
   public int getDisplay(){
	return display;
    }
    
    /**
     * Always "gene", unlike the alignment and GFF features, which return an empty parent name.
     */
    public String getParentName(){
	return "gene";
    }
    
    public String getVisName(){
	return _feature_name + type;
    }

    public void setDisplay(int display_){
	display = display_;
    }

    
    public Object getFeatureObject(){
	return homology_obj;
    }
    
    public String toString(){
	StringBuffer ret = new StringBuffer();
	ret.append(homology_obj.toString() + "\n");
	// No separator follows the species, so the display id text runs on in the same line.
	ret.append("Hit species: " + hit_species);
	ret.append("display id=" + display + "\n");
	return ret.toString();
    }
    
    public String getTrackName(){
	return _track_name;
    }

     public int getStrand() {
	return homology_obj.getLocation().getStrand();
    }

     public void setHeight(int height){
	 _height = height;
     }

    public int getHeight(){
	return _height;
    }

    public int getEnd(){
	return homology_obj.getLocation().getEnd();
    }
    
    public int getStart(){
	 return homology_obj.getLocation().getStart();
     }
   
    public String getAccessionId(){
	// The accession id is the hit description of the feature pair.
	return homology_obj.getHitDescription();
    }

    public String getFeatureName(){
	return _feature_name;
    }

    public String getFeatureType(){
	return "EnsEMBL";
    }
    
    public String getType(){
	return type;
    }
    
    
    public void setType(String type){
	this.type = type;
    }
    
}
