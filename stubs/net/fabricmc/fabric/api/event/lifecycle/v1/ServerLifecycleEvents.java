// Stand-in for Fabric API's server lifecycle events (ServerLifecycleEvents).
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_6860;
import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {
    public static final Event<ServerStopping> SERVER_STOPPING = new Event<>();
    public static final Event<StartDataPackReload> START_DATA_PACK_RELOAD = new Event<>();

    public interface ServerStopping {
        void onServerStopping(MinecraftServer server);
    }

    public interface StartDataPackReload {
        void startDataPackReload(MinecraftServer server, class_6860 resourceManager);
    }
}
