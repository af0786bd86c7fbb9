/*
 * Builds a view, saves it as a new session, changes the view, then opens the session again and
 * compares a text snapshot taken before saving with one taken after opening. state() records, for
 * each track in table order, its region, strand, sequence and display flags, the feature types it
 * shows and what the 3D scene draws for it. The snapshot ends with the ticked nodes of the
 * Features tree. tick() toggles a node by a synthetic mouse press on its row. The save and open
 * handlers run through later(), because each opens a modal dialog that the test fills in while it
 * is up.
 */
package ca.talralix.sockeye.gui;

import static ca.talralix.sockeye.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import ca.talralix.sockeye.ds.Track;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Sessions (gui.config.session, gui.config.ds): Save without a session asks for a new session and
 * writes it, Open reads it back into the same tracks and features. The File menu keeps these
 * items disabled, so the test calls the menu bar's handlers.
 */
public class SessionTest {

    /**
     * Gives each run an empty directory for the session files, deleted when the test ends.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Presses the check box of a node of the Features tree. */
    static void tick(String feature) throws Exception {
        // Nodes are matched by display text; the first match is pressed, and a name with no node
        // fails the test.
        for (CheckboxTreeNode node : FeaturesPanel.__ct_node) {
            if (node.toString().equals(feature)) {
                // The row's bounds are in tree coordinates, and the press is dispatched straight
                // to the tree at their centre, so no real mouse is needed.
                Rectangle at = onEdt(() -> FeaturesPanel.__tree.getPathBounds(new TreePath(node.getPath())));
                onEdt(() -> FeaturesPanel.__tree.dispatchEvent(new MouseEvent(FeaturesPanel.__tree, MouseEvent.MOUSE_PRESSED,
                    System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, at.x + at.width / 2, at.y + at.height / 2, 1, false, MouseEvent.BUTTON1)));
                return;
            }
        }
        fail("no node " + feature);
    }

    /** The tracks in table order with what they show, the number of tracks drawn, the ticked features. */
    static List<String> state() throws Exception {
        List<String> state = new ArrayList<String>();
        // One line per track in table order, so a reordered or changed track makes the two
        // snapshots differ.
        for (int i = 0; i < TrackListPanel.__track_list.size(); i++) {
            Track t = (Track) TrackListPanel.__track_list.get(i);
            List<String> shown = new ArrayList<String>();
            // Feature types go through a TreeSet so the listed order does not depend on the
            // track's own map order.
            for (Object type : new TreeSet<Object>(t.keySet())) {
                if (t.getFeatureDisplay((String) type)) {
                    shown.add((String) type);
                }
            }
            // "display" pairs the track's flag with the table's check box column, so both must
            // come back; "drawn" is scene()'s count of shapes per type, null for a track absent
            // from the 3D scene.
            state.add(t.getDatabase() + " " + t.getChromosome() + ":" + t.getStart() + ".." + t.getEnd() + " strand " + t.getStrand()
                + " sequence " + t.getDisplaySequence() + " display " + t.getDisplay() + "/" + TrackListPanel.__trackmodel.getValueAt(i, 0)
                + " features " + shown + " drawn " + scene().get(t.getTrackName()));
        }
        // Tracks held by the 3D platform, read by reflection.
        state.add("tracks drawn " + ((List<?>) field(field(MainFrame.__vis, "_platform"), "TrackList")).size());
        TreeSet<String> ticked = new TreeSet<String>();
        for (CheckboxTreeNode node : FeaturesPanel.__ct_node) {
            if (node.isSelected()) {
                ticked.add(node.toString());
            }
        }
        // Both sets are sorted so the snapshot compares as plain text.
        state.add("ticked " + ticked + " displayed " + new TreeSet<Object>(FeaturesPanel.__displayed_features));
        return state;
    }

    @Test
    public void savedSessionOpensIntoTheSameTracksAndFeatures() throws Exception {
        start();
        loadRegion("Human (v.20.34)", "1", 1000, 6000, true);
        loadRegion("Human (v.20.34)", "2", 1, 5000, false);
        // Makes the second tab of the filter pane current before ticking, so the Features tree is
        // laid out and its rows have bounds.
        onEdt(() -> MainFrame.__tp_filter.setSelectedIndex(1));
        tick("gene");
        tick("EST");
        // Clears the display box of the second row, which the second snapshot line must show as
        // false/false and drawn null.
        onEdt(() -> TrackListPanel._track_table.setValueAt(false, 1, 0));
        List<String> saved = state();
        // Checking the saved snapshot first keeps the final equality from passing when both sides
        // are wrong in the same way.
        assertTrue(saved.toString(), saved.get(0).startsWith("homo_sapiens_core_20_34 1:1000..6000 strand 0 sequence true display true/true features [EST, gene]"));
        assertTrue(saved.toString(), saved.get(1).contains(" 2:1..5000 strand 0 sequence false display false/false features [EST, gene] drawn null"));

        // File > Save without a session: the new session dialog, Create writes the session
        SockeyeMenubar menubar = (SockeyeMenubar) Sockeye.__frame.getJMenuBar();
        // Calls the save handler on a later event, since invokeAndWait would block on the modal
        // new session dialog.
        later(() -> menubar.mi_save_actionPerformed(null));
        NewProjectDialog dialog = window(NewProjectDialog.class);
        File dir = tmp.getRoot();
        onEdt(() -> {
            dialog.tf_directory.setText(dir.getPath());
            dialog.tf_name.setText("study");
        });
        click(dialog.b_create);
        // Create disposes the dialog when done, so waiting for it to stop being displayable waits
        // for the session to be written.
        waitFor(() -> !dialog.isDisplayable());
        File session = new File(dir, "study" + File.separator + "study.sks");
        // A non-empty data file beside the session file, in a folder named after the session,
        // shows the tracks were written.
        assertTrue(new File(dir, "study" + File.separator + "study.skd").length() > 0);
        assertFalse(MainFrame.__saving_flag);

        // change the view after saving
        onEdt(() -> TrackListPanel._track_table.setValueAt(true, 1, 0));
        // Unticking EST and ticking SINE changes both tree and tracks, and assertNotEquals proves
        // the open has something to restore.
        tick("EST");
        tick("SINE");
        assertNotEquals(saved, state());

        // File > Open: the session chooser, the saved session
        later(() -> menubar.mi_open_actionPerformed(null));
        // The chooser is an OpenSessionDialog component inside a showing JDialog, so it is found
        // by searching dialogs instead of by window type.
        AtomicReference<OpenSessionDialog> chooser = new AtomicReference<OpenSessionDialog>();
        waitFor(() -> onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && !findAll((JDialog) w, OpenSessionDialog.class).isEmpty()) {
                    chooser.set(findAll((JDialog) w, OpenSessionDialog.class).get(0));
                }
            }
            return chooser.get() != null;
        }));
        // Setting the file and approving it on the event thread acts as pressing Open in the
        // chooser.
        onEdt(() -> {
            chooser.get().setSelectedFile(session);
            chooser.get().approveSelection();
        });
        // The frame's title becomes the session path once the session is read; flush then lets
        // queued updates finish before the snapshot.
        waitFor(() -> session.getPath().equals(Sockeye.__frame.getTitle()));
        flush();
        assertEquals(saved, state());
    }
}
