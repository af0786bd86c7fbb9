/*
 * Tests that the Features tree and the Data Tracks table change what the 3D view draws, using two
 * Ensembl regions loaded once for the whole class. Ticking a feature type is checked against the
 * shape counts that scene() reports for each track. Each table action (hide, show all, reverse,
 * select, drag to reorder, delete) is checked against the track list and against the 3D platform's
 * own track objects, which are read by reflection through field(). The tests share the Swing state
 * that each one leaves behind, so a helper first checks the current tick state before pressing a
 * node.
 */
package ca.talralix.sockeye.gui;

import static ca.talralix.sockeye.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/** The Features tree and the Data Tracks table change what the 3D view draws. */
public class FeaturesAndTracksTest {

    /**
     * Names of the tracks at rows 0 and 1, captured before anything moves. The drag step swaps the
     * rows, so later assertions compare against these names rather than against positions.
     */
    static String first, second;

    @BeforeClass
    public static void loadTwoTracks() throws Exception {
        start();
        // Chromosome 1, positions 1..8000, then chromosome 2, positions 1..5000. Row 0 of the list
        // is therefore the chromosome 1 track when the names are read below.
        loadRegion("Human (v.20.34)", "1", 1, 8000, false);
        loadRegion("Human (v.20.34)", "2", 1, 5000, false);
        first = TrackListPanel.__track_list.getTrackName(0);
        second = TrackListPanel.__track_list.getTrackName(1);
        // Tab 1 of the filter pane holds the Features tree, and tick() needs the tree's row
        // bounds.
        onEdt(() -> MainFrame.__tp_filter.setSelectedIndex(1));
    }

    /**
     * Sends a synthetic left-button event with a click count of 1 to the centre of the given
     * rectangle, on the EDT. dispatchEvent delivers it to the component's listeners before onEdt
     * returns.
     */
    static void mouse(JComponent c, int id, Rectangle at) throws Exception {
        onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
            at.x + at.width / 2, at.y + at.height / 2, 1, false, MouseEvent.BUTTON1)));
    }

    /** Presses the check box of a node of the Features tree. */
    static void tick(String feature) throws Exception {
        // Matches on display text, and the first matching node wins. Reaching the loop's end fails
        // the test.
        for (CheckboxTreeNode node : FeaturesPanel.__ct_node) {
            if (node.toString().equals(feature)) {
                Rectangle row = onEdt(() -> FeaturesPanel.__tree.getPathBounds(new TreePath(node.getPath())));
                // A press alone is sent, and the test relies on it to flip the box. Pressing a
                // ticked node therefore unticks it.
                mouse(FeaturesPanel.__tree, MouseEvent.MOUSE_PRESSED, row);
                return;
            }
        }
        fail("no node " + feature);
    }

    /** Shapes of a feature type on all the tracks of the 3D view. */
    static int shapes(String feature) throws Exception {
        int shapes = 0;
        // scene() maps each drawn track name to counts per feature type. For example, 3 genes on
        // one track and 2 on the other sum to 5, and a track without the type adds 0.
        for (Map<String, Integer> features : scene().values()) {
            shapes += features.getOrDefault(feature, 0);
        }
        return shapes;
    }

    @Test
    public void tickingFeatureTypesAddsAndRemovesTheirShapes() throws Exception {
        // Each tick assumes the type starts unticked. The expected value is the list's count of
        // that type across every loaded track.
        for (String feature : new String[] {"gene", "exon", "SINE", "EST"}) {
            tick(feature);
            int expected = TrackListPanel.__track_list.getFeatureCount(feature);
            assertEquals(feature, expected, shapes(feature));
        }
        assertEquals(TrackListPanel.__track_list.getTotalFeatureCount(), FeaturesPanel.getFeatureCount());
        int before = FeaturesPanel.getFeatureCount();
        // A second press on gene unticks it. Its shapes vanish and the panel's displayed count
        // drops by exactly the gene count.
        tick("gene");
        assertEquals(0, shapes("gene"));
        assertEquals(before - TrackListPanel.__track_list.getFeatureCount("gene"), FeaturesPanel.getFeatureCount());
    }

    static Object platform() throws Exception {
        // The 3D platform is reached through the view's private field.
        return field(MainFrame.__vis, "_platform");
    }

    /**
     * Finds the platform's 3D track object whose track_name equals the given name, or returns null
     * if none does.
     */
    static Object track3d(String track) throws Exception {
        for (Object track3d : (java.util.List<?>) field(platform(), "TrackList")) {
            if (field(track3d, "track_name").equals(track)) {
                return track3d;
            }
        }
        return null;
    }

    static void show(int row, boolean display) throws Exception {
        // Column 0 is the display checkbox. setValueAt goes through the table's model, the same
        // path a user edit takes.
        onEdt(() -> TrackListPanel._track_table.setValueAt(display, row, 0));
    }

    @Test
    public void dataTracksTableActionsChangeTheView() throws Exception {
        // hide and show a track
        show(0, false);
        // Hiding row 0 leaves only the second track drawn.
        assertEquals(java.util.Arrays.asList(second), new java.util.ArrayList<String>(scene().keySet()));
        show(0, true);
        assertEquals(2, scene().size());

        // show all
        show(1, false);
        // Row 1 is hidden first, so Show all must bring back both tracks.
        onEdt(() -> TrackListPanel.__cb_show_all_tracks.doClick());
        assertTrue(TrackListPanel.__cb_show_all_tracks.isSelected());
        assertEquals(2, scene().size());

        // reverse
        onEdt(() -> TrackListPanel._track_table.setValueAt(true, 1, 2));
        // Column 2 of the table is the reverse flag. It is checked on the 3D object of the second
        // track.
        assertEquals(true, field(track3d(second), "current_reverse"));

        // select: the track is highlighted
        onEdt(() -> TrackListPanel._track_table.setRowSelectionInterval(0, 0));
        assertEquals(first, field(platform(), "highlighted_track"));

        // drag the first row onto the second: the tracks swap places on the platform
        Rectangle row0 = TrackListPanel._track_table.getCellRect(0, 1, true);
        Rectangle row1 = TrackListPanel._track_table.getCellRect(1, 1, true);
        mouse(TrackListPanel._track_table, MouseEvent.MOUSE_PRESSED, row0);
        mouse(TrackListPanel._track_table, MouseEvent.MOUSE_DRAGGED, row1);
        mouse(TrackListPanel._track_table, MouseEvent.MOUSE_RELEASED, row1);
        assertEquals(first, TrackListPanel.__track_list.getTrackName(1));
        assertEquals(first, field(((java.util.List<?>) field(platform(), "TrackList")).get(1), "track_name"));

        // delete the selected track, after the confirmation
        onEdt(() -> TrackListPanel._track_table.setRowSelectionInterval(1, 1));
        // The click is queued with later() because it opens a modal confirmation, which would
        // block onEdt. answerDialog then presses Yes and returns the dialog's message.
        later(() -> TrackListPanel.b_delete_track.dispatchEvent(new MouseEvent(TrackListPanel.b_delete_track,
            MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1)));
        assertEquals("Do you want to delete this data track?", answerDialog(javax.swing.JOptionPane.YES_OPTION));
        assertEquals(1, TrackListPanel.__track_list.size());
        assertEquals(1, TrackListPanel.__trackmodel.getRowCount());
        assertEquals(java.util.Arrays.asList(second), new java.util.ArrayList<String>(scene().keySet()));

        // a click on the delete button, disabled now, neither asks nor deletes
        assertFalse(TrackListPanel.b_delete_track.isEnabled());
        later(() -> TrackListPanel.b_delete_track.dispatchEvent(new MouseEvent(TrackListPanel.b_delete_track,
            MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1)));
        // flush lets the queued click run before the check that no dialog opened.
        flush();
        assertFalse(onEdt(() -> java.util.Arrays.stream(java.awt.Window.getWindows())
            .anyMatch(w -> w instanceof javax.swing.JDialog && w.isShowing())));
        assertEquals(1, TrackListPanel.__track_list.size());
    }

    @Test
    public void showingMoreFeaturesThanTheLimitIsRefused() throws Exception {
        // tick() toggles the node, so exon is pressed only when it is not already displayed.
        if (!FeaturesPanel.__displayed_features.contains("exon")) {
            tick("exon");
        }
        show(0, false);
        // user_config.xml's features_limit, lowered to what is shown now
        java.lang.reflect.Field config = ca.talralix.sockeye.config.Configuration.class.getDeclaredField("config_container");
        config.setAccessible(true);
        ca.talralix.sockeye.config.ConfigContainer container = (ca.talralix.sockeye.config.ConfigContainer) config.get(null);
        String limit = container.getFeaturesLimit();
        try {
            // the row's own features count against the limit, not those of the last row
            loadRegion("Human (v.20.34)", "1", 1, 8000, false);
            int own = 0;
            for (Object feature : FeaturesPanel.__displayed_features) {
                own += ((ca.talralix.sockeye.ds.Track) TrackListPanel.__track_list.get(0)).getFeatureCount((String) feature);
            }
            // With the limit set to the currently shown count plus row 0's own count, displaying
            // row 0 fits exactly. The test expects it to be accepted.
            container.setFeaturesLimit(String.valueOf(FeaturesPanel.getFeatureCount() + own));
            // Queued with later() because a refusal would open a modal message.
            later(() -> TrackListPanel._track_table.setValueAt(true, 0, 0));
            flush();
            assertTrue(scene().containsKey(TrackListPanel.__track_list.getTrackName(0)));

            show(0, false);
            show(1, false);
            // With rows 0 and 1 hidden, the limit is set to what is shown now, so any further
            // track exceeds it. The program refuses, leaves the checkbox false and draws nothing.
            container.setFeaturesLimit(String.valueOf(FeaturesPanel.getFeatureCount()));
            later(() -> TrackListPanel._track_table.setValueAt(true, 0, 0));
            String message = answerDialog(null);
            assertTrue(message, message.startsWith(" You are trying to display "));
            assertEquals(Boolean.FALSE, TrackListPanel.__trackmodel.getValueAt(0, 0));
            assertFalse(scene().containsKey(TrackListPanel.__track_list.getTrackName(0)));
        } finally {
            container.setFeaturesLimit(limit);
        }
    }
}
