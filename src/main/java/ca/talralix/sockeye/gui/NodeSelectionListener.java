package ca.talralix.sockeye.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

// Listens for mouse clicking on the checkbox nodes in the
// FeaturesPanel and dispatches the event to
// the dispFeature() method.

class NodeSelectionListener extends MouseAdapter {
  JTree tree;
  /**
   * Static, so it is shared by all listeners. dispBranch acts on whichever node was pressed last.
   */
  static CheckboxTreeNode node; // Last clicked node.

  NodeSelectionListener(JTree tree) {
    this.tree = tree;
  }

  // Listens for mouse pressing on a node in the tree.
  public void mousePressed(MouseEvent e) {
    int x = e.getX();
    int y = e.getY();
    // Outside any row this is -1, and getPathForRow(-1) gives null, which the test below catches.
    int row = tree.getRowForLocation(x, y);
    TreePath path = tree.getPathForRow(row);
    if (path == null)  // Null if outside of widget.
      return;
    // Toggles the node's "selected" status attribute.
    node = (CheckboxTreeNode)path.getLastPathComponent();
    // The new state is passed to every dispFeature call below.
    boolean is_selected = !node.isSelected();
    node.setSelected(is_selected);
    // If the "All features" box is clicked, for all tracks that
    // are displayed, every feature whose own checkbox is not
    // checked is switched on or off. Otherwise, while the root
    // is not checked, the clicked branch is switched on or off
    // on all displayed tracks.
    // Several calls to dispFeature() may be done for
    // branches that were already switched on or off,
    // but that superfluous treatment is negligible.
    int size = TrackListPanel.__track_list.size();
    int f_tree_size = FeaturesPanel.__ct_node.length;
    // The root is recognised by its "All features" label text.
    if (node.getUserObject().toString().equals("All features")) {
      for (int i = 0; i < size; i++) {
        if (TrackListPanel.__track_list.getTrackDisplay(i)) {
          for (int j = 0; j < f_tree_size; j++) {
            // Features whose own box is checked are left alone. Only unchecked ones follow the
            // root toggle.
            if (FeaturesPanel.__ct_node[j].isSelected() == false) {
              FeaturesPanel.dispFeature(i,
                                        FeaturesPanel.__ct_node[j].toString(), 
                                        is_selected);
            }
          }
        }
      }
    } else if (((CheckboxTreeNode)(tree.getModel().getRoot())).isSelected() == 
               false){
      // While the root is checked, clicking a branch changes only its checkbox, not the display.
      for (int i = 0; i < size; i++) {
        if (TrackListPanel.__track_list.getTrackDisplay(i)) {
          dispBranch(i, is_selected);
        }
      }
    }
    // Expand or collapse the children of the clicked node.
    if (node.getSelectionMode() == CheckboxTreeNode.DIG_IN_SELECTION) {
      if (is_selected == true)
        tree.expandPath(path);
      else
        tree.collapsePath(path);
      }
    // Notifies the model so that the node is repainted.
    ((DefaultTreeModel)tree.getModel()).nodeChanged(node);
    // Row 0 is the root. Its state affects every row, so the whole tree is laid out and painted
    // again.
    if (row == 0) {
      tree.revalidate();
      tree.repaint();
    }
  } // mousePressed

  // Display checked feature on the requested track
  // for the current node and its direct children:
  public static void dispBranch(int track_id, boolean is_selected)
  {
    // Works on the static node set in mousePressed, so it must be called after a press has stored
    // one.
    FeaturesPanel.dispFeature(track_id,
                             node.getUserObject().toString(), 
                             is_selected);
    if (node.isLeaf() == false) {
      int child_count = node.getChildCount();
      for (int j = 0; j < child_count; j++) {
        if (((CheckboxTreeNode)node.getChildAt(j)).isSelected() == false) {
          FeaturesPanel.dispFeature
            (track_id, node.getChildAt(j).toString(),
             is_selected);
        }
      }
    }
  }
}
