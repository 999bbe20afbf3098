/*
 * Exercises three items in a level 6 game: the key 6 heal, the key 7 item that fires a bullet
 * along a chosen lane, and the key 8 bomb.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class ItemsTest {
    @Test
    public void healBattleAndBombItems() {
        Host.start();
        Host.play(6, 0);

        Host.locked(() -> {
            GameScreen.itemCounts[5] = 2;
            GameScreen.purchaseCounts[3] = 2;
            GameScreen.gauge = 150;
        });
        // The heal adds 100 to the gauge, 150 to 250, and lowers purchaseCounts[3] from 2 to 1.
        Host.tap('6');
        assertEquals(250, GameScreen.gauge);
        assertEquals(1, GameScreen.purchaseCounts[3]);
        // A second heal stops at 300 rather than 350 and uses up the last heal.
        Host.tap('6');
        assertEquals(300, GameScreen.gauge);
        assertEquals(0, GameScreen.itemCounts[5]);
        Host.locked(() -> GameScreen.itemCounts[5] = 1);
        // With the gauge at 300, this tap spends no heal.
        Host.tap('6');
        assertEquals(1, GameScreen.itemCounts[5]);

        Host.locked(() -> GameScreen.itemCounts[6] = 1);
        // Key 7 sets tool 99, puts the cursor on lane x 96 and uses up the item.
        Host.tap('7');
        assertEquals(99, Player.selectedItem);
        assertEquals(96, Player.cursorX);
        assertEquals(0, GameScreen.itemCounts[6]);
        Host.tap(Host.FIRE);
        assertEquals(1, Player.bulletActive[0]);
        assertEquals(96, Player.bulletLane[0]);
        assertEquals(100, Player.bulletPower[0]);
        // While bullet 0 flies a second fire adds nothing, right leaves the cursor at 96 and left
        // moves it one lane, 24, to 72.
        Host.tap(Host.FIRE);
        assertEquals(0, Player.bulletActive[1]);
        Host.tap(Host.RIGHT);
        assertEquals(96, Player.cursorX);
        Host.tap(Host.LEFT);
        assertEquals(72, Player.cursorX);
        Host.tap(Host.FIRE);
        assertEquals(1, Player.bulletActive[1]);
        assertEquals(72, Player.bulletLane[1]);
        // The second shot ends the item: tool 1 is back, along with the play repeat interval of 1.
        assertEquals(1, Player.selectedItem);
        assertEquals(1, DpadState.repeatInterval);

        // One enemy on screen and one still below it; the cursor stays put while the bomb flies.
        Host.placeEnemy(0, 3, 0, 200);
        Host.placeEnemy(1, 3, 48, 440);
        Host.locked(() -> GameScreen.itemCounts[7] = 1);
        // Key 8 starts the bomb; once specialPhase is back to 0 the enemy at y 200 is in state 9
        // while the one at y 440 is untouched.
        Host.tap('8');
        assertNotEquals(0, Player.specialPhase);
        Host.tap(Host.LEFT);
        assertEquals(72, Player.cursorX);
        Host.waitFor(() -> Player.specialPhase == 0);
        assertEquals(9, Player.enemyState[0]);
        assertEquals(0, Player.enemyState[1]);
        assertEquals(3, Player.enemyType[1]);
    }
}
