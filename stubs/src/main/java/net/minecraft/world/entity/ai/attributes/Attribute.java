// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.attributes.Attribute: only the members DMZ Plus calls.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private boolean syncable;

    protected Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    public double getDefaultValue() { return defaultValue; }
    public double m_22082_() { return getDefaultValue(); }
    public boolean isClientSyncable() { return syncable; }
    public boolean m_22086_() { return isClientSyncable(); }
    public Attribute setSyncable(boolean syncable) {
        this.syncable = syncable;
        return this;
    }
    public Attribute m_22084_(boolean syncable) { return setSyncable(syncable); }
    public double sanitizeValue(double value) { return value; }
    public double m_6740_(double value) { return sanitizeValue(value); }
    public String getDescriptionId() { return descriptionId; }
    public String m_22087_() { return getDescriptionId(); }

    @Override
    public String toString() { return descriptionId; }
}
