/*
 * Action listener for the show-all checkbox; it passes each click to
 * cb_show_all_tracks_actionPerformed, which sets each track's show flag to match the box.
 */
package ca.talralix.sockeye.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrackListPanel_cb_show_all_tracks_actionAdapter implements ActionListener
{
	TrackListPanel adaptee;
	
	TrackListPanel_cb_show_all_tracks_actionAdapter(TrackListPanel adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.cb_show_all_tracks_actionPerformed(e);
	}
}
