/*
 * Wraps a repeat feature read from the database for display on a named track. Start, end, strand
 * and location are read from the wrapped repeat on every call, not cached. The constructor also
 * resolves the track's database and species through the global track list. The display value is
 * static and shared by every repeat.
 */
package ca.talralix.sockeye.ds;

import ca.talralix.sockeye.config.ConnectionManager;
import ca.talralix.sockeye.gui.TrackListPanel;

import org.ensembl.datamodel.Location;
import org.ensembl.datamodel.RepeatFeature;

/* This is an object to store information about a repeat feature
 */
public class TrackRepeat
	extends TrackFeature {

    protected RepeatFeature repeat;
    protected static int display = -1;
    protected String type, name, track_name,
	    feature_name = "repeat_feature";
    private int track_id;
    private String species, database;

    /* constructor for a repeat
     * -feature information is from a RepeatFeature object created by EnsJ
     */
    public TrackRepeat (RepeatFeature _repeat, String _track_name) {
	repeat = _repeat;

	// The type comes from the repeat's consensus, and it feeds getVisName.
	type = _repeat.getRepeatConsensus().getType();

	// The track id must be found before the database lookup, which is keyed by that id.
	track_id = TrackListPanel.__track_list.getTrackId (_track_name);
	track_name = _track_name;

	database = TrackListPanel.__track_list.getDatabase (track_id);
	species = ConnectionManager.convertEnsemblDatabaseNameToSpeciesName (database);
    }

    /* get the location object of this feature
     * -contains information such as start and end position, length, etc
     */
    public Location getLocation () {
	return repeat.getLocation();
    }

    public int getDisplay () {
	return display;
    }

    public void setDisplay (int _display) {
	// Writes the static field, so every repeat feature takes the new value.
	display = _display;
    }

    public String getParentName () {
	return "";
    }

    public String getVisName () {
	// The type is appended directly: a type "X" gives "repeat_featureX", so setType also changes
	// this name.
	return feature_name + type;
    }

    public String getType () {
	return type;
    }

    public void setType (String _type) {
	type = _type;
    }

    public Object getFeatureObject () {
	return repeat;
    }

    public String toString () {
	StringBuffer ret = new StringBuffer();
	ret.append (repeat.toString() + "\n");
	ret.append ("display_id=" + display);

	return ret.toString();
    }

    public String getTrackName () {
	return track_name;
    }

    public String getFeatureName () {
	return feature_name;
    }

    public String getFeatureType () {
    	return "EnsEMBL";
    }

    public String getAccessionId () {
	// The ID is the repeat consensus's internal ID, so repeats with the same consensus share it.
	Long repeat_id = new Long (repeat.getRepeatConsensusInternalID());
    	return repeat_id.toString();
    }

    public int getStart () {
	return repeat.getLocation().getStart();
    }
    public int getEnd () {
	return repeat.getLocation().getEnd();
    }
    public int getHeight () {
	return 0;
    }
    public int getStrand () {
	return repeat.getLocation().getStrand();
    }
}
