/*
 * Options panel with a single anti-aliasing check box, ticked at build time from
 * OptionsDialog.__setAntiAliasing. isSelected reports the box's current state to the caller, and
 * build errors are logged to Sockeye.__log.
 */
package ca.talralix.sockeye.gui;

import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class GraphicOptionPanel extends JPanel
{
    private JCheckBox antiAlias = new JCheckBox();
    
    public GraphicOptionPanel()
    {
        try{
            jbInit();
        } catch (Exception e) {
            e.printStackTrace(Sockeye.__log);
        }
    }
    
    private void jbInit() throws Exception
    {
        antiAlias.setText("Anti-alias (smooth feature edges)");
        antiAlias.setBounds(new Rectangle(59, 34, 282, 24));
        antiAlias.setSelected(OptionsDialog.__setAntiAliasing);
        this.setLayout(null);
        this.add(antiAlias, null);
    }
    
    public boolean isSelected()
    {
        return antiAlias.isSelected();
    }
}
