/*
 * Read-only view of one rewards game: display text, store and promo-code links, and button and
 * claim state.
 */
package com.valdano.cnvideoapp.rewards.entities;

public interface Game {
    String title();
    String subText();
    String month();
    String gameId();
    String androidIcon();
    String appStoreUrl();
    String promocodeUrl();
    String buttonText();
    boolean isButtonEnabled();
    boolean isClaimed();
    boolean isActive();
    boolean hasPromoCodesAvailable();

    class Builder extends Game_Builder {}
}
