/*
 * Stand-in for the ensj API (Ensembl's Java API), written for Sockeye: the real library cannot be
 * had. Only the members the program calls are here.
 */
package org.ensembl.driver;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.ensembl.driver.compara.GenomeDBAdaptor;
import org.ensembl.driver.compara.HomologyAdaptor;

/**
 * A connection to one Ensembl database (or to the server only, when no database was configured),
 * made by DriverManager.load. It hands out adaptors by name.
 */
public class Driver {

    private Properties configuration;
    private String url;
    private String user;
    private String password;

    Driver(Properties configuration, String url, String user, String password) {
        this.configuration = configuration;
        this.url = url;
        this.user = user;
        this.password = password;
    }

    /** An open JDBC connection to this driver's database; reopened if it was lost. */
    Connection connection() throws SQLException {
        return DriverManager.connect(url, user, password);
    }

    /** True when the database can be reached now. */
    public boolean isConnected() {
        try {
            return connection() != null;
        } catch (SQLException e) {
            return false;
        }
    }

    /** The names of the databases on the server (SHOW DATABASES). */
    public String[] fetchDatabaseNames() throws AdaptorException {
        try {
            Statement st = connection().createStatement();
            try {
                List names = new ArrayList();
                ResultSet rs = st.executeQuery("SHOW DATABASES");
                while (rs.next()) {
                    names.add(rs.getString(1));
                }
                return (String[]) names.toArray(new String[names.size()]);
            } finally {
                st.close();
            }
        } catch (SQLException e) {
            throw new AdaptorException("cannot list the databases of " + url, e);
        }
    }

    /** The properties this driver was loaded with (jdbc_driver, host, port, user, password, database ...). */
    public Properties getConfiguration() {
        return configuration;
    }

    /**
     * The adaptor of that name: "gene", "sequence", "repeat_feature", "simple_feature",
     * "analysis", "dna_dna_alignment", "query", and for a compara database "homology" and
     * "genome_db".
     */
    public Adaptor getAdaptor(String name) throws AdaptorException {
        Connection c;
        try {
            c = connection();
        } catch (SQLException e) {
            throw new AdaptorException("not connected to " + url, e);
        }
        if ("gene".equals(name)) {
            return new GeneAdaptor(c);
        } else if ("sequence".equals(name)) {
            return new SequenceAdaptor(c);
        } else if ("repeat_feature".equals(name)) {
            return new RepeatFeatureAdaptor(c);
        } else if ("simple_feature".equals(name)) {
            return new SimpleFeatureAdaptor(c);
        } else if ("analysis".equals(name)) {
            return new AnalysisAdaptor(c);
        } else if ("dna_dna_alignment".equals(name)) {
            return new DnaDnaAlignmentAdaptor(c);
        } else if ("query".equals(name)) {
            return new QueryAdaptor(c);
        } else if ("homology".equals(name)) {
            return new HomologyAdaptor(c);
        } else if ("genome_db".equals(name)) {
            return new GenomeDBAdaptor(c);
        }
        throw new AdaptorException("no adaptor named " + name);
    }
}
