/*
 * Runs the front-end screens as a small state machine: sound choice (0), main menu (1), help (2),
 * credits (3), rank table (4) and role selection (5). update handles input, tick advances the
 * blink animation and paint draws, and each dispatches on state. setState unloads the old state's
 * images, collects garbage, raises redraw and loads the new state. paint clears redraw after
 * drawing, so most screens repaint fully only after a state change or an input that sets redraw.
 * Images are static fields shared with two loader threads, and several paths reload them when they
 * find them null.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class MainScreen {

    /**
     * Starts at -1, which matches no case, so the first setState unloads nothing.
     */
    private static byte state = -1;
    /**
     * Credits (3) and role select (5) have no constant and appear only as numeric cases.
     */
    private static final byte STATE_SOUND = 0;
    private static final byte STATE_MENU = 1;
    private static final byte STATE_HELP = 2;
    private static final byte STATE_RANK = 4;
    public static int[] waveOffsets = { 1, 2, 3, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 9, 10, 10, 0, -10, -10, -9, -9, -8, -8, -7, -7, -6, -6, -5, -5, -4, -3, -2, -1, 0, 0};
    /**
     * Raised by state changes and by input. paint clears it after the render call, so a render
     * method that tests it draws once per change.
     */
    private static boolean redraw;
    /**
     * Cleared by startLoading and set by DataLoader when its work is done.
     */
    public static boolean ready;
    private static Image backImage;
    private static Image menuBgImage;
    private static Image buttonImage;
    /**
     * False from startAssetLoader until ImageLoader finishes. updateSound checks it before reading
     * any key.
     */
    private static boolean assetsReady;
    private static Image arrow1Image;
    private static Image arrow2Image;
    private static Image menuWordImage;
    private static Image menuWordBgImage;
    private static Image numberImage;
    private static Image rankImage;
    /**
     * Main menu cursor in 0..6. handleMenuInput keeps it in that range and steps over 1 while
     * firstRun is 1.
     */
    private static byte menuIndex;
    public static byte optionIndex;
    private static byte lastLevel;
    /**
     * DataLoader sets this to 1 when no rms_level record exists and to 0 otherwise.
     */
    public static byte firstRun;
    /**
     * Maps menuIndex to a menuWord frame. The sound screen draws frames 6 and 7 as optionIndex +
     * 6, and exit (index 6) uses frame 8.
     */
    public static int[] menuIndexMap = { 0, 1, 2, 3, 4, 5, 8 };
    /**
     * helpScroll is the first visible line and helpMaxScroll is the number of lines per page.
     * helpScrollLimit + 1 is used as the total line count.
     */
    public static byte helpScroll;
    public static byte helpMaxScroll;
    public static byte helpScrollLimit;
    /**
     * Five entries each, filled by DataLoader from the rank record and read by renderRank.
     */
    public static int[] rankScores;
    public static int[] rankTimes;
    private static byte creditsScroll;
    private static byte creditsStep;
    private static byte creditsMaxScroll;
    private static Image roleBgImage;
    private static boolean animDirty;
    /**
     * Counts 0..4 in tick. The role arrow shows while this is below 2.
     */
    private static byte animFrame;
    private static byte selectedRole;
    /**
     * X positions of the two role arrows, indexed by selectedRole.
     */
    private static byte[] rolePositions;

    /**
     * Enters the menu state, after loading the shared back and menuBg images if absent.
     */
    public static void enter() {
        DpadState.inputEnabled = true;
        DpadState.repeatEnabled = true;
        if (backImage == null) {
            backImage = GameCanvas.loadImage("back");
        }
        if (menuBgImage == null) {
            menuBgImage = GameCanvas.loadImage("menuBg");
        }
        // setState unloads whatever state is current before loading the menu.
        setState(STATE_MENU);
    }

    public static void startLoading() {
        // Cleared before the thread starts, so a value left from an earlier load cannot read as
        // true while DataLoader runs.
        ready = false;
        (new DataLoader()).start();
    }

    public static void leave() {
        // Drops the shared background images and the current state's images. state itself is kept.
        backImage = null;
        menuBgImage = null;
        switch (state) {
        case 0:
            unloadSound();
            break;

        case 1:
            unloadMenu();
            break;

        case 2:
            unloadHelp();
            break;

        case 3:
            unloadCredits();
            break;

        case 4:
            unloadRank();
            break;

        case 5:
            unloadRoleSelect();
            break;
        }
    }

    /**
     * State 0 runs the sound on/off screen (updateSound), and state 1 runs the main menu list.
     */
    public static void update() {
        switch (state) {
        case 0:
            updateSound();
            break;

        case 1:
            handleMenuInput();
            break;

        case 2:
            updateHelp();
            break;

        case 3:
            updateCredits();
            break;

        case 4:
            updateRank();
            break;

        case 5:
            updateRoleSelect();
            break;
        }
    }

    // Blinks the role selection arrow.
    public static void tick() {
        if (state == 5) {
            // The cycle is 0,1,2,3,4 and then back to 0. animDirty is raised at 0 and at 2, where
            // the arrow appears and disappears, so it shows for two ticks out of five.
            if (animFrame >= 4) {
                animFrame = 0;
                animDirty = true;
            } else {
                animFrame++;
                if (animFrame == 2) {
                    animDirty = true;
                }
            }
        }
    }

    public static void paint(Graphics graphics) {
        switch (state) {
        case 0:
            renderSound(graphics);
            break;

        case 1:
            renderMenuCursor(graphics);
            break;

        case 2:
            renderHelp(graphics);
            break;

        case 3:
            renderCredits(graphics);
            break;

        case 4:
            renderRank(graphics);
            break;

        case 5:
            renderRoleSelect(graphics);
            break;
        }
        // Cleared after drawing, so render methods that test redraw paint their full background
        // only once per change.
        if (redraw) {
            redraw = false;
        }
    }

    public static void setState(byte newState) {
        // The outgoing state unloads first, so its images can be reclaimed before the incoming
        // state loads its own.
        switch (state) {
        case 0:
            unloadSound();
            break;

        case 1:
            unloadMenu();
            break;

        case 2:
            unloadHelp();
            break;

        case 3:
            unloadCredits();
            break;

        case 4:
            unloadRank();
            break;

        case 5:
            unloadRoleSelect();
            break;
        }
        // Collecting between unload and load lets dropped images be freed before new ones are
        // loaded.
        GameApp.collectGarbage();
        state = newState;
        // Raised so the first paint in the new state draws everything.
        redraw = true;
        switch (newState) {
        case 0:
            loadSound();
            break;

        case 1:
            loadMenu();
            break;

        case 2:
            loadHelp();
            break;

        case 3:
            loadCredits();
            break;

        case 4:
            loadRank();
            break;

        case 5:
            loadRoleSelect();
            break;
        }
    }

    /**
     * updateSound ignores input until ImageLoader sets assetsReady.
     */
    private static void loadSound() {
        if (buttonImage == null) {
            buttonImage = GameCanvas.loadImage("button");
        }
        startAssetLoader();
    }

    private static void unloadSound() {
        buttonImage = null;
    }

    private static void updateSound() {
        if (assetsReady) {
            // Soft right returns to the menu without changing the setting. Soft left, fire or 5
            // also go to the menu and apply optionIndex: 1 disables and stops SceneSwitcher, and 0
            // enables it and plays "menu".
            if (GameCanvas.softRightPressed) {
                if (firstRun > 1) {
                    menuIndex = 1;
                }
                setState(STATE_MENU);
            } else if (GameCanvas.softLeftPressed || GameCanvas.firePressed || GameCanvas.pressedKey5) {
                if (firstRun > 1) {
                    menuIndex = 1;
                }
                setState(STATE_MENU);
                // enabled is set after setState, so the loadMenu just run saw the previous
                // value. The new value takes effect on the next menu entry.
                if (optionIndex == 1) {
                    SceneSwitcher.enabled = false;
                    SceneSwitcher.stop();
                } else {
                    SceneSwitcher.enabled = true;
                    SceneSwitcher.go("menu", -1);
                }
            }
            // Down selects option 1 and up selects option 0, and each change forces a repaint.
            if (GameCanvas.downPressed) {
                optionIndex = 1;
                redraw = true;
            } else if (GameCanvas.upPressed) {
                optionIndex = 0;
                redraw = true;
            }
        }
    }

    private static void renderSound(Graphics graphics) {
        // Reloaded here when null, because handleMenuInput and unloadMenu drop these images and
        // ImageLoader may not have replaced them yet.
        if (menuBgImage == null) {
            menuBgImage = GameCanvas.loadImage("menuBg");
        }
        if (menuWordImage == null) {
            menuWordImage = GameCanvas.loadImage("menuWord");
        }
        if (menuWordBgImage == null) {
            menuWordBgImage = GameCanvas.loadImage("menuWordBg");
        }
        graphics.drawImage(menuBgImage, 0, 0, 0);
        graphics.drawImage(menuWordBgImage, 8, 112, 0);
        // Draws menuWord frame optionIndex + 6 as a 13x49 cell at (10,130), so options 0 and 1
        // show frames 6 and 7.
        GameCanvas.drawSpriteClipped(graphics, menuWordImage, 10, 130, 13, 49, optionIndex + 6, 0);
    }

    private static void loadMenu() {
        // Each image is loaded only if absent, so images already stored by ImageLoader are reused.
        if (arrow1Image == null) {
            arrow1Image = GameCanvas.loadImage("arrow1");
        }
        if (arrow2Image == null) {
            arrow2Image = GameCanvas.loadImage("arrow2");
        }
        if (menuBgImage == null) {
            menuBgImage = GameCanvas.loadImage("menuBg");
        }
        if (menuWordImage == null) {
            menuWordImage = GameCanvas.loadImage("menuWord");
        }
        if (menuWordBgImage == null) {
            menuWordBgImage = GameCanvas.loadImage("menuWordBg");
        }
        if (numberImage == null) {
            numberImage = GameCanvas.loadImage("number");
        }
        lastLevel = firstRun;
        if (SceneSwitcher.enabled) {
            SceneSwitcher.go("menu", -1);
        }
    }

    private static void startAssetLoader() {
        // Cleared before the thread starts so updateSound cannot act on half-loaded images.
        assetsReady = false;
        (new ImageLoader()).start();
    }

    private static void unloadMenu() {
        // menuBgImage is kept, since the help and credits screens draw it.
        arrow1Image = null;
        arrow2Image = null;
        menuWordImage = null;
        menuWordBgImage = null;
        numberImage = null;
    }

    /**
     * menuIndex 0..6 selects: level 1, continue, level 0 with preset items, help, rank, sound
     * screen, exit.
     */
    private static void handleMenuInput() {
        if (GameCanvas.firePressed || GameCanvas.pressedKey5) {
            switch (menuIndex) {
            // New game at level 1, phase 98, with sceneTimer reset. The menu images are dropped
            // because the game screen takes over, and the menu paths reload them when null.
            case 0:
                GameScreen.setLevel(1);
                GameCanvas.switchScreen((byte) 3);
                GameScreen.phase = 98;
                SceneSwitcher.go("game", -1);
                menuBgImage = menuWordImage = menuWordBgImage = null;
                GameScreen.sceneTimer = 0;
                break;

            case 1:
                // rms_level and rms_gold must hold integers here, or parseInt throws
                // NumberFormatException. While firstRun is 1, navigation steps over this entry.
                GameScreen.level = Integer.parseInt(SaveStore.readRecord("rms_level"));
                Player.gold = Integer.parseInt(SaveStore.readRecord("rms_gold"));
                // Only slots 5 to 7 of itemCounts are zeroed. The other slots keep the values they
                // already hold.
                GameScreen.itemCounts[5] = GameScreen.itemCounts[6] = GameScreen.itemCounts[7] = 0;
                GameCanvas.switchScreen((byte) 3);
                GameScreen.phase = 99;
                SceneSwitcher.go("game", -1);
                menuBgImage = menuWordImage = menuWordBgImage = null;
                break;

            case 2:
                // Level 0 with fixed item counts 1,2,3,4,5,2,7,2 in slots 0..7, purchase counts of
                // 2 in slots 3 and 4, and the game2 scene.
                GameScreen.setLevel(0);
                GameCanvas.switchScreen((byte) 3);
                GameScreen.phase = 99;
                GameScreen.itemCounts[0] = 1;
                GameScreen.itemCounts[1] = 2;
                GameScreen.itemCounts[2] = 3;
                GameScreen.itemCounts[3] = 4;
                GameScreen.itemCounts[4] = 5;
                GameScreen.itemCounts[5] = 2;
                GameScreen.itemCounts[6] = 7;
                GameScreen.itemCounts[7] = 2;
                GameScreen.purchaseCounts[3] = 2;
                GameScreen.purchaseCounts[4] = 2;
                SceneSwitcher.go("game2", -1);
                menuBgImage = menuWordImage = menuWordBgImage = null;
                break;

            case 3:
                setState(STATE_HELP);
                break;

            case 4:
                setState(STATE_RANK);
                // Cleared after the switch, so renderRank rebuilds the table from the current
                // scores.
                rankImage = null;
                break;

            case 5:
                setState(STATE_SOUND);
                break;

            case 6:
                GameApp.exitApp();
                break;
            }
        } else if (DpadState.right) {
            if (menuIndex > 0) {
                menuIndex--;
                // Skip "continue" when there is no saved game.
                if (menuIndex == 1 && firstRun == 1) {
                    menuIndex--;
                }
                redraw = true;
            }
        } else if (DpadState.left && menuIndex < 6) {
            menuIndex++;
            if (menuIndex == 1 && firstRun == 1) {
                menuIndex++;
            }
            redraw = true;
        }
    }

    private static void renderMenuCursor(Graphics graphics) {
        // Paints the whole menu only when redraw is set, showing frame menuIndexMap[menuIndex];
        // for example, exit (6) shows frame 8.
        if (redraw) {
            graphics.drawImage(menuBgImage, 0, 0, 0);
            graphics.drawImage(menuWordBgImage, 8, 112, 0);
            GameCanvas.drawSpriteClipped(graphics, menuWordImage, 10, 130, 13, 49, menuIndexMap[menuIndex], 0);
        }
    }

    public static void loadHelp() {
        helpScroll = 0;
        // Lines per page are the 304-pixel text height divided by the font height, which gives 19
        // for a 16-pixel font.
        helpMaxScroll = (byte)(304 / GameCanvas.fontHeight);
        // Uses the same text and 224-pixel width as renderHelp, so the counted lines match what is
        // drawn. Change both together.
        helpScrollLimit = (byte)GameCanvas.countTextLines("\u64CD\u4F5C\u8BF4\u660E\uFF1A<br>\u79FB\u52A8\uFF1A\u5BFC\u822A\u952E<br>\u786E\u5B9A\uFF1A\u5BFC\u822A\u4E2D\u952E<br>\u547C\u51FA\u83DC\u5355\uFF1A\u5DE6\u8F6F\u952E<br>\u8FD4\u56DE\uFF1A\u53F3\u8F6F\u952E<br>\u5149\u6807\u79FB\u52A8\uFF1A\u5BFC\u822A\u952E<br>\u9053\u5177\u5207\u6362\uFF1A<br>\u9489\u5B50\uFF1A1\u952E<br>\u7B3C\u5B50\uFF1A2\u952E<br>\u78C1\u94C1\uFF1A3\u952E<br>\u706B\u79CD\uFF1A4\u952E<br>\u6C34\u7403\uFF1A5\u952E<br>\u7279\u6B8A\uFF1A6,7,8\u952E<br>\u5546\u5E97\u754C\u9762\uFF1A<br>\u79FB\u52A8\uFF1A\u5BFC\u822A\u952E<br>\u786E\u5B9A\uFF1A\u5BFC\u822A\u4E2D\u952E<br>\u5173\u4E8E\u6211\u4EEC\uFF1A<br>\u5F00\u53D1\u5546\uFF1A\u793A\u4F8B\u5DE5\u4F5C\u5BA4<br>\u4EE3\u7406\u5546\uFF1A\u793A\u4F8B\u53D1\u884C\u793E<br>\u5BA2\u670D\u7535\u8BDD:000-00000000<br>E-mail:service@studio.example<br>_________", 224);
    }

    private static void unloadHelp() {
    }

    private static void updateHelp() {
        if (GameCanvas.softRightPressed || GameCanvas.firePressed || GameCanvas.pressedKey5) {
            setState(STATE_MENU);
        }
        if (DpadState.up) {
            if (helpScroll > 0) {
                helpScroll--;
                redraw = true;
            }
        } else if (DpadState.down && helpScrollLimit + 1 > helpMaxScroll && helpScroll + helpMaxScroll < helpScrollLimit + 1) {
            helpScroll++;
            redraw = true;
        }
    }

    private static void renderHelp(Graphics graphics) {
        if (redraw) {
            graphics.drawImage(menuBgImage, 0, 0, 0);
            graphics.setColor(0);
            // The panel is 8 pixels wider and taller than the 224x304 clip, leaving a 4-pixel
            // border around the text.
            graphics.fillRect(4, 4, 232, 312);
            graphics.setClip(8, 8, 224, 304);
            // Text starts helpScroll lines above the clip top, so each scroll step moves it up one
            // line.
            GameCanvas.drawWrappedText(graphics, "\u64CD\u4F5C\u8BF4\u660E\uFF1A<br>\u79FB\u52A8\uFF1A\u5BFC\u822A\u952E<br>\u786E\u5B9A\uFF1A\u5BFC\u822A\u4E2D\u952E<br>\u547C\u51FA\u83DC\u5355\uFF1A\u5DE6\u8F6F\u952E<br>\u8FD4\u56DE\uFF1A\u53F3\u8F6F\u952E<br>\u5149\u6807\u79FB\u52A8\uFF1A\u5BFC\u822A\u952E<br>\u9053\u5177\u5207\u6362\uFF1A<br>\u9489\u5B50\uFF1A1\u952E<br>\u7B3C\u5B50\uFF1A2\u952E<br>\u78C1\u94C1\uFF1A3\u952E<br>\u706B\u79CD\uFF1A4\u952E<br>\u6C34\u7403\uFF1A5\u952E<br>\u7279\u6B8A\uFF1A6,7,8\u952E<br>\u5546\u5E97\u754C\u9762\uFF1A<br>\u79FB\u52A8\uFF1A\u5BFC\u822A\u952E<br>\u786E\u5B9A\uFF1A\u5BFC\u822A\u4E2D\u952E<br>\u5173\u4E8E\u6211\u4EEC\uFF1A<br>\u5F00\u53D1\u5546\uFF1A\u793A\u4F8B\u5DE5\u4F5C\u5BA4<br>\u4EE3\u7406\u5546\uFF1A\u793A\u4F8B\u53D1\u884C\u793E<br>\u5BA2\u670D\u7535\u8BDD:000-00000000<br>E-mail:service@studio.example<br>_________", 8, 8 - helpScroll * GameCanvas.fontHeight, 224, GameCanvas.fontHeight);
            // The clip is reset so that later drawing, including the scroll bar, is not confined
            // to the text area.
            GameCanvas.resetClip(graphics);
            GameCanvas.drawScrollBar(graphics, helpScroll, helpMaxScroll, helpScrollLimit + 1);
        }
    }

    private static void loadRank() {
    }

    private static void unloadRank() {
    }

    private static void updateRank() {
        if (GameCanvas.softRightPressed || GameCanvas.firePressed || GameCanvas.pressedKey5) {
            setState(STATE_MENU);
            // Cleared so the next visit builds a fresh table.
            rankImage = null;
        }
    }

    private static void renderRank(Graphics graphics) {
        // Builds and draws the table once per visit. After the first paint rankImage is non-null,
        // so later frames draw nothing here.
        if (redraw && rankImage == null) {
            // Off-screen 176x176 image with a black fill and white small system-font text.
            rankImage = Image.createImage(176, 176);
            Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            Graphics offscreen = rankImage.getGraphics();
            offscreen.setColor(0);
            offscreen.fillRect(0, 0, rankImage.getWidth(), rankImage.getHeight());
            offscreen.setColor(255, 255, 255);
            offscreen.setFont(font);
            offscreen.drawString("\u540D\u6B21", 8, 8, 0);
            offscreen.drawString("\u603B\u6570", 54, 8, 0);
            offscreen.drawString("\u65F6\u95F4", 108, 8, 0);
            // Rows start 32 pixels below the top margin. With a 16-pixel font, row 2 sits at y = 8
            // + 32 + 24 + 8 = 72.
            for (int row = 0; row < 5; row++) {
                offscreen
                    .drawString(new StringBuffer().append("\u3000")
                    .append(row + 1)
                    .append("\u3000  ")
                    .append(rankScores[row])
                    .toString(), 8, 8 + row * GameCanvas.fontHeight + 24 + 8, 0);
                // The time has its own column at x 112, while the ordinal and the score share one
                // string.
                offscreen.drawString(String.valueOf(rankTimes[row]), 112, 8 + row * GameCanvas.fontHeight + 24 + 8, 0);
            }
            // The finished table is drawn rotated 90 degrees at (32,72).
            GameCanvas.drawSpriteClipped(graphics, rankImage, 32, 72, 176, 176, 0, Sprite.TRANS_ROT90);
        }
    }

    private static void loadCredits() {
        creditsScroll = 0;
        // Lines per page, computed the same way as helpMaxScroll.
        creditsStep = (byte)(304 / GameCanvas.fontHeight);
        // Line count of the same credits text that renderCredits draws at 224 pixels.
        creditsMaxScroll = (byte)GameCanvas.countTextLines("\u5F00\u53D1\u5546\uFF1A\u793A\u4F8B\u5DE5\u4F5C\u5BA4<br><br>\u4EE3\u7406\u5546\uFF1A\u793A\u4F8B\u53D1\u884C\u793E<br><br>\u5BA2\u670D\u7535\u8BDD\uFF1A000-00000000<br><br>\u5BA2\u670DEmail\uFF1Aservice@studio.example", 224);
    }

    private static void unloadCredits() {
    }

    private static void updateCredits() {
        if (GameCanvas.softRightPressed || GameCanvas.firePressed || GameCanvas.pressedKey5) {
            setState(STATE_MENU);
        }
        if (DpadState.up) {
            if (creditsScroll > 0) {
                creditsScroll--;
                redraw = true;
            }
        } else if (DpadState.down && creditsMaxScroll > creditsStep && creditsScroll + creditsStep < creditsMaxScroll) {
            creditsScroll++;
            redraw = true;
        }
    }

    private static void renderCredits(Graphics graphics) {
        if (redraw) {
            graphics.drawImage(menuBgImage, 0, 0, 0);
            graphics.setColor(0xffffff);
            // White panel in the same layout as help's black one.
            graphics.fillRect(4, 4, 232, 312);
            graphics.setClip(8, 8, 224, 304);
            GameCanvas.drawWrappedText(graphics, "\u5F00\u53D1\u5546\uFF1A\u793A\u4F8B\u5DE5\u4F5C\u5BA4<br><br>\u4EE3\u7406\u5546\uFF1A\u793A\u4F8B\u53D1\u884C\u793E<br><br>\u5BA2\u670D\u7535\u8BDD\uFF1A000-00000000<br><br>\u5BA2\u670DEmail\uFF1Aservice@studio.example", 8, 8 - creditsScroll * GameCanvas.fontHeight, 224,
                GameCanvas.fontHeight);
            GameCanvas.resetClip(graphics);
            GameCanvas.drawScrollBar(graphics, creditsScroll, creditsStep, creditsMaxScroll);
            // Draws the back image at (222,302), near the lower right corner of the panel.
            graphics.drawImage(backImage, 222, 302, 0);
        }
    }

    private static void loadRoleSelect() {
        // menuBgImage is dropped because this screen draws roleBg instead.
        menuBgImage = null;
        if (arrow1Image == null) {
            arrow1Image = GameCanvas.loadImage("arrow1");
        }
        if (roleBgImage == null) {
            roleBgImage = GameCanvas.loadImage("roleBg");
        }
        if (rolePositions == null) {
            rolePositions = new byte[] { 44, 124 };
        }
        // Scene playback stops on entering role select.
        SceneSwitcher.stop();
    }

    private static void unloadRoleSelect() {
        arrow1Image = null;
        roleBgImage = null;
        rolePositions = null;
    }

    private static void updateRoleSelect() {
        if (GameCanvas.firePressed || GameCanvas.pressedKey5) {
            // The selected role index, 0 or 1, is passed as the level.
            GameScreen.setLevel(selectedRole);
            GameCanvas.switchScreen((byte) 3);
        } else if (DpadState.left || DpadState.right) {
            if (selectedRole == 0) {
                selectedRole = 1;
                animDirty = true;
            } else {
                selectedRole = 0;
                animDirty = true;
            }
        }
    }

    private static void renderRoleSelect(Graphics graphics) {
        if (redraw) {
            graphics.drawImage(roleBgImage, 0, 0, 0);
        }
        if (animDirty || redraw) {
            // Restores the roleBg strip from x 44 at y 114. It is 124 - 44 + 8 = 88 pixels wide
            // and 6 high, which covers both 8-pixel arrows and erases the old one.
            GameCanvas.drawImageInClip(graphics, roleBgImage, 0, 0, rolePositions[0], 114, rolePositions[1] - rolePositions[0] + 8, 6);
            if (animFrame < 2) {
                // The arrow is drawn at the selected role's x only in the visible part of the
                // blink cycle.
                GameCanvas.drawSprite(graphics, arrow1Image, rolePositions[selectedRole], 114, 8, 6, 1, 0);
            }
        }
    }

    /**
     * The loader threads call these setters. Each one stores its value and returns it.
     */
    static Image setBackImage(Image backImage) {
        MainScreen.backImage = backImage;
        return backImage;
    }

    static Image setMenuBgImage(Image menuBgImage) {
        MainScreen.menuBgImage = menuBgImage;
        return menuBgImage;
    }

    static Image setArrow1Image(Image arrow1Image) {
        MainScreen.arrow1Image = arrow1Image;
        return arrow1Image;
    }

    static Image setArrow2Image(Image arrow2Image) {
        MainScreen.arrow2Image = arrow2Image;
        return arrow2Image;
    }

    static Image setMenuWordImage(Image menuWordImage) {
        MainScreen.menuWordImage = menuWordImage;
        return menuWordImage;
    }

    static Image setMenuWordBgImage(Image menuWordBgImage) {
        MainScreen.menuWordBgImage = menuWordBgImage;
        return menuWordBgImage;
    }

    static Image setNumberImage(Image numberImage) {
        MainScreen.numberImage = numberImage;
        return numberImage;
    }

    static boolean setAssetsReady(boolean assetsReady) {
        MainScreen.assetsReady = assetsReady;
        return assetsReady;
    }

}
