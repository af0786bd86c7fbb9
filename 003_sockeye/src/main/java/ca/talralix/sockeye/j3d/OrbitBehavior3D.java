package ca.talralix.sockeye.j3d;

import com.sun.j3d.utils.behaviors.vp.OrbitBehavior;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.event.MouseEvent;

import javax.media.j3d.Canvas3D;

/**
 *	This class overrides Sun's OrbitBehavior methods to do the following:<br>
 *	<ul>
 *		<li> turn off antialiasing when they are dragging around in the window.
 *		<li> turn off any popup menus when dragging around in the window.
 *	</ul>
 */
class OrbitBehavior3D extends OrbitBehavior
{
    private SimpleUniverse _u;
    
    public OrbitBehavior3D( Canvas3D c3d, SimpleUniverse simpleu, int flags )
    {
        super( c3d, flags );
        _u = simpleu;
    }

    /**
     * Turn of antialising and popups when dragging.
     */
    public void mouseDragged( MouseEvent e )
    {
        //when dragging the interface, turn off antialiasing
        if( Visualizer3D.antialias )
           _u.getViewer().getView().setSceneAntialiasingEnable(false);
        
        //also turn off popups when dragging the interface
        if( PickInfoBehavior3D.__rp != null )
        {
            // Hide each popup and clear its shared reference, so no popup stays over the scene
            // while it moves.
            PickInfoBehavior3D.__rp.setVisible(false);
            PickInfoBehavior3D.__rp = null;
        }
        
        if( PickInfoBehavior3D.__lp != null )
        {
            PickInfoBehavior3D.__lp.setVisible(false);
            PickInfoBehavior3D.__lp = null;
        }
        
        // Antialiasing is already off before the orbit step runs, so the scene is redrawn without
        // it while dragging.
        super.mouseDragged( e );
    }
    
    /**
     * Turn on antialiasing when done dragging.
     */
    public void mouseReleased( MouseEvent e )
    {
        super.mouseReleased( e );
        // The parent finishes the drag first; antialiasing comes back only when it is enabled
        // globally.
        if( Visualizer3D.antialias )
            _u.getViewer().getView().setSceneAntialiasingEnable(true);
    }

}//OrbitBehavior3D
