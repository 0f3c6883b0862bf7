/*
 * Loads bitmap fonts from image and metric resources on demand, caches them by font ID, and uses
 * them to wrap and draw styled text, either once into a box or as a block split into pages. Each
 * method that measures or draws saves the current BitmapFont, switches to the font it needs and
 * switches back before returning, so callers keep their own font. open, nextPage, previousPage,
 * paint and close share static page state. open counts the wrapped lines and works out the page
 * size and vertical positions, the page methods move firstLine and ask RepaintManager to refresh
 * the layer, and paint draws only the current page's lines plus a page indicator. layoutText only
 * counts lines when it gets no Graphics and draws them when it gets one.
 */
package modules;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.BitmapFont;
import unnamed.ScriptEventHandler;
import unnamed.StyledText;

/**
 * Loads bitmap fonts and lays out wrapped text, split into pages when it does not fit its area.
 */
public final class PageLayout
{
    /**
     * Created font objects indexed by font ID; the array is sized on the first loadImage call to
     * the longer of the metric and image path tables.
     */
    private static Object[] fonts;
    /**
     * Font images by group (three groups) and then by index within the group; each slot is filled
     * the first time a font in it is loaded.
     */
    private static Image[][] fontImages = null;
    /**
     * Metric bytes by group, read once and shared by every font of that group.
     */
    private static byte[][] fontMetrics = null;
    /**
     * Set only while paint runs, so layoutText draws the current page's lines instead of all
     * of them.
     */
    private static boolean paintingPage = false;
    private static short currentFont;
    private static StyledText text;
    /**
     * Box of the paged block; textY switches between firstPageY for full pages and lastPageY for
     * the shorter last page.
     */
    private static short textX;
    private static short textY;
    private static short textWidth;
    private static short textHeight;
    /**
     * Vertical start for full pages and for the last page, centred separately when the block is
     * centred.
     */
    private static short firstPageY;
    private static short lastPageY;
    private static short anchor;
    /**
     * True when the wrapped text has more lines than one page holds, which narrows the text and
     * shows the indicator.
     */
    private static boolean scrollPage;
    /**
     * x, y, width and height of the indicator strip to the right of the narrowed text.
     */
    private static short[] indicatorRect;
    private static short lineCount;
    private static short linesPerPage;
    /**
     * Zero-based index of the first wrapped line on the current page; it steps by linesPerPage.
     */
    private static short firstLine;
    private static short layerId;
    private static short[] area;
    /**
     * One-character buffer that measureChar overwrites on every call.
     */
    private static StyledText charBuffer = new StyledText(1);
    private static short[] textArea;
    /**
     * Line count from the last drawText layout pass.
     */
    private static short lastLineCount = 0;
    /**
     * Set by getTextHeight from the current font as a side effect.
     */
    private static int lineHeight;

    /**
     * Expects cMIDlet.defaultFont to be ready; indicatorRect must exist before open writes
     * into it.
     */
    public static void init()
    {
        BitmapFont.setCurrent(cMIDlet.defaultFont);
        PageLayout.indicatorRect = new short[4];
    }

    /**
     * Loads font iID in three cached steps: its image by group and index, its group's metric
     * bytes, and finally the font object. Only a font created in this call becomes current. Any
     * exception stops the load and leaves the remaining slots null.
     */
    public static void loadImage(short iID)
    {
        try
        {
            // The group index must be 0, 1 or 2, because both per-group arrays hold three entries.
            short iGroup = FontTables.imageGroup[iID];
            if (PageLayout.fontImages == null)
            {
                PageLayout.fontImages = new Image[3][];
            }
            if (PageLayout.fontImages[iGroup] == null)
            {
                PageLayout.fontImages[iGroup] = new Image[FontTables.groupSizes[iGroup]];
            }
            short iImage = FontTables.imageIndex[iID];
            if (PageLayout.fontImages[iGroup][iImage] == null)
            {
                String sPath = FontTables.imagePaths[iID];
                PageLayout.fontImages[iGroup][iImage] = Image.createImage(sPath);
            }
            Image image = PageLayout.fontImages[iGroup][iImage];
            if (PageLayout.fontMetrics == null)
            {
                PageLayout.fontMetrics = new byte[3][];
            }
            if (PageLayout.fontMetrics[iGroup] == null)
            {
                String sPath = FontTables.metricPaths[iGroup];
                PageLayout.fontMetrics[iGroup] = ResourceLoader.readBytes(sPath);
            }
            byte[] metrics = PageLayout.fontMetrics[iGroup];
            if (PageLayout.fonts == null)
            {
                PageLayout.fonts = new Object[Math.max(FontTables.metricPaths.length, FontTables.imagePaths.length)];
            }
            if (PageLayout.fonts[iID] == null)
            {
                PageLayout.fonts[iID] = BitmapFont.create(image, metrics);
                BitmapFont.setCurrent(PageLayout.fonts[iID]);
            }
        }
        catch (Exception ignored) {}
    }

    /**
     * Prepares a paged text block in the given area with font 0; iFontID and iColor are not
     * read. Must run after font 0 is loaded.
     */
    public static void open(short iFontID, short iLayerID, StyledText sText, short iAreaID, int iColor, short iIndicatorWidth)
    {
        // Entries 3 to 6 of a layout rect hold x, y, width and height.
        PageLayout.area = LayoutTable.rects[iAreaID];
        short iX = PageLayout.area[3];
        short iY = PageLayout.area[4];
        short iWidth = PageLayout.area[5];
        short iHeight = PageLayout.area[6];
        Object previousFont = BitmapFont.getCurrent();
        // Lines are measured with font 0; the caller's font is restored at the end of open.
        BitmapFont.setCurrent(PageLayout.fonts[0]);
        PageLayout.currentFont = 0;
        PageLayout.text = sText;
        // 19 includes VCENTER, which requests vertical centring and is cleared below once the
        // centred positions are worked out.
        PageLayout.anchor = 19;
        PageLayout.textX = iX;
        PageLayout.lastPageY = iY;
        PageLayout.firstPageY = iY;
        PageLayout.textY = iY;
        PageLayout.textWidth = iWidth;
        PageLayout.textHeight = iHeight;
        // Integer division, for example height 100 with line height 14 gives 7 lines per page.
        PageLayout.linesPerPage = (short) (iHeight / BitmapFont.getLineHeight());
        PageLayout.firstLine = 0;
        // Counting pass with no Graphics, so nothing is drawn.
        PageLayout.lineCount = (short) PageLayout.layoutText(null, (short) 0, PageLayout.text, PageLayout.textX, iY, PageLayout.textWidth, PageLayout.anchor);
        if (PageLayout.linesPerPage < PageLayout.lineCount)
        {
            // the text needs several pages: leave room for the page indicator
            PageLayout.scrollPage = true;
            // Narrowing the width can make more lines wrap, so the text is counted again. For
            // example, width 200 with indicator width 16 leaves 184.
            PageLayout.textWidth -= iIndicatorWidth;
            PageLayout.lineCount = (short) PageLayout.layoutText(null, (short) 0, PageLayout.text, PageLayout.textX, iY, PageLayout.textWidth, PageLayout.anchor);
            PageLayout.indicatorRect[0] = (short) (PageLayout.textX + PageLayout.textWidth);
            PageLayout.indicatorRect[1] = iY;
            PageLayout.indicatorRect[2] = iIndicatorWidth;
            PageLayout.indicatorRect[3] = PageLayout.textHeight;
        }
        else
        {
            PageLayout.scrollPage = false;
        }
        if ((PageLayout.anchor & Graphics.VCENTER) != 0)
        {
            if (PageLayout.scrollPage)
            {
                PageLayout.firstPageY = (short) PageLayout.getCenterY(iY, PageLayout.textHeight, PageLayout.linesPerPage);
                // The last page is centred for its remaining lines. For example, 17 lines at 7 per
                // page leave 3 lines on the last page.
                PageLayout.lastPageY = (short) PageLayout.getCenterY(iY, PageLayout.textHeight, PageLayout.lineCount % PageLayout.linesPerPage);
                PageLayout.textY = PageLayout.firstPageY;
            }
            else
            {
                short iCenterY = (short) PageLayout.getCenterY(iY, PageLayout.textHeight, PageLayout.lineCount);
                PageLayout.textY = iCenterY;
                PageLayout.lastPageY = iCenterY;
                PageLayout.firstPageY = iCenterY;
            }
        }
        // This turns 19 into 17 (TOP and HCENTER), which drawLines places at the horizontal centre
        // of the box.
        PageLayout.anchor &= ~Graphics.VCENTER;
        PageLayout.layerId = iLayerID;
        // Marks the layer active and queues it, so the next paintAll draws it.
        RepaintManager.show(iLayerID);
        BitmapFont.setCurrent(previousFont);
    }

    public static void close()
    {
        RepaintManager.hide(PageLayout.layerId);
    }

    /**
     * Moves forward only while lines remain past the current page. With 17 lines and 7 per page,
     * firstLine goes 0 to 7, then 7 to 14 with textY set to lastPageY because only 3 lines are
     * left. At 14 it stays put.
     */
    public static void nextPage()
    {
        if (PageLayout.lineCount - PageLayout.firstLine > PageLayout.linesPerPage)
        {
            PageLayout.firstLine += PageLayout.linesPerPage;
            if (PageLayout.lineCount - PageLayout.firstLine < PageLayout.linesPerPage)
            {
                PageLayout.textY = PageLayout.lastPageY;
            }
            RepaintManager.refresh(PageLayout.layerId);
        }
    }

    /**
     * Steps firstLine back one page, clamps it at 0 and restores the full-page y. A refresh is
     * requested only when it was not already on the first page.
     */
    public static void previousPage()
    {
        if (PageLayout.firstLine > 0)
        {
            RepaintManager.refresh(PageLayout.layerId);
        }
        PageLayout.firstLine -= PageLayout.linesPerPage;
        PageLayout.textY = PageLayout.firstPageY;
        if (PageLayout.firstLine <= 0)
        {
            PageLayout.firstLine = 0;
        }
    }

    /**
     * One-based page number; firstLine 7 with 7 lines per page gives page 2.
     */
    public static int getPage()
    {
        return PageLayout.firstLine / PageLayout.linesPerPage + 1;
    }

    /**
     * Rounds up: 17 lines at 7 per page gives 2 full pages plus a remainder, so 3.
     */
    public static int getPageCount()
    {
        int iPages = PageLayout.lineCount / PageLayout.linesPerPage;
        if (PageLayout.lineCount % PageLayout.linesPerPage != 0)
        {
            iPages++;
        }
        return iPages;
    }

    /**
     * The paintingPage flag makes layoutText draw only the current page's slice of lines.
     */
    public static void paint(Graphics graphics)
    {
        PageLayout.paintingPage = true;
        Object previousFont = BitmapFont.getCurrent();
        BitmapFont.setCurrent(PageLayout.fonts[0]);
        PageLayout.layoutText(graphics, (short) 0, PageLayout.text, PageLayout.textX, PageLayout.textY, PageLayout.textWidth, PageLayout.anchor);
        if (PageLayout.scrollPage)
        {
            // The indicator gets the one-based current page and the total page count.
            ScriptEventHandler.paintPageIndicator(graphics, PageLayout.indicatorRect, (short) (PageLayout.firstLine / PageLayout.linesPerPage + 1), (short) PageLayout.getPageCount());
        }
        BitmapFont.setCurrent(previousFont);
        PageLayout.paintingPage = false;
    }

    /**
     * The shared one-character buffer is overwritten on every call.
     */
    public static int measureChar(short iFontID, char cChar)
    {
        PageLayout.charBuffer.setLength(1);
        PageLayout.charBuffer.setCharAt(0, cChar);
        return PageLayout.measureText(iFontID, PageLayout.charBuffer);
    }

    public static int measureText(short iFontID, StyledText sText)
    {
        Object previousFont = BitmapFont.getCurrent();
        BitmapFont.setCurrent(PageLayout.fonts[iFontID]);
        int iWidth = BitmapFont.stringWidth(sText);
        BitmapFont.setCurrent(previousFont);
        return iWidth;
    }

    /**
     * With a null Graphics nothing is drawn, but the font is still switched and then restored.
     */
    public static void drawAt(Graphics graphics, short iFontID, StyledText sText, int iX, int iY, int iAnchor)
    {
        Object previousFont = BitmapFont.getCurrent();
        BitmapFont.setCurrent(PageLayout.fonts[iFontID]);
        if (graphics != null)
        {
            BitmapFont.setGraphics(graphics);
            PageLayout.applyClip(graphics);
            BitmapFont.drawString(sText, iX, iY, iAnchor);
        }
        BitmapFont.setCurrent(previousFont);
    }

    /**
     * Two passes: the first counts lines with no Graphics, the second draws them centred. For
     * example, box height 40 and text height 26 start the text at iY + 7 + 1.
     */
    public static int drawText(Graphics graphics, short iFontID, StyledText sText, int iX, int iY, int iWidth, int iHeight, int iAnchor)
    {
        PageLayout.lastLineCount = (short) PageLayout.layoutText(null, iFontID, sText, iX, iY, iWidth, iAnchor);
        Object previousFont = BitmapFont.getCurrent();
        BitmapFont.setCurrent(PageLayout.fonts[iFontID]);
        // getTextHeight reads the current font, so the requested font is made current just for
        // this measurement.
        int iTextHeight = PageLayout.getTextHeight(PageLayout.lastLineCount);
        BitmapFont.setCurrent(previousFont);
        // vertically centre the wrapped lines inside the box
        return PageLayout.layoutText(graphics, iFontID, sText, iX, iY + (iHeight - iTextHeight) / 2 + 1, iWidth, iAnchor);
    }

    /**
     * The area rect supplies x, y, width and height from entries 3 to 6.
     */
    public static int drawLine(Graphics graphics, short iFontID, StyledText sText, short iAreaID, int iAnchor)
    {
        PageLayout.textArea = LayoutTable.rects[iAreaID];
        return PageLayout.drawText(graphics, iFontID, sText, PageLayout.textArea[3], PageLayout.textArea[4], PageLayout.textArea[5], PageLayout.textArea[6], iAnchor);
    }

    /**
     * Always uses font 1 with anchor 17, so each line is centred on iX + iWidth / 2.
     */
    public static int drawAligned(Graphics graphics, StyledText sText, int iX, int iY, int iWidth)
    {
        return PageLayout.layoutText(graphics, (short) 1, sText, iX, iY, iWidth, 17);
    }

    /**
     * Wraps the text to the given width and draws it when a graphics context is given.
     * Returns the number of wrapped lines.
     */
    private static int layoutText(Graphics graphics, short iFontID, StyledText sText, int iX, int iY, int iWidth, int iAnchor)
    {
        // The wrap result keeps the line count in element 0, which is returned, and line indices
        // start at 1.
        Object previousFont = BitmapFont.getCurrent();
        BitmapFont.setCurrent(PageLayout.fonts[iFontID]);
        short[] lines = BitmapFont.wrapLines(sText, null, iWidth, (short) 92);
        if (PageLayout.paintingPage)
        {
            int iVisible;
            // While painting a page, the visible count is the lines left after firstLine, capped
            // at one page. This uses the lineCount from open, so 17 lines with firstLine 14 gives
            // 3.
            if ((iVisible = PageLayout.lineCount - PageLayout.firstLine) > PageLayout.linesPerPage)
            {
                iVisible = PageLayout.linesPerPage;
            }
            // Adding 1 skips element 0 of the wrap result, which holds the count.
            PageLayout.drawLines(graphics, sText, lines, PageLayout.firstLine + 1, iVisible, iX, iY, iWidth, iAnchor);
        }
        else
        {
            PageLayout.drawLines(graphics, sText, lines, 1, lines[0], iX, iY, iWidth, iAnchor);
        }
        BitmapFont.setCurrent(previousFont);
        return lines[0];
    }

    /**
     * Line height minus leading, which is the height of one line without the gap below it.
     */
    public static int getFontHeight(short iFontID)
    {
        Object previousFont = BitmapFont.getCurrent();
        BitmapFont.setCurrent(PageLayout.fonts[iFontID]);
        int iHeight = BitmapFont.getLineHeight() - BitmapFont.getLeading();
        BitmapFont.setCurrent(previousFont);
        return iHeight;
    }

    public static Object getFont(short iFontID)
    {
        return PageLayout.fonts[iFontID];
    }

    /**
     * n lines take n - 1 full line heights plus one line without leading. For example, line height
     * 14, leading 2 and 3 lines give 28 + 12 = 40.
     */
    private static int getTextHeight(int iLines)
    {
        return (PageLayout.lineHeight = BitmapFont.getLineHeight()) * (iLines - 1) + (PageLayout.lineHeight - BitmapFont.getLeading());
    }

    /**
     * For example, y 10, height 100 and text height 40 give 10 + 30 = 40.
     */
    private static int getCenterY(int iY, int iHeight, int iLines)
    {
        return iY + (iHeight - PageLayout.getTextHeight(iLines)) / 2;
    }

    private static void drawLines(Graphics graphics, StyledText sText, short[] lines, int iFirst, int iCount, int iX, int iY, int iWidth, int iAnchor)
    {
        // Text equal to TextConstants.EMPTY draws nothing, even when a Graphics is given.
        if (sText.compareTo(TextConstants.EMPTY) == 0)
        {
            return;
        }
        if (graphics != null)
        {
            int iLineX;
            // VCENTER is masked off; 17, 20 and 24 pick the x reference at the centre, left and
            // right edge of the box.
            switch (iAnchor & ~Graphics.VCENTER)
            {
                case 17:
                    iLineX = iX + (iWidth >> 1);
                    break;
                case 20:
                    iLineX = iX;
                    break;
                case 24:
                    iLineX = iX + iWidth;
                    break;
                default:
                    // Any other anchor puts the x reference at 0.
                    iLineX = 0;
                    break;
            }
            BitmapFont.setGraphics(graphics);
            // A clip set in LayoutTable.clipRect replaces the Graphics clip; paintAll resets it to
            // null after each layer.
            PageLayout.applyClip(graphics);
            BitmapFont.drawLines(sText, lines, iFirst, iCount, iLineX, iY, iAnchor);
        }
    }

    private static void applyClip(Graphics graphics)
    {
        if (LayoutTable.clipRect != null)
        {
            RepaintManager.setClip(graphics, LayoutTable.clipRect[0], LayoutTable.clipRect[1], LayoutTable.clipRect[2], LayoutTable.clipRect[3]);
        }
    }
}
