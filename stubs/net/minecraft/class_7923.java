// Stand-in for Minecraft's built-in registries (class_7923): items and recipe types.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_1792> field_41178 = new class_2378<>();
    public static final class_2378<class_3956<?>> field_41188 = new class_2378<>();

    static {
        for (String item : new String[] {"oak_log", "oak_planks", "stick", "crafting_table"}) {
            field_41178.register(item, new class_1792());
        }
    }
}
