// Stand-in for Minecraft's dedicated server (MinecraftServer): a world, a recipe manager, ticks, reloads and a console.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;

public class MinecraftServer {
    public final class_1937 world = new class_1937(false);
    public class_1863 recipeManager = new class_1863();

    /** Brings up the mods through the loader, then the server. */
    public static MinecraftServer start() throws ReflectiveOperationException {
        FabricLoader.getInstance().start();
        return new MinecraftServer();
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            System.out.println(server.command(line));
        }
        System.out.println(server.command("stop"));
    }

    public String command(String line) {
        String[] words = line.split(" ");
        switch (words[0]) {
            case "craft":
                // an unregistered id such as minecraft:air is an empty slot
                List<class_1799> stacks = Stream.of(words).skip(3)
                        .map(id -> new class_1799(class_7923.field_41178.get(class_2960.parse(id)), 1)).toList();
                class_9694 grid = new class_9694(Integer.parseInt(words[1]), Integer.parseInt(words[2]), stacks);
                return recipeManager.method_8132(class_3956.field_17545, grid, world).map(entry -> entry.id().toString())
                        .orElse("no recipe matched") + ", scans: " + recipeManager.scans;
            case "tick":
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    ServerTickEvents.END_SERVER_TICK.listeners.forEach(listener -> listener.onEndTick(this));
                }
                return "Ran " + words[1] + " ticks";
            case "reload":
                ServerLifecycleEvents.START_DATA_PACK_RELOAD.listeners.forEach(
                        listener -> listener.startDataPackReload(this, new class_6860() {}));
                recipeManager = new class_1863();
                return "Reloaded the recipes";
            case "stop":
                ServerLifecycleEvents.SERVER_STOPPING.listeners.forEach(listener -> listener.onServerStopping(this));
                return "Stopped";
            default:
                return "Unknown command: " + line;
        }
    }
}
