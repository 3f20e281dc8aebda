// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.Entity (+ Forge's IForgeEntity bits): only the members DMZ Plus calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity extends net.minecraftforge.common.capabilities.CapabilityProvider<Entity> {

    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false), CHANGED_DIMENSION(false, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        public boolean m_146965_() { return destroy; }
        public boolean shouldDestroy() { return destroy; }
        public boolean m_146966_() { return save; }
        public boolean shouldSave() { return save; }
    }

    private static int nextId = 1;

    private final EntityType<?> type;
    private Level level;
    private int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    private boolean noGravity;
    private boolean shiftKeyDown;
    private int ticksFrozen;
    private int airSupply = 300;
    private int portalCooldown;
    private boolean invulnerable;
    private Component customName;
    protected boolean onGround;
    /** fallDistance. */
    public float f_19789_;
    public int tickCount;
    public boolean hasVisualFire;
    protected EntityDimensions dimensions;

    public Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.type = type;
        this.level = level;
        this.dimensions = type == null ? EntityDimensions.m_20395_(0.6F, 1.8F) : type.m_20680_();
    }

    // ---- identity / type ----
    public EntityType<?> getType() { return type; }
    public EntityType<?> m_6095_() { return getType(); }
    public int getId() { return id; }
    public int m_19879_() { return getId(); }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public UUID m_20148_() { return getUUID(); }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public void m_20084_(UUID uuid) { setUUID(uuid); }
    public String getStringUUID() { return uuid.toString(); }
    public String m_20149_() { return getStringUUID(); }

    // ---- level ----
    public Level level() { return level; }
    public Level m_9236_() { return level(); }
    public void setLevel(Level level) { this.level = level; }
    public void m_284535_(Level level) { setLevel(level); }
    public MinecraftServer getServer() { return level == null ? null : level.m_7654_(); }
    public MinecraftServer m_20194_() { return getServer(); }
    public DamageSources damageSources() { return new DamageSources(level == null ? null : level.m_9598_()); }
    public DamageSources m_269291_() { return damageSources(); }

    // ---- position / rotation / motion ----
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public double m_20185_() { return getX(); }
    public double m_20186_() { return getY(); }
    public double m_20189_() { return getZ(); }
    public Vec3 position() { return new Vec3(x, y, z); }
    public Vec3 m_20182_() { return position(); }
    public BlockPos blockPosition() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public BlockPos m_20183_() { return blockPosition(); }
    public ChunkPos chunkPosition() { return new ChunkPos(((int) Math.floor(x)) >> 4, ((int) Math.floor(z)) >> 4); }
    public ChunkPos m_146902_() { return chunkPosition(); }
    /**
     * Vanilla stores the eye height from a pose-aware method that subclasses override (players
     * stand at 1.62); here it is always 0.85 of the box height.
     */
    public float getEyeHeight() { return dimensions.f_20378_ * 0.85F; }
    public float m_20192_() { return getEyeHeight(); }
    public double getEyeY() { return y + getEyeHeight(); }
    public double m_20188_() { return getEyeY(); }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }
    public Vec3 m_146892_() { return getEyePosition(); }
    public float getBbHeight() { return dimensions.f_20378_; }
    public float m_20206_() { return getBbHeight(); }
    public float getBbWidth() { return dimensions.f_20377_; }
    public float m_20205_() { return getBbWidth(); }
    public AABB getBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }
    public AABB m_20191_() { return getBoundingBox(); }
    public void refreshDimensions() { if (type != null) dimensions = type.m_20680_(); }
    public void m_6210_() { refreshDimensions(); }

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public float m_146908_() { return getYRot(); }
    public float m_146909_() { return getXRot(); }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public void m_146922_(float yRot) { setYRot(yRot); }
    public void m_146926_(float xRot) { setXRot(xRot); }
    /**
     * Vanilla's base entity returns 0 here, with living entities overriding it; this returns the
     * yRot value.
     */
    public float getYHeadRot() { return yRot; }
    public float m_6080_() { return getYHeadRot(); }
    public void setYHeadRot(float rot) { }
    public void m_5616_(float rot) { setYHeadRot(rot); }
    public void setYBodyRot(float rot) { }
    public void m_5618_(float rot) { setYBodyRot(rot); }

    public Vec3 getLookAngle() { return calculateViewVector(xRot, yRot); }
    public Vec3 m_20154_() { return getLookAngle(); }
    /**
     * Vanilla interpolates the rotation by partialTick; here it is ignored.
     */
    public Vec3 getViewVector(float partialTick) { return getLookAngle(); }
    public Vec3 m_20252_(float partialTick) { return getViewVector(partialTick); }
    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        // Vanilla computes this in float with Mth.sin and Mth.cos, so its vectors can differ
        // slightly from these double-precision ones.
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        double cosP = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cosP, -Math.sin(pitch), Math.cos(yaw) * cosP);
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public Vec3 m_20184_() { return getDeltaMovement(); }
    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }
    public void m_20256_(Vec3 motion) { setDeltaMovement(motion); }
    public void setDeltaMovement(double dx, double dy, double dz) { setDeltaMovement(new Vec3(dx, dy, dz)); }
    public void m_20334_(double dx, double dy, double dz) { setDeltaMovement(dx, dy, dz); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
    public void m_6034_(double x, double y, double z) { setPos(x, y, z); }
    public void setPos(Vec3 pos) { setPos(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    public void m_146884_(Vec3 pos) { setPos(pos); }
    public void setPosRaw(double x, double y, double z) { setPos(x, y, z); }
    public void m_20343_(double x, double y, double z) { setPosRaw(x, y, z); }
    /**
     * Vanilla's absMoveTo also clamps xRot to -90..90 and takes yRot modulo 360; this passes both
     * through unchanged.
     */
    public void absMoveTo(double x, double y, double z, float yRot, float xRot) { moveTo(x, y, z, yRot, xRot); }
    public void m_19890_(double x, double y, double z, float yRot, float xRot) { absMoveTo(x, y, z, yRot, xRot); }
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) { moveTo(x, y, z, yRot, xRot); }
    public void moveTo(double x, double y, double z) { setPos(x, y, z); }
    public void m_6027_(double x, double y, double z) { moveTo(x, y, z); }
    public void moveTo(Vec3 pos) { setPos(pos); }

    /** Moves by the given amount (no collision in the stand-in). */
    public void move(MoverType type, Vec3 by) {
        setPos(x + by.f_82479_, y + by.f_82480_, z + by.f_82481_);
    }
    public void m_6478_(MoverType type, Vec3 by) { move(type, by); }

    /** Same-level teleport. */
    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
        for (Entity p : getPassengers()) positionRider(p);
    }
    public void m_6021_(double x, double y, double z) { teleportTo(x, y, z); }

    /** Cross-level teleport; entities other than players are simply moved into the other level. */
    public boolean teleportTo(ServerLevel target, double x, double y, double z, Set<RelativeMovement> relative, float yRot, float xRot) {
        float ny = relative.contains(RelativeMovement.Y_ROT) ? this.yRot + yRot : yRot;
        float nx = relative.contains(RelativeMovement.X_ROT) ? this.xRot + xRot : xRot;
        double nxPos = relative.contains(RelativeMovement.X) ? this.x + x : x;
        double nyPos = relative.contains(RelativeMovement.Y) ? this.y + y : y;
        double nzPos = relative.contains(RelativeMovement.Z) ? this.z + z : z;
        if (target == level) {
            moveTo(nxPos, nyPos, nzPos, ny, nx);
            return true;
        }
        // Vanilla does not move this instance to another level: it creates a new entity of the
        // same type, copies state with restoreFrom, adds the new one and removes the old one with
        // CHANGED_DIMENSION.
        stopRiding();
        ejectPassengers();
        setLevel(target);
        moveTo(nxPos, nyPos, nzPos, ny, nx);
        target.m_143334_(this);
        return true;
    }
    public boolean m_264318_(ServerLevel target, double x, double y, double z, Set<RelativeMovement> relative, float yRot, float xRot) {
        return teleportTo(target, x, y, z, relative, yRot, xRot);
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }
    public double m_20275_(double px, double py, double pz) { return distanceToSqr(px, py, pz); }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.x, other.y, other.z); }
    public double m_20280_(Entity other) { return distanceToSqr(other); }
    public double distanceToSqr(Vec3 pos) { return distanceToSqr(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    public double m_20238_(Vec3 pos) { return distanceToSqr(pos); }
    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }
    public float m_20270_(Entity other) { return distanceTo(other); }

    // ---- flags ----
    public boolean onGround() { return onGround; }
    public boolean m_20096_() { return onGround(); }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public void m_6853_(boolean onGround) { setOnGround(onGround); }
    public boolean isNoGravity() { return noGravity; }
    public boolean m_20068_() { return isNoGravity(); }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public void m_20242_(boolean noGravity) { setNoGravity(noGravity); }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public boolean m_6144_() { return isShiftKeyDown(); }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }
    public void m_20260_(boolean down) { setShiftKeyDown(down); }
    public boolean isCrouching() { return shiftKeyDown; }
    public boolean m_6047_() { return isCrouching(); }
    public boolean isSpectator() { return false; }
    public boolean m_5833_() { return isSpectator(); }
    public float getPickRadius() { return 0.0F; }
    public float m_6143_() { return getPickRadius(); }
    public boolean isPickable() { return false; }
    public boolean m_6087_() { return isPickable(); }
    public boolean isPushable() { return false; }
    public boolean m_6094_() { return isPushable(); }
    public boolean isAlive() { return !isRemoved(); }
    public boolean m_6084_() { return isAlive(); }
    public boolean isInvulnerable() { return invulnerable; }
    public boolean m_20147_() { return isInvulnerable(); }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public void m_20331_(boolean invulnerable) { setInvulnerable(invulnerable); }
    public boolean isInvulnerableTo(DamageSource source) {
        // Vanilla also lets a creative-mode player's damage through invulnerability; this checks
        // only the tag.
        return isRemoved() || invulnerable && !source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY);
    }
    public boolean m_6673_(DamageSource source) { return isInvulnerableTo(source); }
    public int getTicksFrozen() { return ticksFrozen; }
    public int m_146888_() { return getTicksFrozen(); }
    public void setTicksFrozen(int ticks) { this.ticksFrozen = ticks; }
    public void m_146917_(int ticks) { setTicksFrozen(ticks); }
    public int getAirSupply() { return airSupply; }
    public int m_20146_() { return getAirSupply(); }
    public void setAirSupply(int air) { this.airSupply = air; }
    public void m_20301_(int air) { setAirSupply(air); }
    public int getMaxAirSupply() { return 300; }
    public int m_6062_() { return getMaxAirSupply(); }
    /**
     * Vanilla takes this from getDimensionChangingDelay, which subclasses can override; here it is
     * always 300.
     */
    public void setPortalCooldown() { this.portalCooldown = 300; }
    public void m_20091_() { setPortalCooldown(); }
    public int getPortalCooldown() { return portalCooldown; }
    public int m_8088_() { return getPortalCooldown(); }
    /**
     * Vanilla sets the remaining fire ticks here and in clearFire; both do nothing in this stub.
     */
    public void setSecondsOnFire(int seconds) { }
    public void m_20254_(int seconds) { setSecondsOnFire(seconds); }
    public void clearFire() { }
    public void m_20095_() { clearFire(); }

    // ---- names ----
    public Component getName() {
        return customName != null ? customName : Component.m_237115_(type == null ? "entity.unknown" : type.m_20675_());
    }
    public Component m_7755_() { return getName(); }
    /**
     * Vanilla adds team formatting, a hover event and the UUID insertion; this returns the plain
     * name.
     */
    public Component getDisplayName() { return getName(); }
    public Component m_5446_() { return getDisplayName(); }
    public Component getCustomName() { return customName; }
    public Component m_7770_() { return getCustomName(); }
    public void setCustomName(Component name) { this.customName = name; }
    public void m_6593_(Component name) { setCustomName(name); }
    public boolean hasCustomName() { return customName != null; }
    public boolean m_8077_() { return hasCustomName(); }
    public void sendSystemMessage(Component message) { }
    public void m_213846_(Component message) { sendSystemMessage(message); }

    // ---- damage ----
    public boolean hurt(DamageSource source, float amount) { return !isInvulnerableTo(source); }
    /**
     * The hurt above returns true whenever the entity is not invulnerable, while vanilla's base
     * Entity.hurt returns false.
     */
    public boolean m_6469_(DamageSource source, float amount) { return hurt(source, amount); }
    public void kill() { remove(RemovalReason.KILLED); }
    public void m_6074_() { kill(); }

    // ---- riding ----
    public Entity getVehicle() { return vehicle; }
    public Entity m_20202_() { return getVehicle(); }
    public Entity getRootVehicle() {
        Entity e = this;
        while (e.vehicle != null) e = e.vehicle;
        return e;
    }
    public Entity m_20201_() { return getRootVehicle(); }
    public List<Entity> getPassengers() { return List.copyOf(passengers); }
    public List<Entity> m_20197_() { return getPassengers(); }
    public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
    public Entity m_146895_() { return getFirstPassenger(); }
    public boolean isPassenger() { return vehicle != null; }
    public boolean m_20159_() { return isPassenger(); }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public boolean m_20160_() { return isVehicle(); }
    public boolean hasPassenger(Entity e) { return passengers.contains(e); }
    public boolean m_20363_(Entity e) { return hasPassenger(e); }
    public LivingEntity getControllingPassenger() { return null; }
    public LivingEntity m_6688_() { return getControllingPassenger(); }
    /**
     * Vanilla accepts a passenger only while there are none, so the base entity seats one rider;
     * this accepts any number.
     */
    protected boolean canAddPassenger(Entity passenger) { return true; }
    public boolean m_7310_(Entity passenger) { return canAddPassenger(passenger); }
    /**
     * Vanilla refuses while sneaking or during the boarding cooldown; this always allows riding.
     */
    protected boolean canRide(Entity vehicle) { return true; }
    public boolean m_7341_(Entity vehicle) { return canRide(vehicle); }

    public boolean startRiding(Entity vehicle, boolean force) {
        if (vehicle == this || vehicle == null || this.vehicle == vehicle) return false;
        for (Entity v = vehicle; v != null; v = v.vehicle) if (v == this) return false;
        if (!force && (!canRide(vehicle) || !vehicle.canAddPassenger(this))) return false;
        if (isPassenger()) stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.positionRider(this);
        return true;
    }
    public boolean m_7998_(Entity vehicle, boolean force) { return startRiding(vehicle, force); }
    public boolean startRiding(Entity vehicle) { return startRiding(vehicle, false); }
    public boolean m_20329_(Entity vehicle) { return startRiding(vehicle); }

    public void removeVehicle() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.passengers.remove(this);
        }
    }
    public void m_6038_() { removeVehicle(); }
    public void stopRiding() { removeVehicle(); }
    public void m_8127_() { stopRiding(); }
    public void ejectPassengers() {
        for (Entity p : getPassengers()) p.stopRiding();
    }
    public void m_20153_() { ejectPassengers(); }

    public double getPassengersRidingOffset() { return getBbHeight() * 0.75; }
    public double m_6048_() { return getPassengersRidingOffset(); }
    public double getMyRidingOffset() { return 0.0; }
    public double m_6049_() { return getMyRidingOffset(); }
    public void positionRider(Entity passenger) {
        if (!hasPassenger(passenger)) return;
        passenger.setPos(x, y + m_6048_() + passenger.m_6049_(), z);
    }
    public void m_7332_(Entity passenger) { positionRider(passenger); }

    // ---- removal ----
    public void remove(RemovalReason reason) { setRemoved(reason); }
    public void m_142467_(RemovalReason reason) { remove(reason); }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public void m_146870_() { discard(); }
    public void setRemoved(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        // Vanilla releases passengers for every removal reason, not only for destroying ones.
        if (reason.shouldDestroy()) {
            stopRiding();
            ejectPassengers();
        }
        if (level != null) net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(
                new net.minecraftforge.event.entity.EntityLeaveLevelEvent(this, level));
    }
    public boolean isRemoved() { return removalReason != null; }
    public boolean m_213877_() { return isRemoved(); }
    public RemovalReason getRemovalReason() { return removalReason; }
    public RemovalReason m_146911_() { return getRemovalReason(); }
    public void unsetRemoved() { removalReason = null; }
    public void m_146912_() { unsetRemoved(); }

    /** Called when the entity falls below the world; the default discards it (mixin target: EntityBelowWorldMixin). */
    protected void onBelowWorld() { discard(); }
    public void m_6088_() { onBelowWorld(); }
    public void checkBelowWorld() {
        if (level != null && y < level.m_141937_() - 64) onBelowWorld();
    }
    public void m_146871_() { checkBelowWorld(); }

    public void tick() { baseTick(); }
    public void m_8119_() { tick(); }
    public void baseTick() {
        tickCount++;
        if (portalCooldown > 0) portalCooldown--;
        checkBelowWorld();
    }
    public void m_6075_() { baseTick(); }

    // ---- data ----
    /** Forge: extra per-entity data (players keep a {@code PlayerPersisted} subtree). */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** Copies the transferable state of another entity (used when rebuilding an entity in another level). */
    public void restoreFrom(Entity other) {
        // Vanilla copies all saved data through NBT plus the portal state; this copies only these
        // fields and shares the persistent-data tag rather than copying it.
        this.uuid = other.uuid;
        this.x = other.x;
        this.y = other.y;
        this.z = other.z;
        this.yRot = other.yRot;
        this.xRot = other.xRot;
        this.deltaMovement = other.deltaMovement;
        this.noGravity = other.noGravity;
        this.customName = other.customName;
        this.persistentData = other.persistentData;
    }
    public void m_20361_(Entity other) { restoreFrom(other); }

    public boolean isVisuallyOnFire() { return hasVisualFire; }
    public boolean m_6060_() { return isVisuallyOnFire(); }

    /** Mixin target (PodAutopilotControlMixin). */
    public boolean isControlledByLocalInstance() {
        // Vanilla returns true for a non-player driver on the server and asks a player driver
        // whether it is the local player; this gives false whenever there is a driver.
        LivingEntity driver = getControllingPassenger();
        return driver == null ? level != null && !level.f_46443_ : false;
    }
    public boolean m_6109_() { return isControlledByLocalInstance(); }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + uuid + " @ " + x + "," + y + "," + z + "]";
    }
}
