// Stand-in for Forge 47 net.minecraftforge.fml.util.thread.EffectiveSide: SERVER on server threads.
package net.minecraftforge.fml.util.thread;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class EffectiveSide {
    private static final ThreadLocal<LogicalSide> OVERRIDE = new ThreadLocal<>();

    public static LogicalSide get() {
        LogicalSide forced = OVERRIDE.get();
        if (forced != null) return forced;
        if (FMLEnvironment.dist == Dist.DEDICATED_SERVER) return LogicalSide.SERVER;
        String name = Thread.currentThread().getName();
        return name.equals("Server thread") || name.startsWith("Netty Server") ? LogicalSide.SERVER : LogicalSide.CLIENT;
    }

    /** Host hook: forces the side seen by the current thread (null clears it). */
    public static void setForCurrentThread(LogicalSide side) {
        if (side == null) OVERRIDE.remove();
        else OVERRIDE.set(side);
    }
}
