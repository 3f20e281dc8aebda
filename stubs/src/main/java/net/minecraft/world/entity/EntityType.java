// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.EntityType: only the members DMZ Plus calls.
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class EntityType<T extends Entity> {

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static final EntityType<Player> PLAYER = new EntityType<>(null, MobCategory.MISC,
            EntityDimensions.m_20395_(0.6F, 1.8F), 32, 2, "entity.minecraft.player");
    public static final EntityType<ItemEntity> ITEM = new EntityType<>(ItemEntity::new, MobCategory.MISC,
            EntityDimensions.m_20395_(0.25F, 0.25F), 6, 20, "entity.minecraft.item");
    public static final EntityType<Player> f_20532_ = PLAYER;
    public static final EntityType<ItemEntity> f_20461_ = ITEM;

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final int clientTrackingRange;
    private final int updateInterval;
    private final String descriptionId;

    public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions,
                      int clientTrackingRange, int updateInterval, String descriptionId) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.clientTrackingRange = clientTrackingRange;
        this.updateInterval = updateInterval;
        this.descriptionId = descriptionId;
    }

    /** Builds a new entity of this type in the level with the registered factory (null when the type has none). */
    public T create(Level level) {
        return factory == null ? null : factory.create(this, level);
    }
    public T m_20615_(Level level) { return create(level); }

    public MobCategory getCategory() { return category; }
    public MobCategory m_20674_() { return getCategory(); }
    public EntityDimensions getDimensions() { return dimensions; }
    public EntityDimensions m_20680_() { return getDimensions(); }
    public float getWidth() { return dimensions.width; }
    public float m_20678_() { return getWidth(); }
    public float getHeight() { return dimensions.height; }
    public float m_20679_() { return getHeight(); }
    public AABB getAABB(double x, double y, double z) { return dimensions.makeBoundingBox(x, y, z); }
    public AABB m_20585_(double x, double y, double z) { return getAABB(x, y, z); }
    public String getDescriptionId() { return descriptionId; }
    public String m_20675_() { return getDescriptionId(); }
    public int clientTrackingRange() { return clientTrackingRange; }
    public int m_20681_() { return clientTrackingRange(); }
    public int updateInterval() { return updateInterval; }
    public int m_20682_() { return updateInterval(); }

    @Override
    public String toString() { return descriptionId; }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private int clientTrackingRange = 5;
        private int updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return of(factory, category);
        }
        public static <T extends Entity> Builder<T> createNothing(MobCategory category) {
            return new Builder<>((type, level) -> null, category);
        }
        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) { return createNothing(category); }

        public Builder<T> sized(float width, float height) {
            this.dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }
        public Builder<T> m_20699_(float width, float height) { return sized(width, height); }
        public Builder<T> clientTrackingRange(int range) {
            this.clientTrackingRange = range;
            return this;
        }
        public Builder<T> m_20702_(int range) { return clientTrackingRange(range); }
        public Builder<T> updateInterval(int interval) {
            this.updateInterval = interval;
            return this;
        }
        public Builder<T> m_20717_(int interval) { return updateInterval(interval); }
        /**
         * In this stub the flag is dropped and the built type carries no fire immunity, whereas
         * Minecraft's builder records it so the type ignores fire and lava damage.
         */
        public Builder<T> fireImmune() { return this; }
        public Builder<T> m_20719_() { return fireImmune(); }
        /**
         * In this stub the call changes nothing, whereas Minecraft's builder marks the type so
         * commands such as /summon cannot create it.
         */
        public Builder<T> noSummon() { return this; }
        public Builder<T> m_20698_() { return noSummon(); }

        public EntityType<T> build(String id) {
            // The description id is fixed here from the id string passed to build, with ':' turned
            // into '.', so "a:b" gives "entity.a.b"; Minecraft instead derives it on first use
            // from the type's registry key.
            String path = id.contains(":") ? id.replace(':', '.') : id;
            return new EntityType<>(factory, category, dimensions, clientTrackingRange, updateInterval, "entity." + path);
        }
        public EntityType<T> m_20712_(String id) { return build(id); }
    }
}
