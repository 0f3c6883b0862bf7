/*
 * Keeps five on/off flags as one five-byte record in the "registry" record store, loading it once
 * per run into a static array and writing the whole array back after each change. Every public
 * method calls read first. fresh is true when the store had no record and a zeroed one was added,
 * or when loading failed.
 */
package modules;

import javax.microedition.rms.RecordStore;

/**
 * Which of the saved entries (0 to 4) hold data, kept in the record store. It is fresh when the
 * record store did not exist before this run.
 */
public final class StateRegistry {

    private static final String STORE = "registry";
    private static final int ENTRIES = 5;

    private static boolean[] enabled;
    private static boolean fresh;

    private static void read() {
        // Only the first call loads; later calls find enabled set and return.
        if (enabled != null) {
            return;
        }
        enabled = new boolean[ENTRIES];
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(STORE, true);
            fresh = store.getNumRecords() == 0;
            // An empty store gets a zeroed record, so record 1 exists for getRecord and setRecord.
            if (fresh) {
                store.addRecord(new byte[ENTRIES], 0, ENTRIES);
            }
            byte[] data = store.getRecord(1);
            for (int i = 0; i < ENTRIES; i++) {
                enabled[i] = data[i] != 0;
            }
        } catch (Exception e) {
            // All flags stay false here, since enabled was already allocated.
            fresh = true;
        }
        close(store);
    }

    private static void write() {
        // Each flag becomes one byte, 1 for true and 0 for false, as read decodes it.
        byte[] data = new byte[ENTRIES];
        for (int i = 0; i < ENTRIES; i++) {
            data[i] = (byte) (enabled[i] ? 1 : 0);
        }
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(STORE, true);
            store.setRecord(1, data, 0, ENTRIES);
        } catch (Exception ignored) {
        }
        close(store);
    }

    /**
     * store is null when opening threw; the call then throws, and the catch absorbs that.
     */
    private static void close(RecordStore store) {
        try {
            store.closeRecordStore();
        } catch (Exception ignored) {
        }
    }

    /**
     * entry must be 0 to 4, or the array index throws.
     */
    public static void enable(short entry) {
        read();
        enabled[entry] = true;
        write();
    }

    public static void disable(short entry) {
        read();
        enabled[entry] = false;
        write();
    }

    public static boolean isEnabled(int entry) {
        read();
        return enabled[entry];
    }

    public static boolean isFresh() {
        read();
        return fresh;
    }
}
