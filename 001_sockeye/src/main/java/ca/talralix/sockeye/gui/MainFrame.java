/*
 * Builds the application's main window and publishes its key components through public static
 * fields so other classes, such as the options dialog using the visualizer, can reach them. The
 * constructor runs jbInit and then initHelp. jbInit installs the menu bar and builds the Java 3D
 * canvas before nesting the panels: a top/bottom split whose top half is a left/right split of the
 * filter tabs and the 3D view, with a status bar along the south edge. It then adds one data
 * source tab for each configured type. initHelp needs the help broker that Sockeye sets up before
 * it constructs this frame, and closing the window ends the whole process.
 */
package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.config.Configuration;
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
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * The MainFrame represents Sockeye main graphical user interface.
 *
 */
public class MainFrame extends JFrame {

    private JPanel content_pane;
    private JSplitPane sp_main = new JSplitPane();
    private JSplitPane sp_top = new JSplitPane();
    /**
     * Static, so these components are created once per class load and shared by every MainFrame
     * instance rather than owned by one frame.
     */
    public static JTabbedPane __tp_filter = new JTabbedPane();
    private BorderLayout content_pane_layout = new BorderLayout();
    public static JPanel __view_result = new JPanel();
    private JPanel p_filter = new JPanel();
    private BorderLayout filter_layout = new BorderLayout();
    private JTabbedPane tp_datasource = new JTabbedPane();
    public static JLabel __status_bar = new JLabel();
    private BorderLayout borderLayout3 = new BorderLayout();
    public static JTabbedPane __tp_bottom = new JTabbedPane();
    private JTabbedPane tp_sequences = new JTabbedPane();
    private SockeyeMenubar menubar;
    // The canvas created for 3D is the one that will be captured.
    public static CapturingCanvas3D __canvas3d;
    public static Visualizer3D __vis;


    //Construct the MainFrame
    public MainFrame() {

        // Without this mask, processWindowEvent would not be called unless a window listener were
        // registered.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            // A failure here is only logged, so the frame may be partly built, and initHelp still
            // runs afterwards.
            jbInit();
        } catch (Exception e) {
            e.printStackTrace(Sockeye.__log);
        }
        initHelp();
    }

    /**
     * Component initialization.
     * Creates the SockeyeMenubar, the Main Content Pane, the status bar
     * the panel displaying the query data source and the bottom tab.
     *
     * @exception Exception
     */
    private void jbInit() throws Exception {

        // Heavyweight popups are required so menus are drawn above the heavyweight Java 3D canvas
        // instead of being hidden behind it.
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);
        menubar = new SockeyeMenubar(this);
        setJMenuBar(menubar);
        content_pane = (JPanel) this.getContentPane();

        content_pane.setLayout(content_pane_layout);
        this.setSize(new Dimension(1200, 950));
        this.setTitle("Sockeye");
        // Orientation 0 is JSplitPane.VERTICAL_SPLIT, so sp_main stacks its components top and
        // bottom.
        sp_main.setOrientation(0);
        sp_main.setContinuousLayout(true);
        sp_main.setDividerSize(10);
        sp_main.setOneTouchExpandable(true);
        // Must run before __view_result is added to sp_top, because it creates the canvas and the
        // visualizer that fill that panel.
        makeCanvas();
        sp_top.setContinuousLayout(true);
        sp_top.setDividerSize(10);
        sp_top.setOneTouchExpandable(true);
        __tp_filter.setMinimumSize(new Dimension(50, 50));
        p_filter.setLayout(filter_layout);

        __tp_bottom.setTabPlacement(SwingConstants.BOTTOM);
        tp_sequences.setTabPlacement(SwingConstants.LEFT);

        __tp_filter.add(p_filter, "Data Sources");
        p_filter.add(tp_datasource, BorderLayout.CENTER);

        // sp_top keeps the default horizontal split, so the filter tabs sit on the left and the 3D
        // view on the right.
        sp_top.add(__view_result, JSplitPane.RIGHT);
        sp_top.add(__tp_filter, JSplitPane.LEFT);
        sp_main.add(sp_top, JSplitPane.TOP);
        content_pane.add(sp_main, BorderLayout.CENTER);
        sp_main.add(__tp_bottom, JSplitPane.BOTTOM);
        content_pane.add(__status_bar, BorderLayout.SOUTH);
        //Place the Tabbed Panel that holds all the data sources
        sp_main.setPreferredSize(new Dimension(1200, 950));
        sp_top.setPreferredSize(new Dimension(1200, 700));
        __tp_filter.setPreferredSize(new Dimension(250, 700));
        // Each tab is titled with the type's toString value; an empty list leaves the data source
        // tab pane empty.
        List data_sources = Configuration.getDataSourceTypes();
        for (int i = 0; i < data_sources.size(); i++) {
            String ds_type = data_sources.get(i).toString();
            DataSourcePanel ds_panel = new DataSourcePanel(ds_type);
            tp_datasource.add(ds_panel, ds_type);
        }

    }

    //Overridden so we can exit when window is closed
    protected void processWindowEvent(WindowEvent e) {
        // The superclass runs first so that registered window listeners see the closing event
        // before System.exit stops the JVM.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            System.exit(0);
        }
    }

    /**
     * Create Java 3D Canvas and the visualizer using it
     */
    void makeCanvas() {


        __view_result.setLayout(new BorderLayout());
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice gs = ge.getDefaultScreenDevice();
        GraphicsConfigTemplate3D devconfig = new GraphicsConfigTemplate3D();
        // Asks for a device configuration that must support scene antialiasing;
        // getBestConfiguration picks among the default screen's configurations that match.
        devconfig.setSceneAntialiasing(GraphicsConfigTemplate3D.REQUIRED);
        GraphicsConfiguration config = gs.getBestConfiguration(devconfig);
        __canvas3d = new CapturingCanvas3D(config);

        __view_result.setMinimumSize(new Dimension(10, 10));
        __view_result.add(BorderLayout.CENTER, __canvas3d);
        // The visualizer draws into the same canvas that was just placed in the view panel.
        __vis = new Visualizer3D(__canvas3d);
    }

    /**
     * Set up help for the various components.
     */
    void initHelp() {
        // Pressing the help key anywhere in the frame opens the start page; the lines below map
        // each region to its own help topic.
        Sockeye.getHelpBroker().enableHelpKey(getRootPane(), "start_page", Sockeye.getHelpBroker().getHelpSet());
        CSH.setHelpIDString(__tp_filter, "q_genomic_data_overview");
        CSH.setHelpIDString(__view_result, "vis_overview");
        CSH.setHelpIDString(__tp_bottom, "seq_data_overview");
    }
}
