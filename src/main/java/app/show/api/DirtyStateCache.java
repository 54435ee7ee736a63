/*
 * Suspend getter for a PosterRecommendation plus a synchronous setIsDirty that takes no argument.
 */
package app.show.api;

import app.model.PosterRecommendation;

public interface DirtyStateCache {
    Object get(kotlin.coroutines.Continuation<? super PosterRecommendation> continuation);

    void setIsDirty();
}
