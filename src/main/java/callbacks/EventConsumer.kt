package callbacks

/** Takes the events that a navigator hands on, one at a time. */
fun interface EventConsumer<T> {
    fun accept(event: T)
}
