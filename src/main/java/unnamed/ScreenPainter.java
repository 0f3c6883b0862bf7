/*
 * Paints every numbered screen layer of the game onto a MIDP Graphics. paintLayer takes a layer id
 * and runs it through its own switch, then paintOverlayLayer, then paintWidgetLayer; no id appears
 * in more than one of the three switches, so at most one of them draws for a given id. Nearly
 * every case is built from the same parts: whole-screen fills and framed rows from GraphicsUtil,
 * elements and sprite frames from LayoutTable, and text from PageLayout. These are placed by rows
 * of LayoutTable.rects, whose columns 3, 4, 5 and 6 the code uses as x, y, width and height. What
 * to draw is read from GameState, EventTimer, TextInput, Gauge, MapLayers and StageScreen, and
 * cases 43, 98 and 144 write results back into GameState. Colour tables are filled once in the
 * static initializer, while intermediate results such as caret geometry and the current score row
 * are kept in static fields that later helper calls in the same paint read.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import modules.Controls;
import modules.EventTimer;
import modules.Flags;
import modules.GraphicsUtil;
import modules.Layout;
import modules.LayoutTable;
import modules.PageLayout;
import modules.Panel;
import modules.ProgressTimer;
import modules.TextInput;

/**
 * Static screen-rendering handler that paints every screen layer.
 */
public final class ScreenPainter extends ScriptEventHandler {

    /**
     * Four colours indexed by GameState.themeIndex and read by case 123, setThemeColor and
     * drawModePanel. drawModeBadge passes the same four values as literals, one per group of game
     * modes, so editing an entry here does not change the badges.
     */
    private static int[] panelColors = new int[]{13963013, 2964626, 8309521, 14470914};
    /**
     * paletteA to paletteD are read only through palettes; each supplies the four nested fill
     * colours of one meter segment in case 232.
     */
    private static int[] paletteA;
    private static int[] paletteB;
    private static int[] paletteC;
    private static int[] paletteD;
    /**
     * palettes[i] colours level i of the meter in case 232, so GameState.levelCount above 4 would
     * index past the end of this array. The entries are references to the arrays above, not
     * copies, so a write to paletteA also shows through palettes[0].
     */
    private static int[][] palettes;

    /**
     * Two-colour pairs for the two fills of the gauge in case 229. Each drawFrame call there
     * passes index 1 before index 0, in the same argument slots for both tables.
     */
    private static int[] tintA;
    private static int[] tintB;

    /**
     * inputText through pendingWidth hold what case 281 measures. inputText is refreshed on every
     * run of that case, and the caret values only when the blink phase is 0. Nothing else in this
     * class reads them, so their values between paints carry no meaning.
     */
    private static StyledText inputText;
    private static int caretOffset;
    private static int caretX;
    private static int caretY;
    private static int caretWidth;
    private static int inputWidth;
    private static int pendingWidth;
    /**
     * Created once by Strings.allocate(1) and afterwards only passed to GameState.setText, so case
     * 281 works on this one object every frame instead of creating a new one.
     */
    private static StyledText pendingText;
    /**
     * Set by textFor to the label it returns; it is overwritten for every menu item drawn.
     */
    private static StyledText lastText;
    /**
     * Text style for one row in case 20: 1 for ordinary rows, 0 for the row at the current
     * player's rank. It is passed straight to PageLayout.drawAt.
     */
    private static short rowHighlight;
    /**
     * Horizontal offset of the sliding strips in case 1. It is negative while they move in, and 0
     * once the progress reaches 95.
     */
    private static int slideOffset;
    private static StyledText dialogText;
    private static StyledText dashText;
    /**
     * Scratch values of the gauge screens: levelsLeft for case 225; footerY, iconId, iconState and
     * tickY for case 229; tickGap for drawValue.
     */
    private static int levelsLeft;
    private static int footerY;
    private static int iconId;
    private static int iconState;
    private static int tickY;
    private static int tickGap;
    private static int titleIndex;
    private static StyledText detailText;
    private static StyledText hintText;
    private static int levelNumber;
    private static short cellState;
    private static int taskTitleIndex;
    private static int taskTitleGroup;
    private static short checkState;
    private static StyledText itemText;
    /**
     * Vertical offset of the case 71 row being drawn. After the loop it keeps the last row's value
     * until case 71 runs again.
     */
    private static int rowY;
    private static int avatarX;
    /**
     * Text anchor chosen by drawPlayerCaption from altMode, either 17 or 20.
     */
    private static int nameAnchor;
    private static StyledText subtitleText;

    static {
        // Runs once at class load. It fills the meter palettes and gauge tints and creates the
        // shared pendingText and dashText objects. The zero assignments restate the Java defaults
        // for the scratch fields.
        paletteA = new int[4];
        paletteA[0] = 229431;
        paletteA[1] = 177724;
        paletteA[2] = 124481;
        paletteA[3] = 1375060;
        paletteB = new int[4];
        paletteB[0] = 677631;
        paletteB[1] = 430079;
        paletteB[2] = 246527;
        paletteB[3] = 58879;

        paletteC = new int[4];
        paletteC[0] = 9769465;
        paletteC[1] = 10764287;
        paletteC[2] = 11431167;
        paletteC[3] = 11831807;

        paletteD = new int[4];
        paletteD[0] = 14030129;
        paletteD[1] = 14107734;
        paletteD[2] = 14053498;
        paletteD[3] = 14061202;

        palettes = new int[4][];
        palettes[0] = paletteA;
        palettes[1] = paletteB;
        palettes[2] = paletteC;
        palettes[3] = paletteD;

        tintA = new int[2];
        tintA[0] = 46308;
        tintA[1] = 782847;
        tintB = new int[2];
        tintB[0] = 12821760;
        tintB[1] = 16580352;

        pendingText = Strings.allocate(1);
        rowHighlight = 0;
        slideOffset = 0;
        // A one-character prefix. Case 221 appends each level label to GameState.copyOf(dashText)
        // rather than to dashText itself.
        dashText = new StyledText("-");
        levelsLeft = 0;
        footerY = 0;
        tickY = 0;
        tickGap = 0;
        titleIndex = 0;
        cellState = 0;
        checkState = 0;
        rowY = 0;
        avatarX = 0;
        nameAnchor = 0;
    }

    /**
     * Paints one screen layer by id. The id is matched in turn against this switch,
     * paintOverlayLayer and paintWidgetLayer, and ids not listed in any of them draw nothing.
     * Several cases write shared static fields (rowY, avatarX, caret values) that helper methods
     * read later, so painting must stay on a single thread.
     */
    public static void paintLayer(Graphics g, short layerId) {
        // Covers the background, menu, score list, text entry and paged screens. Every break
        // leaves this switch and still reaches the calls to paintOverlayLayer and paintWidgetLayer
        // at the end of the method.
        switch (layerId) {
            case 0: {
                // Fills the whole screen with one colour and centres text 9 of group 19 in rect
                // 189; case 2 draws the same text in rect 190.
                g.setColor(4860075);
                g.fillRect(0, 0, Controls.screenWidth, Controls.screenHeight);
                PageLayout.drawLine(g, (short) 1, Flags.text(19, 9), (short) 189, 17);
                break;

            }
            case 1: {
                // animProgress is treated as a percentage of the slide, which brings each strip in
                // from the left by the width of rect 191.
                int animProgress = ProgressTimer.getProgress();

                // Any exception thrown while drawing this layer is caught and dropped, so painting
                // still goes on to paintOverlayLayer and paintWidgetLayer.
                try {
                    if (animProgress < 95) {
                        // slideOffset = -W + (W / 100) * p, with W the width of rect 191; the
                        // integer division runs first. With W = 200 and p = 50 this gives -200 + 2
                        // * 50 = -100, and with p = 94 it gives -12. From 95 on the offset is set
                        // to 0, so the strips finish exactly in place.
                        slideOffset = -LayoutTable.rects[191][5] + LayoutTable.rects[191][5] / 100 * animProgress;
                    } else {
                        slideOffset = 0;
                    }
                    GraphicsUtil.drawFrame(g, 0, 0, Controls.screenWidth, Controls.screenHeight, 4860075, -1, 0);
                    GraphicsUtil.drawRowFrame(g, (short) 191, -1, 3679837, 1);
                    // After the full rect 191, four more calls draw strips of it. Each call passes
                    // slideOffset, a step of 0, -2, -4 or -6 and its own colour, so all four move
                    // together as slideOffset changes and later strips overlap earlier ones.
                    GraphicsUtil.drawRowFrameOffset(g, (short) 191, 0, 0, slideOffset, 0, 7896353, -1, 1);

                    GraphicsUtil.drawRowFrameOffset(g, (short) 191, 0, 1, slideOffset, -2, 9410087, -1, 1);

                    GraphicsUtil.drawRowFrameOffset(g, (short) 191, 0, 2, slideOffset, -4, 13160501, -1, 1);

                    GraphicsUtil.drawRowFrameOffset(g, (short) 191, 0, 3, slideOffset, -6, 15661118, -1, 1);
                    // The hint text is drawn over the strips only while GameState.showHint is set.
                    if (GameState.showHint) {
                        PageLayout.drawLine(g, (short) 1, Flags.text(19, 10), (short) 192, 17);
                    }
                } catch (Exception ignored) {
                }

                break;

            }
            case 2: {
                // Like case 0, but with element 0 over the fill and the caption in a framed rect
                // 190.
                GraphicsUtil.drawFrame(g, 0, 0, (short) Controls.screenWidth, (short) Controls.screenHeight, 8020137, -1, 0);
                LayoutTable.drawElement(g, 0);
                // Cases 2, 4, 263, 98, 194, 198 and 201 each draw one extra element when
                // GameState.hasBanner() is true; here it is element 582.
                if (GameState.hasBanner()) {
                    LayoutTable.drawElement(g, 582);
                }
                GraphicsUtil.drawRowFrame(g, (short) 190, 7874272, 14921981, 1);
                PageLayout.drawLine(g, (short) 1, Flags.text(19, 9), (short) 190, 17);
                break;

            }
            case 3: {
                GraphicsUtil.drawFrame(g, 0, 0, Controls.screenWidth, Controls.screenHeight, 16777215, -1, 0);

                LayoutTable.drawElement(g, 579);
                break;

            }
            case 4: {
                GraphicsUtil.drawFrame(g, 0, 0, Controls.screenWidth, Controls.screenHeight, 16777215, -1, 0);

                LayoutTable.drawElement(g, 580);
                if (GameState.hasBanner()) {
                    LayoutTable.drawElement(g, 584);
                }
                break;

            }
            case 5: {
                GraphicsUtil.drawFrame(g, 0, 0, Controls.screenWidth, Controls.screenHeight, 16777215, -1, 0);
                break;

            }
            case 7: {
                // Cases 7, 8 and 11 read timer slot 0, the left slot and metric 1; cases 10, 12
                // and 13 read slot 1, the right slot and metric 2. When the slot is done the odd
                // frame of the pair is drawn, otherwise the next even one: 7 or 8 here, 9 or 10 in
                // case 8. Cases 10 and 13 draw the same pair.
                if (EventTimer.isSlotDone(0)) {
                    drawPair(g, 7, GameState.leftSlot, Layout.getMetric(1));
                    break;
                }
                drawPair(g, 8, GameState.leftSlot, Layout.getMetric(1));
                break;

            }
            case 8: {
                if (EventTimer.isSlotDone(0)) {
                    drawPair(g, 9, GameState.leftSlot, Layout.getMetric(1));
                    break;
                }
                drawPair(g, 10, GameState.leftSlot, Layout.getMetric(1));
                break;

            }
            case 10: {
                if (EventTimer.isSlotDone(1)) {
                    drawPair(g, 3, GameState.rightSlot, Layout.getMetric(2));
                    break;
                }
                drawPair(g, 4, GameState.rightSlot, Layout.getMetric(2));
                break;

            }
            case 11: {
                if (EventTimer.isSlotDone(0)) {
                    drawPair(g, 5, GameState.leftSlot, Layout.getMetric(1));
                    break;
                }
                drawPair(g, 6, GameState.leftSlot, Layout.getMetric(1));
                break;

            }
            case 12: {
                if (EventTimer.isSlotDone(1)) {
                    drawPair(g, 1, GameState.rightSlot, Layout.getMetric(2));
                    break;
                }
                drawPair(g, 2, GameState.rightSlot, Layout.getMetric(2));
                break;

            }
            case 13: {
                if (EventTimer.isSlotDone(1)) {
                    drawPair(g, 3, GameState.rightSlot, Layout.getMetric(2));
                    break;
                }
                drawPair(g, 4, GameState.rightSlot, Layout.getMetric(2));
                break;

            }
            case 16: {
                // Cases 16 and 17 differ only in the slot passed. Game mode 1 is the one style
                // where drawStyledPanel looks at which slot it got.
                drawStyledPanel(g, GameState.rightSlot);
                break;

            }
            case 17: {
                drawStyledPanel(g, GameState.leftSlot);
                break;

            }
            case 18: {
                GraphicsUtil.drawRowFrame(g, (short) 333, 4860075, -1, 0);
                break;

            }
            case 19: {
                Panel.draw(g);
                break;

            }
            case 20: {
                // Score list screen: a full fill, the header and title, two framed columns with
                // their headers, then one name and one score per entry of GameState.playerNames.
                GraphicsUtil.drawFrame(g, 0, 0, Controls.screenWidth, Controls.screenHeight, 11977951, 8678312, 1);
                drawHeader(g);
                drawTitle(g, Flags.text(19, 11));
                GraphicsUtil.drawRowFrame(g, (short) 256, 8485314, 16777215, 2);
                GraphicsUtil.drawRowFrame(g, (short) 257, 8485314, 16777215, 2);

                LayoutTable.drawElement(g, 78);
                PageLayout.drawLine(g, (short) 1, Flags.text(19, 20), (short) 254, 20);
                PageLayout.drawLine(g, (short) 1, Flags.text(19, 24), (short) 255, 24);

                // Rows are laid out in array order, each rects[259][6] below the last, starting at
                // the y of rect 258. playerScores must be at least as long as playerNames.
                for (int i = 0; i < GameState.playerNames.length; i++) {
                    // With hideHighlight set, every row uses style 1; otherwise the row whose
                    // index equals rankOf(playerIndex) gets style 0.
                    if (GameState.hideHighlight || i != GameState.rankOf(GameState.playerIndex)) {
                        rowHighlight = 1;
                    } else {
                        rowHighlight = 0;
                    }
                    PageLayout.drawAt(g, rowHighlight, GameState.copyOf(GameState.playerNames[i]), LayoutTable.rects[258][3], LayoutTable.rects[258][4] + LayoutTable.rects[259][6] * i, 20);

                    // Scores are right-aligned by hand: x = left + width - text width. With rect
                    // 258 at x 10, width 100 and a score 18 pixels wide, x is 92, so text drawn
                    // from x ends at the rect's right edge, 110.
                    PageLayout.drawAt(g, (short) 1, GameState.numberText(GameState.playerScores[i]), LayoutTable.rects[258][3] + LayoutTable.rects[258][5] - PageLayout.measureText((short) 1, GameState.numberText(GameState.playerScores[i])), LayoutTable.rects[258][4] + LayoutTable.rects[259][6] * i, 20);
                }

                break;

            }
            case 22: {
                drawTitle(g, Flags.text(3, 7));
                break;

            }
            case 23: {
                drawTitle(g, GameState.pageTitle);
                break;

            }
            case 24: {
                // Cases 24 and 26 are identical: a frame of rect 250 with PageLayout.paint over
                // it. Case 46 uses the same paint call over rect 475.
                GraphicsUtil.drawRowFrame(g, (short) 250, 11977951, -1, 0);
                PageLayout.paint(g);
                break;

            }
            case 25: {
                // GameState.menuSelection indexes gameListMenu here, so it must be a valid index
                // of that array whenever layer 25 is painted.
                drawTitle(g, Flags.text(3, GameState.gameListMenu[GameState.menuSelection]));
                break;

            }
            case 26: {
                GraphicsUtil.drawRowFrame(g, (short) 250, 11977951, -1, 0);
                PageLayout.paint(g);
                break;

            }
            case 27: {
                // Menu lists come in two layouts. Rect 241 menus pass positions 244, 246, 247, 245
                // and 248 as up2, up1, center, down1 and down2, while rect 217 menus pass 218 to
                // 222 in order. The carousel cases call clipTo on their rect; the three-slot
                // drawSlots cases do not.
                GraphicsUtil.drawRowFrame(g, (short) 241, 8678312, -1, 0);
                LayoutTable.clipTo(241);
                drawCarousel(g, GameState.gameListMenu, (short) 244, (short) 246, (short) 247, (short) 245, (short) 248);
                break;

            }
            case 28: {
                GraphicsUtil.drawRowFrame(g, (short) 241, 8678312, -1, 0);
                LayoutTable.clipTo(241);
                drawCarousel(g, GameState.playMenu, (short) 244, (short) 246, (short) 247, (short) 245, (short) 248);
                break;

            }
            case 29: {
                GraphicsUtil.drawRowFrame(g, (short) 241, 8678312, -1, 0);
                LayoutTable.clipTo(241);
                drawCarousel(g, GameState.gameTypeMenu, (short) 244, (short) 246, (short) 247, (short) 245, (short) 248);
                break;

            }
            case 30: {
                GraphicsUtil.drawFrame(g, 0, 0, Controls.screenWidth, Controls.screenHeight, 11977951, 8678312, 1);
                drawHeader(g);
                break;

            }
            case 31: {
                GraphicsUtil.drawRowFrame(g, (short) 217, 8678312, -1, 0);
                LayoutTable.clipTo(217);
                drawCarousel(g, GameState.languageMenu, (short) 218, (short) 219, (short) 220, (short) 221, (short) 222);
                break;

            }
            case 32: {
                GraphicsUtil.drawRowFrame(g, (short) 217, 8678312, -1, 0);
                // Three-slot form of case 31 for the same menu, using only the up1, center and
                // down1 positions 219, 220 and 221.
                drawSlots(g, GameState.languageMenu, (short) 219, (short) 220, (short) 221);
                break;

            }
            case 33: {
                GraphicsUtil.drawRowFrame(g, (short) 217, 8678312, -1, 0);
                LayoutTable.clipTo(217);
                drawCarousel(g, GameState.gameListMenu, (short) 218, (short) 219, (short) 220, (short) 221, (short) 222);
                break;

            }
            case 34: {
                GraphicsUtil.drawRowFrame(g, (short) 217, 8678312, -1, 0);
                drawSlots(g, GameState.gameListMenu, (short) 219, (short) 220, (short) 221);
                break;

            }
            case 35: {
                GraphicsUtil.drawRowFrame(g, (short) 217, 8678312, -1, 0);
                LayoutTable.clipTo(217);
                drawCarousel(g, GameState.gameTypeMenu, (short) 218, (short) 219, (short) 220, (short) 221, (short) 222);
                break;

            }
            case 36: {
                GraphicsUtil.drawRowFrame(g, (short) 217, 8678312, -1, 0);
                drawSlots(g, GameState.gameTypeMenu, (short) 219, (short) 220, (short) 221);
                break;

            }
            case 37: {
                GraphicsUtil.drawRowFrame(g, (short) 217, 8678312, -1, 0);
                LayoutTable.clipTo(217);
                drawCarousel(g, GameState.playMenu, (short) 218, (short) 219, (short) 220, (short) 221, (short) 222);
                break;

            }
            case 38: {
                GraphicsUtil.drawRowFrame(g, (short) 217, 8678312, -1, 0);
                drawSlots(g, GameState.playMenu, (short) 219, (short) 220, (short) 221);
                break;

            }
            case 39: {
                GraphicsUtil.drawRowFrame(g, (short) 241, 8678312, -1, 0);
                LayoutTable.clipTo(241);
                drawCarousel(g, GameState.pauseOptionsMenu, (short) 244, (short) 246, (short) 247, (short) 245, (short) 248);
                break;

            }
            case 40: {
                GraphicsUtil.drawRowFrame(g, (short) 241, 8678312, -1, 0);
                // Rect 241 menus in three-slot form keep the carousel's up1, center and down1
                // positions, 246, 247 and 245, as cases 54, 63, 64 and 65 also do.
                drawSlots(g, GameState.pauseOptionsMenu, (short) 246, (short) 247, (short) 245);
                break;

            }
            case 41: {
                GraphicsUtil.drawRowFrame(g, (short) 217, 8678312, -1, 0);
                LayoutTable.clipTo(217);
                drawCarousel(g, GameState.optionsMenu, (short) 218, (short) 219, (short) 220, (short) 221, (short) 222);
                break;

            }
            case 42: {
                GraphicsUtil.drawRowFrame(g, (short) 217, 8678312, -1, 0);
                drawSlots(g, GameState.optionsMenu, (short) 219, (short) 220, (short) 221);
                break;

            }
            case 43: {
                // menuSelection 0 gives the left button the first color; any other value swaps the
                // two colors.
                if (GameState.menuSelection == 0) {
                    // The colours are stored in GameState rather than in locals, so they stay set
                    // after this paint.
                    GameState.leftButtonColor = 5387180;
                    GameState.rightButtonColor = 8748740;
                } else {
                    GameState.leftButtonColor = 8748740;
                    GameState.rightButtonColor = 5387180;
                }
                // Each button is a framed rect with text 0 or 1 of group 5 centred in it, the same
                // two texts that labelFor appends to option items.
                GraphicsUtil.drawRowFrame(g, (short) 226, GameState.leftButtonColor, 16580607, 1);
                PageLayout.drawLine(g, (short) 1, Flags.text(5, 0), (short) 226, 17);
                GraphicsUtil.drawRowFrame(g, (short) 227, GameState.rightButtonColor, 16580607, 1);
                PageLayout.drawLine(g, (short) 1, Flags.text(5, 1), (short) 227, 17);
                break;

            }
            case 44: {
                GraphicsUtil.drawFrame(g, 0, 0, Controls.screenWidth, Controls.screenHeight, 13161965, -1, 0);
                drawHeader(g);
                LayoutTable.drawElement(g, 52);
                GraphicsUtil.drawRowFrame(g, (short) 225, 8748740, 16580607, 2);
                LayoutTable.drawElement(g, 74);
                // GameState.messageIndex picks the message from group 6, drawn in rect 224 over
                // the frame of rect 225 and elements 52 and 74.
                PageLayout.drawLine(g, (short) 1, Flags.text(6, GameState.messageIndex), (short) 224, 17);
                break;

            }
            case 45: {
                GraphicsUtil.drawRowFrame(g, (short) 474, 16777215, -1, 0);
                // Draws GameState.popupText in font 0 in rect 475 under a frame of rect 474; case
                // 46 instead frames rect 475 and draws PageLayout.paint over it.
                PageLayout.drawLine(g, (short) 0, GameState.popupText, (short) 475, 17);
                break;

            }
            case 46: {
                GraphicsUtil.drawRowFrame(g, (short) 475, 16777215, -1, 0);
                LayoutTable.drawElement(g, 39);
                PageLayout.paint(g);
                break;

            }
            case 47: {
                // Badge first, then the frame of rect 474 over it; case 175 uses the same order
                // with rect 529.
                drawModeBadge(g);
                GraphicsUtil.drawRowFrame(g, (short) 474, 16777215, -1, 0);
                break;

            }
            case 48: {
                GraphicsUtil.drawRowFrame(g, (short) 217, 8678312, -1, 0);
                LayoutTable.clipTo(217);
                drawCarousel(g, GameState.singleMenu, (short) 218, (short) 219, (short) 220, (short) 221, (short) 222);
                break;

            }
            case 49: {
                GraphicsUtil.drawRowFrame(g, (short) 217, 8678312, -1, 0);
                drawSlots(g, GameState.singleMenu, (short) 219, (short) 220, (short) 221);
                break;

            }
            case 50: {
                GraphicsUtil.drawRowFrame(g, (short) 217, 8678312, -1, 0);
                LayoutTable.clipTo(217);
                drawCarousel(g, GameState.multiMenu, (short) 218, (short) 219, (short) 220, (short) 221, (short) 222);
                break;

            }
            case 51: {
                GraphicsUtil.drawRowFrame(g, (short) 217, 8678312, -1, 0);
                drawSlots(g, GameState.multiMenu, (short) 219, (short) 220, (short) 221);
                break;

            }
            case 52: {
                GraphicsUtil.drawRowFrame(g, (short) 464, 16777215, -1, 0);
                break;

            }
            case 53: {
                GraphicsUtil.drawRowFrame(g, (short) 241, 8678312, -1, 0);
                LayoutTable.clipTo(241);
                drawCarousel(g, GameState.pauseMenu, (short) 244, (short) 246, (short) 247, (short) 245, (short) 248);
                break;

            }
            case 54: {
                GraphicsUtil.drawRowFrame(g, (short) 241, 8678312, -1, 0);
                drawSlots(g, GameState.pauseMenu, (short) 246, (short) 247, (short) 245);
                break;

            }
            case 55: {
                GraphicsUtil.drawRowFrame(g, (short) 217, 8678312, -1, 0);
                LayoutTable.clipTo(217);
                drawCarousel(g, GameState.mainMenu, (short) 218, (short) 219, (short) 220, (short) 221, (short) 222);
                break;

            }
            case 56: {
                GraphicsUtil.drawRowFrame(g, (short) 217, 8678312, -1, 0);
                drawSlots(g, GameState.mainMenu, (short) 219, (short) 220, (short) 221);
                break;

            }
            case 57: {
                LayoutTable.drawElement(g, 234);
                break;

            }
            case 58: {
                if (EventTimer.isSlotDone(23)) {
                    LayoutTable.drawElement(g, 237);
                    break;
                }
                LayoutTable.drawElement(g, 235);
                break;

            }
            case 59: {
                LayoutTable.drawElement(g, 233);
                break;

            }
            case 60: {
                if (EventTimer.isSlotDone(23)) {
                    LayoutTable.drawElement(g, 238);
                    break;
                }
                LayoutTable.drawElement(g, 236);
                break;

            }
            case 61: {
                LayoutTable.drawElement(g, 231);
                break;

            }
            case 62: {
                GraphicsUtil.drawRowFrame(g, (short) 239, 8678312, -1, 0);
                break;

            }
            case 63: {
                GraphicsUtil.drawRowFrame(g, (short) 241, 8678312, -1, 0);
                drawSlots(g, GameState.gameListMenu, (short) 246, (short) 247, (short) 245);
                break;

            }
            case 64: {
                GraphicsUtil.drawRowFrame(g, (short) 241, 8678312, -1, 0);
                drawSlots(g, GameState.playMenu, (short) 246, (short) 247, (short) 245);
                break;

            }
            case 65: {
                GraphicsUtil.drawRowFrame(g, (short) 241, 8678312, -1, 0);
                drawSlots(g, GameState.gameTypeMenu, (short) 246, (short) 247, (short) 245);
                break;

            }
            case 69: {
                GraphicsUtil.drawRowFrame(g, (short) 241, 8678312, -1, 0);
                break;

            }
            case 70: {
                // Full-page title screen: fill, elements 52 and 230 around a framed rect 232, the
                // header, then GameState.menuTitle on rect 243. Case 262 draws the same title in
                // rect 216 unless loading.
                GraphicsUtil.drawFrame(g, 0, 0, (short) Controls.screenWidth, (short) Controls.screenHeight, 13161965, -1, 0);

                LayoutTable.drawElement(g, 52);
                GraphicsUtil.drawRowFrame(g, (short) 232, 8678312, 5123988, 2);
                LayoutTable.drawElement(g, 230);
                drawHeader(g);

                GraphicsUtil.drawRowFrame(g, (short) 243, 4860075, -1, 0);
                PageLayout.drawLine(g, (short) 1, GameState.menuTitle, (short) 243, 17);
                break;

            }
            case 71: {
                drawBaseScreen(g);
                drawTitle(g, Flags.text(19, 21));

                // avatarX and rowY are static because drawRow reads rowY. rowY must be assigned
                // before drawRow is called for each row.
                avatarX = LayoutTable.rects[360][3];

                // Rows follow rankOrder, so row i shows the player stored at index rankOrder[i].
                // Each row sits rects[356][6] below the previous one, starting from
                // GameState.listTop: with listTop 40 and a step of 30 the rows start at 40, 70 and
                // 100.
                for (int i = 0; i < GameState.rankOrder.length; i++) {
                    rowY = GameState.listTop + i * LayoutTable.rects[356][6];

                    // The row background, element 157 and the avatar all receive rowY, so each
                    // row's pieces move together.
                    GraphicsUtil.drawRowFrameOffset(g, (short) 357, 0, rowY, 0, 0, 8485314, 16777215, 2);

                    LayoutTable.drawElementOffset(g, 157, 0, rowY);

                    LayoutTable.drawFrame(g, 19, GameState.avatarIds[GameState.rankOrder[i]], avatarX, rowY + LayoutTable.rects[360][4]);

                    // Name and score go into the same rect 358 of the row, with 20 and 24 as
                    // alignment; these equal the MIDP Graphics anchor sums TOP|LEFT and TOP|RIGHT.
                    drawRow(g, GameState.copyOf(GameState.playerNames[GameState.rankOrder[i]]), (short) 20);

                    drawRow(g, GameState.numberText(GameState.playerScores[GameState.rankOrder[i]]), (short) 24);
                }

                // Element 184 is drawn last, as in cases 74, 207, 215 and 231 and in
                // drawFooterBar.
                LayoutTable.drawElement(g, 184);
                break;

            }
            case 74: {
                LayoutTable.drawElement(g, 430);

                // Avatar frame from set 98, chosen by the player's avatar id and placed in rect
                // 454. Case 79 draws only this frame.
                LayoutTable.drawFrameIn(g, 98, GameState.avatarIds[GameState.playerIndex], 454);
                LayoutTable.drawElement(g, 184);
                break;

            }
            case 75: {
                // Combines the three parts that cases 211, 212 and 213 draw alone, after a rect
                // 431 frame.
                drawBaseScreen(g);
                drawHeader(g);
                drawTitle(g, Flags.text(19, 26));

                GraphicsUtil.drawRowFrame(g, (short) 431, 16776616, -1, 0);
                drawPlayerCaption(g);
                drawBonusCaption(g);
                drawIconRow(g);
                break;

            }
            case 76: {
                drawBaseScreen(g);

                GraphicsUtil.drawRowFrame(g, (short) 455, 8485314, 16777215, 2);

                LayoutTable.drawElement(g, 177);

                // The opponent block comes first (rects 455 to 457), then the player's block (458
                // to 460). GameState.opponentIndex() must return a valid avatarIds index.
                LayoutTable.drawFrameIn(g, 19, GameState.avatarIds[GameState.opponentIndex()], 457);

                PageLayout.drawLine(g, (short) 1, GameState.opponentName, (short) 456, 17);

                GraphicsUtil.drawRowFrame(g, (short) 458, 8485314, 16777215, 2);

                LayoutTable.drawElement(g, 179);

                LayoutTable.drawFrameIn(g, 19, GameState.avatarIds[GameState.playerIndex], 460);

                // The player's name is inserted into text 37 of group 19 by withValue, while the
                // opponent line shows GameState.opponentName as given.
                PageLayout.drawLine(g, (short) 1, Flags.text(19, 37).withValue(GameState.playerNames[GameState.playerIndex]), (short) 459, 17);

                break;

            }
            case 77: {
                GraphicsUtil.drawRowFrame(g, (short) 451, 8485314, 16777215, 2);

                LayoutTable.drawElement(g, 175);
                // altMode selects subtitle kind 0, otherwise kind 1. Case 78 always asks for the
                // formatted kind 2.
                if (GameState.altMode) {
                    drawTextCell(g, 0, (short) 452);
                    break;
                }
                drawTextCell(g, 1, (short) 452);
                break;

            }
            case 78: {
                GraphicsUtil.drawRowFrame(g, (short) 449, 8485314, 16777215, 2);

                LayoutTable.drawElement(g, 173);

                drawTextCell(g, 2, (short) 450);
                break;

            }
            case 79: {
                LayoutTable.drawFrameIn(g, 98, GameState.avatarIds[GameState.playerIndex], 454);
                break;
            }
            case 80: {
                // Cases 80 to 83 each draw one frame of set 136, from rect 444 with metric 24 and
                // frame 3 down to rect 441 with metric 21 and frame 0. x comes from the rect and y
                // from the metric.
                drawStepMarker(g, (short) 444, 24, 3);
                break;
            }
            case 81: {
                drawStepMarker(g, (short) 443, 23, 2);
                break;
            }
            case 82: {
                drawStepMarker(g, (short) 442, 22, 1);
                break;
            }
            case 83: {
                drawStepMarker(g, (short) 441, 21, 0);
                break;
            }
            case 84: {
                // Cases 84, 85 and 86 share drawListScreen and drawSideBars and differ only in the
                // clip rect and one marker frame of set 135. They use frame 1 at screenWidth -
                // metric 19, frame 2 at metric 20 on the row picked by markerRects[markerIndex],
                // and frame 0 at metric 18.
                LayoutTable.clipTo(434);

                drawListScreen(g);

                LayoutTable.drawFrame(g, 135, 1, Controls.screenWidth - Layout.getMetric(19), LayoutTable.rects[434][4]);

                drawSideBars(g);
                break;

            }
            case 85: {
                LayoutTable.clipTo(440);
                drawListScreen(g);
                // markerIndex must be a valid index of markerRects; the rect it names supplies
                // only the y.
                LayoutTable.drawFrame(g, 135, 2, Layout.getMetric(20), LayoutTable.rects[GameState.markerRects[GameState.markerIndex]][4]);
                drawSideBars(g);
                break;
            }
            case 86: {
                LayoutTable.clipTo(433);
                drawListScreen(g);
                LayoutTable.drawFrame(g, 135, 0, Layout.getMetric(18), LayoutTable.rects[433][4]);
                drawSideBars(g);
                break;
            }
            case 87:
                // Cases 87, 88 and 89 all show step 442 and case 90 shows step 441; drawStep clips
                // to that rect and redraws element 169.
                drawStep(g, (short) 442);
                break;

            case 88:
                drawStep(g, (short) 442);
                break;

            case 89:
                drawStep(g, (short) 442);
                break;

            case 90:
                drawStep(g, (short) 441);
                break;

            case 91: {
                LayoutTable.drawElement(g, 369);
                LayoutTable.drawElement(g, 370);
                break;
            }
            case 92: {
                LayoutTable.drawElement(g, 371);
                LayoutTable.drawElement(g, 372);
                break;
            }
            case 105: {
                LayoutTable.drawElement(g, 124);
                LayoutTable.drawElement(g, 132);
                LayoutTable.drawElement(g, 364);
                LayoutTable.drawElement(g, 365);
                LayoutTable.drawElement(g, 112);
                break;

            }
            case 106: {
                LayoutTable.drawElement(g, 112);
                LayoutTable.drawElement(g, 134);
                break;

            }
            case 108: {
                LayoutTable.drawElement(g, 124);
                LayoutTable.drawElement(g, 362);
                LayoutTable.drawElement(g, 363);
                LayoutTable.drawElement(g, 112);
                break;

            }
            case 109: {
                LayoutTable.drawElement(g, 112);
                LayoutTable.drawElement(g, 128);
                LayoutTable.drawElement(g, 134);
                break;

            }
            case 110: {
                // Cases 110 and 111 draw elements 130 and 120 moved left and right by metric 5,
                // while cases 112 and 113 draw the same elements unmoved.
                LayoutTable.drawElementOffset(g, 130, -Layout.getMetric(5), 0);
                LayoutTable.drawElement(g, 112);
                LayoutTable.drawElement(g, 134);
                break;

            }
            case 111: {
                LayoutTable.drawElementOffset(g, 120, Layout.getMetric(5), 0);
                LayoutTable.drawElement(g, 112);
                LayoutTable.drawElement(g, 128);
                LayoutTable.drawElement(g, 134);
                break;

            }
            case 112: {
                LayoutTable.drawElement(g, 130);
                break;
            }

            case 113: {
                LayoutTable.drawElement(g, 120);
                break;
            }

            case 114: {
                LayoutTable.drawElement(g, 136);
                break;
            }

            case 115: {
                LayoutTable.drawElement(g, 112);
                LayoutTable.drawElement(g, 116);
                LayoutTable.drawElement(g, 128);
                LayoutTable.drawElement(g, 134);
                break;

            }
            case 116: {
                LayoutTable.drawElement(g, 361);
                break;
            }

            case 117: {
                LayoutTable.drawElement(g, 102);

                GraphicsUtil.drawRowFrame(g, (short) 373, 8748740, -1, 0);

                // The tip is picked from group 24 by GameState.tipIndex.
                PageLayout.drawLine(g, (short) 1, Flags.text(24, GameState.tipIndex), (short) 374, 17);
                break;

            }
            case 192: {
                GraphicsUtil.drawFrame(g, 0, 0, Controls.screenWidth, Controls.screenHeight, 13161965, -1, 0);
                drawHeader(g);

                // Game 4 (the screen type) selects text 2 of group 11; game 3 selects text 0.
                if (GameState.screenType == 4) {
                    drawTitle(g, Flags.text(11, 2));
                } else {
                    drawTitle(g, Flags.text(11, 0));
                }
                GraphicsUtil.drawRowFrame(g, (short) 373, 8748740, 16580607, 2);

                LayoutTable.drawElement(g, 102);

                break;

            }
            case 199: {
                drawBaseScreen(g);
                // Same frame, element 155, summary and element 303 as case 280, plus both avatars
                // from set 19 in rects 306 and 307, over the base screen.
                GraphicsUtil.drawRowFrame(g, (short) 304, 8485314, 16777215, 2);
                LayoutTable.drawElement(g, 155);
                PageLayout.drawLine(g, (short) 1, GameState.summaryText, (short) 305, 17);
                LayoutTable.drawFrameIn(g, 19, GameState.avatarIds[GameState.opponentIndex()], 306);
                LayoutTable.drawFrameIn(g, 19, GameState.avatarIds[GameState.playerIndex], 307);

                LayoutTable.drawElement(g, 303);

                break;

            }
            case 203: {
                // The clip to rect 420 is set before the backdrop and the four elements, the same
                // pattern drawBaseScreen follows with rect 187.
                LayoutTable.clipTo(420);

                drawBackdrop(g);

                LayoutTable.drawElement(g, 416);

                LayoutTable.drawElement(g, 418);

                LayoutTable.drawElement(g, 417);

                LayoutTable.drawElement(g, 419);
                break;

            }
            case 204: {
                drawBaseScreen(g);
                drawTitle(g, Flags.text(19, 27));
                // Both numbers are pushed with Strings.pushArg in this order, bonus plus extra
                // count first and roundCount second, before Strings.format builds the caption from
                // text 30. Case 98 and drawTextCell follow the same push-then-format sequence.
                Strings.pushArg(GameState.bonusCount + GameState.extraCount);

                Strings.pushArg(GameState.roundCount);

                // drawCaption frames rect 413, adds element 160 and writes the formatted text into
                // rect 412.
                drawCaption(g, 160, Strings.format(Flags.text(19, 30)), (short) 412, (short) 413, 8485314, 16777215);

                break;

            }
            case 205: {
                LayoutTable.clipTo(414);

                LayoutTable.drawElement(g, 183);

                LayoutTable.drawElement(g, 415);

                break;

            }
            case 207: {
                drawBaseScreen(g);
                drawCaption(g, 160, GameState.resultText, (short) 412, (short) 413, 8485314, 16777215);
                LayoutTable.drawElement(g, 184);
                break;

            }
            case 211: {
                drawIconRow(g);
                break;
            }
            case 212: {
                drawBonusCaption(g);
                break;
            }
            case 213: {
                drawPlayerCaption(g);
                break;
            }
            case 214: {
                // The avatar element is looked up in two steps, avatarIds by playerIndex and then
                // avatarElements by that id. It is shifted left by the width of rect 453 and down
                // by its height.
                LayoutTable.drawElementOffset(g, GameState.avatarElements[GameState.avatarIds[GameState.playerIndex]],
                        -LayoutTable.rects[453][5],
                        LayoutTable.rects[453][6]);

                LayoutTable.drawElement(g, 428);

                LayoutTable.drawElement(g, 429);

                LayoutTable.drawElement(g, 427);

                LayoutTable.drawElement(g, 426);

                break;

            }
            case 215: {
                LayoutTable.clipTo(448);

                LayoutTable.drawElement(g, 169);
                LayoutTable.drawElement(g, 184);
                break;

            }
            case 216: {
                drawListScreen(g);
                drawTitle(g, Flags.text(19, 26));
                break;

            }
            case 252: {
                LayoutTable.drawElement(g, 207);
                break;
            }
            case 253: {
                if (EventTimer.isSlotDone(23)) {
                    LayoutTable.drawElement(g, 211);
                    break;
                }
                LayoutTable.drawElement(g, 209);
                break;

            }
            case 254: {
                LayoutTable.drawElement(g, 208);
                break;
            }
            case 255: {
                if (EventTimer.isSlotDone(23)) {
                    LayoutTable.drawElement(g, 212);
                    break;
                }
                LayoutTable.drawElement(g, 210);
                break;

            }
            case 256: {
                LayoutTable.drawElement(g, 204);
                break;

            }
            case 257: {
                GraphicsUtil.drawRowFrame(g, (short) 213, 8678312, -1, 0);
                break;

            }
            case 262: {
                GraphicsUtil.drawRowFrame(g, (short) 217, 8678312, -1, 0);

                // While Flags.isLoading() is true, only the menu frame is drawn; the title bar and
                // GameState.menuTitle appear once loading ends.
                if (!Flags.isLoading()) {
                    GraphicsUtil.drawRowFrame(g, (short) 216, 4860075, -1, 0);
                    PageLayout.drawLine(g, (short) 1, GameState.menuTitle, (short) 216, 17);
                }
                break;

            }
            case 263: {
                GraphicsUtil.drawFrame(g, 0, 0, (short) Controls.screenWidth, (short) Controls.screenHeight, 16119799, -1, 0);

                GraphicsUtil.drawRowFrame(g, (short) 330, 4860075, -1, 0);
                GraphicsUtil.drawRowFrame(g, (short) 331, 4860075, -1, 0);

                LayoutTable.drawElement(g, 185);

                if (GameState.hasBanner()) {
                    LayoutTable.drawElement(g, 581);
                }

                // The loading state picks one of two framed rects and its element: 205 with 203
                // while loading, 206 with 202 after.
                if (!Flags.isLoading()) {
                    GraphicsUtil.drawRowFrame(g, (short) 206, 8678312, 5123988, 2);
                    LayoutTable.drawElement(g, 202);
                } else {
                    GraphicsUtil.drawRowFrame(g, (short) 205, 8678312, 5123988, 2);
                    LayoutTable.drawElement(g, 203);
                }

                drawFooterBar(g);
                break;

            }
            case 270: {
                // The selected column's outline is two frames: the outer one on rect 267 inset 1
                // pixel per side, the inner one on rect 270 inset 2. For a column at x 40 with
                // cell width 20, the outer starts at 41 and is 18 wide, and the inner starts at 42
                // and is 16 wide.
                GraphicsUtil.drawFrame(g, GameState.columnX(GameState.listIndex) + 1, LayoutTable.rects[267][4], TextInput.getCellWidth() - 2,
                        LayoutTable.rects[267][6], -1, 16580607, 1);
                GraphicsUtil.drawFrame(g, GameState.columnX(GameState.listIndex) + 2, LayoutTable.rects[270][4], TextInput.getCellWidth() - 4,
                        LayoutTable.rects[270][6], -1, 16580607, 1);
                break;
            }
            case 271: {
                // A previousListIndex of -1 means nothing is hovered, and no outline is drawn.
                if (GameState.previousListIndex != -1) {
                    GraphicsUtil.drawFrame(g, GameState.columnX(GameState.previousListIndex) + 1, LayoutTable.rects[267][4], TextInput.getCellWidth() - 2,
                            LayoutTable.rects[267][6], -1, 322853, 1);
                    GraphicsUtil.drawFrame(g, GameState.columnX(GameState.previousListIndex) + 2, LayoutTable.rects[270][4], TextInput.getCellWidth() - 4,
                            LayoutTable.rects[270][6], -1, 804868, 1);
                }
                break;
            }
            case 272: {
                // One boxed cell per character of TextInput.getText(), so an empty text draws
                // none. Each letter is centred in the cell width and placed (height / 2 - font
                // height / 2) + 1 below the top of rect 269; for a 20-pixel rect and a 12-pixel
                // font that is 5 pixels.
                for (int i = 0; i < TextInput.getText().length(); i++) {
                    GraphicsUtil.drawFrame(g, GameState.columnX(i) + 1, LayoutTable.rects[267][4], TextInput.getCellWidth() - 2,
                            LayoutTable.rects[267][6], 804868, 322853, 1);
                    PageLayout.drawAligned(g, GameState.copyOf(TextInput.getText().substring(i, i + 1)), GameState.columnX(i),
                            LayoutTable.rects[269][4] + (LayoutTable.rects[269][6] / 2 - PageLayout.getFontHeight((short) 1) / 2) + 1,
                            TextInput.getCellWidth());
                }
                break;
            }
            case 273: {
                LayoutTable.drawElement(g, 263);
                break;
            }
            case 274: {
                // Cases 274 and 277 show the page arrows: element 264 on every page but the last,
                // element 266 on every page but the first.
                if (TextInput.getPage() != TextInput.getPageCount() - 1) {
                    LayoutTable.drawElement(g, 264);
                }
                break;
            }
            case 275: {
                GraphicsUtil.drawRowFrame(g, (short) 273, 3229840, -1, 0);
                break;
            }
            case 276: {
                LayoutTable.drawElement(g, 265);
                break;
            }
            case 277: {
                if (TextInput.getPage() != 0) {
                    LayoutTable.drawElement(g, 266);
                }
                break;
            }
            case 278: {
                GraphicsUtil.drawRowFrame(g, (short) 272, 3229840, -1, 0);
                break;
            }
            case 279: {
                // The frame starts at x 3 and is screenWidth - 6 wide. It begins 2 pixels above
                // rect 267 and is 4 pixels taller, leaving a 2-pixel margin above and below the
                // cells.
                GraphicsUtil.drawFrame(g, 3, LayoutTable.rects[267][4] - 2, Controls.screenWidth - 6, LayoutTable.rects[267][6] + 4, 3229840,
                        -1, 0);
                break;
            }
            case 280: {
                GraphicsUtil.drawRowFrame(g, (short) 304, 8485314, 16777215, 2);
                LayoutTable.drawElement(g, 155);
                LayoutTable.drawElement(g, 303);
                PageLayout.drawLine(g, (short) 1, GameState.summaryText, (short) 305, 17);
                break;
            }
            case 281: {
                StyledText displayText = TextInput.getDisplayText();
                GraphicsUtil.drawRowFrame(g, (short) 271, 8085947, 7423709, 2);
                // The display text is copied into inputText so the caret width is measured on
                // exactly the string drawn.
                inputText = GameState.copyOf(displayText);
                PageLayout.drawLine(g, (short) 1, inputText, (short) 271, 17);
                // The caret is drawn only when the blink phase is 0. In every other phase the text
                // shows without it, which makes the caret blink.
                if (TextInput.getBlinkPhase() == 0) {
                    // Caret under the end of the entered text
                    inputWidth = PageLayout.measureText((short) 1, inputText);
                    // pendingText now holds the pending character. An empty result means nothing
                    // is pending, and the caret then uses the width of a space.
                    GameState.setText(pendingText, TextInput.getPendingChar());
                    if (TextInput.isComposing()) {
                        // While composing, the caret underlines the trailing composing text: it
                        // starts pendingWidth before the end of the line and is pendingWidth wide.
                        pendingWidth = PageLayout.measureText((short) 1, TextInput.getComposingText());
                        caretOffset = inputWidth - pendingWidth;
                        caretWidth = pendingWidth;
                    } else if (pendingText.compareTo(Strings.empty) == 0) {
                        caretOffset = inputWidth;
                        caretWidth = PageLayout.measureChar((short) 1, ' ');
                    } else {
                        pendingWidth = PageLayout.measureText((short) 1, pendingText);
                        // A pending character is taken to be the last glyph of the text, so the
                        // caret underlines those last pendingWidth pixels.
                        caretOffset = inputWidth - pendingWidth;
                        caretWidth = pendingWidth;
                    }
                    // The (width - inputWidth) / 2 term finds the left edge of the centred text.
                    // With rect 271 at x 10, 100 wide, and text 40 wide, the text starts at 40. An
                    // empty pending character gives caretOffset 40 and caretX 80, just past the
                    // text; a pending glyph 8 wide gives offset 32, caretX 72 and width 8.
                    caretX = LayoutTable.rects[271][3] + caretOffset + (LayoutTable.rects[271][5] - inputWidth) / 2;
                    // The caret is a bar 2 pixels tall, placed font height - 3 below the top of
                    // rect 271, so it lies along the lower part of the text line.
                    caretY = LayoutTable.rects[271][4] + PageLayout.getFontHeight((short) 1) - 3;
                    GraphicsUtil.drawFrame(g, caretX, caretY, caretWidth, 2, 12303291, -1, 1);
                }
                break;
            }
            case 282: {
                PageLayout.drawLine(g, (short) 0, Flags.text(19, 16), (short) 323, 17);
                break;
            }
            case 283: {
                PageLayout.drawLine(g, (short) 0, Flags.text(19, 17), (short) 322, 17);
                break;
            }
            case 284: {
                // altMode chooses text 14 of group 19, otherwise text 12. Case 295 makes the same
                // choice between texts 15 and 13 for the title.
                if (GameState.altMode) {
                    dialogText = Flags.text(19, 14);
                } else {
                    dialogText = Flags.text(19, 12);
                }
                PageLayout.drawLine(g, (short) 0, dialogText, (short) 323, 17);
                break;
            }
            case 285: {
                GraphicsUtil.drawRowFrame(g, (short) 311, 11308533, 8085947, 2);
                break;
            }
            case 286: {
                // Right arrow: case 286 hides it on the last entry of pageTabs, case 287 on
                // GameState.lastPageIndex, and case 288 always shows it. drawRightPane repaints
                // its area first.
                if (GameState.pageIndex != GameState.pageTabs.length - 1) {
                    drawRightPane(g);
                    LayoutTable.drawElement(g, 313);
                }
                break;
            }
            case 287: {
                if (GameState.pageIndex != GameState.lastPageIndex) {
                    drawRightPane(g);
                    LayoutTable.drawElement(g, 313);
                }
                break;
            }
            case 288: {
                drawRightPane(g);
                LayoutTable.drawElement(g, 314);
                break;
            }
            case 289: {
                // Left arrow: case 289 hides it on page 0, and case 290 always shows it.
                if (GameState.pageIndex != 0) {
                    drawLeftPane(g);
                    LayoutTable.drawElement(g, 315);
                }
                break;
            }
            case 290: {
                drawLeftPane(g);
                LayoutTable.drawElement(g, 316);
                break;
            }
            case 291: {
                LayoutTable.clipTo(325);
                // Cases 291 and 292 differ in the tab table and in the metric that fixes its x, 17
                // or 16.
                drawIndicator(g, GameState.pageTabs, 17);
                break;
            }
            case 292: {
                LayoutTable.clipTo(325);
                drawIndicator(g, GameState.altPageTabs, 16);
                break;
            }
            case 293: {
                // Passes the four columns of rect 325 to LayoutTable.setClip itself, instead of
                // calling clipTo(325) as cases 291 and 292 do, then redraws the backdrop.
                LayoutTable.setClip(LayoutTable.rects[325][3], LayoutTable.rects[325][4], LayoutTable.rects[325][5],
                        LayoutTable.rects[325][6]);
                drawBackdrop(g);
                break;
            }
            case 294: {
                GraphicsUtil.drawRowFrame(g, (short) 312, 4860075, -1, 0);
                break;
            }
            case 295: {
                drawBaseScreen(g);
                if (GameState.altMode) {
                    drawTitle(g, Flags.text(19, 15));
                    break;
                }
                drawTitle(g, Flags.text(19, 13));
                break;
            }
        }

        // Every id goes on to both remaining switches after this one. Since no id appears in more
        // than one switch, the order of these two calls does not change what is drawn.
        paintOverlayLayer(g, layerId);
        paintWidgetLayer(g, layerId);
    }

    /**
     * Second dispatcher, reached from paintLayer with every id. It handles the message, theme, map
     * piece, meter, stage information and status strip layers, and it writes GameState.messageText
     * and several static scratch fields.
     */
    private static void paintOverlayLayer(Graphics g, short layerId) {
        switch (layerId) {
            case 72: {
                // Ids 72, 97 and 226 all draw only the footer bar.
                drawFooterBar(g);
                break;

            }
            case 97: {
                drawFooterBar(g);
                break;

            }
            case 98: {
                drawBaseScreen(g);

                LayoutTable.drawElement(g, 13);
                if (GameState.hasBanner()) {
                    LayoutTable.drawElement(g, 583);
                }

                GraphicsUtil.drawRowFrame(g, (short) 195, 8485314, 16777215, 2);
                LayoutTable.drawElement(g, 11);

                // Message types 12 and 13 are formatted with two pushed numbers, coins first and
                // Gauge.get(0) second. Any other type is used directly as the index of its text in
                // group 16. The result is stored in GameState.messageText before drawing.
                if (GameState.messageType == 12) {
                    Strings.pushArg(GameState.coins);
                    Strings.pushArg(Gauge.get(0));
                    GameState.messageText = Strings.format(Flags.text(16, 12));
                } else if (GameState.messageType == 13) {
                    Strings.pushArg(GameState.coins);
                    Strings.pushArg(Gauge.get(0));
                    GameState.messageText = Strings.format(Flags.text(16, 13));
                } else {
                    GameState.messageText = Flags.text(16, GameState.messageType);
                }
                PageLayout.drawLine(g, (short) 1, GameState.messageText, (short) 196, 17);
                // messageIcon() is called twice, once to test for -1, which means no icon, and
                // once to draw, so it must return the same value both times.
                if (GameState.messageIcon() != -1) {
                    LayoutTable.drawElement(g, GameState.messageIcon());
                }
                break;

            }
            case 99: {
                // Cases 99 to 102 and 118 to 121 each draw one fixed element: 300, 298, 299, 297,
                // then 295, 293, 296, 294, in that order.
                LayoutTable.drawElement(g, 300);
                break;
            }
            case 100: {
                LayoutTable.drawElement(g, 298);
                break;
            }
            case 101: {
                LayoutTable.drawElement(g, 299);
                break;
            }
            case 102: {
                LayoutTable.drawElement(g, 297);
                break;
            }
            case 118: {
                LayoutTable.drawElement(g, 295);
                break;
            }
            case 119: {
                LayoutTable.drawElement(g, 293);
                break;
            }
            case 120: {
                LayoutTable.drawElement(g, 296);
                break;
            }
            case 121: {
                LayoutTable.drawElement(g, 294);
                break;
            }
            case 122: {
                // tabIndex must be a valid index of GameState.tabElements.
                LayoutTable.drawElement(g, GameState.tabElements[GameState.tabIndex]);
                break;
            }

            case 123: {
                // panelColors is indexed here with no range check, unlike in setThemeColor, so
                // themeIndex must be 0 to 3 when this layer is painted. themeElements and group 15
                // are indexed by the same value.
                GraphicsUtil.drawRowFrame(g, (short) 291, panelColors[GameState.themeIndex], -1, 0);
                LayoutTable.drawElement(g, GameState.themeElements[GameState.themeIndex]);
                PageLayout.drawLine(g, (short) 1, Flags.text(15, GameState.themeIndex), (short) 290, 17);
                break;

            }
            case 131: {
                break;
            }
            case 135: {
                drawBaseScreen(g);
                break;

            }
            case 164: {
                GraphicsUtil.drawRowFrame(g, (short) 539, -1, 16777215, 1);
                LayoutTable.clipTo(539);
                LayoutTable.drawElement(g, 530);

                // Game 4 selects title text 3 of group 11; game 3 selects text 1.
                if (GameState.screenType == 4) {
                    titleIndex = 3;
                } else {
                    titleIndex = 1;
                }

                // The title uses font 3, and the map name comes from group 25 at mapIndex. Case
                // 179 uses group 26 with the same index and text 0 of group 19 as title.
                PageLayout.drawLine(g, (short) 3, Flags.text(11, titleIndex), (short) 537, 17);
                PageLayout.drawLine(g, (short) 0, Flags.text(25, GameState.mapIndex), (short) 538, 17);
                break;

            }
            case 165: {
                MapLayers.drawPiece(g, (short) 0);
                break;

            }
            case 166: {
                // For each piece index below getMapLength(mapIndex), the piece at home is drawn
                // and then its overlay, so each overlay lies over its own piece but under later
                // pieces.
                for (int i = 0; i < MapLayers.getMapLength(GameState.mapIndex); i++) {
                    MapLayers.drawPieceAtHome(g, i);
                    MapLayers.drawOverlay(g, (short) i);
                }

                LayoutTable.drawElement(g, 536);
                break;

            }
            case 179: {
                LayoutTable.clipTo(539);
                LayoutTable.drawElement(g, 530);

                PageLayout.drawLine(g, (short) 3, Flags.text(19, 0), (short) 537, 17);
                PageLayout.drawLine(g, (short) 0, Flags.text(26, GameState.mapIndex), (short) 538, 17);
                break;

            }
            case 180: {
                // The selected piece flickers; one not yet left at home with its alternate art.
                // Game 4 additionally draws every piece left at home.
                if (GameState.mapUnlocked[GameState.tileIndex]) {
                    MapLayers.drawTiles(g, GameState.tileIndex);
                } else {
                    MapLayers.drawAlternate(g, GameState.tileIndex);
                }
                if (GameState.screenType == 4) {
                    drawUnlockedMaps(g);
                }
                break;

            }
            case 181: {
                // Frame element 535 first, then every piece at home, without the overlays that
                // case 166 adds.
                drawMapFrame(g);

                for (int i = 0; i < MapLayers.getMapLength(GameState.mapIndex); i++) {
                    MapLayers.drawPieceAtHome(g, i);
                }
                break;

            }
            case 182: {
                drawUnlockedMaps(g);
                break;
            }
            case 183: {
                // Draws MapLayers.secondaryLayerId at the selected tile, with offsets from metrics
                // 5 and 4.
                MapLayers.drawLayer(g, MapLayers.secondaryLayerId,
                        GameState.tileIndex, Layout.getMetric(5), Layout.getMetric(4));
                break;

            }
            case 184: {
                drawMapFrame(g);
                // Game 3 draws every piece except the selected one, and that one only if it is
                // left at home. Game 4 draws only the pieces that are not at home and not
                // selected, plus piece 0, the ground (layer 182 draws those left at home).
                for (short i = 0; i < MapLayers.getCurrentCount(); i++) {
                    // With four pieces, tileIndex 2 and mapUnlocked {true, false, true, false},
                    // screen type 3 draws all four pieces, including 2 because it is unlocked. Any
                    // other type draws 0 (through the i == 0 branch), 1 and 3, but not 2.
                    if (GameState.screenType == 3) {
                        if (i != GameState.tileIndex) {
                            MapLayers.drawPiece(g, i);
                        } else if (GameState.mapUnlocked[GameState.tileIndex]) {
                            MapLayers.drawPiece(g, i);
                        }
                    } else if (i != GameState.tileIndex && !GameState.mapUnlocked[i]) {
                        MapLayers.drawPiece(g, i);
                    } else if (i == 0) {
                        MapLayers.drawPiece(g, i);
                    }
                }

                break;

            }
            case 185: {
                drawMapFrame(g);
                break;
            }
            case 186: {
                // The status strip pieces of cases 186 to 190 and 267 are all moved right by
                // metric 6. Case 186 adds element 465 over 466 only when hasBonus is set; case 187
                // draws 466 alone.
                LayoutTable.drawElementOffset(g, 466, Layout.getMetric(6), 0);

                if (GameState.hasBonus) {
                    LayoutTable.drawElementOffset(g, 465, Layout.getMetric(6), 0);
                }
                break;

            }
            case 187: {
                LayoutTable.drawElementOffset(g, 466, Layout.getMetric(6), 0);

                break;

            }
            case 188: {
                // Cases 188 and 190 draw the icon for the current game mode, then element 504 or
                // 505.
                drawModeIcon(g);
                LayoutTable.drawElementOffset(g, 504, Layout.getMetric(6), 0);

                break;

            }
            case 189: {
                LayoutTable.drawElementOffset(g, GameState.scoreElement(), Layout.getMetric(6), 0);

                // GameState.timeLeft is drawn as a number in rect 506, and drawInRect adds the
                // same metric 6 shift.
                drawInRect(g, GameState.numberText(GameState.timeLeft), 506);
                break;

            }
            case 190: {
                drawModeIcon(g);
                LayoutTable.drawElementOffset(g, 505, Layout.getMetric(6), 0);

                break;

            }
            case 191: {
                drawModeBadge(g);
                break;
            }
            case 193: {
                break;
            }
            case 194: {
                // Clip to rect 288, then element 274, the optional banner 276 and element 284, in
                // that order.
                LayoutTable.clipTo(288);

                LayoutTable.drawElement(g, 274);

                if (GameState.hasBanner()) {
                    LayoutTable.drawElement(g, 276);
                }

                LayoutTable.drawElement(g, 284);
                break;

            }
            case 195: {
                // Frame GameState.stageFrame of set 12, placed in rect 292.
                LayoutTable.drawFrameIn(g, 12, GameState.stageFrame, 292);

                break;

            }
            case 196: {
                LayoutTable.drawElement(g, GameState.themeBadges[GameState.themeIndex]);

                PageLayout.drawLine(g, (short) 1, GameState.themeName(), (short) 289, 17);

                // With stars shown, a cleared mode draws element 283 when roundCount is at least 4
                // and 285 below that, then leaves the switch. An uncleared mode clips to rect 286,
                // redraws the backdrop there and draws the theme badge again over it. For example,
                // roundCount 3 on a cleared mode gives element 285.
                if (GameState.showStars) {
                    if (GameState.modeCleared[GameState.gameMode]) {
                        if (GameState.roundCount >= 4) {
                            LayoutTable.drawElement(g, 283);
                            break;
                        }

                        LayoutTable.drawElement(g, 285);
                        break;
                    }

                    LayoutTable.clipTo(286);

                    LayoutTable.drawElement(g, 183);

                    LayoutTable.drawElement(g, GameState.themeBadges[GameState.themeIndex]);
                }
                break;

            }
            case 197: {
                LayoutTable.drawElement(g, 282);
                break;

            }
            case 198: {
                LayoutTable.clipTo(287);

                LayoutTable.drawElement(g, 274);

                // Element 277 moves right by metric 7. The banner moves by metric 7 - width of
                // rect 287 + width of rect 330, so with 50, 120 and 8 it is shifted by -62.
                LayoutTable.drawElementOffset(g, 277, Layout.getMetric(7), 0);

                if (GameState.hasBanner()) {
                    LayoutTable.drawElementOffset(g, 276, Layout.getMetric(7) - LayoutTable.rects[287][5] + LayoutTable.rects[330][5], 0);
                }

                break;

            }
            case 201: {
                drawBaseScreen(g);
                drawTitle(g, Flags.text(19, 33));

                LayoutTable.drawElement(g, 275);

                if (GameState.hasBanner()) {
                    LayoutTable.drawElement(g, 276);
                }
                // The round count goes into text 29 through withValue, and the caption uses
                // element 167, text rect 302 and box rect 301.
                drawCaption(g, 167, Flags.text(19, 29).withValue(GameState.roundCount), (short) 302, (short) 301, 8485314, 16777215);

                break;

            }
            case 202: {
                drawBaseScreen(g);
                drawTitle(g, Flags.text(19, 33));
                break;

            }
            case 218: {
                // The set 25 frame is the player's level from Gauge.getLevel, drawn at the x of
                // rect 352 and at interpolateA(meterBase()) plus metric 9. When doubled is set,
                // frame 4 is drawn again one rect 353 height lower.
                LayoutTable.drawFrame(g, 25, Gauge.getLevel(GameState.playerLevels[GameState.playerIndex]), LayoutTable.rects[352][3], Gauge.interpolateA(GameState.meterBase()) + Layout.getMetric(9));

                if (GameState.doubled) {
                    LayoutTable.drawFrame(g, 25, 4, LayoutTable.rects[352][3], Gauge.interpolateA(GameState.meterBase()) + Layout.getMetric(9) + LayoutTable.rects[353][6]);
                    break;
                }
                break;

            }
            case 220: {
                LayoutTable.drawElement(g, GameState.avatarBadges[GameState.avatarIds[GameState.playerIndex]]);

                LayoutTable.drawElement(g, 336);

                LayoutTable.drawElement(g, 181);
                break;

            }
            case 221: {
                // Labels for levels 1 to levelCount - 1, each with a dash prefix and placed just
                // right of rect 347 at its boundary height. With levelCount 4 and meterHeight 120
                // the step is 30: i = 1 uses label 3 at interpolateA(90), and i = 3 uses label 1
                // at interpolateA(30). Each label is raised by half the font height plus 1.
                for (int i = 1; i < GameState.levelCount; i++) {
                    PageLayout.drawAt(g, (short) 4, GameState.copyOf(dashText).append(Gauge.getLabels()[GameState.levelCount - i]), LayoutTable.rects[347][3] + LayoutTable.rects[347][5], Gauge.interpolateA(GameState.meterHeight / GameState.levelCount * (GameState.levelCount - i)) - PageLayout.getFontHeight((short) 4) / 2 - 1, 6);
                }

                break;

            }
            case 222: {
                // Frame 2 of set 18, at the x of rect 344 and the height given by metric 8.
                LayoutTable.drawFrame(g, 18, 2, LayoutTable.rects[344][3], Layout.getMetric(8));

                break;

            }
            case 223: {
                LayoutTable.drawElement(g, 342);

                LayoutTable.clipTo(355);

                LayoutTable.drawElement(g, 9);
                break;

            }
            case 224: {
                break;
            }
            case 225: {

                LayoutTable.drawElement(g, 335);
                // Levels left is levelCount minus the player's current level, doubled by a left
                // shift when doubled is set: 4 levels at level 1 gives 3, or 6 when doubled. It is
                // shown as the number, a space and text 6 of group 19.
                levelsLeft = GameState.levelCount - Gauge.getLevel(GameState.playerLevels[GameState.playerIndex]);
                if (GameState.doubled) {
                    levelsLeft <<= 1;
                }
                PageLayout.drawLine(g, (short) 1, GameState.numberText(levelsLeft).append(Strings.space).append(Flags.text(19, 6)), (short) 351, 17);
                break;

            }
            case 226: {
                drawFooterBar(g);
                break;
            }

            case 232: {
                drawBaseScreen(g);

                // One segment per level, placed by interpolateA at the same heights as the labels
                // of case 221. palettes has four entries, so levelCount must be at most 4.
                for (int i = 0; i < GameState.levelCount; i++) {
                    int xPos = LayoutTable.rects[344][3];
                    int yPos = Gauge.interpolateA(GameState.meterHeight / GameState.levelCount * (GameState.levelCount - i));
                    short segW = LayoutTable.rects[344][5];
                    int segH = GameState.segmentHeight();
                    int[] pal = palettes[i];

                    // Each palette colour fills a rectangle inset by one more GameState.inset per
                    // step. With inset 2 and a segment 40 wide, the x offsets are 2, 4, 6 and 8
                    // and the widths 36, 32, 28 and 24; every height is the segment height minus
                    // inset.
                    for (int j = 0; j < pal.length; j++) {
                        GraphicsUtil.drawFrame(g, xPos + j * GameState.inset + GameState.inset, yPos + GameState.inset,
                                segW - 2 * GameState.inset * j - 2 * GameState.inset,
                                segH - GameState.inset, -GameState.inset, pal[j], GameState.inset);
                    }
                    // A 1-pixel line across the segment, 1 pixel above yPos, with a 2-pixel mark
                    // in a second colour at its middle.
                    g.setColor(1258633);
                    g.fillRect(xPos, yPos - 1, segW, 1);
                    g.setColor(120831);
                    g.fillRect(xPos + segW / 2 - 1, yPos - 1, 2, 1);
                }
                GraphicsUtil.drawRowFrame(g, (short) 348, 120831, 1258633, 1);
                GraphicsUtil.drawRowFrame(g, (short) 347, 120831, 1258633, 1);

                drawTitle(g, Flags.text(19, 35));

                LayoutTable.drawFrame(g, 19, GameState.avatarIds[GameState.playerIndex], LayoutTable.rects[344][3], LayoutTable.rects[344][4]);

                // The avatar is drawn from set 19 at rect 344, and again from set 20
                // GameState.rowSpacing() lower.
                LayoutTable.drawFrame(g, 20, GameState.avatarIds[GameState.playerIndex], LayoutTable.rects[344][3], LayoutTable.rects[344][4] + GameState.rowSpacing());

                LayoutTable.drawElement(g, 181);

                PageLayout.drawLine(g, (short) 0, Flags.text(19, 7), (short) 341, 17);

                break;

            }
            case 246: {
                drawModeBadge(g);
                break;
            }
            case 247: {

                GraphicsUtil.drawRowFrame(g, (short) 469, 16777215, -1, 0);
                // Game mode 16 shows the stage number + 1 from group 40; every other mode uses
                // entry 16. For example, stageNumber() 2 in mode 16 gives entry 3.
                if (GameState.gameMode == 16) {
                    levelNumber = GameState.stageNumber() + 1;
                } else {
                    levelNumber = 16;
                }

                PageLayout.drawLine(g, (short) 3, Flags.text(40, levelNumber), (short) 470, 17);

                if (GameState.gameMode == 13) {
                    // In mode 13 the looked-up text is parsed as a decimal number by
                    // Integer.valueOf and used as an index into group 4. It must hold only an
                    // integer, or the call throws NumberFormatException.
                    detailText = Flags.text(4, Integer.valueOf(Flags.text(GameState.textGroup(), GameState.textIndex()).toString()).intValue());
                } else {
                    detailText = Flags.text(GameState.textGroup(), GameState.textIndex());
                }

                PageLayout.drawLine(g, (short) 0, detailText, (short) 471, 17);
                // An unlocked stage shows text 1 of group 23, a locked one text 18 of group 40.
                if (!GameState.stageLocked) {
                    hintText = Flags.text(23, 1);
                } else {
                    hintText = Flags.text(40, 18);
                }
                PageLayout.drawLine(g, (short) 0, hintText, (short) 472, 17);
                break;

            }
            case 248: {

                GraphicsUtil.drawRowFrame(g, (short) 469, 16777215, -1, 0);

                // Like case 247 but with no mode checks: the stage number + 1, the alternate text
                // group and index, and text 17 of group 40.
                PageLayout.drawLine(g, (short) 3, Flags.text(40, GameState.stageNumber() + 1), (short) 470, 17);

                PageLayout.drawLine(g, (short) 0, Flags.text(GameState.altTextGroup(), GameState.altTextIndex()), (short) 471, 17);

                PageLayout.drawLine(g, (short) 0, Flags.text(40, 17), (short) 472, 17);
                break;

            }
            case 250: {
                GraphicsUtil.drawRowFrame(g, (short) 474, 16777215, -1, 0);
                break;

            }
            case 267: {
                // statusElement() returning -1 means no element. It is called twice and must give
                // the same answer both times.
                if (GameState.statusElement() != -1) {
                    LayoutTable.drawElementOffset(g, GameState.statusElement(), Layout.getMetric(6), 0);
                }

                // The bonus line is shown only while time remains. Once timeLeft is 0 or below,
                // text 5 is shown even if a bonus exists.
                if (GameState.hasBonus && GameState.timeLeft > 0) {
                    LayoutTable.drawElementOffset(g, 465, Layout.getMetric(6), 0);

                    // The bonus text index is 1 + bonusType, so bonusType 2 shows text 3 of group
                    // 19.
                    drawStatusLine(g, Flags.text(19, 1 + GameState.bonusType));
                } else if (GameState.timeLeft <= 0) {
                    drawStatusLine(g, Flags.text(19, 5));
                } else {
                    drawStatusLine(g, Flags.text(19, 4));
                }

                // Text 8 of group 19 fills rect 461 whichever status line was chosen.
                drawInRect(g, Flags.text(19, 8), 461);

                break;

            }
            case 268: {
                GraphicsUtil.drawRowFrame(g, (short) 464, 16777215, -1, 0);
                break;

            }
        }
    }

    /**
     * Third dispatcher, reached from paintLayer with every id. It handles the remaining ids,
     * mostly layers built on StageScreen, the letter grid and typed slots, the coin and gauge
     * displays, and the rows of entry cells.
     */
    private static void paintWidgetLayer(Graphics g, short layerId) {
        switch (layerId) {
            case 93: {
                StageScreen.drawStatusBanner(g);
                break;

            }
            case 94: {
                LayoutTable.drawElement(g, 22);
                break;

            }
            case 95: {
                PageLayout.drawLine(g, (short) 0, Flags.text(13, 6), (short) 556, 17);
                break;

            }
            case 96: {
                LayoutTable.drawElement(g, 576);
                break;

            }
            case 103: {
                // Game mode 8 uses sprite 92 on rect 568, every other mode sprite 52 on rect 524.
                // Case 149 makes the same rect choice for the soft key, and case 104 chooses
                // element 33 or 20.
                if (GameState.gameMode == 8) {
                    drawMovingSprite(g, (short) 92, (short) 568);
                    break;
                }

                drawMovingSprite(g, (short) 52, (short) 524);
                break;

            }
            case 104: {
                if (GameState.gameMode == 8) {
                    LayoutTable.drawElement(g, 33);
                    break;
                }
                LayoutTable.drawElement(g, 20);
                break;

            }
            case 107: {
                LayoutTable.drawElement(g, 513);

                LayoutTable.drawElement(g, 515);

                break;

            }
            case 137: {
                LayoutTable.drawElement(g, 553);

                break;

            }
            case 136: {
                // Frame 8 of set 67, at gridLeft plus metric 15 and the y of rect 566.
                LayoutTable.drawFrame(g, 67, 8, GameState.gridLeft + Layout.getMetric(15), LayoutTable.rects[566][4]);
                break;
            }
            case 138: {
                PageLayout.drawLine(g, (short) 3, Flags.text(19, 0), (short) 555, 17);

                PageLayout.drawLine(g, (short) 0, GameState.answerText, (short) 557, 17);

                break;

            }
            case 139: {
                LayoutTable.clipTo(556);

                // The title comes from group 13 at taskIndex. Mode 10 adds entry 3 * taskValue of
                // the task text group and mode 11 adds entry taskValue; other modes draw only the
                // title. taskValue 2 gives entry 6 in mode 10 and entry 2 in mode 11.
                PageLayout.drawLine(g, (short) 3, Flags.text(13, GameState.taskIndex), (short) 555, 17);

                if (GameState.gameMode == 10) {
                    PageLayout.drawLine(g, (short) 0, Flags.text(GameState.taskTextGroup(), 3 * GameState.taskValue), (short) 557, 17);
                    break;
                }

                if (GameState.gameMode == 11) {
                    PageLayout.drawLine(g, (short) 0, Flags.text(GameState.taskTextGroup(), GameState.taskValue), (short) 557, 17);
                    break;
                }
                break;

            }
            case 140: {

                // One letter per character of GameState.letters. Columns step by the width of rect
                // 562 minus 1, so neighbouring cells share a border pixel, and each letter is
                // centred: gridLeft 5 and width 20 give x 15, 34 and 53. letterUsed must be at
                // least as long as letters.
                for (int i = 0; i < GameState.letters.length(); i++) {
                    if (GameState.letterUsed[i]) {
                        checkState = 1;
                    } else {
                        checkState = 0;
                    }

                    if (GameState.gameMode != 11) {
                        itemText = GameState.charText(GameState.letters.charAt(i));
                    } else {
                        // In mode 11 each letter goes through GameState.mapLetter before becoming
                        // text.
                        itemText = GameState.charText(GameState.mapLetter(GameState.letters.charAt(i)));
                    }

                    PageLayout.drawAt(g, checkState, itemText, GameState.gridLeft + (LayoutTable.rects[562][5] - 1) * i + LayoutTable.rects[562][5] / 2, GameState.gridY, 17);
                }

                break;

            }
            case 141: {
                // The cursor uses the same column step as case 140, but at the cell's left edge,
                // without the half-width offset.
                LayoutTable.drawFrame(g, 67, 5, GameState.gridLeft + (LayoutTable.rects[562][5] - 1) * GameState.cursorColumn, GameState.cursorY);

                break;

            }
            case 142: {
                LayoutTable.drawElement(g, 552);

                break;

            }
            case 143: {
                // Typed characters come first, each with its slot marker and centred in a slot of
                // the rect 564 width. The remaining slots up to the answer length then get markers
                // only.
                for (int i = 0; i < GameState.typedText.length(); i++) {
                    drawSlotMarker(g, i);

                    PageLayout.drawAt(g, (short) 0, GameState.charText(GameState.typedText.charAt(i)), GameState.slotX(i) + LayoutTable.rects[564][5] / 2, GameState.typedY, 17);
                }

                for (int i = GameState.typedText.length(); i < GameState.answerText.length(); i++) {
                    drawSlotMarker(g, i);
                }

                // While input is not complete, the next slot's marker is drawn again, with cursor
                // frame 6 of set 67 over it at GameState.slotY.
                if (!GameState.isInputComplete()) {
                    drawSlotMarker(g, GameState.typedText.length());

                    LayoutTable.drawFrame(g, 67, 6, GameState.slotX(GameState.typedText.length()), GameState.slotY);
                }
                break;

            }
            case 144: {

                // Mode 9 uses title 5 of group 13 and other modes title 2, and the choice is
                // stored in GameState.taskTitle.
                if (GameState.gameMode == 9) {
                    GameState.taskTitle = 5;
                } else {
                    GameState.taskTitle = 2;
                }

                PageLayout.drawLine(g, (short) 3, Flags.text(13, GameState.taskTitle), (short) 560, 17);

                break;

            }
            case 145: {
                GraphicsUtil.drawRowFrame(g, (short) 558, 16777215, -1, 0);
                GraphicsUtil.drawRowFrame(g, (short) 559, 16777215, -1, 0);

                LayoutTable.drawElement(g, 550);
                break;

            }
            case 146: {
                LayoutTable.clipTo(556);

                // Fixed title 4 with the task text at taskValue, without the mode check of case
                // 139.
                PageLayout.drawLine(g, (short) 3, Flags.text(13, 4), (short) 555, 17);
                PageLayout.drawLine(g, (short) 0, Flags.text(GameState.taskTextGroup(), GameState.taskValue), (short) 557, 17);

                break;

            }
            case 147: {

                GraphicsUtil.drawRowFrame(g, (short) 556, -1, 15263960, 1);
                LayoutTable.clipTo(556);

                LayoutTable.drawElement(g, 546);

                break;

            }
            case 148: {
                drawModeBadge(g);
                break;
            }
            case 149: {
                if (GameState.gameMode == 8) {
                    drawSoftKey(g, (short) 568);
                    break;
                }

                drawSoftKey(g, (short) 524);
                break;

            }
            case 150: {
                // shownAnswer is shown only within 0..3. A highlight is drawn only when both sprite
                // ids are set, i.e. neither is -1.
                if (StageScreen.shownAnswer >= 0 && StageScreen.shownAnswer < 4) {
                    LayoutTable.drawFrameIn(g, 84, StageScreen.shownAnswer, 567);
                }

                if (StageScreen.highlightSprite != -1 && StageScreen.bgSprite != -1) {
                    LayoutTable.drawElement(g, StageScreen.highlightSprite);

                    LayoutTable.drawElement(g, StageScreen.bgSprite);
                }

                break;

            }
            case 151: {
                break;
            }
            case 152: {
                StageScreen.drawSummary(g);
                break;

            }
            case 153: {
                LayoutTable.drawElement(g, 29);
                LayoutTable.drawElement(g, 35);
                break;

            }
            case 154: {
                // Cases 154 to 157 draw frames 2, 3, 1 and 0 of set 83 in rect 567, and cases 158
                // to 161 draw frames 3, 0, 2 and 1 of set 85.
                LayoutTable.drawFrameIn(g, 83, 2, 567);

                break;

            }
            case 155: {
                LayoutTable.drawFrameIn(g, 83, 3, 567);

                break;

            }
            case 156: {
                LayoutTable.drawFrameIn(g, 83, 1, 567);

                break;

            }
            case 157: {
                LayoutTable.drawFrameIn(g, 83, 0, 567);

                break;

            }
            case 158: {
                LayoutTable.drawFrameIn(g, 85, 3, 567);

                break;

            }
            case 159: {
                LayoutTable.drawFrameIn(g, 85, 0, 567);

                break;

            }
            case 160: {
                LayoutTable.drawFrameIn(g, 85, 2, 567);

                break;

            }
            case 161: {
                LayoutTable.drawFrameIn(g, 85, 1, 567);

                break;

            }
            case 162: {
                // Same badge colours, element 507 and text 0 of group 12 that drawModeBadge uses
                // for game mode 8.
                drawBadge(g, 8309521, 14411992, 507, Flags.text(12, 0));

                break;

            }
            case 163: {
                GraphicsUtil.drawRowFrame(g, (short) 569, 16777215, -1, 0);
                break;

            }
            case 167: {
                LayoutTable.drawElement(g, 516);
                LayoutTable.drawElement(g, 517);
                break;

            }
            case 168: {
                LayoutTable.drawElement(g, 18);

                break;

            }
            case 169: {
                // StageScreen.itemSprites is indexed by the player's avatar id.
                LayoutTable.drawElement(g, StageScreen.itemSprites[GameState.avatarIds[GameState.playerIndex]]);

                break;

            }
            case 170: {
                GraphicsUtil.drawRowFrame(g, (short) 528, 16777215, -1, 0);
                LayoutTable.drawElement(g, 514);
                LayoutTable.drawFrameIn(g, 46, GameState.avatarIds[GameState.playerIndex], 525);
                break;

            }
            case 171: {
                StageScreen.drawStage(g);
                break;

            }
            case 172: {
                LayoutTable.drawElement(g, 512);
                break;

            }
            case 173: {
                LayoutTable.drawElement(g, 14);
                break;

            }
            case 175: {
                drawModeBadge(g);
                GraphicsUtil.drawRowFrame(g, (short) 529, 16777215, -1, 0);
                break;

            }
            case 176: {
                break;
            }
            case 177: {
                // State 0 of the three stacked entry frames at rect 494, with entry 0's name
                // centred in it.
                drawEntryBox(g, 0, LayoutTable.rects[494][3], LayoutTable.rects[494][4]);

                PageLayout.drawLine(g, (short) 1, GameState.entryName(0), (short) 494, 17);

                break;

            }
            case 209: {
                // Cases 209 and 210 show coins and coins + 1 in the same box, labelled with text
                // 23 of group 19.
                drawLabelBox(g, GameState.coins);
                break;
            }
            case 210: {
                drawLabelBox(g, GameState.coins + 1);
                break;
            }
            case 178: {
                // Screen type 5 uses panel rect 544 and draws pieces 0 and 1 at home; every other
                // type uses rect 489 with text 0 of group 19 as title.
                if (GameState.screenType != 5) {
                    drawModePanel(g, (short) 489);

                    PageLayout.drawLine(g, (short) 3, Flags.text(19, 0), (short) 489, 17);

                    break;
                }

                drawModePanel(g, (short) 544);

                MapLayers.drawPieceAtHome(g, 0);

                MapLayers.drawPieceAtHome(g, 1);

                break;

            }
            case 208: {
                LayoutTable.drawElement(g, 380);

                // The coin count blinks: it is drawn while currentTime % 10 is 0 to 4 and hidden
                // for 5 to 9. For a negative currentTime, Java's remainder is 0 or negative, so
                // only multiples of 10 show.
                if (EventTimer.currentTime % 10L >= 0L && EventTimer.currentTime % 10L <= 4L) {
                    PageLayout.drawLine(g, (short) 1, GameState.numberText(GameState.coins), (short) 396, 17);

                    break;
                }
                break;

            }
            case 217: {
                // With no points added, only the avatar frame is drawn. Otherwise all decor
                // elements are drawn, then the avatar element over them.
                if (GameState.addedPoints == 0) {
                    LayoutTable.drawFrameIn(g, 98, GameState.avatarIds[GameState.playerIndex], 411);
                } else {
                    for (int i = 0; i < GameState.decorElements.length; i++) {
                        LayoutTable.drawElement(g, GameState.decorElements[i]);
                    }

                    LayoutTable.drawElement(g, GameState.avatarElements[GameState.avatarIds[GameState.playerIndex]]);
                }
                break;

            }
            case 219: {
                LayoutTable.clipTo(410);

                LayoutTable.drawElement(g, 183);

                LayoutTable.drawElement(g, 379);
                break;

            }
            case 227: {
                // Case 227 shows the value before the latest points were added and case 228 the
                // current one: Gauge.get(0) 150 with addedPoints 20 shows 130 and 150.
                drawValue(g, Gauge.get(0) - GameState.addedPoints);
                break;
            }
            case 228: {
                drawValue(g, Gauge.get(0));
                break;
            }
            case 229: {
                LayoutTable.clipTo(405);

                drawBackdrop(g);

                LayoutTable.drawElement(g, 378);

                // altMode picks icon set 99, otherwise set 100.
                if (GameState.altMode) {
                    iconId = 99;
                } else {
                    iconId = 100;
                }

                // footerY is the bottom of rect 407 minus metric 10, and it sets the heights of
                // the two tinted fills. The upper fill starts at the top of rect 407 and is rect
                // 407 height - footerY tall. The lower fill starts at metric 10 + height of rect
                // 409 and is footerY - height of rect 409 tall.
                footerY = LayoutTable.rects[407][4] + LayoutTable.rects[407][6] - Layout.getMetric(10);

                GraphicsUtil.drawRowFrame(g, (short) 406, -1, 0, 1);

                GraphicsUtil.drawFrame(g, LayoutTable.rects[407][3], LayoutTable.rects[407][4], LayoutTable.rects[407][5], LayoutTable.rects[407][6] - footerY, tintA[1], tintA[0], 1);

                GraphicsUtil.drawFrame(g, LayoutTable.rects[407][3], Layout.getMetric(10) + LayoutTable.rects[409][6], LayoutTable.rects[407][5], footerY - LayoutTable.rects[409][6], tintB[1], tintB[0], 1);

                // Ticks for levels 1 to levelCount - 1 sit at interpolateB of equal shares of the
                // total capacity; capacity 100 with 4 levels gives 25, 50 and 75. A tick whose y
                // is smaller than metric 10 uses icon state 0, others state 1.
                for (int i = 1; i < GameState.levelCount; i++) {
                    tickY = Gauge.interpolateB(Gauge.getTotalCapacity() / GameState.levelCount * i);
                    if (tickY < Layout.getMetric(10)) {
                        iconState = 0;
                    } else {
                        iconState = 1;
                    }
                    LayoutTable.drawFrame(g, iconId, iconState, LayoutTable.rects[404][3], tickY);
                }

                LayoutTable.drawElement(g, 382);

                break;

            }
            case 230: {
                LayoutTable.drawElement(g, 387);

                break;

            }
            case 231: {

                drawBaseScreen(g);
                drawTitle(g, Flags.text(19, 34));

                LayoutTable.drawElement(g, 380);

                // elementId -1 skips the icon inside drawCaptionBox, so the value box has none
                // while the name box gets element 151.
                drawCaption(g, -1, GameState.numberText(Gauge.get(0)), (short) 403, (short) 402, 8595200, 5255830);

                drawCaption(g, 151, GameState.copyOf(GameState.playerNames[GameState.playerIndex]), (short) 398, (short) 397, 8943564, 5255830);

                LayoutTable.drawElement(g, 377);

                LayoutTable.drawElement(g, 184);

                break;

            }
            case 233: {
                // The first selected cell is drawn at its row position with sprite entrySprites[0]
                // and its name centred over rect 492. selectedCells[0] must be a valid entry
                // index.
                LayoutTable.drawSpriteAt(g, GameState.entrySprites[0],
                        LayoutTable.rects[492][3],
                        GameState.entryY(GameState.selectedCells[0], GameState.rowIndex));

                PageLayout.drawAt(g, (short) 1, GameState.entryName(GameState.selectedCells[0]),
                        LayoutTable.rects[492][3] + LayoutTable.rects[492][5] / 2,
                        GameState.entryTextY(GameState.selectedCells[0], GameState.rowIndex), 17);

                break;

            }
            case 234: {
                drawCell(g, GameState.selectedCells[0], 1);
                break;
            }
            case 235: {

                // The down arrow appears only when a later row exists (rowIndex < rowCount - 1),
                // and the up arrow of case 237 only when rowIndex is not 0. Timer slot 24 chooses
                // between each arrow's two elements, 479 or 482 and 480 or 484.
                if (GameState.rowIndex < GameState.rowCount - 1) {
                    if (EventTimer.isSlotDone(24)) {
                        LayoutTable.drawElement(g, 479);
                        break;
                    }

                    LayoutTable.drawElement(g, 482);
                    break;
                }
                break;

            }
            case 236: {
                LayoutTable.drawElement(g, 481);
                break;

            }
            case 237: {

                if (GameState.rowIndex != 0) {
                    if (EventTimer.isSlotDone(24)) {
                        LayoutTable.drawElement(g, 480);
                        break;
                    }

                    LayoutTable.drawElement(g, 484);
                    break;
                }
                break;

            }
            case 238: {
                LayoutTable.drawElement(g, 483);
                break;

            }
            case 239: {
                GraphicsUtil.drawRowFrame(g, (short) 500, 16777215, -1, 0);
                break;

            }
            case 240: {
                GraphicsUtil.drawRowFrame(g, (short) 499, 16777215, -1, 0);
                break;

            }
            case 241: {

                LayoutTable.drawSpriteAt(g, 34, LayoutTable.rects[492][3], Layout.getMetric(13));

                LayoutTable.drawSpriteAt(g, 35, LayoutTable.rects[492][3], Layout.getMetric(13));

                break;

            }
            case 242: {

                GraphicsUtil.drawRowFrame(g, (short) 502, 16777215, -1, 0);

                GraphicsUtil.drawRowFrame(g, (short) 503, 16777215, -1, 0);

                LayoutTable.clipTo(497);
                // Entries rowStart[rowIndex] to rowEnd[rowIndex] inclusive form the current row.
                // Either selected cell gets state 1 in frame sets 31 and 32, the rest state 0.
                for (int i = GameState.rowStart[GameState.rowIndex]; i <= GameState.rowEnd[GameState.rowIndex]; i++) {
                    if (i == GameState.selectedCells[0] || i == GameState.selectedCells[1]) {
                        cellState = 1;
                    } else {
                        cellState = 0;
                    }

                    LayoutTable.drawFrame(g, 31, cellState, LayoutTable.rects[492][3], GameState.entryY(i, GameState.rowIndex));

                    LayoutTable.drawFrame(g, 32, cellState, LayoutTable.rects[492][3], GameState.entryY(i, GameState.rowIndex));
                }

                break;

            }
            case 243: {
                // Same range as case 242, with the full entry box and name from drawCell; continue
                // skips the state 0 call for a selected cell.
                for (int i = GameState.rowStart[GameState.rowIndex]; i <= GameState.rowEnd[GameState.rowIndex]; i++) {
                    if (i == GameState.selectedCells[0] || i == GameState.selectedCells[1]) {
                        drawCell(g, i, 1);
                        continue;
                    }
                    drawCell(g, i, 0);
                }

                break;

            }
            case 244: {
                // The task panel of the builder's game (screen type): the texts and rows that
                // level 12 loads for it
                if (GameState.screenType != 5) {
                    drawModePanel(g, (short) 489);


                    if (GameState.screenType == 7) {
                        taskTitleIndex = 3;
                        taskTitleGroup = 12;
                    } else {
                        // Games 0 to 2 select the odd entry 2*type + 1 of group 10. For
                        // example, type 2 selects text 5. Type 7 uses group 12 entry 3.
                        taskTitleIndex = (GameState.screenType << 1) + 1;
                        taskTitleGroup = 10;
                    }

                    PageLayout.drawLine(g, (short) 3, Flags.text(taskTitleGroup, taskTitleIndex), (short) 487, 17);

                    PageLayout.drawLine(g, (short) 0, Flags.text(GameState.entryTextGroup(GameState.gameMode), GameState.taskItem), (short) 488, 17);

                    break;
                }

                // Screen type 5 draws panel 544 with piece 0 at home, and the task item's name
                // instead of the group texts.
                drawModePanel(g, (short) 544);

                MapLayers.drawPieceAtHome(g, 0);
                // the task's item over the map, as the other games show it
                PageLayout.drawLine(g, (short) 0, GameState.entryName(GameState.taskItem), (short) 488, 17);
                break;

            }
            case 245: {
                break;
            }
            case 249: {
                // Chooses the badge by screenType rather than by gameMode.
                drawModeBadge(g, GameState.screenType);
                break;
            }

            case 251: {
                GraphicsUtil.drawRowFrame(g, (short) 501, 16777215, -1, 0);
                break;
            }
        }
    }

    /**
     * Header: element 84, rows 332 and 333, then the two side bars 330 and 331.
     */
    private static void drawHeader(Graphics g) {
        LayoutTable.drawElement(g, 84);

        GraphicsUtil.drawRowFrame(g, (short) 332, 4860075, -1, 0);
        GraphicsUtil.drawRowFrame(g, (short) 333, 4860075, -1, 0);

        drawSideBars(g);
    }

    private static void drawSideBars(Graphics g) {
        GraphicsUtil.drawRowFrame(g, (short) 330, 4860075, -1, 0);
        GraphicsUtil.drawRowFrame(g, (short) 331, 4860075, -1, 0);
    }

    private static void drawBackdrop(Graphics g) {
        LayoutTable.drawElement(g, 183);
    }

    /**
     * Base screen used by most full-page layers: clip to rect 187, backdrop element 183, then rows
     * 330, 331 and 332. Row 333 and element 184 are left to drawFooterBar.
     */
    private static void drawBaseScreen(Graphics g) {
        LayoutTable.clipTo(187);

        drawBackdrop(g);

        GraphicsUtil.drawRowFrame(g, (short) 330, 4860075, -1, 0);
        GraphicsUtil.drawRowFrame(g, (short) 331, 4860075, -1, 0);
        GraphicsUtil.drawRowFrame(g, (short) 332, 4860075, -1, 0);
    }

    private static void drawFooterBar(Graphics g) {
        GraphicsUtil.drawRowFrame(g, (short) 333, 4860075, -1, 0);

        LayoutTable.drawElement(g, 184);
    }

    /**
     * Shows the item at menuSelection in the middle slot, with its neighbours above and below when
     * they exist. menuSelection must be within 0..items.length-1.
     */
    private static void drawSlots(Graphics g, int[] items, short positionUp1, short positionCenter, short positionDown1) {
        // The centre frame, frame 2 of set 70, is drawn before the centre text so the text lies on
        // it; the neighbours get no frame. With 4 items and menuSelection 3, only the up and
        // centre slots are drawn.
        if (GameState.menuSelection > 0) {
            drawTextAt(g, positionUp1, items[GameState.menuSelection - 1]);
        }

        LayoutTable.drawFrameIn(g, 70, 2, positionCenter);

        drawTextAt(g, positionCenter, items[GameState.menuSelection]);

        if (GameState.menuSelection < items.length - 1) {
            drawTextAt(g, positionDown1, items[GameState.menuSelection + 1]);
        }
    }

    private static StyledText labelFor(int itemId) {
        // Items 14, 15 and 16 get text 0 or 1 of group 5 appended, from musicEnabled, soundEnabled
        // and vibrationEnabled; any other id appends Strings.empty.
        if (itemId == 14) {
            if (GameState.musicEnabled) {
                return Flags.text(5, 0);
            }

            return Flags.text(5, 1);
        }

        if (itemId == 16) {
            if (GameState.vibrationEnabled) {
                return Flags.text(5, 0);
            }

            return Flags.text(5, 1);
        }

        if (itemId == 15) {
            if (GameState.soundEnabled) {
                return Flags.text(5, 0);
            }

            return Flags.text(5, 1);
        }

        return Strings.empty;
    }

    private static StyledText textFor(int itemId) {
        // The language menu names its items with Flags.languageName, every other menu with group
        // 3. The result is kept in lastText and returned.
        if (GameState.languageMenuOpen) {
            lastText = Flags.languageName(itemId);
        } else {
            lastText = Flags.text(3, itemId);
        }

        return lastText;
    }

    private static void drawTextAt(Graphics g, short position, int itemId) {
        // The label is appended to GameState.copyOf(textFor(itemId)) rather than to the text
        // itself, and the line is drawn in font 1 in the slot's rect.
        PageLayout.drawLine(g, (short) 1,
                GameState.copyOf(textFor(itemId)).append(labelFor(itemId)), position, 17);
    }

    private static void drawMenuItem(Graphics g, int index, int itemId, short position) {
        // The highlight frame is drawn only behind the item whose index equals menuSelection.
        if (GameState.menuSelection == index) {
            LayoutTable.drawFrame(g, 70, 2, LayoutTable.rects[position][3],
                    LayoutTable.rects[position][4] - Layout.getMetric(3));
        }

        // Frame and text both sit metric 3 above the rect's y, and the text is laid out in the
        // rect's width and height.
        StyledText styledText = GameState.copyOf(textFor(itemId)).append(labelFor(itemId));
        PageLayout.drawText(g, (short) 1,
                styledText, LayoutTable.rects[position][3],
                LayoutTable.rects[position][4] - Layout.getMetric(3),
                LayoutTable.rects[position][5],
                LayoutTable.rects[position][6], 17);
    }

    /**
     * Draws up to five items around menuSelection, omitting positions that fall outside the array.
     * With 3 items and menuSelection 0, only center, +1 and +2 are drawn.
     */
    private static void drawCarousel(Graphics g, int[] itemIds, short positionUp2,
                                     short positionUp1, short positionCenter, short positionDown1, short positionDown2) {
        // menuSelection 1 in a 5-item list draws up1 (index 0), the centre, down1 and down2
        // (indices 2 and 3). up2 is skipped because it would be index -1.
        if (GameState.menuSelection > 1) {
            drawMenuItem(g, GameState.menuSelection - 2, itemIds[GameState.menuSelection - 2], positionUp2);
        }

        if (GameState.menuSelection > 0) {
            drawMenuItem(g, GameState.menuSelection - 1, itemIds[GameState.menuSelection - 1], positionUp1);
        }

        drawMenuItem(g, GameState.menuSelection, itemIds[GameState.menuSelection], positionCenter);

        if (GameState.menuSelection < itemIds.length - 1) {
            drawMenuItem(g, GameState.menuSelection + 1, itemIds[GameState.menuSelection + 1], positionDown1);
        }

        if (GameState.menuSelection < itemIds.length - 2) {
            drawMenuItem(g, GameState.menuSelection + 2, itemIds[GameState.menuSelection + 2], positionDown2);
        }
    }

    /**
     * Draws frame 0 as a base, then the given frame at the same spot on top. x comes from the
     * rect of panelRow, y is given.
     */
    private static void drawPair(Graphics g, int frame, int panelRow, int y) {
        LayoutTable.drawFrame(g, 0, 0, LayoutTable.rects[panelRow][3], y);

        LayoutTable.drawFrame(g, 0, frame, LayoutTable.rects[panelRow][3], y);
    }

    private static void drawStyledPanel(Graphics g, short panelRow) {
        // The panel's style is the game mode; modes not listed here (for example 3) draw nothing.
        switch (GameState.gameMode) {
            case 0:
                // Modes 0, 5, 6, 10, 12 and 13 share one fill, modes 4, 7, 8, 9 and 11 another,
                // and modes 1 and 2 have their own; each case returns at once.
                GraphicsUtil.drawRowFrame(g, panelRow, 4860075, -1, 0);
                return;
            case 1:
                GraphicsUtil.drawRowFrame(g, panelRow, 16580607, -1, 0);
                // In mode 1, the right slot uses offset frame 0 and every other slot frame 1.
                // Both are shifted up-left by one pixel.
                if (panelRow == GameState.rightSlot) {
                    GraphicsUtil.drawRowFrameOffset(g, panelRow, 0, 0, -1, -1, 10497162, -1, 0);
                } else {
                    GraphicsUtil.drawRowFrameOffset(g, panelRow, 1, 0, -1, -1, 10497162, -1, 0);
                }
                return;
            case 2:
                GraphicsUtil.drawRowFrame(g, panelRow, 12386041, -1, 0);
                return;
            case 12:
                GraphicsUtil.drawRowFrame(g, panelRow, 4860075, -1, 0);
                return;
            case 4:
            case 7:
            case 8:
            case 9:
            case 11:
                GraphicsUtil.drawRowFrame(g, panelRow, 16777215, -1, 0);
                return;
            case 5:
            case 6:
            case 10:
            case 13:
                GraphicsUtil.drawRowFrame(g, panelRow, 4860075, -1, 0);
                return;
        }
    }

    private static void setThemeColor(Graphics gfx) {
        // Theme colors apply only for themeIndex 0..3 and when the game mode is not 12 (the pause);
        // otherwise the default color is used.
        if (GameState.themeIndex >= 0 && GameState.themeIndex < 4 && GameState.gameMode != 12) {
            gfx.setColor(panelColors[GameState.themeIndex]);
        } else {
            gfx.setColor(4860075);
        }
    }

    public static void paintPageIndicator(Graphics gfx, short[] bounds, short currentIdx, short totalCount) {
        setThemeColor(gfx);

        gfx.drawLine(bounds[0] + 2, bounds[1] + 5, bounds[0] + 2 + 5, bounds[1] + 5);

        gfx.drawLine(bounds[0] + 3, bounds[1] + 4, bounds[0] + 3 + 3, bounds[1] + 4);

        gfx.drawLine(bounds[0] + 4, bounds[1] + 3, bounds[0] + 4 + 1, bounds[1] + 3);

        gfx.drawLine(bounds[0] + 2, bounds[1] + bounds[3] - 5, bounds[0] + 2 + 5, bounds[1] + bounds[3] - 5);

        gfx.drawLine(bounds[0] + 3, bounds[1] + bounds[3] - 4, bounds[0] + 3 + 3, bounds[1] + bounds[3] - 4);

        gfx.drawLine(bounds[0] + 4, bounds[1] + bounds[3] - 3, bounds[0] + 4 + 1, bounds[1] + bounds[3] - 3);

        gfx.fillRect(bounds[0] + GameState.scrollBarWidth / 2, bounds[1] + 7, 2, bounds[3] - 14);

        setThemeColor(gfx);
        // currentIdx counts from 1. The thumb top is y + 7 + (h - 16) / (totalCount - 1) *
        // (currentIdx - 1): with h 56 and 5 pages the step is 10, so page 1 sits at y + 7 and page
        // 5 at y + 47, whose 3-pixel thumb ends just above the lower arrow. totalCount must be
        // above 1, or the division by zero throws ArithmeticException.
        gfx.fillRect(bounds[0] + 2, bounds[1] + 7 + (bounds[3] - 16) / (totalCount - 1) * (currentIdx - 1), bounds[2] - 2, 3);
        gfx.setColor(16777215);
        // A 2 by 1 highlight one pixel into the thumb, in a fixed colour.
        gfx.fillRect(bounds[0] + 4, bounds[1] + 7 + (bounds[3] - 16) / (totalCount - 1) * (currentIdx - 1) + 1, 2, 1);
    }

    private static void drawLeftPane(Graphics g) {
        // Clips to rect 328 and redraws the backdrop there, under the left arrow that cases 289
        // and 290 draw next; drawRightPane does the same with rect 329.
        LayoutTable.clipTo(328);
        LayoutTable.drawElement(g, 183);
    }

    private static void drawRightPane(Graphics g) {
        LayoutTable.clipTo(329);
        LayoutTable.drawElement(g, 183);
    }

    private static void drawIndicator(Graphics g, short[] tabs, int baseMetric) {
        // The previous tab, if any, stays at metric - rect 325 x, and the current tab is moved
        // from there by pageSlide: metric 30, x 10 and pageSlide -8 put it at offset 12.
        // previousPage -1 means no previous tab.
        if (GameState.previousPage != -1) {
            LayoutTable.drawElementOffset(g, tabs[GameState.previousPage],
                    Layout.getMetric(baseMetric) - LayoutTable.rects[325][3], 0);
        }

        LayoutTable.drawElementOffset(g, tabs[GameState.pageIndex],
                Layout.getMetric(baseMetric) - LayoutTable.rects[325][3] + GameState.pageSlide, 0);
    }

    private static void drawTitle(Graphics g, StyledText title) {
        // Title element 334, with the title centred in rect 343 in font 1.
        LayoutTable.drawElement(g, 334);

        PageLayout.drawLine(g, (short) 1, title, (short) 343, 17);
    }

    private static void drawLabelBox(Graphics gfx, int value) {
        drawCaption(gfx, 149, GameState.numberText(value), (short) 396, (short) 394, 11731199, 16777215);

        PageLayout.drawLine(gfx, (short) 1, Flags.text(19, 23), (short) 395, 17);
    }

    private static void drawValue(Graphics g, int value) {
        // tickGap is reset to 6 on every call. It places the number 6 pixels below metric 10,
        // under frame 1 of set 96 and element 381.
        tickGap = 6;

        LayoutTable.drawFrame(g, 96, 1, Gauge.getBarBX(), Layout.getMetric(10));
        LayoutTable.drawElementOffset(g, 381, 0, Layout.getMetric(10));

        PageLayout.drawAligned(g, GameState.numberText(value), LayoutTable.rects[400][3], Layout.getMetric(10) + tickGap, LayoutTable.rects[400][5]);
    }

    private static void drawCaption(Graphics g, int elementId, StyledText text, short textRectId, short boxRectId, int fillColor, int borderColor) {
        // Font 1 and anchor 17 are fixed for all captions; drawPlayerCaption calls drawCaptionBox
        // directly to choose its own anchor.
        drawCaptionBox(g, elementId, text, textRectId, (short) 1, boxRectId, fillColor, borderColor, 17);
    }

    private static void drawCaptionBox(Graphics g, int elementId, StyledText text, short textRectId, short fontId, short boxRectId, int fillColor, int borderColor, int anchor) {
        // The box gets the given fill and border with a last argument of 2. elementId -1 means no
        // icon between the box and the text.
        GraphicsUtil.drawRowFrame(g, boxRectId, fillColor, borderColor, 2);
        if (elementId != -1) {
            LayoutTable.drawElement(g, elementId);
        }
        PageLayout.drawLine(g, fontId, text, textRectId, anchor);
    }

    private static void drawUnlockedMaps(Graphics g) {
        // Draws every current piece whose mapUnlocked flag is set; mapUnlocked must be at least
        // getCurrentCount() long.
        for (short i = 0; i < MapLayers.getCurrentCount(); i++) {
            if (GameState.mapUnlocked[i]) {
                MapLayers.drawPiece(g, i);
            }
        }
    }

    private static void drawMapFrame(Graphics g) {
        LayoutTable.drawElement(g, 535);
    }

    private static void drawStatusLine(Graphics g, StyledText text) {
        // x is the centre of rect 467 plus metric 6, the same shift the status strip elements get.
        PageLayout.drawAt(g, (short) 1, text, LayoutTable.rects[467][3] + LayoutTable.rects[467][5] / 2 + Layout.getMetric(6),
                LayoutTable.rects[467][4], 17);
    }

    private static void drawInRect(Graphics g, StyledText text, int rectId) {
        // The text is laid out in rect rectId, shifted right by metric 6.
        PageLayout.drawText(g, (short) 1, text, LayoutTable.rects[rectId][3] + Layout.getMetric(6), LayoutTable.rects[rectId][4],
                LayoutTable.rects[rectId][5], LayoutTable.rects[rectId][6], 17);
    }

    private static void drawBadge(Graphics g, int borderColor, int fillColor, int elementId, StyledText label) {
        // Box rect 462 with the fill and border, then the badge element, then the label in font 2
        // centred in rect 463.
        GraphicsUtil.drawRowFrame(g, (short) 462, fillColor, borderColor, 1);
        LayoutTable.drawElement(g, elementId);
        PageLayout.drawLine(g, (short) 2, label, (short) 463, 17);
    }

    private static void drawModeBadge(Graphics g) {
        // Uses the current game mode; case 249 passes screenType instead.
        drawModeBadge(g, GameState.gameMode);
    }

    // The builder's badge names its game: the screen type, as level 12 loads its texts and rows
    private static void drawModeBadge(Graphics g, int mode) {
        // Modes fall into four colour groups that match the four panelColors entries and the four
        // icons of drawModeIcon: 0 to 2, 12 and 13; 3 to 5, 14 and 15; 6 to 8, 18 and 19; 9 to 11,
        // 16 and 17. Modes 0 to 2 use text mode * 2 of group 10, so mode 2 shows text 4. Modes 12
        // to 19 show the stage number from group 40, and other modes draw no badge.
        switch (mode) {
            case 0:
            case 1:
            case 2:
                drawBadge(g, 13963013, 15259867, 476, Flags.text(10, mode << 1));
                return;
            case 3:
                drawBadge(g, 2964626, 14408934, 531, Flags.text(11, 0));
                return;
            case 4:
                drawBadge(g, 2964626, 14408934, 531, Flags.text(11, 2));
                return;
            case 5:
                drawBadge(g, 2964626, 14408934, 531, Flags.text(11, 4));
                return;
            case 6:
                drawBadge(g, 8309521, 14411992, 507, Flags.text(12, 1));
                return;
            case 7:
                drawBadge(g, 8309521, 14411992, 507, Flags.text(12, 2));
                return;
            case 8:
                drawBadge(g, 8309521, 14411992, 507, Flags.text(12, 0));
                return;
            case 9:
                drawBadge(g, 14470914, 15263960, 547, Flags.text(13, 3));
                return;
            case 10:
                drawBadge(g, 14470914, 15263960, 547, Flags.text(13, 0));
                return;
            case 11:
                drawBadge(g, 14470914, 15263960, 547, Flags.text(13, 8));
                return;
            case 12:
            case 13:
                drawBadge(g, 13963013, 15259867, 476, Flags.text(40, GameState.stageNumber()));
                return;
            case 14:
            case 15:
                drawBadge(g, 2964626, 14408934, 531, Flags.text(40, GameState.stageNumber()));
                return;
            case 16:
            case 17:
                drawBadge(g, 14470914, 15263960, 547, Flags.text(40, GameState.stageNumber()));
                return;
            case 18:
            case 19:
                drawBadge(g, 8309521, 14411992, 507, Flags.text(40, GameState.stageNumber()));
                break;
            default:
                break;
        }
    }

    private static void drawModeIcon(Graphics g) {
        // Same four mode groups as drawModeBadge, with elements 486, 534, 511 and 549 shifted by
        // metric 6; other modes draw nothing.
        switch (GameState.gameMode) {
            case 0:
            case 1:
            case 2:
            case 12:
            case 13:
                LayoutTable.drawElementOffset(g, 486, Layout.getMetric(6), 0);
                return;
            case 3:
            case 4:
            case 5:
            case 14:
            case 15:
                LayoutTable.drawElementOffset(g, 534, Layout.getMetric(6), 0);
                return;
            case 6:
            case 7:
            case 8:
            case 18:
            case 19:
                LayoutTable.drawElementOffset(g, 511, Layout.getMetric(6), 0);
                return;
            case 9:
            case 10:
            case 11:
            case 16:
            case 17:
                LayoutTable.drawElementOffset(g, 549, Layout.getMetric(6), 0);
                break;
            default:
                break;
        }
    }

    private static void drawModePanel(Graphics g, short spriteId) {
        // Frames the rect with the theme colour as border, indexing panelColors without a range
        // check, so themeIndex must be 0 to 3. It then clips to the rect and draws element 509 for
        // type 7, 530 for type 5 and 477 for any other type.
        GraphicsUtil.drawRowFrame(g, spriteId, -1, panelColors[GameState.themeIndex], 1);
        LayoutTable.clipTo(spriteId);
        if (GameState.screenType == 7) {
            LayoutTable.drawElement(g, 509);
            return;
        }
        if (GameState.screenType == 5) {
            LayoutTable.drawElement(g, 530);
            return;
        }
        LayoutTable.drawElement(g, 477);
    }

    private static void drawEntryBox(Graphics g, int state, int x, int y) {
        // Frames of sets 29, 31 and 32 in the same state at one spot, each later one over the
        // earlier ones.
        LayoutTable.drawFrame(g, 29, state, x, y);
        LayoutTable.drawFrame(g, 31, state, x, y);
        LayoutTable.drawFrame(g, 32, state, x, y);
    }

    private static void drawCell(Graphics g, int index, int state) {
        // The box x comes from rect 492 and the name is centred on rect 493, both at the entry's
        // row position.
        drawEntryBox(g, state, LayoutTable.rects[492][3], GameState.entryY(index, GameState.rowIndex));
        PageLayout.drawAt(g, (short) 1, GameState.entryName(index), LayoutTable.rects[493][3] + LayoutTable.rects[493][5] / 2,
                GameState.entryTextY(index, GameState.rowIndex), 17);
    }

    private static void drawMovingSprite(Graphics g, short spriteId, short rectId) {
        // A finished StageScreen places the sprite at screenWidth; otherwise x = scrollCount *
        // scrollStep, for example 5 * 4 = 20.
        if (StageScreen.isFinished()) {
            LayoutTable.drawSpriteAt(g, spriteId, Controls.screenWidth, LayoutTable.rects[rectId][4]);
            return;
        }
        LayoutTable.drawSpriteAt(g, spriteId, StageScreen.scrollCount * StageScreen.scrollStep, LayoutTable.rects[rectId][4]);
    }

    private static void drawSoftKey(Graphics g, short rectId) {
        // Back part before front part, so the front covers the back.
        StageScreen.drawPanelBack(g, rectId);
        StageScreen.drawPanelFront(g, rectId);
    }

    private static void drawSlotMarker(Graphics g, int index) {
        // Slots before the last get a marker only when the answer has no space there. The last
        // slot always gets one, and an index at or past the answer length gets none. For the
        // answer AB C, slots 0, 1 and 3 are marked. Case 143 passes typedText.length(), which
        // draws nothing once every slot is typed.
        if (index < GameState.answerText.length() - 1) {
            if (GameState.answerText.substring(index, index + 1).compareTo(Strings.space) != 0) {
                LayoutTable.drawFrame(g, 67, 7, GameState.slotX(index), GameState.slotY);
            }
        } else if (index == GameState.answerText.length() - 1) {
            LayoutTable.drawFrame(g, 67, 7, GameState.slotX(index), GameState.slotY);
        }
    }

    private static void drawRow(Graphics g, StyledText text, short halign) {
        // x, width and height come from rect 358, y from rect 358 offset by the current row, and
        // the alignment from halign.
        PageLayout.drawText(g, (short) 1, text, LayoutTable.rects[358][3],
                rowY + LayoutTable.rects[358][4],
                LayoutTable.rects[358][5],
                LayoutTable.rects[358][6], halign);
    }

    private static void drawPlayerCaption(Graphics gfx) {
        // altMode uses anchor 17; otherwise it uses 20, the value of MIDP TOP|LEFT, in rect 422,
        // where drawBonusCaption writes its value with 24 on the same line.
        if (GameState.altMode) {
            nameAnchor = 17;
        } else {
            nameAnchor = 20;
        }

        drawCaptionBox(gfx, 162, GameState.copyOf(GameState.playerNames[GameState.playerIndex]), (short) 422, (short) 1, (short) 421, 8485314, 16777215, nameAnchor);

        LayoutTable.drawFrame(gfx, 19, GameState.avatarIds[GameState.playerIndex], LayoutTable.rects[423][3], LayoutTable.rects[423][4]);
    }

    private static void drawBonusCaption(Graphics gfx) {
        drawCaption(gfx, 165, GameState.bonusLabel, (short) 446, (short) 445, 8943564, 5255830);

        // altMode draws the player's score in its own rect 447. Otherwise the gauge value for
        // playerIndex goes into rect 422 with anchor 24, the rect drawPlayerCaption uses for the
        // name.
        if (GameState.altMode) {
            PageLayout.drawLine(gfx, (short) 1, GameState.numberText(GameState.playerScores[GameState.playerIndex]), (short) 447, 17);
        } else {
            PageLayout.drawLine(gfx, (short) 1, GameState.numberText(Gauge.get(GameState.playerIndex)), (short) 422, 24);
        }
    }

    private static void drawIconRow(Graphics g) {
        GraphicsUtil.drawRowFrame(g, (short) 424, 8943564, -1, 0);

        // One sprite per bonus and extra, with consecutive sprite ids starting at firstIcon and x
        // stepping by the width of rect 425 from iconX. Three icons from firstIcon 40 use sprites
        // 40, 41 and 42.
        for (int i = 0; i < GameState.bonusCount + GameState.extraCount; i++)
            LayoutTable.drawSpriteAt(g, GameState.firstIcon + i, GameState.iconX + LayoutTable.rects[425][5] * i, LayoutTable.rects[425][4]);
    }

    private static void drawStepMarker(Graphics g, short spriteId, int yMetric, int frame) {
        // A frame of set 136, with x from the rect of spriteId and y from metric yMetric.
        LayoutTable.drawFrame(g, 136, frame, LayoutTable.rects[spriteId][3], Layout.getMetric(yMetric));
    }

    private static void drawStep(Graphics g, short stepId) {
        // Clips to the step's rect and redraws element 169 there.
        LayoutTable.clipTo(stepId);
        LayoutTable.drawElement(g, 169);
    }

    private static void drawTextCell(Graphics g, int kind, short rectId) {
        // Kind 2 formats text 2 of group 18 with coins, timeValue and timeTotal, pushed in that
        // order; kinds 0 and 1 use their group 18 text as is. The result stays in subtitleText.
        if (kind == 2) {
            Strings.pushArg(GameState.coins);
            Strings.pushArg(GameState.timeValue);
            Strings.pushArg(GameState.timeTotal);
            subtitleText = Strings.format(Flags.text(18, 2));
        } else {
            subtitleText = Flags.text(18, kind);
        }

        PageLayout.drawLine(g, (short) 1, subtitleText, rectId, 17);
    }

    private static void drawListScreen(Graphics gfx) {
        // Element 169, header element 84, row 332 and the side bars, without the row 333 that
        // drawHeader adds.
        LayoutTable.drawElement(gfx, 169);

        LayoutTable.drawElement(gfx, 84);

        GraphicsUtil.drawRowFrame(gfx, (short) 332, 4860075, -1, 0);

        drawSideBars(gfx);
    }
}
