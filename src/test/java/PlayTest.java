/*
 * Covers play in a level 6 game: cursor and scroll limits, which tools the number keys select, a
 * catch that pays gold, an escape that drains the gauge and a failure that returns to the menu
 * with every item count cleared.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PlayTest {
    @Test
    public void theCursorCatchesWithTheMatchingToolAndEscapesDrainTheGaugeToFailure() {
        Host.start();
        Host.play(6, 0);
        Host.tap(Host.LEFT);
        // Left from the start moves the cursor 8, to 112, and at x 8 it can go no further.
        assertEquals(112, Player.cursorX);
        Host.locked(() -> Player.cursorX = 8);
        Host.tap(Host.LEFT);
        assertEquals(8, Player.cursorX);

        // At the top and bottom the background scrolls instead, within 0 to 160.
        Host.locked(() -> Player.cursorY = 256);
        // At y 256 down scrolls the background 4 instead of moving the cursor, and at y 128 up
        // scrolls back 4; both ends hold at 0 and 160.
        Host.tap(Host.DOWN);
        assertEquals(256, Player.cursorY);
        assertEquals(4, GameScreen.scrollY);
        Host.locked(() -> GameScreen.scrollY = 160);
        Host.tap(Host.DOWN);
        assertEquals(160, GameScreen.scrollY);
        Host.locked(() -> Player.cursorY = 128);
        Host.tap(Host.UP);
        assertEquals(128, Player.cursorY);
        assertEquals(156, GameScreen.scrollY);
        Host.locked(() -> GameScreen.scrollY = 0);
        Host.tap(Host.UP);
        assertEquals(0, GameScreen.scrollY);

        // With no count for item 1, key 2 leaves tool 1 selected, while keys 3 and 1 select their
        // tools.
        Host.locked(() -> GameScreen.itemCounts[1] = 0);
        Host.tap('2');
        assertEquals(1, Player.selectedItem);
        Host.tap('3');
        assertEquals(3, Player.selectedItem);
        Host.tap('1');
        assertEquals(1, Player.selectedItem);

        // The cursor's point (72, 152) lies in the box of a type 1 enemy at (48, 140).
        Host.locked(() -> {
            Player.cursorX = 72;
            Player.cursorY = 144;
        });
        // The enemy starts at y 141 and moves up 1 in the tick, so its box spans x 64 to 80 and y
        // 152 to 172 and holds the point.
        Host.placeEnemy(0, 1, 48, 141);
        Host.waitFor(() -> Player.killCounts[0] == 1);
        Host.waitFor(() -> Player.gold == 15);

        // A type 1 enemy at x 0 is away from the cursor and near the top, so it escapes; the wait
        // holds until the leak is fully paid and the gauge shows 290.
        Host.placeEnemy(0, 1, 0, 96);
        Host.waitFor(() -> Player.leakScore == 0 && GameScreen.gauge == 290);

        // With the gauge at 5 the next escape's leak empties it, ending the level in failure and
        // returning to the main menu.
        Host.locked(() -> GameScreen.gauge = 5);
        Host.placeEnemy(0, 1, 0, 96);
        Host.waitFor(() -> GameScreen.phase == 3);
        Host.waitFor(Host::onMainScreen);
        assertArrayEquals(new int[8], GameScreen.itemCounts);
    }
}
