// Stand-in for Minecraft 1.20.1 net.minecraft.world.damagesource.DamageSource: only the members DMZ Plus calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity causingEntity;
    private final Entity directEntity;
    private final Vec3 damageSourcePosition;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity, Vec3 position) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.damageSourcePosition = position;
    }

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this(type, directEntity, causingEntity, null);
    }

    public DamageSource(Holder<DamageType> type, Vec3 position) {
        this(type, null, null, position);
    }

    public DamageSource(Holder<DamageType> type, Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null, null);
    }

    public Holder<DamageType> typeHolder() { return type; }
    public Holder<DamageType> m_269150_() { return typeHolder(); }
    public DamageType type() { return type.m_203334_(); }
    public DamageType m_269415_() { return type(); }
    public String getMsgId() { return type().msgId(); }
    public String m_19385_() { return getMsgId(); }

    /** The entity responsible (the shooter for projectiles). */
    public Entity getEntity() { return causingEntity; }
    public Entity m_7639_() { return getEntity(); }
    /** The entity that actually dealt the damage (the projectile itself). */
    public Entity getDirectEntity() { return directEntity; }
    public Entity m_7640_() { return getDirectEntity(); }
    public Vec3 getSourcePosition() {
        if (damageSourcePosition != null) return damageSourcePosition;
        return directEntity == null ? null : directEntity.position();
    }
    public Vec3 m_7270_() { return getSourcePosition(); }
    public boolean isIndirect() { return causingEntity != directEntity; }
    public boolean m_269014_() { return isIndirect(); }

    public boolean is(ResourceKey<DamageType> key) {
        return type.m_203543_().map(key::equals).orElse(false);
    }
    public boolean m_276093_(ResourceKey<DamageType> key) { return is(key); }

    /** Tag membership; the stand-in knows the vanilla members of the tags the mod asks about. */
    public boolean is(TagKey<DamageType> tag) {
        return DamageSources.inTag(type, tag);
    }
    public boolean m_269533_(TagKey<DamageType> tag) { return is(tag); }

    public Component getLocalizedDeathMessage(LivingEntity victim) {
        // Vanilla also passes the attacker's or kill-credit entity's name, switching to the
        // .player or .item key where needed; this passes only the victim's name.
        return Component.m_237110_("death.attack." + getMsgId(), new Object[] {victim.getDisplayName()});
    }
    public Component m_6157_(LivingEntity victim) { return getLocalizedDeathMessage(victim); }

    @Override
    public String toString() {
        return "DamageSource (" + getMsgId() + ")";
    }
}
