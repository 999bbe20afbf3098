/**
 * Reads save state, seeds a default rank record, fills the rank tables, loads the shared images,
 * then sets ready.
 */
final class DataLoader extends Thread {
    public void run() {
        if (SaveStore.readRecord("rms_level") == null) {
            MainScreen.firstRun = 1;
        } else {
            MainScreen.firstRun = 0;
        }
        if (SaveStore.readRecordIfPresent("rms_rank") == null) {
            SaveStore.writeRecord("rms_rank", new String[] { "10", "9", "8", "7", "6", "5", "4", "3", "2", "1"
            });
        }
        // Rank entries are stored as score/time pairs.
        int[] scores = { 10, 9, 8, 7, 6, 5, 4, 3, 2, 1 };
        MainScreen.rankScores = new int[5];
        MainScreen.rankTimes = new int[5];
        for (int row = 0; row < 5; row++) {
            // Row 2 takes score scores[4] = 6 and time scores[5] = 5.
            MainScreen.rankScores[row] = scores[row << 1];
            MainScreen.rankTimes[row] = scores[(row << 1) + 1];
        }
        Object record = null;
        MainScreen.setBackImage(GameEngine.loadImage("back"));
        MainScreen.setMenuBgImage(GameEngine.loadImage("menuBg"));
        // Set last so ready implies the tables and images are in place.
        MainScreen.ready = true;
    }
}
