/*
 * Spawns, scrolls and removes ground-level sprite objects that are children of this scene node.
 * Each update moves the children by the wind vector when the wind is not near zero, and removes
 * and disposes children that have fully left the screen on the exit side. After enough horizontal
 * wind travel, it may add a new object just off-screen on the entry side. A spawn needs a clear
 * entry edge, room below maxObjects and a random roll whose odds grow with the gap to the nearest
 * object. The object is a weighted pick among the candidates that are eligible under the seasonal
 * setting. spawnInitialObjects fills the screen once with the same odds, and the scroll sign from
 * ScrollingWallpaper decides which edge is the entry edge.
 */
package app.obstacles;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;

import body.MovingBody;
import util.collect.CallbackList;
import logging.Logger;
import math.Vector2;
import node.ChildNode;
import node.Node;
import buffer.BodyType;
import buffer.GameContext;
import render.Texture;
import render.SpriteSheet;
import scene.ScrollingWallpaper;

public class GroundedObjectSpawner extends Node
{
    private final GameContext context;
    private final float spawnHeight;
    private Vector2 wind;
    private final boolean seasonal;
    private final Random random;
    private final float scale;
    private final int maxObjects;
    /**
     * Must hold only SpriteDefinition entries, because spawnRandomObject casts every element it
     * reads.
     */
    private final CallbackList candidates;

    /**
     * Tunes the spawn odds in shouldSpawn; the default of 32 gives a base chance of 1/528 per
     * check.
     */
    private float spacing = 32.0f;
    /**
     * Accumulates horizontal wind travel between spawn checks in update.
     */
    private float spawnTimer = 0.0f;
    private boolean layoutDirty = true;
    private boolean animateOnSpawn = true;

    public GroundedObjectSpawner(Texture parent, int maxObjects, GameContext context,
                                 float spawnHeight, Vector2 wind, boolean seasonal, Random random)
    {
        // Delegates with a scale of 1.0.
        this(parent, maxObjects, context, spawnHeight, wind, seasonal, random, 1.0f);
    }

    public GroundedObjectSpawner(Texture parent, int maxObjects, GameContext context, float spawnHeight,
                                 Vector2 wind, boolean seasonal, Random random, float scale)
    {
        this.context = context;
        this.spawnHeight = spawnHeight;
        this.wind = wind;
        this.seasonal = seasonal;
        this.random = random;
        this.scale = scale;
        this.maxObjects = maxObjects;

        this.candidates = new CallbackList();

        Logger.info("GroundedObjects: mEnableSeasonal=" + seasonal);
    }

    /**
     * Spawns a weighted random candidate at the screen edge that objects scroll in from.
     * Returns null if the object limit is reached or no candidate could be chosen.
     */
    private MovingBody spawnRandomObject()
    {
        // No spawn once the child count has reached maxObjects.
        if (getChildCount() == maxObjects) return null;

        // A candidate's weight is counted only while it is eligible. Ineligible candidates add
        // 0.
        float sumWeight = 0.0f;
        for (int i = 0; i < candidates.size(); ++i)
        {
            SpriteDefinition sd = (SpriteDefinition) candidates.get(i);
            sumWeight += isEligible(sd) ? sd.getWeight() : 0.0f;
        }

        // Picks a point in [0, sumWeight) and walks the running totals to the candidate whose
        // slice contains it: with weights 1 and 3 and rnd 2.5, the totals are 1 and then 4, so the
        // second candidate is chosen.
        float rnd = random.nextFloat() * sumWeight;
        float total = 0.0f;
        SpriteDefinition candidate = null;

        for (int i = 0; i < candidates.size(); ++i)
        {
            SpriteDefinition sd = (SpriteDefinition) candidates.get(i);
            total += isEligible(sd) ? sd.getWeight() : 0.0f;
            if (rnd < total)
            {
                candidate = sd;
                break;
            }
        }

        // Reached when the loop picked nothing, for example with an empty candidate list or none eligible.
        if (candidate == null)
        {
            Logger.warn("Something's gone terribly wrong with the ground object adder. sumWeight = " + total);
            return null;
        }

        SpriteSheet sprite = candidate.getSource();
        float camWidth = ScrollingWallpaper.getCameraWidth();

        float width = sprite.getWidth();
        float height = sprite.getHeight();
        float y = spawnHeight;
        // Unless the orientation is 1, y is offset by the sprite height, so spawnHeight marks the
        // sprite's far edge rather than its origin.
        if (ScrollingWallpaper.orientation != 1)
        {
            y -= height;
        }

        // Places the object just outside the entry edge: at x = -width for positive scroll (a
        // width of 40 gives x = -40), otherwise at the camera width.
        final float x = Math.round(ScrollingWallpaper.getScrollSign() > 0 ? -1.0f * width : camWidth);

        Logger.debug("adding new obj at x=" + x);

        MovingBody object;
        if (candidate.isAnimated())
        {
            // Animated candidates become animated dynamic bodies, and the rest become UnlitSprite.
            UnlitBody body = new UnlitBody(x, y, width, height, sprite, context, BodyType.DYNAMIC, candidate.getAttributes());
            body.setFrameDuration((long) candidate.getDuration(), true);
            // Gives each animated object a random animation offset, so spawned copies do not
            // animate in step.
            body.setAnimationTime(random.nextLong() % candidate.getTicks());

            // With animateOnSpawn off, the body starts with its animation stopped.
            if (!animateOnSpawn) body.stopAnimation();

            object = body;
        }
        else
        {
            object = new UnlitSprite(x, y, sprite.getWidth(), sprite.getHeight(), sprite, context, candidate.getAttributes());
        }

        object.setScale(scale);
        addChild(object);
        object.setLayer(5);
        layoutDirty = true;

        return object;
    }

    /**
     * Compute the free distance between the screen edge that objects scroll in from and the nearest
     * object. If no objects are spawned, the gap is defined as the width of the screen.
     *
     * @return If objects are present, the distance to the nearest object; otherwise the width of the screen.
     */
    private float measureGap()
    {
        int cameraWidth = ScrollingWallpaper.getCameraWidth();

        if (getChildCount() == 0)
            return cameraWidth;
        else
        {
            MovingBody nearestChild = (MovingBody) getFirstChild();

            // For positive scroll the nearest object is the one with the smallest x, and that x is
            // the gap.
            if (ScrollingWallpaper.getScrollSign() > 0)
            {
                for (int i = 0; i < getChildCount(); i++)
                {
                    MovingBody node = (MovingBody) getChild(i);
                    if (nearestChild == null || node.getX() < nearestChild.getX())
                        nearestChild = node;
                }

                return nearestChild.getX();
            }
            else if (ScrollingWallpaper.getScrollSign() < 0)
            {
                for (int i = 0; i < getChildCount(); i++)
                {
                    MovingBody node = (MovingBody) getChild(i);
                    if (node.getX() > nearestChild.getX())
                        nearestChild = node;
                }

                // Negative scroll measures from the right edge: with a camera width of 1080 and a
                // nearest object at x 900 with width 100, the gap is 80.
                return cameraWidth - (nearestChild.getX() + nearestChild.getWidth());
            }

            // A zero scroll sign reports no gap.
            return 0;
        }
    }

    private boolean isEligible(SpriteDefinition def)
    {
        // Seasonal mode keeps only definitions in season. Otherwise only definitions without a
        // season are kept.
        return seasonal ? def.isInSeason() : !def.hasSeason();
    }

    /**
     * True only when no child overlaps or lies beyond the entry edge, so a new object will not
     * overlap one that is still entering; a zero scroll sign always gives false, which blocks
     * spawning in update.
     */
    private boolean isFrontierClear()
    {
        int w = ScrollingWallpaper.getCameraWidth();
        if (ScrollingWallpaper.getScrollSign() > 0)
        {
            for (int i = 0; i < getChildCount(); ++i)
            {
                if (((MovingBody) getChild(i)).getX() <= 0.0f)
                    return false;
            }
            return true;
        }
        else if (ScrollingWallpaper.getScrollSign() < 0)
        {
            for (int i = 0; i < getChildCount(); ++i)
            {
                MovingBody b = (MovingBody) getChild(i);
                if (b.getX() + b.getWidth() >= w)
                    return false;
            }
            return true;
        }

        return false;
    }

    /**
     * The chance grows linearly with the gap up to spacing: the base odds are
     * 2/(spacing*(spacing+1)), or 1/528 for spacing 32, and a gap above 1 multiplies them by
     * min(spacing, gap) + 1, so a gap of 10 gives 11/528 and any gap of 32 or more gives 33/528,
     * about 6%.
     */
    private boolean shouldSpawn(float gap)
    {
        double chance = Math.random();
        float pspawn = 1.0f / ((spacing * (spacing + 1.0f)) / 2.0f);

        if (gap <= 1.0f)
            return chance < pspawn;
        else
            return chance < Math.min(spacing + 1.0f, gap + 1.0f) * pspawn;
    }

    @Override
    protected void update(float dt)
    {
        // Children are collected first and removed after the loop, because removing them inside
        // the index loop would shift later children and skip them.
        ArrayList<ChildNode> reaped = new ArrayList<>();

        for (int i = 0; i < getChildCount(); i++)
        {
            ChildNode child = getChild(i);
            // Children move and are reaped only when the wind's length exceeds 0.1.
            if (wind.length() > 0.1f)
            {
                child.setPosition(child.getX() + wind.x * dt,
                        child.getY() + wind.y * dt);

                // A child is reaped once it is fully past the exit edge: beyond the camera width
                // for positive scroll, or more than its own width left of zero for negative
                // scroll.
                if (ScrollingWallpaper.getScrollSign() > 0 && child.getX() > ScrollingWallpaper.getCameraWidth() ||
                        ScrollingWallpaper.getScrollSign() < 0 && child.getX() < ((MovingBody) child).getWidth() * -1)
                {
                    reaped.add(child);
                }
            }
        }

        for (ChildNode r : reaped)
        {
            if (removeChild(r))
            {
                Logger.debug("child detached");
                // Disposes only children that were actually detached and are not yet disposed.
                if (!r.isDisposed())
                    r.dispose();
            }

            layoutDirty = true;
        }

        // A spawn check runs each time the accumulated |wind.x| * dt exceeds 1; with wind.x 50 and
        // dt 0.016 that adds 0.8 per frame, so a check happens every second frame, and zero
        // horizontal wind never spawns.
        if ((spawnTimer += Math.abs(wind.x) * dt) > 1.0f)
        {
            spawnTimer = 0.0f;
            if (getChildCount() < maxObjects && isFrontierClear())
            {
                float gap = measureGap();

                if (shouldSpawn(gap))
                {
                    spawnRandomObject();
                }
            }
        }

        // The base-class update runs last, after moving, reaping and spawning.
        super.update(dt);
    }

    /**
     * Scans screen columns from 0 and rolls shouldSpawn with the gap since the last object; a
     * spawned object is moved to column x and the scan skips its width, so a 20-wide object at x 5
     * resumes the scan at x 26 with gap 0. It stops at maxObjects or when no object can be
     * spawned.
     */
    public void spawnInitialObjects()
    {
        int cameraWidth = ScrollingWallpaper.getCameraWidth();

        float gap = 0.0f;
        int timesSpawned = 0;
        for (int x = 0; x < cameraWidth; ++x)
        {
            if (shouldSpawn(gap))
            {
                gap = -1.0f;
                MovingBody newObj = spawnRandomObject();
                if (newObj == null) break;
                newObj.setX(x);
                x += newObj.getWidth();
                timesSpawned++;

                if (timesSpawned >= maxObjects) break;
            }

            gap += 1.0f;
        }

        Logger.info("Num Initial Grounded Objs: " + timesSpawned);
    }

    public void addCandidates(Collection c)
    {
        // Appends the candidates; duplicates are kept, which raises that definition's share of the
        // weighted pick.
        candidates.addAll(c);
    }

    public void setAnimateOnSpawn(boolean animateOnSpawn)
    {
        this.animateOnSpawn = animateOnSpawn;
    }

    public void setSpacing(float spacing)
    {
        // Non-positive values are ignored, which keeps the odds in shouldSpawn finite and
        // positive.
        if (spacing > 0.0f) this.spacing = spacing;
    }
}
