package prideLix;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws a line of text as a web link.
 */
final class LinkBanner {

    /**
     * The text is centred on x with its top at y, underlined in the current colour. The two
     * trailing numbers are not used.
     */
    final void drawLink(Graphics g, String text, int x, int y, int gap, int size) {
        Font font = g.getFont();
        int half = font.stringWidth(text) / 2;
        // One pixel below the baseline puts the line under the letters, across the full measured
        // width.
        int line = y + font.getBaselinePosition() + 1;
        g.drawString(text, x, y, Graphics.HCENTER | Graphics.TOP);
        g.drawLine(x - half, line, x + half, line);
    }
}
