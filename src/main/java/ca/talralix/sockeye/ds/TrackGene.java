package ca.talralix.sockeye.ds;

import ca.talralix.sockeye.config.ConnectionManager;
import ca.talralix.sockeye.gui.Sockeye;
import ca.talralix.sockeye.gui.TrackListPanel;

import java.sql.ResultSet;
import java.sql.Statement;

import org.ensembl.datamodel.Gene;
import org.ensembl.driver.QueryAdaptor;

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
   * LocusLink id of the gene, looked up in the gene's track database on first use.
   *
   * @return LocusLink id, "" when the gene has none
   */
  public String getLocusLink() {
    if (locus_link_id.equals("")) {
      // get LocusLink id
      StringBuffer query = new StringBuffer();
      query.append("SELECT x.dbprimary_acc FROM gene_stable_id g, xref x, object_xref o, external_db e, transcript t WHERE t.translation_id=o.ensembl_id AND t.gene_id=g.gene_id AND o.xref_id=x.xref_id AND e.external_db_id=x.external_db_id AND e.db_name='LocusLink' AND g.stable_id='"+((Gene)getFeatureObject()).getAccessionID()+"'");

      ResultSet rs = null;
      try {
        database = TrackListPanel.__track_list.getDatabase(TrackListPanel.__track_list.getTrackId(getTrackName()));
        QueryAdaptor qa = (QueryAdaptor)ConnectionManager.createEnsemblDriverForDatabase("CORE", database).getAdaptor("query");
        rs = (ResultSet)qa.execute(query.toString());

        while (rs.next()) {
          locus_link_id = new String(rs.getString("dbprimary_acc"));
        }
      } catch(Exception e) { e.printStackTrace(Sockeye.__log); }
      finally {
        if (rs != null) {
          try {
            Statement st = rs.getStatement();
            rs.close();
            if (st != null) st.close();
          } catch(Exception e) { e.printStackTrace(Sockeye.__log); }
        }
      }
    }
    return locus_link_id;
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
