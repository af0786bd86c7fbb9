/*
 * Forwards action events from the track-homologue check box to cb_track_homologue_actionPerformed
 * on the FeaturesPanel passed to its constructor, keeping the listener wiring separate from the
 * panel's handler logic.
 */
package ca.talralix.sockeye.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FeaturesPanel_cb_track_homologue_actionAdapter implements ActionListener
{
    FeaturesPanel adaptee;
    
    FeaturesPanel_cb_track_homologue_actionAdapter(
                                        FeaturesPanel adaptee) 
                                        {
                                            this.adaptee = adaptee;
                                        }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.cb_track_homologue_actionPerformed(e);
    }
}
