package app.typeinference;

/**
 * Marker type of the type-inference pieces; declares no members.
 */
public interface TypeTerm {
}
