// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.attributes.RangedAttribute: only the members DMZ Plus calls.
package net.minecraft.world.entity.ai.attributes;

public class RangedAttribute extends Attribute {
    private final double minValue;
    private final double maxValue;

    public RangedAttribute(String descriptionId, double defaultValue, double min, double max) {
        // Unlike Minecraft, this does not throw when min exceeds max or the default lies outside
        // the range.
        super(descriptionId, defaultValue);
        this.minValue = min;
        this.maxValue = max;
    }

    public double getMinValue() { return minValue; }
    public double m_147362_() { return getMinValue(); }
    public double getMaxValue() { return maxValue; }
    public double m_147363_() { return getMaxValue(); }

    @Override
    public double sanitizeValue(double value) {
        return Double.isNaN(value) ? minValue : Math.max(minValue, Math.min(maxValue, value));
    }
}
