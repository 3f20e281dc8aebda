/*
 * Registers the Super Dragon Ball subcommands under the dmzplus space branch and turns each one
 * into calls on the tow, store, map and summon helpers, then sends a tagged chat reply. Grab and
 * release act on the player's own tow. Status and phrase only read state. Gather and scatter
 * rewrite ball positions in the store, copy the whole store into SpaceMap and broadcast it. Every
 * handler ends in say or fail, which return 1 or 0 as the Brigadier result.
 */
package com.taltetia.dmzplus.space.command;

import com.taltetia.dmzplus.core.DMZPlusChat;
import com.taltetia.dmzplus.feature.dballs.DballRadar;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.net.SpaceNetwork;
import com.taltetia.dmzplus.space.planet.SpaceMap;
import com.taltetia.dmzplus.space.planet.SuperDballStore;
import com.taltetia.dmzplus.space.planet.SuperDballSummon;
import com.taltetia.dmzplus.space.planet.SuperDballTow;
import com.taltetia.dmzplus.space.planet.SuperDballTowChat;
import com.taltetia.dmzplus.space.planet.SuperDballTowMath;
import com.taltetia.dmzplus.space.planet.SuperDballs;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * The Super Dragon Ball verbs:
 *
 * <pre>
 * /dmzplus space dball grab &lt;1-7&gt;   latch a ball for towing
 * /dmzplus space dball release     drop whatever is being towed
 * /dmzplus space dball status      the seven, where each sits, what is towed
 * /dmzplus space dball phrase      the summoning words
 * /dmzplus space dball gather      pull all seven into a ring around you
 * /dmzplus space dball scatter     put them back and roll a new phrase
 * </pre>
 *
 * Grab and release are open to players; the rest is operator tooling.
 */
public final class SuperDballCommand {

    /**
     * Prefix that DMZPlusChat.tagged puts on every reply from this class.
     */
    private static final String TAG = "SPACE";

    private static final int OP_LEVEL = 2;

    private SuperDballCommand() {}

    /**
     * Passed to requires() on the four operator verbs, so Brigadier hides and rejects those
     * branches for any source that fails the level check; grab and release have no such guard.
     */
    private static final Predicate<CommandSourceStack> OP = source -> source.m_6761_(OP_LEVEL);

    /**
     * Hangs the whole dball tree under the literals dmzplus and space.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("dmzplus")
                .then(Commands.m_82127_("space").then(tree())));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> tree() {
        return Commands.m_82127_("dball")
                .then(Commands.m_82127_("grab")
                        .then(Commands.m_82129_("number", IntegerArgumentType.integer(1, SuperDballs.COUNT))
                                .executes(SuperDballCommand::grab)))
                .then(Commands.m_82127_("release").executes(SuperDballCommand::release))
                .then(Commands.m_82127_("status").requires(OP).executes(SuperDballCommand::status))
                .then(Commands.m_82127_("phrase").requires(OP).executes(SuperDballCommand::phrase))
                .then(Commands.m_82127_("gather").requires(OP).executes(SuperDballCommand::gather))
                .then(Commands.m_82127_("scatter").requires(OP).executes(SuperDballCommand::scatter));
    }

    private static int grab(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        ResourceLocation ball = SuperDballs.id(IntegerArgumentType.getInteger(context, "number"));

        // An empty Optional means the grab has already taken effect, so only a present refusal
        // needs its own message.
        Optional<SuperDballTow.Refusal> refusal = SuperDballTow.grab(player, ball);
        if (refusal.isPresent()) return fail(context, SuperDballTowChat.refused(refusal.get()));

        return say(context, SuperDballTowChat.grabbed(ball));
    }

    private static int release(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        ResourceLocation held = SuperDballTow.towedBy(player);
        // Null means nothing is towed; the id is read before release so the reply can still name
        // the ball afterwards.
        if (held == null) return fail(context, "you are not towing anything");

        SuperDballTow.release(player);
        return say(context, SuperDballTowChat.released(held));
    }

    private static int status(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();

        Map<ResourceLocation, SpaceMap.Pos> balls = SpaceMap.superDragonBalls();
        StringBuilder out = new StringBuilder("Super Dragon Balls");

        ResourceLocation held = SuperDballTow.towedBy(player);
        out.append("\n towing: ").append(held == null ? "nothing" : SuperDballTowChat.name(held));

        out.append("\n your tow speed: ");
        // A speed of zero or below is shown as a fixed explanation instead of a number.
        double speed = SuperDballTow.speedFor(player);
        if (speed <= 0.0) {
            out.append("0 (Battle Power too low to move one)");
        } else {
            // Speed is per tick and there are 20 ticks a second, so 0.50 prints as "0.50
            // blocks/tick (10 blocks/second)".
            out.append(String.format("%.2f blocks/tick (%.0f blocks/second)", speed, speed * 20.0));
        }

        // Distance is horizontal, measured from the player.
        for (int number = 1; number <= SuperDballs.COUNT; number++) {
            ResourceLocation id = SuperDballs.id(number);
            SpaceMap.Pos at = balls.get(id);
            out.append("\n  ").append(number).append(": ");
            // A ball with no entry in the map is listed as not placed, and the loop goes on to the
            // next number.
            if (at == null) {
                out.append("not placed");
            } else {
                // Only x and z count, so a ball 3 blocks east and 4 blocks south of the player
                // shows as 5 blocks, whatever the height difference.
                long distance = Math.round(Math.hypot(
                        at.x() - player.m_20185_(), at.z() - player.m_20189_()));
                out.append(at.x()).append(", ").append(at.z())
                        .append("  (").append(distance).append(" blocks)");
                // A non-null tower means some player currently holds this ball on a tow.
                if (SuperDballTow.towerOf(id) != null) out.append("  [being towed]");
            }
        }

        int radius = SpaceConfig.superDballGatherRadius();
        // The gathered line uses the same check and radius that gather runs afterwards, so both
        // commands give the same verdict.
        boolean gathered = SuperDballTowMath.gathered(balls, SuperDballs.COUNT, radius);
        out.append("\n dormant: ")
           .append(SuperDballSummon.dormant(player.f_8924_) ? "YES, they are stone and read as ordinary planets" : "no");
        out.append("\n gathered: ").append(gathered
                ? "YES, all seven are within " + radius + " blocks"
                : "no (all seven must be within " + radius + " blocks of each other)");
        return say(context, out.toString());
    }

    private static int phrase(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();

        String plain = SuperDballSummon.phraseFor(player.f_8924_);
        // An empty phrase means none could be produced, so the command fails instead of printing
        // blank words.
        if (plain.isEmpty()) {
            return fail(context, "no phrase is set, and the pool in superDragonBalls.phrases is empty");
        }
        // The phrase goes out unreversed; the reversing is left to whoever speaks it.
        return say(context,
                "The words are:  " + plain
                        + "\n\nSpeak them in chat with every word spelled BACKWARDS, keeping the word order."
                        + " Case, spacing and punctuation do not matter."
                        + "\nAll seven must be gathered and you must be near them.");
    }

    /**
     * Bring the seven to you, in a ring around the player.
     *
     * The ring radius is a fraction of the gather radius so that every pair
     * stays inside the gather check.
     */
    private static int gather(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // The ring radius is 0.4 of the gather radius. With 7 evenly spaced balls, the widest pair
        // sits about 1.95 times the ring radius apart, roughly 0.78 of the gather radius, so the
        // gap left covers rounding.
        ServerPlayer player = context.getSource().m_81375_();

        SuperDballStore store = SuperDballStore.get(player.f_8924_);
        double ring = SpaceConfig.superDballGatherRadius() * 0.4;
        for (int ball = 1; ball <= SuperDballs.COUNT; ball++) {
            // Bearings are spaced 2π/7 apart, starting at bearing 0 for ball 1. With a gather
            // radius of 100, ring is 40: ball 1 lands at player x+40, same z, and ball 2 lands
            // near x+25, z+31.
            double bearing = 2.0 * Math.PI * (ball - 1) / SuperDballs.COUNT;
            // Every ball takes the player's rounded height, so the ring lies flat at the player's
            // level.
            store.move(SuperDballs.id(ball), new SpaceMap.Pos(
                    (int) Math.round(player.m_20185_() + ring * Math.cos(bearing)),
                    (int) Math.round(player.m_20186_()),
                    (int) Math.round(player.m_20189_() + ring * Math.sin(bearing))));
        }

        // The store holds the positions; SpaceMap only sees the new ring once this copy is made,
        // and the broadcast and radar refresh after it send that copy.
        SpaceMap.setSuperDragonBalls(store.all());
        SpaceNetwork.sendToAll(player.f_8924_);
        DballRadar.refresh(player.f_8924_);

        // The check reads SpaceMap rather than the computed ring, so it judges the positions that
        // were actually stored.
        boolean ok = SuperDballTowMath.gathered(
                SpaceMap.superDragonBalls(), SuperDballs.COUNT,
                SpaceConfig.superDballGatherRadius());
        return say(context, "pulled all 7"
                + " into a ring around you" + (ok
                ? ". They count as gathered; ask for the phrase and speak it."
                : ". WARNING: they still do not count as gathered, which means the"
                  + " ring maths and the check disagree -- report this."));
    }

    /** Undo {@link #gather}, and re-roll the phrase, so the path can be retried. */
    private static int scatter(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();

        // Put them back where they started, derived from the world seed.
        SuperDballStore store = SuperDballStore.get(player.f_8924_);
        // place returns a full set of start positions from the seed and the scatter and distance
        // settings; each entry then overwrites the ball's stored position.
        Map<ResourceLocation, SpaceMap.Pos> placed = SuperDballs.place(
                player.f_8924_.m_129783_().m_7328_(),
                SpaceConfig.scatterRadius(), SpaceConfig.distanceScale());
        placed.forEach(store::move);
        // As in gather, the map copy must happen before the broadcast, or clients would receive
        // the old positions.
        SpaceMap.setSuperDragonBalls(store.all());
        SpaceNetwork.sendToAll(player.f_8924_);

        // A new phrase, so a retry needs different words.
        SuperDballSummon.reroll(player.f_8924_);

        // Anyone still towing just watched their ball be relocated under them.
        SuperDballTow.clear();

        return say(context, "scattered all 7"
                + " back to their starting positions, released every tow and rolled a new"
                + " phrase.");
    }

    private static int say(CommandContext<CommandSourceStack> context, String message) {
        // The reply is passed as a supplier, so the tagged component is only built when the source
        // actually shows it.
        context.getSource().m_288197_(() -> DMZPlusChat.tagged(TAG, Component.m_237113_(message)), false);
        return 1;
    }

    /**
     * Sends the reply as an error to the source. Returning 0 gives Brigadier a failed result
     * without throwing.
     */
    private static int fail(CommandContext<CommandSourceStack> context, String message) {
        context.getSource().m_81352_(DMZPlusChat.tagged(TAG, Component.m_237113_(message)));
        return 0;
    }
}
