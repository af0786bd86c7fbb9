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

import org.ensembl.datamodel.Analysis;
import org.ensembl.datamodel.AssemblyLocation;
import org.ensembl.datamodel.Location;
import org.ensembl.datamodel.SimpleFeature;

/**
 * Reads simple_feature rows.
 */
public class SimpleFeatureAdaptor extends Adaptor {

    SimpleFeatureAdaptor(Connection connection) {
        super(connection);
    }

    /**
     * The features (SimpleFeature) of the analysis overlapping the location, by start; with a null
     * analysis, those of every analysis.
     */
    public List fetch(Location location, Analysis analysis) throws AdaptorException {
        String chromosome = chromosomeOf(location);
        List features = new ArrayList();
        String sql = "SELECT f.simple_feature_id, f.chr_start, f.chr_end, f.chr_strand, f.score"
            + " FROM simple_feature f JOIN chromosome c ON c.chromosome_id = f.chromosome_id"
            + " WHERE c.name = ? AND f.chr_start <= ? AND f.chr_end >= ?";
        if (analysis != null) {
            sql += " AND f.analysis_id = ?";
        }
        sql += " ORDER BY f.chr_start, f.simple_feature_id";
        try {
            PreparedStatement ps = prepareOverlapping(sql, chromosome, location);
            try {
                if (analysis != null) {
                    ps.setLong(4, analysis.getInternalID());
                }
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    Location at = new AssemblyLocation(chromosome, rs.getInt(2), rs.getInt(3), rs.getInt(4));
                    features.add(new SimpleFeature(rs.getLong(1), at, rs.getDouble(5)));
                }
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            throw new AdaptorException("cannot read simple features of " + location, e);
        }
        return features;
    }
}
