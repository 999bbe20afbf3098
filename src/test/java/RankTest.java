/*
 * Checks the ranking table: menu entry 4 sets main screen state 4 with rankImage loaded, FIRE
 * returns to state 1, and a saved record is read back after a restart.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class RankTest {
    @Test
    public void rankTableOpensFromTheMenuAndReturns() {
        Host.start();
        Host.choose(4);
        assertEquals(4, Host.mainScreenState());
        assertNotNull(Host.field(MainScreen.class, null, "rankImage"));
        Host.tap(Host.FIRE);
        assertEquals(1, Host.mainScreenState());
    }

    @Test
    public void theTableShowsTheSavedRanksAfterARestart() {
        Host.start();
        // The strings alternate score and time, so the ten values split into scores 50, 40, 30,
        // 20, 10 and times 41, 31, 21, 11, 1.
        SaveStore.writeRecord("rms_rank", new String[] {"50", "41", "40", "31", "30", "21", "20", "11", "10", "1"});
        Host.restart();
        assertArrayEquals(new int[] {50, 40, 30, 20, 10}, MainScreen.rankScores);
        assertArrayEquals(new int[] {41, 31, 21, 11, 1}, MainScreen.rankTimes);
    }
}
