/*
 * Follows a fresh start through loading, logos, the sound question, the title and the main menu,
 * and checks that keys are dropped while loading and that hiding the canvas pauses the game until
 * a key.
 */
package modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.GameState;

public class StartTest {

    @Test
    public void theStartLoadsAsksForSoundShowsTheTitleAndReachesTheMainMenu() throws Exception {
        Emulator.fresh();
        assertEquals("start", Controls.getScreen());
        // Cleared here so the check at the sound question shows that the intro set it.
        GameState.introFinished = false;
        Emulator.until("logos");
        // Images 3 and 4 show during the logos and are gone by the sound question.
        assertTrue(RepaintManager.isVisible((short) 3));
        assertTrue(RepaintManager.isVisible((short) 4));
        Emulator.until("soundQuestion");
        assertTrue(GameState.introFinished);
        assertFalse(RepaintManager.isVisible((short) 3) || RepaintManager.isVisible((short) 4));
        assertTrue(RepaintManager.isVisible((short) 44));
        assertEquals("Turn on the sound?", Flags.text(6, GameState.messageIndex).toString());
        // DOWN then FIRE takes the second answer, leaving the sound off.
        Emulator.press("DOWN", "FIRE");
        Emulator.until("title");
        assertFalse(GameState.isSoundEnabled());
        assertTrue(RepaintManager.isVisible((short) 2));

        Emulator.press("NUM7");
        Emulator.until("mainMenu");
        assertTrue(RepaintManager.isVisible((short) 56));
        assertTrue(RepaintManager.isVisible((short) 263));
        assertEquals("Main menu", GameState.menuTitle.toString());
        // The main menu opens on the entry holding 1; DOWN moves to the entry holding 0.
        assertEquals(1, GameState.mainMenu[GameState.menuSelection]);
        Emulator.press("DOWN");
        assertEquals(0, GameState.mainMenu[GameState.menuSelection]);
    }

    @Test
    public void keysAreNotReadWhileTheGameLoads() throws Exception {
        Emulator.fresh();
        // Both keys come during loading and are dropped, so FIRE at the question takes the first
        // answer and the sound is on.
        Emulator.press("FIRE", "DOWN");
        Emulator.until("soundQuestion");
        Emulator.press("FIRE");
        Emulator.until("title");
        assertTrue(GameState.isSoundEnabled());
    }

    @Test
    public void aHiddenGamePausesAndAKeyResumesIt() throws Exception {
        Emulator.fresh();
        Emulator.until("soundQuestion");
        Emulator.press("FIRE");
        Emulator.until("title");
        // Hiding the canvas and one frame show image 0; after showNotify, the UP press clears it
        // and the title is back.
        cMIDlet.gameCanvas.hideNotify();
        Emulator.frame();
        assertTrue(RepaintManager.isVisible((short) 0));
        cMIDlet.gameCanvas.showNotify();
        Emulator.press("UP");
        assertFalse(RepaintManager.isVisible((short) 0));
        assertTrue(RepaintManager.isVisible((short) 2));
        assertEquals("title", Controls.getScreen());
    }
}
