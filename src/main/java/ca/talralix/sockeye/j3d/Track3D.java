/*
 * Builds and maintains the Java 3D subgraph for one genome track: a shaded box spanning the
 * track's nucleotide range, an optional thin centre rail, the species name and start/end position
 * labels, plus one FeatureList3D per feature name holding the track's features. Everything hangs
 * below track_text_xpos_tg, which carries the x offset and the lift; track_tg above it carries
 * only the track's y position on the platform. The constructor builds the nodes, but
 * working_start, working_end and the label order are first set by resetTrack(). That method
 * compares the track's reverse flag and the platform scale with the values last applied and
 * rebuilds only what changed. kill() detaches all contents and hands back track_tg.
 */
package ca.talralix.sockeye.j3d;

import ca.talralix.sockeye.ds.Track;
import ca.talralix.sockeye.ds.TrackFeature;
import ca.talralix.sockeye.gui.OptionsDialog;

import com.sun.j3d.utils.geometry.Box;
import com.sun.j3d.utils.geometry.Cylinder;

import java.awt.Font;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Font3D;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Material;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Text3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;

/**
 * Geometry lengths divide nucleotide counts by Platform3D.nt_to_local_scale, so that value is
 * nucleotides per local unit; every x position below track_text_xpos_tg is measured from the
 * track's start.
 */
class Track3D {
  /**
   * Source data; its reverse flag is read on every resetTrack() to decide whether labels and
   * features must be flipped.
   */
  private Track track;
  
  private String SpeciesName;

  private int beginning_nt;
  private int end_nt;
  private String track_name;
  
  
  
  private TransformGroup track_tg = new TransformGroup(); //relative to Platform3D coordinate system
  private Transform3D trackT3D = new Transform3D();
  private Vector3f trackV3f = new Vector3f();
  /**
   * Sentinel value, so the first resetTrack(float) with any other y writes the transform.
   */
  private float track_y_position = -5000; //default error value
  
  
  //**Solid Box**************************************************************
  private static final float track_box_lift = -1*Platform3D.platform_z_thickness;
  /**
   * The box is built from half-extents, so its full height is twice this; with its centre lowered
   * by the same amount (track_box_lift), its top face lies at z = 0 of track_text_xpos_tg.
   */
  private static final float track_box_thickness = Platform3D.platform_z_thickness;
  /**
   * Half the box's x length, recomputed by createTrackBox() from the nucleotide range and the
   * current scale.
   */
  private float track_box_length = 0f; //default errorvalue
  /**
   * Half-extent in y, 97% of the platform's default value, so the box is a little narrower than
   * that default.
   */
  private static final float track_box_width = Platform3D.platform_y_width_default * 0.97f;
  private Vector3f track_box_v3f = new Vector3f();
  private Transform3D track_box_t3d = new Transform3D();
  private TransformGroup track_box_tg = new TransformGroup();
  private Box track_box;
  private static final Color3f black = new Color3f(0.0f, 0.0f, 0.0f); //black
  /**
   * Box colours step brighter from the platform colour for the normal, highlighted and selected
   * states: +0.1/0.1/0.2, +0.2/0.2/0.3 and +0.3/0.3/0.4 on red, green and blue.
   */
  private static final Color3f track_box_color = new Color3f(Platform3D.platform_color.x + 0.1f, Platform3D.platform_color.y + 0.1f, Platform3D.platform_color.z + 0.2f);
  private static final Color3f track_box_highlight_color = new Color3f(Platform3D.platform_color.x + 0.2f, Platform3D.platform_color.y + 0.2f, Platform3D.platform_color.z + 0.3f);
  private static final Color3f track_box_select_color = new Color3f(Platform3D.platform_color.x + 0.3f, Platform3D.platform_color.y + 0.3f, Platform3D.platform_color.z + 0.4f);
  private Appearance track_box_ap = new Appearance();
  /**
   * Static, so all tracks share these materials; highlighting swaps which one a track's own
   * appearance points to rather than editing a material.
   */
  private static final Material track_box_mat = new Material(track_box_color, black, black, black, 1.0f);
  private static final Material track_box_highlight_mat = new Material(track_box_highlight_color, black, black, black, 1.0f);
  private static final Material track_box_select_mat = new Material(track_box_select_color, black, black, black, 1.0f);
  //**************************************************************************
  
  //**Engraved Text**********************************************************
  private Font track_text_font = new Font("Sans Serif", Font.PLAIN, 1);
  /**
   * Size-1 font; the visible text size comes from the scale transforms, 0.15 for the name and 0.08
   * for the position labels.
   */
  private Font3D track_text_font3D = new Font3D(track_text_font, null);
  private Text3D track_text_text3D;
  private Shape3D track_text_shape3D;
  /**
   * text_ap with this colouring is shared by the name and both position labels, so
   * highlightTrack() recolours all three at once.
   */
  private ColoringAttributes text_color = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.NICEST);
  private Appearance text_ap = new Appearance();
  /**
   * Yellow is used for both the text and the rail while the track is highlighted.
   */
  private ColoringAttributes highlighttextcolor = new ColoringAttributes(1.0f, 1.0f, 0.0f, ColoringAttributes.NICEST);
  private ColoringAttributes highlightrailcolor = new ColoringAttributes(1.0f, 1.0f, 0.0f, ColoringAttributes.NICEST);
  private final double track_text_scale = 0.15;
  private Transform3D track_text_scale_T3D = new Transform3D();
  private TransformGroup track_text_scale_tg = new TransformGroup();
  private float track_text_xpos = -1000; //for now
  private Vector3f track_text_xpos_v3f = new Vector3f(track_text_xpos, 0.0f, 0.0f);
  private Transform3D track_text_xpos_T3D = new Transform3D();
  private TransformGroup track_text_xpos_tg = new TransformGroup();
  
  /**
   * Applied as z to track_text_xpos_tg, so every child inherits it; the position labels add it a
   * second time in their own transforms.
   */
  private float feature_lift = Platform3D.platform_z_thickness*2 + track_box_thickness; //relative to the platform surface
  private ColoringAttributes railcolor = new ColoringAttributes(0.0f, 0.0f, 0.0f, ColoringAttributes.NICEST);
  private Appearance rail_ap = new Appearance();
  private Cylinder rail;
  private float rail_length = 0.0f; //default error value
  /**
   * Radius in local units; the cylinder's length is rail_length, the full track length at the
   * current scale.
   */
  private final float rail_radius = 0.005f;
  private Vector3f rail_lift_v3f = new Vector3f();
  private Transform3D rail_lift_T3D = new Transform3D();
  private Transform3D rail_rot_T3D = new Transform3D();
  private TransformGroup rail_lift_tg = new TransformGroup();
  
  /**
   * Position labels are drawn at about half the name's size and shifted by track_ends_text_offset
   * in y, away from the box's axis.
   */
  private final double track_ends_text_scale = 0.08;
  private final float track_ends_text_offset = -0.1f;
  private Text3D track_beginning_text_text3D;
  private Shape3D track_beginning_text_shape3D;
  private Transform3D track_beginning_text_scale_T3D = new Transform3D();
  private TransformGroup track_beginning_text_scale_tg = new TransformGroup();
  private Vector3f track_beginning_text_v3f = new Vector3f();
  private Transform3D track_beginning_text_T3D = new Transform3D();
  private TransformGroup track_beginning_text_tg = new TransformGroup();
  
  private Text3D track_end_text_text3D;
  private Shape3D track_end_text_shape3D;
  private Transform3D track_end_text_scale_T3D = new Transform3D();
  private TransformGroup track_end_text_scale_tg = new TransformGroup();
  private Vector3f track_end_text_v3f = new Vector3f();
  private Transform3D track_end_text_T3D = new Transform3D();
  private TransformGroup track_end_text_tg = new TransformGroup();

   //**************************************************************************
  
  //**Information about features*********************************************
  private Hashtable FeatureTypeHash = new Hashtable();
  //**************************************************************************
  
  private float current_scale;
  /**
   * Orientation last applied to labels and features; it lags track.getReverse() until resetTrack()
   * runs, and getBase() and getReverse() use this value rather than the track's.
   */
  private boolean current_reverse;
  private int working_start; // workingstart and working end consider the reverse of the track
  private int working_end;
  
  
  /**
   * Builds the whole subgraph and attaches it to platform_tg at once; nothing is placed in y and
   * the working range stays unset until resetTrack() is called.
   */
  public Track3D(TransformGroup platform_tg, Track track) {
    this.track = track;
    SpeciesName = track.getDisplayString();
    beginning_nt = track.getStart();
    end_nt = track.getEnd();
    track_name = track.getTrackName();
    
    current_reverse = !track.getReverse(); //needs to be opposite to track.reverse so that we get the inital rev if it's true
    
    
    //node setup
    track_box_ap.setMaterial(track_box_mat);
    // Capabilities must be set before the nodes go live, or the highlight methods could not swap
    // the material and colouring later.
    track_box_ap.setCapability(Appearance.ALLOW_MATERIAL_WRITE); //allow material write
    rail_ap.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
    rail_ap.setColoringAttributes(railcolor);
    
    
    createTrackBox();
    
    //text setup
    text_ap.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
    text_ap.setColoringAttributes(text_color);
    
    // Underscores in the display string become spaces; ALIGN_LAST with PATH_RIGHT makes the text
    // end at the local origin, so the name reads to the left of the track's start.
    track_text_text3D = new Text3D(track_text_font3D, SpeciesName.replace('_', ' '));
    track_text_text3D.setAlignment(Text3D.ALIGN_LAST);
    track_text_text3D.setPath(Text3D.PATH_RIGHT);
    track_text_shape3D = new Shape3D(track_text_text3D, text_ap);
    // Text is not pickable, so picks land on the box, whose user data is this Track3D.
    track_text_shape3D.setPickable(false);
    track_text_shape3D.setCapability(Shape3D.ALLOW_PICKABLE_READ);
    
    track_text_scale_T3D.setScale(track_text_scale);
    track_text_scale_tg.setTransform(track_text_scale_T3D);
    track_text_scale_tg.addChild(track_text_shape3D);
    track_text_xpos_tg.addChild(track_text_scale_tg);
    
    // Overwrites the initial -1000, so nucleotide distance zero sits at x = -platform_x_length in
    // the platform frame; getBase() undoes this same offset.
    track_text_xpos = -1*(Platform3D.platform_x_length); //modify this line for new text placements/scales
    track_text_xpos_v3f.set(track_text_xpos, 0.0f, feature_lift);
    track_text_xpos_T3D.set(track_text_xpos_v3f);
    track_text_xpos_tg.setTransform(track_text_xpos_T3D);
    
    
    // start position number text
    track_beginning_text_text3D = new Text3D(track_text_font3D, String.valueOf(beginning_nt));
    // The start label also ends at the origin, right-aligned against the track start, while the
    // end label uses ALIGN_FIRST so it begins at the track's far end.
    track_beginning_text_text3D.setAlignment(Text3D.ALIGN_LAST);
    track_beginning_text_text3D.setPath(Text3D.PATH_RIGHT);
    // String write is allowed because resetTrack() swaps the two numbers when the track is
    // reversed.
    track_beginning_text_text3D.setCapability(Text3D.ALLOW_STRING_WRITE);
    track_beginning_text_shape3D = new Shape3D(track_beginning_text_text3D, text_ap);
    track_beginning_text_shape3D.setPickable(false);
    track_beginning_text_shape3D.setCapability(Shape3D.ALLOW_PICKABLE_READ);
    
    track_beginning_text_scale_T3D.setScale(track_ends_text_scale);
    track_beginning_text_scale_tg.setTransform(track_beginning_text_scale_T3D);
    track_beginning_text_scale_tg.addChild(track_beginning_text_shape3D);
    track_beginning_text_tg.addChild(track_beginning_text_scale_tg);
    track_text_xpos_tg.addChild(track_beginning_text_tg);
    
    // feature_lift is added here again on top of the parent's lift, and the label is moved 0.1 in
    // negative y.
    track_beginning_text_v3f.set(0.0f, track_ends_text_offset, feature_lift);
    track_beginning_text_T3D.set(track_beginning_text_v3f);
    track_beginning_text_tg.setTransform(track_beginning_text_T3D);
    
    // end position number text
    track_end_text_text3D = new Text3D(track_text_font3D, String.valueOf(end_nt));
    track_end_text_text3D.setAlignment(Text3D.ALIGN_FIRST);
    track_end_text_text3D.setPath(Text3D.PATH_RIGHT);
    track_end_text_text3D.setCapability(Text3D.ALLOW_STRING_WRITE);
    track_end_text_shape3D = new Shape3D(track_end_text_text3D, text_ap);
    track_end_text_shape3D.setPickable(false);
    track_end_text_shape3D.setCapability(Shape3D.ALLOW_PICKABLE_READ);
    
    track_end_text_scale_T3D.setScale(track_ends_text_scale);
    track_end_text_scale_tg.setTransform(track_end_text_scale_T3D);
    track_end_text_scale_tg.addChild(track_end_text_shape3D);
    track_end_text_tg.addChild(track_end_text_scale_tg);
    track_text_xpos_tg.addChild(track_end_text_tg);
    
    // End label x is the full track length in local units; for example 1000..3000 at 100 nt per
    // unit gives 20, matching the box's far edge.
    track_end_text_v3f.set((end_nt - beginning_nt) / Platform3D.nt_to_local_scale, track_ends_text_offset, feature_lift);
    track_end_text_T3D.set(track_end_text_v3f);
    track_end_text_tg.setTransform(track_end_text_T3D);
    
    current_scale = Platform3D.nt_to_local_scale; //since we've always created relative to the current scale, initialize this value!

    // The box group, and the rail under it, share this parent with the labels; feature lists
    // attach to the same group through getFeatureTransformGroup().
    track_text_xpos_tg.addChild(track_box_tg);
    track_box_tg.addChild(rail_lift_tg);

    //add this track to the end of the list of tracks
    track_tg.addChild(track_text_xpos_tg);
    platform_tg.addChild(track_tg);
    
  }
  
  
  /**
   * Adds the rail only when rail_lift_tg is empty, so repeated calls with true do not add it
   * twice; false removes it whatever its state.
   */
  public final void setShowCenterLine(boolean b) {
      if (b && rail_lift_tg.numChildren() == 0) {
          rail_lift_tg.addChild(rail);
      } else if (!b) {
          rail_lift_tg.removeChild(rail);
      }
  }
  
  /**
   * Rebuilds box and rail for the current scale; the caller must first detach the old box from
   * track_box_tg, as resetTrack() does, because a new box is added here.
   */
  private final void createTrackBox() {
    //**Create the track box
    //***BOX************
    track_box_length = (end_nt - beginning_nt)*0.5f/Platform3D.nt_to_local_scale; //box dimensions are x/2, y/2, z/2

    // Centre is shifted by the half-length, so the box runs from x = 0 to the full length:
    // 1000..3000 nt at 100 nt per unit gives half-length 10, centre x = 10 and span 0 to 20. In z
    // it sits one thickness down.
    track_box_v3f.set(track_box_length, 0.0f, track_box_lift);
    track_box_t3d.set(track_box_v3f);
    track_box_tg.setTransform(track_box_t3d);
    track_box = null;
    track_box = new Box(track_box_length, track_box_width, track_box_thickness, track_box_ap);
    track_box.setPickable(true);
    // The user data lets whatever picks the box map it back to this Track3D.
    track_box.setUserData(this);
    track_box.setCapability(Box.ALLOW_PICKABLE_READ);
    // Each of the six faces gets read access to its geometry's vertex count, coordinates and
    // format; Java 3D requires these to be granted before the box goes live for that data to be
    // read later.
    track_box.getShape(Box.TOP).setCapability(Shape3D.ALLOW_GEOMETRY_READ);
    track_box.getShape(Box.TOP).getGeometry().setCapability(GeometryArray.ALLOW_COUNT_READ);
    track_box.getShape(Box.TOP).getGeometry().setCapability(GeometryArray.ALLOW_COORDINATE_READ);
    track_box.getShape(Box.TOP).getGeometry().setCapability(GeometryArray.ALLOW_FORMAT_READ);
    track_box.getShape(Box.BOTTOM).setCapability(Shape3D.ALLOW_GEOMETRY_READ);
    track_box.getShape(Box.BOTTOM).getGeometry().setCapability(GeometryArray.ALLOW_COORDINATE_READ);
    track_box.getShape(Box.BOTTOM).getGeometry().setCapability(GeometryArray.ALLOW_COUNT_READ);
    track_box.getShape(Box.BOTTOM).getGeometry().setCapability(GeometryArray.ALLOW_FORMAT_READ);
    track_box.getShape(Box.FRONT).setCapability(Shape3D.ALLOW_GEOMETRY_READ);
    track_box.getShape(Box.FRONT).getGeometry().setCapability(GeometryArray.ALLOW_COORDINATE_READ);
    track_box.getShape(Box.FRONT).getGeometry().setCapability(GeometryArray.ALLOW_COUNT_READ);
    track_box.getShape(Box.FRONT).getGeometry().setCapability(GeometryArray.ALLOW_FORMAT_READ);
    track_box.getShape(Box.BACK).setCapability(Shape3D.ALLOW_GEOMETRY_READ);
    track_box.getShape(Box.BACK).getGeometry().setCapability(GeometryArray.ALLOW_COORDINATE_READ);
    track_box.getShape(Box.BACK).getGeometry().setCapability(GeometryArray.ALLOW_COUNT_READ);
    track_box.getShape(Box.BACK).getGeometry().setCapability(GeometryArray.ALLOW_FORMAT_READ);
    track_box.getShape(Box.LEFT).setCapability(Shape3D.ALLOW_GEOMETRY_READ);
    track_box.getShape(Box.LEFT).getGeometry().setCapability(GeometryArray.ALLOW_COORDINATE_READ);
    track_box.getShape(Box.LEFT).getGeometry().setCapability(GeometryArray.ALLOW_COUNT_READ);
    track_box.getShape(Box.LEFT).getGeometry().setCapability(GeometryArray.ALLOW_FORMAT_READ);
    track_box.getShape(Box.RIGHT).setCapability(Shape3D.ALLOW_GEOMETRY_READ);
    track_box.getShape(Box.RIGHT).getGeometry().setCapability(GeometryArray.ALLOW_COORDINATE_READ);
    track_box.getShape(Box.RIGHT).getGeometry().setCapability(GeometryArray.ALLOW_COUNT_READ);
    track_box.getShape(Box.RIGHT).getGeometry().setCapability(GeometryArray.ALLOW_FORMAT_READ);
    //*************
    
    track_box_tg.addChild(track_box);
    
    //**Create the center line
    rail_length = (end_nt - beginning_nt) / Platform3D.nt_to_local_scale;
    rail_lift_v3f.set(0.0f, 0.0f, track_box_thickness);
    // A Cylinder is built along its local y axis; rotating 90 degrees about z lays it along x.
    rail_rot_T3D.rotZ(Math.toRadians(90)); //lays the cylinder along the x-axis
    rail_lift_T3D.set(rail_lift_v3f);
    // Translation times rotation: the rail is rotated first, then lifted one thickness, which
    // against the box group's -thickness offset puts it on the box's top face, centred along the
    // box.
    rail_lift_T3D.mul(rail_rot_T3D);
    rail_lift_tg.setTransform(rail_lift_T3D);
    
    // When the option is on and a rail is attached, the old rail is detached before the field is
    // reassigned, so it is not left in the graph.
    if (OptionsDialog.__setShowCenterLine && rail_lift_tg.numChildren() > 0) {
       rail_lift_tg.removeChild(rail);
    }
    
    rail = null;
    rail = new Cylinder(rail_radius, rail_length, rail_ap);
    rail.setPickable(false);
    rail.setCapability(Cylinder.ALLOW_PICKABLE_READ);
    
    if (OptionsDialog.__setShowCenterLine) {
       rail_lift_tg.addChild(rail); //only put it into the scenegraph if it's supposed to be shown
    }
  }
  
  
  /**
   * Swaps this track's appearances to the highlight colouring and material; the shared static
   * materials and attributes are never edited.
   */
  public final void highlightTrack() { //highlight
    rail_ap.setColoringAttributes(highlightrailcolor);
    text_ap.setColoringAttributes(highlighttextcolor);
    track_box_ap.setMaterial(track_box_highlight_mat);
  }
  
  /**
   * Restores the defaults set in the constructor.
   */
  public final void unHighlightTrack() { //unhighlight
    rail_ap.setColoringAttributes(railcolor);
    text_ap.setColoringAttributes(text_color);
    track_box_ap.setMaterial(track_box_mat);
  }
  
  /**
   * Only the "exon" feature list takes part; a track with no exon features ignores the call.
   */
  public final void highlightTranscript(String[] accession_ids) {
    FeatureList3D currFeatureList3D = null;
    if (FeatureTypeHash.containsKey("exon")) {
      currFeatureList3D = (FeatureList3D) FeatureTypeHash.get("exon");
      currFeatureList3D.highlightTranscript(accession_ids);
    }
  }
  
  public final void unHighlightTranscript(String[] accession_ids) {
    FeatureList3D currFeatureList3D = null;
    if (FeatureTypeHash.containsKey("exon")) {
      currFeatureList3D = (FeatureList3D) FeatureTypeHash.get("exon");
      currFeatureList3D.unHighlightTranscript(accession_ids);
    }
  }
  
  /**
   * Unknown names, and names mapped to null, are ignored.
   */
  public final void resetFeatureList(String feature_name) {
    if (FeatureTypeHash.containsKey(feature_name)) {
          FeatureList3D currFeatureList3D = (FeatureList3D)FeatureTypeHash.get(feature_name);
          if (currFeatureList3D != null) {
            currFeatureList3D.resetFeatures();
          }
    }
  }
  
  //moves the track to a new y position and refreshes it
  public final void resetTrack(float new_y_position) {
    // Skips the transform write when y is unchanged, but always goes on to the feature refresh
    // below.
    if (track_y_position != new_y_position) {
      track_y_position = new_y_position;
      
      //just set tg, any children under it will be adjusted
      trackV3f.set(0.0f, track_y_position, 0.0f);
      trackT3D.set(trackV3f);
      track_tg.setTransform(trackT3D);
    }
    //also, make sure backend features are up to date
   resetTrack();
    
  }
  
  public final void resetTrack() {
    // Relabels on a flip: forward shows start then end over the real range; reversed swaps the
    // labels and uses 0..length, so 1000..3000 becomes working 0..2000 with 3000 shown at the
    // track start.
    if (track.getReverse() != current_reverse) {
        if (!track.getReverse()) {
            working_start = beginning_nt;
            working_end = end_nt;
            track_beginning_text_text3D.setString(String.valueOf(beginning_nt));
            track_end_text_text3D.setString(String.valueOf(end_nt));
        } else {
            working_start = 0;
            working_end = (end_nt - beginning_nt);
            track_beginning_text_text3D.setString(String.valueOf(end_nt));
            track_end_text_text3D.setString(String.valueOf(beginning_nt));
        }
    }
    
    // Because current_reverse starts opposite to the track's flag, the first call after
    // construction enters here as long as that flag has not changed since.
    if (Platform3D.nt_to_local_scale != current_scale || track.getReverse() != current_reverse) {
      
      // Updated before the feature lists reset, so anything reading getReverse() during the reset
      // sees the new orientation.
      current_reverse = track.getReverse();
      
      //deal with the features first
           Enumeration enumeration = FeatureTypeHash.elements();
           while(enumeration.hasMoreElements()) {
                FeatureList3D thisfeaturelist = (FeatureList3D)enumeration.nextElement();
                thisfeaturelist.resetFeatures();
           }
           
           // A scale change also moves the end label and rebuilds box and rail; a flip alone
           // leaves the geometry in place, since only labels and features depend on orientation.
           if (Platform3D.nt_to_local_scale != current_scale) {
               //now...the end track text
               track_end_text_v3f.set((end_nt - beginning_nt) / Platform3D.nt_to_local_scale, track_ends_text_offset, feature_lift);
               track_end_text_T3D.set(track_end_text_v3f);
               track_end_text_tg.setTransform(track_end_text_T3D);
               track_box_tg.removeChild(track_box); //remove this box
               // The rail is detached here so createTrackBox() can build a fresh one and re-add it
               // if the option is on.
               setShowCenterLine(false);//precautionary remove of center rail to be recreated
               createTrackBox();
               current_scale = Platform3D.nt_to_local_scale; //since we've always created relative to the current scale, initialize this value!
           }
    } 
  }
  
  protected final String getTrackName() {
     return track_name;
  }
  
  /**
   * Nucleotide bounds as given by the track, independent of reversal.
   */
  protected final int getStart() {
     return beginning_nt;
  }
  
  protected final int getEnd() {
      return end_nt;
  }
  
  
  protected final int getWorkingStart() {
      // an unreversed track works from beginning_nt to end_nt,
      // a reversed track works from 0 to its length
      return working_start;
  }
  
  /**
   * Zero until resetTrack() has run once, since nothing else assigns it.
   */
  protected final int getWorkingEnd() {
      return working_end;
  }
  
  protected final boolean getReverse() {
      return current_reverse;
  }
  
  /**
   * Feature lists attach their nodes here, so features share the track's x offset, lift and y
   * position.
   */
  protected TransformGroup getFeatureTransformGroup() {
      return this.track_text_xpos_tg;
  }
  
  
  /**
   * The same span the box, rail and reversed working range are built from.
   */
  protected final int getLength() {
      return end_nt - beginning_nt;
  }
  
  /**
   * Inclusive overlap test: on a 1000..2000 track, a 2000..2100 feature is kept and 2001..2100
   * dropped. The list for the feature's name is created on first use, then receives the feature.
   */
  protected final void addFeature(TrackFeature userdata) {
      
      boolean addThisFeature = false;
      //only add features that overlap the track
          if (!(userdata.getStart() > end_nt || userdata.getEnd() < beginning_nt)) {
              addThisFeature = true;
          }
      
      if (addThisFeature == true) {
          
        FeatureList3D currFeatureList3D = null;
          
            //if already exists, don't create new
            if (FeatureTypeHash.containsKey(userdata.getFeatureName())) {
                currFeatureList3D = (FeatureList3D)FeatureTypeHash.get(userdata.getFeatureName());
            } else {
                currFeatureList3D = new FeatureList3D(userdata.getFeatureName());
                //create new
                FeatureTypeHash.put(userdata.getFeatureName(), currFeatureList3D);
            }
            
         currFeatureList3D.addFeature(this, userdata);
      }
  }
  
  /**
   * An exact key takes precedence; otherwise the pattern is applied with find(), so it matches
   * anywhere in a key, e.g. "RNA" hits both "mRNA" and "tRNA". A malformed pattern throws
   * PatternSyntaxException.
   */
  protected final void removeFeature(String feature_name, String accession_id) {
      //without an exact match, feature_name is used as a regular expression against all feature names
      if (FeatureTypeHash.containsKey(feature_name)) {
          FeatureList3D currFeatureList3D = (FeatureList3D)FeatureTypeHash.get(feature_name);
          currFeatureList3D.removeFeature(track_text_xpos_tg, accession_id);
      } else {
          Enumeration enumeration = FeatureTypeHash.keys();
          Pattern p = Pattern.compile(feature_name);
          while(enumeration.hasMoreElements()) {
                 String key = (String) enumeration.nextElement();
                 Matcher m = p.matcher(key);// get a matcher object
                 if (m.find()) {
                    FeatureList3D currFeatureList3D = (FeatureList3D)FeatureTypeHash.get(key);
                    currFeatureList3D.removeFeature(track_text_xpos_tg, accession_id);

                 }
          }
      }
  }
  
  /**
   * Same lookup as removeFeature(), but kills whole lists; the killed lists stay in
   * FeatureTypeHash, unlike in kill().
   */
  protected final void removeFeatureName(String feature_name) {
      if (FeatureTypeHash.containsKey(feature_name)) {
          FeatureList3D currFeatureList3D = (FeatureList3D)FeatureTypeHash.get(feature_name);
          currFeatureList3D.kill(track_text_xpos_tg);
      } else {
          Enumeration enumeration = FeatureTypeHash.keys();
          Pattern p = Pattern.compile(feature_name);
          while(enumeration.hasMoreElements()) {
                 String key = (String) enumeration.nextElement();
                 Matcher m = p.matcher(key);// get a matcher object
                 if (m.find()) {
                    FeatureList3D currFeatureList3D = (FeatureList3D)FeatureTypeHash.get(key);
                    currFeatureList3D.kill(track_text_xpos_tg);
                         
                 }
          }
      }
  }
  
  /**
   * Kills every list's nodes but keeps the entries in FeatureTypeHash.
   */
  protected final void removeAllFeatures() {
      Enumeration enumeration = FeatureTypeHash.elements();
           while(enumeration.hasMoreElements()) {
                FeatureList3D thisfeaturelist = (FeatureList3D)enumeration.nextElement();
                thisfeaturelist.kill(track_text_xpos_tg);
                
           }
  }
  

  /**
   * Inverse of the x placement: adding platform_x_length gives the local distance from the track
   * start, times nt per unit. With platform_x_length 10, scale 100 and x = -8, the distance is 200
   * nt: 1200 on a forward 1000..3000 track, 2800 if reversed. The result is clamped to start..end.
   */
  protected final int getBase(double x_coord) {
        //converts x_coord to nucleotide coordinate

        double distance_nt = (x_coord + Platform3D.platform_x_length) * Platform3D.nt_to_local_scale;
        
        int nearest_base;
        
        if (current_reverse) {
            nearest_base = (int) Math.round(end_nt - distance_nt);
        } else {
            nearest_base = (int) Math.round(distance_nt + beginning_nt);
        }
        
        return Math.min(end_nt, Math.max(beginning_nt, nearest_base));
        
    
  }
  
  /**
   * Tears the subgraph down from the leaves up and returns track_tg, which is still a child of
   * platform_tg; this method does not detach it from there.
   */
  protected final TransformGroup kill() {
       //remove the track
       
       
       
       //take out the box
       //**BOX************
       track_box_tg.removeChild(track_box);
       track_box = null;
       //*************
       track_text_xpos_tg.removeChild(track_box_tg);
       
       //take out the center line
       setShowCenterLine(false);
       // Removing rail_lift_tg takes anything still under it along with it.
       track_box_tg.removeChild(rail_lift_tg); //whatever's in it, goes too
       rail = null;
       
       
       //take out the short species name
       track_text_scale_tg.removeChild(track_text_shape3D);
       track_text_xpos_tg.removeChild(track_text_scale_tg);
       
       //take out the beginning and end position markers
       track_beginning_text_scale_tg.removeChild(track_beginning_text_shape3D);
       track_beginning_text_tg.removeChild(track_beginning_text_scale_tg);
       track_text_xpos_tg.removeChild(track_beginning_text_tg);
       track_beginning_text_shape3D = null; //just in case
       
       track_end_text_scale_tg.removeChild(track_end_text_shape3D);
       track_end_text_tg.removeChild(track_end_text_scale_tg);
       track_text_xpos_tg.removeChild(track_end_text_tg);
       track_end_text_shape3D = null;


       
       //now deal with features
      Enumeration enumeration = FeatureTypeHash.elements();
      // Each list's nodes are removed from track_text_xpos_tg, and the list is dropped from the
      // hash under the name it reports.
      while(enumeration.hasMoreElements()) {
           FeatureList3D thisfeaturelist = (FeatureList3D)enumeration.nextElement();
           String feature_name = thisfeaturelist.getFeatureName();
           thisfeaturelist.kill(track_text_xpos_tg);
           //remove them all!
           FeatureTypeHash.remove(feature_name);
           
      }
       
       //take out the track's contents
       track_tg.removeChild(track_text_xpos_tg);
       
       
       return track_tg;
    
  }
  
  
}
