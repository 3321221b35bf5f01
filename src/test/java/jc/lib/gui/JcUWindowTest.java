/*
 * Exercises the JcUWindow helpers on real Swing windows, so it needs a display. Key bindings are
 * fired by fetching the action the root pane holds for a keystroke and calling it directly,
 * without real key events. Calls that block behind a modal dialog run on a background thread,
 * while the test thread polls the open windows for the dialog by title, clicks its buttons on the
 * event thread, and then joins with a timeout to prove the blocked call returned. Frames are
 * packed rather than shown where possible, so isDisplayable tells whether a close action disposed
 * them.
 */
package jc.lib.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;

import org.junit.jupiter.api.Test;

import jc.lib.collection.tuples.JcPair;
import jc.lib.gui.font.JcUFont;
import jc.lib.gui.window.dialog.JcGResultDialog;
import jc.lib.lang.thread.event.JcEvent;

class JcUWindowTest {
	/**
	 * Escape without modifiers, the key pressed in every close-on-escape check.
	 */
	private static final KeyStroke ESCAPE = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

	/** Fires the action that the window's root pane has registered for pKeyStroke. */
	private static void press(final Container pWindow, final KeyStroke pKeyStroke) {
		((JComponent) pWindow.getComponents()[0]).getActionForKeyStroke(pKeyStroke).actionPerformed(new ActionEvent(pWindow, ActionEvent.ACTION_PERFORMED, null));
	}

	/**
	 * Packing makes the frame displayable without showing it, so a later false from isDisplayable
	 * proves that a dispose happened.
	 */
	private static JFrame packedFrame(final int pCloseOperation) {
		final JFrame f = new JFrame();
		f.setDefaultCloseOperation(pCloseOperation);
		f.pack();
		return f;
	}

	/** Waits for a showing dialog titled pTitle. */
	private static JDialog waitForDialog(final String pTitle) throws InterruptedException {
		// Up to 500 rounds of 20 ms, about ten seconds; isShowing skips disposed dialogs with the
		// same title that earlier checks left behind.
		for (int i = 0; i < 500; i++) {
			for (final Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && pTitle.equals(((JDialog) w).getTitle())) return (JDialog) w;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no dialog " + pTitle);
	}

	private static JButton findButton(final Container pCont, final String pText) {
		for (final Component c : pCont.getComponents()) {
			// Depth-first: a matching button is returned, other containers are searched, and
			// leaves yield null, so the first match in component order wins.
			final JButton b = c instanceof JButton && pText.equals(((JButton) c).getText()) ? (JButton) c : c instanceof Container ? findButton((Container) c, pText) : null;
			if (b != null) return b;
		}
		return null;
	}

	/** Clicks the button pText of the dialog pTitle once that shows. */
	private static JDialog click(final String pTitle, final String pText) throws Exception {
		final JDialog d = waitForDialog(pTitle);
		// invokeAndWait runs the click on the event thread and returns only after its listeners
		// have run.
		SwingUtilities.invokeAndWait(() -> findButton(d, pText).doClick());
		return d;
	}

	/**
	 * Starts the thread at once; callers join it with a timeout.
	 */
	private static Thread inBackground(final Runnable pRunnable) {
		final Thread t = new Thread(pRunnable);
		t.start();
		return t;
	}

	@Test void keyboardActionHandsWindowAndKeyCode() {
		final JFrame f = packedFrame(WindowConstants.DO_NOTHING_ON_CLOSE);
		final List<JcPair<Container, Integer>> got = new ArrayList<>();
		// The handler receives a pair of the window and the key code.
		JcUWindow.registerKeyboardAction(f, KeyEvent.VK_F5, got::add);
		// When the binding is built from a KeyEvent, it is expected to take that event's key code,
		// here F6 without modifiers.
		JcUWindow.registerKeyboardAction(f, new KeyEvent(f, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F6, KeyEvent.CHAR_UNDEFINED), got::add);
		press(f, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
		press(f, KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0));
		assertSame(f, got.get(0).getA());
		assertEquals(List.of(KeyEvent.VK_F5, KeyEvent.VK_F6), List.of(got.get(0).getB(), got.get(1).getB()));

		// CLOSE_OPERATION disposes even where the window's own close operation does nothing
		JcUWindow.registerCloseOnEscape(f);
		press(f, ESCAPE);
		assertFalse(f.isDisplayable());
	}

	@Test void closeOnEscapeFollowsTheWindowsCloseOperation() {
		final JFrame hide = packedFrame(WindowConstants.HIDE_ON_CLOSE);
		hide.setVisible(true);
		// Without an explicit operation, the frame's own HIDE_ON_CLOSE applies: the frame is
		// hidden yet still displayable.
		JcUWindow.activate_CloseOnEscape(hide);
		press(hide, ESCAPE);
		assertFalse(hide.isVisible());
		assertTrue(hide.isDisplayable());
		hide.dispose();

		final JFrame byInt = packedFrame(WindowConstants.DO_NOTHING_ON_CLOSE);
		// An explicit int operation overrides the frame's DO_NOTHING_ON_CLOSE.
		JcUWindow.activate_CloseOnEscape(byInt, WindowConstants.DISPOSE_ON_CLOSE);
		press(byInt, ESCAPE);
		assertFalse(byInt.isDisplayable());

		final JDialog byEnum = new JDialog();
		byEnum.pack();
		JcUWindow.activate_CloseOnEscape(byEnum, JcEDefaultCloseOperation.DO_NOTHING);
		press(byEnum, ESCAPE);
		assertTrue(byEnum.isDisplayable());
		// Registering DISPOSE for the same key afterwards makes Escape dispose.
		JcUWindow.activate_CloseOnEscape(byEnum, JcEDefaultCloseOperation.DISPOSE);
		press(byEnum, ESCAPE);
		assertFalse(byEnum.isDisplayable());
	}

	/**
	 * JFrame and JDialog each declare their own close-operation setter, so these helpers accept
	 * those two and reject a JPanel.
	 */
	@Test void closeOperationAndDisposeTakeOnlyFramesAndDialogs() {
		final JFrame f = packedFrame(WindowConstants.HIDE_ON_CLOSE);
		final JDialog d = new JDialog();
		d.pack();
		// The frame is never shown; EXIT_ON_CLOSE is set only to be read back.
		JcUWindow.setDefaultCloseOperation(f, WindowConstants.EXIT_ON_CLOSE);
		JcUWindow.setDefaultCloseOperation(d, WindowConstants.DO_NOTHING_ON_CLOSE);
		assertEquals(WindowConstants.EXIT_ON_CLOSE, JcUWindow.getDefaultCloseOperation(f));
		assertEquals(WindowConstants.DO_NOTHING_ON_CLOSE, JcUWindow.getDefaultCloseOperation(d));
		JcUWindow.dispose(f);
		JcUWindow.dispose(d);
		assertFalse(f.isDisplayable());
		assertFalse(d.isDisplayable());

		final JPanel p = new JPanel();
		assertThrows(IllegalArgumentException.class, () -> JcUWindow.getDefaultCloseOperation(p));
		assertThrows(IllegalArgumentException.class, () -> JcUWindow.setDefaultCloseOperation(p, WindowConstants.HIDE_ON_CLOSE));
		assertThrows(IllegalArgumentException.class, () -> JcUWindow.dispose(p));
	}

	/**
	 * The exact list 2 to 6 shows that each press ran its own handler, once and in order.
	 */
	@Test void keyCatchesRunOnTheirKeys() {
		final JFrame f = packedFrame(WindowConstants.DISPOSE_ON_CLOSE);
		final List<Integer> got = new ArrayList<>();
		// The key is named by its KeyStroke text form.
		JcUWindow.addKeyCatch(f, "F2", e -> got.add(2));
		JcUWindow.addKeyCatch(f, KeyEvent.VK_F3, e -> got.add(3));
		JcUWindow.addKeyCatch(f, KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), e -> got.add(4));
		// The Ctrl mask has to match on the pressed keystroke as well.
		JcUWindow.addKeyCatch(f, KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK, e -> got.add(5));
		JcUWindow.addKeyCatch_Escape(f, e -> got.add(6));
		press(f, KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
		press(f, KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
		press(f, KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0));
		press(f, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
		press(f, ESCAPE);
		assertEquals(List.of(2, 3, 4, 5, 6), got);
		f.dispose();
	}

	@Test void textIsMeasuredAndDrawnCentredOnTheWidestLine() {
		final Font font = new Font(Font.MONOSPACED, Font.PLAIN, 20);
		// The height of one line, taken from a one-line string.
		final int lineHeight = JcUFont.getTextDimension(font, "x").height;
		final int wide = JcUFont.getTextWidth(font, "abcd");
		final int narrow = JcUFont.getTextWidth(font, "ab");
		assertTrue(narrow > 0 && narrow < wide);
		// Two lines give the width of "abcd" and twice the line height.
		assertEquals(new Dimension(wide, 2 * lineHeight), JcUFont.getTextDimension(font, "ab\nabcd"));
		assertEquals(JcUFont.getTextDimension(font, "ab\nabcd"), JcUWindow.getTextDimension(font, "ab\nabcd"));

		final BufferedImage drawn = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		final BufferedImage expected = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		final Graphics g = drawn.getGraphics();
		g.setFont(font);
		JcUWindow.drawString(g, "ab\nabcd", 10, 30);
		final Graphics e = expected.getGraphics();
		e.setFont(font);
		// The narrower line moves right by half the width difference: were the widths 48 and 24,
		// "ab" would start at x 22. Baseline 30 belongs to the first line, and each following line
		// sits one line height lower.
		e.drawString("ab", 10 + (wide - narrow) / 2, 30);
		e.drawString("abcd", 10, 30 + lineHeight);
		// Compares every pixel of the two 200x100 images.
		assertArrayEquals(expected.getRGB(0, 0, 200, 100, null, 0, 200), drawn.getRGB(0, 0, 200, 100, null, 0, 200));
	}

	@Test void debugBordersOnlyInDebugMode() {
		final JPanel p = new JPanel();
		JcUWindow.debugBorder(p, Color.RED);
		assertNull(p.getBorder());
		// Debug mode is static state, so it is switched off again right after the border call; the
		// border already set stays.
		JcUWindow.setDebugMode(true);
		JcUWindow.debugBorder(p, Color.RED);
		JcUWindow.setDebugMode(false);
		assertEquals(Color.RED, ((LineBorder) p.getBorder()).getLineColor());
	}

	@Test void sizeAndPlacement() {
		final JPanel p = new JPanel();
		JcUWindow.setPrefMaxSize(p, 30, 40);
		assertEquals(new Dimension(30, 40), p.getMinimumSize());
		assertEquals(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE), p.getPreferredSize());

		final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		assertEquals(screen, JcUWindow.getScreenDim());
		assertEquals(new Rectangle(0, 0, screen.width, screen.height), JcUWindow.getScreenRect());

		final JFrame w = new JFrame();
		// Sets the size and centres the window on the screen: x is (screen width - 200) / 2.
		JcUWindow.placeInScreenMid(w, 200, 100);
		assertEquals(new Rectangle((screen.width - 200) / 2, (screen.height - 100) / 2, 200, 100), w.getBounds());
		w.setBounds(0, 0, 120, 80);
		JcUWindow.centerOnScreen(w);
		assertEquals(new Rectangle((screen.width - 120) / 2, (screen.height - 80) / 2, 120, 80), w.getBounds());

		final JPanel parent = new JPanel();
		parent.setBounds(100, 100, 400, 200);
		// Centred on the parent's bounds: 100 + (400 - 120) / 2 = 240 and 100 + (200 - 80) / 2 =
		// 160.
		JcUWindow.placeInCenter(w, parent);
		assertEquals(new Rectangle(240, 160, 120, 80), w.getBounds());
		// A bare Dimension has its origin at 0,0: (400 - 120) / 2 = 140 and (200 - 80) / 2 = 60.
		JcUWindow.placeInCenter(w, new Dimension(400, 200));
		assertEquals(new Rectangle(140, 60, 120, 80), w.getBounds());
	}

	@Test void busyCursorOnTheGlassPane() {
		final JFrame f = new JFrame();
		// The test expects the wait cursor on the glass pane, which is made visible over the
		// frame.
		JcUWindow.setMouseCursor_working(f);
		assertTrue(f.getGlassPane().isVisible());
		assertEquals(Cursor.WAIT_CURSOR, f.getGlassPane().getCursor().getType());
		JcUWindow.setMouseCursor_normal(f);
		assertEquals(Cursor.DEFAULT_CURSOR, f.getGlassPane().getCursor().getType());
		assertFalse(f.getGlassPane().isVisible());
	}

	@Test void windowLookup() {
		final JFrame f = new JFrame();
		final JPanel inner = new JPanel();
		f.add(inner);
		final JPanel orphan = new JPanel();
		assertSame(f, JcUWindow.getWindowForComponent(inner));
		// A component with no window, or null, falls back to the JOptionPane root frame.
		assertSame(JOptionPane.getRootFrame(), JcUWindow.getWindowForComponent(orphan));
		assertSame(JOptionPane.getRootFrame(), JcUWindow.getWindowForComponent(null));
		assertSame(f, JcUWindow.getParentWindow(inner));
		// getParentWindow returns null instead, or the fallback passed as its second argument.
		assertNull(JcUWindow.getParentWindow(orphan));
		assertSame(f, JcUWindow.getParentWindow(orphan, f));
	}

	@Test void disposeListenerRunsWhenRemoved() throws Exception {
		final JFrame f = new JFrame();
		final JPanel p = new JPanel();
		final AtomicInteger runs = new AtomicInteger();
		JcUWindow.addDisposeListener(p, runs::incrementAndGet);
		// Adding, showing and removing run on the event thread through invokeAndWait, so each step
		// has finished before the asserts.
		SwingUtilities.invokeAndWait(() -> {
			f.add(p);
			f.pack();
			f.setVisible(true);
		});
		assertEquals(0, runs.get());
		SwingUtilities.invokeAndWait(() -> f.getContentPane().remove(p));
		// Removal from a showing frame triggers the listener; more than one run is accepted.
		assertTrue(runs.get() > 0);
		f.dispose();
	}

	@Test void mouseWheelIsPassedToTheParent() {
		final JPanel child = new JPanel();
		final JPanel parent = new JPanel();
		final List<MouseWheelEvent> got = new ArrayList<>();
		parent.addMouseWheelListener(got::add);
		JcUWindow.passMouseWheelEventsToParent(child, parent);
		// A unit scroll with amount 3 and rotation -2, at point 5,5 of the child.
		child.dispatchEvent(new MouseWheelEvent(child, MouseEvent.MOUSE_WHEEL, 0, 0, 5, 5, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, -2));
		assertEquals(1, got.size());
		// The forwarded event is re-sourced to the parent, with its amount and rotation kept.
		assertSame(parent, got.get(0).getSource());
		assertEquals(-2, got.get(0).getWheelRotation());
		assertEquals(3, got.get(0).getScrollAmount());
	}

	/**
	 * Swaps System.err for a buffer and restores it in finally, so a throwing runnable still
	 * leaves stderr as it was.
	 */
	private static String stderrOf(final Runnable pRunnable) {
		final PrintStream old = System.err;
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out, true));
		try {
			pRunnable.run();
		} finally {
			System.setErr(old);
		}
		return out.toString();
	}

	@Test void iconFromClassResource() {
		final JFrame f = new JFrame();
		// icon.png is a test resource two pixels wide, and loading it prints nothing.
		assertEquals("", stderrOf(() -> JcUWindow.setIcon(JcUWindowTest.class, "icon.png", f)));
		assertEquals(2, f.getIconImages().get(0).getWidth(null));

		final JFrame g = new JFrame();
		// A missing resource prints a warning and sets no icon.
		final String missing = stderrOf(() -> JcUWindow.setIcon(JcUWindowTest.class, "missing.png", g));
		assertTrue(missing.startsWith("Warning: resource 'missing.png' not found!"), missing);
		assertTrue(g.getIconImages().isEmpty());

		// The test's own class file exists as a resource but is not an image.
		final String invalid = stderrOf(() -> JcUWindow.setIcon(JcUWindowTest.class, "JcUWindowTest.class", g));
		assertTrue(invalid.startsWith("Warning: resource 'JcUWindowTest.class' present but not a valid image!"), invalid);
		// the place of the warning is printed after it
		assertTrue(invalid.contains("at jc.lib.gui.JcUWindow.setIcon("), invalid);
	}

	@SuppressWarnings("deprecation") @Test void messageDialogShowsTheMessage() throws Exception {
		final JLabel message = new JLabel("hello");
		// showDialog blocks until the dialog closes, so it runs in the background.
		final Thread t = inBackground(() -> JcUWindow.showDialog(null, message, "msg", JcEMessageType.WARNING_MESSAGE, null));
		// The shown dialog's content pane holds the JOptionPane as its first child.
		final JOptionPane pane = (JOptionPane) click("msg", "OK").getContentPane().getComponent(0);
		// A finished thread after join proves that pressing OK ended the blocking call.
		t.join(5000);
		assertFalse(t.isAlive());
		assertEquals(JOptionPane.WARNING_MESSAGE, pane.getMessageType());
		assertSame(message, pane.getMessage());
	}

	@Test void modalDialogClosesOnEventAndEscape() throws Exception {
		final JcEvent<String> event = new JcEvent<>();
		final JLabel message = new JLabel("m");
		final Thread t = inBackground(() -> JcUWindow.showDialog(null, message, "event", JcEDefaultCloseOperation.DISPOSE, event));
		waitForDialog("event");
		// Triggering the event from the test thread closes the dialog and lets showDialog return.
		event.trigger("close");
		t.join(5000);
		assertFalse(t.isAlive());
		// The dialog holding the message is disposed, as DISPOSE requests.
		assertFalse(SwingUtilities.getWindowAncestor(message).isDisplayable());

		final JFrame f = new JFrame();
		// A frame given as content contributes its content pane to the dialog, which is modal;
		// with DO_NOTHING, Escape leaves the dialog open.
		final JcGResultDialog d = JcUWindow.createDialog(null, f, "escape", JcEDefaultCloseOperation.DO_NOTHING);
		assertSame(f.getContentPane(), d.getContentPane2().getComponent(0));
		assertTrue(d.isModal());
		assertFalse(findButton(d, "OK").isShowing());
		press(d, ESCAPE);
		assertTrue(d.isDisplayable());
		d.dispose();
		final JcGResultDialog hidden = JcUWindow.createDialog(null, new JLabel("m"), "escape", JcEDefaultCloseOperation.HIDE);
		// Made modeless before it is shown, so setVisible does not block the test thread.
		hidden.setModal(false);
		hidden.setVisible(true);
		press(hidden, ESCAPE);
		assertFalse(hidden.isVisible());
		assertTrue(hidden.isDisplayable());
		hidden.dispose();
		// Without an operation, Escape disposes the dialog.
		final JcGResultDialog disposed = JcUWindow.createDialog(null, new JLabel("m"), "escape");
		press(disposed, ESCAPE);
		assertFalse(disposed.isDisplayable());
	}

	@Test void confirmAnswersOkOrCancel() throws Exception {
		for (final String button : new String[] { "OK", "Cancel" }) {
			final JcGResultDialog d = JcUWindow.createConfirm(null, new JLabel("sure?"), "confirm", JcEDefaultCloseOperation.DISPOSE);
			// The modal setVisible blocks, so it runs in the background while the button is
			// clicked.
			final Thread t = inBackground(() -> d.setVisible(true));
			click("confirm", button);
			t.join(5000);
			assertFalse(t.isAlive());
			// isConfirmed is true after OK and false after Cancel.
			assertEquals(button.equals("OK"), d.isConfirmed());
		}
	}

	private static void mouse(final Component pComp, final int pId, final int pX, final int pY, final int pScreenX, final int pScreenY) {
		// Button 1 is held and the click count is one; component and screen coordinates are set
		// separately so the edge position and the movement can differ.
		pComp.dispatchEvent(new MouseEvent(pComp, pId, 0, InputEvent.BUTTON1_DOWN_MASK, pX, pY, pScreenX, pScreenY, 1, false, MouseEvent.BUTTON1));
	}

	@Test void mouseDragMovesAndResizes() {
		final AtomicInteger calls = new AtomicInteger();
		final JPanel moved = new JPanel();
		moved.setBounds(10, 10, 100, 50);
		JcUWindow.addComponentMouseDrag(moved, true, calls::incrementAndGet);
		// Point 50,25 of a 100x50 panel is far from the right and bottom edges, so the panel
		// moves: a screen offset of 20,30 puts it at 30,40.
		mouse(moved, MouseEvent.MOUSE_PRESSED, 50, 25, 500, 500);
		mouse(moved, MouseEvent.MOUSE_DRAGGED, 50, 25, 520, 530);
		assertEquals(new Rectangle(30, 40, 100, 50), moved.getBounds());
		assertEquals(1, calls.get());

		// Point 99,49 lies at the bottom-right corner, so both sides grow by the offset 10,5 to
		// 110x55 while the location stays.
		mouse(moved, MouseEvent.MOUSE_PRESSED, 99, 49, 600, 600);
		mouse(moved, MouseEvent.MOUSE_DRAGGED, 99, 49, 610, 605);
		assertEquals(new Rectangle(30, 40, 110, 55), moved.getBounds());
		assertEquals(2, calls.get());

		final JPanel fixed = new JPanel();
		fixed.setBounds(10, 10, 100, 50);
		JcUWindow.addComponentMouseDrag(fixed, false, calls::incrementAndGet);
		// With resizing off, the same corner press moves the panel by 10,5 to 20,15.
		mouse(fixed, MouseEvent.MOUSE_PRESSED, 99, 49, 600, 600);
		mouse(fixed, MouseEvent.MOUSE_DRAGGED, 99, 49, 610, 605);
		assertEquals(new Rectangle(20, 15, 100, 50), fixed.getBounds());
	}

	@Test void mainShowsBothDialogsAndEnds() throws Exception {
		final Thread main = inBackground(() -> JcUWindow.main(new String[0]));
		// main first shows a dialog titled aaa that holds a go button, and it is answered with OK.
		assertNotNull(findButton(click("aaa", "OK"), "go"));
		final JDialog lol = waitForDialog("lol");
		assertNotNull(findButton(lol, "stop"));
		// Escape on the second dialog, run on the event thread, is what lets main end.
		SwingUtilities.invokeAndWait(() -> press(lol, ESCAPE));
		main.join(5000);
		assertFalse(main.isAlive());
	}
}
