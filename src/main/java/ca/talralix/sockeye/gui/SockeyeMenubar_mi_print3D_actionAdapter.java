/*
 * Action listener for the export-image item; it passes each click to mi_print3D_actionPerformed,
 * which asks for a file and a size and captures the canvas.
 */
package ca.talralix.sockeye.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SockeyeMenubar_mi_print3D_actionAdapter implements ActionListener {
    SockeyeMenubar adaptee;

    SockeyeMenubar_mi_print3D_actionAdapter(SockeyeMenubar adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.mi_print3D_actionPerformed(e);
    }
}
