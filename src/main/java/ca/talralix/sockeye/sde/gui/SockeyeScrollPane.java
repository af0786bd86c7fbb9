package ca.talralix.sockeye.sde.gui;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * The <code>SockeyeScrollPane</code> is simply a <code>JScrollPane</code> that does nothing more.
 * simply the default constructors are overridden to override any default settings
 */

public class SockeyeScrollPane extends JScrollPane {
	
	/**
	 * Simply calls super()
	 */
	
	public SockeyeScrollPane() {
		super();
	}

	/**
	 * Simply calls super(componentToAdd)
	 * 
	 * @param componentToAdd the componentToAdd to be added to the Scroll Pane
	 */
	
	public SockeyeScrollPane(Component componentToAdd) {
		// Scrollbars keep the JScrollPane default and appear only when the view outgrows the
		// viewport.
		super(componentToAdd);
	}
}
