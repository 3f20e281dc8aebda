package com.taltetia.dmzplus.space.destruction;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;

/** The damage dealt to whoever is left on a planet when it detonates, so each death says what killed. */
public final class SpaceDamage {

    public static final ResourceKey<DamageType> PLANET_DESTROYED =
            ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("dmzplus", "planet_destroyed"));

    private SpaceDamage() {}

    public static DamageSource planetDestroyed(ServerLevel level) {
        Registry<DamageType> registry = level.m_9598_().m_175515_(Registries.f_268580_);
        return new DamageSource(registry.m_246971_(PLANET_DESTROYED));
    }
}
