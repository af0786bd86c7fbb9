/*
 * Lets the user import GFF files into a table, preview one, and load its configured features into
 * a new track or an existing one. Shared state is static: the table rows, gff_files and gff_tracks
 * are parallel lists kept in step by row index, and a selected row is looked up in all three. The
 * field y carries the file table's height from setImportPanel to setAddToNewPanel and
 * setAddToExistingPanel, so those three must run in that order for the panels not to overlap. The
 * submit buttons stay disabled until the first file is imported, and resetPanel empties the table,
 * both lists and the track combo box.
 */
package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.config.Configuration;
import ca.talralix.sockeye.gui.scomponents.SockeyeTextField;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

/** For importing GFF files
*
*/
public class GFFPanel extends JPanel {
  
  // Table model: files 
  public static GFFFileTableModel file_model = 
    new GFFFileTableModel();  
    
  // Row of the selected GFF file in the table of imported
  // files, used by various actionEvents. 
  static int selected_row;
  
  // selected_track: Index of the selected track in the list of tracks
  static int selected_track;

  // All known GFF feature names imported for selected_row.
  public static Set feature_names = null;

  // ArrayList of imported files corresponding to the rows in the file_table.
  public static ArrayList gff_files = new ArrayList();

  // ArrayList of TrackListPanel track indices for tracks built from the
  // imported gff files, set at the row index of the file.
  public static ArrayList gff_tracks = new ArrayList();
 
  static JPanel p_import = new JPanel();
  static JPanel p_new = new JPanel();
  static JPanel p_exist = new JPanel();
  /**
   * Width passed to setTableHeight each time a file row is added.
   */
  final int TABLE_WIDTH = 250;
  static JPanel p_buttons = new JPanel();
  static JButton b_new_submit = new JButton(Configuration.submit_icon);
  static JButton b_exist_submit = new JButton(Configuration.submit_icon);
  static JButton b_preview = new JButton("Preview");
  public static JButton b_add_genome = new JButton("Add genome");
  static JButton b_help = new JButton(Configuration.help_icon);
  static JButton b_file = new JButton("File");
  static JButton b_import_help = new JButton(Configuration.help_icon);
  static JPanel p_import_buttons = new JPanel();

  // Table of imported GFF files
  static JScrollPane sp_files = new JScrollPane();
  /**
   * Shares file_model: column 0 holds a Boolean set true once the file is loaded into a track, and
   * column 1 holds the file name.
   */
  static JTable file_table = new JTable(file_model);

  /**
   * Read as text and parsed with Integer.parseInt when adding to an existing track, so non-integer
   * text throws before any feature is added.
   */
  private static SockeyeTextField tf_abs_start = 
      new SockeyeTextField(0);
  
  /**
   * Rebuilt from column 1 of the track model in row order, so its selected index is used directly
   * as the track index.
   */
  public static JComboBox __cb_tracks = new JComboBox();
  private static String[] tracks = null;
  
  /**
   * Height of the file table area, 0 when no files are listed; later panels are offset by it.
   */
  private static int y;
 
  /** Creates a new GFF panel.
   */
  public GFFPanel() {
    // Exceptions from wiring or layout are printed to Sockeye.__log instead of being thrown, so
    // the panel may end up only partly built.
    try {
	b_file.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
	      b_file_actionPerformed(e);
	    }
	  });
	b_preview.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
	      b_preview_actionPerformed(e);
	    }
	  });
	b_new_submit.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
	      b_new_submit_actionPerformed(e);
	    }
	  }
	);
	
	b_exist_submit.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
	      b_exist_submit_actionPerformed(e);
	    }
	  }
	);
	
	b_help.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
	      b_help_actionPerformed(e);
	    }
	  }
	);
	
	// Nothing can be submitted before a file exists; b_file_actionPerformed enables both buttons.
	b_new_submit.setEnabled(false);
	b_exist_submit.setEnabled(false);
	update();
    } catch(Exception e) {
      e.printStackTrace(Sockeye.__log);
    }
  }

  // SETTING UP GUI

  /** Lays out this panel.
   */
  public void update() {
    
    // With a null layout every child is placed by setBounds at absolute coordinates.
    setLayout(null);
    setPreferredSize(new Dimension(300, 800));
    
    // Must run first, because it sets y, which the next two methods use for their offsets.
    setImportPanel();
    setAddToNewPanel();
    setAddToExistingPanel();
    
    
  }
  private void setImportPanel() {
    p_import.setLayout(null);
    p_import.setBorder(new TitledBorder(Configuration.gui_blue_border,"Import GFF file"));
    p_import.setBackground(Configuration.gui_blue);
        
    int files_count = file_table.getRowCount();
    // The extra row in the height formulas below leaves room for the header. For example, with 3
    // files and row height h, y = 4h and no scrollbar; with 10 files, y = 9h and the vertical
    // scrollbar always shows.
    int max_visible_rows = 8;
    if (files_count != 0) {
      
      sp_files.setHorizontalScrollBarPolicy(
          JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      if (files_count > max_visible_rows) {
	y = (max_visible_rows + 1) * file_table.getRowHeight();
	sp_files.setVerticalScrollBarPolicy(
	    JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      } else {
	y = (file_table.getRowCount() + 1) * file_table.getRowHeight();
	sp_files.setVerticalScrollBarPolicy(
	    JScrollPane.VERTICAL_SCROLLBAR_NEVER);
      }
      
      // The height y + 70 leaves room for the button strip placed at 30 + y.
      p_import.setBounds(0, 10, 230, y + 70);
      p_import.add(sp_files, null);
      
      sp_files.getViewport().add(file_table, null);
      sp_files.setBounds(15, 20, 200, y);
      file_table.setSelectionMode(
	  ListSelectionModel.SINGLE_SELECTION);
      file_model.setColumnWidth(file_table);
      // The Preview button appears only once at least one file is listed.
      p_import_buttons.add(b_preview);
      
      
    } else {
      y = 0;
      p_import.setBounds(0, 10, 230, 70); 
    }
    
    p_import.add(p_import_buttons, null);   
    p_import_buttons.setBackground(Configuration.gui_blue);
    // The button strip sits just below the table, or at the top when y is 0.
    p_import_buttons.setBounds(5, 30 + y, 220, 35);
    p_import_buttons.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
    p_import_buttons.setLayout(null);
    p_import_buttons.add(b_file);
    p_import_buttons.add(b_import_help);
    
    
    b_file.setBounds(10,5,60,25);
    b_file.setMargin(new Insets(1,2,1,2));
    
    b_preview.setBounds(80,5,60,25);
    b_preview.setMargin(new Insets(1,2,1,2));
    
    add(p_import, null);
  }
  private void setAddToNewPanel() {
    p_new.setLayout(null);
    // The panel starts at y + 90, just under the import panel, which ends at 10 + y + 70.
    p_new.setBounds(0, y + 90, 230, 60);
    p_new.add(Box.createHorizontalGlue());
    p_new.setBorder(new TitledBorder(Configuration.gui_blue_border,"Add to new track"));
    p_new.setBackground(Configuration.gui_blue);
    
    JLabel l_load = new JLabel("Load data");
    l_load.setBounds(125,25,60,25);
    p_new.add(l_load, null);

    b_new_submit.setBounds(190,25,25,25);
    b_new_submit.setMargin(new Insets(1,2,1,2));
    p_new.add(b_new_submit, null); 
    
    add(p_new, null);
  }
  /** Sets up the panel for adding GFF data to an existing track.
   */
  public void setAddToExistingPanel() {
    // The existing-track panel is shown only when the track model has rows, but the help button is
    // placed either way.
    int tracks_count = TrackListPanel.__trackmodel.getRowCount();
    if (tracks_count > 0) {
      p_exist.setLayout(null);
      // The panel starts at y + 160, below the new-track panel, which ends at y + 150.
      p_exist.setBounds(0, y + 160, 230, 130);
      p_exist.add(Box.createHorizontalGlue());
      p_exist.setBorder(new TitledBorder(Configuration.gui_blue_border,"Add to existing track"));
      p_exist.setBackground(Configuration.gui_blue);
      
      // Get a list of tracks
      
      __cb_tracks.setBounds(15, 25, 200, 20);
      // The list is cleared before refilling so it mirrors the current track model instead of
      // piling up duplicates across layouts.
      __cb_tracks.removeAllItems();
      for (int row = 0; row < tracks_count; row++) 
	__cb_tracks.addItem((String)TrackListPanel.__trackmodel.getValueAt(row, 1));
      p_exist.add(__cb_tracks, null);
      
      JLabel l_abs_start = new JLabel("Abs start coord");
      l_abs_start.setBounds(35, 60, 100, 20);
      p_exist.add(l_abs_start, null);
  
      tf_abs_start.setBounds(125, 60, 90, 20);
      p_exist.add(tf_abs_start, null);
  
      JLabel l_load = new JLabel("Load data");
      l_load.setBounds(125, 95, 60, 25);
      p_exist.add(l_load, null);
  
      b_exist_submit.setBounds(190, 95, 25, 25);
      b_exist_submit.setMargin(new Insets(1,2,1,2));
      p_exist.add(b_exist_submit, null);
      
      add(p_exist, null);
    }
    
    
    // Placed at y + 300, just below the existing-track panel, which ends at y + 290.
    b_help.setBounds(205, y + 300, 25, 25);
    b_help.setMargin(new Insets(2,2,1,1));
    add(b_help, null);
      
  }
  
  
  // LISTENERS
  
  public void b_file_actionPerformed(ActionEvent e) {
    
    JFileChooser fc = new JFileChooser(); 
    
    // The chooser opens in the configured GFF directory.
    fc.setCurrentDirectory (new File(Configuration.getGFFPath()));
    
    int result = fc.showDialog(null, "Import");
    if (result == JFileChooser.APPROVE_OPTION) {
      
      File gff_file = fc.getSelectedFile();
      // Duplicates are detected by file name alone, so a file with the same name in another
      // directory is also refused.
      Set file_names = file_model.getColumn(1);
      String gff_file_name = gff_file.getName();
      if (file_names.contains(gff_file_name)) {
	JOptionPane.showMessageDialog( null, "You have already imported this file.", 
	    "Warning", JOptionPane.ERROR_MESSAGE);
	    
	return;
      }
      
      // A file the GFF parser cannot read is not imported.
      try {
	// A GFFFormatException here shows its message, and none of the lists or the table change.
	GFFUtils.validate(gff_file);
      } catch (GFFFormatException ex) {
	JOptionPane.showMessageDialog( null, ex.getMessage(), 
	    "Warning", JOptionPane.ERROR_MESSAGE);
	return;
      }
      
      // gff_files is indexed by table row, so it must be appended exactly when a row is added.
      // gff_tracks is too: its entry is set when the file is loaded as a track.
      gff_files.add(gff_file); 
      gff_tracks.add(null);
      
      // The row count before adding equals the new row's index, and so the index of the file just
      // appended to gff_files.
      int row = file_table.getRowCount();
      file_model.addRow(new Object[]{new Boolean(false),gff_file_name});
      file_model.setTableHeight(TABLE_WIDTH, sp_files);
    
      // Lays the panel out again so the taller table pushes the lower panels down.
      updateUI();
      setImportPanel();
      setAddToNewPanel();
    
      setAddToExistingPanel();
      // Selected after the layout, whose setSelectionMode clears the selection.
      file_table.getSelectionModel().setSelectionInterval(row, row);
      // Enabled here, once the first import succeeds.
      b_new_submit.setEnabled(true);
      b_exist_submit.setEnabled(true);
	   
    }
  }
  
  
  public void b_preview_actionPerformed(ActionEvent e) {
   
    // getSelectedRow gives -1 when nothing is selected, which the test below catches.
    selected_row = file_table.getSelectedRow();
    
    if (selected_row > -1) {
      // The row index is passed along so the dialog can refer back to this file's row.
      GFFPreviewDialog.show(this, 
			      (File)gff_files.get(selected_row), selected_row);
       
    } else {
      JOptionPane.showMessageDialog( null, "GFF file is not selected. Please select the file", 
	  "Warning", JOptionPane.ERROR_MESSAGE);
    }
  }
  
  void b_help_actionPerformed(ActionEvent e) {
  }
  
  public void b_new_submit_actionPerformed(ActionEvent e) {
    
    selected_row = file_table.getSelectedRow();
    
    if (selected_row > -1) {
      
      // Get feature names from gff file
      GFFUtils gff_utils = new GFFUtils((File)gff_files.get(selected_row)); 
      
      // Keeps only the feature names that are configured, so the track gets just those.
      feature_names = GFFUtils.getKnownGFFFeatureNames(gff_utils.getGFFFeatureNames());
      // Warns when some but not all features are configured; the track is still created from the
      // known ones.
      if (!feature_names.containsAll(gff_utils.getGFFFeatureNames()) && !feature_names.isEmpty())
	message();
      
      if (!feature_names.isEmpty()) {
	
	// The returned track index is stored in gff_tracks at this file's row.
	int track = TrackListPanel.createTrackPanel(
	    (File)gff_files.get(selected_row), feature_names, 0, false);
	// Column 0 true marks the file as loaded.
	file_model.setValueAt(new Boolean(true), selected_row, 0);
	
	// Keeps track of added GFFs and corresponding tracks.	
	gff_tracks.set(selected_row, new Integer(track));
	// Adding a genome becomes possible once a track has been built from a GFF file.
	b_add_genome.setEnabled(true);
	
      } else {
	
	// No configured features at all: only the warning is shown, and no track is created.
	message();
	  
      }
    } else {
      
      JOptionPane.showMessageDialog( null, "GFF file is not selected. Please select the file", 
	  "Warning", JOptionPane.ERROR_MESSAGE);
      
    }
  }
  
  public void b_exist_submit_actionPerformed(ActionEvent e) {
    
    selected_row = file_table.getSelectedRow();
    // The combo index, which is -1 if nothing is chosen, is used as the track index in every call
    // below.
    selected_track = __cb_tracks.getSelectedIndex();
      
    
    if (selected_row > -1) {
            
      // Get feature names from gff file
      GFFUtils gff_utils = new GFFUtils((File)gff_files.get(selected_row)); 
        
      feature_names = GFFUtils.getKnownGFFFeatureNames(gff_utils.getGFFFeatureNames());
      if (!feature_names.containsAll(gff_utils.getGFFFeatureNames()) && !feature_names.isEmpty())
	message();
      
      // Add all known features to the selected track
      if (!feature_names.isEmpty()) {
 	  
	// This offset is passed unchanged to addGFF for every feature.
	int abs_start = Integer.parseInt(tf_abs_start.getValue());
	  
	Iterator it = feature_names.iterator();
	// Add to track the imported GFF 
	while (it.hasNext()) {
	  String feature_name = (String) it.next(); 
	
	  // Check gff coordinates are within track start and end of the track
	  int[] range = gff_utils.getGFFFileRange();
	  int track_start = TrackListPanel.__track_list.getTrackStart(selected_track);
	  int track_end = TrackListPanel.__track_list.getTrackEnd(selected_track);
	  // The file is refused only when its range lies wholly before or after the track. For
	  // example, a range of 500..900 against a track of 1000..2000 fails, since 900 <= 1000; a
	  // range ending exactly at the track start also counts as outside.
	  if (range[1] <= track_start || range[0] >= track_end) {
	    JOptionPane.showMessageDialog( null, "All GFF features coordinates are outside selected track.", 
		  "Warning", JOptionPane.ERROR_MESSAGE);
	    return;
	  }
	
	  TrackListPanel.__track_list.addGFF(
	      selected_track, 
	      (File)gff_files.get(selected_row), 
	      feature_name, 
	      abs_start);
	      
	  // The features combo box is enabled only when the target track is displayed.
	  if (TrackListPanel.__track_list.getTrackDisplay(selected_track))
	    FeaturesPanel.__cb_gff_feature.setEnabled(true);
	  
	  // Draws the feature right away only if its type is ticked in the Features tree, the track is
	  // shown, and the track actually holds this type.
	  if (FeaturesPanel.__displayed_features.contains(feature_name) && 
	      TrackListPanel.__track_list.getTrackDisplay(selected_track) && 
	      TrackListPanel.__track_list.hasFeatureType(selected_track, feature_name))
	    FeaturesPanel.dispFeature(selected_track, feature_name, true);
	   
	} 
	// The file is marked loaded after every known feature has been added; gff_tracks is not
	// changed on this path.
	file_model.setValueAt(new Boolean(true), selected_row, 0);
      } else {
	
	message();
	  
      }
    } else {
      
      JOptionPane.showMessageDialog( null, "GFF file is not selected. Please select the file", 
	  "Warning", JOptionPane.ERROR_MESSAGE);
      
    }
  }

  private void message() {
    String message = "Some features in the selected GFF file are not configured.";
    message = message.concat("They will appear unchecked in the Preview table. \n");
    message = message.concat("To display these features, they must be configured in user_config.XML using the Feature Template provided.");
    JOptionPane.showMessageDialog( null, message, 
	"Warning", JOptionPane.ERROR_MESSAGE);
  }
  
  public void b_add_genome_actionPerformed(ActionEvent e) {
    
    selected_row = file_table.getSelectedRow();
    if (selected_row > -1) {
      // Nothing is done for a selected file yet
      return;
    } else {
      
      JOptionPane.showMessageDialog( null, "GFF file is not selected. Please select the file", 
	  "Warning", JOptionPane.ERROR_MESSAGE);   
    }
  }
  /**
   * Clears the table and the lists indexed by its rows together, so the row indexes stay aligned.
   * The layout is not rebuilt here; resetting y makes the next layout start with an empty file
   * table area.
   */
  public static void resetPanel() {
    
    file_model.removeAllRows();
    gff_files.clear();
    gff_tracks.clear();
    __cb_tracks.removeAllItems();
    y = 0;       
  }
}
