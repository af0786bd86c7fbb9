package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.gui.models.SockeyeTableModel;

import java.util.HashSet;
import java.util.Set;

/**
 * TableModel for GFF File table model.
 */
class GFFFileTableModel extends SockeyeTableModel
{


    /**
     * Constructor.
     */
    public GFFFileTableModel()
    {
        // Starts with no rows.
        super(0);
        // The first column has an empty header.
        this.addColumn("");
        this.addColumn("GFF file");
    }

    /**
     * Keep track of changes made to the data model.
     */
    public void setValueAt(Object value, int row, int col)
    {
        super.setValueAt(value, row, col);
        // Notifies listeners that this single cell changed.
        fireTableCellUpdated(row, col);
    }


    /**
     * Get contents of a single column as a Set.
     *
     * @param col the column to retrieve
     * @return set of column contents
     */
    public Set getColumn(int col)
    {
        // A HashSet, so duplicate values collapse and row order is lost.
        Set c = new HashSet();

        for (int row = 0; row < getRowCount(); row++) {
            c.add(getValueAt(row, col));

        }
        return c;
    }

}
