/*
 * Forwards action events from the gene check box to cb_gene_actionPerformed on the FeaturesPanel
 * passed to its constructor.
 */
package ca.talralix.sockeye.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FeaturesPanel_cb_gene_actionAdapter implements ActionListener
{
    FeaturesPanel adaptee;
    
    FeaturesPanel_cb_gene_actionAdapter( FeaturesPanel adaptee )
    {
        this.adaptee = adaptee;
    }
    
    public void actionPerformed( ActionEvent e )
    {
        adaptee.cb_gene_actionPerformed(e);
    }
}
