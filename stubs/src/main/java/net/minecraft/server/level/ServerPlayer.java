// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerPlayer (+ Forge patches): only the members DMZ Plus calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.mojang.authlib.GameProfile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    /** Forge's key under {@link #getPersistentData()} that survives death and is copied on respawn. */
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";

    public final MinecraftServer server;
    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl connection;
    public ServerGamePacketListenerImpl f_8906_;
    /** Every chat / action-bar / system message sent to this player, in order (a run can print them). */
    public final List<Component> received = new ArrayList<>();
    private GameType gameType = GameType.SURVIVAL;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level == null ? null : level.m_220360_(), 0.0F, profile);
        this.server = server;
        this.f_8924_ = server;
        setConnection(new ServerGamePacketListenerImpl(server, null, this));
    }

    /** Sets both spellings of the connection field. */
    public void setConnection(ServerGamePacketListenerImpl connection) {
        this.connection = connection;
        this.f_8906_ = connection;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public ServerLevel m_284548_() { return serverLevel(); }
    public void setServerLevel(ServerLevel level) { setLevel(level); }
    public void m_284127_(ServerLevel level) { setServerLevel(level); }

    @Override
    public MinecraftServer getServer() { return server; }

    // ---- game mode ----
    public GameType gameMode() { return gameType; }
    public boolean setGameMode(GameType type) {
        if (type == gameType) return false;
        gameType = type;
        Abilities a = getAbilities();
        a.f_35937_ = type == GameType.CREATIVE;
        a.f_35936_ = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        a.f_35934_ = a.f_35936_;
        a.f_35938_ = type == GameType.SURVIVAL || type == GameType.CREATIVE;
        // A spectator keeps its current flying flag here, whereas Minecraft also sets flying on
        // for spectators; no Forge game-mode-change event is posted and nothing is sent to the
        // client.
        if (!a.f_35936_) a.f_35935_ = false;
        if (type == GameType.SPECTATOR) stopRiding();
        return true;
    }
    public boolean m_143403_(GameType type) { return setGameMode(type); }

    @Override
    public boolean isCreative() { return gameType == GameType.CREATIVE; }
    @Override
    public boolean isSpectator() { return gameType == GameType.SPECTATOR; }

    // ---- messages: captured, never printed ----
    @Override
    public void sendSystemMessage(Component message) { received.add(message); }
    public void sendSystemMessage(Component message, boolean overlay) { received.add(message); }
    public void m_240418_(Component message, boolean overlay) { sendSystemMessage(message, overlay); }
    @Override
    public void displayClientMessage(Component message, boolean actionBar) { received.add(message); }

    // ---- teleports ----
    /**
     * Moves the player to the position in the level. Across levels it dismounts, posts Forge's cancellable
     * EntityTravelToDimensionEvent first, moves the player between the levels' lists and posts
     * PlayerChangedDimensionEvent before returning.
     */
    public void teleportTo(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        stopRiding();
        if (target == level()) {
            connection.teleport(x, y, z, yRot, xRot);
            return;
        }
        ServerLevel from = serverLevel();
        ResourceKey<Level> fromKey = from == null ? null : from.m_46472_();
        if (MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, target.m_46472_()))) return;
        ejectPassengers();
        if (from != null) from.m_143261_(this, Entity.RemovalReason.CHANGED_DIMENSION);
        unsetRemoved();
        moveTo(x, y, z, yRot, xRot);
        setServerLevel(target);
        target.m_8622_(this);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, fromKey, target.m_46472_()));
    }
    public void m_8999_(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        teleportTo(target, x, y, z, yRot, xRot);
    }

    @Override
    public boolean teleportTo(ServerLevel target, double x, double y, double z, Set<RelativeMovement> relative, float yRot, float xRot) {
        double nx = relative.contains(RelativeMovement.X) ? getX() + x : x;
        double ny = relative.contains(RelativeMovement.Y) ? getY() + y : y;
        double nz = relative.contains(RelativeMovement.Z) ? getZ() + z : z;
        float nyRot = relative.contains(RelativeMovement.Y_ROT) ? getYRot() + yRot : yRot;
        float nxRot = relative.contains(RelativeMovement.X_ROT) ? getXRot() + xRot : xRot;
        if (target == level()) {
            stopRiding();
            connection.teleport(nx, ny, nz, nyRot, nxRot);
            return true;
        }
        teleportTo(target, nx, ny, nz, nyRot, nxRot);
        return level() == target;
    }

    @Override
    public void teleportTo(double x, double y, double z) {
        connection.teleport(x, y, z, getYRot(), getXRot());
    }

    /** Respawn copy (Forge): the {@code PlayerPersisted} subtree always follows the player; the rest only when alive. */
    public void restoreFrom(ServerPlayer old, boolean keepEverything) {
        setUUID(old.getUUID());
        setGameMode(old.gameMode());
        CompoundTag oldData = old.getPersistentData();
        if (oldData.m_128441_(PERSISTED_NBT_TAG))
            getPersistentData().m_128365_(PERSISTED_NBT_TAG, oldData.m_128469_(PERSISTED_NBT_TAG));
        // Only keepEverything copies the inventory and health here; Minecraft also copies the
        // inventory after death when the keepInventory rule is on or the old player was a
        // spectator, always keeps the old ender chest, and on keepEverything also copies food and
        // experience.
        if (keepEverything) {
            for (int i = 0; i < getInventory().m_6643_(); i++) getInventory().m_6836_(i, old.getInventory().m_8020_(i));
            setHealth(old.getHealth());
        }
    }
    public void m_9015_(ServerPlayer old, boolean keepEverything) { restoreFrom(old, keepEverything); }

    /**
     * Always false here; Minecraft reports true while the player is in the middle of changing
     * dimension.
     */
    public boolean isChangingDimension() { return false; }
    public boolean m_8958_() { return isChangingDimension(); }
}
