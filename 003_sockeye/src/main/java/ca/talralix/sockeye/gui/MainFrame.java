/*
 * Builds the main Sockeye window: a vertical split with the 3D view and data-source tabs on top
 * and extracted-sequence tabs below, plus a menu bar and status bar. Most panes, along with the
 * canvas, visualizer, GFF panel and session configuration, are static fields, so other GUI classes
 * reach them through the class. Building a second frame would overwrite and share them. The
 * constructor turns on window events, lays out components through jbInit, then registers help IDs.
 * Window closing goes to closeFrame, which asks about saving when __saving_flag is set, and
 * resetFrame empties the panels and visualizer.
 */
package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.config.Configuration;
import ca.talralix.sockeye.gui.config.session.SessionConfiguration;
import ca.talralix.sockeye.j3d.CapturingCanvas3D;
import ca.talralix.sockeye.j3d.Visualizer3D;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.help.CSH;
import javax.media.j3d.GraphicsConfigTemplate3D;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/** 
 * Main frame interface of SockEye GUI.
 * Contains two main panels:
 * The top panel shows the visualization and the data sources.
 * The bottom panel shows the extracted sequences.
 */
public class MainFrame extends JFrame {

    /** The content pane. */
    private JPanel content_pane;

    /** Main split pane. */
    private JSplitPane sp_main = new JSplitPane();

    /**
     * Horizontal top split: the visualization on the right and the filter tabs on the left.
     */
    private JSplitPane sp_top = new JSplitPane();

    /** The filter panel. */
    public static JTabbedPane __tp_filter = new JTabbedPane();

    private BorderLayout content_pane_layout = new BorderLayout();

    /** The main panel for visualized result. */
    public static JPanel __view_result = new JPanel();

    /** The side bar on the left for filters. */
    private JPanel p_filter = new JPanel();

    private BorderLayout filter_layout = new BorderLayout();

    /**
     * Holds one DataSourcePanel per data source type listed in the configuration.
     */
    public static JTabbedPane tp_datasource = new JTabbedPane();

    /** Global status bar. */
    public static JLabel __status_bar = new JLabel();

    private BorderLayout borderLayout3 = new BorderLayout();

    /** The bottom tabbed pane for sequences. */
    public static JTabbedPane __tp_bottom = new JTabbedPane();

    private JTabbedPane tp_sequences = new JTabbedPane();

    private SockeyeMenubar menubar;

    /** The canvas 3D. */
    public static CapturingCanvas3D __canvas3d;

    /** The 3D visualizer. */
    public static Visualizer3D __vis;

    /**
     * The panel built for the type named exactly "GFF". It stays null if the configuration lists
     * no such type.
     */
    public static DataSourcePanel __gff_panel;

    /**
     * Current session. When it is null, saving on exit must first create a project instead of
     * saving directly.
     */
    static SessionConfiguration __session_config;

    /** True if new data is added. */
    public static boolean __saving_flag = false;
  
    /** Construct the frame */
    public MainFrame() {
        // Lets processWindowEvent receive window events even when no listener is registered.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            jbInit();
        } catch (Exception e) {
            // Layout failures go to the application log, and construction continues with whatever
            // was built.
            e.printStackTrace(Sockeye.__log);
        }

        initHelp();
    }

    /** Component initialization */
    private void jbInit() throws Exception {
        // Makes popups heavyweight so menus draw over the heavyweight Canvas3D instead of behind
        // it.
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);
        this.menubar = new SockeyeMenubar(this);
        this.setJMenuBar(this.menubar);
        this.setSize(new Dimension(1200, 950));
        this.setTitle("Sockeye");
        this.content_pane = (JPanel) this.getContentPane();
        this.content_pane.setLayout(this.content_pane_layout);

        __tp_bottom.setPreferredSize(new Dimension(1200, 150));

        this.content_pane.add(this.sp_main, BorderLayout.CENTER);
        this.content_pane.add(__status_bar, BorderLayout.SOUTH);

        // Main split pane
        this.sp_main.setPreferredSize(new Dimension(1200, 950));
        this.sp_main.setOrientation(JSplitPane.VERTICAL_SPLIT); // Top/Bottom split.
        this.sp_main.setContinuousLayout(true);
        this.sp_main.setDividerSize(10); // Border size.
        this.sp_main.setOneTouchExpandable(true);

        // JSplitPane accepts "top", "bottom", "left" and "right" as add constraints to choose the
        // side.
        this.sp_main.add(this.sp_top, "top");
        this.sp_main.add(__tp_bottom, "bottom");

        // Top split pane
        this.makeCanvas(); // Build 3D canvas beforehand.
        this.sp_top.setContinuousLayout(true);
        this.sp_top.setDividerSize(10); // Border size.
        this.sp_top.setOneTouchExpandable(true);

        this.sp_top.add(__view_result, "right");
        this.sp_top.add(__tp_filter, "left");

        this.sp_top.setPreferredSize(new Dimension(1200, 700));
        __tp_filter.setMinimumSize(new Dimension(50, 50));

        // Filters
        __tp_filter.add(this.p_filter, "Data Sources");
        __tp_filter.setPreferredSize(new Dimension(260, 700));

        this.p_filter.setLayout(this.filter_layout);
        this.p_filter.add(tp_datasource, BorderLayout.CENTER);

        // Sequences
        __tp_bottom.setTabPlacement(SwingConstants.LEFT);
        this.tp_sequences.setTabPlacement(SwingConstants.LEFT);
        
        // Tabs follow the order of the configured types. Each type string serves both as the
        // panel's argument and as the tab title.
        List data_sources = Configuration.getDataSourceTypes();
        for (int i = 0; i < data_sources.size(); i ++)
        {
            String ds_type = data_sources.get(i).toString();
            DataSourcePanel ds_panel = new DataSourcePanel(ds_type);
            tp_datasource.add(ds_panel, ds_type);
            
            // If several types equal "GFF", the last one is kept.
            if (ds_type.equals("GFF"))
            {
                __gff_panel = ds_panel;
            }
        }

        // Sequences
        __tp_bottom.add(new SequencePanel("Features"),"Extracted Features");
    }

    /**
     * Only WINDOW_CLOSING is acted on, and the superclass method is not called. Other window
     * events therefore skip listeners, the default close operation does not apply, and closeFrame
     * alone decides whether the program ends.
     */
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            closeFrame();
        }
    }

    public static void closeFrame() {
        // With no unsaved data, the JVM exits at once.
        if (!__saving_flag) {
            System.exit(0);
            return;
        }

        // Dismissing the dialog without a button returns CLOSED_OPTION, which matches none of the
        // cases below, so the frame stays open as it does for Cancel.
        int value = JOptionPane.showConfirmDialog(Sockeye.__frame,
                "Do you want to save new data before exit?", "Confirmation", JOptionPane.YES_NO_CANCEL_OPTION);

        // Save the session before exit.
        if (value == JOptionPane.YES_OPTION) {
            if (__session_config == null) {
                // Without a session, this opens NewProjectDialog and returns without exiting here.
                new NewProjectDialog(Sockeye.__frame, true, true);
            }
            else {
                SessionConfiguration.saveSession();
                System.exit(0);
            }

        }

        // Exit without saving
        if (value == JOptionPane.NO_OPTION) {
            System.exit(0);
        }
        // Cancel close frame and return.
        if (value == JOptionPane.CANCEL_OPTION) {
            return;
        }
    }

    /**
     * Picks the default screen's best configuration for a template that prefers scene
     * antialiasing. It builds the capturing canvas on it, centres the canvas in __view_result and
     * hands it to a new Visualizer3D.
     */
    void makeCanvas() {
        __view_result.setLayout(new BorderLayout());
        // Get and prepare the canvas
        GraphicsEnvironment ge =
            GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice gs = ge.getDefaultScreenDevice();
        GraphicsConfigTemplate3D devconfig = 
                new GraphicsConfigTemplate3D();
            // Asks for a configuration that preferably supports scene antialiasing; getBestConfiguration
            // then picks one matching the template.
            devconfig.setSceneAntialiasing(
                 GraphicsConfigTemplate3D.PREFERRED
           );
        GraphicsConfiguration config = 
                     gs.getBestConfiguration(devconfig);
        __canvas3d = new CapturingCanvas3D(config);

        __view_result.setMinimumSize(new Dimension(10,10));
        __view_result.setPreferredSize(new Dimension(900,700));
        __view_result.add("Center", __canvas3d);
        __vis = new Visualizer3D(__canvas3d);
    }

    /**
     * Clears the track, GFF and features panels and removes every track from the visualizer. It
     * then rebuilds the bottom tabs with a fresh Extracted Features panel, matching the state
     * jbInit leaves.
     */
    void resetFrame() {
        TrackPanel.resetPanel();

        GFFPanel.resetPanel();
        FeaturesPanel.resetPanel(true, true);

        __vis.removeAllTracks();
        __tp_bottom.removeAll();
        __tp_bottom.add(new SequencePanel("Features"),"Extracted Features");
    }

    void initHelp() {
        // Binds the help key on the root pane to the start_page topic.
        Sockeye.getHelpBroker().enableHelpKey(this.getRootPane(), "start_page",
                Sockeye.getHelpBroker().getHelpSet());

        // Gives each of the three main areas its own context-sensitive help ID.
        CSH.setHelpIDString(__tp_filter, "q_genomic_data_overview");
        CSH.setHelpIDString(__view_result, "vis_overview");
        CSH.setHelpIDString(__tp_bottom, "seq_data_overview");
    }
}
