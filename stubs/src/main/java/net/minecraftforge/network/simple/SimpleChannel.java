// Stand-in for Forge 47 net.minecraftforge.network.simple.SimpleChannel: an in-process channel.
// Every message goes encode -> fresh FriendlyByteBuf -> decode -> handler, with a NetworkEvent.Context. Messages to
// clients run their handler at once and are recorded in clientDeliveries(); messages to the server carry the player
// set with setClientPlayer() as sender and are recorded in serverDeliveries().
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    /** One delivered message: the receiving player (null for the server side), the decoded message, its direction. */
    public record Delivery(ServerPlayer player, Object message, NetworkDirection direction) {
    }

    private record Registration<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {
    }

    private static final List<Delivery> CLIENT_DELIVERIES = new CopyOnWriteArrayList<>();
    private static final List<Delivery> SERVER_DELIVERIES = new CopyOnWriteArrayList<>();
    private static volatile Supplier<ServerPlayer> clientPlayer = () -> null;

    private final ResourceLocation name;
    private final Supplier<String> protocolVersion;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final Map<Class<?>, Registration<?>> byType = new ConcurrentHashMap<>();
    private final Map<Integer, Registration<?>> byIndex = new ConcurrentHashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> protocolVersion, Predicate<String> clientAcceptedVersions,
            Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.protocolVersion = protocolVersion;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    public ResourceLocation getName() {
        return name;
    }

    public String getProtocolVersion() {
        return protocolVersion.get();
    }

    /** Whether a client (true) or server (false) peer speaking the given version would be accepted. */
    public boolean accepts(String remoteVersion, boolean remoteIsServer) {
        return remoteIsServer ? clientAcceptedVersions.test(remoteVersion) : serverAcceptedVersions.test(remoteVersion);
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        registerMessage(index, messageType, encoder, decoder, messageConsumer, Optional.empty());
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer,
            Optional<NetworkDirection> networkDirection) {
        if (byIndex.containsKey(index)) throw new IllegalArgumentException("Duplicate message index " + index);
        if (byType.containsKey(messageType)) throw new IllegalArgumentException("Duplicate message type " + messageType);
        Registration<M> registration = new Registration<>(index, messageType, encoder, decoder, messageConsumer,
                networkDirection);
        byIndex.put(index, registration);
        byType.put(messageType, registration);
    }

    public boolean isRegistered(Class<?> messageType) {
        return byType.containsKey(messageType);
    }

    public int messageCount() {
        return byIndex.size();
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.getDirection() == NetworkDirection.PLAY_TO_SERVER) {
            sendToServer(message);
            return;
        }
        for (ServerPlayer player : target.recipients()) {
            if (player != null) deliver(message, NetworkDirection.PLAY_TO_CLIENT, player);
        }
    }

    public <M> void sendTo(M message, ServerPlayer player, NetworkDirection direction) {
        deliver(message, direction, player);
    }

    public <M> void sendToServer(M message) {
        // When no client player was set, the sender is null; Forge sends through the client's own
        // connection instead.
        deliver(message, NetworkDirection.PLAY_TO_SERVER, clientPlayer.get());
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer player) {
        Registration<M> registration = (Registration<M>) byType.get(message.getClass());
        if (registration == null) {
            throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on " + name);
        }
        if (registration.direction().isPresent() && registration.direction().get() != direction) {
            throw new IllegalStateException("Message " + message.getClass().getSimpleName() + " may only be sent "
                    + registration.direction().get() + ", not " + direction);
        }
        // The buffer holds only the encoder's bytes; Forge first writes the message index to tell
        // messages apart.
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        registration.encoder().accept(message, buffer);
        M decoded = registration.decoder().apply(buffer);
        boolean toServer = direction == NetworkDirection.PLAY_TO_SERVER;
        NetworkEvent.Context context = new NetworkEvent.Context(direction, toServer ? player : null);
        (toServer ? SERVER_DELIVERIES : CLIENT_DELIVERIES).add(new Delivery(player, decoded, direction));
        // The handler runs at once on the sending thread, after the delivery is recorded, so a
        // handler that throws still leaves its record and the exception reaches the sender; in
        // Forge the handler runs on the receiver's network thread.
        registration.handler().accept(decoded, () -> context);
    }

    /** Host hook: the player whose client sends sendToServer messages (their Context.getSender()). */
    public static void setClientPlayer(ServerPlayer player) {
        clientPlayer = () -> player;
    }

    public static void setClientPlayer(Supplier<ServerPlayer> player) {
        clientPlayer = player == null ? () -> null : player;
    }

    public static ServerPlayer getClientPlayer() {
        return clientPlayer.get();
    }

    /** Messages delivered to clients, oldest first. */
    public static List<Delivery> clientDeliveries() {
        return new ArrayList<>(CLIENT_DELIVERIES);
    }

    /** Messages delivered to the server, oldest first. */
    public static List<Delivery> serverDeliveries() {
        return new ArrayList<>(SERVER_DELIVERIES);
    }

    public static void clearDeliveries() {
        CLIENT_DELIVERIES.clear();
        SERVER_DELIVERIES.clear();
    }
}
