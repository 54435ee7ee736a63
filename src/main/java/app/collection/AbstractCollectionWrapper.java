/*
 * Abstract raw Collection also tagged with CollectionMarker; concrete subclasses implement the
 * Collection methods.
 */
package app.collection;

import typemarkers.CollectionMarker;

import java.util.Collection;

public abstract class AbstractCollectionWrapper implements Collection, CollectionMarker {
}
