/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGCodec (Sun's JPEG codec, gone from the JDK): makes
 * JPEG encoders that hand the work to javax.imageio (the "jpeg" ImageWriter, with the parameter's
 * quality as its compression quality).
 * Callers: ca.talralix.sockeye.j3d.Visualizer3D, ca.talralix.sockeye.j3d.CapturingCanvas3D.
 */
package com.sun.image.codec.jpeg;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class JPEGCodec
{
    private JPEGCodec()
    {
    }

    public static JPEGImageEncoder createJPEGEncoder(OutputStream out)
    {
        return new Encoder(out);
    }

    /** The quality setting; 0.75 is the usual JPEG default. */
    private static class Param implements JPEGEncodeParam
    {
        float quality = 0.75f;

        public void setQuality(float quality, boolean forceBaseline)
        {
            if(quality < 0f) quality = 0f;
            if(quality > 1f) quality = 1f;
            this.quality = quality;
        }
    }

    private static class Encoder implements JPEGImageEncoder
    {
        private OutputStream out;
        private Param param = new Param();

        Encoder(OutputStream out)
        {
            this.out = out;
        }

        public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image)
        {
            return new Param();
        }

        public void setJPEGEncodeParam(JPEGEncodeParam p)
        {
            if(p instanceof Param)
            {
                param = (Param)p;
            }
        }

        public void encode(BufferedImage image) throws IOException
        {
            Iterator writers = ImageIO.getImageWritersByFormatName("jpeg");
            if(!writers.hasNext())
            {
                throw new IOException("no JPEG writer in javax.imageio");
            }
            ImageWriter writer = (ImageWriter)writers.next();
            ImageWriteParam iwp = writer.getDefaultWriteParam();
            iwp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            iwp.setCompressionQuality(param.quality);

            // The stream is flushed but left open; the caller closes its own OutputStream.
            ImageOutputStream ios = ImageIO.createImageOutputStream(out);
            if(ios == null)
            {
                throw new IOException("cannot write to the output stream");
            }
            try
            {
                writer.setOutput(ios);
                writer.write(null, new IIOImage(toRGB(image), null, null), iwp);
                ios.flush();
            }
            finally
            {
                writer.dispose();
                ios.close();
            }
            out.flush();
        }

        /** The JPEG writer takes plain RGB or grey images only; copy anything else to RGB. */
        private static BufferedImage toRGB(BufferedImage image)
        {
            int type = image.getType();
            if(type == BufferedImage.TYPE_INT_RGB || type == BufferedImage.TYPE_3BYTE_BGR
                || type == BufferedImage.TYPE_BYTE_GRAY)
            {
                return image;
            }
            BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(),
                BufferedImage.TYPE_INT_RGB);
            Graphics2D g = rgb.createGraphics();
            g.drawImage(image, 0, 0, null);
            g.dispose();
            return rgb;
        }
    }
}
