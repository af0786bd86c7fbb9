/*
 * Builds a popup of hyperlink menus for a gene, homologue or exon shown on a track. The
 * constructor resolves the track, looks the feature up through TrackListPanel.__track_list and
 * hands it to setGenePopup or setExonPopup. These add submenus whose items open a PopupMenuURL,
 * built by appending an accession id to a URL prefix taken from the configuration map p. The label
 * and url fields are reused as scratch values for each item. Transcript submenus get a
 * SelectedTranscript listener that swaps the shared CHECK and UNCHECK icons.
 */
package ca.talralix.sockeye.popup;

import ca.talralix.sockeye.config.Configuration;
import ca.talralix.sockeye.ds.TrackExon;
import ca.talralix.sockeye.ds.TrackGene;
import ca.talralix.sockeye.ds.TrackHomology;
import ca.talralix.sockeye.gui.TrackListPanel;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.ensembl.datamodel.Exon;
import org.ensembl.datamodel.Gene;
import org.ensembl.datamodel.Transcript;

/**
*		        RightPopup
*<pre>
* Creates popup hyperlinks that are associated with underlying features
* of the displayed track.
*</pre>
*/

public class RightPopup extends JPopupMenu {

	/**
	 * Static and shared by every popup; SelectedTranscript compares icons by reference against
	 * these instances to find the checked sibling.
	 */
	public static final ImageIcon
		CHECK = new ImageIcon( String.valueOf(Configuration.getImagePath()).concat("check.gif")),
		UNCHECK= new ImageIcon( String.valueOf(Configuration.getImagePath()).concat("uncheck.gif"));

	protected int	track_id;
	protected String species_name;
	protected String feature_name;
	protected String accession_id;

	private String label = "";
	private String url	  = "";

	private JMenu	  m_gene_id = new JMenu();
	private JMenu	  m_transcr_id = new JMenu();
	private JMenuItem m_exon_id = new JMenuItem();
	private JMenu	  m_homologues = new JMenu();	// contains homologues grouped by species

	private Map	p;

	/**		*Constructor
	* @param feat_track_id Identifies the displayed position of the track
	* @param feat_name Name of underlying feature associated with track
	* @param feat_accession_id Accession identifier of underlying feature
	*/
	public RightPopup(int feat_track_id, String feat_name, String feat_accession_id){

		// The argument is a displayed position, mapped here to the track id that every later
		// lookup on this track uses.
		track_id	 = TrackListPanel.__track_list.getTrackId(feat_track_id);
		species_name = TrackListPanel.__track_list.getSpecies(track_id);
		feature_name = feat_name;
		accession_id = feat_accession_id;

		init();

		// The set* methods read URL prefixes from p, so it must be assigned before they run.
		this.p = Configuration.getPopupConfiguration();

		// A homologue feature is looked up as the gene with the same accession id, so it gets that
		// gene's links. Any other feature name, such as snp, leaves the popup empty, because
		// setSNPPopup is not called here.
		if( feature_name.equals("gene") || feature_name.equals("homologue") ){

			TrackGene _gene = (TrackGene) TrackListPanel.__track_list.getTrackFeature(track_id, "gene", accession_id);

			setGenePopup(_gene, true);
		}
		else if( feature_name.equals("exon") ){

			// Exons are stored as sub-features of the track's "gene" feature.
			TrackExon _exon = (TrackExon) TrackListPanel.__track_list.getTrackSubFeature(track_id, "gene", "exon", accession_id);

			setExonPopup( _exon);
		}
	}

	/**Initialise the popup
	*/
	private void init(){

		m_gene_id.setForeground( Color.blue );
		m_transcr_id.setForeground( Color.blue );
		m_exon_id.setForeground( Color.blue );
		m_homologues.setForeground( Color.blue );
	}

	/**Create popup associated with gene feature
	* @param _gene Identifies a Gene map feature
	* @param show_transcripts Whether to list the gene's EnsEMBL transcripts
	*/
	private void setGenePopup(final TrackGene _gene, final boolean show_transcripts){

		m_gene_id.setText( new String( "Gene: ".concat(String.valueOf(accession_id)).concat("  ")));

		add( m_gene_id);

		label = "GeneView";
		JMenuItem m_gene_view = new JMenuItem( label.concat("..."));
			// The prefix is keyed by the same label shown on the item, so "GeneView" yields both
			// the item text "GeneView..." and the URL prefix.
			url = ((String)p.get(label)).concat( accession_id);
			m_gene_view.addActionListener(new PopupMenuURL( url));
		m_gene_id.add( m_gene_view);

		String locus_link_id = _gene.getLocusLink();
		// An empty locus link id means the gene has no LocusLink item.
		if( !"".equals(locus_link_id) ){
			label = "LocusLink";
			JMenuItem m_locus_link = new JMenuItem( label.concat("..."));
				url = ((String)p.get(label)).concat( locus_link_id);
				m_locus_link.addActionListener(new PopupMenuURL( url));
			m_gene_id.add( m_locus_link);
		}

		if( show_transcripts ){

			// The exon path passes false, so only the transcripts that contain the exon are
			// listed, not all transcripts of its gene.
			Object[] transcripts = ((Gene) _gene.getENSJFeature()).getTranscripts().toArray();

			setTranscriptPopup( _gene, transcripts);
		}

		setHomologuePopup( _gene);
	}

	/**Create popup associated with exon feature
	* @param _exon Identifies an Exon map feature
	*/
	private void setExonPopup(final TrackExon _exon){

		// The exon's parent gene is reached through the EnsEMBL exon object, then looked up as a
		// TrackGene on the same track.
		Gene _ensj_gene = ((Exon) _exon.getENSJFeature()).getGene();
		String gene_accession_id = _ensj_gene.getAccessionID();
		TrackGene _gene = (TrackGene) TrackListPanel.__track_list.getTrackFeature(track_id, "gene", gene_accession_id);

		m_exon_id.setText( new String("Exon: ".concat(String.valueOf(accession_id))));
		add( m_exon_id);

		// The menu order is the exon label, the gene submenu and homologues, and then the exon's
		// transcripts.
		setGenePopup( _gene, false);

		Object[] transcripts = ((Exon) _exon.getENSJFeature()).getTranscripts().toArray();

		setTranscriptPopup( _gene, transcripts);
	}

	/**Adds a submenu of view and export links for each transcript
	*/
	private void setTranscriptPopup(final TrackGene _gene, final Object[] transcripts){

		JMenuItem m_trans_view;
		JMenuItem m_protein_view;
		JMenuItem m_cdna_export;
		JMenuItem m_protein_export;

		int n_transcr = transcripts.length;

		// This is compared with each transcript id to decide which one starts checked; an empty
		// selection leaves all of them unchecked.
		String selected_transcript_id = _gene.getSelectedTranscript();

		for(int i=0; i < n_transcr; i++){

			String transcript_id = ((Transcript) transcripts[i]).getAccessionID();

			// Each transcript becomes its own top-level menu in the popup, replacing the field's
			// previous value, so the field only ever holds the last transcript menu.
			m_transcr_id = new JMenu();
			m_transcr_id.setForeground( Color.blue);
			m_transcr_id.setText(new String( "Transcr: ".concat(String.valueOf(transcript_id)).concat("  ")));
			m_transcr_id.setIcon( (transcript_id.equals(selected_transcript_id) ? CHECK : UNCHECK));
			m_transcr_id.addMouseListener(new SelectedTranscript( m_transcr_id, _gene, transcript_id));
			add( m_transcr_id);

			label = "TransView";
			m_trans_view = new JMenuItem( label.concat("..."));
				url = ((String)p.get(label)).concat( transcript_id);
				m_trans_view.addActionListener(new PopupMenuURL( url));
			m_transcr_id.add( m_trans_view);

			// One translation id serves both the protein view and the peptide export; a transcript
			// without a translation gets neither.
			String protein_id = (((Transcript) transcripts[i]).getTranslation() == null) ? null
				: ((Transcript) transcripts[i]).getTranslation().getAccessionID();
			if( protein_id != null ){
				label = "ProteinView";
				m_protein_view = new JMenuItem( label.concat("..."));
					url = ((String)p.get(label)).concat( protein_id);
					m_protein_view.addActionListener(new PopupMenuURL( url));
				m_transcr_id.add( m_protein_view);
			}

			m_cdna_export = new JMenuItem( "Export cDNA...");
				// Every "FTYPE" in the export template is replaced by the file type and the id is
				// appended. cDNA uses the transcript id, while the peptide export below uses the
				// protein id.
				url = ((String)p.get("ExportView")).replaceAll("FTYPE", "cdna").concat( transcript_id);
				m_cdna_export.addActionListener( new PopupMenuURL( url));
			m_transcr_id.add( m_cdna_export);

			if( protein_id != null ){
				m_protein_export = new JMenuItem( "Export peptide...");
					url = ((String)p.get("ExportView")).replaceAll("FTYPE", "peptide").concat( protein_id);
					m_protein_export.addActionListener( new PopupMenuURL( url));
				m_transcr_id.add( m_protein_export);
			}
		}
	}

	/**Create popup associated with SNP feature
	*/
	public void setSNPPopup(){

		// Not called by the constructor; this adds a single bold item labelled with the accession
		// id.
		JMenuItem m = this.add( accession_id);

		m.setForeground( Color.blue );
		m.setFont( new Font("Dialog", Font.BOLD, 12));
	}

	private void setHomologuePopup( final TrackGene _gene){

		// The map is keyed by homologue gene id with TrackHomology values; a null map adds no
		// homologue menu.
		final Map homologues = _gene.getSubFeatureMap("homologue");

		if( homologues != null ){
			JMenuItem m_homologue_gene_view;
			JMenu m_species_name, m_homologue_id;
			String species;

			m_homologues.setText( "Homologue(s)");
			add( m_homologues);

			// A single GeneView prefix is used for every homologue, whatever its species.
			this.url = (String) this.p.get( "GeneView Mouse");	// use hyperlink to MOUSE database

			final Iterator it = homologues.keySet().iterator();
			// Maps each species to its submenu. The first homologue of a species creates the
			// submenu and later ones reuse it, so two homologues from "Mus_musculus" share one
			// "Mus musculus" menu. Only the shown text has spaces in place of underscores.
			final Hashtable homologue_species = new Hashtable();
			while( it.hasNext()){

				final String homologue_id = (String) it.next();
				final TrackHomology homologue = (TrackHomology) homologues.get(homologue_id);

				species = homologue.getSpecies();
				if( !homologue_species.containsKey( species)){
					m_species_name = new JMenu( species.replace('_', ' '));	// replace _ with space

					homologue_species.put( species, m_species_name);
					m_homologues.add( m_species_name);
				}
				m_homologue_id = new JMenu( new String( "Gene: ".concat(String.valueOf(homologue_id)).concat("  ")));
				( (JMenu)homologue_species.get(species)).add( m_homologue_id);

				this.label = "GeneView";
					m_homologue_gene_view = new JMenuItem( label.concat("..."));
					// concat returns a new string, so url keeps the bare prefix for the next
					// homologue.
					m_homologue_gene_view.addActionListener(new PopupMenuURL( url.concat(homologue_id)));
				m_homologue_id.add( m_homologue_gene_view);
			}
		}
	}
}
