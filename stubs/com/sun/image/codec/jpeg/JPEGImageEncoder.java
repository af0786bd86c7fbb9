/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGImageEncoder (Sun's JPEG codec, gone from the JDK):
 * writes a BufferedImage as JPEG to the stream it was made for (see JPEGCodec).
 * Callers: ca.talralix.sockeye.j3d.Visualizer3D, ca.talralix.sockeye.j3d.CapturingCanvas3D.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface JPEGImageEncoder
{
    JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image);

    void setJPEGEncodeParam(JPEGEncodeParam param);

    void encode(BufferedImage image) throws IOException;
}
