/*
 * Plays bundled sound resources through the Mobile Media API with a single player slot. initialize
 * records the media type only if a protocol lists it among its content types, and it checks that
 * the API is present; playback calls do nothing unless both hold. play tears down the current
 * player and builds a new one from the named resource on each call. playerUpdate rewinds finished
 * media and forwards device loss to Controls.
 */
package modules;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer implements PlayerListener {
    private static boolean enabled = false;
    private static String mediaType;
    private static boolean available = false;
    private static String[] resources;
    private static Player[] players;
    
    public static void initialize(String[] resourceNames, String type) {
        String found = null;
        // The type is kept only if a protocol that supports it also lists it among its content
        // types; otherwise mediaType stays null and isReady is false.
        String[] protocols = Manager.getSupportedProtocols(type);

        int i = 0;
        search:
        while (i < protocols.length) {
            String[] contentTypes = Manager.getSupportedContentTypes(protocols[i]);
            int j = 0;
            while (j < contentTypes.length) {
                if (type.equals(contentTypes[j])) {
                    found = type;
                    break search;
                }
                j = j + 1;
            }
            i = i + 1;
        }
        mediaType = found;
        available = isMediaApiPresent();
        enabled = false;
        resources = resourceNames;
        // Only one player exists at a time, held in element 0.
        players = new Player[1];
    }
    
    public static void setEnabled(boolean value) {
        enabled = value;
        if (!value) {stopCurrent();}
    }
    
    public static boolean isEnabled() {
        return enabled;
    }

    private static boolean isReady() {
        if (mediaType == null || !available) {return false;}
        return true;
    }

    private static boolean isMediaApiPresent() {
        try {
            Class.forName("javax.microedition.media.Manager");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
    
    public static void play(short index) {
        if (!enabled || !isReady()) {return;}
        
		try {
            Player player;
            // Stopping also closes and clears the player, so a fresh player is created from the
            // resource on every call.
            stopCurrent();

            if (players[0] == null) {
                if (isReady()) {
                    InputStream stream = null;
                    try {
                        // The loaded stream is closed right after prefetch (or when making the
                        // player fails), so the player has to hold all data it needs by then.
                        stream = resources.getClass().getResourceAsStream(resources[index]);
                        player = Manager.createPlayer(stream, mediaType);
                        player.realize();
                        player.prefetch();
                        player.addPlayerListener(BaseHandler.soundListener);
                        players[0] = player;
                        // Resources 0 and 1 loop without end (-1); the others play once. The loop
                        // count is set after the player is stored because setLoopCount works on
                        // players[0].
                        if (index == 0 || index == 1) {
                            setLoopCount((short)-1); // loop sound track 
                        } else {
                            setLoopCount((short)1); // not looped
                        }
                        stream.close();
                    } catch (Exception e) {
                        try {
                            stream.close();
                        } catch (Exception closeFailed) {}
                    }
                }
            }
            ((VolumeControl)players[0].getControl("VolumeControl")).setLevel(25);
            players[0].start();
        } catch (Exception e) {}
	}

    private static void stopCurrent() {
        if (!isReady()) {return;}
        
        try {
            if (players[0] != null) {
                players[0].stop();
            }
            releasePlayer();
        } catch (Exception e) {}
    }

    public static void stop() {
        stopCurrent();
    }

    public static void closeAll(boolean flag){
        if (players == null) {return;}

        for (short i = 0; i < players.length; i++) {
            releasePlayer();
        }
    }

    private static void releasePlayer() {
        if (!isReady()) {return;}
        try {
            if (players[0] != null) {
                players[0].removePlayerListener(BaseHandler.soundListener);
                players[0].close();
            }
        } catch (Exception e) {}
        
        players[0] = null;
    }

    public final void playerUpdate(Player player, String event, Object data) {
        try {
            // Events are matched by reference against the PlayerListener constants; at end of
            // media the finished player is rewound to time 0.
            if (event == END_OF_MEDIA) {
                try {
                    if (!isReady()) {return;}
                    player.setMediaTime(0L);
                } catch (Exception e) {}
            } else if (event == DEVICE_UNAVAILABLE) {
                Controls.onDeviceUnavailable();
            }
        } catch (Exception e) {}
    }
    
    private static void setLoopCount(short count) {
        if (!isReady()) {return;}
        
        try {
            players[0].setLoopCount(count);
        } catch (Exception e) {}
    }
}
