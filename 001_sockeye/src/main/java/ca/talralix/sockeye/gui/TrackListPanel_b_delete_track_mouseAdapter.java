/*
 * Mouse listener that passes the pointer entering the delete button to TrackListPanel, which sets
 * the button's tooltip at that moment.
 */
package ca.talralix.sockeye.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TrackListPanel_b_delete_track_mouseAdapter extends MouseAdapter {
	TrackListPanel adaptee;

	TrackListPanel_b_delete_track_mouseAdapter(TrackListPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void mouseEntered(MouseEvent e) {
		adaptee.b_delete_track_mouseEntered(e);
	}
}
