// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.Goal: only the members DMZ Plus calls.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
    public abstract boolean canUse();
    public boolean m_8036_() { return canUse(); }
    public boolean canContinueToUse() { return canUse(); }
    public void start() { }
    public void stop() { }
    public void tick() { }
}
