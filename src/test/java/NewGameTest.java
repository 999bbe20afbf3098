/*
 * Starting a new game must open level 1 at phase 98, move on fire to phase 96 with stage 3 and
 * xumuIndex 0, then reach play with gauge 300 and a cursor that moves 8 per left.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewGameTest {
    @Test
    public void newGameShowsThePrologueThenTheLevelIntroThenPlay() {
        Host.start();
        Host.tap(Host.FIRE);
        assertTrue(GameCanvas.screen instanceof GameScreen);
        assertEquals(1, GameScreen.level);
        assertEquals(98, GameScreen.phase);

        Host.tap(Host.FIRE);
        Host.waitFor(() -> GameScreen.phase == 96 && Player.stage == 3);
        assertEquals(0, GameScreen.xumuIndex);
        Host.waitFor(Host::playing);
        assertEquals(300, GameScreen.gauge);
        int x = Player.cursorX;
        Host.tap(Host.LEFT);
        assertEquals(x - 8, Player.cursorX);
    }
}
