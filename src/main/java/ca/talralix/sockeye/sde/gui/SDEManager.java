/*
 * Builds the sequence manager panel, a scrolling sequence tree with its toolbar below, and wires
 * events among its parts. Toolbar commands reach the tree, the query frame and the alignment
 * frame, while tree selections and mouse presses reach SPManager, which opens sequence panels.
 * Sequences are added and removed through a SequenceModel that SPManager also listens to. Other
 * windows read the current tree selection through getSelectedSequences and areTwoLeafsSelected.
 */
package ca.talralix.sockeye.sde.gui;

import ca.talralix.sockeye.sde.config.SDEConfig;
import ca.talralix.sockeye.sde.ds.DefaultSequence;
import ca.talralix.sockeye.sde.ds.Sequence;
import ca.talralix.sockeye.sde.models.DefaultSequenceModel;
import ca.talralix.sockeye.sde.models.SequenceModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

public class SDEManager extends JPanel implements ActionListener
{
	// models
	private SequenceModel				sequenceModel = new DefaultSequenceModel();
	
	// components
	private SequenceTree				sequenceTree = new SequenceTree();
	private SequenceTreeToolbar		sequenceTreeToolbar = new SequenceTreeToolbar();

	private SDEToolbar				sdeToolbar = new SDEToolbar();
	private HiddenSDEManager		hiddenSDEManager = new HiddenSDEManager();
	private SPManager				spManager = new SPManager();
	private QueryFrame			queryFrame = new QueryFrame();
	private AlignmentFrame		alignmentFrame = new AlignmentFrame();

	public SDEManager()
	{
		// Add Listeners for SequenceTreeToolbar
		sequenceTree.addTreeSelectionListener(sequenceTreeToolbar);

		// Add Listeners for spManager
		sequenceTree.addTreeSelectionListener(spManager);
		// SPManager opens a panel on a press only if a selection event, delivered through the
		// listener registered just above, has already given it a leaf node.
		sequenceTree.addMouseListener(spManager);
		// It also hears the removal of a sequence from the model, to close that sequence's panel.
		sequenceModel.addListener(spManager);
		
		// Strips the icon from every node's label; the label is the renderer itself, so returning
		// this returns the changed component.
		sequenceTree.setCellRenderer(new DefaultTreeCellRenderer () 
		{
			public Component getTreeCellRendererComponent(
                             JTree tree,
                             Object value,
                             boolean sel,
					boolean expanded,
					boolean leaf,
                             int row,
                             boolean hasFocus) 
			{
				((JLabel) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row,
					hasFocus)).setIcon(null);
				
				return this;
			}

		});
		
			
		// Add Listeners for sequenceTreeToolbar
		sequenceTreeToolbar.addListener("New Folder", sequenceTree );
		sequenceTreeToolbar.addListener("Delete", sequenceTree );
		sequenceTreeToolbar.addListener("Up", sequenceTree );
		sequenceTreeToolbar.addListener("Down", sequenceTree );
		// Import makes the query frame visible; Alignment makes AlignmentFrame run a pairwise
		// alignment of the two selected sequences.
		sequenceTreeToolbar.addListener("Import", queryFrame );
		sequenceTreeToolbar.addListener("Alignment", alignmentFrame );
		
		// Add Listeners for sdeToolbar
		sdeToolbar.addListener("Hide SDE", this);
		sdeToolbar.addListener("Hide SDE", hiddenSDEManager);
		// On Hide SDE, spManager hides every open sequence panel.
		sdeToolbar.addListener("Hide SDE", spManager);

		// Add Listeners for hiddenSDEManager
		hiddenSDEManager.addListener(this);
		// The button on the hidden window sends Show SDE, on which spManager shows every open
		// panel again.
		hiddenSDEManager.addListener(spManager);
		
		// sequenceTree placed in Scrollpane
		SockeyeScrollPane ssp = new SockeyeScrollPane(sequenceTree);
	
		SockeyeButtonScrollPane sbsp1 =	new SockeyeButtonScrollPane(sequenceTreeToolbar);
		SockeyeButtonScrollPane sbsp2 =	new SockeyeButtonScrollPane(sdeToolbar);
		
		setLayout (new BorderLayout()); 
		
		// JScrollPane containing sequenceTree in the centre, tree toolbar below
		add (ssp, BorderLayout.CENTER);
		add (sbsp1, BorderLayout.SOUTH);
	
	}


	public Dimension getPreferredSize()
	{
		// The preferred size comes from SDEConfig, not from the tree's contents.
		return new Dimension(SDEConfig.SDEManagerWidth, SDEConfig.SDEManagerHeight);
	}
	
	
	private void hideSDE()
	{
	}


	private void showSDE()
	{
	}

	public void addSequence (Sequence sequence) {}


	/**
	 * get selected sequences from tree
	 * return type: ArrayList
	 */
	public ArrayList getSelectedSequences ()
	{
		// Get number of nodes selected
		int numOfSelectedNodes = sequenceTree.getSelectionCount() ;
		
		// Get array of nodes paths selected
		TreePath [] selectedTreePaths = sequenceTree.getSelectionPaths();

		// Create collection to hold selected default sequence nodes
		ArrayList default_sequences = new ArrayList();

		// nothing selected
		if ( selectedTreePaths == null )
		{
			// Returns an empty list, not null, so callers can test its size directly;
			// AlignmentFrame then shows its two-sequence dialog.
			return default_sequences;
		}

		for ( int i = 0; i < selectedTreePaths.length; i++ )
		{
			// Each selected node's user object is taken as a DefaultSequence; a null user object
			// is skipped, so the list can be shorter than the selection.
			DefaultSequence ds = (DefaultSequence) ((DefaultMutableTreeNode) selectedTreePaths[i].getLastPathComponent()).getUserObject();
			
			if ( ds != null )
			{
				default_sequences.add (ds);
			}
		}

		return default_sequences;
	}


	/**
	 * determine whether 2 nodes are both leaf nodes
	 * return boolean
	 */
	public boolean areTwoLeafsSelected ()
	{
		TreePath [] selectedTreePaths = sequenceTree.getSelectionPaths();

		if ( selectedTreePaths != null && selectedTreePaths.length == 2 )
		{
			// isLeaf means the node has no children at present, so an empty folder counts: a new
			// empty folder and a sequence selected together give true.
			return (
					(((DefaultMutableTreeNode)
					selectedTreePaths[0].getLastPathComponent()).
					isLeaf()) && (((DefaultMutableTreeNode)
					selectedTreePaths[1].getLastPathComponent()).
					isLeaf())
				   );
		}
	
		// False for no selection or for any count other than two.
		return false;
	}


	public void addTrackSequence (Sequence sequence)
	{
		sequenceModel.addTrackSequence (sequence);
	}

	public void removeTrackSequence (Sequence sequence)
	{
		// spManager, registered on this model, closes the matching open panel when the model
		// reports a removal.
		sequenceModel.removeTrackSequence (sequence);
	}


	public void addFeatureSequence (Sequence sequence)
	{
		sequenceModel.addFeatureSequence (sequence);
	}

	public void removeFeatureSequence (Sequence sequence)
	{
		sequenceModel.removeFeatureSequence (sequence);
	}

	
	public void addUserSequence (Sequence sequence)
	{
		sequenceModel.addUserSequence (sequence);
	}

	public void removeUserSequence (Sequence sequence)
	{
		sequenceModel.removeUserSequence (sequence);
	}
	

	/* methods specifically for testing purposes */

	public void addTrackSequence (String sequence)
	{
		// Adds three sequences with the same text under the IDs temp_01 to temp_03, each with null
		// as the third constructor argument.
		sequenceModel.addTrackSequence( new DefaultSequence("temp_01", sequence, null));
		sequenceModel.addTrackSequence( new DefaultSequence("temp_02", sequence, null));
		sequenceModel.addTrackSequence( new DefaultSequence("temp_03", sequence, null));	
	}
	public void addFeatureSequence (String sequence)
	{
		sequenceModel.addFeatureSequence( new DefaultSequence("feature_01", sequence, null));
	}
	

	public void actionPerformed(ActionEvent evt)
	{
		// Both branches are empty, so Hide SDE and Show SDE have no effect on this panel itself.
		if (evt.getActionCommand() == "Hide SDE")
		{
		}
		if (evt.getActionCommand() == "Show SDE")
		{
		}
	}
	
	
	public static void main(String[] args)
	{
		// The panel is never placed in a window, so running this only fills the model and displays
		// nothing.
		SDEManager myManager = new SDEManager();
		
		myManager.addTrackSequence("ACGCACBC");
		myManager.addFeatureSequence("AGCTCCCTCTGC");

	}
}
