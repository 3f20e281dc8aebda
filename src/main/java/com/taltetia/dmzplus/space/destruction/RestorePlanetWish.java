/*
 * Keeps the restore wishes offered by each configured dragon in step with the planets the
 * destroyed-planet store reports as not intact. For each dragon it strips the command wishes it
 * recognises as its own and appends one fresh wish per such planet in id order. The whole wish map
 * is written back once, and only when some dragon's set of targeted planets changed. It runs on
 * server start and on datapack sync, and a caller can ask for the result to be pushed to all
 * players.
 */
package com.taltetia.dmzplus.space.destruction;

import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.SyncWishesS2C;
import com.dragonminez.common.wish.DragonWishRegistry;
import com.dragonminez.common.wish.Wish;
import com.dragonminez.common.wish.wishes.CommandWish;
import com.taltetia.dmzplus.space.SpaceModule;
import com.taltetia.dmzplus.space.config.SpaceConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class RestorePlanetWish {

  private static final String COMMAND_PREFIX = "dmzplus space restore ";

  @SubscribeEvent
  public void onServerStarted(ServerStartedEvent event) {
    reconcile(event.getServer(), /* resync */ false);
  }

  /**
   * High priority makes this run before normal-priority handlers of the same datapack sync event.
   */
  @SubscribeEvent(priority = EventPriority.HIGH)
  public void onDatapackSync(OnDatapackSyncEvent event) {
    reconcile(event.getPlayerList().m_7873_(), /* resync */ false);
  }

  public static void reconcile(MinecraftServer server, boolean resync) {
    if (server == null) return;
    if (!SpaceConfig.enabled() || !SpaceConfig.destructionEnabled()) return;

    Map<String, List<Wish>> current = DragonWishRegistry.getServerWishes();
    // Lists are read from the unchanged current map while rebuilt ones go into this copy, so the
    // registry is replaced in a single call.
    Map<String, List<Wish>> updated = new LinkedHashMap<>(current);

    boolean changed = false;
    for (String dragon : SpaceConfig.restoreWishDragons()) {
      // The non-short-circuiting |= makes every listed dragon get reconciled even after an earlier
      // one has already changed.
      changed |= reconcileDragon(server, dragon, current, updated);
    }
    if (!changed) return;

    DragonWishRegistry.setServerWishes(updated);
    if (resync) {
      // The map is read back from the registry after being set, and that copy is what the players
      // receive.
      Map<String, List<Wish>> outgoing = DragonWishRegistry.getServerWishes();
      SpaceModule.LOGGER.debug("Pushing wish sync: {}", outgoing.entrySet().stream()
          .map(e -> e.getKey() + "=" + e.getValue().size()).toList());
      NetworkHandler.sendToAllPlayers(new SyncWishesS2C(outgoing));
    }
  }

  private static boolean reconcileDragon(MinecraftServer server, String dragon,
                                         Map<String, List<Wish>> current,
                                         Map<String, List<Wish>> into) {
    List<Wish> existing = current.get(dragon);
    if (existing == null) {
      SpaceModule.LOGGER.debug(
          "Dragon '{}' is not registered, so no restore wish can be offered.", dragon);
      return false;
    }

    // One set of planets drives both the rebuilt list and the comparison below.
    Set<ResourceLocation> destroyed = DestroyedPlanetStore.get(server).nonIntact();

    List<Wish> keep = new ArrayList<>();
    int dropped = 0;
    for (Wish wish : existing) {
      if (isRestoreWish(wish)) dropped++;
      else                     keep.add(wish);
    }

    // Refuse to act when the split disagrees with itself, so no other wish is lost;
    // leave the registry untouched and say why.
    if (keep.size() != existing.size() - dropped) {
      SpaceModule.LOGGER.error(
          "Refusing to rewrite '{}' wishes: {} arrived, {} recognised as ours, but only {} would be kept. "
              + "The wish list has been left untouched.",
          dragon, existing.size(), dropped, keep.size());
      return false;
    }

    List<Wish> rebuilt = new ArrayList<>(keep);
    // Sorting by id string gives a stable order, so the same destroyed set always yields the same
    // wish order.
    destroyed.stream()
        .sorted(Comparator.comparing(ResourceLocation::toString))
        .forEach(planet -> rebuilt.add(wishFor(planet)));

    // Judge the change from which planets the wishes target, not from the list size.
    Set<String> offered = existing.stream()
        .filter(RestorePlanetWish::isRestoreWish)
        .map(RestorePlanetWish::planetOf)
        .filter(Objects::nonNull)
        .collect(Collectors.toSet());
    Set<String> wanted = destroyed.stream()
        .map(ResourceLocation::toString)
        .collect(Collectors.toSet());
    // Sets ignore order and duplicates: if the list already offers exactly the destroyed planets,
    // nothing is written even when the rebuilt list would be ordered differently.
    if (offered.equals(wanted)) return false;

    into.put(dragon, List.copyOf(rebuilt));
    SpaceModule.LOGGER.debug(
        "Restore wishes on '{}': {} arrived, {} were ours, {} carried over, {} now offered -> {} total.",
        dragon, existing.size(), dropped, keep.size(), destroyed.size(), rebuilt.size());
    return true;
  }

  private static boolean isRestoreWish(Wish wish) {
    // Recognition rests on serialised text: a command wish counts as ours when its JSON contains
    // the command prefix anywhere.
    return "command".equals(wish.getType())
        && wish.toJson().contains(COMMAND_PREFIX);
  }

  /**
   * The planet a wish asks for, or {@code null} if it does not ask for one.
   * Matched against {@link ResourceLocation#toString()}, which is exactly how
   * {@link #wishFor} writes it, so a wish compares equal to what we would write
   * for the same planet.
   */
  private static String planetOf(Wish wish) {
    String json = wish.toJson();
    // For the command 'dmzplus space restore a:b' the id starts 22 characters after the prefix's
    // start and runs to the next double quote, giving 'a:b'.
    int start = json.indexOf(COMMAND_PREFIX);
    if (start < 0) return null;
    start += COMMAND_PREFIX.length();
    int end = json.indexOf('"', start);
    return end < 0 ? null : json.substring(start, end);
  }

  private static CommandWish wishFor(ResourceLocation planet) {
    String name = readableName(planet);
    return new CommandWish(
        "Restore " + name,
        "Ask for " + name + " to be returned to the sky.",
        new String[] { COMMAND_PREFIX + planet });
  }

  private static String readableName(ResourceLocation planet) {
    // Underscores become spaces and the first letter is upper-cased, so a path 'red_moon' reads
    // 'Red moon'; an empty path falls back to the full id.
    String path = planet.m_135815_().replace('_', ' ');
    if (path.isEmpty()) return planet.toString();
    return path.substring(0, 1).toUpperCase(Locale.ROOT) + path.substring(1);
  }
}
