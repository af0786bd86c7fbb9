package ca.talralix.sockeye.j3d;

import com.sun.j3d.utils.behaviors.vp.OrbitBehavior;

import java.awt.event.MouseEvent;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.View;

class OrbitBehavior3D extends OrbitBehavior {
	
	/*
	 * This class is a subclass of OrbitBehavior that disables scene
	 * antialiasing while the view is dragged and re-enables it on release.
	 */

	private View view;
	
	public OrbitBehavior3D(Canvas3D c3d, View view, int flags) {
		super(c3d, flags);
		this.view = view;
	}
	
	public void mouseDragged(MouseEvent e) 
	{
		if(Visualizer3D.antialias) {
			view.setSceneAntialiasingEnable(false);
		}
		
		// OrbitBehavior tells the middle (zoom) and right (pan) button by isAltDown() and
		// isMetaDown(), which since Java 9 read the keys only; an event made from the old
		// modifiers (BUTTON2_MASK is ALT_MASK, BUTTON3_MASK is META_MASK) answers them again.
		super.mouseDragged(new MouseEvent(e.getComponent(), e.getID(), e.getWhen(), e.getModifiers(),
				e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger(), e.getButton()));
		
	}
	
    public void mouseReleased(MouseEvent evt) 
    {
    	// Antialiasing returns only after the parent has handled the release, and only if
    	// Visualizer3D.antialias is still set.
    	super.mouseReleased(evt);
    	
		if(Visualizer3D.antialias) {
			view.setSceneAntialiasingEnable(true);
		}
    }
}
