/*
 * Forwards action events from the exon check box to cb_exon_actionPerformed on the FeaturesPanel
 * passed to its constructor.
 */
package ca.talralix.sockeye.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FeaturesPanel_cb_exon_actionAdapter implements ActionListener
{
    FeaturesPanel adaptee;
    
    FeaturesPanel_cb_exon_actionAdapter(FeaturesPanel adaptee)
    {
        this.adaptee = adaptee;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        adaptee.cb_exon_actionPerformed(e);
    }
}
