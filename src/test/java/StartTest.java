/*
 * Checks a fresh start: firstRun is 1, ranks default to scores 10 down to 2 and times 9 down to 1,
 * the menu reaches state 1 and its music is started.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.media.Player;

import org.junit.Test;

public class StartTest {
    @Test
    public void startLoadsTheSaveDataAndReachesTheMainMenuWithItsMusic() {
        Host.start();
        assertEquals(1, MainScreen.firstRun);
        assertArrayEquals(new int[] {10, 8, 6, 4, 2}, MainScreen.rankScores);
        assertArrayEquals(new int[] {9, 7, 5, 3, 1}, MainScreen.rankTimes);
        assertEquals(1, Host.mainScreenState());
        assertEquals(Player.STARTED, SceneSwitcher.player.getState());
    }
}
