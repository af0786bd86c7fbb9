package ca.talralix.sockeye.popup;

import ca.talralix.sockeye.gui.Sockeye;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action of a popup menu item that opens its URL in the web browser.
 */
public class PopupMenuURL implements ActionListener {

    private String url;

    public PopupMenuURL(String url) {
        this.url = url;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            BrowserLauncher.openURL(url);
        } catch (Exception ex) {
            ex.printStackTrace(Sockeye.__log);
        }
    }
}
