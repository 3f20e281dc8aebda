// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.storage.LevelResource: a relative path inside a world folder.
package net.minecraft.world.level.storage;

public class LevelResource {
    public static final LevelResource f_78182_ = new LevelResource(".");
    public static final LevelResource ROOT = f_78182_;
    public static final LevelResource f_78181_ = new LevelResource("level.dat");
    public static final LevelResource LEVEL_DATA_FILE = f_78181_;

    private final String id;

    public LevelResource(String id) {
        this.id = id;
    }

    public String m_78187_() {
        return id;
    }

    @Override
    public String toString() {
        return "/" + id;
    }
}
