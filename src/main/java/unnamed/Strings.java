package unnamed;

/**
 * Shared small texts and the argument list of format: arguments are pushed one by one and
 * format puts them into a text's placeholders in the order they were pushed.
 */
public final class Strings {

    /** Placeholder character in texts; each one takes the next pushed argument. */
    public static final char PLACEHOLDER = '%';

    public static final StyledText empty = new StyledText("");
    public static final StyledText space = new StyledText(" ");
    public static final StyledText separator = new StyledText(" ");

    /**
     * One shared list of up to eight arguments; a ninth push before format overflows it.
     */
    private static final StyledText[] args = new StyledText[8];
    private static int argCount = 0;

    public static StyledText allocate(int capacity) {
        return new StyledText(capacity);
    }

    public static void pushArg(StyledText arg) {
        // A copy is kept, so changing the caller's text later does not change the argument.
        args[argCount++] = new StyledText(arg.length()).append(arg);
    }

    public static void pushArg(String arg) {
        pushArg(new StyledText(String.valueOf(arg)));
    }

    public static void pushArg(int arg) {
        pushArg(String.valueOf(arg));
    }

    /**
     * Returns a new text; the pushed arguments are used up. A placeholder with no argument left
     * stays as it is.
     */
    public static StyledText format(StyledText text) {
        StyledText result = new StyledText(text.length() + 16);
        int next = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Arguments fill placeholders in push order: "%/%" with 3 and 10 gives "3/10".
            if (c == PLACEHOLDER && next < argCount) {
                result.append(args[next++]);
            } else {
                result.append(c);
            }
        }
        // Surplus arguments are dropped too, so the next format starts empty.
        for (int i = 0; i < argCount; i++) {
            args[i] = null;
        }
        argCount = 0;
        return result;
    }
}
