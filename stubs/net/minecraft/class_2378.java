// Stand-in for Minecraft's registry (class_2378): values by identifier and back.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<class_2960, T> entries = new HashMap<>();

    public <V extends T> V register(String path, V value) {
        entries.put(class_2960.parse(path), value);
        return value;
    }

    public T get(class_2960 id) {
        return entries.get(id);
    }

    /** The value's identifier, or null when it is not registered. */
    public class_2960 method_10221(T value) {
        return entries.entrySet().stream().filter(e -> e.getValue() == value)
                .map(Map.Entry::getKey).findFirst().orElse(null);
    }
}
