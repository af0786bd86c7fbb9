/*
 * Keeps one Datastructure tree in memory and moves it between an XML file and the track and
 * feature panels. The constructor that takes a file writes a file with empty track and feature
 * lists. loadDatastructure reads a file, creates a track panel for each stored track and applies
 * the stored feature selections again. saveDatastructure rebuilds the tracks from
 * TrackListPanel.__track_list, merges features by name and writes back to the same file. The file
 * field set by the constructor or by loadDatastructure is the target of every later write, and
 * errors are printed to standard error and to Sockeye.__log instead of being thrown.
 */
package ca.talralix.sockeye.gui.config.ds;

import ca.talralix.sockeye.config.Configuration;
import ca.talralix.sockeye.gui.FeaturesPanel;
import ca.talralix.sockeye.gui.Sockeye;
import ca.talralix.sockeye.gui.TrackListPanel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

//---------------------------------------------------------------------------

/**
 * Unmarshals/exports datastructure tree
 */
public class DatastructureConfiguration {

    /**
     * Starts as an empty tree; loadDatastructure replaces it with the parsed one, while the other
     * methods edit it in place.
     */
    Datastructure datastructure = new Datastructure();
    /**
     * Applied as the tree's system id after each successful parse.
     */
    static final String DS_DTD_FILE = "Datastructure.dtd";
    /**
     * Target of the marshal calls in createDatastructure and saveDatastructure; it stays null
     * after the no-argument constructor, so a save made then only logs an exception.
     */
    File file;

    public DatastructureConfiguration() {}

    public DatastructureConfiguration(File file_) {
        file = file_;

        // Writes the new tree to file_, then createDatastructure installs empty Tracks and
        // Features and writes the same file again, so the file ends up holding empty track and
        // feature lists. A failure such as an unwritable path is only logged.
        try {

            // marshal Datastructure to an XML file
            FileOutputStream out = new FileOutputStream(file);

            try {
                datastructure.marshal(out);
            } finally {
                // Closing in finally releases the stream even when marshalling throws, before
                // createDatastructure writes to the same file.
                out.close();
            }
            createDatastructure();
        }

        catch (Exception e) {

            e.printStackTrace();
            e.printStackTrace(Sockeye.__log);
        }
    }


    /**
     * Loads datastructure XML file to display tracks from it.
     */
    public void loadDatastructure(File file_) {

        // Stored before parsing, so later saves target this file even if reading it fails.
        file = file_;

        try {

            // unmarshal Datastructure from an XML file
            FileInputStream in = new FileInputStream(file);

            try {
                // The parsed tree replaces the old one; if parsing throws, the previous tree stays
                // in place.
                datastructure = Datastructure.unmarshal(in);
            } finally {
                in.close();
            }

            // set datastructure DTD file
            datastructure.setSystemId(DS_DTD_FILE);

            Tracks tracks = datastructure.getTracks();
            int t_size = tracks.getTrackCount();

            // get features
            Features features = datastructure.getFeatures();
            int f_size = features.getFeatureCount();

            // The track table row is addressed by the same index i as the stored track, which is
            // how a track saved as hidden gets unticked.
            for (int i = 0; i < t_size; i++) {

                Track track = tracks.getTrack(i);

                // track
                TrackListPanel.createTrackPanel(track.database.getValue(), track.chromosome.getValue(),
                                                track.start.getValueInt(), track.end.getValueInt(),
                                                track.strand.getValueInt(), track.sequence.getValueBoolean());

                // the new row is displayed already; a track saved hidden is hidden again
                if (!track.display.getValueBoolean()) TrackListPanel.__trackmodel.setValueAt(new Boolean(false), i, 0);

                // iterate through features and set selected
                for (int j = 0; j < f_size; j++) {

                    // Feature entries are global, not per track, so every displayed feature is
                    // shown for each loaded track. Example: with 2 tracks and features gene
                    // (displayed) and exon (not displayed), gene is shown for rows 0 and 1 and
                    // exon for neither.
                    Feature feature = features.getFeature(j);
                    boolean sel = new Boolean(feature.getDisplay()).booleanValue();

                    // Display features of loaded track and tick them in the feature tree
                    if (sel) {
                        FeaturesPanel.dispFeature(i, feature.getName(), true);
                        // Every tree node whose label equals the feature name is ticked, so
                        // duplicate labels are all selected.
                        for (int k = 0; k < FeaturesPanel.__ct_node.length; k++)
                            if (FeaturesPanel.__ct_node[k].toString().equals(feature.getName())) FeaturesPanel.__ct_node[k].setSelected(true);
                    }
                }
                // Repaints after each track so the tree shows the ticks set above.
                FeaturesPanel.__tree.repaint();
            }
        }

        // catchall because of errors in classes program cannot run
        catch (Throwable e) {

            e.printStackTrace();
            e.printStackTrace(Sockeye.__log);
        }
    }


    /**
     * Creates Datastructure XML file
     */
    void createDatastructure() {

        // Replaces both lists with empty ones, discarding any loaded tracks and features, and
        // writes the result to file.
        try {

            // marshal Datastructure to an XML file
            datastructure.setTracks(new Tracks());
            datastructure.setFeatures(new Features());
            datastructure.marshal(file);
        }

        catch (Exception e) {

            e.printStackTrace();
            e.printStackTrace(Sockeye.__log);
        }
    }


    /**
     * Checks if Feature already exists
     */
    int isFeatureExist(String feature_name) {

        // Linear scan by exact, case-sensitive name that returns the first match's index, or -1 if
        // none matches. Example: with features [gene, exon], exon gives 1 and repeat gives -1.
        int size = datastructure.getFeatures().getFeatureCount();

        for (int i = 0; i < size; i++) {

            Feature feature = datastructure.getFeatures().getFeature(i);

            if (feature.getName().equals(feature_name)) return i;
        }

        return -1;
    }


    /**
     * Saves datastructure tree to XML file
     */
    public void saveDatastructure() {

        try {

            // get tracks
            int size = TrackListPanel.__track_list.size();

            // clear current tracks
            datastructure.getTracks().clearTrackList();

            // Tracks are rebuilt from scratch on each save, but feature entries are kept and only
            // updated or appended, so feature types from earlier loads or saves stay in the file.
            for (int i = 0; i < size; i++) {

                // get track from track list
                ca.talralix.sockeye.ds.Track t = (ca.talralix.sockeye.ds.Track) TrackListPanel.__track_list.get(i);

                String database = t.getDatabase();
                String chr = t.getChromosome();
                // Numbers are stored as decimal text, the form the loader reads back with
                // getValueInt.
                String start = Integer.toString(t.getStart());
                String end = Integer.toString(t.getEnd());
                String strand = Integer.toString(t.getStrand());

                // track
                Track track = new Track();
                track.setDatabase(database);
                track.setChromosome(chr);
                track.setStart(start);
                track.setEnd(end);
                track.setStrand(strand);
                // Boolean.toString gives true or false, the same text written for features below.
                track.setDisplay(Boolean.toString(t.getDisplay()));
                track.setSequence(Boolean.toString(t.getDisplaySequence()));

                // add track to the list
                datastructure.getTracks().addTrack(track);

                // store features from feature type list
                List ftl = t.getFeatureTypeList();

                int ftl_size = ftl.size();

                for (int j = 0; j < ftl_size; j++) {

                    Feature feature;

                    // get feature name
                    String feature_name = ftl.get(j).toString();

                    // check if need to create new feature
                    int index = isFeatureExist(feature_name);

                    // An existing entry is edited in place; a new one is appended only after it is
                    // filled, at the end of this loop.
                    if (index == -1) feature = new Feature();
                    else feature = datastructure.getFeatures().getFeature(index);

                    feature.setName(feature_name);

                    // The display state comes from the shared track list by feature name, so a
                    // feature gets the same value whichever track lists it.
                    if (TrackListPanel.__track_list.getFeatureDisplay(feature_name)) {

                        feature.setDisplay("true");

                        // store subfeatures of genes
                        if (feature_name.equals("gene")) {

                            // Subfeatures are written only for a displayed gene feature, and each
                            // pass installs a fresh Subfeatures set. A gene that is not displayed
                            // leaves its subfeatures untouched.
                            List sftl = Arrays.asList(Configuration.getFeatureTypes(feature_name));
                            int sftl_size = sftl.size();

                            if (sftl_size > 0) {

                                Subfeatures subfeatures = new Subfeatures();
                                feature.setSubfeatures(subfeatures);

                                for (int k = 0; k < sftl_size; k++) {

                                    Subfeature subfeature = new Subfeature();
                                    String subfeature_name = sftl.get(k).toString();
                                    subfeature.setName(subfeature_name);

                                    if (TrackListPanel.__track_list.getFeatureDisplay(subfeature_name)) {
                                        subfeature.setDisplay("true");
                                    } else {
                                        subfeature.setDisplay("false");
                                    }

                                    subfeatures.addSubfeature(subfeature);
                                }
                            }
                        }
                    } else {
                        feature.setDisplay("false");
                    }

                    // add feature to the list
                    if (index == -1) datastructure.getFeatures().addFeature(feature);
                }
            }

            // Written once at the end, so if any earlier step throws, this save writes nothing.
            datastructure.marshal(file);
        }

        catch (Exception e) {

            e.printStackTrace();
            e.printStackTrace(Sockeye.__log);
        }
    }
}
//---------------------------------------------------------------------------
