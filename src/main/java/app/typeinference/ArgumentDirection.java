/*
 * Argument directions whose toString gives each constant's label: IN prints "in", OUT prints
 * "out", INV has no label.
 */
package app.typeinference;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ArgumentDirection {
    IN("in"),
    OUT("out"),
    INV("");

    @SuppressWarnings("unused")
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    private final String label;

    ArgumentDirection(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
