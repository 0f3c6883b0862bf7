package modules;

/**
 * Progress controller shown while a level is being prepared in the background.
 */
public final class ProgressTimer {

    // overall progress (0-100)
    private static volatile int progress = 100;
    // pending level ID
    private static volatile short level;
    // true while progress is running
    private static volatile boolean running;
    // true when progress completed
    private static volatile boolean finished;
    // time of last progress increment
    private static volatile long lastTick;
    // start time for the activation delay
    private static volatile long startTick;
    // layer activated once the delay has passed
    private static volatile short layer;
    // true when loader finished
    private static volatile boolean ready;
    // true when waiting for completion
    private static volatile boolean pending;
    // true after the layer was activated
    private static volatile boolean sent;
    /**
     * Whether the level asked for ahead (GameState.pendingCommand) is sent after this one; a box
     * over a game leaves it for the next level.
     */
    private static volatile boolean sendAfter;
    // delay before the layer is activated
    private static volatile int delay;

    public static void begin(short levelId) {
        // Default delay of 500 before the layer is activated.
        startTimer(levelId, (short) 1, 500, true);
    }

    public static void beginTimed(short levelId, int delayMs, boolean sendAfter) {
        startTimer(levelId, (short) 1, delayMs, sendAfter);
    }

    private static void startTimer(short levelId, short layerId, int delayMs, boolean sendAfter) {
        level = levelId;
        progress = 0;
        lastTick = EventTimer.currentTick;
        startTick = EventTimer.currentTick;
        sent = false;
        // The layerId argument is ignored; layer 1 is always used.
        layer = 1;
        delay = delayMs;
        ProgressTimer.sendAfter = sendAfter;
        // State 43 is 1 while loading runs; tick sets it to 2 on completion, and paintAll drops a
        // layer whose trigger state is no longer 1.
        Controls.states[43] = 1;
        LoaderThread loader = new LoaderThread();
        loader.setPriority(Thread.MAX_PRIORITY);
        loader.start();
    }

    public static int getProgress() {
        return progress;
    }

    static void tick() {
        if (!running) {
            return;
        }
        // Progress grows by 2 every 600 ticks, capped at 100.
        if (EventTimer.currentTick - lastTick >= 600) {
            lastTick = EventTimer.currentTick;
            progress += 2;
            if (progress >= 100) {
                progress = 100;
            }
            if (ready) {
                progress = 100;
                // Completion needs two timed steps after ready: the first sets pending and the
                // next ends the run, so 100% is visible for one step.
                if (pending) {
                    Controls.states[43] = 2;
                    running = false;
                    finished = true;
                }
                pending = true;
            }
        }
        // Activates the progress layer once, after the delay, unless loading has already finished.
        if (!sent && !finished && EventTimer.currentTick - startTick >= delay) {
            sent = true;
            RepaintManager.activate(layer, (short) 43, false);
        }
    }

    static void markRunning() {
        running = true;
    }

    static void setFinished(boolean value) {
        finished = value;
    }

    static void setReady(boolean value) {
        ready = value;
    }

    static void clearPending() {
        pending = false;
    }

    static short getLevel() {
        return level;
    }

    static boolean isSendAfter() {
        return sendAfter;
    }
}
