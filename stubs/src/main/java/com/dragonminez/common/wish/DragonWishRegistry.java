// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.wish.DragonWishRegistry: the wishes each dragon offers; as a
// data reload listener, a reload replaces them with the packs' wishes (none here), dropping the world's wish config.
package com.dragonminez.common.wish;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.dragonminez.common.wish.wishes.CommandWish;
import com.dragonminez.common.wish.wishes.ItemWish;

import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

public class DragonWishRegistry implements ResourceManagerReloadListener {
    private static Map<String, List<Wish>> serverWishes = copy(defaults());
    private static Map<String, List<Wish>> clientWishes = Map.of();

    public DragonWishRegistry() {}

    /** DMZ's apply(): the packs' wishes with an empty list for every dragon; the world's config is merged only by WishManager. */
    @Override
    public void m_6213_(ResourceManager manager) {
        Map<String, List<Wish>> packs = new LinkedHashMap<>();
        defaults().keySet().forEach(dragon -> packs.put(dragon, List.of()));
        setServerWishes(packs);
    }

    public static Map<String, List<Wish>> defaults() {
        Map<String, List<Wish>> map = new LinkedHashMap<>();
        map.put("shenron", List.of(
                new ItemWish("Senzu Beans", "A handful of senzu beans.", "dragonminez:senzu_bean", 8),
                new CommandWish("Riches", "Diamonds beyond measure.", "give %player% minecraft:diamond 16")));
        map.put("porunga", List.of(
                new ItemWish("Senzu Beans", "A handful of senzu beans.", "dragonminez:senzu_bean", 4),
                new CommandWish("Experience", "A lifetime of training.", "xp add %player% 30 levels")));
        return map;
    }

    /** The current server wishes (read-only view). */
    public static Map<String, List<Wish>> getServerWishes() {
        return serverWishes;
    }

    /** Stores a copy of {@code wishes}. */
    public static void setServerWishes(Map<String, List<Wish>> wishes) {
        serverWishes = copy(wishes);
    }

    public static List<Wish> getWishes(String dragon) {
        return serverWishes.getOrDefault(dragon, List.of());
    }

    public static Map<String, List<Wish>> getClientWishes() { return clientWishes; }

    public static void setClientWishes(Map<String, List<Wish>> wishes) { clientWishes = copy(wishes); }

    private static Map<String, List<Wish>> copy(Map<String, List<Wish>> wishes) {
        Map<String, List<Wish>> out = new LinkedHashMap<>();
        if (wishes != null) wishes.forEach((dragon, list) -> out.put(dragon,
                Collections.unmodifiableList(new ArrayList<>(list == null ? List.of() : list))));
        return Collections.unmodifiableMap(out);
    }
}
