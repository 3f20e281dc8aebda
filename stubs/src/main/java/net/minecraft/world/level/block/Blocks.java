// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.Blocks: only the blocks DMZ Plus uses (plain blocks;
// air, water and the non-colliding fire/portal blocks behave as such).
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.registries.ForgeRegistries;

public final class Blocks {
    /**
     * Every block here is a plain NamedBlock. In Minecraft, air, water, fire, the portals and
     * campfires are built from their own block subclasses, so instanceof tests on those classes
     * fail in this stub.
     */
    public static final Block f_50016_ = new NamedBlock("air", BlockBehaviour.Properties.m_284310_().m_280658_());
    public static final Block f_49990_ = new NamedBlock("water", BlockBehaviour.Properties.m_284310_().liquid(FluidState.WATER));
    public static final Block f_50069_ = new NamedBlock("stone", BlockBehaviour.Properties.m_284310_());
    public static final Block f_50652_ = new NamedBlock("cobblestone", BlockBehaviour.Properties.m_284310_());
    public static final Block f_50752_ = new NamedBlock("bedrock", BlockBehaviour.Properties.m_284310_());
    public static final Block f_49995_ = new NamedBlock("gold_ore", BlockBehaviour.Properties.m_284310_());
    public static final Block f_49996_ = new NamedBlock("iron_ore", BlockBehaviour.Properties.m_284310_());
    public static final Block f_49997_ = new NamedBlock("coal_ore", BlockBehaviour.Properties.m_284310_());
    public static final Block f_50062_ = new NamedBlock("sandstone", BlockBehaviour.Properties.m_284310_());
    public static final Block f_50075_ = new NamedBlock("iron_block", BlockBehaviour.Properties.m_284310_());
    public static final Block f_50080_ = new NamedBlock("obsidian", BlockBehaviour.Properties.m_284310_());
    /**
     * Fire, soul fire, the portals, magma and crying obsidian emit light in Minecraft, but no
     * block here sets a light level, so each gives 0.
     */
    public static final Block f_50083_ = new NamedBlock("fire", BlockBehaviour.Properties.m_284310_().m_60910_());
    public static final Block f_50084_ = new NamedBlock("soul_fire", BlockBehaviour.Properties.m_284310_().m_60910_());
    public static final Block f_50126_ = new NamedBlock("ice", BlockBehaviour.Properties.m_284310_());
    public static final Block f_50134_ = new NamedBlock("netherrack", BlockBehaviour.Properties.m_284310_());
    public static final Block f_50137_ = new NamedBlock("basalt", BlockBehaviour.Properties.m_284310_());
    public static final Block f_50142_ = new NamedBlock("nether_portal", BlockBehaviour.Properties.m_284310_().m_60910_());
    public static final Block f_50257_ = new NamedBlock("end_portal", BlockBehaviour.Properties.m_284310_().m_60910_());
    public static final Block f_50354_ = new NamedBlock("packed_ice", BlockBehaviour.Properties.m_284310_());
    public static final Block f_50394_ = new NamedBlock("prismarine", BlockBehaviour.Properties.m_284310_());
    public static final Block f_50446_ = new NamedBlock("end_gateway", BlockBehaviour.Properties.m_284310_().m_60910_());
    public static final Block f_50450_ = new NamedBlock("magma_block", BlockBehaviour.Properties.m_284310_());
    public static final Block f_50568_ = new NamedBlock("blue_ice", BlockBehaviour.Properties.m_284310_());
    public static final Block f_50677_ = new NamedBlock("structure_block", BlockBehaviour.Properties.m_284310_());
    /**
     * Minecraft's campfire collides only as a low slab; here it is a full cube.
     */
    public static final Block f_50683_ = new NamedBlock("campfire", BlockBehaviour.Properties.m_284310_());
    public static final Block f_50684_ = new NamedBlock("soul_campfire", BlockBehaviour.Properties.m_284310_());
    public static final Block f_50722_ = new NamedBlock("ancient_debris", BlockBehaviour.Properties.m_284310_());
    public static final Block f_50723_ = new NamedBlock("crying_obsidian", BlockBehaviour.Properties.m_284310_());
    public static final Block f_152473_ = new NamedBlock("deepslate_redstone_ore", BlockBehaviour.Properties.m_284310_());
    public static final Block f_152474_ = new NamedBlock("deepslate_diamond_ore", BlockBehaviour.Properties.m_284310_());
    public static final Block f_152490_ = new NamedBlock("amethyst_block", BlockBehaviour.Properties.m_284310_());
    public static final Block f_152550_ = new NamedBlock("deepslate", BlockBehaviour.Properties.m_284310_());
    public static final Block f_152598_ = new NamedBlock("raw_iron_block", BlockBehaviour.Properties.m_284310_());
    public static final Block f_152599_ = new NamedBlock("raw_copper_block", BlockBehaviour.Properties.m_284310_());

    static {
        for (java.lang.reflect.Field field : Blocks.class.getDeclaredFields()) {
            try {
                if (field.get(null) instanceof NamedBlock block) {
                    ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", block.name), block);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private Blocks() {
    }

    private static final class NamedBlock extends Block {
        private final String name;

        NamedBlock(String name, BlockBehaviour.Properties properties) {
            super(properties);
            this.name = name;
        }

        @Override
        public String toString() {
            return "Block{minecraft:" + name + "}";
        }
    }
}
