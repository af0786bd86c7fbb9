package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.config.Configuration;
import ca.talralix.sockeye.ds.TrackFeature;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.help.CSH;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * 
 * Represents features panel 
 * Handles feature tree (checkbox trees)
 */
public class FeaturesPanel extends JPanel {


    /**
     * Static so that dispGFF can read the checkbox without a panel instance. Every FeaturesPanel
     * shares this one checkbox.
     */
    JPanel p_feature_type = new JPanel();
    public static JCheckBox __cb_gff_feature = new JCheckBox();
    JScrollPane scrollPane = new JScrollPane();
    static int feature_id = 0;


    //**number of currently selected features
    static int sel_features_count = 0;

    //**names of the features (or feature types) displayed on the tracks
    public static Set __displayed_features = new HashSet();

    //**feature limit after which no more features can be added
    static final int FEATURES_LIMIT = 3000;
    static final String _ALL_FEATURES = "All features";
    static final String _ALL = "All";
    static boolean ft_enabl_flag = false;

    //**JTree object
    public static JTree __tree;
    //**an array of feature tree nodes
    public static CheckboxTreeNode[] __ct_node;
    JButton b_help;


    /**
     * Build failures are logged and not rethrown, so the panel can appear without its tree or help
     * button.
     */
    public FeaturesPanel() {
        try {
            jbInit();
            initHelp();
        }
        catch (Exception e) {
            e.printStackTrace(Sockeye.__log);
        }
    }

    /**creates feature tree
     * creates branches
     */
    private void jbInit() throws Exception {
        // With a null layout, every child needs an explicit setBounds, as the scroll pane and help
        // button get below.
        setLayout(null);


        String[] feature_names = Configuration.getFeatureNames();
        // The count covers features plus all their types, and the extra last slot holds the root.
        // After the loop, feature_index must land exactly on feature_count. Example: features A
        // (types t1, t2, t3) and B (no types) give a count of 5: A=0, t1..t3=1..3, B=4, root=5.
        int feature_count = Configuration.getFeatureAndTypeCount();
        //**initialize feature tree nodes. one more for "All"
        __ct_node = new CheckboxTreeNode[feature_count + 1];
        __ct_node[feature_count] = new CheckboxTreeNode("All features");

        int temp; //**used for branching down
        String parent_name;
        String[] types;
        int feature_index = 0;
        boolean added; //**newly created feature/node was added

        for (int i = 0; i < feature_names.length; i++) {
            parent_name = Configuration.getParent(feature_names[i]);
            //**if no parent, then the current feature is added to the root "All" node
            if (parent_name == null) {
                __ct_node[feature_index] =
                        new CheckboxTreeNode(feature_names[i]);
                __ct_node[feature_count].add(__ct_node[feature_index]);
            }

            //**if the feature has a parent, look through all nodes, starting with root
            else {
                __ct_node[feature_index] =
                        new CheckboxTreeNode(feature_names[i]);
                added = false;
                // Only nodes created earlier are searched, so a parent must come before its
                // children in getFeatureNames order, or the child goes under the root. Every
                // earlier node carrying the parent's name gets the add call, type nodes included.
                for (int k = 0; k < feature_index; k++) {
                    //**found the node that matches the name of the
                    //**parent of the current feature
                    if (__ct_node[k].getUserObject().toString().equals(parent_name)) {
                        __ct_node[k].add(__ct_node[feature_index]);
                        added = true;
                    }
                }
                //**haven't found the parent, so add the current node to the root node
                if (!added) {
                    __ct_node[feature_count].add(__ct_node[feature_index]);
                }
            }
            // temp keeps the feature's own slot, so its types can attach to it. The types take the
            // slots right after it.
            temp = feature_index;
            feature_index++;

            //**creating feature types inside already created feature
            types = Configuration.getFeatureTypes(feature_names[i]);
            for (int k = 0; k < types.length; k++) {
                __ct_node[feature_index] = new CheckboxTreeNode(types[k]);
                __ct_node[temp].add(__ct_node[feature_index]);
                feature_index++;
            }
        }

        // This is the "All features" root only if feature_index has reached feature_count.
        // Otherwise it picks another slot or runs past the array.
        __tree = new JTree(__ct_node[feature_index]);
        __tree.setCellRenderer(new CheckboxTreeRenderer());
        __tree.getSelectionModel().
                setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        __tree.putClientProperty("JTree.lineStyle", "Angled");
        __tree.addMouseListener(new NodeSelectionListener(__tree));

        scrollPane.getViewport().add(__tree);
        scrollPane.setBounds(new Rectangle(8, 15, 240, 500));
        scrollPane.createVerticalScrollBar();
        this.add(scrollPane, null);

        b_help = new JButton(Configuration.help_icon);
        b_help.setBounds(223, 530, 24, 24);
        this.add(b_help, null);
        if (Sockeye.getHelpBroker() != null)
            b_help.addActionListener(new CSH.DisplayHelpFromSource(Sockeye.getHelpBroker()));

    }

    void cb_gff_feature_actionPerformed(ActionEvent e) {
        dispGFF();
    }

    /**action of selecting features tree
     */
    public static void dispGFF() {
        // When selected, each name is shown for visible tracks that have it. When cleared, it is
        // removed from every visible track whether or not the track has it; dispFeature then
        // returns false for those.
        int size = TrackListPanel.__track_list.size();
        Set feature_names = GFFPanel.feature_names;
        Iterator it = feature_names.iterator();
        while (it.hasNext()) {
            String feature_name = (String) it.next();
            if (__cb_gff_feature.isSelected()) {
                //**for all tracks
                for (int i = 0; i < size; i++) {
                    //**display if track is visible and has this feature
                    if ((TrackListPanel.__track_list.getTrackDisplay(i)) &&
                            (TrackListPanel.__track_list.hasFeatureType(i, feature_name)))
                        dispFeature(i, feature_name, true);
                }
            }
                /*unselected "feature" checkbox*/
            else {
                for (int i = 0; i < size; i++) {
                    //**remove this feature if track is visible
                    if (TrackListPanel.__track_list.getTrackDisplay(i)) {
                        dispFeature(i, feature_name, false);
                    }
                }
            }
        }
    }

    public static void resetPanel(boolean reset_selection,
                                  boolean empty_value) {
        //**uncheck every node of the feature tree: no feature is displayed any more
        if (reset_selection) {
            for (int i = 0; i < __ct_node.length; i++)
                __ct_node[i].setSelected(false);
            __displayed_features.clear();
            __tree.repaint();
        }
    }

    /*
     * displays, undisplays a feature of a track
     * feature_name can be a feature name or a feature type;
     * a feature type is mapped to its parent feature.
     * display true to display or false to undisplay
     * returns false if the track has no such feature or the
     * feature limit would be exceeded
     */
    public static boolean dispFeature(int track, String feature_name, boolean display) {
        //**remembered for the tracks shown later, even if this track lacks the feature
        if (display)
            __displayed_features.add(feature_name);
        else
            __displayed_features.remove(feature_name);

        //**string used to treat feature types as features

        String type = null;
        // A name the track lacks as a feature is looked up among the tree nodes. If found, it is
        // treated as a type and replaced by its parent feature, with the original kept in type. A
        // name found nowhere stays as it is and fails the check below.
        if ((!TrackListPanel.__track_list.hasFeatureType(track, feature_name))) {
            for (int i = 0; i < FeaturesPanel.__ct_node.length; i++)
                if (FeaturesPanel.__ct_node[i].getUserObject().toString().equals(feature_name)) {
                    type = feature_name;
                    feature_name = Configuration.getParent(feature_name);
                    break;
                }
        }

        // Reached when a matched type has no parent.
        if (feature_name == null)
            return false;

        //**if a feature should not be displayed just by selecting
        //**the track, then uncheck it (remove it from visualization)
        if ((TrackListPanel.__track_list.
                hasFeatureType(track, feature_name))) {
            int size = TrackListPanel.__track_list.size();
            //**Map of FeatureGroup objects (name is key)
            Map features;
            features = TrackListPanel.__track_list.
                    getFeatureMap(track, feature_name);

            if (display) {
                // The feature is enabled before counting so the total includes it. Past
                // FEATURES_LIMIT (3000) it is disabled again, the user is warned, and nothing is
                // added to the view.
                TrackListPanel.__track_list.setFeatureDisplay(feature_name, true);
                //**calculates new feature object count
                sel_features_count = TrackListPanel.__track_list.getTotalFeatureCount();
                if (sel_features_count > FEATURES_LIMIT) {
                    setFeatureUndisplay(feature_name);
                    if (type != null)
                        __displayed_features.remove(type);
                    return false;
                }

                //**col objects that contain all
                // or none of a specific feature in track
                Object[] fs = features.values().toArray();
                TrackFeature[] track_features = new TrackFeature[fs.length];
                for (int i = 0; i < fs.length; i++)
                    track_features[i] = (TrackFeature) fs[i];

                // For a type, only features whose type matches go to the view. They are counted
                // first so the array is sized exactly. Example: 10 features with 4 of that type
                // give a 4-element array.
                if (type != null) {
                    int total = 0;

                    for (int i = 0; i < fs.length; i++) {
                        if (track_features[i].getType().toString().equals(type))
                            total++;
                    }

                    int count = 0;
                    TrackFeature[] tmp = new TrackFeature[total];

                    for (int i = 0; i < fs.length; i++)
                        if (track_features[i].getType().toString().equals(type)) {
                            tmp[count] = track_features[i];
                            count++;
                        }

                    MainFrame.__vis.addFeatures(tmp);
                }

                else
                    MainFrame.__vis.addFeatures(track_features);

                Iterator map_it = features.keySet().iterator();
                while (map_it.hasNext()) {
                    String tmp_name = (String) map_it.next();
                }
            }
            else {
                //**check for unselected track
                if (TrackListPanel.__track_list.getTrackDisplay(track)) {
                    if (type != null)
                        MainFrame.__vis.removeFeatureName(type);
                    else {
                        MainFrame.__vis.removeFeatureName(feature_name);
                        if (TrackListPanel.__track_list.hasFeatureType(track, feature_name))
                            TrackListPanel.__track_list.setFeatureDisplay(feature_name, false);
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * displays the given features (or feature types) on a track, e.g. on a track that was just
     * made visible
     */
    public static void displayFeatures(int track, Set feature_names) {
        // dispFeature changes the set, so it walks a copy
        Iterator it = new ArrayList(feature_names).iterator();
        while (it.hasNext())
            dispFeature(track, (String) it.next(), true);
    }

    /**
     * number of features displayed on the visible tracks
     */
    public static int getFeatureCount() {
        return TrackListPanel.__track_list.getTotalFeatureCount();
    }

    /**
     * recounts the features displayed on the visible tracks
     */
    public static void updateCounter() {
        sel_features_count = getFeatureCount();
    }

    /**
     * selects the tree node of a feature and scrolls the tree to it
     */
    public static void setSelectedFeature(String feature_name) {
        for (int i = 0; i < __ct_node.length; i++)
            if (__ct_node[i].getUserObject().toString().equals(feature_name)) {
                TreePath path = new TreePath(__ct_node[i].getPath());
                __tree.setSelectionPath(path);
                __tree.scrollPathToVisible(path);
                return;
            }
    }

    /**
     * Called only after the display flag was set and sel_features_count recomputed, so the message
     * shows the count that crossed the limit.
     */
    static void setFeatureUndisplay(String feature_name) {
        //set the inserted feature to not displayed
        TrackListPanel.__track_list.setFeatureDisplay(feature_name, false);
        __displayed_features.remove(feature_name);

        JOptionPane.showMessageDialog(null,
                " You are trying to display " + sel_features_count +
                " features, but the maximum is " + FEATURES_LIMIT + ". Please uncheck some features or tracks",
                "Warning",
                JOptionPane.ERROR_MESSAGE);
    }

    protected void initHelp() {
        CSH.setHelpIDString(b_help, "vis_working_with_3D");
        CSH.setHelpIDString(scrollPane, "vis_working_with_3D");
    }
}
