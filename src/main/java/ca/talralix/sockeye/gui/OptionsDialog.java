/*
 * Shows a modeless options window with a data-source tab and a graphic-settings tab, and keeps the
 * chosen settings in public static flags that other code reads. While the window is open the main
 * frame is disabled. Every way out (OK, Cancel, or closing the window) goes through close_dialog,
 * which enables the frame again and disposes the dialog. OK copies each flag from the graphic
 * panel and pushes anti-aliasing, mouse-over popups and the centre line straight to the
 * visualisation. Reset writes the defaults into the flags and the panel without closing.
 */
package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.config.Configuration;
import ca.talralix.sockeye.gui.scomponents.SockeyeButton;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.help.CSH;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Class that manages options set by the user.
 *
 */
public class OptionsDialog
    extends JDialog
{
    JTabbedPane tp_options = new JTabbedPane();
    BorderLayout option_dlg_layout = new BorderLayout();
    JPanel p_buttons = new JPanel();

    // default set of options
    private static final boolean _setantialiasing_default = false;
    /**
     * Each static flag below starts from its default here, but b_reset_actionPerformed writes the
     * same values as literals, so a changed default must be changed in both places.
     */
    private static final boolean _setmouseoverpopups_default = true;
    private static final boolean _setshowcenterline_default = true;
    private static final boolean _settext2d_default = true;
    private static final boolean _setbillboard_default = true;
    private static final boolean _settruncate_text_default = true;
    private static final boolean _setenable_region_select_default = true;

    // set of selected options
    public static boolean __setAntiAliasing = _setantialiasing_default;
    /**
     * These are static, so the values outlast any one dialog and are shared by every reader in the
     * program; this class writes them in OK and Reset.
     */
    public static boolean __setMouseOverPopups = _setmouseoverpopups_default;
    public static boolean __setShowCenterLine = _setshowcenterline_default;
    public static boolean __setText2D = _settext2d_default;
    public static boolean __setBillboard = _setbillboard_default;
    public static boolean __setTruncateText = _settruncate_text_default;
    public static boolean __setEnableRegionSelect = _setenable_region_select_default;

    // Options of the dialog
    GraphicOptionPanel GOP = new GraphicOptionPanel();

    JPanel p_buttons_center = new JPanel();
    JButton b_OK = new JButton();
    JButton b_reset = new JButton();
    JButton b_cancel = new JButton();

    JPanel p_buttons_right = new JPanel();
    SockeyeButton b_help = new SockeyeButton(Configuration.help_icon);
    BorderLayout borderLayout1 = new BorderLayout();

    /**
     * Constructor;
     *
     * @param parent main frame
     */
    public OptionsDialog(final JFrame parent)
    {
        super(parent, "Options");
        try
        {
            // initHelp runs only if jbInit completes, and any exception is printed to the shared
            // log instead of reaching the caller.
            jbInit();
            initHelp();
        }
        catch(Exception e)
        {
            e.printStackTrace(Sockeye.__log);
        }
    }

    /**
     * Build the dialog.
     *
     * @throws Exception
     */
    private void jbInit() throws Exception
    {
        // Disabling the main frame keeps it from taking input while the options are edited;
        // close_dialog re-enables it.
        Sockeye.__frame.setEnabled(false);
        setSize(660, 360);
        setLocationRelativeTo(null);

        getContentPane().setLayout(option_dlg_layout);
        b_OK.setText("OK");

        b_reset.setMargin(new Insets(2, 5, 2, 5));
        b_reset.setText("Reset all defaults");

        b_cancel.setText("Cancel");

        // Without a help broker the help button gets no listener and does nothing; initHelp sets
        // the topic id that this listener opens.
        if(Sockeye.getHelpBroker() != null)
        {
            b_help.addActionListener(new CSH.DisplayHelpFromSource(Sockeye.getHelpBroker()));
        }

        p_buttons.setLayout(borderLayout1);
        getContentPane().add(tp_options, java.awt.BorderLayout.CENTER);
        getContentPane().add(p_buttons, java.awt.BorderLayout.SOUTH);
        p_buttons.add(p_buttons_right, java.awt.BorderLayout.EAST);
        p_buttons_right.add(b_help, null);
        p_buttons.add(p_buttons_center, java.awt.BorderLayout.CENTER);
        p_buttons_center.add(b_OK, null);
        p_buttons_center.add(b_reset, null);
        p_buttons_center.add(b_cancel, null);

        tp_options.add(new DataSourceOptionPanel(), "DataSources");
        tp_options.add(GOP, "Graphic Settings");

        // JDialog(Frame, String) is modeless, so show returns at once and the button listeners
        // below are attached right after the dialog appears.
        this.show();

        b_OK.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                b_OK_actionPerformed(e);
            }
        });
        b_cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                b_cancel_actionPerformed(e);
            }
        });
        b_reset.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                b_reset_actionPerformed(e);
            }
        });
    }

    /**
     * Method for cancel button
     *
     * @param e ActionEvent
     */
    void b_cancel_actionPerformed(final ActionEvent e)
    {
        close_dialog();
    }

    /**
     * Method for OK button
     *
     * @param e ActionEvent
     */
    void b_OK_actionPerformed(final ActionEvent e)
    {
        // get the flags
        __setAntiAliasing = GOP.isAntialiasSelected();
        // apply globally
        MainFrame.__vis.setAntiAliasing(__setAntiAliasing);

        __setMouseOverPopups = GOP.isMouseOverPopupsSelected();
        // apply globally
        MainFrame.__vis.setMouseoverPopup(__setMouseOverPopups);

        __setShowCenterLine = GOP.isShowCenterLineSelected();
        // apply globally
        MainFrame.__vis.setShowCenterLine(__setShowCenterLine);

        // Text, billboard, truncation and region-select are only stored in the statics here, not
        // pushed to the visualisation, so they take effect wherever other code reads them.
        __setText2D = GOP.isText2dSelected();
        __setBillboard = GOP.isBillboardSelected();
        __setTruncateText = GOP.isTruncateTextSelected();

        __setEnableRegionSelect = GOP.isEnableRegionSelectSelected();

        close_dialog();
    }

    /**
     * Method for reset button
     *
     * @param e ActionEvent
     */
    void b_reset_actionPerformed(final ActionEvent e)
    {
        // set anti-aliasing to false
        // anti-aliasing slows down performance of the
        // visualization
        __setAntiAliasing = false;

        // Text
        __setMouseOverPopups = true;
        __setShowCenterLine = true;
        __setText2D = true;
        __setBillboard = true;
        __setTruncateText = true;

        __setEnableRegionSelect = true;

        // Reset changes the static flags at once and leaves the dialog open. A later Cancel does
        // not restore them, and only OK pushes values to the visualisation.
        GOP.reset();
    }

    /**
     * Close the dialog.
     */
    void close_dialog()
    {
        // Re-enabling the frame before dispose returns input to it; both the buttons and window
        // closing rely on this path.
        Sockeye.__frame.setVisible(true);
        Sockeye.__frame.setEnabled(true);

        dispose();
    }

    /**
     * Process window event
     *
     * @param e WindowEvent - event
     */
    protected void processWindowEvent(final WindowEvent e)
    {
        // Closing with the window's close box is routed through close_dialog so the main frame is
        // not left disabled; the event is still passed on to JDialog afterwards.
        if(e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            close_dialog();
        }

        super.processWindowEvent(e);
    }

    /**
     * Initialize help.
     */
    protected void initHelp()
    {
        // This id selects the topic that CSH.DisplayHelpFromSource shows when the help button is
        // pressed.
        CSH.setHelpIDString(b_help, "options_overview");
    }

}
