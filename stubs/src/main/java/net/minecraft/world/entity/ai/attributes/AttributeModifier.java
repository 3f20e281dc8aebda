// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.attributes.AttributeModifier: only the members DMZ Plus calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public class AttributeModifier {
    public enum Operation {
        ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL;

        public int toValue() { return ordinal(); }
        public int m_22235_() { return toValue(); }
        /**
         * An out-of-range value throws ArrayIndexOutOfBoundsException here. Minecraft throws
         * IllegalArgumentException for it.
         */
        public static Operation fromValue(int value) { return values()[value]; }
        public static Operation m_22236_(int value) { return fromValue(value); }
    }

    private final UUID id;
    private final String name;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    public AttributeModifier(String name, double amount, Operation operation) {
        this(UUID.randomUUID(), name, amount, operation);
    }

    public UUID getId() { return id; }
    public UUID m_22209_() { return getId(); }
    public String getName() { return name; }
    public String m_22214_() { return getName(); }
    public double getAmount() { return amount; }
    public double m_22218_() { return getAmount(); }
    public Operation getOperation() { return operation; }
    public Operation m_22217_() { return getOperation(); }

    @Override
    public boolean equals(Object o) {
        return o instanceof AttributeModifier other && other.id.equals(id);
    }

    @Override
    public int hashCode() { return id.hashCode(); }

    @Override
    public String toString() {
        return "AttributeModifier{amount=" + amount + ", operation=" + operation + ", name='" + name + "', id=" + id + "}";
    }
}
