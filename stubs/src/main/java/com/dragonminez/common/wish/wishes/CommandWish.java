// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.wish.wishes.CommandWish: runs command lines at permission 4.
package com.dragonminez.common.wish.wishes;

import com.dragonminez.common.wish.Wish;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandWish extends Wish {
    private final String[] commands;

    public CommandWish(String name, String description, String... commands) {
        super(name, description);
        this.commands = commands == null ? new String[0] : commands.clone();
    }

    public String[] getCommands() { return commands.clone(); }

    @Override
    public String getType() { return "command"; }

    /** Runs every line through the server's dispatcher at permission 4, with %player% replaced by the name. */
    @Override
    public void grant(ServerPlayer player) {
        MinecraftServer server = player.f_8924_;
        if (server == null) return;
        CommandSourceStack source = server.m_129893_().m_81325_(4);
        String name = player.m_36316_().getName();
        for (String line : commands) {
            server.m_129892_().m_230957_(source, line.replace("%player%", name));
        }
    }

    @Override
    protected void writeJson(JsonObject json) {
        JsonArray array = new JsonArray();
        for (String line : commands) array.add(line);
        json.add("commands", array);
    }
}
