/*
 * Checks Script on its own with an event handler model: a bad line must fail with its number, and
 * a started script moves between screens as its rules fire.
 */
package modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import unnamed.ScriptEventHandler;

public class ScriptTest {

    @Test
    public void aMalformedLineIsRefusedWithItsNumber() {
        String[] bad = {
            "screen a\non key:UP do x5",
            "screen a\non key:UP if 5 do a1",
            "on enter do a1",
            "screen a\non enter do a1 goto",
            "screen a\non sometimes do a1",
            "timer 3",
        };
        for (int i = 0; i < bad.length; i++) {
            try {
                new Script("# first\n" + bad[i]);
                fail("read: " + bad[i]);
            } catch (IllegalArgumentException e) {
                assertTrue(e.getMessage(), e.getMessage().startsWith("script line "
                        + (bad[i].indexOf('\n') < 0 ? 2 : 3) + ":"));
            }
        }
    }

    static class Model extends ScriptEventHandler {
    }

    @Test
    public void theFirstRuleWhoseConditionsHoldRunsAndCallReturns() {
        Model model = new Model();
        unnamed.GameState.answerYes = false;
        Script script = new Script("screen a\n"
                + "on key:FIRE if c10 do a9999 goto b\n"
                + "on key:FIRE if !c10 do a9998 call b\n"
                + "screen b\n"
                + "on key:ANY return\n");
        script.start(model, "a");
        script.key("FIRE");
        assertEquals("b", script.getScreen());
        // Only a call lets screen b's return lead back to a, so this shows that the !c10 rule ran,
        // not the goto one.
        script.key("UP");
        assertEquals("a", script.getScreen());
        assertTrue(script.fire("key:FIRE"));
        assertEquals("b", script.getScreen());
        // fire answers false when no rule of screen b matches the event.
        assertEquals(false, script.fire("enter"));
    }
}
