package app.obstacles;

import logging.Logger;
import render.SpriteSheet;
import scene.SeasonManager;

/**
 *   Describes a sprite entry with its scale, duration, season name and attributes.
 */
public class SpriteDefinition
{
    private SpriteSheet sprite;

    private float scale;

    private boolean enabled;

    private double duration;

    private String name;

    private ObjectAttributes attributes;

	public SpriteDefinition(
		SpriteSheet sprite,
		boolean enabled,
		float scale,
		double duration,
		String seasonName,
		String[] obstacleAttributes
	) {
		this.sprite	    = sprite;
		this.enabled    = enabled;

		this.scale	    = scale;
		this.duration   = duration;
		this.name       = seasonName;
		
		this.attributes = parseAttributes(obstacleAttributes);
	}

    private ObjectAttributes parseAttributes(String[] attributes)
    {
        ObjectAttributes object = new ObjectAttributes();

        // The array and its entries must not be null. Unknown strings are logged and ignored, and
        // repeated "unlit" entries have the same effect as one.
        for(String str : attributes)
        {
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

public float getScale()
	{
        return scale;
	}

public boolean isEnabled()
	{
		return enabled;
	}  
        
    public boolean isSupported()
    {
        // An empty season name is always supported; name must not be null.
        if(name.equals(""))
        {
            return true;
        }
        
        return SeasonManager.isInSeason(name);
    }
    
    public boolean hasName()
    {
        return !(name.equals(""));
    }
}
