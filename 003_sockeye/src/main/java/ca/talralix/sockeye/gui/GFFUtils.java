/*
 * Answers questions about one GFF file given at construction: which feature names it holds, how
 * many records each feature has, and the lowest start and highest end per feature or over the
 * whole file. Feature names come from one full parse, kept in feature_names. Each feature's
 * records come from a separate parse filtered by that name and are cached in gff_entries_set, so
 * the file is read again once for each new feature. The whole-file count and range methods loop
 * over the names and call the per-feature methods, so calling them fills both caches. The static
 * helper keeps only the names that the Sockeye configuration knows.
 */
package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.config.Configuration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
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
 * This class will provide utility methods on GFF
 */
public class GFFUtils {

    private File gff_file;
    /**
     * Maps a feature name to the GFFEntrySet holding that feature's records. getGFFEntrySet fills
     * it lazily, and only after a parse that throws nothing.
     */
    private Hashtable gff_entries_set = new Hashtable();
    /**
     * Distinct feature names found in the file. Empty means not loaded yet, so a file with no
     * records is parsed again on every call to getGFFFeatureNames.
     */
    private HashSet feature_names = new HashSet();

    public GFFUtils(File gff_file) {
        this.gff_file = gff_file;
    }

    /**
     * Sums the per-feature counts. Each name gets its own filtered set, so a record is counted
     * only under its own feature.
     */
    public int getGFFFeatureCount() {
        Iterator it = getGFFFeatureNames().iterator();
        int total_count = 0;
        while (it.hasNext()) {
            String feature_name = (String) it.next();
            total_count += getGFFFeatureCount(feature_name);
        }

        return total_count;
    }

    public int getGFFFeatureCount(String feature_name) {
        GFFEntrySet gff_entry = getGFFEntrySet(feature_name);
        Iterator it = gff_entry.lineIterator();
        int count = 0;
        while (it.hasNext()) {
            Object rec = it.next();
            // Only SimpleGFFRecord items are counted, so other entries in the set add nothing.
            if (rec instanceof SimpleGFFRecord) {
                count ++;
            }
        }

        return count;
    }

    public int[] getGFFFeatureRange(String feature_name)
    {
        // Sentinel start values that the first record replaces. A feature with no records returns
        // {1000000000, -1}. For example, records spanning 5..20 and 3..10 give {3, 20}.
        int min_start = 1000000000;
        int max_end = -1;
        GFFEntrySet gff_entry = getGFFEntrySet(feature_name);
        Iterator it = gff_entry.lineIterator();
        while (it.hasNext()) {
            Object rec = it.next();
            if (rec instanceof SimpleGFFRecord) {
                int start = ((SimpleGFFRecord)rec).getStart();
                if (start < min_start) {
                    min_start = start;
                }
                int end = ((SimpleGFFRecord)rec).getEnd();
                if (end > max_end) {
                    max_end = end;
                }
            }
        }

        int[] range = {min_start, max_end};
        return range;
    }

    public int[] getGFFFileRange() {
        // Each feature name may trigger its own parse of the file if its entry set is not cached
        // yet.
        Iterator it = getGFFFeatureNames().iterator();
        int min_start = 1000000000;
        int max_end = -1;
        while (it.hasNext()) {
            String feature_name = (String)it.next();
            int[] range = getGFFFeatureRange(feature_name);

            // A feature with no records contributes the sentinels, which never win either
            // comparison.
            if (range[0] < min_start) {
                min_start = range[0];
            }

            if (range[1] > max_end) {
                max_end = range[1];
            }
        }

        int[] file_range = {min_start, max_end};
        return file_range;
    }

    public Set getGFFFeatureNames() {
        // Loads names lazily with one unfiltered parse. Later calls return the same set object.
        if (feature_names.isEmpty()) {
            GFFEntrySet gff_entries = new GFFEntrySet();
            GFFRecordFilter.AcceptAll accept_all = new GFFRecordFilter.AcceptAll();
            // AcceptAll passes every parsed record to the entry set's add handler.
            GFFFilterer filterer = new GFFFilterer(gff_entries.getAddHandler(), accept_all);
            GFFParser parser = new GFFParser();
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(gff_file)));
                parser.parse(reader, filterer);
            } catch (Exception ee) {
                // A read or parse failure is only printed. Records added before the failure still
                // supply names.
                ee.printStackTrace();
            } finally {
                closeQuietly(reader);
            }

            Iterator it = gff_entries.lineIterator();
            while (it.hasNext()) {
                Object rec = it.next();
                if (rec instanceof SimpleGFFRecord) {
                    String feature_name = ((SimpleGFFRecord)rec).getFeature();
                    feature_names.add(feature_name);
                }
            }
        }

        return feature_names;
    }

    /**
     * Returns the cached set, or parses the file and keeps only records whose feature equals
     * feature_name. After a failure, the possibly partial set is returned but not cached, so the
     * next call parses again.
     */
    public GFFEntrySet getGFFEntrySet(String feature_name) {
        GFFEntrySet gff_entry = (GFFEntrySet) gff_entries_set.get(feature_name);
        if (gff_entry == null) {
            gff_entry = new GFFEntrySet();
            GFFRecordFilter.FeatureFilter feature_filter = new GFFRecordFilter.FeatureFilter();
            feature_filter.setFeature(feature_name);
            GFFFilterer filterer = new GFFFilterer(gff_entry.getAddHandler(), feature_filter);
            GFFParser parser = new GFFParser();
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(gff_file)));
                parser.parse(reader, filterer);

                gff_entries_set.put(feature_name, gff_entry);

            } catch (Exception ee) {
                ee.printStackTrace();
            } finally {
                closeQuietly(reader);
            }
          
        }

        return gff_entry;
    }

    /**
     * A null reader means opening the file failed, so there is nothing to close.
     */
    private static void closeQuietly(BufferedReader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * compare the given feature names with feature names in sockeye configuration, return the common names
     */
    public static Set getKnownGFFFeatureNames(Set feature_names) {
        // The feature names Sockeye knows are the keys of the configured feature map. For example,
        // file names {gene, exon, foo} against configured {gene, exon} give {gene, exon}.
        Set sockeye_feature_names = Configuration.getFeatureConfiguration().keySet();
        Set known_feature_names = new HashSet();
        Iterator it = feature_names.iterator();
        while (it.hasNext()) {
            String feature_name = (String) it.next();
            if (sockeye_feature_names.contains(feature_name)) {
                known_feature_names.add(feature_name);
            }
        }

        return known_feature_names;
    }
}
