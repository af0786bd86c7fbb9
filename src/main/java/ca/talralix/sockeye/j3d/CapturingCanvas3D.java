/*
 * A Java 3D canvas that can save its rendered frame to a JPEG file. captureCanvas records the size
 * and target file, raises a flag and asks for a repaint. The next postSwap, which runs after the
 * frame is shown, reads that many pixels back from the framebuffer and encodes them at full
 * quality. It then reports the result to the user in a dialog.
 */
package ca.talralix.sockeye.j3d;

import ca.talralix.sockeye.gui.Sockeye;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.GraphicsConfiguration;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.GraphicsContext3D;
import javax.media.j3d.ImageComponent;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Raster;
import javax.swing.JOptionPane;
import javax.vecmath.Point3f;

public class CapturingCanvas3D  extends Canvas3D
{
	private boolean _writeJPEG;
	private int _pic_width = 512;
	private int _pic_height = 512;
	private File _output_file;

	public CapturingCanvas3D(GraphicsConfiguration gc)
	{
		super(gc);
	}

	@Override
	public void postSwap()
	{
		// Normal frames skip this block; only the first swap after captureCanvas does a capture.
		if (_writeJPEG)
		{
			GraphicsContext3D ctx = this.getGraphicsContext3D();
			// Reads a width-by-height block of pixels, starting at source offset 0,0, into a
			// buffered RGB image.
			Raster ras = new Raster(new Point3f(-1.0f, -1.0f, -1.0f), Raster.RASTER_COLOR, 0, 0, _pic_width, _pic_height, new ImageComponent2D(ImageComponent.FORMAT_RGB, new BufferedImage(_pic_width, _pic_height, BufferedImage.TYPE_INT_RGB)), null);
			ctx.readRaster(ras);
			BufferedImage img = ras.getImage().getImage();

			FileOutputStream out = null;
			try
			{
				out = new FileOutputStream(_output_file);
				JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
				JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(img);
				// A quality of 1.0 is the encoder's highest setting; false does not force baseline
				// quantization tables.
				param.setQuality(1.0f, false);
				encoder.setJPEGEncodeParam(param);
				encoder.encode(img);
				// The flag clears after a successful encode; after an IOException it is cleared
				// in the handler, so the capture is not retried.
				_writeJPEG = false;
				out.close();

				String message = "Canvas Exported to: ".concat(String.valueOf(_output_file.toString()));
				JOptionPane.showMessageDialog(this.getParent(), message, "Save Successful", JOptionPane.INFORMATION_MESSAGE);
			}
			catch (IOException e)
			{
				_writeJPEG = false;
				if (out != null)
				{
					try
					{
						out.close();
					}
					catch (IOException ignored)
					{
					}
				}
				// The same text is shown in the dialog and written to the application log together
				// with the exception text.
				String message = String.valueOf((new StringBuffer("Canvas Export to: ")).append(_output_file.toString()).append("failed: I/O exception."));
				JOptionPane.showMessageDialog(this.getParent(), message, "Save Failed", JOptionPane.ERROR_MESSAGE);
				Sockeye.__log.println(String.valueOf((new StringBuffer(String.valueOf(message))).append(":\t").append(e.toString())));
			}
		}
	}

	/**
	 * Nothing is captured here: the work happens in postSwap on the next rendered frame, so the
	 * file is written only after that repaint.
	 */
	public void captureCanvas(int width, int height, File output_file)
	{
		_pic_width = width;
		_pic_height = height;
		_output_file = output_file;
		_writeJPEG = true;
		this.repaint();
	}
}
