// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.MobCategory: only the members DMZ Plus calls.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, AMBIENT, AXOLOTLS, UNDERGROUND_WATER_CREATURE, WATER_CREATURE, WATER_AMBIENT, MISC
}
