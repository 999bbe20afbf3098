/*
 * After level 1 the scene 6 prompt must send an unpaid fire back to the main menu, while a paid
 * one goes straight into level 2 and saves it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PayToContinueTest {
    @Test
    public void afterLevelOneUnpaidReturnsToTheMenuAndPaidAdvances() {
        Host.start();
        Host.play(1, 0);
        Host.winLevel();
        Host.waitFor(() -> Host.scene() == 6);
        Host.tap(Host.FIRE);
        Host.waitFor(Host::onMainScreen);

        Host.choose(0);
        // Three frames let the chosen New game replace the menu with GameScreen before it is
        // checked.
        Host.frames(3);
        assertTrue(GameCanvas.screen instanceof GameScreen);
        assertEquals(98, GameScreen.phase);
        Host.tap(Host.FIRE);
        Host.waitFor(Host::playing);
        Host.winLevel();
        Host.waitFor(() -> Host.scene() == 6);
        // paid is cleared in finally so that later tests see payment fail again.
        SmsBilling.paid = true;
        try {
            Host.tap(Host.FIRE);
        } finally {
            SmsBilling.paid = false;
        }
        assertEquals(2, GameScreen.level);
        assertEquals(1, Host.scene());
        assertEquals("2", SaveStore.readRecord("rms_level"));
    }
}
