package modules;

import java.util.Random;
import java.util.Vector;

/**
 * Small helpers of the animations: mapping a value between ranges, random numbers, playing an
 * effect and reading a script of lines from a resource.
 */
public final class Animator {

    private static final Random random = new Random();

    /** Maps value from 0..range onto from..to in a straight line. */
    public static int interpolate(int range, int from, int to, int value) {
        // A range of 0 gives the end value at once, so a zero-length move lands without a division
        // by zero.
        if (range == 0) {
            return to;
        }
        // The product is taken as a long so a large span times value cannot overflow; e.g. range
        // 100, from 10, to 30, value 50 gives 10 + 20 * 50 / 100 = 20.
        return from + (int) ((long) (to - from) * value / range);
    }

    /** A number from 0 to bound - 1; 0 when bound is 0 or less. */
    public static int random(int bound) {
        if (bound <= 0) {
            return 0;
        }
        // The shift clears the sign bit, so the remainder is never negative.
        return (random.nextInt() >>> 1) % bound;
    }

    /** Plays the sound effect of that number. */
    public static void play(int id) {
        SoundPlayer.play((short) id);
    }

    /** The lines of a text resource, with empty lines and lines starting with # left out. */
    public static String[] loadScript(String path) {
        Vector lines = new Vector();
        // A missing or unreadable resource gives an empty array, never an exception.
        try {
            String text = new String(ResourceLoader.readBytes(path), "UTF-8");
            int start = 0;
            while (start < text.length()) {
                int end = text.indexOf('\n', start);
                if (end < 0) {
                    end = text.length();
                }
                // trim also removes the '\r' of CRLF lines before the empty and # checks.
                String line = text.substring(start, end).trim();
                if (line.length() > 0 && line.charAt(0) != '#') {
                    lines.addElement(line);
                }
                start = end + 1;
            }
        } catch (Exception ignored) {
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
