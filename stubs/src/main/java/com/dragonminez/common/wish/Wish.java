// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.wish.Wish: a dragon wish with a type, a JSON form and a grant.
package com.dragonminez.common.wish;

import com.google.gson.JsonObject;

import net.minecraft.server.level.ServerPlayer;

public abstract class Wish {
    private final String name;
    private final String description;

    protected Wish(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() { return name; }
    public String getDescription() { return description; }

    /** "item", "command", ... */
    public abstract String getType();

    public abstract void grant(ServerPlayer player);

    /** Type-specific JSON fields. */
    protected abstract void writeJson(JsonObject json);

    public String toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("type", getType());
        json.addProperty("name", name);
        json.addProperty("description", description);
        writeJson(json);
        return json.toString();
    }

    @Override
    public String toString() {
        return toJson();
    }
}
