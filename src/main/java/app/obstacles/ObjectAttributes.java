/*
 * Holds the unlit flag, false by default; copyFrom copies it from another instance.
 */
package app.obstacles;

class ObjectAttributes
{
    boolean unlit = false;

public ObjectAttributes() {
    }

public void copyFrom(ObjectAttributes attributes)
    {
        this.unlit      = attributes.unlit;
    }
}
