import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HelpTest {
    @Test
    public void helpOpensScrollsWithinItsTextAndReturns() {
        Host.start();
        Host.choose(3);
        assertEquals(2, Host.mainScreenState());
        // This host's font fits the whole text, so down has nowhere to go.
        Host.tap(Host.DOWN);
        assertEquals(0, MainScreen.helpScroll);

        // With room for only 10 lines, the 22 wrapped lines scroll 13 steps (the last one blank).
        MainScreen.helpMaxScroll = 10;
        for (int i = 0; i < 15; i++) Host.tap(Host.DOWN);
        assertEquals(MainScreen.helpScrollLimit + 1 - 10, MainScreen.helpScroll);
        for (int i = 0; i < 15; i++) Host.tap(Host.UP);
        assertEquals(0, MainScreen.helpScroll);

        Host.tap(Host.SOFT_RIGHT);
        assertEquals(1, Host.mainScreenState());
    }
}
