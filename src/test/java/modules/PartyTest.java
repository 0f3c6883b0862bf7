/*
 * Plays party games through the emulator: naming the players, playing one turn each, ranking them,
 * saving records and continuing a party after a restart. The turn helper takes one player from the
 * briefing to the award screen. How many frames it waits and whether it picks the task item decide
 * that player's score. PARTY and RECORDS are main menu entries, and CONTINUE and TEAM are
 * multiMenu entries. GameState is static, so the After method puts multiPlayer back for the other
 * tests.
 */
package modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import unnamed.GameState;
import unnamed.Gauge;

public class PartyTest {

    private static final int PARTY = 0;
    private static final int RECORDS = 5;
    private static final int CONTINUE = 10;
    private static final int TEAM = 12;

    /** One player's turn: the builder's task item picked after waiting frames (or another). */
    private static void turn(int wait, boolean right) throws Exception {
        Emulator.until("briefing");
        Emulator.press("FIRE");
        Emulator.until("builderPlay");
        for (int i = 0; i < wait; i++) {
            Emulator.frame();
        }
        // DOWN is pressed until the cursor rests on the task item. For a wrong answer the cursor
        // then moves one step away: UP unless it is at 0, where DOWN is used so it never goes
        // above the top.
        while (GameState.cursor != GameState.taskItem) {
            Emulator.press("DOWN");
        }
        if (!right) {
            Emulator.press(GameState.cursor > 0 ? "UP" : "DOWN");
        }
        Emulator.press("FIRE");
        Emulator.until("roundMessageShown");
        Emulator.press("FIRE");
        Emulator.until("results");
        // The results may take several FIRE presses; the loop stops at 100 so a missing award
        // screen cannot hang the test.
        for (int i = 0; i < 100 && !"award".equals(Controls.getScreen()); i++) {
            Emulator.press("FIRE");
        }
        Emulator.until("award");
        Emulator.press("FIRE", "FIRE");
    }

    /** The other tests play alone. */
    @After
    public void endTheParty() {
        GameState.multiPlayer = false;
    }

    @Test
    public void threePlayersNameThemselvesPlayInTurnAreRankedAndContinueAfterARestart() throws Exception {
        Emulator.fresh();
        Emulator.toMainMenu();
        Emulator.choose(PARTY);
        Emulator.press("FIRE");
        Emulator.until("nameCount");
        // One RIGHT on the count screen gives three players, as the next assert checks.
        Emulator.press("RIGHT", "FIRE");
        assertEquals(3, GameState.playerCount);
        for (int p = 0; p < 3; p++) {
            Emulator.until("namePicture");
            // Player p presses RIGHT 2 - p times (2, 1, then 0), so each player picks a different
            // picture. After the restart this shows as avatarIds[0] = 2 and avatarIds[2] = 0.
            for (int tab = 0; tab < 2 - p; tab++) {
                Emulator.press("RIGHT");
            }
            Emulator.press("FIRE", "FIRE");
            // The first two players each get a hand-off screen; after the last one the party moves
            // on to its own handoff message.
            if (p < 2) {
                assertEquals("nameHandoff", Controls.getScreen());
                Emulator.press("FIRE");
            }
        }
        assertEquals("PLAYER 3", GameState.playerNames[2]);
        Emulator.until("handoff");
        assertEquals("PLAYER 3 hands the phone to PLAYER 1", GameState.summaryText.toString());
        Emulator.press("FIRE");
        Emulator.until("stageGrid");
        Emulator.press("FIRE", "FIRE");
        Emulator.until("briefing");
        for (int p = 0; p < 3; p++) {
            assertEquals(p, GameState.playerIndex);
            // The waits are 90, 45 and 0 frames. Player 0 picks a wrong item and player 1 answers
            // slower than player 2, which gives the ranking 2, 1, 0 and a score of 0 for player 0.
            turn(90 - p * 45, p > 0);
            Emulator.until("turnOver");
            assertTrue(RepaintManager.isVisible((short) 76));
            // (p + 1) % 3 + 1 names the next player, giving 2, 3, then 1 for p = 0, 1, 2.
            assertEquals("PLAYER " + ((p + 1) % 3 + 1), GameState.opponentName.toString());
            if (p != 1) {
                Emulator.press("FIRE");
            } else {
                // a restart at the hand-over: Continue comes back to the third player's turn, with
                // the scores made before it in the round
                int score = GameState.playerScores[1];
                // Clearing player 1's score and the first avatar in memory makes the asserts after
                // the restart prove that these values were stored.
                GameState.playerScores[1] = 0;
                GameState.avatarIds[0] = 0;
                Emulator.start();
                Emulator.toMainMenu();
                Emulator.choose(PARTY);
                assertEquals(CONTINUE, GameState.multiMenu[0]);
                Emulator.press("FIRE");
                Emulator.until("stageGrid");
                assertEquals(3, GameState.playerCount);
                assertEquals(2, GameState.avatarIds[0]);
                assertEquals(0, GameState.avatarIds[2]);
                assertTrue(GameState.multiPlayer);
                assertEquals(score, GameState.playerScores[1]);
                Emulator.press("FIRE");
            }
        }
        Emulator.until("ranking");
        assertTrue(GameState.playerScores[2] > GameState.playerScores[1]);
        assertEquals(0, GameState.playerScores[0]);
        assertEquals(2, GameState.rankOrder[0]);
        assertEquals(1, GameState.rankOrder[1]);
        assertEquals(0, GameState.rankOrder[2]);
        Emulator.press("FIRE");
        Emulator.until("recordsAfterGame");
        Emulator.press("FIRE");
        Emulator.until("runEndShown");
        assertEquals(13, GameState.messageType);
        Emulator.press("FIRE");
        Emulator.until("mainMenu");
        int score = GameState.playerScores[1];
        // Clearing player 1's name and score in memory makes the records screen after the restart
        // show stored values.
        GameState.playerNames[1] = "";
        GameState.playerScores[1] = 0;
        GameState.avatarIds[0] = 0;
        Emulator.start();
        Emulator.toMainMenu();
        Emulator.choose(RECORDS);
        Emulator.until("records");
        assertEquals("PLAYER 2", GameState.playerNames[1]);
        assertEquals(score, GameState.playerScores[1]);
        Emulator.press("FIRE");
        Emulator.until("mainMenu");
        // The selection is brought back to the top of the main menu before the party is chosen
        // again.
        while (GameState.menuSelection > 0) {
            Emulator.press("UP");
        }
        // the party that has ended leaves nothing to continue
        Emulator.choose(PARTY);
        // Only two entries are left in the party menu; Continue is gone.
        assertEquals(2, GameState.multiMenu.length);
    }

    @Test
    public void theTeamGameNamesOneTeamAndPlaysARunOnOneGauge() throws Exception {
        Emulator.fresh();
        Emulator.toMainMenu();
        Emulator.choose(PARTY);
        // DOWN moves through the party menu until the selection rests on the team entry.
        while (GameState.multiMenu[GameState.menuSelection] != TEAM) {
            Emulator.press("DOWN");
        }
        Emulator.press("FIRE");
        Emulator.until("namePicture");
        assertTrue(GameState.isTeamGame() && GameState.isAlternate());
        Emulator.press("FIRE");
        assertTrue(RepaintManager.isVisible((short) 284));
        Emulator.press("FIRE");
        Emulator.until("stageHint");
        Emulator.press("FIRE", "FIRE", "FIRE");
        Emulator.until("briefing");
        turn(90, true);
        // A single right turn fills the one gauge, so the run ends and the ranking, records and
        // run-end screens follow.
        assertTrue(Gauge.isFull());
        for (String screen : new String[]{"ranking", "recordsAfterGame", "runEndShown"}) {
            Emulator.until(screen);
            Emulator.press("FIRE");
        }
        Emulator.until("mainMenu");
        // The bonus count ends at 3 or more, and the stored gauge value matches it.
        assertTrue(GameState.bonusCount >= 3);
        assertEquals(GameState.bonusCount, GameState.gaugeValues[0]);
    }
}
