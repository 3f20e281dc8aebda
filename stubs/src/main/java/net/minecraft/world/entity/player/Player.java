// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.player.Player: only the members DMZ Plus calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public AbstractContainerMenu f_36096_;
    public int experienceLevel;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.gameProfile = profile;
        setUUID(profile.getId());
        if (pos != null) moveTo(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .m_22268_(Attributes.f_22281_, 1.0)
                .m_22268_(Attributes.f_22279_, 0.1)
                .m_22266_(Attributes.f_22283_)
                .m_22266_(Attributes.f_22286_);
    }
    public static AttributeSupplier.Builder m_36340_() { return createAttributes(); }

    public GameProfile getGameProfile() { return gameProfile; }
    public GameProfile m_36316_() { return getGameProfile(); }
    public Inventory getInventory() { return inventory; }
    public Inventory m_150109_() { return getInventory(); }
    public Abilities getAbilities() { return abilities; }
    public Abilities m_150110_() { return getAbilities(); }
    public void onUpdateAbilities() { }
    public void m_6885_() { onUpdateAbilities(); }

    public abstract boolean isCreative();
    public boolean m_7500_() { return isCreative(); }
    @Override
    public abstract boolean isSpectator();

    @Override
    public Component getName() { return Component.m_237113_(gameProfile.getName()); }
    public String getScoreboardName() { return gameProfile.getName(); }
    public String m_6302_() { return getScoreboardName(); }

    /** Shows a message in chat or, when {@code actionBar}, above the hotbar. */
    public void displayClientMessage(Component message, boolean actionBar) { }
    public void m_5661_(Component message, boolean actionBar) { displayClientMessage(message, actionBar); }

    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) { }
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        playNotifySound(sound, source, volume, pitch);
    }

    /** Spawns the stack as an item entity at the player's eyes (added to the level); null for an empty stack. */
    public net.minecraft.world.entity.item.ItemEntity drop(ItemStack stack, boolean traceItem) {
        return drop(stack, false, traceItem);
    }
    public net.minecraft.world.entity.item.ItemEntity m_36176_(ItemStack stack, boolean traceItem) { return drop(stack, traceItem); }

    /**
     * The randomly flag is ignored and no throw velocity is set, so the entity keeps only the item
     * constructor's upward motion. Minecraft throws it along the look direction, or randomly.
     * Adding to the level happens here rather than in Forge's toss hook.
     */
    public net.minecraft.world.entity.item.ItemEntity drop(ItemStack stack, boolean randomly, boolean traceItem) {
        if (stack == null || stack.m_41619_()) return null;
        net.minecraft.world.entity.item.ItemEntity entity = new net.minecraft.world.entity.item.ItemEntity(
                level(), getX(), getEyeY() - 0.3, getZ(), stack);
        entity.m_32010_(40);
        if (traceItem) entity.m_32052_(getUUID());
        if (level() != null) level().m_7967_(entity);
        return entity;
    }
    public net.minecraft.world.entity.item.ItemEntity m_7197_(ItemStack stack, boolean randomly, boolean traceItem) {
        return drop(stack, randomly, traceItem);
    }

    public boolean hasContainerOpen() { return f_36096_ != null; }
    /**
     * Clears the menu to null; Minecraft resets it to the player's own inventory menu.
     */
    public void closeContainer() { f_36096_ = null; }
    public void m_6915_() { closeContainer(); }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand[0];
            default -> inventory.armor[slot.getIndex()];
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        ItemStack s = stack == null ? ItemStack.f_41583_ : stack;
        switch (slot) {
            case MAINHAND -> inventory.items[Math.max(0, Math.min(8, inventory.selected))] = s;
            case OFFHAND -> inventory.offhand[0] = s;
            default -> inventory.armor[slot.getIndex()] = s;
        }
    }

    @Override
    protected void onDeathRemoval() { }

    /** Creative/spectator abilities make the player invulnerable, except to damage that bypasses it. */
    @Override
    public boolean isInvulnerableTo(net.minecraft.world.damagesource.DamageSource source) {
        // Game-rule checks for drowning, fall, fire and freeze damage are absent. Minecraft's
        // version has them, and it checks abilities in hurt instead.
        return super.isInvulnerableTo(source)
                || abilities.f_35934_ && !source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    @Override
    public boolean isPushable() { return !isSpectator(); }
}
