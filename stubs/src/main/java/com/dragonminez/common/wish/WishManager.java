// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.wish.WishManager: loads the world's wish config
// (<world>/dragonminez/wishes/<dragon>.json, a JSON array of wishes) into DragonWishRegistry.
package com.dragonminez.common.wish;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.dragonminez.common.wish.wishes.CommandWish;
import com.dragonminez.common.wish.wishes.ItemWish;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public class WishManager {
    private WishManager() {}

    /** The wish folder of the server's world. */
    public static Path wishFolder(MinecraftServer server) {
        return server.m_129843_(LevelResource.f_78182_).resolve("dragonminez").resolve("wishes");
    }

    /** Reads every {@code <dragon>.json} of the world's wish folder; a dragon without a file gets DMZ's defaults (the
     *  files DMZ generates); other dragons keep their wishes. */
    public static void loadWishes(MinecraftServer server) {
        Map<String, List<Wish>> wishes = new LinkedHashMap<>(DragonWishRegistry.getServerWishes());
        DragonWishRegistry.defaults().forEach(wishes::put);
        if (server != null) {
            Path folder = wishFolder(server);
            if (Files.isDirectory(folder)) {
                try (DirectoryStream<Path> files = Files.newDirectoryStream(folder, "*.json")) {
                    for (Path file : files) {
                        String dragon = file.getFileName().toString().replaceFirst("\\.json$", "");
                        wishes.put(dragon, parse(JsonParser.parseString(Files.readString(file))));
                    }
                } catch (IOException | RuntimeException ignored) {
                    // an unreadable folder leaves the registry as it is
                }
            }
        }
        DragonWishRegistry.setServerWishes(wishes);
    }

    /** Parses a JSON array of wishes (type "item" or "command"); unknown entries are skipped. */
    public static List<Wish> parse(JsonElement json) {
        List<Wish> out = new ArrayList<>();
        JsonArray array = json.isJsonArray() ? json.getAsJsonArray()
                : json.getAsJsonObject().getAsJsonArray("wishes");
        for (JsonElement element : array) {
            JsonObject o = element.getAsJsonObject();
            String name = o.has("name") ? o.get("name").getAsString() : "";
            String description = o.has("description") ? o.get("description").getAsString() : "";
            String type = o.has("type") ? o.get("type").getAsString() : "";
            if (type.equals("item")) {
                out.add(new ItemWish(name, description, o.get("item").getAsString(),
                        o.has("count") ? o.get("count").getAsInt() : 1));
            } else if (type.equals("command")) {
                JsonArray lines = o.getAsJsonArray("commands");
                String[] commands = new String[lines.size()];
                for (int i = 0; i < commands.length; i++) commands[i] = lines.get(i).getAsString();
                out.add(new CommandWish(name, description, commands));
            }
        }
        return out;
    }
}
