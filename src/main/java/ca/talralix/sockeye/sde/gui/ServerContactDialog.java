/*
 * Collects a server port, username and password in a modal dialog and reports whether the user
 * confirmed. The constructor builds and packs the form but leaves it hidden. Callers may preset
 * fields with the setters, then call showServerContactDialog, which blocks until OK or Cancel
 * hides the dialog and returns the flag those buttons set. Field values are read afterwards
 * through the getters, and the port field accepts at most five digits.
 */
package ca.talralix.sockeye.sde.gui;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

public class ServerContactDialog extends JDialog {

	private JPasswordField passwordField = new JPasswordField(10);

	private JTextField usernameField = new JTextField(10);
	private JTextField portField  = new JTextField(5);

	private JButton okButton = new JButton("OK");
	private JButton cancelButton = new JButton("Cancel");
	
	/**
	 * Result of the last showing: OK sets it true and Cancel sets it false, and
	 * showServerContactDialog reads it after the modal dialog is hidden.
	 */
	boolean ok = false;

	public ServerContactDialog(JFrame owner) {
		super(owner, "Server Vitals", true);
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

		// The window's close button does nothing, so the dialog can only be dismissed through OK
		// or Cancel, and both of those set ok.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setResizable(false);
		
		JPanel portPanel = new JPanel();
		JPanel usernamePanel = new JPanel();
		JPanel passwordPanel = new JPanel();
		JPanel buttonPanel = new JPanel();
		JPanel userPanel = new JPanel();
		
		JLabel portLabel = new JLabel("Port: ");
		JLabel usernameLabel = new JLabel("Username: ");
		JLabel passwordLabel = new JLabel("Password: ");
		
		portPanel.setLayout(new BoxLayout(portPanel, BoxLayout.X_AXIS));
		usernamePanel.setLayout(new BoxLayout(usernamePanel, BoxLayout.X_AXIS));
		passwordPanel.setLayout(new BoxLayout(passwordPanel, BoxLayout.X_AXIS));
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		userPanel.setLayout(new BoxLayout(userPanel, BoxLayout.Y_AXIS));
		
		portPanel.add(portLabel);
		portPanel.add(Box.createHorizontalStrut(100));
		portPanel.add(portField);
		
		usernamePanel.add(usernameLabel);
		usernamePanel.add(Box.createHorizontalStrut(5));
		usernamePanel.add(usernameField);
		passwordPanel.add(passwordLabel);
		passwordPanel.add(Box.createHorizontalStrut(8));
		passwordPanel.add(passwordField);
		
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		
		userPanel.add(usernamePanel);
		userPanel.add(passwordPanel);
		
		// Both titled borders use the plain style at the label's own font family and size, and the
		// labels are made plain the same way below.
		portPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Server Contact Information", TitledBorder.LEFT, TitledBorder.TOP,new Font(portLabel.getFont().getName(), Font.PLAIN, portLabel.getFont().getSize())));
		userPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"User Login Information", TitledBorder.LEFT, TitledBorder.TOP,new Font(usernameLabel.getFont().getName(), Font.PLAIN, usernameLabel.getFont().getSize())));
		
		portLabel.setFont( new Font(portLabel.getFont().getName(), Font.PLAIN, portLabel.getFont().getSize()) );
		usernameLabel.setFont( new Font(usernameLabel.getFont().getName(), Font.PLAIN, usernameLabel.getFont().getSize()) );
		passwordLabel.setFont( new Font(passwordLabel.getFont().getName(), Font.PLAIN, passwordLabel.getFont().getSize()) );
		
		okButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ok = true;
				ServerContactDialog.this.setVisible(false);
			}
		} );
		
		cancelButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ok = false;
				ServerContactDialog.this.setVisible(false);
			}
		} );

		// Only digits are accepted, at most five of them
		portField.setDocument( new DefaultStyledDocument() {
			public void insertString(int offset, String text, AttributeSet attr) throws BadLocationException{
				// Each insertion must consist only of digits and must leave the field with at most
				// five characters. Typing 7 after 3306 is accepted; a sixth key press
				// is dropped.
				if( text.matches("[0-9]*") && getLength() + text.length() <= 5 ) {
					super.insertString(offset, text, attr);
				}
			}
		});
		
		getContentPane().add(portPanel);
		getContentPane().add(Box.createVerticalGlue());
		getContentPane().add(userPanel);
		getContentPane().add(Box.createVerticalGlue());
		getContentPane().add(buttonPanel);
		
		// setText inserts 3306 in a single call. It is all digits and fits in five characters,
		// so it passes the filter above.
		portField.setText("3306");

		// Sizes the dialog to the preferred sizes of its contents, so it must come after every
		// panel is added and the port default is set.
		pack();
		setVisible(false);
	}
	
	/**
	 * show() on a modal dialog blocks the calling thread until a button hides it, so ok has
	 * already been set by the time it is returned.
	 */
	public boolean showServerContactDialog() {
		show();
		return ok;
	}
	
	public String getUsername() {
		return usernameField.getText();
	}

	public void setUsername(String username) {
		usernameField.setText(username);
	}
	
	/**
	 * Builds a new String from the char array the password field returns.
	 */
	public String getPassword() {
		return new String(passwordField.getPassword());
	}
	public void setPassword(String password) {
		passwordField.setText(password);
	}
	
	public String getPort() {
		return portField.getText();
	}
	/**
	 * The text goes through the digit filter, so a value with a non-digit or more than five
	 * characters is rejected and leaves the field empty.
	 */
	public void setPort(String port) {
		portField.setText(port);
	}
	
	/**
	 * Shows an empty frame and builds a dialog owned by it, which stays hidden because the
	 * constructor ends with setVisible(false).
	 */
	public static void main(String[] args) {
		JFrame myFrame = new JFrame();
		myFrame.setSize(200,100);
		myFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		myFrame.show();
		new ServerContactDialog(myFrame);
	}
	
}
