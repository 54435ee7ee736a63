package app.typeinference;

/**
 * Marker for collections that hold TypeNode elements; declares no members.
 */
public interface TypedCollection {
}
