/*
 * A user's reward status together with its list of games.
 */
package com.valdano.cnvideoapp.rewards.entities;

import java.util.List;

public interface Games {
    UserReward reward();
    List<Game> games();

    class Builder extends Games_Builder {};
}
