/* Stand-in for the 2D scene-graph engine that no registry serves. */
package entity;

import text.Alignment;

/**
 * How a TextEntity lays out its lines.
 */
public class TextOptions {

	private final Alignment alignment;

	public TextOptions(Alignment alignment) {
		this.alignment = alignment;
	}

	public Alignment getAlignment() {
		return alignment;
	}
}
