// Stand-in for Minecraft 1.20.1 net.minecraft.world.damagesource.DamageSources: only the members DMZ Plus calls.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    private static final Set<ResourceKey<DamageType>> BYPASSES_INVULNERABILITY =
            Set.of(DamageTypes.FELL_OUT_OF_WORLD, DamageTypes.GENERIC_KILL);

    /**
     * The registry argument is ignored; vanilla looks damage types up in it.
     */
    public DamageSources(RegistryAccess registryAccess) {
    }

    static boolean inTag(Holder<DamageType> type, TagKey<DamageType> tag) {
        ResourceKey<DamageType> key = type.m_203543_().orElse(null);
        if (key == null) return false;
        if (tag.equals(DamageTypeTags.BYPASSES_INVULNERABILITY)) return BYPASSES_INVULNERABILITY.contains(key);
        // Vanilla reads any tag from the registry; here every tag other than
        // bypasses_invulnerability is false.
        return false;
    }

    public static Holder<DamageType> holder(ResourceKey<DamageType> key) {
        // Vanilla reads the type from the registry, where some message ids are not the key's path
        // (fell_out_of_world gives outOfWorld, mob_attack gives mob with 0.1 exhaustion).
        return new Holder.Reference<>(key, new DamageType(key.m_135782_().m_135815_(), 0.0F));
    }

    public DamageSource source(ResourceKey<DamageType> key) { return new DamageSource(holder(key)); }
    public DamageSource m_269079_(ResourceKey<DamageType> key) { return source(key); }
    public DamageSource source(ResourceKey<DamageType> key, Entity entity) { return new DamageSource(holder(key), entity); }
    public DamageSource m_268998_(ResourceKey<DamageType> key, Entity entity) { return source(key, entity); }

    public DamageSource generic() { return source(DamageTypes.GENERIC); }
    public DamageSource m_269264_() { return generic(); }
    public DamageSource fellOutOfWorld() { return source(DamageTypes.FELL_OUT_OF_WORLD); }
    public DamageSource m_269341_() { return fellOutOfWorld(); }
    public DamageSource genericKill() { return source(DamageTypes.GENERIC_KILL); }
    public DamageSource m_287172_() { return genericKill(); }
    public DamageSource magic() { return source(DamageTypes.MAGIC); }
    public DamageSource m_269425_() { return magic(); }
    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob); }
    public DamageSource m_269333_(LivingEntity mob) { return mobAttack(mob); }
}
