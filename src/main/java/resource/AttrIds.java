/*
 * Holds integer attribute identifiers as public constants, one per attribute name, so other code
 * can refer to them by name. Each value is a fixed literal, distinct from the others, and the
 * class has no behaviour of its own.
 */
package resource;

public final class AttrIds {
	
	public static final int alpha = 2130968623;
	public static final int font = 2130968736;
	public static final int fontProviderAuthority = 2130968738;
	public static final int fontProviderCerts = 2130968739;
	public static final int fontProviderFetchStrategy = 2130968740;
	public static final int fontProviderFetchTimeout = 2130968741;
	public static final int fontProviderPackage = 2130968742;
	public static final int fontProviderQuery = 2130968743;
	public static final int fontProviderSystemFontFamily = 2130968744;
	public static final int fontStyle = 2130968745;
	public static final int fontVariationSettings = 2130968746;
	public static final int fontWeight = 2130968747;
	public static final int lStar = 2130968769;
	public static final int nestedScrollViewStyle = 2130968808;
	public static final int queryPatterns = 2130968842;
	public static final int shortcutMatchRequired = 2130968859;
	public static final int ttcIndex = 2130968939;
}
