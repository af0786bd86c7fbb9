/*
 * Builds the 3D objects for track features, caching per feature name a SharedFeatureComponent3D
 * that holds the geometry, dimensions, shape transform and appearance loaded from the configured
 * shape file. The static sharedHash is keyed by feature name and shared by every caller, so each
 * shape file is loaded at most once per name. A failed lookup or load stores a String marker in
 * its place, which later calls treat as "return null" without retrying. getAppearance reads the
 * cached appearance, and getExonHighlightAppearance builds one highlight appearance from the
 * cached "exon" entry's highlight colour.
 */
package ca.talralix.sockeye.j3d;

import ca.talralix.sockeye.config.Configuration;
import ca.talralix.sockeye.config.FeatureDisplay;
import ca.talralix.sockeye.ds.TrackFeature;

import java.util.Hashtable;

import javax.media.j3d.Appearance;
import javax.media.j3d.Geometry;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Material;
import javax.media.j3d.TransparencyAttributes;
import javax.swing.JOptionPane;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

class FeatureCreator3D
{
	/*
	 * This class is responsible for creating all annotation features.
	 * The feature geomtry is created and cached for re-use using the
	 * Shape specification in the XML file.
	 * 
	 * Each different feature is represented by the geometry file
	 * named in the XML config file.
	 */
	private static Hashtable sharedHash = new Hashtable();
	/**
	 * Built on first request by getExonHighlightAppearance and then reused by every caller.
	 */
	private static Appearance exonHighlightAppearance = null;
	
	public static Feature3D createFeature(Track3D track3d, TrackFeature userdata) {
		SharedFeatureComponent3D shared_comp = null;
		if(!sharedHash.containsKey(userdata.getFeatureName())) {
			FeatureDisplay fd = 
				Configuration.getFeatureDisplay(userdata.getFeatureName());
			
			if(fd == null) {
				final String message = "Unable to get configuration from xml file";
				JOptionPane.showMessageDialog(null, message, "XML File Error", JOptionPane.ERROR_MESSAGE);
				// Caching a String marker makes later calls for this name take the else branch and
				// return null, so the dialog is shown only once per name.
				sharedHash.put(userdata.getFeatureName(), "getFeatureDisplay Failed");
				return null;
			}
			
			VRMLShapeLoader3D vrml_loader = new VRMLShapeLoader3D();
			final boolean didLoadSucceed = vrml_loader.loadShape(fd.getShapeFile());
			if(!didLoadSucceed) {
				sharedHash.put(userdata.getFeatureName(), "Shape Load Failed");
				return null;
			}
			
			Geometry geometry = vrml_loader.getGeometry();
		
			// The geometry is shared by every feature of this name, so these capabilities are set
			// once here: intersect for picking and count/format reads for the geometry data.
			geometry.setCapability(Geometry.ALLOW_INTERSECT);
			geometry.setCapability(GeometryArray.ALLOW_COUNT_READ);
			geometry.setCapability(GeometryArray.ALLOW_FORMAT_READ);

			Vector3d shape_dims = vrml_loader.getDims();
			Vector3d shape_transform = vrml_loader.getShapeTransform();
			
			Color3f feature_color = new Color3f(fd.getColor());

			Appearance feature_ap = new Appearance();
			Material feature_mat = new Material();
			feature_mat.setDiffuseColor(feature_color);
			// Ambient is half the diffuse colour, e.g. diffuse (0.8, 0.4, 0.2) gives ambient (0.4,
			// 0.2, 0.1).
			feature_mat.setAmbientColor((float)feature_color.x * 0.5f, (float)feature_color.y * 0.5f, (float)feature_color.z * 0.5f);
			feature_mat.setSpecularColor(0.0f, 0.0f, 0.0f);
			feature_mat.setShininess(1.0f);
			feature_ap.setMaterial(feature_mat);
			// A transparency of zero attaches no TransparencyAttributes, so the appearance stays
			// opaque.
			if (fd.getTransparency() != 0.0) {
				final TransparencyAttributes feature_trans =
					new TransparencyAttributes(TransparencyAttributes.FASTEST, (float)fd.getTransparency());
				feature_ap.setTransparencyAttributes(feature_trans);
			}

			shared_comp = 
				new SharedFeatureComponent3D(fd, geometry, shape_dims, 
						feature_ap, shape_transform);
			sharedHash.put(userdata.getFeatureName(), shared_comp);
		}
		else {
			// The cached value may be a failure marker String rather than a component; that case
			// yields null.
			if(!(sharedHash.get(userdata.getFeatureName()) 
					instanceof SharedFeatureComponent3D))
				return null;
			shared_comp = (SharedFeatureComponent3D)sharedHash.get(userdata.getFeatureName()); 
		}
		
		return new Feature3D(track3d, userdata, shared_comp);
	}
	
	public static Appearance getAppearance(final String feature_name) {
        // Returns null both for names never loaded and for names whose load failed.
        if(!sharedHash.containsKey(feature_name)
                || !(sharedHash.get(feature_name) 
                instanceof SharedFeatureComponent3D))
            return null;
        final SharedFeatureComponent3D shared_comp =
        		(SharedFeatureComponent3D)sharedHash.get(feature_name);
        return shared_comp.getAppearance();
    }
	
	public static Appearance getExonHighlightAppearance() {
		// Once built, the appearance is kept, so its colour is fixed by whatever "exon" entry is
		// cached at the first call.
		if (exonHighlightAppearance == null) {
			final Object cached_exon = sharedHash.get("exon");
			final SharedFeatureComponent3D shared_comp =
				(cached_exon instanceof SharedFeatureComponent3D) ? (SharedFeatureComponent3D)cached_exon : null;
			
			Color3f highlight_color;
			// Without a loaded "exon" entry the highlight falls back to cyan.
			if(shared_comp != null) {
				final FeatureDisplay fd = shared_comp.getFeatureDisplay();
				highlight_color = new Color3f(fd.getHcolor());
			}
			else {
				// cyan
				highlight_color = new Color3f(0f, 1f, 1f);
			}

			final Material exon_highlight_material = new Material();
			exon_highlight_material.setSpecularColor(0f, 0f, 0f);
			exon_highlight_material.setDiffuseColor(highlight_color);
			// Ambient is 0.7 of the highlight colour, e.g. cyan (0, 1, 1) gives (0, 0.7, 0.7).
			exon_highlight_material.setAmbientColor((float)highlight_color.x * 0.7f, (float)highlight_color.y * 0.7f, (float)highlight_color.z * 0.7f);
			exon_highlight_material.setShininess(1.0f);
			exonHighlightAppearance = new Appearance();
			exonHighlightAppearance.setMaterial(exon_highlight_material);

		}
		return exonHighlightAppearance;
	}
	
}
