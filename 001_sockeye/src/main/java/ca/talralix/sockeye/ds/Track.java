/*
 * Stores the features of one genomic region, given by species, chromosome, start, end and strand,
 * as a table from feature type name such as "gene" to a map from accession id to TrackFeature
 * wrapper. addGene is the method here that fills the table: it queries the core driver for genes
 * in the region, then the homology driver for each other species, and hangs homologues under their
 * genes. The lookup methods walk this two-level structure, down to sub features when asked, and
 * log an error and return null when nothing matches.
 */
package ca.talralix.sockeye.ds;

import ca.talralix.sockeye.config.Configuration;
import ca.talralix.sockeye.gui.Sockeye;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.ensembl.datamodel.AssemblyLocation;
import org.ensembl.datamodel.FeaturePair;
import org.ensembl.datamodel.Gene;
import org.ensembl.datamodel.Location;
import org.ensembl.driver.Driver;
import org.ensembl.driver.GeneAdaptor;
import org.ensembl.driver.GenomeDBAdaptor;
import org.ensembl.driver.HomologyAdaptor;

/**
 * Track
 */
public class Track extends Hashtable {
    protected String species;
    protected String chrom;
    protected int start;
    protected int end;
    protected int strand;
    
    /**
     * Starts at -1, the same start value the feature wrappers use for their display ids.
     */
    protected int display = -1;
    protected Location location;
    protected String sequence = "";
    
    /**
     * Constructor - Track(species_,chrom_,start_,end_,strand_)
     */
    public Track(String species_,String chrom_,int start_,int end_,int strand_) {
        species = species_;             // Species name
        chrom = chrom_;                 // Chrom ID
        start = start_;                 // Start base
        end = end_;                     // End base
        strand = strand_;               // Strand
        // Built once from the constructor arguments and used as the query region by addGene, which
        // relies on it being an AssemblyLocation when it casts it.
        location = new AssemblyLocation(chrom,start,end,strand);
    }
    
    public String getSequence() {
        if (sequence.equals("")) {
        }
        
        return( sequence );
    }
    
    public String getSpecies() { return species; }
    public String getChromosome() { return chrom; } 
    public int getStart() { return start; }
    public int getEnd() { return end; }
    public int getStrand() { return strand; }
    
    /**
     *  toString()
     */
    public String toString() {
        // Prints each feature type name, then each accession id with its feature's text; the casts
        // expect every value to be a Map keyed by String.
        StringBuffer ret = new StringBuffer();
        Iterator it = super.keySet().iterator();
        String feature_name;
        
        while(it.hasNext()) {
            feature_name = (String)it.next();
            ret.append(feature_name+": \n");
            Map f = (Map)this.get(feature_name);
            Iterator fit = f.keySet().iterator();
            String accession_id;
            while(fit.hasNext()) {
                accession_id = (String)fit.next();
                ret.append(accession_id + ": \n" + f.get(accession_id).toString());
            }
        }
        return( ret.toString() );
    }
    
    /**
     *  addGene()
     */
    protected void addGene() {
        try {
            // First pass: wraps every gene the core driver returns for the region in a TrackGene,
            // which also builds that gene's exon sub features, keyed by accession id.
            GeneAdaptor fa = (GeneAdaptor) Configuration.getEnsemblDriver("CORE").getAdaptor("gene");
            Iterator it = fa.fetch(location).iterator();
            Hashtable feature_map = new Hashtable();
            
            while (it.hasNext()) {
                Gene feature = (Gene)it.next();
                String accession_id = feature.getAccessionID();
                TrackFeature track_feature = new TrackGene(feature);
                feature_map.put(accession_id,track_feature);
            }
            
            // Add homology genes
            Driver hdriver = Configuration.getEnsemblDriver("HOMOLOGY");
            HomologyAdaptor homology_adaptor = (HomologyAdaptor)hdriver.getAdaptor("homology");
            GenomeDBAdaptor genome_db_adaptor = (GenomeDBAdaptor)hdriver.getAdaptor("genome_db");
            List species_names = genome_db_adaptor.fetchAvailableSpeciesNames();
            ListIterator lit = species_names.listIterator();
            String current_species;
            
            while(lit.hasNext()) {
                current_species = String.valueOf(lit.next());
                // Homology is only looked up against other species, so the track's own species is
                // skipped.
                if (current_species.equals(species))
                    continue;
                
                List homology_objs = homology_adaptor.fetch(species,(AssemblyLocation)location,current_species);
                ListIterator hlit = homology_objs.listIterator();
                FeaturePair homology_obj;
                while(hlit.hasNext()) {
                    homology_obj = (FeaturePair)hlit.next();
                    // The pair's description is used as the key of the local gene, and its hit
                    // description as the id of the homologue under that gene.
                    String accession_id = homology_obj.getDescription();
                    String hit_accession_id = homology_obj.getHitDescription();
                    TrackFeature track_homology = new TrackHomology(current_species,homology_obj);
                    // If no gene was stored under that accession, g is null, setSubFeature throws
                    // and the exception handler below is reached before the "gene" entry is
                    // stored.
                    TrackGene g = (TrackGene)feature_map.get(accession_id);
                    g.setSubFeature("homologue",hit_accession_id,track_homology);
                }
            }
            // Stored only after every species has been processed, so any exception in the method
            // leaves the "gene" entry unset; the exception is printed to the log.
            this.put("gene",feature_map);
        } catch(Exception e) { e.printStackTrace(Sockeye.__log); }
    }
    
    /**
     *  getFeatureLocation(String feature_name, String feature_id)
     */
    public Location getFeatureLocation(String feature_name, String feature_id) {
        // A missing feature type is logged once inside getTrackFeature and again here; a type that
        // exists but lacks the id is logged only here. For example, asking for ("gene", "X")
        // before any genes are stored writes two error lines.
        TrackFeature feature = (TrackFeature)getTrackFeature(feature_name,feature_id);
        if (feature==null) {
            Sockeye.__log.println("Error: Attempt to access non-existing data");
            return( null );
        } 
        return( feature.getLocation() );
    }
    
    /**
     *  getTrackFeature(String feature_name, String feature_id)
     */
    public Object getTrackFeature(String feature_name, String feature_id) {
        Map features = (Map)this.get(feature_name);
        if (features==null) {
            Sockeye.__log.println("Error: Attempt to access non-existing data");
            return( null );
        } 

        // Returns null without logging when the type exists but holds no entry with this id.
        return( (TrackFeature)features.get(feature_id) );
    }
    
    /**
     * getFeatureTypeList()
     */
    public List getFeatureTypeList() {
        // Returns a new list, so callers can change it without touching the table.
        return( new ArrayList(this.keySet()) );
    }
    
    /**
     *  getTrackSubFeature(String feature_name, String subfeature_name, String subfeature_id)
     */
    public Object getTrackSubFeature(String feature_name, String subfeature_name, String subfeature_id) {
        // Scans every feature of the given type and returns the first one whose sub feature map of
        // that name holds the id; features whose map is null, such as exons and homologues, are
        // skipped. With duplicate ids across features, which one wins follows Hashtable iteration
        // order.
        Map features = (Map)this.get(feature_name);
        
        if (features!=null) {
            Iterator it = features.values().iterator();
            Map subfeatures;
            while(it.hasNext()) {
                TrackFeature f = (TrackFeature)it.next();
                subfeatures = f.getSubFeatureMap(subfeature_name);

                if (subfeatures!=null && subfeatures.containsKey(subfeature_id))
                    return( subfeatures.get(subfeature_id) );
            }
        }
        Sockeye.__log.println("Error: Attempt to access non-existing data");
        return( null );
    }
        
    /**
     *  getTrackSubFeature(String subfeature_name, String subfeature_id)
     */
    public Object getTrackSubFeature(String subfeature_name, String subfeature_id) {
        // Tries each feature type in turn; each type that misses logs its own error inside the
        // three-argument call, so a hit on a later type still leaves earlier error lines in the
        // log.
        List names = getFeatureTypeList();
        
        if (names!=null) {
            Iterator it = names.iterator();
            TrackFeature subfeature;

            while(it.hasNext()) {
                // The result is cast to TrackFeature, so a sub feature stored as any other type
                // throws ClassCastException here.
                subfeature = (TrackFeature)getTrackSubFeature((String)it.next(),subfeature_name,subfeature_id);
                if (subfeature!=null)
                    return( subfeature );
            }
        }

        Sockeye.__log.println("Error: Attempt to access non-existing data");
        return( null );
    }
}
