/*
 * Forwards action events from the homologue sub-feature check box to cb_homologue_actionPerformed
 * on the FeaturesPanel passed to its constructor.
 */
package ca.talralix.sockeye.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FeaturesPanel_cb_homologue_actionAdapter implements ActionListener
{
    FeaturesPanel adaptee;
    
    FeaturesPanel_cb_homologue_actionAdapter(FeaturesPanel adaptee)
    {
        this.adaptee = adaptee;
    }
    
    public void actionPerformed( ActionEvent e )
    {
        adaptee.cb_homologue_actionPerformed(e);
    }
}
