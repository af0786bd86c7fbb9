/*
 * Starts the program and checks in one test the splash screen, the menus in order, the data source
 * tabs, and that the sequence panel and 3D canvas are showing. It then checks that About opens and
 * closes, that Contents and F1 open JavaHelp at the expected topic, and that File > Exit and
 * closing the main window each end the program with status 0. trapExit turns System.exit into
 * ExitCalled so the test outlives both exits, and the finally removes the security manager again.
 */
package ca.talralix.sockeye.gui;

import static ca.talralix.sockeye.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import javax.help.CSH;
import javax.help.DefaultHelpBroker;
import javax.media.j3d.Canvas3D;
import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import org.junit.Test;

/** The start to the main window, About, online help and the two ways to exit. */
public class StartTest {

    @Test
    public void startShowsMainWindowAboutHelpAndExits() throws Exception {
        start();
        // window() polls until a showing splash screen exists, failing after 30 seconds.
        assertNotNull(window(SplashScreen.class));

        JMenuBar bar = Sockeye.__frame.getJMenuBar();
        // Menus are compared by position, so inserting a menu shifts every later index.
        String[] menus = {"File", "Edit", "View", "Tools", "Help"};
        for (int i = 0; i < menus.length; i++) {
            assertEquals(menus[i], bar.getMenu(i).getText());
        }
        assertEquals("Data Sources", MainFrame.__tp_filter.getTitleAt(0));
        assertEquals("Genome", MainFrame.tp_datasource.getTitleAt(0));
        assertEquals("GFF", MainFrame.tp_datasource.getTitleAt(1));
        assertTrue(MainFrame.sdeManager.isShowing());
        assertTrue(MainFrame.__vis instanceof Canvas3D && MainFrame.__vis.isShowing());

        SockeyeMenubar menubar = (SockeyeMenubar) bar;
        // About is modal, so it opens through click() and is closed from the event thread by its
        // first button.
        click(menubar.mi_about);
        JDialog about = window(MainFrame_AboutBox.class);
        assertEquals("About", about.getTitle());
        onEdt(() -> findAll(about, javax.swing.JButton.class).get(0).doClick());
        assertTrue(Sockeye.__frame.isEnabled());

        // Contents shows the start page; F1 the topic of the focused component, else the start page
        click(menubar.mi_cont_help);
        // The broker is cast to DefaultHelpBroker for isDisplayed and getCurrentID.
        DefaultHelpBroker broker = (DefaultHelpBroker) Sockeye.getHelpBroker();
        waitFor(broker::isDisplayed);
        assertEquals("start_page", broker.getCurrentID().id);
        // Hiding help between steps lets the next waitFor see F1 display it again.
        onEdt(() -> broker.setDisplayed(false));
        JRootPane root = Sockeye.__frame.getRootPane();
        // F1 runs as the root pane's action bound to the key, not as a key event, and the focus
        // owner is read in the same event-thread task so the expected topic matches what the
        // action saw.
        String topic = onEdt(() -> {
            java.awt.Component focused = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            root.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0))
                .actionPerformed(new ActionEvent(root, ActionEvent.ACTION_PERFORMED, ""));
            return focused == null ? null : CSH.getHelpIDString(focused);
        });
        waitFor(broker::isDisplayed);
        // With no focus owner the expected topic is the start page.
        assertEquals(topic == null ? "start_page" : topic, broker.getCurrentID().id);
        onEdt(() -> broker.setDisplayed(false));

        // From here System.exit throws ExitCalled inside the event-thread task; onEdt catches it
        // as an Exception and rethrows it in this thread.
        trapExit();
        try {
            onEdt(() -> menubar.mi_exit.doClick());
            fail("Exit did not end the program");
        } catch (ExitCalled e) {
            assertEquals(0, e.status);
        }
        try {
            // Dispatching WINDOW_CLOSING runs the frame's window listeners as the close button
            // would.
            onEdt(() -> Sockeye.__frame.dispatchEvent(new WindowEvent(Sockeye.__frame, WindowEvent.WINDOW_CLOSING)));
            fail("closing the window did not end the program");
        } catch (ExitCalled e) {
            assertEquals(0, e.status);
        } finally {
            // Removing the manager lets later code in the same JVM exit normally.
            System.setSecurityManager(null);
        }
    }
}
