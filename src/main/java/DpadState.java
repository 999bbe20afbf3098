import javax.microedition.lcdui.Graphics;

/**
 * Builds the screen for a GameCanvas state and holds the d-pad of the current frame. A held
 * direction is reported on its first frame and then every repeatInterval frames while it stays
 * held.
 */
public final class DpadState implements Updatable {
    public static boolean left;
    public static boolean right;
    public static boolean up;
    public static boolean down;
    /**
     * Frames between repeats of a held direction: 1 in play, 8 in menus.
     */
    public static byte repeatInterval = 8;
    public static boolean repaint;
    /**
     * Nothing is reported while inputEnabled is false, and nothing repeats while repeatEnabled is
     * false.
     */
    public static boolean inputEnabled;
    public static boolean repeatEnabled;
    /**
     * Frames each direction has been held, in the order left, right, up, down.
     */
    private static int[] heldFrames = new int[4];

    /**
     * 0 for the start screen, which loads the save data, or 2 for the menus of MainScreen.
     */
    private final byte state;

    private DpadState(byte state) {
        this.state = state;
    }

    /**
     * States 0 and 1 give the start screen, 2 the menus and 3 the game.
     */
    public static Updatable create(byte state) {
        if (state == 3) return new GameScreen();
        return new DpadState(state == 2 ? state : 0);
    }

    /**
     * Called by GameCanvas once a frame, before the screen's update.
     */
    public static void poll() {
        left = report(0, GameCanvas.leftPressed);
        right = report(1, GameCanvas.rightPressed);
        up = report(2, GameCanvas.upPressed);
        down = report(3, GameCanvas.downPressed);
    }

    private static boolean report(int direction, boolean held) {
        int frames = held ? heldFrames[direction] + 1 : 0;
        heldFrames[direction] = frames;
        if (!inputEnabled || frames == 0) return false;
        return frames == 1 || repeatEnabled && (frames - 1) % repeatInterval == 0;
    }

    public void init() {
        if (state == 2) MainScreen.enter();
        else MainScreen.startLoading();
    }

    public void update() {
        if (state == 2) {
            MainScreen.tick();
            MainScreen.update();
        } else if (MainScreen.ready) {
            GameCanvas.switchScreen((byte) 2);
        }
    }

    public void paint(Graphics g) {
        if (state == 2) {
            MainScreen.paint(g);
        } else {
            g.setColor(0);
            g.fillRect(0, 0, 240, 320);
        }
    }

    public void onPause() {
        if (state == 2) MainScreen.leave();
    }
}
