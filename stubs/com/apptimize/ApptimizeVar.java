// Stand-in for the Apptimize SDK's dynamic variable: with no experiments running, each variable
// holds the default it was created with.
package com.apptimize;

import java.util.Map;

public final class ApptimizeVar<T> {
    private final String name;
    private final T defaultValue;

    private ApptimizeVar(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public static ApptimizeVar<Boolean> createBoolean(String name, Boolean defaultValue) {
        return new ApptimizeVar<>(name, defaultValue);
    }

    public static ApptimizeVar<String> createString(String name, String defaultValue) {
        return new ApptimizeVar<>(name, defaultValue);
    }

    public static ApptimizeVar<Map<String, String>> createMapOfStrings(String name, Map<String, String> defaultValue) {
        return new ApptimizeVar<>(name, defaultValue);
    }

    public T value() {
        return defaultValue;
    }
}
