/*
 * Horizontal placement of a text line relative to the widest line.
 */
package text;

public enum Alignment {
	LEFT,
	CENTER,
	RIGHT;
}
