package modules;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.GameModel;

/**
 * The game canvas and its thread: screen size, the state table, keys, the main loop that moves
 * time, timers, moves and the script on, and painting through RepaintManager.
 */
public final class Controls extends Canvas implements Runnable {

    /** Milliseconds a frame. */
    private static final int FRAME = 30;
    /** Slots past this one are the design rows' animations. */
    private static final int DESIGN_SLOTS = 200;
    /**
     * Effect number i plays "/sound" + i + ".wav", so effects run from 0 to 17.
     */
    private static final String[] SOUNDS = new String[18];

    static {
        for (int i = 0; i < SOUNDS.length; i++) {
            SOUNDS[i] = "/sound" + i + ".wav";
        }
    }

    public static int screenWidth;
    public static int screenHeight;
    /** States: 0 idle, 1 running, 2 done. Timers, moves, menus and loading report here. */
    public static short[] states = new short[100];
    /** Animations report in the same table, by the group they are bound to. */
    public static short[] animationStates = states;
    /** Set to have every layer painted again at the next paint. */
    public static boolean dirty;

    private static GameModel model;
    private static Script script;
    private static final Vector keys = new Vector();
    private static String held;
    private static boolean enabled = true;
    private static short mode;
    private static int lockLevel;
    private static boolean pauseRequested;
    private static boolean paused;
    private static boolean hidden;

    public Controls() {
        setFullScreenMode(true);
    }

    public void setModel(GameModel gameModel) {
        model = gameModel;
    }

    public void run() {
        try {
            init(getWidth(), getHeight());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        long last = System.currentTimeMillis();
        // The loop ends once cMIDlet.gameCanvas no longer refers to this canvas.
        while (cMIDlet.gameCanvas == this) {
            long now = System.currentTimeMillis();
            // While hidden no time passes, so timers and moves do not run on behind another
            // screen.
            step(hidden ? 0 : now - last);
            last = now;
            RepaintManager.repaintAndWait();
            try {
                // Sleeps the rest of the 30 ms frame but at least 5 ms; e.g. a frame that took 12
                // ms sleeps 18.
                Thread.sleep(Math.max(5, FRAME - (System.currentTimeMillis() - now)));
            } catch (InterruptedException ignored) {
            }
        }
    }

    /** Loads the screen data, fonts, sounds and script, and enters the script's first screen. */
    static void init(int width, int height) throws Exception {
        screenWidth = width;
        screenHeight = height;
        EventTimer.init(27);
        LayoutTable.loadTables(DESIGN_SLOTS);
        // The font images are loaded before font 0 is taken as the default font and before
        // PageLayout.init.
        for (short i = 0; i < FontTables.imagePaths.length; i++) {
            PageLayout.loadImage(i);
        }
        cMIDlet.defaultFont = PageLayout.getFont((short) 0);
        PageLayout.init();
        RepaintManager.init();
        SoundPlayer.initialize(SOUNDS, "audio/x-wav");
        script = new Script(new String(ResourceLoader.readBytes("/script.txt"), "UTF-8"));
        script.start(model, "start");
    }

    /** One frame: time moves on by elapsed ms, then timers, moves, keys and the script. */
    static void step(long elapsed) {
        EventTimer.currentTick += elapsed;
        // currentTime counts tenths of a second; e.g. a tick of 2350 ms gives 23.
        EventTimer.currentTime = EventTimer.currentTick / 100;
        EventTimer.checkExpired();
        EventTimer.checkTicks();
        Layout.update();
        // hideNotify and onDeviceUnavailable only set the flag, so the pause rules run here on the
        // game thread.
        if (pauseRequested) {
            pauseRequested = false;
            paused = true;
            script.fire("pause");
        }
        while (!keys.isEmpty()) {
            String key = (String) keys.elementAt(0);
            keys.removeElementAt(0);
            // While paused the first key only resumes and is not handed to the script; later
            // queued keys are.
            if (paused) {
                paused = false;
                script.fire("resume");
            } else {
                script.key(key);
            }
        }
        script.step();
    }

    static String getScreen() {
        return script.getScreen();
    }

    protected void paint(Graphics g) {
        // dirty is cleared by endPaint, not here.
        if (dirty) {
            // every layer is painted again on a cleared screen, so nothing left from before shows
            // through
            g.setColor(0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            RepaintManager.refreshAll();
        }
        RepaintManager.paintAll(g);
    }

    /** The full paint that dirty asked for is done. */
    public static void endPaint() {
        dirty = false;
    }

    /** The name of a key: UP, DOWN, LEFT, RIGHT, FIRE, SOFT1, SOFT2, CLEAR, NUM0..NUM9, STAR, POUND. */
    String keyName(int keyCode) {
        switch (keyCode) {
            case -6:
                return "SOFT1";
            case -7:
                return "SOFT2";
            case -8:
                return "CLEAR";
            case KEY_STAR:
                return "STAR";
            case KEY_POUND:
                return "POUND";
        }
        boolean digit = keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9;
        // In mode 2 digits are named before game actions, so 2, 4, 6, 8 and 5 stay digits.
        if (digit && mode == 2) {
            return "NUM" + (keyCode - KEY_NUM0);
        }
        int action = 0;
        try {
            // getGameAction throws for a code that is not a valid key; action stays 0 and matches
            // no case.
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException ignored) {
        }
        switch (action) {
            case UP:
                return "UP";
            case DOWN:
                return "DOWN";
            case LEFT:
                return "LEFT";
            case RIGHT:
                return "RIGHT";
            case FIRE:
                return "FIRE";
        }
        // A digit with no game action is still NUMn; any other unknown key is null, which press
        // drops.
        return digit ? "NUM" + (keyCode - KEY_NUM0) : null;
    }

    /** Queues a key for the next frame; keys are dropped while disabled, unless to resume. */
    static void press(String key) {
        // A paused game takes a key even while disabled, so a pause can always be ended.
        if (key != null && (enabled || paused)) {
            keys.addElement(key);
            // Only this last pressed key repeats; keyReleased clears it.
            held = key;
        }
    }

    protected void keyPressed(int keyCode) {
        // Panel sees every raw key, including those without a name.
        Panel.handleKey(keyCode);
        press(keyName(keyCode));
    }

    protected void keyRepeated(int keyCode) {
        String key = keyName(keyCode);
        if (key != null && key.equals(held)) {
            press(key);
        }
    }

    protected void keyReleased(int keyCode) {
        held = null;
    }

    /** A touch on a bottom corner (rows 193 and 194) is that soft key, anywhere else FIRE. */
    protected void pointerPressed(int x, int y) {
        if (inside(193, x, y)) {
            press("SOFT1");
        } else if (inside(194, x, y)) {
            press("SOFT2");
        } else {
            press("FIRE");
        }
    }

    private static boolean inside(int row, int x, int y) {
        short[] r = LayoutTable.rects[row];
        // Row fields 3 and 4 are x and y, 5 and 6 width and height; the right and bottom edges are
        // outside.
        return x >= r[3] && y >= r[4] && x < r[3] + r[5] && y < r[4] + r[6];
    }

    protected void hideNotify() {
        hidden = true;
        // State 25 is 2 while the canvas is hidden and 0 once it is shown again.
        states[25] = 2;
        // An existing pause is not asked for again, so "pause" fires once per pause.
        if (!paused) {
            pauseRequested = true;
        }
    }

    protected void showNotify() {
        hidden = false;
        states[25] = 0;
        // Forces a full repaint over whatever covered the canvas.
        dirty = true;
    }

    /** The sound device was taken, as by a call: the game pauses. */
    public static void onDeviceUnavailable() {
        if (!paused) {
            pauseRequested = true;
        }
    }

    public static boolean hasPointer() {
        return cMIDlet.gameCanvas.hasPointerEvents();
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /** Mode 2 reads the digit keys as digits; other modes read 2, 4, 6, 8 and 5 as directions. */
    public static void setMode(short value) {
        mode = value;
    }

    public static short getMode() {
        return mode;
    }

    /** Stops a held key from repeating. */
    public static void resetKeys() {
        held = null;
    }

    /** Drops the keys that are queued and not handled yet. */
    public static void flushKeys() {
        keys.removeAllElements();
    }

    /**
     * Freezes what runs now, for a screen shown on top: running timers and animations stop and
     * the layers shown are hidden, until the matching unlock.
     */
    public static void lock() {
        lockLevel++;
        // Each lock takes the next level; unlock releases that same level before lowering it, so
        // locks nest and undo in reverse order.
        EventTimer.claimSlots((short) lockLevel);
        LayoutTable.pauseSequences((short) lockLevel);
        RepaintManager.lockOwner((short) lockLevel);
    }

    public static void unlock() {
        // Unlocking with nothing locked does nothing.
        if (lockLevel > 0) {
            EventTimer.releaseSlots((short) lockLevel);
            LayoutTable.resumeSequences((short) lockLevel);
            RepaintManager.unlockOwner((short) lockLevel);
            lockLevel--;
        }
    }

    /** Back to the start: nothing locked, keys read as directions and enabled, none queued. */
    public static void resetAll() {
        while (lockLevel > 0) {
            unlock();
        }
        mode = 0;
        enabled = true;
        resetKeys();
        flushKeys();
    }

    /** Asks for a paint now, after a change made outside the frame. */
    public static void update() {
        // May be called before the canvas exists.
        if (cMIDlet.gameCanvas != null) {
            cMIDlet.gameCanvas.repaint();
        }
    }
}
