/*
 * Stand-in for the ensj API (Ensembl's Java API), written for Sockeye: the real library cannot be
 * had. Only the members the program calls are here.
 */
package org.ensembl.driver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.ensembl.datamodel.AssemblyLocation;
import org.ensembl.datamodel.Location;

/**
 * Base of the adaptors a Driver hands out. Each adaptor reads one kind of object from the
 * driver's database over JDBC; values always go in as statement parameters.
 */
public abstract class Adaptor {

    private Connection connection;

    protected Adaptor(Connection connection) {
        this.connection = connection;
    }

    protected PreparedStatement prepare(String sql) throws SQLException {
        return connection.prepareStatement(sql);
    }

    /**
     * A statement for the rows overlapping a location: the SQL's first three parameters are the
     * chromosome name, then the location's end and its start.
     */
    protected PreparedStatement prepareOverlapping(String sql, String chromosome, Location location) throws SQLException {
        PreparedStatement ps = prepare(sql);
        ps.setString(1, chromosome);
        ps.setInt(2, location.getEnd());
        ps.setInt(3, location.getStart());
        return ps;
    }

    protected Connection getConnection() {
        return connection;
    }

    /** The chromosome name of a location; only assembly locations name one. */
    protected static String chromosomeOf(Location location) throws AdaptorException {
        if (location instanceof AssemblyLocation) {
            String chromosome = ((AssemblyLocation) location).getChromosome();
            if (chromosome != null) {
                return chromosome;
            }
        }
        throw new AdaptorException("location has no chromosome: " + location);
    }
}
