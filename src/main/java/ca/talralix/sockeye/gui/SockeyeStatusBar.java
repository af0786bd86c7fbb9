package ca.talralix.sockeye.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 *
 * Status bar in Sockeye.
 *
 */
public class SockeyeStatusBar
    extends JLabel
{
    /**
     * Process bar object
     */
    public JProgressBar jpb = new JProgressBar(0, 100);

    /**
     * SockeyeStatusBar constructor.
     */
    public SockeyeStatusBar()
    {
        // set a default text
        setText("Sockeye Status...");
        setLayout(new BorderLayout());
        add(jpb, BorderLayout.EAST);
        // The bar's range is 0 to 100, so 50 shows it half full.
        jpb.setValue(50);
    }

    /**
     * @see javax.swing.JComponent#getPreferredSize()
     */
    public Dimension getPreferredSize()
    {
        // The height is fixed at 15 pixels. The width follows the current size, which is 0 before
        // the first layout.
        return new Dimension((int)getSize().getWidth(), 15);
    }

}
