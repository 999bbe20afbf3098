/*
 * Drives Player.updateEnemies directly, one call per tick, to check capture boxes and tools,
 * bullet damage, how a wave fills free slots, and how leaked units drain the gauge. The static
 * state is shared, so quiet resets enemies, bullets, leak, tool, scroll, level and gauge before
 * every test, and noWave keeps the spawn timer from starting a wave unless a test wants one.
 * tickWithEnemy and captureAt place one enemy and the cursor so that each check is a single call.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** The play rules of Player, run tick by tick without the host. */
public class PlayerRulesTest {
    /** Per type: capture box left, right, top and bottom from the enemy's corner, and its speed. */
    private static final int[][] BOXES = {{16, 32, 12, 32, 1}, {56, 80, 24, 48, 2}, {8, 32, 8, 48, 1}, {8, 32, 12, 40, 2}, {24, 64, 12, 32, 2}};

    /**
     * The statics are shared across tests, so each test starts with no enemies or bullets, at
     * level 1 with gauge 300.
     */
    @Before
    public void quiet() {
        Arrays.fill(Player.enemyType, 0);
        Arrays.fill(Player.bulletActive, 0);
        Player.leakScore = 0;
        Player.specialPhase = 0;
        Player.selectedItem = 0;
        GameScreen.scrollY = GameScreen.scrollDelta = 0;
        GameScreen.level = 1;
        GameScreen.gauge = 300;
        noWave();
    }

    /**
     * A timer of 5 against an interval of 1000 keeps the tick from spawning a wave; the wave test
     * triggers one with 200 against 30.
     */
    private static void noWave() {
        Player.spawnTimer = 5;
        Player.spawnInterval = 1000;
    }

    /** One tick with an enemy of type whose corner reaches (48, 200) on it. */
    private static int tickWithEnemy(int type) {
        Arrays.fill(Player.enemyType, 0);
        Player.enemyType[0] = type;
        Player.enemyState[0] = 0;
        Player.enemyTimer[0] = 0;
        Player.enemyX[0] = 48;
        // Starting one speed step below y 200 puts the corner at (48, 200) once the tick moves it
        // up.
        Player.enemyY[0] = 200 + BOXES[type - 1][4];
        Player.enemyHp[0] = Player.hitPointsByType[type - 1];
        noWave();
        Player.updateEnemies();
        return Player.enemyState[0];
    }

    private static int captureAt(int type, int hitX, int hitY) {
        Player.cursorX = hitX;
        // The catch point is 8 below the cursor's y, so the cursor is set 8 above the point to
        // test.
        Player.cursorY = hitY - 8;
        return tickWithEnemy(type);
    }

    @Test
    public void eachTypeIsCaughtOnlyInsideItsBoxAndOnlyWithItsTool() {
        for (int type = 1; type <= 5; type++) {
            int[] box = BOXES[type - 1];
            Player.selectedItem = type;
            // Box edges count as inside: for type 2, (104, 224) and (128, 248) catch while (103,
            // 224) and (128, 249) do not.
            assertEquals("type " + type, 2, captureAt(type, 48 + box[0], 200 + box[2]));
            assertEquals("type " + type, 2, captureAt(type, 48 + box[1], 200 + box[3]));
            assertEquals("type " + type, 0, captureAt(type, 48 + box[0] - 1, 200 + box[2]));
            assertEquals("type " + type, 0, captureAt(type, 48 + box[1], 200 + box[3] + 1));
            // type % 5 + 1 picks the next type's tool, 5 wrapping to 1, so the tool is always a
            // wrong one.
            Player.selectedItem = type % 5 + 1;
            assertEquals("type " + type, 0, captureAt(type, 48 + box[0], 200 + box[2]));
        }
    }

    @Test
    public void aBulletInTheLaneCostsTheTypesHitPointsAndEndsWhenTooWeak() {
        for (int type = 1; type <= 5; type++) {
            int cost = Player.hitPointsByType[type - 1];
            // A full bullet loses the type's hit points and flies on; one with a point too few
            // drops to 0 and ends, though the enemy goes to state 9 in both cases.
            for (int power : new int[] {100, cost - 1}) {
                Player.bulletActive[0] = 1;
                Player.bulletLane[0] = 48;
                Player.bulletY[0] = 200 + 12 - 32;
                Player.bulletPower[0] = power;
                assertEquals("type " + type, 9, tickWithEnemy(type));
                assertEquals("type " + type, power == 100 ? 100 - cost : 0, Player.bulletPower[0]);
                assertEquals("type " + type, power == 100 ? 1 : 0, Player.bulletActive[0]);
            }
        }
    }

    @Test
    public void aWaveFillsOnlyFreeSlotsUpToItsSize() {
        GameScreen.level = 0;
        Player.enemyTypes = new int[] {1, 2, 3, 4, 5};
        // Wave choices vary from draw to draw, so 20 rounds check the rules across several waves.
        for (int round = 0; round < 20; round++) {
            // Every slot but 3 and 7 holds an advancing type 4 at y 300, so only those two are
            // free.
            Arrays.fill(Player.enemyType, 4);
            Arrays.fill(Player.enemyState, 0);
            Arrays.fill(Player.enemyY, 300);
            Player.enemyType[3] = Player.enemyType[7] = 0;
            Player.spawnTimer = 200;
            Player.spawnInterval = 30;
            Player.updateEnemies();
            int budgetLeft = Player.spawnBudget;
            assertTrue(Player.enemyType[3] != 0);
            // Slot 3 is always filled; slot 7 is filled exactly when spawnBudget has not gone
            // negative after the wave.
            assertEquals(budgetLeft >= 0, Player.enemyType[7] != 0);
            for (int slot = 0; slot < Player.maxEnemies; slot++) {
                // The occupied slots only move up by type 4's speed of 2, 300 to 298, so the wave
                // leaves them alone.
                if (slot != 3 && slot != 7) assertEquals(298, Player.enemyY[slot]);
            }
            int type = Player.enemyType[3];
            assertEquals(Player.hitPointsByType[type - 1], Player.enemyHp[3]);
            assertTrue(Arrays.toString(Player.lanes).contains(String.valueOf(Player.enemyX[3])));
            // Adding back the speed gives the spawn row, one of four rows 24 apart from 384 to
            // 456.
            int start = Player.enemyY[3] + BOXES[type - 1][4];
            assertTrue(start == 384 || start == 408 || start == 432 || start == 456);
        }
    }

    @Test
    public void leakIsPaidOneGaugeUnitATickAndAnEmptyGaugeFailsTheLevel() {
        Player.leakScore = 3;
        GameScreen.gauge = 10;
        for (int tick = 0; tick < 4; tick++) {
            noWave();
            Player.updateEnemies();
        }
        // Leak 3 costs one unit on each of the first three ticks, 10 to 7, and nothing on the
        // fourth.
        assertEquals(7, GameScreen.gauge);
        assertEquals(0, Player.leakScore);

        GameScreen.phase = 1;
        Player.leakScore = 5;
        GameScreen.gauge = 2;
        noWave();
        Player.updateEnemies();
        // From gauge 2 the first tick pays one unit to 1 and play goes on; on the next the gauge
        // stays at 1 and the phase becomes 3.
        assertEquals(1, GameScreen.gauge);
        assertEquals(1, GameScreen.phase);
        noWave();
        Player.updateEnemies();
        assertEquals(1, GameScreen.gauge);
        assertEquals(3, GameScreen.phase);
    }
}
