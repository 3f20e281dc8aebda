// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.init.MainSounds: DMZ's sound events used by DMZ Plus.
package com.dragonminez.common.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class MainSounds {
    public static final DeferredRegister<SoundEvent> SOUND_REGISTER =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "dragonminez");

    public static final RegistryObject<SoundEvent> TP = sound("tp");
    public static final RegistryObject<SoundEvent> TRANSFORM_ON = sound("transform_on");

    private MainSounds() {}

    private static RegistryObject<SoundEvent> sound(String name) {
        return SOUND_REGISTER.register(name,
                () -> SoundEvent.m_262824_(new ResourceLocation("dragonminez", name)));
    }

    public static void register(IEventBus modBus) {
        SOUND_REGISTER.register(modBus);
    }
}
