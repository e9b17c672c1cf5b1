// Stand-in for Minecraft's item stack (class_1799).
package net.minecraft;

import java.util.Map;

public record class_1799(class_1792 item, int count, class_9323 components) {
    public class_1799(class_1792 item, int count) {
        this(item, count, new class_9323(Map.of()));
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    public class_1792 method_7909() {
        return item;
    }

    public int method_7947() {
        return count;
    }

    public class_9323 method_57353() {
        return components;
    }
}
