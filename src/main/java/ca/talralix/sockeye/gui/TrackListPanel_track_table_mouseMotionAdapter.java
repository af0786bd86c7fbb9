/*
 * Forwards mouse drags on the track table to the panel's track_table_mouseDragged handler. Plain
 * mouse moves use the adapter's empty default.
 */
package ca.talralix.sockeye.gui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class TrackListPanel_track_table_mouseMotionAdapter extends MouseMotionAdapter
{
	TrackListPanel adaptee;

  	TrackListPanel_track_table_mouseMotionAdapter(TrackListPanel adaptee)
	{
   		this.adaptee = adaptee;
  	}

	@Override	
	public void mouseDragged(MouseEvent e)
	{
		adaptee.track_table_mouseDragged(e);
	 }
}
