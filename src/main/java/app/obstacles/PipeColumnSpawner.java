package app.obstacles;

import java.util.ArrayList;
import java.util.Random;

import scene.ScrollingWallpaper;

/**
 *   Rows of pipe sprites that scroll sideways and are replaced once they leave the screen.
 */
public class PipeColumnSpawner extends a1.b_2
{
    private float                   speed;
    
    /**
     * Static, so every new spawner overwrites the count shared by all instances, including the
     * checks in collectPipes.
     */
    public static int               columnCount = 0;

    private final a1.b_2            mainRow;

    private a1.b_2                  extraRow;

    private final Random            random;
    
    private final f2.b_2[]          topTextures,
                                    bottomTextures;
    
    private e3.b_2                  velocity = new e3.b_2();
    
    private final h2.e_2            gameContext;
    
    private float                   gapY;
    
    private final ArrayList         pipesToRemove = new ArrayList(),
                                    pipesToAdd = new ArrayList();
    
    /**
     *   Create the pipe rows and fill them with randomly chosen textures.
     */    
    public PipeColumnSpawner(
        z1.a_2 parentLayer,
        f2.b_2[] obstacleTopTextures,
        f2.b_2[] obstacleBottomTextures,
        h2.e_2 context,
        float speed,
        Random random
    ) 
    {
        this.topTextures    = obstacleTopTextures;
        this.bottomTextures = obstacleBottomTextures;
        this.gameContext    = context;
        this.random         = random;
        
        this.speed          = speed;

        float cameraWidth   = ScrollingWallpaper.getCameraWidth();
        float cameraHeight  = ScrollingWallpaper.getCameraHeight();

        // Only element 0 of each array sets the layout sizes; both arrays must be non-empty.
        float bottomTextureWidth    = bottomTextures[0].e();
        float bottomTextureHeight   = bottomTextures[0].b();
        
        float topTextureWidth       = topTextures[0].e();
        float topTextureHeight      = topTextures[0].b();
        
        // Columns needed to cover the width, rounded up; 1000 / 120 gives 9.
        int visibleColumns  = (int) Math.ceil(
            (cameraWidth) / topTextureWidth
        );

        /** Height of passable room between pipes */
        double roomHeight   = ((double) cameraHeight * 0.5 - topTextureHeight)
                                   * speed
                                   + topTextureHeight;

        // With height 1000, top height 100 and speed 0.5: (500 - 100) * 0.5 + 100 = 300. Speed 0
        // gives the top height and speed 1 gives half the camera height. The result is truncated
        // to an int.
        gapY = ((int)roomHeight);
        
        // Bottom pieces needed to fill the gap below the top piece, rounded up; (300 - 100) / 64
        // gives 4. This is 0 or less when gapY does not exceed the top height, and then no extra
        // row is built.
        this.columnCount    = (int) Math.ceil(
            (gapY - topTextureHeight) / bottomTextureHeight
        );

        if(ScrollingWallpaper.orientation != 1)
        {
            // For orientations other than 1 the gap is measured from the opposite side: 1000 - 300
            // gives 700.
            gapY = cameraHeight - gapY;
        }
        
        if(this.columnCount > 0)
        {
            // Capacity is one column more than visible, times the pieces per column.
            this.extraRow = new i1.c_2(
                parentLayer,
                ( visibleColumns + 1 )
                * this.columnCount,
                gameContext,
                h2.a_2.DYNAMIC
            );
        }
        
        this.mainRow    = new i1.c_2(
            parentLayer,
            ( visibleColumns + 1 ),
            gameContext,
            h2.a_2.DYNAMIC
        );

        // x starts at -1, so one column sits just off the left edge and visibleColumns + 1 columns
        // are built, matching the row capacities.
        for(
            int x = -1,
                y = 0;
            x < visibleColumns;
            x++
        ) {
	        f2.b_2 topTexture = 
	            obstacleTopTextures[
	                random.nextInt(obstacleTopTextures.length)
	            ];

            float localY = gapY;

            if(ScrollingWallpaper.orientation == 1)
            {
                // In orientation 1 the top piece sits on top of the column stack, at columnCount *
                // bottomTextureHeight.
                localY = this.columnCount * bottomTextureHeight;
	        }
           
            a1.b_2 column = mainRow;
            column.F(
                    new h1.e_2(
                        x * topTextureWidth + topTextureWidth / 2f,
                        localY,
                        topTextureWidth,
                        topTextureHeight,
                        topTexture,
                        gameContext
                    )
            );
            
            for(
                y = 0;
                y < this.columnCount;
                y++
            )
            {
                float localX = x * bottomTextureWidth + bottomTextureWidth / 2f;
                // Bottom pieces stack one texture height apart, starting one height past gapY, or
                // from 0 in orientation 1.
                localY = (y + 1) * bottomTextureHeight + gapY;
                

                if(ScrollingWallpaper.orientation == 1)
                {
                    localY = (y) * bottomTextureHeight;
                }
                
                f2.b_2 bottomTexture = 
                    bottomTextures[
                        random.nextInt(
                            bottomTextures.length
                        )
                    ];
                
                h1.e_2 entity = new h1.e_2(
                    localX,
                    localY,
                    bottomTextureWidth,
                    bottomTextureHeight,
                    bottomTexture,
                    gameContext
                );

                // Reached only when columnCount > 0, so extraRow has been created.
                extraRow.F(entity);
            }
        }        

        if(this.columnCount > 0)
        {
            F(extraRow);
        }
        
        F(mainRow);
        
        updateVelocity();
        
        P(3);
	}

    @Override
    protected void B0(float timeVar)
    {
        super.B0(timeVar);
        
        collectPipes();

        updateVelocity();
            
        // Movement and recycling are skipped while the horizontal speed is within 0.1 of zero.
        if(velocity.a > 0.1f || velocity.a < -0.1f) 
        {

            for(
                int _x = 0;
                this.columnCount > 0
                    && _x < extraRow.u0();
                _x++
            )
            {
                h1.e_2 entity = (h1.e_2) extraRow.s0(_x);

                entity.I0(
                    entity.R() + velocity.a * timeVar
                );

                if(
                    (ScrollingWallpaper.getScrollSign() > 0 
                    && entity.R() > ScrollingWallpaper.getCameraWidth())
                    || (ScrollingWallpaper.getScrollSign() < 0
                    && entity.R() < -entity.Q0())
                )
                {
                    f2.b_2     bottomTexture =
                                bottomTextures[
                                    random.nextInt(
                                        bottomTextures.length
                                    )
                                ]; 
                                
                    // The replacement jumps back by a whole row against the scroll direction:
                    // piece width times extraRow.u0() / columnCount, using integer division. With
                    // 40, 4 and width 64 at sign 1 that is R() - 640.
                    float      newX = entity.R()
                                    - ScrollingWallpaper.getScrollSign()
                                       * (
                                        entity.Q0()
                                        * ( extraRow.u0()
                                             / this.columnCount)
                                    ),
                               newY = entity.d0();
                               
                    a1.b_2  newEntity = new h1.e_2(
                                            newX,
                                            newY,
                                            bottomTexture.e(),
                                            bottomTexture.b(),
                                            bottomTexture,
                                            gameContext
                                        );

                    // The target row is stored on the new entity and read back with getParent()
                    // when the queue is drained; attaching is deferred because the rows are
                    // indexed by position while this loop runs.
                    newEntity.b0(extraRow);

                    /** Queue the new entity to be attached later. */
                    pipesToAdd.add(newEntity);

                    /** Remove the object that's offscreen */
                    pipesToRemove.add(entity);
                }
            }

            for(
                int x = 0;
                x < mainRow.u0();
                x++
            )
            {
                h1.e_2 entity = (h1.e_2) mainRow.s0(x);
                
                entity.I0(
                    entity.R() + velocity.a * timeVar
                );

                if(
                    (ScrollingWallpaper.getScrollSign() > 0 
                    && entity.R() > ScrollingWallpaper.getCameraWidth())
                    || (ScrollingWallpaper.getScrollSign() < 0
                    && entity.R() < -entity.Q0())
                )
                {
                    f2.b_2     topTexture =
                                topTextures[
                                    random.nextInt(
                                        topTextures.length
                                    )
                                ];

                    // The shift is the piece width times mainRow.u0(), a full row of top pieces.
                    float      newX = entity.R()
                                    - ScrollingWallpaper.getScrollSign()
                                       * (
                                        entity.Q0()
                                        * ( mainRow.u0())
                                    ),
                               newY = entity.d0();

                    a1.b_2  newEntity = new h1.e_2(
                                            newX,
                                            newY,
                                            topTexture.e(),
                                            topTexture.b(),
                                            topTexture,
                                            gameContext
                                        );

                    newEntity.b0(mainRow);

                    /** Queue the new entity to be attached later. */
                    pipesToAdd.add(newEntity);

                    /** Remove the object that's offscreen */
                    pipesToRemove.add(entity);
                }
            }
        }
        
        if(
            !pipesToRemove.isEmpty()
            || !pipesToAdd.isEmpty()
        )
        { 
            /** Remove offscreen objects */
            while(!pipesToRemove.isEmpty()) 
            {
                // All removals run before any additions, and each parent is read before
                // toRemove.b() runs.
                a1.c_2 toRemove = (a1.c_2)pipesToRemove.remove(0);

                a1.c_2 parent = toRemove.getParent();
                toRemove.b();
                parent.w(toRemove);
            }

            /** Add previously created entities to a scene graph. */
            while(!pipesToAdd.isEmpty())
            {
                a1.c_2 newEntity = (a1.c_2)pipesToAdd.remove(0);

                a1.c_2 parent = newEntity.getParent();
                // The stored parent is cleared before F attaches the entity, so F gets an entity
                // with no parent set.
                newEntity.b0(null);
                parent.F(newEntity);
            }
        }
    }

	public void updateVelocity() 
	{
	    // A nonzero sign replaces the velocity object, so a reference taken from getVelocity()
	    // does not follow later updates.
	    if(ScrollingWallpaper.getScrollSign() == 0) {
            velocity.a = 0;
        } else {
            velocity    = new e3.b_2(
                ScrollingWallpaper.getScrollVelocityValue() * 20f,
                0f
            );
        }

        velocity.b = 0;
	}

public float getGapY() {
        return gapY;
	}

/**
 * Returns every current piece in a new collection, extra row first and then main row.
 */
public p2.d_2 collectPipes()
{
    p2.d_2          freeEntities = new p2.d_2();
    
    for(
        int x = 0; 
        PipeColumnSpawner.columnCount > 0
            && x < extraRow.u0(); 
        x++
    )
    {
        h1.e_2 obj = (h1.e_2)extraRow.s0( x );

        freeEntities.add(obj);
    }

    for(
        int x = 0; 
        x < mainRow.u0(); 
        x++
    )
    {
        h1.e_2 obj = (h1.e_2)mainRow.s0( x );

        freeEntities.add(obj);
    }
    
    return freeEntities;
}

    public e3.b_2 getVelocity() 
    {
            return velocity;
    }
}
