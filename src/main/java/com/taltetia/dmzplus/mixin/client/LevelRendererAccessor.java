package com.taltetia.dmzplus.mixin.client;

import com.mojang.blaze3d.vertex.VertexBuffer;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.LevelRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * The vanilla sky dome buffer and the mob-effect sky check, for the space sky renderer.
 */
@Mixin(LevelRenderer.class)
public interface LevelRendererAccessor {

    @Accessor("skyBuffer")
    VertexBuffer getSkyBuffer();

    @Invoker("doesMobEffectBlockSky")
    boolean invokeDoesMobEffectBlockSky(Camera camera);
}
