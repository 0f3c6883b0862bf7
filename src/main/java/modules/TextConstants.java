/*
 * Holds one shared empty StyledText for this package's code to reuse.
 */
package modules;

import unnamed.StyledText;

final class TextConstants {
    static final StyledText EMPTY = new StyledText("");
}
