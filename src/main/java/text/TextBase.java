/*
 * ObjectBase subtype that adds no members of its own.
 */
package text;

import base.ObjectBase;

public class TextBase extends ObjectBase {
}
