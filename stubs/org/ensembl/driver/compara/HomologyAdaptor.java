/*
 * Stand-in for the ensj API (Ensembl's Java API), written for Sockeye: the real library cannot be
 * had. Only the members the program calls are here.
 */
package org.ensembl.driver.compara;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.ensembl.datamodel.AssemblyLocation;
import org.ensembl.datamodel.FeaturePair;
import org.ensembl.datamodel.Location;
import org.ensembl.driver.Adaptor;
import org.ensembl.driver.AdaptorException;

/**
 * Reads gene homologies between two species from a compara database.
 */
public class HomologyAdaptor extends Adaptor {

    private static final String HOMOLOGIES =
        "SELECT h.homology_id, m1.stable_id, m1.chr_start, m1.chr_end, m1.chr_strand, m2.stable_id"
        + " FROM homology h"
        + " JOIN homology_member hm1 ON hm1.homology_id = h.homology_id"
        + " JOIN member m1 ON m1.member_id = hm1.member_id"
        + " JOIN genome_db g1 ON g1.genome_db_id = m1.genome_db_id"
        + " JOIN homology_member hm2 ON hm2.homology_id = h.homology_id AND hm2.member_id <> hm1.member_id"
        + " JOIN member m2 ON m2.member_id = hm2.member_id"
        + " JOIN genome_db g2 ON g2.genome_db_id = m2.genome_db_id"
        + " WHERE g1.name = ? AND g2.name = ? AND m1.chr_name = ? AND m1.chr_start <= ? AND m1.chr_end >= ?"
        + " ORDER BY m1.chr_start, h.homology_id";

    public HomologyAdaptor(Connection connection) {
        super(connection);
    }

    /**
     * The homologies between genes of species overlapping the location and genes of
     * other_species, as FeaturePairs (see FeaturePair). Species are named like "Homo_sapiens"
     * or "Homo sapiens".
     */
    public List fetch(String species, AssemblyLocation location, String otherSpecies) throws AdaptorException {
        String chromosome = chromosomeOf(location);
        List pairs = new ArrayList();
        try {
            PreparedStatement ps = prepare(HOMOLOGIES);
            try {
                ps.setString(1, species.replace('_', ' '));
                ps.setString(2, otherSpecies.replace('_', ' '));
                ps.setString(3, chromosome);
                ps.setInt(4, location.getEnd());
                ps.setInt(5, location.getStart());
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    Location at = new AssemblyLocation(chromosome, rs.getInt(3), rs.getInt(4), rs.getInt(5));
                    pairs.add(new FeaturePair(rs.getLong(1), at, rs.getString(2), rs.getString(6)));
                }
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            throw new AdaptorException("cannot read homologies of " + species + " " + location, e);
        }
        return pairs;
    }
}
