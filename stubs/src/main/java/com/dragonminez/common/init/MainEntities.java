// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.init.MainEntities: DMZ's entity types used by DMZ Plus.
package com.dragonminez.common.init;

import com.dragonminez.common.init.entities.ShadowDummyEntity;
import com.dragonminez.common.init.entities.SpacePodEntity;
import com.dragonminez.common.init.entities.dragon.DragonWishEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class MainEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPE_REGISTER =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "dragonminez");

    public static final RegistryObject<EntityType<SpacePodEntity>> SPACE_POD =
            ENTITY_TYPE_REGISTER.register("space_pod", () -> EntityType.Builder
                    .of(SpacePodEntity::new, MobCategory.MISC).sized(1.5f, 2.0f).build("space_pod"));
    public static final RegistryObject<EntityType<ShadowDummyEntity>> SHADOW_DUMMY =
            ENTITY_TYPE_REGISTER.register("shadow_dummy", () -> EntityType.Builder
                    .of(ShadowDummyEntity::new, MobCategory.MISC).sized(0.6f, 1.8f).build("shadow_dummy"));
    public static final RegistryObject<EntityType<DragonWishEntity>> SHENRON =
            ENTITY_TYPE_REGISTER.register("shenron", () -> EntityType.Builder
                    .of(DragonWishEntity::new, MobCategory.MISC).sized(4.0f, 12.0f).build("shenron"));
    public static final RegistryObject<EntityType<DragonWishEntity>> PORUNGA =
            ENTITY_TYPE_REGISTER.register("porunga", () -> EntityType.Builder
                    .of(DragonWishEntity::new, MobCategory.MISC).sized(4.0f, 12.0f).build("porunga"));

    private MainEntities() {}

    public static void register(IEventBus modBus) {
        ENTITY_TYPE_REGISTER.register(modBus);
        modBus.addListener(MainEntities::onAttributeCreation);
    }

    private static void onAttributeCreation(EntityAttributeCreationEvent event) {
        event.put(SPACE_POD.get(), PathfinderMob.createMobAttributes().build());
        event.put(SHADOW_DUMMY.get(), PathfinderMob.createMobAttributes().build());
        event.put(SHENRON.get(), PathfinderMob.createMobAttributes().build());
        event.put(PORUNGA.get(), PathfinderMob.createMobAttributes().build());
    }
}
