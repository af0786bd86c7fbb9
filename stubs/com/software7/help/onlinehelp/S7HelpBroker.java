/*
 * Stand-in for com.software7.help.onlinehelp.S7HelpBroker (Software7 online help add-on to
 * JavaHelp, not available anywhere): JavaHelp's DefaultHelpBroker that places the help window
 * where the given S7HelpFrameBounds says when it is shown, and hands the window's bounds back to
 * it when the window is moved, resized, hidden or closed. An image, if given, becomes the help
 * window's icon. The highlight colour is only kept; JavaHelp's own highlighting is left as it is.
 * Caller: ca.talralix.sockeye.gui.Sockeye.initOnlineHelp().
 */
package com.software7.help.onlinehelp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.help.WindowPresentation;
import javax.swing.Timer;

public class S7HelpBroker extends DefaultHelpBroker
{
    private S7HelpFrameBounds framePersistence;
    private Image image;
    private Color highlightColor;

    /** The help window that the listeners below are added to (the presentation may make a new one). */
    private Window hookedWindow = null;
    private WindowWatcher watcher = new WindowWatcher();
    /** Saves once the window has stopped moving for a moment, not on every move event. */
    private Timer saveTimer;
    /** Bounds of the help window when it last moved while showing, waiting for saveTimer. */
    private Rectangle movedBounds = null;
    /** The bounds last loaded or saved, so that the same bounds are not saved again. */
    private Rectangle knownBounds = null;

    public S7HelpBroker(HelpSet hs, Image image, S7HelpFrameBounds frameBounds, Color highlightColor)
    {
        super(hs);
        this.image = image;
        this.framePersistence = frameBounds;
        this.highlightColor = highlightColor;
        saveTimer = new Timer(500, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                saveMovedBounds();
            }
        });
        saveTimer.setRepeats(false);
    }

    public void setFramePersistence(S7HelpFrameBounds frameBounds)
    {
        this.framePersistence = frameBounds;
    }

    public void setHighlightColor(Color color)
    {
        this.highlightColor = color;
    }

    public void setImage(Image image)
    {
        this.image = image;
        applyImage();
    }

    public void initPresentation()
    {
        super.initPresentation();
        applyBounds();
    }

    public void setDisplayed(boolean show)
    {
        if(show)
        {
            if(!isDisplayed())
            {
                // makes the window of this activation (a frame, or a dialog over a modal dialog
                // such as the feedback dialog) before placing it: JavaHelp's setSize fails on one
                // not made yet
                initPresentation();
            }
            super.setDisplayed(true);
            hookWindow();
            applyImage();
        }
        else
        {
            // save while the window still shows; once hidden its bounds may no longer hold
            saveTimer.stop();
            movedBounds = null;
            if(hookedWindow != null && hookedWindow.isShowing())
            {
                saveBounds(hookedWindow.getBounds());
            }
            super.setDisplayed(false);
        }
    }

    /** Gives the presentation the bounds that the frame persistence holds, if any. */
    private void applyBounds()
    {
        if(framePersistence == null)
        {
            return;
        }
        Rectangle r = framePersistence.loadBounds();
        WindowPresentation wp = getWindowPresentation();
        if(r == null || wp == null)
        {
            return;
        }
        if(r.width > 0 && r.height > 0)
        {
            wp.setSize(new Dimension(r.width, r.height));
        }
        wp.setLocation(new Point(r.x, r.y));
        knownBounds = new Rectangle(r);
    }

    private void saveBounds(Rectangle r)
    {
        if(framePersistence == null || r == null || r.width <= 0 || r.height <= 0
            || r.equals(knownBounds))
        {
            return;
        }
        knownBounds = new Rectangle(r);
        framePersistence.saveBounds(r);
    }

    private void saveMovedBounds()
    {
        if(movedBounds != null)
        {
            saveBounds(movedBounds);
            movedBounds = null;
        }
    }

    private void applyImage()
    {
        if(image != null && hookedWindow instanceof Frame)
        {
            ((Frame)hookedWindow).setIconImage(image);
        }
    }

    /** Adds the listeners to the current help window, once per window. */
    private void hookWindow()
    {
        WindowPresentation wp = getWindowPresentation();
        Window w = (wp == null) ? null : wp.getHelpWindow();
        if(w == null || w == hookedWindow)
        {
            return;
        }
        if(hookedWindow != null)
        {
            hookedWindow.removeComponentListener(watcher);
            hookedWindow.removeWindowListener(watcher);
        }
        hookedWindow = w;
        w.addComponentListener(watcher);
        w.addWindowListener(watcher);
    }

    private class WindowWatcher extends WindowAdapter implements ComponentListener
    {
        public void componentMoved(ComponentEvent e)
        {
            if(hookedWindow != null && hookedWindow.isShowing())
            {
                movedBounds = hookedWindow.getBounds();
                saveTimer.restart();
            }
        }

        public void componentResized(ComponentEvent e)
        {
            componentMoved(e);
        }

        public void componentShown(ComponentEvent e)
        {
        }

        public void componentHidden(ComponentEvent e)
        {
            // hidden some other way than below: keep a move that is still waiting
            saveTimer.stop();
            saveMovedBounds();
        }

        public void windowClosing(WindowEvent e)
        {
            // closed by the user: the window still shows here
            saveTimer.stop();
            movedBounds = null;
            if(hookedWindow != null)
            {
                saveBounds(hookedWindow.getBounds());
            }
        }
    }
}
