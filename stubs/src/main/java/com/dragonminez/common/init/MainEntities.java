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

    private static boolean packsRead;

    /** DMZ reads the ball-set packs in dragonballs/<set>/ at construction: each definitions/dragon.json "id" is a dragon. */
    private static void registerPackDragons() {
        if (packsRead) return;
        packsRead = true;
        java.nio.file.Path root = net.minecraftforge.fml.loading.FMLPaths.GAMEDIR.get().resolve("dragonballs");
        if (!java.nio.file.Files.isDirectory(root)) return;
        try (var sets = java.nio.file.Files.list(root)) {
            for (java.nio.file.Path set : sets.toList()) {
                java.nio.file.Path file = set.resolve("definitions").resolve("dragon.json");
                if (!java.nio.file.Files.isRegularFile(file)) continue;
                String id = com.google.gson.JsonParser.parseString(java.nio.file.Files.readString(file))
                        .getAsJsonObject().get("id").getAsString();
                if (id.equals("shenron") || id.equals("porunga")) continue;
                ENTITY_TYPE_REGISTER.register(id, () -> EntityType.Builder
                        .of(DragonWishEntity::new, MobCategory.MISC).sized(4.0f, 12.0f).build(id));
            }
        } catch (java.io.IOException | RuntimeException e) {
            System.err.println("[standin] could not read the dragon ball packs: " + e);
        }
    }

    public static void register(IEventBus modBus) {
        registerPackDragons();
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
