/*
 * Defines the four space suit armour items, their shared material, and a count of how many suit
 * pieces an entity wears. Suit membership is decided by the SPACE_SUIT item tag, so piecesWorn
 * counts any tagged item, whether or not it is one of the four registered here. The items are
 * created when register hooks the deferred register to the mod bus, and the same call adds them to
 * the mod's creative tab. On the client, each piece swaps its armour model for the suit's per-slot
 * model.
 */
package com.taltetia.dmzplus.space;

import com.taltetia.dmzplus.feature.hbtc.HbtcRegistries;
import com.taltetia.dmzplus.space.client.SpaceSuitArmorModel;

import java.util.function.Consumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The space suit armour pieces. Pieces are tag-addressed, so wearers are
 * counted by the {@link #SPACE_SUIT} tag rather than by listing the items.
 */
public final class SpaceSuitItems {

    private SpaceSuitItems() {}

    /** A piece counts as part of the space suit by joining this tag. */
    public static final TagKey<Item> SPACE_SUIT =
            ItemTags.create(new ResourceLocation("dmzplus", "space_suit"));

    /** Head to toe. */
    private static final EquipmentSlot[] ARMOUR_SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST,
            EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    /** How many of the four armour slots hold a space-suit piece. */
    public static int piecesWorn(net.minecraft.world.entity.LivingEntity entity) {
        // The result ranges from 0 to 4. For example, a tagged helmet and boots with plain
        // leggings and an empty chest slot give 2.
        int worn = 0;
        for (EquipmentSlot slot : ARMOUR_SLOTS) {
            net.minecraft.world.item.ItemStack armour = entity.m_6844_(slot);
            if (!armour.m_41619_() && armour.m_204117_(SPACE_SUIT)) {
                worn++;
            }
        }
        return worn;
    }

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "dmzplus");

    /**
     * The space suit pieces. Each renders with its own per-slot model from
     * {@link com.taltetia.dmzplus.space.client.SpaceSuitArmorModel}, supplied
     * through a client item extension.
     */
    public static final RegistryObject<Item> HELMET = ITEMS.register("space_suit_helmet",
            () -> new SlimArmorItem(SpaceSuitMaterial.INSTANCE, ArmorItem.Type.HELMET, new Item.Properties()));

    public static final RegistryObject<Item> CHESTPLATE = ITEMS.register("space_suit_chestplate",
            () -> new SlimArmorItem(SpaceSuitMaterial.INSTANCE, ArmorItem.Type.CHESTPLATE, new Item.Properties()));

    public static final RegistryObject<Item> LEGGINGS = ITEMS.register("space_suit_leggings",
            () -> new SlimArmorItem(SpaceSuitMaterial.INSTANCE, ArmorItem.Type.LEGGINGS, new Item.Properties()));

    public static final RegistryObject<Item> BOOTS = ITEMS.register("space_suit_boots",
            () -> new SlimArmorItem(SpaceSuitMaterial.INSTANCE, ArmorItem.Type.BOOTS, new Item.Properties()));

    /**
     * This is the only place the tab listener is added, unlike SpaceBlocks, whose tab class is
     * found by annotation. Skipping this call leaves the suit out of both the item registry and
     * the tab.
     */
    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
        modBus.addListener(SpaceSuitItems::onBuildTabContents);
    }

    public static void onBuildTabContents(BuildCreativeModeTabContentsEvent event) {
        // The event fires for every tab, and only the mod's own tab gets the four pieces, in
        // head-to-toe order.
        if (event.getTabKey() == HbtcRegistries.DMZPLUS_TAB.getKey()) {
            event.m_246326_(HELMET.get());
            event.m_246326_(CHESTPLATE.get());
            event.m_246326_(LEGGINGS.get());
            event.m_246326_(BOOTS.get());
        }
    }

    /** Armour item that swaps in the space suit's own model for each slot. */
    private static final class SlimArmorItem extends ArmorItem {
        private SlimArmorItem(ArmorMaterial material, ArmorItem.Type type, Item.Properties properties) {
            super(material, type, properties);
        }

        @Override
        public void initializeClient(Consumer<IClientItemExtensions> consumer) {
            // Forge calls initializeClient on the client to collect the item's render extensions.
            // The extension given here ignores the entity, the stack and the original model, and
            // returns the suit model for the slot alone, so every wearer shows the same shape.
            consumer.accept(new IClientItemExtensions() {
                @Override
                public HumanoidModel<?> getHumanoidArmorModel(
                        LivingEntity entity, ItemStack stack,
                        EquipmentSlot slot, HumanoidModel<?> original) {
                    return SpaceSuitArmorModel.forSlot(slot);
                }
            });
        }
    }

    /**
     * The suit fabric: durability is the per-slot base times 15, with no
     * toughness or knockback resistance.
     */
    public enum SpaceSuitMaterial implements ArmorMaterial {
        INSTANCE;

        /**
         * Both arrays are indexed by the slot's m_20749_ value, so each needs an entry at every
         * index that an armour type's slot gives. Changing one entry changes only that slot.
         */
        private static final int[] DURABILITY_PER_SLOT = {13, 15, 16, 11};
        private static final int[] DEFENCE_PER_SLOT = {1, 4, 5, 2};

        @Override
        public int m_266425_(ArmorItem.Type slot) {
            // For example, an index of 2 reads 16, giving 16 * 15 = 240 durability. Across the
            // four entries the values are 195, 225, 240 and 165.
            return DURABILITY_PER_SLOT[slot.m_266308_().m_20749_()] * 15;
        }

        @Override
        public int m_7366_(ArmorItem.Type slot) {
            // Defence is read straight from the table without scaling, so the four pieces together
            // give 1 + 4 + 5 + 2 = 12.
            return DEFENCE_PER_SLOT[slot.m_266308_().m_20749_()];
        }

        @Override
        public int m_6646_() {
            return 9;
        }

        @Override
        public SoundEvent m_7344_() {
            return SoundEvents.f_11677_;
        }

        @Override
        public Ingredient m_6230_() {
            return Ingredient.m_204132_(ItemTags.f_13167_);
        }

        @Override
        public String m_6082_() {
            return "dmzplus:space_suit";
        }

        @Override
        public float m_6651_() {
            return 0.0F;
        }

        @Override
        public float m_6649_() {
            return 0.0F;
        }
    }
}
