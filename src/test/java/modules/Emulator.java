package modules;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Test helper: MicroEmulator's device without a window or a running MIDlet, so that images,
 * canvases and record stores work in tests; and the game's own start, stepped by hand.
 */
public final class Emulator {

    private static boolean ready;

    public static synchronized void device() throws Exception {
        if (ready) {
            return;
        }
        Headless headless = new Headless();
        Field field = Headless.class.getDeclaredField("emulator");
        field.setAccessible(true);
        Common common = (Common) field.get(headless);
        ArrayList<String> params = new ArrayList<String>();
        params.add("--rms");
        params.add("memory");
        common.initParams(params, new DeviceEntry("Default device", null,
                "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        org.microemu.MIDletBridge.setThreadMIDletContext(new org.microemu.MIDletContext());
        org.microemu.MIDletBridge.setCurrentMIDlet(new cMIDlet());
        ready = true;
    }
}
