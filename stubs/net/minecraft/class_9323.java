// Stand-in for Minecraft's item data components (class_9323); toString shows them.
package net.minecraft;

import java.util.Map;

public record class_9323(Map<String, String> values) {
    public boolean method_57837() {
        return values.isEmpty();
    }
}
