/*
 * Tests a tick-based timer whose slots are each tied to a Controls state index. Starting a slot
 * sets that state to 1, and checkTicks sets it to 2 once currentTick reaches the start tick plus
 * the duration. setUp calls init before each test and records the starting tick, so the tests move
 * the clock by assigning currentTick instead of waiting. claimSlots and releaseSlots stop and
 * restart the running slots. Emulator frames drive the clock, the timers and Layout moves
 * together.
 */
package modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class EventTimerTest {

    private long start;

    @Before
    public void setUp() {
        EventTimer.init(27);
        start = EventTimer.currentTick;
    }

    @Test
    public void aTimedSlotRunsAndEndsAsAnEventOfItsState() {
        EventTimer.setSlot(4, (short) 26);
        EventTimer.startTimer(4, 500);
        assertEquals(1, Controls.states[26]);
        assertFalse(EventTimer.isSlotDone(4));

        // 499 is one tick short of the 500 duration, so the state stays 1; at exactly 500 it
        // becomes 2, so reaching the end is enough and passing it is not needed.
        EventTimer.currentTick = start + 499;
        EventTimer.checkTicks();
        assertEquals(1, Controls.states[26]);

        EventTimer.currentTick = start + 500;
        EventTimer.checkTicks();
        assertEquals(2, Controls.states[26]);
        assertTrue(EventTimer.isSlotDone(4));
    }

    @Test
    public void aLockStopsTheClockOfRunningSlotsUntilUnlock() {
        EventTimer.setSlot(4, (short) 26);
        EventTimer.startTimer(4, 500);
        // The lock is claimed with 200 of the 500 ticks still to run. After the release at 5000
        // the slot should end at 5200: 5199 still gives 1 and 5200 gives 2, so the 4700 ticks
        // under the lock do not count.
        EventTimer.currentTick = start + 300;
        EventTimer.claimSlots((short) 1);
        EventTimer.currentTick = start + 5000;
        EventTimer.checkTicks();
        assertEquals(1, Controls.states[26]);

        EventTimer.releaseSlots((short) 1);
        EventTimer.currentTick = start + 5199;
        EventTimer.checkTicks();
        assertEquals(1, Controls.states[26]);
        EventTimer.currentTick = start + 5200;
        EventTimer.checkTicks();
        assertEquals(2, Controls.states[26]);
    }

    @Test
    public void eachFrameMovesTheClockTheTimersAndTheMoves() throws Exception {
        Emulator.start();
        EventTimer.setSlot(4, (short) 26);
        EventTimer.startTimer(4, 100);
        Layout.moveTo(5, 0, 90, 90, (short) 1, (short) 30);
        // After the first step the 100 timer has not ended and the move is halfway at 60; after
        // the second step the move has reached 90, its state 30 is 2, the timer's state is 2, and
        // nothing is moving.
        Controls.step(60);
        assertEquals(60, Layout.getMetric(5));
        assertEquals(1, Controls.states[26]);
        assertTrue(Layout.isMoving());
        Controls.step(60);
        assertEquals(90, Layout.getMetric(5));
        assertEquals(2, Controls.states[30]);
        assertEquals(2, Controls.states[26]);
        assertFalse(Layout.isMoving());
    }
}
