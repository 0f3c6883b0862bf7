/*
 * Draws filled, bordered rectangles, either at given coordinates or at the x, y, width and height
 * stored in entries 3 to 6 of a LayoutTable.rects row, with an optional offset added.
 */
package modules;

import javax.microedition.lcdui.Graphics;

public final class GraphicsUtil
{
    private static short[] rect;
    
    private static short[] entry;
    
    public static void drawFrame(Graphics graphics, int x, int y, int w, int h,
								 int fill, int border, int thickness) {
		// When LayoutTable holds a clip rectangle, drawing is limited to it first.
		if ((rect = LayoutTable.clipRect) != null) {
			RepaintManager.intersectClip(graphics,rect[0],rect[1],rect[2],rect[3]);}
        
		// A negative colour skips that part, so a fill of -1 draws only the border.
		if (fill >= 0) {
			graphics.setColor(fill);
			graphics.fillRect(x, y, w, h);
		}
        
		// The border lies outside the box. With x=10, y=20, w=30, h=5 and thickness 2, the top
		// strip covers x 8 to 41 and y 18 to 19, and the bottom strip covers y 25 to 26.
		if (border >= 0) {
			graphics.setColor(border);
			graphics.fillRect(x - thickness, y - thickness,
							  w + (thickness << 1), thickness);
			graphics.fillRect(x - thickness, y + h,
							  w + (thickness << 1), thickness);
			graphics.fillRect(x - thickness, y, thickness, h);
			graphics.fillRect(x + w, y, thickness, h + thickness);
		}
	}
    
    
    public static void drawRowFrame(Graphics graphics, short entryIndex,
								  int fill, int border, int thickness) {
		entry = LayoutTable.rects[entryIndex];
		drawFrame(graphics, entry[3], entry[4], entry[5], entry[6],
                  fill, border, thickness);
	}
    
    
    public static void drawRowFrameOffset(Graphics graphics, short entryIndex,
										int dx, int dy, int dw, int dh,
										int fill, int border, int thickness) {
		entry = LayoutTable.rects[entryIndex];
		drawFrame(graphics, entry[3] + dx, entry[4] + dy, entry[5] + dw,
                  entry[6] + dh, fill, border, thickness);
	}
}
