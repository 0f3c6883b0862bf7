package modules;

import java.util.Hashtable;
import java.util.Vector;

import unnamed.ScriptEventHandler;

/**
 * The game's flow, read from "/script.txt": for each screen, which of the model's actions run on
 * entering it and on each key or event, under which conditions, and which screen comes next.
 *
 * <pre>
 * # comment
 * timer SLOT STATE                EventTimer slot SLOT sets state STATE
 * screen NAME                     the rules below belong to screen NAME
 * on EVENT [if COND...] [do ITEM...] [goto NAME | call NAME | return | quit]
 * </pre>
 * EVENT is enter, tick (each frame), pause (the game is hidden), resume (a key after a pause),
 * key:NAME (a key of Controls, or key:ANY) or state:N (state N turned 2; it is set back to 0).
 * The rules of screen "all" hold in every screen, after the screen's own. COND is cN or !cN, a condition
 * of the model. ITEM is aN, eN or sN: runAction, runEventAction or runSoundAction of the model.
 * Of the rules for an event, the first whose conditions hold runs. call enters a screen and
 * return goes back to the screen that called it; quit ends the MIDlet.
 */
final class Script {

    /**
     * Slots of a rule array as parseRule builds it.
     */
    private static final int EVENT = 0;
    private static final int CONDITIONS = 1;
    private static final int ITEMS = 2;
    private static final int JUMP = 3;

    static final String RETURN = "return";
    static final String QUIT = "quit";
    static final String ALL = "all";

    private final Hashtable screens = new Hashtable();
    private final Vector timers = new Vector();
    private final Vector stack = new Vector();
    private ScriptEventHandler model;
    private String screen;
    private Object[][] rules = new Object[0][];

    /** Reads a script; a line it cannot read throws with the line's number. */
    Script(String text) {
        Vector current = null;
        int number = 0;
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String[] words = split(text.substring(start, end));
            start = end + 1;
            number++;
            // split keeps no empty words, so words[0] has a first char; # only counts at a line's
            // first word.
            if (words.length == 0 || words[0].charAt(0) == '#') {
                continue;
            }
            try {
                // Kept as slot and state pairs until start binds them.
                if (words[0].equals("timer") && words.length == 3) {
                    timers.addElement(new int[]{Integer.parseInt(words[1]), Integer.parseInt(words[2])});
                } else if (words[0].equals("screen") && words.length == 2) {
                    current = new Vector();
                    // A screen name given twice replaces the earlier rules.
                    screens.put(words[1], current);
                } else if (words[0].equals("on") && current != null && words.length > 1) {
                    current.addElement(parseRule(words));
                } else {
                    throw new IllegalArgumentException();
                }
            } catch (RuntimeException e) {
                throw new IllegalArgumentException("script line " + number + ": " + join(words));
            }
        }
    }

    private static String join(String[] words) {
        StringBuffer line = new StringBuffer();
        for (int i = 0; i < words.length; i++) {
            line.append(i == 0 ? "" : " ").append(words[i]);
        }
        return line.toString();
    }

    private static String[] split(String line) {
        Vector words = new Vector();
        int i = 0;
        while (i < line.length()) {
            // Every char at or below a space splits words, so tabs and '\r' do too.
            while (i < line.length() && line.charAt(i) <= ' ') {
                i++;
            }
            int from = i;
            while (i < line.length() && line.charAt(i) > ' ') {
                i++;
            }
            if (i > from) {
                words.addElement(line.substring(from, i));
            }
        }
        String[] result = new String[words.size()];
        words.copyInto(result);
        return result;
    }

    private static Object[] parseRule(String[] words) {
        String event = words[1];
        if (!(event.equals("enter") || event.equals("tick") || event.equals("pause") || event.equals("resume")
                || (event.startsWith("key:") && event.length() > 4)
                || (event.startsWith("state:") && Integer.parseInt(event.substring(6)) >= 0))) {
            throw new IllegalArgumentException();
        }
        Vector conditions = new Vector();
        Vector items = new Vector();
        String jump = null;
        int i = 2;
        if (i < words.length && words[i].equals("if")) {
            for (i++; i < words.length && !words[i].equals("do") && !isJump(words[i]); i++) {
                boolean not = words[i].startsWith("!");
                String word = not ? words[i].substring(1) : words[i];
                if (word.charAt(0) != 'c') {
                    throw new IllegalArgumentException();
                }
                int id = Integer.parseInt(word.substring(1));
                // A negated id is kept as -id - 1 so !c0 differs from c0; e.g. !c5 is -6.
                conditions.addElement(new Integer(not ? -id - 1 : id));
            }
        }
        if (i < words.length && words[i].equals("do")) {
            for (i++; i < words.length && !isJump(words[i]); i++) {
                char kind = words[i].charAt(0);
                if (kind != 'a' && kind != 'e' && kind != 's') {
                    throw new IllegalArgumentException();
                }
                // Parsed only to reject a bad number; fire parses it again.
                Integer.parseInt(words[i].substring(1));
                items.addElement(words[i]);
            }
        }
        if (i < words.length) {
            // return and quit must be the last word; anything else takes exactly one following
            // word.
            if (words[i].equals(RETURN) && i == words.length - 1) {
                // The constant itself is kept, so fire can compare it with ==.
                jump = RETURN;
            } else if (words[i].equals(QUIT) && i == words.length - 1) {
                jump = QUIT;
            } else if (!words[i].equals(RETURN) && !words[i].equals(QUIT) && i == words.length - 2) {
                // Kept as "goto NAME" or "call NAME"; the target screen is only looked up when
                // entered.
                jump = words[i] + " " + words[i + 1];
            } else {
                throw new IllegalArgumentException();
            }
        }
        return new Object[]{event, conditions, items, jump};
    }

    private static boolean isJump(String word) {
        return word.equals("goto") || word.equals("call") || word.equals(RETURN) || word.equals(QUIT);
    }

    /** Binds the timer slots and enters the first screen. */
    void start(ScriptEventHandler scriptModel, String first) {
        model = scriptModel;
        for (int i = 0; i < timers.size(); i++) {
            int[] timer = (int[]) timers.elementAt(i);
            // Timers are bound before the first screen is entered.
            EventTimer.setSlot(timer[0], (short) timer[1]);
        }
        enter(first);
    }

    String getScreen() {
        return screen;
    }

    private void enter(String name) {
        select(name);
        fire("enter");
    }

    /** Makes name the current screen, without running its enter rules. */
    private void select(String name) {
        Vector list = (Vector) screens.get(name);
        if (list == null) {
            // An unknown screen name throws when entered, not when the script is read.
            throw new IllegalArgumentException("no screen " + name);
        }
        screen = name;
        rules = new Object[list.size()][];
        list.copyInto(rules);
    }

    /**
     * Runs the first rule for event whose conditions hold, looking in the screen's rules and
     * then in those of screen "all"; false when none does.
     */
    boolean fire(String event) {
        // The rules are held here because a jump replaces this.rules.
        Object[][] screenRules = rules;
        Vector all = (Vector) screens.get(ALL);
        // The rules of "all" come after the screen's own, so a screen's rule wins.
        int count = screenRules.length + (all == null ? 0 : all.size());
        for (int r = 0; r < count; r++) {
            Object[] rule = r < screenRules.length ? screenRules[r] : (Object[]) all.elementAt(r - screenRules.length);
            if (!rule[EVENT].equals(event) || !holds((Vector) rule[CONDITIONS])) {
                continue;
            }
            Vector items = (Vector) rule[ITEMS];
            for (int i = 0; i < items.size(); i++) {
                String item = (String) items.elementAt(i);
                int id = Integer.parseInt(item.substring(1));
                if (item.charAt(0) == 'a') {
                    model.runAction(id);
                } else if (item.charAt(0) == 'e') {
                    model.runEventAction(id);
                } else {
                    model.runSoundAction(id);
                }
            }
            String jump = (String) rule[JUMP];
            // == holds because parseRule stores the RETURN and QUIT constants themselves.
            if (jump == QUIT) {
                screen = QUIT;
                rules = new Object[0][];
                // The screen reads QUIT and has no rules of its own before the MIDlet is
                // destroyed.
                cMIDlet.instance.destroyApp(true);
            } else if (jump == RETURN) {
                // Goes back to the caller without running its enter rules; return with an empty
                // stack throws.
                String back = (String) stack.lastElement();
                stack.removeElementAt(stack.size() - 1);
                select(back);
            } else if (jump != null) {
                if (jump.startsWith("call ")) {
                    // Only call pushes the screen, so a goto inside a called screen still returns
                    // to the last caller.
                    stack.addElement(screen);
                }
                enter(jump.substring(jump.indexOf(' ') + 1));
            }
            return true;
        }
        return false;
    }

    private boolean holds(Vector conditions) {
        for (int i = 0; i < conditions.size(); i++) {
            int id = ((Integer) conditions.elementAt(i)).intValue();
            if (id >= 0 ? !model.checkCondition(id) : model.checkCondition(-id - 1)) {
                return false;
            }
        }
        return true;
    }

    /** A key press: its own rules, else the screen's key:ANY rules. */
    void key(String name) {
        // key:ANY runs only when no rule for the key itself ran.
        if (!fire("key:" + name)) {
            fire("key:ANY");
        }
    }

    /** Once a frame: each state that turned 2 and that the screen listens to, then tick. */
    void step() {
        for (int id = 0; id < Controls.states.length; id++) {
            // Only states that the current screen or "all" listens to are set back to 0; the rest
            // stay 2 until such a screen comes.
            if (Controls.states[id] == 2 && listens("state:" + id)) {
                Controls.states[id] = 0;
                fire("state:" + id);
            }
        }
        fire("tick");
    }

    private boolean listens(String event) {
        for (int r = 0; r < rules.length; r++) {
            // Checks event names only, so a state is set back to 0 even when no rule's conditions
            // hold.
            if (rules[r][EVENT].equals(event)) {
                return true;
            }
        }
        Vector all = (Vector) screens.get(ALL);
        for (int r = 0; all != null && r < all.size(); r++) {
            if (((Object[]) all.elementAt(r))[EVENT].equals(event)) {
                return true;
            }
        }
        return false;
    }
}
