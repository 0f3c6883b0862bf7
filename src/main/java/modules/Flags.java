package modules;

import java.io.InputStream;

import javax.microedition.rms.RecordStore;

import unnamed.GameState;
import unnamed.Strings;
import unnamed.StyledText;

/**
 * The game's texts: numbered groups of numbered texts, one file per language ("/text0.txt",
 * "/text1.txt", ...). Each line of a file is "group index text"; a backslash in a text breaks the
 * line. A group is read when a screen asks for it (loadGroup) and dropped again by release or,
 * unless it was asked for as permanent, by releaseTemporary. The chosen language is kept in the
 * record store.
 */
public final class Flags {

    private static final int GROUPS = 41;
    private static final String STORE = "language";

    /**
     * A null group is not loaded; group numbers run from 0 to 40.
     */
    private static StyledText[][] groups = new StyledText[GROUPS][];
    private static boolean[] permanent = new boolean[GROUPS];
    private static int language = 0;
    private static int languageCount = -1;
    private static volatile boolean loading;
    private static StyledText[] names;

    /**
     * Loads group if it is not loaded yet; a permanent group stays loaded through
     * releaseTemporary.
     */
    public static void loadGroup(int group, boolean keep) {
        if (groups[group] == null) {
            groups[group] = readGroup(language, group);
        }
        // Once asked for as permanent a group stays so; only release clears the mark.
        permanent[group] = permanent[group] || keep;
    }

    public static void release(int group) {
        groups[group] = null;
        permanent[group] = false;
    }

    /** Drops every group that was not asked for as permanent. */
    public static void releaseTemporary() {
        for (int i = 0; i < GROUPS; i++) {
            if (!permanent[i]) {
                groups[i] = null;
            }
        }
    }

    /** Drops every group and goes back to the saved language. */
    public static void reset() {
        for (int i = 0; i < GROUPS; i++) {
            release(i);
        }
        // -1 never matches a language, so this falls through to the saved one, the locale, then 0.
        language = resolve(-1);
    }

    /** The text itself, shared: callers copy it before changing it. A group not loaded is empty. */
    public static StyledText text(int group, int index) {
        // A group not loaded, an index out of range or a gap in the numbering all give
        // Strings.empty.
        if (groups[group] == null || index < 0 || index >= groups[group].length
                || groups[group][index] == null) {
            return Strings.empty;
        }
        return groups[group][index];
    }

    /** A copy of the text that the caller may change. */
    public static StyledText get(int group, int index) {
        StyledText text = text(group, index);
        return new StyledText(text.length()).append(text);
    }

    /** The name of a language, as that language writes it (its group 0, text 0); read once. */
    public static StyledText languageName(int index) {
        if (names == null) {
            // Language names are read once and kept, even through reset.
            names = new StyledText[languageCount()];
            for (int i = 0; i < names.length; i++) {
                StyledText[] texts = readGroup(i, 0);
                names[i] = texts.length > 0 && texts[0] != null ? texts[0] : Strings.empty;
            }
        }
        return names[index];
    }

    public static int getLanguage() {
        return language;
    }

    public static boolean hasSingleLanguage() {
        return languageCount() == 1;
    }

    /** True while texts are being read, as when the language changes; they are not drawn then. */
    public static boolean isLoading() {
        return loading;
    }

    /**
     * A language that exists: the one asked for, else the saved one, else the one that matches
     * the phone's locale, else the first.
     */
    public static int resolve(int selection) {
        if (selection >= 0 && selection < languageCount()) {
            return selection;
        }
        int saved = readSaved();
        if (saved >= 0 && saved < languageCount()) {
            return saved;
        }
        String locale = System.getProperty("microedition.locale");
        for (int i = 0; locale != null && i < languageCount(); i++) {
            StyledText[] codes = readGroup(i, 0);
            // Text 1 of group 0 is a locale prefix; e.g. "en" matches a locale of "en-US".
            if (codes.length > 1 && codes[1] != null && locale.startsWith(codes[1].toString())) {
                return i;
            }
        }
        return 0;
    }

    public static void apply(int selection) {
        loadLanguage(resolve(selection));
    }

    /** Makes the language current; the groups that are loaded are read again in it. */
    public static void loadLanguage(int index) {
        language = index;
        for (int i = 0; i < GROUPS; i++) {
            if (groups[i] != null) {
                groups[i] = readGroup(language, i);
            }
        }
    }

    public static void saveLanguage(int index) {
        GameState.savedLanguage = index;
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            byte[] data = {(byte) index};
            // A single record: the first save adds record 1, later saves overwrite it.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, 1);
            } else {
                store.setRecord(1, data, 0, 1);
            }
            store.closeRecordStore();
        } catch (Exception ignored) {
        }
    }

    private static int readSaved() {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            int saved = store.getNumRecords() == 0 ? -1 : store.getRecord(1)[0];
            store.closeRecordStore();
            return saved;
        } catch (Exception e) {
            // Any record store error reads as nothing saved.
            return -1;
        }
    }

    private static int languageCount() {
        if (languageCount < 0) {
            languageCount = 0;
            // Counts consecutive files from "/text0.txt" and caches the result; with text0, text1
            // and text3 the count is 2.
            while (Flags.class.getResourceAsStream(fileName(languageCount)) != null) {
                languageCount++;
            }
        }
        return languageCount;
    }

    private static String fileName(int index) {
        return "/text" + index + ".txt";
    }

    /** Reads the texts of one group from a language file; a group with no line is empty. */
    private static StyledText[] readGroup(int index, int group) {
        StyledText[] texts = new StyledText[0];
        // volatile so another thread sees the flag while a group is read.
        loading = true;
        try {
            InputStream in = Flags.class.getResourceAsStream(fileName(index));
            String file = new String(ResourceLoader.readBytes(in), "UTF-8");
            in.close();
            int start = 0;
            while (start < file.length()) {
                int end = file.indexOf('\n', start);
                if (end < 0) {
                    end = file.length();
                }
                // A trailing '\r' is dropped so CRLF files read the same.
                String line = file.substring(start, end > start && file.charAt(end - 1) == '\r' ? end - 1 : end);
                start = end + 1;
                int first = line.indexOf(' ');
                int second = first < 0 ? -1 : line.indexOf(' ', first + 1);
                // A line needs two spaces to count; a group field that is not a number throws,
                // ends the read and keeps the texts read so far.
                if (line.length() == 0 || line.charAt(0) == '#' || second < 0
                        || Integer.parseInt(line.substring(0, first)) != group) {
                    continue;
                }
                int number = Integer.parseInt(line.substring(first + 1, second));
                // The array grows to the highest number + 1; e.g. texts 0 and 3 give length 4 with
                // 1 and 2 null.
                if (number >= texts.length) {
                    StyledText[] grown = new StyledText[number + 1];
                    System.arraycopy(texts, 0, grown, 0, texts.length);
                    texts = grown;
                }
                // Everything after the second space is the text, further spaces included.
                texts[number] = new StyledText(line.substring(second + 1));
            }
        } catch (Exception ignored) {
        }
        loading = false;
        return texts;
    }
}
