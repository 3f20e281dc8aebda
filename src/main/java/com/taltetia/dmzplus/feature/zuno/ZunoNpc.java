/*
 * Adapts Zuno to the NPC registry: SPEC bundles an id, a name and three callbacks. status reads
 * ZunoStore. place and revive delegate to ZunoPlacement and turn any Refusal into a chat message,
 * where null means success.
 */
package com.taltetia.dmzplus.feature.zuno;

import com.taltetia.dmzplus.core.npc.NpcSpec;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

/** How the NPC registry drives King Zuno. */
public final class ZunoNpc {

    private static final String DISPLAY_NAME = "King Zuno";

    /** The one instance, read by {@link com.taltetia.dmzplus.core.npc.NpcRegistry}. */
    public static final NpcSpec SPEC = new NpcSpec("zuno", DISPLAY_NAME,
            ZunoNpc::status, ZunoNpc::place, ZunoNpc::revive);

    private ZunoNpc() {
    }

    private static Component status(MinecraftServer server) {
        ZunoStore store = ZunoStore.get(server);
        String state;
        // Placement is checked first because a never-placed store is also not alive.
        if (!store.placed()) state = "never placed";
        else if (store.alive()) state = "alive (" + store.zunoId() + ")";
        else state = "dead, and revivable by wish";
        return Component.literal(DISPLAY_NAME + ": " + state);
    }

    @Nullable private static Component place(MinecraftServer server) {
        return wording(ZunoPlacement.place(server));
    }

    @Nullable private static Component revive(MinecraftServer server, @Nullable ServerPlayer wisher) {
        return wording(ZunoPlacement.revive(server));
    }

    /**
     * A null refusal gives a null component, which is how success is reported.
     */
    @Nullable private static Component wording(ZunoPlacement.@Nullable Refusal refusal) {
        return refusal == null ? null : Component.literal(refusal.message());
    }
}
