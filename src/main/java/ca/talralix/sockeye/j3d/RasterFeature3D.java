package ca.talralix.sockeye.j3d;

import ca.talralix.sockeye.config.FeatureDisplay;
import ca.talralix.sockeye.ds.TrackFeature;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.media.j3d.Appearance;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Raster;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Point3f;

/**
 * <b>extends Feature3D</b><br>
 * <b>User of: BufferedImage, Shape3D, Raster, TransformGroup, Graphics2D, Appearance, ImageComponent2D</b><br><br>
 *  
 * <u>Feature3D constructed using javax.media.j3d.Raster and drawn into it's own BufferedImage</u><br>
 * setAppearance(), increaseSize() and resetSize() are not supported.
 *
 */
class RasterFeature3D extends Feature3D{

    // constructors ------------------------------------------------------------------
    
    public RasterFeature3D(Track3D track3d, TrackFeature userdata, FeatureDisplay feature_display){

        this.userdata = userdata;
        this.feature_display = feature_display;
        this.track3d = track3d;

        // When stranded, the offset is multiplied by the strand value, so its sign follows the
        // strand.
        if(feature_display.isYOffsetStranded()){
	        shape_y_offset = (float) feature_display.getYOffset() * userdata.getStrand();
		}
        else{
	        shape_y_offset = (float) feature_display.getYOffset();
        }
	
	    shape_z_offset = (float) feature_display.getZOffset();
	
	    String display_string = userdata.getAccessionId();
        int num_chars = display_string.length();
        // The width is a rough estimate of font size per character plus 10 pixels; for example, 8
        // characters at size 12 give 106 by 16 pixels. An empty accession id still gives a 10
        // pixel wide image.
        int length_of_image = num_chars * feature_display.getFont().getSize()+10;
        int height_of_image = feature_display.getFont().getSize()+4;
        
        // setup image to document coordinates
            BufferedImage bufferedImage = new BufferedImage(length_of_image,height_of_image,BufferedImage.TYPE_INT_RGB);
            Graphics2D g = bufferedImage.createGraphics();
        
        // draw image, actual coordinates don't matter as it is set after
            g.setColor(feature_display.getColor());
            g.setFont(feature_display.getFont());
            // The baseline is 2 pixels above the bottom edge and the text starts 2 pixels in from
            // the left.
            g.drawString(display_string,2,height_of_image-2);
        
        // copy the image to the raster
            ImageComponent2D imageComponent2D = new ImageComponent2D(ImageComponent2D.FORMAT_RGB, bufferedImage);
        // The raster sits at the local origin; its place comes from feat_pos_tg.
        Raster raster = new Raster(new Point3f(), Raster.RASTER_COLOR, 0, 0, bufferedImage.getWidth(), bufferedImage.getHeight(), imageComponent2D, null);
        
        shape = new Shape3D(raster);
        shape.setUserData(userdata);
        shape.setPickable(false);
        // This runs before attaching to the track, so the group already has its transform when it
        // joins.
        resetFeature();
        
        feat_pos_tg.addChild(shape);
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
        
        if(track3d.getReverse()){
            // On a reversed track the coordinates are mirrored against the track end and start and
            // end swap places. For example, with an end of 1000, a feature at 100 to 200 becomes
            // 800 to 900.
            shape_start = track3d.getEnd() - userdata.getEnd();
            shape_end = track3d.getEnd() - userdata.getStart();
        }
        else{
            shape_start = userdata.getStart();
            shape_end = userdata.getEnd();
        }
        // Integer division truncates the midpoint: 101 and 104 give 102.
        offset_center_nt = (float) ((shape_start + shape_end)/2) - track3d.getWorkingStart();
        // This uses the scale shared by all platforms, so after that scale changes this must run
        // again to move the feature.
        double offset_center_local = (double) ( offset_center_nt / Platform3D.nt_to_local_scale );
        
        feat_pos_v3d.set(offset_center_local,shape_y_offset,shape_z_offset);
        feat_pos_T3D.set(feat_pos_v3d);
        feat_pos_tg.setTransform(feat_pos_T3D);
    }

    /**
     * Removes any Nodes below this Java3D Object.
     */
    public TransformGroup kill(){
        // After kill, userdata is null, so getAccessionId throws. The returned group is for the
        // caller to detach.
        feat_pos_tg.removeChild(shape);
        
        // Beware of null references all hanging around
        
        shape = null;
        userdata = null;
        track3d = null;
        
        return feat_pos_tg;
    }
}
