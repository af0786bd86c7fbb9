package ca.talralix.sockeye.j3d;

import ca.talralix.sockeye.config.FeatureDisplay;
import ca.talralix.sockeye.ds.TrackFeature;
import ca.talralix.sockeye.gui.OptionsDialog;

import com.sun.j3d.utils.geometry.Text2D;

import javax.media.j3d.Appearance;
import javax.media.j3d.Billboard;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

/**
 * <b>extends Feature3D</b><br>
 * <b>User of: Shape3D, Text2D, TransformGroup</b><br><br>
 *  
 * <u>Feature3D constructed using com.sun.j3d.utils.geometry.Text2D.</u><br><br>
 * J3D Primitives:<br>
 *      - Shape3D
 *          - Text2D
 *      - TransformGroup scale_vector_tg
 *      - TransformGroup feat_rot_tg<br>
 *      - TransformGroup feat_pos_tg<br><br>
 * <b>See Also:</b> Feature3D.java, Track3D.java<br>
 */


class Text2DFeature3D extends Feature3D{

    // Class variables ----------------------------------------------------------------
    
    boolean use_billboard = OptionsDialog.__setBillboard;
    /**
     * bb is created only when use_billboard was true at construction. use_billboard is copied
     * then, so later option changes do not affect this feature.
     */
    Billboard bb;
    
    // constructors ------------------------------------------------------------------
    
    public Text2DFeature3D(Track3D track3d, TrackFeature userdata, FeatureDisplay feature_display){

        this.userdata = userdata;
        this.feature_display = feature_display;
        this.track3d = track3d;

        if(feature_display.isYOffsetStranded()){
	        shape_y_offset = (float) feature_display.getYOffset() * userdata.getStrand();
		}
        else{
	        shape_y_offset = (float) feature_display.getYOffset();
        }
	    
	    shape_z_offset = (float) feature_display.getZOffset();

        String display_string = userdata.getAccessionId(); 
        
        shape = new Text2D(  
                display_string,  
                new Color3f(feature_display.getColor()),   
                feature_display.getFont().getFontName(), // must be available on the system
                feature_display.getFont().getSize(),  
                feature_display.getFont().getStyle());  
        
        shape.setUserData(userdata);
        shape.setPickable(false);
        
        // to allow text to be modified after creation
        shape.setCapability(Text2D.ALLOW_GEOMETRY_READ);
        shape.setCapability(Text2D.ALLOW_PICKABLE_READ);
        shape.setCapability(Text2D.ALLOW_APPEARANCE_READ);
        shape.setCapability(Text2D.ALLOW_APPEARANCE_WRITE);
        shape.getGeometry().setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        shape.getGeometry().setCapability(GeometryArray.ALLOW_COUNT_READ);
        shape.getGeometry().setCapability(GeometryArray.ALLOW_FORMAT_READ);
        
        // Both groups are writable so resetFeature can move the feature later and the Billboard
        // can rotate feat_rot_tg.
        feat_pos_tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);        
        feat_rot_tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        
        resetFeature();
        
        if(use_billboard){
            // The Billboard turns feat_rot_tg about its origin to face the viewer, but only while
            // the view is within 1000 units of the origin.
            bb = new Billboard(feat_rot_tg, Billboard.ROTATE_ABOUT_POINT,new Point3f(0,0,0));
            bb.setSchedulingBounds(new BoundingSphere(new Point3d(),1000));
        
            feat_rot_tg.addChild(bb);
        }
        else{
            // scale_vector rotated to face away from the track
		    scale_vector_t3d.rotX(Math.toRadians(45));
            scale_vector_tg.setTransform(scale_vector_t3d);
        }
        
        // The translation is outermost, so any rotation turns the text about its own position
        // rather than the track origin.
        feat_pos_tg.addChild(feat_rot_tg);
        feat_rot_tg.addChild(scale_vector_tg);
        scale_vector_tg.addChild(shape);
        
        // The subtree is attached only once it is complete.
        track3d.getFeatureTransformGroup().addChild(feat_pos_tg);
    }
    
    // public functions	-----------------------------------------------------------------
    
    /**
     * Returns this features TrackFeature.getAccessionId().
     */
    public String getAccessionId(){
        return userdata.getAccessionId();
    }
    
    /**
     * Does nothing, sets appearance if highlighting is being provided.
     */
    public void setAppearance(Appearance highlight_ap){}
    
    /**
     * Does nothing, increases features size if highlighting is being provided.
     */
    public void increaseSize(){}
    
    /**
     * Does nothing, decreases features size if highlighting is being provided.
     */
    public void resetSize(){}
    
    /**
     * Sets the x position of this feature. Can be called by the
     * track as a modification to the x offset of all features.<br>
     * Overrides the Feature3D.resetFeature() function.
     */
    public void resetFeature(){

        int shape_start;
        int shape_end;
        
        // the actual coordinates of this feature vary with whether this feature shares a track with
        // a feature with a reversed genomic coordinate system or not (the working coordinate system is forced to start the same regardless)
        if(track3d.getReverse()){
            shape_start = track3d.getEnd() - userdata.getEnd();
            shape_end = track3d.getEnd() - userdata.getStart();
        }
        else{
            shape_start = userdata.getStart();
            shape_end = userdata.getEnd();
        }
        // The midpoint uses integer division, so 101 and 104 give 102, and it is then measured
        // from the working start.
        offset_center_nt = (float) ((shape_start + shape_end)/2) - track3d.getWorkingStart();
        double offset_center_local = (double) ( offset_center_nt / Platform3D.nt_to_local_scale );
        
        feat_pos_v3d.set(offset_center_local,shape_y_offset,shape_z_offset);
        feat_pos_T3D.set(feat_pos_v3d);
        feat_pos_tg.setTransform(feat_pos_T3D);

    }

    /**
     * Removes any Nodes below this Java3D Object.
     */
    public TransformGroup kill(){   
        // This tests the flag captured at construction, so bb is removed only when it was added.
        if(use_billboard == true){
            feat_rot_tg.removeChild(bb);
        }
        // feat_pos_tg is returned for the caller to detach from the track's group.
        feat_pos_tg.removeChild(feat_rot_tg);
        feat_rot_tg.removeChild(scale_vector_tg);
        scale_vector_tg.removeChild(shape);
        
        // Beware of null references all hanging around
        
        shape = null;
        userdata = null;
        track3d = null;
        
        return feat_pos_tg;
    }
	
}
