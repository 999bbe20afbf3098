import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class RankTest {
    @Test
    public void rankTableOpensFromTheMenuAndReturns() {
        Host.start();
        Host.choose(4);
        assertEquals(4, Host.mainScreenState());
        assertNotNull(Host.field(MainScreen.class, null, "rankImage"));
        Host.tap(Host.FIRE);
        assertEquals(1, Host.mainScreenState());
    }
}
