/*
 * Provides an options tab that has no content, only an empty panel with a null layout.
 */
package ca.talralix.sockeye.gui;

import javax.swing.JPanel;

public class LanguageOptionPanel extends JPanel {

    public LanguageOptionPanel() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace(Sockeye.__log);
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(null);
    }
}
