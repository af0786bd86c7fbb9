/*
 * Backs a Swing combo box with a list of items and a separately held selection, firing list-model
 * events so attached views refresh. Items given through setSource or setElementAt first pass
 * through SockeyeTextFormat.format, while addItem stores items unchanged.
 */
package ca.talralix.sockeye.gui.models;

import ca.talralix.sockeye.gui.scomponents.SockeyeTextFormat;

import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

//---------------------------------------------------------------------------

/**
 * Sockeye ComboBox Model
 *
 */
public class SockeyeComboBoxModel extends AbstractListModel implements ComboBoxModel {

    /**
     * Starts as an empty Vector and is replaced, not copied, by setSource.
     */
    List source = new Vector();
    Object selected;


    public SockeyeComboBoxModel() {
        super();
    }

    public SockeyeComboBoxModel(Vector source) {
        super();

        setSource(source);
    }

    /**
     * Inserts at index and shifts the later items; an index outside 0..size throws from the list.
     */
    public void addItem(int index, Object item) {
        source.add(index, item);
        fireIntervalAdded(this, index, index);
    }

    public Object getElementAt(int index) {
        return (source.get(index));
    }

    public int getSize() {

        if (source != null) return source.size();
        else return 0;

    }

    public Object getSelectedItem() {
        return selected;
    }

    /**
     * Returns the item's text with every space removed, e.g. chr 1 gives chr1.
     */
    public String getValue(int index) {
        return getElementAt(index).toString().replaceAll(new String(" "), "");
    }

    /**
     * Formats the given Vector in place and keeps it as the model's list, so the caller's Vector
     * changes too. A null argument leaves the model as it was, and an empty one keeps the old
     * selection.
     */
    public void setSource(Vector source) {

        if (source != null) {

            // format source
            for (int i = 0; i < source.size(); i++)
                source.setElementAt(SockeyeTextFormat.format(source.get(i).toString()), i);

            this.source = source;

            // set selection to first element
            if (source.size() > 0) setSelectedItem(source.get(0));
        }
    }

    /**
     * Replaces the item and makes it the selection; the only event fired is the one from
     * setSelectedItem.
     */
    public void setElementAt(int index, Object item) {

        item = SockeyeTextFormat.format(item.toString());
        source.set(index, item);

        setSelectedItem(item);
    }

    public void setSelectedItem(Object anItem) {
        selected = anItem;
        // Index -1 at both ends is the Swing way of signalling a selection change rather than an
        // edit of the list.
        fireContentsChanged(this, -1, -1);
    }

    /**
     * The size is read before clearing so the removal event covers 0..size-1; no event is fired
     * when the list is already empty, and the selection is kept.
     */
    public void clear() {
        int size = source.size();
        source.clear();
        if (size > 0) fireIntervalRemoved(this, 0, size - 1);
    }
}
//---------------------------------------------------------------------------
