// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.item.ItemEntity: only the members DMZ Plus calls.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A dropped stack in the world. */
public class ItemEntity extends Entity {
    private static final int INFINITE_PICKUP_DELAY = 32767;
    private static final int LIFETIME = 6000;

    private ItemStack item = ItemStack.f_41583_;
    private int age;
    private int pickupDelay;
    private UUID thrower;
    private UUID target;
    public int lifespan = LIFETIME;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        // The sideways motion is fixed at zero. Minecraft gives this constructor a random
        // horizontal push of up to 0.1 each way.
        this(level, x, y, z, stack, 0.0, 0.2, 0.0);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.f_20461_, level);
        setPos(x, y, z);
        setDeltaMovement(dx, dy, dz);
        setItem(stack);
    }

    public ItemStack getItem() { return item; }
    public ItemStack m_32055_() { return getItem(); }
    public void setItem(ItemStack stack) { this.item = stack == null ? ItemStack.f_41583_ : stack; }
    public void m_32045_(ItemStack stack) { setItem(stack); }

    public void setPickUpDelay(int ticks) { this.pickupDelay = ticks; }
    public void m_32010_(int ticks) { setPickUpDelay(ticks); }
    public void setDefaultPickUpDelay() { setPickUpDelay(10); }
    public void m_32060_() { setDefaultPickUpDelay(); }
    public void setNoPickUpDelay() { setPickUpDelay(0); }
    public void m_32061_() { setNoPickUpDelay(); }
    public void setNeverPickUp() { setPickUpDelay(INFINITE_PICKUP_DELAY); }
    public void m_32064_() { setNeverPickUp(); }
    public boolean hasPickUpDelay() { return pickupDelay > 0; }
    public boolean m_32063_() { return hasPickUpDelay(); }
    public int pickupDelay() { return pickupDelay; }

    /** The stack never despawns of old age. */
    public void setUnlimitedLifetime() { this.age = -32768; }
    public void m_149678_() { setUnlimitedLifetime(); }
    public void setExtendedLifetime() { this.age = -6000; }
    public void m_32065_() { setExtendedLifetime(); }
    public int getAge() { return age; }
    public int m_32059_() { return getAge(); }

    public void setThrower(UUID thrower) { this.thrower = thrower; }
    public void m_32052_(UUID thrower) { setThrower(thrower); }
    public UUID getThrower() { return thrower; }
    public void setTarget(UUID target) { this.target = target; }
    public void m_266426_(UUID target) { setTarget(target); }
    public UUID getOwner() { return target; }

    @Override
    public Component getName() { return item.m_41786_(); }

    /** Ages the stack (despawning at the lifespan unless unlimited) and counts down the pick-up delay. */
    @Override
    public void tick() {
        // Only despawn and pick-up timing happen here. There is no gravity, movement, merging with
        // nearby stacks or Forge expire event, all of which Minecraft's tick does.
        super.tick();
        if (isRemoved()) return;
        if (item.m_41619_()) {
            discard();
            return;
        }
        if (pickupDelay > 0 && pickupDelay != INFINITE_PICKUP_DELAY) pickupDelay--;
        if (age != -32768) age++;
        if (age >= lifespan) discard();
    }
}
