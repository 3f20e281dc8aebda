// Stand-in for Forge 47 net.minecraftforge.server.ServerLifecycleHooks: the running server, set by a host.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static volatile MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** Host hook. */
    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }
}
