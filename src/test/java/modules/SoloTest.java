/*
 * Drives the solo path through Emulator key presses, from the main menu through name entry, the
 * stage grid and a game's briefing, and reads the shared static GameState and the current screen
 * to check each step. toNameInput and toStageGrid bring a fresh game to a known screen, so every
 * test starts from Emulator.fresh. A grid cell is reached by one DOWN and FIRE pair per row, a
 * FIRE into the row and one RIGHT per column, and the game id is row times three plus column.
 */
package modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.GameState;
import unnamed.Gauge;

public class SoloTest {

    /**
     * Position of the Solo entry passed to Emulator.choose; CONTINUE is the value the solo menu
     * holds first when there is a game to continue.
     */
    private static final int SOLO = 1;
    private static final int CONTINUE = 10;

    /** Solo, New game, fire on the first picture: the name is typed on the keypad. */
    private static void toNameInput() throws Exception {
        Emulator.fresh();
        Emulator.toMainMenu();
        Emulator.choose(SOLO);
        Emulator.press("FIRE");
        Emulator.until("namePicture");
        Emulator.press("LEFT", "RIGHT", "RIGHT", "RIGHT");
        // The picture index reached by these presses becomes the player's avatar, checked as 2 in
        // the first test.
        assertEquals(2, GameState.pageIndex);
        Emulator.press("FIRE");
        assertEquals("nameInput", Controls.getScreen());
    }

    /** The name given as it stands, into the stage grid past its first hint. */
    private static void toStageGrid() throws Exception {
        toNameInput();
        Emulator.press("FIRE");
        Emulator.until("stageHint");
        Emulator.press("FIRE");
    }

    @Test
    public void theNameIsTypedWithMultiTapAndAnEmptyOneIsRefused() throws Exception {
        toNameInput();
        assertEquals("PLAYER", TextInput.getDisplayText().toString());
        // Six CLEARs empty the default "PLAYER"; FIRE on an empty name keeps the screen on
        // nameInput.
        Emulator.press("CLEAR", "CLEAR", "CLEAR", "CLEAR", "CLEAR", "CLEAR", "FIRE");
        assertEquals("nameInput", Controls.getScreen());
        // Multi-tap: NUM2 gives a, NUM6 twice gives n, NUM3 adds a letter that CLEAR removes, then
        // NUM6 twice and NUM2 end the name as "anna".
        Emulator.press("NUM2", "NUM6", "NUM6", "NUM3", "CLEAR", "NUM6", "NUM6", "NUM2", "FIRE");
        Emulator.until("stageHint");
        assertEquals("anna", GameState.playerNames[0]);
        assertEquals(2, GameState.playerAvatars[0]);
        assertFalse(GameState.multiPlayer);
        assertTrue(RepaintManager.isVisible((short) 195));
    }

    @Test
    public void theArrowGridPicksLettersPageByPage() throws Exception {
        toNameInput();
        Emulator.press("DOWN");
        // DOWN switches to the arrow grid, which starts with empty text.
        assertEquals("nameGrid", Controls.getScreen());
        assertEquals("", TextInput.getDisplayText().toString());
        assertTrue(RepaintManager.isVisible((short) 272));
        // Two letters are picked with FIRE, one after RIGHT and one after DOWN, then SOFT1 accepts
        // the name "BO".
        Emulator.press("RIGHT", "FIRE", "DOWN", "FIRE", "SOFT1");
        Emulator.until("stageHint");
        assertEquals("BO", GameState.playerNames[0]);
    }

    @Test
    public void theGridMovesByRowsAndColumnsShowsWhereItIsAndBriefsTheGame() throws Exception {
        toStageGrid();
        // DOWN moves to the next row and shows its hint, which FIRE closes; then FIRE enters row 1
        // and two RIGHTs reach column 2, game 1 × 3 + 2 = 5, with roundCount 3.
        Emulator.press("DOWN");
        assertEquals("stageHint", Controls.getScreen());
        Emulator.press("FIRE");
        assertFalse(RepaintManager.isVisible((short) 195));
        Emulator.press("FIRE", "RIGHT", "RIGHT");
        assertEquals(1, GameState.themeIndex);
        assertEquals(3, GameState.roundCount);
        assertEquals(5, GameState.gameId);
        // FIRE on game 5 leaves the screen on the stage grid here.
        Emulator.press("FIRE");
        assertEquals("stageGrid", Controls.getScreen());
        // SOFT2 and UP come back to row 0, then FIRE and one RIGHT pick column 1: game 1 with
        // roundCount 2, whose briefing follows.
        Emulator.press("SOFT2", "UP", "FIRE", "RIGHT");
        assertEquals(0, GameState.themeIndex);
        assertEquals(2, GameState.roundCount);
        Emulator.press("FIRE");
        Emulator.until("briefing");
        assertEquals(1, GameState.gameId);
        assertEquals(12, Gauge.getLabels()[1]);
        assertTrue(RepaintManager.isVisible((short) 232));
        assertTrue(RepaintManager.isVisible((short) 221));
        assertFalse(RepaintManager.isVisible((short) 123));
    }

    @Test
    public void fireOpensTheScreenOfEachGameOfTheGrid() throws Exception {
        // Expected screen name per game id, each reached with a "Loading" suffix after the
        // briefing.
        String[] screens = {"builder", "builder", "builder", "board", "lesson", "builder",
            "quiz", "builder", "challenge", "challenge", "sequence", "sequence"};
        for (int game = 0; game < screens.length; game++) {
            toStageGrid();
            for (int i = 0; i < screens.length; i++) {
                // Every game is unlocked and game 3 marked finished so each cell opens its own
                // game; game 7, for example, takes two DOWN and FIRE pairs, FIRE, then one RIGHT.
                GameState.gameUnlocked[i] = true;
            }
            // a board game opens with its lesson until it has been finished once
            GameState.gameFinished[3] = true;
            for (int row = 0; row < game / 3; row++) {
                Emulator.press("DOWN", "FIRE");
            }
            Emulator.press("FIRE");
            for (int column = 0; column < game % 3; column++) {
                Emulator.press("RIGHT");
            }
            Emulator.press("FIRE");
            Emulator.until("briefing");
            Emulator.press("FIRE");
            assertEquals(screens[game] + "Loading", Controls.getScreen());
            // screenType must equal the game id of the chosen cell.
            assertEquals(game, GameState.screenType);
            // the play inside each game has its own tests: its loading is not waited for
            Controls.states[43] = 0;
        }
    }

    @Test
    public void aBuilderGameShowsItsOwnTextsAndALossEndsTheRunLeavingNothingToContinue()
            throws Exception {
        toStageGrid();
        GameState.gameUnlocked[7] = true;
        // each stage's first visit shows its hint, which a key closes
        Emulator.press("DOWN", "FIRE", "DOWN", "FIRE", "FIRE", "RIGHT", "FIRE");
        Emulator.until("briefing");
        Emulator.press("FIRE");
        Emulator.until("builderPlay");
        assertEquals(7, GameState.screenType);
        assertEquals("Word Chain", Flags.text(12, 2).toString());
        assertEquals("Tasks", Flags.text(12, 3).toString());
        GameState.taskItem = 1;
        Emulator.press("FIRE");
        // the round's frame, a key now and then, to the end of the run
        for (int i = 0; i < 3000 && !"runEndShown".equals(Controls.getScreen()); i++) {
            if (i % 20 == 0) {
                Emulator.press("FIRE");
            }
            Emulator.frame();
            Thread.sleep(1);
        }
        assertEquals("runEndShown", Controls.getScreen());
        // The loss ends with no coins or points; the solo menu then holds a single entry, with no
        // Continue, also once the game has restarted.
        assertEquals("You have 0 coins and 0 points.", GameState.messageText.toString());
        assertTrue(GameState.hasSavedGame());
        Emulator.press("FIRE");
        Emulator.until("mainMenu");
        Emulator.choose(SOLO);
        assertEquals(1, GameState.singleMenu.length);
        // also after a restart
        Emulator.start();
        Emulator.toMainMenu();
        Emulator.choose(SOLO);
        assertEquals(1, GameState.singleMenu.length);
    }

    @Test
    public void theQuizIsAskedForAheadWithTheBriefing() throws Exception {
        toStageGrid();
        GameState.gameUnlocked[6] = true;
        // Group 12 is released first, so its "Quiz" text checked below has been loaded with the
        // briefing.
        Flags.release(12);
        // Row 2, column 0: game 6.
        Emulator.press("DOWN", "FIRE", "DOWN", "FIRE", "FIRE", "FIRE");
        Emulator.until("briefing");
        assertEquals(6, GameState.gameId);
        assertEquals("Quiz", Flags.text(12, 0).toString());
        assertEquals(-1, GameState.pendingCommand);
    }

    @Test
    public void continueAfterARestartGoesBackToTheStageLeft() throws Exception {
        toStageGrid();
        // Row 0, column 2: game 2, left at its briefing.
        Emulator.press("FIRE", "RIGHT", "RIGHT", "FIRE");
        Emulator.until("briefing");
        // Both fields are zeroed before the restart, so the row, column and game checked below
        // cannot come from these values.
        GameState.savedGameId = 0;
        GameState.resumeStageId = 0;
        Emulator.start();
        Emulator.toMainMenu();
        Emulator.choose(SOLO);
        // The restarted solo menu offers Continue first, and FIRE on it goes back to game 2's
        // cell.
        assertEquals(CONTINUE, GameState.singleMenu[0]);
        Emulator.press("FIRE");
        Emulator.until("stageGrid");
        assertEquals(0, GameState.gridRow);
        assertEquals(2, GameState.gridColumn);
        assertEquals(2, GameState.gameId);
        Emulator.press("FIRE");
        Emulator.until("briefing");
        assertEquals(2, GameState.gameId);
    }
}
