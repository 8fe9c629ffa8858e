/*
 * Carries one pointer's position, action and id together with its MotionEvent, taken from and
 * returned to a static pool. The obtain method fetches an instance and fills every field through
 * init, and recycle hands it back. A later obtain may therefore reuse and overwrite a recycled
 * instance, so callers should drop their reference after recycle.
 */
package app.touch;

import android.view.MotionEvent;

/**
 * A pooled touch event holding the position, action and pointer id of a MotionEvent.
 */
public class TouchEvent {
    /**
     * A single pool is shared by every TouchEvent.
     */
    private static final TouchEventPool POOL = new TouchEventPool();

    protected int action;
    protected float x;
    protected float y;
    protected int pointerId;
    /**
     * The original MotionEvent is stored by reference, not copied.
     */
    protected MotionEvent event;

    public static TouchEvent obtain(float x, float y, int action, int pointerId, MotionEvent event) {
        TouchEvent eventInstance = (TouchEvent) POOL.obtain();
        // Init overwrites all five fields, so values from an earlier use never leak into a reused
        // instance.
        eventInstance.init(x, y, action, pointerId, event);
        return eventInstance;
    }

    private void init(float x, float y, int action, int pointerId, MotionEvent event) {
        this.x = x;
        this.y = y;
        this.action = action;
        this.pointerId = pointerId;
        this.event = event;
    }

    public int getAction() {
        return action;
    }

    public MotionEvent getEvent() {
        return event;
    }

    public int getPointerId() {
        return pointerId;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * This check matches only the primary ACTION_DOWN, not pointer-down actions for additional
     * fingers.
     */
    public boolean isDown() {
        return action == MotionEvent.ACTION_DOWN;
    }

    public boolean isMove() {
        return action == MotionEvent.ACTION_MOVE;
    }

    public void recycle() {
        POOL.recycle(this);
    }

    /**
     * Only the coordinates change; the action, pointer id and MotionEvent keep their values.
     */
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
