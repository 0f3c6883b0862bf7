package modules;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.GameState;

public class SoloTest {

    private static final int SOLO = 1;

    @Test
    public void newGameLeadsThroughTheNameTheGridAndTheBriefingToTheGame() throws Exception {
        Emulator.fresh();
        Emulator.toMainMenu();
        Emulator.choose(SOLO);
        Emulator.press("FIRE");
        Emulator.until("namePicture");
        Emulator.press("FIRE");
        assertEquals("nameInput", Controls.getScreen());
        Emulator.press("SOFT2", "SOFT2", "SOFT2", "SOFT2", "SOFT2", "SOFT2");
        Emulator.press("FIRE");
        assertEquals("nameInput", Controls.getScreen());
        Emulator.press("NUM2", "NUM6", "NUM6", "NUM3", "CLEAR", "NUM6", "NUM6", "NUM2", "FIRE");
        Emulator.until("stageHint");
        assertEquals("anna", GameState.playerNames[0]);
        Emulator.press("FIRE");
        Emulator.press("FIRE", "RIGHT", "FIRE");
        Emulator.until("briefing");
        assertEquals(1, GameState.gameId);
        Emulator.press("FIRE");
        Emulator.until("builder");
    }
}
