/**
 * Background thread that loads the arrow, menu word, menu word background and number images into
 * MainScreen, then sets assetsReady so the sound screen starts accepting keys.
 */
final class ImageLoader extends Thread {
    public void run() {
        MainScreen.setArrow1Image(GameCanvas.loadImage("arrow1"));
        MainScreen.setArrow2Image(GameCanvas.loadImage("arrow2"));
        MainScreen.setMenuWordImage(GameCanvas.loadImage("menuWord"));
        MainScreen.setMenuWordBgImage(GameCanvas.loadImage("menuWordBg"));
        MainScreen.setNumberImage(GameCanvas.loadImage("number"));
        MainScreen.setAssetsReady(true);
    }
}
