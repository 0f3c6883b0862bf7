package modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;

import unnamed.GameModel;
import unnamed.GameState;
import unnamed.StageScreen;

/** The sequence round, the quiz and the challenge, entered as the route enters them. */
public class StageGamesTest {

    /**
     * Items numbered 1 to 4 map to these keys, and 0 has no key. The expression asked() % 4 + 1
     * gives a different key: 4 gives 1, and 1 gives 2.
     */
    private static final String[] KEYS = {null, "UP", "RIGHT", "LEFT", "DOWN"};

    /**
     * From the start, a game as the route opens it: the model set up, the level loaded, the
     * game's init run; its end screen roundEnd stands for the round's screens.
     */
    private static void open(int game, int stage, String begin, String init, String screen) throws Exception {
        Emulator.fresh();
        Emulator.until("soundQuestion");
        GameState.newGame();
        GameState.gameId = (short) game;
        GameState.stageIndex = stage;
        GameState.selectedStage = stage;
        // The script makes roundEnd an empty screen to end on. Screen route runs begin on entry,
        // runs init when state 43 fires, and then goes to the game's screen.
        Emulator.script("\nscreen roundEnd\nscreen route\non enter do " + begin + "\non state:43 do " + init
                + " goto " + screen + "\n", "route");
        Emulator.until(screen);
    }

    /** Past the Ready? box to the game's play. */
    private static void play(String screen) throws InterruptedException {
        Emulator.until("readyShown");
        Emulator.press("FIRE");
        Emulator.until(screen);
    }

    private static Object get(Class type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // Passing null as the target works only because the fields read here are static.
        return field.get(null);
    }

    /** The item the sequence round asks for now. */
    private static int asked() throws Exception {
        // The casts must match the fields' declared types, short and int, or they throw
        // ClassCastException.
        return ((short[][]) get(StageScreen.class, "stageData"))[(Short) get(StageScreen.class, "currentStage")]
                [(Integer) get(StageScreen.class, "currentIndex")];
    }

    private static short slot3(String array) throws Exception {
        return ((short[]) get(StageScreen.class, array))[3];
    }

    private static short count() throws Exception {
        return (Short) get(StageScreen.class, "scrollCount");
    }

    @Test
    public void theSequenceRoundIsWonWithTheItemsAskedAndEndsInTheRound() throws Exception {
        open(12, 0, "a426", "a444", "sequence");
        assertTrue(RepaintManager.isVisible((short) 96));
        play("sequencePlay");
        assertFalse(RepaintManager.isVisible((short) 96));
        assertTrue(RepaintManager.isVisible((short) 152));
        // Each right press moves the round on, and the loop ends only when the screen leaves
        // sequencePlay.
        while (Controls.getScreen().equals("sequencePlay")) {
            Emulator.press(KEYS[asked()]);
        }
        assertEquals("sequenceOver", Controls.getScreen());
        assertTrue(GameState.roundWon);
        assertTrue(new GameModel().checkCondition(72));
        Emulator.press("FIRE");
        assertEquals("roundEnd", Controls.getScreen());
        assertTrue(GameState.gameFinished[12]);
        assertFalse(RepaintManager.isVisible((short) 158));
    }

    @Test
    public void aWrongAnswerCountsNothingAndTheRoundIsLostWhenTimeRunsOut() throws Exception {
        open(12, 0, "a426", "a444", "sequence");
        play("sequencePlay");
        Emulator.press(KEYS[asked() % 4 + 1]);
        assertEquals("sequencePlay", Controls.getScreen());
        assertEquals(0, count());
        assertTrue(new GameModel().checkCondition(73));
        assertTrue(RepaintManager.isVisible((short) 152));
        // With the clock at 0, a single frame ends the round as lost.
        GameState.timeLeft = 0;
        Emulator.frame();
        assertEquals("sequenceOver", Controls.getScreen());
        assertFalse(GameState.roundWon);
    }

    @Test
    public void everyRandomStageIsPlayed() throws Exception {
        open(12, 0, "a426", "a444", "sequence");
        // played is indexed from fixedCount, so if init picks a stage below fixedCount the index
        // goes out of bounds. The 200 draws must reach every random stage for the test to pass.
        boolean[] played = new boolean[(Short) get(StageScreen.class, "randomCount")];
        Method init = StageScreen.class.getDeclaredMethod("init");
        init.setAccessible(true);
        for (int i = 0; i < 200; i++) {
            init.invoke(null);
            played[(Short) get(StageScreen.class, "currentStage") - (Short) get(StageScreen.class, "fixedCount")] = true;
        }
        for (int i = 0; i < played.length; i++) {
            assertTrue("stage " + i, played[i]);
        }
    }

    @Test
    public void theQuizIsWonByPickingEachItemAsItPasses() throws Exception {
        open(10, 3, "a465", "a469", "quiz");
        play("quizPlay");
        assertTrue(RepaintManager.isVisible((short) 171));
        while (!Controls.getScreen().equals("quizOver")) {
            // Slot 3 is the pick slot. Its state is -1 when unpicked, 0 when picked right, 1 when
            // picked wrong and 2 when passed unpicked. Winning here takes 12 right picks.
            if (slot3("slotItems") != 0 && slot3("slotStates") == -1) {
                Emulator.press(KEYS[slot3("slotItems")]);
                assertEquals(0, slot3("slotStates"));
            }
            Emulator.frame();
        }
        assertTrue(GameState.roundWon);
        assertEquals(12, count());
        Emulator.press("FIRE");
        assertEquals("roundEnd", Controls.getScreen());
        assertFalse(RepaintManager.isVisible((short) 171));
    }

    /** Frames until the next item is in slot 3, not picked yet. */
    private static void nextItem() throws Exception {
        // pieceIndex is compared with equals, not ==, because get returns boxed values.
        Object piece = get(StageScreen.class, "pieceIndex");
        do {
            Emulator.frame();
        } while (slot3("slotItems") == 0 || piece.equals(get(StageScreen.class, "pieceIndex")));
    }

    @Test
    public void aWrongPickTakesOneBackAndAMissedItemCountsNothing() throws Exception {
        open(10, 0, "a465", "a469", "quiz");
        play("quizPlay");
        nextItem();
        Emulator.press(KEYS[slot3("slotItems")]);
        nextItem();
        // One right pick counts 1. A wrong pick takes the count back to 0, and the missed item
        // moves on to slot 2 in state 2 without counting.
        assertEquals(1, count());
        Emulator.press(KEYS[slot3("slotItems") % 4 + 1]);
        assertEquals(1, slot3("slotStates"));
        nextItem();
        assertEquals(0, count());
        nextItem();
        assertEquals(2, ((short[]) get(StageScreen.class, "slotStates"))[2]);
        assertEquals(0, count());
        GameState.timeLeft = 0;
        Emulator.until("quizOver");
        assertFalse(GameState.roundWon);
    }

    @Test
    public void aRowWithoutAnimationLeavesTheAnimationOfAnotherRow() throws Exception {
        Emulator.fresh();
        // row 0 plays on state 81; the quiz's item row 519 has no animation of its own
        LayoutTable.bind(0, (short) 81);
        LayoutTable.play(0);
        Controls.states[81] = 1;
        LayoutTable.play(519);
        assertEquals(1, Controls.states[81]);
    }

    /** Types a word from the letters offered: right moves the cursor, fire types. */
    private static void type(String word) {
        for (int i = 0; i < word.length(); i++) {
            // RIGHT moves until the cursor is on the letter, so a letter that is not offered keeps
            // this loop running.
            while (GameState.letters.charAt(GameState.cursorColumn) != word.charAt(i)) {
                Emulator.press("RIGHT");
            }
            Emulator.press("FIRE");
        }
    }

    @Test
    public void theChallengeIsWonBySpellingTheWordOfTheTask() throws Exception {
        open(9, 1, "a485", "a486 a487", "challenge");
        assertTrue(RepaintManager.isVisible((short) 146));
        assertEquals("You read it, and it has pages.", Flags.text(27, GameState.taskValue).toString());
        Emulator.press("FIRE");
        assertEquals("challengeWord", Controls.getScreen());
        assertFalse(RepaintManager.isVisible((short) 146));
        type("BOO");
        assertEquals("BOO", GameState.typedText.toString());
        // DOWN takes back only the last letter: BOO becomes BO.
        Emulator.press("DOWN");
        assertEquals("BO", GameState.typedText.toString());
        assertEquals(2, GameState.pickedItems.length());
        // BO followed by OK makes BOOK, the word of the task, and the round is won.
        type("OK");
        assertEquals("challengeOver", Controls.getScreen());
        assertTrue(GameState.roundWon);
        assertTrue(RepaintManager.isVisible((short) 95));
        Emulator.press("FIRE");
        assertEquals("roundEnd", Controls.getScreen());
        assertFalse(RepaintManager.isVisible((short) 143));
        assertTrue(GameState.gameFinished[9]);
    }

    @Test
    public void aFullRowWithAWrongWordLosesAndShowsTheWord() throws Exception {
        open(9, 0, "a485", "a486 a487", "challenge");
        Emulator.press("FIRE");
        int column = GameState.cursorColumn;
        Emulator.press("DOWN");
        assertEquals("nothing to take back: the cursor stays", column, GameState.cursorColumn);
        type("TA");
        assertTrue(GameState.letterUsed[GameState.letters.toString().indexOf('T')]);
        // UP takes back the whole word and frees its letters.
        Emulator.press("UP");
        assertEquals(0, GameState.typedText.length());
        assertFalse(GameState.letterUsed[GameState.letters.toString().indexOf('T')]);
        // TAC fills the three-letter row with a wrong word, so the round is lost and the answer,
        // CAT, is shown.
        type("TAC");
        assertEquals("challengeOver", Controls.getScreen());
        assertFalse(GameState.roundWon);
        assertTrue(RepaintManager.isVisible((short) 138));
        assertEquals("CAT", GameState.answerText.toString());
    }
}
