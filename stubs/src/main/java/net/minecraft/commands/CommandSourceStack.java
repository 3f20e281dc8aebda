// Stand-in for Minecraft 1.20.1 net.minecraft.commands.CommandSourceStack: who runs a command, with what permission,
// where; success/failure feedback is also captured in a shared list a run can print.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

public class CommandSourceStack implements SharedSuggestionProvider {
    public static final SimpleCommandExceptionType f_81286_ =
            new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));
    public static final SimpleCommandExceptionType f_81287_ =
            new SimpleCommandExceptionType(new LiteralMessage("An entity is required to run this command here"));

    /** One line of command output: a success (possibly broadcast to ops) or a failure. */
    public record Feedback(boolean success, boolean broadcast, Component message) {
        @Override
        public String toString() {
            return (success ? "[ok] " : "[fail] ") + message.getString();
        }
    }

    private final CommandSource source;
    private final Vec3 worldPosition;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    private final Entity entity;
    private final boolean silent;
    private final List<Feedback> feedback;

    public CommandSourceStack(CommandSource source, Vec3 worldPosition, ServerLevel level, int permissionLevel,
                              String textName, Component displayName, MinecraftServer server, Entity entity) {
        this(source, worldPosition, level, permissionLevel, textName, displayName, server, entity, false,
                Collections.synchronizedList(new ArrayList<>()));
    }

    private CommandSourceStack(CommandSource source, Vec3 worldPosition, ServerLevel level, int permissionLevel,
                               String textName, Component displayName, MinecraftServer server, Entity entity,
                               boolean silent, List<Feedback> feedback) {
        // A null source becomes the no-op source here, which deliver later uses to send output
        // straight to a player entity; Minecraft keeps the given source.
        this.source = source == null ? CommandSource.f_80164_ : source;
        this.worldPosition = worldPosition;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
        this.silent = silent;
        this.feedback = feedback;
    }

    /** Everything sent through sendSuccess/sendFailure by this stack and the stacks derived from it. */
    public List<Feedback> feedback() {
        return feedback;
    }

    // --- derived stacks (share the feedback list) ---

    /** withEntity */
    public CommandSourceStack m_81329_(Entity entity) {
        // Always builds a new stack sharing the feedback list; Minecraft returns this stack
        // unchanged when the entity is already the same.
        return new CommandSourceStack(source, worldPosition, level, permissionLevel, textName, displayName, server,
                entity, silent, feedback);
    }

    /** withPosition */
    public CommandSourceStack m_81348_(Vec3 position) {
        return new CommandSourceStack(source, position, level, permissionLevel, textName, displayName, server,
                entity, silent, feedback);
    }

    /** withPermission */
    public CommandSourceStack m_81325_(int permission) {
        return new CommandSourceStack(source, worldPosition, level, permission, textName, displayName, server,
                entity, silent, feedback);
    }

    /** withMaximumPermission */
    public CommandSourceStack m_81358_(int permission) {
        return permission <= permissionLevel ? this : m_81325_(permission);
    }

    /** withSuppressedOutput */
    public CommandSourceStack m_81324_() {
        // Always builds a new stack here; Minecraft returns this stack when it is already silent.
        return new CommandSourceStack(source, worldPosition, level, permissionLevel, textName, displayName, server,
                entity, true, feedback);
    }

    /** withLevel */
    public CommandSourceStack m_81327_(ServerLevel level) {
        return new CommandSourceStack(source, worldPosition, level, permissionLevel, textName, displayName, server,
                entity, silent, feedback);
    }

    public CommandSourceStack withPermission(int permission) { return m_81325_(permission); }
    public CommandSourceStack withSuppressedOutput() { return m_81324_(); }
    public CommandSourceStack withEntity(Entity entity) { return m_81329_(entity); }

    // --- queries ---

    /** hasPermission */
    @Override
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public boolean hasPermission(int level) {
        return m_6761_(level);
    }

    /** getPosition */
    public Vec3 m_81371_() { return worldPosition; }

    /** getLevel */
    public ServerLevel m_81372_() { return level; }

    /** getTextName */
    public String m_81368_() { return textName; }

    /** getDisplayName */
    public Component m_81357_() { return displayName; }

    /** getServer */
    public MinecraftServer m_81377_() { return server; }

    /** getEntity */
    public Entity m_81373_() { return entity; }

    /** getEntityOrException */
    public Entity m_81374_() throws CommandSyntaxException {
        if (entity == null) {
            throw f_81287_.create();
        }
        return entity;
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        throw f_81286_.create();
    }

    /** getPlayer */
    public ServerPlayer m_230896_() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    /** isPlayer */
    public boolean m_230897_() {
        return entity instanceof ServerPlayer;
    }

    public int permissionLevel() { return permissionLevel; }
    public Vec3 getPosition() { return m_81371_(); }
    public ServerLevel getLevel() { return m_81372_(); }
    public String getTextName() { return m_81368_(); }
    public Component getDisplayName() { return m_81357_(); }
    public MinecraftServer getServer() { return m_81377_(); }
    public Entity getEntity() { return m_81373_(); }
    public ServerPlayer getPlayerOrException() throws CommandSyntaxException { return m_81375_(); }
    public ServerPlayer getPlayer() { return m_230896_(); }

    // --- output ---

    /** sendSuccess: the message is built lazily (only when someone will read it). */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        if (silent) {
            return;
        }
        // Built whenever output is not suppressed; unlike Minecraft, nothing goes to operators,
        // and broadcastToOps is only kept in the feedback entry.
        Component built = message.get();
        feedback.add(new Feedback(true, broadcastToOps, built));
        deliver(built, source.m_6999_());
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        // Recorded even from a suppressed stack, unlike the other output methods; delivery lacks
        // the red style Minecraft adds to failures.
        feedback.add(new Feedback(false, false, message));
        if (!silent) {
            deliver(message, source.m_7028_());
        }
    }

    /** sendSystemMessage */
    public void m_243053_(Component message) {
        if (!silent) {
            feedback.add(new Feedback(true, false, message));
            deliver(message, true);
        }
    }

    /** To the source; a player stack built without a source tells the player directly. */
    private void deliver(Component message, boolean accepted) {
        if (source == CommandSource.f_80164_ && entity instanceof ServerPlayer player) {
            player.m_213846_(message);
        } else if (accepted) {
            source.m_213846_(message);
        }
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) { m_288197_(message, broadcastToOps); }
    public void sendFailure(Component message) { m_81352_(message); }

    /** getOnlinePlayerNames */
    @Override
    public Collection<String> m_5982_() {
        List<String> names = new ArrayList<>();
        if (server != null && server.m_6846_() != null) {
            for (ServerPlayer player : server.m_6846_().m_11314_()) {
                names.add(player.m_36316_().getName());
            }
        }
        return names;
    }
}
