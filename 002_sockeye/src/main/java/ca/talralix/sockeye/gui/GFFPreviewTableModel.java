package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.gui.models.SockeyeTableModel;

import java.util.HashSet;
import java.util.Set;

/**
 * TableModel for GFF preview table model.
 */
class GFFPreviewTableModel extends SockeyeTableModel
{

    /**
     * Constructor.
     */
    public GFFPreviewTableModel()
    {
        // Five columns. Row count is left to the no-argument superclass constructor.
        this.addColumn("Reg.");
        this.addColumn("Feature name");
        this.addColumn("Sequence region");
        this.addColumn("Score range");
        this.addColumn("Feature count");
    }

    /**
     * Update cell contents.
     * @param value
     * @param row
     * @param col
     */
    public void setValueAt(Object value, int row, int col)
    {
        super.setValueAt(value, row, col);
    }


    /**
     * Get contents of column.
     *
     * @param col the column
     * @return unique Set of contents in the column
     */
    public Set getColumn(int col)
    {
        // Duplicates collapse and row order is lost.
        Set c = new HashSet();
        for (int row = 0; row < getRowCount(); row++) {
            c.add(getValueAt(row, col));

        }
        return c;
    }


    /**
     * Set cells that are editable and cells that are not.
     * Rows listed in GFFPreviewDialog.non_editable_rows are never editable.
     *
     * @param row
     * @param col
     */
    public boolean isCellEditable(int row, int col) {
        // Rows listed as non-editable are checked first.
        if (GFFPreviewDialog.non_editable_rows.contains(new Integer(row))) {
            return false;
        }
        // Only the first (selection) column is editable.
        if (col == 0) {
            return true;
        } else {
            return false;
        }
    }
}
