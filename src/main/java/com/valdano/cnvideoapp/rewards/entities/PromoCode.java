/*
 * A promo code result: the app link and its game id.
 */
package com.valdano.cnvideoapp.rewards.entities;

public interface PromoCode {
    String appUrl();
    String gameId();

    class Builder extends PromoCode_Builder {};
}
