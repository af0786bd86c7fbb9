package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.gui.models.SockeyeTableModel;

import java.util.HashSet;
import java.util.Set;

/** Table model for GFF features
* 
*/
class GFFPreviewTableModel extends SockeyeTableModel
{

  /** Creates an empty table model for GFF features*/
  public GFFPreviewTableModel( ) {
    super();
    addColumn("");  //checkbox
    addColumn("Feature name");
    addColumn("Sequence region");
    addColumn("Feature count");
  }

  /**
   * Delegates unchanged to the superclass.
   */
  public void setValueAt(Object value, int row,int col)
  {
    super.setValueAt(value, row, col);
  }

  /** Returns a set of objects of the specified column. */
  public Set getColumn(int col)
  {
    // A set, so repeated values collapse and row order is lost.
    Set c = new HashSet();
    for (int row = 0; row < getRowCount(); row++)
    {
      c.add(getValueAt(row, col));
    }
    return c;
  }

  // Overridden methods
  public boolean isCellEditable(int row, int col)
  {
    // Locked rows are never editable. Otherwise only the checkbox column is editable.
    if (GFFPreviewDialog.non_editable_rows.contains(new Integer(row)))
      return false;
    
    if (col < 1) return true;
    return false;
  }
}
