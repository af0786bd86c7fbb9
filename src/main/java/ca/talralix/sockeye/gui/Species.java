/*
 * Looks up a chromosome's size string in rows of {name, size} by exact name match, returning "0"
 * when no row matches.
 */
package ca.talralix.sockeye.gui;

public class Species {

    String get_chrom_size(String chrom, String[][] ChromosomeList){
	for (int i = 0; i < ChromosomeList.length; i++)  
	    if(ChromosomeList[i][0].compareTo(chrom) == 0)
		return ChromosomeList[i][1];
	return "0"; 
	    
    }
}
