package com.taltetia.dmzplus.space.client.sky;

import com.taltetia.dmzplus.space.SpaceModule;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RegisterShadersEvent;

import org.jetbrains.annotations.Nullable;

/**
 * The corona's shader.
 *
 * <p>A shader that fails to load leaves a null instance, which the caller treats
 * as "draw no glow".</p>
 */
public final class CoronaShader {
    private CoronaShader() {}

    public static final ResourceLocation ID = new ResourceLocation("dmzplus", "corona");

    @Nullable
    private static ShaderInstance instance;

    /** Null before the shaders load, and when they fail to. The caller skips the crown then. */
    @Nullable
    public static ShaderInstance get() {
        return instance;
    }

    /**
     * Runs on each resource reload, so the callback replaces any earlier instance.
     */
    public static void onRegisterShaders(RegisterShadersEvent event) {
        try {
            event.registerShader(new ShaderInstance(event.getResourceProvider(), ID,
                    DefaultVertexFormat.f_85815_), loaded -> instance = loaded);
        } catch (IOException failed) {
            // Cleared so a shader from an earlier load is not kept after a failed reload.
            instance = null;
            SpaceModule.LOGGER.error("The corona shader did not compile, so stars will draw without a glow. "
                    + "Everything else is unaffected.", failed);
        }
    }
}
