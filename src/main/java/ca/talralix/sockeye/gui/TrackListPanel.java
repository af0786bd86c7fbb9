package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.config.Configuration;
import ca.talralix.sockeye.config.ConnectionManager;
import ca.talralix.sockeye.ds.Track;
import ca.talralix.sockeye.ds.TrackFeature;
import ca.talralix.sockeye.ds.TrackList;
import ca.talralix.sockeye.gui.models.TrackTableModel;
import edu.stanford.ejalbert.BrowserLauncher;
import ca.talralix.sockeye.sde.ds.DefaultSequence;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.help.CSH;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class is the panel for showing tracks. When a track is added, it
 * updates the track list and adds a row to the track table.
 */
public class TrackListPanel extends JPanel {
    //Checkbox controlling if all the tracks are displayed
    public static JCheckBox __cb_show_all_tracks = new JCheckBox();
    /**
     * Must be assigned before any track is created, selected or shown; this class only reads it.
     */
    public static TrackList __track_list;

    //Using table to display the track infomation    
    public static TrackTableModel __trackmodel = new TrackTableModel();
    static JTable _track_table = new JTable(__trackmodel);
    public static JScrollPane sp_tracks = new JScrollPane();
    BorderLayout track_panel_layout = new BorderLayout();

    //Button for delete a track or switch to EnsEMBL website
    static JButton b_delete_track = new JButton(Configuration.delete_icon);
    static JButton b_view_EnsEMBL = new JButton(Configuration.ensembl_icon);

    //The index of selected row
    static int _sel_track_id;

    static int track_id = 0;

    //The selected row for being moved to another place.
    // It is -1 means no row is being moved.
	static int move_sel = -1;

    //Tooltip for moving track;
    static JPopupMenu popup = new JPopupMenu();

    JPanel p_center = new JPanel();

    /**
     * Constructor
     */
    public TrackListPanel() {
        // A failure in building the GUI is logged, and help IDs are still assigned.
        try {
            jbInit();
        } catch (Exception e) {
        	e.printStackTrace(Sockeye.__log);
        }
        initHelp();
    }

    /**
     * Initiate GUI
     * 
     * @throws Exception
     */
    private void jbInit() throws Exception {
        //this
        this.setLayout(track_panel_layout);
        this.add(sp_tracks, BorderLayout.NORTH);
        this.add(p_center, BorderLayout.CENTER);
     
        //p_center
        p_center.add(__cb_show_all_tracks, null);
        p_center.add(b_view_EnsEMBL, null);
        p_center.add(b_delete_track, null);

        //sp_tracks
        sp_tracks.setAutoscrolls(true);
        sp_tracks.getViewport().add(_track_table, null);
        resetTrackTable();

        //b_delete_track.
        b_delete_track.setEnabled(false);
        b_delete_track.setMargin(new Insets(1, 1, 1, 1));
        b_delete_track.setPreferredSize(new Dimension(25, 25));
        b_delete_track.setToolTipText("Delete track");
        b_delete_track.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (b_delete_track.isEnabled()) {
                    b_delete_track_actionPerformed();
                }
            }
        });

        //b_view_EnsEMBL
        b_view_EnsEMBL.setMargin(new Insets(1, 1, 1, 1));
        b_view_EnsEMBL.setPreferredSize(new Dimension(25, 25));
        b_view_EnsEMBL.setToolTipText("View EnsEMBL");
        b_view_EnsEMBL.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                b_view_EnsEMBL_actionPerformed();
            }
        });

        //__cb_show_all_tracks
        __cb_show_all_tracks.setEnabled(false);
        __cb_show_all_tracks.setText("Show all tracks    ");
        __cb_show_all_tracks.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cb_show_all_tracks_actionPerformed(e);
            }
        });

        //_track_table
        _track_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ListSelectionModel rowSM = _track_table.getSelectionModel();
        rowSM.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
            	//Ignore extra messages.
                if (e.getValueIsAdjusting())
                    return;
                //Ignore empty selection.
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                if (lsm.isSelectionEmpty())
                    return;
                
                _sel_track_id = _track_table.getSelectedRow();
                
                // The highlight applies only to tracks that are currently displayed.
                if (_sel_track_id != -1
                		&& __track_list.getTrackDisplay(_sel_track_id) == true) {
                	MainFrame.__vis.highlightTrack(__track_list.getTrackName(_sel_track_id));
                }
                
                b_delete_track.setEnabled(true);
                
                // A pressed row that differs from the new selection means a drag is in progress:
                // the row at move_sel is moved to where the selection now is.
                if(move_sel != _sel_track_id && move_sel != -1){
                    moveTrack();
                }

                // The 3D toolbar always shows the start, end and offset of the selected track.
                MainFrame.__j3d_toolbar.setJ3DToolBar(__track_list
                                                      .getTrackStart(_sel_track_id),
                    __track_list.getTrackEnd(_sel_track_id),
                    __track_list.getTrackOffset(_sel_track_id));
            }
        });
        _track_table.addMouseMotionListener(new MouseMotionAdapter(){
            public void mouseDragged(MouseEvent e){
                track_table_mouseDragged(e);
            }
        });
        _track_table.addMouseListener(new MouseListener(){
            public void mouseClicked(MouseEvent e){
                ;
            }
            public void mouseEntered(MouseEvent e){
                ;
            }
            public void mouseExited(MouseEvent e){
                ;
            }
            public void  mousePressed(MouseEvent e){
                track_table_mousePressed(e);
            }
            public void mouseReleased(MouseEvent e){
                track_table_mouseReleased(e);
            }
        });
    }

    /**
     * After load sequence file, create a new track panel, update its
     * corresponding track list, and also add one row in the track table.
     * 
     * @param sp
     *            species
     * @param chr
     *            chromosome name
     * @param st
     *            start position of this track
     * @param en
     *            end position of this track
     */
    public static void createTrackPanel(String sp, String chr, int st, int en,
        int str, boolean sequence) {
        try {
            // The new track's index equals the list size before it is added, so every later call
            // uses this value as the track index.
            int track_list_size = __track_list.size();
            
            __track_list.addTrack(sp, chr, st, en, str);
            __track_list.addGenes(track_list_size);
            // Repeats and ESTs are loaded only for regions shorter than 1,000,000 bases; for
            // example, st=0 and en=999999 loads them, but en=1000000 does not.
            if( en - st < 1000000 ) {
                __track_list.addRepeats(track_list_size);
                __track_list.addESTs(track_list_size);
            }
            String track_name = __track_list.getTrackName(track_list_size);
            
            //Add to the sequence list for sde manager
            if (sequence) {
                MainFrame.sdeManager.addTrackSequence(
                        new DefaultSequence(track_name, __track_list.getSequence(track_list_size), null));
            }

            // Adding a track clears the show-all checkbox.
            if (__cb_show_all_tracks.isSelected()) {
                __cb_show_all_tracks.setSelected(false);
            }

            //If this is the first track, create TrackPanel instance           
            if (TrackPanel.inst_flag == false) {
                MainFrame.__tp_filter.add(TrackPanel.setInstance(),
                    "Data Tracks");
            } 
            
            //Otherwise, reset the table view.
            else {
                resetTrackTable();
            }
            //Enable the checkbox.
            __cb_show_all_tracks.setEnabled(true);
            MainFrame.__saving_flag = true;
            
            __trackmodel.addRow(track_name);
            // resetTrackTable clears the selection and disables the delete button. The new last
            // row is selected only after it, so the selection listener then highlights the track,
            // enables delete and fills the toolbar.
            resetTrackTable();
            // The new track is the last row of the table.
            _sel_track_id = __trackmodel.getRowCount() - 1;
            _track_table.setRowSelectionInterval(_sel_track_id, _sel_track_id);
        } catch (Exception ee) {
        	ee.printStackTrace(Sockeye.__log);
            ee.printStackTrace(System.out);
            if (__track_list.size() > __trackmodel.getRowCount()) {
                __track_list.remove(__track_list.size() - 1);
            }
        }
    }

    /**
     * After load a gff file, create a new track panel, update its corresponding
     * track list, and also add one row in the track table.
     * 
     * @param gff_file
     *            gff file
     */

    public static int createTrackPanel(File gff_file, Set feature_names, int abs_start,
        boolean sequence) {
        try {
            int track_list_size = __track_list.size();

            int start,
            end;

            String file_name = gff_file.getName();

            GFFUtils gff_utils = new GFFUtils(gff_file);
            int[] range = gff_utils.getGFFFileRange();
            // GFF coordinates are shifted by abs_start; for example, a file range of [10, 500]
            // with abs_start 1000 gives a track from 1010 to 1500.
            start = range[0] + abs_start;
            end = range[1] + abs_start;
            // A GFF file whose name matches an existing track is refused with -1 and nothing is
            // added.
            if (track_list_size != 0) {
            	//If the track name is same with the file already loaded,
            	//it means the track has been created. No need to create a new one.
                for (int i = 0; i < track_list_size; i++) {
                    if (__track_list.getTrackName(i).equals(file_name)) {
                        JOptionPane
                            .showMessageDialog(null,
                        		"You have already loaded these GFF data to their own track.",
                                "Warning", JOptionPane.WARNING_MESSAGE);
                        return -1;
                    }
                }
            }
            
            __track_list.addTrack(gff_file.getName(), start, end);

            Iterator it = feature_names.iterator();
            while(it.hasNext()){
                String feature_name = (String)it.next();
                __track_list.addGFF(track_list_size, gff_file, feature_name, abs_start);
            }
            
            String track_name = __track_list.getTrackName(track_list_size);

            // Unlike the sequence-based overload, this one clears the show-all checkbox only when
            // sequence is true.
            if (sequence == true && __cb_show_all_tracks.isSelected()) {
                __cb_show_all_tracks.setSelected(false);
            }
            
            //If this is the first track, create TrackPanel instance
            if (TrackPanel.inst_flag == false) {
                MainFrame.__tp_filter.add(TrackPanel.setInstance(),
                    "Data Tracks");
            } else {
                resetTrackTable();
            }
            //Update track table.
            __cb_show_all_tracks.setEnabled(true);
            MainFrame.__saving_flag = true;
            __trackmodel.addRow(track_name);
            resetTrackTable();
            _sel_track_id = __trackmodel.getRowCount() - 1;
            _track_table.setRowSelectionInterval(_sel_track_id, _sel_track_id);
            
            // Returns the index of the new track; -1 means either a duplicate file or a failure.
            return track_list_size;
        } catch (Exception ee) {
        	ee.printStackTrace(Sockeye.__log);
        	return -1;
        }
        
    }

    /**
     * Copies the part of a track that a feature covers (e.g. a region selected in the 3D view) to
     * a new track with the features of that part, and adds a row for it in the track table.
     * 
     * @param track_feature
     *            feature whose start and end bound the copy
     */
    public static void addPartOfTrack(TrackFeature track_feature) {
        try {
            Track track = (Track) __track_list.get(__track_list.getTrackId(track_feature.getTrackName()));
            Track part = new Track(track, track_feature.getStart(), track_feature.getEnd());
            __track_list.add(part);

            __cb_show_all_tracks.setSelected(false);
            MainFrame.__saving_flag = true;
            __trackmodel.addRow(part.getTrackName());
            resetTrackTable();
            _sel_track_id = __trackmodel.getRowCount() - 1;
            _track_table.setRowSelectionInterval(_sel_track_id, _sel_track_id);
        } catch (Exception ee) {
            ee.printStackTrace(Sockeye.__log);
        }
    }

    /**
     * Selects the row of the named track in the track table.
     * 
     * @param track_name
     *            name of the track
     */
    public static void selectTrack(String track_name) {
        int row = __track_list.getTrackId(track_name);
        _track_table.setRowSelectionInterval(row, row);
    }

    /**
     * Reset track table, set its column widths and its height.
     */
    public static void resetTrackTable() {
        // Every caller that needs a selection must set it again after this call, because clearing
        // it here also resets the 3D toolbar.
        _track_table.clearSelection();
        MainFrame.__j3d_toolbar.resetJ3DToolBar();

        b_delete_track.setEnabled(false);
        __trackmodel.setColumnWidth(_track_table);
        __trackmodel.setTableHeight(250, sp_tracks);
    }
    
    void moveTrack() {
        __trackmodel.moveRow(move_sel,  move_sel, _sel_track_id);
        __track_list.moveTrack(move_sel, _sel_track_id);
        if(__track_list.getTrackDisplay(_sel_track_id) == true){
            MainFrame.__vis.moveTrack(__track_list.getTrackName(_sel_track_id), 
                    getDisplayIndex(_sel_track_id));
            MainFrame.__vis.highlightTrack(__track_list.getTrackName(_sel_track_id));
        }
        else{
            MainFrame.__vis.unHighlightTrack();
        }
    }
    
    /**
     * Converts a table row into its position among displayed tracks by counting displayed tracks
     * from row 0 through this row, minus one. With display flags [true, false, true], row 2 gives
     * 1 and row 1 gives 0; if none of them is displayed, the result is -1.
     */
    public static int getDisplayIndex(int row){
        int index = 0;
        for(int i = row; i >= 0; --i){
            if(__track_list.getTrackDisplay(i) == true){
                ++index;
            }
        }
        return index - 1;
    }

    /**
     * Delete the current selected track, its corresponding information in track
     * table and track list, and update the GFF panel.
     */
    void b_delete_track_actionPerformed() {
        if (JOptionPane.showConfirmDialog(null,
            "Do you want to delete this data track?", "Confirmation",
            JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            
            //Remove its 3D view.                
            if(__track_list.getTrackDisplay(_sel_track_id) == true) {
                MainFrame.__vis.removeTrack(__track_list.getTrackName(_sel_track_id));
            }

            //Take out the feature types.
            List feature_type_list = __track_list.getFeatureTypeList(_sel_track_id);
            //Remove the track from the track list.
            __track_list.remove(_sel_track_id);

            for (int i = 0; i < feature_type_list.size(); i++) {
                String feature_type = feature_type_list.get(i).toString();
            }

            //Remove the row from table.
            __trackmodel.removeRow(_sel_track_id);
            resetTrackTable();

            // When the last track is gone, the checkbox is disabled and the 3D toolbar is hidden.
            if (__track_list.isEmpty()) {
                b_delete_track.setEnabled(false);
                __cb_show_all_tracks.setSelected(false);
                __cb_show_all_tracks.setEnabled(false);

                //Hide toolbar of 3D view.
                MainFrame.__j3d_toolbar.setVisible(false);
            }
            // The selection was cleared by resetTrackTable, so no track stays selected for
            // deletion.
            b_delete_track.setEnabled(false);
            DataSourcePanel.__gff_panel.update();
            // The GFF track chooser is rebuilt from column 1 of the table so it matches the
            // remaining tracks.
            GFFPanel.__cb_tracks.removeAllItems();
            for(int row = 0; row < __track_list.size(); row++) {
            	GFFPanel.__cb_tracks.addItem((String) __trackmodel.getValueAt(row, 1));
            }
        }
    }

    /**
     * Open a web page for EnsEMBL website.
     */
    void b_view_EnsEMBL_actionPerformed() {
        // CHR, START and END are placeholders. They are replaced only when the selected track is
        // displayed; otherwise no browser is opened.
        String address1 = "http://www.ensembl.org/";
        String species = ConnectionManager
            .convertEnsemblDatabaseNameToSpeciesName(__track_list
                .getDatabase(_sel_track_id));
        String url = address1
            + species
            + "/contigview?chr=CHR&vc_start=START&vc_end=END&x=36&y=11";

        if(__track_list.getTrackDisplay(_sel_track_id) == true) {
            // replaceAll treats its first argument as a regular expression; these placeholders
            // contain no special characters.
            url = url.replaceAll("CHR", __track_list.getChromosome(_sel_track_id));
            url = url.replaceAll("START", String.valueOf(__track_list
                .getTrackStart(_sel_track_id)));
            url = url.replaceAll("END", String.valueOf(__track_list
                .getTrackEnd(_sel_track_id)));

            try {
                BrowserLauncher.openURL(url);
            } catch (Exception ee) {
            	ee.printStackTrace(Sockeye.__log);
                JOptionPane.showMessageDialog(null,
                    "Cannot open Web Browser.", "Warning",
                    JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    /**
     * Update each track checkbox according to the value of this checkbox.
     * 
     * @param e
     */
    void cb_show_all_tracks_actionPerformed(ActionEvent e) {
        int size = __track_list.size();
        // Only tracks whose display flag differs from the checkbox get a new value in column 0.
        for (int i = 0; i < size; i++) {
            if (__cb_show_all_tracks.isSelected()) {
            	if (__track_list.getTrackDisplay(i) == false) {
            		__trackmodel.setValueAt(new Boolean(true), i, 0);
            	}
            } else {
            	if (__track_list.getTrackDisplay(i) == true) {
            		__trackmodel.setValueAt(new Boolean(false), i, 0);
            	}
            }
        }
        //Clean the selection.
        resetTrackTable();
        // After the reset, the last row is selected so the toolbar and delete button reflect a
        // track again.
        _sel_track_id = __trackmodel.getRowCount() - 1;
        _track_table.setRowSelectionInterval(_sel_track_id, _sel_track_id);
    }

    /**
     * This function assigns help document to its corresponding component
     */
    void initHelp() {
        CSH.setHelpIDString(_track_table, "vis_working_with_3D");
        CSH.setHelpIDString(p_center, "vis_working_with_3D");

        CSH.setHelpIDString(b_view_EnsEMBL, "data_getting_ensembl_data");
    }

    void track_table_mouseDragged(MouseEvent e){
        // The popup shows the name, from column 1, of the row being dragged.
        displayPopup(__trackmodel.getValueAt(move_sel,1).toString(), e);
        popup.show(TrackListPanel.this, e.getX(), e.getY());
    }

    void track_table_mousePressed(MouseEvent e){
        // Records the pressed row as the drag source for the selection listener and the drag
        // popup.
        move_sel = _track_table.getSelectedRow();
        if (move_sel == -1)
            return;
        
        if(__track_list.getTrackDisplay(move_sel) == true) {
        	MainFrame.__vis.highlightTrack(__track_list.getTrackName(move_sel));
        }
    }

    void track_table_mouseReleased(MouseEvent e){
        // -1 ends the move, so later selection changes no longer move rows.
        move_sel = -1;
        removePopup();
    }

    /**
     * Display a Popup after drag the track table.
     *
     * @param label_text Need to display in Popup.
     */
    public static void displayPopup(String label_text, MouseEvent e){
        JLabel label = new JLabel();
        label.setBackground(Color.gray);
        label.setText(label_text);
        // Each drag creates a new popup, and removePopup hides only the latest one.
        popup = new JPopupMenu();
        popup.add(label);
        popup.show(e.getComponent(), e.getX(), e.getY() + 20);
    }

    /**
     * Remove the popup from this panel.
     */
    public static void removePopup(){
        if(popup != null){
            popup.setVisible(false);
        }
    }
}
