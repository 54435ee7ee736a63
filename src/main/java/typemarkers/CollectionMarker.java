package typemarkers;

/**
 * Marks a Java collection type that Kotlin code sees as a read-only collection; declares no members.
 */
public interface CollectionMarker {
}
