package platform;

import app.random.RandomSource;
import factory.ProviderFactory;
import provider.DefaultProviderFactory;

/**
 * Supplies platform defaults; RandomSource takes its shared instance from here.
 */
public class Platform {
	public static final Platform instance = new Platform();

	private final ProviderFactory randomFactory = new DefaultProviderFactory();

	public RandomSource defaultRandom() {
		return randomFactory.create();
	}
}
