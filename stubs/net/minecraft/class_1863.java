// Stand-in for Minecraft's recipe manager (class_1863): a few shaped crafting recipes, scanned in order.
package net.minecraft;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

public class class_1863 {
    /** A shaped recipe: a grid of the same width, height and items matches. */
    public record Shaped(int width, int height, List<class_1792> items) {
        boolean matches(class_9695 input) {
            return input instanceof class_9694 grid && grid.width() == width && grid.height() == height
                    && grid.stacks().stream().map(class_1799::method_7909).toList().equals(items);
        }
    }

    private final List<class_8786<Shaped>> crafting = List.of(
            recipe("oak_planks", 1, 1, "oak_log"),
            recipe("stick", 1, 2, "oak_planks", "oak_planks"),
            recipe("crafting_table", 2, 2, "oak_planks", "oak_planks", "oak_planks", "oak_planks"));

    public int scans;

    private static class_8786<Shaped> recipe(String id, int width, int height, String... items) {
        return new class_8786<>(class_2960.parse(id), new Shaped(width, height,
                Stream.of(items).map(item -> class_7923.field_41178.get(class_2960.parse(item))).toList()));
    }

    public Optional<class_8786<?>> method_8132(class_3956<?> type, class_9695 input, class_1937 world) {
        scans++;
        return crafting.stream().filter(recipe -> type == class_3956.field_17545 && recipe.value().matches(input))
                .<class_8786<?>>map(recipe -> recipe).findFirst();
    }
}
