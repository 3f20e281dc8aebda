// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.CreativeModeTab (+ Forge's builder()): only the members DMZ Plus calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {

    public interface Output {
        void m_246342_(ItemStack stack);

        default void m_246326_(ItemLike item) { m_246342_(new ItemStack(item)); }
        default void accept(ItemStack stack) { m_246342_(stack); }
        default void accept(ItemLike item) { m_246326_(item); }
    }

    public record ItemDisplayParameters(boolean hasPermissions) { }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void m_257865_(ItemDisplayParameters params, Output output);
    }

    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;

    CreativeModeTab(Component displayName, Supplier<ItemStack> iconGenerator, DisplayItemsGenerator generator) {
        this.displayName = displayName;
        this.iconGenerator = iconGenerator;
        this.displayItemsGenerator = generator;
    }

    public static Builder builder() { return new Builder(); }

    public Component getDisplayName() { return displayName; }
    public Component m_40786_() { return getDisplayName(); }
    /**
     * The supplier runs on every call, whereas vanilla caches the first icon it builds.
     */
    public ItemStack getIconItem() { return iconGenerator.get(); }
    public ItemStack m_40787_() { return getIconItem(); }

    /** Runs the tab's generator and returns the stacks it lists. */
    public List<ItemStack> getDisplayItems() {
        List<ItemStack> out = new ArrayList<>();
        // The generator runs on every call and duplicate stacks of any count are kept, whereas
        // vanilla fills a cached list once, when the tab's contents are built, and throws on
        // duplicates or on counts other than 1.
        displayItemsGenerator.m_257865_(new ItemDisplayParameters(false), out::add);
        return out;
    }
    public List<ItemStack> m_260957_() { return getDisplayItems(); }

    public static class Builder {
        private Component displayName = Component.m_237119_();
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator displayItemsGenerator = (params, output) -> { };

        public Builder title(Component name) {
            this.displayName = name;
            return this;
        }
        public Builder m_257941_(Component name) { return title(name); }
        public Builder icon(Supplier<ItemStack> icon) {
            this.iconGenerator = icon;
            return this;
        }
        public Builder m_257737_(Supplier<ItemStack> icon) { return icon(icon); }
        public Builder displayItems(DisplayItemsGenerator generator) {
            this.displayItemsGenerator = generator;
            return this;
        }
        public Builder m_257501_(DisplayItemsGenerator generator) { return displayItems(generator); }
        public CreativeModeTab build() { return new CreativeModeTab(displayName, iconGenerator, displayItemsGenerator); }
        public CreativeModeTab m_257652_() { return build(); }
    }
}
