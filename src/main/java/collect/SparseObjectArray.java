/*
 * Maps int keys to object values through two parallel arrays kept sorted by key, so lookups run
 * ArrayHelpers.search over the first count entries. A slot whose value is the DELETED sentinel
 * counts as absent. The garbage flag makes compact squeeze such slots out before any index-based
 * access or growth step. put and append grow the arrays by the same ArrayHelpers.idealSize rule.
 */
package collect;

/**
 * Map of integers to objects.
 * Similar to a SparseIntArray, only with object values.
 */
public class SparseObjectArray implements Cloneable {

	/**
	 * Identity sentinel compared with != and ==, so no stored value, null included, can be
	 * mistaken for a vacated slot.
	 */
	private static final Object DELETED = new Object();

	private boolean garbage = false;
	private int count;
	private int[] keys;
	private Object[] values;

	public SparseObjectArray() {
		this(10);
	}

	/**
	 * A capacity of 0 shares the empty arrays, and the first insert grows them.
	 */
	public SparseObjectArray(int capacity) {
		if (capacity == 0) {
			this.keys = ArrayHelpers.NO_INTS;
			this.values = ArrayHelpers.NO_OBJECTS;
		} else {
			capacity = ArrayHelpers.idealSize(capacity);
			this.keys = new int[capacity];
			this.values = new Object[capacity];
		}
	}

	/**
	 * Slides every live entry down over sentinel slots in one pass, keeping key order, and nulls
	 * each vacated value slot: values [a, DELETED, b] with count 3 become [a, b, null] with count
	 * 2.
	 */
	private void compact() {
		int size = this.count;
		int[] keys = this.keys;
		Object[] values = this.values;
		int target = 0;

		for (int i = 0; i < size; ++i) {
			Object value = values[i];
			if (value != DELETED) {
				if (i != target) {
					keys[target] = keys[i];
					values[target] = value;
					values[i] = null;
				}
				++target;
			}
		}

		this.garbage = false;
		this.count = target;
	}

	/**
	 * Keys larger than the current last key go straight to the end with no search or shift: with
	 * keys [1, 5, 9], key 12 lands at index 3, while key 4 falls back to put.
	 */
	public void append(int key, Object value) {
		int size = this.count;
		if (size != 0 && key <= this.keys[size - 1]) {
			this.put(key, value);
		} else {
			if (this.garbage && size >= this.keys.length) {
				this.compact();
			}

			size = this.count;
			if (size >= this.keys.length) {
				int newSize = ArrayHelpers.idealSize(size + 1);
				int[] newKeys = new int[newSize];
				Object[] newValues = new Object[newSize];
				System.arraycopy(this.keys, 0, newKeys, 0, this.keys.length);
				System.arraycopy(this.values, 0, newValues, 0, this.values.length);
				this.keys = newKeys;
				this.values = newValues;
			}

			this.keys[size] = key;
			this.values[size] = value;
			this.count = size + 1;
		}
	}

	public void clear() {
		int size = this.count;
		Object[] values = this.values;

		for (int i = 0; i < size; ++i) {
			values[i] = null;
		}

		this.count = 0;
		this.garbage = false;
	}

	@Override
	public SparseObjectArray clone() {
		SparseObjectArray copy = null;

		try {
			copy = (SparseObjectArray) super.clone();
			// Fresh arrays keep later puts on either map from touching the other, though both
			// still refer to the same value objects.
			copy.keys = this.keys.clone();
			copy.values = this.values.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	public Object get(int key) {
		return this.getOrDefault(key, null);
	}

	public Object getOrDefault(int key, Object defaultValue) {
		int index = ArrayHelpers.search(this.keys, this.count, key);
		if (index >= 0) {
			Object value = this.values[index];
			if (value != DELETED) {
				defaultValue = value;
			}
		}

		return defaultValue;
	}

	/**
	 * Compacts first so index counts live entries only, from 0 to size() - 1; valueAt and size do
	 * the same.
	 */
	public int keyAt(int index) {
		if (this.garbage) {
			this.compact();
		}

		return this.keys[index];
	}

	public void put(int key, Object value) {
		int index = ArrayHelpers.search(this.keys, this.count, key);
		if (index >= 0) {
			this.values[index] = value;
		} else {
			// A negative search result is the complement of the insertion point. A sentinel there
			// is reused in place because the new key sits between its neighbours: keys [2, 7, 9]
			// with slot 1 vacated take key 5 as [2, 5, 9].
			index = ~index;
			if (index < this.count && this.values[index] == DELETED) {
				this.keys[index] = key;
				this.values[index] = value;
				return;
			}

			if (this.garbage && this.count >= this.keys.length) {
				this.compact();
				// Compaction moves entries, so the insertion point has to be found again.
				index = ~ArrayHelpers.search(this.keys, this.count, key);
			}

			int size = this.count;
			if (size + 1 > this.keys.length) {
				int newSize = ArrayHelpers.idealSize(size + 1);
				int[] newKeys = new int[newSize];
				Object[] newValues = new Object[newSize];
				System.arraycopy(this.keys, 0, newKeys, 0, this.keys.length);
				System.arraycopy(this.values, 0, newValues, 0, this.values.length);
				this.keys = newKeys;
				this.values = newValues;
			}

			size = this.count;
			// Shifts the tail one slot right to open index for the new key.
			if (size - index != 0) {
				int[] keys = this.keys;
				System.arraycopy(keys, index, keys, index + 1, size - index);
				Object[] values = this.values;
				System.arraycopy(values, index, values, index + 1, this.count - index);
			}

			this.keys[index] = key;
			this.values[index] = value;
			++this.count;
		}
	}

	public int size() {
		if (this.garbage) {
			this.compact();
		}

		return this.count;
	}

	public Object valueAt(int index) {
		if (this.garbage) {
			this.compact();
		}

		return this.values[index];
	}

	@Override
	public String toString() {
		if (this.size() <= 0) {
			return "{}";
		} else {
			StringBuilder builder = new StringBuilder(this.count * 28);
			builder.append('{');

			for (int i = 0; i < this.count; ++i) {
				if (i > 0) {
					builder.append(", ");
				}

				int key = this.keyAt(i);
				builder.append(key);
				builder.append('=');
				Object value = this.valueAt(i);
				// A map holding itself prints a marker instead of recursing without end.
				if (value != this) {
					builder.append(value);
				} else {
					builder.append("(this Map)");
				}
			}

			builder.append('}');
			return builder.toString();
		}
	}
}
