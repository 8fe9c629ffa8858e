package app.obstacles;

/**
 *   Rectangle whose four corner values come from two colors, arranged by cornerRotation.
 */
public class QuadUvSprite extends c1.a_2 {
    
    public y2.a_2 firstCorner, secondCorner;
    
    public int cornerRotation;
    
    public QuadUvSprite(
        float width, float height,
        float tileX, float tileY,
        h2.e_2 gameContext
    ) 
    {
		super(width, height, tileX, tileY, gameContext);
		
		initCorners();
	}

    private void initCorners() {
        firstCorner     = new y2.a_2(0f, 0f, 0f, 0f);
        // secondCorner refers to the shared y2.a_2.g instance itself.
        secondCorner    = y2.a_2.g;

        cornerRotation = 0;
    }
    
    @Override
	public void C0() {
        // The corners are public and can be set to null from outside, so they are rebuilt before
        // use.
        if(firstCorner == null || secondCorner == null) {
            initCorners();
        }

        float a = 0, b = 0, c = 0, d = 0;
        h2.b_2 meshVerts = (h2.b_2) U;
        float uvVerts[] = meshVerts.z();
        
        // The rotation picks which corners take the first or second value; a value outside 0 to 3
        // leaves the mesh unchanged.
        switch(cornerRotation) {
            case 0:
                a = firstCorner.b();
                b = secondCorner.b();
                c = firstCorner.b();
                d = secondCorner.b();
                break;
            case 1:
                a = firstCorner.b();
                b = firstCorner.b();
                c = secondCorner.b();
                d = secondCorner.b();
                break;
            case 2:
                a = secondCorner.b();
                b = firstCorner.b();
                c = secondCorner.b();
                d = firstCorner.b();
                break;
            case 3:
                a = secondCorner.b();
                b = secondCorner.b();
                c = firstCorner.b();
                d = firstCorner.b();
                break;
            default:
                return;
        }

        // Writes the third float of each of four 3-float vertices, so uvVerts needs at least 12
        // entries.
        uvVerts[2] = a;
        uvVerts[5] = b;
        uvVerts[8] = c;
        uvVerts[11] = d;
        
        /** Report changed mesh */
        U.v();
	}
    
}
