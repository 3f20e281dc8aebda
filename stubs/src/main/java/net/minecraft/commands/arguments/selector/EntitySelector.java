// Stand-in for Minecraft 1.20.1 net.minecraft.commands.arguments.selector.EntitySelector: a player name or a plain
// @s/@p/@a/@r selector (no [..] filters), resolved against the server's player list.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class EntitySelector {
    public static final SimpleCommandExceptionType NO_PLAYERS =
            new SimpleCommandExceptionType(new LiteralMessage("No player was found"));

    private final String playerName;
    private final char kind;

    /** playerName null means a selector of the given kind ('s', 'p', 'a', 'r', 'e'). */
    public EntitySelector(String playerName, char kind) {
        this.playerName = playerName;
        this.kind = kind;
    }

    public String playerName() {
        return playerName;
    }

    public char kind() {
        return kind;
    }

    /** findPlayers */
    public List<ServerPlayer> m_121166_(CommandSourceStack source) throws CommandSyntaxException {
        MinecraftServer server = source.m_81377_();
        List<ServerPlayer> online = server == null || server.m_6846_() == null
                ? List.of() : new ArrayList<>(server.m_6846_().m_11314_());
        if (playerName != null) {
            ServerPlayer player = server == null || server.m_6846_() == null ? null : server.m_6846_().m_11255_(playerName);
            return player == null ? List.of() : List.of(player);
        }
        switch (kind) {
            case 's': {
                Entity self = source.m_81373_();
                return self instanceof ServerPlayer player ? List.of(player) : List.of();
            }
            case 'p': {
                Vec3 at = source.m_81371_();
                ServerPlayer nearest = null;
                double best = Double.MAX_VALUE;
                for (ServerPlayer player : online) {
                    double d = at == null ? 0.0 : sq(player.m_20185_() - at.f_82479_) + sq(player.m_20186_() - at.f_82480_)
                            + sq(player.m_20189_() - at.f_82481_);
                    if (d < best) {
                        best = d;
                        nearest = player;
                    }
                }
                return nearest == null ? List.of() : List.of(nearest);
            }
            case 'r':
                return online.isEmpty() ? List.of() : List.of(online.get(ThreadLocalRandom.current().nextInt(online.size())));
            default:
                return online;
        }
    }

    private static double sq(double v) {
        return v * v;
    }

    /** findSinglePlayer */
    public ServerPlayer m_121163_(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> players = m_121166_(source);
        if (players.size() != 1) {
            throw NO_PLAYERS.create();
        }
        return players.get(0);
    }

    @Override
    public String toString() {
        return playerName != null ? playerName : "@" + kind;
    }
}
