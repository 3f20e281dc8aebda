package com.taltetia.dmzplus.feature.voice.server;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.taltetia.dmzplus.feature.voice.VoiceCompat;
import com.taltetia.dmzplus.feature.voice.config.Enforcement;
import com.taltetia.dmzplus.feature.voice.config.VoiceServerConfig;
import com.taltetia.dmzplus.feature.voice.intent.ChargeRates;
import com.taltetia.dmzplus.feature.voice.intent.DrainDecision;
import com.taltetia.dmzplus.feature.voice.intent.IntentConfig;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The server-side voice-to-ki tick. Each player tick it applies the last known {@link ServerVoiceStates} state:
 * draining the action charge and raising the power release while charging ki. The whole tick no-ops when the
 * voicechat integration is absent or the feature is off.
 */
@Mod.EventBusSubscriber(modid = "dmzplus", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VoiceServerTicker {

    /** Base power-release cap before the potential-unlock bonus. */
    private static final int BASE_MAX_RELEASE = 50;

    private VoiceServerTicker() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Checked before the phase test, so with the feature off nothing below runs, not even the
        // state lookup.
        if (!VoiceCompat.installed() || !VoiceServerConfig.enabled()) {
            return;
        }
        // END phase only, so each player's state is applied once per tick, and only for
        // server-side players.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        long gameTime = player.m_284548_().m_46467_();
        ServerVoiceStates.State state = ServerVoiceStates.get(player.m_20148_(), gameTime);
        if (state == null) {
            // No fresh state: nothing drains and the power release is left alone.
            return;
        }
        // A player without stats gets neither drain nor charge.
        StatsProvider.get(StatsCapability.INSTANCE, player).ifPresent(stats -> {
            applyDrain(stats, state, gameTime);
            applyChargeDial(stats, state, gameTime);
        });
    }

    /** Drains the action charge once per second while {@link DrainDecision} says so. */
    private static void applyDrain(StatsData stats, ServerVoiceStates.State state, long gameTime) {
        // The drain decision comes before the 20-tick cadence, so a state that stops qualifying
        // stops draining at the next whole second.
        if (!DrainDecision.shouldDrain(state.transform(), VoiceServerConfig.enforcement() == Enforcement.STRICT, state.keyHeld(), stats.getStatus().isActionCharging())) {
            return;
        }
        // Once every 20 ticks.
        if (gameTime % 20L != 0L) {
            return;
        }
        int charge = stats.getResources().getActionCharge();
        if (charge <= 0) {
            return;
        }
        IntentConfig config = VoiceServerConfig.toIntentConfig();
        // A rate of zero or less means the config gives no drain, and the charge is left alone.
        int drain = ChargeRates.drainPerCall(config.transformHoldSeconds(), config.drainMultiplier());
        if (drain <= 0) {
            return;
        }
        // Floored at zero, e.g. charge 3 with a drain of 5 becomes 0, never negative.
        stats.getResources().setActionCharge(Math.max(0, charge - drain));
    }

    /**
     * Raises the power release by one step while charging ki, at a rate that scales with the configured
     * {@code chargeRateAtMax} above 1 and the reported voice intensity, capped at the player's release maximum.
     */
    private static void applyChargeDial(StatsData stats, ServerVoiceStates.State state, long gameTime) {
        double rateAtMax = VoiceServerConfig.toIntentConfig().chargeRateAtMax();
        // Intensity is already 0..1 from the packet handler; zero intensity or a rate of 1 or less
        // gives no bonus.
        if (rateAtMax <= 1.0 || state.chargeIntensity() <= 0.0f) {
            return;
        }
        if (!stats.getStatus().isChargingKi()) {
            return;
        }
        // Fractional bonus per tick -> whole-tick interval between single steps.
        double rate = (rateAtMax - 1.0) * state.chargeIntensity();
        // Example: chargeRateAtMax 1.5 at intensity 0.5 gives rate 0.25, so one step every 4
        // ticks. Any rate of 1 or more steps every tick. The 1e-6 floor caps the interval at
        // 1,000,000 ticks.
        long interval = Math.max(1L, (long) Math.ceil(1.0 / Math.max(rate, 1.0e-6)));
        if (gameTime % interval != 0L) {
            return;
        }
        // Example: potentialunlock level 2 gives a cap of 50 + 2 * 5 = 60.
        int defaultRelease = BASE_MAX_RELEASE + stats.getSkills().getSkillLevel("potentialunlock") * 5;
        int maxRelease = stats.getResources().getReleaseLimit();
        // A release limit of zero or less adds no further cap.
        if (maxRelease > 0) {
            defaultRelease = Math.min(defaultRelease, maxRelease);
        }
        int release = stats.getResources().getPowerRelease();
        // The release is only ever raised here; a value already above the cap is left as it is.
        if (release < defaultRelease) {
            stats.getResources().setPowerRelease(Math.min(defaultRelease, release + 1));
        }
    }

    /** Drops the player's voice state on logout. */
    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        ServerVoiceStates.clear(event.getEntity().m_20148_());
    }
}
