package provider;

import app.random.RandomSource;
import app.random.ThreadLocalRandomSource;
import factory.ProviderFactory;

/**
 * Every call builds a new ThreadLocalRandomSource, and none is shared.
 */
public class DefaultProviderFactory extends ProviderFactory {
	@Override
	public RandomSource create() {
		return new ThreadLocalRandomSource();
	}
}
