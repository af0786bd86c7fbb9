/*
 * Holds the track id, feature id, feature name and accession id that each feature shape carries as
 * its Java 3D user data, so they can be read back from the scene node. It has getters and no
 * setters.
 */
package ca.talralix.sockeye.j3d;

class Feature3DUserdata
{
	private int track_id;
	private int feature_id;
	private String feature_name;
	private String accession_id;

	public Feature3DUserdata(int track_id, int feature_id, String feature_name, String accession_id)
	{
		this.track_id = track_id;
		this.feature_id = feature_id;
		this.feature_name = feature_name;
		this.accession_id = accession_id;
	}

	public int getTrackId()
	{
		return track_id;
	}

	public int getFeatureId()
	{
		return feature_id;
	}

	public String getFeatureName()
	{
		return feature_name;
	}

	public String getAccessionId()
	{
		return accession_id;
	}

}
