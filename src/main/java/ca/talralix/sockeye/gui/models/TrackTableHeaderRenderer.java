/*
 * Renders table cells with centered text, placing the text to the left of any icon, and with a red
 * background whenever the table has a header.
 */
package ca.talralix.sockeye.gui.models;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

//---------------------------------------------------------------------------

public class TrackTableHeaderRenderer extends DefaultTableCellRenderer {

    public TrackTableHeaderRenderer() {

        super();

        setHorizontalTextPosition(SwingConstants.LEFT);
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    /**
     * Sets the red background only when the table and its header are both non-null, and returns
     * this renderer.
     */
    public Component getTableCellRendererComponent(JTable table, int col) {

        int index = -1;

        if (table != null) {

            JTableHeader header = table.getTableHeader();

            if (header != null) {
                setBackground(Color.RED);
            }
        }

        return this;

    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {

        // The default renderer sets the text and colors first, so the red background applied next
        // overrides its background.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        return getTableCellRendererComponent(table, column);
    }
}
//---------------------------------------------------------------------------
