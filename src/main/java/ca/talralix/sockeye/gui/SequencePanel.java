/*
 * Displays a sequence in a scrolling text area as blocks of ten characters, ten blocks per line,
 * with a column of starting positions down the left side and a row of read-only fields below.
 * addText first records the raw length, which RowHeader uses to number the lines, and then sets
 * the formatted text. Whenever the caret or selection changes, the text area passes the mark and
 * dot to the properties panel. That panel removes the inserted separators from those positions and
 * shows the result as a relative location.
 */
package ca.talralix.sockeye.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.SimpleAttributeSet;

public class SequencePanel extends JPanel {

    private TextArea textArea = new TextArea(this);
    private JScrollPane textScrollPane = new JScrollPane();
    private PropertiesPanel propertiesPanel = new PropertiesPanel(this);
    private int textAreaCount = 0;
    private int textSize = 0;
    /**
     * One hundred characters is ten blocks of CHARS_PER_BLOCK, which matches the line break that
     * formatText inserts after every tenth block.
     */
    private int CHARS_PER_LINE = 100;
    private int CHARS_PER_BLOCK = 10;

    public SequencePanel() {

        setLayout(new BorderLayout());
        textScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        textScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        textArea.setBackground(Color.white);
        textScrollPane.setViewportView(textArea);
        add(textScrollPane, BorderLayout.CENTER);
        add(propertiesPanel, BorderLayout.SOUTH);
        // A monospaced font keeps the ten-character blocks lined up in columns from one line to
        // the next.
        textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
    }

    // Splits the sequence into blocks separated by spaces, with a line break after every tenth block.
    private String formatText(String sequence) {

        StringBuffer seq_buffer = new StringBuffer(sequence);

        int insertLocal = CHARS_PER_BLOCK;

        // Each insertion shifts later text by one character, so insertLocal moves by 11 each time.
        // For a 25-character sequence the loop runs for i equal to 1 and 2, inserting spaces at
        // offsets 10 and 21 to give blocks of 10, 10 and 5 characters.
        for (int i = 1; i <= (sequence.length() / CHARS_PER_BLOCK); i++) {
            // Every tenth separator is a newline instead of a space, ending the line after 100
            // sequence characters.
            if ((i % CHARS_PER_BLOCK) == 0) {
                seq_buffer.insert(insertLocal, "\n");
            }
            else {
                seq_buffer.insert(insertLocal, ' ');
            }
            insertLocal += (CHARS_PER_BLOCK + 1);
        }
        return seq_buffer.toString();
    }

    void addText(String textToAdd) {
        // textSize must be set before the RowHeader is built, because its constructor reads this
        // value to decide how many line numbers to create.
        textSize = textToAdd.length();

        textScrollPane.setRowHeaderView(new RowHeader());
        textArea.setText(formatText(textToAdd));

    }

    public void setFeatureInformation(String featureType, String featureID) {
        propertiesPanel.setFeatureInformation(featureType, featureID);
    }

    private static class TextArea extends JTextArea implements CaretListener {
        private SimpleAttributeSet styleAttributeSetOne;
        private SimpleAttributeSet styleAttributeSetTwo;
        private final SequencePanel sequencePanel;

        public TextArea(SequencePanel sequencePanel) {
            this.sequencePanel = sequencePanel;
            styleAttributeSetOne = new SimpleAttributeSet();
            styleAttributeSetTwo = new SimpleAttributeSet();
            addCaretListener(this);
            setSelectedTextColor(Color.BLUE);
            setSelectionColor(Color.RED);
        }

        public void caretUpdate(CaretEvent event) {
            // The text area's static nested class reaches the properties panel through the
            // SequencePanel it was given.
            sequencePanel.propertiesPanel.setRelativeLocation(event.getMark(), event.getDot());
            sequencePanel.propertiesPanel.setAbsoluteLocation(event.getMark(), event.getDot());
        }
    }

    private static class PropertiesPanel extends JPanel {
        private JLabel absoluteLocationLabel;
        private JLabel relativeLocationLabel;
        private JLabel featureTypeLabel;
        private JLabel featureIDLabel;
        private JTextField absoluteLocationTextField;
        private JTextField relativeLocationTextField;
        private JTextField featureTypeTextField;
        private JTextField featureIDTextField;
        private final SequencePanel sequencePanel;

        public PropertiesPanel(SequencePanel sequencePanel) {
            this.sequencePanel = sequencePanel;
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

        public void setAbsoluteLocation(int startLocation, int stopLocation) {
        }

        // Converts caret positions in the formatted text back to sequence positions by removing the inserted separators.
        public void setRelativeLocation(int startLocation, int stopLocation) {
            // A selection dragged backwards has its mark after its dot.
            if (startLocation > stopLocation) {
                int temp = startLocation;
                startLocation = stopLocation;
                stopLocation = temp;
            }

            // The divisor 11 is one block plus its separator. For example, a mark of 12 and a dot
            // of 15 give a start of 12 - 1 + 1 = 12 and a stop of 15 - 1 = 14, which is shown as
            // "12 to 14".
            startLocation = startLocation - (startLocation / 11) + 1;
            stopLocation = stopLocation - (stopLocation / 11);
            this.sequencePanel.propertiesPanel.relativeLocationTextField.setText(String.valueOf(new StringBuffer(String.valueOf(startLocation)).append(" to ").append(stopLocation)));
        }

        public void setFeatureInformation(String featureType, String featureID) {
            // For a panel created by SequencePanel, this path leads back to the same panel
            // instance, so these calls update its own fields.
            this.sequencePanel.propertiesPanel.featureTypeTextField.setText(featureType);
            this.sequencePanel.propertiesPanel.featureIDTextField.setText(featureID);
        }
    }

    private class RowHeader extends JPanel {

        public RowHeader() {
            BoxLayout boxLayout = new BoxLayout(this, BoxLayout.Y_AXIS);
            JLabel numericLabel;
            setLayout(boxLayout);

            // Creates textSize / 100 + 1 labels. A 250-character sequence gives 1, 101 and 201,
            // the first position on each line; an empty sequence still gets a single label, 1.
            for (int i = 0; i <= (textSize / CHARS_PER_LINE); i++) {
                numericLabel = new JLabel(new Integer((i * CHARS_PER_LINE) + 1).toString());
                numericLabel.setForeground(Color.LIGHT_GRAY.darker());
                add(numericLabel);
            }
        }
    }
}
