/*
 * Shows the loaded data tracks in a single-selection table with a show-all checkbox and a delete
 * button. It keeps the table model, the shared TrackListImpl in __track_list, the 3D view
 * MainFrame.__vis and the sequence tabs in MainFrame.__tp_bottom in step, all indexed by the same
 * row number. Nearly all state is static, so every instance shares one table, model, button and
 * popup. A drag reorder starts when a mouse press records the row in move_sel; when the selection
 * listener then sees a different row, moveTrack shifts the model row, 3D track, list entry and tab
 * to it. A display id of -1 means a track has no 3D display index, and the 3D calls check for it.
 */
package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.config.Configuration;
import ca.talralix.sockeye.ds.TrackListImpl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.help.CSH;
import javax.swing.ImageIcon;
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

public class TrackListPanel extends JPanel {
    static JScrollPane sp_tracks = new JScrollPane();
    /**
     * Rows follow __track_list order; column 0 holds the Boolean show flag written by the show-all
     * handler, and column 1 holds the label text shown in the drag popup.
     */
    public static TrackTableModel __trackmodel = new TrackTableModel();
    static JTable track_table = new JTable(__trackmodel);
    BorderLayout track_panel_layout = new BorderLayout();
    JPanel p_center = new JPanel();

    /**
     * Loaded once at class load by joining Configuration.getImagePath() directly to the file name,
     * so that path must already end with a separator.
     */
    static ImageIcon delete_icon = new ImageIcon(Configuration.getImagePath().concat("RowDelete24.gif"));
    static JButton b_delete_track = new JButton(delete_icon);
    public static JCheckBox __cb_show_all_tracks = new JCheckBox();
    public static TrackListImpl __track_list;
    /**
     * Row chosen in the table; it is used directly as the index into __track_list and __tp_bottom,
     * and it is the target of a drag move.
     */
    static int sel_track_id;
    static int track_id = 0;
    /**
     * Row that was selected at the moment of the mouse press, used as the source row of a drag
     * move.
     */
    static int move_sel;
    /**
     * Replaced by a new popup on each press in displayPopup.
     */
    static JPopupMenu popup = new JPopupMenu();

    public TrackListPanel() {
	try {
	    jbInit();
	}
	catch(Exception e) {
	    e.printStackTrace(Sockeye.__log);
	}
	initHelp();
    }

    //Component initialization
    private void jbInit() throws Exception  {
	// __track_list must already be assigned before any panel is built, because resetTrackTable
	// reads its size here.
	resetTrackTable();
	this.setLayout(track_panel_layout);
	sp_tracks.setAutoscrolls(true);
	b_delete_track.addActionListener(new TrackListPanel_b_delete_track_actionAdapter(this));
	b_delete_track.setEnabled(false);
	b_delete_track.setIcon(delete_icon);
	b_delete_track.setMargin(new Insets(1,1,1,1));
	b_delete_track.addMouseListener(new TrackListPanel_b_delete_track_mouseAdapter(this));
	__cb_show_all_tracks.setEnabled(false);
	__cb_show_all_tracks.setText("Show all tracks         ");
	__cb_show_all_tracks.addActionListener(new TrackListPanel_cb_show_all_tracks_actionAdapter(this));
	track_table.addMouseMotionListener(new TrackListPanel_track_table_mouseMotionAdapter(this));
	track_table.addMouseListener(new TrackListPanel_track_table_mouseAdapter(this));

	// The scroll pane sits in NORTH with a height set by resetTrackTable, so the table grows with
	// the number of tracks while the controls fill the centre.
	this.add(sp_tracks, BorderLayout.NORTH);
	this.add(p_center, BorderLayout.CENTER);
	p_center.add(__cb_show_all_tracks, null);
	p_center.add(b_delete_track, null);
	sp_tracks.getViewport().add(track_table, null);

	// Single selection keeps getSelectedRow pointing at exactly one track.
	track_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	ListSelectionModel rowSM = track_table.getSelectionModel();
	rowSM.addListSelectionListener(new ListSelectionListener()
	{
	    public void valueChanged (ListSelectionEvent e)
	    {
		// Ignore extra messages.
		if (e.getValueIsAdjusting())
		    return;
		ListSelectionModel lsm = (ListSelectionModel)e.getSource();
		if (!lsm.isSelectionEmpty())
		{
		    sel_track_id = track_table.getSelectedRow();
		    // Highlight track selected.
                    if (__track_list.getTrackDisplay(sel_track_id) != -1)
				MainFrame.__vis.highlightTrack(__track_list.getTrackDisplay(sel_track_id));
		    MainFrame.__tp_bottom.setSelectedIndex(sel_track_id);
		    b_delete_track.setEnabled(true);
		    // A plain click leaves move_sel equal to the selected row, so no move happens;
		    // pressing row 2 and dragging to row 4 gives move_sel=2 and sel_track_id=4, so the
		    // track is moved from 2 to 4.
		    if (move_sel != sel_track_id)
		    {
			moveTrack();
		    }
		}
	    }
	});

	b_delete_track.setPreferredSize(new Dimension(25, 25));
    }


    /**
       Reset track table size.
    */
    public static void resetTrackTable()
    {
	// The delete button is disabled because a row count change can leave the old selection
	// invalid; the height is 20 plus 18 per track, so 5 tracks give 400x110 and an empty list
	// gives 400x20.
	b_delete_track.setEnabled(false);
	int size = __track_list.size();
	sp_tracks.setPreferredSize(new Dimension(400,(20 + size * 18)));
	__trackmodel.column_width(track_table);
    }

    /**
       Move track data label in Tracklist table when user drags track to new position in table.
    */
    void moveTrack()
    {
	__trackmodel.moveRow(move_sel,move_sel,sel_track_id);

	// Move in 3D view and highlight track.
	int index = __track_list.getTrackDisplay(move_sel);
	if (index != -1)
	{
            if (__track_list.getTrackDisplay(sel_track_id) != -1)
	    {
		MainFrame.__vis.moveTrack(index,sel_track_id);

		MainFrame.__vis.highlightTrack(index);
	    }
	}
	else
	    MainFrame.__vis.unHighlightTrack();

	__track_list.moveTrack(move_sel,sel_track_id);

	// Move sequence tab.
	SequencePanel move_seq_panel = (SequencePanel)MainFrame.__tp_bottom.getComponentAt(move_sel);
	String title_panel = MainFrame.__tp_bottom.getTitleAt(move_sel);
	MainFrame.__tp_bottom.removeTabAt(move_sel);
	MainFrame.__tp_bottom.insertTab(title_panel,null,move_seq_panel,null,sel_track_id);
    }

    /**
       Return the display value for a given sequence data track label.
       Loops through all sequence data track labels above the given display id to
       find a non -1 display id.
       @param track The track label.
       @return Display order for given sequence data track label.
    */
    public static int setDisplayIndex(int track)
    {
        // The scan runs from track down to row 0 and returns the first displayed row plus one, not
        // its display value: with display ids [0,-1,1,-1], setDisplayIndex(3) returns 3. If no row
        // is displayed, or track is negative, it returns 0.
        for (int i = track;i >= 0;i--)
        {
            if (__track_list.getTrackDisplay(i) != -1)
                return (i + 1);
        }
        return 0;
    }


    /**
       Delete a data sequence track.
       @param e The action event for the button.
    */
    void b_delete_track_actionPerformed(ActionEvent e) {
	// With a null parent, the confirmation is not tied to a window; any answer other than Yes
	// leaves everything unchanged.
	if (JOptionPane.showConfirmDialog(null,"Do you want to delete this data track?",
    		"Confirmation",JOptionPane.YES_NO_OPTION) 
	    ==  JOptionPane.YES_OPTION )
	{
	    // The 3D removal uses the display id read before the list entry is removed.
	    int sel_track_display_id = __track_list.getTrackDisplay(sel_track_id);
	    if (sel_track_display_id != -1)
		MainFrame.__vis.removeTrack(__track_list.getTrackDisplay(sel_track_id));
            MainFrame.__tp_bottom.remove(sel_track_id);
	    // The feature types are captured before removal, so each one can be rechecked afterwards
	    // against the remaining tracks through hasFeatureType.
	    List feature_type_list = __track_list.getFeatureTypeList(sel_track_id);
	    __track_list.remove(sel_track_id);

	    // Update the feature type combo box based on track removal.
	    for (int i = 0;i < feature_type_list.size();i++)
	    {
		String feature_type = feature_type_list.get(i).toString();
		FeaturesPanel.setFeatureComboBox(feature_type,__track_list.hasFeatureType(feature_type));
	    }

	    // The model row is removed last, after which resetTrackTable resizes the table for the new
	    // count.
	    __trackmodel.removeRow(sel_track_id);
	    resetTrackTable();

	    // Reset if last track deleted.
	    if (__track_list.isEmpty())
	    {
		b_delete_track.setEnabled(false);
		FeaturesPanel.resetPanel();
		__cb_show_all_tracks.setSelected(false);
		__cb_show_all_tracks.setEnabled(false);
	    }
	    // Runs after every confirmed delete, because no row is left selected.
	    b_delete_track.setEnabled(false);
	}
    }

    /**
       Shows or hides all tracks.
       @param e The action event for the button.
    */
    void cb_show_all_tracks_actionPerformed(ActionEvent e)
    {
   	resetTrackTable();
    	// The size is read once; when the box is checked, only hidden rows (display -1) get true,
    	// and when it is cleared, only displayed rows get false, so rows already in the requested
    	// state are not written.
    	int size = __track_list.size();
    	for (int i = 0; i < size;i++)
    	    {
    		if (__cb_show_all_tracks.isSelected())
    		    {
    			if (__track_list.getTrackDisplay(i) == -1)
					__trackmodel.setValueAt(new Boolean(true),i,0);
    		    }
    		else
    		    {
    			if (__track_list.getTrackDisplay(i)!= -1)
    			{
    				__trackmodel.setValueAt(new Boolean(false),i,0);
    			}  
    		    }
    	    }
    		resetTrackTable();
    }

   void initHelp() {
	CSH.setHelpIDString(b_delete_track, "vis_remove");
    }
   
   void track_table_mouseDragged(MouseEvent e) {
		// Shows again the popup built at press time, at the drag position.
		popup.show(this,e.getX(),e.getY());
	}

    
    void track_table_mousePressed(MouseEvent e) {
		// If no row is selected the press does nothing; otherwise it shows the label popup,
		// highlights the track if it has a display id, and brings its sequence tab forward.
		move_sel = track_table.getSelectedRow();
		if (move_sel == -1)
		    return;
		displayPopup(__trackmodel.getValueAt(move_sel,1).toString(),e);
		int display_id = __track_list.getTrackDisplay(move_sel);
		if (display_id != -1)
		    MainFrame.__vis.highlightTrack(display_id);
		MainFrame.__tp_bottom.setSelectedIndex(move_sel);
    }

    void track_table_mouseReleased(MouseEvent e) {
    	removePopup();
    }
    
    void b_delete_track_mouseEntered(MouseEvent e) {
	b_delete_track.setToolTipText("Delete track");
    }

    /**
     * Builds a new popup holding the label and places it 20 pixels below the pointer in the source
     * component's coordinates.
     */
    public static void displayPopup(String label_text,MouseEvent e){
        JLabel label = new JLabel();
        label.setBackground(Color.gray);
        label.setText(label_text);
        popup = new JPopupMenu();
        popup.add(label);

        popup.show(e.getComponent(), e.getX(), e.getY() + 20);
    }

    public static void removePopup(){
        // The popup is created at class load, so this is normally non-null; hiding it leaves the
        // object in place for the next drag.
        if(popup != null)
            popup.setVisible(false);
    }
}
