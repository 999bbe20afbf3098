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
        waitFor(() -> onMainScreen() && SceneSwitcher.player != null);
    }

    /** Runs the start screen again, which reads the save data anew, and waits for the menu. */
    static void restart() {
        locked(() -> GameCanvas.switchScreen((byte) 0));
        waitFor(Host::onMainScreen);
    }

    /** Continues a saved game at level with gold, and waits until play has begun. */
    static void play(int level, int gold) {
        SaveStore.writeRecord("rms_level", new String[] {String.valueOf(level)});
        SaveStore.writeRecord("rms_gold", new String[] {String.valueOf(gold)});
        MainScreen.firstRun = 0;
        choose(1);
        waitFor(Host::playing);
    }

    /** Runs the level counter out, so that the next paint wins the level. */
    static void winLevel() {
        locked(() -> {
            GameScreen.score = 0;
            GameScreen.tick = 16;
        });
    }

    static boolean playing() {
        return GameCanvas.screen instanceof GameScreen && GameScreen.phase == 1 && Player.stage == 1;
    }

    /** Moves through the main menu to entry index and confirms it. */
    static void choose(int index) {
        while ((Byte) field(MainScreen.class, null, "menuIndex") < index) tap(LEFT);
        while ((Byte) field(MainScreen.class, null, "menuIndex") > index) tap(RIGHT);
        tap(FIRE);
    }

    static boolean onMainScreen() {
        return GameCanvas.screen instanceof DpadState && (Byte) field(DpadState.class, GameCanvas.screen, "state") == 2
                && mainScreenState() == 1;
    }

    /** MainScreen's state: 0 the sound screen, 1 the menu, 2 help, 4 the rank table. */
    static byte mainScreenState() {
        return (Byte) field(MainScreen.class, null, "state");
    }

    /** GameScreen's scene: 1 play, 2 the in-game menu, 3 help, 4 the shop, 6 and 7 the paid prompts. */
    static byte scene() {
        return (Byte) field(GameScreen.class, null, "sceneState");
    }

    static Object field(Class<?> owner, Object instance, String name) {
        try {
            java.lang.reflect.Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(instance);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs action between two frames of the game loop. */
    static void locked(Runnable action) {
        synchronized (GameCanvas.instance) {
            action.run();
        }
    }

    /** Frees every enemy slot, then puts an advancing enemy of type at (x, y) in slot. */
    static void placeEnemy(int slot, int type, int x, int y) {
        locked(() -> {
            if (slot == 0) java.util.Arrays.fill(Player.enemyType, 0);
            Player.enemyType[slot] = type;
            Player.enemyState[slot] = 0;
            Player.enemyTimer[slot] = 0;
            Player.enemyX[slot] = x;
            Player.enemyY[slot] = y;
            Player.enemyHp[slot] = Player.hitPointsByType[type - 1];
            Player.enemyReward[slot] = Player.rewardValues[type - 1];
        });
    }

    /** Waits until condition holds, then for the end of the frame that made it hold. */
    static void waitFor(Condition condition) {
        waitUnlocked(condition);
        locked(() -> { });
    }

    static void waitUnlocked(Condition condition) {
        long deadline = System.currentTimeMillis() + 30000;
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
        // releasedKey is read by nothing but reset at the end of every update.
        locked(() -> GameCanvas.releasedKey = 12345);
        waitFor(() -> GameCanvas.releasedKey != 12345);
    }

    static void frames(int count) {
        for (int i = 0; i < count; i++) frame();
    }

    static void press(int keyCode) {
        locked(() -> GameCanvas.instance.keyPressed(keyCode));
    }

    /** A key pressed and released within one frame, then that frame and one with no key run. */
    static void tap(int keyCode) {
        locked(() -> {
            GameCanvas.instance.keyPressed(keyCode);
            GameCanvas.instance.keyReleased(keyCode);
        });
        frames(2);
    }
}
