/*
 * Runs one play mode of the game as a static state machine. renderStage is called once per frame
 * and, by stage, sets up a round, runs and draws it, or plays a short per-level intro before
 * handing control back through GameScreen.phase and DpadState.repeatInterval. Enemies live in fixed-size
 * parallel arrays indexed by slot, with enemyType 0 marking a free slot. updateEnemies spawns into
 * free slots, walks each enemy through its state codes, and resolves hits from the cursor, the two
 * bullet slots and the special attack. Escapes feed leakScore, which drains GameScreen.gauge one unit
 * per tick. The draw methods only read this shared state, so each tick's update must run before
 * its draw.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Player {
    /**
     * Step of renderStage: 0 sets up play, 1 runs play every call, 2 sets up the intro, 3 runs the
     * intro until runLevelIntro advances it, and 4 waits before returning to 0.
     */
    public static int stage = 0;
    /**
     * Chooses the cursor's frame range in advanceFrame and which enemy type the cursor can catch,
     * because each type's cursor test runs only when selectedItem equals that type's number.
     * resetLevel sets it to 1 and runLevelIntro sets it to GameScreen.level.
     */
    public static int selectedItem = 0;
    /**
     * Cursor sprite frame, chosen by advanceFrame and drawn by drawScene and drawIntroEnemy.
     */
    public static int frame = 1;
    public static int cursorX;
    public static int cursorY;
    /**
     * Tick counter for the cursor's four-step animation; advanceFrame returns it to 0 at 16.
     */
    public static int animTick = 0;
    /**
     * Length of every per-enemy array. The arrays are sized from it when the class loads, so
     * changing it later does not resize them.
     */
    public static int maxEnemies = 12;
    public static int reservedCounter = 0;
    /**
     * Enemies a spawn wave may still place. Each free slot spends one unit, and spawning stops
     * once the budget goes negative.
     */
    public static int spawnBudget = 0;
    /**
     * Ticks since the last wave. When it reads 1, a new spawnInterval is drawn.
     */
    public static int spawnTimer = 0;
    /**
     * Pending gauge loss from escaped enemies. Each escape adds its type's penalty, and the end of
     * updateEnemies pays it back one gauge unit per tick.
     */
    public static int leakScore = 0;
    /**
     * Weighted table of wave sizes. A uniform roll from 0 to 12 picks an entry, so a size listed
     * more often is more likely.
     */
    public static int[] spawnTable;
    /**
     * Five enemy types for the current level, one picked uniformly per spawn. A type listed three
     * times spawns with 3/5 odds.
     */
    public static int[] enemyTypes;
    /**
     * Completed cursor captures per type, indexed by type minus 1. Bullet hits and the special
     * sweep do not add to it.
     */
    public static int[] killCounts = {0, 0, 0, 0, 0};
    /**
     * Gold added when an enemy's reward effect ends, indexed by type minus 1. Every entry has two
     * digits, which is all the reward display draws.
     */
    public static int[] rewardValues = {15, 22, 30, 37, 45};
    /**
     * Starting hit points, indexed by type minus 1. Each value equals the bullet power that type
     * costs and is 1 less than the height of its health-bar outline.
     */
    public static int[] hitPointsByType = {10, 20, 25, 30, 40};
    /**
     * Type in each slot, 1 to 5, or 0 when the slot is free. Only updateEnemies and resetLevel
     * change it.
     */
    public static int[] enemyType = new int[maxEnemies];
    public static int[] enemyX = new int[maxEnemies];
    public static int[] enemyY = new int[maxEnemies];
    /**
     * State code per slot: 0 advancing, 1 escaped and blinking, 2 caught by the cursor, 3 leaving
     * after capture (types 2 and 3 only), and 9 showing the reward effect before the slot is
     * freed.
     */
    public static int[] enemyState = new int[maxEnemies];
    public static int[] enemyAux = new int[maxEnemies];
    /**
     * Frame index passed to the sprite draw for the slot.
     */
    public static int[] enemyFrame = new int[maxEnemies];
    /**
     * Per-slot tick counter that drives the walk cycle and the capture animation. Slot 0 also
     * times the intro and the wait in stage 4.
     */
    public static int[] enemyTimer = new int[maxEnemies];
    /**
     * Position in the slot's capture animation table. It is reset to 0 whenever a slot enters
     * state 2 or 9.
     */
    public static int[] enemyStep = new int[maxEnemies];
    /**
     * Health shown as the red bar. Cursor capture drains it every tick and stops it at 0.
     */
    public static int[] enemyHp = new int[maxEnemies];
    /**
     * Ticks spent blinking in state 1; the slot is freed when this reaches 12.
     */
    public static int[] enemyStateTimer = new int[maxEnemies];
    /**
     * Lane x, copied from enemyX on every tick of state 0. It is kept after enemyX moves to 240,
     * so drawScene still layers the enemy by its lane and the reward effect knows where to stop.
     */
    public static int[] enemyBaseX = new int[maxEnemies];
    public static int gold = 0;
    /**
     * Reward copied from rewardValues at spawn and added to gold when state 9 ends.
     */
    public static int[] enemyReward = new int[maxEnemies];
    /**
     * Position of the floating reward digits while the slot is in state 9.
     */
    public static int[] effectX = new int[maxEnemies];
    public static int[] effectY = new int[maxEnemies];
    /**
     * X positions of the five lanes. Spawns pick one at random, and drawScene draws them in this
     * order, so lane 96 is drawn first and lane 0 last, on top.
     */
    public static int[] lanes = {96, 72, 48, 24, 0};
    /**
     * Two bullet slots. A slot can hit enemies only while its flag is 1, and it is animated and
     * drawn while the flag is nonzero.
     */
    public static int[] bulletActive = new int[2];
    /**
     * Lane x of each bullet. A hit needs it to equal enemyX exactly.
     */
    public static int[] bulletLane = new int[2];
    public static int[] bulletY = new int[2];
    public static int[] bulletFrame = new int[2];
    public static int[] bulletTimer = new int[2];
    public static int[] bulletStep = new int[2];
    /**
     * Remaining power of each bullet, drawn as a green bar scaled to 100. Each hit subtracts the
     * struck type's hit points.
     */
    public static int[] bulletPower = new int[2];
    /**
     * Wait between waves, a multiple of 15 from 30 to 105 ticks.
     */
    public static int spawnInterval;
    /**
     * Special attack step: 0 idle, 1 set up, 2 slide and play frames, 3 finish. Enemies are swept
     * only while the step is 2 and specialFrame is 4.
     */
    public static int specialPhase;
    public static int specialTimer;
    public static int specialX;
    public static int specialY;
    /**
     * Position in the special attack's frame table.
     */
    public static int specialIndex;
    public static int specialFrame;
    /**
     * Images are loaded on first need and kept for later rounds. resetLevel and runLevelIntro load
     * each enemy image before its type can be drawn.
     */
    public static Image cursorImage;
    public static Image enemyImage1;
    public static Image enemyImage2;
    public static Image enemyImage3;
    public static Image enemyImage4;
    public static Image enemyImage5;
    public static Image soldierImage;
    public static Image bombImage;
    /**
     * Shared generator behind randomRange.
     */
    public static final Random random = new Random();

    // Random int between min and max, both inclusive
    public static final int randomRange(int min, int max) {
        // The magnitude taken modulo the span gives 0 to max - min, which is then shifted by min.
        // For example, randomRange(2, 7) takes the value modulo 6, giving 0 to 5, and adds 2.
        return Math.abs(random.nextInt()) % (max - min + 1) + min;
    }

    /**
     * Handles one frame according to stage. Stage 0 runs once and moves straight to 1, so setup
     * and the first play tick happen on consecutive calls. In stage 1, animation, enemies and the
     * special attack are updated before drawing, so each drawn frame already shows this tick's
     * movement and hits.
     */
    public static void renderStage(Graphics graphics) {
        switch (stage) {
            case 0:
                // Loaded only on the first round; later rounds reuse the image.
                if (cursorImage == null) {
                    cursorImage = GameCanvas.loadImage("mouse");
                }
                // Cursor start for play. resetLevel does not touch the cursor, so this position
                // holds.
                cursorX = 120;
                cursorY = 144;
                // Also sets selectedItem to 1 and frees every enemy and bullet slot.
                resetLevel();
                stage++;
                break;
            case 1:
                update();
                drawScene(graphics);
                break;
            // Places the intro actors from per-level tables and moves on to stage 3 at once.
            // runLevelIntro loads the enemy image for the level.
            case 2:
                if (cursorImage == null) cursorImage = GameCanvas.loadImage("mouse");
                // Per-level tables are indexed by GameScreen.level - 1, so only levels 1 to 5 have
                // entries. Every level starts the cursor at (124, 104).
                int[] cursorXs = new int[]{124, 124, 124, 124, 124};
                int[] cursorYs = new int[]{104, 104, 104, 104, 104};
                cursorX = cursorXs[GameScreen.level - 1];
                cursorY = cursorYs[GameScreen.level - 1];
                // The intro enemy in slot 0 starts below the cursor. For level 1 it starts at
                // (100, 180) and rises one pixel for each pixel the cursor drops.
                int[] enemyXs = new int[]{100, 60, 96, 96, 72};
                int[] enemyYs = new int[]{180, 176, 184, 176, 184};
                enemyX[0] = enemyXs[GameScreen.level - 1];
                enemyY[0] = enemyYs[GameScreen.level - 1];
                enemyStep[0] = 0;
                stage++;
                break;
            case 3:
                advanceFrame();
                runLevelIntro(graphics);
                break;
            case 4:
                // Counts from the value the intro left in enemyTimer[0], which is 1, until it
                // passes 60. That is 60 calls with nothing drawn; then stage returns to 0 and
                // GameScreen.phase and DpadState.repeatInterval are set.
                if (++enemyTimer[0] > 60) {
                    enemyTimer[0] = 0;
                    stage = 0;
                    GameScreen.phase = 1;
                    DpadState.repeatInterval = 1;
                }
        }
    }

    /**
     * One play tick without drawing: the cursor animation, the enemies and the special attack.
     */
    public static void update() {
        advanceFrame();
        updateEnemies();
        updateSpecialAttack();
    }

    /**
     * Plays the intro for GameScreen.level in two parts. First the cursor drops one pixel per call while
     * the slot-0 enemy rises one pixel and walks through frames 0, 1, 2, 1 in four-tick steps.
     * Once cursorY reaches the level's target, the level's frame table plays one entry every third
     * call until its 99 marker advances stage to 4. A level outside 1 to 5 matches no case and
     * only draws.
     */
    public static void runLevelIntro(Graphics graphics) {
        // Incremented before the level check, so the walk cycle and the frame pacing share one
        // counter.
        enemyTimer[0]++;
        switch (GameScreen.level) {
            case 1:
                if (enemyImage1 == null) {
                    enemyImage1 = GameCanvas.loadImage("diwu1");
                }
                // Lets advanceFrame use this level's cursor frames during the intro.
                selectedItem = GameScreen.level;
                advanceFrame();
                // Level 1 drops the cursor from 104 to 148 in 44 calls, which moves the enemy from
                // y 180 to 136.
                if (cursorY < 148) {
                    cursorY++;
                    enemyY[0]--;
                    if (enemyTimer[0] < 4) {
                        enemyFrame[0] = 0;
                    } else if (enemyTimer[0] < 8) {
                        enemyFrame[0] = 1;
                    } else if (enemyTimer[0] < 12) {
                        enemyFrame[0] = 2;
                    } else if (enemyTimer[0] < 16) {
                        enemyFrame[0] = 1;
                    } else {
                        // At 16 the counter restarts without changing the frame, so frame 1 is
                        // held for one extra call.
                        enemyTimer[0] = 0;
                    }
                } else {
                    // Played in order, one entry each time the timer passes 2, which is every
                    // third call. 99 marks the end and is never drawn.
                    int[] introFrames = {3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 99};
                    if (introFrames[enemyStep[0]] == 99) {
                        stage++;
                    } else if (enemyTimer[0] > 2) {
                        enemyTimer[0] = 0;
                        enemyFrame[0] = introFrames[enemyStep[0]];
                        enemyStep[0]++;
                    }
                }
                break;
            case 2:
                if (enemyImage2 == null) {
                    enemyImage2 = GameCanvas.loadImage("diwu2");
                }
                selectedItem = GameScreen.level;
                advanceFrame();
                // Level 2 drops to 152, which takes 48 calls from 104.
                if (cursorY < 152) {
                    cursorY++;
                    enemyY[0]--;
                    if (enemyTimer[0] < 4) {
                        enemyFrame[0] = 0;
                    } else if (enemyTimer[0] < 8) {
                        enemyFrame[0] = 1;
                    } else if (enemyTimer[0] < 12) {
                        enemyFrame[0] = 2;
                    } else if (enemyTimer[0] < 16) {
                        enemyFrame[0] = 1;
                    } else {
                        enemyTimer[0] = 0;
                    }
                } else {
                    // One entry shorter than level 1's table, ending at frame 12.
                    int[] introFrames = {3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 99};
                    if (introFrames[enemyStep[0]] == 99) {
                        stage++;
                    } else if (enemyTimer[0] > 2) {
                        enemyTimer[0] = 0;
                        enemyFrame[0] = introFrames[enemyStep[0]];
                        enemyStep[0]++;
                    }
                }
                break;
            case 3:
                if (enemyImage3 == null) {
                    enemyImage3 = GameCanvas.loadImage("diwu3");
                }
                selectedItem = GameScreen.level;
                advanceFrame();
                // Level 3 drops to 146, which takes 42 calls.
                if (cursorY < 146) {
                    cursorY++;
                    enemyY[0]--;
                    if (enemyTimer[0] < 4) {
                        enemyFrame[0] = 0;
                    } else if (enemyTimer[0] < 8) {
                        enemyFrame[0] = 1;
                    } else if (enemyTimer[0] < 12) {
                        enemyFrame[0] = 2;
                    } else if (enemyTimer[0] < 16) {
                        enemyFrame[0] = 1;
                    } else {
                        enemyTimer[0] = 0;
                    }
                } else {
                    // Level 3 plays frames 4 to 6 twice, matching its capture animation in
                    // updateEnemies.
                    int[] introFrames = {4, 5, 6, 4, 5, 6, 99};
                    if (introFrames[enemyStep[0]] == 99) {
                        stage++;
                    } else if (enemyTimer[0] > 2) {
                        enemyTimer[0] = 0;
                        enemyFrame[0] = introFrames[enemyStep[0]];
                        enemyStep[0]++;
                    }
                }
                break;
            case 4:
                if (enemyImage4 == null) {
                    enemyImage4 = GameCanvas.loadImage("diwu4");
                }
                selectedItem = GameScreen.level;
                advanceFrame();
                // Level 4 drops to 149, which takes 45 calls.
                if (cursorY < 149) {
                    cursorY++;
                    enemyY[0]--;
                    if (enemyTimer[0] < 4) {
                        enemyFrame[0] = 0;
                    } else if (enemyTimer[0] < 8) {
                        enemyFrame[0] = 1;
                    } else if (enemyTimer[0] < 12) {
                        enemyFrame[0] = 2;
                    } else if (enemyTimer[0] < 16) {
                        enemyFrame[0] = 1;
                    } else {
                        enemyTimer[0] = 0;
                    }
                } else {
                    // Eight frames, the same sequence as type 4's capture table.
                    int[] introFrames = {3, 4, 5, 6, 7, 8, 9, 10, 99};
                    if (introFrames[enemyStep[0]] == 99) {
                        stage++;
                    } else if (enemyTimer[0] > 2) {
                        enemyTimer[0] = 0;
                        enemyFrame[0] = introFrames[enemyStep[0]];
                        enemyStep[0]++;
                    }
                }
                break;
            case 5:
                if (enemyImage5 == null) {
                    enemyImage5 = GameCanvas.loadImage("diwu5");
                }
                selectedItem = GameScreen.level;
                advanceFrame();
                // Level 5 uses the same 148 target as level 1.
                if (cursorY < 148) {
                    cursorY++;
                    enemyY[0]--;
                    if (enemyTimer[0] < 4) {
                        enemyFrame[0] = 0;
                    } else if (enemyTimer[0] < 8) {
                        enemyFrame[0] = 1;
                    } else if (enemyTimer[0] < 12) {
                        enemyFrame[0] = 2;
                    } else if (enemyTimer[0] < 16) {
                        enemyFrame[0] = 1;
                    } else {
                        enemyTimer[0] = 0;
                    }
                } else {
                    // Nine frames, the same sequence as type 5's capture table.
                    int[] introFrames = {3, 4, 5, 6, 7, 8, 9, 10, 11, 99};
                    if (introFrames[enemyStep[0]] == 99) {
                        stage++;
                    } else if (enemyTimer[0] > 2) {
                        enemyTimer[0] = 0;
                        enemyFrame[0] = introFrames[enemyStep[0]];
                        enemyStep[0]++;
                    }
                }
        }
        // Draws on every call, including the call that advances stage.
        drawIntroEnemy(graphics);
    }

    /**
     * Prepares a round. It frees all enemy slots, turns both bullet slots off, stops the leak
     * drain and zeroes the scroll. Then, by GameScreen.level, it sets the item counts and the enemyTypes
     * mix and loads only the enemy images that mix needs. Levels 0 and 1 zero the gold and other
     * levels keep it; only level 0 refills the gauge. A level outside 0 to 10 leaves enemyTypes as
     * it was.
     */
    public static void resetLevel() {
        // Until runLevelIntro changes it, the cursor uses level 1's frames and catches only type 1
        // enemies.
        selectedItem = 1;
        leakScore = 0;
        // Set above every possible interval. updateEnemies first raises it to 125, which is at
        // least the largest interval, 105, so the first wave spawns on the first play tick.
        spawnTimer = 124;
        GameScreen.scrollY = 0;
        bulletActive[0] = 0;
        bulletActive[1] = 0;
        // Only state, type and timer are reset; the other per-slot arrays keep their old values.
        for (int i = 0; i < maxEnemies; i++) {
            enemyState[i] = 0;
            enemyType[i] = 0;
            enemyTimer[i] = 0;
        }
        if (soldierImage == null) {
            soldierImage = GameCanvas.loadImage("shibing");
        }
        if (bombImage == null) {
            bombImage = GameCanvas.loadImage("bomb");
        }
        switch (GameScreen.level) {
            case 0:
                // Only level 0 sets the gauge values; other levels keep whatever gauge GameScreen holds.
                GameScreen.bloodFrame = 3;
                GameScreen.gaugeMax = 600;
                GameScreen.gauge = 600;
                gold = 0;
                // Level 0 mixes all five types equally and loads every enemy image.
                enemyTypes = new int[]{1, 2, 3, 4, 5};
                if (enemyImage1 == null) {
                    enemyImage1 = GameCanvas.loadImage("diwu1");
                }
                if (enemyImage2 == null) {
                    enemyImage2 = GameCanvas.loadImage("diwu2");
                }
                if (enemyImage3 == null) {
                    enemyImage3 = GameCanvas.loadImage("diwu3");
                }
                if (enemyImage4 == null) {
                    enemyImage4 = GameCanvas.loadImage("diwu4");
                }
                if (enemyImage5 == null) {
                    enemyImage5 = GameCanvas.loadImage("diwu5");
                }
                break;
            case 1:
                gold = 0;
                // Level 1 zeroes all eight item counts except the first. Level n from 2 to 5 sets
                // the first n counts to 1 through n and zeroes the rest up to index 4. Levels 6 to
                // 10 set indices 0 to 4 to 1 through 5.
                GameScreen.itemCounts[0] = 1;
                GameScreen.itemCounts[1] = 0;
                GameScreen.itemCounts[2] = 0;
                GameScreen.itemCounts[3] = 0;
                GameScreen.itemCounts[4] = 0;
                GameScreen.itemCounts[5] = 0;
                GameScreen.itemCounts[6] = 0;
                GameScreen.itemCounts[7] = 0;
                // Level 1 spawns only type 1.
                enemyTypes = new int[]{1, 1, 1, 1, 1};
                if (enemyImage1 == null) {
                    enemyImage1 = GameCanvas.loadImage("diwu1");
                }
                break;
            case 2:
                GameScreen.itemCounts[0] = 1;
                GameScreen.itemCounts[1] = 2;
                GameScreen.itemCounts[2] = 0;
                GameScreen.itemCounts[3] = 0;
                GameScreen.itemCounts[4] = 0;
                // Levels 2 to 5 pair type 1 with that level's type, which is listed three times.
                // For example, type 2 here spawns with 3/5 odds and type 1 with 2/5.
                enemyTypes = new int[]{1, 2, 2, 2, 1};
                if (enemyImage1 == null) {
                    enemyImage1 = GameCanvas.loadImage("diwu1");
                }
                if (enemyImage2 == null) {
                    enemyImage2 = GameCanvas.loadImage("diwu2");
                }
                break;
            case 3:
                GameScreen.itemCounts[0] = 1;
                GameScreen.itemCounts[1] = 2;
                GameScreen.itemCounts[2] = 3;
                GameScreen.itemCounts[3] = 0;
                GameScreen.itemCounts[4] = 0;
                enemyTypes = new int[]{1, 3, 3, 3, 1};
                if (enemyImage1 == null) {
                    enemyImage1 = GameCanvas.loadImage("diwu1");
                }
                if (enemyImage3 == null) {
                    enemyImage3 = GameCanvas.loadImage("diwu3");
                }
                break;
            case 4:
                GameScreen.itemCounts[0] = 1;
                GameScreen.itemCounts[1] = 2;
                GameScreen.itemCounts[2] = 3;
                GameScreen.itemCounts[3] = 4;
                GameScreen.itemCounts[4] = 0;
                enemyTypes = new int[]{1, 4, 4, 4, 1};
                if (enemyImage1 == null) {
                    enemyImage1 = GameCanvas.loadImage("diwu1");
                }
                if (enemyImage4 == null) {
                    enemyImage4 = GameCanvas.loadImage("diwu4");
                }
                break;
            case 5:
                GameScreen.itemCounts[0] = 1;
                GameScreen.itemCounts[1] = 2;
                GameScreen.itemCounts[2] = 3;
                GameScreen.itemCounts[3] = 4;
                GameScreen.itemCounts[4] = 5;
                enemyTypes = new int[]{1, 5, 5, 5, 1};
                if (enemyImage1 == null) {
                    enemyImage1 = GameCanvas.loadImage("diwu1");
                }
                if (enemyImage5 == null) {
                    enemyImage5 = GameCanvas.loadImage("diwu5");
                }
                break;
            case 6:
                GameScreen.itemCounts[0] = 1;
                GameScreen.itemCounts[1] = 2;
                GameScreen.itemCounts[2] = 3;
                GameScreen.itemCounts[3] = 4;
                GameScreen.itemCounts[4] = 5;
                // Levels 6 to 10 mix several types and load one image for each type listed.
                enemyTypes = new int[]{1, 2, 3, 2, 3};
                if (enemyImage1 == null) {
                    enemyImage1 = GameCanvas.loadImage("diwu1");
                }
                if (enemyImage2 == null) {
                    enemyImage2 = GameCanvas.loadImage("diwu2");
                }
                if (enemyImage3 == null) {
                    enemyImage3 = GameCanvas.loadImage("diwu3");
                }
                break;
            case 7:
                GameScreen.itemCounts[0] = 1;
                GameScreen.itemCounts[1] = 2;
                GameScreen.itemCounts[2] = 3;
                GameScreen.itemCounts[3] = 4;
                GameScreen.itemCounts[4] = 5;
                enemyTypes = new int[]{1, 2, 4, 2, 4};
                if (enemyImage1 == null) {
                    enemyImage1 = GameCanvas.loadImage("diwu1");
                }
                if (enemyImage2 == null) {
                    enemyImage2 = GameCanvas.loadImage("diwu2");
                }
                if (enemyImage4 == null) {
                    enemyImage4 = GameCanvas.loadImage("diwu4");
                }
                break;
            case 8:
                GameScreen.itemCounts[0] = 1;
                GameScreen.itemCounts[1] = 2;
                GameScreen.itemCounts[2] = 3;
                GameScreen.itemCounts[3] = 4;
                GameScreen.itemCounts[4] = 5;
                enemyTypes = new int[]{2, 3, 4, 2, 4};
                if (enemyImage2 == null) {
                    enemyImage2 = GameCanvas.loadImage("diwu2");
                }
                if (enemyImage3 == null) {
                    enemyImage3 = GameCanvas.loadImage("diwu3");
                }
                if (enemyImage4 == null) {
                    enemyImage4 = GameCanvas.loadImage("diwu4");
                }
                break;
            case 9:
                GameScreen.itemCounts[0] = 1;
                GameScreen.itemCounts[1] = 2;
                GameScreen.itemCounts[2] = 3;
                GameScreen.itemCounts[3] = 4;
                GameScreen.itemCounts[4] = 5;
                enemyTypes = new int[]{1, 2, 3, 4, 1};
                if (enemyImage1 == null) {
                    enemyImage1 = GameCanvas.loadImage("diwu1");
                }
                if (enemyImage2 == null) {
                    enemyImage2 = GameCanvas.loadImage("diwu2");
                }
                if (enemyImage3 == null) {
                    enemyImage3 = GameCanvas.loadImage("diwu3");
                }
                if (enemyImage4 == null) {
                    enemyImage4 = GameCanvas.loadImage("diwu4");
                }
                break;
            case 10:
                GameScreen.itemCounts[0] = 1;
                GameScreen.itemCounts[1] = 2;
                GameScreen.itemCounts[2] = 3;
                GameScreen.itemCounts[3] = 4;
                GameScreen.itemCounts[4] = 5;
                // Level 10 leaves type 1 out and lists type 5 twice, giving it 2/5 odds.
                enemyTypes = new int[]{2, 3, 4, 5, 5};
                if (enemyImage2 == null) {
                    enemyImage2 = GameCanvas.loadImage("diwu2");
                }
                if (enemyImage3 == null) {
                    enemyImage3 = GameCanvas.loadImage("diwu3");
                }
                if (enemyImage4 == null) {
                    enemyImage4 = GameCanvas.loadImage("diwu4");
                }
                if (enemyImage5 == null) {
                    enemyImage5 = GameCanvas.loadImage("diwu5");
                }
        }
    }

    /**
     * Steps the cursor animation. animTick counts up on each call, and selectedItem picks a base
     * frame b: 0, 3, 6, 9 or 12 for items 1 to 5, and 0 for 99. Ticks 1 to 3 show b, 4 to 7 show
     * b+1, 8 to 11 show b+2, and 12 to 15 show b+1. Item 3 shows b, frame 6, for that last
     * quarter. For any other selectedItem the frame is left as it was.
     */
    public static void advanceFrame() {
        animTick++;

        switch (selectedItem) {
            case 1:
                if (animTick < 4) {
                    frame = 0;
                } else if (animTick < 8) {
                    frame = 1;
                } else if (animTick < 12) {
                    frame = 2;
                } else if (animTick < 16) {
                    frame = 1;
                } else if (animTick < 17) {
                    // Tick 16 changes no frame and resets the counter, so the next call starts
                    // again at tick 1.
                    animTick = 0;
                }
                break;
            case 2:
                if (animTick < 4) {
                    frame = 3;
                } else if (animTick < 8) {
                    frame = 4;
                } else if (animTick < 12) {
                    frame = 5;
                } else if (animTick < 16) {
                    frame = 4;
                } else if (animTick < 17) {
                    animTick = 0;
                }
                break;
            case 3:
                if (animTick < 4) {
                    frame = 6;
                } else if (animTick < 8) {
                    frame = 7;
                } else if (animTick < 12) {
                    frame = 8;
                } else if (animTick < 16) {
                    frame = 6;
                } else if (animTick < 17) {
                    animTick = 0;
                }
                break;
            case 4:
                if (animTick < 4) {
                    frame = 9;
                } else if (animTick < 8) {
                    frame = 10;
                } else if (animTick < 12) {
                    frame = 11;
                } else if (animTick < 16) {
                    frame = 10;
                } else if (animTick < 17) {
                    animTick = 0;
                }
                break;
            case 5:
                if (animTick < 4) {
                    frame = 12;
                } else if (animTick < 8) {
                    frame = 13;
                } else if (animTick < 12) {
                    frame = 14;
                } else if (animTick < 16) {
                    frame = 13;
                } else if (animTick < 17) {
                    animTick = 0;
                }
                break;
            case 99:
                if (animTick < 4) {
                    frame = 0;
                } else if (animTick < 8) {
                    frame = 1;
                } else if (animTick < 12) {
                    frame = 2;
                } else if (animTick < 16) {
                    frame = 1;
                } else if (animTick < 17) {
                    animTick = 0;
                }
        }
    }

    /**
     * Runs the special attack once its phase is nonzero. Phase 1 places the bomb at (240, 124) and
     * clears its counters. Phase 2 slides the bomb left 8 pixels per call until x drops below 60,
     * which from 240 takes 23 calls and ends at 56. It then shakes the view and plays frames 1 to
     * 5, one per two calls, and phase 3 clears the attack on the next call. updateEnemies runs
     * first in the same tick and does the sweep while the frame is 4.
     */
    public static void updateSpecialAttack() {
        int[] specialFrames;
        if (specialPhase != 0) {
            switch (specialPhase) {
                case 1:
                    specialY = 124;
                    specialX = 240;
                    specialTimer = 0;
                    specialIndex = 0;
                    specialFrame = 0;
                    GameScreen.flashCounter = 0;
                    specialPhase++;
                    break;
                case 2:
                    specialTimer++;
                    // The slide ends on the first call that finds x below 60. From then on the
                    // bomb stays at that x.
                    if (specialX < 60) {
                        specialFrames = new int[]{1, 2, 3, 4, 5, 99};
                        // Written to both GameScreen.scrollX and GameScreen.hitCounter, alternating -2, 0, 2,
                        // 0 per call. flashCounter, cleared in phase 1, indexes them.
                        int[] specialOffsets = new int[]{-2, 0, 2, 0, -2, 0, 2, 0, -2, 0};
                        GameScreen.scrollX =
                        GameScreen.hitCounter = specialOffsets[GameScreen.flashCounter];
                        GameScreen.flashCounter++;
                        // The 99 marker ends the sequence without being drawn. specialFrame keeps
                        // 5, which drawScene still shows on this call because phase 3 is nonzero.
                        if (specialFrames[specialIndex] == 99) {
                            specialPhase++;
                            specialTimer = 0;
                        } else if (specialTimer > 1) {
                            specialTimer = 0;
                            specialFrame = specialFrames[specialIndex];
                            specialIndex++;
                        }
                        break;
                    }
                    specialX -= 8;
                    break;
                case 3:
                    specialPhase = 0;
                    break;
            }
        }
    }

    /**
     * Runs one tick of enemy and bullet logic in this order: maybe spawn a wave, step every
     * occupied slot through its type's state codes, animate active bullets, then charge one unit
     * of leak to GameScreen.gauge. Inside state 0 the checks run in the order escape, cursor, bullet 0,
     * bullet 1, special sweep, and a later check overrides an earlier one in the same tick. Every
     * position also moves up by GameScreen.scrollDelta each tick on top of the type's own speed.
     */
    public static void updateEnemies() {
        int j;
        spawnTimer++;
        // A new interval is drawn at the start of each wait: 2 to 7 times 15, so 30 to 105 ticks.
        if (spawnTimer == 1) {
            spawnInterval = randomRange(2, 7) * 15;
        }
        if (spawnTimer >= spawnInterval) {
            // Wave size. Level 0 gives sizes 1 and 2 4/13 odds each, 3 gets 3/13, and 4 and 5 get
            // 1/13 each. Other levels give 1 at 7/13, 2 at 3/13, and 3, 4 and 5 at 1/13 each.
            j = randomRange(0, 12);
            if (GameScreen.level == 0) {
                spawnTable = new int[]{1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 4, 5};
            } else {
                spawnTable = new int[]{1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 3, 4, 5};
            }
            spawnBudget = spawnTable[j];
            // Each free slot spends one unit before the check, so a budget of n fills the first n
            // free slots. With n = 3 and slots 0 and 1 busy, slots 2, 3 and 4 are filled. If fewer
            // slots are free, the rest of the wave is dropped.
            for (j = 0; j < maxEnemies; j++) {
                if (enemyType[j] == 0) {
                    spawnBudget--;
                    if (spawnBudget < 0) {
                        // Pushing j to maxEnemies ends the loop early.
                        j = maxEnemies;
                    } else {
                        int typeRoll = randomRange(0, 4);
                        enemyType[j] = enemyTypes[typeRoll];
                        // Reward and hit points are looked up by type minus 1, so enemyTypes may
                        // hold only 1 to 5.
                        enemyReward[j] = rewardValues[enemyType[j] - 1];
                        enemyHp[j] = hitPointsByType[enemyType[j] - 1];
                        int laneRoll = randomRange(0, 4);
                        enemyX[j] = lanes[laneRoll];
                        // Spawns start at y 384, 408, 432 or 456, which is 360 plus 24 to 96.
                        int laneOffset = randomRange(1, 4) * 24;
                        enemyY[j] = 360 + laneOffset;
                    }
                }
            }
            // Reset to 0 so the next call sees 1 and draws a new interval.
            spawnTimer = 0;
        }
        for (j = 0; j < maxEnemies; j++) {
            if (enemyType[j] != 0) {
                // Advances in every state of every occupied slot; the walk cycle and the capture
                // animations both read it.
                enemyTimer[j]++;
                switch (enemyType[j]) {
                    case 1:
                        switch (enemyState[j]) {
                            case 0:
                                // Keeps the lane while the enemy advances, for the states that
                                // later move enemyX to 240 or to the right.
                                enemyBaseX[j] = enemyX[j];
                                // Type 1 rises 1 pixel per tick.
                                enemyY[j]--;
                                enemyY[j] = enemyY[j] - GameScreen.scrollDelta;
                                if (enemyTimer[j] < 4) {
                                    enemyFrame[j] = 0;
                                } else if (enemyTimer[j] < 8) {
                                    enemyFrame[j] = 1;
                                } else if (enemyTimer[j] < 12) {
                                    enemyFrame[j] = 2;
                                } else if (enemyTimer[j] < 16) {
                                    enemyFrame[j] = 1;
                                } else {
                                    enemyTimer[j] = 0;
                                }
                                // Escape test. Once the enemy is above y 96 - GameScreen.scrollY, it
                                // adds its penalty (10 for type 1, up to 40 for type 5) to
                                // leakScore and starts blinking. The cursor test is skipped on the
                                // tick of escape.
                                if (enemyY[j] < 96 - GameScreen.scrollY) {
                                    leakScore += 10;
                                    enemyStateTimer[j] = 0;
                                    enemyState[j] = 1;
                                } else if (selectedItem == 1) {
                                    // The cursor's test point is 8 pixels below its y and must lie
                                    // in the type 1 box: x + 16 to x + 32 across and y + 12 to y +
                                    // 32 down, bounds inclusive. With the enemy at (48, 200), a
                                    // cursor at (70, 210) gives the point (70, 218), which is
                                    // inside.
                                    int hitX = cursorX;
                                    int hitY = cursorY + 8;
                                    if (hitY >= enemyY[j] + 12 && hitY <= enemyY[j] + 32 && hitX >= enemyX[j] + 16 && hitX <= enemyX[j] + 32) {
                                        enemyState[j] = 2;
                                        enemyStep[j] = 0;
                                    }
                                }
                                if (bulletActive[0] == 1) {
                                    // Bullet test: the point 32 pixels below the bullet must fall
                                    // between y + 12 and y + 32. Its lane must equal enemyX
                                    // exactly, so only an enemy still at its lane x can be hit.
                                    int hitX = bulletLane[0];
                                    int hitY = bulletY[0] + 32;
                                    if (hitY >= enemyY[j] + 12 && hitY <= enemyY[j] + 32 && hitX == enemyX[j]) {
                                        enemyStep[j] = 0;
                                        // A bullet sends the enemy straight to the reward effect,
                                        // with no capture animation and no kill count. Moving
                                        // enemyX to 240, which no lane equals, stops the other
                                        // bullet slot from also hitting this enemy on this tick.
                                        enemyState[j] = 9;
                                        effectX[j] = enemyX[j] + 16;
                                        effectY[j] = enemyY[j] + 24;
                                        enemyX[j] = 240;
                                        // The bullet pays the type's hit points in power. Power 35
                                        // hitting type 1 keeps 25. Power below 10 drops to 0 and
                                        // switches the bullet off. Power of exactly 10 leaves it
                                        // active at 0.
                                        if (bulletPower[0] >= 10) {
                                            bulletPower[0] -= 10;
                                        } else {
                                            bulletPower[0] = 0;
                                            bulletActive[0] = 0;
                                        }
                                    }
                                }
                                if (bulletActive[1] == 1) {
                                    int hitX = bulletLane[1];
                                    int hitY = bulletY[1] + 32;
                                    if (hitY >= enemyY[j] + 12 && hitY <= enemyY[j] + 32 && hitX == enemyX[j]) {
                                        enemyStep[j] = 0;
                                        enemyState[j] = 9;
                                        effectX[j] = enemyX[j] + 16;
                                        effectY[j] = enemyY[j] + 24;
                                        enemyX[j] = 240;
                                        if (bulletPower[1] >= 10) {
                                            bulletPower[1] -= 10;
                                        } else {
                                            bulletPower[1] = 0;
                                            bulletActive[1] = 0;
                                        }
                                    }
                                }
                                // Special sweep. While the bomb shows frame 4, any advancing enemy
                                // whose y or y + 40, minus scrollDelta, lies strictly between 0
                                // and 280 goes to the reward effect.
                                if (specialPhase == 2 && specialFrame == 4) {
                                    if (enemyY[j] - GameScreen.scrollDelta > 0 && enemyY[j] - GameScreen.scrollDelta < 280 || enemyY[j] + 40 - GameScreen.scrollDelta > 0 && enemyY[j] + 40 - GameScreen.scrollDelta < 280) {
                                        enemyStep[j] = 0;
                                        enemyState[j] = 9;
                                        effectX[j] = enemyX[j] + 16;
                                        effectY[j] = enemyY[j] + 24;
                                        enemyX[j] = 240;
                                    }
                                    break;
                                }
                                break;
                            case 1:
                                // Escaped enemy: shown at its lane on every third tick and parked
                                // at x 240 otherwise. At tick 12 it is freed without reward before
                                // being drawn, so it appears on ticks 3, 6 and 9.
                                enemyY[j] = enemyY[j] - GameScreen.scrollDelta;
                                if (++enemyStateTimer[j] % 3 == 0) {
                                    enemyX[j] = enemyBaseX[j];
                                } else {
                                    enemyX[j] = 240;
                                }
                                if (enemyStateTimer[j] == 12) {
                                    enemyState[j] = 0;
                                    enemyType[j] = 0;
                                    break;
                                }
                                break;
                            case 2:
                                enemyY[j] = enemyY[j] - GameScreen.scrollDelta;
                                // Capture animation: one table entry each time the timer passes 2,
                                // ending at 99 with the reward effect and killCounts[0]. The timer
                                // is not reset on capture, so the first entry may come sooner.
                                // Meanwhile hp falls by 1 per tick.
                                int[] hitFrames = new int[]{3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 99};
                                if (hitFrames[enemyStep[j]] == 99) {
                                    enemyStep[j] = 0;
                                    enemyState[j] = 9;
                                    effectX[j] = enemyBaseX[j] + 16;
                                    effectY[j] = enemyY[j] + 24;
                                    enemyX[j] = 240;
                                    killCounts[0]++;
                                } else if (enemyTimer[j] > 2) {
                                    enemyTimer[j] = 0;
                                    enemyFrame[j] = hitFrames[enemyStep[j]];
                                    enemyStep[j]++;
                                }
                                // Stops at 0 rather than going negative, since drawScene uses
                                // enemyHp as the bar height.
                                if (enemyHp[j] - 1 <= 0) {
                                    enemyHp[j] = 0;
                                } else {
                                    enemyHp[j] = enemyHp[j] - 1;
                                    break;
                                }
                                break;
                            case 9:
                                // The reward digits drift 4 pixels right per tick. Starting 16
                                // right of the lane, they pass lane + 64 after 13 ticks, when the
                                // slot is freed and the reward is paid.
                                effectY[j] = effectY[j] - GameScreen.scrollDelta;
                                effectX[j] = effectX[j] + 4;
                                if (effectX[j] > enemyBaseX[j] + 64) {
                                    enemyState[j] = 0;
                                    enemyType[j] = 0;
                                    gold += enemyReward[j];
                                    break;
                                }
                                break;
                        }
                        break;
                    case 2:
                        switch (enemyState[j]) {
                            case 0:
                                enemyBaseX[j] = enemyX[j];
                                // Types 2, 4 and 5 rise 2 pixels per tick.
                                enemyY[j] -= 2;
                                enemyY[j] = enemyY[j] - GameScreen.scrollDelta;
                                if (enemyTimer[j] < 4) {
                                    enemyFrame[j] = 0;
                                } else if (enemyTimer[j] < 8) {
                                    enemyFrame[j] = 1;
                                } else if (enemyTimer[j] < 12) {
                                    enemyFrame[j] = 2;
                                } else if (enemyTimer[j] < 16) {
                                    enemyFrame[j] = 1;
                                } else {
                                    enemyTimer[j] = 0;
                                }
                                if (enemyY[j] < 96 - GameScreen.scrollY) {
                                    leakScore += 20;
                                    enemyStateTimer[j] = 0;
                                    enemyState[j] = 1;
                                } else if (selectedItem == 2) {
                                    int hitX = cursorX;
                                    int hitY = cursorY + 8;
                                    // Type 2 box: x + 56 to x + 80 across and y + 24 to y + 48
                                    // down.
                                    if (hitY >= enemyY[j] + 24 && hitY <= enemyY[j] + 48 && hitX >= enemyX[j] + 56 && hitX <= enemyX[j] + 80) {
                                        enemyState[j] = 2;
                                        enemyStep[j] = 0;
                                    }
                                }
                                if (bulletActive[0] == 1) {
                                    int hitX = bulletLane[0];
                                    int hitY = bulletY[0] + 32;
                                    if (hitY >= enemyY[j] + 12 && hitY <= enemyY[j] + 32 && hitX == enemyX[j]) {
                                        enemyStep[j] = 0;
                                        enemyState[j] = 9;
                                        effectX[j] = enemyX[j] + 16;
                                        effectY[j] = enemyY[j] + 24;
                                        enemyX[j] = 240;
                                        // Type 2 costs a bullet 20 power.
                                        if (bulletPower[0] >= 20) {
                                            bulletPower[0] -= 20;
                                        } else {
                                            bulletPower[0] = 0;
                                            bulletActive[0] = 0;
                                        }
                                    }
                                }
                                if (bulletActive[1] == 1) {
                                    int hitX = bulletLane[1];
                                    int hitY = bulletY[1] + 32;
                                    if (hitY >= enemyY[j] + 12 && hitY <= enemyY[j] + 32 && hitX == enemyX[j]) {
                                        enemyStep[j] = 0;
                                        enemyState[j] = 9;
                                        effectX[j] = enemyX[j] + 16;
                                        effectY[j] = enemyY[j] + 24;
                                        enemyX[j] = 240;
                                        if (bulletPower[1] >= 20) {
                                            bulletPower[1] -= 20;
                                        } else {
                                            bulletPower[1] = 0;
                                            bulletActive[1] = 0;
                                        }
                                    }
                                }
                                if (specialPhase == 2 && specialFrame == 4) {
                                    if (enemyY[j] - GameScreen.scrollDelta > 0 && enemyY[j] - GameScreen.scrollDelta < 280 || enemyY[j] + 40 - GameScreen.scrollDelta > 0 && enemyY[j] + 40 - GameScreen.scrollDelta < 280) {
                                        enemyStep[j] = 0;
                                        enemyState[j] = 9;
                                        effectX[j] = enemyX[j] + 16;
                                        effectY[j] = enemyY[j] + 24;
                                        enemyX[j] = 240;
                                    }
                                    break;
                                }
                                break;
                            case 1:
                                enemyY[j] = enemyY[j] - GameScreen.scrollDelta;
                                if (++enemyStateTimer[j] % 3 == 0) {
                                    enemyX[j] = enemyBaseX[j];
                                } else {
                                    enemyX[j] = 240;
                                }
                                if (enemyStateTimer[j] == 12) {
                                    enemyState[j] = 0;
                                    enemyType[j] = 0;
                                    break;
                                }
                                break;
                            case 2:
                                enemyY[j] = enemyY[j] - GameScreen.scrollDelta;
                                // Type 2 steps its table every second tick. When the table ends it
                                // goes to state 3 with its lane saved, instead of scoring straight
                                // away.
                                int[] hitFrames = new int[]{3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 99};
                                if (hitFrames[enemyStep[j]] == 99) {
                                    enemyState[j] = 3;
                                    enemyBaseX[j] = enemyX[j];
                                } else if (enemyTimer[j] > 1) {
                                    enemyTimer[j] = 0;
                                    enemyFrame[j] = hitFrames[enemyStep[j]];
                                    enemyStep[j]++;
                                }
                                // Type 2 loses 2 hp per tick while captured.
                                if (enemyHp[j] - 2 <= 0) {
                                    enemyHp[j] = 0;
                                } else {
                                    enemyHp[j] = enemyHp[j] - 2;
                                    break;
                                }
                                break;
                            // Leaves to the right 8 pixels per tick until x passes 208, which from
                            // lane 96 takes 15 ticks and ends at 216. The effect then starts 32
                            // right of the lane, so it ends after 9 ticks rather than 13.
                            case 3:
                                enemyY[j] = enemyY[j] - GameScreen.scrollDelta;
                                enemyX[j] = enemyX[j] + 8;
                                if (enemyX[j] > 208) {
                                    enemyStep[j] = 0;
                                    enemyState[j] = 9;
                                    effectX[j] = enemyBaseX[j] + 32;
                                    effectY[j] = enemyY[j] + 24;
                                    enemyX[j] = 240;
                                    killCounts[1]++;
                                    break;
                                }
                                break;
                            case 9:
                                effectY[j] = effectY[j] - GameScreen.scrollDelta;
                                effectX[j] = effectX[j] + 4;
                                if (effectX[j] > enemyBaseX[j] + 64) {
                                    enemyState[j] = 0;
                                    enemyType[j] = 0;
                                    gold += enemyReward[j];
                                    break;
                                }
                                break;
                        }
                        break;
                    case 3:
                        switch (enemyState[j]) {
                            case 0:
                                enemyBaseX[j] = enemyX[j];
                                enemyY[j]--;
                                enemyY[j] = enemyY[j] - GameScreen.scrollDelta;
                                if (enemyTimer[j] < 4) {
                                    enemyFrame[j] = 0;
                                } else if (enemyTimer[j] < 8) {
                                    enemyFrame[j] = 1;
                                } else if (enemyTimer[j] < 12) {
                                    enemyFrame[j] = 2;
                                } else if (enemyTimer[j] < 16) {
                                    // Type 3 walks through frames 0, 1, 2, 3 instead of returning
                                    // to frame 1.
                                    enemyFrame[j] = 3;
                                } else {
                                    enemyTimer[j] = 0;
                                }
                                if (enemyY[j] < 96 - GameScreen.scrollY) {
                                    leakScore += 25;
                                    enemyStateTimer[j] = 0;
                                    enemyState[j] = 1;
                                } else if (selectedItem == 3) {
                                    int hitX = cursorX;
                                    int hitY = cursorY + 8;
                                    // Type 3 box: x + 8 to x + 32 across and y + 8 to y + 48 down.
                                    if (hitY >= enemyY[j] + 8 && hitY <= enemyY[j] + 48 && hitX >= enemyX[j] + 8 && hitX <= enemyX[j] + 32) {
                                        enemyState[j] = 2;
                                        enemyStep[j] = 0;
                                    }
                                }
                                if (bulletActive[0] == 1) {
                                    int hitX = bulletLane[0];
                                    int hitY = bulletY[0] + 32;
                                    if (hitY >= enemyY[j] + 12 && hitY <= enemyY[j] + 32 && hitX == enemyX[j]) {
                                        enemyStep[j] = 0;
                                        enemyState[j] = 9;
                                        effectX[j] = enemyX[j] + 16;
                                        effectY[j] = enemyY[j] + 24;
                                        enemyX[j] = 240;
                                        // Type 3 costs 25 power.
                                        if (bulletPower[0] >= 25) {
                                            bulletPower[0] -= 25;
                                        } else {
                                            bulletPower[0] = 0;
                                            bulletActive[0] = 0;
                                        }
                                    }
                                }
                                if (bulletActive[1] == 1) {
                                    int hitX = bulletLane[1];
                                    int hitY = bulletY[1] + 32;
                                    if (hitY >= enemyY[j] + 12 && hitY <= enemyY[j] + 32 && hitX == enemyX[j]) {
                                        enemyStep[j] = 0;
                                        enemyState[j] = 9;
                                        effectX[j] = enemyX[j] + 16;
                                        effectY[j] = enemyY[j] + 24;
                                        enemyX[j] = 240;
                                        if (bulletPower[1] >= 25) {
                                            bulletPower[1] -= 25;
                                        } else {
                                            bulletPower[1] = 0;
                                            bulletActive[1] = 0;
                                        }
                                    }
                                }
                                if (specialPhase == 2 && specialFrame == 4) {
                                    if (enemyY[j] - GameScreen.scrollDelta > 0 && enemyY[j] - GameScreen.scrollDelta < 280 || enemyY[j] + 40 - GameScreen.scrollDelta > 0 && enemyY[j] + 40 - GameScreen.scrollDelta < 280) {
                                        enemyStep[j] = 0;
                                        enemyState[j] = 9;
                                        effectX[j] = enemyX[j] + 16;
                                        effectY[j] = enemyY[j] + 24;
                                        enemyX[j] = 240;
                                    }
                                    break;
                                }
                                break;
                            case 1:
                                enemyY[j] = enemyY[j] - GameScreen.scrollDelta;
                                if (++enemyStateTimer[j] % 3 == 0) {
                                    enemyX[j] = enemyBaseX[j];
                                } else {
                                    enemyX[j] = 240;
                                }
                                if (enemyStateTimer[j] == 12) {
                                    enemyState[j] = 0;
                                    enemyType[j] = 0;
                                    break;
                                }
                                break;
                            case 2:
                                enemyY[j] = enemyY[j] - GameScreen.scrollDelta;
                                // Type 3 plays frames 4 to 6 twice, one every second tick, then
                                // flies off in state 3.
                                int[] hitFrames = new int[]{4, 5, 6, 4, 5, 6, 99};
                                if (hitFrames[enemyStep[j]] == 99) {
                                    enemyState[j] = 3;
                                } else if (enemyTimer[j] > 1) {
                                    enemyTimer[j] = 0;
                                    enemyFrame[j] = hitFrames[enemyStep[j]];
                                    enemyStep[j]++;
                                }
                                // Type 3 loses 3 hp per tick.
                                if (enemyHp[j] - 3 <= 0) {
                                    enemyHp[j] = 0;
                                } else {
                                    enemyHp[j] = enemyHp[j] - 3;
                                    break;
                                }
                                break;
                            case 3:
                                enemyY[j] = enemyY[j] - GameScreen.scrollDelta;
                                // Flies up 12 pixels per tick until above y -32. The effect then
                                // starts 64 below that point, and enemyBaseX takes the current x,
                                // which is still the lane.
                                enemyY[j] -= 12;
                                if (enemyY[j] < -32) {
                                    enemyStep[j] = 0;
                                    enemyState[j] = 9;
                                    enemyBaseX[j] = enemyX[j];
                                    effectX[j] = enemyX[j] + 16;
                                    effectY[j] = enemyY[j] + 64;
                                    enemyX[j] = 240;
                                    killCounts[2]++;
                                    break;
                                }
                                break;
                            case 9:
                                effectY[j] = effectY[j] - GameScreen.scrollDelta;
                                effectX[j] = effectX[j] + 4;
                                if (effectX[j] > enemyBaseX[j] + 64) {
                                    enemyState[j] = 0;
                                    enemyType[j] = 0;
                                    gold += enemyReward[j];
                                    break;
                                }
                                break;
                        }
                        break;
                    case 4:
                        switch (enemyState[j]) {
                            case 0:
                                enemyBaseX[j] = enemyX[j];
                                enemyY[j] -= 2;
                                enemyY[j] = enemyY[j] - GameScreen.scrollDelta;
                                if (enemyTimer[j] < 4) {
                                    enemyFrame[j] = 0;
                                } else if (enemyTimer[j] < 8) {
                                    enemyFrame[j] = 1;
                                } else if (enemyTimer[j] < 12) {
                                    enemyFrame[j] = 2;
                                } else if (enemyTimer[j] < 16) {
                                    enemyFrame[j] = 1;
                                } else {
                                    enemyTimer[j] = 0;
                                }
                                if (enemyY[j] < 96 - GameScreen.scrollY) {
                                    leakScore += 30;
                                    enemyStateTimer[j] = 0;
                                    enemyState[j] = 1;
                                } else if (selectedItem == 4) {
                                    int hitX = cursorX;
                                    int hitY = cursorY + 8;
                                    // Type 4 box: x + 8 to x + 32 across and y + 12 to y + 40
                                    // down.
                                    if (hitY >= enemyY[j] + 12 && hitY <= enemyY[j] + 40 && hitX >= enemyX[j] + 8 && hitX <= enemyX[j] + 32) {
                                        enemyState[j] = 2;
                                        enemyStep[j] = 0;
                                    }
                                }
                                if (bulletActive[0] == 1) {
                                    int hitX = bulletLane[0];
                                    int hitY = bulletY[0] + 32;
                                    if (hitY >= enemyY[j] + 12 && hitY <= enemyY[j] + 32 && hitX == enemyX[j]) {
                                        enemyStep[j] = 0;
                                        enemyState[j] = 9;
                                        effectX[j] = enemyX[j] + 16;
                                        effectY[j] = enemyY[j] + 24;
                                        enemyX[j] = 240;
                                        // Type 4 costs 30 power.
                                        if (bulletPower[0] >= 30) {
                                            bulletPower[0] -= 30;
                                        } else {
                                            bulletPower[0] = 0;
                                            bulletActive[0] = 0;
                                        }
                                    }
                                }
                                if (bulletActive[1] == 1) {
                                    int hitX = bulletLane[1];
                                    int hitY = bulletY[1] + 32;
                                    if (hitY >= enemyY[j] + 12 && hitY <= enemyY[j] + 32 && hitX == enemyX[j]) {
                                        enemyStep[j] = 0;
                                        enemyState[j] = 9;
                                        effectX[j] = enemyX[j] + 16;
                                        effectY[j] = enemyY[j] + 24;
                                        enemyX[j] = 240;
                                        if (bulletPower[1] >= 30) {
                                            bulletPower[1] -= 30;
                                        } else {
                                            bulletPower[1] = 0;
                                            bulletActive[1] = 0;
                                        }
                                    }
                                }
                                if (specialPhase == 2 && specialFrame == 4) {
                                    if (enemyY[j] - GameScreen.scrollDelta > 0 && enemyY[j] - GameScreen.scrollDelta < 280 || enemyY[j] + 40 - GameScreen.scrollDelta > 0 && enemyY[j] + 40 - GameScreen.scrollDelta < 280) {
                                        enemyStep[j] = 0;
                                        enemyState[j] = 9;
                                        effectX[j] = enemyX[j] + 16;
                                        effectY[j] = enemyY[j] + 24;
                                        enemyX[j] = 240;
                                    }
                                    break;
                                }
                                break;
                            case 1:
                                enemyY[j] = enemyY[j] - GameScreen.scrollDelta;
                                if (++enemyStateTimer[j] % 3 == 0) {
                                    enemyX[j] = enemyBaseX[j];
                                } else {
                                    enemyX[j] = 240;
                                }
                                if (enemyStateTimer[j] == 12) {
                                    enemyState[j] = 0;
                                    enemyType[j] = 0;
                                    break;
                                }
                                break;
                            case 2:
                                // Unlike types 1 to 3, types 4 and 5 keep rising 1 pixel per tick
                                // while captured.
                                enemyY[j]--;
                                enemyY[j] = enemyY[j] - GameScreen.scrollDelta;
                                int[] hitFrames = new int[]{3, 4, 5, 6, 7, 8, 9, 10, 99};
                                if (hitFrames[enemyStep[j]] == 99) {
                                    enemyStep[j] = 0;
                                    enemyState[j] = 9;
                                    effectX[j] = enemyBaseX[j] + 16;
                                    effectY[j] = enemyY[j] + 24;
                                    enemyX[j] = 240;
                                    killCounts[3]++;
                                } else if (enemyTimer[j] > 2) {
                                    enemyTimer[j] = 0;
                                    enemyFrame[j] = hitFrames[enemyStep[j]];
                                    enemyStep[j]++;
                                }
                                // Type 4 loses 3 hp per tick, the same as type 3.
                                if (enemyHp[j] - 3 <= 0) {
                                    enemyHp[j] = 0;
                                } else {
                                    enemyHp[j] = enemyHp[j] - 3;
                                    break;
                                }
                                break;
                            case 9:
                                effectY[j] = effectY[j] - GameScreen.scrollDelta;
                                effectX[j] = effectX[j] + 4;
                                if (effectX[j] > enemyBaseX[j] + 64) {
                                    enemyState[j] = 0;
                                    enemyType[j] = 0;
                                    gold += enemyReward[j];
                                    break;
                                }
                                break;
                        }
                        break;
                    case 5:
                        switch (enemyState[j]) {
                            case 0:
                                enemyBaseX[j] = enemyX[j];
                                enemyY[j] -= 2;
                                enemyY[j] = enemyY[j] - GameScreen.scrollDelta;
                                // Type 5 walks through frames 0, 1, 0, 2.
                                if (enemyTimer[j] < 4) {
                                    enemyFrame[j] = 0;
                                } else if (enemyTimer[j] < 8) {
                                    enemyFrame[j] = 1;
                                } else if (enemyTimer[j] < 12) {
                                    enemyFrame[j] = 0;
                                } else if (enemyTimer[j] < 16) {
                                    enemyFrame[j] = 2;
                                } else {
                                    enemyTimer[j] = 0;
                                }
                                if (enemyY[j] < 96 - GameScreen.scrollY) {
                                    leakScore += 40;
                                    enemyStateTimer[j] = 0;
                                    enemyState[j] = 1;
                                } else if (selectedItem == 5) {
                                    int hitX = cursorX;
                                    int hitY = cursorY + 8;
                                    // Type 5 box: x + 24 to x + 64 across and y + 12 to y + 32
                                    // down.
                                    if (hitY >= enemyY[j] + 12 && hitY <= enemyY[j] + 32 && hitX >= enemyX[j] + 24 && hitX <= enemyX[j] + 64) {
                                        enemyState[j] = 2;
                                        enemyStep[j] = 0;
                                    }
                                }
                                if (bulletActive[0] == 1) {
                                    int hitX = bulletLane[0];
                                    int hitY = bulletY[0] + 32;
                                    if (hitY >= enemyY[j] + 12 && hitY <= enemyY[j] + 32 && hitX == enemyX[j]) {
                                        enemyStep[j] = 0;
                                        enemyState[j] = 9;
                                        effectX[j] = enemyX[j] + 16;
                                        effectY[j] = enemyY[j] + 24;
                                        enemyX[j] = 240;
                                        // Type 5 costs 40 power, which is more than any single hit
                                        // takes from weaker types.
                                        if (bulletPower[0] >= 40) {
                                            bulletPower[0] -= 40;
                                        } else {
                                            bulletPower[0] = 0;
                                            bulletActive[0] = 0;
                                        }
                                    }
                                }
                                if (bulletActive[1] == 1) {
                                    int hitX = bulletLane[1];
                                    int hitY = bulletY[1] + 32;
                                    if (hitY >= enemyY[j] + 12 && hitY <= enemyY[j] + 32 && hitX == enemyX[j]) {
                                        enemyStep[j] = 0;
                                        enemyState[j] = 9;
                                        effectX[j] = enemyX[j] + 16;
                                        effectY[j] = enemyY[j] + 24;
                                        enemyX[j] = 240;
                                        if (bulletPower[1] >= 40) {
                                            bulletPower[1] -= 40;
                                        } else {
                                            bulletPower[1] = 0;
                                            bulletActive[1] = 0;
                                        }
                                    }
                                }
                                if (specialPhase == 2 && specialFrame == 4) {
                                    if (enemyY[j] - GameScreen.scrollDelta > 0 && enemyY[j] - GameScreen.scrollDelta < 280 || enemyY[j] + 40 - GameScreen.scrollDelta > 0 && enemyY[j] + 40 - GameScreen.scrollDelta < 280) {
                                        enemyStep[j] = 0;
                                        enemyState[j] = 9;
                                        effectX[j] = enemyX[j] + 16;
                                        effectY[j] = enemyY[j] + 24;
                                        enemyX[j] = 240;
                                    }
                                    break;
                                }
                                break;
                            case 1:
                                enemyY[j] = enemyY[j] - GameScreen.scrollDelta;
                                if (++enemyStateTimer[j] % 3 == 0) {
                                    enemyX[j] = enemyBaseX[j];
                                } else {
                                    enemyX[j] = 240;
                                }
                                if (enemyStateTimer[j] == 12) {
                                    enemyState[j] = 0;
                                    enemyType[j] = 0;
                                    break;
                                }
                                break;
                            case 2:
                                enemyY[j]--;
                                enemyY[j] = enemyY[j] - GameScreen.scrollDelta;
                                int[] hitFrames = new int[]{3, 4, 5, 6, 7, 8, 9, 10, 11, 99};
                                if (hitFrames[enemyStep[j]] == 99) {
                                    enemyStep[j] = 0;
                                    enemyState[j] = 9;
                                    effectX[j] = enemyBaseX[j] + 16;
                                    effectY[j] = enemyY[j] + 24;
                                    enemyX[j] = 240;
                                    killCounts[4]++;
                                } else if (enemyTimer[j] > 2) {
                                    enemyTimer[j] = 0;
                                    enemyFrame[j] = hitFrames[enemyStep[j]];
                                    enemyStep[j]++;
                                }
                                // Type 5 loses 4 hp per tick, so its 40 hp empties in 10 ticks.
                                if (enemyHp[j] - 4 <= 0) {
                                    enemyHp[j] = 0;
                                } else {
                                    enemyHp[j] = enemyHp[j] - 4;
                                    break;
                                }
                                break;
                            case 9:
                                effectY[j] = effectY[j] - GameScreen.scrollDelta;
                                effectX[j] = effectX[j] + 4;
                                if (effectX[j] > enemyBaseX[j] + 64) {
                                    enemyState[j] = 0;
                                    enemyType[j] = 0;
                                    gold += enemyReward[j];
                                    break;
                                }
                                break;
                        }
                        break;
                }
            }
        }
        // Bullet slots are only animated here. Their y follows scrollDelta, and walkFrames
        // advances every third tick. At 99 it wraps to the start without changing the frame on
        // that tick.
        for (j = 0; j < 2; j++) {
            if (bulletActive[j] != 0) {
                bulletTimer[j]++;
                bulletY[j] = bulletY[j] - GameScreen.scrollDelta;
                int[] walkFrames = new int[]{0, 1, 2, 1, 0, 1, 2, 1, 3, 3, 4, 4, 4, 99};
                if (walkFrames[bulletStep[j]] == 99) {
                    bulletStep[j] = 0;
                } else if (bulletTimer[j] > 2) {
                    bulletTimer[j] = 0;
                    bulletFrame[j] = walkFrames[bulletStep[j]];
                    bulletStep[j]++;
                }
            }
        }
        // Leak is paid one unit per tick: a type 1 escape (10) costs 10 gauge units over 10 ticks.
        // Reaching 0 holds the gauge at 1 and sets GameScreen.phase to 3.
        if (leakScore > 0) {
            leakScore--;
            GameScreen.gauge--;
            if (GameScreen.gauge <= 0) {
                GameScreen.gauge = 1;
                GameScreen.phase = 3;
            }
        }
    }

    /**
     * Draws in lane order so later lanes overlap earlier ones. For each lane from x 96 down to 0
     * it draws every enemy whose enemyBaseX is that lane, with its red health bar, then any bullet
     * in that lane with its green power bar. Reward digits, the bomb and the cursor follow.
     * Matching on enemyBaseX keeps an enemy in its lane's layer while enemyX is moved.
     */
    public static void drawScene(Graphics graphics) {
        int i;
        for (i = 0; i < 5; i++) {
            for (int j2 = 0; j2 < maxEnemies; j2++) {
                // Freed slots (type 0) are skipped even when their base x still matches a lane.
                if (enemyBaseX[j2] == lanes[i] && enemyType[j2] != 0) {
                    switch (enemyType[j2]) {
                        case 1:
                            // Types 1 and 2 are drawn 8 pixels left of enemyX; types 3 to 5 are
                            // drawn at enemyX.
                            GameCanvas.drawSpriteClipped(graphics, enemyImage1, enemyX[j2] - 8, enemyY[j2], 64, 54, enemyFrame[j2], 0);
                            if (enemyHp[j2] != 0) {
                                graphics.setColor(0);
                                // The outline is 11 tall for 10 starting hp, so a full bar of
                                // height enemyHp fits inside with a 1-pixel margin. The outline
                                // sits at enemyX + 38 and the fill at + 39.
                                graphics.drawRect(enemyX[j2] - 8 + 64 - 18, enemyY[j2] + 20, 4, 11);
                                graphics.setColor(255, 0, 0);
                                graphics.fillRect(enemyX[j2] - 8 + 65 - 18, enemyY[j2] + 1 + 20, 3, enemyHp[j2]);
                            }
                            break;
                        case 2:
                            GameCanvas.drawSpriteClipped(graphics, enemyImage2, enemyX[j2] - 8, enemyY[j2], 115, 72, enemyFrame[j2], 0);
                            if (enemyHp[j2] != 0) {
                                graphics.setColor(0);
                                // Outline 21 tall for 20 hp, at enemyX + 87.
                                graphics.drawRect(enemyX[j2] - 8 + 115 - 20, enemyY[j2] + 24, 4, 21);
                                graphics.setColor(255, 0, 0);
                                graphics.fillRect(enemyX[j2] - 8 + 116 - 20, enemyY[j2] + 1 + 24, 3, enemyHp[j2]);
                            }
                            break;
                        case 3:
                            GameCanvas.drawSpriteClipped(graphics, enemyImage3, enemyX[j2], enemyY[j2], 45, 29, enemyFrame[j2], 0);
                            if (enemyHp[j2] != 0) {
                                graphics.setColor(0);
                                // Outline 26 tall for 25 hp, at enemyX + 32 and level with the
                                // sprite top.
                                graphics.drawRect(enemyX[j2] - 0 + 45 - 13, enemyY[j2], 4, 26);
                                graphics.setColor(255, 0, 0);
                                graphics.fillRect(enemyX[j2] - 0 + 46 - 13, enemyY[j2] + 1, 3, enemyHp[j2]);
                            }
                            break;
                        case 4:
                            GameCanvas.drawSpriteClipped(graphics, enemyImage4, enemyX[j2], enemyY[j2], 58, 46, enemyFrame[j2], 0);
                            if (enemyHp[j2] != 0) {
                                graphics.setColor(0);
                                // Outline 31 tall for 30 hp, at enemyX + 40.
                                graphics.drawRect(enemyX[j2] - 0 + 58 - 18, enemyY[j2] + 18, 4, 31);
                                graphics.setColor(255, 0, 0);
                                graphics.fillRect(enemyX[j2] - 0 + 59 - 18, enemyY[j2] + 1 + 18, 3, enemyHp[j2]);
                            }
                            break;
                        case 5:
                            GameCanvas.drawSpriteClipped(graphics, enemyImage5, enemyX[j2], enemyY[j2], 88, 36, enemyFrame[j2], 0);
                            if (enemyHp[j2] != 0) {
                                graphics.setColor(0);
                                // Outline 41 tall for 40 hp, at enemyX + 64 and 2 pixels above
                                // enemyY.
                                graphics.drawRect(enemyX[j2] - 0 + 88 - 24, enemyY[j2] - 2, 4, 41);
                                graphics.setColor(255, 0, 0);
                                graphics.fillRect(enemyX[j2] - 0 + 89 - 24, enemyY[j2] + 1 - 2, 3, enemyHp[j2]);
                            }
                    }
                }
            }
            for (int j = 0; j < 2; j++) {
                if (bulletLane[j] == lanes[i] && bulletActive[j] != 0) {
                    // Drawn with soldierImage 4 pixels right of the lane. The bar scales power to
                    // 31 pixels, so power 100 fills it and power 50 gives 50 * 31 / 100 = 15
                    // pixels.
                    GameCanvas.drawSpriteClipped(graphics, soldierImage, bulletLane[j] + 4, bulletY[j], 37, 38, bulletFrame[j], 0);
                    graphics.setColor(0);
                    graphics.drawRect(bulletLane[j] + 44, bulletY[j], 4, 32);
                    graphics.setColor(0, 255, 0);
                    graphics.fillRect(bulletLane[j] + 45, bulletY[j] + 1, 3, bulletPower[j] * 31 / 100);
                }
            }
        }
        for (i = 0; i < maxEnemies; i++) {
            if (enemyState[i] == 9) {
                // Reward digits stacked upwards, with frame 10 of the number strip on top
                int digit = enemyReward[i] % 10;
                GameCanvas.drawSpriteClipped(graphics, GameScreen.imgNumbers, 0 + effectX[i], 0 + effectY[i], 10, 8, digit, 0);
                // Each row sits 8 pixels above the last. A reward of 37 puts 7 at effectY, 3 at
                // effectY - 8 and frame 10 at effectY - 16.
                digit = enemyReward[i] / 10 % 10;
                GameCanvas.drawSpriteClipped(graphics, GameScreen.imgNumbers, 0 + effectX[i], 0 + effectY[i] - 8, 10, 8, digit, 0);
                GameCanvas.drawSpriteClipped(graphics, GameScreen.imgNumbers, 0 + effectX[i], 0 + effectY[i] - 16, 10, 8, 10, 0);
            }
        }
        // Drawn in every nonzero phase, including the single call in phase 3 after the frames end.
        if (specialPhase != 0) {
            GameCanvas.drawSpriteClipped(graphics, bombImage, specialX, specialY, 90, 95, specialFrame, 0);
        }
        // Drawn last, over everything. With selectedItem 99 it uses soldierImage with the same
        // frame value.
        if (selectedItem != 99) {
            GameCanvas.drawSpriteClipped(graphics, cursorImage, cursorX, cursorY, 20, 20, frame, 0);
        } else {
            GameCanvas.drawSpriteClipped(graphics, soldierImage, cursorX, cursorY, 37, 38, frame, 0);
        }
    }

    /**
     * Draws only the slot-0 intro enemy, with the same image, offset and size its type uses in
     * drawScene, chosen by GameScreen.level, then the cursor on top. A level outside 1 to 5 draws only
     * the cursor.
     */
    public static void drawIntroEnemy(Graphics graphics) {
        switch (GameScreen.level) {
            case 1:
                GameCanvas.drawSpriteClipped(graphics, enemyImage1, enemyX[0] - 8, enemyY[0], 64, 54, enemyFrame[0], 0);
                break;
            case 2:
                GameCanvas.drawSpriteClipped(graphics, enemyImage2, enemyX[0] - 8, enemyY[0], 115, 72, enemyFrame[0], 0);
                break;
            case 3:
                GameCanvas.drawSpriteClipped(graphics, enemyImage3, enemyX[0], enemyY[0], 45, 29, enemyFrame[0], 0);
                break;
            case 4:
                GameCanvas.drawSpriteClipped(graphics, enemyImage4, enemyX[0], enemyY[0], 58, 46, enemyFrame[0], 0);
                break;
            case 5:
                GameCanvas.drawSpriteClipped(graphics, enemyImage5, enemyX[0], enemyY[0], 88, 36, enemyFrame[0], 0);
        }
        if (selectedItem != 99) {
            GameCanvas.drawSpriteClipped(graphics, cursorImage, cursorX, cursorY, 20, 20, frame, 0);
        } else {
            GameCanvas.drawSpriteClipped(graphics, soldierImage, cursorX, cursorY, 37, 38, frame, 0);
        }
    }
}
