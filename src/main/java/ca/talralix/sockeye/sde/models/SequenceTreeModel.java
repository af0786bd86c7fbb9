package ca.talralix.sockeye.sde.models;

import ca.talralix.sockeye.sde.events.SequenceModelEvent;
import ca.talralix.sockeye.sde.listeners.SequenceModelListener;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * <code>SequenceTreeModel</code> Responsible for maintaining the data in the panel.
 *  When a sequence is displayed or hidden, the information contained in this class must also be changed accordingly.
 */
public class SequenceTreeModel extends DefaultTreeModel implements SequenceModelListener
{
	/**
	 * Its store is static, so this tree also sees adds and removes made through any other
	 * DefaultSequenceModel.
	 */
	private SequenceModel sequenceModel = new DefaultSequenceModel();
	
	/**
	 * Field initializers run after the super constructor call, so getRoot() already returns the
	 * root passed there.
	 */
	private DefaultMutableTreeNode sequencesRootNode = (DefaultMutableTreeNode) super.getRoot();
	
	private DefaultMutableTreeNode trackSequencesNode = new DefaultMutableTreeNode(
        "<HTML><B>Track Sequences</B></HTML>", true);
    
	private DefaultMutableTreeNode featureSequencesNode = new DefaultMutableTreeNode(
    	"<HTML><B>Feature Sequences</B></HTML>", true);
    
	private DefaultMutableTreeNode userSequencesNode = new DefaultMutableTreeNode(
    	"<HTML><B>User Sequences</B></HTML>", true);

	public SequenceTreeModel()
	{
		// The second argument true makes leaf status follow getAllowsChildren. Empty folders
		// (created with true) still show as folders, and sequence nodes (false) show as leaves.
		super(new DefaultMutableTreeNode("<HTML><B>Sequences</B></HTML>", true), true);
		// Registration is weak, so this model stays a listener only while something else
		// references it.
		sequenceModel.addListener(this);
		createDefaultTree();
	}
	
	/**
     *  To initialize this tree by creating all default nodes.
     */
	private void createDefaultTree()
	{
		// Add the three folder nodes under the root.
		super.insertNodeInto(trackSequencesNode, this.sequencesRootNode, 0);
    	super.insertNodeInto(featureSequencesNode, this.sequencesRootNode, 1);
    	super.insertNodeInto(userSequencesNode, this.sequencesRootNode, 2);	
	}
	
	/**
	 * Inserts the sequence specified by the 
	 * event into this tree.
	 * 
	 * @param e - the event that the tree model should listen for
	 * to indicate that a sequence has been added into the tree.
	 */
	public void sequenceAdded(SequenceModelEvent e)
	{
		DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(e.getSequence(), false);
		
		// If the folder is none of these three, newNode gets no parent, and getPath() below is
		// called on null.
		if(e.getDestinationFolder().equals("Track Sequences")) {
			// Index 0 puts the newest sequence first in its folder.
			super.insertNodeInto(newNode, this.trackSequencesNode, 0);
		}
		
		if(e.getDestinationFolder().equals("Feature Sequences")) {
			super.insertNodeInto(newNode, this.featureSequencesNode, 0);
		}
		
		if(e.getDestinationFolder().equals("User Sequences")) {
			super.insertNodeInto(newNode, this.userSequencesNode, 0);
		}
		
		TreeNode[] newNodeList = ((DefaultMutableTreeNode) newNode.getParent()).getPath();
		TreePath path = new TreePath(newNodeList);
		
		/*
		 * To notify listeners that a new node has been added to the tree model.
		 */
		fireTreeNodesInserted(trackSequencesNode, newNodeList, null, new Object[] { newNode });
		
		fireTreeNodesInserted(featureSequencesNode, newNodeList, null, new Object[] { newNode });
	}
	
    /**
     * Remove a sequence node from this tree. The first node, in breadth-first order, whose text matches the
     * sequence is removed.
     * 
     * @param e - the sequence to be removed from this tree model.
     */
    public void sequenceRemoved(SequenceModelEvent e)
    {
    	DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) getRoot();
		
    	Enumeration enumerator = rootNode.breadthFirstEnumeration();
						
    	while(enumerator.hasMoreElements()) {
		  	DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) enumerator.nextElement();
			  	
		  	if(tempNode.toString().equals((e.getSequence().toString()))) {
		  		// removeNodeFromParent notifies tree listeners itself. The break stops before the
		  		// enumeration continues over the changed tree.
		  		super.removeNodeFromParent(tempNode);
		  		break;
		  	}
		}
    }
}
