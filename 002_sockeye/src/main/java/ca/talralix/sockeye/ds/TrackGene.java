package ca.talralix.sockeye.ds;

import org.ensembl.datamodel.Gene;

/**
 * Sockeye Gene track objects which subclass TrackFeatures
 *
 *
 */
public class TrackGene extends TrackFeature {

  // Member variables
  protected String locus_link_id = "";
  protected String[] description = {"", ""};
  private String selected_transcript_id = "";
  protected String _track_name;
  private int track_id;
  private String species;
  private String database;

  /**
   * Copy constructor
   *
   * @param track_gene    The TrackGene to copy.
   */
  public TrackGene(TrackGene track_gene) {
    // Only the inherited fields are copied. The locus link id, description and selected transcript
    // start at their defaults, and the track name becomes empty.
    super(track_gene );
  }

  /**
   * Constructor
   *
   * @param gene          The Gene.
   * @param track_name    Track name.
   */
  public TrackGene(Gene gene, String track_name) {
    // The feature name is always "gene", and gene must be non-null for the accession lookup.
    super(gene, track_name, "gene", gene.getAccessionID());
  } 
  /**
   * Set a selected transcript
   * 
   * @param selected_transcript_id  Accession Id of the selected transcript
   */
  public void setSelectedTranscript(String selected_transcript_id) {
    this.selected_transcript_id = selected_transcript_id;
  }

  /**
   * Get selected transcript
   * 
   * @return Accession Id of selected transcript
   */
  public String getSelectedTranscript() {
    return selected_transcript_id;
  }

  /**
   * Returns verbose description of TrackGene.
   * @return verbose description.
   */
  public String toString() {
    StringBuffer ret = new StringBuffer();
    // Throws NullPointerException if no feature object is wrapped. The copy constructor keeps the
    // original's object, so copies behave like their source.
    ret.append(super.getFeatureObject().toString()+"\n");
    ret.append(", LocusLink id=" + locus_link_id + "\n");
    return ret.toString();
  }
  
} // end class TrackGene
