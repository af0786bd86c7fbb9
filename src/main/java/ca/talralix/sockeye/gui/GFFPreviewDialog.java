/*
 * Shows, in a modal dialog, one row per feature of a GFF file with its coordinate range, its count
 * and a checkbox that starts ticked only for configured features. show creates a fresh table
 * model, builds the dialog, fills the model with setFilter, lays it out with init, and then blocks
 * in setVisible until the dialog is closed. Rows for unconfigured features are recorded in
 * non_editable_rows, which GFFPreviewTableModel checks to lock those rows.
 */
package ca.talralix.sockeye.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/** A dialog for previewing the features of a GFF file.
  *
  */
public class GFFPreviewDialog extends JDialog {
  
  /**
   * The current dialog, used by the button listeners to refill or dispose it.
   */
  static GFFPreviewDialog selection;
  private static String title;
  static GFFPreviewTableModel gff_model;
  private int min_start = 1000000000;
  private int max_end = -1;
  static File gff_file;
  
  private static int selected_row;
  
  /**
   * Row indexes of unconfigured features; cleared and refilled together with the model in
   * setFilter.
   */
  public static HashSet non_editable_rows = new HashSet();
  
  public static void show(Component comp, File gff_file, int row) {
    Frame frame = JOptionPane.getFrameForComponent(comp);
    // The model must exist before setFilter and init run, since both use it.
    gff_model = new GFFPreviewTableModel();
    selection = new GFFPreviewDialog(frame, gff_file);
    selection.setFilter(gff_file);
    selection.init();
    selection.setLocationRelativeTo(null);
    // Because the dialog is modal, this call returns only after it closes, so selected_row is set
    // afterwards.
    selection.setVisible(true);
    selected_row = row; 
  }
  /** Creates a new GFF preview dialog.
   */
  public GFFPreviewDialog(Frame frame, File gff_file) {
    // The title is the file name in quotes; true makes the dialog modal.
    super(frame, "'" + gff_file.getName() + "' preview", true);
    // Stored statically because the Select all listener refills the model from this file.
    GFFPreviewDialog.gff_file = gff_file;
  }
  
  /** Initializes this dialog's GUI.
   */
  public void init() {

    // Create a table with a scrolling pane
    JTable t_gff = new JTable(gff_model);
    t_gff.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    gff_model.setColumnWidth(t_gff);
        
    // Limits the size of the GFF table.
    t_gff.setMaximumSize(new Dimension(500, 50));

    // Make a scrolling pane for the table of GFF features.
    JScrollPane scroll_pane = new JScrollPane(t_gff);
    gff_model.setTableHeight(500, scroll_pane);

    // Panel holding the GFF table.
    JPanel p_gff = new JPanel();
    p_gff.setLayout(new BorderLayout());
    p_gff.add(scroll_pane, BorderLayout.CENTER);

    // Make the "Select all" and "Unselect all" buttons.
    final JButton b_select = new JButton("Select all");
    final JButton b_unselect = new JButton("Unselect all");
    // Starts disabled because setFilter has already ticked every configured feature.
    b_select.setEnabled(false);
    b_select.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	  // Select all rebuilds the whole model, so only configured features come back ticked.
	  selection.setFilter(gff_file);
	  b_select.setEnabled(false);
	  b_unselect.setEnabled(true);
	}
      });
    b_unselect.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	  // Calls setValueAt directly, so locked rows are cleared too, since isCellEditable governs
	  // only edits made in the table.
	  for (int row = 0; row < gff_model.getRowCount(); row++) {
	    gff_model.setValueAt(new Boolean(false), row, 0);
	  }
	  b_select.setEnabled(true);
	  b_unselect.setEnabled(false);
	}
      });

    // Make the action buttons for this dialog.
    JButton b_close = new JButton("Close");
    b_close.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	  selection.dispose();
	}
      });
    // Pressing Enter closes the dialog.
    getRootPane().setDefaultButton(b_close); 
    
    // Make the button panel for this dialog.
    JPanel p_button = new JPanel();
    p_button.setLayout(new BoxLayout(p_button, BoxLayout.X_AXIS));
    p_button.add(Box.createHorizontalGlue());  
    p_button.add(b_select); 
    p_button.add(Box.createRigidArea(new Dimension(10, 0)));
    p_button.add(b_unselect); 
    p_button.add(Box.createRigidArea(new Dimension(10, 0)));
    p_button.add(b_close);
    p_button.add(Box.createRigidArea(new Dimension(10, 0)));

    // Build the dialog from the panels.

    getContentPane().add(p_gff, BorderLayout.NORTH);
    getContentPane().add(p_button, BorderLayout.SOUTH);
    pack();
  }
  
  /** 
  *  Builds 2D GFF table model
  */
  public void setFilter(File gff_file) {
    GFFUtils gff_utils = new GFFUtils(gff_file);
    
    Set feature_names = gff_utils.getGFFFeatureNames();
    Iterator it = feature_names.iterator();
    // Both are cleared together so the recorded indexes match the rows that are about to be added.
    gff_model.removeAllRows();
    non_editable_rows.clear();
    while(it.hasNext()) {
      String feature_name = (String) it.next();
      int[] range = gff_utils.getGFFFeatureRange(feature_name);
      // Shown as start..end, for example 120..4500.
      String display_range = new String (
	  String.valueOf(range[0]) + ".." + 
	  String.valueOf(range[1]));
          
     int feature_count = gff_utils.getGFFFeatureCount(feature_name);
      if (GFFUtils.getKnownGFFFeatureNames(feature_names).contains(feature_name)) {
	gff_model.addRow(
	    new Object[]{
	      new Boolean(true), 
	      feature_name, 
	      display_range, 
	      new Integer(feature_count)});
      } else {
	gff_model.addRow(
	    new Object[]{
	      new Boolean(false), 
	      feature_name, 
	      display_range, 
	      new Integer(feature_count)});
	// The index of the row just added, which is the row count minus one.
	non_editable_rows.add(new Integer(gff_model.getRowCount()-1));
      }
    }
    
  }
}
