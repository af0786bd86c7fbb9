/*
 * Stand-in for org.gsc.lookandfeel.GSCLookAndFeel, a custom Swing look and feel that is not
 * available anywhere. This one is Swing's Metal look and feel under its own name.
 * Caller: ca.talralix.sockeye.gui.Sockeye (UIManager.setLookAndFeel(new GSCLookAndFeel())).
 */
package org.gsc.lookandfeel;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class GSCLookAndFeel extends MetalLookAndFeel
{
    public GSCLookAndFeel()
    {
        super();
    }

    public String getName()
    {
        return "GSC";
    }

    public String getID()
    {
        return "GSC";
    }

    public String getDescription()
    {
        return "GSC look and feel (stand-in over Swing's Metal look and feel)";
    }

    public boolean isNativeLookAndFeel()
    {
        return false;
    }

    public boolean isSupportedLookAndFeel()
    {
        return true;
    }
}
