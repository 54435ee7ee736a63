package com.valdano.cnvideoapp.rewards.entities;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;
import java.util.stream.BaseStream;

/**
 * Every instance must be a UserReward.Builder, because each setter returns through a
 * (UserReward.Builder) this cast.
 */
abstract class UserReward_Builder {

  private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();
  private int count;
  private int countGoal;
  private boolean countUpdated;
  private String userId;
  /**
   * games is either an ImmutableList that is never mutated or an ArrayList owned by this builder.
   * Every mutating method first swaps an ImmutableList for an ArrayList copy, so the shared empty
   * list is never changed.
   */
  private List<Game> games = ImmutableList.of();
  /**
   * Holds the required properties not yet set, and build() fails while any remain. games has no
   * entry here and defaults to an empty list.
   */
  private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);

  /**
   * Creates a builder filled with the attribute values of the given instance.
   * @param value The instance from which to copy values
   * @return A new builder with attribute values copied
   */
  public static UserReward.Builder from(UserReward value) {
    // The result holds all four scalar values and the games of the given instance.
    return new UserReward.Builder().mergeFrom(value);
  }

  /**
   * Fill a builder with attribute values from the provided {@code com.valdano.cnvideoapp.rewards.entities.UserReward} instance.
   * Regular attribute values will be replaced with those from the given instance.
   * Collection elements and entries will be added, not replaced.
   * @param value The instance from which to copy values
   * @return A builder with attribute values copied
   */
  public UserReward.Builder mergeFrom(UserReward value) {
    UserReward_Builder _defaults = new UserReward.Builder();
    // A new builder has every property unset, so this left test is always true and the right side
    // never runs. That matters because _defaults.userId() and the other getters throw
    // IllegalStateException on an unset property. Keep this operand order in all four checks.
    if (_defaults._unsetProperties.contains(Property.USER_ID)
        || !Objects.equals(value.userId(), _defaults.userId())) {
      userId(value.userId());
    }
    if (_defaults._unsetProperties.contains(Property.COUNT)
        || !Objects.equals(value.count(), _defaults.count())) {
      count(value.count());
    }
    if (_defaults._unsetProperties.contains(Property.COUNT_GOAL)
        || !Objects.equals(value.countGoal(), _defaults.countGoal())) {
      countGoal(value.countGoal());
    }
    if (_defaults._unsetProperties.contains(Property.COUNT_UPDATED)
        || !Objects.equals(value.countUpdated(), _defaults.countUpdated())) {
      countUpdated(value.countUpdated());
    }
    // An untouched builder can share the built value's immutable list directly
    if (value instanceof Value && games == ImmutableList.<Game>of()) {
      games = ImmutableList.copyOf(value.games());
    } else {
      addAllGames(value.games());
    }
    return (UserReward.Builder) this;
  }

  /**
   * Sets the value for the {@link UserReward#userId() userId} attribute.
   * @param userId The value for userId 
   * @return {@code this} builder for use in a chained invocation
   */
  public UserReward.Builder userId(String userId) {
    // A null userId throws NullPointerException before the property is marked as set.
    this.userId = Preconditions.checkNotNull(userId);
    _unsetProperties.remove(Property.USER_ID);
    return (UserReward.Builder) this;
  }

  /**
   * Returns the value that was set for the {@link UserReward#userId() userId} attribute.
   * @return The value
   * @throws java.lang.IllegalStateException If the value was never set and has no default
   */
  public String userId() {
    Preconditions.checkState(!_unsetProperties.contains(Property.USER_ID), "userId not set");
    return userId;
  }

  /**
   * Applies a function to the attribute {@link UserReward#userId() userId},
   * replacing the original value with the mapped result.
   * 
   * @param mapper The mapping function
   * @return {@code this} builder for use in a chained invocation
   * @throws java.lang.NullPointerException      If the given mapper is null
   * @throws java.lang.IllegalStateException     If the value was never set and has no default
   */
  public UserReward.Builder mapUserId(UnaryOperator<String> mapper) {
    Preconditions.checkNotNull(mapper);
    // A null result from the mapper is rejected by userId(String), and the old value stays.
    return userId(mapper.apply(userId()));
  }

  /**
   * Sets the value for the {@link UserReward#count() count} attribute.
   * @param count The value for count 
   * @return {@code this} builder for use in a chained invocation
   */
  public UserReward.Builder count(int count) {
    this.count = count;
    _unsetProperties.remove(Property.COUNT);
    return (UserReward.Builder) this;
  }

  /**
   * Applies a function to the attribute {@link UserReward#count() count},
   * replacing the original value with the mapped result.
   * 
   * @param mapper The mapping function
   * @return {@code this} builder for use in a chained invocation
   * @throws java.lang.NullPointerException      If the given mapper is null
   * @throws java.lang.IllegalStateException     If the value was never set and has no default
   */
  public UserReward.Builder mapCount(UnaryOperator<Integer> mapper) {
    Preconditions.checkNotNull(mapper);
    // If count is unset, this throws IllegalStateException before the mapper runs. A null result
    // from the mapper fails unboxing with NullPointerException, and count stays unchanged.
    return count(mapper.apply(count()));
  }

  /**
   * Returns the value that was set for the {@link UserReward#count() count} attribute.
   * @return The value
   * @throws java.lang.IllegalStateException If the value was never set and has no default
   */
  public int count() {
    Preconditions.checkState(!_unsetProperties.contains(Property.COUNT), "count not set");
    return count;
  }

  /**
   * Sets the value for the {@link UserReward#countGoal() countGoal} attribute.
   * @param countGoal The value for countGoal 
   * @return {@code this} builder for use in a chained invocation
   */
  public UserReward.Builder countGoal(int countGoal) {
    this.countGoal = countGoal;
    _unsetProperties.remove(Property.COUNT_GOAL);
    return (UserReward.Builder) this;
  }

  /**
   * Applies a function to the attribute {@link UserReward#countGoal() countGoal},
   * replacing the original value with the mapped result.
   * 
   * @param mapper The mapping function
   * @return {@code this} builder for use in a chained invocation
   * @throws java.lang.NullPointerException      If the given mapper is null
   * @throws java.lang.IllegalStateException     If the value was never set and has no default
   */
  public UserReward.Builder mapCountGoal(UnaryOperator<Integer> mapper) {
    Preconditions.checkNotNull(mapper);
    // Same rules as mapCount: unset throws first, and a null result fails unboxing.
    return countGoal(mapper.apply(countGoal()));
  }

  /**
   * Returns the value that was set for the {@link UserReward#countGoal() countGoal} attribute.
   * @return The value
   * @throws java.lang.IllegalStateException If the value was never set and has no default
   */
  public int countGoal() {
    Preconditions.checkState(!_unsetProperties.contains(Property.COUNT_GOAL), "countGoal not set");
    return countGoal;
  }

  /**
   * Sets the value for the {@link UserReward#countUpdated() countUpdated} attribute.
   * @param countUpdated The value for countUpdated 
   * @return {@code this} builder for use in a chained invocation
   */
  public UserReward.Builder countUpdated(boolean countUpdated) {
    this.countUpdated = countUpdated;
    _unsetProperties.remove(Property.COUNT_UPDATED);
    return (UserReward.Builder) this;
  }

  /**
   * Applies a function to the attribute {@link UserReward#countUpdated() countUpdated},
   * replacing the original value with the mapped result.
   * 
   * @param mapper The mapping function
   * @return {@code this} builder for use in a chained invocation
   * @throws java.lang.NullPointerException      If the given mapper is null
   * @throws java.lang.IllegalStateException     If the value was never set and has no default
   */
  public UserReward.Builder mapCountUpdated(UnaryOperator<Boolean> mapper) {
    Preconditions.checkNotNull(mapper);
    // Same rules as mapCount: unset throws first, and a null result fails unboxing.
    return countUpdated(mapper.apply(countUpdated()));
  }

  /**
   * Returns the value that was set for the {@link UserReward#countUpdated() countUpdated} attribute.
   * @return The value
   * @throws java.lang.IllegalStateException If the value was never set and has no default
   */
  public boolean countUpdated() {
    Preconditions.checkState(!_unsetProperties.contains(Property.COUNT_UPDATED), "countUpdated not set");
    return countUpdated;
  }

  /**
   * Adds one element to {@link UserReward#games() games} list.
   * @param element A games element
   * @return {@code this} builder for use in a chained invocation
   */
  public UserReward.Builder addGames(Game element) {
    if (games instanceof ImmutableList<?>) {
      games = new ArrayList<>(games);
    }
    games.add(Preconditions.checkNotNull(element));
    return (UserReward.Builder) this;
  }

  /**
   * Adds elements to {@link UserReward#games() games} list.
   * @param elements An array of games elements
   * @return {@code this} builder for use in a chained invocation
   */
  public UserReward.Builder addGames(Game... elements) {
    return addAllGames(Arrays.asList(elements));
  }

  /**
   * Adds elements to {@link UserReward#games() games} list.
   * A copy of elements is created using {@code Spliterator.forEachRemaining(Consumer)}.
   * @param elements A splittable iterator of games elements
   * @return {@code this} builder for use in a chained invocation
   */
  public UserReward.Builder addAllGames(Spliterator<? extends Game> elements) {
    // Presizes only for an exact size from 1 to Integer.MAX_VALUE. Zero needs no copy, and larger
    // sizes would overflow the int cast. With 3 games and a SIZED spliterator of 5, capacity
    // becomes 8.
    if ((elements.characteristics() & Spliterator.SIZED) != 0) {
      long elementsSize = elements.estimateSize();
      if (elementsSize > 0L && elementsSize <= Integer.MAX_VALUE) {
        if (games instanceof ImmutableList<?>) {
          games = new ArrayList<>(games);
        }
        ((ArrayList<?>) games).ensureCapacity(games.size() + (int) elementsSize);
      }
    }
    // Each element goes through addGames. A null element throws NullPointerException after the
    // earlier elements were added, and those stay in the list.
    elements.forEachRemaining(this::addGames);
    return (UserReward.Builder) this;
  }

  /**
   * Adds elements to {@link UserReward#games() games} list.
   * A copy of elements is created using {@code stream.spliterator()}.
   * @param elements A non-null stream of games elements
   * @return {@code this} builder for use in a chained invocation
   */
  public UserReward.Builder addAllGames(BaseStream<? extends Game, ?> elements) {
    // Taking the spliterator is a terminal operation, so the stream cannot be reused afterwards.
    return addAllGames(elements.spliterator());
  }

  /**
   * Adds elements to {@link UserReward#games() games} list.
   * A copy of elements is created using {@code elements.spliterator()}.
   * @param elements An iterable of games elements
   * @return {@code this} builder for use in a chained invocation
   */
  public UserReward.Builder addAllGames(Iterable<? extends Game> elements) {
    // Collections report SIZED and get presized. Other Iterables are added one by one.
    return addAllGames(elements.spliterator());
  }

  /**
   * Clears the list for {@link UserReward#games() games}.
   * @return {@code this} builder for use in a chained invocation
   */
  public UserReward.Builder clearGames() {
    if (games instanceof ImmutableList<?>) {
      // An ImmutableList cannot be cleared in place. Reverting to the shared empty list also
      // restores the identity that mergeFrom(UserReward) checks.
      games = ImmutableList.of();
    } else {
      games.clear();
    }
    return (UserReward.Builder) this;
  }

  /**
   * Applies a mutator function to the list of {@link UserReward#games() games},
   * replacing the original values with the mutated result.
   * 
   * @param mutator The mutator operator
   * @return {@code this} builder for use in a chained invocation
   * @throws java.lang.NullPointerException      If the given mutator is null
   */
  public UserReward.Builder mutateGames(Consumer<? super List<Game>> mutator) {
    if (games instanceof ImmutableList<?>) {
      games = new ArrayList<>(games);
    }
    // The mutator receives the builder's own list, so its changes apply directly.
    mutator.accept(games);
    return (UserReward.Builder) this;
  }

  /**
   * Returns an unmodifiable list of recently set values for the attribute {@link UserReward#games() games}.
   * @return unmodifiable list of recently set values
   */
  public List<Game> games() {
    // Switching to an ArrayList first makes the returned view live. Later additions, and
    // clearGames (which clears this same list), show through it.
    if (games instanceof ImmutableList<?>) {
      games = new ArrayList<>(games);
    }
    return Collections.unmodifiableList(games);
  }

  /**
   * Copies the attribute values that are set on the given builder into this builder.
   * Elements of the {@link UserReward#games() games} list are added, not replaced.
   * @param template The template builder
   * @return {@code this} builder for use in a chained invocation
   */
  public UserReward.Builder mergeFrom(UserReward.Builder template) {
    // Private fields are not reachable through a UserReward.Builder reference, so the template is
    // viewed through this class to read _unsetProperties and games.
    UserReward_Builder base = template;
    UserReward_Builder _defaults = new UserReward.Builder();
    // Only properties set on the template are copied, and unset ones leave this builder's values
    // untouched. The same short-circuit as in mergeFrom(UserReward) keeps the throwing getters of
    // _defaults from running.
    if (!base._unsetProperties.contains(Property.USER_ID)
        && (_defaults._unsetProperties.contains(Property.USER_ID)
            || !Objects.equals(template.userId(), _defaults.userId()))) {
      userId(template.userId());
    }
    if (!base._unsetProperties.contains(Property.COUNT)
        && (_defaults._unsetProperties.contains(Property.COUNT)
            || !Objects.equals(template.count(), _defaults.count()))) {
      count(template.count());
    }
    if (!base._unsetProperties.contains(Property.COUNT_GOAL)
        && (_defaults._unsetProperties.contains(Property.COUNT_GOAL)
            || !Objects.equals(template.countGoal(), _defaults.countGoal()))) {
      countGoal(template.countGoal());
    }
    if (!base._unsetProperties.contains(Property.COUNT_UPDATED)
        && (_defaults._unsetProperties.contains(Property.COUNT_UPDATED)
            || !Objects.equals(template.countUpdated(), _defaults.countUpdated()))) {
      countUpdated(template.countUpdated());
    }
    addAllGames(base.games);
    return (UserReward.Builder) this;
  }

  /**
   * Resets this builder to the state of a newly created builder.
   * @return {@code this} builder for use in a chained invocation
   */
  public UserReward.Builder clear() {
    UserReward_Builder _defaults = new UserReward.Builder();
    userId = _defaults.userId;
    count = _defaults.count;
    countGoal = _defaults.countGoal;
    countUpdated = _defaults.countUpdated;
    // A mutable list is cleared in place, so views returned by games() stay attached and become
    // empty.
    clearGames();
    // The set is final, so it is refilled rather than replaced. Afterwards all four properties
    // count as unset again.
    _unsetProperties.clear();
    _unsetProperties.addAll(_defaults._unsetProperties);
    return (UserReward.Builder) this;
  }

  /**
   * Builds a new {@link UserReward UserReward}.
   * @return An immutable instance of UserReward
   * @throws java.lang.IllegalStateException if any required attributes are missing
   */
  public UserReward build() {
    // The message names unset properties through Property.toString, e.g. "Not set: [userId,
    // countGoal]".
    Preconditions.checkState(_unsetProperties.isEmpty(), "Not set: %s", _unsetProperties);
    return new Value(this);
  }

  /**
   * Builds a new {@link UserReward UserReward} using the set fields on this builder.
   * @return {@code UserReward} partially initialized with the values set on this builder.
   */
  @VisibleForTesting
  public UserReward buildPartial() {
    return new Partial(this);
  }

  private static final class Partial implements UserReward {
    private final String userId;
    private final int count;
    private final int countGoal;
    private final boolean countUpdated;
    private final List<Game> games;
    private final EnumSet<Property> _unsetProperties;
    Partial(UserReward_Builder builder) {
      this.userId = builder.userId;
      this.count = builder.count;
      this.countGoal = builder.countGoal;
      this.countUpdated = builder.countUpdated;
      this.games = ImmutableList.copyOf(builder.games);
      // Cloned so that later setter calls on the builder do not change which properties this
      // partial reports as set.
      this._unsetProperties = builder._unsetProperties.clone();
    }

    @Override
    public String userId() {
      // Unset properties throw UnsupportedOperationException here, unlike the
      // IllegalStateException from the builder's getters.
      if (_unsetProperties.contains(Property.USER_ID)) {
        throw new UnsupportedOperationException("userId not set");
      }
      return userId;
    }

    @Override
    public int count() {
      if (_unsetProperties.contains(Property.COUNT)) {
        throw new UnsupportedOperationException("count not set");
      }
      return count;
    }

    @Override
    public int countGoal() {
      if (_unsetProperties.contains(Property.COUNT_GOAL)) {
        throw new UnsupportedOperationException("countGoal not set");
      }
      return countGoal;
    }

    @Override
    public boolean countUpdated() {
      if (_unsetProperties.contains(Property.COUNT_UPDATED)) {
        throw new UnsupportedOperationException("countUpdated not set");
      }
      return countUpdated;
    }

    @Override
    public List<Game> games() {
      return games;
    }

    @Override
    public boolean equals(Object obj) {
      if (obj instanceof UserReward_Builder.Partial) {
        Partial other = (Partial) obj;
        // The unset set takes part in equality. A partial with count set to 0 differs from one
        // where count was never set, even though both fields hold 0. A Partial never equals a
        // Value.
        return Objects.equals(userId, other.userId)
            && Objects.equals(count, other.count)
            && Objects.equals(countGoal, other.countGoal)
            && Objects.equals(countUpdated, other.countUpdated)
            && Objects.equals(games, other.games)
            && Objects.equals(_unsetProperties, other._unsetProperties);
      }
      return false;
    }

    @Override
    public int hashCode() {
      return Objects.hash(userId, count, countGoal, countUpdated, games, _unsetProperties);
    }

    @Override
    public String toString() {
      // Unset properties become null and are dropped by the joiner's skipNulls. games is always
      // shown, e.g. "partial UserReward{count=3, games=[]}".
      return new StringBuilder("partial UserReward{")
          .append(COMMA_JOINER.join(
              !_unsetProperties.contains(Property.USER_ID) ? "userId=" + userId : null,
              !_unsetProperties.contains(Property.COUNT) ? "count=" + count : null,
              !_unsetProperties.contains(Property.COUNT_GOAL) ? "countGoal=" + countGoal : null,
              !_unsetProperties.contains(Property.COUNT_UPDATED) ? "countUpdated=" + countUpdated : null,
              "games=" + games))
          .append("}")
          .toString();
    }
  }

  private static final class Value implements UserReward {
    private final String userId;
    private final int count;
    private final int countGoal;
    private final boolean countUpdated;
    private final List<Game> games;
    private Value(UserReward_Builder builder) {
      this.userId = builder.userId;
      this.count = builder.count;
      this.countGoal = builder.countGoal;
      this.countUpdated = builder.countUpdated;
      // Copying detaches the built value from later changes to the builder's list.
      this.games = ImmutableList.copyOf(builder.games);
    }

    @Override
    public String userId() {
      return userId;
    }

    @Override
    public int count() {
      return count;
    }

    @Override
    public int countGoal() {
      return countGoal;
    }

    @Override
    public boolean countUpdated() {
      return countUpdated;
    }

    @Override
    public List<Game> games() {
      return games;
    }

    @Override
    public boolean equals(Object obj) {
      if (obj instanceof Value) {
        Value other = (Value) obj;
        return Objects.equals(userId, other.userId)
            && Objects.equals(count, other.count)
            && Objects.equals(countGoal, other.countGoal)
            && Objects.equals(countUpdated, other.countUpdated)
            && Objects.equals(games, other.games);
      }
      return false;
    }

    @Override
    public int hashCode() {
      return Objects.hash(userId, count, countGoal, countUpdated, games);
    }

    @Override
    public String toString() {
      return "UserReward{userId=" + userId + ", count=" + count + ", countGoal=" + countGoal + ", countUpdated=" + countUpdated + ", games=" + games + "}";
    }
  }

  private enum Property {
    USER_ID("userId"),
    COUNT("count"),
    COUNT_GOAL("countGoal"),
    COUNT_UPDATED("countUpdated");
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
