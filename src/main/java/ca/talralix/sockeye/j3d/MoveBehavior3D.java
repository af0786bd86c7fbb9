/*
 * Handles mouse input on the Visualizer3D canvas, picking the closest shape under the cursor each
 * time. A click on a track primitive highlights that track in the canvas and in TrackListPanel. A
 * click on a feature shape swaps it to a yellow highlight, which the next click restores, and
 * opens a left or right popup. With region select on, a left press on a track turns orbiting off
 * and records a start base. Drags then stretch a shared "select" TrackFeature between that base
 * and the current one, and release turns orbiting back on. Moving the mouse shows a hover popup
 * naming the feature.
 */
package ca.talralix.sockeye.j3d;

import ca.talralix.sockeye.ds.TrackFeature;
import ca.talralix.sockeye.gui.OptionsDialog;
import ca.talralix.sockeye.gui.TrackListPanel;
import ca.talralix.sockeye.popup.LeftPopup;
import ca.talralix.sockeye.popup.RightPopup;

import com.sun.j3d.utils.geometry.Primitive;
import com.sun.j3d.utils.picking.PickCanvas;
import com.sun.j3d.utils.picking.PickResult;
import com.sun.j3d.utils.universe.ViewingPlatform;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.media.j3d.Appearance;
import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Material;
import javax.media.j3d.Shape3D;
import javax.media.j3d.View;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;

/**
 * adds mouse functionality to the 3D view
 * by creating popup windows and enabling selection.
 */
class MoveBehavior3D implements MouseListener, MouseMotionListener
{
	/*
	 *  Handles all behavior related to user interaction with the Java 3D window.
	 *  This class manages:
	 *  
	 *    - triggering of popup windows
	 *    - mouse clicks and movements
	 *    - region selection on a track
	 */
	
	
	protected Visualizer3D canvas;
	protected ViewingPlatform vp;
	protected PickCanvas pickCanvas;
	protected JPopupMenu mop = new JPopupMenu();
	/**
	 * Copied from the option at construction; later changes come through setMouseoverPopup.
	 */
	protected boolean mouseover = OptionsDialog.__setMouseOverPopups;
	/**
	 * The last shape hovered, so the hover popup is rebuilt only when the cursor reaches a
	 * different shape.
	 */
	protected Shape3D curr_shape;
	protected OrbitBehavior3D orbit;
	private RightPopup rightPopup = null;
	private LeftPopup leftPopup = null;
	
	// The next variables are needed to change the appearance of
	// the selected feature on left or right button click.
	
	private Shape3D oldShape3d = null;
	private String oldShape3d_feature_name = null;
	/**
	 * The appearance oldShape3d had before it was highlighted, put back on the next click.
	 */
	private Appearance savedAppearance = null;
	private Appearance highlightAppearance;
	
	
	/**
	 * One feature object is reused for every region selection; its start and end are changed in
	 * place on each drag.
	 */
	protected TrackFeature select_feature;
	protected int start_base;
	/**
	 * The track currently showing select_feature, or null when no region is shown.
	 */
	protected Track3D curr_track = null;
	protected Track3D start_track = null;
	/**
	 * True only between a left press on a track and the release, while region select is active.
	 */
	protected boolean mouse_pressed = false;

	public MoveBehavior3D(Visualizer3D canvas,
		BranchGroup root, View view, ViewingPlatform vp, Bounds bounds) {
		this.canvas = canvas;
		this.vp = vp;
		canvas.addMouseListener(this);
		canvas.addMouseMotionListener(this);

		pickCanvas = new PickCanvas(canvas, root);
		// Intersection info is needed so mousePressed and mouseDragged can read the world point
		// hit.
		pickCanvas.setMode(PickCanvas.GEOMETRY_INTERSECT_INFO);

		orbit = new OrbitBehavior3D(canvas, view, 113);
		orbit.setSchedulingBounds(bounds);
		// Rotation per pixel is scaled to 0.3 of OrbitBehavior's unscaled rate on both axes.
		orbit.setRotYFactor(.3);
		orbit.setRotXFactor(.3);
		vp.setViewPlatformBehavior(orbit);
		
		Material highlightMaterial = new Material();
		highlightMaterial.setSpecularColor(0,0,0);
		highlightMaterial.setDiffuseColor(0.7f,0.7f,0);
		highlightMaterial.setAmbientColor(0.4f,0.4f,0);
		highlightMaterial.setShininess(1.0f);
		highlightAppearance = new Appearance();
		highlightAppearance.setMaterial(highlightMaterial);
		
		// The "select" feature name is what the click and hover handlers test to skip highlighting
		// and hover popups for regions.
		select_feature = new TrackFeature("select");
	}
	
	/**
	 * Listeners are removed while canvas is still set; afterwards the fields are null, so no
	 * handler may run on this object again.
	 */
	public void kill() {

		canvas.removeMouseListener(this);
		canvas.removeMouseMotionListener(this);

		vp.setViewPlatformBehavior(null);
		vp = null;
		canvas = null;
		curr_shape = null;
		highlightAppearance = null;
		mop = null;
		oldShape3d = null;
		oldShape3d_feature_name = null;
		orbit = null;
		pickCanvas = null;
		savedAppearance = null;
		leftPopup = null;
		rightPopup = null;
	}

	
	/**
	 * With oldShape3d cleared, the next click will not restore savedAppearance to that shape.
	 */
	protected void cancelResetAppearance() {
		oldShape3d = null;
	}

	// --------Popup Methods---------------
	
	protected void setMouseoverPopup(final boolean b) {
		mouseover = b;
	}

	// --------Popup Methods---------------
	

	// -------Mouse Event Methods  ---------------

	protected void setOrbitBehavior(final boolean b) {
		// Removing the behaviour stops a selection drag from also rotating the view.
		if(b)
			vp.setViewPlatformBehavior(orbit);
		else
			vp.setViewPlatformBehavior(null);
	}
	
	/**
	 * 
	 * @return String representing the feature name. For example -> "exon"
	 */
	protected String getCurrentShapesFeatureName() {
		// Non-null only while a feature chosen by the last click stays highlighted.
		return oldShape3d_feature_name;
	}
	
	public void mouseClicked(final MouseEvent mouseEvent) {
		int xpos = mouseEvent.getX();
		int ypos = mouseEvent.getY();
		pickCanvas.setShapeLocation(xpos, ypos);
		// pickClosest returns null when nothing lies under the cursor.
		PickResult pickResult = pickCanvas.pickClosest();
		
		String track_name = null;
		
		// Need to revert back the Appearance of a previously selected
		// feature.
		if(oldShape3d != null)	{
			oldShape3d.setAppearance(savedAppearance);
			oldShape3d = null;
			oldShape3d_feature_name = null;
		}
		
		// A click on empty space also removes any selected region.
		if(pickResult != null) {
			// Track bodies are primitives carrying a Track3D as user data and are checked first;
			// feature shapes carry a TrackFeature.
			Primitive track = (Primitive)pickResult.getNode(PickResult.PRIMITIVE);
			if(track != null) {
				track_name = ((Track3D)track.getUserData()).getTrackName();
				//Change colour of this track object.
				canvas.highlightTrack(track_name);
				TrackListPanel.selectTrack(track_name);
			}
			else if(track == null) {
				//check and see if it was a feature shape.
				final Shape3D shape3d = (Shape3D)pickResult.getNode(PickResult.SHAPE3D);
				
				if(shape3d != null) {
					final TrackFeature track_feature =
						(TrackFeature)shape3d.getUserData();
					
					// Selected regions get no highlight but still open a click popup below.
					if(!track_feature.getFeatureName().equals("select")) {
						
						//Save the Appearance and Shape3D of the currently
						// selected feature so that its appearance can be
						// changed to the selected color
						savedAppearance = shape3d.getAppearance();
						oldShape3d = shape3d;
						shape3d.setAppearance(highlightAppearance);
						oldShape3d_feature_name = track_feature.getFeatureName();
					}
					// Only the left and right buttons open popups; a middle click just highlights
					// the shape.
					if(SwingUtilities.isLeftMouseButton(mouseEvent)) {
						leftPopup = new LeftPopup(track_feature);
						leftPopup.show(canvas, xpos, ypos);
					}
					else if(SwingUtilities.isRightMouseButton(mouseEvent)) {
						rightPopup = new RightPopup(track_feature);
						rightPopup.show(canvas, xpos, ypos);
					}
				}
			}
		}
		else
			cancelSelection();			
	}
	public void mouseEntered(final MouseEvent mouseEvent) { }
	public void mouseExited(final MouseEvent mouseEvent) { }

	public void mousePressed(final MouseEvent mouseEvent) {
		// Only button 1 starts a region, and only when region selection is enabled in the options.
		if(mouseEvent.getButton() == MouseEvent.BUTTON1 && OptionsDialog.__setEnableRegionSelect) {

			int xpos = mouseEvent.getX();
			int ypos = mouseEvent.getY();
			PickResult pickResult = null;
			pickCanvas.setShapeLocation(xpos, ypos);
			pickResult = pickCanvas.pickClosest();
			if(pickResult != null) {
				pickResult.setFirstIntersectOnly(true);
				Point3d pickpoint = (Point3d)pickResult.getIntersection(0).
					getPointCoordinatesVW();
				String track_name;
				Primitive track = (Primitive)pickResult.getNode(PickResult.PRIMITIVE);
				
				if(track != null) {
					// A press on a feature shape, with no track primitive, does not start a
					// selection.
					mouse_pressed = true;
					setOrbitBehavior(false);
					start_track = (Track3D)track.getUserData();
					// The world x of the hit point is converted to a base position on the pressed
					// track.
					start_base = start_track.getBase(pickpoint.x);
					track_name = start_track.getTrackName();
					
					canvas.highlightTrack(track_name);
					TrackListPanel.selectTrack(track_name);
				}
			}
		}
	}
	public void mouseReleased(final MouseEvent mouseEvent) { 
		// Orbit is put back only after a selection drag, which took it off. Put back on other
		// releases too, it could miss its wake-up and leave a drag undone until a later one.
		if(mouse_pressed)
			setOrbitBehavior(true);
		mouse_pressed = false;
	}
	
	public void mouseDragged(final MouseEvent mouseEvent) {
		
		// Any drag closes popups left open by a click.
		if(rightPopup != null) {
			rightPopup.setVisible(false);
			rightPopup = null;
		}
		if(leftPopup != null) {
			leftPopup.setVisible(false);
			leftPopup = null;
		}
		if(mouse_pressed) {
			int xpos = mouseEvent.getX();
			int ypos = mouseEvent.getY();
			PickResult pickResult = null;
			int this_base;
			
			pickCanvas.setShapeLocation(xpos, ypos);
			pickResult = pickCanvas.pickClosest();
			if(pickResult != null) {
				pickResult.setFirstIntersectOnly(true);
				Point3d pickpoint = (Point3d)pickResult.getIntersection(0).
					getPointCoordinatesVW();
				// Bases are always measured on start_track, so order is normalised: a press at
				// base 500 dragged to 300 gives start 300, end 500.
				this_base = start_track.getBase(pickpoint.x);
				if(this_base > start_base) {
					select_feature.setEnd(this_base);
					select_feature.setStart(start_base);
				}
				else {
					select_feature.setStart(this_base);
					select_feature.setEnd(start_base);
				}
				
				// On the first drag, the previous region is removed and the feature is added to
				// this track; later drags only reset the track's select list to the new bounds.
				if (start_track != curr_track) {
					cancelSelection();
					curr_track = start_track;
					select_feature.setTrackName(curr_track.getTrackName());
					canvas.addFeature(select_feature);
				}
				else 
					curr_track.resetFeatureList(select_feature.getFeatureName());
			}
		}
	}
	public void mouseMoved(MouseEvent mouseEvent) {

		int xpos = mouseEvent.getX();
		int ypos = mouseEvent.getY();
		PickResult pickResult = null;
		pickCanvas.setShapeLocation(xpos, ypos);
		pickResult = pickCanvas.pickClosest();
		if(pickResult != null) {
			pickResult.setFirstIntersectOnly(true);
			pickResult.getIntersection(0).getPointCoordinatesVW();
			Shape3D shape3d;
			Primitive track = (Primitive)pickResult.getNode(PickResult.PRIMITIVE);
			if(track != null) {
				mop.setVisible(false);
				curr_shape = null;
			}
			else {
				shape3d= (Shape3D)pickResult.getNode(PickResult.SHAPE3D);
				// Moving within the same shape leaves the popup as it is.
				if(shape3d != curr_shape) {
					
					TrackFeature shape_userdata = (TrackFeature)shape3d.getUserData();
					
					mop.setVisible(false);
					// No popups for selected regions
					if(mouseover 
							&& !shape_userdata.getFeatureName().equals("select")) {
						mop.removeAll();
						// A non-empty display string is preferred; otherwise the text is the
						// feature name and accession id, such as "exon: " followed by the id.
						if((shape_userdata.getDisplayString()) != null 
								&& !(shape_userdata.getDisplayString().equals("")))
							mop.add(shape_userdata.getDisplayString());
						else mop.add(shape_userdata.getFeatureName() + ": " 
								+ shape_userdata.getAccessionId());
						// The popup is placed 150 pixels left of and 50 above the cursor.
						mop.show(canvas, xpos - 150, ypos - 50);
					}
					curr_shape = shape3d;
				}
			}
		}
		else {
			mop.setVisible(false);
			curr_shape = null;
		}
	}
	
	/**
	 * Forgetting curr_track makes the next drag add the select feature afresh.
	 */
	private void cancelSelection() {
		if(curr_track != null) {
			canvas.removeFeature(curr_track.getTrackName(), select_feature.getFeatureName(), select_feature.getAccessionId());
			curr_track = null;
		}
	}
}
