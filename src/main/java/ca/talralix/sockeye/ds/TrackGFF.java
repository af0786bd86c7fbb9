/*
 * Wraps a biojava GFF record as a track feature. The constructor copies the record's name, source,
 * feature, bounds, score, strand and attributes into fields, and the getters and setters work on
 * those copies, so setStart, setEnd and setStrand leave the record itself untouched.
 * getFeatureObject still returns the record. getFeatureName reports the display name passed in,
 * not the record's feature column.
 */
package ca.talralix.sockeye.ds;

import java.util.Map;

import org.biojava.bio.program.gff.SimpleGFFRecord;
import org.ensembl.datamodel.Location;

public class TrackGFF extends TrackFeature {

    private String _sequence_name;
    private String _source;
    private String _feature_name;
    private String _comment;
    private int _start;
    private int _end;
    private int _frame;
    private int _strand_value;
    private double _score;
    private char _strand_token;
    private Map _attributes;
    private Location _location = null;
    /**
     * Held per GFF feature, so each one keeps its own display id.
     */
    protected int _display= -1;
    protected String _display_feature_name;
    protected String _track_name;
    protected String _accession_id;
    protected int _height;
    protected String type; // a subtype of experiment used in ads
    private SimpleGFFRecord _gff_rec;


    public TrackGFF(String display_feature_name, SimpleGFFRecord gff_rec, String track_name, double max_score, String accession_id){
	this._display_feature_name = display_feature_name;
	this._gff_rec = gff_rec;
	this._track_name = track_name;
	this._accession_id = accession_id;
	this.type = "";
	this._sequence_name = _gff_rec.getSeqName();
	this._source = _gff_rec.getSource();
	this._feature_name = _gff_rec.getFeature();
	this._start = _gff_rec.getStart();
	this._end = _gff_rec.getEnd();
	this._score = _gff_rec.getScore();
	// The strand is kept twice: as its numeric value, which getStrand returns, and as its
	// character token.
	this._strand_value = _gff_rec.getStrand().getValue();
	this._strand_token = _gff_rec.getStrand().getToken();
	this._attributes  = _gff_rec.getGroupAttributes();
	this._comment = _gff_rec.getComment();
	
	// scored features get a height relative to the track's maximum score
	if (this._score != Double.NEGATIVE_INFINITY){
	    // For example, a score of 30 with max_score 90 gives 33.33, which the cast truncates to
	    // 33. A positive score with max_score 0 gives infinity, which the cast turns into
	    // Integer.MAX_VALUE.
	    _height = (int)((this._score/max_score)*100);
	}
	else if(display_feature_name.equals("generic")){
	    _height = 20;
	}
    }

    public Location getLocation(){
	return _location;
    }

    public void setDisplay(int display){
	_display = display;
    }

    public int getDisplay(){
	return _display;
    }

    public String getParentName(){
	return "";
    }
    
    public Object getFeatureObject(){
	return _gff_rec;
    }

    public String getVisName(){
	return _display_feature_name + type;
    }

    public String toString(){
	// Prints only the display id, none of the copied GFF fields.
	StringBuffer ret = new StringBuffer();
	ret.append("display id=" + _display + "\n");
	return ret.toString();
    }

    public String getTrackName(){
	return _track_name;
    }

    public int getHeight(){
	return _height;
    }
    
    public void setHeight(int height){
	_height = height;
    }

    public int getEnd(){
	return _end;
    }
    

    public void setEnd(int end){
	_end = end;
    }

    public  int getStart(){
	return _start;
    } 

    public void setStart(int start){
	_start = start;
    }

    public String getAccessionId(){
	return _accession_id;
    }
    
    public int getStrand(){
	return _strand_value;
    }

    public void setStrand(int strand_value){
	_strand_value = strand_value;
    }

    public String getFeatureName(){
	return _display_feature_name;
    }
    
    public String getFeatureType(){
	return "GFF";
    }
    
    public void setType(String type){
	this.type = type;
    }

    public String getType(){
	return type;
    }

    

}
