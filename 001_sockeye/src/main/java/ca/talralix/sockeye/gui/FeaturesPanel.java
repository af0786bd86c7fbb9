/*
 * Builds the panel of check boxes that choose which feature types are drawn on the displayed
 * tracks, and holds the static logic that draws or removes them. The boxes are static, so
 * resetPanel and setFeatureComboBox can reset or enable them from elsewhere, and all start
 * disabled. Ticking gene, exon or homologue walks each track of TrackListPanel.__track_list whose
 * display id is not -1 and calls dispFeature or dispSubFeature. Those mark the type as displayed,
 * check the total count against FEATURES_LIMIT and hand each feature's range to
 * MainFrame.__vis.addFeature with the next value of the shared feature_id counter. Unticking
 * removes the feature names again.
 */
package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.ds.TrackFeature;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class FeaturesPanel extends JPanel
{
    JPanel p_feature_type = new JPanel();
    TitledBorder titledBorder1;
    // feature type check boxes
    public static JCheckBox __cb_gene = new JCheckBox();
    static JCheckBox cb_tfbs = new JCheckBox();
    static JCheckBox cb_SNP = new JCheckBox();
    static JCheckBox cb_repeats = new JCheckBox();
    static JCheckBox cb_track_homologue = new JCheckBox();
    static JCheckBox cb_expression = new JCheckBox();
    static JCheckBox cb_ens_feature = new JCheckBox();
    static JCheckBox cb_show_all_features = new JCheckBox();
    // subfeature type check boxes
    static JCheckBox cb_exon = new JCheckBox();
    /**
     * Sub-feature boxes for parts of a gene; the gene handler and setFeatureComboBox keep them
     * disabled while gene is unticked.
     */
    static JCheckBox cb_homologue = new JCheckBox();
    JPanel p_gene = new JPanel();
    /**
     * Running id handed to MainFrame.__vis.addFeature for each added feature and incremented after
     * every call; resetPanel does not reset it, so ids keep growing across selections.
     */
    static int feature_id = 0;
    /**
     * Holds the most recent total from getTotalFeatureCount, read just after a type has been
     * marked displayed.
     */
    static int sel_features_count = 0;
    /**
     * Largest total feature count allowed on screen; a total of 251 or more makes a display
     * request roll back and fail.
     */
    static final int FEATURES_LIMIT = 250;
    
    // local member variable
    private Color insert_color = new Color(180,210,220);
    
    /**
     * One etched border is shared by both titled group boxes through titledBorder1.
     */
    private static Border border = BorderFactory.createEtchedBorder(new Color(202, 241, 255),new Color(99,118,135));
    
    public FeaturesPanel()
    {
        try
        {
            // Any exception from building the components is printed to Sockeye.__log and
            // swallowed, so the panel may end up only partly built.
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace(Sockeye.__log);
        }
    }
        
    private void jbInit() throws Exception
    {
        titledBorder1 = new TitledBorder(border);
        // With a null layout every child is placed by the pixel rectangle given to setBounds, and
        // nested boxes use coordinates relative to their own parent panel.
        this.setLayout(null);
        p_feature_type.setBorder(titledBorder1);
        p_feature_type.setBounds(new Rectangle(0, 15, 222, 310));
        p_feature_type.setBackground(insert_color);

        p_feature_type.setLayout(null);
        // Every box starts disabled; setFeatureComboBox later enables gene, exon and homologue
        // from the feature counts.
        __cb_gene.setEnabled(false);
        __cb_gene.setText("gene");
        __cb_gene.setBounds(new Rectangle(8, 7, 86, 24));
        __cb_gene.setBackground(insert_color);
        __cb_gene.addActionListener(new FeaturesPanel_cb_gene_actionAdapter(this));
        cb_tfbs.setEnabled(false);
        cb_tfbs.setText("TFBS");
        cb_tfbs.setBounds(new Rectangle(12, 129, 148, 24));
        cb_tfbs.setBackground(insert_color);
        cb_tfbs.addActionListener(new FeaturesPanel_cb_tfbs_actionAdapter(this));
        cb_SNP.setEnabled(false);
        cb_SNP.setText("SNP");
        cb_SNP.setBounds(new Rectangle(12, 158, 148, 24));
        cb_SNP.setBackground(insert_color);
        cb_repeats.setEnabled(false);
        cb_repeats.setText("repeat");
        cb_repeats.setBounds(new Rectangle(12, 187, 148, 24));
        cb_repeats.setBackground(insert_color);
        cb_track_homologue.setEnabled(false);
        cb_track_homologue.setText("track homologue");
        cb_track_homologue.setBounds(new Rectangle(12, 216, 148, 24));
        cb_track_homologue.setBackground(insert_color);
        cb_track_homologue.addActionListener(new FeaturesPanel_cb_track_homologue_actionAdapter(this));
        cb_expression.setEnabled(false);
        cb_expression.setText("expression");
        cb_expression.setBounds(new Rectangle(12, 245, 148, 24));
        cb_expression.setBackground(insert_color);
        cb_ens_feature.setEnabled(false);
        cb_ens_feature.setText("EnsEMBL features");
        cb_ens_feature.setBounds(new Rectangle(12, 274, 148, 24));
        cb_ens_feature.setBackground(insert_color);
        cb_ens_feature.addActionListener(new FeaturesPanel_cb_ens_feature_actionAdapter(this));
        cb_show_all_features.setEnabled(false);
        cb_show_all_features.setContentAreaFilled(true);
        cb_show_all_features.setText("Show all features");
        // The show-all box sits directly on this panel, below the feature-type group, which spans
        // y 15 to 325.
        cb_show_all_features.setBounds(new Rectangle(5, 338, 133, 23));
        cb_exon.setEnabled(false);
        cb_exon.setText("exon");
        cb_exon.setBounds(new Rectangle(33, 36, 103, 24));
        cb_exon.setBackground(insert_color);
        cb_exon.addActionListener(new FeaturesPanel_cb_exon_actionAdapter(this));
        p_gene.setBorder(titledBorder1);
        // The gene group is nested inside p_feature_type, so these bounds are relative to that
        // panel.
        p_gene.setBounds(new Rectangle(11, 26, 197, 93));
        p_gene.setBackground(insert_color);
        
        p_gene.setLayout(null);
        cb_homologue.setEnabled(false);
        cb_homologue.setText("homologue");
        cb_homologue.setBounds(new Rectangle(33, 58, 150, 29));
        cb_homologue.setBackground(insert_color);
        cb_homologue.addActionListener(new FeaturesPanel_cb_homologue_actionAdapter(this));
        p_feature_type.add(p_gene, null);
        p_gene.add(__cb_gene, null);
        p_gene.add(cb_exon, null);
        p_gene.add(cb_homologue, null);
        p_feature_type.add(cb_tfbs, null);
        p_feature_type.add(cb_SNP, null);
        p_feature_type.add(cb_repeats, null);
        p_feature_type.add(cb_track_homologue, null);
        p_feature_type.add(cb_expression, null);
        p_feature_type.add(cb_ens_feature, null);
        this.add(cb_show_all_features, null);
        this.add(p_feature_type, null);        
    }

    void cb_tfbs_actionPerformed(ActionEvent e)
    {
        
    }

    void cb_ens_feature_actionPerformed(ActionEvent e)
    {
        
    }

    void cb_track_homologue_actionPerformed(ActionEvent e)
    {

    }
    
    /**
     * On tick, draws exons under every gene of each displayed track that has exons. The first
     * refusal, such as the feature limit, unticks the box and stops, leaving exons already drawn
     * on earlier tracks in place. On untick, exon names are removed from every displayed track.
     */
    void cb_exon_actionPerformed(ActionEvent e)
    {
        int size = TrackListPanel.__track_list.size();
        if (cb_exon.isSelected()) {
            for (int i = 0; i < size; i++)
                if ((TrackListPanel.__track_list.getTrackDisplay(i) != -1)
                     && TrackListPanel.__track_list.hasFeatureType(i, "exon"))
                        if (!dispSubFeature(i, "gene", "exon", true)) {
                            cb_exon.setSelected(false);
                            return;
                        }
        }
        else
            for (int i = 0; i < size; i++)
                if (TrackListPanel.__track_list.getTrackDisplay(i) != -1)
                    dispSubFeature(i, "gene", "exon", false);
    }
    
/**
 * On tick, shows genes on each displayed track that has them and enables the exon and homologue
 * boxes after each success; a refusal unticks gene, disables both sub-feature boxes and stops. On
 * untick, the sub-feature boxes are disabled first and genes, with any ticked sub-features, are
 * removed from every displayed track.
 */
void cb_gene_actionPerformed(ActionEvent e)
    {
        int size = TrackListPanel.__track_list.size();
        if (__cb_gene.isSelected()) {
            for ( int i = 0; i < size; i++ )
                if (TrackListPanel.__track_list.getTrackDisplay( i ) != -1)
                    if (TrackListPanel.__track_list.hasFeatureType(i, "gene"))
                        if (!dispFeature(i, "gene", true)) {
                            __cb_gene.setSelected(false);
                            cb_exon.setEnabled(false);
                            cb_homologue.setEnabled(false);
                            return;
                        }
                        else {
                            cb_exon.setEnabled(true);
                            cb_homologue.setEnabled(true);
                        }
        }
        else {
            cb_exon.setEnabled(false);
            cb_homologue.setEnabled(false);
            for ( int i = 0; i < size; i++ )
                if (TrackListPanel.__track_list.getTrackDisplay( i ) != -1)
                    dispFeature(i, "gene", false);
        }
    }
    
    /**
     * Same pattern as the exon handler, applied to homologue marks on genes.
     */
    void cb_homologue_actionPerformed(ActionEvent e)
    {
        int size = TrackListPanel.__track_list.size();
        if (cb_homologue.isSelected()) {
            for (int i = 0; i < size; i++)
                if ((TrackListPanel.__track_list.getTrackDisplay(i) != -1)
                     && TrackListPanel.__track_list.hasFeatureType(i, "homologue"))
                        if (!dispSubFeature(i, "gene", "homologue", true)) {
                            cb_homologue.setSelected(false);
                            return;
                        }
        }
        else
            for (int i = 0; i < size; i++)
                if (TrackListPanel.__track_list.getTrackDisplay(i) != -1)
                    dispSubFeature(i, "gene", "homologue", false);
        
    }
    
    /**
    * used to disable all buttons in the panel.
    */
    public static void resetPanel()
    {
        // Unticks and disables every box except show-all, which is only disabled; nothing is
        // removed from the view or the track list here.
        __cb_gene.setEnabled(false);
        __cb_gene.setSelected(false);
        cb_exon.setEnabled(false);
        cb_exon.setSelected(false);
        cb_tfbs.setEnabled(false);
        cb_tfbs.setSelected(false);
        cb_SNP.setEnabled(false);
        cb_SNP.setSelected(false);
        cb_repeats.setEnabled(false);
        cb_repeats.setSelected(false);
        cb_track_homologue.setEnabled(false);
        cb_track_homologue.setSelected(false);
        cb_expression.setEnabled(false);
        cb_expression.setSelected(false);
        cb_ens_feature.setEnabled(false);
        cb_ens_feature.setSelected(false);
        cb_homologue.setEnabled(false);
        cb_homologue.setSelected(false);
        cb_show_all_features.setEnabled(false);
    }
    
    
    /**
     * Returns false when the track has no features of this type, when the limit is exceeded, or
     * when drawing a gene's sub-features fails; otherwise true. Showing first marks the type
     * displayed with setFeatureDisplay(type, 1) and only then reads the total, so the count
     * includes the new type. For example, if the total becomes 260, the mark is reset to -1, a
     * warning is shown and nothing is drawn. Otherwise each feature is drawn with its start, end
     * and a fresh feature_id.
     */
    public static boolean dispFeature(int track, String feature_type, boolean display)
    {
        if (TrackListPanel.__track_list.hasFeatureType(track, feature_type)) {
            TrackListPanel.__track_list.size();
            int display_track_id = TrackListPanel.__track_list.getTrackDisplay(track);
            Map features = TrackListPanel.__track_list.getFeatureMap(track, feature_type);
    
            if (display) {
                TrackListPanel.__track_list.setFeatureDisplay(feature_type, 1);
                //check limits
                sel_features_count = TrackListPanel.__track_list.getTotalFeatureCount();
                if ( sel_features_count > FEATURES_LIMIT) {
                    TrackListPanel.__track_list.setFeatureDisplay(feature_type, -1);
                    JOptionPane.showMessageDialog( null,
                      " You are trying to display " + sel_features_count + " features. You cannot display more than " + FEATURES_LIMIT + " features.", "Warning", JOptionPane.ERROR_MESSAGE);
                      return false;
                }
                // display the feature if the limit wasn't reached
                for (Iterator map_it = features.keySet().iterator(); map_it.hasNext();) {
                    String accession_id = (String)map_it.next();
                    if (feature_type.equals("gene")) {
                        // For genes, ticked exon and homologue boxes cause that gene's
                        // sub-features to be drawn before the gene itself; a failure stops the
                        // loop and leaves the features drawn so far on screen.
                        if (cb_exon.isSelected() && (TrackListPanel.__track_list.hasFeatureType(track, "exon")))
                            if (!dispSubFeature(track, "gene", accession_id, "exon", true))
                                return false;
                        if (cb_homologue.isSelected() && (TrackListPanel.__track_list.hasFeatureType(track, "homologue")))
                            if (!dispSubFeature(track, "gene", accession_id, "homologue", true))
                                return false;
                    }
                    int start = TrackListPanel.__track_list.getFeatureStart(track, feature_type, accession_id);
                    int end = TrackListPanel.__track_list.getFeatureEnd(track, feature_type, accession_id);
                    // The view addresses the track by display_track_id, not by the track-list
                    // index.
                    MainFrame.__vis.addFeature(display_track_id, feature_type, start, end, feature_id, accession_id);
                    feature_id++;
                }
            }
            else  // un select the corresponding feature and remove name from gui.
            {
                // Hiding acts only on tracks that are currently displayed. For genes it also
                // removes exon and homologue names whose boxes are ticked, and then resets the
                // type's display mark to -1.
                if (display_track_id != -1) {
                    MainFrame.__vis.removeFeatureName(display_track_id, feature_type);
                    if (feature_type.equals("gene")) { // uncheck subfeatures
                        if (cb_exon.isSelected())
                            dispSubFeature(track, "gene", "exon", false);
                        if (cb_homologue.isSelected())
                            dispSubFeature(track, "gene", "homologue", false);
                    }
                    if (TrackListPanel.__track_list.hasFeatureType(track, feature_type)) {
                        TrackListPanel.__track_list.setFeatureDisplay(feature_type, -1);
                    }
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * Applies the per-feature method to every feature of the given type on the track, stopping at
     * and returning the first false; an empty map returns true.
     */
    public static boolean dispSubFeature(int track, String feature_type, String subfeature_type, boolean display)
    {
        Map features = TrackListPanel.__track_list.getFeatureMap(track, feature_type);
        for (Iterator it = features.keySet().iterator(); it.hasNext();) {
            String accession_id = (String) it.next();
            if (!dispSubFeature(track, feature_type, accession_id, subfeature_type, display))
                return false;
        }
        return true;
    }
    
    /**
     * Draws or hides one sub-feature type for one parent feature. Showing uses the same mark,
     * count and roll-back steps as dispFeature against FEATURES_LIMIT. Homologues become a single
     * mark spanning the parent's range, with an extra argument of 100, and only when the parent
     * has a homologue map. Other sub-features are drawn one by one, clipped to the parent's range.
     * Hiding acts only on displayed tracks, and removeFeatureName receives just the track and
     * sub-feature type, not this parent's accession.
     */
    public static boolean dispSubFeature(int track, String feature_type, String feature_accession_id, String subfeature_type, boolean display)
    {
        TrackListPanel.__track_list.size();
        int display_track_id = TrackListPanel.__track_list.getTrackDisplay(track);
        TrackFeature feature = (TrackFeature) TrackListPanel.__track_list.getTrackFeature(track, feature_type, feature_accession_id);
        if (display) {
            TrackListPanel.__track_list.setFeatureDisplay(subfeature_type, 1);
            //check limits
            sel_features_count = TrackListPanel.__track_list.getTotalFeatureCount();
            if ( sel_features_count > FEATURES_LIMIT) {
                    TrackListPanel.__track_list.setFeatureDisplay(subfeature_type, -1);
                    JOptionPane.showMessageDialog( null,
                        " You are trying to display " + sel_features_count + " features. You cannot display more than " + FEATURES_LIMIT + " features.", "Warning", JOptionPane.ERROR_MESSAGE);
                        return false;
            }
            // display the sub feature if the limit wasn't reached
            Map subfeatures = feature.getSubFeatureMap(subfeature_type);
            int f_start = TrackListPanel.__track_list.getFeatureStart(track, feature_type, feature_accession_id);
            int f_end = TrackListPanel.__track_list.getFeatureEnd(track, feature_type, feature_accession_id);
            if (subfeature_type == "homologue") {
                if (subfeatures != null) {
                    MainFrame.__vis.addFeature(display_track_id, subfeature_type, f_start, f_end, feature_id, feature_accession_id, 100);
                    feature_id++;
                }
            }
            else {
                for (Iterator sfit = subfeatures.keySet().iterator(); sfit.hasNext();) {
                    String sf_accession_id = (String) sfit.next();
                    TrackFeature subfeature = (TrackFeature) subfeatures.get(sf_accession_id);
                    int start = subfeature.getLocation().getStart();
                    int end = subfeature.getLocation().getEnd();
                    // Keeps sub-features that overlap the parent and clips them to it. With a gene
                    // at 1000 to 2000, an exon at 900 to 1100 is drawn as 1000 to 1100, while one
                    // at 2000 to 2100 fails start < f_end and is skipped.
                    if (end > f_start && start < f_end) {
                       start = Math.max(start, f_start);
                       end = Math.min(end, f_end);
                       MainFrame.__vis.addFeature(display_track_id, subfeature_type, start, end, feature_id, sf_accession_id);
                       feature_id++;
                    }
                }
            }
        }
        else
        {
            if (display_track_id != -1) {
                MainFrame.__vis.removeFeatureName(display_track_id, subfeature_type);
                if (TrackListPanel.__track_list.hasFeatureType(track, feature_type)) {
                    TrackListPanel.__track_list.setFeatureDisplay(subfeature_type, -1);
                }
            }
        }
        return true;
    }
    
    /**
     * Acts only for the gene type. Counts come from getFeatureCount, with a missing entry read as
     * 0; a zero count disables the box, otherwise it follows enbl. Labels carry the count, such as
     * gene(12).
     */
    public static void setFeatureComboBox(String feature_type, boolean enbl)
    {
        if (feature_type.equals("gene")) {
            Integer fc = (Integer) TrackListPanel.__track_list.getFeatureCount().get("gene");
            if (fc == null)
                fc = new Integer(0);
            if(fc.intValue() == 0)
                __cb_gene.setEnabled(false);
            else
                __cb_gene.setEnabled(enbl);
                // This line is not part of the else branch, so the label is updated even when the
                // count is zero, giving gene(0).
                __cb_gene.setText(new String("gene("+fc+")"));
            fc = (Integer) TrackListPanel.__track_list.getFeatureCount().get("exon");
            if (fc == null) {
                fc = new Integer(0);
            }
            // Exon and homologue can be enabled only while gene is ticked and their own count is
            // above zero.
            if((fc.intValue() == 0) || (!__cb_gene.isSelected()))
                cb_exon.setEnabled(false);
            else
                cb_exon.setEnabled(enbl);
            cb_exon.setText(new String("exon(" + fc + ")"));
            fc = (Integer) TrackListPanel.__track_list.getFeatureCount().get("homologue");
            if (fc == null)
                fc = new Integer(0);
            if((fc.intValue() == 0) || (!__cb_gene.isSelected()))
                cb_homologue.setEnabled(false);
            else
                cb_homologue.setEnabled(enbl);
            cb_homologue.setText(new String("homologue(" + fc + ")"));
        }
    }
}
