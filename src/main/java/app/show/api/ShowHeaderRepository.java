/*
 * Show header feed contract: suspend calls load the SelectableItem feed or select a head by
 * string.
 */
package app.show.api;

import app.model.SelectableItem;

import kotlin.Pair;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface ShowHeaderRepository {
    public void clearShowHeaderFeed();

    /**
     * Resumes with a raw Pair, so callers cast both components.
     */
    public Object getSelectedShowNameAndCategory(Continuation<? super Pair> continuation);

    public Object getShowHeaderFeed(Continuation<? super List<? extends SelectableItem>> continuation);

    /**
     * Resumes with a SelectableItem list, like getShowHeaderFeed.
     */
    public Object selectShowHead(String str, Continuation<? super List<? extends SelectableItem>> continuation);
}
