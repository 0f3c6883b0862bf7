package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * STAND-IN for the start-up call of the cross-promotion service: it keeps the MIDlet the service
 * is started for and does nothing more.
 */
public final class Platform {

    /**
     * Set only by init; null until init has run.
     */
    static MIDlet midlet;

    public static void init(MIDlet host) {
        midlet = host;
    }
}
