// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.biome.Biome: only the members DMZ Plus calls.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

public class Biome {
    /** Stand-in default: the one biome every stand-in level reports. */
    public static final Holder<Biome> PLAINS = Holder.m_205709_(new Biome(true));

    private final boolean hasPrecipitation;

    public Biome(boolean hasPrecipitation) {
        this.hasPrecipitation = hasPrecipitation;
    }

    public boolean m_264473_() {
        return hasPrecipitation;
    }
}
