/*
 * Authentication contract in which most operations are Kotlin suspend functions; Java sees them as
 * methods that take a Continuation and return Object, either the result or the coroutine
 * suspension marker. Three calls are not suspending: two report through a ValueCallback, and
 * getAuthInfo returns directly.
 */
package app.session;

import app.auth.Provider2;
import app.model.AuthInfo;

import callback.ValueCallback;

import kotlin.Result;
import kotlin.Unit;

public interface AuthProvider {
    /**
     * Delivers its result through the callback instead of suspending.
     */
    public void buildImageUrl(Provider2 provider, ValueCallback callback);

    public void didSelectProvider(String str, ValueCallback callback);

    /**
     * Synchronous read, with no Continuation, unlike the suspending isAuthenticated.
     */
    public AuthInfo getAuthInfo();

    // The suffix is Kotlin's name mangling for suspend functions that return a Result.
    public Object getNewAuthToken_IoAF18A(kotlin.coroutines.Continuation<? super Result> continuation);

    public Object getRegCode(kotlin.coroutines.Continuation<? super String> continuation);

    public Object initialize(kotlin.coroutines.Continuation<? super Boolean> continuation);

    /**
     * Resumes with an AuthInfo rather than a boolean.
     */
    public Object isAuthenticated(kotlin.coroutines.Continuation<? super AuthInfo> continuation);

    /**
     * Mangled like getNewAuthToken, so it also resumes with a Kotlin Result.
     */
    public Object login_IoAF18A(kotlin.coroutines.Continuation<? super Result> continuation);

    public Object logout(kotlin.coroutines.Continuation<? super Unit> continuation);

    public Object reset(kotlin.coroutines.Continuation<? super Unit> continuation);

    public Object setWebView(Object obj, kotlin.coroutines.Continuation<? super Unit> continuation);

    public Object setupLogin(Object obj, kotlin.coroutines.Continuation<? super Unit> continuation);
}
