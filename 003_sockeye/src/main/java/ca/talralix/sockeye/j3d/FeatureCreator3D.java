package ca.talralix.sockeye.j3d;

import ca.talralix.sockeye.config.Configuration;
import ca.talralix.sockeye.config.FeatureDisplay;
import ca.talralix.sockeye.ds.TrackFeature;

import java.util.Hashtable;

import javax.media.j3d.Appearance;
import javax.media.j3d.Geometry;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.swing.JOptionPane;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

/**
 *	Static class that reads in feature shape files and sets up the shared
 *	appearance and shared geometrey for each feature type, retaining them in a hash.
 *	It also creates the Feature3D objects for each feature.
 */
class FeatureCreator3D
{
	/**
	 * Maps a feature name to its SharedFeatureComponent3D, or to a String marker when
	 * configuration or shape loading failed. The marker makes later features of that name return
	 * null at once, with no second dialog or load attempt.
	 */
	private static Hashtable 	__shared_hash = new Hashtable();
	/**
	 * Built on first use from the exon highlight colour and reused by every later call.
	 */
	private static Appearance  __exon_highlight_appearance = null;
	
	/**
	 *	Create a new feature for this particular type.
	 * 	@param track_beginning_tg The beginning Transform Group for all the features for this track.
	 *  @param userdata is the TrackFeature bean that defines the use data for this feature. 
	 *  @return A Feature3D object representing this shape on the track.
 	 */	
	public static Feature3D createFeature(TransformGroup track_beginning_tg, int track_begin, int track_end, TrackFeature userdata)
	{
		SharedFeatureComponent3D shared_comp = null;

		//first check to see if we have already seen this feature type
		if(__shared_hash.containsKey( userdata.getFeatureName() ))
		{   
			//if we have, check whether its appearance and shape were loaded
			if(__shared_hash.get(userdata.getFeatureName()) instanceof SharedFeatureComponent3D)
			{
				// All features of this name share this geometry and appearance; only the Shape3D
				// built below is per feature.
				shared_comp = (SharedFeatureComponent3D)__shared_hash.get(userdata.getFeatureName());
			}
			else
				return null;
		}
		else //if we have not get the info from xml file and load the file
		{   
			//Load the configuration
			FeatureDisplay fd = Configuration.getFeatureDisplay(userdata.getFeatureName());
			
			if(fd == null)
			{
				// The user sees this dialog only once per feature name, because the marker stored
				// below stops later lookups from reaching here.
				String message = "Unable to get configuration from xml file";				
				JOptionPane.showMessageDialog( null, message, "XML File Error", JOptionPane.ERROR_MESSAGE);
				__shared_hash.put( userdata.getFeatureName(), "getFeatureDisplay Failed" );
		    	return null;
			}			
			
			VRMLShapeLoader3D vrml_loader = new VRMLShapeLoader3D();
			boolean didLoadSucceed = vrml_loader.loadShape( fd.getShapeFile() );					

			if(!didLoadSucceed)
			{
				__shared_hash.put( userdata.getFeatureName(), "Shape Load Failed" );
		    	return null;
			}
			
			//get geometery and set it's capabilities to allow for picking
			Geometry geometry = vrml_loader.getGeometry();
			// The geometry is shared by every shape of this type, so its capabilities are set
			// once, before any shape using it is attached to the scene.
			geometry.setCapability( 18 );
			geometry.setCapability( 8 );
			geometry.setCapability( 17 );

			//get the shapes dimensions and set it in the shared feature object
			Vector3d shape_dims = vrml_loader.getDims();
				
			//create the appearance for this shape	
			Color3f feature_color = new Color3f(fd.getColor());
			Appearance feature_ap = new Appearance();
			Material feature_mat = new Material();
			// Specular takes the full colour, diffuse 70% and ambient 40%, e.g. a colour of (1,
			// 0.5, 0) gives diffuse (0.7, 0.35, 0) and ambient (0.4, 0.2, 0).
			feature_mat.setSpecularColor( feature_color );
			feature_mat.setDiffuseColor(0.7f*feature_color.x,0.7f*feature_color.y,0.7f*feature_color.z);
			feature_mat.setAmbientColor(0.4f*feature_color.x,0.4f*feature_color.y,0.4f*feature_color.z);
			feature_mat.setEmissiveColor( 0f, 0f, 0f );
			// 128 is the top of the Material shininess range, giving the tightest highlight.
			feature_mat.setShininess( 128.0f );
			feature_ap.setMaterial( feature_mat );
						
			//disable polygon culling
			PolygonAttributes feature_polygon_attributes = new PolygonAttributes();
			// Draw both faces and flip back-face normals so shapes are lit correctly when seen
			// from behind.
			feature_polygon_attributes.setCullFace( PolygonAttributes.CULL_NONE );
			feature_polygon_attributes.setBackFaceNormalFlip( true );
						
            // A transparency of 0 means opaque, so no TransparencyAttributes are attached in that
            // case.
            if( fd.getTransparency() != 0)
            {
                TransparencyAttributes feature_trans = new TransparencyAttributes(TransparencyAttributes.FASTEST, (float)fd.getTransparency());
                feature_ap.setTransparencyAttributes(feature_trans);
            }			
            
			feature_ap.setPolygonAttributes(feature_polygon_attributes);								

			
			//finally construct the sharedfeaturecomponents object
			shared_comp = new SharedFeatureComponent3D(fd, geometry, shape_dims, feature_ap);
			
			//finally store shared component in the hash
			__shared_hash.put(userdata.getFeatureName(), shared_comp);
		}//else
				
		//now that the shape is guaranteed to be loaded successfully and the
		//shared components loaded, construct the shape.
		Shape3D new_shape = new Shape3D(shared_comp.getGeometry(), shared_comp.getAppearance());
	    // Each feature gets its own Shape3D, so setAppearance on one feature leaves the others
	    // sharing this appearance unchanged.
	    new_shape.setBoundsAutoCompute(true);
	    new_shape.setPickable(true);
		//capabilities needed for picking, bounds, appearance, geometry and user data access
		new_shape.setCapability( 15 );
        new_shape.setCapability( 14 );
        new_shape.setCapability( 18 );
        new_shape.setCapability( 19 );
        new_shape.setCapability( 5 );
		new_shape.setCapability( 1 );
        new_shape.setCapability( 7 );
		new_shape.setCapability( 8 );
        new_shape.setCapability( 16 );
        new_shape.setCapability( 17 );
		new_shape.setCapability( 0 );
        new_shape.setCapability( 12 );
	    
		Feature3D new_feature = new Feature3D(track_beginning_tg, track_begin, track_end, userdata, new_shape, shared_comp.getShapeDims(), shared_comp.getFeatureDisplay());
		return new_feature;
	}//createFeature  	
	
	/**
	 * Return the shared appearance for this particular feature name.
	 *
	 * @param feature_name the name of the feature
	 * @return shared_appearance the shared appearance for this feature name
	 */
	public static Appearance getAppearance(String feature_name)
	{
		if( __shared_hash.get(feature_name) instanceof SharedFeatureComponent3D)
   		{
			SharedFeatureComponent3D shared_comp = (SharedFeatureComponent3D)__shared_hash.get(feature_name);
	    	return shared_comp.getAppearance();
   		}
		else
		 	return null;
	}//getAppearance
	
	/**
	 * Return the shared appearance for the exon highlighting
	 *
	 * @return the shared appearance for exon highlighting
	 */
	public static Appearance getExonHighlightAppearance()
	{
		if(__exon_highlight_appearance == null)
		{
			// Requires that an "exon" feature has already been loaded successfully into the shared
			// hash.
			SharedFeatureComponent3D shared_comp = (SharedFeatureComponent3D)__shared_hash.get("exon");
			Color3f highlight_color = new Color3f( shared_comp.getFeatureDisplay().getHcolor());
			
			//create the appearance for this shape	
			Material exon_highlight_material = new Material();
			exon_highlight_material.setSpecularColor( highlight_color );
			exon_highlight_material.setDiffuseColor(0.7f*highlight_color.x,0.7f*highlight_color.y,0.7f*highlight_color.z);
			exon_highlight_material.setAmbientColor(0.4f*highlight_color.x,0.4f*highlight_color.y,0.4f*highlight_color.z);
			exon_highlight_material.setEmissiveColor( 0f, 0f, 0f );
			exon_highlight_material.setShininess( 128.0f );			

			// Only a material is set, so unlike the normal feature appearance this one has no
			// polygon or transparency attributes.
			__exon_highlight_appearance = new Appearance();
			__exon_highlight_appearance.setMaterial( exon_highlight_material );
		}
		return __exon_highlight_appearance;
	}//getExonHighlightAppearance	

}//FeatureCreator3D
