/*
 * Caches chromosome names and lengths for each Ensembl database, loading them from its chromosome
 * table the first time either getter asks for the current database. Both getters look up the cache
 * under ConnectionManager.getCurrentDatabaseByType("Ensembl"), and setChromosome fills both tables
 * together. The name and length arrays therefore come from the same rows in chromosome_id order,
 * so index i of one matches index i of the other.
 */
package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.config.ConnectionManager;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

import org.ensembl.driver.QueryAdaptor;

public class ChromosomeInfo {
	/**
	 * Keyed by the current Ensembl database value. Each value is a Vector holding one entry per
	 * chromosome row, in chromosome_id order, and chromosome_length is kept parallel to it.
	 */
	private static Hashtable chromosome_name = new Hashtable (); 
	private static Hashtable chromosome_length = new Hashtable ();

	private static void setChromosome() {
		String query = 
			"SELECT name, length FROM chromosome "
			+ "WHERE known_genes != 'NULL' "
			+"ORDER BY chromosome_id";

		String query1 = 
			"SELECT name, length FROM chromosome "
			+"ORDER BY chromosome_id";

		Vector name_vector = new Vector ();
		Vector length_vector = new Vector ();

		ResultSet rs = null;
		try { 
			QueryAdaptor qa = (QueryAdaptor) ConnectionManager.createCurrentEnsemblDriver("CORE").getAdaptor( "query" );

			// Runs query1, which reads every chromosome row, and casts the adaptor's result to a
			// JDBC ResultSet.
			rs = (ResultSet) qa.execute(query1);

			while (rs.next()){
				String name = rs.getString("name");
				name_vector.add(name);
				
				
				int length = rs.getInt("length");
				length_vector.add(new Integer(length));
			}
			
		}catch (Exception e){
			e.printStackTrace( Sockeye.__log );
			System.out.println(e);
		} finally {
			if (rs != null) {
				try {
					// The Statement is fetched before the ResultSet is closed so it can be closed
					// afterwards too.
					Statement st = rs.getStatement();
					rs.close();
					if (st != null) {
						st.close();
					}
				} catch (Exception e) {
					e.printStackTrace( Sockeye.__log );
				}
			}
		}
	
		// The vectors are stored even when the query failed, so a failed or partial load stays
		// cached. Later calls then return empty or short arrays and do not query again.
		chromosome_name.put(ConnectionManager.getCurrentDatabaseByType("Ensembl"), name_vector);
		chromosome_length.put(ConnectionManager.getCurrentDatabaseByType("Ensembl"), length_vector);
	}
	
	
	public static String [] getChromosomeName(){
		try {
			// Lazy load: only the first request for a given database reaches the database.
			if (chromosome_name.get(ConnectionManager.getCurrentDatabaseByType("Ensembl"))==null){
				setChromosome();	
			}
			Vector name_vector = (Vector)chromosome_name.get(ConnectionManager.getCurrentDatabaseByType("Ensembl"));
			int n=name_vector.size();
			String [] chrom_name_list = new String [n];
			// Copies the cached Vector into a fresh array, so a caller changing the array leaves
			// the cache intact. For example, 3 cached rows give a String[3].
			for (int j=0;j<n;j++){
				chrom_name_list[j]=(String)name_vector.get(j);
			}
			return chrom_name_list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static int [] getChromosomeLength(){
		try {
			if (chromosome_length.get (ConnectionManager.getCurrentDatabaseByType ("Ensembl")) == null){
				setChromosome ();
			}
			Vector length_vector = (Vector)chromosome_length.get (ConnectionManager.getCurrentDatabaseByType ("Ensembl"));
			int n=length_vector.size();
			int [] chrom_length_list=new int [n];
			for (int j = 0; j < n; j++){
				// Unboxes each stored Integer. Any exception here or in loading makes the method
				// return null.
				chrom_length_list[j]=((Integer) length_vector.get (j)).intValue ();
			}
			return chrom_length_list;
		} catch (Exception e) {
		}
		return null;
	}

}
