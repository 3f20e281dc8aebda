// Stand-in for Minecraft 1.20.1 net.minecraft.server.MinecraftServer: a host-constructible server holding its levels
// (one ServerLevel per dimension key), the player list, the command dispatcher, the tick count and the world folder.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;

public class MinecraftServer implements CommandSource {
    private final Path worldFolder;
    private final long seed;
    private final RegistryAccess registryAccess = RegistryAccess.inMemory();
    private final StructureTemplateManager structureTemplates = new StructureTemplateManager();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final Commands commands = new Commands();
    private final ConcurrentLinkedQueue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();
    private final List<Component> log = Collections.synchronizedList(new ArrayList<>());
    private int tickCount;
    private volatile boolean running = true;
    private volatile boolean stopped;

    /** Creates the server and one ServerLevel for each dimension key (the overworld is added when missing). */
    public MinecraftServer(Path worldFolder, List<ResourceKey<Level>> dimensions, long seed) {
        this.worldFolder = worldFolder;
        this.seed = seed;
        this.playerList = new PlayerList(this);
        if (!dimensions.contains(Level.f_46428_)) {
            levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_));
        }
        for (ResourceKey<Level> key : dimensions) {
            levels.put(key, new ServerLevel(this, key));
        }
    }

    public MinecraftServer(Path worldFolder, List<ResourceKey<Level>> dimensions) {
        this(worldFolder, dimensions, 0L);
    }

    // ---- levels ----

    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    public ServerLevel overworld() {
        return m_129783_();
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return m_129880_(key);
    }

    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    public Iterable<ServerLevel> getAllLevels() {
        return m_129785_();
    }

    public Set<ResourceKey<Level>> m_129784_() {
        return levels.keySet();
    }

    public Set<ResourceKey<Level>> levelKeys() {
        return m_129784_();
    }

    /** Stand-in helper: the level map, for a host that adds levels after start-up. */
    public Map<ResourceKey<Level>, ServerLevel> levels() {
        return levels;
    }

    public RegistryAccess m_206579_() {
        return registryAccess;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public StructureTemplateManager m_236738_() {
        return structureTemplates;
    }

    public long seed() {
        return seed;
    }

    public Path m_129843_(LevelResource resource) {
        return worldFolder.resolve(resource.m_78187_()).normalize();
    }

    // ---- players, commands ----

    public PlayerList m_6846_() {
        return playerList;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands m_129892_() {
        return commands;
    }

    public Commands getCommands() {
        return commands;
    }

    /** createCommandSourceStack: the console, permission 4, at the overworld spawn. */
    public CommandSourceStack m_129893_() {
        ServerLevel overworld = m_129783_();
        Vec3 at = overworld == null ? Vec3.f_82478_ : Vec3.m_82512_(overworld.m_220360_());
        return new CommandSourceStack(this, at, overworld, 4, "Server", Component.m_237113_("Server"), this, null);
    }

    @Override
    public void m_213846_(Component message) {
        log.add(message);
    }

    /** Stand-in helper: what was sent to the console. */
    public List<Component> consoleLog() {
        return log;
    }

    @Override
    public boolean m_6999_() {
        return true;
    }

    @Override
    public boolean m_7028_() {
        return true;
    }

    @Override
    public boolean m_6102_() {
        return false;
    }

    // ---- ticking, tasks, lifecycle ----

    public int m_129921_() {
        return tickCount;
    }

    public int getTickCount() {
        return tickCount;
    }

    /** Queues a task; it runs at the start of the next tick (or on {@link #runPendingTasks()}). */
    public void execute(Runnable task) {
        pendingTasks.add(task);
    }

    /** Stand-in helper: runs the queued tasks now. */
    public void runPendingTasks() {
        Runnable task;
        while ((task = pendingTasks.poll()) != null) {
            task.run();
        }
    }

    /** tickServer: runs queued tasks, advances the tick count and ticks every level (they share one game time). */
    public void m_5705_(BooleanSupplier hasTimeLeft) {
        runPendingTasks();
        tickCount++;
        for (ServerLevel level : levels.values()) {
            level.m_8793_(hasTimeLeft);
        }
    }

    public boolean m_130010_() {
        return running;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean m_129918_() {
        return stopped;
    }

    /** saveAllChunks: writes every level's dirty saved data. */
    public boolean m_129885_(boolean suppressLog, boolean flush, boolean forced) {
        for (ServerLevel level : levels.values()) {
            level.save();
        }
        return true;
    }

    /** Stand-in save-all, called by the host at stop. */
    public void saveAll() {
        m_129885_(true, true, true);
    }

    /** stopServer: saves everything and marks the server stopped. */
    public void m_7041_() {
        running = false;
        saveAll();
        stopped = true;
    }
}
