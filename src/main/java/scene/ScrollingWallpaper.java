/*
 * Runs a pixel-art live wallpaper: it keeps global canvas and preference state, picks a world, and
 * builds a scrolling scene of sky, stars, terrain, clouds and grounded objects on the engine's
 * update thread. Preferences are read in loadPreferences, which stores static settings and calls
 * requestReset; resetScene then rebuilds every scene child from the chosen world's spritesheet.
 * onSurfaceChanged recomputes the canvas size from baseWidth and gfxScale before any rebuild.
 * Several RenderEngine instances can exist at once, and the engines list is kept so that at most
 * one of them is resumed at a time.
 */
package scene;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import render.Texture2;
import logging.Logger;
import app.obstacles.GroundedObjectSpawner;
import app.obstacles.PipeColumnSpawner;
import app.obstacles.RandomPipe;
import app.prefs.MigratorHolder;
import sky.Sky;
import sky.TimeOfDay;
import atlas.TextureAtlas;
import spritesheet.SpriteSheetException;
import app.touch.TouchEvent;
import arithmetic.DivideOperation;
import body.AnimatedBody;
import body.MovingBody;
import body.Rectangle;
import buffer.BodyType;
import buffer.GameContext;
import callbacks.ResourcesCallback;
import callbacks.SceneCallback;
import com.pritera.android.eightbitlivewallpaper.R;
import entity.TextEntity;
import entity.TextOptions;
import font.Font;
import font.FontFactory;
import graphics.Color4;
import math.MathUtils;
import math.Vector2;
import node.Node;
import node.SpriteGroup;
import render.AssetTexture;
import render.BitmapAtlas;
import render.GLState;
import render.PixelFormat;
import render.RegionFactory;
import render.SpriteSheet;
import render.Texture;
import render.TextureOptions;
import setup.EngineOptions;
import setup.RatioResolutionPolicy;
import setup.ScreenOrientation;
import stage.Camera;
import stage.Scene;
import text.Alignment;
import tween.FloatTween;
import update.FpsLogger;
import wallpaper.LiveWallpaperService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

public abstract class ScrollingWallpaper extends LiveWallpaperService
{
  /**
   * Read by every layout branch; the constructor sets it from getOrientation, which returns 2, so
   * scenes are laid out from the origin rather than the centre.
   */
  public static int orientation;

  protected static boolean animationEnabled;
  /**
   * Tag that createTextScene leaves off; addBackgroundLayer sets it so that it and applyLayers can
   * find the black cover layer again with getChildByTag.
   */
  private final int topLayer = 0xFFFFFFF;// Background layer objects receive this tag
  protected final String gradientTextureName = "base/whitegradient_sq";
  /**
   * Set to true at the end of each loadPreferences call.
   */
  protected static boolean prefsLoaded;
  /**
   * Base number of canvas units along the shorter side of the screen, before gfxScale is applied.
   */
  protected static int baseWidth = 96;
  /**
   * The camera size derived from baseWidth that preserves the aspect ratio of the device.
   */
  protected static int screenWidth = ScrollingWallpaper.baseWidth, screenHeight = (int) ((3.0f / 2.0f) * (float) ScrollingWallpaper.baseWidth);

  /**
   * These statics are written by loadPreferences and read from static getters, so every engine
   * shares the same values.
   */
  public static boolean colorEnabled;
  public static boolean seasonalObjects;
  public static String todChangeCycle;
  static String scrollDirection;
  static float scrollSpeed;
  /**
   * Share of the screen height taken by the ground, from pref_groundHeight
   */
  private static float groundHeightRatio;
  /**
   * Ground level of the terrain of the current scene
   */
  private static float groundLevel;
  /**
   * Multiplier applied to baseWidth to get the camera size.
   */
  private static float gfxScale;// Interpreted from the pref_gfxScale;
  /**
   * Derived in loadPreferences: RIGHT gives +scrollSpeed, LEFT gives -scrollSpeed, and any other
   * direction gives 0.
   */
  public static float scrollVelocity = 0.0f; // Signed scroll speed, the sign gives the direction


  private static Calendar cachedCalendar;
  /**
   * A new Calendar is built whenever this value is lower than the current epoch second or none is
   * cached yet.
   */
  private static int calendarExpiryPeriod = -1;

  /**
   * Builds a new Calendar when the cache is empty or the expiry value is below the current time in
   * seconds; otherwise it returns the cached instance.
   */
  public static Calendar getCalendar()
  {
    int nowEpochSec = (int) (new Date().getTime() / 1000);
    if (
        ScrollingWallpaper.cachedCalendar == null
            ||
            (ScrollingWallpaper.calendarExpiryPeriod < nowEpochSec)
    )
    {
      ScrollingWallpaper.cachedCalendar = Calendar.getInstance();
    }

    return ScrollingWallpaper.cachedCalendar;
  }

  public static int getCameraHeight()
  {
    return ScrollingWallpaper.screenHeight;
  }

  public static int getCameraWidth()
  {
    return ScrollingWallpaper.screenWidth;
  }

  /**
   * Returns the direction only: with velocity -0.26 it returns -1. It returns 0 when animation is
   * off, even if a scroll speed is set.
   */
  public static int getScrollSign()
  {
    if (!animationEnabled)
    {
      return 0;
    }

    if (scrollVelocity > 0.0f)
    {
      return 1;
    }
    else if (scrollVelocity < 0.0f)
    {
      return -1;
    }

    return 0;
  }

  /**
   * Same gating as getScrollSign, but returns the magnitude with its sign, for example -0.26 for
   * LEFT at the default speed.
   */
  public static float getScrollVelocityValue()
  {
    if (!animationEnabled)
    {
      return 0;
    }

    return scrollVelocity;
  }

  public static String getTodChangeCycle()
  {
    return ScrollingWallpaper.todChangeCycle;
  }

  /**
   * Region built over the generated stars bitmap; resetScene uses it as the night-time body, so
   * generateStars must have run first.
   */
  protected Texture2 starsRegion;
  protected WorldLoader gameData;
  protected String worldName;
  protected World currentWorld;
  protected PipeColumnSpawner terrain;
  protected SpriteGroup clouds;
  protected GroundedObjectSpawner frontObjects;
  protected GroundedObjectSpawner backObjects;
  protected Sky background;
  protected Scene mScene;
  protected Camera camera;

  protected SharedPreferences prefs;

  /**
   * Texture source wrapping the stars bitmap
   */
  protected BitmapWrapper starsSource;
  /**
   * Bitmap the stars are drawn into
   */
  protected Bitmap starsBitmap;

  /**
   * Texture atlas holding the stars bitmap
   */
  protected BitmapAtlas starsTexture;

  /**
   * Both loaders are built over the same spritesheet in resetScene; the back loader takes the
   * world's background objects and the front loader its foreground objects.
   */
  protected SpritesheetLoader frontSheet;
  protected SpritesheetLoader backSheet;

  /**
   * Only the most recently added active engine is resumed, which keeps one engine drawing after
   * another is removed.
   */
  public void resumeEngine()
  {
    RenderEngine p = null;
    // Scans from the newest engine back and resumes only the first active one.
    for (int e = this.engines.size() - 1; e >= 0; e--)
    {
      p = this.engines.get(e);

      if (p.isActive())
      {
        p.onResume();
        break;
      }
    }
  }

  /**
   * Interpolate two colors for tinting sky objects
   *
   * @param color1
   *          first color
   * @param color2
   *          second color
   * @param ratio
   *          weight of the second color
   * @return the interpolated color
   */
  public Color4 interpolateColor(final Color4 color1, final Color4 color2, final float ratio)
  {
    // Linear blend per channel: a ratio of 0.25 keeps 75% of color1 and adds 25% of color2. No
    // alpha is passed to the result.
    final float inverseRatio = 1f - ratio;

    final float r = color1.getRed() * inverseRatio + color2.getRed() * ratio;
    final float g = color1.getGreen() * inverseRatio + color2.getGreen() * ratio;
    final float b = color1.getBlue() * inverseRatio + color2.getBlue() * ratio;
    return new Color4(r, g, b);
  }

  protected Font font;

  /**
   * Fills the scene with a black background and the title texts shown when no world is selected.
   */
  protected void createTextScene()
  {
    // A missing scene means nothing can be added, so the method returns without touching the
    // camera.
    if (this.mScene == null)
    {
      return;
    }

    final TextOptions alignment = new TextOptions(Alignment.CENTER);

    final GameContext mContext = getGameContext();
    // Resizes the camera to the current screenWidth and screenHeight; the argument is not used.
    updateCamera(3.0f);

    // Background
    Node back;
    // Orientation 1 centres the rectangle on the camera, otherwise it is placed at the origin;
    // both cover the full camera size.
    if (ScrollingWallpaper.orientation == 1)
    {
      back = new Rectangle(ScrollingWallpaper.getCameraWidth() * 0.5f, ScrollingWallpaper.getCameraHeight() * 0.5f, ScrollingWallpaper.getCameraWidth(), ScrollingWallpaper.getCameraHeight(), mContext);
    }
    else
    {
      back = new Rectangle(0, 0, ScrollingWallpaper.getCameraWidth(), ScrollingWallpaper.getCameraHeight(), mContext);
    }
    back.setColor(0, 0, 0, 1);
    this.mScene.addChild(back);

    // Primary text
    float pX = (ScrollingWallpaper.screenWidth - 251.0f) * 0.5f;
    // X subtracts a fixed 251-unit text width before halving, so on a 120-wide canvas pX is (120 -
    // 251) * 0.5 = -65.5. Y sits 30% of the way down the canvas.
    float pY = ScrollingWallpaper.screenHeight * 0.3f;
    TextEntity primaryText = new TextEntity(pX, pY, this.font, "8-BIT SCROLLING WALLPAPER", alignment, mContext);
    // The colour cycle is added only when animation is on and the direction is LEFT or RIGHT, the
    // same cases in which scrollVelocity is non-zero.
    if (ScrollingWallpaper.animationEnabled && (ScrollingWallpaper.scrollDirection.equals("LEFT") || ScrollingWallpaper.scrollDirection.equals("RIGHT")))
    {
      primaryText.addUpdater(new ColorCycleUpdater(this, primaryText));
    }
    Logger.debug("text width: " + primaryText.getWidth());

    // Secondary Text
    float sX = (ScrollingWallpaper.screenWidth - 190.0f) * 0.5f;
    // With groundHeightRatio 0.5 the factor is (0.5 * 0.4) + 0.5 = 0.7, so the second text sits
    // 70% of the way down; a taller ground moves it up.
    float sY = ScrollingWallpaper.screenHeight * ((1.0f - ScrollingWallpaper.groundHeightRatio) * 0.4f + 0.5f);
    TextEntity secondaryText = new TextEntity(sX, sY, this.font, "SELECT A WORLD FROM\nWALLPAPER SETTINGS", alignment, mContext);
    if (ScrollingWallpaper.animationEnabled)
    {
      // Blinking is added only when animation is enabled; otherwise the text stays static.
      secondaryText.addUpdater(new BlinkUpdater(this, secondaryText));
    }
    Logger.debug("text width: " + secondaryText.getWidth());

    this.mScene.addChild(primaryText);
    this.mScene.addChild(secondaryText);
  }

  public void addBackgroundLayer()
  {
    // The tag check keeps this idempotent: repeated pauses add the black cover at most once per
    // scene build, because resetScene detaches all children and removes it.
    if (this.mScene != null && this.mScene.getChildByTag(this.topLayer) == null)
    {
      // Solid black layer covering the whole camera
      Node back;
      if (ScrollingWallpaper.orientation == 1)
      {
        back = new Rectangle(ScrollingWallpaper.getCameraWidth() * 0.5f, ScrollingWallpaper.getCameraHeight() * 0.5f, ScrollingWallpaper.getCameraWidth(), ScrollingWallpaper.getCameraHeight(), this.getGameContext());
      }
      else
      {
        back = new Rectangle(0, 0, ScrollingWallpaper.getCameraWidth(), ScrollingWallpaper.getCameraHeight(), this.getGameContext());
      }
      back.setColor(0, 0, 0, 1);
      back.setTag(this.topLayer); // Tag used to find this layer again
      this.mScene.addChild(back);
    }
  }

  public void generateStars()
  {
    // Figure out how many dots and where
    int starsArea = ScrollingWallpaper.screenWidth * (ScrollingWallpaper.screenHeight / 2);
    Logger.debug("starsArea=" + starsArea);
    // For a 120 x 213 canvas the bitmap is 120 x 106, so starsArea is 12720 and 12720 / 300 gives
    // 42 stars. Integer division means a very small canvas can produce zero stars.
    int nPix = (int) (starsArea / 300); // One star per 300 pixels
    Random rng = this.random;

    // The bitmap and atlas are created only when null; resetScene nulls both so that a rebuild
    // gets sizes that match the new canvas.
    if (this.starsBitmap == null)
    {
      this.starsBitmap = Bitmap.createBitmap(ScrollingWallpaper.screenWidth, ScrollingWallpaper.screenHeight / 2, Bitmap.Config.ARGB_8888);
    }
    if (this.starsTexture == null)
    {
      this.starsTexture = new BitmapAtlas(getTextureManager(), this.starsBitmap.getWidth(), this.starsBitmap.getHeight());
    }
    // Clears every pixel to transparent so that stars from a previous call do not build up.
    this.starsBitmap.eraseColor(0);

    for (int pix = 0; pix < nPix; pix++)
    {
      // Generate pixel positions
      int x = rng.nextInt(ScrollingWallpaper.screenWidth - 1);
      // The squared row y * y / half keeps y below half but pushes most stars toward the top: with
      // half = 106, a raw 53 becomes 26 and a raw 105 becomes 104.
      int y = rng.nextInt(ScrollingWallpaper.screenHeight / 2);
      // Squaring the position puts fewer stars towards the bottom
      y = Math.min(y * y / (ScrollingWallpaper.screenHeight / 2), ScrollingWallpaper.screenHeight - 1);
      // Location plays in to the choice of color
      final int height = ScrollingWallpaper.screenHeight / 4;

      // Gaussian alpha centred on 128 with spread 64, clamped between 64 and 255, so no star is
      // fully faint. Rows below a quarter of the canvas height (53 for height 213) get one of
      // three tints with roughly equal odds: plain white, a red mask or a blue mask.
      int alpha = (int) MathUtils.clamp(64L, 255L, Math.round(rng.nextGaussian() * 64.0 + 128.0));
      int colorMask = 0xFFFFFF;
      if (y > height)
      {
        float tint = rng.nextFloat();
        if (tint >= 0.333f && tint < 0.666f)
        {
          colorMask = 0xFFBBBB;
        }
        else if (tint >= 0.666f)
        {
          colorMask = 0xBBBBFF;
        }
      }

      // Alpha goes into the top byte above the RGB mask; alpha 128 on white gives 0x80FFFFFF.
      int pColor = (alpha << 24) | colorMask;
      this.starsBitmap.setPixel(x, y, pColor);
    }

    // Wrap the buffer
    if (this.starsSource == null)
    {
      // The wrapper is made once per bitmap; it refers to starsBitmap, so the pixels drawn above
      // are what the texture uploads.
      this.starsSource = new BitmapWrapper(this.starsBitmap);
    }

    // Populate a texture region and buffer it out
    if (this.starsTexture.isLoaded()) // Already loaded to hardware, only refresh it
    {
      // An atlas already on the hardware is only flagged for update. A new atlas gets a fresh
      // starsRegion and is loaded, which is the path resetScene takes after it nulls the atlas.
      Logger.debug("Update mStarsTextureAtlas");
      this.starsTexture.setNeedsUpdate(true);
    } else
    {
      Logger.debug("Load mStarsTextureAtlas");
      this.starsRegion = RegionFactory.fromSource(this.starsTexture, this.starsSource, 0, 0);
      this.starsTexture.load();
    }
  }

  /**
   * Checks whether any other engine is active.
   *
   * @param me
   *          the engine asking
   * @return false if another engine is active, true otherwise
   */
  public boolean isOnlyActiveEngine(RenderEngine me)
  {
    // Identity comparison skips the caller itself; any other active engine makes the answer false,
    // and an empty list gives true.
    for (RenderEngine e : this.engines)
    {
      if (e != me)
      {
        if (e.isActive())
        {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Set while a scene reset is queued on the update thread
   */
  private boolean resetPending = false;

  /**
   * After removal the newest remaining active engine is resumed, so the engines still in the list
   * keep one running.
   */
  protected void removeEngine(RenderEngine e)
  {
    this.engines.remove(e);
    resumeEngine();
  }

  protected void requestReset()
  {
    // Requests are coalesced: while one reset is queued, further calls do nothing. Before engine
    // exists, the request is only logged and lost.
    if (this.engine == null)
    {
      Logger.error("resetScene called before engine is ready");
    } else if (!this.resetPending)
    {
      // The rebuild runs on the update thread, so scene children are never changed while the
      // engine updates them.
      this.engine.runOnUpdateThread(this::resetScene);
      this.resetPending = true;
    }
  }

  // Instance fields
  protected ArrayList<RenderEngine> engines = new ArrayList<>();
  /**
   * Filled by createResources, keyed by texture set name; resetScene looks up the current world's
   * texture set here and stops if it is absent.
   */
  protected HashMap<String, TextureAtlas> spriteSheets = new HashMap<>();

  @Override
  public void populateScene(final Scene pScene, final SceneCallback pOnCreateSceneSuccessCallback)
  {
    // No children are added here; the scene is populated later by resetScene once a reset is
    // requested.
    pOnCreateSceneSuccessCallback.onFinished();
  }

  private void resetScene()
  {
    // Set flag for new requests to clear
    this.resetPending = false;

    // A reset requested before the scene exists is dropped here; nothing re-queues it.
    if (this.mScene == null)
    {
      Logger.error("resetScene: called before mScene has been initialized!");
      return;
    }

    // The world can change over time
    this.currentWorld = this.selectWorld();

    // selectWorld returns the NULL world rather than null when no world is selected, so this check
    // only catches a null coming from the selection list.
    if (this.currentWorld == null)
    {
      Logger.error("resetScene: cannot find current world");
      return;
    }

    int sunrise = -1, sunset = -1;
    boolean setSunriseSunset = false;
    // Sunrise and sunset are read from the old Sky before it is dropped and applied again after
    // the new one is built, so a rebuild keeps the current times when both are at least 0.
    if (this.background != null)
    {
      sunrise = this.background.getSunrise();
      sunset = this.background.getSunset();
      if (sunrise > -1 && sunset > -1)
      {
        setSunriseSunset = true;
      }
    }

    try
    {
      // The purge is wrapped so that a failure is only logged and the rebuild goes on with fresh
      // objects.
      this.mScene.clearUpdaters();
      this.mScene.clearModifiers();
      this.mScene.detachChildren();
    } catch (Exception e)
    {
      Logger.error("Could not purge scene children.");
      e.printStackTrace();
    }

    // Nulling these drops the old objects so no method uses them before they are rebuilt below.
    this.background = null;
    this.clouds = null;
    this.terrain = null;
    this.frontObjects = null;
    this.backObjects = null;

    this.mScene.addUpdater(new FpsLogger());

    // The NULL world gets only the black title scene and returns before any spritesheet lookup.
    if (this.currentWorld.getName().equals("NULL"))
    {
      Logger.debug("Creating NULL world");
      Logger.debug("num scene children: " + mScene.getChildCount());
      this.createTextScene();
      return;
    }

    if (!this.spriteSheets.containsKey(this.currentWorld.getTextures()))
    {
      Logger.error("There is not spritesheet with the name " + this.currentWorld.getTextures() + " for world " + this.currentWorld.getName());
      return;
    }

    TextureAtlas ss = this.spriteSheets.get(this.currentWorld.getTextures());
    this.backSheet = new SpritesheetLoader(ss);
    this.frontSheet = new SpritesheetLoader(ss);
    this.backSheet.loadSprites(this.currentWorld.getBackgroundObjects());
    this.frontSheet.loadSprites(this.currentWorld.getForegroundObjects());

    // Each array is sized from its world list and filled in list order with regions looked up by
    // name in the same spritesheet.
    final Texture2[] terrainTextures = new Texture2[this.currentWorld.getGroundTextures().size()];
    final Texture2[] terrainBottomTextures = new Texture2[this.currentWorld.getSubgroundTextures().size()];
    final int cloudN = this.currentWorld.getCloudTextures().size();
    final Texture2[] cloudTextures = new Texture2[cloudN];

    for (int p = 0; p < this.currentWorld.getGroundTextures().size(); p++)
    {
      String name = (String) this.currentWorld.getGroundTextures().get(p);
      Texture2 t = ss.getRegion(name);
      terrainTextures[p] = t;
    }
    for (int p = 0; p < this.currentWorld.getSubgroundTextures().size(); p++)
    {
      String name = (String) this.currentWorld.getSubgroundTextures().get(p);
      Texture2 t = ss.getRegion(name);
      terrainBottomTextures[p] = t;
    }
    for (int p = 0; p < this.currentWorld.getCloudTextures().size(); p++)
    {
      String name = (String) this.currentWorld.getCloudTextures().get(p);
      Texture2 t = ss.getRegion(name);
      cloudTextures[p] = t;
    }

    // The scene tag is set to 1 here and updateCamera applies the canvas size current at this
    // moment.
    this.mScene.setTag(1);
    updateCamera(ScrollingWallpaper.gfxScale); // Updates screengrid size globals

    // Also reset Bitmap stars texture...
    Texture oldStarsTexture = this.starsTexture;
    // The old atlas is unloaded from the texture manager and the hardware before the references
    // are nulled, then generateStars builds a new atlas at the current canvas size.
    if (oldStarsTexture != null && oldStarsTexture.isLoaded())
    {
      this.getTextureManager().unloadTexture(this.starsTexture);
      this.starsTexture.unload(); // unloadFromHardWare
    }
    this.starsBitmap = null;
    this.starsSource = null;
    this.starsTexture = null;
    this.generateStars(); // Constructs new textureAtlas internally

    Logger.debug("CAMERA_WIDTH:" + ScrollingWallpaper.screenWidth);
    Logger.debug("CAMERA_HEIGHT:" + ScrollingWallpaper.screenHeight);

    this.background = new Sky(getGameContext());

    this.background.setPalette(this.currentWorld.getTimeOfDay());

    final AnimatedBody sun;
    final MovingBody moon;
    // Two-frame sheet used by the sun body below; it advances one frame every 1000 ms.
    SpriteSheet skySheet = new SpriteSheet(ss.getTexture(), new Texture2[] {ss.getRegion("base/shiningstarf1"), ss.getRegion("base/shiningstarf2")});

    if (ScrollingWallpaper.orientation == 1)
    {
      sun = new AnimatedBody(ScrollingWallpaper.screenWidth * 0.75f, ScrollingWallpaper.screenHeight * 0.66f, skySheet.getWidth(), skySheet.getHeight(), skySheet, getGameContext());
    }
    else
    {
      sun = new AnimatedBody(ScrollingWallpaper.screenWidth * 0.75f, ScrollingWallpaper.screenHeight * 0.33f, skySheet.getWidth(), skySheet.getHeight(), skySheet, getGameContext());
    }
    sun.setFrameDuration(1000L, true);
    // With animation off a random start frame is chosen, so a still wallpaper does not always show
    // the same frame.
    if (!this.isAnimationEnabled())
    {
      // Without animation, start on a random frame
      sun.setCurrentFrame(this.random.nextInt(skySheet.getFrameCount()));
    }
    sun.setLayer(2);
    if (ScrollingWallpaper.orientation == 1)
    {
      // The night body is drawn with starsRegion, which generateStars rebuilt a few lines above.
      moon = new MovingBody(ScrollingWallpaper.screenWidth * 0.5f, ScrollingWallpaper.screenHeight * 0.25f, this.starsRegion.getWidth(), this.starsRegion.getHeight(), this.starsRegion, getGameContext());
    }
    else
    {
      moon = new MovingBody(0, 0, this.starsRegion.getWidth(), this.starsRegion.getHeight(), this.starsRegion, getGameContext());
    }

    // Register the sky objects per time of day
    this.background.addToTimeOfDay(sun, TimeOfDay.EVENING);
    // The sun is registered for both EVENING and NIGHT and the stars body for NIGHT only; the Sky
    // decides which registered bodies show for each time of day.
    this.background.addToTimeOfDay(sun, TimeOfDay.NIGHT);
    this.background.addToTimeOfDay(moon, TimeOfDay.NIGHT);
    this.background.addListener(new TodChangeListener(this));

    // Terrain is built from the ground and subground regions with the ground share from
    // preferences; its getGapY value is the ground level that the gradient and both object
    // spawners depend on.
    this.terrain = new PipeColumnSpawner(ss.getTexture(), terrainTextures, terrainBottomTextures, getGameContext(), ScrollingWallpaper.groundHeightRatio, this.random);
    this.terrain.setLayer(100);
    Logger.debug("Ground Level: " + this.terrain.getGapY());

    // The gradient is optional: worlds whose spritesheet lacks the region get no sky gradient.
    if (ss.hasRegion(this.gradientTextureName))
    {
      MovingBody gradientSprite;
      if (ScrollingWallpaper.orientation == 1)
      {
        // Centred between the gap and half the canvas height; its height is the distance between
        // those two values.
        gradientSprite = new MovingBody(this.camera.getWidth() * 0.5f, this.terrain.getGapY() + (((ScrollingWallpaper.screenHeight >> 1) - this.terrain.getGapY()) * 0.5f), ScrollingWallpaper.screenWidth, (ScrollingWallpaper.screenHeight * 0.5f) - this.terrain.getGapY(), ss.getRegion(this.gradientTextureName), getGameContext(), BodyType.DYNAMIC);
      }
      else
      {
        gradientSprite = new MovingBody(0, 0, ScrollingWallpaper.screenWidth, this.terrain.getGapY(), ss.getRegion(this.gradientTextureName), getGameContext(), BodyType.DYNAMIC);
      }
      this.background.setSkyObject(gradientSprite);
    }

    // One cloud per 12 canvas units: a 120-wide canvas gets 10 clouds.
    this.clouds = new SpriteGroup(ss.getTexture(), (int) (ScrollingWallpaper.screenWidth / 12), getGameContext());
    for (int f = 0; f < (ScrollingWallpaper.screenWidth / 12); f++)
    {
      // Each cloud picks a random texture, then gets an x from -w/2 up to w; for w = 120 that is
      // -60 to 120, so some clouds start off screen.
      int rand = this.random.nextInt(cloudN);
      Texture2 tr = cloudTextures[rand];
      RandomPipe cloud = new RandomPipe(tr, getGameContext());
      // Random placement
      cloud.setX(this.random.nextFloat() * ScrollingWallpaper.screenWidth * 1.5f - ScrollingWallpaper.screenWidth / 2.0f);
      this.clouds.addChild(cloud);
    }

    this.clouds.setLayer(50);

    if (this.backSheet != null)
    {
      // Capacity is one object per 16 units. The x velocity is the terrain's divided by 1.8, so
      // back objects drift slower than the ground: -0.26 becomes about -0.144.
      this.backObjects = new GroundedObjectSpawner(ss.getTexture(), (int) (ScrollingWallpaper.screenWidth / 16), getGameContext(), this.terrain.getGapY(), new Vector2(this.terrain.getVelocity().x / 1.8f, this.terrain.getVelocity().y),
          ScrollingWallpaper.seasonalObjects, this.random);
      this.backObjects.setSpacing(this.currentWorld.getBackgroundSpacing());
      this.backObjects.setAnimateOnSpawn(this.isAnimationEnabled());
      this.backObjects.addCandidates(this.backSheet.getSprites());
      this.backObjects.spawnInitialObjects();
      this.backObjects.setLayer(30);
    }

    // Front objects share the terrain velocity and ground level, with one slot per 18 units (6 on
    // a 120-wide canvas) and a fixed spacing of 16.
    this.frontObjects = new GroundedObjectSpawner(ss.getTexture(), (int) (ScrollingWallpaper.screenWidth / 18), getGameContext(), this.terrain.getGapY(), this.terrain.getVelocity(), ScrollingWallpaper.seasonalObjects, this.random);
    this.frontObjects.addCandidates(this.frontSheet.getSprites());
    this.frontObjects.setSpacing(16.0f);
    this.frontObjects.setAnimateOnSpawn(this.isAnimationEnabled());
    this.frontObjects.spawnInitialObjects();
    this.frontObjects.setLayer(40);

    // Children are added in a fixed order: night body, sun, back objects, terrain, clouds, front
    // objects. Each also has a layer number set above.
    this.mScene.setBackground(this.background);
    this.mScene.addChild(moon);
    this.mScene.addChild(sun);

    if (this.backObjects != null)
    {
      this.mScene.addChild(this.backObjects);
    }
    this.mScene.addChild(this.terrain);
    this.mScene.addChild(this.clouds);
    this.mScene.addChild(this.frontObjects);

    if (setSunriseSunset)
    {
      this.background.setTimes(sunrise, sunset);
    }
    // Times are restored before the forced sky update so that the first frame uses the times
    // carried over from the old Sky.
    this.background.updateSky(true);
    // Static ground level is taken from the terrain after it is built.
    ScrollingWallpaper.groundLevel = this.terrain.getGapY();

    // Touch binding is enabled, and the listener logs scene touches and returns true.
    this.mScene.setTouchListener((sender, event) -> ScrollingWallpaper.onSceneTouch(sender, event));
    this.mScene.setTouchAreaBindingEnabled(true);
    this.mScene.addUpdater(new ScrollUpdater(this));

    // Run the queued tasks
    while (!this.pendingTasks.isEmpty())
    {
      // Tasks are removed before they run, so each queued task runs once, in order.
      Runnable task = this.pendingTasks.remove(0);
      task.run();
    }
  }

  private static boolean onSceneTouch(final Scene scene, final TouchEvent event)
  {
    // Logs the coordinates and returns true, marking the event as handled.
    Logger.log("Scene Touch Event: (" + event.getX() + "," + event.getY() + ")");

    return true;
  }

  public ScrollingWallpaper()
  {
    // These defaults match what loadPreferences derives from its own defaults, for example a speed
    // of 40 * 0.004 + 0.1 = 0.26, so values are usable before preferences load.
    super();

    orientation = ScrollingWallpaper.getOrientation();
    animationEnabled = false;
    prefsLoaded = false;
    colorEnabled = true;
    seasonalObjects = false;
    todChangeCycle = "0";
    scrollDirection = "LEFT";
    scrollSpeed = 0.26000002f;
    groundHeightRatio = 0.5f;
    gfxScale = 1.0f;
  }

  protected String worldDuration = "DAILY";
  protected ArrayList<World> multiWorlds = new ArrayList<>();
  protected Random random = new Random();

  /**
   * Picks the world to show from the selected multi-worlds and rolls to another one when the configured duration has passed.
   *
   * @return the world to load, or a "NULL" world when none is selected
   */
  private World selectWorld()
  {
    World ret = null;
    int nWorlds = this.multiWorlds.size();
    int nowEpochSec = (int) (new Date().getTime() / 1000);
    // Hour and day numbers are counted from the epoch, so DAILY rolls over at midnight UTC and not
    // at local midnight.
    int nowHourNum = nowEpochSec / 3600; // hours since epoch
    int today = nowHourNum / 24; // days since epoch
    // Empty name or a zero cycle time are the stored markers for no previous selection.
    String lastWorldName = this.prefs.getString("last_world", "");
    int lastCycleEpochSec = this.prefs.getInt("last_cycle", 0);
    int lastCycleHourNum = lastCycleEpochSec / 3600;
    int lastCycleDayNum = lastCycleHourNum / 24;
    String dur = this.prefs.getString("pref_multiworld_duration", "DAILY");

    Logger.debug("getWorld: n=" + nWorlds + ", lastWorld=" + lastWorldName + ", lastCycle=" + lastCycleEpochSec);
    Logger.debug("getWorld: hour=" + nowHourNum + ", lastHour=" + lastCycleHourNum + ", today=" + today + ", lastDay=" + lastCycleDayNum);

    if (nWorlds == 0)
    {
      // No world selected: clear the saved state and show the NULL world
      SharedPreferences.Editor editor = this.prefs.edit();
      // The NULL world borrows the texture set of the first world in the game data, which is why
      // the game data must list at least one world.
      editor.putString("last_world", "");
      editor.putInt("last_cycle", 0);
      editor.apply();
      ret = new World("NULL", ((World) this.gameData.getWorlds().get(0)).getTextures());
    } else if (nWorlds == 1)
    {
      // A single selected world is always returned, and its name and the current time are saved on
      // every call.
      SharedPreferences.Editor editor = this.prefs.edit();
      editor.putString("last_world", this.multiWorlds.get(0).getName());
      editor.putInt("last_cycle", nowEpochSec);
      editor.apply();
      ret = this.multiWorlds.get(0);
    } else
    {
      boolean rollover = false;

      // A missing record forces a rollover; otherwise the duration preference decides. A value
      // other than ALWAYS, HOURLY or DAILY never rolls over.
      if (lastWorldName.equals("") || lastCycleEpochSec == 0)
      {
        rollover = true;
      } else
      {
        if (dur.equals("ALWAYS"))
        {
          Logger.debug("getWorld: ALWAYS change");
          rollover = true;
        } else if (dur.equals("HOURLY"))
        {
          // Counts whole hours, so 10:59 to 11:01 counts as one hour and rolls over, while 10:01
          // to 10:59 does not.
          int dHr = nowHourNum - lastCycleHourNum;
          Logger.debug("getWorld: HOURLY Check. deltaHours=" + dHr);
          if (dHr > 0)
          {
            rollover = true;
          }
        } else if (dur.equals("DAILY"))
        {
          // Counts calendar days since the epoch: a last cycle at 23:30 UTC and a check at 00:10
          // UTC the next day give 1 and roll over.
          int dDay = today - lastCycleDayNum;
          Logger.debug("getWorld: DAILY Check. deltaDays=" + dDay);
          if (dDay > 0)
          {
            rollover = true;
          }
        }
      }

      // Finds the previously shown world by name among the current selection; it stays null if
      // that world has been deselected.
      World world = null;
      Iterator<World> it = this.multiWorlds.iterator();
      while (it.hasNext())
      {
        world = it.next();
        if (world.getName().equals(lastWorldName))
        {
          ret = world;
        }
      }

      if (ret == null)
      {
        // With no match the next world is drawn at random from all selected worlds and saved with
        // the current time.
        Logger.debug("getWorld: currentWorld is null, selecting new world");
        int nth = this.random.nextInt(nWorlds);
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("last_world", this.multiWorlds.get(nth).getName());
        editor.putInt("last_cycle", nowEpochSec);
        editor.apply();
        ret = this.multiWorlds.get(nth);
      } else if (rollover)
      {
        Logger.debug("getWorld: time to roll");
        // Candidates are all selected worlds except the current one
        World[] rolloverWorlds = new World[nWorlds - 1];
        // Rollover leaves out the current world, so with three selected worlds it draws from the
        // other two and never repeats the same one.
        int i = 0;
        it = this.multiWorlds.iterator();
        while (it.hasNext())
        {
          world = it.next();
          if (!world.getName().equals(ret.getName()))
          {
            rolloverWorlds[i] = world;
            i++;
          }
        }
        int nth = this.random.nextInt(nWorlds - 1);
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("last_world", rolloverWorlds[nth].getName());
        editor.putInt("last_cycle", nowEpochSec);
        editor.apply();
        ret = rolloverWorlds[nth];
      }
    }

    return ret;
  }

  /**
   * @return the animationEnabled
   */
  public static boolean isAnimationEnabled()
  {
    return ScrollingWallpaper.animationEnabled;
  }

  /**
   * @return the colorEnabled
   */
  public static boolean isColorEnabled()
  {
    return ScrollingWallpaper.colorEnabled;
  }

  /**
   * Updates the sky and starts a modifier on the background layer
   */
  private void applyLayers()
  {
    if (this.background != null)
    {
      this.background.updateSky(true);
    }

    if (this.mScene != null && this.mScene.getChildByTag(this.topLayer) != null)
    {
      // Starts a FloatTween with a LockedCallback on the black cover layer added by
      // addBackgroundLayer, when that layer is present.
      this.mScene.getChildByTag(this.topLayer).animate(new FloatTween(1f, new LockedCallback(this), DivideOperation.getInstance()));
    }
  }

  @Override
  protected void onOffsetsChanged(final float pX, final float pY, final float pMaxX, final float pMaxY, final int pRotation, final int pZoomState)
  {
  }

  private float lastTouchX = 0, lastTouchY = 0;
  /**
   * These three fields are not read by any method in this class.
   */
  float lastOffset = -1.0f;
  float rotation; // Touch scroll impulse added by ScrollUpdater in TOUCH mode; stays 0

  @Override
  public synchronized void onSurfaceChanged(final GLState glState, final int width, final int height)
  {
    super.onSurfaceChanged(glState, width, height);
    // The shorter side always gets baseWidth * gfxScale units and the longer side follows the
    // aspect ratio: 1080 x 1920 at gfxScale 1.25 gives 120 x 213.
    if (width < height)
    {
      ScrollingWallpaper.screenWidth = Math.round(ScrollingWallpaper.baseWidth * ScrollingWallpaper.gfxScale);
      ScrollingWallpaper.screenHeight = Math.round(((float) height / (float) width) * ScrollingWallpaper.screenWidth);
    }
    else
    {
      ScrollingWallpaper.screenHeight = Math.round(ScrollingWallpaper.baseWidth * ScrollingWallpaper.gfxScale);
      ScrollingWallpaper.screenWidth = Math.round(((float) width / (float) height) * ScrollingWallpaper.screenHeight);
    }
    // The queued rebuild picks up the new size through updateCamera and generateStars.
    this.requestReset();// Rebuild the scene for the new canvas size
  }

  @Override
  public synchronized void onPause()
  {
    // The black cover is added before the engine pauses, so it is in the scene when drawing stops.
    this.addBackgroundLayer();
    super.onPause();
  }

  @Override
  public synchronized void onPauseScene()
  {
    // The scene is paused only when no engine is active; one active engine is enough to keep it
    // running.
    for (RenderEngine e : this.engines)
    {
      if (e.isActive())
      {
        return;
      }
    }

    super.onPauseScene();
  }

  @Override
  public synchronized void onResumeScene()
  {
    super.onResumeScene();
    // startWallpaper reloads preferences on resume, so settings changed while the wallpaper was
    // hidden are applied.
    this.startWallpaper();
  }

  @Override
  public synchronized void onDestroyScene()
  {
    super.onDestroyScene();
  }

  /**
   * Reloads the preferences and queues the background update once the game is running.
   */
  private void startWallpaper()
  {
    // Does nothing until the game is running. The sky refresh is queued through engine after the
    // preferences reload.
    Logger.debug("startWallpaper: isGameRunning=" + this.isGameRunning());
    // Before the game runs there is no update thread to queue on, so the reload is skipped
    // entirely.
    if (!this.isGameRunning())
      return;

    this.loadPreferences(PreferenceManager.getDefaultSharedPreferences(this));

    // Queued after loadPreferences, which also queues a reset, so the sky refresh runs behind that
    // rebuild on the update thread.
    this.engine.runOnUpdateThread(() -> this.applyLayers());
  }

  public static int getOrientation()
  {
    // Constant 2; the orientation == 1 layout branches are chosen only if this value changes.
    return 2;
  }

  @Override
  public void onCreate()
  {
    super.onCreate();

    // Game data must load before loadPreferences, which migrates settings against it and matches
    // world names from it.
    this.gameData = new WorldLoader(this.getAssets(), "game.json");
    // The true flag applies the XML defaults again, but stored values are kept.
    PreferenceManager.setDefaultValues(this, R.xml.wallpaper_settings, true);
    this.loadPreferences(PreferenceManager.getDefaultSharedPreferences(this));
  }

  @Override
  public WallpaperService.Engine onCreateEngine()
  {
    Logger.debug(this.getClass().getSimpleName() + ".onCreateEngine @(Thread: '" + Thread.currentThread().getName() + "')");

    RenderEngine e = new RenderEngine(this, this);
    e.setTouchEventsEnabled(true);

    // Every active engine is paused before the new one is added, so the newest engine is the only
    // one running and resumeEngine later finds it first.
    for (RenderEngine slave : this.engines)
    {
      if (slave.isActive())
      {
        slave.onPause();
      }
    }
    this.engines.add(e);

    return e;
  }

  @Override
  public void onConfigurationChanged(Configuration configuration)
  {
    super.onConfigurationChanged(configuration);
  }

  public void loadPreferences(SharedPreferences shrdPrefs)
  {
    this.prefs = shrdPrefs;

    // Migrate any older settings
    MigratorHolder.migrator.migrate(shrdPrefs, this.gameData);

    // Values are turned into static fields so that static getters used by other classes read one
    // shared state.
    ScrollingWallpaper.animationEnabled = this.prefs.getBoolean("pref_anim", true);
    ScrollingWallpaper.colorEnabled = this.prefs.getBoolean("pref_color", true);

    // Stored as a percentage: 50 becomes a ratio of 0.5.
    ScrollingWallpaper.groundHeightRatio = this.prefs.getInt("pref_groundHeight", 50) / 100.0f;
    ScrollingWallpaper.scrollSpeed = (this.prefs.getInt("pref_scrollSpeed2", 40) * 0.004f) + 0.1f;
    ScrollingWallpaper.scrollDirection = this.prefs.getString("pref_scrollDir", "LEFT");
    ScrollingWallpaper.scrollVelocity = ScrollingWallpaper.scrollDirection.equals("RIGHT") ? ScrollingWallpaper.scrollSpeed : ScrollingWallpaper.scrollDirection.equals("LEFT") ? ScrollingWallpaper.scrollSpeed * -1.0f : 0;
    // Kept as a string and only exposed through getTodChangeCycle.
    ScrollingWallpaper.todChangeCycle = this.prefs.getString("pref_todChange", "0");

    Logger.debug("setSharedPreferences:" + this.prefs.getAll().toString());
    Logger.debug("setSharedPreferences:mTODChangeCycle=" + ScrollingWallpaper.todChangeCycle);

    // Lower settings give a larger canvas: 85 gives (15 * 1.6 + 96) / 96 = 1.25, 100 gives 1.0 and
    // 0 gives about 2.67.
    ScrollingWallpaper.gfxScale = ((100 - this.prefs.getInt("pref_gfxScale", 85)) * 1.6f + 96.0f) / 96.0f;

    this.worldDuration = this.prefs.getString("pref_multiworld_duration", "DAILY");
    // The selection is rebuilt in game data order from the stored name set, and names that match
    // no world are ignored.
    this.multiWorlds.clear();

    Set<String> multiSelections = this.prefs.getStringSet("pref_multiworld", new HashSet<>());

    for (World world : (List<World>) this.gameData.getWorlds())
    {
      if (multiSelections.contains(world.getName()))
      {
        this.multiWorlds.add(world);
      }
    }

    // The stored world name is read only on the first load; later calls keep the current name
    // unless it no longer matches a world.
    if (this.worldName == null)
    {
      this.worldName = this.prefs.getString("pref_world", "");
    }

    boolean hasWorld = false;
    Iterator<World> it = ((List<World>) this.gameData.getWorlds()).iterator();

    while (it.hasNext())
    {
      if ((it.next()).getName().equals(this.worldName))
      {
        hasWorld = true;
        break;
      }
    }
    // An unknown or empty name falls back to the first world in the game data.
    if (!hasWorld)
    {
      // Fall back to the first known world
      this.worldName = ((World) this.gameData.getWorlds().get(0)).getName();
    }

    ScrollingWallpaper.prefsLoaded = true;

    // Every preference load queues a rebuild; when the engine is still null the request is only
    // logged.
    this.requestReset();
  }

  @Override
  public EngineOptions createEngineOptions()
  {
    DisplayMetrics metrics = new DisplayMetrics();
    WindowManager windowManager = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE));
    windowManager.getDefaultDisplay().getMetrics(metrics);
    windowManager.getDefaultDisplay().getRotation();

    // The width is fixed by baseWidth and gfxScale, the height follows the display aspect ratio
    ScrollingWallpaper.screenWidth = Math.round(ScrollingWallpaper.baseWidth * ScrollingWallpaper.gfxScale);
    // Unlike onSurfaceChanged, this always fixes the width side to baseWidth * gfxScale and scales
    // the height by the display's height-to-width ratio.
    ScrollingWallpaper.screenHeight = Math.round(((float) metrics.heightPixels / metrics.widthPixels) * ScrollingWallpaper.screenWidth);

    // The camera is kept in a field so updateCamera can resize it on each rebuild.
    this.camera = new Camera(0, 0, ScrollingWallpaper.screenWidth, ScrollingWallpaper.screenHeight);

    return new EngineOptions(true, ScreenOrientation.PORTRAIT_SENSOR,
        new RatioResolutionPolicy(ScrollingWallpaper.screenWidth, ScrollingWallpaper.screenHeight), this.camera);
  }

  @Override
  public engine.Engine createEngine(final EngineOptions pEngineOptions)
  {
    Logger.debug(this.getClass().getSimpleName() + ".onCreateEngine(EngineOptions) @(Thread: '" + Thread.currentThread().getName() + "')");
    return super.createEngine(pEngineOptions);
  }

  /**
   * Drained in order at the end of a full resetScene; the NULL world path returns before draining.
   */
  private ArrayList<Runnable> pendingTasks = new ArrayList<>();

  /**
   * Loads every spritesheet listed by the game data and creates the font.
   *
   * @param pOnCreateResourcesCallback
   *          notified when loading is done
   */
  @Override
  public void createResources(final ResourcesCallback pOnCreateResourcesCallback)
  {
    Logger.debug("onCreateResources");

    for (final String key : (Set<String>) this.gameData.getTextureSets().keySet())
    {
      Logger.debug("Loading spritesheet " + key);
      // Each texture set key maps to gfx/key.png in the assets, and the atlas capacity equals the
      // number of listed regions.
      final String path = "gfx" + "/" + key + ".png";
      TextureAtlas ss;
      try
      {
        final AssetTexture source = new AssetTexture(this.getTextureManager(), this.getAssets(), path, PixelFormat.RGBA_8888, TextureOptions.NEAREST);
        final List regionList = (List) this.gameData.getTextureSets().get(key);
        ss = new TextureAtlas(source, regionList.size());

        for (final AtlasRegion region : (List<AtlasRegion>) regionList)
        {
          final String texPath = region.getName();
          // A region that cannot be added is only logged and the rest of the sheet still loads.
          if (ss.addRegion(texPath, region.getX(), region.getY(), region.getWidth(), region.getHeight()))
          {
            Logger.debug("Added " + region.getName() + " to spritesheet");
          } else
          {
            Logger.debug("Could not add " + region.getName() + " to spritesheet");
          }
        }
        ss.load();
        // Only sheets that load without an exception are stored, so a failed sheet leaves its
        // worlds to the missing-spritesheet branch of resetScene.
        this.spriteSheets.put(key, ss);
      } catch (final IOException e)
      {
        e.printStackTrace();
      } catch (final SpriteSheetException e)
      {
        e.printStackTrace();
      }
    }

    // Bold monospace at size 16 in a 256 x 256 font atlas, white, used by the title texts.
    this.font = FontFactory.create(this.getFontManager(), this.getTextureManager(), 256, 256, Typeface.create(Typeface.MONOSPACE, Typeface.BOLD), 16, false, Color4.WHITE);
    this.font.load();

    // The callback is reached even when some spritesheets failed, because both exception types are
    // caught inside the loop.
    pOnCreateResourcesCallback.onFinished();
  }

  protected void updateCamera(float f)
  {
    // Only the current static canvas size is applied; the scale argument plays no part.
    this.camera.setWidth(ScrollingWallpaper.screenWidth);
    this.camera.setHeight(ScrollingWallpaper.screenHeight);
  }

  @Override
  public void onTap(final int x, final int y)
  {
    // Taps are logged and then passed on to the superclass.
    Logger.log("onTap: (" + x + "," + y + ")");
    super.onTap(x, y);
  }

}
