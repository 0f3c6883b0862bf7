package modules;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Finishes a resume: waits until the screen shown before the pause is back on the display, then,
 * after what the display has queued, has the game take it as shown and paint every layer again.
 */
final class ResumeThread extends Thread {

    private final cMIDlet midlet;
    private final Display display;
    /** Turns taken through the display's serial queue. */
    private int turns;

    ResumeThread(cMIDlet midlet, Display display) {
        this.midlet = midlet;
        this.display = display;
    }

    public void run() {
        Displayable shown = cMIDlet.getPrevious(midlet);
        try {
            // Waits at most 100 × 20 ms = 2 s, and only on the first turn.
            for (int i = 0; turns == 0 && i < 100
                    && (display.getCurrent() != shown || !shown.isShown()); i++) {
                Thread.sleep(20);
            }
        } catch (InterruptedException ignored) {
        }
        // The host may queue a hide of the screen it showed before behind its show: the first turn
        // comes after that show, the second after the hide
        if (turns++ < 2) {
            // run goes through three times in all: turns 0 and 1 queue it again, turn 2 goes on.
            display.callSerially(this);
            return;
        }
        // The host may give the canvas back without telling it that it is shown again
        if (shown == cMIDlet.gameCanvas) {
            cMIDlet.gameCanvas.showNotify();
        }
        // Set last, after showNotify, so the next paint clears the screen and paints every layer.
        Controls.dirty = true;
    }
}
