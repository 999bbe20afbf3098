/*
 * Checks that help scrolls only within its text and exits with soft right, and that
 * drawWrappedText draws white again after a coloured span.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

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
        // Fifteen taps pass the possible steps, so the scroll must stop at the last one rather
        // than run past it.
        for (int i = 0; i < 15; i++) Host.tap(Host.DOWN);
        assertEquals(MainScreen.helpScrollLimit + 1 - 10, MainScreen.helpScroll);
        // Fifteen ups likewise check that scrolling stops at 0.
        for (int i = 0; i < 15; i++) Host.tap(Host.UP);
        assertEquals(0, MainScreen.helpScroll);

        Host.tap(Host.SOFT_RIGHT);
        assertEquals(1, Host.mainScreenState());
    }

    @Test
    public void textAfterAColourSpanIsWhiteAgain() {
        Host.start();
        Image image = Image.createImage(40, 20);
        Graphics g = image.getGraphics();
        // A black background means any white pixel found later can only come from text drawn in
        // white.
        g.setColor(0);
        g.fillRect(0, 0, 40, 20);
        g.setFont(GameCanvas.font);
        int split = GameCanvas.font.charWidth('W');
        GameCanvas.drawWrappedText(g, "<c=FF0000>W</c>W", 0, 0, 40, GameCanvas.fontHeight);
        // Reads the columns from split to the right edge, all 20 rows, which is where the second W
        // falls.
        int[] after = new int[(40 - split) * 20];
        image.getRGB(after, 0, 40 - split, split, 0, 40 - split, 20);
        boolean white = false;
        // The mask drops the alpha byte, so only the colour is compared.
        for (int pixel : after) white |= (pixel & 0xFFFFFF) == 0xFFFFFF;
        assertTrue(white);
    }
}
