/*
 * Stand-in for the ensj API (Ensembl's Java API), written for Sockeye: the real library cannot be
 * had. Only the members the program calls are here.
 */
package org.ensembl.driver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.ensembl.datamodel.AssemblyLocation;
import org.ensembl.datamodel.Location;
import org.ensembl.datamodel.Sequence;

/**
 * Reads DNA from the dna table (one row per chromosome).
 */
public class SequenceAdaptor extends Adaptor {

    SequenceAdaptor(Connection connection) {
        super(connection);
    }

    /**
     * The bases of the location's range, cut to the chromosome's ends; reverse complemented when
     * the location's strand is -1.
     */
    public Sequence fetch(Location location) throws AdaptorException {
        String chromosome = chromosomeOf(location);
        int start = Math.max(1, location.getStart());
        int length = location.getEnd() - start + 1;
        if (length < 0) {
            length = 0;
        }
        try {
            PreparedStatement ps = prepare("SELECT c.chromosome_id, SUBSTRING(d.sequence, ?, ?)"
                + " FROM chromosome c JOIN dna d ON d.chromosome_id = c.chromosome_id WHERE c.name = ?");
            try {
                ps.setInt(1, start);
                ps.setInt(2, length);
                ps.setString(3, chromosome);
                ResultSet rs = ps.executeQuery();
                if (!rs.next()) {
                    throw new AdaptorException("no DNA for chromosome " + chromosome);
                }
                long id = rs.getLong(1);
                String bases = rs.getString(2);
                if (bases == null) {
                    bases = "";
                }
                bases = bases.toUpperCase();
                if (location.getStrand() < 0) {
                    bases = reverseComplement(bases);
                }
                Location found = new AssemblyLocation(chromosome, start, start + bases.length() - 1,
                                                      location.getStrand());
                return new Sequence(id, bases, found);
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            throw new AdaptorException("cannot read DNA of " + location, e);
        }
    }

    private static String reverseComplement(String bases) {
        StringBuffer out = new StringBuffer(bases.length());
        for (int i = bases.length() - 1; i >= 0; i--) {
            char c = bases.charAt(i);
            switch (c) {
                case 'A': out.append('T'); break;
                case 'T': out.append('A'); break;
                case 'C': out.append('G'); break;
                case 'G': out.append('C'); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
