// Stand-in for Minecraft's world (class_1937).
package net.minecraft;

public class class_1937 {
    /** True on a client world. */
    public final boolean field_9236;

    public class_1937(boolean client) {
        this.field_9236 = client;
    }
}
