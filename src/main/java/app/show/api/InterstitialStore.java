/*
 * Suspend contract to fetch a ContentItem interstitial and to mark one by content type and two
 * strings.
 */
package app.show.api;

import app.model.ContentItem;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface InterstitialStore {
    Object getInterstitial(Continuation<? super ContentItem> continuation);

    Object markInterstitial(ContentItem.ContentType2 contentType2, String str, String str2, Continuation<? super Unit> continuation);
}
