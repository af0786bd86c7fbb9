/*
 * Builds the side panel for one data-source type. For any type but "GFF" it shows a database combo
 * box whose selection switches the active track list and configuration, and for "Genome" it adds
 * an EnsemblPanel below it; for "GFF" it shows the GFFPanel instead. That GFFPanel is one static
 * instance, so this panel and EnsemblPanel refresh the same view.
 */
package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.config.Configuration;
import ca.talralix.sockeye.ds.TrackList;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class DataSourcePanel
    extends JPanel {
    String ds_type;
    String selected_ds = new String();
    public static GFFPanel __gff_panel = new GFFPanel();
    String[] servers;
    String selected_server;
    
    public DataSourcePanel(String ds_type) {
	this.ds_type = ds_type;

	try {
	    jbInit();
	}
	
	catch(Exception e) {
	    e.printStackTrace(Sockeye.__log);
	}
    }
    
    private void jbInit() throws Exception {
        // With no layout manager every child is placed by its setBounds call, so the BorderLayout
        // constraint given to the GFF panel has no effect.
        this.setLayout(null);


        if (!ds_type.equals("GFF")) {
            JPanel p_DS_selection = new JPanel();
            TitledBorder titled_border = new TitledBorder(Configuration.gui_blue_border,"Database");
            p_DS_selection.setBorder(titled_border);
            p_DS_selection.setBounds(new Rectangle(0,10,230,50));
            p_DS_selection.setLayout(null);

            p_DS_selection.setBackground(Configuration.gui_blue);
            this.add(p_DS_selection,null);

	    final JComboBox cb_sources = new JComboBox(Configuration.getDataSourcesChosenServer(ds_type).toArray());
	    cb_sources.setBounds(new Rectangle(20,20,190,20));

	    p_DS_selection.add(cb_sources,null);

	    cb_sources.addActionListener(
		new ActionListener() {
		    public void actionPerformed(ActionEvent e) {		
			// The previous name is kept so its saved parameters can be handed back after the
			// switch; it is an empty string before the first selection.
			String old_ds = selected_ds;
			selected_ds = cb_sources.getSelectedItem().toString();
			
			Configuration.setTrackList(selected_ds, ds_type);
		
			Hashtable parameters = Configuration.getTrackListTable(old_ds);
			if (parameters != null) {
			    TrackListPanel.__track_list = (TrackList) parameters.get("TrackList");
			    Configuration.setConfiguration(old_ds, parameters);
			}
			Configuration.getConfiguration(ds_type, selected_ds);
			TrackListPanel.refresh();
			__gff_panel.update();
		    }
		}
		);

	    
	    if (ds_type.equals("Genome")) {
                JPanel ensembl_panel = new EnsemblPanel();
                ensembl_panel.setBounds(0, 60, 250, 500);
                this.add(ensembl_panel, null);
            }
        }
        else {
            __gff_panel.setBounds(0, 0, 250, 500);
	    this.add(__gff_panel, java.awt.BorderLayout.NORTH);
        }	
    }
}
