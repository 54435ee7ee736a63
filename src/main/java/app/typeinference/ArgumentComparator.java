/*
 * Contract for deciding whether two type projections count as identical arguments.
 */
package app.typeinference;

public interface ArgumentComparator {
    boolean identicalArguments(TypeProjection a, TypeProjection b);
}
