package ca.talralix.sockeye.j3d;

import ca.talralix.sockeye.config.FeatureDisplay;
import ca.talralix.sockeye.ds.TrackFeature;
import ca.talralix.sockeye.gui.OptionsDialog;

import com.sun.j3d.utils.geometry.Text2D;

import java.awt.Color;

import javax.media.j3d.Appearance;
import javax.media.j3d.Billboard;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

/**
 * One track feature drawn on a Track3D, with its shape, optional label and optional collision
 * behavior.
 */
public class Feature3D
{
    /**
     * Divides a scored height into thickness: a height of 150 gives 0.5.
     */
    protected final static float percent_to_local_scale = 300;

    protected double shape_thickness;
    protected double shape_width;
    protected double shape_z_offset;
    protected double shape_y_offset;
    protected double shape_start;
    protected double shape_end;

    protected TrackFeature   userdata;
    protected FeatureDisplay feature_display;
    protected Vector3d       shape_dims;
    protected Shape3D        shape;
    protected double         offset_center_nt;
    protected Track3D        track3d;

    protected Vector3d          feat_pos_v3d    = new Vector3d();
    protected Transform3D       feat_pos_T3D    = new Transform3D();
    protected TransformGroup    feat_pos_tg     = new TransformGroup();

    protected Transform3D       feat_rot_T3D    = new Transform3D();
    protected TransformGroup    feat_rot_tg     = new TransformGroup();

    protected Vector3d          scale_vector    = new Vector3d();
    protected Transform3D       scale_vector_t3d= new Transform3D();
    protected TransformGroup    scale_vector_tg = new TransformGroup();

    protected Vector3d          shape_transform_v3d;
    protected Transform3D       shape_transform_t3d= new Transform3D();
    protected TransformGroup    shape_transform_tg = new TransformGroup();

    protected boolean           text_added;
    protected Vector3d          text_pos_v3d;
    protected Transform3D       text_pos_t3d;
    protected TransformGroup    text_pos_tg;

    /**
     * Leaves every reference null; resetFeature or kill on such an instance throws
     * NullPointerException.
     */
    public Feature3D()
    {

    }

 
    // construct an internal transform group or branch to be ref'd by the
    // internal behavior object and a shape3d using geometry and appearance
    // stored in a local cache, a translation to be used to place the shape3d
    // within the branchgroup and a reference to the holding track's
    // transformgroup.
    public Feature3D(Track3D track3d, TrackFeature userdata, SharedFeatureComponent3D sfc3d )
    {

        this.userdata = userdata;

        // get this geometry's related shared component
        feature_display = sfc3d.getFeatureDisplay();

        // determine dimensions of shape for scaling later...
        this.shape_dims = sfc3d.getShapeDims();

        this.track3d = track3d;
        shape = new Shape3D
        (
        sfc3d.getGeometry(),
        sfc3d.getAppearance()
        );

        shape.setBoundsAutoCompute(true);
        shape.setPickable(true);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        shape.setCapability(Shape3D.ALLOW_PICKABLE_READ);
        shape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        shape.setCapability(Shape3D.ALLOW_BOUNDS_READ);
        shape.setUserData(userdata);

        shape_transform_v3d = sfc3d.getShapeTransform();

        // apply the above transforms for shape...
        shape_transform_t3d.set( shape_transform_v3d );
        shape_transform_tg.setTransform(shape_transform_t3d);

        // set tg capabilities
        scale_vector_tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        feat_rot_tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        feat_pos_tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        shape_transform_tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

        scale_vector_tg.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        feat_rot_tg.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        feat_pos_tg.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        shape_transform_tg.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);

        scale_vector_tg.setCapability(TransformGroup.ALLOW_BOUNDS_READ);
        feat_rot_tg.setCapability(TransformGroup.ALLOW_BOUNDS_READ);
        feat_pos_tg.setCapability(TransformGroup.ALLOW_BOUNDS_READ);
        shape_transform_tg.setCapability(TransformGroup.ALLOW_BOUNDS_READ);

        scale_vector_tg.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        feat_rot_tg.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        feat_pos_tg.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        shape_transform_tg.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

        scale_vector_tg.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        feat_rot_tg.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        feat_pos_tg.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        shape_transform_tg.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);

        scale_vector_tg.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        feat_rot_tg.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        feat_pos_tg.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        shape_transform_tg.setCapability(TransformGroup.ALLOW_CHILDREN_READ);

        if (feature_display.isThicknessScored())
        {
            shape_thickness = (double)(userdata.getHeight() / percent_to_local_scale);
        }
        else
        {
            shape_thickness = feature_display.getThickness();
        }
        shape_width     = feature_display.getWidth();
        // Sets the thickness again, as just above, and derives the z offset from it.
        setThicknessAndZOffset();

        shape_y_offset = feature_display.getYOffset();


        // the text type desired and text to be displayed
        text_added = (feature_display.isText() && OptionsDialog.__setText2D &&
            userdata.getDisplayString() != null && !userdata.getDisplayString().equals("") );
        // addText must run before resetFeature, which positions the text only when text_added is
        // set.
        if(text_added) addText();

        // do rotations, translations and scaling
        resetFeature();

        // The chain fixes the order of transforms: the shape is scaled first, then rotated, then
        // translated into place.
        track3d.getFeatureTransformGroup().addChild(feat_pos_tg);
        feat_pos_tg.addChild(feat_rot_tg);
        feat_rot_tg.addChild(scale_vector_tg);
        scale_vector_tg.addChild(shape_transform_tg);

        // The detector moves feat_pos_tg, so a lift carries the shape, its label and every
        // transform below it. Java 3D schedules the behavior only while its 100-radius sphere
        // meets a view's activation region.
        if(feature_display.canDetectCollisions()){
            CollisionDetectionBehavior3D collision_detector = new CollisionDetectionBehavior3D(feat_pos_tg, shape);
            BoundingSphere bounds =
               new BoundingSphere(new Point3d(0.0,0.0,0.0), 100.0);
            collision_detector.setSchedulingBounds(bounds);
            shape_transform_tg.addChild(collision_detector);
            shape_transform_tg.addChild(shape);
        }
        else{
            shape_transform_tg.addChild(shape);
        }


    }

    public String getAccessionId(){
        return userdata.getAccessionId();   
    }

    public void setAppearance(Appearance highlight_ap){
        shape.setAppearance(highlight_ap);
    }

    public void increaseSize(){
        // Grows 20% per call, compounding: two calls give 1.44 times the size. The z offset
        // follows only in half-height mode; otherwise the fixed offset stays.
        shape_thickness *= 1.2F;
        shape_width *= 1.2F;
        if(feature_display.isZOffsetHalfHeight()){
            shape_z_offset = shape_thickness/2;
        }
        resetFeature();
    }

    /**
     * Restores width, thickness and z offset from the display settings, undoing any increaseSize
     * calls.
     */
    public void resetSize(){
        shape_width     = feature_display.getWidth();
        setThicknessAndZOffset();
        resetFeature();
    }

    /**
     * In half-height mode the z offset is half the thickness: thickness 0.4 gives 0.2.
     */
    private void setThicknessAndZOffset(){
        if (feature_display.isThicknessScored())
        {
            shape_thickness = (double)(userdata.getHeight() / percent_to_local_scale);
        }
        else
        {
            shape_thickness = feature_display.getThickness();
        }

        if(feature_display.isZOffsetHalfHeight()){
             shape_z_offset = shape_thickness/2;
        }
        else{
             shape_z_offset = feature_display.getZOffset();
        }
    }

    // detach this feature's branches and release its references
    public TransformGroup kill()
    {
         // feat_pos_tg is returned still attached to the track group. Afterwards, any method that
         // uses userdata or track3d throws NullPointerException.
         feat_pos_tg.removeChild(feat_rot_tg);
         feat_rot_tg.removeChild(scale_vector_tg);
         shape_transform_tg.removeChild(shape);
         shape = null;
         feature_display = null;
         track3d = null;
         userdata = null;
          return feat_pos_tg;
    }

    /**
     * Recomputes scale, rotation and position from the track's working range and the display
     * settings. Call it after any change to size or track.
     */
    public void resetFeature(){
        int track_start = track3d.getWorkingStart();
        int track_end = track3d.getWorkingEnd();
        int feature_start;
        int feature_end;
        double shape_x_length;
        double rotation = -90.0;

        if (track3d.getReverse()) {
            // if track is reverse, change feature start end
            // to reverse start end
           feature_start = track3d.getEnd() - userdata.getEnd();
           feature_end = track3d.getEnd() - userdata.getStart();
            if (feature_display.isYOffsetStranded() ){
                shape_y_offset = -1 * (feature_display.getYOffset() * userdata.getStrand() );
            }
        }
        else {
            feature_start =userdata.getStart();
            feature_end =userdata.getEnd();
            if ( feature_display.isYOffsetStranded()){
                shape_y_offset = 1 * (feature_display.getYOffset() * userdata.getStrand());
            }
        }

        if (feature_display.getScaleable()) {
            // if this is scaleable, use start and end from
            // userdata (will calculate offset with respect to
            // track start)
            double min_start = track_start - ((Platform3D.stick_out_length)* Platform3D.nt_to_local_scale);
            // A shape may extend past the working range by at most stick_out_length *
            // nt_to_local_scale at each end. If that product is 50 and the range is 1000..2000, a
            // feature at 900..2100 is drawn from 950 to 2050.
            shape_start = Math.max((double) feature_start,min_start );
            double max_end = (((double)track_end) + ((Platform3D.stick_out_length)* Platform3D.nt_to_local_scale));
            shape_end = Math.min((double) feature_end, max_end );
        }
        else {
            double fixed_length_nt = feature_display.getLength() * Platform3D.nt_to_local_scale;
            // other wise, fixed_length, so need to set shape_start and shape_end to set length to
            // be scale * length (FEATURE_DISPLAY.LENGTH)
            // and just keep one unscaleable end somewhere
            if (feature_display.getAlignment() == -1 ) { // left aligned
                shape_start = feature_start;
                shape_end = shape_start + fixed_length_nt;
            }
            else if (feature_display.getAlignment() == 1 ){ // right aligned
                shape_end = feature_end;
                shape_start = shape_end - fixed_length_nt;
            }
            else{ // other wise, must be center;
                double avg=0.0, half_length=0.0;
                // Integer division: start 101 and end 200 give 150, not 150.5.
                avg = (feature_start + feature_end ) / 2;
                half_length = fixed_length_nt / 2;
                shape_start = avg - half_length;
                shape_end = avg + half_length;
            }
        }
        // shape scaled (growth) is
        shape_x_length =  (double) (shape_end - shape_start) / Platform3D.nt_to_local_scale ;

        if(text_added){
            // set 2d text offset to left end of the shape
            text_pos_v3d.x = ( (shape_x_length )/-2 );
            // translation vector set, assign to text tg
            text_pos_t3d.set(text_pos_v3d);
            text_pos_tg.setTransform(text_pos_t3d);
        }

        // ensure that displacement is being reported from the left end
        // of the track
        offset_center_nt = (shape_start+ shape_end) / 2 - track_start;
        // Center relative to the working start: a shape at 1200..1400 on a track starting at 1000
        // gives 300, then converted to local units.
        double offset_center_local = offset_center_nt / Platform3D.nt_to_local_scale;

        double Xscale, Yscale, Zscale;

        // first scale, then rotate, then translate please
        if (feature_display.getOrientation() == FeatureDisplay.__ORIENT_SWITCH_XY){
            // -90 times the strand: strand -1 gives 90, strand 0 keeps -90, and a reversed track
            // negates the result again.
            if (feature_display.isYOffsetStranded() && userdata.getStrand() != 0  ){

                rotation *= (double) userdata.getStrand();
                // if reversing track then entire view flips b/c of rotation
                // around x axis - negative values
                if(track3d.getReverse()) rotation *= -1;
            }

            // scale x is width
            Xscale = shape_width / shape_dims.x;
            // scale y is length
            Yscale = shape_x_length / shape_dims.y;
            // scale z is thickness
            Zscale = shape_thickness / shape_dims.z;


            
            feat_rot_T3D.rotZ(Math.toRadians(rotation));
        }
        else if (feature_display.getOrientation() == FeatureDisplay.__ORIENT_SWITCH_YZ) {
            // YZ turns the shape +90 degrees about x, and YZ_DOWN turns it -90, so the two show
            // opposite faces.
            rotation *= -1;
            // scale x is length
            Xscale = shape_x_length / shape_dims.x;
            // scale y is thickness
            Yscale = shape_thickness / shape_dims.y;
            // scale z is width
            Zscale = shape_width / shape_dims.z;

            feat_rot_T3D.rotX(Math.toRadians(rotation));
        }
        else if (feature_display.getOrientation() == FeatureDisplay.__ORIENT_SWITCH_YZ_DOWN) {
            // scale x is length
            Xscale = shape_x_length / shape_dims.x;
            // scale y is thickness
            Yscale = shape_thickness / shape_dims.y;
            // scale z is width
            Zscale = shape_width / shape_dims.z;

            feat_rot_T3D.rotX(Math.toRadians(rotation));
        }
        else{
            // if no switch was defined, then do not switch x,y,z
            // scale x for length
            Xscale = shape_x_length / shape_dims.x;
            // scale y is width
            Yscale = shape_width / shape_dims.y;
            // scale z is thickness
            Zscale = shape_thickness / shape_dims.z;
        }

        scale_vector.set(new Vector3d(Xscale, Yscale, Zscale));
        scale_vector_t3d.setScale(scale_vector);
        scale_vector_tg.setTransform(scale_vector_t3d);

        feat_rot_tg.setTransform(feat_rot_T3D);

        // x is the shape's center, y the strand-dependent offset, z the thickness-based offset.
        feat_pos_v3d.set( offset_center_local , shape_y_offset , shape_z_offset);
        feat_pos_T3D.set(feat_pos_v3d);
        feat_pos_tg.setTransform(feat_pos_T3D);        
    }

    // adds the text2D to this feature3D
    private void addText(){
        // Builds position, rotation, scale and Text2D under feat_pos_tg. The label follows the
        // feature's translation, but not its rotation or scale.
        boolean rotates =  OptionsDialog.__setBillboard;
        double text_x_offset = 0.0;
        double text_y_offset = 0.0;
        // Lifts the label along z by a tenth of the default platform width.
        double text_z_offset = Platform3D.platform_y_width_default / 10;

        // 45 degrees to see other peoples text
        double x_rotation = Math.toRadians(45);
        // -10 degrees to get right angle on rotation from above
        double y_rotation = Math.toRadians(-10);

        // 30 degrees for right angle
        double z_rotation = Math.toRadians(30);

        // The font is built at scale times its size and then scaled by 1/scale. A 12-point font
        // renders at 24 and is drawn at half, keeping the size with a sharper texture.
        int scale = 2; // mod to glyph size stored as font

        String display_string = userdata.getDisplayString();
        // Cuts labels to at most 15 characters; shorter strings are unchanged.
        if(OptionsDialog.__setTruncateText) display_string = display_string.substring( 0, Math.min(display_string.length(), 15) );

        text_pos_v3d = new Vector3d(text_x_offset, text_y_offset, text_z_offset);
        text_pos_t3d = new Transform3D();
        // translation vector set, assign to text tg
        text_pos_t3d.set(text_pos_v3d);
        text_pos_tg = new TransformGroup(text_pos_t3d);
        text_pos_tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);


        // text transform group to be rotated if nec.
        TransformGroup text_rot_tg    = new TransformGroup();
        if(rotates){
            // option to rotate set
            text_rot_tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

            // rotate the text by adding a billboard to the transform group text_rot_tg
            Billboard bb = new Billboard(text_rot_tg, 1, new Point3f());
            bb.setSchedulingBounds(
                new BoundingSphere( new Point3d(), 1000.0)
            );
            text_rot_tg.addChild(bb);
        }
        else {
            // rotate negative or positive 30 degrees depending on strand
            // to ensure right angle
            if (userdata.getStrand() != 0) {
                // Strand -1 gives -30 degrees; strand 0 keeps +30.
                z_rotation = z_rotation * userdata.getStrand();
                }

            // build appropriate rotations for text on label to be readable in
            // initial view
            Transform3D rot_x_t3d = new Transform3D();
            Transform3D rot_y_t3d = new Transform3D();
            Transform3D rot_z_t3d = new Transform3D();

            rot_x_t3d.rotX(x_rotation);
            rot_y_t3d.rotY(y_rotation);
            rot_z_t3d.rotZ(z_rotation);
            // Builds rot_z * (rot_y * rot_x), so x is applied first, then y, then z.
            rot_y_t3d.mul(rot_x_t3d);
            rot_z_t3d.mul(rot_y_t3d);
            text_rot_tg.setTransform( rot_z_t3d );

        }


        // set here the size of the text written
        TransformGroup text_scale_tg = new TransformGroup();
        Transform3D text_scale_t3d = new Transform3D();
        text_scale_t3d.setScale( 1.0 / (double) scale );
        text_scale_tg.setTransform(text_scale_t3d );
        // text is white in the feature display's font, drawn at scale times its size
        Shape3D text_shape = new Text2D(display_string, new Color3f(Color.white), feature_display.getFont().getFontName(), feature_display.getFont().getSize()*scale, feature_display.getFont().getStyle() );
        // Keeps picks on the feature shape rather than on its label.
        text_shape.setPickable(false);

        // track's justification and position in universe is inherited
        feat_pos_tg.addChild(text_pos_tg);
        text_pos_tg.addChild(text_rot_tg);
        text_rot_tg.addChild(text_scale_tg);
        text_scale_tg.addChild(text_shape);
    }

}
