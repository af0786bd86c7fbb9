/*
 * Action listener for the About item; it keeps the menu bar and passes each click to
 * mi_about_actionPerformed, which centres and shows the about box.
 */
package ca.talralix.sockeye.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SockeyeMenubar_mi_about_actionAdapter implements ActionListener{
    SockeyeMenubar adaptee;

    SockeyeMenubar_mi_about_actionAdapter(SockeyeMenubar adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.mi_about_actionPerformed(e);
    }
}
