package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.config.Configuration;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * DataSourcePanel is comprised of a dropdown
 * list of database servers and, for genome
 * sources, an Ensembl panel
 */
public class DataSourcePanel
    extends JPanel
{
  // selection panel border
  Border border = BorderFactory.createEtchedBorder(
      new Color(202, 241, 255), new Color(99, 118, 135));
  String ds_type;
  /**
   * Takes the item the combo shows when it is built, then follows each selection action; stays
   * empty if the combo has no items.
   */
  String selected_ds = new String();
  private Color insert_color = new Color(180, 210, 220);


  public DataSourcePanel(String ds_type)
  {
    this.ds_type = ds_type;

    try  { jbInit(); }

    catch(Exception e){ e.printStackTrace(Sockeye.__log); }
  } // DataSourcePanel() constructor ends


  private void jbInit() throws Exception
  {
    // Null layout: the selection box and Ensembl panel are placed by explicit bounds.
    this.setLayout(null);

    JPanel p_DS_selection = new JPanel();
    TitledBorder titled_border = new TitledBorder(border, "Database");
    p_DS_selection.setBorder(titled_border);
    p_DS_selection.setBounds(new Rectangle(0,10, 230, 50));
    p_DS_selection.setLayout(null);
    p_DS_selection.setBackground(insert_color);
    this.add(p_DS_selection, null);

    // Final so the anonymous listener can read it; entries are the chosen servers for this
    // ds_type.
    final JComboBox cb_sources = new JComboBox(
        Configuration.getDataSourcesChosenServer(ds_type).toArray());
    cb_sources.setBounds(new Rectangle(20,20,190,20));
    if(cb_sources.getSelectedItem() != null)
      selected_ds = (String)cb_sources.getSelectedItem();
    p_DS_selection.add(cb_sources, null);
    cb_sources.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            selected_ds = (String)cb_sources.getSelectedItem();
          }
        }
    );// addActionListener() method ends

    // A null ds_type throws here; the constructor only logs it.
    if(ds_type.equals("Genome"))
    {
    // if ds_type Genome, placement of Ensembl panel
    JPanel ensembl_panel = new EnsemblPanel();
    // Starts at y 60, just below the selection box that spans 10 to 60.
    ensembl_panel.setBounds(0, 60, 250, 500);
    this.add(ensembl_panel, null);
    }

  } // jbInit() method ends

} // DataSourcePanel class ends
