package com.taltetia.dmzplus.space.lifesupport;

/**
 * Shared time-based upkeep accounting for the life-support holders. The buffers are integer RF, so
 * the continuous per-second drain is applied per tick (one twentieth of the per-second cost) through
 * a carried fractional accumulator: only whole units are ever spent and the remainder carries.
 */
public final class Upkeep {

    private Upkeep() {
    }

    /**
     * One tick's accounting outcome for {@link #step}.
     *
     * @param carried the fractional remainder to carry to the next tick
     * @param spend   the whole RF to draw this tick ({@code 0} when nothing is due)
     * @param running whether the unit holds this tick (energy stored when nothing is due, or
     *                stored &gt;= the due amount)
     */
    public record Step(double carried, int spend, boolean running) {
    }

    /**
     * The continuous drain (RF per second) to hold a volume at {@code target} against
     * {@code outside}: {@code k} per degree of the gap. {@code 0} at zero gap.
     */
    public static double gapCostPerSecond(double k, int target, int outside) {
        return k * Math.abs(target - outside);
    }

    /**
     * Rolls one tick of per-second upkeep against the carried accumulator and the stored energy.
     * When a whole unit is due it is spent if enough energy is stored; otherwise nothing is spent and
     * the unit reports not running. While less than one unit is due nothing is drawn, the fraction
     * carries, and the unit runs whenever any energy is stored.
     */
    public static Step step(double carriedRf, double perSecond, int storedRf) {
        // Assumes 20 ticks per second: a perSecond of 30 adds 1.5 per tick.
        double carried = carriedRf + perSecond / 20.0;
        // The cast truncates, so 1.5 gives a due of 1 and leaves 0.5 to carry.
        int due = (int) carried;

        if (due <= 0) {
            // At zero gap nothing is due, but an empty buffer still reports not running.
            return new Step(carried, 0, storedRf > 0);
        }
        if (storedRf >= due) {
            return new Step(carried - due, due, true);
        }
        // The unpaid units are removed from the carry anyway, so a shortfall is dropped rather
        // than owed later.
        return new Step(carried - due, 0, false);
    }
}
