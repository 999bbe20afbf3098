/*
 * Winning level 2 with 120 gold must show phase 2, then set level 3 and save it with the current
 * gold, and finally start play at level 3.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LevelWinTest {
    @Test
    public void aWonLevelShowsTheWinScreenThenSavesAndStartsTheNext() {
        Host.start();
        Host.play(2, 120);
        Host.winLevel();
        Host.waitFor(() -> GameScreen.phase == 2);
        Host.waitFor(() -> GameScreen.level == 3);
        assertEquals("3", SaveStore.readRecord("rms_level"));
        assertEquals(String.valueOf(Player.gold), SaveStore.readRecord("rms_gold"));
        Host.waitFor(Host::playing);
        assertEquals(3, GameScreen.level);
    }
}
