/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGEncodeParam (Sun's JPEG codec, gone from the JDK):
 * the settings a JPEGImageEncoder writes with; only the quality is kept.
 * Callers: ca.talralix.sockeye.j3d.Visualizer3D, ca.talralix.sockeye.j3d.CapturingCanvas3D.
 */
package com.sun.image.codec.jpeg;

public interface JPEGEncodeParam
{
    /**
     * Sets the compression quality, 0.0 (smallest) to 1.0 (best). The second argument (force
     * baseline tables) is accepted and ignored; javax.imageio always writes baseline JPEG.
     */
    void setQuality(float quality, boolean forceBaseline);
}
