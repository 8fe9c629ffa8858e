package util.transform;

/**
 * Maps an input value to an output value.
 */
public interface Transformer
{
	/**
	 * Returns the value mapped from input. Types are left to implementations.
	 */
	Object transform(final Object input);
}
