/*
 * Marker interface that adds no members to TypeProjection beyond its type.
 */
package app.typeinference;

public interface TypeRelation extends TypeProjection {
}
