package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.config.Configuration;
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
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.gsc.lookandfeel.GSCLookAndFeel;

public class Sockeye {

    /**
     * Always false here, so the frame keeps the size MainFrame sets and is validated, not packed.
     */
    private boolean packFrame = false;
    static HelpBroker cvHelpBroker = null;
    public static PrintStream __log;
    public static MainFrame __frame;
    static Frame splash_screen;
    static Class sockeyeClass;

    /**
     * Construct the application.
     */
    public Sockeye() {

        // MainFrame's jbInit lists data source types from the configuration, so it is read before
        // the frame is built.
        Configuration.read();
        try {
            // Must come before MainFrame, whose initHelp and OptionsDialog's help button use the
            // broker. A failure is only logged, and the frame is still built.
            initOnlineHelp();
        } catch (HelpSetException hex) {
            hex.printStackTrace(__log);
        }

        __frame = new MainFrame();
//Validate frames that have preset sizes
//Pack frames that have useful preferred size info, e.g. from their layout

        if (packFrame) {
            __frame.pack();
        } else {
            __frame.validate();
        }
//Center the window
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = __frame.getSize();
        // Only the local copy is clamped; the frame keeps its size. Clamping keeps the centering
        // offset non-negative. Example: a 1200x950 frame on a 1920x1080 screen is placed at (360,
        // 65).
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        __frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        __frame.setVisible(true);
    }

    /**
     * Load the help set and initialize the help broker.
     *
     * @exception HelpSetException
     */
    public static void initOnlineHelp()
            throws HelpSetException {
        // Caches the Class object in sockeyeClass on first use and finds the helpset through that
        // class's loader.
        URL hsUrl = HelpSet.findHelpSet((sockeyeClass == null ? (sockeyeClass = loadClass(
                "ca.talralix.sockeye.gui.Sockeye")) : sockeyeClass).getClassLoader(), "helpset.hs");
        S7HelpSet hs = new S7HelpSet(null, hsUrl);
        HelpFrameBoundsPersistence framePersist = new HelpFrameBoundsPersistence();
        cvHelpBroker = new S7HelpBroker(hs, null, framePersist, Color.lightGray);
        ((S7HelpBroker) cvHelpBroker).setImage(null);
        ((S7HelpBroker) cvHelpBroker).setFramePersistence(framePersist);
        ((S7HelpBroker) cvHelpBroker).setHighlightColor(Color.lightGray);
        cvHelpBroker.initPresentation();
    }

    /**
     * Returns the help broker.
     *
     * @return the HelpBroker object
     */
    public static HelpBroker getHelpBroker() {
        return cvHelpBroker;
    }

    /**
     * main method which launches the application.
     * Display the splash screen, direct the log stream to the file
     * sockeye.log if it exists (otherwise to standard output) and
     * set the LookAndFeel to GSCLookAndFeel.
     *
     * @param args No parameters required.
     */
    public static void main(String[] args) {

        new Configuration(); // Create Default Global Configuration. 
        Configuration.read(); // Read Previous configuration from property file.
        String image_dir = Configuration.getImagePath();
        new SplashScreen(String.valueOf(image_dir).concat("splash_screen.jpg"), Sockeye.splash_screen, 5000);

        //Set log stream to a file for debugging purpose
        try {
            File log_file = new File("sockeye.log");

            // Logs go to the file only when sockeye.log already exists, and opening it truncates
            // it; otherwise logs go to standard output.
            if (log_file.exists()) {
                Sockeye.__log = new PrintStream(new FileOutputStream(log_file));

            } else {
                Sockeye.__log = System.out;
            }
        } catch (Exception lfe) {
            Sockeye.__log = System.out;
            lfe.printStackTrace(Sockeye.__log);
        }

        // Setting Default Java Look and Feel to GSCLookAndFeel 
        try {
            // Falls back to Metal if the custom look and feel is unsupported. If Metal also fails,
            // the error is ignored and the current look and feel stays.
            UIManager.setLookAndFeel(new GSCLookAndFeel());
        } catch (UnsupportedLookAndFeelException ex) {
            try {
                UIManager.setLookAndFeel(new MetalLookAndFeel());
            } catch (UnsupportedLookAndFeelException e) {
            }
        }
        // Must come last: it builds the frame, which uses the log stream and the look and feel set
        // above.
        new Sockeye();
    }

    /**
     * Load a specific class by name.
     *
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);


        } catch (ClassNotFoundException e) {
            // Rethrown as an unchecked Error so the class lookup in initOnlineHelp needs no try
            // block.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
