/**
 * Background thread that prepares the menu's data. It records whether a saved level exists, seeds
 * and reads the five-row rank table, stores the back and menuBg images, and then raises
 * MainScreen.ready.
 */
final class DataLoader extends Thread {
    public void run() {
        if (SaveStore.readRecord("rms_level") == null) {
            MainScreen.firstRun = 1;
        } else {
            MainScreen.firstRun = 0;
        }
        if (SaveStore.readRecordIfPresent("rms_rank") == null) {
            // Ten seed values, read back below as five score/time pairs: row 0 gets 10 and 9, and
            // row 4 gets 2 and 1.
            SaveStore.writeRecord("rms_rank", new String[] { "10", "9", "8", "7", "6", "5", "4", "3", "2", "1"
            });
        }
        // Rank entries are stored as score/time pairs.
        String[] scores = SaveStore.readRecordIfPresent("rms_rank");
        MainScreen.rankScores = new int[5];
        MainScreen.rankTimes = new int[5];
        for (int row = 0; row < 5; row++) {
            // Row 2 takes its score from scores[4] and its time from scores[5].
            MainScreen.rankScores[row] = Integer.parseInt(scores[row << 1]);
            MainScreen.rankTimes[row] = Integer.parseInt(scores[(row << 1) + 1]);
        }
        MainScreen.setBackImage(GameCanvas.loadImage("back"));
        MainScreen.setMenuBgImage(GameCanvas.loadImage("menuBg"));
        // Set last, so ready turns true only after the table and both images are stored.
        MainScreen.ready = true;
    }
}
