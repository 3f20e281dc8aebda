/*
 * After DragonMinez's destination registry finishes reloading its destinations, calls
 * PodDestinationBridge.refresh so our planets are merged back in.
 */
package com.taltetia.dmzplus.mixin;

import com.dragonminez.common.spacepod.SpacePodDestinationRegistry;
import com.google.gson.JsonElement;
import com.taltetia.dmzplus.space.podmenu.PodDestinationBridge;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Re-merges our planets whenever the registry reloads its destinations.
 */
@Mixin(value = SpacePodDestinationRegistry.class, remap = false)
public class SpacePodDestinationRegistryMixin {

    /**
     * Injected at RETURN, after apply has filled the registry, so the refresh acts on the freshly
     * loaded destinations.
     */
    @Inject(method = "apply", at = @At("RETURN"))
    private void dmzplus$publishOurPlanets(Map<ResourceLocation, JsonElement> files, ResourceManager resourceManager,
                                          ProfilerFiller profiler, CallbackInfo ci) {
        // The file map, resource manager and profiler are ignored, since refresh takes no
        // arguments.
        PodDestinationBridge.refresh();
    }
}
