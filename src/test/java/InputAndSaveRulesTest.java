/*
 * Checks three rules directly on shared statics: DpadState's first-report-then-repeat timing with
 * its input and repeat switches, SaveStore's read, replace and missing-store behaviour, and how
 * GameScreen.saveRank picks the rank entry to replace. The work runs under the canvas lock where
 * the game loop would otherwise poll or change the same statics between steps.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class InputAndSaveRulesTest {
    @Test
    public void aHeldDirectionIsReportedFirstThenEveryNextStateFramesWhileRepeatIsOn() {
        Host.start();
        boolean[] seen = new boolean[13];
        // The game loop waits for the lock, so only these polls see the key.
        Host.locked(() -> {
            // With an interval of 3 and the held count starting at 0, polls 0 to 10 give counts 1
            // to 11; up is reported on count 1 and on counts 4 and 7, where (count - 1) % 3 is 0,
            // while repeat is on for polls 0 to 6.
            DpadState.repeatInterval = 3;
            GameCanvas.upPressed = true;
            for (int frame = 0; frame < 11; frame++) {
                // From poll 7 repeat is off, so count 10 at poll 9, which matches the interval,
                // reports nothing.
                DpadState.repeatEnabled = frame < 7;
                DpadState.poll();
                seen[frame] = DpadState.up;
            }
            GameCanvas.upPressed = false;
            // Releasing resets the count to 0 and reports nothing.
            DpadState.poll();
            seen[11] = DpadState.up;
            // With input off, a fresh press reaches count 1 but is still not reported.
            DpadState.inputEnabled = false;
            GameCanvas.upPressed = true;
            DpadState.poll();
            seen[12] = DpadState.up;

            GameCanvas.upPressed = false;
            // A released poll sets the count back to 0, then both switches and the menu interval
            // of 8 are restored, since these statics outlive the test.
            DpadState.poll();
            DpadState.inputEnabled = DpadState.repeatEnabled = true;
            DpadState.repeatInterval = 8;
        });
        boolean[] expected = new boolean[13];
        expected[0] = expected[3] = expected[6] = true;
        assertArrayEquals(expected, seen);
    }

    @Test
    public void savedStringsReadBackReplacedAndAbsentOnesAreNullWithoutAStore() {
        Host.start();
        // A missing store reads as null from both methods, and reading must not create it.
        assertNull(SaveStore.readRecord("absent"));
        assertNull(SaveStore.readRecordIfPresent("absent"));
        assertFalse(Arrays.asList(RecordStore.listRecordStores()).contains("absent"));

        SaveStore.writeRecord("rms_test", new String[] {"12", "a b"});
        assertArrayEquals(new String[] {"12", "a b"}, SaveStore.readRecordIfPresent("rms_test"));
        assertEquals("12", SaveStore.readRecord("rms_test"));
        // A shorter list replaces the whole record rather than only its first strings.
        SaveStore.writeRecord("rms_test", new String[] {"7"});
        assertArrayEquals(new String[] {"7"}, SaveStore.readRecordIfPresent("rms_test"));
    }

    @Test
    public void saveRankReplacesTheFirstEntryNotAboveTheTotalAndRanksOnlyEndlessMode() {
        Host.start();
        Host.locked(() -> {
            // Kills of 2, 2 and 2 total 6; the first entry not above 6 is index 2, whose score 6
            // stays and whose time becomes the 33 held in score.
            MainScreen.rankScores = new int[] {10, 8, 6, 4, 2};
            MainScreen.rankTimes = new int[] {9, 7, 5, 3, 1};
            System.arraycopy(new int[] {2, 2, 2, 0, 0}, 0, Player.killCounts, 0, 5);
            GameScreen.level = 0;
            GameScreen.score = 33;
            GameScreen.saveRank();
        });
        assertArrayEquals(new int[] {10, 8, 6, 4, 2}, MainScreen.rankScores);
        assertArrayEquals(new int[] {9, 7, 33, 3, 1}, MainScreen.rankTimes);
        // The store lists each entry as score then time, so entry 2 sits at strings 4 and 5.
        assertArrayEquals(new String[] {"10", "9", "8", "7", "6", "33", "4", "3", "2", "1"}, SaveStore.readRecordIfPresent("rms_rank"));

        Host.locked(() -> {
            // A total of 1 is below every score in the table, so nothing changes.
            System.arraycopy(new int[] {1, 0, 0, 0, 0}, 0, Player.killCounts, 0, 5);
            GameScreen.saveRank();
        });
        assertArrayEquals(new int[] {10, 8, 6, 4, 2}, MainScreen.rankScores);

        Host.locked(() -> {
            // Twenty kills would top the table, but level 1 is not endless mode, so neither the
            // table nor the stored score of entry 2 changes.
            System.arraycopy(new int[] {20, 0, 0, 0, 0}, 0, Player.killCounts, 0, 5);
            GameScreen.level = 1;
            GameScreen.saveRank();
        });
        assertArrayEquals(new int[] {10, 8, 6, 4, 2}, MainScreen.rankScores);
        assertEquals("6", SaveStore.readRecordIfPresent("rms_rank")[4]);
    }
}
