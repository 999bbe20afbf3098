/*
 * Winning level 10 must lead to phase 97 and then to the main menu, with music playing.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.media.Player;

import org.junit.Test;

public class EndingTest {
    @Test
    public void winningLevelTenShowsTheEndingThenTheMainMenu() {
        Host.start();
        Host.play(10, 0);
        Host.winLevel();
        Host.waitFor(() -> GameScreen.phase == 97);
        Host.waitFor(Host::onMainScreen);
        // Player here is the imported media Player, so STARTED is its state constant.
        assertEquals(Player.STARTED, SceneSwitcher.player.getState());
    }
}
