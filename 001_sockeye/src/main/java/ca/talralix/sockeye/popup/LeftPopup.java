package ca.talralix.sockeye.popup;

import ca.talralix.sockeye.ds.TrackGene;
import ca.talralix.sockeye.gui.TrackListPanel;

import java.awt.Color;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
*		        LeftPopup
*<pre>
* Creates a popup for items associated with a selected track icon (Track),
* or for underlying features associated with a track.
*</pre>
*/

public class LeftPopup extends JPopupMenu {

	protected int	track_id;
	protected String feature_name;
	protected String	accession_id;

	private boolean state = false;
	private JMenuItem	m = new JMenuItem();

	/***Constructor
	* @param feat_track_id Identifies the track index
	* @param feat_name Name of underlying feature associated with track
	* @param feat_accession_id Accession identifier of underlying feature
	*/
	public LeftPopup(int feat_track_id, String feat_name, String feat_accession_id){

		track_id	 = feat_track_id;
		feature_name = feat_name;
		accession_id = feat_accession_id;

		// Only "gene", "exon", "snp" and "homologue" (exact, case-sensitive) add items; any other
		// name leaves the popup empty.
		if( feature_name.equals("gene") )
			setGenePopup();
		else
		if( feature_name.equals("exon") )
			setExonPopup();
		else
		if( feature_name.equals("snp") )
			setSNPPopup();
		else
		if( feature_name.equals("homologue") )
			setHomologuePopup();
	}

	/**
	* Create popup associated with gene feature
	*/
	public void setGenePopup(){

		// String.valueOf turns a null accession into the text "null" rather than failing.
		m = super.add( new String("Gene: ".concat(String.valueOf(accession_id))) );
		m.setForeground( Color.blue);
		m.setBackground( Color.WHITE );

		// Looked up by track_id as given, with no mapping from display position.
		TrackGene _gene = (TrackGene) TrackListPanel.__track_list.getTrackFeature(track_id, "gene", accession_id);
		String _gene_description = _gene.getDescription();

		if( !_gene_description.equals("") ){

			// Expects "text [source]": "kinase A [src 1]" becomes "kinase A =src 1 ", split into
			// "kinase A " and "src 1 ".
			_gene_description	= _gene_description.replace('[', '=').replace(']', ' ');
			String[] description= _gene_description.split("=");

			JMenu d = new JMenu("Description");
				JMenuItem text = new JMenuItem( description[0]);	d.add( text);
				if( description.length > 1 ){	JMenuItem source= new JMenuItem( description[1]);	d.add( source);	}

			super.add( d);
		}

		m = super.add("Centre view");

		m = super.add("Centre & Zoom In");
	}

	/**
	* Create popup associated with exon feature
	*/
	public void setExonPopup(){

		m = super.add( new String("Exon: ".concat(String.valueOf(accession_id))) );
		m.setForeground( Color.blue );
		m.setBackground( Color.WHITE );

		m = super.add("Centre view");

		m = super.add("Centre & Zoom In");
	}

	/**
	* Create popup associated with SNP feature
	*/
	public void setSNPPopup(){

		JMenuItem m = super.add( accession_id);

		m.setForeground( Color.blue );
	}

	/**
	* Create popup associated with homologue feature
	*/
	public void setHomologuePopup(){

		JMenuItem m = super.add( "Gene: ".concat(String.valueOf(accession_id)) );

		m.setForeground( Color.blue);
	}
}
