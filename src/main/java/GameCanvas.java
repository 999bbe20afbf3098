/*
 * Runs the game as one full-screen canvas. A background thread calls the current screen's update
 * about every 50 ms, then repaints and waits for the paint to finish, all while holding the lock
 * on the one shared instance. The host calls the key and pointer handlers, which set static
 * pressed and released flags; the screen reads those flags during update, and resetInput clears
 * them after it. setScreen and showCanvas choose the screen object and start the loop through
 * showNotify, and hideNotify stops it. The static helpers load PNG images, draw frames from
 * vertical sprite strips under a clip, lay out and draw text with a small markup, and draw a
 * scroll bar.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable {
    /**
     * Created when the class loads, so the private constructor has set up font before any static
     * text helper reads it.
     */
    public static final GameCanvas instance = new GameCanvas();
    /**
     * Must be set through setScreen before the canvas is painted or shown, since paint, run,
     * showNotify and hideNotify call it without a null check.
     */
    public static Updatable screen;
    /**
     * Identifies the one live loop thread: run keeps going only while this field still points at
     * its own thread, so setting it to null ends the loop after the current frame.
     */
    private Thread thread;

    /**
     * Only 3 is tested in the shown code, in hideNotify, where it keeps the loop running while the
     * canvas is hidden.
     */
    public static byte gameState = -1;
    public static byte pendingState = -1;
    public static byte lastState = -1;

    public static Font font;
    public static int fontHeight;

    /**
     * Raw codes of the latest press and release. resetInput puts them back to these two starting
     * values after every frame, so they hold a real code only until the end of the frame that
     * follows the event.
     */
    public static int pressedKey = 99999;
    public static int releasedKey = 100000;

    /**
     * keyPressed sets each pressed flag and keyReleased sets each released flag; resetInput
     * decides how long each one lives.
     */
    public static boolean leftPressed;
    public static boolean rightPressed;
    public static boolean upPressed;
    public static boolean downPressed;
    public static boolean firePressed;
    public static boolean pressedKey1;
    public static boolean pressedKey2;
    public static boolean pressedKey3;
    public static boolean pressedKey4;
    public static boolean pressedKey5;
    public static boolean pressedKey6;
    public static boolean pressedKey7;
    public static boolean pressedKey8;
    public static boolean pressedKey9;
    public static boolean pressedKey0;
    public static boolean pressedKeyStar;
    public static boolean pressedKeyHash;
    public static boolean softLeftPressed;
    public static boolean softRightPressed;

    public static boolean leftReleased;
    public static boolean rightReleased;
    public static boolean upReleased;
    public static boolean downReleased;
    public static boolean fireReleased;
    public static boolean releasedKey1;
    public static boolean releasedKey2;
    public static boolean releasedKey3;
    public static boolean releasedKey4;
    public static boolean releasedKey5;
    public static boolean releasedKey6;
    public static boolean releasedKey7;
    public static boolean releasedKey8;
    public static boolean releasedKey9;
    public static boolean releasedKey0;
    public static boolean releasedKeyStar;
    public static boolean releasedKeyHash;
    public static boolean softLeftReleased;
    public static boolean softRightReleased;

    /**
     * Top of the scroll thumb, kept from the last drawScrollBar call that drew a bar.
     */
    private static short scrollThumbY;

    /**
     * Each key sets at most one direction, fire or number flag, because those checks form one
     * else-if chain; the soft key flags are checked on their own. A number key whose game action
     * is a direction, such as 2 mapped to UP, fails the direction test and lands on its number
     * flag, so 2, 4, 5, 6 and 8 never act as the d-pad.
     */
    protected void keyPressed(int keyCode) {
        pressedKey = keyCode;
        if (isLeftSoftKey(keyCode)) softLeftPressed = true;
        else if (isRightSoftKey(keyCode)) softRightPressed = true;

        int gameAction = getGameAction(keyCode);
        if (gameAction == UP && keyCode != KEY_NUM2) upPressed = true;
        else if (gameAction == DOWN && keyCode != KEY_NUM8) downPressed = true;
        else if (gameAction == LEFT && keyCode != KEY_NUM4) leftPressed = true;
        else if (gameAction == RIGHT && keyCode != KEY_NUM6) rightPressed = true;
        else if (gameAction == FIRE && keyCode != KEY_NUM5) firePressed = true;
        else if (keyCode == KEY_NUM1) pressedKey1 = true;
        else if (keyCode == KEY_NUM2) pressedKey2 = true;
        else if (keyCode == KEY_NUM3) pressedKey3 = true;
        else if (keyCode == KEY_NUM4) pressedKey4 = true;
        else if (keyCode == KEY_NUM5) pressedKey5 = true;
        else if (keyCode == KEY_NUM6) pressedKey6 = true;
        else if (keyCode == KEY_NUM8) pressedKey8 = true;
        else if (keyCode == KEY_NUM7) pressedKey7 = true;
        else if (keyCode == KEY_NUM9) pressedKey9 = true;
        else if (keyCode == KEY_NUM0) pressedKey0 = true;
        else if (keyCode == KEY_STAR) pressedKeyStar = true;
        else if (keyCode == KEY_POUND) pressedKeyHash = true;
    }

    /**
     * Mirrors keyPressed, so every press flag has a matching release flag set by the same key.
     */
    protected void keyReleased(int keyCode) {
        releasedKey = keyCode;
        if (isLeftSoftKey(keyCode)) softLeftReleased = true;
        else if (isRightSoftKey(keyCode)) softRightReleased = true;

        int gameAction = getGameAction(keyCode);
        if (gameAction == UP && keyCode != KEY_NUM2) upReleased = true;
        else if (gameAction == DOWN && keyCode != KEY_NUM8) downReleased = true;
        else if (gameAction == LEFT && keyCode != KEY_NUM4) leftReleased = true;
        else if (gameAction == RIGHT && keyCode != KEY_NUM6) rightReleased = true;
        else if (gameAction == FIRE && keyCode != KEY_NUM5) fireReleased = true;
        else if (keyCode == KEY_NUM1) releasedKey1 = true;
        else if (keyCode == KEY_NUM2) releasedKey2 = true;
        else if (keyCode == KEY_NUM3) releasedKey3 = true;
        else if (keyCode == KEY_NUM4) releasedKey4 = true;
        else if (keyCode == KEY_NUM5) releasedKey5 = true;
        else if (keyCode == KEY_NUM6) releasedKey6 = true;
        else if (keyCode == KEY_NUM8) releasedKey8 = true;
        else if (keyCode == KEY_NUM7) releasedKey7 = true;
        else if (keyCode == KEY_NUM9) releasedKey9 = true;
        else if (keyCode == KEY_NUM0) releasedKey0 = true;
        else if (keyCode == KEY_STAR) releasedKeyStar = true;
        else if (keyCode == KEY_POUND) releasedKeyHash = true;
    }

    /**
     * A tap below y 160 acts as a soft key: the left half (x under 120) is left and the right half
     * is right. A tap at exactly x 120, or at y 160 or above, sets nothing. For example (50, 200)
     * sets softLeftPressed.
     */
    protected void pointerPressed(int x, int y) {
        if (x < 120 && y > 160) softLeftPressed = true;
        else if (x > 120 && y > 160) softRightPressed = true;
    }

    public static boolean isLeftSoftKey(int keyCode) {
        return keyCode == -6 || keyCode == 6;
    }

    public static boolean isRightSoftKey(int keyCode) {
        return keyCode == -7 || keyCode == 7;
    }

    /**
     * run calls this after each update, so the flags cleared here are seen by exactly one update.
     */
    public static void resetInput(boolean clearRepeat) {
        pressedKey = 99999;
        releasedKey = 100000;

        // With clearRepeat, a direction or 2/4/6/8 flag stays pressed across frames until its
        // release is seen, and then both flags clear together. Only the first released one in this
        // order clears per call, so a second one released in the same frame clears on a later
        // call. With clearRepeat false, these flags are left alone.
        if (clearRepeat) {
            if (leftReleased) {
                leftPressed = leftReleased = false;
            } else if (rightReleased) {
                rightPressed = rightReleased = false;
            } else if (upReleased) {
                upPressed = upReleased = false;
            } else if (downReleased) {
                downPressed = downReleased = false;
            } else if (releasedKey2) {
                pressedKey2 = releasedKey2 = false;
            } else if (releasedKey4) {
                pressedKey4 = releasedKey4 = false;
            } else if (releasedKey6) {
                pressedKey6 = releasedKey6 = false;
            } else if (releasedKey8) {
                pressedKey8 = releasedKey8 = false;
            }
        }

        // The other number keys, the soft keys and fire last one frame: both of their flags clear
        // on every call, whatever clearRepeat is.
        releasedKey0 = pressedKey0 = releasedKeyStar = pressedKeyStar = releasedKeyHash = pressedKeyHash = false;
        softRightReleased = softRightPressed = softLeftReleased = softLeftPressed = false;
        firePressed = fireReleased = false;
        releasedKey1 = pressedKey1 = false;
        releasedKey5 = pressedKey5 = false;
        releasedKey3 = pressedKey3 = false;
        releasedKey7 = pressedKey7 = false;
        releasedKey9 = pressedKey9 = false;
    }

    /**
     * Turns a bare name into a root resource path, so "hero" loads "/hero.png"; returns null if
     * the image cannot be created for any reason.
     */
    public static Image loadImage(String fileName) {
        try {
            return Image.createImage("/" + fileName + ".png");
        } catch (Exception e) {
            return null;
        }
    }

    public static void resetClip(Graphics g) {
        g.setClip(0, 0, 240, 320);
    }

    /**
     * Draws the frame only where it overlaps the caller's clip.
     */
    public static void drawSpriteClipped(Graphics g, Image img, int x, int y, int w, int h, int frame, int transform) {
        drawFrame(g, img, x, y, w, h, frame, transform, true);
    }

    /**
     * Replaces the caller's clip with the frame rectangle while drawing, so the frame can show
     * outside that clip.
     */
    public static void drawSprite(Graphics g, Image img, int x, int y, int w, int h, int frame, int transform) {
        drawFrame(g, img, x, y, w, h, frame, transform, false);
    }

    /**
     * Frames are stacked top to bottom in the image, each w by h, and frame n starts at row n*h; a
     * negative frame draws nothing. The caller's clip is saved and restored afterwards.
     */
    private static void drawFrame(Graphics g, Image img, int x, int y, int w, int h, int frame, int transform, boolean clip) {
        if (frame < 0) return;

        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();

        int visibleX = x;
        int visibleY = y;
        int visibleW = w;
        int visibleH = h;

        // Intersect the frame rectangle with the current clip
        if (clip) {
            // Example with a clip of 0,0,240,320: x -5 and w 20 give visibleX 0 and visibleW 15; x
            // 230 and w 20 overflow the right edge by 10, so visibleW drops to 10.
            if (x < clipX) {
                visibleX = clipX;
                visibleW = w + x - clipX;
            }
            if (x + w > clipX + clipW) visibleW -= w - clipX - clipW + x;
            if (y < clipY) {
                visibleY = clipY;
                visibleH = h + y - clipY;
            }
            if (y + h > clipY + clipH) visibleH -= h - clipY - clipH + y;
        }

        g.setClip(visibleX, visibleY, visibleW, visibleH);

        // Without a transform the whole strip is drawn shifted up by frame*h, and the clip above
        // leaves only the wanted frame visible; for frame 2 and h 16 the image top sits 32 pixels
        // above y. With a transform, drawRegion cuts out just the frame.
        if (transform == 0) g.drawImage(img, x, y - frame * h, 0);
        else g.drawRegion(img, 0, frame * h, w, h, transform, x, y, 0);

        g.setClip(clipX, clipY, clipW, clipH);
    }

    /**
     * Afterwards the clip is reset to the full screen, not restored to the caller's clip.
     */
    public static void drawImageInClip(Graphics g, Image img, int x, int y, int clipX, int clipY, int clipW, int clipH) {
        g.setClip(clipX, clipY, clipW, clipH);
        g.drawImage(img, x, y, 0);
        resetClip(g);
    }

    // Markup: <img=name,w,h,frame>, <br>, <c=RRGGBB>...</c>
    public static int countTextLines(String text, int maxWidth) {
        // Counts lines with the same wrapping rules as drawWrappedText, so for the same text,
        // width and font it returns the same count without drawing. Wrapping is per character, not
        // per word: when the running width passes maxWidth, the item that overflowed starts the
        // next line. Example: with maxWidth 100 and 6-pixel characters, the 17th character wraps,
        // since 102 exceeds 100. Empty text still counts as one line.
        char[] chars = text.toCharArray();
        int length = chars.length;
        int w = 0;
        int lines = 1;

        for (int i = 0; i < length; i++) {
            // An image tag needs at least 12 characters after the '<'. Only its width, the field
            // after the first comma, matters here, and it must be a decimal integer or parseInt
            // throws.
            if (chars[i] == '<' && i < length - 12 && chars[i + 1] == 'i' && chars[i + 2] == 'm' && chars[i + 3] == 'g' && chars[i + 4] == '=') {
                int commaIndex = text.indexOf(",", i + 5);
                int secondComma = text.indexOf(",", commaIndex + 1);
                int widthEnd = text.indexOf(",", secondComma + 1);
                int tagEnd = text.indexOf(">", widthEnd + 1);
                int imgW = Integer.parseInt(text.substring(commaIndex + 1, secondComma));

                // The loop's i++ then steps past the '>'.
                i = tagEnd;
                w += imgW;
                if (w > maxWidth) {
                    w = imgW;
                    lines++;
                }
            } else if (chars[i] == '<' && i < length - 3 && chars[i + 1] == 'b' && chars[i + 2] == 'r' && chars[i + 3] == '>') {
                // Lands on the '>' of <br>, which i++ then skips.
                i = text.indexOf(">", i + 2);
                w = 0;
                lines++;
            } else if (chars[i] == '<' && i < length - 4 && chars[i + 1] == 'c' && chars[i + 2] == '=') {
                // Color tags take no width; the color itself is read only when drawing.
                i = text.indexOf(">", i + 2);
            } else if (chars[i] == '<' && i < length - 3 && chars[i + 1] == '/' && chars[i + 2] == 'c' && chars[i + 3] == '>') {
                i += 3;
            } else {
                int charW = font.charWidth(chars[i]);
                w += charW;
                if (w > maxWidth) {
                    w = charW;
                    lines++;
                }
            }
        }

        return lines;
    }

    /**
     * x holds the right edge of the last item drawn, which is why characters are anchored at their
     * right side and images are placed at x - imgW. Returns the number of lines used, and y moves
     * down lineH for each line.
     */
    public static int drawWrappedText(Graphics g, String text, int startX, int startY, int maxWidth, int lineH) {
        int color = 0xFFFFFF;
        char[] chars = text.toCharArray();
        int length = chars.length;
        int x = startX;
        int y = startY;
        int lines = 1;

        for (int i = 0; i < length; i++) {
            if (chars[i] == '<' && i < length - 12 && chars[i + 1] == 'i' && chars[i + 2] == 'm' && chars[i + 3] == 'g' && chars[i + 4] == '=') {
                int firstComma = text.indexOf(",", i + 5);
                int secondComma = text.indexOf(",", firstComma + 1);
                int thirdComma = text.indexOf(",", secondComma + 1);
                int tagEnd = text.indexOf(">", thirdComma + 1);

                int imgW = Integer.parseInt(text.substring(firstComma + 1, secondComma));
                int imgH = Integer.parseInt(text.substring(secondComma + 1, thirdComma));
                int frame = Integer.parseInt(text.substring(thirdComma + 1, tagEnd));

                x += imgW;
                if (x - startX > maxWidth) {
                    x = startX + imgW;
                    y += lineH;
                    lines++;
                }

                // The image is loaded by name each time the tag is drawn, and it is clipped to the
                // caller's clip.
                Image img = loadImage(text.substring(i + 5, firstComma));
                drawSpriteClipped(g, img, x - imgW, y, imgW, imgH, frame, 0);
                i = tagEnd;
            } else if (chars[i] == '<' && i < length - 3 && chars[i + 1] == 'b' && chars[i + 2] == 'r' && chars[i + 3] == '>') {
                i = text.indexOf(">", i + 2);
                x = startX;
                y += lineH;
                lines++;
            } else if (chars[i] == '<' && i < length - 4 && chars[i + 1] == 'c' && chars[i + 2] == '=') {
                int tagEnd = text.indexOf(">", i + 2);
                // The hex digits after 'c=' become the color, so <c=FF0000> gives 0xFF0000. The
                // color lasts until </c>, which goes back to white, not to an outer color.
                color = Integer.parseInt(text.substring(i + 3, tagEnd), 16);
                i = tagEnd;
            } else if (chars[i] == '<' && i < length - 3 && chars[i + 1] == '/' && chars[i + 2] == 'c' && chars[i + 3] == '>') {
                color = 0xFFFFFF;
                i += 3;
            } else {
                int charW = font.charWidth(chars[i]);
                x += charW;
                if (x - startX > maxWidth) {
                    x = startX + charW;
                    y += lineH;
                    lines++;
                }
                g.setColor(color);
                g.drawChar(chars[i], x, y, Graphics.RIGHT | Graphics.TOP);
            }
        }

        return lines;
    }

    /**
     * Draws a fixed bar down the right edge only when not every item fits. The thumb reaches both
     * ends of the bar at offsets 0 and totalCount - visibleCount.
     */
    public static void drawScrollBar(Graphics g, int offset, int visibleCount, int totalCount) {
        int barX = 232;
        int barY = 10;
        int barW = 4;
        int barH = 300;
        int thumbH = 10;

        if (totalCount > visibleCount) {
            g.setColor(0xC0C0C0);
            g.fillRect(barX, barY, barW, barH);

            if (offset == 0) {
                scrollThumbY = (short) barY;
            } else if (offset == totalCount - visibleCount) {
                scrollThumbY = (short) (barY + barH - thumbH);
            } else {
                // The ends are pinned so the thumb reaches the bar's edges exactly. For example,
                // offset 5 with 20 total and 10 visible gives 10+5*290/10=155.
                scrollThumbY = (short) (barY + offset * (barH - thumbH) / (totalCount - visibleCount));
            }

            g.setColor(0);
            g.fillRect(barX, scrollThumbY, barW, thumbH);
        }
    }

    /**
     * Runs once, when instance is created, and sets up the small system font that all the text
     * helpers use.
     */
    private GameCanvas() {
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        fontHeight = font.getHeight();
        setFullScreenMode(true);
    }

    /**
     * Each frame starts from the shared font and a full-screen clip, so a screen's paint need not
     * set them.
     */
    protected void paint(Graphics g) {
        g.setFont(font);
        resetClip(g);
        screen.paint(g);
    }

    /**
     * The order inside the lock matters: input is polled, the screen updates and reads the flags,
     * resetInput clears the one-frame flags so each press is handled once, and the frame is
     * painted before the lock is released.
     */
    public void run() {
        Thread currentThread = Thread.currentThread();

        while (currentThread == thread) {
            try {
                long startTime = System.currentTimeMillis();

                // Holding the lock on instance keeps each frame whole: serviceRepaints makes the
                // paint finish before the lock is released.
                synchronized (instance) {
                    DpadState.poll();
                    screen.update();
                    resetInput(true);
                    repaint();
                    serviceRepaints();
                }

                // Caps the rate near 20 frames a second: a frame that takes 20 ms sleeps 30 ms,
                // and one that takes 50 ms or more does not sleep.
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (elapsedTime < 50) Thread.sleep(50 - elapsedTime);
            } catch (Exception e) {
                // An exception in a frame is printed, and the loop goes on with the next frame.
                e.printStackTrace();
            }
        }
    }

    public static void setScreen(byte state, Object userData, Object stateData) {
        // No lock is taken here: the screens call this from paint, which the host runs on its own
        // thread while the game loop holds the lock and waits for the paint to finish.
        switch (state) {
            // States 0 to 3 each build a new screen; any other value keeps the current screen but
            // still shows the canvas.
            case 0:
                screen = DpadState.create((byte) 0);
                break;
            case 1:
                screen = DpadState.create((byte) 1);
                break;
            case 2:
                screen = DpadState.create((byte) 2);
                break;
            case 3:
                screen = DpadState.create((byte) 3);
                break;
        }
        showCanvas();
    }

    public static void switchScreen(byte state) {
        setScreen(state, null, null);
    }

    public static void showCanvas() {
        // Calling showNotify directly runs the screen's init and starts the loop if no thread is
        // running, even when the canvas is already on display.
        instance.showNotify();
        // Setting the canvas that is already current makes the host hide it again, which would
        // end the loop in hideNotify.
        if (GameApp.display.getCurrent() != instance) GameApp.display.setCurrent(instance);
    }

    public void showNotify() {
        screen.init();
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    public void hideNotify() {
        screen.onPause();
        // Drops the thread, which run notices after its current frame; in state 3 the loop keeps
        // running while hidden.
        if (thread != null && gameState != 3) thread = null;
    }
}
