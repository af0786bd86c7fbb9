package ca.talralix.sockeye.j3d;

import ca.talralix.sockeye.config.Configuration;
import ca.talralix.sockeye.ds.Track;
import ca.talralix.sockeye.ds.TrackFeature;

import com.sun.j3d.utils.geometry.Box;

import java.util.ArrayList;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Material;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;

/**
 * <b>extends Object</b><br><br>
 *  
 * <u>A basic Java3D construct representing a platform upon which tracks exist.</u>
 * Supports adding and removing of tracks at run time, as well as supporting several user
 * initiated actions on tracks.<br><br>
 *
 * <b>Initialization Parameters:</b>
 * <ul>
 * <li>no calling parameters required
 * </ul>
 *
 */

public class Platform3D{

    // static variables --------------------------------------------------------------

    public static float nt_to_local_scale = 100000f; //setting to a non-zero to avoid a div by zero error
    /**
     * These platform dimensions and the colour are read from Configuration once, when the class
     * loads. Every platform shares them, so later configuration changes do not reach them.
     */
    public static final float platform_y_width_default = Configuration.getPlatformWidth(); // the default width for this (the Y value) depends on the current setup
    private float platform_y_width = platform_y_width_default;
    public static final float platform_z_thickness = Configuration.getPlatformThickness();
    public static final float platform_x_length = Configuration.getPlatformLength();
    /**
     * The stick-out is a fraction of the length; for example, a length of 10 with a stick-out of
     * 0.1 gives 1.
     */
    public static final float stick_out_length = platform_x_length * Configuration.getPlatformStickOut(); // how far out of the ends of the platform the scale components stick, as a fraction to the length
    protected static final Color3f platform_color = new Color3f(Configuration.getPlatformColor());
   

    // Class variables ---------------------------------------------------------------
    
    private float curr_width=0;
    
    /**
     * The box is rebuilt rather than resized whenever the platform width changes; see
     * resetPlatform.
     */
    private Box platform;
    private BranchGroup platform_bg = new BranchGroup();

    private Appearance platform_ap = new Appearance();
    private Material platform_mat = new Material();

    private TransformGroup platform_tg = new TransformGroup();
    private Transform3D platform_t3d = new Transform3D();
    private Vector3f platform_v3f = new Vector3f();

    /**
     * Holds Track3D objects. List order is the stacking order and decides each track's y position.
     */
    private ArrayList TrackList = new ArrayList();
    
    /**
     * The string "none" means that no track is highlighted.
     */
    private String highlighted_track = "none";

    // Constructor --------------------------------------------------------------------
    
    /**
     * Sets up an empty platform.
     */
    protected Platform3D(){
        
        // Lets the whole platform be detached from a live scene graph.
        platform_bg.setCapability(BranchGroup.ALLOW_DETACH);
        
        platform_mat.setSpecularColor(0f,0f,0f);
        platform_mat.setDiffuseColor(0f,0f,0f);
        platform_mat.setAmbientColor(platform_color);
        platform_mat.setEmissiveColor(0f,0f,0f);
        platform_mat.setShininess(1f);
        platform_ap.setMaterial(platform_mat);
        
        // platform_v3f is still zero here, so the platform starts with an identity transform.
        platform_t3d.set(platform_v3f);
        platform_tg.setTransform(platform_t3d);
        
        // Builds the first box at the default width before the group is added to the branch.
        resetPlatform();
        platform_bg.addChild(platform_tg);
    }
    
    // public functions	--------------------------------------------------------------
    
    /**
     * Returns the BranchGroup that this platform is connected to.
     */
    protected final BranchGroup getBranch(){
        return platform_bg;
    }
    
    /**
     * Adds a track to the platform and resets the platform.
     *
     * @param track assumes that the track to be added contains valid feature data
     */
    protected final void addTrack(Track track){
        // resetPlatform rescales and restacks every track, so adding one track moves all the
        // others.
        TrackList.add(new Track3D(platform_tg,track));
        
        resetPlatform();
    }
    
    /**
     * Adds a track to the platform at the index in the ArrayList specified
     * and resets the platform.
     *
     * @param track assumes that the track to be added contains valid feature data
     * @param index requested position of addition of track, see ArrayList.java for more info
     * @see #removeTrack
     * @see #removeAllTracks
     */
    protected final void addTrack(Track track, int index){
        // The index follows ArrayList.add rules: 0 to size inclusive, otherwise
        // IndexOutOfBoundsException.
        TrackList.add(index,new Track3D(platform_tg,track));
        
        resetPlatform();
    }
    
    /**
     * Informs the identified track that an event has occurred, and to repaint to account for that event.<br>
     * Used so that to account for, say, the change in the labeling display option on the container
     * it should request that individual features on that track redraw.
     *
     * @param track_name, the name of the track that contains a change
     */
    protected final void updateTrack(String track_name){
        // Every track with a matching name is reset; an unknown name does nothing.
        for(int i=0;i<TrackList.size();++i){
            Track3D thistrack = (Track3D) TrackList.get(i);
            if(thistrack.getTrackName().equals(track_name)){
                thistrack.resetTrack();
            }
        }
    }

    /**
     * Informs all tracks to show or hide their center line.
     *
     * @param show_center_line true to show the center line, false to hide the center line
     */
    public final void setShowCenterLine(boolean show_center_line){
        for (int i=0;i < TrackList.size(); ++i){
            Track3D thistrack = (Track3D) TrackList.get(i);
            thistrack.setShowCenterLine(show_center_line);
        }
    }
    
    private boolean containsTrack(String track_name){
        for(int i=0;i<TrackList.size();++i){
            Track3D thistrack = (Track3D) TrackList.get(i);
            
            if(thistrack.getTrackName().equals(track_name)){
                return true;
            }
        }
        return false;
    }
    
    /**
     * Changes the stack order of tracks on this platform.
     */
    protected final void moveTrack(String track_name, int new_index){
        // new_index refers to the list after the track is taken out, so it must lie between 0 and
        // size minus one.
        for(int i=0;i<TrackList.size();++i){
            Track3D thistrack = (Track3D) TrackList.get(i);
            
            if(thistrack.getTrackName().equals(track_name)){
                TrackList.remove(i);
                TrackList.add(new_index,thistrack);
                
                resetPlatform();
            }
        }
    }
    
    protected final void printTrackDetails(){
        for(int i=0;i<TrackList.size();++i){
            Track3D thistrack = (Track3D) TrackList.get(i);
            System.out.println("track_name: "+thistrack.getTrackName()+", index in ArrayList = "+i);
            
            
        }
    }

    /**
     * Removes the track and resets the platform.
     *
     * @param track_name name of the track to be removed
     * @see #addTrack
     * @see #removeAllTracks
     */
    protected final void removeTrack(String track_name){
        for(int i=0;i<TrackList.size();++i){
            Track3D thistrack = (Track3D) TrackList.get(i);
            
            if(thistrack.getTrackName().equals(track_name)){
                // kill() returns the node the track hung under platform_tg, and that node is
                // detached here.
                platform_tg.removeChild(thistrack.kill());
                TrackList.remove(i);
                
                resetPlatform();
            }
        }
    }

    /**
     * Removes all tracks and resets the platform.
     *
     * @see #addTrack
     * @see #removeTrack(String track_name)
     */
    protected final void removeAllTracks(){
        // This runs before the tracks are removed, because unHighlightTrack can only restore a
        // track it still finds in the list.
        unHighlightTrack();
        int i=0;        
        // The index stays at 0 because each remove shifts the next track down into it.
        while(i<TrackList.size()){
            Track3D thistrack = (Track3D) TrackList.get(i);
            platform_tg.removeChild(thistrack.kill());
            TrackList.remove(i);
        }
        
        resetPlatform();
    }

    /**
     * Calls highlightTrack() on the named track.
     */
    protected final void highlightTrack(String track_name){
        
        // Only one track is highlighted at a time, and highlighting the current one again skips
        // this step. If no track has the name, the old highlight is still cleared and nothing new
        // is marked.
        if(!track_name.equals(highlighted_track)){
            unHighlightTrack();
        }
        
        for(int i=0;i<TrackList.size();++i){
            Track3D thistrack = (Track3D) TrackList.get(i);
            
            if(thistrack.getTrackName().equals(track_name)){
                thistrack.highlightTrack();
                
                highlighted_track = track_name;
                
                return;
            }
        }
    }
    
    /**
     * Restores the highlighted track to its original appearance.
     */
    protected final void unHighlightTrack(){
        
        // If the highlighted name is no longer in the list, the name is kept and nothing is
        // restored.
        if(!highlighted_track.equals("none")){
            for(int i=0;i<TrackList.size();++i){
                Track3D thistrack = (Track3D) TrackList.get(i);
                
                if(thistrack.getTrackName().equals(highlighted_track)){
                    thistrack.unHighlightTrack();
                    
                    highlighted_track = "none";
                    
                    return;
                }
            }
        }
    }
    
    /**
     * Traverses the arraylist of tracks to find the correct track on which to call
     * highlightTranscript().
     *
     * @param track_name the name of the track on which the highlight is to go
     * @param accession_ids an array of accession ids will be looked for to highlight
     * @see #unHighlightTranscript
     */
    protected final void highlightTranscript(String track_name, String[] accession_ids){
        for(int i=0;i<TrackList.size();++i){
            Track3D thistrack = (Track3D) TrackList.get(i);
            
            if(thistrack.getTrackName().equals(track_name)){
                thistrack.highlightTranscript(accession_ids);
            }
        }
    }
    
    /**
     * Traverses the arraylist of tracks to find the correct track on which to call
     * unHighlightTranscript().
     *
     * @see #highlightTranscript
     */
    protected final void unHighlightTranscript(String track_name, String[] accession_ids){
        for(int i=0;i<TrackList.size();++i){
            Track3D thistrack = (Track3D) TrackList.get(i);
            
            if(thistrack.getTrackName().equals(track_name)){
                thistrack.unHighlightTranscript(accession_ids);
            }
        }
    }
    
    /**
     * Traverses the arraylist of tracks to find the correct track on which to call
     * addFeature().
     *
     * @param userdata the data of the new feature
     * @see #addFeatures
     * @see #removeFeature
     * @see #removeFeatureName
     */
    protected final void addFeature(TrackFeature userdata){
        for(int i=0;i<TrackList.size();++i){
            Track3D thistrack = (Track3D) TrackList.get(i);
            
            // Each feature is routed by its own track name. A feature whose track is not on this
            // platform is dropped without notice.
            if(thistrack.getTrackName().equals(userdata.getTrackName())){
                thistrack.addFeature(userdata);
            }
        }
        
    }
    
    /**
     * Passes each feature to addFeature() for processing.
     *
     * @param userdatas an array of features to add to the track
     * @see #addFeature
     * @see #removeFeature
     * @see #removeFeatureName
     * @see #removeAllFeatures
     */
    protected final void addFeatures(TrackFeature[] userdatas){
        // A null array throws here; a null element fails inside addFeature.
        int num_userdatas = userdatas.length;
        
        for(int i=0;i<num_userdatas;++i){
            addFeature(userdatas[i]);
        }
    }
    
    /**
     * Traverses the arraylist of tracks to find the correct track on which to call
     * removeFeature().
     *
     * @see #addFeature
     * @see #addFeatures
     * @see #removeFeatureName(String)
     * @see #removeAllFeatures
     */
    protected final void removeFeature(String track_name, String feature_name, String accession_id){
        for(int i=0;i<TrackList.size();++i){
            Track3D thistrack = (Track3D) TrackList.get(i);
            
            if(thistrack.getTrackName().equals(track_name)){
                thistrack.removeFeature(feature_name,accession_id);
            }
        }
    }
    
    /**
     * Traverses the arraylist of tracks to find the correct track on which to call
     * removeFeatureName().
     *
     * @see #addFeature
     * @see #addFeatures
     * @see #removeFeature(String,String,String)
     * @see #removeAllFeatures
     */
    protected final void removeFeatureName(String track_name, String feature_name){
        for(int i=0;i<TrackList.size();++i){
            Track3D thistrack = (Track3D) TrackList.get(i);
            
            if(thistrack.getTrackName().equals(track_name)){
                thistrack.removeFeatureName(feature_name);
            }
        }
    }
    
    /**
     * Removes all features from all tracks.
     *
     * @see #addFeature
     * @see #addFeatures
     * @see #removeFeature(String,String,String)
     * @see #removeFeatureName
     */
    protected final void removeAllFeatures(){
        for(int i=0;i<TrackList.size();++i){
            Track3D thistrack = (Track3D) TrackList.get(i);
            
            thistrack.removeAllFeatures();
        }
    }
    
    /**
     * Removes all features with the specified name from all tracks.
     *
     * @see #addFeature
     * @see #addFeatures
     * @see #removeFeature(String,String,String)
     * @see #removeFeatureName
     */
    protected final void removeFeatureName(String feature_name){
        for(int i=0;i<TrackList.size();++i){
            Track3D thistrack = (Track3D) TrackList.get(i);
            
            thistrack.removeFeatureName(feature_name);
        }
    }
    
    /**
     * Calls getBase() on the correct track.
     */
    protected final void getBase(String track_name, double x_coord){
        
        for(int i=0;i<TrackList.size();++i){
            Track3D thistrack = (Track3D) TrackList.get(i);
            
            if(thistrack.getTrackName().equals(track_name)){
                thistrack.getBase(x_coord);
            }
        }
    }
    
    // Private functions --------------------------------------------------------------
    
    /**
     * Recalculates the platform width.<br><br>
     * 
     * The y_position of each track in the coordinate scheme is calculated.<br>
     * Informs each track to resetTrack with the new y_coordinate this platform dictates.
     * 
     * @see #platform_y_width_default
     * @see Track3D#resetTrack(float)
     */
    private final void resetPlatform(){
        
        // With no tracks the width returns to the default, but nt_to_local_scale keeps its last
        // value.
        if(TrackList.isEmpty()){
            platform_y_width = platform_y_width_default; // default width
        }
        else{
            
            // get the length of the longest track
            int longest = 0;
            // Box sizes are half-extents, so the platform spans twice platform_x_length, and
            // halving the longest track makes it fill that span. For example, 20000 nt over a
            // length of 10 gives 2000 nt per local unit. The scale is static and read by every
            // feature, so the most recent reset of any platform decides it.
            for(int i=0;i<TrackList.size();++i){
                Track3D thistrack = (Track3D) TrackList.get(i);
                
                if(thistrack.getLength() > longest){
                    longest = thistrack.getLength();
                }
            }
            
            // use the longest track length to set the scale
            nt_to_local_scale = ( 0.5f * (float) longest ) / platform_x_length;
            
            // update the platform width to fit the number of tracks
            platform_y_width = platform_y_width_default * TrackList.size();
            
            // For n tracks and default width d, track i sits at -d(2i+1-n). With n=3 that gives
            // 2d, 0 and -2d, each in a band 2d wide inside a box of half-width d*n; the first
            // track sits at the highest y.
            for(int i=0;i<TrackList.size();++i){
                
                float y_position = -1 * platform_y_width_default * (2*i + 1 - TrackList.size());
                
                Track3D thistrack = (Track3D) TrackList.get(i);
                thistrack.resetTrack(y_position);            
            }
        }
        
        // This is an exact float compare. The box is replaced only when the width actually
        // changed, which also covers the first call, where curr_width is still 0.
        if(curr_width != platform_y_width){
            // On the first call nothing is attached yet and platform is still null, so the removal
            // is skipped.
            if(platform_tg.numChildren()>0){
                platform_tg.removeChild(platform);
            }

            // Box takes half-extents, so the full width is twice platform_y_width.
            platform = new Box(platform_x_length,platform_y_width,platform_z_thickness,Box.GENERATE_NORMALS,platform_ap);
            
            // Keeps the platform box out of pick results.
            platform.setPickable(false);
            platform.setCapability(Box.ALLOW_PICKABLE_READ);
            platform_tg.addChild(platform);
            
            curr_width = platform_y_width;
        }
    }
}
