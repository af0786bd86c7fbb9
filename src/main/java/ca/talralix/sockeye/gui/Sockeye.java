/*
 * Starts the application. main sets popup behaviour, does a quick configuration read, shows a
 * splash screen, picks the log stream and look and feel, then constructs Sockeye. The constructor
 * does the full configuration read and initialises connections and online help. Only then does it
 * build and centre the main frame, so the help broker already exists when menus and dialogs ask
 * for it. The static log, frame and help broker are shared with the rest of the GUI.
 */
package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.config.Configuration;
import ca.talralix.sockeye.config.ConnectionManager;
import ca.talralix.sockeye.help.HelpFrameBoundsPersistence;

import com.software7.help.onlinehelp.S7HelpBroker;
import com.software7.help.onlinehelp.S7HelpSet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URL;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.JPopupMenu;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.gsc.lookandfeel.GSCLookAndFeel;

/**
 * Main Sockeye class.
 *
 */
public class Sockeye
{
    private boolean packFrame = false;

    static HelpBroker cvHelpBroker = null;

    public static PrintStream __log;
    public static MainFrame __frame;
    static Frame splash_screen;

    /**
     * If the full configuration read fails, the constructor returns early, so no main frame is
     * created and __frame stays null.
     */
    public Sockeye()
    {
        /** Read configuration file */
        if(Configuration.read() < 0)
        {
            /** Could not read file */
            return;
        }

        // initialize the connection manager
        ConnectionManager.initialize();

        try
        {
            // A HelpSetException is logged and startup continues. If it is thrown before the
            // broker is assigned, getHelpBroker returns null and help controls are left without
            // listeners.
            initOnlineHelp();
        }
        catch(HelpSetException hex)
        {
            hex.printStackTrace(__log);
        }

        //Validate frames that have preset sizes
        //Pack frames that have useful preferred size info, e.g. from their layout
        __frame = new MainFrame();
        // packFrame is false, so the frame keeps its preset size and is just validated.
        if(packFrame)
        {
            __frame.pack();
        }
        else
        {
            __frame.validate();
        }

        //Center the window
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = __frame.getSize();
        // getSize returns a copy, so clamping only affects centring, not the frame's size. With a
        // 1280x800 screen and a 1400x700 frame, the width becomes 1280 and the frame lands at
        // ((1280-1280)/2, (800-700)/2) = (0, 50).
        if(frameSize.height > screenSize.height)
        {
            frameSize.height = screenSize.height;
        }
        if(frameSize.width > screenSize.width)
        {
            frameSize.width = screenSize.width;
        }
        __frame.setLocation(((screenSize.width - frameSize.width) / 2),
                ((screenSize.height - frameSize.height) / 2));
        __frame.setVisible(true);
    }

    /**
     * Initializes the online help.
     *
     * @exception HelpSetException
     */
    public static void initOnlineHelp()
        throws HelpSetException
    {
        URL hsUrl =
            HelpSet.findHelpSet(Sockeye.class.getClassLoader(), "helpset.hs");

        S7HelpSet hs = new S7HelpSet(null, hsUrl);

        HelpFrameBoundsPersistence framePersist = new HelpFrameBoundsPersistence();
        // The same persistence object and highlight colour are passed to the constructor and then
        // set again on the broker below.
        cvHelpBroker = new S7HelpBroker(
            hs,
            null,
            framePersist, Color.lightGray);

        ((S7HelpBroker)cvHelpBroker).setImage(null);
        ((S7HelpBroker)cvHelpBroker).setFramePersistence(framePersist);
        ((S7HelpBroker)cvHelpBroker).setHighlightColor(Color.lightGray);
        cvHelpBroker.initPresentation();
    }

    /**
     * Gets the helpbroker.
     *
     * @return helpbroker
     */
    public static HelpBroker getHelpBroker()
    {
        // This is null until initOnlineHelp succeeds, so callers must check it before adding help
        // listeners.
        return cvHelpBroker;
    }

    /**
     * Main method to run the Sockeye interface.
     *
     * @param args String[]
     */
    public static void main(final String[] args)
    {
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);
        // Heavyweight popups for menus and tooltips are not hidden behind heavyweight components
        // in the frame.
        ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);

        /** Read configuration file */
        if(Configuration.quick_read() < 0)
        {
            /** Could not read file */
            return;
        }

        String image_dir = Configuration.getQuickImagePath();
        String splash_image = Configuration.getSplashImage();
        new SplashScreen(image_dir + splash_image, splash_screen, 10000);

        try
        {
            File log_file = new File("sockeye.log");
            // Logging goes to sockeye.log only if that file already exists, and opening it this
            // way truncates it; otherwise output goes to standard output.
            if(log_file.exists())
            {
                __log = new PrintStream(new FileOutputStream(log_file));
            }
            else
            {
                __log = System.out;
            }
        }
        catch(Exception lfe)
        {
            // fall back to standard output when the log file cannot be opened
            __log = System.out;
            lfe.printStackTrace(__log);
        }

        // Set custom look and feel.
        try
        {
            // If the custom look and feel is unsupported, Metal is tried, and if that also fails
            // the current one stays.
            UIManager.setLookAndFeel(new GSCLookAndFeel());
        }
        catch(final UnsupportedLookAndFeelException ex)
        {
            try
            {
                UIManager.setLookAndFeel(new MetalLookAndFeel());
            }
            catch(final UnsupportedLookAndFeelException e)
            {
                // keep the current look and feel
            }
        }

        // __log must be set before this, since the constructor prints exceptions to it.
        new Sockeye();
    }
}
