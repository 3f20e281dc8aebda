// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.Level: a sparse in-memory world (block states default
// to air), its block entities and entities, the game/day time, a random source and the build height its dimension type
// gives.
package net.minecraft.world.level;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ClasspathResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import standin.Host;

public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> f_46428_ = key("overworld");
    public static final ResourceKey<Level> f_46429_ = key("the_nether");
    public static final ResourceKey<Level> f_46430_ = key("the_end");
    public static final ResourceKey<Level> OVERWORLD = f_46428_;
    public static final ResourceKey<Level> NETHER = f_46429_;
    public static final ResourceKey<Level> END = f_46430_;

    public final boolean f_46443_;
    public final boolean isClientSide;
    public final RandomSource f_46441_;
    public final RandomSource random;

    private final ResourceKey<Level> dimension;
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final Map<Long, Integer> sectionCounts = new HashMap<>();
    private final List<Entity> entities = new CopyOnWriteArrayList<>();
    private final WorldBorder worldBorder = new WorldBorder();
    private final RegistryAccess registryAccess;
    private final GameRules gameRules = new GameRules();
    private final int minY;
    private final int height;
    private long gameTime;
    private long dayTime;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, RegistryAccess registryAccess) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
        this.isClientSide = isClientSide;
        this.f_46441_ = RandomSource.m_216335_(System.nanoTime());
        this.random = f_46441_;
        this.registryAccess = registryAccess != null ? registryAccess : RegistryAccess.inMemory();
        JsonObject type = dimensionType(dimension);
        this.minY = type.has("min_y") ? type.get("min_y").getAsInt() : -64;
        this.height = type.has("height") ? type.get("height").getAsInt() : 384;
    }

    /** The data/<ns>/dimension_type JSON named by the level's data/<ns>/dimension JSON; empty where there is none. */
    private static JsonObject dimensionType(ResourceKey<Level> dimension) {
        ResourceManager data = new ClasspathResourceManager(PackType.SERVER_DATA);
        ResourceLocation id = dimension.m_135782_();
        JsonObject stem = json(data, new ResourceLocation(id.m_135827_(), "dimension/" + id.m_135815_() + ".json"));
        if (!stem.has("type")) {
            return new JsonObject();
        }
        ResourceLocation type = new ResourceLocation(stem.get("type").getAsString());
        return json(data, new ResourceLocation(type.m_135827_(), "dimension_type/" + type.m_135815_() + ".json"));
    }

    private static JsonObject json(ResourceManager data, ResourceLocation file) {
        return data.m_213713_(file).map(Host::readJson).orElseGet(JsonObject::new);
    }

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this(dimension, isClientSide, null);
    }

    private static ResourceKey<Level> key(String path) {
        return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", path));
    }

    // ---- identity, time ----

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public boolean m_5776_() {
        return f_46443_;
    }

    public boolean isClientSide() {
        return f_46443_;
    }

    public long m_46467_() {
        return gameTime;
    }

    public long getGameTime() {
        return gameTime;
    }

    public long m_46468_() {
        return dayTime;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void m_8615_(long time) {
        this.dayTime = time;
    }

    /** Stand-in helper for the host's tick: sets the game time shared by all levels and advances day time. */
    public void setGameTime(long time) {
        this.gameTime = time;
    }

    /** Advances game and day time by one tick and ticks the block entities that have a ticker. */
    protected void tickTime() {
        // Both times always advance here, whereas vanilla's server tick leaves day time alone when
        // the doDaylightCycle rule is off.
        gameTime++;
        dayTime++;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void tickBlockEntities() {
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            BlockState state = be.m_58900_();
            if (!be.m_58901_() && state.m_60734_() instanceof EntityBlock eb) {
                BlockEntityTicker ticker = eb.m_142354_(this, state, be.m_58903_());
                if (ticker != null) {
                    ticker.m_155252_(this, be.m_58899_(), state, be);
                }
            }
        }
    }

    public float m_46942_(float partialTick) {
        // The dimension type's fixed time is ignored here, whereas vanilla holds the Nether and
        // End at a fixed angle; for example, dayTime 18000 gives d 0.5 and e 0.5, so the result is
        // (1.0 + 0.5) / 3 = 0.5.
        double d = ((dayTime % 24000L) / 24000.0 - 0.25) % 1.0;
        if (d < 0) {
            d += 1.0;
        }
        double e = 0.5 - Math.cos(d * Math.PI) / 2.0;
        return (float) (d * 2.0 + e) / 3.0F;
    }

    public float m_46490_(float partialTick) {
        return m_46942_(partialTick) * (float) (Math.PI * 2);
    }

    public float m_46722_(float partialTick) {
        // This is always 0, so the level never rains, whereas vanilla interpolates between the
        // previous and current rain level by the partial tick.
        return 0.0F;
    }

    @Override
    public RandomSource m_213780_() {
        return f_46441_;
    }

    public RandomSource getRandom() {
        return f_46441_;
    }

    public MinecraftServer m_7654_() {
        return null;
    }

    public MinecraftServer getServer() {
        return m_7654_();
    }

    @Override
    public RegistryAccess m_9598_() {
        return registryAccess;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public WorldBorder m_6857_() {
        return worldBorder;
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // This gives a fixed normal difficulty with zero inhabited time and zero moon brightness,
        // whereas vanilla reads the level's difficulty, the chunk's inhabited time and the moon
        // phase.
        return new DifficultyInstance(Difficulty.NORMAL, gameTime, 0L, 0.0F);
    }

    // ---- heights ----

    @Override
    public int m_141928_() {
        return height;
    }

    @Override
    public int m_141937_() {
        return minY;
    }

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // The heightmap type is ignored and any non-air block counts, whereas in vanilla types
        // such as MOTION_BLOCKING skip blocks that do not block motion.
        for (int y = m_151558_() - 1; y >= m_141937_(); y--) {
            if (!m_8055_(pos.m_122178_(x, y, z)).m_60795_()) {
                return y + 1;
            }
        }
        return m_141937_();
    }

    // ---- blocks ----

    @Override
    public synchronized BlockState m_8055_(BlockPos pos) {
        // Air comes back for every unset position, including outside the build height, where
        // vanilla returns void air.
        BlockState state = blocks.get(pos.m_121878_());
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    @Override
    public synchronized boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        long key = pos.m_121878_();
        BlockState old = m_8055_(pos);
        boolean wasAir = old.m_60795_();
        boolean isAir = state == null || state.m_60795_();
        if (isAir) {
            blocks.remove(key);
        } else {
            blocks.put(key, state);
        }
        if (wasAir != isAir) {
            long section = BlockPos.m_121882_(pos.m_123341_() >> 4, pos.m_123342_() >> 4, pos.m_123343_() >> 4);
            sectionCounts.merge(section, isAir ? -1 : 1, (a, b) -> a + b == 0 ? null : a + b);
        }
        if (old.m_60734_() != (state == null ? null : state.m_60734_())) {
            BlockEntity gone = blockEntities.remove(key);
            if (gone != null) {
                gone.m_7651_();
            }
            if (state != null && state.m_60734_() instanceof EntityBlock eb) {
                BlockEntity be = eb.m_142194_(pos.m_7949_(), state);
                if (be != null) {
                    m_151523_(be);
                }
            }
        } else {
            BlockEntity be = blockEntities.get(key);
            if (be != null && state != null) {
                be.m_155250_(state);
            }
        }
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    @Override
    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        // This always places air, whereas vanilla places the fluid's block, so removing a
        // waterlogged block leaves water, and it adds the moving flag when isMoving is set.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /**
     * Empty here, whereas on a vanilla server this sends the block change to clients.
     */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    @Override
    public synchronized BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos.m_121878_());
    }

    public synchronized void m_151523_(BlockEntity be) {
        be.m_142339_(this);
        blockEntities.put(be.m_58899_().m_121878_(), be);
        be.onLoad();
    }

    /** Stand-in helper: whether any non-air block lies in the given 16x16x16 section. */
    public synchronized boolean hasBlocksInSection(int sectionX, int sectionY, int sectionZ) {
        return sectionCounts.containsKey(BlockPos.m_121882_(sectionX, sectionY, sectionZ));
    }

    /** Stand-in helper: the block entities whose position lies in the given chunk. */
    public synchronized Map<BlockPos, BlockEntity> blockEntitiesIn(int chunkX, int chunkZ) {
        Map<BlockPos, BlockEntity> out = new HashMap<>();
        for (BlockEntity be : blockEntities.values()) {
            BlockPos p = be.m_58899_();
            if (p.m_123341_() >> 4 == chunkX && p.m_123343_() >> 4 == chunkZ) {
                out.put(p, be);
            }
        }
        return out;
    }

    // ---- chunks ----

    @Override
    public synchronized LevelChunk m_6522_(int chunkX, int chunkZ, ChunkStatus status, boolean load) {
        // Status and load are ignored and a missing chunk is always created, whereas vanilla may
        // return null when load is false.
        return chunks.computeIfAbsent(ChunkPos.m_45589_(chunkX, chunkZ), k -> new LevelChunk(this, new ChunkPos(chunkX, chunkZ)));
    }

    @Override
    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        return m_6522_(chunkX, chunkZ, ChunkStatus.f_62326_, true);
    }

    public abstract ChunkSource m_7726_();

    @Override
    public Holder<Biome> m_204166_(BlockPos pos) {
        // Every position is plains here.
        return Biome.PLAINS;
    }

    // ---- entities ----

    /** addFreshEntity: posts Forge's cancelable EntityJoinLevelEvent, then adds the entity. */
    @Override
    public boolean m_7967_(Entity entity) {
        if (entity == null || entityList().contains(entity)) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
            return false;
        }
        entities.add(entity);
        return true;
    }

    /** Stand-in helper: adds an entity without a join event (teleports between levels). */
    protected void addWithoutEvent(Entity entity) {
        if (entity != null && !entityList().contains(entity)) {
            entities.add(entity);
        }
    }

    public boolean addFreshEntity(Entity entity) {
        return m_7967_(entity);
    }

    /** Stand-in helper: takes an entity out of this level's list. */
    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    /**
     * Stand-in helper: the entities of this level, players included. An entity leaves a level by being removed or by
     * having its level changed (cross-level teleport); such entries are dropped here.
     */
    public List<Entity> entityList() {
        entities.removeIf(e -> e.m_213877_() || e.m_9236_() != this);
        return entities;
    }

    public List<? extends Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity e : entityList()) {
            if (e instanceof Player p) {
                players.add(p);
            }
        }
        return players;
    }

    public List<? extends Player> players() {
        return m_6907_();
    }

    public Entity m_6815_(int id) {
        for (Entity e : entityList()) {
            if (e.m_19879_() == id) {
                return e;
            }
        }
        return null;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entityList()) {
            if (type.isInstance(e) && box.m_82381_(e.m_20191_()) && filter.test(type.cast(e))) {
                out.add(type.cast(e));
            }
        }
        return out;
    }

    /**
     * This is a linear scan of the list, whereas vanilla also returns the parts of multipart
     * entities that lie in the box.
     */
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entityList()) {
            if (e != except && box.m_82381_(e.m_20191_()) && filter.test(e)) {
                out.add(e);
            }
        }
        return out;
    }

    // ---- effects (no-ops) ----

    public void m_6493_(ParticleOptions particle, boolean force, double x, double y, double z, double dx, double dy, double dz) {
    }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    @Override
    public void close() {
    }
}
