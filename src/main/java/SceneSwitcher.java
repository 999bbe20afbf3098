import javax.microedition.media.Manager;

/**
 * Background music: one MIDI tune from the resources at a time.
 */
final class SceneSwitcher {
    /**
     * False while the player has turned the sound off.
     */
    static boolean enabled = true;
    static javax.microedition.media.Player player;

    private SceneSwitcher() {
    }

    /**
     * Stops the current tune and, when enabled, plays /name.mid loopCount times, -1 for ever.
     */
    static void go(String name, int loopCount) {
        stop();
        if (!enabled) return;
        try {
            player = Manager.createPlayer(SceneSwitcher.class.getResourceAsStream("/" + name + ".mid"), "audio/midi");
            player.setLoopCount(loopCount);
            player.start();
        } catch (Exception e) {
            player = null;
        }
    }

    static void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
            }
            player.close();
            player = null;
        }
    }
}
