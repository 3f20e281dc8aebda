// Stand-in for the part of the Minecraft server (+ Forge hooks) DMZ Plus runs in: levels, lifecycle events,
// commands, the data-pack reload (/reload), one player, ticks, teleport, a right click on a block, death/respawn, items,
// logout/login and stop.
// The launcher and the tests drive the same methods.
package standin;

import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsProvider;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.tree.CommandNode;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ClasspathResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class Host {
    public static final GameProfile PROFILE = new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes()), "Dev");
    public static final List<String> DRAGONMINEZ_DIMENSIONS = List.of("dragonminez:namek", "dragonminez:otherworld", "dragonminez:time_chamber");

    public final ModLoader loader;
    public final Path runDir;
    public final PrintStream out;
    public final List<String> printed = new ArrayList<>();
    public final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
    public MinecraftServer server;
    public ServerPlayer player;
    private int seen;
    private volatile boolean stopRequested;
    private final List<Component> failures = new ArrayList<>();

    public Host(boolean client, Path runDir, PrintStream out) {
        this.loader = new ModLoader(client, runDir);
        this.runDir = runDir;
        this.out = out;
    }

    public MinecraftServer server() { return server; }
    public ServerPlayer player() { return player; }

    /** Boots the mod (once per JVM), starts the server and logs the player in. */
    public Host start() throws Exception {
        loader.load();
        try (var world = new LevelStorageSource(runDir).m_78260_("world")) {
            world.getDataTag(null, null, null, null);   // the game reads level.dat before the server config loads
        }
        server = new MinecraftServer(runDir.resolve("world"), dimensions());
        ServerLifecycleHooks.setCurrentServer(server);
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.SERVER, runDir.resolve("world").resolve("serverconfig"));
        post(new ServerAboutToStartEvent(server));
        // In the game the data packs, with AddReloadListenerEvent, load before the server object
        // exists and so before ServerAboutToStartEvent; here they follow it.
        reloadData();                       // a world's data packs load before the server starts
        post(new ServerStartingEvent(server));
        registerHelp();
        // Forge posts RegisterCommandsEvent with a fresh dispatcher each time data packs load, at
        // start and on every /reload; here it fires once, after ServerStartingEvent, into the one
        // dispatcher.
        post(new RegisterCommandsEvent(server.getCommands().getDispatcher(), Commands.CommandSelection.DEDICATED, null));
        post(new ServerStartedEvent(server));
        login();
        return this;
    }

    /** True once /stop ran: the launcher stops reading input. */
    public boolean stopRequested() { return stopRequested; }

    /**
     * Vanilla's /stop, /reload (the data-pack reload, then Forge's OnDatapackSyncEvent with no player, as
     * PlayerList.reloadResources posts it) and /help [command] (every runnable command path the source may use).
     */
    private void registerHelp() {
        CommandDispatcher<CommandSourceStack> dispatcher = server.getCommands().getDispatcher();
        dispatcher.register(Commands.literal("reload").requires(s -> s.hasPermission(2)).executes(c -> {
            c.getSource().sendSuccess(() -> Component.m_237113_("Reloading!"), true);
            reloadData();
            post(new OnDatapackSyncEvent(server.getPlayerList(), null));
            return 0;
        }));
        dispatcher.register(Commands.literal("stop").requires(s -> s.hasPermission(4)).executes(c -> {
            c.getSource().sendSuccess(() -> Component.m_237113_("Stopping the server"), true);
            stopRequested = true;
            return 1;
        }));
        dispatcher.register(Commands.literal("help")
                .executes(c -> help(c.getSource(), dispatcher.getRoot(), null))
                .then(Commands.argument("command", StringArgumentType.greedyString())
                        .executes(c -> help(c.getSource(), dispatcher.getRoot(), StringArgumentType.getString(c, "command")))));
    }

    /**
     * Vanilla /help prints Brigadier's smart usage, one line per top-level command, and fails for
     * an unknown command; this lists every runnable path in full, and a filter that matches
     * nothing sends nothing and returns 0.
     */
    private static int help(CommandSourceStack source, CommandNode<CommandSourceStack> root, String filter) {
        List<String> lines = new ArrayList<>();
        for (CommandNode<CommandSourceStack> child : root.getChildren()) usages(child, source, "/", lines);
        if (filter != null) lines.removeIf(l -> !(l + " ").startsWith("/" + filter + " "));
        for (String line : lines) source.sendSuccess(() -> Component.m_237113_(line), false);
        return lines.size();
    }

    private static void usages(CommandNode<CommandSourceStack> node, CommandSourceStack source, String prefix, List<String> out) {
        if (!node.canUse(source)) return;
        String path = prefix + node.getUsageText();
        if (node.getCommand() != null) out.add(path);
        for (CommandNode<CommandSourceStack> child : node.getChildren()) usages(child, source, path + " ", out);
    }

    /** Overworld, nether, end, DragonMineZ's dimensions and every data/<ns>/dimension/<path>.json on the class path. */
    List<ResourceKey<Level>> dimensions() {
        Set<String> ids = new LinkedHashSet<>(List.of("minecraft:overworld", "minecraft:the_nether", "minecraft:the_end"));
        ids.addAll(DRAGONMINEZ_DIMENSIONS);
        ResourceManager data = new ClasspathResourceManager(PackType.SERVER_DATA);
        for (ResourceLocation file : data.m_214159_("dimension", id -> id.m_135815_().endsWith(".json")).keySet()) {
            String path = file.m_135815_();
            ids.add(file.m_135827_() + ":" + path.substring("dimension/".length(), path.length() - ".json".length()));
        }
        List<ResourceKey<Level>> keys = new ArrayList<>();
        for (String id : ids) keys.add(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(id)));
        return keys;
    }

    /** AddReloadListenerEvent, then every listener gets the class path's data/ through a ResourceManager. */
    public void reloadData() {
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        post(event);
        reloadListeners.clear();
        reloadListeners.addAll(event.getListeners());
        ResourceManager data = new ClasspathResourceManager(PackType.SERVER_DATA);
        loadDataRegistries(data);
        for (PreparableReloadListener listener : reloadListeners) {
            listener.reloadNow(data);
            print("[host] reloaded " + ModLoader.name(listener));
        }
    }

    /** The data-pack damage types (data/<ns>/damage_type/*.json) and item tags (data/<ns>/tags/items/*.json). */
    private void loadDataRegistries(ResourceManager data) {
        net.minecraft.core.Registry<net.minecraft.world.damagesource.DamageType> types =
                server.m_206579_().m_175515_(Registries.f_268580_);
        // Vanilla reads damage types once per world and also parses scaling and effects; here they
        // are read again on each reload from message_id and exhaustion alone, with exhaustion 0
        // when absent.
        data.m_214159_("damage_type", id -> id.m_135815_().endsWith(".json")).forEach((file, resource) -> {
            String path = file.m_135815_();
            com.google.gson.JsonObject json = readJson(resource);
            types.register(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(file.m_135827_(),
                    path.substring("damage_type/".length(), path.length() - 5))),
                    new net.minecraft.world.damagesource.DamageType(json.get("message_id").getAsString(),
                            json.has("exhaustion") ? json.get("exhaustion").getAsFloat() : 0F));
        });
        data.m_214159_("tags/items", id -> id.m_135815_().endsWith(".json")).forEach((file, resource) -> {
            String path = file.m_135815_();
            var tag = net.minecraft.tags.ItemTags.create(new ResourceLocation(file.m_135827_(),
                    path.substring("tags/items/".length(), path.length() - 5)));
            for (var value : readJson(resource).getAsJsonArray("values")) {
                Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(value.getAsString()));
                if (item != null) Item.bindTag(tag, item);
            }
        });
    }

    /** A data-pack JSON file as an object (also the stand-in Level's reader of its dimension type). */
    public static com.google.gson.JsonObject readJson(net.minecraft.server.packs.resources.Resource resource) {
        try (var reader = resource.m_215508_()) {
            return com.google.gson.JsonParser.parseReader(reader).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public void login() {
        if (player != null) return;
        ServerLevel level = server.overworld();
        player = new ServerPlayer(server, level, PROFILE);
        if (previous != null) {
            // The game rebuilds a returning player from the saved player data; here the new object
            // copies the one that logged out, then its persistent data.
            player.restoreFrom(previous, true);
            copyPersistentData(previous, player);
            ServerLevel at = previous.serverLevel() == null ? level : previous.serverLevel();
            player.setServerLevel(at);
            player.moveTo(previous.getX(), previous.getY(), previous.getZ(), previous.getYRot(), previous.getXRot());
            // DragonMineZ's stats capability is saved with the player file: the new player object keeps it.
            ServerPlayer joined = player;
            StatsProvider.get(StatsCapability.INSTANCE, previous).ifPresent(stats -> {
                stats.setPlayer(joined);
                StatsProvider.set(joined, stats);
            });
        }
        seen = 0;
        server.getPlayerList().placeNewPlayer(player);
        post(new PlayerEvent.PlayerLoggedInEvent(player));
        post(new OnDatapackSyncEvent(server.getPlayerList(), player));
        print("[host] " + PROFILE.getName() + " joined in " + player.serverLevel().m_46472_().m_135782_());
        flushMessages();
    }

    private ServerPlayer previous;

    public void logout() {
        if (player == null) return;
        post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.getPlayerList().m_11286_(player);
        previous = player;
        player = null;
        print("[host] " + PROFILE.getName() + " left");
    }

    /** Runs a command line as the player at op level 4; prints the feedback and the player's new messages. */
    public int command(String line) {
        requirePlayer();
        CommandSourceStack source = new CommandSourceStack(null, player.position(), player.serverLevel(), 4,
                PROFILE.getName(), Component.m_237113_(PROFILE.getName()), server, player);
        int result = server.getCommands().performPrefixedCommand(source, line);
        for (CommandSourceStack.Feedback f : source.feedback()) if (!f.success()) failures.add(f.message());
        flushMessages();
        failures.clear();
        return result;
    }

    /** N server ticks: ServerTickEvent, LevelTickEvent (every level) and PlayerTickEvent, START then END. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, () -> true, server));
            // In the game each level posts START, ticks and posts END before the next level
            // begins; here every START fires first, the server ticks once, then every END.
            for (ServerLevel level : server.getAllLevels()) post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level, () -> true));
            server.m_5705_(() -> true);
            for (ServerLevel level : server.getAllLevels()) post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level, () -> true));
            for (ServerPlayer p : List.copyOf(server.getPlayerList().getPlayers())) {
                post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
                post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
            }
            post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, () -> true, server));
        }
        flushMessages();
    }

    /** A main-hand right click on a block, as ServerPlayerGameMode.useItemOn: Forge's RightClickBlock, then the block's use. */
    public InteractionResult use(BlockPos pos) {
        requirePlayer();
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
        PlayerInteractEvent.RightClickBlock click = new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos, hit);
        post(click);
        // The game's useItemOn also tries the held item's use, including after a denied block use;
        // here a DENY gives PASS and the item is never used.
        InteractionResult result = click.isCanceled() ? click.getCancellationResult()
                : click.getUseBlock() == Event.Result.DENY ? InteractionResult.PASS
                : player.serverLevel().m_8055_(pos).m_60664_(player.serverLevel(), player, InteractionHand.MAIN_HAND, hit);
        flushMessages();
        return result;
    }

    public void teleport(String dimension, double x, double y, double z) {
        requirePlayer();
        ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(dimension));
        ServerLevel level = server.getLevel(key);
        if (level == null) throw new IllegalArgumentException("No level " + dimension + "; levels: " + server.levelKeys());
        player.teleportTo(level, x, y, z, player.getYRot(), player.getXRot());
        print("[host] " + PROFILE.getName() + " is in " + player.serverLevel().m_46472_().m_135782_() + " at " + player.position());
        flushMessages();
    }

    /** Death (LivingDeathEvent via the player's own death path), inventory dropped, respawn with Clone + RespawnEvent. */
    public void kill() {
        requirePlayer();
        ServerPlayer old = player;
        old.kill();
        if (old.isAlive()) {
            print("[host] death was cancelled");
            flushMessages();
            return;
        }
        ServerLevel level = old.serverLevel();
        List<ItemStack> drops = new ArrayList<>();
        // The game drops the inventory only when keepInventory is off and posts Forge's
        // LivingDropsEvent; here every non-empty stack is dropped.
        for (int i = 0; i < old.getInventory().m_6643_(); i++) {
            ItemStack stack = old.getInventory().m_8016_(i);
            if (!stack.isEmpty()) drops.add(stack);
        }
        for (ItemStack stack : drops) level.addFreshEntity(new ItemEntity(level, old.getX(), old.getY(), old.getZ(), stack));
        print("[host] " + PROFILE.getName() + " died in " + level.m_46472_().m_135782_() + ", dropped " + drops.size() + " stacks");
        flushMessages();
        server.getPlayerList().m_11286_(old);
        // The game respawns only when the client asks, at a set bed or anchor; here respawn
        // follows at once, always in the overworld.
        ServerLevel spawn = server.overworld();
        player = new ServerPlayer(server, spawn, PROFILE);
        player.restoreFrom(old, false);
        post(new PlayerEvent.Clone(player, old, true));
        seen = 0;
        server.getPlayerList().placeNewPlayer(player);
        post(new PlayerEvent.PlayerRespawnEvent(player, false));
        print("[host] " + PROFILE.getName() + " respawned in " + player.serverLevel().m_46472_().m_135782_());
        flushMessages();
    }

    public void give(String itemId, int count) {
        requirePlayer();
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(itemId));
        if (item == null) {
            print("[host] unknown item " + itemId);
            return;
        }
        boolean added = player.getInventory().add(new ItemStack(item, count));
        print("[host] gave " + count + " " + itemId + (added ? "" : " (inventory full)"));
        flushMessages();
    }

    /** ServerStoppingEvent, players out, saved data written, ServerStoppedEvent. */
    public void stop() {
        if (server == null) return;
        post(new ServerStoppingEvent(server));
        if (player != null) logout();
        server.m_7041_();
        ConfigTracker.INSTANCE.unloadConfigs(ModConfig.Type.SERVER);
        post(new ServerStoppedEvent(server));
        ServerLifecycleHooks.setCurrentServer(null);
        print("[host] server stopped");
    }

    /** One line of the launcher's input: a /command or a host line; false for an unknown line. */
    public boolean handle(String line) {
        String[] w = line.trim().split("\\s+");
        if (line.trim().isEmpty() || line.trim().startsWith("#")) return true;
        if (line.trim().startsWith("/")) {
            command(line.trim());
            return true;
        }
        switch (w[0]) {
            case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "tp" -> teleport(w[1], Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
            case "kill" -> kill();
            case "give" -> give(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1);
            case "logout" -> logout();
            case "login" -> login();
            default -> {
                print("[host] unknown line: " + line + " (commands start with /; host lines: tick N, tp <dim> x y z, kill, give <item> [n], logout, login)");
                return false;
            }
        }
        return true;
    }

    /** Every message the current player has received since it joined or since the last flush, printed. */
    public List<String> flushMessages() {
        List<String> lines = new ArrayList<>();
        if (player == null) return lines;
        List<Component> received = player.received;
        for (; seen < received.size(); seen++) {
            Component message = received.get(seen);
            boolean failed = failures.stream().anyMatch(f -> f == message);
            String text = (failed ? "[fail] " : "") + message.getString();
            lines.add(text);
            print(text);
        }
        return lines;
    }

    public void post(Event event) {
        MinecraftForge.EVENT_BUS.post(event);
    }

    void print(String line) {
        printed.add(line);
        out.println(line);
    }

    private void requirePlayer() {
        if (player == null) throw new IllegalStateException("No player is logged in (use login)");
    }

    private static void copyPersistentData(ServerPlayer from, ServerPlayer to) {
        var source = from.getPersistentData();
        var target = to.getPersistentData();
        for (String key : source.m_128431_()) target.m_128365_(key, source.m_128423_(key).m_6426_());
    }
}
