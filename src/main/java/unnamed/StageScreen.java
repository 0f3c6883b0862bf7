package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import modules.Animator;
import modules.Controls;
import modules.EventTimer;
import modules.Flags;
import modules.GraphicsUtil;
import modules.Layout;
import modules.LayoutTable;
import modules.PageLayout;
import modules.RepaintManager;

// Stage quiz handler, manages item slots and progress tracking
public final class StageScreen
extends ScriptEventHandler {
    
    // Counts of fixed and random stages
    static short fixedCount = 0;
    static short randomCount = 0;
    private static short totalCount;
    
    // Stage data: entries followed by target count and item time
    private static short[][] stageData;
    
    // Currently selected stage and position in that stage
    static short currentStage = 0;
    private static short pieceIndex = 0;
    
    // Sprite ids indexed by the player's avatar
    static final int[] itemSprites = {519, 520, 521, 518};
    
    // Whether the next miss plays its cue
    static boolean hintPending = true;
    
    // Slots for quiz answer choices; states: -1 none, 0 correct, 1 wrong, 2 missed, 3 empty
    private static short[] slotItems;
    private static short[] slotStates;
    
    // Current correct item count and target; the count also sets the bar width and the x of the
    // moving sprite (scrollCount steps of scrollStep)
    static short scrollCount = 0;
    private static short targetCount = 0;
    
    // Whether last pick matched the answer
    private static boolean matched = false;
    
    // Banner selection and pick counters
    private static short randomRoll = 0;
    private static short strikes = 0;
    private static short missCount = 0;
    
    // Time in ms each item of the current stage takes to pass
    static short itemTime = 0;
    static short scrollStep = 0;
    
    // Slot display dimensions
    private static short rowY = 0;
    private static short slotWidth = 0;
    private static short slotGap = 0;
    
    // Sprite IDs for rendering
    private static int bannerTextId = 0;
    private static boolean showingMiss = false;
    private static int spriteId = 0;
    private static int itemSlot = 0;
    
    // Feedback sprites, the answer shown after a hit (zero-based) and the position in the random
    // stage; each demo step clears highlight to -1
    static short highlightSprite = -1;
    static short bgSprite = -1;
    static short shownAnswer = -1;
    static int currentIndex = 0;
    static short lastIndex = 0;
    static short highlight = -1;

    // Answer chosen with pressDirection (1 to 4), checked by action 455
    static short answer = 0;

    // Whether the player may pick; off until the demo ends
    static boolean active = false;

    // Design rows of each stage
    static final int[] stageLayoutIds = {632, 633, 634, 635};
    private static int panelColor;
    
    // Default bar color
    static {
        panelColor = 15264546;
    }
    
    // Loads stage data from the binary resource file
    static void loadStageData(final String path) throws IOException {
        
        final DataInputStream stream = new DataInputStream(path.getClass().getResourceAsStream(path));
        
        fixedCount = stream.readShort();
        randomCount = stream.readShort();
        totalCount = (short)(fixedCount + randomCount);
        stageData = new short[totalCount][];
        
        int stageIndex = 0;
        while (stageIndex < totalCount) {
            final short optionCount = stream.readShort();
            // Each stage holds its options followed by two extra shorts, the target count and the
            // item time, which initQuiz reads from the end.
            stageData[stageIndex] = new short[optionCount + 2];
            
            for (int j = 0; j < optionCount; ++j) {
                stageData[stageIndex][j] = stream.readShort();
            }
            
            stageData[stageIndex][optionCount] = stream.readShort();
            stageData[stageIndex][optionCount + 1] = stream.readShort();
            ++stageIndex;
        }
        stream.close();
    }
    
    // Selects the stage to play
    private static void chooseStage() {
        if (GameState.hasSavedStage() && GameState.canResume()) {
            GameState.resumeStage();
        } else {
            currentStage = GameState.nextStage();
        }
    }
    
    // Initializes a new stage
    static void initQuiz() {
        
        int i;
        
        chooseStage();
        
        // Get target count and item time from stage data (last 2 entries)
        targetCount = stageData[currentStage][stageData[currentStage].length - 2];
        itemTime = stageData[currentStage][stageData[currentStage].length - 1];
        
        // Reset progress
        scrollCount = 0;
        
        // Create 8-slot array: 0-3 empty, 4-7 filled from stage data
        slotItems = new short[8];
        slotStates = new short[8];
        
        // First 4 slots = empty (type 0)
        i = 0;
        while (i <= 3) {
            slotItems[i] = 0;
            slotStates[i] = -1;
            ++i;
        }
        
        // Remaining slots loaded from stage data
        i = 4;
        while (i < slotItems.length) {
            // Slots 4 to 7 take stage entries 0 to 3, so a stage needs at least four options plus
            // the two trailer values.
            slotItems[i] = stageData[currentStage][i - 4];
            slotStates[i] = -1;
            ++i;
        }
        
        // Next stage entry to feed into the slots
        pieceIndex = 4;
        
        // Calculate step size for pick tracking
        scrollStep = (short)(Controls.screenWidth / targetCount);
        
        // Initialize progress display
        GameState.resetProgress();

        rowY = LayoutTable.rects[526][4];
        slotWidth = LayoutTable.rects[526][5];
        slotGap = LayoutTable.rects[527][5];

        // Score is cleared after chooseStage, so a resumed stage also restarts at zero.
        GameState.playerScores[GameState.playerIndex] = 0;

        // Reset banner selection and counters
        randomRoll = (short)Animator.random(2);
        strikes = 0;
        missCount = 0;
    }
    
    // Checks if target count is reached
    static boolean isFinished() {
        if (scrollCount == targetCount) {
            return true;
        }
        return false;
    }
    
    static boolean isMatched() {
        return matched;
    }

    // The last pick or answer missed
    static boolean isFailed() {
        return !isMatched();
    }
    
    static void clearMatch() {
        matched = false;
    }
    
    static void incrementProgress() {
        ++scrollCount;
    }
    
    static void decrementProgress() {
        if (scrollCount > 0) {
            --scrollCount;
        }
    }
    
    // Marks current slot as missed
    static void markMissed() {
        // Slot 3 is the current slot; every pick and release reads and writes only slotStates[3].
        slotStates[3] = 2;
    }
    
    // Correct pick: slot state=0, increments progress
    static void onCorrectPick() {
        slotStates[3] = 0;
        incrementProgress();
        ++strikes;
        missCount = 0;
    }
    
    // Called when pick is released, updates slot states and hints
    static void onPickRelease() {
        // A state of 3 marks an empty slot, set in moveDirection, and is kept here; any other state
        // becomes wrong.
        if (slotStates[3] != 3) {
            slotStates[3] = 1;
        }
        decrementProgress();
        
        // Empty slots return early; for a filled wrong slot the streak resets and cue 13 plays
        // only once until a correct pick sets hintPending again.
        if (slotItems[3] == 0) {
            if (slotStates[3] == 3) {
                return;
            }
        } else if (slotStates[3] == 1) {
            strikes = 0;
            if (hintPending) {
                GameState.playCue((short)13);
            }
            hintPending = false;
        }
    }
    
    // Draws the status banner
    static void drawStatusBanner(final Graphics graphics) {
        
        if (showingMiss) {
            bannerTextId = 4;
            drawBanner(graphics, bannerTextId, 15859754, 27);
        } else if (EventTimer.currentTime % 10 >= 0 && EventTimer.currentTime % 10 <= 4) {
            bannerTextId = 5 + randomRoll;
            drawBanner(graphics, bannerTextId, 11730700, 25);
        }
    }

    private static void drawBanner(final Graphics graphics, final int textId, final int color, final int height) {
        GraphicsUtil.drawRowFrame(graphics, (short)523, color, -1, 0);
        LayoutTable.applyFont(graphics, height);
        PageLayout.drawLine(graphics, (short)0, Flags.text(12, textId), (short)523, 17);
    }
    
    // After four correct picks in a row, restarts the banner
    static void checkStrikes() {
        // Four correct picks in a row reset the streak, roll a new banner, start timer 20 for 2000
        // and clear the miss banner.
        if (strikes >= 4) {
            showBanner(2000);
            showingMiss = false;
        }
    }

    private static void showBanner(final int delay) {
        strikes = 0;
        randomRoll = (short)Animator.random(2);
        EventTimer.setSlot(20, (short)82);
        EventTimer.startTimer(20, delay);
        RepaintManager.activate((short)93, (short)82, false);
    }

    // Plays the effect animation of a design row; layer 103 draws it
    static void playEffect(final short design) {
        LayoutTable.setMode(design, 2);
        LayoutTable.bind(design, (short)60);
        LayoutTable.bind(design, (short)78);
        RepaintManager.activate((short)103, (short)78, false);
    }
    

    // Shows the quiz layers
    static void layoutQuiz() {
        RepaintManager.show((short)263);
        RepaintManager.show((short)189);
        RepaintManager.show((short)267);
        RepaintManager.show((short)268);
        RepaintManager.show((short)175);
        RepaintManager.show((short)149);
        RepaintManager.show((short)104);
        RepaintManager.show((short)172);
        RepaintManager.show((short)173);
        RepaintManager.show((short)170);
        RepaintManager.show((short)176);
        RepaintManager.show((short)171);
        RepaintManager.show((short)168);
        RepaintManager.show((short)94);
    }
    
    // Hides the quiz layers
    static void close() {
        RepaintManager.hide((short)189);
        RepaintManager.hide((short)267);
        RepaintManager.hide((short)268);
        RepaintManager.hide((short)175);
        RepaintManager.hide((short)149);
        RepaintManager.hide((short)104);
        RepaintManager.hide((short)172);
        RepaintManager.hide((short)173);
        RepaintManager.hide((short)170);
        RepaintManager.hide((short)169);
        RepaintManager.hide((short)176);
        RepaintManager.hide((short)171);
        RepaintManager.hide((short)168);
        RepaintManager.hide((short)186);
        RepaintManager.hide((short)94);
        RepaintManager.hide((short)93);
        RepaintManager.hide((short)190);
        RepaintManager.hide((short)263);
    }
    
    // Starts timer 16, which turns state 79 at the end of the demo
    static void startDemo() {
        EventTimer.setSlot(16, (short)79);
        EventTimer.startTimer(16, itemTime);
        Layout.slideTo(14, -slotGap / 2, -slotGap - slotWidth - slotGap / 2, itemTime);
    }
    
    static void resetIcons() {
        LayoutTable.bind(516, (short)81);
        LayoutTable.setSpeed(516, 2);
        LayoutTable.setSpeed(517, 2);
        LayoutTable.unbind(516, (short)60);
        LayoutTable.unbind(517, (short)60);
        RepaintManager.activate((short)167, (short)81, false);
    }
    
    static void releaseItem() {
        LayoutTable.setSpeed(itemSprites[GameState.avatarIds[GameState.playerIndex]], -2);
        RepaintManager.show((short)169);
    }

    // Shifts slots left and refills from stage data
    static void skip() {
        int i = 0;

        // The item leaving slot 3 counts: a right pick raises the count, a wrong one lowers it
        if (slotStates[3] == 0) {
            onCorrectPick();
            checkStrikes();
        } else if (slotStates[3] != -1) {
            onPickRelease();
        } else if (slotItems[3] != 0) {
            markMissed();
        }
        clearMatch();

        // Every slot moves one to the left, dropping slot 0, and slot 7 is refilled.
        while (i < 7) {
            slotItems[i] = slotItems[i + 1];
            slotStates[i] = slotStates[i + 1];
            ++i;
        }
        
        slotStates[7] = -1;
        slotItems[7] = stageData[currentStage][pieceIndex];
        
        // pieceIndex stops before the last three entries; when it reaches that limit the next
        // refill starts over from entry 0, so options repeat.
        if (pieceIndex < stageData[currentStage].length - 3) {
            ++pieceIndex;
            return;
        }
        
        pieceIndex = 0;
    }
    
    // Handles a pick with a direction key; the direction (1 to 4) is the item ID compared
    static void moveDirection(final short direction) {

        slotStates[3] = 1;

        // State is set to wrong first and then to correct on a match; the slot value itself is the
        // item ID being compared.
        if (direction == slotItems[3]) {
            slotStates[3] = 0;
        }

        matched = direction == slotItems[3];
        missCount = 0;
        
        if (matched) {
            if (!hintPending) {
                hintPending = true;
                GameState.playCue((short)12);
            }
        } else {
            ++missCount;
        }
        
        // missCount was cleared above and only raised on a miss, so the banner restarts with a 600
        // delay after each wrong pick, then the counter is cleared again.
        if (missCount > 0) {
            showBanner(600);
            showingMiss = true;
        }
        
        missCount = 0;

        // An empty current slot always ends as state 3, overriding the right or wrong result.
        if (slotItems[3] == 0) {
            slotStates[3] = 3;
        }

        LayoutTable.setSpeed(itemSprites[GameState.avatarIds[GameState.playerIndex]], 2);
        LayoutTable.unbind(itemSprites[GameState.avatarIds[GameState.playerIndex]], (short)80);
        LayoutTable.bind(itemSprites[GameState.avatarIds[GameState.playerIndex]], (short)80);
        RepaintManager.activate((short)169, (short)80, false);
        RepaintManager.refresh((short)171);
    }
    
    // Calculates X position for a slot
    private static int slotCenterX(final int index) {
        // Slot centre X equals half a slot plus index times gap plus slot, from the layout base;
        // with width 20 and gap 4, slot 3 is base plus 82.
        return slotWidth / 2 + ((slotGap + slotWidth) * index + Layout.getMetric(14));
    }
    
    // Draws all 8 slots with appropriate sprites/states
    static void drawStage(final Graphics graphics) {

        for (int i = 0; i < 8; ++i) {
            
            if (slotItems[i] == 0) {
                continue;
            }

            // Item IDs start at 1, and 0 means empty, so sprite frames are the ID minus one.
            spriteId = slotItems[i] - 1;
            
            // A correct current slot uses layer 47; other slots use 44 or 45 by state. For state 3
            // itemSlot keeps its last value.
            if (slotStates[3] == 0 && i == 3) {
                LayoutTable.drawFrame(graphics, 47, spriteId, slotCenterX(i), rowY);
            } else {
                
                switch (slotStates[i]) {
                    case -1:
                    case 1:
                    case 2:
                        itemSlot = 44;
                        break;
                        
                    case 0:
                        itemSlot = 45;
                        break;
                        
                    case 3:
                    default:
                        break;
                }

                LayoutTable.drawFrame(graphics, itemSlot, spriteId, slotCenterX(i), rowY);
            }
        }
    }
    
    // Shows the stage screen layers
    static void show() {
        RepaintManager.show((short)263);
        RepaintManager.show((short)189);
        RepaintManager.show((short)267);
        RepaintManager.show((short)268);
        RepaintManager.show((short)162);
        RepaintManager.show((short)163);
        RepaintManager.show((short)161);
        RepaintManager.show((short)159);
        RepaintManager.show((short)158);
        RepaintManager.show((short)160);
        RepaintManager.show((short)151);
        RepaintManager.show((short)150);
        RepaintManager.show((short)153);
        RepaintManager.show((short)149);
        RepaintManager.show((short)104);
    }
    
    // Hides the stage screen layers
    static void finish() {
        RepaintManager.hide((short)189);
        RepaintManager.hide((short)190);
        RepaintManager.hide((short)188);
        RepaintManager.hide((short)267);
        RepaintManager.hide((short)268);
        RepaintManager.hide((short)161);
        RepaintManager.hide((short)159);
        RepaintManager.hide((short)158);
        RepaintManager.hide((short)160);
        RepaintManager.hide((short)151);
        RepaintManager.hide((short)150);
        RepaintManager.hide((short)153);
        RepaintManager.hide((short)152);
        RepaintManager.hide((short)149);
        RepaintManager.hide((short)104);
        RepaintManager.hide((short)186);
        RepaintManager.hide((short)162);
        RepaintManager.hide((short)163);
        RepaintManager.hide((short)263);
    }
    
    // Begins a random stage
    static void init() {

        chooseStage();
        
        // A random stage is drawn from the entries after the fixed stages; the result of
        // chooseStage is replaced here.
        currentStage = (short)(fixedCount + Animator.random(randomCount));
        
        targetCount = stageData[currentStage][stageData[currentStage].length - 2];
        itemTime = stageData[currentStage][stageData[currentStage].length - 1];
        // lastIndex points at the target entry, the first value past the answers.
        lastIndex = (short)(stageData[currentStage].length - 2);
        
        scrollStep = (short)(Controls.screenWidth / targetCount);
        scrollCount = 0;
        GameState.resetProgress();

        currentIndex = 0;
        GameState.playerScores[GameState.playerIndex] = 0;
    }
    
    // Checks a chosen answer against the current entry and sets the feedback sprites
    static void checkAnswer(final short answer) {
        // The assignment stores the match result, so matched is updated by every call, hit or
        // miss.
        if (matched = stageData[currentStage][currentIndex] == answer) {
            switch (answer) {
                case 1:
                    GameState.playCue((short)16);
                    break;
                case 2:
                    GameState.playCue((short)17);
                    break;
                case 3:
                    GameState.playCue((short)15);
                    break;
                case 4:
                    GameState.playCue((short)14);
                    break;
                default:
                    break;
            }
        }
        
        if (matched) {
            switch (answer) {
                case 1:
                    highlightSprite = 572;
                    bgSprite = 571;
                    break;
                case 2:
                    highlightSprite = 573;
                    bgSprite = 570;
                    break;
                case 3:
                    highlightSprite = 574;
                    bgSprite = 571;
                    break;
                case 4:
                    highlightSprite = 575;
                    bgSprite = 570;
                    break;
                default:
                    break;
            }
            // On a hit, shownAnswer is the zero-based answer; answers outside 1 to 4 keep the
            // previous sprites.
            shownAnswer = (short)(answer - 1);
        } else {
            switch (answer) {
                case 1:
                case 3:
                    highlightSprite = 577;
                    bgSprite = 571;
                    break;
                case 2:
                case 4:
                    highlightSprite = 578;
                    bgSprite = 570;
                    break;
                default:
                    break;
            }
            RepaintManager.hide((short)152);
        }
        
        LayoutTable.setSpeed(highlightSprite, -2);
        LayoutTable.unbind(highlightSprite, (short)60);
        LayoutTable.bind(highlightSprite, (short)77);
        RepaintManager.activate((short)150, (short)77, true);
    }
    
    // Clears the shown answer for another try
    static void retry() {
        highlightSprite = 570;
        bgSprite = 571;
        shownAnswer = -1;
        RepaintManager.show((short)150);
    }

    // No answer is shown before the first pick
    static void layout() {
        highlightSprite = -1;
        bgSprite = -1;
        shownAnswer = -1;
    }

    // Starts a turn; the round keeps its place in the stage
    static void startRound() {
        highlight = -1;
    }

    static void endDemo() {
        active = true;
    }

    static void stop() {
        active = false;
    }

    // Keeps the chosen answer for checkAnswer
    static void pressDirection(final short direction) {
        answer = direction;
    }

    // A hit counts towards the target
    static void showAnswer() {
        if (matched) {
            incrementProgress();
        }
    }

    // Moves to the next answer, wrapping like action 428
    static void nextQuestion() {
        if (currentIndex < lastIndex - 1) {
            ++currentIndex;
        } else {
            currentIndex = 0;
        }
    }

    // Layer 152 shows the expected answer
    static void showHint() {
        RepaintManager.show((short)152);
    }

    static void hideHint() {
        RepaintManager.hide((short)152);
    }
    
    static void drawSummary(final Graphics graphics) {

        // A positive entry is shown as frame entry minus one; zero or negative entries draw
        // nothing.
        if (stageData[currentStage][currentIndex] > 0) {
            LayoutTable.drawFrameIn(graphics, 83, stageData[currentStage][currentIndex] - 1, 567);
        }
    }
    
    // Sets the bar color
    static void setColor(final int color) {

        panelColor = color;
    }
    
    // Draws a colored bar with progress width
    static void drawPanelBack(final Graphics graphics, final short design) {
        
        // A completed stage fills the full screen width, so integer rounding in scrollStep never
        // leaves the finished bar short.
        if (isFinished()) {
            GraphicsUtil.drawFrame(graphics, 0, LayoutTable.rects[design][4], Controls.screenWidth, LayoutTable.rects[design][6], panelColor, -1, 0);
            return;
        }

        GraphicsUtil.drawFrame(graphics, 0, LayoutTable.rects[design][4], (short)(scrollStep * scrollCount), LayoutTable.rects[design][6], panelColor, -1, 0);
    }

    static void drawPanelFront(final Graphics graphics, final short sprite) {
        GraphicsUtil.drawRowFrame(graphics, sprite, 0, -1, 0);
    }
}
