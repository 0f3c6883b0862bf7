/*
 * Drives the menus with Emulator key presses and checks three things: the screen name from
 * Controls, the entry under GameState.menuSelection, and which RepaintManager layers are visible.
 * Each test begins with Emulator.fresh and toMainMenu, then chooses a main menu entry. To check
 * that a setting persists, a test changes the GameState field in memory, restarts with
 * Emulator.start and waits for soundQuestion to see the stored value again. One test sets a
 * private static count in Flags by reflection and sets it back to -1 in finally, whether or not
 * the test passes.
 */
package modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.GameState;

public class MenuTest {

    /**
     * These are values held in GameState.mainMenu, not row positions: the tests compare them with
     * mainMenu[menuSelection].
     */
    private static final int QUIT = 2;
    private static final int OPTIONS = 4;
    private static final int HELP = 6;
    private static final int ABOUT = 7;
    private static final int MORE_GAMES = 8;

    @Test
    public void optionsChangeWithTheKeysAndAreKeptAcrossARestart() throws Exception {
        Emulator.fresh();
        Emulator.toMainMenu();
        Emulator.choose(OPTIONS);
        assertEquals("options", Controls.getScreen());
        // LEFT changes music at once on the options screen, and FIRE toggles it back, so both keys
        // act on the selected row.
        Emulator.press("LEFT");
        assertFalse(GameState.musicEnabled);
        Emulator.press("FIRE");
        assertTrue(GameState.musicEnabled);
        // DOWN moves between option rows and LEFT or FIRE changes the row; switching sound off
        // also has to reach SoundPlayer, not only the GameState flag.
        Emulator.press("LEFT", "DOWN", "DOWN", "FIRE");
        assertFalse(GameState.vibrationEnabled);
        Emulator.press("UP", "LEFT");
        assertFalse(GameState.isSoundEnabled());
        assertFalse(SoundPlayer.isEnabled());
        // SOFT2 leaves the options, and the main menu comes back with its selection on the options
        // entry and its own title.
        Emulator.press("SOFT2");
        Emulator.until("mainMenu");
        assertEquals(OPTIONS, GameState.mainMenu[GameState.menuSelection]);
        assertEquals("Main menu", GameState.menuTitle.toString());

        // Both flags are set true only in memory; if the restart did not read stored values they
        // would stay true, so false proves the choices were saved.
        GameState.musicEnabled = true;
        GameState.vibrationEnabled = true;
        Emulator.start();
        Emulator.until("soundQuestion");
        assertFalse(GameState.musicEnabled);
        assertFalse(GameState.vibrationEnabled);
    }

    @Test
    public void theLanguageChosenChangesTheTextsAndIsKept() throws Exception {
        Emulator.fresh();
        Emulator.toMainMenu();
        Emulator.choose(OPTIONS);
        // Three DOWN presses from the top of the options reach the language row.
        Emulator.press("DOWN", "DOWN", "DOWN", "FIRE");
        assertEquals("language", Controls.getScreen());
        // The second list entry makes language index 1; the options title then reads in German,
        // and after the restart the sound question also comes in German.
        Emulator.press("DOWN", "FIRE");
        Emulator.until("options");
        assertEquals("Optionen", GameState.menuTitle.toString());
        assertEquals(17, GameState.optionsMenu[GameState.menuSelection]);

        Emulator.start();
        Emulator.until("soundQuestion");
        assertEquals(1, Flags.getLanguage());
        assertEquals("Ton einschalten?", Flags.text(6, GameState.messageIndex).toString());
    }

    @Test
    public void withASingleLanguageItsListClosesTheOptions() throws Exception {
        // languageCount is static, so setInt takes null as the object.
        java.lang.reflect.Field count = Flags.class.getDeclaredField("languageCount");
        count.setAccessible(true);
        count.setInt(null, 1);
        try {
            Emulator.fresh();
            Emulator.toMainMenu();
            Emulator.choose(OPTIONS);
            Emulator.press("DOWN", "DOWN", "DOWN", "FIRE");
            assertEquals("language", Controls.getScreen());
            // With one language the list has a single entry, and choosing it goes on to the main
            // menu rather than back to the options, leaving language 0.
            assertEquals(1, GameState.languageMenu.length);
            Emulator.press("FIRE");
            Emulator.until("mainMenu");
            assertEquals(0, Flags.getLanguage());
            assertFalse(RepaintManager.isVisible((short) 259));
        } finally {
            count.setInt(null, -1);
        }
    }

    @Test
    public void aboutShowsTheVersionAndGoesBackToItsEntry() throws Exception {
        Emulator.fresh();
        Emulator.toMainMenu();
        Emulator.choose(ABOUT);
        Emulator.until("about");
        assertTrue(RepaintManager.isVisible((short) 24));
        Emulator.press("SOFT2");
        assertEquals("mainMenu", Controls.getScreen());
        assertEquals(ABOUT, GameState.mainMenu[GameState.menuSelection]);
        assertFalse(RepaintManager.isVisible((short) 24));
        assertEquals("", Flags.text(9, 0).toString());
    }

    @Test
    public void helpPagesTurnWithTheKeysAndTheGameListsDescribeEachGame() throws Exception {
        Emulator.fresh();
        Emulator.toMainMenu();
        Emulator.choose(HELP);
        Emulator.press("FIRE");
        Emulator.until("howToPlay");
        // UP on the first page keeps page 1, and DOWN turns to page 2.
        Emulator.press("UP");
        assertEquals(1, PageLayout.getPage());
        Emulator.press("DOWN");
        assertEquals(2, PageLayout.getPage());
        Emulator.press("UP");
        // the device has a touch screen: a tap comes as fire and turns the page first
        assertTrue(Controls.hasPointer());
        // After the UP just pressed, the page is 1; this FIRE turns it to 2, and the next FIRE,
        // with no page left to turn, leaves for the help menu.
        Emulator.press("FIRE");
        assertEquals(2, PageLayout.getPage());
        Emulator.press("FIRE");
        assertEquals("help", Controls.getScreen());
        assertEquals(19, GameState.playMenu[GameState.menuSelection]);

        // DOWN and FIRE open the game types with the selection reset to 0. Three more DOWN presses
        // open the fourth type, whose list has three games, and the second of them is shown.
        Emulator.press("DOWN", "FIRE");
        assertEquals("gameTypes", Controls.getScreen());
        assertEquals(0, GameState.menuSelection);
        Emulator.press("DOWN", "DOWN", "DOWN", "FIRE");
        assertEquals("games", Controls.getScreen());
        assertEquals(3, GameState.gameListMenu.length);
        Emulator.press("DOWN", "FIRE");
        Emulator.until("game");
        assertEquals("Arrow Row", GameState.pageTitle.toString());
        assertEquals("Watch the arrows light up, then press them in the same order.", GameState.pageText.toString());
        Emulator.press("SOFT2");
        assertEquals("games", Controls.getScreen());
        assertEquals(37, GameState.gameListMenu[GameState.menuSelection]);
        // Two SOFT2 presses go back from the game list through the game types to the help menu.
        Emulator.press("SOFT2", "SOFT2");
        assertEquals("help", Controls.getScreen());
    }

    @Test
    public void moreGamesShowsItsListUntilTheUserLeavesIt() throws Exception {
        Emulator.fresh();
        Emulator.toMainMenu();
        Emulator.choose(MORE_GAMES);
        Emulator.until("moreGames");
        // One more frame must run before the panel is checked as open.
        Emulator.frame();
        assertTrue(Panel.isOpen());
        assertTrue(RepaintManager.isVisible((short) 19));
        // The raw key code goes straight to the canvas instead of through Emulator.press, and the
        // next frame handles it.
        cMIDlet.gameCanvas.keyPressed(-8);
        Emulator.frame();
        assertEquals("mainMenu", Controls.getScreen());
        assertFalse(RepaintManager.isVisible((short) 19));
        assertTrue(RepaintManager.isVisible((short) 56));
    }

    @Test
    public void quitAsksFirstAndEndsTheMidletOnYes() throws Exception {
        Emulator.fresh();
        Emulator.toMainMenu();
        Emulator.choose(QUIT);
        Emulator.until("quitQuestion");
        assertEquals("Are you sure?", Flags.text(6, GameState.messageIndex).toString());
        // FIRE on the question's first answer returns to the main menu on the quit entry; UP then
        // FIRE picks the other answer and ends on the quit screen.
        Emulator.press("FIRE");
        assertEquals("mainMenu", Controls.getScreen());
        assertEquals(QUIT, GameState.mainMenu[GameState.menuSelection]);

        Emulator.press("FIRE");
        Emulator.until("quitQuestion");
        Emulator.press("UP", "FIRE");
        assertEquals("quit", Controls.getScreen());
    }

    @Test
    public void menusStopAtTheirEndsAndOfferTheirEntries() throws Exception {
        Emulator.fresh();
        Emulator.toMainMenu();
        // UP at the top keeps the selection at 0. Pressing DOWN two more times than there are
        // entries shows that the selection stops on the last entry rather than wrapping.
        Emulator.press("UP");
        assertEquals(0, GameState.menuSelection);
        assertFalse(RepaintManager.isVisible((short) 254));
        assertTrue(RepaintManager.isVisible((short) 252));
        for (int i = 0; i < GameState.mainMenu.length + 2; i++) {
            Emulator.press("DOWN");
        }
        assertEquals(GameState.mainMenu.length - 1, GameState.menuSelection);
        assertFalse(RepaintManager.isVisible((short) 252));
        assertEquals(QUIT, GameState.mainMenu[GameState.menuSelection]);
        assertEquals(9, GameState.mainMenu.length);
        assertEquals(5, GameState.optionsMenu.length);
    }

    @Test
    public void theResetRunsOnlyAfterItsQuestion() throws Exception {
        Emulator.fresh();
        Emulator.toMainMenu();
        // gameFinished[0] is set so the reset's effect can be seen: the first answer keeps it, and
        // the second answer (UP, FIRE) clears it.
        GameState.gameFinished[0] = true;
        Emulator.choose(OPTIONS);
        Emulator.press("DOWN", "DOWN", "DOWN", "DOWN", "FIRE");
        Emulator.until("resetQuestion");
        Emulator.press("FIRE");
        assertEquals("options", Controls.getScreen());
        assertTrue(GameState.gameFinished[0]);
        Emulator.press("FIRE");
        Emulator.until("resetQuestion");
        Emulator.press("UP", "FIRE");
        Emulator.until("options");
        assertEquals(18, GameState.optionsMenu[GameState.menuSelection]);
        assertFalse(GameState.gameFinished[0]);
    }
}
