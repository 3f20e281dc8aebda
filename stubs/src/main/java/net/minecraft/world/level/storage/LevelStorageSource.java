// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.storage.LevelStorageSource: the saves folder and access to
// one world folder. LevelStorageAccess.getDataTag is where the mod's LevelStorageAccessMigrationMixin hooks (HEAD);
// a host opens a world through it before reading the world's data.
package net.minecraft.world.level.storage;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.Lifecycle;
import java.nio.file.Path;
import net.minecraft.core.Registry;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.WorldDataConfiguration;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.WorldDimensions;

public class LevelStorageSource {
    private final Path baseDir;

    public LevelStorageSource(Path baseDir) {
        this.baseDir = baseDir;
    }

    public LevelStorageAccess m_78260_(String levelId) {
        return new LevelStorageAccess(levelId);
    }

    public LevelStorageAccess createAccess(String levelId) {
        return m_78260_(levelId);
    }

    public record LevelDirectory(Path f_230850_) {
        public Path path() {
            return f_230850_;
        }
    }

    public class LevelStorageAccess implements AutoCloseable {
        final LevelDirectory f_230867_;
        private final String levelId;

        LevelStorageAccess(String levelId) {
            this.levelId = levelId;
            this.f_230867_ = new LevelDirectory(baseDir.resolve(levelId));
        }

        public String m_78277_() {
            return levelId;
        }

        public Path m_78283_(LevelResource resource) {
            return f_230867_.f_230850_().resolve(resource.m_78187_()).normalize();
        }

        /** The stand-in reads no level.dat: it returns an empty pair once the HEAD hooks have run. */
        public Pair<WorldData, WorldDimensions.Complete> getDataTag(DynamicOps<Tag> ops, WorldDataConfiguration config,
                Registry<LevelStem> stems, Lifecycle lifecycle) {
            return Pair.of(null, null);
        }

        @Override
        public void close() {
        }
    }
}
