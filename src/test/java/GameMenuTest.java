/*
 * Walks the in-game menu: soft left opens it as scene 2 and soft right resumes play; fire on its
 * first entry opens help as scene 3, one left then down and up turn the music off and on, and
 * another left with fire returns to the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class GameMenuTest {
    @Test
    public void theInGameMenuOffersHelpSoundAndTheMainMenu() {
        Host.start();
        Host.play(6, 0);
        Host.tap(Host.SOFT_LEFT);
        assertEquals(2, Host.scene());
        Host.tap(Host.SOFT_RIGHT);
        assertTrue(Host.playing());
        assertEquals(1, Host.scene());

        Host.tap(Host.SOFT_LEFT);
        Host.tap(Host.FIRE);
        assertEquals(3, Host.scene());
        Host.tap(Host.FIRE);
        assertEquals(2, Host.scene());

        Host.tap(Host.LEFT);
        Host.tap(Host.DOWN);
        // Player in this file is the imported media Player; with the sound off no player exists at
        // all.
        assertNull(SceneSwitcher.player);
        Host.tap(Host.UP);
        assertEquals(Player.STARTED, SceneSwitcher.player.getState());

        Host.tap(Host.LEFT);
        Host.tap(Host.FIRE);
        // Going back to the main menu keeps the music that the toggle turned back on.
        assertTrue(Host.onMainScreen());
        assertEquals(Player.STARTED, SceneSwitcher.player.getState());
    }
}
