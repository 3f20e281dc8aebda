/*
 * Before the level storage access reads its data tag, passes the save's level directory to
 * WorldMigration. Stale data is repaired on disk before vanilla parses it. The injection only adds
 * a call and never changes the returned pair.
 */
package com.taltetia.dmzplus.mixin;

import com.taltetia.dmzplus.space.migration.WorldMigration;
import com.mojang.datafixers.util.Pair;

import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.WorldData;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Runs the world migration on the save directory before vanilla reads the selected save's data.
 */
@Mixin(LevelStorageSource.LevelStorageAccess.class)
public abstract class LevelStorageAccessMigrationMixin {

    @Shadow @Final LevelStorageSource.LevelDirectory f_230867_;

    /**
     * Runs at HEAD on every getDataTag call, so migration finishes before parsing. Because it runs
     * on every call, it must tolerate being repeated on an already migrated save.
     */
    @Inject(method = "getDataTag", at = @At("HEAD"))
    private void dmzplus$repairStaleDimensionIds(CallbackInfoReturnable<Pair<WorldData, WorldDimensions.Complete>> cir) {
        WorldMigration.migrate(f_230867_.f_230850_());
    }
}
