package modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.GameState;
import unnamed.MapLayers;

/** The tile board and the row builder, entered as the route enters them. */
public class BoardBuilderTest {

    /**
     * Sets the game up as the route does, then runs the script from a screen that loads the game's
     * level and runs its init when loaded.
     */
    private static void enter(int gameId, String load, String init) throws Exception {
        Emulator.fresh();
        Emulator.until("soundQuestion");
        GameState.gameId = (short) gameId;
        GameState.loadGameInfo(gameId);
        GameState.selectedStage = 0;
        GameState.playerIndex = 0;
        // The game fields are set before the script starts, so the load run by route's enter rule
        // sees them; init "a80" goes on to board, any other to builder.
        Emulator.script("\nscreen route\non enter do " + load + "\non state:43 do " + init
                + (init.equals("a80") ? " goto board\n" : " goto builder\n"), "route");
    }

    /** Frames until the script goes on from screen, to roundEnd and what may follow it. */
    private static void leave(String screen) throws InterruptedException {
        // At most 700 frames of 30 ms, 21 s of game time; the assertion fails if the screen never
        // changed.
        for (int i = 0; i < 700 && screen.equals(Controls.getScreen()); i++) {
            Emulator.frame();
        }
        assertFalse(screen.equals(Controls.getScreen()));
    }

    /** Keys, each waiting until the play takes keys again. */
    private static void play(String screen, String key, int times) throws InterruptedException {
        // Each key waits for the play screen again, so a key pressed while the play is busy is not
        // lost; 700 frames without it throws.
        for (int i = 0; i < times; i++) {
            Emulator.press(key);
            Emulator.until(screen);
        }
    }

    @Test
    public void theBoardIsSolvedWithArrowsAndFireAndScoresTheTimeLeft() throws Exception {
        enter(4, "a81", "a80");
        Emulator.until("boardPlay");
        assertEquals(1, GameState.tileIndex);
        assertTrue(RepaintManager.isVisible((short) 183));
        // Three steps left and four up bring piece 1 to its home.
        play("boardPlay", "LEFT", 3);
        play("boardPlay", "UP", 4);
        assertTrue(MapLayers.isAtHome((short) 1));
        play("boardPlay", "FIRE", 1);
        assertEquals(2, GameState.tileIndex);
        assertTrue(RepaintManager.isVisible((short) 182));
        play("boardPlay", "RIGHT", 5);
        play("boardPlay", "UP", 2);
        play("boardPlay", "FIRE", 1);
        // the board is full but for the last piece, which stays selected
        play("boardPlay", "FIRE", 1);
        assertEquals(3, GameState.tileIndex);
        play("boardPlay", "LEFT", 6);
        play("boardPlay", "DOWN", 6);
        // Pressed outside play(): this move ends the board, and play() would wait for boardPlay
        // that never comes back.
        Emulator.press("DOWN");
        Emulator.until("boardOver");
        assertTrue(GameState.roundWon);
        // A won board scores the time left, here more than 50.
        assertTrue(GameState.playerScores[0] > 50);
        leave("boardOver");
        assertFalse(RepaintManager.isVisible((short) 184));
    }

    @Test
    public void theBoardStopsPiecesAtItsEdgeAndIsLostWhenTimeRunsOut() throws Exception {
        enter(9, "a81", "a80");
        Emulator.until("boardPlay");
        // piece 1 starts 7 rows below the top: the 8th step up is blocked
        play("boardPlay", "UP", 8);
        play("boardPlay", "DOWN", 3);
        play("boardPlay", "LEFT", 3);
        assertTrue(MapLayers.isAtHome((short) 1));
        // the last column and row are the board's own: 8 steps right and 9 down reach them
        play("boardPlay", "RIGHT", 9);
        play("boardPlay", "DOWN", 10);
        // One step fewer each way than just made, since the extra step right and down was blocked:
        // the piece is home again.
        play("boardPlay", "LEFT", 8);
        play("boardPlay", "UP", 9);
        assertTrue(MapLayers.isAtHome((short) 1));
        play("boardPlay", "FIRE", 1);
        assertFalse(RepaintManager.isVisible((short) 182));
        // One unit left, so the clock runs out within a few frames.
        GameState.timeLeft = 1;
        Emulator.until("boardOver");
        assertFalse(GameState.roundWon);
        assertEquals(0, GameState.playerScores[0]);
        assertTrue(RepaintManager.isVisible((short) 181));
        leave("boardOver");
    }

    @Test
    public void gameFiveSplitsItsItemsAndBonusRowIntoRowsAndARightPickWins() throws Exception {
        enter(5, "a132", "a133");
        Emulator.until("builderPlay");
        // ten items fit the panel; the bonus row does not fit and starts the next row
        assertEquals(12, GameState.itemCount);
        assertEquals(2, GameState.rowCount);
        // Row bounds are inclusive: row 0 is items 0 to 9, row 1 items 10 and 11.
        assertEquals(9, GameState.rowEnd[0]);
        assertEquals(10, GameState.rowStart[1]);
        assertEquals(11, GameState.rowEnd[1]);
        // Set by hand, so the right pick is known.
        GameState.taskItem = 11;
        // Eleven steps down from item 0 reach item 11, in row 1.
        play("builderPlay", "DOWN", 11);
        assertEquals(1, GameState.rowIndex);
        play("builderPlay", "UP", 2);
        assertEquals(0, GameState.rowIndex);
        play("builderPlay", "DOWN", 2);
        // Not play(): FIRE leaves builderPlay at once for builderCommit.
        Emulator.press("FIRE");
        assertEquals("builderCommit", Controls.getScreen());
        assertEquals(11, GameState.selectedCells[0]);
        Emulator.until("builderOver");
        assertTrue(GameState.roundWon);
        assertTrue(GameState.playerScores[0] > 0);
        leave("builderOver");
        assertFalse(RepaintManager.isVisible((short) 243));
    }

    @Test
    public void otherGamesHaveTheirItemsInOneRowAndAWrongPickScoresNothing() throws Exception {
        enter(0, "a132", "a133");
        Emulator.until("builderPlay");
        // screen type 0: the texts of games 0 to 2, not those of game 7
        assertEquals("Pair Rows", Flags.text(10, 0).toString());
        assertEquals(10, GameState.itemCount);
        assertEquals(0, GameState.rowStart[0]);
        assertEquals(9, GameState.rowEnd[0]);
        GameState.taskItem = 3;
        // Twelve steps down, but the cursor stops at item 9, the end of the only row.
        play("builderPlay", "DOWN", 12);
        assertEquals(9, GameState.cursor);
        Emulator.press("FIRE");
        Emulator.until("builderOver");
        assertEquals(9, GameState.selectedCells[0]);
        // The pick, 9, and the task item, 3, are both kept; they differ, so the round is lost.
        assertEquals(3, GameState.selectedCells[1]);
        assertFalse(GameState.roundWon);
        assertEquals(0, GameState.playerScores[0]);
    }
}
