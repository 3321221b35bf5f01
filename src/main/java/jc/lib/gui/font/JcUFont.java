/*
 * Measures text in a given font without any visible component, using the metrics of an off-screen
 * image.
 */
package jc.lib.gui.font;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

public class JcUFont {
	private static FontMetrics getFontMetrics(final Font pFont) {
		// The 1x1 image serves only as a source of a Graphics for metrics, and that Graphics is
		// disposed once they are read.
		final Graphics g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).getGraphics();
		final FontMetrics fm = g.getFontMetrics(pFont);
		g.dispose();
		return fm;
	}

	/**
	 * @return width of the widest line and height of one line times the number of lines
	 */
	public static Dimension getTextDimension(final Font pFont, final String pString) {
		final FontMetrics fm = getFontMetrics(pFont);
		// split drops trailing empty pieces, so "a\n" counts as one line, and "" counts as one
		// empty line of width 0.
		final String[] lines = pString.split("\n");
		int width = 0;
		for (final String l : lines) {
			width = Math.max(width, fm.stringWidth(l));
		}
		return new Dimension(width, fm.getHeight() * lines.length);
	}

	public static int getTextWidth(final Font pFont, final String pString) {
		return getFontMetrics(pFont).stringWidth(pString);
	}
}
