/*
 * Walks the tutorial from the main menu through its three pages and back, checking the stage shown
 * after each FIRE.
 */
package modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.GameState;

public class TutorialTest {

    @Test
    public void theTutorialShowsEachStageOnEveryPageAndGoesBackToItsEntry() throws Exception {
        Emulator.fresh();
        Emulator.toMainMenu();
        // Entry 3 of the main menu opens the tutorial and is still the selected entry when it
        // ends.
        Emulator.choose(3);
        Emulator.until("tutorial");
        assertTrue(RepaintManager.isVisible((short) 123));
        assertFalse(RepaintManager.isVisible((short) 56));
        for (int page = 0; page < 3; page++) {
            // Eight FIREs per page: the theme is step / 2 and stars show on odd steps, so step 5
            // shows theme 2 with stars; roundCount is page × 2, that is 0, 2 and 4.
            for (int step = 0; step < 8; step++) {
                Emulator.press("FIRE");
                assertEquals(step / 2, GameState.themeIndex);
                assertEquals(step % 2 == 1, GameState.showStars);
            }
            assertEquals(page * 2, GameState.roundCount);
            // The FIRE after a page's last step opens the next page, or after page 2 returns to
            // the main menu.
            Emulator.press("FIRE");
            if (page < 2) {
                Emulator.until("tutorial");
                assertEquals(page + 1, GameState.tutorialPage);
            }
        }
        assertEquals("mainMenu", Controls.getScreen());
        assertEquals(3, GameState.mainMenu[GameState.menuSelection]);
        assertTrue(RepaintManager.isVisible((short) 56));
        assertFalse(RepaintManager.isVisible((short) 123));
    }
}
