/*
 * Species subclass holding a table for the human chromosomes 1 to 22, X and Y, and answering
 * get_chrom_size from that table through the inherited lookup.
 */
package ca.talralix.sockeye.gui;

public class HomoSapiens extends Species
{    
    /**
     * Each row pairs a chromosome name with a number kept as a decimal string.
     */
    static final String[][] ChromosomeList = {
        {"1", "246874334"},
        {"2", "240681600"},
        {"3", "194908136"},
        {"4", "192019378"},
        {"5", "180966400"},
        {"6", "170309517"},
        {"7", "157432793"},
        {"8", "143874322"},
        {"9", "132438756"},
        {"10", "134416750"},
        {"11", "137442545"},
        {"12", "131300572"},
        {"13", "113300572"},
        {"14", "104324908"},
        {"15", "99217355"},
        {"16", "81671585"},
        {"17", "80052782"},
        {"18", "77516809"},
        {"19", "60013307"},
        {"20", "62842997"},
        {"21", "44626493"},
        {"22", "47448585"},
        {"X", "149249818"},
        {"Y", "58368225"}
    };
    
    /**
     * Delegates to the inherited two-argument get_chrom_size, passing this class's table.
     */
    String get_chrom_size(String chrom)
    {
        return super.get_chrom_size(chrom, ChromosomeList);
    }
}
