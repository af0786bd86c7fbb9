package ca.talralix.sockeye.sde.ds;

/**
 * <b>DefaultChromosome is a data structure that holds the most important metadata for a Chromosome</b>
 * 
 * <p>DefaultChromosome contains all important metadata a chromosome has. It contains
 * chromosome length, chromosome id, and chromosome name</p>
 * 
 */
public class DefaultChromosome implements Chromosome, Comparable{
	
	private int chromosomeID;
	
	private int chromosomeLength;
	
	private String chromosomeName;
	
	/**
	 * Creates an empty chromosome
	 */
	public DefaultChromosome(){
		// -1 and null mark a chromosome whose fields have not been set yet.
		this.chromosomeID = -1;
		this.chromosomeLength = -1;
		this.chromosomeName = null;
	}
	
	/**
	 * Constructs a chromosomes based on the given information
	 * 
	 * @param chromosomeID Chromosome's ID
	 * @param chromosomeName Chromosome's name
	 * @param chromosomeLength Chromosome's length
	 */
	public DefaultChromosome(int chromosomeID, String chromosomeName, int chromosomeLength){
		this.chromosomeID = chromosomeID;
		this.chromosomeLength = chromosomeLength;
		this.chromosomeName = chromosomeName;
	}

	/**
	 * Gets the chromosome's id
	 * 
	 * @return Chromosome's id
	 */
	public int getChromosomeID() {
		return chromosomeID;
	}

	/**
	 * Sets the chromosome's id
	 * 
	 * @param chromosomeID Id to set the chromosome's id to
	 */
	public void setChromosomeID(int chromosomeID) {
		this.chromosomeID = chromosomeID;
	}

	/**
	 * Gets the chromosome's length
	 * 
	 * @return Chromosome's length
	 */
	public int getChromosomeLength() {
		return chromosomeLength;
	}

	/**
	 * Sets the chromosome's length
	 * 
	 * @param chromosomeLength Length to set the chromosome's length to
	 */
	public void setChromosomeLength(int chromosomeLength) {
		this.chromosomeLength = chromosomeLength;
	}

	/**
	 * Gets the chromosome's name
	 * 
	 * @return Chromosome's name
	 */
	public String getChromosomeName() {
		return chromosomeName;
	}

	/**
	 * Sets the chromosome's name
	 * 
	 * @param chromosomeName Name to set the chromosome's name to
	 */
	public void setChromosomeName(String chromosomeName) {
		this.chromosomeName = chromosomeName;
	}

	/**
	 * Checks if this Chromosome is less than, greater than, or equal to the one given.
	 * This function tries to parse the chromosome names as integers. If both are integers, then it
	 * compares the numbers. Otherwise it does a normal String compare.
	 * 
	 * @param chromosome The given chromosome
	 * 
	 * @return Returns less than 0 if this chromosome is less than the given chromosome.
	 *         Returns greater than 0 if this chromosome is greater than the given chromosome.
	 *         Else 0 is returned.
	 */
	public int compareTo(Object chromosome) {
		
		// Throws ClassCastException if the argument is not a Chromosome.
		String chromosomeName = ((Chromosome)chromosome).getChromosomeName();
		
		// When both names are integers they order numerically, so "2" comes before "10". A null
		// name makes parseInt throw NumberFormatException, which sends the comparison to the
		// string path.
		try{
			if(Integer.parseInt(this.chromosomeName) < Integer.parseInt(chromosomeName)){
				return -1;
			}
			else if(Integer.parseInt(this.chromosomeName) > Integer.parseInt(chromosomeName)){
				return 1;
			}
			else if(Integer.parseInt(this.chromosomeName) == Integer.parseInt(chromosomeName)){
				return 0;
			}
			else{
				return 0;
			}
		}
		catch(NumberFormatException exc){}
		
		// If either name is not an integer, plain string order applies: "10" sorts before "2", and
		// digits sort before letters, so "10" comes before "X". A null name on either side throws
		// NullPointerException here.
		return this.chromosomeName.compareTo(((Chromosome)chromosome).getChromosomeName());
	}

}
