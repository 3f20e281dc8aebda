// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.player.Abilities: only the members DMZ Plus calls.
package net.minecraft.world.entity.player;

/** The flags carry their SRG names only (invulnerable, flying, mayfly, instabuild, mayBuild). */
public class Abilities {
    public boolean f_35934_;
    public boolean f_35935_;
    public boolean f_35936_;
    public boolean f_35937_;
    public boolean f_35938_ = true;
    private float flyingSpeed = 0.05F;
    private float walkingSpeed = 0.1F;

    public float getFlyingSpeed() { return flyingSpeed; }
    public float m_35942_() { return getFlyingSpeed(); }
    public void setFlyingSpeed(float speed) { this.flyingSpeed = speed; }
    public void m_35943_(float speed) { setFlyingSpeed(speed); }
    public float getWalkingSpeed() { return walkingSpeed; }
    public float m_35947_() { return getWalkingSpeed(); }
    public void setWalkingSpeed(float speed) { this.walkingSpeed = speed; }
    public void m_35948_(float speed) { setWalkingSpeed(speed); }
}
