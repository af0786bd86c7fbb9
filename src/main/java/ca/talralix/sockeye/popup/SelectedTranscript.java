/*
 * Handles clicks on one transcript submenu of the right popup, keeping three things in step: the
 * gene's single selected transcript, the check icons and the exons highlighted in the view. Each
 * instance remembers one transcript id and its index in the menu array it shares with the other
 * entries. An empty string stored in the gene means no transcript is selected, and RightPopup
 * reads the same value to choose the starting icons. Of the listener methods, only mouseClicked
 * does any work.
 */
package ca.talralix.sockeye.popup;

import ca.talralix.sockeye.ds.TrackGene;
import ca.talralix.sockeye.gui.MainFrame;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JMenu;

import org.ensembl.datamodel.Gene;
import org.ensembl.datamodel.Transcript;

class SelectedTranscript implements MouseListener {
  private String selected_transcript;
  private String was_selected_transcript;
  
  private String track_name;
  
  private TrackGene gene;
  private JMenu[] jm;
  private int selected_index;
  
  public SelectedTranscript(String track_name, TrackGene gene, JMenu[] jm, int selected_index, String selected_transcript) {
    this.selected_transcript = selected_transcript;
    this.gene = gene;
    this.jm = jm;
    this.track_name = track_name;
    this.selected_index = selected_index;
  }
  
  public void mouseClicked(MouseEvent e) {
    
    // toggles this transcript, replacing any other selected transcript of the gene
    was_selected_transcript = gene.getSelectedTranscript();
    // Three cases are handled. With nothing selected, this transcript is checked and highlighted.
    // If this transcript is already selected, it is cleared and unhighlighted. If another one is
    // selected, all icons are reset and the old transcript's exons are unhighlighted before this
    // one is checked and highlighted.
    if (was_selected_transcript.equals("")) {
      jm[selected_index].setIcon(RightPopup.CHECK);
      gene.setSelectedTranscript(selected_transcript);
      MainFrame.__vis.highlightTranscript(track_name, getExons(selected_transcript));
    } else if (was_selected_transcript.equals(selected_transcript)) {
      jm[selected_index].setIcon(RightPopup.UNCHECK);
      gene.setSelectedTranscript("");
      MainFrame.__vis.unHighlightTranscript(track_name, getExons(selected_transcript));
    } else {
      for (int i = 0; i < jm.length; i++)
        jm[i].setIcon(RightPopup.UNCHECK);
      
      MainFrame.__vis.unHighlightTranscript(track_name, getExons(was_selected_transcript));
      jm[selected_index].setIcon(RightPopup.CHECK);
      gene.setSelectedTranscript(selected_transcript);
      MainFrame.__vis.highlightTranscript(track_name, getExons(selected_transcript));
    }
    
  }
  
  /**
   * Scans the gene's transcripts for a matching accession id and returns that transcript's exon
   * ids in its exon order. An id with no match gives an empty array.
   */
  private String[] getExons(String transcript_id) {
    Iterator it_transcript = ((Gene) gene.getFeatureObject()).getTranscripts().iterator();
    Transcript selected = null;
    Vector exons = new Vector();
    while (it_transcript.hasNext()) {
      selected = (Transcript) it_transcript.next();
      if (transcript_id.equals(selected.getAccessionID())) {
        Iterator it_exon = ((Transcript) selected).getExons().iterator();
        while (it_exon.hasNext()) {
          String exon_id = ((org.ensembl.datamodel.Exon) it_exon.next()).getAccessionID();
          exons.add(exon_id);
        }
      }
    }
    
    int n_exons = exons.size();
    String[] exon_list = new String[n_exons];
    for (int i = 0; i < n_exons; i++)
      exon_list[i] = (String) exons.get(i);
    
    return exon_list;
  }
  
  public void mousePressed(MouseEvent e) {
    
  }
  
  public void mouseReleased(MouseEvent e) {
    
  }
  
  public void mouseEntered(MouseEvent e) {
    
  }
  
  public void mouseExited(MouseEvent e) {
    
  }
}
