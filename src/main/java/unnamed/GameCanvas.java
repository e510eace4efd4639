/*
 * Runs the whole game on one full-screen canvas. A worker thread requests a repaint about every 50
 * ms, and each paint calls renderState, which runs the current numeric state's update and then
 * draws that state only if the update did not switch away. setState is the one place where states
 * change: it frees what the old state loaded, records it in prevState and prepares the new one.
 * Levels load on a background thread that steps loadStep while the loading state counts a visible
 * percentage; when both reach 100 the scene is entered and actors are activated from a pool of 80
 * slots kept in linked lists. Key and touch events only set held-key bits, which the state
 * handlers poll on the next frame.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import game.CMIDlet;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Almost everything is static so helpers can be called without the canvas object; the object
 * itself is kept in instance so touch handling can replay presses through keyPressed.
 */
public final class GameCanvas extends FullCanvas implements Runnable {
  public static boolean initialized = false;
  /**
   * Reset to zero by every setState; counts logo frames in state 0 and is the scroll counter for
   * the scrolling text of state 10.
   */
  public static int frameCounter;

  public static Resources resources;
  public static GameData dataStore;

  /**
   * Replaced at load stage 15 with the map of the scene being entered; the world, menu, status and
   * key-prompt painters dereference it without a null check.
   */
  public static TileMap mapData;
  /**
   * Shared wrapped-text buffer used in turn by the loading tip, the help and about pages, the
   * credits and the centred dialog; each user replaces or nulls it, so only one of them holds it
   * at a time.
   */
  public static String[] textLines;

  public static GameCanvas instance;

  /**
   * Global data, choices and text styles are loaded before the frame thread starts, and instance
   * is set just before it, so the first paint finds them ready.
   */
  public GameCanvas() {
    super();

    setFullScreenMode(true);

    dataStore = GameData.getInstance();
    resources = Resources.getInstance();
    GameData dataRef = dataStore;

    dataRef.loadGlobal();

    // state is still its default 0 here, so this first call runs clearLogo on the empty logo
    // fields and then loadLogo fills them.
    setState(0);

    Scripts.init();
    GameData dataRef2 = dataStore;

    dataRef2.loadChoices();
    dataStore.loadTextStyles();
    new QuestData();

    Equipment.load();
    // Music stays off until the player answers the sound prompt of state 22 or the sound menu of
    // state 21.
    Music.on = false;
    instance = this;
    Texts.load();
    new ar();
    new Thread(this).start();
  }

  /**
   * The first switch frees what the outgoing state loaded and the second prepares the incoming
   * one; the map redraw flag is raised on every change. Leaving state 2 for state 24 keeps the
   * title images, because paintKeyPrompt draws currentImage when prevState is 2.
   */
  public static final void setState(int next) {
    // Only one previous state is remembered, so handlers that return with setState(prevState) go
    // back a single step.
    prevState = state;
    frameCounter = 0;
    switch (prevState) {
      case 0:
        clearLogo();
        break;
      case 2:
        if (next != 24) {
          releaseResources();
        }
        break;
      case 3:
        releaseLoadingImages();
        break;
      case 7:
        closeMenu();
        break;
      case 10:
        clearList();
        break;
      case 14:
        closeQuestList();
        break;
      case 15:
        releaseChoice();
        break;
      case 16:
        resetLoadFlag();
        break;
      case 18:
        closeDialog();
        break;
      // Leaving state 24 rebuilds the images and then falls through to the garbage collection used
      // when leaving state 20.
      case 24:
        stopSound();
        // falls through
      case 20:
        runGc();
        break;
      default:
        break;
    }
    state = next;
    switch (next) {
      case 0:
        loadLogo();
        break;
      case 2:
        initGame();
        break;
      case 3:
        startLoading();
        break;
      case 4:
        resetAudio();
        break;
      case 7:
        initMenu();
        break;
      case 9:
        resetList();
        break;
      case 10:
        loadSecondList();
        break;
      case 14:
        initQuestList();
        break;
      case 15:
        initChoice();
        break;
      case 17:
        initMove();
        break;
      case 18:
        initDialog();
        break;
      // The sound menu (21) and the key state (24) both preselect the entry that matches the
      // current music setting.
      case 21:
      case 24:
        initSoundChoice();
        break;
      default:
        break;
    }
    TileMap.redraw = true;
  }

  private static void loadLogo() {
    logoImage1 = Tools.loadImage("logo_1");
    logoImage2 = Tools.loadImage("logo_2");
    logoImage3 = Tools.loadImage("logo_3");
    currentImage = logoImage1;
  }

  private static void clearLogo() {
    logoImage1 = null;
    logoImage2 = null;
    logoImage3 = null;
    currentImage = null;
  }

  /**
   * frameCounter is incremented before the tests, so image 1 shows for counts 1 to 19, image 2 for
   * 20 to 39 and image 3 for 40 to 59; a missing image hands its frames to the next one. At count
   * 60 the logo ends and ar.r chooses state 26 or the sound prompt 22.
   */
  private static void advanceLogo() {
    ++frameCounter;
    if ((frameCounter < 20) && (logoImage1 != null)) {
      currentImage = logoImage1;
      return;
    }
    if ((frameCounter < 40) && (logoImage2 != null)) {
      currentImage = logoImage2;
      return;
    }
    if ((frameCounter < 60) && (logoImage3 != null)) {
      currentImage = logoImage3;
      return;
    }
    if (ar.r == 1) {
      setState(26);
    } else {
      setState(22);
    }
  }

  /**
   * Clears to white and centres the current logo; anchor 3 is HCENTER|VCENTER at the middle of the
   * 240x320 screen.
   */
  private static void drawLogo(Graphics g) {
    clearScreen(g, 16777215);
    if (currentImage != null)
      g.drawImage(currentImage, 120, 160, 3);
  }

  /**
   * Prepares the title screen. The default menu entry is 1 when a save exists and 0 otherwise. The
   * title sprite is built only when spriteView is null, which releaseResources sets when the title
   * is left for any state other than 24.
   */
  private static void initGame() {
    SavedGame.load("", 1);
    ar.b();

    inPanel = false;
    hasSave = SavedGame.exists();

    scrollPos = 0;
    timerPaused = false;
    showTimer = false;

    bgTop = Tools.loadImage("");
    bgMiddle = Tools.loadImage("");
    bgLeftBorder = Tools.loadImage("");
    bgRightBorder = Tools.loadImage("");
    creditsImage = Tools.loadImage("");
    counterImage = Tools.loadImage("");

    menuIndex = hasSave ? 1 : 0;

    currentImage = Tools.loadImage("fengmian");
    barImage = Tools.loadImage("MMChar_bar");

    if (spriteView == null) {
      Animation.load("/bin/res.bin", new int[1], GameData.titleAnimations, GameData.titleImages);

      spriteView = new Sprite(GameData.titleAnimations[0]);
    }

    // The sprite restarts from action 0, frame 0, centred on the screen, on every visit to the
    // title.
    spriteView.setAction(0);
    Picture spriteRef = spriteView;

    spriteView.step = 0;
    spriteRef.ticks = 0;
    spriteView.x = 120;
    spriteView.y = 160;
    Animation.makeImages(GameData.titleImages);
  }

  /**
   * Called when state 2 is left for any state except 24; drops all title images and the sprite and
   * asks for garbage collection.
   */
  private static void releaseResources() {
    textLines = null;
    creditsActive = false;

    scrollPos = 0;

    bgTop = null;
    bgMiddle = null;
    bgLeftBorder = null;
    bgRightBorder = null;
    creditsImage = null;
    currentImage = null;
    barImage = null;
    spriteView = null;

    System.gc();
  }

  /**
   * Title-screen input with one handler per frame in priority order: info panel, credits, message
   * box, erase confirmation, option list, then the menu itself. While drawPhase is 1 no input is
   * read at all.
   */
  private static void tickState() {
    if (drawPhase == 1) {
      return;
    }

    if (inPanel) {
      ++scrollPos;
      updateInfoPanel();
      return;
    }
    if (creditsActive) {
      ++scrollPos;
      updateCredits();
      return;
    }
    // While the message box is up, any key only closes it and the menu is not processed that
    // frame.
    if (showMessage) {
      if (Keys.anyPressed()) {
        showMessage = false;
        return;
      }
    } else {
      if (deleteConfirm) {
        updateEraseSave();
        return;
      }
      if (inPauseMenu) {
        updateOptionList();
        return;
      }
      // A changed selection is stored and drawPhase set to 1, so drawMenuLabel skips the label for
      // that frame and clears the flag; confirming waits for a later frame.
      if (menuIndex != nextIndex(menuLabels, menuIndex)) {
        menuIndex = nextIndex(menuLabels, menuIndex);
        drawPhase = 1;

        return;
      }
      // scrollPos counts idle menu frames here; paintIntro uses scrollPos % 6 to swing the arrow
      // images.
      ++scrollPos;
      handleAction(menuIndex);
    }
  }

  /**
   * Draws the title in the same priority as tickState: credits over a black screen, info panel,
   * option list, else the backdrop, sprite, bars, arrows, label and the message or erase box on
   * top.
   */
  private static void paintIntro(Graphics g) {
    if ((creditsActive) && (creditsLength != 0)) {
      clearScreen(g, 0);
      paintCredits(g);
      return;
    }
    if (inPanel) {
      paintInfoPanel(g);
      return;
    }
    if (inPauseMenu) {
      g.drawImage(currentImage, 120, 160, 3);
      paintOptionList(g);
      return;
    }

    g.drawImage(currentImage, 120, 160, 3);

    if (spriteView != null) {
      int curState = spriteView.action;

      // When the title sprite in action 0 reports hasStatus(4), it is switched to action 1 and
      // keeps drawing from there.
      if ((curState == 0) && (spriteView.hasStatus(4))) {
        spriteView.setAction(1);
      }

      spriteView.draw(g);
      spriteView.tick();
    }

    // The bar image is drawn at the bottom-left (anchor 36 is BOTTOM|LEFT) and again mirrored
    // (transform 2) at the bottom-right (anchor 40), forming one symmetric bar.
    g.drawImage(barImage, 0, 305, 36);
    g.drawRegion(barImage, 0, 0, barImage.getWidth(), barImage.getHeight(), 2, 240, 305, 40);

    // The arrows move outward by scrollPos % 6 pixels: with scrollPos 9 the offset is 3, so the
    // right arrow sits at x 163 and its mirrored twin at 77.
    g.drawImage(counterImage, 160 + scrollPos % 6, 296, 36);
    g.drawRegion(counterImage, 0, 0, counterImage.getWidth(), counterImage.getHeight(), 2, 80 - scrollPos % 6, 296, 40);

    drawMenuLabel(g);
    Overlays.drawTitleBoxes(g);

    if (showMessage) {
      Tools.drawMessageBox(g, messageText, null, null, 13686171, 0);
    } else if (deleteConfirm)
      Tools.drawMessageBox(g, deleteText, "", "", 13686171, 0);
  }

  /**
   * Key mask 10 moves forward and mask 5 backward, wrapping at both ends, then keeps moving past
   * entries that are null or equal by reference to the empty literal. Example with 4 entries:
   * index 3 forward becomes 4 % 4 = 0; index 0 backward becomes (-1 + 4) % 4 = 3. With neither key
   * pressed the index is returned unchanged.
   */
  public static final int nextIndex(String[] items, int index) {
    if (Keys.wasPressed(10)) {
      index++;
      index %= items.length;

      int length = items.length;

      // The skip loop only ends on an entry that is non-null and not the empty literal, so the
      // array must contain at least one such entry.
      while (items[index] == "" || items[index] == null) {
        index++;
        index %= length;
      }

    } else if (Keys.wasPressed(5)) {
      index--;
      index += items.length;
      index %= items.length;

      int length = items.length;

      while (items[index] == "" || items[index] == null) {
        index--;
        index += length;
        index %= length;
      }

    }
    return index;
  }

  /**
   * Same wrap as nextIndex without skipping entries; count must be positive or the modulo throws
   * ArithmeticException. Example: count 3, index 0 backward gives (-1 + 3) % 3 = 2.
   */
  public static final int wrapIndex(int count, int index) {
    if (Keys.wasPressed(10)) {
      index++;
      index %= count;
    } else if (Keys.wasPressed(5)) {
      index--;
      index += count;
      index %= count;
    }

    return index;
  }

  /**
   * Only key mask 20480 triggers an action; the action number is the title menu index.
   */
  public static final void handleAction(int action) {
    if (Keys.wasPressed(20480)) {
      switch (action) {
        case 0:
          // Starting a new game needs the texts loaded; with a save present it first asks whether
          // to erase it, otherwise the credits scroll runs and updateCredits starts the new game
          // when it ends.
          if (!Texts.loaded())
            return;
          if (hasSave) {
            deleteConfirm = true;
            return;
          }
          scrollPos = 0;
          creditsActive = true;

          return;
        case 1:
          // The boolean result of the load decides between resuming the saved scene and showing
          // the message box.
          if (SavedGame.load("", 1)) {
            SavedGame.load("", 1);

            // levelMode 1 makes onLoadComplete restore the saved hero and the stored actor states.
            levelMode = 1;
            loadScene(sceneId);
            return;
          }
          showMessage = true;

          return;
        case 2:
          scrollPos = (-290 + TextStyles.lineHeight);
          inPanel = true;

          return;
        case 3:
          ar.a(ar.u_2, false);

          return;
        case 4:
          setState(21);

          return;
        case 5:
          setState(9);

          return;
        case 6:
          setState(10);

          return;
        case 7:
          setState(8);

          return;
        case 8:
          scrollPos = 0;
          inPauseMenu = true;
          break;
        default:
          break;
      }
    }
  }

  /**
   * Exit screen input (state 8): the option list takes all input while shown; confirm either opens
   * the option list or ends the MIDlet at once, and mask 8192 returns to the previous state.
   */
  private static void handleBack() {
    if (inPauseMenu) {
      updateOptionList();
      return;
    }

    if (Keys.wasPressed(20480)) {
      if (Texts.exitShowsOptions) {
        inPauseMenu = true;
      } else {
        inPauseMenu = false;

        ((MIDlet) CMIDlet.b).notifyDestroyed();
      }
      return;
    }
    if (Keys.wasPressed(8192))
      setState(prevState);
  }

  private static void paintExit(Graphics g) {
    clearScreen(g, 0);
    if (inPauseMenu) {
      paintOptionList(g);
      return;
    }

    Tools.drawText(g, "", 120, 160, 33, 14089984, -1);

    drawFrameBorders(g, 20);
    drawBottomText(g, "", "", 14089984, 0);
  }

  /**
   * Draws soft-key labels one line above the bottom, left-aligned at x 0 (anchor 20) and
   * right-aligned at x 240 (anchor 24); a null label is skipped. Both labels get leftColor and
   * rightColor as Tools.drawText's two colour arguments, so rightColor is not the right label's
   * colour.
   */
  public static final void drawBottomText(Graphics g, String left, String right, int leftColor, int rightColor) {
    g.setClip(0, 0, 240, 320);

    if (left != null)
      Tools.drawText(g, left, 0, 320 - TextStyles.lineHeight, 20, leftColor, rightColor);
    if (right != null)
      Tools.drawText(g, right, 240, 320 - TextStyles.lineHeight, 24, leftColor, rightColor);
  }

  /**
   * The clip is narrowed to the band for the fill and then restored to the full screen, so callers
   * keep drawing unclipped.
   */
  public static final void fillBand(Graphics g, int color, int y, int height) {
    g.setClip(0, y, 240, height);
    g.setColor(color);
    g.fillRect(0, y, 240, height);

    g.setClip(0, 0, 240, 320);
  }

  /**
   * Draws black bands of height h at the top and bottom, each edged by three grey lines facing the
   * middle. With h 20 the top band covers rows 0 to 19 with lines at 20, 21 and 22, and the bottom
   * band covers 300 to 319 with lines at 300, 299 and 298.
   */
  public static final void drawFrameBorders(Graphics g, int h) {
    fillBand(g, 0, 0, h);
    g.setColor(11387335);
    g.drawLine(0, h + 2, 240, h + 2);
    g.setColor(12897486);
    g.drawLine(0, h + 1, 240, h + 1);
    g.setColor(14279397);
    g.drawLine(0, h, 240, h);

    fillBand(g, 0, 320 - h, h);
    g.setColor(11387335);
    g.drawLine(0, 320 - h, 240, 320 - h);
    g.setColor(12897486);
    g.drawLine(0, 320 - h - 1, 240, 320 - h - 1);
    g.setColor(14279397);
    g.drawLine(0, 320 - h - 2, 240, 320 - h - 2);
  }

  /**
   * The loader thread calls runLoadStep until loadStage reaches 100; each call adds one, so it
   * makes 100 calls with real work at only a few stages. If a step throws, the trace is printed
   * and the thread ends, leaving loadStage below 100, so updateLoading keeps waiting.
   */
  private static void startLoader() {
    new Thread() {
      public final void run() {
        try {
          while (getLoadProgress() < 100)
            runLoadStep();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }
            .start();
  }

  /**
   * Prepares a camera pan (state 17) in 8.8 fixed point. Since + binds tighter than <<, curX is
   * (viewX + 120) << 8, the view centre; targetX and targetY must already be set in the same
   * units. moveSpeed 1280 is 5 pixels per frame, so a 100-pixel trip takes (100 << 8) / 1280 = 20
   * steps.
   */
  private static void initMove() {
    curX = (Camera.viewX + 120 << 8);
    curY = (Camera.viewY + 160 << 8);

    // A zero or negative speed is replaced by the default, which also keeps the division below
    // from dividing by zero.
    if (moveSpeed <= 0)
      moveSpeed = 1280;

    int angle = Tools.angleOf(targetX - curX, targetY - curY);

    stepX = Tools.xPart(moveSpeed, angle);
    stepY = Tools.yPart(moveSpeed, angle);

    int dist = Tools.distance(Math.abs(curX - targetX) >> 8, Math.abs(curY - targetY) >> 8);

    stepCount = ((dist << 8) / moveSpeed);
  }

  /**
   * Each frame moves the camera one step and runs the world update; when the steps are used up
   * control goes to the script runner, state 16.
   */
  private void stepMove() {
    if (stepCount == 0) {
      setState(16);
    } else {
      stepCount -= 1;
      curX += stepX;
      curY += stepY;
      Camera.centreOn(curX >> 8, curY >> 8);
      updateWorld();
    }
  }

  private void paintScene(Graphics g) {
    drawHud(g);
  }

  /**
   * Rebuilds the actor pool for the new map, computes each actor's block mask from its record box,
   * activates the player's actor first and settles the camera before the first map update.
   * Effects, script counters and keys are cleared so nothing carries over from the previous scene.
   */
  public static final void enterLevel() {
    resetActors();
    initActorLists();

    // actorSlot -1 marks a record as not active; updateSprites activates records later as they
    // come into view.
    for (int id = 0; id < GameData.actorCount; id++) {
      actorSlot[id] = -1;

      readActorBox(id, Actor.scratchBox);

      actorBlockMasks[id] = computeBlockMask(Actor.scratchBox);
    }

    Actor.aq_2 = 0;

    Camera.settled = false;
    Overlays.endEffects();
    activateActor(playerActorIndex, true);
    player.wake();
    Scripts.stepRan = false;
    player.aimCamera();
    Camera.moveToTarget(false);
    Scripts.acting = 0;
    Scripts.walking = 0;
    needRefresh = true;
    Overlays.hitFrames = 0;
    Overlays.flashFrames = 0;

    Keys.reset();

    // needRefresh was just set, so the whole visible map is rebuilt for the new camera position.
    mapData.update(Camera.viewX, Camera.viewY, needRefresh);

    System.gc();

    StatusScreen.hero = player;

    updateSprites();
  }

  /**
   * Finishes a load according to levelMode: 0 starts a new hero, 1 copies the saved hero and
   * position, 2 places the hero at the coordinates passed to startScene. Modes 1 and 2 reapply
   * stored actor values after the actors exist; then scene-wide fixes follow for all modes.
   */
  public static final void onLoadComplete() {
    switch (levelMode) {
      case 0:
        // For a new game the gameplay state is set before the level is entered, unlike modes 1 and
        // 2, which switch after restoring.
        setState(4);
        enterLevel();
        player.startNew();
        break;
      case 1:
        enterLevel();
        player.takeSaved(SavedGame.savedHero);

        player.posX = SavedGame.savedHero.posX;
        player.posY = SavedGame.savedHero.posY;
        player.aimCamera();
        Camera.moveToTarget(false);

        restoreState(sceneId);
        setState(4);
        break;
      case 2:
        enterLevel();
        // Reapplies the level already stored in attribute 37 before the hero is placed, faced
        // toward sceneArg and stood in action 0.
        player.setLevel(player.attributes[37], false);
        player.placeAt(sceneX, sceneY);
        player.face(player.directionOf(sceneArg));
        player.stand(0, -1, true);
        updateSprites();

        restoreState(sceneId);
        player.aimCamera();
        Camera.moveToTarget(false);
        // sceneFlag set by startScene resumes the script runner (state 16) instead of normal play
        // (state 4).
        if (sceneFlag) {
          setState(16);
        } else {
          setState(4);
        }
        break;
      default:
        break;
    }

    // Flags whose kind is 2 are cleared on every scene entry; flag 23 mirrors ar.t[1].
    for (int idx = 0; idx < Scripts.flags.length; idx++) {
      if (Scripts.flagKinds[idx] == 2)
        Scripts.flags[idx] = 0;
    }
    Keys.reset();
    Camera.moveToTarget(false);
    Scripts.flags[23] = (short) (ar.t[1] ? 1 : 0);

    // Scene 17 puts the hero in action 17 and hides the HUD; any other scene shows it again.
    if (sceneId == 17) {
      player.stand(17, -1, true);
      hideHud = true;
    } else {
      hideHud = false;
    }

    // worldShown is set to 2 before buildWorld; doors are marked only if it is still 2 afterwards.
    if (showWorld) {
      TileMap.worldShown = 2;
      mapData.buildWorld();

      if (TileMap.worldShown == 2)
        mapData.markDoors();
    }
  }

  /**
   * Picks a loading tip. The random value can run six places past the last tip; those extra values
   * map in pairs to tips 1, 4 and 7, giving them extra weight. With 10 tips, values 10 and 11 give
   * tip 1, 12 and 13 tip 4, 14 and 15 tip 7, and 0 to 9 give that tip directly.
   */
  private static void startLoading() {
    int tip;
    if ((tip = Tools.randomBetween(0, loadTips.length - 1 + 6)) > loadTips.length - 1) {
      switch (tip - loadTips.length) {
        case 0:
        case 1:
          tipIndex = 1;
          break;
        case 2:
        case 3:
          tipIndex = 4;
          break;
        case 4:
        case 5:
          tipIndex = 7;
          break;
        default:
          break;
      }
    } else {
      tipIndex = tip;
    }

    textLines = null;
    textLines = Tools.wrapText(loadTips[tipIndex], TextStyles.plainFont, 180);

    Music.stop();

    // HUD images are loaded only if missing, so later loads reuse them.
    loadImages();

    // Both counters restart before the loader thread starts, so the thread's loop and
    // updateLoading begin from zero.
    loadStage = 0;
    loadProgress = 0;

    if (loadingBar == null) {
      loadingBar = Tools.loadImage("loading_1");
      loadingBarBg = Tools.loadImage("");
    }

    startLoader();
  }

  private static void releaseLoadingImages() {
    textLines = null;
    loadingBar = null;
    loadingBarBg = null;

    Overlays.closeAll();
  }

  /**
   * The shown percentage climbs one per frame up to 100, so loading lasts at least 100 frames,
   * about 5 seconds, even when the loader finishes sooner. Completion needs both counters at 100;
   * the percentage is reset before onLoadComplete switches state.
   */
  private static void updateLoading() {
    loadProgress += 1;
    loadProgress = Math.min(100, loadProgress);

    if ((loadProgress >= 100) && (loadStage >= 100)) {
      loadProgress = 0;
      onLoadComplete();
    }
  }

  /**
   * The two mirrored backdrop halves meet around x 95 to 145, where three 12-pixel cells animate.
   * frame = loadProgress / 3 % 3; the current cell uses row 2 of the strip, the one before it row
   * 1 and the other row 0. At progress 10: 10 / 3 = 3, 3 % 3 = 0, so cell 0 is lit and cell 2
   * dimmed.
   */
  private static void drawLoading(Graphics g) {
    clearScreen(g, 0);

    g.drawImage(loadingBarBg, 145, 305, 36);
    g.drawRegion(loadingBarBg, 0, 0, loadingBarBg.getWidth(), loadingBarBg.getHeight(), 2, 95, 305, 40);

    int frame = loadProgress / 3 % 3;
    int prevFrame = frame - 1 < 0 ? 2 : frame - 1;

    for (int cell = 0; cell < 3; cell++) {
      byte row = 0;
      if (cell == frame) {
        row = 2;
      } else if (prevFrame == cell) {
        row = 1;
      }
      g.drawRegion(loadingBar, 12 * cell, row * 12, 12, 12, 2, 102 + cell * 12, 305, 36);
    }

    Tools.drawImageFontText(g, smallNumImage, new StringBuffer(String.valueOf(loadProgress)).toString(), 230, 320, 33, 16);

    g.setColor(10180602);
    g.drawString("", 120, 60, 33);

    Tools.drawLines(textLines, 120, 60 + TextStyles.lineHeight + 10, 4252415, -1, 33);
  }

  private static void paintLoading(Graphics g) {
    drawLoading(g);
  }

  /**
   * Opens the help pages wrapped to 220 pixels and starts on page 0.
   */
  public static final void resetList() {
    listPage = 0;

    textLines = null;
    textLines = Tools.wrapText(Texts.pages[0], TextStyles.plainFont, 220);
  }

  /**
   * Mask 8192 goes back, confirm calls ar.a only when listTitle and ar.v_2 are both set, mask 8
   * moves to the next page and mask 4 to the previous, without wrapping.
   */
  public static final void updateList() {
    if (Keys.wasPressed(8192)) {
      setState(prevState);
      return;
    }
    if (Keys.wasPressed(20480) && (listTitle != null) && (ar.v_2 != null)) {
      ar.a(ar.v_2, false);
      return;
    }
    if (Keys.wasPressed(8)) {
      if (listPage < listPages - 1) {
        listPage += 1;
        return;
      }
    } else if ((Keys.wasPressed(4)) && (listPage > 0))
      listPage -= 1;
  }

  public static final void drawHelp(Graphics g) {
    clearScreen(g, 0);
    drawListPage(g);

    drawBottomText(g, listTitle, TextStyles.softKeyLabels[1], 16764672, 0);
  }

  /**
   * Ten lines per page; the page count is (lines - 1) / 10 + 1, so 23 lines give 3 pages, and an
   * empty array still gives 1 because integer division truncates toward zero. An out-of-range page
   * is wrapped, for example page 3 of 3 becomes 0.
   */
  private static void drawListPage(Graphics g) {
    listPages = ((textLines.length - 1) / 10 + 1);

    if ((listPage >= listPages) || (listPage < 0)) {
      listPage = ((listPage + listPages) % listPages);
    }
    int first = listPage * 10;

    for (int line = 0; (line < 10) && (first + line < textLines.length); line++) {
      Tools.drawText(g, textLines[(first + line)], 120, 60 + (TextStyles.lineHeight + 3) * line, 33, 16764672, -1);
    }

    // The arrows appear only when an earlier or later page exists.
    if (listPage != 0) {
      Tools.drawText(g, "<<", 105, 295, 17, 16764672, -1);
    }
    if (listPage != listPages - 1)
      Tools.drawText(g, ">>", 135, 295, 17, 16764672, -1);
  }

  public static final void loadSecondList() {
    textLines = null;
    textLines = Tools.wrapText(Texts.about[0], TextStyles.plainFont, 220);
  }

  public static final void clearList() {
    textLines = null;
  }

  /**
   * frameCounter rises by 2 each frame and drawScrollText doubles it, so the text moves up 4
   * pixels per frame.
   */
  public static final void updateScroll() {
    frameCounter += 2;

    if (Keys.wasPressed(8192))
      setState(prevState);
  }

  /**
   * Text starts at the bottom edge (y 320) and rises. The reset test assumes 20 pixels per line:
   * 30 lines restart when frameCounter * 2 - 320 reaches 600, at frameCounter 460.
   */
  public static final void drawScrollText(Graphics g) {
    clearScreen(g, 0);
    if (textLines != null) {
      Tools.drawLines(textLines, 120, 320 - frameCounter * 2, 16764672, -1, 33);
    }
    if (frameCounter * 2 - 320 >= textLines.length * 20) {
      frameCounter = 0;
    }
    drawBottomText(g, "", TextStyles.softKeyLabels[1], 16764672, 0);
  }

  /**
   * Centres the in-game menu box vertically. With 4 items and lineHeight 15, each row is 20
   * pixels, so menuBoxY = (320 - 80 - 20) / 2 = 110 and the box is 90 high at x 60.
   */
  public static final void initMenu() {
    menuIndex = 0;
    Music.stop();

    menuBoxX = 60;

    menuBoxY = ((320 - mainMenuItems.length * (TextStyles.lineHeight + 5) - 20) / 2);

    Overlays.firstBox = Overlays.open(menuBoxX, menuBoxY, 120, mainMenuItems.length * (TextStyles.lineHeight + 5) + 10, 1, -1879048192, 3);
  }

  public static final void closeMenu() {
    Overlays.close(Overlays.firstBox);
  }

  /**
   * In the in-game menu, entry 0 resumes: back to states 4 or 16 if the menu came from there,
   * otherwise to state 4. Entry 1 opens the status screen on page 0 with 11 lines per page;
   * savedFrames is cleared after setState. Mask 8192 returns straight to play.
   */
  public static final void updateMenu() {
    menuIndex = nextIndex(mainMenuItems, menuIndex);
    if (Keys.wasPressed(20480)) {
      switch (menuIndex) {
        case 0:
          if ((prevState != 4) && (prevState != 16)) {
            setState(4);
          } else {
            setState(prevState);
          }

          break;
        case 1:
          StatusScreen.setPage((byte) 0);
          StatusScreen.setLinesPerPage(11);
          setState(20);
          StatusScreen.savedFrames = 0;
          Keys.reset();
          break;
        case 2:
          ar.a((byte) 3, false);
          break;
        case 3:
          ar.a((byte) 4, true);
          break;
        default:
          break;
      }
    } else if (Keys.wasPressed(8192))
      setState(4);
  }

  /**
   * Items are drawn only after the box has finished opening; an entry equal to the empty literal
   * keeps its row but draws nothing.
   */
  public static final void drawMenu(Graphics g) {
    drawHud(g);

    g.setClip(0, 0, 240, 320);

    if (!Overlays.allOpen) {
      return;
    }
    for (int item = 0; item < mainMenuItems.length; item++) {
      int color;
      if (menuIndex == item) {
        color = 65292;
      } else {
        color = 16764672;
      }
      if (mainMenuItems[item] != "") {
        Tools.drawText(g, mainMenuItems[item], 120, menuBoxY + 6 + (TextStyles.lineHeight + 5) * item, 17, color, 0);
      }
    }
  }

  /**
   * Any key returns to the title; keys are cleared first so the same press does not act on the
   * title screen.
   */
  private static void updateAnyKey() {
    if (Keys.anyPressed()) {
      Keys.reset();

      setState(2);
    }
  }

  private static void paintAnyKey(Graphics g) {
    clearScreen(g, 0);
    Tools.drawText(g, "", 120, 160, 33, 16764672, 9262607);
  }

  /**
   * Index 0 means music on and 1 means off, matching the choice made in updateSoundMenu.
   */
  private static void initSoundChoice() {
    if (Music.on) {
      menuIndex = 0;
      return;
    }

    menuIndex = 1;
  }

  /**
   * Choosing 0 turns music on and starts track 0, any other entry turns it off; both return to the
   * previous state, as does mask 8192.
   */
  private static void updateSoundMenu() {
    menuIndex = nextIndex(SoundMenu.entries, menuIndex);
    if (Keys.wasPressed(20480)) {
      if (menuIndex == 0) {
        Music.on = true;

        MusicPlayer.play(0);
      } else {
        Music.on = false;

        MusicPlayer.stop();
      }
      setState(prevState);
    } else if (Keys.wasPressed(8192))
      setState(prevState);
  }

  /**
   * All entries are drawn in the normal colour, then the selected one is drawn again in white with
   * its own outline colour.
   */
  private static void paintSoundMenu(Graphics g) {
    clearScreen(g, 0);

    for (int item = 0; item < SoundMenu.entries.length; item++) {
      Tools.drawText(g, SoundMenu.entries[item], 120, 106 + (TextStyles.lineHeight + 5) * item, 17, 16764672, -1);
    }
    Tools.drawText(g, SoundMenu.entries[menuIndex], 120, 106 + (TextStyles.lineHeight + 5) * menuIndex, 17, 16777215, 10441728);

    drawBottomText(g, "", "", 16764672, -1);
  }

  /**
   * First prompt after the logo: confirm turns music on, mask 8192 leaves it off, and both go to
   * the title. The images are dropped so the next visit reloads them.
   */
  private static void updateSoundConfirm() {
    if (Keys.wasPressed(20480)) {
      soundLabel = null;
      soundOn = null;
      soundOff = null;
      Music.on = true;

      MusicPlayer.play(0);
      setState(2);
    } else if (Keys.wasPressed(8192)) {
      soundLabel = null;
      soundOn = null;
      soundOff = null;
      Music.on = false;

      setState(2);
    }
  }

  /**
   * Images are loaded on the first paint that finds them missing.
   */
  private static void paintSoundConfirm(Graphics g) {
    clearScreen(g, 0);

    if (soundLabel == null) {
      soundLabel = Tools.loadImage("needSound");
      soundOn = Tools.loadImage("yes");
      soundOff = Tools.loadImage("");
    }
    g.drawImage(soundLabel, 120, 130, 3);
    g.drawImage(soundOn, 0, 320, 36);
    g.drawImage(soundOff, 240, 320, 40);
  }

  /**
   * Runs on entering state 4: clears Hero.attacking and rebuilds the shared animation images.
   */
  private static void resetAudio() {
    Hero.attacking = false;
    Animation.makeImages(GameData.images);
  }

  /**
   * hadSection is read before updateWorld, so a section that starts this frame cannot be skipped
   * until the next one. While the hero stands and has attribute 0 above zero, only the skip check
   * runs. Otherwise ar.l[2] picks between reviving through ar.a and ending the level in state 23.
   */
  private static void updateMain() {
    boolean hadSection = sectionIndex >= 0;
    updateWorld();

    if (!player.fallen && player.attributes[0] > 0) {
      checkSectionExit(hadSection);
      return;
    }
    if (ar.l[2]) {
      player.stand(0, -1, true);
      ar.a((byte) 2, false);
      return;
    }
    releaseLevel(true);
    setState(23);
    Keys.reset();
  }

  private static void updateMainTick() {
    updateMain();
  }

  /**
   * Soft-key and hint images are drawn only when the HUD is shown; each side image is optional.
   */
  private static void paintMain(Graphics g) {
    drawHud(g);
    if (!hideHud) {
      g.drawImage(hintImage, 120, 320, 33);
      if (leftSoftImage != null)
        g.drawImage(leftSoftImage, 0, 320, 36);
      if (rightSoftImage != null)
        g.drawImage(rightSoftImage, 240, 320, 40);
    }
  }

  /**
   * Splits the time into hours, minutes and seconds, each followed by its own suffix literal; a
   * unit is left out when it is zero. 3725000 ms gives 3725 s: hours 1, then 125 s gives minutes
   * 2, then seconds 5. 3605 s gives hours 1, no minutes, seconds 5.
   */
  private static String formatTime(long millis) {
    String text = "";
    long seconds = millis / 1000L;
    if (seconds / 3600L > 0L) {
      text = new StringBuffer(String.valueOf(text)).append(seconds / 3600L).append("").toString();
      seconds %= 3600L;
    }
    if (seconds / 60L > 0L) {
      text = new StringBuffer(String.valueOf(text)).append(seconds / 60L).append("").toString();
      seconds %= 60L;
    }

    return new StringBuffer(String.valueOf(text)).append(seconds).append("").toString();
  }

  /**
   * Draws a game frame in layer order: map and actors, overlays, upper layer, top overlays. While
   * showTimer is set, scrollPos holds the milliseconds left and drops 50 per frame, matching the
   * frame time; once it goes below zero the timer stops and state 23 follows.
   */
  public static final void drawHud(Graphics g) {
    clearScreen(g, 0);
    Overlays.step();
    drawWorld(g);
    Overlays.drawOverActors(g);
    UpperLayer.draw(g);
    Overlays.drawOnTop(g);
    if (showTimer) {
      g.setClip(0, 0, 240, 320);
      g.setColor(16777215);
      g.drawString(formatTime((long) scrollPos), 235, 10, 24);
      if (!timerPaused) {
        scrollPos -= 50;
      }
      if (scrollPos < 0) {
        showTimer = false;
        setState(23);
      }
    }
  }

  /**
   * State 19 plays a section: actors update, the section advances and the map follows the camera,
   * without the camera choice that updateWorld makes.
   */
  private void updateResume() {
    updateSprites();
    advanceSection();
    mapData.update(Camera.viewX, Camera.viewY, needRefresh);
    needRefresh = false;
  }

  private void paintResume(Graphics g) {
    drawHud(g);
  }

  /**
   * Sets up a question (state 18). The question box sits at the bottom; the option box is centred
   * with height max(3 * font height + 8, 64), so a 16-pixel font gives 64 and boxY 128. Rectangle
   * arrays keep x, y, width, height in indices 1 to 4 and leave index 0 unused. currentGraphics
   * must have been set by an earlier paint.
   */
  private static void initDialog() {
    questionText = GameData.questions[textChoiceId];
    questionSigns = GameData.questionSigns[textChoiceId];
    optionLines = GameData.options[textChoiceId];

    textStart = 0;
    textEnd = questionText.length();

    // Three options are visible when there are at least three, otherwise two.
    if (optionLines.length >= 3)
      setPageRange((byte) 3, (byte) optionLines.length);
    else {
      setPageRange((byte) 2, (byte) optionLines.length);
    }

    Overlays.firstBox = Overlays.open(4, 236, 232, 80, 6, Overlays.textBoxColor, 3);

    int[] rect = new int[5];
    rect[1] = 4;
    rect[2] = 236;
    rect[3] = 232;
    rect[4] = 80;
    textRect = rect;

    int boxH = Math.max(currentGraphics.getFont().getHeight() * 3 + 8, 64);

    int boxY = 160 - boxH / 2;
    Overlays.secondBox = Overlays.open(20, boxY, 200, boxH, 6, Overlays.textBoxColor, 3);

    int[] rect1 = new int[5];
    rect1[1] = 20;
    rect1[2] = boxY;
    rect1[3] = 200;
    rect1[4] = boxH;
    optionRect = rect1;

    Keys.reset();
  }

  private static void closeDialog() {
    Keys.reset();
    Overlays.closeAtOnce(Overlays.firstBox);
    Overlays.closeAtOnce(Overlays.secondBox);
  }

  private static void setPageRange(byte visible, byte count) {
    visibleOptions = visible;
    optionCount = count;
    optionIndex = 0;
    firstOption = 0;
  }

  /**
   * Masks 1 and 2 move the highlight and slide the visible window, wrapping at both ends; with 5
   * options and 3 visible, moving down from index 2 to 3 moves firstOption to 1. Mask 8 shows the
   * next page of the question, or restarts it once the end was shown. Mask 16384 stores the chosen
   * index in GameData.answers and returns to the script runner.
   */
  private static void updateDialog() {
    updateActors();
    if (!Overlays.allOpen) {
      return;
    }
    if (Keys.wasPressed(1)) {
      optionIndex--;
      if ((optionIndex < optionCount - visibleOptions) && (firstOption >= optionCount - visibleOptions)) {
        firstOption--;
      }
      if (optionIndex == -1) {
        optionIndex = optionLines.length - 1;
        firstOption = (byte) (optionCount - visibleOptions);
      }
      Keys.reset();
    } else if (Keys.wasPressed(2)) {
      optionIndex++;
      if ((optionIndex >= visibleOptions) && (optionIndex <= optionCount) && (firstOption + visibleOptions < optionCount)) {
        firstOption++;
      }
      if (optionIndex == optionLines.length) {
        optionIndex = 0;
        firstOption = 0;
      }
      Keys.reset();
    }
    if (Keys.wasPressed(8)) {
      if (textEnd == questionText.length()) {
        textStart = 0;
        textEnd = questionText.length();
      } else {
        textStart = textEnd;
        textEnd = questionText.length();
      }
      Keys.reset();
    }
    if ((!Keys.wasPressed(16384)) || (optionIndex == -1))
      return;
    GameData.answers[textChoiceId] = optionIndex;
    setState(16);
    Keys.reset();
  }

  private static void paintDialog(Graphics g) {
    drawHud(g);
    if (!Overlays.allOpen) {
      return;
    }
    drawQuestionText(g, questionText, questionSigns, 4, textRect, 65535);
    drawDialogOptions(g, optionRect, 16777215, 0);
  }

  /**
   * Draws the window of rows firstOption to firstOption + visibleOptions - 1, one line height
   * apart; the selected row uses colour 65535.
   */
  private static void drawDialogOptions(Graphics g, int[] rect, int color, int outline) {
    int x = rect[1];
    int y = rect[2] + 3;
    int w = rect[3];
    short lineH = TextStyles.lineHeight;

    for (int row = firstOption; row < visibleOptions + firstOption; row++) {
      if (optionIndex == row) {
        Tools.drawTextInRow(g, optionLines[row], x, y + lineH * (row - firstOption), w, TextStyles.lineHeight, 65535, outline);
      } else
        Tools.drawTextInRow(g, optionLines[row], x, y + lineH * (row - firstOption), w, TextStyles.lineHeight, color, outline);
    }
  }

  /**
   * Zero means not measured yet; ww fills and caches it.
   */
  public static int _ww = 0;

  public static Hero player;
  public static int state;
  public static int prevState;
  /**
   * Set at the start of every full paint; initDialog reads its font height.
   */
  public static Graphics currentGraphics;
  public static DirectGraphics directGraphics;

  // Width of a sample word, used to break lines before a space near the right edge.
  public static int ww() {
    if (_ww == 0)
      _ww = TextStyles.plainFont.stringWidth("nhung");
    return _ww;
  }

  /**
   * Draws the question one character at a time. signs holds triples of (position, kind, argument):
   * kind 0 forces a line break, 2 switches colour and font to style argument, 3 returns to style
   * 0, 1 does nothing here. A line wraps when the character would pass the right edge, or when a
   * space passes the right edge minus ww(), so words are not started right at the edge.
   */
  private static void drawQuestionText(Graphics g, String text, short[] signs, int maxLines, int[] rec, int color) {
    // White is replaced by black as the outline colour; a negative colour draws no outline.
    if (color == 16777215) {
      color = 0;
    }
    int x = rec[1];
    int y = rec[2] + 3;
    int lines = 0;

    g.setColor(dialogColor);
    g.setFont(TextStyles.plainFont);

    int right = rec[1] + rec[3];
    int rightLimit = right - ww();

    for (int pos = textStart; pos < textEnd; pos++) {
      boolean forceBreak = false;

      int k = 0;
      for (int n = 0; n < signs.length / 3; n++) {
        if (pos == signs[(k + 0)]) {
          switch (signs[(k + 1)]) {
            case 0:
              forceBreak = true;

              break;
            case 1:
              break;
            case 2:
              int typeCode = signs[(k + 2)];

              g.setColor(getTextColor(typeCode));
              g.setFont(getTextFont(typeCode));
              break;
            case 3:
              g.setColor(getTextColor(0));
              g.setFont(getTextFont(0));

              break;
            default:
              System.out.println("matchDialogSign():no match the dialog text sign = " + signs[(n + 1)]);
          }

          break;
        }

        k += 3;
      }

      char ch = text.charAt(pos);

      int charWidth = g.getFont().charWidth(ch);

      int newX = x + charWidth;

      // The break counter counts lines after the first, so with maxLines 4 the fourth break stops
      // the page after four lines.
      if ((forceBreak) || (newX > right) || ((ch == ' ') && (newX > rightLimit))) {
        ++lines;
        x = rec[1];

        // A space that causes the wrap is not carried to the new line, so the next line starts at
        // the margin.
        if (ch == ' ') {
          newX = x;
        } else {
          newX = x + charWidth;
        }
        y += TextStyles.lineHeight;
        // textEnd is cut to the current position, so continue fails the loop test and ends the
        // page; the next page starts here.
        if (lines >= maxLines) {
          textEnd = pos;
          continue;
        }
      }

      // The style colour is saved before the outline is drawn in the outline colour and then
      // restored for the character itself.
      savedColor = g.getColor();

      if (color >= 0) {
        g.setColor(color);
        if (ch != ' ') {
          g.drawChar(ch, x + 1, y, 20);
          g.drawChar(ch, x - 1, y, 20);
          g.drawChar(ch, x, y + 1, 20);
          g.drawChar(ch, x, y - 1, 20);
        }
      }

      g.setColor(savedColor);
      if (ch != ' ')
        g.drawChar(ch, x, y, 20);
      x = newX;
      // Reaching the last character marks the whole text as shown, which updateDialog's mask 8
      // check reads.
      if (pos == text.length() - 1)
        textEnd = text.length();
    }
  }

  /**
   * Creates the speaker portrait once per choice, only when a panel is requested and a portrait
   * animation exists; textStyle 1 uses a different fill character.
   */
  public static final void openPanel(int panel) {
    if ((panel == -1) || (GameData.portraitAnimation < 0))
      return;
    short id = GameData.portraitAnimation;

    char fill = ' ';
    if (textStyle == 1) {
      fill = '\u00d0';
    }

    if (textPanel == null)
      textPanel = new Sprite(GameData.animations[id], fill, 247, panel);
  }

  /**
   * Sets up a speech box (state 15) for the speaker, text and markup picked by panelId and
   * selectedIndex. Types 0, 2 and 3 use a 232x64 box at the bottom; type 1 a 224x80 box at y 120,
   * with its text rectangle starting at y 115.
   */
  private static void initChoice() {
    selectorActor = Scripts.speaker(panelId);

    dialogText = Scripts.texts[selectedIndex];
    dialogSigns = Scripts.textSigns[selectedIndex];

    openPanel(panelAnimation);

    textStart = 0;
    textEnd = dialogText.length();
    dialogColor = 16777215;

    switch (panelType) {
      case 0:
      case 2:
      case 3: {
        Overlays.firstBox = Overlays.open(4, 248, 232, 64, 6, Overlays.textBoxColor, 3);

        int[] rect = new int[5];
        rect[1] = 4;
        rect[2] = 248;
        rect[3] = 232;
        rect[4] = 64;
        textRect = rect;

        return;
      }
      case 1: {
        Overlays.firstBox = Overlays.open(8, 120, 224, 80, 6, Overlays.textBoxColor, 3);

        int[] rect2 = new int[5];
        rect2[1] = 8;
        rect2[2] = 115;
        rect2[3] = 224;
        rect2[4] = 80;
        textRect = rect2;
        break;
      }
      default:
        break;
    }
  }

  /**
   * Frees the portrait sprite so the next choice builds a new one in openPanel.
   */
  private static void releaseChoice() {
    if (selectorActor != null)
      selectorActor = null;
    dialogText = null;
    dialogSigns = null;
    textRect = null;

    if (textPanel != null) {
      textPanel.free();
      textPanel = null;
    }
  }

  /**
   * The next slot is read before update, because an actor that deactivates itself rewrites its
   * actorNext entry to point into the free list.
   */
  public static final void updateActors() {
    int slot = activeHead;

    while (slot >= 0) {
      drawCursor = actorNext[slot];

      Actor actor = actors[slot];

      actor.update();

      slot = drawCursor;
    }
  }

  /**
   * Type 2 boxes advance on their own: after 19 frames without a confirm, bit 16384 is added to
   * the held keys as if pressed. On confirm the box closes and scripts resume if the text end was
   * shown; otherwise the next page starts with the colour the last page ended on.
   */
  private static void updateChoice() {
    updateActors();
    if (!Overlays.allOpen) {
      return;
    }
    switch (panelType) {
      case 2:
        if (Keys.wasPressed(16384)) {
          blinkCounter = 0;
        } else {
          blinkCounter += 1;

          if (blinkCounter > 18) {
            blinkCounter = 0;

            Keys.heldBits |= 16384;
          }
        }
        break;
      default:
        break;
    }

    if (Keys.wasPressed(16384)) {
      if (textEnd == dialogText.length()) {
        Overlays.close(Overlays.firstBox);
        setState(16);
      } else {
        textStart = textEnd;
        textEnd = dialogText.length();
        dialogColor = savedColor;
      }
      Keys.reset();
    }
  }

  /**
   * Type 2 draws no text; type 1 draws two lines without a portrait; types 0 and 3 draw the
   * portrait and three lines. When textStyle is not 0 the portrait is flipped to facing -1 and a
   * "more" icon bobs between y 309 and 311.
   */
  private static void paintChoice(Graphics g) {
    drawHud(g);
    switch (panelType) {
      case 2:
        return;
      case 1:
        if (Overlays.allOpen) {
          drawTextBox(g, 2, -1, textRect, 16777215);
        }
        break;
      case 0:
      case 3:
        if (textStyle == 0) {
          if (!Overlays.allOpen)
            break;
          if (textPanel != null)
            drawPanel(g, textPanel);
          drawTextBox(g, 3, -1, textRect, 10441728);
          return;
        }

        if (!Overlays.allOpen) {
          break;
        }
        if (textPanel != null) {
          textPanel.facing = -1;
          drawPanel(g, textPanel);
        }
        drawTextBox(g, 3, -1, textRect, 10441728);

        g.drawImage(moreIcon, 236, 312 - Tools.randomBetween(1, 3), 40);
        return;
      default:
        break;
    }
  }

  /**
   * Same character renderer as drawQuestionText but for the speech fields, with 4 pixels of
   * padding and an optional red bar behind line highlight; a highlight of 0 or less draws no bar.
   * Sign kind 1 colours the text with style 3 and plays action argument - 1 on the speaker.
   * savedColor is left at the last colour used, which updateChoice carries into the next page.
   */
  public static final void drawTextBox(Graphics g, int maxLines, int highlight, int[] rect, int color) {
    if (color == 16777215) {
      color = 0;
    }
    int x = rect[1] + 4;
    int y = rect[2] + 4;
    int lines = 0;

    if (highlight > 0) {
      g.setColor(16711680);
      g.fillRect(x, y + highlight * TextStyles.lineHeight, rect[3], TextStyles.lineHeight);
    }

    g.setColor(dialogColor);
    g.setFont(TextStyles.plainFont);

    int right = rect[1] + rect[3];
    int rightLimit = right - ww();

    for (int pos = textStart; pos < textEnd; pos++) {
      boolean forceBreak = false;

      int k = 0;
      for (int n = 0; n < dialogSigns.length / 3; n++) {
        if (pos == dialogSigns[(k + 0)]) {
          switch (dialogSigns[(k + 1)]) {
            case 0:
              forceBreak = true;

              break;
            case 1:
              g.setColor(getTextColor(3));

              if (selectorActor != null)
                selectorActor.showAction(dialogSigns[(k + 2)] - 1);
              break;
            case 2:
              int typeCode = dialogSigns[(k + 2)];

              g.setColor(getTextColor(typeCode));
              g.setFont(getTextFont(typeCode));
              break;
            case 3:
              g.setColor(getTextColor(0));
              g.setFont(getTextFont(0));

              break;
            default:
              System.out.println("matchDialogSign():no match the dialog text sign = " + dialogSigns[(n + 1)]);
          }

          break;
        }

        k += 3;
      }

      char ch = dialogText.charAt(pos);

      int charWidth = g.getFont().charWidth(ch);

      int newX = x + charWidth;

      if ((forceBreak) || (newX > right) || ((ch == ' ') && (newX > rightLimit))) {
        ++lines;
        x = (rect[1] + 4);

        if (ch == ' ') {
          newX = x;
        } else {
          newX = x + charWidth;
        }
        y += TextStyles.lineHeight;
        if (lines >= maxLines) {
          textEnd = pos;
          continue;
        }
      }

      savedColor = g.getColor();

      if (color >= 0) {
        g.setColor(color);
        if (ch != ' ') {
          g.drawChar(ch, x + 1, y, 20);
          g.drawChar(ch, x - 1, y, 20);
          g.drawChar(ch, x, y + 1, 20);
          g.drawChar(ch, x, y - 1, 20);
        }
      }

      g.setColor(savedColor);
      if (ch != ' ')
        g.drawChar(ch, x, y, 20);
      x = newX;
      if (pos == dialogText.length() - 1) {
        textEnd = dialogText.length();
      }
    }
    savedColor = g.getColor();
  }

  /**
   * Column 1 of the style row picks the font: 0 plain, 1 bold, 2 small, anything else plain.
   */
  public static final Font getTextFont(int style) {
    short index = GameData.textStyles[style][1];
    switch (index) {
      case 0:
        return TextStyles.plainFont;
      case 1:
        return TextStyles.boldFont;
      case 2:
        return TextStyles.smallFont;
    }
    return TextStyles.plainFont;
  }

  /**
   * Column 0 of the style row picks the colour; 0 means white, any other value indexes
   * TextStyles.colors.
   */
  public static final int getTextColor(int style) {
    short index = GameData.textStyles[style][0];
    switch (index) {
      case 0:
        return 16777215;
    }

    return TextStyles.colors[index];
  }

  /**
   * Style 0 has a fixed 20-pixel spacing; other styles read TextStyles.lineSpacing.
   */
  public static final int getLineSpacing(int style) {
    switch (style) {
      case 0:
        return 20;
    }

    return TextStyles.lineSpacing[style];
  }

  /**
   * Advances the panel before drawing it and reports hasStatus(4) afterwards; a null panel returns
   * false.
   */
  public static final boolean drawPanelAndCheck(Graphics g, Sprite panel) {
    if (panel == null) {
      return false;
    }
    panel.tick();

    panel.draw(g, null);

    return panel.hasStatus(4);
  }

  /**
   * The shared images are rebuilt before the null check, so this happens even without a panel; the
   * panel draws first and advances after.
   */
  public static final void drawPanel(Graphics g, Sprite panel) {
    Animation.makeImages(GameData.images);
    if (panel == null) {
      return;
    }
    panel.draw(g);
    panel.tick();
  }

  private static void resetLoadFlag() {
    Scripts.stepRan = false;
    Keys.reset();
  }

  private static void tickLoader() {
    Scripts.run();
  }

  private static void paintBlank(Graphics g) {
    drawHud(g);
  }

  /**
   * Priority: the pause screen, then the busy or paused notice, where any key stops the frame loop
   * and calls ar.a(ar.u_2), then the normal frame. A type 2 dialog makes checkDialogTick return
   * true, so only the dialog is drawn and the game state is not run; a type 1 dialog lets the
   * state run and is drawn on top only in state 4.
   */
  public final void paint(Graphics g) {
    if (pauseScreen) {
      g.setColor(38, 35, 37);
      g.fillRect(0, 0, 240, 320);

      if (pauseImage == null)
        pauseImage = Tools.loadImage("pause");
      if (pauseImage != null) {
        g.drawImage(pauseImage, 120, 160, 3);
      }
      g.setColor(16777215);
      g.drawString("", 237, 317, 40);
      return;
    }

    if ((busy) || (paused)) {
      clearScreen(g, 0);
      g.setColor(16777215);
      g.drawString("", 120, 160, 33);

      if (Keys.anyPressed()) {
        // Clearing running ends the loop in run, which then calls exitApp.
        running = false;

        ar.a(ar.u_2, false);
      }
      return;
    }

    if (!running)
      return;
    currentGraphics = g;
    directGraphics = DirectUtils.getDirectGraphics(g);
    Overlays.frame = Overlays.nextFrame();

    g.setFont(TextStyles.plainFont);
    if (hasDialog) {
      if (checkDialogTick()) {
        drawDialogBox(currentGraphics);
        return;
      }

      renderState(currentGraphics);
      if (state == 4) {
        drawDialogBox(currentGraphics);
        return;
      }
    } else {
      renderState(currentGraphics);
    }
  }

  /**
   * Each case runs the state's update and draws only if the state did not change, so a new state
   * is first drawn by its own painter on the next frame and never through resources the old one
   * just released. States without a case run nothing.
   */
  public final void renderState(Graphics g) {
    switch (state) {
      case 0:
        advanceLogo();

        if (state == 0) {
          drawLogo(g);
        }
        break;
      case 2:
        tickState();

        if (state == 2) {
          paintIntro(g);
        }
        break;
      case 7:
        updateMenu();

        if (state == 7) {
          drawMenu(g);
        }
        break;
      case 3:
        updateLoading();

        if (state == 3) {
          paintLoading(g);
        }
        break;
      case 20:
        updateOverlay();

        if (state == 20) {
          paintOverlay(g);
        }
        break;
      case 8:
        handleBack();

        if (state == 8) {
          paintExit(g);
        }
        break;
      case 9:
        updateList();

        if (state == 9) {
          drawHelp(g);
        }
        break;
      case 10:
        updateScroll();

        if (state == 10) {
          drawScrollText(g);
        }
        break;
      case 4:
        updateMainTick();

        if (state == 4) {
          paintMain(g);
        }
        break;
      case 15:
        updateChoice();

        if (state == 15) {
          paintChoice(g);
        }
        break;
      case 14:
        updateQuestList();

        if (14 == state) {
          paintQuestList(g);
        }
        break;
      case 16:
        tickLoader();

        if (state == 16) {
          paintBlank(g);
        }
        break;
      case 23:
        updateAnyKey();

        if (state == 23) {
          paintAnyKey(g);
        }
        break;
      case 24:
        updateKey();

        if (state == 24) {
          paintKeyPrompt(g);
        }
        break;
      case 21:
        updateSoundMenu();

        if (state == 21) {
          paintSoundMenu(g);
        }
        break;
      case 22:
        updateSoundConfirm();

        if (state == 22) {
          paintSoundConfirm(g);
        }
        break;
      case 17:
        stepMove();

        if (state == 17) {
          paintScene(g);
        }
        break;
      case 19:
        updateResume();

        if (state == 19) {
          paintResume(g);
        }
        break;
      case 26:
        updateBack();

        if (state == 26) {
          paintBack(g);
        }
        break;
      case 18:
        updateDialog();

        if (state == 18) {
          paintDialog(g);
        }
        break;
      default:
        break;
    }
  }

  private static void stopSound() {
    Animation.makeImages(GameData.images);
  }

  /**
   * Passes the raw code of the key held last, which keyReleased clears to 0.
   */
  private void updateKey() {
    ar.b(lastKey);
  }

  /**
   * The backdrop is the map, or the title image when the prompt was opened from the title.
   */
  private void paintKeyPrompt(Graphics g) {
    if (prevState != 2) {
      mapData.draw(g, Camera.viewX, Camera.viewY);
    } else {
      g.drawImage(currentImage, 120, 160, 3);
    }
    ar.a(g, helpX, helpY);
  }

  /**
   * State 26 follows the logo when ar.r is 1; either key goes on to the sound prompt, and confirm
   * also calls ar.c first.
   */
  private void updateBack() {
    if (Keys.wasPressed(20480)) {
      ar.c();

      setState(22);
    } else if (Keys.wasPressed(8192))
      setState(22);
  }

  private void paintBack(Graphics g) {
    clearScreen(g, 0);

    short[] box = new short[4];
    box[2] = 240;
    box[3] = ((short) (320 - TextStyles.lineHeight));

    Boxes.drawWrappedText(g, ar.o[0], 0, box, 17, 16777215, -1);

    drawBottomText(g, TextStyles.softKeyLabels[0], TextStyles.softKeyLabels[1], 16777215, -1);
  }

  /**
   * A key that dismisses the pause screen is not passed on; while exiting, all keys are ignored.
   * The raw code is kept for state 24 and the mask goes to the held-key bits.
   */
  public final void keyPressed(int keyCode) {
    if (pauseScreen) {
      pauseScreen = false;
      return;
    }
    if (exiting) {
      return;
    }

    int mask = Keys.bitOf(keyCode);

    lastKey = keyCode;

    pressKey(mask);
  }

  /**
   * Touch handling also reaches this through keyPressed, so taps and keys set the same bits.
   */
  public static final void pressKey(int mask) {
    Keys.heldBits |= mask;
    if (Debug.traceKeys) {
      System.out.print("press -----> ");
    }
    Keys.setHeld(Keys.heldBits);
  }

  public final void keyReleased(int keyCode) {
    if (exiting) {
      return;
    }
    lastKey = 0;

    int mask = Keys.bitOf(keyCode);

    releaseKey(mask);
  }

  public static final void releaseKey(int mask) {
    Keys.heldBits &= ~mask;

    if (Debug.traceKeys) {
      System.out.print("release <----- ");
    }
    Keys.setHeld(Keys.heldBits);
  }

  /**
   * Each frame gets a deadline 50 ms after it starts: advance the key edges, paint synchronously
   * through serviceRepaints, then yield until the deadline. A slow frame is not made up for,
   * because the next deadline counts from the next start.
   */
  public final void run() {
    long before = 0L;
    while (running) {
      before = System.currentTimeMillis() + 50L;

      Keys.nextFrame();

      repaint();
      serviceRepaints();

      while (before > System.currentTimeMillis()) {
        Thread.yield();
      }

    }

    if (!running)
      exitApp();
  }

  public static final void exitApp() {
    CMIDlet.b.destroyApp(true);
  }

  /**
   * The clip is reset before the fill, so the clear covers the screen even after a narrower clip.
   */
  public static final void clearScreen(Graphics g, int color) {
    g.setColor(color);
    g.setClip(0, 0, 240, 320);
    g.fillRect(0, 0, 240, 320);
  }

  /**
   * Runs on the loader thread and adds one to loadStage per call; only stages 1, 15, 25, 59 and 80
   * do work. Stage 1 frees the previous level, 15 builds the map and loads the scripts, 25 lists
   * the animations the scene needs, 59 loads them and 80 loads the scene data and the hint images.
   */
  private static int loadStep() {
    long trackFreeMem = 0L;

    if (loadStage == 1) {
      if (loadStage == 1) {
        releaseLevel(false);

        // The previous scene's animations are freed only when a scene was loaded before.
        if (prevSceneId != -1) {
          prevAnimIds = Animation.idsToFree(prevSceneId);
          Animation.free(prevAnimIds, GameData.animations, GameData.images);
        }

        System.gc();
      }
    } else if (loadStage == 15) {
      trackFreeMem = Runtime.getRuntime().freeMemory();

      MapLoader loader = MapLoader.create();
      loader.load(sceneId, "/bin/map.bin");

      mapData = new TileMap(loader);
      System.out.println("" + (trackFreeMem - Runtime.getRuntime().freeMemory()) / 1023L + "");

      Scripts.load(sceneId);
    } else if (loadStage == 25) {
      animIds = Animation.idsOf(sceneId);
    } else if (loadStage == 59) {
      trackFreeMem = Runtime.getRuntime().freeMemory();

      Animation.load("/bin/animation.bin", animIds, GameData.animations, GameData.images);
      Animation.makeImages(GameData.images);

      loadStage = 59;
      System.out.println("Animation Mem  :" + (trackFreeMem - Runtime.getRuntime().freeMemory()) / 1023L + "");
    } else if (loadStage == 80) {
      trackFreeMem = Runtime.getRuntime().freeMemory();

      dataStore.loadScene(sceneId);
      TileMap.blockSolidActors(sceneId);

      System.out.println("Scenes+Script Mem  :" + (trackFreeMem - Runtime.getRuntime().freeMemory()) / 1023L + "");
      // The hint and soft-key images are loaded once and kept across levels.
      if (hintImage == null) {
        hintImage = Tools.loadImage("tishi");
        leftSoftImage = Tools.loadImage("");
        rightSoftImage = Tools.loadImage("caidan");
      }
    }

    loadStage += 1;

    return loadStage;
  }

  /**
   * The byte is widened with sign extension, so a negative flag such as (byte) 0x80 tests all bits
   * from 7 upward.
   */
  public static final boolean hasFlag(byte flag) {
    if ((GameData.sceneFlags & flag) != 0) {
      return true;
    }
    return false;
  }

  /**
   * Drops actor records, slot maps, section tables and script data. Tiles are freed through
   * TileMap.current and the animations only when all is true, since freeAnimations does nothing
   * otherwise.
   */
  public static final void releaseLevel(boolean all) {
    GameData.actorRecords = null;
    GameData.recordOffsets = null;
    actorSlot = null;
    actorBlockMasks = null;

    if (mapData != null) {
      TileMap.current.free(all);
    }
    freeAnimations(all);

    UpperLayer.clear();

    GameData.sectionSteps = null;
    GameData.sectionActorCounts = null;
    GameData.sectionMoves = null;
    sectionIndex = -1;
    sectionStep = -1;
    sectionActorSlot = -1;
    Scripts.commands = null;
    Scripts.scriptStarts = null;
    Scripts.texts = null;

    if (StatusScreen.figure != null) {
      StatusScreen.figure.free();
      StatusScreen.figure = null;
    }
    System.gc();
  }

  /**
   * With all true, every animation slot, every image and the tile image are released; with false
   * nothing is freed.
   */
  public static final void freeAnimations(boolean all) {
    if (all) {
      for (int idx = 0; idx < GameData.slotCount; idx++) {
        if (GameData.animations[idx] != null) {
          GameData.animations[idx].free();
          GameData.animations[idx] = null;
          System.out.println("DEBUG >>\u3000realse animation[" + idx + "].");
        }
      }

      for (int idx = 0; idx < GameData.images.length; idx++) {
        if (GameData.images[idx] != null) {
          GameData.images[idx].free();
          GameData.images[idx] = null;
        }
      }

      MapLoader.tileImage = null;

      return;
    }

  }

  /**
   * Actor records live in one short array with a start offset per actor: field 0 is the object id,
   * 2 the flags, 3 the action, 7 the direction, 8 and 9 the pixel position, 10 to 13 the box. A
   * negative id returns -1.
   */
  public static final short getObjectId(int actorId) {
    if (actorId < 0)
      return -1;
    return GameData.actorRecords[(0 + GameData.recordOffsets[actorId])];
  }

  /**
   * The kind stored here is used by prepareActor when an actor is activated with a negative id,
   * and cleared after use.
   */
  public static final void setPendingActor(int actorId) {
    pendingActorType = GameData.actorKinds[getObjectId(actorId)];
  }

  /**
   * Takes the first free slot, lets prepareActor place a shell of the right class in it and binds
   * it. On success the slot moves from the head of the free list to the head of the active list,
   * which are doubly linked through actorNext and actorPrev. A failed bind leaves the slot free
   * and returns null.
   */
  public static final Actor activateActor(int aid, boolean resetAttributes) {
    Debug.check(freeHead >= 0, "No available actor shells!");

    Debug.check((aid < 0) || (actorSlot[aid] < 0), "actor #" + aid + " has been already activated.");

    int slot = (short) freeHead;

    prepareActor(aid, slot, resetAttributes);

    if (slot < 0) {
      return null;
    }

    // Only actors with a record id are entered in actorSlot; actors activated with a negative id
    // are reached through the active list alone.
    if (actors[slot].bind(slot, aid, resetAttributes)) {
      if (aid >= 0) {
        actorSlot[aid] = ((short) slot);
      }
      freeHead = actorNext[slot];
      if (freeHead >= 0)
        actorPrev[freeHead] = -1;
      actorNext[slot] = activeHead;
      if (activeHead >= 0)
        actorPrev[activeHead] = slot;
      activeHead = slot;

      Debug.actorActivated();

      return actors[slot];
    }

    return null;
  }

  /**
   * Puts a new shell of the class given by the record's kind into the slot; enemies and some kinds
   * also get a map colour. Nothing is replaced when no reset is asked for and either there is no
   * record or the record flags have bit 2 set, so the existing shell is reused.
   */
  public static final void prepareActor(int aid, int sid, boolean resetAttributes) {
    int scriptId = 0;
    if ((aid < 0) && (resetAttributes == false))
      return;
    if (aid >= 0) {
      short flags = GameData.actorRecords[(2 + GameData.recordOffsets[aid])];
      if (((flags & 0x2) != 0) && (resetAttributes == false))
        return;
      short objid = GameData.actorRecords[(0 + GameData.recordOffsets[aid])];

      scriptId = GameData.actorKinds[objid];
    } else {
      scriptId = pendingActorType;
    }
    if (scriptId < 0)
      return;
    switch (scriptId) {
      case 3:
      case 7:
      case 8:
      case 103:
      case 104:
      case 202:
      case 203:
      case 204:
      case 1000:
        actors[sid] = new StandingActor();
        break;
      case 4:
        actors[sid] = new Enemy();
        actors[sid].mapColor = 16729344;
        break;
      case 9:
        actors[sid] = new StandingActor();
        actors[sid].mapColor = 16776960;
        break;
      case 100:
      case 101:
      case 105:
      case 110:
        actors[sid] = new Enemy();
        actors[sid].mapColor = 16725815;
        break;
      case 102:
        actors[sid] = new Enemy();
        break;
      case 111:
        actors[sid] = new Enemy();
        actors[sid].mapColor = 16711935;
        break;
      default:
        // The default case leaves the Hero in place if it already occupies the slot.
        if (actors[sid] == player)
          break;
        actors[sid] = new Actor();

        if (scriptId == 81) {
          actors[sid].mapColor = 712478;
        }
        break;
    }

    // The slot stays -1 until bind assigns it.
    actors[sid].slot = -1;

    if (pendingActorType >= 0)
      pendingActorType = -1;
  }

  /**
   * When release succeeds the slot is unlinked from the active list, fixing activeHead if it was
   * first, and pushed onto the head of the free list. The actor is returned so the caller can put
   * it to sleep.
   */
  public static final Actor deactivateActor(int slot) {
    int aid = actors[slot].actorId;

    Debug.check((aid < 0) || (actorSlot[aid] >= 0), "actor " + aid + " has not been activated yet.");

    if (actors[slot].release()) {
      if (aid >= 0) {
        actorSlot[aid] = -1;
      }
      if (actorPrev[slot] >= 0) {
        actorNext[actorPrev[slot]] = actorNext[slot];
      } else {
        activeHead = actorNext[slot];
      }
      if (actorNext[slot] >= 0) {
        actorPrev[actorNext[slot]] = actorPrev[slot];
      }
      actorPrev[slot] = -1;
      actorNext[slot] = freeHead;
      if (freeHead >= 0) {
        actorPrev[freeHead] = ((short) slot);
      }
      freeHead = ((short) slot);

      Debug.activeActors -= 1;

      if (Debug.traceActors) {
        Debug.trace(new StringBuffer(" -- _active_actors_count ").append(Debug.activeActors).toString());
      }
      return actors[slot];
    }

    return null;
  }

  /**
   * An inactive actor is activated with a reset and woken first; activation is expected to succeed
   * here.
   */
  public static final Actor getActiveActor(int aid) {
    if (actorSlot[aid] < 0) {
      Actor target = activateActor(aid, true);
      target.wake();
    }
    return actors[actorSlot[aid]];
  }

  /**
   * The HUD, world overview and bars are skipped while hideHud is set; the map and actors are
   * always drawn.
   */
  public static final void drawWorld(Graphics g) {
    mapData.L = -1;

    mapData.draw(g, Camera.viewX, Camera.viewY);
    Overlays.drawUnderActors(g);
    drawActors(g);

    if (hideHud) {
      return;
    }

    if (showWorld) {
      mapData.drawWorld(Camera.targetX, Camera.targetY, g);
      mapData.drawWorldActors(g);
    }
    drawHud2(g);
  }

  // Builds a depth-sorted list of visible actors and draws it back to front.
  public static final void drawActors(Graphics g) {
    // Actors drawn this frame are insertion-sorted by depth into drawNext and drawn in that order,
    // so deeper values end on top. Traversal depths 5, 2, 7 give the order 2, 5, 7. A new actor
    // goes before existing ones of equal depth, and actors with negative depth or without the
    // tested flags are not drawn.
    int sortedHead = -1;

    for (int slot = activeHead; slot >= 0; slot = actorNext[slot]) {
      int depth = actors[slot].depth;

      if ((depth >= 0) && (actors[slot].hasFlag(-2147483640))) {
        int next = sortedHead;
        int prev = -1;

        while ((next >= 0) && (actors[next].depth < depth)) {
          prev = next;
          next = drawNext[next];
        }

        if (prev < 0)
          sortedHead = slot;
        else {
          drawNext[prev] = slot;
        }

        drawNext[slot] = next;
      }
    }

    drawCursor = sortedHead;

    while (drawCursor >= 0) {
      actors[drawCursor].draw(g);

      drawCursor = drawNext[drawCursor];
    }
  }

  /**
   * Actors update first, then either the section advances or the camera follows its target; the
   * map follows the camera and the refresh flag is cleared.
   */
  public static final void updateWorld() {
    updateSprites();
    if (sectionIndex >= 0)
      advanceSection();
    else if (state == 17)
      Camera.moveToTarget(false);
    else {
      Camera.moveToTarget((Scripts.walking <= 0));
    }
    mapData.update(Camera.viewX, Camera.viewY, needRefresh);
    needRefresh = false;
  }

  /**
   * Every slot gets a fresh Actor; the Hero object is created once, kept across levels, loses its
   * sprite and is put in slot 0.
   */
  private static void resetActors() {
    for (int idx = 0; idx < actors.length; idx++) {
      actors[idx] = new Actor();

      if (actors[idx].sprite != null) {
        actors[idx].sprite.free();

        actors[idx].sprite = null;
      }
    }

    if (player == null) {
      player = new Hero();
    }
    player.sprite = null;
    actors[0] = player;
  }

  /**
   * Chains all 80 slots into the free list 0 to 79 and empties the active list, so the first
   * activation, which enterLevel makes for the player, takes slot 0 where resetActors put the
   * Hero.
   */
  private static void initActorLists() {
    if (Debug.traceActors)
      Debug.activeActors = 0;
    for (int idx = 0; idx < 80; idx++) {
      actorNext[idx] = ((short) (idx + 1));
      actorPrev[idx] = ((short) (idx - 1));
      actors[idx].slot = -1;
    }

    actorPrev[0] = -1;
    actorNext[79] = -1;

    activeHead = -1;
    freeHead = 0;
  }

  /**
   * First pass, from the last record down: an actor is active when its record flags have bit 4, or
   * when both its block mask and its box overlap the camera's active box; new actors are activated
   * and woken, departed ones released and put to sleep. Second pass: each active actor is updated
   * in section, scripted walk, scripted action or normal mode.
   */
  private static void updateSprites() {
    long viewMask = computeBlockMask(Camera.activeBox);

    for (int id = GameData.actorCount - 1; id >= 0; id--) {
      int flags = GameData.actorRecords[(2 + GameData.recordOffsets[id])];

      boolean alwaysActive = (flags & 0x4) == 4;

      boolean inRange = (actorBlockMasks[id] & viewMask) != 0L;

      boolean near = Tools.boxesOverlap(Camera.activeBox, readActorBox(id, Actor.scratchBox));

      boolean active = (alwaysActive) || ((inRange) && (near));
      boolean inactive = !active;

      short slot = actorSlot[id];
      if (active) {
        Actor actor;
        if ((slot < 0) && ((actor = activateActor(id, false)) != null)) {
          actor.wake();
        }
      } else if (inactive) {
        Actor actor;

        if ((slot >= 0) && ((actor = deactivateActor(slot)) != null)) {
          actor.sleep();
        }

        // When bits 0x40 and 0x2 are both set, bit 2 is cleared in the record, so the next
        // activation builds a fresh shell in prepareActor.
        if ((flags & 0x42) == 66) {
          flags &= ~2;
          Actor.setRecordField(id, (short) 2, flags);
        }
      }
    }

    boolean sectionActive = (sectionStep >= 0) && (sectionIndex >= 0);

    for (int slot = activeHead; slot >= 0; slot = drawCursor) {
      drawCursor = actorNext[slot];

      Actor actor = actors[slot];

      if ((sectionActive) && (actor.sectionPlace >= 0)) {
        actor.update();
        actor.stepSection();
      } else if ((Scripts.walking > 0) && (actor.walksForScript) && (state != 19)) {
        actor.update();
        actor.walkForScript();

        // When no scripted walker remains and the awaited actor waits for scripts, control returns
        // to the script runner at once and the remaining actors are not updated this frame.
        if ((!Scripts.anyWalking()) && (Scripts.awaited != null) && (Scripts.awaited.awaitedByScript)) {
          setState(16);
          return;
        }
      } else if ((Scripts.acting > 0) && (actor.actsForScript) && (state != 19)) {
        actor.actForScript();

        if ((!Scripts.anyActing()) && (Scripts.awaited != null) && (Scripts.awaited.awaitedByScript)) {
          setState(16);
          return;
        }
      } else {
        // Enemies skip their update while Enemy.frozen is set; the hero blinks while blinkFrames
        // counts down.
        if (!Enemy.frozen || !(actor instanceof Enemy)) {
          if ((actor == player) && (player.blinkFrames-- > 0)) {
            player.blink();
          }
          actor.update();
        }

        // During a camera pan (state 17) actors do not move and only non-player actors run
        // afterMove.
        if (state == 17) {
          if (actor != player)
            actor.afterMove();
        } else {
          // While scripts are walking or acting, reaching the hero ends the pass, so actors after
          // it in the list are not moved this frame.
          if (((Scripts.acting > 0) || (Scripts.walking > 0)) && (actor == player)) {
            return;
          }
          actor.move();
          actor.afterMove();

          if (state == 16) {
            return;
          }
          // After each move the camera is aimed by the followed actor if one is set, otherwise by
          // the hero's own move.
          if (Camera.followed != null) {
            Camera.followed.aimCamera();
          } else if (player == actor)
            player.aimCamera();
        }
      }
    }
  }

  // One bit per 512x512 map block covered by the box.
  public static final long computeBlockMask(short[] box) {
    // Bits are numbered row by row: bit y * (blocks per row) + x. A map 2048 wide has 4 blocks per
    // row; a box from x 600 to 1100 and y 0 to 100 covers blocks 1 and 2 of row 0, giving mask 6.
    // Past 64 blocks Java's long shifts wrap modulo 64, so distant blocks share bits and only the
    // box test in updateSprites tells them apart.
    long mask = 0L;

    int mapW = TileMap.current.width - 1 >> 9;
    int mapH = TileMap.current.height - 1 >> 9;

    int x2 = box[2] >> 9;
    if (x2 > mapW)
      x2 = mapW;
    int y2 = box[3] >> 9;
    if (y2 > mapH)
      y2 = mapH;
    int y = box[1] >> 9;
    if (y < 0)
      y = 0;
    int x = box[0] >> 9;
    if (x < 0) {
      x = 0;
    }

    int width = mapW + 1;

    long bit = 1L << y * width;

    for (; y <= y2; y++) {
      int col = x;
      while (col <= x2) {
        mask |= bit << col;

        col++;
      }

      bit <<= width;
    }

    return mask;
  }

  /**
   * Copies fields 10 to 13, the box, into the given array and returns it; callers pass
   * Actor.scratchBox, so the result holds only until the next call.
   */
  public static final short[] readActorBox(int actorId, short[] box) {
    System.arraycopy(GameData.actorRecords, GameData.recordOffsets[actorId] + 10, box, 0, 4);
    return box;
  }

  /**
   * Returns the first section listing the actor, or -1 if none does.
   */
  public static final int findActorGroup(int actorId) {
    for (int sequenceId = 0; sequenceId < GameData.sectionCount; sequenceId++) {
      for (int idx = 0; idx < GameData.sectionActorCounts[sequenceId]; idx++) {
        if (GameData.sectionActors[sequenceId][idx] == actorId) {
          return sequenceId;
        }
      }

    }

    return -1;
  }

  /**
   * Clears sectionPlace on every active actor, then activates each member of the current section,
   * numbers it by its place and runs its first step.
   */
  public static final void enterSection() {
    int slot = activeHead;

    while (slot >= 0) {
      actors[slot].sectionPlace = -1;
      slot = actorNext[slot];
    }

    sectionStep = 0;
    sectionTimer = 0;

    for (int idx = 0; idx < GameData.sectionActorCounts[sectionIndex]; idx++) {
      short actorId = GameData.sectionActors[sectionIndex][idx];

      Actor actor = getActiveActor(actorId);

      actor.sectionPlace = idx;
      actor.aj = 0;

      actor.stepSection();
    }
  }

  /**
   * sectionActorSlot must hold a valid actor id here; that actor is hidden. If the hero took part,
   * it leaves the section, stands in action 0, and its flags are masked and new flags added.
   */
  public static final void exitSection() {
    sectionIndex = -1;
    sectionStep = -1;
    sectionTimer = -1;

    short id = actorSlot[sectionActorSlot];
    if (id >= 0) {
      actors[id].setPresent(false);
    }
    sectionActorSlot = -1;
    sectionActor = null;

    if (player.sectionPlace >= 0) {
      player.leaveSection();

      player.stand(0, -1, true);

      player.flags &= 0x300000ff;
      player.addFlags(1077936128);
    }
  }

  /**
   * Skips a section by running world updates without drawing until advanceSection reaches the last
   * step and calls exitSection.
   */
  public static final void finishSection() {
    while ((sectionIndex >= 0) && (sectionStep >= 0))
      updateWorld();
  }

  /**
   * A skip needs a section actor with camera mode 0, a section running since before this frame and
   * key mask 4096.
   */
  public static final void checkSectionExit(boolean allowBreak) {
    if ((sectionActor != null) && (sectionActor.cameraMode(16399) == 0) && (allowBreak) && (Keys.wasPressed(4096))) {
      finishSection();
    }
  }

  /**
   * The first call enters the section. Each later call adds one step, or in slow mode one step
   * every third frame, with the timer advancing in thirds; 30 steps then take 90 frames. At the
   * step count the section ends and state 19 returns to its previous state; otherwise the camera
   * follows the section actor unless its camera mode is 1 or 2.
   */
  public static final void advanceSection() {
    if (sectionStep < 0) {
      enterSection();
      return;
    }
    if (Overlays.slowSections) {
      sectionTimer += 1;

      if (sectionTimer % 3 == 0)
        sectionStep += 1;
    } else {
      sectionTimer += 3;

      sectionStep += 1;
    }

    if (sectionStep >= GameData.sectionSteps[sectionIndex]) {
      exitSection();

      if (state == 19)
        setState(prevState);
    } else if ((sectionActor.cameraMode(16399) != 2) && (sectionActor.cameraMode(16399) != 1)) {
      Camera.targetX = (sectionActor.posX >> 8);
      Camera.targetY = (sectionActor.posY >> 8);
      if (sectionActor.aj == 0)
        Camera.moveToTarget(true);
      else
        Camera.moveToTarget(false);
    } else {
      Camera.moveToTarget(true);

      if (sectionActor.cameraMode(16399) == 1)
        player.aimCamera();
    }
  }

  /**
   * Stores where to place the hero, writes the live actor values back into the records and saves
   * the kept values of the scene being left before loading the next one with levelMode 2.
   */
  public static final void startScene(int id, int x, int y, int arg, boolean flag) {
    sceneX = x;
    sceneY = y;
    sceneArg = arg;
    sceneFlag = flag;
    packActorState();
    saveActorSlots(sceneId);

    levelMode = 2;
    loadScene(id);
  }

  /**
   * prevSceneId tells load stage 1 which scene's animations to free.
   */
  public static final void loadScene(int map) {
    prevSceneId = sceneId;

    sceneId = map;
    setState(3);
  }

  /**
   * Writes each matching actor's flags, pixel position (8.8 position shifted down by 8), direction
   * and action back into its record so a later activation starts from them.
   */
  private static final void packActorState() {
    int slot = activeHead;

    while (slot >= 0) {
      Actor actor = actors[slot];

      if ((actor != null) && (actor.hasFlag(-2147483628))) {
        Actor.setRecordField(actor.actorId, (short) 2, actor.flags);
        Actor.setRecordField(actor.actorId, (short) 8, actor.posX >> 8);
        Actor.setRecordField(actor.actorId, (short) 9, actor.posY >> 8);
        Actor.setRecordField(actor.actorId, (short) 7, actor.currentDirection);
        Actor.setRecordField(actor.actorId, (short) 3, actor.currentAction);
      }

      slot = actorNext[slot];
    }
  }

  /**
   * For each record with both bits 0x4 and 0x10, stores the record fields listed in
   * keptFields()[0] followed by the attributes listed in [1]; restoreState reads them back in the
   * same order. Kept attributes are read from actors[actorSlot[id]], so such actors must be
   * active.
   */
  public static final void saveActorSlots(int map) {
    for (int id = GameData.actorCount - 1; id >= 0; id--) {
      short fl = GameData.actorRecords[(2 + GameData.recordOffsets[id])];

      boolean saveValue = ((fl & 0x4) == 4) && ((fl & 0x10) == 16);

      byte[][] info;
      if (saveValue && (info = Actor.keptFields()) != null) {
        int vn = info[0] != null ? info[0].length : 0;

        int fn = info[1] != null ? info[1].length : 0;

        short[] values = new short[vn + fn];

        int pos = 0;

        if (info[0] != null) {
          for (int n = 0; n < vn; n++) {
            values[(pos++)] = GameData.actorRecords[(info[0][n] & 0xFF) + GameData.recordOffsets[id]];
          }
        }

        if (info[1] != null) {
          Actor actor = actors[actorSlot[id]];
          for (int n = 0; n < fn; n++) {
            values[(pos++)] = (short) actor.attributes[info[1][n]];
          }
        }

        storeState(0, map, id, values);
      }
    }
  }

  // type in bits 30-31, map in bits 24-29, id in the low 24 bits.
  public static final int packKey(int type, int map, int id) {
    // Example: type 0, map 5, id 12 give (5 << 24) + 12 = 83886092. A map above 63 or an id above
    // 24 bits is cut off by the masks, and types 2 and 3 give negative keys.
    return (type & 0x3) << 30 | (map & 0x3F) << 24 | id & 0xFFFFFF;
  }

  public static final void storeState(int type, int map, int id, short[] values) {
    // The key is stored as its decimal string; storing again for the same type, map and id
    // replaces the old values.
    savedStates.put(String.valueOf(packKey(type, map, id)), values);
  }

  /**
   * Goes through all saved entries and applies the type 0 entries of the given map; the arithmetic
   * shift followed by the mask reads back negative keys too. Record fields are written to the
   * record and also mirrored into the live flags, position, direction and action. An actor with
   * the second tested flag set is hidden and its kept attributes are not restored. The entry order
   * follows the Hashtable.
   */
  private static final void restoreState(int map) {
    for (Enumeration keys = savedStates.keys(); keys.hasMoreElements(); ) {
      String key = (String) keys.nextElement();
      int keyVal = Integer.parseInt(key);
      int keyMap = keyVal >> 24 & 0x3F;
      if (map != keyMap)
        continue;
      int type = keyVal >> 30 & 0x3;
      int id = keyVal & 0xFFFFFF;
      short[] values = (short[]) savedStates.get(key);
      Actor actor;
      switch (type) {
        case 0:
          // An entry whose actor is not active ends the whole restore, leaving later entries
          // unapplied.
          if (actorSlot[id] < 0) {
            System.out.println(new StringBuffer("Permanent object is not globally activated\uff0cactorId = ").append(id).toString());
            return;
          }

          actor = actors[actorSlot[id]];
          if ((actor == null) || (!actor.hasFlag(-2147483628)))
            continue;
          byte[][] info = Actor.keptFields();
          if (info == null)
            continue;
          int pos = 0;

          if (info[0] != null) {
            int vn = info[0].length;

            for (int n = 0; n < vn; n++) {
              int value = values[(pos++)];

              Actor.setRecordField(actor.actorId, info[0][n], value);

              if (info[0][n] == 2) {
                actor.flags = value;
              } else if (info[0][n] == 8) {
                actor.posX = (value << 8);
              } else if (info[0][n] == 9) {
                actor.posY = (value << 8);
              } else if (info[0][n] == 7) {
                actor.currentDirection = value;
                actor.setDirection(actor.currentDirection);
              } else if (info[0][n] == 3) {
                actor.currentAction = value;
                actor.setAction(actor.currentAction);
              }

            }

          }

          if (actor.hasFlag(-2147483520)) {
            actor.setPresent(false);

            continue;
          }

          if (info[1] != null) {
            int fn = info[1].length;

            for (int n = 0; n < fn; n++) {
              actor.attributes[info[1][n]] = values[(pos++)];
            }
          }
          System.out.println(new StringBuffer("Change the object, actorID = ").append(actor.actorId).toString());

          break;
        default:
          break;
      }
    }
  }

  /**
   * Each HUD image is loaded only while missing, so this is cheap on later loads.
   */
  public static final void loadImages() {
    if (hudImages == null) {
      hudImages = new Image[4];
    }

    if (moreIcon == null) {
      moreIcon = Tools.loadImage("");
    }

    if (smallNumImage == null) {
      smallNumImage = Tools.loadImage("smallnum");
    }

    if (goldImage == null) {
      goldImage = Tools.loadImage("gold");
    }

    if (goldNumImage == null) {
      goldNumImage = Tools.loadImage("");
    }

    if (hudImages[0] == null) {
      hudImages[0] = Tools.loadImage("");
    }

    if (hudImages[1] == null) {
      hudImages[1] = Tools.loadImage("");
    }
    if (hudImages[2] == null) {
      hudImages[2] = Tools.loadImage("exp");
    }

    if (hudImages[3] == null) {
      hudImages[3] = Tools.loadImage("");
    }

    if (numImages == null) {
      numImages = new Image[2];
    }

    if (numImages[0] == null) {
      numImages[0] = Tools.loadImage("num1");
    }

    if (numImages[1] == null)
      numImages[1] = Tools.loadImage("num2");
  }

  /**
   * Drawn only when the frame image exists. Each bar is clipped to its share of the full width: 30
   * of 60 health gives 63 * 30 / 60 = 31 pixels. The maximum values in attributes 1, 3 and 11 must
   * be non-zero, or the division throws. Anchor 0 is treated as TOP|LEFT.
   */
  public static final void drawHud2(Graphics g) {
    Hero hero = player;
    if (hudImages[3] != null) {
      hudImages[3].getHeight();

      g.drawImage(hudImages[3], 0, 0, 20);

      g.setClip(70, 14, 63 * hero.attributes[0] / hero.attributes[1], 8);
      g.drawImage(hudImages[0], 70, 14, 0);

      g.setClip(68, 26, 48 * hero.attributes[2] / hero.attributes[3], 7);
      g.drawImage(hudImages[1], 68, 26, 0);

      g.setClip(68, 38, 48 * hero.attributes[35] / hero.attributes[11], 7);
      g.drawImage(hudImages[2], 68, 38, 0);

      g.setClip(0, 0, 240, 320);

      Tools.drawImageFontText(g, smallNumImage,
              new StringBuffer(String.valueOf(hero.attributes[0])).append("/").append(hero.attributes[1]).toString(),
              80, 14, 20, 16);

      Tools.drawImageFontText(g, smallNumImage,
              new StringBuffer(String.valueOf(hero.attributes[2])).append("/")
                      .append(hero.attributes[3]).toString(),
              70, 26, 20, 16);

      Tools.drawImageFontText(g, smallNumImage,
              hero.expText,
              90, 38, 20, 16);

      // The scene name is right-aligned at x 238 (anchor 24) and looked up by sceneId.
      Tools.drawText(g, sceneNames[sceneId].trim(), 238, 62, 24, 16423514, 4473157);

      g.drawImage(goldImage, 5, 60, 20);

      Tools.drawImageFontText(g, goldNumImage,
              new StringBuffer(String.valueOf(hero.gold)).toString(), 27, 63, 20, 10);
    }
  }

  /**
   * Prepares a new game: clears every flag whose kind is not 0, sets each quest to state 0, drops
   * all saved actor states and sets the two starting equipment entries.
   */
  public static final void resetProgress() {
    for (int idx = 0; idx < Scripts.flags.length; idx++) {
      if (Scripts.flagKinds[idx] == 0)
        continue;
      Scripts.flags[idx] = 0;
    }
    for (int idx = 0; idx < Quest.all.length; idx++) {
      if (Quest.all[idx] != null) {
        Quest.all[idx].state = 0;
      }
    }
    savedStates.clear();

    SavedGame.equipment[0] = Item.of((short) 2, Equipment.tables[1][3]);
    SavedGame.equipment[1] = Item.of((short) 2, Equipment.tables[1][5]);
  }

  private static void runGc() {
    System.gc();
  }

  private static void updateOverlay() {
    StatusScreen.update();
  }

  private static void paintOverlay(Graphics g) {
    clearScreen(g, 0);

    mapData.draw(g, Camera.viewX, Camera.viewY);
    StatusScreen.draw(g);
  }

  /**
   * Music resumes when it is on; a hero in the script runner is stood again in action 0.
   */
  public final void showNotify() {
    if (Music.on) {
      MusicPlayer.play(0);
    }
    Keys.reset();
    if (16 == state)
      player.stand(0, -1, true);
  }

  /**
   * Music stops and the pause screen is raised, except in state 24.
   */
  public final void hideNotify() {
    if (Music.on) {
      MusicPlayer.stop();
    }
    if (state != 24) {
      pauseScreen = true;
    }
  }

  /**
   * A tap that dismisses the pause screen is still handled below. States 24, 20 and the play
   * states have their own handlers; all other states go through handleTouch.
   */
  public final void pointerPressed(int x, int y) {
    if ((pauseScreen) && (x > 0) && (x < 240)) {
      if ((y > 0) && (y < 320)) {
        pauseScreen = false;
      }
    }

    if (state == 24) {
      ar.a(x, y);
    } else if (state == 20) {
      StatusScreen.touch(x, y);
    } else if ((state == 4) || (state == 16) || (state == 15) || (state == 18)) {
      player.touch(x, y);
    }
    else {
      handleTouch(x, y);
    }
  }

  /**
   * Releasing the pointer clears all keys, so a tap acts as one short press.
   */
  public final void pointerReleased(int x, int y) {
    Keys.reset();
  }

  /**
   * Only the first four values of the box are used; the fifth entry of some hitBoxes rows holds a
   * menu index.
   */
  public static final boolean hitTest(int x, int y, short[] box) {
    short[] boxCopy = {
            box[0], box[1], box[2], box[3]};

    return Tools.inBox(x, y, boxCopy);
  }

  /**
   * Turns taps into key codes sent through instance.keyPressed, so taps follow the same paths as
   * keys. The message box and erase confirmation take precedence; the soft-key boxes serve states
   * 22, 10, 9, 21 and 8, and states 21 and 9 then continue to their own areas.
   */
  public static final void handleTouch(int x, int y) {
    if (showMessage) {
      instance.keyPressed(5);

      return;
    }
    if (deleteConfirm) {
      if (hitTest(x, y, hitBoxes[9])) {
        instance.keyPressed(6);
      } else if (hitTest(x, y, hitBoxes[10]))
        instance.keyPressed(7);
      return;
    }

    if ((state == 22) || (state == 10) || (state == 9) || (state == 21) || (state == 8)) {

      if (hitTest(x, y, hitBoxes[0])) {
        instance.keyPressed(6);
      } else if (hitTest(x, y, hitBoxes[1])) {
        instance.keyPressed(7);
      }
      if ((state != 21) && (state != 9))
        return;
    }

    // On the title, the option list maps four rows between y 36 and 118 to menuSel, and the strip
    // between y 277 and 303 is split into three 80-pixel thirds.
    if (state == 2) {
      if (inPauseMenu) {
        if ((x > 20) && (x < 60) && (y > 280) && (y < 300)) {
          instance.keyPressed(6);
        } else if ((x > 180) && (x < 220) && (y > 280) && (y < 300)) {
          instance.keyPressed(7);
        }

        if ((x > 20) && (x < 160) && (y > 36) && (y < 58))
          menuSel = 0;
        else if ((x > 20) && (x < 160) && (y > 58) && (y < 77))
          menuSel = 1;
        else if ((x > 20) && (x < 160) && (y > 77) && (y < 95))
          menuSel = 2;
        else if ((x > 20) && (x < 160) && (y > 95) && (y < 118))
          menuSel = 3;
      }

      if ((x < 80) && (y > 277) && (y < 303)) {
        instance.keyPressed(1);
      } else if ((x > 80) && (x < 160) && (y > 277) && (y < 303)) {
        instance.keyPressed(5);
      } else if ((x > 160) && (x < 240) && (y > 277) && (y < 303)) {
        instance.keyPressed(2);
      }
      return;
    }

    if (state == 7) {
      // Rows follow drawMenu's layout: row i spans from menuBoxY + 6 + (lineHeight + 5) * i to the
      // start of row i + 1. A tap on the selected row confirms it, a tap on another row selects
      // it.
      for (int item = 0; item < mainMenuItems.length; item++) {
        if ((x >= 60) && (x <= 180)) {
          if ((y > menuBoxY + 6 + (TextStyles.lineHeight + 5) * item) && (y < menuBoxY + 6 + (TextStyles.lineHeight + 5) * (item + 1))) {
            if (menuIndex == item)
              instance.keyPressed(5);
            else
              menuIndex = item;
          }
        }
      }
      return;
    }

    if (state == 21) {
      if (hitTest(x, y, hitBoxes[5])) {
        if (menuIndex == hitBoxes[5][4])
          instance.keyPressed(5);
        else
          menuIndex = hitBoxes[5][4];
      } else if (hitTest(x, y, hitBoxes[6])) {
        if (menuIndex == hitBoxes[6][4])
          instance.keyPressed(5);
        else
          menuIndex = hitBoxes[6][4];
      }
      return;
    }

    if (state == 9) {
      if (hitTest(x, y, hitBoxes[7])) {
        instance.keyPressed(3);
      } else if (hitTest(x, y, hitBoxes[8]))
        instance.keyPressed(4);
    }
  }

  /**
   * questGroup counts from 1. The info text scroll starts at the list box height, so it enters
   * from the bottom.
   */
  private static void initQuestList() {
    Keys.reset();

    questList = QuestGroup.all[(questGroup - 1)];

    questScroll = 0;
    questCursor = 0;

    Overlays.firstBox = Overlays.open(listBox[1], listBox[2], listBox[3], listBox[4], 6, Overlays.textBoxColor, 3);

    infoScroll = listBox[4];

    Overlays.secondBox = Overlays.open(titleBox[1], titleBox[2], titleBox[3], titleBox[4], 6, Overlays.textBoxColor, 3);
  }

  private static void closeQuestList() {
    Keys.reset();
    Overlays.closeAtOnce(Overlays.firstBox);
    Overlays.closeAtOnce(Overlays.secondBox);
  }

  /**
   * One notice or prompt at a time takes input, each closed with mask 16384. A quest in state 0
   * can be accepted and goes to state 1; one in state 99 becomes 100, then a completion and a
   * reward notice follow, and the reward is given when the reward notice closes. A quest in state
   * 100 shows the done notice and any other state the in-progress notice.
   */
  private static void updateQuestList() {
    if (acceptNotice) {
      if (Keys.wasPressed(16384)) {
        acceptNotice = false;

        Overlays.closeAtOnce(Overlays.infoBox);

        Overlays.firstBox = Overlays.open(listBox[1], listBox[2], listBox[3], listBox[4], 6, Overlays.textBoxColor, 3);
        Overlays.secondBox = Overlays.open(titleBox[1], titleBox[2], titleBox[3], titleBox[4], 6, Overlays.textBoxColor, 3);
      }

    } else if (completeNotice) {
      if (Keys.wasPressed(16384)) {
        completeNotice = false;
        rewardNotice = true;
      }

    } else if (rewardNotice) {
      if (Keys.wasPressed(16384)) {
        rewardNotice = false;

        Overlays.closeAtOnce(Overlays.infoBox);

        Overlays.firstBox = Overlays.open(listBox[1], listBox[2], listBox[3], listBox[4], 6, Overlays.textBoxColor, 3);
        Overlays.secondBox = Overlays.open(titleBox[1], titleBox[2], titleBox[3], titleBox[4], 6, Overlays.textBoxColor, 3);

        Scripts.giveReward(questList.quests[(questScroll + questCursor)]);
      }

    } else if (inProgressNotice) {
      if (Keys.wasPressed(16384)) {
        inProgressNotice = false;
      }

    } else if (doneNotice) {
      if (Keys.wasPressed(16384)) {
        doneNotice = false;
      }

    } else if (acceptPrompt) {
      if (Keys.wasPressed(1))
        acceptChoice = 0;
      if (Keys.wasPressed(2))
        acceptChoice = 1;
      if (Keys.wasPressed(16384))
        switch (acceptChoice) {
          case 0:
            Quest.all[questList.quests[(questScroll + questCursor)]].state = 1;

            acceptPrompt = false;
            acceptChoice = 0;
            acceptNotice = true;

            Overlays.closeAtOnce(Overlays.firstBox);
            Overlays.closeAtOnce(Overlays.secondBox);

            Overlays.infoBox = Overlays.open(infoBoxRect[1], infoBoxRect[2], infoBoxRect[3], infoBoxRect[4], 6, Overlays.textBoxColor, 3);

            break;
          case 1:
            acceptPrompt = false;
            acceptChoice = 0;
            break;
          default:
            break;
        }
    } else {
      // Three rows are visible: the cursor moves within 0 to 2 and the list scrolls past that.
      // With 5 quests, moving down at scroll 0 and cursor 2 makes scroll 1, and stops once scroll
      // + cursor + 1 reaches the count.
      if (Keys.wasPressed(1)) {
        doneNotice = false;
        inProgressNotice = false;
        if (questCursor == 0) {
          if (questScroll != 0)
            questScroll -= 1;
        } else
          questCursor -= 1;
      } else if (Keys.wasPressed(2)) {
        doneNotice = false;
        inProgressNotice = false;
        if (questScroll + questCursor + 1 < questList.count)
          if (questCursor < 2)
            questCursor += 1;
          else {
            questScroll += 1;
          }
      }
      if (Keys.wasPressed(16384)) {
        if (Quest.all[questList.quests[(questScroll + questCursor)]].state == 0) {
          acceptPrompt = true;
        } else if (Quest.all[questList.quests[(questScroll + questCursor)]].state == 99) {
          Quest.all[questList.quests[(questScroll + questCursor)]].state = 100;

          completeNotice = true;
          Overlays.closeAtOnce(Overlays.firstBox);
          Overlays.closeAtOnce(Overlays.secondBox);
          Overlays.infoBox = Overlays.open(infoBoxRect[1], infoBoxRect[2], infoBoxRect[3], infoBoxRect[4], 6, Overlays.textBoxColor, 3);

        } else if (Quest.all[questList.quests[(questScroll + questCursor)]].state == 100) {
          doneNotice = true;
        }
        else
          inProgressNotice = true;
      }
      if (Keys.wasPressed(8192))
        setState(16);
    }
  }

  private static void paintQuestList(Graphics g) {
    drawHud(g);
    if (Overlays.allOpen) {
      if (acceptNotice) {
        g.setColor(16711680);

        String text = Quest.all[questList.quests[(questScroll + questCursor)]].acceptText;

        drawParagraph(g, text, infoBoxRect, 16776960, 16776960, false);
      } else if (completeNotice) {
        g.setColor(16711680);

        String text = Quest.all[questList.quests[(questScroll + questCursor)]].doneText;

        drawParagraph(g, text, infoBoxRect, 16776960, 16776960, false);
      } else if (rewardNotice) {
        g.setColor(16711680);

        String text = new StringBuffer("").append(describeReward(questList.quests[(questScroll + questCursor)])).toString();

        drawParagraph(g, text, infoBoxRect, 16776960, 16776960, false);
      }
      else {
        drawQuestNames(g, titleBox, 16777215, 65535);
        drawQuestInfo(g, listBox, 16777215, 65535);
      }
    }
  }

  /**
   * Lists up to two attribute rewards, an item and an equipment piece, separated by commas; -32768
   * marks a reward that is absent, and only the attribute codes in the switches add text. Item.of
   * is called with 1 for items and 0 for equipment.
   */
  public static final String describeReward(int idx) {
    Quest quest = Quest.all[idx];

    String result = "";

    if (quest.rewardAttribute != -32768) {
      switch (quest.rewardAttribute) {
        case 1:
          result = new StringBuffer(String.valueOf(result)).append("").append(quest.rewardAmount).toString();

          break;
        case 3:
          result = new StringBuffer(String.valueOf(result)).append("").append(quest.rewardAmount).toString();

          break;
        case 4:
          result = new StringBuffer(String.valueOf(result)).append("").append(quest.rewardAmount).toString();

          break;
        case 5:
          result = new StringBuffer(String.valueOf(result)).append("Ph\u00f2ng ng\u1ef1 + ").append(quest.rewardAmount).toString();

          break;
        case 19:
          result = new StringBuffer(String.valueOf(result)).append("").append(quest.rewardAmount).toString();

          break;
        case 14:
          result = new StringBuffer(String.valueOf(result)).append("Ti\u1ec1n + ").append(quest.rewardAmount).toString();

          break;
        case 35:
          result = new StringBuffer(String.valueOf(result)).append("Kinh nghi\u1ec7m + ").append(quest.rewardAmount).toString();
          break;
        default:
          break;
      }

    }

    if (quest.rewardAttribute2 != -32768) {
      if (result != "") {
        result = new StringBuffer(String.valueOf(result)).append(",").toString();
      }
      switch (quest.rewardAttribute2) {
        case 1:
          result = new StringBuffer(String.valueOf(result)).append("").append(quest.rewardAmount2).toString();

          break;
        case 3:
          result = new StringBuffer(String.valueOf(result)).append("").append(quest.rewardAmount2).toString();

          break;
        case 4:
          result = new StringBuffer(String.valueOf(result)).append("").append(quest.rewardAmount2).toString();

          break;
        case 5:
          result = new StringBuffer(String.valueOf(result)).append("Ph\u00f2ng ng\u1ef1 + ").append(quest.rewardAmount2).toString();

          break;
        case 19:
          result = new StringBuffer(String.valueOf(result)).append("").append(quest.rewardAmount2).toString();

          break;
        case 14:
          result = new StringBuffer(String.valueOf(result)).append("Ti\u1ec1n + ").append(quest.rewardAmount2).toString();

          break;
        case 35:
          result = new StringBuffer(String.valueOf(result)).append("Kinh nghi\u1ec7m + ").append(quest.rewardAmount2).toString();
          break;
        default:
          break;
      }

    }

    if (quest.rewardItem != -32768) {
      if (result != "") {
        result = new StringBuffer(String.valueOf(result)).append(",").toString();
      }
      Item itemDef = Item.of((short) 1, quest.rewardItem);

      result = new StringBuffer(String.valueOf(result)).append(itemDef.name()).append("").append(quest.rewardItemCount
      ).toString();
    }

    if (quest.rewardEquipment != -32768) {
      if (result != "") {
        result = new StringBuffer(String.valueOf(result)).append(",").toString();
      }
      Item itemDef = Item.of((short) 0, quest.rewardEquipment);

      result = new StringBuffer(String.valueOf(result)).append(itemDef.name()).append("").append(quest.rewardEquipmentCount
      ).toString();
    }

    return result;
  }

  /**
   * Three rows, 20 pixels apart, starting at questScroll; the cursor row uses color1, handed-in
   * quests (state 100) grey and others color2. Drawing stops at the last quest.
   */
  public static final void drawQuestNames(Graphics g, int[] box, int color1, int color2) {
    for (int row = 0; row < 3; row++) {
      Quest quest = Quest.all[questList.quests[(questScroll + row)]];

      if (questScroll + row >= questList.count) {
        return;
      }

      String title;
      if (quest.type == 0)
        title = new StringBuffer(String.valueOf(questScroll + row + 1)).append(".").append("Theme:").append(quest.name).toString();
      else {
        title = new StringBuffer(String.valueOf(questScroll + row + 1)).append(".").append("").append(quest.name).toString();
      }
      if (questCursor == row) {
        g.setColor(color1);
        g.drawString(title, box[1], box[2] + row * 20, 0);
      } else if (quest.state == 100) {
        g.setColor(125, 125, 125);
        g.drawString(title, box[1], box[2] + row * 20, 0);
      }
      else {
        g.setColor(color2);
        g.drawString(title, box[1], box[2] + row * 20, 0);
      }
    }
  }

  /**
   * Shows the active notice or the yes/no prompt with the chosen line in color1. Otherwise the
   * quest text, status and reward are joined with '|' so drawWrappedLines breaks there, and the
   * text scrolls up 2 pixels per frame.
   */
  public static final void drawQuestInfo(Graphics g, int[] box, int color1, int color2) {
    if (inProgressNotice) {
      g.setColor(color2);
      g.drawString("", box[1], box[2], 0);
      return;
    }
    if (doneNotice) {
      g.setColor(color2);
      g.drawString("", box[1], box[2], 0);
      return;
    }
    if (acceptPrompt) {
      g.setColor(color2);
      g.drawString(acceptPromptText, box[1], box[2], 0);
      switch (acceptChoice) {
        case 0:
          g.setColor(color1);
          g.drawString("", box[1], box[2] + 20, 0);
          g.setColor(color2);
          g.drawString("Kh\u00f4ng", box[1], box[2] + 40, 0);

          break;
        case 1:
          g.setColor(color2);
          g.drawString("", box[1], box[2] + 20, 0);
          g.setColor(color1);
          g.drawString("Kh\u00f4ng", box[1], box[2] + 40, 0);
          break;
        default:
          break;
      }

      return;
    }
    Quest quest = Quest.all[questList.quests[(questScroll + questCursor)]];

    String status = "";
    switch (quest.state) {
      case 0:
        status = "kh\u00f4ng ch\u1ea5p nh\u1eadn";
        break;
      case 1:
        status = "ch\u01b0a xong";
        break;
      case 99:
        status = "\u0110\u00e3 ho\u00e0n th\u00e0nh, kh\u00f4ng c\u1ea7n n\u1ed9p";
        break;
      case 100:
        status = "Ho\u00e0n th\u00e0nh";
        break;
      default:
        break;
    }

    String message = new StringBuffer(String.valueOf(quest.text)).append("|").append("").append(status).toString();

    message = new StringBuffer(String.valueOf(message)).append("| Ph\u1ea7n th\u01b0\u1edfng: |").append(describeReward(questList.quests[(questScroll + questCursor)])).toString();

    g.setColor(color2);
    infoScroll -= 2;

    int bottom = drawWrappedLines(g, message, infoScroll, box, 20);

    // Once scrolled past the whole text height, it restarts at the box height, below the visible
    // area.
    if (-infoScroll > bottom - box[2]) {
      infoScroll = box[4];
    }
  }

  /**
   * Splits the text at '|' and where the next character would pass the box width, drawing each
   * line inside the box clip one font height plus 2 pixels apart. Anchor 17 centres lines on the
   * box, 20 left-aligns them, any other anchor draws nothing but still advances. Returns the y
   * after the last line, from the box top without the offset.
   */
  public static final int drawWrappedLines(Graphics g, String str, int strOffset, int[] box, int position) {
    String splitStr = null;
    int strWidth = 0;
    int left = box[1];
    int top = box[2];
    int width = box[3];
    int bottom = 0;
    int start = 0;

    for (int pos = 0; pos < str.length(); pos++) {
      strWidth += g.getFont().charWidth(str.charAt(pos));
      if (str.charAt(pos) == '|') {
        splitStr = str.substring(start, pos);

        start = pos + 1;
        strWidth = 0;
      } else if (strWidth > width) {
        // the character that overflowed starts the next line
        pos--;

        splitStr = str.substring(start, pos + 1);
        strWidth = 0;
        start = pos + 1;
      } else if (pos == str.length() - 1) {
        splitStr = str.substring(start, pos + 1);
        strWidth = 0;
      }
      if (splitStr != null) {
        g.setClip(box[1], box[2], box[3], box[4]);
        switch (position) {
          case 17:
            left = box[1] + box[3] / 2;
            g.drawString(splitStr, left, top + strOffset, position);

            break;
          case 20:
            g.drawString(splitStr, left, top + strOffset, position);

            break;
          default:
            break;
        }

        top += g.getFont().getHeight() + 2;

        bottom = top;
        splitStr = null;
        g.setClip(0, 0, 240, 320);
      }
    }

    return bottom;
  }

  /**
   * Uses the small plain system font (face 0, style 0, size 8). Each row grows until it reaches
   * the box width minus 4, the end of the text or a '#'. For "AB#CD" in a wide box the first row
   * stops at the '#' with end 2 and draws "AB"; end then steps past the '#' to 3, and the second
   * row runs past the length, steps back to 5, draws "CD" and ends.
   */
  public static final void drawParagraph(Graphics g, String str, int[] box, int color, int color2, boolean outlined) {
    paragraphFont = Font.getFont(0, 0, 8);

    int begin = 0;
    int end = 0;

    int linespace = paragraphFont.getHeight();

    int left = box[1];
    int width = box[3];

    int top = box[2];
    left += 2;
    g.setClip(box[1], box[2], box[3], box[4]);
    g.setFont(paragraphFont);
    g.setColor(color);
    boolean finished = false;
    boolean newline = false;
    int row = 0;
    while (!finished) {
      while (paragraphFont.stringWidth(str.substring(begin, end)) < width - 4) {
        end++;
        if (end > str.length()) {
          finished = true;
          break;
        }

        // '#' forces a line break
        if ((end < str.length()) && (str.charAt(end) == '#')) {
          newline = true;
          break;
        }
      }

      // A row stopped by width or by the end of the text has gone one character too far, so it
      // steps back; a row stopped by '#' has not.
      if (!newline)
        end--;
      if (outlined) {
        drawOutlinedText(g, str.substring(begin, end), left, top + row * linespace + 2, color, color2, 0);
      } else {
        g.drawString(str.substring(begin, end), left, top + row * linespace + 2, 20);
      }
      if (newline) {
        end++;
      }

      begin = end;
      row++;
      newline = false;
    }
  }

  /**
   * Draws the text four times, one pixel left, right, up and down, in the outline colour, then
   * once in the fill colour on top.
   */
  static void drawOutlinedText(Graphics g, String text, int x, int y, int outline, int fill, int anchor) {
    g.setColor(outline);
    g.drawString(text, x - 1, y, anchor);
    g.drawString(text, x + 1, y, anchor);
    g.drawString(text, x, y - 1, anchor);
    g.drawString(text, x, y + 1, anchor);

    g.setColor(fill);
    g.drawString(text, x, y, anchor);
  }

  /**
   * drawPhase 1 skips the label for one frame; it is always reset to 0 afterwards.
   */
  private static void drawMenuLabel(Graphics g) {
    if (drawPhase == 0) {
      g.setColor(16777215);
      g.drawString(menuLabels[menuIndex], 120, 300, 33);
    }
    drawPhase = 0;
  }

  /**
   * Texts.f holds pairs of label and action; confirm passes the action of the selected pair to
   * ar.a. On the exit screen (state 8) both confirm and back also stop the frame loop, which ends
   * the app.
   */
  private static void updateOptionList() {
    if (Keys.wasPressed(8192)) {
      if (state == 8) {
        running = false;
        return;
      }
      inPauseMenu = false;
      return;
    }
    if (Keys.wasPressed(20480)) {
      ar.a(Texts.f[(menuSel * 2 + 1)], false);

      if (state == 8)
        running = false;
    }
    else {
      menuSel = wrapIndex(Texts.f.length / 2, menuSel);
    }
  }

  /**
   * Labels are at the even indices of Texts.f. The description box at (30,190), 180x90, scrolls
   * its text up one pixel per frame while it is taller than the box and restarts from below once
   * it has passed.
   */
  private static void paintOptionList(Graphics gr) {
    short[] box = {0, 0, 240, (short) (320 - TextStyles.lineHeight)};
    Boxes.fillFramed(gr, box, -802610135, 11265340);

    gr.drawString("", 20, 300, 36);
    gr.drawString("", 220, 300, 40);
    for (int item = 0; item < Texts.f.length / 2; item++) {
      gr.setColor(item != menuSel ? 16777215 : 65280);
      gr.drawString(Texts.f[(item * 2)], 40, 40 + item * TextStyles.lineHeight, 20);
    }

    box[0] = 30;
    box[1] = 190;
    box[2] = 180;
    box[3] = 90;

    gr.setClip(box[0] - 2, box[1] - 2, box[2] + 4, box[3] + 4);
    Boxes.frame(gr, box, 0);
    int textHeight;
    if ((textHeight = Boxes.drawWrappedText(gr, Texts.optionListText[0], -scrollPos, box, 17, 16777215, -1)) > box[3]) {
      scrollPos += 1;
      if (scrollPos > textHeight) {
        scrollPos = (-box[3]);
      }
    }
    gr.setClip(0, 0, 240, 320);
  }

  /**
   * Widths above 250 become 242. The box is centred: width 200 with 3 lines of 16 pixels gives x
   * 20, height 68 and y 126, with text wrapped 12 pixels narrower than the box.
   */
  public static final void showDialog(byte type, String text, short width) {
    width = width <= 250 ? width : (short) 242;
    hasDialog = true;
    dialogMsg = text;
    dialogType = type;
    dialogTimer = 0;

    textLines = null;
    dialogBox[0] = ((short) (120 - width / 2));
    dialogBox[2] = width;

    textLines = Tools.wrapText(text, TextStyles.plainFont, dialogBox[2] - 12);
    dialogBox[3] = ((short) (textLines.length * TextStyles.lineHeight + 20));
    dialogBox[1] = ((short) (160 - dialogBox[3] / 2));
  }

  public static final void hideDialog() {
    textLines = null;
    hasDialog = false;
    dialogMsg = null;
    dialogType = -1;
  }

  /**
   * Type 1 is always framed; type 2 is framed while dialogTimer is at most 5. Lines are centred on
   * x 120 starting 10 pixels into the box.
   */
  private static final void drawDialogBox(Graphics g) {
    if ((dialogMsg == null) || (dialogType == -1)) {
      return;
    }
    int color = 0;
    switch (dialogType) {
      case 1:
        Boxes.fillFramed(g, dialogBox, 536870912, 16776960);

        color = 16776960;

        break;
      case 2:
        if (dialogTimer <= 5) {
          Boxes.fillFramed(g, dialogBox, 805306368, 11265340);
        }
        color = 11265340;
        break;
      default:
        break;
    }

    Tools.drawLines(textLines, 120, dialogBox[1] + 10, color, -1, 17);
  }

  /**
   * Type 1 counts frames only in state 4, stops counting at 31 and hides after more than 30, about
   * 1.5 seconds; it returns false so the game keeps running under it. Type 2 waits for any key and
   * returns true, which freezes the state beneath.
   */
  private static final boolean checkDialogTick() {
    switch (dialogType) {
      case 1:
        if (state == 4) {
          dialogTimer = (dialogTimer > 30 ? dialogTimer : ++dialogTimer);
        }
        if (dialogTimer > 30) {
          hideDialog();
        }

        return false;
      case 2:
        if (Keys.anyPressed()) {
          Keys.reset();
          hideDialog();
        }

        break;
      default:
        break;
    }

    return true;
  }

  /**
   * Confirm deletes both record stores, ignoring a store that cannot be deleted, writes a fresh
   * save and starts the credits that lead into a new game; mask 8192 only closes the prompt.
   */
  private static void updateEraseSave() {
    if (Keys.wasPressed(20480)) {
      try {
        RecordStore.deleteRecordStore("");
      } catch (RecordStoreException ignored) {
      }
      try {
        RecordStore.deleteRecordStore("");
      } catch (RecordStoreException ignored) {
      }
      SavedGame.save("", 1);

      deleteConfirm = false;
      creditsActive = true;
      scrollPos = 0;
    } else if (Keys.wasPressed(8192)) {
      deleteConfirm = false;
    }
  }

  /**
   * A translucent layer covers the title. Once the text is taller than the box and scrollPos
   * passes the box height, scrollPos goes back to 0.
   */
  private static void paintInfoPanel(Graphics gr) {
    gr.drawImage(currentImage, 120, 160, 3);

    short[] box = {0, 0, 240, (short) (320 - TextStyles.lineHeight)};
    Tools.fillTranslucent(gr, 0, 0, 240, 320, 1879048192);

    if (box[3] < Boxes.drawWrappedText(gr, Texts.pages[2], -scrollPos, box, 17, 16777215, 0)) {
      scrollPos = (scrollPos <= box[3] ? scrollPos : 0);
    }
    gr.drawString("", 240, 320, 40);
  }

  private static void updateInfoPanel() {
    if (Keys.wasPressed(8192)) {
      inPanel = false;

      scrollPos = 0;
    }
  }

  /**
   * tickState also increments scrollPos, so the credits rise 2 pixels per frame. The first frame
   * that finds textLines null wraps the credits and sets the length to lines * lineHeight + 100.
   * The end of the scroll or key mask 2048 starts a new game on scene 0.
   */
  private static void updateCredits() {
    scrollPos += 1;
    if (textLines == null) {
      scrollPos = 0;
      textLines = Tools.wrapText(Texts.pages[1], TextStyles.plainFont, 200);
      creditsLength = (textLines.length * TextStyles.lineHeight + 100);
    } else if ((scrollPos > creditsLength - 20) || (Keys.wasPressed(2048))) {
      resetProgress();

      levelMode = 0;
      loadScene(0);

      creditsActive = false;
    }
  }

  private static void paintCredits(Graphics g) {
    // The backdrop grows by quarters of the credits: with length 400, every 100 pixels of scroll
    // add one more band, and past the fourth quarter none are drawn.
    drawCreditsBands(g, scrollPos / (creditsLength / 4));

    // Credit lines are clipped to the band from y 205 down to one line above the bottom.
    g.setClip(0, 205, 240, 115 - TextStyles.lineHeight);
    if (textLines != null) {

      Tools.drawLines(textLines, 120, 320 - scrollPos - 15, 15838549, -1, 33);
    }
    g.drawImage(creditsImage, 120, 200, 17);
    g.setColor(16777215);
    g.setClip(0, 295, 240, 320);
    g.drawString("", 240, 320, 40);
  }

  /**
   * Cases fall through, so mode 3 draws all four images, and each lower mode draws one fewer,
   * starting from the right border.
   */
  private static void drawCreditsBands(Graphics g, int mode) {
    switch (mode) {
      case 3:
        g.drawImage(bgRightBorder, 235, 200, 40);
      case 2:
        g.drawImage(bgLeftBorder, 6, 200, 36);
      case 1:
        g.drawImage(bgMiddle, 120, 37, 17);
      case 0:
        g.drawImage(bgTop, 120, 0, 17);
        break;
      default:
        break;
    }
  }

  /**
   * Reads loadStage, the loader thread's step counter, not the percentage shown on screen.
   */
  public static final int getLoadProgress() {
    return loadStage;
  }

  public static final int runLoadStep() {
    return loadStep();
  }

  /**
   * Used in turn as the title's idle counter, the info, credits and option-list scroll offset, and
   * the milliseconds left while the countdown is shown.
   */
  public static int scrollPos = 0;
  public static boolean showTimer = false;
  public static boolean timerPaused = false;
  private static Image currentImage;
  public static Image logoImage1;
  public static Image logoImage2;
  public static Image logoImage3;
  public static Sprite spriteView;
  public static Image barImage = null;
  public static Image counterImage = null;
  /**
   * 1 for the frame in which the title selection changed, 0 otherwise.
   */
  private static int drawPhase = 0;
  private static boolean hasSave = false;
  private static boolean inPanel = false;
  public static String[] menuLabels = {"", "", "", "",
          "", "", "", "", ""};
  public static final String[] mainMenuItems = {"", "",
          "", ""};
  public static int menuIndex;
  private static boolean showMessage;
  private static String messageText = "";
  public static boolean creditsActive = false;
  private static int creditsLength = 0;
  /**
   * Loader thread's step counter, 0 to 100; loadProgress is the separate on-screen percentage
   * counted by frames.
   */
  private static int loadStage;
  private static int loadProgress;
  /**
   * Pixels per frame in 8.8 fixed point; 1280 is 5 pixels.
   */
  public static int moveSpeed = 1280;
  public static int stepX;
  public static int stepY;
  /**
   * Pan target in the same 8.8 fixed-point units as curX and curY.
   */
  public static int targetX;
  public static int targetY;
  public static int curX;
  public static int curY;
  public static int stepCount;
  /**
   * 0 new game, 1 loading a save, 2 moving between scenes; read by onLoadComplete.
   */
  public static byte levelMode;
  private static int playerActorIndex = 0;
  public static boolean hideHud = false;
  private static final String[] loadTips = {"",
          "",
          "",
          "",
          "",
          "",
          "",
          "",
          "",
          ""};
  private static int tipIndex = -1;
  private static Image loadingBar;
  private static Image loadingBarBg;
  public static String listTitle = null;
  private static int listPages;
  public static int listPage = 0;
  private static int menuBoxX;
  private static int menuBoxY;
  public static Image soundLabel;
  public static Image soundOn;
  public static Image soundOff;
  private static Image hintImage = null;
  private static Image leftSoftImage = null;
  private static Image rightSoftImage = null;
  public static short panelType;
  public static short panelId;
  public static short textStyle;
  public static short panelAnimation;
  public static short selectedIndex;
  public static Actor selectorActor;
  private static String dialogText;
  private static short[] dialogSigns;
  /**
   * dialogColor is the colour a speech page starts with; savedColor is where the renderers leave
   * the last colour used.
   */
  private static int dialogColor;
  private static int savedColor;
  /**
   * Character range of the current page; textEnd is cut where a page fills up and set to the text
   * length once the last character is drawn.
   */
  private static int textStart;
  private static int textEnd;
  private static int[] textRect;
  private static int[] optionRect;
  private static int blinkCounter;
  public static int resultCode;
  private static int optionIndex;
  private static String[] optionLines;
  private static String questionText;
  public static byte textChoiceId;
  private static short[] questionSigns;
  /**
   * Option window: visibleOptions rows shown from firstOption, optionCount options in all.
   */
  private static byte visibleOptions;
  private static byte optionCount;
  private static byte firstOption;
  public static Sprite textPanel;
  /**
   * While either is set, paint shows a notice instead of running the game.
   */
  public static boolean paused = false;
  public static boolean busy = false;
  private Image pauseImage;
  private static short helpX = 168;
  private static short helpY = 160;
  public static boolean exiting;
  public static boolean pauseScreen = false;
  public static int lastKey;
  /**
   * Cleared to end the frame loop; run then calls exitApp.
   */
  public static boolean running = true;
  private static int[] animIds;
  private static int[] prevAnimIds;
  public static int prevSceneId = -1;
  public static int sceneId = 0;
  /**
   * Pool links: actorNext and actorPrev form both the active and the free list, with activeHead
   * and freeHead as their starts and -1 as the end; drawNext is the separate depth-sorted drawing
   * list.
   */
  public static int[] actorNext = new int[80];
  public static int[] actorPrev = new int[80];
  public static int activeHead;
  public static int freeHead;
  public static int[] drawNext = new int[80];
  /**
   * Shared cursor of the list walks in updateActors, drawActors and updateSprites, holding the
   * next slot so the current actor may leave its list.
   */
  public static int drawCursor;
  /**
   * Maps a record id to its pool slot, -1 when not active; cleared by releaseLevel.
   */
  public static short[] actorSlot;
  public static long[] actorBlockMasks;
  public static Actor[] actors = new Actor[80];
  public static int pendingActorType = -1;
  public static boolean showWorld = true;
  public static String[] sceneNames = {"",
          "", "",
          "", "",
          "", "", "",
          "", "",
          "", "",
          "", "",
          "", "",
          "", "",
          "", "",
          "", ""};
  public static boolean needRefresh = true;
  public static int sectionIndex;
  public static int sectionStep;
  public static int sectionTimer;
  public static int sectionActorSlot;
  public static Actor sectionActor;
  private static int sceneX;
  private static int sceneY;
  private static int sceneArg;
  private static boolean sceneFlag;
  /**
   * Kept actor values per packKey, stored under its decimal string; cleared on a new game.
   */
  public static Hashtable savedStates = new Hashtable();
  public static Image[] hudImages;
  public static Image[] numImages;
  private static Image smallNumImage = null;
  private static Image goldNumImage = null;
  private static Image goldImage = null;
  private static Image moreIcon = null;
  /**
   * Touch areas; each row holds four box values and a fifth used as a menu index in rows 5 and 6.
   */
  private static final short[][] hitBoxes;
  public static int questGroup;
  public static QuestGroup questList;
  public static int questScroll;
  public static int questCursor;
  public static boolean acceptPrompt;
  public static int acceptChoice;
  public static boolean inProgressNotice;
  public static boolean doneNotice;
  public static boolean acceptNotice;
  public static boolean completeNotice;
  public static boolean rewardNotice;
  public static int[] infoBoxRect;
  public static int[] listBox;
  public static int[] titleBox;
  public static int infoScroll;
  public static String acceptPromptText = "";
  private static Font paragraphFont;
  private static boolean hasDialog = false;
  private static String dialogMsg = null;
  private static byte dialogType = -1;
  private static byte dialogTimer = 0;
  /**
   * Unlike the int[] rectangles, this box uses all four entries as x, y, width, height.
   */
  private static short[] dialogBox = new short[4];
  private static boolean inPauseMenu = false;
  private static int menuSel = 0;
  private static boolean deleteConfirm;
  private static String deleteText = "";
  private static Image bgTop = null;
  private static Image bgMiddle = null;
  private static Image bgLeftBorder = null;
  private static Image bgRightBorder = null;
  public static Image creditsImage = null;

  static {
    // Runs at class load, before the constructor, so the Resources singleton and the map view
    // exist first.
    short[][] boxes = new short[11][];
    boxes[0] = new short[] {0, 295, 40, 320, 0};
    boxes[1] = new short[] {200, 295, 240, 320, 0};
    boxes[2] = new short[] {0, 277, 80, 25, 0};
    boxes[3] = new short[] {80, 277, 80, 25, 0};
    boxes[4] = new short[] {160, 276, 80, 25, 0};
    boxes[5] = new short[] {100, 106, 139, 123, 0};
    boxes[6] = new short[] {100, 123, 139, 140, 1};
    boxes[7] = new short[] {85, 296, 120, 311, 0};
    boxes[8] = new short[] {120, 296, 155, 311, 0};
    boxes[9] = new short[] {11, 94, 42, 210, 0};
    boxes[10] = new short[] {196, 94, 230, 210, 0};
    hitBoxes = boxes;

    infoBoxRect = new int[] {0, 45, 125, 150, 70};
    listBox = new int[] {0, 4, 236, 232, 80};

    resources = Resources.getInstance();
    TileMap.makeView();

    // The title box is 12 wide characters wide and centred: with wideCharWidth 16 it starts at x
    // 24 and is 192 wide. Its height is max(3 * lineHeight + 8, 64), centred on y 160.
    int[] rect = new int[5];
    rect[1] = (240 - 12 * TextStyles.wideCharWidth) / 2;
    rect[2] = 160 - Math.max(TextStyles.lineHeight * 3 + 8, 64) / 2;
    rect[3] = 240 - (240 - 12 * TextStyles.wideCharWidth);
    rect[4] = Math.max(TextStyles.lineHeight * 3 + 8, 64);
    titleBox = rect;
  }
}
