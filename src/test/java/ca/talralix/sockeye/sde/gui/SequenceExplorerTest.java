/*
 * Drives the sequence explorer end to end through Swing. A one-time setup loads two regions with
 * sequence, finds the explorer's tree and toolbar, and expands the track folder. The tests then
 * act on the tree by dispatching synthetic mouse events at row centres and by clicking buttons.
 * Helpers find rows by label text, wait for showing components across all windows, and read
 * sequences back from a DefaultSequenceModel to compare against what the windows, clipboard, saved
 * files and alignment show. The static fields and the loaded tracks are shared by every test, so
 * sequences one test adds stay in the tree for the next.
 */
package ca.talralix.sockeye.sde.gui;

import static ca.talralix.sockeye.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import ca.talralix.sockeye.gui.MainFrame;
import ca.talralix.sockeye.gui.TrackListPanel;
import ca.talralix.sockeye.sde.ds.DefaultSequence;
import ca.talralix.sockeye.sde.models.DefaultSequenceModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/** The sequence explorer's tree, its sequence windows and the pairwise alignment. */
public class SequenceExplorerTest {

    /**
     * Set once by the setup method and read by every test; first and second are the names of the
     * two loaded tracks, which label their tree rows.
     */
    static SequenceTree tree;
    static SequenceTreeToolbar toolbar;
    static String first, second;

    @BeforeClass
    public static void loadTwoTracksWithSequence() throws Exception {
        start();
        loadRegion("Human (v.20.34)", "1", 1000, 6000, true);
        loadRegion("Human (v.20.34)", "2", 1, 5000, true);
        first = TrackListPanel.__track_list.getTrackName(0);
        second = TrackListPanel.__track_list.getTrackName(1);
        tree = findAll(MainFrame.sdeManager, SequenceTree.class).get(0);
        toolbar = findAll(MainFrame.sdeManager, SequenceTreeToolbar.class).get(0);
        int folder = row("Track Sequences");
        // JTree's default toggle click count is two, so a double-click on an already expanded
        // folder would collapse it; the check keeps the folder open either way.
        if (!onEdt(() -> tree.isExpanded(folder))) {
            press(folder, 2, 0);
        }
    }

    /** The row of the tree whose label holds the text. */
    static int row(String label) throws Exception {
        // Only visible rows are scanned, so children of a collapsed folder are never found. The
        // match is by substring and the first hit wins, so a label must not also be contained in
        // an earlier row's label.
        return onEdt(() -> {
            for (int i = 0; i < tree.getRowCount(); i++) {
                if (tree.getPathForRow(i).getLastPathComponent().toString().contains(label)) {
                    return i;
                }
            }
            throw new AssertionError("no row " + label);
        });
    }

    /** Presses the mouse on a row of the tree, as the n-th click, with extra modifiers. */
    static void press(int row, int clicks, int modifiers) throws Exception {
        // The press, release and click go out in that order, with the same click count on each,
        // aimed at the row's centre; for bounds x=20, width=100 the point's x is 70. Tests press
        // with one click and then with two, as a real double-click would arrive.
        onEdt(() -> {
            Rectangle r = tree.getRowBounds(row);
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                tree.dispatchEvent(new MouseEvent(tree, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK | modifiers,
                    r.x + r.width / 2, r.y + r.height / 2, clicks, false, MouseEvent.BUTTON1));
            }
        });
    }

    static void select(String label) throws Exception {
        press(row(label), 1, 0);
    }

    static DefaultSequence sequence(String id) {
        DefaultSequenceModel model = new DefaultSequenceModel();
        for (int i = 0; i < model.size(); i++) {
            // Returns null when no element has the ID, which the deletion test relies on.
            if (((DefaultSequence) model.elementAt(i)).getSequenceID().equals(id)) {
                return (DefaultSequence) model.elementAt(i);
            }
        }
        return null;
    }

    /** A showing component of a type in any window, waited for. */
    static <T extends Component> T showing(Class<T> type, String text) throws Exception {
        AtomicReference<T> found = new AtomicReference<T>();
        // The AtomicReference carries the match out of the polled lambda. Each window is checked
        // as well as its contents, so a JFrame can be found by its title. A null text matches any
        // showing component of the type, and the first match wins.
        waitFor(() -> onEdt(() -> {
            for (Window w : Window.getWindows()) {
                List<T> all = new ArrayList<T>(findAll(w, type));
                if (type.isInstance(w)) {
                    all.add(type.cast(w));
                }
                for (T c : all) {
                    if (c.isShowing() && (text == null || text.equals(text(c)))) {
                        found.set(c);
                        return true;
                    }
                }
            }
            return false;
        }));
        return found.get();
    }

    static String text(Component c) {
        // Only sequence panels, frames and buttons can be matched by text; any other component is
        // cast to AbstractButton.
        return c instanceof SequencePanel ? ((SequencePanel) c).panelID
            : c instanceof JFrame ? ((JFrame) c).getTitle() : ((AbstractButton) c).getText();
    }

    static AbstractButton button(Container panel, String command) {
        for (AbstractButton b : findAll(panel, AbstractButton.class)) {
            // Buttons are matched by action command, not by their label.
            if (command.equals(b.getActionCommand())) {
                return b;
            }
        }
        throw new AssertionError("no button " + command);
    }

    /** Chooses a file in the showing file chooser. */
    static void choose(File file) throws Exception {
        SockeyeFileChooser chooser = showing(SockeyeFileChooser.class, null);
        // The file is set before approveSelection, since approving acts on the current selection.
        later(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    static String clipboard() throws Exception {
        return onEdt(() -> (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }

    @Test
    public void doubleClickOpensTheSequenceWindowThatPagesCopiesExportsAndSaves() throws Exception {
        String dna = sequence(first).getSequence();
        press(row(first), 1, 0);
        press(row(first), 2, 0);
        SequencePanel panel = showing(SequencePanel.class, first);
        JTextArea text = findAll(panel, JTextArea.class).get(0);
        assertEquals(dna.toUpperCase(), onEdt(() -> text.getText().replaceAll("\\s", "")));

        // lines 2 and 3 chosen in the position column: bases 101 to 300
        onEdt(() -> findAll(panel, JTable.class).get(0).setRowSelectionInterval(1, 2));
        String selected = dna.substring(100, 300).toUpperCase();
        onEdt(() -> button(panel, "Copy").doClick());
        assertEquals(selected, clipboard().replaceAll("\\s", ""));
        // the Copy item of the text's right-click menu
        onEdt(() -> Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(""), null));
        // A right-button click at (20, 20) flagged as a popup trigger, which should open the
        // text's context menu.
        onEdt(() -> text.dispatchEvent(new MouseEvent(text, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 20, 20, 1, true, MouseEvent.BUTTON3)));
        JMenuItem copy = showing(JMenuItem.class, "Copy");
        onEdt(() -> copy.doClick());
        assertEquals(selected, clipboard().replaceAll("\\s", ""));

        // deleteOnExit removes files in the reverse order of registration, so the two files go
        // before their directory.
        File dir = Files.createTempDirectory("sde").toFile();
        File export = new File(dir, "part.fasta");
        File save = new File(dir, "whole.fasta");
        for (File f : new File[] {dir, export, save}) {
            f.deleteOnExit();
        }
        click(button(panel, "Export"));
        choose(export);
        waitFor(export::exists);
        // A limit of two splits off only the header line and keeps the whole body together.
        String[] exported = new String(Files.readAllBytes(export.toPath())).split("\n", 2);
        assertEquals(">" + first, exported[0]);
        assertFalse("blank line after the header", exported[1].startsWith("\n"));
        assertEquals(selected, exported[1].replaceAll("\\s", ""));

        click(button(panel, "Save"));
        choose(save);
        // Waits until the file holds '>' plus the name plus every base, ignoring whitespace, so it
        // is read only once fully written; a 4-letter name and 5000 bases give 5005 characters.
        waitFor(() -> save.exists() && new String(Files.readAllBytes(save.toPath())).replaceAll("\\s", "").length() == first.replaceAll("\\s", "").length() + 1 + dna.length());
        String[] saved = new String(Files.readAllBytes(save.toPath())).split("\n", 2);
        assertEquals(">" + first, saved[0]);
        assertFalse("blank line after the header", saved[1].startsWith("\n"));
        assertEquals(dna, saved[1].replace("\n", ""));
        // Saved sequence lines are wrapped at no more than 100 characters.
        for (String line : saved[1].split("\n")) {
            assertTrue(line.length() <= 100);
        }

        // a sequence longer than a block (15000 bases, 5000 shared with the next) pages
        String longer = dna + dna + dna + dna;
        MainFrame.sdeManager.addTrackSequence(new DefaultSequence("long", longer, null));
        press(row("long"), 1, 0);
        press(row("long"), 2, 0);
        SequencePanel pages = showing(SequencePanel.class, "long");
        JTextArea page = findAll(pages, JTextArea.class).get(0);
        // Picked by simple class name because the panel holds more than one text field.
        JTextField location = findAll(pages, JTextField.class).stream()
            .filter(f -> f.getClass().getSimpleName().equals("LocationTextField")).findFirst().get();
        assertEquals("1 of 2", location.getText());
        assertEquals(longer.substring(0, 15000).toUpperCase(), onEdt(() -> page.getText().replaceAll("\\s", "")));
        onEdt(() -> button(pages, "Forward").doClick());
        assertEquals("2 of 2", location.getText());
        // paging moves the slider without showing its location window
        assertFalse(((java.awt.Window) field(findAll(pages, javax.swing.JSlider.class).get(0), "window")).isShowing());
        // Pages start every 10000 bases, so page 2 runs from base 10001 to the end.
        assertEquals(longer.substring(10000).toUpperCase(), onEdt(() -> page.getText().replaceAll("\\s", "")));
        onEdt(() -> button(pages, "Backward").doClick());
        assertEquals("1 of 2", location.getText());
        assertEquals(longer.substring(0, 15000).toUpperCase(), onEdt(() -> page.getText().replaceAll("\\s", "")));
    }

    @Test
    public void newFolderDeleteUpAndDownChangeTheTree() throws Exception {
        // User Sequences takes new folders; a new folder can be deleted again
        select("User Sequences");
        // With a folder selected, import and new folder are on but delete is off.
        assertTrue(toolbar.importButton.isEnabled());
        assertTrue(toolbar.newFolderButton.isEnabled());
        assertFalse(toolbar.deleteButton.isEnabled());
        onEdt(() -> toolbar.newFolderButton.doClick());
        // Expanding the folder makes its new child a row, placed directly under it.
        press(row("User Sequences"), 2, 0);
        assertEquals(row("User Sequences") + 1, row("New Folder"));
        select("New Folder");
        assertTrue(toolbar.deleteButton.isEnabled());
        onEdt(() -> toolbar.deleteButton.doClick());
        int user = row("User Sequences");
        // Assumes User Sequences had no children before the folder was added.
        assertEquals(0, (int) onEdt(() -> ((DefaultMutableTreeNode) tree.getPathForRow(user).getLastPathComponent()).getChildCount()));

        // a track's sequence moves up and down within its folder, and stays selected
        int top = row("Track Sequences") + 1;
        String under = onEdt(() -> tree.getPathForRow(top + 1).getLastPathComponent().toString());
        select(under);
        // Moving the second child up puts it on the first child's row; moving it down returns it.
        onEdt(() -> toolbar.upButton.doClick());
        assertEquals(top, row(under));
        onEdt(() -> toolbar.downButton.doClick());
        assertEquals(top + 1, row(under));
        assertEquals(under, onEdt(() -> tree.getSelectionPath().getLastPathComponent().toString()));

        // deleting a sequence takes it out of the tree and the store, and closes its window
        loadRegion("Mouse (v.20.32)", "11", 1, 2000, true);
        // The newly loaded track is last in the track list.
        String mouse = TrackListPanel.__track_list.getTrackName(TrackListPanel.__track_list.size() - 1);
        press(row(mouse), 1, 0);
        press(row(mouse), 2, 0);
        SequencePanel panel = showing(SequencePanel.class, mouse);
        select(mouse);
        onEdt(() -> toolbar.deleteButton.doClick());
        assertEquals(null, sequence(mouse));
        // An exact match is used here, unlike row(), so a longer label that merely contains the
        // name does not count.
        assertFalse(onEdt(() -> {
            for (int i = 0; i < tree.getRowCount(); i++) {
                if (tree.getPathForRow(i).getLastPathComponent().toString().equals(mouse)) {
                    return true;
                }
            }
            return false;
        }));
        // A panel that is no longer displayable has had its window disposed.
        assertFalse(panel.isDisplayable());
    }

    @Test
    public void alignButtonFollowsTwoSelectedSequencesAndShowsTheirAlignment() throws Exception {
        select(first);
        // A single selected sequence leaves alignment off; it needs exactly two.
        assertFalse(toolbar.alignmentButton.isEnabled());
        press(row(second), 1, InputEvent.CTRL_DOWN_MASK);
        assertEquals(2, tree.getSelectionCount());
        assertTrue(toolbar.alignmentButton.isEnabled());
        // a folder added to the selection ends the pair
        press(row("Track Sequences"), 1, InputEvent.CTRL_DOWN_MASK);
        assertFalse(toolbar.alignmentButton.isEnabled());

        // A plain click replaces the selection, so the pair is rebuilt from scratch.
        select(first);
        press(row(second), 1, InputEvent.CTRL_DOWN_MASK);
        // Selection order decides which sequence is the query and which the subject, and the frame
        // title uses the same order.
        List<String> ids = new ArrayList<String>();
        for (TreePath path : tree.getSelectionPaths()) {
            ids.add(path.getLastPathComponent().toString());
        }
        click(toolbar.alignmentButton);
        JFrame frame = showing(JFrame.class, "Alignment: " + ids.get(0) + " / " + ids.get(1));
        String alignment = findAll(frame, JTextArea.class).get(0).getText();
        // the aligned rows, without their gaps, give back both sequences
        StringBuilder query = new StringBuilder(), subject = new StringBuilder();
        // Only lines of four fields, label, start, bases and end, are taken; the third field holds
        // the aligned bases with gaps shown as '-'.
        for (String line : alignment.split("\n")) {
            String[] f = line.trim().split("\\s+");
            if (f[0].equals("Query:") && f.length == 4) {
                query.append(f[2]);
            } else if (f[0].equals("Sbjct:") && f.length == 4) {
                subject.append(f[2]);
            }
        }
        // Gaps pad the two rows to the same length; with them removed each row must give back its
        // whole sequence in lower case.
        assertEquals(query.length(), subject.length());
        assertEquals(sequence(ids.get(0)).getSequence().toLowerCase(), query.toString().replace("-", ""));
        assertEquals(sequence(ids.get(1)).getSequence().toLowerCase(), subject.toString().replace("-", ""));
    }
}
