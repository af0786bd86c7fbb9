/*
 * Keeps an ordered list of genomic tracks, where a track's id is simply its current index, and
 * exposes per-track getters and setters that look the track up with get(track_id). Most getters
 * log an error to Sockeye.__log and return null or -1 when no track is found. Feature queries pass
 * through to Track and TrackFeature. The counting methods walk track, feature type, feature,
 * subfeature type and subfeature maps, and skip any track whose display value is -1. Feature-type
 * display values live in static fields of TrackHomology, TrackExon and TrackGene, so they are
 * shared by every list rather than held per track.
 */
package ca.talralix.sockeye.ds;

import ca.talralix.sockeye.gui.Sockeye;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.ensembl.datamodel.Location;

public class TrackListImpl extends ArrayList {

	public TrackListImpl(String source_type) {
		super();
	}

	public void addTrack(String species, String chrom, int start, int end, int strand) {
		Track track = new Track(species, chrom, start, end, strand);
		add(track);
	}

	public void addTrackWithSequence(String species, String chrom, int start, int end, int strand) {
		// The return value of getSequence is discarded; the call is made only for its effect on
		// the track before the track is added.
		Track track = new Track(species, chrom, start, end, strand);
		track.getSequence();
		add(track);
	}

	public boolean addGene(int track_id) {
		// ArrayList.get throws IndexOutOfBoundsException for an index outside 0..size()-1, so the
		// logged branch here and in the other getters runs only when a null element was stored at
		// that index.
		Track track = (Track) get(track_id);
		if (track != null) {
			track.addGene();
			return true;
		} else {
			Sockeye.__log.println("Error: Attempt to add data to " + "non-existing data track");
			return false;
		}
	}

	public String getSpecies(int track_id) {
		Track track = (Track) get(track_id);
		if (track != null) {
			return track.species;
		} else {
			Sockeye.__log.println("Error: Attempt to access non-existing" + " data track");
			return null;
		}
	}

	public String getSequence(int track_id) {
		Track track = (Track) get(track_id);
		if (track != null) {
			return ((Track) track).sequence;
		} else {
			Sockeye.__log.println("Error: Attempt to access non-existing" + " data track");
			return null;
		}
	}

	public void moveTrack(int track_id, int new_track_id) {
		// Removing first shifts every later track down by one, so new_track_id counts positions in
		// the shortened list: moving 0 to 2 in [A,B,C] gives [B,C] and then [B,C,A]. It must lie
		// in 0..size()-1 of the original list, or add throws after the track has already been
		// removed.
		Track track = (Track) this.remove(track_id);
		this.add(new_track_id, track);
	}

	public Location getTrackLocation(int track_id) {
		Track track = (Track) get(track_id);
		if (track != null) {
			return track.location;
		} else {
			Sockeye.__log.println("Error: Attempt to access non-existing" + " data track");
			return null;
		}
	}

	public int getTrackStart(int track_id) {
		Track track = (Track) get(track_id);
		if (track != null) {
			return track.start;
		} else {
			Sockeye.__log.println("Error: Attempt to access non-existing" + " data track");
			return -1;
		}
	}

	public String getChromosome(int track_id) {
		Track track = (Track) get(track_id);
		if (track != null) {
			return track.chrom;
		} else {
			Sockeye.__log.println("Error: Attempt to access non-existing" + " data track");
			return null;
		}
	}

	public int getTrackEnd(int track_id) {
		Track track = (Track) get(track_id);
		if (track != null) {
			return track.end;
		} else {
			Sockeye.__log.println("Error: Attempt to access non-existing" + " data track");
			return -1;
		}
	}

	public int getStrand(int track_id) {
		Track track = (Track) get(track_id);
		if (track != null) {
			return track.strand;
		} else {
			Sockeye.__log.println("Error: Attempt to access non-existing" + " data track");
			return -1;
		}
	}

	public String getTrackName(int track) {
		// The name is species_start_end_chromosome_strand, for example "sp_1000_2000_X_1". A
		// missing track gives "null_-1_-1_null_-1", because each getter supplies its own fallback
		// value.
		StringBuffer ret = new StringBuffer();

		ret.append(getSpecies(track) + "_");
		ret.append(getTrackStart(track) + "_");
		ret.append(getTrackEnd(track) + "_");
		ret.append(getChromosome(track) + "_");
		ret.append(getStrand(track));

		return ret.toString();
	}

	public int getTrackDisplay(int track_id) {
		// A missing track returns -1, the same value the counting methods treat as a hidden track.
		Track track = (Track) get(track_id);
		if (track != null) {
			return track.display;
		} else {
			Sockeye.__log.println("Error: Attempt to access non-existing" + " data track");
			return -1;
		}
	}

	public void setTrackDisplay(int track_id, int display_) {
		Track track = (Track) get(track_id);
		if (track != null) {
			track.display = display_;
		} else {
			Sockeye.__log.println("Error: Attempt to access non-existing" + " data track");
		}
	}

	public List getFeatureTypeList(int track_id) {
		Track track = (Track) get(track_id);
		if (track != null) {
			return track.getFeatureTypeList();
		} else {
			Sockeye.__log.println("Error: Attempt to access non-existing" + " data track");
			return null;
		}
	}

	//Returns true if specified feature exists, else returns false.
	public boolean hasFeatureType(int track_id, String feature_type) {
		// getFeatureCount returns an empty table for a hidden track, so this returns false there.
		// Subfeature type names are keys in that table too, so a subfeature type such as exon also
		// counts as present.
		Map fc = getFeatureCount(track_id);

		if (fc.containsKey(feature_type)) {
			if (((Integer) fc.get(feature_type)).intValue() != 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}//end hasFeatureType

	//Returns true if specified feature exists in any track, else returns false.
	public boolean hasFeatureType(String feature_type) {
		// Stops at the first matching track, and hidden tracks never match.
		for (int i = 0; i < this.size(); i++) {
			if (this.hasFeatureType(i, feature_type)) {
				return true;
			}
		}
		return false;
	}//end hasFeatureType

	public Map getFeatureMap(int track_id, String feature_name) {
		Track track = (Track) get(track_id);
		if (track != null) {
			// Returns whatever the track stores under feature_name, cast to Map. If nothing is
			// stored under that name, the result is null.
			return (Map) track.get(feature_name);
		} else {
			Sockeye.__log.println("Error: Attempt to access non-existing" + " data track");
			return null;
		}
	}

	public Location getFeatureLocation(int track_id, String feature_name, String feature_id) {
		Track track = (Track) this.get(track_id);
		if (track != null) {
			return track.getFeatureLocation(feature_name, feature_id);
		} else {
			Sockeye.__log.println("Error: Attempt to access non-existing" + " data track");
			return null;
		}
	}

	// Feature start, clipped to no earlier than 2% of the track length before the track start
	public int getFeatureStart(int track_id, String feature_name, String feature_id) {
		// A missing track makes getFeatureLocation return null, and the getStart call then throws.
		int feature_start = this.getFeatureLocation(track_id, feature_name, feature_id).getStart();
		int track_start = this.getTrackStart(track_id);
		int track_length = this.getTrackEnd(track_id) - track_start;
		// For a track from 1000 to 2000 the length is 1000 and the margin is (int) 20.0 = 20, so a
		// start of 900 becomes 980 and a start of 1500 stays. The cast truncates, so a track
		// shorter than 50 has no margin at all.
		return Math.max(feature_start, track_start - (int) (track_length * 0.02));
	}

	// Feature end, clipped to no later than 2% of the track length past the track end
	public int getFeatureEnd(int track_id, String feature_name, String feature_id) {
		int feature_end = this.getFeatureLocation(track_id, feature_name, feature_id).getEnd();
		int track_end = this.getTrackEnd(track_id);
		int track_length = track_end - this.getTrackStart(track_id);
		// With the same 1000 to 2000 track, the limit is 2020, so an end of 2100 becomes 2020.
		return Math.min(feature_end, track_end + (int) (track_length * 0.02));
	}

	/**
	 * These display values are static, so a change here affects every track in every list.
	 */
	public int getFeatureDisplay(String feature_name) {
		if (feature_name.equals("homologue")) {
			return TrackHomology.display;
		} else if (feature_name.equals("exon")) {
			return TrackExon.display;
		} else if (feature_name.equals("gene")) {
			return TrackGene.display;
		} else {
			Sockeye.__log.println("Error: Attempt to access non-existing" + " data type");
			// Return non-visible display value
			return -10;
		}
	}//end getFeatureDisplay

	public void setFeatureDisplay(String feature_name, int display) {
		if (feature_name.equals("homologue")) {
			TrackHomology.display = display;
		} else if (feature_name.equals("exon")) {
			TrackExon.display = display;
		} else if (feature_name.equals("gene")) {
			// Any other name is ignored without logging.
			TrackGene.display = display;
		}
	}//end setFeatureDisplay

	public void setFeatureUndisplay() {
		// Hides all three feature types at once by using the -1 hidden value.
		TrackHomology.display = -1;
		TrackExon.display = -1;
		TrackGene.display = -1;
	}//end setFeatureUndisplay

	public Object getTrackFeature(int track_id, String feature_name, String feature_id) {
		Track track = (Track) get(track_id);

		if (track != null) {
			return ((Track) track).getTrackFeature(feature_name, feature_id);
		} else {
			Sockeye.__log.println("Error: Attempt to access non-existing" + " data track");
			return null;
		}
	}

	// Index of the first track with the given display id, or size() if none
	public int getTrackId(int display_id) {
		// If no track has display_id, the loop ends at size(), which is not a valid index, so
		// callers must check the result before passing it to get.
		int i = 0;
		while (i < this.size() && this.getTrackDisplay(i) != display_id) {
			i++;
		}
		return i;
	}//end getTrackId

	//This method gets featureSub directly from the Track
	public Object getTrackSubFeature(int track_id, String feature_name, String subfeature_name, String subfeature_id) {
		Track track = (Track) get(track_id);

		if (track != null) {
			return ((Track) track).getTrackSubFeature(feature_name, subfeature_name, subfeature_id);
		} else {
			Sockeye.__log.println("Error: Attempt to access non-existing" + " data track");
			return null;
		}
	}

	public Object getTrackSubFeature(int track_id, String subfeature_name, String subfeature_id) {
		Track track = (Track) get(track_id);

		if (track != null) {
			return ((Track) track).getTrackSubFeature(subfeature_name, subfeature_id);
		} else {
			Sockeye.__log.println("Error: Attempt to access non-existing" + " data track");
			return null;
		}
	}

	public Hashtable getFeatureCount() {
		// Totals across all displayed tracks, keyed by both feature type and subfeature type
		// names, so a name used at both levels adds into one entry. These counts ignore each
		// feature's own display value, unlike getTotalFeatureCount.
		Hashtable count = new Hashtable();
		for (int t = 0; t < this.size(); t++) {
			List ftypes = getFeatureTypeList(t);
			// getFeatureTypeList is called before this check, so it also runs for hidden tracks.
			if (getTrackDisplay(t) != -1) {
				for (int i = 0; i < ftypes.size(); i++) {
					String fname = (String) ftypes.get(i);
					Object[] features = getFeatureMap(t, fname).values().toArray();
					int fc = features.length;
					if (count.containsKey(fname)) {
						fc += ((Integer) count.get(fname)).intValue();
						count.put(fname, new Integer(fc));
					} else {
						count.put(fname, new Integer(fc));
					}
					for (int j = 0; j < features.length; j++) {
						List sftypes = ((TrackFeature) features[j]).getSubFeatureTypeList();
						if (sftypes != null) {
							for (int k = 0; k < sftypes.size(); k++) {
								String sfname = (String) sftypes.get(k);
								// A homologue subfeature type adds 1 per feature whatever its map
								// holds; any other type adds the size of its map. Example: two
								// tracks with 3 genes each, every gene holding 2 exons plus a
								// homologue entry, gives gene=6, exon=12 and homologue=6.
								int sfc = 1;
								if (!sfname.equals("homologue")) {
									sfc = ((TrackFeature) features[j]).getSubFeatureMap(sfname).size();
								}
								if (count.containsKey(sfname)) {
									sfc += ((Integer) count.get(sfname)).intValue();
									count.put(sfname, new Integer(sfc));
								} else {
									count.put(sfname, new Integer(sfc));
								}
							}
						}
					}
				}
			}
		}

		return count;
	}//end getFeatureCount

	public Hashtable getFeatureCount(int track_id) {
		// Same tally as the no-argument version, limited to one track, and empty when that track
		// is hidden.
		Hashtable count = new Hashtable();
		List ftypes = getFeatureTypeList(track_id);
		if (getTrackDisplay(track_id) != -1) {
			for (int i = 0; i < ftypes.size(); i++) {
				String fname = (String) ftypes.get(i);
				Object[] features = getFeatureMap(track_id, fname).values().toArray();
				int fc = features.length;
				// Type names come from one track's list, so an entry already exists here only if a
				// subfeature type from an earlier pass used the same name.
				if (count.containsKey(fname)) {
					fc += ((Integer) count.get(fname)).intValue();
					count.put(fname, new Integer(fc));
				} else {
					count.put(fname, new Integer(fc));
				}
				for (int j = 0; j < features.length; j++) {
					List sftypes = ((TrackFeature) features[j]).getSubFeatureTypeList();
					if (sftypes != null) {
						for (int k = 0; k < sftypes.size(); k++) {
							String sfname = (String) sftypes.get(k);
							int sfc = 1;
							if (!sfname.equals("homologue")) {
								sfc = ((TrackFeature) features[j]).getSubFeatureMap(sfname).size();
							}
							if (count.containsKey(sfname)) {
								sfc += ((Integer) count.get(sfname)).intValue();
								count.put(sfname, new Integer(sfc));
							} else {
								count.put(sfname, new Integer(sfc));
							}
						}
					}
				}
			}
		}

		return count;
	}//end getFeatureCount

	/**
	 * Unlike getFeatureCount, this counts only features and subfeatures whose own display value is
	 * not -1, and returns a single number instead of a per-type table.
	 */
	public int getTotalFeatureCount() {
		int count = 0;
		List types;
		Iterator itypes, istypes, ifeatures;
		String ntypes, nstypes;
		Map sfeatures, features;
		TrackFeature feature, sfeature;
		List stypes;
		//for each track in this collection of Tracks ...
		for (int t = 0; t < this.size(); t++) {
			if (this.getTrackDisplay(t) != -1) {
				//get each type of feature ...
				types = this.getFeatureTypeList(t);
				itypes = types.iterator();
				//for each feature ...
				while (itypes.hasNext()) {
					//... get the type of feature
					ntypes = (String) itypes.next();
					//get all the individual features of this type
					features = this.getFeatureMap(t, ntypes);
					//for each individual feature ....
					ifeatures = features.keySet().iterator();
					while (ifeatures.hasNext()) {
						//get the feature
						feature = (TrackFeature) features.get((String) ifeatures.next());
						// Subfeatures are still examined below even when their parent feature is
						// hidden.
						if (feature.getDisplay() != -1) {
							//... and count it
							count++;
						}
						// divide it into types of subfeatures
						stypes = feature.getSubFeatureTypeList();
						// A feature with no subfeature type list adds only itself.
						if (stypes == null) {
							continue;
						}
						istypes = stypes.iterator();
						//for each subfeature ...
						while (istypes.hasNext()) {
							//... get the type of subfeature
							nstypes = (String) istypes.next();
							//if it is a homologue...
							if (nstypes.equals("homologue")) {
								//...get the individual homologue...
								sfeatures = feature.getSubFeatureMap(nstypes);
								// Only the first value of the homologue map is examined, so at
								// most one homologue is counted per feature. The map must hold at
								// least one entry, or toArray()[0] throws.
								sfeature = (TrackFeature) sfeatures.values().toArray()[0];
								//...and count it if is visible
								if (sfeature != null) {
									if (sfeature.getDisplay() != -1) {
										count++;
									}
								}
								//otherwise it is some other kind of subfeature...
							} else {
								//...get all the subfeatures of this type...
								sfeatures = feature.getSubFeatureMap(nstypes);
								// A subfeature type that has no map adds nothing.
								if (sfeatures != null) {
									Iterator isfeatures = sfeatures.keySet().iterator();
									while (isfeatures.hasNext()) {
										String nsfeature = (String) isfeatures.next();
										//...and for each one count it if visible
										sfeature = (TrackFeature) sfeatures.get(nsfeature);
										if (sfeature != null) {
											if (sfeature.getDisplay() != -1) {
												count++;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return count;
	}

	public String toString() {
		StringBuffer ret = new StringBuffer();
		for (int i = 0; i < this.size(); i++) {
			// There is no separator after each track's text, so any line break between entries
			// must come from Track.toString.
			ret.append("Track " + i + ": \n" + this.get(i).toString());
		}
		return ret.toString();
	}

}
