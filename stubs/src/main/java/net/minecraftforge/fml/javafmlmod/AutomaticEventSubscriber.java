// Stand-in for Forge 47 net.minecraftforge.fml.javafmlmod.AutomaticEventSubscriber: registers
// @Mod.EventBusSubscriber classes (static @SubscribeEvent methods) on their bus when the current dist matches.
package net.minecraftforge.fml.javafmlmod;

import java.util.Arrays;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class AutomaticEventSubscriber {
    private AutomaticEventSubscriber() {
    }

    /** Registers each annotated class (unannotated ones and other dists are skipped); returns how many were. */
    public static int inject(Class<?>... classes) {
        int registered = 0;
        for (Class<?> clazz : classes) {
            Mod.EventBusSubscriber sub = clazz.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) continue;
            sub.bus().bus().get().register(clazz);
            registered++;
        }
        return registered;
    }
}
