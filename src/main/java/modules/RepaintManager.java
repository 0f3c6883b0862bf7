/*
 * Keeps per-layer flags (active, dirty, hidden, timed triggers and owner locks) and paints the
 * layers that need it once per frame. show, activate and refresh queue a layer for redraw, while
 * hide queues it so that layers overlapping it are redrawn. paintAll first advances ProgressTimer
 * and MenuController, then checks each layer's trigger state. Next it expands queued layers
 * through their groups and overlap lists into dirty flags, and paints dirty layers from the
 * highest index down to 0. Scratch counters are static fields shared by all methods, so calls must
 * not overlap. init must run before any other method.
 */
package modules;

import javax.microedition.lcdui.Graphics;

import unnamed.ScriptEventHandler;

/**
 * Tracks which screen layers are active and need repainting, and paints them.
 */
public final class RepaintManager {

    private static short size;
    /**
     * For each group, element 0 is the layer checked first and the rest are layers drawn with it.
     */
    private static short[][] groups;
    /**
     * For each layer, the layers to redraw when it is hidden.
     */
    private static short[][] overlaps;
    private static boolean[] active;
    private static boolean[] dirty;
    private static short[] drawQueue;
    private static short drawCount;
    /**
     * Index into Controls.states; the layer stays while that state is 1. A value of 0 means the
     * layer has no trigger.
     */
    private static short[] triggers;
    private static boolean[] temporary;
    private static short[] pendingIds;
    private static short[] dirtyIds;
    private static short pendingCount;
    private static short dirtyCount;
    /**
     * Gives one frame of grace after activate, so the layer is not hidden before its state turns
     * 1.
     */
    private static boolean[] pendingFlags;
    private static boolean[] hidden;
    /**
     * Owner tag from lockOwner; -1 keeps a layer out of locking.
     */
    private static short[] owners;
    private static short i;
    private static short id;
    private static short other;
    private static short overlapIndex;
    private static int searchIndex;
    private static short index;
    private static short layer;
    private static short paintIndex;
    private static volatile boolean repainting = false;
    private static long lastPaint;

    /**
     * Every array is sized to the number of groups, so layer IDs must lie between 0 and size - 1.
     */
    public static void init() {
        size = (short) LayerLinks.groups.length;
        drawCount = 0;
        drawQueue = new short[size];
        active = new boolean[size];
        dirty = new boolean[size];
        triggers = new short[size];
        temporary = new boolean[size];
        groups = LayerLinks.groups;
        overlaps = LayerLinks.overlaps;
        pendingCount = 0;
        dirtyCount = 0;
        pendingIds = new short[size];
        dirtyIds = new short[size];
        pendingFlags = new boolean[size];
        hidden = new boolean[size];
        owners = new short[size];
    }

    /**
     * Marks the group's first layer dirty only if it is active and not hidden. Each other active,
     * unhidden and not yet dirty member is queued, and paintAll expands it as a group in turn.
     */
    private static void processGroup(short groupId) {
        id = groups[groupId][0];
        if (!active[id] || hidden[id]) {
            return;
        }
        dirty[id] = true;
        i = 1;
        while (i < groups[groupId].length) {
            id = groups[groupId][i];
            if (active[id] && !dirty[id] && !hidden[id]) {
                dirty[id] = true;
                drawQueue[drawCount++] = id;
            }
            i++;
        }
    }

    /**
     * Duplicates are dropped, so each queue holds at most size distinct IDs, which matches its
     * capacity.
     */
    private static void enqueue(short id, boolean pending) {
        if (pending) {
            searchIndex = 0;
            while (searchIndex < pendingCount) {
                if (pendingIds[searchIndex] == id) {
                    return;
                }
                searchIndex++;
            }
            pendingIds[pendingCount++] = id;
        } else {
            searchIndex = 0;
            while (searchIndex < dirtyCount) {
                if (dirtyIds[searchIndex] == id) {
                    return;
                }
                searchIndex++;
            }
            dirtyIds[dirtyCount++] = id;
        }
    }

    public static void show(short groupId) {
        active[groupId] = true;
        enqueue(groupId, true);
    }

    /**
     * ProgressTimer uses this with layer 1 and state 43. The layer then stays visible while
     * Controls.states[43] is 1 and is hidden once it changes.
     */
    public static void activate(short id, short state, boolean temporary) {
        RepaintManager.temporary[id] = temporary;
        active[id] = true;
        triggers[id] = state;
        pendingFlags[id] = true;
        enqueue(id, true);
    }

    /**
     * Queued as changed, so paintAll redraws the layers overlapping it.
     */
    public static void hide(short id) {
        active[id] = false;
        triggers[id] = 0;
        enqueue(id, false);
    }

    public static void hideAll() {
        index = 0;
        while (index < size) {
            if (active[index]) {
                hide(index);
            }
            index++;
        }
    }

    public static boolean isVisible(short id) {
        return active[id];
    }

    public static void refresh(short groupId) {
        enqueue(groupId, true);
    }

    /** Has every active layer painted again. */
    public static void refreshAll() {
        for (short layer = 0; layer < size; layer++) {
            if (active[layer]) {
                enqueue(layer, true);
            }
        }
    }

    /** Hides every layer and forgets triggers and locks, as at start. */
    public static void resetAll() {
        hideAll();
        for (int layer = 0; layer < size; layer++) {
            hidden[layer] = false;
            temporary[layer] = false;
            pendingFlags[layer] = false;
            owners[layer] = 0;
        }
    }

    public static void setClip(Graphics g, int x, int y, int width, int height) {
        g.setClip(x, y, width, height);
    }

    public static void intersectClip(Graphics g, int x, int y, int width, int height) {
        g.clipRect(x, y, width, height);
    }

    /**
     * The flag skips nested calls; serviceRepaints waits for the pending paint to finish.
     */
    public static void repaintAndWait() {
        if (repainting) {
            return;
        }
        repainting = true;
        cMIDlet.gameCanvas.repaint();
        cMIDlet.gameCanvas.serviceRepaints();
        repainting = false;
    }

    /**
     * Asks for a repaint, then waits about 10 ms so a frame is likely painted before loading
     * continues.
     */
    static void waitFrame() {
        // Busy-waits about 10 ms on the wall clock after asking for a repaint.
        cMIDlet.gameCanvas.repaint();
        lastPaint = System.currentTimeMillis();
        while (System.currentTimeMillis() - lastPaint < 10) {
        }
    }

    static void paintAll(Graphics g) {
        ProgressTimer.tick();
        MenuController.checkAutoAdvance();
        if (active != null) {
            for (layer = 0; layer < size; layer++) {
                // State 1 refreshes the layer. Otherwise the first frame after activate only
                // clears the grace flag, a temporary layer drops its trigger but stays active, and
                // any other layer is hidden.
                if (triggers[layer] != 0 && !hidden[layer]) {
                    if (Controls.states[triggers[layer]] == 1) {
                        enqueue(layer, true);
                    } else if (pendingFlags[layer]) {
                        pendingFlags[layer] = false;
                    } else if (temporary[layer]) {
                        triggers[layer] = 0;
                        temporary[layer] = false;
                    } else {
                        hide(layer);
                    }
                }
            }
            while (pendingCount != 0) {
                processGroup(pendingIds[--pendingCount]);
            }
            // layers overlapping a removed layer have to be redrawn
            while (dirtyCount != 0) {
                short changed = dirtyIds[--dirtyCount];
                for (overlapIndex = 0; overlapIndex < overlaps[changed].length; overlapIndex++) {
                    other = overlaps[changed][overlapIndex];
                    if (active[other] && !dirty[other] && !hidden[other]) {
                        dirty[other] = true;
                        drawQueue[drawCount++] = other;
                    }
                }
            }
            // Taken last-in first-out; processGroup can push more IDs while this loop runs.
            while (drawCount != 0) {
                processGroup(drawQueue[--drawCount]);
            }
            // Higher indices paint first, so layer 0 is drawn last.
            for (paintIndex = (short) (size - 1); paintIndex >= 0; paintIndex--) {
                if (active[paintIndex] && dirty[paintIndex] && !hidden[paintIndex]) {
                    g.setClip(0, 0, Controls.screenWidth, Controls.screenHeight);
                    try {
                        // While state 25 is 2, only layer 0 is painted.
                        if (Controls.states[25] != 2 || paintIndex == 0) {
                            ScriptEventHandler.paintLayer(g, paintIndex);
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                    // A clip set by one layer's text drawing does not carry over to the next
                    // layer.
                    LayoutTable.clipRect = null;
                    dirty[paintIndex] = false;
                }
            }
        }
        Controls.endPaint();
    }

    public static void clearOwner(int idx) {
        owners[idx] = -1;
    }

    /**
     * Hides every active, unhidden layer not exempted with -1 and tags it with owner.
     */
    public static void lockOwner(short owner) {
        for (int i = 0; i < hidden.length; i++) {
            if (hidden[i] || !active[i] || owners[i] == -1) {
                continue;
            }
            hidden[i] = true;
            owners[i] = owner;
        }
    }

    /**
     * Unhides only the layers tagged with this owner and resets their tag to 0.
     */
    public static void unlockOwner(short owner) {
        for (int i = 0; i < hidden.length; i++) {
            if (hidden[i] && owners[i] == owner) {
                hidden[i] = false;
                owners[i] = 0;
            }
        }
    }
}
