// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.attributes.AttributeMap: only the members DMZ Plus calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

/** An entity's live attributes. Unlike vanilla, an attribute the entity type did not declare is created on first use. */
public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    public AttributeInstance getInstance(Attribute attribute) {
        if (attribute == null) return null;
        return attributes.computeIfAbsent(attribute, a -> {
            // Live instances get no-op callbacks, so no change is ever recorded for syncing. In
            // Minecraft, changes to syncable attributes are tracked as dirty.
            AttributeInstance fromSupplier = supplier.createInstance(x -> { }, a);
            return fromSupplier != null ? fromSupplier : new AttributeInstance(a, x -> { });
        });
    }
    public AttributeInstance m_22146_(Attribute attribute) { return getInstance(attribute); }

    public boolean hasAttribute(Attribute attribute) {
        return attributes.containsKey(attribute) || supplier.hasAttribute(attribute);
    }
    public boolean m_22171_(Attribute attribute) { return hasAttribute(attribute); }
    public double getValue(Attribute attribute) { return getInstance(attribute).getValue(); }
    public double m_22181_(Attribute attribute) { return getValue(attribute); }
    public double getBaseValue(Attribute attribute) { return getInstance(attribute).getBaseValue(); }
    public double m_22185_(Attribute attribute) { return getBaseValue(attribute); }
}
