/*
 * Minimal interface for appending, clearing and reading float values by index.
 */
package util.collect;

public interface FloatSequence
{
	void add(float f);

	void clear();

	float get(int i);
}
