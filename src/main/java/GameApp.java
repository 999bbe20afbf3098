/*
 * Static application helpers: a shutdown that stops scene playback before destroying the MIDlet, a
 * garbage-collection nudge and a shared random source.
 */
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GameApp {
    public static MIDlet midlet;
    public static Display display;
    private static Random random = new Random();

    private GameApp() {
    }

    public static void exitApp() {
        SceneSwitcher.stop();
        midlet.notifyDestroyed();
        midlet = null;
    }

    public static void collectGarbage() {
        System.gc();
        Thread.yield();
    }

    /**
     * The result keeps the sign of nextInt, so it falls in -(range-1)..range-1, and a range of
     * zero throws ArithmeticException.
     */
    public static int nextRandom(int range) {
        return random.nextInt() % range;
    }
}
