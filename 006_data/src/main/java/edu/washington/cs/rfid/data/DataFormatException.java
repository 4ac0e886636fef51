/*
 * Checked exception with an optional message and no other state.
 */
package edu.washington.cs.rfid.data;

@SuppressWarnings("serial")
public class DataFormatException extends Exception {
	
	public DataFormatException() { super(); }
	
	public DataFormatException(String err) { super(err); }
}
