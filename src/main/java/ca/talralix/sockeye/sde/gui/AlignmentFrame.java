/*
 * Runs a pairwise alignment when the "Alignment" action arrives. It reads the selected sequences
 * from the manager held statically by MainFrame. Only when exactly two are selected does it pass
 * each one's sequence text and ID to PairwiseAlignment; any other count shows an information
 * dialog.
 */
package ca.talralix.sockeye.sde.gui;

import ca.talralix.sockeye.analysis.PairwiseAlignment;
import ca.talralix.sockeye.gui.MainFrame;
import ca.talralix.sockeye.sde.ds.DefaultSequence;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Simple interface that runs a pairwise alignment of 2 selected Sequences 
 */


public class AlignmentFrame extends JFrame implements ActionListener
{
	public void actionPerformed(ActionEvent evt)
	{
		System.out.println("Action Command: " + evt.getActionCommand());
		if (evt.getActionCommand().equals("Alignment"))
		{
			ArrayList sequences = MainFrame.sdeManager.getSelectedSequences();
			if (sequences.size()== 2)
			{
				DefaultSequence ds [] = new DefaultSequence[2];
				int index = 0;
				// The size check above keeps index at 0 or 1, and ds[0] is the first sequence in
				// the list's iteration order.
				for (Iterator i = sequences.iterator(); i.hasNext(); )
				{
					ds[index] = (DefaultSequence) i.next();
					index++;
				}
				PairwiseAlignment.runPairwiseAlignment (ds[0].getSequence(),ds[0].getSequenceID(),ds[1].getSequence(),ds[1].getSequenceID());
			}
			else
				JOptionPane.showMessageDialog(null,"Select two sequences for pairwise comparison","Alignment Execution Error", JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
