/*
 * Stores the online help window's position and size in a properties file under the user directory,
 * through the help library's S7HelpFrameBounds hook. loadBounds reads the file once and caches the
 * rectangle in ivBounds. saveBounds replaces that cache with a copy and rewrites the file. Any I/O
 * errors are printed to the application log and are not rethrown.
 */
package ca.talralix.sockeye.help;

import ca.talralix.sockeye.config.Configuration;
import ca.talralix.sockeye.gui.Sockeye;

import com.software7.help.onlinehelp.S7HelpFrameBounds;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class HelpFrameBoundsPersistence implements S7HelpFrameBounds
{
	protected Rectangle ivBounds = null;


	@Override
	public Rectangle loadBounds()
	{
		// Only the first call reads the disk. Later calls return the cached rectangle, including
		// one set by saveBounds.
		if (ivBounds == null)
		{
			Properties props = new Properties();
			File helpFrameProperitesFile = getHelpFrameProperitesFile();
			if(helpFrameProperitesFile.exists())
			{
				try
				{
                            	FileInputStream fis = new FileInputStream(helpFrameProperitesFile);
				try
				{
					props.load(fis);
				}
				finally
				{
        	                fis.close();
				}
				}
				catch(FileNotFoundException ex)
				{
					ex.printStackTrace(Sockeye.__log);
				}
				catch(IOException eio)
				{
					eio.printStackTrace(Sockeye.__log);
				}
			}
			
			// If the file or a key is missing, the values fall back to position 100,100 and size
			// 750x450. A non-numeric value throws NumberFormatException, which is not caught here.
			int x = Integer.parseInt(props.getProperty("x", "100"));
	    	int y = Integer.parseInt(props.getProperty("y", "100"));
		    int width = Integer.parseInt(props.getProperty("width", "750"));
			int height = Integer.parseInt(props.getProperty("height", "450"));
			ivBounds = new Rectangle(x, y, width, height);
		
		}
		return ivBounds;
	}

	@Override
	public void saveBounds(Rectangle bounds)
	{
		// The clone keeps later changes to the caller's rectangle out of the cache.
		ivBounds = (Rectangle)bounds.clone();
		Properties props = new Properties();
		props.setProperty("x", Integer.toString(ivBounds.x));
		props.setProperty("y", Integer.toString(ivBounds.y));
		props.setProperty("width", Integer.toString(ivBounds.width));
		props.setProperty("height", Integer.toString(ivBounds.height));
		
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(getHelpFrameProperitesFile());
			try
			{
				props.store(fos, "help frame");
			}
			finally
			{
				fos.close();
			}
		}
		catch(FileNotFoundException efnf)
		{
			efnf.printStackTrace(Sockeye.__log);
		}
		catch(IOException ioex)
		{
			ioex.printStackTrace(Sockeye.__log);
		}
	}

	
	/**
	 * Creates a help folder under Configuration.USER_DIR if it is absent; the result of mkdir is
	 * not checked. Returns helpFrame.properties inside that folder, which may not exist yet.
	 */
	protected File getHelpFrameProperitesFile()
	{
		String homeDir = Configuration.USER_DIR;

		File file = new File(homeDir, "help");

		if (file.exists() == false)
		{
			file.mkdir();
		}

                file = new File(file, "helpFrame.properties");
		return file;
	}
}
