package ca.talralix.sockeye.gui.models;

import ca.talralix.sockeye.config.Configuration;
import ca.talralix.sockeye.gui.FeaturesPanel;
import ca.talralix.sockeye.gui.MainFrame;
import ca.talralix.sockeye.gui.TrackListPanel;

import java.util.Iterator;

import javax.swing.JOptionPane;

//---------------------------------------------------------------------------

/**
 * Sockeye specific table model for Tracks
 *
 */
public class TrackTableModel extends SockeyeTableModel {

    String feature;

    /**
     * TrackTableModel constructor
     */
    public TrackTableModel() {

        // Columns are fixed: 0 is the display checkbox, 1 the track name, 2 the reverse checkbox.
        // setValueAt, getColumnClass and isCellEditable rely on these indices.
        super();
        addColumn("");
        addColumn("Select track");
        addColumn("<<<");
    }

    /**
     * Adds new row to the table
     */
    public void addRow(String track_name) {

        // Keeps the text before the first "=", e.g. "chr1=x" shows "chr1"; a name without "=" is
        // kept whole.
        String display_name = track_name.split("=")[0];

        super.addRow(new Object[]{new Boolean(false), display_name, new Boolean(false)});

        // Must run after super.addRow, because the count reads the features of the last row.
        int total_count = totalFeatureCount();

        // too many features - leave track unselected
        if (total_count > Configuration.getFeaturesLimit()) {
            message(total_count);
        } else {
            // Goes through this class's setValueAt, so checking the box also adds the track to the
            // view.
            setValueAt(new Boolean(true), getRowCount() - 1, 0);
        }
    }

    /**
     * Sets value at particular row and column of the cell (adds track on the fly)
     */
    public void setValueAt(Object value, int row, int col) {

        // The value is stored first. If the limit is exceeded it is reset through super, which
        // skips the track logic, so nothing is added or removed.
        super.setValueAt(value, row, col);

        if (col == 0) {

            // activate track
            if (value.toString().equals("true")) {

                int total_count = totalFeatureCount(row);

                // should do this before adding track to visualization frame so unselect will be handled after the addition
                // check number of tracks to display
                if (total_count > Configuration.getFeaturesLimit()) {

                    message(total_count);

                    // unselect track
                    super.setValueAt(new Boolean(false), row, col);

                    return;
                }

                // sets track display value to true
                TrackListPanel.__track_list.setTrackDisplay(row, true);

                // add track to visualization frame
                MainFrame.__vis.addTrack((ca.talralix.sockeye.ds.Track) TrackListPanel.__track_list.get(row), TrackListPanel.getDisplayIndex(row));
                MainFrame.__vis.highlightTrack(TrackListPanel.__track_list.getTrackName(row));

                // set the bar on J3D toolbar
                MainFrame.__j3d_toolbar.setJ3DToolBar(TrackListPanel.__track_list.getTrackStart(row), TrackListPanel.__track_list.getTrackEnd(row), TrackListPanel.__track_list.getTrackOffset(row));

                // if "Show All Tracks" was unselected - select it when all tracks are now displayed
                if (!TrackListPanel.__cb_show_all_tracks.isSelected()) {

                    int size = getRowCount();

                    TrackListPanel.__cb_show_all_tracks.setSelected(true);

                    for (int i = 0; i < size; i++) {

                        // a track is not displayed - unselect "Show all track" checkbox
                        if (getValueAt(i, 0).toString().equals("false")) {

                            TrackListPanel.__cb_show_all_tracks.setSelected(false);

                            break;
                        }
                    }
                }

                // display track features
                FeaturesPanel.displayFeatures(row, FeaturesPanel.__displayed_features);
                FeaturesPanel.updateCounter();
            }

            // deactivate track
            else if (TrackListPanel.__track_list.getTrackDisplay(row)) {

                // removes track from visualization frame
                MainFrame.__vis.removeTrack(TrackListPanel.__track_list.getTrackName(row));

                // set track display value to false
                TrackListPanel.__track_list.setTrackDisplay(row, false);

                // if track table had "Show All Tracks" checkbox selected unselect it
                if (TrackListPanel.__cb_show_all_tracks.isSelected()) TrackListPanel.__cb_show_all_tracks.setSelected(false);

                // update counter
                FeaturesPanel.updateCounter();
            }
        }

        // take care of Reverse checkbox
        else if (col == 2) {

            // get previous value
            boolean reverse = TrackListPanel.__track_list.getTrackReverse(row);

            TrackListPanel.__track_list.setTrackReverse(row, !reverse);

            // update visualization
            MainFrame.__vis.updateTrack(TrackListPanel.__track_list.getTrackName(row));
        }
    }

    /**
     * Returns a column class
     */
    public Class getColumnClass(int col) {

        // Boolean for the checkbox columns so JTable draws checkboxes; both classes are loaded
        // once and cached in static fields.
        if (col == 0 || col == 2) return booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass;
        else return string == null ? (string = classForName("java.lang.String")) : string;
    }

    /**
     * Checks whether cell can be edited
     */
    public boolean isCellEditable(int row, int col) {

        // Only the name column is read-only.
        if (col == 1) return false;
        else return true;
    }

    /**
     * Total feature count of the visualization including the features of the last track in the table
     */
    public int totalFeatureCount() {
        return totalFeatureCount(getRowCount() - 1);
    }

    /**
     * Total feature count of the visualization including the features of the track in the given row
     */
    private int totalFeatureCount(int row) {

        // count features of displayed feature types
        Iterator it = FeaturesPanel.__displayed_features.iterator();
        // With no displayed feature types, the result is just FeaturesPanel.getFeatureCount().
        // Example: 900 shown plus 150 in the given track gives 1050, which exceeds a limit of 1000.
        int count = 0;

        while (it.hasNext()) {

            // get feature name
            String feature_name = (String) it.next();

            // get number of features of a type for the given track
            count += ((ca.talralix.sockeye.ds.Track) TrackListPanel.__track_list.get(row)).getFeatureCount(feature_name);
        }

        return FeaturesPanel.getFeatureCount() + count;
    }

    /**
     * Messages when too many features selected
     */
    public void message(int total_count) {

        // Modal dialog with no parent; it blocks until dismissed.
        JOptionPane.showMessageDialog(null, " You are trying to display " + total_count + " features, but the maximum is " + Configuration.getFeaturesLimit()
                                              + '.' + "\n The last added track will be shown unselected. \n Please uncheck some features.", "Warning",
                                      JOptionPane.ERROR_MESSAGE);
    }

    static Class booleanClass;

    static Class string;

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException cnfe) {
            // Rethrown as an Error so callers need no checked handling; it is only reached if a
            // java.lang class is missing.
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
//---------------------------------------------------------------------------
