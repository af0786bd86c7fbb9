/*
 * Builds the Ensembl genome panel: a species chooser, a "Search at" form that opens an Ensembl
 * text search in the web browser, and a "Search between" form that either opens a region in
 * Ensembl's contig view or submits it as a new track through TrackListPanel. Chromosome names and
 * lengths come from ChromosomeInfo for the selected species and are read by the same combo index,
 * so the two arrays must be replaced together. Search choices and the last start and end are
 * static, so every instance shares them and a newly built panel starts from them.
 */
package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.config.Configuration;
import ca.talralix.sockeye.ds.TrackList;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URLEncoder;
import java.util.Hashtable;

import javax.help.CSH;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * 1. Search Query
 * 2. Select Species
 * 3. Select Chromosome
 * 3-1. Search Between 2 points
 * 3-2. Search at a maker
 */
public final class EnsemblPanel
    extends JPanel {
    private JPanel p_between = new JPanel();
  
    private SockeyeTextField tf_from;

    private SockeyeTextField tf_to;

    private JTextField tf_text = new JTextField();
    private JButton b_help;

    /**
     * Static selections written by the combo listeners and read by the search and submit handlers.
     */
    static String selected_between;
    static String selected_find_type;

    /**
     * Static so the last submitted range seeds the Start and End fields of any panel built later;
     * strand is never changed in this class and goes unchanged to each new track.
     */
    private static int strand = 0;
    private static int start = 1;
    private static int end = 100000;

    String[] species = Configuration.getSpecies("Ensembl");
    /**
     * Field initializers run in order, so the default species is set before the chromosome lists
     * below are loaded for it; both lists are read at index 0, which needs at least one chromosome
     * for that species.
     */
    String selected_species = species[0];
    final JComboBox cb_select_species = new JComboBox(species);
    
    JComboBox cb_chromosome = new JComboBox();
    private String[] chrom_name_list = ChromosomeInfo.getChromosomeName(selected_species);
    String selected_chrom_name = chrom_name_list[0];
    int[] chrom_length_list = ChromosomeInfo.getChromosomeLength(selected_species);
    int selected_chrom_length = chrom_length_list[0];

    /**
     * Width shared by the input fields and combo boxes of both forms.
     */
    int x = 110;
    JButton b_submit_between;
    JButton b_submit_at;
    JButton b_TextView;
    JButton b_ContigView;
    private	static boolean display_sequence = false;
    static JCheckBox _cb_get_sequence = new JCheckBox("Retrieve sequence");

    public EnsemblPanel() {
        try {
            jbInit();
	    initHelp();
        }
        catch(Exception e) {
            e.printStackTrace(Sockeye.__log);
        }
    }
    
    private void jbInit() throws Exception {
	try {
	    // A fresh Genome track list is created first; if that fails, the method returns before any
	    // component is built.
	    TrackListPanel.__track_list = new TrackList("Genome");
	}
	catch(Exception ee) {
	    ee.printStackTrace(Sockeye.__log);
	    return;
	}

        this.setPreferredSize(new Dimension(300, 700));
        this.setToolTipText("");
        this.setLayout(null);
        // add species choice
        setSpecies();
        
        // search at . . .
        setSearchAtForm();
        
        // search between . . .
        setSearchBetweenForm();
	
	// The sequence checkbox is static, so every panel reads the same selection when submitting.
	_cb_get_sequence.setBounds(new Rectangle(10, 410, 150, 20));
	this.add(_cb_get_sequence, null);


        // help button
        b_help = new JButton(Configuration.help_icon);
        b_help.setBounds(new Rectangle(205, 410, 24, 24));
        b_help.setMargin(new Insets(1, 1, 1, 1));
        this.add(b_help, null);
        // DisplayHelpFromSource shows the help topic registered on the button, which initHelp sets
        // after this method returns.
        b_help.addActionListener(new CSH.DisplayHelpFromSource(Sockeye.getHelpBroker()));
    }

    /**
     * Panel set species for "Between" and "At")
     */
    void setSpecies() {
        JPanel p_species = new JPanel();
        TitledBorder titled_border1 = new TitledBorder(Configuration.gui_blue_border,"Species");
        p_species.setBackground(Configuration.gui_blue);
        p_species.setBorder(titled_border1);
        p_species.setBounds(new Rectangle(0, 10, 230, 50));
        p_species.setLayout(null);

	// drop the third, fourth and fifth species from the list
	cb_select_species.removeItemAt(2);
	cb_select_species.removeItemAt(2);
	cb_select_species.removeItemAt(2);

        cb_select_species.setBounds(new Rectangle(20, 20, 190, 20));
	// Changing species reloads the chromosome choices of the Search between form.
	cb_select_species.addActionListener(
	    new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    cb_select_species_actionPerformed(e);
		}
	    }
	    );

        p_species.add(cb_select_species, null);
        this.add(p_species, null);
    }

    /**
     * Panel to search by name
     */
    void setSearchAtForm() {
        int y = 30;
        JPanel p_at = new JPanel();
        TitledBorder titled_border = new TitledBorder(Configuration.gui_blue_border,"Search at");
        p_at.setBorder(titled_border);
        p_at.setBounds(new Rectangle(0, 75, 230, 125));
        p_at.setBackground(Configuration.gui_blue);
        p_at.setLayout(null);
        
        String[] find_type = {"Anything", "Gene"};
        // The displayed type names are also the keys that b_TextView_actionPerformed maps to
        // Ensembl index names.
        selected_find_type = find_type[0];
        JComboBox cb_find = new JComboBox(find_type);
        cb_find.setBounds(new Rectangle(100, y, x, 20));
	cb_find.addActionListener(
				  new ActionListener() {
				      public void actionPerformed(ActionEvent e) {
					  selected_find_type = (String) cb_find.getSelectedItem(); 
				      }
				  }
	    );
	
	JLabel l_find = new JLabel("Find");
        l_find.setBounds(new Rectangle(5, y, 85, 20));
        l_find.setHorizontalAlignment(SwingConstants.RIGHT);
        
        y += 30;
        tf_text.setBounds(new Rectangle(100, y, x, 20));
        JLabel l_text = new JLabel("With");
        l_text.setBounds(new Rectangle(5, y, 85, 20));
        l_text.setHorizontalAlignment(SwingConstants.RIGHT);
        
        
        b_TextView = new JButton(Configuration.ensembl_icon);
        y += 30;
        b_TextView.setBounds(new Rectangle(100, y, 25, 25));
        b_TextView.setMargin(new Insets(1, 1, 1, 1));
        b_TextView.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                b_TextView_mouseEntered(e);
            }
        });
        b_TextView.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                b_TextView_actionPerformed(e);
            }
        });
        
        b_submit_at = new JButton(Configuration.submit_icon);
        b_submit_at.setBounds(new Rectangle(185, y, 25, 25));
	b_submit_at.setMargin(new Insets(1, 1, 1, 1));
        b_submit_at.addMouseListener(
                new MouseAdapter() {
                    public void mouseEntered(MouseEvent e) {
                        b_submit_at_mouseEntered(e);
                    }
                }
        );
        b_submit_at.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        b_submit_at_actionPerformed(e);
                    }
                }
        );
        
        p_at.add(cb_find, null);
        p_at.add(l_find, null);
        p_at.add(tf_text, null);
        p_at.add(l_text, null);
        p_at.add(b_TextView, null);
        p_at.add(b_submit_at, null);
        this.add(p_at, null);
    }
    
    /**
     * Panel for Search region
     */
    void setSearchBetweenForm() {
        int y = 30;
        TitledBorder titled_border = new TitledBorder(Configuration.gui_blue_border,"Search between");
        p_between.setBorder(titled_border);
        p_between.setBackground(Configuration.gui_blue);
        p_between.setPreferredSize(new Dimension(300, 270));
        p_between.setBounds(new Rectangle(0, 215, 230, 185));
        p_between.setLayout(null);

        cb_chromosome.removeAllItems();
        for (int j = 0; j < chrom_name_list.length; j++) {
            cb_chromosome.addItem(chrom_name_list[j]);
        }

        cb_chromosome.setBounds(new Rectangle(100, y, 50, 20));
        cb_chromosome.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Removing all items during a species change can fire this listener with nothing
                // selected, so a negative index is ignored.
                if (cb_chromosome.getSelectedIndex() < 0) return;
                selected_chrom_name = (String)cb_chromosome.getSelectedItem();
                // The combo lists chromosomes in the order of chrom_length_list, so its index
                // picks the matching length; choosing the third item reads chrom_length_list[2].
                selected_chrom_length = chrom_length_list[cb_chromosome.getSelectedIndex()];
                
            }
        });
        
        JLabel l_chromosome = new JLabel("Chromosome");
        l_chromosome.setBounds(new Rectangle(5, y, 85, 20));
        l_chromosome.setHorizontalAlignment(SwingConstants.RIGHT);
        
	// Base is the only unit offered for the range.
	String[] between = {"Base"};
        selected_between = between[0];
        JComboBox cb_between = new JComboBox(between);
        
        y += 30;
        cb_between.setBounds(new Rectangle(100, y, x, 20));
	cb_between.addActionListener(
				     new ActionListener() {
					 public void actionPerformed(ActionEvent e) {
					     selected_between = (String) cb_between.getSelectedItem(); 
					 }
				     }
	    );

	JLabel l_between = new JLabel("Between");
        l_between.setBounds(new Rectangle(5, y, 85, 20));
        l_between.setHorizontalAlignment(SwingConstants.RIGHT);

	// Start and End begin at the static start and end, 1 and 100000 until a region has been
	// submitted.
	tf_from = new SockeyeTextField(start);
	tf_from.addMouseListener(new TextMouseListener(tf_from));
	
        y += 30;
        tf_from.setBounds(new Rectangle(100, y, x, 20));
        JLabel l_from = new JLabel("Start");
        l_from.setBounds(new Rectangle(5, y, 85, 20));
        l_from.setHorizontalAlignment(SwingConstants.RIGHT);
        
	tf_to = new SockeyeTextField(end);
        
        y += 30;
        tf_to.setBounds(new Rectangle(100, y, x, 20));
        tf_to.addMouseListener(new TextMouseListener(tf_to));
        JLabel l_to = new JLabel("End");
        l_to.setVerifyInputWhenFocusTarget(true);
        l_to.setBounds(new Rectangle(5, y, 85, 20));
        l_to.setHorizontalAlignment(SwingConstants.RIGHT);
        
        // ContigView opens the typed range in the browser without adding a track, while the submit
        // button beside it creates a track.
        b_ContigView = new JButton(Configuration.ensembl_icon);
        y += 30;
        b_ContigView.setBounds(new Rectangle(100, y, 25, 25));
        b_ContigView.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                b_ContigView_mouseEntered(e);
            }
        });
        b_ContigView.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                b_ContigView_actionPerformed(e);
            }
        });
        
        b_submit_between = new JButton(Configuration.submit_icon);
        b_submit_between.setBounds(new Rectangle(185, y, 25, 25));
        b_submit_between.addMouseListener(
                new MouseAdapter() {
                    public void mouseEntered(MouseEvent e) {
                        b_submit_between_mouseEntered(e);
                    }
                }
        );
        b_submit_between.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        b_submit_between_actionPerformed(e);
                    }
                }
        );
        
        p_between.add(l_chromosome, null);
        p_between.add(cb_chromosome, null);
        p_between.add(l_between, null);
        p_between.add(cb_between, null);
        p_between.add(l_from, null);
        p_between.add(tf_from, null);
        p_between.add(tf_to, null);
        p_between.add(l_to, null);
        p_between.add(b_ContigView, null);
        p_between.add(b_submit_between, null);
        this.add(p_between, null);
    }
    
    void b_ContigView_actionPerformed(ActionEvent e) {
        String url = "http://www.ensembl.org/" + selected_species + "/contigview?chr=CHR&vc_start=START&vc_end=END&x=36&y=11";
        // The placeholders are replaced with the chosen chromosome name and the field texts with
        // all spaces stripped.
        url = url.replaceAll("CHR", selected_chrom_name).replaceAll("START", tf_from.getText().replaceAll(" ", "")).replaceAll("END", tf_to.getText().replaceAll(" ", ""));
        try {
	    BrowserLauncher.openURL(url);
        } catch (Exception ee) {
	    ee.printStackTrace(Sockeye.__log);
	    // Message type 2 is JOptionPane.WARNING_MESSAGE.
	    JOptionPane.showMessageDialog(null, "Cannot open Web Browser.", "Warning", 2);
        }
    }
    
    void b_TextView_actionPerformed(ActionEvent e) {
        String text = tf_text.getText();
        if (text != null) {
            Hashtable search = new Hashtable();
            search.put("Anything", "All");
            search.put("Gene", "Gene");
            String url = "http://www.ensembl.org/" + selected_species + "/textview?idx=TYPE&q=TEXT&x=31&y=8";
            try {
		// Anything maps to the index All and Gene to Gene; the search text is URL-encoded as
		// UTF-8, so a space becomes a plus sign.
		url = url.replaceAll("TYPE", (String)search.get(selected_find_type)).replace("TEXT", URLEncoder.encode(tf_text.getText(), "UTF-8"));
		BrowserLauncher.openURL(url);
            } catch (Exception ee) {
		ee.printStackTrace(Sockeye.__log);
		JOptionPane.showMessageDialog(null, "Cannot open Web Browser.", "Warning", 2);
            }
        }
    }
    
    void b_submit_between_actionPerformed(ActionEvent e) {
        // The field values go into the static start and end before any check, so they persist even
        // when the submission is rejected below.
        start = tf_from.getValue();
	end = tf_to.getValue();

	// The duplicate check runs before the length prompt, so a repeated query is reported without
	// first asking to reset End.
	int size = TrackListPanel.__track_list.size();
	
	if (size != 0) {
	    for (int i = 0; i < size; i++) {
		// A duplicate has the same species, chromosome, start and end. End is compared as it would
		// be after clamping.
		if (TrackListPanel.__track_list.getSpecies(i).equals(selected_species) &&
		    TrackListPanel.__track_list.getChromosome(i).equals(selected_chrom_name) &&
		    TrackListPanel.__track_list.getTrackStart(i) == start &&
		    TrackListPanel.__track_list.getTrackEnd(i) == Math.min(end, selected_chrom_length)) {
		    // Message type 0 is JOptionPane.ERROR_MESSAGE.
		    JOptionPane.showMessageDialog(null, "You have already submitted this query.", "Warning", 0);
		    return;
		}
	    }
	}

	// Example: on a chromosome of 50000 bases an End of 100000 triggers the prompt; answering Yes
	// sets End to 50000, anything else cancels the submission.
	if (selected_chrom_length < end) {
	    // Option type 0 is YES_NO_OPTION, and the dialog returns 0 (YES_OPTION) only for Yes.
	    int n = JOptionPane.showConfirmDialog(null, "This chromosome only has " + selected_chrom_length + " bases. Reset End to this?", "Warning", 0);
	      if (n != 0) return;
	      tf_to.setValue(selected_chrom_length);
	      end = selected_chrom_length;
	}

	// Runs after clamping, so a Start past the chromosome end is caught here: Start 60000 on a
	// 50000-base chromosome gets End 50000 and is rejected.
	if (start >= end || start == 0 || end == 0) {
	    JOptionPane.showMessageDialog(null, "START/END: invalid input", "Warning", 0);
	    return;
	}

	// The track is built from the current species and chromosome, the checked range, the fixed
	// strand and the Retrieve sequence checkbox state.
	TrackListPanel.createTrackPanel(selected_species, selected_chrom_name, start, end, strand, _cb_get_sequence.isSelected());
	// The shared GFF panel from DataSourcePanel is updated after each new track.
	DataSourcePanel.__gff_panel.update();
    }
        
    void cb_select_species_actionPerformed(ActionEvent e) {
	// Both chromosome arrays are replaced before the combo is refilled, since the chromosome
	// listener reads chrom_length_list by index as items are removed and added.
	selected_species = (String)cb_select_species.getSelectedItem();
	chrom_name_list = ChromosomeInfo.getChromosomeName(selected_species);
	chrom_length_list = ChromosomeInfo.getChromosomeLength(selected_species);
	cb_chromosome.removeAllItems();
	for (int j = 0; j < chrom_name_list.length; j++) {
	    cb_chromosome.addItem(chrom_name_list[j]);
	}
    }
    
    void b_submit_at_actionPerformed(ActionEvent e) {
    }
    
    protected void initHelp() {
        // Links the help button to the genomic data overview topic used by DisplayHelpFromSource.
        CSH.setHelpIDString(b_help, "q_genomic_data_overview");
    }

    /**
     * Tooltips are set when the mouse enters each button rather than at construction.
     */
    void b_submit_between_mouseEntered(MouseEvent e) {
        b_submit_between.setToolTipText("Submit query");
    }
    
    void b_submit_at_mouseEntered(MouseEvent e) {
        b_submit_at.setToolTipText("Submit query");
    }
    
    void b_TextView_mouseEntered(MouseEvent e) {
        b_TextView.setToolTipText("Web text view");
    }
    
    void b_ContigView_mouseEntered(MouseEvent e) {
        b_ContigView.setToolTipText("Web ContigView");
    }
}
