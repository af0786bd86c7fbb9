/*
 * An editable combo box whose text editor is reformatted by SockeyeTextFormat as the user types.
 * Typed keys are filtered by the current unit, and each key release rewrites the text with space
 * group separators. Values are read back with every space removed.
 */
package ca.talralix.sockeye.gui.scomponents;

import ca.talralix.sockeye.gui.models.SockeyeComboBoxModel;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
  * A custom editable JComboBox Component using SockeyeComboBoxModels
  */ 
public class SockeyeComboBox extends JComboBox{
	/**
	 * This is the combo's editor component, fetched in set; the constructors call set, so it is
	 * never null afterwards.
	 */
	JTextField editor;

	public SockeyeComboBox(){
		super();
		set();
	}

	public SockeyeComboBox( SockeyeComboBoxModel model){
		super( model );
		set();
	}

	/**
	 * The spaces removed here are the separators SockeyeTextFormat inserts, e.g. "1 234 567" gives
	 * "1234567".
	 */
	public String getEditorPlainText(){
		return editor.getText().replaceAll(new String(" "),"");
	}

	/**
	 * This reads the model's selected item, not the editor text, and gives null when nothing is
	 * selected.
	 */
	public String getValue(){
		try {
			return getModel().getSelectedItem() == null ? null : ( getModel().getSelectedItem()).toString().replaceAll(new String(" "),"");
		}
		catch (NumberFormatException eNF){
			return null;
		}
	}

	void set(){
		setLightWeightPopupEnabled(false);
		setEditable(true);
		editor = (JTextField)getEditor().getEditorComponent();

		editor.addKeyListener( new KeyListener(){
			public void keyPressed(KeyEvent e){}
			public void keyReleased(KeyEvent e){
				editor.setText( SockeyeTextFormat.format( getEditorPlainText() ) ); 
			}
			public void keyTyped(KeyEvent e){
				SockeyeTextFormat.keyTyped( e );
			}
		} );
	}

	/**
	 * The text is written straight into the editor, so the model's selection is left unchanged.
	 */
	public void setValue(int in){
		editor.setText( SockeyeTextFormat.convert( String.valueOf( in ) ) );
	}

	public void update(){
		// setSelectedIndex(0) on an empty list would throw, so the selection is left alone then.
		if(getItemCount() > 0){
			setSelectedIndex(0);
		}
		// set runs again after updateUI, so the editor field and its listener come from the
		// current editor component.
		updateUI();
		set();
	}
}
