/*
 * Turns numeric script ids into game behaviour. checkCondition answers a condition id with a
 * boolean, read from shared static fields such as screenMode, gameId and timeLeft, or from module
 * queries. runAction performs an action id by passing it through nine switches in turn, and those
 * steps write the same fields that the conditions read. runEventAction holds a second set of steps
 * for many of the same action ids: it hides layers that runAction showed or activated, restores
 * flags and records counts. Ids with no case do nothing, and unknown conditions return false. The
 * paint and command methods at the end forward straight to ScreenPainter and ActionSequences.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import modules.Animator;
import modules.Controls;
import modules.EventTimer;
import modules.Flags;
import modules.Layout;
import modules.LayoutTable;
import modules.MenuController;
import modules.Panel;
import modules.PageLayout;
import modules.ProgressTimer;
import modules.RepaintManager;
import modules.cMIDlet;

/*
* Script event handler: evaluates script conditions and runs script actions.
*/
public class ScriptEventHandler extends GameState {

    /**
     * Check conditions and return result
     */
    public final boolean checkCondition(int condition) {
        // result starts false, so a condition id with no case returns false. Examples are 0 to 3,
        // 104, 115, 127, ids above 131 and negative ids.
        boolean result = false;

        // Several ids share one test, so a script may use any of them. timeLeft <= 0 is 16, 28,
        // 61, 71, 74, 79 and 80. playMode == 0 is 24 and 25, Gauge.isFull() is 21 and 49, and
        // multiPlayer is 20 and 66. Screen mode 8 or 9 is 8 and 124. StageScreen.isFinished() is
        // 72 and 76, and isFailed() is 73 and 75. Editing one of these cases changes only the
        // scripts that use that id.
        switch (condition) {
            case 4: // item count == 0
                // True only when buildDisplayText() yields zero characters. Action 381 stores the
                // same text as the current player's name, so this id can stop an empty name from
                // being taken.
                result = MenuController.buildDisplayText().length() == 0;
                break;
            case 5: // music allowed
                result = isMusicAllowed();
                break;
            case 6: // screenMode == 2 || screenMode == 3
                // screenMode is written through setScreenMode by the actions below. The literal
                // modes they pass are 0, 2, 3, 4, 5, 7, 8 and 9. Actions 613, 162, 238 and 1747
                // restore a saved mode instead.
                result = screenMode == 2 || screenMode == 3;
                break;
            case 7: // screenMode == 4 || 5 || 10
                result = screenMode == 4 || screenMode == 5 || screenMode == 10;
                break;
            case 8: // screenMode == 8 || 9
                result = screenMode == 8 || screenMode == 9;
                break;
            case 9: // pointer available
                result = Controls.hasPointer();
                break;
            case 10: // answerYes
                result = answerYes;
                break;
            case 11: // autoPlay
                result = autoPlay;
                break;
            case 12: // stageIndex >= STAGE_COUNT
                // Action 77 raises stageIndex by one each time the mode passes the second mode of
                // a stage. This turns true on the first step past the last stage.
                result = stageIndex >= STAGE_COUNT;
                break;
            case 13: // !stageSelectOpen
                result = !stageSelectOpen;
                break;
            case 14: // gameId == 5
                result = gameId == 5;
                break;
            case 15: // gameId == 4
                result = gameId == 4;
                break;
            case 16: // timeLeft <= 0
                // The test uses <= rather than ==, so a negative timeLeft also counts as expired.
                // Action 316 clamps such a value back to 0.
                result = timeLeft <= 0;
                break;
            case 17: // round won
                result = isRoundWon();
                break;
            case 18: // game over
                result = isGameOver();
                break;
            case 19: // can continue
                result = canContinue();
                break;
            case 20: // multiPlayer
                result = multiPlayer;
                break;
            case 21: // gauge full
                // The gauge is filled by actions 67, 125, 126 and 281 and cleared by Gauge.reset
                // in 123, 246 and 280.
                result = Gauge.isFull();
                break;
            case 22: // attemptsLeft <= 0
                // attemptsLeft is set to 6 by action 67 and to 1 by action 68. Nothing in this
                // class counts it down.
                result = attemptsLeft <= 0;
                break;
            case 23: // playMode == 1
                result = playMode == 1;
                break;
            case 24: // playMode == 0
                result = playMode == 0;
                break;
            case 25: // playMode == 0
                result = playMode == 0;
                break;
            case 26: // playMode == 1 && canContinue() && !Gauge.isFull() && attemptsLeft > 0
                // && stops at the first false term, so canContinue() and Gauge.isFull() are called
                // only when playMode is 1. For example, playMode 1, a round that can continue, a
                // gauge that is not full and attemptsLeft 0 give false. Id 48 covers the last two
                // terms the other way round.
                result = playMode == 1 && canContinue() && !Gauge.isFull() && attemptsLeft > 0;
                break;
            case 27: // last round
                result = isLastRound();
                break;
            case 28: // timeLeft <= 0
                result = timeLeft <= 0;
                break;
            case 29: // cursor > rowEnd[rowIndex]
                // rowIndex must index rowEnd. Take rows built by actions 507 to 511 as items 0 to
                // 2 and 3 to 4. With rowIndex 0 and cursor 3 this is true, because the cursor has
                // moved past the last item of row 0.
                result = cursor > rowEnd[rowIndex];
                break;
            case 30: // cursor < rowStart[rowIndex]
                // This mirrors id 29. With the same rows, rowIndex 1 (items 3 to 4) and cursor 2,
                // the cursor lies before the row's first item, so this is true.
                result = cursor < rowStart[rowIndex];
                break;
            case 31: // autoPlay || isStageCleared()
                // When autoPlay is set by action 59, isStageCleared() is not called at all. Id 83
                // uses the same shortcut for isStageSolved().
                if (autoPlay) result = true;
                else result = isStageCleared();
                break;
            case 32: // !inputLocked
                result = !inputLocked;
                break;
            case 33: // always true
                result = true;
                break;
            case 34: // introStep == 4
                result = introStep == 4;
                break;
            case 35: // introStep == 1
                result = introStep == 1;
                break;
            case 36: // introStep == 2
                result = introStep == 2;
                break;
            case 37: // introStep == 3
                result = introStep == 3;
                break;
            case 38: // team game
                result = isTeamGame();
                break;
            case 39: // single language
                result = Flags.hasSingleLanguage();
                break;
            case 40: // always false
                result = false;
                break;
            case 41: // always true
                result = true;
                break;
            case 42: // always false
                result = false;
                break;
            case 43: // tutorialPage == 2 && isTutorialDone()
                // Because of &&, isTutorialDone() runs only on tutorial page 2. Action 215 sets
                // the page to 0 and action 221 advances it.
                result = tutorialPage == 2 && isTutorialDone();
                break;
            case 44: // tutorialStep < 7
                // tutorialStep is -1 after actions 215 and 221 and counts up in 218 and 219.
                // Action 228 sets it to 2 * stageIndex + 1, so stageIndex 3 gives 7 and this reads
                // false.
                result = tutorialStep < 7;
                break;
            case 45: // stageHintPending[stageIndex] && !menuOpen && !multiPlayer && hintsEnabled
                // The array is read first, so stageIndex must index stageHintPending even when a
                // later term would be false. runEventAction 229 clears the entry for the current
                // stage, after which this id is false for that stage.
                result = stageHintPending[stageIndex] && !menuOpen && !multiPlayer && hintsEnabled;
                break;
            case 46: // panel open
                result = Panel.isOpen();
                break;
            case 47: // !overlayActive && !inputLocked
                // Either flag alone makes this false. Actions 236 and 315 raise both flags, while
                // 238, 318, 323 and runEventAction 315 lower both. Actions 166 and 606 raise only
                // inputLocked.
                result = !overlayActive && !inputLocked;
                break;
            case 48: // attemptsLeft <= 0 || Gauge.isFull()
                // True as soon as attempts run out or the gauge fills. This is the reverse of the
                // last two terms of id 26.
                result = attemptsLeft <= 0 || Gauge.isFull();
                break;
            case 49: // gauge full
                result = Gauge.isFull();
                break;
            case 50: // next player exists
                result = hasNextPlayer();
                break;
            case 51: // game finished
                // The current gameId is passed, so the answer follows the last game chosen by
                // actions such as 577, 652, 362 or 359.
                result = isGameFinished(gameId);
                break;
            case 52: // savedBonusCount != 0
                // savedBonusCount is copied from bonusCount only in action 192. This id reflects
                // the count at that copy, not later changes to bonusCount.
                result = savedBonusCount != 0;
                break;
            case 53: // stageIndex == 0
                // Each stage index 0 to 3 has its own id, 53 to 56. Higher stage indexes have no
                // id here and can only be caught through id 12.
                result = stageIndex == 0;
                break;
            case 54: // stageIndex == 1
                result = stageIndex == 1;
                break;
            case 55: // stageIndex == 2
                result = stageIndex == 2;
                break;
            case 56: // stageIndex == 3
                result = stageIndex == 3;
                break;
            case 57: // gameId == 6
                result = gameId == 6;
                break;
            case 58: // gameId == 7
                result = gameId == 7;
                break;
            case 59: // gameId == 8
                result = gameId == 8;
                break;
            case 60: // menu context
                result = isMenuContext();
                break;
            case 61: // timeLeft <= 0
                result = timeLeft <= 0;
                break;
            case 62: // gameId == 13
                result = gameId == 13;
                break;
            case 63: // playerScores[playerIndex] > 0
                // playerIndex must index playerScores. Scores are written from timeLeft by actions
                // such as 95, 143, 430 and 316, and set to 0 by others, so a positive value means
                // time was left when the round ended.
                result = playerScores[playerIndex] > 0;
                break;
            case 64: // gameUnlocked[gameId]
                // gameId must be a valid index into gameUnlocked when this id is checked.
                result = gameUnlocked[gameId];
                break;
            case 65: // bonusTotal >= 4
                // bonusTotal is summed in runEventAction 285 from bonusCount. For example, three
                // rounds with bonusCount 1, 2 and 1 reach 4, and this turns true.
                result = bonusTotal >= 4;
                break;
            case 66: // multiPlayer
                result = multiPlayer;
                break;
            case 67: // screenMode == 5 || 3 || 1 || 7 || 8
                result = screenMode == 5 || screenMode == 3 || screenMode == 1 || screenMode == 7 || screenMode == 8;
                break;
            case 68: // playerIndex < playerCount
                // Action 691 sets playerCount to 1 and playerIndex to 0, and action 381 adds one
                // to playerIndex for each name it stores. With playerCount 3, three calls of 381
                // bring playerIndex to 3 and this turns false.
                result = playerIndex < playerCount;
                break;
            case 69: // saved game exists
                result = hasSavedGame();
                break;
            case 70: // gameId == 3
                result = gameId == 3;
                break;
            case 71: // timeLeft <= 0
                result = timeLeft <= 0;
                break;
            case 72: // stage screen finished
                result = StageScreen.isFinished();
                break;
            case 73: // stage screen failed
                result = StageScreen.isFailed();
                break;
            case 74: // timeLeft <= 0
                result = timeLeft <= 0;
                break;
            case 75: // stage screen failed
                result = StageScreen.isFailed();
                break;
            case 76: // stage screen finished
                result = StageScreen.isFinished();
                break;
            case 77: // bonusCount == 1
                result = bonusCount == 1;
                break;
            case 78: // isTeamGame() && challengeActive
                result = isTeamGame() && challengeActive;
                break;
            case 79: // timeLeft <= 0
                result = timeLeft <= 0;
                break;
            case 80: // timeLeft <= 0
                result = timeLeft <= 0;
                break;
            case 81: // board full
                result = isBoardFull();
                break;
            case 82: // gameId == 9
                result = gameId == 9;
                break;
            case 83: // autoPlay || isStageSolved()
                if (autoPlay) result = true;
                else result = isStageSolved();
                break;
            case 84: // canAddItem(itemCounter) && isItemValid(itemCounter)
                // Because of &&, isItemValid is asked only after canAddItem agrees. Both take
                // itemCounter, the position that actions 507 to 512 move while rows are built.
                result = canAddItem(itemCounter) && isItemValid(itemCounter);
                break;
            case 85: // isItemValid(itemCounter)
                result = isItemValid(itemCounter);
                break;
            case 86: // main menu has entry 8
                // Ids 86 to 94 pass one entry id and the whole mainMenu to hasMenuEntry. The same
                // entry ids are passed to showMenu(mainMenu, n) by actions such as 547, 548, 550,
                // 589 and 675.
                result = hasMenuEntry(8, mainMenu);
                break;
            case 87: // main menu has entry 3
                result = hasMenuEntry(3, mainMenu);
                break;
            case 88: // main menu has entry 6
                result = hasMenuEntry(6, mainMenu);
                break;
            case 89: // main menu has entry 7
                result = hasMenuEntry(7, mainMenu);
                break;
            case 90: // main menu has entry 5
                result = hasMenuEntry(5, mainMenu);
                break;
            case 91: // main menu has entry 1
                result = hasMenuEntry(1, mainMenu);
                break;
            case 92: // main menu has entry 0
                result = hasMenuEntry(0, mainMenu);
                break;
            case 93: // main menu has entry 4
                result = hasMenuEntry(4, mainMenu);
                break;
            case 94: // main menu has entry 2
                result = hasMenuEntry(2, mainMenu);
                break;
            case 95: // stageConfirmed
                // Action 355 clears stageConfirmed when the stage grid opens, and action 375 sets
                // it.
                result = stageConfirmed;
                break;
            case 96: // play menu has entry 19
                result = hasMenuEntry(19, playMenu);
                break;
            case 97: // play menu has entry 21
                result = hasMenuEntry(21, playMenu);
                break;
            case 98: // play menu has entry 20
                result = hasMenuEntry(20, playMenu);
                break;
            case 99: // game type menu has entry 25
                result = hasMenuEntry(25, gameTypeMenu);
                break;
            case 100: // game type menu has entry 22
                result = hasMenuEntry(22, gameTypeMenu);
                break;
            case 101: // game type menu has entry 24
                result = hasMenuEntry(24, gameTypeMenu);
                break;
            case 102: // game type menu has entry 23
                result = hasMenuEntry(23, gameTypeMenu);
                break;
            case 103: // optionsMenu[menuSelection] == 14
                // menuSelection must index optionsMenu. This compares the entry id at the selected
                // position, whereas ids 86 to 102 hand an entry id and a whole list to
                // hasMenuEntry. Action 598 selects entry 18, which id 108 tests.
                result = optionsMenu[menuSelection] == 14;
                break;
            case 105: // optionsMenu[menuSelection] == 17
                result = optionsMenu[menuSelection] == 17;
                break;
            case 106: // optionsMenu[menuSelection] == 16
                result = optionsMenu[menuSelection] == 16;
                break;
            case 107: // optionsMenu[menuSelection] == 15
                result = optionsMenu[menuSelection] == 15;
                break;
            case 108: // optionsMenu[menuSelection] == 18
                result = optionsMenu[menuSelection] == 18;
                break;
            case 109: // pause menu has entry 10
                // Pause menu entries 4, 6, 8 and 9 are the ones actions 664 and 625 and
                // runEventAction 621 and 622 pass to showMenu(pauseMenu, n).
                result = hasMenuEntry(10, pauseMenu);
                break;
            case 110: // pause menu has entry 4
                result = hasMenuEntry(4, pauseMenu);
                break;
            case 111: // pause menu has entry 6
                result = hasMenuEntry(6, pauseMenu);
                break;
            case 112: // pause menu has entry 9
                result = hasMenuEntry(9, pauseMenu);
                break;
            case 113: // pause menu has entry 8
                result = hasMenuEntry(8, pauseMenu);
                break;
            case 114: // pauseOptionsMenu[menuSelection] == 14
                // This is the same per-position test for pauseOptionsMenu, with entry ids 14, 15
                // and 16. menuSelection must index that array.
                result = pauseOptionsMenu[menuSelection] == 14;
                break;
            case 116: // pauseOptionsMenu[menuSelection] == 16
                result = pauseOptionsMenu[menuSelection] == 16;
                break;
            case 117: // pauseOptionsMenu[menuSelection] == 15
                result = pauseOptionsMenu[menuSelection] == 15;
                break;
            case 118: // singleMenu[menuSelection] == 11
                // Ids 118, 119, 121 and 122 read the entry at menuSelection in singleMenu or
                // multiMenu. These lists are opened by actions 680 and 691.
                result = singleMenu[menuSelection] == 11;
                break;
            case 119: // singleMenu[menuSelection] == 10
                result = singleMenu[menuSelection] == 10;
                break;
            case 120: // first page
                result = isFirstPage();
                break;
            case 121: // multiMenu[menuSelection] == 11
                result = multiMenu[menuSelection] == 11;
                break;
            case 122: // multiMenu[menuSelection] == 10
                result = multiMenu[menuSelection] == 10;
                break;
            case 123: // last page
                result = isLastPage();
                break;
            case 124: // screenMode == 8 || 9
                result = screenMode == 8 || screenMode == 9;
                break;
            case 125: // layout moving
                result = Layout.isMoving();
                break;
            case 126: // always false
                result = false;
                break;
            case 128: // screenMode == 10
                result = screenMode == 10;
                break;
            case 129: // any of layers 26, 24, 46 visible
                // Any one of the three layers showing is enough. They are the layer ids passed to
                // PageLayout.open: 24 by action 528, 26 by 559, 560, 572 and their pop-up forms,
                // and 46 by the help page in 161.
                result = RepaintManager.isVisible((short) 26) || RepaintManager.isVisible((short) 24) || RepaintManager.isVisible((short) 46);
                break;
            case 130: // PageLayout.getPage() < PageLayout.getPageCount()
                // This compares the two PageLayout values as they are. For example, getPage() 2
                // with getPageCount() 3 gives true, and equal values give false. Actions 736 and
                // 737 change the page.
                result = PageLayout.getPage() < PageLayout.getPageCount();
                break;
            case 131: // PageLayout.getPage() != 1
                result = PageLayout.getPage() != 1;
                break;
            default:
                break;
        }
        // Evaluating a condition writes no field of this class. Any change comes only from the
        // module methods a case calls.
        return result;
    }

    /**
     * Execute event actions
     */
    public final void runAction(int action) {
        switch (action) {
            // runAction passes the same id through nine switches in a fixed order: this one and
            // the three after it, runTutorialResultsAndBriefingAction, runBoardAndBuilderAction,
            // runSequenceQuizAndChallengeAction, the one after them and runExtraAction. An id is
            // expected to match in at most one of them, so moving a case between switches changes
            // when it runs relative to the others.
            case 197:
                gameStarted = false;
                Controls.setEnabled(false);
                RepaintManager.resetAll();
                ProgressTimer.begin((short) 0);
                resetMenuState();
                break;
            case 198:
                RepaintManager.hide((short) 263);
                RepaintManager.hide((short) 17);
                RepaintManager.hide((short) 16);
                Controls.resetKeys();
                playMusic(0);
                RepaintManager.show((short) 2);
                setScreenMode(0);
                break;
            case 200:
                RepaintManager.hide((short) 263);
                playMusic(3);
                setSoundEnabled(false);
                break;
            case 201:
                setSoundEnabled(true);
                break;
            case 202:
                setScreenMode(0);
                gameStarted = true;
                RepaintManager.hide((short) 17);
                RepaintManager.hide((short) 16);
                gameMode = 7;
                showDialog((short) 3);
                break;
            case 203:
                showDialog((short) 4);
                break;
            case 206:
                setScreenMode(0);
                ProgressTimer.beginTimed((short) 45, 0, true);
                break;
            case 208:
                playMusic(4);
                introSkipped = false;
                break;
            case 209:
                introSkipped = true;
                break;
            case 210:
                introFinished = true;
                break;
            case 211:
                setScreenMode(0);
                ProgressTimer.beginTimed((short) 7, 2000, true);
                break;
            case 212:
                pendingCommand = 18;
                break;
        }

        // The second switch covers the text grid, name and player-count entry, the pause pair, the
        // sliding panels and page turns.
        switch (action) {
            case 4:
                MenuController.handleKey(15);
                // previousListIndex keeps where the highlight came from, and -1 means it did not
                // move. For example, listIndex 3 gives previous 3 and new index 2, while listIndex
                // 0 stays 0 with previous -1.
                if (listIndex > 0) {
                    previousListIndex = listIndex;
                    listIndex--;
                } else {
                    previousListIndex = -1;
                }
                RepaintManager.refresh((short) 270);
                break;
            case 5:
                MenuController.handleKey(16);
                // The upper bound is the last letter of the grid's page; at it listIndex stays and
                // previousListIndex becomes -1.
                if (listIndex < MenuController.getCurrentItems().length() - 1) {
                    previousListIndex = listIndex;
                    listIndex++;
                } else {
                    previousListIndex = -1;
                }
                RepaintManager.refresh((short) 270);
                break;
            case 6:
                // Ids 6 and 7 send keys 13 and 14 and then copy MenuController's row into
                // listIndex instead of stepping it. -1 marks the move as a jump with no previous
                // cell.
                MenuController.handleKey(13);
                listIndex = (short) MenuController.getRow();
                previousListIndex = -1;
                RepaintManager.refresh((short) 272);
                RepaintManager.refresh((short) 270);
                break;
            case 7:
                MenuController.handleKey(14);
                listIndex = (short) MenuController.getRow();
                previousListIndex = -1;
                RepaintManager.refresh((short) 272);
                RepaintManager.refresh((short) 270);
                break;
            case 9:
                // Ids 9 to 21 and 44 only forward a key code to MenuController.handleKey. The
                // mapping is not in order: 18 sends 1, 19 sends 9 and 21 sends 17.
                MenuController.handleKey(12);
                break;
            case 10:
                MenuController.handleKey(11);
                break;
            case 11:
                MenuController.handleKey(2);
                break;
            case 12:
                MenuController.handleKey(3);
                break;
            case 13:
                MenuController.handleKey(4);
                break;
            case 14:
                MenuController.handleKey(5);
                break;
            case 15:
                MenuController.handleKey(6);
                break;
            case 16:
                MenuController.handleKey(7);
                break;
            case 17:
                MenuController.handleKey(8);
                break;
            case 18:
                MenuController.handleKey(1);
                break;
            case 19:
                MenuController.handleKey(9);
                break;
            case 20:
                MenuController.handleKey(10);
                break;
            case 21:
                MenuController.handleKey(17);
                break;
            case 24:
                RepaintManager.refresh((short) 281);
                break;
            case 25:
                RepaintManager.refresh((short) 281);
                // Id 25 refreshes layer 281 and closes the list. Id 30 first cancels through
                // MenuController, then closes, shows 281 and flushes keys. Id 33 only closes.
                closeList();
                break;
            case 26:
                // This applies only in MenuController mode 1. At the last column, timer slot 3
                // starts with delay 0, otherwise with 300, and layer 277 is shown unless the
                // column is 0. For example, with columnCount 4, column 3 gives delay 0 and shows
                // 277, while column 0 gives 300 and leaves 277 alone.
                if (MenuController.getMode() == 1) {
                    if (MenuController.getColumn() == MenuController.getColumnCount() - 1) {
                        EventTimer.startTimer(3, 0L);
                    } else {
                        EventTimer.startTimer(3, 300L);
                    }
                    RepaintManager.activate((short) 273, (short) 24, false);
                    if (MenuController.getColumn() != 0) {
                        RepaintManager.show((short) 277);
                    }
                }
                break;
            case 27:
                // This mirrors id 26. Column 0 gives delay 0, and layer 274 is shown at any column
                // except the last.
                if (MenuController.getMode() == 1) {
                    if (MenuController.getColumn() == 0) {
                        EventTimer.startTimer(3, 0L);
                    } else {
                        EventTimer.startTimer(3, 300L);
                    }
                    RepaintManager.activate((short) 276, (short) 24, false);
                    if (MenuController.getColumn() != MenuController.getColumnCount() - 1) {
                        RepaintManager.show((short) 274);
                    }
                }
                break;
            case 30:
                MenuController.cancelOrRemove();
                closeList();
                RepaintManager.show((short) 281);
                Controls.flushKeys();
                break;
            case 33:
                closeList();
                break;
            case 34:
                setScreenMode(2);
                break;
            case 35:
                setScreenMode(4);
                break;
            case 44:
                MenuController.handleKey(20);
                break;
            case 46:
                Controls.resetKeys();
                RepaintManager.hide((short) 1);
                break;
            case 213:
                ActionSequences.leaveMainMenu();
                // The menu's rows are unloaded before Controls is marked dirty, so the control
                // state is rebuilt after that.
                Controls.dirty = true;
                break;
            case 378:
                // Name entry starts again from player 0, after ProgressTimer step 17 has begun.
                setScreenMode(0);
                ProgressTimer.begin((short) 17);
                playerIndex = 0;
                startNameEntry();
                break;
            case 379:
                // Id 379 shows layers 292, 283 and 285 and hides 284. Ids 386 and 390 reverse this
                // by hiding 283, or 283 and 285, and showing 284.
                RepaintManager.show((short) 292);
                showNameEntry();
                RepaintManager.show((short) 283);
                RepaintManager.show((short) 285);
                RepaintManager.hide((short) 284);
                break;
            case 381:
                // The picture tab chosen (pageIndex) becomes the player's picture in avatarIds, which
                // the painters draw by player, and playerIndex indexes all the player arrays.
                // playerIndex is advanced only after the entry is stored.
                avatarIds[playerIndex] = (short) pageIndex;
                playerAvatars[playerIndex] = avatarIds[playerIndex];
                playerIcons[playerIndex] = getAvatarIcon(playerAvatars[playerIndex]);
                playerNames[playerIndex] = MenuController.buildDisplayText().toString();
                playerIndex++;
                break;
            case 382:
                // playerIndex steps back one place from where action 381 left it. The
                // MenuController capacity becomes 20, where 384 set 9. Play then starts as
                // multi-player with step 19 or as single player with step 18.
                playMode = 0;
                playerIndex--;
                setScreenMode(0);
                MenuController.setCapacity(20);
                if (multiPlayer) {
                    startMultiPlayer();
                    ProgressTimer.begin((short) 19);
                } else {
                    startSinglePlayer();
                    ProgressTimer.begin((short) 18);
                }
                break;
            case 383:
                ActionSequences.afterNames();
                // The ActionSequences step runs before confirmNames.
                confirmNames();
                break;
            case 384:
                Controls.resetKeys();
                // Layout slot 16 takes its position from LayoutTable.rects[325][3]. Action 393
                // uses the same table cell for slot 17.
                Layout.setPosition(16, LayoutTable.rects[325][3]);
                clearNameEntry();
                layoutNameEntry();
                MenuController.reset();
                MenuController.setCapacity(9);
                // In multi-player the title is text (19,19), a separator and the one-based player
                // number, so playerIndex 0 shows 1. Single play uses text (19,18) alone.
                if (multiPlayer) {
                    MenuController.setSelection(Flags.get(19, 19).append(Strings.separator).append(playerIndex + 1));
                } else {
                    MenuController.setSelection(Flags.get(19, 18));
                }
                break;
            case 386:
                RepaintManager.hide((short) 283);
                Controls.setMode((short) 2);
                setScreenMode(3);
                prepareNameInput();
                RepaintManager.show((short) 284);
                layoutNameInput();
                break;
            case 387:
                // Ids 387 and 388 change option 16 and re-activate layer 292 with animation 70,
                // and 388 resets the option to sliderDefault. Ids 395 and 396 do the same for
                // option 17 and layer 291.
                decreaseOption(16);
                RepaintManager.activate((short) 292, (short) 70, true);
                break;
            case 388:
                setOption(16, sliderDefault);
                RepaintManager.activate((short) 292, (short) 70, true);
                break;
            case 389:
                RepaintManager.hide((short) 289);
                RepaintManager.hide((short) 287);
                break;
            case 390:
                clearNameEntry();
                RepaintManager.hide((short) 283);
                RepaintManager.hide((short) 285);
                RepaintManager.show((short) 284);
                break;
            case 393:
                Controls.resetKeys();
                setScreenMode(3);
                Layout.setPosition(17, LayoutTable.rects[325][3]);
                layoutNameInput();
                prepareCountInput();
                RepaintManager.show((short) 291);
                RepaintManager.show((short) 282);
                RepaintManager.show((short) 286);
                break;
            case 395:
                // The option is set to the last index of sliderSteps. For example, five steps give
                // 4.
                setOption(17, sliderSteps.length - 1);
                RepaintManager.activate((short) 291, (short) 70, true);
                break;
            case 396:
                decreaseOption(17);
                RepaintManager.activate((short) 291, (short) 70, true);
                break;
            case 397:
                RepaintManager.hide((short) 291);
                RepaintManager.hide((short) 282);
                RepaintManager.hide((short) 286);
                // The count tab chosen (pageIndex 0 means two players), so playerCount is always at
                // least 2, which keeps startGaugeValues[playerCount - 2] in range (actions 67, 125).
                playerCount = (short) (pageIndex + 2);
                // playerCount must be written before applyPlayerCount runs, because the call comes
                // after the assignment.
                applyPlayerCount();
                break;
            case 398:
                clearNameEntry();
                RepaintManager.hide((short) 283);
                RepaintManager.hide((short) 285);
                // Two arguments are pushed in order before the format: playerIndex, then
                // playerIndex + 1. For example, playerIndex 2 pushes the numbers 2 and 3.
                // runEventAction 398 hides layer 280, which is shown here.
                Strings.pushArg(Flags.get(19, 19).append(Strings.separator).append(playerIndex));
                Strings.pushArg(Flags.get(19, 19).append(Strings.separator).append(playerIndex + 1));
                summaryText = Strings.format(Flags.get(19, 22));
                setScreenMode(3);
                RepaintManager.show((short) 280);
                Controls.resetKeys();
                break;
            case 400:
                pendingCommand = 15;
                break;
            case 532:
                setScreenMode(0);
                ProgressTimer.begin((short) 5);
                break;
            case 693:
                RepaintManager.refreshAll();
                break;
            case 697:
                pageBack();
                break;
            case 698:
                pageForward();
                break;
            case 704:
                // The countdown stops at 0 and never goes below it here, and it does not move
                // while paused. For example, 3 becomes 2, 1, 0 and then stays 0. Slot 2 is
                // re-armed with 1300 in every case, as in actions 137, 319 and 502.
                if (!paused && timeLeft > 0) {
                    timeLeft--;
                }
                EventTimer.startTimer(2, 1300L);
                RepaintManager.refresh((short) 189);
                break;
            case 715:
                // Slot 5 is bound to 92 and started with 1000. Layer 0, which 719 shows and 716
                // hides, is refreshed.
                EventTimer.setSlot(5, (short) 92);
                EventTimer.startTimer(5, 1000L);
                RepaintManager.refresh((short) 0);
                break;
            case 716:
                Controls.unlock();
                // This restores what 719 saved: gameMode from pausedGameMode and sound from
                // savedSoundEnabled. If 716 runs without an earlier 719, both fields keep whatever
                // they held before.
                gameMode = pausedGameMode;
                RepaintManager.hide((short) 0);
                setSoundEnabled(savedSoundEnabled);
                Controls.setEnabled(true);
                paused = false;
                Controls.resetKeys();
                Controls.flushKeys();
                break;
            case 719:
                // pausedGameMode is taken before gameMode becomes 12, and savedSoundEnabled is
                // read before sound is switched off. Swapping either pair would save 12 or false,
                // and 716 would restore that value. currentMusic is read before stopSounds.
                pausedGameMode = gameMode;
                gameMode = 12;
                Controls.setEnabled(false);
                paused = true;
                Controls.lock();
                savedSoundEnabled = isSoundEnabled();
                setSoundEnabled(false);
                currentMusic = getCurrentMusic();
                stopSounds();
                RepaintManager.show((short) 0);
                Controls.resetKeys();
                break;
            case 722:
                // The cases 722 to 731 differ only in the layer they animate. Panel 1 slides from
                // its current position to column 4 of the leftSlot row over 400 ms.
                Layout.moveTo(1, Layout.getMetric(1), LayoutTable.rects[leftSlot][4], 400, (short) 2, (short) 34);
                RepaintManager.activate((short) 11, (short) 34, true);
                break;
            case 723:
                Layout.moveTo(1, Layout.getMetric(1), LayoutTable.rects[leftSlot][4], 400, (short) 2, (short) 34);
                RepaintManager.activate((short) 7, (short) 34, true);
                break;
            case 724:
                Layout.moveTo(1, Layout.getMetric(1), LayoutTable.rects[leftSlot][4], 400, (short) 2, (short) 34);
                RepaintManager.activate((short) 13, (short) 34, true);
                break;
            case 725:
                Layout.moveTo(1, Layout.getMetric(1), LayoutTable.rects[leftSlot][4], 400, (short) 2, (short) 34);
                // Id 725 makes the same slide as 722 but activates no layer. Id 729 does the same
                // for panel 2.
                break;
            case 726:
                Layout.moveTo(1, Layout.getMetric(1), LayoutTable.rects[leftSlot][4], 400, (short) 2, (short) 34);
                RepaintManager.activate((short) 8, (short) 34, true);
                break;
            case 728:
                // Panel 2 slides the same way to column 4 of rightSlot, tied to animation
                // 33.
                Layout.moveTo(2, Layout.getMetric(2), LayoutTable.rects[rightSlot][4], 400, (short) 2, (short) 33);
                RepaintManager.activate((short) 12, (short) 33, true);
                break;
            case 729:
                Layout.moveTo(2, Layout.getMetric(2), LayoutTable.rects[rightSlot][4], 400, (short) 2, (short) 33);
                break;
            case 731:
                Layout.moveTo(2, Layout.getMetric(2), LayoutTable.rects[rightSlot][4], 400, (short) 2, (short) 33);
                RepaintManager.activate((short) 10, (short) 33, true);
                break;
            case 736:
                // Ids 736 and 737 turn the PageLayout page forward or back, and then reset keys.
                // Conditions 130 and 131 read the page these leave.
                PageLayout.nextPage();
                Controls.resetKeys();
                break;
            case 737:
                PageLayout.previousPage();
                Controls.resetKeys();
                break;
        }

        // The third switch covers auto play, the stage mode cycle, the panel, the main menu lists,
        // options, language and their pop-up forms.
        switch (action) {
            case 59:
                playMusic(10);
                // Setting autoPlay makes conditions 11, 31 and 83 true. Action 62 clears it.
                autoPlay = true;
                startAutoPlay();
                break;
            case 62:
                autoPlay = false;
                stopAutoPlay();
                break;
            case 67:
                if (isTeamGame()) {
                    // A team game uses bonusCount 3 and gauge 45, the same 45 that action 126
                    // passes to Gauge.init. Otherwise, playerCount 2 reads startGaugeValues[0] and
                    // 3 reads startGaugeValues[1].
                    bonusCount = 3;
                    Gauge.add(45);
                } else {
                    Gauge.add(startGaugeValues[playerCount - 2]);
                }
                attemptsLeft = 6;
                break;
            case 68:
                attemptsLeft = 1;
                break;
            case 74:
                // Id 74 only counts frames. Action 77 acts only at 29 and then resets to 0, so 74
                // must run between the checks of 77 for the mode to move on.
                frameCounter++;
                break;
            case 76:
                stageIndex = 0;
                // The stage modes are 12 to 19, two a stage: 12 + 2 * stage and the one after it.
                gameMode = 12 + 2 * stageIndex;
                frameCounter = 0;
                break;
            case 77:
                // Every 30 frames (frameCounter 0 to 29) the mode moves on. Once it passes the
                // second mode of the stage, stageIndex goes up. Example: in stage 0, modes 12 and
                // 13 show, then 14 moves to stage 1.
                if (frameCounter == 29) {
                    frameCounter = 0;
                    if (++gameMode > 12 + 2 * stageIndex + 1) {
                        stageIndex++;
                    }
                }
                break;
            case 231:
                setScreenMode(0);
                ProgressTimer.begin((short) 37);
                break;
            case 233:
                // The panel opens before layers 17 and 16 are shown, and action 234 hides them
                // before closing it. Condition 46 reads Panel.isOpen().
                Panel.open(4860075);
                RepaintManager.show((short) 17);
                RepaintManager.show((short) 16);
                break;
            case 234:
                RepaintManager.hide((short) 17);
                RepaintManager.hide((short) 16);
                Panel.close();
                break;
            case 520:
                // The selection is copied to savedMenuSelection before resetMenuState and
                // prepareMainMenu run. openMenu then gets menuSelection as those calls leave it.
                menuTitle = Flags.get(3, 46);
                savedMenuSelection = menuSelection;
                Controls.resetKeys();
                setScreenMode(5);
                gameMode = 0;
                resetMenuState();
                prepareMainMenu();
                openMenu(mainMenu, menuSelection);
                RepaintManager.show((short) 262);
                RepaintManager.show((short) 263);
                RepaintManager.show((short) 56);
                break;
            case 521:
                // The first argument is the list's own layer, 55 for mainMenu, which action 551
                // hides together with 56. Lists opened by openMenu pass layers 255 to 252. Lists
                // opened by openPopupMenu pass 60 to 57 (see 628 and 610).
                selectPrevious((short) 55, (short) 255, (short) 254, (short) 253, (short) 252);
                break;
            case 522:
                selectNext(mainMenu, (short) 55, (short) 255, (short) 254, (short) 253, (short) 252);
                break;
            case 523:
                // Id 523 hides every layer and stops sounds. It is the broad clear-out used before
                // leaving the menus.
                RepaintManager.hideAll();
                stopSounds();
                break;
            case 525:
                menuOpen = false;
                gameMode = 0;
                // soundStarted and soundOn take the same value here. Actions 589 and 664 play
                // music only when soundOn is true and soundStarted is false, which requires
                // soundOn to change after this point.
                soundStarted = soundOn = isSoundEnabled();
                applySettings();
                break;
            case 526:
                setScreenMode(0);
                ProgressTimer.begin((short) 3);
                break;
            case 527:
                Controls.resetKeys();
                break;
            case 528:
                setScreenMode(4);
                closeMenu();
                hideMenuLayers();
                RepaintManager.hide((short) 56);
                RepaintManager.show((short) 22);
                RepaintManager.show((short) 30);
                // The application's MIDlet-Version property is pushed as the format argument for
                // text (9,0). runEventAction 528 releases text group 9, closes the page and
                // returns to main menu entry 7.
                Strings.pushArg(cMIDlet.instance.getAppProperty("MIDlet-Version"));
                PageLayout.open((short) 0, (short) 24, Strings.format(Flags.get(9, 0)), (short) 251, textColor, (short) 19);
                break;
            case 533:
                // aboutShown stays true until runEventAction 533 clears it and returns to main
                // menu entry 5.
                aboutShown = true;
                setScreenMode(4);
                resetMenu();
                hideMenuLayers();
                RepaintManager.show((short) 30);
                RepaintManager.show((short) 20);
                break;
            case 536:
                resetMenu();
                hideMenuLayers();
                playMusic(0);
                break;
            case 539:
                setScreenMode(0);
                resetMenu();
                ActionSequences.afterMainMenu();
                // menuOpen set here keeps condition 45 false. Actions 525 and 619 clear it.
                menuOpen = true;
                openGameSetup();
                break;
            case 547:
                // Ids 547, 548 and 550 return to mainMenu at entries 3, 6 and 2, which conditions
                // 87, 88 and 94 can test.
                showMenu(mainMenu, 3);
                break;
            case 548:
                showMenu(mainMenu, 6);
                break;
            case 549:
                closeMenu();
                break;
            case 550:
                showMenu(mainMenu, 2);
                break;
            case 551:
                // This opens playMenu full-screen with title text (3,6). Action 626 uses the same
                // title for the pop-up form.
                menuTitle = Flags.get(3, 6);
                setScreenMode(5);
                openMenu(playMenu, menuSelection);
                RepaintManager.hide((short) 55);
                RepaintManager.hide((short) 56);
                RepaintManager.hide((short) 36);
                RepaintManager.hide((short) 35);
                RepaintManager.show((short) 263);
                RepaintManager.show((short) 38);
                break;
            case 553:
                selectNext(playMenu, (short) 37, (short) 255, (short) 254, (short) 253, (short) 252);
                break;
            case 554:
                selectPrevious((short) 37, (short) 255, (short) 254, (short) 253, (short) 252);
                break;
            case 556:
                RepaintManager.hide((short) 38);
                RepaintManager.hide((short) 37);
                setScreenMode(0);
                // Ids 556 and 557 hide the play menu's layers 38 and 37 and start ProgressTimer
                // step 38 or 39. Actions 631 and 632 do the same from the pop-up.
                hideMenuLayers();
                ProgressTimer.begin((short) 38);
                break;
            case 557:
                RepaintManager.hide((short) 38);
                RepaintManager.hide((short) 37);
                setScreenMode(0);
                hideMenuLayers();
                ProgressTimer.begin((short) 39);
                break;
            case 558:
                menuTitle = Flags.get(3, 20);
                setScreenMode(5);
                // gameTypeMenu opens with layers 36 and 35. The play menu layers (37, 38) and the
                // game list layers (33, 34) are hidden first.
                openMenu(gameTypeMenu, menuSelection);
                RepaintManager.hide((short) 37);
                RepaintManager.hide((short) 38);
                RepaintManager.hide((short) 33);
                RepaintManager.hide((short) 34);
                RepaintManager.show((short) 263);
                RepaintManager.show((short) 36);
                break;
            case 559:
                setScreenMode(4);
                closeMenu();
                // Ids 559 and 560 open a page with text group 7 or 8. runEventAction with the same
                // id releases that group, closes the page and returns to playMenu entry 19 or 21.
                pageTitle = Flags.get(3, 19);
                RepaintManager.hide((short) 56);
                RepaintManager.show((short) 30);
                RepaintManager.show((short) 23);
                PageLayout.open((short) 0, (short) 26, Flags.get(7, 0), (short) 251, textColor, (short) 19);
                break;
            case 560:
                setScreenMode(4);
                closeMenu();
                pageTitle = Flags.get(3, 21);
                RepaintManager.hide((short) 56);
                RepaintManager.show((short) 23);
                RepaintManager.show((short) 30);
                PageLayout.open((short) 0, (short) 26, Flags.get(8, 0), (short) 251, textColor, (short) 19);
                break;
            case 562:
                RepaintManager.hide((short) 38);
                RepaintManager.hide((short) 37);
                break;
            case 564:
                selectPrevious((short) 35, (short) 255, (short) 254, (short) 253, (short) 252);
                break;
            case 565:
                selectNext(gameTypeMenu, (short) 35, (short) 255, (short) 254, (short) 253, (short) 252);
                break;
            case 567:
                // Ids 567 to 570 map to difficulty 0 to 3. Ids 642 to 645 repeat this for the
                // pop-up list.
                selectDifficulty(0);
                break;
            case 568:
                selectDifficulty(1);
                break;
            case 569:
                selectDifficulty(2);
                break;
            case 570:
                selectDifficulty(3);
                break;
            case 571:
                setScreenMode(0);
                hideMenuLayers();
                ProgressTimer.begin((short) 40);
                break;
            case 572:
                setScreenMode(4);
                RepaintManager.hide((short) 56);
                RepaintManager.show((short) 30);
                RepaintManager.show((short) 23);
                // loadGameText must run before PageLayout.open, because the page shows pageText.
                // The title is text group 3 at the selected gameListMenu entry. runEventAction 572
                // releases texts 20 and 22 and sets gameId to -1.
                loadGameText();
                pageTitle = Flags.get(3, gameListMenu[menuSelection]);
                PageLayout.open((short) 0, (short) 26, pageText, (short) 251, textColor, (short) 19);
                break;
            case 573:
                // The title comes from the game type picked in the parent list, which
                // parentSelection holds.
                menuTitle = Flags.get(3, gameTypeMenu[parentSelection]);
                setScreenMode(5);
                openMenu(gameListMenu, menuSelection);
                RepaintManager.hide((short) 35);
                RepaintManager.hide((short) 36);
                RepaintManager.show((short) 263);
                RepaintManager.show((short) 34);
                break;
            case 575:
                selectNext(gameListMenu, (short) 33, (short) 255, (short) 254, (short) 253, (short) 252);
                break;
            case 576:
                selectPrevious((short) 33, (short) 255, (short) 254, (short) 253, (short) 252);
                break;
            case 577:
                // Entries of gameListMenu are offset by FIRST_GAME. An entry equal to FIRST_GAME
                // gives gameId 0 and the next gives 1. Action 652 does the same from the pop-up.
                gameId = (short) (gameListMenu[menuSelection] - FIRST_GAME);
                break;
            case 578:
                closeMenu();
                break;
            case 579:
                showMenu(playMenu, 20);
                RepaintManager.hide((short) 36);
                RepaintManager.hide((short) 35);
                break;
            case 580:
                // Leaving the game list puts the cursor back on the game type it came from. Action
                // 655 does the same in the pop-up.
                menuSelection = parentSelection;
                RepaintManager.hide((short) 34);
                RepaintManager.hide((short) 33);
                break;
            case 581:
                closeMenu();
                RepaintManager.hide((short) 38);
                RepaintManager.hide((short) 37);
                break;
            case 584:
                selectNext(optionsMenu, (short) 41, (short) 255, (short) 254, (short) 253, (short) 252);
                break;
            case 585:
                selectPrevious((short) 41, (short) 255, (short) 254, (short) 253, (short) 252);
                break;
            case 587:
                setScreenMode(5);
                // Ids 587 and 588 change the selected option's value and 594 and 595 change the
                // option, each refreshing layer 42. The pause forms 662, 663, 668 and 669 refresh
                // layer 40.
                previousValue();
                RepaintManager.refresh((short) 42);
                break;
            case 588:
                setScreenMode(5);
                nextValue();
                RepaintManager.refresh((short) 42);
                break;
            case 589:
                showMenu(mainMenu, 4);
                RepaintManager.hide((short) 42);
                RepaintManager.hide((short) 41);
                // Music 0 plays once when sound has been switched on since action 525 ran.
                // soundStarted is then set so a second visit does not start it again.
                if (soundOn && !soundStarted) {
                    playMusic(0);
                    soundStarted = soundOn;
                }
                break;
            case 590:
                menuTitle = Flags.get(3, 4);
                setScreenMode(5);
                closeMenu();
                openMenu(optionsMenu, menuSelection);
                RepaintManager.hide((short) 55);
                RepaintManager.hide((short) 56);
                RepaintManager.show((short) 42);
                break;
            case 591:
                ProgressTimer.begin((short) 7);
                break;
            case 592:
                setScreenMode(0);
                break;
            case 594:
                setScreenMode(5);
                previousOption();
                RepaintManager.refresh((short) 42);
                break;
            case 595:
                setScreenMode(5);
                nextOption();
                RepaintManager.refresh((short) 42);
                break;
            case 596:
                hideMenuLayers();
                playMusic(11);
                break;
            case 597:
                ProgressTimer.beginTimed((short) 48, 0, false);
                break;
            case 598:
                setScreenMode(5);
                // Entry 18 of optionsMenu is chosen, which condition 108 tests at the selected
                // position.
                showMenu(optionsMenu, 18);
                RepaintManager.show((short) 42);
                RepaintManager.show((short) 263);
                break;
            case 599:
                languageMenuOpen = true;
                menuTitle = Flags.get(3, 17);
                // With a single language the screen mode is 7, otherwise 5. Condition 39 makes the
                // same test.
                if (Flags.hasSingleLanguage()) {
                    setScreenMode(7);
                } else {
                    setScreenMode(5);
                }
                gameMode = 0;
                // Both fields start on the current language, so the list opens on it.
                savedMenuSelection = menuSelection = Flags.getLanguage();
                openMenu(languageMenu, menuSelection);
                RepaintManager.hide((short) 41);
                RepaintManager.hide((short) 42);
                RepaintManager.show((short) 262);
                RepaintManager.show((short) 259);
                RepaintManager.show((short) 32);
                RepaintManager.show((short) 263);
                break;
            case 600:
                selectNext(languageMenu, (short) 31, (short) 255, (short) 254, (short) 253, (short) 252);
                break;
            case 601:
                selectPrevious((short) 31, (short) 255, (short) 254, (short) 253, (short) 252);
                break;
            case 603:
                // chosenLanguage is set by action 605, which must run first. It is saved before
                // being loaded.
                Flags.saveLanguage(chosenLanguage);
                Flags.loadLanguage(chosenLanguage);
                setScreenMode(0);
                ProgressTimer.beginTimed((short) 47, 0, true);
                break;
            case 604:
                languageMenuOpen = false;
                RepaintManager.hide((short) 259);
                RepaintManager.hide((short) 32);
                RepaintManager.hide((short) 31);
                break;
            case 605:
                chosenLanguage = menuSelection;
                // With one language, the language layers and menu layers are hidden here instead
                // of returning to options entry 17.
                if (Flags.hasSingleLanguage()) {
                    RepaintManager.hide((short) 263);
                    RepaintManager.hide((short) 257);
                    RepaintManager.hide((short) 256);
                    RepaintManager.hide((short) 262);
                    hideMenuLayers();
                } else {
                    showMenu(optionsMenu, 17);
                }
                break;
            case 626:
                menuTitle = Flags.get(3, 6);
                setScreenMode(5);
                // This is the pop-up form of 551. It opens with layers 70 and 64 and hides the
                // pause list layers 53 and 54.
                openPopupMenu(playMenu, menuSelection);
                RepaintManager.hide((short) 53);
                RepaintManager.hide((short) 54);
                RepaintManager.hide((short) 65);
                RepaintManager.hide((short) 29);
                RepaintManager.show((short) 70);
                RepaintManager.show((short) 64);
                break;
            case 628:
                selectNext(playMenu, (short) 28, (short) 60, (short) 59, (short) 58, (short) 57);
                break;
            case 629:
                selectPrevious((short) 28, (short) 60, (short) 59, (short) 58, (short) 57);
                break;
            case 631:
                RepaintManager.hide((short) 64);
                RepaintManager.hide((short) 28);
                setScreenMode(0);
                hidePopup();
                ProgressTimer.begin((short) 38);
                break;
            case 632:
                RepaintManager.hide((short) 64);
                RepaintManager.hide((short) 28);
                setScreenMode(0);
                hidePopup();
                ProgressTimer.begin((short) 39);
                break;
            case 633:
                menuTitle = Flags.get(3, 20);
                setScreenMode(5);
                openPopupMenu(gameTypeMenu, menuSelection);
                RepaintManager.hide((short) 29);
                RepaintManager.hide((short) 65);
                RepaintManager.show((short) 70);
                RepaintManager.show((short) 65);
                break;
            case 634:
                setScreenMode(4);
                closeMenu();
                pageTitle = Flags.get(3, 19);
                RepaintManager.hide((short) 54);
                RepaintManager.show((short) 30);
                RepaintManager.show((short) 23);
                PageLayout.open((short) 0, (short) 26, Flags.get(7, 0), (short) 251, textColor, (short) 19);
                break;
            case 635:
                setScreenMode(4);
                closeMenu();
                pageTitle = Flags.get(3, 21);
                RepaintManager.hide((short) 54);
                RepaintManager.show((short) 30);
                RepaintManager.show((short) 23);
                PageLayout.open((short) 0, (short) 26, Flags.get(8, 0), (short) 251, textColor, (short) 19);
                break;
            case 637:
                RepaintManager.hide((short) 64);
                RepaintManager.hide((short) 28);
                break;
            case 639:
                selectPrevious((short) 29, (short) 60, (short) 59, (short) 58, (short) 57);
                break;
            case 640:
                selectNext(gameTypeMenu, (short) 29, (short) 60, (short) 59, (short) 58, (short) 57);
                break;
            case 642:
                selectDifficulty(0);
                break;
            case 643:
                selectDifficulty(1);
                break;
            case 644:
                selectDifficulty(2);
                break;
            case 645:
                selectDifficulty(3);
                break;
            case 646:
                setScreenMode(0);
                hidePopup();
                ProgressTimer.begin((short) 40);
                break;
            case 647:
                setScreenMode(4);
                RepaintManager.hide((short) 54);
                RepaintManager.show((short) 30);
                RepaintManager.show((short) 25);
                loadGameText();
                pageTitle = Flags.get(3, gameListMenu[menuSelection]);
                PageLayout.open((short) 0, (short) 26, pageText, (short) 251, textColor, (short) 19);
                break;
            case 648:
                menuTitle = Flags.get(3, gameTypeMenu[parentSelection]);
                setScreenMode(5);
                openPopupMenu(gameListMenu, menuSelection);
                RepaintManager.hide((short) 29);
                RepaintManager.hide((short) 65);
                RepaintManager.show((short) 70);
                RepaintManager.show((short) 63);
                break;
            case 650:
                selectNext(gameListMenu, (short) 27, (short) 60, (short) 59, (short) 58, (short) 57);
                break;
            case 651:
                selectPrevious((short) 27, (short) 60, (short) 59, (short) 58, (short) 57);
                break;
            case 652:
                gameId = (short) (gameListMenu[menuSelection] - FIRST_GAME);
                break;
            case 653:
                closeMenu();
                break;
            case 654:
                showMenu(playMenu, 20);
                RepaintManager.hide((short) 65);
                RepaintManager.hide((short) 29);
                break;
            case 655:
                menuSelection = parentSelection;
                RepaintManager.hide((short) 63);
                RepaintManager.hide((short) 27);
                break;
            case 656:
                closeMenu();
                RepaintManager.hide((short) 64);
                RepaintManager.hide((short) 28);
                break;
            case 732:
                // Music starts only when condition 5 holds. Game 6 uses track 0 and every other
                // game uses 1.
                if (isMusicAllowed()) {
                    if (gameId == 6) {
                        playMusic(0);
                    } else {
                        playMusic(1);
                    }
                }
                break;
        }

        // The fourth switch covers party setup, turn order, the yes/no dialog, the pause menu and
        // the single and multi-player lists.
        switch (action) {
            case 122:
                resetMenu();
                ActionSequences.afterMainMenu();
                int i = 0;
                // Every avatar slot is set to -1 before a new party. Action 381 fills slots one
                // player at a time.
                while (i < playerAvatars.length) {
                    playerAvatars[i] = -1;
                    i++;
                }
                stageSelectOpen = false;
                break;
            case 123:
                setScreenMode(0);
                Gauge.reset();
                // The gauge is cleared before startPlayers. Multi-player uses ProgressTimer step
                // 29 and single player uses 24.
                startPlayers();
                if (multiPlayer) {
                    ProgressTimer.begin((short) 29);
                } else {
                    ProgressTimer.begin((short) 24);
                }
                break;
            case 124:
                playMode = 1;
                // These are the same getters as action 112, but here resumeStage is left
                // unchanged.
                stageIndex = getStageIndex();
                gameId = getGameId();
                break;
            case 125:
                // The gauge is set up from the player count, and then each player's stored value
                // is added. For example, playerCount 3 uses startGaugeValues[1] and adds
                // gaugeValues[0] to [2].
                Gauge.init(startGaugeValues[playerCount - 2]);
                int j = 0;
                while (j < playerCount) {
                    Gauge.add(gaugeValues[j]);
                    j++;
                }
                roundScore = 0;
                break;
            case 126:
                Gauge.init(45);
                // This is the single-gauge form: base 45 plus gaugeValues[0], which action 281
                // updates after each round.
                Gauge.add(gaugeValues[0]);
                roundScore = 0;
                break;
            case 127:
                playerIndex = getFirstPlayer();
                break;
            case 128:
                // pendingCommand holds a single command id. A later action that writes it, such as
                // 129, 265, 271, 293, 371, 372, 400, 109, 195 or 480, replaces the earlier value.
                pendingCommand = 3;
                break;
            case 129:
                pendingCommand = 0;
                playMusic(1);
                break;
            case 246:
                setScreenMode(0);
                resetMenu();
                ActionSequences.afterMainMenu();
                resetPlayers();
                Gauge.reset();
                newGame();
                // multiPlayer and turnIndex are set after newGame, so these values win over
                // whatever newGame leaves.
                multiPlayer = true;
                turnIndex = 0;
                break;
            case 247:
                playMode = 1;
                setupTeams();
                Animator.play(4);
                break;
            case 263:
                // turnIndex must index turnOrder. The entry gives the player whose turn it is.
                playerIndex = turnOrder[turnIndex];
                break;
            case 264:
                // turnIndex stops at playerCount. With 3 players it goes 0, 1, 2, 3 and then stays
                // 3.
                if (playerCount > turnIndex) {
                    turnIndex++;
                }
                break;
            case 265:
                pendingCommand = 13;
                break;
            case 266:
                // Ids 266 and 267 clear the first or second hint flag and play music 9 or 8. Ids
                // 268 and 269 set the flags again.
                firstHintShown = false;
                playMusic(9);
                break;
            case 267:
                secondHintShown = false;
                playMusic(8);
                break;
            case 268:
                firstHintShown = true;
                break;
            case 269:
                secondHintShown = true;
                break;
            case 271:
                pendingCommand = 16;
                break;
            case 272:
                setScreenMode(0);
                ProgressTimer.begin((short) 26);
                break;
            case 280:
                setScreenMode(0);
                resetMenu();
                ActionSequences.afterMainMenu();
                resetPlayers();
                Gauge.reset();
                newTeamGame();
                bonusCount = 0;
                break;
            case 281:
                // A full gauge in a team game completes the round before defaultGauge is added.
                // Gauge 0 is then copied to gaugeValues[0] for action 126.
                if (isTeamGame() && Gauge.isFull()) {
                    completeTeamRound();
                }
                Gauge.add(defaultGauge);
                gaugeValues[0] = Gauge.get(0);
                setScreenMode(0);
                ProgressTimer.begin((short) 28);
                break;
            case 288:
                setScreenMode(7);
                RepaintManager.show((short) 30);
                RepaintManager.show((short) 20);
                break;
            case 293:
                pendingCommand = 12;
                roundScore = 0;
                break;
            case 296:
                ProgressTimer.begin((short) 43);
                break;
            case 513:
                // The yes/no dialog keeps the caller's selection in parentSelection and locks
                // controls until action 517.
                parentSelection = menuSelection;
                Controls.lock();
                gameMode = 0;
                setScreenMode(7);
                RepaintManager.show((short) 44);
                RepaintManager.show((short) 43);
                break;
            case 515:
                // With two answers, 0 and 1, ids 515 and 516 both flip the choice. For example, 0
                // becomes 1 and 1 becomes 0.
                if (menuSelection == 0) {
                    menuSelection = 1;
                } else {
                    menuSelection = 0;
                }
                RepaintManager.show((short) 43);
                break;
            case 516:
                if (menuSelection == 0) {
                    menuSelection = 1;
                } else {
                    menuSelection = 0;
                }
                RepaintManager.show((short) 43);
                break;
            case 517:
                Controls.unlock();
                // answerYes is true when choice 0 was picked, and condition 10 reads it. For
                // example, 0 then 515 gives 1, so answerYes is false. The caller's selection is
                // then restored.
                answerYes = menuSelection == 0;
                menuSelection = parentSelection;
                RepaintManager.hide((short) 44);
                RepaintManager.hide((short) 43);
                if (gameStarted) {
                    ActionSequences.afterStartup();
                }
                break;
            case 519:
                setScreenMode(0);
                ProgressTimer.begin((short) 36);
                break;
            case 606:
                Controls.resetKeys();
                // screenMode, gameMode and inputLocked are saved for action 613. savedInputLocked
                // and savedGameMode are also written by 166 and 236, so one of these pairs must
                // close before another opens, or the first saved value is lost.
                savePauseState();
                savedInputLocked = inputLocked;
                inputLocked = true;
                savedScreenMode = screenMode;
                savedGameMode = gameMode;
                soundStarted = soundOn = isSoundEnabled();
                currentMusic = getCurrentMusic();
                // Music that is neither 0 nor 1 is replaced with 1 while the pause menu shows.
                // Action 613 plays currentMusic again.
                if (soundOn && currentMusic != 1 && currentMusic != 0) {
                    playMusic(1);
                }
                closeMenu();
                Controls.lock();
                break;
            case 607:
                menuTitle = Flags.get(3, 46);
                setScreenMode(0);
                ProgressTimer.begin((short) 41);
                break;
            case 608:
                gameMode = 12;
                // The control mode is saved before mode 2 is set. Action 613 restores it.
                savedControlMode = Controls.getMode();
                Controls.setMode((short) 2);
                showPause();
                break;
            case 610:
                selectPrevious((short) 53, (short) 60, (short) 59, (short) 58, (short) 57);
                break;
            case 611:
                selectNext(pauseMenu, (short) 53, (short) 60, (short) 59, (short) 58, (short) 57);
                break;
            case 613:
                // Every value saved by 606 and 608 is put back, with gameId taken from
                // savedGameId. The stored music restarts unless it was 1.
                closePause();
                Controls.unlock();
                gameMode = savedGameMode;
                setScreenMode(savedScreenMode);
                Controls.setMode(savedControlMode);
                inputLocked = savedInputLocked;
                // the game's id as the pause found it (savePauseState)
                gameId = savedGameId;
                if (soundOn && currentMusic != 1) {
                    playMusic(currentMusic);
                }
                break;
            case 619:
                // Ending a session clears menuOpen, resumeStage and challengeActive before
                // afterSession and resetHandler run.
                endSession();
                RepaintManager.hideAll();
                clearBoard();
                menuOpen = false;
                resumeStage = false;
                challengeActive = false;
                ActionSequences.afterSession();
                resetHandler();
                Controls.resetAll();
                break;
            case 620:
                // The pause pop-up shows layers 54, 69 and 70 and opens pauseMenu at the current
                // selection with screen mode 7.
                RepaintManager.show((short) 54);
                RepaintManager.show((short) 69);
                RepaintManager.show((short) 70);
                preparePause();
                openPopupMenu(pauseMenu, menuSelection);
                setScreenMode(7);
                break;
            case 621:
                // Ids 621 and 622 close the pause and play music 0 or 1. runEventAction with the
                // same id reopens pauseMenu at entry 8 or 9.
                closePause();
                playMusic(0);
                break;
            case 622:
                closePause();
                playMusic(1);
                break;
            case 625:
                showMenu(pauseMenu, 6);
                break;
            case 659:
                selectNext(pauseOptionsMenu, (short) 39, (short) 60, (short) 59, (short) 58, (short) 57);
                break;
            case 660:
                selectPrevious((short) 39, (short) 60, (short) 59, (short) 58, (short) 57);
                break;
            case 662:
                setScreenMode(5);
                previousValue();
                RepaintManager.refresh((short) 40);
                break;
            case 663:
                setScreenMode(5);
                nextValue();
                RepaintManager.refresh((short) 40);
                break;
            case 664:
                menuTitle = Flags.get(3, 46);
                showMenu(pauseMenu, 4);
                RepaintManager.hide((short) 40);
                RepaintManager.hide((short) 39);
                if (soundOn && !soundStarted) {
                    // This restarts the saved track only if it was 0 or 1, otherwise track 1. It
                    // runs only when sound was switched on during the pause.
                    if (currentMusic == 1 || currentMusic == 0) {
                        playMusic(currentMusic);
                    } else {
                        playMusic(1);
                    }
                    soundStarted = soundOn;
                }
                break;
            case 665:
                menuTitle = Flags.get(3, 4);
                setScreenMode(5);
                closeMenu();
                // The pause options open as a pop-up with layers 70 and 40, and the pause list's
                // 54 and 53 are hidden.
                openPopupMenu(pauseOptionsMenu, menuSelection);
                RepaintManager.show((short) 70);
                RepaintManager.show((short) 40);
                RepaintManager.hide((short) 54);
                RepaintManager.hide((short) 53);
                break;
            case 666:
                ProgressTimer.begin((short) 7);
                break;
            case 667:
                setScreenMode(0);
                break;
            case 668:
                setScreenMode(5);
                previousOption();
                RepaintManager.refresh((short) 40);
                break;
            case 669:
                setScreenMode(5);
                nextOption();
                RepaintManager.refresh((short) 40);
                break;
            case 670:
                // Ids 670 and 681 switch from the main menu layers (55, 56) to layer 49 or 51, the
                // single or multi-player list.
                setScreenMode(5);
                RepaintManager.hide((short) 56);
                RepaintManager.hide((short) 55);
                RepaintManager.show((short) 49);
                break;
            case 672:
                selectPrevious((short) 48, (short) 255, (short) 254, (short) 253, (short) 252);
                break;
            case 673:
                selectNext(singleMenu, (short) 48, (short) 255, (short) 254, (short) 253, (short) 252);
                break;
            case 675:
                showMenu(mainMenu, 1);
                RepaintManager.hide((short) 49);
                RepaintManager.hide((short) 48);
                break;
            case 676:
                // Ids 676, 677 and 678 all call newGame. 677 and 678 run afterMainMenu first, and
                // 678 also resets the menu afterwards. Ids 686 and 687 both call loadPartyGame.
                newGame();
                break;
            case 677:
                ActionSequences.afterMainMenu();
                newGame();
                break;
            case 678:
                ActionSequences.afterMainMenu();
                newGame();
                resetMenu();
                break;
            case 679:
                playMusic(2);
                break;
            case 680:
                menuTitle = Flags.get(3, 1);
                // parentSelection is stored before closeMenu, and playerIndex restarts at 0 for
                // the new list.
                parentSelection = menuSelection;
                closeMenu();
                openMenu(singleMenu, menuSelection);
                playerIndex = 0;
                break;
            case 681:
                setScreenMode(5);
                RepaintManager.hide((short) 56);
                RepaintManager.hide((short) 55);
                RepaintManager.show((short) 51);
                break;
            case 683:
                selectPrevious((short) 50, (short) 255, (short) 254, (short) 253, (short) 252);
                break;
            case 684:
                selectNext(multiMenu, (short) 50, (short) 255, (short) 254, (short) 253, (short) 252);
                break;
            case 686:
                loadPartyGame();
                break;
            case 687:
                loadPartyGame();
                break;
            case 688:
                showMenu(mainMenu, 0);
                RepaintManager.hide((short) 51);
                RepaintManager.hide((short) 50);
                break;
            case 689:
                ActionSequences.afterMainMenu();
                resetMenu();
                multiPlayer = false;
                break;
            case 690:
                playMusic(2);
                break;
            case 691:
                // Multi-player setup starts from one player. Action 397 later sets the real count
                // from the tab chosen.
                menuTitle = Flags.get(3, 0);
                parentSelection = menuSelection;
                closeMenu();
                openMenu(multiMenu, menuSelection);
                playerIndex = 0;
                playerCount = 1;
                break;
        }

        // These three helpers run between the fourth and the eighth switch. A return inside one
        // ends only that helper, so runAction still goes on to the next switch and to
        // runExtraAction.
        runTutorialResultsAndBriefingAction(action);
        runBoardAndBuilderAction(action);
        runSequenceQuizAndChallengeAction(action);

        switch (action) {
            case 161:
                // The help page uses layer 46, which condition 129 watches, and text loaded by
                // loadHelpText into pageText.
                gameMode = 11;
                loadGameInfo(gameId);
                RepaintManager.show((short) 47);
                RepaintManager.show((short) 52);
                setScreenMode(7);
                loadHelpText();
                PageLayout.open((short) 0, (short) 46, pageText, (short) 475, textColor, (short) 19);
                break;
            case 162:
                // This restores inputLocked and the screen mode saved by action 166. The two must
                // run as a pair.
                Controls.unlock();
                RepaintManager.hide((short) 47);
                RepaintManager.hide((short) 52);
                PageLayout.close();
                ActionSequences.afterHelpPage();
                inputLocked = savedInputLocked;
                RepaintManager.refresh((short) 267);
                setScreenMode(returnScreenMode);
                break;
            case 166:
                // inputLocked is saved before being set true, and the current screen is stored in
                // returnScreenMode for 162 or 238.
                savedInputLocked = inputLocked;
                inputLocked = true;
                returnScreenMode = screenMode;
                setScreenMode(0);
                ProgressTimer.beginTimed((short) 16, 2000, true);
                RepaintManager.refresh((short) 268);
                Controls.lock();
                break;
            case 236:
                // gameMode, screenMode and inputLocked are saved before the overlay locks input.
                // Action 238 restores all three and clears overlayActive.
                chooseMessage();
                savedGameMode = gameMode;
                returnScreenMode = screenMode;
                Controls.lock();
                savedInputLocked = inputLocked;
                inputLocked = true;
                overlayActive = true;
                playMusic(7);
                break;
            case 237:
                gameMode = 7;
                // timeLeft 0 makes every timeLeft <= 0 condition true.
                timeLeft = 0;
                break;
            case 238:
                // This restores what 236 saved. overlayActive is cleared first, so condition 47
                // can turn true again once inputLocked also drops.
                overlayActive = false;
                inputLocked = savedInputLocked;
                Controls.unlock();
                gameMode = savedGameMode;
                setScreenMode(returnScreenMode);
                break;
            case 242:
                setScreenMode(0);
                ProgressTimer.beginTimed((short) 21, 100000, false);
                break;
            case 243:
                // Id 243 shows layers 98 and 97 with gameMode 10. Id 244 hides them before
                // afterOptions.
                gameMode = 10;
                setScreenMode(3);
                RepaintManager.show((short) 98);
                RepaintManager.show((short) 97);
                break;
            case 244:
                RepaintManager.hide((short) 98);
                RepaintManager.hide((short) 97);
                ActionSequences.afterOptions();
                break;
        }

        // runExtraAction is the last of the nine switches an action id passes through.
        runExtraAction(action);
    }

    /**
     * The fifth switch: tutorial steps, results screens and the gauge briefing. It leaves through
     * return, or through break at the end, which has the same effect.
     */
    private static void runTutorialResultsAndBriefingAction(int action) {
        switch (action) {
            // Tutorial start sets gameMode 10, music 0 and screen mode 3 around startTutorial.
            case 50:
                gameMode = 10;
                playMusic(0);
                startTutorial();
                setScreenMode(3);
                return;
            case 51:
                stepTutorial();
                return;
            case 52:
                setScreenMode(0);
                ProgressTimer.begin((short) 20);
                return;
            case 214:
                // Ids 52, 214, 328, 81 and many others share one pattern: screen mode 0 and then
                // ProgressTimer.begin with a step id. Only the step id differs.
                setScreenMode(0);
                ProgressTimer.begin((short) 9);
                return;
            case 215:
                gameMode = 5;
                playMusic(1);
                initTutorial();
                // tutorialStep -1 means the first increment in 218 or 219 gives step 0.
                tutorialPage = 0;
                tutorialStep = -1;
                return;
            case 216:
                setScreenMode(3);
                RepaintManager.show((short) 196);
                return;
            case 217:
                ActionSequences.afterTutorial();
                endTutorial();
                return;
            case 218:
                RepaintManager.activate((short) 195, (short) 63, true);
                // The step count goes up before nextTutorialStep reads it. Id 219 shows layer 195
                // instead of activating it with animation 63.
                tutorialStep++;
                nextTutorialStep();
                return;
            case 219:
                RepaintManager.show((short) 195);
                tutorialStep++;
                nextTutorialStep();
                return;
            case 221:
                // The next page starts its steps again from -1. Condition 43 waits for page 2.
                tutorialPage++;
                tutorialStep = -1;
                return;
            case 222:
                playMusic(2);
                // This is the same table, bind and activation sequence as action 359: entry 282
                // gets mode 1, binding 61 and layer 197.
                LayoutTable.setMode(282, 1);
                LayoutTable.bind(282, (short) 61);
                RepaintManager.activate((short) 197, (short) 61, true);
                RepaintManager.show((short) 123);
                RepaintManager.show((short) 195);
                return;
            case 223:
                // Slot 7 moves from 0 to LayoutTable.rects[287][5] over 500. Layer 198 runs with
                // the same animation id 62.
                Layout.moveTo(7, 0, LayoutTable.rects[287][5], 500, (short) 1, (short) 62);
                RepaintManager.activate((short) 198, (short) 62, true);
                return;
            case 225:
                finishTutorialPage();
                return;
            case 228:
                RepaintManager.show((short) 195);
                // For example, stageIndex 2 gives 2 * 2 + 1 = 5.
                tutorialStep = (short) ((stageIndex << 1) + 1);
                return;
            case 229:
                closeHint();
                return;
            case 328:
                setScreenMode(0);
                ProgressTimer.begin((short) 11);
                return;
            case 329:
                // A nonzero roundScore picks track 0, otherwise track 1. Action 333 makes the same
                // choice.
                if (roundScore != 0) {
                    playMusic(0);
                } else {
                    playMusic(1);
                }
                gameMode = 6;
                initResults();
                layoutResults();
                animateResults();
                // Timer slot 21 is bound to 64 and started with 1000, the same slot-then-start
                // pattern used by slots 5, 7, 10, 11, 13 and 19.
                EventTimer.setSlot(21, (short) 64);
                EventTimer.startTimer(21, 1000L);
                return;
            case 330:
                setScreenMode(0);
                closeResults();
                ActionSequences.afterResults();
                // This uses break instead of return; runTutorialResultsAndBriefingAction ends with
                // the switch, so the result is the same.
                break;
            case 331:
                if (roundScore != 0) {
                    // Track 7 plays only when something was scored.
                    playMusic(7);
                }
                showResultDetails();
                return;
            case 333:
                if (roundScore != 0) {
                    playMusic(0);
                } else {
                    playMusic(1);
                }
                setScreenMode(3);
                return;
            case 338:
                awardRoundWin();
                return;
            case 342:
                playMusic(6);
                gameMode = 5;
                initGaugeRound();
                layoutGauge();
                // Slot 8 starts at Gauge.interpolateA(0), the same value action 344 moves it from.
                Layout.setPosition(8, Gauge.interpolateA(0));
                return;
            case 343:
                setScreenMode(0);
                ProgressTimer.beginTimed((short) 10, 2000, true);
                // resumed records whether a saved stage was loaded, and resumeStage is cleared so
                // it loads once. Action 112 sets it and action 110 also consumes it.
                if (resumeStage) {
                    resumed = true;
                    loadStage(resumeStageId);
                    resumeStage = false;
                } else {
                    resumed = false;
                }
                return;
            case 344:
                // The target is the current player's score on the gauge, less
                // LayoutTable.rects[346][6]. The move takes 1500, tied to animation 67 on layer
                // 222.
                Layout.moveTo(8, Gauge.interpolateA(0), Gauge.interpolateA(playerScores[playerIndex]) - LayoutTable.rects[346][6], 1500, (short) 2, (short) 67);
                RepaintManager.activate((short) 222, (short) 67, true);
                return;
            case 346:
                setScreenMode(0);
                closeGauge();
                ActionSequences.afterGauge();
                break;
            case 347:
                playMusic(3);
                RepaintManager.show((short) 225);
                // Layer 225 shows in either case. showGaugeFail runs only when the player's score
                // maps to gauge level 0.
                if (Gauge.getLevel(playerScores[playerIndex]) == 0) {
                    showGaugeFail();
                    return;
                }
                break;
            case 349:
                // Slot 9 moves to a negative target, the table value -LayoutTable.rects[352][6].
                // runEventAction 349 hides layer 218 after it.
                Layout.moveTo(9, 0, -LayoutTable.rects[352][6], 1500, (short) 2, (short) 68);
                RepaintManager.activate((short) 218, (short) 68, true);
                return;
            case 350:
                // roundScore is cleared, which switches actions 329 and 333 to track 1.
                roundScore = 0;
                resetGaugeRound();
                return;
            case 351:
                return;
        }
    }

    /**
     * The sixth switch: the tile board (ids 79 to 104) and the row builder (ids 132 to 156 and 507
     * to 512).
     */
    private static void runBoardAndBuilderAction(int action) {
        switch (action) {
            case 79:
                startGame();
                return;
            case 80:
                playMusic(1);
                gameMode = 4;
                Controls.resetKeys();
                initBoard();
                EventTimer.resetFixedSlot();
                layoutBoard();
                resetTimer();
                Layout.resetPositions();
                // gameId must index Gauge.timeLimits. The limit becomes the start of the countdown
                // that action 704 lowers.
                timeLeft = Gauge.timeLimits[gameId];
                return;
            case 81:
                setScreenMode(0);
                ProgressTimer.begin((short) 8);
                return;
            case 82:
                setScreenMode(3);
                showTimer();
                overlayActive = false;
                return;
            case 84:
                // A vertical move clears the horizontal offset (5) and sets 4 to plus or minus
                // MapLayers.stepY, or 0 when the tile cannot move. Ids 86 and 87 mirror this with
                // offset 5 and stepX. runEventAction with the same id finishes the move.
                setLayerOffset(5, 0);
                if (MapLayers.canMoveUp(tileIndex)) {
                    setLayerOffset(4, -MapLayers.stepY);
                } else {
                    setLayerOffset(4, 0);
                }
                RepaintManager.activate((short) 183, (short) 28, true);
                return;
            case 85:
                setLayerOffset(5, 0);
                if (MapLayers.canMoveDown(tileIndex)) {
                    setLayerOffset(4, MapLayers.stepY);
                } else {
                    setLayerOffset(4, 0);
                }
                RepaintManager.activate((short) 183, (short) 28, true);
                return;
            case 86:
                setLayerOffset(4, 0);
                if (MapLayers.canMoveLeft(tileIndex)) {
                    setLayerOffset(5, -MapLayers.stepX);
                } else {
                    setLayerOffset(5, 0);
                }
                RepaintManager.activate((short) 183, (short) 28, true);
                return;
            case 87:
                setLayerOffset(4, 0);
                if (MapLayers.canMoveRight(tileIndex)) {
                    setLayerOffset(5, MapLayers.stepX);
                } else {
                    setLayerOffset(5, 0);
                }
                RepaintManager.activate((short) 183, (short) 28, true);
                return;
            case 88:
                // The tile is revealed here. runEventAction 88 plays music 1 when the tile was
                // already visited.
                revealTile();
                RepaintManager.refresh((short) 184);
                RepaintManager.show((short) 183);
                return;
            case 89:
                setScreenMode(3);
                selectTile(tileIndex);
                return;
            case 90:
                setScreenMode(2);
                RepaintManager.hide((short) 183);
                RepaintManager.refresh((short) 184);
                // Game 4 alone gets layer 182 back after the board returns to mode 2.
                if (gameId == 4) {
                    RepaintManager.show((short) 182);
                    return;
                }
                break;
            case 91:
                setScreenMode(2);
                return;
            case 92:
                // The board closes and layer 191 hides before finishGame and afterBoard.
                closeBoard();
                RepaintManager.hide((short) 191);
                finishGame();
                ActionSequences.afterBoard();
                return;
            case 93:
                // Slot 7 is bound to 44 and started with 800. runEventAction 93 swaps layer 180
                // back for 183.
                EventTimer.setSlot(7, (short) 44);
                RepaintManager.hide((short) 183);
                EventTimer.startTimer(7, 800L);
                RepaintManager.activate((short) 180, (short) 32, false);
                return;
            case 95:
                stopTimer();
                // The time left becomes the player's score before the result shows. Music 2 and
                // roundWon mark a win, music 5 a loss.
                playerScores[playerIndex] = timeLeft;
                showRoundResult();
                if (isRoundWon()) {
                    playMusic(2);
                    roundWon = true;
                } else {
                    playMusic(5);
                    roundWon = false;
                }
                EventTimer.resetFixedSlot();
                return;
            case 96:
                RepaintManager.hide((short) 193);
                // the result takes the place of the board's header
                RepaintManager.hide((short) 164);
                RepaintManager.show((short) 179);
                // On a loss layer 181 shows and 182 hides. runEventAction 96 then hides 179.
                if (!isRoundWon()) {
                    RepaintManager.show((short) 181);
                    RepaintManager.hide((short) 182);
                    return;
                }
                break;
            case 101:
                return;
            case 103:
                setScreenMode(2);
                RepaintManager.hide((short) 184);
                RepaintManager.hide((short) 183);
                // runEventAction 103 hides layer 166 and shows 184 and 183 again.
                startEffect((short) 536);
                RepaintManager.activate((short) 166, (short) 32, true);
                return;
            case 104:
                // Slot 19 is bound to 47 and started with 1000. runEventAction 104 hides layer 165
                // and shows the timer.
                EventTimer.setSlot(19, (short) 47);
                EventTimer.startTimer(19, 1000L);
                RepaintManager.show((short) 165);
                return;
            case 132:
                setScreenMode(0);
                gameMode = 0;
                // Builder start resets the builder, sets gameMode 0 and then begins ProgressTimer
                // step 12.
                resetBuilder();
                startBuilder();
                ProgressTimer.begin((short) 12);
                return;
            case 133:
                playMusic(1);
                gameMode = 7;
                // Game 5 alone gets the extra row before initBuilder. Action 149 likewise shows
                // layer 178 only for game 5.
                if (gameId == 5) {
                    addBonusRow();
                }
                initBuilder();
                playerScores[playerIndex] = 0;
                layoutBuilder();
                resetTimer();
                fillBuilder();
                showBuilder();
                return;
            case 134:
                // This is the single-row form: the only row runs from item 0 to the last item.
                rowCount = 0;
                rowStart[0] = 0;
                rowEnd[0] = getItemCount() - 1;
                // The row is centred on the panel's middle. With screenWidth 240, panelWidth 200,
                // 5 items and cellWidth 16, this gives 20 + 100 - 40 = 80. Integer division drops
                // remainders.
                rowOffsetX = (screenWidth - panelWidth) / 2 + panelWidth / 2 - getItemCount() * cellWidth / 2;
                return;
            case 137:
                setScreenMode(3);
                Controls.resetKeys();
                EventTimer.startTimer(2, 1300L);
                // The cursor starts on item 0 and rowIndex comes from getRowOf(0). Slot 2 is armed
                // with 1300 like action 704.
                cursor = 0;
                rowIndex = getRowOf(0);
                Layout.setPosition(13, getRowY(0, 0));
                RepaintManager.show((short) 244);
                RepaintManager.activate((short) 241, (short) 32, true);
                highlightRow();
                overlayActive = false;
                return;
            case 138:
                // Slot 13 slides from where it is to the y of the cursor's row over 100.
                Layout.slideTo(13, Layout.getMetric(13), getRowY(cursor, rowIndex), 100);
                return;
            case 139:
                RepaintManager.activate((short) 241, (short) 32, true);
                // Layer 241 is re-activated before the cursor moves. Keys are reset after it.
                selectLeft();
                Controls.resetKeys();
                return;
            case 140:
                RepaintManager.activate((short) 241, (short) 32, true);
                selectRight();
                Controls.resetKeys();
                return;
            case 141:
                // Ids 141 and 142 shift and then refresh layers 243 and 251.
                shiftUp();
                RepaintManager.refresh((short) 243);
                RepaintManager.refresh((short) 251);
                return;
            case 142:
                shiftDown();
                RepaintManager.refresh((short) 243);
                RepaintManager.refresh((short) 251);
                return;
            case 143:
                // The remaining time becomes the score, and both selection cells are set to the
                // cursor. Slot 10 is bound to 49 and started with 800.
                overlayActive = true;
                setScreenMode(3);
                stopSelection();
                Controls.resetKeys();
                RepaintManager.hide((short) 241);
                RepaintManager.hide((short) 242);
                EventTimer.setSlot(10, (short) 49);
                EventTimer.startTimer(10, 800L);
                RepaintManager.activate((short) 234, (short) 49, false);
                playerScores[playerIndex] = timeLeft;
                selectedCells[0] = (short) cursor;
                selectedCells[1] = (short) cursor;
                EventTimer.resetFixedSlot();
                return;
            case 145:
                stopSelection();
                playMusic(5);
                RepaintManager.hide((short) 241);
                RepaintManager.hide((short) 242);
                showRoundResult();
                // scoreSelection runs only if time is left, and then the score is set to 0 anyway.
                if (timeLeft != 0) {
                    scoreSelection();
                }
                playerScores[playerIndex] = 0;
                roundWon = false;
                return;
            case 146:
                // This is the win form of 145: the selection is scored and roundWon is set, and
                // the player score is left as it is.
                playMusic(2);
                stopSelection();
                showRoundResult();
                scoreSelection();
                roundWon = true;
                return;
            case 147:
                // pairSlots is set to 0 and 1 before the builder layers give way to layers 178 and
                // 177.
                pairSlots[0] = 0;
                pairSlots[1] = 1;
                RepaintManager.hide((short) 243);
                RepaintManager.hide((short) 234);
                RepaintManager.hide((short) 233);
                RepaintManager.show((short) 178);
                RepaintManager.show((short) 177);
                return;
            case 148:
                // The timer stops and finishGame runs before the builder closes and afterBuilder
                // runs.
                stopTimer();
                finishGame();
                closeBuilder();
                ActionSequences.afterBuilder();
                break;
            case 149:
                refreshHud();
                // refreshHud runs for every game, and game 5 also shows layer 178.
                if (gameId == 5) {
                    RepaintManager.show((short) 178);
                    return;
                }
                break;
            case 150:
                // Slot 11 is bound to 50 and started with 500.
                EventTimer.setSlot(11, (short) 50);
                EventTimer.startTimer(11, 500L);
                return;
            case 152:
                return;
            case 156:
                // Selecting the first chosen cell again unselects it. Otherwise the cursor is
                // stored in the next slot and moved left; if it is still on that cell, right is
                // tried. selectionCount stops at 2. For example, count 0 and cursor 4 store 4 in
                // slot 0 and count becomes 1.
                if (selectedCells[0] == cursor) {
                    selectedCells[0] = -1;
                    selectionCount--;
                } else {
                    selectedCells[selectionCount] = (short) cursor;
                    selectLeft();
                    if (cursor == selectedCells[selectionCount]) {
                        selectRight();
                    }
                    rowIndex = getRowOf(cursor);
                    if (selectionCount < 2) {
                        selectionCount++;
                    }
                }
                RepaintManager.refresh((short) 243);
                RepaintManager.refresh((short) 242);
                return;
            case 507:
                // Row building starts with row 0 at item 0. Ids 512, 509 and 511 follow.
                rowCount = 0;
                rowIndex = 0;
                itemCounter = 0;
                rowOffsetX = 0;
                rowStart[rowCount] = itemCounter;
                return;
            case 509:
                // The decrement and increment cancel out, so the closed row ends at itemCounter -
                // 1 and the next starts at itemCounter. Example: after 3 items, row 0 ends at 2
                // and row 1 starts at 3.
                itemCounter--;
                rowEnd[rowCount] = itemCounter;
                rowCount++;
                rowIndex++;
                itemCounter++;
                rowStart[rowCount] = itemCounter;
                return;
            case 511:
                try {
                    // This closes the last row and makes rowCount the number of rows. For example,
                    // items 0 to 2 and 3 to 4 end with rowCount 2 and rowEnd[1] 4. If the array
                    // write throws, the three later assignments are skipped.
                    rowEnd[rowCount] = itemCounter - 1;
                    rowIndex = 0;
                    rowOffsetX = 0;
                    rowCount++;
                } catch (Exception exception) {
                }
                return;
            case 512:
                // One item is added to the row being built.
                itemCounter++;
                return;
        }
    }

    /**
     * The seventh switch: the stage screen game (ids 425 to 465), the quiz (469 to 471) and the
     * letter challenge (485 to 502).
     */
    private static void runSequenceQuizAndChallengeAction(int action) {
        switch (action) {
            case 425:
                return;
            case 426:
                setScreenMode(0);
                ProgressTimer.begin((short) 14);
                return;
            case 427:
                Controls.resetKeys();
                // Slot 13 is bound to 75 and started with StageScreen.itemTime before layer 152
                // shows.
                StageScreen.startRound();
                EventTimer.setSlot(13, (short) 75);
                EventTimer.startTimer(13, StageScreen.itemTime);
                RepaintManager.show((short) 152);
                return;
            case 428:
                // currentIndex cycles through 0 to lastIndex - 1. For example, lastIndex 4 gives
                // 2, 3, 0. The highlight is cleared with -1.
                if (StageScreen.currentIndex < StageScreen.lastIndex - 1) {
                    StageScreen.currentIndex++;
                } else {
                    StageScreen.currentIndex = 0;
                }
                StageScreen.highlight = -1;
                RepaintManager.refresh((short) 152);
                return;
            case 429:
                // Ids 429 and 430 end a round lost or won. Only the win writes timeLeft as the
                // score. Both set overlayActive.
                playMusic(5);
                setScreenMode(3);
                showRoundResult();
                roundWon = false;
                overlayActive = true;
                return;
            case 430:
                playMusic(2);
                setScreenMode(3);
                playerScores[playerIndex] = timeLeft;
                showRoundResult();
                roundWon = true;
                overlayActive = true;
                return;
            case 432:
                // The timer stops and finishGame runs before afterStageScreen and
                // StageScreen.finish.
                stopTimer();
                finishGame();
                ActionSequences.afterStageScreen();
                StageScreen.finish();
                return;
            case 434:
                StageScreen.showHint();
                // Ids 434 and 456 set one colour value and ids 435 and 455 set the other, each
                // refreshing layer 149.
                StageScreen.setColor(15959341);
                RepaintManager.refresh((short) 149);
                return;
            case 435:
                StageScreen.playEffect((short) 92);
                StageScreen.setColor(15264546);
                RepaintManager.refresh((short) 149);
                StageScreen.hideHint();
                return;
            case 436:
                // Ids 436 to 439 send directions 2, 4, 3 and 1. Ids 451 to 454 send 4, 2, 1 and 3
                // to moveDirection, so the two sets map ids to directions differently.
                StageScreen.pressDirection((short) 2);
                return;
            case 437:
                StageScreen.pressDirection((short) 4);
                return;
            case 438:
                StageScreen.pressDirection((short) 3);
                return;
            case 439:
                StageScreen.pressDirection((short) 1);
                return;
            case 444:
                stopSounds();
                // Start time and time left both come from Gauge.timeLimits[gameId]. Layers 188 and
                // 190 swap here and swap back in runEventAction 444.
                StageScreen.init();
                gameMode = 8;
                EventTimer.resetFixedSlot();
                startTime = timeLeft = Gauge.timeLimits[gameId];
                playerScores[playerIndex] = 0;
                StageScreen.layout();
                StageScreen.show();
                setScreenMode(2);
                startEffect((short) 576);
                startIntroTimer();
                RepaintManager.activate((short) 96, (short) 46, false);
                RepaintManager.hide((short) 188);
                RepaintManager.show((short) 190);
                startEffect((short) 515);
                return;
            case 447:
                refreshHud();
                return;
            case 448:
                return;
            case 449:
                // A demo round starts, with layer 171 activated by animation 79. Action 450 ends
                // it and resets keys.
                StageScreen.startRound();
                StageScreen.startDemo();
                RepaintManager.activate((short) 171, (short) 79, true);
                return;
            case 450:
                StageScreen.endDemo();
                Controls.resetKeys();
                return;
            case 451:
                StageScreen.moveDirection((short) 4);
                return;
            case 452:
                StageScreen.moveDirection((short) 2);
                return;
            case 453:
                StageScreen.moveDirection((short) 1);
                return;
            case 454:
                StageScreen.moveDirection((short) 3);
                return;
            case 455:
                // The answer is checked before the effect and the next question.
                StageScreen.checkAnswer(StageScreen.answer);
                StageScreen.playEffect((short) 52);
                StageScreen.setColor(15264546);
                RepaintManager.refresh((short) 149);
                StageScreen.showAnswer();
                StageScreen.nextQuestion();
                return;
            case 456:
                RepaintManager.refresh((short) 149);
                StageScreen.setColor(15959341);
                StageScreen.retry();
                return;
            case 457:
                // The timer stops before finishGame, and afterQuiz runs before StageScreen.close.
                stopTimer();
                finishGame();
                setScreenMode(0);
                ActionSequences.afterQuiz();
                StageScreen.close();
                return;
            case 459:
                StageScreen.skip();
                return;
            case 462:
                // Ids 462 and 463 stop the stage screen and show the result. Only the win hides
                // layer 93, writes timeLeft as the score and refreshes 171.
                playMusic(5);
                setScreenMode(3);
                StageScreen.stop();
                showRoundResult();
                roundWon = false;
                overlayActive = true;
                return;
            case 463:
                playMusic(2);
                setScreenMode(3);
                StageScreen.stop();
                RepaintManager.hide((short) 93);
                playerScores[playerIndex] = timeLeft;
                showRoundResult();
                RepaintManager.refresh((short) 171);
                roundWon = true;
                overlayActive = true;
                return;
            case 465:
                setScreenMode(0);
                ProgressTimer.begin((short) 13);
                return;
            case 469:
                stopSounds();
                // This is the quiz form of 444. It uses layer 107 instead of 96, and
                // runEventAction 469 restores 188 and 190 in the same way.
                StageScreen.initQuiz();
                playerScores[playerIndex] = 0;
                EventTimer.resetFixedSlot();
                startTime = timeLeft = Gauge.timeLimits[gameId];
                StageScreen.layoutQuiz();
                Layout.setPosition(14, 0);
                setScreenMode(2);
                gameMode = 8;
                startEffect((short) 515);
                startIntroTimer();
                RepaintManager.activate((short) 107, (short) 46, false);
                RepaintManager.hide((short) 188);
                RepaintManager.show((short) 190);
                playMusic(13);
                StageScreen.active = false;
                return;
            case 471:
                refreshHud();
                return;
            case 485:
                // initChallenge and prepareChallenge run before ProgressTimer step 15 starts.
                initChallenge();
                prepareChallenge();
                setScreenMode(0);
                ProgressTimer.begin((short) 15);
                return;
            case 486:
                // skipRestore is raised here and in 493 and is cleared by action 499.
                skipRestore = true;
                playerScores[playerIndex] = 0;
                playMusic(1);
                return;
            case 487:
                // Ids 487 and 488 both set gameMode 9. 487 shows layers 263 and 146, which
                // runEventAction 487 hides. 488 lays out the challenge HUD.
                gameMode = 9;
                setScreenMode(2);
                RepaintManager.show((short) 263);
                RepaintManager.show((short) 146);
                return;
            case 488:
                gameMode = 9;
                setScreenMode(3);
                showTimer();
                RepaintManager.refresh((short) 189);
                RepaintManager.show((short) 144);
                RepaintManager.show((short) 143);
                RepaintManager.show((short) 140);
                RepaintManager.show((short) 142);
                RepaintManager.show((short) 141);
                layoutChallenge();
                RepaintManager.show((short) 139);
                Layout.setPosition(15, 0);
                RepaintManager.show((short) 136);
                overlayActive = false;
                return;
            case 489:
                pickLetter();
                // as 492 and 493 tell the row apart: 8 with letters in it, 9 full
                setScreenMode(isBoardFull() ? 9 : 8);
                return;
            case 490:
                // While letters remain the cursor moves left and the challenge updates; a full
                // board finishes the challenge instead. Id 491 is the same moving right.
                if (!isBoardFull()) {
                    letterLeft();
                    updateChallenge();
                    return;
                }
                finishChallenge();
                return;
            case 491:
                if (!isBoardFull()) {
                    letterRight();
                    updateChallenge();
                    return;
                }
                finishChallenge();
                return;
            case 492:
                // After the undo, a board that still has room shows layer 141 in mode 8. A full
                // board uses mode 9 and hides layers 141 and 136.
                undoChallenge();
                if (!isBoardFull()) {
                    setScreenMode(8);
                    letterLeft();
                    updateChallenge();
                    RepaintManager.show((short) 141);
                } else {
                    setScreenMode(9);
                    RepaintManager.hide((short) 141);
                    RepaintManager.hide((short) 136);
                }
                RepaintManager.refresh((short) 143);
                return;
            case 493:
                // After clearing, an empty pickedItems gives screen mode 3, otherwise 8.
                skipRestore = true;
                clearChallenge();
                updateChallenge();
                if (pickedItems.length() == 0) {
                    setScreenMode(3);
                } else {
                    setScreenMode(8);
                }
                RepaintManager.show((short) 139);
                RepaintManager.show((short) 141);
                RepaintManager.show((short) 136);
                RepaintManager.hide((short) 95);
                return;
            case 494:
                playMusic(5);
                setScreenMode(3);
                showRoundResult();
                // The loss branch still records timeLeft as the score, unlike 145, which writes 0.
                playerScores[playerIndex] = timeLeft;
                roundWon = false;
                return;
            case 495:
                playMusic(2);
                setScreenMode(3);
                playerScores[playerIndex] = timeLeft;
                showRoundResult();
                roundWon = true;
                EventTimer.resetFixedSlot();
                return;
            case 497:
                // The timer stops and finishGame runs before the challenge closes and
                // afterChallenge runs.
                stopTimer();
                finishGame();
                setScreenMode(0);
                closeChallenge();
                ActionSequences.afterChallenge();
                break;
            case 499:
                // Game 9 shows layer 95 instead of 139. skipRestore is then cleared if set.
                if (gameId == 9) {
                    RepaintManager.show((short) 95);
                    RepaintManager.hide((short) 139);
                }
                if (skipRestore) {
                    skipRestore = false;
                    return;
                }
                break;
            case 501:
                refreshHud();
                RepaintManager.hide((short) 139);
                RepaintManager.hide((short) 95);
                RepaintManager.show((short) 138);
                return;
            case 502:
                // This round lasts 5. Slot 2 is re-armed with 1300 as in 704.
                startTime = timeLeft = 5;
                EventTimer.startTimer(2, 1300L);
                resetTimer();
                resetChallenge();
                showChallenge();
                return;
        }
    }

    /**
     * The ninth and last switch: resume flags, the bonus sequence, practice, hand-off screens, the
     * stage grid, lessons, score count, awards and stats.
     */
    private static void runExtraAction(int action) {
        switch (action) {
            case 109:
                pendingCommand = 2;
                return;
            case 110:
                // A pending resume loads the saved stage. The flag is cleared whether or not it
                // was set.
                if (resumeStage) {
                    loadStage(resumeStageId);
                }
                resumeStage = false;
                return;
            case 112:
                // resumeStage is raised for action 110 or 343, along with the stage and game from
                // the getters.
                resumeStage = true;
                stageIndex = getStageIndex();
                gameId = getGameId();
                return;
            case 169:
                stopSounds();
                setScreenMode(0);
                ProgressTimer.begin((short) 33);
                return;
            case 170:
                startBonus();
                return;
            case 171:
                // endBonus and afterBonus run before text group 18 is released. Action 193
                // releases groups 18 and 17.
                endBonus();
                ActionSequences.afterBonus();
                Flags.release(18);
                return;
            case 172:
                // Slots 18 and 19 move from 0 to their table target over 2000, with animations 52
                // and 53 on layers 86 and 84. runEventAction 172 and 173 hide those layers.
                Layout.moveTo(18, 0, LayoutTable.rects[433][5], 2000, (short) 2, (short) 52);
                RepaintManager.activate((short) 86, (short) 52, true);
                return;
            case 173:
                Layout.moveTo(19, 0, LayoutTable.rects[434][5], 2000, (short) 2, (short) 53);
                RepaintManager.activate((short) 84, (short) 53, true);
                return;
            case 174:
                showBonusPrize();
                return;
            case 175:
                advanceBonus();
                return;
            case 176:
                // introStep is what conditions 34 to 37 test for the values 4, 1, 2 and 3.
                introStep++;
                return;
            case 178:
                playMusic(0);
                setScreenMode(3);
                playMusic(0);
                initBonus();
                RepaintManager.hide((short) 79);
                layoutBonus();
                RepaintManager.show((short) 215);
                RepaintManager.activate((short) 214, (short) 32, true);
                return;
            case 179:
                // Ids 179 to 182 show prizes 21 to 24 with layers 90 to 87 and animations 56, 57,
                // 58 and 55. Only 182 then calls advanceBonus.
                RepaintManager.show((short) 90);
                showPrize(21, (short) 441, (short) 56);
                RepaintManager.activate((short) 83, (short) 56, true);
                return;
            case 180:
                RepaintManager.show((short) 89);
                showPrize(22, (short) 442, (short) 57);
                RepaintManager.activate((short) 82, (short) 57, true);
                return;
            case 181:
                RepaintManager.show((short) 88);
                showPrize(23, (short) 443, (short) 58);
                RepaintManager.activate((short) 81, (short) 58, true);
                return;
            case 182:
                RepaintManager.show((short) 87);
                showPrize(24, (short) 444, (short) 55);
                RepaintManager.activate((short) 80, (short) 55, true);
                advanceBonus();
                return;
            case 186:
                RepaintManager.show((short) 78);
                return;
            case 187:
                setScreenMode(3);
                RepaintManager.show((short) 77);
                return;
            case 188:
                // countBonus runs before layers 213 and 212 show. Action 192 also counts after
                // resetting bonusStep.
                countBonus();
                RepaintManager.show((short) 213);
                RepaintManager.show((short) 212);
                return;
            case 191:
                setScreenMode(0);
                ProgressTimer.begin((short) 46);
                return;
            case 192:
                // savedBonusCount keeps this count for condition 52. bonusStep restarts at 0.
                savedBonusCount = bonusCount;
                setScreenMode(3);
                bonusStep = 0;
                countBonus();
                startBonusCount();
                return;
            case 193:
                endBonusCount();
                ActionSequences.afterBonusCount();
                Flags.release(18);
                Flags.release(17);
                return;
            case 195:
                pendingCommand = 16;
                return;
            case 302:
                setScreenMode(0);
                ProgressTimer.begin((short) 30);
                return;
            case 303:
                setScreenMode(3);
                gameMode = 10;
                showHandoff();
                RepaintManager.show((short) 199);
                RepaintManager.show((short) 72);
                return;
            case 304:
                // The first player is chosen again before the hand-off layers hide. Action 341
                // hides the turn-over layers 76 and 72 and calls the same afterCredits.
                playerIndex = getFirstPlayer();
                RepaintManager.hide((short) 199);
                RepaintManager.hide((short) 72);
                ActionSequences.afterCredits();
                return;
            case 313:
                setScreenMode(0);
                ProgressTimer.begin((short) 35);
                return;
            case 314:
                // Practice starts with 60, the value runEventAction 320 also restores.
                Layout.setPosition(6, 0);
                bonusRoundActive = false;
                startTime = timeLeft = 60;
                EventTimer.resetFixedSlot();
                playMusic(1);
                return;
            case 315:
                // This locks input for the overlay. runEventAction 315 unlocks and clears both
                // flags again.
                overlayActive = true;
                Controls.lock();
                inputLocked = true;
                playMusic(6);
                break;
            case 316:
                RepaintManager.hide((short) 188);
                // A negative time is clamped to 0 and the score is left untouched. Otherwise the
                // time left becomes the score. For example, -2 becomes 0 and 7 is stored as 7.
                if (timeLeft < 0) {
                    timeLeft = 0;
                    return;
                }
                playerScores[playerIndex] = timeLeft;
                return;
            case 317:
                // The practice round ends with input locked and the overlay raised before
                // afterPractice runs.
                bonusRoundActive = false;
                overlayActive = true;
                inputLocked = true;
                stopTimer();
                endPractice();
                ActionSequences.afterPractice();
                return;
            case 318:
                // Id 318 clears the lock and overlay, and 319 re-arms slot 2 and resumes practice.
                // runEventAction hides layer 248 for both.
                inputLocked = false;
                overlayActive = false;
                RepaintManager.show((short) 267);
                setScreenMode(3);
                gameMode = 7;
                RepaintManager.show((short) 246);
                RepaintManager.show((short) 248);
                RepaintManager.show((short) 268);
                return;
            case 319:
                RepaintManager.show((short) 267);
                setScreenMode(3);
                gameMode = 7;
                RepaintManager.show((short) 248);
                RepaintManager.show((short) 268);
                Controls.resetKeys();
                EventTimer.startTimer(2, 1300L);
                resumePractice();
                return;
            case 320:
                RepaintManager.hide((short) 247);
                RepaintManager.hide((short) 250);
                return;
            case 321:
                // bonusRoundActive is raised with the score at 0. Table entry getPracticeBadge()
                // is played.
                bonusRoundActive = true;
                showTimer();
                playerScores[playerIndex] = 0;
                resetTimer();
                LayoutTable.play(getPracticeBadge());
                RepaintManager.hide((short) 250);
                return;
            case 322:
                gameMode = 7;
                // The menu context picks screen mode 5, otherwise 3. Condition 60 tests the same
                // context.
                if (isMenuContext()) {
                    setScreenMode(5);
                } else {
                    setScreenMode(3);
                }
                resumePractice();
                RepaintManager.show((short) 247);
                return;
            case 323:
                inputLocked = false;
                overlayActive = false;
                RepaintManager.show((short) 267);
                if (isMenuContext()) {
                    setScreenMode(5);
                } else {
                    setScreenMode(3);
                }
                RepaintManager.show((short) 246);
                RepaintManager.show((short) 247);
                RepaintManager.show((short) 268);
                return;
            case 325:
                // Zero time makes every timeLeft <= 0 condition true.
                timeLeft = 0;
                return;
            case 326:
                playMusic(5);
                showRoundResult();
                return;
            case 339:
                setScreenMode(0);
                ProgressTimer.begin((short) 30);
                return;
            case 340:
                setScreenMode(3);
                showTurnOver();
                RepaintManager.show((short) 76);
                RepaintManager.show((short) 72);
                return;
            case 341:
                RepaintManager.hide((short) 76);
                RepaintManager.hide((short) 72);
                ActionSequences.afterCredits();
                return;
            case 355:
                // The grid opens at row 0 and column 0 with stageConfirmed cleared. stageIndex
                // takes gridRow after the two stage-select calls.
                stageSelectOpen = true;
                gridRow = 0;
                gridColumn = 0;
                stageConfirmed = false;
                gameMode = 13;
                setScreenMode(5);
                initStageSelect();
                updateStageSelect();
                playMusic(0);
                stageIndex = gridRow;
                return;
            case 357:
                // Ids 357 and 358 move through stages, start slot 3 with 600 and swap arrow layers
                // 120 and 118.
                stageLeft();
                updateStageSelect();
                EventTimer.startTimer(3, 600L);
                RepaintManager.activate((short) 120, (short) 24, false);
                RepaintManager.hide((short) 118);
                RepaintManager.refresh((short) 123);
                return;
            case 358:
                stageRight();
                updateStageSelect();
                EventTimer.startTimer(3, 600L);
                RepaintManager.activate((short) 118, (short) 24, false);
                RepaintManager.hide((short) 120);
                RepaintManager.refresh((short) 123);
                return;
            case 359:
                // The game is fixed from getGameId before confirmStage. runEventAction 359 resets
                // gridColumn to 0.
                gameId = getGameId();
                confirmStage();
                LayoutTable.setMode(282, 1);
                LayoutTable.bind(282, (short) 61);
                RepaintManager.activate((short) 197, (short) 61, true);
                return;
            case 360:
                closeStageSelect();
                ActionSequences.afterTutorial();
                return;
            case 361:
                setScreenMode(0);
                ProgressTimer.begin((short) 22);
                return;
            case 362:
                RepaintManager.refresh((short) 201);
                RepaintManager.show((short) 196);
                RepaintManager.show((short) 100);
                RepaintManager.show((short) 102);
                // Three games sit on each grid row. For example, row 2 and column 1 give gameId 7,
                // which previewGame shows.
                gameId = (short) (gridRow * 3 + gridColumn);
                previewGame(gameId);
                Controls.resetKeys();
                return;
            case 366:
                // Ids 366 and 367 move a row, start slot 3 with 600 and recompute gameId with the
                // same row-times-3 rule.
                stageUp();
                EventTimer.startTimer(3, 600L);
                RepaintManager.activate((short) 101, (short) 24, false);
                RepaintManager.hide((short) 99);
                gameId = (short) (gridRow * 3 + gridColumn);
                previewGame(gameId);
                RepaintManager.show((short) 196);
                return;
            case 367:
                stageDown();
                EventTimer.startTimer(3, 600L);
                RepaintManager.activate((short) 99, (short) 24, false);
                RepaintManager.hide((short) 101);
                gameId = (short) (gridRow * 3 + gridColumn);
                previewGame(gameId);
                RepaintManager.show((short) 196);
                return;
            case 368:
                // Every stage-grid layer that 362, 366 and 367 show or activate is hidden.
                RepaintManager.hide((short) 197);
                RepaintManager.hide((short) 196);
                RepaintManager.hide((short) 100);
                RepaintManager.hide((short) 102);
                RepaintManager.hide((short) 99);
                RepaintManager.hide((short) 101);
                return;
            case 371:
                pendingCommand = 10;
                return;
            case 372:
                pendingCommand = 11;
                return;
            case 374:
                playMusic(5);
                return;
            case 375:
                stageConfirmed = true;
                return;
            case 376:
                setScreenMode(0);
                // The chosen game is prepared before ProgressTimer step 42 starts.
                prepareGame(gameId);
                ProgressTimer.begin((short) 42);
                return;
            case 401:
                // A lesson starts at step 0 with game info loaded, shown on layers 192 and 116.
                gameMode = 5;
                setScreenMode(3);
                loadGameInfo(gameId);
                lessonStep = 0;
                playMusic(1);
                RepaintManager.show((short) 192);
                RepaintManager.show((short) 116);
                return;
            case 402:
                RepaintManager.show((short) 117);
                RepaintManager.show((short) 115);
                return;
            case 403:
                // Ids 403, 408 and 409 call nextLesson and show layer 112, 113 or 114. The
                // matching runEventAction hides it, and 409 also counts lessonStep up.
                setScreenMode(2);
                nextLesson();
                RepaintManager.show((short) 117);
                RepaintManager.show((short) 112);
                return;
            case 404:
                setScreenMode(2);
                RepaintManager.hide((short) 115);
                RepaintManager.show((short) 117);
                // Ids 404 and 413 play lesson rows 375 and 376, each with animation 72.
                playLessonRow(375);
                RepaintManager.activate((short) 111, (short) 72, true);
                return;
            case 405:
                setScreenMode(3);
                RepaintManager.hide((short) 111);
                // Game 3 steps lessonStep by one, and other games jump to 4. Action 413 later sets
                // 5.
                if (gameId == 3) {
                    lessonStep++;
                } else {
                    lessonStep = 4;
                }
                showLessonItems(362, 363, 4);
                if (gameId == 4) {
                    RepaintManager.activate((short) 108, (short) 73, false);
                } else {
                    RepaintManager.activate((short) 108, (short) 73, true);
                }
                RepaintManager.show((short) 117);
                RepaintManager.show((short) 109);
                return;
            case 406:
                ActionSequences.afterLesson();
                endLesson();
                return;
            case 407:
                setScreenMode(0);
                ProgressTimer.begin((short) 23);
                return;
            case 408:
                setScreenMode(3);
                nextLesson();
                RepaintManager.show((short) 113);
                return;
            case 409:
                nextLesson();
                RepaintManager.show((short) 114);
                return;
            case 413:
                RepaintManager.hide((short) 108);
                RepaintManager.hide((short) 109);
                lessonStep = 5;
                RepaintManager.show((short) 117);
                playLessonRow(376);
                RepaintManager.activate((short) 110, (short) 72, true);
                return;
            case 415:
                RepaintManager.show((short) 106);
                RepaintManager.hide((short) 110);
                // This is the same call as in 405 with items 364 and 365 and count 6. Layer 105 is
                // activated with animation 73.
                showLessonItems(364, 365, 6);
                RepaintManager.activate((short) 105, (short) 73, false);
                return;
            case 417:
                // Ids 417 and 418 show a lesson pair and activate layers 92 and 91. runEventAction
                // hides them again.
                showLessonPair(371, 372);
                RepaintManager.activate((short) 92, (short) 74, true);
                return;
            case 418:
                showLessonPair(369, 370);
                RepaintManager.activate((short) 91, (short) 74, true);
                return;
            case 472:
                setScreenMode(0);
                ProgressTimer.begin((short) 34);
                return;
            case 473:
                setScreenMode(3);
                // The first counter shows baseScore plus bonusCount, for example 10 + 3 = 13. The
                // other two take -1 with a duration of 400.
                showCounter((short) 419, baseScore + bonusCount, 200);
                showCounter((short) 418, -1, 400);
                showCounter((short) 417, -1, 400);
                RepaintManager.activate((short) 203, (short) 32, true);
                startScoreCount();
                return;
            case 474:
                endScoreCount();
                ActionSequences.afterScoreCount();
                return;
            case 475:
                // challengeActive is cleared and controls are locked before step 32. Condition 78
                // reads the flag.
                challengeActive = false;
                Controls.lock();
                setScreenMode(0);
                ProgressTimer.begin((short) 32);
                return;
            case 476:
                playMusic(4);
                setScreenMode(3);
                // The award screen uses music 4 and counter 415. Action 477 runs afterAward before
                // endAward.
                initAward();
                layoutAward();
                showCounter((short) 415, -1, 100);
                RepaintManager.activate((short) 205, (short) 32, true);
                RepaintManager.show((short) 72);
                return;
            case 477:
                ActionSequences.afterAward();
                endAward();
                return;
            case 480:
                pendingCommand = 1;
                return;
            case 481:
                // This unlocks the controls locked by 475 and refreshes layers 231 and 72.
                Controls.unlock();
                RepaintManager.refresh((short) 231);
                RepaintManager.refresh((short) 72);
                return;
            case 482:
                setScreenMode(0);
                ProgressTimer.begin((short) 31);
                return;
            case 483:
                setScreenMode(3);
                // Ids 483 and 484 show and hide the stats layers 71 and 72 around afterStats.
                initStats();
                layoutStats();
                RepaintManager.show((short) 71);
                RepaintManager.show((short) 72);
                return;
            case 484:
                RepaintManager.hide((short) 71);
                RepaintManager.hide((short) 72);
                ActionSequences.afterStats();
                return;
        }
    }

    /**
     * Runs the panel update for action 232.
     */
    public final void runSoundAction(int action) {
        // Only id 232 does anything here. It updates the panel that action 233 opens and 234
        // closes.
        switch (action) {
            case 232:
                Panel.update();
                break;
        }
    }

    /**
     * Runs the follow-up steps for an action id.
     */
    public final void runEventAction(int action) {
        // Many ids here match runAction ids and finish what that case began. For example,
        // runAction 172 activates layer 86 and this case hides it, and runAction 444 swaps layers
        // 188 and 190 while this case swaps them back.
        switch (action) {
            case 84:
                // Ids 84 to 87 complete the tile moves whose offsets runAction set.
                finishMoveUp();
                break;
            case 85:
                finishMoveDown();
                break;
            case 86:
                finishMoveLeft();
                break;
            case 87:
                finishMoveRight();
                break;
            case 88:
                // tileIndex must index tileVisited. A revisited tile plays music 1.
                if (tileVisited[tileIndex]) {
                    playMusic(1);
                }
                break;
            case 93:
                RepaintManager.show((short) 183);
                RepaintManager.hide((short) 180);
                break;
            case 96:
                refreshHud();
                RepaintManager.hide((short) 179);
                break;
            case 103:
                RepaintManager.hide((short) 166);
                RepaintManager.show((short) 184);
                RepaintManager.show((short) 183);
                break;
            case 104:
                RepaintManager.hide((short) 165);
                showTimer();
                break;
            case 135:
                centerRow();
                // Width counts every cell except the last one's trailing gap, then centres. For
                // example, screenWidth 240, length 5, cellWidth 16 and a table value of 12 give
                // (240 - (80 - 4)) / 2 = 82.
                rowOffsetX = (screenWidth - (getRowLength(rowIndex) * cellWidth - (cellWidth - LayoutTable.rects[492][6]))) / 2;
                break;
            case 172:
                RepaintManager.hide((short) 86);
                break;
            case 173:
                RepaintManager.hide((short) 84);
                break;
            case 175:
                break;
            case 186:
                RepaintManager.hide((short) 78);
                break;
            case 187:
                RepaintManager.hide((short) 77);
                break;
            case 188:
                break;
            case 198:
                // The intro ends by hiding layer 2, which runAction 198 showed, and showing layers
                // 15 and 14.
                ActionSequences.afterIntro();
                RepaintManager.hide((short) 2);
                Controls.resetKeys();
                RepaintManager.show((short) 15);
                RepaintManager.show((short) 14);
                break;
            case 202:
                RepaintManager.hide((short) 3);
                LayoutTable.stop(579);
                break;
            case 203:
                RepaintManager.hide((short) 4);
                LayoutTable.stop(580);
                break;
            case 204:
                introFinished = true;
                break;
            case 229:
                // The current stage's hint flag is cleared, which makes condition 45 false for
                // that stage.
                stageHintPending[stageIndex] = false;
                LayoutTable.play(183);
                break;
            case 285:
                // bonusCount accumulates into bonusTotal, which condition 65 compares with 4.
                bonusTotal += bonusCount;
                break;
            case 288:
                ActionSequences.afterAbout();
                RepaintManager.hide((short) 30);
                RepaintManager.hide((short) 20);
                break;
            case 315:
                Controls.unlock();
                inputLocked = false;
                overlayActive = false;
                break;
            case 318:
                RepaintManager.hide((short) 248);
                break;
            case 319:
                RepaintManager.hide((short) 248);
                break;
            case 320:
                // The practice time goes back to 60, matching action 314.
                timeLeft = 60;
                RepaintManager.show((short) 190);
                RepaintManager.show((short) 189);
                break;
            case 322:
                RepaintManager.hide((short) 247);
                RepaintManager.hide((short) 268);
                break;
            case 323:
                RepaintManager.hide((short) 247);
                RepaintManager.hide((short) 268);
                break;
            case 326:
                RepaintManager.hide((short) 186);
                break;
            case 333:
                RepaintManager.show((short) 217);
                break;
            case 338:
                RepaintManager.hide((short) 210);
                RepaintManager.hide((short) 208);
                RepaintManager.show((short) 209);
                break;
            case 349:
                setScreenMode(3);
                RepaintManager.hide((short) 218);
                break;
            case 359:
                gridColumn = 0;
                break;
            case 398:
                RepaintManager.hide((short) 280);
                break;
            case 402:
                // Ids 402 and 409 count lessonStep up after runAction with the same id.
                lessonStep++;
                break;
            case 403:
                RepaintManager.hide((short) 112);
                break;
            case 404:
                setScreenMode(3);
                break;
            case 405:
                break;
            case 408:
                RepaintManager.hide((short) 113);
                break;
            case 409:
                RepaintManager.hide((short) 114);
                lessonStep++;
                break;
            case 413:
                RepaintManager.show((short) 105);
                break;
            case 415:
                RepaintManager.show((short) 108);
                RepaintManager.show((short) 105);
                break;
            case 417:
                RepaintManager.hide((short) 92);
                break;
            case 418:
                RepaintManager.hide((short) 91);
                break;
            case 444:
                // Ids 444 and 469 clear the overlay and return layers 188 and 190 to how they were
                // before the round's start screen.
                overlayActive = false;
                RepaintManager.show((short) 188);
                RepaintManager.hide((short) 190);
                RepaintManager.hide((short) 96);
                resetTimer();
                showTimer();
                break;
            case 469:
                overlayActive = false;
                RepaintManager.show((short) 188);
                RepaintManager.hide((short) 190);
                RepaintManager.hide((short) 107);
                resetTimer();
                showTimer();
                break;
            case 487:
                Controls.resetKeys();
                RepaintManager.hide((short) 146);
                break;
            case 490:
                // Ids 490 and 491 show layer 141 while letters remain. A full board hides 136.
                if (!isBoardFull()) {
                    RepaintManager.show((short) 141);
                } else {
                    RepaintManager.hide((short) 136);
                }
                break;
            case 491:
                if (!isBoardFull()) {
                    RepaintManager.show((short) 141);
                } else {
                    RepaintManager.hide((short) 136);
                }
                break;
            case 528:
                // Text group 9, pushed by runAction 528, is released before the page closes.
                ActionSequences.releaseText(9);
                showMenu(mainMenu, 7);
                RepaintManager.hide((short) 30);
                RepaintManager.hide((short) 22);
                PageLayout.close();
                break;
            case 533:
                aboutShown = false;
                RepaintManager.hide((short) 30);
                RepaintManager.hide((short) 20);
                showMenu(mainMenu, 5);
                break;
            case 536:
                showMenu(mainMenu, 8);
                break;
            case 559:
                ActionSequences.releaseText(7);
                showMenu(playMenu, 19);
                PageLayout.close();
                RepaintManager.hide((short) 30);
                RepaintManager.hide((short) 23);
                break;
            case 560:
                ActionSequences.releaseText(8);
                showMenu(playMenu, 21);
                PageLayout.close();
                RepaintManager.hide((short) 30);
                RepaintManager.hide((short) 23);
                break;
            case 572:
                ActionSequences.releaseText(20);
                ActionSequences.releaseText(22);
                PageLayout.close();
                RepaintManager.hide((short) 30);
                RepaintManager.hide((short) 23);
                // gameId is -1 once the info page closes. Actions 577 and 652 set it again from
                // the list.
                gameId = -1;
                break;
            case 621:
                showMenu(pauseMenu, 8);
                break;
            case 622:
                showMenu(pauseMenu, 9);
                break;
            case 634:
                ActionSequences.releaseText(7);
                showMenu(playMenu, 19);
                PageLayout.close();
                RepaintManager.hide((short) 30);
                RepaintManager.hide((short) 23);
                break;
            case 635:
                ActionSequences.releaseText(8);
                showMenu(playMenu, 21);
                PageLayout.close();
                RepaintManager.hide((short) 30);
                RepaintManager.hide((short) 23);
                break;
            case 647:
                ActionSequences.releaseText(20);
                ActionSequences.releaseText(22);
                PageLayout.close();
                RepaintManager.hide((short) 30);
                RepaintManager.hide((short) 25);
                gameId = -1;
                break;
        }
    }

    /**
     * Paint a layer (graphics, layer)
     */
    public static void paintLayer(Graphics graphics, short layer) {
        // Layer painting lives in ScreenPainter, and this method forwards the call unchanged.
        ScreenPainter.paintLayer(graphics, layer);
    }

    /**
     * Send command (command)
     */
    public static void sendCommand(short command) {
        // Commands go straight to ActionSequences.sendCommand.
        ActionSequences.sendCommand(command);
    }

    /**
     * Paints the page indicator (graphics, bounds, page, pageCount)
     */
    public static void paintPageIndicator(Graphics graphics, short[] bounds, short page, short pageCount) {
        // The page indicator is painted by ScreenPainter from the bounds and page numbers given.
        ScreenPainter.paintPageIndicator(graphics, bounds, page, pageCount);
    }
}
