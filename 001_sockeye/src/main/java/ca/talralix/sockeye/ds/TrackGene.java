/*
 * Wraps an Ensembl Gene as a TrackFeature and keeps its sub features in a table from sub feature
 * name to a table from id to TrackFeature. The constructor fills the "exon" entry from the gene's
 * exons; Track.addGene later adds "homologue" entries through setSubFeature. The LocusLink id and
 * description are fetched with SQL through the core driver's query adaptor on first call and
 * cached in fields, with an empty string meaning not yet found. The selected transcript id is only
 * stored and returned for callers.
 */
package ca.talralix.sockeye.ds;

import ca.talralix.sockeye.config.Configuration;
import ca.talralix.sockeye.gui.Sockeye;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.ensembl.datamodel.Exon;
import org.ensembl.datamodel.Gene;
import org.ensembl.datamodel.Location;
import org.ensembl.driver.QueryAdaptor;

/**
 *  Gene feature wrapper. Keeps its exon and homologue
 *  sub features in a table keyed by sub feature name.
 */
public class TrackGene implements TrackFeature {
    protected Gene gene;                // gene track feature object
    protected int display = -1;
    protected String locus_link_id = "";
    protected String description = "";
    /**
     * Two levels: sub feature name to a Hashtable of id to TrackFeature.
     */
    protected Hashtable subfeature;
    private String selected_transcript_id = "";
    
    public TrackGene(Gene gene_) {
        gene = gene_;
        subfeature = new Hashtable();
        Object[] exons = gene.getExons().toArray();
        Exon exon;
        Hashtable exon_table = new Hashtable();
        for (int e=0;e<exons.length;e++) {
            exon = (Exon)exons[e];
            // Exons are keyed by accession id, so two exons sharing an id leave only the last one
            // in the table.
            exon_table.put(exon.getAccessionID(),new TrackExon(exon));
        }
        subfeature.put("exon",exon_table);
    }
    
    public Location getLocation() {
        return( gene.getLocation() );
    }
    
    public int getDisplay() { return( display ); }
    public void setDisplay(int display_) { display = display_; }
    public Map getSubFeatureMap(String subfeature_name) {
        return((Hashtable)subfeature.get(subfeature_name));
    }
    
    /**
     *  getLocusLink() - looked up on first use
     */
    public String getLocusLink() {
        // The cache test is on the empty string, so a gene with no LocusLink row repeats the query
        // on every call.
        if (locus_link_id.equals("")) {                    
            // get LocusLink id
            StringBuffer query = new StringBuffer();
            // Joins the gene's stable id through its transcripts' translations to external
            // references from the database named LocusLink.
            query.append("SELECT x.dbprimary_acc FROM gene_stable_id g, xref x, object_xref o, external_db e, transcript t WHERE t.translation_id=o.ensembl_id AND t.gene_id=g.gene_id AND o.xref_id=x.xref_id AND e.external_db_id=x.external_db_id AND e.db_name='LocusLink' AND g.stable_id='"+gene.getAccessionID()+"'");

            try {
                QueryAdaptor qa = (QueryAdaptor)Configuration.getEnsemblDriver("CORE").getAdaptor("query");
                ResultSet rs = (ResultSet)qa.execute(query.toString());
                
                try {
                    // When several rows match, the value from the last row is kept.
                    while (rs.next()) {
                        locus_link_id = new String(rs.getString("dbprimary_acc"));
                    }
                } finally {
                    // Closes the result set even if reading a row throws; any exception is printed
                    // to the log and the cached value stays as it was.
                    rs.close();
                }
            } catch(Exception e) { e.printStackTrace(Sockeye.__log); }
        }
        return( locus_link_id );
    }
    
    public String getDescription() {
        if (description.equals("")) {                    
            StringBuffer query = new StringBuffer();
            // Same pattern as getLocusLink: fetched once by stable id, the last matching row wins,
            // and an empty result means the query runs again next time.
            query.append("SELECT d.description FROM gene_stable_id g, gene_description d WHERE d.gene_id=g.gene_id AND g.stable_id='"+gene.getAccessionID()+"'");

            try {
                QueryAdaptor qa = (QueryAdaptor)Configuration.getEnsemblDriver("CORE").getAdaptor("query");
                ResultSet rs = (ResultSet)qa.execute(query.toString());
                
                try {
                    while (rs.next()) {
                        description = new String(rs.getString("description"));
                    }
                } finally {
                    rs.close();
                }
            } catch(Exception e) { e.printStackTrace(Sockeye.__log); }
        }
        return( description );
    }
    
    public List getSubFeatureTypeList() {
        return( new ArrayList(subfeature.keySet()) );
    }
    
    public Object getENSJFeature() { return( gene ); }
    
    /**
     * Creates the inner table on first use of a sub feature name, then adds or replaces the entry
     * by id; putting the table back is harmless when it already existed.
     */
    public void setSubFeature(String subfeature_name,String subfeature_id,TrackFeature subfeature_) {
        Hashtable sf = (Hashtable)subfeature.get(subfeature_name);
        if (sf==null)
            sf = new Hashtable();
        sf.put(subfeature_id,subfeature_);
        subfeature.put(subfeature_name,sf);
    }
    
    /**
     * setSelectedTranscript(String)
     */
    public void setSelectedTranscript(String selected_transcript_id) {
        this.selected_transcript_id = selected_transcript_id;
    }
    
    /**
     * getSelectedTranscript()
     */
    public String getSelectedTranscript() { 
        return( selected_transcript_id ); 
    }
    
    /**
     *  toString()
     */
    public String toString() {
        StringBuffer ret = new StringBuffer();
        ret.append(gene.toString() + "\n");
        // Shows only the cached LocusLink id, which stays empty until getLocusLink has found one.
        ret.append("display id=" + display + ", LocusLink id=" + locus_link_id + "\n");
        return( ret.toString() );
    }
}
