/*
 * Base for 3D track features. Each feature holds a nucleotide range and a two-level transform
 * chain: a position group attached to the track's start group, with a rotation group beneath it
 * where subclasses hang their shapes. resetFeature recomputes the position from the stored
 * nucleotide offset and the current scale. kill detaches the rotation group and returns the
 * position group, so the caller can remove it from the track.
 */
package ca.talralix.sockeye.j3d;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector3f;

public abstract class Feature3D
{

	protected int beginning_nt;
	protected int end_nt;
	protected int feature_id;
	protected float offset_center_nt;
	protected float offset_center_local;
	protected float z_axis_offset = 0f;	// Moves the feature off center of the track
	protected float y_axis_offset = 0f;

	//Common 3D objects used by all Feature3D subclasses
	protected Vector3f feat_pos_v3f = new Vector3f();	//Feature position vector (local coords)
	protected Transform3D feat_pos_T3D = new Transform3D();
	protected TransformGroup feat_pos_tg = new TransformGroup();

	protected Transform3D feat_rot_T3D = new Transform3D();
	protected TransformGroup feat_rot_tg = new TransformGroup();

	/**
	 * Ids and names carried on subclass shapes as their Java 3D user data.
	 */
	protected Feature3DUserdata userdata;


	public Feature3D()
	{
	}

	public Feature3D(TransformGroup track_beginning_tg, int track_begin, int beginning, int end, int feature_id, int track_id, String feature_name, String accession_id)
	{
		beginning_nt = beginning;
		end_nt = end;
		this.feature_id = feature_id;
		userdata = new Feature3DUserdata(track_id, feature_id, feature_name, accession_id);

		// This is the offset of the feature's midpoint from the track start, in nucleotides, using
		// integer division. For example, a range of 100 to 201 gives a midpoint of 150, and with
		// track_begin 50 the offset is 100.
		offset_center_nt = (beginning + end)/2 - track_begin;

		//Add the rotation transform to the initial positioning transform
		feat_pos_tg.addChild(feat_rot_tg);
		track_beginning_tg.addChild(feat_pos_tg);
	}

	public int getFeatureId()
	{
		return feature_id;
	}

	public TransformGroup kill()
	{
		feat_pos_tg.removeChild(feat_rot_tg);		
		return feat_pos_tg;
	}

	/**
	 * Converts the stored offset into local units and places the feature there; the y and z
	 * offsets move it off the track's axis.
	 */
	public void resetFeature()
	{
		offset_center_local = offset_center_nt / Platform3D.nt_to_local_scale;
		feat_pos_v3f.set(offset_center_local, y_axis_offset, z_axis_offset);
		feat_pos_T3D.set(feat_pos_v3f);
		feat_pos_tg.setTransform(feat_pos_T3D);
	}

}
