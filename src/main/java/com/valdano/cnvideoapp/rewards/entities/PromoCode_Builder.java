package com.valdano.cnvideoapp.rewards.entities;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;

import java.util.EnumSet;
import java.util.Objects;
import java.util.function.UnaryOperator;

/**
 * A builder for {@link PromoCode} instances.
 * @see PromoCode
 */
@SuppressWarnings({"all"})
abstract class PromoCode_Builder {
  private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();
  private static enum Property {
    APP_URL("appUrl"),
    GAME_ID("gameId");
    private final String name;
    private Property(String name) {
      this.name = name;
    }
    @Override
    public String toString() {
      return name;
    }
  }
  // Every attribute starts unset. Each setter removes its entry, and build() requires the set to
  // be empty.
  private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);
  private String appUrl;
  private String gameId;
  
  /**
   * Creates a builder filled with the attribute values of the provided {@code PromoCode} instance.
   * @param instance The instance from which to copy values
   * @return A new PromoCode.Builder
   */
  @SuppressWarnings("deprecation")
  public static PromoCode.Builder from(PromoCode instance) {
    // Throws UnsupportedOperationException if instance is a Partial with an unset attribute.
    return new PromoCode.Builder().mergeFrom(instance);
  }
  
  /**
   * Initializes the value for the {@link PromoCode#appUrl() appUrl} attribute.
   * @param appUrl The value for appUrl 
   * @return {@code this} builder for use in a chained invocation
   */
  public PromoCode.Builder appUrl(String appUrl) {
    // The null check runs before the attribute is marked set. A null argument therefore throws
    // NullPointerException and leaves the builder unchanged.
    this.appUrl = Preconditions.checkNotNull(appUrl);
    _unsetProperties.remove(Property.APP_URL);
    return (PromoCode.Builder) this;
  }
  
  /**
   * Initializes the value for the {@link PromoCode#appUrl() appUrl} attribute using the mapper function
   * provided. This allows modifying existing value.
   * @param mapper the function that takes existing value and produces new value to set
   * @return {@code this} builder for use in a chained invocation
   */
  public PromoCode.Builder mapAppUrl(UnaryOperator<String> mapper) {
    // appUrl must already be set, because appUrl() throws IllegalStateException otherwise. A null
    // result from the mapper throws NullPointerException.
    Preconditions.checkNotNull(mapper);
    return appUrl(mapper.apply(appUrl()));
  }
  
  /**
   * Returns the value set for the {@link PromoCode#appUrl() appUrl} attribute.
   * @return value with current value for the attribute
   * @throws IllegalStateException if the value has not been set
   */
  public String appUrl() {
    Preconditions.checkState(!_unsetProperties.contains(Property.APP_URL), "appUrl not set");
    return appUrl;
  }
  
  /**
   * Initializes the value for the {@link PromoCode#gameId() gameId} attribute.
   * @param gameId The value for gameId 
   * @return {@code this} builder for use in a chained invocation
   */
  public PromoCode.Builder gameId(String gameId) {
    this.gameId = Preconditions.checkNotNull(gameId);
    _unsetProperties.remove(Property.GAME_ID);
    return (PromoCode.Builder) this;
  }
  
  /**
   * Initializes the value for the {@link PromoCode#gameId() gameId} attribute using the mapper function
   * provided. This allows modifying existing value.
   * @param mapper the function that takes existing value and produces new value to set
   * @return {@code this} builder for use in a chained invocation
   */
  public PromoCode.Builder mapGameId(UnaryOperator<String> mapper) {
    // The same rules apply to gameId: it must be set first, and the mapper must not return null.
    Preconditions.checkNotNull(mapper);
    return gameId(mapper.apply(gameId()));
  }
  
  /**
   * Returns the value set for the {@link PromoCode#gameId() gameId} attribute.
   * @return value with current value for the attribute
   * @throws IllegalStateException if the value has not been set
   */
  public String gameId() {
    Preconditions.checkState(!_unsetProperties.contains(Property.GAME_ID), "gameId not set");
    return gameId;
  }
  
  /**
   * Copy the attribute values from given {@link PromoCode} instance.
   * Attribute values will be replaced with those from the given instance.
   * @param instance An instance whose attribute values to copy into this builder
   * @return {@code this} builder for use in a chained invocation
   */
  public PromoCode.Builder mergeFrom(PromoCode instance) {
    // A fresh builder has both attributes unset, so the first test is always true and every value
    // from instance is copied. The short-circuit also keeps appUrl() from being called on the
    // empty builder, where it would throw.
    PromoCode_Builder builderOfDefaults = new PromoCode.Builder();
    if (builderOfDefaults._unsetProperties.contains(Property.APP_URL) || !Objects.equals(instance.appUrl(), builderOfDefaults.appUrl())) {
      appUrl(instance.appUrl());
    }
    if (builderOfDefaults._unsetProperties.contains(Property.GAME_ID) || !Objects.equals(instance.gameId(), builderOfDefaults.gameId())) {
      gameId(instance.gameId());
    }
    return (PromoCode.Builder) this;
  }
  
  /**
   * Copy the set attribute values from given builder.
   * Attribute values will be replaced with those set on the given builder.
   * @param builder A builder whose attribute values to copy into this builder
   * @return {@code this} builder for use in a chained invocation
   */
  public PromoCode.Builder mergeFrom(PromoCode.Builder builder) {
    PromoCode_Builder base = builder;
    PromoCode_Builder builderOfDefaults = new PromoCode.Builder();
    // Only attributes set on the given builder are copied. For example, if it has only appUrl set,
    // this builder keeps its own gameId.
    if (!(base._unsetProperties.contains(Property.APP_URL)) && ((builderOfDefaults._unsetProperties.contains(Property.APP_URL)) || !Objects.equals(builder.appUrl(), builderOfDefaults.appUrl()))) {
      appUrl(builder.appUrl());
    }
    if (!(base._unsetProperties.contains(Property.GAME_ID)) && ((builderOfDefaults._unsetProperties.contains(Property.GAME_ID)) || !Objects.equals(builder.gameId(), builderOfDefaults.gameId()))) {
      gameId(builder.gameId());
    }
    return (PromoCode.Builder) this;
  }
  
  /**
   * Resets the builder to its initial emptiness.
   * @return {@code this} builder for use in a chained invocation, after having been reset to an empty
   *     state on all attributes
   */
  public PromoCode.Builder clear() {
    // Both fields go back to null, and both attributes become unset again.
    PromoCode_Builder builderOfDefaults = new PromoCode.Builder();
    this.appUrl = builderOfDefaults.appUrl;
    this.gameId = builderOfDefaults.gameId;
    // The set is cleared and refilled in place because the field is final.
    this._unsetProperties.clear();
    this._unsetProperties.addAll(builderOfDefaults._unsetProperties);
    return (PromoCode.Builder) this;
  }
  
  /**
   * Builds an instance of {@link PromoCode}.
   * @return An immutable instance of PromoCode
   * @throws IllegalStateException when any required attributes are missing
   */
  public PromoCode build() {
    // Property.toString gives the attribute names, so the message reads, for example, "Not set:
    // [appUrl, gameId]".
    Preconditions.checkState(_unsetProperties.isEmpty(), "Not set: %s", _unsetProperties);
    return new Value(this);
  }
  
  /**
   * Returns an instance built from the current state of this builder,
   * ignoring required properties that are not set.
   * @return a partial instance with reference properties assumed as nullable
   */
  @VisibleForTesting 
  public PromoCode buildPartial() {
    // Unlike build(), this never throws for unset attributes.
    return new Partial(this);
  }
  
  private static final class Value implements PromoCode {
    private final String appUrl;
    private final String gameId;
    /**
     * The fields are read directly: build() has already checked that both are set, and the setters
     * never store null.
     */
    private Value(PromoCode_Builder builder) {
      this.appUrl = builder.appUrl;
      this.gameId = builder.gameId;
    }
    
    /**
     * @return The value of the {@code appUrl} attribute
     */
    @Override
    public String appUrl() {
      return appUrl;
    }
    
    /**
     * @return The value of the {@code gameId} attribute
     */
    @Override
    public String gameId() {
      return gameId;
    }
    
    /**
     * This instance is equal only to other built values with equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object obj) {
      // Only another Value can be equal, so a Partial with the same values is not.
      if (obj instanceof Value) {
        Value other = (Value) obj;
        return Objects.equals(appUrl, other.appUrl)
            && Objects.equals(gameId, other.gameId);
      }
      return false;
    }
    
    /**
     * Computes a hash code from attributes: {@code appUrl}, {@code gameId}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
      return Objects.hash(appUrl, gameId);
    }
    
    /**
     * Prints the immutable value {@code PromoCode} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
      return "PromoCode{"
          + "appUrl=" + appUrl
          + ", gameId=" + gameId
          + "}";
    }
  }
  
  private static final class Partial implements PromoCode {
    private final String appUrl;
    private final String gameId;
    private final EnumSet<Property> _unsetProperties;
    Partial(PromoCode_Builder builder) {
      this.appUrl = builder.appUrl;
      this.gameId = builder.gameId;
      // Cloned so that later setter calls on the builder do not change this partial's unset state.
      this._unsetProperties = builder._unsetProperties.clone();
    }
    
    /**
     * Returns the value of the {@link PromoCode#appUrl() appUrl} attribute.
     * @return The appUrl attribute value, might be incomplete
     * @throws UnsupportedOperationException if the value has not been set
     */
    @Override
    public String appUrl() {
      // Here an unset attribute throws UnsupportedOperationException, not the
      // IllegalStateException that the builder's getters use.
      if (_unsetProperties.contains(Property.APP_URL)) throw new UnsupportedOperationException("appUrl not set");
      return appUrl;
    }
    
    /**
     * Returns the value of the {@link PromoCode#gameId() gameId} attribute.
     * @return The gameId attribute value, might be incomplete
     * @throws UnsupportedOperationException if the value has not been set
     */
    @Override
    public String gameId() {
      if (_unsetProperties.contains(Property.GAME_ID)) throw new UnsupportedOperationException("gameId not set");
      return gameId;
    }
    
    /**
     * Note that partial entity will be equal only to the other partial entity
     * with equal attribute values and unset properties.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object obj) {
      if (obj instanceof Partial) {
        Partial other = (Partial) obj;
        return Objects.equals(appUrl, other.appUrl)
            && Objects.equals(gameId, other.gameId)
            && Objects.equals(_unsetProperties, other._unsetProperties);
      }
      return false;
    }
    
    /**
     * Computes a hash code from {@code appUrl}, {@code gameId} and the unset properties.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
      return Objects.hash(appUrl, gameId, _unsetProperties);
    }
    
    /**
     * Prints a partial instance {@code PromoCode}, leaving out unset attributes.
     * @return A string representation of the partial instance
     */
    @Override
    public String toString() {
      // Unset attributes become null, and the joiner skips them. With only gameId "g1" set, this
      // prints "partial PromoCode{gameId=g1}".
      return "partial PromoCode{"
          + COMMA_JOINER.join(
              _unsetProperties.contains(Property.APP_URL) ? null : "appUrl=" + appUrl,
              _unsetProperties.contains(Property.GAME_ID) ? null : "gameId=" + gameId)
          + "}";
    }
  }
}
