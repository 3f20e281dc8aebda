// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.network.NetworkHandler: records every message sent.
package com.dragonminez.common.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class NetworkHandler {
    public enum Direction { TO_PLAYER, TO_ALL, TO_TRACKING_AND_SELF, TO_SERVER }

    /** One sent message; {@code target} is the player or entity addressed, null for broadcasts and C2S. */
    public record Sent(Direction direction, Object message, Entity target) {}

    public static final List<Sent> SENT = Collections.synchronizedList(new ArrayList<>());

    private NetworkHandler() {}

    /**
     * Only records the message in SENT, unlike DragonMineZ's handler, which sends it over its
     * network channel; no client receives anything.
     */
    public static void sendToPlayer(Object message, ServerPlayer player) {
        SENT.add(new Sent(Direction.TO_PLAYER, message, player));
    }

    public static void sendToAllPlayers(Object message) {
        SENT.add(new Sent(Direction.TO_ALL, message, null));
    }

    public static void sendToTrackingEntityAndSelf(Object message, Entity entity) {
        SENT.add(new Sent(Direction.TO_TRACKING_AND_SELF, message, entity));
    }

    public static void sendToServer(Object message) {
        SENT.add(new Sent(Direction.TO_SERVER, message, null));
    }

    public static List<Sent> sent() {
        synchronized (SENT) {
            return List.copyOf(SENT);
        }
    }

    public static void clearSent() {
        SENT.clear();
    }
}
