// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.GameRules: boolean rules by name, default true.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    private final Map<String, Boolean> booleans = new HashMap<>();

    public boolean getBoolean(String name) {
        return booleans.getOrDefault(name, true);
    }

    public void setBoolean(String name, boolean value) {
        booleans.put(name, value);
    }
}
