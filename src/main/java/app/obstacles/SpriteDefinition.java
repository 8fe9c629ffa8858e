/*
 * Holds one sprite sheet entry with its spawn weight, animation flag, frame duration, season name
 * and attributes. Attribute strings are parsed once in the constructor, getTicks turns the
 * duration into a tick count, and isInSeason asks SeasonManager unless the season name is empty.
 */
package app.obstacles;

import logging.Logger;
import render.SpriteSheet;
import scene.SeasonManager;

/**
 *   Describes a sprite entry with its spawn weight, frame duration, season name and attributes.
 */
public class SpriteDefinition
{
    private SpriteSheet sprite;

    private float weight;

    private boolean animated;

    private double duration;

    private String season;

    private ObjectAttributes attributes;

	public SpriteDefinition(
		SpriteSheet sprite,
		boolean animated,
		float weight,
		double duration,
		String seasonName,
		String[] obstacleAttributes
	) {
		this.sprite	    = sprite;
		this.animated   = animated;

		this.weight	    = weight;
		this.duration   = duration;
		this.season     = seasonName;
		
		// obstacleAttributes must be non-null; an empty array leaves every attribute at its
		// default.
		this.attributes = parseAttributes(obstacleAttributes);
	}

    private ObjectAttributes parseAttributes(String[] attributes)
    {
        ObjectAttributes object = new ObjectAttributes();

        for(String str : attributes)
        {
            // Matching is exact and case-sensitive. Repeats of unlit just set the flag again, and
            // any other string is logged as a warning and ignored.
            if(str.equals("unlit"))
            {
                Logger.log(
                    "Setting attribute 'unlit' to true"
                );

                object.unlit = true;
            }
            else
            {
                Logger.warn(
                    "Unknown attribute string: "
                    + str
                );
            }
        }

        return object;
    }

public long getTicks()
{ 
	    // Duration times sprite.getFrameCount(), truncated toward zero; 2.5 * 60 gives 150.
	    return (long) (getDuration() * sprite.getFrameCount());
	}

public double getDuration()
	{
        return duration;
	}

    public ObjectAttributes getAttributes()
    {
        return attributes;
    }

public SpriteSheet getSource()
	{
        return sprite;
	}

public float getWeight()
	{
        return weight;
	}

public boolean isAnimated()
	{
		return animated;
	}  
        
    public boolean isInSeason()
    {
        // An empty season name is always in season; season must not be null.
        if(season.equals(""))
        {
            return true;
        }
        
        return SeasonManager.isInSeason(season);
    }
    
    public boolean hasSeason()
    {
        // False exactly when isInSeason returns true without consulting SeasonManager.
        return !(season.equals(""));
    }
}
