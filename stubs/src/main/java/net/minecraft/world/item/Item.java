// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.Item (+ Forge's IForgeItem bits): only the members DMZ Plus calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    /** Stand-in item tags: which items belong to which tag (the host fills it from data, tests directly). */
    private static final Map<TagKey<Item>, Set<Item>> TAGS = new HashMap<>();

    private final int maxStackSize;
    private final int maxDamage;
    private final boolean fireResistant;
    private String descriptionId;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.fireResistant = properties.fireResistant;
    }

    /** Stand-in hook: adds items to an item tag. */
    public static void bindTag(TagKey<Item> tag, Item... items) {
        TAGS.computeIfAbsent(tag, t -> new HashSet<>()).addAll(java.util.List.of(items));
    }

    public static boolean inTag(Item item, TagKey<Item> tag) {
        Set<Item> members = TAGS.get(tag);
        return members != null && members.contains(item);
    }

    @Override
    public Item m_5456_() { return this; }
    public Item asItem() { return this; }

    public int getMaxStackSize() { return maxStackSize; }
    public int m_41459_() { return getMaxStackSize(); }
    public int getMaxDamage() { return maxDamage; }
    public int m_41462_() { return getMaxDamage(); }
    public boolean canBeDepleted() { return maxDamage > 0; }
    public boolean m_41465_() { return canBeDepleted(); }
    public boolean isFireResistant() { return fireResistant; }
    public boolean m_41475_() { return isFireResistant(); }

    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation key = ForgeRegistries.ITEMS.getKey(this);
            descriptionId = key == null ? "item.unregistered" : "item." + key.m_135827_() + "." + key.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }
    public String m_5524_() { return getDescriptionId(); }
    public String getDescriptionId(ItemStack stack) { return getDescriptionId(); }
    public String m_5671_(ItemStack stack) { return getDescriptionId(stack); }
    public Component getDescription() { return Component.m_237115_(getDescriptionId()); }
    public Component m_41466_() { return getDescription(); }
    public Component getName(ItemStack stack) { return Component.m_237115_(getDescriptionId(stack)); }
    public Component m_7626_(ItemStack stack) { return getName(stack); }

    /** Whether the item may go inside container items (bundles, shulker boxes); mixin target ItemContainerFitMixin. */
    public boolean canFitInsideContainerItems() { return true; }
    public boolean m_142095_() { return canFitInsideContainerItems(); }

    /** Forge: client-side rendering extensions. */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) { }

    @Override
    public String toString() {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(this);
        return key == null ? getClass().getSimpleName() : key.m_135815_();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        boolean fireResistant;

        /**
         * There is no check here, whereas vanilla throws when durability was already set, since a
         * damageable item cannot stack.
         */
        public Properties stacksTo(int size) {
            this.maxStackSize = size;
            return this;
        }
        public Properties m_41487_(int size) { return stacksTo(size); }
        public Properties durability(int damage) {
            this.maxDamage = damage;
            this.maxStackSize = 1;
            return this;
        }
        public Properties m_41503_(int damage) { return durability(damage); }
        public Properties defaultDurability(int damage) { return maxDamage == 0 ? durability(damage) : this; }
        public Properties m_41499_(int damage) { return defaultDurability(damage); }
        public Properties fireResistant() {
            this.fireResistant = true;
            return this;
        }
        public Properties m_41486_() { return fireResistant(); }
        /**
         * The rarity is dropped here, whereas vanilla stores it on the item.
         */
        public Properties rarity(Rarity rarity) { return this; }
        public Properties m_41497_(Rarity rarity) { return rarity(rarity); }
    }
}
