/*
 * A user's reward progress: count, goal, update flag, user id and related games.
 */
package com.valdano.cnvideoapp.rewards.entities;

import java.util.List;

public interface UserReward {
    int count();
    int countGoal();
    boolean countUpdated();
    String userId();
    List<Game> games();

    class Builder extends UserReward_Builder {};
}
