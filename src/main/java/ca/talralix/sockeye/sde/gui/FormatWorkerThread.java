package ca.talralix.sockeye.sde.gui;

/**
 * <p/>
 * Format the text in a thread
 *
 */
class FormatWorkerThread extends Thread
{

    /**
     * CHARS_PER_LINE is used for formatting raw text into fasta format
     */
    private int CHARS_PER_LINE;

    /**
     * The sequence; formatted once run() has finished
     */
    private String sequence;

    public FormatWorkerThread(String nonFormattedSequence, int charsPerLine)
    {
        // The text is upper-cased here, before run, so output case never depends on input case.
        this.sequence = (nonFormattedSequence.toUpperCase());
        this.CHARS_PER_LINE = charsPerLine;
    }


    /**
     * Inserts a line break after every CHARS_PER_LINE characters
     *
     */
    public void run()
    {
        int insertLocal = CHARS_PER_LINE;

        StringBuffer seq_buffer=new StringBuffer(sequence);

        // A length that is a multiple of CHARS_PER_LINE also gets a trailing break.
        for ( int i=1; i<=sequence.length()/CHARS_PER_LINE; i++ )
        {
            seq_buffer.insert(insertLocal,"\n");
            insertLocal += CHARS_PER_LINE+1;
        }
        sequence = seq_buffer.toString();
    }


    public String getFormattedSequence()
    {
        // Unformatted until run has finished; join the thread first.
        return sequence;
    }
}
