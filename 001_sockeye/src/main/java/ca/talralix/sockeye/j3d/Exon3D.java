/*
 * Draws an exon as a green cylinder lying along the track. The constructor sets the material and a
 * fixed quarter-turn about Z. resetFeature then rebuilds the cylinder so its length matches the
 * exon's nucleotide span at the current Platform3D scale. kill detaches the cylinder before the
 * base class unlinks the rotation group.
 */
package ca.talralix.sockeye.j3d;

import com.sun.j3d.utils.geometry.Cylinder;

import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.media.j3d.TransformGroup;

class Exon3D extends Feature3D
{


	//Exon (cylinder)
	private Cylinder cyl;
	private float cyl_radius = 0.05f;
	private float cyl_length;
	private Appearance cyl_ap = new Appearance();
	private Material cyl_mat = new Material();

	public Exon3D(TransformGroup track_beginning_tg, int track_begin, int beginning, int end, int feature_id, int track_id, String feature_name, String accession_id)
	{
		super(track_beginning_tg, track_begin, beginning, end, feature_id, track_id,feature_name, accession_id);

		//Exon (cylinder) - green
		cyl_mat.setSpecularColor(1.0f, 1f, 1f);
		cyl_mat.setDiffuseColor(0.0f, 0.5f, 0.0f);
		cyl_mat.setAmbientColor(0.0f, 0.3f, 0.0f);
		cyl_mat.setEmissiveColor(0.0f, 0.0f, 0.0f);
		cyl_mat.setShininess(128f);
		cyl_ap.setMaterial(cyl_mat);

		// A Java 3D Cylinder's axis runs along its local Y, so turning it PI/2 about Z lays it
		// along the track's X axis.
		feat_rot_T3D.rotZ(Math.PI/2);
		feat_rot_tg.setTransform(feat_rot_T3D);

		resetFeature();
	}

	@Override
	public TransformGroup kill()
	{
		feat_rot_tg.removeChild(cyl);
		cyl = null;

		return super.kill();
	}


	@Override
	public void resetFeature()
	{
		super.resetFeature();

		//Exon (cylinder) - green
		cyl_length = (end_nt - beginning_nt) / Platform3D.nt_to_local_scale;
		// Removing the previous cylinder before adding the new one keeps a single shape per exon
		// across resets.
		feat_rot_tg.removeChild(cyl);
		cyl = new Cylinder(cyl_radius, cyl_length, cyl_ap);
		cyl.setCapability(64);
		cyl.getShape(0).setCapability(15);
		cyl.getShape(0).setCapability(14);
		cyl.getShape(2).setCapability(15);
		cyl.getShape(2).setCapability(14);
		cyl.getShape(1).setCapability(15);
		cyl.getShape(1).setCapability(14);
		cyl.setCapability(5);
		cyl.setUserData(userdata);

		feat_rot_tg.addChild(cyl);

	}
}
