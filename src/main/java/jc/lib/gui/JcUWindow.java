/*
 * Static helpers for Swing windows: they bind keystrokes on a window's first child, close or
 * dispose JFrame and JDialog instances, place windows on screen or around a parent, show a busy
 * cursor through the glass pane and build modal result dialogs. Dialog creation runs through
 * createDialog_, which finds the owner window, wires Escape and any given events to a close
 * action, embeds the message component and packs before positioning. The keyboard helpers take the
 * container's first child as a JComponent, which holds for a JFrame or JDialog, whose first child
 * is its root pane.
 */
package jc.lib.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import jc.lib.collection.tuples.JcPair;
import jc.lib.gui.controls.button.JcCButton;
import jc.lib.gui.font.JcUFont;
import jc.lib.gui.input.mouse.JcComponentMouseDrag;
import jc.lib.gui.window.dialog.JcGResultDialog;
import jc.lib.lang.lambdas.JcULambda;
import jc.lib.lang.thread.JcUThread;
import jc.lib.lang.thread.event.JcEvent;

public class JcUWindow {
	/**
	 * Default action for key bindings: disposes the container carried in the pair and ignores the
	 * key code, so a container that is neither JFrame nor JDialog makes dispose throw.
	 */
	public static JcULambda.JcLambda_T<JcPair<Container, Integer>> CLOSE_OPERATION = pPair -> dispose(pPair.getA());

	public static void registerKeyboardAction(Container pContainer, int pKeyCode, JcULambda.JcLambda_T<JcPair<Container, Integer>> pLambda) {
		// The first child must exist and be a JComponent, or the index or the cast fails;
		// WHEN_IN_FOCUSED_WINDOW fires the key whenever the window has focus, not only when this
		// component does.
		JComponent c = (JComponent) pContainer.getComponents()[0];
		final KeyStroke s = KeyStroke.getKeyStroke( pKeyCode, 0 );
		// Each press hands the lambda a new pair of container and bound key code, so one lambda
		// can serve several keys.
		c.registerKeyboardAction( (pEvent) -> pLambda.run( new JcPair<Container, Integer>(pContainer, pKeyCode)), s, JComponent.WHEN_IN_FOCUSED_WINDOW );
	}
	public static void registerKeyboardAction(Container pContainer, KeyEvent pKeyEvent, JcULambda.JcLambda_T<JcPair<Container, Integer>> pLambda) {
		registerKeyboardAction(pContainer, pKeyEvent.getKeyCode(), pLambda);
	}


	public static void registerCloseOnEscape(Container pContainer) {
		registerKeyboardAction(pContainer, KeyEvent.VK_ESCAPE, CLOSE_OPERATION);
	}

	public static void activate_CloseOnEscape(final Container pCont) {
		JComponent c = (JComponent) pCont.getComponents()[0];
		c.registerKeyboardAction(new ActionListener() {
			@Override public void actionPerformed(ActionEvent pEvent) {
				// closing via event lets the container's default close operation decide
				pCont.dispatchEvent(new WindowEvent((Window) pCont, WindowEvent.WINDOW_CLOSING));
			}
		}, KeyStroke.getKeyStroke("ESCAPE"), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	public static void activate_CloseOnEscape(final Container pCont, int pDefaultCloseOperation) {
		// The close operation is set first so the WINDOW_CLOSING event sent on Escape is handled
		// with it.
		JcUWindow.setDefaultCloseOperation(pCont, pDefaultCloseOperation);
		activate_CloseOnEscape(pCont);
	}

	public static void activate_CloseOnEscape(final Container pCont, JcEDefaultCloseOperation pDefaultCloseOperation) {
		JcUWindow.setDefaultCloseOperation(pCont, pDefaultCloseOperation.getWindowConstant());
		activate_CloseOnEscape(pCont);
	}

	/**
	 * Only JFrame and JDialog carry a default close operation here; other containers get
	 * IllegalArgumentException, as in setDefaultCloseOperation and dispose below.
	 */
	public static int getDefaultCloseOperation(Container pCont) {
		if (pCont instanceof JFrame) return ((JFrame) pCont).getDefaultCloseOperation();
		if (pCont instanceof JDialog) return ((JDialog) pCont).getDefaultCloseOperation();
		throw new IllegalArgumentException(pCont + " does not have a default close operation!");
	}

	public static void setDefaultCloseOperation(Container pCont, int pDefaultCloseOperation) {
		if (pCont instanceof JFrame) ((JFrame) pCont).setDefaultCloseOperation(pDefaultCloseOperation);
		else if (pCont instanceof JDialog) ((JDialog) pCont).setDefaultCloseOperation(pDefaultCloseOperation);
		else throw new IllegalArgumentException(pCont + " does not have a default close operation!");
	}

	public static void dispose(Container pCont) {
		if (pCont instanceof JFrame) ((JFrame) pCont).dispose();
		else if (pCont instanceof JDialog) ((JDialog) pCont).dispose();
		else throw new IllegalArgumentException(pCont + " cannot be disposed!");
	}

	public static void setPrefMaxSize(Component pComp, int pMinWidth, int pMinHeight) {
		pComp.setMinimumSize(new Dimension(pMinWidth, pMinHeight));
		// The arguments set only the minimum; the preferred size becomes Short.MAX_VALUE (32767)
		// in both axes, so layouts that follow preferred sizes give the component all the room
		// they can.
		pComp.setPreferredSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
	}
	/**
	 * @deprecated use {@link JcUFont}
	 */
	@Deprecated
	public static Dimension getTextDimension(Font pFont, String pString) {
		return JcUFont.getTextDimension(pFont, pString);
	}
	/**
	 * Shared by all callers; while false, debugBorder leaves borders untouched.
	 */
	private static boolean _debugMode = false;
	public static void debugBorder(JComponent pComponent, Color pColor) {
		if (_debugMode)
			pComponent.setBorder(new LineBorder(pColor));
	}

	public static void setDebugMode(boolean pDebugMode) {
		JcUWindow._debugMode = pDebugMode;
	}

	public static void drawString(Graphics pG, String pText, int pX, int pY) {
		final String[] lines = pText.split("\n");
		int y = pY;

		final Dimension dim = JcUFont.getTextDimension(pG.getFont(), pText);
		// Each line gets an equal share of the whole block's height: for "a\nbb" with a block 40
		// pixels high, lineHeight is 20 and the second baseline sits at pY + 20.
		final int lineHeight = dim.height / lines.length;
		for (String l : lines) {
			int x = (dim.width - JcUFont.getTextWidth(pG.getFont(), l)) / 2 + pX;
			pG.drawString(l, x, y);
			y += lineHeight;
		}
	}

	public static void addKeyCatch_Escape(Container pCont, final ActionListener pActionListener) {
		addKeyCatch(pCont, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), pActionListener);

	}

	public static void addKeyCatch(Container pCont, String pKeyName, final ActionListener pActionListener) {
		JComponent c = (JComponent) pCont.getComponents()[0];
		c.registerKeyboardAction(pActionListener, KeyStroke.getKeyStroke(pKeyName), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	public static void addKeyCatch(Container pCont, int pKeyCode, final ActionListener pActionListener) {
		final JComponent c = (JComponent) pCont.getComponents()[0];
		c.registerKeyboardAction(pActionListener, KeyStroke.getKeyStroke(pKeyCode, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	public static void addKeyCatch(Container pCont, KeyStroke pKeyStroke, final ActionListener pActionListener) {
		final JComponent c = (JComponent) pCont.getComponents()[0];
		c.registerKeyboardAction(pActionListener, pKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * pInputEvent is the modifier mask, for example InputEvent.CTRL_DOWN_MASK, so combinations
	 * such as Ctrl+S can be caught.
	 */
	public static void addKeyCatch(Container pCont, int pKeyEvent, int pInputEvent, final ActionListener pActionListener) {
		addKeyCatch(pCont, KeyStroke.getKeyStroke(pKeyEvent, pInputEvent), pActionListener);
	}

	public static void addDisposeListener(JComponent pComponent, final Runnable pRunnable) {
		pComponent.addAncestorListener(new AncestorListener() {
			@Override public void ancestorAdded(AncestorEvent event) {/*NOP*/}
			@Override public void ancestorMoved(AncestorEvent event) {/*NOP*/}
			// Swing calls this whenever the component or any ancestor is removed or made
			// invisible, so pRunnable can run more than once, for example when a window is hidden
			// and shown again.
			@Override public void ancestorRemoved(AncestorEvent event) {
				pRunnable.run();
			}
		});
	}

	public static Dimension getScreenDim() {
		return Toolkit.getDefaultToolkit().getScreenSize();
	}

	public static Rectangle getScreenRect() {
		return new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
	}

	public static void placeInScreenMid(Container pCont, final int pWidth, final int pHeight) {
		// Centres on the default screen size: a 400x300 window on a 1920x1080 screen gets left 760
		// and top 390; a size larger than the screen gives negative coordinates.
		final int left = (getScreenDim().width - pWidth) / 2;
		final int top = (getScreenDim().height - pHeight) / 2;
		pCont.setBounds(left, top, pWidth, pHeight);
	}

	public static void placeInCenter(Window pWindow, final Component pParent) {
		// Parent bounds are read in the parent's own coordinate space, which matches the window's
		// screen coordinates only when pParent is itself a top-level window.
		final int parentCenterX = pParent.getX() + pParent.getWidth() / 2;
		final int parentCenterY = pParent.getY() + pParent.getHeight() / 2;
		int x = parentCenterX - pWindow.getWidth() / 2;
		int y = parentCenterY - pWindow.getHeight() / 2;
		pWindow.setLocation(x, y);
	}

	public static void placeInCenter(final Window pWindow, final Dimension pCenterInDimension) {
		// Treats the dimension as an area starting at 0,0: an 800x600 area and a 200x100 window
		// place the window at 300,250.
		final int x = (pCenterInDimension.width - pWindow.getWidth()) / 2;
		final int y = (pCenterInDimension.height - pWindow.getHeight()) / 2;
		pWindow.setLocation(x, y);
	}

	public static void centerOnScreen(final Window pWindow, final int pWidth, final int pHeight) {
		final Dimension sd = getScreenDim();
		final int x = (sd.width - pWidth) / 2;
		final int y = (sd.height - pHeight) / 2;
		pWindow.setBounds(x, y, pWidth, pHeight);
	}

	public static void centerOnScreen(final Window pWindow) {
		// Keeps the current size and only moves the window, so it should already be sized, for
		// example by pack; a 0x0 window would land with its corner at screen centre.
		centerOnScreen(pWindow, pWindow.getWidth(), pWindow.getHeight());
	}

	public static void setMouseCursor_working(RootPaneContainer pWindow) {
		final Component gp = pWindow.getGlassPane();
		gp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// A visible glass pane covers the whole root pane, so its wait cursor shows across the
		// window until setMouseCursor_normal hides it again.
		gp.setVisible(true);
	}

	public static void setMouseCursor_normal(final RootPaneContainer pWindow) {
		final Component gp = pWindow.getGlassPane();
		gp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// Hiding the glass pane lets the cursors of the components beneath apply again.
		gp.setVisible(false);
	}

	// walks up the parent chain; without an enclosing window the shared root frame is used
	public static Window getWindowForComponent(Component parentComponent) throws HeadlessException {
		// A null parent, including the top of a chain with no window, leads to JOptionPane's root
		// frame, which throws HeadlessException in a headless environment.
		if (parentComponent == null)
			return JOptionPane.getRootFrame();
		if (parentComponent instanceof Window)
			return (Window) parentComponent;
		return getWindowForComponent(parentComponent.getParent());
	}

	/**
	 * Demo: shows the frame's content pane in a plain message dialog, then the frame in a modal
	 * result dialog, where createDialog_ unwraps it to the same content pane; the frame itself is
	 * never shown.
	 */
	public static void main(String[] args) {
		JFrame f = new JFrame();
		f.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		f.setBounds(100, 100, 800, 600);
		f.add(new JcCButton("go", e -> setMouseCursor_working(f)));
		f.add(new JcCButton("stop", e -> setMouseCursor_normal(f)), BorderLayout.EAST);

		f.getContentPane().setPreferredSize(new Dimension(800,300));
		showDialog(null, f.getContentPane(), "aaa", JcEMessageType.PLAIN_MESSAGE, null);
		showDialog(null, f, "lol", JcEDefaultCloseOperation.DISPOSE);
	}

	public static JcComponentMouseDrag addComponentMouseDrag(final Component pComponent, final boolean pEnableResize, final Runnable pCallbackLambda) {
		return new JcComponentMouseDrag(pComponent, pEnableResize, pCallbackLambda);
	}

	@Deprecated
	public static void showDialog(final Component pParent, final Object pMessage, final String pTitle, final JcEMessageType pMessageType, final Icon pIcon) {
		// The message type's code is passed as JOptionPane's message type, which also chooses the
		// default icon when pIcon is null.
		JOptionPane.showMessageDialog(pParent, pMessage, pTitle, pMessageType.getCode(), pIcon);
	}

	public static void showDialog(Component pParent, Component pMessage, String pTitle) throws HeadlessException {
		JcUWindow.showDialog(pParent, pMessage, pTitle, JcEDefaultCloseOperation.DISPOSE);
	}

	public static void showDialog(Component pParent, Component pMessage, String pTitle, final JcEDefaultCloseOperation pEscapeOp, JcEvent<?>... pOnEvents) throws HeadlessException {
		final JcGResultDialog dialog = createDialog(pParent, pMessage, pTitle, pEscapeOp, pOnEvents);
		// setVisible blocks until the modal dialog closes, so dispose runs only afterwards and
		// releases the dialog even if the Escape action merely hid it.
		dialog.setVisible(true);
		dialog.dispose();
	}

	public static JcGResultDialog createDialog(final Component pParent, final Component pMessage, final String pTitle) throws HeadlessException {
		return createDialog(pParent, pMessage, pTitle, JcEDefaultCloseOperation.DISPOSE);
	}


	public static JcGResultDialog createDialog(final Component pParent, final Component pMessage, final String pTitle, final JcEDefaultCloseOperation pEscapeOp, final JcEvent<?>... pOnEvents) throws HeadlessException {
		return createDialog_(pParent, pMessage, pTitle, false, pEscapeOp, pOnEvents);
	}

	/**
	 * @param pOnEvents - that trigger close
	 * @return modal dialog placed relative to parent, not yet visible
	 * @throws HeadlessException
	 */
	public static JcGResultDialog createConfirm(final Component pParent, final Component pMessage, final String pTitle, final JcEDefaultCloseOperation pEscapeOp, final JcEvent<?>... pOnEvents) throws HeadlessException {
		return createDialog_(pParent, pMessage, pTitle, true, pEscapeOp, pOnEvents);
	}

	/**
	 * @param pOnEvents - that trigger close
	 * @return modal dialog placed relative to parent, not yet visible
	 * @throws HeadlessException
	 */
	public static JcGResultDialog createDialog_(final Component pParent, final Component pMessage, final String pTitle, final boolean pHasOkCancel, final JcEDefaultCloseOperation pEscapeOp, final JcEvent<?>... pOnEvents) throws HeadlessException {
		// The owner is the window containing pParent, or the root frame when there is none, and
		// the modal dialog blocks that owner.
		final Window window = JcUWindow.getWindowForComponent(pParent);
		final JcGResultDialog dialog = new JcGResultDialog(window, pTitle, true);

		// Escape and every event in pOnEvents apply the same close operation to the dialog; with
		// an empty pOnEvents only Escape closes it.
		JcUWindow.addKeyCatch_Escape(dialog, (pEvent) ->  pEscapeOp.applyTo(dialog));
		for (JcEvent<?> e : pOnEvents)
			e.addListener((s) ->  pEscapeOp.applyTo(dialog));

		// A frame or dialog passed as message contributes its content pane, since a window cannot
		// be added to another container; adding the pane moves it out of its old parent.
		final Component message = pMessage instanceof RootPaneContainer ? ((RootPaneContainer) pMessage).getContentPane() : pMessage;
		final Container contentPane = dialog.getContentPane2();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(message, BorderLayout.CENTER);
		// Only createConfirm passes true, so plain dialogs keep the OK/Cancel button panel hidden.
		dialog.setButtonPanelVisible(pHasOkCancel);

		dialog.setResizable(false);
		dialog.pack(); // do after add's
		// Positioning needs the packed size, so it must follow pack; a null parent centres the
		// dialog on screen.
		dialog.setLocationRelativeTo(pParent);
		dialog.setModal(true);
		return dialog;
	}

	/**
	 * Make hovered pComponent's MouseWheel-Spins dispatched to pParent
	 * @param pComponent
	 * @param pParent
	 */
	public static void passMouseWheelEventsToParent(Component pComponent, final Component pParent) {
		// The new event has pParent as source and a fixed point 1,1 instead of the mouse position,
		// but keeps scroll type, amount and rotation, so a parent such as a scroll pane scrolls as
		// if the wheel turned over it.
		pComponent.addMouseWheelListener(pE ->
			pParent.dispatchEvent(
				new MouseWheelEvent(
					pParent,
					pE.getID(),
					pE.getWhen(),
					pE.getModifiers(),
					1, 1,
					pE.getClickCount(),
					false,
					pE.getScrollType(),
					pE.getScrollAmount(),
					pE.getWheelRotation())));
	}


	public static void setIcon(Class<?> pRepoClass, String pRelativeResourceString, JFrame pTargetWindow) {
		// try-with-resources closes the stream; a missing resource or an unreadable image prints a
		// warning with the current stack, and any exception is caught and printed instead of
		// reaching the caller.
		try (InputStream res = pRepoClass.getResourceAsStream(pRelativeResourceString)) {
			if (res == null) {
				System.err.println("Warning: resource '" + pRelativeResourceString + "' not found!");
				JcUThread.printHere(System.err);
			}
			final BufferedImage icon = ImageIO.read(res);
			if (icon == null) {
				System.err.println("Warning: resource '" + pRelativeResourceString + "' present but not a valid image!");
				JcUThread.printHere(System.err);
			}
			pTargetWindow.setIconImage(icon);
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * @return window that contains pComponent or pDefault if no parent exists
	 */
	public static Window getParentWindow(Component pComponent, Window pDefault) {
		Component cmp = pComponent;
		// Loops over parents instead of recursing, and returns pDefault rather than a root frame
		// when no window is found, so a detached component yields null from the one-argument form.
		while (cmp != null) {
			if (cmp instanceof Window) {
				return (Window)cmp;
			}
			cmp = cmp.getParent();
		}
		return pDefault;
	}

	/**
	 * @return window that contains pComponent or null if no parent exists
	 */
	public static Window getParentWindow(Component pComponent) {
		return getParentWindow(pComponent, null);
	}
}
