package ca.talralix.sockeye.sde.gui;

import ca.talralix.sockeye.gui.Sockeye;
import ca.talralix.sockeye.sde.config.SDEConfig;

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
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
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
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumnModel;
import javax.swing.text.SimpleAttributeSet;

/**
 * Window that shows a sequence in overlapping blocks, with a position row header,
 * a toolbar and a slider for moving between blocks.
 */
public class SequencePanel extends JFrame
{


    /**
     * Not read anywhere in this class.
     */
    private final int CHARS_PER_SEC=10;

    private final int CHARS_PER_LINE=100; //How many characters per line when formatting sequence text

    /**
     * FASTA header this panel was opened with
     */
    public final String panelID;

    /**
     * Number of characters shown per block
     */
    private int blockSize=15000;


    /**
     * The size of the string overlap when dividing large string
     */
    private int overlap=5000;

    /**
     * Writes the whole sequence to a FASTA file in the background
     */
    private TextFormatter textFormatter=new TextFormatter(this);


    /**
     * Blocks of the sequence, each overlapping the previous one
     */
    private String[] textBlocks=new String[3000];


    /**
     * The full sequence
     */
    private String sequence;

    private int array_size=0;


    /**
     * Length of the full sequence
     */
    private int text_size;


    /**
     * Index of the last block this text has when broken down
     */
    private int num_of_blocks=0;


    /**
     * The block currently being dealt with
     */
    private int currentBlock=0;


    /**
     * <code>currentBlockRowCount</code>  number of rows in the current textBlock
     */
    private int currentBlockRowCount=0;


    /**
     * The text area the current block displays in
     */
    private TextArea textAreaImpl=new TextArea(this);


    /**
     * The scroll pane the former resides in
     */
    private JScrollPane textScrollPaneImpl=new JScrollPane();


    /**
     * Panel showing feature and location information
     */
    private PropertiesPanel propertiesPanelImpl=new PropertiesPanel(this);


    /**
     * Toolbar above the text
     */
    private ColumnHeader columnHeader=new ColumnHeader(this);


    /**
     * Slider for choosing the block to show
     */
    private SequenceSlider sequenceSlider=new SequenceSlider(this);


    /**
     * Row header with the sequence position of each line
     */
    private RowTable rowTable=new RowTable(this,blockSize,1);
	/**
	 * Class objects for the listener types, looked up once by classForName in
	 * SequenceSlider.finalize and kept here.
	 */
	static Class mouseListenerClass;
	static Class changeListenerClass;


    /**
     * The window shows placeholder text until addText supplies a sequence. fastaHeader may be
     * null, as the no-argument constructor passes.
     */
    public SequencePanel( String fastaHeader )
    {
        //Sets the panel id
        panelID=fastaHeader;

        // Sets the layout and enables border resizing
        getContentPane().setLayout( new BorderLayout() );

        setSize(1000,300);

        // the vertical scroll bar always shows, the horizontal one only when necessary
        textScrollPaneImpl.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        textScrollPaneImpl.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // If the scrollbar moves, update heights
        textScrollPaneImpl.getVerticalScrollBar().addAdjustmentListener(new ScrollBarAdjustmentListener());
        textScrollPaneImpl.getVerticalScrollBar().setValue(15);

       // set text area up
        textAreaImpl.setText("No sequence has been retrieved.");
        textScrollPaneImpl.setViewportView(textAreaImpl);
        textScrollPaneImpl.setRowHeaderView( rowTable );

        textScrollPaneImpl.getViewport().setViewSize(new Dimension(800,250));
        textScrollPaneImpl.getRowHeader().setSize(new Dimension(150,300));


        // Add the scroll pane with the text area
        getContentPane().add( textScrollPaneImpl,BorderLayout.CENTER);

		// Properties panel
		getContentPane().add( propertiesPanelImpl,BorderLayout.SOUTH);

        // Add column header to the sequence Panel
        getContentPane().add( columnHeader,BorderLayout.NORTH);

        // Add the slider to the sequence panel
        getContentPane().add( sequenceSlider,BorderLayout.EAST);

        // set the fasta header
        setFastaHeader(fastaHeader);


		setTitle("Sequence Panel");
        setLocation(200,200);
        // The window is shown only after every component is in the content pane, so its first
        // layout includes all of them.
        show();

    }


    /**
     * <code>formatText</code> formats a block for display in groups of ten characters
     *
     */
    private String formatText(String sequence)
    {
        // The display is upper case whatever the input case; positions are unaffected because only
        // the letters change.
        sequence=sequence.toUpperCase();

        StringBuffer seq_buffer=new StringBuffer(sequence);
        int insertLocal=10;

        //Separates every ten characters with two spaces and ends a line every hundred
        for(int i=1; i<=sequence.length()/10; i++)
        {
            // Every tenth group ends its line with " \n" instead of two spaces. A full line is
            // therefore 100 bases plus ten two-character separators, 120 characters.
            // RowTable.valueChanged and setRelativeLocation rely on these widths. A length that is
            // a multiple of ten also gets a separator after its last group.
            if(i%10==0)
                seq_buffer.insert(insertLocal," \n");
            else
                seq_buffer.insert(insertLocal,"  ");

            // Each pass steps over a ten-character group and its two-character separator, so
            // insertLocal moves by 12. With 25 characters, separators go in at 10 and 22, giving
            // "AAAAAAAAAA  AAAAAAAAAA  AAAAA".
            insertLocal+=10+2;
        }
        return seq_buffer.toString();
    }


    /**
     * <code>fastaFormatText</code> breaks the sequence into lines of 100 characters
     *
     */
    private String fastaFormatText(String sequence)
    {

        int insertLocal=100;

		sequence=sequence.toUpperCase(); 
		StringBuffer seq_buffer=new StringBuffer(sequence);

        // Breaks follow every hundredth character, including a trailing one when the length is a
        // multiple of 100. insertLocal moves by 101 to step over the break just inserted. 250
        // characters get breaks after 100 and 200.
        for(int i=1; i<=sequence.length()/100; i++)
        {
            seq_buffer.insert(insertLocal,"\n");
            insertLocal+=100+1;
        }

        return seq_buffer.toString();
    }



    /**
     * <code>formatTextForSave</code> formats the sequence in FASTA lines using one thread per block
     *
     */
    private String formatTextForSave(String sequence)
    {
        // Each worker gets a 100000-character slice, and the last worker also takes the remainder.
        // 250000 characters make two workers, with 100000 and 150000 characters. Every full slice
        // is a multiple of 100, so it ends with its own break and the joined result keeps a break
        // every 100 characters.
        final int formatBlock = 100000;
        int num_of_threads = sequence.length()/formatBlock;

        FormatWorkerThread []threads = new FormatWorkerThread[num_of_threads];

        for ( int i=0; i<num_of_threads-1; i++ )
        {
            threads[i] = new FormatWorkerThread( sequence.substring(i*formatBlock,formatBlock*(i+1)), CHARS_PER_LINE );
            threads[i].start();
        }
        threads[num_of_threads-1] = new FormatWorkerThread(sequence.substring((num_of_threads-1)*formatBlock,sequence.length()), CHARS_PER_LINE );
        threads[num_of_threads-1].start();

        sequence = new String();
        try {
            for (int i=0; i<num_of_threads; i++)
            {
                // All workers are joined before any result is read, because getFormattedSequence
                // returns the unformatted text until run has finished.
                threads[i].join();
            }
        } catch (InterruptedException exc) {
            exc.printStackTrace();
        } 

        // Results are appended in slice order, so the output follows the sequence whichever worker
        // finishes first.
        for (int i=0; i<num_of_threads; i++)
        {
            sequence += threads[i].getFormattedSequence();
        }

        return sequence;
    }


	/**
	 * addText
	 * @param textToAdd
	 */
    public void addText(String textToAdd)
    {
        int actualSize=0;
        int start=0, stop=0;

        // A null argument leaves the current sequence and display as they were.
        if (textToAdd==null) return;

        // save sequence
        sequence=textToAdd;

        // split up the text
        text_size=textToAdd.length();
        num_of_blocks=0;
        if (textBlocks.length<text_size/(blockSize-overlap)+1)
            textBlocks=new String[text_size/(blockSize-overlap)+1];

        // Blocks start every blockSize-overlap (10000) characters and span blockSize (15000)
        // characters, so neighbouring blocks share 5000. A 32000-character sequence gives blocks
        // 0-15000, 10000-25000 and 20000-32000, the last cut at the end. textBlocks is enlarged
        // when the sequence needs more blocks than it holds. An empty sequence gives one empty block.
        do
        {
            start=num_of_blocks*(blockSize-overlap);
            stop=(num_of_blocks+1)*(blockSize-overlap)+overlap;

            if (stop<=text_size)
                textBlocks[num_of_blocks]=textToAdd.substring(start,stop);
            else
                // grab the end
                textBlocks[num_of_blocks]=textToAdd.substring(start,text_size);

            num_of_blocks++;
        } while (stop<text_size);

        // after the loop the count ends up one over
        num_of_blocks--;

        // num_of_blocks now holds the last block index, 2 in the example above. It is the slider
        // maximum and the bound for Forward. Entries past it may be left from an earlier, longer
        // sequence and are never shown.
        currentBlock = 0 ;


        // The row count is the block length divided by 100, rounded up: 15000 gives 150 rows and
        // 12001 gives 121.
        currentBlockRowCount=(textBlocks[currentBlock].length()+CHARS_PER_LINE-1)/CHARS_PER_LINE;

        // activate takes its range from num_of_blocks, so it must run after the split.
        sequenceSlider.activate();

        //update
        columnHeader.setLocationText();

        textAreaImpl.setText(formatText(textBlocks[currentBlock]));

    }



	/**
	 * Shows the ID of the last feature selected
	 */
    public void setFeatureInformation(String featureType, String featureID )
    {
		// Only the ID is shown; featureType is not used.
		propertiesPanelImpl.setFeatureInformation(featureID);

    }




    /**
     * Sets the FASTA header text shown in the toolbar
     */
    void setFastaHeader(String fastaHeader)
    {
        columnHeader.setFastaHeaderText(fastaHeader);
    }




    /**
     * Default Constructor to SequencePanel
     */
	public SequencePanel() { this(null);}
	
	
	/**
	 * jbInit
	 * @exception Exception
	 */
	private void jbInit() throws Exception{
		setBackground(Color.orange);
	}

	
	/**
	 * Formats text in Fasta format
	 * 
	 *
	 */
	private static class TextFormatter
	{
        private final int DELAY;
        private final int PROGRESS_DISPLAY_DELAY ;
		private String sequence;
		private String fastaHeader;
		private File outputFile;
		/**
		 * Both flags are volatile because the writer thread and the Swing timer read and set them
		 * from different threads.
		 */
		private volatile boolean cancelled=false;
		private volatile boolean finished=false;
		private StringBuffer sequenceBuffer;
		private Activity activity; // formats Text
		private ProgressMonitor progressMonitor;  // Where the visual representation takes place
		private ActivityMonitor activityMonitor; 
		private Timer timer;
		private final SequencePanel sequencePanel;
		
		/**
		 * Default Constructor to Text Formatter
		 */
		private TextFormatter(SequencePanel sequencePanel)
		{
            this.sequencePanel = sequencePanel;
			//timer interval and progress popup delay, in milliseconds
            this.DELAY=500;
            this.PROGRESS_DISPLAY_DELAY=100;
            this.cancelled=false;
            this.finished=false;

		}

		/**
		 * All three setters must be called before start. The Activity constructor reads the
		 * sequence length, and run reads the header and the file.
		 */
		public void setSequence(String sequence)
		{
        		TextFormatter.this.sequence=sequence;
		}

		public void setOutputFile(File outputFile)
		{
            TextFormatter.this.outputFile=outputFile;
		}

		public void setFastaHeader(String fastaHeader)
		{
            TextFormatter.this.fastaHeader=fastaHeader;
		}

        /**
         * Starts and Activity and creates a corresponding Activity Monitor
         * to visually represent the task.
         * 
         *
         */
        public void start()
        {
            // Clear flags left from a previous save
            TextFormatter.this.cancelled=false;
            TextFormatter.this.finished=false;

            // Progress runs from 0 to 100 to match Activity.getProgress. The 100 ms delays let the
            // dialog appear sooner than the defaults.
            TextFormatter.this.progressMonitor= new ProgressMonitor(null,
                    "Saving Sequence:",	"", 0, 100);
            TextFormatter.this.progressMonitor.setMillisToDecideToPopup(
                    TextFormatter.this.PROGRESS_DISPLAY_DELAY);
            TextFormatter.this.progressMonitor.setMillisToPopup(
                    TextFormatter.this.PROGRESS_DISPLAY_DELAY);

			// Create Thread
            TextFormatter.this.activity = new Activity(TextFormatter.this);
            // The thread is created before the timer, so every timer tick has an activity to poll.
            TextFormatter.this.activity.start();
			
			// Create Activity Monitor
            TextFormatter.this.activityMonitor = new ActivityMonitor();
            // Every 500 ms, on the Swing event thread, the monitor copies progress into the dialog
            // and checks whether the save has ended.
            TextFormatter.this.timer = new Timer(
				TextFormatter.this.DELAY, 
                TextFormatter.this.activityMonitor);
            TextFormatter.this.timer.start();

        }

        /**
         * Thread that writes the sequence to the output file in FASTA format
         * 
         *
         */
        private static class Activity extends Thread
        {
            int formatBlock;
            int numOfBlocks;
            int progress;
            FileWriter fwrite;
            String formattedTextBlock;
            private final TextFormatter formatter;
			
			/**
			 * Creates the writer thread
			 * 
			 */
	        private Activity(TextFormatter formatter)
    	    {
                this.formatter = formatter;
        	    this.formatBlock=100000; // characters per block
            	// at least one block so that shorter sequences are written too
            	this.numOfBlocks=Math.max(1, this.formatter.sequence.length()/this.formatBlock);
            	this.progress=0;
	        }

    	    public void run()
        	{	
                try
                {
                    // The toolbar, Save included, is re-enabled only after the file has been
                    // closed.
                    this.formatter.sequencePanel.columnHeader.disableAll();
                	this.fwrite = new FileWriter(this.formatter.outputFile);
            		this.fwrite.write(this.formatter.fastaHeader);
            		// cancelled is checked once per block, so a cancel takes effect at the next
            		// block boundary. The file is still closed and keeps the blocks already
            		// written.
            		for ( int i=0; i<this.numOfBlocks && !this.formatter.cancelled; i++ )
            		{
                        // Every block except the last is exactly 100000 characters, a multiple of
                        // CHARS_PER_LINE. Each therefore ends with its own break, and lines stay
                        // 100 long across block joins. The last block takes the remainder.
                        if (i<this.numOfBlocks-1)
                		{
                                this.formattedTextBlock=this.fastaFormat(
									this.formatter.sequence.substring(
									i*this.formatBlock,	(i+1)*this.formatBlock),
									this.formatter.sequencePanel.CHARS_PER_LINE);
                                this.fwrite.write(this.formattedTextBlock);
                		}
                		else
                		{
                                this.formattedTextBlock=this.fastaFormat(
									this.formatter.sequence.substring(
									(this.numOfBlocks - 1) * this.formatBlock,
                                    this.formatter.sequence.length()),
									this.formatter.sequencePanel.CHARS_PER_LINE);
								this.fwrite.write(this.formattedTextBlock);

                		}
                		this.progress=(i+1)*100/this.numOfBlocks;
            	    }
            	    this.fwrite.close();
                    this.formatter.sequencePanel.columnHeader.enableAll();
                	// The timer sees finished on its next tick, closes the dialog and stops.
                	this.formatter.finished=true;
                }
                catch (FileNotFoundException exc)
                {
                    exc.printStackTrace();
                    this.formatter.sequencePanel.columnHeader.enableAll();
                    this.formatter.finished=true;
                }
                catch (IOException exc)
                {
                    exc.printStackTrace();
                    if (this.fwrite != null)
                        try { this.fwrite.close(); } catch (IOException closeExc) { closeExc.printStackTrace(); }
                    this.formatter.sequencePanel.columnHeader.enableAll();
                    this.formatter.finished=true;
                }
			}

            /**
             * Inserts a line break after every charsPerLine characters
             *
             * @param sequence
             * @param charsPerLine
             * @return the formatted sequence
             */
            private String fastaFormat(String sequence, int charsPerLine)
            {
                // Moves by charsPerLine+1 to step over each inserted break. At 100 per line, 200
                // characters get breaks at 100 and 201; the second is a trailing break.
                int insertLocal=charsPerLine;
                StringBuffer seq_buffer=new StringBuffer(sequence);

                for(int i=1; i<=sequence.length()/charsPerLine; i++)
                {
                    seq_buffer.insert(insertLocal,"\n");
                    insertLocal+=charsPerLine+1;
                }
                return sequence=seq_buffer.toString();
            }

            public int getProgress()
            {
                return this.progress;
            }


        }

        /**
         * Polls the activity on each timer tick and updates the progress monitor
         */
        private class ActivityMonitor implements ActionListener
        {
            public void actionPerformed(ActionEvent evt)
            {
                int progress = TextFormatter.this.activity.getProgress();

                // Update the visuals
                TextFormatter.this.progressMonitor.setProgress(progress);

                // Stop when when done or canceled
                if ( (TextFormatter.this.progressMonitor.isCanceled()
                        || TextFormatter.this.finished) )
				{
                    // Stop any current thread
                    TextFormatter.this.cancelled=true;
					// On a user cancel, setting cancelled stops the writer at its next block.
					// After a normal finish the writer has already left its loop.
					TextFormatter.this.progressMonitor.close();
					TextFormatter.this.finished=false;
                    // Polling ends here; the next start creates a new timer.
                    TextFormatter.this.timer.stop();
				}
            }
        }
	}


    /**
     * <p/>
     * Row header showing the sequence position at the start of each line
     *
     */
    private static class RowTable
        extends JTable
	{

        private TableColumnModel rowHeaderColumnModel;
        private Dimension preferredRowHeaderDimension;
        private final SequencePanel sequencePanel;


        public RowTable(SequencePanel sequencePanel, int num_of_rows, int num_of_cols)
        {
            // One row per character of a block, far more than the 150 lines a block fills. Only
            // rows in view get positions.
            super(num_of_rows,num_of_cols);
            this.sequencePanel = sequencePanel;

            rowHeaderColumnModel = new DefaultTableColumnModel();
            // The header viewport is narrowed to the table's own preferred width, and the column
            // is capped to that width. This keeps the row header from taking the default table
            // viewport width.
            preferredRowHeaderDimension = getPreferredScrollableViewportSize();
            preferredRowHeaderDimension.width = getPreferredSize().width;
            getColumnModel().getColumn(0).setMaxWidth(preferredRowHeaderDimension.width);
            setPreferredScrollableViewportSize(preferredRowHeaderDimension);
            setCellSelectionEnabled(true);
            getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

            // Adds menu functionality
            addMouseListener( new PopupMenuListener(sequencePanel) );

            if(System.getProperty("os.name").equals("Linux"))
            {
            	setRowHeight(16);

            }
            else{

            	setRowHeight(17);
            }


        }

        public boolean isCellEditable(int row, int col)
        {
            return false;
        }


        /**
         * <code>updateValues</code> fills in the positions of the visible rows
         *
         */
        public void updateValues()
        {
            // Indices for rows containing text that is cureently displayed
            int firstVisibleRow=sequencePanel.textScrollPaneImpl.getVerticalScrollBar().getValue()/16;
            // Scroll values are pixels. Dividing by 16 turns them into line indices, the same
            // divisor the scroll listener uses.
            int visibleRowCount=sequencePanel.textScrollPaneImpl.getVerticalScrollBar().getVisibleAmount()/16;
            int lastVisibleRow=firstVisibleRow+visibleRowCount;
            int totalRows=sequencePanel.currentBlockRowCount;

            updateValues(firstVisibleRow,lastVisibleRow,totalRows);

        }

        /**
         * <code>updateValues</code> fills in the positions of the given rows
         *
         */
        public void updateValues(int firstVisibleRow, int lastVisibleRow, int totalRows)
        {

            // Index value to start each block
            int blockOffset=sequencePanel.currentBlock*(sequencePanel.blockSize-sequencePanel.overlap);

            int visibleRowCount=sequencePanel.textScrollPaneImpl.getVerticalScrollBar().getVisibleAmount()/16;

            // When the visible range runs past the block, the loop stops before totalRows, so no
            // position is written below the last line. With 150 rows, first row 140 and 15
            // visible, rows 140 to 149 are filled.
            for ( int i=firstVisibleRow;
                  (lastVisibleRow<totalRows) ? i <=  lastVisibleRow : i < totalRows;
                  i++ )
            {
                // Row i starts at sequence position i*100+1 plus the block start, counted from 1.
                // Row 3 of block 2 shows 20301.
                setValueAt( ( i*sequencePanel.CHARS_PER_LINE) +1+ (blockOffset),i);

            }
        }

        public void setValueAt(int value, int row)
        {
            // Positions start at 1, so a value of 0 or less clears the cell.
            if (value>0)
                super.setValueAt(new Integer(value), row, 0);

            else
                super.setValueAt(null,row,0);
        }


        /**
         * <code>getValueAt</code>
         *
         * @param row
         */
        public int getValueAt(int row)
        {
            // A row that has not been filled gives -1.
            Integer retrievedValue = (Integer)super.getValueAt(row,0);
            if (retrievedValue!=null)
                // Row "row" is already displayed
                return retrievedValue.intValue();

            else
                return -1;
        }

        public void valueChanged(ListSelectionEvent evt)
        {
            super.valueChanged(evt);

            // With an empty selection both indices are -1. The start stays negative after scaling,
            // so the check below skips it.
            int startSelectionIndex = ( (ListSelectionModel) evt.getSource() ).getMinSelectionIndex();
            int stopSelectionIndex = ( (ListSelectionModel) evt.getSource() ).getMaxSelectionIndex();

            // each displayed line is 100 characters plus ten two-character separators
            startSelectionIndex *= 120;
            // Header rows 2 to 3 select text 240 up to 480, which is the end of row 3 including
            // its line break.
            stopSelectionIndex *= 120;
            stopSelectionIndex += 120;

            if ( startSelectionIndex >= 0 && stopSelectionIndex >= 0 )
            {
                // Start must be set before end, because setSelectionEnd extends the selection from
                // the caret that setSelectionStart places.
                sequencePanel.textAreaImpl.setSelectionStart( startSelectionIndex );
                sequencePanel.textAreaImpl.setSelectionEnd( stopSelectionIndex );
            }
        }
    }


	/**
     * <p/>
     * Defines the location and content of the column header
     *
     */
    private static class ColumnHeader
        extends JToolBar
        implements ActionListener
    {
		private JButton copyButton;
		private JButton exportButton;
		private JButton saveButton;
		private JButton backButton;
		private JButton forwardButton;
		private JToggleButton formatButton;
		private FastaTextField fastaHeader;
		private JLabel locationLabel;
		private LocationTextField locationTextField;
		private final SequencePanel sequencePanel;

		public ColumnHeader(SequencePanel sequencePanel)
		{
			super("Sequence Toolbar", JToolBar.HORIZONTAL);
                this.sequencePanel = sequencePanel;
                this.copyButton = new JButton(new ImageIcon( SDEConfig.Path.imagePath.concat( "Copy24.gif" ) ) );
                this.exportButton = new JButton(new ImageIcon( SDEConfig.Path.imagePath.concat( "Export24.gif" ) ) );
                this.saveButton = new JButton(new ImageIcon( SDEConfig.Path.imagePath.concat( "Save24.gif" ) ) );
                this.backButton = new JButton(new ImageIcon( SDEConfig.Path.imagePath.concat( "Back24.gif" ) ) );
                this.forwardButton = new JButton(new ImageIcon( SDEConfig.Path.imagePath.concat( "Forward24.gif" ) ) );
                this.formatButton = new JToggleButton(new ImageIcon( SDEConfig.Path.imagePath.concat( "format.gif" ) ) );
			this.fastaHeader = new FastaTextField();
                this.locationLabel = new JLabel("   ");
                this.locationTextField = new LocationTextField();


			// sets border and layout
			setBorder(BorderFactory.createRaisedBevelBorder());

			setLayout(new BoxLayout(this,BoxLayout.X_AXIS)); 
			setAlignmentY(0.5f);


			// If copybutton is clicked copy selection to clipboard
			copyButton.addActionListener(this);
			copyButton.setMargin(new Insets(0,0,0,0));
			copyButton.setToolTipText("Copy selected sequence to clipboard");
			copyButton.setActionCommand("Copy");

			
			// If exportButton is clicked save the selection to a file
			exportButton.addActionListener(this);
			exportButton.setMargin(new Insets(0,0,0,0));
			exportButton.setToolTipText("Export selected sequence to File");
			exportButton.setActionCommand("Export");

			// If saveButton is clicked save the entire sequence to file
			saveButton.addActionListener(this);
			saveButton.setMargin(new Insets(0,0,0,0));
			saveButton.setToolTipText("Save entire Sequence to File");
			saveButton.setActionCommand("Save");


			// move back a block
			backButton.addActionListener(this);
			backButton.setMargin(new Insets(0,0,0,0));
			backButton.setToolTipText("Scroll Back towards sequence beginning");
			backButton.setActionCommand("Backward");


			// move forward a block
			forwardButton.addActionListener(this);
			forwardButton.setMargin(new Insets(0,0,0,0));
			forwardButton.setToolTipText("Scroll Forward towards sequence end");
			forwardButton.setActionCommand("Forward");


			// add layouts
			locationLabel.setSize(new Dimension(70,30));

			// left side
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


        protected String getText()
		{
			// The header line begins with ">" and ends with a newline. This is the line put before
			// the sequence in saved and exported files.
			return new StringBuffer(">").append(fastaHeader.getText()).append("\n").toString();
		}



        /**
         * Read-only field showing the current block number
         */
        private class LocationTextField extends JTextField{


            public LocationTextField()
            {
                super(6);
                super.setHorizontalAlignment(JTextField.CENTER);
                super.setEditable(false);
            }



            /**
             * Width is held at the preferred size so the toolbar's BoxLayout does not stretch the
             * six-column field.
             */
            public Dimension getMaximumSize()
            {
                int width=(int) super.getPreferredSize().getWidth();
                int height=(int) super.getMaximumSize().getHeight();
                return new Dimension(width,height);
            }
        }

        protected void setLocationText()
        {
            // Blocks are counted from 1 for display, so the last of three blocks reads "3 of 3".
            locationTextField.setText(new StringBuffer(""+(sequencePanel.currentBlock+1))
                            .append(" of ").append(sequencePanel.num_of_blocks+1).toString());
        }


        /**
         * <code>disableAll</code> disables the toolbar buttons
         *
         */
        protected void disableAll()
        {
            copyButton.setEnabled(false);
            exportButton.setEnabled(false);
            saveButton.setEnabled(false);
            backButton.setEnabled(false);
            forwardButton.setEnabled(false);
        }

        /**
         * <code>enableAll</code> enables the toolbar buttons
         *
         */
        protected void enableAll()
        {
            copyButton.setEnabled(true);
            exportButton.setEnabled(true);
            saveButton.setEnabled(true);
            backButton.setEnabled(true);
            forwardButton.setEnabled(true);
        }


        /**
         * Editable FASTA header text field
         */
		private class FastaTextField extends JTextField
		{

			public FastaTextField()
			{
				setHorizontalAlignment(JTextField.LEFT);
				setEditable(true);
				setToolTipText("Enter the FASTA Header you want to appear in exported Fasta File");
			}




			/**
			 * Height is held at the preferred size, so the field widens with the toolbar but does
			 * not grow taller.
			 */
			public Dimension getMaximumSize()
			{

				int width=(int) super.getMaximumSize().getWidth();
				int height=(int) super.getPreferredSize().getHeight();
				return new Dimension(width,height);
			}
		}

		/**
		 * Each command is tested against the same event in turn. A button sends only its own
		 * command, so at most one branch acts.
		 */
		public void actionPerformed(ActionEvent evt)
		{
            SockeyeFileChooser myFileChooser=SockeyeFileChooser.getSockeyeFileChooser();
            String exportText;


            // Indicates that forward button was clicked and upper limit has not been reached
            if ( (evt.getActionCommand().equals("Forward")) && sequencePanel.currentBlock < sequencePanel.num_of_blocks  )
            {
				//clear the text area
                sequencePanel.textAreaImpl.setText(null);
                // currentBlockRowCount is set before the new text. Scroll-bar adjustments caused
                // by setText then fill the row header using the new block's row count.
                sequencePanel.currentBlock++;
				
				// Formats the string
                sequencePanel.currentBlockRowCount=(sequencePanel.textBlocks[sequencePanel.currentBlock].length()+sequencePanel.CHARS_PER_LINE-1)/sequencePanel.CHARS_PER_LINE;
                sequencePanel.textAreaImpl.setText(sequencePanel.formatText(sequencePanel.textBlocks[sequencePanel.currentBlock]));

				// refreshes the Headers
                sequencePanel.rowTable.updateValues();
                setLocationText();
                // Once the slider is activated, setting its value fires stateChanged, which shows
                // the location window for the new block.
                sequencePanel.sequenceSlider.setValue(sequencePanel.currentBlock);
			}

            // Indicates that backward button was clicked and lower limit has not been reached
            if ( (evt.getActionCommand().equals("Backward")) && sequencePanel.currentBlock>0  )
            {
				//clear the text area
				sequencePanel.textAreaImpl.setText(null);
                sequencePanel.currentBlock--;
				
				// Formats the string
                sequencePanel.currentBlockRowCount=(sequencePanel.textBlocks[sequencePanel.currentBlock].length()+sequencePanel.CHARS_PER_LINE-1)/sequencePanel.CHARS_PER_LINE;
                sequencePanel.textAreaImpl.setText(sequencePanel.formatText(sequencePanel.textBlocks[sequencePanel.currentBlock]));

								
				// refreshes the Headers
                sequencePanel.rowTable.updateValues();
                setLocationText();
                sequencePanel.sequenceSlider.setValue(sequencePanel.currentBlock);
			}


			// Handles the event when the Copybutton is clicked
			if (evt.getActionCommand().equals("Copy"))
            {

				//transfers the selected text area text to clipboard
                exportText=sequencePanel.textAreaImpl.getSelectedText();
                // getSelectedText returns null when nothing is selected. The copied text includes
                // the display's spaces and line breaks.
                if (exportText==null)
                    JOptionPane.showMessageDialog(this,"Nothing was selected");
                else
                    Toolkit.getDefaultToolkit().getSystemClipboard()
							.setContents(new StringSelection(exportText),null);

			}


			// Handles the event when the exportButton is clicked
			if (evt.getActionCommand().equals("Export"))
            {
                //saves the selected text with the FASTA header
                exportText=sequencePanel.textAreaImpl.getSelectedText();
                if (exportText==null)
                    JOptionPane.showMessageDialog(this,"Nothing was selected");
                else
                {
                    // The exported text keeps the display formatting: groups of ten separated by
                    // two spaces, 100 bases per line.
                    exportText=sequencePanel.columnHeader.getText()+exportText;

                    // save dialogue
                    myFileChooser.showSaveDialog(this.sequencePanel,"fasta",exportText);

                }
			}


			// Handles the event when the saveButton is clicked
			if (evt.getActionCommand().equals("Save"))
            {
				//If no sequence has been retrieved no file is created
                if(sequencePanel.sequence==null)
                {
                    JOptionPane.showMessageDialog(this, "Nothing to Save");
					return;
				}

				// Display a fileChooser
				if (myFileChooser.showSaveDialog(sequencePanel,"fasta") == JFileChooser.APPROVE_OPTION)
				{

					// Formatting Thread sets up text, opens file and a FASTA formatted file is created
                    sequencePanel.textFormatter.setFastaHeader(sequencePanel.columnHeader.getText());
                    // The formatter writes the full sequence, not the displayed block, and without
                    // the display separators.
                    sequencePanel.textFormatter.setSequence(sequencePanel.sequence);
                    sequencePanel.textFormatter.setOutputFile(myFileChooser.getSelectedFile());
                    sequencePanel.textFormatter.start();

				}
			}
		}
	}

    private static class PropertiesPanel extends JPanel
    {

        private JLabel absoluteLocationLabel;
        private JLabel relativeLocationLabel;
        private JLabel featureIDLabel;

        private JTextField absoluteLocationTextField;
        private JTextField relativeLocationTextField;
        private JTextField featureIDTextField;
        private JButton helpButton;
        private final SequencePanel sequencePanel;

        public PropertiesPanel(SequencePanel sequencePanel)
        {
            this.sequencePanel = sequencePanel;
            this.absoluteLocationLabel=new JLabel(" Absolute Location:");
            this.relativeLocationLabel=new JLabel(" Relative Location:");
            this.featureIDLabel=new JLabel(" Feature Accession ID:");
            this.absoluteLocationTextField=new JTextField(12);
            this.relativeLocationTextField=new JTextField(8);
            this.featureIDTextField=new JTextField(12);
            this.helpButton = new JButton(new ImageIcon( SDEConfig.Path.imagePath.concat( "Help20.gif" ) ) );
            // initHelp reads helpButton, so it must follow the button's creation.
            initHelp();

            setLayout(new BoxLayout(this,BoxLayout.X_AXIS));

            this.absoluteLocationTextField.setBackground(Color.white);
            this.absoluteLocationTextField.setBorder(BorderFactory.createEtchedBorder());
            this.absoluteLocationTextField.setEditable(false);

            this.relativeLocationTextField.setBackground(Color.white);
            this.relativeLocationTextField.setBorder(BorderFactory.createEtchedBorder());
            this.relativeLocationTextField.setEditable(false);

            this.featureIDTextField.setBackground(Color.white);
            this.featureIDTextField.setBorder(BorderFactory.createEtchedBorder());
            this.featureIDTextField.setEditable(false);

            this.helpButton.setMargin(new Insets(0,0,0,0));
            this.helpButton.setAlignmentX(LEFT_ALIGNMENT);
            // The button opens context help using the help ID that initHelp set on it.
            if (Sockeye.getHelpBroker()!=null)
                this.helpButton.addActionListener(new CSH.DisplayHelpFromSource(Sockeye.getHelpBroker()));

            // Locations
            add(this.featureIDLabel);
            add(this.featureIDTextField);

            add(this.absoluteLocationLabel);
            add(this.absoluteLocationTextField);
            add(this.relativeLocationLabel);
            add(this.relativeLocationTextField);
            add(this.helpButton);
        }


        /**
         * setAbsoluteLocation
         *
         * @param startLocation
         * @param stopLocation
         */
        public void setAbsoluteLocation(int startLocation, int stopLocation)
        {
            // NOT FUNCTIONAL AT THIS TIME
        }


        /**
         * setRelativeLocation
         *
         * @param startLocation
         * @param stopLocation
         */
        public void setRelativeLocation(int startLocation, int stopLocation)
        {
            // Index value to start each block
            int blockOffset=this.sequencePanel.currentBlock*(this.sequencePanel.blockSize-this.sequencePanel.overlap);
            // A selection dragged backwards has its mark after its dot
            if (startLocation>stopLocation)
            {
                int temp=startLocation;
                startLocation=stopLocation;
                stopLocation=temp;
            }

            // Convert text offsets to sequence positions, dropping the two separator characters per ten bases
            startLocation=startLocation-startLocation/12*2+1+blockOffset;
            // Each 12-character text group holds 10 bases. A mark at text offset 25 gives start
            // 25-4+1 = 22, counted from 1. A dot at 25 gives stop 21, the last base before the
            // caret. Both then have the block start added.
            stopLocation=stopLocation-stopLocation/12*2+blockOffset;

            this.relativeLocationTextField.setText(new StringBuffer(""+startLocation)
                            .append(" to ").append(stopLocation).toString());
        }


        /**
         * setRelativeLocation
         *
         * @param location
         */
        public void setRelativeLocation(int location)
        {
            // Index value to start each block
            int blockOffset=this.sequencePanel.currentBlock*(this.sequencePanel.blockSize-this.sequencePanel.overlap);

            // Convert the text offset to a sequence position, dropping the two separator characters per ten bases
            location=location-location/12*2+blockOffset;

            // The result is the number of bases before the caret plus the block start, without the
            // +1 used for a range start.
            this.relativeLocationTextField.setText(""+location);
        }


        public void setFeatureInformation(String featureID)
        {
            this.sequencePanel.propertiesPanelImpl.featureIDTextField.setText(featureID);
        }


        protected void initHelp(){

            javax.help.CSH.setHelpIDString(helpButton,"data_working_with_seq_data");
        }

    }


    /**
     * <p/>
     * Shows the right-click menu for saving the selected sequence
     *
     */
    private static class PopupMenuListener extends AbstractAction implements MouseListener
    {

		private JPopupMenu popupMenu;
		private Component eventOriginator;
		private final SequencePanel sequencePanel;

		public PopupMenuListener(SequencePanel sequencePanel)
		{
			super();
            this.sequencePanel = sequencePanel;
            popupMenu = new JPopupMenu();
			createPopup();
		}



		public void mouseClicked(MouseEvent evt)
		{
			eventOriginator = evt.getComponent();
			// Any button other than the first opens the menu. eventOriginator keeps the clicked
			// component so the menu appears over it.
			if ( evt.getButton() > 1  )
			{
				displayPopup( evt.getPoint() );
			}
		}

		public void mouseEntered(MouseEvent evt)
		{

		}

		public void mouseExited(MouseEvent evt)
		{

		}


		public void mousePressed(MouseEvent evt)
		{
		}

		public void mouseReleased(MouseEvent evt)
		{
		}

		

		public void actionPerformed(ActionEvent evt)
		{
            SockeyeFileChooser myFileChooser=SockeyeFileChooser.getSockeyeFileChooser();
			
			// Saves the selection in FASTA format
			if ( evt.getActionCommand().equals("Fasta") )
			{
                // The FASTA variant puts the toolbar's ">" header line before the selected text.
                String exportText=sequencePanel.textAreaImpl.getSelectedText();

				// Display a fileChooser
				if (exportText==null)
					JOptionPane.showMessageDialog(sequencePanel,"Nothing was selected");
				else
					myFileChooser.showSaveDialog(sequencePanel,"fasta",sequencePanel.columnHeader.getText()+exportText);

			}
			
			// Saves the selection as raw text
			if ( evt.getActionCommand().equals("Raw") )
			{
                String exportText=sequencePanel.textAreaImpl.getSelectedText();

				// Display a fileChooser
				if (exportText==null)
					JOptionPane.showMessageDialog(sequencePanel,"Nothing was selected");
				else
					myFileChooser.showSaveDialog(sequencePanel,"raw",exportText);

			}

			// Saves the selection as an image
			if ( evt.getActionCommand().equals("Print") )
				{
                myFileChooser.showSaveDialog(sequencePanel,"jpeg",sequencePanel.textAreaImpl.getSelectedText());

			}

			// Copies the selection as the toolbar's Copy button does
			if ( evt.getActionCommand().equals("Copy") )
				sequencePanel.columnHeader.actionPerformed(evt);
		}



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

			
		}

		private void displayPopup(Point point)
		{
            this.popupMenu.show(eventOriginator,point.x,point.y);
		}
	}

	private static class SequenceSlider extends JSlider
			implements ChangeListener,MouseListener
	{

		private JLabel windowLabelTwo;
		private JWindow window;
		private Point windowLocation;
		private int startLocation;
		private int stopLocation;
		private final SequencePanel sequencePanel;

        public SequenceSlider(SequencePanel sequencePanel)
		{
			super();
            this.sequencePanel = sequencePanel;
			windowLabelTwo=new JLabel();
			window= new JWindow();
			windowLocation=new Point();
			startLocation=0;
            stopLocation=this.sequencePanel.currentBlock;
			this.setOrientation(JSlider.VERTICAL);  // horizontal is default
			this.setValue(0);
			// An inverted vertical slider puts block 0 at the top, matching the start of the text.
			this.setInverted(true);
			this.setSnapToTicks(true);

			windowLabelTwo.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createTitledBorder("Sequence Location: "),
					BorderFactory.createLoweredBevelBorder())
					);
		}

		/**
		 * Range and listeners are set here rather than in the constructor, because the block count
		 * is known only after addText has split the sequence.
		 */
		public void activate()
		{

            this.setMaximum(this.sequencePanel.num_of_blocks);
			this.setMinimum(0);
			this.setPaintTicks(true);
			this.setMajorTickSpacing(1);
			this.addChangeListener(this);
			this.addMouseListener(this);
		}



		public void stateChanged(ChangeEvent evt)
		{

            //Places the information window 20 pixels down and to the left of the frame
            windowLocation=SwingUtilities.convertPoint(sequencePanel,0,0,this);
            // The window is placed to the left of the frame by its own width plus 250 pixels, and
            // 20 pixels lower.
            windowLocation.x=windowLocation.x-(window.getSize().width+250);
            windowLocation.y+=20;
			SwingUtilities.convertPointToScreen( windowLocation,this);
			// The label shows the block's character range: value 2 reads "20000bp - 35000bp".
			startLocation=( (JSlider) evt.getSource()).getValue()
                        *(this.sequencePanel.blockSize-this.sequencePanel.overlap);;
            stopLocation=((JSlider) evt.getSource()).getValue()
                        *(this.sequencePanel.blockSize-this.sequencePanel.overlap)
                        + this.sequencePanel.blockSize;
			windowLabelTwo.setText(new StringBuffer(startLocation+"")
				.append("bp - ").append(stopLocation)
				.append("bp").toString());

			if(!getValueIsAdjusting())
			{
				window.setVisible(false);
				return;
			}

			window.getContentPane().setLayout(new BoxLayout(window.getContentPane(),BoxLayout.Y_AXIS));
			window.getContentPane().add( windowLabelTwo);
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
			// Leaving the slider hides the location window that stateChanged opened.
			window.setVisible(false);
		}


		public void mousePressed(MouseEvent evt)
		{
		}

		/**
		 * The block changes only on release. Dragging just updates the location window, and the
		 * text is rebuilt once.
		 */
		public void mouseReleased(MouseEvent evt)
		{
            sequencePanel.textAreaImpl.setText(null);

            sequencePanel.currentBlock=this.getValue();

            sequencePanel.currentBlockRowCount=(sequencePanel.textBlocks[sequencePanel.currentBlock].length()+sequencePanel.CHARS_PER_LINE-1)/sequencePanel.CHARS_PER_LINE;
            sequencePanel.textAreaImpl.setText(sequencePanel.formatText(sequencePanel.textBlocks[sequencePanel.currentBlock]));
            sequencePanel.rowTable.updateValues();
            sequencePanel.columnHeader.setLocationText();
            sequencePanel.sequenceSlider.setValue(sequencePanel.currentBlock);

		}


        /**
         *  Removes the change and mouse listeners of this slider
         */
		public void finalize(){

			// Each pass removes the first remaining listener and fetches the list again, until
			// none are left.
			ChangeListener[] changeListeners = (ChangeListener[])this.getListeners(
					SequencePanel.changeListenerClass == null ? SequencePanel.changeListenerClass=SequencePanel.classForName("javax.swing.event.ChangeListener") : SequencePanel.changeListenerClass
		           );
			while ( changeListeners.length > 0)
			{
				this.removeChangeListener( (ChangeListener)this.getListeners( SequencePanel.changeListenerClass == null ? SequencePanel.changeListenerClass=SequencePanel.classForName("javax.swing.event.ChangeListener") : SequencePanel.changeListenerClass )[0] );
				changeListeners = (ChangeListener[])this.getListeners( SequencePanel.changeListenerClass == null ? SequencePanel.changeListenerClass=SequencePanel.classForName("javax.swing.event.ChangeListener") : SequencePanel.changeListenerClass);
			}

			MouseListener[] mouseListeners = (MouseListener[])this.getListeners(
					SequencePanel.mouseListenerClass == null ? SequencePanel.mouseListenerClass=SequencePanel.classForName("java.awt.event.MouseListener") : SequencePanel.mouseListenerClass
		           );
			while ( mouseListeners.length > 0 )
			{
				this.removeMouseListener( (MouseListener)this.getListeners( SequencePanel.mouseListenerClass == null ? SequencePanel.mouseListenerClass=SequencePanel.classForName("java.awt.event.MouseListener") : SequencePanel.mouseListenerClass )[0] );
				mouseListeners = (MouseListener[])this.getListeners( SequencePanel.mouseListenerClass == null ? SequencePanel.mouseListenerClass=SequencePanel.classForName("java.awt.event.MouseListener") : SequencePanel.mouseListenerClass );
			}
		 }

	}


    /**
     * <p/>
     * Defines the location of the scroll bar and what happens when the scroll bar position changes
     *
     */
    private class ScrollBarAdjustmentListener
        implements AdjustmentListener
	{


		/**
		 * Handles the Adjustment Value Changed event
		 *
		 * Each time the verticle scroll bar is changed a range of
		 * text must be added to the row header
		 *
		 * @param evt
		 *
		 */
		public void adjustmentValueChanged(AdjustmentEvent evt)
		{
			int visibleRowCount;
			int firstVisibleRow;
			int lastVisibleRow;
			int totalRows;


			// Each row is taken as 16 pixels high
			visibleRowCount=( (JScrollBar) evt.getSource() ).getVisibleAmount()/16;

			// Rows are taken to be 16 pixels high. Scroll value 320 with 240 visible gives rows 20
			// to 35.
			firstVisibleRow=evt.getValue()/16;
			lastVisibleRow=firstVisibleRow+visibleRowCount;
            // The current block's row count caps the range, so it must be updated before the
            // block's text changes.
            totalRows=SequencePanel.this.currentBlockRowCount;

            if (SequencePanel.this.rowTable != null)
                {
                SequencePanel.this.rowTable.updateValues(firstVisibleRow,lastVisibleRow,totalRows);
        }
		}

	}


    /**
     * <p/>
     * Defines the nests the text area and prevents the user from editing the text
     *
     */
    private static class TextArea
        extends JTextArea
        implements CaretListener
    {


        private SimpleAttributeSet styleAttributeSetOne;
        private SimpleAttributeSet styleAttributeSetTwo;
        private final SequencePanel sequencePanel;

        public TextArea(SequencePanel sequencePanel)
        {
            super();
            this.sequencePanel = sequencePanel;
            this.styleAttributeSetOne=new SimpleAttributeSet();
        this.styleAttributeSetTwo=new SimpleAttributeSet();

        // A monospaced font gives every ten-base group the same width, so the groups line up from
        // line to line.
        setFont(new Font("Monospaced",Font.PLAIN,12));

        setBackground(Color.white);
        setSelectedTextColor(Color.BLUE);
        setSelectionColor(Color.RED);
        setEditable(false); //never change
        addCaretListener(this);

        // Adds menu functionality
        addMouseListener( new PopupMenuListener(sequencePanel) );
    }


        /**
     * <code>setSelectionStart</code> moves the caret to the start selection index, keeping it
     * within the text
     *
     * @param startSelectionIndex
     */
    public void setSelectionStart(int startSelectionIndex)
    {
        // ensures visibility
        if (startSelectionIndex>getText().length())
            startSelectionIndex=getText().length();

        // The index is clamped to the text length. Negative values are filtered by the caller, as
        // RowTable.valueChanged does.
        sequencePanel.textAreaImpl.setCaretPosition(startSelectionIndex);
    }


    /**
     * <code>setSelectionEnd</code> selects up to the end selection index, keeping it within the text
     *
     * @param endSelectionIndex
     */
    public void setSelectionEnd(int endSelectionIndex)
    {
        if (endSelectionIndex>getText().length())
            endSelectionIndex=getText().length();

        // moveCaretPosition keeps the mark left by setSelectionStart, so the two calls together
        // select the range.
        sequencePanel.textAreaImpl.moveCaretPosition(endSelectionIndex);
    }


    /**
     * <code>getSelectedText</code>
     *
     * @return the selected text, or null if nothing is selected
     */
    public String getSelectedText()
    {
        return super.getSelectedText();
    }


    /**
     * Mark and dot more than one apart count as a range. Equal or adjacent positions, as after a
     * plain click, show one location: the larger of the two.
     */
    public void caretUpdate(CaretEvent event)
        {
        // Same index when nothing is selected
        if ( event.getMark() != event.getDot() && event.getMark()+1 != event.getDot()
                    && event.getMark()-1 != event.getDot() )
        {
            //Used for finding a range of values
            sequencePanel.propertiesPanelImpl.setRelativeLocation(event.getMark(),event.getDot());
            sequencePanel.propertiesPanelImpl.setAbsoluteLocation(event.getMark(),event.getDot());
        }
        else
        {
            if ( event.getMark() > event.getDot() )
                //Shows a single location
                sequencePanel.propertiesPanelImpl.setRelativeLocation(event.getMark());
            else
                //Shows a single location
                sequencePanel.propertiesPanelImpl.setRelativeLocation(event.getDot());
        }
        }

        }

	interface Marker
	{
	}

	static Class classForName( String className)
	{
		try
		{
			return Class.forName( className);
		} catch ( ClassNotFoundException e )
		{
			// The checked exception is turned into an error so this method can be used inside
			// expressions.
			throw new NoClassDefFoundError( e.getMessage());
		}
	}

}
