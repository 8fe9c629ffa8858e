/*
 * Pool whose create supplies new, empty TouchEvent instances for TouchEvent.obtain.
 */
package app.touch;

import pool.ObjectPool;

final class TouchEventPool extends ObjectPool {
    @Override
    protected TouchEvent create() {
        return new TouchEvent();
    }
}
