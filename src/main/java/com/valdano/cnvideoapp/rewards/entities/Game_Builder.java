/*
 * Holds the twelve properties of a Game in a mutable builder, records which of them have been
 * assigned, and turns that state into immutable Game objects. Each setter stores its argument and
 * removes the matching Property from the shared _unsetProperties set. Each getter and map method
 * refuses to run while its Property is still in that set. build() succeeds only once the set is
 * empty and copies every field into a Value. buildPartial() copies whatever is present, together
 * with a copy of the set, into a Partial whose getters throw for the missing properties. mergeFrom
 * and clear compare against a fresh Game.Builder, so any state that builder starts with acts as
 * the default.
 */
package com.valdano.cnvideoapp.rewards.entities;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;

import java.util.EnumSet;
import java.util.Objects;
import java.util.function.UnaryOperator;

/**
 * Abstract base of Game.Builder that keeps all of the builder's state. Every method that returns a
 * builder casts this to Game.Builder, which succeeds only when the concrete object is a
 * Game.Builder.
 */
abstract class Game_Builder {
  /**
   * Joins the pieces of Partial.toString with ", ". Because it skips nulls, properties that are
   * unset, which map to null there, leave no trace and no stray separators.
   */
  private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();
  /**
   * The backing fields alone cannot tell set from unset: an assigned false and an untouched false
   * look the same here. _unsetProperties is the only record of which values have been assigned.
   */
  private String gameId;
  private String title;
  private String androidIcon;
  private String promocodeUrl;
  private String appStoreUrl;
  private boolean isClaimed;
  private boolean isActive;
  private boolean isButtonEnabled;
  private String month;
  private String buttonText;
  private String subText;
  private boolean hasPromoCodesAvailable;
  /**
   * Starts with all twelve Property constants, meaning nothing is assigned. Setters remove
   * entries, clear() restores the set from a fresh builder, and build() requires it to be empty.
   * EnumSet iterates in declaration order, so error messages list missing names in that order.
   */
  private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);

  /**
   * Returns a new builder with the configured values of the provided instance.
   * @param value a non-{@code null} value to copy from
   * @return a builder with the configured values
   */
  public static Game.Builder from(Game value) {
    // Starts from a fresh Game.Builder and copies value in through mergeFrom(Game). A null value
    // fails on the first getter call there. A Partial source with unset properties throws
    // UnsupportedOperationException from its getter.
    return new Game.Builder().mergeFrom(value);
  }

  /**
   * Every String setter follows this pattern. checkNotNull rejects null with NullPointerException
   * before any state changes, so a failed call leaves both the field and its unset flag as they
   * were.
   */
  public Game.Builder gameId(String gameId) {
    this.gameId = Preconditions.checkNotNull(gameId);
    _unsetProperties.remove(Property.GAME_ID);
    return (Game.Builder) this;
  }

  /**
   * Reads the current value through gameId(), so the mapper runs only once gameId is set;
   * otherwise IllegalStateException is thrown. The mapped result then passes through the setter,
   * which rejects null. Example: with gameId "a", mapGameId(s -> s + "1") leaves "a1".
   */
  public Game.Builder mapGameId(UnaryOperator<String> mapper) {
    Preconditions.checkNotNull(mapper);
    return gameId(mapper.apply(gameId()));
  }

  /**
   * Every getter checks the unset set rather than the field. Reading before assignment therefore
   * throws IllegalStateException with a message such as "gameId not set" instead of returning
   * null.
   */
  public String gameId() {
    Preconditions.checkState(!_unsetProperties.contains(Property.GAME_ID), "gameId not set");
    return gameId;
  }

  public Game.Builder title(String title) {
    this.title = Preconditions.checkNotNull(title);
    _unsetProperties.remove(Property.TITLE);
    return (Game.Builder) this;
  }

  public Game.Builder mapTitle(UnaryOperator<String> mapper) {
    Preconditions.checkNotNull(mapper);
    return title(mapper.apply(title()));
  }

  public String title() {
    Preconditions.checkState(!_unsetProperties.contains(Property.TITLE), "title not set");
    return title;
  }

  public Game.Builder androidIcon(String androidIcon) {
    this.androidIcon = Preconditions.checkNotNull(androidIcon);
    _unsetProperties.remove(Property.ANDROID_ICON);
    return (Game.Builder) this;
  }

  public Game.Builder mapAndroidIcon(UnaryOperator<String> mapper) {
    Preconditions.checkNotNull(mapper);
    return androidIcon(mapper.apply(androidIcon()));
  }

  public String androidIcon() {
    Preconditions.checkState(!_unsetProperties.contains(Property.ANDROID_ICON), "androidIcon not set");
    return androidIcon;
  }

  public Game.Builder promocodeUrl(String promocodeUrl) {
    this.promocodeUrl = Preconditions.checkNotNull(promocodeUrl);
    _unsetProperties.remove(Property.PROMOCODE_URL);
    return (Game.Builder) this;
  }

  public Game.Builder mapPromocodeUrl(UnaryOperator<String> mapper) {
    Preconditions.checkNotNull(mapper);
    return promocodeUrl(mapper.apply(promocodeUrl()));
  }

  public String promocodeUrl() {
    Preconditions.checkState(!_unsetProperties.contains(Property.PROMOCODE_URL), "promocodeUrl not set");
    return promocodeUrl;
  }

  public Game.Builder appStoreUrl(String appStoreUrl) {
    this.appStoreUrl = Preconditions.checkNotNull(appStoreUrl);
    _unsetProperties.remove(Property.APP_STORE_URL);
    return (Game.Builder) this;
  }

  public Game.Builder mapAppStoreUrl(UnaryOperator<String> mapper) {
    Preconditions.checkNotNull(mapper);
    return appStoreUrl(mapper.apply(appStoreUrl()));
  }

  public String appStoreUrl() {
    Preconditions.checkState(!_unsetProperties.contains(Property.APP_STORE_URL), "appStoreUrl not set");
    return appStoreUrl;
  }

  /**
   * Boolean setters take a primitive, so unlike the String setters there is nothing to null-check.
   * Assigning false still marks the property as set.
   */
  public Game.Builder isClaimed(boolean isClaimed) {
    this.isClaimed = isClaimed;
    _unsetProperties.remove(Property.IS_CLAIMED);
    return (Game.Builder) this;
  }

  /**
   * The mapper receives and returns a boxed Boolean. A null result fails with NullPointerException
   * when it is unboxed for isClaimed(boolean), before anything is stored. The other boolean map
   * methods behave the same way.
   */
  public Game.Builder mapIsClaimed(UnaryOperator<Boolean> mapper) {
    Preconditions.checkNotNull(mapper);
    return isClaimed(mapper.apply(isClaimed()));
  }

  public boolean isClaimed() {
    Preconditions.checkState(!_unsetProperties.contains(Property.IS_CLAIMED), "isClaimed not set");
    return isClaimed;
  }

  public Game.Builder isActive(boolean isActive) {
    this.isActive = isActive;
    _unsetProperties.remove(Property.IS_ACTIVE);
    return (Game.Builder) this;
  }

  public Game.Builder mapIsActive(UnaryOperator<Boolean> mapper) {
    Preconditions.checkNotNull(mapper);
    return isActive(mapper.apply(isActive()));
  }

  public boolean isActive() {
    Preconditions.checkState(!_unsetProperties.contains(Property.IS_ACTIVE), "isActive not set");
    return isActive;
  }

  public Game.Builder isButtonEnabled(boolean isButtonEnabled) {
    this.isButtonEnabled = isButtonEnabled;
    _unsetProperties.remove(Property.IS_BUTTON_ENABLED);
    return (Game.Builder) this;
  }

  public Game.Builder mapIsButtonEnabled(UnaryOperator<Boolean> mapper) {
    Preconditions.checkNotNull(mapper);
    return isButtonEnabled(mapper.apply(isButtonEnabled()));
  }

  public boolean isButtonEnabled() {
    Preconditions.checkState(!_unsetProperties.contains(Property.IS_BUTTON_ENABLED), "isButtonEnabled not set");
    return isButtonEnabled;
  }

  public Game.Builder month(String month) {
    this.month = Preconditions.checkNotNull(month);
    _unsetProperties.remove(Property.MONTH);
    return (Game.Builder) this;
  }

  public Game.Builder mapMonth(UnaryOperator<String> mapper) {
    Preconditions.checkNotNull(mapper);
    return month(mapper.apply(month()));
  }

  public String month() {
    Preconditions.checkState(!_unsetProperties.contains(Property.MONTH), "month not set");
    return month;
  }

  public Game.Builder buttonText(String buttonText) {
    this.buttonText = Preconditions.checkNotNull(buttonText);
    _unsetProperties.remove(Property.BUTTON_TEXT);
    return (Game.Builder) this;
  }

  public Game.Builder mapButtonText(UnaryOperator<String> mapper) {
    Preconditions.checkNotNull(mapper);
    return buttonText(mapper.apply(buttonText()));
  }

  public String buttonText() {
    Preconditions.checkState(!_unsetProperties.contains(Property.BUTTON_TEXT), "buttonText not set");
    return buttonText;
  }

  public Game.Builder subText(String subText) {
    this.subText = Preconditions.checkNotNull(subText);
    _unsetProperties.remove(Property.SUB_TEXT);
    return (Game.Builder) this;
  }

  public Game.Builder mapSubText(UnaryOperator<String> mapper) {
    Preconditions.checkNotNull(mapper);
    return subText(mapper.apply(subText()));
  }

  public String subText() {
    Preconditions.checkState(!_unsetProperties.contains(Property.SUB_TEXT), "subText not set");
    return subText;
  }

  public Game.Builder hasPromoCodesAvailable(boolean hasPromoCodesAvailable) {
    this.hasPromoCodesAvailable = hasPromoCodesAvailable;
    _unsetProperties.remove(Property.HAS_PROMO_CODES_AVAILABLE);
    return (Game.Builder) this;
  }

  public Game.Builder mapHasPromoCodesAvailable(UnaryOperator<Boolean> mapper) {
    Preconditions.checkNotNull(mapper);
    return hasPromoCodesAvailable(mapper.apply(hasPromoCodesAvailable()));
  }

  public boolean hasPromoCodesAvailable() {
    Preconditions.checkState(!_unsetProperties.contains(Property.HAS_PROMO_CODES_AVAILABLE), "hasPromoCodesAvailable not set");
    return hasPromoCodesAvailable;
  }

  /**
   * Copy the state of another instance of the abstract type into this builder.
   * @param value instance to copy the state from
   * @return {@code this} builder for use in a chained invocation
   */
  public Game.Builder mergeFrom(Game value) {
    // _defaults is a fresh builder used as the baseline. It is typed as Game_Builder so that its
    // private _unsetProperties field can be read here.
    Game_Builder _defaults = new Game.Builder();
    // A property is copied when the fresh builder leaves it unset, or when the source value
    // differs from the value the fresh builder already holds. A source value equal to that default
    // is skipped, and this builder keeps whatever it had. Every getter on value is called in
    // either case, so a source lacking a property throws partway through, with earlier properties
    // already copied.
    if (_defaults._unsetProperties.contains(Property.GAME_ID)
        || !Objects.equals(value.gameId(), _defaults.gameId())) {
      gameId(value.gameId());
    }
    if (_defaults._unsetProperties.contains(Property.TITLE)
        || !Objects.equals(value.title(), _defaults.title())) {
      title(value.title());
    }
    if (_defaults._unsetProperties.contains(Property.ANDROID_ICON)
        || !Objects.equals(value.androidIcon(), _defaults.androidIcon())) {
      androidIcon(value.androidIcon());
    }
    if (_defaults._unsetProperties.contains(Property.PROMOCODE_URL)
        || !Objects.equals(value.promocodeUrl(), _defaults.promocodeUrl())) {
      promocodeUrl(value.promocodeUrl());
    }
    if (_defaults._unsetProperties.contains(Property.APP_STORE_URL)
        || !Objects.equals(value.appStoreUrl(), _defaults.appStoreUrl())) {
      appStoreUrl(value.appStoreUrl());
    }
    if (_defaults._unsetProperties.contains(Property.IS_CLAIMED)
        || !Objects.equals(value.isClaimed(), _defaults.isClaimed())) {
      isClaimed(value.isClaimed());
    }
    if (_defaults._unsetProperties.contains(Property.IS_ACTIVE)
        || !Objects.equals(value.isActive(), _defaults.isActive())) {
      isActive(value.isActive());
    }
    if (_defaults._unsetProperties.contains(Property.IS_BUTTON_ENABLED)
        || !Objects.equals(value.isButtonEnabled(), _defaults.isButtonEnabled())) {
      isButtonEnabled(value.isButtonEnabled());
    }
    if (_defaults._unsetProperties.contains(Property.MONTH)
        || !Objects.equals(value.month(), _defaults.month())) {
      month(value.month());
    }
    if (_defaults._unsetProperties.contains(Property.BUTTON_TEXT)
        || !Objects.equals(value.buttonText(), _defaults.buttonText())) {
      buttonText(value.buttonText());
    }
    if (_defaults._unsetProperties.contains(Property.SUB_TEXT)
        || !Objects.equals(value.subText(), _defaults.subText())) {
      subText(value.subText());
    }
    if (_defaults._unsetProperties.contains(Property.HAS_PROMO_CODES_AVAILABLE)
        || !Objects.equals(value.hasPromoCodesAvailable(), _defaults.hasPromoCodesAvailable())) {
      hasPromoCodesAvailable(value.hasPromoCodesAvailable());
    }
    return (Game.Builder) this;
  }

  /**
   * Copy the set state of another builder into this builder.
   * @param template instance to copy the state from
   * @return {@code this} builder for use in a chained invocation
   */
  public Game.Builder mergeFrom(Game.Builder template) {
    // Viewing template as Game_Builder gives access to its private _unsetProperties. That field is
    // not a member of the Game.Builder subtype.
    Game_Builder base = template;
    Game_Builder _defaults = new Game.Builder();
    // Unlike mergeFrom(Game), this skips properties the template has not set, so the template's
    // getters are never called in a state where they would throw. A set property is copied under
    // the same default comparison as above. Example: a template with only title "T" set, where T
    // differs from any default, changes only this builder's title and leaves its other values and
    // unset flags untouched.
    if (!base._unsetProperties.contains(Property.GAME_ID)
        && (_defaults._unsetProperties.contains(Property.GAME_ID)
          || !Objects.equals(template.gameId(), _defaults.gameId()))) {
      gameId(template.gameId());
    }
    if (!base._unsetProperties.contains(Property.TITLE)
        && (_defaults._unsetProperties.contains(Property.TITLE)
          || !Objects.equals(template.title(), _defaults.title()))) {
      title(template.title());
    }
    if (!base._unsetProperties.contains(Property.ANDROID_ICON)
        && (_defaults._unsetProperties.contains(Property.ANDROID_ICON)
          || !Objects.equals(template.androidIcon(), _defaults.androidIcon()))) {
      androidIcon(template.androidIcon());
    }
    if (!base._unsetProperties.contains(Property.PROMOCODE_URL)
        && (_defaults._unsetProperties.contains(Property.PROMOCODE_URL)
          || !Objects.equals(template.promocodeUrl(), _defaults.promocodeUrl()))) {
      promocodeUrl(template.promocodeUrl());
    }
    if (!base._unsetProperties.contains(Property.APP_STORE_URL)
        && (_defaults._unsetProperties.contains(Property.APP_STORE_URL)
          || !Objects.equals(template.appStoreUrl(), _defaults.appStoreUrl()))) {
      appStoreUrl(template.appStoreUrl());
    }
    if (!base._unsetProperties.contains(Property.IS_CLAIMED)
        && (_defaults._unsetProperties.contains(Property.IS_CLAIMED)
          || !Objects.equals(template.isClaimed(), _defaults.isClaimed()))) {
      isClaimed(template.isClaimed());
    }
    if (!base._unsetProperties.contains(Property.IS_ACTIVE)
        && (_defaults._unsetProperties.contains(Property.IS_ACTIVE)
          || !Objects.equals(template.isActive(), _defaults.isActive()))) {
      isActive(template.isActive());
    }
    if (!base._unsetProperties.contains(Property.IS_BUTTON_ENABLED)
        && (_defaults._unsetProperties.contains(Property.IS_BUTTON_ENABLED)
          || !Objects.equals(template.isButtonEnabled(), _defaults.isButtonEnabled()))) {
      isButtonEnabled(template.isButtonEnabled());
    }
    if (!base._unsetProperties.contains(Property.MONTH)
        && (_defaults._unsetProperties.contains(Property.MONTH)
          || !Objects.equals(template.month(), _defaults.month()))) {
      month(template.month());
    }
    if (!base._unsetProperties.contains(Property.BUTTON_TEXT)
        && (_defaults._unsetProperties.contains(Property.BUTTON_TEXT)
          || !Objects.equals(template.buttonText(), _defaults.buttonText()))) {
      buttonText(template.buttonText());
    }
    if (!base._unsetProperties.contains(Property.SUB_TEXT)
        && (_defaults._unsetProperties.contains(Property.SUB_TEXT)
          || !Objects.equals(template.subText(), _defaults.subText()))) {
      subText(template.subText());
    }
    if (!base._unsetProperties.contains(Property.HAS_PROMO_CODES_AVAILABLE)
        && (_defaults._unsetProperties.contains(Property.HAS_PROMO_CODES_AVAILABLE)
          || !Objects.equals(template.hasPromoCodesAvailable(), _defaults.hasPromoCodesAvailable()))) {
      hasPromoCodesAvailable(template.hasPromoCodesAvailable());
    }
    return (Game.Builder) this;
  }

  /**
   * Resets the state of this builder.
   */
  public Game.Builder clear() {
    // Restores the fields and the unset set to exactly what a freshly constructed Game.Builder
    // holds. A cleared builder therefore behaves like a new one, including any values its
    // constructor assigns.
    Game_Builder _defaults = new Game.Builder();
    this.gameId = _defaults.gameId;
    this.title = _defaults.title;
    this.androidIcon = _defaults.androidIcon;
    this.promocodeUrl = _defaults.promocodeUrl;
    this.appStoreUrl = _defaults.appStoreUrl;
    this.isClaimed = _defaults.isClaimed;
    this.isActive = _defaults.isActive;
    this.isButtonEnabled = _defaults.isButtonEnabled;
    this.month = _defaults.month;
    this.buttonText = _defaults.buttonText;
    this.subText = _defaults.subText;
    this.hasPromoCodesAvailable = _defaults.hasPromoCodesAvailable;
    // The set is refilled in place rather than replaced because _unsetProperties is final.
    _unsetProperties.clear();
    _unsetProperties.addAll(_defaults._unsetProperties);
    return (Game.Builder) this;
  }

  /**
   * Returns a newly-created {@link Game} based on the contents of the {@code Builder}.
   * @throws IllegalStateException if any attributes are not set
   */
  public Game build() {
    // Fails while any property is missing. Guava fills %s with the set's toString, so a builder
    // lacking only title and month throws IllegalStateException "Not set: [title, month]", using
    // the names from Property.toString.
    Preconditions.checkState(_unsetProperties.isEmpty(), "Not set: %s", _unsetProperties);
    // Value copies the fields at this moment, so later changes to the builder never reach the
    // built Game. The builder stays usable for further builds.
    return new Value(this);
  }

  /**
   * Returns a newly-created partial {@link Game} for use in unit tests.
   */
  @VisibleForTesting
  public Game buildPartial() {
    // Performs no completeness check: any subset of properties, including none, yields a Partial.
    return new Partial(this);
  }

  /**
   * Immutable result of build(). It exists only when every property was set, so its getters return
   * fields without checks.
   */
  private static final class Value implements Game {
    private final String gameId;
    private final String title;
    private final String androidIcon;
    private final String promocodeUrl;
    private final String appStoreUrl;
    private final boolean isClaimed;
    private final boolean isActive;
    private final boolean isButtonEnabled;
    private final String month;
    private final String buttonText;
    private final String subText;
    private final boolean hasPromoCodesAvailable;

    /**
     * Reads the builder's private fields directly; build() has already checked that none is unset.
     */
    private Value(Game_Builder builder) {
      this.gameId = builder.gameId;
      this.title = builder.title;
      this.androidIcon = builder.androidIcon;
      this.promocodeUrl = builder.promocodeUrl;
      this.appStoreUrl = builder.appStoreUrl;
      this.isClaimed = builder.isClaimed;
      this.isActive = builder.isActive;
      this.isButtonEnabled = builder.isButtonEnabled;
      this.month = builder.month;
      this.buttonText = builder.buttonText;
      this.subText = builder.subText;
      this.hasPromoCodesAvailable = builder.hasPromoCodesAvailable;
    }

    @Override
    public String gameId() {
      return gameId;
    }

    @Override
    public String title() {
      return title;
    }

    @Override
    public String androidIcon() {
      return androidIcon;
    }

    @Override
    public String promocodeUrl() {
      return promocodeUrl;
    }

    @Override
    public String appStoreUrl() {
      return appStoreUrl;
    }

    @Override
    public boolean isClaimed() {
      return isClaimed;
    }

    @Override
    public boolean isActive() {
      return isActive;
    }

    @Override
    public boolean isButtonEnabled() {
      return isButtonEnabled;
    }

    @Override
    public String month() {
      return month;
    }

    @Override
    public String buttonText() {
      return buttonText;
    }

    @Override
    public String subText() {
      return subText;
    }

    @Override
    public boolean hasPromoCodesAvailable() {
      return hasPromoCodesAvailable;
    }

    @Override
    public boolean equals(Object obj) {
      // Only another Value can be equal. A Partial holding the same field values is not, because
      // it fails this type check.
      if (!(obj instanceof Value)) {
        return false;
      }
      Value other = (Value) obj;
      // Compares all twelve fields. Objects.equals boxes the booleans, which gives the same result
      // as == for them.
      return Objects.equals(gameId, other.gameId)
          && Objects.equals(title, other.title)
          && Objects.equals(androidIcon, other.androidIcon)
          && Objects.equals(promocodeUrl, other.promocodeUrl)
          && Objects.equals(appStoreUrl, other.appStoreUrl)
          && Objects.equals(isClaimed, other.isClaimed)
          && Objects.equals(isActive, other.isActive)
          && Objects.equals(isButtonEnabled, other.isButtonEnabled)
          && Objects.equals(month, other.month)
          && Objects.equals(buttonText, other.buttonText)
          && Objects.equals(subText, other.subText)
          && Objects.equals(hasPromoCodesAvailable, other.hasPromoCodesAvailable);
    }

    @Override
    public int hashCode() {
      // Hashes the same twelve fields that equals compares, so equal Values share a hash code.
      return Objects.hash(gameId, title, androidIcon, promocodeUrl, appStoreUrl, isClaimed, isActive, isButtonEnabled, month, buttonText, subText, hasPromoCodesAvailable);
    }

    @Override
    public String toString() {
      // Lists every property in declaration order with Strings unquoted. Example: "Game{gameId=g1,
      // title=T, androidIcon=i, ...}", ending with hasPromoCodesAvailable.
      return "Game{"
          + "gameId=" + gameId
          + ", title=" + title
          + ", androidIcon=" + androidIcon
          + ", promocodeUrl=" + promocodeUrl
          + ", appStoreUrl=" + appStoreUrl
          + ", isClaimed=" + isClaimed
          + ", isActive=" + isActive
          + ", isButtonEnabled=" + isButtonEnabled
          + ", month=" + month
          + ", buttonText=" + buttonText
          + ", subText=" + subText
          + ", hasPromoCodesAvailable=" + hasPromoCodesAvailable
          + "}";
    }
  }

  /**
   * Snapshot produced by buildPartial() that may lack properties. Each getter checks this object's
   * own copy of the unset set and throws UnsupportedOperationException for a property that was
   * never assigned.
   */
  private static final class Partial implements Game {
    private final String gameId;
    private final String title;
    private final String androidIcon;
    private final String promocodeUrl;
    private final String appStoreUrl;
    private final boolean isClaimed;
    private final boolean isActive;
    private final boolean isButtonEnabled;
    private final String month;
    private final String buttonText;
    private final String subText;
    private final boolean hasPromoCodesAvailable;
    /**
     * Private copy of the builder's unset set, taken when the Partial was built.
     */
    private final EnumSet<Property> _unsetProperties;

    Partial(Game_Builder builder) {
      this.gameId = builder.gameId;
      this.title = builder.title;
      this.androidIcon = builder.androidIcon;
      this.promocodeUrl = builder.promocodeUrl;
      this.appStoreUrl = builder.appStoreUrl;
      this.isClaimed = builder.isClaimed;
      this.isActive = builder.isActive;
      this.isButtonEnabled = builder.isButtonEnabled;
      this.month = builder.month;
      this.buttonText = builder.buttonText;
      this.subText = builder.subText;
      this.hasPromoCodesAvailable = builder.hasPromoCodesAvailable;
      // clone() gives this Partial its own EnumSet. Setting properties on the builder afterwards
      // therefore cannot change which getters here throw.
      this._unsetProperties = builder._unsetProperties.clone();
    }

    @Override
    public String gameId() {
      // An unset property throws instead of returning the placeholder held in the field. Each
      // getter below applies the same rule with its own Property.
      if (_unsetProperties.contains(Property.GAME_ID)) {
        throw new UnsupportedOperationException("gameId not set");
      }
      return gameId;
    }

    @Override
    public String title() {
      if (_unsetProperties.contains(Property.TITLE)) {
        throw new UnsupportedOperationException("title not set");
      }
      return title;
    }

    @Override
    public String androidIcon() {
      if (_unsetProperties.contains(Property.ANDROID_ICON)) {
        throw new UnsupportedOperationException("androidIcon not set");
      }
      return androidIcon;
    }

    @Override
    public String promocodeUrl() {
      if (_unsetProperties.contains(Property.PROMOCODE_URL)) {
        throw new UnsupportedOperationException("promocodeUrl not set");
      }
      return promocodeUrl;
    }

    @Override
    public String appStoreUrl() {
      if (_unsetProperties.contains(Property.APP_STORE_URL)) {
        throw new UnsupportedOperationException("appStoreUrl not set");
      }
      return appStoreUrl;
    }

    @Override
    public boolean isClaimed() {
      if (_unsetProperties.contains(Property.IS_CLAIMED)) {
        throw new UnsupportedOperationException("isClaimed not set");
      }
      return isClaimed;
    }

    @Override
    public boolean isActive() {
      if (_unsetProperties.contains(Property.IS_ACTIVE)) {
        throw new UnsupportedOperationException("isActive not set");
      }
      return isActive;
    }

    @Override
    public boolean isButtonEnabled() {
      if (_unsetProperties.contains(Property.IS_BUTTON_ENABLED)) {
        throw new UnsupportedOperationException("isButtonEnabled not set");
      }
      return isButtonEnabled;
    }

    @Override
    public String month() {
      if (_unsetProperties.contains(Property.MONTH)) {
        throw new UnsupportedOperationException("month not set");
      }
      return month;
    }

    @Override
    public String buttonText() {
      if (_unsetProperties.contains(Property.BUTTON_TEXT)) {
        throw new UnsupportedOperationException("buttonText not set");
      }
      return buttonText;
    }

    @Override
    public String subText() {
      if (_unsetProperties.contains(Property.SUB_TEXT)) {
        throw new UnsupportedOperationException("subText not set");
      }
      return subText;
    }

    @Override
    public boolean hasPromoCodesAvailable() {
      if (_unsetProperties.contains(Property.HAS_PROMO_CODES_AVAILABLE)) {
        throw new UnsupportedOperationException("hasPromoCodesAvailable not set");
      }
      return hasPromoCodesAvailable;
    }

    @Override
    public boolean equals(Object obj) {
      if (!(obj instanceof Partial)) {
        return false;
      }
      Partial other = (Partial) obj;
      // Equality also requires the same unset set. Two Partials whose stored fields all match
      // still differ if one of them has a property marked unset that the other has set.
      return Objects.equals(gameId, other.gameId)
          && Objects.equals(title, other.title)
          && Objects.equals(androidIcon, other.androidIcon)
          && Objects.equals(promocodeUrl, other.promocodeUrl)
          && Objects.equals(appStoreUrl, other.appStoreUrl)
          && Objects.equals(isClaimed, other.isClaimed)
          && Objects.equals(isActive, other.isActive)
          && Objects.equals(isButtonEnabled, other.isButtonEnabled)
          && Objects.equals(month, other.month)
          && Objects.equals(buttonText, other.buttonText)
          && Objects.equals(subText, other.subText)
          && Objects.equals(hasPromoCodesAvailable, other.hasPromoCodesAvailable)
          && Objects.equals(_unsetProperties, other._unsetProperties);
    }

    @Override
    public int hashCode() {
      // Includes the unset set alongside the fields, matching equals.
      return Objects.hash(gameId, title, androidIcon, promocodeUrl, appStoreUrl, isClaimed, isActive, isButtonEnabled, month, buttonText, subText, hasPromoCodesAvailable, _unsetProperties);
    }

    @Override
    public String toString() {
      // Only set properties appear; each unset one becomes null and the joiner drops it. Example:
      // with only title "T" and isActive true set, the result is "partial Game{title=T,
      // isActive=true}". With nothing set, it is "partial Game{}".
      return "partial Game{"
          + COMMA_JOINER.join(
              _unsetProperties.contains(Property.GAME_ID) ? null : "gameId=" + gameId,
              _unsetProperties.contains(Property.TITLE) ? null : "title=" + title,
              _unsetProperties.contains(Property.ANDROID_ICON) ? null : "androidIcon=" + androidIcon,
              _unsetProperties.contains(Property.PROMOCODE_URL) ? null : "promocodeUrl=" + promocodeUrl,
              _unsetProperties.contains(Property.APP_STORE_URL) ? null : "appStoreUrl=" + appStoreUrl,
              _unsetProperties.contains(Property.IS_CLAIMED) ? null : "isClaimed=" + isClaimed,
              _unsetProperties.contains(Property.IS_ACTIVE) ? null : "isActive=" + isActive,
              _unsetProperties.contains(Property.IS_BUTTON_ENABLED) ? null : "isButtonEnabled=" + isButtonEnabled,
              _unsetProperties.contains(Property.MONTH) ? null : "month=" + month,
              _unsetProperties.contains(Property.BUTTON_TEXT) ? null : "buttonText=" + buttonText,
              _unsetProperties.contains(Property.SUB_TEXT) ? null : "subText=" + subText,
              _unsetProperties.contains(Property.HAS_PROMO_CODES_AVAILABLE) ? null : "hasPromoCodesAvailable=" + hasPromoCodesAvailable)
          + "}";
    }
  }

  /**
   * One constant per builder property, used as the elements of the unset sets in the builder and
   * in Partial.
   */
  private static enum Property {
    GAME_ID("gameId"),
    TITLE("title"),
    ANDROID_ICON("androidIcon"),
    PROMOCODE_URL("promocodeUrl"),
    APP_STORE_URL("appStoreUrl"),
    IS_CLAIMED("isClaimed"),
    IS_ACTIVE("isActive"),
    IS_BUTTON_ENABLED("isButtonEnabled"),
    MONTH("month"),
    BUTTON_TEXT("buttonText"),
    SUB_TEXT("subText"),
    HAS_PROMO_CODES_AVAILABLE("hasPromoCodesAvailable");

    /**
     * Returned by toString so that messages show the camelCase property name, such as
     * "appStoreUrl", rather than the constant name APP_STORE_URL.
     */
    private final String name;

    private Property(String name) {
      this.name = name;
    }

    @Override
    public String toString() {
      return name;
    }
  }
}
