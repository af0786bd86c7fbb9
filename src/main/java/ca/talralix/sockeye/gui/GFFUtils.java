/*
 * Reads a GFF file with the BioJava parser and answers summary questions about it: which feature
 * names occur, how many records each has, and their coordinate and score ranges per feature or
 * over the whole file. Feature names are parsed once and cached in feature_names; each feature's
 * records come from a separate pass over the file with a feature filter and are cached per name in
 * gff_entries_set, so later queries for that feature reuse them. The file-wide methods loop over
 * getGFFFeatureNames and combine per-feature results, so their first call can read the file once
 * for the names plus once per feature. The static validate parses the whole file and turns any
 * parse failure into a GFFFormatException.
 */
package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.config.Configuration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import org.biojava.bio.program.gff.GFFEntrySet;
import org.biojava.bio.program.gff.GFFFilterer;
import org.biojava.bio.program.gff.GFFParser;
import org.biojava.bio.program.gff.GFFRecordFilter;
import org.biojava.bio.program.gff.SimpleGFFRecord;

/**
 * Utility methods for reading GFF files.
 */
public class GFFUtils
{
    /**
     * Read again on every cache miss, so the file must stay readable for the life of this object.
     */
    private File gff_file;
    /**
     * Maps a feature name to its parsed GFFEntrySet; filled only when a parse finishes without an
     * exception.
     */
    private Hashtable gff_entries_set = new Hashtable();
    /**
     * Lazily filled name cache; while it is empty each call parses again, so a file with no
     * records is parsed on every call.
     */
    private HashSet feature_names = new HashSet();


    /**
     * Constructor.
     */
    public GFFUtils(File gff_file ) {
        this.gff_file = gff_file;
    }


    /**
     * Get the GFF count.
     */
    public int getGFFFeatureCount() {
        // Sum of per-feature counts: features a with 3 records and b with 5 records give 8.
        int total_count = 0;
        for (final Iterator it = getGFFFeatureNames().iterator();
             it.hasNext();
             ) {
            String feature_name = (String)it.next();
            total_count += getGFFFeatureCount(feature_name);
        }
        return total_count;
    }

    /**
     * Get the GFF count.
     */
    public int getGFFFeatureCount(String feature_name) {
        GFFEntrySet gff_entry = getGFFEntrySet(feature_name);
        Iterator it = gff_entry.lineIterator();
        int count = 0;
        while(it.hasNext()) {
            Object rec = it.next();
            // Only SimpleGFFRecord lines count; other objects from lineIterator are skipped.
            if(rec instanceof SimpleGFFRecord) {
                count++;
            }
        }

        return count;
    }


    /**
     * Get the range for the specified feature.
     */
    public int[] getGFFFeatureRange(String feature_name) {
        // Sentinel start values: a feature with no records comes back as {1000000000, -1}.
        int min_start = 1000000000;
        int max_end = -1;
        GFFEntrySet gff_entry = getGFFEntrySet(feature_name);
        Iterator it = gff_entry.lineIterator();
        while(it.hasNext()) {
            Object rec = it.next();
            if(rec instanceof SimpleGFFRecord) {

                int start = ((SimpleGFFRecord)rec).getStart();
                if ( start < min_start) {
                    min_start = start;
                }
                int end = ((SimpleGFFRecord)rec).getEnd();
                if ( end > max_end) {
                    max_end = end;
                }
            }
        }
        // Start and end pair: records 100-200 and 150-400 give {100, 400}.
        int range[] = {min_start, max_end};
        return range;
    }


    /**
     * Get the range for the GFF file as a whole.
     */
    public int[] getGFFFileRange() {
        Iterator it = getGFFFeatureNames().iterator();
        int min_start = 1000000000;
        int max_end = -1;
        while(it.hasNext()) {
            String feature_name = (String)it.next();
            // Combines per-feature extremes: {100, 500} and {50, 300} give {50, 500}.
            int[] range = getGFFFeatureRange(feature_name);
            if ( range[0] < min_start) {
                min_start = range[0];
            }
            if ( range[1] > max_end) {
                max_end = range[1];
            }
        }
        int file_range[] = {min_start, max_end};
        return file_range;
    }


    /**
     * Get the score range for the specified feature.
     */
    public double[] getGFFFeatureScoreRange(String feature_name) {
        // Same sentinels as the coordinate range, so a feature with no usable score returns
        // {1000000000, -1}.
        double min_score = 1000000000.;
        double max_score = -1.;
        GFFEntrySet gff_entry = getGFFEntrySet(feature_name);
        Iterator it = gff_entry.lineIterator();
        while(it.hasNext()) {
            Object rec = it.next();
            if(rec instanceof SimpleGFFRecord) {

                double score = ((SimpleGFFRecord)rec).getScore();
                // records without a score carry negative infinity
                if(score != Double.NEGATIVE_INFINITY) {
                    if ( score < min_score) {
                        min_score = score;
                    }
                    if ( score > max_score) {
                        max_score = score;
                    }
                }
            }
        }
        // Lowest and highest score found: scores 2.5 and 7.0 give {2.5, 7.0}.
        double range[] = {min_score, max_score};
        return range;
    }


    /**
     * Get the score range for the GFF file as a whole.
     */
    public double[] getGFFFileScoreRange() {
        Iterator it = getGFFFeatureNames().iterator();
        double min_score = 1000000000.;
        double max_score = -1.;
        while(it.hasNext()) {
            String feature_name = (String)it.next();
            double[] range = getGFFFeatureScoreRange(feature_name);
            // Combines per-feature score ranges the same way as getGFFFileRange does for
            // coordinates.
            if ( range[0] < min_score) {
                min_score = range[0];
            }
            if ( range[1] > max_score) {
                max_score = range[1];
            }
        }
        double file_range[] = {min_score, max_score};
        return file_range;
    }

    /**
     * Get all feature names in the GFF file.
     */
    public Set getGFFFeatureNames() {
        // Parses only while the cache is empty.
        if (feature_names.isEmpty()) {
            GFFEntrySet gff_entries = new GFFEntrySet();
            GFFRecordFilter.AcceptAll accept_all =
                new GFFRecordFilter.AcceptAll();
            GFFFilterer filterer =
                new GFFFilterer(gff_entries.getAddHandler (), accept_all);
            GFFParser parser = new GFFParser ();
            BufferedReader reader = null;
            try {
                reader = new BufferedReader (new InputStreamReader(
                                                     new FileInputStream (gff_file)));
                parser.parse(reader, filterer);
            }catch (Exception ee) {
                // The failure is printed to standard output, and names are still collected from
                // any entries added before it.
                System.out.print("Bug: GFF file was not validated");
            } finally {
                closeReader(reader);
            }
            Iterator it = gff_entries.lineIterator();
            while(it.hasNext()) {
                Object rec = it.next();
                if(rec instanceof SimpleGFFRecord) {

                    String feature_name =
                        ((SimpleGFFRecord)rec).getFeature();
                    // A set, so a feature name that appears on many lines is kept once.
                    feature_names.add(feature_name);
                }
            }
        }
        // Returns the cached set itself, so every caller shares the same instance.
        return feature_names;
    }




    /**
     * Get a GFFEntrySet for the specified feature.
     *
     * @param feature_name
     * @return GFFEntrySet containing all entries for the feature
     */
    public GFFEntrySet getGFFEntrySet(String feature_name) {
        GFFEntrySet gff_entry =
            (GFFEntrySet)gff_entries_set.get(feature_name);
        // Cache miss: parse the file again, keeping only records of this feature.
        if (gff_entry == null) {
            gff_entry = new GFFEntrySet();
            GFFRecordFilter.FeatureFilter feature_filter =
                new GFFRecordFilter.FeatureFilter();
            feature_filter.setFeature(feature_name);
            GFFFilterer filterer =
                new GFFFilterer(gff_entry.getAddHandler (), feature_filter);
            GFFParser parser = new GFFParser ();
            BufferedReader reader = null;
            try {
                reader = new BufferedReader (new InputStreamReader(
                                                     new FileInputStream (gff_file)));
                parser.parse(reader, filterer);
                // Cached only after the parse completes.
                gff_entries_set.put(feature_name, gff_entry);
            }catch (Exception ee) {
                ee.printStackTrace();
                // On failure the partly filled set is returned without caching, so the next call
                // parses the file again.
                return gff_entry;
            } finally {
                closeReader(reader);
            }
        }

        return gff_entry;
    }


    /**
     * Get known Sockeye GFF feature names.
     */
    public static Set getKnownGFFFeatureNames(Set feature_names) {
        // Keeps only the names the configuration knows: file names {gene, exon, foo} against a
        // configuration holding gene and exon give {gene, exon}.
        Set sockeye_feature_names = Configuration.getFeatureConfiguration();
        Set known_feature_names = new HashSet();
        for (final Iterator it = feature_names.iterator(); it.hasNext(); ) {
            String feature_name = (String)it.next();
            if (sockeye_feature_names.contains(feature_name)) {
                known_feature_names.add(feature_name);
            }
        }
        return known_feature_names;
    }

    /**
     * Validate a GFF file that its contents are correctly loaded.
     * Perform by loading entire GFF file.
     *
     * If GFF file is invalid, a GFFFormatException is thrown.
     *
     */
    public static int validate(File gff_file) throws GFFFormatException {
        GFFEntrySet gff_entries = new GFFEntrySet();
        GFFRecordFilter.AcceptAll accept_all =
            new GFFRecordFilter.AcceptAll();
        GFFFilterer filterer =
            new GFFFilterer(gff_entries.getAddHandler (), accept_all);
        GFFParser parser = new GFFParser ();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader (new InputStreamReader(
                                                 new FileInputStream (gff_file)));
            parser.parse(reader, filterer);
            // Number of entries the full parse added.
            return gff_entries.size();
        }catch (Exception ee) {
            String message = new String(
                "No data loaded due to parsing error at line " +
                (gff_entries.size()+1) + " in selected file.");
            throw new GFFFormatException(message);
        } finally {
            closeReader(reader);
        }
    }

    private static void closeReader(BufferedReader reader) {
        if (reader != null) {
            try {
                // Close failures are swallowed so they cannot replace an exception already leaving
                // the try block or turn a finished read into an error.
                reader.close();
            } catch (Exception ee) {
            }
        }
    }

}
