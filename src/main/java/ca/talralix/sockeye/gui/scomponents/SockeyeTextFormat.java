package ca.talralix.sockeye.gui.scomponents;

import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.StringTokenizer;

import javax.swing.JTextField;

/**
 * Unit state is static and shared by every field and combo box, so setUnit changes formatting for
 * all of them at once.
 */
public class SockeyeTextFormat {
	public static final char _SEP = ' ';
	final static String _DEC = ".";
	static String _prev_unit = new String();
	static String _cur_unit = new String();
	static int _decimal_size = 0;
	static DecimalFormat fmt = new DecimalFormat();

	/**
	  * Take in a String, and format it according to the desired Unit
	  * @return String
	  */
	public static String format(String in){
		String input = in;
		// Unit 'b', or text with no decimal point, gets only integer grouping. Other units besides
		// Kb and Mb return text with a point unchanged.
		if (_cur_unit.equals("b") || (input.indexOf(_DEC) == -1)) { // if deciamlpoint doesn't exist or no decimal necessary
			input = formatIntegerPart( input );
		}else if(_cur_unit.equals("Kb") || _cur_unit.equals("Mb")){
			StringTokenizer st = new StringTokenizer(input);
			String[] formated = new String[2]; // 0 is intPart, 1 is decimal part
			int i =0;
			if (input.startsWith(_DEC)) { input = _DEC; i++; }
			while(st.hasMoreTokens()){
				// Splits on '.'. The first token is the integer part, unless the text starts with
				// '.', and every later token is added as decimal, e.g. 1234.5678 gives 1 234.567 8.
				String part = st.nextToken(_DEC);
				if (i == 0){
					input = String.valueOf( String.valueOf(formatIntegerPart(part)) ).concat(_DEC);
					i++;
				}else{
					input = String.valueOf(input).concat(String.valueOf(formatDecimalPart(part)));
				}
			}
		}
		return input;
	}


	/**
	  * Given the integer part to a numeric string, format it with the correct group thousand separator
	  * @param int_part integer segment of a numeric string
	  * @return String
	  */
	static String formatIntegerPart(String int_part){
		int_part = removeOddChar(int_part);
		int l = int_part.length();
		// Adds at most two separators, so longer prefixes stay ungrouped, e.g. 1234567890 gives
		// 1234 567 890.
		if ( l > 6){ // if over 6 numbers, 2 sep
			return new String( String.valueOf(  // build from stringbuffer
						String.valueOf( // prepare int part
							new StringBuffer(String.valueOf( String.valueOf(int_part.substring(0,l-6)) )) // copy directly from String
								.append( _SEP )
								.append( int_part.substring(l-6,l-3) )
								.append( _SEP ) 
								.append( int_part.substring(l-3,l) ) 
						)  // done preparing int part
					)	  // done building string buffer
				); // format
		}else if(l > 3){ // if more than three numbers, put a separator between left part and right part 
			return new String( String.valueOf(  // build from stringbuffer
						String.valueOf( // prepare int part
							new StringBuffer(String.valueOf( String.valueOf(int_part.substring(0,l-3)) )) // copy directly from String
								.append( _SEP ) 
								.append( int_part.substring(l-3,l) ) 
						)  // done preparing int part
					)	  // done building string buffer
				); // format
		}else{ // else return integer part as is
			return int_part;
		}
	}

	/**
	  * Given the decimal part to a numeric string, separate it after the first three digits
	  * @param dec_part decimal segment of a numeric string
	  * @return String
	  */
	static String formatDecimalPart(String dec_part){
		dec_part= removeOddChar(dec_part);
		int l = dec_part.length();
		// Adds only one separator after the first three decimals, e.g. 123456 gives 123 456.
		if(l > 3){ 
			return new String( String.valueOf( // build from string buffer
						String.valueOf( new StringBuffer(  // prepare formatted decimal part
								String.valueOf(dec_part.substring(0,3)) // copy directly from String
								).append( _SEP ) 
						 .append( dec_part.substring(3,l) )
						) // done with decimal part
					)   // done building  string:buffer
				);   // format
		}else{ // else return decimal part as is
			return dec_part;
		}
	}

	/**
	  * Set the current Unit of measurement
	  */
	public static void setUnit(String unit){
		// set units
		if (!unit.equals(_cur_unit)){
			// The unit changes only when it differs, so _prev_unit keeps the last distinct unit,
			// which convert() rescales from.
			_prev_unit = _cur_unit;
			_cur_unit = unit;
			if(unit.equals("Kb")){
				_decimal_size=3;
				fmt.applyPattern("0.000");
			}else if(unit.equals("Mb")){
				_decimal_size=6;
				fmt.applyPattern("0.000000");
			}else{
				_decimal_size=0;
				fmt.applyPattern("");
			}
		}
	}

	/**
	  * Filter typed characters according to the current unit
	  */
	public static void keyTyped(KeyEvent e) {
		JTextField tf = (JTextField) e.getComponent();
		char c = e.getKeyChar();
		// p counts the characters without separators, including any decimal point, before this key
		// is applied.
		int p = getPlainText(tf).length();

		// defaults
		int d = 0;
		boolean b = (c == KeyEvent.VK_BACK_SPACE || c == KeyEvent.VK_DELETE);
		boolean decimal = (c == _DEC.charAt(0));

		// if is in base mode, don't allow leading 0
		if(_cur_unit.equals("b")){
			if (tf.getCaretPosition() == 0 && c == '0'){ // don't allow 0 at first position
				tf.getToolkit().beep();
				e.consume();  
			}
		}

		// if is in base mode, don't allow decimal point
		if(_cur_unit.equals("b")){
			// allow number 0-9, space ( which is ignored ) - so long as p <= 8
			if (!(Character.isDigit((char) c)||c == _SEP || b) 
					|| decimal || p > 8){
				// Base mode refuses further keys once 9 plain characters are present.
				tf.getToolkit().beep();
				// Rejected deletions beep but are not consumed, so backspace and delete still take
				// effect.
				if(!b) e.consume();  
			}
		}

		// if kb or Mb mode, allow decimal, so long as p <= 9
		if(_cur_unit.equals("Kb")|| _cur_unit.equals("Mb")){
			// allow number 0-9 
			int decimal_index = getPlainText(tf).indexOf(_DEC);
			if (decimal_index != -1){ // if decimal exists, determine it's position
				// d counts the point and the digits after it, e.g. 1.23 gives 3. Clearing decimal
				// refuses a second point. With Kb's size of 3, at most three decimals fit.
				d = p - decimal_index;
				decimal = false;
			}
			if (!(Character.isDigit(c) ||c == _SEP || b 
						|| decimal) 
					|| p > 9 || d > _decimal_size){
				tf.getToolkit().beep();
				if(!b) e.consume();  
			}
		}
	}
	///////////////////////////////////////////////////////////////////
	static String getPlainText(JTextField tf){
		return tf.getText().replaceAll(new String(" "),"");	
	}

	public static int toBases(String number){ // thousand separators are stripped before parsing
		number = removeOddChar(number);
		if(_cur_unit.equals("b")){
			return Integer.parseInt(number);
		}else if(_cur_unit.equals("Kb")){
			// The cast truncates toward zero, e.g. 2.5 Kb gives 2500 and 0.0005 Kb gives 0. An
			// unknown unit gives 0.
			return (int)(Double.parseDouble(number)*1000);
		}else if(_cur_unit.equals("Mb")){
			return (int)(Double.parseDouble(number)*1000000);
		}
		return 0;
	}

	public static String toUnit(int bases){
		if(_cur_unit.equals("b")){
			return String.valueOf(bases);
		}else if(_cur_unit.equals("Kb")){
			// Uses the pattern set in setUnit and the default locale's symbols, e.g. 1500 bases in
			// Kb gives 1.500 where '.' is the decimal mark.
			return fmt.format((double) bases/1000);
		}else if(_cur_unit.equals("Mb")){
			return fmt.format((double) bases/1000000);
		}
		return null;
	}

	/**
	 * Rescales from _prev_unit to _cur_unit, e.g. 2500 after switching from b to Kb gives 2.500.
	 * Empty input gives 0.
	 */
	public static String convert( String number ){
		number = removeOddChar(number);
		if(number.equals("")){
			return "0";
		}
		double mult = 1;
		if( _prev_unit.equals("b")){
			if( _cur_unit.equals( "Kb" ) )	mult = 0.001;
			if( _cur_unit.equals( "Mb" ) )	mult = 0.000001;
		}
		if( _prev_unit.equals("Kb")){
			if( _cur_unit.equals( "b" ) )	mult = 1000;
			if( _cur_unit.equals( "Mb" ) )	mult = 0.001;
		}	
		if( _prev_unit.equals("Mb")){
			if( _cur_unit.equals( "b" ) )	mult = 1000000;
			if( _cur_unit.equals( "Kb" ) )	mult = 1000;
		}
		return format(fmt.format(Double.parseDouble(number)*mult).replace(fmt.getDecimalFormatSymbols().getDecimalSeparator(), _DEC.charAt(0)));
	}

	/**
	 * Strips spaces and commas, so grouped input such as 1 234 parses as 1234.
	 */
	static String removeOddChar(String str){
		str = str.replaceAll(" ","");
		str = str.replaceAll(",","");
		return str;
	}
}
