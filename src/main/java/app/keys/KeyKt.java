/*
 * Packs a native key code into the upper 32 bits of a long key, and reads it back by shifting
 * right.
 */
package app.keys;

public abstract class KeyKt {
    public static final long Key(int nativeKeyCode) {
        return Key.constructor_impl((((long)nativeKeyCode & 0xffffffffL) << 32) | ((long)0 & 0xffffffffL));
    }

    public static final int getNativeKeyCode_YVgTNJs(long $this$nativeKeyCode) {
        return (int) ($this$nativeKeyCode >> 32);
    }
}
