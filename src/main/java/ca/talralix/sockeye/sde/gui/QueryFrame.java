/*
 * Wraps the panel returned by EnsemblQueryPanel.getEnsemblQueryPanel in a window that is shown on
 * each "Import" action.
 */
package ca.talralix.sockeye.sde.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

public class QueryFrame extends JFrame implements ActionListener
{
	public QueryFrame()
	{
		super("EnsemblQueryFrame");
		
	 	try
		{
			getContentPane().add(EnsemblQueryPanel.getEnsemblQueryPanel());
		}
		catch (ca.talralix.sockeye.sde.throwable.InstantiationException exc)
		{
			exc.printStackTrace();
		}
	 	// Hiding instead of disposing lets later Import actions show the same frame again; if the
	 	// panel failed to load, the frame stays empty.
	 	setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);	
		pack();
	}

	public void actionPerformed(ActionEvent evt)
	{
		System.out.println("Action Command: " + evt.getActionCommand());
		if (evt.getActionCommand().equals("Import"))
			show();
	}
}
