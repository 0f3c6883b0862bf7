/*
 * Reads a resource of tile maps into per-map, per-group, per-cell arrays of sprite ids and pixel
 * positions, then runs one map at a time as a board of sliding pieces. loadMaps must run before
 * enterMap, which picks the map, copies its start positions into currentX and currentY, and reads
 * the origin, bounds and step size. The move methods shift a whole group by one step only when
 * every cell stays in bounds, and isAtHome and allAtHome compare current positions with the stored
 * home offsets. The drawing methods read currentMap and the origin set by enterMap and choose a
 * layer by piece state or by EventTimer time.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import modules.EventTimer;
import modules.LayoutTable;

// Reads multi-layer maps from a resource and can render them on-screen
public final class MapLayers {
    
    /**
     * Sum of the three header counts, set by loadMaps and used as the first dimension of every
     * per-map array.
     */
    private static short mapCount = 0;

    // Tile sizes from table
    private static short cellHeight;
    private static short cellWidth;
    
    // Sprite layer ids used for drawing
    private static short primaryLayerId;
    static short secondaryLayerId;
    private static short tertiaryLayerId;
    private static short altLayerId;

    // Per-cell sprite IDs and positions: [map][group][cell]
    private static short[][][] spriteIds, xPos, yPos, xOffset, yOffset;
    
    // Current tile positions (modified as pieces slide)
    private static short[][] currentX, currentY;
    
    // Bounds and grid spacing
    public static short stepX = 0;
    public static short stepY = 0;
    private static short originX = 0;
    private static short originY = 0;
    private static short boundW = 0;
    private static short boundH = 0;
    
    // Map counts read from the resource header
    static int frontCount = 0;
    static int middleCount = 0;
    static int backCount = 0;

    private static short currentMap = 0;
    
    private static int drawLayerId = 0;
    private static boolean atHome = false;
    private static short cellIndex = 0;
    
    // Scratch vars for placement and movement checks
    private static boolean allPlaced = false;
    private static short placedIndex = 0;
    private static boolean boundsOk = false;

    // Loads map data from the binary resource file
    public static void loadMaps(String path) throws IOException {
        // Cell size comes from layout row 542, width in column 5 and height in column 6; enterMap
        // copies the same columns into stepX and stepY, so one move shifts a piece by exactly one
        // cell.
        cellHeight = LayoutTable.rects[542][6];
        cellWidth  = LayoutTable.rects[542][5];
        
        primaryLayerId = 57;
        secondaryLayerId = 59;
        tertiaryLayerId = 58;
        altLayerId   = 60;

        // Class.getResourceAsStream on String's class resolves a name without a leading slash
        // against the java.lang package, so the path needs to be absolute.
        final DataInputStream stream = new DataInputStream(path.getClass().getResourceAsStream(path));

        // Header is three shorts, front, middle and back counts, and their sum is the number of
        // maps; any trailing data after the last map is never read.
        frontCount = stream.readShort();
        middleCount = stream.readShort();
        backCount = stream.readShort();

        // The sum is cast to short, so the three counts together must stay within the short range
        // for the arrays to be sized right.
        mapCount = (short)(middleCount + frontCount + backCount);
        
        spriteIds = new short[mapCount][][];
        xPos = new short[mapCount][][];
        yPos = new short[mapCount][][];
        xOffset = new short[mapCount][][];
        yOffset = new short[mapCount][][];

        // Parse nested arrays
        for (int map = 0; map < mapCount; map++) {
            // Each map lists its own group count, so maps may hold different numbers of
            // groups; a count of zero leaves an empty group array.
            final short groupCount = stream.readShort();
            spriteIds[map] = new short[groupCount][];
            xPos[map] = new short[groupCount][];
            yPos[map] = new short[groupCount][];
            xOffset[map] = new short[groupCount][];
            yOffset[map] = new short[groupCount][];

            // Each group holds its cell count, then its start cell X and Y, then three shorts per
            // cell: sprite id, X offset and Y offset in cell units.
            for (int group = 0; group < groupCount; group++) {
                short cellCount = stream.readShort();
                spriteIds[map][group] = new short[cellCount];
                xPos[map][group] = new short[cellCount];
                yPos[map][group] = new short[cellCount];
                xOffset[map][group] = new short[cellCount];
                yOffset[map][group] = new short[cellCount];
                
                final short startX = stream.readShort();
                final short startY = stream.readShort();

                for (int cell = 0; cell < cellCount; cell++) {
                    spriteIds[map][group][cell] = stream.readShort();
                    // Offsets become pixels here and mark a cell's home spot, while xPos and yPos
                    // add the group's start and mark where it begins; with width 16, offset 2 and
                    // startX 3, xOffset is 32 and xPos is 32 + 48 = 80.
                    xOffset[map][group][cell] = (short)(stream.readShort() * cellWidth);
                    yOffset[map][group][cell] = (short)(stream.readShort() * cellHeight);
                    xPos[map][group][cell] = (short)(xOffset[map][group][cell] + startX * cellWidth);
                    yPos[map][group][cell] = (short)(yOffset[map][group][cell] + startY * cellHeight);
                }
            }

        }

        stream.close();
    }

    // Make all tile layers visible
    public static void showLayers() {
        // Layer 61 has no id field; enterMap binds it and drawOverlay draws with it.
        LayoutTable.loadSequence(primaryLayerId);
        LayoutTable.loadSequence(tertiaryLayerId);
        LayoutTable.loadSequence(secondaryLayerId);
        LayoutTable.loadSequence(61);
    }

    // Hide all tile layers
    public static void hideLayers() {
        LayoutTable.unloadSequence(primaryLayerId);
        LayoutTable.unloadSequence(tertiaryLayerId);
        LayoutTable.unloadSequence(secondaryLayerId);
        LayoutTable.unloadSequence(61);
    }

    // Selects a map and copies positions to mutable arrays
    public static void enterMap(short mapId, int design) {
        // mapId must be below mapCount, and every draw, move and home check reads currentMap, so
        // this must run before any of them.
        currentMap = mapId;
        
        // Fresh arrays keep the loaded start positions unchanged, so entering the same map again
        // puts every piece back at its start.
        currentX = new short[xPos[mapId].length][];
        currentY = new short[xPos[mapId].length][];
        for (int piece = 0; piece < xPos[mapId].length; piece++) {
            currentX[piece] = new short[xPos[mapId][piece].length];
            currentY[piece] = new short[xPos[mapId][piece].length];
            for (int cell = 0; cell < xPos[mapId][piece].length; cell++) {
                currentX[piece][cell] = xPos[mapId][piece][cell];
                currentY[piece][cell] = yPos[mapId][piece][cell];
            }
        }
        
        // Set origin and bounds from table
        originX = LayoutTable.rects[design][3];
        originY = LayoutTable.rects[design][4];
        boundW = LayoutTable.rects[design][5];
        boundH = LayoutTable.rects[design][6];
        
        stepX = LayoutTable.rects[542][5];
        stepY = LayoutTable.rects[542][6];
        
        // Layer 61, which drawOverlay uses, is set up again each time a map is entered.
        LayoutTable.setMode(61, -1);
        LayoutTable.bind(61, (short)40);
    }

    public static void drawPiece(Graphics graphics, short piece) {
        // A piece resting on its home spots is drawn with the tertiary layer, any other piece with
        // the primary one.
        if (isAtHome(piece)) {
            drawLayerId = tertiaryLayerId;
        } else {
            drawLayerId = primaryLayerId;
        }

        drawLayer(graphics, drawLayerId, piece, 0, 0);
    }

    // Draws one group of cells from a layer
    public static void drawLayer(Graphics graphics, int layer, short piece, int offsetX, int offsetY) {

        // Each cell is drawn at origin plus its current position plus the caller's extra offset.
        for (int cell = 0; cell < spriteIds[currentMap][piece].length; cell++) {
            LayoutTable.drawFrame(graphics, layer, spriteIds[currentMap][piece][cell],
                    originX + currentX[piece][cell] + offsetX,
                    originY + currentY[piece][cell] + offsetY);
        }
    }

    // Draws tiles with flicker effect
    public static void drawTiles(Graphics graphics, short piece) {
        // The primary layer is used while currentTime modulo 10 is 0 to 4 and the secondary one
        // for 5 to 9; a negative time gives a negative remainder and also selects the secondary
        // layer. The overlay then marks the home spots.
        if (EventTimer.currentTime % 10 >= 0 && EventTimer.currentTime % 10 <= 4) {
            drawLayer(graphics, primaryLayerId, piece, 0, 0);
        } else {
            drawLayer(graphics, secondaryLayerId, piece, 0, 0);
        }
        drawOverlay(graphics, piece);
    }

    public static void drawAlternate(Graphics graphics, short piece) {
        // Same five-tick split as drawTiles, swapping the alternate and primary layers.
        if (EventTimer.currentTime % 10 >= 0 && EventTimer.currentTime % 10 <= 4) {
            drawLayer(graphics, altLayerId, piece, 0, 0);
        } else {
            drawLayer(graphics, primaryLayerId, piece, 0, 0);
        }
    }

    // Draws a piece at its home position
    public static void drawPieceAtHome(Graphics graphics, int piece) {
        // Uses the home offsets, not currentX and currentY, so the piece appears solved wherever
        // it has been moved.
        for (int cell = 0; cell < spriteIds[currentMap][piece].length; cell++) {
            LayoutTable.drawFrame(graphics, primaryLayerId, spriteIds[currentMap][piece][cell],
                    originX + xOffset[currentMap][piece][cell],
                    originY + yOffset[currentMap][piece][cell]);
        }
    }

    public static void drawOverlay(Graphics graphics, int piece) {
        // Draws one overlay element per cell at its home spot, with no sprite id.
        for (int cell = 0; cell < spriteIds[currentMap][piece].length; cell++) {
            LayoutTable.drawElementOffset(graphics, 61,
                    originX + xOffset[currentMap][piece][cell],
                    originY + yOffset[currentMap][piece][cell]);
        }
    }

    public static int getMapLength(int map) {
        return spriteIds[map].length;
    }

    /**
     * The loop stops after the first cell that is off its home spot; a group with no cells counts
     * as home.
     */
    public static boolean isAtHome(short piece) {
        atHome = true;
        cellIndex = 0;

        while (cellIndex < spriteIds[currentMap][piece].length && atHome) {
            if (currentX[piece][cellIndex] != xOffset[currentMap][piece][cellIndex]) {
                atHome = false;
            }
            
            if (currentY[piece][cellIndex] != yOffset[currentMap][piece][cellIndex]) {
                atHome = false;
            }
            cellIndex++;
        }

        
        return atHome;
    }

    // Checks if all pieces are in correct position
    public static boolean allAtHome() {
        // On a miss, continue returns to the loop test, which now fails, so placedIndex stays on
        // the first piece that is off home; a map with no groups gives true.
        placedIndex = 0;
        
        allPlaced = true;
        while (placedIndex < spriteIds[currentMap].length && allPlaced) {
            if (!isAtHome(placedIndex)) {
                allPlaced = false;
                continue;
            }
            placedIndex++;
        }
        
        return allPlaced;
    }

    public static int getCurrentCount() {
        return spriteIds[currentMap].length;
    }

    public static void moveUp(short piece) {
        // Moves are all or nothing: the check covers every cell first, so a group never splits.
        if (canMoveUp(piece)) {
            for (int cell = 0; cell < currentY[piece].length; cell++) {
                currentY[piece][cell] -= stepY;
            }
        }
    }

    public static void moveDown(short piece) {
        if (canMoveDown(piece)) {
            for (int cell = 0; cell < currentY[piece].length; cell++) {
                currentY[piece][cell] += stepY;
            }
        }
    }

    public static void moveLeft(short piece) {
        if (canMoveLeft(piece)) {
            for (int cell = 0; cell < currentX[piece].length; cell++) {
                currentX[piece][cell] -= stepX;
            }
        }
    }

    public static void moveRight(short piece) {
        if (canMoveRight(piece)) {
            for (int cell = 0; cell < currentX[piece].length; cell++) {
                currentX[piece][cell] += stepX;
            }
        }
    }

    /**
     * A cell may not go left of 0; with step 16, X 16 can move to 0 and X 0 cannot. Positions are
     * relative to the origin, so 0 is the board's left edge.
     */
    public static boolean canMoveLeft(short piece) {
        boundsOk = true;
        
        for (int cell = 0; cell < currentX[piece].length; cell++) {
            if (currentX[piece][cell] - stepX < 0) {
                boundsOk = false;
            }
        }
        return boundsOk;
    }

    public static boolean canMoveRight(short piece) {
        boundsOk = true;

        for (int cell = 0; cell < currentX[piece].length; cell++) {
            // A cell may move right only while its new position stays within boundW minus one
            // step, the board's last cell column; with boundW 160 and step 16, X 128 can still
            // move and X 144 cannot.
            if (currentX[piece][cell] + stepX > boundW - stepX) {
                boundsOk = false;
            }
        }
        return boundsOk;
    }

    /**
     * Same rule vertically: the new Y must not drop below 0.
     */
    public static boolean canMoveUp(short piece) {
        boundsOk = true;

        for (int cell = 0; cell < currentY[piece].length; cell++) {
            if (currentY[piece][cell] - stepY < 0) {
                boundsOk = false;
            }
        }
        return boundsOk;
    }

    public static boolean canMoveDown(short piece) {
        boundsOk = true;
        
        for (int cell = 0; cell < currentY[piece].length; cell++) {
            // Same rule vertically: the new Y must stay within boundH minus one step.
            if (currentY[piece][cell] + stepY > boundH - stepY) {
                boundsOk = false;
            }
        }
        return boundsOk;
    }
}
