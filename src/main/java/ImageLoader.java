/**
 * assetsReady is set only after all five menu images are assigned.
 */
final class ImageLoader extends Thread {
    public void run() {
        MainScreen.setArrow1Image(GameEngine.loadImage("arrow1"));
        MainScreen.setArrow2Image(GameEngine.loadImage("arrow2"));
        MainScreen.setMenuWordImage(GameEngine.loadImage("menuWord"));
        MainScreen.setMenuWordBgImage(GameEngine.loadImage("menuWordBg"));
        MainScreen.setNumberImage(GameEngine.loadImage("number"));
        MainScreen.setAssetsReady(true);
    }
}
