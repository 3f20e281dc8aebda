// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.crafting.Ingredient: only the members DMZ Plus calls.
package net.minecraft.world.item.crafting;

import java.util.function.Predicate;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class Ingredient implements Predicate<ItemStack> {
    /**
     * Here EMPTY rejects every stack and only this instance counts as empty, whereas vanilla's
     * empty ingredient accepts an empty stack and is what of() with no items returns.
     */
    public static final Ingredient EMPTY = new Ingredient(stack -> false);
    public static final Ingredient f_43901_ = EMPTY;

    private final Predicate<ItemStack> test;

    protected Ingredient(Predicate<ItemStack> test) {
        this.test = test;
    }

    public static Ingredient of(TagKey<Item> tag) { return new Ingredient(stack -> stack.m_204117_(tag)); }
    public static Ingredient m_204132_(TagKey<Item> tag) { return of(tag); }
    public static Ingredient of(ItemLike... items) {
        return new Ingredient(stack -> {
            for (ItemLike i : items) if (stack.m_150930_(i.m_5456_())) return true;
            return false;
        });
    }
    public static Ingredient m_43929_(ItemLike... items) { return of(items); }
    public static Ingredient of(ItemStack... stacks) {
        return new Ingredient(stack -> {
            for (ItemStack s : stacks) if (ItemStack.m_41656_(s, stack)) return true;
            return false;
        });
    }
    public static Ingredient m_43927_(ItemStack... stacks) { return of(stacks); }

    @Override
    public boolean test(ItemStack stack) { return stack != null && test.test(stack); }

    public boolean isEmpty() { return this == EMPTY; }
    public boolean m_43947_() { return isEmpty(); }
}
