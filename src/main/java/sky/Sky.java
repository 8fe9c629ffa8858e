package sky;

import app.obstacles.QuadUvSprite;
import arithmetic.SquareDivideOperation;
import buffer.GameContext;
import graphics.Color4;
import logging.Logger;
import node.ChildNode;
import node.Node;
import render.SceneNode;
import scene.ScrollingWallpaper;
import scene.TimeOfDaySettings;
import tween.ColorTween;
import tween.FloatTween;
import util.collect.CallbackList;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Set;

/**
 * The Sky class renders the background sky and changes its colors and
 * sprites with the time of day.
 */
public class Sky extends SceneNode
{
	private TimeOfDaySettings palette;
	private float transition;
	/**
	 * Length of a fade, in the same units as the dt given to advance.
	 */
	private final float transitionTime = 2.0f;

	/**
	 * Values of the kind argument to getColor and getDefaultColor.
	 */
	private final int kindAmbient = 0;
	private final int kindSun = 1;
	private final int kindFog = 2;

	private boolean useSetTimes = false;
	private int sunriseTime = -1;
	private int sunsetTime = -1;
	private int noonTime = -1;
	private int midnightTime = -1;

	private ChildNode skyObject;

	private TimeOfDay previousTod;
	private TimeOfDay currentTod;
	private final CallbackList spareList;

	private Color4 currentColor;
	private Color4 previousColor;
	private boolean changing;
	private final Hashtable spritesByTod;
	private final ArrayList listeners;

	/**
	 * Interpolates between two Color4 values.
	 *
	 * @param c0
	 *            the starting color
	 * @param c1
	 *            the ending color
	 * @param i
	 *            the interpolation factor (0.0 to 1.0)
	 * @return the interpolated color
	 */
	private Color4 interpolate(final Color4 c0, final Color4 c1, final float i)
	{
		// At either end the input instance itself is returned, not a copy. Example: red 0.2 to 0.6
		// at i 0.25 gives 0.3.
		if (i <= 0.0f)
		{
			return c0;
		}
		if (i >= 1.0f)
		{
			return c1;
		}

		final float rd = c1.getRed() - c0.getRed();
		final float gd = c1.getGreen() - c0.getGreen();
		final float bd = c1.getBlue() - c0.getBlue();
		final float ad = c1.getAlpha() - c0.getAlpha();

		return new Color4(c0.getRed() + (rd * i), c0.getGreen() + (gd * i),
				c0.getBlue() + (bd * i), c0.getAlpha() + (ad * i));
	}

	/**
	 * Computes the correct time-of-day setting based on user preferences and
	 * environment settings.
	 *
	 * @return the TimeOfDay setting
	 */
	private TimeOfDay computeTimeOfDay()
	{
		// Environmental time settings
		// 0 = automatic
		// 1 = 10 second cycle
		// 2 = 1 minute cycle
		// 3 = 1 hour cycle
		// 4 to 7 = fixed morning, daytime, evening, night
		TimeOfDay tod = TimeOfDay.NONE;
		// Whole seconds since the epoch; sunriseTime and sunsetTime must use the same scale.
		final int now = (int) (new Date().getTime() / 1000L);
		if (ScrollingWallpaper.getTodChangeCycle().equals("0"))
		{
			if (!useSetTimes)
			{
				// No set times were given, use fixed hours
				final int hour = getHour();
				// Fixed hours: night is 21 to 4, morning 5 to 9, daytime 10 to 18 and evening 19
				// to 20.
				if ((hour < 5) || (hour >= 21))
				{
					tod = TimeOfDay.NIGHT;
				}
				else if (hour >= 10)
				{
					if (hour >= 19)
					{
						tod = TimeOfDay.EVENING;
					}
					else
					{
						tod = TimeOfDay.DAYTIME;
					}
				}
				else
				{
					tod = TimeOfDay.MORNING;
				}
			}
			else
			{
				// Move both times forward to their next occurrence
				while (sunriseTime < now)
				{
					// These loops write back into the fields, so getSunrise and getSunset later
					// report the advanced times. Any past timestamp works, since only the time of
					// day matters after whole days are added.
					sunriseTime += 86400;
				}
				while (sunsetTime < now)
				{
					sunsetTime += 86400;
				}

				// Both times now lie at or after now, so the earlier one is the next event.
				// Example: sunrise 06:00, sunset 18:00, now 20:00 gives sunrise next; the last
				// sunset is sunsetTime - 86400, 18:00 today. 20:00 is past 18:45 and before 05:15,
				// so it is NIGHT.
				final int nextEvent = Math.min(sunriseTime, sunsetTime);
				if (nextEvent == sunriseTime)
				{
					// Sunrise comes first, so the sun is down
					if (now < sunsetTime - 86400 + (60 * 45))
					{
						// Less than 45 minutes after sunset
						tod = TimeOfDay.EVENING;
					}
					else
					{
						if (now < sunriseTime - (60 * 45))
						{
							// It's night right now
							tod = TimeOfDay.NIGHT;
						}
						else
						{
							// It's just a little before sunrise
							tod = TimeOfDay.MORNING;
						}
					}
				}
				else
				{
					// Sunset comes first, so the sun is up
					if (now < sunriseTime - 86400 + (60 * 60 * 2))
					{
						// Less than two hours after sunrise
						tod = TimeOfDay.MORNING;
					}
					else
					{
						// It may be daytime, it may be sunset
						if (now < sunsetTime - (60 * 80))
						{
							// It's daytime right now
							tod = TimeOfDay.DAYTIME;
						}
						else
						{
							// It's just a little before sunset
							tod = TimeOfDay.EVENING;
						}
					}
				}
			}
		}
		else
		{
			// Any other setting value keeps 1000. Each phase lasts mod milliseconds, so with 60000
			// the four phases take four minutes.
			int mod = 1000;
			switch (ScrollingWallpaper.getTodChangeCycle())
			{
				case "1":
					mod = 10000;
					break;
				case "2":
					mod = 60000;
					break;
				case "3":
					mod = 3600000;
					break;
				case "4":
					return TimeOfDay.MORNING;
				case "5":
					return TimeOfDay.DAYTIME;
				case "6":
					return TimeOfDay.EVENING;
				case "7":
					return TimeOfDay.NIGHT;
			}
			// Phases follow the enum order morning, daytime, evening, night, then repeat.
			final int index = (int) (new Date().getTime() / mod) % 4;
			switch (index)
			{
				default:
					break;
				case 0:
					tod = TimeOfDay.MORNING;
					break;
				case 1:
					tod = TimeOfDay.DAYTIME;
					break;
				case 2:
					tod = TimeOfDay.EVENING;
					break;
				case 3:
					tod = TimeOfDay.NIGHT;
					break;
			}
		}
		// Here the final calculated Time Of Day returned
		return tod;
	}

	/**
	 * @param kind
	 *            the sky value wanted, 0 for ambient, 1 for sun, 2 for fog
	 * @param tod
	 *            the TimeOfDay setting wanted.
	 * @return the Color4 used for the sky texture
	 */
	private Color4 getDefaultColor(final int kind, final TimeOfDay tod)
	{
		// An unknown kind gives a copy of Color4.DEFAULT.
		Color4 ret = Color4.UNSET;
		switch (kind)
		{
			default:
				ret = new Color4(Color4.DEFAULT);
				break;
			case kindAmbient:
				switch (tod)
				{
					case MORNING:
						ret = new Color4(0.75f, 0.75f, 1.0f);
						break;
					case DAYTIME:
						ret = new Color4(0.75f, 0.80f, 0.93f);
						break;
					case EVENING:
						ret = new Color4(0.40f, 0.47f, 0.75f);
						break;
					case NIGHT:
						ret = new Color4(0.00f, 0.07f, 0.20f);
						break;
					default:
						ret = new Color4(0.0f, 0.0f, 0.0f);
						break;
				}
				break;
			case kindSun:
				switch (tod)
				{
					case MORNING:
						ret = new Color4(0.930f, 0.870f, 0.330f);
						break;
					case DAYTIME:
						ret = new Color4(0.900f, 0.950f, 1.000f);
						break;
					case EVENING:
						ret = new Color4(0.900f, 0.570f, 0.100f);
						break;
					case NIGHT:
						ret = new Color4(0.00f, 0.00f, 0.07f);
						break;
					default:
						ret = new Color4(0.0f, 0.0f, 0.0f);
						break;
				}
				break;
			case kindFog:
				// With color off, fog is white for every time of day.
				if (!ScrollingWallpaper.isColorEnabled())
				{
					ret = new Color4(1.0f, 1.0f, 1.0f);
					break;
				}
				switch (tod)
				{
					case MORNING:
						ret = new Color4(0.93f, 0.87f, 0.60f);
						break;
					case DAYTIME:
						ret = new Color4(1.0f, 1.0f, 1.0f);
						break;
					case EVENING:
						ret = new Color4(0.90f, 0.67f, 0.15f);
						break;
					case NIGHT:
						ret = new Color4(0.33f, 0.337f, 0.40f);
						break;
					default:
						ret = new Color4(0.0f, 0.0f, 0.0f);
						break;
				}
				break;
		}
		return ret;
	}

	/**
	 * Computes the correct coloring for the sky, based on the indicated item
	 * and TimeOfDay index settings.
	 *
	 * @param kind
	 *            the sky value wanted, 0 for ambient, 1 for sun, 2 for fog
	 * @param tod
	 *            the TimeOfDay setting wanted.
	 * @return the Color4 used for the sky texture
	 */
	private Color4 getColor(final int kind, final TimeOfDay tod)
	{

		if (palette == null)
		{
			return getDefaultColor(kind, tod); // safe call if there is no
			// palette.
		}

		// NONE, or an unknown kind, keeps this default.
		Color4 ret = new Color4(Color4.DEFAULT);

		switch (kind)
		{
			case kindAmbient:
				switch (tod)
				{
					case MORNING:
						ret = new Color4(palette.getMorning().getSky());
						break;
					case DAYTIME:
						ret = new Color4(palette.getDaytime().getSky());
						break;
					case EVENING:
						ret = new Color4(palette.getEvening().getSky());
						break;
					case NIGHT:
						ret = new Color4(palette.getNight().getSky());
						break;
					default:
						break;
				} // switch end
				break;
			case kindSun:
				switch (tod)
				{
					case MORNING:
						ret = new Color4(palette.getMorning().getHorizon());
						break;
					case DAYTIME:
						ret = new Color4(palette.getDaytime().getHorizon());
						break;
					case EVENING:
						ret = new Color4(palette.getEvening().getHorizon());
						break;
					case NIGHT:
						ret = new Color4(palette.getNight().getHorizon());
						break;
					default:
						break;
				} // switch end
				break;
			case kindFog:
				if (!ScrollingWallpaper.isColorEnabled())
				{
					ret = new Color4(1.0f, 1.0f, 1.0f);
				}
				else
				{
					switch (tod)
					{
						case MORNING:
							ret = new Color4(palette.getMorning().getAmbient());
							break;
						case DAYTIME:
							ret = new Color4(palette.getDaytime().getAmbient());
							break;
						case EVENING:
							ret = new Color4(palette.getEvening().getAmbient());
							break;
						case NIGHT:
							ret = new Color4(palette.getNight().getAmbient());
							break;
						default:
							break;
					} // switch end
				}
				break;
		} // switch end
		return ret;
	}

	/**
	 * Creates a new Sky with the given context.
	 *
	 * @param context
	 *            the GameContext for this Sky
	 */
	public Sky(final GameContext context)
	{

		super(new Node());

		// Create a quad for the background sky from the camera size

		final int width = ScrollingWallpaper.getCameraWidth();
		final int height = ScrollingWallpaper.getCameraHeight();

		// Orientation 1 puts the quad at x 0. Otherwise it starts at -1.5 widths, so a width of
		// 480 gives x -720.
		if (ScrollingWallpaper.orientation == 1)
		{
			skyObject = new QuadUvSprite(0.0f, height / 2.0f, width * 1.0f,
					height / 2.0f, context);
		}
		else
		{
			// Otherwise the quad starts one and a half widths to the left
			skyObject = new QuadUvSprite(width * -1.5f, height * 0.5f,
					width * 1.0f, height * 0.5f, context);
		}

		// rootNode and skyObject point to the same node, and setSkyObject keeps it that way.
		rootNode = skyObject;

		currentTod = TimeOfDay.NONE;
		previousTod = currentTod;

		spareList = new CallbackList();

		currentColor = new Color4(Color4.DEFAULT);
		previousColor = new Color4(Color4.DEFAULT);

		changing = false;

		spritesByTod = new Hashtable();
		listeners = new ArrayList();

		// Every TimeOfDay, NONE included, gets a list, so lookups by a TimeOfDay value find one.
		for (final TimeOfDay each : TimeOfDay.values())
		{

			spritesByTod.put(each, new CallbackList());

		}

		rootNode.setLayer(2);
	}

	/**
	 * Sets the visual data palette used by the Sky.
	 *
	 * @param p
	 *            The (@link TimeOfDaySettings) palette containing the color
	 *            data.
	 */
	public void setPalette(final TimeOfDaySettings p)
	{
		palette = p;
	}

	/**
	 * Refreshes the visuals of the sky, without going through potentially
	 * confusing motions.
	 */
	public void refresh()
	{
		updateSky(false);
	}

	/**
	 * Updates the visual data of the sky and the sky object itself.
	 *
	 * @param noFadeOut
	 *            if true, previous visual data will not fade out.
	 */
	public void updateSky(final boolean noFadeOut)
	{
		final TimeOfDay tod = computeTimeOfDay();

		// No change while visible content is still changing
		if ((tod != TimeOfDay.NONE) && !changing && (tod != currentTod))
		{
			changeTimeOfDay(tod, noFadeOut);
		}
		else
		{
			// A change held back by a busy listener is tried again on the next update.
			changing = false;
		}

		// Saved before currentColor is replaced; isTransitioning compares the two references.
		previousColor = currentColor;

		// Time to interpolate the colors
		Color4 ambItp;
		Color4 sunItp;
		Color4 fogItp;

		if (transition > 0.0f)
		{
			// transition counts down from transitionTime to 0, so j runs from 0 to 1. Example:
			// transition 1.5 gives j 0.25.
			final float j = 1.0f - (transition / transitionTime);

			final Color4 ambColPrv = getColor(kindAmbient, previousTod);
			final Color4 ambColTod = getColor(kindAmbient, currentTod);
			ambItp = interpolate(ambColPrv, ambColTod, j);

			final Color4 sunColPrv = getColor(kindSun, previousTod);
			final Color4 sunColTod = getColor(kindSun, currentTod);
			sunItp = interpolate(sunColPrv, sunColTod, j);

			final Color4 fogColPrv = getColor(kindFog, previousTod);
			final Color4 fogColTod = getColor(kindFog, currentTod);
			fogItp = interpolate(fogColPrv, fogColTod, j);
		}
		else
		{
			ambItp = getColor(kindAmbient, currentTod);
			sunItp = getColor(kindSun, currentTod);
			fogItp = getColor(kindFog, currentTod);
		}

		// currentColor holds the fog color, while the node takes the ambient color.
		currentColor = fogItp;
		setColor(ambItp);

		// The quad gets a gradient from ambient to sun color at its two corners.
		if (skyObject instanceof QuadUvSprite)
		{
			((QuadUvSprite) skyObject).firstCorner = ambItp;
			((QuadUvSprite) skyObject).secondCorner = sunItp;
			((QuadUvSprite) skyObject).updateColors();
		}
		else
		{
			skyObject.setColor(sunItp);
		}
	}

	@Override
	public void advance(final float dt)
	{

		if (ScrollingWallpaper.isAnimationEnabled())
		{
			// Refresh runs before the decrement, so a fresh change draws its first frame at j 0.
			// transition may go below 0; updateSky then uses the current colors alone.
			refresh();

			if (transition > 0.0f)
			{
				transition = transition - dt;
			}
		}
	}

	/**
	 * Adds a ChildNode to a particular TimeOfDay.
	 *
	 * @param child
	 *            the sprite
	 * @param timeOfDay
	 *            the TimeOfDay.
	 */
	public void addToTimeOfDay(final ChildNode child,
			final TimeOfDay timeOfDay)
	{
		// Hidden until its time of day is entered.
		child.setVisible(false);

		final CallbackList sprites = (CallbackList)
				spritesByTod.get(timeOfDay);
		if (sprites != null)
		{
			sprites.add(child);
		}
	}

	/**
	 * Changes the time of day shown by the sky.
	 *
	 * @param tod
	 *            the TimeOfDay
	 * @param noAnimation
	 *            if true, the change will be instantaneous
	 */
	public void changeTimeOfDay(final TimeOfDay tod,
			final boolean noAnimation)
	{
		boolean isBusy = false;

		Logger.log("Sky -- changeTOD(" + tod.name() + ")");

		// All listeners are told, even when an earlier one is already busy.
		for (int i = 0; i < listeners.size(); ++i)
		{
			final TimeOfDayListener listener = (TimeOfDayListener)
					listeners.get(i);
			listener.onTimeOfDayChanged(tod);
			if (listener.isBusy())
			{
				isBusy = true;
			}
		}

		if (isBusy)
		{
			// The switch is abandoned; currentTod and the sprites stay as they are.
			changing = true;
			return;
		}

		boolean disableAnimation = noAnimation;
		// With animation off everywhere, changes are always instant.
		if (!ScrollingWallpaper.isAnimationEnabled())
		{
			disableAnimation = true;
		}

		// previousTod must be saved before currentTod is overwritten. Both are used for the sprite
		// lookups below and for the color fade.
		previousTod = currentTod;
		currentTod = tod;

		// If disableAnimation is true, the next visual update with be instant
		transition = disableAnimation ? 0.0f : transitionTime;

		final CallbackList currentSprites = (CallbackList) spritesByTod
				.get(currentTod);
		final CallbackList previousSprites = (CallbackList) spritesByTod
				.get(previousTod);

		final int endCurrent = currentSprites == null ? 0 : currentSprites
				.size();

		// Visits the sprites of every other time of day; a sprite listed under several of them is
		// handled once per list.
		for (final TimeOfDay tod0 : (Set<TimeOfDay>) spritesByTod
				.keySet())
		{
			if (tod0 == currentTod)
			{
				continue;
			}

			final CallbackList target = (CallbackList) spritesByTod
					.get(tod0);
			final int end = target == null ? 0 : target.size();

			for (int i = 0; i < end; ++i)
			{

				final ChildNode child0 = (ChildNode) target.get(i);
				if (!disableAnimation)
				{
					// Only fade out sprites leaving with the previous time of day
					if ((currentSprites != null)
							&& (previousSprites != null))
					{
						if (!currentSprites.contains(child0))
						{
							if (!previousSprites.contains(child0))
							{
								continue;
							}
						}
						else
						{
							continue;
						}
					}
					// Fades out over transitionTime.
					child0.animate(new FloatTween(1.0f
							* transitionTime,
							new ProgressUpdater(this),
							(elapsed, duration) -> ratioSqrt(elapsed, duration)));
				}
				else
				{
					child0.setVisible(false);
					child0.setAlpha(0.0f);
				}
			}
		}

		// Sprites that were also in the previous list are already shown and are skipped when
		// animating.
		for (int i = 0; i < endCurrent; ++i)
		{
			final ChildNode nd = (ChildNode) currentSprites.get(i);
			if (!disableAnimation)
			{
				if (previousSprites != null)
				{
					if (previousSprites.contains(nd))
					{
						continue;
					}
				}
				// Fades in over transitionTime.
				nd.animate(new ColorTween(1.0f * transitionTime,
						new ColorUpdater(this),
						SquareDivideOperation.getInstance()));
			}
			else
			{
				nd.setVisible(true);
				nd.setAlpha(1.0f);
			}
		}
	}

	/**
	 * Gets whether the Sky is fading the old lighting data to the new.
	 *
	 * @return true, if changing TimeOfDay
	 */
	public boolean isTransitioning()
	{

		return previousColor != currentColor;
	}

	/**
	 * Gets the current color.
	 *
	 * @return the current Color4 used for the sky texture
	 */
	public Color4 getCurrentColor()
	{

		return currentColor;
	}

	/**
	 * Gets the current hour of the day, in 24-hour format.
	 *
	 * @return int the hour
	 */
	public int getHour()
	{

		return ScrollingWallpaper.getCalendar().get(
				Calendar.HOUR_OF_DAY);
	}

	/**
	 * Gets the sunrise timestamp.
	 *
	 * @return int the sunrise timestamp in seconds, or -1 if not set
	 */
	public int getSunrise()
	{
		// -1 until setTimes is called. After computeTimeOfDay, this is the next sunrise, not the
		// value given.
		if (!useSetTimes)
		{
			return -1;
		}
		return sunriseTime;
	}

	/**
	 * Gets the sunset timestamp.
	 *
	 * @return int the sunset timestamp in seconds, or -1 if not set
	 */
	public int getSunset()
	{
		if (!useSetTimes)
		{
			return -1;
		}
		return sunsetTime;
	}

	/**
	 * Adds a listener that is told about time-of-day changes.
	 *
	 * @param listener
	 *            the listener
	 */
	public void addListener(final TimeOfDayListener listener)
	{
		listeners.add(listener);
	}

	/**
	 * Sets a new Sky object, and clears any old one.
	 *
	 * @param newNode
	 *            the new sky object
	 */
	public void setSkyObject(final ChildNode newNode)
	{
		if (skyObject != null)
		{
			// The old node is reset only if it reports not ready.
			if (!skyObject.isReady())
			{
				skyObject.reset();
			}
			skyObject = null;
		}

		if (rootNode != null)
		{
			if (!rootNode.isReady())
			{
				rootNode.reset();
			}
			rootNode = null;
		}

		skyObject = newNode;
		rootNode = newNode;
	}

	/**
	 * Sets sunrise and sunset times
	 *
	 * @param sunrise
	 *            sunrise timestamp
	 * @param sunset
	 *            sunset timestamp
	 */
	public void setTimes(final int sunrise, final int sunset)
	{
		// Timestamps in seconds since the epoch, the same scale as now in computeTimeOfDay.
		useSetTimes = true;
		sunriseTime = sunrise;
		sunsetTime = sunset;
	}

	/**
	 * Performs computation for fades
	 *
	 * @param elapsed
	 *            the time passed so far
	 * @param duration
	 *            the total time of the interpolation
	 * @return the interpolation value
	 */
	private static float ratioSqrt(final float elapsed,
			final float duration)
	{

		return (float) Math.sqrt(elapsed / duration);
	}
}
