package ca.talralix.sockeye.ds;

import ca.talralix.sockeye.gui.Sockeye;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ensembl.datamodel.Location;

/**
 * The TrackList is an ArrayList of Tracks, for CView/Sockeye multi track support.
 * This is the lowest level interface to Sockeye.ds.Track.
 *
 */
public class TrackList extends ArrayList {

  /**
   * source_type is not used; the list starts empty.
   */
  public TrackList(String source_type) {
  }

  /**
  * Add a track by its location.
  * @param species The species.
  * @param chrom The chromomsome.
  * @param start Leftmost locus of track.
  * @param end Rightmost locus of track.
  * @param strand Strand of parent track.
  */
  public void addTrack(String species, String chrom, int start, int end, int strand) {
    Track track = new Track(species, chrom, start, end, strand);
    add(track);
  } // end addTrack

  /**
  * Add a track by its GFF file.
  * @param gff_file_name .
  */
  public void addTrack(String gff_file_name, int start, int end) {
    Track track = new Track(gff_file_name, start, end);
    add(track);
  } // end addTrack

  /**
  * Add a track with sequence.
  * @param species The species.
  * @param chrom The chromomsome.
  * @param start Leftmost locus of track.
  * @param end Rightmost locus of track.
  * @param strand Strand of parent track.
  */
  public void addTrackWithSequence(String species, String chrom, int start, int end, int strand) {
    Track track = new Track(species, chrom, start, end, strand);
    // The sequence is requested before the track is added to the list, and the returned string is
    // discarded here.
    track.getSequence();
    add(track);
  } // end addTrackWithSequence
  
  /**
  * Add genes to the SequenceView.
  * @return boolean True if successfully added.
  */
  public boolean addGenes(int track_id) {
      // ArrayList.get throws IndexOutOfBoundsException for an index outside 0..size()-1. So this
      // null check, like the same check in the accessors below, only catches null entries stored
      // in the list, not missing indices.
      Track track = (Track)get(track_id);
    if (track != null) {
	track.addGenes();
	return true;
    }
    Sockeye.__log.println("addGenes: Attempt to add data to non-existing data track");
    return false;
  } // end addGenes

  public boolean removeFeatures(int track_id, String feature_name) {
      Track track = (Track)get(track_id);
    if (track != null) {
	track.removeFeatures(feature_name);
	return true;
    }
    Sockeye.__log.println("removeFeatures: Attempt to add data to non-existing data track");
    return false;
  } // end removeFeatures
  
  /**
  * Add homologues to the SequenceView.
  * @return boolean True if successfully added. 
  */
  public boolean addHomologues(int track_id) {
      Track track = (Track)get(track_id);
    if (track != null) {
	track.addHomologues();
	return true;
    }
    Sockeye.__log.println("addHomologues: Attempt to add data to non-existing data track");
    return false;
  } // end addHomologues

  /**
  * Add repeats to the SequenceView.
  * @return boolean True if successfully added. 
  */
  public boolean addRepeats(int track_id) {
      Track track = (Track)get(track_id);
    if (track != null) {
	track.addRepeats();
	return true;
    }
    Sockeye.__log.println("addRepeats: Attempt to add data to non-existing data track");
    return false;
  } // end addRepeats

  /**
  * Add CpG islands to the SequenceView.
  * @return boolean True if successfully added. 
  */
  public boolean addCpG(int track_id) {
      Track track = (Track)get(track_id);
    if (track != null) {
	track.addCpG();
	return true;
    }
    Sockeye.__log.println("addCpG: Attempt to add data to non-existing data track");
    return false;
  } // end addCpG
  
  /**
  * Add EST.
  * @return boolean True if successfully added.
  */
  public boolean addESTs(int track_id) {
      Track track = (Track)get(track_id);
    if (track != null) {
	track.addESTs();
	return true;
    }
    Sockeye.__log.println("addEST: Attempt to add data to non-existing data track");
    return false;
  } // end addESTs
  
  /**
  * Add SNPs to the SequenceView.
  * @return boolean True if successfully added.
  */
  public boolean addSNPs(int track_id) {
      Track track = (Track)get(track_id);
    if (track != null) {
	track.addSNPs();
	return true;
    }
    Sockeye.__log.println("addSNPs: Attempt to add data to non-existing data track");
    return false;
  } // end addSNPs
  
  /**
  * Add GFF features to the SequenceView.
  * @return boolean True if successfully added.
  */
  public boolean addGFF(int track_id, File gff_file, String gff_feature_name, int offset) {
      Track track = (Track)get(track_id);
    if (track != null) {
	track.addGFF(gff_file, gff_feature_name, offset);
	return true;
    }
    Sockeye.__log.println("addGFF: Attempt to add data to non-existing data track");
    return false;
  } // end addGFF

  /**
  * Add GFF as a distributionl plugin.
  * @return boolean True if successfully added.
  */
  public boolean addGFFDistribution(int track_id, File gff_file, String gff_feature_name, int offset, boolean reverse) {
      Track track = (Track)get(track_id);
    if (track != null) {
	track.addGFFDistribution(gff_file, gff_feature_name, offset, reverse);
	return true;
    }
    Sockeye.__log.println("addGFFDistribution: Attempt to add data to non-existing data track");
    return false;
  } // end addGFFDistribution

  /**
  * Get database.
  * @return String The track's database, null if the track does not exist.
  */
  public String getDatabase(int track_id) {
      Track track = (Track)get(track_id);
    if (track != null) {
      return track.getDatabase();
    }
    Sockeye.__log.println("getDatabase: Attempt to access non-existing data track");
    return null;
  } // end getDatabase

  /**
  * Get species.
  * @return String The track's species, null if the track does not exist.
  */
  public String getSpecies(int track_id) {
      Track track = (Track)get(track_id);
    if (track != null) {
      return track.getSpecies();
    }
    Sockeye.__log.println("getSpecies: Attempt to access non-existing data track");
    return null;
  } // end getSpecies
  
  /**
  * Get sequence.
  * @return String The track's sequence, null if the track does not exist.
  */
  public String getSequence(int track_id) {
      Track track = (Track)get(track_id);
    if (track != null) {
      return track.getSequence();
    }
    Sockeye.__log.println("getSequence: Attempt to access non-existing data track");
    return null;
  } // end getSequence
  
  public void moveTrack(int track_id, int new_track_id) {
      // remove shifts later tracks down before the insert, so new_track_id indexes the list
      // without the moved track. [A,B,C] with moveTrack(0,2) gives [B,C,A]. new_track_id must lie
      // in 0..size()-1 of the original size. If the insert throws, the track has already been
      // removed.
      Track moved_track = (Track)remove(track_id);
      add(new_track_id, moved_track);
  }

  /**
   * Get the Track Location.
   * @return Location Location of the current view.
   */
  public Location getTrackLocation(int track_id)
  {
      Track track = (Track)get(track_id);
    if (track != null) {
      return track.getLocation();
    }
    Sockeye.__log.println("getTrackLocation: Attempt to access non-existing data track");
    return null;
  } // end getTrackLocation

  /**
  * Get the current Start.
  * @return int The current start.
  */
  public int getTrackStart(int track_id) {
      Track track = (Track)get(track_id);
    if (track != null) {
      return track.getStart();
    }
    Sockeye.__log.println("getTrackStart: Attempt to access non-existing data track");
    // -1 is returned for a null entry here and in the other int accessors.
    return -1;
  } // end getTrackStart
  
  /**
  * Get the current Offset.
  * @return int The current offset.
  */
  public int getTrackOffset(int track_id) {
      Track track = (Track)get(track_id);
    if (track != null) {
      return track.getOffset();
    }
    Sockeye.__log.println("getTrackOffset: Attempt to access non-existing data track");
    return -1;
  } // end getTrackOffset

  /**
  * Get the current chrom.
  * @return String The current chrom.
  */
  public String getChromosome(int track_id) {
      Track track = (Track)get(track_id);
    if (track != null) {
      return track.getChrom();
    }
    Sockeye.__log.println("getChromosome: Attempt to access non-existing data track");
    return null;
  } // end getChromosome

  /**
  * Get the current End.
  * @return int The current end.
  */
  public int getTrackEnd(int track_id) {
      Track track = (Track)get(track_id);
    if (track != null) {
      return track.getEnd();
    }
    Sockeye.__log.println("getTrackEnd: Attempt to access non-existing data track");
    return -1;
  } // end getTrackEnd

  /**
  * Get the current Strand.
  * @return int The current strand.
  */
  public int getStrand(int track_id) {
      Track track = (Track)get(track_id);
    if (track != null) {
      return track.getStrand();
    }
    Sockeye.__log.println("getStrand: Attempt to access non-existing data track");
    return -1;
  } // end getStrand

  /**
  * Get the Track Name.
  * @param track_id Index of the track.
  * @return String The track name, empty if the track does not exist.
  */
  public String getTrackName(int track_id) {
      Track track = (Track)get(track_id);
    if (track != null) {
      return track.getTrackName();
    }
    Sockeye.__log.println("getTrackName: Attempt to access non-existing data track");
    return "";
  } // end getTrackName

  /**
  * Whether to display the Track.
  * @param track_id Index of the track.
  * @return boolean True if the track is displayed.
  */
  public boolean getTrackDisplay(int track_id) {
      Track track = (Track)get(track_id);
    if (track != null) {
	return track.getDisplay();
    }
    Sockeye.__log.println("getTrackDisplay: Attempt to access non-existing data track");
    return false;
  } // end getTrackDisplay
  
  /**
  * Whether to display the Track.
  * @param track_id Index of the track.
  * @param display True to display the track.
  */
  public void setTrackDisplay(int track_id, boolean display) {
      Track track = (Track)get(track_id);
    if (track != null) {
	track.setDisplay(display);
    } else {
      Sockeye.__log.println("setTrackDisplay: Attempt to access non-existing data track");
    }
  } // end setTrackDisplay

  /**
  * Whether to reverse the Track.
  * @param track_id Index of the track.
  * @return boolean True if the track is reversed.
  */
  public boolean getTrackReverse(int track_id) {
      Track track = (Track)get(track_id);
    if (track != null) {
      return track.getReverse();
    }
    Sockeye.__log.println("getTrackReverse: Attempt to access non-existing data track");
    return false;
  } // end getTrackReverse
  
  /**
  * Whether to reverse the Track.
  * @param track_id Index of the track.
  * @param reverse True to reverse the track.
  */
  public void setTrackReverse(int track_id, boolean reverse) {
      Track track = (Track)get(track_id);
    if (track != null) {
      track.setReverse(reverse);
    } else {
      Sockeye.__log.println("setTrackReverse: Attempt to access non-existing data track");
    }
  } // end setTrackReverse
  
  /**
  * Set Track Offset.
  * @param offset The track offset.
  */
  public void setTrackOffset(int track_id, int offset) {
      Track track = (Track)get(track_id);
    if (track != null) {
      track.setOffset(offset);
    } else {
      Sockeye.__log.println("setTrackOffset: Attempt to access non-existing data track");
    }
  } // end setTrackOffset

  /**
  * Get Feature Type List.
  * @return List The list of feature types of the track.
  */
  public List getFeatureTypeList(int track_id) {
      Track track = (Track)get(track_id);
    if (track != null) {
      return track.getFeatureTypeList();
    }
    Sockeye.__log.println("getFeatureTypeList: Attempt to access non-existing data track");
    return null;
  } // end getFeatureTypeList

  /**
  * Whether a track holds features of a type.
  * @param feature_name The name of the feature type.
  * @return boolean True if the track has the type.
  */
  public boolean hasFeatureType(int track_id, String feature_name) {
      Track track = (Track)get(track_id);
    if (track != null) {
      return track.hasFeature(feature_name);
    }
    Sockeye.__log.println("hasFeatureType: Attempt to access non-existing data track");
    return false;
  } // end hasFeatureType

  /**
  * Get Feature Map.
  * @param feature_name The name of the feature.
  * @return Map The map containing the features.
  */
  public Map getFeatureMap(int track_id, String feature_name) {
      Track track = (Track)get(track_id);
    if (track != null) {
      // Whatever the track stores under feature_name is cast to Map, and anything else throws
      // ClassCastException.
      return (Map) track.get(feature_name);
    }
    Sockeye.__log.println("getFeatureMap: Attempt to access non-existing data track");
    return null;
  } // end getFeatureMap

  /**
  * Get the location of a feature.
  * @param feature_name The class of the feature (e.g. exon, intron).
  * @param feature_id The id for the feature.
  * @return Location The feature's location.
  */
  public Location getFeatureLocation(int track_id, String feature_name, String feature_id) {
      Track track = (Track)get(track_id);
    if (track != null) {
      return track.getFeatureLocation(feature_name, feature_id);
    }
    Sockeye.__log.println("getFeatureLocation: Attempt to access non-existing data track");
    return null;
  } // end getFeatureLocation (track)

  /**
  * Whether the feature can be displayed.
  * @return boolean True if it can.
  */
  public boolean getFeatureDisplay(String feature_name) { if(!isEmpty()) return ((Track)get(0)).getFeatureDisplay(feature_name);
    return false;
  }

  /**
  * Setting for whether the feature can be displayed.
  * @param feature_name The name of the feature.
  * @param display True if it can be visible.
  */
  public void setFeatureDisplay(String feature_name, boolean display) {
    // Applies the setting to every track so that reading the first track in getFeatureDisplay
    // speaks for all of them.
    for (int i = 0; i < size(); i++) {
      Track track = (Track) get(i);
      if (track != null) {
	track.setFeatureDisplay(feature_name, display);
      } else {
	Sockeye.__log.println("setFeatureDisplay: Attempt to access non-existing data track");
      }
    }
  } // end setFeatureDisplay

  /**
  * Get Track Feature.
  * @param feature_name The name of the feature.
  * @param feature_id The id for the object.
  * @return Object The feature object.
  */
  public Object getTrackFeature(int track_id, String feature_name, String feature_id) {
      Track track = (Track)get(track_id);
    if (track != null) {
      return track.getTrackFeature(feature_name, feature_id);
    }
    Sockeye.__log.println("getTrackFeature: Attempt to access non-existing data track");
    return null;
  } // end getTrackFeature

  /**
  * Gets track ID.
  * @param track_name The name of the track.
  * @return int The index of the first matching track, or the track count if none matches.
  */
  public int getTrackId(String track_name) {
    int i=0;
    // Linear scan by name. Returns size() when nothing matches, and passing that to the per-index
    // methods throws IndexOutOfBoundsException. Null entries read as "" here, and a null
    // track_name never matches.
    for(i=0; i<size() && !getTrackName(i).equals(track_name); i++)
    {
    }
    return i;
  }

  /**
  * Get the total feature count.
  * @return int The total feature count.
  */
  public int getTotalFeatureCount() {
    int ret = 0;
    for (int i = 0; i < size(); i++) {
      Track track = (Track)get(i);
      // Only displayed tracks are counted. getTrackDisplay also logs and returns false for a null
      // entry, so such entries add nothing.
      if(getTrackDisplay(i)) {
        ret += track.getTotalFeatureCount();
      }
    }
    return ret;
  } // end getTotalFeatureCount

  /**
  * Get the total feature count.
  * @param track_id The track index.
  * @return int The total feature count, -1 for error.
  */
  public int getTotalFeatureCount(int track_id) {
  Track track = (Track)get(track_id);
    // A hidden track returns -1 and logs the same message as a null entry, so callers cannot tell
    // the two apart.
    if (track != null && track.getDisplay()) {
      return track.getTotalFeatureCount();
    } else {
      Sockeye.__log.println("getTotalFeatureCount: Attempt to access non-existing data track");
      return -1;
    }
  } // end getTotalFeatureCount

  /**
  * Get the feature count.
  * @return int The total feature count.
  */
  public int getFeatureCount(String feature_name) {
    int ret = 0;
    for (int i = 0; i < size(); i++) {
      Track track = (Track)get(i);
        // A single null entry aborts the whole count with -1 and drops the partial sum.
        if (track == null) {
          Sockeye.__log.println("getFeatureCount: Attempt to access non-existing data track");
          return -1;
        }
        // Hidden tracks add nothing to the count.
        if(track.getDisplay()) {
	  ret += track.getFeatureCount(feature_name);
        }
      }
      return ret;
  } // end getFeatureCount

  /**
   * Get displayed track count.
   *
   * @return int The current number of tracks displayed.
   */
  public int getDisplayedTracksCount() {

    // An empty TrackList displays no track.
    if (isEmpty()) {
      return 0;
    }
    int ret = 0;
    for (int i = 0; i < size(); i++) {
      if( getTrackDisplay(i)) {
        ret++;
      }
    }
    return ret;
  } // end getDisplayedTrackCount

  /**
  * Gets a verbose description of the TrackList, including
  * all Tracks.
  */
  public String toString() {
    StringBuffer ret = new StringBuffer();
    for(int i=0; i<size(); i++)
    {
      // A null entry makes this throw NullPointerException, unlike the per-index accessors, which
      // log and return.
      ret.append("Track " + i + ": \n" + get(i).toString());
    }
    return ret.toString();
  }
} // end class TrackList
