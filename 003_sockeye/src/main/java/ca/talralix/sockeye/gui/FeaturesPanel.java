/*
 * Builds a Swing panel of checkboxes that turn feature types on and off across the displayed
 * tracks of TrackListPanel.__track_list, drawing or removing them through MainFrame.__vis. The
 * checkboxes and counters are static, so the static helpers here and the public boxes form one
 * shared state. Ticking a box walks the displayed tracks, marks the type with setFeatureDisplay(…,
 * 1), checks the total against FEATURES_LIMIT, and then adds the features. A refusal takes the
 * mark back, warns the user and rolls back what the same action already added, which keeps the
 * marks and the drawn features in step. Exon and homologue are sub-features of genes; their boxes
 * are enabled by the gene handler when genes are shown and by setFeatureComboBox while the gene
 * box is ticked.
 */
package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.config.Configuration;
import ca.talralix.sockeye.ds.TrackFeature;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Class defines the feature panel.
 * Allows user to control the display of features.
 */

public class FeaturesPanel extends JPanel {

    /**
     * Outer box holding the gene sub-panel and the other type checkboxes, placed with absolute
     * bounds.
     */
    JPanel p_feature_type = new JPanel();
    TitledBorder titledBorder1;

    /**
     * Static and shared by every instance: the static methods below read these selections to
     * decide which sub-features go with genes, and the public ones are open to other classes.
     */
    public static JCheckBox __cb_gene = new JCheckBox();
    static JCheckBox cb_tfbs = new JCheckBox();
    static JCheckBox cb_SNP = new JCheckBox();
    static JCheckBox cb_repeats = new JCheckBox();
    static JCheckBox cb_track_homologue = new JCheckBox();
    static JCheckBox cb_expression = new JCheckBox();
    public static JCheckBox __cb_gff_feature = new JCheckBox();
    static JCheckBox cb_show_all_features = new JCheckBox();
    public static JCheckBox __cb_exon = new JCheckBox();

    public static JCheckBox __cb_homologue = new JCheckBox();
    JPanel p_gene = new JPanel();
    static int feature_id = 0;
    /**
     * Total feature count read back after the latest mark; setFeatureUndisplay prints it in its
     * warning, so it must be set before that call.
     */
    static int sel_features_count = 0;
    /**
     * A mark that pushes the total above this is refused; a total of exactly 3000 is accepted.
     */
    static final int FEATURES_LIMIT = 3000;
    /**
     * When true, setFeatureComboBox leaves the exon, homologue and GFF boxes as they are instead
     * of disabling them.
     */
    static boolean ft_enabl_flag = false;


    // -------------------------------------------------------------------------------------------
    // Default Constructor
    public FeaturesPanel() {
        try {
            jbInit();

        } catch (Exception e) {
            // A failure while building components is logged to Sockeye.__log rather than thrown,
            // so the panel may come up partly built.
            e.printStackTrace(Sockeye.__log);
        }


    }

    // -------------------------------------------------------------------------------------------


    // Implements all components: the feature type panel with its gene sub-panel and checkboxes.
    private void jbInit() throws Exception {
        // One border object is shared by the outer box and the gene sub-panel.
        this.titledBorder1 = new TitledBorder(Configuration.gui_blue_border);

        // Null layout: each component sits at its setBounds rectangle, so moving or resizing one
        // means editing those numbers.
        this.setLayout(null);
        this.p_feature_type.setBorder(this.titledBorder1);
        this.p_feature_type.setBounds(new Rectangle(0, 15, 222, 310));
        this.p_feature_type.setBackground(Configuration.gui_blue);
        this.p_feature_type.setLayout(null);
        // Every box starts disabled; the gene, exon, homologue and GFF boxes are enabled later by
        // setFeatureComboBox or the gene handler.
        __cb_gene.setEnabled(false);
        __cb_gene.setText("gene");
        __cb_gene.setBounds(new Rectangle(8, 7, 86, 24));
        __cb_gene.setBackground(Configuration.gui_blue);
        __cb_gene.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cb_gene_actionPerformed(e);
            }
        });
        // TFBS, SNP, repeat, track homologue and expression get no listener, so ticking them
        // triggers nothing in this class.
        cb_tfbs.setEnabled(false);
        cb_tfbs.setText("TFBS");
        cb_tfbs.setBounds(new Rectangle(12, 129, 148, 24));
        cb_tfbs.setBackground(Configuration.gui_blue);
        cb_SNP.setEnabled(false);
        cb_SNP.setText("SNP");
        cb_SNP.setBounds(new Rectangle(12, 158, 148, 24));
        cb_SNP.setBackground(Configuration.gui_blue);
        cb_repeats.setEnabled(false);
        cb_repeats.setText("repeat");
        cb_repeats.setBounds(new Rectangle(12, 187, 148, 24));
        cb_repeats.setBackground(Configuration.gui_blue);
        cb_track_homologue.setEnabled(false);
        cb_track_homologue.setText("track homologue");
        cb_track_homologue.setBounds(new Rectangle(12, 216, 148, 24));
        cb_track_homologue.setBackground(Configuration.gui_blue);
        cb_expression.setEnabled(false);
        cb_expression.setText("expression");
        cb_expression.setBounds(new Rectangle(12, 245, 148, 24));
        cb_expression.setBackground(Configuration.gui_blue);
        __cb_gff_feature.setEnabled(false);
        __cb_gff_feature.setText("GFF features");
        __cb_gff_feature.setBounds(new Rectangle(12, 274, 148, 24));
        __cb_gff_feature.setBackground(Configuration.gui_blue);
        __cb_gff_feature.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cb_gff_feature_actionPerformed(e);
            }
        });
        // Added to this panel below the outer box, which ends at y=325, rather than inside it.
        cb_show_all_features.setEnabled(false);
        cb_show_all_features.setContentAreaFilled(true);
        cb_show_all_features.setText("Show all features");
        cb_show_all_features.setBounds(new Rectangle(5, 338, 133, 23));
        __cb_exon.setEnabled(false);
        __cb_exon.setText("exon");
        __cb_exon.setBounds(new Rectangle(33, 36, 103, 24));
        __cb_exon.setBackground(Configuration.gui_blue);
        __cb_exon.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cb_exon_actionPerformed(e);
            }
        });
        // Gene sub-panel groups exon and homologue under gene; its children's bounds are relative
        // to it.
        this.p_gene.setBorder(this.titledBorder1);
        this.p_gene.setBounds(new Rectangle(11, 26, 197, 93));
        this.p_gene.setBackground(Configuration.gui_blue);
        this.p_gene.setLayout(null);
        __cb_homologue.setEnabled(false);
        __cb_homologue.setText("homologue");
        __cb_homologue.setBounds(new Rectangle(33, 58, 150, 29));
        __cb_homologue.setBackground(Configuration.gui_blue);
        __cb_homologue.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cb_homologue_actionPerformed(e);
            }
        });
        this.p_feature_type.add(this.p_gene, null);
        this.p_gene.add(__cb_gene, null);
        this.p_gene.add(__cb_exon, null);
        this.p_gene.add(__cb_homologue, null);
        this.p_feature_type.add(cb_tfbs, null);
        this.p_feature_type.add(cb_SNP, null);
        this.p_feature_type.add(cb_repeats, null);
        this.p_feature_type.add(cb_track_homologue, null);
        this.p_feature_type.add(cb_expression, null);
        this.p_feature_type.add(__cb_gff_feature, null);
        this.add(cb_show_all_features, null);
        this.add(this.p_feature_type, null);


    }

    void cb_tfbs_actionPerformed(ActionEvent e) {
    }

    void cb_gff_feature_actionPerformed(ActionEvent e) {
        dispGFF();
    }

    // Display all gff features on tracks
    public static void dispGFF() {
        // For each GFF type name in GFFPanel.feature_names, shows it on every displayed track that
        // has it, or removes it from every displayed track, following the GFF box. Results of
        // dispFeature are not checked, so a limit refusal for one type does not stop later types.
        int size = TrackListPanel.__track_list.size();
        Set feature_names = GFFPanel.feature_names;
        Iterator it = feature_names.iterator();
        while (it.hasNext()) {
            String feature_name = (String) it.next();
            if (__cb_gff_feature.isSelected()) {
                for (int i = 0; i < size; i++) {
                    if (TrackListPanel.__track_list.getTrackDisplay(i)) {
                        // On removal no hasFeatureType check is needed, since dispFeature returns
                        // false for a track lacking the type without touching it.
                        if (TrackListPanel.__track_list.hasFeatureType(i, feature_name))
                            dispFeature(i, feature_name, true);
                    }
                }
            } else {
                for (int i = 0; i < size; i++) {
                    if (TrackListPanel.__track_list.getTrackDisplay(i)) {
                        dispFeature(i, feature_name, false);
                    }
                }
            }

        }
    }

    void cb_track_homologue_actionPerformed(ActionEvent e) {
    }


    void cb_exon_actionPerformed(ActionEvent e) {
        // Only tracks marked as displayed are touched; hidden tracks keep whatever state they
        // have.
        int size = TrackListPanel.__track_list.size();
        if (__cb_exon.isSelected()) {
            for (int i = 0; i < size; i++) {
                if (TrackListPanel.__track_list.getTrackDisplay(i)) {
                    if (TrackListPanel.__track_list.hasFeatureType(i, "exon")) {
                        // On refusal at track i, dispSubFeature has already rolled back its own
                        // partial work there, so only tracks before i are undone, with the same
                        // filter as the forward pass. Example: tracks 0 and 2 shown with exons,
                        // refusal on 2 undoes only track 0.
                        if (!dispSubFeature(i, "gene", "exon", true)) {
                            __cb_exon.setSelected(false);
                            for (int j = 0; j < i; j++)
                                if (TrackListPanel.__track_list.getTrackDisplay(j) &&
                                        TrackListPanel.__track_list.hasFeatureType(j, "exon"))
                                    dispSubFeature(j, "gene", "exon", false);
                            return;
                        }
                    }

                }
            }
        } else {

            // Unticking removes exons from every displayed track; dispSubFeature takes back the
            // mark only where the track has genes.
            for (int i = 0; i < size; i++) {
                if (TrackListPanel.__track_list.getTrackDisplay(i)) {
                    dispSubFeature(i, "gene", "exon", false);
                }
            }
        }
    }

    void cb_gene_actionPerformed(ActionEvent e) {

        int size = TrackListPanel.__track_list.size();
        if (__cb_gene.isSelected()) {
            for (int i = 0; i < size; i++) {
                if (TrackListPanel.__track_list.getTrackDisplay(i)) {
                    if (TrackListPanel.__track_list.hasFeatureType(i, "gene")) {
                        // On refusal dispFeature has already undone track i, including any
                        // sub-features it added, so only earlier tracks are undone; the sub-boxes
                        // are disabled because no genes remain shown.
                        if (!dispFeature(i, "gene", true)) {
                            __cb_gene.setSelected(false);
                            for (int j = 0; j < i; j++)
                                if (TrackListPanel.__track_list.getTrackDisplay(j) &&
                                        TrackListPanel.__track_list.hasFeatureType(j, "gene"))
                                    dispFeature(j, "gene", false);
                            __cb_exon.setEnabled(false);
                            __cb_homologue.setEnabled(false);
                            return;

                        } else {
                            // Enabled after each successful track, so exon and homologue become
                            // tickable as soon as any gene is shown.
                            __cb_exon.setEnabled(true);
                            __cb_homologue.setEnabled(true);
                        }
                    }
                }
            }
        } else // unclick cb_gene
        {
            // Disabling keeps the boxes' selection, so dispFeature below still sees ticked exon
            // and homologue boxes and removes those sub-features with the genes.
            __cb_exon.setEnabled(false);
            __cb_homologue.setEnabled(false);
            for (int i = 0; i < size; i++) {
                if (TrackListPanel.__track_list.getTrackDisplay(i)) {
                    dispFeature(i, "gene", false);
                }
            }
        }
    }



    void cb_homologue_actionPerformed(ActionEvent e) {
        int size = TrackListPanel.__track_list.size();
        // Same add-then-rollback pattern as the exon handler, for the single homologue drawn per
        // gene.
        if (__cb_homologue.isSelected()) {
            for (int i = 0; i < size; i++) {
                if (TrackListPanel.__track_list.getTrackDisplay(i)) {
                    if (TrackListPanel.__track_list.hasFeatureType(i, "homologue")) {
                        if (!dispSubFeature(i, "gene", "homologue", true)) {
                            __cb_homologue.setSelected(false);
                            for (int j = 0; j < i; j++)
                                if (TrackListPanel.__track_list.getTrackDisplay(j) &&
                                        TrackListPanel.__track_list.hasFeatureType(j, "homologue"))
                                    dispSubFeature(j, "gene", "homologue", false);
                            return;
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < size; i++) {
                if (TrackListPanel.__track_list.getTrackDisplay(i)) {
                    dispSubFeature(i, "gene", "homologue", false);
                }
            }
        }
    }


    // Disables the checkboxes, optionally clearing their selection and resetting their labels
    public static void resetPanel(boolean reset_selection, boolean empty_value) {
        // Only the four boxes with listeners are reset; the other type boxes keep their state.
        __cb_gene.setEnabled(false);
        __cb_exon.setEnabled(false);
        __cb_homologue.setEnabled(false);
        __cb_gff_feature.setEnabled(false);
        if (reset_selection) {
            __cb_gene.setSelected(false);
            __cb_exon.setSelected(false);
            __cb_homologue.setSelected(false);
            __cb_gff_feature.setSelected(false);
        }
        // Restores the plain labels, dropping the counts setFeatureComboBox writes into them.
        if (empty_value) {
            __cb_gene.setText("gene");
            __cb_exon.setText("exon");
            __cb_homologue.setText("homologue");
            __cb_gff_feature.setText("GFF features");
        }
    }


    // Add a feature on track. If unselect a feature, decrement the feature display count
    // and remove feature from display. Returns success.
    public static boolean dispFeature(int i, String feature_name, boolean disp) {

        // A track lacking the type returns false at once, so callers treat false as refusal only
        // after checking hasFeatureType themselves.
        if (TrackListPanel.__track_list.hasFeatureType(i, feature_name)) {
            TrackListPanel.__track_list.size();
            Map features = TrackListPanel.__track_list.getFeatureMap(i, feature_name);
            if (disp) {// select this feature
                // The type is marked before the limit check, so the total includes it; over the
                // limit setFeatureUndisplay takes the mark back. Example: a total of 3001 after
                // marking is refused, 3000 is drawn.
                TrackListPanel.__track_list.setFeatureDisplay(feature_name, 1);
                sel_features_count = TrackListPanel.__track_list.getTotalFeatureCount();
                if (sel_features_count > FEATURES_LIMIT) { // exceeds limit
                    setFeatureUndisplay(feature_name);
                    return false;
                } else { // add all these features
                    // Copies the map's values into a TrackFeature array for addFeatures; each
                    // value must be a TrackFeature or the cast throws.
                    Object[] fs = features.values().toArray();
                    TrackFeature[] track_features = new TrackFeature[fs.length];
                    for (int ii = 0; ii < fs.length; ii++)
                        track_features[ii] = (TrackFeature) fs[ii];
                    // display this (gene) feature
                    MainFrame.__vis.addFeatures(track_features);
                    // also display all associated exons and homologues if they are selected
                    Iterator map_it = features.keySet().iterator();
                    // For genes, exons and homologues that are already ticked are added per
                    // accession as well. A refusal here removes the genes and the sub-features
                    // added with them, then returns false.
                    while (map_it.hasNext()) {
                        String accession_id = (String) map_it.next();
                        if (feature_name.equals("gene")) {
                            if (__cb_exon.isSelected() &&
                                    TrackListPanel.__track_list.hasFeatureType(i, "exon")) {
                                if (!dispSubFeature(i, "gene", accession_id, "exon", true)) {
                                    // exon_done false: this accession's exons were refused and
                                    // never added, so the undo stops short of it.
                                    undoGene(i, accession_id, false);
                                    return false;
                                }
                            }
                            if (__cb_homologue.isSelected() &&
                                    TrackListPanel.__track_list.hasFeatureType(i, "homologue")) {
                                if (!dispSubFeature(i, "gene", accession_id, "homologue", true)) {
                                    // exon_done true: this accession's exons were added before its
                                    // homologue was refused, so they are removed as well.
                                    undoGene(i, accession_id, true);
                                    return false;
                                }
                            }
                        }


                    }
                }
            } // remove this feature & all of its subfeatures
            else {
                // On a hidden track nothing is removed and the mark stays.
                if (TrackListPanel.__track_list.getTrackDisplay(i)) {
                    // Removal here is by type name alone, not tied to track i.
                    MainFrame.__vis.removeFeatureName(feature_name);
                    if (feature_name.equals("gene")) {
                        // Sub-features are removed only when their box is ticked, matching the
                        // condition under which they were added.
                        if (__cb_exon.isSelected()) {
                            dispSubFeature(i, "gene", "exon", false);
                        }
                        if (__cb_homologue.isSelected()) {
                            dispSubFeature(i, "gene", "homologue", false);
                        }
                    }
                    if (TrackListPanel.__track_list.hasFeatureType(i, feature_name))
                        TrackListPanel.__track_list.setFeatureDisplay(feature_name, -1); // removed the
                    // feature display from gui
                }
            }
            return true;
        } else {
            return false;
        }
    }


    // Display or remove a subfeature type for every feature of the given type on a track.
    // Return boolean value for success
    public static boolean dispSubFeature(int i, String feature_type,
                                         String subfeature_type,
                                         boolean disp) {

        // Stops at the first accession whose sub-features are refused; earlier accessions are
        // undone, not the failing one, whose mark setFeatureUndisplay already took back and whose
        // sub-features were never drawn.
        Map features = TrackListPanel.__track_list.getFeatureMap(i, feature_type);
        Iterator it = features.keySet().iterator();
        while (it.hasNext()) {
            String accession_id = (String) it.next();
            if (!dispSubFeature(i, feature_type, accession_id, subfeature_type, disp)) {
                undoSubFeature(i, feature_type, accession_id, subfeature_type, false);
                return false;
            }
        }

        return true;
    }

    // Removes a subfeature type for the features before stop_id in map order, and for stop_id
    // itself when inclusive.
    private static void undoSubFeature(int i, String feature_type, String stop_id,
                                       String subfeature_type, boolean inclusive) {
        // Relies on getFeatureMap giving keys in the same order as the pass being undone; if
        // stop_id is absent every accession is undone.
        Iterator it = TrackListPanel.__track_list.getFeatureMap(i, feature_type).keySet().iterator();
        while (it.hasNext()) {
            String accession_id = (String) it.next();
            boolean last = accession_id.equals(stop_id);
            // Example: keys A, B, C with stop B; inclusive undoes A and B, exclusive undoes only
            // A.
            if (!last || inclusive)
                dispSubFeature(i, feature_type, accession_id, subfeature_type, false);
            if (last)
                return;
        }
    }

    // Takes back genes added on a track together with the sub-features added before stop_id.
    private static void undoGene(int i, String stop_id, boolean exon_done) {
        // Exons are undone only where they could have been added: box ticked and track has exons.
        if (__cb_exon.isSelected() && TrackListPanel.__track_list.hasFeatureType(i, "exon"))
            undoSubFeature(i, "gene", stop_id, "exon", exon_done);
        // Never inclusive: the stop accession's homologue was either refused or not yet tried.
        if (__cb_homologue.isSelected() && TrackListPanel.__track_list.hasFeatureType(i, "homologue"))
            undoSubFeature(i, "gene", stop_id, "homologue", false);
        // Then the genes themselves and the gene mark made by dispFeature are taken back.
        MainFrame.__vis.removeFeatureName("gene");
        TrackListPanel.__track_list.setFeatureDisplay("gene", -1);
    }


    // Display subfeature
    public static boolean dispSubFeature(int i, String feature_type,
                                         String feature_accession_id,
                                         String subfeature_type,
                                         boolean disp) {
        TrackListPanel.__track_list.size();
        // The feature is used only on the display branch, to reach its sub-feature map.
        TrackFeature feature = (TrackFeature) TrackListPanel.__track_list.getTrackFeature(i,
                feature_type, feature_accession_id);
        if (disp) {
            // Mark-then-check as in dispFeature, once per accession, so each parent feature adds
            // one mark for its sub-type.
            TrackListPanel.__track_list.setFeatureDisplay(subfeature_type, 1);
            sel_features_count = TrackListPanel.__track_list.getTotalFeatureCount();
            if (sel_features_count > FEATURES_LIMIT) {
                setFeatureUndisplay(subfeature_type);
                return false;
            } else {
                Map subfeatures = feature.getSubFeatureMap(subfeature_type);
                // With no sub-feature map nothing is drawn, yet the mark stays and true is
                // returned.
                if (subfeatures != null) {
                    Object[] sfs = subfeatures.values().toArray();
                    TrackFeature[] track_subfeatures = new TrackFeature[sfs.length];
                    for (int ii = 0; ii < sfs.length; ii++)
                        track_subfeatures[ii] = (TrackFeature) sfs[ii];
                    // For homologues only the first value of the map is drawn.
                    if (subfeature_type.equals("homologue"))
                        MainFrame.__vis.addFeature(track_subfeatures[0]); // working with single homologue
                    else
                        MainFrame.__vis.addFeatures(track_subfeatures);

                }
            }

        } else {
            if (TrackListPanel.__track_list.getTrackDisplay(i)) {
                // Removes every sub-feature of this type on the track at once by track name, while
                // the mark is taken back once per call.
                MainFrame.__vis.removeFeatureName(TrackListPanel.__track_list.getTrackName(i), subfeature_type);
                if (TrackListPanel.__track_list.hasFeatureType(i, feature_type))
                    TrackListPanel.__track_list.setFeatureDisplay(subfeature_type, -1);
            }
        }
        return true;
    }

    // not display features over the limit
    static void setFeatureUndisplay(String feature_name) {
        // Takes back the mark made just before the limit check, then blocks on a modal error
        // dialog showing the refused total from sel_features_count.
        TrackListPanel.__track_list.setFeatureDisplay(feature_name, -1);
        JOptionPane.showMessageDialog(null, (" You are trying to display " +
                sel_features_count +
                " features, but the maximum is " + FEATURES_LIMIT +
                ". Please uncheck some features or tracks"), "Warning",
                JOptionPane.ERROR_MESSAGE);


    }


    /**
     * Refreshes enabled states and count labels from getFeatureCount. Only for "gene" are the
     * gene, exon and homologue boxes updated; the GFF box is updated for any name. Example: 12
     * genes and enb true give an enabled box labelled gene(12); a missing entry counts as 0 and
     * disables it.
     */
    public static void setFeatureComboBox(String ft_name, boolean enb) {

        /******************** 1ST ENABLE GENE IF WE SHOULD *******************/
        if (ft_name.equals("gene")) {

            // gene
            Integer fc = (Integer) TrackListPanel.__track_list.getFeatureCount().get("gene");
            if (fc == null)
                fc = new Integer(0);
            if (fc.intValue() == 0) // no gene, disable cb_gene
                __cb_gene.setEnabled(false);
            else {
                __cb_gene.setEnabled(enb);
            }
            __cb_gene.setText(new String("gene(" + fc + ")"));


            // exon
            fc = (Integer) TrackListPanel.__track_list.getFeatureCount().get("exon");
            if (fc == null)
                fc = new Integer(0);
            // Exon follows enb only while genes exist and the gene box is ticked; otherwise it is
            // disabled, unless ft_enabl_flag is set, which leaves it unchanged.
            if (fc.intValue() != 0 && __cb_gene.isSelected())
                __cb_exon.setEnabled(enb);
            else if (!ft_enabl_flag)
                __cb_exon.setEnabled(false);
            __cb_exon.setText(new String("exon(" + fc + ")"));

            // homologue
            fc = (Integer) TrackListPanel.__track_list.getFeatureCount().get("homologue");
            if (fc == null)
                fc = new Integer(0);
            // Same rule for homologue as for exon above.
            if (fc.intValue() != 0 && __cb_gene.isSelected())
                __cb_homologue.setEnabled(enb);
            else if (!ft_enabl_flag)
                __cb_homologue.setEnabled(false);
            __cb_homologue.setText(new String("homologue(" +
                    fc + ")"));

            if (!ft_enabl_flag)
                ft_enabl_flag = false;
        }

        // Any counted type other than gene, exon and homologue counts as a GFF type for the GFF
        // box.
        Set gff_features = TrackListPanel.__track_list.getFeatureCount().keySet();
        gff_features.remove("gene");
        gff_features.remove("exon");
        gff_features.remove("homologue");

        // The GFF box is changed only once GFFPanel.feature_names exists; with no GFF types left
        // it is disabled unless ft_enabl_flag is set.
        if (GFFPanel.feature_names != null) {
            if (gff_features.isEmpty()) {
                if (!ft_enabl_flag)
                    __cb_gff_feature.setEnabled(false);
            } else {
                __cb_gff_feature.setEnabled(enb);
            }
        }
    }
}
