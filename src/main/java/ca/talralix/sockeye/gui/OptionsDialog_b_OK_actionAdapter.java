/*
 * Forwards each action event from the options dialog's OK button to that dialog's
 * b_OK_actionPerformed method.
 */
package ca.talralix.sockeye.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * When OK button is pressed.
 *
 */
class OptionsDialog_b_OK_actionAdapter implements ActionListener {

    OptionsDialog adaptee;

    OptionsDialog_b_OK_actionAdapter(OptionsDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.b_OK_actionPerformed(e);
    }
}
