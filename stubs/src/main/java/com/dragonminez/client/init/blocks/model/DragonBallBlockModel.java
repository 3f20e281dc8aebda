// Stand-in for DragonMineZ 2.1.3 com.dragonminez.client.init.blocks.model.DragonBallBlockModel: the ball's model
// resources (a GeckoLib model in DMZ; plain here; mixin target getTextureResource).
package com.dragonminez.client.init.blocks.model;

import com.dragonminez.common.init.block.entity.DragonBallBlockEntity;

import net.minecraft.resources.ResourceLocation;

public class DragonBallBlockModel {
    public ResourceLocation getModelResource(DragonBallBlockEntity blockEntity) {
        return new ResourceLocation("dragonminez", "geo/block/dballblock.geo.json");
    }

    public ResourceLocation getTextureResource(DragonBallBlockEntity blockEntity) {
        String prefix = blockEntity.isNamekian() ? "dballnamekblock" : "dballblock";
        return new ResourceLocation("dragonminez",
                "textures/block/custom/" + prefix + blockEntity.getBallType().getStars() + ".png");
    }

    public ResourceLocation getAnimationResource(DragonBallBlockEntity blockEntity) {
        return null;
    }
}
