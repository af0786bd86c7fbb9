/*
 * Starts the application: main reads the quick preferences to show a splash screen, chooses the
 * log stream and sets the look and feel, then constructs Sockeye. The constructor reads the full
 * configuration, sets up online help and builds, centres and shows the main frame. The static log
 * stream, frame and help broker are shared with the dialogs, which disable the frame while open
 * and take the broker from getHelpBroker.
 */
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

  private boolean packFrame=false;
  /**
   * Stays null if initOnlineHelp throws, and getHelpBroker then returns null.
   */
  static HelpBroker cvHelpBroker = null;
  public static PrintStream __log;
  public static MainFrame __frame;

  static Frame splash_screen;
  static Class sockeyeClass;

  /**
   * Construct the application
   */
  public Sockeye() {
    Configuration.read();

    // Initialize online help system
    try {
      // A help setup failure is only logged, so the main frame is still built and shown.
      initOnlineHelp();
    }
    catch ( HelpSetException hex ) {
      hex.printStackTrace(__log);
    }

    // Construct and show the application
    __frame = new MainFrame();
    // Pack frames that have useful preferred size info, e.g. from their layout
    if (packFrame)
      __frame.pack();
    else
      __frame.validate();
    // Center the window
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = __frame.getSize();
    // Each dimension is clamped to the screen so the centring offsets are never negative; for a
    // 1024x768 screen and a 1200x700 frame, the width becomes 1024, giving x=0 and
    // y=(768-700)/2=34.
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    __frame.setLocation( (screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    __frame.setVisible(true);
  }

  public static void initOnlineHelp() throws HelpSetException {

    // The class is loaded once and cached in sockeyeClass, and its class loader is used to find
    // helpset.hs.
    URL hsUrl = HelpSet.findHelpSet( ( sockeyeClass == null ? ( sockeyeClass = classForName( "ca.talralix.sockeye.gui.Sockeye" ) ) :
                                       sockeyeClass ).getClassLoader(), "helpset.hs" );
    S7HelpSet hs = new S7HelpSet(null, hsUrl);

    HelpFrameBoundsPersistence framePersist = new HelpFrameBoundsPersistence();

    cvHelpBroker = new S7HelpBroker( hs, null, framePersist, Color.lightGray );
    ((S7HelpBroker)cvHelpBroker).setImage(null);
    ((S7HelpBroker)cvHelpBroker).setFramePersistence(framePersist);
    // Set highlight color
    ((S7HelpBroker)cvHelpBroker).setHighlightColor(Color.lightGray);

    cvHelpBroker.initPresentation();
  }

  public static HelpBroker getHelpBroker() {

    return cvHelpBroker;
  }

  /**
   * Main method
   */
  public static void main( String[] args ) {

    // quick read of the preferences needed to show the splash screen
    new Configuration();
    Configuration.quick_read();
    String image_dir=Configuration.getQuickImagePath();
    String splash_image=Configuration.getSplashImage();
    new SplashScreen(new StringBuffer(String.valueOf(image_dir)).append(splash_image).toString(), splash_screen, 10000 );

    // check log file and make a print stream if it exists
    // output will not be shown on the stdout
    try{
      File log_file=new File("sockeye.log");
      // Output goes to sockeye.log only if that file already exists, and each start overwrites it;
      // otherwise it goes to standard output.
      if(log_file.exists())
        __log=new PrintStream( new FileOutputStream(log_file) );
      else
        __log=System.out;
    }
    catch(Exception lfe){
      __log=System.out;
      lfe.printStackTrace(__log);
    }

    // Set the look and feel
    try {

      UIManager.setLookAndFeel(new GSCLookAndFeel());
    }
    catch ( UnsupportedLookAndFeelException ex ) {

      try {

        // Metal is tried only when the GSC look and feel is unsupported; if Metal also fails, the
        // default stays in place.
        UIManager.setLookAndFeel(new MetalLookAndFeel());
      }
      catch ( UnsupportedLookAndFeelException ex1 ) {

      }
    }
    new Sockeye();
  }

   /**
    * Turns the checked ClassNotFoundException into an unchecked error so this call can sit inside
    * an expression.
    */
   static Class classForName( String className ) {

    try {

      return Class.forName( className );
    }
    catch ( ClassNotFoundException e ) {

      throw new NoClassDefFoundError( e.getMessage() );
    }
  }

}//end of Sockeye class
