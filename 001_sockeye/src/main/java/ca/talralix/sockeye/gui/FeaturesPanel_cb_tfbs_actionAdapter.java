/*
 * Forwards action events from the TFBS check box to cb_tfbs_actionPerformed on the FeaturesPanel
 * passed to its constructor.
 */
package ca.talralix.sockeye.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FeaturesPanel_cb_tfbs_actionAdapter implements ActionListener
{
    FeaturesPanel adaptee;
    
    FeaturesPanel_cb_tfbs_actionAdapter(FeaturesPanel adaptee)
    {
        this.adaptee = adaptee;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        adaptee.cb_tfbs_actionPerformed(e);
    }
}
