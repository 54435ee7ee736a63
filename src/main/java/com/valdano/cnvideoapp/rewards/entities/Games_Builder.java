package com.valdano.cnvideoapp.rewards.entities;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.stream.BaseStream;

/**
 * A builder for {@link Games} instances.
 * @see Games
 */
@SuppressWarnings({"all"})
abstract class Games_Builder {
  private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();
  // This builder is never null and never replaced. reward(...) clears and refills it, while merges
  // add onto its current state.
  private final UserReward.Builder reward = new UserReward.Builder();
  // Starts as the shared empty ImmutableList and is swapped for an ArrayList on the first change.
  // The ArrayList cast in addAllGames relies on it always being one or the other.
  private List<Game> games = ImmutableList.of();
  
  /**
   * Creates a builder filled with the attribute values of the provided {@code Games} instance.
   * @param instance The instance from which to copy values
   * @return A new Games.Builder
   */
  @SuppressWarnings("deprecation")
  public static Games.Builder from(Games instance) {
    // A new builder starts empty, so the merge copies every attribute of instance.
    return new Games.Builder().mergeFrom(instance);
  }
  
  /**
   * Initializes the value for the {@link Games#reward() reward} attribute.
   * @param reward The value for reward
   * @return {@code this} builder for use in a chained invocation
   */
  public Games.Builder reward(UserReward reward) {
    // Clearing first makes this call replace any earlier reward instead of merging into it. A null
    // reward throws NullPointerException after the clear, which leaves the reward empty.
    this.reward.clear();
    this.reward.mergeFrom(Preconditions.checkNotNull(reward));
    return (Games.Builder) this;
  }
  
  /**
   * Initializes the value for the {@link Games#reward() reward} attribute.
   * @param builder The builder for value for reward
   * @return {@code this} builder for use in a chained invocation
   */
  public Games.Builder reward(UserReward.Builder builder) {
    // The given builder is built at this call, and its value then replaces the current reward.
    return reward(builder.build());
  }
  
  /**
   * Mutates the value for the {@link Games#reward() reward} attribute by
   * applying the provided mutator function to its builder.
   * @param mutator A mutator function to apply to {@link Games#reward() reward}
   * @return {@code this} builder for use in a chained invocation
   */
  public Games.Builder mutateReward(Consumer<UserReward.Builder> mutator) {
    mutator.accept(reward);
    return (Games.Builder) this;
  }
  
  /**
   * Returns the builder of the value for the {@link Games#reward() reward} attribute.
   * @return A builder for value of {@code UserReward} type, not {@code null}
   */
  public UserReward.Builder rewardBuilder() {
    // Returns the live nested builder, so changes made through it show up in the next build().
    return reward;
  }
  
  /**
   * Adds one element to {@link Games#games() games} list.
   * @param element A games element
   * @return {@code this} builder for chained invocation
   */
  public Games.Builder addGames(Game element) {
    // Copy-on-write, so the shared empty list is never modified.
    if (games instanceof ImmutableList) {
      games = new ArrayList<Game>(games);
    }
    // A null element throws NullPointerException. The list may already have been copied, but it
    // gains nothing.
    games.add(Preconditions.checkNotNull(element));
    return (Games.Builder) this;
  }
  
  /**
   * Adds elements to {@link Games#games() games} list.
   * @param elements An array of games elements
   * @return {@code this} builder for use in a chained invocation
   */
  public Games.Builder addGames(Game... elements) {
    // A null array throws when wrapped, and each element then goes through addGames.
    return addAllGames(Arrays.asList(elements));
  }
  
  /**
   * Adds elements to {@link Games#games() games} list.
   * @param elements A spliterator of games elements
   * @return {@code this} builder for use in a chained invocation
   */
  public Games.Builder addAllGames(Spliterator<? extends Game> elements) {
    // Pre-sizes only when the size is known, above 0 and within int range. For example, 3 current
    // games plus 5 incoming ensures a capacity of 8.
    if ((elements.characteristics() & Spliterator.SIZED) != 0) {
      long elementsSize = elements.estimateSize();
      if (elementsSize > 0L && elementsSize <= Integer.MAX_VALUE) {
        if (games instanceof ImmutableList) {
          games = new ArrayList<Game>(games);
        }
        ((ArrayList<Game>) games).ensureCapacity(games.size() + (int) elementsSize);
      }
    }
    // Elements are added one at a time, so a null element throws after the earlier elements have
    // already been added.
    elements.forEachRemaining(
        element -> {
          addGames(element);
        });
    return (Games.Builder) this;
  }
  
  /**
   * Adds elements to {@link Games#games() games} list.
   * @param elements A stream of games elements
   * @return {@code this} builder for use in a chained invocation
   */
  public Games.Builder addAllGames(BaseStream<? extends Game, ?> elements) {
    return addAllGames(elements.spliterator());
  }
  
  /**
   * Adds elements to {@link Games#games() games} list.
   * @param elements An iterable of games elements
   * @return {@code this} builder for use in a chained invocation
   */
  public Games.Builder addAllGames(Iterable<? extends Game> elements) {
    return addAllGames(elements.spliterator());
  }
  
  /**
   * Applies the mutator to the {@link Games#games() games} list.
   * @param mutator A consumer for mutating the {@code games} list
   * @return {@code this} builder for use in a chained invocation
   */
  public Games.Builder mutateGames(Consumer<? super List<Game>> mutator) {
    // The mutator gets the mutable list itself. Nulls it adds are rejected only at build time,
    // because ImmutableList.copyOf throws on null elements.
    if (games instanceof ImmutableList) {
      games = new ArrayList<Game>(games);
    }
    mutator.accept(games);
    return (Games.Builder) this;
  }
  
  /**
   * Clears the list associated with the {@link Games#games() games}
   * attribute.
   * @return {@code this} builder for use in a chained invocation
   */
  public Games.Builder clearGames() {
    // A list that is still immutable is swapped for the empty one. Otherwise the ArrayList is
    // cleared in place, so any view returned by games() stays attached.
    if (games instanceof ImmutableList) {
      games = ImmutableList.of();
    }
    else {
      games.clear();
    }
    return (Games.Builder) this;
  }
  
  /**
   * Returns an unmodifiable view of the list initialized for the {@link Games#games() games} attribute.
   * @return The collection wrapped into {@code unmodifiableList}
   */
  public List<Game> games() {
    // Switching to an ArrayList first means the returned view also reflects later additions to
    // this builder.
    if (games instanceof ImmutableList) {
      games = new ArrayList<Game>(games);
    }
    return Collections.unmodifiableList(games);
  }
  
  /**
   * Merges the attribute values of the given {@link Games} instance into this builder.
   * The reward is merged and games elements are added.
   * @param instance An instance whose attribute values to copy into this builder
   * @return {@code this} builder for use in a chained invocation
   */
  public Games.Builder mergeFrom(Games instance) {
    reward.mergeFrom(instance.reward());
    if (instance instanceof Value) {
      // This is an identity check against the shared empty list. An untouched builder can reuse
      // the instance's immutable list, since ImmutableList.copyOf can skip copying it. Otherwise
      // games are appended, so merging the same instance twice duplicates them.
      if (this.games == ImmutableList.<Game>of()) {
        this.games = ImmutableList.copyOf(instance.games());
      }
      else {
        addAllGames(instance.games());
      }
    }
    else {
      addAllGames(instance.games());
    }
    return (Games.Builder) this;
  }
  
  /**
   * Merges the attribute values of the given builder into this builder.
   * The reward is merged and games elements are added.
   * @param builder A builder whose attribute values to copy into this builder
   * @return {@code this} builder for use in a chained invocation
   */
  public Games.Builder mergeFrom(Games.Builder builder) {
    // Widened to the base class so the other builder's private games field can be read directly.
    Games_Builder base = builder;
    reward.mergeFrom(builder.rewardBuilder());
    // Games are appended to this builder's list, and none are replaced or deduplicated.
    addAllGames(base.games);
    return (Games.Builder) this;
  }
  
  /**
   * Resets the builder to its initial emptiness.
   * @return {@code this} builder for use in a chained invocation, after having been reset to an empty
   *     state on all attributes
   */
  public Games.Builder clear() {
    reward.clear();
    clearGames();
    return (Games.Builder) this;
  }
  
  /**
   * Builds an instance of {@link Games}.
   * @return An immutable instance of Games
   */
  public Games build() {
    // Takes a snapshot: the value keeps its own immutable copy of games, so later builder changes
    // do not affect it.
    return new Value(this);
  }
  
  /**
   * Returns an instance built from the current state of this builder,
   * ignoring required properties that are not set.
   * @return a partial instance with reference properties assumed as nullable
   */
  @VisibleForTesting 
  public Games buildPartial() {
    // The nested reward is also built partially, through its own buildPartial.
    return new Partial(this);
  }
  
  private static final class Value implements Games {
    private final UserReward reward;
    private final List<Game> games;
    private Value(Games_Builder builder) {
      this.reward = builder.reward.build();
      this.games = ImmutableList.copyOf(builder.games);
    }
    
    /**
     * @return The value of the {@code reward} attribute
     */
    @Override
    public UserReward reward() {
      return reward;
    }
    
    /**
     * @return The value of the {@code games} attribute
     */
    @Override
    public List<Game> games() {
      return games;
    }
    
    /**
     * This instance is equal only to other built values with equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object obj) {
      // Only another Value can be equal, so a Value never equals a Partial holding the same data.
      if (obj instanceof Value) {
        Value other = (Value) obj;
        return Objects.equals(reward, other.reward)
            && Objects.equals(games, other.games);
      }
      return false;
    }
    
    /**
     * Computes a hash code from attributes: {@code reward}, {@code games}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
      return Objects.hash(reward, games);
    }
    
    /**
     * Prints the immutable value {@code Games} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
      return "Games{"
          + "reward=" + reward
          + ", games=" + games
          + "}";
    }
  }
  
  private static final class Partial implements Games {
    private final UserReward reward;
    private final List<Game> games;
    Partial(Games_Builder builder) {
      this.reward = builder.reward.buildPartial();
      this.games = ImmutableList.copyOf(builder.games);
    }
    
    /**
     * Returns the value of the {@link Games#reward() reward} attribute.
     * @return The reward attribute value, might be incomplete
     */
    @Override
    public UserReward reward() {
      return reward;
    }
    
    /**
     * Returns an immutable list of {@link Games#games() games} elements.
     * @return A list of games elements, might be incomplete partial data
     */
    @Override
    public List<Game> games() {
      return games;
    }
    
    /**
     * Note that partial entity will be equal only to the other partial entity
     * with equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object obj) {
      if (obj instanceof Partial) {
        Partial other = (Partial) obj;
        return Objects.equals(reward, other.reward)
            && Objects.equals(games, other.games);
      }
      return false;
    }
    
    /**
     * Computes a hash code from attributes: {@code reward}, {@code games}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
      return Objects.hash(reward, games);
    }
    
    /**
     * Prints a partial instance {@code Games}.
     * @return A string representation of the partial instance
     */
    @Override
    public String toString() {
      return "partial Games{"
          + COMMA_JOINER.join(
              "reward=" + reward,
              "games=" + games)
          + "}";
    }
  }
}
