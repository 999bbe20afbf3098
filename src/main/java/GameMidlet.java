import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The class the host starts. The first startApp opens the start screen, which loads the save data;
 * a later one shows the canvas again.
 */
public class GameMidlet extends MIDlet {
    protected void startApp() {
        if (GameApp.display == null) {
            GameApp.midlet = this;
            GameApp.display = Display.getDisplay(this);
            GameCanvas.switchScreen((byte) 0);
        } else {
            GameApp.display.setCurrent(GameCanvas.instance);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        SceneSwitcher.stop();
    }
}
