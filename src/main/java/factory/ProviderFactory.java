/*
 * Abstract factory whose subclasses implement create() to build RandomSource instances.
 */
package factory;

import app.random.RandomSource;

/**
 * Creates RandomSource instances.
 */
public abstract class ProviderFactory {

	public abstract RandomSource create();
}
