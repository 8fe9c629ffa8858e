package provider;

import app.random.RandomSource;
import factory.ProviderFactory;
import generator.DefaultRandomSource;

/**
 * Every call builds a new DefaultRandomSource, and none is shared.
 */
public class DefaultProviderFactory extends ProviderFactory {
	@Override
	public RandomSource create() {
		return new DefaultRandomSource();
	}
}
