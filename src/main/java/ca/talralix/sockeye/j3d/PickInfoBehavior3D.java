package ca.talralix.sockeye.j3d;

import ca.talralix.sockeye.ds.TrackFeature;
import ca.talralix.sockeye.popup.LeftPopup;
import ca.talralix.sockeye.popup.RightPopup;

import com.sun.j3d.utils.picking.PickCanvas;
import com.sun.j3d.utils.picking.PickResult;
import com.sun.j3d.utils.picking.behaviors.PickMouseBehavior;

import javax.media.j3d.Appearance;
import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.swing.SwingUtilities;

/**
 *	Class that handles the picking 'hit detection' of the j3d scene.  It highlights the
 *	selected feature in yellow.
 *	It also brings up a popup that displays info about the selected feature.
 */
class PickInfoBehavior3D extends PickMouseBehavior{

	private CapturingCanvas3D mycanvas;
	/**
	 * The shape currently shown in the highlight colour; savedAppearance holds its appearance from
	 * before. At most one shape is highlighted at a time.
	 */
	private Shape3D oldShape3d = null;
	private String  oldShape3d_feature_name = null;
	private Appearance savedAppearance = null;
	private Shape3D shape3d = null;
	private boolean exception;
	private Appearance highlightAppearance;
	
	//Allow only one popup flyover box
	public static RightPopup __rp  = null;
	/**
	 * Static so other classes, such as OrbitBehavior3D, can hide and clear the open popups.
	 */
	public static LeftPopup __lp  = null;
									
	/**
	 *	Construct the pick behavior object, which is called when user clicks on something in the 3d display.
	 *
	 *	@param canvas is the window containing the 3d rendering.
	 *	@param root is the main BranchGroup sitting high in the hierarchy.
	 *	@param bounds is the bounding sphere of this 3dscene.
	 */
	public PickInfoBehavior3D(CapturingCanvas3D canvas, BranchGroup root, Bounds bounds)
	{
		// The behavior adds itself to root below, so callers must not add it again.
		super(canvas, root, bounds);
	
	    //Set the scheduling bounds of the object
		setSchedulingBounds(bounds);
		
		// Add the behavior to the scene graph
		root.addChild(this);
		
		mycanvas = canvas;
   
		//create the highlighting feature appearance (yellow)
		Material highlightMaterial = new Material();
		highlightMaterial.setSpecularColor( 1.0f, 1.0f,0.0f );
		highlightMaterial.setDiffuseColor(0.6f, 0.6f,0.0f);
		highlightMaterial.setAmbientColor(0.4f, 0.4f,0.0f);
		highlightMaterial.setShininess( 128.0f );
				
		//turn off culling 
		PolygonAttributes highlight_pa = new PolygonAttributes();
		highlight_pa.setCullFace( PolygonAttributes.CULL_NONE );
		highlight_pa.setBackFaceNormalFlip( true );
				
		highlightAppearance = new Appearance();
		highlightAppearance.setMaterial(highlightMaterial);
		
		highlightAppearance.setPolygonAttributes(highlight_pa);				

		//get rid of tolerance so as not to hit background accidentally
		super.pickCanvas.setTolerance(0f); 
		
		//pick mode 256
		super.pickCanvas.setMode(PickCanvas.GEOMETRY);
	}//PickInfoBehavior3D	

	/**
	 *	Forget the previously highlighted shape, so that its saved appearance
	 *	does not get reset on the next pick.
	 */
	protected void cancelResetAppearance()
	{
		// Used when the shape's appearance has been changed elsewhere, so that the next pick does
		// not overwrite it with savedAppearance.
		oldShape3d = null;
	}

	/**
	 *	This method will return the feature name of the currently highlighted shape.
	 */
	protected String getCurrentShapesFeatureName()
	{
		return oldShape3d_feature_name;
	}

	/**
	 *	Method that highlights the picked feature and displays the popup.
	 *	@param xpos the x coordinate of the mouseclick
	 *	@param ypos the y coordinate of the mouseclick
	 */
	public void updateScene(int xpos, int ypos)
	{
		PickResult pickResult = null;   
		
		super.pickCanvas.setShapeLocation(xpos, ypos);
		pickResult = super.pickCanvas.pickClosest();
	
		//reset old shapes color back to what it was before (if it is not null yet)
		if( oldShape3d != null )
		{
			// Restore the previous highlight before looking at the new result, so a pick that hits
			// nothing also clears it.
			oldShape3d.setAppearance(savedAppearance);
			oldShape3d = null;
			oldShape3d_feature_name = null;
		}
			
		if( pickResult != null)
		{
			//get the shape info from this pickresult
			shape3d = (Shape3D) pickResult.getNode(PickResult.SHAPE3D);

			// Shapes that are not pickable get no highlight and no popup.
			if(shape3d != null && shape3d.getPickable())
			{
				//save the appearance of this shape
				savedAppearance = shape3d.getAppearance();

				//save this shape, so we can redraw it normal later
				oldShape3d = shape3d;

				//set highlight color
				shape3d.setAppearance( highlightAppearance );

				//get the highlighted shapes user data, and it's feature name
				TrackFeature track_feature = (TrackFeature) shape3d.getUserData();
				
				// Every pickable shape must carry a TrackFeature as user data, as Feature3D sets
				// it; any other type fails the cast above.
				oldShape3d_feature_name = track_feature.getFeatureName();

				//Displays the popup information at the mouse location
				if(SwingUtilities.isLeftMouseButton(super.mevent))
				{
					// The left button opens the left popup and the right button the right one;
					// each new popup replaces the stored reference.
					__lp = new LeftPopup(track_feature);
					__lp.show(super.mevent.getComponent(), xpos, ypos);
				}
				else if(SwingUtilities.isRightMouseButton(super.mevent))
				{
					__rp = new RightPopup(track_feature);
					__rp.show(super.mevent.getComponent(), xpos, ypos);
				}
			}
		}	
	}//updateScene
	
}//PickInfoBehavior3D
