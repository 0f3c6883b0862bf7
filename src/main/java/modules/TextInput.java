package modules;

import unnamed.Strings;
import unnamed.StyledText;

/**
 * What the name entry shows of MenuController's state: the entered text, the character being
 * chosen, the caret blink and the letter grid's cells and pages (a page is a grid column).
 */
public final class TextInput {

    /** The letters of the grid's page, one a cell. */
    public static StyledText getText() {
        return MenuController.getCurrentItems();
    }

    public static StyledText getDisplayText() {
        return MenuController.buildDisplayText();
    }

    /** True while a keypad key is cycling through its letters (mode 0). */
    public static boolean isComposing() {
        // A row of -1 means no key is cycling, so mode 0 alone is not composing.
        return MenuController.getMode() == 0 && MenuController.getRow() != -1;
    }

    public static StyledText getComposingText() {
        return MenuController.getCurrentItem();
    }

    /** The letter highlighted in the grid (mode 1), or the empty text. */
    public static StyledText getPendingChar() {
        // Only mode 1 has a highlighted letter; mode 0 gives the empty text even while composing.
        return MenuController.getMode() == 1 ? MenuController.getCurrentItem() : Strings.empty;
    }

    /** 0 or 1, switching every half second. */
    public static int getBlinkPhase() {
        // Ticks are milliseconds: tick 1250 gives 1250 / 500 = 2, phase 0; tick 1700 gives 3,
        // phase 1.
        return (int) (EventTimer.currentTick / 500 % 2);
    }

    public static int getCellWidth() {
        return MenuController.getColumnWidth();
    }

    /**
     * Pages are columns, so the page index is the grid column.
     */
    public static int getPage() {
        return MenuController.getColumn();
    }

    public static int getPageCount() {
        return MenuController.getColumnCount();
    }
}
