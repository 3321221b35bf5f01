/*
 * JButton that takes its label and one action listener at construction, so a single call builds a
 * working button.
 */
package jc.lib.gui.controls.button;

import java.awt.event.ActionListener;

import javax.swing.JButton;

public class JcCButton extends JButton {
	private static final long serialVersionUID = 1L;

	public JcCButton(final String pText, final ActionListener pActionListener) {
		super(pText);
		addActionListener(pActionListener);
	}
}
