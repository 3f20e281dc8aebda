// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.attributes.AttributeSupplier: only the members DMZ Plus calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, AttributeInstance> instances;

    public AttributeSupplier(Map<Attribute, AttributeInstance> instances) {
        this.instances = Map.copyOf(instances);
    }

    public static Builder builder() { return new Builder(); }
    public static Builder m_22244_() { return builder(); }

    public boolean hasAttribute(Attribute attribute) { return instances.containsKey(attribute); }
    public boolean m_22258_(Attribute attribute) { return hasAttribute(attribute); }
    public double getValue(Attribute attribute) { return getAttributeInstance(attribute).getValue(); }
    public double m_22245_(Attribute attribute) { return getValue(attribute); }
    public double getBaseValue(Attribute attribute) { return getAttributeInstance(attribute).getBaseValue(); }
    public double m_22253_(Attribute attribute) { return getBaseValue(attribute); }

    private AttributeInstance getAttributeInstance(Attribute attribute) {
        AttributeInstance i = instances.get(attribute);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return i;
    }

    /** A fresh live instance for an entity, copying the supplied base value. */
    public AttributeInstance createInstance(java.util.function.Consumer<AttributeInstance> onDirty, Attribute attribute) {
        AttributeInstance template = instances.get(attribute);
        if (template == null) return null;
        AttributeInstance live = new AttributeInstance(attribute, onDirty);
        live.replaceFrom(template);
        return live;
    }
    public AttributeInstance m_22250_(java.util.function.Consumer<AttributeInstance> onDirty, Attribute attribute) {
        return createInstance(onDirty, attribute);
    }

    public static class Builder {
        private final Map<Attribute, AttributeInstance> builder = new HashMap<>();

        public Builder() {
        }

        /** Forge: a builder seeded from an existing supplier. */
        public Builder(AttributeSupplier supplier) {
            builder.putAll(supplier.instances);
        }

        private AttributeInstance create(Attribute attribute) {
            // The template's callback is a no-op, so changing a template after build() is allowed
            // here. Minecraft throws UnsupportedOperationException once the builder has built.
            AttributeInstance i = new AttributeInstance(attribute, x -> { });
            builder.put(attribute, i);
            return i;
        }

        public Builder add(Attribute attribute) {
            create(attribute);
            return this;
        }
        public Builder m_22266_(Attribute attribute) { return add(attribute); }

        public Builder add(Attribute attribute, double value) {
            create(attribute).setBaseValue(value);
            return this;
        }
        public Builder m_22268_(Attribute attribute, double value) { return add(attribute, value); }

        public boolean hasAttribute(Attribute attribute) { return builder.containsKey(attribute); }

        public AttributeSupplier build() { return new AttributeSupplier(builder); }
        public AttributeSupplier m_22265_() { return build(); }
    }
}
