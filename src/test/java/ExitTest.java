import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.media.Player;

import org.junit.Test;

public class ExitTest {
    @Test
    public void exitDestroysTheMidletAndStopsTheMusic() {
        Host.start();
        Player music = SceneSwitcher.player;
        for (int i = 0; i < 6; i++) Host.tap(Host.LEFT);
        // After exit the loop waits for good on a paint that no display makes, so no frame is
        // awaited.
        Host.press(Host.FIRE);
        Host.waitUnlocked(() -> GameApp.midlet == null);
        assertNull(SceneSwitcher.player);
        assertEquals(Player.CLOSED, music.getState());
    }
}
