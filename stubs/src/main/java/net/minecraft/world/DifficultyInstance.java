// Stand-in for Minecraft 1.20.1 net.minecraft.world.DifficultyInstance: only the members DMZ Plus calls.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;
    private final float effectiveDifficulty;

    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
        this.base = base;
        // Vanilla raises this value using the level time, chunk time and moon arguments, which
        // this ignores.
        this.effectiveDifficulty = base == Difficulty.PEACEFUL ? 0.0F : base.getId();
    }

    public Difficulty getDifficulty() { return base; }
    public Difficulty m_19048_() { return getDifficulty(); }
    public float getEffectiveDifficulty() { return effectiveDifficulty; }
    public float m_19056_() { return getEffectiveDifficulty(); }
}
