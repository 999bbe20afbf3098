/*
 * Runs the in-level part of the game as a static state machine. update() reads the key and D-pad
 * flags and changes sceneState, phase, the cursor and the shared counters. paint(g) draws the
 * current scene, and in SCENE_GAME it also advances the phase sub-machine: stage opening, play,
 * win, fail, banner, ending, intro and reset. setScene is the single place where sceneState
 * changes: it releases the old scene's images, collects garbage, then loads what the new scene
 * needs. Almost all state is public and static, so Player, MainScreen, DpadState, EndingScene and
 * IntroScene read and write the same fields. Level, gold and rank are saved through
 * SaveStore.writeRecord.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏主场景类，实现了 Updatable 接口。
 *
 * 本类管理主状态机及所有子场景的切换逻辑，场景通过 {@code sceneState} 字段区分：
 *
 * <ul>
 *   <li>{@link #SCENE_START}        — 入口状态，绘制时立即切到游戏场景</li>
 *   <li>{@link #SCENE_GAME}         — 关卡游戏核心逻辑</li>
 *   <li>{@link #SCENE_MAIN_MENU}    — 游戏内菜单（帮助/开关/返回主菜单）</li>
 *   <li>{@link #SCENE_INFO}         — 帮助说明页</li>
 *   <li>{@link #SCENE_SHOP}         — 商店（用金币购买道具和升级）</li>
 *   <li>{@link #SCENE_UNLOCK_LEVELS} — 第 1、5 关过关后的子界面（EndingScene）</li>
 *   <li>{@link #SCENE_BUY_ITEM}     — 商店打开的子界面（IntroScene）</li>
 *   <li>{@link #SCENE_NONE}         — 返回主菜单的中转状态</li>
 * </ul>
 *
 * 关卡完成后将关卡编号、金币写入 RMS。
 */
public class GameScreen implements Updatable {

    // -------------------------------------------------------------------------
    // 当前场景状态（场景常量）
    // -------------------------------------------------------------------------

    /** 入口场景，绘制时直接切换到游戏场景 */
    private static final byte SCENE_START = 0;

    /** 游戏进行场景 */
    private static final byte SCENE_GAME = 1;

    /** 游戏内菜单场景 */
    private static final byte SCENE_MAIN_MENU = 2;

    /** 帮助说明页（数据由 MainScreen 提供） */
    private static final byte SCENE_INFO = 3;

    /** 商店界面，用金币购买道具和升级 */
    private static final byte SCENE_SHOP = 4;

    /** EndingScene 子界面 */
    private static final byte SCENE_UNLOCK_LEVELS = 6;

    // -------------------------------------------------------------------------
    // 子界面场景
    // -------------------------------------------------------------------------

    /** IntroScene 子界面（由商店第 4、5 项打开） */
    private static final byte SCENE_BUY_ITEM = 7;

    /** 中转状态：切回主菜单 */
    private static final byte SCENE_NONE = 8;

    // -------------------------------------------------------------------------
    // 渲染控制标志
    // -------------------------------------------------------------------------

    /** 是否需要重绘 */
    private static boolean needsRedraw;

    // -------------------------------------------------------------------------
    // 场景状态
    // -------------------------------------------------------------------------

    /** 对话步骤索引（初始化对话时清零） */
    private static byte dialogueStep;

    /** 当前正在显示/处理的场景状态 */
    private static byte sceneState;

    // -------------------------------------------------------------------------
    // UI 图片资源
    // -------------------------------------------------------------------------

    /** 顶部状态栏图（uitop） */
    public static Image imgTopBar;

    /** 金币栏背景图 */
    public static Image imgGoldBar;

    /** 血条外框图（按 bloodFrame 取帧） */
    public static Image imgBloodBar;

    /** uiaddr 界面图（本类只负责加载） */
    public static Image imgAddress;

    /** 数字贴图表（0-9 的数字精灵表） */
    public static Image imgNumbers;

    /** 道具图标表 */
    public static Image imgItems;

    /** 道具选中高亮动画帧 */
    public static Image imgItemsOk;

    /** 游戏失败画面 */
    public static Image imgGameFail;

    /** 游戏胜利画面 */
    public static Image imgGameWin;

    /** 阶段 4 中显示的横幅图 */
    public static Image imgBanner;

    /** 关卡标题图 */
    public static Image imgStage;

    /** 帮助/说明页背景图 */
    public static Image imgHelp;

    /** 菜单相关图片（本类只负责释放） */
    public static Image imgLevelSelect;

    /** 菜单光标图 */
    public static Image imgSelector;

    /** 序幕背景图一 */
    public static Image imgIntro1;

    /** 序幕背景图二 */
    public static Image imgIntro2;

    /** 序幕当前段文字图 */
    public static Image imgIntroText;

    /** 序幕当前段索引 */
    public static int xumuIndex;

    /** 结局画面图 */
    public static Image imgEnding;

    // -------------------------------------------------------------------------
    // 全局游戏变量
    // -------------------------------------------------------------------------

    /**
     * 道具栏状态，索引 0-7 对应 8 个道具格。
     * 初始值 {@code [1, 0, 0, 0, 0, 0, 0, 0]}。
     */
    public static int[] itemCounts = {1, 0, 0, 0, 0, 0, 0, 0};

    /** 本类中未使用 */
    public static int stageStep = 0;

    /** uiLB 面板图 */
    public static Image imgUiLeft;

    /** uiP 面板图 */
    private static Image imgUiPanel;

    /** number 数字图（本类只负责加载） */
    private static Image imgNumberSheet;

    /** 对话框头像图 */
    private static Image imgDialogueHead;

    /** 对话框边框图 */
    private static Image imgDialogueFrame;

    /**
     * 各关卡对白，每个字符串第一个字符为说话人标记（0 或 1）。
     * 下标 [0] 对应第 1 关，以此类推共 5 关。
     */
    private static final String[][] dialogueScript = {
        // ---- 第 1 关 ----
        {
            "0终于轮到我们出场了",
            "1别高兴的太早，前面侦察到有敌人大型轰炸机，要是被击落了可就不好看了",
            "0没问题，看我的吧"
        },
        // ---- 第 2 关 ----
        {
            "0多好的天气啊，居然让我们出任务",
            "1当初不让你参战的时候，你不是还抱怨么？",
            "0你......"
        },
        // ---- 第 3 关 ----
        {
            "1前方就是敌人的军事基地，你要是怕了的话，我就1个人去",
            "0笑话，我会怕？ 看我先炸到他们的火箭发射塔。哼......"
        },
        // ---- 第 4 关 ----
        {
            "0嘿嘿，考验技术的时候到了，危险的飞行路线，我最拿手",
            "1是么，飞行课上，我怎么每次都比你的成绩好呢",
            "0好吧，我承认了。看谁先打掉他们的新型蜘蛛坦克再说"
        },
        // ---- 第 5 关 ----
        {
            "0最后一战了，全力以赴吧",
            "1这正是我想说的"
        }
    };

    // -------------------------------------------------------------------------
    // 对话逻辑状态
    // -------------------------------------------------------------------------

    /** 当前对话正在显示的行索引 */
    private static byte dialogueLineIndex;

    /** 当前对白的总行数 */
    private static byte dialogueCharCount;

    /** 当前关卡对白的句子下标 */
    private static byte dialogueSide;

    /** 开场故事文本（本类中未使用） */
    private static String storyIntro = "一艘满载货物的海盗船在海上忽然受到暴雨的袭击，船只进入了一片陌生的海域，船上的战利品已经扔的差不多了，为了能安全回到自己的巢穴。船长下令就近靠岸，但没有想到的是岛上的奇怪生物，正等待着他们的靠岸……";

    // -------------------------------------------------------------------------
    // 地图状态
    // -------------------------------------------------------------------------

    /** 关卡开场背景图 */
    private static Image imgBgMapMain;
    /** 地形格数据 */
    private static byte[] tileMap;
    /** 用于计算 mapColumns 的参数 */
    private static byte mapSeed;
    /** 地图滚动计数器 */
    private static byte scrollCounter;
    /** 每行格数 */
    private static byte mapColumns;
    /** 行数 */
    private static byte mapRows;
    /** 随机地形类型的权重 */
    private static byte[] tileThresholds;

    // -------------------------------------------------------------------------
    // 滚动背景图
    // -------------------------------------------------------------------------

    /** 地图滚动用背景图 */
    private static Image imgBgMapScroll;
    /** 缓存图（本类只负责释放） */
    private static Image imgCache;

    // -------------------------------------------------------------------------
    // 菜单状态
    // -------------------------------------------------------------------------

    /** 地图滚动状态（为 0 或 1 时 processPending 滚动地图） */
    private static byte mapState;

    /** 返回按钮图 */
    private static Image imgBack;
    /** 菜单文字精灵表 */
    private static Image imgMenuWord;
    /** 菜单文字背景图 */
    private static Image imgMenuWordBg;
    /**
     * 菜单光标位置。
     *   0 = 帮助
     *   1 = 开关选项（切换 MainScreen.optionIndex）
     *   2 = 返回主菜单
     */
    private static byte menuCursor;

    // -------------------------------------------------------------------------
    // 商店状态
    // -------------------------------------------------------------------------

    /** 商店背景图 */
    private static Image imgShop;
    /** 商店当前选项图 */
    private static Image imgShopLevel;

    /** 游戏中按 0 键进入商店时置 1 */
    public static int shopFlag;

    /**
     * 商店光标位置（0-5），5 为返回游戏。
     */
    public static int shopIndex;

    /**
     * 商店各项已购买次数，索引 0-4。
     */
    public static int[] purchaseCounts = {0, 0, 0, 0, 0};

    /** 胜利/失败画面计时器 */
    public static int animTick;

    /** 阶段计时器 */
    public static int sceneTimer;

    /** 当前关卡编号 */
    public static int level = 1;

    // -------------------------------------------------------------------------
    // 关卡相关全局变量
    // -------------------------------------------------------------------------

    /** 背景纵向滚动偏移 */
    public static int scrollY = 0;
    /** 本帧滚动增量 */
    public static int scrollDelta = 0;

    /** 玩家当前血量 */
    public static int gauge = 0;
    /** 玩家血量上限 */
    public static int gaugeMax = 0;
    /** 血条外框帧号（每次提升上限 +1） */
    public static int bloodFrame = 0;

    /** 游戏场景内的阶段 */
    public static int phase = 0;

    /** 高亮动画计时器 */
    public static int animTickA = 0;
    /** 当前高亮动画帧索引（0-3） */
    public static int animFrame = 0;

    /** 关卡计数值（关卡 0 递增，其余关卡递减，小于 0 时过关） */
    public static int score = 0;
    /** 关卡计数值的帧计时器 */
    public static int tick = 0;

    // 以下 shakeCounter、idleCounter、flashCounter、hitCounter、pulseCounter 在本类中未使用
    public static int shakeCounter = 0;
    public static int idleCounter = 0;
    /** 是否处于战斗状态（1=是，0=否） */
    public static int inBattle = 0;
    public static int flashCounter = 0;

    /** 背景横向偏移 */
    public static int scrollX = 0;
    public static int hitCounter = 0;
    public static int pulseCounter = 0;

    // -------------------------------------------------------------------------
    // 子场景对象引用
    // -------------------------------------------------------------------------

    /** 商店第 4、5 项打开的子界面 */
    public static IntroScene introScene = new IntroScene();

    /** 第 1、5 关过关后的子界面 */
    public static EndingScene endingScene = new EndingScene();

    // -------------------------------------------------------------------------
    // 数据持久化相关
    // -------------------------------------------------------------------------

    /** 排行榜写入 RMS 的缓存（5 条记录，每条 2 个字段） */
    private static String[] rankStore;

    /** 关卡编号写入 RMS 的缓存 */
    private static String[] levelStore;

    /** 金币写入 RMS 的缓存 */
    private static String[] goldStore;

    // -------------------------------------------------------------------------
    // Updatable 接口实现
    // -------------------------------------------------------------------------

    /**
     * 初始化方法：加载 UI 面板、数字贴图，初始化地形数据，然后按当前关卡载入地图。
     */
    public void init() {
        // 加载通用 UI 面板
        imgUiLeft  = GameCanvas.loadImage("uiLB");
        // The uiLB, uiP and number images are held from here until releaseAssets clears them. The
        // HUD and the shop draw from images that drawHud and drawStageBackground load lazily.
        imgUiPanel = GameCanvas.loadImage("uiP");
        imgNumberSheet = GameCanvas.loadImage("number");

        // 初始化地形数据
        mapSeed = -56;
        // mapSeed is -56, which is non-zero, so mapColumns = 1 + 1 = 2. With mapRows set to 3,
        // tileMap below holds 6 cells, and every row shift in scrollMap moves 2 cells.
        mapColumns = (byte) (1 + (mapSeed != 0 ? 1 : 0));
        mapRows    = 3;
        // tileMap must exist before loadLevel, at the end of init, runs buildMap, because buildMap
        // fills this array in place. scrollMap also writes into it, so processPending cannot
        // scroll the map before init has run.
        tileMap    = new byte[mapColumns * mapRows];
        // randomTile reads only the first two weights, as cumulative cut points 50 and 75. Type 2
        // is whatever remains at 75 or above, so the third entry is never read.
        tileThresholds = new byte[]{50, 25, 25};

        // 重置持久化分数存储
        SaveStore.writeRecord("rms_score", new String[]{"0"});

        // 根据当前关卡加载对应地图
        loadLevel(level);
    }

    /**
     * 释放本场景持有的资源引用。
     */
    public void releaseAssets() {
        // After this, init has to run again before processPending may scroll the map, because
        // scrollMap indexes tileMap. The menu images nulled here are reloaded only by initMenu and
        // initHelp, so the menu must be re-entered through setScene before drawMenu uses them.
        imgUiLeft  = null;
        imgUiPanel = null;
        imgNumberSheet = null;
        imgBgMapMain = null;
        tileMap    = null;
        tileThresholds = null;
        imgBack = null;
        imgMenuWord = null;
        imgMenuWordBg = null;
        imgCache = null;
    }

    // -------------------------------------------------------------------------
    // 内部方法
    // -------------------------------------------------------------------------

    /**
     * 切换到新场景：先清理旧场景资源，调用 GameApp.collectGarbage()，
     * 再初始化新场景资源，并标记重绘。
     *
     * @param scene 目标场景的 byte 常量
     */
    private static void setScene(byte scene) {
        // 清理旧场景资源
        switch (sceneState) {
            // Only SCENE_START, SCENE_MAIN_MENU and SCENE_INFO have teardown here. The shop,
            // game-over and win images are nulled by the code that leaves those screens in update
            // and paint.
            case SCENE_START:
                releaseDialogue();
                break;
            case SCENE_MAIN_MENU:
                releaseMenu();
                break;
            case SCENE_INFO:
                releaseHelp();
                break;
        }

        // Runs between dropping the old scene's images and loading the new ones, so the two sets
        // do not need to be reachable at the same moment.
        GameApp.collectGarbage();

        // sceneState changes before the init switch runs. A call such as setScene(SCENE_GAME) made
        // from the menu therefore still runs the menu teardown first and then the game setup.
        sceneState = scene;

        // 初始化新场景资源
        switch (scene) {
            // Every target scene sets DpadState.repaint. Only SCENE_START, SCENE_MAIN_MENU and
            // SCENE_INFO also load images and reset their own cursor or step state.
            case SCENE_START:
                DpadState.repaint = true;
                // initDialogue indexes dialogueScript by level - 1, so entering SCENE_START needs
                // level in 1..5. Level 0 gives index -1 and level 6 gives index 5; both are
                // outside the five scripts.
                initDialogue();
                break;
            case SCENE_GAME:
                DpadState.repaint = true;
                break;
            case SCENE_MAIN_MENU:
                DpadState.repaint = true;
                // initMenu sets menuCursor back to 0, so coming back from the help page always
                // starts on item 0 (help).
                initMenu();
                break;
            case SCENE_INFO:
                DpadState.repaint = true;
                // initHelp reloads the back image and calls MainScreen.loadHelp on each entry, so
                // the help page is prepared again every time it opens.
                initHelp();
                break;
            case SCENE_SHOP:
                DpadState.repaint = true;
                break;
            case SCENE_UNLOCK_LEVELS:
                DpadState.repaint = true;
                break;
            case SCENE_BUY_ITEM:
            case SCENE_NONE:
                DpadState.repaint = true;
                break;
        }

        // paint clears this flag at its end, so the request lasts until the next paint call.
        needsRedraw = true;
    }

    // -------------------------------------------------------------------------
    // 对话框管理（SCENE_START）
    // -------------------------------------------------------------------------

    /**
     * 初始化对话框资源，加载头像和边框图，并计算第一句对白的行数。
     */
    private static void initDialogue() {
        // Both dialogue images are loaded on every entry to SCENE_START. releaseDialogue drops
        // them again when setScene leaves that scene.
        imgDialogueHead  = GameCanvas.loadImage("dialogueHead");
        imgDialogueFrame = GameCanvas.loadImage("dialogueFrame");
        dialogueStep     = 0;
        dialogueSide     = 0;
        // The three indices restart at 0, so the dialogue always begins with sentence 0 of the
        // current level. The line count below is taken from that sentence after substring(1)
        // removes its leading '0' or '1' speaker mark. For example, level 1's first sentence is
        // counted without its '0' prefix, and 136 is passed to countTextLines along with the text.
        dialogueLineIndex = 0;
        // 去掉首个说话人标记字符，计算文本行数
        dialogueCharCount = (byte) GameCanvas.countTextLines(
                dialogueScript[level - 1][dialogueSide].substring(1), 136);
    }

    /** 释放对话框相关图片资源 */
    private static void releaseDialogue() {
        // Only the two dialogue images are dropped; the step and index counters keep their values
        // until initDialogue resets them.
        imgDialogueHead  = null;
        imgDialogueFrame = null;
    }

    // -------------------------------------------------------------------------
    // 菜单管理（SCENE_MAIN_MENU）
    // -------------------------------------------------------------------------

    /** 初始化菜单资源，并将光标复位到第 0 项 */
    private static void initMenu() {
        // The back image is loaded by both initMenu and initHelp. releaseMenu and releaseHelp both
        // null it, so moving between menu and help reloads it once per entry.
        imgBack      = GameCanvas.loadImage("back");
        imgMenuWord  = GameCanvas.loadImage("menuWord");
        imgMenuWordBg = GameCanvas.loadImage("menuWordBg");
        menuCursor   = 0;
    }

    /** 释放菜单图片资源 */
    private static void releaseMenu() {
        imgBack      = null;
        imgMenuWord  = null;
        imgMenuWordBg = null;
    }

    // -------------------------------------------------------------------------
    // 帮助场景管理（SCENE_INFO）
    // -------------------------------------------------------------------------

    /**
     * 初始化说明页资源：加载返回按钮图，并调用 {@link MainScreen#loadHelp()}。
     */
    private static void initHelp() {
        // After this, the SCENE_INFO branch of update pages through MainScreen.helpScroll, bounded
        // by helpScrollLimit and helpMaxScroll.
        imgBack = GameCanvas.loadImage("back");
        MainScreen.loadHelp();
    }

    /** 释放说明页图片资源 */
    private static void releaseHelp() {
        // Only imgBack is dropped. imgHelp, loaded lazily by drawHelp, stays in memory after the
        // help page closes.
        imgBack = null;
    }

    // -------------------------------------------------------------------------
    // 主帧逻辑更新
    // -------------------------------------------------------------------------

    /**
     * 游戏逻辑更新方法，根据当前 {@code sceneState} 处理按键输入。
     */
    public void update() {
        // SCENE_START has no case here. sceneState starts at 0 (SCENE_START) by default, and the
        // first paint moves it to SCENE_GAME.
        switch (sceneState) {

            // -----------------------------------------------------------------
            // SCENE_GAME：核心游戏循环（战斗、道具、移动）
            // -----------------------------------------------------------------
            case SCENE_GAME:
                // 每帧重置滚动增量，由按键重新计算
                scrollDelta = 0;

                // 序幕播放中（phase==98）按 FIRE 或 5 号键跳过
                if (phase == 98 && (GameCanvas.firePressed || GameCanvas.pressedKey5)) {
                    // Skipping the intro has the same effect as drawIntro finishing its seventh
                    // segment. Phase 99 on the next paint resets the gauge and images, then falls
                    // back to phase 0.
                    phase = 99;
                    xumuIndex = 0;
                }

                // ---- 战斗状态处理 ----
                if (inBattle != 0) {
                    // While inBattle is set, this block handles the whole frame and breaks before
                    // the normal movement code and the soft-left menu check. Key 7 starts battle
                    // with cursorX at 96, so Left and Right step it through 96, 72, 48, 24 and 0.
                    if (DpadState.left) {
                        if (Player.cursorX > 0) {
                            Player.cursorX -= 24;
                        }
                    } else if (DpadState.right) {
                        if (Player.cursorX < 96) {
                            Player.cursorX += 24;
                        }
                    } else if (DpadState.up) {
                        if (Player.cursorY <= 32) { }
                    } else if (DpadState.down) {
                        if (Player.cursorY >= 256) { }
                    } else if (GameCanvas.firePressed || GameCanvas.pressedKey7) {
                        // 发射两发子弹（索引 0 和 1）
                        if (Player.bulletActive[0] == 0) {
                            // The first shot takes slot 0 with power 100 at the cursor's current
                            // lane and height. Fire and key 7 both trigger it.
                            Player.bulletActive[0] = 1;
                            Player.bulletPower[0]  = 100;
                            Player.bulletLane[0]     = Player.cursorX;
                            Player.bulletY[0]     = Player.cursorY;
                        } else if (Player.bulletActive[1] == 0
                                && Player.cursorX != Player.bulletLane[0]) {
                            // 第二发须在与第一发不同的位置
                            Player.bulletActive[1] = 1;
                            // A second shot is accepted only while slot 0 is busy and the cursor
                            // is on a different lane. Pressing fire again on slot 0's lane does
                            // nothing.
                            Player.bulletPower[1]  = 100;
                            Player.bulletLane[1]     = Player.cursorX;
                            Player.bulletY[1]     = Player.cursorY;

                            // 两发都已发射：结束战斗状态
                            inBattle           = 0;
                            // After two shots battle mode ends, selectedItem returns to 1 (the
                            // first highlight position in drawHud), and repeatInterval drops back
                            // to the play value 1.
                            Player.selectedItem = 1;
                            DpadState.repeatInterval = 1;
                        }
                    }
                    // Battle frames end here, so scrolling, item keys and the menu key are all
                    // ignored until both shots have been fired.
                    break;
                }

                // ---- 常规移动与道具操作（炸弹未发动且处于进行阶段） ----
                if (Player.specialPhase == 0 && phase == 1) {

                    // Movement and item keys are read only while play is running (phase 1) and no
                    // bomb is active. The if/else chain handles at most one of them per frame. The
                    // soft-left check further down is separate, so it runs in the same frame.
                    if (DpadState.up) {
                        // At cursorY 128 or less the cursor stops and the background scrolls up 4
                        // px per frame while scrollY is non-zero. For example, scrollY goes 160,
                        // 156, …, 0, and scrollDelta records the -4 for that frame.
                        if (Player.cursorY <= 128) {
                            // 到达上方区域：滚动背景
                            if (scrollY != 0) {
                                scrollDelta = -4;
                                scrollY += scrollDelta;
                            }
                        } else {
                            Player.cursorY -= 8;
                            // Starting from a value on the 8-pixel grid, the cursor stays between
                            // 128 and 256 vertically. Scrolling does not set needsRedraw here;
                            // scrollDelta carries it.
                            needsRedraw = true;
                        }
                    } else if (DpadState.down) {
                        if (Player.cursorY >= 256) {
                            // 到达下方区域：滚动背景
                            if (scrollY < 160) {
                                // The mirror of the up case: at cursorY 256 or more the background
                                // scrolls down 4 px per frame until scrollY reaches 160. scrollY
                                // therefore stays in 0..160 in steps of 4.
                                scrollDelta = 4;
                                scrollY += scrollDelta;
                            }
                        } else {
                            Player.cursorY += 8;
                            needsRedraw = true;
                        }
                    } else if (DpadState.left) {
                        if (Player.cursorX > 8) {
                            // Horizontal moves are 8 px within 8..208. After a battle cursorX can
                            // be 0, and from there only Right moves it, because 0 is not greater
                            // than 8.
                            Player.cursorX -= 8;
                            needsRedraw = true;
                        }
                    } else if (DpadState.right) {
                        if (Player.cursorX < 208) {
                            Player.cursorX += 8;
                            needsRedraw = true;
                        }
                    } else if (GameCanvas.pressedKey1) {
                        // 数字键 1：选中道具格 1
                        if (itemCounts[0] != 0) {
                            // Keys 1 to 5 copy the slot's stored value, not the key number, into
                            // Player.selectedItem, and only when that value is non-zero. drawHud
                            // then uses selectedItem - 1 as the index into its five highlight
                            // positions.
                            Player.selectedItem = itemCounts[0];
                            needsRedraw = true;
                        }
                    } else if (GameCanvas.pressedKey2) {
                        // 数字键 2：选中道具格 2
                        if (itemCounts[1] != 0) {
                            Player.selectedItem = itemCounts[1];
                            needsRedraw = true;
                        }
                    } else if (GameCanvas.pressedKey3) {
                        // 数字键 3：选中道具格 3
                        if (itemCounts[2] != 0) {
                            Player.selectedItem = itemCounts[2];
                            needsRedraw = true;
                        }
                    } else if (GameCanvas.pressedKey4) {
                        // 数字键 4：选中道具格 4
                        if (itemCounts[3] != 0) {
                            Player.selectedItem = itemCounts[3];
                            needsRedraw = true;
                        }
                    } else if (GameCanvas.pressedKey5) {
                        // 数字键 5：选中道具格 5
                        if (itemCounts[4] != 0) {
                            Player.selectedItem = itemCounts[4];
                            needsRedraw = true;
                        }
                    } else if (GameCanvas.pressedKey6) {
                        // 数字键 6：使用道具格 6（恢复血量）
                        if (itemCounts[5] != 0 && gauge < gaugeMax) {
                            // Key 6 is accepted only below full gauge, so a press at full health
                            // uses nothing. Each use takes one from itemCounts[5] and from
                            // purchaseCounts[3]. For example, gauge 250 and max 300 gives 350,
                            // which is not below 300, so gauge becomes 300.
                            itemCounts[5]--;
                            purchaseCounts[3]--;
                            // 血量恢复 100 点，不超过上限
                            if (gauge + 100 < gaugeMax) {
                                gauge += 100;
                            } else {
                                gauge = gaugeMax;
                            }
                        }
                    } else if (GameCanvas.pressedKey7) {
                        // 数字键 7：使用道具格 7（进入战斗状态）
                        if (itemCounts[6] != 0) {
                            // The battle item is single-use: both its slot and its shop purchase
                            // count go to 0, so the shop can sell it again. selectedItem 99 makes
                            // drawHud place the highlight at position 0. The cursor is moved to
                            // lane 96 before battle input starts.
                            itemCounts[6]   = 0;
                            purchaseCounts[2] = 0;
                            inBattle        = 1;
                            Player.reservedCounter     = 0;
                            Player.selectedItem = 99;    // 99 = 战斗状态选中码
                            DpadState.repeatInterval = 8;
                            Player.cursorX      = 96;
                        }
                    } else if (GameCanvas.pressedKey8) {
                        // 数字键 8：使用道具格 8（投放炸弹）
                        if (itemCounts[7] != 0) {
                            // purchaseCounts[4] follows this slot the same way. Once specialPhase is
                            // set, the whole movement and item block above is skipped.
                            itemCounts[7]--;
                            purchaseCounts[4]--;
                            Player.specialPhase = 1;
                        }
                    } else if (GameCanvas.pressedKey0) {
                        // 数字键 0：进入商店
                        shopFlag = 1;
                        // The shop is left through its last entry (shopIndex 5), which sets phase
                        // back to 1 and returns to SCENE_GAME.
                        setScene(SCENE_SHOP);
                        DpadState.repeatInterval = 8;
                    }

                    // ---- 左软键：进入菜单 ----
                    if (GameCanvas.softLeftPressed) {
                        // setScene(SCENE_MAIN_MENU) loads the menu images and resets menuCursor to
                        // 0. Because this check follows the key chain, a key and the menu open can
                        // both be handled in one frame.
                        setScene(SCENE_MAIN_MENU);
                        DpadState.repeatInterval = 8;
                        needsRedraw = true;
                    }
                }
                // When a bomb is active or phase is not 1, the only work done in SCENE_GAME is
                // clearing scrollDelta and checking the intro skip.
                break;

            // -----------------------------------------------------------------
            // SCENE_MAIN_MENU：菜单导航
            // menuCursor 含义：0=帮助, 1=开关选项, 2=返回主菜单
            // -----------------------------------------------------------------
            case SCENE_MAIN_MENU:
                // Soft-right leaves the menu without confirming anything. setScene releases the
                // menu images, and repeatInterval returns to the play value 1.
                if (GameCanvas.softRightPressed) {
                    // 右软键：返回游戏
                    setScene(SCENE_GAME);
                    DpadState.repeatInterval = 1;
                } else if (!GameCanvas.softLeftPressed && !GameCanvas.firePressed
                        && !GameCanvas.pressedKey5) {
                    // 未确认时：光标在第 1 项可切换开关
                    if (menuCursor == 1) {
                        // Down sets optionIndex to 1 and stops SceneSwitcher. Up sets it to 0
                        // and restarts it, using game2 for level 0 and game otherwise. drawMenu
                        // shows this choice as frame optionIndex plus 6.
                        if (GameCanvas.downPressed) {
                            MainScreen.optionIndex = 1;
                            SceneSwitcher.enabled = false;
                            SceneSwitcher.stop();
                        } else if (GameCanvas.upPressed) {
                            MainScreen.optionIndex = 0;
                            SceneSwitcher.enabled = true;
                            if (level == 0) {
                                SceneSwitcher.go("game2", -1);
                            } else {
                                SceneSwitcher.go("game", -1);
                            }
                        }
                    }
                } else {
                    // 左软键 / FIRE / 5 号键：确认选项
                    switch (menuCursor) {
                        // Confirm is soft-left, fire or key 5. Only items 0 and 2 act on confirm;
                        // item 1 is changed by Up and Down in the branch above, so confirming it
                        // does nothing.
                        case 0:
                            // 选中"帮助"：跳转到说明页
                            setScene(SCENE_INFO);
                            DpadState.repeatInterval = 8;
                            imgLevelSelect = null;
                            break;
                        case 2:
                            // 选中"返回主菜单"
                            SceneSwitcher.go("menu", -1);
                            // After handing off to the menu screen, sceneState is set back to
                            // SCENE_GAME. The menu images are released before this screen is shown
                            // again.
                            GameCanvas.switchScreen((byte) 2);
                            setScene(SCENE_GAME);
                            DpadState.repeatInterval = 8;
                            imgLevelSelect = null;
                            imgMenuWordBg = null;
                            imgMenuWord = null;
                            break;
                    }
                }
                // 左右方向键：移动选择光标位置
                if (DpadState.right) {
                    // The items are laid out right to left (drawMenu puts item 0 at x 146 and item
                    // 2 at x 82), so Right moves toward item 0 and Left toward item 2. The cursor
                    // is clamped to 0..2.
                    if (menuCursor > 0) {
                        menuCursor--;
                        needsRedraw = true;
                    }
                } else if (DpadState.left) {
                    if (menuCursor < 2) {
                        menuCursor++;
                        needsRedraw = true;
                    }
                }
                break;

            // -----------------------------------------------------------------
            // SCENE_INFO：帮助说明页，支持上下滚动、返回菜单
            // -----------------------------------------------------------------
            case SCENE_INFO:
                // Fire or soft-right returns to the menu, where initMenu resets the cursor to 0.
                // The Up/Down handling below still runs in the same frame.
                if (GameCanvas.softRightPressed || GameCanvas.firePressed) {
                    // 右软键 / FIRE：返回菜单
                    setScene(SCENE_MAIN_MENU);
                    needsRedraw = true;
                }
                if (DpadState.up) {
                    // UP：上翻说明文字
                    if (MainScreen.helpScroll > 0) {
                        // helpScroll never goes below 0.
                        MainScreen.helpScroll--;
                        needsRedraw = true;
                    }
                } else if (DpadState.down) {
                    // DOWN：下翻说明文字
                    if (MainScreen.helpScrollLimit > MainScreen.helpMaxScroll) {
                        // 只有总行数超过可视区行数时才允许下翻
                        if (MainScreen.helpScroll + MainScreen.helpMaxScroll < MainScreen.helpScrollLimit) {
                            // Scrolling down stops once helpScroll plus the visible row count
                            // reaches the total. For example, with helpScrollLimit 12 and
                            // helpMaxScroll 8, helpScroll can only go from 0 to 4.
                            MainScreen.helpScroll++;
                            needsRedraw = true;
                        }
                    }
                }
                break;

            // -----------------------------------------------------------------
            // SCENE_SHOP：商店界面
            //
            // shopIndex 含义：
            //   0 = 回复 50 点血量    (消耗 500 金币)
            //   1 = 血量上限 +100     (消耗 1000 金币)
            //   2 = 战斗道具          (消耗 800 金币)
            //   3 = 打开 IntroScene 子界面
            //   4 = 打开 IntroScene 子界面
            //   5 = 返回游戏
            // -----------------------------------------------------------------
            case SCENE_SHOP:
                if (DpadState.right) {
                    // 光标移到上一项（最多到 0）
                    if (shopIndex > 0) {
                        // drawShop places index 0 at x 216 and each later index 32 px further
                        // left, so Right moves to the lower index on screen. Nulling imgShopLevel
                        // makes drawShop load "shop" + (shopIndex + 1) for the new entry.
                        shopIndex--;
                        needsRedraw = true;
                        imgShopLevel = null;    // 强制重新加载对应 shopIndex 的图
                    }
                } else if (DpadState.left) {
                    // 光标移到下一项（最多到 5）
                    if (shopIndex + 1 < 6) {
                        // shopIndex is clamped to 0..5, matching the six-entry cursor tables in
                        // drawShop.
                        shopIndex++;
                        needsRedraw = true;
                        imgShopLevel = null;
                    }
                } else if (GameCanvas.firePressed || GameCanvas.pressedKey5) {
                    // FIRE / 5 号键：确认
                    int[] purchaseMax = {1, 3, 1, 2, 2, 99};    // 各项可购买次数上限
                    // Both tables are indexed by shopIndex. Entry 5 is handled first as "return to
                    // game", so its values are never checked. A purchase needs its count below the
                    // maximum and enough gold. For example, max HP (index 1) can be bought 3 times
                    // at 1000 gold: with 2500 gold, two buys leave 500 gold, a count of 2 and
                    // gaugeMax 200 higher.
                    int[] purchaseCost = {500, 1000, 800, 0, 0, 99}; // 各项费用

                    if (shopIndex == 5) {
                        // 最后一项：返回游戏
                        phase = 1;
                        shopIndex = 0;
                        setScene(SCENE_GAME);
                        DpadState.repeatInterval = 1;
                        imgShop = null;
                        imgShopLevel = null;
                        GameApp.collectGarbage();
                    } else if (purchaseCounts[shopIndex] < purchaseMax[shopIndex]
                            && Player.gold >= purchaseCost[shopIndex]) {
                        // 检查购买次数和金币是否足够
                        switch (shopIndex) {
                            case 0:
                                // 回复 50 点血量，不超过上限
                                if (gauge != gaugeMax) {
                                    // Healing is refused at full gauge, and then nothing is
                                    // charged or counted. For example, gauge 280 and max 300 gives
                                    // 330, which is clamped to 300, and 500 gold is charged; the
                                    // maximum is 1 per level.
                                    gauge += 50;
                                    if (gauge > gaugeMax) {
                                        gauge = gaugeMax;
                                    }
                                    Player.gold -= purchaseCost[shopIndex];
                                    purchaseCounts[shopIndex]++;
                                }
                                break;
                            case 1:
                                // 血量上限 +100，血条外框帧号 +1
                                gaugeMax += 100;
                                bloodFrame++;
                                Player.gold -= purchaseCost[shopIndex];
                                purchaseCounts[shopIndex]++;
                                break;
                            case 2:
                                // 获得战斗道具（道具格 7）
                                itemCounts[6] = 1;
                                Player.gold -= purchaseCost[shopIndex];
                                purchaseCounts[shopIndex]++;
                                break;
                            case 3:
                                // 打开子界面
                                setScene(SCENE_BUY_ITEM);
                                imgShop = null;
                                imgShopLevel = null;
                                break;
                            case 4:
                                // 打开子界面
                                setScene(SCENE_BUY_ITEM);
                                imgShop = null;
                                imgShopLevel = null;
                                break;
                        }
                    }
                }
                break;

            // -----------------------------------------------------------------
            // SCENE_UNLOCK_LEVELS：委托给 EndingScene
            // -----------------------------------------------------------------
            case SCENE_UNLOCK_LEVELS:
                // Only input is delegated. paint reads EndingScene.result after each render to
                // decide the next scene.
                endingScene.update();
                break;

            // -----------------------------------------------------------------
            // SCENE_BUY_ITEM：委托给 IntroScene
            // -----------------------------------------------------------------
            case SCENE_BUY_ITEM:
                // paint checks IntroScene.result after each render and switches back to the shop
                // when it is 1.
                introScene.update();
                break;

            // -----------------------------------------------------------------
            // SCENE_NONE：切回主菜单
            // -----------------------------------------------------------------
            case SCENE_NONE:
                // The scene goes back to SCENE_GAME, so the next game does not return here.
                // Clearing EndingScene.result stops the SCENE_UNLOCK_LEVELS check in paint from
                // firing on a later visit.
                GameCanvas.switchScreen((byte) 2);
                setScene(SCENE_GAME);
                DpadState.repeatInterval = 8;
                EndingScene.result = 0;
                break;
        }
    }

    // -------------------------------------------------------------------------
    // 附加处理（与 update() 互补）
    // -------------------------------------------------------------------------

    /**
     * 游戏场景中 mapState 为 0 或 1 时滚动地形数据。
     */
    public void processPending() {
        // Only SCENE_GAME with mapState 0 or 1 scrolls. loadLevel sets mapState to -1, which keeps
        // scrolling off until mapState is set to 0 or 1.
        switch (sceneState) {
            case SCENE_GAME:
                switch (mapState) {
                    case 0:
                    case 1:
                        scrollMap();
                        break;
                }
                break;
        }
    }

    // -------------------------------------------------------------------------
    // 静态工具方法
    // -------------------------------------------------------------------------

    /**
     * 设置关卡编号。
     *
     * @param levelValue 要设置的关卡编号值
     */
    public static void setLevel(int levelValue) {
        // The cast wraps values outside -128..127; for example, 130 becomes -126. Unlike
        // loadLevel, this does not rebuild the map.
        level = (byte) levelValue;
    }

    // -------------------------------------------------------------------------
    // 地图数据
    // -------------------------------------------------------------------------

    /**
     * 设置关卡编号并构建地形数据。
     *
     * @param levelNum 关卡编号
     */
    private static void loadLevel(int levelNum) {
        // mapState -1 stops processPending from scrolling while buildMap refills tileMap.
        level = (byte) levelNum;
        mapState = -1;
        buildMap(levelNum);
    }

    /**
     * 加载对应关卡的地图资源并填充地形缓冲区。
     *
     * <p>每个非 0 地形格之后最多 3 格被置为 0。
     *
     * @param levelNum 关卡编号
     */
    private static void buildMap(int levelNum) {
        GameCanvas.loadImage("map" + levelNum);

        // 逐格填充地形类型
        int totalSize = tileMap.length;
        // Every non-zero cell forces up to three zero cells after it. The inner ++i moves the
        // outer index past them, so they are not rolled again. Trace with 6 cells: cell 0 non-zero
        // gives skipEnd 3, zeroing cells 1 to 3; cell 4 non-zero gives skipEnd 6 - 4 - 1 = 1,
        // zeroing cell 5.
        for (int i = 0; i < totalSize; i++) {
            tileMap[i] = randomTile();
            if (tileMap[i] != 0) {
                // 非 0 地形后最多 3 格置 0，且不越界
                int skipEnd = (i + 3) < totalSize ? 3 : totalSize - i - 1;
                for (int j = 0; j < skipEnd; j++) {
                    tileMap[++i] = 0;
                }
            }
        }
    }

    /**
     * 按 {@code tileThresholds} 权重随机生成一个地形类型。
     *
     * <ul>
     *   <li>随机值 [0, 50) → 类型 0</li>
     *   <li>随机值 [50, 75) → 类型 1</li>
     *   <li>其余 → 类型 2</li>
     * </ul>
     *
     * @return 0-2 之间的地形类型 ID
     */
    private static byte randomTile() {
        // Math.abs folds a negative random value to positive before the comparison. For example,
        // 60 is not below 50 but is below 75, so it gives type 1; 80 gives type 2.
        int rand = Math.abs(GameApp.nextRandom(100));
        if (rand < tileThresholds[0]) {
            return 0;
        }
        if (rand < tileThresholds[0] + tileThresholds[1]) {
            return 1;
        }
        return 2;
    }

    // -------------------------------------------------------------------------
    // 地图滚动（scrollMap）
    // -------------------------------------------------------------------------

    /**
     * 地形数据整体后移一行，并在开头生成新一行。
     */
    private static void scrollMap() {
        // needsRedraw is set on every call, including calls that do not shift the map.
        needsRedraw = true;
        scrollCounter++;

        // The compound subtraction wraps in byte. Starting from 0: 1 - 208 becomes 49, 50 - 208
        // becomes 98, 99 - 208 gives -109, and each of these three calls shifts the map. The
        // counter then climbs from -108 without shifting until it reaches 1 again on the 110th
        // call after. That is 3 shifts every 112 calls.
        if (scrollCounter > 0) {
            // 计数器为 byte，减 208 后按 byte 截断
            scrollCounter -= 208;

            // 将已有地形数据整体后移 mapColumns 格
            System.arraycopy(tileMap, 0, tileMap, mapColumns,
                    tileMap.length - mapColumns);

            // 在前 mapColumns 个位置生成新行的地形数据
            for (int i = 0; i < mapColumns; i++) {
                // The System.arraycopy above is correct even though source and destination
                // overlap, as Java specifies. It moves every row down by mapColumns cells and
                // drops the last row. In the new first row of 2 cells, a non-zero cell 0 sets
                // skipCount = 2 - 0 - 1 = 1, forcing cell 1 to 0; otherwise cell 1 is rolled on
                // its own.
                tileMap[i] = randomTile();

                if (tileMap[i] != 0) {
                    // 非 0 地形后本行剩余格置 0
                    int skipCount = mapColumns - i - 1;
                    for (int j = 0; j < skipCount; j++) {
                        tileMap[++i] = 0;
                    }
                }
            }
        }
    }

    public static void noteStateChange(byte state) {
    }

    // -------------------------------------------------------------------------
    // 帧绘制逻辑（paint）
    // -------------------------------------------------------------------------

    /**
     * 游戏主绘制方法，根据当前 {@code sceneState} 分发到对应场景的绘制逻辑。
     *
     * @param g 图形绘制句柄
     */
    public void paint(Graphics g) {

        // Every timer in this switch (sceneTimer, animTick, xumuIndex and, through drawHud, tick)
        // advances once per paint call. Durations are therefore counted in paints, not in update
        // calls.
        switch (sceneState) {

            // -----------------------------------------------------------------
            // SCENE_START：直接切到游戏场景
            // -----------------------------------------------------------------
            case SCENE_START:
                // Nothing is drawn this frame. Leaving SCENE_START runs releaseDialogue, and
                // entering SCENE_GAME loads nothing, so the game phase starts on the next paint.
                setScene(SCENE_GAME);
                break;

            // -----------------------------------------------------------------
            // SCENE_GAME：核心游戏场景
            //
            // 子阶段（由 phase 控制）：
            //   0  — 关卡开场画面；关卡 1-5 转到 96，其余等待 45 帧后进入 1
            //   1  — 游戏进行：滚动背景 + 玩家 + HUD，计数值归零后转到 2
            //   2  — 胜利画面，105 帧后进入下一关或结局
            //   3  — 失败画面，45 帧后保存排行并返回主菜单
            //   4  — 显示横幅 75 帧后回到 1
            //   96 — 开场画面 + 玩家
            //   97 — 结局画面，120 帧后返回主菜单
            //   98 — 序幕画面
            //   99 — 重置血量等参数后回到 0
            // -----------------------------------------------------------------
            case SCENE_GAME:
                switch (phase) {

                    // ---- 关卡开场 ----
                    case 0:
                        // drawStageBackground also sets score to the level's starting value on
                        // every frame it runs.
                        drawStageBackground(g);

                        // Levels 1 to 5 go straight to phase 96 with Player.stage 2 and skip the
                        // wait. Other levels wait 45 paints (sceneTimer counts 0 to 45), then
                        // start play at phase 1 with Player.stage 0 and repeatInterval 1.
                        if (level >= 1 && level <= 5) {
                            Player.stage = 2;
                            phase = 96;
                        } else {
                            if (sceneTimer < 45) {
                                sceneTimer++;
                            } else {
                                Player.stage   = 0;
                                phase          = 1;
                                sceneTimer     = 0;
                                DpadState.repeatInterval = 1;
                            }
                        }
                        break;

                    case 1:
                        // 游戏进行：滚动背景 + 玩家 + HUD
                        drawScrollBg(g);

                        // tick is advanced by drawHud after this check, so score changes once
                        // every 16 paints. For example, level 1 starts at 100 and reaches -1 after
                        // 101 steps, about 1616 paints, and then the win phase begins. Level 0
                        // only counts up, so this branch never ends play.
                        if (level == 0) {
                            // 关卡 0：计数值递增
                            if (tick > 15) {
                                tick  = 0;
                                score++;
                            }
                        } else {
                            // 其余关卡：计数值递减，小于 0 时过关
                            if (tick > 15) {
                                tick = 0;
                                score--;
                                if (score < 0) {
                                    phase = 2;
                                }
                            }
                        }

                        // The player layer is drawn before drawHud, so the HUD is painted on top
                        // of it.
                        Player.renderStage(g);

                        drawHud(g);
                        break;

                    // ---- 胜利 ----
                    case 2:
                        // After 105 the next paint moves on. Level 10 and above goes to the
                        // ending. Levels 1 and 5 open SCENE_UNLOCK_LEVELS, whose result 2 later
                        // advances the level with the same resets and saves. Every other level
                        // advances directly below.
                        drawGameWin(g);
                        animTick++;
                        if (animTick > 105) {
                            sceneTimer = 0;
                            animTick = 0;
                            if (level + 1 >= 11) {
                                // 全部关卡完成 → 结局
                                phase = 97;
                                GameApp.collectGarbage();
                            } else {
                                if (level != 1 && level != 5) {
                                    // 进入下一关并保存进度
                                    phase = 0;
                                    level++;
                                    imgGameWin = null;
                                    MainScreen.firstRun = 0;
                                    // purchaseCounts[1] (the max-HP upgrade) is deliberately left
                                    // out of these resets, so its limit of 3 applies over the
                                    // whole game.
                                    purchaseCounts[0] = 0;
                                    purchaseCounts[2] = 0;
                                    purchaseCounts[3] = 0;
                                    purchaseCounts[4] = 0;

                                    levelStore = new String[]{String.valueOf(level)};
                                    // The new level is saved as a one-element decimal string
                                    // array. For example, winning level 3 writes "4" under
                                    // rms_level, then gold is written under rms_gold.
                                    SaveStore.writeRecord("rms_level", levelStore);

                                    goldStore = new String[]{String.valueOf(Player.gold)};
                                    SaveStore.writeRecord("rms_gold", goldStore);
                                } else {
                                    // The win image is kept here; it is nulled on the result-2
                                    // path of SCENE_UNLOCK_LEVELS.
                                    setScene(SCENE_UNLOCK_LEVELS);
                                    DpadState.repeatInterval = 8;
                                }
                                GameApp.collectGarbage();
                            }
                        }
                        break;

                    // ---- 失败 ----
                    case 3:
                        drawGameFail(g);

                        // The fail image stays on screen until animTick passes 45, about 46
                        // paints. After that, control goes to screen 2 and the clean-up below
                        // runs.
                        if (animTick > 45) {
                            // 切回主菜单
                            GameCanvas.switchScreen((byte) 2);
                            DpadState.repeatInterval = 8;

                            GameApp.collectGarbage();

                            // saveRank returns at once unless level is 0, so a rank is recorded
                            // only for the level whose score counts up.
                            saveRank();

                            // 释放失败画面与玩家贴图，清空道具栏
                            imgGameFail   = null;
                            Player.cursorImage   = null;
                            Player.enemyImage1      = null;
                            Player.enemyImage2      = null;
                            Player.enemyImage3      = null;
                            Player.enemyImage4      = null;
                            Player.enemyImage5      = null;
                            // All eight slots are cleared, including slot 0, which starts at 1 in
                            // the field initialiser.
                            itemCounts[0]  = 0;
                            itemCounts[1]  = 0;
                            itemCounts[2]  = 0;
                            itemCounts[3]  = 0;
                            itemCounts[4]  = 0;
                            itemCounts[5]  = 0;
                            itemCounts[6]  = 0;
                            itemCounts[7]  = 0;
                            imgNumbers  = null;
                        } else {
                            animTick++;
                        }
                        break;

                    // ---- 横幅 ----
                    case 4:
                        drawScrollBg(g);

                        // The banner is drawn over the scrolling background at x 64, centred on y
                        // 160, while Player.update keeps running. After 76 paints play resumes at
                        // phase 1.
                        g.drawImage(imgBanner, 64,
                                160 - imgBanner.getHeight() / 2, 0);

                        Player.update();

                        sceneTimer++;
                        if (sceneTimer > 75) {
                            sceneTimer = 0;
                            phase = 1;
                            imgBanner = null;
                            DpadState.repeatInterval = 1;
                        }
                        break;

                    case 96:
                        drawStageBackground(g);

                        // The stage background is redrawn each frame before the player layer, and
                        // it keeps resetting score to the level's start value.
                        Player.renderStage(g);
                        break;

                    // ---- 结局 ----
                    case 97:
                        drawEnding(g);

                        // drawEnding advances sceneTimer, which the win branch reset to 0, so this
                        // fires on the 121st paint of the ending.
                        if (sceneTimer > 120) {
                            // 回到主菜单
                            SceneSwitcher.go("menu", -1);
                            GameCanvas.switchScreen((byte) 2);
                            setScene(SCENE_GAME);
                            DpadState.repeatInterval = 8;
                            GameApp.collectGarbage();
                        }
                        break;

                    // ---- 序幕 ----
                    case 98:
                        drawIntro(g);
                        // drawIntro advances xumuIndex every 61 paints. Segments 0 to 6 are shown;
                        // index 7 ends the intro in the same paint, before any image for it would
                        // be loaded.
                        if (xumuIndex > 6) {
                            phase = 99;
                            xumuIndex = 0;
                        }
                        break;

                    // ---- 重置 ----
                    case 99:
                        // Phase 0 follows on the next paint with a fresh timer, a full gauge of
                        // 300 and the first bar frame. Nulling imgBgMapMain makes
                        // drawStageBackground reload bgmap0.
                        phase    = 0;
                        sceneTimer = 0;
                        animTick = 0;

                        gaugeMax = 300;
                        gauge    = gaugeMax;
                        bloodFrame  = 0;

                        imgBgMapMain  = null;
                        imgIntro1 = null;
                        imgIntro2 = null;
                        imgIntroText = null;
                        break;
                }
                break;

            // -----------------------------------------------------------------
            // SCENE_MAIN_MENU：滚动背景 → HUD → 菜单文字/光标
            // -----------------------------------------------------------------
            case SCENE_MAIN_MENU:
                // The menu is drawn over the frozen game view. drawHud still advances tick here,
                // but score changes only in phase 1.
                drawScrollBg(g);

                drawHud(g);

                drawMenu(g);
                break;

            // -----------------------------------------------------------------
            // SCENE_INFO：帮助页背景
            // -----------------------------------------------------------------
            case SCENE_INFO:
                drawHelp(g);
                break;

            // -----------------------------------------------------------------
            // SCENE_SHOP：商店界面
            // -----------------------------------------------------------------
            case SCENE_SHOP:
                drawShop(g);
                break;

            // -----------------------------------------------------------------
            // SCENE_UNLOCK_LEVELS：委托给 EndingScene.render()
            //   result=1 → 切回主菜单
            //   result=2 → 进入下一关
            // -----------------------------------------------------------------
            case SCENE_UNLOCK_LEVELS:
                // result 1 goes through SCENE_NONE, whose update branch switches screens and
                // clears result. result 2 continues to the next level.
                endingScene.render(g);
                if (EndingScene.result == 1) {
                    setScene(SCENE_NONE);
                }
                if (EndingScene.result == 2) {
                    // result is cleared first, so this advance runs only once. The resets and
                    // saves that follow match the direct win path.
                    EndingScene.result = 0;
                    setScene(SCENE_GAME);
                    phase = 0;
                    level++;
                    imgGameWin = null;
                    MainScreen.firstRun       = 0;
                    purchaseCounts[0]  = 0;
                    purchaseCounts[2]  = 0;
                    purchaseCounts[3]  = 0;
                    purchaseCounts[4]  = 0;

                    // 保存新关卡编号到 RMS
                    levelStore = new String[]{String.valueOf(level)};
                    SaveStore.writeRecord("rms_level", levelStore);

                    // 保存金币到 RMS
                    goldStore = new String[]{String.valueOf(Player.gold)};
                    SaveStore.writeRecord("rms_gold", goldStore);
                }
                break;

            // -----------------------------------------------------------------
            // SCENE_BUY_ITEM：委托给 IntroScene.render()
            //   result=1 → 返回商店
            // -----------------------------------------------------------------
            case SCENE_BUY_ITEM:
                introScene.render(g);
                if (IntroScene.result == 1) {
                    setScene(SCENE_SHOP);
                    // result and state are cleared so IntroScene starts fresh the next time the
                    // shop opens it. imgShop was nulled when the shop was left, so drawShop
                    // reloads it.
                    IntroScene.result = 0;
                    IntroScene.state = 0;
                }
                break;

            case SCENE_NONE:
                break;
        }

        // needsRedraw is cleared at the end of every paint; requests made after this point survive
        // until the next paint.
        if (needsRedraw) {
            needsRedraw = false;
        }
    }

    /**
     * 关卡 0 结束时将得分写入排行榜并保存到 RMS（键名 "rms_rank"）。
     */
    public static void saveRank() {
        // Only level 0 is ranked; any other level returns without touching the rank tables.
        if (level != 0) return;

        // 累加 Player.killCounts 中的 5 项
        int total = 0;
        // The five kill counts are summed into one total, and the running total is printed after
        // each step.
        for (int i = 0; i < 5; i++) {
            total += Player.killCounts[i];
            System.out.println(total);
        }

        // 写入第一个不高于本局得分的名次
        for (int i = 0; i < 5; i++) {
            // The first rank whose score is at most total is overwritten in place, and score is
            // stored as its time. Entries below it are not shifted. For example, scores {500, 300,
            // 200, 100, 0} with total 250 overwrite index 2; a tie replaces the higher position.
            if (total >= MainScreen.rankScores[i]) {
                MainScreen.rankScores[i] = total;
                MainScreen.rankTimes[i]  = score;
                break;
            }
        }

        // 将排行榜写入 RMS
        rankStore = new String[]{"0", "0", "0", "0", "0", "0", "0", "0", "0", "0"};
        // Stored as five [score, time] pairs: rank i goes to indices 2i and 2i+1, giving ten
        // strings.
        for (int i = 0; i < 5; i++) {
            rankStore[i * 2]     = String.valueOf(MainScreen.rankScores[i]);
            rankStore[i * 2 + 1] = String.valueOf(MainScreen.rankTimes[i]);
        }
        SaveStore.writeRecord("rms_rank", rankStore);
    }

    // =========================================================================
    // 私有辅助绘制方法
    // =========================================================================

    /**
     * 绘制关卡开场画面：背景、关卡标题、关卡编号和初始计数值。
     *
     * @param g 图形绘制句柄
     */
    private static void drawStageBackground(Graphics g) {
        // Each image is loaded only when null. imgSelector is loaded here and later used by
        // drawMenu, which does not load it itself.
        if (imgBgMapMain == null) {
            imgBgMapMain = GameCanvas.loadImage("bgmap0");
        }

        if (imgStage == null) {
            imgStage = GameCanvas.loadImage("guan");
        }
        if (imgNumbers == null) {
            imgNumbers = GameCanvas.loadImage("uinmbr");
        }
        if (imgSelector == null) {
            imgSelector = GameCanvas.loadImage("selico");
        }

        g.drawImage(imgBgMapMain, 0, 0, 0);

        // 关卡标题（屏幕中央）
        g.drawImage(imgStage, 120 - imgStage.getWidth() / 2,
                160 - imgStage.getHeight() / 2, 0);

        // 关卡编号
        int levelDisplay = level != 0 ? level : 10;   // level 0 显示为"10"
        // Level 0 is drawn with frame 10 of the number sheet instead of a digit frame.
        GameCanvas.drawSpriteClipped(g, imgNumbers, 150, 156,
                10, 8, levelDisplay, 0);

        // 根据关卡设置初始计数值
        if (level == 0) {
            // Starting counts: level 0 starts at 0, level 1 at 100, levels 2 to 5 (and any
            // negative level) at 120, and 6 or higher at 140.
            score = 0;
        } else if (level == 1) {
            score = 100;
        } else if (level <= 5) {
            score = 120;
        } else {
            score = 140;
        }

        // 三位数：百/十/个
        int digitOnes = score % 10;
        // The three digits are stacked down the screen 8 px apart at x 84. For example, 120 draws
        // 1, 2, 0 at y 168, 176 and 184.
        int digitTens = (score / 10) % 10;
        int digitHund = (score / 100) % 10;

        GameCanvas.drawSpriteClipped(g, imgNumbers, 84, 168, 10, 8, digitHund, 0);
        GameCanvas.drawSpriteClipped(g, imgNumbers, 84, 176, 10, 8, digitTens, 0);
        GameCanvas.drawSpriteClipped(g, imgNumbers, 84, 184, 10, 8, digitOnes, 0);
    }

    /**
     * 绘制序幕画面（phase 98 使用）。
     *
     * <ul>
     *   <li>背景：黑色 + 居中底图（xumu1 或 xumu2）</li>
     *   <li>文字：按 xumuIndex 加载对应文字图</li>
     *   <li>每 60 帧切换到下一段</li>
     * </ul>
     *
     * @param g 图形绘制句柄
     */
    private static void drawIntro(Graphics g) {
        if (imgIntro1 == null) {
            imgIntro1 = GameCanvas.loadImage("xumu1");
        }
        if (imgIntro2 == null) {
            imgIntro2 = GameCanvas.loadImage("xumu2");
        }
        if (imgIntroText == null) {
            // The text image name ends in the segment number and is reloaded only after drawIntro
            // nulls it on a segment change.
            imgIntroText = GameCanvas.loadImage("xumuwz" + xumuIndex);
        }

        g.setColor(0x000000);
        g.fillRect(0, 0, 240, 320);

        // Segments 0 to 4 use the first backdrop and 5 to 6 the second, both shifted 16 px right
        // of centre.
        if (xumuIndex < 5) {
            g.drawImage(imgIntro1, 120 - imgIntro1.getWidth() / 2 + 16,
                    160 - imgIntro1.getHeight() / 2, 0);
        } else if (xumuIndex < 7) {
            g.drawImage(imgIntro2, 120 - imgIntro2.getWidth() / 2 + 16,
                    160 - imgIntro2.getHeight() / 2, 0);
        }

        g.drawImage(imgIntroText, 16, 56, 0);

        sceneTimer++;
        // sceneTimer runs 1 to 61, so each segment lasts 61 paints before its text image is
        // dropped and the index moves on.
        if (sceneTimer > 60) {
            sceneTimer = 0;
            imgIntroText = null;   // 下一段时重新加载
            xumuIndex++;
        }
    }

    /**
     * 绘制结局画面（phase 97 使用）：黑色背景 + 居中结局图。
     *
     * @param g 图形绘制句柄
     */
    private static void drawEnding(Graphics g) {
        if (imgEnding == null) {
            imgEnding = GameCanvas.loadImage("end");
        }
        g.setColor(0x000000);
        g.fillRect(0, 0, 240, 320);
        // The ending image is also placed 16 px right of centre. sceneTimer is advanced here so
        // that phase 97 can time the return to the menu.
        g.drawImage(imgEnding, 120 - imgEnding.getWidth() / 2 + 16,
                160 - imgEnding.getHeight() / 2, 0);
        sceneTimer++;
    }

    /**
     * 绘制游戏失败画面。
     *
     * @param g 图形绘制句柄
     */
    private static void drawGameFail(Graphics g) {
        if (imgGameFail == null) {
            imgGameFail = GameCanvas.loadImage("gamef");
        }
        g.setColor(0x000000);
        g.fillRect(0, 0, 240, 320);
        g.drawImage(imgGameFail, 120 - imgGameFail.getWidth() / 2,
                160 - imgGameFail.getHeight() / 2, 0);
    }

    /**
     * 绘制游戏胜利画面，显示总金币和 Player.killCounts 的 5 项。
     *
     * @param g 图形绘制句柄
     */
    private static void drawGameWin(Graphics g) {
        if (imgGameWin == null) {
            imgGameWin = GameCanvas.loadImage("gamev");
        }
        g.setColor(0x000000);
        g.fillRect(0, 0, 240, 320);
        // imgNumbers is not loaded here; it is expected to be loaded already by
        // drawStageBackground or drawHud.
        g.drawImage(imgGameWin, 120 - imgGameWin.getWidth() / 2,
                160 - imgGameWin.getHeight() / 2, 0);

        // 总金币（四位）
        int thousands = (Player.gold / 1000) % 10;
        // Gold is shown right-aligned with the ones digit always at y 240, and leading zeros are
        // not drawn. For example, 350 draws 3, 5, 0 at y 224, 232 and 240. Amounts of 10000 or
        // more show only their low four digits.
        int hundreds  = (Player.gold / 100) % 10;
        int tens      = (Player.gold / 10) % 10;
        int ones      = Player.gold % 10;

        if (thousands != 0) {
            GameCanvas.drawSpriteClipped(g, imgNumbers, 48, 216, 10, 8, thousands, 0);
            GameCanvas.drawSpriteClipped(g, imgNumbers, 48, 224, 10, 8, hundreds,  0);
            GameCanvas.drawSpriteClipped(g, imgNumbers, 48, 232, 10, 8, tens,      0);
            GameCanvas.drawSpriteClipped(g, imgNumbers, 48, 240, 10, 8, ones,      0);
        } else if (hundreds != 0) {
            GameCanvas.drawSpriteClipped(g, imgNumbers, 48, 224, 10, 8, hundreds, 0);
            GameCanvas.drawSpriteClipped(g, imgNumbers, 48, 232, 10, 8, tens,    0);
            GameCanvas.drawSpriteClipped(g, imgNumbers, 48, 240, 10, 8, ones,   0);
        } else if (tens != 0) {
            GameCanvas.drawSpriteClipped(g, imgNumbers, 48, 232, 10, 8, tens, 0);
            GameCanvas.drawSpriteClipped(g, imgNumbers, 48, 240, 10, 8, ones, 0);
        } else {
            GameCanvas.drawSpriteClipped(g, imgNumbers, 48, 240, 10, 8, ones, 0);
        }

        // 各项两位数显示
        final int[] typeOffsets = {96, 48, 96, 96, 48};
        // Each kill count is drawn as two digits at its own table position, tens above ones, so
        // counts of 100 or more show only their last two digits.
        final int[] typeYPositions = {104, 104, 168, 232, 168};
        for (int i = 0; i < 5; i++) {
            int tensDig = (Player.killCounts[i] / 10) % 10;   // 十位
            int onesDig = Player.killCounts[i] % 10;   // 个位
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + typeOffsets[i], 0 + typeYPositions[i],
                    10, 8, tensDig, 0);
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + typeOffsets[i], 0 + typeYPositions[i] + 8,
                    10, 8, onesDig, 0);
        }
    }

    /**
     * 绘制商店界面：背景、当前选项图、金币、血条、购买次数和光标。
     *
     * @param g 图形绘制句柄
     */
    private static void drawShop(Graphics g) {
        if (imgShop == null) {
            imgShop = GameCanvas.loadImage("shop");
        }
        if (imgShopLevel == null) {
            // The entry image name is "shop" plus shopIndex + 1, so "shop1" to "shop6". It is
            // reloaded whenever update nulls it after a cursor move.
            imgShopLevel = GameCanvas.loadImage("shop" + (shopIndex + 1));
        }

        g.drawImage(imgShop, 0, 0, 0);

        g.drawImage(imgShopLevel, 0, 0, 0);

        // ---- 金币数字 ----
        int thousands_s = (Player.gold / 1000) % 10;
        // Same right-aligned layout as drawGameWin, with the ones digit at y 200 and x 12.
        int hundreds_s  = (Player.gold / 100) % 10;
        int tens_s      = (Player.gold / 10) % 10;
        int ones_s      = Player.gold % 10;
        int shopX = 12;   // 数字 X 起始坐标

        if (thousands_s != 0) {
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + shopX, 176, 10, 8, thousands_s, 0);
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + shopX, 184, 10, 8, hundreds_s,  0);
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + shopX, 192, 10, 8, tens_s,      0);
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + shopX, 200, 10, 8, ones_s,      0);
        } else if (hundreds_s != 0) {
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + shopX, 184, 10, 8, hundreds_s, 0);
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + shopX, 192, 10, 8, tens_s,     0);
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + shopX, 200, 10, 8, ones_s,     0);
        } else if (tens_s != 0) {
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + shopX, 192, 10, 8, tens_s,  0);
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + shopX, 200, 10, 8, ones_s,  0);
        } else {
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + shopX, 200, 10, 8, ones_s, 0);
        }

        // ---- 血条 ----
        // 血条外框（bloodFrame 帧）
        GameCanvas.drawSpriteClipped(g, imgBloodBar, 150, 164, 8, 80, bloodFrame, 0);

        // 红色填充，高度按 gauge/10 折算
        g.setColor(255, 0, 0);
        // The fill height is gauge / 10 in pixels. For example, a gauge of 300 fills 30 px inside
        // the outline frame chosen by bloodFrame.
        int barFillH = gauge / 10;
        g.fillRect(152, 167, 4, barFillH);

        // 血量数字
        int hpX = 160;
        int hpOnes    = gauge % 10;
        int hpTens    = (gauge / 10) % 10;
        int hpHundreds = (gauge / 100) % 10;
        // Below 100 the tens digit is always drawn, so 5 shows as 0 and 5. A gauge of 1000 or more
        // shows only its low three digits.
        if (hpHundreds != 0) {
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + hpX, 168, 10, 8, hpHundreds, 0);
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + hpX, 176, 10, 8, hpTens,     0);
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + hpX, 184, 10, 8, hpOnes,     0);
        } else {
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + hpX, 176, 10, 8, hpTens, 0);
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + hpX, 184, 10, 8, hpOnes, 0);
        }

        // ---- 5 个购买次数 ----
        int countX = 216;
        // Each count is used directly as a number frame, at x 216, 184, 152, 120 and 88. These
        // match cursorX below, so each count sits above its own shop entry.
        for (int i = 0; i < 5; i++) {
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + countX, 128, 10, 8,
                    purchaseCounts[i], 0);
            countX -= 32;   // 每项 X 偏移 32 像素
        }

        // ---- 光标（指示当前选中的项）----
        int[] cursorX = {216, 184, 152, 120, 88, 12};
        // Entries 0 to 4 share y 0 and step left 32 px. Entry 5, return to game, has its own spot
        // at (12, 232).
        int[] cursorY = {0, 0, 0, 0, 0, 232};
        GameCanvas.drawSpriteClipped(g, Player.cursorImage, cursorX[shopIndex], cursorY[shopIndex],
                20, 20, 0, 0);
    }

    /**
     * 绘制游戏中的滚动背景，偏移由 {@code scrollX} 和 {@code scrollY} 决定。
     *
     * @param g 图形绘制句柄
     */
    private static void drawScrollBg(Graphics g) {
        if (imgBgMapScroll == null) {
            imgBgMapScroll = GameCanvas.loadImage("bgmap0");
        }
        // x follows scrollX and y is scrollX - scrollY. For example, scrollX 0 and scrollY 160
        // draw the background at (0, -160).
        GameCanvas.drawSpriteClipped(g, imgBgMapScroll,
                0 + scrollX,
                0 - scrollY + scrollX,
                240, 480, 0, 0);
    }

    /**
     * 绘制 HUD：道具栏、选中高亮、血条、金币和关卡计数值。
     *
     * @param g 图形绘制句柄
     */
    private static void drawHud(Graphics g) {

        // 加载所有 HUD 贴图资源
        if (imgTopBar == null) {
            imgTopBar = GameCanvas.loadImage("uitop");
        }
        if (imgAddress == null) {
            imgAddress = GameCanvas.loadImage("uiaddr");
        }
        if (imgItems == null) {
            imgItems = GameCanvas.loadImage("uidaoju");
        }
        if (imgItemsOk == null) {
            imgItemsOk = GameCanvas.loadImage("uidaojuok");
        }
        if (imgNumbers == null) {
            imgNumbers = GameCanvas.loadImage("uinmbr");
        }
        if (imgGoldBar == null) {
            imgGoldBar = GameCanvas.loadImage("uigold");
        }
        if (imgBloodBar == null) {
            imgBloodBar = GameCanvas.loadImage("uiblood");
        }

        // ---- 道具栏（8 格） ----
        int itemXOffset = 0;
        // Slots are drawn right to left, slot i at x 210 - 30i. Empty slots leave their gap, so
        // each item keeps a fixed position.
        for (int i = 0; i < 8; i++) {
            if (itemCounts[i] != 0) {
                GameCanvas.drawSpriteClipped(g, imgItems,
                        (0 + 210) - itemXOffset, 290, 30, 30, i, 0);
            }
            itemXOffset += 30;   // 每格间隔 30px
        }

        // ---- 选中道具高亮（selectedItem 映射到 0-4 索引）----
        int selIndex = Player.selectedItem != 99
                ? Player.selectedItem - 1
                : 0;

        // With selectedItem 99 (battle), the highlight uses position 0. Otherwise selectedItem - 1
        // must be 0 to 4, and 240 - selItemX[i] puts the highlight one pixel right of slot i.
        int[] selItemX = {29, 59, 89, 119, 149};

        // 高亮动画帧（循环 0-3）
        animTickA++;
        // The frame advances every 5 paints and wraps after 3, so one highlight cycle is 20
        // paints.
        if (animTickA > 4) {
            animTickA = 0;
            animFrame++;
            if (animFrame > 3) {
                animFrame = 0;
            }
        }

        GameCanvas.drawSpriteClipped(g, imgItemsOk,
                240 - selItemX[selIndex], 291, 30, 30, animFrame, 0);

        // ---- 血条 ----
        GameCanvas.drawSpriteClipped(g, imgBloodBar, 118, 4 - scrollY,
                8, 80, bloodFrame, 0);

        // 红色填充
        g.setColor(255, 0, 0);
        // The bar outline and its fill are offset by -scrollY, so they scroll with the background.
        // The gold bar below stays fixed at the top left.
        g.fillRect(120, 7 - scrollY, 4, gauge / 10);

        // 血量数字
        int hpOnes    = gauge % 10;
        int hpTens    = (gauge / 10) % 10;
        int hpHundreds = (gauge / 100) % 10;
        int hpHudX    = 128;

        if (hpHundreds != 0) {
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + hpHudX, 8 - scrollY,  10, 8, hpHundreds, 0);
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + hpHudX, 16 - scrollY,  10, 8, hpTens,     0);
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + hpHudX, 24 - scrollY,  10, 8, hpOnes,    0);
        } else {
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + hpHudX, 16 - scrollY, 10, 8, hpTens, 0);
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + hpHudX, 24 - scrollY, 10, 8, hpOnes, 0);
        }

        // ---- 金币 ----
        GameCanvas.drawSpriteClipped(g, imgGoldBar, 0, 0, 18, 88, 0, 0);

        int goldOnes      = Player.gold % 10;
        int goldTens      = (Player.gold / 10) % 10;
        int goldHundreds  = (Player.gold / 100) % 10;
        int goldThousands = (Player.gold / 1000) % 10;

        int goldHudX = 4;
        // The same right-aligned, no-leading-zero layout as the shop, with the ones digit at y 40.
        if (goldThousands != 0) {
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + goldHudX, 16,  10, 8, goldThousands, 0);
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + goldHudX, 24,  10, 8, goldHundreds,  0);
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + goldHudX, 32,  10, 8, goldTens,      0);
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + goldHudX, 40,  10, 8, goldOnes,      0);
        } else if (goldHundreds != 0) {
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + goldHudX, 24, 10, 8, goldHundreds, 0);
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + goldHudX, 32, 10, 8, goldTens,     0);
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + goldHudX, 40, 10, 8, goldOnes,     0);
        } else if (goldTens != 0) {
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + goldHudX, 32, 10, 8, goldTens, 0);
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + goldHudX, 40, 10, 8, goldOnes, 0);
        } else {
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + goldHudX, 40, 10, 8, goldOnes, 0);
        }

        // ---- 关卡计数值（三位数） ----
        tick++;
        int scoreOnes = score % 10;
        int scoreTens = (score / 10) % 10;
        int scoreHundreds = (score / 100) % 10;

        // Below 100 the tens digit is always drawn, so a score of 7 shows 0 and 7. A score of 1000
        // or more shows only its low three digits.
        if (scoreHundreds != 0) {
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + goldHudX, 60,  10, 8, scoreHundreds, 0);
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + goldHudX, 68, 10, 8, scoreTens,       0);
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + goldHudX, 76, 10, 8, scoreOnes,     0);
        } else {
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + goldHudX, 68, 10, 8, scoreTens, 0);
            GameCanvas.drawSpriteClipped(g, imgNumbers, 0 + goldHudX, 76, 10, 8, scoreOnes, 0);
        }
    }

    /**
     * 绘制菜单：三个字框背景、三项文字（第 1 项按 MainScreen.optionIndex 取帧）和光标。
     *
     * @param g 图形绘制句柄
     */
    private static void drawMenu(Graphics g) {

        // 三个字框背景
        g.drawImage(imgMenuWordBg, 142, 120, 0);
        // The three boxes run right to left at x 142, 110 and 78 for items 0, 1 and 2.
        g.drawImage(imgMenuWordBg, 110, 120, 0);
        g.drawImage(imgMenuWordBg,  78, 120, 0);

        // 第 0 项文字
        GameCanvas.drawSpriteClipped(g, imgMenuWord, 144, 136, 13, 49, 3, 0);

        // 第 1 项文字（随 optionIndex 变化）
        GameCanvas.drawSpriteClipped(g, imgMenuWord, 112, 136, 13, 49,
                MainScreen.optionIndex + 6, 0);

        // 第 2 项文字
        GameCanvas.drawSpriteClipped(g, imgMenuWord, 80, 136, 13, 49, 8, 0);

        // 光标图标
        int[] cursorXTable = {146, 114, 82};
        // imgSelector comes from drawStageBackground, and menuCursor stays in 0..2 because update
        // clamps it.
        g.drawImage(imgSelector, cursorXTable[menuCursor], 112, 0);
    }

    /**
     * 绘制帮助页背景图。
     *
     * @param g 图形绘制句柄
     */
    private static void drawHelp(Graphics g) {
        if (imgHelp == null) {
            imgHelp = GameCanvas.loadImage("help");
        }
        // Only the background image is drawn, centred on (120, 160).
        g.drawImage(imgHelp, 120 - imgHelp.getWidth() / 2,
                160 - imgHelp.getHeight() / 2, 0);
    }

    // -------------------------------------------------------------------------
    // 外部事件入口
    // -------------------------------------------------------------------------

    /**
     * 标记需要重绘。
     */
    public void requestRedraw() {
        // Sets the same flag that paint clears at the end of each call.
        needsRedraw = true;
    }

    /**
     * 暂停回调，无操作。
     */
    public void onPause() {
    }
}
