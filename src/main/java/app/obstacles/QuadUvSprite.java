/*
 * Rectangle whose vertex colors come from two Color4 values. updateColors packs them with
 * toPackedFloat, writes one into the third float of each of the four vertices, then marks
 * vertexBuffer dirty. cornerRotation chooses the layout: rotations 0 and 2 alternate the two
 * colors across the vertices, while 1 and 3 pair them up, each the mirror of the other.
 */
package app.obstacles;

import body.Rectangle;
import buffer.GameContext;
import buffer.VertexBuffer;
import graphics.Color4;

/**
 *   Rectangle whose four corner values come from two colors, arranged by cornerRotation.
 */
public class QuadUvSprite extends Rectangle {
    
    /**
     * Public and replaceable; setting either to null makes the next updateColors reset both
     * corners and the rotation.
     */
    public Color4 firstCorner, secondCorner;
    
    /**
     * Only 0 to 3 have an effect; other values make updateColors return without writing or marking
     * anything.
     */
    public int cornerRotation;
    
    public QuadUvSprite(
        float x, float y,
        float width, float height,
        GameContext gameContext
    ) 
    {
		super(x, y, width, height, gameContext);
		
		initCorners();
	}

    private void initCorners() {
        firstCorner     = new Color4(0f, 0f, 0f, 0f);
        // secondCorner refers to the shared Color4.WHITE instance itself.
        secondCorner    = Color4.WHITE;

        cornerRotation = 0;
    }
    
    @Override
	public void updateColors() {
        // The reset also sets cornerRotation back to 0, discarding any rotation that was set.
        if(firstCorner == null || secondCorner == null) {
            initCorners();
        }

        float a = 0, b = 0, c = 0, d = 0;
        VertexBuffer meshVerts = (VertexBuffer) vertexBuffer;
        float[] vertices = meshVerts.getBufferData();
        
        // Rotation 1, for example, gives vertices 0 and 1 the first color and vertices 2 and 3 the
        // second.
        switch(cornerRotation) {
            case 0:
                a = firstCorner.toPackedFloat();
                b = secondCorner.toPackedFloat();
                c = firstCorner.toPackedFloat();
                d = secondCorner.toPackedFloat();
                break;
            case 1:
                a = firstCorner.toPackedFloat();
                b = firstCorner.toPackedFloat();
                c = secondCorner.toPackedFloat();
                d = secondCorner.toPackedFloat();
                break;
            case 2:
                a = secondCorner.toPackedFloat();
                b = firstCorner.toPackedFloat();
                c = secondCorner.toPackedFloat();
                d = firstCorner.toPackedFloat();
                break;
            case 3:
                a = secondCorner.toPackedFloat();
                b = secondCorner.toPackedFloat();
                c = firstCorner.toPackedFloat();
                d = firstCorner.toPackedFloat();
                break;
            default:
                return;
        }

        // Writes the third float of each of four 3-float vertices, so vertices needs at least 12
        // entries.
        vertices[2] = a;
        vertices[5] = b;
        vertices[8] = c;
        vertices[11] = d;
        
        /** Report changed mesh */
        vertexBuffer.setDirty();
	}
    
}
