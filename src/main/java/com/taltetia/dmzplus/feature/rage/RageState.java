package com.taltetia.dmzplus.feature.rage;

/**
 * The in-flight Rage for one player: its ceiling, the pre-rage floor it decays back to, and the
 * server game time it started. Held in memory only.
 */
public final class RageState {

    private final int ceiling;
    private final int floor;
    /**
     * Game time at the trigger; elapsed is now minus this, in ticks.
     */
    private final long startGameTime;
    /**
     * Last powerRelease written by the Rage, starting at the ceiling. A live value that differs
     * means something else changed the release.
     */
    private int lastWritten;

    /** Super Saiyan progress metric sampled at trigger time. */
    private final double sampledMetric;

    /** Whether the permanent aura was on before this charge forced it on, and whether it was
     *  forced on at all (so the end of the charge restores the exact prior value). */
    private boolean auraWasOn;
    private boolean auraBorrowed;

    /** Set once the forced charge resolves (at charge-end, or at expiry), so the unlock check
     *  runs exactly once. */
    private boolean chargeResolved;

    /** Whether the charge locked movement (so release can undo it). */
    private boolean movementLocked;

    /** Ki gained by the charge but not yet credited. */
    private float pendingKi;

    /**
     * The constructor has no checks; begin only builds a state when the ceiling is above the
     * floor.
     */
    public RageState(int ceiling, int floor, long startGameTime, double sampledMetric) {
        this.ceiling = ceiling;
        this.floor = floor;
        this.startGameTime = startGameTime;
        this.lastWritten = ceiling;
        this.sampledMetric = sampledMetric;
    }

    public double sampledMetric() { return sampledMetric; }

    public boolean auraWasOn() { return auraWasOn; }
    public void setAuraWasOn(boolean auraWasOn) { this.auraWasOn = auraWasOn; }
    public boolean auraBorrowed() { return auraBorrowed; }
    public void setAuraBorrowed(boolean auraBorrowed) { this.auraBorrowed = auraBorrowed; }
    public boolean chargeResolved() { return chargeResolved; }
    public void markChargeResolved() { this.chargeResolved = true; }

    public float pendingKi() { return pendingKi; }
    public void addPendingKi(float amount) { this.pendingKi += amount; }
    public void clearPendingKi() { this.pendingKi = 0.0f; }

    public boolean movementLocked() { return movementLocked; }
    public void setMovementLocked(boolean movementLocked) { this.movementLocked = movementLocked; }

    public int ceiling() { return ceiling; }
    public int floor() { return floor; }

    public long elapsed(long nowGameTime) { return nowGameTime - startGameTime; }

    public int lastWritten() { return lastWritten; }
    public void setLastWritten(int lastWritten) { this.lastWritten = lastWritten; }
}
