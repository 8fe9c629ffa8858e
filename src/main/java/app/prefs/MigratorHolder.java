/*
 * Holds one shared SettingsMigrator, created when this class initializes.
 */
package app.prefs;

public final class MigratorHolder  {
    public static final SettingsMigrator migrator = new SettingsMigrator();
}
