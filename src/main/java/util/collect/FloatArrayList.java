package util.collect;

/**
 * A list-style data structure allowing a float value to be stored as a contiguous-memory primitive value.
 * Supports a limited number of operations.
 */
public class FloatArrayList implements FloatSequence
{
	private float[] data;
	private int size;

	public FloatArrayList(int cap)
	{
		data = new float[cap];
	}

	private void ensureCapacity(int cap)
	{
		int oldCap = data.length;
		if(oldCap < cap)
		{
			// Grows to about 1.5x plus one, e.g. 10 to 16. The plus one lets a zero capacity grow
			// to 1.
			int newCap = ((oldCap*3) >> 1) + 1;

			float[] newData = new float[newCap];
			System.arraycopy(data, 0, newData, 0, oldCap);

			data = newData;
		}
	}

	@Override
	public void add(float f)
	{
		ensureCapacity(size+1);
		data[size++] = f;
	}

	@Override
	public void clear()
	{
		// Only the size is reset, and old values remain in the array.
		size = 0;
	}

	@Override
	public float get(int i)
	{
		return data[i];
	}
}
