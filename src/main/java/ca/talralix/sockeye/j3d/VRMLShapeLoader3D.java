package ca.talralix.sockeye.j3d;

import ca.talralix.sockeye.gui.Sockeye;

import com.sun.j3d.loaders.Scene;
import com.sun.j3d.loaders.vrml97.VrmlLoader;
import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import com.sun.j3d.utils.geometry.Stripifier;

import java.io.File;
import java.util.Enumeration;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Geometry;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.swing.JOptionPane;
import javax.vecmath.Vector3d;

/**
 * This class loads a VRML97 Scenegraph (*.wrl) and extracts
 * the shape_data from it.
 * <br><em>The VRML file is expected to have only one shape node in it.</em>
 * <br>It is used to define the 3D models that represent the shapes drawn
 * for features in Sockeye's visualizer.
 */
class VRMLShapeLoader3D {
    
    /**
     * shape is never cleared, so on a loader reused for a second file the first file's Shape3D is
     * kept.
     */
    private Shape3D shape;
    private Vector3d dims;
    private Vector3d shape_transform;
    private GeometryArray ga_with_normals;
    private Shape3D second_shape;
    
    public VRMLShapeLoader3D() {
        shape = null;
        second_shape = null;
    }
    
    
    /**
     * Loads a shape into <code>shape</code> from the specified file <code>filename</code>
     * @param filename name of file to load
     * @returns true if load is successful, false otherwise
     */
    public boolean loadShape(String filename) {
        VrmlLoader loader = new VrmlLoader();
        Scene scene = null;
        File file = new File(filename);
        if (!file.exists()) {
            String message = filename + " does not exist.";
            JOptionPane.showMessageDialog(null, message, 
                    "VRML File Load Failed", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        try {
            // Any exception from the loader, parse errors included, is shown in a dialog with its
            // stack trace sent to Sockeye.__log, and the method returns false.
            scene = loader.load(filename);
        } catch (Exception e) {
            String message = "Unable to load " + filename;
            JOptionPane.showMessageDialog(null, message, 
                    "VRML File Load Failed", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace(Sockeye.__log);
            return false;
        }
        //get the Scenegraph
        BranchGroup wrlBranch = scene.getSceneGroup();
        if (scene != null) {
            wrlBranch.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
            wrlBranch.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
            findShape(wrlBranch);
        //get shape
            if (shape != null) {
                shape.setBoundsAutoCompute(true);
                shape.setPickable(true);
                shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
                shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                shape.setCapability(Shape3D.ALLOW_PICKABLE_READ);
                // When this is false, dims and shape_transform keep whatever they held before and
                // no geometry with normals is built.
                boolean isGeometryArray = calculateDimensions();
        //calculate dims and shape_transform
                if (isGeometryArray) {
                    generateNormals();
                    return true;
                }
                else {
                    String message = "Unable to get geometry array from " + filename;
                    JOptionPane.showMessageDialog(null, message, 
                            "VRML File Load Failed", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
            else {
                String message = "Unable to get shape from " + filename;
                JOptionPane.showMessageDialog(null, message, 
                        "VRML File Load Failed", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        else {
            String message = "Unable to get scenegraph from " + filename;
            JOptionPane.showMessageDialog(null, message, 
                    "VRML File Load Failed", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }
    
    
    /**
     * Null until loadShape has succeeded. This is the array rebuilt in generateNormals, not the
     * geometry held by shape, and its coordinates are not shifted by shape_transform.
     */
    public Geometry getGeometry() {
        return ga_with_normals;
    }
    public Vector3d getDims() {
        return dims;
    }
    /**
     * Translation that moves the bounding-box centre to the local origin.
     */
    public Vector3d getShapeTransform() {
        return shape_transform;
    }
    
    
    
    /**
     * Finds the first <code>Shape3D</code> referenced in <code>g</code>'s children.
     * Depth-first search.
     * @param g group
     */
    private void findShape(Group g) {
        // Depth-first: a Shape3D inside an earlier child group wins over one later in this group.
        // break only ends this level, so the parent's loop keeps going, but the null check keeps
        // the first match.
        Enumeration enumKids = g.getAllChildren();
        while (enumKids.hasMoreElements()) {
            Node thisnode = (Node)enumKids.nextElement();
            if (!(thisnode instanceof Shape3D)) {
                if (thisnode instanceof Group) {
                    findShape((Group)thisnode);
                }
            }
            else {
                if (shape == null) {
                    shape = (Shape3D)thisnode;
                }
                break;
            }
        }
    }
    
    
    /**
     * calculate dims and shape_transform
     */
    private boolean calculateDimensions() {
        if (!(shape.getGeometry() instanceof GeometryArray)) return false;
        
//we need to translate the shape so that the origin of its <b>local</b> coordinate
//frame is in its center
        
        GeometryArray ga = (GeometryArray) shape.getGeometry();
        //setting the capability allows the program to get the coordinates
        ga.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        // Coordinates come packed as x, y, z per vertex, three doubles each.
        int num_vertices = ga.getVertexCount();
        int num_coords = num_vertices * 3;
        double [] coords = new double[num_coords];
        ga.getCoordinates(0, coords);
        //calculate x, y, z min and max
        int i = 0;
        // Seeded from the first vertex. A geometry with no vertices leaves coords empty, so this
        // read throws ArrayIndexOutOfBoundsException. The loop below then steps one vertex at a
        // time.
        double max_x = coords[i];
        double min_x = coords[i];
        i++;
        double max_y = coords[i];
        double min_y = coords[i];
        i++;
        double max_z = coords[i];
        double min_z = coords[i];
        i++;
        while (i < num_coords) {
            if (coords[i] < min_x) min_x = coords[i];
            if (coords[i] > max_x) max_x = coords[i];
            i++;
            if (coords[i] < min_y) min_y = coords[i];
            if (coords[i] > max_y) max_y = coords[i];
            i++;
            if (coords[i] < min_z) min_z = coords[i];
            if (coords[i] > max_z) max_z = coords[i];
            i++;
        }
        //calculate
        double shape_x_length = max_x - min_x;
        double shape_y_width = max_y - min_y;
        double shape_z_thickness = max_z - min_z;
        dims = new Vector3d(shape_x_length, shape_y_width, shape_z_thickness);
        // Negated box centre. Example: x from -1 to 3 gives length 4 and transform -(3 + -1) / 2 =
        // -1, moving the centre at 1 to 0.
        double shape_x_transform = (-1 * (max_x + min_x)) / 2;
        double shape_y_transform = (-1 * (max_y + min_y)) / 2;
        double shape_z_transform = (-1 * (max_z + min_z)) / 2;
        shape_transform = new Vector3d(shape_x_transform, shape_y_transform, shape_z_transform);
        return true;
    } //end of calculateDimensions
    
    private void generateNormals() {
        //get the geometry for the shape and apply the NormalGenerator
        GeometryInfo gi = new GeometryInfo((GeometryArray) shape.getGeometry());
        NormalGenerator ng = new NormalGenerator();
        // Normals are generated before stripifying so that the strip array built from gi carries
        // them.
        ng.generateNormals(gi);
        Stripifier st = new Stripifier();
        st.stripify(gi);
        ga_with_normals = gi.getGeometryArray();
        // Set on the new array because it is a separate object from the shape's geometry, whose
        // capability was set in calculateDimensions.
        ga_with_normals.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
    }

    
} //end of class VRMLShapeLoader3D
