/*
 * Interface that extends ArgumentMatcherBase and declares no members of its own.
 */
package app.typeinference;

public interface StrictArgumentComparator extends ArgumentMatcherBase {
}
