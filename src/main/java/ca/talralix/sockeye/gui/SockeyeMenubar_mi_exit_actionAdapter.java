/*
 * Action listener for the Exit item; it passes each click to the menu bar's
 * mi_exit_actionPerformed, which disposes the main frame and exits.
 */
package ca.talralix.sockeye.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SockeyeMenubar_mi_exit_actionAdapter implements ActionListener{
    SockeyeMenubar adaptee;

    SockeyeMenubar_mi_exit_actionAdapter(SockeyeMenubar adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.mi_exit_actionPerformed(e);
    }
}
