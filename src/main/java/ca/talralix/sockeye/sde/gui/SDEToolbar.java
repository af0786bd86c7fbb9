package ca.talralix.sockeye.sde.gui;

import ca.talralix.sockeye.sde.config.SDEConfig;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Class that contains the button to hide the SDE Manager window
 *
 */
public class SDEToolbar extends JPanel implements TreeSelectionListener
{
	// components
	private JButton				hideSDEButton = new JButton(new ImageIcon(SDEConfig.Path.imagePath+"HideSDE.gif"));

	
	// constructor
	public SDEToolbar()
	{		
		// left-aligned flow layout without gaps
		setLayout(new FlowLayout(FlowLayout.LEFT,0,0)); 
		
		// properties of hideSDEButton
		hideSDEButton.setMargin(new Insets(0,0,0,0));
		// Leading icon with no margin.
		hideSDEButton.setAlignmentX(JButton.LEFT_ALIGNMENT);
		// "Hide SDE" must match the name accepted by addListener and the commands checked by the
		// listeners.
		hideSDEButton.setActionCommand("Hide SDE");
		hideSDEButton.setToolTipText("Hide SDE");	
		
		// add buttons to JPanel
		add(hideSDEButton);
	}

	/**
	 * Determines maximum size of <code>SDEToolbar</code>.
	 *
	 * @return	the maximum size
	 */
	public Dimension getMaximumSize()
	{
		// Maximum equals minimum, so layouts that honour maximum size never stretch the toolbar.
		return getMinimumSize();
	}
	
	/**
	 * Register actionListeners to Buttons
	 *
	 * @param	destinationButton
	 * The button to be connected to ActionListener
	 *
	 * @param	listener
	 * The ActionListener to be added
	 */
	public void addListener(String destinationButton, ActionListener listener)
	{
		// Only "Hide SDE" is recognised. Any other name registers nothing, silently.
		if(destinationButton.equals("Hide SDE"))
			hideSDEButton.addActionListener(listener);
	}

	public void valueChanged(TreeSelectionEvent evt)
	{		
	}
}
