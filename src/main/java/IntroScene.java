import javax.microedition.lcdui.Graphics;

/**
 * Sells shop items 3 and 4 for money rather than gold: the heal of key 6 and the bomb of key 8.
 * State 0 asks and state 1 tells whether the item was bought; result becomes 1 to return to the
 * shop.
 */
public class IntroScene {
    public static int result;
    public static int state;
    private static boolean bought;

    public void update() {
        if (state == 0) {
            if (GameCanvas.firePressed || GameCanvas.pressedKey5 || GameCanvas.softLeftPressed) {
                bought = SmsBilling.pay();
                if (bought && GameScreen.shopIndex == 3) {
                    GameScreen.itemCounts[5]++;
                    GameScreen.purchaseCounts[3]++;
                } else if (bought) {
                    GameScreen.itemCounts[7]++;
                    GameScreen.purchaseCounts[4]++;
                }
                state = 1;
            } else if (GameCanvas.softRightPressed) {
                result = 1;
            }
        } else if (GameCanvas.pressedKey != 99999) {
            result = 1;
        }
    }

    public void render(Graphics g) {
        String text;
        if (state == 1) {
            text = bought ? "购买成功" : "未能购买";
        } else if (GameScreen.shopIndex == 3) {
            text = "购买恢复道具（6键）？<br>确定：购买<br>右软键：返回";
        } else {
            text = "购买炸弹（8键）？<br>确定：购买<br>右软键：返回";
        }
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        GameCanvas.drawWrappedText(g, text, 8, 8, 224, GameCanvas.fontHeight);
    }
}
