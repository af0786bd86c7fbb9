/*
 * Bundles one feature display with a Java3D geometry, appearance, shape dimensions and shape
 * transform vector, so that feature shapes built from the same library entry can reuse them. The
 * references are set once in the constructor and only read through getters, which return the
 * stored objects themselves.
 */
package ca.talralix.sockeye.j3d;

import ca.talralix.sockeye.config.FeatureDisplay;

import javax.media.j3d.Appearance;
import javax.media.j3d.Geometry;
import javax.vecmath.Vector3d;

/**
 * The Java3D components for a given shape in the shape library that are being shared.
 */
class SharedFeatureComponent3D{
    
    private FeatureDisplay fd;
    private Geometry geometry;
    private Vector3d shape_dims;
    private Appearance appearance;
    private Vector3d shape_transform;
    
    /**
     * Stores each argument as given, without null checks or copies, so every holder of this
     * instance shares the same Geometry and Appearance objects.
     */
    public SharedFeatureComponent3D(FeatureDisplay fd, Geometry geometry, Vector3d shape_dims, Appearance appearance, Vector3d shape_transform){
        
        this.fd = fd;
        this.geometry = geometry;
        this.shape_dims = shape_dims;
        this.appearance = appearance;
        this.shape_transform = shape_transform;
    }
    
    public FeatureDisplay getFeatureDisplay(){
        return fd;
    }
    
    public Geometry getGeometry(){
        return geometry;
    }
    
    public Vector3d getShapeDims(){
        return shape_dims;
    }
    
    public Appearance getAppearance(){
        return appearance;
    }
    
    public Vector3d getShapeTransform(){
        return shape_transform;
    }
        
}
