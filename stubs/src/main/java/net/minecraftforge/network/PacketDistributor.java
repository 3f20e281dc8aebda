// Stand-in for Forge 47 net.minecraftforge.network.PacketDistributor: resolves a target to the receiving players.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER =
            new PacketDistributor<>((d, s) -> List.of(s.get()), NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<Void> ALL =
            new PacketDistributor<>((d, s) -> allPlayers(), NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<Void> SERVER =
            new PacketDistributor<>((d, s) -> List.of(), NetworkDirection.PLAY_TO_SERVER);

    private final BiFunction<PacketDistributor<T>, Supplier<T>, List<ServerPlayer>> resolver;
    private final NetworkDirection direction;

    public PacketDistributor(BiFunction<PacketDistributor<T>, Supplier<T>, List<ServerPlayer>> resolver,
            NetworkDirection direction) {
        this.resolver = resolver;
        this.direction = direction;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(this, () -> resolver.apply(this, input));
    }

    public PacketTarget noArg() {
        return new PacketTarget(this, () -> resolver.apply(this, () -> null));
    }

    static List<ServerPlayer> allPlayers() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // With no running server this target reaches no one; Forge's ALL dereferences the current
        // server and so throws then.
        if (server == null) return List.of();
        return new ArrayList<>(server.m_6846_().m_11314_());
    }

    public static class PacketTarget {
        private final PacketDistributor<?> distributor;
        private final Supplier<List<ServerPlayer>> recipients;

        PacketTarget(PacketDistributor<?> distributor, Supplier<List<ServerPlayer>> recipients) {
            this.distributor = distributor;
            this.recipients = recipients;
        }

        public NetworkDirection getDirection() {
            return distributor.direction;
        }

        public PacketDistributor<?> getDistributor() {
            return distributor;
        }

        /** The players this target reaches right now. */
        public List<ServerPlayer> recipients() {
            return recipients.get();
        }
    }
}
