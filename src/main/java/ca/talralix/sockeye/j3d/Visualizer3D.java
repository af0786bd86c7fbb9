package ca.talralix.sockeye.j3d;

import ca.talralix.sockeye.ds.Track;
import ca.talralix.sockeye.ds.TrackFeature;
import ca.talralix.sockeye.gui.OptionsDialog;
import ca.talralix.sockeye.gui.Sockeye;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.GraphicsConfiguration;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.GraphicsContext3D;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Raster;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.swing.JOptionPane;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * A Canvas3D for displaying tracks within 3 dimensional
 * space (x, y, z coordinates).
 */
public final class Visualizer3D extends Canvas3D {

    /** the universe that everything is added to */
    private BranchGroup _root;
    /** the branch that all the scenegraphs are added to */
    private Platform3D _platform;
    //the platform's branch has to be detached from _root before anything is
    //added to it, so its pointer is kept here so that it can be detached
    //easily at any time.
    private BranchGroup _platform_bg;
    /** the universe manager - contains viewer, etc. */
    private SimpleUniverse u;
    /** the view of the universe */
    private View view;
    
//jpeg handling
    private boolean _writeJPEG = false;
    private int _pic_width = 512;
    private int _pic_height = 512;
    private File _output_file;
    
//these vars are used to define the view of the universe
    private double vertAngle = 60;//rotated on X-axis a la pitchForward
    private Transform3D vertAngle3D = new Transform3D();
    private double horizAngle = 65;//rotated on Z-axis a la tilt
    private Transform3D horizAngle3D = new Transform3D();
    private float zoomDist = 4.0f;
    private Vector3f zoomDistV3f = new Vector3f();
    private Transform3D zoomDistT3D = new Transform3D();
    private float horizDist = 1;
    private Vector3f horizDist_v3f = new Vector3f();
    private Transform3D horizDist_T3D = new Transform3D();
    private float vertDist = 0;
    private Vector3f vertDist_v3f = new Vector3f();
    private Transform3D vertDist_T3D = new Transform3D();
    private Vector3f scrollDistV3f = new Vector3f();
    private Transform3D scrollDistV3D = new Transform3D();
    /**
     * bounds reads this in its own initializer, so it must stay declared above bounds, since field
     * initializers run top to bottom.
     */
    private double bounds_dist = 1000;
    
    private TransformGroup viewplatformTG;
    /** define the range of the scene e.g. the radius of the
     * bounding sphere centered at the origin */
    private BoundingSphere bounds = new BoundingSphere(new Point3d(), bounds_dist);
    /** default light */
    private AmbientLight ambientlight = new AmbientLight();
    /**
     * Added to _platform_bg in the constructor along with the ambient light. Both only reach nodes
     * inside bounds, a 1000-unit sphere at the origin.
     */
    private DirectionalLight directionallight_top = new DirectionalLight();
    /** object that listens for mouse events and tells everyone who's in range */
    private MoveBehavior3D move_thing = null;
    /** wether or not to let use anti-aliasing on this canvas in 3d mode. defaults to prefs setting */
    protected static boolean antialias = OptionsDialog.__setAntiAliasing;
    
    
    /**
     * Constructor
     */
    public Visualizer3D(GraphicsConfiguration gc) {
        super(gc);
        _platform = new Platform3D();
        _platform_bg = _platform.getBranch();
        // Lights go onto _platform_bg before init attaches it to _root and the universe. The
        // branch is not yet live, so no detach is needed here.
        ambientlight.setInfluencingBounds(bounds);
        _platform_bg.addChild(ambientlight);
        directionallight_top.setInfluencingBounds(bounds);
        // Shines along -z, down onto the x-y plane.
        directionallight_top.setDirection(0.0f, 0.0f, -1.0f);
        _platform_bg.addChild(directionallight_top);
        init();
    }
    
    
    /**
     * Initialize the universe.
     */
    private void init() {
        _root = new BranchGroup();
        // _root becomes live in addBranchGraph. After that, detaching and re-adding _platform_bg
        // needs these child capabilities on _root.
        _root.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        _root.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        _root.setCapability(BranchGroup.ALLOW_DETACH);
        
     //create the universe
        u = new SimpleUniverse(this);
        viewplatformTG = u.getViewingPlatform().getViewPlatformTransform();
        view = u.getViewer().getView();
     //set the clip distances
        view.setBackClipDistance(25);
        // Geometry nearer than 0.05 or farther than 25 from the eye is clipped. The 500:1 ratio
        // sets depth-buffer precision, so shrinking the front distance costs accuracy.
        view.setFrontClipDistance(0.05);
    //move_thing must be initialized after universe
        move_thing = new MoveBehavior3D(this, _root, view, u.getViewingPlatform(), bounds);
                
    //initialize the view with some good angles etc  
        resetView();
    //add the scenegraphs to the root
        _root.addChild(_platform_bg);
    //add the universe to the canvas
        u.addBranchGraph(_root);
    //start collision detection system
        CollisionDetectionBehavior3D.startUpMessageQueue();
    } //end of init()
    
    
    private void resetMouseListeners() {
        // Only re-attaches _platform_bg. Callers must detach it first, because Java3D throws
        // MultipleParentException when adding a node that already has a parent.
        _root.addChild(_platform_bg);
    }
    
    
    /**
     * Add a track.
     * @param track track
     */
    public final void addTrack(Track track) {
        // The platform branch is detached while its contents change and attached again afterwards.
        // Every structural edit of the platform follows this remove, change, add order.
        _root.removeChild(_platform_bg);
        _platform.addTrack(track);
        _root.addChild(_platform_bg);
    }
    
    
    
    /**
     * Adds a track to the track platform at the given index
     * @param track track
     * @param index numerical position to add track
     */
    public final void addTrack(Track track, int index) {
        _root.removeChild(_platform_bg);
        _platform.addTrack(track, index);
        _root.addChild(_platform_bg);
    }
    
    
    /**
     * Updates the specified track in the visualizer.
     * @param track_name name of track to update
     */
    public final void updateTrack(String track_name) {
        // Runs without detaching _platform_bg, unlike the structural edits.
        _platform.updateTrack(track_name);
    }
    
    
    /**
     * Moves the specified tack to the given position.
     * @param track_name name of track
     * @param new_index where the track should be moved
     */
    public final void moveTrack(String track_name, int new_index) {
        _root.removeChild(_platform_bg);
        _platform.moveTrack(track_name, new_index);
        _root.addChild(_platform_bg);
    }
    
    
    /**
     * Prints track details. Useful for debugging.
     */
    public final void printTrackDetails() {
        _platform.printTrackDetails();
    }
    
    
    /*
     * Highlights selected transcript(s) in the specified track.
     * @param track_name track name
     * @param accession_ids transcript or gene identifiers
     */
    public final void highlightTranscript(String track_name, String[] accession_ids) {
        _platform.highlightTranscript(track_name, accession_ids);
        // The name may be null, so checking it first keeps equals from throwing.
        if (move_thing.getCurrentShapesFeatureName() != null &&
                move_thing.getCurrentShapesFeatureName().equals("exon")) {
            move_thing.cancelResetAppearance();
        }
    }
    
    
    /*
     * Sets the specified features back to their normal settings
     * @param track_name track name
     * @param accession_ids transcript or gene identifiers
     */
    public final void unHighlightTranscript(String track_name, String[] accession_ids) {
        _platform.unHighlightTranscript(track_name, accession_ids);
        if (move_thing.getCurrentShapesFeatureName() != null &&
                move_thing.getCurrentShapesFeatureName().equals("exon")) {
            move_thing.cancelResetAppearance();
        }
    }
    
    
    /**
     * Deletes the specifed track.
     * @param track_name name of track to delete
     */
    public final void removeTrack(String track_name) {
        _root.removeChild(_platform_bg);
        _platform.removeTrack(track_name);
        resetMouseListeners();
    }
    
    
    /**
     * Removes all tracks from the visualizer.
     */
    public final void removeAllTracks() {
        _root.removeChild(_platform_bg);
        _platform.removeAllTracks();
        resetMouseListeners();
    }
    
    
    
    public final void setAntiAliasing(boolean b) {
        view.setSceneAntialiasingEnable(b);
        // antialias is static, so this changes the setting read by every Visualizer3D, not just
        // this one.
        antialias = b;
    }
    
    
    public final void setMouseoverPopup(boolean b) {
        move_thing.setMouseoverPopup(b);
    }
    
    
    public final void setShowCenterLine(boolean b) {
        _root.removeChild(_platform_bg);
        _platform.setShowCenterLine(b);
        _root.addChild(_platform_bg);
    }
    
    
    /**
     * Highlights the specified track.
     * @param track_name name of the track
     */
    public final void highlightTrack(String track_name) {
        _platform.highlightTrack(track_name);
    }
    
    
    /**
     * This method unhighlights any tracks that may have been highlighted
     * using highlightTrack(String).
     */
    public final void unHighlightTrack() {
        _platform.unHighlightTrack();
    }
    
    
    /**
     * Adds a feature to the visualizer window.
     */
    public final void addFeature(TrackFeature userdata) {
        _root.removeChild(_platform_bg);
        _platform.addFeature(userdata);
        _root.addChild(_platform_bg);
    }
    
    
    /**
     * Adds multiple features at the same time.
     */
    public final void addFeatures(TrackFeature[] userdatas) {
        _root.removeChild(_platform_bg);
        _platform.addFeatures(userdatas);
        Date s = new Date();
        s.getTime();
     //turn detection back on as new features have been added
        CollisionDetectionBehavior3D.startUpMessageQueue();
        _root.addChild(_platform_bg);
    }
    
    
    public final void removeFeature(String track_name, String feature_name, String accession_id) {
     //remove feature
        _root.removeChild(_platform_bg);
        _platform.removeFeature(track_name, feature_name, accession_id);
        _root.addChild(_platform_bg);
    }
    
    
    /**
     * Removes all feature objects named <code>feature_name</code> from the specified track
     * @param track_name name of the track to remove the feature from
     * @param feature_name name of a feature supported by the program
     */
    public final void removeFeatureName(String track_name, String feature_name) {
        _root.removeChild(_platform_bg);
        _platform.removeFeatureName(track_name, feature_name);
        resetMouseListeners();
    }
    
    
    /**
     * Removes all feature objects named <code>feature_name</code> from all tracks.
     * @param feature_name name of a feature supported by the program
     */
    public final void removeFeatureName(String feature_name) {
        _root.removeChild(_platform_bg);
        _platform.removeFeatureName(feature_name);
        resetMouseListeners();
    }
    
    
    /**
     * Removes all feature objects named with each element in <code>feature_names</code>
     * from all tracks.
     * @param feature_names array of names of features supported by the program
     */
    public final void removeFeatureNames(String[] feature_names) {
        _root.removeChild(_platform_bg);
        int num_feature_names = feature_names.length;
        // The branch stays detached for the whole loop and is re-attached once at the end. An
        // empty array just detaches and re-attaches it.
        for (int i = 0; i < num_feature_names; i++) {
            _platform.removeFeatureName(feature_names[i]);
        }
        resetMouseListeners();
    }
    
    
    
    /**
     * removes everything on all tracks
     */
    public final void removeAllFeatures() {
        _root.removeChild(_platform_bg);
        _platform.removeAllFeatures();
        resetMouseListeners();
    }
    
    
    /**
     * Gets the base and alignment position corresponding to onscreen x-coordinate
     * <code>x_coord</code> on track <code>track_name</code>.
     * @param track_name name of track
     * @param x_coord position on x-axis
     */
    public final void getBase(String track_name, double x_coord) {
        _platform.getBase(track_name, x_coord);
    }
    
    
    
    /**
     * Applies the current view angles and distances to the view platform.
     */
    private final void resetView() {
        
//set zoom distance
        zoomDistV3f.set(0, 0, zoomDist);
        // set(Vector3f) replaces the whole matrix with a pure translation, so each resetView
        // builds the view from scratch instead of piling onto earlier calls.
        zoomDistT3D.set(zoomDistV3f);

//set vertical (down) angle maintaining zoom
        vertAngle3D = new Transform3D();
        // Angles are kept in degrees, while rotX and rotZ take radians. rotX also resets the
        // translation, which is why the zoom is multiplied in afterwards.
        vertAngle3D.rotX(Math.toRadians(vertAngle));
        vertAngle3D.mul(zoomDistT3D);

//set horizontal (around) angle maintaining zoom and vertical angle
        horizAngle3D = new Transform3D();
        horizAngle3D.rotZ(Math.toRadians(horizAngle));
        horizAngle3D.mul(vertAngle3D);

//set horizontal and vertical view distances
        scrollDistV3f.set(horizDist, vertDist, 0);
        scrollDistV3D.set(scrollDistV3f);
        // The result is translate(horizDist, vertDist, 0) times rotZ(horizAngle) times
        // rotX(vertAngle) times translate(0, 0, zoomDist). The eye is pushed back along its own z,
        // tilted, swung round z, then slid across the scene. With both angles at 0, horizDist 1,
        // vertDist 0 and zoomDist 4, the eye sits at (1, 0, 4).
        scrollDistV3D.mul(horizAngle3D);

        viewplatformTG.setTransform(scrollDistV3D);
    } //end of resetView
    
    
    /**
     * Changes the view of this Visualizer3D
     * @param VertAngle vertical viewing angle
     * @param HorizAngle horizontal viewing angle
     * @param HorizDist horizontal viewing distance
     * @param VertDist vertical viewing distance
     * @param ZoomDist zoom distance
     */
    public final void changeView(double VertAngle, double HorizAngle, float HorizDist, float VertDist, float ZoomDist) {
        vertAngle = VertAngle;
        horizAngle = HorizAngle;
        horizDist = HorizDist;
        vertDist = VertDist;
        zoomDist = ZoomDist;
        resetView();
    }
    
    
    /**
     * Sets the vertical viewing angle to <code>degrees</code>
     * @param degrees angle of rotation
     */
    public final void changeVertView(double degrees) {
        vertAngle = degrees;
        resetView();
    }
    
    
    /**
     * Sets the horizontal viewing angle to <code>degrees</code>
     * @param degrees angle of rotation
     */
    public final void changeHorizView(double degrees) {
        horizAngle = degrees;
        resetView();
    }
    
    
    /**
     * Changes the horizontal distance of the view
     * @param dist
     */
    public final void changeHorizDist(float dist) {
        horizDist = dist;
        resetView();
    }
    
    
    /**
     * Changes the vertical distance of the view
     * @param dist
     */
    public final void changeVertDist(float dist) {
        vertDist = dist;
        resetView();
    }
    
    
    /**
     * Changes the zoom distance of the view
     * @param dist
     */
    public final void changeZoom(float dist) {
        zoomDist = dist;
        resetView();
    }
    
    
    public void postSwap() {
     //if we have been asked to write our picture, write it with jpeg writer
        if (_writeJPEG) {
            // Java3D calls postSwap after each frame is rendered, so the capture reads the frame
            // just drawn.
            GraphicsContext3D ctx = getGraphicsContext3D();
         //read the rendered image from the canvas
            Raster ras = new Raster(new Point3f(-1.0f, -1.0f, -1.0f),
                    Raster.RASTER_COLOR, 0, 0, _pic_width, _pic_height,
                    new ImageComponent2D(ImageComponent2D.FORMAT_RGB, new BufferedImage(_pic_width, _pic_height, BufferedImage.TYPE_INT_RGB)), null);
            ctx.readRaster(ras);
         //get the image
            BufferedImage img = ras.getImage().getImage();
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(_output_file);
                JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
                JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(img);
                // Quality 1.0 is the highest JPEG quality. false leaves baseline tables unforced.
                param.setQuality(1f, false);
                encoder.setJPEGEncodeParam(param);
                encoder.encode(img);
             //reset write flag
                _writeJPEG = false;
                out.close();
                String message = "Canvas Exported to: " + _output_file.toString();
                JOptionPane.showMessageDialog(this.getParent(), message, 
                        "Save Successful", JOptionPane.INFORMATION_MESSAGE);
                out = null;
                encoder = null;
                param = null;
            } catch (IOException e) {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
             //do not retry the failed export on every frame
                _writeJPEG = false;
                String message = "Canvas Export to: " + _output_file.toString() + "failed: I/O exception.";
                JOptionPane.showMessageDialog(this.getParent(), message, 
                        "Save Failed", JOptionPane.ERROR_MESSAGE);
                Sockeye.__log.println(message + ":\t" + e.toString());
            }
         //release the garbage
            ctx = null;
            ras = null;
            img = null;
        }
        // Always reached, whether or not a capture was taken.
        super.postSwap();
    } //end of postSwap
    
    
    /**
     * Sets the program to capture the canvas on the next pass through
     * the render loop and set a jpeg file containing it to <code>output_
     * file</code> of size <code>width x height</code>
     */
    public void captureCanvas(int width, int height, File output_file) {
        _pic_width = width;
        _pic_height = height;
        _output_file = output_file;
        _writeJPEG = true;
        // The file is written later, in postSwap on the next frame. It does not exist yet when
        // this returns.
        repaint();
    }
    
    
    /**
     * Sets the program to capture the canvas on the next pass through
     * the render loop and set a jpeg file containing it to <code>output_
     * file</code> of the current canvas size.
     */
    public void captureCanvas(File output_file) {
        // The size is read now, and the image is taken at this size even if the canvas changes
        // before the next frame.
        _pic_width = getWidth();
        _pic_height = getHeight();
        _output_file = output_file;
        _writeJPEG = true;
        repaint();
    }
    
    
}
