package ca.talralix.sockeye.popup;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

import org.ensembl.datamodel.Exon;
import org.ensembl.datamodel.Gene;
import org.ensembl.datamodel.Transcript;

// =======================================================================
// -----------------------------------------------------------------------
//        Panel drawing the transcripts of a gene with their exons
// -----------------------------------------------------------------------
// =======================================================================
class TranscriptPanel 
extends JPanel 
{
    // panel config
    static Color    _bg_color     = Color.WHITE;
    /**
     * These colours and the font are static, so every setter call changes them for all panels at
     * once.
     */
    static Color    _fg_color     = Color.BLACK;
    static Color    _exon_color   = Color.GREEN;
    static Color    _gene_color   = Color.ORANGE;
    static Font     _font         = new Font ("San Serif", Font.PLAIN, 10);

    // display variables    
    Gene _gene;  
    /**
     * The gene and the width belong to each panel, so constructing a second panel does not
     * change what an existing panel draws.
     */
    int  _tp_length;

    // *******************************************************************
    // constructor

    public TranscriptPanel (Gene gene, int tp_length) 
    {
        _gene       = gene;
        _tp_length  = tp_length;
    }

    // *******************************************************************
    // configuration methods

    public void setBackgroundColor (Color bg_color) { _bg_color    = bg_color; }
    public void setForegroundColor (Color fg_color) { _fg_color    = fg_color; }
    public void setExonColor       (Color exon_color) { _exon_color  = exon_color; }
    public void setGeneColor       (Color gene_color) { _gene_color  = gene_color; }
    public void setTextFont        (Font  font) { _font        = font; }

    // *******************************************************************
    // public methods

    public void paintComponent (Graphics g) 
    {
        // set up the environment
        Graphics2D g2 = (Graphics2D) g;
        // Antialiasing smooths the label text and the edges of the exon boxes.
        g2.setRenderingHint (
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);

        g2.setRenderingHint (
            RenderingHints.KEY_RENDERING,
            RenderingHints.VALUE_RENDER_QUALITY);

        // clear the background
        g2.setColor (_bg_color);
        Dimension panel_size = getSize(); 
        g2.fillRect (0, 0, panel_size.width  - 1, panel_size.height - 1);

        // get font render context
        FontRenderContext frc = g2.getFontRenderContext();  

        // calculate alpha
        int gene_end = _gene.getLocation().getEnd ();
        int gene_start = _gene.getLocation().getStart ();
        int gene_length = gene_end - gene_start;
        // Pixels per base: a 800 pixel width over a 40000 base gene gives 0.02, so an exon 10000
        // bases in starts 200 pixels from the left. If start equals end, the double division
        // yields infinity instead of throwing.
        double alpha = ((double) _tp_length / (double) gene_length);

        List    exons       = _gene.getExons ();
        Iterator    it_e        = exons.iterator ();
        Hashtable   e_display   = new Hashtable ();

        // pre-compute exon display information for each and every exon 
        // in the gene
        while (it_e.hasNext ()) {
            Exon e = (Exon) (it_e.next ());  

            // The offset is measured from the gene start, and the int cast truncates toward zero.
            int offset = (int) (alpha * ((double) (e.getLocation().getStart () - gene_start)));  
            int length = (int) (alpha * ((double) (e.getLocation().getEnd () - e.getLocation().getStart ())));  

            int[] coord = {offset, length};

            String accession_id = e.getAccessionID ();
            // Exons are keyed by accession ID, so two exons with the same ID keep only the last
            // one's coordinates.
            e_display.put (accession_id, coord);
        }

        List        transcripts = _gene.getTranscripts (); 
        Iterator    it_t        = transcripts.iterator ();

        // Each transcript row is 40 pixels tall, starting 25 pixels down so the first label fits
        // above it.
        int y = 25;

        // for each transcript, draw the gene and the display
        while (it_t.hasNext ()) {
            Transcript t = (Transcript) (it_t.next ()); 

            // get display information
            TextLayout tl = new TextLayout (t.getAccessionID (), _font, frc);

            // display the label 
            g2.setColor(_fg_color);
            // The label baseline sits 5 pixels above the exon boxes of its row.
            tl.draw (g2, 10, (float) y - 5);

            int shift = 100;

            // display the gene bar
            g2.setColor (_gene_color);
            // The bar is 10 pixels tall and centred inside the 20 pixel exon band, from y+5 to
            // y+15.
            g2.fillRect (10, y + 5, _tp_length, 10);

            List        t_exons         = t.getExons();
            Iterator    it_t_e          = t_exons.iterator();
            
            // for each exon in the transcript that has been precomputed
            // draw/color it on the graph
            while (it_t_e.hasNext ()) {
                String accession_id = ((Exon) (it_t_e.next ())).getAccessionID ();
                // Every exon of a transcript must also appear in the gene's exon list; otherwise
                // coord is null and the next line throws NullPointerException.
                int[] coord = (int[]) e_display.get (accession_id);

                g2.setColor (_exon_color);
                g2.fillRect (10 + coord[0], y, coord[1], 20);
            }

            y += 40;
        }
    }
}
