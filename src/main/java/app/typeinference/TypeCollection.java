/*
 * Marker interface that adds no members to ArgumentMatcherBase beyond its type.
 */
package app.typeinference;

public interface TypeCollection extends ArgumentMatcherBase {
}
