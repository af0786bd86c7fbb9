/*
 * Builds a fixed-layout Swing panel that lets the user pick an Ensembl server, release version,
 * species and chromosome, then open Ensembl web pages or add a region of the chosen genome as a
 * track. Pressing Connect lists the server's core databases and fills species_db_core and the
 * version list. It then calls set_cb_species, which calls set_cb_chromosome; that selects the
 * current database and loads chromosome names and lengths, and set_cb_to then rebuilds the End
 * choices. Most combo boxes and selections are static fields, so every instance shares them. Until
 * Connect succeeds the region controls stay disabled, and choosing another server disables them
 * again.
 */
package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.config.Configuration;
import ca.talralix.sockeye.config.ConnectionManager;
import ca.talralix.sockeye.ds.TrackList;
import ca.talralix.sockeye.gui.models.SockeyeComboBoxModel;
import ca.talralix.sockeye.gui.scomponents.SockeyeButton;
import ca.talralix.sockeye.gui.scomponents.SockeyeComboBox;
import ca.talralix.sockeye.gui.scomponents.SockeyeTextField;
import ca.talralix.sockeye.gui.scomponents.SockeyeTextFormat;
import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * <b> EnsemblPanel provides a GUI framework for user to extract Ensembl
 * sequence annotations.
 * 
 * One can search annotations for a defined region (interval), or for a tag or
 * given id, and this panel will retrieve all annotations for a given region.
 * The selected annotation set can be displayed graphically as a set of features
 * in a GFFPanel window. <br>
 * </b>
 * 
 */

public final class EnsemblPanel extends JPanel
{
  JPanel p_between = new JPanel();
  SockeyeTextField tf_from;
  /**
   * End-position choices shown in cb_to; set_cb_to rebuilds them after every chromosome change.
   */
  static SockeyeComboBoxModel cb_to_model = new SockeyeComboBoxModel();
  static SockeyeComboBox cb_to = new SockeyeComboBox( cb_to_model );
  JTextField tf_text = new JTextField();
  static JComboBox cb_species = new JComboBox();
  static JComboBox cb_versions = new JComboBox();
  /**
   * Distinct Ensembl release numbers, the fourth underscore-separated part of each core database
   * name, gathered on Connect.
   */
  static HashSet ensembl_versions = new HashSet();
  /**
   * Server name as of the last Connect press; cb_select_server_actionPerformed compares against it
   * to skip resetting when the same server is chosen again.
   */
  static String selected_server = "";
  static String selected_version = "";
  /**
   * Display name of the species last picked, such as "Human (v.35.35h)"; set_cb_species uses its
   * first four characters to keep that species on top after a version change.
   */
  static String selected_s = "";

  SockeyeButton b_help = new SockeyeButton( Configuration.help_icon );
  SockeyeButton b_connect =
    new SockeyeButton( Configuration.connect_data_icon, "Connect to server" );
  SockeyeButton b_stop =
    new SockeyeButton( Configuration.stop_icon,
                       "Cancel the attempted connection" );
  static String selected_unit;
  static String selected_find_type;// by default, Anything
  /**
   * Passed unchanged to TrackListPanel.createTrackPanel; nothing in this panel changes it.
   */
  static int strand = 0;// by default, no strand displayed
  static final int DEFAULT_START = 1;
  static final int DEFAULT_END = 100000;
  /**
   * Current region bounds in bases; b_submit_between_actionPerformed overwrites both from the
   * Start field and End box on each submit.
   */
  int start = DEFAULT_START;
  int end = DEFAULT_END;

  final static int PANELS_WIDTH = 230;

  final static int ENSEMBL_HEIGHT = 150;
  final static int SEARCHAT_HEIGHT = 120;
  final static int SEARCHBETWEEN_HEIGHT = 210;

  /**
   * Maps the genus_species prefix of a database name to a short display name; prefixes not listed
   * are shown as the prefix itself.
   */
  static Hashtable name_correspondence = new Hashtable();

  public static JComboBox cb_select_server =
    new JComboBox( ConnectionManager.getConnectionNames( "Ensembl" )
      .toArray() );
  static JComboBox cb_chromosome = new JComboBox();
  /**
   * Maps each species display name to its full core database name; cleared and refilled on every
   * Connect.
   */
  static Hashtable species_db_core = new Hashtable();
  static Object[] species;
  static Object[] db_core;
  /**
   * Chromosome names and lengths of the current database, index-aligned, so the length of
   * chrom_name_list[i] is chrom_length_list[i].
   */
  static String[] chrom_name_list;
  Hashtable selected_database_v;
  static String selected_chrom_name;
  static int[] chrom_length_list;
  static int selected_chrom_length;
  /**
   * Only unit offered; setSearchBetweenForm passes it to SockeyeTextFormat.setUnit so that toBases
   * reads positions in bases.
   */
  static String[] unit = { "b" };
  static final JComboBox cb_unit = new JComboBox( unit );
  /**
   * Width of the input widgets (x) and their left column (x0), shared by both search forms; labels
   * sit left of x0 at width 65.
   */
  int x = 130;
  // if size of label changes, need to change values below
  int x0 = 80;
  public static SockeyeButton b_submit_between =
    new SockeyeButton( Configuration.submit_icon, "Submit query" );

  SockeyeButton b_text_view =
    new SockeyeButton( Configuration.ensembl_icon, "Web text view" );
  SockeyeButton b_contig_view =
    new SockeyeButton( Configuration.ensembl_icon, "Web text view" );

  private static boolean display_sequence = false;// default is false
  static JCheckBox _cb_get_sequence =
    new JCheckBox( "Retrieve sequence" );
  static JCheckBox _cb_all_species = new JCheckBox( "All species" );

  /**
   * The constuctor initialize Ensembl panel.
   * 
   * 
   */
  public EnsemblPanel()
  {
    // Any failure while building the panel is only printed, leaving a partly built panel rather
    // than stopping the caller.
    try {
      jbInit();
      initHelp();
    } catch ( Exception e ) {
      e.printStackTrace();
    }

  }

  private void jbInit()
                       throws Exception
  {
    /*
     * Create a TrackList with a name
     */
    try {
      // A fresh "Genome" track list replaces the static one held by TrackListPanel each time a
      // panel is built; if this fails, no controls are added at all.
      TrackListPanel.__track_list = new TrackList( "Genome" );
    } catch ( Exception ee ) {
      ee.printStackTrace( Sockeye.__log );
      return;
    }

    name_correspondence.put( "anopheles_gambiae", "Mosquito" );
    name_correspondence.put( "caenorhabditis_briggsae", "C.briggsae" );
    name_correspondence.put( "caenorhabditis_elegans", "C.elegans" );
    name_correspondence.put( "danio_rerio", "Zebrafish" );
    name_correspondence.put( "drosophila_melanogaster", "Fruitfly" );
    name_correspondence.put( "fugu_rubripes", "Fugu" );
    name_correspondence.put( "homo_sapiens", "Human" );
    name_correspondence.put( "mus_musculus", "Mouse" );
    name_correspondence.put( "rattus_norvegicus", "Rat" );

    // With a null layout every child needs explicit bounds, which is why each setX method
    // positions its widgets by pixel.
    this.setLayout( null );
    this.setEnsembl();
    this.setSearchAtForm();
    this.setSearchBetweenForm();

    b_help.setBounds( 210, 515, b_help.getWidth(), b_help.getHeight() );
    this.add( b_help, null );
    // Help is wired only when a help broker exists, so the button stays inert otherwise.
    if ( Sockeye.getHelpBroker() != null )
      b_help.addActionListener( new CSH.DisplayHelpFromSource( Sockeye.getHelpBroker() ) );

  }

  /**
   * Builds the server/species/version box; species and version stay disabled until
   * b_connect_actionPerformed enables them.
   */
  void setEnsembl()
  {
    JPanel p_ensembl = new JPanel();
    TitledBorder titled_border =
      new TitledBorder( Configuration.gui_blue_border,
                        "Ensembl servers and species" );
    p_ensembl.setBorder( titled_border );
    p_ensembl.setBounds( 0, 5, 230, ENSEMBL_HEIGHT );
    p_ensembl.setLayout( null );
    p_ensembl.setBackground( Configuration.gui_blue );
    this.add( p_ensembl, null );

    int y = 25;

    cb_select_server.setBounds( 20, y, 190, 20 );

    // With no Ensembl connections configured there is nothing to connect to, so Connect starts
    // disabled.
    if ( cb_select_server.getItemCount() == 0 )
      b_connect.setEnabled( false );

    cb_select_server.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e )
      {
        cb_select_server_actionPerformed( e );
      }
    } );
    p_ensembl.add( cb_select_server, null );

    // y advances by 30 inside the call, so each row sits 30 pixels below the previous one;
    // l_connect then aligns to the button's resulting y.
    b_connect.setBounds( 190, y += 30, b_connect.getWidth(), b_connect
      .getHeight() );
    p_ensembl.add( b_connect, null );
    JLabel l_connect = new JLabel( "Connect" );
    l_connect.setBounds( 20, b_connect.getY(), b_connect.getX() - 30, 20 );
    l_connect.setHorizontalAlignment( SwingConstants.RIGHT );
    p_ensembl.add( l_connect, null );

    b_connect.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e )
      {
        b_connect_actionPerformed( e );
      }
    } );

    JLabel l_species = new JLabel( "Species" );
    l_species.setBounds( 0, y += 30, 50, 20 );
    l_species.setHorizontalAlignment( SwingConstants.RIGHT );
    cb_species.setBounds( 20, y, 190, 20 );
    cb_species.setEnabled( false );
    p_ensembl.add( cb_species, null );

    JLabel l_version = new JLabel( "Ensembl version" );
    l_version.setBounds( 50, y += 30, 100, 20 );
    l_version.setHorizontalAlignment( SwingConstants.RIGHT );
    p_ensembl.add( l_version, null );

    cb_versions.setBounds( 160, y, 50, 20 );
    cb_versions.setEnabled( false );
    p_ensembl.add( cb_versions, null );

    // Add listener to JComboBox:
    cb_species.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e )
      {
        cb_select_species_actionPerformed( e );
      }
    } );

    cb_versions.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e )
      {
        cb_select_version_actionPerformed( e );
      }
    } );
  }

  /**
   * Builds the text-search box: a find type, a search text and a button that opens the Ensembl
   * text view in a browser.
   */
  void setSearchAtForm()
  {
    int y = 25;

    JPanel p_at = new JPanel();
    TitledBorder titled_border =
      new TitledBorder( Configuration.gui_blue_border, "Search for" );
    p_at.setBorder( titled_border );
    p_at.setBounds( 0, 170, 230, SEARCHAT_HEIGHT );
    p_at.setBounds( 0, 165, 230, SEARCHAT_HEIGHT );
    p_at.setBackground( Configuration.gui_blue );
    p_at.setLayout( null );

    _cb_all_species.setBounds( x0 - 5, y, x, 20 );
    _cb_all_species.setSelected( true );
    _cb_all_species.setEnabled( false );
    _cb_all_species.setBackground( Configuration.gui_blue );

    String[] find_type =
      { "Anything", "Disease", "Domain", "EST", "External", "Family", "Gene", "MRNA",
        "Marker", "Peptide", "Protein", "SNP", "SangerProject", "Sequence", "Unigene" };
    // Matches the combo's initial selection, so a search before any change uses "Anything".
    selected_find_type = find_type[0];

    JComboBox cb_find = new JComboBox( find_type );

    cb_find.setBounds( x0, y, x, 20 );

    cb_find.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e )
      {
        // Stores the chosen index type for b_text_view_actionPerformed.
        selected_find_type = (String) cb_find.getSelectedItem();
      }
    } );

    JLabel l_find = new JLabel( "Find" );
    l_find.setBounds( 5, y, 65, 20 );
    l_find.setHorizontalAlignment( SwingConstants.RIGHT );

    tf_text.setBounds( x0, y += 30, x, 20 );
    JLabel l_text = new JLabel( "With" );
    l_text.setBounds( 5, y, 65, 20 );
    l_text.setHorizontalAlignment( SwingConstants.RIGHT );

    b_text_view.setBounds( x0, y += 30, b_text_view.getWidth(), b_text_view
      .getHeight() );
    b_text_view.setEnabled( true );
    b_text_view.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e )
      {
        b_text_view_actionPerformed( e );
      }
    } );

    _cb_all_species.setBounds( x0 + 40, y + 2, x - 30, 20 );
    _cb_all_species.setBackground( Configuration.gui_blue );

    p_at.add( _cb_all_species, null );
    p_at.add( cb_find, null );
    p_at.add( l_find, null );
    p_at.add( tf_text, null );
    p_at.add( l_text, null );
    p_at.add( b_text_view, null );

    this.add( p_at, null );
  }

  /**
   * Builds the region box; its top is 165 + 120 + 10 = 295, ten pixels under the search-at box.
   */
  void setSearchBetweenForm()
  {
    int y = 25;

    TitledBorder titled_border =
      new TitledBorder( Configuration.gui_blue_border, "Search between" );
    p_between.setBorder( titled_border );
    p_between.setBackground( Configuration.gui_blue );
    p_between.setBounds( 0, 165 + SEARCHAT_HEIGHT + 10, 230, SEARCHBETWEEN_HEIGHT );
    p_between.setLayout( null );

    cb_chromosome.setBounds( x0, y, x, 20 );
    cb_chromosome.setEnabled( false );
    cb_chromosome.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e )
      {
        cb_chromosome_actionPerformed( e );
      }
    } );

    JLabel l_chromosome = new JLabel( "Chr/scaff" );
    l_chromosome.setBounds( 5, y, 65, 20 );
    l_chromosome.setHorizontalAlignment( SwingConstants.RIGHT );
    SockeyeTextFormat.setUnit( unit[0] );

    cb_unit.setBounds( x0, y += 30, x, 20 );

    cb_unit.setEnabled( false );
    cb_unit.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e )
      {
        selected_unit = (String) cb_unit.getSelectedItem();
      }
    } );

    JLabel l_between = new JLabel( "Between" );
    l_between.setBounds( new Rectangle( 5, y, 65, 20 ) );
    l_between.setHorizontalAlignment( SwingConstants.RIGHT );

    // Starts showing DEFAULT_START, 1, since start has not yet been changed.
    tf_from = new SockeyeTextField( start );

    tf_from.addMouseListener( new TextMouseListener( tf_from ) );

    tf_from.setBounds( x0, y += 30, x, 20 );
    tf_from.setEnabled( false );
    JLabel l_from = new JLabel( "Start" );
    l_from.setBounds( new Rectangle( 5, y, 65, 20 ) );
    l_from.setHorizontalAlignment( SwingConstants.RIGHT );

    // Called before any chromosome is loaded, so the End box first holds only DEFAULT_END.
    set_cb_to();
    cb_to.setBounds( x0, y += 30, x, 20 );
    cb_to.setEnabled( false );

    JLabel l_to = new JLabel( "End" );
    l_to.setVerifyInputWhenFocusTarget( true );
    l_to.setBounds( new Rectangle( 5, y, 65, 20 ) );
    l_to.setHorizontalAlignment( SwingConstants.RIGHT );

    _cb_get_sequence.setBounds( x0 - 4, y += 30, 150, 20 );
    _cb_get_sequence.setBackground( Configuration.gui_blue );

    b_contig_view.setBounds( x0, y += 30, b_contig_view.getWidth(), b_contig_view
      .getHeight() );
    b_contig_view.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e )
      {
        b_contig_view_actionPerformed( e );
      }
    } );

    b_submit_between.setBounds( 190, y, b_submit_between.getWidth(), b_submit_between
      .getHeight() );

    b_submit_between.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e )
      {
        b_submit_between_actionPerformed( e );
      }
    } );

    // No chromosome list exists before a connection, so both region actions start disabled; the
    // static list can already be set if another panel connected first.
    if ( chrom_name_list == null ) {
      b_submit_between.setEnabled( false );
      b_contig_view.setEnabled( false );
    }

    p_between.add( l_chromosome, null );
    p_between.add( cb_chromosome, null );
    p_between.add( l_between, null );

    p_between.add( cb_unit, null );
    p_between.add( l_from, null );
    p_between.add( tf_from, null );
    p_between.add( cb_to, null );
    p_between.add( l_to, null );

    p_between.add( _cb_get_sequence, null );

    p_between.add( b_contig_view, null );

    p_between.add( b_submit_between, null );

    this.add( p_between, null );

  }

  /**
   * Keeps the selected chromosome name and length in step with the chromosome box and rebuilds the
   * End choices for the new length.
   */
  void cb_chromosome_actionPerformed( ActionEvent e )
  {
    // fired with no selection while the list is being cleared
    if ( cb_chromosome.getSelectedIndex() < 0 )
      return;
    selected_chrom_name = (String) cb_chromosome.getSelectedItem();
    // Reads the length at the same index as the name because the two lists are index-aligned.
    selected_chrom_length = chrom_length_list[cb_chromosome.getSelectedIndex()];
    set_cb_to();
  }

  /**
   * Opens the Ensembl contig view for the chosen chromosome and Start/End in the system browser,
   * naming the species from the current Ensembl database.
   */
  void b_contig_view_actionPerformed( ActionEvent e )
  {
    String url =
      new StringBuffer( "http://www.ensembl.org/" ).append(
        ConnectionManager
          .convertEnsemblDatabaseNameToSpeciesName( ConnectionManager
            .getCurrentDatabaseByType( "Ensembl" ) ) ).append(
        "/contigview?chr=CHR&vc_start=START&vc_end=END&x=36&y=11" )
      .toString();

    // Spaces are stripped from both values, so a formatted "100 000" goes into the URL as
    // "100000"; the CHR, START and END placeholders are replaced by regular-expression matches.
    url =
      url.replaceAll( "CHR", selected_chrom_name ).replaceAll(
        "START", tf_from.getValue().replaceAll( " ", "" ) )
        .replaceAll( "END", cb_to.getValue().replaceAll( " ", "" ) );
    try {
      BrowserLauncher.openURL( url );
    } catch ( Exception ee ) {
      ee.printStackTrace( Sockeye.__log );
      JOptionPane.showMessageDialog( null,
                                     "Cannot open Web browser.",
                                     "Warning",
                                     JOptionPane.WARNING_MESSAGE );
    }

  }

  /**
   * Opens the Ensembl text search for the entered text and find type, either across all species or
   * in the current database's species.
   */
  void b_text_view_actionPerformed( ActionEvent e )
  {
    String url;

    String text = tf_text.getText();
    if ( text == null )
      return;

    Hashtable protein_map = new Hashtable();
    // The web search calls this index "All"; the rewrite stays in selected_find_type until the
    // find combo fires again.
    if ( selected_find_type.equals( "Anything" ) )
      selected_find_type = "All";

    // searches from specified database only
    if ( _cb_all_species.isSelected() )
      url =
        "http://www.ensembl.org/perl/textview?species=All&idx=TYPE&q=TEXT&x=31&y=8";
    else
      url =
        new StringBuffer( "http://www.ensembl.org/" )
          .append(
            ConnectionManager
              .convertEnsemblDatabaseNameToSpeciesName( ConnectionManager
                .getCurrentDatabaseByType( "Ensembl" ) ) ).append(
            "/textview?idx=TYPE&q=TEXT&x=31&y=8" ).toString();

    try {
      // The text is URL-encoded as UTF-8, so "BRCA 2" is sent as "BRCA+2"; replace works on
      // literal text here.
      url = url.replace( "TYPE", selected_find_type ).replace( "TEXT",
        URLEncoder.encode( tf_text.getText(), "UTF-8" ) );

      BrowserLauncher.openURL( url );
    } catch ( Exception ee ) {
      ee.printStackTrace( Sockeye.__log );
      JOptionPane.showMessageDialog( null,
                                     "Cannot open Web Browser.",
                                     "Warning",
                                     JOptionPane.WARNING_MESSAGE );
    }
  }// b_text_view_actionPerformed

  /**
   * Connects to the chosen server and rebuilds the species and version lists from its core Ensembl
   * databases, then enables the region controls.
   */
  public void b_connect_actionPerformed( ActionEvent e )
  {
    selected_server = (String) cb_select_server.getSelectedItem();
    // The current connection must be set before the database list is requested from it.
    ConnectionManager.setCurrentConnectionByName( selected_server );
    _cb_all_species.setEnabled( true );
    cb_species.setEnabled( true );
    cb_versions.setEnabled( true );

    // Clearing these combos fires their listeners with no selection, which the guards in those
    // listeners ignore.
    cb_species.removeAllItems();

    cb_versions.removeAllItems();
    ensembl_versions.clear();
    species_db_core.clear();

    try {
      String species_key, db_name;
      String display_name;
      String[] db_parts;
      // This local array hides the static db_core field; set_cb_species fills the static field
      // itself.
      Object[] db_core =
        ConnectionManager.getCoreEnsemblDatabaseListFromCurrentConnection()
          .toArray();

      for ( int j = 0; j < db_core.length; j++ ) {
        db_name = (String) db_core[j];
        // A name such as "homo_sapiens_core_35_35h" splits into five parts: key "homo_sapiens",
        // shown as "Human (v.35.35h)", with release "35" stored. A name with fewer parts throws
        // inside the try and ends in the failure dialog.
        db_parts = db_name.split( "_" );
        species_key =
          new String( new StringBuffer( "" + db_parts[0] ).append( '_' )
            .append( db_parts[1] ) );
        // A species key missing from name_correspondence is shown under the key itself.
        display_name = (String) name_correspondence.get( species_key );
        if ( display_name == null )
          display_name = species_key;
        display_name =
          display_name.concat( new String( new StringBuffer(
            " (v." ).append( db_parts[3] ).append( "." ).append(
            db_parts[4] ).append( ")" ) ) );
        species_db_core.put( display_name, db_name );
        ensembl_versions.add( db_parts[3] );// gives ensembl version numbers:
        // sub. ver. numbers can be different
      }
    } catch ( Exception ex ) {
      ex.printStackTrace( Sockeye.__log );
      JOptionPane.showMessageDialog( null, "Connection to "
        + selected_server + " failed.\n Please try another server.",
                                     "Warning",
                                     JOptionPane.ERROR_MESSAGE );
      return;
    }
    // makes most recent showing at top of list
    cb_versions.removeAllItems();
    ArrayList versions_left = new ArrayList( ensembl_versions );
    while ( !versions_left.isEmpty() ) {
      int max = 0, k = 0, i, v;
      for ( i = 0; i < versions_left.size(); i++ ) {
        // Version parts are parsed as integers here, outside the try, so a non-numeric version is
        // not caught by the failure dialog.
        v = Integer.valueOf( (String) versions_left.get( i ) );
        if ( v > max ) {
          max = v;
          k = i;
        }
      }
      cb_versions.addItem( String.valueOf( max ) );
      versions_left.remove( k );
    }

    // The chromosome list is cleared here; set_cb_species refills it for the first species of the
    // selected version.
    cb_chromosome.setEnabled( true );
    cb_chromosome.removeAllItems();

    b_contig_view.setEnabled( true );
    b_submit_between.setEnabled( true );

    cb_unit.setEnabled( true );
    tf_from.setEnabled( true );
    cb_to.setEnabled( true );

    set_cb_species();
  }

  /**
   * Rebuilds the End choices: always DEFAULT_END, plus the selected chromosome's full length when
   * a chromosome is selected. It also refreshes selected_chrom_length from that selection.
   */
  static void set_cb_to()
  {
    cb_to_model.clear();
    cb_to_model.addItem( 0, String.valueOf( DEFAULT_END ) );

    int sel_index = cb_chromosome.getSelectedIndex();
    if ( sel_index > -1 ) {
      selected_chrom_length = chrom_length_list[sel_index];
      cb_to_model.addItem( 1, String.valueOf( selected_chrom_length ) );
    }
    cb_to.update();
  }

  /**
   * Adds the selected region of the current Ensembl database as a track.
   * 
   */
  void b_submit_between_actionPerformed( ActionEvent e )
  {
    // Validates Start and End, offers to clip End to the chromosome length, then adds a track for
    // the region and refreshes the GFF panel.
    ConnectionManager.flushEnsemblDrivers();

    // Both the start field and End go through toBases.
    if ( tf_from.getValue().equals( "" ) )
      start = 0;
    else
      start = SockeyeTextFormat.toBases( tf_from.getValue() );

    if ( cb_to.getSelectedItem().toString().equals( "" ) )
      end = 0;
    else
      end =
        SockeyeTextFormat.toBases( cb_to.getSelectedItem().toString() );

    // Requires 1 <= start < end: for example, Start 5000 with End 5000 is refused, while 1 to
    // 100000 passes.
    if ( (start >= end) || (start == 0) || (end == 0) ) {
      JOptionPane.showMessageDialog( null, "START/END: invalid input",
                                     "Warning",
                                     JOptionPane.ERROR_MESSAGE );
      return;
    }

    // For a chromosome of 250000 bases and End 300000, Yes sets End to 250000 and continues, while
    // No leaves the region unchanged and adds no track.
    if ( end > selected_chrom_length ) {
      int response =
        JOptionPane.showConfirmDialog( null, "This chromosome only has "
          + selected_chrom_length + " bases. Reset End to this?",
                                       "Warning",
                                       JOptionPane.YES_NO_OPTION,
                                       JOptionPane.WARNING_MESSAGE );
      if ( response != JOptionPane.YES_OPTION ) {
        cb_to.update();
        return;
      }
      cb_to.setValue( selected_chrom_length );
      cb_to.update();
      end = selected_chrom_length;
    }

    TrackListPanel.createTrackPanel( ConnectionManager
      .getCurrentDatabaseByType( "Ensembl" ), selected_chrom_name,
                             start, end, strand, _cb_get_sequence
                               .isSelected() );

    DataSourcePanel.__gff_panel.update();
  }

  /**
   * A new release changes which species databases exist, so the species list is rebuilt for it.
   */
  void cb_select_version_actionPerformed( ActionEvent e )
  {
    // fired with no selection while the list is being cleared
    if ( cb_versions.getSelectedIndex() < 0 )
      return;
    set_cb_species();// set available species version-wise
  }

  /**
   * Picking a different server clears and disables every dependent control until Connect is
   * pressed again; reselecting the connected server leaves everything as it is.
   */
  void cb_select_server_actionPerformed( ActionEvent e )
  {
    if ( ( (String) cb_select_server.getSelectedItem() )
      .equals( selected_server ) )
      return;
    // Reset all menus when a new server is selected
    _cb_all_species.setSelected( true );
    _cb_all_species.setEnabled( false );
    cb_species.setEnabled( false );
    cb_species.removeAllItems();
    cb_versions.setEnabled( false );
    cb_versions.removeAllItems();
    cb_chromosome.setEnabled( false );
    cb_chromosome.removeAllItems();
    b_contig_view.setEnabled( false );
    b_submit_between.setEnabled( false );
    cb_unit.setEnabled( false );
    tf_from.setEnabled( false );
    cb_to.setEnabled( false );
  }

  /**
   * Records the chosen species, loads its chromosomes and rebuilds End; the index guard skips
   * events fired while the list is emptied.
   */
  void cb_select_species_actionPerformed( ActionEvent e )
  {
    // fired with no selection while the list is being cleared
    if ( cb_species.getSelectedIndex() < 0 )
      return;
    selected_s = (String) cb_species.getSelectedItem();
    set_cb_chromosome();
    set_cb_to();
  }

  /**
   * Lists only the species whose database matches the selected version and then loads chromosomes
   * for selected_s.
   */
  static void set_cb_species()
  {
    String[] db_parts;
    selected_version = (String) cb_versions.getSelectedItem();

    cb_species.removeAllItems();
    Vector temp = new Vector();
    // species[j] is paired with db_core[j] by position, so both arrays are taken from the same
    // table with no change between the two calls.
    species = species_db_core.keySet().toArray();
    db_core = species_db_core.values().toArray();

    // put the recently selected species at top of the list
    for ( int j = 0; j < species.length; j++ ) {
      String db_name = (String) db_core[j];
      db_parts = db_name.split( "_" );
      if ( db_parts[3].equals( selected_version ) ) {
        // Species are matched across versions by their first four display characters. For example,
        // after picking "Human (v.34.35g)", a switch to 35 moves "Human (v.35.35h)" to the top and
        // makes it selected_s. Display names shorter than four characters would throw here.
        String test = ( (String) species[j] ).substring( 0, 4 );
        if ( selected_s.startsWith( test ) ) {
          selected_s = (String) species[j];
          temp.add( 0, selected_s );
        }
        else
          temp.add( (String) species[j] );
      }
    }
    // Adding the first item to the emptied combo selects it, which fires
    // cb_select_species_actionPerformed for that species before the call below.
    for ( int i = 0; i < temp.size(); i++ )
      cb_species.addItem( temp.get( i ) );

    set_cb_chromosome();
  }// set_cb_species

  /**
   * Makes the database for selected_s current on the Ensembl connection, because ChromosomeInfo
   * reads chromosome names and lengths from it. It then refills the chromosome box and End
   * choices.
   */
  static void set_cb_chromosome()
  {
    String selected_database = (String) species_db_core.get( selected_s );
    ConnectionManager.setCurrentDatabase( "Ensembl", selected_database );

    chrom_name_list = ChromosomeInfo.getChromosomeName();
    chrom_length_list = ChromosomeInfo.getChromosomeLength();

    cb_chromosome.removeAllItems();

    if ( chrom_name_list != null ) {
      for ( int j = 0; j < chrom_name_list.length; j++ )
        cb_chromosome.addItem( chrom_name_list[j] );

      // The first chromosome is taken as selected, matching the combo's own selection of its first
      // added item.
      selected_chrom_name = chrom_name_list[0];
    }
    chrom_length_list = ChromosomeInfo.getChromosomeLength();
    if ( chrom_length_list != null )
      selected_chrom_length = chrom_length_list[0];

    set_cb_to();
  }// set_cb_chromosome

  /**
   * Links both the help button and the region panel to the same help topic.
   */
  protected void initHelp()
  {
    CSH.setHelpIDString( b_help, "data_getting_ensembl_data" );
    CSH.setHelpIDString( p_between, "data_getting_ensembl_data" );
  }

}
