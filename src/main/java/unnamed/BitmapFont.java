package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Text drawn from a font image: the glyphs stand side by side in one strip, and the metrics give
 * the glyph height, the leading, then for each glyph its character, x in the strip and width
 * (height, leading: one byte each; count: two bytes; each glyph: char and x two bytes, width one
 * byte). The static methods work on the current font.
 */
public final class BitmapFont {

    private static BitmapFont current;
    private static Graphics graphics;
    /**
     * Static, so the break character set by the last wrapLines call also applies to every later
     * width and draw, of any font.
     */
    private static int breakChar = '\\';

    private final Image image;
    private final int height;
    private final int leading;
    private final char[] chars;
    private final int[] xs;
    private final int[] widths;

    /**
     * Glyph i's five bytes start at 4 + 5 * i, so glyph 2 starts at byte 14. The metrics must hold
     * 4 + 5 * count bytes.
     */
    private BitmapFont(Image image, byte[] metrics) {
        this.image = image;
        height = metrics[0] & 0xff;
        leading = metrics[1] & 0xff;
        // Two bytes, high first: 0x01 then 0x02 give 258 glyphs.
        int count = ((metrics[2] & 0xff) << 8) | (metrics[3] & 0xff);
        chars = new char[count];
        xs = new int[count];
        widths = new int[count];
        for (int i = 0; i < count; i++) {
            int at = 4 + i * 5;
            chars[i] = (char) (((metrics[at] & 0xff) << 8) | (metrics[at + 1] & 0xff));
            xs[i] = ((metrics[at + 2] & 0xff) << 8) | (metrics[at + 3] & 0xff);
            widths[i] = metrics[at + 4] & 0xff;
        }
    }

    public static Object create(Image image, byte[] metrics) {
        return new BitmapFont(image, metrics);
    }

    public static void setCurrent(Object font) {
        current = (BitmapFont) font;
    }

    public static Object getCurrent() {
        return current;
    }

    public static void setGraphics(Graphics g) {
        graphics = g;
    }

    public static int getLineHeight() {
        return current.height + current.leading;
    }

    public static int getLeading() {
        return current.leading;
    }

    /** The glyph of c; the chars are sorted. A character the font lacks is drawn as '?'. */
    private int glyph(char c) {
        // Binary search: the metrics must list chars in ascending order, or characters the font
        // has are missed and drawn as '?'.
        int low = 0;
        int high = chars.length - 1;
        while (low <= high) {
            int middle = (low + high) >>> 1;
            if (chars[middle] < c) {
                low = middle + 1;
            } else if (chars[middle] > c) {
                high = middle - 1;
            } else {
                return middle;
            }
        }
        // Without a '?' glyph the result is -1, and the character takes no width and is not drawn.
        // The check on '?' also stops the fallback after one step.
        return c == '?' ? -1 : glyph('?');
    }

    private int charWidth(char c) {
        int g = glyph(c);
        // The break character takes no room even if the font has a glyph for it.
        return c == breakChar || g < 0 ? 0 : widths[g];
    }

    private int width(StyledText text, int start, int end) {
        int w = 0;
        for (int i = start; i < end; i++) {
            w += charWidth(text.charAt(i));
        }
        return w;
    }

    public static int stringWidth(StyledText text) {
        return current.width(text, 0, text.length());
    }

    /**
     * Anchors as in Graphics: HCENTER or RIGHT move x, VCENTER, BOTTOM or BASELINE move y.
     */
    public static void drawString(StyledText text, int x, int y, int anchor) {
        current.draw(text, 0, text.length(), x, y, anchor);
    }

    private void draw(StyledText text, int start, int end, int x, int y, int anchor) {
        if ((anchor & Graphics.HCENTER) != 0) {
            // Halving rounds down: a text 15 pixels wide moves 7 to the left.
            x -= width(text, start, end) / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= width(text, start, end);
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            // BASELINE is taken as the bottom of the glyph cell; the metrics hold no baseline.
            y -= height / 2;
        } else if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0) {
            y -= height;
        }
        for (int i = start; i < end; i++) {
            char c = text.charAt(i);
            int g = glyph(c);
            if (g >= 0 && c != breakChar) {
                // Each glyph is cut from the strip at its x, at full font height; the anchor is
                // already applied, so it is drawn from its top left.
                graphics.drawRegion(image, xs[g], 0, widths[g], height, 0, x, y,
                        Graphics.TOP | Graphics.LEFT);
                x += widths[g];
            }
        }
    }

    /**
     * Breaks text into lines no wider than width, at spaces where it can and always at the break
     * character. The result holds the line count at 0, then for each line the index just past its
     * last character; a space or break character there is skipped by the next line.
     */
    public static short[] wrapLines(StyledText text, short[] lines, int width, short separator) {
        breakChar = separator;
        // Slot 0 holds the count and each line takes at least one character, so length + 1 slots
        // always suffice.
        short[] ends = new short[text.length() + 2];
        int count = 0;
        int pos = 0;
        int length = text.length();
        while (pos < length) {
            int w = 0;
            int lastSpace = -1;
            int i = pos;
            while (i < length && text.charAt(i) != separator) {
                int cw = current.charWidth(text.charAt(i));
                // A line's first character is taken even when it is wider than width, so no line
                // is empty and pos always moves on.
                if (w + cw > width && i > pos) {
                    break;
                }
                if (text.charAt(i) == ' ') {
                    lastSpace = i;
                }
                w += cw;
                i++;
            }
            // A word cut by the width goes to the next line whole, unless it is the line's only one
            boolean inWord = i < length && text.charAt(i) != separator && text.charAt(i) != ' ';
            // A space at the line's own start is no break point. Example: in "ab cd", where only
            // "ab c" fits, the line ends at the space (index 2) and the next starts at 3.
            int end = inWord && lastSpace > pos ? lastSpace : i;
            ends[++count] = (short) end;
            pos = end;
            // Only one space or break character is skipped; a second one starts the next line.
            if (pos < length && (text.charAt(pos) == ' ' || text.charAt(pos) == separator)) {
                pos++;
            }
        }
        ends[0] = (short) count;
        return ends;
    }

    /**
     * Draws count lines from line index first of lines (as wrapLines gives them), one line
     * height apart, each anchored at x like drawString.
     */
    public static void drawLines(StyledText text, short[] lines, int first, int count, int x, int y,
                                 int anchor) {
        // Line indexes run from 1 to lines[0]; a count that reaches past the last line draws fewer
        // lines.
        for (int k = first; k < first + count && k <= lines[0]; k++) {
            int start = 0;
            if (k > 1) {
                // A line starts just past the previous end, and past the space or break character
                // there; the break character is the one the last wrapLines set.
                start = lines[k - 1];
                if (start < text.length()
                        && (text.charAt(start) == ' ' || text.charAt(start) == breakChar)) {
                    start++;
                }
            }
            // VCENTER is dropped, so no line is shifted by half a height; y then steps down one
            // line height.
            current.draw(text, start, lines[k], x, y, anchor & ~Graphics.VCENTER);
            y += current.height + current.leading;
        }
    }
}
