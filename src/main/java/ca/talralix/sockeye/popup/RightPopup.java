/*
 * Builds the action popup for a track feature: links that open configured web views, transcript
 * selection submenus and an item that extracts the feature's sequence. The constructor looks up
 * the feature's track id and species through TrackListPanel.__track_list, styles and wires the
 * shared items in init, loads the URL templates, then picks a builder. Gene, homologue and exon
 * features all end up in setGenePopup, which adds the gene's transcript and homologue menus.
 * setExonPopup reuses it without transcripts and lists only the exon's own transcripts. The fields
 * label, url and m_sequence are reused by every builder, so the last assignment wins.
 */
package ca.talralix.sockeye.popup;

import ca.talralix.sockeye.config.Configuration;
import ca.talralix.sockeye.config.ConnectionManager;
import ca.talralix.sockeye.ds.TrackFeature;
import ca.talralix.sockeye.ds.TrackGene;
import ca.talralix.sockeye.ds.TrackHomology;
import ca.talralix.sockeye.gui.MainFrame;
import ca.talralix.sockeye.gui.TrackListPanel;
import ca.talralix.sockeye.sde.ds.DefaultSequence;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.ensembl.datamodel.Exon;
import org.ensembl.datamodel.FeaturePair;
import org.ensembl.datamodel.Gene;
import org.ensembl.datamodel.Location;
import org.ensembl.datamodel.Transcript;
import org.ensembl.driver.SequenceAdaptor;

public class RightPopup extends JPopupMenu {
  
  /**
   * Shared check icons that SelectedTranscript swaps on the transcript menus to mark the selected
   * one.
   */
  public static final ImageIcon CHECK = new ImageIcon(Configuration.getImagePath() + "check.gif");
  public static final ImageIcon UNCHECK = new ImageIcon(Configuration.getImagePath() + "uncheck.gif");
  
  protected int track_id;
  protected String species_name;
  
  protected String feature_name;
  protected String accession_id;
  protected String track_name;
  
  protected Location feature_location;
  
  private String label = "";
  private String url = "";
  
  private JMenuItem m = new JMenuItem();
  private JMenu m_gene_id = new JMenu();
  /**
   * Replaced by a fresh array in each setTranscriptPopup call. The same array is handed to every
   * SelectedTranscript, so a click on one entry can reset the icons of the others.
   */
  private JMenu[] m_transcr_id = new JMenu[0];
  private JMenuItem m_exon_id = new JMenuItem();
  /**
   * A single item reused by every builder: each one sets its text and adds it again. Swing moves a
   * component that is already in a container, so the item appears once, at the end of the menu,
   * with the text set last.
   */
  private JMenuItem m_sequence = new JMenuItem("Extract Sequence:");
  private JMenu m_homologues = new JMenu();
  
  /**
   * URL templates keyed by view label (GeneView, LocusLink, TransView, ProteinView, ExportView).
   * Each builder looks up a template and appends an id, so the map must hold a string for every
   * label used.
   */
  private Map p;
  
  private TrackFeature _track_feature;
  
  public RightPopup(TrackFeature track_feature) {
    
    _track_feature = track_feature;
    
    feature_name = _track_feature.getFeatureName();
    accession_id = _track_feature.getAccessionId();
    
    track_name = _track_feature.getTrackName();
    track_id = TrackListPanel.__track_list.getTrackId(track_name);
    
    species_name = TrackListPanel.__track_list.getSpecies(track_id);
    
    feature_location = _track_feature.getLocation();
    
    // init and the template load must run before any builder, because the builders add m_sequence
    // and read their URLs from p.
    init();
    p = Configuration.getPopupConfiguration();
    
    // Only these four cases add items; a feature with any other name gets an empty popup.
    if (_track_feature.getParentName().equals("gff"))
      setGFFPopup();
    else if (feature_name.equals("gene")) {
      TrackGene gene = (TrackGene) TrackListPanel.__track_list.getTrackFeature(track_id, "gene", accession_id);
      setGenePopup(gene,true);
    } else if (feature_name.equals("homologue")) {
      // The FeaturePair description of a homologue feature carries the accession id of its gene.
      // That gene is looked up in the same track, so the popup shows the gene's menus.
      String gene_accession_id = ((FeaturePair) _track_feature.getFeatureObject()).getDescription();
      TrackGene gene = (TrackGene) TrackListPanel.__track_list.getTrackFeature(track_id, "gene", gene_accession_id);
      setGenePopup(gene,true);
    } else if (feature_name.equals("exon")) {
      TrackFeature exon = (TrackFeature) TrackListPanel.__track_list.getTrackFeature(track_id, "exon", accession_id);
      setExonPopup(exon);
    }
  }
  
  private void init() {
    
    m_gene_id.setForeground(Color.blue);
    m_exon_id.setForeground(Color.blue);
    m_homologues.setForeground(Color.blue);
    m_sequence.setForeground(Color.blue);
    
    // fetches the feature's sequence and puts it in the sequence explorer's tree
    m_sequence.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          // A driver is created on every click for the track's database. The bases fetched are for
          // feature_location, so the clicked feature's own region is extracted, whatever text the
          // item shows.
          SequenceAdaptor sa = (SequenceAdaptor) ConnectionManager.createEnsemblDriverForDatabase("CORE",
              TrackListPanel.__track_list.getDatabase(track_id)).getAdaptor("sequence");
          MainFrame.sdeManager.addFeatureSequence(new DefaultSequence(accession_id, sa.fetch(feature_location).getString(), feature_location));
        } catch (Exception ee) {
          ee.printStackTrace();
        }
      }
    });
  }
  
  public void setGFFPopup() {
    m = add(_track_feature.getFeatureName());
    m.setForeground(Color.blue);
    m.setBackground(Color.WHITE);
    
    m = add(new String(_track_feature.getStart() + " .. " + _track_feature.getEnd()));
    m = add("Score: " + _track_feature.getHeight());
  }
  
  private void setGenePopup(TrackGene gene, boolean show_transcripts) {
    
    String gene_accession_id = ((org.ensembl.datamodel.Gene) gene.getFeatureObject()).getAccessionID();
    m_gene_id.setText(new String("Gene: " + gene_accession_id + "  "));
    add(m_gene_id);
    
    label = new String("GeneView");
    JMenuItem m_gene_view = new JMenuItem(label.concat("..."));
    // The id is appended first and SPECIES is replaced afterwards. For example, a template
    // "…SPECIES…gene=" with id G1 and species Homo_sapiens becomes "…Homo_sapiens…gene=G1".
    url = ((String) p.get(label)).concat(gene_accession_id);
    m_gene_view.addActionListener(new PopupMenuURL(url.replaceAll("SPECIES", species_name)));
    m_gene_id.add(m_gene_view);
    
    String locus_link_id = gene.getLocusLink();
    // The LocusLink URL gets no SPECIES replacement, and an empty locus link id adds no item.
    if (!"".equals(locus_link_id)) {
      label = new String("LocusLink");
      JMenuItem m_locus_link = new JMenuItem(label.concat("..."));
      url = ((String) p.get(label)).concat(locus_link_id);
      m_locus_link.addActionListener(new PopupMenuURL(url));
      m_gene_id.add(m_locus_link);
    }
    
    // Exon popups pass false here and add the exon's transcripts themselves, so the transcript
    // menus are not listed twice.
    if (show_transcripts) {
      Object[] transcripts = ((org.ensembl.datamodel.Gene) gene.getFeatureObject()).getTranscripts().toArray();
      setTranscriptPopup(gene, transcripts);
    }
    
    setHomologuePopup(gene);
    
    // This runs after the transcript and homologue menus are added, so the extraction item ends
    // the gene popup with this label.
    m_sequence.setText("Extract Gene Sequence");
    add(m_sequence);
  }
  
  private void setExonPopup(TrackFeature exon) {
    
    // The exon's parent gene comes from the Ensembl model and is then looked up as a track feature
    // by accession id. The popup therefore uses the track's gene object and its selected
    // transcript.
    Gene ensj_gene = ((org.ensembl.datamodel.Exon) exon.getFeatureObject()).getGene();
    String gene_accession_id = ensj_gene.getAccessionID();
    TrackGene gene = (TrackGene) TrackListPanel.__track_list.getTrackFeature(track_id, "gene", gene_accession_id);
    
    m_exon_id.setText(new String("Exon: " + accession_id));
    add(m_exon_id);
    
    setGenePopup(gene,false);
    
    Object[] transcripts = ((Exon) exon.getFeatureObject()).getTranscripts().toArray();
    setTranscriptPopup(gene, transcripts);
    
    m_sequence.setText("Extract Exon Sequence");
    add(m_sequence);
    
  }
  
  private void setTranscriptPopup(TrackGene gene, Object[] transcripts) {
    
    int n_transcr = transcripts.length;
    
    // The gene's selected transcript decides which entry starts checked; every other entry shows
    // the unchecked icon.
    String selected_transcript_id = gene.getSelectedTranscript();
    m_transcr_id = new JMenu[n_transcr];
    for (int i = 0; i < n_transcr; i++) {
      String transcript_id = ((Transcript) transcripts[i]).getAccessionID();
      m_transcr_id[i] = new JMenu();
      m_transcr_id[i].setText(new String("Transcr: " + transcript_id + "  "));
      m_transcr_id[i].setForeground(Color.blue);
      
      if (transcript_id.equals(selected_transcript_id)) {
        m_transcr_id[i].setIcon(CHECK);
      } else {
        m_transcr_id[i].setIcon(UNCHECK);
      }
      
      m_transcr_id[i].addMouseListener(new SelectedTranscript(track_name, gene, m_transcr_id, i, transcript_id));
      
      add(m_transcr_id[i]);
      
      label = new String("TransView");
      JMenuItem m_trans_view = new JMenuItem(label.concat("..."));
      url = ((String) p.get(label)).concat(transcript_id);
      m_trans_view.addActionListener(new PopupMenuURL(url.replaceAll("SPECIES", species_name)));
      m_transcr_id[i].add(m_trans_view);
      
      // A transcript without a translation gets no protein view and no peptide export.
      String protein_id = ((Transcript) transcripts[i]).getTranslation() == null ? null
        : ((Transcript) transcripts[i]).getTranslation().getAccessionID();
      if (protein_id != null) {
        label = new String("ProteinView");
        JMenuItem m_protein_view = new JMenuItem(label.concat("..."));
        url = ((String) p.get(label)).concat(protein_id);
        m_protein_view.addActionListener(new PopupMenuURL(url.replaceAll("SPECIES", species_name)));
        m_transcr_id[i].add(m_protein_view);
      }
      
      JMenuItem m_cdna_export = new JMenuItem("Export cDNA...");
      // The ExportView template is filled in two ways: FTYPE becomes cdna here or peptide below,
      // the transcript or protein id is appended, and SPECIES is replaced by the track's species.
      url = ((String) p.get("ExportView")).replaceAll("FTYPE", "cdna").concat(transcript_id);
      m_cdna_export.addActionListener(new PopupMenuURL(url.replaceAll("SPECIES", species_name)));
      m_transcr_id[i].add(m_cdna_export);
      
      if (protein_id != null) {
        JMenuItem m_protein_export = new JMenuItem("Export peptide...");
        url = ((String) p.get("ExportView")).replaceAll("FTYPE", "peptide").concat(protein_id);
        m_protein_export.addActionListener(new PopupMenuURL(url.replaceAll("SPECIES", species_name)));
        m_transcr_id[i].add(m_protein_export);
      }
      
    }
    
    // For a gene or exon popup, this label is overwritten once the builder that called this method
    // finishes.
    m_sequence.setText("Extract Transcript:");
    add(m_sequence);
  }
  
  public void setSNPPopup() {
    JMenuItem m = add(accession_id);
    m.setForeground(Color.blue);
    m.setFont(new Font(Font.DIALOG, Font.BOLD, 12));
  }
  
  private void setHomologuePopup(TrackGene gene) {
    
    // Every entry in the track's homologue map is listed; the gene argument is not used in the
    // lookup.
    Map homologues = TrackListPanel.__track_list.getFeatureMap(track_id, "homologue");
    
    // A track without a homologue map gets no "Homologue(s)" menu at all.
    if (homologues != null) {
      
      m_homologues.setText("Homologue(s)");
      add(m_homologues);
      
      // url holds the raw GeneView template here. Each homologue builds its own link from it
      // without changing url, so later iterations still see the placeholder.
      url = (String) p.get("GeneView");
      Iterator it = homologues.keySet().iterator();
      // one submenu per homologue species
      Hashtable homologue_species = new Hashtable();
      while (it.hasNext()) {
        String homologue_id = (String) it.next();
        TrackFeature homologue = (TrackFeature) homologues.get(homologue_id);
        
        String species = homologue.getFeatureName();
        // Grouping keys on the homologue's feature name, while SPECIES in the link comes from
        // TrackHomology.getSpecies. The submenu label shows the name with underscores turned into
        // spaces; for example, Mus_musculus becomes "Mus musculus".
        if (!homologue_species.containsKey(species)) {
          JMenu m_species_name = new JMenu(species.replace('_', ' '));
          homologue_species.put(species, m_species_name);
          m_homologues.add(m_species_name);
        }
        
        JMenu m_homologue_id = new JMenu(new String("Gene: " + homologue_id + "  "));
        ((JMenu) (homologue_species.get(species))).add(m_homologue_id);
        
        label = new String("GeneView");
        JMenuItem m_homologue_gene_view = new JMenuItem(label.concat("..."));
        m_homologue_gene_view.addActionListener(new PopupMenuURL(url.replaceAll("SPECIES", ((TrackHomology) homologue).getSpecies()).concat(homologue_id)));
        m_homologue_id.add(m_homologue_gene_view);
        
      }
    }
  }
  
}
