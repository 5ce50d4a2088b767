/*
 * Runs the main game screen: a loading phase builds sprites, buttons and food, and then a room
 * view and a kitchen view are switched through the static currentState. update does the loading
 * work in one call. Each later tick advances the food, plays fall and stomach-punch sounds keyed
 * to FeedingScene animation frames, and acts on a pending quit request. pointerPressed maps
 * screen-fraction zones on the character to reaction animations and hit-tests buttons against
 * their bitmap sizes plus padding. Moving between room and kitchen unloads one SpriteLoader image
 * set before loading the other. release nulls the positions and the shared SpriteLoader, SoundFx
 * and FeedingScene state this screen uses.
 */
package unnamed;

import com.renderedideas.platform.Bitmap;
import com.renderedideas.platform.GameMIDlet;
import com.renderedideas.platform.ObjectMap;
import com.renderedideas.platform.Storage;
import com.renderedideas.platform.PlatformUtils;

import javax.microedition.lcdui.Graphics;

public final class GameData
extends Screen {
    /**
     * The most recently constructed screen; release sets it back to null.
     */
    public static GameData instance;
    /**
     * Created during loading; update and paint call it on every tick once loading has run.
     */
    private FoodManager foodManager;
    private Point backgroundPos;
    private Point kitchenBgPos;
    /**
     * Kitchen button position in the room. Its hit box starts exactly at this point and extends
     * touchPadding pixels past the right and bottom of the bitmap only.
     */
    private Point feedButtonPos;
    private Point prevButtonPos;
    private Point refreshButtonPos;
    /**
     * Static screen mode, one of STATE_LOADING, STATE_ROOM or STATE_KITCHEN. It is written by the
     * constructor, the end of loading, the kitchen button and returnToRoom, and paint and input
     * branch on it.
     */
    public static int currentState;
    /**
     * Armed by a left-side touch in handleSideTouch and consumed once by keyHeld.
     */
    private boolean leftFallReady;
    private boolean rightFallReady;
    /**
     * Face punches since the last reset. punchPlayer increments it, the constructor and keyHeld
     * reset it to 0, and a value above 3 enables the knock-down check in pointerPressed.
     */
    public static int punchCount;
    private Point facebookButtonPos;
    private Point setupButtonPos;
    private Point whiteListButtonPos;
    private Point closeButtonPos;
    private Point listenButtonPos;
    long lastFeedTouchTime;
    /**
     * Epoch milliseconds of the last feeding, read from the stored "LastFeedingTime" value. When
     * nothing is stored it is 0, so currentTime minus it exceeds two hours at once and the kitchen
     * button blinks from the start.
     */
    long lastFeedingTime;
    private String lastFeedingTimeText;
    /**
     * Time of the last blink toggle; paint compares it against currentTime with a 500 ms step.
     */
    private long lastBlinkTime;
    /**
     * Blink phase of the kitchen button, toggled in paint while feeding is overdue.
     */
    private boolean kitchenButtonShown;
    /**
     * Set in update each tick; paint uses it for the overdue and blink tests.
     */
    private long currentTime;
    /**
     * Set each time the kitchen view opens.
     */
    public static long kitchenOpenTime;
    /**
     * Static flag set to true by the right-hand slap zones, the left kick zones, the left face
     * strip, the left side strip and the knock-down path; this class never sets it to false.
     */
    public static boolean flipped;
    /**
     * Held at 0 by paint while feeding is overdue.
     */
    public static int idleCounter;
    /**
     * Written only through setListening. While it is true, taps on the listen button are ignored.
     */
    private boolean dogListening;
    /**
     * Listen duration in milliseconds: the stored "dogListenTime" seconds times 1000, or 15000
     * when nothing is stored. For example, a stored "20" gives 20000. release sets it to 0.
     */
    public static int dogListenMillis;
    /**
     * The listen time in seconds, as SettingsScreen reads and saves it.
     */
    public static int listenTime;
    /**
     * Raw stored text of the listen time, kept static alongside dogListenMillis.
     */
    private static String dogListenTimeText;
    /**
     * Only assigned here in release, where it is set to 5000.
     */
    public static int idleLimit;
    /**
     * Set by the close button or by back in the room. The next update shows the quit dialog and
     * then clears it.
     */
    private boolean quitRequested;
    /**
     * Extra pixels added to button hit boxes so that taps just outside a bitmap edge still count.
     */
    private int touchPadding = 5;
    /**
     * Shown while loading. The end of loading sets it to null, and paint skips drawing it once it
     * is null.
     */
    private Bitmap loadingImage;
    /**
     * loadingPercent converted to pixels of screen width.
     */
    private int loadingProgress;
    /**
     * loadingProgress from the previous paint. The dark cover over the loading image starts this
     * many pixels in from its left edge.
     */
    private int loadingDrawn;
    /**
     * Percent the bar should reach; the loading code raises it step by step to 100.
     */
    private int loadingTarget;
    /**
     * Percent shown so far. Each loading paint moves it toward loadingTarget.
     */
    private int loadingPercent;

    /**
     * Sets up loading state, reads two stored values and loads seven sounds. An unparseable
     * "LastFeedingTime" leaves lastFeedingTime at 0. An unparseable "dogListenTime" leaves
     * dogListenMillis and listenTime at their previous static values. Within each try block, a
     * failure skips the rest of that block.
     */
    public GameData() {
        try {
            // Loaded first so that paint has the image to draw in the loading state.
            this.loadingImage = new Bitmap("/loadingScreen.png");
            GameMIDlet.instance.gameCanvas.reset();
            // Makes the first update call run the loading branch.
            currentState = Constants.STATE_LOADING;
            this.initialState = Constants.SCREEN_STATE_GAME;
            instance = this;
            this.loadingDrawn = 0;
            // Static, so it is reset for each new screen.
            punchCount = 0;
            this.lastBlinkTime = System.currentTimeMillis();
            try {
                this.lastFeedingTimeText = Storage.getValue("LastFeedingTime");
                if (this.lastFeedingTimeText != null) {
                    this.lastFeedingTime = Long.parseLong(this.lastFeedingTimeText);
                } else {
                    this.lastFeedingTime = 0L;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            try {
                GameData.dogListenTimeText = Storage.getValue("dogListenTime");
                if (GameData.dogListenTimeText != null) {
                    dogListenMillis = Integer.parseInt(GameData.dogListenTimeText) * 1000;
                } else {
                    dogListenMillis = 15000;
                }
                // Back to seconds, for example 15000 becomes 15.
                listenTime = dogListenMillis / 1000;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A fresh map is created before the sounds are registered in it. Error is caught as
            // well as Exception, so an audio load failure such as running out of memory does not
            // escape the constructor. A failure here skips the remaining sounds.
            SoundFx.player = new ObjectMap();
            SoundFx.loadSound(Constants.SOUND_FACE_PUNCH, 100, "/Audio/facepunch.wav", 1);
            SoundFx.loadSound(Constants.SOUND_FOOT_HURT, 100, "/Audio/foothurt.wav", 1);
            SoundFx.loadSound(Constants.SOUND_ANGRY, 100, "/Audio/angry.wav", 1);
            SoundFx.loadSound(Constants.SOUND_SLAP, 100, "/Audio/slap.wav", 1);
            SoundFx.loadSound(Constants.SOUND_BEFORE_FALLING, 100, "/Audio/before falling.wav", 1);
            SoundFx.loadSound(Constants.SOUND_BODY_FALLS, 100, "/Audio/BodyFalls.wav", 1);
            SoundFx.loadSound(Constants.SOUND_SWALLOW, 100, "/Audio/swallow.wav", 1);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Does all loading in a single call while in STATE_LOADING and switches to STATE_ROOM at its
     * end. In that same call and in every later call, it ticks the food, plays sounds tied to
     * animation frames and handles a pending quit.
     */
    @Override
    public final void update() {
        if (currentState == Constants.STATE_LOADING) {
            try {
                System.out.println("befor loading level");
                // Both values start at 5, so the bar begins at 5 percent.
                this.loadingTarget = this.loadingPercent = 5;
                // Resets the sprite cache and the list of animation paths that SpriteLoader works
                // from; release later clears and drops both.
                SpriteLoader.spriteCache = new ObjectMap();
                SpriteLoader.spriteNames = new String[]{"Player1/Stand/Stand", "Player1/SlapLeft/SlapLeft", "Player1/swallow/swallow/swallow", "Player1/MouthOpening/MouthOpening", "Player1/Chewing/Chewing", "Player1/MouthClosing/MouthClosing", "Player1/PunchFall01/PunchFall01", "Player1/FacePunch/FacePunch", "Player1/FootHurtLeft/FootHurtLeft", "Player1/getUp/GetUp", "Player1/StomatchPunch/stomatchPunch", "Player1/handAttack/HandAttack", "Player1/PointingToMouth/handUp/pointingToMouth", "Player1/listen/listen", "Player1/talking/talking", "Player1/PointingToMouth/PointingLoop/pointingLoop", "Player1/PointingToMouth/handDown/handDown"};
                SpriteLoader.facebookButton = new Bitmap("temp/Facebook_Button.png");
                SpriteLoader.setupButton = new Bitmap("temp/setup.png");
                SpriteLoader.whiteListButton = new Bitmap("temp/white_list.png");
                SpriteLoader.closeButton = new Bitmap("temp/close.png");
                SpriteLoader.loadRoomImages();
                PlatformUtils.sleep(100);
                this.loadingTarget = 40;
                this.foodManager = new FoodManager();
                PlatformUtils.sleep(100);
                this.loadingTarget = 40;
                this.backgroundPos = new Point(0, 0);
                this.kitchenBgPos = new Point(0, 0);
                PlatformUtils.sleep(100);
                GameMIDlet.instance.enableGestures();
                this.feedButtonPos = new Point();
                // Button positions are fractions of the screen size truncated to whole pixels. For
                // example, on a 240x320 screen this puts the button at x 196 (0.82*240=196.8) and
                // y 288.
                this.feedButtonPos.x = (int)(0.82f * GameManager.screenWidth);
                this.feedButtonPos.y = (int)(0.9f * GameManager.screenHeight);
                this.prevButtonPos = new Point();
                this.prevButtonPos.x = (int)(0.05f * GameManager.screenWidth);
                this.prevButtonPos.y = (int)(0.9f * GameManager.screenHeight);
                this.refreshButtonPos = new Point();
                this.refreshButtonPos.x = (int)(0.82f * GameManager.screenWidth);
                this.refreshButtonPos.y = (int)(0.9f * GameManager.screenHeight);
                this.setupButtonPos = new Point();
                this.setupButtonPos.x = (int)(0.6f * GameManager.screenWidth);
                this.setupButtonPos.y = (int)(0.9f * GameManager.screenHeight);
                this.whiteListButtonPos = new Point();
                this.whiteListButtonPos.x = (int)(0.3f * GameManager.screenWidth);
                this.whiteListButtonPos.y = (int)(0.9f * GameManager.screenHeight);
                this.listenButtonPos = new Point();
                this.listenButtonPos.x = (int)(0.05f * GameManager.screenWidth);
                this.listenButtonPos.y = (int)(0.9f * GameManager.screenHeight);
                this.facebookButtonPos = new Point();
                this.facebookButtonPos.x = (int)(0.05f * GameManager.screenWidth);
                this.facebookButtonPos.y = (int)(0.05f * GameManager.screenHeight);
                this.closeButtonPos = new Point();
                this.closeButtonPos.x = (int)(0.82f * GameManager.screenWidth);
                this.closeButtonPos.y = (int)(0.05f * GameManager.screenHeight);
                PlatformUtils.sleep(100);
                this.loadingTarget = 100;
                this.loadingImage = null;
                // Only reached when every step above succeeded. Any throwable leaves the state at
                // STATE_LOADING, so the next update repeats the whole sequence.
                currentState = Constants.STATE_ROOM;
                PlatformUtils.loadingFinished();
            }
            catch (Throwable th) {
                th.printStackTrace();
            }
        }
        try {
            this.foodManager.update();
            this.currentTime = System.currentTimeMillis();
            // The fall has two sounds: one at frame 6 of the punch-fall animation and one at frame
            // 10.
            if (FeedingScene.instance.animation.currentFrame == Constants.ANIM_PUNCH_FALL) {
                if (FeedingScene.instance.animation.frameIndex == 6) {
                    SoundFx.playSound(Constants.SOUND_BEFORE_FALLING);
                }
                if (FeedingScene.instance.animation.frameIndex == 10) {
                    SoundFx.playSound(Constants.SOUND_BODY_FALLS);
                }
            }
            if (FeedingScene.instance.animation.currentFrame == Constants.ANIM_STOMACH_PUNCH && FeedingScene.instance.animation.frameIndex == 1) {
                SoundFx.playSound(Constants.SOUND_FOOT_HURT);
            }
            // The dialog runs here rather than in the input handler. Confirming makes
            // AdScreen(102) the next screen. Cancelling calls returnToRoom, which reloads the room
            // images and sets STATE_ROOM.
            if (this.quitRequested) {
                if (PlatformUtils.showConfirmDialog("Talking Mylo", "Are you sure you want to quit?")) {
                    GameManager.nextScreen = new AdScreen(102);
                } else {
                    GameData.returnToRoom();
                }
                this.quitRequested = false;
            }
            // Ticked every update, after loading, in both views.
            CursorController.update();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws according to currentState. Room and loading are exclusive branches, and the kitchen
     * branch is tested separately after them. Exceptions are printed and the frame is abandoned.
     */
    @Override
    public final void paint(Graphics graphics) {
        try {
            if (currentState == Constants.STATE_ROOM) {
                Bitmap.drawBitmap(graphics, SpriteLoader.roomBackground, this.backgroundPos.x, this.backgroundPos.y);
                this.foodManager.paint(graphics);
                Bitmap.drawBitmap(graphics, SpriteLoader.listenButton, this.listenButtonPos.x, this.listenButtonPos.y);
                // after two hours without feeding the kitchen button blinks
                if (this.currentTime - this.lastFeedingTime > 7200000L) {
                    // While feeding is overdue, kitchenButtonShown flips every 500 ms and the
                    // button is drawn only while it is set, which makes it blink.
                    if (this.currentTime - this.lastBlinkTime > 500L) {
                        this.kitchenButtonShown = !this.kitchenButtonShown;
                        this.lastBlinkTime = System.currentTimeMillis();
                        // The feeding time is refreshed from storage only when FeedingScene
                        // reports a nonzero time different from the cached one. This is checked
                        // once per blink toggle, so a new feeding is picked up within about 500
                        // ms.
                        if (FeedingScene.lastFeedTime != 0L && FeedingScene.lastFeedTime != this.lastFeedingTime) {
                            this.lastFeedingTime = Long.parseLong(Storage.getValue("LastFeedingTime"));
                        }
                    }
                    // 7200000 ms is two hours; past that the idle counter is held at 0.
                    idleCounter = 0;
                } else {
                    // While feeding is not overdue, the button is drawn steadily.
                    Bitmap.drawBitmap(graphics, SpriteLoader.kitchenButton, this.feedButtonPos.x, this.feedButtonPos.y);
                }
                if (this.kitchenButtonShown) {
                    Bitmap.drawBitmap(graphics, SpriteLoader.kitchenButton, this.feedButtonPos.x, this.feedButtonPos.y);
                }
                // Drawn after the room content so that the buttons and cursor appear above it.
                this.drawButtons(graphics);
            } else if (currentState == Constants.STATE_LOADING) {
                // The step is 1 percent of the screen width, not 1 percent. On a 240-wide screen
                // it adds 2 per paint (2.4 truncated), and it can pass the target by up to one
                // step.
                if (this.loadingPercent < this.loadingTarget) {
                    this.loadingPercent += (int)(GameManager.screenWidth * 0.01);
                }
                // Percent to pixels, for example 50 percent of 240 gives 120.
                this.loadingProgress = (int)(GameManager.screenWidth * this.loadingPercent / 100.0f);
                Bitmap.fillRect(graphics, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 204, 255, 153);
                if (this.loadingImage != null) {
                    // Centres the image horizontally and places its centre at 70 percent of the
                    // screen height.
                    int imageX = (int)(GameManager.screenWidth * 0.5) - this.loadingImage.getWidth() / 2;
                    int imageY = (int)(GameManager.screenHeight * 0.7) - this.loadingImage.getHeight() / 2;
                    Bitmap.drawBitmap(graphics, this.loadingImage, imageX, imageY);
                    // Covers the image from loadingDrawn to its right edge with a solid rectangle,
                    // so the visible part grows with the previous paint's progress.
                    Bitmap.fillRect(graphics, imageX + this.loadingDrawn, imageY, this.loadingImage.getWidth() - this.loadingDrawn, this.loadingImage.getHeight(), 0, 0, 102);
                }
                // Saved after drawing, so the next paint uses this paint's progress.
                this.loadingDrawn = this.loadingProgress;
            }
            // A separate if rather than else-if. It is only reached in the kitchen state because
            // the branches above test the other two states.
            if (currentState == Constants.STATE_KITCHEN) {
                Bitmap.drawBitmap(graphics, SpriteLoader.kitchenBackground, this.kitchenBgPos.x, this.kitchenBgPos.y);
                this.foodManager.paint(graphics);
                Bitmap.drawBitmap(graphics, SpriteLoader.reverseButton, this.prevButtonPos.x, this.prevButtonPos.y);
                Bitmap.drawBitmap(graphics, SpriteLoader.refreshButton, this.refreshButtonPos.x, this.refreshButtonPos.y);
                this.drawButtons(graphics);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the room and kitchen views. The cursor is drawn last so that it sits on top of the
     * buttons.
     */
    private void drawButtons(Graphics graphics) {
        Bitmap.drawBitmap(graphics, SpriteLoader.facebookButton, this.facebookButtonPos.x, this.facebookButtonPos.y);
        Bitmap.drawBitmap(graphics, SpriteLoader.setupButton, this.setupButtonPos.x, this.setupButtonPos.y);
        Bitmap.drawBitmap(graphics, SpriteLoader.whiteListButton, this.whiteListButtonPos.x, this.whiteListButtonPos.y);
        Bitmap.drawBitmap(graphics, SpriteLoader.closeButton, this.closeButtonPos.x, this.closeButtonPos.y);
        CursorController.render(graphics);
    }

    /**
     * Always forwards the key to the cursor. Codes 103, 102 and 108 then act as a tap at the
     * cursor position, if the cursor has one.
     */
    @Override
    public final void keyPressed(int keyCode) {
        CursorController.onKeyPressed(keyCode);
        if ((keyCode == 103 || keyCode == 102 || keyCode == 108) && CursorController.cursorPosition != null) {
            this.pointerPressed(CursorController.cursorPosition.x, CursorController.cursorPosition.y);
        }
    }

    /**
     * The same three codes replay as a drag at the cursor position on release, which only affects
     * the kitchen.
     */
    @Override
    public final void keyReleased(int keyCode) {
        CursorController.onKeyReleased(keyCode);
        if ((keyCode == 103 || keyCode == 102 || keyCode == 108) && CursorController.cursorPosition != null) {
            this.pointerDragged(CursorController.cursorPosition.x, CursorController.cursorPosition.y);
        }
    }

    /**
     * Handles one tap in this order: room zones and buttons, kitchen zones and buttons, the four
     * corner buttons in any state, and finally the knock-down check. Every test uses exclusive
     * bounds on screen fractions truncated to pixels.
     */
    @Override
    public final void pointerPressed(int x, int y) {
        float f = (float)x / GameManager.screenWidth * 100.0f;
        float f2 = (float)y / GameManager.screenHeight * 100.0f;
        String string = "perX: " + f + " perY: " + f2;
        System.out.println(string);
        // Body zones are skipped while the listen animation plays; the listen and kitchen buttons
        // are still tested.
        if (currentState == Constants.STATE_ROOM) {
            if (FeedingScene.instance.animation.currentFrame != Constants.ANIM_LISTEN) {
                this.handleSideTouch(x, y);
                this.handleFaceTouch(x, y);
                // Touch devices get wider body zones than cursor devices. Every zone fires only
                // while animation.currentFrame is 0.
                if (GameMIDlet.instance.isTouchSupported()) {
                    // With touch, the left slap zone is x 29 to 42 percent and y 56 to 64 percent.
                    // On 240x320 that means x above 69 and below 100, and y above 179 and below
                    // 204.
                    if (x > (int)(0.29f * GameManager.screenWidth) && x < (int)(0.42f * GameManager.screenWidth) && y > (int)(0.56f * GameManager.screenHeight) && y < (int)(0.64f * GameManager.screenHeight) && FeedingScene.instance.animation.currentFrame == 0) {
                        GameData.slapPlayer();
                    } else if (x > (int)(0.55f * GameManager.screenWidth) && x < (int)(0.7f * GameManager.screenWidth) && y > (int)(0.56f * GameManager.screenHeight) && y < (int)(0.69f * GameManager.screenHeight) && FeedingScene.instance.animation.currentFrame == 0) {
                        GameData.slapPlayer();
                        flipped = true;
                    }
                } else if (x > (int)(0.37f * GameManager.screenWidth) && x < (int)(0.45f * GameManager.screenWidth) && y > (int)(0.56f * GameManager.screenHeight) && y < (int)(0.64f * GameManager.screenHeight) && FeedingScene.instance.animation.currentFrame == 0) {
                    GameData.slapPlayer();
                } else if (x > (int)(0.51f * GameManager.screenWidth) && x < (int)(0.65f * GameManager.screenWidth) && y > (int)(0.56f * GameManager.screenHeight) && y < (int)(0.69f * GameManager.screenHeight) && FeedingScene.instance.animation.currentFrame == 0) {
                    GameData.slapPlayer();
                    flipped = true;
                }
                // The slap, stomach and kick chains are each tested in turn with the same point.
                // Each test reads currentFrame again at that moment.
                if (GameMIDlet.instance.isTouchSupported()) {
                    if (x > (int)(0.42f * GameManager.screenWidth) && x < (int)(0.55f * GameManager.screenWidth) && y > (int)(0.55f * GameManager.screenHeight) && y < (int)(0.66f * GameManager.screenHeight) && FeedingScene.instance.animation.currentFrame == 0) {
                        FeedingScene.instance.animation.setFrame(Constants.ANIM_STOMACH_PUNCH, true, 1);
                    }
                } else if (x > (int)(0.45f * GameManager.screenWidth) && x < (int)(0.52f * GameManager.screenWidth) && y > (int)(0.55f * GameManager.screenHeight) && y < (int)(0.66f * GameManager.screenHeight) && FeedingScene.instance.animation.currentFrame == 0) {
                    FeedingScene.instance.animation.setFrame(Constants.ANIM_STOMACH_PUNCH, true, 1);
                }
                if (GameMIDlet.instance.isTouchSupported()) {
                    // The touch kick zones overlap at x 49 to 50 percent. There the first zone
                    // wins and sets flipped.
                    if (x > (int)(0.25f * GameManager.screenWidth) && x < (int)(0.5f * GameManager.screenWidth) && y > (int)(0.67f * GameManager.screenHeight) && y < (int)(0.89f * GameManager.screenHeight) && FeedingScene.instance.animation.currentFrame == 0) {
                        GameData.kickPlayer();
                        flipped = true;
                    } else if (x > (int)(0.49f * GameManager.screenWidth) && x < (int)(0.67f * GameManager.screenWidth) && y > (int)(0.67f * GameManager.screenHeight) && y < (int)(0.89f * GameManager.screenHeight) && FeedingScene.instance.animation.currentFrame == 0) {
                        GameData.kickPlayer();
                    }
                } else if (x > (int)(0.38f * GameManager.screenWidth) && x < (int)(0.49f * GameManager.screenWidth) && y > (int)(0.67f * GameManager.screenHeight) && y < (int)(0.89f * GameManager.screenHeight) && FeedingScene.instance.animation.currentFrame == 0) {
                    GameData.kickPlayer();
                    flipped = true;
                } else if (x > (int)(0.49f * GameManager.screenWidth) && x < (int)(0.58f * GameManager.screenWidth) && y > (int)(0.67f * GameManager.screenHeight) && y < (int)(0.89f * GameManager.screenHeight) && FeedingScene.instance.animation.currentFrame == 0) {
                    GameData.kickPlayer();
                }
            }
            // The listen button is the one hit box padded on all four sides. A new ListenThread is
            // started only when dogListening is false and neither the listen nor the talking
            // animation is current.
            if (x > this.listenButtonPos.x - this.touchPadding && x < this.listenButtonPos.x + SpriteLoader.listenButton.getWidth() + this.touchPadding && y > this.listenButtonPos.y - this.touchPadding && y < this.listenButtonPos.y + SpriteLoader.listenButton.getHeight() + this.touchPadding && !this.dogListening) {
                if (FeedingScene.instance.animation.currentFrame != Constants.ANIM_LISTEN && FeedingScene.instance.animation.currentFrame != Constants.ANIM_TALKING) {
                    try {
                        new ListenThread(this).start();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Opening the kitchen switches the state here, so the same tap then also runs through
            // the kitchen block below with the same coordinates.
            if (x > this.feedButtonPos.x && x < this.feedButtonPos.x + SpriteLoader.kitchenButton.getWidth() + this.touchPadding && y > this.feedButtonPos.y && y < this.feedButtonPos.y + SpriteLoader.kitchenButton.getHeight() + this.touchPadding) {
                System.out.println("kitchenViewButtonPressed");
                // Room images are unloaded before the kitchen set is created, so both sets are
                // never held at once. returnToRoom does the reverse in the same order.
                SpriteLoader.unloadRoomImages();
                currentState = Constants.STATE_KITCHEN;
                SpriteLoader.kitchenBackground = new Bitmap("bg_kitchen.png");
                SpriteLoader.kitchenTable = new Bitmap("temp/KitchenTable.png");
                SpriteLoader.bread = new Bitmap("temp/bread.png");
                SpriteLoader.biscuits = new Bitmap("temp/buistcuits.png");
                SpriteLoader.frenchFries = new Bitmap("temp/frenchfries.png");
                SpriteLoader.doughnut = new Bitmap("temp/doughnut.png");
                SpriteLoader.jelly = new Bitmap("temp/jelly.png");
                SpriteLoader.cake = new Bitmap("temp/cake.png");
                SpriteLoader.hotdog = new Bitmap("temp/hotdog.png");
                SpriteLoader.pizza = new Bitmap("temp/pizza.png");
                SpriteLoader.burger = new Bitmap("temp/burger.png");
                SpriteLoader.reverseButton = new Bitmap("temp/reverse.png");
                SpriteLoader.refreshButton = new Bitmap("temp/refreshh.png");
                // A new random food variant is drawn each time the kitchen opens.
                SpriteLoader.foodVariant = PlatformUtils.getRandomNumber(3);
                kitchenOpenTime = System.currentTimeMillis();
            }
        }
        // In the kitchen the food gets the tap first, then the side and face zones, and then the
        // back and refresh buttons.
        if (currentState == Constants.STATE_KITCHEN) {
            FoodManager.pointerPressed(x, y);
            this.handleSideTouch(x, y);
            this.handleFaceTouch(x, y);
            if (x > this.prevButtonPos.x && x < this.prevButtonPos.x + SpriteLoader.reverseButton.getWidth() + this.touchPadding && y > this.prevButtonPos.y && y < this.prevButtonPos.y + SpriteLoader.reverseButton.getHeight() + this.touchPadding) {
                GameData.returnToRoom();
            } else if (x > this.refreshButtonPos.x && x < this.refreshButtonPos.x + SpriteLoader.refreshButton.getWidth() + this.touchPadding && y > this.refreshButtonPos.y && y < this.refreshButtonPos.y + SpriteLoader.refreshButton.getHeight() + this.touchPadding) {
                // Refresh draws a new variant and clears the three static tray flags. The tray
                // list is rebuilt with one of each kind only when it holds fewer than 3 items;
                // with 3 or more the existing items stay.
                SpriteLoader.foodVariant = PlatformUtils.getRandomNumber(3);
                if (FoodTray.active) {
                    FoodTray.active = false;
                }
                if (DrinkTray.active) {
                    DrinkTray.active = false;
                }
                if (TreatTray.active) {
                    TreatTray.active = false;
                }
                if (FoodManager.instance.size() < 3) {
                    FoodManager.instance.clear();
                    FoodManager.instance.add(new FoodTray());
                    FoodManager.instance.add(new DrinkTray());
                    FoodManager.instance.add(new TreatTray());
                    String string2 = "Refresh food : " + FoodManager.instance.size();
                    System.out.println(string2);
                }
            }
        }
        // Tested in every state as one else-if chain, so at most one of these four buttons reacts
        // to a tap.
        if (x > this.facebookButtonPos.x && x < this.facebookButtonPos.x + SpriteLoader.facebookButton.getWidth() + this.touchPadding && y > this.facebookButtonPos.y && y < this.facebookButtonPos.y + SpriteLoader.facebookButton.getHeight() + this.touchPadding) {
            PlatformUtils.openUrl("");
        } else if (x > this.closeButtonPos.x && x < this.closeButtonPos.x + SpriteLoader.closeButton.getWidth() + this.touchPadding && y > this.closeButtonPos.y && y < this.closeButtonPos.y + SpriteLoader.closeButton.getHeight() + this.touchPadding) {
            // Only sets the flag; the dialog is shown on the next update.
            this.quitRequested = true;
        } else if (x > this.setupButtonPos.x && x < this.setupButtonPos.x + SpriteLoader.setupButton.getWidth() + this.touchPadding && y > this.setupButtonPos.y && y < this.setupButtonPos.y + SpriteLoader.setupButton.getHeight() + this.touchPadding) {
            ScreenManager.showScreen(Constants.SETUP_SCREEN);
        } else if (x > this.whiteListButtonPos.x && x < this.whiteListButtonPos.x + SpriteLoader.whiteListButton.getWidth() + this.touchPadding && y > this.whiteListButtonPos.y && y < this.whiteListButtonPos.y + SpriteLoader.whiteListButton.getHeight() + this.touchPadding) {
            PlatformUtils.openUrl("");
        }
        // after three face punches another one knocks the player down
        if (punchCount > 3) {
            // Uses the wide face zone in both input modes and acts only while the face-punch
            // animation is current. It starts the fall without a loop flag and records the time of
            // the touch.
            if (x > (int)(0.3f * GameManager.screenWidth) && x < (int)(0.7f * GameManager.screenWidth) && y > (int)(0.32f * GameManager.screenHeight) && y < (int)(0.54f * GameManager.screenHeight) && FeedingScene.instance.animation.currentFrame == Constants.ANIM_FACE_PUNCH) {
                FeedingScene.instance.animation.setFrame(Constants.ANIM_PUNCH_FALL, false, 1);
                this.lastFeedTouchTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Starts the hand-attack animation with the angry sound. It is used by the slap zones.
     */
    private static void slapPlayer() {
        FeedingScene.instance.animation.setFrame(Constants.ANIM_HAND_ATTACK, true, 1);
        SoundFx.playSound(Constants.SOUND_ANGRY);
    }

    /**
     * Starts the foot-hurt animation with the foot-hurt sound. It is used by the kick zones.
     */
    private static void kickPlayer() {
        FeedingScene.instance.animation.setFrame(Constants.ANIM_FOOT_HURT, true, 1);
        SoundFx.playSound(Constants.SOUND_FOOT_HURT);
    }

    /**
     * Ignored while any of the four eating animations plays, and from frame 6 of the punch fall
     * onward. With touch, a single wide zone punches. With a cursor, the centre strip (45 to 55
     * percent) punches and the narrower side strips run angerPlayer. The centre is tested first,
     * so it wins where it overlaps the left strip.
     */
    private void handleFaceTouch(int x, int y) {
        if (FeedingScene.instance.animation.currentFrame != Constants.ANIM_MOUTH_OPENING && FeedingScene.instance.animation.currentFrame != Constants.ANIM_CHEWING && FeedingScene.instance.animation.currentFrame != Constants.ANIM_MOUTH_CLOSING && FeedingScene.instance.animation.currentFrame != Constants.ANIM_SWALLOW) {
            if (FeedingScene.instance.animation.currentFrame == Constants.ANIM_PUNCH_FALL && FeedingScene.instance.animation.frameIndex >= 6) {
                return;
            }
            if (GameMIDlet.instance.isTouchSupported()) {
                if (x > (int)(0.3f * GameManager.screenWidth) && x < (int)(0.7f * GameManager.screenWidth) && y > (int)(0.32f * GameManager.screenHeight) && y < (int)(0.54f * GameManager.screenHeight)) {
                    GameData.punchPlayer();
                }
            } else if (x > (int)(0.45f * GameManager.screenWidth) && x < (int)(0.55f * GameManager.screenWidth) && y > (int)(0.32f * GameManager.screenHeight) && y < (int)(0.54f * GameManager.screenHeight)) {
                GameData.punchPlayer();
            } else if (x > (int)(0.38f * GameManager.screenWidth) && x < (int)(0.46f * GameManager.screenWidth) && y > (int)(0.29f * GameManager.screenHeight) && y < (int)(0.54f * GameManager.screenHeight)) {
                GameData.angerPlayer();
                flipped = true;
            } else if (x > (int)(0.55f * GameManager.screenWidth) && x < (int)(0.6f * GameManager.screenWidth) && y > (int)(0.29f * GameManager.screenHeight) && y < (int)(0.54f * GameManager.screenHeight)) {
                GameData.angerPlayer();
            }
        }
    }

    /**
     * Starts the slap animation with the slap sound. It is used by the cursor face strips and by
     * keyHeld.
     */
    private static void angerPlayer() {
        FeedingScene.instance.animation.setFrame(Constants.ANIM_SLAP, true, 1);
        SoundFx.playSound(Constants.SOUND_SLAP);
    }

    /**
     * punchCount counts these calls. Past 3, a touch in the face zone during this animation
     * triggers the punch fall.
     */
    private static void punchPlayer() {
        FeedingScene.instance.animation.setFrame(Constants.ANIM_FACE_PUNCH, true, 1);
        SoundFx.playSound(Constants.SOUND_FACE_PUNCH);
        ++punchCount;
    }

    /**
     * Both strips cover y 41 to 54 percent. The left strip is x 0 to 30 percent and the right is
     * 70 to 100 percent. On a 240x320 screen, y must be above 131 and below 172.
     */
    private void handleSideTouch(int x, int y) {
        // The left side needs animation.currentFrame to be 0, but the right side does not. Both only arm
        // a flag, which keyHeld consumes.
        if (x > 0 && x < (int)(0.3f * GameManager.screenWidth) && y > (int)(0.41f * GameManager.screenHeight) && y < (int)(0.54f * GameManager.screenHeight) && FeedingScene.instance.animation.currentFrame == 0) {
            this.leftFallReady = true;
            flipped = true;
        } else if (x < GameManager.screenWidth && x > (int)(0.7f * GameManager.screenWidth) && y > (int)(0.41f * GameManager.screenHeight) && y < (int)(0.54f * GameManager.screenHeight)) {
            this.rightFallReady = true;
        }
    }

    /**
     * The kitchen images are unloaded before the room set is loaded, matching the opposite order
     * used on the way in. It is static so that update and onBack can call it as well.
     */
    private static void returnToRoom() {
        SpriteLoader.unloadKitchenImages();
        SpriteLoader.loadRoomImages();
        currentState = Constants.STATE_ROOM;
    }

    /**
     * Dragging only matters in the kitchen, where FoodManager moves the touched item.
     */
    @Override
    public final void pointerDragged(int x, int y) {
        if (currentState == Constants.STATE_KITCHEN) {
            FoodManager.pointerDragged(x, y);
        }
    }

    /**
     * Forwarded to FoodManager in every state, unlike press and drag.
     */
    @Override
    public final void pointerReleased(int x, int y) {
        FoodManager.pointerReleased(x, y);
    }

    /**
     * In the kitchen, back returns to the room. In the room it raises the quit request. During
     * loading it does nothing.
     */
    @Override
    public final void onBack() {
        if (currentState == Constants.STATE_KITCHEN) {
            GameData.returnToRoom();
            return;
        }
        if (currentState == Constants.STATE_ROOM) {
            this.quitRequested = true;
        }
    }

    /**
     * This acts only outside the kitchen and on touch devices. Each armed side flag is used once,
     * and using it resets punchCount to 0.
     */
    @Override
    public final void keyHeld(int keyCode) {
        // Code 118 uses the right flag and 119 the left. The mouth-closing animation blocks both,
        // and a flag stays armed until one of these codes arrives while allowed.
        if (currentState != Constants.STATE_KITCHEN && GameMIDlet.instance.isTouchSupported()) {
            if (keyCode == 118 && this.rightFallReady && FeedingScene.instance.animation.currentFrame != Constants.ANIM_MOUTH_CLOSING) {
                GameData.angerPlayer();
                this.rightFallReady = false;
                punchCount = 0;
            } else if (keyCode == 119 && this.leftFallReady && FeedingScene.instance.animation.currentFrame != Constants.ANIM_MOUTH_CLOSING) {
                GameData.angerPlayer();
                this.leftFallReady = false;
                punchCount = 0;
            }
        }
    }

    /**
     * Drops this screen's positions and food manager and disables gestures. It then unloads both
     * image sets, clears the button bitmaps, sprite cache and names, releases the sounds and nulls
     * FeedingScene. update and paint must not run on this screen after this, because they read the
     * objects it nulls.
     */
    @Override
    public final void release() {
        this.foodManager = null;
        this.kitchenBgPos = null;
        this.prevButtonPos = null;
        this.refreshButtonPos = null;
        this.feedButtonPos = null;
        this.listenButtonPos = null;
        this.backgroundPos = null;
        instance = null;
        this.facebookButtonPos = null;
        this.setupButtonPos = null;
        this.whiteListButtonPos = null;
        this.closeButtonPos = null;
        GameMIDlet.instance.disableGestures();
        SpriteLoader.unloadKitchenImages();
        SpriteLoader.unloadRoomImages();
        SpriteLoader.facebookButton = null;
        SpriteLoader.setupButton = null;
        SpriteLoader.reverseButton = null;
        SpriteLoader.whiteListButton = null;
        SpriteLoader.closeButton = null;
        SpriteLoader.refreshButton = null;
        // The table is emptied before the cache reference is dropped.
        SpriteLoader.spriteCache.table.clear();
        SpriteLoader.spriteCache = null;
        SpriteLoader.spriteNames = null;
        SpriteLoader.unloadKitchenImages();
        SpriteLoader.unloadRoomImages();
        SoundFx.releaseAll();
        dogListenMillis = 0;
        idleLimit = 5000;
        // The animation and position are nulled before the FeedingScene instance itself.
        FeedingScene.instance.animation = null;
        FeedingScene.instance.position = null;
        FeedingScene.instance = null;
    }

    /**
     * Lets another class set the private dogListening flag. It returns the value passed in so that
     * the call can be used inline.
     */
    static boolean setListening(GameData gameData, boolean dogListening) {
        gameData.dogListening = dogListening;
        return dogListening;
    }

    /**
     * Loads the same seven sounds under the same ids as the constructor. A failure is printed and
     * skips the remaining sounds in the list.
     */
    static void preloadSounds(GameData gameData) {
        try {
            SoundFx.loadSound(Constants.SOUND_FACE_PUNCH, 100, "/Audio/facepunch.wav", 1);
            SoundFx.loadSound(Constants.SOUND_FOOT_HURT, 100, "/Audio/foothurt.wav", 1);
            SoundFx.loadSound(Constants.SOUND_ANGRY, 100, "/Audio/angry.wav", 1);
            SoundFx.loadSound(Constants.SOUND_SLAP, 100, "/Audio/slap.wav", 1);
            SoundFx.loadSound(Constants.SOUND_BEFORE_FALLING, 100, "/Audio/before falling.wav", 1);
            SoundFx.loadSound(Constants.SOUND_BODY_FALLS, 100, "/Audio/BodyFalls.wav", 1);
            SoundFx.loadSound(Constants.SOUND_SWALLOW, 100, "/Audio/swallow.wav", 1);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
