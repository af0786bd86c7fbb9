/*
 * Holds one component with no scroll bars, reporting preferred size as minimum so
 * minimum-respecting layouts keep it full size.
 */
package ca.talralix.sockeye.sde.gui;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class SockeyeButtonScrollPane extends JScrollPane {

	public SockeyeButtonScrollPane(JComponent componentToAdd) {
		super(componentToAdd, VERTICAL_SCROLLBAR_NEVER, HORIZONTAL_SCROLLBAR_NEVER);
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
}
