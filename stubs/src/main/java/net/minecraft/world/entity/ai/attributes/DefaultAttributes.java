// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.attributes.DefaultAttributes: only the members DMZ Plus calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

/** Attribute suppliers per entity type; the host adds the ones collected by Forge's EntityAttributeCreationEvent via {@link #put}. */
public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier s = SUPPLIERS.get(type);
        if (s != null) return s;
        if (type == EntityType.f_20532_) return Player.createAttributes().m_22265_();
        return Mob.createMobAttributes().m_22265_();
    }
    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) { return getSupplier(type); }

    public static boolean hasSupplier(EntityType<?> type) {
        return SUPPLIERS.containsKey(type) || type == EntityType.f_20532_;
    }
    public static boolean m_22301_(EntityType<?> type) { return hasSupplier(type); }

    /** Stand-in hook: registers a type's attributes (what Forge does with EntityAttributeCreationEvent#put). */
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }
}
