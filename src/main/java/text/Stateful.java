/*
 * Something that can be reset and can report whether it is ready.
 */
package text;

public interface Stateful {
	void reset();

	boolean isReady();
}
