// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.wish.wishes.ItemWish: grants an item stack.
package com.dragonminez.common.wish.wishes;

import com.dragonminez.common.wish.Wish;
import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemWish extends Wish {
    private final String itemId;
    private final int count;

    public ItemWish(String name, String description, String itemId, int count) {
        super(name, description);
        this.itemId = itemId;
        this.count = count;
    }

    public String getItemId() { return itemId; }
    public int getCount() { return count; }

    @Override
    public String getType() { return "item"; }

    /** Puts the stack into the player's inventory, dropping what does not fit. */
    @Override
    public void grant(ServerPlayer player) {
        ResourceLocation id = ResourceLocation.m_135820_(itemId);
        Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        if (item == null) return;
        ItemStack stack = new ItemStack(item, count);
        if (!player.m_150109_().m_36054_(stack) && !stack.m_41619_()) {
            player.m_36176_(stack, false);
        }
    }

    @Override
    protected void writeJson(JsonObject json) {
        json.addProperty("item", itemId);
        json.addProperty("count", count);
    }
}
