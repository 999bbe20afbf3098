/*
 * Walks the seven main menu entries with left and right, which skip Continue at index 1 until a
 * level is saved.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenuTest {
    private static int menuIndex() {
        return (Byte) Host.field(MainScreen.class, null, "menuIndex");
    }

    @Test
    public void leftAndRightWalkTheSevenEntriesSkippingContinueUntilALevelIsSaved() {
        Host.start();
        Host.tap(Host.LEFT);
        assertEquals(2, menuIndex());
        // From 2, five lefts reach 6 after four steps, so the last one is held at the end; four
        // rights then walk back to 2.
        for (int i = 0; i < 5; i++) Host.tap(Host.LEFT);
        assertEquals(6, menuIndex());
        for (int i = 0; i < 4; i++) Host.tap(Host.RIGHT);
        assertEquals(2, menuIndex());
        Host.tap(Host.RIGHT);
        assertEquals(0, menuIndex());
        Host.tap(Host.RIGHT);
        assertEquals(0, menuIndex());

        SaveStore.writeRecord("rms_level", new String[] {"4"});
        Host.restart();
        Host.tap(Host.LEFT);
        assertEquals(1, menuIndex());
        Host.tap(Host.RIGHT);
        assertEquals(0, menuIndex());
    }
}
