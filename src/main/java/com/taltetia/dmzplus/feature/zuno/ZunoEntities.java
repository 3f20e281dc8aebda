package com.taltetia.dmzplus.feature.zuno;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registration of King Zuno's entity type.
 *
 * <p>Everything that can summon Zuno reaches it through {@link #ZUNO}.</p>
 */
public final class ZunoEntities {

    private ZunoEntities() {
    }

    /**
     * ZUNO's hitbox scales with RENDER_SCALE: 1.7 by 2.5 becomes 2.55 wide and 3.75 tall at a
     * scale of 1.5.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "dmzplus");

    /**
     * King Zuno, sized to match his render scale.
     */
    public static final RegistryObject<EntityType<ZunoEntity>> ZUNO =
            ENTITY_TYPES.register("zuno", () -> EntityType.Builder
                    .of(ZunoEntity::new, MobCategory.MISC)
                    .sized(1.7f * ZunoEntity.RENDER_SCALE, 2.5f * ZunoEntity.RENDER_SCALE)
                    .clientTrackingRange(10)
                    .build("zuno"));

    /** Wires the entity type and hands its {@link net.minecraft.world.entity.ai.attributes.AttributeSupplier} to Forge. */
    public static void register(IEventBus modBus) {
        // ZUNO.get() only works after this register has been attached to the mod bus and its
        // registration event has fired.
        ENTITY_TYPES.register(modBus);
        modBus.addListener(ZunoEntities::onAttributeCreation);
    }

    private static void onAttributeCreation(EntityAttributeCreationEvent event) {
        // Forge needs an attribute supplier for every living entity type. Without one, Zuno cannot
        // be created.
        event.put(ZUNO.get(), ZunoEntity.createAttributes());
    }
}
