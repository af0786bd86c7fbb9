/*
 * Forwards each action event from the options dialog's Cancel button to that dialog's
 * b_cancel_actionPerformed method, which disposes the dialog.
 */
package ca.talralix.sockeye.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * When cancel button is pressed.
 *
 */
class OptionsDialog_b_cancel_actionAdapter implements ActionListener {

    OptionsDialog adaptee;

    OptionsDialog_b_cancel_actionAdapter(OptionsDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.b_cancel_actionPerformed(e);
    }
}
