package com.taltetia.dmzplus.space.planet;

import com.dragonminez.common.init.entities.dragon.DragonWishEntity;
import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.core.DMZPlusChat;
import com.taltetia.dmzplus.feature.dballs.DballCooldown;
import com.taltetia.dmzplus.feature.dballs.DballCooldownStore;
import com.taltetia.dmzplus.feature.dballs.DballHooks;
import com.taltetia.dmzplus.feature.dballs.DballRadar;
import com.taltetia.dmzplus.feature.dballs.DballSync;
import com.taltetia.dmzplus.space.SpaceModule;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.net.SpaceNetwork;

import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Speaking the god phrase in chat to summon Super Shenron.
 *
 * <p>The summon goes through only when, in this order:
 *
 * <ol>
 *   <li>the speaker is in deep space ({@link SuperDballTow#isHome});
 *   <li>the speaker is within {@link #SPEAKING_RANGE} of at least one ball;
 *   <li>the super set is not on its cooldown;
 *   <li>a phrase has been rolled and the message matches it ({@link GodLanguage#matches});
 *   <li>all seven balls are gathered ({@link SuperDballTowMath#gathered}).
 * </ol>
 *
 * <p>A successful summon spawns Super Shenron, scatters the balls again, starts the cooldown and
 * rolls a new phrase.
 */
public final class SuperDballSummon {

    /** How close, horizontally, to a ball the speaker must be, in blocks. */
    private static final double SPEAKING_RANGE = 4000.0;

    /** The DragonMineZ entity spawned as Super Shenron. */
    private static final ResourceLocation SUPER_SHENRON =
            new ResourceLocation("dragonminez", "super_shenron");

    /**
     * Checks a chat message against the god phrase and summons when everything is in place.
     *
     * <p>Messages that fail the location, cooldown or phrase checks are ignored silently; only a
     * correct phrase with the balls not gathered gets a reply.
     */
    @SubscribeEvent
    public void onChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        if (player == null) return;
        MinecraftServer server = player.m_20194_();
        if (server == null) return;

        // Checks run cheapest first; the phrase comparison and the gathered test come only after
        // location and cooldown.
        if (!SuperDballTow.isHome(player.m_9236_().m_46472_())) return;
        Map<ResourceLocation, SpaceMap.Pos> balls = SpaceMap.superDragonBalls();
        // An empty ball map never passes, so nothing can be summoned before balls are placed.
        if (!within(player, balls, SPEAKING_RANGE)) return;

        // Cooldown is checked before the phrase, so a dormant set never shows whether the words
        // were right.
        if (dormant(server)) return;

        SuperDballStore store = SuperDballStore.get(server);
        String plain = store.phrase();
        if (plain.isEmpty()) return; // no phrase rolled yet
        if (!GodLanguage.matches(plain, event.getRawText())) return;

        // Positions come from SpaceMap, the same published view the tow updates.
        if (!SuperDballTowMath.gathered(balls, SuperDballPlacement.BALL_COUNT, SpaceConfig.superDballGatherRadius())) {
            reply(player, "The words are right, but the Super Dragon Balls are not gathered.");
            return;
        }

        summon(server, player, balls);
    }

    /** The dragon definition id given to the spawned entity. */
    private static final String DRAGON_DEFINITION_ID = "super_shenron";

    /** How far in front of the speaker Shenron lands. */
    private static final double SUMMON_DISTANCE = 35.0;

    /** The Dragon Ball set id the cooldown is kept under. */
    private static final String SET_ID = "super";

    /**
     * Spawns Super Shenron, announces it to everyone, then scatters the balls and starts the cooldown.
     */
    private static void summon(MinecraftServer server, ServerPlayer speaker,
                               Map<ResourceLocation, SpaceMap.Pos> balls) {
        // Logged for every attempt that reaches here, before the spawn can fail.
        SpaceModule.LOGGER.info("Super Dragon Balls summoned by {} at ({}, {})",
                speaker.m_36316_().getName(),
                Math.round(speaker.m_20185_()), Math.round(speaker.m_20189_()));

        // Nothing is announced or spent unless the dragon actually spawned.
        if (!spawn(server, speaker, balls)) return;

        // Reached only after a successful spawn; a failed spawn leaves the balls, phrase and
        // cooldown untouched.
        server.m_6846_().m_240416_(
                DMZPlusChat.tagged("SPACE",
                        Component.m_237113_(speaker.m_36316_().getName()
                                + " has spoken the words. The sky answers.")
                        .m_130940_(ChatFormatting.GOLD)),
                false);

        scatterAndSleep(server);
    }

    /**
     * Places Shenron in front of the speaker.
     *
     * @return {@code false} when the dragon could not be spawned
     */
    private static boolean spawn(MinecraftServer server, ServerPlayer speaker,
                                 Map<ResourceLocation, SpaceMap.Pos> balls) {
        // An unregistered id gives null here and ends the summon with nothing spent.
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(SUPER_SHENRON);
        if (type == null) {
            SpaceModule.LOGGER.error("Super Shenron was summoned but entity {} is not registered. "
                            + "DragonMineZ reads its pack folders during its own mod construction, so "
                            + "the launch that installed him may not have seen it. Restart once.",
                    SUPER_SHENRON);
            reply(speaker, "The words are right and the sky stirs, but nothing comes. Super Shenron "
                    + "is not registered on this launch -- restart the game once. The Super Dragon "
                    + "Balls have NOT been spent; try again after restarting.");
            return false;
        }

        // SUMMON_DISTANCE blocks out along the speaker's yaw, at the speaker's height. Yaw 0 faces
        // +Z, so the facing direction is (-sin, cos).
        double facing = Math.toRadians(speaker.m_146908_());
        double x = speaker.m_20185_() - Math.sin(facing) * SUMMON_DISTANCE;
        double z = speaker.m_20189_() + Math.cos(facing) * SUMMON_DISTANCE;

        // A null or non-wishing entity falls through to the error below and is never added to the
        // level.
        Entity dragon = type.m_20615_(speaker.m_284548_());
        if (dragon instanceof DragonWishEntity wishing) {
            // Set up before it is added to the level; it is turned to face the speaker.
            wishing.setDragonDefinitionId(DRAGON_DEFINITION_ID);
            wishing.setOwnerName(speaker.m_36316_().getName());
            wishing.setInvokingTime(speaker.m_284548_().m_46467_());
            wishing.m_7678_(x, speaker.m_20186_(), z, speaker.m_146908_() + 180.0F, 0.0F);
            speaker.m_284548_().m_7967_(wishing);
            return true;
        }

        SpaceModule.LOGGER.error("Entity {} exists but is not a DragonWishEntity ({}).",
                SUPER_SHENRON, dragon == null ? "would not construct" : dragon.getClass());
        reply(speaker, "The words are right, but Super Shenron would not take form. The Super Dragon "
                + "Balls have NOT been spent. Please report this.");
        return false;
    }

    /**
     * Scatters the seven again and puts the set on its cooldown.
     *
     * <p>Also drops every tow, rolls a new phrase and syncs clients.
     */
    public static void scatterAndSleep(MinecraftServer server) {
        SuperDballStore store = SuperDballStore.get(server);
        // move marks a ball changed only when its new position differs.
        SuperDballs.place(server.m_129783_().m_7328_(),
                        SpaceConfig.scatterRadius(), SpaceConfig.distanceScale())
                .forEach(store::move);
        // Publishes the new positions to SpaceMap, which aiming, grabbing and the summon checks
        // read.
        SpaceMap.setSuperDragonBalls(store.all());

        // Only stored when the configured cooldown actually leaves the set dormant.
        ServerLevel overworld = server.m_129783_();
        // With Dragon Balls disabled, no cooldown is stored for the super set.
        if (DMZPlusConfig.dballsEnabled()) {
            long readyAt = DballCooldown.readyAtFrom(
                    overworld.m_46467_(), DMZPlusConfig.dballsCooldownTicksFor(SET_ID));
            if (DballCooldown.isDormant(overworld.m_46467_(), readyAt)) {
                DballCooldownStore.get(overworld).setReadyAt(SET_ID, readyAt);
            }
        }

        // The balls have moved, so any tow in progress is dropped.
        SuperDballTow.clear();

        // With an empty pool the previous phrase is kept, since reroll only logs.
        reroll(server);

        // Clients are synced last, after positions, cooldown, tows and phrase have all been
        // updated.
        SpaceNetwork.sendToAll(server);
        DballSync.broadcast(server);
        DballRadar.refresh(server);

    }

    /** Whether the super set is still on its cooldown. */
    public static boolean dormant(MinecraftServer server) {
        return DballHooks.isDormant(server.m_129783_(), SET_ID);
    }

    // -- phrase roulette ------------------------------------------------------------------------------//

    /**
     * Draws a new phrase from the configured pool.
     *
     * <p>An empty pool is only logged: nothing can be summoned until it is filled.
     */
    public static void reroll(MinecraftServer server) {
        List<? extends String> pool = SpaceConfig.superDballPhrases();
        if (pool.isEmpty()) {
            SpaceModule.LOGGER.warn("superDragonBalls.phrases is empty, so nothing can ever be summoned. "
                    + "Add at least one sentence.");
            return;
        }

        // The pool is non-empty here, so its size is a bound of at least 1.
        String chosen = pool.get(server.m_129783_().m_213780_().m_188503_(pool.size()));
        SuperDballStore.get(server).setPhrase(chosen);
    }

    /** The current phrase, rolled first if none has been yet. */
    public static String phraseFor(MinecraftServer server) {
        SuperDballStore store = SuperDballStore.get(server);
        // With an empty pool nothing is rolled, and this still returns empty.
        if (store.phrase().isEmpty()) reroll(server);
        return store.phrase();
    }

    /** Whether any ball is within {@code range} blocks of the player, horizontally. */
    private static boolean within(ServerPlayer player, Map<ResourceLocation, SpaceMap.Pos> balls,
                                  double range) {
        for (SpaceMap.Pos ball : balls.values()) {
            // Inclusive and horizontal: a ball exactly 4000 blocks away on X and Z counts,
            // whatever the height difference.
            if (Math.hypot(ball.x() - player.m_20185_(), ball.z() - player.m_20189_()) <= range) {
                return true;
            }
        }
        return false;
    }

    private static void reply(ServerPlayer player, String message) {
        // Sent only to this player, not broadcast.
        player.m_213846_(DMZPlusChat.tagged("SPACE", Component.m_237113_(message)));
    }
}
