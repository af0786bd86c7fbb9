package ca.talralix.sockeye.gui.models;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Default Table Model for Sockeye Tables
 *
 */
public abstract class SockeyeTableModel extends DefaultTableModel{

	/**
	 * Creates a new <code>SockeyeTableModel</code> instance. 
	 * Default has just 1st column editable
	 */
	public SockeyeTableModel(){}
	
	/**
	 * Create a new <code>SockeyeTableModel</code> instance.
	 * @param editable_column the number of columns to make editable
	 */
	public SockeyeTableModel(int editable_column){
		// Field initializers run before this body, so this value overrides the default of 1.
		_editable_column = editable_column;
	}
	
	// the default is to have just 1 column editable
	private int _editable_column = 1;
	
	/**
	 * Returns a <code>Class</code> object that identifies the most 
	 * specific class to which all <em>defined</em> objects in 
	 * <code>col</code> belong.
	 *
	 * @param col column index
	 * @return <code>Boolean.class</code> for the 1st column and
	 * 			<code>String.class</code> otherwise
	 */
	public Class getColumnClass(int col) {
		
		// Declaring column 0 as Boolean makes a JTable render and edit it as a checkbox.
		if ( col == 0)
		{
			// The Class objects are looked up once and cached in statics shared by every table
			// model.
			return (booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass);
		}
		return (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
		
	}
	
	/**
	 * Sets the maximum width of first column
	 * @param table the <code>JTable</code> to reference
	 */
	public void setColumnWidth(JTable table) {
		TableColumn column = table.getColumnModel().getColumn( 0); 
	    // The checkbox column is held at 20 pixels and cannot be resized.
	    column.setMaxWidth(20);
	    column.setResizable(false);
	}

	
	/**
	 * Sets the maximum width of a particular column to specified width
	 * @param table the <code>JTable</code> to reference
	 * @param column_number index of the column to effect
	 * @param width specific width to set the column to
	 */
	public void setColumnWidth(JTable table, int column_number, int width) {
		TableColumn column = table.getColumnModel().getColumn( column_number); 
	    column.setMaxWidth(width);
	    column.setResizable(false);
	}

	/**
	 * Sets the preferred size of <code>JScrollPane</code> to contain 
	 * every cell of table
	 * @param width the desired width
	 * @param scroll_pane the <code>JScrollPane</code> to reference
	 */
	public void setTableHeight(int width, JScrollPane scroll_pane ) {
		// Allows 20 pixels for the header plus 18 per row; for example, 5 rows give 20 + 90 = 110.
		scroll_pane.setPreferredSize( new Dimension( width,(int)(20+(getRowCount()*18))));
	}

	/**
	 * Sets the preferred size of <code>JScrollPane</code> to contain
	 * every cell of table
	 * @param scroll_pane the <code>JScrollPane</code> to reference
	 */
	public void setTableHeight(JScrollPane scroll_pane ) {
		// Uses 16 per row here; for example, 5 rows give 100. It keeps the pane's current width,
		// which is 0 before the pane has been laid out.
		scroll_pane.setPreferredSize( 
				new Dimension( scroll_pane.getWidth(),(int)(20+(getRowCount()*16))));
	}

	/**
	 * Remove all the rows from the table reference
	 */
	public void removeAllRows() {
		// Removes from the last row down, so the indices of rows not yet removed do not shift.
		for (int i = getRowCount()-1; i >= 0; --i) { 
			  removeRow(i);
		}

	}

	/**
	 * Test if column <code>col</code> is cell editable
	 * @param row row index
	 * @param col column index
	 * @return true if col < _editable_column
	 */
	public boolean isCellEditable(int row, int col) {
        if (col < _editable_column) {
            return true;
        } else {
            return false;
        }
    }

 
	
    static Class booleanClass;
    static Class stringClass;

	static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
