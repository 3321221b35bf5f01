/*
 * Modal or modeless dialog whose OK and Cancel buttons record the answer and dispose it; the
 * caller's content goes into getContentPane2.
 */
package jc.lib.gui.window.dialog;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JPanel;

import jc.lib.gui.controls.button.JcCButton;

/**
 * Dialog with a panel for the caller's content and an OK / Cancel button panel under it.
 */
public class JcGResultDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private final JPanel	mContentPane2	= new JPanel();
	private final JPanel	mButtonPanel	= new JPanel();
	/**
	 * Stays false unless OK was pressed; closing the dialog any other way leaves it unchanged.
	 */
	private boolean			mConfirmed		= false;

	public JcGResultDialog(final Window pOwner, final String pTitle, final boolean pModal) {
		super(pOwner, pTitle, pModal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
		mButtonPanel.add(new JcCButton("OK", pE -> close(true)));
		mButtonPanel.add(new JcCButton("Cancel", pE -> close(false)));
		// The JDialog content pane uses BorderLayout, so the content fills the centre above the
		// buttons.
		add(mContentPane2, BorderLayout.CENTER);
		add(mButtonPanel, BorderLayout.SOUTH);
	}

	private void close(final boolean pConfirmed) {
		// Set before dispose, so code blocked in a modal setVisible(true) reads the answer once
		// that call returns.
		mConfirmed = pConfirmed;
		dispose();
	}

	public JPanel getContentPane2() {
		return mContentPane2;
	}

	public void setButtonPanelVisible(final boolean pVisible) {
		mButtonPanel.setVisible(pVisible);
	}

	/**
	 * @return true if OK was pressed
	 */
	public boolean isConfirmed() {
		return mConfirmed;
	}
}
