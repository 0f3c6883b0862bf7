package unnamed;

import modules.Animator;
import modules.Controls;
import modules.EventTimer;
import modules.Flags;
import modules.Layout;
import modules.LayoutTable;
import modules.MenuController;
import modules.RepaintManager;
import modules.SoundPlayer;
import modules.StateRegistry;
import modules.TextInput;

/*
* Shared game state: players, rounds, the mini-games' counters and the values the painters read.
* Everything is static; ScriptEventHandler and the screens use it through inheritance.
*/
public class GameState {

    // Players, stages (four, on a grid of three columns), game ids, game modes and builder rows
    public static final int MAX_PLAYERS = 4;
    /**
     * Stages are grid rows of three games, so the grid gives game ids 0 to 11; GAME_COUNT also
     * counts id 12.
     */
    public static final int STAGE_COUNT = 4;
    public static final int GAME_COUNT = 13;
    public static final int MODE_COUNT = 20;
    /**
     * MAX_ROWS bounds rowStart and rowEnd; rowCount must stay below it, since canAddItem reads
     * rowStart[rowCount].
     */
    public static final int MAX_ROWS = 8;

    // ---- players and turns ----

    public static short playerCount = 1;
    public static int playerIndex = 0;
    public static boolean multiPlayer = false;
    public static boolean teamGame = false;

    // turnOrder[turnIndex] is read after turnIndex reaches playerCount: the entry after the last
    // player's is the end mark playerCount (applyPlayerCount)
    public static final short[] turnOrder = {0, 1, 2, 3, 4};
    public static int turnIndex = 0;

    // The picture of each player, chosen at the name entry; entries are 0 to 3 (StageScreen.itemSprites)
    public static final short[] avatarIds = {0, 1, 2, 3};

    // Per player: chosen avatar (-1 not chosen yet), icon, name, score and gauge level.
    public static final short[] playerAvatars = {-1, -1, -1, -1};
    public static final int[] playerIcons = new int[MAX_PLAYERS];
    public static final String[] playerNames = {"", "", "", ""};
    public static final int[] playerScores = new int[MAX_PLAYERS];
    public static final int[] playerLevels = new int[MAX_PLAYERS];

    // rankOrder maps a list position to a player index
    public static short[] rankOrder = {0, 1, 2, 3};

    // Design rows drawn per avatar
    public static final int[] avatarElements = {600, 601, 602, 603};
    public static final int[] avatarBadges = {604, 605, 606, 607};

    // Gauge start values for two, three and four players (index playerCount - 2)
    public static final int[] startGaugeValues = {30, 40, 50};
    public static final int[] gaugeValues = new int[MAX_PLAYERS];
    public static int defaultGauge = 5;

    // ---- game flow ----

    public static short gameId = 0;
    public static short savedGameId = 0;
    public static int stageIndex = 0;
    public static int playMode = 0;
    public static int gameMode = 0;
    public static int savedGameMode = 0;
    public static int pausedGameMode = 0;
    public static short pendingCommand = -1;
    public static int timeLeft = 0;
    public static int startTime = 0;
    public static int roundScore = 0;
    public static int attemptsLeft = 0;
    public static int frameCounter = 0;
    public static int cursor = 0;
    public static boolean gameStarted = false;
    public static boolean paused = false;
    public static boolean autoPlay = false;
    public static boolean inputLocked = false;
    public static boolean savedInputLocked = false;
    public static boolean overlayActive = false;
    public static boolean challengeActive = false;
    public static boolean roundWon = false;
    public static boolean savedSoundEnabled = false;
    public static short savedControlMode = 0;
    public static StyledText summaryText = new StyledText("");

    // Unlocked and finished games by game id, cleared modes by game mode
    public static final boolean[] gameUnlocked = new boolean[GAME_COUNT];
    public static final boolean[] gameFinished = new boolean[GAME_COUNT];
    public static final boolean[] modeCleared = new boolean[MODE_COUNT];

    // ---- intro and tutorial ----

    public static int introStep = 0;
    public static boolean introSkipped = false;
    public static boolean introFinished = false;
    public static int tutorialPage = 0;
    public static short tutorialStep = -1;
    public static boolean firstHintShown = false;
    public static boolean secondHintShown = false;
    public static boolean hintsEnabled = true;
    public static final boolean[] stageHintPending = {true, true, true, true};

    // ---- stage select ----

    public static int gridRow = 0;
    public static int gridColumn = 0;
    public static boolean stageConfirmed = false;
    public static boolean stageSelectOpen = false;
    public static boolean resumeStage = false;
    public static boolean resumed = false;
    public static int resumeStageId = 0;
    public static int selectedStage = 0;
    public static final int[] stageIndices = {0, 1, 2, 3};
    public static boolean stageLocked = false;
    public static int stageFrame = 0;
    public static boolean showStars = false;
    public static int themeIndex = 0;
    public static final int[] themeBadges = {608, 609, 610, 611};
    public static final int[] themeElements = {612, 613, 614, 615};
    public static int tabIndex = 0;
    public static final int[] tabElements = {616, 617, 618, 619};

    // Design rows loaded per stage, and the four slot rows of the tutorial
    public static final int[] detailLayoutIds = {620, 621, 622, 623};
    public static final int[] briefingLayoutIds = {624, 625, 626, 627};
    public static final int[] slotLayoutIds = {628, 629, 630, 631};

    // Mode family (0 builder, 1 board, 2 stage screen, 3 challenge) and its design rows and texts
    public static short modeIndex = 0;
    public static int screenType = 0;
    public static boolean secondRoute = false;
    public static final int[] modeLayoutIds = {486, 534, 511, 549};
    public static final int[] modeBadgeIds = {476, 531, 507, 547};
    public static final int[] modePanelIds = {477, 530, 509, 546};
    public static final int[] modeTextGroups = {10, 11, 12, 13};
    // Mode family of each game id: builder rows 0, 1, 2; the map 3 and the tiles 4 on the board;
    // sums 5 built in the board's layout, the chain 7 in the stage screen's; the quiz 6 and the
    // sequences 10 to 12 on the stage screen; the word challenges 8 and 9; practice 13
    private static final short[] GAME_MODES = {0, 0, 0, 1, 1, 1, 2, 2, 3, 3, 2, 2, 2, 0};
    public static final int[] screenTextGroups = {33, 39, 37, 27};

    // ---- board ----

    // The map (texts 25 and 26) and its selected piece; mapUnlocked marks the pieces left at home
    public static short tileIndex = 0;
    /**
     * Indexed by tileIndex, which selectTile keeps below the map's piece count.
     */
    public static final boolean[] tileVisited = new boolean[64];
    public static int mapIndex = 0;
    /**
     * Indexed by piece, so a map holds at most 16 pieces.
     */
    public static final boolean[] mapUnlocked = new boolean[16];
    // Board within which the pieces move, and the time of one step
    public static final int BOARD_AREA = 535;
    public static final int STEP_TIME = 120;
    public static final short[] BOARD_LAYERS = {164, 165, 166, 179, 180, 181, 182, 183, 184, 192};

    // ---- builder ----

    // Rows of items: rowStart/rowEnd hold the first and last item of each row
    public static final int[] rowStart = new int[MAX_ROWS];
    public static final int[] rowEnd = new int[MAX_ROWS];
    public static int rowCount = 0;
    public static int rowIndex = 0;
    public static int itemCounter = 0;
    public static int itemCount = 0;
    public static int rowOffsetX = 0;
    public static int screenWidth = 0;
    public static int panelWidth = 0;
    public static int cellWidth = 0;
    // Rows of the left and right soft key panels (the bottom corners)
    public static short leftSlot = 193;
    public static short rightSlot = 194;

    // Up to three picked cells (selectionCount stops at 2); -1 is an empty cell
    public static final short[] selectedCells = {-1, -1, -1};
    public static int selectionCount = 0;
    public static final short[] pairSlots = {0, 1};
    public static final int[] entrySprites = {34};
    public static int taskItem = 0;
    public static final int BONUS_ITEMS = 2;
    public static final int MAP_PANEL = 544;
    public static final short[] BUILDER_LAYERS = {177, 178, 189, 233, 234, 241, 242, 243, 244, 249, 251, 263};

    // ---- challenge ----

    public static StyledText answerText = new StyledText("");
    public static StyledText typedText = new StyledText("");
    public static StyledText letters = new StyledText("");
    /**
     * layoutChallenge rebuilds it with one flag per offered letter.
     */
    public static boolean[] letterUsed = new boolean[0];
    /**
     * Holds, for each letter typed, its position in letters, one char each as a small number, not
     * as text.
     */
    public static StyledText pickedItems = new StyledText("");
    public static boolean skipRestore = false;
    public static int gridLeft = 0;
    public static int gridY = 0;
    public static int cursorColumn = 0;
    public static int cursorY = 0;
    public static int typedY = 0;
    public static int slotY = 0;
    public static int taskIndex = 0;
    public static int taskValue = 0;
    public static int taskTitle = 0;

    // ---- bonus, results and gauge ----

    public static int bonusCount = 0;
    public static int savedBonusCount = 0;
    public static int bonusTotal = 0;
    public static int bonusStep = 0;
    public static int bonusType = 0;
    public static int extraCount = 0;
    public static int baseScore = 0;
    public static int countTime = 0;
    public static boolean bonusRoundActive = false;
    public static boolean hasBonus = false;
    public static StyledText bonusLabel = new StyledText("");
    public static StyledText resultText = new StyledText("");
    public static StyledText opponentName = new StyledText("");
    public static int roundCount = 0;
    public static short coins = 0;
    public static int addedPoints = 0;
    public static int levelCount = 4;
    public static int meterHeight = 0;
    public static boolean doubled = false;
    public static int inset = 2;
    public static int firstIcon = 0;
    public static int iconX = 0;
    public static int timeValue = 0;
    public static int timeTotal = 0;
    public static int lessonStep = 0;
    public static int tipIndex = 0;
    public static int listTop = 0;
    public static final int[] decorElements = {};

    // ---- messages and pages drawn by ScreenPainter ----

    public static int messageType = 0;
    public static boolean roundOver = false;
    public static StyledText messageText = new StyledText("");
    public static StyledText popupText = new StyledText("");
    public static int markerIndex = 0;
    public static final int[] markerRects = {636, 637, 638, 639};
    public static boolean altMode = false;
    public static int pageIndex = 0;
    public static int previousPage = -1;
    public static int lastPageIndex = 0;
    public static int pageSlide = 0;
    /**
     * Three count tabs, so prepareCountInput sets the last page to 2.
     */
    public static short[] pageTabs = {642, 643, 644};
    public static short[] altPageTabs = {645, 646, 647};
    public static int leftButtonColor = 0;
    public static int rightButtonColor = 0;
    public static int scrollBarWidth = 0;

    // ---- players and turns ----

    public static boolean isTeamGame() {
        return teamGame;
    }

    public static boolean hasNextPlayer() {
        // False for the last player, once playerIndex + 1 reaches playerCount.
        return playerIndex + 1 < playerCount;
    }

    // The player who plays first: the first in turn, or in a party continued the one whose turn it was
    public static int getFirstPlayer() {
        // turnIndex must not pass playerCount; at playerCount this gives the end mark, not a
        // player.
        return turnOrder[turnIndex];
    }

    public static int opponentIndex() {
        // The opponent is the next player in turn, wrapping to the first
        if (playerIndex + 1 < playerCount) {
            return playerIndex + 1;
        }
        return 0;
    }

    // Position of a player in rankOrder
    public static int rankOf(final int index) {
        // -1 when the player is not listed, as after initStats shortened rankOrder to playerCount
        // entries.
        for (int i = 0; i < rankOrder.length; i++) {
            if (rankOrder[i] == index) {
                return i;
            }
        }
        return -1;
    }

    public static int getAvatarIcon(final int avatar) {
        return avatar;
    }

    public static void newGame() {
        teamGame = false;
        altMode = false;
        multiPlayer = false;
        playerIndex = 0;
        turnIndex = 0;
    }

    public static void newTeamGame() {
        savedBonusCount = 0;
        coins = 0;
        teamGame = true;
        playerIndex = 0;
        turnIndex = 0;
    }

    public static void resetPlayers() {
        for (int i = 0; i < MAX_PLAYERS; i++) {
            playerScores[i] = 0;
            gaugeValues[i] = 0;
        }
        playerIndex = 0;
    }

    // A new run: the players start without points, nor the gauge of a run before
    public static void startPlayers() {
        resetPlayers();
        turnIndex = 0;
        // turnIndex is cleared first, so the first player is turnOrder[0].
        playerIndex = getFirstPlayer();
    }

    // A team plays: the name entry asks for the team's name, the help tells the games for teams
    public static void setupTeams() {
        altMode = true;
    }

    /** The run reached its goal (the gauge is full): the next run starts afresh from its bonus. */
    public static void completeTeamRound() {
        hasBonus = true;
        defaultGauge = bonusCount;
        Gauge.reset();
    }

    // The players take their turns in the order of their names, up to the end mark
    public static void applyPlayerCount() {
        // Writes playerCount + 1 entries, so playerCount may be at most 4; three players give 0, 1
        // and 2, then the end mark 3.
        for (short i = 0; i <= playerCount; i++) {
            turnOrder[i] = i;
        }
    }

    // A new solo run: one player, saved at the first game of the first stage, hints on
    public static void startSinglePlayer() {
        // playerCount is set first; startMultiPlayer leaves it as it is.
        playerCount = 1;
        startMultiPlayer();
    }

    // A new game of the players given (a party, or one player alone): saved at the first game of
    // the first stage, hints on
    public static void startMultiPlayer() {
        resumeStageId = 0;
        savedGameId = 0;
        selectedStage = 0;
        gameId = 0;
        hintsEnabled = true;
        for (int i = 0; i < STAGE_COUNT; i++) {
            stageHintPending[i] = true;
        }
    }

    // ---- name entry ----

    // The name entry covers the screen; its picture tabs start at the first
    public static void startNameEntry() {
        RepaintManager.hideAll();
        // Three picture tabs, so the last page is 2.
        lastPageIndex = altPageTabs.length - 1;
        firstPage();
    }

    // The tabs (pictures, or the party's player counts) start at the first
    private static void firstPage() {
        pageIndex = 0;
        previousPage = -1;
        pageSlide = 0;
    }

    // The picture step: backdrop, title, the tab panes and the name line; the letter grid is closed
    public static void showNameEntry() {
        firstPage();
        // Layers 270 to 279 are hidden, so no letters show on the picture step.
        showLetterGrid(false);
        RepaintManager.show((short) 295);
        RepaintManager.show((short) 294);
        RepaintManager.show((short) 293);
        RepaintManager.show((short) 289);
        RepaintManager.show((short) 287);
        RepaintManager.show((short) 281);
    }

    // Opens the letter grid (arrow keys), with an empty name and the cursor on its first letter
    public static void clearNameEntry() {
        // Mode 1 is the letter grid, mode 0 the keypad.
        MenuController.setMode((short) 1);
        listIndex = 0;
        previousListIndex = -1;
        showLetterGrid(true);
    }

    public static void layoutNameEntry() {
        listIndex = 0;
        previousListIndex = -1;
    }

    // Typing on the keypad (multi-tap): the grid closes and the name typed so far stays
    public static void prepareNameInput() {
        closeList();
    }

    public static void layoutNameInput() {
        RepaintManager.show((short) 281);
    }

    // Layers 270 to 279: the cells of the grid's page, the cursor, the page arrows and the frame;
    // 273 and 276 flash only while the page turns
    private static void showLetterGrid(final boolean on) {
        // Ten layers, 270 to 279 inclusive; 273 and 276 stay hidden even when the grid opens.
        for (short layer = 270; layer <= 279; layer++) {
            if (on && layer != 273 && layer != 276) {
                RepaintManager.show(layer);
            } else {
                RepaintManager.hide(layer);
            }
        }
    }

    // The count tabs (two, three or four players) start at the first, on the name entry's
    // backdrop, with no letters and no name line yet
    public static void prepareCountInput() {
        lastPageIndex = pageTabs.length - 1;
        firstPage();
        showLetterGrid(false);
        RepaintManager.hide((short) 281);
        RepaintManager.show((short) 295);
        RepaintManager.show((short) 294);
        RepaintManager.show((short) 293);
        RepaintManager.show((short) 289);
    }

    // The names are taken: the name entry closes and the digit keys are directions again
    public static void confirmNames() {
        RepaintManager.hideAll();
        Controls.setMode((short) 0);
    }

    // Left edge of name entry cell i
    public static int columnX(final int index) {
        // Cells sit side by side from the x of design row 267: with cells 12 wide, cell 3 starts
        // 36 to the right.
        return LayoutTable.rects[267][3] + index * TextInput.getCellWidth();
    }

    // ---- game flow ----

    public static boolean isRoundWon() {
        // Won means any points for the player now playing; startGame clears them.
        return playerScores[playerIndex] > 0;
    }

    public static boolean isGameOver() {
        return !canContinue();
    }

    public static boolean canContinue() {
        return stageIndex < STAGE_COUNT;
    }

    public static boolean isLastRound() {
        // True on stage 3 and past it.
        return stageIndex >= STAGE_COUNT - 1;
    }

    public static boolean isGameFinished(final int game) {
        return gameFinished[game];
    }

    public static int getStageIndex() {
        return gridRow;
    }

    public static short getGameId() {
        // Row 2, column 1 gives game 7.
        return (short) (gridRow * 3 + gridColumn);
    }

    public static void startGame() {
        playerScores[playerIndex] = 0;
        roundWon = false;
    }

    public static void finishGame() {
        // gameId must be below GAME_COUNT.
        gameFinished[gameId] = true;
    }

    // The party keeps its saved game in entry 3, the solo run in entry 2; a round left unfinished
    // is forgotten
    public static void endSession() {
        secondRoute = multiPlayer;
        roundOver = false;
    }

    // The game chosen on the stage grid becomes the saved one
    public static void prepareGame(final int game) {
        closeStageSelect();
        loadGameInfo(game);
        // The saved stage is stageIndex, which updateStageSelect set from the grid row.
        resumeStageId = stageIndex;
        savedGameId = (short) game;
    }

    // What a game id opens: its screen type is the id, its mode family comes from GAME_MODES
    public static void loadGameInfo(final int game) {
        // screenType is the game id itself, not its family.
        modeIndex = GAME_MODES[game];
        screenType = game;
    }

    public static void startEffect(final short design) {
        LayoutTable.play(design);
    }

    public static void resetTimer() {
        timeLeft = startTime;
    }

    // An intro (a logo, or the stage screen's or the quiz's) shows for 1.5 s; state 46 ends it
    public static void startIntroTimer() {
        EventTimer.setSlot(14, (short) 46);
        // Slot 14 turns state 46 after 1500 ms.
        EventTimer.startTimer(14, 1500L);
    }

    /** Starts the clock: timer slot 2 runs action 704 every 1300 ms, layer 189 shows timeLeft. */
    public static void showTimer() {
        EventTimer.startTimer(2, 1300L);
        RepaintManager.show((short) 189);
    }

    /** The clock stops: the round is over, and the next message box tells how it ended. */
    public static void stopTimer() {
        // Clearing the fixed slot stops the clock's action; roundOver makes the next chooseMessage
        // report how the round ended.
        EventTimer.resetFixedSlot();
        roundOver = true;
    }

    public static void refreshHud() {
        RepaintManager.refresh((short) 189);
    }

    public static void showRoundResult() {
        stopTimer();
    }

    /**
     * What the message box (text group 16) says: how the round ended once its clock stopped,
     * which also fixes the round's points (roundScore, 0 for a round lost); after the results,
     * the bonus round when the run's first bonus (or the fourth of all) is not counted yet, else
     * the coins and points of the run that ends; before a game, Ready?.
     */
    public static void chooseMessage() {
        if (roundOver) {
            // Points count only for a round won. roundOver is cleared, so a later call gives the
            // after-results or Ready? message.
            roundScore = roundWon ? playerScores[playerIndex] : 0;
            // Running out of time wins over the result: a round with no time left shows message 3
            // even if won.
            messageType = timeLeft <= 0 ? 3 : roundWon ? 1 : 2;
            roundOver = false;
        } else if (gameMode != 6) {
            messageType = 0;
        } else if ((bonusCount == 1 || bonusTotal >= 4) && savedBonusCount == 0) {
            messageType = 10;
        } else {
            messageType = 13;
        }
    }

    // Auto play shows the stages' badges over the title, redrawn by a long move of Layout 12
    private static final short[] AUTO_PLAY_LAYERS = {188, 246};

    public static void startAutoPlay() {
        Flags.loadGroup(40, false);
        RepaintManager.hide((short) 2);
        for (int i = 0; i < AUTO_PLAY_LAYERS.length; i++) {
            RepaintManager.show(AUTO_PLAY_LAYERS[i]);
        }
        Layout.slideTo(12, 0, 0, 60000);
    }

    public static void stopAutoPlay() {
        for (int i = 0; i < AUTO_PLAY_LAYERS.length; i++) {
            RepaintManager.hide(AUTO_PLAY_LAYERS[i]);
        }
        // A move to 0 that takes 0 ms ends the long move at once.
        Layout.slideTo(12, 0, 0, 0);
        Flags.release(40);
        gameMode = 0;
        // The flow goes back to its start: no game mode and the first stage.
        stageIndex = 0;
    }

    public static void playCue(final short cue) {
        SoundPlayer.play(cue);
    }

    // ---- tutorial ----

    public static boolean isTutorialDone() {
        // Eight steps, 0 to 7, two for each of the four stages; step 7 is the fourth stage's
        // stars.
        return tutorialStep >= 7;
    }

    // The tutorial shows the four stages over its pages, two steps a stage: the stage and its
    // theme, then its stars. Each page shows the stars of two more rounds played.
    public static void initTutorial() {
        hideMenuLayers();
        tutorialPage = 0;
        startTutorial();
    }

    public static void startTutorial() {
        themeIndex = 0;
        stageFrame = 0;
        showStars = false;
        // Page 0 shows no rounds played, page 1 shows two, page 2 shows four.
        roundCount = tutorialPage * 2;
    }

    public static void stepTutorial() {
        RepaintManager.show((short) 123);
        RepaintManager.show((short) 196);
        RepaintManager.refresh((short) 198);
    }

    public static void nextTutorialStep() {
        // Step 5 shows stage 2 (5 >> 1) with its stars, since the step is odd.
        themeIndex = tutorialStep >> 1;
        stageFrame = themeIndex;
        showStars = (tutorialStep & 1) != 0;
        stepTutorial();
    }

    public static void finishTutorialPage() {
        RepaintManager.hide((short) 195);
        startTutorial();
    }

    public static void endTutorial() {
        for (short layer = 195; layer <= 198; layer++) {
            RepaintManager.hide(layer);
        }
        RepaintManager.hide((short) 123);
        gameMode = 0;
        setScreenMode(5);
    }

    public static void closeHint() {
        RepaintManager.hide((short) 195);
    }

    // ---- stage select and saved stage ----

    // The grid opens on the stage and game last chosen. A stage opens once a game of the stage
    // before it is finished
    public static void initStageSelect() {
        RepaintManager.hideAll();
        // Game i opens when the game in the same column of the stage before (i - 3) is finished,
        // and an opened game never closes here. Games 0 to 2 open when the progress entry is
        // reset.
        for (int i = 3; i < 12; i++) {
            gameUnlocked[i] = gameUnlocked[i] || gameFinished[i - 3];
        }
        gridRow = selectedStage;
        // The column is clamped to 0 to 2: gameId 7 on stage 2 gives column 1, and a game of
        // another stage gives 0 or 2.
        gridColumn = Math.max(0, Math.min(2, gameId - selectedStage * 3));
        RepaintManager.show((short) 201);
        RepaintManager.show((short) 123);
        RepaintManager.show((short) 122);
        RepaintManager.show((short) 119);
        RepaintManager.show((short) 121);
    }

    // The painters show the row as the stage's theme and frame, and the column as its tab and round
    public static void updateStageSelect() {
        selectedStage = gridRow;
        stageIndex = gridRow;
        themeIndex = gridRow;
        stageFrame = gridRow;
        tabIndex = gridColumn;
        // Rounds count from 1, so column 0 is round 1.
        roundCount = gridColumn + 1;
        // gameId is rebuilt from the grid before showStars reads gameFinished for it.
        gameId = getGameId();
        showStars = gameFinished[gameId];
        RepaintManager.refresh((short) 201);
        RepaintManager.refresh((short) 123);
        RepaintManager.refresh((short) 122);
        RepaintManager.refresh((short) 196);
    }

    public static void stageLeft() {
        if (gridColumn > 0) {
            gridColumn--;
        }
    }

    public static void stageRight() {
        if (gridColumn < 2) {
            gridColumn++;
        }
    }

    public static void stageUp() {
        if (gridRow > 0) {
            gridRow--;
        }
    }

    public static void stageDown() {
        // The grid has rows 0 to STAGE_COUNT - 1.
        if (gridRow < STAGE_COUNT - 1) {
            gridRow++;
        }
    }

    // The stage's row is taken: the arrows now choose its game
    public static void confirmStage() {
        stageSelectOpen = false;
    }

    public static void closeStageSelect() {
        stageSelectOpen = false;
        RepaintManager.hide((short) 201);
        RepaintManager.hide((short) 123);
        RepaintManager.hide((short) 122);
        RepaintManager.hide((short) 121);
        RepaintManager.hide((short) 119);
    }

    public static void previewGame(final int game) {
        updateStageSelect();
    }

    // Back to a saved stage and its game; the player has seen its hints before
    public static void loadStage(final int stage) {
        selectedStage = stage;
        stageIndex = stage;
        gridRow = stage;
        gameId = savedGameId;
        // Unlike initStageSelect, this is not clamped: savedGameId must be a game of this stage,
        // or the column falls outside 0 to 2.
        gridColumn = gameId - stage * 3;
        hintsEnabled = false;
    }

    public static int stageNumber() {
        return stageIndex;
    }

    // Text group of the challenge words
    public static int stageFlag() {
        return 27;
    }

    public static boolean hasSavedStage() {
        return resumed;
    }

    public static boolean canResume() {
        // Only the id of one of the stage screen's fixed stages can be resumed.
        return resumeStageId >= 0 && resumeStageId < StageScreen.fixedCount;
    }

    public static void resumeStage() {
        StageScreen.currentStage = (short) resumeStageId;
    }

    // Fixed stages are played in stage order
    public static short nextStage() {
        // Past the fixed stages, the first one is played.
        if (stageIndex < StageScreen.fixedCount) {
            return (short) stageIndex;
        }
        return 0;
    }

    public static StyledText themeName() {
        return Flags.text(15, themeIndex);
    }

    public static int textGroup() {
        return 21;
    }

    public static int textIndex() {
        return stageIndex;
    }

    public static int altTextGroup() {
        return 21;
    }

    public static int altTextIndex() {
        // The second half of group 21: stage 1 reads text 5.
        return stageIndex + STAGE_COUNT;
    }

    // ---- design rows per mode ----

    public static int layoutForMode(final int mode) {
        return modeLayoutIds[mode];
    }

    public static int primaryLayoutId() {
        return modeBadgeIds[modeIndex];
    }

    public static int secondaryLayoutId() {
        return modePanelIds[modeIndex];
    }

    public static int primaryFlag() {
        return modeTextGroups[modeIndex];
    }

    public static int secondaryFlag() {
        return screenTextGroups[modeIndex];
    }

    public static int optionalLayoutId() {
        return messageIcon();
    }

    public static boolean isAlternate() {
        return altMode;
    }

    // The solo route keeps its stage in entry 2 (the party route, secondRoute, in entry 3)
    public static boolean canRetry() {
        return !multiPlayer;
    }

    public static int scoreElement() {
        return 466;
    }

    // The status bar shows the icon of the game's family
    public static int statusElement() {
        return layoutForMode(modeIndex);
    }

    // The award's trophy over Well done!
    public static int messageIcon() {
        // -1 for every message but Well done! (type 1).
        return messageType == 1 ? 415 : -1;
    }

    // ---- board ----

    public static void initBoard() {
        try {
            MapLayers.loadMaps("/maps");
        } catch (java.io.IOException e) {
        }
        // The stage picks a map, wrapping over all maps: with three maps, stage 3 plays map 0. A
        // failed load is ignored, and the counts stay as they were.
        mapIndex = selectedStage % (MapLayers.frontCount + MapLayers.middleCount + MapLayers.backCount);
        // clearBoard runs before piece 0 is set, because it clears every piece.
        clearBoard();
        // Piece 0 is the ground: at home from the start and never selected
        mapUnlocked[0] = true;
    }

    public static void layoutBoard() {
        MapLayers.enterMap((short) mapIndex, BOARD_AREA);
        RepaintManager.show((short) 192);
        RepaintManager.show((short) 164);
    }

    public static void closeBoard() {
        for (int i = 0; i < BOARD_LAYERS.length; i++) {
            RepaintManager.hide(BOARD_LAYERS[i]);
        }
    }

    public static void clearBoard() {
        for (int i = 0; i < mapUnlocked.length; i++) {
            mapUnlocked[i] = false;
        }
        for (int i = 0; i < tileVisited.length; i++) {
            tileVisited[i] = false;
        }
        tileIndex = 0;
    }

    // Slides the selected piece's layer by offset over one step; state 28 turns 2 at the end
    public static void setLayerOffset(final int metric, final int offset) {
        // The layout metric moves from 0 to offset in STEP_TIME, 120 ms.
        Layout.moveTo(metric, 0, offset, STEP_TIME, (short) 1, (short) 28);
    }

    public static void revealTile() {
        tileVisited[tileIndex] = true;
    }

    // The piece left at home stays there; the next piece not at home is selected
    public static void selectTile(final short tile) {
        // A piece once found at home stays marked, even if it is moved later.
        mapUnlocked[tile] = mapUnlocked[tile] || MapLayers.isAtHome(tile);
        // Searches from the piece after tile, wrapping, with tile itself last: with four pieces
        // and tile 2, it tries 3, 0, 1, 2. With every piece at home, tileIndex stays.
        for (int i = 1; i <= MapLayers.getCurrentCount(); i++) {
            short next = (short) ((tile + i) % MapLayers.getCurrentCount());
            if (!mapUnlocked[next]) {
                tileIndex = next;
                return;
            }
        }
    }

    public static void finishMoveUp() {
        MapLayers.moveUp(tileIndex);
        // The piece's place is updated, so the slide offset goes back to 0; metric 4 is the
        // vertical slide, 5 the horizontal.
        Layout.setPosition(4, 0);
    }

    public static void finishMoveDown() {
        MapLayers.moveDown(tileIndex);
        Layout.setPosition(4, 0);
    }

    public static void finishMoveLeft() {
        MapLayers.moveLeft(tileIndex);
        Layout.setPosition(5, 0);
    }

    public static void finishMoveRight() {
        MapLayers.moveRight(tileIndex);
        Layout.setPosition(5, 0);
    }

    // The board is solved when every piece is at home; the builder when its pick is the task
    public static boolean isStageCleared() {
        // Game mode 7 is the builder; any other mode is a board.
        if (gameMode == 7) {
            return selectedCells[0] == taskItem;
        }
        return MapLayers.allAtHome();
    }

    // ---- builder ----

    public static void resetBuilder() {
        itemCount = 0;
        taskItem = 0;
        cursor = 0;
        rowIndex = 0;
        rowCount = 0;
        selectionCount = 0;
        for (int i = 0; i < selectedCells.length; i++) {
            selectedCells[i] = -1;
        }
    }

    public static void startBuilder() {
    }

    // Cells are stacked, so a row holds the items that fit down the list's panel
    public static void initBuilder() {
        // Time limits are indexed by game id.
        startTime = Gauge.timeLimits[gameId];
        screenWidth = Controls.screenWidth;
        panelWidth = LayoutTable.rects[497][6];
    }

    public static void layoutBuilder() {
        cellWidth = LayoutTable.rects[492][6];
    }

    // The last BONUS_ITEMS texts of the group are the bonus row, which only addBonusRow adds
    public static void fillBuilder() {
        Flags.loadGroup(entryTextGroup(gameMode), false);
        int texts = 0;
        // Counts the texts up to the first empty one; the group is loaded first so its texts can
        // be read.
        while (Flags.text(entryTextGroup(gameMode), texts).length() > 0) {
            texts++;
        }
        // Adds to itemCount, which resetBuilder clears: seven texts give five items.
        itemCount += texts - BONUS_ITEMS;
    }

    // The task names one of the items; the clock shows the time left
    public static void showBuilder() {
        taskItem = Animator.random(itemCount);
        RepaintManager.show((short) 263);
        RepaintManager.show((short) 249);
        RepaintManager.show((short) 189);
    }

    public static void closeBuilder() {
        for (int i = 0; i < BUILDER_LAYERS.length; i++) {
            RepaintManager.hide(BUILDER_LAYERS[i]);
        }
        Flags.release(entryTextGroup(gameMode));
    }

    // Game 5 also shows the stage's map in its panels (its ground and first piece, at home)
    public static void addBonusRow() {
        itemCount += BONUS_ITEMS;
        // initBoard reloads the maps and clears the board before the map enters the panel.
        initBoard();
        MapLayers.enterMap((short) mapIndex, MAP_PANEL);
    }

    public static int getItemCount() {
        return itemCount;
    }

    public static boolean canAddItem(final int item) {
        // An item fits while the current row stays inside the panel
        return (item - rowStart[rowCount] + 1) * cellWidth <= panelWidth;
    }

    public static boolean isItemValid(final int item) {
        return item < itemCount;
    }

    // Row holding an item, or the last row
    public static int getRowOf(final int item) {
        for (int i = 0; i < rowCount; i++) {
            // rowEnd must rise from row to row; the first row ending at or after item holds it.
            if (item <= rowEnd[i]) {
                return i;
            }
        }
        // With no rows, row 0.
        return rowCount > 0 ? rowCount - 1 : 0;
    }

    public static int getRowLength(final int row) {
        return rowEnd[row] - rowStart[row] + 1;
    }

    public static int getRowY(final int item, final int row) {
        return entryY(item, row);
    }

    public static void centerRow() {
        RepaintManager.refresh((short) 243);
    }

    public static void highlightRow() {
        RepaintManager.hide((short) 178);
        RepaintManager.hide((short) 177);
        RepaintManager.show((short) 243);
    }

    public static void selectLeft() {
        if (cursor > 0) {
            cursor--;
        }
    }

    public static void selectRight() {
        // With no items, the cursor stays at 0.
        if (cursor < itemCount - 1) {
            cursor++;
        }
    }

    public static void shiftUp() {
        if (rowIndex > 0) {
            rowIndex--;
        }
    }

    public static void shiftDown() {
        if (rowIndex < rowCount - 1) {
            rowIndex++;
        }
    }

    // The selection ends on the first picked cell, where the cursor goes back
    public static void stopSelection() {
        // An empty first cell (-1) leaves the cursor where it is.
        if (selectionCount > 0 && selectedCells[0] >= 0) {
            cursor = selectedCells[0];
        }
        selectionCount = 0;
    }

    // Marks the task's item beside the pick
    public static void scoreSelection() {
        selectedCells[1] = (short) taskItem;
        RepaintManager.refresh((short) 243);
    }

    // The party menu's entry is taken: the saved game is the party's (entry 3) while it plays,
    // and its players, which the menu's opening (playerCount) or a solo game changed, come back
    public static void loadPartyGame() {
        // secondRoute is set first, then entry 3 is read while the store is open; readEntry reads
        // nothing without an open store.
        secondRoute = multiPlayer;
        beginUpdate();
        readEntry(3);
        endUpdate();
    }

    // Cells of a row are stacked; entry index of row is placed by its offset in that row
    public static int entryY(final int index, final int row) {
        // With a top of 40 and cells 18 high, item 6 of a row starting at 4 sits at 40 + 2 * 18 =
        // 76. The same field gives cellWidth in layoutBuilder.
        return LayoutTable.rects[492][4] + (index - rowStart[row]) * LayoutTable.rects[492][6];
    }

    public static int entryTextY(final int index, final int row) {
        // The text keeps design row 493's offset from row 492.
        return entryY(index, row) + LayoutTable.rects[493][4] - LayoutTable.rects[492][4];
    }

    public static StyledText entryName(final int index) {
        return Flags.text(entryTextGroup(gameMode), index);
    }

    public static int entryTextGroup(final int mode) {
        return 28;
    }

    // ---- practice ----

    // Cards, clock and status bar of a practice round
    private static final short[] PRACTICE_LAYERS = {188, 189, 190, 246, 247, 248, 250, 267, 268};

    // The practice is left: its layers go, and the menus it came from come back
    public static void endPractice() {
        for (int i = 0; i < PRACTICE_LAYERS.length; i++) {
            RepaintManager.hide(PRACTICE_LAYERS[i]);
        }
        // Layer 262 shows only when the practice came from a menu; the flag is cleared after.
        if (menuOpen) {
            RepaintManager.show((short) 262);
        }
        menuOpen = false;
        gameMode = 0;
    }

    // Outside the menus a practice is a stage's: its cards show the stage's number
    public static void resumePractice() {
        if (!isMenuContext()) {
            gameMode = 16;
        }
    }

    // The badge of the game's family plays as the round starts
    public static int getPracticeBadge() {
        return primaryLayoutId();
    }

    // ---- challenge ----

    // Text group 27 holds three texts for each stage's word: its task, the word and the letters
    // offered; the task is shown first, then the word is typed from the letters
    public static void initChallenge() {
        taskIndex = 1;
        // Three texts per stage: stage 2 reads its task at 6, its word at 7 and its letters at 8.
        taskValue = 3 * stageIndex;
        challengeActive = true;
    }

    public static void prepareChallenge() {
        // The clock starts full, at the game's limit.
        startTime = timeLeft = Gauge.timeLimits[gameId];
        typedText.setLength(0);
        pickedItems.setLength(0);
    }

    // Reads the word and its letters (loaded with the screen) and places the rows
    public static void layoutChallenge() {
        setText(answerText, Flags.text(stageFlag(), taskValue + 1));
        setText(letters, Flags.text(stageFlag(), taskValue + 2));
        // Sized to the letters offered, so every position in pickedItems has a flag.
        letterUsed = new boolean[letters.length()];
        // Letters overlap by one pixel: on a screen 176 wide with 8 letters of width 15, the pitch
        // is 14 and the row starts at (176 - 112) / 2 = 32.
        gridLeft = (Controls.screenWidth - letters.length() * (LayoutTable.rects[562][5] - 1)) / 2;
        gridY = cursorY = LayoutTable.rects[562][4];
        slotY = LayoutTable.rects[564][4];
        // Typed letters sit 4 pixels below the top of the slots.
        typedY = slotY + 4;
        cursorColumn = 0;
        updateChallenge();
    }

    public static void showChallenge() {
        RepaintManager.hide((short) 95);
        RepaintManager.hide((short) 138);
        RepaintManager.show((short) 139);
        RepaintManager.show((short) 140);
        RepaintManager.show((short) 141);
        RepaintManager.show((short) 143);
        RepaintManager.show((short) 136);
        updateChallenge();
    }

    // The letters used are the ones picked for the letters typed; the cursor stays on a free one
    public static void updateChallenge() {
        // Cutting the picks to the typed length frees the letters that undo or clear removed,
        // since those shorten only typedText.
        pickedItems.setLength(typedText.length());
        for (int i = 0; i < letterUsed.length; i++) {
            letterUsed[i] = false;
        }
        for (int i = 0; i < pickedItems.length(); i++) {
            // Each pick is a position in letters, used here as an index.
            letterUsed[pickedItems.charAt(i)] = true;
        }
        // When there are letters, a cursor left on a used one moves to the next free one.
        if (letterUsed.length > 0 && letterUsed[cursorColumn]) {
            letterRight();
        }
        RepaintManager.refresh((short) 140);
        RepaintManager.refresh((short) 141);
        RepaintManager.refresh((short) 143);
    }

    // Another try at the same word, once
    public static void resetChallenge() {
        typedText.setLength(0);
        cursorColumn = 0;
        Layout.setPosition(15, 0);
        challengeActive = false;
    }

    public static void clearChallenge() {
        typedText.setLength(0);
    }

    public static void undoChallenge() {
        if (typedText.length() > 0) {
            typedText.setLength(typedText.length() - 1);
        }
    }

    // Types the letter under the cursor
    public static void pickLetter() {
        // Nothing is typed once the answer row is full, or on a used letter.
        if (!isBoardFull() && !letterUsed[cursorColumn]) {
            typedText.append(letters.charAt(cursorColumn));
            // The position is kept as a char, so updateChallenge can mark it used.
            pickedItems.append((char) cursorColumn);
            updateChallenge();
        }
    }

    // The cursor moves to the letter before (letterLeft) or after (letterRight) it that is not used
    public static void letterLeft() {
        moveCursor(-1);
    }

    public static void letterRight() {
        moveCursor(1);
    }

    private static void moveCursor(final int step) {
        final int count = letters.length();
        for (int i = 1; i < count; i++) {
            // Adding count before the second modulo keeps the column positive going left: with
            // five letters, column 0 - 1 gives 4. Every other letter is tried once; if all are
            // used, the cursor stays.
            final int column = ((cursorColumn + step * i) % count + count) % count;
            if (!letterUsed[column]) {
                cursorColumn = column;
                break;
            }
        }
        // The slide runs even when the cursor stays.
        Layout.slideTo(15, Layout.getMetric(15), cursorColumn * (LayoutTable.rects[562][5] - 1), 150);
    }

    // The answer row is full: no cursor on the letters
    public static void finishChallenge() {
        RepaintManager.hide((short) 141);
    }

    public static void closeChallenge() {
        for (short layer = 136; layer <= 146; layer++) {
            RepaintManager.hide(layer);
        }
        RepaintManager.hide((short) 95);
        RepaintManager.hide((short) 263);
        challengeActive = false;
    }

    public static boolean isInputComplete() {
        return typedText.length() >= answerText.length();
    }

    public static boolean isBoardFull() {
        return isInputComplete();
    }

    public static boolean isStageSolved() {
        return isInputComplete() && typedText.compareTo(answerText) == 0;
    }

    public static int taskTextGroup() {
        return stageFlag();
    }

    public static char mapLetter(final char letter) {
        return letter;
    }

    // Left edge of answer slot i; the answer is centred on the screen
    public static int slotX(final int index) {
        final int width = LayoutTable.rects[564][5];
        // Slots do not overlap: on a screen 176 wide, five slots 16 wide start at (176 - 80) / 2 =
        // 48, and slot 2 at 80.
        return (Controls.screenWidth - answerText.length() * width) / 2 + index * width;
    }

    // ---- bonus ----

    /** The bonus round follows a round won: its coins are told against the game's seconds. */
    public static void startBonus() {
        bonusStep = 0;
        timeTotal = Gauge.timeLimits[gameId];
        // The seconds used: a limit of 60 with 25 left gives 35.
        timeValue = timeTotal - timeLeft;
    }

    public static void initBonus() {
        RepaintManager.hideAll();
        bonusLabel = Flags.get(17, 0);
    }

    public static void layoutBonus() {
        for (int i = 21; i <= 24; i++) {
            Layout.setPosition(i, 0);
        }
    }

    public static void advanceBonus() {
        bonusStep++;
    }

    // One coin, and one more for each 10 points of the round
    public static void showBonusPrize() {
        // A round of 25 points gives 1 + 2 = 3 coins.
        coins += 1 + roundScore / 10;
    }

    /** The marker of a prize drops into its box (Layout position metric); state ends the drop. */
    public static void showPrize(final int metric, final short design, final short state) {
        // The marker moves from 0 to the design row's y in 500 ms.
        Layout.moveTo(metric, 0, LayoutTable.rects[design][4], 500, (short) 2, state);
    }

    // One icon per bonus, from the first of the four icon slots
    public static void countBonus() {
        firstIcon = 57;
        iconX = LayoutTable.rects[425][3];
        extraCount = 0;
    }

    public static void startBonusCount() {
        RepaintManager.hideAll();
        RepaintManager.show((short) 216);
        RepaintManager.show((short) 75);
        RepaintManager.show((short) 74);
        RepaintManager.show((short) 211);
    }

    public static void endBonusCount() {
        RepaintManager.hideAll();
    }

    public static void endBonus() {
        RepaintManager.hideAll();
    }

    public static boolean hasBonus() {
        return hasBonus;
    }

    // ---- lesson ----

    // Each move of the lesson slides its items (Layout 5) and turns state 72 when done, with a tip
    private static final int LESSON_TIME = 1200;
    private static final short[] LESSON_LAYERS = {91, 92, 105, 106, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 192};

    public static void nextLesson() {
        tipIndex = lessonStep % 4;
        // Moves by the distance between the x of design rows 128 and 120, over 1.2 s.
        Layout.moveTo(5, 0, LayoutTable.rects[128][3] - LayoutTable.rects[120][3], LESSON_TIME, (short) 2, (short) 72);
    }

    public static void endLesson() {
        for (int i = 0; i < LESSON_LAYERS.length; i++) {
            RepaintManager.hide(LESSON_LAYERS[i]);
        }
        gameMode = 0;
    }

    public static void playLessonRow(final int design) {
        LayoutTable.play(design);
    }

    // Two items of the lesson play; state 73 turns when they have been shown
    public static void showLessonItems(final int first, final int second, final int step) {
        lessonStep = step;
        // Tips repeat every four steps: step 6 shows tip 2.
        tipIndex = step % 4;
        LayoutTable.play(first);
        LayoutTable.play(second);
        Layout.moveTo(11, 0, 0, LESSON_TIME, (short) 1, (short) 73);
    }

    // A pair of the lesson plays; state 74 turns when it has been shown
    public static void showLessonPair(final int first, final int second) {
        LayoutTable.play(first);
        LayoutTable.play(second);
        Layout.moveTo(11, 0, 0, LESSON_TIME, (short) 1, (short) 74);
    }

    // ---- results, gauge, score count, award, stats, credits, help ----

    /**
     * The results of the round just played: its points (roundScore) go to the run's gauge, whose
     * meter (Layout position 10) rises from the total before (layer 227) to the total now. The
     * score page (layer 231) stays under the results, the score count and the award.
     */
    public static void initResults() {
        RepaintManager.hideAll();
        // The points are kept apart, because the gauge's total already includes them once they are
        // added.
        addedPoints = roundScore;
        baseScore = roundScore;
        Gauge.add(roundScore);
        RepaintManager.show((short) 231);
        RepaintManager.show((short) 219);
        RepaintManager.show((short) 229);
        RepaintManager.show((short) 230);
    }

    public static void layoutResults() {
        // Needs initResults first: the meter starts at the total less the points just added.
        Layout.setPosition(10, Gauge.interpolateB(Gauge.get(0) - addedPoints));
        RepaintManager.show((short) 227);
    }

    public static void animateResults() {
        // From where the meter stands to the new total, over one second.
        Layout.moveTo(10, Layout.getMetric(10), Gauge.interpolateB(Gauge.get(0)), 1000, (short) 2, (short) 0);
    }

    // The gauge's total now (228) and the coins, with the one a round won earns (208, 210)
    public static void showResultDetails() {
        RepaintManager.hide((short) 227);
        RepaintManager.show((short) 228);
        RepaintManager.show((short) 208);
        RepaintManager.show((short) 210);
    }

    // A round won earns a coin and a bonus
    public static void awardRoundWin() {
        // roundScore is above 0 only for a round won, as chooseMessage sets it.
        if (roundScore > 0) {
            coins++;
            bonusCount++;
        }
    }

    // A round lost used up one attempt of the run; a round won goes on to the next game
    public static void closeResults() {
        // Layers 208 to 230; the score page, 231, stays.
        for (short layer = 208; layer <= 230; layer++) {
            RepaintManager.hide(layer);
        }
        if (!roundWon) {
            attemptsLeft--;
        }
    }

    // The briefing: the game's time limit in four levels, the player's level on it
    public static void initGaugeRound() {
        Gauge.setLevel(gameId);
        levelCount = 4;
        meterHeight = Gauge.timeLimits[gameId];
        playerLevels[playerIndex] = playerScores[playerIndex];
        doubled = false;
        RepaintManager.show((short) 232);
        RepaintManager.show((short) 221);
        RepaintManager.show((short) 220);
    }

    public static void layoutGauge() {
        Layout.setPosition(9, 0);
    }

    public static void resetGaugeRound() {
        Layout.setPosition(8, Gauge.interpolateA(0));
    }

    public static void showGaugeFail() {
        RepaintManager.show((short) 223);
    }

    public static void closeGauge() {
        RepaintManager.hide((short) 232);
        RepaintManager.hide((short) 225);
        RepaintManager.hide((short) 223);
        RepaintManager.hide((short) 222);
        RepaintManager.hide((short) 221);
        RepaintManager.hide((short) 220);
        RepaintManager.hide((short) 218);
    }

    public static int meterBase() {
        return playerLevels[playerIndex];
    }

    public static int segmentHeight() {
        // Integer division: a limit of 90 over 4 levels gives levels 22 high.
        return meterHeight / levelCount;
    }

    public static int rowSpacing() {
        return LayoutTable.rects[344][6];
    }

    /** A counter on design row design plays; the count ends on state 76 after the longest delay. */
    public static void showCounter(final short design, final int value, final int delay) {
        LayoutTable.setMode(design, 1);
        // Keeps the longest delay asked for since the last count.
        countTime = Math.max(countTime, delay);
    }

    public static void startScoreCount() {
        RepaintManager.show((short) 203);
        EventTimer.setSlot(12, (short) 76);
        // Waits for the longest delay plus one second: delays of 400 and 900 give 1900 ms.
        // countTime is then cleared for the next count.
        EventTimer.startTimer(12, countTime + 1000L);
        countTime = 0;
    }

    public static void endScoreCount() {
        RepaintManager.hide((short) 203);
    }

    // The trophy (layer 205) over the score page (layer 231), which shows again at the unlock
    public static void initAward() {
        RepaintManager.show((short) 231);
    }

    public static void layoutAward() {
        LayoutTable.play(415);
    }

    public static void endAward() {
        RepaintManager.hide((short) 231);
        RepaintManager.hide((short) 205);
        RepaintManager.hide((short) 72);
    }

    /** The ranking: the players by their score, best first. */
    public static void initStats() {
        RepaintManager.hideAll();
        // Insertion sort by score, best first. Only a strictly higher score moves ahead, so a tie
        // keeps the lower player first: scores 5, 9, 9 give players 1, 2, 0.
        rankOrder = new short[playerCount];
        for (short i = 0; i < playerCount; i++) {
            int at = i;
            while (at > 0 && playerScores[rankOrder[at - 1]] < playerScores[i]) {
                rankOrder[at] = rankOrder[at - 1];
                at--;
            }
            rankOrder[at] = i;
        }
        hideHighlight = false;
    }

    public static void layoutStats() {
        listTop = LayoutTable.rects[355][4];
    }

    // The phone goes back to the first player (opponentIndex of the last), who starts the turns
    public static void showHandoff() {
        Strings.pushArg(copyOf(playerNames[playerIndex]));
        Strings.pushArg(copyOf(playerNames[opponentIndex()]));
        summaryText = Strings.format(Flags.get(19, 22));
        // The turns start again from the first.
        turnIndex = 0;
    }

    // A player's turn is over: the next player's picture and name show above
    public static void showTurnOver() {
        opponentName = copyOf(playerNames[opponentIndex()]);
    }

    // ---- menus, settings, pages and saved progress ----

    // Menus hold text ids of group 3 (the language menu holds language numbers). The main menu
    // is built by prepareMainMenu, the game list by the game type chosen, the others here.
    public static int[] mainMenu = {};
    public static int[] playMenu = {19, 20, 21};
    public static int[] gameTypeMenu = {22, 23, 24, 25};
    public static int[] gameListMenu = {};
    public static int[] optionsMenu = {};
    public static int[] languageMenu = {};
    public static int[] pauseMenu = {10, 4, 6, 9};
    public static int[] pauseOptionsMenu = {14, 15, 16};
    public static int[] singleMenu = {};
    public static int[] multiMenu = {};
    // First game text id of each game type, and one past its last
    private static final int[] typeGames = {26, 30, 33, 36, 39};
    /**
     * A game text id less FIRST_GAME indexes the descriptions of groups 20 and 22.
     */
    static final int FIRST_GAME = 26;
    // 1 with a list of more games, -1 without, 0 not read yet
    private static int extraContent = 0;
    // Layers of each menu, in the order of menus(): its list moving and still in a full screen
    // menu, then moving and still in a pop-up
    private static final short[] MENU_LAYERS = {55, 56, 55, 56, 37, 38, 28, 64, 35, 36, 29, 65,
        33, 34, 27, 63, 41, 42, 41, 42, 31, 32, 31, 32, 53, 54, 53, 54, 39, 40, 39, 40,
        48, 49, 48, 49, 50, 51, 50, 51};
    // Title of each menu (texts of group 3), in the order of menus(); the game list is titled by
    // its game type
    private static final int[] MENU_TITLES = {46, 6, 20, -1, 4, 17, 46, 4, 1, 0};

    private static int[] currentMenu = {};
    private static boolean popup = false;
    public static int menuSelection = 0;
    public static int parentSelection = 0;
    public static int savedMenuSelection = 0;
    public static short listIndex = 0;
    public static short previousListIndex = -1;
    public static int chosenLanguage = 0;
    public static boolean languageMenuOpen = false;
    public static boolean menuOpen = false;
    public static boolean menuVisible = false;
    public static StyledText menuTitle = new StyledText("");
    public static StyledText pageTitle = new StyledText("");
    public static StyledText pageText = new StyledText("");
    public static int textColor = 0x1c1c40;
    public static int messageIndex = 0;
    public static boolean answerYes = false;
    public static boolean aboutShown = false;
    public static boolean hideHighlight = true;
    public static boolean showHint = true;
    public static int screenMode = 0;
    public static int returnScreenMode = 0;
    public static int savedScreenMode = 0;

    // Menu moves: the list slides by Layout position 3 with state 27, the arrow flashes with
    // timer slot 23
    private static final short SLIDE_STATE = 27;
    private static final int SLIDE_TIME = 200;
    private static final int FLASH_SLOT = 23;
    private static final int FLASH_TIME = 150;
    private static final short FLASH_STATE = 29;

    // Settings: music, sound and vibration; the language kept with them is savedLanguage
    public static boolean musicEnabled = true;
    public static boolean soundEnabled = true;
    public static boolean vibrationEnabled = true;
    public static boolean soundOn = false;
    public static boolean soundStarted = false;
    public static int currentMusic = -1;
    public static int savedLanguage = 0;
    public static StyledText savedName = new StyledText("");
    // Values of the sliders of the player setup, by option id
    public static final int[] optionValues = new int[20];
    public static int sliderDefault = 2;
    public static int[] sliderSteps = {2, 3, 4};

    // Saved progress: the record store holds one record per registry entry
    private static final String STORE = "game";
    private static final int ENTRIES = 5;
    private static javax.microedition.rms.RecordStore store;
    public static boolean busy = false;
    public static int counter = 0;
    public static boolean needsRefresh = false;
    public static boolean completed = false;

    /** Builds the menus that do not change while the game runs, and leaves every menu at its top. */
    public static void resetMenuState() {
        // One entry when the texts have a single language, else two.
        languageMenu = new int[Flags.hasSingleLanguage() ? 1 : 2];
        for (int i = 0; i < languageMenu.length; i++) {
            languageMenu[i] = i;
        }
        optionsMenu = new int[]{14, 15, 16, 17, 18};
        // Entry 10 is offered only with a stage saved; for the party, only when entry 3 holds
        // data.
        singleMenu = hasSavedGame() ? new int[]{10, 11} : new int[]{11};
        multiMenu = StateRegistry.isEnabled(3) ? new int[]{10, 11, 12} : new int[]{11, 12};
        Layout.setPosition(3, 0);
        menuSelection = 0;
        popup = false;
        languageMenuOpen = false;
        hideMenuLayers();
    }

    /** The main menu's entries: more games only where there is a list of them. */
    public static void prepareMainMenu() {
        mainMenu = hasExtraContent() ? new int[]{1, 0, 3, 5, 4, 6, 7, 8, 2} : new int[]{1, 0, 3, 5, 4, 6, 7, 2};
    }

    /** True when the entry chosen in menu is entry. */
    public static boolean hasMenuEntry(final int entry, final int[] menu) {
        // A selection outside the menu gives false.
        return menuSelection >= 0 && menuSelection < menu.length && menu[menuSelection] == entry;
    }

    private static int[][] menus() {
        return new int[][]{mainMenu, playMenu, gameTypeMenu, gameListMenu, optionsMenu,
            languageMenu, pauseMenu, pauseOptionsMenu, singleMenu, multiMenu};
    }

    private static int indexOf(final int[] menu) {
        int[][] all = menus();
        for (int i = 0; i < all.length; i++) {
            // Menus are matched by reference, so pass the array now in the field: prepareMainMenu,
            // closeMenu and preparePause build new ones. An unknown array counts as the main menu.
            if (all[i] == menu) {
                return i;
            }
        }
        return 0;
    }

    public static void openMenu(final int[] menu, final int selection) {
        popup = false;
        enterMenu(menu, selection);
    }

    public static void openPopupMenu(final int[] menu, final int selection) {
        popup = true;
        enterMenu(menu, selection);
    }

    private static void enterMenu(final int[] menu, final int selection) {
        currentMenu = menu;
        // A selection outside the menu starts at its top.
        menuSelection = selection < 0 || selection >= menu.length ? 0 : selection;
        showArrows();
    }

    /** Comes back to menu with entry chosen, and shows its title and list. */
    public static void showMenu(final int[] menu, final int entry) {
        currentMenu = menu;
        menuSelection = 0;
        // With no match, the top entry is chosen; with duplicates, the last one.
        for (int i = 0; i < menu.length; i++) {
            if (menu[i] == entry) {
                menuSelection = i;
            }
        }
        int index = indexOf(menu);
        menuTitle = Flags.get(3, MENU_TITLES[index] >= 0 ? MENU_TITLES[index] : gameTypeMenu[parentSelection]);
        RepaintManager.show(MENU_LAYERS[index * 4 + (popup ? 3 : 1)]);
        showArrows();
    }

    /**
     * Leaves the menu: its choice becomes the parent choice and the next menu starts at its
     * first entry. Leaving the game types builds the list of the type chosen.
     */
    public static void closeMenu() {
        if (currentMenu == gameTypeMenu && parentSelection >= 0) {
            int type = menuSelection;
            // menuSelection must be a type, 0 to 3: type 2 lists games 33, 34 and 35.
            gameListMenu = new int[typeGames[type + 1] - typeGames[type]];
            for (int i = 0; i < gameListMenu.length; i++) {
                gameListMenu[i] = typeGames[type] + i;
            }
        }
        // The list is built before menuSelection is cleared, because it reads the choice.
        parentSelection = menuSelection;
        menuSelection = 0;
    }

    public static void resetMenu() {
        menuSelection = 0;
        parentSelection = 0;
    }

    /** Hides every menu list and arrow. */
    public static void hideMenuLayers() {
        for (int i = 0; i < MENU_LAYERS.length; i++) {
            RepaintManager.hide(MENU_LAYERS[i]);
        }
        // Layers 57 to 60 are the pop-up's arrows; 252 to 255 (57 + 195 on) are the full screen's.
        for (short layer = 57; layer <= 60; layer++) {
            RepaintManager.hide(layer);
            RepaintManager.hide((short) (layer + 195));
        }
    }

    // The pop-up's layers go; the pages of the pause's help come back to it as a pop-up
    public static void hidePopup() {
        hideMenuLayers();
        RepaintManager.hide((short) 70);
        RepaintManager.hide((short) 69);
    }

    /** The arrows of the menu: up where an entry is above, down where one is below. */
    private static void showArrows() {
        // Two layers per arrow: up is 59 and 60 or 254 and 255, down is 57 and 58 or 252 and 253.
        short up = (short) (popup ? 59 : 254);
        short down = (short) (popup ? 57 : 252);
        for (short i = 0; i < 2; i++) {
            if (menuSelection > 0) {
                RepaintManager.show((short) (up + i));
            } else {
                RepaintManager.hide((short) (up + i));
            }
            // With an empty menu, both arrows hide.
            if (menuSelection < currentMenu.length - 1) {
                RepaintManager.show((short) (down + i));
            } else {
                RepaintManager.hide((short) (down + i));
            }
        }
    }

    /**
     * The next entry of menu, if there is one: the list slides up by one place in the moving
     * layer, and the down arrow flashes.
     */
    public static void selectNext(final int[] menu, final short moving, final short upFlash,
            final short up, final short downFlash, final short down) {
        currentMenu = menu;
        // Only selectNext takes the menu; selectPrevious works on the menu set last.
        if (menuSelection < menu.length - 1) {
            menuSelection++;
            slide(moving, -1, downFlash);
        }
    }

    public static void selectPrevious(final short moving, final short upFlash, final short up,
            final short downFlash, final short down) {
        if (menuSelection > 0) {
            menuSelection--;
            slide(moving, 1, upFlash);
        }
    }

    private static void slide(final short moving, final int direction, final short flash) {
        // One place is the distance between the y of the list's first two rows, in the pop-up or
        // the full-screen list.
        int pitch = popup ? LayoutTable.rects[247][4] - LayoutTable.rects[246][4]
                : LayoutTable.rects[220][4] - LayoutTable.rects[219][4];
        // Direction -1 moves the list up, for the next entry.
        Layout.moveTo(3, direction * pitch, 0, SLIDE_TIME, (short) 2, SLIDE_STATE);
        RepaintManager.activate(moving, SLIDE_STATE, false);
        EventTimer.startTimer(FLASH_SLOT, FLASH_TIME);
        RepaintManager.activate(flash, FLASH_STATE, true);
        showArrows();
    }

    private static int currentOption() {
        // menuSelection must be inside currentMenu.
        return currentMenu[menuSelection];
    }

    /** Turns the option chosen in the options menu off. */
    public static void previousValue() {
        setSwitch(currentOption(), false);
    }

    /** Turns the option chosen in the options menu on. */
    public static void nextValue() {
        setSwitch(currentOption(), true);
    }

    /** Turns the option chosen the other way. */
    public static void previousOption() {
        // Every switch has two values, so back and forward both turn it over.
        nextOption();
    }

    public static void nextOption() {
        int option = currentOption();
        // Any option but 14 and 15 reads the vibration switch.
        setSwitch(option, !(option == 14 ? musicEnabled : option == 15 ? soundEnabled : vibrationEnabled));
    }

    private static void setSwitch(final int option, final boolean on) {
        if (option == 14) {
            musicEnabled = on;
            // Only the music tracks, 0 and 1, are stopped; turning music on marks it as not
            // started yet.
            if (!on && currentMusic >= 0 && currentMusic <= 1) {
                stopSounds();
            } else if (on) {
                soundStarted = false;
            }
        } else if (option == 15) {
            setSoundEnabled(on);
            soundOn = on;
        } else if (option == 16) {
            vibrationEnabled = on;
            if (on) {
                // A 200 ms vibration shows that vibration is on.
                javax.microedition.lcdui.Display.getDisplay(modules.cMIDlet.instance).vibrate(200);
            }
        }
    }

    public static void setOption(final int option, final int value) {
        optionValues[option] = value;
    }

    public static void decreaseOption(final int option) {
        if (optionValues[option] > 0) {
            optionValues[option]--;
        }
    }

    /** Puts the settings in force: the sound player follows the sound switch. */
    public static void applySettings() {
        SoundPlayer.setEnabled(soundEnabled);
    }

    public static boolean isSoundEnabled() {
        return soundEnabled;
    }

    public static void setSoundEnabled(final boolean enabled) {
        soundEnabled = enabled;
        SoundPlayer.setEnabled(enabled);
    }

    /** Sounds 0 and 1 are the music and play only with music on; the others are effects. */
    public static void playMusic(final int track) {
        // Effects (above 1) play whatever the music switch says; currentMusic records any track
        // played.
        if (track > 1 || isMusicAllowed()) {
            currentMusic = track;
            SoundPlayer.play((short) track);
        }
    }

    public static void stopSounds() {
        SoundPlayer.stop();
        currentMusic = -1;
    }

    public static int getCurrentMusic() {
        return currentMusic;
    }

    public static boolean isMusicAllowed() {
        return soundEnabled && musicEnabled;
    }

    public static void setScreenMode(final int mode) {
        screenMode = mode;
    }

    /** The question that the yes/no layers ask: text dialog of group 6. */
    public static void showDialog(final short dialog) {
        messageIndex = dialog;
    }

    public static boolean isMenuContext() {
        return menuOpen;
    }

    // The pages of the name entry's picture tabs

    public static boolean isFirstPage() {
        return pageIndex == 0;
    }

    public static boolean isLastPage() {
        return pageIndex == lastPageIndex;
    }

    public static void pageBack() {
        if (pageIndex > 0) {
            // previousPage keeps the page left, and pageIndex moves to the new one.
            previousPage = pageIndex--;
            slidePage(-1);
        }
    }

    public static void pageForward() {
        if (pageIndex < lastPageIndex) {
            previousPage = pageIndex++;
            slidePage(1);
        }
    }

    // The tab strip (Layout position 16, or 17 for the count tabs) slides by one tab while
    // state 70 runs: the new tab comes in pageSlide beside the one left
    private static void slidePage(final int direction) {
        // One tab wide, signed by direction.
        pageSlide = direction * LayoutTable.rects[325][5];
        // Layer 291 showing means the count tabs, strip 17; otherwise the picture tabs, strip 16.
        Layout.moveTo(RepaintManager.isVisible((short) 291) ? 17 : 16, LayoutTable.rects[325][3],
                LayoutTable.rects[325][3] - pageSlide, 300, (short) 2, (short) 70);
    }

    /** The description of the game chosen in the game list, for teams or for one player. */
    public static void loadGameText() {
        // The game list's ids start at FIRST_GAME: game 28 reads text 2.
        pageText = Flags.get(isAlternate() ? 22 : 20, gameListMenu[menuSelection] - FIRST_GAME);
    }

    public static void loadHelpText() {
        // Here the index is the game id itself.
        pageText = Flags.get(isAlternate() ? 22 : 20, gameId);
    }

    /** True when there is a list of more games; it is read once. */
    public static boolean hasExtraContent() {
        if (extraContent == 0) {
            // An empty list is kept as -1, so the script is read only once.
            extraContent = Animator.loadScript("/moregames").length > 0 ? 1 : -1;
        }
        return extraContent > 0;
    }

    public static boolean hasBanner() {
        return hasExtraContent();
    }

    // ---- saved progress: entry 0 bonus, 1 settings, 2 and 3 the saved stage of each route,
    // 4 progress ----

    public static void beginUpdate() {
        try {
            store = javax.microedition.rms.RecordStore.openRecordStore(STORE, true);
            // Records are padded to five, so entry n always finds record n + 1 (record ids start
            // at 1).
            while (store.getNumRecords() < ENTRIES) {
                store.addRecord(new byte[0], 0, 0);
            }
        } catch (Exception e) {
            // Without a store, refreshEntry returns and readEntry reads nothing until endUpdate.
            store = null;
        }
    }

    public static void endUpdate() {
        try {
            store.closeRecordStore();
        } catch (Exception ignored) {
        }
        store = null;
    }

    /** Writes the data of entry to the record store, if the registry says it holds data. */
    public static void refreshEntry(final short entry) {
        if (store == null) {
            return;
        }
        try {
            // The registry decides: an entry not enabled gets an empty record, whatever its
            // values.
            byte[] data = StateRegistry.isEnabled(entry) ? write(entry) : new byte[0];
            store.setRecord(entry + 1, data, 0, data.length);
        } catch (Exception ignored) {
        }
    }

    /** Puts the data of entry back to its start values and writes it as holding no data. */
    public static void resetEntry(final short entry) {
        resetEntryValues(entry);
        // The empty record is written only between beginUpdate and endUpdate; otherwise only the
        // values and the registry change.
        StateRegistry.disable(entry);
        refreshEntry(entry);
    }

    private static void resetEntryValues(final short entry) {
        switch (entry) {
            case 0:
                bonusTotal = 0;
                break;
            case 1:
                musicEnabled = soundEnabled = vibrationEnabled = true;
                break;
            case 2:
            case 3:
                resumeStageId = 0;
                savedGameId = 0;
                resumeStage = false;
                turnIndex = 0;
                break;
            case 4:
                for (int i = 0; i < GAME_COUNT; i++) {
                    // Only the first stage's games, 0 to 2, start open.
                    gameUnlocked[i] = i < 3;
                    gameFinished[i] = false;
                }
                for (int i = 0; i < MODE_COUNT; i++) {
                    modeCleared[i] = false;
                }
                for (int i = 0; i < MAX_PLAYERS; i++) {
                    playerNames[i] = "";
                    playerScores[i] = 0;
                }
                break;
        }
    }

    private static byte[] write(final int entry) throws java.io.IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
        // read must take the same fields in the same order, or every later value of the entry
        // comes out shifted.
        switch (entry) {
            case 0:
                out.writeInt(bonusTotal);
                break;
            case 1:
                out.writeBoolean(musicEnabled);
                out.writeBoolean(soundEnabled);
                out.writeBoolean(vibrationEnabled);
                out.writeInt(savedLanguage);
                out.writeUTF(savedName.toString());
                break;
            case 2:
            case 3:
                out.writeInt(resumeStageId);
                out.writeShort(savedGameId);
                // the party's players, with their pictures; whose turn it is, with the scores
                // of the players before in the round
                if (entry == 3) {
                    out.writeShort(playerCount);
                    for (int i = 0; i < MAX_PLAYERS; i++) {
                        out.writeUTF(playerNames[i]);
                        out.writeShort(playerAvatars[i]);
                    }
                    out.writeInt(turnIndex);
                    // Only the scores of the players before turnIndex are kept; read puts them
                    // back through turnOrder, which must then be the same.
                    for (int i = 0; i < turnIndex; i++) {
                        out.writeInt(playerScores[turnOrder[i]]);
                    }
                }
                break;
            case 4:
                for (int i = 0; i < GAME_COUNT; i++) {
                    out.writeBoolean(gameUnlocked[i]);
                    out.writeBoolean(gameFinished[i]);
                }
                for (int i = 0; i < MODE_COUNT; i++) {
                    out.writeBoolean(modeCleared[i]);
                }
                for (int i = 0; i < MAX_PLAYERS; i++) {
                    out.writeUTF(playerNames[i]);
                    out.writeInt(playerScores[i]);
                }
                break;
        }
        return bytes.toByteArray();
    }

    private static void read(final int entry, final java.io.DataInputStream in) throws java.io.IOException {
        switch (entry) {
            case 0:
                bonusTotal = in.readInt();
                break;
            case 1:
                musicEnabled = in.readBoolean();
                soundEnabled = in.readBoolean();
                vibrationEnabled = in.readBoolean();
                savedLanguage = in.readInt();
                savedName = new StyledText(in.readUTF());
                break;
            case 2:
            case 3:
                resumeStageId = in.readInt();
                savedGameId = in.readShort();
                // Reading either route's entry marks a saved stage to resume.
                resumeStage = true;
                if (entry == 3) {
                    playerCount = in.readShort();
                    for (int i = 0; i < MAX_PLAYERS; i++) {
                        playerNames[i] = in.readUTF();
                        playerAvatars[i] = in.readShort();
                        // -1 (no picture chosen) keeps the default avatar.
                        if (playerAvatars[i] >= 0) {
                            avatarIds[i] = playerAvatars[i];
                        }
                    }
                    turnIndex = in.readInt();
                    for (int i = 0; i < turnIndex; i++) {
                        playerScores[turnOrder[i]] = in.readInt();
                    }
                }
                break;
            case 4:
                for (int i = 0; i < GAME_COUNT; i++) {
                    gameUnlocked[i] = in.readBoolean();
                    gameFinished[i] = in.readBoolean();
                }
                for (int i = 0; i < MODE_COUNT; i++) {
                    modeCleared[i] = in.readBoolean();
                }
                for (int i = 0; i < MAX_PLAYERS; i++) {
                    playerNames[i] = in.readUTF();
                    playerScores[i] = in.readInt();
                }
                break;
        }
    }

    /** Reads every entry that holds data; the others keep their start values. */
    public static void load() {
        for (short entry = 0; entry < ENTRIES; entry++) {
            // Entries 1 to 3 keep their values when not stored, so the settings and saved stages
            // in memory stay; entries 0 and 4 go back to their start values first.
            if (entry != 1 && entry != 2 && entry != 3) {
                resetEntryValues(entry);
            }
        }
        beginUpdate();
        for (int entry = 0; entry < ENTRIES; entry++) {
            readEntry(entry);
        }
        endUpdate();
    }

    // Reads entry back, if it holds data
    private static void readEntry(final int entry) {
        try {
            byte[] data = store.getRecord(entry + 1);
            // Both the registry flag and a non-empty record are needed; a failed read leaves the
            // rest of the entry as it was.
            if (StateRegistry.isEnabled(entry) && data != null && data.length > 0) {
                read(entry, new java.io.DataInputStream(new java.io.ByteArrayInputStream(data)));
            }
        } catch (Exception ignored) {
        }
    }

    /** Puts what load read in force, and sets up the name entry in the language of the texts. */
    public static void restore() {
        applySettings();
        // The name entry's width comes from design row 267, as in columnX.
        MenuController.buildMenu((short) 0, 0, LayoutTable.rects[267][5], 0, (short) 0);
        menuVisible = true;
    }

    /** Writes every entry. */
    public static void save() {
        beginUpdate();
        for (short entry = 0; entry < ENTRIES; entry++) {
            refreshEntry(entry);
        }
        endUpdate();
    }

    /** Brings the menus up to date with the progress. */
    public static void refresh() {
        resetMenuState();
        prepareMainMenu();
    }

    // After the start's loading its two logos show (layers 3 and 4, rows 579 and 580), the first
    // over the second, each until its intro timer ends (states 46 and 47); once the intro is over,
    // the store read again (level 0) shows them no more
    public static void prepare() {
        if (introFinished) {
            // Once the intro is over, a later call shows no logo.
            return;
        }
        RepaintManager.show((short) 4);
        RepaintManager.show((short) 3);
        LayoutTable.play(579);
        LayoutTable.play(580);
        startIntroTimer();
        EventTimer.setSlot(19, (short) 47);
        // Slot 19 turns state 47 after 3000 ms, the two 1.5 s intros one after the other.
        EventTimer.startTimer(19, 3000L);
    }

    public static void resetProgress() {
        taskItem = 0;
    }

    public static StyledText copyOf(final String text) {
        return new StyledText(text);
    }

    public static StyledText copyOf(final StyledText text) {
        return new StyledText(text.length()).append(text);
    }

    public static StyledText numberText(final int value) {
        return new StyledText(String.valueOf(value));
    }

    public static StyledText charText(final char c) {
        return new StyledText(1).append(c);
    }

    // Replaces the contents of a buffer
    public static void setText(final StyledText text, final StyledText value) {
        // text and value must be different buffers; clearing text first would empty value too.
        text.setLength(0);
        text.append(value);
    }

    /** A stage is saved on either route. */
    public static boolean hasSavedGame() {
        return StateRegistry.isEnabled(2) || StateRegistry.isEnabled(3);
    }

    // The game types of the help are the stages' levels: a game is practised at its type's stage
    public static void selectDifficulty(final int level) {
        stageIndex = level;
    }

    // The game chosen in the help is set up as the way into a game sets it up, without the menu,
    // and played outside a run
    public static void openGameSetup() {
        playMode = 0;
        RepaintManager.hide((short) 262);
        loadGameInfo(gameId);
    }

    // Closes the letter grid: back to the keypad, keeping the name typed so far
    public static void closeList() {
        if (MenuController.getMode() == 1) {
            StyledText name = copyOf(MenuController.getSelection());
            MenuController.setMode((short) 0);
            MenuController.setSelection(name);
        }
        showLetterGrid(false);
        RepaintManager.show((short) 281);
    }

    // The game as the pause found it: its stage (the pause's help sets the stage of a game type)
    // and its input lock (the help page over the game saves its own in savedInputLocked)
    private static int pausedStage = 0;
    private static boolean pausedInputLocked = false;

    // The game's id, stage and input lock, before the pause changes them
    public static void savePauseState() {
        // While the pause is open, savedGameId holds the game's id, and preparePause puts it back
        // into gameId.
        savedGameId = gameId;
        pausedStage = stageIndex;
        pausedInputLocked = inputLocked;
    }

    // The pause's entries (more games only where there is a list of them); the game's id and
    // stage are back as the pause found them, whatever its help chose
    public static void preparePause() {
        pauseMenu = hasExtraContent() ? new int[]{10, 4, 6, 8, 9} : new int[]{10, 4, 6, 9};
        gameId = savedGameId;
        stageIndex = pausedStage;
    }

    public static void showPause() {
    }

    // The pause's layers go; its stage and the game's input lock are back for 613 to restore
    public static void closePause() {
        hidePopup();
        popup = false;
        stageIndex = pausedStage;
        // The lock found at the pause goes to savedInputLocked.
        savedInputLocked = pausedInputLocked;
    }

    // Leaving the game: its clock stops and input is open again
    public static void resetHandler() {
        // Clearing the fixed timer slot stops the clock.
        EventTimer.resetFixedSlot();
        inputLocked = false;
        overlayActive = false;
    }
}
