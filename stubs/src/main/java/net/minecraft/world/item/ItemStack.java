// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.ItemStack: only the members DMZ Plus calls.
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;

/** An item, a count and an optional NBT tag. A null item or a count of 0 or less is empty. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    public static final ItemStack f_41583_ = EMPTY;

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public ItemStack(ItemLike item, int count, CompoundTag tag) {
        this(item, count);
        this.tag = tag;
    }

    public boolean isEmpty() { return this == EMPTY || item == null || count <= 0; }
    public boolean m_41619_() { return isEmpty(); }
    /** The item; {@code null} stands for air (vanilla returns Items.AIR). */
    public Item getItem() { return isEmpty() ? null : item; }
    public Item m_41720_() { return getItem(); }
    public int getCount() { return isEmpty() ? 0 : count; }
    public int m_41613_() { return getCount(); }
    public void setCount(int count) { if (this != EMPTY) this.count = count; }
    public void m_41764_(int count) { setCount(count); }
    public void grow(int n) { setCount(count + n); }
    public void m_41769_(int n) { grow(n); }
    public void shrink(int n) { grow(-n); }
    public void m_41774_(int n) { shrink(n); }
    public int getMaxStackSize() { return item == null ? 64 : item.getMaxStackSize(); }
    public int m_41741_() { return getMaxStackSize(); }
    public boolean isStackable() { return getMaxStackSize() > 1; }
    public boolean m_41753_() { return isStackable(); }

    public ItemStack split(int amount) {
        int n = Math.min(amount, getCount());
        ItemStack taken = copyWithCount(n);
        shrink(n);
        return taken;
    }
    public ItemStack m_41620_(int amount) { return split(amount); }

    /**
     * Forge capabilities and the pop animation time are not carried over here, whereas vanilla
     * copies both.
     */
    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        return new ItemStack(item, count, tag == null ? null : tag.m_6426_());
    }
    public ItemStack m_41777_() { return copy(); }
    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack c = copy();
        c.setCount(n);
        return c;
    }
    public ItemStack m_255036_(int n) { return copyWithCount(n); }

    public boolean is(Item other) { return !isEmpty() && item == other; }
    public boolean m_150930_(Item other) { return is(other); }
    public boolean is(TagKey<Item> tag) { return !isEmpty() && Item.inTag(item, tag); }
    public boolean m_204117_(TagKey<Item> tag) { return is(tag); }

    // ---- NBT ----
    public boolean hasTag() { return !isEmpty() && tag != null && !tag.m_128456_(); }
    public boolean m_41782_() { return hasTag(); }
    public CompoundTag getTag() { return tag; }
    public CompoundTag m_41783_() { return getTag(); }
    public CompoundTag getOrCreateTag() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }
    public CompoundTag m_41784_() { return getOrCreateTag(); }
    /**
     * This only assigns the tag, whereas vanilla also rewrites the Damage value for damageable
     * items and lets the item check the new tag.
     */
    public void setTag(CompoundTag tag) { this.tag = tag; }
    public void m_41751_(CompoundTag tag) { setTag(tag); }
    public CompoundTag getTagElement(String key) {
        return tag != null && tag.m_128425_(key, 10) ? tag.m_128469_(key) : null;
    }
    public CompoundTag m_41737_(String key) { return getTagElement(key); }
    public CompoundTag getOrCreateTagElement(String key) {
        CompoundTag root = getOrCreateTag();
        if (!root.m_128425_(key, 10)) root.m_128365_(key, new CompoundTag());
        return root.m_128469_(key);
    }
    public CompoundTag m_41698_(String key) { return getOrCreateTagElement(key); }

    // ---- names ----
    public String getDescriptionId() { return item == null ? "block.minecraft.air" : item.getDescriptionId(this); }
    public String m_41778_() { return getDescriptionId(); }
    /**
     * This tests the raw item, so a zero-count stack still gives its item's name where vanilla
     * gives air's, and a custom name in the display NBT, which vanilla shows, is ignored.
     */
    public Component getHoverName() {
        return item == null ? Component.m_237115_("block.minecraft.air") : item.getName(this);
    }
    public Component m_41786_() { return getHoverName(); }

    // ---- comparisons ----
    /** Same item (count and tag ignored). */
    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }
    public static boolean m_41656_(ItemStack a, ItemStack b) { return isSameItem(a, b); }
    /** Same item and equal tags (count ignored). */
    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        if (a.isEmpty() || b.isEmpty()) return a.isEmpty() && b.isEmpty();
        return a.item == b.item && Objects.equals(a.tag, b.tag);
    }
    public static boolean m_150942_(ItemStack a, ItemStack b) { return isSameItemSameTags(a, b); }
    /** Same item, count and tag. */
    public static boolean matches(ItemStack a, ItemStack b) {
        if (a.isEmpty() || b.isEmpty()) return a.isEmpty() && b.isEmpty();
        return a.count == b.count && isSameItemSameTags(a, b);
    }
    public static boolean m_41728_(ItemStack a, ItemStack b) { return matches(a, b); }

    public CompoundTag save(CompoundTag out) {
        out.m_128359_("id", item == null ? "minecraft:air" : String.valueOf(net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(item)));
        out.m_128344_("Count", (byte) getCount());
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }
    public CompoundTag m_41739_(CompoundTag out) { return save(out); }

    @Override
    public String toString() {
        return getCount() + " " + (item == null ? "air" : item);
    }
}
