package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.config.Configuration;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.help.CSH;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * This class provide an option management graphical interface.
 *
 */
public class OptionsDialog extends JDialog {

    JTabbedPane tp_options = new JTabbedPane();
    BorderLayout option_dlg_layout = new BorderLayout();
    JPanel p_buttons = new JPanel();
    /**
     * Holds the value last applied with OK. It stays false until OK is pressed, and Cancel never
     * changes it.
     */
    public static boolean __setAntiAliasing = false;
    GraphicOptionPanel GOP = new GraphicOptionPanel();
    JPanel p_buttons_center = new JPanel();
    JButton b_OK = new JButton();
    JButton b_reset = new JButton();
    JButton b_cancel = new JButton();
    JPanel p_buttons_right = new JPanel();
    /**
     * The icon path comes from the configured image directory, so Configuration must be read
     * before this dialog is created.
     */
    JButton b_help = new JButton(new ImageIcon(Configuration.getImagePath().concat("Help24.gif")));
    BorderLayout borderLayout1 = new BorderLayout();

    /**
     * Constructor method.
     * Initialize the option JTabbedPane with the DataSourceOptionPanel,
     * GraphicOptionPanel, JavaSettingsOptionPanel and
     * LanguageOptionPanel
     */
    public OptionsDialog() {

        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace(Sockeye.__log);
        }
        initHelp();
    }

    /**
     * Called by constructor method.
     * Build all the components of the Option JTabbedPane
     *
     */
    private void jbInit() throws Exception {

        this.setSize(660, 360);
        this.setTitle("Options");
        this.getContentPane().setLayout(option_dlg_layout);
        b_OK.setText("OK");
        b_OK.addActionListener(new OptionsDialog_b_OK_actionAdapter(this));
        b_OK.addActionListener(new OptionsDialog_b_OK_actionAdapter(this));
        b_reset.setMargin(new Insets(2, 5, 2, 5));
        b_reset.setText("Reset all defaults");
        b_cancel.setText("Cancel");
        b_cancel.addActionListener(new OptionsDialog_b_cancel_actionAdapter(this));
        b_cancel.addActionListener(new OptionsDialog_b_cancel_actionAdapter(this));
        b_help.setPreferredSize(new Dimension(25, 25));
        b_help.setMargin(new Insets(1, 1, 1, 1));
        b_help.setMnemonic('0');
        b_help.setText("");
        // Shows context help for the source component using the ID set in initHelp. The help
        // broker must exist by now.
        b_help.addActionListener(new CSH.DisplayHelpFromSource(Sockeye.getHelpBroker()));
        p_buttons.setLayout(borderLayout1);
        this.getContentPane().add(tp_options, BorderLayout.CENTER);
        this.getContentPane().add(p_buttons, BorderLayout.SOUTH);
        p_buttons.add(p_buttons_right, BorderLayout.EAST);
        p_buttons_right.add(b_help, null);
        p_buttons.add(p_buttons_center, BorderLayout.CENTER);
        p_buttons_center.add(b_OK, null);
        p_buttons_center.add(b_reset, null);
        p_buttons_center.add(b_cancel, null);
        // Fixes the tab order. GOP is kept as a field because the OK handler reads its selection.
        tp_options.add(new DataSourceOptionPanel(), "DataSources");
        tp_options.add(GOP, "Graphic Settings");
        tp_options.add(new JavaSettingsOptionPanel(), "Java Settings");
        tp_options.add(new LanguageOptionPanel(), "Language");

    }

    /**
     * Closes the dialog when the cancel button is pressed.
     *
     * @param e a ActionEvent
     */
    void b_cancel_actionPerformed(ActionEvent e) {
        // Panel state is discarded; nothing is applied.
        this.dispose();
    }

    /**
     * This method call when OK button is press.
     * It applies the selected anti-aliasing setting to the visualizer
     * and closes the dialog.
     *
     * @param e a ActionEvent
     */
    void b_OK_actionPerformed(ActionEvent e) {
        // Stores the choice first, then pushes it to the shared visualizer. MainFrame must already
        // be built so that __vis is set.
        __setAntiAliasing = GOP.isSelected();
        MainFrame.__vis.setAntiAliasing(__setAntiAliasing);
        this.dispose();
    }

    /**
     * This method sets the various context sensitive help message  
     * that appear when the help button is clicked.
     *
     */
    protected void initHelp() {
        CSH.setHelpIDString(b_help, "options1");
    }
}
