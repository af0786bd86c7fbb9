package ca.talralix.sockeye.sde.gui;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JWindow;

/**
 * Small window holding only the button that brings the SDE manager back. It starts hidden.
 */
public class HiddenSDEManager extends JWindow implements ActionListener
{
	// components
	private JButton		showSDEButton = new JButton(new ImageIcon("images/ShowSDE.gif"));

	/**
	 * This window's own listener is registered before any listener added later through
	 * addListener.
	 */
	public HiddenSDEManager()
	{
		super();
		
		// properties of showSDEButton
		showSDEButton.setMargin(new Insets(0,0,0,0));
		showSDEButton.setAlignmentX(JButton.LEFT_ALIGNMENT);
		showSDEButton.setActionCommand("Show SDE");
		showSDEButton.setToolTipText("Show SDE Manager Window");
		
		// add listener for buttons
		showSDEButton.addActionListener(this);
		
		// add buttons to frame content pane
		getContentPane().add(showSDEButton);
		
		// pack frame
		pack();
		
		// hide by default
		hide();
	}
	
	public void showHiddenSDEManager()
	{
		show();
	}
	
	public void hideHiddenSDEManager()
	{
		hide();
	}
	
	/**
	 * Register actionListeners to JButton
	 *
	 * @param	listener
	 * The ActionListener to be added to Button
	 *
	 */
	public void addListener(ActionListener listener)
	{
		// Listeners added here receive only the "Show SDE" button's events.
		showSDEButton.addActionListener(listener);
	}
	
	public void actionPerformed(ActionEvent evt)
	{		
		// Action commands are compared by reference here, so this matches only when the event
		// carries the same literal the buttons were given. Pressing this window's own "Show SDE"
		// button hides it, and a "Hide SDE" event shows it.
		if (evt.getActionCommand() == "Hide SDE")
			showHiddenSDEManager();
		if (evt.getActionCommand() == "Show SDE")
			hideHiddenSDEManager();
	}

}
