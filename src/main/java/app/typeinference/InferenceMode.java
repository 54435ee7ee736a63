/*
 * Lists three inference modes and keeps a Kotlin EnumEntries view of their values.
 */
package app.typeinference;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InferenceMode {
    FOR_SUBTYPING,
    FOR_INCORPORATION,
    FROM_EXPRESSION;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
