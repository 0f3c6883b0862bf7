/*
 * Keeps a fixed table of countdown slots whose status is stored in Controls.states at each slot's
 * state index: 0 idle, 1 running, 2 expired. checkExpired and checkTicks move running slots to 2
 * once their delay has passed in wall time or in ticks. claimSlots and releaseSlots pause slots
 * under a token and then shift their start forward by the paused span. init must run before any
 * other call.
 */
package modules;

public final class EventTimer
{
    public static long currentTime = 0L;
    public static long currentTick = 0L;
    
    private static short[] slotKind;
    private static int slotCount;
    private static long[] slotBase;
    private static long[] slotDelay;
    private static short[] slotStates;
    private static boolean[] slotBound;
    private static short[] slotOwner;
    /**
     * Indexed by token, so tokens must lie in 0 to 9; each entry holds the claim start and, after
     * release, the paused span.
     */
    private static long[] lockTicks;
    private static long[] lockTime;
    private static int scanIndex = 0;
    private static int tickIndex = 0;
    private static long lastTick;
    
    public static void init(int count) {
        // The count argument is not read, so the table always has 27 slots. All slots start as
        // kind 0, timed by currentTime, until setSlot is called.
        slotCount = 27;
        slotStates = new short[slotCount];
        slotBase = new long[slotCount];
        slotDelay = new long[slotCount];
        slotKind = new short[slotCount];
        for (int i = 0; i < slotCount; i++) {
            // slotStates is still all zeros here, so this only resets state 0.
            Controls.states[slotStates[i]] = 0;
        }
        slotBound = new boolean[slotCount];
        slotOwner = new short[slotCount];
        lockTicks = new long[10];
        lockTime = new long[10];
    }
    
	/**
	 * Binding a state index also switches the slot to tick timing and marks it idle.
	 */
	public static void setSlot(int slot, short state) {
		slotStates[slot] = state;
        slotKind[slot] = 1;
        Controls.states[slotStates[slot]] = 0;
    }

	/**
	 * A slot counts from the clock that its kind selects: a kind 1 slot started at tick 100 with
	 * delay 50 expires once currentTick reaches 150.
	 */
	public static void startTimer(int slot, long delay) {
		if (slotKind[slot] == 0) {
			slotBase[slot] = currentTime;
        } else {
			slotBase[slot] = currentTick;
        }
		slotDelay[slot] = delay;
        Controls.states[slotStates[slot]] = 1;
	}
    
	static void checkExpired() {
		for (scanIndex = 0; scanIndex < slotCount; scanIndex++) {
			if (!slotBound[scanIndex]
				&& slotKind[scanIndex] == 0
				&& Controls.states[slotStates[scanIndex]] == 1
				&& slotDelay[scanIndex] <= currentTime - slotBase[scanIndex]) {
                Controls.states[slotStates[scanIndex]] = 2;
			}
		}
	}
    
	static void checkTicks() {
		if (currentTick - lastTick >= 0L) {
			for (tickIndex = 0; tickIndex < slotCount; tickIndex++) {
				if (!slotBound[tickIndex]
					&& slotKind[tickIndex] == 1
					&& Controls.states[slotStates[tickIndex]] == 1
					&& slotDelay[tickIndex] <= currentTick - slotBase[tickIndex]) {
                    Controls.states[slotStates[tickIndex]] = 2;
				}
			}
			lastTick = currentTick;
		}
	}
    
	public static void clearOwner(int slot) {
		slotOwner[slot] = -1;
	}

	/**
	 * Only running, unbound slots whose owner is not -1 are bound, so clearOwner keeps a slot out
	 * of pausing.
	 */
	static void claimSlots(short token) {
		lockTicks[token] = currentTick;
		lockTime[token] = currentTime;
		for (bindIndex = 0; bindIndex < slotStates.length; bindIndex++) {
			if (!slotBound[bindIndex] && Controls.states[slotStates[bindIndex]] == 1
				&& slotOwner[bindIndex] != -1) {
				slotBound[bindIndex] = true;
				slotOwner[bindIndex] = token;
			}
		}
	}
    
	static void releaseSlots(short token) {
		// Turns the stored start into the paused span: claimed at tick 120 and released at 150
		// gives 30. A tick slot based at 100 then becomes 130, and its 50-tick delay now ends at
		// 180.
		lockTicks[token] = currentTick - lockTicks[token];
		lockTime[token] = currentTime - lockTime[token];
		for (releaseIndex = 0; releaseIndex < slotBound.length; releaseIndex++) {
			if (slotBound[releaseIndex] && slotOwner[releaseIndex] == token) {
				slotBound[releaseIndex] = false;
				slotOwner[releaseIndex] = 0;
				if (slotKind[releaseIndex] == 1) {
					slotBase[releaseIndex] += lockTicks[token];
				} else {
					slotBase[releaseIndex] += lockTime[token];
				}
			}
		}
	}
	
    private static int bindIndex;
    private static int releaseIndex;
	/**
	 * An idle slot (state 0) also counts as done.
	 */
	public static boolean isSlotDone(int slot) {
		if (Controls.states[slotStates[slot]] == 2
			|| Controls.states[slotStates[slot]] == 0) {
			return true;
        } else {
			return false;
        }
	}
	
    public static void resetFixedSlot() {
        slotBase[2] = slotDelay[2];
        Controls.states[slotStates[2]] = 0;
    }
    
}
