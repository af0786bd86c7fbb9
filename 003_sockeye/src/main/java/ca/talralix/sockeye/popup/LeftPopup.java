/*
 * Builds a popup menu of plain labels that describe one track feature, with a layout picked by the
 * feature's type and name. The constructor reads the feature's name and accession id once, then
 * calls a single set*Popup method that appends items to this menu. No listeners are attached here,
 * so the items only display information.
 */
package ca.talralix.sockeye.popup;

import ca.talralix.sockeye.ds.TrackFeature;
import ca.talralix.sockeye.ds.TrackGene;

import java.awt.Color;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class LeftPopup extends JPopupMenu {
  
  private TrackFeature _track_feature;
  
  private boolean state = false;
  private JMenuItem m = new JMenuItem();
  private String feature_name = "";
  private String accession_id = "";
  
  public LeftPopup(TrackFeature track_feature) {
    
    _track_feature = track_feature;
    
    feature_name = _track_feature.getFeatureName();
    accession_id = _track_feature.getAccessionId();
    
    // The GFF type is tested first, so a GFF feature named "gene" still gets the GFF layout. A
    // name that matches none of the branches leaves the menu empty.
    if (_track_feature.getFeatureType().equals("GFF"))
      setGFFPopup();
    else if (feature_name.equals("gene"))
      setGenePopup();
    else if (feature_name.equals("exon"))
      setExonPopup();
    else if (feature_name.equals("snp"))
      setSNPPopup();
    else if (feature_name.equals("homologue"))
      setHomologuePopup();
    
  }
  
  /**
   * Lists the feature name, its span and its height shown as a score; for example, a feature
   * starting at 100 and ending at 250 shows "100 .. 250".
   */
  public void setGFFPopup() {
    m = add(_track_feature.getFeatureName());
    m.setForeground(Color.blue);
    m.setBackground(Color.WHITE);
    m = add(new String(_track_feature.getStart() + " .. " + _track_feature.getEnd()));
    m = add("Score: " + _track_feature.getHeight());
  }
  
  public void setGenePopup() {
    
    m = add(new String("Gene: " + accession_id));
    m.setForeground(Color.blue);
    m.setBackground(Color.WHITE);
    
    // The cast relies on a feature named "gene" being a TrackGene. An empty description adds no
    // Description submenu.
    String gene_description = ((TrackGene) _track_feature).getDescription();
    if (!gene_description.equals("")) {
      // split "text [source]" into the text and its source
      gene_description = gene_description.replace('[', '=').replace(']', ' ');
      // A "[source]" part is shown when the description holds one. For example, "Kinase [HGNC]"
      // becomes "Kinase =HGNC " and splits into "Kinase " and "HGNC ".
      String[] description = gene_description.split("=");
      JMenu d = new JMenu("Description");
      
      JMenuItem text = new JMenuItem(description[0]);
      d.add(text);
      
      // A description with no "[" gives a single part, so only the text item is added.
      if (description.length > 1) {
        JMenuItem source = new JMenuItem(description[1]);
        d.add(source);
      }
      
      add(d);
    }
    
    m = add("Centre view");
    m = add("Centre & Zoom In");
  }
  
  public void setExonPopup() {
    m = add(new String("Exon: " + accession_id));
    m.setForeground(Color.blue);
    m.setBackground(Color.WHITE);
    m = add("Centre view");
    m = add("Centre & Zoom In");
  }
  
  /**
   * Unlike the other layouts, the SNP and homologue items get a blue label but no white
   * background.
   */
  public void setSNPPopup() {
    JMenuItem m = add(accession_id);
    m.setForeground(Color.blue);
  }
  
  public void setHomologuePopup() {
    JMenuItem m = add("Gene: " + accession_id);
    m.setForeground(Color.blue);
    
  }
  
}
