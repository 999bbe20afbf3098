/*
 * Checks that choosing sound off keeps SceneSwitcher.player null in the menu, the rank table and a
 * new game, and that choosing it on again starts playback.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.media.Player;

import org.junit.Test;

public class SoundTest {
    /**
     * Opens the sound screen from menu entry 5 and waits for assetsReady before any tap is sent.
     */
    private static void openSoundScreen() {
        Host.choose(5);
        assertEquals(0, Host.mainScreenState());
        Host.waitFor(() -> (Boolean) Host.field(MainScreen.class, null, "assetsReady"));
    }

    @Test
    public void soundOffStaysOffInTheMenuAndInAGameUntilTurnedOn() {
        Host.start();
        openSoundScreen();
        Host.tap(Host.DOWN);
        Host.tap(Host.FIRE);
        assertEquals(1, Host.mainScreenState());
        assertNull(SceneSwitcher.player);

        Host.choose(4);
        Host.tap(Host.FIRE);
        assertNull(SceneSwitcher.player);
        Host.choose(0);
        assertNull(SceneSwitcher.player);

        // Switches scene with code 2 so the sound screen can be opened again from the menu.
        Host.locked(() -> GameCanvas.switchScreen((byte) 2));
        openSoundScreen();
        Host.tap(Host.UP);
        Host.tap(Host.FIRE);
        assertEquals(Player.STARTED, SceneSwitcher.player.getState());
    }
}
