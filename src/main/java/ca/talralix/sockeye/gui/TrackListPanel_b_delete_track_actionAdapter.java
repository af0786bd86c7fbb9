/*
 * Action listener for the delete button; it passes each click to the panel's delete handler, which
 * asks for confirmation before removing the selected track.
 */
package ca.talralix.sockeye.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrackListPanel_b_delete_track_actionAdapter implements ActionListener {
    TrackListPanel adaptee;

    TrackListPanel_b_delete_track_actionAdapter(TrackListPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.b_delete_track_actionPerformed();
    }
}
