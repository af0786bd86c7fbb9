/*
 * Stand-in for com.software7.help.onlinehelp.S7HelpFrameBounds (Software7 online help add-on to
 * JavaHelp, not available anywhere): the place where the help window's bounds are kept between
 * runs. Implemented by ca.talralix.sockeye.help.HelpFrameBoundsPersistence; used by S7HelpBroker.
 */
package com.software7.help.onlinehelp;

import java.awt.Rectangle;

public interface S7HelpFrameBounds
{
    /** Returns the bounds the help window should get when it is shown, or null for the default. */
    Rectangle loadBounds();

    /** Remembers the help window's current bounds. */
    void saveBounds(Rectangle bounds);
}
