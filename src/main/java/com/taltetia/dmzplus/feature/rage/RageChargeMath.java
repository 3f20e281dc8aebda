package com.taltetia.dmzplus.feature.rage;

public final class RageChargeMath {

    
    public static final double FORM_STRIP_FRACTION = 0.05;

    
    public static final double UNLOCK_ENERGY_FLOOR_FRACTION = 0.10;

    
    public static final float KI_STEP = 0.25f;

    public static final float KI_WHOLE = 1.0f;

    private RageChargeMath() {}

    public record Tuning(
            int chargeTicks,
            boolean showAura, boolean gainKi, boolean lockMovement
    ) {

        public boolean active() {
            // Charging is active only with a positive length and at least one enabled effect.
            return chargeTicks > 0 && (showAura || gainKi || lockMovement);
        }
    }

    public record UnlockTuning(
            boolean enabled,
            RageUnlockMetric metric,
            double threshold,
            double restoreKiFraction,
            double restoreHealthFraction
    ) {}

    /** Adds a fraction of max energy, never ending below the unlock floor and never above max. */
    public static float restoredEnergy(final float currentEnergy, final float maxEnergy, final double fraction) {
        // A non-positive max leaves the value unchanged rather than producing a floor or cap of
        // zero.
        if (maxEnergy <= 0f) return currentEnergy;
        final float restored = currentEnergy + (float) (maxEnergy * Math.max(0.0, fraction));
        final float floor = (float) (maxEnergy * UNLOCK_ENERGY_FLOOR_FRACTION);
        // The floor applies even when the fraction is zero. With max 200, current 5 and fraction
        // 0, the result is 20. With current 150 and fraction 0.5, it is 250, capped to 200.
        return Math.min(maxEnergy, Math.max(restored, floor));
    }

    public static float restoredHealth(final float currentHealth, final float maxHealth, final double fraction) {
        if (maxHealth <= 0f) return currentHealth;
        return Math.min(maxHealth, currentHealth + (float) (maxHealth * Math.max(0.0, fraction)));
    }


    public static double kiPerTick(final double energyRegenPerSecond) {
        // There are 20 ticks per second, so 30 per second gives 1.5 per tick. Non-positive regen
        // yields no Ki.
        return energyRegenPerSecond <= 0.0 ? 0.0 : energyRegenPerSecond / 20.0;
    }

    /**
     * Whether the pending Ki may be written: the resulting energy must be strictly above
     * {@link #KI_WHOLE} and at least one whole point must be pending.
     */
    public static boolean kiWritable(float currentEnergy, float pending) {
        float target = currentEnergy + pending;
        // A pending 0.75 is not written; the caller keeps accumulating until at least one whole
        // point is pending.
        return target > RageChargeMath.KI_WHOLE && pending >= RageChargeMath.KI_WHOLE;
    }

    /**
     * True once the elapsed ticks reach the charge length; a non-positive charge length completes
     * immediately.
     */
    public static boolean chargeComplete(long elapsedTicks, int chargeTicks) {
        // A zero charge length completes at zero elapsed ticks.
        return elapsedTicks >= chargeTicks;
    }
}
