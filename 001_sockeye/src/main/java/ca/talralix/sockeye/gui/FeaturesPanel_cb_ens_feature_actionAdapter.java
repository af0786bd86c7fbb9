/*
 * Forwards action events from the EnsEMBL-features check box to cb_ens_feature_actionPerformed on
 * the FeaturesPanel passed to its constructor.
 */
package ca.talralix.sockeye.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FeaturesPanel_cb_ens_feature_actionAdapter implements ActionListener
{
    FeaturesPanel adaptee;
    
    FeaturesPanel_cb_ens_feature_actionAdapter(FeaturesPanel adaptee)
    {
        this.adaptee = adaptee;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        adaptee.cb_ens_feature_actionPerformed(e);
    }
}
