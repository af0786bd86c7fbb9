/*
 * Tests the GFF data-source tab using GFF files written to a shared temporary directory. Each file
 * is imported through the program's file chooser, which choose() finds among the open windows and
 * approves. The tests check the import list, the preview dialog's per-type summary, creating a new
 * track from a file, adding a file to an existing Ensembl track with a coordinate offset, and the
 * error messages for a bad file, a repeated file and a missing selection.
 */
package ca.talralix.sockeye.gui;

import static ca.talralix.sockeye.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import ca.talralix.sockeye.ds.Track;
import ca.talralix.sockeye.ds.TrackFeature;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/** The GFF tab imports GFF files, previews them, loads one as a track and adds one to a track. */
public class GFFTest {

    static File dir;

    @BeforeClass
    public static void startOnTheGffTab() throws Exception {
        start();
        dir = Files.createTempDirectory("gff").toFile();
        // Tab 1 of the data-source pane is the GFF tab.
        onEdt(() -> MainFrame.tp_datasource.setSelectedIndex(1));
    }

    /** A GFF file of the given lines (fields split by '|' are written tab-separated), led by a comment. */
    static File gff(String name, String... records) throws Exception {
        StringBuilder text = new StringBuilder("# made for the test\n");
        for (String record : records) {
            // Each record "chr1|test|promoter|100|300|5|+|." becomes eight tab-separated columns:
            // sequence, source, feature type, start, end, score, strand and frame.
            text.append(record.replace('|', '\t')).append('\n');
        }
        File file = new File(dir, name);
        Files.write(file.toPath(), text.toString().getBytes());
        return file;
    }

    /** Chooses a file in the program's open file chooser. */
    static void choose(File file) throws Exception {
        AtomicReference<JFileChooser> chooser = new AtomicReference<JFileChooser>();
        // Polls until some showing dialog contains a JFileChooser.
        waitFor(() -> onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && !findAll((JDialog) w, JFileChooser.class).isEmpty()) {
                    chooser.set(findAll((JDialog) w, JFileChooser.class).get(0));
                    return true;
                }
            }
            return false;
        }));
        // Queued with later() so that the caller is not blocked by any dialog the import opens
        // after approval.
        later(() -> {
            chooser.get().setSelectedFile(file);
            chooser.get().approveSelection();
        });
    }

    /** Imports a file with the GFF tab's File button. */
    static void importFile(File file) throws Exception {
        // The row count is taken first so that the wait ends after exactly one new row. flush then
        // lets the remaining queued work finish.
        int rows = GFFPanel.file_model.getRowCount();
        click(GFFPanel.b_file);
        choose(file);
        waitFor(() -> GFFPanel.file_model.getRowCount() == rows + 1);
        flush();
    }

    /** Ticks a feature type in the Features tree unless it is ticked already. */
    static void show(String type) throws Exception {
        onEdt(() -> MainFrame.__tp_filter.setSelectedIndex(1));
        for (CheckboxTreeNode node : FeaturesPanel.__ct_node) {
            if (node.toString().equals(type)) {
                // A press would untick an already ticked node, so the helper returns without
                // pressing.
                if (node.isSelected()) {
                    return;
                }
                onEdt(() -> {
                    Rectangle at = FeaturesPanel.__tree.getPathBounds(new TreePath(node.getPath()));
                    FeaturesPanel.__tree.dispatchEvent(new MouseEvent(FeaturesPanel.__tree, MouseEvent.MOUSE_PRESSED,
                        System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, at.x + at.width / 2, at.y + at.height / 2,
                        1, false, MouseEvent.BUTTON1));
                });
                return;
            }
        }
        fail("no node " + type);
    }

    /** A track's features of GFF types as "type start..end", sorted. */
    static List<String> features(Track track) {
        List<String> found = new ArrayList<String>();
        for (String type : new String[] {"promoter", "TFBS"}) {
            Map features = (Map) track.get(type);
            // track.get returns null when the track has no feature of that type, and this is
            // treated as empty.
            for (Object feature : features == null ? new ArrayList() : features.values()) {
                TrackFeature f = (TrackFeature) feature;
                found.add(f.getFeatureName() + " " + f.getStart() + ".." + f.getEnd());
            }
        }
        // Sorting is on the whole string, so uppercase TFBS sorts before promoter, and "TFBS
        // 2000..2030" sorts before "TFBS 400..420".
        java.util.Collections.sort(found);
        return found;
    }

    @Test
    public void fileButtonAndMenuImportIntoTheList() throws Exception {
        // After a button import, the new file is the last row and is selected.
        importFile(gff("button.gff", "chr1|test|promoter|100|300|5|+|."));
        assertEquals("button.gff", GFFPanel.file_model.getValueAt(GFFPanel.file_model.getRowCount() - 1, 1));
        assertEquals(GFFPanel.file_model.getRowCount() - 1, (int) onEdt(() -> GFFPanel.file_table.getSelectedRow()));

        // Starting from tab 0 shows that a menu import switches back to the GFF tab.
        onEdt(() -> MainFrame.tp_datasource.setSelectedIndex(0));
        int rows = GFFPanel.file_model.getRowCount();
        click(((SockeyeMenubar) Sockeye.__frame.getJMenuBar()).mi_import_gff);
        choose(gff("menu.gff", "chr1|test|TFBS|100|120|.|+|."));
        waitFor(() -> GFFPanel.file_model.getRowCount() == rows + 1);
        assertEquals("menu.gff", GFFPanel.file_model.getValueAt(rows, 1));
        assertEquals(1, (int) onEdt(() -> MainFrame.tp_datasource.getSelectedIndex()));
    }

    @Test
    public void previewShowsEachTypeWithItsRangeAndCount() throws Exception {
        importFile(gff("preview.gff", "chr1|test|promoter|100|300|5|+|.", "chr1|test|TFBS|400|420|.|+|.",
            "chr1|test|promoter|900|1100|10|-|.", "chr1|test|enhancer|50|60|.|+|."));
        click(GFFPanel.b_preview);
        GFFPreviewDialog dialog = window(GFFPreviewDialog.class);
        JTable table = findAll(dialog, JTable.class).get(0);
        // Rows are keyed by feature name and sorted by the TreeMap. Each value holds the tick
        // state, the range, the count and whether the tick cell is editable.
        Map<String, String> rows = onEdt(() -> {
            Map<String, String> found = new TreeMap<String, String>();
            for (int row = 0; row < table.getRowCount(); row++) {
                found.put((String) table.getValueAt(row, 1), table.getValueAt(row, 0) + " " + table.getValueAt(row, 2) + " "
                    + table.getValueAt(row, 3) + " " + table.isCellEditable(row, 0));
            }
            return found;
        });
        // enhancer is no configured feature: it stays unticked and can't be ticked
        assertEquals("{TFBS=true 400..420 1 true, enhancer=false 50..60 1 false, promoter=true 100..1100 2 true}", rows.toString());
        // Worked example: promoter records 100..300 and 900..1100 merge into the range 100..1100
        // with a count of 2.
        assertEquals(Arrays.asList("", "Feature name", "Sequence region", "Feature count"), onEdt(() -> {
            List<String> names = new ArrayList<String>();
            for (int col = 0; col < table.getColumnCount(); col++) {
                names.add(table.getColumnName(col));
            }
            return names;
        }));
        assertEquals("'preview.gff' preview", dialog.getTitle());
        onEdt(() -> findAll(dialog, javax.swing.JButton.class).stream().filter(b -> b.getText().equals("Close")).findFirst().get().doClick());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadMakesATrackOfTheRecords() throws Exception {
        importFile(gff("load.gff", "chr1|test|promoter|100|300|5|+|.", "chr1|test|promoter|900|1100|10|-|.",
            "chr1|test|TFBS|400|420|.|+|.", "chr1|test|TFBS|2000|2030|.|+|.", "chr1|test|TFBS|3000|3030|.|-|."));
        int tracks = TrackListPanel.__track_list.size();
        // New submit turns the selected file into a new track. The wait ends when the table gains
        // its row.
        click(GFFPanel.b_new_submit);
        waitFor(() -> TrackListPanel.__trackmodel.getRowCount() == tracks + 1);
        flush();
        assertEquals(tracks + 1, TrackListPanel.__track_list.size());
        Track track = (Track) TrackListPanel.__track_list.get(tracks);
        assertEquals("load.gff", track.getTrackName());
        // The track spans from the smallest start, 100, to the largest end, 3030, across all
        // records.
        assertEquals(100, track.getStart());
        assertEquals(3030, track.getEnd());
        assertEquals(Arrays.asList("TFBS 2000..2030", "TFBS 3000..3030", "TFBS 400..420", "promoter 100..300", "promoter 900..1100"),
            features(track));
        assertEquals("load.gff", TrackListPanel.__trackmodel.getValueAt(tracks, 1));
        assertEquals(Boolean.TRUE, TrackListPanel.__trackmodel.getValueAt(tracks, 0));
        // Column 0 of the file's row becomes true once the file is loaded.
        assertEquals(Boolean.TRUE, GFFPanel.file_model.getValueAt(GFFPanel.file_model.getRowCount() - 1, 0));

        show("promoter");
        show("TFBS");
        Map<String, Integer> shapes = new TreeMap<String, Integer>();
        shapes.put("TFBS", 3);
        shapes.put("promoter", 2);
        // Once both types are shown, the scene draws 3 TFBS and 2 promoter shapes for the track.
        assertEquals(shapes, scene().get("load.gff"));
    }

    @Test
    public void addPutsTheFileOnAnExistingTrack() throws Exception {
        EnsemblPanel panel = findAll(Sockeye.__frame, EnsemblPanel.class).get(0);
        // Connects and loads chromosome 1, positions 1..8000, from the Genome panel. The new track
        // becomes the last in the list.
        onEdt(() -> panel.b_connect.doClick());
        onEdt(() -> {
            EnsemblPanel.cb_species.setSelectedItem("Human (v.20.34)");
            EnsemblPanel.cb_chromosome.setSelectedItem("1");
            panel.tf_from.setText("1");
            EnsemblPanel.cb_to.setSelectedItem("8000");
            EnsemblPanel.b_submit_between.doClick();
        });
        int index = TrackListPanel.__track_list.size() - 1;
        Track track = (Track) TrackListPanel.__track_list.get(index);
        // The absolute start field is private and read by reflection.
        JTextField abs_start = (JTextField) field(DataSourcePanel.__gff_panel, "tf_abs_start");

        // a file wholly past the track's end is refused
        importFile(gff("outside.gff", "chr1|test|promoter|9000|9500|5|+|."));
        // Positions 9000..9500 lie wholly past the track's end at 8000, so adding is refused and
        // no feature is added.
        onEdt(() -> GFFPanel.__cb_tracks.setSelectedIndex(index));
        click(GFFPanel.b_exist_submit);
        assertEquals("All GFF features coordinates are outside selected track.", answerDialog(null));
        assertEquals(Arrays.asList(), features(track));

        importFile(gff("add.gff", "chr1|test|promoter|10|50|3|+|.", "chr1|test|TFBS|60|70|.|+|.", "chr1|test|TFBS|80|90|.|-|."));
        onEdt(() -> {
            GFFPanel.__cb_tracks.setSelectedIndex(index);
            // The absolute start of 1000 shifts every record, for example promoter 10..50 becomes
            // 1010..1050.
            abs_start.setText("1000");
        });
        click(GFFPanel.b_exist_submit);
        // Waits for the TFBS map to appear, then flushes pending drawing work.
        waitFor(() -> track.containsKey("TFBS"));
        flush();
        assertEquals(Arrays.asList("TFBS 1060..1070", "TFBS 1080..1090", "promoter 1010..1050"), features(track));
        show("promoter");
        show("TFBS");
        assertEquals(Integer.valueOf(1), scene().get(track.getTrackName()).get("promoter"));
        assertEquals(Integer.valueOf(2), scene().get(track.getTrackName()).get("TFBS"));

        // features of a type that is shown are drawn as they are added
        importFile(gff("more.gff", "chr1|test|TFBS|100|110|.|+|."));
        onEdt(() -> GFFPanel.__cb_tracks.setSelectedIndex(index));
        click(GFFPanel.b_exist_submit);
        waitFor(() -> ((Map) track.get("TFBS")).size() == 3);
        flush();
        assertEquals(Integer.valueOf(3), scene().get(track.getTrackName()).get("TFBS"));
    }

    @Test
    public void unreadableFileRepeatedNameAndNoChosenFileEndInMessages() throws Exception {
        int rows = GFFPanel.file_model.getRowCount();
        click(GFFPanel.b_file);
        choose(gff("spaces.gff", "chr1 test promoter 100 300 5 + ."));
        assertEquals("No data loaded due to parsing error at line 2 in selected file.", answerDialog(null));

        importFile(gff("twice.gff", "chr1|test|promoter|100|300|5|+|."));
        click(GFFPanel.b_file);
        // Choosing the same path again is refused, so only twice.gff has added a row.
        choose(new File(dir, "twice.gff"));
        assertEquals("You have already imported this file.", answerDialog(null));
        assertEquals(rows + 1, GFFPanel.file_model.getRowCount());

        int tracks = TrackListPanel.__track_list.size();
        // With no file row selected, New submit shows a message and creates no track.
        onEdt(() -> GFFPanel.file_table.clearSelection());
        click(GFFPanel.b_new_submit);
        assertEquals("GFF file is not selected. Please select the file", answerDialog(null));
        assertEquals(tracks, TrackListPanel.__track_list.size());
    }
}
