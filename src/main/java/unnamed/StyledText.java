package unnamed;

/**
 * Mutable text used for every string the game shows: texts from Flags, names, numbers and
 * formatted messages. Methods that change the text return it, so calls can be chained.
 */
public final class StyledText {

    private char[] chars;
    private int count;

    public StyledText(int capacity) {
        // A capacity of zero or less still gets room for one character.
        chars = new char[capacity > 0 ? capacity : 1];
    }

    public StyledText(String text) {
        this(text.length());
        append(text);
    }

    private void ensure(int size) {
        if (size > chars.length) {
            // At least doubling keeps one-by-one appends cheap: a 4-char buffer grows to 8 on the
            // fifth char.
            char[] grown = new char[Math.max(size, chars.length * 2)];
            // Only the used characters are copied.
            System.arraycopy(chars, 0, grown, 0, count);
            chars = grown;
        }
    }

    public int length() {
        return count;
    }

    /**
     * Growing fills the new characters with spaces; shrinking drops the end.
     */
    public void setLength(int length) {
        ensure(length);
        // Shrinking leaves stale characters past count, so growing must overwrite them with
        // spaces.
        for (int i = count; i < length; i++) {
            chars[i] = ' ';
        }
        count = length;
    }

    public char charAt(int index) {
        // Bounds are checked against the length, not the capacity.
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException();
        }
        return chars[index];
    }

    public void setCharAt(int index, char c) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException();
        }
        chars[index] = c;
    }

    public StyledText append(char c) {
        ensure(count + 1);
        chars[count++] = c;
        return this;
    }

    public StyledText append(String text) {
        for (int i = 0; i < text.length(); i++) {
            append(text.charAt(i));
        }
        return this;
    }

    public StyledText append(StyledText text) {
        for (int i = 0; i < text.count; i++) {
            append(text.chars[i]);
        }
        return this;
    }

    public StyledText append(int value) {
        return append(String.valueOf(value));
    }

    /**
     * The first place at or after from where the whole of text stands, or -1.
     */
    public int indexOf(StyledText text, int from) {
        // A negative from counts as 0. "abcab" searched for "ab" from 1 gives 3.
        for (int i = from < 0 ? 0 : from; i + text.count <= count; i++) {
            int j = 0;
            while (j < text.count && chars[i + j] == text.chars[j]) {
                j++;
            }
            if (j == text.count) {
                return i;
            }
        }
        return -1;
    }

    public StyledText substring(int start, int end) {
        // end is exclusive; start equal to end gives an empty text.
        if (start < 0 || end > count || start > end) {
            throw new IndexOutOfBoundsException();
        }
        StyledText part = new StyledText(end - start);
        // The part has its own array, so later changes to either text do not affect the other.
        System.arraycopy(chars, start, part.chars, 0, end - start);
        part.count = end - start;
        return part;
    }

    /**
     * Orders like String.compareTo: 0 when both hold the same characters.
     */
    public int compareTo(StyledText other) {
        int n = Math.min(count, other.count);
        for (int i = 0; i < n; i++) {
            if (chars[i] != other.chars[i]) {
                // Only the sign matters: "ab" against "b" gives 'a' - 'b', which is -1, and "ab"
                // against "abc" gives -1.
                return chars[i] - other.chars[i];
            }
        }
        return count - other.count;
    }

    /**
     * A new text with the value put in this text's first placeholder (see Strings.format).
     */
    public StyledText withValue(int value) {
        // Arguments already pushed take the earlier placeholders. All of them are used up, and
        // this text is left unchanged.
        Strings.pushArg(value);
        return Strings.format(this);
    }

    public StyledText withValue(String value) {
        Strings.pushArg(value);
        return Strings.format(this);
    }

    public String toString() {
        return new String(chars, 0, count);
    }
}
