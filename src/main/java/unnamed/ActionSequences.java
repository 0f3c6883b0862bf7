/*
 * Turns a numeric command into layout loads, flag-group loads and saved-entry updates, and
 * provides the matching teardown methods that unload them again. Shared static GameState values
 * choose many of the ids, such as selectedStage through stageIndices, screenType, modeIndex and
 * secondRoute. A teardown therefore has to run while those values still hold what they held for
 * the matching command, or it unloads different ids. Saved-entry changes are always bracketed by
 * GameState.beginUpdate and endUpdate, with a refreshEntry after each enable, disable or reset.
 */
package unnamed;

import modules.Controls;
import modules.Flags;
import modules.LayoutTable;
import modules.MenuController;
import modules.StateRegistry;

/**
 * Maps a short command code to a fixed sequence of layout loads/unloads and flag changes; most
 * after* methods undo the loads made by one sendCommand case.
 */
public final class ActionSequences extends ScriptEventHandler {
    /**
     * Loads the main menu's layouts; afterMainMenu unloads the same ids (except 207),
     * including 581 unconditionally even though it is loaded only with extra content.
     */
    private static void loadMainMenu() {
        // Called from sendCommand cases 0 and 3, and both load 184 first; afterMainMenu does not
        // unload 184.
        LayoutTable.load(185);
        LayoutTable.load(74);
        LayoutTable.load(334);
        LayoutTable.load(78);
        LayoutTable.load(207);
        LayoutTable.load(202);
        LayoutTable.load(204);
        if (GameState.hasExtraContent()) {
            LayoutTable.load(581);
        }
    }

    /**
     * Shared by command 0 and command 36; layout 52 loaded here is later unloaded by
     * afterStartup.
     */
    private static void loadQuestion() {
        // Requests 184 and 74, but case 0 has already loaded 184 and later loads 74 again through
        // loadMainMenu, so both ids are requested twice on that path.
        LayoutTable.load(184);
        LayoutTable.load(74);
        LayoutTable.load(52);
    }

    /**
     * Mirror of afterBoard, which unloads the same ids and calls hideLayers; 505 is loaded
     * here but never unloaded there.
     */
    private static void loadBoard() {
        // Always uses mode 1 here, while case 12 also loads layoutForMode(modeIndex) on the same
        // screenType 5 path.
        LayoutTable.load(GameState.layoutForMode(1));
        LayoutTable.load(533);
        LayoutTable.load(532);
        LayoutTable.load(505);
        LayoutTable.load(504);
        LayoutTable.load(535);
        LayoutTable.load(531);
        LayoutTable.load(530);
        LayoutTable.load(465);
        LayoutTable.load(466);
        // Besides 505, afterBoard also leaves 84 loaded.
        LayoutTable.load(84);
        LayoutTable.load(536);
        // Map layers are shown after the mode layouts are loaded; afterBoard hides them again
        // in the middle of its unloads.
        MapLayers.showLayers();
    }

    /**
     * Shared by commands 9 and 22; afterTutorial unloads what this loads, using the same
     * four-slot loop.
     */
    private static void loadTutorial() {
        LayoutTable.load(183);
        LayoutTable.load(84);
        LayoutTable.load(277);
        LayoutTable.load(92);
        LayoutTable.load(282);
        LayoutTable.load(284);
        // Sequence 12 is loaded as a group and afterTutorial removes it with unloadSequence(12).
        LayoutTable.loadSequence(12);
        LayoutTable.load(334);
        // Reads slotLayoutIds[0] to [3], so that array needs at least four entries or this throws
        // ArrayIndexOutOfBoundsException; each pass also loads the layout for mode i, covering
        // modes 0 to 3.
        for (int i = 0; i < 4; i++) {
            LayoutTable.load(GameState.slotLayoutIds[i]);
            LayoutTable.load(GameState.layoutForMode(i));
        }
        // afterTutorial has no extra-content check and no unload of 276.
        if (GameState.hasExtraContent()) {
            LayoutTable.load(276);
        }
    }

    /**
     * Undoes case 21: it unloads 11, 13, 583 and the optional layout, then releases flag group 16,
     * which case 21 loaded.
     */
    static void afterOptions() {
        LayoutTable.unload(11);
        LayoutTable.unload(13);
        // 583 is unloaded even when hasExtraContent is false, in which case case 21 never loaded
        // it.
        LayoutTable.unload(583);
        // -1 means no optional layout, the same test case 21 makes. optionalLayoutId is called
        // twice, so it must return the same id both times for the right layout to be unloaded.
        if (GameState.optionalLayoutId() != -1) {
            LayoutTable.unload(GameState.optionalLayoutId());
        }
        Flags.release(16);
    }

    /**
     * Only loads layout sequence 0 and changes no flags or game state.
     */
    static void sendZeroAction() {
        LayoutTable.loadSequence(0);
    }

    /**
     * Loads 183 and 177 and unloads sequence 20; case 44 loads 183, 184, 177 and sequence 20.
     */
    static void queueTimedActionA() {
        LayoutTable.load(183);
        LayoutTable.load(177);
        LayoutTable.unloadSequence(20);
    }

    /**
     * Undoes case 34 except for 183 and 184, which stay loaded.
     */
    static void afterScoreCount() {
        LayoutTable.unload(157);
        LayoutTable.unload(334);
        LayoutTable.unload(160);
        LayoutTable.unload(416);
        LayoutTable.unload(418);
    }

    /**
     * Undoes case 32's 415 and 160; 183 stays loaded.
     */
    static void afterAward() {
        LayoutTable.unload(415);
        LayoutTable.unload(160);
    }

    /**
     * Counterpart of case 43, which loads 78 and 334. It also sets hideHighlight, the only write
     * to that field in this class.
     */
    static void afterAbout() {
        GameState.hideHighlight = true;
        LayoutTable.unload(78);
        LayoutTable.unload(334);
    }

    static void afterBonusCount() {
        // Uses the same detailLayoutIds[stageIndices[selectedStage]] chain as case 46. If
        // selectedStage changed in between, a different stage's layout is unloaded; an index
        // outside either array throws ArrayIndexOutOfBoundsException.
        LayoutTable.unload(GameState.detailLayoutIds[GameState.stageIndices[GameState.selectedStage]]);
        LayoutTable.load(183);
        LayoutTable.unload(162);
        LayoutTable.unload(183);
        LayoutTable.load(430);
        LayoutTable.unload(334);
        LayoutTable.unload(165);
        LayoutTable.unloadSequence(20);
        LayoutTable.unloadSequence(133);
    }

    /**
     * Counterpart of case 33: it unloads that case's layouts and sequences 136, 20, 133 and 135,
     * but not 183. Flag group 18 loaded there is not released here.
     */
    static void afterBonus() {
        LayoutTable.unload(GameState.detailLayoutIds[GameState.stageIndices[GameState.selectedStage]]);
        LayoutTable.unload(162);
        LayoutTable.unload(169);
        LayoutTable.unload(173);
        LayoutTable.unloadSequence(136);
        LayoutTable.unload(84);
        LayoutTable.unload(169);
        LayoutTable.unload(334);
        LayoutTable.unload(165);
        LayoutTable.unload(169);
        LayoutTable.unloadSequence(20);
        LayoutTable.unload(426);
        LayoutTable.unloadSequence(133);
        LayoutTable.unload(380);
        LayoutTable.unloadSequence(135);
    }

    /**
     * Counterpart of case 35. It relies on primaryLayoutId, secondaryLayoutId and modeIndex
     * returning the values used when case 35 ran. The flag groups case 35 loaded are not released
     * here.
     */
    static void afterPractice() {
        LayoutTable.unload(466);
        LayoutTable.unload(465);
        LayoutTable.unload(GameState.primaryLayoutId());
        LayoutTable.unload(GameState.secondaryLayoutId());
        LayoutTable.unload(504);
        LayoutTable.unload(GameState.layoutForMode(GameState.modeIndex));
    }

    /**
     * Runs afterMainMenu's unloads first, then unloads group 79 and only then updates the flags.
     */
    static void leaveMainMenu() {
        afterMainMenu();
        LayoutTable.unloadSequence(79);
        // Runs last, after every unload in this method has been requested.
        Flags.releaseTemporary();
    }

    /**
     * Removes the 52 loaded by loadQuestion and releases group 6, which case 0 and case 36 load.
     * 184 and 74 from loadQuestion stay loaded.
     */
    static void afterStartup() {
        LayoutTable.unload(52);
        Flags.release(6);
    }

    /**
     * Counterpart of case 11: every id and sequence loaded there except 183 is unloaded here.
     */
    static void afterResults() {
        LayoutTable.unload(GameState.detailLayoutIds[GameState.stageIndices[GameState.selectedStage]]);
        LayoutTable.unload(382);
        LayoutTable.unload(149);
        LayoutTable.unload(151);
        LayoutTable.unload(379);
        LayoutTable.unload(334);
        LayoutTable.unload(388);
        LayoutTable.unloadSequence(96);
    }

    /**
     * Counterpart of loadMainMenu; 581 is unloaded without checking hasExtraContent.
     */
    static void afterMainMenu() {
        LayoutTable.unload(185);
        LayoutTable.unload(334);
        LayoutTable.unload(78);
        LayoutTable.unload(74);
        LayoutTable.unload(202);
        LayoutTable.unload(204);
        LayoutTable.unload(581);
    }

    /**
     * Counterpart of case 14, unloading the same ids and sequences 82 and 92 in a slightly
     * different order.
     */
    static void afterStageScreen() {
        LayoutTable.unload(GameState.layoutForMode(2));
        LayoutTable.unload(507);
        LayoutTable.unload(508);
        LayoutTable.unload(510);
        LayoutTable.unload(504);
        LayoutTable.unload(465);
        LayoutTable.unload(466);
        LayoutTable.unloadSequence(82);
        LayoutTable.unload(576);
        LayoutTable.unload(20);
        LayoutTable.unloadSequence(92);
        Flags.releaseTemporary();
    }

    /**
     * Unloads sequence 79 alone, the step leaveMainMenu performs after afterMainMenu.
     */
    static void afterSession() {
        LayoutTable.unloadSequence(79);
    }

    /**
     * Counterpart of case 45; 582 is unloaded without the extra-content check, and 184 stays
     * loaded.
     */
    static void afterIntro() {
        LayoutTable.unload(0);
        LayoutTable.unload(582);
    }

    /**
     * Undoes loadBoard, using layoutForMode(1) to match it.
     */
    static void afterBoard() {
        LayoutTable.unload(GameState.layoutForMode(1));
        LayoutTable.unload(533);
        LayoutTable.unload(532);
        LayoutTable.unload(535);
        LayoutTable.unload(531);
        LayoutTable.unload(530);
        MapLayers.hideLayers();
        LayoutTable.unload(504);
        LayoutTable.unload(465);
        LayoutTable.unload(466);
        LayoutTable.unload(536);
        // Runs only after all unloads and the hideLayers call.
        Flags.releaseTemporary();
    }

    /**
     * Counterpart of case 23, unloading 102, 116, 361 and 362.
     */
    static void afterLesson() {
        LayoutTable.unload(102);
        LayoutTable.unload(116);
        LayoutTable.unload(361);
        LayoutTable.load(334);
        LayoutTable.unload(362);
        Flags.releaseTemporary();
    }

    /**
     * Serves both case 9 and case 22. The 167, 294 and 283 unloaded here are loaded only by case
     * 22, so after case 9 they are unloaded without having been loaded here.
     */
    static void afterTutorial() {
        LayoutTable.unload(277);
        LayoutTable.unload(92);
        LayoutTable.unload(284);
        LayoutTable.unloadSequence(12);
        LayoutTable.unload(167);
        LayoutTable.unload(294);
        LayoutTable.unload(283);
        LayoutTable.unload(167);
        LayoutTable.unload(334);

        // Same four-pass loop as loadTutorial, so slotLayoutIds again needs four entries.
        for (int i = 0; i < 4; i++) {
            LayoutTable.unload(GameState.slotLayoutIds[i]);
            LayoutTable.unload(GameState.layoutForMode(i));
        }

        Flags.releaseTemporary();
    }

    /**
     * Counterpart of case 10, using the briefingLayoutIds chain with the same selectedStage. 183
     * from case 10 stays loaded.
     */
    static void afterGauge() {
        LayoutTable.unload(GameState.briefingLayoutIds[GameState.stageIndices[GameState.selectedStage]]);
        LayoutTable.unload(334);
        LayoutTable.unloadSequence(18);
        LayoutTable.unload(336);
        LayoutTable.unload(19);
        LayoutTable.unloadSequence(25);
    }

    /**
     * Counterpart of case 12, split on the same screenType values. For example, screenType 7
     * unloads 507, 508, 510, 504 and 509, the five ids case 12 loaded for 7; screenType 0 takes
     * the last branch and unloads 476, 477, 478 and 504. The shared tail then removes sequences 29
     * and 34 and ids 465 and 466. layoutForMode(modeIndex) and 482 from case 12 are not unloaded
     * here.
     */
    static void afterBuilder() {
        if (GameState.screenType == 7) {
            LayoutTable.unload(507);
            LayoutTable.unload(508);
            LayoutTable.unload(510);
            LayoutTable.unload(504);
            LayoutTable.unload(509);
        } else if (GameState.screenType == 5) {
            // For screenType 5, command 12 ran loadBoard, so its unloads are reversed
            // here first; 531 to 533, 504 and 530 are then unloaded a second time.
            afterBoard();
            LayoutTable.unload(531);
            LayoutTable.unload(532);
            LayoutTable.unload(533);
            LayoutTable.unload(504);
            LayoutTable.unload(530);
        } else {
            LayoutTable.unload(476);
            LayoutTable.unload(477);
            LayoutTable.unload(478);
            LayoutTable.unload(504);
        }

        // Runs for every screenType, after the branch-specific unloads.
        LayoutTable.unloadSequence(29);
        LayoutTable.unloadSequence(34);
        LayoutTable.unload(465);
        LayoutTable.unload(466);
        Flags.releaseTemporary();
    }

    /**
     * Counterpart of case 13, unloading the same ids and sequences in the same order.
     */
    static void afterQuiz() {
        LayoutTable.unload(507);
        LayoutTable.unload(508);
        LayoutTable.unload(510);
        LayoutTable.unloadSequence(46);
        LayoutTable.unload(514);
        LayoutTable.unload(504);
        LayoutTable.unload(14);
        LayoutTable.unloadSequence(44);
        // The stage id comes from StageScreen.stageLayoutIds, not GameState, but uses the same
        // stageIndices[selectedStage] index as case 13.
        LayoutTable.unload(StageScreen.stageLayoutIds[GameState.stageIndices[GameState.selectedStage]]);
        LayoutTable.unload(516);
        LayoutTable.unload(465);
        LayoutTable.unload(466);
        LayoutTable.unload(515);
        LayoutTable.unload(20);
        LayoutTable.unloadSequence(52);
        LayoutTable.unload(25);
        Flags.releaseTemporary();
    }

    /**
     * Counterpart of case 15, unloading layoutForMode(3), its fixed ids and sequence 67.
     */
    static void afterChallenge() {
        LayoutTable.unload(GameState.layoutForMode(3));
        LayoutTable.unload(547);
        LayoutTable.unload(545);
        LayoutTable.unload(548);
        LayoutTable.unload(504);
        LayoutTable.unloadSequence(67);
        LayoutTable.unload(546);
        LayoutTable.unload(550);
        LayoutTable.unload(465);
        LayoutTable.unload(466);
        Flags.releaseTemporary();
    }

    /**
     * Mirrors case 16's isAlternate split, so isAlternate must give the same answer as it did
     * then, or the other group is released. Group 23, also loaded by case 16, is not released
     * here.
     */
    static void afterHelpPage() {
        if (GameState.isAlternate()) {
            Flags.release(22);
        } else {
            Flags.release(20);
        }

        LayoutTable.unload(39);
    }

    /**
     * Passes the id straight to Flags.release with no range check.
     */
    static void releaseText(int id) {
        Flags.release(id);
    }

    /**
     * Counterpart of case 17: sequences 76 and 77 and ids 334, 155, 308 and 303 are unloaded; 183
     * and 184 stay loaded.
     */
    static void afterNames() {
        LayoutTable.unloadSequence(76);
        LayoutTable.unloadSequence(77);
        LayoutTable.unload(334);
        LayoutTable.unload(155);
        LayoutTable.unload(308);
        LayoutTable.unload(303);
    }

    /**
     * Counterpart of case 30; 183 and 184 stay loaded.
     */
    static void afterCredits() {
        LayoutTable.unload(155);
        LayoutTable.unloadSequence(20);
        LayoutTable.unload(303);
    }

    /**
     * Counterpart of case 31; 183 and 184 stay loaded.
     */
    static void afterStats() {
        LayoutTable.unload(157);
        LayoutTable.unloadSequence(20);
        LayoutTable.unload(334);
    }

    private static void saveSoloEntry() {
        // Enables entry 2 and refreshes it inside one update bracket. Case 24 is the reverse: it
        // disables entry 2 in the same kind of bracket.
        GameState.beginUpdate();
        StateRegistry.enable((short) 2);
        GameState.refreshEntry((short) 2);
        GameState.endUpdate();
    }

    /**
     * Same pattern as saveSoloEntry, but for entry 3, which is the one tied to secondRoute.
     */
    private static void savePartyEntry() {
        // Called from cases 10, 19 and 30.
        GameState.beginUpdate();
        StateRegistry.enable((short) 3);
        GameState.refreshEntry((short) 3);
        GameState.endUpdate();
    }

    /**
     * Dispatches on the code. Codes 2, 4, 20 and 27, and any code with no case (such as 1,
     * negatives or values above 48), reach the default and do nothing.
     */
    public static void sendCommand(short command) {
        switch(command) {
        case 0:
            // Cleared before the try block, so it is cleared even when restoring fails.
            GameState.busy = false;

            // Any Exception from these four calls is swallowed and the later calls in the block
            // are skipped. For example, if GameState.load throws, restore and loadStageData do not
            // run, but the menu setup below still does.
            try {
                Flags.reset();
                GameState.load();
                GameState.restore();
                StageScreen.loadStageData("/stages.bin");
            } catch (Exception e) {
                // failures while restoring are ignored; setup continues
            }

            // The saved name is applied after restore so the restored value is the one used.
            MenuController.setSelection(GameState.savedName);
            // The only loadGroup calls in this class that pass true; every other call passes
            // false.
            Flags.loadGroup(14, true);
            Flags.loadGroup(15, true);
            Flags.loadGroup(3, true);
            Flags.loadGroup(19, true);
            Flags.loadGroup(5, true);
            Flags.loadGroup(6, false);
            // loadQuestion loads 184 again straight after this.
            LayoutTable.load(184);
            loadQuestion();
            LayoutTable.load(579);
            LayoutTable.load(580);
            GameState.prepare();
            // On a fresh registry the language is resolved from -1 and then applied. Otherwise the
            // stored value is only re-resolved and written back, and apply is not called.
            if (StateRegistry.isFresh()) {
                GameState.savedLanguage = Flags.resolve(-1);
                Flags.apply(GameState.savedLanguage);
            } else {
                GameState.savedLanguage = Flags.resolve(GameState.savedLanguage);
            }

            loadMainMenu();
            // Input is enabled only after the menu layouts are loaded.
            Controls.setEnabled(true);
            break;
        case 2:
        case 4:
        case 20:
        case 27:
        default:
            break;
        case 3:
            // Loads the same menu layouts as the end of case 0, without the reset, restore or flag
            // setup.
            LayoutTable.load(184);
            loadMainMenu();
            break;
        case 5:
            Flags.loadGroup(9, false);
            break;
        case 6:
            Flags.loadGroup(8, false);
            break;
        case 7:
            // Enables entries 1 and 4 in one bracket, refreshing each after both are enabled.
            GameState.beginUpdate();
            StateRegistry.enable((short) 1);
            StateRegistry.enable((short) 4);
            GameState.refreshEntry((short) 1);
            GameState.refreshEntry((short) 4);
            GameState.endUpdate();
            break;
        case 8:
            // Loads groups 11, 25 and 26 before the board layouts; afterBoard unloads the layouts
            // and then calls releaseTemporary.
            Flags.loadGroup(11, false);
            Flags.loadGroup(25, false);
            Flags.loadGroup(26, false);
            loadBoard();
            break;
        case 9:
            Flags.loadGroup(40, false);
            loadTutorial();
            break;
        case 10:
            // The briefing id uses the stageIndices[selectedStage] chain that afterGauge repeats.
            LayoutTable.load(GameState.briefingLayoutIds[GameState.stageIndices[GameState.selectedStage]]);
            LayoutTable.load(183);
            LayoutTable.load(334);
            LayoutTable.loadSequence(18);
            LayoutTable.load(336);
            LayoutTable.load(19);
            LayoutTable.loadSequence(25);
            // canRetry takes priority: if both it and secondRoute are true, only entry 2 is saved,
            // and if neither is true nothing is saved.
            if (GameState.canRetry()) {
                saveSoloEntry();
            } else if (GameState.secondRoute) {
                savePartyEntry();
            }
            break;
        case 11:
            // afterResults unloads all of these except 183.
            LayoutTable.load(183);
            LayoutTable.load(382);
            LayoutTable.load(334);
            LayoutTable.load(149);
            LayoutTable.load(151);
            LayoutTable.load(379);
            LayoutTable.load(GameState.detailLayoutIds[GameState.stageIndices[GameState.selectedStage]]);
            LayoutTable.load(388);
            LayoutTable.loadSequence(96);
            break;
        case 12:
            // Uses the same screenType split as afterBuilder, which undoes the loads below.
            if (GameState.screenType == 7) {
                Flags.loadGroup(12, false);
            } else if (GameState.screenType == 5) {
                Flags.loadGroup(11, false);
            } else {
                Flags.loadGroup(10, false);
                Flags.loadGroup(4, false);
            }

            // Picks a second group pair by screenType. For example, screenType 1 loads 31 then 30,
            // while 3, 4, 6 and unlisted values load no pair.
            switch(GameState.screenType) {
            case 0:
                Flags.loadGroup(33, false);
                Flags.loadGroup(32, false);
                break;
            case 1:
                Flags.loadGroup(31, false);
                Flags.loadGroup(30, false);
                break;
            case 2:
                Flags.loadGroup(35, false);
                Flags.loadGroup(34, false);
                break;
            case 3:
            case 4:
            case 6:
            default:
                break;
            case 5:
                Flags.loadGroup(39, false);
                Flags.loadGroup(38, false);
                break;
            case 7:
                Flags.loadGroup(37, false);
                Flags.loadGroup(36, false);
            }

            if (GameState.screenType == 7) {
                LayoutTable.load(507);
                LayoutTable.load(508);
                LayoutTable.load(510);
                LayoutTable.load(504);
                LayoutTable.load(509);
            } else if (GameState.screenType == 5) {
                // loadBoard already loads 531, 532, 533, 504 and 530, so on this path each of them
                // is requested a second time by the lines that follow.
                loadBoard();
                LayoutTable.load(531);
                LayoutTable.load(532);
                LayoutTable.load(533);
                LayoutTable.load(504);
                LayoutTable.load(530);
            } else {
                LayoutTable.load(476);
                LayoutTable.load(477);
                LayoutTable.load(478);
                LayoutTable.load(504);
            }

            // Runs for every screenType; its modeIndex lookup differs from loadBoard's fixed mode
            // 1.
            LayoutTable.load(GameState.layoutForMode(GameState.modeIndex));
            LayoutTable.loadSequence(29);
            LayoutTable.loadSequence(34);
            LayoutTable.load(465);
            LayoutTable.load(466);
            LayoutTable.load(482);
            break;
        case 13:
            // Same group 12 as case 12 with screenType 7; afterQuiz undoes the layouts.
            Flags.loadGroup(12, false);
            LayoutTable.load(507);
            LayoutTable.load(508);
            LayoutTable.load(510);
            LayoutTable.loadSequence(46);
            LayoutTable.load(514);
            LayoutTable.load(504);
            LayoutTable.load(14);
            LayoutTable.loadSequence(44);
            LayoutTable.load(StageScreen.stageLayoutIds[GameState.stageIndices[GameState.selectedStage]]);
            LayoutTable.load(516);
            LayoutTable.load(465);
            LayoutTable.load(466);
            LayoutTable.load(515);
            LayoutTable.load(20);
            LayoutTable.loadSequence(52);
            LayoutTable.load(25);
            break;
        case 14:
            // afterStageScreen undoes these loads.
            Flags.loadGroup(12, false);
            LayoutTable.load(GameState.layoutForMode(2));
            LayoutTable.load(507);
            LayoutTable.load(508);
            LayoutTable.load(510);
            LayoutTable.load(504);
            LayoutTable.load(465);
            LayoutTable.load(466);
            LayoutTable.loadSequence(82);
            LayoutTable.load(20);
            LayoutTable.load(576);
            LayoutTable.loadSequence(92);
            break;
        case 15:
            Flags.loadGroup(13, false);
            // The second group id comes from GameState.stageFlag, so it varies with the current
            // stage.
            Flags.loadGroup(GameState.stageFlag(), false);
            LayoutTable.load(GameState.layoutForMode(3));
            LayoutTable.load(547);
            LayoutTable.load(545);
            LayoutTable.load(548);
            LayoutTable.load(504);
            LayoutTable.loadSequence(67);
            LayoutTable.load(546);
            LayoutTable.load(550);
            LayoutTable.load(465);
            LayoutTable.load(466);
            break;
        case 16:
            // Chooses group 22 or 20 by isAlternate, as cases 40 and afterHelpPage do.
            if (GameState.isAlternate()) {
                Flags.loadGroup(22, false);
            } else {
                Flags.loadGroup(20, false);
            }

            Flags.loadGroup(23, false);
            LayoutTable.load(39);
            break;
        case 17:
            // Resets entry 3 on the second route and entry 2 otherwise, inside one bracket, before
            // loading the name layouts.
            GameState.beginUpdate();
            if (GameState.secondRoute) {
                GameState.resetEntry((short) 3);
            } else {
                GameState.resetEntry((short) 2);
            }

            GameState.endUpdate();
            LayoutTable.load(183);
            LayoutTable.load(184);
            LayoutTable.loadSequence(76);
            LayoutTable.loadSequence(77);
            LayoutTable.load(334);
            LayoutTable.load(155);
            LayoutTable.load(308);
            LayoutTable.load(303);
            break;
        case 18:
            saveSoloEntry();
            break;
        case 19:
            savePartyEntry();
            break;
        case 21:
            // Mirrors afterOptions; 583 and the optional layout load only under their conditions.
            Flags.loadGroup(16, false);
            LayoutTable.load(183);
            LayoutTable.load(84);
            LayoutTable.load(11);
            LayoutTable.load(13);
            if (GameState.hasExtraContent()) {
                LayoutTable.load(583);
            }

            if (GameState.optionalLayoutId() != -1) {
                LayoutTable.load(GameState.optionalLayoutId());
            }
            break;
        case 22:
            Flags.loadGroup(40, false);
            // These three ids are loaded before loadTutorial, and afterTutorial unloads them along
            // with the tutorial layouts.
            LayoutTable.load(294);
            LayoutTable.load(283);
            LayoutTable.load(167);
            loadTutorial();
            break;
        case 23:
            // afterLesson unloads 102, 116, 361 and 362 from this case.
            Flags.loadGroup(11, false);
            Flags.loadGroup(24, false);
            LayoutTable.load(334);
            LayoutTable.load(102);
            LayoutTable.load(116);
            LayoutTable.load(361);
            LayoutTable.load(84);
            LayoutTable.load(362);
            break;
        case 24:
            GameState.beginUpdate();
            StateRegistry.disable((short) 2);
            GameState.refreshEntry((short) 2);
            GameState.endUpdate();
            break;
        case 25:
            GameState.beginUpdate();
            // Entry 0 is also enabled by case 28 when hasBonus is true.
            StateRegistry.enable((short) 0);
            GameState.refreshEntry((short) 0);
            GameState.endUpdate();
            break;
        case 26:
            GameState.beginUpdate();
            // Resets only entry 3, with no enable or refresh call.
            GameState.resetEntry((short) 3);
            GameState.endUpdate();
            break;
        case 28:
            // With secondRoute false, hasBonus true and completed false, this resets entry 2,
            // enables and refreshes entries 4 and 0, sets completed true and needsRefresh false,
            // then enables and refreshes entry 1. With secondRoute true, only entry 1 is touched.
            GameState.beginUpdate();
            if (!GameState.secondRoute) {
                GameState.resetEntry((short) 2);
                StateRegistry.enable((short) 4);
                GameState.refreshEntry((short) 4);
            }

            if (!GameState.secondRoute && GameState.hasBonus()) {
                StateRegistry.enable((short) 0);
                GameState.refreshEntry((short) 0);
            }

            // completed is set only once; later runs leave needsRefresh as it is.
            if (!GameState.secondRoute && !GameState.completed) {
                GameState.completed = true;
                GameState.needsRefresh = false;
            }

            StateRegistry.enable((short) 1);
            GameState.refreshEntry((short) 1);
            GameState.endUpdate();
            break;
        case 29:
            GameState.beginUpdate();
            // Reverses savePartyEntry by disabling entry 3 instead of enabling it.
            StateRegistry.disable((short) 3);
            GameState.refreshEntry((short) 3);
            GameState.endUpdate();
            break;
        case 30:
            LayoutTable.load(183);
            LayoutTable.load(184);
            LayoutTable.load(155);
            LayoutTable.loadSequence(20);
            LayoutTable.load(303);
            // the party is saved at the hand-over, at the turn that comes
            if (GameState.secondRoute) {
                savePartyEntry();
            }
            break;
        case 31:
            // afterStats is the counterpart of this case.
            LayoutTable.load(183);
            LayoutTable.load(184);
            LayoutTable.load(157);
            LayoutTable.loadSequence(20);
            LayoutTable.load(334);
            break;
        case 32:
            // afterAward is the counterpart of this case.
            LayoutTable.load(415);
            LayoutTable.load(160);
            LayoutTable.load(183);
            break;
        case 33:
            // afterBonus is the counterpart of this case; group 18 is loaded last.
            LayoutTable.load(GameState.detailLayoutIds[GameState.stageIndices[GameState.selectedStage]]);
            LayoutTable.load(183);
            LayoutTable.load(162);
            LayoutTable.load(173);
            LayoutTable.load(169);
            LayoutTable.loadSequence(136);
            LayoutTable.load(84);
            LayoutTable.load(334);
            LayoutTable.load(165);
            LayoutTable.load(426);
            LayoutTable.loadSequence(20);
            LayoutTable.loadSequence(133);
            LayoutTable.loadSequence(135);
            LayoutTable.load(380);
            Flags.loadGroup(18, false);
            break;
        case 34:
            // afterScoreCount is the counterpart of this case.
            LayoutTable.load(183);
            LayoutTable.load(184);
            LayoutTable.load(157);
            LayoutTable.load(334);
            LayoutTable.load(160);
            LayoutTable.load(416);
            LayoutTable.load(418);
            break;
        case 35:
            // screenType 13 is tested only here; in case 12 that value takes the final branch.
            if (GameState.screenType == 13) {
                Flags.loadGroup(4, false);
            }

            Flags.loadGroup(23, false);
            Flags.loadGroup(40, false);
            Flags.loadGroup(GameState.textGroup(), false);
            // Group ids come from GameState and depend on the current practice setup.
            Flags.loadGroup(GameState.primaryFlag(), false);
            Flags.loadGroup(GameState.secondaryFlag(), false);
            LayoutTable.load(466);
            LayoutTable.load(465);
            LayoutTable.load(GameState.primaryLayoutId());
            LayoutTable.load(GameState.secondaryLayoutId());
            LayoutTable.load(504);
            // 465 is loaded twice in this case, while afterPractice unloads it once.
            LayoutTable.load(465);
            LayoutTable.load(GameState.layoutForMode(GameState.modeIndex));
            break;
        case 36:
            // Reloads group 6 and the question layouts only while the menu is visible; otherwise
            // the command does nothing.
            if (GameState.menuVisible) {
                Flags.loadGroup(6, false);
                loadQuestion();
            }
            break;
        case 37:
            Flags.loadGroup(1, false);
            break;
        case 38:
            LayoutTable.load(334);
            Flags.loadGroup(7, false);
            break;
        case 39:
            LayoutTable.load(334);
            Flags.loadGroup(8, false);
            break;
        case 40:
            LayoutTable.load(334);
            if (GameState.isAlternate()) {
                Flags.loadGroup(22, false);
            } else {
                Flags.loadGroup(20, false);
            }
            break;
        case 41:
            // No method in this class unloads 237.
            LayoutTable.load(237);
            LayoutTable.load(207);
            LayoutTable.load(84);
            LayoutTable.load(204);
            LayoutTable.load(202);
            LayoutTable.load(52);
            break;
        case 42:
            // Enables and refreshes entry 4 alone.
            GameState.beginUpdate();
            StateRegistry.enable((short) 4);
            GameState.refreshEntry((short) 4);
            GameState.endUpdate();
            break;
        case 43:
            // afterAbout is the counterpart of this case.
            LayoutTable.load(78);
            LayoutTable.load(334);
            break;
        case 44:
            // Differs from queueTimedActionA in that it also loads 184 and loads sequence 20
            // instead of unloading it.
            LayoutTable.load(183);
            LayoutTable.load(184);
            LayoutTable.load(177);
            LayoutTable.loadSequence(20);
            break;
        case 45:
            // Controls are disabled while these layouts load. If a load throws, setEnabled(true)
            // is never reached and controls stay disabled.
            Controls.setEnabled(false);
            LayoutTable.load(0);
            if (GameState.hasExtraContent()) {
                LayoutTable.load(582);
            }

            LayoutTable.load(184);
            Controls.setEnabled(true);
            break;
        case 46:
            // afterBonusCount follows this case; it loads groups 18 and 17.
            LayoutTable.load(GameState.detailLayoutIds[GameState.stageIndices[GameState.selectedStage]]);
            LayoutTable.load(183);
            LayoutTable.load(162);
            LayoutTable.load(183);
            LayoutTable.load(430);
            LayoutTable.load(84);
            LayoutTable.load(334);
            LayoutTable.load(165);
            LayoutTable.loadSequence(20);
            LayoutTable.loadSequence(133);
            Flags.loadGroup(18, false);
            Flags.loadGroup(17, false);
            break;
        case 47:
            // Applies the saved language and then resolves it, but unlike case 0 the resolved
            // value is not stored.
            Flags.apply(GameState.savedLanguage);
            Flags.resolve(GameState.savedLanguage);
            break;
        case 48:
            // Clears the counter and progress before the bracket, resets entries 3, 2 and 4, and
            // re-enables entry 1. save and refresh run only after endUpdate has closed the
            // bracket.
            GameState.counter = 0;
            GameState.resetProgress();
            GameState.needsRefresh = true;
            GameState.beginUpdate();
            GameState.resetEntry((short) 3);
            GameState.resetEntry((short) 2);
            GameState.resetEntry((short) 4);
            StateRegistry.enable((short) 1);
            GameState.refreshEntry((short) 1);
            GameState.endUpdate();
            GameState.save();
            GameState.refresh();
            break;
        }

    }
}
