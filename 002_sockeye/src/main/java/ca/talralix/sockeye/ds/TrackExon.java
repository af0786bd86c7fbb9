/*
 * Adapts an Ensembl exon to the track feature interface. Position, strand and accession are read
 * through the wrapped exon on every call, so they follow any change to that exon. The display id
 * and type are held here.
 */
package ca.talralix.sockeye.ds;

import org.ensembl.datamodel.Exon;
import org.ensembl.datamodel.Location;

public class TrackExon extends TrackFeature {

    protected Exon exon;
    /**
     * Held per exon, so setDisplay changes only this exon's display id.
     */
    protected int display = -1;
    
    protected String _track_name;
    protected String _feature_name = "exon";
    protected String type; // a subtype of experiment used in ads

    
    /**
     * The type starts empty, so getVisName gives just "exon" until setType appends a subtype; for
     * example, type "A" gives "exonA".
     */
    public TrackExon(Exon exon_, String track_name){
	exon = exon_;
	_track_name = track_name;
	type = "";
    }
    
    public Location getLocation(){
	return exon.getLocation();
    }
   
    public int getDisplay(){
	return display;
    }
    
    
    public String getParentName(){
	return "gene";
    }
    
    public String getVisName(){
	return  _feature_name + type;
    }
    
    
    public void setDisplay(int display_){
	display = display_;
    }
    
    
    public Object getFeatureObject(){
	return exon;
    }
    
    public String toString(){
	// Produces two lines: the exon's own text, then the display id, which reads -1 until
	// setDisplay is called.
	StringBuffer ret = new StringBuffer();
	ret.append(exon.toString() + "\n");
	ret.append("display id=" + display + "\n");
	return ret.toString();
    }

    
    public String getTrackName(){
	return _track_name;
    }
    
    
    /**
     * Height is fixed at 0 for every exon, unlike GFF features, whose height comes from their
     * score.
     */
    public int getHeight(){
	return 0;
    }
    
    public int getEnd() {
	return exon.getLocation().getEnd();
    }
    
    
    public int getStart(){
	return exon.getLocation().getStart();
    }
    
    
    public String getAccessionId(){
	return exon.getAccessionID();
    }
    
    
    public int getStrand(){
	return exon.getLocation().getStrand();
    }
    
    
    public String getFeatureName() {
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
