/*
 * Places a generic feature shape, loaded from a shape file, on a track and stretches it to the
 * feature's length. A scale group between the base rotation group and the shape converts the
 * shape's own dimensions into the target length, width and thickness. resetFeature recomputes the
 * scale, rotation and position from the current Platform3D scale. FeatureList3D passes the shape
 * in, and it is attached only after the first reset.
 */
package ca.talralix.sockeye.j3d;

import javax.media.j3d.Appearance;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector3d;

class FeatureVRML3D extends Feature3D
{
	/**
	 * These constants say which local axis of the loaded shape runs along the track.
	 */
	public static int __ORIENT_X = 0;	// local x-axis along track
	public static int __ORIENT_Y = 1;	// local y-axis along track

	//Shared 3D objects
    private Shape3D shape;	//The actual generic feature graphic
	private Vector3d shape_dims;
	private double shape_x_length;
	/**
	 * Target width and thickness in local units, which stay the same whatever the feature's
	 * length.
	 */
	private double shape_y_width = 0.04f;	// Size (thickness?) of general features
	private double shape_z_thickness = 0.04f;
    private int shape_orientation;

    //Generic feature shape ids and members
	private Vector3d scale_vector = new Vector3d();	//Feature scale vector for local coords)
	private Transform3D scale_vector_t3d = new Transform3D();
	private TransformGroup scale_vector_tg = new TransformGroup();

	private double Xscale, Yscale, Zscale;

    //Generic feature

	public FeatureVRML3D(TransformGroup track_beginning_tg, int track_begin, int beginning, int end, int feature_id, int track_id, String feature_name, String accession_id, Shape3D shape, Vector3d shape_dims, int shape_orientation, Appearance shape_ap)
	{
		super(track_beginning_tg, track_begin, beginning, end, feature_id, track_id,feature_name, accession_id);

	    this.shape = shape;
	    this.shape_dims = shape_dims;
	    this.shape_orientation = shape_orientation;

	    // Capabilities and user data are set on the shape before it is attached to the scene
	    // graph.
	    shape.setBoundsAutoCompute(true);
		shape.setPickable(true);
		shape.setCapability(15);
		shape.setCapability(14);
		shape.setCapability(5);
		shape.setUserData(userdata);
	 	shape.setAppearance(shape_ap);

	   	shape.setUserData(userdata);

		resetFeature();

		// The scale group goes under the rotation group only after resetFeature has set its
		// transform.
		feat_rot_tg.addChild(scale_vector_tg);
		scale_vector_tg.addChild(shape);

	}

	@Override
	public TransformGroup kill()
	{
		feat_rot_tg.removeChild(scale_vector_tg);
		scale_vector_tg.removeChild(shape);

		shape = null;
				
		return super.kill();
	}



	@Override
	public void resetFeature()
	{
		// make x-axis equal to feature length (in nt)
		shape_x_length= (end_nt - beginning_nt) / Platform3D.nt_to_local_scale;
		
	    // Y-oriented shapes are stretched along Y and then turned 90 degrees about Z onto the
	    // track. X-oriented shapes are stretched along X and keep the identity rotation.
	    if(shape_orientation == __ORIENT_Y)
	    {
	     	// For example, a shape 2 wide, 4 long and 2 thick, with a target length of 0.5, gets
	     	// scales of 0.02, 0.125 and 0.02.
	     	Xscale = shape_y_width / shape_dims.x;
	    	Yscale = shape_x_length / shape_dims.y;
	     	Zscale = shape_z_thickness / shape_dims.z;

			feat_rot_T3D.rotZ((Math.toRadians(90)));
	    }
	    else
	    {
	    	Xscale = shape_x_length / shape_dims.x;
	    	Yscale = shape_y_width / shape_dims.y;
	    	Zscale = shape_z_thickness / shape_dims.z;
	    }

		feat_rot_tg.setTransform(feat_rot_T3D);
		scale_vector.set(Xscale, Yscale, Zscale);
		scale_vector_t3d.setScale(scale_vector);
		scale_vector_tg.setTransform(scale_vector_t3d);

		// Unlike the base class, this adds half the length to the midpoint offset. For example, an
		// offset of 0.1 and a length of 0.5 place the feature at 0.35.
		offset_center_local = offset_center_nt / Platform3D.nt_to_local_scale + (float)shape_x_length / 2.0f;

		feat_pos_v3f.set(offset_center_local, y_axis_offset, z_axis_offset);
		feat_pos_T3D.set(feat_pos_v3f);
		feat_pos_tg.setTransform(feat_pos_T3D);

	}
}
