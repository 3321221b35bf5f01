/*
 * Typed wrapper for the JOptionPane message-type constants; getCode returns the int that
 * JOptionPane methods take as messageType.
 */
package jc.lib.gui;

import javax.swing.JOptionPane;

public enum JcEMessageType {
	ERROR_MESSAGE(JOptionPane.ERROR_MESSAGE), INFORMATION_MESSAGE(JOptionPane.INFORMATION_MESSAGE), WARNING_MESSAGE(JOptionPane.WARNING_MESSAGE), QUESTION_MESSAGE(JOptionPane.QUESTION_MESSAGE), PLAIN_MESSAGE(JOptionPane.PLAIN_MESSAGE);

	private final int mCode;

	private JcEMessageType(final int pCode) {
		mCode = pCode;
	}

	public int getCode() {
		return mCode;
	}
}
