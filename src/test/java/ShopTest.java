/*
 * Checks gold purchases in the shop, each with its own limit: a heal that is refused once repeated
 * or when the gauge is full, a maximum raise, and a battle item that needs enough gold.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShopTest {
    @Test
    public void goldBuysHealMaximumAndBattleItemWithinTheirLimits() {
        Host.start();
        Host.play(6, 0);
        Host.locked(() -> {
            Player.gold = 5000;
            GameScreen.gauge = 200;
        });
        Host.tap('0');
        assertEquals(4, Host.scene());

        // One FIRE heals 50 for 500 gold: gauge 200 to 250, gold 5000 to 4500.
        Host.tap(Host.FIRE);
        assertEquals(250, GameScreen.gauge);
        assertEquals(4500, Player.gold);
        // A second heal is expected to charge nothing.
        Host.tap(Host.FIRE);
        assertEquals(4500, Player.gold);
        // Even with its purchase count cleared, a full gauge must block the heal.
        Host.locked(() -> {
            GameScreen.purchaseCounts[0] = 0;
            GameScreen.gauge = GameScreen.gaugeMax;
        });
        Host.tap(Host.FIRE);
        assertEquals(4500, Player.gold);

        Host.tap(Host.LEFT);
        // Four FIRE taps raise gaugeMax to 600 and spend 3000 gold in total, 4500 to 1500.
        for (int i = 0; i < 4; i++) Host.tap(Host.FIRE);
        assertEquals(600, GameScreen.gaugeMax);
        assertEquals(3, GameScreen.bloodFrame);
        assertEquals(1500, Player.gold);

        Host.tap(Host.LEFT);
        // 799 gold is one short of the 800 price, so no item is added.
        Host.locked(() -> Player.gold = 799);
        Host.tap(Host.FIRE);
        assertEquals(0, GameScreen.itemCounts[6]);
        Host.locked(() -> Player.gold = 1600);
        Host.tap(Host.FIRE);
        Host.tap(Host.FIRE);
        assertEquals(1, GameScreen.itemCounts[6]);
        assertEquals(800, Player.gold);

        // Three LEFT taps reach the entry that leaves the shop for scene 1 and phase 1.
        for (int i = 0; i < 3; i++) Host.tap(Host.LEFT);
        Host.tap(Host.FIRE);
        assertEquals(1, Host.scene());
        assertEquals(1, GameScreen.phase);
    }
}
