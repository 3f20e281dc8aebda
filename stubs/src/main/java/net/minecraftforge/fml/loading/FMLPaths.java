// Stand-in for Forge 47 net.minecraftforge.fml.loading.FMLPaths: game/config folders, settable by a host.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    GAMEDIR(null),
    MODSDIR("mods"),
    CONFIGDIR("config"),
    FMLCONFIG("config/fml.toml");

    private final String relative;
    private volatile Path override;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        Path set = override;
        if (set != null) return set;
        Path game = GAMEDIR.override != null ? GAMEDIR.override : Paths.get("").toAbsolutePath();
        return relative == null ? game : game.resolve(relative);
    }

    /** Host hook: points this folder somewhere else (GAMEDIR moves the others with it unless they are set). */
    public void set(Path path) {
        override = path;
    }

    public static void setGameDir(Path path) {
        GAMEDIR.set(path);
    }
}
