/*
 * Stand-in for the ensj API (Ensembl's Java API), written for Sockeye: the real library cannot be
 * had. Only the members the program calls are here.
 */
package org.ensembl.driver;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Runs a caller's own SQL on the driver's database.
 */
public class QueryAdaptor extends Adaptor {

    QueryAdaptor(Connection connection) {
        super(connection);
    }

    /**
     * Returns the rows of the query as a java.sql.ResultSet. Its statement stays open for the
     * caller to read it.
     */
    public ResultSet execute(String sql) throws AdaptorException {
        try {
            return getConnection().createStatement().executeQuery(sql);
        } catch (SQLException e) {
            throw new AdaptorException("query failed: " + sql, e);
        }
    }
}
