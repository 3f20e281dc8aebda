// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.LivingEntity: only the members DMZ Plus calls.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;

public abstract class LivingEntity extends Entity {

    private final AttributeMap attributes;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean dead;
    private DamageSource lastDamageSource;
    public int deathTime;
    public int hurtTime;
    /** Sideways / vertical / forward movement impulses. */
    public float f_20900_;
    public float f_20901_;
    public float f_20902_;
    public float yBodyRot;
    public float yHeadRot;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = type != null ? DefaultAttributes.m_22297_(type) : createLivingAttributes().m_22265_();
        this.attributes = new AttributeMap(supplier);
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.m_22244_()
                .m_22266_(Attributes.f_22276_)
                .m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_)
                .m_22266_(Attributes.f_22285_);
    }
    public static AttributeSupplier.Builder m_21183_() { return createLivingAttributes(); }

    // ---- attributes ----
    public AttributeMap getAttributes() { return attributes; }
    public AttributeMap m_21204_() { return getAttributes(); }
    public AttributeInstance getAttribute(Attribute attribute) { return attributes.m_22146_(attribute); }
    public AttributeInstance m_21051_(Attribute attribute) { return getAttribute(attribute); }
    public double getAttributeValue(Attribute attribute) { return attributes.m_22181_(attribute); }
    public double m_21133_(Attribute attribute) { return getAttributeValue(attribute); }
    public double getAttributeBaseValue(Attribute attribute) { return attributes.m_22185_(attribute); }
    public double m_21172_(Attribute attribute) { return getAttributeBaseValue(attribute); }

    // ---- health ----
    public float getHealth() { return health; }
    public float m_21223_() { return getHealth(); }
    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, getMaxHealth())); }
    public void m_21153_(float health) { setHealth(health); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.f_22276_); }
    public float m_21233_() { return getMaxHealth(); }
    /**
     * Unlike Forge, this stub posts no LivingHealEvent, so listeners can neither change nor cancel
     * healing.
     */
    public void heal(float amount) { if (health > 0.0F) setHealth(health + amount); }
    public void m_5634_(float amount) { heal(amount); }
    public boolean isDeadOrDying() { return health <= 0.0F; }
    public boolean m_21224_() { return isDeadOrDying(); }
    public boolean isDead() { return dead; }
    @Override
    public boolean isAlive() { return !isRemoved() && health > 0.0F; }
    public DamageSource getLastDamageSource() { return lastDamageSource; }
    public DamageSource m_21225_() { return getLastDamageSource(); }

    /** Lowers health by the amount (after Forge's attack/hurt/damage events) and dies at zero. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || isRemoved() || dead || isDeadOrDying()) return false;
        if (MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingAttackEvent(this, source, amount)))
            return false;
        net.minecraftforge.event.entity.living.LivingHurtEvent hurt =
                new net.minecraftforge.event.entity.living.LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return false;
        amount = hurt.getAmount();
        if (amount <= 0.0F) return false;
        net.minecraftforge.event.entity.living.LivingDamageEvent damage =
                new net.minecraftforge.event.entity.living.LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(damage)) return false;
        amount = damage.getAmount();
        // Damage is applied right after the three events: this stub has no armor, enchantment or
        // absorption reduction and no invulnerability cooldown between hits, all of which
        // Minecraft applies.
        lastDamageSource = source;
        hurtTime = 10;
        setHealth(health - amount);
        if (isDeadOrDying()) die(source);
        return true;
    }

    /** Posts Forge's LivingDeathEvent; when not cancelled the entity is dead (non-players are removed). */
    public void die(DamageSource source) {
        if (dead || isRemoved()) return;
        if (MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingDeathEvent(this, source))) {
            // When the death event is cancelled, this stub lifts health back to 1; Forge's own die
            // only returns and leaves health as it was.
            if (health <= 0.0F) health = 1.0F;
            return;
        }
        dead = true;
        // Removal happens at once here, whereas Minecraft keeps a dead mob for its death animation
        // and removes it a number of ticks later.
        onDeathRemoval();
    }
    public void m_6667_(DamageSource source) { die(source); }
    /** Non-player entities disappear when they die; players stay until respawned. */
    protected void onDeathRemoval() { remove(RemovalReason.KILLED); }

    @Override
    public void kill() { hurt(damageSources().m_287172_(), Float.MAX_VALUE); }

    // ---- equipment ----
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public ItemStack m_6844_(EquipmentSlot slot) { return getItemBySlot(slot); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack == null ? ItemStack.f_41583_ : stack); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { setItemSlot(slot, stack); }
    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }
    public ItemStack m_21120_(InteractionHand hand) { return getItemInHand(hand); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }
    public void m_21008_(InteractionHand hand, ItemStack stack) { setItemInHand(hand, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack m_21205_() { return getMainHandItem(); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public ItemStack m_21206_() { return getOffhandItem(); }

    // ---- movement ----
    public void travel(Vec3 input) {
        // This stub ignores the input vector and only moves by the current motion, with none of
        // Minecraft's gravity, friction or steering.
        move(MoverType.SELF, getDeltaMovement());
    }
    public void m_7023_(Vec3 input) { travel(input); }
    public float getSpeed() { return (float) getAttributeValue(Attributes.f_22279_); }
    public float m_6113_() { return getSpeed(); }
    @Override
    public float getYHeadRot() { return yHeadRot; }
    @Override
    public void setYHeadRot(float rot) { this.yHeadRot = rot; }
    @Override
    public void setYBodyRot(float rot) { this.yBodyRot = rot; }
    @Override
    public boolean isPickable() { return !isRemoved(); }
    /**
     * Unlike Minecraft, this stub does not exclude entities on a ladder or other climbable block.
     */
    @Override
    public boolean isPushable() { return isAlive() && !isSpectator(); }
}
