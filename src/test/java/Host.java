import org.microemu.app.Headless;

/**
 * Starts the game once in MicroEmulator's headless host and gives it keys the way the host does,
 * inside the canvas lock so that a frame never sees half a key.
 */
final class Host {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    interface Condition {
        boolean holds();
    }

    static synchronized void start() {
        if (GameApp.display == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320", "GameMidlet"});
        }
        waitFor(() -> GameCanvas.screen instanceof DpadState && MainScreen.ready && SceneSwitcher.player != null);
    }

    /** MainScreen's state: 0 the sound screen, 1 the menu, 2 help, 4 the rank table. */
    static byte mainScreenState() {
        return (Byte) field(MainScreen.class, "state");
    }

    static Object field(Class<?> owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void waitFor(Condition condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the game loop has run one whole frame after this call. */
    static void frame() {
        synchronized (GameCanvas.instance) {
            GameCanvas.pressedKey = 12345;
        }
        waitFor(() -> GameCanvas.pressedKey != 12345);
        synchronized (GameCanvas.instance) {
        }
    }

    static void frames(int count) {
        for (int i = 0; i < count; i++) frame();
    }

    static void press(int keyCode) {
        synchronized (GameCanvas.instance) {
            GameCanvas.instance.keyPressed(keyCode);
        }
    }

    static void release(int keyCode) {
        synchronized (GameCanvas.instance) {
            GameCanvas.instance.keyReleased(keyCode);
        }
    }

    /** A key pressed and released within one frame, then that frame and one with no key run. */
    static void tap(int keyCode) {
        synchronized (GameCanvas.instance) {
            GameCanvas.instance.keyPressed(keyCode);
            GameCanvas.instance.keyReleased(keyCode);
        }
        frames(2);
    }
}
