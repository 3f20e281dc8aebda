// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.ArmorItem: only the members DMZ Plus calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item {
    public enum Type {
        HELMET(EquipmentSlot.HEAD, "helmet"),
        CHESTPLATE(EquipmentSlot.CHEST, "chestplate"),
        LEGGINGS(EquipmentSlot.LEGS, "leggings"),
        BOOTS(EquipmentSlot.FEET, "boots");

        private final EquipmentSlot slot;
        private final String name;

        Type(EquipmentSlot slot, String name) {
            this.slot = slot;
            this.name = name;
        }

        public EquipmentSlot getSlot() { return slot; }
        public EquipmentSlot m_266308_() { return getSlot(); }
        public String getName() { return name; }
        public String m_266355_() { return getName(); }
    }

    protected final ArmorMaterial material;
    protected final Type type;

    /**
     * Builds no armor, toughness or knockback-resistance modifiers and registers no dispenser
     * behaviour, both of which Minecraft's constructor does.
     */
    public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(properties.defaultDurability(material.m_266425_(type)));
        this.material = material;
        this.type = type;
    }

    public ArmorMaterial getMaterial() { return material; }
    public ArmorMaterial m_40401_() { return getMaterial(); }
    public Type getType() { return type; }
    public Type m_266204_() { return getType(); }
    public EquipmentSlot getEquipmentSlot() { return type.getSlot(); }
    public EquipmentSlot m_40402_() { return getEquipmentSlot(); }
    public int getDefense() { return material.m_7366_(type); }
    public int m_40404_() { return getDefense(); }
    public float getToughness() { return material.m_6651_(); }
    public float m_40405_() { return getToughness(); }
}
