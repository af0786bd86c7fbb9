/*
 * Builds a fixed-layout Swing query panel with three boxed areas: a species chooser, a text search
 * that opens an Ensembl text view in a browser, and a chromosome range search that either opens an
 * Ensembl contig view or adds a new track to the application's shared track list. Combo box
 * listeners write the user's choices into static fields, and the button handlers read them later.
 * The constructor first creates a fresh track list, then lays out the three areas and the help
 * button, and only then sets the help ID. Submitting a range validates it, rejects duplicates,
 * offers to clamp it to the chromosome size, and then adds the track, a sequence tab and a track
 * table row.
 */
package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.config.Configuration;
import ca.talralix.sockeye.ds.TrackListImpl;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.Hashtable;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.text.MaskFormatter;

/**
 * Query Panel
 *
 */
public final class EnsemblPanel extends JPanel {
	/**
	 * Created here but only given its border, bounds and children in setSearchBetweenForm.
	 */
	private JPanel p_between = new JPanel();
	/**
	 * Both range fields use nine-place digit masks, so their text can hold placeholder spaces that
	 * the handlers strip before use.
	 */
	private JFormattedTextField tf_from;
	private JFormattedTextField tf_to;
	private JTextField tf_text = new JTextField();
	private JButton b_help;

	/**
	 * Static, so every EnsemblPanel shares them; each is set to the first list entry at build time
	 * and then updated by its combo box listener.
	 */
	static String selected_between;
	static String selected_chromosome;
	static String selected_species;
	static String selected_find_type;

	/**
	 * strand is always passed as 0. start and end seed the range fields, and they are the values
	 * restored after invalid input; after each parse they hold the last parsed numbers.
	 */
	private static int strand = 0;
	private static int start = 1;
	private static int end = 100000;
	private HomoSapiens homo_sapiens = new HomoSapiens();

	/**
	 * Number of rows in HomoSapiens.ChromosomeList, recorded while building the range form.
	 */
	int chrom_list_length;

	// Icons for the Ensembl, submit and help buttons
	ImageIcon ensembl_icon = new ImageIcon(Configuration.getImagePath().concat("e!.gif"));
	ImageIcon submit_icon = new ImageIcon(Configuration.getImagePath().concat("submit.gif"));
	ImageIcon help_icon = new ImageIcon(Configuration.getImagePath().concat("Help24.gif"));

	private static Border border = BorderFactory.createEtchedBorder(new Color(202, 241, 255), new Color(99, 118, 135));
	/**
	 * Width in pixels shared by the combo boxes and text fields.
	 */
	int x = 110;

	private Color insert_color = new Color(180, 210, 220);
	/**
	 * Kept as fields because the mouse-enter handlers set tooltips on these same buttons.
	 */
	JButton b_submit_between, b_submit_at, b_TextView, b_ContigView;

	/**
	 * Any exception from layout or help setup is printed to the log, which can leave the panel
	 * partly built.
	 */
	public EnsemblPanel() {
		try {
			jbInit();
			initHelp();
		} catch(Exception e) {
			e.printStackTrace(Sockeye.__log);
		}
	}
	private void jbInit() throws Exception{
		try {
			// Replaces the static track list in TrackListPanel, so each new EnsemblPanel starts
			// from an empty "Genome" list; if this fails, the method returns before any control is
			// added.
			TrackListPanel.__track_list = new TrackListImpl("Genome");
		} catch (Exception ee) {
			ee.printStackTrace(Sockeye.__log);
			return;
		}
		// A null layout means every child is placed only by its setBounds rectangle; the areas sit
		// at y = 10, 75 and 215, and the help button at 420.
		this.setPreferredSize(new Dimension(300,700));
		this.setToolTipText("");
		this.setLayout(null);

		setSpecies(); //search species panel
		setSearchAtForm(); //search find panel
		setSearchBetweenForm(); //search between panel
		
		b_help = new JButton(help_icon);
        b_help.setBounds(new Rectangle(205, 420, 24, 24));
		b_help.setMargin(new Insets(1, 1, 1, 1));
		this.add(b_help, null);
		// The help action looks up the help ID that initHelp later sets on this button.
		b_help.addActionListener(new CSH.DisplayHelpFromSource(Sockeye.getHelpBroker()));
	}

	/**
	* Setup the species panel
	*/
	void setSpecies() {
		// The species list comes from Configuration, and its first entry becomes the default; an
		// empty array makes species[0] throw, and the constructor catches that.
		JPanel p_species = new JPanel();
		TitledBorder titled_border1 = new TitledBorder(border);
		titled_border1.setTitle("Species");
		p_species.setBackground(insert_color);
		p_species.setBorder(titled_border1);
		p_species.setBounds(new Rectangle(0, 10, 230, 50));
		p_species.setLayout(null);
		//	Code used for display species list
		String[] species = Configuration.getSpecies("Ensembl");

		//set selected species
		selected_species = species[0];

		JComboBox cb_select_species = new JComboBox<String>(species);
		cb_select_species.setBounds(new Rectangle(20, 20, 190, 20));

		//add actionListener to detect user input
		cb_select_species.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selected_species = (String)cb_select_species.getSelectedItem();
			}
		});

		p_species.add(cb_select_species, null);
		this.add(p_species, null);
	}


	/**
	* Setup the search for panel
	*/
	void setSearchAtForm() {
		// Row position; it grows by 30 per row, giving find at 30, text at 60 and buttons at 90.
		int y = 30;
		JPanel p_at = new JPanel();
		TitledBorder titled_border = new TitledBorder(border, "Search at");
		p_at.setBorder(titled_border);
		p_at.setBounds(new Rectangle(0, 75, 230, 125));
		p_at.setBackground(insert_color);
		p_at.setLayout(null);
		// These labels are translated to the query's idx value by the table in
		// b_TextView_actionPerformed.
		String[] find_type = {"Anything", "Gene"};
		//set selected find type
		selected_find_type = find_type[0];

		JComboBox cb_find = new JComboBox<String>(find_type);
		cb_find.setBounds(new Rectangle(100, y, x, 20));
		cb_find.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selected_find_type = (String)cb_find.getSelectedItem();
			}
		});

		JLabel l_find = new JLabel("Find");
		l_find.setBounds(new Rectangle(5, y, 85, 20));
		l_find.setHorizontalAlignment(JLabel.RIGHT);

		// The y += 30 runs inside the bounds argument, so the field moves to row 60 and the label
		// below reuses that same y.
		tf_text.setBounds(new Rectangle(100,y += 30,x,20));//x=110
		JLabel l_text = new JLabel("With");
		l_text.setBounds(new Rectangle(5, y, 85, 20));
		l_text.setHorizontalAlignment(JLabel.RIGHT);

		b_TextView = new JButton(ensembl_icon);
		b_TextView.setBounds(new Rectangle(100, y += 30, 25, 25));
		b_TextView.setMargin(new Insets(1, 1, 1, 1));
		b_TextView.addMouseListener(new java.awt.event.MouseAdapter() { 
				public void mouseEntered(MouseEvent e) { 
					b_TextView_mouseEntered(e); 
				} 
			});

		b_TextView.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				b_TextView_actionPerformed(e);
			}
		});

		// Sits on the same row as the text view button, at x = 185; its action handler does
		// nothing.
		b_submit_at = new JButton(submit_icon);
		b_submit_at.setBounds(new Rectangle(185, y, 25, 25));
		b_submit_at.setMargin(new Insets(1, 1, 1, 1));
		b_submit_at.addMouseListener(new java.awt.event.MouseAdapter() { 
				public void mouseEntered(MouseEvent e) { 
					b_submit_at_mouseEntered(e); 
				} 
			});

		b_submit_at.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				b_submit_at_actionPerformed(e);
			}
		});

		p_at.add(cb_find,null);
		p_at.add(l_find,null);
		p_at.add(tf_text,null);
		p_at.add(l_text,null);
		p_at.add(b_TextView,null);
		p_at.add(b_submit_at,null);
		this.add(p_at, null);
	}
	/**
	* Setup search between form
	*/
	void setSearchBetweenForm() {
		int y = 30;
		TitledBorder titled_border = new TitledBorder(border, "Search between");
		p_between.setBorder(titled_border);
		p_between.setBackground(insert_color);
		p_between.setPreferredSize(new Dimension(300,270));
		p_between.setBounds(new Rectangle(0, 215, 230, 185));
		p_between.setLayout(null);

		// Each chromosome name is column 0 of a row in HomoSapiens.ChromosomeList, and the first
		// row becomes the default selection.
		String[][] chromosomes = HomoSapiens.ChromosomeList;
		chrom_list_length = chromosomes.length;
		String[] chrom_number = new String[chrom_list_length];

		for(int i = 0; i < chrom_list_length; i ++ ) {
			chrom_number [ i ] = chromosomes[i][0];
		}

		//set selected chromosome to the first in the list
		selected_chromosome = chrom_number[0];

		JComboBox cb_chromosome = new JComboBox<String>(chrom_number);
		cb_chromosome.setBounds(new Rectangle(100, y, 50, 20));

		//this is used for receiving chromosome number which is set by user
		cb_chromosome.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selected_chromosome = (String)cb_chromosome.getSelectedItem();
			}
		});

		JLabel l_chromosome = new JLabel("Chromosome");
		l_chromosome.setBounds(new Rectangle(5, y, 85, 20));
		l_chromosome.setHorizontalAlignment(JLabel.RIGHT);

		// "Base" is the only unit offered, so selected_between always stays "Base".
		String[] between = {"Base"};
		//set selected between type
		selected_between = between[0];
		JComboBox cb_between = new JComboBox<String>(between);
		cb_between.setBounds(new Rectangle(100,y += 30,x,20));
		cb_between.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selected_between = (String)cb_between.getSelectedItem();
			}
		});
		
		JLabel l_between = new JLabel("Between");
		l_between.setBounds(new Rectangle(5, y, 85, 20));
		l_between.setHorizontalAlignment(JLabel.RIGHT);

		//Used to modify the user input into textfield
		try {
			// The mask accepts up to nine digits, so the largest value, 999999999, still fits an
			// int and parseInt cannot overflow. PERSIST keeps partial text such as "5" plus
			// placeholder spaces when focus leaves the field.
			tf_from = new JFormattedTextField(new MaskFormatter("#########"));
			tf_from.setFocusLostBehavior(javax.swing.JFormattedTextField.PERSIST);
			tf_to = new JFormattedTextField(new MaskFormatter("#########"));
			tf_to.setFocusLostBehavior(javax.swing.JFormattedTextField.PERSIST);
		} catch(ParseException pe) {
			// Unlike the rest of the class, this prints to standard error rather than
			// Sockeye.__log.
			pe.printStackTrace();
		}

		//to set the default value to tf_from and add mousePressed event 
		tf_from.setText(String.valueOf(start));
		tf_from.addMouseListener(new TextMouseListener(tf_from));

		// The rows are chromosome 30, between 60, start 90, end 120 and buttons 150.
		tf_from.setBounds(new Rectangle(100, y += 30, x, 20));
		JLabel l_from = new JLabel("Start");
		l_from.setBounds(new Rectangle(5, y, 85, 20));
		l_from.setHorizontalAlignment(JLabel.RIGHT);

		//to set specific text pattern for tf_to and add mousePressed event
		tf_to.setBounds(new Rectangle(100, y += 30, x, 20));
		tf_to.setText(String.valueOf(end));
		tf_to.addMouseListener(new TextMouseListener(tf_to));

		JLabel l_to = new JLabel("End");
		l_to.setVerifyInputWhenFocusTarget(true);
		l_to.setBounds(new Rectangle(5, y, 85, 20));
		l_to.setHorizontalAlignment(JLabel.RIGHT);

		b_ContigView = new JButton(ensembl_icon);
		b_ContigView.setBounds(new Rectangle(100, y += 30, 25, 25));
		b_ContigView.addMouseListener(new java.awt.event.MouseAdapter() { 
				public void mouseEntered(MouseEvent e) { 
					b_ContigView_mouseEntered(e); 
				} 
			});

		b_ContigView.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				b_ContigView_actionPerformed(e);
			}
		});

		b_submit_between = new JButton(submit_icon);
		b_submit_between.setBounds(new Rectangle(185, y, 25, 25));
		b_submit_between.addMouseListener(new java.awt.event.MouseAdapter() { 
				public void mouseEntered(MouseEvent e) { 
					b_submit_between_mouseEntered(e); 
				} 
			});

		b_submit_between.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				b_submit_between_actionPerformed(e);
			}
		});

		p_between.add(l_chromosome,null);
		p_between.add(cb_chromosome,null);
		p_between.add(l_between,null);
		p_between.add(cb_between,null);
		p_between.add(l_from,null);
		p_between.add(tf_from,null);
		p_between.add(tf_to,null);
		p_between.add(l_to,null);
		p_between.add(b_ContigView,null);
		p_between.add(b_submit_between,null);
		this.add(p_between, null);
	}

	/**
	* Submit data to contigView
	* @param e ActionEvent
	*/
	void b_ContigView_actionPerformed(ActionEvent e) {
		// The upper-case tokens are replaced in place. For example, chromosome "7", start "1" and
		// end "100000" give chr=7&vc_start=1&vc_end=100000. The range is not validated here,
		// unlike the submit handler.
		String url = "http://www.ensembl.org/Homo_sapiens/contigview?chr=CHR&vc_start=START&vc_end=END&x=36&y=11";
		url = url
			.replaceAll("CHR", selected_chromosome)
			.replaceAll("START", tf_from.getText().replaceAll(" ", ""))
			.replaceAll("END", tf_to.getText().replaceAll(" ", ""));
		//Open a web browser and browse
		try {
			// Opens the system browser; on failure the error is logged and a warning dialog is
			// shown.
			BrowserLauncher.openURL(url);
		} catch(Exception ee) {
			ee.printStackTrace(Sockeye.__log);
			JOptionPane.showMessageDialog(null, "Cannot open Web Browser.", "Warning", JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	* Submit data to text view 
	* @param e ActionEvent
	*/
	void b_TextView_actionPerformed(ActionEvent e) {
		String text = tf_text.getText();
		if(text != null) {
			// Maps the displayed find type to the idx value: "Anything" becomes "All" and "Gene"
			// stays "Gene".
			Hashtable search = new Hashtable();
			search.put("Anything", "All");
			search.put("Gene", "Gene");
			// The query text is URL-encoded before it is inserted, so "BRCA 2" becomes q=BRCA+2.
			String url = "http://www.ensembl.org/Homo_sapiens/textview?idx=TYPE&q=TEXT&x=31&y=8";
			url = url
				.replaceAll("TYPE", (String)search.get(selected_find_type))
				.replace("TEXT", encodeQuery(tf_text.getText()));
			//Open a web browser and browse
			try {
				BrowserLauncher.openURL(url);
			} catch(Exception ee) {
				ee.printStackTrace(Sockeye.__log);
				JOptionPane.showMessageDialog(null, "Cannot open Web Browser.", "Warning", JOptionPane.WARNING_MESSAGE);
			}
		}
	}

	/**
	 * Form-encodes the text as UTF-8. Every Java platform supports UTF-8, so the raw-text fallback
	 * is not reached in practice.
	 */
	private static String encodeQuery(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch(UnsupportedEncodingException uee) {
			return s;
		}
	}

	/**
	* Submit info for between form
	* @param e ActionEvent
	*/
	void b_submit_between_actionPerformed(ActionEvent e) {
		//to handle user input, to guarantee no space
		String start_string = tf_from.getText().replaceAll(" ", "");
		String end_string = tf_to.getText().replaceAll(" ", "");	

		// Writes the stripped text back so the fields show exactly what will be parsed.
		tf_from.setText(start_string);
		tf_to.setText(end_string);

		//check whether user has submitted blank input
		if(start_string.equals("") || start_string.charAt(0) == '0') {
			// Empty text or a leading zero is rejected, which covers both "0" and "0500"; the
			// field is reset to the last parsed start.
			JOptionPane.showMessageDialog(null, "Invalid input for 'Start'.", "Warning", JOptionPane.WARNING_MESSAGE);
			tf_from.setText(String.valueOf(start));
			return;
		}

		if(end_string.equals("") || end_string.charAt(0) == '0') {
			// Same rule for End; the field is reset to the last parsed end.
			JOptionPane.showMessageDialog(null, "Invalid input for 'End'.", "Warning", JOptionPane.WARNING_MESSAGE);
			tf_to.setText(String.valueOf(end));
			return;
		}

		// The static start and end are updated before the later checks, so a rejected duplicate or
		// range still becomes the reset value for the next invalid input.
		start = Integer.parseInt(start_string);
		end = Integer.parseInt(end_string);

		//check whether user has submitted the same thing
		int size = TrackListPanel.__track_list.size();
		// A track with the same species, chromosome, start and end blocks the submission; strand
		// is not compared. This check runs before the clamp below, so a clamped range is not
		// checked for duplicates.
		if(size != 0) {
			for(int i = 0; i < size; i++) {
				if(TrackListPanel.__track_list.getSpecies(i).equals(selected_species) && TrackListPanel.__track_list.getChromosome(i).equals(selected_chromosome) && 
					(TrackListPanel.__track_list.getTrackStart(i) == start) && (TrackListPanel.__track_list.getTrackEnd(i) == end)) {
					JOptionPane.showMessageDialog(null, "You have already submitted this query.", "Warning", JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}

		//check whether the sequence exists
		String chromosome_length = homo_sapiens.get_chrom_size(selected_chromosome);
		// The chromosome size comes back as a string and is parsed here. For example, with a size
		// of 5000 and an end of 8000, answering yes sets end to 5000, while answering no cancels
		// the submission.
		if(Integer.parseInt(chromosome_length) < end) {
			int result = JOptionPane.showConfirmDialog(null, "This chromosome only has "+chromosome_length + " bases. Reset End to this?", "Warning", JOptionPane.YES_NO_OPTION);
			if(result == JOptionPane.YES_OPTION) {
				tf_to.setText(chromosome_length);
				end = Integer.parseInt(chromosome_length);
			} else {
				return;
			}
		}

		//check whether start < end
		if((start > end) || (start == end)) {
			// Start must be strictly below end, so start 5000 with end 5000 is rejected. The check
			// follows the clamp because clamping can make start greater than or equal to end.
			JOptionPane.showMessageDialog(null, "START/END: invalid input START > END", "Warning", JOptionPane.ERROR_MESSAGE);
			return;
		}

		try {
			// The new track's index equals the old size. That index is reused for addGene,
			// getTrackName and the tab selection, which relies on __tp_bottom holding one tab per
			// track in the same order.
			int track_list_size = TrackListPanel.__track_list.size();
			TrackListPanel.__track_list.addTrack(selected_species, selected_chromosome, start, end, strand);
			TrackListPanel.__track_list.addGene(track_list_size);
			SequencePanel seq_panel = new SequencePanel();
			String track_name = TrackListPanel.__track_list.getTrackName(track_list_size);
			MainFrame.__tp_bottom.add(seq_panel, track_name);

			MainFrame.__tp_bottom.setSelectedIndex(track_list_size);

			// Clears "show all tracks" after each new track.
			if(TrackListPanel.__cb_show_all_tracks.isSelected()) {
				TrackListPanel.__cb_show_all_tracks.setSelected(false);
			} //reset "show all track" is selected

			// On the first track, the TrackPanel instance is added as the "Data Tracks" tab; on
			// later tracks, the existing table is reset instead.
			if(!TrackPanel.inst_flag) {
				(MainFrame.__tp_filter).add(TrackPanel.setInstance(), "Data Tracks"); //add Track Panel to TabbedPane
			} else {
				TrackListPanel.resetTrackTable();
			} //this is not first add

			TrackListPanel.__cb_show_all_tracks.setEnabled(true); //enable "show all tracks" check box
			// The new table row starts unchecked and is labelled with the track name.
			TrackListPanel.__trackmodel.addRow(new Object[]{new Boolean(false), track_name});

		} catch (Exception ee) { 
			// Any failure while adding the track is only logged, so earlier steps such as addTrack
			// may already have taken effect.
			ee.printStackTrace(Sockeye.__log);
		}
	}

	/**
	* Submit info for search at
	* @param e ActionEvent
	*/
	void b_submit_at_actionPerformed(ActionEvent e) {
		// Intentionally empty, so the "Search at" submit button has no effect.
		;
	}

	/**
	* Set the help id
	*/ 
	protected void initHelp() {
		// Must run after jbInit, because b_help is created there.
		CSH.setHelpIDString(b_help,"q_genomic_data_overview");
	}

	//button functions
	void b_submit_between_mouseEntered(MouseEvent e) {
		// Each tooltip is set when the mouse first enters the button, not when the button is
		// built.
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
