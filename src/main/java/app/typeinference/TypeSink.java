/*
 * Marker interface that adds no members to TypeTerm beyond its type.
 */
package app.typeinference;

public interface TypeSink extends TypeTerm {
}
