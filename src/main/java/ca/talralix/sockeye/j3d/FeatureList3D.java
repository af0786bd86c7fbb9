/*
 * Holds the Feature3D objects of one feature name, keyed by accession id, so adding an id already
 * present does nothing. New features come from FeatureCreator3D, and a null result is simply not
 * stored. Removal detaches each feature's node from the TransformGroup the caller passes in.
 * Highlighting swaps features to the shared exon highlight appearance and enlarges them;
 * unhighlighting restores the cached "exon" appearance and size.
 */
package ca.talralix.sockeye.j3d;

import ca.talralix.sockeye.ds.TrackFeature;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.media.j3d.Appearance;
import javax.media.j3d.TransformGroup;

class FeatureList3D {

	/*
	 * Manages a list of Feature3D objects 
	 */
	private String feature_name;
	private Hashtable FeatureHash = new Hashtable();
	
	public FeatureList3D(final String feature_name) {
		this.feature_name = feature_name;
	}
	
	public String getFeatureName() {
		return feature_name;
	}
	
	public void addFeature(Track3D track3d, TrackFeature userdata) {
		
		// Duplicate accession ids are ignored, so the first feature built for an id is kept.
		if(!FeatureHash.containsKey(userdata.getAccessionId())) {
			Feature3D new_feature = FeatureCreator3D.createFeature(track3d, userdata);
			// A null feature, from a failed configuration or shape load, is not stored.
			if(new_feature != null)
				FeatureHash.put(userdata.getAccessionId(), new_feature);
		}
	}
	
	public void removeFeature(TransformGroup track_beginning_tg, String accession_id) {
		if(FeatureHash.containsKey(accession_id)) {
			Feature3D this_feature = (Feature3D)FeatureHash.get(accession_id);
			// The feature is killed and detached before its entry is removed.
			track_beginning_tg.removeChild(this_feature.kill());
			FeatureHash.remove(accession_id);
		}
	}
	
	public void resetFeatures() {
		Enumeration enumeration = FeatureHash.elements();
		Feature3D thisfeature;
		
		while(enumeration.hasMoreElements()) {
			thisfeature = (Feature3D)enumeration.nextElement();
			thisfeature.resetFeature();
		}
	}
	
	/**
	 * Each feature is detached from the given group and removed from the table.
	 */
	public void kill(TransformGroup track_beginning_tg) {
		Enumeration enumeration = FeatureHash.elements();
		Feature3D thisfeature;
		
		while(enumeration.hasMoreElements()) {
			thisfeature = (Feature3D)enumeration.nextElement();
			String accession_id = thisfeature.getAccessionId();
			track_beginning_tg.removeChild(thisfeature.kill());
			FeatureHash.remove(accession_id);
		}	
	}
	
	/**
	 * Ids not in this list are skipped, and all matches share the same highlight Appearance
	 * object.
	 */
	public void highlightTranscript(String[] accession_ids) {
		final int num_acc = accession_ids.length;
		final Appearance highlight_ap = 
			FeatureCreator3D.getExonHighlightAppearance();
		for(int j=0;j<num_acc;j++) {
			if(FeatureHash.containsKey(accession_ids[j])) {
				Feature3D this_feature = 
					(Feature3D)FeatureHash.get(accession_ids[j]);
				this_feature.setAppearance(highlight_ap);
				this_feature.increaseSize();
			}
		}
	}
	
	public void unHighlightTranscript(String[] accession_ids) {
		final int num_acc = accession_ids.length;
		// Uses the "exon" appearance whatever this list's feature name is; getAppearance returns
		// null if no exon entry is cached.
		final Appearance normal_exon_ap = 
			FeatureCreator3D.getAppearance("exon");
		for(int j=0;j<num_acc;j++) {
			if(FeatureHash.containsKey(accession_ids[j])) {
				Feature3D this_feature = 
					(Feature3D)FeatureHash.get(accession_ids[j]);
				this_feature.setAppearance(normal_exon_ap);
				this_feature.resetSize();
			}
		}
	}
}
