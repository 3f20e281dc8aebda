// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.Mob: only the members DMZ Plus calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    public final GoalSelector f_21345_ = goalSelector;
    public final GoalSelector f_21346_ = targetSelector;
    private boolean persistenceRequired;
    private boolean noAi;
    private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (level != null && !level.f_46443_) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().m_22268_(Attributes.f_22277_, 16.0).m_22266_(Attributes.f_22282_);
    }
    public static AttributeSupplier.Builder m_21552_() { return createMobAttributes(); }

    protected void registerGoals() { }
    protected void m_8099_() { registerGoals(); }

    /** Right click: Mob's own handling, then {@link #mobInteract}. */
    public InteractionResult interact(Player player, InteractionHand hand) {
        // Only mobInteract runs here. Minecraft first handles leashing, name tags and spawn eggs
        // in Mob.interact.
        return mobInteract(player, hand);
    }
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return interact(player, hand); }
    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return mobInteract(player, hand); }

    /**
     * Leashing is refused only once the mob is removed. Minecraft refuses when the mob is already
     * leashed or is an Enemy.
     */
    public boolean canBeLeashed(Player player) { return !isRemoved(); }
    public boolean m_6573_(Player player) { return canBeLeashed(player); }
    public boolean removeWhenFarAway(double distanceToClosestPlayer) { return true; }
    public boolean m_6785_(double distanceToClosestPlayer) { return removeWhenFarAway(distanceToClosestPlayer); }
    public void setPersistenceRequired() { persistenceRequired = true; }
    public void m_21530_() { setPersistenceRequired(); }
    public boolean isPersistenceRequired() { return persistenceRequired; }
    public boolean m_21532_() { return isPersistenceRequired(); }
    public void setNoAi(boolean noAi) { this.noAi = noAi; }
    public void m_21557_(boolean noAi) { setNoAi(noAi); }
    public boolean isNoAi() { return noAi; }
    public boolean m_21525_() { return isNoAi(); }
    public LivingEntity getTarget() { return target; }
    public LivingEntity m_5448_() { return getTarget(); }
    public void setTarget(LivingEntity target) { this.target = target; }
    public void m_6710_(LivingEntity target) { setTarget(target); }

    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                        SpawnGroupData spawnData, CompoundTag dataTag) {
        // The arguments are ignored. Minecraft also sets up the follow-range modifier and
        // left-handedness here.
        return spawnData;
    }
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  SpawnGroupData spawnData, CompoundTag dataTag) {
        return finalizeSpawn(level, difficulty, reason, spawnData, dataTag);
    }

    @Override
    public LivingEntity getControllingPassenger() {
        return !noAi && getFirstPassenger() instanceof Mob m ? m : null;
    }
}
