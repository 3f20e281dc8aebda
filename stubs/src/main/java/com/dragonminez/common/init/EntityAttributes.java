// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.init.EntityAttributes: DMZ's custom attributes.
package com.dragonminez.common.init;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class EntityAttributes {
    public static final DeferredRegister<Attribute> ATTRIBUTE_REGISTER =
            DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "dragonminez");

    public static final RegistryObject<Attribute> FLY_SPEED = ATTRIBUTE_REGISTER.register("fly_speed",
            () -> new RangedAttribute("attribute.dragonminez.fly_speed", 0.35, 0.0, 1024.0));

    private EntityAttributes() {}

    public static void register(IEventBus modBus) {
        ATTRIBUTE_REGISTER.register(modBus);
    }
}
