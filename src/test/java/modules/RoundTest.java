/*
 * Runs round logic directly through GameModel.runAction and runEventAction, using their action
 * numbers as given, then follows the screens with the emulator. finishRound sets up a board game
 * for player 0, named ANNA, with a chosen mode and time left, then runs the two actions that end
 * it. The tests cover the countdown, the ready box, lost and won rounds through results, ranking,
 * records, bonus and run end, the run's attempt, round messages, loading levels asked for ahead,
 * the ranking order and the gauge carried into a new run.
 */
package modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.GameModel;
import unnamed.GameState;

public class RoundTest {

    /** A board game ends with timeLeft seconds left, as its own result and closing leave it. */
    private static void finishRound(int playMode, int timeLeft) {
        GameState.gameId = 4;
        GameState.playMode = playMode;
        GameState.playerIndex = 0;
        GameState.playerNames[0] = "ANNA";
        GameState.timeLeft = timeLeft;
        // A fresh GameModel is used each time; it works on the static GameState, so the values set
        // above are the ones it reads.
        GameModel model = new GameModel();
        model.runAction(95);
        model.runAction(92);
    }

    @Test
    public void theClockCountsDownOnScreenUntilItStops() throws Exception {
        Emulator.fresh();
        Emulator.toMainMenu();
        GameModel model = new GameModel();
        GameState.timeLeft = 5;
        model.runEventAction(104);
        assertTrue(RepaintManager.isVisible((short) 189));
        // Here 45 frames take one second off (5 to 4 to 3). Once action 95 stops the clock, 90
        // more frames leave 3, and those 3 seconds become the player's score.
        Emulator.frames(45);
        assertEquals(4, GameState.timeLeft);
        Emulator.frames(45);
        assertEquals(3, GameState.timeLeft);
        model.runAction(95);
        Emulator.frames(90);
        assertEquals(3, GameState.timeLeft);
        assertEquals(3, GameState.playerScores[GameState.playerIndex]);
    }

    @Test
    public void readyShowsOverTheGameUntilAKeyAndTheGameGoesOn() throws Exception {
        Emulator.fresh();
        Emulator.toMainMenu();
        GameState.timeLeft = 16;
        new GameModel().runEventAction(104);
        Emulator.enter("ready", true);
        Emulator.until("readyShown");
        assertEquals(0, GameState.messageType);
        assertTrue(RepaintManager.isVisible((short) 98));
        Emulator.frames(90);
        assertEquals("the box holds the clock", 16, GameState.timeLeft);
        Emulator.press("FIRE");
        assertEquals("mainMenu", Controls.getScreen());
        assertFalse(RepaintManager.isVisible((short) 98));
        // After the box is closed, 45 frames take one second off again.
        Emulator.frames(45);
        assertEquals(15, GameState.timeLeft);
    }

    @Test
    public void aGameLostOnTimeGoesThroughResultsRankingAndRecordsToTheMenu() throws Exception {
        Emulator.fresh();
        Emulator.toMainMenu();
        // The coins are read after action 126, and the lost round must leave them unchanged.
        new GameModel().runAction(126);
        int coins = GameState.coins;
        // Mode 0 with no time left gives the "Time is up." message.
        finishRound(0, 0);
        Emulator.enter("roundEnd", false);
        Emulator.until("roundMessageShown");
        assertEquals("Time is up.", GameState.messageText.toString());
        Emulator.press("FIRE");
        Emulator.until("results");
        assertTrue(RepaintManager.isVisible((short) 229));
        Emulator.frames(40);
        assertFalse(RepaintManager.isVisible((short) 210));
        Emulator.press("FIRE", "FIRE");
        Emulator.until("scoreCount");
        Emulator.until("award");
        Emulator.press("FIRE", "FIRE");
        Emulator.until("ranking");
        assertTrue(RepaintManager.isVisible((short) 71));
        Emulator.press("FIRE");
        Emulator.until("recordsAfterGame");
        assertTrue(RepaintManager.isVisible((short) 20));
        Emulator.press("FIRE");
        Emulator.until("mainMenu");
        assertEquals(coins, GameState.coins);
    }

    @Test
    public void aGameWonCountsItsScoreToAwardBonusAndRunEndKeptInRecords() throws Exception {
        Emulator.fresh();
        Emulator.toMainMenu();
        GameModel model = new GameModel();
        model.runAction(280);
        // the run's gauge is filled by this round's points
        GameState.gaugeValues[0] = 33;
        model.runAction(126);
        model.runAction(68);
        finishRound(1, 12);
        Emulator.enter("roundEnd", false);
        Emulator.until("roundMessageShown");
        assertEquals("Well done!", GameState.messageText.toString());
        Emulator.press("FIRE");
        Emulator.until("results");
        assertEquals(45, unnamed.Gauge.get(0));
        Emulator.frames(40);
        Emulator.press("FIRE");
        // The results give 1 coin, and the bonus prize later brings it to 3, the count the run-end
        // message reports.
        assertEquals(1, GameState.coins);
        Emulator.press("FIRE");
        Emulator.until("scoreCount");
        assertTrue(RepaintManager.isVisible((short) 203));
        Emulator.until("award");
        assertTrue(RepaintManager.isVisible((short) 205));
        Emulator.press("FIRE", "FIRE");
        Emulator.until("ranking");
        Emulator.press("FIRE");
        Emulator.until("recordsAfterGame");
        Emulator.press("FIRE");
        Emulator.until("bonusMessageShown");
        assertEquals("Bonus round!", GameState.messageText.toString());
        Emulator.press("FIRE");
        Emulator.until("bonusPrize");
        assertEquals(3, GameState.coins);
        assertTrue(RepaintManager.isVisible((short) 78));
        Emulator.press("FIRE");
        Emulator.until("bonusCount");
        assertTrue(RepaintManager.isVisible((short) 75));
        // the round's points have filled the run's gauge: the run ends
        Emulator.press("FIRE");
        Emulator.until("runEndShown");
        assertEquals("You have 3 coins and 45 points.", GameState.messageText.toString());
        Emulator.press("FIRE");
        Emulator.until("mainMenu");

        // The score is cleared in memory, so the 12 read after the restart is the recorded score.
        GameState.playerScores[0] = 0;
        Emulator.start();
        Emulator.toMainMenu();
        assertEquals(12, GameState.playerScores[0]);
        assertEquals("ANNA", GameState.playerNames[0]);
    }

    @Test
    public void onlyARoundLostUsesUpTheRunsAttempt() throws Exception {
        Emulator.fresh();
        GameModel model = new GameModel();
        model.runAction(68);
        // Action 330 uses up the attempt only when roundWon is false, as checkCondition(22) shows.
        GameState.roundWon = true;
        model.runAction(330);
        assertFalse(model.checkCondition(22));
        GameState.roundWon = false;
        model.runAction(330);
        assertTrue(model.checkCondition(22));
    }

    @Test
    public void theBoxTellsHowTheRoundEndedOnceThenReady() throws Exception {
        Emulator.fresh();
        GameModel model = new GameModel();
        // Each row is time left, ending action, expected messageType and expected roundScore. With
        // 0 seconds, action 95 gives type 3 and score 0; with 9 seconds it gives type 1 and score
        // 9; action 494 with 5 seconds gives type 2 and score 0.
        int[][] rounds = {{0, 95, 3, 0}, {9, 95, 1, 9}, {5, 494, 2, 0}};
        for (int i = 0; i < rounds.length; i++) {
            GameState.timeLeft = rounds[i][0];
            model.runAction(rounds[i][1]);
            model.runAction(236);
            model.runAction(238);
            assertEquals(rounds[i][2], GameState.messageType);
            assertEquals(rounds[i][3], GameState.roundScore);
        }
        // With gameMode 4 the same two actions give messageType 0.
        GameState.gameMode = 4;
        model.runAction(236);
        model.runAction(238);
        assertEquals(0, GameState.messageType);
    }

    /**
     * Runs an action, then keeps running frames while states[43] is 1, so the load has finished
     * when the helper returns.
     */
    private static void load(int action) {
        new GameModel().runAction(action);
        while (Controls.states[43] == 1) {
            Emulator.frame();
        }
    }

    @Test
    public void aLevelAskedForAheadLoadsAfterTheNextLevelButNotUnderABox() throws Exception {
        Emulator.fresh();
        Emulator.toMainMenu();
        new GameModel().runAction(212);
        // After action 242 nothing is saved yet. After 591 a saved game appears within 100 frames,
        // and pendingCommand ends at -1.
        load(242);
        assertFalse(GameState.hasSavedGame());
        load(591);
        for (int i = 0; i < 100 && !GameState.hasSavedGame(); i++) {
            Emulator.frame();
        }
        assertTrue(GameState.hasSavedGame());
        assertEquals(-1, GameState.pendingCommand);
    }

    @Test
    public void theRankingPutsThePlayersBestFirstAndMarksThePlayer() throws Exception {
        Emulator.fresh();
        GameState.playerCount = 3;
        GameState.playerIndex = 2;
        GameState.playerScores[0] = 5;
        GameState.playerScores[1] = 20;
        GameState.playerScores[2] = 10;
        // Scores 5, 20 and 10 give the order 1, 2, 0, so player 2 is second and rankOf returns 1,
        // counted from 0.
        new GameModel().runAction(483);
        assertEquals(3, GameState.rankOrder.length);
        assertEquals(1, GameState.rankOrder[0]);
        assertEquals(0, GameState.rankOrder[2]);
        assertEquals(1, GameState.rankOf(GameState.playerIndex));
        assertFalse(GameState.hideHighlight);
        // playerCount goes back to 1 because GameState is shared with the later tests.
        GameState.playerCount = 1;
    }

    @Test
    public void aRunThatFillsItsGaugeStartsTheNextFromItsBonus() throws Exception {
        Emulator.fresh();
        GameModel model = new GameModel();
        model.runAction(280);
        model.runAction(126);
        // Adding 50 fills the gauge. Action 281 then starts the next run with the gauge at the
        // bonus count of 2, both in Gauge and in the stored gaugeValues.
        unnamed.Gauge.add(50);
        GameState.bonusCount = 2;
        model.runAction(281);
        assertEquals(2, unnamed.Gauge.get(0));
        assertEquals(2, GameState.gaugeValues[0]);
        assertTrue(GameState.hasBonus());
    }
}
