package ca.talralix.sockeye.gui;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of the features tree that carries a check box state. Each node is checked on its own;
 * in DIG_IN_SELECTION mode checking a node also opens its children (see NodeSelectionListener).
 */
public class CheckboxTreeNode extends DefaultMutableTreeNode {

    public static final int SINGLE_SELECTION = 0;
    public static final int DIG_IN_SELECTION = 4;

    protected boolean is_selected = false;
    protected int selection_mode = DIG_IN_SELECTION;

    public CheckboxTreeNode(Object user_object) {
        super(user_object);
    }

    public boolean isSelected() {
        return is_selected;
    }

    public void setSelected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    public int getSelectionMode() {
        return selection_mode;
    }
}
