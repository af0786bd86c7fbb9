package ca.talralix.sockeye.j3d;

import ca.talralix.sockeye.ds.TrackFeature;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.media.j3d.Appearance;
import javax.media.j3d.TransformGroup;

/**
 *	Contains the hash table of Feature3D objects and a method to add and remove
 *	features of the same type.
 */
class FeatureList3D
{
	private String feature_name;
	/**
	 * Maps accession id to Feature3D; each id is held at most once per feature type.
	 */
	private Hashtable FeatureHash = new Hashtable();

	/**
	 *Create a new feature type, and initialize its hash table.
	 *@param feature_name the name of this features type.
	 */
	public FeatureList3D(String feature_name)
	{
		this.feature_name = feature_name;
	}
	
	/**
	 *Get the feature name for this type of feature.
	 *@return feature_name the name of the feature for this object
	 */
	public String getFeatureName()
	{
		return feature_name;
	}

	/**
	 *Create a new feature for this particular type.
	 * @param track_beginning_tg the parent transform group that will hold the feature
	 * @param track_begin
	 * @param track_end
	 * @param userdata is the TrackFeature bean that defines the use data for this feature.
	 */
	public void addFeature(TransformGroup track_beginning_tg, int track_begin, int track_end, TrackFeature userdata)
	{	
		//Check that the feature has not been added already and add it
		if(!FeatureHash.containsKey(userdata.getAccessionId()))
		{
			// A duplicate accession id is ignored. A null result from a failed configuration or
			// shape load is not stored, so a later add with the same id calls createFeature again.
			Feature3D new_feature = FeatureCreator3D.createFeature(track_beginning_tg, track_begin, track_end, userdata);
			//Add the new feature to the hash
			if(new_feature != null)
				FeatureHash.put(userdata.getAccessionId(), new_feature);
		}
	}

	/**
	 *Remove the feature with the given accession id.
	 *@param accession_id the accession id of the feature to remove.
	 */
	public void removeFeature(TransformGroup track_beginning_tg, String accession_id)
	{
		//Check that the feature with the give accession is in the hash to remove
		if(FeatureHash.containsKey(accession_id))
		{
			Feature3D this_feature = (Feature3D)FeatureHash.get(accession_id);
			track_beginning_tg.removeChild(this_feature.kill());
			FeatureHash.remove(accession_id);
		}
	}
	
	/**
	 * Reset the shapes of each feature of this type in the hash table.
	 */
	public void resetFeatures()
	{
		//Cycle through all features in the hash table and reset it's geometry
		Enumeration enumeration = FeatureHash.elements();
		while(enumeration.hasMoreElements())
		{
			Feature3D thisfeature = (Feature3D)enumeration.nextElement();
			// Recomputes each feature's scale, rotation and position from its stored dimensions
			// and offsets.
			thisfeature.resetFeature();
		}
	}//resetFeatures
	
	/**
	 *Kill all the features of this type on this track.
	 */
	public void kill(TransformGroup track_beginning_tg)
	{
		//Cycle through all features in the hash table kill it
		Enumeration enumeration = FeatureHash.elements();
		while(enumeration.hasMoreElements())
		{
			Feature3D thisfeature = (Feature3D)enumeration.nextElement();
			// The id is read before kill(), which clears the feature's shape; the top group that
			// kill() returns is then removed from the track.
			String accession_id = thisfeature.getAccessionId();
			
			//call the feature object to detach its shape, and remove its
			//returned top transform group from the track
			track_beginning_tg.removeChild(thisfeature.kill());

			FeatureHash.remove(accession_id);
		}
	}//kill
	
	/** 
	 * Sets the appearance of the exons in the transcript to highlighted appearance .
     *
     * @param accession_ids the accession ids
     */
    public void highlightTranscript(String[] accession_ids)
    {
		// Every listed feature gets the same shared highlight appearance; ids not held by this
		// list are skipped.
		int num_acc = accession_ids.length;
		//Get the appearance to highlight exons; only exons have a highlight appearance
		Appearance highlight_ap = FeatureCreator3D.getExonHighlightAppearance();
			
		//Loop through all the accession ids passed in as parameters 
		for (int j = 0; j < num_acc; j++)
		{	
			//Check if we have the accession id stored
			if(FeatureHash.containsKey(accession_ids[j]))
			{
				//Get the Feature and change its appearance
				Feature3D this_feature = (Feature3D)FeatureHash.get(accession_ids[j]);
				this_feature.setAppearance(highlight_ap);
			}
	    }//for
	}//highlightTranscript

	/** 
	 * Sets the appearance of the exons in the transcript back to the normal appearance.
     *
     * @param accession_ids the accession ids
     */
    public void unHighlightTranscript(String[] accession_ids)
    {
		// Gives every listed feature the shared "exon" appearance, whatever appearance it had
		// before highlighting.
		int num_acc = accession_ids.length;
		//The Appearance to change exons to normal	
		Appearance normal_exon_ap = FeatureCreator3D.getAppearance("exon");
			
		//Loop through all the accession ids passed in as parameters 
		for (int j = 0; j < num_acc; j++)
		{	
			//Check if we have the accession id stored
			if(FeatureHash.containsKey(accession_ids[j]))
			{
				//Get the Feature
				Feature3D this_feature = (Feature3D)FeatureHash.get(accession_ids[j]);    
				//Set the appearance value to normal apperance from highlighted 
				this_feature.setAppearance(normal_exon_ap);  
			}
		}
	}//unHighlightTranscript

}//FeatureList3D
