package com.taltetia.dmzplus.feature.rage;

import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.config.RaceCharacterConfig;
import com.dragonminez.common.init.MainSounds;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.ResourceSyncS2C;
import com.dragonminez.common.network.S2C.StatsSyncS2C;
import com.dragonminez.common.quest.PartyManager;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.core.DMZPlusChat;
import com.taltetia.dmzplus.feature.party.Companions;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Rage bookkeeping.
 *
 * <p>When a party member dies, nearby eligible companions get their powerRelease boosted to a
 * Rage ceiling. A {@link TickEvent.PlayerTickEvent} {@code END} handler drives the forced-charge
 * phase and then decays powerRelease back to the pre-rage floor. After login, powerRelease is
 * clamped to the player's cap for a short window.
 *
 * <p>In-flight Rage is tracked in memory only.
 */
public final class RageEvents {

    /**
     * Prefix passed to DMZPlusChat.tagged for every chat message this class sends.
     */
    private static final String TAG = "RAGE";

    /**
     * Players with a Rage in progress, keyed by UUID, at most one entry each. Entries leave on
     * expiry, on an outside powerRelease change, on death and on logout.
     */
    private static final Map<UUID, RageState> ACTIVE = new ConcurrentHashMap<>();

    /** Players whose powerRelease is clamped to their cap until the stored game time. */
    private static final Map<UUID, Long> CLAMP_UNTIL = new ConcurrentHashMap<>();
    /** ~10s at 20 tps; the login-clamp window. */
    private static final int CLAMP_WINDOW_TICKS = 200;

    /** The form skill that holds the Super Saiyan forms. */
    private static final String SUPERFORMS_SKILL = "superforms";

    /** Fixed id for the forced-charge movement lock, so it is replaced rather than stacked. */
    private static final UUID MOVEMENT_LOCK = UUID.fromString("7c1a0e2b-4d3f-4a58-9f6c-2b8e5a1d0f43");

    /* ------------------------------------------------------------------ grant */

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onLivingDeath(LivingDeathEvent event) {
        // Only player deaths are handled; other entities dying grant nothing.
        if (!(event.getEntity() instanceof ServerPlayer victim)) return;

        // Clear the victim's in-flight Rage before checking whether this death grants a new one.
        endRage(victim, true);

        // This check comes after endRage, so turning Rage off still clears a dying victim's own
        // boost.
        if (!DMZPlusConfig.RAGE_ENABLED.get()) return;

        Entity source = event.getSource().m_7639_();
        // With no source or a non-player source, killerInParty stays false. A kill by a party mate
        // is refused inside deathGrantsRage.
        boolean killerInParty = source instanceof Player killer && PartyManager.areInSameParty(killer, victim);

        // The first argument is fixed true because the enabled check has already returned above.
        if (!RageTrigger.deathGrantsRage(
            true,
            PartyManager.getPartyId(victim) != null,
            source != null,
            killerInParty,
            DMZPlusConfig.RAGE_REQUIRE_HOSTILE_KILLER.get())) {
            return;
        }

        RageMath.Tuning tuning = DMZPlusConfig.rageTuning();
        // One start time is shared by every griever of this death; elapsed ticks and the cooldown
        // both count from it.
        long now = victim.m_9236_().m_46467_();

        for (ServerPlayer griever : Companions.rageGrievers(victim, DMZPlusConfig.RAGE_RADIUS.get())) {
            // A griever without stats is skipped rather than ending the loop.
            StatsData grieverStats = StatsProvider.get(StatsCapability.INSTANCE, griever).orElse(null);
            if (grieverStats == null || !RageTrigger.grieverEligible(
                true,
                griever.m_9236_() == victim.m_9236_(),
                griever.m_6084_(),
                grieverStats.getStatus().isHasCreatedCharacter(),
                RageCooldown.ready(griever, now))) {
                continue;
            }
            // A second death inside an already-active rage must not re-baseline to its own inflated ceiling.
            if (ACTIVE.containsKey(griever.m_20148_())) continue;

            begin(griever, grieverStats, tuning, now);
        }
    }

    /**
     * Boost one griever to the Rage ceiling and remember the pre-rage floor to decay back to.
     * Example: potentialunlock level 2 and multiplier 1.5 give cap 60 and ceiling 90; with release
     * at 50 the floor is 50.
     */
    private static void begin(ServerPlayer griever, StatsData data, RageMath.Tuning tuning, long now) {
        // Without the skill the level counts as 0, so the personal cap is 50.
        int level = data.getSkills().hasSkill("potentialunlock") ? data.getSkills().getSkillLevel("potentialunlock") : 0;
        int ceiling = RageMath.rageCeiling(RageMath.personalCap(level), tuning.multiplier());
        // The floor is the live release, which may sit below the personal cap.
        int floor = data.getResources().getPowerRelease();
        if (ceiling <= floor) return; // no headroom to boost toward

        // Snapshot the Super Saiyan progress metric now, not after release has already risen.
        double sampled = DMZPlusConfig.rageUnlockTuning().metric().sample(
            data.getBattlePowerExact(),
            data.getLevel(),
            data.getStats().getTotalStats());

        // RageState starts lastWritten at the ceiling, so this write is not later mistaken for an
        // outside change.
        data.getResources().setPowerRelease(ceiling);
        RageState state = new RageState(ceiling, floor, now, sampled);
        ACTIVE.put(griever.m_20148_(), state);
        // The cooldown is stamped at trigger time and runs cooldownTicks from the shared start.
        RageCooldown.stamp(griever, now + tuning.cooldownTicks());
        // This runs after the state is in ACTIVE; with no forced phase it may resolve the unlock
        // immediately.
        beginForcedCharge(griever, data, state);

        // Sync only after the write so clients see the ceiling.
        NetworkHandler.sendToTrackingEntityAndSelf(new ResourceSyncS2C(griever), griever);
        griever.m_240418_(DMZPlusChat.tagged(TAG, Component.m_237115_("message.dmzplus.rage.triggered")), true);
    }

    /** Start the forced-charge phase: claim the aura borrow and the movement lock, if enabled. */
    private static void beginForcedCharge(ServerPlayer griever, StatsData data, RageState state) {
        RageChargeMath.Tuning charge = DMZPlusConfig.rageChargeTuning();
        if (!charge.active()) {
            // No forced phase: mark resolved so decay drains from turn one, and run the unlock
            // check right now.
            state.markChargeResolved();
            resolveUnlock(griever, data, state);
            return;
        }

        if (charge.showAura()) {
            // Remember the prior value so endForcedCharge puts it back.
            state.setAuraWasOn(data.getStatus().isPermanentAura());
            state.setAuraBorrowed(true);
            data.getStatus().setPermanentAura(true);
        }

        if (charge.lockMovement()) {
            // lockMovement removes any earlier modifier first, so the lock never stacks.
            lockMovement(griever, true);
            state.setMovementLocked(true);
        }
    }

    /**
     * Accumulate the per-tick Ki gain of the forced charge and credit it once it can be written.
     */
    private static void tickForcedCharge(ServerPlayer griever, StatsData data, RageState state,
                                         RageChargeMath.Tuning charge) {
        if (!charge.gainKi()) return;
        double perTick = RageChargeMath.kiPerTick(data.getEnergyRegenPerSecond(true));
        // A non-positive rate accumulates nothing.
        if (perTick <= 0.0) return;

        state.addPendingKi((float) perTick);
        float current = data.getResources().getCurrentEnergy();
        // Ki that cannot be written yet stays summed across ticks and is credited in one write.
        if (RageChargeMath.kiWritable(current, state.pendingKi())) {
            data.getResources().setCurrentEnergy(current + state.pendingKi());
            state.clearPendingKi();
        }
        // else keep the Ki pending until it can be written.
    }

    /**
     * Flush the pending Ki, undo the forced-charge movement lock and restore the borrowed aura.
     * Idempotent; safe on every exit path.
     */
    private static void endForcedCharge(ServerPlayer griever, StatsData data, RageState state) {
        // Pending Ki that still cannot be written on exit is discarded, not carried over.
        if (state.pendingKi() > 0.0f) {
            float current = data.getResources().getCurrentEnergy();
            if (RageChargeMath.kiWritable(current, state.pendingKi())) {
                data.getResources().setCurrentEnergy(current + state.pendingKi());
            }
            state.clearPendingKi();
        }
        // The flags turn each undo into a no-op after its first run, which is what makes repeated
        // calls harmless.
        if (state.movementLocked()) {
            lockMovement(griever, false);
            state.setMovementLocked(false);
        }
        if (state.auraBorrowed()) {
            data.getStatus().setPermanentAura(state.auraWasOn());
            state.setAuraBorrowed(false);
        }
    }

    /** Add or remove the -100% movement speed modifier of the forced charge. */
    private static void lockMovement(ServerPlayer player, boolean on) {
        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
        if (speed == null) return;
        // Removing by the fixed UUID first makes adding repeatable and removing harmless when
        // absent.
        speed.m_22120_(MOVEMENT_LOCK);
        if (on) {
            // MULTIPLY_TOTAL with -1.0 scales final movement speed to zero.
            speed.m_22118_(new AttributeModifier(MOVEMENT_LOCK, "dmzplus rage forced charge",
                -1.0D, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }

    /**
     * At charge-end: if the sampled Super Saiyan progress metric met its threshold, grant the
     * first {@code superforms} skill level, restore part of Ki and health, and, when no form is
     * active yet, transform into Super Saiyan on the spot. Already unlocked, disabled or not yet
     * eligible -> silent.
     */
    private static void resolveUnlock(ServerPlayer griever, StatsData data, RageState state) {
        RageChargeMath.UnlockTuning unlock = DMZPlusConfig.rageUnlockTuning();
        if (!unlock.enabled()) return;
        // Compares the metric sampled at trigger time, not the live stats, so the boosted release
        // cannot tip the result.
        if (!RageUnlockMetric.clears(state.sampledMetric(), unlock.threshold())) return;

        String race = data.getCharacter().getRaceName();
        // A race with no ssgrades group can't go Super Saiyan; leave it be.
        if (ConfigManager.getFormGroup(race, "ssgrades") == null) return;
        // Already unlocked: no skill change, no restore, no message.
        if (data.getSkills().isUnlockedAtLevel(SUPERFORMS_SKILL, 1)) return;

        // Read before the form is changed; it decides whether to transform and which message is
        // sent.
        boolean alreadyTransformed = data.getCharacter().hasActiveForm() || data.getCharacter().hasActiveStackForm();
        data.updateTransformationSkillLimits(race);

        // Checked after updateTransformationSkillLimits, so limits are refreshed even when this
        // returns.
        if (data.getStatus().isAndroidUpgraded()
            && ConfigManager.getSkillsConfig().getAndroidBlacklistedForms().contains(SUPERFORMS_SKILL)) {
            return; // blacklisted for upgraded androids
        }

        RaceCharacterConfig charConfig = ConfigManager.getRaceCharacter(race);
        // Only a missing skill is registered, with as many levels as there are TP cost entries. No
        // cost entries means no unlock.
        if (charConfig != null && !data.getSkills().hasSkill(SUPERFORMS_SKILL)) {
            Integer[] costs = charConfig.getFormSkillTpCosts(SUPERFORMS_SKILL);
            if (costs == null || costs.length < 1) return;
            data.getSkills().registerDefaultSkill(SUPERFORMS_SKILL, costs.length);
        }
        int current = data.getSkills().hasSkill(SUPERFORMS_SKILL) ? data.getSkills().getSkillLevel(SUPERFORMS_SKILL) : 0;
        // Math.max keeps any higher level already held.
        data.getSkills().setSkillLevel(SUPERFORMS_SKILL, Math.max(current, 1));
        // Stop if setting the level still leaves level 1 locked; nothing is restored then.
        if (!data.getSkills().isUnlockedAtLevel(SUPERFORMS_SKILL, 1)) return;

        // Restore part of Ki and health in both branches.
        float maxEnergy = data.getMaxEnergy();
        float restored = RageChargeMath.restoredEnergy(data.getResources().getCurrentEnergy(),
            maxEnergy, unlock.restoreKiFraction());
        if (restored > RageChargeMath.KI_WHOLE) data.getResources().setCurrentEnergy(restored);
        griever.m_21153_(RageChargeMath.restoredHealth(griever.m_21223_(),
            griever.m_21233_(), unlock.restoreHealthFraction()));

        if (!alreadyTransformed) {
            // Activate Super Saiyan: snapshot, record the previous form, set the form, restore gains,
            // then play the transformation sound.
            float[] snapshot = data.snapshotMultiplierResources();
            data.getCharacter().recordPreviousForm();
            data.getCharacter().setActiveForm("ssgrades", "supersaiyan");
            data.getCharacter().setSelectedFormGroup("ssgrades");
            data.restoreMultiplierGains(griever, snapshot);

            griever.m_6210_(); // refresh dimensions for the new form
            griever.m_9236_().m_6263_(null, griever.m_20185_(), griever.m_20186_(), griever.m_20189_(),
                MainSounds.TRANSFORM_ON.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        }

        // Push the new skill level and resources to the client.
        NetworkHandler.sendToTrackingEntityAndSelf(new StatsSyncS2C(griever), griever);

        griever.m_240418_(DMZPlusChat.tagged(TAG, Component.m_237115_(
            alreadyTransformed ? "message.dmzplus.rage.ssj_learned" : "message.dmzplus.rage.ssj_unlocked")), false);
    }

    /* ------------------------------------------------------------------ decay */

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs only in the END phase, so once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        RageState state = ACTIVE.get(player.m_20148_());
        Long clampUntil = CLAMP_UNTIL.get(player.m_20148_());
        // Fast path: most players have neither a Rage nor a clamp window.
        if (state == null && clampUntil == null) return;

        StatsData data = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);
        if (data == null) {
            // Without stats there is nothing to restore, but clear the movement lock so the player
            // is never left slowed.
            lockMovement(player, false);
            if (state != null) state.setMovementLocked(false);
            return;
        }

        if (clampUntil != null) {
            // The window is closed by game time, not by counting ticks.
            if (player.m_9236_().m_46467_() >= clampUntil) {
                CLAMP_UNTIL.remove(player.m_20148_());
            } else if (state == null) {
                // Outside a Rage, keep powerRelease at or below the cap during the login window.
                clampToCap(player, data);
            }
        }

        if (state == null) return;

        // Something else changed powerRelease: abandon the decay and clamp to the cap.
        if (data.getResources().getPowerRelease() != state.lastWritten()) {
            endForcedCharge(player, data, state);
            ACTIVE.remove(player.m_20148_());
            clampToCap(player, data);
            return;
        }

        RageMath.Tuning tuning = DMZPlusConfig.rageTuning();
        // Ticks since the trigger, measured in game time.
        long elapsed = state.elapsed(player.m_9236_().m_46467_());

        // Drive the forced-charge phase; at charge-end settle the unlock once.
        RageChargeMath.Tuning charge = DMZPlusConfig.rageChargeTuning();
        if (!state.chargeResolved()) {
            // The charge is settled before the expiry check, so a charge and expiry landing on the
            // same tick resolve the unlock once.
            if (RageChargeMath.chargeComplete(elapsed, charge.chargeTicks())) {
                state.markChargeResolved();
                endForcedCharge(player, data, state);
                resolveUnlock(player, data, state);
            } else {
                tickForcedCharge(player, data, state, charge);
            }
        }

        if (RageMath.expired(elapsed, tuning.holdTicks(), tuning.decayTicks())) {
            // Expiry reached before the charge resolved: still settle the unlock so it is not lost.
            if (!state.chargeResolved()) {
                state.markChargeResolved();
                endForcedCharge(player, data, state);
                resolveUnlock(player, data, state);
            }
            endForcedCharge(player, data, state); // idempotent safety net
            // Rolls back to the exact pre-rage floor, with no interpolation.
            data.getResources().setPowerRelease(state.floor());
            ACTIVE.remove(player.m_20148_());
            NetworkHandler.sendToTrackingEntityAndSelf(new ResourceSyncS2C(player), player);
            return;
        }

        // Only write when the value has changed.
        int value = RageMath.releaseAt(elapsed, state.ceiling(), state.floor(),
            tuning.holdTicks(), tuning.decayTicks());
        // Example: ceiling 90, floor 50, hold 100, decay 200; at elapsed 200 this writes 70.
        // lastWritten tracks each write so outside changes can be told apart.
        if (value != state.lastWritten()) {
            data.getResources().setPowerRelease(value);
            state.setLastWritten(value);
        }
    }

    /* ------------------------------------------------------------------ cleanup */

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // State is in memory only, so the floor is restored and the lock removed before the player
        // leaves.
        endRage(player, true);
        CLAMP_UNTIL.remove(player.m_20148_());
    }

    /** Clamp powerRelease to the cap at login and keep clamping it for a short window afterward. */
    @SubscribeEvent
    public void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        StatsProvider.get(StatsCapability.INSTANCE, player).ifPresent(stats -> clampToCap(player, stats));
        // The window starts at login game time; onPlayerTick keeps clamping until it passes.
        CLAMP_UNTIL.put(player.m_20148_(), player.m_9236_().m_46467_() + CLAMP_WINDOW_TICKS);
    }

    /**
     * Lower powerRelease to the player's personal cap, further limited by a positive release limit.
     * Only writes and resyncs when powerRelease is above that cap.
     */
    private static void clampToCap(ServerPlayer player, StatsData data) {
        // Without a created character there is nothing to clamp.
        if (!data.getStatus().isHasCreatedCharacter()) return;

        int level = data.getSkills().hasSkill("potentialunlock") ? data.getSkills().getSkillLevel("potentialunlock") : 0;
        int cap = RageMath.personalCap(level);
        int limit = data.getResources().getReleaseLimit();
        // A limit of zero or less means no extra limit. Example: level 4 gives cap 70; a release
        // limit of 60 lowers it to 60.
        if (limit > 0) cap = Math.min(cap, limit);

        if (data.getResources().getPowerRelease() <= cap) return;
        data.getResources().setPowerRelease(cap);
        NetworkHandler.sendToTrackingEntityAndSelf(new ResourceSyncS2C(player), player);
    }

    @SubscribeEvent
    public void onClone(PlayerEvent.Clone event) {
        // Carry the Rage cooldown across the clone.
        RageCooldown.copy(event.getOriginal().getPersistentData(), event.getEntity().getPersistentData());
    }

    // Always drop the movement lock; only restore the floor when the live value is the one we wrote.
    private static void endRage(ServerPlayer player, boolean restore) {
        // Removed first, so onPlayerTick no longer sees this Rage.
        RageState state = ACTIVE.remove(player.m_20148_());
        // The lock is removed even with no state, covering a modifier left behind.
        lockMovement(player, false);
        if (state == null) return;
        state.setMovementLocked(false);
        StatsProvider.get(StatsCapability.INSTANCE, player).ifPresent(stats -> {
            // Undo the forced-charge lock/aura/Ki regardless of restore, then settle the release.
            endForcedCharge(player, stats, state);
            // The floor is restored only if nothing changed the release since the last write;
            // otherwise the newer value is kept.
            if (restore && stats.getResources().getPowerRelease() == state.lastWritten()) {
                stats.getResources().setPowerRelease(state.floor());
            }
        });
    }
}
