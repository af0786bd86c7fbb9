/*
 * Keeps the open sequence panels, at most one per sequence ID, and reacts to tree, mouse, window,
 * action and model events. A selection event stores the chosen node. A later mouse press with the
 * configured click count opens a panel for that node if it is a sequence, or restores and raises
 * the existing one. Panels leave the list when their window is closing or their sequence is
 * removed from the model, and Show SDE and Hide SDE show or hide all of them.
 */
package ca.talralix.sockeye.sde.gui;

import ca.talralix.sockeye.sde.config.SDEConfig;
import ca.talralix.sockeye.sde.ds.Sequence;
import ca.talralix.sockeye.sde.events.SequenceModelEvent;
import ca.talralix.sockeye.sde.listeners.SequenceModelListener;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class SPManager implements TreeSelectionListener, WindowListener, MouseListener, ActionListener, SequenceModelListener
{
	/**
	 * Holds SequencePanel objects, looked up by comparing each panelID with a sequence ID.
	 */
	private Vector								sequencePanelList;				// open sequencePanels
	private Vector								listenerList;
	/**
	 * Set on each selection event; it is null until the first one, and mousePressed does nothing
	 * while it is null.
	 */
	private DefaultMutableTreeNode			selectedTreeNode;				// current selected sequence node

	public SPManager()
	{ 
		this.sequencePanelList = new Vector(20);
		this.listenerList = new Vector(10);
	}
	
	public void sequenceAdded (SequenceModelEvent e)
	{
	}

	public void sequenceRemoved(SequenceModelEvent e)
	{
		String sequenceID = ((Sequence)e.getSequence()).getSequenceID() ;
		
		for ( int i = 0 ; i < sequencePanelList.size() ; i++ )
		{
			// Only the first panel with a matching ID is disposed; breaking right after remove
			// also avoids reading the shifted list.
			if ( (((SequencePanel)sequencePanelList.get(i)).panelID).equals( sequenceID ))
			{
				((SequencePanel)sequencePanelList.get(i)).dispose ();		// destroy java.awt w/ removal
				sequencePanelList.remove(i);
				break;
			}
		}
	}

	public void actionPerformed(ActionEvent evt)
	{
		if (evt.getActionCommand().equals("Show SDE"))
		{
			for ( int i = 0; i < sequencePanelList.size () ; i++ )
			{
				(((SequencePanel)sequencePanelList.get(i))).show();
			}
		}
		if (evt.getActionCommand().equals("Hide SDE"))
		{
			for ( int i = 0 ; i < sequencePanelList.size () ; i++ ) 
			{
				(((SequencePanel)sequencePanelList.get(i))).hide();	
			}
		}
	}

	public void mouseClicked (MouseEvent evt) {}
	public void mouseEntered (MouseEvent evt) {}
	public void mouseExited  (MouseEvent evt) {}
	
	public void mousePressed (MouseEvent evt)
	{
		// A panel opens only when the stored node disallows children, so an empty folder never
		// opens one. The click count must also equal the configured value exactly, so a press with
		// any other count does nothing.
		boolean									newPanel=true;
		
		// ensure one node is selected and it is a leaf
		if (
		    		selectedTreeNode != null &&
				!(selectedTreeNode.getAllowsChildren()) &&
				evt.getClickCount() == SDEConfig.ClickCount.sequenceSelection
			)
		{ 
			// Declared outside the loop so that after break it still indexes the found panel for
			// the restore branch.
			int i;
			// look for Sequence Panel for selected sequence
			for ( i = 0 ; i < sequencePanelList.size() ; i++ )
			{
				if ( (((SequencePanel)sequencePanelList.get(i))).panelID.equals( ((Sequence)selectedTreeNode.getUserObject()).getSequenceID() ))
				{
					newPanel=false;
					break;
				}
			}
			if ( newPanel == true )
			{
				SequencePanel sequencePanel = new SequencePanel(((Sequence)selectedTreeNode.getUserObject()).getSequenceID());
				sequencePanel.addText(((Sequence)selectedTreeNode.getUserObject()).getSequence());
				// With this as listener, closing the window removes the panel from the list
				// through windowClosing.
				sequencePanel.addWindowListener(this);
				sequencePanelList.add(sequencePanel);
			}
			else
			{
				// restore sequencePanel if it is minimized
				if (((SequencePanel)sequencePanelList.get(i)).getState() == Frame.ICONIFIED)
				{
					((SequencePanel)sequencePanelList.get(i)).setState( Frame.NORMAL );
				}
				((SequencePanel)sequencePanelList.get(i)).toFront();	
			}
		}
	}

	public void mouseReleased(MouseEvent evt)
	{
	}


	public void valueChanged(TreeSelectionEvent evt)
	{
		// Only the last node of the event's path is kept, whatever else is selected.
		selectedTreeNode = (DefaultMutableTreeNode) (evt.getPath().getLastPathComponent());
	}

	// windowListener interfaces 
	public void windowActivated   (WindowEvent evt) {}
	public void windowClosed      (WindowEvent evt) {}
	public void windowClosing     (WindowEvent evt) 
	{ 
		// Removes the closing panel by equality, so a later press on its sequence opens a new
		// panel.
		sequencePanelList.remove(evt.getSource ()) ;
	}
	public void windowDeiconified (WindowEvent evt) {}
	public void windowDeactivated (WindowEvent evt) {}
	public void windowIconified   (WindowEvent evt) {}
	public void windowOpened      (WindowEvent evt) {}
}
