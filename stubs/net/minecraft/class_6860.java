// Stand-in for Minecraft's resource manager of a datapack reload (class_6860).
package net.minecraft;

public interface class_6860 {
}
