package ca.talralix.sockeye.sde.gui;

import ca.talralix.sockeye.sde.config.SDEConfig;
import ca.talralix.sockeye.sde.events.SequenceTreeSelectionEvent;
import ca.talralix.sockeye.sde.models.DefaultSequenceModel;
import ca.talralix.sockeye.sde.models.SequenceTreeModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Extended <code>JTree</code> for displaying hierarchical list of sequences in SDE Manager.
 *
 */
public class SequenceTree extends JTree implements TreeModelListener, TreeSelectionListener, ActionListener
{

	// models
	private SequenceTreeModel		sequenceTreeModel;
	/**
	 * This model is its own instance, separate from the one SDEManager creates.
	 */
	private DefaultSequenceModel	defaultSequenceModel;

	// constructor
	public SequenceTree()
	{
		// initialize models
		sequenceTreeModel 		= 	new SequenceTreeModel();
		defaultSequenceModel 	= 	new DefaultSequenceModel();

		// The model must be installed before the listener is attached to it and before row 0 is
		// selected.
		setModel(sequenceTreeModel);
		
		// listeners for sequenceTree
		sequenceTreeModel.addTreeModelListener(this);
		addTreeSelectionListener(this);
		
		// Set properties of sequenceTree
		setAlignmentX(Component.LEFT_ALIGNMENT);
		// toggleClickCount is JTree's protected field for the number of clicks that expand or
		// collapse a node.
		toggleClickCount = SDEConfig.ClickCount.folderToggle; 	// clicks needed to toggle a folder
		setEditable( false ); 						// not editable
		setShowsRootHandles(true);
		setBorder ( BorderFactory.createCompoundBorder(
			BorderFactory.createLoweredBevelBorder(),
			BorderFactory.createEtchedBorder()
		));
		
		// Starts with row 0 selected. The toolbar actions dereference getSelectionPath, so they
		// need a selection.
		setSelectionPath(getPathForRow(0));
	}
	
	/**
	 * Replaces JTree's notification so every TreeSelectionListener receives a
	 * SequenceTreeSelectionEvent carrying the flags for leaf, top-level and user sequence.
	 */
	protected void fireValueChanged(TreeSelectionEvent evt)
	{
		/*
		 *	Event will contain new indicators:
		 * 		(1) indicates whether selection is a leaf
		 * 		(2) indicates whether selection is within user sequences
		 */
		 
		SequenceTreeSelectionEvent e;

		// check for (1)
		if ((evt.getNewLeadSelectionPath() != null) && !(((DefaultMutableTreeNode)evt.getNewLeadSelectionPath().getLastPathComponent()).getAllowsChildren()))			 
		{
			// Leaf means the node cannot have children, so an empty folder is not treated as a
			// leaf. The flag order is leaf, top-level, user sequence.
			e = new SequenceTreeSelectionEvent( evt, true, false, false );
		}
		// Check for (2)
		else if (evt.getPath().getPath().length > 1 && "<HTML><B>User Sequences</B></HTML>".equals(evt.getPath().getPathComponent(1).toString()))
		{
			// Path component 1 is a direct child of the root; the length check keeps a root-only
			// path out. "User Sequences" itself is top-level, and nodes below it are user
			// sequences.
			if (evt.getPath().getLastPathComponent().toString().equals("<HTML><B>User Sequences</B></HTML>"))
				e = new SequenceTreeSelectionEvent( evt, false, true, true ); // is leaf? is top-level? is user sequence?
			else
				e = new SequenceTreeSelectionEvent( evt, false, false, true ); // is leaf? is top-level? is user sequence?
		}
		else
		{
			e = new SequenceTreeSelectionEvent( evt, false, false, false);
		}

		// Guaranteed to return a non-null array          
		Object[] listeners = listenerList.getListenerList();

		// Process the listeners last to first, notifying those that are interested in this event
		for ( int i = listeners.length - 2; i >= 0; i -= 2)
		{
			// listenerList stores pairs of class and listener, hence the step of 2 and the class
			// test on the even slot. Notifying last to first follows Swing's usual order.
			if (listeners[i]==TreeSelectionListener.class)
			{
				((TreeSelectionListener)listeners[i+1]).valueChanged(e);         
            		}
		}
	}



	/**
	 * The minimum size of <code>SequenceTree</code> equals its preferred size.
	 *
	 * @return	the preferred size
	 */
	public Dimension getMinimumSize()
	{
		// Together with getMaximumSize, this fixes the tree at its preferred size in layouts that
		// honour these bounds.
		return getPreferredSize();
	}
	
	public Dimension getMaximumSize()
	{
		return getPreferredSize();
	}

	/**
	 * Deletes the selected <code>DefaultSequence</code> nodes or <code>DefaultSequenceFolder</code> 
	 * node from Sequence Tree
	 *
	 *
	 */
	private void deleteSelectedNode()
	{
		DefaultMutableTreeNode selectedNode;
		// Requires a current selection. The selection is moved to row 0 before removing, so it
		// never refers to a detached node.
		selectedNode = (DefaultMutableTreeNode) (super.getSelectionPath().getLastPathComponent());
		
		// set default selection to "Root"
		setSelectionPath(getPathForRow(0));
		
		// if folder selected (not leaf) then make sure no child is present
		if (selectedNode.getAllowsChildren())
		{
			// Folders are removed only when they are empty, and removal goes through the tree
			// model so views are notified.
			if (selectedNode.getChildCount() == 0) // only remove if node does not have children
				sequenceTreeModel.removeNodeFromParent(selectedNode);
			else
				JOptionPane.showMessageDialog 
				(null,"Non-empty folders cannot be deleted","Folder contains Data", JOptionPane.ERROR_MESSAGE );
		}
		else 				// not a folder, thus is a sequence
		{
			// Sequences are not removed from the tree model here. Removal goes through
			// defaultSequenceModel.
			defaultSequenceModel.removeSequence(selectedNode.getUserObject());
		}
		
	}

	/**
	 * Creates a new folder node as the first child
	 * node of the selected node.
	 *
	 */
	private void newFolder()
	{
		DefaultMutableTreeNode selectedNode;
		selectedNode = (DefaultMutableTreeNode) (super.getSelectionPath().getLastPathComponent());

		// create new UserFolder under selectedNode
		DefaultMutableTreeNode newNode = new DefaultMutableTreeNode( "New Folder" );
		// Inserting under a node that disallows children throws, so a selected sequence node is
		// turned into a folder first.
		selectedNode.setAllowsChildren(true);
		((DefaultTreeModel) this.getModel()).insertNodeInto (newNode, selectedNode, 0 );
	}
	
	/**
	 * Moves selected node up or down but disallows relocation outside its parent node.
	 * Moving upwards (when current index is 0) will have no effect (same applies
	 * to moving down - last child of parent remains unaltered).
	 *
	 */
	private void moveNode(ActionEvent evt)
	{
		// get the current selected sequence node (source event)
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) (super.getSelectionPath().getParentPath().getLastPathComponent());
		// Requires a selected node that has a parent. The root has no parent path.
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) (super.getSelectionPath().getLastPathComponent());
		int currentNodeIndex = ((DefaultTreeModel) this.getModel()).getIndexOfChild(parentNode, selectedNode);
		int numOfNodes = parentNode.getChildCount();
		// attempt to change position
		if (evt.getActionCommand().equals("Up"))
		{
			currentNodeIndex--;
			if(currentNodeIndex < 0)
				currentNodeIndex = 0;
			// insert detaches the node first, so indices refer to the remaining children. With 4
			// children, moving up from index 2 inserts at 1. Moving down from index 3 clamps 4 to
			// 3 and leaves the order unchanged. insert bypasses the tree model, so views see the
			// change only after the reload below.
			parentNode.insert(selectedNode, currentNodeIndex);
		}
		else // Down
		{
			currentNodeIndex++;
			if(currentNodeIndex >= numOfNodes)
				currentNodeIndex = numOfNodes - 1;
			parentNode.insert(selectedNode, currentNodeIndex);
		}
		
		// update tree
		((DefaultTreeModel) this.getModel()).reload(parentNode);
		
		// keep the moved node selected
		getSelectionModel().setSelectionPath(new TreePath(selectedNode.getPath()));
	}

// actionListeners for SequenceTreeToolbar buttons
public void actionPerformed(ActionEvent evt)
{
	// The commands are checked independently, and each one matches at most one branch.
	if(evt.getActionCommand().equals("New Folder")) 	// "Folder" button is pushed
		newFolder();
	if(evt.getActionCommand().equals( "Delete")) 	// "delete" is activated
		deleteSelectedNode();
	if(evt.getActionCommand().equals("Up")) 	// "Up" is activated
		moveNode(evt);
	if(evt.getActionCommand().equals("Down")) 	// "Down" is activated
		moveNode(evt);
}
   

/**
 * MouseListeners
 *
 */
public void mouseClicked(MouseEvent evt) 
{
}

public void mouseEntered(MouseEvent evt)
{
}

public void mouseExited(MouseEvent evt)
{
}

public void mousePressed(MouseEvent evt) 
{
	if(	
		    	evt.getClickCount() == SDEConfig.ClickCount.sequenceSelection 	&&
	   	!( ((DefaultMutableTreeNode) super.getSelectionPath().getLastPathComponent())).getAllowsChildren()// leaf check
	)
	{
	}
}

public void mouseReleased(MouseEvent evt)
{
}


/**
 * JTreeSelectionListeners
 *
 */
public void valueChanged(TreeSelectionEvent evt)
{
} // end valueChanged ()



// TreeModelListener(s) for SequenceTree
public void treeNodesChanged     (TreeModelEvent evt) {}
public void treeNodesRemoved     (TreeModelEvent evt) {}
public void treeStructureChanged (TreeModelEvent evt) {}
public void treeNodesInserted    (TreeModelEvent evt) {}
}
