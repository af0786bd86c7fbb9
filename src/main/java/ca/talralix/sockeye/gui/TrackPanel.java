/*
 * Lays out one shared track list above a tabbed pane holding a features tab, and hands out at most
 * one such panel through setInstance. resetPanel clears the static track data and the features
 * panel without needing an instance.
 */
package ca.talralix.sockeye.gui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 *
 * Panel of tracks.
 *
 */
public class TrackPanel
    extends JPanel
{
    BorderLayout track_panel_layout = new BorderLayout();
    JTabbedPane tp_features = new JTabbedPane();

    /**
     * The first setInstance call sets this, and nothing here clears it, so every later call
     * returns null.
     */
    static boolean inst_flag = false;

    /**
     *
     * instance of TracklistPanel
     */
    static TrackListPanel track_list_panel = new TrackListPanel();

    /**
     * Constructor.
     */
    private TrackPanel()
    {
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace(Sockeye.__log);
        }
    }

    // singleton pattern
    /**
     * Set instance.
     *
     * @return instance of TrackPanel
     */
    public static TrackPanel setInstance()
    {
        if(inst_flag)
        {
            return null;
        }

        inst_flag = true;


        return new TrackPanel();
    }

    /**
     * Reset panel - clear all tracks and features.
     */
    public static void resetPanel()
    {
        // Clears the track list and table model first, then unchecks and disables show-all before
        // the table and features panel are reset.
        TrackListPanel.__track_list.clear();
        TrackListPanel.__trackmodel.removeAllRows();

        TrackListPanel.__cb_show_all_tracks.setSelected(false);
        TrackListPanel.__cb_show_all_tracks.setEnabled(false);

        TrackListPanel.resetTrackTable();

        FeaturesPanel.resetPanel(true, false);
    }

    private void jbInit() throws Exception
    {
        this.setLayout(track_panel_layout);
        // track_list_panel is static and a Swing component has a single parent, which holds
        // because the private constructor and setInstance allow only one TrackPanel.
        add(track_list_panel, BorderLayout.NORTH);
        add(tp_features, BorderLayout.CENTER);

        tp_features.add(new FeaturesPanel(), "Features");
    }
}
