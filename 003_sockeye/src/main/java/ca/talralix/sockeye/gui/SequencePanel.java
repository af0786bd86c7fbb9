/*
 * Shows a long sequence string in a scrolling text area one overlapping block at a time: addText
 * cuts the sequence into blocks of 15000 characters that start 10000 apart, and formatText lays
 * the current block out as rows of 100 uppercase letters in groups of ten. The fields
 * currentBlock, num_of_blocks, currentBlockRowCount and textBlocks are shared by the toolbar's
 * back and forward buttons, the vertical slider and the scrollbar listener. Every block change
 * must reload the text, recompute the row count, refresh the row-number table and update the "k of
 * n" field, in that order. A one-column table beside the text shows the sequence position that
 * starts each visible row, and selecting rows in it selects the matching text. A caret listener
 * turns text-area offsets back into sequence positions for the status bar, and popup and toolbar
 * actions copy or save the selection, optionally behind a FASTA header line taken from the
 * toolbar.
 */
package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.config.Configuration;
import ca.talralix.sockeye.ds.Track;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumnModel;
import javax.swing.text.SimpleAttributeSet;

public class SequencePanel extends JPanel
{
	
	// Images
	private final String imagePath = Configuration.getImagePath();
	
	// Variables for text formatting & navigation
	private final int CHARS_PER_SEC = 10;
	/**
	 * Each displayed row holds 100 letters in ten groups of CHARS_PER_SEC; row counts and row
	 * numbers below are computed from this value.
	 */
	private final int CHARS_PER_LINE = 10*CHARS_PER_SEC;
	/**
	 * Consecutive blocks start blockSize-overlap = 10000 characters apart, so each block repeats
	 * the last 5000 characters of the one before it; the slider, the row numbers and the location
	 * fields all derive sequence positions from this step.
	 */
	private int blockSize = 15000, overlap = 5000;
	/**
	 * Starts with room for 3000 blocks, which covers sequences of up to 2999*10000+15000 =
	 * 30,005,000 characters. addText enlarges it for longer sequences.
	 */
	private String[]textBlocks = new String[3000];
	/**
	 * After addText, num_of_blocks holds the index of the last block rather than the count, and
	 * currentBlockRowCount is the number of 100-letter rows in the shown block, rounded up.
	 */
	private int array_size = 0,text_size, num_of_blocks = 0, currentBlock = 0, currentBlockRowCount = 0;
	
	/**
	 * Field initializers run in textual order in every constructor, so imagePath and blockSize are
	 * already set when ColumnHeader reads imagePath and RowTable is sized from blockSize; these
	 * declarations must stay below those fields.
	 */
	private TextArea textAreaImpl = new TextArea();
	private JScrollPane textScrollPaneImpl = new JScrollPane();;
	private PropertiesPanel propertiesPanelImpl = new PropertiesPanel();
	private ColumnHeader columnHeader = new ColumnHeader();
	private SequenceSlider sequenceSlider = new SequenceSlider();
	/**
	 * The table gets blockSize (15000) rows, far more than the at most 150 rows a 15000-character
	 * block needs, so every row index updateValues writes lies inside the table.
	 */
	private RowTable rowTable = new RowTable(blockSize,1);
	
	
	/**
	 * Builds the full view: the text area sits in a scroll pane whose row header is the row-number
	 * table, with the toolbar above, the status bar below and the block slider on the right.
	 */
	public SequencePanel(String fastaHeader)
	{
		// Set layout of the main panel
		setLayout(new BorderLayout());
		
		// Set vertical and horizontal scrollbar policies
		textScrollPaneImpl.setVerticalScrollBarPolicy(
									JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		textScrollPaneImpl.setHorizontalScrollBarPolicy(
									JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		// Add listener to vertical scrollbar
		textScrollPaneImpl.getVerticalScrollBar().addAdjustmentListener(
														new ScrollBarAdjustmentListener());
		textScrollPaneImpl.getVerticalScrollBar().setValue(15);
		
		// Set other components, subcomponents, and listeners
		textAreaImpl.setText("No sequence has been retrieved.");
		textScrollPaneImpl.setViewportView(textAreaImpl);
		// As the row header view, the table scrolls vertically together with the text but stays
		// fixed when the text scrolls horizontally.
		textScrollPaneImpl.setRowHeaderView(rowTable);		
		textScrollPaneImpl.getViewport().setViewSize(new Dimension(800,250));
		textScrollPaneImpl.getRowHeader().setSize(new Dimension(150,300));
		
		// Add components and subcomponents to main panel
		add(textScrollPaneImpl, BorderLayout.CENTER);
		add(propertiesPanelImpl, BorderLayout.SOUTH);
		add(columnHeader, BorderLayout.NORTH);
		add(sequenceSlider, BorderLayout.EAST);
		
		// Set FastaHeader information
		setFastaHeader(fastaHeader);
	}
	
	//
	//Methods
	//
	
	
	// format the text to add white spaces
	
	private String formatText(String sequence)
	{
		//Make sure the text is in uppercase
		sequence = sequence.toUpperCase();
		// A StringBuffer lets the separators be inserted in place while insertLocal follows the
		// growing offsets.
		StringBuffer seq_buffer = new StringBuffer(sequence);
		//Insert white spaces into the sequence, every 10 characters
		int insertLocal = CHARS_PER_SEC;
		// One separator goes after each complete group of 10 letters, length/10 in all; when the
		// length is an exact multiple of 10 the last one lands at the very end. Example: 25
		// letters give two inserts, at offsets 10 and 22.
		for (int i=1;i<=sequence.length()/(CHARS_PER_SEC);i++)
		{
			// Every tenth group closes a 100-letter row with " \n" instead of two spaces; both
			// separators are two characters long, so each full row takes 120 characters, a width
			// that RowTable.valueChanged and PropertiesPanel depend on.
			if (i%10==0)
			{
				seq_buffer.insert(insertLocal," \n");
			}
			else
			{
				seq_buffer.insert(insertLocal,"  ");
			}
			// Steps past the 10 letters plus the 2 inserted characters, so the insert offsets run
			// 10, 22, 34 and so on.
			insertLocal = insertLocal + CHARS_PER_SEC + 2;
		}
		return seq_buffer.toString();
	}
	
	
	// Split the sequence into overlapping blocks and show the first one
	
	public void addText(String textToAdd)
	{
		int start=0,stop=0,actualSize=0;
		// A null sequence leaves the blocks, the display and all counters as they were.
		if(textToAdd==null)
		{
			return;
		}
		text_size = textToAdd.length();
		num_of_blocks = 0;
		// Block k is stored at index k, and the loop ends at the first k whose end reaches
		// text_size, which is at most text_size/10000, so text_size/10000+1 entries suffice. A
		// larger existing array is kept; entries past the new last block stay in it but are never
		// reached, because navigation stops at num_of_blocks.
		if (textBlocks.length <= text_size/(blockSize-overlap))
		{
			textBlocks = new String[text_size/(blockSize-overlap)+1];
		}
		
		// Example: 32000 characters give blocks 0-15000, 10000-25000 and 20000-32000; the loop
		// ends because 35000 is not below 32000, and num_of_blocks ends at 2. An empty string
		// yields a single empty block.
		do
		{
			// Block k covers the range from k*10000 up to, but not including, k*10000+15000.
			start = num_of_blocks*(blockSize-overlap);
			stop = (num_of_blocks+1)*(blockSize-overlap)+overlap;
			// Only the last block can reach past the end of the text; it is cut at text_size.
			if (stop<=text_size)
			{
				textBlocks[num_of_blocks] = 
						textToAdd.substring(start,stop);
			}
			else 
			{
				textBlocks[num_of_blocks] = 
						textToAdd.substring(start,text_size);
			}
			num_of_blocks++;
		} while (stop<text_size);
		//num_of_blocks now holds the index of the last block
		num_of_blocks--;
		currentBlock = 0;
		// Rows needed for the block, rounded up: a full block gives 150 rows, and a
		// 12050-character last block gives 121.
		currentBlockRowCount = (textBlocks[currentBlock].length()+CHARS_PER_LINE-1)/CHARS_PER_LINE;
		// activate sets the slider range from the block count and registers its listeners, so it
		// must run after num_of_blocks is final.
		sequenceSlider.activate();
		columnHeader.setLocationText();
		// The first block is shown whenever a sequence is loaded, whichever block was shown
		// before.
		textAreaImpl.setText(formatText(textBlocks[currentBlock]));
		columnHeader.__b_get_sequence.setEnabled(false);
	}
	
	public void setFeatureInformation(String featureType, String featureID)
	{
		propertiesPanelImpl.setFeatureInformation(featureType, featureID);
	}
	
	// FastaHeader Mutator
	void setFastaHeader(String fastaHeader)
	{
		columnHeader.setFastaHeaderText(fastaHeader);
	}
	
	
	//Empty constructor
	public SequencePanel()
	{
		// The field initializers still create every subcomponent here, but this constructor only
		// sets the background and adds none of them to the panel.
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	//Initialize component
	private void jbInit() throws Exception
	{
		setBackground(Color.orange);
	}
	
	//Inner Class Definitions
	private class ScrollBarAdjustmentListener implements AdjustmentListener
	{
		/**
		 * Converts the scrollbar's pixel position into row indices at 16 pixels per row and hands
		 * them to the row table. Example: value 800 and visible amount 240 give rows 50 through
		 * 65.
		 */
		public void adjustmentValueChanged(AdjustmentEvent evt)
		{
			int visibleRowCount = ((JScrollBar)evt.getSource()).getVisibleAmount()/16;
			int firstVisibleRow = evt.getValue()/16;
			int lastVisibleRow = firstVisibleRow + visibleRowCount;
			int totalRows = currentBlockRowCount;
			// rowTable is null once finalize has run.
			if((rowTable != null))
			{
				rowTable.updateValues(firstVisibleRow, lastVisibleRow, totalRows);
			}
		}
	}
	
	
	/**
	 * Removes every adjustment listener from the vertical scrollbar, taking index 0 each pass
	 * because the array shrinks by one, then drops the references to the subcomponents and the
	 * block array; the panel's methods dereference these fields and fail if used afterwards.
	 */
	public void finalize()
	{
		while(textScrollPaneImpl.getVerticalScrollBar().getAdjustmentListeners().length != 0)
		{
			textScrollPaneImpl.getVerticalScrollBar().removeAdjustmentListener(textScrollPaneImpl.getVerticalScrollBar().getAdjustmentListeners()[0]);
		}
		textAreaImpl = null;
		textScrollPaneImpl = null;
		propertiesPanelImpl = null;
		columnHeader = null;
		sequenceSlider = null;
		rowTable = null;
		textBlocks = null;
	}
	
	public void dispose()
	{
		// System.runFinalization only asks the runtime to run finalizers of objects it has already
		// found unreachable; it does not call finalize on this panel directly.
		System.runFinalization();
	}
	
	/**
	 * Popup menu used by both the text area and the row table, with one instance per component; it
	 * is the action listener of its own menu items and dispatches on the command strings set in
	 * createPopup.
	 */
	private class PopupMenuListener extends AbstractAction implements MouseListener
	{
		private JPopupMenu popupMenu;
		/**
		 * The component last clicked serves as the popup's invoker, so the menu opens at the click
		 * point within that component.
		 */
		private Component eventOriginator;
		
		public PopupMenuListener()
		{
			popupMenu = new JPopupMenu();
			createPopup();
		}
		
		public void mouseClicked(MouseEvent evt)
		{
			eventOriginator = evt.getComponent();
			// Buttons numbered above 1 are the middle and right buttons, so any click other than a
			// left click opens the menu.
			if(evt.getButton() > 1)
			{
				displayPopup(evt.getPoint());
			}
		}
		
		public void mouseEntered(MouseEvent evt){}
		public void mouseExited(MouseEvent evt){}
		public void mousePressed(MouseEvent evt){}
		public void mouseReleased(MouseEvent evt){}
		
		public void actionPerformed(ActionEvent evt)
		{
			SockeyeFileChooser myFileChooser = SockeyeFileChooser.getSockeyeFileChooser();
		
			// Fasta export writes the toolbar's header line, '>' plus the header text and a
			// newline, followed by the selection exactly as shown, group spaces and line breaks
			// included.
			if(evt.getActionCommand().equals("Fasta"))
			{
				String exportText = "";
				if(textAreaImpl.getSelectedText() == null)
				{
					JOptionPane.showMessageDialog(SequencePanel.this, "Nothing was selected");
				}
				else
				{
					exportText = columnHeader.getText() + textAreaImpl.getSelectedText();
					myFileChooser.showSaveDialog(SequencePanel.this, "fasta", exportText);
				}
			}
			
			// Raw export passes the selected text on without a header line.
			if(evt.getActionCommand().equals("Raw"))
			{
				String exportText = "";
				exportText = textAreaImpl.getSelectedText();
				myFileChooser.showSaveDialog(SequencePanel.this, "raw", exportText);
			}
			
			// Print hands the selection to the file chooser with the "jpeg" type; no printer is
			// involved.
			if(evt.getActionCommand().equals("Print"))
			{
				myFileChooser.showSaveDialog(SequencePanel.this, "jpeg", textAreaImpl.getSelectedText());
			}
			
			// Copy puts the selected text on the system clipboard, or reports that nothing is
			// selected.
			if(evt.getActionCommand().equals("Copy"))
			{
				String exportText = textAreaImpl.getSelectedText();
				if(exportText == null)
				{
					JOptionPane.showMessageDialog(SequencePanel.this, "Nothing was selected");
				}
				else
				{
					Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(exportText), null);
				}
			}
			
		}
		
		/**
		 * The command strings set here must match those tested in actionPerformed; Fasta and Raw
		 * sit under a Save As submenu, while Copy and Print are at the top level.
		 */
		private void createPopup()
		{
			JMenu saveAsMenu = new JMenu("Save As");
			
			JMenuItem fastaFormatMenuItem = new JMenuItem("Fasta Format");
			fastaFormatMenuItem.setActionCommand("Fasta");
			fastaFormatMenuItem.addActionListener(this);
			
			JMenuItem rawFormatMenuItem = new JMenuItem("Raw Format");
			rawFormatMenuItem.setActionCommand("Raw");
			rawFormatMenuItem.addActionListener(this);
			
			JMenuItem printMenuItem = new JMenuItem("Print");
			printMenuItem.setActionCommand("Print");
			printMenuItem.addActionListener(this);
			
			JMenuItem copyMenuItem = new JMenuItem("Copy");
			copyMenuItem.setActionCommand("Copy");
			copyMenuItem.addActionListener(this);
			
			
			
			saveAsMenu.add(fastaFormatMenuItem);
			saveAsMenu.add(rawFormatMenuItem);
			
			popupMenu.add(saveAsMenu);
			popupMenu.add(copyMenuItem);
			popupMenu.add(printMenuItem);
		}
		
		private void displayPopup(Point point)
		{
			popupMenu.show(eventOriginator, point.x, point.y);
		}
		
	}
	
	
	/**
	 * Row header that shows, beside each visible row of text, the 1-based sequence position of
	 * that row's first letter, and that turns a row selection into a text selection.
	 */
	private class RowTable extends JTable
	{
		private TableColumnModel rowHeaderColumnModel;
		private Dimension preferredRowHeaderDimension;
		
		public RowTable(int num_of_rows, int num_of_cols)
		{
			super(num_of_rows,num_of_cols);
			
			rowHeaderColumnModel = new DefaultTableColumnModel();
			// The viewport width is set to the table's own preferred width and the single column
			// is capped at it, so the row header takes no more horizontal room than that.
			preferredRowHeaderDimension = getPreferredScrollableViewportSize();
			preferredRowHeaderDimension.width = getPreferredSize().width;
			getColumnModel().getColumn(0).setMaxWidth(preferredRowHeaderDimension.width);
			setPreferredScrollableViewportSize(preferredRowHeaderDimension);
			setCellSelectionEnabled(true);
			// Single-interval selection means every row between the minimum and maximum selected
			// index is selected, so valueChanged can map them to one contiguous text range.
			getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
			setFont(new Font("Monospaced",Font.PLAIN, 14));
			
			// To Adjust row height in windows use 17
			if(System.getProperty("os.name").equals("Linux"))
			{
				// The row height must match the text area's line height for the numbers to line
				// up; the scroll listener and updateValues divide pixel offsets by 16.
				setRowHeight(16);
			}
			else
			{
				setRowHeight(17);
			}
			addMouseListener(new PopupMenuListener());
		}
		
		public boolean isCellEditable(int row, int col)
		{
			return false;
		}
		
		/**
		 * Recomputes the visible row range from the current scrollbar state, for use after a block
		 * change when no scroll event has fired.
		 */
		public void updateValues()
		{
			int firstVisibleRow = textScrollPaneImpl.getVerticalScrollBar().getValue()/16;
			int visibleRowCount = textScrollPaneImpl.getVerticalScrollBar().getVisibleAmount()/16;
			int lastVisibleRow = firstVisibleRow + visibleRowCount;
			int totalRows = currentBlockRowCount;
			updateValues(firstVisibleRow, lastVisibleRow, totalRows);
		}
		
		/**
		 * Writes j*100+1+blockOffset into each visible row j, which is the 1-based position of the
		 * row's first letter in the whole sequence. Example: row 3 of block 2 (offset 20000) shows
		 * 20301.
		 */
		public void updateValues(int firstVisibleRow, int lastVisibleRow, int totalRows)
		{
			int blockOffset = currentBlock*(blockSize-overlap);
			int visibleRowCount = textScrollPaneImpl.getVerticalScrollBar().getVisibleAmount()/16;
			int j = firstVisibleRow;
			// When lastVisibleRow < totalRows the range includes lastVisibleRow; otherwise it
			// stops at totalRows-1, so nothing is written past the block's rows and nothing at all
			// when totalRows is 0. Rows outside the range keep their old values.
			while((lastVisibleRow < totalRows) ? j <= lastVisibleRow : j < totalRows)
			{
				setValueAt((j*CHARS_PER_LINE + 1 + blockOffset), j);
				j++;
			}
		}
		
		/**
		 * Overload for column 0: positive values are stored boxed, while zero or negative values
		 * clear the cell so it shows blank.
		 */
		public void setValueAt(int value, int row)
		{
			
			if(value > 0)
			{
				super.setValueAt(new Integer(value), row, 0);
			}
			else
			{
				super.setValueAt(null, row, 0);
			}
		}
		
		/**
		 * Returns the stored number, or -1 when the cell is empty.
		 */
		public int getValueAt(int row)
		{
			Integer retrievedValue = (Integer)super.getValueAt(row, 0);
			if(retrievedValue != null)
			{
				return ((Integer)super.getValueAt(row,0)).intValue();
			}
			else
			{
				return -1;
			}
		}
		
		
		/**
		 * JTable listens to its own row selection model, so this runs on every selection change;
		 * after the default handling it selects the matching text. Example: rows 2 to 4 select
		 * text offsets 240 to 600.
		 */
		public void valueChanged(ListSelectionEvent evt)
		{
			int startSelectionIndex,stopSelectionIndex;
			super.valueChanged(evt);
			startSelectionIndex = ((ListSelectionModel)evt.getSource()).getMinSelectionIndex();
			stopSelectionIndex = ((ListSelectionModel)evt.getSource()).getMaxSelectionIndex();
			// Each formatted row takes 120 characters in the text area
			startSelectionIndex = startSelectionIndex*120;
			stopSelectionIndex = stopSelectionIndex*120 + 120;
			// An empty selection reports -1 for both indices, which gives a negative start, so the
			// text selection is left unchanged.
			if((startSelectionIndex >=0) &&
					(		stopSelectionIndex >= 0))
			{
				// Start must be set before end: setSelectionStart places the caret and the mark,
				// and setSelectionEnd moves only the caret, extending the selection from that
				// mark.
				textAreaImpl.setSelectionStart(startSelectionIndex);
				textAreaImpl.setSelectionEnd(stopSelectionIndex);
			}
		}
	}
	
	/**
	 * Toolbar above the text with the retrieve, file, clipboard and block navigation buttons, the
	 * editable FASTA header field and the "k of n" block indicator; it listens to its own buttons
	 * and dispatches on their action commands.
	 */
	private class ColumnHeader extends JToolBar implements ActionListener
	{
		/**
		 * Public so that addText can disable it once a sequence is loaded.
		 */
		public JButton __b_get_sequence;
		private JButton copyButton,exportButton,saveButton,openButton,backButton,forwardButton;
		private JToggleButton formatButton;
		private FastaTextField fastaHeader;
		private JLabel locationLabel;
		private LocationTextField locationTextField;
		
		
		public ColumnHeader()
		{
			super("Sequence Toolbar",JToolBar.HORIZONTAL);
			__b_get_sequence = new JButton(new ImageIcon(imagePath.concat("import.gif")));
			copyButton = new JButton(new ImageIcon(imagePath.concat("copy.gif")));
			exportButton = new JButton(new ImageIcon(imagePath.concat("export.gif")));
			saveButton = new JButton(new ImageIcon(imagePath.concat("save.gif")));
			openButton = new JButton(new ImageIcon(imagePath.concat("open.gif")));
			backButton = new JButton(new ImageIcon(imagePath.concat("back.gif")));
			forwardButton = new JButton(new ImageIcon(imagePath.concat("forward.gif")));
			formatButton = new JToggleButton(new ImageIcon(imagePath.concat("format.gif")));
			fastaHeader = new FastaTextField();
			locationLabel = new JLabel("   ");
			locationTextField = new LocationTextField();
			
			setBorder(BorderFactory.createRaisedBevelBorder());
			setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
			setAlignmentY(Component.CENTER_ALIGNMENT);
			
			__b_get_sequence.addActionListener(this);
			__b_get_sequence.setMargin(new Insets(0, 0, 0, 0));
			__b_get_sequence.setToolTipText("Retrieve sequence");
			__b_get_sequence.setActionCommand("GetSequence");
			
			// The retrieve button starts disabled when TrackListPanel.__track_list is empty, or
			// when getDisplaySequence() is true for its last element.
			if (TrackListPanel.__track_list.size()==0)
			{
				__b_get_sequence.setEnabled(false);
			}
			else if (((Track)TrackListPanel.__track_list.get(TrackListPanel.__track_list.size()-1)).getDisplaySequence())
			{
				__b_get_sequence.setEnabled(false);
			}
			
			copyButton.addActionListener(this);
			copyButton.setMargin(new Insets(0, 0, 0, 0));
			copyButton.setToolTipText("Copy selected sequence to clipboard");
			copyButton.setActionCommand("Copy");
			
			exportButton.addActionListener(this);
			exportButton.setMargin(new Insets(0, 0, 0, 0));
			exportButton.setToolTipText("Export selected sequence to File");
			exportButton.setActionCommand("Export");
			
			saveButton.addActionListener(this);
			saveButton.setMargin(new Insets(0, 0, 0, 0));
			saveButton.setToolTipText("Save entire Sequence to File");
			saveButton.setActionCommand("Save");
			
			openButton.addActionListener(this);
			openButton.setMargin(new Insets(0, 0, 0, 0));
			openButton.setToolTipText("Open sequence from File");
			openButton.setActionCommand("Open");
			
			backButton.addActionListener(this);
			backButton.setMargin(new Insets(0, 0, 0, 0));
			backButton.setToolTipText("Scroll Back towards sequence beginning");
			backButton.setActionCommand("Backward");
			
			forwardButton.addActionListener(this);
			forwardButton.setMargin(new Insets(0, 0, 0, 0));
			forwardButton.setToolTipText("Scroll Forward towards sequence end");
			forwardButton.setActionCommand("Forward");
			
			locationLabel.setSize(new Dimension(70, 30));
			
			add(__b_get_sequence);
			add(openButton);
			add(saveButton);
			addSeparator();
			add(exportButton);
			add(copyButton);
			addSeparator();
			
			add(new JLabel(" FASTA Header >"));
			add(fastaHeader);
			add(backButton);
			add(forwardButton);
			add(locationTextField);
			
		}
		
		protected void setFastaHeaderText(String fastaHeaderText)
		{
			fastaHeader.setText(fastaHeaderText);
		}
		
		/**
		 * Builds the FASTA header line from the field; for example "chr1" becomes ">chr1\n".
		 */
		protected String getText()
		{
			return ">"+fastaHeader.getText() + "\n";			
		}
		
		private class LocationTextField extends JTextField
		{
			public LocationTextField()
			{
				// Six columns wide, centred and read-only; only setLocationText changes its
				// content.
				super(6);
				super.setHorizontalAlignment(JTextField.CENTER);
				super.setEditable(false);
			}
			
			/**
			 * Caps the maximum width at the preferred width, so the horizontal BoxLayout does not
			 * stretch this field; the height limit stays JTextField's own.
			 */
			public Dimension getMaximumSize()
			{
				int width = (int)super.getPreferredSize().getWidth();
				int height = (int)super.getMaximumSize().getHeight();
				return new Dimension(width, height);
			}
		}
		
		protected void setLocationText()
		{
			// Shows 1-based block numbers; with three blocks and the second one shown this reads
			// "2 of 3".
			locationTextField.setText(""+(currentBlock+1)+" of "+(num_of_blocks+1));
		}
		
		private class FastaTextField extends JTextField
		{
			public FastaTextField()
			{
				setHorizontalAlignment(JTextField.LEFT);
				setEditable(true);
				setToolTipText("Enter the FASTA Header you want to appear in exported Fasta File");
			}
			
			/**
			 * Caps the height at the preferred height, so the field widens to fill spare toolbar
			 * width but does not grow taller.
			 */
			public Dimension getMaximumSize()
			{
				int width = (int)super.getMaximumSize().getWidth();
				int height = (int)super.getPreferredSize().getHeight();
				return new Dimension(width, height);
			}
		}
		
		public void actionPerformed(ActionEvent evt)
		{
			
			//Use the application's own file chooser
			SockeyeFileChooser myFileChooser = SockeyeFileChooser.getSockeyeFileChooser();
			
			
			if (evt.getActionCommand().equals("GetSequence"))
			{
				// Loads the sequence of the element of TrackListPanel.__track_list at index
				// MainFrame.__tp_bottom.getSelectedIndex()-1.
				addText(((Track)TrackListPanel.__track_list.get(MainFrame.__tp_bottom.getSelectedIndex()-1)).getSequence());
				__b_get_sequence.setEnabled(false);
			}
		
			// Forward and Backward check the block bounds, so clicks past the last or first block
			// do nothing. The row count must change before updateValues reads it, and setting the
			// slider value triggers stateChanged, which hides the range window because the value
			// is not adjusting.
			if (evt.getActionCommand().equals("Forward") && 
				(currentBlock < num_of_blocks))
			{
				textAreaImpl.setText(null);
				currentBlock++;
				currentBlockRowCount = (textBlocks[currentBlock].length() +
										CHARS_PER_LINE - 1)/CHARS_PER_LINE;
				textAreaImpl.setText(formatText(textBlocks[currentBlock]));
				rowTable.updateValues();
				setLocationText();
				sequenceSlider.setValue(currentBlock);
			}
			
			if (evt.getActionCommand().equals("Backward") && 
				(currentBlock > 0))
			{
				textAreaImpl.setText(null);
				currentBlock--;
				currentBlockRowCount = (textBlocks[currentBlock].length() +
										CHARS_PER_LINE - 1)/CHARS_PER_LINE;
				textAreaImpl.setText(formatText(textBlocks[currentBlock]));
				rowTable.updateValues();
				setLocationText();
				sequenceSlider.setValue(currentBlock);
			}
			
			// Same clipboard behaviour as the popup menu's Copy item.
			if(evt.getActionCommand().equals("Copy"))
			{
				String exportText = textAreaImpl.getSelectedText();
				if(exportText == null)
				{
					JOptionPane.showMessageDialog(this, "Nothing was selected");
				}
				else
				{
					Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(exportText), null);
				}
			}
						
			if(evt.getActionCommand().equals("Export"))
			{
				String exportText = textAreaImpl.getSelectedText();
				if(exportText == null)
				{
					JOptionPane.showMessageDialog(this, "Nothing was selected");
				}
				else
				{
					// getText already ends with a newline, so the extra "\n" leaves an empty line
					// between the header and the selected text.
					exportText = columnHeader.getText().concat("\n") + exportText;
					myFileChooser.showSaveDialog(SequencePanel.this, "fasta", exportText);
				}
			}
			
			if(evt.getActionCommand().equals("Save"))
			{
				// The text area holds only the current block in its formatted layout, so that is
				// what gets saved.
				String exportText = textAreaImpl.getText();
				if(exportText == null)
				{
					JOptionPane.showMessageDialog(this, "Nothing to Save");
				}
				else
				{
					exportText = columnHeader.getText().concat("\n") + exportText;
					myFileChooser.showSaveDialog(SequencePanel.this, "fasta", exportText);
				}
			}
			
			if(evt.getActionCommand().equals("Open"))
			{
				JOptionPane.showMessageDialog(this, "Open Action not yet implemented");
			}
		}
	}
	
	/**
	 * Status bar below the text showing the feature type and ID passed in from outside and the
	 * relative location of the caret or selection; all of its fields are read-only.
	 */
	private class PropertiesPanel extends JPanel
	{
		private JLabel absoluteLocationLabel, relativeLocationLabel, featureTypeLabel, featureIDLabel;
		private JTextField absoluteLocationTextField, relativeLocationTextField, featureTypeTextField, featureIDTextField;
		
		public PropertiesPanel()
		{
			absoluteLocationLabel = new JLabel(" Absolute Location:");
			relativeLocationLabel = new JLabel(" Relative Location:");
			featureTypeLabel = new JLabel("Feature Type:");
			featureIDLabel = new JLabel(" Feature Accession ID:");
			absoluteLocationTextField = new JTextField(12);
			relativeLocationTextField = new JTextField(8);
			featureTypeTextField = new JTextField(12);
			featureIDTextField = new JTextField(12);
			
			setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
			absoluteLocationTextField.setBackground(Color.white);
			absoluteLocationTextField.setBorder(BorderFactory.createEtchedBorder());
			absoluteLocationTextField.setEditable(false);
			relativeLocationTextField.setBackground(Color.white);
			relativeLocationTextField.setBorder(BorderFactory.createEtchedBorder());
			relativeLocationTextField.setEditable(false);
			featureTypeTextField.setBackground(Color.white);
			featureTypeTextField.setBorder(BorderFactory.createEtchedBorder());
			featureTypeTextField.setEditable(false);
			featureIDTextField.setBackground(Color.white);
			featureIDTextField.setBorder(BorderFactory.createEtchedBorder());
			featureIDTextField.setEditable(false);
			
			add(featureTypeLabel);
			add(featureTypeTextField);
			add(featureIDLabel);
			add(featureIDTextField);
			add(absoluteLocationLabel);
			add(absoluteLocationTextField);
			add(relativeLocationLabel);
			add(relativeLocationTextField);
		}
		
		public void setAbsoluteLocation(int startLocation, int stopLocation)
		{
			
		}
		
		/**
		 * Turns a text-area selection into 1-based sequence positions. Each 12 formatted
		 * characters hold 10 letters and 2 separators, so offset/12*2 separator characters lie
		 * before an offset; the start gets +1, and the exclusive end offset already equals the
		 * position of the last selected letter. Example in block 0: offsets 12 to 26 give "11 to
		 * 22".
		 */
		public void setRelativeLocation(int startLocation, int stopLocation)
		{
			int blockOffset = currentBlock*(blockSize-overlap);
			// A backward selection leaves the mark after the dot, so the two are swapped to keep
			// start no greater than stop.
			if(startLocation > stopLocation)
			{
				int temp = startLocation;
				startLocation = stopLocation;
				stopLocation = temp;
			}
			startLocation = (startLocation - (startLocation/12)*2 + 1 + blockOffset);
			stopLocation = (stopLocation - (stopLocation/12)*2 + blockOffset);
			relativeLocationTextField.setText(""+startLocation+" to "+stopLocation+"");
		}
		
		/**
		 * Same conversion without the +1, giving the number of letters before the caret in the
		 * whole sequence; for example offset 12 in block 1 gives 10 + 10000 = 10010.
		 */
		public void setRelativeLocation(int location)
		{
			int blockOffset = currentBlock*(blockSize-overlap);
			location = (location - (location/12)*2 + blockOffset);
			relativeLocationTextField.setText(""+location);
		}
		
		public void setFeatureInformation(String featureType, String featureID)
		{
			propertiesPanelImpl.featureTypeTextField.setText(featureType);
			propertiesPanelImpl.featureIDTextField.setText(featureID);
		}
	}
	
	/**
	 * Vertical slider with one tick per block; dragging shows a small window with the base range
	 * of the block under the thumb, and releasing the mouse loads that block.
	 */
	private class SequenceSlider extends JSlider implements ChangeListener, MouseListener
	{
		private JLabel windowLabelTwo;
		private JWindow window;
		private Point windowLocation;
		private int startLocation, stopLocation;
		
		public SequenceSlider()
		{
			super();
			windowLabelTwo = new JLabel();
			window = new JWindow();
			windowLocation = new Point();
			startLocation = 0;
			// currentBlock is still 0 while the panel's fields are being initialized.
			stopLocation = currentBlock;
			
			setOrientation(JSlider.VERTICAL);
			setValue(0);
			
			// Inverted so block 0 sits at the top and later blocks lie lower, matching the
			// direction of the text.
			setInverted(true);
			setSnapToTicks(true);
			
			windowLabelTwo.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Sequence Location: "), BorderFactory.createLoweredBevelBorder()));
		}
		
		/**
		 * The range runs from 0 to the last block index.
		 */
		public void activate()
		{
			setMaximum(num_of_blocks);
			setMinimum(0);
			setPaintTicks(true);
			setMajorTickSpacing(1);
			// Listeners are added only here, so before any sequence is loaded the slider neither
			// shows the range window nor reads textBlocks.
			addChangeListener(this);
			addMouseListener(this);
		}
		
		public void stateChanged(ChangeEvent evt)
		{
			// Places the window to the left of the panel's position by its own width plus 250
			// pixels and 20 pixels lower, converted from this slider's coordinates to screen
			// coordinates.
			windowLocation = SequencePanel.this.getLocation();
			windowLocation.x -= window.getSize().width + 250;
			windowLocation.y += 20;
			SwingUtilities.convertPointToScreen(windowLocation, this);
			// Example: value 2 gives "20000bp - 35000bp"; the range always spans a full block
			// width and is not cut at the end of the sequence.
			startLocation = (((JSlider)evt.getSource()).getValue()*(blockSize-overlap));
			stopLocation = (((JSlider)evt.getSource()).getValue()*(blockSize-overlap)) + blockSize;
			windowLabelTwo.setText(""+startLocation+"bp - "+stopLocation+"bp");
			// The window shows only while the thumb is being dragged; setValue calls from code and
			// the final change after a drag hide it instead.
			if(!this.getValueIsAdjusting())
			{
				window.setVisible(false);
				return;
			}		
			window.getContentPane().setLayout(new BoxLayout(window.getContentPane(), BoxLayout.Y_AXIS));
			window.getContentPane().add(windowLabelTwo);
			window.pack();
			window.setLocation(windowLocation);
			window.setVisible(true);
			window.show();
		}
		
		public void mouseClicked(MouseEvent evt)
		{
			
		}
		
		public void mouseEntered(MouseEvent evt)
		{
			
		}
		
		public void mouseExited(MouseEvent evt)
		{
			// Hides the range window when the pointer leaves the slider.
			window.setVisible(false);
		}
		
		public void mousePressed(MouseEvent evt)
		{
			
		}
		
		/**
		 * Loads the block at the slider's value on every release, changed or not, using the same
		 * reload order as the toolbar's Forward and Backward actions.
		 */
		public void mouseReleased(MouseEvent evt)
		{
			textAreaImpl.setText(null);
			currentBlock = getValue();
			currentBlockRowCount = (textBlocks[currentBlock].length() +
									CHARS_PER_LINE - 1)/CHARS_PER_LINE;
			textAreaImpl.setText(formatText(textBlocks[currentBlock]));
			rowTable.updateValues();
			columnHeader.setLocationText();
			sequenceSlider.setValue(currentBlock);
		}
		
		/**
		 * Removes every change and mouse listener on the slider, reading the list afresh each pass
		 * because each removal shortens it.
		 */
		public void finalize()
		{
			//Remove change and mouse listeners
			while(((ChangeListener[])getListeners(ChangeListener.class)).length > 0)
			{
				removeChangeListener(((ChangeListener[])getListeners(ChangeListener.class))[0]);
			}
			while(((MouseListener[])getListeners(MouseListener.class)).length > 0)
			{
				removeMouseListener(((MouseListener[])getListeners(MouseListener.class))[0]);
			}		
		}
		
	}
	
	/**
	 * Read-only monospaced text area showing the formatted block; caret moves feed the status bar
	 * and non-left clicks open the shared popup menu.
	 */
	private class TextArea extends JTextArea implements CaretListener
	{
		private SimpleAttributeSet styleAttributeSetOne;
		private SimpleAttributeSet styleAttributeSetTwo;
		
		public TextArea()
		{
			super();
			styleAttributeSetOne = new SimpleAttributeSet();
			styleAttributeSetTwo = new SimpleAttributeSet();		
			setFont(new Font("Monospaced",Font.PLAIN, 12));
			setBackground(Color.white);
			setSelectedTextColor(Color.BLUE);
			setSelectionColor(Color.RED);
			setEditable(false);
			addCaretListener(this);
			addMouseListener(new PopupMenuListener());
		}
		
		/**
		 * Overrides the default behaviour: clamps the offset to the text length and places the
		 * caret there, which also sets the mark and clears any selection.
		 */
		public void setSelectionStart(int startSelectionIndex)
		{
			if(startSelectionIndex > getText().length())
			{
				startSelectionIndex = getText().length();
			}
			textAreaImpl.setCaretPosition(startSelectionIndex);
		}
		
		/**
		 * Clamps the offset and moves only the caret, so the selection runs from the mark left by
		 * setSelectionStart to here.
		 */
		public void setSelectionEnd(int endSelectionIndex)
		{
			if(endSelectionIndex > getText().length())
			{
				endSelectionIndex = getText().length();
			}
			textAreaImpl.moveCaretPosition(endSelectionIndex);
		}
	
		public String getSelectedText()
		{
			return super.getSelectedText();
		}
		
		/**
		 * A mark and dot more than one character apart are reported as a range; a plain caret or a
		 * one-character span is reported as a single position, the larger of the two offsets.
		 * Example: mark 5 and dot 6 show the position for offset 6.
		 */
		public void caretUpdate(CaretEvent event)
		{
			if(event.getMark()!=event.getDot() && event.getMark()+1!=event.getDot() && event.getMark()-1!=event.getDot())
			{
				propertiesPanelImpl.setRelativeLocation(event.getMark(),event.getDot());
				propertiesPanelImpl.setAbsoluteLocation(event.getMark(),event.getDot());
			}
			else
			{
				if(event.getMark()>event.getDot())
				{
					propertiesPanelImpl.setRelativeLocation(event.getMark());
				}
				else
				{
					propertiesPanelImpl.setRelativeLocation(event.getDot());
				}
			}
		}
		
		/**
		 * Removes every mouse and caret listener on the text area, reading the list afresh each
		 * pass.
		 */
		public void finalize()
		{
			while(((MouseListener[])getListeners(MouseListener.class)).length > 0)
			{
				removeMouseListener(((MouseListener[])getListeners(MouseListener.class))[0]);
			}
			while(((CaretListener[])getListeners(CaretListener.class)).length > 0)
			{
				removeCaretListener(((CaretListener[])getListeners(CaretListener.class))[0]);
			}
		}
	}
}
