package ca.talralix.sockeye.gui;

import static ca.talralix.sockeye.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import ca.talralix.sockeye.ds.Track;
import ca.talralix.sockeye.ds.TrackFeature;
import ca.talralix.sockeye.sde.ds.Sequence;
import ca.talralix.sockeye.sde.models.DefaultSequenceModel;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;

/** The Genome tab connects to the stand-in Ensembl server and loads a region as a track. */
public class GenomeTest {

    static EnsemblPanel panel;

    @BeforeClass
    public static void connect() throws Exception {
        start();
        panel = findAll(Sockeye.__frame, EnsemblPanel.class).get(0);
        onEdt(() -> panel.b_connect.doClick());
    }

    static List<String> items(javax.swing.JComboBox box) throws Exception {
        // Reads every combo box item as a string on the EDT.
        return onEdt(() -> {
            List<String> items = new ArrayList<String>();
            for (int i = 0; i < box.getItemCount(); i++) {
                items.add(String.valueOf(box.getItemAt(i)));
            }
            return items;
        });
    }

    /** The stable ids of the database's rows of a table that overlap a region of chromosome 1. */
    static TreeSet<String> rows(String database, String sql, int start, int end) throws Exception {
        // The query's first parameter is bound to end and the second to start, so a row matches
        // when chr_start <= end and chr_end >= start. For region 1000..6000, a feature at
        // 5900..7000 matches and one at 6001..7000 does not. Duplicate ids collapse in the set.
        TreeSet<String> ids = new TreeSet<String>();
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/" + database + "?useSSL=false", "sockeye", "sockeye");
             PreparedStatement s = c.prepareStatement(sql)) {
            s.setInt(1, end);
            s.setInt(2, start);
            ResultSet rs = s.executeQuery();
            while (rs.next()) {
                ids.add(rs.getString(1));
            }
        }
        return ids;
    }

    @Test
    public void connectListsVersionsSpeciesAndChromosomes() throws Exception {
        // the Connect button has a size to be clicked at
        assertFalse(onEdt(() -> panel.b_connect.getBounds().isEmpty()));
        assertEquals(Arrays.asList("20"), items(EnsemblPanel.cb_versions));
        assertEquals(new TreeSet<String>(Arrays.asList("Human (v.20.34)", "Mouse (v.20.32)")),
            new TreeSet<String>(items(EnsemblPanel.cb_species)));
        onEdt(() -> EnsemblPanel.cb_species.setSelectedItem("Human (v.20.34)"));
        assertEquals(Arrays.asList("1", "2", "X"), items(EnsemblPanel.cb_chromosome));
        onEdt(() -> EnsemblPanel.cb_species.setSelectedItem("Mouse (v.20.32)"));
        assertEquals(Arrays.asList("11", "X"), items(EnsemblPanel.cb_chromosome));
        // a value chosen in End's list with the arrow keys is what the End field shows
        onEdt(() -> EnsemblPanel.cb_to.setSelectedIndex(1));
        assertEquals(EnsemblPanel.cb_to.getItemAt(1), onEdt(() -> EnsemblPanel.cb_to.getEditor().getItem()));
    }

    @Test
    public void submitLoadsTheRegionAsATrack() throws Exception {
        // Loads chromosome 1, positions 1000..6000.
        loadRegion("Human (v.20.34)", "1", 1000, 6000, true);
        assertEquals(1, TrackListPanel.__track_list.size());
        Track track = (Track) TrackListPanel.__track_list.get(0);

        String core = "homo_sapiens_core_20_34";
        // The join and WHERE clause are appended to every feature query, restricting rows to the
        // chromosome named 1 and the overlap test.
        String chr = " JOIN chromosome c ON c.chromosome_id = f.chromosome_id AND c.name = '1' WHERE f.chr_start <= ? AND f.chr_end >= ?";
        assertEquals(rows(core, "SELECT s.stable_id FROM gene f JOIN gene_stable_id s ON s.gene_id = f.gene_id" + chr, 1000, 6000),
            new TreeSet<Object>(((Map) track.get("gene")).keySet()));
        // all the exons of those genes
        assertEquals(rows(core, "SELECT s.stable_id FROM gene f JOIN transcript t ON t.gene_id = f.gene_id"
            + " JOIN exon_transcript e ON e.transcript_id = t.transcript_id JOIN exon_stable_id s ON s.exon_id = e.exon_id" + chr, 1000, 6000),
            new TreeSet<Object>(((Map) track.get("exon")).keySet()));
        // ESTs come from the separate EST database and are keyed by hit_name.
        assertEquals(rows("homo_sapiens_est_20_34", "SELECT f.hit_name FROM dna_align_feature f" + chr, 1000, 6000),
            new TreeSet<Object>(((Map) track.get("EST")).keySet()));
        // Each repeat type found in the region must become a feature type of its own, keyed by
        // repeat_feature_id.
        TreeSet<String> repeat_types = rows(core, "SELECT r.repeat_type FROM repeat_feature f JOIN repeat_consensus r ON r.repeat_consensus_id = f.repeat_consensus_id" + chr, 1000, 6000);
        assertFalse(repeat_types.isEmpty());
        for (String type : repeat_types) {
            assertTrue(type, track.hasFeature(type));
            // every repeat, also those that share a consensus
            assertEquals(rows(core, "SELECT f.repeat_feature_id FROM repeat_feature f JOIN repeat_consensus r ON r.repeat_consensus_id = f.repeat_consensus_id AND r.repeat_type = '" + type + "'" + chr, 1000, 6000),
                new TreeSet<Object>(((Map) track.get(type)).keySet()));
        }
        // the genes carry the description from gene_description, cut before "[Source"
        TrackFeature gene = (TrackFeature) ((Map) track.get("gene")).get("ENSG00000100101");
        // The two "? > 0" conditions exist only so that rows() can bind its two parameters.
        // Passing 1 and 1 makes them true. The text before the first "[" must equal the gene's
        // display string.
        assertEquals(rows(core, "SELECT d.description FROM gene_description d WHERE d.gene_id = 1 AND ? > 0 AND ? > 0", 1, 1).first().split("\\[")[0],
            gene.getDisplayString());

        assertEquals(1, TrackListPanel.__trackmodel.getRowCount());
        assertEquals(Boolean.TRUE, TrackListPanel.__trackmodel.getValueAt(0, 0));
        assertTrue(scene().containsKey(track.getTrackName()));
        // SUBSTRING is 1-based, so start 1000 with length 5001 covers positions 1000..6000
        // inclusive.
        String dna = rows(core, "SELECT SUBSTRING(d.sequence, 1000, 5001) FROM dna d WHERE d.chromosome_id = 1 AND ? > 0 AND ? > 0", 1, 1).first();
        // A freshly made model already holds the loaded sequence, so it reads state shared beyond
        // the instance.
        DefaultSequenceModel sequences = new DefaultSequenceModel();
        assertEquals(1, sequences.size());
        Sequence sequence = (Sequence) sequences.elementAt(0);
        assertEquals(track.getTrackName(), sequence.getSequenceID());
        assertEquals(dna, sequence.getSequence());
    }

    @Test
    public void emptyStartOrStartNotBelowEndIsRefused() throws Exception {
        int tracks = TrackListPanel.__track_list.size();
        // Each of the two ranges, an empty start and a start equal to the end, must show the same
        // message and add no track.
        for (String[] range : new String[][] {{"", "5000"}, {"5000", "5000"}}) {
            onEdt(() -> {
                panel.tf_from.setText(range[0]);
                EnsemblPanel.cb_to.setSelectedItem(range[1]);
            });
            click(EnsemblPanel.b_submit_between);
            assertEquals("START/END: invalid input", answerDialog(null));
        }
        assertEquals(tracks, TrackListPanel.__track_list.size());
    }
}
