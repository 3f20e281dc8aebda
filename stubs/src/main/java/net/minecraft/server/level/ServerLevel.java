// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerLevel: a stand-in Level owned by a MinecraftServer,
// with its saved-data storage (vanilla layout: <world>/data for the overworld, <world>/dimensions/<ns>/<path>/data
// for the others), players, spawn point and seed.
package net.minecraft.server.level;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource;
    private final StructureManager structureManager = new StructureManager();
    private BlockPos sharedSpawn = new BlockPos(0, 64, 0);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ChunkGenerator generator) {
        super(dimension, false, server.m_206579_());
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dimensionFolder(server.m_129843_(LevelResource.f_78182_), dimension)
                .resolve("data").toFile());
        this.chunkSource = new ServerChunkCache(this, generator != null ? generator : new ChunkGenerator() { });
    }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        this(server, dimension, null);
    }

    private static Path dimensionFolder(Path worldFolder, ResourceKey<Level> dimension) {
        if (dimension == Level.f_46428_) {
            return worldFolder;
        }
        return worldFolder.resolve("dimensions").resolve(dimension.m_135782_().m_135827_())
                .resolve(dimension.m_135782_().m_135815_());
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public ServerLevel m_6018_() {
        return this;
    }

    @Override
    public long m_7328_() {
        return server.seed();
    }

    @Override
    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public StructureManager m_215010_() {
        return structureManager;
    }

    public StructureTemplateManager m_215082_() {
        return server.m_236738_();
    }

    public BlockPos m_220360_() {
        return sharedSpawn;
    }

    public void m_8733_(BlockPos pos, float angle) {
        this.sharedSpawn = pos.m_7949_();
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        // Minecraft returns the level's own live player list; here each call builds a new list
        // from the entities, so changing the returned list does not change the level.
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : entityList()) {
            if (e instanceof ServerPlayer p) {
                players.add(p);
            }
        }
        return players;
    }

    @Override
    public List<ServerPlayer> players() {
        return m_6907_();
    }

    public Iterable<Entity> m_8583_() {
        return List.copyOf(entityList());
    }

    public Entity m_8791_(UUID id) {
        for (Entity e : entityList()) {
            if (e.m_20148_().equals(id)) {
                return e;
            }
        }
        return null;
    }

    /** addNewPlayer: a player that joined the server appears in this level. */
    public void m_8834_(ServerPlayer player) {
        m_7967_(player);
    }

    public void m_8622_(ServerPlayer player) {
        // No Forge EntityJoinLevelEvent is posted here, while Forge's path for adding a player to
        // a level posts one.
        addWithoutEvent(player);
    }

    public void m_143334_(Entity entity) {
        addWithoutEvent(entity);
    }

    public void m_143261_(ServerPlayer player, Entity.RemovalReason reason) {
        // The removal reason is ignored here; Minecraft passes it to the player's remove before
        // dropping the player from the level.
        removeEntity(player);
    }

    /** tick: advances time, ticks the entities other than players (their own ticks) and the block entities with a ticker. */
    public void m_8793_(BooleanSupplier hasTimeLeft) {
        tickTime();
        for (net.minecraft.world.entity.Entity entity : List.copyOf(entityList())) {
            if (!(entity instanceof ServerPlayer) && !entity.m_213877_()) entity.m_8119_();
        }
        tickBlockEntities();
    }

    /** Stand-in save: writes this level's dirty saved data. */
    public void save() {
        dataStorage.m_78151_();
    }
}
