/*
 * Stand-in for com.software7.help.onlinehelp.S7HelpSet (Software7 online help add-on to JavaHelp,
 * not available anywhere): a plain javax.help.HelpSet.
 * Caller: ca.talralix.sockeye.gui.Sockeye (new S7HelpSet(null, url), url from HelpSet.findHelpSet).
 */
package com.software7.help.onlinehelp;

import java.net.URL;

import javax.help.HelpSet;
import javax.help.HelpSetException;

public class S7HelpSet extends HelpSet
{
    public S7HelpSet(ClassLoader loader, URL helpset)
        throws HelpSetException
    {
        super(loader, checkURL(helpset));
    }

    // HelpSet.findHelpSet gives null when the help set file is not on the class path; report that
    // as a HelpSetException, which the caller logs, instead of failing inside HelpSet.
    private static URL checkURL(URL helpset)
        throws HelpSetException
    {
        if(helpset == null)
        {
            throw new HelpSetException("help set not found (null URL)");
        }
        return helpset;
    }
}
