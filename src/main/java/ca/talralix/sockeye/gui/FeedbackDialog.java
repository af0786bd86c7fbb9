/*
 * Builds a modal form that gathers a name, email, subject, issue category, a free-text description
 * and, when given, a diagnostics text, then submits them as one addIssue call to an XML-RPC
 * collector. The static show method builds the dialog and blocks in setVisible until the Send or
 * Cancel handler hides it, then disposes it. The text panes, text fields, check boxes,
 * classification and diagnostics are static fields, so every instance shares them and they keep
 * their state between openings; only a successful send clears the typed text. The radio buttons
 * write the chosen category into classification, and the send handler reads it together with the
 * fields when it fills the twelve call parameters.
 */
package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.config.Configuration;
import ca.talralix.sockeye.gui.scomponents.SockeyeButton;

import helma.xmlrpc.XmlRpcClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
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
 * Provide interface for user to send feedback.
 * The feedback is submitted to an XML-RPC collector servlet.
 */
public class FeedbackDialog extends JDialog {

    /**
     * Last dialog built by show; the button handlers hide it through this field, and the send
     * handler sets it to null after hiding it.
     */
    private static FeedbackDialog dialog;
    /**
     * Shared comment pane; its text survives from one dialog to the next until a successful send
     * clears it.
     */
    private static JTextPane p_comments = new JTextPane();
    /**
     * Read-only pane for the diagnostics text; it is filled and laid out only when the diagnostics
     * are non-empty.
     */
    private static JTextPane p_exception = new JTextPane();
    /**
     * Labels for the three optional text fields; the order matters because the send handler reads
     * tf[0] as name, tf[1] as email and tf[2] as subject.
     */
    private static String[] text =  {
        "Name",
        "Email",
        "Subject"
    };

    /**
     * One text field per label; each constructor call replaces the array's contents with new
     * fields.
     */
    private static JTextField[] tf = new JTextField[text.length];
    /**
     * Category set by the radio buttons; it starts as Other and the send handler rewrites Problem
     * to Bug and Suggestion to Feature in place.
     */
    private static String classification = "Other";
    /**
     * Diagnostics of the most recent construction; an empty string means none, which leaves out
     * the diagnostics pane and preselects no category.
     */
    private static String diagnostics = "";
    SockeyeButton b_help = new SockeyeButton(Configuration.help_icon);
    private static String TITLE = "Send feedback to ExampleLab";
    /**
     * Static, so the user's choice carries over to the next dialog; it starts checked and gates
     * the whole hardware block of the description.
     */
    private static JCheckBox jb_send_hw =
        (JCheckBox) new JCheckBox(
            "Allow us to collect your general hardware info",true);
    /**
     * Only read inside the hardware block, so it has no effect when the hardware box is unchecked.
     */
    private static JCheckBox jb_send_gc =
        (JCheckBox) new JCheckBox(
            "Please check this box if you use a graphic card",false);


    /** Display the FeedbackDialog form.
     ** param1: a Component to check for parent frame or null
     ** param2: a String of diagnostics generated for the current Thread
     */
    public static void show (Component comp, String diagnostics)
    {
        // Finds the enclosing frame so the modal dialog has an owner; a null component gives
        // Swing's shared default frame.
        Frame frame = JOptionPane.getFrameForComponent(comp);
        dialog = new FeedbackDialog(frame, diagnostics);
        // Local copy is needed because the send handler sets the static field to null before
        // setVisible returns, and dispose must still reach this instance.
        FeedbackDialog shown = dialog;
        dialog.setLocationRelativeTo(null);
        // The dialog is modal, so this call blocks until a handler hides it.
        dialog.setVisible(true);
        shown.dispose();
    }

    /** Construct a FeedbackDialog
     ** param1: the parent Frame for this FeedbackDialog
     ** param2: a String of diagnostics generated for the current Thread
     */
    public FeedbackDialog (Frame frame, String diagnostics)
    {
        super(frame, TITLE, true);
        // Writes the static field, replacing the diagnostics of any earlier dialog; the value must
        // be non-null because it is compared with equals below.
        this.diagnostics = diagnostics;
        JButton b_send = new JButton("Send");
        JButton b_cancel = new JButton("Cancel");

        //initialization of help
        b_help.setBounds(
            new Rectangle(205,420,b_help.getWidth(),b_help.getHeight()));
        // Without a help broker the help button gets no listener and clicking it does nothing.
        if (Sockeye.getHelpBroker() != null)
            b_help.addActionListener(new CSH.DisplayHelpFromSource(
                Sockeye.getHelpBroker()));

        b_cancel.addActionListener(

			new ActionListener () {
				public void actionPerformed (ActionEvent e) {
                    b_cancel_actionPerformed(e);
				}
			}
		);

        b_send.addActionListener(

			new ActionListener () {
				public void actionPerformed (ActionEvent e) {
                    b_send_actionPerformed(e);
				}
			}
		);

        //set default button
        this.getRootPane().setDefaultButton(b_send);

        JPanel p_optional = new JPanel();
        p_optional.setBackground(Configuration.gui_blue);
        p_optional.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        TitledBorder titled_border = new TitledBorder(
            Configuration.gui_blue_border,"Optional information");
        p_optional.setBounds(new Rectangle(10,10,380,230));
        p_optional.setBorder(titled_border);
        // Null layout, so every child added below is placed only by its explicit rectangle.
        p_optional.setLayout(null);
        int y = 0;
        for (int i=0; i<text.length; i++) {
            JLabel l = new JLabel(text[i]);
            // Rows step by 30 pixels, so the three labels land at y 30, 60 and 90, with their
            // fields beside them at x 70.
            y += 30;
            l.setBounds(new Rectangle(0, y, 60, 20));
            l.setHorizontalAlignment(SwingConstants.RIGHT);
            tf[i] = new JTextField(20);
            tf[i].setBounds(new Rectangle(70, y, 270, 20));
            l.setLabelFor(tf[i]);
            p_optional.add(l);
            p_optional.add(tf[i]);
        }
        // Starts at -50 so the first step of 100 puts the buttons at x 50, 150 and 250 on row y
        // 120.
        int x = -50;
        String[] button = {"Problem", "Suggestion", "Other"};
        ButtonGroup bg = new ButtonGroup();
        for (int i = 0; i < button.length; i++) {
            JRadioButton rb = new JRadioButton(button[i]);
            // With diagnostics present, Problem is preselected and recorded; otherwise no button
            // is selected and classification keeps its previous value.
            if (i == 0 && !diagnostics.equals("")) {
                rb.setSelected(true); //automatically classify as "Problem"
                classification = button[i];
            }
			x += 100;
            rb.setBounds(new Rectangle(x, 120, 90, 20));
            p_optional.add(rb);
            bg.add(rb);
            rb.setBackground(Configuration.gui_blue);
			rb.addActionListener(
				new ActionListener () {
					public void actionPerformed (ActionEvent e) {
						rb_actionPerformed(e);
					}
				}
			);
            // The action command carries the label, so rb_actionPerformed can store it directly.
            rb.setActionCommand(button[i]);
        }

        jb_send_hw.setBounds(30, 150, 300, 20);
        jb_send_hw.setBackground(Configuration.gui_blue);
        p_optional.add(jb_send_hw);

        jb_send_gc.setBounds(30, 180, 300, 20);
        jb_send_gc.setBackground(Configuration.gui_blue);
        p_optional.add(jb_send_gc);

        JPanel p_info = new JPanel();
        p_info.setLayout(null);
        p_info.add(p_optional);
        p_info.setPreferredSize(new Dimension(400, 240));

        JPanel p_edit = new JPanel();
        p_edit.setLayout(new BoxLayout(p_edit, BoxLayout.Y_AXIS));
        // Taller edit area when the diagnostics pane will be stacked below the comments.
        if (!diagnostics.equals("")) {
            p_edit.setPreferredSize(new Dimension(240, 340));
        }else{
            p_edit.setPreferredSize(new Dimension(240, 170));
        }
        p_edit.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

        p_comments.setPreferredSize(new Dimension(220, 110));
        JScrollPane scroll_comments = new JScrollPane(p_comments);
        scroll_comments.setVerticalScrollBarPolicy(ScrollPaneConstants.
                                                   VERTICAL_SCROLLBAR_ALWAYS);
        scroll_comments.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        TitledBorder border_comments = new TitledBorder(
            BorderFactory.createEtchedBorder(),
            "Please describe the issue in detail");
        scroll_comments.setBorder(border_comments);
        p_edit.add(scroll_comments, BorderLayout.NORTH);
        if (!diagnostics.equals("")) {
            p_exception.setBackground(new Color(230, 230, 230)); // light-gray
            p_exception.setEditable(false);
            p_exception.setText(diagnostics); // add Exception
            p_exception.setPreferredSize(new Dimension(220, 110));
            JScrollPane scroll_exception = new JScrollPane(p_exception);
            scroll_exception.setVerticalScrollBarPolicy(
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
            scroll_exception.setBorder(
                BorderFactory.createEmptyBorder(10,10,10,10));
            TitledBorder border_exception = new TitledBorder(
                BorderFactory.createEtchedBorder(),
                "Diagnostics (created automatically)");
            scroll_exception.setBorder(border_exception);
            // Ten-pixel gap between the comment pane and the diagnostics pane.
            p_edit.add(Box.createRigidArea(new Dimension(0, 10)));
            p_edit.add(scroll_exception, BorderLayout.SOUTH);
        }

        JPanel p_button = new JPanel();
        p_button.setLayout(new BoxLayout(p_button, BoxLayout.X_AXIS));
        p_button.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        p_button.add(Box.createHorizontalGlue());
        p_button.add(b_send);
        p_button.add(Box.createRigidArea(new Dimension(10, 0)));
        p_button.add(b_cancel);
        p_button.add(Box.createRigidArea(new Dimension(10, 0)));
        p_button.add(b_help);

        Container content_pane = getContentPane();
        content_pane.add(p_info, BorderLayout.NORTH);
        content_pane.add(p_edit, BorderLayout.CENTER);
        content_pane.add(p_button, BorderLayout.SOUTH);

        // Sizes the dialog from the preferred sizes before show centres and displays it.
        this.pack();
        initHelp();
    }

	protected void initHelp(){
    	// Ties the help button to the feedback topic for context-sensitive help.
    	CSH.setHelpIDString(b_help, "intro_help_contacts_feedback");			
    }


    final void b_cancel_actionPerformed(ActionEvent e) {
        // Only hides the dialog; show then disposes it, and the typed text stays in the shared
        // fields for the next opening.
        dialog.setVisible(false);
    }


    final void rb_actionPerformed(ActionEvent e) {
        // Receives the label that the constructor set with setActionCommand.
        classification = e.getActionCommand();
    }


/** Send the feedback through the XML-RPC collector.
 **/
    final void b_send_actionPerformed(ActionEvent e) {
        try {
            XmlRpcClient xrc =
                new XmlRpcClient(
                    "http://collector.example/sockeye/collector");
            // Twelve positional arguments for addIssue; their order is what the collector reads,
            // as the comment before each slot names.
            String[] params = new String[12];
            
            //subject, email, name
            params[0] = tf[2].getText();
            params[1] = tf[1].getText();                   
            params[2] = tf[0].getText();                   

            //type
            if (classification.equals("Problem")) classification = "Bug";
            // Maps form labels to the collector's category names; Other passes through unchanged.
            if (classification.equals("Suggestion"))classification = "Feature";
            params[3] = classification;                   

            //priority
            params[4] = "medium";                          

            //severity
            params[5] = "";                                

            //version
            params[6] = Configuration.getVersion();                     

            //OS
            params[7] =
                System.getProperty("os.name");  
            
            //target_name
            params[8] = "";                                

            //description
            StringBuffer description = new StringBuffer();
            description.append ("Description: \n");
            description.append (p_comments.getText());
            // Diagnostics are appended only when the dialog was built with some.
            if (!diagnostics.equals("")) {
                description.append ("Exception:\n");
                description.append (p_exception.getText());
            }

            // Hardware and software properties go out only while the user leaves the first check
            // box ticked.
            if (jb_send_hw.isSelected())
            {
              try{
                description.append ("\n\nHardware and Software properties:\n");
                description.append ("java.class.path="+System.getProperty("java.class.path")+"\n");
                description.append ("java.class.version="+System.getProperty("java.class.version")+"\n");
                description.append ("java.home="+System.getProperty("java.home")+"\n");
                description.append ("java.vendor="+System.getProperty("java.vendor")+"\n");
                description.append ("java.version="+System.getProperty("java.version")+"\n");
                description.append ("os.arch="+System.getProperty("os.arch")+"\n");
                description.append ("os.name="+System.getProperty("os.name")+"\n");
                description.append ("os.version="+System.getProperty("os.version")+"\n");
                description.append ("sun.cpu.isalist="+System.getProperty("sun.cpu.isalist")+"\n");
                if (jb_send_gc.isSelected()) 
                    description.append ("Graphics card: YES "+"\n"); 
                else
                    description.append ("Graphics card: NO "+"\n"); 
              }catch (java.lang.SecurityException se) {
                  // If reading a property is refused, the user is told, the description keeps what
                  // was appended so far, and sending continues.
                  JOptionPane.showMessageDialog(
                  null, 
                  "SecurityException prevents access to general System Properties. " 
                  + se.toString(), 
                  "XML Connection Failed", 
                  JOptionPane.INFORMATION_MESSAGE);
              }
            }
            
            // The whole description travels as the single tenth argument.
            params[9] = description.toString();                                

            //status
            params[10] = "";                               

            //wait
            params[11] = "NO";

            //   create the parameter vector for XmlRpcClient.execute()
            Vector parameters = new Vector(); 
            for (int i=0; i < params.length; i++) 
            {
              // Null slots become empty strings so every element sent is a string.
              if (params[i] == null) params[i] = "";
              parameters.add (params[i]);
            }

            //   call XmlRpcClient.execute()
            xrc.execute("addIssue", parameters);
            
            //clear texts
            for (int i = 0; i < tf.length; i++) {
                // Clearing happens only after execute returns, so the typed text is kept if the
                // call throws.
                tf[i].setText("");
            }
            p_comments.setText("");
            p_exception.setText("");
            dialog.setVisible(false);
            // Drops the static reference; show still disposes the dialog through its local copy.
            dialog = null;
            StringBuffer message = new StringBuffer();
            message.append("Thank-you for sending feedback to ExampleLab.\n\n");
            JOptionPane.showMessageDialog(
                null,
                message.toString(),
                "Thank-you",
                JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception ex) {
            // Any exception while building or sending lands here: the dialog closes, the typed
            // text stays in the shared panes, and the stack trace goes to the application log.
            dialog.setVisible(false);
            dialog = null;
            StringBuffer message = new StringBuffer();
            message.append(
                "For some reason, communication with ExampleLab failed.\n");
            message.append(
                "Thank-you for trying to send feedback.\n\n");
            message.append(
               "Please send an email to feedback@examplelab.example");
            JOptionPane.showMessageDialog(
                null,
                message.toString(),
                "Thank-you",
                JOptionPane.WARNING_MESSAGE);
            ex.printStackTrace(Sockeye.__log);
        }
    }
}
