/*
 * Builds a modal Swing form that gathers optional name, email and subject, a classification, a
 * free-text description and any supplied diagnostics, and submits them as one issue over XML-RPC.
 * The static show method creates a dialog, stores it in a static field and makes it visible. Send
 * packs the inputs into a twelve-string parameter list, calls addIssue on the remote collector,
 * then clears the inputs and disposes the dialog; Cancel only disposes it. The text panes, text
 * fields, classification and diagnostics are static, so every dialog created from this class
 * shares them.
 */
package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.config.Configuration;

import helma.xmlrpc.XmlRpcClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 *
 * Dialog to collect feedback from user and send it to the developers
 *
 */

public class FeedbackDialog extends JDialog {

    /**
     * The most recently created dialog; the Cancel and Send handlers dispose this reference rather
     * than their own instance, so show must have set it before either button is used.
     */
    private static FeedbackDialog dialog;

    /**
     * Static panes outlive any one dialog, so text typed here stays until a successful Send clears
     * it; Cancel leaves it for the next dialog.
     */
    private static JTextPane p_comments = new JTextPane();
    private static JTextPane p_exception = new JTextPane();
    /**
     * Labels for the optional fields; the array's length also sizes tf and drives the layout loop,
     * so tf[0], tf[1] and tf[2] hold name, email and subject, the order Send reads them in.
     */
    private static String[] text =
        {
        "Name",
        "Email",
        "Subject"
    };
    private static JTextField[] tf = new JTextField[text.length];
    /**
     * Holds the selected radio button's action command: it starts as Other, becomes Problem when
     * diagnostics are supplied, and is rewritten to Bug or Feature on Send; being static, a value
     * from one dialog remains for the next.
     */
    private static String classification = "Other";
    /**
     * An empty string means no diagnostics: the constructor then omits the diagnostics pane, uses
     * a shorter edit area and preselects no radio button, and Send leaves the exception section
     * out of the description.
     */
    private static String diagnostics = "";
    private JButton b_help;
    private static String TITLE = "Send feedback to Acme Lab";

    /**
     * Creates the feedback dialog for the given component and shows it.
     */
    public static void show(Component comp, String diagnostics) {
        // Resolves the owning frame from the component so the modal dialog is tied to that window.
        Frame frame = JOptionPane.getFrameForComponent(comp);
        dialog = new FeedbackDialog(frame, diagnostics);
        dialog.setLocationRelativeTo(null); // place in centre of screen
        // The dialog is modal, so this call blocks until Send or Cancel disposes it.
        dialog.setVisible(true);
    }
    public FeedbackDialog(Frame frame, String diagnostics) {
        super(frame, TITLE, true);
        this.initHelp();
        // diagnostics must not be null, because the checks below and in Send call equals on it.
        FeedbackDialog.diagnostics = diagnostics;

        // Buttons
        JButton b_send = new JButton("Send");
        JButton b_cancel = new JButton("Cancel");
        b_help =
            new JButton(new ImageIcon(Configuration.getImagePath()
                .concat("Help24.gif")));
        b_help.setBounds(new Rectangle(205, 420, 24, 24));
        b_help.setMargin(new Insets(1, 1, 1, 1));
        b_help
            .addActionListener(new CSH.DisplayHelpFromSource(Sockeye
                .getHelpBroker()));
        b_help.setEnabled(false);
        b_cancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                b_cancel_actionPerformed(e);
            }
        });
        b_send.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                b_send_actionPerformed(e);
            }
        });
        // Pressing Enter in the dialog triggers Send.
        this.getRootPane().setDefaultButton(b_send);

        // Optional text fields
        JPanel p_optional = new JPanel();
        p_optional.setBackground(Configuration.gui_blue);
        p_optional.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        TitledBorder titled_border =
            new TitledBorder(Configuration.gui_blue_border,
                "Optional information");
        p_optional.setBounds(new Rectangle(10, 10, 380, 150));
        p_optional.setBorder(titled_border);
        // With a null layout each child is placed only by its setBounds rectangle, which is why
        // every label, field and radio button below gets explicit coordinates.
        p_optional.setLayout(null);
        int y = 0;
        for(int i = 0; i < text.length; i++) {
            // field label
            JLabel l = new JLabel(text[i]);
            // Rows step down by 30 pixels starting at 30, so Name, Email and Subject sit at y 30,
            // 60 and 90, each label 60 wide and right-aligned against its field at x 70.
            y += 30;
            l.setBounds(new Rectangle(0, y, 60, 20));
            l.setHorizontalAlignment(SwingConstants.RIGHT);
            // field box
            tf[i] = new JTextField(20);
            tf[i].setBounds(new Rectangle(70, y, 270, 20));
            l.setLabelFor(tf[i]);
            p_optional.add(l);
            p_optional.add(tf[i]);
        }

        // Classification buttons
        int x = -50;
        // x starts at -50 and gains 100 before each placement, giving Problem at 50, Suggestion at
        // 150 and Other at 250, all on row y 120.
        String[] button = {"Problem", "Suggestion", "Other"};
        ButtonGroup bg = new ButtonGroup();
        for(int i = 0; i < button.length; i++) {
            JRadioButton rb = new JRadioButton(button[i]);
            // Problem is preselected only when diagnostics are present; otherwise no button starts
            // selected and classification keeps whatever value it already holds.
            if(i == 0 && !diagnostics.equals("")) {
                rb.setSelected(true); // default to problem if exception
                classification = button[i];
            }
            x += 100;
            rb.setBounds(new Rectangle(x, 120, 90, 20));
            p_optional.add(rb);
            bg.add(rb);
            rb.setBackground(Configuration.gui_blue);
            rb.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    rb_actionPerformed(e);
                }
            });
            // The action command is the button text, which rb_actionPerformed copies into
            // classification.
            rb.setActionCommand(button[i]);
        }

        // assemble optional information
        JPanel p_info = new JPanel();
        p_info.setLayout(null);
        p_info.add(p_optional);
        // p_info uses a null layout, so its size is not derived from its children; this preferred
        // size reserves room for the 150-pixel-high optional panel placed at y 10.
        p_info.setPreferredSize(new Dimension(400, 160));

        // Description & exception areas
        JPanel p_edit = new JPanel();
        p_edit.setLayout(new BoxLayout(p_edit, BoxLayout.Y_AXIS));
        // With diagnostics the edit panel is twice as tall, 340 rather than 170, to stack the
        // description and diagnostics panes.
        if(!diagnostics.equals("")) {
            p_edit.setPreferredSize(new Dimension(240, 340));
        } else {
            p_edit.setPreferredSize(new Dimension(240, 170));
        }
        p_edit.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        p_comments.setPreferredSize(new Dimension(220, 110));
        JScrollPane scroll_comments = new JScrollPane(p_comments);
        scroll_comments
            .setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scroll_comments.setBorder(BorderFactory.createEmptyBorder(10, 10, 10,
            10));
        TitledBorder border_comments =
            new TitledBorder(BorderFactory.createEtchedBorder(),
                "Description of issue");
        scroll_comments.setBorder(border_comments);
        p_edit.add(scroll_comments, BorderLayout.NORTH);

        if(!diagnostics.equals("")) {
            p_exception.setBackground(new Color(230, 230, 230));
            // The diagnostics pane is read-only and grey; Send reads this pane's text, not the
            // stored diagnostics string.
            p_exception.setEditable(false);
            p_exception.setText(diagnostics);
            p_exception.setPreferredSize(new Dimension(220, 110));
            JScrollPane scroll_exception = new JScrollPane(p_exception);
            scroll_exception
                .setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
            scroll_exception.setBorder(BorderFactory.createEmptyBorder(10, 10,
                10, 10));
            TitledBorder border_exception =
                new TitledBorder(BorderFactory.createEtchedBorder(),
                    "Diagnostics (created automatically)");
            scroll_exception.setBorder(border_exception);
            // Adds a 10-pixel vertical gap between the two panes in the vertical box.
            p_edit.add(Box.createRigidArea(new Dimension(0, 10)));
            p_edit.add(scroll_exception, BorderLayout.SOUTH);
        }

        // Assemble buttons
        JPanel p_button = new JPanel();
        p_button.setLayout(new BoxLayout(p_button, BoxLayout.X_AXIS));
        p_button.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        // Leading glue absorbs the extra width, so Send, Cancel and help sit at the right edge
        // with 10-pixel gaps between them.
        p_button.add(Box.createHorizontalGlue());
        p_button.add(b_send);
        p_button.add(Box.createRigidArea(new Dimension(10, 0)));
        p_button.add(b_cancel);
        p_button.add(Box.createRigidArea(new Dimension(10, 0)));
        p_button.add(b_help);

        // Assemble whole GUI
        Container content_pane = this.getContentPane();
        content_pane.add(p_info, BorderLayout.NORTH);
        content_pane.add(p_edit, BorderLayout.CENTER);
        content_pane.add(p_button, BorderLayout.SOUTH);

        // pack sizes the dialog to the panels' preferred sizes, so the dialog is taller when
        // diagnostics are shown.
        this.pack();
    } // FeedbackDialog()

    /**
     * An empty hook that runs first in the constructor, before any component exists; subclasses
     * may override it.
     */
    protected void initHelp() {
    }

    final void rb_actionPerformed(ActionEvent e) {
        // Stores Problem, Suggestion or Other; mapping these to the server's names waits until
        // Send.
        classification = e.getActionCommand();
    }

    final void b_cancel_actionPerformed(ActionEvent e) {
        // Disposes the dialog held in the static field, which ends the modal wait in show; typed
        // text stays in the static fields.
        FeedbackDialog.dialog.dispose();
    }

    /**
     * Builds and sends the issue, then clears the inputs, closes the dialog and thanks the user;
     * any exception from the client setup or the remote call instead closes the dialog and shows a
     * warning with a fallback contact.
     */
    final void b_send_actionPerformed(ActionEvent e) {
        try {
            // Setup connection to Sockeye server-side issue collector
            XmlRpcClient xrc =
                new XmlRpcClient(
                    "http://issues.example/collector");
            // Set up high-level variables to be sent to server
            String[] params = new String[12];
            params[0] = tf[0].getText(); // name
            params[1] = tf[1].getText(); // email
            params[2] = tf[2].getText(); // subject
            // Translates the button label to the collector's terms: Problem becomes Bug,
            // Suggestion becomes Feature, and Other is sent unchanged; the static field itself is
            // overwritten.
            if(classification.equals("Problem"))
                classification = "Bug";
            if(classification.equals("Suggestion"))
                classification = "Feature";
            params[3] = classification; // classification: bug/feature/other
            params[4] = "medium"; // priority
            params[5] = "";
            params[6] = Configuration.getVersion(); // software version
            params[7] = System.getProperty("os.name"); // operating system
            params[8] = "";
            // For example, the comment "crash" with the diagnostics "NPE" yields "Description:
            // \ncrashException:\nNPE", since no newline is added between the two sections.
            StringBuffer description = new StringBuffer();
            description.append("Description: \n");
            description.append(p_comments.getText()); // textual description
            if(!diagnostics.equals("")) {
                // create message from diagnostic information
                description.append("Exception:\n");
                description.append(p_exception.getText());
            }
            params[9] = description.toString();
            params[10] = "";
            params[11] = "NO";
            // Send issue as a parameter vector to server
            Vector parameters = new Vector();
            // XML-RPC has no standard null value, so any null slot becomes an empty string before
            // the twelve strings are copied in index order into the Vector.
            for(int i = 0; i < params.length; i++) {
                if(params[i] == null)
                    params[i] = "";
                parameters.add(params[i]);
            }
            // addIssue receives the strings by position, so index order is the contract with the
            // collector; the clean-up below runs only if this call returns without throwing.
            xrc.execute("addIssue", parameters);
            // clear dialog and hide it
            for(int i = 0; i < tf.length; i++)
                tf[i].setText("");
            // The panes are static and reused by later dialogs, so they are emptied only after a
            // successful send.
            p_comments.setText("");
            p_exception.setText("");
            FeedbackDialog.dialog.dispose();
            // Clears the static reference; show assigns a new dialog the next time it is called.
            FeedbackDialog.dialog = null;
            // inform user of progress
            StringBuffer message = new StringBuffer();
            message.append("Thank-you for sending feedback to Acme Lab.\n\n");
            JOptionPane.showMessageDialog(null, message.toString(),
                "Thank-you",
                JOptionPane.INFORMATION_MESSAGE);
        } catch(Exception ex) {
            // On failure the dialog is closed without clearing the fields, so the typed text is
            // still there when feedback is opened again.
            FeedbackDialog.dialog.dispose();
            FeedbackDialog.dialog = null;
            StringBuffer message = new StringBuffer();
            message
                .append("For some reason, communication with Acme Lab failed.\n");
            message.append("Thank-you for trying to send feedback.\n\n");
            message.append("Please send an email to support@issues.example");
            JOptionPane.showMessageDialog(null, message.toString(),
                "Thank-you",
                JOptionPane.WARNING_MESSAGE);
            // The stack trace goes to the application's log stream rather than to the user.
            ex.printStackTrace(Sockeye.__log);
        } // catch()
    } // b_send_actionPerformed()
} // FeedbackDialog class
