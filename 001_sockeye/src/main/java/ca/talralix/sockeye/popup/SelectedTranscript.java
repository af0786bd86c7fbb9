package ca.talralix.sockeye.popup;

import ca.talralix.sockeye.ds.TrackGene;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenu;

/**		        SelectedTranscript
*<pre>
* Updates an EnsEMBL gene's selected transcript variant. Each gene should have a single transcript selected as the representative
* transcript for that gene.
*</pre>
*/

/* package */ class SelectedTranscript implements MouseListener {

	/**
	 * Transcript this listener's menu stands for; one listener is made per transcript menu.
	 */
	private String	selected_transcript_id;
	private TrackGene _gene;
	private JMenu	  jm;

	public SelectedTranscript( final JMenu jm, final TrackGene _gene, final String selected_transcript_id){

		this.selected_transcript_id = selected_transcript_id;
		this._gene = _gene;
		this.jm = jm;
	}

	public void mouseClicked( final MouseEvent e){

		// Toggle: clicking the selected transcript clears the selection to an empty id; clicking
		// any other selects it.
		if( _gene.getSelectedTranscript().equals( selected_transcript_id) ){
			_gene.setSelectedTranscript( "");	// reset selected transcript id to empty
			jm.setIcon( RightPopup.UNCHECK);	// reset (uncheck) display icon
		}
		else{
			_gene.setSelectedTranscript( selected_transcript_id);
			uncheckSiblings();	// clear check icon of the previously selected transcript
			jm.setIcon( RightPopup.CHECK);	// set check icon
		}
	}

	private void uncheckSiblings(){
		if( jm.getParent() == null) return;
		for( Component c : jm.getParent().getComponents()){
			if( c != jm && c instanceof JMenu && ((JMenu) c).getIcon() == RightPopup.CHECK){
				((JMenu) c).setIcon( RightPopup.UNCHECK);
			}
		}
	}

	public void mouseEntered( final MouseEvent e){ }
	public void mouseExited( final MouseEvent e){ }
	public void mousePressed( final MouseEvent e){ }
	public void mouseReleased( final MouseEvent e){ }
}
