package modules;

/**
 * The handler objects that other parts are handed: the more-games panel and the listener of the
 * sound players.
 */
final class BaseHandler {
    /**
     * Created once with the class; every caller shares these same objects.
     */
    static final Panel panel = new Panel();
    static final SoundPlayer soundListener = new SoundPlayer();
}
