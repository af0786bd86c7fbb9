package ca.talralix.sockeye.sde.gui;

import ca.talralix.sockeye.config.Configuration;
import ca.talralix.sockeye.gui.MainFrame;
import ca.talralix.sockeye.gui.Sockeye;
import ca.talralix.sockeye.gui.scomponents.SockeyeButton;
import ca.talralix.sockeye.sde.config.SDEConfig;
import ca.talralix.sockeye.sde.events.SequenceTreeSelectionEvent;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.help.CSH;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * The <code>SequenceTreeToolbar</code> class represents the navigation
 * toolbar for the <code>SequenceTreeDisplayWindow</code>
 * It provides some of the same functionality of the <code>SequenceTreePopupMenu</code>
 * but faster and easier access
 */

public class SequenceTreeToolbar extends JPanel implements TreeSelectionListener {
	
	/**
	 * Keep this field above the button fields. Field initializers run in declaration order, and
	 * the icons below are built from this path.
	 */
	private final String imagePath = SDEConfig.Path.imagePath;
	
	SockeyeButton newFolderButton = new SockeyeButton(new ImageIcon(imagePath.concat("Open16.gif")), "Create New Folder");
	SockeyeButton deleteButton = new SockeyeButton(Configuration.delete_icon, "Delete Selected Folder/Sequence");
	SockeyeButton importButton = new SockeyeButton(new ImageIcon(imagePath.concat("Import16.gif")), "Import Sequence into SDE");
	SockeyeButton exportButton = new SockeyeButton(new ImageIcon(imagePath.concat("Export16.gif")), "Export Sequence from SDE");
	SockeyeButton upButton = new SockeyeButton(new ImageIcon(imagePath.concat("Up16.gif")), "Move Sequence Up within the folder");
	SockeyeButton downButton = new SockeyeButton(new ImageIcon(imagePath.concat("Down16.gif")), "Move Sequence Down within the folder");
	SockeyeButton alignmentButton = new SockeyeButton("A", "Align two sequences using biojava");
	SockeyeButton helpButton = new SockeyeButton(Configuration.help_icon);
	
	/**
	 * Counts consecutive sequence selection events. Any non-sequence selection resets it to 0, and
	 * it drops back to 1 unless exactly two leaves are selected.
	 */
	private int sequencesSelected = 0;
	
	/**
	 * Class Constructor
	 */

	public SequenceTreeToolbar() {
		// helpButton is a field, so it is already built before this body runs and can take its
		// help ID first.
		initHelp();
		// Left-aligned with zero gaps, so buttons and separators sit flush against each other.
		setLayout(new FlowLayout(FlowLayout.LEFT,0,0));

		newFolderButton.setAlignmentX(LEFT_ALIGNMENT);
		newFolderButton.setActionCommand("New Folder");
		// Every action button starts disabled; valueChanged turns buttons on to match whatever is
		// selected.
		newFolderButton.setEnabled(false);

		deleteButton.setAlignmentX(LEFT_ALIGNMENT);
		deleteButton.setActionCommand("Delete");
		deleteButton.setEnabled(false);
		
		importButton.setEnabled(false);
		importButton.setAlignmentX(LEFT_ALIGNMENT);
		importButton.setActionCommand("Import");
		
		exportButton.setAlignmentX(LEFT_ALIGNMENT);
		exportButton.setActionCommand("Export");
		exportButton.setEnabled(false);	
		
		upButton.setAlignmentX(LEFT_ALIGNMENT);
		upButton.setActionCommand("Up");
		upButton.setEnabled(false);
		
		downButton.setAlignmentX(LEFT_ALIGNMENT);	
		downButton.setActionCommand("Down");
		downButton.setEnabled(false);
		
		alignmentButton.setAlignmentX(LEFT_ALIGNMENT);	
		alignmentButton.setActionCommand("Alignment");
		alignmentButton.setSize();
		alignmentButton.setFont( new Font("SansSerif", Font.BOLD, 20) );	//Slightly larger than default
		alignmentButton.setEnabled(false);
		
		helpButton.setAlignmentX(LEFT_ALIGNMENT);
		if( Sockeye.getHelpBroker() != null ) {
			helpButton.addActionListener(new CSH.DisplayHelpFromSource(Sockeye.getHelpBroker()));
		}
		
		//adding buttons and small lines to the Jpanel
		add(newFolderButton);
		add(deleteButton);
		add(new JToolBar.Separator());
		add(importButton);
		add(exportButton);
		add(new JToolBar.Separator());
		add(upButton);
		add(downButton);
		add(new JToolBar.Separator());
		add(alignmentButton);
		add(helpButton);
	}

	/**
	 * Returns the maximum size of this component.
	 * Hardcoded to whatever the minimum size is
	 * 
	 * @return A Dimension containing the maximum width and height of this Component
	 */

	public Dimension getMaximumSize() {
		// Stops containers such as BoxLayout from stretching the toolbar beyond its minimum size.
		return getMinimumSize();
	}

	/**
	 * Adds a listener to the <code>SequenceTreeToolbar</code>
	 * 
	 * @param destinationButton the String representation of the button this Listener
	 * 	corresponds to.
	 * @param listener the listener to be added to the component
	 */

	public void addListener(String destinationButton, ActionListener listener) {
		// Names match exactly and are case sensitive. Any other name is silently ignored, and each
		// call adds the listener again, so repeated calls fire it repeatedly.
		if( destinationButton.equals("New Folder") ) {
			newFolderButton.addActionListener(listener);
		}
		if( destinationButton.equals("Delete") ) {
			deleteButton.addActionListener(listener);
		}
		if( destinationButton.equals("Up") ) {
			upButton.addActionListener(listener);
		}
		if( destinationButton.equals("Down") ) {
			downButton.addActionListener(listener);
		}
		if( destinationButton.equals("Import") ) {
			importButton.addActionListener(listener);
		}
		if( destinationButton.equals("Export") ) {
			exportButton.addActionListener(listener);
		}
		if( destinationButton.equals("Alignment") ) {
			alignmentButton.addActionListener(listener);
		}
	}

	/**
	 * This method gets called when the SequenceTree fires a TreeSelectionEvent to all
	 * listeners.  The proper action is then fired off
	 * 
	 * @param evt the <code>TreeSelectionEvent</code>
	 */

	public void valueChanged(TreeSelectionEvent evt) {
		// Import adds to the user sequences whatever is selected.
		importButton.setEnabled(true);
		// The tree must fire SequenceTreeSelectionEvent here; a plain TreeSelectionEvent throws
		// ClassCastException on this cast.
		if( ((SequenceTreeSelectionEvent)evt).isSequence() ) {
			newFolderButton.setEnabled(false);
			deleteButton.setEnabled(true);
			upButton.setEnabled(true);
			downButton.setEnabled(true);
			exportButton.setEnabled(true);
			++sequencesSelected;
			// Alignment is enabled only on the second consecutive sequence event, and only when
			// the manager confirms two leaves. Otherwise the count drops to 1 so the next sequence
			// can complete a pair. Selecting A gives 1, B gives 2 and enables it, C gives 3 and
			// resets to 1, D gives 2 again.
			if( sequencesSelected == 2 && MainFrame.sdeManager.areTwoLeafsSelected() ) {
				alignmentButton.setEnabled(true);
			}
			else {
				alignmentButton.setEnabled(false);
				sequencesSelected = 1;
			}
		}
		else {
			// Selecting any folder breaks the pair count.
			sequencesSelected = 0;
			if( ((SequenceTreeSelectionEvent)evt).isInternallyModifiable() ) {
				// A system folder can hold new folders but cannot be deleted or moved.
				if (((SequenceTreeSelectionEvent)evt).isSystemFolder()) {
					newFolderButton.setEnabled(true);
					deleteButton.setEnabled(false);
					upButton.setEnabled(false);
					downButton.setEnabled(false);
					exportButton.setEnabled(false);
					alignmentButton.setEnabled(false);
				}
				else {
					newFolderButton.setEnabled(true);
					deleteButton.setEnabled(true);
					upButton.setEnabled(true);
					downButton.setEnabled(true);
					exportButton.setEnabled(false);
					alignmentButton.setEnabled(false);
				}
			}
			else {
				// The node is not modifiable, so every action button but Import is off.
				newFolderButton.setEnabled(false);
				deleteButton.setEnabled(false);
				upButton.setEnabled(false);
				downButton.setEnabled(false);
				exportButton.setEnabled(false);
				alignmentButton.setEnabled(false);
			}
		}
	}

	/**
	 * Initializes some help. Uses CSH.setHelpIDString to associate topic ID's with actions.
	 */
	protected void initHelp(){
		CSH.setHelpIDString(helpButton, "data_working_with_seq_data");
	}
}
