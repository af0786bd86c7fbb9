/*
 * Keeps every 3D feature of one feature type for a track and builds the right shape for each. The
 * names exon and snp map to fixed classes. The name homologue maps to a height-sized class through
 * a separate addFeature overload. Any other name uses a shape file that is loaded once per list
 * from the configured display settings, with its geometry shared by each feature. Removal goes
 * through each feature's kill, and the group it returns is detached from the track start group
 * passed in.
 */
package ca.talralix.sockeye.j3d;

import ca.talralix.sockeye.config.Configuration;
import ca.talralix.sockeye.config.FeatureDisplay;

import java.awt.Color;
import java.util.ArrayList;

import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

class FeatureList3D
{
    private String feature_name;

    private ArrayList FeatureList = new ArrayList();


    //TODO create common shape for exon and snp, rather than these ugly hacks
    //check for exon, if yes, deal appropriately
    private VRMLShapeLoader3D shape_loader;
    private Shape3D shape = null;
    private Shape3D cloned_shape = null;
    private Vector3d shape_dimensions;
	private Color3f shape_color;
	private Appearance shape_ap;
	private Material shape_mat;
	private int shape_orientation;

	private String feature_shape;
	private Color feature_color;

	public FeatureList3D(String feature_name)
    {
		this.feature_name = feature_name;

		// Only generic types load a shape; for exon, snp and homologue the shape fields stay null.
		if(!feature_name.equalsIgnoreCase("exon") && !feature_name.equalsIgnoreCase("snp") && !feature_name.equalsIgnoreCase("homologue"))
		{
			//VRML feature appearance
			shape_ap = new Appearance();
			shape_mat = new Material();

			FeatureDisplay feature_display = Configuration.getFeatureDisplay(feature_name);
			feature_shape = feature_display.getShapeFile();

			// The configured shape file path is prefixed with file: so the loader receives a URL.
			shape_loader = new VRMLShapeLoader3D("file:".concat(String.valueOf(String.valueOf(feature_shape))));

			feature_color = feature_display.getColor();
			shape_color = new Color3f(feature_color);
			// Generic shapes are always treated as running along their local Y axis, so
			// FeatureVRML3D turns them onto the track.
			shape_orientation = FeatureVRML3D.__ORIENT_Y;

			shape = shape_loader.getShape();

			shape_dimensions = shape_loader.getDims();

			shape_mat.setSpecularColor(shape_color);
			// Diffuse is set to 70% of the configured colour and ambient to 40%. For example, pure
			// red (1,0,0) gives diffuse (0.7,0,0) and ambient (0.4,0,0).
			shape_mat.setDiffuseColor(shape_color.x * 0.7f, shape_color.y * 0.7f, shape_color.z * 0.7f);
			shape_mat.setAmbientColor(shape_color.x * 0.4f, shape_color.y * 0.4f, shape_color.z * 0.4f);
			shape_mat.setEmissiveColor(0.0f, 0.0f, 0.0f);
			shape_mat.setShininess(128f);

			shape_ap.setMaterial(shape_mat);
		}
    }

	public String getFeatureName()
	{
		return feature_name;
	}

	// id: feature database id
	public void addFeature(TransformGroup track_beginning_tg, int track_begin, int beginning, int end, int feature_id, int track_id, String accession_id)
    {
    	// Each generic feature gets its own Shape3D over the shared geometry, because a Java 3D
    	// node can have only one parent.
    	if(shape != null)
    	{
    		cloned_shape = null;
    		cloned_shape = new Shape3D(shape.getGeometry());
    	}

    	// The class is chosen from the list's name, not per call. Any name other than exon or snp
    	// builds a FeatureVRML3D with the cloned shape.
    	if(feature_name.equalsIgnoreCase("exon"))
    		FeatureList.add(new Exon3D(track_beginning_tg, track_begin, beginning, end, feature_id, track_id, feature_name, accession_id));
    	else if(feature_name.equalsIgnoreCase("snp"))
    		FeatureList.add(new SNP3D(track_beginning_tg, track_begin, beginning, end, feature_id, track_id,feature_name, accession_id));
    	else
    	    FeatureList.add(new FeatureVRML3D(track_beginning_tg, track_begin, beginning, end, feature_id, track_id,feature_name, accession_id, cloned_shape, shape_dimensions, shape_orientation, shape_ap));
    }


	// id: feature database id, height: homolog shape size
	public void addFeature(TransformGroup track_beginning_tg, int track_begin, int beginning, int end,int feature_id, int track_id, String accession_id, int height)
    {
		// Only a homologue list accepts this overload; for any other name the call adds nothing.
		if(feature_name.equalsIgnoreCase("homologue"))
			FeatureList.add(new Homolog3D(track_beginning_tg, track_begin, beginning, end, feature_id, track_id,feature_name, accession_id, height));
    }

	public void removeFeature(TransformGroup track_beginning_tg, int feature_id)
    {
		// Matches on the feature database id, then detaches the position group returned by kill
		// from the track group.
		for(int i=0; i<FeatureList.size(); i++)
    	{
			Feature3D thisfeature = (Feature3D)FeatureList.get(i);
    		if(thisfeature.getFeatureId() == feature_id)
    		{
				track_beginning_tg.removeChild(thisfeature.kill());
				FeatureList.remove(i);
    		}
    	}
    }

	public void removeAllFeatures(TransformGroup track_beginning_tg)
    {
    	// The index never advances: removing index 0 shifts the next feature down, so the loop
    	// ends when the list is empty.
    	for(int i=0; i<FeatureList.size(); )
    	{
			Feature3D thisfeature = (Feature3D)FeatureList.get(i);
			track_beginning_tg.removeChild(thisfeature.kill());
			FeatureList.remove(i);
    	}
    }

    /**
     * Re-runs each feature's resetFeature, which reads the current Platform3D.nt_to_local_scale.
     */
    public void resetFeatures()
    {
    	for(int i=0; i<FeatureList.size(); i++)
    	{
			Feature3D thisfeature = (Feature3D)FeatureList.get(i);
			thisfeature.resetFeature();
    	}
    }

	/**
	 * Performs the same teardown as removeAllFeatures.
	 */
	public void kill(TransformGroup track_beginning_tg)
    {
    	for(int i=0; i<FeatureList.size(); )
    	{
			Feature3D thisfeature = (Feature3D)FeatureList.get(i);
			track_beginning_tg.removeChild(thisfeature.kill());
			FeatureList.remove(i);
    	}
    }
}
