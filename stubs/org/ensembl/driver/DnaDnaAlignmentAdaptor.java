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
import java.util.List;

import org.ensembl.datamodel.AssemblyLocation;
import org.ensembl.datamodel.DnaDnaAlignment;
import org.ensembl.datamodel.Location;

/**
 * Reads dna_align_feature rows (in an EST database: the ESTs).
 */
public class DnaDnaAlignmentAdaptor extends Adaptor {

    DnaDnaAlignmentAdaptor(Connection connection) {
        super(connection);
    }

    /** The alignments (DnaDnaAlignment) overlapping the location, on either strand, by start. */
    public List fetch(Location location) throws AdaptorException {
        String chromosome = chromosomeOf(location);
        List alignments = new ArrayList();
        try {
            PreparedStatement ps = prepareOverlapping(
                "SELECT a.hit_name, a.chr_start, a.chr_end, a.chr_strand FROM dna_align_feature a"
                + " JOIN chromosome c ON c.chromosome_id = a.chromosome_id"
                + " WHERE c.name = ? AND a.chr_start <= ? AND a.chr_end >= ?"
                + " ORDER BY a.chr_start, a.dna_align_feature_id", chromosome, location);
            try {
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    Location at = new AssemblyLocation(chromosome, rs.getInt(2), rs.getInt(3), rs.getInt(4));
                    alignments.add(new DnaDnaAlignment(rs.getString(1), at));
                }
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            throw new AdaptorException("cannot read DNA alignments of " + location, e);
        }
        return alignments;
    }
}
