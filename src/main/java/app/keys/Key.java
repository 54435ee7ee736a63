package app.keys;

/**
 * A key code packed in a long (the native key code in the high 32 bits), as KeyKt builds it.
 */
public final class Key {
    private final long keyCode;

    private Key(long keyCode) {
        this.keyCode = keyCode;
    }

    public static long constructor_impl(long keyCode) {
        return keyCode;
    }

    public static Key box_impl(long keyCode) {
        return new Key(keyCode);
    }

    public long unbox_impl() {
        return keyCode;
    }
}
