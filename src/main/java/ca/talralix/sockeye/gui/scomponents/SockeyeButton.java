/*
 * A JButton that, when built with an icon, gets a small margin and a 20 by 20 preferred size, and
 * reports 20 by 20 as its width and height whenever an icon is set; text-only buttons keep the
 * standard JButton sizing.
 */
package ca.talralix.sockeye.gui.scomponents;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;

public class SockeyeButton extends JButton{
	final int WIDTH = 20;
	final int HEIGHT = 20;

	public SockeyeButton(){
		super();

	}
	public SockeyeButton(Icon icon){
		super(icon);
		setSize();
	}
	public SockeyeButton(Icon icon, String tool_tip_text){
		super(icon);
		setToolTipText(tool_tip_text);
		setSize();
	}
	public SockeyeButton(String text, String tool_tip_text){
		super(text);
		setToolTipText(tool_tip_text);
	}
	public SockeyeButton(String text){
		super(text);
	}
	/**
	 * While an icon is set, this returns the fixed value rather than the bounds the layout gave
	 * the button, and getHeight below does the same.
	 */
	public int getWidth(){
		return getIcon() != null ? WIDTH : super.getWidth();
	}
	public int getHeight(){
		return getIcon() != null ? HEIGHT : super.getHeight();
	}
	/**
	 * Only the icon constructors call this.
	 */
	public void setSize(){
		setMargin(new Insets(2, 2, 1, 1));
		setPreferredSize(new Dimension(WIDTH, HEIGHT));
	}
}
