/*
 * Holds one genomic region's annotation, loaded either from Ensembl databases through the driver
 * adaptors or from GFF files, for the Sockeye display. The object is itself a table from a feature
 * type name (such as "gene", "exon", "EST" or a repeat type) to an inner Hashtable of feature id
 * to TrackFeature. Each add method queries or parses one source, groups results under a type key
 * and usually registers that type in display_feature as hidden. The copy constructor clips an
 * existing track's features to a sub-range. Counts and lookups read the same two-level table.
 */
package ca.talralix.sockeye.ds;

import ca.talralix.sockeye.config.Configuration;
import ca.talralix.sockeye.config.ConnectionManager;
import ca.talralix.sockeye.gui.GFFUtils;
import ca.talralix.sockeye.gui.Sockeye;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

import org.biojava.bio.program.gff.GFFEntrySet;
import org.biojava.bio.program.gff.GFFFilterer;
import org.biojava.bio.program.gff.GFFParser;
import org.biojava.bio.program.gff.GFFRecordFilter;
import org.biojava.bio.program.gff.SimpleGFFRecord;
import org.ensembl.datamodel.Analysis;
import org.ensembl.datamodel.AssemblyLocation;
import org.ensembl.datamodel.DnaDnaAlignment;
import org.ensembl.datamodel.Exon;
import org.ensembl.datamodel.FeaturePair;
import org.ensembl.datamodel.Gene;
import org.ensembl.datamodel.Location;
import org.ensembl.datamodel.RepeatFeature;
import org.ensembl.datamodel.SimpleFeature;
import org.ensembl.driver.AnalysisAdaptor;
import org.ensembl.driver.DnaDnaAlignmentAdaptor;
import org.ensembl.driver.GeneAdaptor;
import org.ensembl.driver.QueryAdaptor;
import org.ensembl.driver.RepeatFeatureAdaptor;
import org.ensembl.driver.SequenceAdaptor;
import org.ensembl.driver.SimpleFeatureAdaptor;
import org.ensembl.driver.compara.GenomeDBAdaptor;
import org.ensembl.driver.compara.HomologyAdaptor;

/**
 * Keys are feature type names and values are Hashtables of feature id to TrackFeature (or
 * TrackGene under "gene"); toString and the count methods cast every value to Map, so only maps
 * should be stored here.
 */
public class Track extends Hashtable
{
    String _species;
    String _database;
    String _chrom;
	String _gff_file_name;
    int _start;
    int _end;
    int _strand;
    int _offset;
    boolean _display;
    boolean _reverse;
    Location _location;
	String sequence;
	String track_name;
	boolean _display_sequence;
	String display_string;

	/**
	 * Maps a GFF file name to the next free numeric suffix for ids built from that file, so
	 * repeated addGFF calls on one file do not overwrite earlier entries.
	 */
	Hashtable gff_feature_count;
	/**
	 * Maps a feature type name to a Boolean visibility flag; types absent from it read as hidden
	 * in getFeatureDisplay.
	 */
	Hashtable display_feature;

	/**
	 * Builds a track for an Ensembl region; _location is fixed here from the constructor arguments
	 * and is what the add methods query.
	 */
	public Track(String database, String chrom, int start, int end, int strand) {
		_display = false;
		_reverse = false;
		sequence = null;
		track_name = "";
		_display_sequence = false;
		display_feature = new Hashtable();
		_database = database;
		_chrom = chrom;
		_start = start;
		_end = end;
		_strand = strand;
		_offset = 0;
		_location = new AssemblyLocation(_chrom, _start, _end, _strand);
		_species = ConnectionManager.convertEnsemblDatabaseNameToSpeciesName(database);
		// track_name was set to "" just above, which is what makes getTrackName generate a fresh
		// name rather than return a stale one.
		track_name = getTrackName();
		// The display string is the generated name up to the first ':', i.e. the species and
		// version part followed by the chromosome, without the coordinates or date.
		display_string = track_name.split(":")[0];
		gff_feature_count = new Hashtable();
	}

	/**
	* Constructor based on another Track region. Used to preserve associated Feature Lists
	*/
	public Track(Track track, int start, int end) {
		_display = false;
		_reverse = false;
		sequence = null;
		track_name = "";
		_display_sequence = false;
		display_feature = new Hashtable();
		_database = track._database;
		_chrom = track._chrom;
		_start = start;
		_end = end;
		_strand = track._strand;
		_offset = 0;
		_location = track._location;
		_species = track._species;
		// With track_name reset to "", getTrackName builds a new name from this track's fields,
		// and the "=date" suffix is cut off. When the source has an empty database, the name is
		// built from _gff_file_name, which this constructor never sets, so the result is the text
		// "null" and the branch below runs.
		track_name = getTrackName().split("=")[0];
		if(track_name == null || track_name.equals("null")) {
			Date date = new Date();
			// For that case the source track's full name gets a new date suffix, and the source's
			// display string is reused.
			track_name = ""+track.track_name+"="+date.toString();
			display_string = track.display_string;
		}
		else {
			display_string = track_name.split(":")[0];
		}
		gff_feature_count = new Hashtable();
		// Unlike the other constructors, a sub-range track starts out displayed.
		_display = true;

		Iterator it = track.keySet().iterator();
		while(it.hasNext()) {
			Object feature_name = it.next();
			// Each inner map is copied before iterating, so the new track never shares an inner
			// Hashtable with the source.
			Hashtable features = new Hashtable((Map)track.get(feature_name));
			if(!features.isEmpty()) {
				Iterator fit = features.keySet().iterator();
				Hashtable new_features = new Hashtable();
				while(fit.hasNext()) {
					Object feature_id = fit.next();
					TrackFeature track_feature = null;
					// A "gene" map may hold plain TrackFeature entries as well as TrackGene ones;
					// the cast failure falls back to the plain copy constructor so both kinds
					// survive.
					if(feature_name.toString().equals("gene")) {
						try { 
							track_feature = new TrackGene((TrackGene)features.get(feature_id));
						} catch(java.lang.ClassCastException e) {
							track_feature = new TrackFeature((TrackFeature)features.get(feature_id));
						}
					}
					else {
						track_feature = new TrackFeature((TrackFeature)features.get(feature_id));
					}
					// Keeps only features overlapping the new range with strict bounds: for start
					// 100 and end 200, a feature spanning 150..250 is kept, but 50..100 or
					// 200..300 is dropped.
					if(track_feature.getStart() < end && track_feature.getEnd() > start) {
						// The copy gets this track's name, so it points at the new track while the
						// source's entries keep theirs.
						track_feature.setTrackName(track_name);
						new_features.put(feature_id, track_feature);
					}
				}
				// A type whose features all fall outside the range is still stored, as an empty
				// map.
				put(feature_name, new_features);
			}
			else {
				put(feature_name, features);
			}
		}
	}

	/** gff track constructor */
	public Track(String gff_file_name, int start, int end) {
		_display = false;
		_reverse = false;
		sequence = null;
		track_name = "";
		_display_sequence = false;
		display_feature = new Hashtable();
		_database = "";
		_gff_file_name = gff_file_name;
		_start = start;
		_end = end;
		_offset = 0;
		_location = new AssemblyLocation(_chrom, _start, _end, _strand);
		_species = _gff_file_name;
		track_name = _species;
		display_string = _species;
		gff_feature_count = new Hashtable();
	}
	
	/**
	 * Fetches the sequence lazily for the current _start.._end on _chrom and caches it. On failure
	 * the error is logged, the method returns null, and the next call tries again because the
	 * cache is still null.
	 */
	public String getSequence() {
		if(sequence == null) {
			try {
				Location location = new AssemblyLocation(_chrom, _start, _end, _strand);
				SequenceAdaptor sa = (SequenceAdaptor)ConnectionManager.createEnsemblDriverForDatabase("CORE",_database).getAdaptor("sequence");
				sequence = sa.fetch(location).getString();
				// Turning on sequence display only after a successful fetch means the flag is
				// never raised when no sequence is cached.
				_display_sequence = true;
			} catch(Exception e) {
				e.printStackTrace(Sockeye.__log);
			}
		}
        return sequence;
    }

	public boolean getDisplaySequence() {
		return _display_sequence;
	}

	public void setDisplaySequence(boolean display_sequence) {
		_display_sequence = display_sequence;
	}

	public void setDisplay(boolean display) {
		_display = display;
	}

	public boolean getDisplay() {
		return _display;
	}

	/** mainly used for genes, reverse reverses the displayed direction in which features are drawn */
	public void setReverse(boolean reverse) {
		_reverse = reverse;
	}

	public boolean getReverse() {
		return _reverse;
	}

	public void setDatabase(String database) {
		_database = database;
	}
	
	public String getDatabase() {
		return _database;
	}

	public String getChromosome() {
		return _chrom;
	}

	public int getStart() {
		return _start;
	}

	public void setStart(int start) {
		_start = start;
	}

	public int getEnd() {
		return _end;
	}

	public void setEnd(int end) {
		_end = end;
	}

	public int getStrand() {
		return _strand;
	}

	public String toString() {
		// Writes each type name, then each feature id followed by that feature's own toString;
		// keys must be Strings or the casts fail.
		StringBuffer ret = new StringBuffer();
		Iterator it = this.keySet().iterator();
		while(it.hasNext()) {
			String feature_name = (String)it.next();
			ret.append(feature_name+": \n");
			Map f = (Map)this.get(feature_name);
			Iterator fit = f.keySet().iterator();
			while(fit.hasNext()) {
				String accession_id = (String)fit.next();
				ret.append(accession_id+": \n"+f.get(accession_id).toString());
			}
		}
		return ret.toString();
	}

	/** add features to a locus */
	protected void addRepeats() {
		// Any failure in the driver or query is logged and shown as a warning dialog, and features
		// already stored before the failure are kept.
		try {
			// initialize adaptors
			RepeatFeatureAdaptor rfa = (RepeatFeatureAdaptor)ConnectionManager.createEnsemblDriverForDatabase("CORE",_database).getAdaptor("repeat_feature");
			// perform queries
			Iterator rfa_iterator = rfa.fetch(_location).iterator();
			// process and save results
			while(rfa_iterator.hasNext()) {
				RepeatFeature feature = (RepeatFeature)rfa_iterator.next();
				// get matching map
				String type = feature.getRepeatConsensus().getType();
				Hashtable feature_map = new Hashtable();
				if(this.get(type) != null) {
					feature_map = (Hashtable)this.get(type);
				}
				else {
					// Only a repeat type first seen in this call is registered as hidden; a type
					// already present keeps its current display flag.
					this.display_feature.put(type, new Boolean(false));
				}
				// Repeats are keyed by their own id, so repeats sharing a consensus are all kept.
				Long repeat_id = new Long(feature.getInternalID());
				TrackFeature track_feature = new TrackFeature(feature,track_name,"repeat_feature",type,repeat_id.toString());
				feature_map.put(repeat_id.toString(), track_feature);
				// The map is put back on every feature; this is a no-op for an existing map but
				// stores a newly created one the first time.
				put(type,feature_map);
			}
		} catch(Exception e) {
			e.printStackTrace(Sockeye.__log);
			//error message
			JOptionPane.showMessageDialog(null, "Can't query 'repeats' for "+_database+".", "Warning", JOptionPane.WARNING_MESSAGE);
		}
	}

	protected void addGenes() {
		// Builds three tables from the genes overlapping _location: genes by accession id, all
		// their exons by exon accession id, and one marker per multi-transcript gene. Each table
		// is stored and marked hidden only if it is non-empty.
		try {
			// initialize adaptors
			GeneAdaptor ga = (GeneAdaptor)ConnectionManager.createEnsemblDriverForDatabase("CORE",_database).getAdaptor("gene");
			// perform queries
			Iterator gene_iterator = ga.fetch(_location).iterator();
			// process and save results
			Hashtable gene_table = new Hashtable();
			Hashtable exon_table = new Hashtable();
			Hashtable multitranscript_table = new Hashtable();
			while(gene_iterator.hasNext()) {
				Gene gene = (Gene)gene_iterator.next();
				TrackFeature track_feature = new TrackGene(gene,track_name);
				StringBuffer query = new StringBuffer();
				query.append("SELECT d.description FROM gene_stable_id g, gene_description d WHERE d.gene_id=g.gene_id AND g.stable_id='"+gene.getAccessionID()+"'");
				// A failed description lookup is only logged, so the gene is still added, just
				// without a description.
				try {
					QueryAdaptor qa = (QueryAdaptor)ConnectionManager.createEnsemblDriverForDatabase("CORE",_database).getAdaptor("query");
					ResultSet rs = (ResultSet)qa.execute(query.toString());
					try {
						while(rs.next()) {
							String description = rs.getString("description");
							gene.setDescription(description);
							// Trims the description to the text before any '[' and blanks out
							// dots: "Foo protein [Source:X]." becomes "Foo protein =Source:X ."
							// then "Foo protein ". When several rows match, the last one sets the
							// display string.
							description = description.replace('[','=').replace(']',' ');
							description = description.split("=")[0].replace('.',' ');
							track_feature.setDisplayString(description);
						}
					} finally {
						rs.close();
					}
				} catch(Exception e) {
					e.printStackTrace(Sockeye.__log);
				}
				gene_table.put(gene.getAccessionID(),track_feature);
				// get exons
				Object exons[] = gene.getExons().toArray();
				for(int e=0;e<exons.length;e++) {
					Exon exon = (Exon)exons[e];
					// Exons are keyed by their own accession id, so an exon shared by two genes in
					// the region is stored once.
					exon_table.put(exon.getAccessionID(), new TrackFeature(exon,track_name,"exon",exon.getAccessionID()));
				}
				// new feature for plotting multiple transcripts
				//    - but not for genes with single transcripts because these look the same
				int number_of_transcripts = gene.getTranscripts().size();
				if(number_of_transcripts > 1) {
					// Labelled with the gene accession and its transcript count, for example "ABC1
					// (3)".
					TrackFeature multitranscript = new TrackFeature(gene,track_name,"multitranscript",new String(""+gene.getAccessionID()+" ("+number_of_transcripts)+")");
					int strand = multitranscript.getStrand();
					// Collapses the marker to a single point at the gene's start on its strand: a
					// forward gene spanning 1000..5000 becomes 1000..1000, and a reverse one
					// becomes 5000..5000.
					if(strand > 0) {
						multitranscript.setEnd(multitranscript.getStart());
					}
					else {
						multitranscript.setStart(multitranscript.getEnd());
					}
					multitranscript_table.put(gene.getAccessionID(), multitranscript);
				}
			}
			if(!gene_table.isEmpty()) {
				put("gene",gene_table);
				this.display_feature.put("gene", new Boolean(false));
			}
			if(!exon_table.isEmpty()) {
				put("exon",exon_table);
				this.display_feature.put("exon", new Boolean(false));
			}
			if(!multitranscript_table.isEmpty()) {
				put("multitranscript",multitranscript_table);
				this.display_feature.put("multitranscript", new Boolean(false));
			}
		} catch(Exception e) {
			e.printStackTrace(Sockeye.__log);
			JOptionPane.showMessageDialog(null, "Can't query 'genes/exons' for "+_database+".", "Warning", JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * Drops a whole feature type and its map; its display_feature flag is left in place.
	 */
	protected void removeFeatures(String feature_name) {
		this.remove(feature_name);
	}

	protected void addSNPs() {
	}

	protected void addESTs() {
		// Reads alignments from the "EST" database rather than "CORE" and stores them under the
		// "EST" key.
		try {
			// initialize adaptors
			DnaDnaAlignmentAdaptor da = (DnaDnaAlignmentAdaptor)ConnectionManager.createEnsemblDriverForDatabase("EST",_database).getAdaptor("dna_dna_alignment");
			// perform queries
			Iterator da_iterator = da.fetch(_location).iterator();
			// process and save results
			Hashtable feature_map = new Hashtable();
			while(da_iterator.hasNext()) {
				DnaDnaAlignment feature = (DnaDnaAlignment)da_iterator.next();
				TrackFeature track_feature = new TrackFeature(feature,track_name,"EST",feature.getDisplayName());
				// Keyed by display name, so two alignments with the same name leave only the later
				// one.
				feature_map.put(feature.getDisplayName(),track_feature);
			}
			if(!feature_map.isEmpty()) {
				put("EST",feature_map);
				this.display_feature.put("EST", new Boolean(false));
			}
		} catch(Exception e) {
			e.printStackTrace(Sockeye.__log);
			JOptionPane.showMessageDialog(null, "Can't query 'ESTs' for "+_database+".", "Warning", JOptionPane.WARNING_MESSAGE);
		}
	}

	protected void addCpG() {
		try {
			// get the appropriate analysis adaptor
			AnalysisAdaptor aa = (AnalysisAdaptor)ConnectionManager.createEnsemblDriverForDatabase("CORE",_database).getAdaptor("analysis");
			// Restricts the simple-feature query to the analysis whose logical name is "CpG";
			// features are keyed by internal id.
			Analysis a = aa.fetchByLogicalName("CpG");
			// initialize adaptors
			SimpleFeatureAdaptor sa = (SimpleFeatureAdaptor)ConnectionManager.createEnsemblDriverForDatabase("CORE",_database).getAdaptor("simple_feature");
			// perform queries
			Iterator sa_iterator = sa.fetch(_location, a).iterator(); 
			// process and save results
			Hashtable feature_map = new Hashtable();
			while(sa_iterator.hasNext()) {
				SimpleFeature feature = (SimpleFeature)sa_iterator.next();
				String accession_id = String.valueOf(feature.getInternalID());
				TrackFeature track_feature = new TrackFeature(feature,track_name,"CpG",accession_id);
				feature_map.put(accession_id,track_feature);
			}
			if(!feature_map.isEmpty()) {
				put("CpG",feature_map);
				this.display_feature.put("CpG", new Boolean(false));
			}
		} catch(Exception e) {
			e.printStackTrace(Sockeye.__log);
			JOptionPane.showMessageDialog(null, "Can't query 'CpG' for "+_database+".", "Warning", JOptionPane.WARNING_MESSAGE);
		}
	}

	protected void addHomologues() {
		try {
			// get homology and genome adaptors
			HomologyAdaptor ha = (HomologyAdaptor)ConnectionManager.createEnsemblDriverForDatabase("HOMOLOGY",_database).getAdaptor("homology");
			GenomeDBAdaptor genome_db_adaptor = (GenomeDBAdaptor)(Object)ConnectionManager.createEnsemblDriverForDatabase("HOMOLOGY",_database).getAdaptor("genome_db");
			// limited to mouse genome at the moment
			List species_names = new ArrayList();
			species_names.add("Mus_musculus");
			// store results
			Hashtable feature_map = new Hashtable();
			Iterator species_iterator = species_names.listIterator();
			while(species_iterator.hasNext()) {
				String current_species = String.valueOf(species_iterator.next());
				// Querying a species against itself is skipped, so a track whose own species is in
				// the list gets no homologues from it.
				if(!current_species.equals(_species)) {
					// get features
					List homology_objs = ha.fetch(_species, (AssemblyLocation)_location, current_species);
					Iterator homology_iterator = homology_objs.listIterator();
					while(homology_iterator.hasNext()) {
						FeaturePair homology_obj = (FeaturePair)homology_iterator.next();
						Long homology_id = new Long(homology_obj.getInternalID());
						String homology_name = homology_id.toString();
						TrackFeature track_homology = new TrackFeature(homology_obj, track_name, current_species,"");
						feature_map.put(homology_name,track_homology);
					}
				}
			}
			// Unlike the other add methods, the map is stored even when empty and no
			// display_feature entry is made, so homologues read as hidden until setFeatureDisplay
			// is called.
			put("homologue",feature_map);
		} catch(Exception e) {
			e.printStackTrace(Sockeye.__log);
			JOptionPane.showMessageDialog(null, "Can't query 'homologues' for "+_database+".", "Warning", JOptionPane.WARNING_MESSAGE);
		}
	}

	/** add GFF features to a locus | used for features defined in Configuration */
	protected void addGFF(File gff_file, String feature_name, int abs_start) {

		int count = 0;
		if(this.gff_feature_count.get(gff_file.getName()) != null) {
			// Resumes numbering from the last call for this file name.
			count = ((Integer)this.gff_feature_count.get(gff_file.getName())).intValue();
		}

		GFFEntrySet gff_entries = new GFFEntrySet();
		GFFRecordFilter.FeatureFilter filter = new GFFRecordFilter.FeatureFilter();
		filter.setFeature(feature_name);
		GFFFilterer filterer = new GFFFilterer(gff_entries.getAddHandler(),filter);
		GFFParser parser = new GFFParser();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(gff_file)));
			parser.parse(reader,filterer);
		} catch (Exception ee) {
			ee.printStackTrace();
			return;
		} finally {
			if(reader != null) {
				try { reader.close(); } catch (Exception ce) { }
			}
		}

		// determine the score range
		GFFUtils gff_utils = new GFFUtils(gff_file);
		// Index 1 of the score range is used as the maximum score passed to each feature.
		double max_score = gff_utils.getGFFFileScoreRange()[1];

		// figure out which feature set to add this to (if non configured feature set, add to generic)
		String display_feature_name = "generic";
		Set sockeye_feature_names = Configuration.getFeatureConfiguration();
		// Feature names that are not in the configuration set are all pooled under the single key
		// "generic".
		if(sockeye_feature_names.contains(feature_name)) {
			display_feature_name = feature_name;
		}
		//try adding the features...
		Iterator it = gff_entries.lineIterator();
		Hashtable feature_map = (Hashtable)this.get(display_feature_name);
		if(feature_map == null) {
			feature_map = new Hashtable();
		}

		while(it.hasNext()) {
			Object rec = it.next();
			// String lines in the entry set are non-record lines and get no id or feature.
			if(!(rec instanceof String)) {
				// Ids are the file name plus a running counter: a first call on "a.gff" with three
				// records yields a.gff_0 to a.gff_2 and stores 3, so the next call starts at
				// a.gff_3.
				String feature_id = ""+gff_file.getName()+"_"+String.valueOf(count++);
				// create TrackFeature here from the GFFRecord and add both values to the hashtable
				TrackFeature track_gff = new TrackFeature(rec, getTrackName(), abs_start, max_score, feature_id);
				feature_map.put(feature_id, track_gff);
			}
		}
		this.put(display_feature_name, feature_map);
		// Adding GFF features always resets that type's display flag to hidden, even if it was
		// shown before.
		this.display_feature.put(display_feature_name, new Boolean(false));
		this.gff_feature_count.put(gff_file.getName(), new Integer(count));
	}

	/** add GFF features to a locus as a distribution | used for features defined in the Configuration */
	protected void addGFFDistribution(File gff_file, String feature_name, int abs_start, boolean reverse) {

		GFFEntrySet gff_entries = new GFFEntrySet();
		GFFRecordFilter.FeatureFilter filter = new GFFRecordFilter.FeatureFilter();
		filter.setFeature(feature_name);
		GFFFilterer filterer = new GFFFilterer(gff_entries.getAddHandler(),filter);
		GFFParser parser = new GFFParser();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(gff_file)));
			parser.parse(reader,filterer);
		} catch (Exception ee) {
			ee.printStackTrace();
			return;
		} finally {
			if(reader != null) {
				try { reader.close(); } catch (Exception ce) { }
			}
		}

		GFFUtils gff_utils = new GFFUtils(gff_file);
		
		// create the tracks
		int nt_window_size = 1;
		ArrayList starts = new ArrayList();
		ArrayList ends = new ArrayList();
		ArrayList scores = new ArrayList();
		Iterator it = gff_entries.lineIterator();
		while(it.hasNext()) {
			Object rec_obj = it.next();
			if(!(rec_obj instanceof String)) {
				SimpleGFFRecord rec = (SimpleGFFRecord)rec_obj;
				// if reversing, go backward on the track
				if(reverse) {
					// Reversing mirrors positions about abs_start: a record starting at 10 with
					// abs_start 1000 gives 990, while the forward case gives 1010.
					starts.add(new Integer(-rec.getStart()+abs_start));
					ends.add(new Integer(-rec.getEnd()+abs_start));
				}
				else {
					starts.add(new Integer(rec.getStart()+abs_start));
					ends.add(new Integer(rec.getEnd()+abs_start));
				}
				scores.add(new Double(rec.getScore()));
			}
		}
		String dist_name = ""+gff_file.getName()+"_"+feature_name+"_dist_"+String.valueOf(nt_window_size);
		feature_name = feature_name+"_dist";
		Hashtable feature_map = (Hashtable)this.get(feature_name);
		if(feature_map == null) {
			feature_map = new Hashtable();
		}
		this.put(feature_name,feature_map);
	}

	/** access specific feature from track */
	public Location getFeatureLocation(String feature_name, String feature_id) {
	    // Returns null, after a log line, both when the type is unknown and when the id is missing
	    // from an existing type.
	    TrackFeature feature = (TrackFeature)getTrackFeature(feature_name, feature_id);
		if(feature == null) {
			Sockeye.__log.println("Error: Attempt to access non-existing data");
			return null;
		}
		return feature.getLocation();
	}
    
	public Object getTrackFeature(String feature_name, String feature_id) {
		// Only an unknown type is logged here; a missing id inside a known type returns null
		// silently.
		Map features = (Map)this.get(feature_name);
		if(features == null) {
			Sockeye.__log.println("Error: Attempt to access non-existing data");
			return null;
		}
		return (TrackFeature)features.get(feature_id);
	}

	/** return list of all feature types (even those that are not displayed) */
	public List getAllFeatureTypeList() {
		return new ArrayList(this.keySet());
	}

	/** return list of all feature types */
	public List getFeatureTypeList() {
	    return new ArrayList(this.keySet());
	}

	/** does Trackfeature contain a certain feature? **/
	public boolean hasFeature(String feature_name)
	{
	    Set feature_names = this.keySet();
	    if(feature_names.contains(feature_name))
	        return true;
	    return false;
	    
	}
    
    /** get the track name. If this does not exist, generate new name */
    public String getTrackName() {
		// A name is generated only while track_name is empty; after that the same name is
		// returned, or whatever setTrackName stored.
		if(track_name.equals("")) {
			Date date = new Date();
			// GFF tracks have an empty database, so their name is the file name plus "=" and the
			// current date.
			if(this._database.equals("")) {
				track_name = ""+this._gff_file_name+"="+date.toString();
			}
			else if(track_name.equals("")) {
				// species_chrom_start..end_date
				String display_name = ConnectionManager.convertEnsemblDatabaseToShortSpeciesName(_database)+" v"+ConnectionManager.getEnsemblVersionForDatabase(_database);
				StringBuffer ret = new StringBuffer();
				ret.append(display_name.replaceAll("_"," ")+" ");
				ret.append(_chrom+":");
				ret.append(_start+"..");
				ret.append(_end);
				String date_string = date.toString();
				ret.append("="+date_string);
				track_name = ret.toString();
			}
		}
		return track_name;
	}

	public void setTrackName(String track_name) {
		this.track_name = track_name;
	}

	public String getDisplayString() {
		return display_string;
	}

	public void setOffset(int offset) {
		_offset = offset;
	}

	public int getOffset() {
		return _offset;
	}

	public void setSpecies(String species) {
		_species = species;
	}

	public String getSpecies() {
		return _species;
	}

	public void setLocation(Location location) {
		_location = location;
	}

	public Location getLocation() {
		return _location;
	}

	public void setChrom(String chrom) {
		_chrom = chrom;
	}

	public String getChrom() {
		return _chrom;
	}

	/**
	 * Types that were never registered read as hidden.
	 */
	public boolean getFeatureDisplay(String feature_name) {
		Object display = this.display_feature.get(feature_name);
		if(display == null) {
			return false;
		}
		return ((Boolean)display).booleanValue();
	}

	public void setFeatureDisplay(String feature_name, boolean display) {
		this.display_feature.put(feature_name, new Boolean(display));
	}

	public int getTotalFeatureCount() {
		// Sums feature counts only over types whose display flag is true, so hidden types and
		// types never registered add nothing.
		int count = 0;
		Iterator it = this.keySet().iterator();
		while(it.hasNext()) {
			String feature_name = (String)it.next();
			if(getFeatureDisplay(feature_name)) {
				count += ((Map)this.get(feature_name)).size();
			}
		}
		return count;
	}

	/** get count of a specific feature, regardless of displayed or not */
	public int getFeatureCount(String feature_name) {
		// Returns 0 for an unknown type rather than failing.
		Map m = (Map)this.get(feature_name);
		if(m != null) {
			return m.size();
		}
		return 0;
	}


}
