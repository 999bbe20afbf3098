/*
 * Drives a game into the shop through key taps and checks that money items are granted only when
 * SmsBilling.pay reports a charge. While paid is false, confirming changes no item count; once it
 * is true, each confirmed purchase raises an item count and its purchase counter.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PurchaseTest {
    @Test
    public void moneyItemsAreAddedOnlyWhenBillingPays() {
        Host.start();
        Host.play(6, 0);
        Host.tap('0');
        for (int i = 0; i < 3; i++) Host.tap(Host.LEFT);
        Host.tap(Host.FIRE);
        assertEquals(7, Host.scene());
        Host.tap(Host.SOFT_RIGHT);
        assertEquals(4, Host.scene());

        // With paid still false, two FIRE taps are expected to leave IntroScene.state at 1 and
        // itemCounts[5] at 0.
        Host.tap(Host.FIRE);
        Host.tap(Host.FIRE);
        assertEquals(1, IntroScene.state);
        assertEquals(0, GameScreen.itemCounts[5]);
        Host.tap(Host.LEFT);
        assertEquals(4, Host.scene());

        SmsBilling.paid = true;
        try {
            for (int i = 0; i < 3; i++) Host.tap(Host.FIRE);
            assertEquals(4, Host.scene());
            assertEquals(1, GameScreen.itemCounts[5]);
            assertEquals(1, GameScreen.purchaseCounts[3]);
            Host.tap(Host.LEFT);
            for (int i = 0; i < 3; i++) Host.tap(Host.FIRE);
            assertEquals(1, GameScreen.itemCounts[7]);
            assertEquals(1, GameScreen.purchaseCounts[4]);
        } finally {
            SmsBilling.paid = false;
        }
    }
}
