package ca.talralix.sockeye.ds;

import ca.talralix.sockeye.config.Configuration;
import ca.talralix.sockeye.gui.Sockeye;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.biojava.bio.program.gff.GFFEntrySet;
import org.biojava.bio.program.gff.GFFFilterer;
import org.biojava.bio.program.gff.GFFParser;
import org.biojava.bio.program.gff.GFFRecordFilter;
import org.biojava.bio.program.gff.SimpleGFFRecord;
import org.ensembl.datamodel.AssemblyLocation;
import org.ensembl.datamodel.FeaturePair;
import org.ensembl.datamodel.Gene;
import org.ensembl.datamodel.Location;
import org.ensembl.driver.Driver;
import org.ensembl.driver.GeneAdaptor;
import org.ensembl.driver.GenomeDBAdaptor;
import org.ensembl.driver.HomologyAdaptor;
import org.ensembl.driver.SequenceAdaptor;

/**
 * This class is a subclass of Hashtable. It stores and provides abstraction
 * of bio data (DNA/RNA sequence and features) that will be used to generate
 * model and painting on the 3D platform.
 * */
public class Track extends Hashtable{

    /***************************************************************************/
    /*
     * Track is a hashtable of <feature name> -> Map of <feature id> -> feature
     */
    protected String species;                  // species this track belongs to
    /**
     * Track maps a feature name (e.g. "gene" or a GFF feature name) to a Map of feature id ->
     * TrackFeature. Putting a feature name again replaces its whole map.
     */
    protected String chrom;                    // chromosome name
    protected int start, end, strand;          // position on the chromosome
    protected boolean display = false;
    protected Location location;               // a reference to the location obj
    protected String sequence = null;
    protected String track_name = "";
    private boolean _display_sequence = false;

    // constructor
    public Track(String species_, String chrom_, int start_, int end_, int strand_){
        this.species = species_;
        this.chrom = chrom_; this.start = start_; this.end = end_; this.strand = strand_;
        // This location is built once, here, and addGene queries with it.
        this.location = new AssemblyLocation(this.chrom, this.start, this.end, this.strand);
        // track_name is still "" at this point, so getTrackName builds the name from species,
        // chrom, start and end and caches it. Those fields must therefore be assigned first.
        this.track_name = this.getTrackName();
    }

    /**
     * return DNA/RNA sequence data as a String
     * @return DNA/RNA sequence in the region of the track
     */
    public String getSequence(){
        // The sequence is fetched on first use and cached. A failed fetch leaves it null, so the
        // next call tries again.
        if (this.sequence==null){
            // retrieve sequence from EnsEMBL
            try{
                Location location = new AssemblyLocation(this.chrom, this.start, this.end, this.strand);
                SequenceAdaptor sa = (SequenceAdaptor)Configuration.getEnsemblDriver(this.species, "CORE").
                    getAdaptor("sequence");
                this.sequence = sa.fetch(location).getString();
                // A successful fetch also switches sequence display on.
                this._display_sequence = true;
            }catch(Exception e){
                // Errors are only logged, and the caller receives null.
                e.printStackTrace(Sockeye.__log);
            }
        }
        return this.sequence;
    }

    /**
     * return whether sequence display is on
     */
    public boolean getDisplaySequence(){
        return this._display_sequence;
    }

    /**
     * show/hide sequence
     */
    public void setDisplaySequence(boolean display_sequence){
        this._display_sequence = display_sequence;
    }

    /**
     * set display of track
     */
    public void setDisplayTrack(boolean b){
        display = b;
    }

    /**
     * get name of the species
     */
    public String getSpecies(){
        return this.species;
    }

    /**
     * get the name of the chromosome (# or X or ...)
     */
    public String getChromosome(){
        return this.chrom;
    }

    /**
     * get starting point of the track
     */
    public int getStart(){
        return this.start;
    }

    /**
     * get ending point of the track
     */
    public int getEnd(){
        return this.end;
    }

    /**
     * get strand of the track
     */
    public int getStrand(){
        return this.strand;
    }

    /**
     * create a string with the contents of the object's fields
     * @return String
     */
    public String toString(){
        StringBuffer ret = new StringBuffer();

        // iterate through all the features
        Iterator it = this.keySet().iterator();
        while (it.hasNext()){
            String feature_name = (String)it.next();
            ret.append(feature_name+": \n");
            Map f = (Map)this.get(feature_name);
            // iterate through all the instances of a feature
            Iterator fit = f.keySet().iterator();
            while (fit.hasNext()){
                String id = (String)fit.next();
                ret.append(id+": \n"+f.get(id).toString());
            }
        }

        return ret.toString();
    }

    /**
     * create map of gene objects
     */
    protected void addGene(){
        try{
            GeneAdaptor fa = (GeneAdaptor)Configuration.getEnsemblDriver(this.species, "CORE").
                getAdaptor("gene");
            // genes
            Iterator fs = fa.fetch(location).iterator();
            // a hashtable that stores features
            Hashtable feature_map = new Hashtable();
            // The map is keyed by accession id, so a gene with a repeated id replaces the earlier
            // one.
            while (fs.hasNext()){
                Gene feature = (Gene)fs.next();
                String accession_id = feature.getAccessionID();
                TrackFeature track_feature = new TrackGene(feature, this.track_name);
                feature_map.put(accession_id,track_feature);
            }

            // homologous genes -- currently only support human genes
            if (this.species.equals("Homo_sapiens")){
                Driver hdriver = Configuration.getEnsemblDriver(this.species, "HOMOLOGY");
                HomologyAdaptor homology_adaptor = (HomologyAdaptor)hdriver.getAdaptor("homology");
                GenomeDBAdaptor genome_db_adaptor = (GenomeDBAdaptor)(Object)hdriver.getAdaptor("genome_db");

                // species to look up homologues in
                List species_names = new ArrayList();
                species_names.add("Mus_musculus");


                Iterator it = species_names.listIterator();
                while (it.hasNext()){
                    String current_species = String.valueOf(it.next());
                    if (!current_species.equals(this.species)){
                        List homology_objs = homology_adaptor.fetch(this.species,
                                                                    (AssemblyLocation)this.location,
                                                                    current_species);
                        Iterator hs = homology_objs.listIterator();
                        while (hs.hasNext()){
                            FeaturePair homology_obj = (FeaturePair)hs.next();
                            String accession_id = homology_obj.getDescription();
                            String hit_accession_id = homology_obj.getHitDescription();
                            // create homologous gene feature
                            TrackFeature track_homology = new TrackHomology(current_species,
                                                                            homology_obj,
                                                                            this.track_name);
                            // attach homologous gene as a subfeature
                            TrackGene g = (TrackGene)feature_map.get(accession_id);
                            if (g!=null)
                                g.setSubFeature("homologue", hit_accession_id, track_homology);
                        }
                    }
                }
            }

            // "gene" is stored only after all homologues are attached, so any exception above
            // leaves any earlier "gene" entry untouched.
            this.put("gene", feature_map);
        }catch (Exception e){
            e.printStackTrace(Sockeye.__log);
            JOptionPane.showMessageDialog(null, "Can't execute DB query.", "Warning",
                                          JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * create map of gff objects
     * abs_start is added to the start and end of every gff record
     */
    protected void addGFF(File gff_file, String feature_name, int abs_start){
        // read in the gff file
	GFFEntrySet gff_entries = new GFFEntrySet();
	// Only records whose feature field equals feature_name are kept.
	GFFRecordFilter.FeatureFilter filter = new GFFRecordFilter.FeatureFilter();
	filter.setFeature(feature_name);
	GFFFilterer filterer = new GFFFilterer(gff_entries.getAddHandler(), filter);
	GFFParser parser = new GFFParser();
	BufferedReader gff_reader = null;
	try{
	    // A parse error is printed to standard error rather than Sockeye.__log, and the records
	    // collected so far are still stored below.
	    parser.parse(gff_reader =
			 new BufferedReader(
					    new InputStreamReader(
								  new FileInputStream(
										      gff_file
										      )
								  )
					    ),
			 filterer
			 );
	}catch(Exception ee){ee.printStackTrace();}
	finally{
	    if (gff_reader!=null){
		try{gff_reader.close();}catch(Exception ce){ce.printStackTrace();}
	    }
	}


        // go through each entry of (retained) gff records
        Iterator it = gff_entries.lineIterator();
        int count = 0;
        Hashtable feature_map = new Hashtable();
        while(it.hasNext()){
            Object rec = it.next();
            // The line iterator also yields non-record lines as Strings, and these are skipped.
            if (!(rec instanceof String)){
                // Ids are the file name plus a running count of kept records, e.g. "hits.gff_0",
                // "hits.gff_1".
                String feature_id = String.valueOf(gff_file.getName())+"_"+String.valueOf(count++);
                TrackGFF track_gff = new TrackGFF(feature_name, this.getTrackName(), feature_id);
                // assign parameters to this gff entry
                track_gff.setStart(((SimpleGFFRecord)rec).getStart() + abs_start);
                track_gff.setEnd(((SimpleGFFRecord)rec).getEnd() + abs_start);
                track_gff.setStrand(((SimpleGFFRecord)rec).getStrand().getValue());
                // The score is truncated to an int, e.g. 3.7 becomes height 3.
                track_gff.setHeight((int)((SimpleGFFRecord)rec).getScore());
                feature_map.put(feature_id,track_gff);
            }
        }
        // This replaces any map already stored under feature_name, even when no record was kept.
        this.put(feature_name, feature_map);
    }

    /**
     * return Location object of a certain feature with the feature_id
     */
    public Location getFeatureLocation(String feature_name, String feature_id){
        // Null comes back both for an unknown feature name and for an unknown id. Only the first
        // case is logged by getTrackFeature.
        TrackFeature feature = (TrackFeature)this.getTrackFeature(feature_name, feature_id);
        if (feature==null){
            Sockeye.__log.println("Error: Attempt to access non-existing data");
            return null;
        }
        return feature.getLocation();
    }

    /**
     * get whether to display Track
     */
    public boolean getDisplayTrack(){
        return this.display;
    }

    /**
     * return Object corresponding to a feature with the feature_name
     * and feature_id
     */
    public Object getTrackFeature(String feature_name, String feature_id){
        Map features = (Map)this.get(feature_name);
        if (features==null){
            Sockeye.__log.println("Error: Attempt to access non-existing data");
            return null;
        }
        // A stored value that is not a TrackFeature throws ClassCastException.
        return (TrackFeature)features.get(feature_id);
    }

    /**
     * return a list of names of all features that this track include
     */
    public List getAllFeatureTypeList(){
        // The list is a snapshot, so later additions to the track do not appear in it.
        return new ArrayList(this.keySet());
    }

    /**
     * return a list of names of all features that can be displayed
     * at the top level
     * a feature that has parent name "" and can be displayed
     * an example of feature that has parent name as "" is gene
     * "exon" has parent name as "gene"
     */
    public List getFeatureTypeList(){
        ArrayList l = new ArrayList();
        // iterate through all the features
        Iterator it = this.keySet().iterator();
        while (it.hasNext()){
            String feature_name = (String)it.next();
            Map m = (Map)this.get(feature_name);
            // Only the first feature's parent is checked, so all features stored under one name
            // must share a parent. Feature names whose map is empty are left out.
            Object[] f = m.values().toArray();
	    if (f.length != 0){
		String parent = ((TrackFeature)f[0]).getParentName();
		if (parent.equals(""))
		    l.add(feature_name);
	    }
        }
        return l;
    }

    /**
     * return a list of names of the subfeature types that can be displayed
     * feature_name is not used
     */
    public List getSubFeatureTypeList(String feature_name){
        ArrayList l = new ArrayList();
	
	// The list is fixed and does not depend on what the track holds.
	l.add("exon");
	l.add("homologue");
        return l;
    }

    /**
     * return subfeature with accession id=subfeature_id and have attribute
     * subfeature_name and have parent with attribute feature_name
     * an example:
     * getTrackSubFeature("gene", "homologue", "ENSMUSGxxxx")
     * This will return homologous gene that has entry ENSMUSGxxxx and has attribute
     * homologue and the gene has to be attached as homologue to the original gene
     */
    public Object getTrackSubFeature(String feature_name, String subfeature_name,
                                     String subfeature_id){
        Map features = (Map)this.get(feature_name);
        if (features!=null){
            // The first feature holding subfeature_id is returned. Hashtable order is unspecified,
            // so it is undefined which match wins when several features hold the same id.
            Iterator it = features.values().iterator();
            while (it.hasNext()){
                Map subfeatures = ((TrackFeature)it.next()).getSubFeatureMap(subfeature_name);
                if (subfeatures!=null && subfeatures.containsKey(subfeature_id)){
                    return subfeatures.get(subfeature_id);
                }
            }
        }
        Sockeye.__log.println("Error: Attempt to access non-existing data");
        return null;
    }

    /**
     * return subfeature (of any top level feature type), with accession id=subfeature_id
     * and attribute subfeature_name
     */
    public Object getTrackSubFeature(String subfeature_name, String subfeature_id){
        // getFeatureTypeList never returns null. Each miss inside logs its own error line, so a
        // failed search logs once per top-level feature type and once more below.
        List names = this.getFeatureTypeList();
        if (names!=null){
            Iterator it = names.iterator();
            while (it.hasNext()){
                TrackFeature subfeature = (TrackFeature)this.getTrackSubFeature((String)it.next(),
                                                                                subfeature_name,
                                                                                subfeature_id);
                if(subfeature!=null) return subfeature;
            }
        }
        Sockeye.__log.println("Error: Attempt to access non-existing data");
        return null;
    }

    /**
     * get the name of this track
     */
    public String getTrackName(){
        // If track_name is "" and the species has no display name, the replaceAll call below
        // throws NullPointerException.
        String display_name = Configuration.getSpeciesDisplayName("Ensembl", this.species);
        if (this.track_name.equals("")){
            StringBuffer ret = new StringBuffer();
            // Underscores become spaces, e.g. "Homo_sapiens", chrom "1", 100..200 gives "Homo
            // sapiens 1:100..200".
            ret.append(display_name.replaceAll("_", " ")+" ");
            ret.append(this.chrom+":");
            ret.append(String.valueOf(this.start)+"..");
            ret.append(String.valueOf(this.end));
            this.track_name = ret.toString();
        }
        return this.track_name;
    }

}
