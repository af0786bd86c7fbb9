/*
 * Tests each database name in a list by loading an EnsEMBL driver with the supplied connection
 * properties, and sorts the names into supported and unsupported lists. start() launches a
 * background thread that walks the list, while a Swing timer polls that thread's progress every
 * half second and feeds a progress monitor. The thread and the timer share the cancelled and
 * finished flags: cancelling the monitor stops the loop, and once the loop is finished the timer
 * closes the monitor, notifies the listener and stops itself. The result lists are complete only
 * once the listener has been notified.
 */
package ca.talralix.sockeye.sde.widgets;

import ca.talralix.sockeye.sde.listeners.ProbeDBListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ProgressMonitor;
import javax.swing.Timer;

import org.ensembl.driver.ConfigurationException;
import org.ensembl.driver.Driver;
import org.ensembl.driver.DriverManager;

/**
 * Probe a list of database names, from supplied connection properties map.
 */
public class ProbeDBList {
  private final int DELAY = 500 ;
  private final int PROGRESS_DISPLAY_DELAY = 100 ;

  private Vector supportedDBList = new Vector(20) ;
  private Vector unsupportedDBList = new Vector(20) ;

  private Vector dbList ;
  private volatile boolean cancelled = false ;
  private volatile boolean finished = false ;

  private Properties connectionProperties ;
  
  private ProbeDBListener listener ;

  private Activity activity ;
  private ProgressMonitor progressMonitor ;
  private ActivityMonitor activityMonitor ;
  private Timer timer ;

  public ProbeDBList(Vector dbl, Properties props, ProbeDBListener listener){
    this.dbList = dbl ; 
    // Cloned because the probe thread overwrites the "database" property for each name, which
    // would otherwise change the caller's map.
    this.connectionProperties = (Properties)props.clone() ;
    this.listener = listener ;
  }

  public Vector getSupportedDBList(){
    System.out.println("Getting Supported DB List") ;
    // Returns null rather than an empty vector when no database loaded, so callers must check for
    // null.
    if (supportedDBList.size() > 0){
      return supportedDBList ; 
    } else {
      return null ;
    }
  }

  public Vector getUnsupportedDBList(){
    System.out.println("Getting Unsupported DB List") ;
    if (unsupportedDBList.size() > 0){
      return unsupportedDBList ;
    } else {
      return null ;
    }
  }

  private static class Activity extends Thread {
    private int progress ;
    private String currentDB ;
    private int dbListSize ;
    private Driver dr ;

    private final ProbeDBList probeDBList ;

    private Activity(ProbeDBList probeDBList){
      this.probeDBList = probeDBList ;
      this.progress = 0 ;
      this.currentDB = "" ;
      this.dbListSize = this.probeDBList.dbList.size() ;
    }

    public void run(){
     Properties props = probeDBList.connectionProperties ; 
     // Stops early once the timer sets cancelled; names not yet reached appear in neither list.
     for (int i=0 ; i<probeDBList.dbList.size() && !probeDBList.cancelled ; i++){
      currentDB = (String)probeDBList.dbList.get(i) ;
      props.setProperty("database", currentDB ) ;
      try {
       // A successful driver load counts as support, and a ConfigurationException marks the name
       // unsupported.
       dr = DriverManager.load(props);
       probeDBList.supportedDBList.add(props.getProperty("database"));
       System.out.print(".");
      } catch (ConfigurationException exc) {
       probeDBList.unsupportedDBList.add(props.getProperty("database"));
       System.out.print(":");
      }
      // Progress uses the index of the name just probed, so with 4 names it reads 0, 25, 50 and
      // 75.
      progress = (i*100)/dbListSize ; 
     }
     System.out.println();
     probeDBList.finished = true ;
    }

    public int getProgress(){
     return progress ;
    }

    public String getProbedDB(){
     return currentDB ;
    }

  }

  private class ActivityMonitor implements ActionListener {

    public void actionPerformed(ActionEvent evt){
      System.out.println("*");
      int progress = activity.getProgress() ;
      String currentDB  = activity.getProbedDB() ;
      if (!cancelled){
       progressMonitor.setProgress(progress);
       progressMonitor.setNote("  "+currentDB);
      }
      // A user cancel sets cancelled, which ends the probe loop; the thread then sets finished, so
      // a later tick still notifies the listener and stops the timer.
      if (progressMonitor.isCanceled() || finished){
       cancelled = true ;
       progressMonitor.close();
      }
      if (finished){
       listener.probeDBComplete();
       timer.stop();
      }
    }
  }

  public void start(){
    progressMonitor = new ProgressMonitor(null,
                                          "Probing Database:",
                                          "",
                                          0,
                                          100);
    progressMonitor.setMillisToDecideToPopup(PROGRESS_DISPLAY_DELAY);
    progressMonitor.setMillisToPopup(PROGRESS_DISPLAY_DELAY);
    activity = new Activity(this);
    activity.start();
    activityMonitor = new ActivityMonitor();
    // Timer ticks run on the Swing event thread every DELAY ms, so progress monitor updates happen
    // on that thread.
    timer = new Timer(DELAY, activityMonitor);
    timer.start();
  }

}
