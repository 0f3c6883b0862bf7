/*
 * Checks Flags text groups and languages, Strings argument formatting, and PageLayout and
 * BitmapFont measuring, wrapping and paging, on the texts left by one emulated start.
 */
package modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Strings;
import unnamed.StyledText;

public class TextsTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
        // the start's loading (level 0) resets the texts; it has to end first
        Emulator.until("soundQuestion");
    }

    @Test
    public void aTextComesByGroupAndIndexInEachLanguage() {
        // Group 3 is loaded as temporary; switching language changes the same group and index from
        // "Options" to "Optionen".
        Flags.loadGroup(3, false);
        Flags.loadLanguage(0);
        assertEquals("Options", Flags.text(3, 4).toString());
        Flags.loadLanguage(1);
        assertEquals("Optionen", Flags.text(3, 4).toString());
        assertEquals("Deutsch", Flags.languageName(1).toString());
        Flags.loadLanguage(0);
        assertEquals("English", Flags.languageName(0).toString());

        // append returns a new text; the stored text stays "Options".
        StyledText copy = Flags.get(3, 4).append("!");
        assertEquals("Options!", copy.toString());
        assertEquals("Options", Flags.text(3, 4).toString());
    }

    @Test
    public void onlyPermanentGroupsOutliveAnUpdate() {
        Flags.loadGroup(7, false);
        Flags.loadGroup(8, true);
        // releaseTemporary drops group 7, loaded with false, and keeps group 8, loaded with true;
        // a dropped group reads as empty, as release(8) also shows.
        Flags.releaseTemporary();
        assertEquals("", Flags.text(7, 0).toString());
        assertTrue(Flags.text(8, 0).length() > 0);
        Flags.release(8);
        assertEquals("", Flags.text(8, 0).toString());
    }

    @Test
    public void formatFillsPushedValuesInTheOrderPushed() {
        // Pushed values fill the % marks in the order pushed; the third % has no value left and
        // stays as it is, and a text without % is unchanged.
        Strings.pushArg("Ann");
        Strings.pushArg(3);
        assertEquals("Ann: 3 of %", Strings.format(new StyledText("%: % of %")).toString());
        assertEquals("Round 4", new StyledText("Round %").withValue(4).toString());
        assertEquals("no value", Strings.format(new StyledText("no value")).toString());
    }

    @Test
    public void aLongTextIsWrappedIntoPagesThatTheKeysTurn() {
        Flags.loadGroup(7, false);
        // Pages count from 1; previousPage on the first page and nextPage past the last both stay
        // put, so pages + 1 calls from page 1 still end on the last page.
        PageLayout.open((short) 0, (short) 26, Flags.text(7, 0), (short) 251, 0, (short) 19);
        int pages = PageLayout.getPageCount();
        assertTrue(pages > 1);
        assertEquals(1, PageLayout.getPage());
        PageLayout.previousPage();
        assertEquals(1, PageLayout.getPage());
        for (int i = 1; i < pages + 2; i++) {
            PageLayout.nextPage();
        }
        assertEquals(pages, PageLayout.getPage());
        PageLayout.previousPage();
        assertEquals(pages - 1, PageLayout.getPage());

        // A short text fits one page.
        PageLayout.open((short) 0, (short) 26, new StyledText("Short."), (short) 251, 0, (short) 19);
        assertEquals(1, PageLayout.getPageCount());
    }

    @Test
    public void textIsMeasuredAndWrappedAtSpacesAndBreaks() {
        assertTrue(PageLayout.measureText((short) 1, new StyledText("WW"))
                > PageLayout.measureText((short) 1, new StyledText("ii")));
        // A text's width is the sum of its character widths, so "WW" is twice 'W'.
        assertEquals(PageLayout.measureChar((short) 1, 'W') * 2,
                PageLayout.measureText((short) 1, new StyledText("WW")));
        unnamed.BitmapFont.setCurrent(PageLayout.getFont((short) 0));
        // With '\\' as the break character and a width of 1000, the forced break gives two lines,
        // lines[0] holding the count.
        short[] lines = unnamed.BitmapFont.wrapLines(new StyledText("one two\\three"), null, 1000, (short) '\\');
        assertEquals(2, lines[0]);
        // A width of exactly "one two" wraps at the following space: two lines, the first ending
        // at offset 7, the length of "one two".
        lines = unnamed.BitmapFont.wrapLines(new StyledText("one two three"), null,
                unnamed.BitmapFont.stringWidth(new StyledText("one two")), (short) '\\');
        assertEquals(2, lines[0]);
        assertEquals(7, lines[1]);
    }
}
