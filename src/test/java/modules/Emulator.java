package modules;

import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

import unnamed.GameModel;

/**
 * Test helper: MicroEmulator's device without a window (record stores in memory), and the game
 * started as cMIDlet starts it, with its loop stepped by hand and painted into an image.
 */
public final class Emulator {

    /**
     * Guards device() so the device is set up only once per JVM; the method is synchronized for
     * tests on other threads.
     */
    private static boolean ready;
    private static Graphics screen;

    public static synchronized void device() throws Exception {
        if (ready) {
            return;
        }
        Headless headless = new Headless();
        // Headless keeps its Common in the private field emulator; it is read by reflection to set
        // the device up without a window.
        Field field = Headless.class.getDeclaredField("emulator");
        field.setAccessible(true);
        Common common = (Common) field.get(headless);
        ArrayList<String> params = new ArrayList<String>();
        // Record stores in memory: nothing saved outlives the JVM, and fresh() clears what a test
        // before saved.
        params.add("--rms");
        params.add("memory");
        common.initParams(params, new DeviceEntry("Default device", null,
                "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        ready = true;
    }

    /** Starts the game afresh: nothing saved, then as restart does. */
    public static void fresh() throws Exception {
        device();
        // Waits up to 100 × 20 ms, 2 s, while state 43 is 1, before the stores are deleted.
        for (int i = 0; i < 100 && Controls.states[43] == 1; i++) {
            Thread.sleep(20);
        }
        String[] stores = javax.microedition.rms.RecordStore.listRecordStores();
        for (int i = 0; stores != null && i < stores.length; i++) {
            // a loader of the test before may still be writing
            for (int tries = 0; ; tries++) {
                try {
                    javax.microedition.rms.RecordStore.deleteRecordStore(stores[i]);
                    break;
                } catch (javax.microedition.rms.RecordStoreException e) {
                    if (tries == 50) {
                        throw e;
                    }
                    Thread.sleep(20);
                }
            }
        }
        // the registry reads the record store once, as a run of the program does
        Field registry = StateRegistry.class.getDeclaredField("enabled");
        registry.setAccessible(true);
        // Must follow the deletion: with enabled null the registry reads the now empty store
        // again.
        registry.set(null, null);
        start();
    }

    /** Starts the game: model and canvas as cMIDlet makes them, then the loop's start. */
    public static void start() throws Exception {
        device();
        // a run of the program has a MIDlet of its own, also after the one before has quit
        MIDletBridge.setThreadMIDletContext(new MIDletContext());
        MIDletBridge.setCurrentMIDlet(new cMIDlet());
        // a run of the program starts its intro from the first step
        unnamed.GameState.introStep = 0;
        unnamed.GameState.introFinished = false;
        cMIDlet.gameCanvas = new Controls();
        cMIDlet.gameCanvas.setModel(new GameModel());
        Controls.resetAll();
        // The same 360 × 640 as the image painted into, so layout and painting agree.
        Controls.init(360, 640);
        screen = Image.createImage(360, 640).getGraphics();
    }

    /** From the start to the main menu: sound on, past the title. */
    public static void toMainMenu() throws InterruptedException {
        until("soundQuestion");
        press("FIRE");
        until("title");
        press("FIRE");
        until("mainMenu");
    }

    /** In the main menu, the entry with that text id, then fire. */
    public static void choose(int entry) {
        // Only moves down, and DOWN stops at the last entry: an entry missing from the menu, or
        // above the selection, never ends this loop.
        while (unnamed.GameState.mainMenu[unnamed.GameState.menuSelection] != entry) {
            press("DOWN");
        }
        press("FIRE");
    }

    /** One frame of 30 ms, painted. */
    public static void frame() {
        // Game time moves 30 ms per frame, whatever the wall clock did.
        Controls.step(30);
        RepaintManager.paintAll(screen);
    }

    /** count frames of 30 ms, painted. */
    public static void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    /** Frames until the script is in screen, at most 20 seconds of them. */
    public static void until(String name) throws InterruptedException {
        // 700 frames of 30 ms; the 1 ms sleep gives other threads, such as loaders, time to run.
        for (int i = 0; i < 700 && !name.equals(Controls.getScreen()); i++) {
            frame();
            Thread.sleep(1);
        }
        if (!name.equals(Controls.getScreen())) {
            throw new AssertionError("screen " + Controls.getScreen() + ", not " + name);
        }
    }

    /** Runs the game's script with the screens of extra added, from screen first. */
    public static void script(String extra, String first) throws Exception {
        // The extra screens are appended after the game's own script, so their rules can go to its
        // screens.
        Script script = new Script(new String(ResourceLoader.readBytes("/script.txt"), "UTF-8") + extra);
        Field field = Controls.class.getDeclaredField("script");
        field.setAccessible(true);
        // Replaces Controls' private static script, so the canvas steps this one.
        field.set(null, script);
        script.start(new GameModel(), first);
    }

    /** Goes to screen name as a rule's goto does (call: as a call does, to come back). */
    public static void enter(String name, boolean call) throws Exception {
        Field field = Controls.class.getDeclaredField("script");
        field.setAccessible(true);
        Script script = (Script) field.get(null);
        if (call) {
            // A call pushes the current screen on the script's stack, so a return comes back to
            // it.
            Field stack = Script.class.getDeclaredField("stack");
            stack.setAccessible(true);
            ((java.util.Vector) stack.get(script)).addElement(script.getScreen());
        }
        java.lang.reflect.Method enter = Script.class.getDeclaredMethod("enter", String.class);
        enter.setAccessible(true);
        enter.invoke(script, name);
    }

    /** Presses keys as the canvas reads them, with a frame after each. */
    public static void press(String... keys) {
        for (String key : keys) {
            // One frame after each key, so every key is read before the next.
            Controls.press(key);
            frame();
        }
    }
}
