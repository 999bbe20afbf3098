/*
 * Saves level 3 and 750 gold, reruns the start screen so they are read, picks Continue and expects
 * play at that level with that gold.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ContinueTest {
    @Test
    public void continueStartsTheSavedLevelWithTheSavedGold() {
        Host.start();
        SaveStore.writeRecord("rms_level", new String[] {"3"});
        SaveStore.writeRecord("rms_gold", new String[] {"750"});
        Host.restart();
        // With a level saved, one left from entry 0 reaches Continue.
        Host.tap(Host.LEFT);
        Host.tap(Host.FIRE);
        assertEquals(3, GameScreen.level);
        Host.waitFor(Host::playing);
        assertEquals(3, GameScreen.level);
        assertEquals(750, Player.gold);
        assertEquals(3, GameScreen.itemCounts[2]);
    }
}
