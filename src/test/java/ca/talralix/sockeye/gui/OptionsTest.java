/*
 * Drives Edit > Options through one test: it connects on the Genome tab, opens the modal options
 * dialog, then adds and removes a named connection on the data sources page. After each change it
 * checks that ConnectionManager and the Genome tab's server list agree. A second remove of the
 * same connection must bring up an error message, which answerDialog answers. Last, it clears a
 * check box on the graphic page, read by reflection, and presses OK, which must apply the setting,
 * close the dialog and enable the main frame again.
 */
package ca.talralix.sockeye.gui;

import static ca.talralix.sockeye.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import ca.talralix.sockeye.config.ConnectionManager;

import javax.swing.JCheckBox;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** Edit > Options: the data sources page adds and removes a connection; graphic settings apply on OK. */
public class OptionsTest {

    /** Selects the n-th connection in the tree of the data sources page. */
    static void pick(DataSourceOptionPanel sources, int n) throws Exception {
        onEdt(() -> {
            // The root's first child is the first connection type, so n counts connections within
            // that type; getChildAt throws when that type has fewer than n + 1 children.
            DefaultMutableTreeNode connection = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) sources.ds_tree.getModel().getRoot())
                .getChildAt(0).getChildAt(n);
            // Selecting runs on the event thread, where the tree's selection listeners copy the
            // connection into the page's text fields read just after.
            sources.ds_tree.setSelectionPath(new TreePath(connection.getPath()));
        });
    }

    @Test
    public void optionsAddAndRemoveAConnectionAndApplyGraphicSettings() throws Exception {
        start();
        // the tree lists the connection types in use: connect first
        EnsemblPanel genome = findAll(Sockeye.__frame, EnsemblPanel.class).get(0);
        // doClick inside onEdt returns only after the connect handler has finished, so the
        // connection exists before the menu item is pressed.
        onEdt(() -> genome.b_connect.doClick());
        // click() queues the menu item instead of waiting, because the modal options dialog would
        // keep invokeAndWait from returning until it closed.
        click(((SockeyeMenubar) Sockeye.__frame.getJMenuBar()).mi_options);
        OptionsDialog dialog = window(OptionsDialog.class);
        // The open dialog disables the main frame; the last check expects OK to enable it again.
        assertFalse(Sockeye.__frame.isEnabled());
        DataSourceOptionPanel sources = findAll(dialog, DataSourceOptionPanel.class).get(0);

        // picking the configured connection in the tree fills the fields
        pick(sources, 0);
        assertEquals("127.0.0.1", DataSourceOptionPanel.tf_server.getText());
        assertEquals("3306", DataSourceOptionPanel.tf_port.getText());

        // The fields still hold the first connection, so only the display name differs when Add
        // registers the new entry.
        onEdt(() -> {
            DataSourceOptionPanel.tf_display.setText("Copy");
            sources.b_add.doClick();
        });
        assertTrue(ConnectionManager.getConnectionNames("Ensembl").contains("Copy"));
        // The Genome tab's server list must grow from one entry to two, so adding a connection
        // updates it.
        assertEquals(2, EnsemblPanel.cb_select_server.getItemCount());

        // The copy is the second connection under the type, index 1.
        pick(sources, 1);
        assertEquals("Copy", DataSourceOptionPanel.tf_display.getText());
        onEdt(() -> sources.b_remove.doClick());
        assertFalse(ConnectionManager.getConnectionNames("Ensembl").contains("Copy"));
        assertEquals(1, EnsemblPanel.cb_select_server.getItemCount());
        // With the copy gone, a second remove opens a modal error dialog, so it goes through
        // click() and answerDialog presses OK.
        click(sources.b_remove);
        assertEquals("Connection doesn't exist for removal", answerDialog(null));

        // showCenterLine is a private field of the graphic options panel, read by reflection.
        JCheckBox center_line = (JCheckBox) field(dialog.GOP, "showCenterLine");
        onEdt(() -> center_line.setSelected(false));
        onEdt(() -> dialog.b_OK.doClick());
        assertFalse(OptionsDialog.__setShowCenterLine);
        assertFalse(dialog.isShowing());
        assertTrue(Sockeye.__frame.isEnabled());
    }
}
