/*
 * Declares an empty panel type that adds nothing to JPanel.
 */
package ca.talralix.sockeye.gui;

import javax.swing.JPanel;

public class RelationshipPanel extends JPanel {
}
