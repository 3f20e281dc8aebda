/*
 * Exercises the space locate command. host.command returns the command's result, which is 1 when
 * the planet is located and 0 on a refusal. The printed text is read from the last line the host
 * captured. The player's position is set by teleporting first, because both the distance and the
 * bearing and the refusal for being outside deep space depend on it. The console case builds its
 * own command source and reads its feedback list instead. The test also switches the command off
 * through the server config file and back on. Finally it calls outcomeFor directly to pin down the
 * decision rule.
 */
package com.taltetia.dmzplus.space.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.taltetia.dmzplus.space.ascension.Layer;
import com.taltetia.dmzplus.space.config.SpaceConfig;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.config.ConfigTracker;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** {@code /dmzplus space locate <planet>}: Earth sits at (3200, 384, 0) and Namek at (0, 384, -4800) on the map. */
class LocateCommandTest {

    static Host host;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        host = new Host(false, dir, System.out).start();
    }

    private static String last() {
        // Only the most recent printed line is checked, so each assertion must follow the command
        // that produced it. With nothing printed this would throw.
        return host.printed.get(host.printed.size() - 1);
    }

    @Test
    void locatesAPlanetFromDeepSpace() {
        // Standing 320 blocks east of Earth (3520 − 3200) at the same y and z, the expected reply
        // is 320 blocks away, bearing 90.
        host.teleport("dmzplus:universe_7_deep_space", 3520, 384, 0);
        assertEquals(1, host.command("/dmzplus space locate minecraft:overworld"));
        assertTrue(last().contains("minecraft:overworld is at 3200, 0: 320 blocks away, bearing 90."), last());
    }

    @Test
    void refusalsAndTheConsole() {
        host.teleport("dmzplus:universe_7_deep_space", 0, 384, 0);
        // An unknown name returns 0 and prints a failure message that names it.
        assertEquals(0, host.command("/dmzplus space locate foo:bar"));
        assertTrue(last().contains("[fail]") && last().contains("No planet named foo:bar is on the map."), last());

        // A player outside deep space is refused even for a planet that is on the map.
        host.teleport("minecraft:overworld", 0, 100, 0);
        assertEquals(0, host.command("/dmzplus space locate dragonminez:namek"));
        assertTrue(last().contains("You can only locate planets from deep space."), last());

        // The console has no position: it is told where the planet is, from anywhere.
        CommandSourceStack console = new CommandSourceStack(null, Vec3.f_82478_, host.server.overworld(), 4,
                "Server", Component.m_237113_("Server"), host.server, null);
        // The console source has no entity and permission level 4. Its reply gives only the
        // planet's x and z, with no distance or bearing.
        assertEquals(1, host.server.getCommands().performPrefixedCommand(console, "/dmzplus space locate dragonminez:namek"));
        List<CommandSourceStack.Feedback> said = console.feedback();
        assertTrue(said.get(said.size() - 1).success());
        assertEquals("[DMZ-Plus-SPACE] dragonminez:namek is at 0, -4800.", said.get(said.size() - 1).message().getString());

        // Switched off in the server config: one refusal, nothing located.
        SpaceConfig.LOCATE_COMMAND.set(false);
        SpaceConfig.LOCATE_COMMAND.save();
        ConfigTracker.INSTANCE.reload(ConfigTracker.INSTANCE.byFileName("dmzplus-space-server.toml"));
        host.teleport("dmzplus:universe_7_deep_space", 3520, 384, 0);
        assertEquals(0, host.command("/dmzplus space locate minecraft:overworld"));
        assertTrue(last().contains("The locate command is disabled."), last());
        // The same three steps switch the command back on, so the other tests of this class, which
        // may run in any order, find it enabled.
        SpaceConfig.LOCATE_COMMAND.set(true);
        SpaceConfig.LOCATE_COMMAND.save();
        ConfigTracker.INSTANCE.reload(ConfigTracker.INSTANCE.byFileName("dmzplus-space-server.toml"));
    }

    @Test
    void outcomeRule() {
        // Placed in another deep space is told apart from unknown; the map is only consulted for a miss.
        assertEquals(LocateCommand.Outcome.ELSEWHERE, LocateCommand.outcomeFor(Layer.DEEP_SPACE, false, () -> true));
        assertEquals(LocateCommand.Outcome.UNKNOWN, LocateCommand.outcomeFor(Layer.DEEP_SPACE, false, () -> false));
        // A placed planet gives OK without calling the supplier; the throwing supplier proves it
        // is never called.
        assertEquals(LocateCommand.Outcome.OK, LocateCommand.outcomeFor(Layer.DEEP_SPACE, true, () -> { throw new AssertionError(); }));
        // Outside deep space the result is NOT_IN_DEEP_SPACE even when the planet is placed.
        assertEquals(LocateCommand.Outcome.NOT_IN_DEEP_SPACE, LocateCommand.outcomeFor(Layer.ORBIT, true, () -> true));
    }
}
