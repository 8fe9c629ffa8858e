package collect;

/**
 * Array helpers for SparseObjectArray: shared empty arrays, growth sizes and a binary search over
 * the sorted key prefix.
 */
public final class ArrayHelpers {

	public static final int[] NO_INTS = new int[0];

	public static final Object[] NO_OBJECTS = new Object[0];

	private ArrayHelpers() {
	}

	/**
	 * Capacity to allocate for at least {@code need} elements: the next power of two, at least 4.
	 */
	public static int idealSize(int need) {
		int size = 4;
		while (size < need && size < (1 << 30)) {
			size <<= 1;
		}
		return Math.max(size, need);
	}

	/**
	 * Binary search of {@code key} in the first {@code size} entries of the ascending {@code keys}.
	 * Returns its index, or {@code ~insertionPoint} when it is absent.
	 */
	public static int search(int[] keys, int size, int key) {
		int low = 0;
		int high = size - 1;

		while (low <= high) {
			int mid = (low + high) >>> 1;
			int value = keys[mid];
			if (value < key) {
				low = mid + 1;
			} else if (value > key) {
				high = mid - 1;
			} else {
				return mid;
			}
		}

		return ~low;
	}
}
