package com.taltetia.dmzplus.core.wish;

import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.SyncWishesS2C;
import com.dragonminez.common.wish.DragonWishRegistry;
import com.dragonminez.common.wish.Wish;
import com.taltetia.dmzplus.DMZPlus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Registers and reconciles DMZ Plus wishes into DMZ's server-side wish registry.
 *
 * <p>Reconciliation runs:
 * <ul>
 *   <li><b>At {@link ServerStartedEvent}</b>, once the server is up;</li>
 *   <li><b>At {@link OnDatapackSyncEvent}, at {@code EventPriority.HIGH}</b>.</li>
 * </ul>
 * The add step only appends a wish when no matching wish already exists for the dragon, so
 * repeated reconciliation (e.g. after a reset command) is idempotent and never duplicates.
 *
 * <p><b>Grant limits.</b> Wishes with a positive limit are re-offerable for a capped number of
 * grants (server-wide, tracked by {@link WishGrantCounts}): their entry stays in the registry until
 * it is granted {@code limit} times, then it is withdrawn network-wide via the same reconcile that
 * strips disabled wishes.
 */
public final class WishRegistrar {

    /**
     * Copy-on-write, so reconcile and recordGrant can iterate while register adds a spec.
     */
    private static final List<WishSpec> SPECS = new CopyOnWriteArrayList<>();

    private WishRegistrar() {}

    /** Wires the lifecycle listeners onto the Forge bus. */
    public static void init() {
        MinecraftForge.EVENT_BUS.register(new Events());
    }

    public static void register(WishSpec spec) {
        SPECS.add(spec);
    }

    /** Immutable snapshot of the registered specs. */
    public static List<WishSpec> registered() {
        return List.copyOf(SPECS);
    }

    public static final class Events {

        @SubscribeEvent
        public void onServerStarted(ServerStartedEvent event) {
            // No resync here; the registry is updated without sending wishes to players.
            reconcile(event.getServer(), false);
        }

        @SubscribeEvent(priority = EventPriority.HIGH)
        public void onDatapackSync(OnDatapackSyncEvent event) {
            // HIGH priority, so the registry is already reconciled when normal-priority listeners
            // of the same sync run.
            reconcile(event.getPlayerList().m_7873_(), false);
        }
    }

    /**
     * Count one grant of the specced wish and, if that makes a limited wish saturate, withdraw it
     * network-wide. Called from {@link CountedItemWish}/{@link CountedCommandWish} at grant time.
     */
    public static void recordGrant(MinecraftServer server, String id) {
        // Without a server nothing is counted.
        if (server == null) {
            return;
        }
        // Only the first spec with this id is counted. An id matching no registered spec records
        // nothing.
        for (WishSpec spec : SPECS) {
            if (!spec.id().equals(id)) {
                continue;
            }
            // Unlimited specs are counted too; exhausted never fires for them.
            int granted = WishGrantCounts.get(server).record(id);
            if (WishGrantCounts.exhausted(granted, spec.limit().getAsInt())) {
                DMZPlus.LOGGER.info("Wish '{}' has been granted {} times and has reached its limit; withdrawing it from dragon '{}'.",
                        id, granted, spec.dragon());
                // Resync is true so clients drop the withdrawn wish right away, not at the next
                // datapack sync.
                reconcile(server, true);
            }
            return;
        }
    }

    /**
     * Reconcile every spec: add the wish when enabled and not yet exhausted, or remove ours when
     * disabled or exhausted. When anything changed, write the new map to DMZ's registry;
     * {@code resync} additionally sends the updated wishes to all players.
     */
    public static void reconcile(MinecraftServer server, boolean resync) {
        if (server == null) {
            return;
        }
        Map<String, List<Wish>> current = DragonWishRegistry.getServerWishes();
        Map<String, List<Wish>> updated = reconcileAll(current, SPECS, spec -> isWanted(server, spec));
        // Reference equality works because reconcileAll returns the very same map when nothing
        // changed; in that case there is no write and no packet.
        if (updated == current) {
            return;
        }
        DragonWishRegistry.setServerWishes(updated);
        if (resync) {
            NetworkHandler.sendToAllPlayers(new SyncWishesS2C(DragonWishRegistry.getServerWishes()));
        }
    }

    /** Whether a spec's wish should currently be offered: enabled under its config and not yet exhausted. */
    private static boolean isWanted(MinecraftServer server, WishSpec spec) {
        return spec.enabled().getAsBoolean()
                && !WishGrantCounts.exhausted(WishGrantCounts.get(server).count(spec.id()), spec.limit().getAsInt());
    }

    /**
     * Pure core of {@link #reconcile(MinecraftServer, boolean)}: applies {@link
     * #reconcileList(List, WishSpec, boolean)} to every spec and returns a <em>new</em> map. The
     * input map is never mutated; the same reference is returned when nothing changed, so callers
     * can skip the registry write.
     */
    static Map<String, List<Wish>> reconcileAll(Map<String, List<Wish>> current, List<WishSpec> specs,
                                                Predicate<WishSpec> wanted) {
        // This works on a copy, so the registry's current map is never mutated.
        Map<String, List<Wish>> updated = new LinkedHashMap<>(current);
        boolean changed = false;
        for (WishSpec spec : specs) {
            List<Wish> existing = updated.get(spec.dragon());
            // A spec whose dragon is missing is skipped, and no list is created for that dragon.
            if (existing == null) {
                DMZPlus.LOGGER.debug("Dragon '{}' is not registered, so wish '{}' cannot be offered.",
                        spec.dragon(), spec.id());
                continue;
            }
            List<Wish> rebuilt = reconcileList(existing, spec, wanted.test(spec));
            if (rebuilt != existing) {
                // Stored as an immutable copy. A later spec for the same dragon reconciles against
                // this rebuilt list.
                updated.put(spec.dragon(), List.copyOf(rebuilt));
                changed = true;
            }
        }
        // The unchanged input reference signals "no change" to reconcile.
        return changed ? updated : current;
    }

    /**
     * Given one dragon's current wish list and whether the spec is wanted, return the list it
     * should have.
     *
     * <ul>
     *   <li>wanted and no wish matches {@link WishSpec#matches()} → a fresh wish is appended;</li>
     *   <li>wanted and a match is present → the same list reference is returned;</li>
     *   <li>not wanted → every counted wish carrying the spec's id is removed, and a fresh list is
     *       returned; the same reference is returned when none was present.</li>
     * </ul>
     *
     * <p>It never mutates {@code existing}.
     */
    static List<Wish> reconcileList(List<Wish> existing, WishSpec spec, boolean wanted) {
        if (wanted) {
            // Presence is tested with spec.matches, while removal uses isOurs. A wish recognised
            // by matches but not by isOurs blocks adding yet is never removed.
            if (existing.stream().anyMatch(spec.matches())) {
                return existing;
            }
            List<Wish> rebuilt = new ArrayList<>(existing);
            // The factory is invoked only when a wish is actually appended.
            rebuilt.add(spec.factory().get());
            return rebuilt;
        }
        List<Wish> rebuilt = new ArrayList<>();
        for (Wish wish : existing) {
            if (!isOurs(wish, spec)) {
                rebuilt.add(wish);
            }
        }
        // This branch only removes wishes, so an equal size means none were ours.
        return rebuilt.size() == existing.size() ? existing : rebuilt;
    }

    /** Whether {@code wish} is one we would have added for {@code spec} (either grant subclass, matching id). */
    private static boolean isOurs(Wish wish, WishSpec spec) {
        // Plain ItemWish or CommandWish entries never count as ours, whatever they contain.
        if (wish instanceof CountedItemWish counted) {
            return spec.id().equals(counted.specId());
        }
        if (wish instanceof CountedCommandWish countedCommand) {
            return spec.id().equals(countedCommand.specId());
        }
        return false;
    }
}
