// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.attributes.AttributeInstance: only the members DMZ Plus calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

/** Base value plus modifiers: value = (base + ADDITIONs) + base-sum * MULTIPLY_BASEs, then * (1 + each MULTIPLY_TOTAL). */
public class AttributeInstance {
    private final Attribute attribute;
    private final Consumer<AttributeInstance> onDirty;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<UUID> permanent = new java.util.HashSet<>();
    private double baseValue;

    public AttributeInstance(Attribute attribute, Consumer<AttributeInstance> onDirty) {
        this.attribute = attribute;
        this.onDirty = onDirty == null ? i -> { } : onDirty;
        this.baseValue = attribute.getDefaultValue();
    }

    public Attribute getAttribute() { return attribute; }
    public Attribute m_22099_() { return getAttribute(); }
    public double getBaseValue() { return baseValue; }
    public double m_22115_() { return getBaseValue(); }
    public void setBaseValue(double value) {
        if (value == baseValue) return;
        baseValue = value;
        onDirty.accept(this);
    }
    public void m_22100_(double value) { setBaseValue(value); }

    public Set<AttributeModifier> getModifiers() { return Set.copyOf(modifiers.values()); }
    public Set<AttributeModifier> m_22122_() { return getModifiers(); }
    public AttributeModifier getModifier(UUID id) { return modifiers.get(id); }
    public AttributeModifier m_22111_(UUID id) { return getModifier(id); }
    public boolean hasModifier(AttributeModifier modifier) { return modifiers.containsKey(modifier.getId()); }
    public boolean m_22109_(AttributeModifier modifier) { return hasModifier(modifier); }

    public void addTransientModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.getId(), modifier) != null)
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        onDirty.accept(this);
    }
    public void m_22118_(AttributeModifier modifier) { addTransientModifier(modifier); }
    public void addPermanentModifier(AttributeModifier modifier) {
        addTransientModifier(modifier);
        permanent.add(modifier.getId());
    }
    public void m_22125_(AttributeModifier modifier) { addPermanentModifier(modifier); }
    public void removeModifier(UUID id) {
        permanent.remove(id);
        if (modifiers.remove(id) != null) onDirty.accept(this);
    }
    public void m_22120_(UUID id) { removeModifier(id); }
    public void removeModifier(AttributeModifier modifier) { removeModifier(modifier.getId()); }
    public void m_22130_(AttributeModifier modifier) { removeModifier(modifier); }
    public boolean removePermanentModifier(UUID id) {
        boolean was = permanent.contains(id);
        removeModifier(id);
        return was;
    }
    public boolean m_22127_(UUID id) { return removePermanentModifier(id); }
    public void removeModifiers() {
        modifiers.clear();
        permanent.clear();
        onDirty.accept(this);
    }
    public void m_22132_() { removeModifiers(); }

    /**
     * Recomputed on every call; Minecraft caches the result until a change marks the instance
     * dirty, with the same value.
     */
    public double getValue() {
        double value = baseValue;
        for (AttributeModifier m : modifiers.values())
            if (m.getOperation() == AttributeModifier.Operation.ADDITION) value += m.getAmount();
        double result = value;
        for (AttributeModifier m : modifiers.values())
            if (m.getOperation() == AttributeModifier.Operation.MULTIPLY_BASE) result += value * m.getAmount();
        for (AttributeModifier m : modifiers.values())
            if (m.getOperation() == AttributeModifier.Operation.MULTIPLY_TOTAL) result *= 1.0 + m.getAmount();
        return attribute.sanitizeValue(result);
    }
    public double m_22135_() { return getValue(); }

    public void replaceFrom(AttributeInstance other) {
        baseValue = other.baseValue;
        modifiers.clear();
        modifiers.putAll(other.modifiers);
        permanent.clear();
        permanent.addAll(other.permanent);
        onDirty.accept(this);
    }
    public void m_22102_(AttributeInstance other) { replaceFrom(other); }
}
