/*
 * Keeps a static, process-wide registry of database connections loaded from Configuration, tracks
 * one current connection and one selected database name per connection type, and builds Ensembl
 * drivers on demand. initialize fills the list, and add, remove and contains compare connections
 * on six fields: host, name, pass, port, type and user. Lookups by type and name feed the
 * Hashtable and Swing tree views. For the "Ensembl" type, database names are fetched through a
 * driver and filtered by name pattern and by a version read from the fourth underscore-separated
 * token. The driver builders derive companion compara, EST or SNP names from a core name and cache
 * one driver per connection. Because all state is shared and static, callers set the current
 * connection and database before asking for the current driver.
 */
package ca.talralix.sockeye.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.ensembl.driver.Driver;
import org.ensembl.driver.DriverManager;

public class ConnectionManager {
   /**
    * Every known connection in insertion order; name lookups scan this list and return the first
    * match, so order decides which duplicate name wins.
    */
   private static ArrayList _conn = new ArrayList();
   /**
    * Maps a connection type string to the connection currently selected for that type, so there is
    * at most one current connection per type.
    */
   private static HashMap _current_connections = new HashMap();
   /**
    * Maps a connection type to the selected database name; changing the current connection for a
    * type removes this entry so an old database name is not paired with a new server.
    */
   private static HashMap _current_databases = new HashMap();
   /**
    * Core database names whose fourth token parses below this value are dropped by
    * getCoreEnsemblDatabaseList; the comparison is inclusive, so a value equal to it is kept.
    */
   private static final int MINIMUM_ENSEMBL_VERSION_SUPPORTED = 11;
   
   /**
    * Keyed by Connection, one driver per key; building a driver of any type for the same
    * connection overwrites the entry, and a cached driver is reused only when its database and the
    * requested type both match.
    */
   private static HashMap _ensembl_driver_map = new HashMap();
   
   /*
    * Load the configured connections, warning if none are available
    */
   public static void initialize() {
      // Clearing all three maps makes initialize a full reset, so earlier current selections do
      // not survive; the driver cache is left alone and is cleared only by flushEnsemblDrivers.
      _conn.clear();
      _current_databases.clear();
      _current_connections.clear();
      
      Connection conn[] = Configuration.getConnections();
      for (int i = 0; i < conn.length; i++) {
         // Null entries from the configuration are skipped, and an entry equal in all six fields
         // to one already added is kept once; entries that share only a name are both kept.
         if (conn[i] != null && !ConnectionManager.containsConnection(conn[i])) {
            ConnectionManager._conn.add(conn[i]);
         }
      }
      
      // The dialog also appears when the configuration had entries that were all null or
      // duplicates.
      if (ConnectionManager._conn.size() == 0) {
         JOptionPane.showMessageDialog(null, "No connections available, check Internet connection"
                                       , "Sockeye can't connect", JOptionPane.INFORMATION_MESSAGE);
      }
   }
   
   /*
    * Get the current connection of the Connection type
    */
   public static Connection getCurrentConnection(String type) {
      // Returns null when no connection has been made current for this type.
      return (Connection)ConnectionManager._current_connections.get(type);
   }
   
   /*
    * Set the current connection as the connection identified by the connection
    */
   public static void setCurrentConnectionByConnection(Connection connection) {
      // Dropping the type's database selection keeps a name chosen on the previous server from
      // being used with the new one.
      ConnectionManager._current_databases.remove(connection.getType());
      // Replaces any earlier current connection for the same type.
      ConnectionManager._current_connections.put(new String(connection.getType()), connection);
   }
   
   /*
    * Set the current connection as the connection identified by the name
    */
   public static void setCurrentConnectionByName(String name) {
      // getConnectionForName returns null for an unknown name, so the name must already be
      // registered before this call.
      Connection connection = getConnectionForName(name);
      // The same removal happens again inside setCurrentConnectionByConnection, so the selection
      // is cleared either way.
      ConnectionManager._current_databases.remove(connection.getType());
      ConnectionManager.setCurrentConnectionByConnection(connection);
   }
   
   /*
    * Add a Connection and set as current connection if no current has been defined for that type
    * returns true if succesfully added false otherwise
    */
   public static boolean addConnection(Connection connection) {
      // An exact six-field duplicate is rejected without changing any state.
      if (ConnectionManager.containsConnection(connection)) {
         return false;
      }
      
      // A stored connection with the same name but other details is replaced: only the first name
      // match is removed before the new one is appended.
      Iterator i = ConnectionManager._conn.iterator();
      while(i.hasNext()) {
         Connection conn = (Connection)i.next();
         if (conn.getName().equals(connection.getName())) {
            // removeConnection also clears the current-connection entry if this stored object was
            // current, so the check below finds the type empty and the replacement becomes
            // current.
            ConnectionManager.removeConnection(conn);
            // the list was modified, so this iterator is no longer usable
            break;
         }
      }
      
      ConnectionManager._conn.add(connection);
      
      // Only the first connection added for a type becomes current automatically; later ones
      // become current only through the setCurrentConnection methods.
      if (!ConnectionManager._current_connections.containsKey(new String(connection.getType()))) {
         ConnectionManager._current_connections.put(new String(connection.getType()), connection);
      }
      
      return true;
   }

   /*
    * Remove a connection
    * Will return false if the connection was not found return true otherwise
    */
   public static boolean removeConnection(Connection connection) {
      // Matching is by field values rather than by object identity, so a different object with
      // equal fields removes the stored entry; only the first match is removed.
      Iterator i = ConnectionManager._conn.iterator();
      Connection temp;
      
      while(i.hasNext()) {
         temp = (Connection) i.next();
         if(temp.getHost().equals(connection.getHost()) &&
               temp.getName().equals(connection.getName()) &&
               temp.getPass().equals(connection.getPass()) &&
               temp.getPort().equals(connection.getPort()) &&
               temp.getType().equals(connection.getType()) &&
               temp.getUser().equals(connection.getUser())
         ) {
            i.remove();
            // values().remove drops a single mapping whose value equals the argument, clearing the
            // current selection for that type, while the database selection in _current_databases
            // is left in place.
            if (ConnectionManager._current_connections.containsValue(connection)) {
               ConnectionManager._current_connections.values().remove(connection);
            }
            return true;
         }
      }
      return false;
   }

   /*
    * Return true if the connection exists false otherwise
    */
   public static boolean containsConnection(Connection connection) {
      // Same six-field comparison as removeConnection; each getter of each stored entry is
      // dereferenced, so they must return non-null values.
      Iterator i = ConnectionManager._conn.iterator();
      Connection temp;

      while(i.hasNext()) {
         temp = (Connection) i.next();
         if(temp.getHost().equals(connection.getHost()) &&
               temp.getName().equals(connection.getName()) &&
               temp.getPass().equals(connection.getPass()) &&
               temp.getPort().equals(connection.getPort()) &&
               temp.getType().equals(connection.getType()) &&
               temp.getUser().equals(connection.getUser())
         ) {
            return true;
         }
      }
      return false;
   }
   
   /*
    * Returns all connections of type type as an ArrayList or empty if none are there
    */
   public static ArrayList getConnectionList(String type)
   {
      // A new list is built on each call, so callers may change it without affecting the registry,
      // though the Connection objects themselves are shared.
      ArrayList conn_list = new ArrayList();
      Iterator i = ConnectionManager._conn.iterator();
      while(i.hasNext()) {
         Connection connection = (Connection)i.next();
         if (connection.getType().equals(type)) {
            conn_list.add(connection);
         }
      }
      
      return conn_list;
   }
   
   /*
    * Returns all names of connections of type type as an ArrayList or empty if none are there
    */
   public static ArrayList getConnectionNames(String type)
   {
      ArrayList names_list = new ArrayList();
      // Names keep registry order and can repeat, since initialize deduplicates on all six fields
      // rather than on the name alone.
      ArrayList conn_list = getConnectionList(type);
      Iterator i = conn_list.iterator();
      while(i.hasNext()) {
         Connection connection = (Connection)i.next();
         names_list.add(connection.getName());
      }
      
      return names_list;
   }

   /*
    * Returns the first connection for the name, for now ignore duplicate names
    */
   public static Connection getConnectionForName(String name)
   {
      // Linear scan in registry order; with duplicate names the earliest entry wins.
      Iterator i = ConnectionManager._conn.iterator();
      while(i.hasNext()) {
         Connection connection = (Connection)i.next();
         if (connection.getName().equals(name)) {
            return connection;
         }
      }
      //if here then something has gone wrong, return nothing
      return null;
   }
   
   
   /*
    * Get all connection types that have a current connection
    */
   public static ArrayList getAllConnectionTypes()
   {
      ArrayList types = new ArrayList();
      
      // Only types with a current connection appear, so a type whose connections exist but whose
      // current one was removed is left out of both data views below.
      Set available_types = ConnectionManager._current_connections.keySet();
      Iterator i = available_types.iterator();
      while (i.hasNext()) {
         types.add(i.next().toString());
      }
      
      return types;
   }
   
   /*
    * Set the current database to the db_name for type type
    */
   public static void setCurrentDatabase(String type, String db_name) {
      // A null name is reported by printing a stack trace and is otherwise ignored, leaving any
      // earlier selection for the type unchanged.
      try {
         if (db_name == null) {
            throw new Exception("no current database defined for ".concat(String.valueOf(type)));
         }
         
         ConnectionManager._current_databases.put(type, db_name);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
   
   /*
    * return the current database name for type type
    */
   public static String getCurrentDatabaseByType(String type) {
      // Null when nothing is selected, including right after the current connection for the type
      // was changed.
      return (String)ConnectionManager._current_databases.get(type);
   }
   
   /*
    * return the current database name for connection name
    */
   public static String getCurrentDatabaseByName(String name) {
      Connection connection = ConnectionManager.getConnectionForName(name);
      // The name must be registered, because an unknown name leaves connection null here.
      return ConnectionManager.getCurrentDatabaseByType(connection.getType());
   }
   
   
   /*
    * Returns the connections grouped by type and name
    */
   public static Hashtable getCurrentDataStructure() {
      // Result shape is type to (connection name to {host, user, pass, port}); Hashtable rejects
      // null values, so each listed connection needs non-null host, user, pass and port.
      Hashtable ht = new Hashtable();
      ArrayList types = getAllConnectionTypes();
      Iterator i = types.iterator();
      while(i.hasNext()) {
         String type = (String)i.next();
         ArrayList conn_names = getConnectionNames(type);
         Hashtable names = new Hashtable();
         Iterator j = conn_names.iterator();
         while(j.hasNext()) {
            String conn_name = (String)j.next();
            Hashtable conn_hash  = new Hashtable();
            // Details come from the first connection with each name, and duplicate names collapse
            // to one key in names.
            conn_hash.put("host", getConnectionForName(conn_name).getHost());
            conn_hash.put("user", getConnectionForName(conn_name).getUser());
            conn_hash.put("pass", getConnectionForName(conn_name).getPass());
            conn_hash.put("port", getConnectionForName(conn_name).getPort());
            names.put(conn_name, conn_hash);
         }
         ht.put(type, names);
      }
      return ht;
   }
   
   /*
    * Builds a tree of the connections grouped by type and name under root
    */
   public static DefaultTreeModel getCurrentDataStructureTreeModel(DefaultMutableTreeNode root) {
      DefaultTreeModel tm = null;
      // The caller's root is emptied and refilled, so nodes from a previous call are discarded.
      root.removeAllChildren();
      ArrayList types = getAllConnectionTypes();
      Iterator i = types.iterator();
      while(i.hasNext()) {
         String type = (String)i.next();
         DefaultMutableTreeNode type_node = new DefaultMutableTreeNode(type);
         ArrayList conn_names = getConnectionNames(type);
         Iterator j = conn_names.iterator();
         while(j.hasNext()) {
            String conn_name = (String)j.next();
            DefaultMutableTreeNode conn_name_node = new DefaultMutableTreeNode(conn_name);
            // Each connection node gets four leaf children in the fixed order host, user, pass,
            // port; any code reading the tree by position depends on this order.
            DefaultMutableTreeNode conn_host_node = new DefaultMutableTreeNode(getConnectionForName(conn_name).getHost());
            DefaultMutableTreeNode conn_user_node = new DefaultMutableTreeNode(getConnectionForName(conn_name).getUser());
            DefaultMutableTreeNode conn_pass_node = new DefaultMutableTreeNode(getConnectionForName(conn_name).getPass());
            DefaultMutableTreeNode conn_port_node = new DefaultMutableTreeNode(getConnectionForName(conn_name).getPort());
            conn_name_node.add(conn_host_node);
            conn_name_node.add(conn_user_node);
            conn_name_node.add(conn_pass_node);
            conn_name_node.add(conn_port_node);
            type_node.add(conn_name_node);
         }
         root.add(type_node);
      }
      // The model wraps the same root object the caller passed in.
      tm = new DefaultTreeModel(root);
      return tm;
   }

   /*
    * Returns a list of core databases at current connection
    */
   public static ArrayList getCoreEnsemblDatabaseListFromCurrentConnection() {
      try {
         // Only the current connection stored under the exact key "Ensembl" is used.
         Connection connection = ConnectionManager.getCurrentConnection("Ensembl");

         if (connection == null) {
            // Callers get null both when no Ensembl connection is current and when the listing
            // fails.
            return null;
         }

         return ConnectionManager.getCoreEnsemblDatabaseList(connection);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }
   
   /*
    * Returns a list of core databases at connection
    * it will return null if none are at connection
    */
   public static ArrayList getCoreEnsemblDatabaseList(Connection connection) {
      try{
         // createEnsemblDriverConfig returns null for a non-Ensembl connection; the exception
         // thrown next is caught below, so the method returns null.
         Properties driver_config = ConnectionManager.createEnsemblDriverConfig(connection);
         if (driver_config == null) {
            throw new Exception("driver_conf is null");
         }
         
         Driver driver = DriverManager.load(driver_config);
         // A driver that failed to connect yields null without printing a stack trace.
         if (!driver.isConnected()) {
            return null;
         }
         String []databases = driver.fetchDatabaseNames();
         
         ArrayList core_list = new ArrayList();
         for (int i = 0; i < databases.length; i++) {
            // Needs at least two underscores before "core", e.g. "homo_sapiens_core_20_34". The
            // version check then reads the fourth token; a name with fewer tokens or a non-numeric
            // fourth token is left out.
            if (databases[i].matches(".*_.*_.*core.*")) {
               // The try is per name, so one name that fails to parse is skipped without ending
               // the loop; for example "mus_musculus_core_9_3" parses to 9, which is below the
               // minimum, and is left out.
               try {
                  if (ConnectionManager.isHigherThanMinimumEnsemblVersionSupported(databases[i])) {
                     core_list.add(databases[i]);
                  }
               } catch (NumberFormatException | NoSuchElementException e) {
               }
            }
         }
         
         // An empty result becomes null through the catch below, so callers cannot tell "no core
         // databases" from a failed connection.
         if (core_list.isEmpty()) {
            throw new Exception("no core databases found for ".concat(String.valueOf(connection.toString())));
         }
         
         return core_list;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
      
   }

   /*
    * Returns a list of compara databases for connection
    * it will return null if none are at connection
    */
   public static ArrayList getComparaDatabaseList(Connection connection) {
      try {
         // Any exception from building the config, loading the driver or fetching names is caught
         // below and turned into null.
         Properties driver_config = ConnectionManager.createEnsemblDriverConfig(connection);
         
         Driver driver = DriverManager.load(driver_config);
         String []databases = driver.fetchDatabaseNames();
         
         ArrayList compara_list = new ArrayList();
         for (int i = 0; i < databases.length; i++) {
            // The match is a substring anywhere in the name, so "ensembl_compara_20" qualifies.
            if(databases[i].matches(".*compara.*")) {
               compara_list.add(databases[i]);
            }
         }
         
         if (compara_list.isEmpty()) {
            throw new Exception("no compara databases found for ".concat(String.valueOf(connection.toString())));
         }
         
         return compara_list;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }
   
   /*
    * Returns a list of est databases for connection
    */
   public static ArrayList getEstDatabaseList(Connection connection) {
      try {
         Properties driver_config = ConnectionManager.createEnsemblDriverConfig(connection);
         
         Driver driver = DriverManager.load(driver_config);
         String []databases = driver.fetchDatabaseNames();
         
         ArrayList est_list = new ArrayList();
         for (int i = 0; i < databases.length; i++) {
            // The underscores on both sides make "est" a whole token inside the name:
            // "homo_sapiens_est_20_34" matches but a name ending in "_est" does not.
            if(databases[i].matches(".*_est_.*")) {
               est_list.add(databases[i]);
            }
         }
         
         if (est_list.isEmpty()) {
            throw new Exception("no est databases found for ".concat(String.valueOf(connection.toString())));
         }
         
         return est_list;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }
   
   /*
    * Returns a list of snp databases for connection
    */
   public static ArrayList getSnpDatabaseList(Connection connection) {
      try {
         Properties driver_config = ConnectionManager.createEnsemblDriverConfig(connection);
         
         Driver driver = DriverManager.load(driver_config);
         String []databases = driver.fetchDatabaseNames();
         
         ArrayList est_list = new ArrayList();
         for (int i = 0; i < databases.length; i++) {
            // Same whole-token rule as the EST list, using "_snp_".
            if(databases[i].matches(".*_snp_.*")) {
               est_list.add(databases[i]);
            }
         }
         
         if (est_list.isEmpty()) {
            throw new Exception("no snp databases found for ".concat(String.valueOf(connection.toString())));
         }
         
         return est_list;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }
   
   /*
    * Creates the driver config properties for an Ensembl connection
    * - driver/password/user/host/port
    */
   private static Properties createEnsemblDriverConfig(Connection connection) {
      // Only the "Ensembl" type produces properties, and callers that skip the null check fail
      // when they add to the result.
      if (connection == null || !connection.getType().equals(new String("Ensembl"))) {
         return null;
      } else {
         Properties allConfigProps = new Properties();
         // Properties.put inherits Hashtable behaviour, so a null host, port, user or password
         // from the connection throws NullPointerException here.
         allConfigProps.put(new String("jdbc_driver"), new String("org.gjt.mm.mysql.Driver"));
      
         allConfigProps.put(new String("host"), connection.getHost());
         allConfigProps.put(new String("port"), connection.getPort());
         allConfigProps.put(new String("user"), connection.getUser());
         allConfigProps.put(new String("password"), connection.getPass());
         return allConfigProps;
      }
   }
   
   /*
    * Returns a driver for the current ENSEMBL db, types are CORE/HOMOLOGY/EST
    */
   public static Driver createCurrentEnsemblDriver(String ensembl_type) {
      Properties driver_properties = null;
      org.ensembl.driver.Driver ensembl_driver = null;
      String database_name = null;
      String alternate_db = null;
      
      // This derivation runs before the try, so a missing database selection or a name with too
      // few tokens throws out of the method instead of returning null; for example
      // "homo_sapiens_core_20_34" gives version 20 and then searches for a compara name whose
      // third token is "20".
      if (ensembl_type.equals("HOMOLOGY") && !ConnectionManager.getCurrentDatabaseByType("Ensembl").matches("ensembl_compara.*")) {
         alternate_db = ConnectionManager.getEnsemblComparaDatabaseForCoreDatabaseName(ConnectionManager.getCurrentDatabaseByType("Ensembl"));
      } 
      if (ensembl_type.equals("EST") && !ConnectionManager.getCurrentDatabaseByType("Ensembl").matches(".*_est_.*")) {
         alternate_db = ConnectionManager.getEnsemblEstDatabaseForCoreDatabaseName(ConnectionManager.getCurrentDatabaseByType("Ensembl"));
      }
      
      try {
         // The cache is keyed by the current Ensembl connection object, so drivers for a different
         // current connection are never reused.
         Connection curr_conn = (Connection)ConnectionManager._current_connections.get("Ensembl");

         //return the driver if already made and is connected
         if (ConnectionManager._ensembl_driver_map.containsKey(curr_conn)) {
            org.ensembl.driver.Driver driver = (org.ensembl.driver.Driver)ConnectionManager._ensembl_driver_map.get(curr_conn);
            String database_dd = (String)driver.getConfiguration().get("database");
            // A cached driver is returned only if its configured database equals the requested
            // one, it is still connected, and the type matches; a cached CORE driver is not reused
            // for EST even when names coincide.
            if (database_dd.equals(ConnectionManager.getCurrentDatabaseByType("Ensembl")) && driver.isConnected() && ensembl_type.equals("CORE")) {
               return driver;
            }
            else if (database_dd.equals(alternate_db) && driver.isConnected() && ensembl_type.equals("HOMOLOGY")) {
               return driver;
            }
            else if (database_dd.equals(alternate_db) && driver.isConnected() && ensembl_type.equals("EST")) {
               return driver;
            }
         }
         
         //make driver
          driver_properties = ConnectionManager.createEnsemblDriverConfig(curr_conn);
          // Checked after the cache lookup, so a null selection that got past the derivation above
          // is still reported before any driver is built.
          database_name = ConnectionManager.getCurrentDatabaseByType("Ensembl");
         if (database_name == null) {
            throw new Exception("no selected database for driver in ".concat(String.valueOf(ConnectionManager._current_databases.toString())));
         }

         if (ensembl_type.equals("CORE")) {
            // CORE uses the standard MySQL plugin with the selected database, HOMOLOGY uses the
            // compara plugin with the derived name, and EST uses the standard plugin with the
            // derived name.
            driver_properties.put(new String("ensembl_driver"), new String("org.ensembl.driver.plugin.standard.MySQLDriver"));
            driver_properties.put(new String("database"), database_name);
            ensembl_driver = DriverManager.load(driver_properties);

            if (ensembl_driver == null) {
               throw new Exception("unsupported_db");
            }
         }
         else if (ensembl_type.equals("HOMOLOGY")) {
            driver_properties.put(new String("ensembl_driver"), new String("org.ensembl.driver.plugin.compara.ComparaMySQLDriver"));
            if (alternate_db == null) {
               throw new Exception("no selected database for driver in ".concat(String.valueOf(ConnectionManager._current_databases.toString())));
            }
            driver_properties.put(new String("database"), alternate_db);
            ensembl_driver = DriverManager.load(driver_properties);

            if (ensembl_driver == null) {
               throw new Exception("unsupported_db");
            }
         }
         else if (ensembl_type.equals("EST")) {
            driver_properties.put(new String("ensembl_driver"), new String("org.ensembl.driver.plugin.standard.MySQLDriver"));
            if (alternate_db == null) {
               throw new Exception("no selected database for driver in ".concat(String.valueOf(ConnectionManager._current_databases.toString())));
            }
            driver_properties.put(new String("database"), alternate_db);
            ensembl_driver = DriverManager.load(driver_properties);
            
            if (ensembl_driver == null) {
               throw new Exception("unsupported_db");
            }
         }
         else {
            throw new Exception("Invalid ensembl_type has been set");
         }
         //add the new driver to the driver map and return
         ConnectionManager._ensembl_driver_map.put(curr_conn, ensembl_driver);
         return ensembl_driver;
         
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }
   
   /*
    * Returns a driver for the given ENSEMBL db, types are CORE/HOMOLOGY/EST/SNP
    */
   public static Driver createEnsemblDriverForDatabase(String ensembl_type, String database_name) {
      Properties driver_properties = null;
      org.ensembl.driver.Driver ensembl_driver = null;
      String alternate_db = null;
      
      // Same derivation as createCurrentEnsemblDriver, but from the given name instead of the
      // selected one, with SNP added; the server is still the current Ensembl connection.
      if (ensembl_type.equals("HOMOLOGY") && !database_name.matches("ensembl_compara.*")) {
         alternate_db = ConnectionManager.getEnsemblComparaDatabaseForCoreDatabaseName(database_name);
      } 
      if (ensembl_type.equals("EST") && !database_name.matches(".*_est_.*")) {
         alternate_db = ConnectionManager.getEnsemblEstDatabaseForCoreDatabaseName(database_name);
      }
      if (ensembl_type.equals("SNP") && !database_name.matches(".*_snp_.*")) {
         alternate_db = ConnectionManager.getEnsemblSnpDatabaseForCoreDatabaseName(database_name);
      }
      
      try {
         Connection curr_conn = (Connection)ConnectionManager._current_connections.get("Ensembl");

         //return the driver if already made and is connected
         if (ConnectionManager._ensembl_driver_map.containsKey(curr_conn)) {
            org.ensembl.driver.Driver driver = (org.ensembl.driver.Driver)ConnectionManager._ensembl_driver_map.get(curr_conn);
            String database_dd = (String)driver.getConfiguration().get("database");
            // The cache rules match createCurrentEnsemblDriver, with an extra SNP branch.
            if (database_dd.equals(database_name) && driver.isConnected() && ensembl_type.equals("CORE")) {
               return driver;
            }
            else if (database_dd.equals(alternate_db) && driver.isConnected() && ensembl_type.equals("HOMOLOGY")) {
               return driver;
            }
            else if (database_dd.equals(alternate_db) && driver.isConnected() && ensembl_type.equals("EST")) {
               return driver;
            }
            else if (database_dd.equals(alternate_db) && driver.isConnected() && ensembl_type.equals("SNP")) {
               return driver;
            }
         }
         
         //make driver
         driver_properties = ConnectionManager.createEnsemblDriverConfig(curr_conn);
         // For CORE, a null name gets past the derivation because the type test short-circuits and
         // the cache comparison fails, so it ends here and is caught, returning null.
         if (database_name == null) {
            throw new Exception("no selected database for driver in ".concat(String.valueOf(ConnectionManager._current_databases.toString())));
         }

         if (ensembl_type.equals("CORE")) {
            driver_properties.put(new String("ensembl_driver"), new String("org.ensembl.driver.plugin.standard.MySQLDriver"));
            driver_properties.put(new String("database"), database_name);
            ensembl_driver = DriverManager.load(driver_properties);

            if (ensembl_driver == null) {
               throw new Exception("unsupported_db");
            }
         }
         else if (ensembl_type.equals("HOMOLOGY")) {
            driver_properties.put(new String("ensembl_driver"), new String("org.ensembl.driver.plugin.compara.ComparaMySQLDriver"));
            if (alternate_db == null) {
               throw new Exception("no selected database for driver in ".concat(String.valueOf(ConnectionManager._current_databases.toString())));
            }
            driver_properties.put(new String("database"), alternate_db);
            // Only this compara driver gets the extra "path" property; createCurrentEnsemblDriver
            // does not set it.
            driver_properties.put(new String("path"), new String("current"));
            
            ensembl_driver = DriverManager.load(driver_properties);

            if (ensembl_driver == null) {
               throw new Exception("unsupported_db");
            }
         }
         else if (ensembl_type.equals("EST")) {
            driver_properties.put(new String("ensembl_driver"), new String("org.ensembl.driver.plugin.standard.MySQLDriver"));
            // EST with no matching companion database returns null without printing a stack trace,
            // while HOMOLOGY and SNP in the same situation print one before returning null.
            if (alternate_db == null) {
               // no EST database matches this database
               return null;
            }
            driver_properties.put(new String("database"), alternate_db);
            ensembl_driver = DriverManager.load(driver_properties);
            
            if (ensembl_driver == null) {
               throw new Exception("unsupported_db");
            }
         }
         else if (ensembl_type.equals("SNP")) {
            driver_properties.put(new String("ensembl_driver"), new String("org.ensembl.driver.plugin.standard.MySQLDriver"));
            if (alternate_db == null) {
               throw new Exception("no selected database for driver in ".concat(String.valueOf(ConnectionManager._current_databases.toString())));
            }
            driver_properties.put(new String("database"), alternate_db);
            ensembl_driver = DriverManager.load(driver_properties);
            
            if (ensembl_driver == null) {
               throw new Exception("unsupported_db");
            }
         }
         else {
            throw new Exception("Invalid ensembl_type has been set");
         }
         //add the new driver to the driver map and return
         ConnectionManager._ensembl_driver_map.put(curr_conn, ensembl_driver);
         return ensembl_driver;
         
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }
   
   /*
    * Given a core database name, get a compara database
    */
   private static String getEnsemblComparaDatabaseForCoreDatabaseName(String database_name) {
      // The first three tokens are discarded and the fourth is parsed, so
      // "homo_sapiens_core_20_34" yields 20; fewer than four tokens throw NoSuchElementException
      // and a non-numeric token throws NumberFormatException, neither caught here.
      StringTokenizer st = new StringTokenizer(database_name, "_");
      st.nextToken();
      st.nextToken();
      st.nextToken();
      String ensembl_version=st.nextToken();
      int version = Integer.valueOf(ensembl_version);
      
      return ConnectionManager.getEnsemblComparaDatabaseForVersion(version);
   }
   
   /*
    * Given a core database name, get a EST database
    */
   private static String getEnsemblEstDatabaseForCoreDatabaseName(String database_name) {
      StringTokenizer st = new StringTokenizer(database_name, "_");
      // The first token, for example "homo", is kept so that only an EST database with the same
      // leading token is chosen.
      String db_start = st.nextToken();
      st.nextToken();
      st.nextToken();
      String ensembl_version=st.nextToken();
      int version = Integer.valueOf(ensembl_version);
      
      return ConnectionManager.getEnsemblEstDatabaseForVersionAndDatabase(version, db_start);
   }
   
   /*
    * Given a core database name, get a SNP database
    */
   private static String getEnsemblSnpDatabaseForCoreDatabaseName(String database_name) {
      StringTokenizer st = new StringTokenizer(database_name, "_");
      // As for EST, the first token and the version parsed from the fourth token together select
      // the SNP database.
      String db_start = st.nextToken();
      st.nextToken();
      st.nextToken();
      String ensembl_version=st.nextToken();
      int version = Integer.valueOf(ensembl_version);
      
      return ConnectionManager.getEnsemblSnpDatabaseForVersionAndDatabase(version, db_start);
   }
   
   /*
    * Given a version get a homology database
    */
   private static String getEnsemblComparaDatabaseForVersion(int version_number) {
      // The compara names are fetched again from the server on each call through a newly loaded
      // driver.
      ArrayList compara_list = ConnectionManager.getComparaDatabaseList(ConnectionManager.getCurrentConnection("Ensembl"));
      if (compara_list == null) {
         return null;
      }
      String version_string = String.valueOf(version_number);
      Iterator i = compara_list.iterator();
      while(i.hasNext()) {
         String compara_db = (String)i.next();
         // The third token is compared as a string, so "ensembl_compara_20" matches version 20,
         // while a zero-padded "020" would not; a compara name with fewer than three tokens throws
         // NoSuchElementException, which is not caught here.
         StringTokenizer st = new StringTokenizer(compara_db, "_");
         st.nextToken();
         st.nextToken();
         String vers = st.nextToken();
         if(version_string.equals(vers)) {
            return compara_db;
         }
      }
      return null;
   }

   /*
    * Given a version get a EST database
    */
   private static String getEnsemblEstDatabaseForVersionAndDatabase(int version_number, String start_db_name) {
      ArrayList est_list = ConnectionManager.getEstDatabaseList(ConnectionManager.getCurrentConnection("Ensembl"));
      if (est_list == null) {
         return null;
      }
      String version_string = String.valueOf(version_number);
      Iterator i = est_list.iterator();
      while(i.hasNext()) {
         String est_db = (String)i.next();
         StringTokenizer st = new StringTokenizer(est_db, "_");
         // Each EST name must have at least four tokens: its first token must equal the core
         // name's first token and its fourth must equal the version, e.g. "homo_sapiens_est_20_34"
         // gives "homo" and "20".
         String start_curr_db = st.nextToken();
         st.nextToken();
         st.nextToken();
         String vers = st.nextToken();
         if(version_string.equals(vers) && start_db_name.equals(start_curr_db)) {
            return est_db;
         }
         
      }
      return null;
   }
   
   /*
    * Given a version get a SNP database
    */
   private static String getEnsemblSnpDatabaseForVersionAndDatabase(int version_number, String start_db_name) {
      ArrayList snp_list = ConnectionManager.getSnpDatabaseList(ConnectionManager.getCurrentConnection("Ensembl"));
      if (snp_list == null) {
         return null;
      }
      String version_string = String.valueOf(version_number);
      Iterator i = snp_list.iterator();
      while(i.hasNext()) {
         String snp_db = (String)i.next();
         StringTokenizer st = new StringTokenizer(snp_db, "_");
         // Same two-token match as the EST lookup, applied to SNP names.
         String start_curr_db = st.nextToken();
         st.nextToken();
         st.nextToken();
         String vers = st.nextToken();
         if(version_string.equals(vers) && start_db_name.equals(start_curr_db)) {
            return snp_db;
         }
         
      }
      return null;
   }
   
   /*
    * Return true if the database's Ensembl version is at least the minimum supported
    */
   private static boolean isHigherThanMinimumEnsemblVersionSupported(String database_name) {
      // Parsing exceptions propagate to the caller; getCoreEnsemblDatabaseList catches them so
      // that one name is skipped.
      int version = getEnsemblVersionForDatabase(database_name);
      
      // The test is inclusive, so a version equal to the minimum counts as supported.
      if (ConnectionManager.MINIMUM_ENSEMBL_VERSION_SUPPORTED <= version) {
         return true;
      } else {
         return false;
      }
   }
   
   /**
    * Joins the first two tokens and upper-cases the first character, so "homo_sapiens_core_20_34"
    * becomes "Homo_sapiens"; a name with fewer than two tokens throws NoSuchElementException.
    */
   public static String convertEnsemblDatabaseNameToSpeciesName(String db_name) {
      StringTokenizer st = new StringTokenizer(db_name, "_");
      
      String species = String.valueOf(st.nextToken());
      species = String.valueOf(new StringBuffer(String.valueOf(species)).append("_").append(st.nextToken()));
      
      // convert the first letter to a CAP
      char [] firstletter = new char[1];
      // Only the very first character is upper-cased; the rest, including the part after the
      // underscore, keeps its case.
      firstletter[0]=species.charAt(0);
      String fl=new String(firstletter);
      fl=fl.toUpperCase();
      species=species.substring(1);
      species = fl+ species;
      
      return species;
   }
   
   /**
    * Takes the first character and the first character after the first underscore, so
    * "homo_sapiens_core_20_34" gives "Homo_sapiens" and then "H.s.".
    */
   public static String convertEnsemblDatabaseToShortSpeciesName(String db_name) {
      String species = ConnectionManager.convertEnsemblDatabaseNameToSpeciesName(db_name);
      String shortname = new String(String.valueOf(species.charAt(0)).concat("."));
      int index = species.indexOf("_");
      shortname=shortname.concat(species.substring(index + 1, index + 2)).concat(".");
      
      return shortname;
   }
   
   /**
    * Same fourth-token rule as the companion lookups: "homo_sapiens_core_20_34" returns 20, and
    * short or non-numeric names throw.
    */
   public static int getEnsemblVersionForDatabase(String database_name) {
      StringTokenizer st = new StringTokenizer(database_name, "_");
      st.nextToken();
      st.nextToken();
      st.nextToken();
      String ens_vers_str=st.nextToken();
      Integer version = Integer.valueOf(ens_vers_str);
      
      return version;
   }
   
   /*
    * Clears the cached Ensembl drivers
    */
   public static void flushEnsemblDrivers() {
      // Drivers are only dropped from the map and nothing is called on them here; the next create
      // call for a connection builds a new driver.
      _ensembl_driver_map.clear();
   }

}
