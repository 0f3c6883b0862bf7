/*
 * Reaches a game's page in the help and plays it from there. toGamePage chooses main menu entry 6
 * and the second help row, then presses DOWN once per type and once per game before waiting for
 * the game screen. FIRE on that page starts practice. One test covers a timed practice round and
 * the return to the help, and the other covers a game whose lesson plays before its practice.
 */
package modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.GameState;

public class PracticeTest {

    /** From the main menu to the help's page of game `game` (0, 1, ...) of game type `type`. */
    private static void toGamePage(int type, int game) throws Exception {
        Emulator.fresh();
        Emulator.toMainMenu();
        Emulator.choose(6);
        Emulator.press("DOWN", "FIRE");
        for (int i = 0; i < type; i++) {
            Emulator.press("DOWN");
        }
        Emulator.press("FIRE");
        for (int i = 0; i < game; i++) {
            Emulator.press("DOWN");
        }
        Emulator.press("FIRE");
        Emulator.until("game");
    }

    @Test
    public void aGameIsPractisedFromItsHelpPageAgainstTheClockAndTheHelpComesBack() throws Exception {
        toGamePage(1, 1);
        // Type 1, game 1 gives stage 1 and game id 5.
        assertEquals(1, GameState.stageIndex);
        Emulator.press("FIRE");
        Emulator.until("practice");
        assertTrue(RepaintManager.isVisible((short) 247));
        assertEquals(5, GameState.gameId);
        Emulator.press("FIRE");
        assertEquals("practiceRound", Controls.getScreen());
        // The practice clock starts at 60, and 50 frames take one second off.
        assertEquals(60, GameState.timeLeft);
        for (int i = 0; i < 50; i++) {
            Emulator.frame();
        }
        assertEquals(59, GameState.timeLeft);
        // SOFT2 ends the round at once with a score of 0.
        Emulator.press("SOFT2");
        assertEquals("practiceOver", Controls.getScreen());
        assertEquals(0, GameState.playerScores[GameState.playerIndex]);
        Emulator.press("FIRE");
        Emulator.press("FIRE");
        assertEquals("practiceOver", Controls.getScreen());
        assertEquals(60, GameState.playerScores[GameState.playerIndex]);
        // SOFT2 from the practice end returns to the help with its selection on play menu entry
        // 20, the menu closed and the practice layer hidden.
        Emulator.press("SOFT2");
        Emulator.until("help");
        assertEquals(20, GameState.playMenu[GameState.menuSelection]);
        assertFalse(GameState.menuOpen);
        assertFalse(RepaintManager.isVisible((short) 247));
    }

    @Test
    public void aGameWithALessonShowsItFirst() throws Exception {
        toGamePage(0, 3);
        // as a run left it: the help's game is played outside a run
        GameState.playMode = 1;
        Emulator.press("FIRE");
        Emulator.until("lesson");
        assertTrue(RepaintManager.isVisible((short) 117));
        Emulator.press("FIRE");
        Emulator.until("lessonPairs");
        // The lesson reaches step 6 and tip 2 without any key press, because until only runs
        // frames.
        assertEquals(6, GameState.lessonStep);
        assertEquals(2, GameState.tipIndex);
        Emulator.until("practice");
        assertFalse(RepaintManager.isVisible((short) 192));
    }
}
