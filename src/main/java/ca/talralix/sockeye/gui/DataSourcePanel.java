/*
 * Shows one data source view chosen by type: "GFF" shows the shared GFF panel, "Genome" a new
 * EnsemblPanel. Any other type leaves the panel empty.
 */
package ca.talralix.sockeye.gui;

import javax.swing.JPanel;

public class DataSourcePanel extends JPanel {

    String ds_type;
    /**
     * Static, so every GFF-type panel reuses this one GFFPanel.
     */
    public static GFFPanel __gff_panel = new GFFPanel();

    String [] servers;
    String selected_server;

    public DataSourcePanel(String ds_type) {	
	this.ds_type = ds_type;
	try {
	    jbInit();
	}catch(Exception e) {
	    e.printStackTrace( Sockeye.__log );
	}
    }
	
    private void jbInit() throws Exception {
	this.setLayout(null);

	if (this.ds_type.equals("GFF")) {
	    __gff_panel.setBounds(0,0,250,700);
	    this.add(__gff_panel, "North");

	}else if (this.ds_type.equals("Genome")) {

	    JPanel ensembl_panel = new EnsemblPanel();
	    ensembl_panel.setBounds(0,0,250,600);
	    this.add(ensembl_panel, null);
	}
    }
}
