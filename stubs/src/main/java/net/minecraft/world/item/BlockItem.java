// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.BlockItem: only the members DMZ Plus calls.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() { return block; }
    public Block m_40614_() { return getBlock(); }

    /** Declared here as in vanilla (mixin target ItemContainerFitMixin targets both Item and BlockItem). */
    @Override
    public boolean canFitInsideContainerItems() { return true; }

    @Override
    public String getDescriptionId() { return super.getDescriptionId(); }
}
