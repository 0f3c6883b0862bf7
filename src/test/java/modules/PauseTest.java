/*
 * Tests the pause that SOFT1 opens over a solo game. toPlay starts a fresh game and drives it to
 * builderPlay, and toPause opens the pause and checks its layer. wait turns milliseconds into
 * emulated frames, so the clock tests read GameState.timeLeft before and after a wait. The tests
 * cover continuing, the options, help browsing, leaving to the main menu, the host hiding the
 * canvas, and a resume while the host's display queue is busy.
 */
package modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Test;

import unnamed.GameState;

/** The pause over a game: the left soft key in a game's play, through the solo route. */
public class PauseTest {

    /** A new solo game, the first game of the first stage, to its play; its clock runs. */
    private static void toPlay() throws Exception {
        Emulator.fresh();
        // a test before may have left its game in the pause
        GameState.inputLocked = false;
        Emulator.toMainMenu();
        Emulator.choose(1);
        Emulator.press("FIRE");
        Emulator.until("namePicture");
        Emulator.press("FIRE", "FIRE");
        Emulator.until("stageHint");
        Emulator.press("FIRE", "FIRE", "FIRE");
        Emulator.until("briefing");
        Emulator.press("FIRE");
        Emulator.until("builderPlay");
    }

    /** Frames for ms milliseconds of the game's time. */
    private static void wait(int ms) {
        // Each frame counts 30 ms and integer division drops the rest: 4000 gives 133 frames and
        // 1500 gives 50.
        Emulator.frames(ms / 30);
    }

    private static void toPause() throws InterruptedException {
        Emulator.press("SOFT1");
        Emulator.until("pause");
        assertTrue(RepaintManager.isVisible((short) 70));
    }

    @Test
    public void theClockStandsInThePauseAndContinueGoesOnWithTheTimeLeft() throws Exception {
        toPlay();
        toPause();
        // 4000 ms in the pause leave the time unchanged. After continuing, 1500 ms takes off
        // exactly one second, so the clock goes on from where it stopped.
        int time = GameState.timeLeft;
        wait(4000);
        assertEquals(time, GameState.timeLeft);
        Emulator.press("FIRE");
        assertEquals("builderPlay", Controls.getScreen());
        assertFalse(RepaintManager.isVisible((short) 70));
        assertEquals(time, GameState.timeLeft);
        wait(1500);
        assertEquals(time - 1, GameState.timeLeft);
        // the pause opens again
        toPause();
    }

    @Test
    public void anOptionChangedInThePauseIsKept() throws Exception {
        toPlay();
        toPause();
        // DOWN and FIRE open the pause's options from its second row.
        Emulator.press("DOWN", "FIRE");
        assertEquals("pauseOptions", Controls.getScreen());
        Emulator.press("LEFT");
        assertFalse(GameState.musicEnabled);
        Emulator.press("SOFT2");
        Emulator.until("pause");
        assertEquals(4, GameState.pauseMenu[GameState.menuSelection]);
        // This is the same restart check as in the main menu's options: a value still false after
        // start must come from storage.
        GameState.musicEnabled = true;
        Emulator.start();
        Emulator.until("soundQuestion");
        assertFalse(GameState.musicEnabled);
    }

    @Test
    public void helpShowsTheGamesDescriptionAndItsListLeavesTheGameAsItWas() throws Exception {
        toPlay();
        // The game and stage are kept so they can be compared after the help's lists have been
        // browsed.
        short game = GameState.gameId;
        int stage = GameState.stageIndex;
        toPause();
        Emulator.press("DOWN", "DOWN", "FIRE");
        Emulator.until("pauseHelpPage");
        assertTrue(RepaintManager.isVisible((short) 46));
        assertEquals(Flags.text(20, game).toString(), GameState.pageText.toString());
        // fire: the help's menu, its game types, the last type's first game
        Emulator.press("FIRE", "DOWN", "FIRE");
        assertEquals("pauseGameTypes", Controls.getScreen());
        Emulator.press("DOWN", "DOWN", "DOWN", "FIRE", "FIRE");
        Emulator.until("pauseGame");
        assertTrue(RepaintManager.isVisible((short) 26));
        // Four SOFT2 presses step back from the game page, through the game list, the game types
        // and the help menu, to the pause on its help entry.
        Emulator.press("SOFT2", "SOFT2", "SOFT2", "SOFT2");
        assertEquals("pause", Controls.getScreen());
        assertEquals(6, GameState.pauseMenu[GameState.menuSelection]);
        assertEquals(game, GameState.gameId);
        assertEquals(stage, GameState.stageIndex);
        Emulator.press("FIRE");
        Emulator.until("pauseHelpPage");
        // SOFT2 leaves the help page. Two UP presses from the help entry reach the top row, and
        // FIRE there returns to play with the same game.
        Emulator.press("SOFT2", "UP", "UP", "FIRE");
        assertEquals("builderPlay", Controls.getScreen());
        assertEquals(game, GameState.gameId);
    }

    @Test
    public void mainMenuAsksFirstNoComesBackYesLeavesTheGame() throws Exception {
        toPlay();
        toPause();
        // DOWN is pressed until the selection rests on entry 9, the row that asks the question.
        while (GameState.pauseMenu[GameState.menuSelection] != 9) {
            Emulator.press("DOWN");
        }
        Emulator.press("FIRE");
        Emulator.until("pauseQuestion");
        // FIRE on the first answer only returns to the pause, with the selection still on the same
        // entry.
        Emulator.press("FIRE");
        assertEquals("pause", Controls.getScreen());
        assertEquals(9, GameState.pauseMenu[GameState.menuSelection]);
        Emulator.press("FIRE");
        Emulator.until("pauseQuestion");
        // a count that the store keeps, changed by the game left and not saved
        GameState.bonusTotal = 3;
        Emulator.press("UP", "FIRE");
        Emulator.until("mainMenu");
        // Answering yes leaves the game. The count falls back to 0, the clock stops counting on
        // the main menu, and inputLocked is cleared.
        assertEquals(0, GameState.bonusTotal);
        assertFalse(RepaintManager.isVisible((short) 3));
        int time = GameState.timeLeft;
        wait(3000);
        assertEquals(time, GameState.timeLeft);
        assertFalse(GameState.inputLocked);
    }

    @Test
    public void aGameHiddenByThePhoneWaitsWithItsClockUntilAKey() throws Exception {
        toPlay();
        int time = GameState.timeLeft;
        // hideNotify and showNotify are called as the host would call them. Over 5000 ms the time
        // does not change, and the game stays behind layer 0 until a key is pressed.
        cMIDlet.gameCanvas.hideNotify();
        wait(4000);
        cMIDlet.gameCanvas.showNotify();
        wait(1000);
        assertEquals(time, GameState.timeLeft);
        assertTrue(RepaintManager.isVisible((short) 0));
        Emulator.press("DOWN");
        assertEquals("builderPlay", Controls.getScreen());
        assertFalse(RepaintManager.isVisible((short) 0));
        // After the key, 1500 ms take one second off, the same as after a continue.
        wait(1500);
        assertEquals(time - 1, GameState.timeLeft);
    }

    @Test
    public void aResumeWhileTheHostIsBusyEndsWithTheGameShownAfterTheHostsHide() throws Exception {
        toPlay();
        // Display shows the canvas asynchronously, so the loop polls isShown for up to 100 × 20
        // ms.
        Display display = Display.getDisplay(cMIDlet.instance);
        display.setCurrent(cMIDlet.gameCanvas);
        for (int i = 0; i < 100 && !cMIDlet.gameCanvas.isShown(); i++) {
            Thread.sleep(20);
        }
        // the phone's pause, then its resume while the host's queue is still busy
        cMIDlet.instance.pauseApp();
        // callSerially queues a 300 ms sleep on the display's queue, so startApp runs while that
        // queue is still busy.
        display.callSerially(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException ignored) {
                }
            }
        });
        cMIDlet.instance.startApp();
        // The wait of one second outlasts the queued sleep; then states[25] must be 0, and one
        // frame brings up layer 0.
        Thread.sleep(1000);
        assertEquals("every layer paints", 0, Controls.states[25]);
        Emulator.frame();
        assertTrue(RepaintManager.isVisible((short) 0));
        Emulator.press("DOWN");
        assertEquals("builderPlay", Controls.getScreen());
        assertFalse(RepaintManager.isVisible((short) 0));
    }
}
