/*
 * Checked throwable without a message, raised by WorldLoader on rule-breaking game data.
 */
package scene;

public final class GameDataException extends Throwable {
}
