/*
 * Stand-in for the ensj API (Ensembl's Java API), written for Sockeye: the real library cannot be
 * had. Only the members the program calls are here.
 */
package org.ensembl.driver;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Makes drivers from connection properties.
 */
public class DriverManager {

    /**
     * One open JDBC connection per URL, user and password, shared by every driver loaded for it,
     * so that loading drivers again and again (as the program does) does not pile up connections.
     */
    private static Map connections = new HashMap();

    private DriverManager() {
    }

    /**
     * Connects over JDBC with the properties "jdbc_driver" (driver class, e.g.
     * org.gjt.mm.mysql.Driver), "host" (default localhost), "port" (default 3306), "user",
     * "password" and "database" (absent or empty: the server only). Other keys (ensembl_driver,
     * path) are kept in the configuration and not used. A database must hold Ensembl's meta table.
     */
    public static Driver load(Properties properties) throws ConfigurationException {
        Properties config = new Properties();
        config.putAll(properties);

        String jdbcDriver = config.getProperty("jdbc_driver");
        if (jdbcDriver == null || jdbcDriver.trim().length() == 0) {
            throw new ConfigurationException("no jdbc_driver in the configuration");
        }
        try {
            Class.forName(jdbcDriver.trim());
        } catch (ClassNotFoundException e) {
            throw new ConfigurationException("JDBC driver class not found: " + jdbcDriver, e);
        }

        String host = value(config, "host", "localhost");
        String port = value(config, "port", "3306");
        String database = value(config, "database", "");
        String user = value(config, "user", "");
        String password = config.getProperty("password", "");
        String url = "jdbc:mysql://" + host + ":" + port + "/" + database
            + "?useSSL=false&connectTimeout=10000";

        try {
            Connection c = connect(url, user, password);
            if (database.length() > 0) {
                Statement st = c.createStatement();
                try {
                    st.executeQuery("SELECT meta_key FROM meta LIMIT 1").close();
                } catch (SQLException e) {
                    throw new ConfigurationException(database + " is not an Ensembl database (no meta table)", e);
                } finally {
                    st.close();
                }
            }
        } catch (SQLException e) {
            throw new ConfigurationException("cannot connect to " + url + " as " + user + ": " + e.getMessage(), e);
        }
        return new Driver(config, url, user, password);
    }

    private static String value(Properties config, String key, String otherwise) {
        String v = config.getProperty(key);
        if (v == null || v.trim().length() == 0) {
            return otherwise;
        }
        return v.trim();
    }

    /** The shared connection for url, user and password, opened anew if it is closed or broken. */
    static synchronized Connection connect(String url, String user, String password) throws SQLException {
        String key = url + "\u0000" + user + "\u0000" + password;
        Connection c = (Connection) connections.get(key);
        if (c != null) {
            boolean ok;
            try {
                ok = !c.isClosed() && c.isValid(5);
            } catch (SQLException e) {
                ok = false;
            }
            if (ok) {
                return c;
            }
            connections.remove(key);
            try {
                c.close();
            } catch (SQLException e) {
                // already gone
            }
        }
        c = java.sql.DriverManager.getConnection(url, user, password);
        connections.put(key, c);
        return c;
    }
}
