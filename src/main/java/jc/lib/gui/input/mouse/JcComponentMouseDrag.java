/*
 * Drags a component with the mouse: mousePressed records the start point and bounds and chooses
 * move or resize, then each mouseDragged sets bounds from those start values plus the total screen
 * offset and runs the callback.
 */
package jc.lib.gui.input.mouse;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Moves pComponent when it is dragged with the mouse and, if enabled, resizes it when the drag starts at its right or bottom edge.
 */
public class JcComponentMouseDrag extends MouseAdapter {
	private static final int RESIZE_BORDER = 5;

	private final Component	mComponent;
	private final boolean	mEnableResize;
	private final Runnable	mCallbackLambda;

	private Point		mStartMouse;
	private Rectangle	mStartBounds;
	private boolean		mResizeWidth;
	private boolean		mResizeHeight;

	public JcComponentMouseDrag(final Component pComponent, final boolean pEnableResize, final Runnable pCallbackLambda) {
		mComponent = pComponent;
		mEnableResize = pEnableResize;
		mCallbackLambda = pCallbackLambda;
		// Registers itself, so constructing the object is enough to enable dragging.
		mComponent.addMouseListener(this);
		mComponent.addMouseMotionListener(this);
	}

	@Override public void mousePressed(final MouseEvent pE) {
		mStartMouse = pE.getLocationOnScreen();
		mStartBounds = mComponent.getBounds();
		// Counts as the edge within 5 px: with width 100, x from 95 on resizes, and at the corner
		// both flags are set.
		mResizeWidth = mEnableResize && pE.getX() >= mComponent.getWidth() - RESIZE_BORDER;
		mResizeHeight = mEnableResize && pE.getY() >= mComponent.getHeight() - RESIZE_BORDER;
	}

	@Override public void mouseDragged(final MouseEvent pE) {
		// Screen coordinates stay fixed while the component moves under the cursor.
		final int dx = pE.getXOnScreen() - mStartMouse.x;
		final int dy = pE.getYOnScreen() - mStartMouse.y;
		if (mResizeWidth || mResizeHeight) {
			mComponent.setSize(mStartBounds.width + (mResizeWidth ? dx : 0), mStartBounds.height + (mResizeHeight ? dy : 0));
		} else {
			mComponent.setLocation(mStartBounds.x + dx, mStartBounds.y + dy);
		}
		mCallbackLambda.run();
	}
}
