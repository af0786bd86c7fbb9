/*
 * Draws each features-tree node by reusing this one check box, copying in the node's text and
 * checked state on every call; the tree's selection state picks the text colour and opacity.
 */
package ca.talralix.sockeye.gui;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * Draws each CheckboxTreeNode of the features tree as a check box with the node's name.
 */
public class CheckboxTreeRenderer extends JCheckBox implements TreeCellRenderer {

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean has_focus) {
        setText(value.toString());
        setSelected(((CheckboxTreeNode) value).isSelected());
        setFont(tree.getFont());
        setForeground(selected ? UIManager.getColor("Tree.selectionForeground") : tree.getForeground());
        setBackground(UIManager.getColor("Tree.selectionBackground"));
        // The selection background is set for every row but painted only when the box is opaque,
        // so only selected rows show it.
        setOpaque(selected);
        return this;
    }
}
