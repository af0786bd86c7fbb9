/*
 * Tests the 3D view with real mouse input from java.awt.Robot, after setup loads a mouse region
 * and a human region with genes and exons shown. grid() samples the canvas with Java 3D picking to
 * map each track and feature to canvas points, where() reduces each to one point to aim at, and
 * drawn() waits for rendering to settle so that picks match the screen. Popups are read from the
 * visualizer's mouse handler by reflection, web links are caught as lines that the browser script
 * appends to a file, and extracted sequences are compared with DNA read from the database. Tracks
 * and views carry over between tests; only menus and dialogs are closed after each.
 */
package ca.talralix.sockeye.gui;

import static ca.talralix.sockeye.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import ca.talralix.sockeye.ds.Track;
import ca.talralix.sockeye.ds.TrackFeature;
import ca.talralix.sockeye.sde.ds.Sequence;
import ca.talralix.sockeye.sde.models.DefaultSequenceModel;

import com.sun.j3d.utils.geometry.Primitive;
import com.sun.j3d.utils.picking.PickCanvas;
import com.sun.j3d.utils.picking.PickResult;
import com.sun.j3d.utils.picking.PickTool;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.UIManager;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The mouse in the 3D view (through java.awt.Robot, as a person's), its popups, and the web links,
 * opened by the browser launcher with its browser setting pointed at a command that records the
 * URLs: the test writes it as "firefox" into the build folder's browser/, which must come first on
 * the PATH of the test JVM.
 */
public class View3DTest {

    /**
     * Button masks in the form Robot.mousePress and mouseRelease take.
     */
    static final int LEFT = InputEvent.BUTTON1_DOWN_MASK, MIDDLE = InputEvent.BUTTON2_DOWN_MASK, RIGHT = InputEvent.BUTTON3_DOWN_MASK;
    static Robot robot;
    static File browser, urls;
    /**
     * Track names as the view stores them, used to build grid keys.
     */
    static String mouse, chr1;

    @BeforeClass
    public static void loadTwoRegions() throws Exception {
        // "firefox" is a browser that the launcher knows; this one writes down its URL
        browser = new File(new File(View3DTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile(), "browser");
        browser.mkdirs();
        urls = new File(browser, "urls.txt");
        File firefox = new File(browser, "firefox");
        // The script appends its first argument, the URL, as a line to urls.txt; opened() counts
        // the lines before and after an action.
        Files.write(firefox.toPath(), ("#!/bin/sh\necho \"$1\" >> " + urls + "\n").getBytes());
        firefox.setExecutable(true);
        // Makes the browser launcher prefer Firefox, which it then runs as the script found first
        // on the PATH.
        System.setProperty("edu.stanford.ejalbert.preferred.browser", "Firefox");

        start();
        // Loading mouse first makes track 0 the mouse region and track 1 the human chromosome 1
        // region.
        loadRegion("Mouse (v.20.32)", "11", 1, 4000, false);
        loadRegion("Human (v.20.34)", "1", 1000, 6000, false);
        onEdt(() -> {
            for (int track = 0; track < 2; track++) {
                // Shows gene and exon on both tracks by track index.
                FeaturesPanel.dispFeature(track, "gene", true);
                FeaturesPanel.dispFeature(track, "exon", true);
            }
        });
        mouse = TrackListPanel.__track_list.getTrackName(0);
        chr1 = TrackListPanel.__track_list.getTrackName(1);
        // the shown features can be picked once Java 3D has taken them in
        waitFor(() -> grid().keySet().containsAll(Arrays.asList("gene:ENSG00000100101@" + chr1, "exon:ENSE00000104008@" + chr1)));
        robot = new Robot();
        // A 20 ms pause after each Robot event gives AWT time to deliver it.
        robot.setAutoDelay(20);
    }

    @After
    public void closePopupsAndDialogs() throws Exception {
        // Closes open menus and disposes showing dialogs, so a popup left by one test cannot catch
        // the next test's mouse.
        onEdt(() -> {
            MenuSelectionManager.defaultManager().clearSelectedPath();
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    w.dispose();
                }
            }
        });
    }

    /** The canvas points of the tracks ("track NAME") and features ("gene:ID@TRACK"), on a 6 pixel grid. */
    static Map<String, List<Point>> grid() throws Exception {
        // picks go through the view of the last frame drawn
        drawn();
        // Each sample point takes the closest picked node: a Primitive is a track named by its
        // user data's track_name, a Shape3D holding a TrackFeature becomes name:accession@track,
        // and all else, including no hit, is filed under "none".
        return onEdt(() -> {
            PickCanvas pick = new PickCanvas(MainFrame.__vis, (BranchGroup) field(MainFrame.__vis, "_root"));
            pick.setMode(PickTool.GEOMETRY);
            Map<String, List<Point>> grid = new TreeMap<String, List<Point>>();
            // A 6 pixel step; a 600 by 400 canvas gives 100 by 67, or 6700 picks.
            for (int y = 0; y < MainFrame.__vis.getHeight(); y += 6) {
                for (int x = 0; x < MainFrame.__vis.getWidth(); x += 6) {
                    pick.setShapeLocation(x, y);
                    PickResult result = pick.pickClosest();
                    String key = "none";
                    if (result != null && result.getNode(PickResult.PRIMITIVE) != null) {
                        key = "track " + field(((Primitive) result.getNode(PickResult.PRIMITIVE)).getUserData(), "track_name");
                    } else if (result != null && result.getNode(PickResult.SHAPE3D).getUserData() instanceof TrackFeature) {
                        TrackFeature feature = (TrackFeature) result.getNode(PickResult.SHAPE3D).getUserData();
                        key = feature.getFeatureName() + ":" + feature.getAccessionId() + "@" + feature.getTrackName();
                    }
                    // Points are appended row by row, left to right within a row.
                    grid.computeIfAbsent(key, k -> new ArrayList<Point>()).add(new Point(x, y));
                }
            }
            return grid;
        });
    }

    /** For each track and feature, its grid point nearest the middle of its points. */
    static Map<String, Point> where() throws Exception {
        // The chosen point is a real sample of the key nearest its mean, so it lies on the shape
        // even where the mean would not; points (0,0), (6,0), (12,0) average (6,0), which is
        // returned.
        Map<String, Point> where = new TreeMap<String, Point>();
        for (Map.Entry<String, List<Point>> e : grid().entrySet()) {
            double x = e.getValue().stream().mapToInt(p -> p.x).average().getAsDouble();
            double y = e.getValue().stream().mapToInt(p -> p.y).average().getAsDouble();
            where.put(e.getKey(), e.getValue().stream().min((a, b) -> Double.compare(a.distance(x, y), b.distance(x, y))).get());
        }
        return where;
    }

    static Shape3D shapeAt(Point p) throws Exception {
        return onEdt(() -> {
            PickCanvas pick = new PickCanvas(MainFrame.__vis, (BranchGroup) field(MainFrame.__vis, "_root"));
            pick.setMode(PickTool.GEOMETRY);
            pick.setShapeLocation(p.x, p.y);
            // Returns the shape itself so tests can compare Appearance objects by identity.
            return (Shape3D) pick.pickClosest().getNode(PickResult.SHAPE3D);
        });
    }

    static void moveTo(Component c, Point p) throws Exception {
        // Robot takes screen coordinates, so the component's screen origin is added; waitForIdle
        // and flush let the event queue handle the move before the caller checks.
        Point o = c.getLocationOnScreen();
        robot.mouseMove(o.x + p.x, o.y + p.y);
        robot.waitForIdle();
        flush();
    }

    static void clickAt(Component c, Point p, int button) throws Exception {
        moveTo(c, p);
        robot.mousePress(button);
        robot.mouseRelease(button);
        robot.waitForIdle();
        flush();
    }

    static void drag(Point from, Point to, int button) throws Exception {
        moveTo(MainFrame.__vis, from);
        robot.mousePress(button);
        // Ten intermediate moves give drag listeners motion events; from (100,200) to (150,150)
        // the steps run (105,195), (110,190), up to (150,150).
        for (int i = 1; i <= 10; i++) {
            moveTo(MainFrame.__vis, new Point(from.x + (to.x - from.x) * i / 10, from.y + (to.y - from.y) * i / 10));
        }
        robot.mouseRelease(button);
        robot.waitForIdle();
        flush();
        // Views and picks read after a drag must see the newly rendered frame.
        drawn();
    }

    /** Waits until Java 3D has drawn the last change: no new frame for twice a frame's time. */
    static void drawn() throws Exception {
        waitFor(() -> {
            // A frame number unchanged over 300 ms plus twice the last frame's time means no frame
            // was drawn; with a 50 ms last frame the sample waits 400 ms, and waitFor retries
            // until 30 seconds pass.
            long frame = MainFrame.__vis.getView().getFrameNumber();
            Thread.sleep(300 + 2 * MainFrame.__vis.getView().getLastFrameDuration());
            return frame == MainFrame.__vis.getView().getFrameNumber();
        });
    }

    static Transform3D view() throws Exception {
        Transform3D view = new Transform3D();
        ((SimpleUniverse) field(MainFrame.__vis, "u")).getViewingPlatform().getViewPlatformTransform().getTransform(view);
        return view;
    }

    static Matrix3d rotation(Transform3D view) {
        Matrix3d rotation = new Matrix3d();
        view.getRotationScale(rotation);
        return rotation;
    }

    static Vector3d eye(Transform3D view) {
        Vector3d eye = new Vector3d();
        view.get(eye);
        return eye;
    }

    /** The cosine between the eye's move from one view to the next and the line of sight. */
    static double alongSight(Transform3D from, Transform3D to) {
        Vector3d move = eye(to);
        move.sub(eye(from));
        // Requiring a move longer than 0.05 keeps the cosine from resting on a tiny, noisy
        // displacement.
        assertTrue(move.length() > 0.05);
        Vector3d sight = new Vector3d();
        // Column 2 of the rotation is the view's z axis in world coordinates, taken as unit
        // length, so the cosine is |move·sight| / |move|; a move of (0,0,-2) with sight (0,0,1)
        // gives 1, a move of (1,0,0) gives 0.
        rotation(from).getColumn(2, sight);
        return Math.abs(move.dot(sight)) / move.length();
    }

    static JPopupMenu popup(String field) throws Exception {
        waitFor(() -> {
            // The popups are fields of the visualizer's mouse handler in move_thing; polling ends
            // once the named one is showing, and it is then read again to return it.
            Object popup = field(field(MainFrame.__vis, "move_thing"), field);
            return popup != null && ((JPopupMenu) popup).isShowing();
        });
        return (JPopupMenu) field(field(MainFrame.__vis, "move_thing"), field);
    }

    static List<String> texts(MenuElement menu) {
        List<String> texts = new ArrayList<String>();
        // Only direct JMenuItem children count, so a submenu gives its title but not its items.
        for (MenuElement e : menu.getSubElements()) {
            if (e instanceof JMenuItem) {
                texts.add(((JMenuItem) e).getText());
            }
        }
        return texts;
    }

    static JMenuItem item(MenuElement menu, String text) {
        // Depth-first: a JMenu's popup is its sub element, so items inside submenus are found too,
        // the first text match winning.
        for (MenuElement e : menu.getSubElements()) {
            if (e instanceof JMenuItem && text.equals(((JMenuItem) e).getText())) {
                return (JMenuItem) e;
            }
            JMenuItem found = item(e, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Chooses a menu item as a click on it does: the menus close and the item acts. */
    static void choose(JMenuItem item) throws Exception {
        onEdt(() -> {
            // Clearing the selected path closes the menus first, then doClick(0) fires the item
            // with no press delay.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            item.doClick(0);
        });
    }

    /** The URL that the browser was given after an action. */
    static String opened(Callable action) throws Exception {
        // The PATH must start with the browser folder and ":" so the launcher runs the script.
        assertTrue(browser + " must come first on the PATH", System.getenv("PATH").startsWith(browser + ":"));
        int before = urls.exists() ? Files.readAllLines(urls.toPath()).size() : 0;
        action.call();
        waitFor(() -> urls.exists() && Files.readAllLines(urls.toPath()).size() > before);
        // The line at index before is the first written after the action; with 3 lines before,
        // line index 3 is returned.
        return Files.readAllLines(urls.toPath()).get(before);
    }

    /**
     * A no-result action that may throw, as opened() takes it.
     */
    interface Callable {
        void call() throws Exception;
    }

    static String dna(int chromosome, int start, int end) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/homo_sapiens_core_20_34?useSSL=false", "sockeye", "sockeye");
             PreparedStatement s = c.prepareStatement("SELECT SUBSTRING(sequence, ?, ?) FROM dna WHERE chromosome_id = ?")) {
            s.setInt(1, start);
            // SUBSTRING counts from 1, and the length end - start + 1 makes both ends inclusive:
            // 500..3200 gives 2701 bases.
            s.setInt(2, end - start + 1);
            s.setInt(3, chromosome);
            ResultSet rs = s.executeQuery();
            rs.next();
            return rs.getString(1);
        }
    }

    static Sequence sequence(String id) throws Exception {
        // Each check builds a new DefaultSequenceModel and scans it by sequence ID until the
        // extracted sequence is there.
        waitFor(() -> {
            DefaultSequenceModel sequences = new DefaultSequenceModel();
            for (int i = 0; i < sequences.size(); i++) {
                if (((Sequence) sequences.elementAt(i)).getSequenceID().equals(id)) {
                    return true;
                }
            }
            return false;
        });
        DefaultSequenceModel sequences = new DefaultSequenceModel();
        for (int i = 0;; i++) {
            if (((Sequence) sequences.elementAt(i)).getSequenceID().equals(id)) {
                return (Sequence) sequences.elementAt(i);
            }
        }
    }

    @Test
    public void dragRotatesZoomsAndPansAndQuickViewsSetTheView() throws Exception {
        // An empty point with room for the drag 50 px right and up: x between 10 and width - 60, y
        // above 60.
        Point empty = grid().get("none").stream().filter(p -> p.x > 10 && p.x < MainFrame.__vis.getWidth() - 60 && p.y > 60).findFirst().get();
        Point to = new Point(empty.x + 50, empty.y - 50);

        Transform3D start = view();
        drag(empty, to, LEFT);
        Transform3D rotated = view();
        // A left drag must change the rotation by more than 1e-3.
        assertFalse(rotation(start).epsilonEquals(rotation(rotated), 1e-3));

        // the middle button moves the eye along its line of sight, the right one across it
        drag(empty, to, MIDDLE);
        Transform3D zoomed = view();
        // The middle drag keeps the rotation and moves the eye along the line of sight, cosine 1;
        // the right drag keeps it and moves across, cosine 0.
        assertTrue(rotation(rotated).epsilonEquals(rotation(zoomed), 1e-9));
        assertEquals(1, alongSight(rotated, zoomed), 1e-6);
        drag(empty, to, RIGHT);
        Transform3D panned = view();
        assertTrue(rotation(zoomed).epsilonEquals(rotation(panned), 1e-9));
        assertEquals(0, alongSight(zoomed, panned), 1e-6);

        SockeyeMenubar bar = (SockeyeMenubar) Sockeye.__frame.getJMenuBar();
        // Each quick view item must put the eye at its position; in the 45 degree view both
        // components are 7 divided by the root of 2, keeping the eye at distance 7 as in the top
        // view.
        Object[][] views = {{bar.mi_qv_top, new Vector3d(0, 0, 7)}, {bar.mi_qv_top45, new Vector3d(0, -4.9497, 4.9497)},
            {bar.mi_qv_34start, new Vector3d(-4.6395, -1.4640, 2)}, {bar.mi_qv_34end, new Vector3d(4.1395, -1.4640, 2)}};
        for (Object[] v : views) {
            onEdt(() -> ((JMenuItem) v[0]).doClick());
            assertTrue(((JMenuItem) v[0]).getText(), eye(view()).epsilonEquals((Vector3d) v[1], 1e-3));
        }
    }

    @Test
    public void hoverShowsTooltipAndClickSelectsTheTrackRow() throws Exception {
        Map<String, Point> at = where();
        JPopupMenu tooltip = (JPopupMenu) field(field(MainFrame.__vis, "move_thing"), "mop");
        // Hovering a gene shows its description in the tooltip popup, and hovering an exon shows
        // its type and ID.
        moveTo(MainFrame.__vis, at.get("gene:ENSG00000100101@" + chr1));
        waitFor(() -> tooltip.isShowing() && texts(tooltip).equals(Arrays.asList("Sockeye test kinase 1 ")));
        moveTo(MainFrame.__vis, at.get("exon:ENSE00000104003@" + chr1));
        waitFor(() -> tooltip.isShowing() && texts(tooltip).equals(Arrays.asList("exon: ENSE00000104003")));

        // A left click on a track selects its row: the mouse track is row 0, the human one row 1.
        clickAt(MainFrame.__vis, at.get("track " + mouse), LEFT);
        assertEquals(0, TrackListPanel._track_table.getSelectedRow());
        clickAt(MainFrame.__vis, at.get("track " + chr1), LEFT);
        assertEquals(1, TrackListPanel._track_table.getSelectedRow());
    }

    @Test
    public void leftPopupShowsDataSelectsOnTreeAndCopiesARegionToANewTrack() throws Exception {
        Map<String, Point> at = where();
        clickAt(MainFrame.__vis, at.get("gene:ENSG00000100101@" + chr1), LEFT);
        JPopupMenu left = popup("leftPopup");
        // The gene popup gives its ID, a Description submenu, the range with strand, the length
        // 3200 - 500 = 2700, and the tree item.
        assertEquals(Arrays.asList("Gene: ENSG00000100101", "Description", "bp: 500 .. 3200(+)", "Length: 2700", "Select on feature tree"), texts(left));
        assertEquals(Arrays.asList("Sockeye test kinase 1 ", "Source:SWISSPROT;Acc:Q9SK01 "), texts(((JMenu) item(left, "Description")).getPopupMenu()));
        choose(item(left, "Select on feature tree"));
        // The tree item selects the node of the feature's type.
        assertEquals("gene", FeaturesPanel.__tree.getSelectionPath().getLastPathComponent().toString());
        // the tree paints the selected node with the selection background
        Component cell = onEdt(() -> {
            JTree tree = FeaturesPanel.__tree;
            int row = tree.getRowForPath(tree.getSelectionPath());
            return tree.getCellRenderer().getTreeCellRendererComponent(tree, tree.getSelectionPath().getLastPathComponent(),
                tree.isRowSelected(row), tree.isExpanded(row), tree.getModel().isLeaf(tree.getSelectionPath().getLastPathComponent()), row, false);
        });
        assertTrue(cell.isOpaque());
        assertEquals(UIManager.getColor("Tree.selectionBackground"), cell.getBackground());

        // a drag along a track selects a region, whose popup copies it to a new track
        List<Point> track = grid().get("track " + chr1);
        // Sorted by y, the drag runs from the point 30% through the track's samples to the 60%
        // one; with 100 points, index 30 to index 60.
        track.sort((a, b) -> a.y - b.y);
        drag(track.get(track.size() * 3 / 10), track.get(track.size() * 6 / 10), LEFT);
        at = where();
        Point region = null;
        // The selected region is picked as a feature whose key starts with select:; the last such
        // key is kept.
        for (String key : at.keySet()) {
            if (key.startsWith("select:")) {
                region = at.get(key);
            }
        }
        clickAt(MainFrame.__vis, region, LEFT);
        left = popup("leftPopup");
        // Splitting on spaces, colons, dots and brackets turns "Selected: 1500 .. 2000 (500 bp)"
        // into Selected, 1500, 2000, 500, bp.
        String[] selected = texts(left).get(0).split("[ :.()]+");
        int start = Integer.parseInt(selected[1]), end = Integer.parseInt(selected[2]);
        // The region must lie inside the loaded 1000..6000 and not be empty.
        assertTrue(1000 < start && start < end && end < 6000);
        assertEquals(Arrays.asList("Selected: " + start + " .. " + end + " (" + (end - start) + " bp)", "Copy to new track"), texts(left));
        choose(item(left, "Copy to new track"));

        // The copy adds a third row, named by species, version and region, and selects it.
        assertEquals(3, TrackListPanel.__trackmodel.getRowCount());
        assertEquals("H.s. v20 1:" + start + ".." + end, TrackListPanel.__trackmodel.getValueAt(2, 1));
        assertEquals(2, TrackListPanel._track_table.getSelectedRow());
        // Counts the human track's genes and exons that overlap start..end; scene() leaves out
        // types with no shapes, so a type with no overlaps is absent from both maps.
        Map<String, Integer> expected = new TreeMap<String, Integer>();
        for (String type : new String[] {"gene", "exon"}) {
            for (Object feature : ((Map) ((Track) TrackListPanel.__track_list.get(1)).get(type)).values()) {
                if (((TrackFeature) feature).getStart() < end && ((TrackFeature) feature).getEnd() > start) {
                    expected.merge(type, 1, Integer::sum);
                }
            }
        }
        assertFalse(expected.isEmpty());
        assertEquals(expected, scene().get(TrackListPanel.__track_list.getTrackName(2)));
    }

    @Test
    public void rightPopupOpensWebLinksHighlightsATranscriptAndExtractsSequences() throws Exception {
        Map<String, Point> at = where();
        Point gene = at.get("gene:ENSG00000100101@" + chr1);
        clickAt(MainFrame.__vis, gene, RIGHT);
        JPopupMenu right = popup("rightPopup");
        // A right click on a gene lists a gene submenu, one submenu per transcript, and the
        // extract item.
        assertEquals(Arrays.asList("Gene: ENSG00000100101  ", "Transcr: ENST00000102001  ", "Transcr: ENST00000102002  ", "Extract Gene Sequence"), texts(right));
        String[][] links = {
            {"Gene: ENSG00000100101  ", "GeneView...", "http://www.ensembl.org/Homo_sapiens/geneview?gene=ENSG00000100101"},
            {"Gene: ENSG00000100101  ", "LocusLink...", "http://www.ncbi.nlm.nih.gov/LocusLink/LocRpt.cgi?l=90001"},
            {"Transcr: ENST00000102001  ", "TransView...", "http://www.ensembl.org/Homo_sapiens/transview?transcript=ENST00000102001"},
            {"Transcr: ENST00000102001  ", "ProteinView...", "http://www.ensembl.org/Homo_sapiens/protview?peptide=ENSP00000103001"},
            {"Transcr: ENST00000102001  ", "Export cDNA...", "http://www.ensembl.org/Homo_sapiens/exportview?type=cdna&id=ENST00000102001"},
            {"Transcr: ENST00000102001  ", "Export peptide...", "http://www.ensembl.org/Homo_sapiens/exportview?type=peptide&id=ENSP00000103001"}};
        for (String[] link : links) {
            // Each link is chosen from its submenu, and opened() returns the URL the script
            // recorded.
            assertEquals(link[2], opened(() -> choose(item(((JMenu) item(right, link[0])).getPopupMenu(), link[1]))));
        }

        // a click on a transcript highlights its exons on the track: 2, 3 and 4 (1 lies before it)
        clickAt(MainFrame.__vis, gene, RIGHT);
        JMenu transcript = (JMenu) item(popup("rightPopup"), "Transcr: ENST00000102001  ");
        // The Robot clicks the transcript's menu itself, 20 px in at mid-height, then the menus
        // are closed so they hide no shapes.
        clickAt(transcript, new Point(20, transcript.getHeight() / 2), LEFT);
        onEdt(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
        // Exon 2 lies outside the transcript and exon 5 outside the highlight, giving the two
        // appearances to compare the rest against by identity.
        Object highlight = shapeAt(at.get("exon:ENSE00000104002@" + chr1)).getAppearance();
        Object normal = shapeAt(at.get("exon:ENSE00000104005@" + chr1)).getAppearance();
        assertNotSame(highlight, normal);
        for (String exon : new String[] {"ENSE00000104003", "ENSE00000104004"}) {
            assertSame(highlight, shapeAt(at.get("exon:" + exon + "@" + chr1)).getAppearance());
        }
        for (String exon : new String[] {"ENSE00000104006", "ENSE00000104007", "ENSE00000104008"}) {
            assertSame(normal, shapeAt(at.get("exon:" + exon + "@" + chr1)).getAppearance());
        }

        choose(item(right, "Extract Gene Sequence"));
        // The extracted gene must equal the database DNA of 500..3200 on chromosome 1.
        assertEquals(dna(1, 500, 3200), sequence("ENSG00000100101").getSequence());

        clickAt(MainFrame.__vis, at.get("exon:ENSE00000104003@" + chr1), RIGHT);
        JPopupMenu exon = popup("rightPopup");
        // An exon's popup puts an Exon header before the gene and transcript entries.
        assertEquals(Arrays.asList("Exon: ENSE00000104003", "Gene: ENSG00000100101  ", "Transcr: ENST00000102001  ", "Transcr: ENST00000102002  ", "Extract Exon Sequence"), texts(exon));
        JMenu second = (JMenu) item(exon, "Transcr: ENST00000102002  ");
        assertEquals("http://www.ensembl.org/Homo_sapiens/transview?transcript=ENST00000102002", opened(() -> choose(item(second.getPopupMenu(), "TransView..."))));
        choose(item(exon, "Extract Exon Sequence"));
        // The extracted exon must equal the DNA of 2000..2250.
        assertEquals(dna(1, 2000, 2250), sequence("ENSE00000104003").getSequence());
    }

    @Test
    public void genomeTabAndDataTracksOpenTheRegionOnTheEnsemblWebsite() throws Exception {
        EnsemblPanel panel = findAll(Sockeye.__frame, EnsemblPanel.class).get(0);
        // click(): a browser that fails to start is told in a dialog
        assertEquals("http://www.ensembl.org/Homo_sapiens/contigview?chr=1&vc_start=1000&vc_end=6000&x=36&y=11",
            opened(() -> click(panel.b_contig_view)));
        // The text search button sends this query.
        onEdt(() -> panel.tf_text.setText("kinase"));
        assertEquals("http://www.ensembl.org/perl/textview?species=All&idx=All&q=kinase&x=31&y=8", opened(() -> click(panel.b_text_view)));

        onEdt(() -> {
            // Shows the Data Tracks tab and selects row 0, the mouse track, whose species and
            // region the view button must use.
            MainFrame.__tp_filter.setSelectedIndex(MainFrame.__tp_filter.indexOfTab("Data Tracks"));
            TrackListPanel._track_table.setRowSelectionInterval(0, 0);
        });
        // the selected track's species, though the Genome tab shows Human
        assertEquals("http://www.ensembl.org/Mus_musculus/contigview?chr=11&vc_start=1&vc_end=4000&x=36&y=11",
            opened(() -> clickAt(TrackListPanel.b_view_EnsEMBL, new Point(12, 12), LEFT)));
    }
}
