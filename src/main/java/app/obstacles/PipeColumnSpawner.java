/*
 * Builds a band of pipe sprites that scroll with the wallpaper. mainRow holds one top piece per
 * column and, when columnCount is positive, extraRow holds columnCount stacked bottom pieces per
 * column. The constructor sizes the gap from the camera height and groundHeightRatio, then fills
 * visibleColumns + 1 columns with randomly chosen textures. Each update refreshes velocity from
 * ScrollingWallpaper, moves every piece by velocity.x * timeVar, and swaps each piece that has
 * left the screen for a fresh random one placed a full row behind it. Swaps are queued during the
 * walk over the rows and applied afterwards.
 */
package app.obstacles;

import java.util.ArrayList;
import java.util.Random;

import body.MovingBody;
import buffer.BodyType;
import buffer.GameContext;
import math.Vector2;
import node.ChildNode;
import node.Node;
import node.SpriteGroup;
import render.Texture;
import render.Texture2;
import scene.ScrollingWallpaper;
import util.collect.CallbackList;

/**
 *   Rows of pipe sprites that scroll sideways and are replaced once they leave the screen.
 */
public class PipeColumnSpawner extends Node
{
    private float                   groundHeightRatio;
    
    /**
     * Bottom pieces per column; 0 or less when there is no extra row.
     */
    public int                      columnCount = 0;

    /**
     * Top pieces, one per column, visibleColumns + 1 in all.
     */
    private final Node            mainRow;

    /**
     * Stays null when columnCount is 0 or less; every use is behind a columnCount > 0 check.
     */
    private Node                  extraRow;

    private final Random            random;
    
    /**
     * Both arrays must be non-empty: entry 0 sets the layout sizes and pieces are drawn at random
     * from them.
     */
    private final Texture2[]          topTextures,
                                    bottomTextures;
    
    /**
     * Replaced rather than mutated by updateVelocity while scrolling, so a Vector2 obtained
     * earlier from getVelocity keeps its old value.
     */
    private Vector2                  velocity = new Vector2();
    
    private final GameContext            gameContext;
    
    /**
     * Gap height truncated to an int. For orientations other than 1 it is then flipped to
     * cameraHeight minus the gap, the y at which top pieces sit and the bottom stack starts.
     */
    private float                   gapY;
    
    /**
     * Pending swaps collected while the rows are walked in update and applied after both walks, so
     * no child list changes mid-iteration.
     */
    private final ArrayList         pipesToRemove = new ArrayList(),
                                    pipesToAdd = new ArrayList();
    
    /**
     *   Create the pipe rows and fill them with randomly chosen textures.
     */    
    public PipeColumnSpawner(
        Texture parentLayer,
        Texture2[] obstacleTopTextures,
        Texture2[] obstacleBottomTextures,
        GameContext context,
        float groundHeightRatio,
        Random random
    ) 
    {
        this.topTextures    = obstacleTopTextures;
        this.bottomTextures = obstacleBottomTextures;
        this.gameContext    = context;
        this.random         = random;
        
        this.groundHeightRatio = groundHeightRatio;

        float cameraWidth   = ScrollingWallpaper.getCameraWidth();
        float cameraHeight  = ScrollingWallpaper.getCameraHeight();

        float bottomTextureWidth    = bottomTextures[0].getWidth();
        float bottomTextureHeight   = bottomTextures[0].getHeight();
        
        float topTextureWidth       = topTextures[0].getWidth();
        float topTextureHeight      = topTextures[0].getHeight();
        
        // Columns needed to cover the camera width, rounded up: width 1080 with 64-wide tops gives
        // 17, and the loop below adds one more column off the left edge.
        int visibleColumns  = (int) Math.ceil(
            (cameraWidth) / topTextureWidth
        );

        /** Height of passable room between pipes */
        double roomHeight   = ((double) cameraHeight * 0.5 - topTextureHeight)
                                   * groundHeightRatio
                                   + topTextureHeight;

        // With height 1000, top height 100 and ratio 0.5: (500 - 100) * 0.5 + 100 = 300. Ratio 0
        // gives the top height and ratio 1 gives half the camera height. The result is truncated
        // to an int.
        gapY = ((int)roomHeight);
        
        // Computed from the unflipped gap. With gap 300, top height 100 and bottom height 64, (300
        // - 100) / 64 = 3.125 rounds up to 4 bottom pieces; ratio 0 gives 0 and no extra row.
        this.columnCount    = (int) Math.ceil(
            (gapY - topTextureHeight) / bottomTextureHeight
        );

        // Flipped only after columnCount is derived, so the count does not depend on orientation;
        // with height 1000 and gap 300 this yields 700.
        if(ScrollingWallpaper.orientation != 1)
        {
            gapY = cameraHeight - gapY;
        }
        
        if(this.columnCount > 0)
        {
            // One slot per bottom piece: columnCount pieces in each of visibleColumns + 1 columns.
            this.extraRow = new SpriteGroup(
                parentLayer,
                ( visibleColumns + 1 )
                * this.columnCount,
                gameContext,
                BodyType.DYNAMIC
            );
        }
        
        this.mainRow    = new SpriteGroup(
            parentLayer,
            ( visibleColumns + 1 ),
            gameContext,
            BodyType.DYNAMIC
        );

        // x runs from -1, so the first column starts one width left of the camera; with 17 visible
        // columns this makes 18 columns.
        for(
            int x = -1,
                y = 0;
            x < visibleColumns;
            x++
        ) {
	        Texture2 topTexture = 
	            obstacleTopTextures[
	                random.nextInt(obstacleTopTextures.length)
	            ];

            float localY = gapY;

            if(ScrollingWallpaper.orientation == 1)
            {
                // In orientation 1 the top piece rests on the stack: with 4 bottom pieces of
                // height 64 it sits at 256.
                localY = this.columnCount * bottomTextureHeight;
	        }
           
            mainRow.addChild(
                    new MovingBody(
                        x * topTextureWidth + topTextureWidth / 2f,
                        localY,
                        topTextureWidth,
                        topTextureHeight,
                        topTexture,
                        gameContext
                    )
            );
            
            // Runs only when columnCount is positive, which is exactly when extraRow exists, so
            // the addChild below never sees null.
            for(
                y = 0;
                y < this.columnCount;
                y++
            )
            {
                float localX = x * bottomTextureWidth + bottomTextureWidth / 2f;
                // Other orientations stack upward from gapY: piece 0 at gapY + 64 and piece 1 at
                // gapY + 128 for height 64.
                localY = (y + 1) * bottomTextureHeight + gapY;
                

                if(ScrollingWallpaper.orientation == 1)
                {
                    // Orientation 1 stacks from 0 instead: 0, 64, 128 and so on for height 64.
                    localY = (y) * bottomTextureHeight;
                }
                
                Texture2 bottomTexture = 
                    bottomTextures[
                        random.nextInt(
                            bottomTextures.length
                        )
                    ];
                
                MovingBody entity = new MovingBody(
                    localX,
                    localY,
                    bottomTextureWidth,
                    bottomTextureHeight,
                    bottomTexture,
                    gameContext
                );

                extraRow.addChild(entity);
            }
        }        

        if(this.columnCount > 0)
        {
            addChild(extraRow);
        }
        
        addChild(mainRow);
        
        // Sets velocity before the first update so getVelocity reflects the scroll speed right
        // after construction.
        updateVelocity();
        
        setTag(3);
	}

    @Override
    protected void update(float timeVar)
    {
        super.update(timeVar);
        
        collectPipes();

        // Re-read every frame so changes to the wallpaper scroll speed take effect immediately.
        updateVelocity();
            
        // Speeds within 0.1 of zero neither move nor recycle pieces, though the flush below still
        // runs.
        if(velocity.x > 0.1f || velocity.x < -0.1f) 
        {

            // The columnCount test runs first, so extraRow is not touched when it is null.
            for(
                int _x = 0;
                this.columnCount > 0
                    && _x < extraRow.getChildCount();
                _x++
            )
            {
                MovingBody entity = (MovingBody) extraRow.getChild(_x);

                entity.setX(
                    entity.getX() + velocity.x * timeVar
                );

                // A piece is off-screen when it has passed the far edge in the scroll direction:
                // beyond the camera width with a positive sign, below minus its width with a
                // negative sign. Sign 0 matches neither.
                if(
                    (ScrollingWallpaper.getScrollSign() > 0 
                    && entity.getX() > ScrollingWallpaper.getCameraWidth())
                    || (ScrollingWallpaper.getScrollSign() < 0
                    && entity.getX() < -entity.getWidth())
                )
                {
                    Texture2     bottomTexture =
                                bottomTextures[
                                    random.nextInt(
                                        bottomTextures.length
                                    )
                                ]; 
                                
                    // The replacement jumps back by a whole row against the scroll direction:
                    // piece width times extraRow.getChildCount() / columnCount, using integer division. With
                    // 40, 4 and width 64 at sign 1 that is getX() - 640.
                    float      newX = entity.getX()
                                    - ScrollingWallpaper.getScrollSign()
                                       * (
                                        entity.getWidth()
                                        * ( extraRow.getChildCount()
                                             / this.columnCount)
                                    ),
                               newY = entity.getY();
                               
                    // The replacement keeps the old y but takes its size from the newly chosen
                    // texture.
                    Node  newEntity = new MovingBody(
                                            newX,
                                            newY,
                                            bottomTexture.getWidth(),
                                            bottomTexture.getHeight(),
                                            bottomTexture,
                                            gameContext
                                        );

                    // Only records the target row; the piece is attached by the flush loop below,
                    // which reads this parent back.
                    newEntity.setParent(extraRow);

                    /** Queue the new entity to be attached later. */
                    pipesToAdd.add(newEntity);

                    /** Remove the object that's offscreen */
                    pipesToRemove.add(entity);
                }
            }

            for(
                int x = 0;
                x < mainRow.getChildCount();
                x++
            )
            {
                MovingBody entity = (MovingBody) mainRow.getChild(x);
                
                entity.setX(
                    entity.getX() + velocity.x * timeVar
                );

                if(
                    (ScrollingWallpaper.getScrollSign() > 0 
                    && entity.getX() > ScrollingWallpaper.getCameraWidth())
                    || (ScrollingWallpaper.getScrollSign() < 0
                    && entity.getX() < -entity.getWidth())
                )
                {
                    Texture2     topTexture =
                                topTextures[
                                    random.nextInt(
                                        topTextures.length
                                    )
                                ];

                    // The shift is the piece width times mainRow.getChildCount(), a full row of top pieces.
                    float      newX = entity.getX()
                                    - ScrollingWallpaper.getScrollSign()
                                       * (
                                        entity.getWidth()
                                        * ( mainRow.getChildCount())
                                    ),
                               newY = entity.getY();

                    Node  newEntity = new MovingBody(
                                            newX,
                                            newY,
                                            topTexture.getWidth(),
                                            topTexture.getHeight(),
                                            topTexture,
                                            gameContext
                                        );

                    // Same deferred attachment as for bottom pieces.
                    newEntity.setParent(mainRow);

                    /** Queue the new entity to be attached later. */
                    pipesToAdd.add(newEntity);

                    /** Remove the object that's offscreen */
                    pipesToRemove.add(entity);
                }
            }
        }
        
        // Removals and additions happen here, after both rows are walked, so the indices used
        // above stay valid.
        if(
            !pipesToRemove.isEmpty()
            || !pipesToAdd.isEmpty()
        )
        { 
            /** Remove offscreen objects */
            while(!pipesToRemove.isEmpty()) 
            {
                // All removals run before any additions, and each parent is read before
                // toRemove.dispose() runs.
                ChildNode toRemove = (ChildNode)pipesToRemove.remove(0);

                ChildNode parent = toRemove.getParent();
                toRemove.dispose();
                parent.removeChild(toRemove);
            }

            /** Add previously created entities to a scene graph. */
            while(!pipesToAdd.isEmpty())
            {
                // remove(0) takes pieces in the order they were queued, bottom row first.
                ChildNode newEntity = (ChildNode)pipesToAdd.remove(0);

                ChildNode parent = newEntity.getParent();
                // The stored parent is cleared before addChild attaches the entity, so addChild gets an entity
                // with no parent set.
                newEntity.setParent(null);
                parent.addChild(newEntity);
            }
        }
    }

	/**
	 * Scrolling speed comes from ScrollingWallpaper scaled by 20, so a value of 1.5 gives 30. With
	 * sign 0 the existing vector is zeroed in place instead.
	 */
	public void updateVelocity() 
	{
	    if(ScrollingWallpaper.getScrollSign() == 0) {
            velocity.x = 0;
        } else {
            velocity    = new Vector2(
                ScrollingWallpaper.getScrollVelocityValue() * 20f,
                0f
            );
        }

        velocity.y = 0;
	}

/**
 * Returns the gap after any orientation flip, as used for placement.
 */
public float getGapY() {
        return gapY;
	}

/**
 * Builds a fresh CallbackList of every current piece, extraRow children first when that row
 * exists, then mainRow; the rows themselves are not changed.
 */
public CallbackList collectPipes()
{
    CallbackList          freeEntities = new CallbackList();
    
    for(
        int x = 0; 
        this.columnCount > 0
            && x < extraRow.getChildCount(); 
        x++
    )
    {
        freeEntities.add(extraRow.getChild( x ));
    }

    for(
        int x = 0; 
        x < mainRow.getChildCount(); 
        x++
    )
    {
        freeEntities.add(mainRow.getChild( x ));
    }
    
    return freeEntities;
}

    /**
     * Returns the live field, not a copy.
     */
    public Vector2 getVelocity() 
    {
            return velocity;
    }
}
