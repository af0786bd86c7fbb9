/*
 * Stand-in for the ensj API (Ensembl's Java API), written for Sockeye: the real library cannot be
 * had. Only the members the program calls are here.
 */
package org.ensembl.driver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ensembl.datamodel.AssemblyLocation;
import org.ensembl.datamodel.Exon;
import org.ensembl.datamodel.Gene;
import org.ensembl.datamodel.Location;
import org.ensembl.datamodel.Transcript;
import org.ensembl.datamodel.Translation;

/**
 * Reads genes with their transcripts, translations and exons.
 */
public class GeneAdaptor extends Adaptor {

    private static final String GENES =
        "SELECT g.gene_id, s.stable_id, g.chr_start, g.chr_end, g.chr_strand, d.description"
        + " FROM gene g"
        + " JOIN chromosome c ON c.chromosome_id = g.chromosome_id"
        + " JOIN gene_stable_id s ON s.gene_id = g.gene_id"
        + " LEFT JOIN gene_description d ON d.gene_id = g.gene_id"
        + " WHERE c.name = ? AND g.chr_start <= ? AND g.chr_end >= ?"
        + " ORDER BY g.chr_start, g.gene_id";

    private static final String TRANSCRIPTS =
        "SELECT t.transcript_id, ts.stable_id, tl.stable_id"
        + " FROM transcript t"
        + " JOIN transcript_stable_id ts ON ts.transcript_id = t.transcript_id"
        + " LEFT JOIN translation_stable_id tl ON tl.translation_id = t.translation_id"
        + " WHERE t.gene_id = ?"
        + " ORDER BY t.transcript_id";

    private static final String EXONS =
        "SELECT et.transcript_id, e.exon_id, es.stable_id, e.chr_start, e.chr_end, e.chr_strand"
        + " FROM transcript t"
        + " JOIN exon_transcript et ON et.transcript_id = t.transcript_id"
        + " JOIN exon e ON e.exon_id = et.exon_id"
        + " JOIN exon_stable_id es ON es.exon_id = e.exon_id"
        + " WHERE t.gene_id = ?"
        + " ORDER BY et.transcript_id, et.`rank`";

    GeneAdaptor(Connection connection) {
        super(connection);
    }

    /**
     * The genes (Gene) overlapping the location, on either strand, by start. Each gene comes
     * whole, with all its transcripts and exons, even where they lie outside the location.
     */
    public List fetch(Location location) throws AdaptorException {
        String chromosome = chromosomeOf(location);
        List genes = new ArrayList();
        try {
            PreparedStatement ps = prepareOverlapping(GENES, chromosome, location);
            try {
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    Location at = new AssemblyLocation(chromosome, rs.getInt(3), rs.getInt(4), rs.getInt(5));
                    Gene gene = new Gene(rs.getString(2), at, rs.getString(6));
                    addTranscripts(gene, rs.getLong(1), chromosome);
                    genes.add(gene);
                }
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            throw new AdaptorException("cannot read genes of " + location, e);
        }
        return genes;
    }

    private void addTranscripts(Gene gene, long geneId, String chromosome) throws SQLException {
        Map transcripts = new HashMap();
        PreparedStatement ps = prepare(TRANSCRIPTS);
        try {
            ps.setLong(1, geneId);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                String proteinId = rs.getString(3);
                Transcript transcript = new Transcript(rs.getString(2),
                                                       proteinId == null ? null : new Translation(proteinId));
                transcripts.put(Long.valueOf(rs.getLong(1)), transcript);
                gene.getTranscripts().add(transcript);
            }
        } finally {
            ps.close();
        }

        Map exons = new HashMap();
        ps = prepare(EXONS);
        try {
            ps.setLong(1, geneId);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                Transcript transcript = (Transcript) transcripts.get(Long.valueOf(rs.getLong(1)));
                Long exonId = Long.valueOf(rs.getLong(2));
                Exon exon = (Exon) exons.get(exonId);
                if (exon == null) {
                    Location at = new AssemblyLocation(chromosome, rs.getInt(4), rs.getInt(5), rs.getInt(6));
                    exon = new Exon(rs.getString(3), at, gene);
                    exons.put(exonId, exon);
                    gene.getExons().add(exon);
                }
                transcript.getExons().add(exon);
                exon.getTranscripts().add(transcript);
            }
        } finally {
            ps.close();
        }
        Collections.sort(gene.getExons(), new Comparator() {
            public int compare(Object a, Object b) {
                return ((Exon) a).getLocation().getStart() - ((Exon) b).getLocation().getStart();
            }
        });
    }
}
