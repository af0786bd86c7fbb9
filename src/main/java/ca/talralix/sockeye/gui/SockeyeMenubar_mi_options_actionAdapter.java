/*
 * Action listener for the Options item; it passes each click to mi_options_actionPerformed, which
 * centres and shows the options dialog on the frame.
 */
package ca.talralix.sockeye.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SockeyeMenubar_mi_options_actionAdapter implements ActionListener {
    SockeyeMenubar adaptee;

    SockeyeMenubar_mi_options_actionAdapter(SockeyeMenubar adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
	adaptee.mi_options_actionPerformed(e);
    }
}
