/*
 * A text field for numbers. Typed keys are filtered by SockeyeTextFormat for the current unit, and
 * each key release rewrites the text with space separators. A click moves the caret to the end.
 */
package ca.talralix.sockeye.gui.scomponents;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

/**
  * A custom JTextField Component
  */ 
public class SockeyeTextField extends JTextField{

	public SockeyeTextField()
	{
		super();
		set();
	}

	public SockeyeTextField(int in)
	{
		super();
		set();
		// The number goes through SockeyeTextFormat.convert. For example, with the previous unit
		// "b" and the current unit "Kb", 1500 becomes "1.500".
		setValue(in);
	}

	public void set(){
		addKeyListener( new KeyListener(){
			public void keyPressed( KeyEvent e ){}
			public void keyReleased( KeyEvent e ){
				setText( SockeyeTextFormat.format( getPlainText() ) );
			}
			public void keyTyped( KeyEvent e ){
				SockeyeTextFormat.keyTyped( e );
			}
		} );

		addMouseListener(new MouseAdapter() { // keep caret at rightmost position when clicked
			@Override
			public void mouseClicked( MouseEvent e ){
				// After each reformat the text can shift, so the caret is kept at the end and new
				// digits append.
				setCaretPosition(getText().length());
			}
		} );
	}

	public String getValue(){
		try { return getPlainText();}
		catch (NumberFormatException eNF){return null;}
	}

	public void setValue( int in ){
		setText( SockeyeTextFormat.convert( String.valueOf( in ) ) );
	}
	/**
	 * Spaces are removed, so "12 345" gives "12345".
	 */
	String getPlainText(){
		return getText().replaceAll(new String(" "),"");	
	}


}
