package ca.talralix.sockeye.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.text.JTextComponent;

/**
 * Selects the whole text of a field when it is pressed, so a new value replaces the old one.
 */
public class TextMouseListener extends MouseAdapter {

    private JTextComponent text_field;

    public TextMouseListener(JTextComponent text_field) {
        this.text_field = text_field;
    }

    public void mousePressed(MouseEvent e) {
        text_field.selectAll();
    }
}
