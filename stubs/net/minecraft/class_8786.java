// Stand-in for Minecraft's recipe entry (class_8786): a recipe and its identifier.
package net.minecraft;

public record class_8786<T>(class_2960 id, T value) {
}
