/*
 * Keeps the help frame's bounds between runs in a properties file under the user directory. The
 * first loadBounds reads that file once and caches the result, and saveBounds replaces the cache
 * and rewrites the file, so later loads return the saved value without touching disk. File errors
 * are printed to Sockeye.__log and not passed to the caller.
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

public class HelpFrameBoundsPersistence implements S7HelpFrameBounds {

    /**
     * Null until the first load or save. Once set, loadBounds returns this same object and does
     * not read the file again.
     */
    protected Rectangle ivBounds = null;

    public HelpFrameBoundsPersistence() {
        super();
    }

    public Rectangle loadBounds() {
        if (ivBounds == null) {
            Properties props = new Properties();
            File helpFrameProperitesFile = getHelpFrameProperitesFile();
            FileInputStream fis = null;
            // With no file, props stays empty and every value below comes from its default.
            if (helpFrameProperitesFile.exists()) {
                try {
                    fis = new FileInputStream(helpFrameProperitesFile);
                    props.load(fis);
                }
                catch (FileNotFoundException ex) {
                    ex.printStackTrace(Sockeye.__log);
                }
                catch (IOException eio) {
                    eio.printStackTrace(Sockeye.__log);
                }
                finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        }
                        catch (IOException ecl) {
                            ecl.printStackTrace(Sockeye.__log);
                        }
                    }
                }
            }
            // A key missing from the file takes its default, so a first run gives a 750 by 450
            // frame whose corner is at (100, 100).
            int x = Integer.parseInt(props.getProperty("x", "100"));
            int y = Integer.parseInt(props.getProperty("y", "100"));
            int width = Integer.parseInt(props.getProperty("width", "750"));
            int height = Integer.parseInt(props.getProperty("height", "450"));

            ivBounds = new Rectangle(x, y, width, height);
        }
        return ivBounds;
    }

    public void saveBounds(Rectangle bounds) {
        // Clone so that later changes the caller makes to bounds don't alter the cached copy.
        ivBounds = (Rectangle) bounds.clone();
        Properties props = new Properties();

        props.setProperty("x", Integer.toString(ivBounds.x));
        props.setProperty("y", Integer.toString(ivBounds.y));
        props.setProperty("width", Integer.toString(ivBounds.width));
        props.setProperty("height", Integer.toString(ivBounds.height));

        FileOutputStream fos = null;
        try {
            // Opening a FileOutputStream truncates the existing file, so each save replaces all
            // four keys.
            fos = new FileOutputStream(getHelpFrameProperitesFile());
            props.store(fos, "help frame");
        }
        catch (FileNotFoundException efnf) {
            efnf.printStackTrace(Sockeye.__log);
        }
        catch (IOException ioex) {
            ioex.printStackTrace(Sockeye.__log);
        }
        finally {
            if (fos != null) {
                try {
                    fos.close();
                }
                catch (IOException ecl) {
                    ecl.printStackTrace(Sockeye.__log);
                }
            }
        }
    }

    /**
     * Used by both load and save, and creates the props folder under Configuration.USER_DIR if it
     * is absent.
     */
    protected File getHelpFrameProperitesFile() {
        String homeDir = Configuration.USER_DIR;
        File file = new File(homeDir, "props");
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(file, "helpFrame.properties");
        return file;
    }

}
