// Stand-in for Minecraft's recipe type (class_3956), with the crafting type.
package net.minecraft;

public interface class_3956<T> {
    class_3956<Object> field_17545 = class_7923.field_41188.register("crafting", new class_3956<>() {});
}
