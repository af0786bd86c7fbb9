/*
 * Stand-in for the ensj API (Ensembl's Java API), written for Sockeye: the real library cannot be
 * had. Only the members the program calls are here.
 */
package org.ensembl.driver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.ensembl.datamodel.Analysis;

/**
 * Reads the analysis table.
 */
public class AnalysisAdaptor extends Adaptor {

    AnalysisAdaptor(Connection connection) {
        super(connection);
    }

    /** The analysis with this logic_name, or null when there is none. */
    public Analysis fetchByLogicalName(String logicalName) throws AdaptorException {
        try {
            PreparedStatement ps = prepare("SELECT analysis_id, logic_name FROM analysis WHERE logic_name = ?");
            try {
                ps.setString(1, logicalName);
                ResultSet rs = ps.executeQuery();
                if (rs.next()) {
                    return new Analysis(rs.getLong(1), rs.getString(2));
                }
                return null;
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            throw new AdaptorException("cannot read analysis " + logicalName, e);
        }
    }
}
