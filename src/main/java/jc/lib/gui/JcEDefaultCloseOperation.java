/*
 * Wraps the Swing window close constants as a typed value that can be handed to
 * setDefaultCloseOperation through getWindowConstant or carried out directly with applyTo.
 */
package jc.lib.gui;

import java.awt.Window;

import javax.swing.WindowConstants;

public enum JcEDefaultCloseOperation {
	DO_NOTHING(WindowConstants.DO_NOTHING_ON_CLOSE), HIDE(WindowConstants.HIDE_ON_CLOSE), DISPOSE(WindowConstants.DISPOSE_ON_CLOSE), EXIT(WindowConstants.EXIT_ON_CLOSE);

	private final int mWindowConstant;

	private JcEDefaultCloseOperation(final int pWindowConstant) {
		mWindowConstant = pWindowConstant;
	}

	public int getWindowConstant() {
		return mWindowConstant;
	}

	/**
	 * Carries the operation out on pWindow at once.
	 */
	public void applyTo(final Window pWindow) {
		switch (this) {
		case DO_NOTHING: break;
		case HIDE: pWindow.setVisible(false); break;
		case DISPOSE: pWindow.dispose(); break;
		// Disposes the window first, then ends the whole VM with status 0.
		case EXIT: pWindow.dispose(); System.exit(0); break;
		}
	}
}
