package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.gui.config.session.SessionConfiguration;
import ca.talralix.sockeye.j3d.Visualizer3D;
import ca.talralix.sockeye.sde.gui.SDEManager;

import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.help.CSH;
import javax.media.j3d.GraphicsConfigTemplate3D;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * mainframe class for the application
 */
public class MainFrame extends JFrame {

    private JPanel content_pane;
    private JSplitPane sp_top = new JSplitPane();
    /**
     * These static components exist once per class load and are shared by every MainFrame.
     */
    public static JTabbedPane __tp_filter = new JTabbedPane();

    private BorderLayout content_pane_layout = new BorderLayout();
    public static JPanel __view_result = new JPanel(); //contains the 3D scene
    private JPanel p_filter = new JPanel();
    private BorderLayout filter_layout = new BorderLayout();
    public static JTabbedPane tp_datasource = new JTabbedPane();
    public static SockeyeStatusBar __status_bar = new SockeyeStatusBar();
    private BorderLayout borderLayout3 = new BorderLayout();
    public static SDEManager sdeManager = new SDEManager();
    private JTabbedPane tp_sequences = new JTabbedPane();
    private JSplitPane sp_side = new JSplitPane(JSplitPane.VERTICAL_SPLIT);


    private SockeyeMenubar menubar;
    public static Visualizer3D __vis;
    static DataSourcePanel _gff_panel;

    static SessionConfiguration __session_config;

    public static boolean __saving_flag = false;
    /**
     * The toolbar is created at class initialization, before any frame; makeCanvas places it above
     * the 3D canvas.
     */
    public static J3DToolBar __j3d_toolbar = new J3DToolBar();

    // get the screen dimension
    int width;
    int height;


    //Construct the frame
    public MainFrame() {
        //events are enabled in order for closing the window to be possible
        enableEvents(AWTEvent.WINDOW_EVENT_MASK); // the constant 64 is defined to be the mask that enables window events.
        try {
            // creates full panel
            jbInit();
        } catch (Exception e) {
            e.printStackTrace(Sockeye.__log);
        }

        // initiate the help system
        initHelp();
    }

    //Contruct the panel
    private void jbInit() throws Exception {
        menubar = new SockeyeMenubar(this);

        // set menu and status bar
        this.setJMenuBar(menubar); //initialize the menu


        //Screen Dimension
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        width = (int) dim.getWidth();
        height = (int) dim.getHeight();
        // The frame size is fixed and does not depend on the screen size read above.
        this.setSize(new Dimension(1200, 950));
        sp_side.setPreferredSize(new Dimension(265, 883));
        __tp_filter.setPreferredSize(new Dimension(265, 615));


        this.setTitle("Sockeye");
        content_pane = (JPanel) this.getContentPane();
        content_pane.setLayout(content_pane_layout);
        content_pane.add(sp_top, BorderLayout.CENTER);
        // This creates __vis. resetFrame and anything else using __vis relies on jbInit having
        // run.
        makeCanvas(); // the __view_result contains the 3D scene
        sp_top.setContinuousLayout(true);
        sp_top.setDividerSize(10);
        sp_top.setOneTouchExpandable(true);
        // The 3D view sits on the right, the data-source and SDE panels on the left.
        sp_top.add(__view_result, JSplitPane.RIGHT);
        sp_top.add(sp_side, JSplitPane.LEFT);
        sp_side.setContinuousLayout(true);
        sp_side.setDividerSize(10);
        sp_side.setOneTouchExpandable(true);
        sp_side.add(__tp_filter, JSplitPane.TOP);
        sp_side.add(sdeManager, JSplitPane.BOTTOM);

        __tp_filter.add(p_filter, "Data Sources");
        p_filter.setLayout(filter_layout);
        p_filter.add(tp_datasource, BorderLayout.CENTER);

        tp_sequences.setTabPlacement(JTabbedPane.LEFT);

        // List order sets tab order, Genome then GFF. The GFF panel is found by its exact title
        // string.
        List data_sources = new ArrayList();
        data_sources.add(new String("Genome"));
        data_sources.add(new String("GFF"));
        for (int i = 0; i < data_sources.size(); i++) {
            String ds_type = data_sources.get(i).toString();
            DataSourcePanel ds_panel = new DataSourcePanel(ds_type);
            tp_datasource.add(ds_panel, ds_type);
            if (ds_type.equals("GFF")) {
                _gff_panel = ds_panel;
            }
        }

    }

    //Overridden so we can exit when window is closed
    protected void processWindowEvent(WindowEvent e) {
        // super is not called, so WINDOW_CLOSING is the only window event handled here; registered
        // WindowListeners receive none.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            closeFrame();
        }
    }


    public static void closeFrame() {
        // This ends the whole JVM at once; nothing is saved first.
        System.exit(0); // terminate the program
    }

    /**
     * 3D Viewer
     */
    void makeCanvas()  // called by jbInit
    {
        // openGL is always 1, so the branch depends only on whether os.name starts with "Win".
        int openGL = 1;
        if (openGL == 1 && System.getProperty("os.name").startsWith("Win")) {
            __vis = new Visualizer3D(SimpleUniverse.getPreferredConfiguration());
        } else {
            GraphicsConfigTemplate3D devconfig = new GraphicsConfigTemplate3D();
            // PREFERRED asks for antialiasing where the device supports it but does not require
            // it.
            devconfig.setSceneAntialiasing(GraphicsConfigTemplate3D.PREFERRED);

            //use this line to enable antialiasing on the default screen device.
            GraphicsConfiguration config = GraphicsEnvironment.getLocalGraphicsEnvironment().
                    getDefaultScreenDevice().getBestConfiguration(devconfig);
            __vis = new Visualizer3D(config);
        }

        // __view_result is the 3D Scene

        __view_result.setLayout(new BorderLayout());
        // A 10x10 minimum lets the split divider shrink the 3D view almost completely.
        __view_result.setMinimumSize(new Dimension(10, 10));
        __view_result.add("Center", __vis); //this is the canvas
        __view_result.add("North", __j3d_toolbar); // add J3DToolBar
    }

    void resetFrame() {
        TrackPanel.resetPanel();
        GFFPanel.resetPanel();
        FeaturesPanel.resetPanel(true, true);
        __vis.removeAllTracks(); //clear all tracks
    }

    void initHelp() {
        // The help broker must already exist when the frame is constructed; without one, F1 does
        // nothing.
        if (Sockeye.getHelpBroker() != null)
            Sockeye.getHelpBroker().enableHelpKey(this.getRootPane(), "start_page", Sockeye.getHelpBroker().getHelpSet());
        CSH.setHelpIDString(__tp_filter, "q_genomic_data_overview");
        CSH.setHelpIDString(__view_result, "vis_overview");
    }
}
