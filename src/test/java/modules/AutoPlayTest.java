/*
 * Checks that the title starts auto play by itself (game mode 12) and that a stage then plays. A
 * fire press brings back the title, ends auto play and leads to the main menu.
 */
package modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.GameState;

public class AutoPlayTest {

    @Test
    public void whileTheTitleWaitsTheStagesPlayByThemselvesUntilAKey() throws Exception {
        Emulator.fresh();
        Emulator.until("soundQuestion");
        Emulator.press("FIRE");
        Emulator.until("title");
        Emulator.until("autoPlay");
        assertTrue(GameState.autoPlay);
        assertEquals(12, GameState.gameMode);
        assertTrue(RepaintManager.isVisible((short) 246));
        // 61 frames of 30 ms, about 1.8 seconds, bring auto play from mode 12 to mode 14 on stage
        // 1.
        for (int i = 0; i < 61; i++) {
            Emulator.frame();
        }
        assertEquals(14, GameState.gameMode);
        assertEquals(1, GameState.stageIndex);
        Emulator.press("FIRE");
        assertEquals("title", Controls.getScreen());
        assertFalse(GameState.autoPlay);
        assertFalse(RepaintManager.isVisible((short) 246));
        assertTrue(RepaintManager.isVisible((short) 2));
        Emulator.press("FIRE");
        Emulator.until("mainMenu");
    }
}
