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
import org.ensembl.datamodel.Location;
import org.ensembl.datamodel.RepeatConsensus;
import org.ensembl.datamodel.RepeatFeature;

/**
 * Reads repeat_feature rows with their repeat_consensus.
 */
public class RepeatFeatureAdaptor extends Adaptor {

    RepeatFeatureAdaptor(Connection connection) {
        super(connection);
    }

    /** The repeats (RepeatFeature) overlapping the location, on either strand, by start. */
    public List fetch(Location location) throws AdaptorException {
        String chromosome = chromosomeOf(location);
        List repeats = new ArrayList();
        try {
            PreparedStatement ps = prepareOverlapping(
                "SELECT r.chr_start, r.chr_end, r.chr_strand, rc.repeat_consensus_id, rc.repeat_name, rc.repeat_type, r.repeat_feature_id"
                + " FROM repeat_feature r"
                + " JOIN chromosome c ON c.chromosome_id = r.chromosome_id"
                + " JOIN repeat_consensus rc ON rc.repeat_consensus_id = r.repeat_consensus_id"
                + " WHERE c.name = ? AND r.chr_start <= ? AND r.chr_end >= ?"
                + " ORDER BY r.chr_start, r.repeat_feature_id", chromosome, location);
            try {
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    Location at = new AssemblyLocation(chromosome, rs.getInt(1), rs.getInt(2), rs.getInt(3));
                    RepeatConsensus consensus = new RepeatConsensus(rs.getString(5), rs.getString(6));
                    repeats.add(new RepeatFeature(rs.getLong(7), at, rs.getLong(4), consensus));
                }
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            throw new AdaptorException("cannot read repeats of " + location, e);
        }
        return repeats;
    }
}
