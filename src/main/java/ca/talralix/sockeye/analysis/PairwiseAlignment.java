package ca.talralix.sockeye.analysis;

import ca.talralix.sockeye.gui.Sockeye;

import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.biojava.bio.alignment.AlignmentPair;
import org.biojava.bio.alignment.NeedlemanWunsch;
import org.biojava.bio.alignment.SubstitutionMatrix;
import org.biojava.bio.seq.DNATools;
import org.biojava.bio.seq.Sequence;

/**
 * Global pairwise alignment (Needleman-Wunsch) of two DNA sequences; the alignment is shown in a
 * window of its own.
 */
public class PairwiseAlignment {

    /**
     * Aligns two sequences and shows the alignment.
     *
     * @param seq1 first sequence
     * @param id1  name of the first sequence
     * @param seq2 second sequence
     * @param id2  name of the second sequence
     */
    public static void runPairwiseAlignment(String seq1, String id1, String seq2, String id2) {
        try {
            // NUC.4.4: +5 for a match, -4 for a mismatch, and scores for N and the other ambiguity
            // codes of Ensembl DNA; gaps cost 2 to open and 1 to extend
            SubstitutionMatrix matrix = SubstitutionMatrix.getNuc4_4();
            NeedlemanWunsch aligner = new NeedlemanWunsch((short) -1, (short) 3, (short) 2, (short) 2, (short) 1, matrix);
            Sequence query = DNATools.createDNASequence(seq1, id1);
            Sequence subject = DNATools.createDNASequence(seq2, id2);
            AlignmentPair alignment = aligner.pairwiseAlignment(query, subject);

            JTextArea text = new JTextArea(alignment.formatOutput(60));
            text.setEditable(false);
            text.setFont(new Font("Monospaced", Font.PLAIN, 12));
            JFrame frame = new JFrame("Alignment: " + id1 + " / " + id2);
            frame.getContentPane().add(new JScrollPane(text));
            frame.setSize(700, 500);
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace(Sockeye.__log);
            JOptionPane.showMessageDialog(null, "Cannot align " + id1 + " and " + id2 + ":\n" + e.getMessage(),
                    "Alignment Execution Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
