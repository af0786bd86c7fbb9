/*
 * Loads chromosome names and lengths for a species through the species' CORE Ensembl driver and
 * caches them in two static tables keyed by species. Either getter runs the load on first use,
 * which fills both tables from one query, so the name and length arrays share index order. Later
 * calls only copy from the cache.
 */
package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.config.Configuration;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

import org.ensembl.driver.QueryAdaptor;

public class ChromosomeInfo {
    private static Hashtable chromosome_name = new Hashtable();
    private static Hashtable chromosome_length = new Hashtable();
    private static void setChromosome(String species) {
	// Prefers chromosomes that have a known_genes value; query1 is the fallback that lists every
	// chromosome.
	String query = "SELECT name, length FROM chromosome WHERE known_genes != 'NULL' ORDER BY chromosome_id";
	String query1 = "SELECT name, length FROM chromosome ORDER BY chromosome_id";
	
	Vector name_vector = new Vector();
	Vector length_vector = new Vector();

	ResultSet rs = null;
	try {
	    QueryAdaptor qa = (QueryAdaptor)Configuration.getEnsemblDriver(species, "CORE").getAdaptor("query");
	    
	    rs = (ResultSet)qa.execute(query);
	    // On a freshly executed result, isBeforeFirst is false only when no rows came back; that
	    // result and its statement are closed before the fallback runs.
	    if (!rs.isBeforeFirst()) {
		closeResultSet(rs);
		rs = null;
		rs = (ResultSet)qa.execute(query1);
	    }
	    while(rs.next()) {
		String name = rs.getString("name");
		name_vector.add(name);
		int length = rs.getInt("length");
		length_vector.add(new Integer(length));
	    }
	}
	catch(Exception e) {
	    e.printStackTrace(Sockeye.__log); System.out.println(e);
	}
	finally {
	    // Closes whichever result set is current; after a failure the partly filled lists are
	    // still cached below, so that species is not queried again.
	    closeResultSet(rs);
	}
	
	chromosome_name.put(species, name_vector);
	chromosome_length.put(species, length_vector);
    }

    private static void closeResultSet(ResultSet rs) {
	if (rs == null) {
	    return;
	}
	try {
	    // The statement is fetched before the result set is closed, since JDBC does not allow
	    // calls on a closed result set.
	    Statement st = rs.getStatement();
	    rs.close();
	    if (st != null) {
		st.close();
	    }
	}
	catch(Exception e) {
	    e.printStackTrace(Sockeye.__log);
	}
    }

    public static String[] getChromosomeName(String species) {
	if (chromosome_name.get(species) == null) {
	    setChromosome(species);
	}
	Vector name_vector = (Vector)chromosome_name.get(species);
	int n = name_vector.size();

	String[] chrom_name_list = new String[n];

	for (int j = 0; j < n; j++) {
	    chrom_name_list[j] = (String) name_vector.get(j);
	}
	return chrom_name_list;
    }

    public static int[] getChromosomeLength(String species) {
	if (chromosome_length.get(species) == null) {
	    setChromosome(species);
	}
	Vector length_vector = (Vector)chromosome_length.get(species);
	int n = length_vector.size();
	
	int[] chrom_length_list = new int[n];
	
	for (int j = 0; j < n; j++) {
	    chrom_length_list[j] = ((Integer)length_vector.get(j)).intValue();
	}
	return chrom_length_list;
    }
}
