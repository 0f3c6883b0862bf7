/*
 * Acts as the MIDlet entry point. It publishes itself and the game canvas in static fields and
 * creates the model, canvas and game thread on first start. On pause it saves the shown screen and
 * clears the display so that a later startApp can restore it.
 */
package modules;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class cMIDlet extends MIDlet {
    
    private static unnamed.GameModel model;
    
    public static Controls gameCanvas;

    /**
     * Set by the constructor so that other code can reach the MIDlet statically.
     */
    public static cMIDlet instance;

    public static Object defaultFont;
    
    private Displayable previous;

    public cMIDlet() { instance = this; }

    protected void startApp() {
        // startApp also runs on resume; the null check keeps the model, canvas and game thread
        // from being created twice, and a resume shows the paused screen again.
        if (gameCanvas == null) {
            model = new unnamed.GameModel();
            (gameCanvas = new Controls()).setModel(model);
            Display.getDisplay(this).setCurrent(gameCanvas);
            (new Thread(gameCanvas)).start();
        } else {
            setResumed(true);
        }
    }

    protected void destroyApp(boolean unconditional) { notifyDestroyed(); }

    final void setResumed(boolean resume) {
        Display display = Display.getDisplay(this);

        if (resume) {
            // If nothing was saved, the game canvas is shown. A low-priority ResumeThread is then
            // started with this MIDlet and the display.
            if (previous == null) {previous = gameCanvas;}
            display.setCurrent(previous);
            Thread thread = new ResumeThread(this, display);
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        } else {
            previous = display.getCurrent();
            display.setCurrent(null);
        }
    }

    static Displayable getPrevious(cMIDlet midlet) { return midlet.previous; }

    protected void pauseApp() { setResumed(false); }
}
