/*
 * Runs endless mode (menu entry 2, level 0) to failure and checks that its rank entry is saved and
 * read back on the next start.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EndlessTest {
    @Test
    public void anEndlessRunEndsInTheRankTableThatTheNextStartReads() {
        Host.start();
        Host.choose(2);
        assertEquals(0, GameScreen.level);
        assertArrayEquals(new int[] {1, 2, 3, 4, 5, 2, 7, 2}, GameScreen.itemCounts);
        Host.waitFor(Host::playing);
        assertEquals(600, GameScreen.gauge);
        assertEquals(600, GameScreen.gaugeMax);
        assertEquals(3, GameScreen.bloodFrame);

        // Kills of 4, 2 and 1 give the run its rank, and gauge 1 with one unit of leak pending
        // makes a following tick fail the level.
        Host.locked(() -> {
            System.arraycopy(new int[] {4, 2, 1, 0, 0}, 0, Player.killCounts, 0, 5);
            GameScreen.gauge = 1;
            Player.leakScore = 1;
        });
        Host.waitFor(() -> GameScreen.phase == 3);
        String time = String.valueOf(GameScreen.score);
        Host.waitFor(Host::onMainScreen);
        // The store lists each entry as score then time; entry 2 now holds 7 with the run's score
        // as its time.
        String[] saved = {"10", "9", "8", "7", "7", time, "4", "3", "2", "1"};
        assertArrayEquals(saved, SaveStore.readRecordIfPresent("rms_rank"));

        // Clearing the table first shows that the values seen after the restart come from the
        // store.
        MainScreen.rankScores = null;
        Host.restart();
        assertArrayEquals(new int[] {10, 8, 7, 4, 2}, MainScreen.rankScores);
        assertEquals(Integer.parseInt(time), MainScreen.rankTimes[2]);
    }
}
