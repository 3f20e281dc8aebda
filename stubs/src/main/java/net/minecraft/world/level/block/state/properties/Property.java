// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.properties.Property: only the members DMZ Plus
// calls.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;

/**
 * Equality is identity here, whereas Minecraft's Property compares name and value class.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) {
        this.name = name;
        this.clazz = clazz;
    }

    public String m_61708_() {
        return name;
    }

    public Class<T> m_61709_() {
        return clazz;
    }

    public abstract Collection<T> m_6908_();

    public abstract java.util.Optional<T> m_6215_(String value);

    public abstract String m_6940_(T value);

    @Override
    public String toString() {
        return name;
    }
}
