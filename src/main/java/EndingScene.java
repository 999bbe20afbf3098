import javax.microedition.lcdui.Graphics;

/**
 * The prompt after levels 1 and 5 that asks the player to pay for the levels that follow. result
 * becomes 2 once paid and 1 when the player goes back to the menu.
 */
public class EndingScene {
    public static int result;

    public void update() {
        if (GameCanvas.firePressed || GameCanvas.pressedKey5 || GameCanvas.softLeftPressed) {
            result = SmsBilling.pay() ? 2 : 1;
        } else if (GameCanvas.softRightPressed) {
            result = 1;
        }
    }

    public void render(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        GameCanvas.drawWrappedText(g, "开通后续关卡？<br>确定：购买<br>右软键：返回主菜单", 8, 8, 224, GameCanvas.fontHeight);
    }
}
