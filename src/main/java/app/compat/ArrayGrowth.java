/*
 * Appends one element to a caller-managed array and grows the array when it is full. Each append
 * returns the array to keep using, which is a new, larger copy when the old one had no free slot,
 * so callers must store the result and track currentSize themselves.
 */
package app.compat;

import java.lang.reflect.Array;

final class ArrayGrowth {
    /**
     * Small sizes jump to 8 and larger ones double: 3 gives 8 and 10 gives 20.
     */
    public static int newCapacity(int currentSize) {
        return currentSize <= 4 ? 8 : currentSize * 2;
    }

    /** Stores the element at currentSize, growing the array first when it is full. */
    public static int[] appendInt(int[] array, int currentSize, int element) {
        int[] out = array;
        if (currentSize + 1 > array.length) {
            int[] grown = new int[newCapacity(currentSize)];
            System.arraycopy(array, 0, grown, 0, currentSize);
            out = grown;
        }

        out[currentSize] = element;
        return out;
    }

    public static Object[] appendObject(Object[] array, int currentSize, Object element) {
        Object[] out = array;
        if (currentSize + 1 > array.length) {
            Object[] grown = (Object[]) Array.newInstance(
                array.getClass().getComponentType(),
                newCapacity(currentSize)
            );
            System.arraycopy(array, 0, grown, 0, currentSize);
            out = grown;
        }

        out[currentSize] = element;
        return out;
    }
}
