/*
 * Enum of three sentence positions holding a cached EnumEntries list built from values().
 */
package app.text;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum SentencePosition {
    BEGINNING,
    MIDDLE,
    AFTER_DOT;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
