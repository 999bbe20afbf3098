import javax.microedition.lcdui.Graphics;

/**
 * A screen that GameCanvas runs: init when it is shown, update and paint once a frame, onPause when
 * the canvas is hidden.
 */
public interface Updatable {
    void init();

    void update();

    void paint(Graphics g);

    void onPause();
}
