package modules;

/**
 * Numbered positions (metrics) that the screens add to what they draw, and timed moves of them.
 * A move sets its state to 1 while it runs and to 2 when it ends.
 */
public final class Layout {

    private static final int COUNT = 32;

    private static final int[] position = new int[COUNT];
    private static final int[] from = new int[COUNT];
    private static final int[] to = new int[COUNT];
    private static final long[] start = new long[COUNT];
    private static final int[] duration = new int[COUNT];
    private static final short[] easing = new short[COUNT];
    private static final short[] state = new short[COUNT];
    private static final boolean[] moving = new boolean[COUNT];

    public static int getMetric(int id) {
        // Ids run from 0 to 31.
        return position[id];
    }

    public static void setPosition(int id, int value) {
        // Stops any running move; that move's state is left as it was, not set to 2.
        moving[id] = false;
        position[id] = value;
    }

    public static void resetPositions() {
        for (int i = 0; i < COUNT; i++) {
            setPosition(i, 0);
        }
    }

    /**
     * Moves position id from one value to another over time ms. Easing 1 moves evenly, easing 2
     * slows down towards the end. stateId (0 for none) is 1 while it moves, 2 at the end.
     */
    public static void moveTo(int id, int fromValue, int toValue, int time, short ease, short stateId) {
        position[id] = fromValue;
        from[id] = fromValue;
        to[id] = toValue;
        // Measured on EventTimer.currentTick, so a move stands still while the canvas is hidden.
        start[id] = EventTimer.currentTick;
        duration[id] = time;
        easing[id] = ease;
        state[id] = stateId;
        moving[id] = true;
        if (stateId != 0) {
            Controls.states[stateId] = 1;
        }
    }

    /** An even move with no state. */
    public static void slideTo(int id, int fromValue, int toValue, int time) {
        moveTo(id, fromValue, toValue, time, (short) 1, (short) 0);
    }

    public static boolean isMoving() {
        for (int i = 0; i < COUNT; i++) {
            if (moving[i]) {
                return true;
            }
        }
        return false;
    }

    /** Advances the moves; run once a frame. */
    static void update() {
        for (int i = 0; i < COUNT; i++) {
            if (!moving[i]) {
                continue;
            }
            int elapsed = (int) (EventTimer.currentTick - start[i]);
            // A duration of 0 or less ends the move on the next update.
            if (elapsed >= duration[i]) {
                position[i] = to[i];
                moving[i] = false;
                if (state[i] != 0) {
                    Controls.states[state[i]] = 2;
                }
            } else if (easing[i] == 2) {
                int left = duration[i] - elapsed;
                // Eases out by the square of the time left; e.g. 0 to 100 over 1000 ms gives 75 at
                // 500 ms. duration squared must fit an int, so such moves stay under about 46
                // seconds.
                position[i] = to[i] - Animator.interpolate(duration[i] * duration[i], 0, to[i] - from[i], left * left);
            } else {
                position[i] = Animator.interpolate(duration[i], from[i], to[i], elapsed);
            }
            // Any move still running has every layer painted again that frame.
            RepaintManager.refreshAll();
        }
    }
}
