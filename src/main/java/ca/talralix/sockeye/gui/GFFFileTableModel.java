package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.gui.models.SockeyeTableModel;

import java.util.HashSet;
import java.util.Set;

/**
 *
 * Model (data) associated with GUIs' GFF file table.
 *
 */
class GFFFileTableModel extends SockeyeTableModel {

    public GFFFileTableModel() {
        // The first column has an empty header.
        this.addColumn("");
        this.addColumn("GFF file");
    }

    public void setValueAt(Object value, int row, int col) {
        super.setValueAt(value, row, col);
        // Notifies listeners of just this cell.
        fireTableCellUpdated(row, col);
    }

    /**
     *
     * @return the set of values in the given column
     */
    public Set getColumn(int col) {
        // A set, so duplicate values collapse, row order is lost, and null cells count once.
        Set c = new HashSet();
        Object tmp;
        for (int row = 0; row < this.getRowCount(); row++) {
            tmp = this.getValueAt(row, col);
            c.add(tmp);
        }
        return c;
    }

} // class GFFFileTableModel
