/*
 * User state contract: synchronous calls cover closed stunt popup keys, the device-id flag and
 * single watched checks, while suspend calls read and write the user, visit data, the watched set,
 * state-based play entries and per-show viewable ads. Reads and writes come in pairs, such as
 * getVisitInfo with setVisitInfo and getStateBasedPlayStatus with setStateBasedPlayStatus.
 */
package app.show.api;

import app.model.Show;
import app.model.StateBasedPlay;
import app.model.StuntAdData;
import app.model.User;
import app.model.VisitInfo;

import kotlin.Unit;

import java.util.List;
import java.util.Set;

import kotlin.coroutines.Continuation;

public interface UserStore {
    /**
     * Synchronous write, read back through getClosedGameStuntPopupKeys.
     */
    public void addClosedGameStuntPopupKey(String str);

    public Set<String> getClosedGameStuntPopupKeys();

    public Object getStateBasedPlayStatus(Continuation<? super List<StateBasedPlay>> continuation);

    public Object getUser(Continuation<? super User> continuation);

    public Object getViewableAdForShow(Show show, Continuation<? super StuntAdData> continuation);

    public Object getVisitInfo(Continuation<? super VisitInfo> continuation);

    /**
     * Takes a boolean argument and resumes with a User.Stage value.
     */
    public Object getVisitState(boolean z, Continuation<? super User.Stage> continuation);

    public Object getWatchedStatus(Continuation<? super Set<String>> continuation);

    /**
     * Synchronous read, while setUseDeviceId suspends to write the same flag.
     */
    public boolean isUsingDeviceId();

    /**
     * Checks a single string synchronously, whereas getWatchedStatus suspends and returns the
     * whole set.
     */
    public boolean isWatched(String str);

    /**
     * Takes two strings, unlike markVideoAsWatched, which takes one.
     */
    public Object markIntroVideoAsWatched(String str, String str2, Continuation<? super Unit> continuation);

    public Object markVideoAsWatched(String str, Continuation<? super Unit> continuation);

    public Object setStateBasedPlayStatus(StateBasedPlay stateBasedPlay, Continuation<? super Unit> continuation);

    public Object setUseDeviceId(boolean z, Continuation<? super Unit> continuation);

    public Object setUserAcceptedTerms(Continuation<? super Unit> continuation);

    /**
     * Writes by StuntAdData, while getViewableAdForShow reads by Show.
     */
    public Object setViewableAdForShow(StuntAdData stuntAdData, Continuation<? super Unit> continuation);

    /**
     * Takes no argument and resumes with Unit.
     */
    public Object setVisitIncrease(Continuation<? super Unit> continuation);

    public Object setVisitInfo(VisitInfo visitInfo, Continuation<? super Unit> continuation);
}
