package ca.talralix.sockeye.j3d;

import ca.talralix.sockeye.config.FeatureDisplay;
import ca.talralix.sockeye.ds.TrackFeature;

import javax.media.j3d.Appearance;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector3d;

/**
 *	Class to hold a single feature's 3D representation.
 */
public class Feature3D
{
	//conversion factor for scaling shape to represent the height value 'h' from the xml configuration 
	//file.  (height value represents the percentage of track height) 
	protected final static float percent_to_local_scale = 300f;  
	protected double 			 shape_thickness;
	protected double 			 shape_z_offset;
	protected double 			 shape_y_offset;
	protected int 				 shape_start, shape_end;	//in nt
	protected TrackFeature 		 userdata;
	protected FeatureDisplay 	 feature_display;
	protected Vector3d 			 shape_dims;	//x,y,z dimensions for the shape
	protected Shape3D 			 shape;
	protected double    		 offset_center_nt;  //offset of the center of the feature 

	//TransformGroup hierarchy that positions and rotates the feature
	protected Vector3d 		feat_pos_v3d = new Vector3d();
	protected Transform3D 	feat_pos_T3D = new Transform3D();
	protected TransformGroup feat_pos_tg = new TransformGroup();
	protected Transform3D 	feat_rot_T3D = new Transform3D();
	/**
	 * These groups nest as position, then rotation, then scale, then shape, so the shape is scaled
	 * in its own axes before it is rotated and translated.
	 */
	protected TransformGroup feat_rot_tg = new TransformGroup();
	
	//TransformGroup to handle the scaling of the feature shape to to proper size
	protected Vector3d 	 	   scale_vector = new Vector3d();
	protected Transform3D 	   scale_vector_t3d = new Transform3D();
	protected TransformGroup   scale_vector_tg = new TransformGroup();
	
	/**
	 *	Create the feature 3d object, with appearances that match the shared feature components
	 *	retrieved by the caller.
	 *	@param track_beginning_tg the parent transform group that will hold the feature
	 *	@param track_begin
	 *	@param track_end
	 *	@param userdata the TrackFeature object ('model' part of the model-view-control pattern used) that defines
	 *		this feature.
	 *	@param shape the loaded shape for this feature
	 *	@param shape_dims a vector of the shape dimensions
	 *  @param feature_display feature display configuration item 
	 */
	public Feature3D(TransformGroup track_beginning_tg, int track_begin, int track_end, TrackFeature userdata, Shape3D shape, Vector3d shape_dims, FeatureDisplay feature_display)
	{
		this.userdata = userdata;
		this.feature_display = feature_display;
		this.shape = shape;
		this.shape_dims = shape_dims;
				
		//display parts of the shape that are visible over the track area.
		int min_start = track_begin - (int)(Platform3D.stick_out_length * Platform3D.nt_to_local_scale);
		// Clip the feature so it sticks out at most stick_out_length local units past the track
		// start; in nt that limit is stick_out_length times nt_to_local_scale.
		shape_start = Math.max(userdata.getStart(), min_start );
		
		int max_end = track_end + (int)(Platform3D.stick_out_length * Platform3D.nt_to_local_scale);
		// Same clipping at the track end, so shape_start..shape_end is the span actually drawn.
		shape_end = Math.min(userdata.getEnd(), max_end );
		
		//offset from zero point of the track object to the center of the common area 
		//between the feature and the track object.
		offset_center_nt = (shape_start + shape_end)/2 - track_begin;
			
		//set the 'user data' part of this object to be the shape's data item.
		shape.setUserData(userdata);
		
		//set the shape's 3d thickness
		if(userdata.getHeight() == 0)
			shape_thickness = feature_display.getThickness();
		else
			shape_thickness = userdata.getHeight()/percent_to_local_scale;

		//set the shape's offsets from the simulated horizontal line
		if(feature_display.isZOffsetHalfHeight())
			shape_z_offset = shape_thickness/2;
		else
			shape_z_offset = feature_display.getZOffset();

		// In stranded mode the offset is multiplied by the strand value, so strands with opposite
		// signs sit on opposite sides of the line.
		if(feature_display.isYOffsetStranded())
			shape_y_offset = feature_display.getYOffset() * userdata.getStrand();
		else
			shape_y_offset = feature_display.getYOffset();
	
		//calculate current features translation, and position of shape
		resetFeature();
		
		//attach the transform group hierarchy and the shape to the track
		track_beginning_tg.addChild(feat_pos_tg);
		// resetFeature() has already set every transform, so the feature is placed correctly as
		// soon as it is attached. The order of the groups is position, rotation, scale, shape.
		feat_pos_tg.addChild(feat_rot_tg);
		feat_rot_tg.addChild(scale_vector_tg);
		scale_vector_tg.addChild(shape);
	}	


	/**
	 *	Return the accession id of the shapes user data. 
	 *	@return the accession id of this shapes user data.
	 */
	public String getAccessionId(){ return userdata.getAccessionId(); }
	
	/**
	 *	Set the shape's appearance to some other appearance.
	 *	@param highlight_ap A changed appearance of this shape.
	 */
	public void setAppearance(Appearance highlight_ap){ shape.setAppearance(highlight_ap); }
	
	/**
	 *	Kill this feature, by detaching its shape and inner transform groups.
	 *	@return the top transform group of this feature, still attached to the track.
	 */
	public TransformGroup kill()
	{
	    // Only the inner nodes are detached; the returned position group stays on the track until
	    // the caller removes it.
	    feat_pos_tg.removeChild(feat_rot_tg);
		feat_rot_tg.removeChild(scale_vector_tg);
		scale_vector_tg.removeChild(shape);
		shape = null;
		return feat_pos_tg;
	}
	

	/**
	 *	Position/scales the feature, because it's probably changed position since it 
	 *	was first created.  This will rotate the feature and reposition it on the 
	 *	horizontal bar, and resize it into the proper unit length.
	 */
	public void resetFeature()
	{
		double Xscale, Yscale, Zscale;
		// Length of the clipped span in local units, e.g. 500 nt with an nt_to_local_scale of 100
		// gives 5.
		double shape_x_length = (shape_end - shape_start)/Platform3D.nt_to_local_scale;

		//resize to user display features
		if( feature_display.getOrientation() == FeatureDisplay.__ORIENT_Y  ) 
		{
			// Each scale maps a loaded shape dimension onto a target size, e.g. a shape 2 units
			// long stretched to a length of 5 gets 2.5. In Y orientation the shape's y axis
			// carries the length, and the 90 degree turn about Z lays it back along the track's x
			// axis.
			Xscale = feature_display.getWidth()/shape_dims.x;
			Yscale = shape_x_length/shape_dims.y;
			Zscale = shape_thickness/shape_dims.z;

			//rotation matrix for shape to be oriented to Y:
			//rotate it by 90 degrees about the Z axis.
			feat_rot_T3D.rotZ( Math.toRadians(90.0) );
		}
		else //use X orientation as default
		{
			// X orientation: the shape's x axis carries the feature length and its y axis the
			// configured width.
			Xscale = shape_x_length/shape_dims.x;
			Yscale = feature_display.getWidth()/shape_dims.y;
			Zscale = shape_thickness/shape_dims.z;
		}

		scale_vector.set(Xscale, Yscale, Zscale);
		scale_vector_t3d.setScale(scale_vector);
		scale_vector_tg.setTransform(scale_vector_t3d);
		feat_rot_tg.setTransform(feat_rot_T3D);

		//final translate to fine postion on track
		double offset_center_local = offset_center_nt/Platform3D.nt_to_local_scale + shape_x_length/2;
		// x is the centre offset in local units plus half the clipped length; with a scale of 100,
		// a centre 500 nt past track_begin and a 200 nt span, x = 5 + 1 = 6.
		feat_pos_v3d.set(offset_center_local, shape_y_offset, shape_z_offset );
		feat_pos_T3D.set(feat_pos_v3d);
		feat_pos_tg.setTransform(feat_pos_T3D);
	}//resetFeature	

}//Feature3D
