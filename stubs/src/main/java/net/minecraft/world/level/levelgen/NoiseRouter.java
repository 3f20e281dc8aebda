// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.NoiseRouter: only the final density.
package net.minecraft.world.level.levelgen;

public record NoiseRouter(DensityFunction f_209391_) {
}
