// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.NoiseGeneratorSettings: only the noise router.
package net.minecraft.world.level.levelgen;

public record NoiseGeneratorSettings(NoiseRouter f_209353_) {
}
