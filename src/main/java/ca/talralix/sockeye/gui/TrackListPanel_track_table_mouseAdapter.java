/*
 * Forwards mouse presses and releases on the track table to the matching TrackListPanel handlers,
 * and holds no state of its own.
 */
package ca.talralix.sockeye.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TrackListPanel_track_table_mouseAdapter extends MouseAdapter
{
	TrackListPanel adaptee;
 
	TrackListPanel_track_table_mouseAdapter(TrackListPanel adaptee)
	{
    	this.adaptee = adaptee;
  	}

	@Override
	public void mousePressed(MouseEvent e)
	{
 		adaptee.track_table_mousePressed(e);
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
 		adaptee.track_table_mouseReleased(e);
	}
}
