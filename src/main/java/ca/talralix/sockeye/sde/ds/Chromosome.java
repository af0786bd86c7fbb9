package ca.talralix.sockeye.sde.ds;

/**
 * A chromosome with an ID, a length and a name.
 */
public interface Chromosome {
	
	public int getChromosomeID();
	public void setChromosomeID(int chromosomeID);
	/**
	 * DefaultChromosome uses -1 here to mean the length is unset.
	 */
	public int getChromosomeLength();
	public void setChromosomeLength(int chromosomeLength);
	public String getChromosomeName();
	public void setChromosomeName(String chromosomeName);

}
