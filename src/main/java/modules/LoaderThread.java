package modules;

import unnamed.GameState;
import unnamed.ScriptEventHandler;

/**
 * Background thread that hands the pending level to the screen manager while the progress timer runs.
 */
final class LoaderThread extends Thread {

    /**
     * Marks loading as running and not ready, waits about one frame so the progress screen can
     * paint, then sends the level and, when sendAfter, the level asked for ahead; ready and
     * finished are set only after sendCommand returns. An exception leaves ready false, so tick
     * never completes.
     */
    public final void run() {
        try {
            ProgressTimer.markRunning();
            ProgressTimer.setFinished(false);
            ProgressTimer.setReady(false);
            ProgressTimer.clearPending();
            RepaintManager.waitFrame();
            ScriptEventHandler.sendCommand(ProgressTimer.getLevel());
            short next = GameState.pendingCommand;
            if (ProgressTimer.isSendAfter() && next >= 0) {
                GameState.pendingCommand = -1;
                ScriptEventHandler.sendCommand(next);
            }
            ProgressTimer.setReady(true);
            ProgressTimer.setFinished(true);
        } catch (Exception ex) {
        }
    }
}
