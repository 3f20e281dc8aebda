// Stand-in for Forge 47 net.minecraftforge.registries.ForgeRegistries: the registries DMZ Plus uses.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.feature.Feature;

public class ForgeRegistries {
    /**
     * Only eight registries are declared here, while Forge's ForgeRegistries also holds fluids,
     * mob effects, potions, enchantments and more, so any other field is absent.
     */
    public static final IForgeRegistry<Block> BLOCKS = ForgeRegistry.named("block");
    public static final IForgeRegistry<Item> ITEMS = ForgeRegistry.named("item");
    public static final IForgeRegistry<Attribute> ATTRIBUTES = ForgeRegistry.named("attribute");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = ForgeRegistry.named("sound_event");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = ForgeRegistry.named("entity_type");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = ForgeRegistry.named("block_entity_type");
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = ForgeRegistry.named("menu");
    public static final IForgeRegistry<Feature<?>> FEATURES = ForgeRegistry.named("worldgen/feature");

    private ForgeRegistries() {
    }

    public static final class Keys {
        public static final ResourceKey<Registry<Block>> BLOCKS = ForgeRegistries.BLOCKS.getRegistryKey();
        public static final ResourceKey<Registry<Item>> ITEMS = ForgeRegistries.ITEMS.getRegistryKey();
        public static final ResourceKey<Registry<Attribute>> ATTRIBUTES = ForgeRegistries.ATTRIBUTES.getRegistryKey();
        public static final ResourceKey<Registry<SoundEvent>> SOUND_EVENTS = ForgeRegistries.SOUND_EVENTS.getRegistryKey();
        public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPES = ForgeRegistries.ENTITY_TYPES.getRegistryKey();
        public static final ResourceKey<Registry<BlockEntityType<?>>> BLOCK_ENTITY_TYPES =
                ForgeRegistries.BLOCK_ENTITY_TYPES.getRegistryKey();
        public static final ResourceKey<Registry<MenuType<?>>> MENU_TYPES = ForgeRegistries.MENU_TYPES.getRegistryKey();
        public static final ResourceKey<Registry<Feature<?>>> FEATURES = ForgeRegistries.FEATURES.getRegistryKey();

        private Keys() {
        }
    }
}
